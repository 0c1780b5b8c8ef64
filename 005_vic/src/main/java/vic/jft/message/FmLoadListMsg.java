/*
 * Carries the load list between the load monitor servlet and the monitor in/out side as a raw
 * Vector, with LOAD_LIST as its command name; the accessors only store and return that reference.
 */
package vic.jft.message;

import java.util.Vector;

/*************************************************************
			FmLoadListMsg
			 MonitorLoad HouginServlet <--> モニタin-out間でやり取りするメッセージ定義
*************************************************************/
public class FmLoadListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 7030061024732910705L;

	public static final String LOAD_LIST = "LOAD_LIST";

	private Vector monitorLoadInfo;								// ロードリスト

	public void setMonitorLoadInfo(Vector mli) {
		this.monitorLoadInfo = mli;
	}
	public Vector getMonitorLoadInfo() {
		return this.monitorLoadInfo;
	}
}
