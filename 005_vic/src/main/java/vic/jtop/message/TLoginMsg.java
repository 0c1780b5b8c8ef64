/*
 * Login request or reply holding the user, an entry flag, a time-zone ID, license data and a
 * free-form parameter map that is created on first access.
 */
package vic.jtop.message;

import java.util.HashMap;

import vic.jtop.message.info.TLicenseInfo;
import vic.jtop.message.info.TUserInfo;

public class TLoginMsg extends TMonitorMsg {

	private static final long serialVersionUID = 2542625452251420477L;

	public static final String LOGIN = "LOGIN";   

	private TUserInfo userInfo;
	private boolean entry;
	private String tzID = null;
	private TLicenseInfo licenseInfo;
	
	private HashMap<String, Object> exParam = null;

	public TLoginMsg() {
		// Delegates so both constructors set the same defaults: no user and entry false.
		this(null);
	}
	
	public TLoginMsg(TUserInfo in) {
		super();
		setUserInfo(in);
		setEntry(false);
	}
	
	public void setUserInfo(TUserInfo in) {
		userInfo = in;
	}
	
	public TUserInfo getUserInfo() {
		return userInfo;
	}
	
	public void setEntry(boolean in) {
		entry = in;
	}
	
	public boolean  isEntry() {
		return entry;
	}
	
	public void setTimeZoneID(String in) {
		tzID = in;
	}
	
	public String getTimeZoneID() {
		return tzID;
	}

	public void setLicenseInfo(TLicenseInfo in) {
		licenseInfo = in;
	}
	
	public TLicenseInfo getLicenseInfo() {
		return licenseInfo;
	}
	
	public HashMap<String, Object> getExParam() {
		// Creates the map on the first call and returns the same instance afterwards, so callers
		// add entries directly to the returned map and never get null.
		if ( exParam == null ) {
			exParam = new HashMap<String, Object>();
		}
		return exParam;
	}
	
	public static final String SESSIONCHK = "SESSIONCHK";   
}
