/*
 * Signals data-access failures in this package, built from a code plus optionally an embedded
 * string or a cause.
 */
package vic.jplan.net.as2.file;

import vic.jplan.net.as2.AS2Exception;

public class AS2DAOException extends AS2Exception {

	public AS2DAOException(String code) {
		super(code);
	}

	public AS2DAOException(String code, String embedStr) {
		super(code, embedStr);
	}

	public AS2DAOException(String code, Throwable th) {
		super(code, th);
	}

}
