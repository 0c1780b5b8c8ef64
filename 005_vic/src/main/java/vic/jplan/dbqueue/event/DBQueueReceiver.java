package vic.jplan.dbqueue.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A process that receives a queue; the queue manager tells it that messages arrived (count 0:
 * the manager's periodic wake-up, look anyway).
 */
public interface DBQueueReceiver extends Remote {

    void messageArrived(String queueName, int count) throws RemoteException;
}
