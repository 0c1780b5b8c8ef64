package vic.jplan.queue;

/**
 * A server queue's name is already bound in the registry by another server. Closing the queue removes that binding, so a following open can take the name.
 */
public class AlreadyUsedException extends OpenQueueException {

    private static final long serialVersionUID = 1L;

    public AlreadyUsedException(RmiURL url, String detail) {
	super(detail + " URL:" + url.getURL());
    }
}
