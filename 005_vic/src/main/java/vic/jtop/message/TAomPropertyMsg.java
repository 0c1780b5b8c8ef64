/*
 * Holds one AOM's TDomainInfo and its SYSProperty for a GET or CHG command; both fields stay null
 * until their setters run.
 */
package vic.jtop.message;

import vic.jplan.sys.SYSProperty;
import vic.jtop.message.info.TDomainInfo;

public class TAomPropertyMsg extends TMonitorMsg {

	private static final long serialVersionUID = 2207096076428382001L;

	public static final String GET = "GET"; 
	public static final String CHG = "CHG";

	private TDomainInfo aomInfo = null;
	/**
	 * Typed as SYSProperty here, whereas the AO variant carries AOProperties.
	 */
	private SYSProperty property = null;

	public TAomPropertyMsg() {
		super();
	}
	
	public void setAomInfo(TDomainInfo in) {
		aomInfo = in;
	}
	
	public TDomainInfo getAomInfo() {
		return aomInfo;
	}
	
	public void setProperty(SYSProperty in) {
		property = in;
	}
	
	public SYSProperty getProperty() {
		return property;
	}
	
}
