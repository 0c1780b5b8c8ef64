/*
 * Supplies the fixed JFTCM404W warning that only whole-text retransmission is supported; it holds
 * no state.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM404W
 * 
 */
public class JFTJCATextResendError extends JFTCOMAOMainMessage {

	/**
	 * Constructor
	 */
	public JFTJCATextResendError() {
		super("JFTCM404W");
	}

	/**
	 * 
	 * @return		Message character string.
	 */
	@Override
	public String getMessage() {
		return "JFTCM404W JFT SUPPORTS ONLY ALL TEXT RETRANSMIT.";
	}
}
