package vic.jplan.security.cert;

import java.rmi.RemoteException;

/**
 * A store operation failed. It is a RemoteException so that it passes unchanged through the RMI
 * service to the client.
 */
public class StoreException extends RemoteException {

	static final long serialVersionUID = 1L;

	public StoreException() {
		super();
	}

	public StoreException(String msg) {
		super(msg);
	}

	public StoreException(String msg, Throwable t) {
		super(msg, t);
	}
}
