/*
 * Holds a merge-request wait row: terminal ID, operator ID and the smallest merge request
 * sequence. The string setters validate only when isCheck() is true; otherwise they store the
 * value, or set the field's null flag for null. The getters return null or 0 while that flag is
 * set. No coded item lists are used, so addItems and removeItems do nothing.
 */
package vic.jft.db.info;

public class FdiPMrgReqWaitInfo extends FdiDBInfo {

	/** serialVersionUID */
	private static final long serialVersionUID = 1661832228141158049L;

	public static final int LEN_TERMID = 12;
	public static final int LEN_UNYOID = 12;

	public String termId = null;	// 端末ＩＤ
	public String unyoId = null;	// 運用者ＩＤ
	public int minReqSeq = 0;		// 最小合併要求順序

	/**
	 * コンストラクタ
	 */
	public FdiPMrgReqWaitInfo()
	{
		initialize();
	}

	//*****************************************************
	// 端末ＩＤ

	/**
	 * 端末ＩＤを設定する。
 	 * <p>
	 * 最大 12 文字
	 *
	 * @param termid 端末ＩＤ
	 */
	public void setTermId( String termid )throws  OutOfRangeException
	{
		// In check mode null, empty and over-12-character values all throw, so a 13-character ID
		// is rejected while any length from 1 to 12 is stored.
		if ( isCheck() ) {
			if ( termid == null ) {
				throw new OutOfRangeException( this, "TERMID" );
			}
			if ( termid.length() > LEN_TERMID
			  || termid.length() == 0 ) {
				throw new OutOfRangeException( this, "TERMID" );
			}
		}
		else if ( termid == null ) {
			setNull( "termId", true );
			return;
		}
		setNull( "termId", false );
		this.termId = termid;
	}


	/**
	 * 端末ＩＤを得る。
 	 * <p>
	 * 最大 12 文字
	 *
	 * @return 端末ＩＤ
	 */
	public String getTermId()
	{
		if ( isNull( "termId" ) ) {
			return null;
		}
		return termId;
	}


	//*****************************************************
	// 運用者ＩＤ

	/**
	 * 運用者ＩＤを設定する。
 	 * <p>
	 * 最大 12 文字
	 *
	 * @param unyoid 運用者ＩＤ
	 */
	public void setUnyoId( String unyoid )throws  OutOfRangeException
	{
		if ( isCheck() ) {
			if ( unyoid == null ) {
				throw new OutOfRangeException( this, "UNYOID" );
			}
			if ( unyoid.length() > LEN_UNYOID
			  || unyoid.length() == 0 ) {
				throw new OutOfRangeException( this, "UNYOID" );
			}
		}
		else if ( unyoid == null ) {
			setNull( "unyoId", true );
			return;
		}
		setNull( "unyoId", false );
		this.unyoId = unyoid;
	}

	/**
	 * 運用者ＩＤを得る。
 	 * <p>
	 * 最大 12 文字
	 *
	 * @return 運用者ＩＤ
	 */
	public String getUnyoId()
	{
		if ( isNull( "unyoId" ) ) {
			return null;
		}
		return unyoId;
	}

	//*****************************************************
	//*****************************************************
	// 最小合併要求順序

	/**
	 * 最小合併要求順序を設定する
	 * @param minSeqNo 最小合併要求順序
	 */
	public void setMinReqSeq( int  minSeqNo )
	{
		// The null flag is always cleared, so any int, including 0 or a negative value, counts as
		// set.
		setNull( "minReqSeq", false );
		minReqSeq = minSeqNo;
	}

	/**
	 * 最小合併要求順序をint型で得る
	 * @return 最小合併要求順序
	 */
	public int getMinReqSeq(  )
	{
		if ( isNull( "minReqSeq" ) ) {
			return 0;
		}
		return minReqSeq;

	}

	@Override
	public void addItems() {
	}

	@Override
	public void removeItems() {

	}

	@Override
	public String getNameSpace() {
		return "FdJFTPMrgReqWaitTable";
	}

}
