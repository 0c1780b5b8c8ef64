/*
 * Reports that a resend file is protected; the no-argument form uses JFTCM281W and the
 * FdiTermActInfo form uses JFTCM285W and also keeps that activation's cycle number as a string.
 */
package vic.jft.ao.main.com;

import vic.jft.db.info.FdiTermActInfo;

public class JFTZGKResendFileProtectedError extends JFTCOMAOMainMessage {
	
	private String cn = null;

	public JFTZGKResendFileProtectedError() {
		super("JFTCM281W");
	}
	
	public JFTZGKResendFileProtectedError(FdiTermActInfo infoTERMACT) {
		super("JFTCM285W");
		this.cn = infoTERMACT.getCycNoByStringPlus();
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		if (cn != null) {
			sb.append(",");
			sb.append(cn);
		}
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(40);
		sb.append(getLogCode());
		sb.append(" RESEND FILE IS PROTECTED.");
		// With no cycle number the text stops at PROTECTED.; with one it gains a CYCLE-NO= suffix
		// holding that string.
		if (cn != null) {
			sb.append(" CYCLE-NO=");
			sb.append(cn);
		}
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		cn = null;
	}
	
} // end of [class JFTZGKResendFileProtectedError]
