/*
 * Holds a merge-request management row on top of the inherited file-key fields: own file status,
 * merge request status, merge request kind and partner own-company name. Each setter checks the
 * value against an allowed code list or a length limit when isCheck() is true, and otherwise
 * stores it as given. A null value sets a per-field null flag instead of the field, and the
 * getters read that flag first, so a flagged field reads as null whatever the public field holds.
 */
package vic.jft.db.info;

public class FdiPMrgReqMngInfo extends FdiFileKeyInfo {

	/** serialVersionUID */
	private static final long serialVersionUID = -6917660960814559754L;

	public  static final int LEN_MRGAONAME	= 20;


	public String hmFlSts = null;	// 自社ﾌｧｲﾙ状態
	public String mrgReqSts = null;	// 合併要求状態
	public String mrgStrKbn = null;	// 合併要求区分
	public String mrgAoName = null;	// 相手自社名

	/**
	 * Built from FdiFileMngInfo.FLSTS in addItems, so own file status is checked against that
	 * class's file status codes rather than a list declared here.
	 */
	private FdiInfoItems hmFlStsItems;

	public static final String	REQUEST = "1",
								ACCEPT  = "2";
	public static final String STR_REQUEST = "REQUEST";
	public static final String STR_ACCEPT  = "ACCEPT";

	/**
	 * Allowed merge request status codes "1" and "2", each paired with its name; addItems wraps
	 * them into mrgReqStsItems.
	 */
	public static final FdiInfoItem MRGREQSTS[] = {
		new FdiInfoItem(REQUEST, 	STR_REQUEST),
		new FdiInfoItem(ACCEPT, 	STR_ACCEPT)
	};

	private FdiInfoItems mrgReqStsItems;

	public static final String NOTHING = "0",
							   START   = "1";

	public static final String STR_NOTHING = "NOTHING";
	public static final String STR_START   = "START";

	public static final FdiInfoItem MRGSTRKBN[] = {
		new FdiInfoItem( NOTHING, 	STR_NOTHING),
		new FdiInfoItem( START,		STR_START   ),
	};

	private FdiInfoItems mrgStrKbnItems;


	/**
	 * コンストラクタ
	 */
	public FdiPMrgReqMngInfo()
	{
		initialize();
	}

	//*****************************************************
	// 自社ﾌｧｲﾙ状態

	/**
	 * 自社ﾌｧｲﾙ状態を設定する。
 	 * <p>
 	 *
	 * @param flSts 自社ﾌｧｲﾙ状態
	 */
	public void setHmFlSts( String flSts )throws  OutOfRangeException
	{
		// In check mode, rejecting a null or unknown code is left to isStringCode. The list is
		// only set in addItems, so this path needs addItems to have run and not been undone by
		// removeItems.
		if ( isCheck() ) {
			if ( !hmFlStsItems.isStringCode(flSts) ) {
				throw new OutOfRangeException( this, "HMFLSTS" );
			}
		}
		else if ( flSts == null ) {
			setNull( "hmFlSts", true );
			return;
		}
		setNull( "hmFlSts", false );
		hmFlSts = flSts;
	}

	/**
	 * 自社ﾌｧｲﾙ状態をString型で得る。
 	 * <p>
	 *
	 * @return 自社ﾌｧｲﾙ状態
	 */
	public String getHmFlSts()
	{
		if ( isNull( "hmFlSts" ) ) {
			return null;
		}
		return hmFlSts;
	}

	//*****************************************************
	// 合併要求状態

	/**
	 * 合併要求状態を設定する。
 	 * <p>
 	 *
	 * @param reqSts 合併要求状態
	 */
	public void setMrgReqSts( String reqSts )throws  OutOfRangeException
	{
		if ( isCheck() ) {
			if ( !mrgReqStsItems.isStringCode(reqSts) ) {
				throw new OutOfRangeException( this, "MRGREQSTS" );
			}
		}
		else if ( reqSts == null ) {
			setNull( "mrgReqSts", true );
			return;
		}
		setNull( "mrgReqSts", false );
		mrgReqSts = reqSts;
	}


	/**
	 * 合併要求状態をString型で得る。
 	 * <p>
	 *
	 * @return 合併要求状態
	 */
	public String getMrgReqSts()
	{
		if ( isNull( "mrgReqSts" ) ) {
			return null;
		}
		return mrgReqSts;
	}

	//*****************************************************
	// 合併要求区分

	/**
	 * 合併要求区分を設定する。
 	 * <p>
 	 *
	 * @param strKbn 合併要求区分
	 */
	public void setMrgStrKbn( String strKbn )throws  OutOfRangeException
	{
		if ( isCheck() ) {
			if ( !mrgStrKbnItems.isStringCode(strKbn) ) {
				throw new OutOfRangeException( this, "MRGSTRKBN" );
			}
		}
		else if ( strKbn == null ) {
			setNull( "mrgStrKbn", true );
			return;
		}
		setNull( "mrgStrKbn", false );
		mrgStrKbn = strKbn;
	}


	/**
	 * 合併要求区分をString型で得る。
 	 * <p>
	 *
	 * @return 合併要求区分
	 */
	public String getMrgStrKbn()
	{
		if ( isNull( "mrgStrKbn" ) ) {
			return null;
		}
		return mrgStrKbn;
	}

	//*****************************************************
	// 相手自社名

	/**
	 * 相手自社名を設定する。
 	 * <p>
	 *
	 * @param aoName 相手自社名
	 */
	public void setMrgAoName( String aoName )
	{
		// Unlike the coded setters, null is handled before the check-mode test, so null is
		// accepted even when checking is on.
		if ( aoName == null ) {
			setNull( "mrgAoName", true );
			return;
		}
		// In check mode a 21-character name throws here, while an empty string passes.
		if ( isCheck() && aoName.length() > LEN_MRGAONAME ) {
			throw new OutOfRangeException( this, "MRGAONAME" );
		}
		setNull( "mrgAoName", false );
		this.mrgAoName = aoName;
	}

	/**
	 * 相手自社名を得る。
 	 * <p>
	 *
	 * @return 相手自社名
	 */
	public String getMrgAoName()
	{
		if ( isNull( "mrgAoName" ) ) {
			return null;
		}
		return mrgAoName;
	}

	@Override
	public void addItems() {
		super.addItems();
		hmFlStsItems = new FdiInfoItems( FdiFileMngInfo.FLSTS );
		mrgReqStsItems = new FdiInfoItems( MRGREQSTS );
		mrgStrKbnItems = new FdiInfoItems( MRGSTRKBN );
	}

	@Override
	public void removeItems() {
		super.removeItems();
		// After this the check-mode setters dereference null lists, so addItems has to run again
		// before they are used.
		hmFlStsItems = null;
		mrgReqStsItems = null;
		mrgStrKbnItems = null;
	}

	@Override
	public String getNameSpace() {
		return "FdJFTPMrgReqMngTable";
	}

}
