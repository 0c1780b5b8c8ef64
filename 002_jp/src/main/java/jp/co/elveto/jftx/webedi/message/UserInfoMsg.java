/*
 * Wraps one LoginUserInfo on a WebMonitorMsg, storing and returning the same reference, and it
 * stays null until setUserInfo runs.
 */
package jp.co.elveto.jftx.webedi.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;

public class UserInfoMsg extends WebMonitorMsg {

private LoginUserInfo userInfo;
	
	public void setUserInfo(LoginUserInfo value) {
		this.userInfo = value;
	}
	public LoginUserInfo getUserInfo() {
		return this.userInfo;
	}
}
