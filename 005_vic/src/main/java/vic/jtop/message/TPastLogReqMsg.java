/*
 * Request for past AOM logs: carries an AOMLogRequest, domain and AOM names, and a request time
 * string that only the no-argument setLogReqTime can fill.
 */
package vic.jtop.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jplan.sys.AOMLogRequest;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class TPastLogReqMsg extends TMonitorMsg {

	private static final long serialVersionUID = -5498814182595255235L;

	public static final String PASTLOG_REQ = "PASTLOG_REQ";
	public static final String NEXT = "NEXT";

	private AOMLogRequest aomLogReq;
	private String domainName = null;
	private String aomName = null;
	private String logReqTime = null;
	
	public TPastLogReqMsg() {
		super();
	}
	
	/**
	 * The Jackson annotations here and on the aomName accessors pin the JSON property names to
	 * aomLogReq and aomName instead of names derived from the upper-case accessor names.
	 */
	@JsonSetter("aomLogReq")
	public void setAOMLogRequest(AOMLogRequest alq) {
		aomLogReq = alq;
	}
	
	@JsonGetter("aomLogReq")
	public AOMLogRequest getAOMLogRequest() {
		return aomLogReq;
	}
	
	public void setDomainName(String dName) {
		domainName = dName;
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	@JsonSetter("aomName")
	public void setAOMName(String aName) {
		aomName = aName;
	}
	
	@JsonGetter("aomName")
	public String getAOMName() {
		return aomName;
	}
	
	/**
	 * Formats a DateTimeObject with the pattern yyyy-MM-dd HH:mm:ss into logReqTime; no setter
	 * takes a ready string, unlike TRealLogReqMsg.
	 */
	public void setLogReqTime() {
		DateTimeObject dto = new DateTimeObject("yyyy-MM-dd HH:mm:ss");
		logReqTime = dto.getDateString();
	}

	public String getLogReqTime() {
		return logReqTime;
	}
	
}
