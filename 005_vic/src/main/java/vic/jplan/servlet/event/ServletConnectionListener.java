package vic.jplan.servlet.event;

import java.util.EventListener;

/**
 * Receives the result of a ServletConnection request.
 */
public interface ServletConnectionListener extends EventListener {

    /**
     * Called on the connection's worker thread when the answer (or an error) arrived.
     *
     * @param e  Event holding the answer or the exception.
     */
    public void servletResReceived(ServletConnectionEvent e);
}
