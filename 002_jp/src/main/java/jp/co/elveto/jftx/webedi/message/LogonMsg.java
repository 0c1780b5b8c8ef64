/*
 * Holds a WebEdiInfo and a boolean flag on a WebMonitorMsg, and its accessors store and return
 * them as given.
 */
package jp.co.elveto.jftx.webedi.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;

public class LogonMsg extends WebMonitorMsg {

	/**
	 * Starts null, with the flag false, so readers must allow for a null WebEdiInfo when no setter
	 * has run.
	 */
	private WebEdiInfo webEdiInfo = null;
	private boolean isProcManage = false;

	public WebEdiInfo getWebEdiInfo() {
		return webEdiInfo;
	}

	public void setWebEdiInfo(WebEdiInfo webEdiInfo) {
		this.webEdiInfo = webEdiInfo;
	}

	public boolean getIsProcManage() {
		return isProcManage;
	}

	public void setIsProcManage(boolean isProcManage) {
		this.isProcManage = isProcManage;
	}
}
