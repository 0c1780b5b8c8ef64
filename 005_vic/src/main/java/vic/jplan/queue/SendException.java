package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * A message could not be delivered to the server queue. Callers close and reopen the queue and try again.
 */
public class SendException extends RemoteDException {

    private static final long serialVersionUID = 1L;

    public SendException(Throwable e, String detail) {
	super(e, detail);
    }

    public SendException(Throwable e) {
	super(e, String.valueOf(e));
    }
}
