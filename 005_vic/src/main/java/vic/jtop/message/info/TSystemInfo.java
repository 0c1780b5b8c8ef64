/*
 * Serializable holder of a system status that accepts only the codes SYSTEM_START (0) and
 * SYSTEM_STOP (1).
 */
package vic.jtop.message.info;

import java.io.Serializable;

import vic.jtop.resource.FrRes;

public class TSystemInfo implements Serializable {

private static final long serialVersionUID = -3500545278245507538L;

public static final String COL_SYSTEM = "COL_SYSTEM";
public static final int SYSTEM_START = 0;
public static final int SYSTEM_STOP = 1;

private int status;
/**
 * Any other value throws and keeps the previous status. A fresh instance holds 0 and so reports
 * isSystemStart as true.
 */
public void setStatus(int a) throws TOutOfRangeException {
	if ( a != SYSTEM_START && a != SYSTEM_STOP)
		throw new TOutOfRangeException(
				FrRes.getValue("monitor", COL_SYSTEM));
	this.status = a;
}
public int getStatus() { return this.status; }

public boolean isSystemStart() { return (getStatus() == SYSTEM_START); }
public boolean isSystemStop() { return (getStatus() == SYSTEM_STOP); }
}
