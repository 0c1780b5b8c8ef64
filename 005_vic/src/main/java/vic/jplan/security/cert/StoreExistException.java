/*
 * A StoreException, and so a RemoteException, for a store that already exists; it crosses RMI
 * unchanged.
 */
package vic.jplan.security.cert;

/**
 * The store already exists.
 */
public class StoreExistException extends StoreException {

	static final long serialVersionUID = 1L;

	public StoreExistException() {
		super();
	}

	public StoreExistException(String msg) {
		super(msg);
	}

	public StoreExistException(String msg, Throwable t) {
		super(msg, t);
	}
}
