/*
 * Carries a name list between the name-list servlet and the monitor in/out side: a raw Vector of
 * entries and a kind string, with NAME_LIST as its command name.
 */
package vic.jft.message;

import java.util.Vector;

/*************************************************************
			FmNameListMsg
			 MonitorNameList servlet <--> モニタin-out間でやり取りするメッセージ定義
*************************************************************/
public class FmNameListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -527949849992192776L;

	// ４２ステップ名
	public static final String NAME_LIST = "NAME_LIST";

	private String nameKbn = null;				// ４２ステップ区分
	private Vector nameInfo;

	public void setNameInfo(Vector nis) {
		this.nameInfo = nis;
	}
	public Vector getNameInfo() {
		return this.nameInfo;
	}

	/**
	 * Stores the value as given; the parameter is named status, but it sets nameKbn.
	 */
	public void setNameKbn(String status) {
		this.nameKbn = status;
	}
	public String getNameKbn() {
		return this.nameKbn;
	}
}
