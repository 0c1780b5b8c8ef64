/*
 * Reports a local station code problem: a check of the configured code, a failed center
 * certification against a remote StationCode, or a terminal-activation mismatch keeping stored and
 * received codes. getMessage picks its wording from the two flags and whether station is null.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jplan.net.zgk.StationCode;

public class JFTZGKStationCodeError extends JFTCOMAOMainMessage {
	
	private boolean isTermAct = false;
	private boolean isCenterCertification = false;
	private String station = null;
	private String recvStation = null;

	//
	// construct method
	//
	public JFTZGKStationCodeError(FamSupportFileMng supportFM) {
		// JFTCM220W when no local code is configured, else JFTCM221W; station takes the same,
		// possibly null, value, and null yields the not-set text.
		super ((supportFM.infoTERM.getThisCntrCd() == null)
			   ? "JFTCM220W"
			   : "JFTCM221W");
		station = supportFM.infoTERM.getThisCntrCd();
	}
	
	//
	// construct method
	//
	public JFTZGKStationCodeError(StationCode remoteStationCode) {
		super ("JFTCM222W");
		isCenterCertification = true;
		if (remoteStationCode != null) {
			station = remoteStationCode.getHexString();
		}
		else {
			// A null remote code is stored as the text "null"; the certification branch of
			// getMessage labels this value REMOTE-STATION-CODE.
			station = "null";
		}
	}
	
	//
	// construct method
	//
	public JFTZGKStationCodeError(String station, String recvStation) {
		super ("JFTCM223W");
		this.station = station;
		this.recvStation = recvStation;
		isTermAct = true;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		// Nothing is written while station is null, even for terminal activation, where
		// recvStation would otherwise follow as a second field.
		if (station != null) {
			sb.append(",");
			sb.append(station);
			if (isTermAct) {
				sb.append(",");
				sb.append(recvStation);
			}
		}
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		if (isTermAct) {
			sb.append("\nSTATION-CODE CERTIFICATION ERROR.\n[JFT]:STATION-CODE=<");
			sb.append(station);
			sb.append(">\n[RECEIVED]:STATION-CODE=<");
			sb.append(recvStation);
			sb.append(">");
		}
		else {
			if (station == null) {
				sb.append("\nSTATION-CODE HAS NOT SET.");
			}
			else {
				if (isCenterCertification) {
					sb.append("\nSTATION-CODE CERTIFICATION ERROR.\n[JFT]:REMOTE-STATION-CODE=<");
				}
				else {
					sb.append("\nINVALID STATION-CODE SETTING.\n[JFT]:STATION-CODE=<");
				}
				sb.append(station);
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
		station = null;
		recvStation = null;
	}
	
} // end of [class JFTZGKStationCodeError]
