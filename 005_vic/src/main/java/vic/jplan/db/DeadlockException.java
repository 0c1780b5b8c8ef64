package vic.jplan.db;

/**
 * The database chose this transaction as the victim of a deadlock. The caller should roll back and
 * may retry. It is created by name from the error handle setting of DBConfig.
 */
public class DeadlockException extends DBException {

	public DeadlockException() {
		super();
	}

	public DeadlockException(String s) {
		super(s);
	}
}
