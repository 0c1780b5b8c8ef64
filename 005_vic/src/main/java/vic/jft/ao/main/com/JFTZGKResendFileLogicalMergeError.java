/*
 * Reports that a requested resend file is a logical merge file, with fixed code and text.
 */
package vic.jft.ao.main.com;

public class JFTZGKResendFileLogicalMergeError extends JFTCOMAOMainMessage {

	public JFTZGKResendFileLogicalMergeError() {
		super("JFTCM282W");
	}
	
	public String getMessage() {
		return "JFTCM282W REQUESTED FILE IS LOGICAL MERGE FILE.";
	}
	
} // end of [class JFTZGKResendFileLogicalMergeError]
