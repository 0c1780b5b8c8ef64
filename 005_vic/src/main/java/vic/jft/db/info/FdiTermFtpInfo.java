/*
 * Holds one partner's FTP connection settings on top of the inherited web terminal fields, stored
 * under the table name that getNameSpace returns. Each field is paired with a null flag kept
 * through the inherited setNull and isNull. A setter given null raises the flag and leaves the old
 * value in place, and each getter hides the value while the flag is up. When isCheck is on,
 * setters throw OutOfRangeException for values over a length limit or outside a code list. The
 * code lists are parsed from resource text by getCmpItem when the class loads, and addItems wraps
 * them for the setters and the ByName methods.
 */
package vic.jft.db.info;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * FTP接続情報(共通)(FTP)(Web)ファイル情報を管理するクラスです。<BR>
 * 
 *
 */
public class FdiTermFtpInfo extends FdiTermWebInfo {

  private static final long serialVersionUID = 2656461572592667673L;

  /**
   * 接続方式です。
   */
  public static final FdiInfoItem[] CONMODE = getCmpItem("CONMODE");
  /**
   * Lookup over the CONMODE entries, read by setConMode, setConModeByName and getConModeByName.
   * Like each ...Items field here, it stays null until addItems runs and is null again after
   * removeItems, so those methods need addItems to have run first.
   */
  private FdiInfoItems conModeItems;

  /**
   * 相手OSタイプです。
   */
  public static final FdiInfoItem[] OSTYPE = getCmpItem("OSTYPE");
  private FdiInfoItems osTypeItems;

  /**
   * 転送種別です。
   */
  public static final FdiInfoItem[] SYNMODE = getCmpItem("SYNMODE");
  private FdiInfoItems synModeItems;

  /**
   * 転送形式です。
   */
  public static final FdiInfoItem[] SYNTYPE = getCmpItem("SYNTYPE");
  private FdiInfoItems synTypeItems;

  /**
   * 認証方式です。
   */
  public static final FdiInfoItem[] SECMODE = getCmpItem("SECMODE");
  private FdiInfoItems secModeItems;

  /**
   * セキュリティプロトコル種別です。
   */
  public static final FdiInfoItem[] SECPROT = getCmpItem("SECPROT");
  private FdiInfoItems secProtItems;

  /**
   * データ転送セキュリティレベルです。
   */
  public static final FdiInfoItem[] PROT = getCmpItem("PROT");
  private FdiInfoItems protItems;

  /**
   * 製品作成日GMT(GPKI)です。
   */
  public static final FdiInfoItem[] JDKTSC = getCmpItem("JDKTSC");
  private FdiInfoItems jdkTsCItems;

  /**
   * 証明書作成日GMT(GPKI)です。
   */
  public static final FdiInfoItem[] COMTSC = getCmpItem("COMTSC");
  private FdiInfoItems comTsCItems;

  /**
   * ライセンス開始日GMT(GPKI)です。
   */
  public static final FdiInfoItem[] PARTSC = getCmpItem("PARTSC");
  private FdiInfoItems parTsCItems;

  /**
   * ライセンス終了日GMT(GPKI)です。
   */
  public static final FdiInfoItem[] TIDTSC = getCmpItem("TIDTSC");
  private FdiInfoItems tidTsCItems;

  /**
   * 更新権限です。
   */
  public static final FdiInfoItem[] KSC = getCmpItem("KSC");
  private FdiInfoItems ksCItems;

  /**
   * リソースファイル名
   */
  private static final String PROBN =
      "vic.jft.resource.db.listItem.TermFtpInfoListItem";

  /**
   * IPアドレスです
   */
  public String ipAdr;

  /**
   * バックアップIPアドレスです
   */
  public String ipAdr2;

  /**
   * UserIDです
   */
  public String userId;

  /**
   * パスワードです
   */
  public String passwd;

  /**
   * 相手ホームディレクトリです
   */
  public String rhomedir;

  /**
   * 接続方式です
   */
  public String conmode;

  /**
   * 相手OSタイプです
   */
  public String ostype;

  /**
   * 転送種別です
   */
  public String synmode;

  /**
   * 転送形式です
   */
  public String syntype;

  /**
   * 転送ディレクトリです
   */
  public String syndir;

  /**
   * 転送ファイル名(ワイルドカード)です
   */
  public String synflnm;

  /**
   * 送信ファイル名です
   */
  public String synsflnm;

  /**
   * 受信ファイル名です
   */
  public String synrflnm;

  /**
   * 転送ファイル数制限です
   */
  public int synfllmt;

  /**
   * 認証方式です。
   */
  public String secMode;

  /**
   * セキュリティプロトコル種別です。
   */
  public String secProt;

  /**
   * セキュリティバッファーサイズです。
   */
  public long pbsz;

  /**
   * データ転送セキュリティレベルです。
   */
  public String prot;

  /**
   * 製品作成日GMT(GPKI)です。
   */
  public String jdkTsC;

  /**
   * 証明書作成日GMT(GPKI)です。
   */
  public String comTsC;

  /**
   * ライセンス開始日GMT(GPKI)です。
   */
  public String parTsC;

  /**
   * ライセンス終了日GMT(GPKI)です。
   */
  public String tidTsC;

  /**
   * 更新権限(GPKI)です。
   */
  public String ksC;

  /**
   * 更新権限パスワード(GPKI)です。
   */
  public String ksCPw;

  /**
   * ユーザーIDのフィールド長です。
   */
  public static final int LEN_USERID = 16;

  /**
   * パスワードのフィールド長です。
   */
  public static final int LEN_PASSWD = 16;

  /**
   * 相手ホームディレクトリのフィールド長です。
   */
  public static final int LEN_RHOMEDIR = 128;

  /**
   * 転送ディレクトリのフィールド長です。
   */
  public static final int LEN_SYNDIR = 192;

  /**
   * 転送ファイル名のフィールド長です。
   */
  public static final int LEN_SYNFLNM = 32;

  /**
   * 送信ファイル名のフィールド長です。
   */
  public static final int LEN_SYNSFLNM = 36;

  /**
   * 受信ファイル名のフィールド長です。
   */
  public static final int LEN_SYNRFLNM = 36;

  /**
   * セキュリティバッファーサイズのフィールド長です。
   */
  public static final int LEN_PBSZ = 10;

  /**
   * 更新権限パスワードのフィールド長です。
   */
  public static final int LEN_KSCPW = 32;

  /**
   * デフォルトコンストラクターです。
   */
  public FdiTermFtpInfo() {
    super();
    initialize();
  }

  /**
   * ＩＰアドレスをセットします。
   * @param ip セットするＩＰアドレス
   */
  public void setIpAdr(String ip) throws OutOfRangeException {

    // A null argument only raises the null flag. ipAdr keeps its earlier value, but getIpAdr
    // returns null while the flag is up.
    if (ip == null) {
      setNull("ipAdr", true);
      return;
    }

    // The 64 limit counts UTF-16 chars, and an empty string passes. With isCheck off, a value of
    // any length is stored.
    if (isCheck() && ip.length() > 64) {
      throw new OutOfRangeException(this, "IPADR");
    }

    setNull("ipAdr", false);
    ipAdr = ip;
  }

  /**
   * ＩＰアドレスを取得します。
   * @return セットされたＩＰアドレス
   */
  public String getIpAdr() {

    // The null flag is tested, not the field, so a value left behind by a null set is never
    // returned.
    if (isNull("ipAdr")) {
      return null;
    }

    return ipAdr;
  }

  /**
   * ＩＰアドレスをセットします。
   * @param ip セットするＩＰアドレス
   */
  public void setIpAdr2(String ip) throws OutOfRangeException {

    if (ip == null) {
      setNull("ipAdr2", true);
      return;
    }

    // Same rules and 64-char limit as setIpAdr, but the error names IPADR2.
    if (isCheck() && ip.length() > 64) {
      throw new OutOfRangeException(this, "IPADR2");
    }

    setNull("ipAdr2", false);
    ipAdr2 = ip;
  }

  /**
   * ＩＰアドレスを取得します。
   * @return セットされたＩＰアドレス
   */
  public String getIpAdr2() {

    if (isNull("ipAdr2")) {
      return null;
    }

    return ipAdr2;
  }

  /**
   * UserIDをセットします。
   * @param id セット UserID
   */
  public void setUserId(String id) {

    if (id == null) {
      setNull("userId", true);
      return;
    }

    // Unlike setPassword, this rejects an empty user ID as well as one over LEN_USERID (16) chars.
    // With checking on, both "" and a 17-char ID throw.
    if (isCheck() && (id.length() > LEN_USERID || id.length() == 0)) {
      throw new OutOfRangeException(this, "USERID");
    }

    setNull("userId", false);
    userId = id;
  }

  /**
   * UserIDを取得します。
   * @return UserID
   */
  public String getUserId() {

    if (isNull("userId")) {
      return null;
    }

    return userId;
  }

  /**
   * パスワードをセットします。
   * @param passwd セットするパスワード
   */
  public void setPassword(String passwd) throws OutOfRangeException {

    if (passwd == null) {
      setNull("passwd", true);
      return;
    }

    // An empty password is accepted.
    if (isCheck() && passwd.length() > LEN_PASSWD) {
      throw new OutOfRangeException(this, "PASSWD");
    }

    setNull("passwd", false);
    this.passwd = passwd;
  }

  /**
   * パスワードを取得します。
   * @return セットされたパスワード
   */
  public String getPassword() {

    if (isNull("passwd")) {
      return null;
    }

    return passwd;
  }

  /**
   * ホームディレクトリ名をセットします
   * @param dir ホームディレクトリ名
   */
  @Override
  public void setHomeDir(String dir) throws OutOfRangeException {

    // Overrides the inherited setter but writes the inherited homeDir field and its null flag,
    // using this class's 128-byte limit and the HOMEDIR error key.
    if (dir == null) {
      setNull("homeDir", true);
      return;
    }

    if (isCheck()) {
      try {
        // Length is counted in Shift_JIS bytes, not chars, so double-byte characters count twice.
        // 64 kanji make 128 bytes and fit; 65 make 130 and fail.
        if (dir.getBytes("SJIS").length > LEN_RHOMEDIR) {
          throw new Exception("");
        }
      } catch (Exception e) {
        throw new OutOfRangeException(this, "HOMEDIR");
      }
    }

    setNull("homeDir", false);
    homeDir = dir;
  }

  /**
   * 相手ホームディレクトリ名をセットします
   * @param dir 相手ホームディレクトリ名
   */
  public void setRhomeDir(String dir) throws OutOfRangeException {

    if (dir == null) {
      setNull("rhomedir", true);
      return;
    }

    if (isCheck()) {
      try {
        // Same Shift_JIS byte count and LEN_RHOMEDIR (128) limit as setHomeDir, reported as
        // RHOMEDIR.
        if (dir.getBytes("SJIS").length > LEN_RHOMEDIR) {
          throw new Exception("");
        }
      } catch (Exception e) {
        throw new OutOfRangeException(this, "RHOMEDIR");
      }
    }

    setNull("rhomedir", false);
    rhomedir = dir;
  }

  /**
   * 相手ホームディレクトリ名を取得します
   * @return 相手ホームディレクトリ名
   */
  public String getRhomeDir() {

    if (isNull("rhomedir")) {
      return null;
    }
    return rhomedir;
  }

  /**
   * 接続種別をセットします。
   * @param status 接続種別名
   */
  public void setConMode(String status) throws OutOfRangeException {

    if (status == null) {
      setNull("conmode", true);
      return;
    }

    // The value must be one of the codes parsed from CONMODE. The check reads conModeItems, which
    // addItems fills.
    if (isCheck() && !conModeItems.isStringCode(status)) {
      throw new OutOfRangeException(this, "CONMODE");
    }

    setNull("conmode", false);
    conmode = status;
  }

  /**
   * 接続種別を取得します。
   * @return 接続種別名
   */
  public String getConMode() {

    if (isNull("conmode")) {
      return null;
    }

    return conmode;
  }

  /**
   * 接続種別をセットします。
   * @param name 接続種別
   */
  public void setConModeByName(String name) throws OutOfRangeException {
    // The display name is turned into its code first, so the code check and the null flag are both
    // handled by setConMode.
    setConMode(conModeItems.getStringCode(name));
  }

  /**
   * 接続種別を取得します。
   * @return 接続種別名
   */
  public String getConModeByName() {

    if (isNull("conmode")) {
      return null;
    }

    // Maps the stored code back to its display text through the same lookup used when setting by
    // name.
    return conModeItems.getStringMessage(conmode);
  }

  /**
   * 相手OSタイプをセットします。
   * @param status 相手OSタイプ
   */
  public void setOsType(String status) throws OutOfRangeException {
    /* 相手OSタイプ */
    if (status == null) {
      setNull("ostype", true);
      return;
    }

    // Same code-list check as setConMode, here against the OSTYPE entries.
    if (isCheck() && !osTypeItems.isStringCode(status)) {
      throw new OutOfRangeException(this, "OSTYPE");
    }

    setNull("ostype", false);
    ostype = status;
  }

  /**
   * 相手OSタイプを取得します。
   * @return 相手OSタイプ
   */
  public String getOsType() {

    if (isNull("ostype")) {
      return null;
    }

    return ostype;
  }

  /**
   * 相手OSタイプをセットします。
   * @param name 相手OSタイプをセットします。
   */
  public void setOsTypeByName(String name) throws OutOfRangeException {
    // Name-to-code conversion through osTypeItems, then the normal setOsType checks.
    setOsType(osTypeItems.getStringCode(name));
  }

  /**
   * 相手OSタイプを取得します。
   * @return 相手OSタイプ
   */
  public String getOsTypeByName() {

    if (isNull("ostype")) {
      return null;
    }

    return osTypeItems.getStringMessage(ostype);
  }

  /**
   * 転送種別をセットします。
   * @param status 転送種別
   */
  public void setSynMode(String status) throws OutOfRangeException {

    if (status == null) {
      setNull("synmode", true);
      return;
    }

    // Checked against the SYNMODE codes held in synModeItems.
    if (isCheck() && !synModeItems.isStringCode(status)) {
      throw new OutOfRangeException(this, "SYNMODE");
    }

    setNull("synmode", false);
    synmode = status;
  }

  /**
   * 転送種別を取得します。
   * @return 転送種別
   */
  public String getSynMode() {

    if (isNull("synmode")) {
      return null;
    }

    return synmode;
  }

  /**
   * 転送種別をセットします。
   * @param name 転送種別をセットします。
   */
  public void setSynModeByName(String name) throws OutOfRangeException {
    setSynMode(synModeItems.getStringCode(name));
  }

  /**
   * 転送種別を取得します。
   * @return 転送種別
   */
  public String getSynModeByName() {

    if (isNull("synmode")) {
      return null;
    }

    return synModeItems.getStringMessage(synmode);
  }

  /**
   * 転送形式をセットします。
   * @param status 転送形式
   */
  public void setSynType(String status) throws OutOfRangeException {

    if (status == null) {
      setNull("syntype", true);
      return;
    }

    // Checked against the SYNTYPE codes held in synTypeItems.
    if (isCheck() && !synTypeItems.isStringCode(status)) {
      throw new OutOfRangeException(this, "SYNTYPE");
    }

    setNull("syntype", false);
    syntype = status;
  }

  /**
   * 転送形式を取得します。
   * @return 転送形式
   */
  public String getSynType() {

    if (isNull("syntype")) {
      return null;
    }

    return syntype;
  }

  /**
   * 転送形式をセットします。
   * @param name 転送形式をセットします。
   */
  public void setSynTypeByName(String name) throws OutOfRangeException {
    setSynType(synTypeItems.getStringCode(name));
  }

  /**
   * 転送形式を取得します。
   * @return 転送形式
   */
  public String getSynTypeByName() {

    if (isNull("syntype")) {
      return null;
    }

    return synTypeItems.getStringMessage(syntype);
  }

  /**
   * 転送ディレクトリをセットします。
   * @param dir 転送ディレクトリ
   */
  public void setSynDir(String dir) throws OutOfRangeException {

    if (dir == null) {
      setNull("syndir", true);
      return;
    }

    // LEN_SYNDIR (192) is a char count here, unlike the Shift_JIS byte count used for the home
    // directories.
    if (isCheck() && dir.length() > LEN_SYNDIR) {
      throw new OutOfRangeException(this, "SYNDIR");
    }

    setNull("syndir", false);
    syndir = dir;
  }

  /**
   * 転送ディレクトリを取得します。
   * @return 転送ディレクトリ
   */
  public String getSynDir() {

    if (isNull("syndir")) {
      return null;
    }

    return syndir;
  }

  /**
   * 転送ファイル名をセットします。
   * @param name 転送ファイル名
   */
  public void setSynFlNm(String name) throws OutOfRangeException {

    if (name == null) {
      setNull("synflnm", true);
      return;
    }

    // Only the length is checked, up to LEN_SYNFLNM (32) chars; the content of the name is stored
    // as given.
    if (isCheck() && name.length() > LEN_SYNFLNM) {
      throw new OutOfRangeException(this, "SYNFLNM");
    }

    setNull("synflnm", false);
    synflnm = name;
  }

  /**
   * 転送ファイル名を取得します。
   * @return 転送ファイル名
   */
  public String getSynFlNm() {

    if (isNull("synflnm")) {
      return null;
    }

    return synflnm;
  }

  /**
   * 送信ファイル名をセットします。
   * @param name 送信ファイル名
   */
  public void setSynSFlNm(String name) throws OutOfRangeException {

    if (name == null) {
      setNull("synsflnm", true);
      return;
    }

    // The send and receive file names share the same 36-char limit.
    if (isCheck() && name.length() > LEN_SYNSFLNM) {
      throw new OutOfRangeException(this, "SYNSFLNM");
    }

    setNull("synsflnm", false);
    synsflnm = name;
  }

  /**
   * 送信ファイル名を取得します。
   * @return 送信ファイル名
   */
  public String getSynSFlNm() {

    if (isNull("synsflnm")) {
      return null;
    }

    return synsflnm;
  }

  /**
   * 受信ファイル名をセットします。
   * @param name 受信ファイル名
   */
  public void setSynRFlNm(String name) throws OutOfRangeException {

    if (name == null) {
      setNull("synrflnm", true);
      return;
    }
    if (isCheck() && name.length() > LEN_SYNRFLNM) {
      throw new OutOfRangeException(this, "SYNRFLNM");
    }

    setNull("synrflnm", false);
    synrflnm = name;
  }

  /**
   * 受信ファイル名を取得します。
   * @return 受信ファイル名
   */
  public String getSynRFlNm() {

    if (isNull("synrflnm")) {
      return null;
    }

    return synrflnm;
  }

  /**
   * 転送ファイル数制限をセットします。
   * @param lmt 転送ファイル数制限
   */
  public void setSynFlLmt(int lmt) throws OutOfRangeException {

    // The allowed range is 0 to 9999 inclusive: 9999 is stored, while 10000 or -1 throws. An int
    // has no null form, so every accepted call clears the null flag.
    if (isCheck() && (lmt < 0 || lmt >= 10000)) {
      throw new OutOfRangeException(this, "SYNFLLMT");
    }
    setNull("synfllmt", false);
    synfllmt = lmt;
  }

  /**
   * 転送ファイル数制限を取得します。
   * @return 転送ファイル数制限
   */
  public int getSynFlLmt() {
    // Returns 0 while the null flag is up, so callers cannot tell a missing limit from a stored 0.
    if (isNull("synfllmt")) {
      return 0;
    }
    return synfllmt;
  }

  /**
   * リスト項目を追加します。
   */
  public void addItems() {
    // The parent's lists are built first. Each wrapper here is then made from the static array
    // that was parsed when the class loaded.
    super.addItems();

    conModeItems = new FdiInfoItems(CONMODE);
    osTypeItems = new FdiInfoItems(OSTYPE);
    synModeItems = new FdiInfoItems(SYNMODE);
    synTypeItems = new FdiInfoItems(SYNTYPE);
    secModeItems = new FdiInfoItems(SECMODE);
    secProtItems = new FdiInfoItems(SECPROT);
    protItems = new FdiInfoItems(PROT);
    jdkTsCItems = new FdiInfoItems(JDKTSC);
    comTsCItems = new FdiInfoItems(COMTSC);
    parTsCItems = new FdiInfoItems(PARTSC);
    tidTsCItems = new FdiInfoItems(TIDTSC);
    ksCItems = new FdiInfoItems(KSC);
  }

  /**
   * リスト項目を削除します。
   */
  public void removeItems() {
    super.removeItems();

    // Clearing the wrappers leaves the static arrays intact, so a later addItems can rebuild the
    // same lists.
    conModeItems = null;
    osTypeItems = null;
    synModeItems = null;
    synTypeItems = null;
    secModeItems = null;
    secProtItems = null;
    protItems = null;
    jdkTsCItems = null;
    comTsCItems = null;
    parTsCItems = null;
    tidTsCItems = null;
    ksCItems = null;
  }

  /**
   * Runs during class initialization, once for each static code-list field. Any exception here
   * therefore stops the class from loading.
   */
  private static FdiInfoItem[] getCmpItem(String comp) {

    Vector<FdiInfoItem> v = new Vector<FdiInfoItem>();
    // Reads key comp from the db.listItem.TermFtpInfoListItem resource and splits it on commas.
    // The element before the first comma is skipped by the loop below.
    String value = FrRes.getValue("db.listItem.TermFtpInfoListItem", comp);
    String[] strArray = value.split(",");

    // 先頭要素を除き、「コード:名称」の組を取り出します
    for (int i = 1; i < strArray.length; i++) {
      // indexOf > 0 keeps only elements with a colon after at least one char. For the text
      // "h,A:Alpha,B,:x", only A/Alpha is kept: "B" has no colon and ":x" starts with one.
      if (strArray[i].indexOf(":") > 0) {
        // item[0] becomes the code and item[1] the name. Any text after a second colon is dropped.
        String[] item = strArray[i].split(":");
        v.add(new FdiInfoItem(item[0], item[1]));
      }
    }

    // The array keeps the order of the entries in the resource text.
    return v.toArray(new FdiInfoItem[0]);
  }

  public static String getConstantValue(String key)
      throws InvalidResourceException {
    // Looks up key in the resource named by PROBN through the inherited two-argument
    // getConstantValue.
    return getConstantValue(PROBN, key);
  }

  /**
   * テーブル名を取得します。
   * @return テーブル名
   */
  @Override
  public String getNameSpace() {
    // Fixed table name for this record type.
    return "FdJFTTermFtpTable";
  }

  /**
   * 認証方式を取得します。
   * @return 認証方式
   */
  public String getSecMode() {
    if (isNull("secMode")) {
      return null;
    }
    return secMode;
  }

  /**
   * 認証方式をセットします。
   * @param value 認証方式
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setSecMode(String value) {

    if (value == null) {
      setNull("secMode", true);
      return;
    }

    // Same code-list check as the other modes. secModeItems must already have been built by
    // addItems.
    if (isCheck() && !secModeItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "SECMODE");
    }

    setNull("secMode", false);
    secMode = value;
  }

  /**
   * 認証方式名を取得します。
   * @return 認証方式名
   */
  public String getSecModeByName() {
    if (isNull("secMode")) {
      return null;
    }
    return secModeItems.getStringMessage(secMode);
  }

  /**
   * 認証方式をセットします。
   * @param name 認証方式
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setSecModeByName(String name) throws OutOfRangeException {
    setSecMode(secModeItems.getStringCode(name));
  }

  /**
   * セキュリティプロトコル種別を取得します。
   * @return セキュリティプロトコル種別
   */
  public String getSecProt() {
    if (isNull("secProt")) {
      return null;
    }
    return secProt;
  }

  /**
   * セキュリティプロトコル種別をセットします。
   * @param value セキュリティプロトコル種別
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setSecProt(String value) {

    if (value == null) {
      setNull("secProt", true);
      return;
    }

    // Checked against the SECPROT codes in secProtItems.
    if (isCheck() && !secProtItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "SECPROT");
    }

    setNull("secProt", false);
    secProt = value;
  }

  /**
   * セキュリティプロトコル種別名を取得します。
   * @return セキュリティプロトコル種別名
   */
  public String getSecProtByName() {
    if (isNull("secProt")) {
      return null;
    }
    return secProtItems.getStringMessage(secProt);
  }

  /**
   * セキュリティプロトコル種別をセットします。
   * @param name セキュリティプロトコル種別
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setSecProtByName(String name) throws OutOfRangeException {
    setSecProt(secProtItems.getStringCode(name));
  }

  /**
   * セキュリティバッファーサイズを取得します。
   * @return セキュリティバッファーサイズ
   */
  public long getPbsz() {
    // Returns 0 while unset, the same convention as getSynFlLmt.
    if (isNull("pbsz")) {
      return 0;
    }
    return pbsz;
  }

  /**
   * セキュリティバッファーサイズをセットします。
   * @param value セキュリティバッファーサイズ
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setPbsz(long value) {

    // The upper bound 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, and negative
    // values also fail. This needs a long, since an int cannot hold it.
    if (isCheck() && (value < 0 || value > 4294967295L)) {
      throw new OutOfRangeException(this, "PBSZ");
    }

    // Every accepted value clears the null flag, because a primitive long cannot be passed as
    // null.
    setNull("pbsz", false);
    pbsz = value;
  }

  /**
   * データ転送セキュリティレベルを取得します。
   * @return データ転送セキュリティレベル
   */
  public String getProt() {
    if (isNull("prot")) {
      return null;
    }
    return prot;
  }

  /**
   * データ転送セキュリティレベルをセットします。
   * @param value データ転送セキュリティレベル
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setProt(String value) {

    if (value == null) {
      setNull("prot", true);
      return;
    }

    // Checked against the PROT codes in protItems.
    if (isCheck() && !protItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "PROT");
    }

    setNull("prot", false);
    prot = value;
  }

  /**
   * データ転送セキュリティレベル名を取得します。
   * @return データ転送セキュリティレベル名
   */
  public String getProtByName() {
    if (isNull("prot")) {
      return null;
    }
    return protItems.getStringMessage(prot);
  }

  /**
   * データ転送セキュリティレベルをセットします。
   * @param name データ転送セキュリティレベル
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setProtByName(String name) throws OutOfRangeException {
    setProt(protItems.getStringCode(name));
  }

  /**
   * 製品作成日GMT(GPKI)を取得します。
   * @return 製品作成日GMT(GPKI)
   */
  public String getJdkTsC() {
    if (isNull("jdkTsC")) {
      return null;
    }
    return jdkTsC;
  }

  /**
   * 製品作成日GMT(GPKI)をセットします。
   * @param value 製品作成日GMT(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setJdkTsC(String value) {

    if (value == null) {
      setNull("jdkTsC", true);
      return;
    }

    // Although the field holds a GMT date, the value is accepted only if jdkTsCItems lists it as a
    // code. The other three date setters and setKsC follow the same rule.
    if (isCheck() && !jdkTsCItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "JDKTSC");
    }

    setNull("jdkTsC", false);
    jdkTsC = value;
  }

  /**
   * 証明書作成日GMT(GPKI)を取得します。
   * @return 証明書作成日GMT(GPKI)
   */
  public String getComTsC() {
    if (isNull("comTsC")) {
      return null;
    }
    return comTsC;
  }

  /**
   * 証明書作成日GMT(GPKI)をセットします。
   * @param value 証明書作成日GMT(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setComTsC(String value) {

    if (value == null) {
      setNull("comTsC", true);
      return;
    }

    if (isCheck() && !comTsCItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "COMTSC");
    }

    setNull("comTsC", false);
    comTsC = value;
  }

  /**
   * ライセンス開始日GMT(GPKI)を取得します。
   * @return ライセンス開始日GMT(GPKI)
   */
  public String getParTsC() {
    if (isNull("parTsC")) {
      return null;
    }
    return parTsC;
  }

  /**
   * ライセンス開始日GMT(GPKI)をセットします。
   * @param value ライセンス開始日GMT(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setParTsC(String value) {

    if (value == null) {
      setNull("parTsC", true);
      return;
    }

    if (isCheck() && !parTsCItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "PARTSC");
    }

    setNull("parTsC", false);
    parTsC = value;
  }

  /**
   * ライセンス終了日GMT(GPKI)を取得します。
   * @return ライセンス終了日GMT(GPKI)
   */
  public String getTidTsC() {
    if (isNull("tidTsC")) {
      return null;
    }
    return tidTsC;
  }

  /**
   * ライセンス終了日GMT(GPKI)をセットします。
   * @param value ライセンス終了日GMT(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setTidTsC(String value) {

    if (value == null) {
      setNull("tidTsC", true);
      return;
    }

    if (isCheck() && !tidTsCItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "TIDTSC");
    }

    setNull("tidTsC", false);
    tidTsC = value;
  }

  /**
   * 更新権限(GPKI)を取得します。
   * @return 更新権限(GPKI)
   */
  public String getKsC() {
    if (isNull("ksC")) {
      return null;
    }
    return ksC;
  }

  /**
   * 更新権限(GPKI)をセットします。
   * @param value 更新権限(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setKsC(String value) {

    if (value == null) {
      setNull("ksC", true);
      return;
    }

    if (isCheck() && !ksCItems.isStringCode(value)) {
      throw new OutOfRangeException(this, "KSC");
    }

    setNull("ksC", false);
    ksC = value;
  }

  /**
   * 更新権限名(GPKI)を取得します。
   * @return 更新権限名(GPKI)
   */
  public String getksCByName() {
    if (isNull("ksC")) {
      return null;
    }
    // Maps the stored KSC code to its display text through ksCItems.
    return ksCItems.getStringMessage(ksC);
  }

  /**
   * 更新権限(GPKI)をセットします。
   * @param name 更新権限(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setksCByName(String name) throws OutOfRangeException {
    // The name is converted to a code first, so setKsC applies the usual code check.
    setKsC(ksCItems.getStringCode(name));
  }

  /**
   * 更新権限パスワード(GPKI)を取得します。
   * @return 更新権限パスワード(GPKI)
   */
  public String getKsCPw() {
    if (isNull("ksCPw")) {
      return null;
    }
    return ksCPw;
  }

  /**
   * 更新権限パスワード(GPKI)をセットします。
   * @param value 更新権限パスワード(GPKI)
   * @throws OutOfRangeException OutOfRangExceptionです。
   */
  public void setKsCPw(String value) {

    if (value == null) {
      setNull("ksCPw", true);
      return;
    }

    // As with the FTP password, an empty value passes; only lengths over LEN_KSCPW (32) chars are
    // rejected.
    if (isCheck() && value.length() > LEN_KSCPW) {
      throw new OutOfRangeException(this, "KSCPW");
    }

    setNull("ksCPw", false);
    ksCPw = value;
  }
}
