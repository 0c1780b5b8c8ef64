/*
 * Request to change one terminal's state, keyed by terminal ID with an ON/OFF value in offKbn.
 */
package vic.jft.message;

// KEY情報=端末ID
// 値情報=ON/OFF区分
public class FmTermStsChgReq extends FmTermBase
{
	private static final long serialVersionUID = 8593889842607209676L;

	private String offKbn;

	public static final String TERM_STS_CHG_REQ = "TERM_STS_CHG_REQ";

	public static final String NOT_RUN = "0";
	public static final String RUN = "1";

	/**
	 * Delegates so even an empty request carries TERM_STS_CHG_REQ and is marked complete.
	 */
	public FmTermStsChgReq()
	{
		this( null, null );
	}
	
	public FmTermStsChgReq( String termId, String offKbn )
	{
		this.setCommand( TERM_STS_CHG_REQ );
		setComplete(true);
		
		setTermId( termId );
		setOffKbn( offKbn );
	}
	
	public void setOffKbn( String offKbn )
	{
		this.offKbn = offKbn;
	}
	
	public String getOffKbn()
	{
		return this.offKbn;
	}
}
