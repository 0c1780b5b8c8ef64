/*
 * Signals an HTTP 503 reply; the caller picks the code, and the Retry-After text, possibly null,
 * is embedded and kept as the delay.
 */
package vic.jplan.net.as2.http;

public class AS2ServiceUnavailableException extends AS2HTTPException {

	private static int STATUS = 503;

	private String delay = null;

	public AS2ServiceUnavailableException(String code, String delay) {
		super(STATUS, code, delay);
		this.delay = delay;
	}

	public String getDelay() {
		return this.delay;
	}
}
