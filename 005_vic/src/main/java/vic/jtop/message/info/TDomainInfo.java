/*
 * Carries a name with domain, aom, group, container and ao strings, an int type and an int status,
 * as a serializable value object filled through setters. The int codes are kept as constants, and
 * getStatusName and toString turn the stored values into text.
 */
package vic.jtop.message.info;

import java.io.Serializable;

public class TDomainInfo implements Serializable {

private static final long serialVersionUID = -7951574516589345576L;

public static final String NAME_DOMAIN = "NAME_DOMAIN";
public static final String NAME_AOM = "NAME_AOM";
public static final String NAME_CONTAINER = "NAME_CONTAINER";
public static final String NAME_GROUP = "NAME_GROUP";
public static final String NAME_AO = "NAME_AO";

public static final int MASTER_AOM_SERVER = 1;
public static final int DOMAIN_AOM_SERVER = 0;
public static final int NORMAL_AOM_SERVER = 2;

/**
 * The run/stop codes 0 to 2 have the same values as the active/error/passive codes below, so a
 * stored status number alone does not show which set it came from.
 */
public static final int STATUS_RUN = 0;
public static final int STATUS_STOP = 1;
public static final int STATUS_STOP_FORCE = 2;
public static final String STR_STATUS_RUN = "STR_STATUS_RUN";
public static final String STR_STATUS_STOP = "STR_STATUS_STOP";
public static final String STR_STATUS_STOP_FORCE = "STR_STATUS_STOP_FORCE";

public static final int STATUS_ACTIVE = 0;
public static final int STATUS_ERROR = 1;
public static final int STATUS_PASSIVE = 2;
public static final String STR_STATUS_ACTIVE = "STR_STATUS_ACTIVE";
public static final String STR_STATUS_ERROR = "STR_STATUS_ERROR";
public static final String STR_STATUS_PASSIVE = "STR_STATUS_PASSIVE";

private String name	= null;
public void setName(String name)	{ this.name= name ; }	
public String getName()				{ return this.name; }

private String domain = null;
public void setDomain(String domain){ this.domain = domain; }	
public String getDomain()			{ return this.domain; }

private String aom = null;
public void setAom(String s)		{ this.aom = s; }
public String getAom()				{ return this.aom; }

private int type;
public void setType(int i)			{ this.type = i; }
public int getType()				{ return this.type; }

private String group = null;
public void setGroup(String s)		{ this.group = s; }
public String getGroup()			{ return this.group; }

private String container = null;
public void setContainer(String s)	{ this.container = s; }
public String getContainer()		{ return this.container; }

private String ao = null;
public void setAo(String s)			{ this.ao = s; }
public String getAo()				{ return this.ao; }

private int status;
public void setStatus(int i)		{ this.status = i; }
public int getStatus()				{ return this.status; }
/**
 * Maps the status through the active/error/passive set only: 0, 1 and 2 return their STR_ keys,
 * and any other number, such as -1 or 3, returns null. A status of 1 therefore reads as
 * STR_STATUS_ERROR.
 */
public String getStatusName() {
	switch(status) {
	case STATUS_ACTIVE:
		return STR_STATUS_ACTIVE;
	case STATUS_ERROR:
		return STR_STATUS_ERROR;
	case STATUS_PASSIVE:
		return STR_STATUS_PASSIVE;
	default:
		return null;
	}
}

/**
 * Joins the eight fields with commas in declaration order and prints unset strings as null. For
 * example, name d1, type 2, status 0 and nothing else set gives d1,null,null,2,null,null,null,0.
 */
public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append(name); buf.append(",");
	buf.append(domain); buf.append(",");
	buf.append(aom); buf.append(",");
	buf.append(type); buf.append(",");
	buf.append(group); buf.append(",");
	buf.append(container); buf.append(",");
	buf.append(ao); buf.append(",");
	buf.append(status);
	return buf.toString();
}
}
