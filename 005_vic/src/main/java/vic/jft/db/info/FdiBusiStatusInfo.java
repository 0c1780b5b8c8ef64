/*
 * Holds the status row for one business job, with the namespace name FdJFTBusinessTable: last
 * update time, update count, job ID and short name, send/receive kind, run state, transfer state,
 * simulation method and state, management date and day-change state. Six code fields are checked
 * against FdiInfoItems tables that addItems builds and removeItems clears. Each setter validates
 * only while isCheck() is true and marks null input through setNull. Getters return null, or 0 for
 * updCnt, when the field is marked null. Predicates such as isRunning, canForward and
 * isDayChanging compare the getter's result with one code constant, so a field marked null always
 * yields false.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * The constructor's initialize call must set up the lookup tables before any checked code setter
 * or ByName method is used.
 */
public class FdiBusiStatusInfo extends FdiDBInfo {
	private static final long serialVersionUID = 3951897028317033860L;

	// 送受区分
	public static final String RECEIVE = "S";	// 受信
	public static final String SEND = "H";	// 送信
	public static final String REGISTER = "T";	// 登録

	// 定義文字列
	public static final String STR_RECEIVE = "RECEIVE";
	public static final String STR_SEND = "SEND";
	public static final String STR_REGISTER = "REGISTER";

	// 定義内容
	public static final FdiInfoItem[] SHGMKBN = {
		new FdiInfoItem(RECEIVE, STR_RECEIVE),	// 受信
		new FdiInfoItem(SEND, STR_SEND),	// 送信
		new FdiInfoItem(REGISTER, STR_REGISTER)	// 登録
	};
	/**
	 * Created from SHGMKBN by addItems. The code setter, the name setter and the name getter read
	 * it.
	 */
	private FdiInfoItems shGmKbnItems;

	// 業務実行情報
	public static final String START = "1";	// 業務開始済
	public static final String STOP = "2";	// 業務停止済

	// 定義文字列
	public static final String STR_START = "START";
	public static final String STR_STOP = "STOP";

	// 定義内容
	public static final FdiInfoItem[] GMSTS = {
		new FdiInfoItem(START, STR_START),	// 業務開始済
		new FdiInfoItem(STOP, STR_STOP)	// 業務停止済
	};
	private FdiInfoItems gmStsItems;

	// 転送状態
	public static final String CAN_NOT_TRANSFER = "0";	// 転送不可
	public static final String CAN_TRANSFER = "1";	// 転送可

	// 定義文字列
	public static final String STR_CAN_NOT_TRANSFER = "CAN_NOT_TRANSFER";
	public static final String STR_CAN_TRANSFER = "CAN_TRANSFER";

	// 定義内容
	public static final FdiInfoItem[] TRNSTS = {
		new FdiInfoItem(CAN_NOT_TRANSFER, STR_CAN_NOT_TRANSFER),	// 転送不可
		new FdiInfoItem(CAN_TRANSFER, STR_CAN_TRANSFER)	// 転送可
	};
	private FdiInfoItems trnStsItems;

	// シミュレーション実行方式
	public static final String LIMITED = "0";	// 限定
	public static final String SCHEDULE = "1";	// スケジュール

	// 定義文字列
	public static final String STR_LIMITED = "LIMITED";
	public static final String STR_SCHEDULE = "SCHEDULE";

	// 定義内容
	public static final FdiInfoItem[] SMMTH = {
		new FdiInfoItem(LIMITED, STR_LIMITED),	// 限定
		new FdiInfoItem(SCHEDULE, STR_SCHEDULE)	// スケジュール
	};
	private FdiInfoItems smMthItems;

	// シミュレーション実行状態
	public static final String BEFPRS = "0";	// 実行前（初期値）
	public static final String INPRS = "1";	// 実行中

	// 定義文字列
	public static final String STR_BEFPRS = "BEFPRS";
	public static final String STR_INPRS = "INPRS";

	// 定義内容
	public static final FdiInfoItem[] SMSTS = {
		new FdiInfoItem(BEFPRS, STR_BEFPRS),	// 実行前（初期値）
		new FdiInfoItem(INPRS, STR_INPRS)	// 実行中
	};
	private FdiInfoItems smStsItems;

	// 業務日切替実行状態 定義内容
	public static final FdiInfoItem[] DAYCHGSTS = {
		new FdiInfoItem(BEFPRS, STR_BEFPRS),
		new FdiInfoItem(INPRS, STR_INPRS)
	};
	/**
	 * DAYCHGSTS reuses the BEFPRS and INPRS codes of the simulation state, so the day-change state
	 * accepts only "0" and "1", named "BEFPRS" and "INPRS".
	 */
	private FdiInfoItems dayChgStsItems;

	// 変数サイズ
	public static final int LEN_LSTYMDHM = 12;
	public static final int LEN_UPDCNT = 8;
	public static final int LEN_GMID = 12;
	public static final int LEN_GMSNM = 16;
	public static final int LEN_MNGYMD = 8;

	// Globals
	public String lstYmdhm = null;	// 最終更新年月日時分
	public int updCnt;	// 更新回数
	public String gmId = null;	// 業務ID
	public String gmSNm = null;	// 業務略称名
	public String shGmKbn = null;	// 送受区分
	public String gmSts = null;	// 業務実行状態
	public String trnSts = null;	// 転送状態
	public String smMth = null;	// シミュレーション実行方式
	public String smSts = null;	// シミュレーション実行状態
	public String mngYmd = null;	// 管理年月日
	public String dayChgSts = null;	// 業務日切替状態

	/*
	 * Constructor
	 * 業務別状態 準備
	 */
	public FdiBusiStatusInfo() {
		// Runs once per instance, so the code tables are in place before Jackson or callers invoke
		// the setters.
		initialize();
	}

	/*****************
	 * 最終更新年月日時分
	 *****************/
	/**
	 * 最終更新年月日時分設定
	 * @param		val			値
	 */
	@JsonSetter("lstYmdhm")
	public void setLstYmdhm(String val) throws OutOfRangeException {
		if (isCheck()) {
			if (val == null) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			}
			// With checking on, the value must be exactly 12 characters. Only the length is
			// tested, not the date or time digits.
			if (val.length() != LEN_LSTYMDHM) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			}
		} else {
			if (val == null) {
				setNull("lstYmdhm", true);
				return;
			}
		}
		setNull("lstYmdhm", false);
		lstYmdhm = val;
	}

	/**
	 * 値取得
	 * @return	lstYmdhm
	 */
	public String getLstYmdhm() {
		if (isNull("lstYmdhm")) {
			return null;
		} else {
			return lstYmdhm;
		}
	}

	/*****************
	 * 更新回数
	 *****************/
	/**
	 * 値設定
	 * @param		val			値
	 */
	@JsonSetter("updCnt")
	public void setUpdCnt(int val) throws OutOfRangeException {
		if (isCheck()) {
			// With LEN_UPDCNT 8 the count may be 0..99,999,999. Checking does not cap it when off.
			if ((val < 0) || (val >= (int)Math.pow(10, LEN_UPDCNT))) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		setNull("updCnt", false);
		updCnt = val;
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public int getUpdCnt() {
		if (isNull("updCnt")) {
			return 0;
		} else {
			return updCnt;
		}
	}

	/**
	 * 値設定
	 * @param		str			文字列
	 */
	@JsonSetter("updCnt")
	public void setUpdCnt(String str) throws OutOfRangeException {
		// Null or "" throws while checking is on and marks the field null when it is off. Text
		// such as "5" is then parsed and range-checked by the int setter.
		if (isCheck()) {
			if (str == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
			if (str.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		} else {
			if (str == null) {
				setNull("updCnt", true);
				return;
			}
			if (str.length() == 0) {
				setNull("updCnt", true);
				return;
			}
		}
		// Non-numeric text fails in Integer.parseInt with NumberFormatException rather than
		// OutOfRangeException.
		setUpdCnt(Integer.parseInt(str));
	}

	/**
	 * 値取得
	 * @return		データ
	 */
	public String getUpdCntByString() {
		if (isNull("updCnt")) {
			return null;
		} else {
			return Integer.toString(updCnt);
		}
	}

	/*****************
	 * 業務ID
	 *****************/
	/**
	 * 値設定
	 * @param		gmid	業務ID
	 */
	@JsonSetter("gmId")
	public void setGmId(String gmid) throws OutOfRangeException {
		if (isCheck()) {
			if (gmid == null) {
				throw new OutOfRangeException(this, "GMID");
			}
			// With checking on, the ID must be 1 to 12 characters, so "" is rejected. With
			// checking off, any non-null ID is kept.
			if ((gmid.length() > LEN_GMID) || (gmid.length() == 0)) {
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
	 * 値取得
	 * @return		データ
	 */
	public String getGmId() {
		if (isNull("gmId")) {
			return null;
		} else {
			return gmId;
		}
	}

	/*****************
	 * 業務略称名
	 *****************/
	/**
	 * 値設定
	 * @param		gmSNm				業務略称名
	 * @exception	OutOfRangeException	設定範囲外
	 */
	@JsonSetter("gmSNm")
	public void setGmSNm(String gmSNm) throws OutOfRangeException {
		// Null marks the field null before any check, so it never throws.
		if (gmSNm == null) {
			setNull("gmSNm", true);
			return;
		}
		if (isCheck()) {
			try {
				// The limit is measured in Shift_JIS bytes, not characters. Eight double-byte
				// characters make 16 bytes and pass, while a ninth makes 18 and fails. Sixteen
				// single-byte letters also pass.
				byte []bytes = gmSNm.getBytes("SJIS");
				if (bytes.length > LEN_GMSNM) {
					throw new Exception("");
				}
			} catch (Exception ee) {
				// Both the over-length case, routed here by the plain Exception, and any encoding
				// failure from getBytes end as OutOfRangeException.
				throw new OutOfRangeException(this, "GMSNM");
			}
		}
		setNull("gmSNm", false);
		this.gmSNm = gmSNm;
	}

	/**
	 * 値取得
	 * @return		値
	 */
	public String getGmSNm() {
		if (isNull("gmSNm")) {
			return null;
		} else {
			return gmSNm;
		}
	}

	/*****************
	 * 送受区分
	 *****************/
	/**
	 * 値設定
	 * @param		shGmKbn				送受区分
	 */
	@JsonSetter("shGmKbn")
	public void setShGmKbn(String shGmKbn) throws OutOfRangeException {
		if (isCheck()) {
			// With checking on, only codes that shGmKbnItems recognises, "S", "H" or "T", are
			// accepted.
			if (!shGmKbnItems.isStringCode(shGmKbn)) {
				throw new OutOfRangeException(this, "SHGMKBN");
			}
		} else {
			if (shGmKbn == null) {
				setNull("shGmKbn", true);
				return;
			}
		}
		setNull("shGmKbn", false);
		this.shGmKbn = shGmKbn;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getShGmKbn() {
		if (isNull("shGmKbn")) {
			return null;
		} else {
			return shGmKbn;
		}
	}

	/**
	 * 値設定
	 * @param		name			送受区分
	 */
	public void setShGmKbnByName(String name) throws OutOfRangeException {
		// A name such as "SEND" becomes "H" and then goes through setShGmKbn. This needs addItems
		// to have run, since there is no null guard here.
		setShGmKbn(shGmKbnItems.getStringCode(name));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getShGmKbnByName() {
		// Returns null rather than failing when removeItems has cleared the table.
		if (shGmKbnItems == null || isNull("shGmKbn")) {
			return null;
		} else {
			return shGmKbnItems.getStringMessage(shGmKbn);
		}
	}

	/**
	 * 送受区分が「受信」であるか
	 * @return		TRUE:「受信」
	 */
	public boolean isSGyom() {
		// Compares through getShGmKbn, so a field marked null gives false rather than throwing.
		return RECEIVE.equals(getShGmKbn());
	}

	/**
	 * 送受区分が「送信」であるか
	 * @return		TRUE:「送信」
	 */
	public boolean isHGyom() {
		return SEND.equals(getShGmKbn());
	}

	/*****************
	 * 業務実行状態
	 *****************/
	/**
	 * 値設定
	 * @param		gmSts				実行状態
	 */
	@JsonSetter("gmSts")
	public void setGmSts(String gmSts) throws OutOfRangeException {
		if (isCheck()) {
			if (!gmStsItems.isStringCode(gmSts)) {
				throw new OutOfRangeException(this, "GMSTS");
			}
		} else {
			if (gmSts == null) {
				setNull("gmSts", true);
				return;
			}
		}
		setNull("gmSts", false);
		this.gmSts = gmSts;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getGmSts() {
		if (isNull("gmSts")) {
			return null;
		} else {
			return gmSts;
		}
	}

	/**
	 * 値設定
	 * @param		name			名前
	 */
	public void setGmStsByName(String name) throws OutOfRangeException {
		setGmSts(gmStsItems.getStringCode(name));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getGmStsByName() {
		if (gmStsItems == null || isNull("gmSts")) {
			return null;
		} else {
			return gmStsItems.getStringMessage(gmSts);
		}
	}

	/**
	 * 実行状態が「開始済」か
	 * @return		TRUE：「開始済」
	 */
	public boolean isRunning() {
		// True only for code "1". Code "2" and a field marked null both give false.
		return START.equals(getGmSts());
	}

	/*****************
	 * 転送状態
	 *****************/
	/**
	 * 値設定
	 * @param		str				転送状態
	 */
	@JsonSetter("trnSts")
	public void setTrnSts(String str) throws OutOfRangeException {
		// Null is marked null before validation, so it is accepted even while checking is on.
		// Other values must be "0" or "1" from TRNSTS.
		if (str == null) {
			setNull("trnSts", true);
			return;
		}
		if (isCheck()) {
			if (!trnStsItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "TRNSTS");
			}
		}
		setNull("trnSts", false);
		trnSts = str;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getTrnSts() {
		if (isNull("trnSts")) {
			return null;
		} else {
			return trnSts;
		}
	}

	/**
	 * 値設定
	 * @param		name			転送状態
	 */
	public void setTrnStsByName(String name) throws OutOfRangeException {
		// A name such as "CAN_TRANSFER" becomes "1" before validation.
		setTrnSts(trnStsItems.getStringCode(name));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getTrnStsByName() {
		if (trnStsItems == null || isNull("trnSts")) {
			return null;
		} else {
			return trnStsItems.getStringMessage(trnSts);
		}
	}

	/**
	 * 転送可能か
	 * @return		TRUE:転送可能
	 */
	public boolean canForward() {
		// Transfer is allowed only when the stored code is "1". A field marked null counts as not
		// allowed.
		return CAN_TRANSFER.equals(getTrnSts());
	}

	/*****************
	 * シミュレーション実行方式
	 *****************/
	/**
	 * 値設定
	 * @param		str				実行方式
	 */
	@JsonSetter("smMth")
	public void setSmMth(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("smMth", true);
			return;
		}
		if (isCheck()) {
			if (!smMthItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "SMMTH");
			}
		}
		setNull("smMth", false);
		smMth = str;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getSmMth() {
		if (isNull("smMth")) {
			return null;
		} else {
			return smMth;
		}
	}

	/**
	 * 値設定
	 * @param		name			名前
	 */
	public void setSmMthByName(String name) throws OutOfRangeException {
		setSmMth(smMthItems.getStringCode(name));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getSmMthByName() {
		if (smMthItems == null || isNull("smMth")) {
			return null;
		} else {
			return smMthItems.getStringMessage(smMth);
		}
	}

	/**
	 * シミュ実行方式が「限定」であるか
	 * @return		TRUE:限定
	 */
	public boolean isSimeForFixedQuantity() {
		// True only for code "0". "1" for the scheduled method and a field marked null both return
		// false.
		return LIMITED.equals(getSmMth());
	}

	/*****************
	 * シミュレーション実行状態
	 *****************/
	/**
	 * 値設定
	 * @param		str				実行状態
	 */
	@JsonSetter("smSts")
	public void setSmSts(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("smSts", true);
			return;
		}
		if (isCheck()) {
			if (!smStsItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "SMSTS");
			}
		}
		setNull("smSts", false);
		smSts = str;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getSmSts() {
		if (isNull("smSts")) {
			return null;
		} else {
			return smSts;
		}
	}

	/**
	 * 値設定
	 * @param		name			名前
	 */
	public void setSmStsByName(String name) throws OutOfRangeException {
		setSmSts(smStsItems.getStringCode(name));
	}

	/**
	 * 値取得
	 * @return		文字
	 */
	public String getSmStsByName() {
		if (smStsItems == null || isNull("smSts")) {
			return null;
		} else {
			return smStsItems.getStringMessage(smSts);
		}
	}

	/*****************
	 * 管理年月日
	 *****************/
	/**
	 * 値設定
	 * @param		mng				年月日
	 */
	@JsonSetter("mngYmd")
	public void setMngYmd(String mng) throws OutOfRangeException {
		if (mng == null) {
			setNull("mngYmd", true);
			return;
		}
		if (isCheck()) {
			// An eight-character value or "" passes while checking is on. Null was already
			// recorded as null above.
			if ((mng.length() != LEN_MNGYMD) && (mng.length() != 0)) {
				throw new OutOfRangeException(this, "MNGYMD");
			}
		}
		setNull("mngYmd", false);
		mngYmd = mng;
	}

	/**
	 * 値を取得
	 * @return		文字
	 */
	public String getMngYmd() {
		if (isNull("mngYmd")) {
			return null;
		} else {
			return mngYmd;
		}
	}

	/*****************
	 * 業務日切替状態
	 *****************/
	/**
	 * 値設定
	 * @param		dayChgSts			切替状態
	 */
	@JsonSetter("dayChgSts")
	public void setDayChgSts(String dayChgSts) throws OutOfRangeException {
		// Null always marks the field null. Non-null values must be "0" or "1" while checking is
		// on.
		if (dayChgSts == null) {
			setNull("dayChgSts", true);
			return;
		}
		if (isCheck()) {
			if (!dayChgStsItems.isStringCode(dayChgSts)) {
				throw new OutOfRangeException(this, "DAYCHGSTS");
			}
		}
		setNull("dayChgSts", false);
		this.dayChgSts = dayChgSts;
	}

	/**
	 * 値取得
	 * @return		コード
	 */
	public String getDayChgSts() {
		if (isNull("dayChgSts")) {
			return null;
		} else {
			return dayChgSts;
		}
	}

	/**
	 * 値設定
	 * @param		name				名前
	 */
	public void setDayChgStsByName(String name) throws OutOfRangeException {
		// The name goes through dayChgStsItems, so "INPRS" becomes "1".
		setDayChgSts(dayChgStsItems.getStringCode(name));
	}

	/**
	 * 値を取得
	 * @return		文字
	 */
	public String getDayChgStsByName() {
		if (dayChgStsItems == null || isNull("dayChgSts")) {
			return null;
		} else {
			return dayChgStsItems.getStringMessage(dayChgSts);
		}
	}

	/**
	 * 業務日切替中か
	 * @return		TRUE：業務日切替中
	 */
	public boolean isDayChanging() {
		// True while the day-change state holds INPRS ("1"). The default BEFPRS ("0") and a field
		// marked null give false.
		return INPRS.equals(getDayChgSts());
	}

	/*
	 * Registration of stream information
	 * 定義配列登録
	 */
	@Override
	public void addItems() {
		// Rebuilds all six lookup tables. Each checked code setter and ByName method uses only its
		// own table.
		shGmKbnItems = new FdiInfoItems(SHGMKBN);
		gmStsItems = new FdiInfoItems(GMSTS);
		trnStsItems = new FdiInfoItems(TRNSTS);
		smMthItems = new FdiInfoItems(SMMTH);
		smStsItems = new FdiInfoItems(SMSTS);
		dayChgStsItems = new FdiInfoItems(DAYCHGSTS);
	}

	/*
	 * deletion of stream information
	 * 定義配列削除
	 */
	@Override
	public void removeItems() {
		// After this, the ByName getters return null, while the checked code setters and ByName
		// setters need addItems again before use.
		shGmKbnItems = null;
		gmStsItems = null;
		trnStsItems = null;
		smMthItems = null;
		smStsItems = null;
		dayChgStsItems = null;
	}

	/**
	 * Namespace Get for Collection Setting
	 * @return Namespace
	 */
	@Override
	public String getNameSpace() {
		return "FdJFTBusinessTable";
	}
}
