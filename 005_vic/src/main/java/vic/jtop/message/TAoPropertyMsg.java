/*
 * Holds one AO's TDomainInfo and its AOProperties for a GET or CHG command, both null until set.
 */
package vic.jtop.message;

import vic.jplan.sys.AOProperties;
import vic.jtop.message.info.TDomainInfo;

public class TAoPropertyMsg extends TMonitorMsg {

	private static final long serialVersionUID = 3064630916343239110L;

	/**
	 * Same strings as in TAomPropertyMsg and TDomainPropertyMsg, so the command value alone does
	 * not tell these messages apart.
	 */
	public static final String GET = "GET"; 
	public static final String CHG = "CHG";

	private TDomainInfo aoInfo = null;
	private AOProperties property = null;

	public TAoPropertyMsg() {
		super();
	}
	
	public void setAoInfo(TDomainInfo in) {
		aoInfo = in;
	}
	
	public TDomainInfo getAoInfo() {
		return aoInfo;
	}
	
	public void setProperty(AOProperties in) {
		property = in;
	}
	
	public AOProperties getProperty() {
		return property;
	}
	
}
