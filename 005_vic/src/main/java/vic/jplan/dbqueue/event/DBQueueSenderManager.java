package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The queue manager as senders and receivers see it.
 */
public interface DBQueueSenderManager extends Remote {

    /** registers a sender (by its name) of the queue */
    void bindSender(String senderName, String queueName) throws RemoteException;

    void unbindSender(String senderName, String queueName) throws RemoteException;

    /** count messages were stored in the queue */
    void send(String queueName, int count) throws RemoteException;

    /** registers a receiver of the queue */
    void bindReceiver(String queueName, DBQueueReceiver receiver) throws RemoteException;

    void unbindReceiver(String queueName, DBQueueReceiver receiver) throws RemoteException;
}
