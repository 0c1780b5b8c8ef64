/*
 * Holds an unreceived count and a web timeout, both 0 by default, and exposes three flags read
 * from ServletBase.
 */
package jp.co.elveto.jftx.webedi.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.servlet.ServletBase;

public class TopMsg extends WebMonitorMsg {
	private int unReceiveCnt = 0;
	private int webTimeout = 0;

	public int getUnReceiveCnt() {
		return unReceiveCnt;
	}
	public void setUnReceiveCnt(int unReceiveCnt) {
		this.unReceiveCnt = unReceiveCnt;
	}
	public int getWebTimeout() {
		return webTimeout;
	}
	public void setWebTimeout(int value) {
		this.webTimeout = value;
	}
	/**
	 * These flag getters keep no state, so each call queries ServletBase again and reflects its
	 * current answer.
	 */
	public boolean getIsHookupSkyServer() {
		return ServletBase.isHookupSkyServer();
	}
	public boolean getIsEnableRedownload() {
		return ServletBase.isEnableRedownload();
	}
	public boolean getIsShowEndUnreciveBtn() {
		return ServletBase.isShowEndUnreciveBtn();
	}
}
