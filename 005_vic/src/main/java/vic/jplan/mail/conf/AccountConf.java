package vic.jplan.mail.conf;

import org.w3c.dom.Element;

/**
 * One &lt;account id=".."&gt; of account.conf.xml: the SMTP server and the sender.
 * <pre>
 * &lt;account id="default"&gt;
 *   &lt;smtp host="127.0.0.1" port="25" connect-timeout="ms" send-timeout="ms"&gt; [&lt;auth user="" password=""/&gt;] &lt;/smtp&gt;
 *   &lt;sender name="JFT" organization=".."&gt;jft@localhost&lt;/sender&gt;
 *   &lt;appendant&gt; &lt;cc&gt;, &lt;bcc&gt;, &lt;reply-to&gt;, &lt;sender&gt; &lt;/appendant&gt;
 *   &lt;header name="X-Mailer"&gt;..&lt;/header&gt;
 * &lt;/account&gt;
 * </pre>
 * A missing port or timeout is -1 (the JavaMail default).
 */
public class AccountConf {

	private String accountId;
	private String smtpHost;
	private int smtpPort;
	private int connectTimeout;
	private int sendTimeout;
	private SmtpAuthInfo authInfo;
	private SenderInfo senderInfo;
	private AddressList appendant;
	private MailHeaderInfo headerInfo;

	public AccountConf(Element e) {
		accountId = e.getAttribute("id");
		Element smtp = MailTransConf.child(e, "smtp");
		if (smtp != null) {
			smtpHost = smtp.getAttribute("host");
			smtpPort = ConfFile.getInt(smtp.getAttribute("port"), -1);
			connectTimeout = ConfFile.getInt(smtp.getAttribute("connect-timeout"), -1);
			sendTimeout = ConfFile.getInt(smtp.getAttribute("send-timeout"), -1);
			authInfo = new SmtpAuthInfo(MailTransConf.child(smtp, "auth"));
		} else {
			smtpPort = connectTimeout = sendTimeout = -1;
			authInfo = new SmtpAuthInfo(null);
		}
		Element sender = MailTransConf.child(e, "sender");
		senderInfo = (sender == null) ? null : new SenderInfo(sender);
		appendant = new AddressList(MailTransConf.child(e, "appendant"));
		headerInfo = new MailHeaderInfo(e);
	}

	public String getAccountId() {
		return accountId;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getSendTimeout() {
		return sendTimeout;
	}

	public SmtpAuthInfo getSmtpAuthInfo() {
		return authInfo;
	}

	/**
	 * @return the sender, or null if the account has none
	 */
	public SenderInfo getSenderInfo() {
		return senderInfo;
	}

	public AddressList getAppendantInfo() {
		return appendant;
	}

	public MailHeaderInfo getMailHeaderInfo() {
		return headerInfo;
	}
}
