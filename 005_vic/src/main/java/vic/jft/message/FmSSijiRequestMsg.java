/*
 * Monitor request message that holds the send-instruction request info and a vector of return
 * info, and renders the request as a slash-separated key. toString reads the request info
 * throughout, so that info must be set before the message is printed.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorSSijiRequestInfo;

/**
 * ＪＦＴモニタのＧＵＩツールからの問い合せメッセージのクライアント共通部となる<BR>
 * メッセージクラスである。<BR>
 */
public class FmSSijiRequestMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 232475138343805307L;
	public static final String SSIJI_REQ = "SSIJI_REQ";
	private FMonitorSSijiRequestInfo monitorSSijiRequestInfo;
	private Vector monitorReturnInfo;
	public FmSSijiRequestMsg() {
	}
	/**
	 * 送信指示・抑止指示リクエスト情報をセットする<BR>
	 * @param monitorSSijiRequestInfo 送信指示リクエスト情報
	 */
	public void setMonitorSSijiRequestInfo(FMonitorSSijiRequestInfo monitorSSijiRequestInfo) {
		this.monitorSSijiRequestInfo = monitorSSijiRequestInfo;
	}
	/**
	 * 送信指示・抑止指示リクエスト情報を取得する<BR>
	 * @return	monitorSSijiRequestInfo 送信指示リクエスト情報
	 */
	public FMonitorSSijiRequestInfo getMonitorSSijiRequestInfo() {
		return this.monitorSSijiRequestInfo;
	}
	
	/**
	 * リクエストに対する任意の情報<BR>
	 * @param monitorReturnInfo
	 */
	public void setMonitorReturnInfo(Vector monitorReturnInfo) {
		this.monitorReturnInfo = monitorReturnInfo;
	}
	/**
	 * @return monitorReturnInfo
	 */
	public Vector getMonitorReturnInfo() {
		return this.monitorReturnInfo;
	}
	@Override
	public String toString() {
		String message;
		message = " KEY=" + this.monitorSSijiRequestInfo.getUnyoId();
		// getTermKbn must be non-null here. A term kind of "1" writes the fixed text ALL/null in
		// place of both the term id and group id parts. Otherwise each part is written as its
		// string form, or as the word null when it is absent. Example: unyo id U, kind 2, term ids
		// null, group ids G and start S give " KEY=U/null/G/S".
		if (this.monitorSSijiRequestInfo.getTermKbn().equals("1")) {
			message = message + "/ALL/" + "null";
		} else {
			if (this.monitorSSijiRequestInfo.getTermIds() != null) {
				message = message + "/" + this.monitorSSijiRequestInfo.getTermIds();
			} else {
				message = message + "/null";
			}
			if (this.monitorSSijiRequestInfo.getTermGrpIds() != null) {
				message = message + "/" + this.monitorSSijiRequestInfo.getTermGrpIds(); 
			} else {
                message = message + "/null";
            }
		}
		message = message + "/" + this.monitorSSijiRequestInfo.getStrYmdhm();
		return message;
	}
}
