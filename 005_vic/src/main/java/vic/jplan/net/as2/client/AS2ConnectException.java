package vic.jplan.net.as2.client;

import vic.jplan.net.as2.util.AS2SessionException;

/**
 * {@code AS2ConnectException} Handle all connection exceptions
 * for AS2 functions.
 * It is an extension of the {@link AS2SessionException}.
 */
public class AS2ConnectException extends AS2SessionException
{
	/**
     * Construct the {@code AS2ConnectException}.
     * <P>
     * @param code Code.
     */
	public AS2ConnectException(String code)
	{
		super(code);
	}
	
	/**
	 * Construct the {@code AS2ConnectException}.
	 * <P>
	 * @param code Code to throw AS2 resource.
	 * @param embed The embedded parameters in the string.
	 */
	public AS2ConnectException(String code, String[] embed)
	{
		super( code, embed );
	}

	/**
     * Construct the {@code AS2ConnectException}.
     * <P>
     * @param code Code to throw AS2 resource.
     * @param th The original Throwable object.
     */
	public AS2ConnectException(String code, Throwable th)
	{
		super(code, th);
	}
	
	/**
     * Construct the {@code AS2ConnectException}.
     * <P>
     * @param code Code to throw AS2 resource.
     * @param embedStr The embedded parameter in the string.
     * @param th The original Throwable object.
     */
	public AS2ConnectException(String code, String embedStr, Throwable th)
	{
		super(code, embedStr, th);
	}
	
	/**
	 * Construct the {@code AS2ConnectException}.
	 * <P>
	 * @param code Code to throw AS2 resource.
	 * @param embed The embedded parameters in the string.
	 * @param th The original Throwable object.
	 */
	public AS2ConnectException(String code, String[] embed, Throwable th)
	{
		super(code, embed, th);
	}
	
}
