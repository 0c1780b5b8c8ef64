/*
 * Holds a plan row: management date, operator and terminal IDs, planned date-time, a gmId, file
 * status, registration date and a load number. Each setter validates only when isCheck() is true,
 * checking exact lengths for the date fields, 1 to 12 characters for the IDs, or membership in the
 * FLSTS codes. Otherwise it stores the value, or for null sets the per-field null flag that the
 * getters read first. File status can also be set and read by name, and the load number has int
 * and string forms, with the string getter annotated as the JSON loadNo property.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiPlanInfo extends FdiDBInfo {

	/** serialVersionUID */
	private static final long serialVersionUID = -4998530177804137904L;
	public static final String	WAIT_START	 	= "40",	// 送信開始待ち
								FINISH_SEND 	= "60",	// 送信完了
								FINISH_RECEIVE 	= "70";	// 受信完了
	
	public static final String STR_WAIT_START	 	= "WAIT_START";
	public static final String STR_FINISH_SEND	 	= "FINISH_SEND";
	public static final String STR_FINISH_RECEIVE	= "FINISH_RECEIVE";

	/**
	 * Maps the status codes "40", "60" and "70" to their names; setFlStsByName and getFlStsByName
	 * translate through this table via flStsItems.
	 */
	public static final FdiInfoItem FLSTS[] = {
		new FdiInfoItem(	WAIT_START,		STR_WAIT_START 		),
		new FdiInfoItem(	FINISH_SEND,	STR_FINISH_SEND 	),
		new FdiInfoItem(	FINISH_RECEIVE,	STR_FINISH_RECEIVE 	)
	};

	private FdiInfoItems flStsItems;


	public static final int LEN_MNGYMD	 		= 8;
	public static final int LEN_UNYOID 			= 12;
	public static final int LEN_TERMID 			= 12;
	public static final int LEN_PLNYMDHM 		= 12;
	public static final int LEN_GMID 			= 12;
	public static final int LEN_REGYMD 			= 8;


	public static final int LEN_LOADNO 			= 8;

	public String mngYmd =null;
	public String unyoId =null;
	public String termId =null;
	public String plnYmdHm =null;
	public String gmId =null;
	public String flSts =null;
	public String regYmd =null;
	public int loadNo;

	public FdiPlanInfo()
	{
		initialize();
	}

	public void setMngYmd( String mngYmd )
	{
		if ( isCheck() ) {
			if ( mngYmd == null ) {
				throw new OutOfRangeException( this, "MNGYMD" );
			}
			// Check mode demands exactly 8 characters, so 7 or 9 throw; the characters themselves
			// are not examined.
			if ( mngYmd.length()  != LEN_MNGYMD ) {
				throw new OutOfRangeException( this, "MNGYMD" );
			}
		}
		else if ( mngYmd == null ) {
			setNull( "mngYmd", true );
			return;
		}
		setNull( "mngYmd", false );
		this.mngYmd = mngYmd;
	}
	public String getMngYmd(){
		if ( isNull( "mngYmd" ) ) {
			return null;
		}
		return mngYmd;
	}

	public void setUnyoId( String unyoId )
	{
		if ( isCheck() ) {
			if ( unyoId == null ) {
				throw new OutOfRangeException( this, "UNYOID" );
			}
			if ( unyoId.length()  > LEN_UNYOID
			  || unyoId.length() == 0) {
				throw new OutOfRangeException( this, "UNYOID" );
			}
		}
		else if ( unyoId == null ) {
			setNull( "unyoId", true );
			return;
		}
		setNull( "unyoId", false );
		this.unyoId = unyoId;
	}
	public String getUnyoId(){
		if ( isNull( "unyoId" ) ) {
			return null;
		}
		return unyoId;
	}

	public void setTermId( String  termId)
	{
		if ( isCheck() ) {
			if ( termId == null ) {
				throw new OutOfRangeException( this, "TERMID" );
			}
			if ( termId.length() > LEN_TERMID
				 || termId.length() == 0 ) {
				throw new OutOfRangeException( this, "TERMID" );
			}
		}
		else if ( termId == null ) {
			setNull( "termId", true );
			return;
		}
		setNull( "termId", false );
		this.termId = termId;
	}
	public String getTermId(){
		if ( isNull( "termId" ) ) {
			return null;
		}
		return termId;
	}

	public void setPlnYmdHm( String plnYmdHm )
	{
		if ( isCheck() ) {
			if ( plnYmdHm == null ) {
				throw new OutOfRangeException( this, "PLNYMDHM" );
			}
			// Exactly 12 characters are required in check mode, and the content is not examined.
			if ( plnYmdHm.length()  != LEN_PLNYMDHM
				 ) {
				throw new OutOfRangeException( this, "PLNYMDHM" );
			}
		}
		else if ( plnYmdHm == null ) {
			setNull( "plnYmdHm", true );
			return;
		}
		setNull( "plnYmdHm", false );
		this.plnYmdHm = plnYmdHm;
	}
	public String getPlnYmdHm(){
		if ( isNull( "plnYmdHm" ) ) {
			return null;
		}
		return plnYmdHm;
	}


	public void setGmId( String gmId)
	{
		if ( isCheck() ) {
			if ( gmId == null ) {
				throw new OutOfRangeException( this, "GMID" );
			}
			if ( gmId.length() > LEN_GMID || gmId.length() == 0 ) {
				throw new OutOfRangeException( this, "GMID" );
			}
		}
		else if ( gmId == null ) {
			setNull( "gmId", true );
			return;
		}
		setNull( "gmId", false );
		this.gmId = gmId;
	}
	public String getGmId(){
		if ( isNull( "gmId" ) ) {
			return null;
		}
		return gmId;
	}


	public void setFlSts( String flSts )
	{
		if ( isCheck() ) {
			if ( !flStsItems.isStringCode(flSts) ) {
				throw new OutOfRangeException( this, "FLSTS" );
			}
		}
		else if ( flSts == null ) {
			setNull( "flSts", true );
			return;
		}
		setNull( "flSts", false );
		this.flSts = flSts;
	}
	public String getFlSts(){
		if ( isNull( "flSts" ) ) {
			return null;
		}
		return flSts;
	}
	
	public void setFlStsByName( String fileflSts )
			throws OutOfRangeException{
		// The name is turned into its code first, so the result still passes through setFlSts and
		// its check-mode validation.
		setFlSts( flStsItems.getStringCode( fileflSts ) );
	}
	/**
	 * Excluded from JSON; returns the name that flStsItems holds for the stored code.
	 */
	@JsonIgnore
	public String getFlStsByName(){
		if ( isNull( "flSts" ) ){
			return null;
		}
		return flStsItems.getStringMessage( flSts );
	}

	
	public void setRegYmd( String regYmd )
	{
		// Null is handled before the check-mode test, so a null registration date is always
		// accepted; non-null values must be exactly 8 characters in check mode.
		if ( regYmd == null ) {
			setNull( "regYmd", true );
			return;
		}
		if ( isCheck() ) {
			if ( regYmd.length()  != LEN_REGYMD ) {
				throw new OutOfRangeException( this, "REGYMD" );
			}
		}

		setNull( "regYmd", false );
		this.regYmd = regYmd;
	}	
	public String getRegYmd(){
		if ( isNull( "regYmd" ) ) {
			return null;
		}
		return regYmd;
	}

	public void setLoadNo( int  loadNo )
	{
		if ( isCheck() ){
			// 0 to 99,999,999 is every value that fits the 8 digits of LEN_LOADNO, so 100,000,000
			// throws in check mode.
			if (   loadNo < 0
				|| loadNo >= 100000000   )
			{
				throw new OutOfRangeException(this, "LOADNO");
			}
		}
		// Outside check mode any int, negative ones included, is stored and marked set.
		setNull( "loadNo", false );
		this.loadNo = loadNo;
	}	
	public int getLoadNo(){
		if ( isNull( "loadNo" ) ){
			return 0;
		}
		return loadNo;
	}

	public void setLoadNo( String loadNo )
			throws  OutOfRangeException
	{
		if ( loadNo == null ) {
			setNull( "loadNo", true );
			return;
		}
		// In check mode more than 8 characters throws and an empty string marks the field null,
		// while outside check mode an empty string goes on to parseInt.
		if ( isCheck() ) {
			if (loadNo.length() > LEN_LOADNO) {
				throw new OutOfRangeException(this, "LOADNO");
			}
			if ( loadNo.length() == 0 ){
				setNull( "loadNo", true );
				return;
			}
		}
		// parseInt throws NumberFormatException on non-numeric text. "00012345" becomes 12345 and
		// then passes the int setter's range check, while "-1" parses but throws there in check
		// mode.
		setLoadNo(Integer.parseInt( loadNo ));
	}

	/** *
	 * 車番号を文字列で取得
	 *
	 * @return 車番号(String)
	 */
	@JsonGetter("loadNo")
	public String getLoadNoByString(){
		// Annotated as the JSON loadNo property, so JSON carries the number as text, or null while
		// the flag is set; leading zeros given to the string setter are not restored.
		if ( isNull( "loadNo" ) ){
			return null;
		}
		return Integer.toString(loadNo);
	}

	
	/*********************************************************************
	 * 内部でだけ使用するメソッド (for Only Internal Use Method)
	 *********************************************************************/

	/**
	 * ItemListを生成する。
	 *
	 * 変数の型・桁数などの管理アイテムをdefineに従い作成する。
	 *
	 */
	@Override
	public void addItems(){
		flStsItems = new FdiInfoItems( FLSTS );
	}
	
	@Override
	public void removeItems(){
		flStsItems = null;
	}
	

	/***********************************************
	 * toString
	 * <p>
	 * メンバー変数を"項目名 = 値 , "の形式で返す。
	 *********************************************************************/
	@Override
	public String toString ()
	{
		// Built from the getters, so null-flagged strings print as null and an unset load number
		// prints as 0.
		return  "MNGYMD = " + getMngYmd()
		+ " , UNYOID = " + getUnyoId()
		+ " , TERMID = " + getTermId()
		+ " , PLNYMDHM = " + getPlnYmdHm()
		+ " , GMID = " + getGmId()
		+ " , FLSTS = " + getFlSts()
		+ " , REGYMD = " + getRegYmd()
		+ " , LOADNO = " + getLoadNo()
		+ " , TERMID = " + getTermId();
	}

	/*********************************************************************
	 * 表示・嵌め込み
	 *********************************************************************/

	/**
	 * テーブル名からItem名前空間を取得
	 * @return 名前空間
	 */
	@Override
	public String getNameSpace(){
		return "FdJFTPlanTable";
	}

}
