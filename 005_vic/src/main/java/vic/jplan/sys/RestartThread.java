package vic.jplan.sys;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * This class restarts containers on request.
 * A container is restarted at most 3 times; the count is reset
 * when more than 5 minutes have passed since it was last reset.
 */
class RestartThread extends Thread { 

	/**
	 * Maximum number of restarts.
	 */
	private static final int COUNTS = 3;

	/**
	 * Minutes after which the restart count is reset.
	 */
	private static final long RESET_TIMER = 5;

	/**
	 * ht holds the restarts left per container number, tt the time its count was last reset, and v
	 * the queued requests.
	 */
	private Hashtable ht = new Hashtable();
	private Hashtable tt = new Hashtable();
	private Vector v     = new Vector();

	private boolean cOnly;

	/**
	 * RestartThread is constructed.
	 *
	 * @param cOnly 
	 */
	RestartThread(boolean cOnly) {
		this.cOnly = cOnly;
		// The thread starts in the constructor, so it runs as soon as the object exists.
		start();
	}

	/** 
	 * Processes the queued restart requests and waits when the queue is empty.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				try {
					// On an empty queue firstElement throws NoSuchElementException, and the thread
					// then waits for regist to notify it. Any other exception, interruption
					// included, ends the thread.
					restartContainer();
				}
				catch (NoSuchElementException nse) {
					synchronized (this) {
						if (v.isEmpty()) wait();
					}
				}
			}
		}
		catch (Exception e) {
			return;
		}
	}

	/**
	 * Change timers and counters. It restart Container.
	 */
	private void restartContainer() {
		Integer i = (Integer)v.firstElement();
		v.removeElementAt(0);
		Integer cnt = (Integer)ht.get(i);
		int current;
		// Requests 1 to 3 restart the container and leave 2, 1 and 0 restarts. Request 4 restarts
		// nothing and drops the entries, so request 5 starts afresh. More than 5 minutes after the
		// last reset, the count goes back to COUNTS before one is used.
		if (cnt == null) {
			current = COUNTS -1;
			tt.put(i, System.currentTimeMillis());
		}
		else {
			if (resetCount(i)) {
				current = COUNTS;
				tt.put(i, System.currentTimeMillis());
			}
			else {
				current = cnt.intValue();
			}
			current--;
		}
		if (current >= 0) {
			ht.put(i, current);
			AOMContainerControl.startContainer(i.intValue(), false);
			String s="Restart Container. (No."+i.intValue()+")";
			TraceLog.println(TraceLog.INFORMATION, s, this);
		}
		else {
			ht.remove(i);
			tt.remove(i);
		}
	}

	/**
	 * Checking timer, it is decided that the counter is reset.
	 *
	 * @param contNo 
	 * @return Reset flag 
	 */
	private boolean resetCount(Integer contNo) {
		long startTime = ((Long)tt.get(contNo)).longValue();
		// 60000 * 5 = 300000 ms.
		if (60000 * RESET_TIMER < System.currentTimeMillis() - startTime ) return true;
		return false;
	}

	/**
	 * Request for container restart.
	 */
	void regist(int no) {
		v.addElement(Integer.valueOf(no));
		synchronized (this) {
			notify();
		}
	}
}
