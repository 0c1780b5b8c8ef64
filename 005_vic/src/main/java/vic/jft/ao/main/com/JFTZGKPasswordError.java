/*
 * Reports a password problem in one of three forms, chosen by constructor: a check of the
 * configured send password, a failed center certification against a received Password, or a
 * terminal-activation mismatch between stored and received passwords. The constructor's flags
 * steer getMessage to one of four texts, and every password either method prints passes through
 * mask first.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jplan.net.zgk.Password;

public class JFTZGKPasswordError extends JFTCOMAOMainMessage {
	
	private boolean isTermAct = false;
	private boolean isCenterCertification = false;
	private String password = null;
	private String recvPassword = null;

	//
	// construct method
	//
	public JFTZGKPasswordError(FamSupportFileMng supportFM) {
		// JFTCM240W when no send password is configured, else JFTCM241W; in the first case
		// password stays null, which getMessage reports as not set, otherwise it reports an
		// invalid setting.
		super ((supportFM.infoTERM.getSndPswd() == null)
			   ? "JFTCM240W"
			   : "JFTCM241W");
		if (supportFM.infoTERM.getSndPswd() != null) {
			this.password = supportFM.infoTERM.getSndPswd();
		}
	}
	
	//
	// construct method
	//
	public JFTZGKPasswordError(Password passwd) {
		super ("JFTCM242W");
		isCenterCertification = true;
		if (passwd != null) {
			password = passwd.getHexString();
		}
		else {
			// A null Password is stored as the text "null", which keeps getMessage on the
			// certification-error branch instead of the not-set one.
			password = "null";
		}
	}
	
	//
	// construct method
	//
	public JFTZGKPasswordError(String password, String recvPassword) {
		super ("JFTCM243W");
		this.password = password;
		this.recvPassword = recvPassword;
		this.isTermAct = true;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		// Nothing is appended while password is null; the received password becomes a second field
		// only for terminal activation.
		if (password != null) {
			sb.append(",");
			sb.append(mask(password));
			if (isTermAct) {
				sb.append(",");
				sb.append(mask(recvPassword));
			}
		}
	}
	
	//
	// mask password for output
	//
	private static String mask(String value) {
		// Every non-null value becomes the same eight asterisks, so neither length nor content is
		// shown; null stays null.
		return (value == null) ? null : "********";
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		if (isTermAct) {
			sb.append(" PASSWORD CERTIFICATION ERROR. [JFT]:PASSWORD(TERM-ACT)=<");
			sb.append(mask(password));
			sb.append("> [RECEIVED]:PASSWORD=<");
			sb.append(mask(recvPassword));
			sb.append(">");
		}
		else {
			if (password == null) {
				sb.append(" PASSWORD(CENTER-ACT) HAS NOT SET.");
			}
			else {
				if (isCenterCertification) {
					sb.append(" PASSWORD ERROR. [JFT]:PASSWORD(CENTER-ACT)=<");
				}
				else {
					sb.append(" INVALID PASSWORD SETTING. [JFT]:PASSWORD(CENTER-ACT)=<");
				}
				sb.append(mask(password));
				sb.append(">");
			}
		}
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		password = null;
		recvPassword = null;
	}

} // end of [class JFTZGKPasswordError]
