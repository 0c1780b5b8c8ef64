/*
 * Reports a record-size error with sizes turned into text at construction; the terminal-activation
 * form also holds a received size, shown on its own line and as an extra appended field.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

public class JFTZGKRecordSizeError extends JFTCOMAOMainMessage {
	
	private boolean isTermAct = false;
	private String recordLength = null;
	private String recvRecordLength = null;

	//
	// construct method
	//
	public JFTZGKRecordSizeError(FileInfoContainer fic, int recLen) {
		// Here recLen is the local size and the record property's size the received one, e.g.
		// recLen 80 against 120 prints RECORD-SIZE=<80> then the received line with <120>.
		super (fic.isSendFile() ? "JFTCM352W" : "JFTCM353W");
		isTermAct = true;
		this.recordLength = Integer.toString(recLen);
		this.recvRecordLength = Integer.toString(fic.getRecordProperty().getSize());
	}
	
	//
	// construct method
	//
	public JFTZGKRecordSizeError(FileInfoContainer fic, boolean isServer) {
		// isServer only picks the code; isTermAct stays false, so no received size is printed.
		super (isServer ? (fic.isSendFile() ? "JFTCM354W" : "JFTCM355W")
						: (fic.isSendFile() ? "JFTCM350W" : "JFTCM351W"));
		this.recordLength = Integer.toString(fic.getRecordProperty().getSize());
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(recordLength);
		if (isTermAct) {
			sb.append(",");
			sb.append(recvRecordLength);
		}
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nRECORD-SIZE ERROR.\n[JFT]:RECORD-SIZE=<");
		sb.append(recordLength);
		sb.append(">");
		if (isTermAct) {
			sb.append("\n[RECEIVED]:RECORD-SIZE=<");
			sb.append(recvRecordLength);
			sb.append(">");
		}
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		recordLength = null;
		recvRecordLength = null;
	}

} // end of [class JFTZGKRecordSizeError]
