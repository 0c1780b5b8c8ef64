package vic.jplan.mail;

import vic.jplan.util.DException;

/**
 * A mail could not be made or sent. The cause is kept as the detail.
 */
public class MailSendException extends DException {

	public MailSendException(String msg) {
		super(msg);
	}

	public MailSendException(Throwable e, String msg) {
		super(e, msg);
	}
}
