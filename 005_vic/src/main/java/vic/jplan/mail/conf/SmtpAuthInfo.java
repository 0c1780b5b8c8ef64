package vic.jplan.mail.conf;

import org.w3c.dom.Element;

/**
 * The &lt;auth user=".." password=".."/&gt; of an account's &lt;smtp&gt;; SMTP authentication is on when
 * the element is there.
 */
public class SmtpAuthInfo {

	private boolean smtpAuth;
	private String userId;
	private String password;

	public SmtpAuthInfo(Element e) {
		smtpAuth = (e != null);
		userId = (e == null) ? null : e.getAttribute("user");
		password = (e == null) ? null : e.getAttribute("password");
	}

	public boolean isSmtpAuth() {
		return smtpAuth;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
