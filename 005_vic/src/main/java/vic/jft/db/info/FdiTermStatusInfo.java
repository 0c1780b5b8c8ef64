/*
 * Models one row of the partner status table. Each column has a public field, a setter that
 * validates input, and a getter, and the base class's per-column null flags decide whether a
 * getter shows the field or null. When isCheck() is true, setters reject values that break the
 * column's length, numeric range or allowed-code rule with OutOfRangeException. When it is false,
 * setters accept most values and record null input as a null flag. Coded columns are checked
 * against FdiInfoItems lookups that addItems builds from the static code/name arrays and
 * removeItems drops. Predicates such as isRunning, isDispatchable and isUseSky read values back
 * through the getters, so a null-flagged column never matches.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.sky.SkyFileOpr;

/**
 * 取引先マスタの管理状態の項目を定義\n
 */
public class FdiTermStatusInfo extends FdiDBInfo {
        private static final long serialVersionUID = -7102889905712243054L;

        /** 中断中 */
        public static final String NOT_RUN = "0";
        /** 中断中 */
        public static final String STR_NOT_RUN = "NOT_RUN";
        /** 稼動中 */
        public static final String RUN = "1";
        /** 稼動中 */
        public static final String STR_RUN = "RUN";

        /**
         * 稼動中止区分の基準定義。
         */
        public static final FdiInfoItem[] OFFKBN = {
                new FdiInfoItem(NOT_RUN, STR_NOT_RUN),
                new FdiInfoItem(RUN, STR_RUN),
        };
        /**
         * Lookup built from OFFKBN by addItems and set to null by removeItems. setOffKbn in check
         * mode and both ByName methods dereference it, so addItems must have run before they are
         * called.
         */
        private FdiInfoItems offKbnItems;

        /** 回線接続 */
        public static final String LINE = "1";
        /** 回線接続 */
        public static final String STR_LINE = "LINE";
        /** MT接続 */
        public static final String MT = "2";
        /** MT接続 */
        public static final String STR_MT = "MT";
        /**
         * 接続方法区分の基準定義。
         */
        public static final FdiInfoItem[] CNCTKBN = {
                new FdiInfoItem(LINE, STR_LINE),
                new FdiInfoItem(MT, STR_MT),
        };
        /**
         * Same lifecycle as offKbnItems, built from the two CNCTKBN entries and used by setCnctKbn
         * and the ByName pair for that column.
         */
        private FdiInfoItems cnctKbnItems;

        /** 受信不可 */
        public static final String CANT_RECEIVE = "1";
        /** 受信不可 */
        public static final String STR_CANT_RECEIVE = "CANT_RECEIVE";
        /** 送信不可 */
        public static final String CANT_SEND = "2";
        /** 送信不可 */
        public static final String STR_CANT_SEND = "CANT_SEND";
        /** 送受信可能 */
        public static final String CAN_SEND_RECEIVE = "3";
        /** 送受信可能 */
        public static final String STR_CAN_SEND_RECEIVE = "CAN_SEND_RECEIVE";
        /**
         * 送受信区分の基準定義。
         */
        public static final FdiInfoItem[] SNDRCVKBN = {
                new FdiInfoItem(CANT_RECEIVE, STR_CANT_RECEIVE),
                new FdiInfoItem(CANT_SEND, STR_CANT_SEND),
                new FdiInfoItem(CAN_SEND_RECEIVE, STR_CAN_SEND_RECEIVE),
        };
        /**
         * Same lifecycle as offKbnItems, built from the three SNDRCVKBN entries for the
         * send/receive column.
         */
        private FdiInfoItems sndRcvKbnItems;

        /** 送信のみ可 */
        public static final String CANT_SEND_GYOMU = "1";
        /** 送信のみ可 */
        public static final String STR_CANT_SEND_GYOMU = "CANT_SEND_GYOMU";
        /** 受信のみ可 */
        public static final String CANT_RECEIVE_GYOMU = "2";
        /** 受信のみ可 */
        public static final String STR_CANT_RECEIVE_GYOMU = "CANT_RECEIVE_GYOMU";
        /** 送受信可 */
        public static final String CAN_GYOMU = "3";
        /** 送受信可 */
        public static final String STR_CAN_GYOMU = "CAN_GYOMU";
        /**
         * 送受信業務区分の基準定義。
         */
        public static final FdiInfoItem[] SHGMSTS = {
                new FdiInfoItem(CANT_SEND_GYOMU, STR_CANT_SEND_GYOMU),
                new FdiInfoItem(CANT_RECEIVE_GYOMU, STR_CANT_RECEIVE_GYOMU),
                new FdiInfoItem(CAN_GYOMU, STR_CAN_GYOMU),
        };
        /**
         * Same lifecycle as offKbnItems, built from the three SHGMSTS entries for the send/receive
         * business column.
         */
        private FdiInfoItems shGmStsItems;

        /** AOZORA-ZBH */
        public static final String ZBH = "ZBH";
        /** AOZORA-ZBH */
        public static final String STR_ZBH = "ZBH";
        /** AOZORA-ZBP */
        public static final String ZBP = "ZBP";
        /** AOZORA-ZBP */
        public static final String STR_ZBP = "ZBP";
        /** AOZORA-ZTH */
        public static final String ZTH = "ZTH";
        /** AOZORA-ZTH */
        public static final String STR_ZTH = "ZTH";
        /** AOZORA-ZTP */
        public static final String ZTP = "ZTP";
        /** AOZORA-ZTP */
        public static final String STR_ZTP = "ZTP";
        /** AOZORA-ZSH */
        public static final String ZSH = "ZSH";
        /** AOZORA-ZSH */
        public static final String STR_ZSH = "ZSH";
        /** AOZORA-ZSP */
        public static final String ZSP = "ZSP";
        /** AOZORA-ZSP */
        public static final String STR_ZSP = "ZSP";
        /** JCA */
        public static final String JCA = "JCA";
        /** JCA */
        public static final String STR_JCA = "JCA";
        /** ネットSUN */
        public static final String NTH = "NTH";
        /** ネットSUN */
        public static final String STR_NTH = "NTH";
        /** TWX */
        public static final String TWX = "TWX";
        /** TWX */
        public static final String STR_TWX = "TWX";
        /** FTP */
        public static final String FTP = "FTP";
        /** FTP */
        public static final String STR_FTP = "FTP";
        /** Web出力 */
        public static final String WEB = "WEB";
        /** Web出力 */
        public static final String STR_WEB = "WEB";
        /** 日本通運 */
        public static final String HUL = "HUL";
        /** 日本通運 */
        public static final String STR_HUL = "HUL";
        /** AS2 */
        public static final String AS2 = "AS2";
        /** AS2 */
        public static final String STR_AS2 = "AS2";
        /** JX */
        public static final String STR_JX_ = "JX_";
        /** JX */
        public static final String JX_ = "JX_";
        /**
         * 転送部数印字区分の基準定義。
         */
        public static final FdiInfoItem[] FLSHPRT = {
                new FdiInfoItem(ZBH, STR_ZBH),
                new FdiInfoItem(ZBP, STR_ZBP),
                new FdiInfoItem(ZTH, STR_ZTH),
                new FdiInfoItem(ZTP, STR_ZTP),
                new FdiInfoItem(JCA, STR_JCA),
                new FdiInfoItem(NTH, STR_NTH),
                new FdiInfoItem(TWX, STR_TWX),
                new FdiInfoItem(FTP, STR_FTP),
                new FdiInfoItem(WEB, STR_WEB),
                new FdiInfoItem(HUL, STR_HUL),
                new FdiInfoItem(AS2, STR_AS2),
                new FdiInfoItem(JX_, STR_JX_),
        };
        /**
         * Built from the twelve FLSHPRT entries. In each of those entries the code string equals
         * the name string, so a code lookup and a name lookup use the same text.
         */
        private FdiInfoItems flShPrtItems;

        /** 最新取引年月日時分 */
        public static final int LEN_LSTYMDHM = 12;
        /** 更新カウンタ */
        public static final int LEN_UPDCNT = 8;
        /** 取引先ID */
        public static final int LEN_TERMID = 12;
        /** 取引先短縮名 */
        public static final int LEN_TERMSNM = 16;
        /** 会社コード */
        public static final int LEN_COMPANYCD = 3;
        /** 適用開始年月日 */
        public static final int LEN_APLSTRYMD = 8;
        /** 適用終了年月日 */
        public static final int LEN_APLENDYMD = 8;
        /** 相手企業・国コード・郵便番号コード */
        public static final int LEN_CNTPCNTRCD = 14;
        /** 自企業・国コード・郵便番号コード */
        public static final int LEN_THISCNTRCD = 14;
        /** 企業・国コード */
        public static final int LEN_CNTRCD = 8;
        /** 国コード */
        public static final int LEN_CNTPCD = 8;
        /** NTL情報会計コード */
        public static final int LEN_NTLACD = 7;


        /** 非セキュリティ通信 */
        public static final String NOT_SSL = "0";
        /** 非セキュリティ通信 */
        public static final String STR_NOT_SSL = "NOT_SSL";
        /** セキュリティ通信 */
        public static final String SSL = "1";
        /** セキュリティ通信 */
        public static final String STR_SSL = "SSL";
        /**
         * セキュリティ通信モードの基準定義。
         */
        public static final FdiInfoItem[] SECMODE = {
                new FdiInfoItem(NOT_SSL, STR_NOT_SSL),
                new FdiInfoItem(SSL, STR_SSL),
        };
        /**
         * Same lifecycle as offKbnItems, built from the two SECMODE entries ("0" and "1") and used
         * only by setZgnSecMode.
         */
        private FdiInfoItems secModeItems;



        @JsonIgnore
        @Override
        public String getNameSpace() {
                return "FdJFTTermTable";
        }

        /**
         * 最新取引年月日時分を定義します。
         */
        public String lstYmdhm = null;
        /**
         * 最新取引年月日時分を定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param ymdhm 最新取引年月日時分文字列(YYYYMMDDhhmm) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setLstYmdhm(String ymdhm) throws OutOfRangeException{
                // In check mode, null and any length other than 12 (YYYYMMDDhhmm) both throw. Only
                // the length is tested, so an 8-character date-only string fails but 12 non-digit
                // characters would pass.
                if (isCheck() == true) {
                        if (ymdhm == null){
                                throw new OutOfRangeException(this, "LSTYMDHM");
                        }
                        if (ymdhm.length()!=LEN_LSTYMDHM){
                                throw new OutOfRangeException(this, "LSTYMDHM");
                        }
                }
                else {
                        // Outside check mode, null sets the flag and returns before the field is
                        // touched. An earlier value stays in lstYmdhm, but getLstYmdhm hides it.
                        if (ymdhm == null){
                                setNull("lstYmdhm", true);
                                return;
                        }
                }
                // Clearing the flag is what makes the getter show the new value. Assigning the
                // field alone would stay hidden if the flag had been set before.
                setNull("lstYmdhm", false);
                this.lstYmdhm = ymdhm;
        }
        /**
         * 最新取引年月日時分を参照します。\n
         * @return 最新取引年月日時分文字列を返します。
         */
        public String getLstYmdhm() {
                // The null flag wins over the field contents. Every getter in this class follows
                // the same rule.
                if (isNull("lstYmdhm") == true) {
                        return null;
                }
                return lstYmdhm;
        }

        /**
         * 更新カウンタを定義します。
         */
        public int updCnt;
        /**
         * 更新カウンタ を定義します。\n
         * 初期状態は 0 が設定されます。\n
         *
         * @param count 更新カウンタ(0以上、99999999以下の数値)を設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setUpdCnt(int count) throws OutOfRangeException{
                if (isCheck() == true) {
                        // Accepts 0 through 99,999,999, the largest 8-digit value (LEN_UPDCNT).
                        // For example, 100,000,000 or -1 throws. Outside check mode any int,
                        // negatives included, is stored.
                        if (count < 0 || count >= 100000000){
                                throw new OutOfRangeException(this, "UPDCNT");
                        }
                }
                setNull("updCnt", false);
                this.updCnt = count;
        }
        /**
         * 更新カウンタ を参照します。\n
         * @return 更新カウンタ を返します。
         */
        public int getUpdCnt() {
                // A null-flagged counter reads as 0 here, which cannot be told apart from a real
                // zero. getUpdCntByString returns null instead.
                if (isNull("updCnt") == true) {
                        return 0;
                }
                return updCnt;
        }

        /**
         * 更新カウンタ を定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param count 更新カウンタ(0以上、99999999以下の数値) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setUpdCnt(String count) throws OutOfRangeException{
                // In check mode, null and the empty string are errors. Outside it, both become a
                // null flag instead of reaching the parser.
                if (isCheck() == true) {
                        if (count == null) {
                                throw new OutOfRangeException(this, "UPDCNT");
                        }
                        if (count.length() == 0) {
                                throw new OutOfRangeException(this, "UPDCNT");
                        }
                }
                else {
                        if (count == null){
                                setNull("updCnt", true);
                                return;
                        }
                        if (count.length() == 0) {
                                setNull("updCnt", true);
                                return;
                        }
                }
                // Parses the text and delegates to setUpdCnt(int), which reuses its range check
                // and its flag clearing. For example, "00000123" becomes 123. Text such as "12a"
                // makes Integer.parseInt throw NumberFormatException, which reaches the caller as
                // is rather than as OutOfRangeException.
                setUpdCnt(Integer.parseInt(count));
        }

        /**
         * 更新カウンタ を参照します。\n
         * @return 更新カウンタ を返します。
         */
        @JsonIgnore
        public String getUpdCntByString() {
                if (isNull("updCnt") == true) {
                        return null;
                }
                // Leading zeros are not restored. A counter set from "00000123" comes back as
                // "123".
                return Integer.toString(updCnt);
        }

        /** 取引先ID */
        public String termId = null;
        /**
         * 取引先IDを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param id 取引先ID文字列(12バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setTermId(String id) throws OutOfRangeException{
                if (isCheck() == true) {
                        if (id == null) {
                                throw new OutOfRangeException(this, "TERMID");
                        }
                        // Length is counted in characters, not bytes, and must be 1 to 12. The
                        // empty string throws in check mode.
                        if (id.length() > LEN_TERMID || id.length() == 0){
                                throw new OutOfRangeException(this, "TERMID");
                        }
                }
                else {
                        // Outside check mode, null marks the column null. Any non-null string,
                        // including an empty or over-long one, is stored.
                        if (id == null){
                                setNull("termId", true);
                                return;
                        }
                }
                setNull("termId", false);
                this.termId = id;
        }
        /**
         * 取引先IDを参照します。\n
         * @return 取引先ID文字列を返します。
         */
        public String getTermId() {
                if (isNull("termId") == true) {
                        return null;
                }
                return this.termId;
        }

        /** 取引先_短縮名 */
        public String termSNm = null;

        /**
         * 取引先_短縮名を定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param name 取引先_短縮名文字列(16バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setTermSNm(String name) throws OutOfRangeException {
                // Unlike setTermId, null is always accepted here and marks the column null,
                // whether or not check mode is on.
                if (name == null) {
                        setNull("termSNm", true);
                        return;
                }

                if (isCheck() == true) {
                        try {
                                // The limit is in Shift_JIS bytes. Sixteen half-width characters
                                // (16 bytes) or eight full-width ones (2 bytes each, 16 bytes)
                                // pass, while nine full-width characters (18 bytes) fail. Any
                                // exception from getBytes lands in the catch below, including an
                                // unsupported charset, and is reported as OutOfRangeException.
                                if (name.getBytes("SJIS").length > LEN_TERMSNM) {
                                        throw new Exception("");
                                }
                        }
                        catch(Exception e) {
                                throw new OutOfRangeException(this, "TERMSNM");
                        }
                }
                setNull("termSNm", false);
                this.termSNm = name;
        }
        /**
         * 取引先_短縮名を参照します。\n
         * @return 取引先_短縮名文字列を返します。
         */
        public String getTermSNm() {
                if (isNull("termSNm") == true) {
                        return null;
                }
                return this.termSNm;
        }

        /** 会社コード */
        public String companyCd = null;

        /**
         * 会社コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code 会社コード文字列(3バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setCompanyCd(String code) throws OutOfRangeException {
                // null always marks the column null, even in check mode.
                if (code == null) {
                        setNull("companyCd", true);
                        return;
                }
                // In check mode the empty string and exactly 3 characters pass, while 1, 2 or 4
                // characters throw. Outside check mode any non-null string is stored.
                if (isCheck() == true
                                && code.length() != 0
                                && code.length() != LEN_COMPANYCD) {
                        throw new OutOfRangeException(this, "COMPANYCD");
                }
                setNull("companyCd", false);
                this.companyCd = code;
        }
        /**
         * 会社コードを参照します。\n
         * @return 会社コード文字列を返します。
         */
        public String getCompanyCd() {
                if (isNull("companyCd") == true) {
                        return null;
                }
                return this.companyCd;
        }

        /** 稼動区分 */
        public String offKbn = null;

        /**
         * 稼動区分を定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(OFFKBN)の整合性チェックを行います。\n
         *
         * @param status 基準定義の状態を表す文字列または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setOffKbn(String status) throws OutOfRangeException {
                // In check mode null is passed to isStringCode like any other value, so whether it
                // is rejected depends on that lookup. Only the non-check branch records null
                // directly, and it stores any non-null string without consulting the table.
                if (isCheck() == true) {
                        if (offKbnItems.isStringCode(status) == false){
                                throw new OutOfRangeException(this, "OFFKBN");
                        }
                }
                else {
                        if (status == null){
                                setNull("offKbn", true);
                                return;
                        }
                }
                setNull("offKbn", false);
                this.offKbn = status;
        }
        /**
         * 稼動区分を参照します。\n
         * @return 基準定義の状態を表す文字列を返します。
         */
        public String getOffKbn() {
                if (isNull("offKbn") == true) {
                        return null;
                }
                return this.offKbn;
        }
        /**
         * 稼動区分を定義します。\n
         * @param name 基準定義の名称を指します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        @JsonIgnore
        public void setOffKbnByName(String name) throws OutOfRangeException{
                // Converts the name into its code through offKbnItems, then goes through setOffKbn
                // so that the looked-up result gets the same check-mode validation as a code
                // passed in directly.
                setOffKbn(offKbnItems.getStringCode(name));
        }
        /**
         * 稼動区分を参照します。\n
         * @return 基準定義の名称を返します。
         */
        @JsonIgnore
        public String getOffKbnByName() {
                if (isNull("offKbn") == true) {
                        return null;
                }
                else {
                        // Maps the stored code back to its name through the lookup. A code stored
                        // while check mode was off is passed to getStringMessage unvalidated.
                        return offKbnItems.getStringMessage(offKbn);
                }
        }

        /**
         *稼働中（＝中断中ではない）
         * @return true 稼動中 (稼動中指定の場合)
         */
        @JsonIgnore
        public boolean isRunning() {
                // Only "1" counts as running. "0", any other stored code and a null-flagged column
                // give false, because String.equals returns false for a null argument.
                return RUN.equals(getOffKbn());
        }

        /** 接続方法区分 */
        public String cnctKbn = null;

        /**
         * 接続方法区分を定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(CNCTKBN)の整合性チェックを行います。\n
         *
         * @param way 基準定義の状態を表す文字列または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setCnctKbn(String way) throws OutOfRangeException {
                if (isCheck() == true) {
                        // Same rule as setOffKbn, using the CNCTKBN codes "1" and "2".
                        if (cnctKbnItems.isStringCode(way) == false){
                                throw new OutOfRangeException(this, "CNCTKBN");
                        }
                }
                else {
                        if (way == null){
                                setNull("cnctKbn", true);
                                return;
                        }
                }
                setNull("cnctKbn", false);
                this.cnctKbn = way;
        }
        /**
         * 接続方法区分を参照します。\n
         * @return 基準定義の状態を表す文字列を返します。
         */
        public String getCnctKbn() {
                if (isNull("cnctKbn") == true) {
                        return null;
                }
                return this.cnctKbn;
        }

        /**
         * 接続方法区分を定義します。\n
         * @param name 基準定義の名称を指します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        @JsonIgnore
        public void setCnctKbnByName(String name) throws OutOfRangeException{
                // The name is resolved to a code first, so validation in setCnctKbn still applies.
                setCnctKbn(cnctKbnItems.getStringCode(name));
        }
        /**
         * 接続方法区分を参照します。\n
         * @return 基準定義の名称を返します。
         */
        @JsonIgnore
        public String getCnctKbnByName() {
                if (isNull("cnctKbn") == true) {
                        return null;
                }
                else {
                        // A null-flagged column returns null without consulting the lookup.
                        return cnctKbnItems.getStringMessage(cnctKbn);
                }
        }
        /**
         *回線接続（＝MT接続ではない）
         * @return true 回線接続 (接続方法区分=1)
         */
        @JsonIgnore
        public boolean isLineConnection() {
                // True only for "1". "2", any other code and null give false.
                return LINE.equals(getCnctKbn());
        }


        /** 送受信区分 */
        public String sndRcvKbn = null;

        /**
         * 送受信区分を定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(SNDRCVKBN)の整合性チェックを行います。\n
         *
         * @param permit 基準定義の状態を表す文字列または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setSndRcvKbn(String permit) throws OutOfRangeException {
                if (isCheck() == true) {
                        // Same rule as setOffKbn, using the SNDRCVKBN codes "1", "2" and "3".
                        if (sndRcvKbnItems.isStringCode(permit) == false){
                                throw new OutOfRangeException(this, "SNDRCVKBN");
                        }
                }
                else {
                        if (permit == null){
                                setNull("sndRcvKbn", true);
                                return;
                        }
                }
                setNull("sndRcvKbn", false);
                this.sndRcvKbn = permit;
        }
        /**
         * 送受信区分を参照します。\n
         * @return 基準定義の状態を表す文字列を返します。
         */
        public String getSndRcvKbn() {
                if (isNull("sndRcvKbn") == true) {
                        return null;
                }
                return this.sndRcvKbn;
        }
        /**
         * 送受信区分を定義します。\n
         * @param name 基準定義の名称を指します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        @JsonIgnore
        public void setSndRcvKbnByName(String name) throws OutOfRangeException{
                // The name is resolved to a code first, so validation in setSndRcvKbn still
                // applies.
                setSndRcvKbn(sndRcvKbnItems.getStringCode(name));
        }
        /**
         * 送受信区分を参照します。\n
         * @return 基準定義の名称を返します。
         */
        @JsonIgnore
        public String getSndRcvKbnByName() {
                if (isNull("sndRcvKbn") == true) {
                        return null;
                }
                else {
                        return sndRcvKbnItems.getStringMessage(sndRcvKbn);
                }
        }
        /**
         * この取引先へ送信可能な送受信区分か
         *
         * @return true 送受信区分=1(送信可能) or 3(送受信可) の場合
         */
        @JsonIgnore
        public boolean isDispatchable() {
                // True when the column holds "1" or "3", false for "2" or null. Each comparison
                // calls the getter again, so the null flag is honoured both times.
                return CANT_RECEIVE.equals(getSndRcvKbn()) ||
                        CAN_SEND_RECEIVE.equals(getSndRcvKbn());
        }
        /**
         * この取引先から受信可能な送受信区分か
         *
         * @return true 送受信区分=2(受信可能) or 3(送受信可) の場合
         */
        @JsonIgnore
        public boolean isArrival() {
                // True when the column holds "2" or "3", false for "1" or null.
                return CANT_SEND.equals(getSndRcvKbn()) ||
                        CAN_SEND_RECEIVE.equals(getSndRcvKbn());
        }

        /** 送受信業務区分 */
        public String shGmSts = null;

        /**
         * 送受信業務区分を定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(SHGMSTS)の整合性チェックを行います。\n
         *
         * @param permit 基準定義の状態を表す文字列または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setShGmSts(String permit) throws OutOfRangeException {
                if (isCheck() == true) {
                        // Same rule as setOffKbn, using the SHGMSTS codes "1", "2" and "3".
                        if (shGmStsItems.isStringCode(permit) == false){
                                throw new OutOfRangeException(this, "SHGMSTS");
                        }
                }
                else {
                        if (permit == null){
                                setNull("shGmSts", true);
                                return;
                        }
                }
                setNull("shGmSts", false);
                this.shGmSts = permit;
        }
        /**
         * 送受信業務区分を参照します。\n
         * @return 基準定義の状態を表す文字列を返します。
         */
        public String getShGmSts() {
                if (isNull("shGmSts") == true) {
                        return null;
                }
                return this.shGmSts;
        }
        /**
         * 送受信業務区分を定義します。\n
         * @param name 基準定義の名称を指します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        @JsonIgnore
        public void setShGmStsByName(String name) throws OutOfRangeException{
                // The name is resolved to a code first, so validation in setShGmSts still applies.
                setShGmSts(shGmStsItems.getStringCode(name));
        }
        /**
         * 送受信業務区分を参照します。\n
         * @return 基準定義の名称を返します。
         */
        @JsonIgnore
        public String getShGmStsByName() {
                if (isNull("shGmSts") == true) {
                        return null;
                }
                else {
                        return shGmStsItems.getStringMessage(shGmSts);
                }
        }
        /**
         * この取引先から受信可能な送受業務区分か
         *
         * @return true 送受業務区分=2(受信のみ可) or 3(送受信可) の場合
         */
        public boolean canHGyom() {
                // True for SHGMSTS code "2" or "3". "1" and null give false.
                return CANT_RECEIVE_GYOMU.equals(getShGmSts()) ||
                        CAN_GYOMU.equals(getShGmSts());
        }
        /**
         * この取引先へ送信可能な送受業務区分か
         * @return true 送受業務区分=1(送信のみ可) or 3(送受信可) の場合
         */
        public boolean canSGyom() {
                // True for SHGMSTS code "1" or "3". "2" and null give false.
                return CANT_SEND_GYOMU.equals(getShGmSts()) ||
                        CAN_GYOMU.equals(getShGmSts());
        }
        /** 転送部数印字区分 */
        public String flShPrt = null;

        /**
         * 転送部数印字区分を定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(FLSHPRT)の整合性チェックを行います。\n
         *
         * @param way 基準定義の状態を表す文字列または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setFlShPrt(String way) throws OutOfRangeException {
                if (isCheck() == true) {
                        // Same rule as setOffKbn, using the twelve FLSHPRT codes.
                        if (flShPrtItems.isStringCode(way) == false){
                                throw new OutOfRangeException(this, "FLSHPRT");
                        }
                }
                else {
                        if (way == null){
                                setNull("flShPrt", true);
                                return;
                        }
                }
                setNull("flShPrt", false);
                this.flShPrt = way;
        }
        /**
         * 転送部数印字区分を参照します。\n
         * @return 基準定義の状態を表す文字列を返します。
         */
        public String getFlShPrt() {
                if (isNull("flShPrt") == true) {
                        return null;
                }
                return this.flShPrt;
        }

        /**
         * 転送部数印字区分を定義します。\n
         * @param name 基準定義の名称を指します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        @JsonIgnore
        public void setFlShPrtByName(String name) throws OutOfRangeException{
                // The name is resolved to a code first, so validation in setFlShPrt still applies.
                setFlShPrt(flShPrtItems.getStringCode(name));
        }
        /**
         * 転送部数印字区分を参照します。\n
         * @return 基準定義の名称を返します。
         */
        @JsonIgnore
        public String getFlShPrtByName() {
                if (isNull("flShPrt") == true) {
                        return null;
                }
                else {
                        // A null-flagged column returns null without consulting the lookup.
                        return flShPrtItems.getStringMessage(flShPrt);
                }
        }

        /**
         * SkyServerを利用するか
         */
        @JsonIgnore
        public boolean isUseSky() {
                        // Because && binds tighter than ||, WEB counts only when
                        // SkyFileOpr.isHookupSkyServer() returns true, while FTP, JX_, HUL and AS2
                        // count regardless. For example, WEB gives false when the hookup check is
                        // false. Codes such as JCA, NTH and TWX, and a null column, give false.
                        return FTP.equals(getFlShPrt()) ||
                                        WEB.equals(getFlShPrt()) && SkyFileOpr.isHookupSkyServer() ||
                                        JX_.equals(getFlShPrt()) ||
                                        HUL.equals(getFlShPrt()) ||
                                        AS2.equals(getFlShPrt());
        }

        /** 適用開始年月日 */
        public String aplStrYmd = null;
        /**
         * 適用開始年月日を定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param date 適用開始年月日文字列(8バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setAplStrYmd(String date) throws OutOfRangeException {
                // null always marks the column null, even in check mode.
                if (date == null) {
                        setNull("aplStrYmd", true);
                        return;
                }
                // In check mode the empty string or exactly 8 characters pass, and a 7-character
                // string throws. Only the length is tested, not whether the text is a real date.
                if (isCheck() == true
                                && date.length() != LEN_APLSTRYMD
                                && date.length() != 0) {
                        throw new OutOfRangeException(this, "APLSTRYMD");
                }
                setNull("aplStrYmd", false);
                this.aplStrYmd = date;
        }
        /**
         * 適用開始年月日を参照します。\n
         * @return 適用開始年月日文字列を返します。
         */
        public String getAplStrYmd() {
                if (isNull("aplStrYmd") == true) {
                        return null;
                }
                return this.aplStrYmd;
        }

        /** 適用終了年月日 */
        public String aplEndYmd = null;
        /**
         * 適用終了年月日を定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param date 適用終了年月日文字列(8バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setAplEndYmd(String date) throws OutOfRangeException {
                // Same handling as setAplStrYmd: null is always accepted, and in check mode only
                // the empty string or exactly 8 characters pass.
                if (date == null) {
                        setNull("aplEndYmd", true);
                        return;
                }
                if (isCheck() == true
                                && date.length() != LEN_APLENDYMD
                                && date.length() != 0) {
                        throw new OutOfRangeException(this, "APLENDYMD");
                }
                setNull("aplEndYmd", false);
                this.aplEndYmd = date;
        }
        /**
         * 適用終了年月日を参照します。\n
         * @return 適用終了年月日文字列を返します。
         */
        public String getAplEndYmd() {
                if (isNull("aplEndYmd") == true) {
                        return null;
                }
                return this.aplEndYmd;
        }

        /** 相手企業・国コード・郵便番号コード */
        public String cntpCntrCd = null;
        /**
         * 相手企業・国コード・郵便番号コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code 相手企業・国コード・郵便番号コード文字列(14バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setCntpCntrCd(String code) throws OutOfRangeException {
                if (code == null) {
                        setNull("cntpCntrCd", true);
                        return;
                }
                // In check mode exactly 14 characters are required, so the empty string also
                // throws, unlike the date columns.
                if (isCheck() == true
                                && code.length() != LEN_CNTPCNTRCD) {
                        throw new OutOfRangeException(this, "CNTPCNTRCD");
                }
                setNull("cntpCntrCd", false);
                // Stored upper-cased after the length check, so the getter returns upper case. For
                // example, a code containing "ab" is stored with "AB".
                this.cntpCntrCd = code.toUpperCase();
        }
        /**
         * 相手企業・国コード・郵便番号コードを参照します。\n
         * @return 相手企業・国コード・郵便番号コード文字列を返します。
         */
        public String getCntpCntrCd() {
                if (isNull("cntpCntrCd") == true) {
                        return null;
                }
                return this.cntpCntrCd;
        }

        /** 自企業・国コード・郵便番号コード */
        public String thisCntrCd = null;
        /**
         * 自企業・国コード・郵便番号コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code 自企業・国コード・郵便番号コード文字列(14バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setThisCntrCd(String code) throws OutOfRangeException {
                if (code == null) {
                        setNull("thisCntrCd", true);
                        return;
                }
                // In check mode exactly 14 characters are required, the same as setCntpCntrCd, and
                // the value is also stored upper-cased.
                if (isCheck() == true
                                && code.length() != LEN_THISCNTRCD) {
                        throw new OutOfRangeException(this, "THISCNTRCD");
                }
                setNull("thisCntrCd", false);
                this.thisCntrCd = code.toUpperCase();
        }
        /**
         * 自企業・国コード・郵便番号コードを参照します。\n
         * @return 自企業・国コード・郵便番号コード文字列を返します。
         */
        public String getThisCntrCd() {
                if (isNull("thisCntrCd") == true) {
                        return null;
                }
                return this.thisCntrCd;
        }

        /** 企業・国コード */
        public String cntrCd = null;
        /**
         * 企業・国コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code 企業・国コード文字列(8バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setCntrCd(String code) throws OutOfRangeException {
                if (code == null) {
                        setNull("cntrCd", true);
                        return;
                }
                // Only an upper bound is checked. Anywhere from 0 to 8 characters passes and 9
                // throws, and the value is stored upper-cased.
                if (isCheck() == true
                                && code.length() > LEN_CNTRCD) {
                        throw new OutOfRangeException(this, "CNTRCD");
                }
                setNull("cntrCd", false);
                this.cntrCd = code.toUpperCase();
        }
        /**
         * 企業・国コードを参照します。\n
         * @return 企業・国コード文字列を返します。
         */
        public String getCntrCd() {
                if (isNull("cntrCd") == true) {
                        return null;
                }
                else {
                        return this.cntrCd;
                }
        }

        /** 国コード */
        public String cntpCd = null;
        /**
         * 相手国コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code 相手国コード文字列(8バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setCntpCd(String code) throws OutOfRangeException {
                if (code == null) {
                        setNull("cntpCd", true);
                        return;
                }
                // Same bound as setCntrCd: 0 to 8 characters pass in check mode and 9 throw. The
                // value is stored upper-cased.
                if (isCheck() == true
                                && code.length() > LEN_CNTPCD) {
                        throw new OutOfRangeException(this, "CNTPCD");
                }
                setNull("cntpCd", false);
                this.cntpCd = code.toUpperCase();
        }
        /**
         * 相手国コードを参照します。\n
         * @return 相手国コード文字列を返します。
         */
        public String getCntpCd() {
                if (isNull("cntpCd") == true) {
                        return null;
                }
                else {
                        return this.cntpCd;
                }
        }

        /** NTL情報会計コード */
        public String ntlaCd = null;
        /**
         * NTL情報会計コードを定義します。\n
         * 初期状態は null が設定されます。\n
         *
         * @param code NTL情報会計コード文字列(7バイト定義仕様) または nullを設定します。
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setNtlaCd(String code) throws OutOfRangeException {
                if (code == null) {
                        setNull("ntlaCd", true);
                        return;
                }
                // In check mode exactly 7 characters are required, so the empty string throws.
                // Unlike the country code columns, the value is stored as given, without
                // upper-casing.
                if (isCheck() == true
                                && code.length() != LEN_NTLACD) {
                        throw new OutOfRangeException(this, "NTLACD");
                }
                setNull("ntlaCd", false);
                this.ntlaCd = code;
        }
        /**
         * NTL情報会計コードを参照します。\n
         * @return NTL情報会計コード文字列を返します。
         */
        public String getNtlaCd() {
                if (isNull("ntlaCd") == true) {
                        return null;
                }
                else {
                        return this.ntlaCd;
                }
        }

        /** セキュリティ通信モード */
        public String zgnSecMode = null;
        /**
         * セキュリティ通信モードを定義します。\n
         * 初期状態は null が設定されます。\n
         * 事前に基準定義(SECMODE)の整合性チェックを行います。\n
         *
         * @param code 0:非セキュリティ通信 1:セキュリティ通信
         * @exception OutOfRangeException データが範囲を超えています。
         */
        public void setZgnSecMode(String code) {
                // null always marks the column null, even in check mode.
                if (code == null) {
                        setNull("zgnSecMode", true);
                        return;
                }
                if (isCheck() == true) {
                        // In check mode the code must be found in secModeItems, built from SECMODE
                        // ("0" or "1"). Outside check mode any non-null string is stored.
                        if (secModeItems.isStringCode(code) == false){
                                throw new OutOfRangeException(this, "ZGNSECMODE");
                        }
                }
                setNull("zgnSecMode", false);
                this.zgnSecMode = code;
        }
        /**
         * セキュリティ通信モードを参照します。\n
         * @return 0:非セキュリティ通信 1:セキュリティ通信 または nullを返します。
         */
        public String getZgnSecMode() {
                if (isNull("zgnSecMode") == true) {
                        return null;
                }
                return zgnSecMode;
        }

        /**
         * 項目を加えます
         */
        @Override
        public void addItems() {
                // Builds every lookup that the coded setters and the ByName methods use. Each is a
                // new FdiInfoItems over a shared static array.
                offKbnItems = new FdiInfoItems(OFFKBN);
                cnctKbnItems = new FdiInfoItems(CNCTKBN);
                sndRcvKbnItems = new FdiInfoItems(SNDRCVKBN);
                shGmStsItems = new FdiInfoItems(SHGMSTS);
                flShPrtItems = new FdiInfoItems(FLSHPRT);
                secModeItems = new FdiInfoItems(SECMODE);
        }

        /**
         * 項目を取り除きます
         */
        @Override
        public void removeItems() {
                // After this, the check-mode coded setters and the ByName methods would
                // dereference null fields, so addItems has to run again before they are used.
                offKbnItems = null;
                cnctKbnItems = null;
                sndRcvKbnItems = null;
                shGmStsItems = null;
                flShPrtItems = null;
                secModeItems = null;
        }


        public FdiTermStatusInfo() {
                // The constructor leaves all setup to the inherited initialize(). The lookup
                // fields are assigned only in addItems.
                initialize();
        }
}
