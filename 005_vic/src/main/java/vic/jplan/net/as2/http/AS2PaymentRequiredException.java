/*
 * Signals an HTTP 402 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2PaymentRequiredException extends AS2HTTPException {

	private static int STATUS = 402;

	public AS2PaymentRequiredException(String url) {
		super(STATUS, "HTTP.C.402", url);
	}
}
