/*
 * Signals an HTTP 302 reply, embedding the URL and the new location in that order.
 */
package vic.jplan.net.as2.http;

public class AS2FoundException extends AS2HTTPException {

	private static int STATUS = 302;

	private String location = null;
	private String cacheControl = null;
	private String expires = null;

	public AS2FoundException(String url, String location, String cacheControl,
			String expires) {
		super(STATUS, "HTTP.C.302", new String[] { url, location });
		// The Location, Cache-Control and Expires header values are kept as given, null when
		// absent, for callers to read back.
		this.location = location;
		this.cacheControl = cacheControl;
		this.expires = expires;
	}

	public String getLocation() {
		return this.location;
	}

	public String getCacheControl() {
		return this.cacheControl;
	}

	public String getExpires() {
		return this.expires;
	}
}
