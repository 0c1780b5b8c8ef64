/*
 * RMI remote interface that asks whether a caller identified by comCLS may start.
 */
package vic.jft.ao.main.com;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FamStartOldLinesChker extends Remote {
    public boolean isStartingOK(String comCLS) throws RemoteException;
}
