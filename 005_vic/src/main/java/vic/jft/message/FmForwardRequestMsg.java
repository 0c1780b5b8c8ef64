/*
 * Carries a forward-status request between the monitor and the server. A Vector of file keys
 * selects the files, and a Vector of FMonitorReturnInfo carries the per-file results back.
 * toString renders the keys for logging.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;

/**
 * リアルタイムモニタ機能の転送ステータス情報を格納し通信します。<br>
 * The class for communicating the file-forward state between Monitor - JFTX Server.<br>
 */
public class FmForwardRequestMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -5660835304179231693L;
	
	/** リアルタイムモニタが転送ステータス情報を依頼する時に設定する定数値 */
	public static final String FORWARD_REQ = "FORWARD_REQ";

	/** 再送キー情報 */
	private Vector <FdiFileKeyInfo>fileKeyInfo;
	/** リアルタイムモニタ機能の返送ステータス情報 */
	private Vector <FMonitorReturnInfo> monitorReturnInfo;
	
	public void setFileKeyInfo(Vector <FdiFileKeyInfo>fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}
	
	public Vector <FdiFileKeyInfo>getFileKeyInfo() {
		return fileKeyInfo;
	}
	
	public void setMonitorReturnInfo(Vector <FMonitorReturnInfo> monitorReturnInfo) {
		this.monitorReturnInfo = monitorReturnInfo;
	}
	
	public Vector <FMonitorReturnInfo> getMonitorReturnInfo() {
		return monitorReturnInfo;
	}
	
	/**
	 * fileKeyInfo must be set before this is called, since its size is read without a null check.
	 * Key strings are joined with no separator, so keys A and B give "Forward Request Msg KEY
	 * =AB", and an empty list gives the prefix alone.
	 */
	public String toString(){
		String rtn = "";
		String s = "";
		int num = fileKeyInfo.size();
		FdiFileKeyInfo g;
		
		rtn = "Forward Request Msg KEY =";

		for (int i = 0; i < num; i++) {
			g = fileKeyInfo.elementAt(i);
			s = s + g.toString(); 
		}
		rtn = rtn + s;
		return rtn;
	}
}
