/*
 * Monitor message that pairs the tool's common request info with a typed vector of schedule rows.
 * Both are plain references set and read through the accessors, and the no-argument constructor
 * leaves them null.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;

/**
 * スケジュール管理テーブルの全データ情報を格納しておくためのメッセージクラス<BR>
 */
public class FmScheduleListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 8430467143125879076L;
	public static final String SCHEDULE_LIST = "SCHEDULE_LIST";
	private FMonitorToolComRequestInfo monitorToolComRequestInfo;
	private Vector<FdiScheduleInfo> scheduleInfo;
	public FmScheduleListMsg() {
	}
	/**
	 * ツール共通リクエスト情報をセットする<BR>
	 */
	public void setMonitorToolComRequestInfo(FMonitorToolComRequestInfo monitorToolComRequestInfo) {
		this.monitorToolComRequestInfo = monitorToolComRequestInfo;
	}
	/**
	 * ツール共通リクエスト情報を返す<BR>
	 * @return	monitorToolComRequestInfo ツール共通リクエスト情報
	 */
	public FMonitorToolComRequestInfo getMonitorToolComRequestInfo() {
		return this.monitorToolComRequestInfo;
	}
	/**
	 * The vector is kept by reference and not copied, so filling it after this call changes what
	 * the message carries.
	 */
	public void setScheduleInfo(Vector<FdiScheduleInfo> scheduleInfo) {
		this.scheduleInfo = scheduleInfo;
	}
	public Vector<FdiScheduleInfo> getScheduleInfo() {
		return this.scheduleInfo;
	}
}
