/*
 * Base exception for HTTP failures: each constructor hands the code and its optional embedded
 * text, array or cause to AS2Exception, then records the HTTP status that getStatus returns.
 */
package vic.jplan.net.as2.http;

import vic.jplan.net.as2.AS2Exception;

public class AS2HTTPException extends AS2Exception {
	/**
	 * Every constructor overwrites this, so the 200 default is never seen once an instance exists.
	 */
	private int status = 200;

	public AS2HTTPException(int status, String code) {
		super(code);
		this.status = status;
	}

	public AS2HTTPException(int status, String code, String embedStr) {
		super(code, embedStr);
		this.status = status;
	}

	public AS2HTTPException(int status, String code, Object[] embed) {
		super(code, embed);
		this.status = status;
	}

	public AS2HTTPException(int status, String code, Throwable th) {
		super(code, th);
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}
}
