/*
 * Exception for a failed queue close, carrying a detail text and optionally a cause;
 * NotOpenException builds on it.
 */
package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * A queue could not be closed.
 */
public class CloseQueueException extends RemoteDException {

    private static final long serialVersionUID = 1L;

    public CloseQueueException(String detail) {
	super(detail);
    }

    /**
     * Passes the underlying failure on to RemoteDException along with the detail text.
     */
    public CloseQueueException(Throwable e, String detail) {
	super(e, detail);
    }
}
