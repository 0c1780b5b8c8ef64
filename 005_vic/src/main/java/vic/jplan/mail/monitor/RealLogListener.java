package vic.jplan.mail.monitor;

/**
 * Receives the trace lines read by RealLogThread.
 */
public interface RealLogListener {

	public void logArrived(String log);
}
