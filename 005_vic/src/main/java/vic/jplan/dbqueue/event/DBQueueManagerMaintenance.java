package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The queue manager as its debug tool (DBQueueManagerDebug) sees it.
 */
public interface DBQueueManagerMaintenance extends Remote {

    /** trace mask of the manager, hexadecimal */
    String getTraceMask() throws RemoteException;

    void setTraceMask(String mask) throws RemoteException;

    /** names of the queues with senders or receivers */
    Object[] getQueueNames() throws RemoteException;

    /** tells the receivers of the queue that count messages arrived */
    void notifyEvent(String queueName, int count) throws RemoteException;

    /** drops the queues that have neither senders nor receivers */
    void gc() throws RemoteException;
}
