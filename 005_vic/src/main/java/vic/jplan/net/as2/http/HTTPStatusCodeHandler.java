/*
 * Turns an HTTP response status into either a normal return or a typed exception. check is the
 * single entry point: listed success statuses and redirects other than 302 fall through, each
 * error status it names throws its own AS2HTTPException subclass built from the URL or a response
 * header, and the rest throw a generic AS2HTTPException whose embedded text getValue builds from
 * the statusTexts table. Only unlisted 2xx statuses consult the client-action properties before
 * deciding.
 */
package vic.jplan.net.as2.http;

import java.net.URL;
import java.util.HashMap;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;

public class HTTPStatusCodeHandler {
	/**
	 * Returns normally only when the status is accepted. headers is read only for 302, 405 and
	 * 503, and url only where its text is embedded. Header names are looked up in upper case, so
	 * the map must hold keys in that form for them to be found.
	 */
	public static void check(int status, HashMap headers, URL url)
			throws AS2HTTPException {
		switch (status) {
		case 100:
		case 101:
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 300:
		case 301:
			break;

		case 302:
			// 302 Exceptional
			String loc = (String) headers.get("LOCATION");
			String cc = (String) headers.get("CACHE-CONTROL");
			String expires = (String) headers.get("EXPIRES");
			throw new AS2FoundException(url.toString(), loc, cc, expires);

		case 303:
		case 304:
		case 305:
		case 307:
			// other 3xx valid
			break;

		case 400:
			// 400 Exceptional
			throw new AS2BadRequestException(url.toString());

		case 401:
			// 401 Exceptional
			throw new AS2UnauthorizedException(url.toString());

		case 402:
			// 402 Exceptional
			throw new AS2PaymentRequiredException(url.toString());

		case 403:
			// 403 Exceptional
			throw new AS2ForbiddenException(url.toString());

		case 404:
			// 404 Exceptional
			throw new AS2NotFoundException(url.toString());

		case 405:
			// 405 Exceptional
			String allow = (String) headers.get("ALLOW");
			throw new AS2MethodNotAllowedException(allow);

		case 406:
			// 406 Exceptional
			throw new AS2NotAcceptableException(url.toString());

		case 407:
			// 407 Exceptional
			throw new AS2ProxyAuthenticationRequiredException();

		// These statuses share one generic exception with the reason phrase attached, for example
		// 409 is embedded as "409 Conflict".
		case 408:
		case 409:
		case 410:
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
		case 416:
		case 417:
			// 4xx Exceptional
			throw new AS2HTTPException(status, "HTTP.C.INVALID",
					getValue(status));

		case 500:
		case 501:
		case 502:
			// 5xx Exceptional
			throw new AS2HTTPException(status, "HTTP.C.INVALID",
					getValue(status));

		case 503:
			// 503 Exceptional
			String delay = (String) headers.get("RETRY-AFTER");
			// Without Retry-After the plain 503 code is used and the delay stays null.
			if (delay == null) {
				throw new AS2ServiceUnavailableException("HTTP.C.503", null);
			}

			try {
				// Parsing only picks the code: an integer such as "120" gives the SEC code, while
				// anything parseInt rejects, including a number with spaces around it, is treated
				// as the date form. Either way the raw header text is what gets embedded.
				Integer.parseInt(delay);
			} catch (Exception e) {
				// Retry-After : date
				throw new AS2ServiceUnavailableException("HTTP.C.503.DATE",
						delay);
			}
			// Retry-After : second
			throw new AS2ServiceUnavailableException("HTTP.C.503.SEC", delay);

		case 504:
		case 505:
			throw new AS2HTTPException(status, "HTTP.C.INVALID",
					getValue(status));

		default:
			// Reached for any status not listed above, such as 102, 207, 306 or 418. Only an
			// unlisted 2xx can pass, and only when the Permit.UnknownResponse.200 property is
			// exactly "true"; every other case falls through to the generic exception.
			if (200 <= status && status < 300) {
				// status : 2xx
				AS2Properties prop = AS2PropertiesManager.getClientAction();
				if ("true".equals(prop.getProperty("Permit.UnknownResponse.200"))) {
					break;
				}
			}
			throw new AS2HTTPException(status, "HTTP.C.INVALID",
					getValue(status));
		}
	}

	/**
	 * Builds the embedded text: the number alone, or the number, a space and the reason phrase
	 * when statusTexts has one. For example, 418 gives "418" and 502 gives "502 Bad Gateway".
	 */
	private static String getValue(int status) {
		StringBuffer sb = new StringBuffer();
		sb.append(status);

		String s = statusTexts.get(status);
		if (s != null) {
			sb.append(" ");
			sb.append(s);
		}
		return new String(sb);
	}

	/**
	 * Reason phrases by status, filled once by the static block below when the class is
	 * initialised, so before check can run; getValue is its only reader.
	 */
	private static HashMap<Integer, String> statusTexts = new HashMap<>();

	static {
		statusTexts.put(100, "Continue");

		statusTexts.put(101, "Switching Protocols");

		statusTexts.put(200, "OK");

		statusTexts.put(201, "Created");

		statusTexts.put(202, "Accepted");

		statusTexts.put(203, "Non-Authoritative Information");

		statusTexts.put(204, "No Content");

		statusTexts.put(205, "Reset Content");

		statusTexts.put(206, "Partial Content");

		statusTexts.put(300, "Multiple Choices");

		statusTexts.put(301, "Moved Permanently");

		statusTexts.put(302, "Found");

		statusTexts.put(303, "See Other");

		statusTexts.put(304, "Not Modified");

		statusTexts.put(305, "Use Proxy");

		statusTexts.put(307, "Temporary Redirect");

		statusTexts.put(400, "Bad Request");

		statusTexts.put(401, "Unauthorized");

		statusTexts.put(402, "Payment Required");

		statusTexts.put(403, "Forbidden");

		statusTexts.put(404, "Not Found");

		statusTexts.put(405, "Method Not Allowed");

		statusTexts.put(406, "Not Acceptable");

		statusTexts.put(407, "Proxy Authentication Required");

		statusTexts.put(408, "Request Time-out");

		statusTexts.put(409, "Conflict");

		statusTexts.put(410, "Gone");

		statusTexts.put(411, "Length Required");

		statusTexts.put(412, "Precondition Failed");

		statusTexts.put(413, "Request Entity Too Large");

		statusTexts.put(414, "Request-URI Too Large");

		statusTexts.put(415, "Unsupported Media Type");

		statusTexts.put(416, "Requested range not satisfiable");

		statusTexts.put(417, "Expectation Failed");

		statusTexts.put(500, "Internal Server Error");

		statusTexts.put(501, "Not Implemented");

		statusTexts.put(502, "Bad Gateway");

		statusTexts.put(503, "Service Unavailable");

		statusTexts.put(504, "Gateway Time-out");

		statusTexts.put(505, "HTTP Version not supported");
	}
}
