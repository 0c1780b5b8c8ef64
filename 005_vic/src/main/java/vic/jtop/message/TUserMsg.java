/*
 * Holds one TUserInfo for a REFER, ADD, UPDATE or DELETE command.
 */
package vic.jtop.message;

import vic.jtop.message.info.TUserInfo;

public class TUserMsg extends TMonitorMsg {

	private static final long serialVersionUID = -8406332086167509016L;

	public static final String REFER = "REFER";     
	public static final String ADD = "ADD";        
	public static final String UPDATE = "UPDATE";  
	public static final String DELETE = "DELETE";  
	
	private TUserInfo userInfo;

	public TUserMsg() {
		super();
	}
	
	public void setUserInfo(TUserInfo in) {
		userInfo = in;
	}
	
	public TUserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getMainteName() {
		return "USER_MENTE";
	}

	@Override
	public String toString() {
		// REFER yields null; any other command, e.g. DELETE for user id u01, yields "USER_MENTE
		// KEY=u01", so userInfo must be set for those commands.
		if ( getCommand().equals(REFER) ) {
			return null;
		} else {
			return getMainteName() + " KEY=" + userInfo.getUserId();
		}
	}
	
}
