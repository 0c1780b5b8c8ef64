package vic.jplan.queue;

import java.rmi.Naming;
import java.rmi.NotBoundException;

import vic.jplan.util.RemoteDException;

/**
 * The receiving end of a queue: binds the URL in the RMI registry and gives every message sent to
 * it to the listener. Server queues of one URL in the same JVM share the binding, and each message
 * goes to one listener that is not busy.
 */
public class ServerQueue {

    private RmiURL url;
    private ServerListener listener;
    private Proxy proxy = null;
    private RegistData data = null;

    public ServerQueue(RmiURL url, ServerListener listener) {
	this.url = url;
	this.listener = listener;
    }

    /**
     * @exception AlreadyOpenedException this queue is open
     * @exception AlreadyUsedException the name is bound by another server; close() removes it
     * @exception OpenQueueException the binding failed
     */
    public void open() throws RemoteDException {
	synchronized (QueueHandler.class) {
	    if (data != null) {
		throw new AlreadyOpenedException(url, "Server queue is already opened.");
	    }
	    Proxy p = QueueHandler.getQueue(url, true);
	    if (p == null) {
		p = new QueueProxy(url, true);
		if (isBound()) {
		    // Kept, so that close() unbinds the name.
		    proxy = p;
		    throw new AlreadyUsedException(url, "Server queue name is already used.");
		}
		p.bind();
		QueueHandler.putQueue(url, true, p);
	    }
	    data = new RegistData(listener);
	    synchronized (p) {
		p.accessList.addElement(data);
		p.notifyAll();
	    }
	    proxy = p;
	}
    }

    /**
     * Removes this listener; the last one of the URL unbinds it from the registry.
     */
    public void close() throws CloseQueueException {
	synchronized (QueueHandler.class) {
	    if (proxy == null) {
		throw new NotOpenException(url, "Server queue is not opened.");
	    }
	    Proxy p = proxy;
	    proxy = null;
	    synchronized (p) {
		if (data != null) {
		    p.accessList.removeElement(data);
		    data = null;
		}
		if (!p.accessList.isEmpty()) {
		    return;
		}
	    }
	    p.delete();
	}
    }

    private boolean isBound() {
	try {
	    Naming.lookup(url.getURL());
	    return true;
	}
	catch (NotBoundException e) {
	    return false;
	}
	catch (Exception e) {
	    // An unreachable registry is reported by the bind that follows.
	    return false;
	}
    }
}
