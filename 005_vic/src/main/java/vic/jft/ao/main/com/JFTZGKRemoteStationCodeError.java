/*
 * Reports a remote station code problem: a check of the configured counterpart code, a failed
 * center certification against a received StationCode, or a terminal-activation rejection of a
 * received code. getMessage picks its wording from the two flags and whether remote is null.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jplan.net.zgk.StationCode;

public class JFTZGKRemoteStationCodeError extends JFTCOMAOMainMessage {
	
	private boolean isTermAct = false;
	private boolean isCenterCertification = false;
	private String remote = null;

	//
	// construct method
	//
	public JFTZGKRemoteStationCodeError(FamSupportFileMng supportFM) {
		// JFTCM210W when no counterpart code is configured, else JFTCM211W; remote takes that
		// same, possibly null, value.
		super ((supportFM.infoTERM.getCntpCntrCd() == null)
			   ? "JFTCM210W"
			   : "JFTCM211W");
		remote = supportFM.infoTERM.getCntpCntrCd();
	}
	
	//
	// construct method
	//
	public JFTZGKRemoteStationCodeError(StationCode stationCode) {
		super ("JFTCM212W");
		isCenterCertification = true;
		if (stationCode != null) {
			remote = stationCode.getHexString();
		}
		else {
			// A null StationCode is stored as the text "null", which keeps getMessage on the
			// certification branch.
			remote = "null";
		}
	}
	
	//
	// construct method
	//
	public JFTZGKRemoteStationCodeError(String remote) {
		super ("JFTCM213W");
		this.remote = remote;
		this.isTermAct = true;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		// For terminal activation the field is written even when remote is null, and StringBuffer
		// then writes "null"; in the other forms a null remote adds nothing.
		if (isTermAct || remote != null) {
			sb.append(",");
			sb.append(remote);
		}
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		if (isTermAct) {
			sb.append("\nREMOTE-STATION-CODE CERTIFICATION ERROR.\n[RECEIVED]:REMOTE-STATION-CODE=<");
			sb.append(remote);
			sb.append(">");
		}
		else {
			if (remote == null) {
				sb.append("\nREMOTE-STATION-CODE HAS NOT SET.");
			}
			else {
				if (isCenterCertification) {
					sb.append("\nREMOTE-STATION-CODE CERTIFICATION ERROR.\n[JFT]:STATION-CODE=<");
				}
				else {
					sb.append("\nINVALID REMOTE-STATION-CODE SETTING.\n[JFT]:REMOTE-STATION-CODE=<");
				}
				sb.append(remote);
				sb.append(">");
			}
		}
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		remote = null;
	}

} // end of [class JFTZGKRemoteStationCodeError]
