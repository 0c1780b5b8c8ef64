/*
 * Monitor message that pairs the session management request info with a raw vector of session
 * rows. Both are held as plain references, and the constructor leaves them null.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorSesMngRequestInfo;

/**
 * セッション管理テーブルの全データ情報を格納しておくためのメッセージクラス<BR>
 */
public class FmSesMngListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -2508918581938187194L;
	public static final String SESMNG_LIST = "SESMNG_LIST";
	private FMonitorSesMngRequestInfo monitorSesMngRequestInfo;

	private Vector sesMngInfo;
	public FmSesMngListMsg() {
	}
	/**
	 * セッション管理履歴リクエスト情報をセットする<BR>
	 */
	public void setMonitorSesMngRequestInfo(FMonitorSesMngRequestInfo monitorSesMngRequestInfo) {
		this.monitorSesMngRequestInfo = monitorSesMngRequestInfo;
	}
	/**
	 * セッション管理履歴リクエスト情報を取得する<BR>
	 * @return	monitorSesMngRequestInfo セッション管理履歴リクエスト情報
	 */
	public FMonitorSesMngRequestInfo getMonitorSesMngRequestInfo() {
		return this.monitorSesMngRequestInfo;
	}

	/**
	 * The raw Vector fixes no element type, so readers must cast each element to the row type they
	 * expect.
	 */
	public void setSesMngInfo(Vector sesMngInfo) {
		this.sesMngInfo = sesMngInfo;
	}
	public Vector getSesMngInfo() {
		return this.sesMngInfo;
	}

}
