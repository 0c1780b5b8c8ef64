/*
 * Message carrying a TDomainInfo plus a list of AO entries, with four command-name constants;
 * setters store the references they are given and getters return them, both null until set.
 */
package vic.jtop.message;

import java.util.Vector;

import vic.jtop.message.info.TDomainInfo;

public class TAoListMsg extends TMonitorMsg {

	private static final long serialVersionUID = 4336171070776838391L;

	public static final String IN_DOMAIN = "IN_DOMAIN"; 
	public static final String IN_AOM = "IN_AOM";

	public static final String IN_CONTAINER = "IN_CONTAINER"; 
	public static final String IN_GROUP = "IN_GROUP"; 

	private TDomainInfo info = null;
	/**
	 * Raw Vector, so the type of its elements is not checked when it is set.
	 */
	private Vector aoInfoList = null;
	
	public TAoListMsg() {
		super();
	}
	
	public void setInfo(TDomainInfo in) {
		info = in;
	}
	
	public TDomainInfo getInfo() {
		return info;
	}
	
	public void setAoInfoList(Vector in) {
		aoInfoList = in;
	}
	
	public Vector getAoInfoList() {
		return aoInfoList;
	}
	
}
