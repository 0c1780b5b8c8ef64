/*
 * Answers the requests a container gets on its debug and control channel. service picks the work
 * by the method name and handles AO, mail folder, reload and stop requests itself; every other
 * method goes to the held DBGS channel object, which also does the cleanup. select and one turn an
 * AOMAOInfo into the container's AOs, and listAO turns those AOs back into AOMAOInfo answers.
 */
package vic.jplan.sys;

import java.util.Vector;

/**
 * The debug and control port of a container (DBGC): its AOs (list, start, stop, destroy,
 * properties), its mail folders and its stop. The AOM server passes the requests of its own
 * clients on through this channel too. Information, trace mask and trace file requests are
 * answered as the server's debug port answers them.
 */
final class
AOMServerChannel_DBGC extends AOMServerChannel {

	/**
	 * Handles the requests that fall through service, and does this channel's cleanup.
	 */
	private AOMServerChannel_DBGS common = new AOMServerChannel_DBGS();

	public
	AOMServerChannel_DBGC() { }

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		if (method.equals("getVersion")) {
			return "AOM Container:" + AOM.DomainName + "." + AOM.AOMName + "." + AOM.Vm;
		} else if (method.equals("listAO")) {
			return listAO(select((AOMAOInfo)para[0]));
		} else if (method.equals("listAORuntime")) {
			return AOMContainer.listAORuntime();
		} else if (method.equals("startAO")) {
			AOMContainerAO[] a = select((AOMAOInfo)para[0]);
			for (int i = 0; i < a.length; i++) {
				// Only AOs not in state ACTIVE are started; the answer lists the whole selection,
				// read after the start calls.
				if (!"ACTIVE".equals(a[i].getState())) {
					AOMContainer.aoc.startAO(a[i].aop.getProperty("AOName"));
				}
			}
			return listAO(a);
		} else if (method.equals("stopAO")) {
			AOMContainerAO[] a = select((AOMAOInfo)para[0]);
			for (int i = 0; i < a.length; i++) {
				if ("ACTIVE".equals(a[i].getState())) {
					// Only ACTIVE AOs get stopAO(true), while destroyAO below calls stopAO() on
					// every selected AO, whatever its state.
					a[i].stopAO(true);
				}
			}
			return listAO(a);
		} else if (method.equals("destroyAO")) {
			AOMContainerAO[] a = select((AOMAOInfo)para[0]);
			for (int i = 0; i < a.length; i++) {
				a[i].stopAO();
			}
			return listAO(a);
		} else if (method.equals("getAOProperty")) {
			AOMContainerAO a = one((AOMAOInfo)para[0]);
			// Null properties mean the AO is not active, and the request fails with an
			// AOMPropertyException.
			if (a.getAOProperties() == null) {
				throw new AOMPropertyException("AO is not active.");
			}
			return a.getAOProperties();
		} else if (method.equals("setAOProperty")) {
			one((AOMAOInfo)para[0]).setAOProperties((AOProperties)para[1]);
			return null;
		} else if (method.equals("reload")) {
			AOMContainer.reload();
			return null;
		} else if (method.equals("listMailFolder")) {
			String CR = System.getProperty("line.separator");
			String s = "";
			AOProperty[] aps = AOMContainer.aomp.getAOProperties(AOM.Vm);
			// Lists, in the order of the AO definitions of this VM, only the AOs that have a
			// folder, one line each, e.g. "A (2)" for AO A with two mails waiting.
			for (int i = 0; aps != null && i < aps.length; i++) {
				AOMMailFolder f = AOMContainer.mc.getFolder(aps[i].getProperty("AOName"));
				if (f != null) {
					s += f.getName() + " (" + f.size() + ")" + CR;
				}
			}
			return s;
		} else if (method.equals("listMail")) {
			AOMMailFolder f = AOMContainer.mc.getFolder(((AOMAOInfo)para[0]).getAOName());
			if (f == null) {
				throw new AOMPropertyException("mail folder " + ((AOMAOInfo)para[0]).getAOName() + " not found.");
			}
			return f.list();
		} else if (method.equals("stop")) {
			// The stop type only goes into the trace; a request without parameters counts as
			// "normal".
			String type = (para != null && para.length > 0) ? (String)para[0] : "normal";
			AOM.trace(AOM.INFO, null, "stop container (" + type + ").");
			// service returns null at once, and exit_1(0) runs on its own thread 300 ms later.
			new Thread("AOMContainerStop") {
				public void run() {
					try { Thread.sleep(300); } catch (Exception e) {}
					AOMContainer.exit_1(0);
				}
			}.start();
			return null;
		}
		// information, trace mask, threads, gc and trace files
		return common.service(req);
	}

	/** the AOs an AOMAOInfo means: all, a group or one AO */
	private AOMContainerAO[] select(AOMAOInfo info)
	{
		Vector v = new Vector();
		AOProperty[] aps = AOMContainer.aomp.getAOProperties(AOM.Vm);
		for (int i = 0; aps != null && i < aps.length; i++) {
			String n = aps[i].getProperty("AOName");
			String g = aps[i].getProperty("AOGroup");
			// A non-empty AO name selects only that AO; otherwise a non-empty group selects its
			// members; with both empty every AO is selected. Names without an AOMContainerAO are
			// skipped.
			if (info.getAOName().length() != 0) {
				if (!info.getAOName().equals(n)) continue;
			} else if (info.getAOGroup().length() != 0) {
				if (!info.getAOGroup().equals(g)) continue;
			}
			AOMContainerAO a = AOMContainer.aoc.getAO(n);
			if (a != null) {
				v.addElement(a);
			}
		}
		AOMContainerAO[] x = new AOMContainerAO[v.size()];
		v.copyInto(x);
		return x;
	}

	private AOMContainerAO one(AOMAOInfo info) throws AOMPropertyException
	{
		// Looks the AO up by name alone; the group of info is not used.
		AOMContainerAO a = AOMContainer.aoc.getAO(info.getAOName());
		if (a == null) {
			throw new AOMPropertyException("AO " + info.getAOName() + " not found.");
		}
		return a;
	}

	private AOMAOInfo[] listAO(AOMContainerAO[] a)
	{
		AOMAOInfo[] x = new AOMAOInfo[a.length];
		for (int i = 0; i < a.length; i++) {
			x[i] = a[i].getAOInfo();
		}
		return x;
	}

	public void
	recv(Object msg) { }

	public void
	cleanup()
	{
		common.cleanup();
	}
}
