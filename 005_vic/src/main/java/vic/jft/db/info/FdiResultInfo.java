package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * ファイルログテーブル情報Beanクラス。
 */
public class FdiResultInfo extends FdiFileKeyInfo {
  private static final long serialVersionUID = 4586508808682499120L;

  /**
   * ファイル区分：旧分割前ファイル″XX″
   */
  public static final String OLD_FILE = "XX";
  /**
   * ファイル区分：個別ファイル″HK″
   */
  public static final String KOBETSU_FILE = "HK";
  /**
   * ファイル区分：同報ファイル″HF″
   */
  public static final String DOUHO_FILE = "HF";
  /**
   * ファイル区分：同報セッションファイル″HD″
   */
  public static final String DOUHO_SESSION = "HD";
  /**
   * ファイル区分：物理マージファイル″HM″
   */
  public static final String PHYS_MERGE_FILE = "HM";
  /**
   * ファイル区分：論理マージセッションファイル″HL″
   */
  public static final String LOGI_MERGE_SESSION = "HL";
  /**
   * ファイル区分：組込ファイル″SJ″
   */
  public static final String CENTER_FILE = "SJ";
  /**
   * ファイル区分：通信セッションファイル″SC″
   */
  public static final String CENTER_SESSION = "SC";
  /**
   * ファイル区分：端末セッションファイル″ST″
   */
  public static final String TERM_SESSION = "ST";

  /**
   * ファイル区分：旧分割前ファイル″OLD_FILE″
   */
  public static final String STR_OLD_FILE = "OLD_FILE";
  /**
   * ファイル区分：個別ファイル″KOBETSU_FILE″
   */
  public static final String STR_KOBETSU_FILE = "KOBETSU_FILE";
  /**
   * ファイル区分：同報ファイル″DOUHO_FILE″
   */
  public static final String STR_DOUHO_FILE = "DOUHO_FILE";
  /**
   * ファイル区分：同報セッションファイル″DOUHO_SESSION″
   */
  public static final String STR_DOUHO_SESSION = "DOUHO_SESSION";
  /**
   * ファイル区分：物理マージファイル″PHYS_MERGE_FILE″
   */
  public static final String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
  /**
   * ファイル区分：論理マージセッションファイル″LOGI_MERGE_SESSION″
   */
  public static final String STR_LOGI_MERGE_SESSION = "LOGI_MERGE_SESSION";
  /**
   * ファイル区分：組込ファイル″CENTER_FILE″
   */
  public static final String STR_CENTER_FILE = "CENTER_FILE";
  /**
   * ファイル区分：通信セッションファイル″CENTER_SESSION″
   */
  public static final String STR_CENTER_SESSION = "CENTER_SESSION";
  /**
   * ファイル区分：端末セッションファイル″TERM_SESSION″
   */
  public static final String STR_TERM_SESSION = "TERM_SESSION";

  /** ファイル区分コード・メッセージ項目 */
  public static final FdiInfoItem[] FLKBN = FdiFileMngInfo.FLKBN;

  /** ファイル区分コード・メッセージ項目 */
  private FdiInfoItems flKbnItems;
  /** 転送区分：受信″S″ */
  public static final String RECEIVE = "S";
  /** 転送区分 */
  public static final String SEND = "H";
  /** 転送区分 */
  public static final String REGISTER = "T";
  /** 転送区分：受信″RECEIVE″ */
  public static final String STR_RECEIVE = "RECEIVE";
  /** 転送区分 */
  public static final String STR_SEND = "SEND";
  /** 転送区分 */
  public static final String STR_REGISTER = "REGISTER";

  /** 転送区分コード・メッセージ項目 */
  public static final FdiInfoItem[] SHGMKBN = FdiFileMngInfo.SHGMKBN;

  /** 転送区分コード・メッセージ項目 */
  private FdiInfoItems shGmKbnItems;
  /**
   * ファイルステータス：完了が″10″
   */
  public static final String FINISH = "10";
  /**
   * ファイルステータス：展開中″15″
   */
  public static final String EXPANDING = "15";
  /**
   * ファイルステータス：展開完了″20″
   */
  public static final String FINISH_EXPAND = "20";
  /**
   * ファイルステータス：待ち″30″
   */
  public static final String WAIT = "30";
  /**
   * ファイルステータス：待ち開始″40″
   */
  public static final String WAIT_START = "40";
  /**
   * ファイルステータス：マージ完了″50″
   */
  public static final String FINISH_MERGE = "50";
  /**
   * ファイルステータス：送信完了″60″
   */
  public static final String FINISH_SEND = "60";
  /**
   * ファイルステータス：受信完了″70″
   */
  public static final String FINISH_RECEIVE = "70";
  /**
   * ファイルステータス：完了が″FINISH″
   */
  public static final String STR_FINISH = "FINISH";
  /**
   * ファイルステータス：展開中″EXPANDING″
   */
  public static final String STR_EXPANDING = "EXPANDING";
  /**
   * ファイルステータス：展開完了″FINISH_EXPAND″
   */
  public static final String STR_FINISH_EXPAND = "FINISH_EXPAND";
  /**
   * ファイルステータス：待ち″WAIT″
   */
  public static final String STR_WAIT = "WAIT";
  /**
   * ファイルステータス：待ち開始″WAIT_START″
   */
  public static final String STR_WAIT_START = "WAIT_START";
  /**
   * ファイルステータス：マージ完了″FINISH_MERGE″
   */
  public static final String STR_FINISH_MERGE = "FINISH_MERGE";
  /**
   * ファイルステータス：送信完了″FINISH_SEND″
   */
  public static final String STR_FINISH_SEND = "FINISH_SEND";
  /**
   * ファイルステータス：受信完了″FINISH_RECEIVE″
   */
  public static final String STR_FINISH_RECEIVE = "FINISH_RECEIVE";

  /** ファイルステータス */
  public static final FdiInfoItem[] FLSTS = { new FdiInfoItem(FINISH, STR_FINISH),
      new FdiInfoItem(EXPANDING, STR_EXPANDING), new FdiInfoItem(FINISH_EXPAND, STR_FINISH_EXPAND),
      new FdiInfoItem(WAIT, STR_WAIT), new FdiInfoItem(WAIT_START, STR_WAIT_START),
      new FdiInfoItem(FINISH_MERGE, STR_FINISH_MERGE), new FdiInfoItem(FINISH_SEND, STR_FINISH_SEND),
      new FdiInfoItem(FINISH_RECEIVE, STR_FINISH_RECEIVE) };

  /** ファイルステータス */
  private FdiInfoItems flStsItems;
  /**
   * データステータス：通常″1″
   */
  public static final String NORMAL = "1";
  /**
   * データステータス：保留″2″
   */
  public static final String HOLD = "2";
  /**
   * データステータス：削除″3″
   */
  public static final String DELETE = "3";
  /**
   * データステータス：通常″NORMAL″
   */
  public static final String STR_NORMAL = "NORMAL";
  /**
   * データステータス：保留″HOLD″
   */
  public static final String STR_HOLD = "HOLD";
  /**
   * データステータス：削除″DELETE″
   */
  public static final String STR_DELETE = "DELETE";

  /** データステータスコード・メッセージ項目 */
  public static final FdiInfoItem[] HDSTS = FdiFileMngInfo.HDSTS;

  /** データステータスコード・メッセージ項目 */
  private FdiInfoItems hdStsItems;

  /** 送信優先 */
  public static final byte NORMAL_NORMAL = 11;
  /** 送信優先 */
  public static final byte NORMAL_MIDDLE = 12;
  /** 送信優先 */
  public static final byte NORMAL_EXPRESS = 13;
  /** 送信優先 */
  public static final byte MIDDLE_NORMAL = 21;
  /** 送信優先 */
  public static final byte MIDDLE_MIDDLE = 22;
  /** 送信優先 */
  public static final byte MIDDLE_EXPRESS = 23;
  /** 送信優先 */
  public static final byte EXPRESS_NORMAL = 31;
  /** 送信優先 */
  public static final byte EXPRESS_MIDDLE = 32;
  /** 送信優先 */
  public static final byte EXPRESS_EXPRESS = 33;
  /** 起動区分 */
  public static final String TERMINAL = "T";
  /** 起動区分 */
  public static final String CENTER = "C";
  /** 起動区分：端末からの起動″T″ */
  public static final String STR_TERMINAL = "TERMINAL";
  /** 起動区分：センタからの起動″C″ */
  public static final String STR_CENTER = "CENTER";

  /** 起動区分コード・メッセージ項目 */
  public static final FdiInfoItem[] STRDRCKBN = FdiFileMngInfo.STRDRCKBN;

  /** 起動区分コード・メッセージ項目 */
  private FdiInfoItems strDrcKbnItems;
  /** FL保護不可″0″ */
  public static final String NOT_PROTECT = "0";
  /** FL保護可　″1″ */
  public static final String PROTECT = "1";
  /** FL保護不可 */
  public static final String STR_NOT_PROTECT = "NOT_PROTECT";
  /** FL保護可 */
  public static final String STR_PROTECT = "PROTECT";

  /** FLコード・メッセージ項目 */
  public static final FdiInfoItem[] FLPRTKBN = FdiFileMngInfo.FLPRTKBN;

  /** FLコード・メッセージ項目 */
  private FdiInfoItems flPrtKbnItems;

  /** レングス UPDCNT */
  public static final int LEN_UPDCNT = 8;
  /** レングス REGHM */
  public static final int LEN_REGHM = 4;
  /** レングス GMID */
  public static final int LEN_GMID = 12;
  /** レングス SVYMDH */
  public static final int LEN_SVYMDH = 10;
  /** レングス STRYMDHM */
  public static final int LEN_STRYMDHM = 12;
  /** レングス STRPRRT */
  public static final int LEN_STRPRRT = 2;
  /** レングス PHSFLNM */
  public static final int LEN_PHSFLNM = 256;
  /** レングス STRYMDHMS */
  public static final int LEN_STRYMDHMS = 14;
  /** レングス ENDYMDHMS */
  public static final int LEN_ENDYMDHMS = 14;
  /** レングス GMYMD */
  public static final int LEN_GMYMD = 8;
  /** レングス SMNO */
  public static final int LEN_SMNO = 2;
  /** レングス STERMID */
  public static final int LEN_STERMID = 12;
  /** レングス SUNYOID */
  public static final int LEN_SUNYOID = 12;
  /** レングス SREGYMD */
  public static final int LEN_SREGYMD = 8;
  /** レングス SLOADNO */
  public static final int LEN_SLOADNO = 8;

  /**
   * 構築。
   */
  public FdiResultInfo() {
    // The code-table lookups start out null and are filled only by addItems.
    initialize();
  }
  // UPDCNT 更新回数
  public int updCnt;
  // FLKBN ファイル区分
  public String flKbn= null;
  // REGHM 処理時間
  public String regHm= null;
  // GMID プロダクトＩＤ
  public String gmId= null;
  // SHGMKBN 転送区分
  public String shGmKbn= null;
  // FLSTS ファイルステータス
  public String flSts= null;
  // HDSTS データステータス
  public String hdSts= null;
  // SVYMDH 作成年月日
  public String svYmdh= null;
  // STRYMDHM 送信予約年月日
  public String strYmdhm= null;
  // STRPRRT 送信優先
  public byte strPrrt;
  // STRDRCKBN 起動区分
  public String strDrcKbn= null;
  // PHSFLNM 物理名
  public String phsFlNm= null;
  // FLPRTKBN ＦＬ保護
  public String flPrtKbn= null;
  // STRYMDHMS 転送開始年月日時間
  public String strYmdhms= null;
  // ENDYMDHMS 転送終了年月日時間
  public String endYmdhms= null;
  // GMYMD プロダクト作成年月日
  public String gmYmd= null;
  // SMNO 子機局番
  public byte smNo;
  // STERMID 送信端末ＩＤ（入力ＴＥＲＭＩＤの最後の値保存）
  public String sTermId= null;
  // SUNYOID 送信運用ＩＤ（入力ＵＮＹＯＩＤの最後の値保存）
  public String sUnyoId= null;
  // SREGYMD 送信依頼年月日（入力最初の「依頼時刻」ＹＭＤＨＭＳ保存）
  public String sRegYmd= null;
  // SLOADNO 送信ローダ通番
  public int sLoadNo;

  /**
   * 更新回数 の設定。
   * @param p_updCnt 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setUpdCnt(final int p_updCnt)
  throws OutOfRangeException {
    if (isCheck()) {
      // The range is 0 to 99999999, which fits LEN_UPDCNT's 8 digits. 99999999 is stored, and
      // 100000000 throws.
      if (p_updCnt < 0 || p_updCnt >= 100000000) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
    }
    // Null state is tracked by this key string rather than by the field. The getters read the same
    // key through isNull, so a renamed key would desynchronise the two.
    setNull("updCnt", false);
    updCnt = p_updCnt;
  }

  /**
   * 更新回数 の取得。
   * @return 値
   */
  public int getUpdCnt() {
    // Unset and an actual 0 both read as 0 here. getUpdCntByString returns null for unset.
    if (isNull("updCnt")) {
      return 0;
    } else {
      return updCnt;
    }
  }

  /**
   * 更新回数 の設定。
   * @param p_updCnt 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setUpdCnt(final String p_updCnt)
  throws OutOfRangeException {
    // In check mode, null or empty is an error. Outside check mode, either one only marks the
    // count as null.
    if (isCheck()) {
      if (p_updCnt == null) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
      if (p_updCnt.length() == 0) {
        throw new OutOfRangeException(this, "UPDCNT");
      }
    } else {
      if (p_updCnt == null) {
        setNull("updCnt", true);
        return;
      }
      if (p_updCnt.length() == 0) {
        setNull("updCnt", true);
        return;
      }
    }
    // At this point the string is non-empty. parseInt throws NumberFormatException, not
    // OutOfRangeException, on non-digit text such as "12a". Leading zeros are accepted, so
    // "00000123" stores 123. The range check is then applied by the int overload.
    setUpdCnt(Integer.parseInt(p_updCnt));
  }

  /**
   * 更新回数 の取得。
   * @return 値
   */
  public String getUpdCntByString() {
    if (isNull("updCnt")) {
      return null;
    } else {
      // No padding is applied, so 123 becomes "123" rather than the 8-character "00000123".
      return Integer.toString(updCnt);
    }
  }

  /**
   * ファイル区分 の設定。
   * @param p_flKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlKbn(final String p_flKbn)
  throws OutOfRangeException {
    // In check mode, null is not short-circuited. It goes to the code table, so whether null is
    // accepted depends on isStringCode. Outside check mode, any non-null string is stored
    // unvalidated.
    if (isCheck()) {
      if (!flKbnItems.isStringCode(p_flKbn)) {
        throw new OutOfRangeException(this, "FLKBN");
      }
    } else {
      if (p_flKbn == null) {
        setNull("flKbn", true);
        return;
      }
    }
    setNull("flKbn", false);
    flKbn = p_flKbn;
  }

  /**
   * ファイル区分 の取得。
   * @return 値
   */
  public String getFlKbn() {
    if (isNull("flKbn")) {
      return null;
    } else {
      return flKbn;
    }
  }

  /**
   * ファイル区分 の設定。
   * @param p_flKbn 表示文字列
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlKbnByName(final String p_flKbn)
  throws OutOfRangeException {
    // The display name is mapped to its code first, so the result still goes through setFlKbn's
    // check and null handling.
    setFlKbn(flKbnItems.getStringCode(p_flKbn));
  }

  /**
   * ファイル区分 の取得。
   * @return 値
   */
  @JsonIgnore
  public String getFlKbnByName() {
    if (isNull("flKbn")) {
      return null;
    } else {
      // The ByName getters are @JsonIgnore, so JSON carries only the code form of each field.
      return flKbnItems.getStringMessage(flKbn);
    }
  }

  /**
   * 処理時間 の設定。
   * @param p_regHm 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setRegHm(final String p_regHm)
  throws OutOfRangeException {
    // In check mode the value must be exactly 4 characters (LEN_REGHM), and null throws. Outside
    // check mode any length is stored.
    if (isCheck()) {
      if (p_regHm == null) {
        throw new OutOfRangeException(this, "REGHM");
      }
      if (p_regHm.length() != LEN_REGHM) {
        throw new OutOfRangeException(this, "REGHM");
      }
    } else {
      if (p_regHm == null) {
        setNull("regHm", true);
        return;
      }
    }
    setNull("regHm", false);
    regHm = p_regHm;
  }

  /**
   * 処理時間 の取得。
   * @return 値
   */
  public String getRegHm() {
    if (isNull("regHm")) {
      return null;
    } else {
      return regHm;
    }
  }

  /**
   * プロダクトＩＤ の設定。
   * @param p_gmId 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setGmId(final String p_gmId)
  throws OutOfRangeException {
    // Null marks the field null even in check mode. Length is limited to 12 (LEN_GMID), and an
    // empty string is accepted and stored.
    if (p_gmId == null) {
      setNull("gmId", true);
      return;
    }
    if (isCheck()) {
      if (p_gmId.length() > LEN_GMID) {
        throw new OutOfRangeException(this, "GMID");
      }
    }
    setNull("gmId", false);
    gmId = p_gmId;
  }

  /**
   * プロダクトＩＤ の取得。
   * @return 値
   */
  public String getGmId() {
    if (isNull("gmId")) {
      return null;
    } else {
      return gmId;
    }
  }

  /**
   * 転送区分 の設定。
   * @param p_shGmKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setShGmKbn(final String p_shGmKbn)
  throws OutOfRangeException {
    // Null marks the field null in both modes, unlike setFlKbn and setFlSts, where check mode
    // passes null to the code table.
    if (p_shGmKbn == null) {
      setNull("shGmKbn", true);
      return;
    }
    if (isCheck()) {
      if (!shGmKbnItems.isStringCode(p_shGmKbn)) {
        throw new OutOfRangeException(this, "SHGMKBN");
      }
    }
    setNull("shGmKbn", false);
    shGmKbn = p_shGmKbn;
  }

  /**
   * 転送区分 の取得。
   * @return 値
   */
  public String getShGmKbn() {
    if (isNull("shGmKbn")) {
      return null;
    } else {
      return shGmKbn;
    }
  }

  /**
   * 転送区分 の設定。
   * @param p_shGmKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setShGmKbnByName(final String p_shGmKbn)
  throws OutOfRangeException {
    setShGmKbn(shGmKbnItems.getStringCode(p_shGmKbn));
  }

  /**
   * 転送区分 の取得。
   * @return 値
   */
  @JsonIgnore
  public String getShGmKbnByName() {
    if (isNull("shGmKbn")) {
      return null;
    } else {
      return shGmKbnItems.getStringMessage(shGmKbn);
    }
  }

  /**
   * ファイルステータス の設定。
   * @param p_flSts 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlSts(final String p_flSts)
  throws OutOfRangeException {
    // Same rule as setFlKbn: check mode sends null to isStringCode, and only outside check mode
    // does null mark the field null.
    if (isCheck()) {
      if (!flStsItems.isStringCode(p_flSts)) {
        throw new OutOfRangeException(this, "FLSTS");
      }
    } else {
      if (p_flSts == null) {
        setNull("flSts", true);
        return;
      }
    }
    setNull("flSts", false);
    flSts = p_flSts;
  }

  /**
   * ファイルステータス の取得。
   * @return 値
   */
  public String getFlSts() {
    if (isNull("flSts")) {
      return null;
    } else {
      return flSts;
    }
  }

  /**
   * ファイルステータス の設定。
   * @param p_flSts 表示文字列
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlStsByName(final String p_flSts)
  throws OutOfRangeException {
    setFlSts(flStsItems.getStringCode(p_flSts));
  }

  /**
   * ファイルステータス の取得。
   * @return 値
   */
  @JsonIgnore
  public String getFlStsByName() {
    if (isNull("flSts")) {
      return null;
    } else {
      return flStsItems.getStringMessage(flSts);
    }
  }

  /**
   * データステータス の設定。
   * @param p_hdSts 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setHdSts(final String p_hdSts)
  throws OutOfRangeException {
    if (p_hdSts == null) {
      setNull("hdSts", true);
      return;
    }
    if (isCheck()) {
      if (!hdStsItems.isStringCode(p_hdSts)) {
        throw new OutOfRangeException(this, "HDSTS");
      }
    }
    setNull("hdSts", false);
    hdSts = p_hdSts;
  }

  /**
   * データステータス の取得。
   * @return 値
   */
  public String getHdSts() {
    if (isNull("hdSts")) {
      return null;
    } else {
      return hdSts;
    }
  }

  /**
   * データステータス の設定。
   * @param p_hdSts 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setHdStsByName(final String p_hdSts)
  throws OutOfRangeException {
    setHdSts(hdStsItems.getStringCode(p_hdSts));
  }

  /**
   * データステータス の取得。
   * @return 値
   */
  @JsonIgnore
  public String getHdStsByName() {
    if (isNull("hdSts")) {
      return null;
    } else {
      return hdStsItems.getStringMessage(hdSts);
    }
  }

  /**
   * 作成年月日 の設定。
   * @param p_svYmdh 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setSvYmdh(final String p_svYmdh)
  throws OutOfRangeException {
    // In check mode the value must be exactly 10 characters (LEN_SVYMDH), and null throws. Outside
    // check mode, null marks the field null and any length is stored.
    if (isCheck()) {
      if (p_svYmdh == null) {
        throw new OutOfRangeException(this, "SVYMDH");
      }
      if (p_svYmdh.length() != LEN_SVYMDH) {
        throw new OutOfRangeException(this, "SVYMDH");
      }
    } else {
      if (p_svYmdh == null) {
        setNull("svYmdh", true);
        return;
      }
    }
    setNull("svYmdh", false);
    svYmdh = p_svYmdh;
  }

  /**
   * 作成年月日 の取得。
   * @return 値
   */
  public String getSvYmdh() {
    if (isNull("svYmdh")) {
      return null;
    } else {
      return svYmdh;
    }
  }

  /**
   * 送信予約年月日 の設定。
   * @param p_strYmdh 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrYmdhm(final String p_strYmdh)
  throws OutOfRangeException {
    if (p_strYmdh == null) {
      setNull("strYmdhm", true);
      return;
    }
    if (isCheck()) {
      // The value must be 12 characters (LEN_STRYMDHM) or empty. Empty is stored as a non-null
      // value, distinct from null.
      if (p_strYmdh.length() != LEN_STRYMDHM && p_strYmdh.length() != 0) {
        throw new OutOfRangeException(this, "STRYMDHM");
      }
    }
    setNull("strYmdhm", false);
    strYmdhm = p_strYmdh;
  }

  /**
   * 送信予約年月日 の取得。
   * @return 値
   */
  public String getStrYmdhm() {
    if (isNull("strYmdhm")) {
      return null;
    } else {
      return strYmdhm;
    }
  }

  /**
   * 送信優先 の設定。
   * @param p_strPrrt 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrPrrt(final byte p_strPrrt)
  throws OutOfRangeException {
    if (isCheck()) {
      // The only accepted values are the nine priority constants, NORMAL_NORMAL (11) through
      // EXPRESS_EXPRESS (33). Both the tens digit and the units digit must be 1 to 3, so 14 and 30
      // are rejected.
      if (p_strPrrt != 11 && p_strPrrt != 12
        && p_strPrrt != 13 && p_strPrrt != 21
        && p_strPrrt != 22 && p_strPrrt != 23
        && p_strPrrt != 31 && p_strPrrt != 32
        && p_strPrrt != 33) {
        throw new OutOfRangeException(this, "STRPRRT");
      }
    }
    setNull("strPrrt", false);
    strPrrt = p_strPrrt;
  }

  /**
   * 送信優先 の取得。
   * @return 値
   */
  public byte getStrPrrt() {
    // Unset reads as 0, and 0 never passes the check-mode test. In check mode a 0 therefore means
    // unset. Use getStrPrrtByString to get null instead.
    if (isNull("strPrrt")) {
      return 0;
    } else {
      return strPrrt;
    }
  }

  /**
   * 送信優先 の設定。
   * @param p_strPrrt 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrPrrt(final String p_strPrrt)
  throws OutOfRangeException {
    if (p_strPrrt == null) {
      setNull("strPrrt", true);
      return;
    }
    // Unlike setSmNo, an empty string marks the value null only in check mode.
    if (isCheck()) {
      if (p_strPrrt.length() == 0) {
        setNull("strPrrt", true);
        return;
      }
    }
    // Out of check mode, an empty string is not caught above and reaches parseInt, which throws
    // NumberFormatException. Non-digit text throws the same way in either mode. In check mode a
    // parsed int outside the byte range is rejected before it is narrowed for the priority check.
    setStrPrrt(parseByte(p_strPrrt, "STRPRRT"));
  }

  /**
   * 送信優先 の取得。
   * @return 値
   */
  public String getStrPrrtByString() {
    if (isNull("strPrrt")) {
      return null;
    } else {
      return Byte.toString(strPrrt);
    }
  }

  /**
   * 起動区分 の設定。
   * @param p_strDrcKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrDrcKbn(final String p_strDrcKbn)
  throws OutOfRangeException {
    if (p_strDrcKbn == null) {
      setNull("strDrcKbn", true);
      return;
    }
    if (isCheck()) {
      if (!strDrcKbnItems.isStringCode(p_strDrcKbn)) {
        throw new OutOfRangeException(this, "STRDRCKBN");
      }
    }
    setNull("strDrcKbn", false);
    strDrcKbn = p_strDrcKbn;
  }

  /**
   * 起動区分 の取得。
   * @return 値
   */
  public String getStrDrcKbn() {
    if (isNull("strDrcKbn")) {
      return null;
    } else {
      return strDrcKbn;
    }
  }

  /**
   * 起動区分 の設定。
   * @param p_strDrcKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrDrcKbnByName(final String p_strDrcKbn)
  throws OutOfRangeException {
    setStrDrcKbn(strDrcKbnItems.getStringCode(p_strDrcKbn));
  }

  /**
   * 起動区分 の取得。
   * @return 値
   */
  @JsonIgnore
  public String getStrDrcKbnByName() {
    if (isNull("strDrcKbn")) {
      return null;
    } else {
      return strDrcKbnItems.getStringMessage(strDrcKbn);
    }
  }

  /**
   * 物理名 の設定。
   * @param p_phsFlNm 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setPhsFlNm(final String p_phsFlNm)
  throws OutOfRangeException {
    if (p_phsFlNm == null) {
      setNull("phsFlNm", true);
      return;
    }
    if (isCheck()) {
      // Length is limited to LEN_PHSFLNM (256). Empty is accepted.
      if (p_phsFlNm.length() > LEN_PHSFLNM) {
        throw new OutOfRangeException(this, "PHSFLNM");
      }
    }
    setNull("phsFlNm", false);
    phsFlNm = p_phsFlNm;
  }

  /**
   * 物理名 の取得。
   * @return 値
   */
  public String getPhsFlNm() {
    if (isNull("phsFlNm")) {
      return null;
    } else {
      return phsFlNm;
    }
  }

  /**
   * ＦＬ保護 の設定。
   * @param p_flPrtKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlPrtKbn(final String p_flPrtKbn)
  throws OutOfRangeException {
    if (p_flPrtKbn == null) {
      setNull("flPrtKbn", true);
      return;
    }
    if (isCheck()) {
      if (!flPrtKbnItems.isStringCode(p_flPrtKbn)) {
        throw new OutOfRangeException(this, "FLPRTKBN");
      }
    }
    setNull("flPrtKbn", false);
    flPrtKbn = p_flPrtKbn;
  }

  /**
   * ＦＬ保護 の取得。
   * @return 値
   */
  public String getFlPrtKbn() {
    if (isNull("flPrtKbn")) {
      return null;
    } else {
      return flPrtKbn;
    }
  }

  /**
   * ＦＬ保護 の設定。
   * @param p_flPrtKbn 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setFlPrtKbnByName(final String p_flPrtKbn)
  throws OutOfRangeException {
    setFlPrtKbn(flPrtKbnItems.getStringCode(p_flPrtKbn));
  }

  /**
   * ＦＬ保護 の取得。
   * @return 値
   */
  @JsonIgnore
  public String getFlPrtKbnByName() {
    if (isNull("flPrtKbn")) {
      return null;
    } else {
      return flPrtKbnItems.getStringMessage(flPrtKbn);
    }
  }

  /**
   * 転送開始年月日時間 の設定。
   * @param p_strYmdhms 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setStrYmdhms(final String p_strYmdhms)
  throws OutOfRangeException {
    if (p_strYmdhms == null) {
      setNull("strYmdhms", true);
      return;
    }
    if (isCheck()) {
      // The value must be 14 characters (LEN_STRYMDHMS) or empty. Empty is stored, not treated as
      // null.
      if (p_strYmdhms.length() != LEN_STRYMDHMS && p_strYmdhms.length() != 0) {
        throw new OutOfRangeException(this, "STRYMDHMS");
      }
    }
    setNull("strYmdhms", false);
    strYmdhms = p_strYmdhms;
  }

  /**
   * 転送開始年月日時間 の取得。
   * @return 値
   */
  public String getStrYmdhms() {
    if (isNull("strYmdhms")) {
      return null;
    } else {
      return strYmdhms;
    }
  }

  /**
   * 転送終了年月日時間 の設定。
   * @param p_endYmdhms 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setEndYmdhms(final String p_endYmdhms)
  throws OutOfRangeException {
    if (p_endYmdhms == null) {
      setNull("endYmdhms", true);
      return;
    }
    if (isCheck()) {
      // The value must be 14 characters (LEN_ENDYMDHMS) or empty. Empty is stored, not treated as
      // null.
      if (p_endYmdhms.length() != LEN_ENDYMDHMS && p_endYmdhms.length() != 0) {
        throw new OutOfRangeException(this, "ENDYMDHMS");
      }
    }
    setNull("endYmdhms", false);
    endYmdhms = p_endYmdhms;
  }

  /**
   * 転送終了年月日時間 の取得。
   * @return 値
   */
  public String getEndYmdhms() {
    if (isNull("endYmdhms")) {
      return null;
    } else {
      return endYmdhms;
    }
  }

  /**
   * プロダクト作成年月日 の設定。
   * @param p_gmYmd 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setGmYmd(final String p_gmYmd)
  throws OutOfRangeException {
    if (p_gmYmd == null) {
      setNull("gmYmd", true);
      return;
    }
    if (isCheck()) {
      // The value must be 8 characters (LEN_GMYMD) or empty. Empty is stored, not treated as null.
      if (p_gmYmd.length() != LEN_GMYMD && p_gmYmd.length() != 0) {
        throw new OutOfRangeException(this, "GMYMD");
      }
    }
    setNull("gmYmd", false);
    gmYmd = p_gmYmd;
  }

  /**
   * プロダクト作成年月日 の取得。
   * @return 値
   */
  public String getGmYmd() {
    if (isNull("gmYmd")) {
      return null;
    } else {
      return gmYmd;
    }
  }

  /**
   * 子機局番 の設定。
   * @param p_smNo 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setSmNo(final byte p_smNo)
  throws OutOfRangeException {
    if (isCheck()) {
      // The range is 0 to 99, matching LEN_SMNO's two digits.
      if (p_smNo < 0 || p_smNo >= 100) {
        throw new OutOfRangeException(this, "SMNO");
      }
    }
    setNull("smNo", false);
    smNo = p_smNo;
  }

  /**
   * 子機局番 の取得。
   * @return 値
   */
  public byte getSmNo() {
    if (isNull("smNo")) {
      return 0;
    } else {
      return smNo;
    }
  }

  /**
   * 子機局番 の設定。
   * @param p_smNo 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setSmNo(final String p_smNo)
  throws OutOfRangeException {
    if (p_smNo == null) {
      setNull("smNo", true);
      return;
    }
    // Empty marks the value null in both modes, unlike setStrPrrt. Non-digit text makes parseInt
    // throw NumberFormatException.
    if (p_smNo.length() == 0) {
      setNull("smNo", true);
      return;
    }
    setSmNo(parseByte(p_smNo, "SMNO"));
  }

  /**
   * 子機局番 の取得。
   * @return 値
   */
  public String getSmNoByString() {
    if (isNull("smNo")) {
      return null;
    } else {
      // No padding is applied, so 5 becomes "5" rather than the 2-character "05".
      return Byte.toString(smNo);
    }
  }

  /**
   * 送信端末ＩＤ の設定。
   * 入力ＴＥＲＭＩＤの最後の値保存
   * @param p_sTermId 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  @JsonSetter("sTermId")
  public void setSTermId(final String p_sTermId)
  throws OutOfRangeException {
    // The explicit @JsonSetter name is needed because Jackson would otherwise derive "stermId"
    // from setSTermId. It binds the JSON key sTermId. Length is limited to 12 (LEN_STERMID).
    if (p_sTermId == null) {
      setNull("sTermId", true);
      return;
    }
    if (isCheck()) {
      if (p_sTermId.length() > LEN_STERMID) {
        throw new OutOfRangeException(this, "STERMID");
      }
    }
    setNull("sTermId", false);
    sTermId = p_sTermId;
  }

  /**
   * 送信端末ＩＤ の取得。
   * @return 値
   */
  public String getSTermId() {
    if (isNull("sTermId")) {
      return null;
    } else {
      return sTermId;
    }
  }

  /**
   * 送信運用ＩＤ の設定。
   * 入力ＵＮＹＯＩＤの最後の値保存
   * @param p_sUnyoId 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  @JsonSetter("sUnyoId")
  public void setSUnyoId(final String p_sUnyoId)
  throws OutOfRangeException {
    // @JsonSetter binds the key sUnyoId, which Jackson would otherwise derive as "sunyoId". Length
    // is limited to 12 (LEN_SUNYOID).
    if (p_sUnyoId == null) {
      setNull("sUnyoId", true);
      return;
    }
    if (isCheck()) {
      if (p_sUnyoId.length() > LEN_SUNYOID) {
        throw new OutOfRangeException(this, "SUNYOID");
      }
    }
    setNull("sUnyoId", false);
    sUnyoId = p_sUnyoId;
  }

  /**
   * 送信運用ＩＤ の取得。
   * @return 値
   */
  public String getSUnyoId() {
    if (isNull("sUnyoId")) {
      return null;
    } else {
      return sUnyoId;
    }
  }

  /**
   * 送信依頼年月日 の設定。
   * 入力最初の「依頼時刻」ＹＭＤＨＭＳ保存
   * @param p_sRegYmd 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  @JsonSetter("sRegYmd")
  public void setSRegYmd(final String p_sRegYmd)
  throws OutOfRangeException {
    // @JsonSetter binds the key sRegYmd, which Jackson would otherwise derive as "sregYmd".
    if (p_sRegYmd == null) {
      setNull("sRegYmd", true);
      return;
    }
    if (isCheck()) {
      // The value must be 8 characters (LEN_SREGYMD) or empty. Empty is stored, not treated as
      // null.
      if (p_sRegYmd.length() != LEN_SREGYMD && p_sRegYmd.length() != 0) {
        throw new OutOfRangeException(this, "SREGYMD");
      }
    }
    setNull("sRegYmd", false);
    sRegYmd = p_sRegYmd;
  }

  /**
   * 送信依頼年月日 の取得。
   * @return 値
   */
  public String getSRegYmd() {
    if (isNull("sRegYmd")) {
      return null;
    } else {
      return sRegYmd;
    }
  }

  /**
   * 送信ローダ通番 の設定。
   * @param p_sLoadNo 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  @JsonSetter("sLoadNo")
  public void setSLoadNo(final int p_sLoadNo)
  throws OutOfRangeException {
    if (isCheck()) {
      // The range is 0 to 99999999, the 8 digits of LEN_SLOADNO.
      if (p_sLoadNo < 0 || p_sLoadNo >= 100000000) {
        throw new OutOfRangeException(this, "SLOADNO");
      }
    }
    setNull("sLoadNo", false);
    sLoadNo = p_sLoadNo;
  }

  /**
   * 送信ローダ通番 の取得。
   * @return 値
   */
  public int getSLoadNo() {
    // Unset reads as 0, the same as a stored 0. getSLoadNoByString returns null for unset.
    if (isNull("sLoadNo")) {
      return 0;
    } else {
      return sLoadNo;
    }
  }

  /**
   * 送信ローダ通番 の設定。
   * @param p_sLoadNo 値
   * @exception OutOfRangeException 設定可能範囲外を検出
   */
  public void setSLoadNo(final String p_sLoadNo)
  throws OutOfRangeException {
    // Null and empty both mark the value null in either mode. Anything else goes through parseInt
    // and then the range check.
    if (p_sLoadNo == null) {
      setNull("sLoadNo", true);
      return;
    }
    if (p_sLoadNo.length() == 0) {
      setNull("sLoadNo", true);
      return;
    }
    setSLoadNo(Integer.parseInt(p_sLoadNo));
  }

  /**
   * 送信ローダ通番 の取得。
   * @return 値
   */
  public String getSLoadNoByString() {
    if (isNull("sLoadNo")) {
      return null;
    } else {
      return Integer.toString(sLoadNo);
    }
  }

  /**
   * This builds the code-message lookups that the code-valued setters and the ByName methods
   * depend on. FLSTS is defined in this class. The other five tables are the same arrays as in
   * FdiFileMngInfo, so edits there change what this class accepts.
   */
  @Override
  public void addItems() {
    flKbnItems = new FdiInfoItems(FLKBN);
    shGmKbnItems = new FdiInfoItems(SHGMKBN);
    flStsItems = new FdiInfoItems(FLSTS);
    hdStsItems = new FdiInfoItems(HDSTS);
    strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
    flPrtKbnItems = new FdiInfoItems(FLPRTKBN);
  }

  /**
   * After this runs, every check-mode setter that validates against a code table, and every ByName
   * method, dereferences a null lookup and throws NullPointerException. addItems must run again
   * before those methods are used.
   */
  @Override
  public void removeItems() {
    flKbnItems = null;
    shGmKbnItems = null;
    flStsItems = null;
    hdStsItems = null;
    strDrcKbnItems = null;
    flPrtKbnItems = null;
  }

}
