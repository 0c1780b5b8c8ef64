/*
 * Serves the agent's service port by dispatching each request by method name, mostly to the normal
 * agent held in ProtectAOMAgentMain.na, and to AOMServerControl for the extended property and for
 * kill. Each instance adds itself to a shared static list when it is built and leaves it in
 * cleanup. stopService sets a shared flag that makes every later service call on any instance
 * throw, and shuts down the channels listed at that moment. Calls that only act answer null, and a
 * nonzero result from start, stop or kill becomes an exception naming the server.
 */
package vic.jplan.sys;

import java.util.Vector;

/**
 * The service port of a normal agent (N_AGENT): the AOM servers of this agent, the agent
 * itself, and calls passed on to the master agent.
 */
final class
AOMServerChannel_N_AGENT extends AOMServerChannel {

	/**
	 * Every N_AGENT channel built and not yet cleaned up; the list is also the lock for the
	 * stopped flag.
	 */
	private static Vector channels = new Vector();
	/**
	 * Nothing in this class clears it, so once stopService has run, no channel here serves again
	 * in this process.
	 */
	private static boolean stopped = false;

	public
	AOMServerChannel_N_AGENT()
	{
		synchronized (channels) {
			channels.addElement(this);
		}
	}

	/**
	 * Refuses every further call and closes the open N_AGENT channels.
	 */
	static void
	stopService()
	{
		Object[] x;
		// The list is copied and emptied under the lock, and the channels are shut down afterwards
		// outside it; a cleanup that runs for them then finds nothing left to remove.
		synchronized (channels) {
			stopped = true;
			x = channels.toArray();
			channels.removeAllElements();
		}
		for (int i = 0; i < x.length; i++) {
			((AOMServerChannel)x[i]).shutdown();
		}
	}

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		AOMNormalAgent na = ProtectAOMAgentMain.na;
		// Checked before any dispatch, so while stopping even getInfo is refused.
		if (stopped) {
			throw (new Exception("out of services.(in stopping)"));
		}
		if (method.equals("getAOMServers")) {
			return na.getAOMServers(para);
		} else if (method.equals("getAOMAgents")) {
			return na.getAOMAgents(para);
		} else if (method.equals("addAOMServer")) {
			na.addAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("removeAOMServer")) {
			na.removeAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("updateAOMServer")) {
			na.updateAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("getExtendServerProperty")) {
			return AOMServerControl.getAOMExtendServerProperty((AOMServerProperty)para[0]);
		} else if (method.equals("startAOMServer")) {
			// The second parameter is optional: {sp} or {sp, null} gives false, and {sp,
			// Boolean.TRUE} gives true.
			boolean only = (para.length > 1 && para[1] != null) ? ((Boolean)para[1]).booleanValue() : false;
			if (na.startAOMServer((AOMServerProperty)para[0], only) != 0) {
				throw (new Exception("can not start " + ((AOMServerProperty)para[0]).getServerName()));
			}
		} else if (method.equals("stopAOMServer")) {
			if (na.stopAOMServer((AOMServerProperty)para[0]) != 0) {
				throw (new Exception("can not stop " + ((AOMServerProperty)para[0]).getServerName()));
			}
		} else if (method.equals("killAOMServer")) {
			// Kill bypasses the agent and acts on the server's process through AOMServerControl,
			// so it works from the server table alone.
			if (AOMServerControl.killAOMServer((AOMServerProperty)para[0]) != 0) {
				throw (new Exception("can not kill " + ((AOMServerProperty)para[0]).getServerName()));
			}
		} else if (method.equals("getAOMServerAddress")) {
			return na.getAOMServerAddress(para);
		} else if (method.equals("setAOMServerAddress")) {
			return na.setAOMServerAddress(para);
		} else if (method.equals("getInfo")) {
			return getInfo();
		} else if (method.equals("gc")) {
			return na.gc();
		} else if (method.equals("getMAInfo")) {
			return na.getMAInfo();
		} else if (method.equals("magc")) {
			return na.runMAGC();
		} else if (method.equals("na_move")) {
			na.moveToStandby();
		} else if (method.equals("ma_move")) {
			na.moveToStandby_MA();
		} else if (method.equals("stop")) {
			na.exit(0);
		} else if (method.equals("stopL")) {
			na.stopL();
		} else if (method.equals("shutdown")) {
			na.shutdown();
		} else {
			// out of service.
			throw (new Exception("out of services.[" + method + "]"));
		}
		// Branches that only act fall through to here and answer null.
		return null;
	}

	public void
	recv(Object msg) { }

	public void
	cleanup()
	{
		synchronized (channels) {
			// Removing a channel that stopService has already taken from the list has no effect.
			channels.removeElement(this);
		}
	}

	/**
	 * Also used by the N_INFO channel, so both ports give the same numbered report.
	 */
	static String
	getInfo()
	{
		AOMNormalAgent na = ProtectAOMAgentMain.na;
		String CR = System.getProperty("line.separator");
		String InfoStr = "";
		InfoStr += "[01]OS: name " + System.getProperty("os.name") +
			" arch "   + System.getProperty("os.arch") +
			" version " + System.getProperty("os.version") + CR;
		InfoStr += "[02]JAVA VENDOR:" + System.getProperty("java.vendor") + CR;
		InfoStr += "[03]JAVA HOME:"   + System.getProperty("java.home")   + CR;
		InfoStr += "[04]CLASSPATH:"   + System.getProperty("java.class.path") + CR;
		InfoStr += "[05]USER NAME:"   + System.getProperty("user.name")    + CR;
		InfoStr += "[06]USER HOME:"   + System.getProperty("user.home")    + CR;
		InfoStr += "[07]USER DIR:"    + System.getProperty("user.dir")     + CR;
		InfoStr += "[08]JDK:" + System.getProperty("java.version")         + CR;
		InfoStr += "    AOM:" + AOM.Version                                + CR;
		long t = Runtime.getRuntime().totalMemory();
		// Used memory is total minus free, for example total 64000000 and free 24000000 gives used
		// 40000000.
		long f = t - Runtime.getRuntime().freeMemory();
		InfoStr += "[09]MEMORY:total " + t + " used " + f + CR;
		InfoStr += "[10]Status:" + na.getStatus() + CR;
		InfoStr += "[11]Mirror Info:" + na.getMirrorInfo() + CR;
		InfoStr += "[12]ClusterType:" + na.getClusterType() + CR;
		InfoStr += " ------ Threads --------" + CR;
		Thread[] thds = new Thread[ProtectAOMAgentMain.MainThreadGroup.activeCount()];
		// activeCount is only an estimate, and enumerate copies at most thds.length threads and
		// returns how many it copied, so the loop uses sz.
		int sz = ProtectAOMAgentMain.MainThreadGroup.enumerate(thds);
		for (int i = 0; i < sz; i++) {
			InfoStr += thds[i].toString() + CR;
			InfoStr += "ClassName[" + thds[i].getClass().getName() + "]" + CR;
		}
		return InfoStr;
	}
}
