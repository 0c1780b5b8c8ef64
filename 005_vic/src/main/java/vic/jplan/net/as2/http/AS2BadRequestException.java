/*
 * Signals an HTTP 400 reply, embedding the request URL with the status.
 */
package vic.jplan.net.as2.http;

public class AS2BadRequestException extends AS2HTTPException {

	private static int STATUS = 400;

	public AS2BadRequestException(String url) {
		super(STATUS, "HTTP.C.400", url);
	}
}
