/*
 * Request keyed by terminal ID and operation ID, built with its command set and marked complete.
 */
package vic.jft.message;

public class FmWFileStartReq extends FmTermUnyoBase
{
	private static final long serialVersionUID = 2396344373647802004L;

	public static final String WFIlE_START_REQ = "WFIlE_START_REQ";
		
	public FmWFileStartReq()
	{
		this( null, null );
	}

	public FmWFileStartReq( String termId, String unyoId )
	{
		this.setCommand( WFIlE_START_REQ );
		setComplete(true);
		
		setTermId( termId );
		setUnyoId( unyoId );
	}

}
