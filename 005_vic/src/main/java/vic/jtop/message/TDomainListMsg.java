/*
 * Carries two independent raw Vectors, one for domain entries and one for AOM entries; either may
 * be null, and neither is checked or copied when set.
 */
package vic.jtop.message;

import java.util.Vector;

public class TDomainListMsg extends TMonitorMsg {

	private static final long serialVersionUID = -8577699438115823884L;

	private Vector domainInfoList = null;
	private Vector aomInfoList = null;
	
	public TDomainListMsg() {
		super();
	}
	
	public void setDomainInfoList(Vector in) {
		domainInfoList = in;
	}
	
	public Vector getDomainInfoList() {
		return domainInfoList;
	}
	
	public void setAomInfoList(Vector in) {
		aomInfoList = in;
	}
	
	public Vector getAomInfoList() {
		return aomInfoList;
	}
	
}
