/*
 * Sends a MimeMessage over SMTP through a JavaMail Session and Transport, and lets the envelope
 * sender and recipients differ from the message headers. The constructors build the session from
 * the given Properties and fetch its smtp transport. The host, port, user and password setters
 * store values that connect() passes to the transport, while setSmtpAuth and the timeout setters
 * write straight into the session properties. Callers set a message with setMailMessage, call
 * connect, call send as often as needed, then call disconnect. send keeps the session's
 * mail.smtp.from and mail.from properties in step with the current envelope sender, and two flags
 * record which of those it put there itself.
 */
package vic.jplan.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SMTPTransporter {

	private Session session;
	private Transport transport;
	private String host;
	/**
	 * Transport.connect takes -1 to mean the protocol's default port, so leaving this unset uses
	 * the default.
	 */
	private int port = -1;
	private String user;
	private String pass;
	private Address[] envelopeTo;				// envelope address to
	private Address[] envelopeFrom;				// envelope address from
	private MimeMessage msg;
	private boolean smtpFromPut;				// mail.smtp.from was put by an earlier send
	private boolean fromPut;					// mail.from was put by an earlier send

	/************************************************************************************
	 * constructors
	 ************************************************************************************/
	public SMTPTransporter() throws javax.mail.NoSuchProviderException {
		this(new Properties(), false);
	}

	public SMTPTransporter(Properties prop) throws javax.mail.NoSuchProviderException {
		this(prop, false);
	}

	public SMTPTransporter(boolean debug) throws javax.mail.NoSuchProviderException {
		this(new Properties(), debug);
	}

	public SMTPTransporter(Properties prop, boolean debug) throws javax.mail.NoSuchProviderException {
		session = Session.getInstance(prop);
		session.setDebug(debug);
		transport = session.getTransport("smtp");
	}

	
	/************************************************************************************
	 * public methods
	 ************************************************************************************/
	public Session getSession() {
		return session;
	}

	public Transport getTransport() {
		return transport;
	}

	/**
	 * Asks the session for a fresh smtp transport, but the old transport is not closed here, so
	 * call disconnect first if it was connected.
	 */
	public void initTransport() throws javax.mail.NoSuchProviderException {
		transport = null;
		transport = session.getTransport("smtp");
	}

	public synchronized void connect() throws MessagingException {
		// Any host, user or password whose setter was never called is passed as null, and the port
		// as -1.
		transport.connect(host, port, user, pass);
	}

	public synchronized void send() throws MessagingException {
		// With no envelope sender, send removes any mail.smtp.from it set earlier so that value
		// does not carry over into this message, and the From header becomes mail.from; e.g. a
		// From of a@x gives mail.from=a@x.
		if (envelopeFrom == null || envelopeFrom.length == 0) {
			if (smtpFromPut) session.getProperties().remove("mail.smtp.from");
			smtpFromPut = false;
			if (msg.getFrom() != null) {
				session.getProperties().put("mail.from", InternetAddress.toString(msg.getFrom()));
				fromPut = true;
			}
			else if (fromPut) {
				session.getProperties().remove("mail.from");
				fromPut = false;
			}
		}
		else {
			// An envelope sender becomes mail.smtp.from, the SMTP MAIL FROM address, and mail.from
			// is left as it was.
			session.getProperties().put("mail.smtp.from", InternetAddress.toString(envelopeFrom));
			smtpFromPut = true;
		}
		
		// send message
		msg.setSentDate(new Date());
		// saveChanges runs after setSentDate so the Date header and other derived headers are
		// written before the message goes out.
		msg.saveChanges();
		// Without envelope recipients, every To, Cc and Bcc address in the message is used, and a
		// message with none fails with SendFailedException before anything is sent.
		if (envelopeTo == null || envelopeTo.length == 0) {
			if (msg.getAllRecipients() == null) 
				throw new SendFailedException("No recipient.");
			Address[] addrs = msg.getAllRecipients();
			transport.sendMessage(msg, addrs);
		}
		else {
			transport.sendMessage(msg, envelopeTo);
		}
	}

	public synchronized void disconnect() throws MessagingException {
		transport.close();
	}

	/**
	 * The transport is closed here only when the object is finalized, and the runtime does not
	 * promise when that happens, so call disconnect explicitly.
	 */
	protected void finalize() throws Throwable {
		disconnect();
	}
	
	/************************************************************************************
	 * property
	 ************************************************************************************/
	public void setSmtpHost(String host) {
		this.host = host;
	}

	public String getSmtpHost() {
		return host;
	}

	public void setSmtpPort(int port) {
		this.port = port;
	}

	public int getSmtpPort() {
		return port;
	}

	public void setUserId(String user) {
		this.user = user;
	}

	public String getUserId() {
		return user;
	}

	public void setPassword(String pass) {
		this.pass = pass;
	}

	public String getPassword() {
		return pass;
	}

	public void setSmtpAuth(boolean auth) {
		session.getProperties().setProperty("mail.smtp.auth", String.valueOf(auth));
	}

	public void setConnectTimeout(int time) {
		if (time >= 0) 
			session.getProperties().setProperty("mail.smtp.connectiontimeout", String.valueOf(time));
	}

	public void setSendTimeout(int time) {
		if (time >= 0) 
			session.getProperties().setProperty("mail.smtp.timeout", String.valueOf(time));
	}
	
	public void setEnvelopeFrom(Address[] envelopeFrom) {
		// A null argument is ignored, so a stored envelope sender can only be replaced, e.g. by an
		// empty array, which send treats as having no envelope sender.
		if (envelopeFrom == null) return;
		this.envelopeFrom = envelopeFrom;
	}
	
	public void setEnvelopeFrom(String from) throws javax.mail.MessagingException {
		if (from == null) return;
		// InternetAddress.parse splits a comma-separated list, and a malformed string throws
		// before anything is stored.
		setEnvelopeFrom(InternetAddress.parse(from));
	}
	
	public Address[] getEnvelopeFrom() {
		return envelopeFrom;
	}

	public void setEnvelopeTo(Address[] envelopeTo) {
		if (envelopeTo == null) return;
		this.envelopeTo = envelopeTo;
	}
	
	public void setEnvelopeTo(String to) throws javax.mail.internet.AddressException {
		if (to == null) return;
		setEnvelopeTo(InternetAddress.parse(to));
	}
	
	public Address[] getEnvelopeTo() {
		return envelopeTo;
	}

	public void setMailMessage(MimeMessage msg) {
		this.msg = msg;
	}

	public MimeMessage createMailMessage() {
		return new MailMessage(session);
	}

	public MimeMessage getMailMessage() {
		// Without a stored message, a new one is built on each call and not kept, so send still
		// needs setMailMessage.
		if (msg == null) return createMailMessage();
		return msg;
	}
}
