package vic.jplan.queue;

import java.util.Vector;

import vic.jplan.util.RemoteDException;

/**
 * The shared end of all queues of one URL in this JVM. A server proxy (mode true) binds a
 * _RmiServer in the registry and passes each call to a free listener in accessList; a requester
 * proxy (mode false) looks the _RmiServer up and forwards calls to it.
 */
abstract class Proxy {

    protected RmiURL url;
    /** The exported _RmiServerImpl (server) or the stub looked up (requester). */
    protected Object remote = null;
    /** true: server queue, false: requester queue. */
    protected boolean mode;
    /** RegistData of the listeners of a server queue. */
    protected Vector accessList = new Vector();

    Proxy(RmiURL url, boolean server) {
	this.url = url;
	this.mode = server;
    }

    protected abstract void bind() throws OpenQueueException;

    protected abstract void lookup() throws RemoteDException;

    protected abstract void delete() throws CloseQueueException;

    abstract QueueMessage invoke(QueueMessage qm) throws RemoteDException;
}
