package vic.jplan.mail.monitor;

import java.io.BufferedReader;

import vic.jplan.util.J2Thread;

/**
 * Reads lines from a reader and hands each to the listener, until the reader ends or the thread
 * is stopped with stopOrderly.
 */
public class RealLogThread extends J2Thread {

	private BufferedReader reader;
	private RealLogListener listener;

	public RealLogThread(BufferedReader reader, RealLogListener listener) {
		super("RealLogThread");
		this.reader = reader;
		this.listener = listener;
		setDaemon(true);
	}

	public void run() {
		try {
			String line;
			while (!isStopped() && (line = reader.readLine()) != null) {
				listener.logArrived(line);
			}
		} catch (Exception e) {
			// the writer side was closed: no more lines
		}
	}
}
