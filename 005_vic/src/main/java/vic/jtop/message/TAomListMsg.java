/*
 * Pairs a domain's TDomainInfo with a list of AOM entries; each setter stores the reference it is
 * given without copying, so later changes to the Vector show through the message.
 */
package vic.jtop.message;

import java.util.Vector;

import vic.jtop.message.info.TDomainInfo;

public class TAomListMsg extends TMonitorMsg {

	private static final long serialVersionUID = -6889344974467496501L;

	private TDomainInfo domainInfo = null;
	private Vector aomInfoList = null;
	
	public TAomListMsg() {
		super();
	}
	
	public void setDomainInfo(TDomainInfo in) {
		domainInfo = in;
	}
	
	public TDomainInfo getDomainInfo() {
		return domainInfo;
	}
	
	public void setAomInfoList(Vector in) {
		aomInfoList = in;
	}
	
	public Vector getAomInfoList() {
		return aomInfoList;
	}
	
}
