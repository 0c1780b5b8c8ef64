package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * No server queue is bound under the URL, or the server queue has no listener left.
 */
public class ServerNotExistsException extends RemoteDException {

    private static final long serialVersionUID = 1L;

    public ServerNotExistsException(RmiURL url, String detail) {
	super(detail + " URL:" + url.getURL());
    }
}
