package vic.jplan.security.cert;

import vic.jplan.util.DException;

/**
 * A certificate service could not be started, or a tool run was stopped by bad input.
 */
public class CertificateServiceException extends DException {

	public CertificateServiceException(String msg) {
		super(msg);
	}

	public CertificateServiceException(Throwable e, String msg) {
		super(e, msg);
	}
}
