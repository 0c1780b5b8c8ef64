package vic.jplan.net.as2.client;

import vic.jplan.net.as2.AS2Exception;

/**
 * {@code AS2HTTPManagerException} Handle all exceptions
 * for {@link HTTPManager}.
 * It is an extension of the {@link AS2Exception}.
 */
public class AS2HTTPManagerException extends AS2Exception
{
	/**
     * Construct the {@code AS2HTTPManagerException}.
     * <P>
     * @param code Code.
     */
	public AS2HTTPManagerException(String code)
	{
		super(code);
	}
	
	/**
     * Construct the {@code AS2HTTPManagerException}.
     * <P>
     * @param code Code to throw AS2 resource.
     * @param embedStr The embedded parameter in the string.
     */
	public AS2HTTPManagerException(String code, String embedStr)
	{
		super( code, embedStr );
	}

	/**
     * Construct the {@code AS2HTTPManagerException}.
     * <P>
     * @param code Code to throw AS2 resource.
     * @param th The original Throwable object.
     */
	public AS2HTTPManagerException(String code, Throwable th)
	{
		super(code, th);
	}
	
	/**
     * Construct the {@code AS2HTTPManagerException}.
     * <P>
     * @param code Code to throw AS2 resource.
     * @param embedStr The embedded parameter in the string.
     * @param th The original Throwable object.
     */
	public AS2HTTPManagerException(String code, String embedStr, Throwable th)
	{
		super(code, embedStr, th);
	}

}
