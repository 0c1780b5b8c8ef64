package vic.jplan.servlet.event;

import java.util.EventObject;

/**
 * Result of a ServletConnection request: the servlet's answer object, or the exception that
 * ended the request.
 */
public class ServletConnectionEvent extends EventObject {

    /** answer object from the servlet */
    private Object response = null;
    /** exception, null on success */
    private Exception exception = null;

    /**
     * Successful result.
     *
     * @param source    The connection.
     * @param response  Answer object.
     */
    public ServletConnectionEvent(Object source, Object response) {
        super(source);
        this.response = response;
    }

    /**
     * Failed result.
     *
     * @param source     The connection.
     * @param exception  What went wrong.
     */
    public ServletConnectionEvent(Object source, Exception exception) {
        super(source);
        this.exception = exception;
    }

    /**
     * @return true if the answer arrived.
     */
    public boolean isOk() {
        return exception == null;
    }

    /**
     * @return answer object, null on failure.
     */
    public Object getResponse() {
        return response;
    }

    /**
     * @return exception, null on success.
     */
    public Exception getException() {
        return exception;
    }
}
