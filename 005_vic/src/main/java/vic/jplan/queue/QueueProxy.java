/*
 * Proxy for a named queue reached through RMI, working in one of two modes chosen by the inherited
 * mode flag. With the flag set, it binds an _RmiServerImpl under the URL and sends messages to
 * references taken from accessList. With it clear, it looks up that binding and forwards each
 * message through rmiNotify. In the first mode, invoke claims the first entry that is not busy,
 * under the proxy's monitor, and waits on that monitor when all entries are busy. A finished call
 * clears the busy flag and notifies one waiter, while delete wakes them all.
 */
package vic.jplan.queue;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

class QueueProxy extends Proxy {
    
    QueueProxy(RmiURL url, boolean server) {
	super(url, server);
    }

    
    @Override
    protected  synchronized void bind() throws OpenQueueException {
	
	String info = "bind()";
	
	TraceLog.println(TraceLog.DEBUG_1, info, this);
	
	try {
	    remote = new _RmiServerImpl(this);	
	    // rebind replaces any entry already bound under the same URL instead of failing.
	    Naming.rebind(url.getURL(), (Remote) remote);
	    info = "Binding complete to Local Registry" + "\n" + 
		"URL:" + url.getURL();
	    
	    TraceLog.println(TraceLog.INFORMATION, info,this);
	}
	catch (Exception e) {
	    info = "Can't add entry to Local Registry";
	    
	    TraceLog.println(TraceLog.FATAL,  info,this,e);
	    
	    throw new OpenQueueException(e,info);
	}
    }
    
    
    @Override
    protected synchronized void lookup() throws RemoteDException {
	
	String info = "lookup()";
	
	TraceLog.println(TraceLog.DEBUG_1, info,this);
	
	try {
	    // On success, remote holds the stub; NotBoundException means nothing is registered under
	    // that name.
	    remote = (_RmiServer)Naming.lookup(url.getURL());
	}
	catch(NotBoundException ne) {
	    String detail = "Can't find specified queue name.";
	    info = detail + "\n" + 
		"URL:" + url.getURL();
	    
	    TraceLog.println(TraceLog.FATAL, info,this,ne);
	    
	    throw new ServerNotExistsException(url,detail);
	}
	catch (Exception e) {
	    info = "Can't lookup specified queue name.";
	    
	    TraceLog.println(TraceLog.FATAL, info,this,e);
	    
	    throw new OpenQueueException(e);
	}
    }
    
    @Override
    protected  void delete() throws CloseQueueException {
	
	String info = "delete()";
	
	TraceLog.println(TraceLog.DEBUG_1, info,this);
	
	// The finally removes the queue from QueueHandler even when unbind fails, but notifyAll runs
	// only after a successful unbind, waking invoke callers blocked in wait so they scan
	// accessList again.
	if (mode) {
	    try {
		Naming.unbind(url.getURL());
		
		info = "Deleted entry in Local Registry" +"\n" +
		    "URL:" + url.getURL();
		
		TraceLog.println(TraceLog.INFORMATION,  info,this);
		
	    }
	    catch(NotBoundException nbe) {
		info = "Can't find ServerQueue in Local Registry."+ url.getURL();
		
		TraceLog.println(TraceLog.WARNER,  info,this,nbe);
		
		String detail = "Specified server queue name can't find in Local Registry.";
		
		throw new NotOpenException(url,detail);	
	    }
	    catch (Exception e) {
		info = "Can't delete entry of ServerQueue in Local Registry.";
		
		TraceLog.println(TraceLog.FATAL,  info,this,e);
		
		throw new CloseQueueException(e,info);
	    }
	    finally {
		QueueHandler.deleteQueue(url, true);
	    }
	    
	    synchronized(this) {
		
		try {
		    notifyAll();
		}
		
		catch (Exception e) {}
	    }
	}
	else {
	    // The looking-up side only drops its own QueueHandler entry and touches no registry.
	    QueueHandler.deleteQueue(url, false);
	}
    }
    
    QueueMessage invoke(QueueMessage qm) throws RemoteDException {
	
	String info = "invoke()";
	
	TraceLog.println(TraceLog.DEBUG_1, info,this);
	
	QueueMessage rt = null;
	
	if (mode) {
	    
	    /*****************************************
	     * Local Mode: use a registered reference *
	     *****************************************/
	    
	    for (;;){
		
		/*
		 * Get Reference Info.
		 */
		
		RegistData st = null;
		
		// Checked on every pass; an empty list ends the loop with ServerNotExistsException instead
		// of waiting forever.
		if (accessList.isEmpty()) {
		    
		    String detail = "Server not Exist.";
		    
		    info = detail 
			+ "\n" 
			+ "URL:" + url.getURL();
		    
		    TraceLog.println(TraceLog.FATAL, info,this);
		    
		    throw new ServerNotExistsException(url,detail);
		}
		
		synchronized(this) {
		    
		    // The scan and setBusyFlag(true) share one synchronized block, so two threads can
		    // never claim the same entry.
		    for (int i = 0; i < accessList.size(); i++) {
			
			st = (RegistData)accessList.elementAt(i);
			
			if (st.getBusyFlag() == false) {
			    
			    st.setBusyFlag(true);
			    break;
			}
			st = null;
		    }
		}
		
		try {
		    
		    if (st == null) {
			
			synchronized(this) {
			    
			    try {
				// wait releases the monitor until a finished call or delete notifies; continue
				// then restarts the check from the top.
				wait();
			    }
			    catch(Exception e) {
				
				info = url.getURL();
				
				TraceLog.println(TraceLog.FATAL, info,this,e);
				
				throw new SendException(e,info);
			    }
			    continue;
			}
		    }
		    
		    // The reference and its RegistData travel with the message to the adapter and are
		    // cleared from the reply before it is returned.
		    qm.setSource(st.getReference());
		    qm.setData(st);
		    
		    try {
			
			rt = QueueHandler.getAdapter().invoke(qm);
			rt.setSource(null);
			rt.setData(null);
		    }
		    
		    catch (InvocationException ie) {
			throw ie;
		    }
		    
		    synchronized(this) {
			
			try {
			    st.setBusyFlag(false);
			    notify();
			}
			catch(Exception e) {
			    
			    info = url.getURL();
			    
			    TraceLog.println(TraceLog.FATAL, info,this,e);
			    
			    throw new SendException(e,info);
			}
		    }
		    
		    return rt;
		}
		catch (Throwable x) {
		    
		    /*
		     * To Cancel BusyFlag
		     */
		    
		    if (st != null) {
			// Any failure, including a rethrown InvocationException, frees the claimed entry and
			// wakes one waiter, so the entry is not left busy for good.
			synchronized(this) {
			    st.setBusyFlag(false);
			    notify();
			}
		    }
		    
		    throw x;
		}
	    }
	}
	else {
	    
	    /***********************************
	     * Remote Mode: forward through RMI *
	     ***********************************/
	    
	    rt = qm;
	    
	    try {
		
		// In remote mode the message is handed to the server stub, and its reply replaces rt.
		rt = ((_RmiServer)remote).rmiNotify(qm);
	    }
	    
	    catch (RemoteException re) {
		TraceLog.println(TraceLog.FATAL, " ", this, re);
		
		// A RemoteDException carried in the RemoteException's detail is rethrown as it is; any
		// other detail is wrapped in a SendException.
		if (re.detail instanceof RemoteDException) {
		    TraceLog.println(TraceLog.FATAL, " ", this, (RemoteDException) re.detail);
		    throw (RemoteDException) re.detail;
		} else {
		    throw new SendException(re.detail);
		}
	    }
	    
	    catch (Exception e) {
		// Any other failure is logged with the queue name and thrown as a SendException.
		info = "Exception occurred."
		    + "method:invoke"
		    + " " 
		    + "queueName:"  
		    + url.getQueueName();
		
		TraceLog.println(TraceLog.FATAL, info,this,e);
		
		throw new SendException(e,info);
	    }
	}
	
	return rt;
    }
}
