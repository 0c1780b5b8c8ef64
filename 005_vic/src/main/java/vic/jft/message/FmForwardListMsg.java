/*
 * Carries a forward-list exchange for the real-time monitor. The monitor fills in a
 * FMonitorRetransRequestInfo as the search condition, and the reply carries two untyped Vectors of
 * result rows. The class only holds references and checks nothing, so any part that was never set
 * reads as null.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorRetransRequestInfo;

/**
 * リアルタイムモニタ機能の転送リスト情報を格納し通信します。<br>
 * The class for communicating the forward list information between Monitor - JFTX Server.<br>
 */
public class FmForwardListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -489130745148217210L;
	
	/** リアルタイムモニタが転送リスト情報を依頼する時に設定する定数値 */
	public static final String FORWARD_LIST = "FORWARD_LIST";
	
	/** リアルタイムモニタ機能の転送リスト情報検索情報 */
	private FMonitorRetransRequestInfo monitorRetransRequestInfo;
	/** リアルタイムモニタ機能の転送リスト情報 */
	private Vector monitorFileMngInfo;
	private Vector monitorFileMngAs2Info;

	public void setMonitorRetransRequestInfo(FMonitorRetransRequestInfo monitorRetransRequestInfo) {
		this.monitorRetransRequestInfo = monitorRetransRequestInfo;
	}
	
	public FMonitorRetransRequestInfo getMonitorRetransRequestInfo() {
		return monitorRetransRequestInfo;
	}
	
	public void setMonitorFileMngInfo(Vector monitorFileMngInfo) {
		this.monitorFileMngInfo = monitorFileMngInfo;
	}
	
	public Vector getMonitorFileMngInfo() {
		return monitorFileMngInfo;
	}
	
	/**
	 * Jackson binds the JSON key monitorFileMngAs2Info, which is the field's name, to this setter,
	 * even though the setter's own name differs.
	 */
	@JsonSetter("monitorFileMngAs2Info")
	public void setFileMoniAs2Info(Vector monitorFileMngAs2Info) {
		this.monitorFileMngAs2Info = monitorFileMngAs2Info;
	}
	public Vector getFileMoniAs2Info() {
		return monitorFileMngAs2Info;
	}
}
