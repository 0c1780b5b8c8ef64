package vic.jplan.sys;

import java.io.File;

/**
 * Started when a normal agent enters service mode: loads the AOM server definitions of the
 * define directory, hands them to the master agent, starts the servers with AutoFlag, and then
 * deletes the agent's files older than the hold days (trace files, na_tmp, na_trace) every hour.
 */
final class AOMNALoadThread extends Thread {

	private String dir;
	private int days;
	private boolean stopped = false;

	AOMNALoadThread(String dir, int days) {
		super("AOMNALoadThread");
		this.dir = dir;
		this.days = days;
		setDaemon(true);
		start();
	}

	public void run() {
		AOMExtendServerProperty[] exp = AOMServerControl.loadDefines(dir);
		for (int i = 0; i < exp.length; i++) {
			if (exp[i] != null) {
				AOMServerControl.add(exp[i]);
			}
		}
		AOMServerProperty[] sps = AOMServerControl.getAOMServerProperties();
		if (sps.length != 0) {
			ProtectAOMAgentMain.na.resetAOMServers(sps);
			AOMServerControl.startAutoServers(AOMNormalAgent.onlyContainer);
		}
		while (!stopped) {
			cleanup();
			try {
				Thread.sleep(3600000L);
			} catch (InterruptedException e) {
			}
		}
	}

	private void cleanup() {
		AOMMAFileDelete.deleteOld(new File("."), AOMMAFileDelete.TRACE_FILE_NAME, days);
		AOMMAFileDelete.deleteOld(new File("na_tmp"), null, days);
		AOMMAFileDelete.deleteOld(new File("na_trace"), null, days);
	}

	/** at a normal stop: ends the cleanup loop after a last cleanup */
	void NAStopProcess() {
		stopped = true;
		interrupt();
		cleanup();
	}

	/** at a fast shutdown: ends the cleanup loop */
	void speedNAStopProcess() {
		stopped = true;
		interrupt();
	}
}
