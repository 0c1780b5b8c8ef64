package vic.jplan.sys;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trace channel (TRAC) of an AOM server or container, read by AOMTraceConsole: every line the
 * process adds to its trace file (AOM.<yyyy-MM-dd>.log in RootDir) after the channel opened is
 * sent as a String.
 */
final class AOMServerChannel_TRAC extends AOMServerChannel {

	private volatile boolean stopped = false;

	public AOMServerChannel_TRAC() {
		super(SEND_MODE);
	}

	public void incoming(InetAddress remote) {
		Thread t = new Thread("AOMServerChannel_TRAC:sender") {
			public void run() {
				follow();
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void follow() {
		String day = null;
		RandomAccessFile f = null;
		try {
			while (!stopped) {
				String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				File file = new File(AOM.RootDir == null ? "." : AOM.RootDir, "AOM." + d + ".log");
				if (!d.equals(day) && file.exists()) {
					if (f != null) f.close();
					f = new RandomAccessFile(file, "r");
					// the first file from its end, a new day's file from its start
					if (day == null) f.seek(f.length());
					day = d;
				}
				String line = (f == null) ? null : f.readLine();
				if (line == null) {
					Thread.sleep(300);
					continue;
				}
				writeObject(new String(line.getBytes("ISO-8859-1")));
			}
		} catch (Exception e) {
			shutdown();
		} finally {
			try { if (f != null) f.close(); } catch (Exception e) {}
		}
	}

	public Object service(AOMRequest req) {
		return null;
	}

	public void recv(Object o) {
	}

	public void cleanup() {
		stopped = true;
	}
}
