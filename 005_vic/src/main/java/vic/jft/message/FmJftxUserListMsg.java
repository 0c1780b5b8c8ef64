/*
 * Carries the user search screen exchange for the JFTX user master. The monitor fills an
 * FMonitorJftxUserRequestInfo with the search condition, and the result rows come back in an
 * untyped Vector. Both are held by reference with no checks, so any part that was never set reads
 * as null.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorJftxUserRequestInfo;

/**
 * ＪＦＴＸユーザー管理マスタのユーザー検索画面情報のやり取りで使用します。 <br>
 * This class contains the message information between Monitor - JFTX Server.<br>
 */
public class FmJftxUserListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 8716972323695725403L;
	/** ＪＦＴＸユーザー管理マスタのユーザー検索画面設定用情報 */
	public static final String MST_JFTX_USER_INFO = "MST_JFTX_USER_INFO";
	
	/** ＪＦＴＸユーザー設定用クラス */
	private FMonitorJftxUserRequestInfo monitorRequestInfo;
	
	/** ＪＦＴＸユーザー設定用クラスのリスト */
	private Vector monitorJftxUserInfo;
	
	public void setMonitorRequestInfo(FMonitorJftxUserRequestInfo monitorRequestInfo) {
		this.monitorRequestInfo = monitorRequestInfo;
	}
	
	public FMonitorJftxUserRequestInfo getMonitorRequestInfo() {
		return monitorRequestInfo;
	}
	
	public void setMonitorJftxUserInfo(Vector monitorJftxUserInfo) {
		this.monitorJftxUserInfo = monitorJftxUserInfo;
	}
	
	public Vector getMonitorJftxUserInfo() {
		return monitorJftxUserInfo;
	}
	
}
