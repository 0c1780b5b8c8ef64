/*
 * Signals an HTTP 405 reply; unlike its siblings it embeds the Allow header value rather than the
 * URL.
 */
package vic.jplan.net.as2.http;

public class AS2MethodNotAllowedException extends AS2HTTPException {
	
	private static int STATUS = 405;
	
	private String allow = null;

	public AS2MethodNotAllowedException(String allow) {
		super(STATUS, "HTTP.C.405", allow);
		this.allow = allow;
	}
	
	public String getAllow() {
		return this.allow;
	}
}
