/*
 * Signals an HTTP 404 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2NotFoundException extends AS2HTTPException {

	private static int STATUS = 404;

	public AS2NotFoundException(String url) {
		super(STATUS, "HTTP.C.404", url);
	}
}
