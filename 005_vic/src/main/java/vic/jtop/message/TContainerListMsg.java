/*
 * Pairs an AOM's TDomainInfo with a raw Vector of container entries; getters return the stored
 * references as given, or null when nothing has been set.
 */
package vic.jtop.message;

import java.util.Vector;

import vic.jtop.message.info.TDomainInfo;

public class TContainerListMsg extends TMonitorMsg {

	private static final long serialVersionUID = -1994669080203617747L;

	private TDomainInfo aomInfo = null;
	private Vector containerInfoList = null;
	
	public TContainerListMsg() {
		super();
	}
	
	public void setAomInfo(TDomainInfo in) {
		aomInfo = in;
	}
	
	public TDomainInfo getAomInfo() {
		return aomInfo;
	}
	
	public void setContainerInfoList(Vector in) {
		containerInfoList = in;
	}
	
	public Vector getContainerInfoList() {
		return containerInfoList;
	}
	
}
