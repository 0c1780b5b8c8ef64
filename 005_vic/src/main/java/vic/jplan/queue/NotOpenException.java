package vic.jplan.queue;

/**
 * The queue is not open: a send or close before open, or a server name missing from the registry on close.
 */
public class NotOpenException extends CloseQueueException {

    private static final long serialVersionUID = 1L;

    public NotOpenException(RmiURL url, String detail) {
	super(detail + " URL:" + url.getURL());
    }
}
