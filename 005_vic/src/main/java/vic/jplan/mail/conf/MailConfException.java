package vic.jplan.mail.conf;

import vic.jplan.util.DException;

/**
 * A mail configuration file could not be opened or read, or names something it lacks.
 */
public class MailConfException extends DException {

	public MailConfException(String msg) {
		super(msg);
	}

	public MailConfException(Throwable e, String msg) {
		super(e, msg);
	}
}
