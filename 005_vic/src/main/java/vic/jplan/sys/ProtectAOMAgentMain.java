package vic.jplan.sys;

/**
 * Main class of an AOM agent process: "ma" runs the master agent, "na" the normal agent. The
 * process runs in the agent directory, which holds its AGENT.def; its trace goes to
 * AOM.<yyyy-MM-dd>.log there. The agent ends the process itself (stop, shutdown, errors).
 */
public final class ProtectAOMAgentMain {

	static AOMMasterAgent ma = null;
	static AOMNormalAgent na = null;
	static ThreadGroup MainThreadGroup = null;

	private static final Object lock = new Object();

	public static void main(String[] argv) {
		String type = (argv.length == 1) ? argv[0] : "";
		if (type.startsWith("-")) {
			type = type.substring(1);
		}
		if (!type.equals("ma") && !type.equals("na")) {
			System.err.println("Usage: ProtectAOMAgentMain ma|na  (in the agent directory holding AGENT.def)");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		MainThreadGroup = Thread.currentThread().getThreadGroup();
		AOM.useTraceFile();
		AOMRMISocketFactory.setFactory();
		AOM.trace(AOM.INFO, null, "start AOM agent (" + type + ") " + AOM.Version);
		if (type.equals("ma")) {
			ma = new AOMMasterAgent();
			ma.begin();
		} else {
			na = new AOMNormalAgent();
			na.begin();
		}
		// the listeners are daemon threads: the main thread keeps the process alive.
		synchronized (lock) {
			while (true) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
