/*
 * Carries one TSystemInfo for a startup or stop command.
 */
package vic.jtop.message;

import vic.jtop.message.info.TSystemInfo;

public class TSystemMsg extends TMonitorMsg {

	private static final long serialVersionUID = 5722909188146431022L;

	/**
	 * Named START but holds STARTUP, so compare against the constant rather than the literal
	 * START.
	 */
	public static final String START = "STARTUP";  
	public static final String STOP = "STOP"; 

	private TSystemInfo systemInfo;

	public TSystemMsg() {
		super();
	}
	
	public void setSystemInfo(TSystemInfo in) {
		systemInfo = in;
	}
	
	public TSystemInfo getSystemInfo() {
		return systemInfo;
	}
	
}
