package vic.jplan.queue;

import vic.jplan.util.RemoteDException;

/**
 * The sending end of a queue: looks the server queue up in the RMI registry on open, and
 * sendMessage returns the server listener's reply.
 */
public class RequesterQueue {

    private RmiURL url;
    private Proxy proxy = null;

    public RequesterQueue(RmiURL url) {
	this.url = url;
    }

    /**
     * @exception AlreadyOpenedException this queue is open
     * @exception ServerNotExistsException nothing is bound under the URL
     * @exception OpenQueueException the registry could not be reached
     */
    public void open() throws RemoteDException {
	synchronized (QueueHandler.class) {
	    if (proxy != null) {
		throw new AlreadyOpenedException(url, "Requester queue is already opened.");
	    }
	    Proxy p = QueueHandler.getQueue(url, false);
	    if (p == null) {
		p = new QueueProxy(url, false);
		p.lookup();
		QueueHandler.putQueue(url, false, p);
	    }
	    proxy = p;
	}
    }

    /**
     * @exception NotOpenException the queue is not open
     * @exception ServerNotExistsException the server queue has gone
     * @exception InvocationException the server's listener failed
     * @exception SendException the message could not be delivered
     */
    public QueueMessage sendMessage(QueueMessage qm) throws RemoteDException {
	Proxy p = proxy;
	if (p == null) {
	    throw new NotOpenException(url, "Requester queue is not opened.");
	}
	return p.invoke(qm);
    }

    /**
     * Closes this queue. The next open of the URL looks the server up again.
     */
    public void close() throws CloseQueueException {
	synchronized (QueueHandler.class) {
	    if (proxy == null) {
		throw new NotOpenException(url, "Requester queue is not opened.");
	    }
	    Proxy p = proxy;
	    proxy = null;
	    p.delete();
	}
    }
}
