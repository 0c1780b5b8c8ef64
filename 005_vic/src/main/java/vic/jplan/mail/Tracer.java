package vic.jplan.mail;

import java.io.PrintWriter;
import java.util.Enumeration;

import javax.mail.internet.MimeMessage;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.DailyPrintWriter;
import vic.jplan.util.TraceLog;

/**
 * Trace of the mail classes. A line is written when its mask bit is set in the trace mask
 * (TraceLog's bits: 1&lt;&lt;30 information, 1&lt;&lt;28 warning, 1&lt;&lt;27 debug). It goes to the mail log file
 * if one is set, else to TraceLog, and also to the print writer of the mail monitor if one is
 * set.
 */
public class Tracer {

	private static int mask = TraceLog.DEFAULT;
	private static PrintWriter pw = null;
	private static DailyPrintWriter log = null;
	private static int keepDays = -1;

	private Tracer() {
	}

	public static void setMask(int m) {
		mask = m;
	}

	public static int getMask() {
		return mask;
	}

	public static synchronized void setPrintWriter(PrintWriter writer) {
		pw = writer;
	}

	/**
	 * Writes the trace to the daily files "&lt;prefix&gt;.&lt;yyyy-MM-dd&gt;.log".
	 */
	public static synchronized void setLogFile(String prefix) throws java.io.IOException {
		if (log != null) log.close();
		log = null;
		log = new DailyPrintWriter(prefix);
		if (keepDays >= 0) log.delete();
	}

	/**
	 * -1 keeps every log file; any other value makes setLogFile remove the files older than
	 * DailyPrintWriter.KEEP_DAYS days.
	 */
	public static void setLogKeepDays(int days) {
		keepDays = days;
	}

	public static synchronized void closeLogFile() {
		if (log != null) log.close();
		log = null;
	}

	public static void out(int m, String msg, Object o) {
		out(m, msg, null, o);
	}

	public static synchronized void out(int m, String msg, Throwable t, Object o) {
		if ((mask & m) == 0) return;
		if (log == null) {
			if (t == null) TraceLog.println(m, msg, o);
			else TraceLog.println(m, msg, o, t);
		} else {
			write(log, line(msg, t, o));
		}
		if (pw != null) {
			pw.println(line(msg, t, o));
			pw.flush();
		}
	}

	/**
	 * Writes the header lines of the message.
	 */
	public static void out(int m, MimeMessage msg) {
		if ((mask & m) == 0 || msg == null) return;
		StringBuffer sb = new StringBuffer("Mail headers:");
		try {
			Enumeration e = msg.getAllHeaderLines();
			while (e.hasMoreElements()) {
				sb.append(System.getProperty("line.separator"));
				sb.append("  ").append(e.nextElement());
			}
		} catch (Exception ex) {
			sb.append(" ").append(ex);
		}
		out(m, new String(sb), null);
	}

	private static String line(String msg, Throwable t, Object o) {
		String name = (o == null) ? "" : ((o instanceof Class) ? ((Class)o).getName() : o.getClass().getName());
		String s = DateTimeObject.getCurrentString("yyyy-MM-dd HH:mm:ss") + " " + msg + " [" + name + "]";
		if (t != null) s += " " + t;
		return s;
	}

	private static void write(DailyPrintWriter w, String s) {
		try {
			w.println(s);
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, "mail log write error. " + e, Tracer.class);
		}
	}
}
