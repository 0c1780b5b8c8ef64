package vic.jplan.sys;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * Log data channel (LD) of an AOM server: "listAOMLog" (AOMLogRequest) opens the day's log file
 * of the log server (<yyyy-MM-dd>.log in AOM_LOG_PATH) and returns the first records that meet
 * the request, at most its count; "next" returns the following ones. null when none are left.
 */
final class AOMServerChannel_LD extends AOMServerChannel {

	private AOMLogRequest req = null;
	private ObjectInputStream in = null;

	public Object service(AOMRequest r) throws Exception {
		if (r.getMethod().equals("listAOMLog")) {
			close();
			req = (AOMLogRequest)r.getParameters()[0];
			File file = new File(AOM.AOM_LOG_PATH, req.getDate().getDateString().substring(0, 10) + ".log");
			FileInputStream fin = new FileInputStream(file);
			try {
				in = new ObjectInputStream(new BufferedInputStream(fin));
			} catch (Exception e) {
				try { fin.close(); } catch (Exception x) {}
				throw e;
			}
			return next();
		} else if (r.getMethod().equals("next")) {
			return next();
		}
		throw new Exception("out of services.[" + r.getMethod() + "]");
	}

	private AOMLog[] next() throws Exception {
		Vector v = new Vector();
		while (in != null && v.size() < req.getCount()) {
			AOMLog log;
			try {
				log = (AOMLog)in.readObject();
			} catch (EOFException e) {
				close();
				break;
			}
			long t = log.getTime() / 1000;
			if ((req.getFrom() == 0 || t >= req.getFrom() / 1000) && (req.getTo() == 0 || t <= req.getTo() / 1000)
			    && AOMLogSequentialRequest.matches(req.getLogCodes(), log.getLogCode())
			    && AOMLogSequentialRequest.matches(req.getMessages(), log.getMessageText())) {
				v.addElement(log);
			}
		}
		if (v.size() == 0) return null;
		AOMLog[] x = new AOMLog[v.size()];
		v.copyInto(x);
		return x;
	}

	private void close() {
		try { if (in != null) in.close(); } catch (Exception e) {}
		in = null;
	}

	public void recv(Object o) {
	}

	public void cleanup() {
		close();
	}
}
