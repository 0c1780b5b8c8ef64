/*
 * Pairs a TDomainInfo with a raw Vector of group entries, both null until set.
 */
package vic.jtop.message;

import java.util.Vector;

import vic.jtop.message.info.TDomainInfo;

public class TGroupListMsg extends TMonitorMsg {

	private static final long serialVersionUID = -7286618143660384490L;

	/**
	 * The values carry a _GRP suffix, so they differ from TAoListMsg's IN_DOMAIN and IN_AOM even
	 * though the constant names match.
	 */
	public static final String IN_DOMAIN = "IN_DOMAIN_GRP"; 
	public static final String IN_AOM = "IN_AOM_GRP";

	private TDomainInfo info = null;
	private Vector groupInfoList = null;
	
	public TGroupListMsg() {
		super();
	}
	
	public void setInfo(TDomainInfo in) {
		info = in;
	}
	
	public TDomainInfo getInfo() {
		return info;
	}
	
	public void setGroupInfoList(Vector in) {
		groupInfoList = in;
	}
	
	public Vector getGroupInfoList() {
		return groupInfoList;
	}
	
}
