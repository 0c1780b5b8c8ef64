/*
 * Holds one row of a daily operation schedule: a sequence number, a schedule ID, a time-kind code,
 * a weekday code, a four-character time, three counters and two eight-character dates, with the
 * namespace name FdJFTBusiSchTable. Each field has a setter that, while isCheck() is true,
 * enforces the size in its LEN_ constant or membership in the TMKBN or STRKBN table, and null
 * string input is recorded with setNull instead of being stored. Getters ask isNull first, so a
 * field marked null reads as null for strings and 0 for ints. addItems wraps the two code tables
 * in FdiInfoItems and removeItems drops them; the checked code setters and the code/name
 * conversions all go through those wrappers.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * 当日運用スケジュール情報モジュール
 */
public class FdiBusiSchInfo extends FdiDBInfo {
	private static final long serialVersionUID = -4663806062976685313L;
	/**
	 * Kept as an int, but JSON writes it through getSeqNoByString as a string and reads it through
	 * the int setter.
	 */
	public int seqNo;	// シーケンス
	public String gmSchId = null;	// 業務スケジュールID
	public String tmKbn = null;	// 時刻区分
	public String strKbn = null; // 曜日区分
	public String strHm = null;	// 時刻
	public int smGmHCnt;	// 先物夜間手動発動回数
	public int kSmTrnInt;	// 現物シミュ転送実行間隔（分）
	public int kSmTrnCnt;	// 現物シミュ転送実行回数
	public String exeYmd = null;	// 実行年月日
	public String nxtExeYmd = null;	// 次回実行年月日(実行後に自動設定)
	/**
	 * Each numeric limit is a digit count: the int setters accept 0 up to 10^LEN - 1. For example,
	 * LEN_SEQNO 8 gives 0..99,999,999 and LEN_KSMTRNCNT 2 gives 0..99. The string limits are
	 * character counts.
	 */
	public static final int LEN_SEQNO = 8;
	public static final int LEN_GMSCHID = 12;
	public static final int LEN_TMKBN = 1;
	public static final int LEN_STRKBN = 1;
	public static final int LEN_STRHM = 4;
	public static final int LEN_SMGMHCNT = 3;
	public static final int LEN_KSMTRNINT = 3;
	public static final int LEN_KSMTRNCNT = 2;
	public static final int LEN_EXEYMD = 8;
	public static final int LEN_NXTEXEYMD = 8;

	// 時刻区分
	public static final String GMSTR = "1";	// 業務開始
	public static final String GMEND = "2";	// 業務終了
	public static final String SMTM = "3";	// シミュレーション時刻
	public static final String CYCDAYCHG = "4";	// 業務日切替サイクル

	// 定義文字列
	public static final String STR_GMSTR = "GMSTR";
	public static final String STR_GMEND = "GMEND";
	public static final String STR_SMTM = "SMTM";
	public static final String STR_CYCDAYCHG = "CYCDAYCHG";

	// 定義内容
	public static final FdiInfoItem[] TMKBN = {
		new FdiInfoItem(GMSTR, STR_GMSTR),	// 業務開始
		new FdiInfoItem(GMEND, STR_GMEND),	// 業務終了
		new FdiInfoItem(SMTM, STR_SMTM),	// シミュレーション時刻
		new FdiInfoItem(CYCDAYCHG, STR_CYCDAYCHG)	// 業務日切替サイクル
	};
	/**
	 * Built from TMKBN by addItems. setTmKbn with checking on, setTmKbnByName and getTmKbnByName
	 * all use it, so they need addItems to have run.
	 */
	private FdiInfoItems tmKbnItems;

	// 曜日区分
	public static final String SUN = "1";	// 日曜日
	public static final String MON = "2";	// 月曜日
	public static final String THE = "3";	// 火曜日
	public static final String WED = "4";	// 水曜日
	public static final String THU = "5";	// 木曜日
	public static final String FRI = "6";	// 金曜日
	public static final String SAT = "7";	// 土曜日

	// 定義文字列
	public static final String STR_SUN = "SUN";
	public static final String STR_MON = "MON";
	public static final String STR_THE = "THE";
	public static final String STR_WED = "WED";
	public static final String STR_THU = "THU";
	public static final String STR_FRI = "FRI";
	public static final String STR_SAT = "SAT";

	// 定義内容
	public static final FdiInfoItem[] STRKBN = {
		new FdiInfoItem(SUN, STR_SUN),	// 日曜日
		new FdiInfoItem(MON, STR_MON),	// 月曜日
		new FdiInfoItem(THE, STR_THE),	// 火曜日
		new FdiInfoItem(WED, STR_WED),	// 水曜日
		new FdiInfoItem(THU, STR_THU),	// 木曜日
		new FdiInfoItem(FRI, STR_FRI),	// 金曜日
		new FdiInfoItem(SAT, STR_SAT)	// 土曜日
	};
	private FdiInfoItems strKbnItems;

	/*
	 * Constructor
	 */
	public FdiBusiSchInfo() {
		// Called before any field is set. The FdiInfoItems wrappers used by the code setters must
		// exist before those setters run.
		initialize();
	}

	/*****************
	 * シーケンス
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	@JsonSetter("seqNo")
	public void setSeqNo(int val) throws OutOfRangeException {
		if (isCheck()) {
			// The power is cast to int. With LEN_SEQNO 8 the bound is 100,000,000, so 99,999,999
			// passes and 100,000,000 or -1 throws.
			if ((val < 0) || (val >= (int)Math.pow(10, LEN_SEQNO))) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		}
		// The null mark is cleared before the value is stored, so getSeqNo and getSeqNoByString
		// report this value from now on.
		setNull("seqNo", false);
		seqNo = val;
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public int getSeqNo() {
		// A field marked null reads as 0, so a caller cannot tell a null sequence from a real 0
		// here. getSeqNoByString can tell them apart.
		if (isNull("seqNo")) {
			return 0;
		} else {
			return seqNo;
		}
	}

	/**
	 * 値設定
	 * @param		val			値
	 */
	public void setSeqNo(String val) throws OutOfRangeException {
		// With checking on, null and "" are rejected. With checking off, both mark the field null
		// instead.
		if (isCheck()) {
			if (val == null) {
				throw new OutOfRangeException(this, "SEQNO");
			} else if (val.length() == 0) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		} else {
			if (val == null) {
				setNull("seqNo", true);
				return;
			}
			if (val.length() == 0) {
				setNull("seqNo", true);
				return;
			}
		}
		// Integer.parseInt raises NumberFormatException for non-digit text such as "12a", not
		// OutOfRangeException. The int setter then applies the range check.
		setSeqNo(Integer.parseInt(val));
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	@JsonGetter("seqNo")
	public String getSeqNoByString() {
		if (isNull("seqNo")) {
			return null;
		} else {
			return Integer.toString(seqNo);
		}
	}

	/*****************
	 * 業務スケジュールID
	 *****************/
	/**
	 * 値設定
	 * @param		val	チェック文字列
	 */
	public void setGmSchId(String val) throws OutOfRangeException {
		if (isCheck()) {
			if (val == null) {
				throw new OutOfRangeException(this, "GMSCHID");
			}
			// Only the upper bound is tested, so "" passes and is stored as a non-null empty ID.
			if (val.length() > LEN_GMSCHID) {
				throw new OutOfRangeException(this, "GMSCHID");
			}
		} else {
			if (val == null) {
				setNull("gmSchId", true);
				return;
			}
		}
		// When checking is off, any non-null string is stored whatever its length.
		setNull("gmSchId", false);
		gmSchId = val;
	}

	/**
	 * 値取得
	 * @return	gmSchId
	 */
	public String getGmSchId() {
		if (isNull("gmSchId")) {
			return null;
		} else {
			return gmSchId;
		}
	}

	/*****************
	 * 時刻区分
	 *****************/
	/**
	 * 値設定
	 * @param		kbn	時刻区分
	 */
	public void setTmKbn(String kbn) throws OutOfRangeException {
		if (isCheck()) {
			// With checking on, validity is decided only by whether tmKbnItems knows the code, for
			// example "1" through "4" from TMKBN.
			if (!tmKbnItems.isStringCode(kbn)) {
				throw new OutOfRangeException(this, "TMKBN");
			}
		} else {
			// With checking off, any non-null code is stored, including one not in TMKBN.
			if (kbn == null) {
				setNull("tmKbn", true);
				return;
			}
		}
		setNull("tmKbn", false);
		tmKbn = kbn;
	}

	/**
	 * 値取得
	 * @return	tmKbn
	 */
	public String getTmKbn() {
		if (isNull("tmKbn")) {
			return null;
		} else {
			return tmKbn;
		}
	}

	/**
	 * 値設定
	 * @param		nam	名前
	 */
	@JsonIgnore
	public void setTmKbnByName(String nam) throws OutOfRangeException {
		// The name is turned into its code, for example "SMTM" to "3", and then passes through the
		// same checks as a direct code.
		setTmKbn(tmKbnItems.getStringCode(nam));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	@JsonIgnore
	public String getTmKbnByName() {
		if (isNull("tmKbn")) {
			return null;
		} else {
			// Maps the stored code back to its definition string, for example "2" to "GMEND".
			return tmKbnItems.getStringMessage(tmKbn);
		}
	}

	/*****************
	 * 曜日区分
	 *****************/
	/**
	 * 値設定
	 * @param		kbn	曜日区分
	 */
	public void setStrKbn(String kbn) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts only the weekday codes in STRKBN, "1" for Sunday through "7" for Saturday,
			// while checking is on.
			if (!strKbnItems.isStringCode(kbn)) {
				throw new OutOfRangeException(this, "STRKBN");
			}
		} else {
			if (kbn == null) {
				setNull("strKbn", true);
				return;
			}
		}
		setNull("strKbn", false);
		strKbn = kbn;
	}

	/**
	 * 値取得
	 * @return	strKbn
	 */
	public String getStrKbn() {
		if (isNull("strKbn")) {
			return null;
		} else {
			return strKbn;
		}
	}

	/**
	 * 値設定
	 * @param		nam	名前
	 */
	@JsonIgnore
	public void setStrKbnByName(String nam) throws OutOfRangeException {
		// A name such as "WED" becomes code "4" and then goes through setStrKbn's checks.
		setStrKbn(strKbnItems.getStringCode(nam));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	@JsonIgnore
	public String getStrKbnByname() {
		if (isNull("strKbn")) {
			return null;
		} else {
			// Maps the stored weekday code back to its name, for example "6" to "FRI".
			return strKbnItems.getStringMessage(strKbn);
		}
	}

	/*****************
	 * 時刻
	 *****************/
	/**
	 * 値設定
	 * @param		str	チェック文字列
	 */
	public void setStrHm(String str) throws OutOfRangeException {
		if (isCheck()) {
			if (str == null) {
				throw new OutOfRangeException(this, "STRHM");
			}
			// Only the length is tested, so any four characters such as "0930" pass. Digits and a
			// valid hour or minute are not verified.
			if (str.length() != LEN_STRHM) {
				throw new OutOfRangeException(this, "STRHM");
			}
		} else {
			if (str == null) {
				setNull("strHm", true);
				return;
			}
		}
		setNull("strHm", false);
		strHm = str;
	}

	/**
	 * 値取得
	 * @return	strHm
	 */
	public String getStrHm() {
		if (isNull("strHm")) {
			return null;
		} else {
			return strHm;
		}
	}

	/*****************
	 * 夜間手動発動回数
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	@JsonSetter("smGmHCnt")
	public void setSmGmHCnt(int val) throws OutOfRangeException {
		if (isCheck()) {
			// With LEN_SMGMHCNT 3 the accepted range is 0..999.
			if ((val < 0) || (val >= (int)Math.pow(10, LEN_SMGMHCNT))) {
				throw new OutOfRangeException(this, "SMGMHCNT");
			}
		}
		setNull("smGmHCnt", false);
		smGmHCnt = val;
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public int getSmGmHCnt() {
		if (isNull("smGmHCnt")) {
			return 0;
		} else {
			return smGmHCnt;
		}
	}

	/**
	 * 値設定
	 * @param		val			値
	 */
	public void setSmGmHCnt(String val) throws OutOfRangeException {
		// Unlike setSeqNo(String), null and "" mark the field null even while checking is on. Only
		// a parsed number reaches the range check.
		if (val == null) {
			setNull("smGmHCnt", true);
			return;
		}
		if (val.length() == 0) {
			setNull("smGmHCnt", true);
			return;
		}
		setSmGmHCnt(Integer.parseInt(val));
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	@JsonIgnore
	public String getSmGmHCntByString() {
		if (isNull("smGmHCnt")) {
			return null;
		} else {
			return Integer.toString(smGmHCnt);
		}
	}

	/*****************
	 * 現物シミュ転送実行間隔
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	@JsonSetter("kSmTrnInt")
	public void setKSmTrnInt(int val) throws OutOfRangeException {
		if (isCheck()) {
			// With LEN_KSMTRNINT 3 the interval must be 0..999.
			if ((val < 0) || (val >= (int)Math.pow(10, LEN_KSMTRNINT))) {
				throw new OutOfRangeException(this, "KSMTRNINT");
			}
		}
		setNull("kSmTrnInt", false);
		kSmTrnInt = val;
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public int getKSmTrnInt() {
		if (isNull("kSmTrnInt")) {
			return 0;
		} else {
			return kSmTrnInt;
		}
	}

	/**
	 * 値設定
	 * @param		val			値
	 */
	public void setKSmTrnInt(String val) throws OutOfRangeException {
		if (val == null) {
			setNull("kSmTrnInt", true);
			return;
		}
		if (val.length() == 0) {
			setNull("kSmTrnInt", true);
			return;
		}
		setKSmTrnInt(Integer.parseInt(val));
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	@JsonIgnore
	public String getKSmTrnIntByString() {
		if (isNull("kSmTrnInt")) {
			return null;
		} else {
			return Integer.toString(kSmTrnInt);
		}
	}

	/*****************
	 * 現物シミュ転送実行回数
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	@JsonSetter("kSmTrnCnt")
	public void setKSmTrnCnt(int val) throws OutOfRangeException {
		if (isCheck()) {
			if ((val < 0) || (val >= (int)Math.pow(10, LEN_KSMTRNCNT))) {
				// With LEN_KSMTRNCNT 2 the count must be 0..99, so 100 throws.
				throw new OutOfRangeException(this, "KSMTRNCNT");
			}
		}
		setNull("kSmTrnCnt", false);
		kSmTrnCnt = val;
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public int getKSmTrnCnt() {
		if (isNull("kSmTrnCnt")) {
			return 0;
		} else {
			return kSmTrnCnt;
		}
	}

	/**
	 * 値設定
	 * @param		val			値
	 */
	public void setKSmTrnCnt(String val) throws OutOfRangeException {
		if (val == null) {
			setNull("kSmTrnCnt", true);
			return;
		}
		if (val.length() == 0) {
			setNull("kSmTrnCnt", true);
			return;
		}
		setKSmTrnCnt(Integer.parseInt(val));
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	@JsonIgnore
	public String getKSmTrnCntByString() {
		if (isNull("kSmTrnCnt")) {
			return null;
		} else {
			return Integer.toString(kSmTrnCnt);
		}
	}

	/*****************
	 * 実行年月日
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	public void setExeYmd(String val) throws OutOfRangeException {
		// Null is recorded as null before the check, so it never throws, even while checking is
		// on.
		if (val == null) {
			setNull("exeYmd", true);
			return;
		}
		if (isCheck()) {
			// An eight-character value such as "20240101" or an empty string passes. Only the
			// length is checked, not whether it is a real date.
			if ((val.length() != LEN_EXEYMD) && (val.length() != 0)) {
				throw new OutOfRangeException(this, "EXEYMD");
			}
		}
		setNull("exeYmd", false);
		exeYmd = val;
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getExeYmd() {
		if (isNull("exeYmd")) {
			return null;
		} else {
			return exeYmd;
		}
	}

	/*****************
	 * 次回実行年月日
	 *****************/
	/**
	 * 次回実行年月日設定
	 * @param		val	チェック文字列
	 */
	public void setNxtExeYmd(String val) throws OutOfRangeException {
		if (isCheck()) {
			// Unlike setExeYmd, null throws while checking is on and is marked null only when
			// checking is off.
			if (val == null) {
				throw new OutOfRangeException(this, "NXTEXEYMD");
			}
			// The same length rule as setExeYmd applies: exactly eight characters or empty.
			if ((val.length() != LEN_NXTEXEYMD) && (val.length() != 0)) {
				throw new OutOfRangeException(this, "NXTEXEYMD");
			}
		} else {
			if (val == null) {
				setNull("nxtExeYmd", true);
				return;
			}
		}
		setNull("nxtExeYmd", false);
		nxtExeYmd = val;
	}

	/**
	 * 値取得
	 * @return	nxtExeYmd
	 */
	public String getNxtExeYmd() {
		if (isNull("nxtExeYmd")) {
			return null;
		} else {
			return nxtExeYmd;
		}
	}

	/*
	 * 定義配列登録
	 * Registration of stream information
	 */
	@Override
	public void addItems() {
		// These fresh wrappers replace any earlier ones. Code validation and name lookup for tmKbn
		// and strKbn read only these two fields.
		tmKbnItems = new FdiInfoItems(TMKBN);
		strKbnItems = new FdiInfoItems(STRKBN);
	}

	/*
	 * 定義配列削除
	 * deletion of stream information
	 */
	@Override
	public void removeItems() {
		// After this call, the checked code setters and the ByName methods for tmKbn and strKbn
		// have no table to consult until addItems runs again.
		tmKbnItems = null;
		strKbnItems = null;
	}
	/**
	 * Namespace Get for Collection Setting
	 * @return Namespace
	 */
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTBusiSchTable";
	}
}
