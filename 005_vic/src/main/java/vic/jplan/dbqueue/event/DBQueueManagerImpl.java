/*
 * Passes arrival counts between queue senders and receivers over RMI, keeping one started
 * DBQueueManagerHandler thread per queue name in handlers. A bind, unbind or send call for a name
 * not yet known creates and starts that name's handler. Sender counts from send, and counts from
 * the maintenance call notifyEvent, are posted to the handler, which delivers them to the
 * receivers on its own thread. gc stops and drops handlers with neither senders nor receivers, and
 * startGC runs it on a daemon thread.
 */
package vic.jplan.dbqueue.event;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vic.jplan.util.TraceLog;

/**
 * The queue manager: an RMI object that passes the arrival events of each queue from its
 * senders to its receivers, one DBQueueManagerHandler per queue. It holds no messages; they are
 * rows of the queue tables.
 */
public class DBQueueManagerImpl extends UnicastRemoteObject
		implements DBQueueSenderManager, DBQueueManagerMaintenance {

	private Hashtable handlers = new Hashtable();
	/** min */
	private int gcWaitTime = 60;
	private Thread gcThread = null;

	public DBQueueManagerImpl() throws RemoteException {
		super();
	}

	/**
	 * Synchronized so that two first calls for the same name cannot each create and start a
	 * handler thread.
	 */
	private synchronized DBQueueManagerHandler getHandler(String queueName) {
		DBQueueManagerHandler h = (DBQueueManagerHandler) handlers.get(queueName);
		if (h == null) {
			h = new DBQueueManagerHandler(queueName);
			handlers.put(queueName, h);
			h.start();
		}
		return h;
	}

	@Override
	public void bindSender(String senderName, String queueName) throws RemoteException {
		// Holding the lock across lookup and add keeps gc from dropping a fresh, still empty
		// handler before the sender is added.
		synchronized (this) {
			getHandler(queueName).addSender(senderName);
		}
		trace("bindSender " + senderName + " " + queueName);
	}

	@Override
	public void unbindSender(String senderName, String queueName) throws RemoteException {
		getHandler(queueName).removeSender(senderName);
		trace("unbindSender " + senderName + " " + queueName);
	}

	@Override
	public void send(String queueName, int count) throws RemoteException {
		getHandler(queueName).post(count);
		trace("send " + queueName + ":" + count);
	}

	@Override
	public void bindReceiver(String queueName, DBQueueReceiver receiver) throws RemoteException {
		synchronized (this) {
			getHandler(queueName).addReceiver(receiver);
		}
		trace("bindReceiver " + queueName);
	}

	@Override
	public void unbindReceiver(String queueName, DBQueueReceiver receiver) throws RemoteException {
		getHandler(queueName).removeReceiver(receiver);
		trace("unbindReceiver " + queueName);
	}

	@Override
	public String getTraceMask() {
		return Integer.toHexString(TraceLog.getMask());
	}

	/**
	 * @param mask hexadecimal mask
	 */
	@Override
	public void setTraceMask(String mask) {
		// Parsed as a long and then cast, so a mask such as "80000000" becomes a negative int
		// instead of failing as it would with Integer.parseInt.
		TraceLog.setMask((int) Long.parseLong(mask.trim(), 16));
	}

	@Override
	public Object[] getQueueNames() {
		return handlers.keySet().toArray();
	}

	@Override
	public void notifyEvent(String queueName, int count) {
		// Unlike send, an unknown queue name gets no new handler; the count is dropped.
		DBQueueManagerHandler h = (DBQueueManagerHandler) handlers.get(queueName);
		if (h != null) h.post(count);
	}

	@Override
	public synchronized void gc() {
		// Names are copied first so entries can be removed during the loop.
		Object[] names = handlers.keySet().toArray();
		for (int i = 0; i < names.length; i++) {
			DBQueueManagerHandler h = (DBQueueManagerHandler) handlers.get(names[i]);
			if (h.isIdle()) {
				h.stopHandler();
				handlers.remove(names[i]);
				trace("gc " + names[i]);
			}
		}
	}

	/**
	 * @param time minutes between two gc runs of the GC thread
	 */
	public void setGCWaitTime(int time) {
		gcWaitTime = time;
	}

	/**
	 * Starts the thread that runs gc every GC wait time.
	 */
	public synchronized void startGC() {
		if (gcThread != null) return;
		gcThread = new Thread("DBQueueManagerGC") {
			@Override
			public void run() {
				while (true) {
					try {
						// gcWaitTime is read again on each pass, so setGCWaitTime changes the next
						// sleep; 60 minutes sleeps 3,600,000 ms.
						Thread.sleep(gcWaitTime * 60000L);
					} catch (InterruptedException e) {
						return;
					}
					gc();
				}
			}
		};
		gcThread.setDaemon(true);
		gcThread.start();
	}

	private void trace(String s) {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, s, this);
		}
	}
}
