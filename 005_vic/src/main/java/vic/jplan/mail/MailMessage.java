package vic.jplan.mail;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * MimeMessage with setters for the Organization, Sender and X-Priority headers. A null or empty
 * value removes the header.
 */
public class MailMessage extends MimeMessage {

	public MailMessage(Session session) {
		super(session);
	}

	public void setOrganization(String organization) throws MessagingException {
		if (organization == null || organization.length() == 0) {
			removeHeader("Organization");
		} else {
			setHeader("Organization", organization);
		}
	}

	public void setSender(Address[] sender) throws MessagingException {
		String value = InternetAddress.toString(sender);
		if (value == null) {
			removeHeader("Sender");
		} else {
			setHeader("Sender", value);
		}
	}

	/**
	 * @param priority 1 (highest) to 5 (lowest); any other value removes the header
	 */
	public void setPriority(int priority) throws MessagingException {
		if (priority < 1 || priority > 5) {
			removeHeader("X-Priority");
		} else {
			setHeader("X-Priority", String.valueOf(priority));
		}
	}
}
