package vic.jplan.queue;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import vic.jplan.util.RemoteDException;

/**
 * Receives the calls of remote requesters and hands them to the server proxy.
 */
public class _RmiServerImpl extends UnicastRemoteObject implements _RmiServer {

    private static final long serialVersionUID = 1L;

    private transient Proxy proxy;

    _RmiServerImpl(Proxy proxy) throws RemoteException {
	super();
	this.proxy = proxy;
    }

    public QueueMessage rmiNotify(QueueMessage qm) throws RemoteException, RemoteDException {
	return proxy.invoke(qm);
    }
}
