/*
 * Real-time log request naming a domain and an AOM plus a request time string, under the START,
 * REALLOG_REQ and END command values.
 */
package vic.jtop.message;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class TRealLogReqMsg extends TMonitorMsg {

	private static final long serialVersionUID = -746170047031626570L;

	public static final String START = "START";  
	public static final String REALLOG_REQ = "REALLOG_REQ";
	public static final String STOP = "END"; 

	private String domainName = null;
	private String aomName = null;
	private String logReqTime = null;
	
	public TRealLogReqMsg() {
		super();
	}
	
	public void setDomainName(String dName) {
		domainName = dName;
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	public void setAOMName(String aName) {
		aomName = aName;
	}
	
	public String getAOMName() {
		return aomName;
	}
	
	/**
	 * Stores a caller-supplied time string as given; the no-argument overload below builds it
	 * instead from a DateTimeObject with the pattern yyyy-MM-dd HH:mm:ss.
	 */
	public void setLogReqTime(String sValue) {
		logReqTime = sValue;
	}

	public void setLogReqTime() {
		DateTimeObject dto = new DateTimeObject("yyyy-MM-dd HH:mm:ss");
		logReqTime = dto.getDateString();
	}

	public String getLogReqTime() {
		return logReqTime;
	}
	
}
