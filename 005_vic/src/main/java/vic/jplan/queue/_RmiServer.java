package vic.jplan.queue;

import java.rmi.Remote;
import java.rmi.RemoteException;

import vic.jplan.util.RemoteDException;

/**
 * The remote face of a server queue, bound in the registry under the queue's URL.
 */
public interface _RmiServer extends Remote {

    QueueMessage rmiNotify(QueueMessage qm) throws RemoteException, RemoteDException;
}
