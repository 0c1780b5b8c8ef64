/*
 * Carries a raw Vector of user entries for the USER_LIST command; the Vector is stored and
 * returned as given, with no copy or null check.
 */
package vic.jtop.message;

import java.util.Vector;

public class TUserListMsg extends TMonitorMsg {

	private static final long serialVersionUID = 1528905804100278334L;

	public static final String USER_LIST = "USER_LIST";   

	private Vector userInfo;

	public TUserListMsg() {
		super();
	}
	
	public void setUserInfo( Vector in)
	{
		userInfo = in;
	}

	public Vector getUserInfo()
	{
		return userInfo;
	}
}
