/*
 * Reports that the send-data sequence has gone over, under fixed code JFTCM377W; getMessage text
 * ends with a newline.
 */
package vic.jft.ao.main.com;

public class JFTZGKSequenceOverError extends JFTCOMAOMainMessage {
	
	public JFTZGKSequenceOverError() {
		super ("JFTCM377W");
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nSENDDATA-SEQUENCE OVER.\n");
		return new String(sb);
	}

} // end of [class JFTZGKSequenceOverError]
