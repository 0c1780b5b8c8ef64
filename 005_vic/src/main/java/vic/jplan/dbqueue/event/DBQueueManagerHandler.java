package vic.jplan.dbqueue.event;

import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * The part of the queue manager that serves one queue: it keeps the senders and receivers and
 * passes the arrival events to the receivers on its own thread. A receiver that cannot be
 * reached is tried again up to the recovery count, waiting the recovery time between tries, and
 * then dropped. When no event comes for the wake-up time, the receivers are told anyway (count
 * 0) so that a lost event does not leave messages behind.
 */
public class DBQueueManagerHandler extends Thread {

	private static int recoveryMaxTimes = 3;
	/** ms */
	private static int recoveryWaitTime = 30;
	/** min */
	private static int wakeUpTime = 60;

	private String queueName;
	private Vector senders = new Vector();
	private Vector receivers = new Vector();
	private int pending = 0;
	private boolean stopped = false;

	public static void setRecoveryMaxTimes(int times) {
		recoveryMaxTimes = times;
	}

	/**
	 * @param time wait between tries, milliseconds
	 */
	public static void setRecoveryWaitTime(int time) {
		recoveryWaitTime = time;
	}

	/**
	 * @param time wake-up time, minutes
	 */
	public static void setWakeUpTime(int time) {
		wakeUpTime = time;
	}

	public DBQueueManagerHandler(String queueName) {
		super("DBQueueManagerHandler-" + queueName);
		this.queueName = queueName;
		setDaemon(true);
	}

	public String getQueueName() {
		return queueName;
	}

	public void addSender(String name) {
		if (!senders.contains(name)) senders.addElement(name);
	}

	public void removeSender(String name) {
		senders.removeElement(name);
	}

	public void addReceiver(DBQueueReceiver r) {
		if (!receivers.contains(r)) receivers.addElement(r);
	}

	public void removeReceiver(DBQueueReceiver r) {
		receivers.removeElement(r);
	}

	/**
	 * True when the queue has neither senders nor receivers.
	 */
	public boolean isIdle() {
		return senders.isEmpty() && receivers.isEmpty();
	}

	/**
	 * count messages arrived; the receivers are told on the handler's thread.
	 */
	public synchronized void post(int count) {
		pending += count;
		notifyAll();
	}

	public synchronized void stopHandler() {
		stopped = true;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			int count;
			synchronized (this) {
				if (!stopped && pending == 0) {
					try {
						wait(wakeUpTime * 60000L);
					} catch (InterruptedException e) {
					}
				}
				if (stopped) return;
				count = pending;
				pending = 0;
			}
			Object[] r = receivers.toArray();
			for (int i = 0; i < r.length; i++) {
				deliver((DBQueueReceiver) r[i], count);
			}
		}
	}

	private void deliver(DBQueueReceiver r, int count) {
		for (int i = 0; ; i++) {
			try {
				r.messageArrived(queueName, count);
				if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
					TraceLog.println(TraceLog.DEBUG_1, "notified " + queueName + ":" + count, this);
				}
				return;
			} catch (Exception e) {
				if (i >= recoveryMaxTimes) {
					TraceLog.println(TraceLog.WARNER, "receiver dropped. " + queueName + " " + e, this);
					removeReceiver(r);
					return;
				}
				try {
					Thread.sleep(recoveryWaitTime);
				} catch (InterruptedException ie) {
				}
			}
		}
	}
}
