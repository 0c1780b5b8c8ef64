/*
 * Reports a record-count error with the count taken from the file's text counter at construction
 * and kept as a string, so later counter changes do not alter the message.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

public class JFTZGKRecordCountError extends JFTCOMAOMainMessage {
	
	private String recordCount = null;

	//
	// construct method
	//
	public JFTZGKRecordCountError(FileInfoContainer fic, boolean isTermAct) {
		// Terminal activation gives JFTCM342W for a send file and JFTCM343W otherwise; the other
		// case gives JFTCM340W or JFTCM341W.
		super (isTermAct ? (fic.isSendFile() ? "JFTCM342W" : "JFTCM343W")
						 : (fic.isSendFile() ? "JFTCM340W" : "JFTCM341W"));
		this.recordCount = Integer.toString(fic.getTextCounter().getRecordCount());
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(recordCount);
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nRECORD-COUNT ERROR.\n[JFT]:RECORD-COUNT=<");
		sb.append(recordCount);
		sb.append(">");
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		recordCount = null;
	}

} // end of [class JFTZGKRecordCountError]
