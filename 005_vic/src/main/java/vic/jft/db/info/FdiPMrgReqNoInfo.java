/*
 * Holds a single merge request sequence number with a null flag. The setter always clears the
 * flag, and the getter returns 0 while the flag is set, so an unset value and a stored 0 read the
 * same.
 */
package vic.jft.db.info;

public class FdiPMrgReqNoInfo extends FdiDBInfo {

	/** serialVersionUID */
	private static final long serialVersionUID = -1925208698265360948L;

	public int reqSeq = 0;		// 合併要求順序
	/**
	 * コンストラクタ
	 */
	public FdiPMrgReqNoInfo()
	{
		initialize();
	}

	//*****************************************************
	// 合併要求順序

	/**
	 * 合併要求順序を設定する
	 * @param seqNo 合併要求順序
	 */
	public void setReqSeq( int  seqNo )
	{
		setNull( "reqSeq", false );
		reqSeq = seqNo;
	}

	/**
	 * 合併要求順序をint型で得る
	 * @return 合併要求順序
	 */
	public int getReqSeq(  )
	{
		if ( isNull( "reqSeq" ) ) {
			return 0;
		}
		return reqSeq;

	}

	@Override
	public void addItems() {

	}

	@Override
	public void removeItems() {

	}

	@Override
	public String getNameSpace() {
		return "FdJFTPMrgReqNoTable";
	}

}
