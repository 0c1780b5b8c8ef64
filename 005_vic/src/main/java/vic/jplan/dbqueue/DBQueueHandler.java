package vic.jplan.dbqueue;

import vic.jplan.db.DBConnection;
import vic.jplan.queue.RmiURL;

/**
 * Opens the DB queues of one DB connection. The queue manager at managerURL (QueueManageServer)
 * carries the arrival events between senders and receivers; the messages themselves are rows of
 * the queue tables, written and read on the connection within the caller's transaction.
 */
public class DBQueueHandler {

	private DBConnection dbCon;
	private RmiURL managerURL;
	private boolean usePreparedStatement;

	/**
	 * @param dbCon connection the queues work on
	 * @param managerURL RMI URL of the queue manager, e.g. rmi://localhost:20000/JFTQUE
	 * @param usePreparedStatement kept for the callers; the statement kind of each query is set
	 *            by its template
	 */
	public DBQueueHandler(DBConnection dbCon, RmiURL managerURL, boolean usePreparedStatement) {
		this.dbCon = dbCon;
		this.managerURL = managerURL;
		this.usePreparedStatement = usePreparedStatement;
	}

	/**
	 * Opens the queue: makes sure its lock row exists (committed) and registers this process as a
	 * sender with the manager. A manager that cannot be reached is logged; messages are still
	 * stored and found by the receivers' next look.
	 */
	public DBQueue open(String queueName) throws DBQueueException {
		return new DBQueue(this, queueName);
	}

	public DBConnection getDBConnection() {
		return dbCon;
	}

	public RmiURL getManagerURL() {
		return managerURL;
	}
}
