/*
 * Signals an HTTP 406 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2NotAcceptableException extends AS2HTTPException {

	private static int STATUS = 406;

	public AS2NotAcceptableException(String url) {
		super(STATUS, "HTTP.C.406", url);
	}
}
