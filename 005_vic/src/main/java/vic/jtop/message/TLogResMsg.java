/*
 * Response holding an array of AOMLog entries; its command constants match those of TRealLogReqMsg
 * and TPastLogReqMsg.
 */
package vic.jtop.message;

import vic.jplan.sys.AOMLog;

public class TLogResMsg extends TMonitorMsg {

	private static final long serialVersionUID = -1409061888240635874L;

	public static final String START = "START";  
	public static final String REALLOG_REQ = "REALLOG_REQ";
	public static final String STOP = "END"; 

	public static final String PASTLOG_REQ = "PASTLOG_REQ";
	public static final String PASTLOG_NEXT = "NEXT";
	
	private AOMLog[] aomLog = null;
	
	public TLogResMsg() {
		super();
	}
	
	public AOMLog[] getAOMLog() {
		return aomLog;
	}
	
	public void setAOMLog(AOMLog[] aLog) {
		aomLog = aLog;
	}
	
	public int getAOMLogCount() {
		// A null array counts as 0, as does an empty one, so callers can size loops without a null
		// check.
		if ( getAOMLog() == null ) {
			return 0;
		} else {
			return aomLog.length;
		}
	}

}
