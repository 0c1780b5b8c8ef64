/*
 * Supplies the fixed JFTCM432W warning for a requested resend file that is a logical merge file;
 * it holds no state.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM432W
 * 
 */
public class JFTJCAResendFileLogicalMergeError extends JFTCOMAOMainMessage {

	/**
	 * Constructor.
	 */
	public JFTJCAResendFileLogicalMergeError() {
		super("JFTCM432W");
	}
    
	@Override
	public String getMessage() {
		return "JFTCM432W REQUESTED FILE IS LOGICAL MERGE FILE.";
	}
}
