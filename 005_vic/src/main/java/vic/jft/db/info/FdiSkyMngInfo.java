/*
 * Holds one record of the table named by getNameSpace as public fields, with setters that validate
 * and getters that are aware of nulls. When isCheck() is true, each setter enforces a length or
 * code-table rule and throws OutOfRangeException. Each setter records whether the field is null
 * through setNull, keyed by the field name, and each getter checks isNull with the same key,
 * returning null or 0 instead of the stored value. Three coded fields are validated against
 * FdiInfoItems tables that addItems builds and removeItems clears. The ByName methods translate
 * between code and name through those same tables.
 */
package vic.jft.db.info;

public class FdiSkyMngInfo extends FdiFileKeyInfo {
		
	private static final long serialVersionUID = -2470062090522957260L;
		
	///////////////////////////////////////////////////////////////////////
	// Public Members
	///////////////////////////////////////////////////////////////////////

	/** 登録時刻(時分) */
	public String regHm = null;
	/** アカウント */
	public String gmId = null;
	/** Stamp番号 */
	public long stamp = 0;
	/** 処理ステータス */
	public String prsSts = null;
	/** 送信元区分 */
	public String strDrcKbn = null;
	/** 送受信区分 */
	public String shGmKbn = null;
	/** CycMng情報 */
	public String cycMngInf = null;

	///////////////////////////////////////////////////////////////////////
	// Constants Definitions
	///////////////////////////////////////////////////////////////////////

	/** 登録時刻(時分) */
	public final static int LEN_REGHM = 4;

	/** アカウント */
	public final static int LEN_GMID = 12;

	/** CycMng情報 */
	public final static int LEN_CYCMNGINF = 256;

	/** 処理ステータス */
	public final static String END_INSERT = "1";
	public final static String WAIT_RECEIVE = "2";
	public final static String END_RECEIVE = "3";

	public final static String STR_END_INSERT = "END_INSERT";
	public final static String STR_WAIT_RECEIVE = "WAIT_RECEIVE";
	public final static String STR_END_RECEIVE = "END_RECEIVE";

	/** 処理ステータス項目定義 */
	public final static FdiInfoItem[] PRSSTS = {
		new FdiInfoItem(END_INSERT, STR_END_INSERT),
		new FdiInfoItem(WAIT_RECEIVE, STR_WAIT_RECEIVE),
		new FdiInfoItem(END_RECEIVE, STR_END_RECEIVE)
	};
	/**
	 * Built from PRSSTS in addItems and set to null by removeItems; setPrsSts in check mode and
	 * both ByName methods dereference it, so addItems must have run first.
	 */
	private FdiInfoItems prsStsItems;
	
	/** 更新回数 */
	public final static int LEN_UPDCNT = 8;
	
	/** 送信元区分 */
	public final static String TERMINAL = "T";
	public final static String CENTER = "C";
	
	public final static String STR_TERMINAL = "TERMINAL";
	public final static String STR_CENTER = "CENTER";

	/** 送信元区分項目定義 */
	public final static FdiInfoItem[] STRDRCKBN = {
		new FdiInfoItem(TERMINAL, STR_TERMINAL),
		new FdiInfoItem(CENTER, STR_CENTER)
	};
	private FdiInfoItems strDrcKbnItems;
	
	/** 送受信区分 */
	public final static String RECEIVE = "S";
	public final static String SEND = "H";
	
	public final static String STR_RECEIVE = "RECEIVE";
	public final static String STR_SEND = "SEND";

	/** 送受信区分項目定義 */
	public final static FdiInfoItem[] SHGMKBN = {
		new FdiInfoItem(RECEIVE, STR_RECEIVE),
		new FdiInfoItem(SEND, STR_SEND)
	};
	private FdiInfoItems shGmKbnItems;

	///////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////
	
	public FdiSkyMngInfo() {
		initialize(); // 必須
	}
	
	///////////////////////////////////////////////////////////////////////
	// Setter / Getter
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * 登録時刻(時分)を設定します。
	 * @param value 登録時刻(時分)
	 * @throws OutOfRangeException
	 */
	public void setRegHm(String value)
			throws OutOfRangeException {
		
		// Null is accepted in either mode and only raises the null flag, leaving the old regHm in
		// place; getRegHm returns null because it checks the flag before the field.
		if (value == null) {
			setNull("regHm", true);
			return;
		}
		else if (isCheck() && value.length() != LEN_REGHM && value.length() != 0) {
			// Under check only an empty string or exactly LEN_REGHM (4) characters pass: "0930" is
			// stored, "930" throws.
			throw new OutOfRangeException(this, "REGHM");
		}
		setNull("regHm", false);
		this.regHm = value;;
	}

	/**
	 * 登録時刻(時分)を取得します。
	 * @return 登録時刻(時分)
	 */
	public String getRegHm() {
		if (isNull("regHm")) {
			return null;	
		}
		return this.regHm;
	}

	/**
	 * アカウントを設定します。
	 * @param value アカウント
	 * @throws OutOfRangeException
	 */
	public void setGmId(String value) {
		
		// Check mode rejects null and empty, so only 1 to LEN_GMID (12) characters pass and a
		// 13-character account throws; without check any non-null string is stored. No throws
		// clause is declared, which compiles because OutOfRangeException is unchecked.
		if (isCheck()) {
			if (value == null)
				throw new OutOfRangeException(this, "GMID");
			else if (value.length() > LEN_GMID || value.length()==0)
				throw new OutOfRangeException(this, "GMID");
		}
		else {
			if (value == null) {
				setNull("gmId", true);
				return;
			}
		}
		setNull("gmId", false);
		this.gmId = value;
	}

	/**
	 * アカウントを取得します。
	 * @return アカウント
	 */
	public String getGmId() {
		if (isNull("gmId")) {
			return null;	
		}
		return this.gmId;
	}

	/**
	 * Stamp番号を設定します。
	 * @param value Stamp番号
	 * @throws OutOfRangeException
	 */
	public void setStamp(long stamp)
			throws OutOfRangeException {
		
		// Under check the accepted range is 0 through Long.MAX_VALUE - 1; only negatives and
		// Long.MAX_VALUE itself throw.
		if (isCheck() && (stamp < 0 || stamp >= Long.MAX_VALUE)) {
			throw new OutOfRangeException(this, "STAMP");
		}
		setNull("stamp", false);
		this.stamp = stamp;
	}

	/**
	 * Stamp番号を取得します。
	 * @return Stamp番号
	 */
	public long getStamp() {
		// A null-flagged stamp reads as 0 here, the same as a stored 0; getStampByString returns
		// null instead when the difference matters.
		if (isNull("stamp")) {
			return 0;	
		}
		return this.stamp;
	}

	/**
	 * Stamp番号を設定します。
	 * @param value Stamp番号
	 * @throws OutOfRangeException
	 */
	public void setStamp(String value)
			throws OutOfRangeException {

		// Null or empty marks stamp null in either mode; other text goes through Long.parseLong,
		// which throws NumberFormatException on input such as "12a", then through the long
		// overload's range check.
		if (value == null || value.length() == 0)
			setNull("stamp", true);
		else
			setStamp(Long.parseLong(value));
	}
	
	/**
	 * Stamp番号を取得します。
	 * @return Stamp番号
	 */
	public String getStampByString() {
		if (isNull("stamp")) {
			return null;	
		}
		return Long.toString(this.stamp);
	}

	/**
	 * 処理ステータスを設定します。
	 * @param value 処理ステータス
	 * @throws OutOfRangeException
	 */
	public void setPrsSts(String value)
			throws OutOfRangeException {
		if (isCheck()) {
			// In check mode null is not handled separately and goes straight to isStringCode;
			// without check any non-null string, even one outside PRSSTS, is stored.
			if (!(prsStsItems.isStringCode(value))) {
				throw new OutOfRangeException(this, "PRSSTS");
			}
		}
		else {
			if (value == null) {
				setNull("prsSts", true);
				return;
			}
		}
		setNull("prsSts", false);
		this.prsSts = value;
	}

	/**
	 * 処理ステータスを取得します。
	 * @return 処理ステータス 
	 */
	public String getPrsSts() {
		if (isNull("prsSts")) {
			return null;	
		}
		return this.prsSts;
	}

	/**
	 * 処理ステータスを設定します。名称で設定します。
	 * @param value 処理ステータス
	 * @throws OutOfRangeException
	 */
	public void setPrsStsByName(String value)
			throws OutOfRangeException {
		// Takes the code that prsStsItems.getStringCode returns for the name and passes it through
		// setPrsSts, so the same validation and null handling apply.
		setPrsSts(prsStsItems.getStringCode(value));
	}

	/**
	 * 処理ステータスを取得します。名称で取得います。
	 * @return 処理ステータス
	 */
	public String getPrsStsByName() {
		if (isNull("prsSts")) {
			return null;	
		}
		// Looks up the name paired with the stored code in the PRSSTS table.
		return prsStsItems.getStringMessage(this.prsSts);
	}

	/**
	 * 送信元区分を設定します。
	 * @param value 送信元区分
	 * @throws OutOfRangeException
	 */
	public void setStrDrcKbn(String value) {
		// Null is handled before the check-mode test, so unlike setPrsSts and setShGmKbn this
		// field can be nulled even when isCheck() is true.
		if (value == null) {
			setNull("strDrcKbn", true);
			return;
		}
		// Under check only the STRDRCKBN codes "T" and "C" pass.
		if (isCheck() && !(strDrcKbnItems.isStringCode(value))) {
			throw new OutOfRangeException(this, "STRDRCKBN");
		}
		setNull("strDrcKbn", false);
		this.strDrcKbn = value;
	}

	/**
	 * 送信元区分を取得します。
	 * @return 送信元区分 
	 */
	public String getStrDrcKbn() {
		if (isNull("strDrcKbn")) {
			return null;	
		}
		return this.strDrcKbn;
	}

	/**
	 * 送信元区分を設定します。名称で設定します。
	 * @param value 送信元区分
	 * @throws OutOfRangeException
	 */
	public void setStrDrcKbnByName(String value)
			throws OutOfRangeException {
		setStrDrcKbn(strDrcKbnItems.getStringCode(value));
	}

	/**
	 * 送信元区分を取得します。名称で取得います。
	 * @return 送信元区分
	 */
	public String getStrDrcKbnByName() {
		if (isNull("strDrcKbn")) {
			return null;	
		}
		return strDrcKbnItems.getStringMessage(this.strDrcKbn);
	}

	/**
	 * 送受信区分を設定します。
	 * @param value 送受信区分
	 * @throws OutOfRangeException
	 */
	public void setShGmKbn(String value) {
		// Check mode validates against SHGMKBN ("S" or "H") without handling null first; only the
		// unchecked path turns null into the null flag.
		if (isCheck()) {
			if (!(shGmKbnItems.isStringCode(value))) {
				throw new OutOfRangeException(this, "SHGMKBN");
			}
		}
		else {
			if (value == null) {
				setNull("shGmKbn", true);
				return;
			}
		}
		setNull("shGmKbn", false);
		this.shGmKbn = value;
	}

	/**
	 * 送受信区分を取得します。
	 * @return 送受信区分 
	 */
	public String getShGmKbn() {
		if (isNull("shGmKbn")) {
			return null;	
		}
		return this.shGmKbn;
	}

	/**
	 * 送受信区分を設定します。名称で設定します。
	 * @param value 送受信区分
	 * @throws OutOfRangeException
	 */
	public void setShGmKbnByName(String value)
			throws OutOfRangeException {
		setShGmKbn(shGmKbnItems.getStringCode(value));
	}

	/**
	 * 送受信区分を取得します。名称で取得います。
	 * @return 送受信区分
	 */
	public String getShGmKbnByName() {
		if (isNull("shGmKbn")) {
			return null;	
		}
		return shGmKbnItems.getStringMessage(this.shGmKbn);
	}
	
	/**
	 * CycMng情報を設定します。
	 * @param value CycMng情報
	 * @throws OutOfRangeException
	 */
	public void setCycMngInf(String value)
			throws OutOfRangeException {
		// Length is counted in Java chars, not bytes: up to LEN_CYCMNGINF (256) passes and 257
		// throws under check; null is allowed in either mode.
		if (value == null) {
			setNull("cycMngInf", true);
			return;
		}
		else if (isCheck() && value.length() > LEN_CYCMNGINF) {
			throw new OutOfRangeException(this, "CYCMNGINF");
		}
		setNull("cycMngInf", false);
		this.cycMngInf = value;
	}

	/**
	 * CycMng情報を取得します。
	 * @return CycMng情報
	 */
	public String getCycMngInf() {
		if (isNull("cycMngInf")) {
			return null;	
		}
		return this.cycMngInf;
	}

	///////////////////////////////////////////////////////////////////////
	// common method
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * コードテーブルを設定します
	 */
	@Override
	public void addItems() {
		// The parent's tables are built first, then this class's three code tables; removeItems
		// likewise clears the parent before its own.
		super.addItems();

		prsStsItems = new FdiInfoItems(PRSSTS);
		strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
		shGmKbnItems = new FdiInfoItems(SHGMKBN);
	}

	/**
	 * コードテーブルを削除します
	 */
	@Override
	public void removeItems() {
		super.removeItems();
		prsStsItems = null;
		strDrcKbnItems = null;
		shGmKbnItems = null;
	}

	/**
	 * DBスキーマ名を返します。
	 */	
	@Override
	public String getNameSpace() {
		return "FdJFTXSkyMngTable";
	}
}
