/*
 * Holds one row of the export instruction table as validated fields, each paired with a null flag
 * kept through setNull and isNull. Setters check length, range or allowed code only while
 * isCheck() is true, and on null they set the flag and return without touching the stored value.
 * Getters consult the flag first, so a field set to null reads back as null even though an older
 * value may still sit in it. Three code fields are checked against lookup tables that addItems
 * builds and removeItems clears, and the ByName methods translate between names and codes through
 * those same tables.
 */
package vic.jft.db.info;

import vic.jft.dbhandler.FdhDBInfo;

public class FdiExpSijiInfo extends FdiDBInfo implements FdhDBInfo {

	private static final long serialVersionUID = 3226144217875836005L;

	// 送信区分
	public static final String DEST_KOBETU          = "K";
	public static final String DEST_GROUP           = "G";
	public static final String STR_DEST_KOBATU      = "DEST_KOBATU";
	public static final String STR_DEST_GROUP       = "DEST_GROUP";

	/**
	 * Pairs each send-type code with its name; destTypItems is built from this array and
	 * setDestTyp checks codes against it in check mode.
	 */
	public static final FdiInfoItem DESTTYP[] = {
			new FdiInfoItem(DEST_KOBETU, STR_DEST_KOBATU),
			new FdiInfoItem(DEST_GROUP,  STR_DEST_GROUP)
	};

	private FdiInfoItems destTypItems;

	// 排他区分
	public static final String STR_NOW              = "R";		// 送信実行中
	public static final String STR_SELECT           = "S";		// 選択待ち
	public static final String STR_WAIT             = "W";		// 待ち
	public static final String STR_SND_NOW          = "SND_NOW";
	public static final String STR_SND_SELECT       = "SND_SELECT";
	public static final String STR_SND_WAIT         = "SND_WAIT";

	/**
	 * The codes setHStrKbn accepts come from the table shared with FdiFileMngInfo.SNDKBN, not from
	 * the STR_NOW, STR_SELECT and STR_WAIT constants above, so changing that table changes what
	 * this field accepts.
	 */
	public static final FdiInfoItem HSTRKBN[] = FdiFileMngInfo.SNDKBN;

	private FdiInfoItems hStrKbnItems;

	//ステータス
	public static final String EXE_WAIT             = "00";		// 待ち
	public static final String EXE_DOING            = "10";		// 実行中
	public static final String EXE_END              = "20";		// 完了（終了）
	public static final String SIJI_ERROR           = "30";		// 送信指示異常
	public static final String ENV_ERROR            = "31";		// 環境異常
	public static final String DB_ERROR             = "32";		// DB異常
	public static final String FILE_ERROR           = "33";		// ファイル異常
	public static final String FORMAT_ERROR         = "34";		// プロファイル形式エラー
	public static final String COUNT_ERROR          = "35";		// 件数不正
	public static final String ENCODING_ERROR       = "36";		// 文字コードエラー
	public static final String REGIST_ERROR         = "37";		// 識別子重複
	public static final String BATCH_ERROR          = "38";		// バッチ異常
	public static final String ELSE_ERROR           = "99";		// その他異常

	public static final String STR_EXE_WAIT          = "EXE_WAIT";
	public static final String STR_EXE_DOING         = "EXE_DOING";
	public static final String STR_EXE_END           = "EXE_END";
	public static final String STR_SIJI_ERROR        = "SIJI_ERROR";
	public static final String STR_ENV_ERROR         = "ENV_ERROR";
	public static final String STR_DB_ERROR          = "DB_ERROR";
	public static final String STR_FILE_ERROR        = "FILE_ERROR";
	public static final String STR_FORMAT_ERROR      = "FORMAT_ERROR";
	public static final String STR_COUNT_ERROR       = "COUNT_ERROR";
	public static final String STR_ENCODING_ERROR    = "ENCODING_ERROR";
	public static final String STR_REGIST_ERROR      = "REGIST_ERROR";
	public static final String STR_BATCH_ERROR       = "BATCH_ERROR";
	public static final String STR_ELSE_ERROR        = "ELSE_ERROR";

	/**
	 * Code and name pairs for the processing status; stsItems is built from this array, and setSts
	 * and the status ByName methods go through it.
	 */
	public static final FdiInfoItem STS[] = {
			new FdiInfoItem(EXE_WAIT, STR_EXE_WAIT),
			new FdiInfoItem(EXE_DOING, STR_EXE_DOING),
			new FdiInfoItem(EXE_END,STR_EXE_END),
			new FdiInfoItem(SIJI_ERROR, STR_SIJI_ERROR),
			new FdiInfoItem(ENV_ERROR, STR_ENV_ERROR),
			new FdiInfoItem(DB_ERROR, STR_DB_ERROR),
			new FdiInfoItem(FILE_ERROR, STR_FILE_ERROR),
			new FdiInfoItem(FORMAT_ERROR, STR_FORMAT_ERROR),
			new FdiInfoItem(COUNT_ERROR, STR_COUNT_ERROR),
			new FdiInfoItem(ENCODING_ERROR, STR_ENCODING_ERROR),
			new FdiInfoItem(REGIST_ERROR, STR_REGIST_ERROR),
			new FdiInfoItem(BATCH_ERROR, STR_BATCH_ERROR),
			new FdiInfoItem(ELSE_ERROR, STR_ELSE_ERROR)
	};

	private FdiInfoItems stsItems;

	// ＤＢ定義項目サイズ
	public static final int LEN_EXPKEY              = 64;
	public static final int LEN_SRVCID              = 12;
	public static final int LEN_EXPYMDHM            = 12;
	public static final int LEN_DESTLIST            = 4000;
	public static final int LEN_UNYOID              = 12;
	public static final int LEN_HSTRYMDHM           = 12;
	public static final int LEN_USRINFO             = 256;
	public static final int LEN_DRECCNT             = 8;

	/**
	 * The fields are public, but assigning one directly skips both validation and the null flag,
	 * so its getter still returns null if the flag was set earlier.
	 */
	public String  expKey = null;
	public String  srvcId = null;
	public String  expYmdhm = null;
	public String  destTyp = null;
	public String  destList = null;
	public String  unyoId = null;
	public String  hStrKbn = null;
	public String  hStrYmdhm = null;
	public String  usrInfo = null;
	public int     dRecCnt;
	public String  sts = null;

	public void setExpKey(final String argExpKey)
			throws OutOfRangeException {
		// In check mode a key must be 1 to 64 characters and null is rejected; outside check mode
		// null only sets the flag, and any other value, even empty or longer than 64, is stored as
		// given.
		if( isCheck() ) {
			if ( argExpKey == null )
				throw new OutOfRangeException( this, "EXPKEY" );
			if ( argExpKey.length() > LEN_EXPKEY || argExpKey.length() == 0 )
				throw new OutOfRangeException( this, "EXPKEY" );
		} else {
			if ( argExpKey == null ) {
				setNull("expKey", true);
				return;
			}
		}
		setNull("expKey", false);
		this.expKey = argExpKey;
	}
	public String getExpKey() {
		if( isNull("expKey") ) {
			return null;
		}
		return this.expKey;
	}

	public void setSrvcId(final String argSrvcId)
			throws OutOfRangeException {
		// Same rule as the key: 1 to 12 characters in check mode, with null allowed only outside
		// it.
		if( isCheck() ) {
			if ( argSrvcId == null )
				throw new OutOfRangeException( this, "SRVCID" );
			if ( argSrvcId.length() > LEN_SRVCID || argSrvcId.length() == 0 )
				throw new OutOfRangeException( this, "SRVCID" );
		} else {
			if ( argSrvcId == null ) {
				setNull("srvcId", true);
				return;
			}
		}
		setNull("srvcId", false);
		this.srvcId = argSrvcId;
	}
	public String getSrvcId() {
		if( isNull("srvcId") ) {
			return null;
		}
		return this.srvcId;
	}

	public void setExpYmdhm(final String argExpYmdhm)
			throws OutOfRangeException {
		// Null is accepted in either mode; in check mode a value must be exactly 12 characters, so
		// an 11-character or 13-character value is rejected.
		if ( argExpYmdhm == null )  {
			setNull("expYmdhm", true);
			return;
		}
		if( isCheck() ) {
			if ( argExpYmdhm.length() != LEN_EXPYMDHM )
				throw new OutOfRangeException( this, "EXPYMDHM" );
		}
		setNull("expYmdhm", false);
		this.expYmdhm = argExpYmdhm;
	}
	public String getExpYmdhm() {
		if( isNull("expYmdhm") ) {
			return null;
		}
		return this.expYmdhm;
	}

	public void setDestTyp(final String argDestTyp)
			throws OutOfRangeException {
		if ( argDestTyp == null ) {
			setNull("destTyp", true);
			return;
		}
		// The code must be one destTypItems recognizes through isStringCode; null never reaches
		// this check because it returned above.
		if( isCheck() ) {
			if ( !this.destTypItems.isStringCode( argDestTyp ) )
				throw new OutOfRangeException( this, "DESTTYP" );
		}
		setNull("destTyp", false);
		this.destTyp = argDestTyp;
	}
	public String getDestTyp() {
		if( isNull("destTyp") ) {
			return null;
		}
		return this.destTyp;
	}
	/**
	 * The name is converted by getStringCode and the result goes through setDestTyp, so it gets
	 * the same null handling and code check as a direct code.
	 */
	public void setDestTypByName(final String argStr)
			throws OutOfRangeException {
		setDestTyp( destTypItems.getStringCode( argStr ) );
	}
	/**
	 * Converts the stored code back to its message through the same table; the flag is checked
	 * first so a cleared field returns null rather than a message for an old value.
	 */
	public String getDestTypByName() {
		if( isNull("destTyp") ) {
			return null;
		}
		return this.destTypItems.getStringMessage( this.destTyp );
	}

	public void setDestList(final String argDestList)
			throws OutOfRangeException {
		if ( argDestList == null ) {
			setNull("destList", true);
			return;
		}
		// Only an upper bound of 4000 applies, so an empty list is accepted.
		if( isCheck() ) {
			if ( argDestList.length() > LEN_DESTLIST )
				throw new OutOfRangeException( this, "DESTLIST" );
		}
		setNull("destList", false);
		this.destList = argDestList;
	}
	public String getDestList() {
		if( isNull("destList") ) {
			return null;
		}
		return this.destList;
	}

	public void setUnyoId(final String argUnyoId)
			throws OutOfRangeException {
		if ( argUnyoId == null ) {
			setNull("unyoId", true);
			return;
		}
		// Empty values pass; only values longer than 12 characters are rejected.
		if( isCheck() ) {
			if ( argUnyoId.length() > LEN_UNYOID ) {
				throw new OutOfRangeException( this, "UNYOID" );
			}
		}
		setNull("unyoId", false);
		this.unyoId = argUnyoId;
	}
	public String getUnyoId() {
		if( isNull("unyoId") ) {
			return null;
		}
		return this.unyoId;
	}

	public void setHStrKbn(final String argHStrKbn) throws OutOfRangeException {
		if ( argHStrKbn == null ) {
			setNull("hStrKbn", true);
			return;
		}
		// Checked against the table built from HSTRKBN in addItems.
		if( isCheck() ) {
			if ( !this.hStrKbnItems.isStringCode( argHStrKbn ) ) {
				throw new OutOfRangeException( this, "HSTRKBN" );
			}
		}
		setNull("hStrKbn", false);
		this.hStrKbn = argHStrKbn;
	}
	public String getHStrKbn() {
		if( isNull("hStrKbn") ) {
			return null;
		}
		return this.hStrKbn;
	}
	public void setHStrKbnByName(final String argStr)
			throws OutOfRangeException {
		setHStrKbn( hStrKbnItems.getStringCode( argStr ) );
	}
	/**
	 * Returns the message for the stored hStrKbn code, or null when its flag is set.
	 */
	public String getStrKbnByName() {
		if( isNull("hStrKbn") ) {
			return null;
		}
		return this.hStrKbnItems.getStringMessage( this.hStrKbn );
	}

	public void setHStrYmdhm(final String argHStrYmdhm)
			throws OutOfRangeException {
		if ( argHStrYmdhm == null ) {
			setNull("hStrYmdhm", true);
			return;
		}
		// Exactly 12 characters in check mode, the same rule as the export time.
		if( isCheck() ) {
			if ( argHStrYmdhm.length() != LEN_HSTRYMDHM )
				throw new OutOfRangeException( this, "HSTRYMDHM" );
		}
		setNull("hStrYmdhm", false);
		this.hStrYmdhm = argHStrYmdhm;
	}
	public String getHStrYmdhm() {
		if( isNull("hStrYmdhm") ) {
			return null;
		}
		return this.hStrYmdhm;
	}

	public void setUsrInfo(final String argUsrInfo)
			throws OutOfRangeException {
		if ( argUsrInfo == null ) {
			setNull("usrInfo", true);
			return ;
		}
		// At most 256 characters in check mode; empty text is stored.
		if( isCheck() ) {
			if ( argUsrInfo.length() > LEN_USRINFO )
				throw new OutOfRangeException( this, "USRINFO" );
		}
		setNull("usrInfo", false);
		this.usrInfo = argUsrInfo;
	}
	public String getUsrInfo() {
		if( isNull("usrInfo") ) {
			return null;
		}
		return this.usrInfo;
	}

	public void setDRecCnt(final int argDRecCnt)
			throws OutOfRangeException {
		// In check mode the count must lie in 0 to 100000000 inclusive; this int form has no null
		// case, so it always clears the flag.
		if( isCheck() ) {
			if ( argDRecCnt < 0 ||  argDRecCnt > 100000000 )
				throw new OutOfRangeException( this, "DRECCNT" );
		}
		setNull("dRecCnt", false);
		this.dRecCnt = argDRecCnt;
	}
	public void setDRecCnt(final String argStr)
			throws OutOfRangeException {
		// Null or empty text marks the count null rather than zero; other text goes through
		// Integer.parseInt, which throws NumberFormatException for input such as 12a before the
		// range check runs, while 250 becomes 250 and passes.
		if( argStr == null || argStr.length() == 0 ) {
			setNull("dRecCnt", true);
			return;
		}
		setDRecCnt( Integer.parseInt( argStr ) );
	}
	/**
	 * Returns 0 for a null count, so a caller can't tell null from a stored zero here;
	 * getDRecCntByString returns null in that case.
	 */
	public int getDRecCnt() {
		if( isNull("dRecCnt") ) {
			return 0;
		}
		return this.dRecCnt;
	}
	public String getDRecCntByString() {
		if( isNull("dRecCnt") ) {
			return null;
		}
		return Integer.toString( this.dRecCnt );
	}

	public void setSts(final String argStrSts)
			throws OutOfRangeException {
		// In check mode status must be non-null and a code stsItems recognizes; outside check mode
		// null sets the flag and any other value is stored unchecked.
		if( isCheck() ) {
			if ( argStrSts == null )
				throw new OutOfRangeException( this, "STS" );
			if ( !this.stsItems.isStringCode( argStrSts ) ) {
				throw new OutOfRangeException( this, "STS" );
			}
		} else {
			if ( argStrSts == null ) {
				setNull("sts", true);
				return;
			}
		}
		setNull("sts", false);
		this.sts = argStrSts;
	}
	public String getSts() {
		if( isNull("sts") ) {
			return null;
		}
		return this.sts;
	}
	/**
	 * Converts the name through stsItems.getStringCode and reuses setSts, so the same checks
	 * apply.
	 */
	public void setStsByName(final String argStr)
			throws OutOfRangeException {
		setSts( stsItems.getStringCode( argStr ) );
	}
	public String getStsByName() {
		if( isNull("sts") ) {
			return null;
		}
		return this.stsItems.getStringMessage( this.sts );
	}

	public FdiExpSijiInfo() {
		initialize();
	}

	@Override
	public void addItems() {
		// The three lookup tables must exist before setDestTyp, setHStrKbn or setSts runs in check
		// mode and before any ByName method runs, because those methods read them; removeItems
		// sets them back to null.
		destTypItems = new FdiInfoItems( DESTTYP );
		hStrKbnItems = new FdiInfoItems( HSTRKBN );
		stsItems = new FdiInfoItems( STS );
	}
	@Override
	public void removeItems() {
		destTypItems = null;
		hStrKbnItems = null;
		stsItems = null;
	}

	@Override
	public String toString() {
		// Each value is read through its getter, so fields whose flag is set print as null; the
		// count is not included in the text.
		return "EXPKEY = " + getExpKey()
				+ " , EXPYMDHM = " + getExpYmdhm()
		+ " , SRVCID = " + getSrvcId()
		+ " , DESTTYP = " + getDestTyp()
		+ " , DESTLIST = " + getDestList()
		+ " , UNYOID = " + getUnyoId()
		+ " , HSTRKBN = " + getHStrKbn()
		+ " , HSTRYMDHM = " + getHStrYmdhm()
		+ " , USRINFO = " + getUsrInfo()
		+ " , STS = " + getSts();
	}

	@Override
	public String getNameSpace() {
		return "FdJFTExpSijiTable";
	}

}
