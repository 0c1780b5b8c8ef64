/*
 * Runs one master agent process that keeps a registry of node agents and a
 * MasterAOM/DomainAOM/NormalAOM server hierarchy, and pairs with a mirror master agent. The
 * constructor reads AGENT.def, and begin must be called next. begin listens for the mirror,
 * connects to it, and while in standby polls it until the link drops. It then switches to service
 * mode, loads the serialized registries and opens the agent port. After that, every synchronized
 * registry change is written to disk through save or saveAgent, and because sync is then true each
 * write also pushes the changed object to the mirror over ch.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

final class AOMMasterAgent {
	/**
	 * Fallbacks used when a key in AGENT.def or mirror.prop is present but not an integer; the
	 * timer values are milliseconds, defaultFHD is a count of days.
	 */
	public final static int defaultHCT = 30000;
	public final static int defaultHCTO = 180000;
	public final static int defaultFHD= 5;
	public final static int defaultOTO = 180000;
	public final static int defaultPTO = 30000;

	/**
	 * Top of the server hierarchy; null until a MasterAOM is added, registered or loaded, and set
	 * back to null when the MasterAOM is removed, so most server operations throw
	 * AOMPropertyException while it is null.
	 */
	public AOMRootProperty root = null;

	/**
	 * Each registry file is first written under this name plus ".wk" and then renamed, and load
	 * falls back to the ".wk" copy when the main file cannot be read.
	 */
	private String ServerFileName = "ServerInfo.ser";
	private String AgentFileName = "AgentInfo.ser";
	/**
	 * Stored AOMAgentProperty entries; stays null until loadAgent runs in begin or fileSync
	 * replaces it, and every lookup helper below needs it non-null.
	 */
	private Vector AgentList = null;
	/**
	 * mirror_ip is the remote address from AGENT.def, mirror_addr becomes "ip:port" in begin, and
	 * mirror_net is the local address the channel to the mirror is opened from.
	 */
	private String mirror_ip = null;
	private String mirror_addr = null;
	private String mirror_net = null;
	private Properties agprop = new Properties();
	/**
	 * Channel to the mirror: open while begin waits in standby, closed on entering service mode,
	 * and reopened on demand by the private syncToMirror.
	 */
	private AOMChannel ch = null;
	/**
	 * Set to true only after begin reaches service mode; from then on save and saveAgent also call
	 * the private syncToMirror.
	 */
	private boolean sync = false;
	/**
	 * Address the mirror reports through getPingAddress; pingMirror needs it, and it stays null
	 * until the first standby poll succeeds.
	 */
	private AOMInetAddress pingAddr = null;
	/**
	 * Millisecond values; the AGENT.def keys give seconds and are multiplied by 1000, while
	 * openTimeout keeps its initial value.
	 */
	private int healthCheckTimer = 30000;
	private int healthCheckTimeout = 180000;
	private int FileHoldDays = 5;
	private int openTimeout = 180000;

	private String MirrorInfo = null;
	private String MirrorStatus = "";

	/**
	 * Text returned by getStatus: "PASSIVE", then possibly a "wait for mirror" message,
	 * "STANDBY_MODE", and finally "SERVICE_MODE".
	 */
	private String Status = "PASSIVE";
	private String StartTime = null;
	private int HealthCheckCount = 0;
	/**
	 * Set only by the public syncToMirror and cleared whenever pushing to the mirror fails, so
	 * after one failure later saves stop pushing until syncToMirror is called again.
	 */
	private boolean syncToMirrorFlag = false;
	private int pingTimeout = 30000;

	/**
	 * Baseline for the "Up:" delta that gc reports.
	 */
	private long UsedMemory;

	/**
	 * Reads AGENT.def from the working directory and exits the process with ERROR_EXIT_CODE if the
	 * file is missing, unreadable or lacks both mirror addresses.
	 */
	AOMMasterAgent() {
		AOMOSType.getOSType();
		File f = new File("AGENT.def");
		if (!f.exists()) {
			AOM.trace(AOM.FATAL, null, "not found AGENT.def property file.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		try {
			FileInputStream x = new FileInputStream(f);
			agprop.load(x);
			try { x.close(); } catch (Exception e) {}
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, null, "AGENT.def property file load error.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}

    // The _Remote and _Local keys take precedence, and the MirrorMasterAgent keys are read only
    // when those are missing. Both addresses are required, or the process exits with ERROR_EXIT_CODE.
    mirror_ip = agprop.getProperty("MirrorAgentIPAddress_Remote");
    mirror_net = agprop.getProperty("MirrorAgentIPAddress_Local");
    if (mirror_ip == null) {
		  mirror_ip = agprop.getProperty("MirrorMasterAgentIPAddress");
    }
    if (mirror_net == null) {
		  mirror_net = agprop.getProperty("MirrorMasterAgentNetwork");
    }
    if (mirror_ip == null || mirror_net == null) {
			AOM.trace(AOM.FATAL, null, "AGENT.def property file property error.");
			System.exit(AOM.ERROR_EXIT_CODE);
    }
    // Holds the bare address for now; begin appends the mirror port to it.
    mirror_addr = mirror_ip;

		MirrorInfo = "Local:" + mirror_net + " Remote:" + mirror_addr;
		// For example HealthCheckTimer=10 gives 10000 ms, a value such as "abc" gives defaultHCT,
		// and a missing key keeps the field's initial value.
		String Timer = agprop.getProperty("HealthCheckTimer");
		String Days = agprop.getProperty("FileHoldDays");
		if (Timer != null) {
			try {
				healthCheckTimer = Integer.parseInt(Timer) * 1000;
			} catch (Exception e) {
				healthCheckTimer = defaultHCT;
			}
		}

		String Timeout = agprop.getProperty("HealthCheckTimeout");
		if (Timeout != null) {
			try {
				healthCheckTimeout = Integer.parseInt(Timeout) * 1000;
			} catch (Exception e) {
				healthCheckTimeout = defaultHCTO;
			}
		}

		Timeout = agprop.getProperty("MirrorPingTimeout");
		if (Timeout != null) {
			try {
				pingTimeout = Integer.parseInt(Timeout) * 1000;
			} catch (Exception e) {
				pingTimeout = defaultPTO;
			}
		}

		if (Days != null) {
			try {
				// Days are used as given, without the 1000 scaling applied to the timers.
				FileHoldDays = Integer.parseInt(Days);
			} catch (Exception e) {
				FileHoldDays = defaultFHD;
			}
		}
		// Records the memory in use at start so the first gc call can report growth since
		// construction.
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();
		UsedMemory = total - free;
		AOM.trace(AOM.INFO, null, "TotalMemory:" +
			Long.toString(total) + " UsedMemory:" + Long.toString(UsedMemory));
	}

	/**
	 * Builds text like "Local:<net> Remote:<ip> Status:<status> HealthCheckCount:<n>", where the
	 * status and count come from setMirrorStatus and healthCheck.
	 */
	protected String getMirrorInfo() {
		return MirrorInfo + " Status:" + MirrorStatus 
			+ " HealthCheckCount:" + Integer.toString(HealthCheckCount);
	}

	/**
	 * Returns only after service mode is reached. In standby it blocks in the health-check loop
	 * for as long as the mirror link works, and fatal listener or registry errors exit the
	 * process.
	 */
	protected void begin() {
		AOM.trace(AOM.INFO, null, "start AOM master agent ......");
		SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy HH:mm:ss:SSS");
		formatter.setTimeZone(DateTimeObject.getDefaultTimeZone());
		StartTime = formatter.format(new Date());

		// The mirror connects back to this process on the mirror port through these two channel
		// types.
		String[] t = {"M_CHECK", "M_INFO"};
		try {
			new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_MIRROR_PORT, t);
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, e, "cluster connector listen error.");
			System.exit(AOM.ERROR_EXIT_CODE);
		}

		// -1 means connect once with no wait; a positive value comes only from a readable
		// mirror.prop.
		int waittime = -1;
		File f = new File("mirror.prop");
		if (f.exists()) {
			Properties mirp = new Properties();
			boolean err = false;
			try {
				FileInputStream x = new FileInputStream(f);
				mirp.load(x);
				try { x.close(); } catch (Exception e) {}
			} catch (Exception e) {
				err = true;
			}
			// The file is deleted after one read, even when loading it failed, so the wait applies
			// to a single start.
			f.delete();
			if (!err) {
				String Timer = mirp.getProperty("HealthCheckTimer");
				String Timeout = mirp.getProperty("HealthCheckTimeout");
				int hct = defaultHCT;
				int hcto = defaultHCTO;
				if (Timer != null) {
					try {
						hct = Integer.parseInt(Timer) * 1000;
					} catch (Exception e) {
						hct = defaultHCT;
					}
				}
				if (Timeout != null) {
					try {
						hcto = Integer.parseInt(Timeout) * 1000;
					} catch (Exception e) {
						hcto = defaultHCTO;
					}
				}
				// For example HealthCheckTimer=30 and HealthCheckTimeout=180 give 30000 + 180000 +
				// 3000 = 213000 ms before each connection attempt.
				waittime = hct + hcto + 3000;
			}
		}

		// An empty address in AGENT.def means no mirror, so ch stays null and the agent goes
		// straight to service mode.
		if (!mirror_addr.equals("")) {
			String mirror_ip_addr = mirror_addr;
			mirror_addr = mirror_addr + ":" + Integer.toString(AOM.AOM_MASTER_AGENT_MIRROR_PORT);
			// The local side of the channel uses mirror_net with port 0.
			String w_mirror_net = mirror_net + ":0";
			// With a wait time, this loop sleeps and retries until the channel opens and never
			// falls through to service mode on its own. Without a wait time, it makes one attempt
			// and on failure marks the mirror PASSIVE.
			while (true) {
				if (waittime > 0) {
			    Status = "wait for mirror in " + (waittime / 1000) + "s";
					AOM.trace(AOM.INFO, null, "Wait for mirror in " + waittime + " ms.");
					try {
						Thread.sleep(waittime);
					} catch (Exception e) {}
				}
				try {
					if (mirror_net.equals("")) {
						ch = new AOMChannel(new AOMInetAddress(mirror_addr), "M_CHECK", openTimeout);
					} else {
						ch = new AOMChannel(new AOMInetAddress(mirror_addr), 
							new AOMInetAddress(w_mirror_net), "M_CHECK", openTimeout);
					}
					ch.setSoTimeout(healthCheckTimeout);
					break;
				} catch (Exception e) {
					// ch can still be null here when the constructor threw, and that close failure
					// is swallowed.
					try { ch.close(); } catch (Exception e1) {}
					ch = null;
					if (waittime > 0) {
						AOM.trace(AOM.WARNING, null, "ATTENTION:Please start the mirror MA. (" + mirror_ip_addr + ")");
						AOM.trace(AOM.INFO, null, "waiting for mirror MA to sync definition files.");
						continue;
					} else {
						setMirrorStatus("PASSIVE", true);
						AOM.trace(AOM.WARNING, e, "can not create a M_CHECK channel to mirror and change to SERVICE_MODE.");
						break;
					}
				}
			}
		} else {
			AOM.trace(AOM.INFO, null, "Mirror MA not defined.");
		}
		// With no channel the mode is forced to service; otherwise AOMMasterAgentMode picks the
		// mode using the open channel and the AGENT.def properties.
		if (ch == null) {
			AOMMasterAgentMode.setMode(AOMMasterAgentMode.SERVICE_MODE);
		} else {
			AOMMasterAgentMode.getServiceMode(ch, agprop);
		}

		new AOMMAFileDelete(FileHoldDays);
		// The loop below runs until the link to the mirror fails.
		if (AOMMasterAgentMode.getMode() == AOMMasterAgentMode.STANDBY_MODE) {
			AOM.trace(AOM.INFO, null, "Run in STANDBY_MODE mode ......");
			Status = "STANDBY_MODE";
	    // Until the mirror's fileSyncRequset returns true, each round fetches the ping address and
	    // asks again; after that, each round only calls healthCheck with healthCheckTimeout.
	    Boolean syncF = new Boolean(false);
			while (true) {
				try {
					if (syncF.booleanValue()) {
						ch.call("healthCheck", null, healthCheckTimeout);
					} else {
						pingAddr = (AOMInetAddress)ch.call("getPingAddress", null);
						syncF = (Boolean)ch.call("fileSyncRequset", null);
					}
				} catch (Exception e) {
					try { ch.close(); } catch (Exception e1) {}
					ch = null;
			    // If the cluster link fails but the mirror still answers on its ping address, the
			    // process exits with ERROR_EXIT_CODE instead of taking over. Otherwise it switches to service
			    // mode.
			    if (pingAddr != null && pingMirror("cluster connector error.") == 0) {
						AOM.trace(AOM.FATAL, e, "cluster connector error.");
						System.exit(AOM.ERROR_EXIT_CODE);
			    }
					AOMMasterAgentMode.setMode(AOMMasterAgentMode.SERVICE_MODE);
					break;
				}
				try {
					// Rounds are spaced by healthCheckTimer, 30000 ms by default, and the timer
					// starts only after the previous call returns.
					Thread.sleep(healthCheckTimer);
				} catch (Exception e) {}
			}
		}

		// Reached both when the standby loop ends and when the mode was service from the start, so
		// the mode is set again in either case.
		AOMMasterAgentMode.setMode(AOMMasterAgentMode.SERVICE_MODE);
		AOM.trace(AOM.INFO, null, "Change to SERVICE_MODE mode ......");
		Status = "SERVICE_MODE";
		StartTime = formatter.format(new Date());
		formatter = null;
		// The channel is closed here; later pushes reopen it through the private syncToMirror.
		if (ch != null) {
			try { ch.close(); } catch (Exception e1) {}
			ch = null;
		}
		// The registries are read from disk only now, after leaving standby.
		load();

		String[] tt = {"M_AGENT"};
		// Set before the agent port opens, so every change made through that port is also pushed
		// to the mirror while syncToMirrorFlag is on.
		sync = true;
		try {
			new AOMSocketControl(null, AOM.AOM_MASTER_AGENT_PORT, tt);
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, e, "can not create M_AGENT AOMSocketControl.");
			System.exit(9);
		}
	}

	/**
	 * Returns 0 when pushing is switched off or the push succeeded, and -1 when no mirror is
	 * configured or the channel or call fails. With both arguments null it only makes sure the
	 * channel is open. An open failure marks the mirror PASSIVE and a failed fileSync marks it
	 * ERROR, and both drop the channel and clear the flag.
	 */
	private int syncToMirror(AOMRootProperty r, Vector aps) {
		if (!syncToMirrorFlag) {
			return 0;
		}
		if (mirror_addr.equals("")) {
			return -1;
		}
		if (ch == null) {
			String w_mirror_net = mirror_net + ":0";
			try {
				if (mirror_net.equals("")) {
					ch = new AOMChannel(new AOMInetAddress(mirror_addr), "M_CHECK", openTimeout);
				} else {
					ch = new AOMChannel(new AOMInetAddress(mirror_addr), 
						new AOMInetAddress(w_mirror_net), "M_CHECK", openTimeout);
				}
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "fileSync to mirror error.");
				syncToMirrorFlag = false;
				setMirrorStatus("PASSIVE", true);
				try { ch.close(); } catch (Exception e1) {}
				ch = null;
				return -1;
			}
		}
		if (r != null || aps != null) {
			try {
				Object[] para = new Object[2];
				para[0] = r;
				para[1] = aps;
				ch.call("fileSync", para, healthCheckTimeout);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "fileSync to mirror error.");
				setMirrorStatus("ERROR", true);
				syncToMirrorFlag = false;
				try { ch.close(); } catch (Exception e1) {}
				ch = null;
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Opens a short-lived M_AGENT channel to the mirror's ping address with pingTimeout and writes
	 * msg into the mirror's log. Returns 0 when that call succeeds, meaning the mirror still
	 * answers, and otherwise returns -1 and marks the mirror PASSIVE.
	 */
	private int pingMirror(String msg) {
		AOMChannel pch = null;
		try {
			pch = new AOMChannel(pingAddr, "M_AGENT", pingTimeout);
			Object[] para = new Object[1];
			para[0] = "Mirror MA: " + msg;
			pch.call("WriteLog", para);
		} catch (Exception e) {
			setMirrorStatus("PASSIVE", true);
			try { pch.close(); } catch (Exception e1) {}
			return -1;
		}
		try { pch.close(); } catch (Exception e) {}
		return 0;
	}

	/**
	 * Turns pushing on and drops any old channel so a fresh one is opened, then sends the current
	 * root and agent list together.
	 */
	public synchronized int syncToMirror() {
		syncToMirrorFlag = true;
		if (ch != null) {
			try { ch.close(); } catch (Exception e1) {}
			ch = null;
		}
		return syncToMirror(root, AgentList);
	}

	/**
	 * Replaces whichever of the two registries is non-null and writes it to disk; a null argument
	 * leaves that registry untouched.
	 */
	public synchronized void fileSync(AOMRootProperty r, Vector aps) {
		AOM.trace(AOM.INFO, null, "run fileSync ......");
		if (r != null) {
			root = r;
			save();
		}
		if (aps != null) {
			AgentList = aps;
			saveAgent();
		}
	}

	/**
	 * Rejects an agent that is already stored. When m is given, the stored mirror must exist, must
	 * not already have a mirror address and must not be running. The servers are sorted so that
	 * the MasterAOM is last and DomainAOMs precede it, and they are registered from the end, so
	 * parents go in before children.
	 */
	public synchronized void regAOMAgent(AOMAgentProperty agtp, AOMAgentProperty m, AOMServerProperty[] serp) 
		throws AOMPropertyException {
		AOMAgentProperty mirrorAP = null;
		if (findSelf(agtp) != -1) {
			throw new AOMPropertyException("the agent is exist.");
		}
		if (m != null) {
			if ((mirrorAP = findSelf_AP(m)) == null) {
				throw new AOMPropertyException("not found mirror agent.");
		  }
			if (mirrorAP.getMirrorLocal() != null) {
				throw new AOMPropertyException("mirror agent has been cluster mode.");
		  }
			if (mirrorAP.getMode() == AOMAgentProperty.SERVICE_MODE ||
					mirrorAP.getMode() == AOMAgentProperty.STANDBY_MODE) {
				throw new AOMPropertyException("mirror agent is in running mode.");
		  }
		}
		sortAOMServers(serp);
	  int pos = -1;
		for (int i = serp.length - 1; i > -1; i--) {
			try {
				// With mirrorAP set, an existing server owned by the mirror agent is accepted
				// silently instead of being rejected as a duplicate.
				regAOMServer(serp[i], mirrorAP);
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOMMasterAgent#regAOMServer() error.");
				pos = i;
				// Setting i to -1 ends the loop at the first failure.
				i = -1;
			}
		}
		// Rollback trace: after sorting to [N1, N2, D, M], if N2 at index 1 fails, the loop
		// unregisters indexes 2 and 3 (D and M), and N1 at index 0 was never tried.
		if (pos != -1) {
			for (int i = pos + 1; i < serp.length; i++) {
				try {
					unregAOMServer(serp[i]);
				} catch (Exception e) {}
			}
			throw new AOMPropertyException("can not add " +
				serp[pos].getServerName() + " AOMServer.");
		}
		AgentList.addElement(agtp);
		if (mirrorAP != null) {
			// The mirror receives agtp's remote address first and its local address second, the
			// reverse of agtp's own pair, so each side's remote matches the other's local as
			// findMirror expects.
			mirrorAP.setMirrorAgent(agtp.getMirrorRemote().getHostAddress(),
				agtp.getMirrorLocal().getHostAddress());
		}
		saveAgent();
		// The server file is written only when servers were given; the agent file is always
		// written.
		if (serp.length != 0) {
			save();
		}
	}

	/**
	 * An unknown agent is ignored. Errors while removing its servers are swallowed, and the agent
	 * is removed anyway.
	 */
	public synchronized void delAOMAgent(AOMAgentProperty agtp, AOMServerProperty[] serp)
		throws AOMPropertyException {
		AOMAgentProperty ap;
		if ((ap = findSelf_AP(agtp)) == null) {
			return;
		}
		try { removeAOMServers(serp); } catch (Exception e) {}
		AgentList.removeElement(ap);
		saveAgent();
	}

	/**
	 * Removes the agent together with its cluster mirror. Both must be idle, and every server of
	 * both is checked with canRemoveAOMServers before anything is removed, so a failed check
	 * throws while the registry is still unchanged.
	 */
	public synchronized void delAOMAgent_NA(AOMAgentProperty agtp) 
		throws AOMPropertyException {
		AOMAgentProperty ap0;
		if ((ap0 = findSelf_AP(agtp)) == null) {
			return;
		}
		AOMAgentProperty ap1 = findMirror(ap0);
		if (ap1 != null && 
			(ap1.getMode() == AOMAgentProperty.STANDBY_MODE ||
			 ap1.getMode() == AOMAgentProperty.SERVICE_MODE)) {
			throw new AOMPropertyException("mirror NA is in running mode");
		}
		if (ap0.getMode() == AOMAgentProperty.STANDBY_MODE ||
			  ap0.getMode() == AOMAgentProperty.SERVICE_MODE) {
			throw new AOMPropertyException("NA is in running mode");
		}
		AOMServerProperty[] serp = getAOMServers(ap0);
	  canRemoveAOMServers(serp);
		AOMServerProperty[] m_serp = null;
		if (ap1 != null) {
	    m_serp = getAOMServers(ap1);
	    canRemoveAOMServers(m_serp);
		}

		try { removeAOMServers(serp); } catch (Exception e) {}
		if (ap1 != null) {
			try { removeAOMServers(m_serp); } catch (Exception e) {}
		}

		AgentList.removeElement(ap0);
		if (ap1 != null) {
			AgentList.removeElement(ap1);
    }
		saveAgent();
	}

	/**
	 * Collects the servers whose owning agent equals ap; with no MasterAOM the result is an empty
	 * array.
	 */
	private AOMServerProperty[] getAOMServers(AOMAgentProperty ap) {
		if (root == null) {
			return new AOMServerProperty[0];
		}
		Vector WK = new Vector();
		AOMServerProperty[] sps = root.getAOMServerProperties();
		for (int i = 0; i < sps.length; i++) {
			if (ap.equals(sps[i].getAOMAgentProperty())) {
				WK.addElement(sps[i]);
			}
			sps[i] = null;
		}
		sps = new AOMServerProperty[WK.size()];
		WK.copyInto(sps);
		WK.removeAllElements();
		WK = null;
		return sps;
	}

	/**
	 * Re-attaches an already stored agent, choosing its mode from its mirror's mode; returns the
	 * stored instance, or null when the agent is not stored.
	 */
	public synchronized AOMAgentProperty addAOMAgent(AOMAgentProperty agtp)
		throws AOMPropertyException {
		AOMAgentProperty ap;
		if ((ap = findSelf_AP(agtp)) == null) {
			return null;
		}
		getServiceMode(ap);
		saveAgent();
		return ap;
	}

	/**
	 * Sets the mode of x's mirror only; nothing changes and nothing is saved when x is unknown or
	 * has no mirror.
	 */
	public synchronized void setAOMMirrorAgentMode(AOMAgentProperty x, Integer s) {
		AOMAgentProperty agtp = findSelf_AP(x);
		AOMAgentProperty ap = null;
		if ((ap = findMirror(agtp)) != null) {
			ap.setMode(s.intValue());
			saveAgent();
		}
	}

	/**
	 * x must match a stored agent, because the looked-up entry is used without a null check.
	 */
	public synchronized void setAOMAgentMode(AOMAgentProperty x, Integer s) {
		AOMAgentProperty agtp = findSelf_AP(x);
		agtp.setMode(s.intValue());
		saveAgent();
	}

	/**
	 * An agent without a mirror always serves. With a mirror, it goes to standby only when the
	 * mirror is already in SERVICE_MODE; for example, if the mirror is PASSIVE, ap gets
	 * SERVICE_MODE.
	 */
	private int getServiceMode(AOMAgentProperty ap) {
		AOMAgentProperty x = findMirror(ap);
		if (x == null) {
			ap.setMode(AOMAgentProperty.SERVICE_MODE);
			return AOMAgentProperty.SERVICE_MODE;
		}
		if (x.getMode() == AOMAgentProperty.SERVICE_MODE) {
			ap.setMode(AOMAgentProperty.STANDBY_MODE);
			return AOMAgentProperty.STANDBY_MODE;
		} else {
			ap.setMode(AOMAgentProperty.SERVICE_MODE);
			return AOMAgentProperty.SERVICE_MODE;
		}
	}

	/**
	 * Promotes ap, and demotes a mirror that is also serving to ERROR, so the pair does not end
	 * with two agents in service.
	 */
	private void changeToServiceMode(AOMAgentProperty ap) {
		ap.setMode(AOMAgentProperty.SERVICE_MODE);
		AOMAgentProperty x = findMirror(ap);
		if (x != null && x.getMode() == AOMAgentProperty.SERVICE_MODE) {
			x.setMode(AOMAgentProperty.ERROR);
		}
	}

	/**
	 * Returns the first stored agent whose local mirror host address equals ap's remote mirror
	 * host address, or null when ap is null, has no remote address or has no match.
	 */
	private AOMAgentProperty findMirror(AOMAgentProperty ap) {
		if (ap == null) {
			return null;
		}
		if (ap.getMirrorRemote() == null) {
			return null;
		}
		String r_addr = ap.getMirrorRemote().getHostAddress();
		int sz = AgentList.size();
		for (int i = 0; i < sz; i++) {
			AOMAgentProperty x = (AOMAgentProperty)AgentList.elementAt(i);
			if (x.getMirrorLocal() != null) {
				String l_addr = x.getMirrorLocal().getHostAddress();
				if (l_addr.equals(r_addr)) {
					return x;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of the equal agent, or -1 when nothing matches.
	 */
	private int findSelf(AOMAgentProperty ap) {
		if (ap == null) {
			return -1;
		}
		int sz = AgentList.size();
		for (int i = 0; i < sz; i++) {
			AOMAgentProperty x = (AOMAgentProperty)AgentList.elementAt(i);
			if (x.equals(ap)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the stored agent equal to ap, or null for a null argument or when nothing matches.
	 */
	private AOMAgentProperty findSelf_AP(AOMAgentProperty ap) {
		if (ap == null) {
			return null;
		}
		int sz = AgentList.size();
		for (int i = 0; i < sz; i++) {
			AOMAgentProperty x = (AOMAgentProperty)AgentList.elementAt(i);
			if (x.equals(ap)) {
				return x;
			}
		}
		return null;
	}

	/**
	 * Matches by the agent's local mirror address, compared as strings. Null for a null argument or
	 * when nothing matches.
	 */
	private AOMAgentProperty findSelf_AP(AOMInetAddress c_addr) {
		if (c_addr == null) {
			return null;
		}
		int sz = AgentList.size();
		for (int i = 0; i < sz; i++) {
			AOMAgentProperty x = (AOMAgentProperty)AgentList.elementAt(i);
			AOMInetAddress y = x.getMirrorLocal();
			if (y != null) {
			  if (y.toString().equals(c_addr.toString())) {
				  return x;
			  }
			}
		}
		return null;
	}

	/**
	 * The agent stays registered and is only marked PASSIVE.
	 */
	public synchronized void removeAOMAgent(AOMAgentProperty agtp) {
		AOMAgentProperty ap = findSelf_AP(agtp);
		if (ap != null) {
			ap.setMode(AOMAgentProperty.PASSIVE);
			saveAgent();
		}
	}

	/**
	 * x must match a stored agent; its mirror, if it is serving, is set to ERROR.
	 */
	public synchronized void moveAOMAgent(AOMAgentProperty x) {
		AOMAgentProperty agtp = findSelf_AP(x);
		changeToServiceMode(agtp);
		saveAgent();
	}
	
	/**
	 * Returns a new array, so callers can iterate it while the Vector changes.
	 */
	public synchronized AOMAgentProperty[] getAOMAgents() {
		AOMAgentProperty[] x = new AOMAgentProperty[AgentList.size()];
		AgentList.copyInto(x);
		return x;
	}

	public synchronized AOMAgentProperty getAOMAgent(AOMAgentProperty agtp) {
		return findSelf_AP(agtp);
	}

	/**
	 * Keeps the hierarchy: one MasterAOM, DomainAOMs under it, and NormalAOMs under an existing
	 * DomainAOM. The null check below fires when no stored agent matches.
	 */
	public synchronized void addAOMServer(AOMServerProperty serp)
		throws AOMPropertyException {
		// Replaces the caller's agent with the stored equal one, which is null when none matches.
		serp.setAOMAgent(findSelf_AP(serp.getAOMAgentProperty()));
		if (serp.getAOMAgentProperty() == null) {
			throw new AOMPropertyException("not found normal agent property.");
		}
		if (serp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			if (root != null) {
				throw new AOMPropertyException("MasterAOM has been existed.");
			}
			root = new AOMRootProperty(serp);
		} else {
			if (root == null) {
				throw new AOMPropertyException("MasterAOM not found.");
			}
			if (serp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
				if (dp != null) {
					throw new AOMPropertyException("DomainAOM has been existed.");
				} else {
					root.addDomainProperty(serp);
				}
			}
			if (serp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
				if (dp == null) {
					throw new AOMPropertyException("DomainAOM not found.");
				}
				AOMServerProperty sp = dp.getAOMServerProperty(serp.getName());
				if (sp != null) {
					throw new AOMPropertyException("NormalAOM has been existed.");
				} else {
					dp.addAOMServerProperty(serp);
				}
			}
		}
		save();
	}

	/**
	 * Like addAOMServer, but it neither resolves the agent nor saves. When ap1 is given, an
	 * existing entry owned by ap1 counts as already registered and the method returns without
	 * change.
	 */
	private void regAOMServer(AOMServerProperty serp, AOMAgentProperty ap1)
		throws AOMPropertyException {
		if (serp.getAOMAgentProperty() == null) {
			throw new AOMPropertyException("not found normal agent property.");
		}
		if (serp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			if (root != null) {
				if (ap1 == null) {
					throw new AOMPropertyException("MasterAOM has been existed.");
				}
				AOMAgentProperty ap0 = root.getMasterAOMServerProperty().getAOMAgentProperty();
				if (!ap0.equals(ap1)) {
					throw new AOMPropertyException("MasterAOM has been existed.");
				} else {
					return;
				}
			}
			root = new AOMRootProperty(serp);
		} else {
			if (root == null) {
				throw new AOMPropertyException("MasterAOM not found.");
			}
			if (serp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
				if (dp != null) {
					if (ap1 == null) {
						throw new AOMPropertyException("DomainAOM has been existed.");
					}
					// A DomainAOM's own entry is looked up inside its domain under the domain
					// name.
					AOMAgentProperty ap0 = dp.getAOMServerProperty(serp.getDomainName()).getAOMAgentProperty();
					if (!ap0.equals(ap1)) {
						throw new AOMPropertyException("DomainAOM has been existed.");
					} else {
						return;
					}
				} else {
					root.addDomainProperty(serp);
				}
			}
			if (serp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
				if (dp == null) {
					throw new AOMPropertyException("DomainAOM not found.");
				}
				AOMServerProperty sp = dp.getAOMServerProperty(serp.getName());
				if (sp != null) {
					if (ap1 == null) {
						throw new AOMPropertyException("NormalAOM has been existed.");
					}
					AOMAgentProperty ap0 = sp.getAOMAgentProperty();
					if (!ap0.equals(ap1)) {
						throw new AOMPropertyException("NormalAOM has been existed.");
					} else {
						return;
					}
				} else {
					dp.addAOMServerProperty(serp);
				}
			}
		}
	}

	/**
	 * Removing the MasterAOM also removes its own entry, its domain and then root itself, which
	 * clears the whole hierarchy, and the result is saved.
	 */
	public synchronized void removeAOMServer(AOMServerProperty serp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		if (serp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
				root.removeDomainProperty(serp.getDomainName());
			}
		}
		if (serp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
				dp.removeAOMServerProperty(serp.getName());
			}
		}
		if (serp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
				dp.removeAOMServerProperty(serp.getName());
				root.removeDomainProperty(serp.getDomainName());
				root = null;
			}
		}
		save();
	}

	/**
	 * Rollback helper for regAOMAgent. It removes an entry only when the stored owner equals
	 * serp's owner, otherwise it returns silently so entries shared with a mirror agent survive,
	 * and it does not save.
	 */
	private void unregAOMServer(AOMServerProperty serp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
    AOMAgentProperty ap0 = serp.getAOMAgentProperty();
    AOMAgentProperty ap1 = null;
		if (serp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
		    ap1 = dp.getAOMServerProperty(serp.getDomainName()).getAOMAgentProperty();
		    if (!ap0.equals(ap1)) {
			    return;
		    }
				root.removeDomainProperty(serp.getDomainName());
			}
		}
		if (serp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
		    ap1 = dp.getAOMServerProperty(serp.getName()).getAOMAgentProperty();
		    if (!ap0.equals(ap1)) {
			    return;
		    }
				dp.removeAOMServerProperty(serp.getName());
			}
		}
		if (serp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			} else {
		    ap1 = root.getMasterAOMServerProperty().getAOMAgentProperty();
		    if (!ap0.equals(ap1)) {
			    return;
		    }
				dp.removeAOMServerProperty(serp.getName());
				root.removeDomainProperty(serp.getDomainName());
				root = null;
			}
		}
	}

	/**
	 * An empty array does nothing, even without a MasterAOM. Sorting puts NormalAOMs first and the
	 * MasterAOM last, so children go before their domains and root is cleared last.
	 */
	public synchronized void removeAOMServers(AOMServerProperty[] serp)
		throws AOMPropertyException {
		if (serp.length == 0) {
			return;
		}
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		sortAOMServers(serp);

		for (int i = 0; i < serp.length; i++) {
			if (serp[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp[i].getDomainName());
				if (dp == null) {
					throw new AOMPropertyException("DomainAOM not found.");
				} else {
					root.removeDomainProperty(serp[i].getDomainName());
				}
			}
			if (serp[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp[i].getDomainName());
				if (dp == null) {
					throw new AOMPropertyException("DomainAOM not found.");
				} else {
					dp.removeAOMServerProperty(serp[i].getName());
				}
			}
			if (serp[i].getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp[i].getDomainName());
				if (dp == null) {
					throw new AOMPropertyException("DomainAOM not found.");
				} else {
					dp.removeAOMServerProperty(serp[i].getName());
					root.removeDomainProperty(serp[i].getDomainName());
					root = null;
				}
			}
		}
		save();
	}
	
	/**
	 * Check only, with no changes: a DomainAOM's domain must hold no NormalAOMs, and the
	 * MasterAOM's domain must be empty.
	 */
	public synchronized void canRemoveAOMServer(AOMServerProperty serp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		if (serp.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			}
			if (dp.size() != 0) {
				throw new AOMPropertyException("there are NormalAOM in this Domain.");
			}
		}
		if (serp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			}
		}
		if (serp.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			AOMDomainProperty dp = root.getDomainProperty(serp.getDomainName());
			if (dp == null) {
				throw new AOMPropertyException("DomainAOM not found.");
			}
			if (dp.size() != 0) {
				throw new AOMPropertyException("there are DomainAOM in this Master.");
			}
		}
	}
	
	/**
	 * Check only, for a batch. A DomainAOM passes only when the batch lists as many NormalAOMs of
	 * that domain as the domain holds; for example, 2 listed against 3 held throws "(2!=3)". The
	 * MasterAOM passes only when getDomainAOMCount of the batch equals root.size().
	 */
	public synchronized void canRemoveAOMServers(AOMServerProperty[] serp)
		throws AOMPropertyException {
		if (serp.length == 0) {
			return;
		}
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		for (int i = 0; i < serp.length; i++) {
			if (serp[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp[i].getDomainName());
				if (dp == null) {
					throw new AOMPropertyException(serp[i] + ":DomainAOM not found.");
				} else if (getNormalAOMCount(serp, serp[i].getDomainName()) != dp.size()) {
					throw new AOMPropertyException(serp[i] + ":can not remove." +
						"(" + getNormalAOMCount(serp, serp[i].getDomainName()) + "!=" + dp.size() + ")");
				}
			}
			if (serp[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
				AOMDomainProperty dp = root.getDomainProperty(serp[i].getDomainName());
				if (dp == null) {
					throw new AOMPropertyException(serp[i] + ":DomainAOM not found.");
				}
			}
			if (serp[i].getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
				if (getDomainAOMCount(serp) != root.size()) {
					throw new AOMPropertyException(serp[i] + ":can not remove." +
						"(" + getDomainAOMCount(serp) + "!=" + root.size() + ")");
				}
			}
		}
	}

	private int getDomainAOMCount(AOMServerProperty[] serp) {
		// Counting starts at 1, so a batch with the MasterAOM and two DomainAOMs gives 3.
		int c = 1;
		for (int i = 0; i < serp.length; i++) {
			if (serp[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
				c++;
			}
		}
		return c;
	}

	private int getNormalAOMCount(AOMServerProperty[] serp, String DN) {
		int c = 0;
		for (int i = 0; i < serp.length; i++) {
			if (serp[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
				if (serp[i].getDomainName().equals(DN)) {
					c++;
				}
			}
		}
		return c;
	}

	/**
	 * Partitions in place: NormalAOMs stay at the front, DomainAOMs are swapped toward the back,
	 * and a MasterAOM ends in the last slot. A last element that is already the MasterAOM is left
	 * out of the scan.
	 */
	private void sortAOMServers(AOMServerProperty[] serp) {
		if (serp.length <= 1) {
			return;
		}
		int j;
		if (serp[serp.length - 1].getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
			j = serp.length - 2;
		} else {
			j = serp.length - 1;
		}

		AOMServerProperty sp;
		int k = -1;
		int i = 0;
		while (true) {
			if (i >= serp.length) {
				break;
			}
			// The scan stops once it passes the back boundary. An element swapped in from the back
			// is examined again, because i is not advanced after a swap.
			if (i > j) {
				break;
			}
			if (serp[i].getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
				sp = serp[j];
				serp[j] = serp[i];
				serp[i] = sp;
				k = j;
				j--;
			} else {
				if (serp[i].getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER) {
					sp = serp[j];
					serp[j--] = serp[i];
					serp[i] = sp;
				} else {
					i++;
				}
			}
		}
		// k is the slot where the scan put the MasterAOM. For example [D, M, N, N] scans to [N, N,
		// M, D] with k = 2, and this final swap gives [N, N, D, M].
		if (k != -1) {
			sp = serp[serp.length - 1];
			serp[serp.length - 1] = serp[k];
			serp[k] = sp;
		}
	}

	/**
	 * Copies only status and auto-start onto the matching stored entry and saves; a server with no
	 * match is ignored silently.
	 */
	public synchronized void updateAOMServer(AOMServerProperty serp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		AOMServerProperty[] ps = root.getAOMServerProperties();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].equals(serp)) {
				ps[i].setStatus(serp.getStatus());
				ps[i].setAutoStart(serp.isAutoStart());
				save();
				return;
			}
		}
	}

	/**
	 * The first pass throws before any change if a listed server belongs to an agent other than x
	 * or x's mirror; when x is not stored, any match throws. The second pass clears each matching
	 * server's address, makes it PASSIVE and gives it to x's stored agent. The file is saved only
	 * when something matched.
	 */
	public synchronized void resetAOMServers(AOMAgentProperty x, AOMServerProperty[] sp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}

		AOMServerProperty[] xp = root.getAOMServerProperties();
		AOMAgentProperty ap0;
		AOMAgentProperty ap1;
		AOMAgentProperty ap = findSelf_AP(x);
		boolean changed = false;
		for (int i = 0; i < xp.length; i++) {
			for (int j = 0; j < sp.length; j++) {
				if (xp[i].equals(sp[j])) {
					ap0 = xp[i].getAOMAgentProperty();
					ap1 = findMirror(ap0);
					if (ap1 == null) {
						if (!ap0.equals(ap)) {
			        throw new AOMPropertyException("can not reset the server because it belong another NA.");
						}
					} else if (!ap0.equals(ap) && !ap1.equals(ap)) {
			      throw new AOMPropertyException("can not reset the server because it belong another NA.");
					}
				}
			}
		}
		for (int i = 0; i < xp.length; i++) {
			for (int j = 0; j < sp.length; j++) {
				if (xp[i].equals(sp[j])) {
					xp[i].setAOMServerAddress(null);
					xp[i].setStatus(AOMServerProperty.PASSIVE);
					xp[i].setAOMAgent(ap);
					changed = true;
				}
			}
		}
		if (changed) {
			save();
		}
	}

	/**
	 * Throws "not found." when no stored server equals serp, rather than returning null.
	 */
	public synchronized AOMInetAddress getAOMInetAddress(AOMServerProperty serp)
		throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		AOMServerProperty[] ps = root.getAOMServerProperties();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].equals(serp)) {
				return ps[i].getAOMServerAddress();
			}
		}
		throw new AOMPropertyException("not found.");
	}

	public synchronized void setAOMInetAddress(AOMServerProperty serp,
		AOMInetAddress addr) throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		AOMServerProperty[] ps = root.getAOMServerProperties();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].equals(serp)) {
				ps[i].setAOMServerAddress(addr);
				save();
				return;
			}
		}
		throw new AOMPropertyException("not found.");
	}

	/**
	 * Returns the live hierarchy object itself, not a snapshot.
	 */
	public synchronized AOMRootProperty get() throws AOMPropertyException {
		if (root == null) {
			throw new AOMPropertyException("MasterAOM not found.");
		}
		return root;
	}

	/**
	 * Counts as running in SERVICE_MODE or STANDBY_MODE.
	 */
	private boolean isActive(AOMAgentProperty x) {
    if (x.getMode() != AOMAgentProperty.SERVICE_MODE && 
        x.getMode() != AOMAgentProperty.STANDBY_MODE) {
			return false;
		} else {
			return true;
		}
	}

	private boolean isCluster(AOMAgentProperty x) {
		if (findMirror(x) == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies y's local and remote mirror host addresses into x; the callers pass caller-supplied
	 * properties as y to overwrite the stored ones.
	 */
	private void setCluster(AOMAgentProperty x, AOMAgentProperty y) {
		x.setMirrorAgent(y.getMirrorLocal().getHostAddress(),
			y.getMirrorRemote().getHostAddress());
	}

	/**
	 * Replaces whichever side of x's pair equals f with t. The agent found by local address f gets
	 * a new local address, and its mirror, whose remote address is f, gets a new remote address,
	 * which keeps findMirror pairing them.
	 */
	private void setClusterAddress(AOMAgentProperty x, AOMInetAddress f, AOMInetAddress t) {
		if (x.getMirrorLocal().toString().equals(f.toString())) {
		  String r = x.getMirrorRemote().getHostAddress();
		  x.setMirrorAgent(t.getHostAddress(), r);
		} else {
		  String l = x.getMirrorLocal().getHostAddress();
		  x.setMirrorAgent(l, t.getHostAddress());
		}
	}

	/**
	 * Both agents must be stored, idle and not yet clustered. Their stored copies then take the
	 * mirror addresses carried by the passed-in properties.
	 */
	public synchronized void setClusterConnector(AOMAgentProperty ap0, AOMAgentProperty ap1)
		throws Exception {
		AOMAgentProperty x = findSelf_AP(ap0);
		AOMAgentProperty y = findSelf_AP(ap1);
		if (x == null || y == null) {
      throw new Exception("not found normal agent property in MA.");
		} 
		if (isActive(x) || isActive(y)) {
      throw new Exception("normal agent is in running mode.");
		}
		if (isCluster(x) || isCluster(y)) {
      throw new Exception("normal agent is in cluster mode.");
		}
		setCluster(x, ap0);
		setCluster(y, ap1);
		saveAgent();
		y = null;
		x = null;
	}

	public synchronized void resetClusterConnector(AOMInetAddress f, AOMInetAddress t)
		throws Exception {
		// When x is null, findMirror also returns null, so the single check below covers both
		// lookups.
		AOMAgentProperty x = findSelf_AP(f);
		AOMAgentProperty y = findMirror(x);
		if (x == null || y == null) {
      throw new Exception("not found normal agent property in MA.");
		} 
		if (isActive(x) || isActive(y)) {
      throw new Exception("normal agent is in running mode.");
		}
		setClusterAddress(x, f, t);
		setClusterAddress(y, f, t);
		saveAgent();
		y = null;
		x = null;
	}

	/**
	 * Reads the main file, and on any failure, including a missing main file next to an existing
	 * ".wk", reads the ".wk" copy instead. If neither exists, root is left as it is and only the
	 * agents are loaded. If both reads fail, the process exits with 9.
	 */
	private void load() {
		File f = new File(ServerFileName);
		File wkf = new File(ServerFileName + ".wk");
		if (!f.isFile() && !wkf.isFile()) {
			loadAgent();
			return;
		}
		ObjectInputStream oin = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(f);
			oin = new ObjectInputStream(fin);
			root = (AOMRootProperty)oin.readObject();
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, e, ServerFileName + " read error. but continue...");
			try {
				try { oin.close(); } catch (Exception e1) {}
				try { fin.close(); } catch (Exception e1) {}
				oin = new ObjectInputStream(new FileInputStream(wkf));
				root = (AOMRootProperty)oin.readObject();
				AOM.trace(AOM.INFO, null, ServerFileName + " read recover.");
			} catch (Exception eee) {
				AOM.trace(AOM.FATAL, eee, ServerFileName + " read recover error.");
				System.exit(9);
			}
		}
		try { oin.close(); } catch (Exception e) {}
		loadAgent();
	}

	/**
	 * Same fallback order as load; with neither file present the agent list starts empty.
	 */
	private void loadAgent() {
		File f = new File(AgentFileName);
		File wkf = new File(AgentFileName + ".wk");
		if (!f.isFile() && !wkf.isFile()) {
			AgentList = new Vector();
			return;
		}
		ObjectInputStream oin = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(f);
			oin = new ObjectInputStream(fin);
			AgentList = (Vector)oin.readObject();
		} catch (Exception e) {
			AOM.trace(AOM.INFO, e, AgentFileName + " read error. but continue...");
			try { oin.close(); } catch (Exception e1) {}
			try { fin.close(); } catch (Exception e1) {}
			try {
				oin = new ObjectInputStream(new FileInputStream(wkf));
				AgentList = (Vector)oin.readObject();
				AOM.trace(AOM.INFO, null, AgentFileName + " read recover.");
			} catch (Exception eee) {
				AOM.trace(AOM.FATAL, eee, AgentFileName + " read recover error.");
				System.exit(9);
			}
		}
		try { oin.close(); } catch (Exception e) {}
	}

	/**
	 * Writes the whole hierarchy to the ".wk" file, fsyncs it when DTLOG_SYNC_OUTPUT is on, then
	 * deletes the old file and renames the new one into place. A failed delete or rename is only
	 * logged, leaving the ".wk" copy for load's fallback. A write failure exits with 9. The push
	 * to the mirror comes last.
	 */
	private void save() {
		FileOutputStream out = null;
		ObjectOutputStream oo = null;
		File wkf = new File(ServerFileName + ".wk");
		File f = new File(ServerFileName);
		try {
			out = new FileOutputStream(wkf);
			oo = new ObjectOutputStream(out);
			oo.writeObject(root);
			if (AOM.DTLOG_SYNC_OUTPUT) out.getFD().sync();
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, e, ServerFileName + " write error.");
			System.exit(9);
		}
		try { oo.close(); } catch (Exception e) {}
		if (!f.delete()) {
			AOM.trace(AOM.INFO, null, ServerFileName + " remove error. but continue...");
		}
		if (!wkf.renameTo(f)) {
			AOM.trace(AOM.INFO, null, ServerFileName + " rename error. but continue...");
		}
		if (sync) syncToMirror(root, null);
	}

	/**
	 * Same write, replace and push sequence as save, applied to the agent list.
	 */
	private void saveAgent() {
		FileOutputStream out = null;
		ObjectOutputStream oo = null;
		File f = new File(AgentFileName);
		File wkf = new File(AgentFileName + ".wk");
		try {
			out = new FileOutputStream(wkf);
			oo = new ObjectOutputStream(out);
			oo.writeObject(AgentList);
			if (AOM.DTLOG_SYNC_OUTPUT) out.getFD().sync();
		} catch (Exception e) {
			AOM.trace(AOM.FATAL, e, AgentFileName + " write error.");
			System.exit(9);
		}
		try { oo.close(); } catch (Exception e) {}
		if (!f.delete()) {
			AOM.trace(AOM.INFO, null, AgentFileName + " remove error. but continue...");
		}
		if (!wkf.renameTo(f)) {
			AOM.trace(AOM.INFO, null, AgentFileName + " rename error. but continue...");
		}
		if (sync) syncToMirror(null, AgentList);
	}

	protected String getMirrorIPAddress() {
		return mirror_ip;
	}

	/**
	 * A true flag also resets the health-check count. PASSIVE or ERROR deletes mirror.prop, so the
	 * next begin does not wait for the mirror.
	 */
	protected void setMirrorStatus(String s, boolean f) {
		synchronized (MirrorStatus) {
			MirrorStatus = s;
			if (f) HealthCheckCount = 0;
			if (s.equals("PASSIVE") || s.equals("ERROR")) {
				new File("mirror.prop").delete();
			}
		}
	}

	protected void healthCheck() {
		HealthCheckCount++;
	}

	/**
	 * Runs the collector at maximum thread priority and reports the change in used memory since
	 * the previous baseline. For example, 52000000 bytes before and 60000000 now report
	 * "Up:8000000", and the new figure becomes the next baseline. The caller's priority is
	 * restored afterwards.
	 */
	String gc() {
		int p =	Thread.currentThread().getPriority();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		Runtime.getRuntime().gc();
		long t = Runtime.getRuntime().totalMemory();
		long f = Runtime.getRuntime().freeMemory();
		long u0 = t - f;
		String msg = "TotalMemory:" + Long.toString(t) + " UsedMemory:" + Long.toString(u0) + 
		  " Up:" + Long.toString(u0 - UsedMemory);
		UsedMemory = u0;
		AOM.trace(AOM.INFO, null, msg);
		Thread.currentThread().setPriority(p);
		return msg;
	}

	/**
	 * Every non-PASSIVE server owned by the agent loses its address, becomes PASSIVE and is
	 * pointed at the stored agent instance. The agent itself becomes PASSIVE. The agent file is
	 * always written, and the server file only when some server changed.
	 */
	public synchronized void shutdownNA(AOMAgentProperty x) {
		if (root == null) {
			return;
		}
		AOMServerProperty[] xp = root.getAOMServerProperties();
		AOMAgentProperty ap0;
		AOMAgentProperty ap = findSelf_AP(x);
		if (ap == null) return;
		boolean changed = false;
		for (int i = 0; i < xp.length; i++) {
			if (xp[i].getStatus() == AOMServerProperty.PASSIVE) continue;
			ap0 = xp[i].getAOMAgentProperty();
			if (ap0.equals(ap)) {
				xp[i].setAOMServerAddress(null);
				xp[i].setStatus(AOMServerProperty.PASSIVE);
				xp[i].setAOMAgent(ap);
			  if (!changed) {
				  changed = true;
			  }
			}
		}
		ap.setMode(AOMAgentProperty.PASSIVE);
		saveAgent();
		if (changed) {
			save();
		}
		AOM.trace(AOM.INFO, null, 
			ap.getAOMAgentAddress().getHostAddress() + ":NA: (INFO) shutdown.");
	}

	/**
	 * Allowed only while serving with a mirror whose status is "ACTIVE". It schedules an exit with
	 * code 7 and returns at once.
	 */
	public synchronized void moveToStandby() throws Exception {
		if (!Status.equals("SERVICE_MODE")) {
      throw new Exception("is not in service mode.");
		}
		if (!MirrorStatus.equals("ACTIVE")) {
      throw new Exception("mirror ma is not in standby mode.");
		}
		//stop MA
		new ExitThread(7);
	}

	void stop() {
		//stop MA
		new ExitThread(0);
	}

	//stop MA
	synchronized void stopSelf(int code) {
		AOM.trace(AOM.INFO, null, "System.exit(" + code + ").");
	  System.exit(code);
	}

	String getStatus() {
		return Status + "(" + StartTime + ")";
	}

	/**
	 * Starts itself from its constructor, waits 3 seconds so the calling method can return first,
	 * then calls stopSelf on the instance held in ProtectAOMAgentMain.ma.
	 */
	class ExitThread extends Thread {
		private int code;
	
		ExitThread(int code) {
			super("AOMMasterAgent#ExitThread");
			setPriority(Thread.MAX_PRIORITY);
			this.code = code;
			start();
		}
	
		public void run() {
			try {
				Thread.sleep(3000L);
			} catch (Exception e) {}
			//stop MA
			ProtectAOMAgentMain.ma.stopSelf(code);
		}
	}

}
