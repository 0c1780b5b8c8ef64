/*
 * Keeps this agent's AOM servers in a static table keyed by server name, where add, remove, update
 * and lookup are synchronized on the class. Start, stop and kill look up the server's
 * AOMServerObject and return its code, or -1 when the name is unknown. loadDefines reads
 * serialized definitions from a directory. startAutoServers walks the server types from master to
 * plain, and stopAllAOMServer walks them in the reverse order. stopAllAOMServer and
 * killAllAOMServer set inStop, after which startAOMServer always returns -1.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The AOM servers of a normal agent: their definitions (files <domain>.<name> in the define
 * directory) and their processes.
 */
final class AOMServerControl {

	/**
	 * The key is the AOMServerObject's toString, which is its server name, so lookups by
	 * getServerName find what add stored.
	 */
	private static Hashtable servers = new Hashtable();
	/**
	 * Only ever set to true here, so after a stop-all or kill-all this agent starts no more
	 * servers.
	 */
	private static boolean inStop = false;

	/** how long stopAllAOMServer waits for each level of servers (ms) */
	private static final int STOP_WAIT = 60000;

	private AOMServerControl() {
	}

	/**
	 * Reads every definition file of dir; an unreadable one gives a null entry.
	 */
	static AOMExtendServerProperty[] loadDefines(String dir) {
		// File.list gives null when dir is missing or is not a directory; that case yields an
		// empty array.
		String[] l = new File(dir).list();
		if (l == null) {
			return new AOMExtendServerProperty[0];
		}
		Vector v = new Vector();
		for (int i = 0; i < l.length; i++) {
			File f = new File(dir, l[i]);
			// Subdirectories and other non-file entries are skipped.
			if (!f.isFile()) {
				continue;
			}
			AOMExtendServerProperty exp = null;
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(f));
				exp = (AOMExtendServerProperty)ois.readObject();
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOM server define file " + f + " read error.");
				exp = null;
			} finally {
				if (ois != null) {
					try { ois.close(); } catch (Exception e) {}
				}
			}
			// A file that fails to read still adds a null entry, so the result has one slot per
			// regular file and callers must skip nulls.
			v.addElement(exp);
		}
		AOMExtendServerProperty[] x = new AOMExtendServerProperty[v.size()];
		v.copyInto(x);
		return x;
	}

	static synchronized void add(AOMExtendServerProperty exp) {
		AOMServerObject so = new AOMServerObject(exp);
		// A second definition with the same name replaces the first object, and with it the first
		// object's monitor reference.
		servers.put(so.toString(), so);
	}

	static synchronized void remove(AOMServerProperty sp) {
		servers.remove(sp.getServerName());
	}

	static synchronized void update(AOMServerProperty sp) {
		AOMServerObject so = get(sp);
		// Unknown names and properties without an extended part are ignored.
		if (so != null && sp.getExtendServerProperty() != null) {
			so.setAOMExtendServerProperty(sp.getExtendServerProperty());
		}
	}

	private static synchronized AOMServerObject get(AOMServerProperty sp) {
		return (AOMServerObject)servers.get(sp.getServerName());
	}

	private static synchronized AOMServerObject[] list() {
		// The array is a snapshot taken under the lock; callers loop over it without holding the
		// lock, so servers added later are not included.
		AOMServerObject[] x = new AOMServerObject[servers.size()];
		int i = 0;
		for (Enumeration e = servers.elements(); e.hasMoreElements();) {
			x[i++] = (AOMServerObject)e.nextElement();
		}
		return x;
	}

	/** the servers of this agent, as their properties */
	static AOMServerProperty[] getAOMServerProperties() {
		AOMServerObject[] so = list();
		AOMServerProperty[] x = new AOMServerProperty[so.length];
		for (int i = 0; i < so.length; i++) {
			x[i] = so[i].getAOMServerProperty();
		}
		return x;
	}

	static AOMExtendServerProperty getAOMExtendServerProperty(AOMServerProperty sp) throws AOMPropertyException {
		AOMServerObject so = get(sp);
		if (so == null) {
			throw new AOMPropertyException("not found " + sp.getServerName() + ".");
		}
		return so.getAOMExtendServerProperty();
	}

	/** true while the process of the server runs */
	static boolean check(AOMServerProperty sp) {
		AOMServerObject so = get(sp);
		return so != null && so.isRunning();
	}

	static boolean isInStop() {
		return inStop;
	}

	/**
	 * One agent serves one domain (plus the master domain): a definition of another domain is
	 * refused.
	 */
	static void checkDomainName(AOMExtendServerProperty exp) throws AOMPropertyException {
		String dn = exp.getAOMProperty("AOMDomainName").getStringValue();
		// A master-domain definition is always accepted; any other domain must equal the domain of
		// each non-master server. For example, with servers in dom1 and the master domain, dom1
		// passes and dom2 is refused.
		if (AOM.AOM_MASTER_DOMAIN_NAME.equals(dn)) {
			return;
		}
		AOMServerObject[] so = list();
		for (int i = 0; i < so.length; i++) {
			String x = so[i].getAOMServerProperty().getDomainName();
			if (!AOM.AOM_MASTER_DOMAIN_NAME.equals(x) && !x.equals(dn)) {
				throw new AOMPropertyException("domain " + x + " is defined already.");
			}
		}
	}

	static int startAOMServer(AOMServerProperty sp, boolean onlyContainer) {
		// Refused once a stop-all or kill-all has begun.
		if (inStop) {
			return -1;
		}
		AOMServerObject so = get(sp);
		if (so == null) {
			return -1;
		}
		return so.start(onlyContainer);
	}

	static int stopAOMServer(AOMServerProperty sp, String f) {
		AOMServerObject so = get(sp);
		if (so == null) {
			return -1;
		}
		return so.stop(f);
	}

	static int killAOMServer(AOMServerProperty sp) {
		AOMServerObject so = get(sp);
		if (so == null) {
			return -1;
		}
		return so.kill();
	}

	/** the server process tells where it listens */
	static void offInStart(AOMServerProperty sp, AOMInetAddress addr) {
		AOMServerObject so = get(sp);
		if (so != null) {
			so.setAddress(addr);
		}
	}

	/**
	 * Starts the servers with AutoFlag, the master AOM first, then the domain AOM, then the others.
	 */
	static void startAutoServers(boolean onlyContainer) {
		int[] order = {AOMServerProperty.MASTER_AOM_SERVER, AOMServerProperty.DOMAIN_AOM_SERVER,
			AOMServerProperty.NORMAL_AOM_SERVER};
		AOMServerObject[] so = list();
		for (int k = 0; k < order.length; k++) {
			for (int i = 0; i < so.length; i++) {
				if (so[i].getAOMServerProperty().getServerType() == order[k] && so[i].isAutoStart()) {
					AOM.trace(AOM.INFO, null, "auto start " + so[i] + ".");
					// After a successful start, it waits up to STOP_WAIT (60 s) for the server to
					// report an address before the next one starts; a failed start does not wait.
					if (so[i].start(onlyContainer) == 0) {
						waitActive(so[i], STOP_WAIT);
					}
				}
			}
		}
	}

	private static void waitActive(AOMServerObject so, int ms) {
		long end = System.currentTimeMillis() + ms;
		// The loop ends when the process dies, when offInStart has set an address, or at the
		// deadline, polling every 500 ms.
		while (so.isRunning() && so.getAOMServerProperty().getAOMServerAddress() == null
				&& System.currentTimeMillis() < end) {
			try { Thread.sleep(500); } catch (Exception e) {}
		}
	}

	/**
	 * Stops every running server (plain servers first, the master AOM last) and waits for them.
	 */
	static void stopAllAOMServer() {
		// Set before any stop, so starts that arrive during the shutdown are refused.
		inStop = true;
		int[] order = {AOMServerProperty.NORMAL_AOM_SERVER, AOMServerProperty.DOMAIN_AOM_SERVER,
			AOMServerProperty.MASTER_AOM_SERVER};
		AOMServerObject[] so = list();
		for (int k = 0; k < order.length; k++) {
			for (int i = 0; i < so.length; i++) {
				if (so[i].getAOMServerProperty().getServerType() == order[k]) {
					so[i].stop("normal");
				}
			}
			// One deadline is shared by all servers of a level, so a level waits at most 60 s in
			// total, not 60 s per server.
			long end = System.currentTimeMillis() + STOP_WAIT;
			for (int i = 0; i < so.length; i++) {
				if (so[i].getAOMServerProperty().getServerType() != order[k]) {
					continue;
				}
				while (so[i].isRunning() && System.currentTimeMillis() < end) {
					try { Thread.sleep(500); } catch (Exception e) {}
				}
				// A server still running at the deadline is killed before the next level is
				// stopped.
				if (so[i].isRunning()) {
					AOM.trace(AOM.WARNING, null, so[i] + " did not stop, killed.");
					so[i].kill();
				}
			}
		}
	}

	static void killAllAOMServer() {
		inStop = true;
		AOMServerObject[] so = list();
		// Servers that are not running return -1 from kill, and that result is ignored.
		for (int i = 0; i < so.length; i++) {
			so[i].kill();
		}
	}
}
