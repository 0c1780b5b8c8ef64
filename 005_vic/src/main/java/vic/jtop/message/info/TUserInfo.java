/*
 * Serializable user record. Its setters pass the user id and passwords through
 * StringObject.concatString with the 16-length constants, store passwords Base64-encoded and
 * return them decoded. The access string drives the permission checks: the admin user and full
 * access allow everything; otherwise one character per area decides view and update rights.
 */
package vic.jtop.message.info;

import java.io.Serializable;

import vic.jplan.util.StringObject;
import vic.jplan.util.base64.Base64Decoder;
import vic.jplan.util.base64.Base64Encoder;
import vic.jplan.util.base64.Base64FormatException;
import vic.jtop.resource.FrRes;

public class TUserInfo implements Serializable {

private static final long serialVersionUID = -2552063790819314801L;

public TUserInfo() {
	super();
	setToolEnabled(false);
}
private String userId		= null;
private String password		= null;
private String newPassword	= null;
private String access		= null;
private boolean toolEnabled	= false;

public static final String USER_ADMIN = "admin           ";

public static final String COL_USER			= "COL_USER";
public static final String COL_PASSWORD		= "COL_PASSWORD";
public static final String COL_NEWPASSWORD	= "COL_NEWPASSWORD";

public static final int LEN_USERID			= 16;
public static final int LEN_PASSWORD		= 16;

public static final String ACC_OFF			= "0";
public static final String ACC_ON			= "1";
public static final String ACC_RONLY		= "2";

public void setUserId(String s) throws TOutOfRangeException {
	if(s == null) {
		throw new TOutOfRangeException(
				FrRes.getValue(	"monitor", "LBL_USER_ID")); }
	String usr = StringObject.concatString(s, LEN_USERID);
	this.userId = usr;
}
public String getUserId() { return this.userId; }

/*
 * 指定したユーザは管理者かどうかを返す。 
 */
public boolean isAdmin() {
	// Compares the stored, concatString-processed id exactly with the space-padded USER_ADMIN, so
	// the match depends on that processing producing the same padded form.
	if (getUserId() == null) 
		return false;
	else
		return getUserId().equals(USER_ADMIN);
}

public void setPassword(String s) throws TOutOfRangeException {
	if(s == null) {
		throw new TOutOfRangeException(
				FrRes.getValue(	"monitor", "LBL_PASSWD")); }
	String pwd = StringObject.concatString(s, LEN_PASSWORD);
	Base64Encoder pwd64 = new Base64Encoder(pwd);
	String pwdEn = pwd64.processString();
	this.password = pwdEn;
}
/**
 * Returns null when no password was set or when the stored text fails to decode as Base64.
 */
public String getPassword() { 
	if (this.password == null) return null;
	Base64Decoder b64d = new Base64Decoder(this.password);
	String pwdDe = null;
	try {
		pwdDe = b64d.processString();
	} catch (Base64FormatException e) {
		return null;
	}
	return pwdDe;
}

public void setNewPassword(String s) throws TOutOfRangeException {
	if(s == null) {
		throw new TOutOfRangeException(
				FrRes.getValue(	"monitor", "LBL_PASSWD_NEW")); }
	String pwd = StringObject.concatString(s, LEN_PASSWORD);
	Base64Encoder pwd64 = new Base64Encoder(pwd);
	String pwdEn = pwd64.processString();
	this.newPassword = pwdEn;
}
public String getNewPassword() {
	if (this.newPassword == null) return null;
	Base64Decoder b64d = new Base64Decoder(this.newPassword);
	String pwdDe = null;
	try {
		pwdDe = b64d.processString();
	} catch (Base64FormatException e) {
		return null;
	}
	return pwdDe;
}

public void setAccess(String s) { this.access = s; }
public String getAccess() { return this.access; }
/**
 * Reads only the first character of access, where "1" means full access. A non-null access string
 * must be at least one character long.
 */
public boolean isFullAccess() { 
	if (access == null) 
		return false;
	else 
		return access.substring(0, 1).equals(ACC_ON);
}
/**
 * Character sx+1 of access governs area sx, and any value other than "0" allows it. With access
 * "01200000", canDo(1) is true through the "2" (read-only) flag. Areas above 6 are refused, and
 * access must be at least sx+2 characters long.
 */
public boolean canDo(int sx) {
	if (isAdmin()) return true;
	if (isFullAccess()) return true;
	if (sx > 6) return false;
	if (access == null) return false;
	return ! access.substring(sx + 1, sx + 2).equals(ACC_OFF);
}
/**
 * Requires exactly "1" at character sx+1, so with "01200000" canUpdate(1) is false even though
 * canDo(1) is true.
 */
public boolean canUpdate(int sx) {
	if (isAdmin()) return true;
	if (isFullAccess()) return true;
	if (sx > 6) return false;
	if (access == null) return false;
	return access.substring(sx + 1, sx + 2).equals(ACC_ON);
}

public boolean canSystem()				{ return canDo(0); }
/**
 * User area sx maps to flag sx+1, so canUser(2) reads character 4 of access, and user areas above
 * 5 are refused.
 */
public boolean canUser(int sx)			{ return canDo(sx+1); }
public boolean canSystemUpdate() 		{ return canUpdate(0); }
public boolean canUserUpdate(int sx)	{ return canUpdate(sx+1); }

public void setToolEnabled(boolean bl) { this.toolEnabled = bl; }
public boolean isToolEnabled() { return this.toolEnabled; }

}
