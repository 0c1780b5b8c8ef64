/*
 * Selects JFTCM430W when the flag is true and JFTCM437W otherwise; the flag is not kept, so the
 * two codes share one text after the log code.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM430W and JFTCM437W.
 * 
 */
public class JFTJCAResendFileNotFoundError extends JFTCOMAOMainMessage {

	/**
	 * Constructor.
	 * @param isSend
	 */
	public JFTJCAResendFileNotFoundError(boolean isSend) {
		super((isSend) ? "JFTCM430W" : "JFTCM437W");
	}
    
	@Override
	public String getMessage() {
		return getLogCode() + " RECEIVE RETRANSMIT REQUEST. BUT RESEND FILE NOT FOUND.";
	}
}
