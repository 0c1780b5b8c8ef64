/*
 * Holds one row of a terminal send/receive action table as typed fields. Each field is paired with
 * a null flag that the superclass keeps through setNull and isNull. Setters validate only while
 * isCheck() is true and throw OutOfRangeException naming the column; when checking is off, a null
 * argument marks the field null instead. Six coded columns are checked against FdiInfoItems tables
 * built in addItems, and the ByName methods use the same tables to translate between codes and
 * names. Getters return null, or 0 for the int columns, when the flag is set, so reads should go
 * through getters rather than the public fields.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * ターミナル送受信アクションテーブルインフォーメーションクラス
 * 
 */
public class FdiTermActInfo extends FdiFileKeyInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6223111945970784040L;

	/** 限別ファイル */
	public final static String KOBETSU_FILE = "HK";
	/** 同報セッション */
	public final static String DOUHO_SESSION = "HD";
	/** 物理マージファイル */
	public final static String PHYS_MERGE_FILE = "HM";
	/** 論理マージセッション */
	public final static String LOGI_MERGE_SESSION = "HL";
	/** ターミナルセッション */
	public final static String TERM_SESSION = "ST";

	/** 限別ファイル */
	public final static String STR_KOBETSU_FILE = "KOBETSU_FILE";
	/** 同報セッション */
	public final static String STR_DOUHO_SESSION = "DOUHO_SESSION";
	/** 物理マージファイル */
	public final static String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
	/** 論理マージセッション */
	public final static String STR_LOGI_MERGE_SESSION = "LOGI_MERGE_SESSION";
	/** ターミナルセッション */
	public final static String STR_TERM_SESSION = "TERM_SESSION";

	/** FL区分 */
	public final static FdiInfoItem[] FLKBN = {
			new FdiInfoItem(KOBETSU_FILE, STR_KOBETSU_FILE),
			new FdiInfoItem(DOUHO_SESSION, STR_DOUHO_SESSION),
			new FdiInfoItem(PHYS_MERGE_FILE, STR_PHYS_MERGE_FILE),
			new FdiInfoItem(LOGI_MERGE_SESSION, STR_LOGI_MERGE_SESSION),
			new FdiInfoItem(TERM_SESSION, STR_TERM_SESSION),
	};
	/**
	 * Wraps FLKBN. It is created by addItems and cleared by removeItems. While it is null,
	 * setFlKbn skips code validation, and the ByName methods for this column dereference it
	 * directly.
	 */
	private FdiInfoItems flKbnItems;

	/** 受信 */
	public final static String RECEIVE = "S";
	/** 送信 */
	public final static String SEND = "H";

	/** 受信 */
	public final static String STR_RECEIVE = "RECEIVE";
	/** 送信 */
	public final static String STR_SEND = "SEND";

	/** 送受信区分 */
	public final static FdiInfoItem[] SHGMKBN = {
			new FdiInfoItem(RECEIVE, STR_RECEIVE),
			new FdiInfoItem(SEND, STR_SEND),
	};
	/**
	 * Lookup for SHGMKBN, with the same lifecycle as flKbnItems.
	 */
	private FdiInfoItems shGmKbnItems;

	/** 正常 */
	public final static String NORMAL = "1";
	/** 保留 */
	public final static String HOLD = "2";
	/** 削除 */
	public final static String DELETE = "3";

	/** 正常 */
	public final static String STR_NORMAL = "NORMAL";
	/** 保留 */
	public final static String STR_HOLD = "HOLD";
	/** 削除 */
	public final static String STR_DELETE = "DELETE";

	/** 同報ステータス */
	public final static FdiInfoItem[] HDSTS = {
			new FdiInfoItem(NORMAL, STR_NORMAL),
			new FdiInfoItem(HOLD, STR_HOLD),
			new FdiInfoItem(DELETE, STR_DELETE),
	};
	/**
	 * Lookup for HDSTS, with the same lifecycle as flKbnItems.
	 */
	private FdiInfoItems hdStsItems;

	/** 保護なし */
	public static final String NOT_PROTECT = "0";
	/** 保護あり */
	public static final String PROTECT = "1";

	/** 保護なし */
	public static final String STR_NOT_PROTECT = "NOT_PROTECT";
	/** 保護あり */
	public static final String STR_PROTECT = "PROTECT";

	/** ファイル保護区分 */
	public static final FdiInfoItem[] FLPRTKBN = FdiFileInfo.FLPRTKBN;
	/**
	 * Built from the array shared with FdiFileInfo, so both classes accept and name the same
	 * protection codes.
	 */
	private FdiInfoItems flPrtKbnItems;

	/** 送信待ち */
	public final static String WAIT_SEND_START = "110";
	/** 送信マージ */
	public final static String SEND_MERGE = "121";
	/** 送信時刻待ち */
	public final static String WAIT_SEND_TIME = "130";
	/** 送信中 */
	public final static String SENDING = "140";
	/** 送信セッション */
	public final static String SEND_SESSION = "141";
	/** 送信終了 */
	public final static String FINISH_SEND = "150";
	/** センタ送信終了待ち */
	public final static String WAIT_CENTER_SEND = "151";
	/** センタ送信完了 */
	public final static String CENTER_SEND_OVER = "152";
	/** ターミナル送信中障害 */
	public final static String FAIL_TERM_SEND = "153";
	/** 受信中 */
	public final static String RECEIVING = "240";
	/** 受信終了 */
	public final static String FINISH_RECEIVE = "250";
	/** ターミナル受信中障害 */
	public final static String FAIL_TERM_RECEIVE = "253";
	/** センタ外受信 */
	public final static String OUT_TERM_RECEIVE = "254";
	/** センタ内受信 */
	public final static String IN_TERM_RECEIVE = "255";

	/** 送信待ち */
	public final static String STR_WAIT_SEND_START = "WAIT_SEND_START";
	/** 送信マージ */
	public final static String STR_SEND_MERGE = "SEND_MERGE";
	/** 送信時刻待ち */
	public final static String STR_WAIT_SEND_TIME = "WAIT_SEND_TIME";
	/** 送信中 */
	public final static String STR_SENDING = "SENDING";
	/** 送信セッション */
	public final static String STR_SEND_SESSION = "SEND_SESSION";
	/** 送信終了 */
	public final static String STR_FINISH_SEND = "FINISH_SEND";
	/** センタ送信終了待ち */
	public final static String STR_WAIT_CENTER_SEND = "WAIT_CENTER_SEND";
	/** センタ送信完了 */
	public final static String STR_CENTER_SEND_OVER = "CENTER_SEND_OVER";
	/** ターミナル送信中障害 */
	public final static String STR_FAIL_TERM_SEND = "FAIL_TERM_SEND";
	/** 受信中 */
	public final static String STR_RECEIVING = "RECEIVING";
	/** 受信終了 */
	public final static String STR_FINISH_RECEIVE = "FINISH_RECEIVE";
	/** ターミナル受信中障害 */
	public final static String STR_FAIL_TERM_RECEIVE = "FAIL_TERM_RECEIVE";
	/** センタ外受信 */
	public final static String STR_OUT_TERM_RECEIVE = "OUT_TERM_RECEIVE";
	/** センタ内受信 */
	public final static String STR_IN_TERM_RECEIVE = "IN_TERM_RECEIVE";

	/** ファイルステータス */
	public final static FdiInfoItem[] FLSTS = {
		new FdiInfoItem(WAIT_SEND_START, STR_WAIT_SEND_START),
		new FdiInfoItem(SEND_MERGE, STR_SEND_MERGE),
		new FdiInfoItem(WAIT_SEND_TIME, STR_WAIT_SEND_TIME),
		new FdiInfoItem(SENDING, STR_SENDING),
		new FdiInfoItem(SEND_SESSION, STR_SEND_SESSION),
		new FdiInfoItem(FINISH_SEND, STR_FINISH_SEND),
		new FdiInfoItem(WAIT_CENTER_SEND, STR_WAIT_CENTER_SEND),
		new FdiInfoItem(CENTER_SEND_OVER, STR_CENTER_SEND_OVER),
		new FdiInfoItem(FAIL_TERM_SEND, STR_FAIL_TERM_SEND),
		new FdiInfoItem(RECEIVING, STR_RECEIVING),
		new FdiInfoItem(FINISH_RECEIVE, STR_FINISH_RECEIVE),
		new FdiInfoItem(FAIL_TERM_RECEIVE, STR_FAIL_TERM_RECEIVE),
		new FdiInfoItem(OUT_TERM_RECEIVE, STR_OUT_TERM_RECEIVE),
		new FdiInfoItem(IN_TERM_RECEIVE, STR_IN_TERM_RECEIVE),
	};
	/**
	 * Lookup for the fourteen FLSTS codes, pairing each code with its name, for example "140" with
	 * "SENDING".
	 */
	private FdiInfoItems flStsItems;

	/** 再送以外 */
	public final static String NOT_RESEND = "0";
	/** 再送 */
	public final static String RESEND = "R";

	/** 再送以外 */
	public final static String STR_NOT_RESEND = "NOT_RESEND";
	/** 再送 */
	public final static String STR_RESEND = "RESEND";

	/** 再送区分 */
	public final static FdiInfoItem[] RSNDKBN = {
			new FdiInfoItem(NOT_RESEND, STR_NOT_RESEND),
			new FdiInfoItem(RESEND, STR_RESEND),
	};
	/**
	 * Lookup for RSNDKBN, with the same lifecycle as flKbnItems.
	 */
	private FdiInfoItems rsndKbnItems;

	/** UPDCNT */
	public final static int LEN_UPDCNT = 8;

	/** STRYMDHM */
	public final static int LEN_STRYMDHM = 12;

	/** GMID */
	public final static int LEN_GMID = 12;

	/** PHSFLNM */
	public final static int LEN_PHSFLNM = 256;

	/** STRYMDHMS */
	public final static int LEN_STRYMDHMS = 14;

	/** ENDYMDHMS */
	public final static int LEN_ENDYMDHMS = 14;

	/** CYCNO */
	public final static int LEN_CYCNO = 2;

	/** CYCMNGYMD */
	public final static int LEN_CYCMNGYMD = 8;

	/** 更新回数 */
	public int updCnt;

	/** 開始送信年月日時分 */
	public String strYmdhm = null;

	/** 送受信ファイル区分 */
	public String flKbn = null;

	/** 送受信限別コード */
	public String gmId = null;

	/** 送受信区分 */
	public String shGmKbn = null;

	/** 同報ステータス */
	public String hdSts = null;

	/** ファイル保護区分 */
	public String flPrtKbn = null;

	/** 物理ファイル名 */
	public String phsFlNm = null;

	/** 開始年月日時分秒 */
	public String strYmdhms = null;

	/** 終了年月日時分秒 */
	public String endYmdhms = null;

	/** ファイルステータス */
	public String flSts = null;

	/** 再送区分 */
	public String rsndKbn = null;

	/** 周期送信番号 */
	public int cycNo;

	/** 周期送信管理年月日 */
	public String cycMngYmd = null;

	/**
	 * コンストラクタ
	 */
	public FdiTermActInfo() {
		// The superclass is constructed before initialize() runs, so its state exists first.
		super();
		initialize();
	}

	/**
	 * 更新回数に値をセットします。
	 * 
	 * @param updcnt 更新回数値
	 */
	public void setUpdCnt(int updcnt)
			throws OutOfRangeException {
		if (isCheck()) {
			// The upper bound 100000000 limits the value to the eight digits of LEN_UPDCNT. For
			// example, 99999999 passes and 100000000 throws.
			if (updcnt < 0 || updcnt >= 100000000) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		// The int overload has no null path, so any accepted value clears the null flag.
		setNull("updCnt", false);
		updCnt = updcnt;
	}

	/**
	 * 更新回数の値を取り出します。
	 * 
	 * @return 更新回数値
	 */
	public int getUpdCnt() {
		// Returns 0 for a null column, which a caller cannot tell apart from a stored zero;
		// getUpdCntByString returns null in that case.
		if (isNull("updCnt")) {
			return 0;
		}
		return updCnt;
	}

	/**
	 * 更新回数をセットします。
	 * 
	 * @param updcnt
	 */
	public void setUpdCnt(String updcnt)
			throws OutOfRangeException {
		// In check mode, null and "" are rejected. Otherwise they mark the column null and return
		// before parsing.
		if (isCheck()) {
			if (updcnt == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
			if (updcnt.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		} else {
			if (updcnt == null) {
				setNull("updCnt", true);
				return;
			} else if (updcnt.length() == 0) {
				setNull("updCnt", true);
				return;
			}
		}
		// Text that is not an integer makes Integer.parseInt throw NumberFormatException in either
		// mode. A parsed value then goes through the int overload's range check, so "12" becomes
		// 12.
		setUpdCnt(Integer.parseInt(updcnt));
	}

	/**
	 * 更新回数をカンマなし文字列で取り出します。
	 * 
	 * @return 更新回数
	 */
	public String getUpdCntByString() {
		if (isNull("updCnt")) {
			return null;
		}
		// Plain decimal with no padding or separators, so 5 becomes "5".
		return Integer.toString(updCnt);
	}

	/**
	 * 開始送信年月日時分に値をセットします。
	 * 
	 * @param strymdhm
	 */
	public void setStrYmdhm(String strymdhm)
			throws OutOfRangeException {
		if (isCheck()) {
			if (strymdhm == null) {
				throw new OutOfRangeException(this, "STRYMDHM");
			}
			// Check mode needs exactly LEN_STRYMDHM (12) characters; with checking off, any length
			// is stored.
			if (strymdhm.length() != LEN_STRYMDHM) {
				throw new OutOfRangeException(this, "STRYMDHM");
			}
		} else {
			if (strymdhm == null) {
				setNull("strYmdhm", true);
				return;
			}
		}
		setNull("strYmdhm", false);
		strYmdhm = strymdhm;
	}

	/**
	 * 開始送信年月日時分を取り出します。
	 * 
	 * @return 開始送信年月日時分
	 */
	public String getStrYmdhm() {
		if (isNull("strYmdhm")) {
			return null;
		}
		return strYmdhm;
	}

	/**
	 * 送受信ファイル区分に値をセットします。
	 * 
	 * @param flkbn 送受信ファイル区分値
	 */
	public void setFlKbn(String flkbn)
			throws OutOfRangeException {
		if (isCheck()) {
			// Validation happens only once addItems has built the table. A null argument in check
			// mode is handed to isStringCode rather than turned into a null flag.
			if (flKbnItems != null) {
				if (!flKbnItems.isStringCode(flkbn)) {
					throw new OutOfRangeException(this, "FLKBN");
				}
			}
		} else {
			if (flkbn == null) {
				setNull("flKbn", true);
				return;
			}
		}
		setNull("flKbn", false);
		flKbn = flkbn;
	}

	/**
	 * 送受信ファイル区分を取り出します。
	 * 
	 * @return 送受信ファイル区分値
	 */
	public String getFlKbn() {
		if (isNull("flKbn")) {
			return null;
		}
		return flKbn;
	}

	/**
	 * 送受信ファイル区分を文字列で指定してセットします。
	 * 
	 * @param flkbn
	 */
	public void setFlKbnByName(String flkbn)
			throws OutOfRangeException {
		// Maps a name such as "KOBETSU_FILE" to its code "HK" and then runs the normal setter with
		// its checks. This line dereferences flKbnItems, so addItems must have run first.
		setFlKbn(flKbnItems.getStringCode(flkbn));
	}

	/**
	 * 送受信ファイル区分を文字列で取り出します。
	 * 
	 * @return 送受信ファイル区分
	 */
	@JsonIgnore
	public String getFlKbnByName() {
		// @JsonIgnore keeps the name form out of JSON, so only the code is serialized for this
		// column.
		if (isNull("flKbn")) {
			return null;
		}
		// Maps the stored code back to its name, for example "HD" to "DOUHO_SESSION".
		return flKbnItems.getStringMessage(flKbn);
	}

	/**
	 * 送受信限別コードに値をセットします。
	 * 
	 * @param gmid
	 */
	public void setGmId(String gmid)
			throws OutOfRangeException {
		if (isCheck()) {
			if (gmid == null) {
				throw new OutOfRangeException(this, "GMID");
			}
			// Check mode accepts 1 to 12 (LEN_GMID) characters, so "" throws here even though it
			// is not null.
			if (gmid.length() > LEN_GMID
					|| gmid.length() == 0) {
				throw new OutOfRangeException(this, "GMID");
			}
		} else {
			if (gmid == null) {
				setNull("gmId", true);
				return;
			}
		}
		setNull("gmId", false);
		gmId = gmid;
	}

	/**
	 * 送受信限別コードを取り出します。
	 * 
	 * @return 送受信限別コード
	 */
	public String getGmId() {
		if (isNull("gmId")) {
			return null;
		}
		return gmId;
	}

	/**
	 * 送受信区分に値をセットします。
	 * 
	 * @param shgmkbn
	 */
	public void setShGmKbn(String shgmkbn)
			throws OutOfRangeException {
		if (isCheck()) {
			// Same rule as setFlKbn: validation runs only when the table exists.
			if (shGmKbnItems != null) {
				if (!shGmKbnItems.isStringCode(shgmkbn)) {
					throw new OutOfRangeException(this, "SHGMKBN");
				}
			}
		} else {
			if (shgmkbn == null) {
				setNull("shGmKbn", true);
				return;
			}
		}
		setNull("shGmKbn", false);
		shGmKbn = shgmkbn;
	}

	/**
	 * 送受信区分を取り出します。
	 * 
	 * @return 送受信区分
	 */
	public String getShGmKbn() {
		if (isNull("shGmKbn")) {
			return null;
		}
		return shGmKbn;
	}

	/**
	 * 送受信区分を文字列で指定してセットします。
	 * 
	 * @param shgmkbn
	 */
	public void setShGmKbnByName(String shgmkbn)
			throws OutOfRangeException {
		// Maps "RECEIVE" to "S" or "SEND" to "H" before validating, and needs shGmKbnItems to be
		// built.
		setShGmKbn(shGmKbnItems.getStringCode(shgmkbn));
	}

	/**
	 * 送受信区分を文字列で取り出します。
	 * 
	 * @return 送受信区分
	 */
	@JsonIgnore
	public String getShGmKbnByName() {
		if (isNull("shGmKbn")) {
			return null;
		}
		// Returns the name paired with the stored direction code, such as "SEND" for "H".
		return shGmKbnItems.getStringMessage(shGmKbn);
	}

	/**
	 * 同報ステータスに値をセットします。
	 * 
	 * @param hdsts
	 */
	public void setHdSts(String hdsts)
			throws OutOfRangeException {
		if (isCheck()) {
			// Same rule as setFlKbn for the broadcast status codes "1", "2" and "3".
			if (hdStsItems != null) {
				if (!hdStsItems.isStringCode(hdsts)) {
					throw new OutOfRangeException(this, "HDSTS");
				}
			}
		} else {
			if (hdsts == null) {
				setNull("hdSts", true);
				return;
			}
		}
		setNull("hdSts", false);
		hdSts = hdsts;
	}

	/**
	 * 同報ステータスを取り出します。
	 * 
	 * @return 同報ステータス
	 */
	public String getHdSts() {
		if (isNull("hdSts")) {
			return null;
		}
		return hdSts;
	}

	/**
	 * 同報ステータスに文字列で値をセットします。
	 * 
	 * @param hdsts
	 */
	public void setHdStsByName(String hdsts)
			throws OutOfRangeException {
		// Unlike the other ByName setters, this silently does nothing when the table has not been
		// built.
		if (hdStsItems != null) {
			setHdSts(hdStsItems.getStringCode(hdsts));
		}
	}

	/**
	 * 同報ステータスを文字列で取り出します。
	 * 
	 * @return 同報ステータス
	 */
	@JsonIgnore
	public String getHdStsByName() {
		if (isNull("hdSts")) {
			return null;
		}
		// Unlike setHdStsByName, this dereferences hdStsItems without a null check.
		return hdStsItems.getStringMessage(hdSts);
	}

	/**
	 * ファイル保護区分に値をセットします。
	 * 
	 * @param flprtkbn
	 */
	public void setFlPrtKbn(String flprtkbn)
			throws OutOfRangeException {
		// The null test comes before isCheck(), so null always clears the column, even in check
		// mode. setFlKbn uses the opposite order.
		if (flprtkbn == null) {
			setNull("flPrtKbn", true);
			return;
		}
		if (isCheck()) {
			// Codes are validated against the shared FdiFileInfo table.
			if (flPrtKbnItems != null) {
				if (!flPrtKbnItems.isStringCode(flprtkbn)) {
					throw new OutOfRangeException(this, "FLPRTKBN");
				}
			}
		}
		setNull("flPrtKbn", false);
		flPrtKbn = flprtkbn;
	}

	/**
	 * ファイル保護区分を取り出します。
	 * 
	 * @return ファイル保護区分
	 */
	public String getFlPrtKbn() {
		if (isNull("flPrtKbn")) {
			return null;
		}
		return flPrtKbn;
	}

	/**
	 * ファイル保護区分を文字列で指定してセットします。
	 * 
	 * @param flprtkbn
	 */
	public void setFlPrtKbnByName(String flprtkbn)
			throws OutOfRangeException {
		// Translates a name through the shared table and needs addItems to have run.
		setFlPrtKbn(flPrtKbnItems.getStringCode(flprtkbn));
	}

	/**
	 * ファイル保護区分を文字列で取り出します。
	 * 
	 * @return ファイル保護区分
	 */
	@JsonIgnore
	public String getFlPrtKbnByName() {
		if (isNull("flPrtKbn")) {
			return null;
		}
		// Returns the name for the stored protection code.
		return flPrtKbnItems.getStringMessage(flPrtKbn);
	}

	/**
	 * 物理ファイル名に値をセットします。
	 * 
	 * @param phsflnm 物理ファイル名値
	 */
	public void setPhsFlNm(String phsflnm)
			throws OutOfRangeException {
		// Null marks the column null in both modes, before any length check.
		if (phsflnm == null) {
			setNull("phsFlNm", true);
			return;
		}
		if (isCheck()) {
			// Only the upper bound of 256 characters (LEN_PHSFLNM) is enforced, so "" is stored as
			// a non-null value.
			if (phsflnm.length() > LEN_PHSFLNM) {
				throw new OutOfRangeException(this, "PHSFLNM");
			}
		}
		setNull("phsFlNm", false);
		phsFlNm = phsflnm;
	}

	/**
	 * 物理ファイル名を取り出します。
	 * 
	 * @return 物理ファイル名値
	 */
	public String getPhsFlNm() {
		if (isNull("phsFlNm")) {
			return null;
		}
		return phsFlNm;
	}

	/**
	 * 開始年月日時分秒に値をセットします。
	 * 
	 * @param strymdhms
	 */
	public void setStrYmdhms(String strymdhms)
			throws OutOfRangeException {
		// Null clears the column in both modes.
		if (strymdhms == null) {
			setNull("strYmdhms", true);
			return;
		}
		if (isCheck()) {
			// Check mode allows exactly 14 characters (LEN_STRYMDHMS) or "". For example, a
			// 12-character value throws, while "" is stored as a non-null empty string.
			if (strymdhms.length() != LEN_STRYMDHMS
					&& strymdhms.length() != 0) {
				throw new OutOfRangeException(this, "STRYMDHMS");
			}
		}
		setNull("strYmdhms", false);
		strYmdhms = strymdhms;
	}

	/**
	 * 開始年月日時分秒を取り出します。
	 * 
	 * @return 開始年月日時分秒
	 */
	public String getStrYmdhms() {
		if (isNull("strYmdhms")) {
			return null;
		}
		return strYmdhms;
	}

	/**
	 * 終了年月日時分秒に値をセットします。
	 * 
	 * @param endymdhms
	 */
	public void setEndYmdhms(String endymdhms)
			throws OutOfRangeException {
		// Null clears the column in both modes.
		if (endymdhms == null) {
			setNull("endYmdhms", true);
			return;
		}
		if (isCheck()) {
			// Same rule as the start timestamp: 14 characters (LEN_ENDYMDHMS) or empty.
			if (endymdhms.length() != LEN_ENDYMDHMS
					&& endymdhms.length() != 0) {
				throw new OutOfRangeException(this, "ENDYMDHMS");
			}
		}
		setNull("endYmdhms", false);
		endYmdhms = endymdhms;
	}

	/**
	 * 終了年月日時分秒を取り出します。
	 * 
	 * @return 終了年月日時分秒
	 */
	public String getEndYmdhms() {
		if (isNull("endYmdhms")) {
			return null;
		}
		return endYmdhms;
	}

	/**
	 * ファイルステータスに値をセットします。
	 * 
	 * @param flsts ファイルステータス値
	 */
	public void setFlSts(String flsts)
			throws OutOfRangeException {
		if (isCheck()) {
			// Any code outside FLSTS is rejected, for example "160".
			if (flStsItems != null) {
				if (!flStsItems.isStringCode(flsts)) {
					throw new OutOfRangeException(this, "FLSTS");
				}
			}
		} else {
			if (flsts == null) {
				setNull("flSts", true);
				return;
			}
		}
		setNull("flSts", false);
		flSts = flsts;
	}

	/**
	 * ファイルステータスを取り出します。
	 * 
	 * @return ファイルステータス値
	 */
	public String getFlSts() {
		if (isNull("flSts")) {
			return null;
		}
		return flSts;
	}

	/**
	 * ファイルステータスを文字列で指定してセットします。
	 * 
	 * @param flsts
	 */
	public void setFlStsByName(String flsts)
			throws OutOfRangeException {
		// Maps a name such as "FINISH_RECEIVE" to "250", and needs flStsItems to be built.
		setFlSts(flStsItems.getStringCode(flsts));
	}

	/**
	 * ファイルステータスを文字列で取り出します。
	 * 
	 * @return ファイルステータス
	 */
	@JsonIgnore
	public String getFlStsByName() {
		if (isNull("flSts")) {
			return null;
		}
		// Returns the name paired with the stored status code.
		return flStsItems.getStringMessage(flSts);
	}

	/**
	 * 再送区分に値をセットします。
	 */
	public void setRsndKbn(String rsndkbn)
			throws OutOfRangeException {
		// As with setFlPrtKbn, null clears the column before the checking mode is consulted.
		if (rsndkbn == null) {
			setNull("rsndKbn", true);
			return;
		}
		if (isCheck()) {
			// Only "0" and "R" pass while the table exists.
			if (rsndKbnItems != null) {
				if (!rsndKbnItems.isStringCode(rsndkbn)) {
					throw new OutOfRangeException(this, "RSNDKBN");
				}
			}
		}
		setNull("rsndKbn", false);
		rsndKbn = rsndkbn;
	}

	/**
	 * 再送区分を取り出します。
	 */
	public String getRsndKbn() {
		if (isNull("rsndKbn")) {
			return null;
		}
		return rsndKbn;
	}

	/**
	 * 再送区分を文字列で指定してセットします
	 * @param rsndkbn
	 * @throws OutOfRangeException
	 */
	public void setRsndKbnKbnByName(String rsndkbn)
			throws OutOfRangeException {
		// Translates "RESEND" or "NOT_RESEND" to its code through rsndKbnItems, which must have
		// been built.
		setRsndKbn(rsndKbnItems.getStringCode(rsndkbn));
	}

	/**
	 * 再送区分を文字列で取り出します。
	 */
	@JsonIgnore
	public String getRsndKbnByName() {
		if (isNull("rsndKbn")) {
			return null;
		}
		// Returns the name paired with the stored resend code.
		return rsndKbnItems.getStringMessage(rsndKbn);
	}

	/**
	 * 周期送信番号に値をセットします。
	 * @param cycno
	 * @throws OutOfRangeException
	 */
	public void setCycNo(int cycno)
			throws OutOfRangeException {
		if (isCheck()) {
			// The range 0 to 99 matches the two digits of LEN_CYCNO, so 100 throws.
			if (cycno < 0 || cycno >= 100) {
				throw new OutOfRangeException(this, "CYCNO");
			}
		}
		setNull("cycNo", false);
		cycNo = cycno;
	}

	/**
	 * 周期送信番号を取り出します。
	 */
	public int getCycNo() {
		// Returns 0 for a null column, which is indistinguishable from cycle number 0; use
		// getCycNoByString to tell them apart.
		if (isNull("cycNo")) {
			return 0;
		}
		return cycNo;
	}

	/**
	 * 周期送信番号に文字列で値をセットします。
	 * @param cycno
	 * @throws OutOfRangeException
	 */
	@JsonSetter("cycNo")
	public void setCycNo(String cycno)
			throws OutOfRangeException {
		// Jackson binds the JSON property cycNo to this String overload. Null and "" mark the
		// column null even in check mode, unlike setUpdCnt(String), which throws for them.
		if (cycno == null) {
			setNull("cycNo", true);
			return;
		} else if (cycno.length() == 0) {
			setNull("cycNo", true);
			return;
		}
		// Non-numeric text throws NumberFormatException from parseInt; parsed values still face
		// the int range check.
		setCycNo(Integer.parseInt(cycno));
	}

	/**
	 * 周期送信番号を文字列で取り出します。
	 */
	@JsonGetter("cycNo")
	public String getCycNoByString() {
		// Paired with the JsonSetter above, this makes cycNo travel through JSON as a string, or
		// as null when the column is null.
		if (isNull("cycNo")) {
			return null;
		}
		return Integer.toString(cycNo);
	}

	/**
	 * 周期送信番号を文字列で取り出します。1桁の場合は先頭を0で埋めます。
	 */
	public String getCycNoByStringPlus() {
		String str = getCycNoByString();
		if (str != null) {
			// Only one-character results get a leading zero, so 7 becomes "07" while 12 stays
			// "12". A null column returns null unchanged.
			if (str.length() == 1) {
				return "0" + str;
			}
		}
		return str;
	}

	/**
	 * 周期送信管理年月日に値をセットします。
	 * @param cycmngymd
	 * @throws OutOfRangeException
	 */
	public void setCycMngYmd(String cycmngymd)
			throws OutOfRangeException {
		if (cycmngymd == null) {
			setNull("cycMngYmd", true);
			return;
		}
		if (isCheck()) {
			// Only the maximum of 8 characters (LEN_CYCMNGYMD) is enforced, so shorter or empty
			// values are stored.
			if (cycmngymd.length() > LEN_CYCMNGYMD) {
				throw new OutOfRangeException(this, "CYCMNGYMD");
			}
		}
		setNull("cycMngYmd", false);
		cycMngYmd = cycmngymd;
	}

	/**
	 * 周期送信管理年月日を取り出します。
	 */
	public String getCycMngYmd() {
		if (isNull("cycMngYmd")) {
			return null;
		}
		return cycMngYmd;
	}

	/**
	 * インフォーメーションに必要なアイテムを格納します。
	 */
	@Override
	public void addItems() {
		// Builds one lookup table per coded column. Until this runs, the setters for those columns
		// skip code validation, and most ByName methods would dereference null.
		flKbnItems = new FdiInfoItems(FLKBN);
		shGmKbnItems = new FdiInfoItems(SHGMKBN);
		hdStsItems = new FdiInfoItems(HDSTS);
		flPrtKbnItems = new FdiInfoItems(FLPRTKBN);
		flStsItems = new FdiInfoItems(FLSTS);
		rsndKbnItems = new FdiInfoItems(RSNDKBN);
	}

	/**
	 * 格納したアイテムを削除します。
	 */
	@Override
	public void removeItems() {
		// After this runs, the coded setters accept any value again, and the ByName methods other
		// than setHdStsByName fail on the null tables until addItems runs again.
		flKbnItems = null;
		shGmKbnItems = null;
		hdStsItems = null;
		flPrtKbnItems = null;
		flStsItems = null;
		rsndKbnItems = null;
	}

	/**
	 * 名前空間を取り出します。
	 * 
	 * @return 名前空間文字列
	 */
	@Override
	public String getNameSpace() {
		// A fixed identifier that this table's class reports to callers through the overridden
		// getNameSpace.
		return "FdJFTTermActTable";
	}
}
