package vic.jplan.queue;

import java.util.Hashtable;

/**
 * Keeps the proxies of the queues open in this JVM, one per URL and side, and holds the adapter
 * that hands a server queue's messages to its listener. The plain adapter calls the listener on
 * the RMI thread; a container can set its own (a subclass overriding invoke).
 */
public class QueueHandler {

    private static QueueHandler adapter = new QueueHandler();

    private static Hashtable servers = new Hashtable();
    private static Hashtable requesters = new Hashtable();

    public static void setAdapter(QueueHandler queueAdapter) {
	adapter = queueAdapter;
    }

    public static QueueHandler getAdapter() {
	return adapter;
    }

    /**
     * Gives the message to the listener in its source. Any exception of the listener reaches the
     * requester as an InvocationException.
     */
    public QueueMessage invoke(QueueMessage qm) throws InvocationException {
	try {
	    return ((ServerListener) qm.getSource()).receiveMessage(qm);
	}
	catch (InvocationException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new InvocationException(e, "Server listener failed: " + e);
	}
    }

    static synchronized Proxy getQueue(RmiURL url, boolean server) {
	return (Proxy) (server ? servers : requesters).get(url.getURL());
    }

    static synchronized void putQueue(RmiURL url, boolean server, Proxy proxy) {
	(server ? servers : requesters).put(url.getURL(), proxy);
    }

    static synchronized void deleteQueue(RmiURL url, boolean server) {
	(server ? servers : requesters).remove(url.getURL());
    }
}
