package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A process that sends arrival events of a queue to the queue manager.
 */
public interface DBQueueSender extends Remote {

    /** events are sent from now on */
    void start() throws RemoteException;

    /** events are dropped from now on */
    void stop() throws RemoteException;
}
