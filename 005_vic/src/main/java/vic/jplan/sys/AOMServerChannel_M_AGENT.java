/*
 * Routes remote management calls by method name to the agent object in ProtectAOMAgentMain.ma and
 * returns its result, or null for calls that return nothing. It also builds a host and JVM status
 * report and serves a daily trace log page by page. The log reader is state kept on this channel.
 * tlist opens the log for a date and positions it, later tnext calls continue from that point, and
 * cleanup closes it. incoming stores the caller's address, which WriteLog puts in front of each
 * message. Unknown method names throw.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

final class
AOMServerChannel_M_AGENT extends AOMServerChannel {

	/**
	 * Reader left open between calls so tnext can carry on where tlist or the previous tnext
	 * stopped; each tlist replaces it and cleanup closes it.
	 */
	private BufferedReader tfile = null;
	/**
	 * Caller address set by incoming; it stays null until incoming has run.
	 */
	private String IPAddr = null;

	public
	AOMServerChannel_M_AGENT() { }

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		// Each branch casts parameters to fixed types by position, so a request with the wrong
		// types or too few parameters fails with ClassCastException or
		// ArrayIndexOutOfBoundsException.
		Object[] para = req.getParameters();
		// Server Mgmt Service
		if (method.equals("addAOMServer")) {
			ProtectAOMAgentMain.ma.addAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("getInfo")) {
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
			// Used memory is total minus free: a 64 MB heap with 40 MB free reports 24 MB used.
			long f = t - Runtime.getRuntime().freeMemory();
			InfoStr += "[09]MEMORY:total " + t + " used " + f + CR;
			InfoStr += "[10]Status:" + ProtectAOMAgentMain.ma.getStatus() + CR;
			InfoStr += "[11]Mirror Info:" + ProtectAOMAgentMain.ma.getMirrorInfo() + CR;
			InfoStr += " ------ Threads --------" + CR;
			// activeCount is only an estimate, so the loop uses sz, the number enumerate actually
			// stored, not the array length.
			Thread[] thds = new Thread[ProtectAOMAgentMain.MainThreadGroup.activeCount()];
			int sz = ProtectAOMAgentMain.MainThreadGroup.enumerate(thds);
			for(int i = 0; i < sz; i++) {
				InfoStr += thds[i].toString() + CR;
				InfoStr += "ClassName[" + thds[i].getClass().getName() +
					"]" + CR;
			}
			return (Object)InfoStr;
		} else if (method.equals("canRemoveAOMServer")) {
			ProtectAOMAgentMain.ma.canRemoveAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("removeAOMServer")) {
			ProtectAOMAgentMain.ma.removeAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("canRemoveAOMServers")) {
			ProtectAOMAgentMain.ma.canRemoveAOMServers((AOMServerProperty[])para[0]);
		} else if (method.equals("removeAOMServers")) {
			ProtectAOMAgentMain.ma.removeAOMServers((AOMServerProperty[])para[0]);
		} else if (method.equals("updateAOMServer")) {
			ProtectAOMAgentMain.ma.updateAOMServer((AOMServerProperty)para[0]);
		} else if (method.equals("getAOMServerAddress")) {
			return ((Object)ProtectAOMAgentMain.ma.getAOMInetAddress((AOMServerProperty)para[0]));
		} else if (method.equals("setAOMServerAddress")) {
			ProtectAOMAgentMain.ma.setAOMInetAddress((AOMServerProperty)para[0], (AOMInetAddress)para[1]);
		} else if (method.equals("getAOMServers")) {
			return ((Object)ProtectAOMAgentMain.ma.get());
		} else if (method.equals("regAOMAgent")) {
			ProtectAOMAgentMain.ma.regAOMAgent((AOMAgentProperty)para[0],
							(AOMAgentProperty)para[1],
							(AOMServerProperty[])para[2]);
		} else if (method.equals("delAOMAgent")) {
			ProtectAOMAgentMain.ma.delAOMAgent((AOMAgentProperty)para[0],
							(AOMServerProperty[])para[1]);
		} else if (method.equals("delAOMAgent_NA")) {
			ProtectAOMAgentMain.ma.delAOMAgent_NA((AOMAgentProperty)para[0]);
		} else if (method.equals("addAOMAgent")) {
			return (Object)ProtectAOMAgentMain.ma.addAOMAgent((AOMAgentProperty)para[0]);
		} else if (method.equals("setAOMMirrorAgentMode")) {
			ProtectAOMAgentMain.ma.setAOMMirrorAgentMode((AOMAgentProperty)para[0],((Integer)para[1]).intValue());
		} else if (method.equals("setAOMAgentMode")) {
			ProtectAOMAgentMain.ma.setAOMAgentMode((AOMAgentProperty)para[0],((Integer)para[1]).intValue());
		} else if (method.equals("removeAOMAgent")) {
			ProtectAOMAgentMain.ma.removeAOMAgent((AOMAgentProperty)para[0]);
		} else if (method.equals("moveAOMAgent")) {
			ProtectAOMAgentMain.ma.moveAOMAgent((AOMAgentProperty)para[0]);
		} else if (method.equals("getAOMAgents")) {
			return ProtectAOMAgentMain.ma.getAOMAgents();
		} else if (method.equals("getAOMAgent")) {
			return ProtectAOMAgentMain.ma.getAOMAgent((AOMAgentProperty)para[0]);
		} else if (method.equals("resetAOMServers")) {
			ProtectAOMAgentMain.ma.resetAOMServers((AOMAgentProperty)para[0],
				(AOMServerProperty[])para[1]);
		} else if (method.equals("setClusterConnector")) {
			ProtectAOMAgentMain.ma.setClusterConnector(
				(AOMAgentProperty)para[0],
				(AOMAgentProperty)para[1]);
		} else if (method.equals("resetClusterConnector")) {
			ProtectAOMAgentMain.ma.resetClusterConnector(
				(AOMInetAddress)para[0],
				(AOMInetAddress)para[1]);
		} else if (method.equals("HealthCheck")) {
			// nothing to do, the call itself is the check
		} else if (method.equals("WriteLog")) {
			// Logged at FATAL with the caller's address prefixed, so entries show which peer sent
			// them.
			AOM.trace(AOM.FATAL, null, IPAddr + ":" + (String)para[0]);
		} else if (method.equals("gc")) {
			return ProtectAOMAgentMain.ma.gc();
		} else if (method.equals("stop")) {
			ProtectAOMAgentMain.ma.stop();
		} else if (method.equals("shutdownNA")) {
			ProtectAOMAgentMain.ma.shutdownNA((AOMAgentProperty)para[0]);
		} else if (method.equals("ma_move")) {
			ProtectAOMAgentMain.ma.moveToStandby();
		} else if (method.equals("tlist")) {
			return tlist((AOMTraceRequest)para[0]);
		} else if (method.equals("tnext")) {
			// Reads the next page from the reader that tlist left open.
			return tnext(null);
		} else {
			// out of service.
			throw (new Exception("out of services.[" + method + "]"));
		}
		return null;
	}

	public void
	recv(Object msg) { }

	public void
	cleanup()
	{
		// Close errors are ignored and the field is cleared so a later cleanup or tlist does not
		// close it again.
		if (tfile != null) {
			try {
				tfile.close();
			} catch (Exception e) {
			}
			tfile = null;
		}
	}

	public void
	incoming(InetAddress addr)
	{
		IPAddr = addr.getHostAddress();
	}

	/**
	 * Opens AOM.<yyyy-MM-dd>.log in the working directory for the request's date and positions it
	 * by getPos. "first" returns the first page, and "last" reads to end of file and returns an
	 * empty array. Any other value skips to the first line stamped later than the request's time
	 * of day and returns a page starting with that line. A missing file ends with the exception
	 * FileInputStream throws.
	 */
	private String[]
	tlist(AOMTraceRequest req) throws Exception
	{
		if (tfile != null) {
			try {
				tfile.close();
			} catch (Exception e) {
			}
			tfile = null;
		}
		Date date = req.getDate();
		String dsuffix = null;
		if (date == null) {
			throw (new Exception("file not found"));
		}
		java.text.SimpleDateFormat sdf;
		sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// Both the file-name date and the time below are formatted in DateTimeObject's default
		// zone, not the JVM default.
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		dsuffix = sdf.format(date);
		File f = new File(".", "AOM." + dsuffix + ".log");
		tfile = new BufferedReader(
			new InputStreamReader(
				new FileInputStream(f)));

		if (req.getPos().equals("first")) {
			return tnext(null);
		}
		if (req.getPos().equals("last")) {
			String line = null;
			while (true) {
				line = tfile.readLine();
				if (line == null) {
					break;
				}
			}
			return (new String[0]);
		}
		java.text.SimpleDateFormat sdf1;
		sdf1 = new java.text.SimpleDateFormat("HH:mm:ss");
		sdf1.setTimeZone(DateTimeObject.getDefaultTimeZone());
		String time = sdf1.format(date);
		String line = null;
		// skip to the first line stamped later than the requested time
		while (true) {
			line = tfile.readLine();
			if (line == null) {
				return (new String[0]);
			}
			// Only lines of at least nine characters can carry a stamp, which also keeps
			// checkTime's charAt(7) in range. The nine-character prefix includes the character
			// after the stamp, so a line "10:15:30 x" compared with "10:15:30" sorts after it
			// because of the extra character, and a line stamped at exactly the requested second
			// counts as later.
			if (line.length() > 8) {
				if (this.checkTime(line.substring(0, 9), time) == true) {
					// The matched line opens the page, so this page can hold up to 21 lines.
					return tnext(line);
				}
			}
		}
	}

	/**
	 * Collects up to 20 further lines after the optional first one. A read error ends the page
	 * quietly with what was gathered so far. It returns null rather than an empty array when
	 * nothing was collected, which tells the caller the log is exhausted.
	 */
	private String[]
	tnext(String first) throws Exception
	{
		Vector wk = new Vector();
		if (first != null) {
			wk.addElement(first);
		}
		String[] x;
		String line = null;
		try {
			for (int i = 0; i < 20; i++) {
				line = tfile.readLine();
				if (line == null) {
					break;
				} else {
					wk.addElement(line);
				}
			}
		} catch (Exception e) {
		}
		if (wk.size() == 0) {
			return null;
		}
		x = new String[wk.size()];
		wk.copyInto(x);
		wk.removeAllElements();
		wk = null;
		return x;
	}

	/**
	 * Returns true only when the first eight characters of x look like HH:mm:ss (hour tens 0-2,
	 * minute and second tens 0-5, other positions digits) and x sorts strictly after y. A string
	 * comparison works because both stamps are fixed-width and zero-padded.
	 */
	private boolean
	checkTime(String x, String y)
	{
		if ((x.charAt(2) != ':') || (x.charAt(5) != ':')) {
			return false;
		}
		if (
		  (x.charAt(0) < '0') || (x.charAt(0) > '2') ||
		  (x.charAt(1) < '0') || (x.charAt(1) > '9') ||
		  (x.charAt(3) < '0') || (x.charAt(3) > '5') ||
		  (x.charAt(4) < '0') || (x.charAt(4) > '9') ||
		  (x.charAt(6) < '0') || (x.charAt(6) > '5') ||
		  (x.charAt(7) < '0') || (x.charAt(7) > '9')) {
			return false;
		} 
		if (x.compareTo(y) > 0) { return true; }
		else {
			return false;
		}
	}
}
