package vic.jplan.dbqueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import vic.jplan.db.DBException;
import vic.jplan.dbqueue.event.DBQueueEventClient;
import vic.jplan.dbqueue.event.DBQueueReceiver;
import vic.jplan.dbqueue.event.DBQueueSenderManager;
import vic.jplan.event.RmiEvent;
import vic.jplan.event.RmiEventHandler;
import vic.jplan.event.ServerInfo;
import vic.jplan.util.TraceLog;

/**
 * One named queue of the DB queue.
 * <p>
 * Sending: sendMessage stores the message in the caller's transaction; after the commit,
 * callMessage tells the queue manager how many messages were stored, and the manager tells the
 * receivers. resetMessage forgets the count (rolled-back sends).
 * </p>
 * <p>
 * Receiving: a listener added with addDBQueueListener is told when messages arrive.
 * receiveMessage takes the next message (highest priority, then oldest) and reserves it for this
 * host in the caller's transaction; deleteMessage removes it once handled, cancelMessage gives
 * it back. Messages reserved by this host and never deleted are given back when the first
 * listener is added.
 * </p>
 */
public class DBQueue {

	private static final AtomicInteger seq = new AtomicInteger();
	private static final String hostID = new ServerInfo(null, null).getHostID();

	private DBQueueHandler handler;
	private String queueName;
	private _DBQueueTableAccess table;
	private String serverName;
	private int count = 0;
	private boolean sender = false;
	private Vector listeners = new Vector();
	private Receiver receiver = null;
	private DBQueueSenderManager manager = null;
	private boolean stopped = false;

	DBQueue(DBQueueHandler handler, String queueName) throws DBQueueException {
		this.handler = handler;
		this.queueName = queueName;
		try {
			table = new _DBQueueTableAccess(handler.getDBConnection());
			serverName = InetAddress.getLocalHost().getHostName();
		} catch (DBException e) {
			throw new DBQueueException(e, "queue open failed. " + queueName);
		} catch (Exception e) {
			serverName = "localhost";
		}
		table.checkLock(queueName);
		if (handler.getManagerURL() != null) {
			try {
				DBQueueEventClient.put(handler.getManagerURL(), handler.getManagerURL(), queueName);
				sender = true;
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, "queue manager not reachable. " + handler.getManagerURL() + " " + e, this);
			}
		}
	}

	public String getQueueName() {
		return queueName;
	}

	/**
	 * Stores the message; its ID is set here.
	 */
	public synchronized void sendMessage(DBQueueMessage message) throws DBQueueException {
		long stamp = System.currentTimeMillis();
		String id = String.format("%013d%06d_%s", stamp, seq.incrementAndGet() % 1000000, hostID);
		if (id.length() > 128) id = id.substring(0, 128);
		byte[] data;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(message.getBody());
			oos.close();
			data = bos.toByteArray();
		} catch (Exception e) {
			throw new DBQueueException(e, "message body is not serializable.");
		}
		table.addManageRecord(id, queueName, message.getPriority(), stamp, message.getFrom());
		table.addDataRecord(id, data);
		message.setMessageID(id);
		count++;
	}

	/**
	 * Tells the manager about the messages stored since the last call. Call after the commit.
	 */
	public synchronized void callMessage() throws DBQueueException {
		if (count == 0) return;
		int n = count;
		count = 0;
		if (!sender) return;
		try {
			DBQueueEventClient.send(queueName, n);
		} catch (Exception e) {
			throw new DBQueueException(e, "event send failed. " + queueName);
		}
	}

	/**
	 * Forgets the messages stored since the last callMessage.
	 */
	public synchronized void resetMessage() {
		count = 0;
	}

	/**
	 * Takes the next message and reserves it for this host; null when the queue is empty.
	 */
	public synchronized DBQueueMessage receiveMessage() throws DBQueueException {
		DBQueueMessage message = table.getManageRecord(queueName);
		if (message == null) return null;
		String id = message.getMessageID();
		if (!table.lockManageRecord(id)) return null;
		byte[] data = table.getDataRecord(id);
		if (data != null) {
			try {
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
				message.setBody(ois.readObject());
				ois.close();
			} catch (Exception e) {
				throw new DBQueueException(e, "message body can not be read. " + id);
			}
		}
		table.setManageRecord(id, serverName);
		return message;
	}

	/**
	 * Removes a received message.
	 */
	public void deleteMessage(DBQueueMessage message) throws DBQueueException {
		table.deleteManageRecord(message.getMessageID());
	}

	/**
	 * Gives a received message back to the queue.
	 */
	public void cancelMessage(DBQueueMessage message) throws DBQueueException {
		table.setManageRecord(message.getMessageID(), null);
	}

	/**
	 * Adds a listener. The first one gives back the messages this host reserved and never
	 * deleted (committed) and registers this queue as a receiver with the manager.
	 */
	public synchronized void addDBQueueListener(DBQueueListener listener) throws DBQueueException {
		listeners.addElement(listener);
		if (receiver != null) return;
		String id;
		while ((id = table.getManageRecord(queueName, serverName)) != null) {
			table.setManageRecord(id, null);
		}
		table.commit();
		try {
			receiver = new Receiver();
			manager = (DBQueueSenderManager) Naming.lookup(handler.getManagerURL().getURL());
			manager.bindReceiver(queueName, receiver);
		} catch (Exception e) {
			stopListening();
			throw new DBQueueException(e, "receiver registration failed. " + queueName);
		}
	}

	public synchronized void removeDBQueueListener(DBQueueListener listener) {
		listeners.removeElement(listener);
		if (listeners.isEmpty()) stopListening();
	}

	/**
	 * Events are ignored until restartReceiving.
	 */
	public void stopReceiving() {
		stopped = true;
	}

	/**
	 * Takes events again and tells the listeners once, so that what arrived meanwhile is taken.
	 */
	public void restartReceiving() {
		stopped = false;
		fire();
	}

	/**
	 * Stops receiving and sending events; the connection stays open.
	 */
	public synchronized void close() {
		listeners.removeAllElements();
		stopListening();
		if (sender) {
			sender = false;
			try {
				DBQueueEventClient.remove(queueName);
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, "event client remove failed. " + queueName, this, e);
			}
		}
		table.close();
	}

	private void stopListening() {
		if (receiver == null) return;
		try {
			if (manager != null) manager.unbindReceiver(queueName, receiver);
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, "receiver unbind failed. " + queueName + " " + e, this);
		}
		try {
			UnicastRemoteObject.unexportObject(receiver, true);
		} catch (Exception e) {
		}
		receiver = null;
		manager = null;
	}

	private void fire() {
		if (stopped) return;
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			final DBQueueListener x = (DBQueueListener) l[i];
			RmiEventHandler.getAdapter().invoke(x, () -> x.messageArrived(new RmiEvent(this, this)));
		}
	}

	/** the remote end the manager tells about arrivals */
	private class Receiver extends UnicastRemoteObject implements DBQueueReceiver {

		Receiver() throws RemoteException {
			super();
		}

		@Override
		public void messageArrived(String name, int n) throws RemoteException {
			if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "messageArrived " + name + ":" + n, DBQueue.this);
			}
			fire();
		}
	}
}
