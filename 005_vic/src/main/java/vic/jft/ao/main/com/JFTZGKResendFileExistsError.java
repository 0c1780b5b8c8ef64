/*
 * Reports that a resend file already exists; the no-argument form uses JFTCM283W, and the
 * FdiTermActInfo form uses JFTCM286W and also keeps a cycle number, which both output methods add
 * only when set.
 */
package vic.jft.ao.main.com;

import vic.jft.db.info.FdiTermActInfo;

public class JFTZGKResendFileExistsError extends JFTCOMAOMainMessage {
	
	private String cn = null;
	
	public JFTZGKResendFileExistsError() {
		super("JFTCM283W");
	}
	
	public JFTZGKResendFileExistsError(FdiTermActInfo infoTERMACT) {
		super("JFTCM286W");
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
		// The capacity of 40 is only a starting size; StringBuffer grows when the cycle number
		// makes the text longer.
		StringBuffer sb = new StringBuffer(40);
		sb.append(getLogCode());
		sb.append(" RESEND FILE EXISTS.");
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

} // end of [class JFTZGKResendFileExistsError]
