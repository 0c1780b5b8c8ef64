/*
 * Names a domain by plain String, unlike the other property messages, which use TDomainInfo, and
 * carries a Vector of AOMs and a Vector of properties for a GET or CHG command.
 */
package vic.jtop.message;

import java.util.Vector;

public class TDomainPropertyMsg extends TMonitorMsg {

	private static final long serialVersionUID = 4878009299397809335L;

	public static final String GET = "GET"; 
	public static final String CHG = "CHG";

	private String domain = null;
	private Vector aoms = null;
	private Vector propertyList = null;

	public TDomainPropertyMsg() {
		super();
	}
	
	public void setDomain(String in) {
		domain = in;
	}
	
	public String getDomain() {
		return domain;
	}
	
	public void setAoms(Vector in) {
		aoms = in;
	}
	
	public Vector getAoms() {
		return aoms;
	}
	
	public void setPropertyList(Vector in) {
		propertyList = in;
	}
	
	public Vector getPropertyList() {
		return propertyList;
	}
	
}
