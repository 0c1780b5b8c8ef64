/*
 * RMI object that admits at most oldLines distinct comCLS names. The limit is read once from
 * FaKyoka at construction, and admitted names are never removed.
 */
package vic.jft.ao.main.com;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import vic.jft.ao.FaKyoka;

public final class FamStartOldLinesChkerImpl extends UnicastRemoteObject implements FamStartOldLinesChker  {
    private int oldLines     = 0;
    private Vector nameList = null;

    public FamStartOldLinesChkerImpl() throws RemoteException {
	FaKyoka fk = FaKyoka.getFaKyoka();
	oldLines = fk.getOldLines();
	nameList = new Vector();
    }
    /**
     * Synchronized so concurrent calls cannot exceed the limit. Example with a limit of 2: "A" and
     * "B" are admitted, "C" is refused, and "A" again returns true. A limit of 0 refuses every
     * name.
     */
    public synchronized boolean isStartingOK(String comCLS) throws RemoteException {
	if (nameList.contains(comCLS))
	    return true;
	if (nameList.size() >= oldLines)
	    return false;
	nameList.add(comCLS);
	return true;
    }
}
