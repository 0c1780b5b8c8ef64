/*
 * Starts a queue manager as a standalone RMI server. main sets up logging and the static recovery
 * settings of DBQueueManagerHandler from the command line; the constructor then creates an RMI
 * registry on the given port, configures and starts the manager's GC, and binds the manager under
 * the table name. Arguments are positional: port, table name, trace mask, max recovery count,
 * recovery wait, wake-up time, GC wait and log output name, and each optional one is ignored when
 * it is absent or cannot be parsed.
 */
package vic.jplan.dbqueue;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

import vic.jplan.dbqueue.event.DBQueueManagerHandler;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.util.TraceLog;

public class QueueManageServer {

	public QueueManageServer(String[] argv) throws Exception {

		// A non-numeric port throws here, and main reports it as a fatal abort.
		int port = Integer.parseInt(argv[0]);

		AOMRMISocketFactory.setFactory();
		// The registry runs inside this process, which is why the bind below can use localhost.
		LocateRegistry.createRegistry(port);


		String tableName = argv[1];

		DBQueueManagerImpl qm = new DBQueueManagerImpl();
		if (argv.length > 2) {
			try {
				qm.setTraceMask(argv[2]);
			} catch (Exception e) {}
		}
		// argv[6] is read here rather than in main because it is set on this manager instance, not
		// on the handler class.
		if (argv.length > 6) {
			try {
				int waitTime = Integer.parseInt(argv[6]);
				qm.setGCWaitTime(waitTime);
			} catch (Exception e) {}
		}
		qm.startGC();

		Naming.bind("rmi://localhost:"+port+"/"+tableName, qm);
		TraceLog.println(TraceLog.INFORMATION, "started [localhost:" + port + "/" + tableName + "]", this);
	}

	private static void showPlatform() {
		TraceLog.println(TraceLog.INFORMATION, "--- starting -------------------------------------------", null);
		{
			String osName = System.getProperty("os.name");
			String osVersion = System.getProperty("os.version");
			System.out.println(osName + " " + osVersion);
			String arch = System.getProperty("os.arch");
			System.out.println(arch + "/" + System.getProperty("sun.cpu.isalist"));
		}
		{
			String javaVendor = System.getProperty("java.vendor");
			String javaHome = System.getProperty("java.home");
			System.out.println("[" + javaVendor + "] " + javaHome);
			String version = System.getProperty("java.version");
			System.out.println("java version \"" + version + "\"");
			String runtimeName = System.getProperty("java.runtime.name");
			String vmVersion = System.getProperty("java.vm.version");
			System.out.println(runtimeName + " (build " + vmVersion + ")");
			String vmName = System.getProperty("java.vm.name");
			String vmInfo = System.getProperty("java.vm.info");
			System.out.println(vmName + " (build " + vmVersion + ", " + vmInfo + ")");
		}
		System.out.println("-------------------------------------------------------------------------------");
	}

	public static void main (String[] argv) {
		try {
			TraceLog.setMask(TraceLog.DEFAULT);
			// argv[7] names the log output; "QM" is used otherwise.
			if (argv.length > 7) {
				TraceLog.setOut(argv[7], TraceLog.TIME_FULL, true);
			} else {
				TraceLog.setOut("QM", TraceLog.TIME_FULL, true);
			}
		} catch (Exception e) {}

		if (argv.length < 2) {
			System.out.println("USAGE: java vic.jplan.dbqueue.QueueManager <Port>  <TableName>\n" +
					"          [LogMask  MaxRecoveryCount RecoveryTime(millisecond) " +
					"           EventWaitWatchTime(min) GCWatiTime(min)]");
			System.out.println("Ex: java vic.jplan.dbqueue.QueueManager 20000 JFTQUE 70000000 3 30 60 60 QM");
			System.exit(1);
		}
		try {
			showPlatform();
		} catch (Exception e) {}

		// These settings are static, so they are applied before the server is constructed.
		if (argv.length > 3) {
			try {
				int maxTimes = Integer.parseInt(argv[3]);
				DBQueueManagerHandler.setRecoveryMaxTimes(maxTimes);
			} catch (Exception e) {}
		}
		if (argv.length > 4) {
			try {
				int waitTime = Integer.parseInt(argv[4]);
				DBQueueManagerHandler.setRecoveryWaitTime(waitTime);
			} catch (Exception e) {}
		}
		if (argv.length > 5) {
			try {
				int waitTime = Integer.parseInt(argv[5]);
				DBQueueManagerHandler.setWakeUpTime(waitTime);
			} catch (Exception e) {}
		}

		try {
			new QueueManageServer(argv);
		} catch (Throwable th) {
			TraceLog.println(TraceLog.FATAL, "QueueManager aborted. " + th.toString(), th);
			TraceLog.println(TraceLog.FATAL, "QueueManager nya aborted. " + th.toString(), th);
			th.printStackTrace();

			System.exit(-1);
		}
	}

}
