/*
 * A StoreException for a store that does not exist, so callers can catch it apart from other store
 * failures.
 */
package vic.jplan.security.cert;

/**
 * The store does not exist.
 */
public class StoreNotExistException extends StoreException {

	static final long serialVersionUID = 1L;

	public StoreNotExistException() {
		super();
	}

	public StoreNotExistException(String msg) {
		super(msg);
	}

	public StoreNotExistException(String msg, Throwable t) {
		super(msg, t);
	}
}
