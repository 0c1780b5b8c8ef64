/*
 * Holds the editable settings of one HUL terminal: host data, ports, proxy settings, coded modes
 * and permission flags. Each value is paired with a per-field null flag kept through setNull and
 * isNull. Every setter either stores its value or marks the field null, and it checks length, the
 * 1 to 65535 port range or a code table only while isCheck() is true. getCheckFinishedInfo copies
 * this record into a fresh instance in check mode so every value passes through the validating
 * setters. relatedDtlCheck then tests the host type against the kanji code and fills in or rejects
 * proxy settings. Coded fields use FdiInfoItems tables built in addItems, which also convert
 * between codes and display names.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * Relies on inherited hooks from FdiTermInfo (initialize, isCheck, setNull, isNull,
 * relatedCommonCheck) and overrides addItems, removeItems, getCheckFinishedInfo and getNameSpace.
 */
public class FdiViewTermHulInfo extends FdiTermInfo {
    private static final long serialVersionUID = 1699583283769087344L;

    /**
     * One code table per coded field: the matching setter uses it to validate codes in check mode,
     * and the ByName accessors use it to convert between code and display name. These fields stay
     * null until addItems runs and are null again after removeItems.
     */
    private FdiInfoItems hostTypeItems; /* ホストタイプ設定項目 */
    private FdiInfoItems kCodeTypeItems; /* 漢字コード設定項目 */
    private FdiInfoItems jisYearItems; /* JIS年号設定項目 */
    private FdiInfoItems connectTypeItems; /* 接続種別設定項目 */
    private FdiInfoItems hul7ModeItems; /* HUL7モード設定項目 */
    private FdiInfoItems sendPermitItems; /* データ送信許可設定項目 */
    private FdiInfoItems hulJobPermitItems; /* ジョブ送受信許可設定項目 */
    private FdiInfoItems hulSndrcPermitItems; /* メール送受信許可設定項目 */
    private FdiInfoItems hulrJobPermitItems; /* JAC受信許可設定項目 */
    private FdiInfoItems usrNotifyItems; /* ジョブ送受信メール通知設定項目 */

    /* 文字列長定義 */
    public static final int LEN_HOSTNAME = 68; /* ホスト名最大長 */
    /**
     * Five digits is enough for the largest valid port, 65535; the port setters here check the
     * numeric range rather than this length.
     */
    public static final int LEN_RCVPORT = 5; /* 受信ポート最大長 */
    public static final int LEN_REQPORT = 5; /* 要求ポート最大長 */
    /**
     * Unlike the name limits, setCommentStr measures this in Shift_JIS bytes, not in characters.
     */
    public static final int LEN_COMMENTSTR = 60; /* コメント最大長 */
    public static final int LEN_MYPROXYNAME = 68; /* 自局プロキシ名最大長 */
    public static final int LEN_MYPROXYPORT = 5; /* 自局プロキシポート最大長 */
    public static final int LEN_YOURPROXYNAME = 68; /* 相手局プロキシ名最大長 */
    public static final int LEN_YOURPROXYPORT = 5; /* 相手局プロキシポート最大長 */

    /**
     * relatedDtlCheck writes this value in when a proxy name is given without a port.
     */
    public static final int DEF_MYPROXYPORT = 33000; /* 自局プロキシポートの標準値 */
    public static final int DEF_YOURPROXYPORT = 33000; /* 相手局プロキシポートの標準値 */

    /**
     * Each value field has a null flag keyed by its field name. Marking a field null leaves the
     * old value in place, so reading these public fields directly can show a stale value that the
     * getters would report as null or 0.
     */
    public String hostName; /* ホスト名 */
    public String hostType; /* ホストタイプ */
    public String kCodeType; /* 漢字コード */
    /**
     * Ports are ints, so their null state lives only in the flag; the int getters report a null
     * port as 0.
     */
    public int rcvPort; /* 受信ポート */
    public int reqPort; /* 要求ポート */
    public String jisYear; /* JIS年号 */
    public String connectType; /* 接続種別 */
    public String commentStr; /* コメント */
    public String myProxyName; /* 自局プロキシ名 */
    public int myProxyPort; /* 自局プロキシポート */
    public String yourProxyName; /* 相手局プロキシ名 */
    public int yourProxyPort; /* 相手局プロキシポート */
    public String hul7Mode; /* HUL7モード */
    public String sendPermit; /* データ送信許可 */
    public String hulJobPermit; /* ジョブ送受信許可 */
    public String hulSndrcPermit; /* メール送受信許可 */
    public String hulrJobPermit; /* JAC受信許可 */
    public String usrNotify; /* ジョブ送受信メール通知 */

    /**
     * コンストラクタ
     */
    public FdiViewTermHulInfo() {
        // The code tables that the setters dereference are assigned only in addItems; this
        // constructor leaves all setup to initialize().
        initialize();
    }

    /**
     * ホスト名を設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    public void setHostName(String nVal) throws OutOfRangeException {

        // With checking on, null, empty text and strings over 68 characters are rejected. With
        // checking off, null marks the field null and any other string is stored, even an empty or
        // overlong one.
        if (isCheck() == true) { /* 引数チェック処理 */
            if (nVal == null || nVal.length() > LEN_HOSTNAME || nVal.length() == 0) {
                throw new OutOfRangeException(this, "HOSTNAME"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("hostName", true);
                return;
            }
        }
        // The flag must be cleared even on an overwrite, or getHostName would keep returning null
        // after a field once marked null gets a value.
        setNull("hostName", false);
        hostName = nVal;
    }

    /**
     * ホスト名を取得する。
     * 
     * @return ホスト名
     */
    public String getHostName() {
        // Tests the flag rather than the field, because setting null leaves the previous string in
        // hostName.
        if (isNull("hostName")) {
            return null;
        } else {
            return hostName;
        }
    }

    /**
     * ホストタイプを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonSetter(value = "hostType")
    public void setHostType(String nVal) throws OutOfRangeException {

        if (isCheck() == true) { /* 引数チェック処理 */
            // In check mode the value must be one of the codes in the host type table. Outside
            // check mode any non-null code is stored unvalidated.
            if (hostTypeItems.isStringCode(nVal) == false) {
                throw new OutOfRangeException(this, "HOSTTYPE"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("hostType", true);
                return;
            }
        }
        setNull("hostType", false);
        hostType = nVal;
    }

    /**
     * ホストタイプを取得する。コード値で返す。
     * 
     * @return ホストタイプ
     */
    public String getHostType() {
        if (isNull("hostType")) {
            return null;
        } else {
            return hostType;
        }
    }

    /**
     * ホストタイプをホストタイプ名で設定する。
     * 
     * @param nVal 設定する名前
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonIgnore
    public void setHostTypeByName(String nVal) throws OutOfRangeException {
        // The display name is first turned into a code, so setHostType checks the resulting code,
        // not the name.
        setHostType(hostTypeItems.getStringCode(nVal));
    }

    /**
     * ホストタイプ名を取得する。
     * 
     * @return ホストタイプ名
     */
    @JsonIgnore
    public String getHostTypeByName() {
        if (isNull("hostType")) {
            return null;
        } else {
            // Converts the stored code back to its display name through the same table that
            // validated it.
            return hostTypeItems.getStringMessage(hostType);
        }
    }

    /**
     * 漢字コードを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値がOutOfRangeの場合
     */
    @JsonSetter(value = "kCodeType")
    public void setKCodeType(String nVal) throws OutOfRangeException {
        if (isCheck() == true) { /* 引数チェック処理 */
            // Same rule as the host type: table lookup only in check mode, and null is marked null
            // only outside it.
            if (kCodeTypeItems.isStringCode(nVal) == false) {
                throw new OutOfRangeException(this, "KCODETYPE"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("kCodeType", true);
                return;
            }
        }
        setNull("kCodeType", false);
        kCodeType = nVal;
    }

    /**
     * 漢字コードを取得する。
     * 
     * @return 漢字コード
     */
    public String getKCodeType() {
        if (isNull("kCodeType")) {
            return null;
        } else {
            return kCodeType;
        }
    }

    /**
     * 漢字コードをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setKCodeTypeByName(String nVal) throws OutOfRangeException {
        // Name-to-code conversion happens before validation, as in setHostTypeByName.
        setKCodeType(kCodeTypeItems.getStringCode(nVal));
    }

    /**
     * 漢字コードをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getKCodeTypeByName() {
        if (isNull("kCodeType")) {
            return null;
        } else {
            return kCodeTypeItems.getStringMessage(kCodeType);
        }
    }

    /**
     * 受信ポートを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonSetter(value = "rcvPort")
    public void setRcvPort(int nVal) throws OutOfRangeException {

        // The range check runs only in check mode; outside it any int is stored, including 0 or a
        // negative value. The int form has no null path, so it always clears the null flag.
        if (isCheck() == true && (nVal < 1 || nVal > 65535)) {
            throw new OutOfRangeException(this, "RCVPORT"); /* EX */
        }
        setNull("rcvPort", false);
        rcvPort = nVal;
    }

    /**
     * 受信ポートを取得する。
     * 
     * @return 受信ポート
     */
    public int getRcvPort() {
        if (isNull("rcvPort")) {
            // A null port reads as 0, a value outside the valid 1 to 65535 range.
            return 0;
        } else {
            return rcvPort;
        }
    }

    /**
     * 受信ポートを文字列で設定する。
     * 
     * @param nVal 文字列で設定する受信ポートの値
     * @exception OutOfRangeException nVal の長さやnullなどによるoutofrangeエラーの場合
     */
    public void setRcvPort(String nVal) throws OutOfRangeException {
        int vRcvPort = 0;
        if (isCheck() == true) { /* 引数チェック処理 */
            // In check mode null and empty text are rejected before parsing. Outside check mode
            // null marks the port null, but empty text still reaches Integer.parseInt.
            if (nVal == null || nVal.length() == 0) {
                throw new OutOfRangeException(this, "RCVPORT"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("rcvPort", true);
                return;
            }
        }
        // Integer.parseInt throws NumberFormatException, not OutOfRangeException, for non-numeric
        // text such as "abc". Numeric text such as "70000" parses, and the int setter then rejects
        // it in check mode.
        vRcvPort = Integer.parseInt(nVal);
        setRcvPort(vRcvPort);
    }

    /**
     * 受信ポートを文字列で取得する。
     * 
     * @return レコードのフィールドから取り出された受信ポートの値
     */
    @JsonIgnore
    public String getRcvPortByString() {
        if (isNull("rcvPort")) {
            return null;
        } else {
            // Gives the decimal form, e.g. 20000 becomes "20000". relatedIndividualCheck copies
            // ports through this form so that the string setter's null handling applies.
            return Integer.toString(rcvPort);
        }
    }

    /**
     * 要求ポートを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonSetter(value = "reqPort")
    public void setReqPort(int nVal) throws OutOfRangeException {
        // Mirrors setRcvPort(int): the range applies only in check mode and the null flag is
        // always cleared.
        if (isCheck() == true && (nVal < 1 || nVal > 65535)) {
            throw new OutOfRangeException(this, "REQPORT"); /* EX */
        }

        setNull("reqPort", false);
        reqPort = nVal;
    }

    /**
     * 要求ポートを取得する。
     * 
     * @return 要求ポート
     */
    public int getReqPort() {
        if (isNull("reqPort")) {
            return 0;
        } else {
            return reqPort;
        }
    }

    /**
     * 要求ポートを文字列で設定する。
     * 
     * @param nVal 文字列で設定する要求ポートの値
     * @exception OutOfRangeException nVal の長さやnullなどによるoutofrangeエラーの場合
     */
    public void setReqPort(String nVal) throws OutOfRangeException {
        int vReqPort = 0;
        if (isCheck() == true) { /* 引数チェック処理 */
            // Same null and empty handling as setRcvPort(String), including empty text reaching
            // parseInt when checking is off.
            if (nVal == null || nVal.length() == 0) {
                throw new OutOfRangeException(this, "REQPORT"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("reqPort", true);
                return;
            }
        }

        // Parse failures and range checks follow the same path as for the receive port.
        vReqPort = Integer.parseInt(nVal);
        setReqPort(vReqPort);
    }

    /**
     * 要求ポートを文字列で取得する。
     * 
     * @return レコードのフィールドから取り出された要求ポートの値
     */
    @JsonIgnore
    public String getReqPortByString() {
        if (isNull("reqPort")) {
            return null;
        } else {
            return Integer.toString(reqPort);
        }
    }

    /**
     * JIS年号を設定する。
     * 
     * @param nVal JIS年号
     * @exception OutOfRangeException nVal の値がOutOfRangeの場合
     */
    public void setJisYear(String nVal) throws OutOfRangeException {
        if (isCheck() == true) { /* 引数チェック処理 */
            // Checked against the JIS year code table only in check mode; null handling matches
            // setHostType.
            if (jisYearItems.isStringCode(nVal) == false) {
                throw new OutOfRangeException(this, "JISYEAR"); /* EX */
            }
        } else {
            if (nVal == null) { /* null処理 */
                setNull("jisYear", true);
                return;
            }
        }
        setNull("jisYear", false);
        jisYear = nVal;
    }

    /**
     * JIS年号を取得する。
     * 
     * @return JIS年号
     */
    public String getJisYear() {
        if (isNull("jisYear")) {
            return null;
        } else {
            return jisYear;
        }
    }

    /**
     * JIS年号をJIS年号名で設定する。
     * 
     * @param nVal 設定する名前
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonIgnore
    public void setJisYearByName(String nVal) throws OutOfRangeException {
        // The converted code goes through setJisYear, so the check-mode table test applies to it.
        setJisYear(jisYearItems.getStringCode(nVal));
    }

    /**
     * JIS年号名を取得する。
     * 
     * @return JIS年号名
     */
    @JsonIgnore
    public String getJisYearByName() {
        if (isNull("jisYear")) {
            return null;
        } else {
            return jisYearItems.getStringMessage(jisYear);
        }
    }

    /**
     * 接続種別を設定する。
     * 
     * @param nVal 設定する接続種別
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    public void setConnectType(String nVal) throws OutOfRangeException {

        // Unlike setHostType, null is handled before the check. A null connection type is
        // therefore accepted and marked null even in check mode; only non-null values are looked
        // up in the table.
        if (nVal == null) { /* null処理 */
            setNull("connectType", true);
            return;
        } else { /* else */
            if (isCheck() == true) { /* 引数チェック処理 */
                if (connectTypeItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "CONNECTTYPE"); /* EX */
                }
            }
        }
        setNull("connectType", false);
        connectType = nVal;
    }

    /**
     * 接続種別を取得する。
     * 
     * @return 設定されている接続種別
     */
    public String getConnectType() {
        if (isNull("connectType")) {
            return null;
        } else {
            return connectType;
        }
    }

    /**
     * 接続種別に接続種別名を設定する。
     * 
     * @param nVal 設定する接続種別の文字列
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonIgnore
    public void setConnectTypeByName(String nVal) throws OutOfRangeException {
        // The display name is converted first, and a null result takes the null branch of
        // setConnectType.
        setConnectType(connectTypeItems.getStringCode(nVal));
    }

    /**
     * 接続種別名を取得する。
     * 
     * @return 設定されている接続種別
     */
    @JsonIgnore
    public String getConnectTypeByName() {
        if (isNull("connectType")) {
            return null;
        } else {
            return connectTypeItems.getStringMessage(connectType);
        }
    }

    /**
     * コメントを設定する。
     * 
     * @param nVal コメント
     * @exception OutOfRangeException nVal の値がOutOfRangeの場合
     */
    public void setCommentStr(String nVal) throws OutOfRangeException {
        // Null is accepted in either mode and marks the comment null.
        if (nVal == null) { /* null処理 */
            setNull("commentStr", true);
            return;
        } else { /* else 長さチェック処理 */
            if (isCheck() == true) { /* 引数チェック処理 */
                try {
                    // The limit counts Shift_JIS bytes. Sixty ASCII characters pass, while 31
                    // full-width kanji take 62 bytes and fail. If the SJIS charset is not
                    // available, that exception is caught by the same handler and reported as
                    // COMMENTSTR out of range.
                    if (nVal.getBytes("SJIS").length > LEN_COMMENTSTR) /* 文字長チェック */
                    {
                        // The empty Exception only routes control to the catch below, so every
                        // failure surfaces as the one OutOfRangeException.
                        throw new Exception("");
                    }
                } catch (Exception ea) {
                    throw new OutOfRangeException(this, "COMMENTSTR"); /* EX */
                }
            }
        }
        setNull("commentStr", false);
        commentStr = nVal;
    }

    /**
     * コメントを取得する。
     * 
     * @return コメント
     */
    public String getCommentStr() {
        if (isNull("commentStr")) {
            return null;
        } else {
            return commentStr;
        }
    }

    /**
     * 自局プロキシ名を設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    public void setMyProxyName(String nVal) throws OutOfRangeException {
        /* 現在は、上限のみをチェックする */
        if (nVal == null) { /* null処理 */
            // Null marks the name null in either mode, before any checking.
            setNull("myProxyName", true);
            return;
        }

        /* 長さをチェックする。 */
        if (isCheck() == true) { /* 引数チェック処理 */
            // Only the upper bound is checked, so an empty name passes.
            if (nVal.length() > LEN_MYPROXYNAME) {
                throw new OutOfRangeException(this, "MYPROXYNAME"); /* EX */
            }
        }
        setNull("myProxyName", false);
        myProxyName = nVal;
    }

    /**
     * 自局プロキシ名を取得する。
     * 
     * @return 自局プロキシ名
     */
    public String getMyProxyName() {
        if (isNull("myProxyName")) {
            return null;
        } else {
            return myProxyName;
        }
    }

    /**
     * 自局プロキシポートを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonIgnore
    public void setMyProxyPort(int nVal) throws OutOfRangeException {

        /* チェックを行う */
        if (isCheck() == true && (nVal < 1 || nVal > 65535)) {
            throw new OutOfRangeException(this, "MYPROXYPORT"); /* EX */
        }

        // The int form always clears the null flag. It is hidden from JSON so that the string
        // overload below handles the myProxyPort property.
        setNull("myProxyPort", false);
        myProxyPort = nVal;
    }

    /**
     * 自局プロキシポートを取得する。
     * 
     * @return 自局プロキシポート
     */
    @JsonIgnore
    public int getMyProxyPort() {
        if (isNull("myProxyPort")) {
            return 0;
        } else {
            return myProxyPort;
        }
    }

    /**
     * 自局プロキシポートを文字列で設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の長さやnullなどによるoutofrangeエラーの場合
     */
    @JsonSetter(value = "myProxyPort")
    public void setMyProxyPort(String nVal) throws OutOfRangeException {
        // Null and empty text both mark the port null in either mode, so a JSON value of "" clears
        // the port. Any other text is parsed, and non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (nVal == null || nVal.length() == 0) {
            setNull("myProxyPort", true);
        } else {
            // Range checking happens in the int overload and only in check mode.
            setMyProxyPort(Integer.parseInt(nVal));
        }
    }

    /**
     * 自局プロキシポートを文字列で取得する。
     * 
     * @return 自局プロキシポートの内容
     */
    @JsonGetter(value = "myProxyPort")
    public String getMyProxyPortByString() {
        // Paired with the string setter, this makes JSON carry the port as text, and a null port
        // is written as null rather than 0.
        if (isNull("myProxyPort")) {
            return null;
        } else {
            return Integer.toString(myProxyPort);
        }
    }

    /**
     * 相手局プロキシ名を設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    public void setYourProxyName(String nVal) throws OutOfRangeException {
        /* 現在は、上限のみをチェックする */
        if (nVal == null) { /* null処理 */
            setNull("yourProxyName", true);
            return;
        }

        /* 長さをチェックする。 */
        if (isCheck() == true) { /* 引数チェック処理 */
            // Same upper-bound-only rule as the own-station proxy name, with its own 68-character
            // limit.
            if (nVal.length() > LEN_YOURPROXYNAME) {
                throw new OutOfRangeException(this, "YOURPROXYNAME"); /* EX */
            }
        }
        setNull("yourProxyName", false);
        yourProxyName = nVal;
    }

    /**
     * 相手局プロキシ名を取得する。
     * 
     * @return 相手局プロキシ名
     */
    public String getYourProxyName() {
        if (isNull("yourProxyName")) {
            return null;
        } else {
            return yourProxyName;
        }
    }

    /**
     * 相手局プロキシポートを設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の値よりoutofrangeエラーの場合
     */
    @JsonIgnore
    public void setYourProxyPort(int nVal) throws OutOfRangeException {

        /* チェックを行う。 */
        if (isCheck() == true && (nVal < 1 || nVal > 65535)) {
            throw new OutOfRangeException(this, "YOURPROXYPORT"); /* EX */
        }

        // Like the own-station port, this has no null path and always clears the flag.
        setNull("yourProxyPort", false);
        yourProxyPort = nVal;
    }

    /**
     * 相手局プロキシポートを取得する。
     * 
     * @return 相手局プロキシポート
     */
    @JsonIgnore
    public int getYourProxyPort() {
        if (isNull("yourProxyPort")) {
            return 0;
        } else {
            return yourProxyPort;
        }
    }

    /**
     * 相手局プロキシポートを文字列で設定する。
     * 
     * @param nVal 設定する値
     * @exception OutOfRangeException nVal の長さやnullなどによるoutofrangeエラーの場合
     */
    @JsonSetter(value = "yourProxyPort")
    public void setYourProxyPort(String nVal) throws OutOfRangeException {
        // Null and empty text clear the port; other text is parsed and passed to the int setter
        // for range checking.
        if (nVal == null || nVal.length() == 0) {
            setNull("yourProxyPort", true);
        } else {
            setYourProxyPort(Integer.parseInt(nVal));
        }
    }

    /**
     * 相手局プロキシポートを文字列で取得する。
     * 
     * @return 相手局プロキシポートの内容
     */
    @JsonGetter(value = "yourProxyPort")
    public String getYourProxyPortByString() {
        // Serialized as text, with a null port written as null.
        if (isNull("yourProxyPort")) {
            return null;
        } else {
            return Integer.toString(yourProxyPort);
        }
    }

    /**
     * HUL7モードを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setHul7Mode(String nVal) throws OutOfRangeException {
        // Null is accepted before checking, as for connectType; the permit and notification
        // setters below repeat this shape with their own tables.
        if (nVal == null) {
            setNull("hul7Mode", true);
            return;
        } else {
            if (isCheck() == true) {
                if (hul7ModeItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "HUL7MODE");
                }
            }
        }
        setNull("hul7Mode", false);
        hul7Mode = nVal;
    }

    /**
     * HUL7モードを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getHul7Mode() {
        if (isNull("hul7Mode")) {
            return null;
        } else {
            return hul7Mode;
        }
    }

    /**
     * HUL7モードをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setHul7ModeByName(String nVal) throws OutOfRangeException {
        // A display name is converted to a code, so validation in setHul7Mode runs on the code.
        setHul7Mode(hul7ModeItems.getStringCode(nVal));
    }

    /**
     * HUL7モードをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getHul7ModeByName() {
        if (isNull("hul7Mode")) {
            return null;
        } else {
            // Converts the stored code back to its display name through hul7ModeItems.
            return hul7ModeItems.getStringMessage(hul7Mode);
        }
    }

    /**
     * sendPermitを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setSendPermit(String nVal) throws OutOfRangeException {
        if (nVal == null) {
            setNull("sendPermit", true);
            return;
        } else {
            if (isCheck() == true) {
                // Only non-null values reach the table lookup, and only in check mode.
                if (sendPermitItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "SENDPERMIT");
                }
            }
        }
        setNull("sendPermit", false);
        sendPermit = nVal;
    }

    /**
     * sendPermitを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getSendPermit() {
        if (isNull("sendPermit")) {
            return null;
        } else {
            return sendPermit;
        }
    }

    /**
     * sendPermitをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setSendPermitByName(String nVal) throws OutOfRangeException {
        // Name-to-code conversion runs before validation through setSendPermit.
        setSendPermit(sendPermitItems.getStringCode(nVal));
    }

    /**
     * sendPermitをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getSendPermitByName() {
        if (isNull("sendPermit")) {
            return null;
        } else {
            return sendPermitItems.getStringMessage(sendPermit);
        }
    }

    /**
     * HulJobPermitを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setHulJobPermit(String nVal) throws OutOfRangeException {
        if (nVal == null) {
            setNull("hulJobPermit", true);
            return;
        } else {
            if (isCheck() == true) {
                // Validated against hulJobPermitItems only in check mode; null is always accepted.
                if (hulJobPermitItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "HULJOBPERMIT");
                }
            }
        }
        setNull("hulJobPermit", false);
        hulJobPermit = nVal;
    }

    /**
     * hulJobPermitを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getHulJobPermit() {
        if (isNull("hulJobPermit")) {
            return null;
        } else {
            return hulJobPermit;
        }
    }

    /**
     * hulJobPermitをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setHulJobPermitByName(String nVal) throws OutOfRangeException {
        // The code from the table goes through setHulJobPermit and its check.
        setHulJobPermit(hulJobPermitItems.getStringCode(nVal));
    }

    /**
     * HulJobPermitをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getHulJobPermitByName() {
        if (isNull("hulJobPermit")) {
            return null;
        } else {
            return hulJobPermitItems.getStringMessage(hulJobPermit);
        }
    }

    /**
     * HulSndrcPermitを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setHulSndrcPermit(String nVal) throws OutOfRangeException {
        if (nVal == null) {
            setNull("hulSndrcPermit", true);
            return;
        } else {
            if (isCheck() == true) {
                // Validated against hulSndrcPermitItems only in check mode; null is always
                // accepted.
                if (hulSndrcPermitItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "HULSNDRCPERMIT");
                }
            }
        }
        setNull("hulSndrcPermit", false);
        hulSndrcPermit = nVal;
    }

    /**
     * HulSndrcPermitを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getHulSndrcPermit() {
        if (isNull("hulSndrcPermit")) {
            return null;
        } else {
            return hulSndrcPermit;
        }
    }

    /**
     * HulSndrcPermitをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setHulSndrcPermitByName(String nVal) throws OutOfRangeException {
        // The converted code goes through setHulSndrcPermit.
        setHulSndrcPermit(hulSndrcPermitItems.getStringCode(nVal));
    }

    /**
     * HulSndrcPermitをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getHulSndrcPermitByName() {
        if (isNull("hulSndrcPermit")) {
            return null;
        } else {
            return hulSndrcPermitItems.getStringMessage(hulSndrcPermit);
        }
    }

    /**
     * HulrJobPermitを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setHulrJobPermit(String nVal) throws OutOfRangeException {
        if (nVal == null) {
            setNull("hulrJobPermit", true);
            return;
        } else {
            if (isCheck() == true) {
                // Validated against hulrJobPermitItems only in check mode; null is always
                // accepted.
                if (hulrJobPermitItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "HULRJOBPERMIT");
                }
            }
        }
        setNull("hulrJobPermit", false);
        hulrJobPermit = nVal;
    }

    /**
     * hulrJobPermitを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getHulrJobPermit() {
        if (isNull("hulrJobPermit")) {
            return null;
        } else {
            return hulrJobPermit;
        }
    }

    /**
     * HulrJobPermitをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setHulrJobPermitByName(String nVal) throws OutOfRangeException {
        // The converted code goes through setHulrJobPermit.
        setHulrJobPermit(hulrJobPermitItems.getStringCode(nVal));
    }

    /**
     * HulrJobPermitをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getHulrJobPermitByName() {
        if (isNull("hulrJobPermit")) {
            return null;
        } else {
            return hulrJobPermitItems.getStringMessage(hulrJobPermit);
        }
    }

    /**
     * usrNotifyを設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    public void setUsrNotify(String nVal) throws OutOfRangeException {
        if (nVal == null) {
            setNull("usrNotify", true);
            return;
        } else {
            if (isCheck() == true) {
                // Validated against usrNotifyItems only in check mode; null is always accepted.
                if (usrNotifyItems.isStringCode(nVal) == false) {
                    throw new OutOfRangeException(this, "USRNOTIFY");
                }
            }
        }
        setNull("usrNotify", false);
        usrNotify = nVal;
    }

    /**
     * usrNotifyを取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    public String getUsrNotify() {
        if (isNull("usrNotify")) {
            return null;
        } else {
            return usrNotify;
        }
    }

    /**
     * usrNotifyをメッセージにより設定する。
     * 
     * @param nVal メッセージで設定する内容。
     * @exception OutOfRangeException 設定に不適切な文字列であった場合。
     */
    @JsonIgnore
    public void setUsrNotifyByName(String nVal) throws OutOfRangeException {
        // The converted code goes through setUsrNotify.
        setUsrNotify(usrNotifyItems.getStringCode(nVal));
    }

    /**
     * usrNotifyをメッセージにより取得する。
     * 
     * @return メッセージで取り出す内容。
     */
    @JsonIgnore
    public String getUsrNotifyByName() {
        if (isNull("usrNotify")) {
            return null;
        } else {
            // Converts the stored code to its display name through usrNotifyItems.
            return usrNotifyItems.getStringMessage(usrNotify);
        }
    }

    /**
     * チェック調整されたクラスを返す。
     */
    @Override
    @JsonIgnore
    public FdiTermInfo getCheckFinishedInfo() throws OutOfRangeException {
        // The checked values go into a fresh instance, so this object is left unchanged and the
        // caller gets a separate validated copy.
        FdiViewTermHulInfo tmp = new FdiViewTermHulInfo();
        /* "１．自クラスのcheckモードを"チェックモード"にする" */
        tmp.onCheck();
        // Both passes write into tmp, reading from this. The inherited common check runs first,
        // then relatedIndividualCheck copies this class's own fields.
        try {
            /* "２．「項目共通ルール」に基づくチェックを行う。" */
            /* "３．「項目関連ルール」に基づくチェックを行う。" */
            relatedCommonCheck(tmp, this);
            relatedIndividualCheck(tmp, this);
        } catch (OutOfRangeException ex) {
            /* "５．２．または３．でＥＸ発生する場合、tmpのcheckモードを解除する" */
            tmp.offCheck();
            // tmp's check mode is switched off before the exception propagates, so the partly
            // filled copy is not left in check mode.
            throw ex; /* "６．ＥＸを再スローする" */
        }

        /* "７．tmpのcheckモードを解除する" */
        tmp.offCheck();
        // relatedDtlCheck is not part of this sequence; callers that need the host type, kanji
        // code and proxy checks call it separately.
        return tmp; /* "８．tmpを返す" */
    }

    /**
     * 関連項目チェック
     * 
     * @param afterInfo   チェック調整後のbeforeInfoをしまうオブジェクト(HUL端末)
     * @param beforeInfo エディタ画面からの入力情報(HUL端末)
     * @exception OutOfRangeException 関連するルール内にて有効でない値が与えられた（ExceptionThrown）場合。
     */
    protected void relatedIndividualCheck(FdiViewTermHulInfo afterInfo, FdiViewTermHulInfo beforeInfo)
            throws OutOfRangeException /* EX */
    {
        /* 固定値を設定する */
        afterInfo.setMultiSes("0");
        // FlEstKbn, like MultiSes on the line above, is set to a fixed value whatever beforeInfo
        // holds.
        afterInfo.setFlEstKbn("1");
        // Each value is read through beforeInfo's getter, so a flagged field arrives as null. It
        // is written through afterInfo's setter in check mode, so a null host name throws HOSTNAME
        // here.
        afterInfo.setHostName(beforeInfo.getHostName()); /* ホスト名 */
        afterInfo.setHostType(beforeInfo.getHostType()); /* ホストタイプ */
        afterInfo.setKCodeType(beforeInfo.getKCodeType()); /* 漢字コード */
        // Ports go through their string forms so that a null port reaches the string setter. For
        // the receive and request ports that throws in check mode, while a null proxy port is just
        // marked null.
        afterInfo.setRcvPort(beforeInfo.getRcvPortByString()); /* 受信ポート */
        afterInfo.setReqPort(beforeInfo.getReqPortByString()); /* 要求ポート */
        afterInfo.setJisYear(beforeInfo.getJisYear()); /*JIS年号 */
        afterInfo.setConnectType(beforeInfo.getConnectType()); /* 接続種別 */
        // A null comment is accepted here because setCommentStr tests null before checking. The
        // same holds for proxy names, the connection type, the HUL7 mode and the permit settings.
        afterInfo.setCommentStr(beforeInfo.getCommentStr()); /* コメント */
        afterInfo.setMyProxyName(beforeInfo.getMyProxyName()); /* 自局プロキシ名 */
        afterInfo.setMyProxyPort(beforeInfo.getMyProxyPortByString()); /* 自局プロキシポート */
        afterInfo.setYourProxyName(beforeInfo.getYourProxyName()); /* 相手局プロキシ名 */
        afterInfo.setYourProxyPort(beforeInfo.getYourProxyPortByString()); /* 相手局プロキシポート */
        afterInfo.setYourProxyPort(beforeInfo.getYourProxyPortByString()); /* 相手局プロキシポート */
        afterInfo.setYourProxyPort(beforeInfo.getYourProxyPortByString()); /* 相手局プロキシポート */
        afterInfo.setYourProxyPort(beforeInfo.getYourProxyPortByString()); /* 相手局プロキシポート */
        afterInfo.setYourProxyPort(beforeInfo.getYourProxyPortByString()); /* 相手局プロキシポート */
        afterInfo.setHul7Mode(beforeInfo.getHul7Mode()); /*HUL7モード*/
        afterInfo.setSendPermit(beforeInfo.getSendPermit()); /*データ送信可否*/
        afterInfo.setHulJobPermit(beforeInfo.getHulJobPermit()); /*ジョブ送受信許可*/
        afterInfo.setHulSndrcPermit(beforeInfo.getHulSndrcPermit()); /*メール送受信許可(HULSNDRCPERMIT)を取得する。*/
        afterInfo.setHulrJobPermit(beforeInfo.getHulrJobPermit()); /*JAC受信許可*/
        // The order of these copies decides which field's exception is reported first when several
        // are invalid.
        afterInfo.setUsrNotify(beforeInfo.getUsrNotify()); /*ジョブ送受信メール通知*/

        return;
    }

    /**
     * 固有詳細チェック
     * 
     * @return Checked object of FdiViewTermHulInfo
     * @exception OutOfRangeException 規約チェックルールに違反する値が与えられた（ExceptionThrown）場合。
     */
    public FdiViewTermHulInfo relatedDtlCheck() throws OutOfRangeException /* EX */
    {
        // Works on this object itself rather than a copy: a defaulted proxy port is written back
        // here and the same instance is returned.
        FdiViewTermHulInfo nVal = this;
        String hostType = nVal.getHostType(); /*ホストタイプ*/
        // Each comparison calls equals on the resource value from getRVal, so a null host type or
        // code fails to match and leads to the exception below.
        String kCodeType = nVal.getKCodeType(); /*漢字コード*/

        /* 指定されたホストタイプと漢字コードの組み合わせが適合するかチェック */
        if (!(
        /* HOST_HOST */
        ((getRVal("HOST_HOST").equals(hostType))
                && ((getRVal("KCODE_JEF").equals(kCodeType))
                || (getRVal("KCODE_IBM").equals(kCodeType))
                || (getRVal("KCODE_KEIS").equals(kCodeType)) || (getRVal("KCODE_NEC").equals(kCodeType))
                || (getRVal("KCODE_UTF-8").equals(kCodeType))))

                /* HOST_UNIX */
                || ((getRVal("HOST_UNIX").equals(hostType))

                        && ((getRVal("KCODE_S_JIS").equals(kCodeType))
                                || (getRVal("KCODE_EUC").equals(kCodeType))
                                || (getRVal("KCODE_UTF-8").equals(kCodeType))
                                || (getRVal("KCODE_GB18030").equals(kCodeType))))

                /* HOST_WIN_NT */
                || ((getRVal("HOST_WIN_NT").equals(hostType))

                        && ((getRVal("KCODE_S_JIS").equals(kCodeType))
                                || (getRVal("KCODE_UTF-8").equals(kCodeType))
                                || (getRVal("KCODE_GB18030").equals(kCodeType))))

                /* HOST_WIN */
                || ((getRVal("HOST_WIN").equals(hostType))

                        && ((getRVal("KCODE_S_JIS").equals(kCodeType))))

                /* HOST_AS400 */
                || ((getRVal("HOST_AS400").equals(hostType))

                        && ((getRVal("KCODE_IBM").equals(kCodeType))
                                || (getRVal("KCODE_UTF-8").equals(kCodeType))
                                || (getRVal("KCODE_IBM_CHINA").equals(kCodeType))))

                /* HOST_FUJITSU_K */
                || ((getRVal("HOST_FUJITSU_K").equals(hostType))

                        && ((getRVal("KCODE_JEF").equals(kCodeType))))
        ))

        {
            // Any host type outside the table, or a code not listed for it, ends here. Allowed
            // pairs: HOST with JEF, IBM, KEIS, NEC or UTF-8; UNIX with S_JIS, EUC, UTF-8 or
            // GB18030; WIN_NT with S_JIS, UTF-8 or GB18030; WIN with S_JIS only; AS400 with IBM,
            // UTF-8 or IBM_CHINA; FUJITSU_K with JEF only. For example, HOST_WIN with KCODE_UTF-8
            // is rejected.
            String extMsg = FrRes.getValue("db.FdJFTTermHulTable", "KCODETYPE");
            // This form takes only the resource message, unlike the setters' form, which passes
            // this and a field key.
            throw new OutOfRangeException(extMsg); /*ＥＸをスロー*/
        }
        /*
         * プロキシ項目の整合性チェック
         */

        /*
         * 自局プロキシ項目
         */
        String myProxyName = FSystemUtil.convEmp(nVal.getMyProxyName());
        // Both values are then tested only by length, so just their presence matters here, not
        // their content.
        String MyProxyPort = FSystemUtil.convEmp(nVal.getMyProxyPortByString());

        // Four cases. If both are empty or both are present, nothing changes. A name without a
        // port gets DEF_MYPROXYPORT (33000) written into this object. A port without a name is
        // rejected with the MYPROXYNAME message.
        if (myProxyName.length() > 0 || MyProxyPort.length() > 0) {
            if (myProxyName.length() > 0 && MyProxyPort.length() == 0) {
                // Goes through the int setter, so 33000 passes the 1 to 65535 check in check mode
                // and the null flag is cleared.
                nVal.setMyProxyPort(DEF_MYPROXYPORT);
            } else if (myProxyName.length() == 0 && MyProxyPort.length() > 0) {
                String extMsg = FrRes.getValue("db.FdJFTTermHulTable", "MYPROXYNAME");
                throw new OutOfRangeException(extMsg); /*ＥＸをスロー*/
            }
        }

        /*
         * 相手局プロキシ項目
         */
        String yourProxyName = FSystemUtil.convEmp(nVal.getYourProxyName());
        String yourProxyPort = FSystemUtil.convEmp(nVal.getYourProxyPortByString());

        // Same rules as the own-station proxy: a name alone gets DEF_YOURPROXYPORT, and a port
        // alone throws with the YOURPROXYNAME message.
        if (yourProxyName.length() > 0 || yourProxyPort.length() > 0) {
            if (yourProxyName.length() > 0 && yourProxyPort.length() == 0) {
                nVal.setYourProxyPort(DEF_YOURPROXYPORT);
            } else if (yourProxyName.length() == 0 && yourProxyPort.length() > 0) {
                String extMsg = FrRes.getValue("db.FdJFTTermHulTable", "YOURPROXYNAME");
                throw new OutOfRangeException(extMsg); /*ＥＸをスロー*/
            }
        }

        // The returned object is the one that was checked, possibly with a default proxy port
        // filled in.
        return nVal;
    }

    /**
     * 内部的なアイテムのリソースの調整
     */
    @Override
    public void addItems() {
        // The parent's items are set up first, then one table per coded field from the code lists
        // in FdiTermHulInfo. The coded setters and ByName accessors dereference these tables, so
        // this must have run before they are used.
        super.addItems();
        hostTypeItems = new FdiInfoItems(FdiTermHulInfo.HOSTTYPE);
        kCodeTypeItems = new FdiInfoItems(FdiTermHulInfo.KCODETYPE);
        jisYearItems = new FdiInfoItems(FdiTermHulInfo.JISYEAR);
        connectTypeItems = new FdiInfoItems(FdiTermHulInfo.CONNECTTYPE);
        hul7ModeItems = new FdiInfoItems(FdiTermHulInfo.HUL7MODE);
        sendPermitItems = new FdiInfoItems(FdiTermHulInfo.SENDPERMIT);
        hulJobPermitItems = new FdiInfoItems(FdiTermHulInfo.HULJOBPERMIT);
        hulSndrcPermitItems = new FdiInfoItems(FdiTermHulInfo.HULSNDRCPERMIT);
        hulrJobPermitItems = new FdiInfoItems(FdiTermHulInfo.HULRJOBPERMIT);
        usrNotifyItems = new FdiInfoItems(FdiTermHulInfo.USRNOTIFY);

    }

    /**
     * 内部的なアイテムの削除
     */
    @Override
    public void removeItems() {
        // After this, any coded setter, check-mode validation or ByName accessor on these fields
        // would dereference null and throw NullPointerException until addItems runs again.
        super.removeItems();
        hostTypeItems = null;
        kCodeTypeItems = null;
        jisYearItems = null;
        connectTypeItems = null;
        hul7ModeItems = null;
        sendPermitItems = null;
        hulJobPermitItems = null;
        hulSndrcPermitItems = null;
        hulrJobPermitItems = null;
        usrNotifyItems = null;
    }

    /**
     * リソース値の取得
     */
    @JsonIgnore
    public String getRVal(String nVal) {
        // Resolves symbolic keys such as HOST_UNIX to their values through FdiTermHulInfo;
        // relatedDtlCheck compares every host type and kanji code through this.
        return FdiTermHulInfo.getConstantValue(nVal);
    }

    /**
     * @return リソースが置いてあるファイルのjavaから見た名前空間の値を返す。
     */
    @Override
    @JsonIgnore
    public String getNameSpace() {
        // Overrides the inherited namespace with a fixed value for this view class.
        return "FdJFTTermHulView";
    }

}
