/*
 * Monitor message that carries a list of file keys, with constants naming the kinds of list a
 * command can request.
 */
package vic.jft.message;

import java.util.Vector;

public class FmToolKeyListMsg extends FmJftMonitorMsg
{
	private static final long serialVersionUID = -7846390134082204039L;
	public static final String TERMACT_LIST = "TERMACT_LIST";
	public static final String SCHEDULE_LIST = "SCHEDULE_LIST";
	public static final String RESEND_LIST = "RESEND_LIST";
	public static final String FILEMNG_LIST = "FILEMNG_LIST";
	public static final String RESULT_LIST = "RESULT_LIST";
	
	/**
	 * Raw vector of key entries, stored and returned as the caller passed it.
	 */
	private Vector fileKeyInfo;
	
	public void setFileKeyInfo( Vector fileKeyInfo )
	{
		this.fileKeyInfo = fileKeyInfo;
	}
	
	public Vector getFileKeyInfo()
	{
		return this.fileKeyInfo;
	}
}
