/*
 * Carries a TMessageReqInfo together with a raw Vector of message entries for the MSG_LIST
 * command; both are plain references, null until set.
 */
package vic.jtop.message;

import java.util.Vector;

import vic.jtop.message.info.TMessageReqInfo;

public class TMessageListMsg extends TMonitorMsg {

	private static final long serialVersionUID = -4910991991562310786L;

	public static final String MSG_LIST = "MSG_LIST";   

	private TMessageReqInfo messageReqInfo;
	private Vector messageInfo;

	public TMessageListMsg() {
		super();
	}
	
	public void setMessageReqInfo(TMessageReqInfo in) {
		messageReqInfo = in;
	}
	
	public TMessageReqInfo getMessageReqInfo() {
		return messageReqInfo;
	}
	
	/**
	 * Stores the Vector as given; no copy is made.
	 */
	public void setMessageInfo( Vector in)
	{
		messageInfo = in;
	}

	public Vector getMessageInfo()
	{
		return messageInfo;
	}
}
