package vic.jplan.sys;

import java.io.File;

/**
 * Deletes the agent's trace files AOM.<yyyy-MM-dd>.log in the working directory once they are
 * older than the hold days; it looks once at start and then every hour.
 */
final class AOMMAFileDelete extends Thread {

	/** The names of the agent's trace files, AOM.<yyyy-MM-dd>.log. */
	static final String TRACE_FILE_NAME = "AOM\\.\\d{4}-\\d{2}-\\d{2}\\.log";

	private int days;

	AOMMAFileDelete(int days) {
		super("AOMMAFileDelete");
		this.days = days;
		setDaemon(true);
		start();
	}

	public void run() {
		while (true) {
			deleteOld(new File("."), TRACE_FILE_NAME, days);
			try {
				Thread.sleep(3600000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Deletes the files of dir whose name matches pattern (any file for null) and that were
	 * last changed more than days days ago.
	 */
	static void deleteOld(File dir, String pattern, int days) {
		File[] l = dir.listFiles();
		if (l == null) {
			return;
		}
		long limit = System.currentTimeMillis() - days * 24L * 3600000L;
		for (int i = 0; i < l.length; i++) {
			if (!l[i].isFile()) {
				continue;
			}
			if (pattern != null && !l[i].getName().matches(pattern)) {
				continue;
			}
			if (l[i].lastModified() < limit) {
				AOM.trace(AOM.INFO, null, "delete " + l[i]);
				l[i].delete();
			}
		}
	}
}
