package vic.jplan.dbqueue;

/**
 * The queue table could not be read or written.
 */
public class DBAccessException extends DBQueueException {

	public DBAccessException(String s) {
		super(s);
	}
}
