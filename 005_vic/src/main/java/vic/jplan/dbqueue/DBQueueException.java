package vic.jplan.dbqueue;

import vic.jplan.util.DException;

/**
 * Error of the DB queue.
 */
public class DBQueueException extends DException {

	public DBQueueException(String s) {
		super(s);
	}

	public DBQueueException(Throwable e, String s) {
		super(e, s);
	}
}
