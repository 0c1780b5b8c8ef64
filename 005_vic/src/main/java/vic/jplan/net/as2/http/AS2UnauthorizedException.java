/*
 * Signals an HTTP 401 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2UnauthorizedException extends AS2HTTPException {

	private static int STATUS = 401;

	public AS2UnauthorizedException(String url) {
		super(STATUS, "HTTP.C.401", url);
	}
}
