/*
 * Carries one TDomainInfo with four STS_ command constants for domain, AOM, group and AO level;
 * the field stays null until setInfo runs.
 */
package vic.jtop.message;

import vic.jtop.message.info.TDomainInfo;

public class TStatusMsg extends TMonitorMsg {

	private static final long serialVersionUID = 4042398678674111885L;

	public static final String STS_DOMAIN = "STS_DOMAIN"; 
	public static final String STS_AOM = "STS_AOM";

	public static final String STS_GROUP = "STS_GROUP"; 
	public static final String STS_AO = "STS_AO";

	private TDomainInfo info = null;
	
	public TStatusMsg() {
		super();
	}
	
	public void setInfo(TDomainInfo in) {
		info = in;
	}
	
	public TDomainInfo getInfo() {
		return info;
	}
	
}
