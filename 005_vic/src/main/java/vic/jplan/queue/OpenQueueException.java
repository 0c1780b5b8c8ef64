package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * A queue could not be opened (bound in or looked up from the registry).
 */
public class OpenQueueException extends RemoteDException {

    private static final long serialVersionUID = 1L;

    public OpenQueueException(String detail) {
	super(detail);
    }

    public OpenQueueException(Throwable e, String detail) {
	super(e, detail);
    }

    public OpenQueueException(Throwable e) {
	super(e, String.valueOf(e));
    }
}
