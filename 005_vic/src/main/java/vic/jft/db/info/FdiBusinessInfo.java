/*
 * Holds one business record's settings: names, dates, job-chain IDs, code-valued classifications
 * and small counters, exposed as public fields with setter/getter pairs. Every setter first
 * records whether the value is present through setNull. When isCheck() is true, it also validates
 * the value against a length, a numeric range or a code table, and throws OutOfRangeException on a
 * mismatch. Getters consult isNull and return null, or a numeric default, for unset fields. The
 * code tables are FdiInfoItems objects built in addItems and dropped in removeItems, so checked
 * code setters and the ByName methods need addItems to have run. @JsonSetter names tie each JSON
 * property to its validating setter.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.util.FuRecordType;

/**
 * 業務情報に関するクラスです
 */

public class FdiBusinessInfo extends FdiBusiStatusInfo {

	/** シリアライズID */
	private static final long serialVersionUID = 8583219028788828722L;
	/**
	 * Codes for the real-file delete class. They are paired with their names in DELKBN, and
	 * setDelKbn accepts only those codes while checking is on.
	 */
	public static final String NO_CLEAR = "0";
	public static final String YES_CLEAR = "1";
	public static final String STR_NO_CLEAR = "NO_CLEAR";
	public static final String STR_YES_CLEAR = "YES_CLEAR";
	/**
	 * Each FdiInfoItem pairs a stored code with its name. addItems wraps the array in delKbnItems
	 * so that codes and names can be validated and translated in both directions.
	 */
	public static final FdiInfoItem[] DELKBN = {new FdiInfoItem(NO_CLEAR,STR_NO_CLEAR),
			new FdiInfoItem(YES_CLEAR,STR_YES_CLEAR)};
	/**
	 * Built by addItems and set back to null by removeItems. While it is null, getDelKbnByName
	 * returns null.
	 */
	private FdiInfoItems delKbnItems;
	public static final String NO_INFO = "0";
	public static final String INFORM_SUCCESS = "1";
	/**
	 * The status-notice codes are "0", "1" and "6", which are not consecutive. Validation
	 * therefore goes through the STYP table rather than a numeric range.
	 */
	public static final String INFORM_ALWAYS  = "6";
	public static final String STR_NO_INFO = "NO_INFO";
	public static final String STR_INFORM_SUCCESS = "INFORM_SUCCESS";
	public static final String STR_INFORM_ALWAYS = "INFORM_ALWAYS";
	public static final FdiInfoItem[] STYP = {new FdiInfoItem(NO_INFO,STR_NO_INFO),
											  new FdiInfoItem(INFORM_SUCCESS,STR_INFORM_SUCCESS),
											  new FdiInfoItem(INFORM_ALWAYS,STR_INFORM_ALWAYS)};
	public static final String BEFORE_MERGE = "1";
	public static final String AFTER_MERGE = "2";
	public static final String STR_BEFORE_MERGE = "BEFORE_MERGE";
	public static final String STR_AFTER_MERGE = "AFTER_MERGE";
	public static final FdiInfoItem[] HMRGOBJ = {new FdiInfoItem(BEFORE_MERGE,STR_BEFORE_MERGE),
			new FdiInfoItem(AFTER_MERGE,STR_AFTER_MERGE)};
	/**
	 * Lookup tables for the other code fields. Like delKbnItems, each one exists only between
	 * addItems and removeItems.
	 */
	private FdiInfoItems hMrgObjItems;
	private FdiInfoItems sTypItems;
	public static final String DO_NOT_SHIME = "0";
	public static final String DO_SHIME = "1";
	public static final String DO_DBH = "2";

	/**
	 * Fourth close-class code. isExternalNeeded tests for it, alongside isSimeNeeded for "1" and
	 * isDBHNeeded for "2".
	 */
	public static final String DO_EXTERNAL = "3";
	public static final String STR_DO_NOT_SHIME = "DO_NOT_SHIME";
	public static final String STR_DO_SHIME = "DO_SHIME";
	public static final String STR_DO_DBH = "DO_DBH";
	public static final String STR_DO_EXTERNAL = "DO_EXTERNAL";
	public static final FdiInfoItem[] SMKBN = {new FdiInfoItem(DO_NOT_SHIME, STR_DO_NOT_SHIME),
											   new FdiInfoItem(DO_SHIME, STR_DO_SHIME),
											   new FdiInfoItem(DO_DBH, STR_DO_DBH),
											   new FdiInfoItem(DO_EXTERNAL, STR_DO_EXTERNAL)};
	private FdiInfoItems smKbnItems;
	public static final String START_TIME = "1";
	public static final String FINISH_TIME = "2";
	public static final String STR_START_TIME = "START_TIME";
	public static final String STR_FINISH_TIME = "FINISH_TIME";
	public static final FdiInfoItem[] SMJDGKBN = {new FdiInfoItem(START_TIME, STR_START_TIME),
											      new FdiInfoItem(FINISH_TIME, STR_FINISH_TIME)};
	private FdiInfoItems smJdgKbnItems;
	public static final String RECEIVE_PHYSICAL = "1";
	public static final String RECEIVE_LOGICAL = "2";
	public static final String STR_RECEIVE_PHYSICAL = "RECEIVE_PHYSICAL";
	public static final String STR_RECEIVE_LOGICAL = "RECEIVE_LOGICAL";
	/**
	 * Only RECEIVE_PHYSICAL is placed in this table. RECEIVE_LOGICAL ("2") is defined above but is
	 * not in SMRGMTH, so sMrgMthItems holds just the one code "1".
	 */
	public static final FdiInfoItem[] SMRGMTH = {new FdiInfoItem(RECEIVE_PHYSICAL, STR_RECEIVE_PHYSICAL)};

	private FdiInfoItems sMrgMthItems;
	public static final String APL = "2";
	public static final String DB = "3";
	public static final String DB_APL = "4";
	public static final String STR_APL = "APL";
	public static final String STR_DB = "DB";
	public static final String STR_DB_APL = "DB_APL";
	/**
	 * Codes here start at "2". With checking on, "0" and "1" are not in the table and
	 * setSMrgTrnKbn rejects them.
	 */
	public static final FdiInfoItem[] SMRGTRNKBN = {new FdiInfoItem(APL, STR_APL),
											        new FdiInfoItem(DB, STR_DB),
											        new FdiInfoItem(DB_APL, STR_DB_APL)};
	private FdiInfoItems sMrgTrnKbnItems;
	public static final String NOT_HEADER = "0";
	public static final String HEADER = "1";
	public static final String STR_NOT_HEADER = "NOT_HEADER";
	public static final String STR_HEADER = "HEADER";
	public static final FdiInfoItem[] HKBN = {new FdiInfoItem(NOT_HEADER, STR_NOT_HEADER),
											  new FdiInfoItem(HEADER, STR_HEADER)};
	private FdiInfoItems hKbnItems;
	public static final String FIX = "0";
	public static final String VAR_ACCESS = "1";
	public static final String VAR_FORMAT = "2";
	public static final String BIN = "3";
	public static final String TXT = "4";
	public static final String STR_FIX = "FIX";
	public static final String STR_VAR_ACCESS = "VAR_ACCESS";
	public static final String STR_VAR_FORMAT = "VAR_FORMAT";
	public static final String STR_BIN = "BIN";
	public static final String STR_TXT = "TXT";
	/**
	 * FXVRKBN lists the five record formats. isFixed, isVarAccess, isBin and isTxt each compare
	 * getFxVrKbn against one of them, and isRecLenLimit passes the stored code to FuRecordType.
	 */
	public static final FdiInfoItem[] FXVRKBN = {new FdiInfoItem(FIX, STR_FIX),
											     new FdiInfoItem(VAR_ACCESS, STR_VAR_ACCESS),
											     new FdiInfoItem(VAR_FORMAT, STR_VAR_FORMAT),
											     new FdiInfoItem(BIN, STR_BIN),
											     new FdiInfoItem(TXT, STR_TXT)};
	private FdiInfoItems fxVrKbnItems;
	public static final String CAN_NOT_SEND = "0";
	public static final String CAN_SEND = "1";
	public static final String STR_CAN_NOT_SEND = "CAN_NOT_SEND";
	public static final String STR_CAN_SEND = "CAN_SEND";
	public static final FdiInfoItem[] SMRGSNDKBN = {new FdiInfoItem(CAN_NOT_SEND, STR_CAN_NOT_SEND),
												    new FdiInfoItem(CAN_SEND, STR_CAN_SEND)};
	private FdiInfoItems sMrgSndKbnItems;
	/**
	 * Length limits in characters for the string setters; gmNm alone is measured in Shift_JIS
	 * bytes. The numeric setters use ranges that match the digit counts instead. For example, 8
	 * digits for hSmQnt gives a maximum of 99999999, and 3 digits for the save-day counts gives
	 * 999.
	 */
	public static final int LEN_NEWYMDHM	= 12;
	public static final int LEN_GMNM		= 32;
	public static final int LEN_GMSCHID		= 12;
	public static final int LEN_GMYMD		= 8;
	public static final int LEN_ROOTDIR		= 220;
	public static final int LEN_HSMQNT		= 8;
	public static final int LEN_CSMNO		= 2;
	public static final int LEN_SMNO		= 2;
	public static final int LEN_SMGMYMD		= 8;
	public static final int LEN_SMYMDHM		= 12;
	public static final int LEN_SMGMYMDHM	= 12;
	public static final int LEN_RECLEN		= 5;
	public static final int LEN_BFRSVDCNT	= 3;
	public static final int LEN_AFTSVDCNT	= 3;
	/**
	 * Inclusive bounds used only by isRecLenLimit. They are narrower than the 0..99999 range that
	 * setRecLen accepts.
	 */
	private static final int MIN_LECLEN		= 1;
	private static final int MAX_LECLEN		= 32762;
	public static final int LEN_SJOBCHNID	= 12;
	public static final int LEN_FJOBCHNID	= 12;
	public static final int LEN_OJOBCHNID	= 12;
	public static final int LEN_SMJOBCHNID	= 12;
	/**
	 * Request timestamp. setNewYmdhm requires exactly 12 characters when checking, and unlike the
	 * other string fields it treats null as an error in that mode.
	 */
	public String newYmdhm = null;	//新バッチ処理要求日時	12桁
	public String gmNm = null;	//業務名	32バイト(SJIS)
	public String gmSchId = null;	//業務スケジュールID	12桁
	public String gmYmd = null;	//業務日付	8桁
	/** 状態通知 */
	public String sTyp = null;
	public String rootDir = null;	//ルートディレクトリ	220桁
	/** 締め区分 */
	public String smKbn = null;
	/** 締め判定区分 */
	public String smJdgKbn = null;
	/** 保存世代数 */
	public int hSmQnt;
	/** 業務統合実施方法 */
	public String sMrgMth = null;
	/** 業務統合作成世代 */
	public byte cSmNo;
	/**
	 * Generation number. setSmNo keeps it in 0..99 while checking, and getSmNo reads 0 while it is
	 * unset.
	 */
	public byte smNo;
	public String smGmYmd = null;
	public String smYmdhm = null;
	public String smGmYmdhm = null;
	/** 業務統合時取引データ */
	public String sMrgTrnKbn = null;
	/** ヘッダ */
	public String hKbn = null;
	/** 固定長/可変長の別 */
	public String fxVrKbn = null;

	/**
	 * Record length. setRecLen bounds it to 0..99999 while checking, and isRecLenLimit applies the
	 * tighter 1..32762 check for formats that need a length.
	 */
	public int recLen;
	/** 業務統合送信有無 */
	public String sMrgSndKbn = null;
	/**
	 * Day counts, each bounded to 0..999 while checking. Both read as 0 when unset.
	 */
	public short bfrSvDCnt;
	public short aftSvDCnt;
	/** 業務統合送信ジョブチェイン */
	public String sJobChnId = null;
	/** ファイル退避ジョブチェイン */
	public String fJobChnId = null;
	/** 出力データ作成ジョブチェイン */
	public String oJobChnId = null;
	/** 帳票作成ジョブチェイン */
	public String smJobChnId = null;
	/** 転送時変換データ */
	public String typ = null;
	/** 削除対象 */
	public String hMrgObj = null;
	/** 実ファイル削除区分 */
	public String delKbn = null;
	
	/**
	 * Delegates setup to the inherited initialize().
	 */
	public FdiBusinessInfo() {
		initialize();
	}

	/**
	 * 入力された新バッチ処理要求日時を設定します
	 *
	 * @param ymdhm 新バッチ処理要求日時
	 * @throws OutOfRangeException 設定された要求日時が不正の場合
	 */
	@JsonSetter("newYmdhm")
	public void setNewYmdhm(String ymdhm) throws OutOfRangeException {
		// In checked mode, null or any length other than 12 is rejected, so an empty string also
		// throws because 0 is not 12. In unchecked mode, null only marks the field unset and any
		// non-null length is stored.
		if (isCheck()) {
			if (ymdhm==null) {
				throw new OutOfRangeException(this, "NEWYMDHM");
			}
			int len = ymdhm.length();
			if (len!=LEN_NEWYMDHM) {
				throw new OutOfRangeException(this, "NEWYMDHM");
			}
		}
		else {
			if (ymdhm==null) {
				setNull("newYmdhm", true);
				return;
			}
		}
		// Clears the null flag before storing, so getNewYmdhm returns the new value instead of
		// null.
		setNull("newYmdhm", false);
		this.newYmdhm = ymdhm;
	}
	
	/**
	 * 新バッチ処理要求日時を取得します
	 *
	 * @return 新バッチ処理要求日時
	 */
	public String getNewYmdhm() {
		if (isNull("newYmdhm")) { return null; }
		return this.newYmdhm;
	}

	@JsonSetter("gmNm")
	public void setGmNm(String name) throws OutOfRangeException {
		// Null marks the field unset in both modes, so the length check below only ever sees
		// non-null input.
		if (name==null) {
			setNull("gmNm", true);
			return;
		}
		if (isCheck()) {
			try {
				// The limit is on encoded bytes, not characters. For example, 16 full-width
				// characters encode to 32 bytes and pass, while 17 encode to 34 and fail. Any
				// encoding failure is caught below as well, so every problem surfaces as
				// OutOfRangeException for GMNM.
				byte[] data = name.getBytes("SJIS");
				if (data.length > LEN_GMNM) {
					// Thrown only to reach the shared catch block, which converts the failure into
					// the field-specific OutOfRangeException.
					throw new Exception("");
				}
			}
			catch (Exception e) {
				throw new OutOfRangeException(this, "GMNM");
			}
		}
		setNull("gmNm", false);
		this.gmNm = name;
	}
	public String getGmNm() {
		if (isNull("gmNm")) { return null; }
		return this.gmNm;
	}
	
	@JsonSetter("gmSchId")
	public void setGmSchId(String id) throws OutOfRangeException {
		if (id==null) {
			setNull("gmSchId", true);
			return;
		}
		if (isCheck()) {
			// Checks the character length with an upper limit only, so an empty ID is accepted and
			// stored as present.
			if (id.length() > LEN_GMSCHID) {			
				throw new OutOfRangeException(this, "GMSCHID");
			}
		}
		setNull("gmSchId", false);
		this.gmSchId = id;
	}
	public String getGmSchId() {
		if (isNull("gmSchId")) { return null; }
		return this.gmSchId;
	}
	
	@JsonSetter("gmYmd")
	public void setGmYmd(String date) throws OutOfRangeException {
		if (date==null) {
			setNull("gmYmd", true);
			return;
		}
		if (isCheck()) {
			int len = date.length();
			// Accepts exactly 8 characters or an empty string, so an empty value can be stored as
			// present rather than unset. A 7-character value throws.
			if (len!=LEN_GMYMD && len!=0) {
				throw new OutOfRangeException(this, "GMYMD");
			}
		}
		setNull("gmYmd", false);
		this.gmYmd = date;
	}
	public String getGmYmd() {
		if (isNull("gmYmd")) { return null; }
		return this.gmYmd;
	}
	
	@JsonSetter("sTyp")
	public void setSTyp(String type) throws OutOfRangeException {
		if (type==null) {
			setNull("sTyp", true);
			return;
		}
		if (isCheck()) {
			// The value must be one of the codes in sTypItems, that is "0", "1" or "6".
			if (this.sTypItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "STYP");
			}
		}
		setNull("sTyp", false);
		this.sTyp = type;
	}
	
	public String getSTyp() {
		// Unlike the other getters, an unset status reads as NO_INFO ("0") rather than null. As a
		// result, getSTypByName returns NO_INFO's name for an unset field.
		if (isNull("sTyp")) { return NO_INFO; }
		return this.sTyp;
	}

	/**
	 * 入力された状態通知名に対応するコードを状態通知に設定します
	 *
	 * @param name 状態通知名
	 * @throws OutOfRangeException 設定された状態通知が不正の場合
	 */
	public void setSTypByName(String name) throws OutOfRangeException {
		// Translates the name to its code through the table, then routes it through setSTyp so
		// that the same null and membership rules apply.
		setSTyp(this.sTypItems.getStringCode(name));
	}
	
	/**
	 * 状態通知名を取得します
	 *
	 * @return 状態通知名
	 */
	public String getSTypByName() {
		// Returns null only when the tables have been removed. Because getSTyp never returns null,
		// there is no separate unset check here.
		if (this.sTypItems==null) { return null; }
		return this.sTypItems.getStringMessage(getSTyp());
	}
	
	@JsonSetter("rootDir")
	public void setRootDir(String id) throws OutOfRangeException {
		if (id==null) {
			setNull("rootDir", true);
			return;
		}
		if (isCheck()) {
			if (id.length() > LEN_ROOTDIR) {			
				throw new OutOfRangeException(this, "ROOTDIR");
			}
		}
		setNull("rootDir", false);
		this.rootDir = id;
	}
	public String getRootDir() {
		if (isNull("rootDir")) { return null; }
		return this.rootDir;
	}
	
	@JsonSetter("smKbn")
	public void setSmKbn(String type) throws OutOfRangeException {
		if (type==null) {
			setNull("smKbn", true);
			return;
		}
		if (isCheck()) {
			// Membership is tested against SMKBN, which holds the four codes "0" to "3".
			if (this.smKbnItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "SMKBN");
			}
		}
		setNull("smKbn", false);
		this.smKbn = type;
	}

	public String getSmKbn() {
		if (isNull("smKbn")) { return null; }
		return this.smKbn;
	}

	public void setSmKbnByName(String name) throws OutOfRangeException {
		setSmKbn(this.smKbnItems.getStringCode(name));
	}

	public String getSmKbnByName() {
		// Returns null either when the field is unset or when the tables are absent, so the lookup
		// only runs for a stored code.
		if (isNull("smKbn") || this.smKbnItems==null) { return null; }
		return this.smKbnItems.getStringMessage(this.smKbn);
	}

	/**
	 * Compares against getSmKbn(). An unset field yields null, so this and the two checks below
	 * return false rather than throwing.
	 */
	public boolean isSimeNeeded() {
		return DO_SHIME.equals(getSmKbn());
	}
	public boolean isDBHNeeded() {
		return DO_DBH.equals(getSmKbn());
	}
	public boolean isExternalNeeded() {
		return DO_EXTERNAL.equals(getSmKbn());
	}

	@JsonSetter("smJdgKbn")
	public void setSmJdgKbn(String type) throws OutOfRangeException {
		if (type==null) {
			setNull("smJdgKbn", true);
			return;
		}
		if (isCheck()) {
			if (this.smJdgKbnItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "SMJDGKBN");
			}
		}
		setNull("smJdgKbn", false);
		this.smJdgKbn = type;
	}

	public String getSmJdgKbn() {
		if (isNull("smJdgKbn")) { return null; }
		return this.smJdgKbn;
	}

	public void setSmJdgKbnByName(String name) throws OutOfRangeException {
		setSmJdgKbn(this.smJdgKbnItems.getStringCode(name));
	}

	public String getSmJdgKbnByName() {
		if (isNull("smJdgKbn") || this.smJdgKbnItems==null) { return null; }
		return this.smJdgKbnItems.getStringMessage(this.smJdgKbn);
	}

	/**
	 * True only when the close judgment is START_TIME ("1"). It is false for FINISH_TIME and for
	 * an unset field.
	 */
	public boolean isMaeSime() {
		return START_TIME.equals(getSmJdgKbn());
	}

	public void setHSmQnt(int value) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0..99999999, which are values that fit in the 8 digits of LEN_HSMQNT.
			if (value<0 || value >= 100000000){
				throw new OutOfRangeException(this, "HSMQNT");
			}
		}
		setNull("hSmQnt", false);
		this.hSmQnt = value;
	}
	
	public int getHSmQnt() {
		// An unset count reads as 0, so callers cannot tell it apart from an explicit 0 without
		// getHSmQntByString, which returns null in that case.
		if (isNull("hSmQnt")) { return 0; }
		return this.hSmQnt;
	}
	
	@JsonSetter("hSmQnt")
	public void setHSmQnt(String value) throws OutOfRangeException {
		if (value==null) {
			setNull("hSmQnt", true);
			return;
		}
		// An empty string is treated like null and marks the field unset, so a blank JSON value
		// clears it.
		if (value.length()==0) {
			setNull("hSmQnt", true);
			return;
		}
		// Text that is not a number, including surrounding spaces, makes Integer.parseInt throw
		// NumberFormatException rather than OutOfRangeException.
		setHSmQnt(Integer.parseInt(value));
	}
	
	public String getHSmQntByString() {
		if (isNull("hSmQnt")) { return null; }
		return Integer.toString(this.hSmQnt);
	}
	
	@JsonSetter("sMrgMth")
	public void setSMrgMth(String type) throws OutOfRangeException {
		if (type==null) {
			setNull("sMrgMth", true);
			return;
		}
		if (isCheck()) {
			if (this.sMrgMthItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "SMRGMTH");
			}
		}
		setNull("sMrgMth", false);
		this.sMrgMth = type;
	}

	public String getSMrgMth() {
		if (isNull("sMrgMth")) { return null; }
		return this.sMrgMth;
	}

	public void setSMrgMthByName(String name) throws OutOfRangeException {
		setSMrgMth(this.sMrgMthItems.getStringCode(name));
	}

	public String getSMrgMthByName() {
		if (isNull("sMrgMth") || this.sMrgMthItems==null) { return null; }
		return this.sMrgMthItems.getStringMessage(this.sMrgMth);
	}

	/**
	 * True only for code "1", the one code the SMRGMTH table holds.
	 */
	public boolean isSPhysical() {
		return RECEIVE_PHYSICAL.equals(getSMrgMth());
	}
	
	public void setCSmNo(byte number) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0..99 while checking; negative values fail the check.
			if (number<0 || number >= 100){
				throw new OutOfRangeException(this, "CSMNO");
			}
		}
		setNull("cSmNo", false);
		this.cSmNo = number;
	}
	
	public byte getCSmNo() {
		if (isNull("cSmNo")) { return 0; }
		return this.cSmNo;
	}
	
	@JsonSetter("cSmNo")
	public void setCSmNo(String number) throws OutOfRangeException {
		if (number==null) {
			setNull("cSmNo", true);
			return;
		}
		if (number.length()==0) {
			setNull("cSmNo", true);
			return;
		}
		// Byte.parseByte accepts only -128..127. For example, "200" throws NumberFormatException,
		// while "120" parses and then fails the 0..99 check when checking is on.
		setCSmNo(Byte.parseByte(number));
	}

	public String getCSmNoByString() {
		if (isNull("cSmNo")) { return null; }
		return Byte.toString(this.cSmNo);
	}
	
	public void setSmNo(byte number) throws OutOfRangeException {
		if (isCheck()) {
			if (number<0 || number >= 100){
				throw new OutOfRangeException(this, "SMNO");
			}
		}
		setNull("smNo", false);
		this.smNo = number;
	}
	
	public byte getSmNo() {
		if (isNull("smNo")) { return 0; }
		return this.smNo;
	}
	
	@JsonSetter("smNo")
	public void setSmNo(String number) throws OutOfRangeException {
		if (number==null) {
			setNull("smNo", true);
			return;
		}
		if (number.length()==0) {
			setNull("smNo", true);
			return;
		}
		// Same parsing limits as setCSmNo: text outside -128..127 throws NumberFormatException
		// before any range check.
		setSmNo(Byte.parseByte(number));
	}
	
	public String getSmNoByString() {
		if (isNull("smNo")) { return null; }
		return Byte.toString(this.smNo);
	}
	
	
	@JsonSetter("smGmYmd")
	public void setSmGmYmd(String date) throws OutOfRangeException {
		if (date==null) {
			setNull("smGmYmd", true);
			return;
		}
		if (isCheck()) {
			int len = date.length();
			// Accepts exactly 8 characters or an empty string, the same rule that setGmYmd
			// applies.
			if (len!=LEN_SMGMYMD && len!=0) {
				throw new OutOfRangeException(this, "SMGMYMD");
			}
		}
		setNull("smGmYmd", false);
		this.smGmYmd = date;
	}
	public String getSmGmYmd() {
		if (isNull("smGmYmd")) { return null; }
		return this.smGmYmd;
	}
	
	@JsonSetter("smYmdhm")
	public void setSmYmdhm(String date) throws OutOfRangeException {
		if (date==null) {
			setNull("smYmdhm", true);
			return;
		}
		if (isCheck()) {
			int len = date.length();
			if (len!=LEN_SMYMDHM && len!=0) {
				throw new OutOfRangeException(this, "SMYMDHM");
			}
		}
		setNull("smYmdhm", false);
		this.smYmdhm = date;
	}
	public String getSmYmdhm() {
		if (isNull("smYmdhm")) { return null; }
		return this.smYmdhm;
	}
	

	@JsonSetter("smGmYmdhm")
	public void setSmGmYmdhm(String ymdhm) throws OutOfRangeException {
		if (ymdhm==null) {
			setNull("smGmYmdhm", true);
			return;
		}
		if (isCheck()) {
			int len = ymdhm.length();
			// Accepts exactly 12 characters or an empty string. Unlike setNewYmdhm, null only
			// marks the field unset, even when checking is on.
			if (len!=LEN_SMGMYMDHM && len!=0) {
				throw new OutOfRangeException(this, "SMGMYMDHM");
			}
		}
		setNull("smGmYmdhm", false);
		this.smGmYmdhm = ymdhm;
	}
	
	public String getSmGmYmdhm() {
		if (isNull("smGmYmdhm")) { return null; }
		return this.smGmYmdhm;
	}


	@JsonSetter("sMrgTrnKbn")
	public void setSMrgTrnKbn(String type) throws OutOfRangeException {
		if (type==null) {
			setNull("sMrgTrnKbn", true);
			return;
		}
		if (isCheck()) {
			if (this.sMrgTrnKbnItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "SMRGTRNKBN");
			}
		}
		setNull("sMrgTrnKbn", false);
		this.sMrgTrnKbn = type;
	}

	public String getSMrgTrnKbn() {
		if (isNull("sMrgTrnKbn")) { return null; }
		return this.sMrgTrnKbn;
	}

	public void setSMrgTrnKbnByName(String name) throws OutOfRangeException {
		setSMrgTrnKbn(this.sMrgTrnKbnItems.getStringCode(name));
	}

	public String getSMrgTrnKbnByName() {
		if (isNull("sMrgTrnKbn") || this.sMrgTrnKbnItems==null) { return null; }
		return this.sMrgTrnKbnItems.getStringMessage(this.sMrgTrnKbn);
	}

	@JsonSetter("hKbn")
	public void setHKbn(String status) throws OutOfRangeException {
		if (status==null) {
			setNull("hKbn", true);
			return;
		}
		if (isCheck()) {
			// The header flag must be "0" or "1". isHeader is true only for "1".
			if (this.hKbnItems.isStringCode(status)==false){
				throw new OutOfRangeException(this, "HKBN");
			}
		}
		setNull("hKbn", false);
		this.hKbn = status;
	}

	public String getHKbn() {
		if (isNull("hKbn")) { return null; }
		return this.hKbn;
	}

	public void setHKbnByName(String name) throws OutOfRangeException {
		setHKbn(this.hKbnItems.getStringCode(name));
	}

	public String getHKbnByName() {
		if (isNull("hKbn") || this.hKbnItems==null) { return null; }
		return this.hKbnItems.getStringMessage(this.hKbn);
	}

	@JsonSetter("fxVrKbn")
	public void setFxVrKbn(String status) throws OutOfRangeException {
		if (status==null) {
			setNull("fxVrKbn", true);
			return;
		}
		if (isCheck()) {
			// The format code must be one of the five FXVRKBN codes "0" to "4".
			if (this.fxVrKbnItems.isStringCode(status)==false){
				throw new OutOfRangeException(this, "FXVRKBN");
			}
		}
		setNull("fxVrKbn", false);
		this.fxVrKbn = status;
	}

	public String getFxVrKbn() {
		if (isNull("fxVrKbn")) { return null; }
		return this.fxVrKbn;
	}

	public void setFxVrKbnByName(String name) throws OutOfRangeException {
		setFxVrKbn(this.fxVrKbnItems.getStringCode(name));
	}

	public String getFxVrKbnByName() {
		if (isNull("fxVrKbn") || this.fxVrKbnItems==null) { return null; }
		return this.fxVrKbnItems.getStringMessage(this.fxVrKbn);
	}

	public void setRecLen(int length) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0..99999, the 5 digits of LEN_RECLEN. Because 0 passes here, a zero length
			// is caught only by isRecLenLimit.
			if (length<0 || length >= 100000){
				throw new OutOfRangeException(this, "RECLEN");
			}
		}
		setNull("recLen", false);
		this.recLen = length;
	}
	
	public int getRecLen() {
		if (isNull("recLen")) { return 0; }
		return this.recLen;
	}
	
	@JsonSetter("recLen")
	public void setRecLen(String length) throws OutOfRangeException {
		if (length==null) {
			setNull("recLen", true);
			return;
		}
		if (length.length() == 0) {
			setNull("recLen", true);
			return;
		}
		// A non-numeric length makes Integer.parseInt throw NumberFormatException, which this
		// method does not convert.
		setRecLen(Integer.parseInt(length));
	}
	
	public String getRecLenByString() {
		if (isNull("recLen")) { return null; }
		return Integer.toString(this.recLen);
	}
	

	@JsonSetter("sMrgSndKbn")
	public void setSMrgSndKbn(String type) throws OutOfRangeException {
		if (type == null) {
			setNull("sMrgSndKbn", true);
			return;
		}
		if (isCheck()) {
			if (this.sMrgSndKbnItems.isStringCode(type)==false){
				throw new OutOfRangeException(this, "SMRGSNDKBN");
			}
		}
		setNull("sMrgSndKbn", false);
		this.sMrgSndKbn = type;
	}

	public String getSMrgSndKbn() {
		if (isNull("sMrgSndKbn")) { return null; }
		return this.sMrgSndKbn;
	}

	public void setSMrgSndKbnByName(String name) throws OutOfRangeException {
		setSMrgSndKbn(this.sMrgSndKbnItems.getStringCode(name));
	}

	public String getSMrgSndKbnByName() {
		if (isNull("sMrgSndKbn") || this.sMrgSndKbnItems==null) { return null; }
		return this.sMrgSndKbnItems.getStringMessage(this.sMrgSndKbn);
	}

	/**
	 * True only when the send flag is CAN_SEND ("1"). It is false when the flag is unset.
	 */
	public boolean isZeroTransSupported() {
		return CAN_SEND.equals(getSMrgSndKbn());
	}

	public void setBfrSvDCnt(short day) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0..999 days while checking.
			if (day<0 || day >= 1000){
				throw new OutOfRangeException(this, "BFRSVDCNT");
			}
		}
		setNull("bfrSvDCnt", false);
		this.bfrSvDCnt = day;
	}

	public short getBfrSvDCnt() {
		if (isNull("bfrSvDCnt")) { return 0; }
		return this.bfrSvDCnt;
	}

	@JsonSetter("bfrSvDCnt")
	public void setBfrSvDCnt(String day) throws OutOfRangeException {
		if (day==null) {
			setNull("bfrSvDCnt", true);
			return;
		}
		if (day.length()==0) {
			setNull("bfrSvDCnt", true);
			return;
		}
		// Short.parseShort accepts -32768..32767. Text beyond that throws NumberFormatException,
		// while a value such as "5000" parses and then fails the 0..999 check when checking is on.
		setBfrSvDCnt(Short.parseShort(day));
	}

	public String getBfrSvDCntByString() {
		if (isNull("bfrSvDCnt")) { return null; }
		return Short.toString(this.bfrSvDCnt);
	}

	public void setAftSvDCnt(short day) throws OutOfRangeException {
		if (isCheck()) {
			if (day<0 || day >= 1000){
				throw new OutOfRangeException(this, "AFTSVDCNT");
			}
		}
		setNull("aftSvDCnt", false);
		this.aftSvDCnt = day;
	}
	
	public short getAftSvDCnt() {
		if (isNull("aftSvDCnt")) { return 0; }
		return this.aftSvDCnt;
	}

	@JsonSetter("aftSvDCnt")
	public void setAftSvDCnt(String day) throws OutOfRangeException {
		if (day==null) {
			setNull("aftSvDCnt", true);
			return;
		}
		if (day.length()==0) {
			setNull("aftSvDCnt", true);
			return;
		}
		setAftSvDCnt(Short.parseShort(day));
	}
	
	public String getAftSvDCntByString() {
		if (isNull("aftSvDCnt")) { return null; }
		return Short.toString(this.aftSvDCnt);
	}
	

	/**
	 * The JSON property sJobChnId maps to setSChnId. The null flag is keyed by the property name,
	 * so getSChnId must read the same "sJobChnId" key.
	 */
	@JsonSetter("sJobChnId")
	public void setSChnId(String name) throws OutOfRangeException {
		if (name==null) {
			setNull("sJobChnId", true);
			return;
		}
		if (isCheck()) {
			// Job-chain IDs are limited to 12 characters, with no lower bound.
			if (name.length() > LEN_SJOBCHNID) {			
				throw new OutOfRangeException(this, "SJOBCHNID");
			}
		}
		setNull("sJobChnId", false);
		this.sJobChnId = name;
	}

	public String getSChnId() {
		if (isNull("sJobChnId")) { return null; }
		return this.sJobChnId;
	}

	@JsonSetter("fJobChnId")
	public void setFChnId(String name) throws OutOfRangeException {
		if (name==null) {
			setNull("fJobChnId", true);
			return;
		}
		if (isCheck()) {
			if (name.length() > LEN_FJOBCHNID) {			
				throw new OutOfRangeException(this, "FJOBCHNID");
			}
		}
		setNull("fJobChnId", false);
		this.fJobChnId = name;
	}

	public String getFChnId() {
		if (isNull("fJobChnId")) { return null; }
		return this.fJobChnId;
	}

	@JsonSetter("oJobChnId")
	public void setOChnId(String name) throws OutOfRangeException {
		if (name==null) {
			setNull("oJobChnId", true);
			return;
		}
		if (isCheck()) {
			if (name.length() > LEN_OJOBCHNID) {			
				throw new OutOfRangeException(this, "OJOBCHNID");
			}
		}
		setNull("oJobChnId", false);
		this.oJobChnId = name;
	}

	public String getOChnId() {
		if (isNull("oJobChnId")) { return null; }
		return this.oJobChnId;
	}

	@JsonSetter("smJobChnId")
	public void setSmChnId(String name) throws OutOfRangeException {
		if (name==null) {
			setNull("smJobChnId", true);
			return;
		}
		if (isCheck()) {
			if (name.length() > LEN_SMJOBCHNID) {			
				throw new OutOfRangeException(this, "SMJOBCHNID");
			}
		}
		setNull("smJobChnId", false);
		this.smJobChnId = name;
	}

	public String getSmChnId() {
		if (isNull("smJobChnId")) { return null; }
		return this.smJobChnId;
	}

	@JsonSetter("hMrgObj")
	public void setHMrgObj(String obj) throws OutOfRangeException {
		if (obj==null) {
			setNull("hMrgObj", true);
			return;
		}
		if (isCheck()) {
			// The merge object must be "1" or "2"; "0" is not in the HMRGOBJ table.
			if (this.hMrgObjItems.isStringCode(obj)==false){
				throw new OutOfRangeException(this, "HMRGOBJ");
			}
		}
		setNull("hMrgObj", false);
		this.hMrgObj = obj;
	}
	
	public String getHMrgObj() {
		if (isNull("hMrgObj")) { return null; }
		return this.hMrgObj;
	}
	
	public void setHMrgObjByName(String name) throws OutOfRangeException {
		setHMrgObj(this.hMrgObjItems.getStringCode(name));
	}

	public String getHMrgObjByName() {
		if (isNull("hMrgObj") || this.hMrgObjItems==null) { return null; }
		return this.hMrgObjItems.getStringMessage(this.hMrgObj);
	}

	@JsonSetter("delKbn")
	public void setDelKbn(String kbn) throws OutOfRangeException {
		if (kbn==null) {
			setNull("delKbn", true);
			return;
		}
		if (isCheck()) {
			// The delete class must be "0" or "1".
			if (this.delKbnItems.isStringCode(kbn)==false){
				throw new OutOfRangeException(this, "DELKBN");
			}
		}
		setNull("delKbn", false);
		this.delKbn = kbn;
	}
	
	public String getDelKbn() {
		if (isNull("delKbn")) { return null; }
		return this.delKbn;
	}
	
	public void setDelKbnByName(String name) throws OutOfRangeException {
		setDelKbn(this.delKbnItems.getStringCode(name));
	}

	public String getDelKbnByName() {
		if (isNull("delKbn") || this.delKbnItems==null) { return null; }
		return this.delKbnItems.getStringMessage(this.delKbn);
	}

	/**
	 * Calls the superclass first so that its own tables are built. It then creates fresh tables
	 * from the static arrays, so repeated calls replace the previous instances.
	 */
	@Override
	public void addItems() {
		super.addItems();
		this.sTypItems = new FdiInfoItems(STYP);
		this.smKbnItems = new FdiInfoItems(SMKBN);
		this.smJdgKbnItems = new FdiInfoItems(SMJDGKBN);
		this.sMrgMthItems = new FdiInfoItems(SMRGMTH);
		this.sMrgTrnKbnItems = new FdiInfoItems(SMRGTRNKBN);
		this.hKbnItems = new FdiInfoItems(HKBN);
		this.fxVrKbnItems = new FdiInfoItems(FXVRKBN);
		this.sMrgSndKbnItems = new FdiInfoItems(SMRGSNDKBN);
		this.hMrgObjItems = new FdiInfoItems(HMRGOBJ);
		this.delKbnItems = new FdiInfoItems(DELKBN);
	}

	/**
	 * After this runs, the ByName getters return null. Checked code setters and ByName setters
	 * would dereference null tables, so addItems must run again before they are used.
	 */
	@Override
	public void removeItems() {
		super.removeItems();
		this.sTypItems = null;
		this.smKbnItems = null;
		this.smJdgKbnItems = null;
		this.sMrgMthItems = null;
		this.sMrgTrnKbnItems = null;
		this.hKbnItems = null;
		this.fxVrKbnItems = null;
		this.sMrgSndKbnItems = null;
		this.hMrgObjItems = null;
		this.delKbnItems = null;
	}

	public boolean isHeader() {
		return HEADER.equals(getHKbn());
	}
	
	/**
	 * The four format tests below compare getFxVrKbn against one code each and are false when the
	 * format is unset. VAR_FORMAT ("2") has no test of its own.
	 */
	public boolean isFixed() {
		return FIX.equals(getFxVrKbn());
	}
	
	public boolean isVarAccess() {
		return VAR_ACCESS.equals(getFxVrKbn());
	}
	
	public boolean isBin() {
		return BIN.equals(getFxVrKbn());
	}

	public boolean isTxt() {
		return TXT.equals(getFxVrKbn());
	}
	

	/**
	 * The length is checked only for formats that FuRecordType.isBusiRecLenRequired selects, and
	 * must then fall in 1..32762 inclusive. For example, when a length is required, an unset
	 * recLen reads as 0 and returns false, 32762 returns true and 32763 returns false. For formats
	 * that need no length, the result is always true.
	 */
	public boolean isRecLenLimit() {
		if (FuRecordType.isBusiRecLenRequired(getFxVrKbn())) {
			if (getRecLen() < MIN_LECLEN || getRecLen() > MAX_LECLEN) {
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Returns a fixed table name.
	 */
	@Override
	public String getNameSpace() {
		return "FdJFTBusinessTable";
	}

}
