/*
 * Reports a message-segment error for one procedure name, both as a comma-separated field through
 * appendMessage and as readable text through getMessage, and clear resets the name for reuse.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

public class JFTZGKMsgSegmentError extends JFTCOMAOMainMessage {
	
	private String procedureName = null;

	//
	// construct method
	//
	public JFTZGKMsgSegmentError(String procedureName, FamSupportFileMng supportFM, boolean isTermAct) {
		// Two tests pick the code, for example isTermAct true with a null infoFILE gives
		// JFTCM203W, and false with an H file gives JFTCM201W; supportFM must not be null.
		super (isTermAct ? (supportFM.infoFILE == null
							? "JFTCM203W"
							: (supportFM.infoFILE.isHFile() ? "JFTCM204W" : "JFTCM205W"))
						 : (supportFM.infoFILE == null
							? "JFTCM200W"
							: (supportFM.infoFILE.isHFile() ? "JFTCM201W" : "JFTCM202W")));
		this.procedureName = procedureName;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(procedureName);
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nMESSAGE-SEGMENT ERROR.\n[JFT]:PROCEDURE-TYPE=<");
		sb.append(procedureName);
		sb.append(">");
		return new String(sb);
	}

	//
	// clear
	//
	public void clear() {
		super.clear();
		procedureName = null;
	}

} // end of [class JFTZGKMsgSegmentError]
