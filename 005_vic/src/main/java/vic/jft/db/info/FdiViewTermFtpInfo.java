/*
 * Holds one FTP terminal's settings as entered on a view. Each setter records a null flag, and
 * while check mode is on it rejects over-long text or codes missing from the matching FdiInfoItems
 * table. getCheckFinishedInfo builds a fresh instance in check mode and copies this one into it
 * through relatedCommonCheck and then relatedIndividualCheck, so the values copied there pass
 * through the checking setters. relatedDtlCheck then runs correlation checks in the order general,
 * TLS, FTPS and sync; it skips the first three for send/receive class "2" and TLS/FTPS when the
 * security mode is NOT_SSL. The code tables are built by addItems and dropped by removeItems, and
 * the table-based setters and checks need them in place.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * Getters return null, or 0 for the file limit and block size, whenever the field's null flag is
 * set. The public fields alone therefore do not show whether a value is present; read them through
 * the getters.
 */
public class FdiViewTermFtpInfo extends FdiViewTermWebInfo {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 2496049281139607925L;

    /**
     * ユーザID
     */
    public static final int LEN_USERID = 16;

    /**
     * パスワード
     */
    public static final int LEN_PASSWD = 16;

    /**
     * リモートホームディレクトリ
     */
    public static final int LEN_RHOMEDIR = 128;

    /**
     * 同期ディレクトリ
     */
    public static final int LEN_SYNDIR = 192;

    /**
     * 同期ファイル名
     */
    public static final int LEN_SYNFLNM = 32;

    /**
     * 同期送信ファイル名
     */
    public static final int LEN_SYNSFLNM = 36;

    /**
     * 同期受信ファイル名
     */
    public static final int LEN_SYNRFLNM = 36;

    /**
     * 最大サイズ
     */
    public static final int LEN_PBSZ = 10;

    /**
     * キーストアパスワード
     */
    public static final int LEN_KSCPW = 32;
    
    /**
     * ユーザID
     */
    public String userId;
    
    /**
     * パスワード
     */
    public String passwd;
    
    /**
     * 再入力パスワード
     */
    public String passwdCfm;
    
    /**
     * リモートホームディレクトリ
     */
    public String rhomedir;
    
    /**
     * 接続方式
     */
    public String conmode;
    
    /**
     * オペレーティングシステム
     */
    public String ostype;

    /**
     * 同期方式
     */
    public String synmode;
    
    /**
     * 同期種別
     */
    public String syntype;
    
    /**
     * 同期ディレクトリ
     */
    public String syndir;
    
    /**
     * 同期ファイル
     */
    public String synflnm;
    
    /**
     * 同期送信ファイル
     */
    public String synsflnm;
    
    /**
     * 同期受信ファイル
     */
    public String synrflnm;
    
    /**
     * 同期ファイル最大限度数
     */
    public int synfllmt;
    
    /**
     * セキュリティ方式
     */
    public String secMode;
    
    /**
     * セキュリティプロトコル
     */
    public String secProt;

    /**
     * ブロックサイズ
     */
    public long pbsz;

    /**
     * データ保護バッファ
     */
    public String prot;
    
    /**
     * JDKトラストマネージャー使用有無
     */
    public String jdkTsC;
    
    /**
     * 有効な証明書の場合に接続許可
     */
    public String comTsC;
    
    /**
     * パートナー証明書使用有無
     */
    public String parTsC;

    /**
     * TrustIDトラストマネージャー使用有無
     */
    public String tidTsC;
    
    /**
     * キーストア
     */
    public String ksC;

    /**
     * キーストアパスワード
     */
    public String ksCPw;

    /**
     * キーストアパスワード入力チェック
     */
    public String ksCPwCfm;

    /**
    * 接続方式アイテム
    */
    private FdiInfoItems conModeItems;
   
    /**
     * OSタイプアイテム
     */
     private FdiInfoItems osTypeItems;
    
    /**
     * 同期方式アイテム
     */
     private FdiInfoItems synModeItems;
    
    /**
     * 同期種別アイテム
     */
     private FdiInfoItems synTypeItems;
     
    /**
     * セキュリティアイテム
     */
    private FdiInfoItems secModeItems;
    
    /**
     * セキュリティプロトコルアイテム
     */
    private FdiInfoItems secProtItems;

    /**
     * データ保護バッファアイテム
     */
    private FdiInfoItems protItems;
    
    /**
     * JDKトラストマネージャー使用有無アイテム
     */
    private FdiInfoItems jdkTsCItems;
    
    /**
     * 有効な証明書の場合に接続許可アイテム
     */
    private FdiInfoItems comTsCItems;
    
    /**
     * パートナー証明書使用有無アイテム
     */
    private FdiInfoItems parTsCItems;

    /**
     * TrustIDトラストマネージャー使用有無アイテム
     */
    private FdiInfoItems tidTsCItems;
    
    /**
     * キーストアアイテム
     */
    private FdiInfoItems ksCItems;
    
    /**
     * コンストラクタ。
     */
    public FdiViewTermFtpInfo() {
        super();
        // initialize() runs on every new instance, including the blank copy that
        // getCheckFinishedInfo fills.
        initialize();
    }
    
    /**
     * ユーザIDをセットします。
     * @param id  ユーザID
     * @throws OutOfRangeException 値が不正な場合。
     */
    public void setUserId(String id) {
        // A null id only raises the null flag and leaves the userId field as it was. getUserId
        // then reports null even though the field may still hold an older string.
        if (id == null) {
            setNull("userId",true);
            return;
        }
        // In check mode the id must be 1 to 16 characters, so an empty string is rejected here,
        // unlike passwd, which accepts empty text. Outside check mode any length is stored.
        if (isCheck() && (id.length() > LEN_USERID || id.length() == 0)) {
            throw new OutOfRangeException(this,"USERID");
        }
        setNull("userId",false);
        userId = id;
    }

    /**
     * ユーザIDを返します。
     * @return ユーザID
     */
    public String getUserId() {
        if (isNull("userId")) {
            return null;
        } else {
            return userId;
        }
    }
    
    /**
     * パスワードをセットします。
     * @param passwd  パスワード
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("passwd")
    public void setPassword(String passwd) throws OutOfRangeException {
        if (passwd == null) {
            setNull("passwd",true);
            return;
        }
        // Only the 16-character upper bound applies. A missing password is caught later by
        // relateWholeDtlCheck, which requires both the password and its confirmation.
        if (isCheck() && passwd.length() > LEN_PASSWD) {
            throw new OutOfRangeException(this,"PASSWD");
        }
        setNull("passwd",false);
        this.passwd = passwd;
    }

    /**
     * パスワードを返します。
     * @return パスワード
     */
    @JsonGetter("passwd")
    public String getPassword() {
        if (isNull("passwd")) {
            return null;
        } else {
            return passwd;
        }
    }
    
    /**
     * 入力チェック用のパスワードをセットします。
     * @param passwd  入力チェック用のパスワード
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("passwdCfm")
    public void setPasswordCfm(String passwd) throws OutOfRangeException {
        if (passwd == null) {
            setNull("passwdCfm",true);
            return;
        }
        // The confirmation shares LEN_PASSWD and the PASSWD error key with the password, so an
        // over-long confirmation reports the same error as an over-long password.
        if (isCheck() && passwd.length() > LEN_PASSWD) {
            throw new OutOfRangeException(this,"PASSWD");
        }
        setNull("passwdCfm",false);
        this.passwdCfm = passwd;
    }

    /**
     * 入力チェック用のパスワードを返します。
     * @return 入力チェック用のパスワード
     */
    @JsonGetter("passwdCfm")
    public String getPasswordCfm() {
        if (isNull("passwdCfm")) {
            return null;
        } else {
            return passwdCfm;
        }
    }

    /**
     * ホームディレクトリをセットします。
     * @param dir  ホームディレクトリ
     * @throws OutOfRangeException 値が不正な場合。
     */
    @Override
    public void setHomeDir(String dir) throws OutOfRangeException {
        // Overrides the parent's home directory setter; the value is stored in the inherited
        // homeDir field under the same null-flag scheme.
        if (dir == null) {
            setNull("homeDir",true);
            return;
        }
        if (isCheck()) {
            try {
                // The limit counts Shift_JIS bytes, not characters. A 130-character ASCII path
                // fails, while 64 full-width Japanese characters use exactly 128 bytes and pass.
                if (dir.getBytes("SJIS").length > 128) {
                    // Throwing here routes the size failure into the same catch as an
                    // UnsupportedEncodingException from getBytes, so both surface as
                    // OutOfRangeException with key HOMEDIR.
                    throw new Exception("");
                }
            } catch (Exception e) {
                throw new OutOfRangeException(this,"HOMEDIR");
            }
        }
        setNull("homeDir",false);
        this.homeDir = dir;
    }
    
    /**
     * リモートホームディレクトリをセットします。
     * @param dir  リモートホームディレクトリ
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("rhomedir")
    public void setRhomeDir(String dir) throws OutOfRangeException {
        if (dir == null) {
            setNull("rhomedir",true);
            return;
        }
        // The remote home directory limit of 128 is counted in characters, unlike setHomeDir,
        // which counts encoded bytes.
        if (isCheck() && dir.length() > LEN_RHOMEDIR) {
            throw new OutOfRangeException(this,"RHOMEDIR");
        }
        setNull("rhomedir",false);
        this.rhomedir = dir;
    }

    /**
     * リモートホームディレクトリを返します。
     * @return リモートホームディレクトリ
     */
    @JsonGetter("rhomedir")
    public String getRhomeDir() {
        if (isNull("rhomedir")) {
            return null;
        } else {
            return rhomedir;
        }
    }
    
    /**
     * 接続方式ステータスをセットします。
     * @param status ステータス値
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("conmode")
    public void setConMode(String status) throws OutOfRangeException {
        if(status == null) {
            setNull("conmode",true);
            return;
        }
        // The status must be a code in the table built from FdiTermFtpInfo.CONMODE, so addItems
        // must have run before this setter is used in check mode.
        if (isCheck() && !conModeItems.isStringCode(status)) {
            throw new OutOfRangeException(this,"CONMODE");
        }
        setNull("conmode",false);
        this.conmode = status;
    }

    /**
     * 接続方式ステータスを返します。
     * @return ステータス値
     */
    @JsonGetter("conmode")
    public String getConMode() {
        if(isNull("conmode")) {
            return null;
        }
        return conmode;
    }
    
    /**
     * 接続方式ステータスを名称からセットします。
     * @param name 名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setConModeByName(String name) throws OutOfRangeException {
        // The display name is turned into its code first and then passed through setConMode, so
        // the same null and table checks apply to the converted value.
        setConMode(conModeItems.getStringCode(name));
    }

    /**
     * 接続方式ステータスの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getConModeByName() {
        if (isNull("conmode")) {
            return null;
        }
        // Maps the stored code back to its display text through the same table used for
        // validation.
        return conModeItems.getStringMessage(conmode);
    }
    
    /**
     * オペレーティングシステムタイプステータスをセットします。
     * @param status ステータス値
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("ostype")
    public void setOsType(String status) throws OutOfRangeException {
        if(status == null) {
            setNull("ostype",true);
            return;
        }
        // Only table membership is checked here. relateWholeDtlCheck later also requires the code
        // to parse as an index into FdiTermFtpInfo.OSTYPE.
        if (isCheck() && !osTypeItems.isStringCode(status)) {
            throw new OutOfRangeException(this,"OSTYPE");
        }
        setNull("ostype",false);
        this.ostype = status;
    }

    /**
     * オペレーティングシステムタイプステータスを返します。
     * @return ステータス値
     */
    @JsonGetter("ostype")
    public String getOsType() {
        if(isNull("ostype")) {
            return null;
        }
        return ostype;
    }
    
    /**
     * オペレーティングシステムタイプステータスを名称からセットします。
     * @param name 名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setOsTypeByName(String name) throws OutOfRangeException {
        // Name-to-code conversion goes through setOsType, so the usual null flag and check-mode
        // rules apply.
        setOsType(osTypeItems.getStringCode(name));
    }

    /**
     * オペレーティングシステムタイプステータスの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getOsTypeByName() {
        if (isNull("ostype")) {
            return null;
        }
        return osTypeItems.getStringMessage(ostype);
    }

    /**
     * 同期方式ステータスをセットします。
     * @param status ステータス値
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("synmode")
    public void setSynMode(String status) throws OutOfRangeException {
        if(status == null) {
            setNull("synmode",true);
            return;
        }
        // Only table membership is checked here. Whether the mode fits the send/receive class is
        // decided in relatedSyncDtlCheck.
        if (isCheck() && !synModeItems.isStringCode(status)) {
            throw new OutOfRangeException(this,"SYNMODE");
        }
        setNull("synmode",false);
        this.synmode = status;
    }

    /**
     * 同期方式ステータスを返します。
     * @return ステータス値
     */
    @JsonGetter("synmode")
    public String getSynMode() {
        if(isNull("synmode")) {
            return null;
        }
        return synmode;
    }
    
    /**
     * 同期方式ステータスを名称からセットします。
     * @param name 名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setSynModeByName(String name) throws OutOfRangeException {
        // Converts the display name through synModeItems and stores the result with the normal
        // setter checks.
        setSynMode(synModeItems.getStringCode(name));
    }

    /**
     * 同期方式ステータスの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getSynModeByName() {
        if (isNull("synmode")) {
            return null;
        } else {
            return synModeItems.getStringMessage(synmode);
        }
    }
    
    /**
     * 同期種別ステータスをセットします。
     * @param status ステータス値
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("syntype")
    public void setSynType(String status) throws OutOfRangeException {
        if(status == null) {
            setNull("syntype",true);
            return;
        }
        // Validated against the table built from FdiTermFtpInfo.SYNTYPE. relatedSyncDtlCheck
        // decides whether the RENAME type needs the send and receive file names.
        if (isCheck() && !synTypeItems.isStringCode(status)) {
            throw new OutOfRangeException(this,"SYNTYPE");
        }
        setNull("syntype",false);
        this.syntype = status;
    }

    /**
     * 同期種別ステータスを返します。
     * @return ステータス値
     */
    @JsonGetter("syntype")
    public String getSynType() {
        if(isNull("syntype")) {
            return null;
        }
        return syntype;
    }
    
    /**
     * 同期種別ステータスを名称からセットします。
     * @param name 名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setSynTypeByName(String name) throws OutOfRangeException {
        setSynType(synTypeItems.getStringCode(name));
    }

    /**
     * 同期種別ステータスの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getSynTypeByName() {
        if (isNull("syntype")) {
            return null;
        } else {
            return synTypeItems.getStringMessage(syntype);
        }
    }
    
    /**
     * 同期ディレクトリをセットします。
     * @param dir 同期ディレクトリ
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("syndir")
    public void setSynDir(String dir) throws OutOfRangeException {
        if (dir == null) {
            setNull("syndir",true);
            return;
        }
        // The sync directory may be up to 192 characters in check mode; separators are normalised
        // later in relatedSyncDtlCheck, not here.
        if (isCheck() && dir.length() > LEN_SYNDIR) {
            throw new OutOfRangeException(this,"SYNDIR");
        }
        setNull("syndir",false);
        this.syndir = dir;
    }

    /**
     * 同期ディレクトリを返します。
     * @return 同期ディレクトリ
     */
    @JsonGetter("syndir")
    public String getSynDir() {
        if (isNull("syndir")) {
            return null;
        }
        return syndir;
    }
    
    /**
     * 同期ファイル名をセットします。
     * @param name 同期ファイル名
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("synflnm")
    public void setSynFlNm(String name) throws OutOfRangeException {
        if (name == null) {
            setNull("synflnm",true);
            return;
        }
        // The sync file name is capped at 32 characters, while the send and receive names below
        // allow 36.
        if (isCheck() && name.length() > LEN_SYNFLNM) {
            throw new OutOfRangeException(this,"SYNFLNM");
        }
        setNull("synflnm",false);
        this.synflnm = name;
    }

    /**
     * 同期ファイル名を返します。
     * @return 同期ファイル名
     */
    @JsonGetter("synflnm")
    public String getSynFlNm() {
        if (isNull("synflnm")) {
            return null;
        }
        return synflnm;
    }
    
    /**
     * 同期送信ファイル名をセットします。
     * @param name 同期送信ファイル名
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("synsflnm")
    public void setSynSFlNm(String name) throws OutOfRangeException {
        if (name == null) {
            setNull("synsflnm",true);
            return;
        }
        // The sync send file name is capped at 36 characters in check mode.
        if (isCheck() && name.length() > LEN_SYNSFLNM) {
            throw new OutOfRangeException(this,"SYNSFLNM");
        }
        setNull("synsflnm",false);
        this.synsflnm = name;
    }

    /**
     * 同期送信ファイル名を返します。
     * @return 同期送信ファイル名
     */
    @JsonGetter("synsflnm")
    public String getSynSFlNm() {
        if (isNull("synsflnm")) {
            return null;
        }
        return synsflnm;
    }
    
    /**
     * 同期受信ファイル名をセットします。
     * @param name 同期受信ファイル名
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("synrflnm")
    public void setSynRFlNm(String name) throws OutOfRangeException {
        if (name == null) {
            setNull("synrflnm",true);
            return;
        }
        // The sync receive file name is capped at 36 characters in check mode.
        if (isCheck() && name.length() > LEN_SYNRFLNM) {
            throw new OutOfRangeException(this,"SYNRFLNM");
        }
        setNull("synrflnm",false);
        this.synrflnm = name;
    }

    /**
     * 同期受信ファイル名を返します。
     * @return 同期受信ファイル名
     */
    @JsonGetter("synrflnm")
    public String getSynRFlNm() {
        if (isNull("synrflnm")) {
            return null;
        }
        return synrflnm;
    }
    
    /**
     * 同期ファイル最大限度数をセットします。
     * @param lmt 同期ファイル最大限度数
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonSetter("synfllmt")
    public void setSynFlLmt(int lmt) throws OutOfRangeException {
        // There is no null path for this primitive, so every call clears the null flag. In check
        // mode the limit must be 0 to 9999: 9999 is accepted and 10000 rejected.
        if (isCheck() && (lmt < 0 || lmt >= 10000)) {
            throw new OutOfRangeException(this,"SYNFLLMT");
        }
        setNull("synfllmt",false);
        this.synfllmt = lmt;
    }

    /**
     * 同期ファイル最大限度数を返します。
     * @return 同期ファイル最大限度数
     */
    @JsonGetter("synfllmt")
    public int getSynFlLmt() {
        // An unset limit reads as 0, and that 0 is what relatedIndividualCheck copies across when
        // the source never had a limit.
        if (isNull("synfllmt")) {
            return 0;
        }
        return synfllmt;
    }
    
    /**
     * 入力チェック後の自身を返します
     * @return 入力チェック後の自身
     * @throws OutOfRangeException 値が不正な場合。
     */
    @Override
    @JsonIgnore
    public FdiTermInfo getCheckFinishedInfo() throws OutOfRangeException {
        // A blank instance receives the checked values, so this object is left as it was when a
        // check fails.
        FdiViewTermFtpInfo vti = new FdiViewTermFtpInfo();
        // Check mode makes every setter called on vti by the two copy steps validate its argument.
        vti.onCheck();
        try {
            // Common fields are copied before the individual ones. relatedIndividualCheck reads
            // the send/receive class from vti, not from this, so that value must already be on vti
            // when it runs.
            relatedCommonCheck(vti,this);
            relatedIndividualCheck(vti,this);
        } catch (OutOfRangeException e) {
            // Check mode is switched off before rethrowing as well as on success, so vti never
            // leaves this method still in check mode.
            vti.offCheck();
            throw e;
        }
        vti.offCheck();
        return vti;
    }
    
    @Override
    public void addItems() {
        super.addItems();
        // The parent's tables are built first by super.addItems(); each table here then wraps the
        // matching constant array in FdiTermFtpInfo.
        conModeItems = new FdiInfoItems(FdiTermFtpInfo.CONMODE);
        osTypeItems = new FdiInfoItems(FdiTermFtpInfo.OSTYPE);
        synModeItems = new FdiInfoItems(FdiTermFtpInfo.SYNMODE);
        synTypeItems = new FdiInfoItems(FdiTermFtpInfo.SYNTYPE);
        secModeItems = new FdiInfoItems(FdiTermFtpInfo.SECMODE);
        secProtItems = new FdiInfoItems(FdiTermFtpInfo.SECPROT);
        jdkTsCItems = new FdiInfoItems(FdiTermFtpInfo.JDKTSC);
        comTsCItems = new FdiInfoItems(FdiTermFtpInfo.COMTSC);
        parTsCItems = new FdiInfoItems(FdiTermFtpInfo.PARTSC);
        tidTsCItems = new FdiInfoItems(FdiTermFtpInfo.TIDTSC);
        protItems = new FdiInfoItems(FdiTermFtpInfo.PROT);
        ksCItems = new FdiInfoItems(FdiTermFtpInfo.KSC);
    }
    
    @Override
    public void removeItems() {
        super.removeItems();
        // Once these are null, the ByName methods and any setter validating in check mode cannot
        // consult their tables until addItems runs again.
        conModeItems = null;
        osTypeItems = null;
        synModeItems = null;
        synTypeItems = null;
        secModeItems = null;
        secProtItems = null;
        jdkTsCItems = null;
        comTsCItems = null;
        parTsCItems = null;
        tidTsCItems = null;
        protItems = null;
        ksCItems = null;
    }
    
    /**
     * 個別関連項目チェックを実施します
     * @param afterInfo 入力チェック後
     * @param beforeInfo 入力チェック前
     * @throws OutOfRangeException 値が不正の場合
     */
    protected void relatedIndividualCheck(FdiViewTermFtpInfo afterInfo, FdiViewTermFtpInfo beforeInfo) throws OutOfRangeException {
        String dir;
        if ("2".equals(afterInfo.getSndRcvKbn())) { //送信・受信区分が「固定ホスト」
            // IPアドレスをnullに設定
            afterInfo.setIpAdr(null);
            // Both IP addresses are cleared, so no second address survives for this class.
            afterInfo.setIpAdr2(null);
            // ユーザIDをnullに設定
            afterInfo.setUserId(null);
            // パスワードをnullに設定
            afterInfo.setPassword(null);
            // ホームディレクトリを上位画面からセット
            dir = FSystemUtil.convNull(beforeInfo.getHomeDir());
            // 必須チェック
            if (dir == null) {
                throw new OutOfRangeException(this,"HOMEDIR");
            }
            // 区切り文字を「/」に統一し、パスの妥当性をチェック
            if (dir != null) {
                // Backslashes become slashes before validation, so C:\ftp\in\ is checked as
                // C:/ftp/in/. If accepted, the trailing slash is then dropped, giving C:/ftp/in.
                dir = dir.replace('\\','/');
                // The path is rejected only when both forms fail: it must pass as a Unix absolute
                // path or as a Windows absolute path. chkPathChar is applied in both alternatives,
                // so an absolute path with a refused character fails either way.
                if (!(chkUnxAbsPath(dir) && chkPathChar(dir)) && !(chkWinAbsPath(dir) && chkPathChar(dir))) {
                    throw new OutOfRangeException(this,"HOMEDIR");
                } else {
                    // 「/」で終わっていたら削除する
                    dir = ersEndsPath(dir);
                }
            }
            // Written through setHomeDir, so the 128-byte Shift_JIS limit also applies to the
            // normalised path.
            afterInfo.setHomeDir(dir);

        // 「送信・受信区分」が「非固定ホスト」の場合
        } else {            
            // IPアドレスを上位画面からセット
             if (beforeInfo.getIpAdr() == null || beforeInfo.getIpAdr().length()==0) {
                // Only the primary IP address is required; the second one is optional and copied
                // after passing through convNull.
                throw new OutOfRangeException(this,"IPADR");
            }
             afterInfo.setIpAdr(FSystemUtil.convNull(beforeInfo.getIpAdr()));

            afterInfo.setIpAdr2(FSystemUtil.convNull(beforeInfo.getIpAdr2()));

           // ユーザIDを上位画面からセット
            if (beforeInfo.getUserId() == null || beforeInfo.getUserId().length()==0) {
                // The user ID is required here, and setUserId on afterInfo then applies the
                // 16-character limit.
                throw new OutOfRangeException(this,"USERID");
            }
            afterInfo.setUserId(FSystemUtil.convNull(beforeInfo.getUserId()));
            // パスワードを上位画面からセット
            afterInfo.setPassword(FSystemUtil.convNull(beforeInfo.getPassword()));
            
            // Within the non-fixed-host branch only class "3" keeps a home directory, and it
            // follows the same path rules as the fixed-host branch.
            if ("3".equals(afterInfo.getSndRcvKbn())) {
                // 送信・受信区分が「アノニマス」の場合
                // ホームディレクトリを上位画面からセット
                dir = FSystemUtil.convNull(beforeInfo.getHomeDir());
                // 必須チェック
                if (dir == null) {
                    throw new OutOfRangeException(this,"HOMEDIR");
                }
                // 区切り文字を「/」に統一し、パスの妥当性をチェック
                if (dir != null) {
                    dir = dir.replace('\\','/');
                    if (!(chkUnxAbsPath(dir) && chkPathChar(dir)) && !(chkWinAbsPath(dir) && chkPathChar(dir))) {
                        throw new OutOfRangeException(this,"HOMEDIR");
                    } else {
                        // 「/」で終わっていたら削除する
                        dir = ersEndsPath(dir);
                    }
                }
                afterInfo.setHomeDir(dir);
                
            } else {
                // 「送信・受信区分」が「アノニマス」以外はnullをセットします。
                afterInfo.setHomeDir(null);
            }
        }
        
        // 多重セッションとファイル存在区分を固定値でセット
        afterInfo.setMultiSes("0");
        // Multi-session and file-existence class are set to "0" and "1" whatever the screen held.
        // The option values copied next go through afterInfo's checking setters, so an unknown
        // code or an out-of-range limit or block size stops the copy with OutOfRangeException.
        afterInfo.setFlEstKbn("1");

        // 共通画面で管理しているオプション項目をセット
        // リモートホームディレクトリをセット
        afterInfo.setRhomeDir(beforeInfo.getRhomeDir());
        // 接続方式をセット
        afterInfo.setConMode(beforeInfo.getConMode());
        // OSタイプをセット
        afterInfo.setOsType(beforeInfo.getOsType());
        // 同期方式をセット
        afterInfo.setSynMode(beforeInfo.getSynMode());
        // 同期種別をセット
        afterInfo.setSynType(beforeInfo.getSynType());
        // 同期ディレクトリをセット
        afterInfo.setSynDir(beforeInfo.getSynDir());
        // 同期ファイル名をセット
        afterInfo.setSynFlNm(beforeInfo.getSynFlNm());
        // 同期送信ファイル名をセット
        afterInfo.setSynSFlNm(beforeInfo.getSynSFlNm());
        // 同期受信ファイル名をセット
        afterInfo.setSynRFlNm(beforeInfo.getSynRFlNm());
        // 同期ファイル最大限度数をセット
        afterInfo.setSynFlLmt(beforeInfo.getSynFlLmt());
        // セキュリティ方式をセット
        afterInfo.setSecMode(beforeInfo.getSecMode());
        // セキュリティプロトコルをセット
        afterInfo.setSecProt(beforeInfo.getSecProt());
        // ブロックサイズをセット
        afterInfo.setPbsz(beforeInfo.getPbsz());
        // データ保護バッファをセット
        afterInfo.setProt(beforeInfo.getProt());
        // JDKトラストマネージャー使用有無をセット
        afterInfo.setJdkTsC(beforeInfo.getJdkTsC());
        // 有効な証明書の場合に接続許可をセット
        afterInfo.setComTsC(beforeInfo.getComTsC());
        // パートナー証明書使用有無をセット
        afterInfo.setParTsC(beforeInfo.getParTsC());
        // TrustIDトラストマネージャー使用有無をセット
        afterInfo.setTidTsC(beforeInfo.getTidTsC());
        // キーストアをセット
        afterInfo.setKsC(beforeInfo.getKsC());
        // キーストアパスワードをセット
        afterInfo.setKsCPw(beforeInfo.getKsCPw());
    }
    
    /**
     * 各画面特有の追加項目の必須・項目長・相関・精度チェックを実施します。
     * @return チェック後の情報
     * @throws OutOfRangeException チェックエラー時
     */
    public FdiViewTermFtpInfo relatedDtlCheck() throws OutOfRangeException {
        // Checks run on this instance itself, not on a copy. Each step returns the same object it
        // is given, with any normalised paths written back.
        FdiViewTermFtpInfo afterInfo = this;

        // For send/receive class "2" the general, TLS and FTPS checks are skipped, and only the
        // sync check runs.
        if (! "2".equals(afterInfo.getSndRcvKbn())) {
            // 一般項目のチェック
            afterInfo = relateWholeDtlCheck(afterInfo);

            // TLS and FTPS checks run whenever the security mode differs from the NOT_SSL
            // constant. A null mode counts as different, but relateWholeDtlCheck has already
            // checked it against the security mode table.
            if (! getRVal("NOT_SSL").equals(afterInfo.getSecMode())) { // 認証・暗号化方式が「未使用」ではない場合
                // TLS画面のチェック
                afterInfo = relatedTLSDtlCheck(afterInfo);
                // FTPS画面のチェック
                afterInfo = relatedFTPSDtlCheck(afterInfo);
            }
        }

        // 同期退避画面のチェック
        afterInfo = relatedSyncDtlCheck(afterInfo);

        return afterInfo;
    }

    /**
     * 各画面特有の追加項目の必須・項目長・相関・精度チェックを実施します。
     * @param afterInfo 入力チェック後
     * @return 正常時。
     * @throws OutOfRangeException  チェックエラー時
     */
    private FdiViewTermFtpInfo relateWholeDtlCheck(FdiViewTermFtpInfo afterInfo) {

        String dir;
        String msg;
        // Error texts come from the db.FdJFTTermFtpTable resource, so each exception here carries
        // a looked-up message rather than the field-key form used by the setters.
        FrRes res = FrRes.get("db.FdJFTTermFtpTable");

        // リモートホームディレクトリ
        dir = FSystemUtil.convNull(afterInfo.getRhomeDir());
        // The remote home directory is optional. When present it is refused if chkWinAbsPath
        // accepts it or if it has a refused character; pub\in\ becomes pub/in/ and then pub/in.
        if (dir != null) {
            // 区切り文字を「/」に統一し、パスの妥当性をチェック
            dir = dir.replace('\\','/');
            if (chkWinAbsPath(dir) || !chkPathChar(dir)) {
                throw new OutOfRangeException(res.getValue("RHOMEDIR"));
            }
            // 「/」で終わっていたら削除する
            dir = ersEndsPath(dir);
        }
        // Written back even when convNull gave null, in which case setRhomeDir raises the null
        // flag.
        afterInfo.setRhomeDir(dir);

        // 接続方式
        if (! conModeItems.isStringCode(afterInfo.getConMode())) {
            throw new OutOfRangeException(res.getValue("CONMODE"));
        }

        // OSタイプ
        // 入力値チェック
        String osType = FSystemUtil.convEmp(afterInfo.getOsType());
        // Text of at least one character goes on to the numeric test; anything shorter is rejected
        // by the else branch.
        if (1 <= osType.length()) {
            // The OS type must parse as an int from 0 to the last index of
            // FdiTermFtpInfo.OSTYPE. For example, with three entries only codes 0 to 2 are
            // accepted.
            Integer k;
            try {
                // Non-numeric text such as "A", and text with spaces such as " 1", make parseInt
                // throw and are rejected.
                k = Integer.parseInt(osType);
            } catch (NumberFormatException e) {
                throw new OutOfRangeException(res.getValue("OSTYPE"));
            }
           
            if (! (0 <= k && k <= FdiTermFtpInfo.OSTYPE.length - 1)) {
                throw new OutOfRangeException(res.getValue("OSTYPE"));
            }
        } else {
            throw new OutOfRangeException(res.getValue("OSTYPE"));
        }
       
       // IPアドレス
       // 必須チェック
       msg = FSystemUtil.convNull(afterInfo.getIpAdr());
       // An IP address is required for every class that reaches this check.
       if (msg == null) throw new OutOfRangeException(res.getValue("IPADR"));

       // ユーザID
       // 必須チェック
       msg = FSystemUtil.convNull(afterInfo.getUserId());
       if( msg == null) throw new OutOfRangeException(res.getValue("USERID"));
       
       // パスワード
       // 値が異なる場合
       String pass = FSystemUtil.convNull(afterInfo.getPassword());
       String repass = FSystemUtil.convNull(afterInfo.getPasswordCfm());
       // Both entries must be present and equal. "abc" with confirmation "abd" is rejected, as is
       // a null password or a null confirmation.
       if (pass == null || repass == null || !pass.equals(repass)) {
           throw new OutOfRangeException(res.getValue("PASSWD"));
       }
       
        // 認証・暗号化方式への入力値チェック
       if (! (secModeItems.isStringCode(afterInfo.getSecMode()))) {
           throw new OutOfRangeException(res.getValue("SECMODE"));
       }

       return afterInfo;
   }

    /**
     * 各画面特有の追加項目の必須・項目長・相関・精度チェックを実施します。
     * @param afterInfo 入力チェック後
     * @return 正常時。
     * @throws OutOfRangeException  チェックエラー時
     */
    private FdiViewTermFtpInfo relatedSyncDtlCheck(FdiViewTermFtpInfo afterInfo) {

        String msg;
        FrRes res = FrRes.get("db.FdJFTTermFtpTable");

        // 同期方式
        // 入力値チェック
        msg = afterInfo.getSynMode();
        // The mode must be a table code and must also fit the send/receive class. Class "2" may
        // not use the REMOTE mode, and class "1" may not use the LOCAL mode.
        if (! synModeItems.isStringCode(msg)) {
            throw new OutOfRangeException(res.getValue("SYNMODE"));
        } else if (("2".equals(afterInfo.getSndRcvKbn())) && (getRVal("REMOTE").equals(msg))) {
            // 送信・受信区分と同期方式が適正かチェックします。
            throw new OutOfRangeException(res.getValue("SYNMODE"));
        } else if (("1".equals(afterInfo.getSndRcvKbn())) && (getRVal("LOCAL").equals(msg))) {
            // 送信・受信区分と同期方式が適正かチェックします。
            throw new OutOfRangeException(res.getValue("SYNMODE"));
        }

        // The early return also skips the sync directory normalisation below, so the directory is
        // kept as typed when sync is unused.
        if (getRVal("NOT_SYNMODE").equals(msg)) {
            // 同期方式が未使用の場合は以降の項目チェックは行わない
            return afterInfo;
        }

        // 同期種別
        // 入力値チェック
        msg = afterInfo.getSynType();
        if (! synTypeItems.isStringCode(msg)) {
            throw new OutOfRangeException(res.getValue("SYNTYPE"));
        }

        // Only the RENAME sync type needs both the send and receive file names; other types pass
        // without them.
        if (getRVal("RENAME").equals(msg)) {  //同期種別がリネームの場合
            // 同期送信ファイル名
            // 必須チェック
            msg = FSystemUtil.convNull(afterInfo.getSynSFlNm());
            if (msg == null) throw new OutOfRangeException(res.getValue("SYNSFLNM"));

            // 同期受信ファイル名
            // 必須チェック
            msg = FSystemUtil.convNull(afterInfo.getSynRFlNm());
            if (msg == null) throw new OutOfRangeException(res.getValue("SYNRFLNM"));
        }

        // 同期ディレクトリ
        // 区切り文字を「/」に統一し、パスの妥当性をチェック
        msg = FSystemUtil.convEmp(afterInfo.getSynDir());
        // The sync directory is optional and is normalised like the other paths. A Windows
        // absolute path is refused only under the REMOTE mode, while the character check applies
        // in every mode.
        if (msg.length() > 0) {
            msg = msg.replace('\\','/');
            if ((getRVal("REMOTE").equals(afterInfo.getSynMode()) && chkWinAbsPath(msg)) || ! chkPathChar(msg)) {
                throw new OutOfRangeException(res.getValue("SYNDIR"));
            }
            // 「/」で終わっていたら削除する
            msg = ersEndsPath(msg);

        }
        // Written back even when blank; then the zero-length text is stored and the null flag is
        // cleared rather than set.
        afterInfo.setSynDir(msg);

        // 同期ファイル
        // 必須チェック
        msg = FSystemUtil.convNull(afterInfo.getSynFlNm());
        // The sync file name is required whenever sync is in use.
        if (msg == null) throw new OutOfRangeException(res.getValue("SYNFLNM"));

        // 同期ファイル最大限度数
        // 入力値チェック
        if (afterInfo.getSynFlLmt() < 0) {
            // Only the lower bound is tested here; the 9999 upper bound is enforced by setSynFlLmt
            // in check mode.
            throw new OutOfRangeException(res.getValue("SYNFLLMT"));
        }

        return afterInfo;
    } 

    /**
     * 各画面特有の追加項目の必須・項目長・相関・精度チェックを実施します。
     * @param afterInfo 入力チェック後
     * @return 正常時。
     * @throws OutOfRangeException  チェックエラー時
     */
    private FdiViewTermFtpInfo relatedTLSDtlCheck(FdiViewTermFtpInfo afterInfo) {

        String msg;
        // Each of the four trust options is validated against its table before the combined test
        // below, so that test compares known codes only.
        FrRes res = FrRes.get("db.FdJFTTermFtpTable");

        // セキュリティプロトコル
        // 入力値チェック
        if (! secProtItems.isStringCode(afterInfo.getSecProt())) {
            throw new OutOfRangeException(res.getValue("SECPROT"));
        }

        // JDKトラストマネージャー使用有無
        // 入力値チェック
        if (! jdkTsCItems.isStringCode(afterInfo.getJdkTsC())) {
            throw new OutOfRangeException(res.getValue("JDKTSC"));
        }

        // 有効な証明書の場合に接続許可
        // 入力値チェック
        if (! comTsCItems.isStringCode(afterInfo.getComTsC())) {
            throw new OutOfRangeException(res.getValue("COMTSC"));
        }

        // パートナー証明書使用有無
        // 入力値チェック
        if (! parTsCItems.isStringCode(afterInfo.getParTsC())) {
            throw new OutOfRangeException(res.getValue("PARTSC"));
        }

        // 企業コード
        if (getRVal("PARTSC_USE").equals(afterInfo.getParTsC())) {
            // 必須チェック
            if ((afterInfo.getCompanyCd() == null) || (afterInfo.getCompanyCd().length() <= 0)) {
                // Choosing PARTSC_USE needs a company code of at least one character; a null or
                // empty code fails with the PARTSC message.
                throw new OutOfRangeException(res.getValue("PARTSC"));
            }
        }

        // TrustIDトラストマネージャー使用有無
        // 入力値チェック
        if (! tidTsCItems.isStringCode(afterInfo.getTidTsC())) {
            throw new OutOfRangeException(res.getValue("TIDTSC"));
        }

        // 全て未使用の場合は認証できないためエラー
        if ((getRVal("JDKTSC_NOT_USE").equals(afterInfo.getJdkTsC()))
            && (getRVal("COMTSC_NOT_USE").equals(afterInfo.getComTsC()))
            && (getRVal("PARTSC_NOT_USE").equals(afterInfo.getParTsC()))
            && (getRVal("TIDTSC_NOT_USE").equals(afterInfo.getTidTsC()))
            ) {
            // Rejected only when all four trust options equal their NOT_USE constants; any one
            // option in use lets the check pass. The message comes from monitor.LocalStrings
            // rather than the table resource.
            throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "ERR_SEC_NON_TSC"));
        }

        // キーストア
        // 入力値チェック
        if (! ksCItems.isStringCode(afterInfo.getKsC())) {
            throw new OutOfRangeException(res.getValue("KSC"));
        }

        // The PAR_KEYSTORE choice, like PARTSC_USE, needs a non-empty company code; the failure
        // uses the KSC message.
        if (getRVal("PAR_KEYSTORE").equals(afterInfo.getKsC())) {
            // 必須チェック
            if ((afterInfo.getCompanyCd() == null) || (afterInfo.getCompanyCd().length() <= 0)) {
                throw new OutOfRangeException(res.getValue("KSC"));
            }
        }

        // キーストアが未使用以外の場合
        if (! getRVal("NOT_KEYSTORE").equals(afterInfo.getKsC())) {
            // This applies to every keystore choice except NOT_KEYSTORE. With no password only
            // COM_KEYSTORE is allowed, and its confirmation must also be empty. With a password
            // the confirmation must match and the length must be at least 6, so "abc12" fails and
            // "abc123" entered twice passes; setKsCPw caps it at 32.
            msg = FSystemUtil.convNull(afterInfo.getKsCPw());
            String reMsg = FSystemUtil.convNull(afterInfo.getKsCPwCfm());

            // 入力チェックを行う前のパスワードの有無によりチェックを行う
            if (msg == null) {
                // 共通キーストアの場合はパスワード不要
                if (! getRVal("COM_KEYSTORE").equals(afterInfo.getKsC())) {
                    throw new OutOfRangeException(res.getValue("KSCPW"));
                }

                // 共通キーストアの場合は再入力パスワードにも入力されていないかチェック
                if (reMsg != null) {
                    // A confirmation entered without a password is an error rather than being
                    // ignored.
                    throw new OutOfRangeException(res.getValue("KSCPW"));
                }
            } else {
                // 値が異なる場合
                if (! msg.equals(reMsg)) {
                    throw new OutOfRangeException(res.getValue("KSCPW"));
                }

                // キーストアパスワードの項目長チェック
                if (msg.length() < 6) {
                    throw new OutOfRangeException(res.getValue("KSCPW"));
                }

            }
        }

        return afterInfo;
    }

    /**
     * 各画面特有の追加項目の必須・項目長・相関・精度チェックを実施します。
     * @param afterInfo 入力チェック後
     * @return 正常時。
     * @throws OutOfRangeException  チェックエラー時
     */
    private FdiViewTermFtpInfo relatedFTPSDtlCheck(FdiViewTermFtpInfo afterInfo) {

        FrRes res = FrRes.get("db.FdJFTTermFtpTable");

        // データ保護バッファ
        // 入力値チェック
        if (! protItems.isStringCode(afterInfo.getProt())) {
            // The protection level must be a code in the table built from FdiTermFtpInfo.PROT.
            throw new OutOfRangeException(res.getValue("PRTO"));
        }

        //プロトコルがプライベートを選択した場合のみ、各項目を有効とします。
        // ブロックサイズ入力値チェック
        if (getRVal("PRIVATE").equals(afterInfo.getProt())) { // プライベートの場合
            // The block size range of 0 to 4294967295 (2^32 − 1) is checked here only for the
            // PRIVATE level; with other levels any stored value passes.
            if (0L > afterInfo.getPbsz() || afterInfo.getPbsz() > 4294967295L) {
                throw new OutOfRangeException(res.getValue("PBSZ"));
            }
        }

        return afterInfo;
    }

    @Override
    @JsonIgnore
    public String getNameSpace() {
        // The same fixed namespace string is returned for every instance of this view class.
        return "FdJFTTermFtpView";
    }
    
    /**
     * リソースをもとにした定数値を返します。
     */
    @JsonIgnore
    public String getRVal(String resKey) {
        // Codes such as NOT_SSL, REMOTE or PRIVATE come from FdiTermFtpInfo.getConstantValue, so
        // the comparisons in the checks follow that source rather than literals written here.
        return FdiTermFtpInfo.getConstantValue(resKey);
    }
    
    /**
     * セキュリティ方式をセットします。
     * @param value  セキュリティ方式
     */
    public void setSecMode(String value) {
        if (value == null) {
            setNull("secMode",true);
            return;
        }
        // The security mode is validated against secModeItems in check mode; relatedDtlCheck later
        // compares it with NOT_SSL.
        if (isCheck() && !secModeItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"SECMODE");
        }
        setNull("secMode",false);
        this.secMode = value;
    }
    
    /**
     * セキュリティ方式を返します。
     * @return セキュリティ方式
     */
    public String getSecMode() {
        if (isNull("secMode")) {
            return null;
        } else {
            return secMode;
        }
    }
    
    /**
     * セキュリティ方式を名称から設定します。
     * @param name  名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setSecModeByName(String name) throws OutOfRangeException {
        // The name is converted to a code through secModeItems, then stored under setSecMode's
        // rules.
        setSecMode(secModeItems.getStringCode(name));
    }
    
    /**
     * セキュリティ方式の名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getSecModeByName() {
        if (isNull("secMode")) {
            return null;
        } else {
            return secModeItems.getStringMessage(secMode);
        }
    }
    
    /**
     * セキュリティプロトコルをセットします。
     * @param value セキュリティプロトコル
     */
    public void setSecProt(String value) {
        if (value == null) {
            setNull("secProt",true);
            return;
        }
        // The protocol must be a code from the FdiTermFtpInfo.SECPROT table when check mode is on.
        if (isCheck() && !secProtItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"SECPROT");
        }
        setNull("secProt",false);
        this.secProt = value;
    }
    
    /**
     * セキュリティプロトコルを返します。
     * @return セキュリティプロトコル
     */
    public String getSecProt() {
        if (isNull("secProt")) {
            return null;
        } else {
            return secProt;
        }
    }
    
    /**
     * セキュリティプロトコルを名称から設定します。
     * @param value  名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setSecProtByName(String value) throws OutOfRangeException {
        // Converts the protocol name through secProtItems before storing it with the normal
        // checks.
        setSecProt(secProtItems.getStringCode(value));
    }
    
    /**
     * セキュリティプロトコルの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getSecProtByName() {
        if (isNull("secProt")) {
            return null;
        } else {
            return secProtItems.getStringMessage(secProt);
        }
    }
    
    /**
     * ブロックサイズをセットします。
     * @param value ブロックサイズ
     * @throws OutOfRangeException 値が不正な場合。
     */
    public void setPbsz(long value) {
        // There is no null path for this primitive, so every call clears the flag. In check mode
        // the range is 0 to 4294967295 inclusive, the same bounds relatedFTPSDtlCheck applies.
        if (isCheck() && (value < 0L || value > 4294967295L)) {
            throw new OutOfRangeException(this,"PBSZ");
        }
        setNull("pbsz",false);
        this.pbsz = value;
    }
    
    /**
     * ブロックサイズを返します。
     * @return ブロックサイズ
     */
    public long getPbsz() {
        if (isNull("pbsz")) {
            // An unset block size reads as 0, which lies inside the accepted range.
            return 0L;
        } else {
            return pbsz;
        }
    }
    
    /**
     * データ保護バッファをセットします。
     * @param value  データ保護バッファ
     */
    public void setProt(String value) {
        if (value == null) {
            setNull("prot",true);
            return;
        }
        // The protection level is validated against protItems; the PRIVATE value also turns on the
        // block size check.
        if (isCheck() && !protItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"PROT");
        }
        setNull("prot",false);
        this.prot = value;
    }
    
    /**
     * データ保護バッファを返します。
     * @return データ保護バッファ
     */
    public String getProt() {
        if(isNull("prot")) {
            return null;
        }
        return prot;
    }
    
    /**
     * データ保護バッファを名称から設定します。
     * @param value  名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setProtByName(String value) throws OutOfRangeException {
        // The level name is converted through protItems and stored with setProt's checks.
        setProt(protItems.getStringCode(value));
    }
    
    /**
     * データ保護バッファの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getProtByName() {
        if (isNull("prot")) {
            return null;
        } else {
            return protItems.getStringMessage(prot);
        }
    }
    
    /**
     * JDKトラストマネージャー使用有無をセットします。
     * @param value  JDKトラストマネージャー使用有無
     */
    public void setJdkTsC(String value) {
        if (value == null) {
            setNull("jdkTsC",true);
            return;
        }
        // JDK trust manager usage must be a code from the FdiTermFtpInfo.JDKTSC table in check
        // mode.
        if (isCheck() && !jdkTsCItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"JDKTSC");
        }
        setNull("jdkTsC",false);
        this.jdkTsC = value;
    }
    
    /**
     * JDKトラストマネージャー使用有無を返します。
     * @return JDKトラストマネージャー使用有無
     */
    public String getJdkTsC() {
        if(isNull("jdkTsC")) {
            return null;
        }
        return jdkTsC;
    }
    
    /**
     * 有効な証明書の場合に接続許可をセットします。
     * @param value  有効な証明書の場合に接続許可
     */
    public void setComTsC(String value) {
        if (value == null) {
            setNull("comTsC",true);
            return;
        }
        // Valid-certificate permission must be a code from the FdiTermFtpInfo.COMTSC table in
        // check mode.
        if (isCheck() && !comTsCItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"COMTSC");
        }
        setNull("comTsC",false);
        this.comTsC = value;
    }
    
    /**
     * 有効な証明書の場合に接続許可を返します。
     * @return 有効な証明書の場合に接続許可
     */
    public String getComTsC() {
        if (isNull("comTsC")) {
            return null;
        } else {
            return comTsC;
        }
    }
    
    /**
     * パートナー証明書使用有無をセットします。
     * @param value  パートナー証明書使用有無
     */
    public void setParTsC(String value) {
        if (value == null) {
            setNull("parTsC",true);
            return;
        }
        // Partner certificate usage is checked here only for membership; the company code
        // requirement is in relatedTLSDtlCheck.
        if (isCheck() && !parTsCItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"PARTSC");
        }
        setNull("parTsC",false);
        this.parTsC = value;
    }
    
    /**
     * パートナー証明書使用有無を返します。
     * @return パートナー証明書使用有無
     */
    public String getParTsC() {
        if (isNull("parTsC")) {
            return null;
        } else {
            return parTsC;
        }
    }
    
    /**
     * TrustIDトラストマネージャー使用有無をセットします。
     * @param value  TrustIDトラストマネージャー使用有無
     */
    public void setTidTsC(String value) {
        if (value == null) {
            setNull("tidTsC",true);
            return;
        }
        // TrustID trust manager usage must be a code from the FdiTermFtpInfo.TIDTSC table in check
        // mode.
        if (isCheck() && !tidTsCItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"TIDTSC");
        }
        setNull("tidTsC",false);
        this.tidTsC = value;
    }
    
    /**
     * TrustIDトラストマネージャー使用有無を返します。
     * @return TrustIDトラストマネージャー使用有無
     */
    public String getTidTsC() {
        if (isNull("tidTsC")) {
            return null;
        } else {
            return tidTsC;
        }
    }
    
    /**
     * キーストアをセットします。
     * @param value  キーストア
     */
    public void setKsC(String value) {
        if (value == null) {
            setNull("ksC",true);
            return;
        }
        // Keystore choice must be a table code; the PAR_KEYSTORE, COM_KEYSTORE and NOT_KEYSTORE
        // rules live in relatedTLSDtlCheck.
        if (isCheck() && !ksCItems.isStringCode(value)) {
            throw new OutOfRangeException(this,"KSC");
        }
        setNull("ksC",false);
        this.ksC = value;
    }
    
    /**
     * キーストアを返します。
     * @return キーストア
     */
    public String getKsC() {
        if (isNull("ksC")) {
            return null;
        } else {
            return this.ksC;
        }
    }
    
    /**
     * キーストアを名称から設定します。
     * @param name  名称
     * @throws OutOfRangeException 値が不正な場合。
     */
    @JsonIgnore
    public void setksCByName(String name) throws OutOfRangeException {
        // Converts the keystore name through ksCItems and stores it under setKsC's rules.
        setKsC(ksCItems.getStringCode(name));
    }
    
    /**
     * キーストアの名称を返します。
     * @return 名称
     */
    @JsonIgnore
    public String getksCByName() {
        if (isNull("ksC")) {
            return null;
        } else {
            return ksCItems.getStringMessage(ksC);
        }
    }
    
    /**
     * キーストアパスワードをセットします。
     * @param value  キーストアパスワード
     */
    public void setKsCPw(String value) {
        if (value == null) {
            setNull("ksCPw",true);
            return;
        }
        // Only the 32-character upper bound is applied here; the 6-character minimum and the match
        // with the confirmation are checked in relatedTLSDtlCheck.
        if (isCheck() && value.length() > LEN_KSCPW) {
            throw new OutOfRangeException(this,"KSCPW");
        }
        setNull("ksCPw",false);
        this.ksCPw = value;
    }
    
    /**
     * キーストアパスワードを返します。
     * @return キーストアパスワード
     */
    public String getKsCPw() {
        if (isNull("ksCPw")) {
            return null;
        } else {
            return ksCPw;
        }
    }
    
    /**
     * キーストアパスワード（入力チェック用）をセットします。
     * @param value  キーストアパスワード（入力チェック用）
     */
    public void setKsCPwCfm(String value) {
        if (value == null) {
            setNull("ksCPwCfm",true);
            return;
        }
        // The confirmation shares LEN_KSCPW and the KSCPW error key with the keystore password.
        if (isCheck() && value.length() > LEN_KSCPW) {
            throw new OutOfRangeException(this,"KSCPW");
        }
        setNull("ksCPwCfm",false);
        this.ksCPwCfm = value;
    }
    
    /**
     * キーストアパスワード（入力チェック用）を返します。
     * @return キーストアパスワード（入力チェック用）
     */
    public String getKsCPwCfm() {
        // Returns null while the flag is set, which relatedTLSDtlCheck treats as "no confirmation
        // entered".
        if (isNull("ksCPwCfm")) {
            return null;
        } else {
            return ksCPwCfm;
        }
    }
}
