/*
 * Holds one TMessageInfo for a REFER, ADD, UPDATE or DELETE command.
 */
package vic.jtop.message;

import vic.jtop.message.info.TMessageInfo;

public class TMessageMsg extends TMonitorMsg {

	private static final long serialVersionUID = 98488290634319327L;

	public static final String REFER = "MSGREFER";     
	public static final String ADD = "MSGADD";        
	public static final String UPDATE = "MSGUPDATE";  
	public static final String DELETE = "MSGDELETE";  
	
	private TMessageInfo messageInfo;

	public TMessageMsg() {
		super();
	}
	
	public void setMessageInfo(TMessageInfo in) {
		messageInfo = in;
	}
	
	public TMessageInfo getMessageInfo() {
		return messageInfo;
	}
	
	public String getMainteName() {
		return "MESSAGE_MENTE";
	}

	@Override
	public String toString() {
		// REFER yields null; any other command, e.g. ADD with message code M01, yields
		// "MESSAGE_MENTE KEY=M01", so messageInfo must be set for those commands.
		if ( getCommand().equals(REFER) ) {
			return null;
		} else {
			return getMainteName() + " KEY=" + messageInfo.getMsgCd();
		}
	}
	
}
