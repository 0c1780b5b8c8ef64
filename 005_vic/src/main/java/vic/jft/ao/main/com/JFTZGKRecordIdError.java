/*
 * Reports a fixed versus variable record format mismatch as a numeric id, a FIX or VAR label and a
 * format value. The first constructor describes only the local format for a named procedure. The
 * second sets the local and received sides to opposite formats, with the received side matching
 * the file's record property. Both output methods print only the parts that were set, keyed on
 * whether procedureName and recvRecordId are null.
 */
package vic.jft.ao.main.com;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.util.FuRecordType;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;

public class JFTZGKRecordIdError extends JFTCOMAOMainMessage {
	
	private String procedureName = null;
	private String recordId = null;
	private String recordIdString = null;
	private String fxVrKbn = null;
	private String recvRecordId = null;
	private String recvRecordIdString = null;

	//
	// construct method
	//
	public JFTZGKRecordIdError(String procedureName, FileInfoContainer fic, FdiFileInfo infoFILE, boolean isTermAct) {
		super (isTermAct ? (fic.isSendFile() ? "JFTCM384W" : "JFTCM385W")
				 		 : (fic.isSendFile() ? "JFTCM380W" : "JFTCM381W"));
		this.procedureName = procedureName;
		RecordProperty rp = fic.getRecordProperty();
		// Fixed gives id 0, FIX and SNF; variable gives 1, VAR and the file info's type converted
		// by FuRecordType, so infoFILE is read only in the variable case.
		if (rp.isFixed()) {
			recordId = "0";
			recordIdString = "FIX";
			fxVrKbn = "SNF";
		}
		else {
			recordId = "1";
			recordIdString = "VAR";
			fxVrKbn = FuRecordType.convToCFVal(infoFILE.getFxVrKbn());
		}
	}
	
	//
	// construct method
	//
	public JFTZGKRecordIdError(FileInfoContainer fic, String fxVr) {
		// Only send file or not picks the code here, JFTCM382W or JFTCM383W; procedureName stays
		// null.
		super (fic.isSendFile() ? "JFTCM382W" : "JFTCM383W");
		RecordProperty rp = fic.getRecordProperty();
		if (rp.isFixed()) {
			recordId = "1";
			recordIdString = "VAR";
			fxVrKbn = FuRecordType.convToCFVal(fxVr);
			recvRecordId = "0";
			recvRecordIdString = "FIX";
		}
		else {
			recordId = "0";
			recordIdString = "FIX";
			fxVrKbn = "SNF";
			recvRecordId = "1";
			recvRecordIdString = "VAR";
		}
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		if (procedureName != null) {
			sb.append(",");
			sb.append(procedureName);
		}
		sb.append(",");
		sb.append(recordId);
		sb.append(",");
		sb.append(recordIdString);
		sb.append(",");
		sb.append(fxVrKbn);
		if (recvRecordId != null) {
			sb.append(",");
			sb.append(recvRecordId);
			sb.append(",");
			sb.append(recvRecordIdString);
		}
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		// Without a procedure name the heading line ends at ERROR.; with one, say XYZ, it reads
		// RECORD-ID ERROR. [XYZ].
		if (procedureName == null) {
			sb.append("\nRECORD-ID ERROR.\n[JFT]:RECORD-ID=<");
		}
		else {
			sb.append("\nRECORD-ID ERROR. [");
			sb.append(procedureName);
			sb.append("]\n[JFT]:RECORD-ID=<");
		}
		sb.append(recordId);
		sb.append(">(");
		sb.append(recordIdString);
		sb.append(":");
		sb.append(fxVrKbn);
		if (recvRecordId == null) {
			sb.append(")");
		}
		else {
			sb.append(")\n[RECEIVED]:RECORD-ID=<");
			sb.append(recvRecordId);
			sb.append(">(");
			sb.append(recvRecordIdString);
			sb.append(")");
		}
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		procedureName = null;
		recordId = null;
		recordIdString = null;
		fxVrKbn = null;
		recvRecordId = null;
		recvRecordIdString = null;
	}

} // end of [class JFTZGKRecordIdError]
