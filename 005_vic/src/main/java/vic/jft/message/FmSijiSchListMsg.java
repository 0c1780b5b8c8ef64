/*
 * Monitor message that pairs the send-instruction schedule request info with a raw vector of
 * schedule rows. Both are plain references set through the accessors, and the constructor leaves
 * them null.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorSjSchRequestInfo;

/**
 * 送信指示のスケジュール情報の全データ情報を格納しておくためのメッセージクラス<BR>
 */
public class FmSijiSchListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 6360080190283428853L;
	public static final String SIJI_SCH_LIST = "SIJI_SCH_LIST";
	private FMonitorSjSchRequestInfo monitorSjSchRequestInfo;
	private Vector monitorSjSchInfo;
	public FmSijiSchListMsg() {
	}
	/**
	 * 送信指示スケジュールリクエスト情報をセットする<BR>
	 */
	public void setMonitorSjSchRequestInfo(FMonitorSjSchRequestInfo monitorSjSchRequestInfo) {
		this.monitorSjSchRequestInfo = monitorSjSchRequestInfo;
	}
	/**
	 * 送信指示スケジュールリクエスト情報を取得する<BR>
	 * @return	monitorSjSchRequestInfo 送信指示スケジュールリクエスト情報
	 */
	public FMonitorSjSchRequestInfo getMonitorSjSchRequestInfo() {
		return this.monitorSjSchRequestInfo;
	}

	/**
	 * The raw Vector fixes no element type, so readers must cast each element to the expected row
	 * class.
	 */
	public void setMonitorSjSchInfo(Vector monitorSjSchInfo) {
		this.monitorSjSchInfo = monitorSjSchInfo;
	}
	public Vector getMonitorSjSchInfo() {
		return this.monitorSjSchInfo;
	}

}
