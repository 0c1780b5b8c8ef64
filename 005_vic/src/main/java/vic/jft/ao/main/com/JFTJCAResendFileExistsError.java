/*
 * Produces one of two resend-file-exists warnings chosen by a flag: true gives JFTCM433W with the
 * "SEND FILE" text, false gives JFTCM434W with "RECEIVE FILE". The flag is kept because getMessage
 * takes its wording from it.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM433W and JFTCM434W
 * 
 */
public class JFTJCAResendFileExistsError extends JFTCOMAOMainMessage {
    
	private boolean isSend = false;

	/**
	 * Constructor.
	 * @param isSend
	 */
	public JFTJCAResendFileExistsError(boolean isSend) {
		super((isSend) ? "JFTCM433W" : "JFTCM434W");
		this.isSend = isSend;
	}
    
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer(70);
		sb.append(getLogCode());
		if (isSend) {
			sb.append(" RECEIVE START REQUEST. BUT RESEND SEND FILE EXISTS.");
		} else {
			sb.append(" RECEIVE START REQUEST. BUT RESEND RECEIVE FILE EXISTS.");
		}
		return new String(sb);
	}
}
