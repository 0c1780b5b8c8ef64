/*
 * Adds an operation ID to the terminal-keyed base message, stored as given.
 */
package vic.jft.message;

public abstract class FmTermUnyoBase extends FmTermBase
{
	private static final long serialVersionUID = -6784800488129452151L;
	private String unyoId = null;
	
	public FmTermUnyoBase( )
	{
	}
	
	public void setUnyoId( String unyoId )
	{
		this.unyoId = unyoId;
	}
	
	public String getUnyoId()
	{
		return this.unyoId;
	}
}
