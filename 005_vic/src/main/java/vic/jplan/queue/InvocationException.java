package vic.jplan.queue;

/**
 * The server's listener failed while handling the message. Callers do not retry it.
 */
public class InvocationException extends SendException {

    private static final long serialVersionUID = 1L;

    public InvocationException(Throwable e, String detail) {
	super(e, detail);
    }
}
