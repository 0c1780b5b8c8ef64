package vic.jplan.sys;

import java.io.File;

/**
 * One AOM server of this normal agent: its definition, its status and the monitor of its
 * process while it runs. toString is the server id its process gets (-Did).
 */
final class AOMServerObject {

	private static final String[] DIRS = {"TR", "RM", "TM", "MAIL", "AOMLOG"};

	private AOMExtendServerProperty exp;
	private AOMServerProperty sp;
	private AOMServerMonitor mon = null;
	private boolean inStopping = false;

	AOMServerObject(AOMExtendServerProperty exp) {
		this.exp = exp;
		this.sp = exp.getAOMServerProperty();
		sp.setExtendServerProperty(null);
	}

	AOMExtendServerProperty getAOMExtendServerProperty() {
		return exp;
	}

	synchronized void setAOMExtendServerProperty(AOMExtendServerProperty exp) {
		this.exp = exp;
	}

	AOMServerProperty getAOMServerProperty() {
		return sp;
	}

	/** true while the process of this server runs */
	synchronized boolean isRunning() {
		return mon != null && mon.isAlive();
	}

	synchronized boolean isInStopping() {
		return inStopping;
	}

	boolean getRestart() {
		AOMProperty p = exp.getAOMProperty("RestartFlag");
		return p != null && p.getBooleanValue();
	}

	boolean isAutoStart() {
		AOMProperty p = exp.getAOMProperty("AutoFlag");
		return p != null && p.getBooleanValue();
	}

	/**
	 * Starts the process of this server; -1 when it runs already or can not be started.
	 */
	synchronized int start(boolean onlyContainer) {
		if (isRunning()) {
			return -1;
		}
		inStopping = false;
		sp.setAOMServerAddress(null);
		// the directories of its logs and mail (a definition made by esptool has none yet)
		File dir = new File(exp.getAOMProperty("AOMDir").getStringValue());
		for (int i = 0; i < DIRS.length; i++) {
			new File(dir, DIRS[i]).mkdirs();
		}
		try {
			mon = new AOMServerMonitor(this, onlyContainer);
		} catch (Exception e) {
			AOM.trace(AOM.WARNING, e, "can not start AOM server " + this + ".");
			mon = null;
			setStatus_X(AOMServerProperty.ERROR);
			return -1;
		}
		return 0;
	}

	/**
	 * Asks the server to stop: f is "normal" or "force". Without a known address the stop file
	 * <AOMDir>/<f>.stop is written.
	 */
	synchronized int stop(String f) {
		if (!isRunning()) {
			return -1;
		}
		inStopping = true;
		mon.stop(f, sp.getAOMServerAddress(), exp.getAOMProperty("AOMDir").getStringValue());
		return 0;
	}

	synchronized int kill() {
		if (!isRunning()) {
			return -1;
		}
		inStopping = true;
		try {
			mon.kill();
		} catch (Exception e) {
			AOM.trace(AOM.WARNING, e, "can not kill AOM server " + this + ".");
			return -1;
		}
		return 0;
	}

	/** the server process has reported the address it listens on */
	synchronized void setAddress(AOMInetAddress addr) {
		sp.setAOMServerAddress(addr);
		if (addr != null) {
			setStatus_X(AOMServerProperty.ACTIVE);
		}
	}

	/** sets the status here and at the master agent */
	void setStatus_X(int s) {
		sp.setStatus(s);
		if (s != AOMServerProperty.ACTIVE) {
			sp.setAOMServerAddress(null);
		}
		if (ProtectAOMAgentMain.na != null) {
			ProtectAOMAgentMain.na.updateAOMServer_MA(sp);
		}
	}

	public String toString() {
		return sp.getServerName();
	}
}
