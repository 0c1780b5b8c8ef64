package vic.jplan.queue;

/**
 * open() was called on a queue that is already open.
 */
public class AlreadyOpenedException extends OpenQueueException {

    private static final long serialVersionUID = 1L;

    public AlreadyOpenedException(RmiURL url, String detail) {
	super(detail + " URL:" + url.getURL());
    }
}
