/*
 * Reports an error not covered by the other checks, handing the exception and result code to
 * JFTCOMMessageCheckError and adding a procedure name ahead of the fields that class appends.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jplan.net.ResultCode;

public class JFTZGKOtherError extends JFTCOMMessageCheckError {
	
	private String procedureName = null;

	//
	// construct method
	//
	public JFTZGKOtherError(String procedureName, FamSupportFileMng supportFM, boolean isTermAct, Exception ex, ResultCode rc) {
		// Same six-way choice as the segment error, here in the range JFTCM290W to JFTCM295W; ex
		// and rc are passed on to the superclass.
		super (isTermAct ? (supportFM.infoFILE == null
							? "JFTCM293W"
							: (supportFM.infoFILE.isHFile() ? "JFTCM294W" : "JFTCM295W"))
						 : (supportFM.infoFILE == null
							? "JFTCM290W"
							: (supportFM.infoFILE.isHFile() ? "JFTCM291W" : "JFTCM292W")), ex, rc);
		this.procedureName = procedureName;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(procedureName);
		// The procedure name is written before the superclass's own fields, so it becomes the
		// first field after whatever sb already holds.
		super.appendMessage(sb);
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(25);
		sb.append(getLogCode());
		sb.append(" OTHER ERROR.");
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		procedureName = null;
	}

} // end of [class JFTZGKOtherError]
