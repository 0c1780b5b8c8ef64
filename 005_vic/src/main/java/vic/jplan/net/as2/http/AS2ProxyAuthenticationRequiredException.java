/*
 * Signals an HTTP 407 reply; it carries only the status and code, with no embedded value.
 */
package vic.jplan.net.as2.http;

public class AS2ProxyAuthenticationRequiredException extends AS2HTTPException {

	private static int STATUS = 407;

	public AS2ProxyAuthenticationRequiredException() {
		super(STATUS, "HTTP.C.407");
	}
}
