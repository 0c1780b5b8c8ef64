package vic.jplan.sys;

import java.util.Vector;

/**
 * A thread that watches a resource for the normal agent; an agent that stops ends them all.
 */
class AOMNAResourceMonitor extends Thread {

	private static Vector monitors = new Vector();

	AOMNAResourceMonitor(String name) {
		super(name);
		setDaemon(true);
		monitors.addElement(this);
	}

	/** ends the monitor */
	void kill() {
		monitors.removeElement(this);
		interrupt();
	}

	static void killAll() {
		Object[] x = monitors.toArray();
		for (int i = 0; i < x.length; i++) {
			((AOMNAResourceMonitor)x[i]).kill();
		}
	}
}
