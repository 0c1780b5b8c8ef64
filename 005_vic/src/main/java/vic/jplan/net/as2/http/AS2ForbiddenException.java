/*
 * Signals an HTTP 403 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2ForbiddenException extends AS2HTTPException {
	private static int STATUS = 403;

	public AS2ForbiddenException(String url) {
		super(STATUS, "HTTP.C.403", url);
	}
}
