package vic.jplan.net.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * One user's view of a listening port shared through _ServerSocketFactory. accept() queues this
 * user at the shared socket and waits until a connection is handed to it (fireAccept), the port
 * fails (fireThrowable) or the user is removed (fireClosed). It waits on its master's monitor, so
 * a master that accepts while holding its own monitor lets it go while the accept waits.
 */
public class ProxyServerSocket {
  private _MultiServerSocket mss = null;
  private Object master = null;
  private Socket accepted = null;
  private Throwable error = null;
  private boolean closed = false;
  private boolean done = false;

  ProxyServerSocket(_MultiServerSocket mss, Object master) {
    this.mss = mss;
    this.master = master;
  }

  public Object getMaster() { return master; }

  public Socket accept() throws IOException {
    synchronized (master) {
      if (closed) throw new IOException("ProxyServerSocket closed.");
      accepted = null;
      error = null;
      done = false;
    }
    mss.addAccept(this);
    synchronized (master) {
      int timeout = mss.getSoTimeout();
      long end = System.currentTimeMillis() + timeout;
      while (!done) {
        try {
          if (timeout > 0) {
            long rest = end - System.currentTimeMillis();
            if (rest <= 0) {
              throw new java.net.SocketTimeoutException("Accept timed out");
            }
            master.wait(rest);
          } else {
            master.wait();
          }
        } catch (InterruptedException e) {
          throw new IOException("accept interrupted.");
        }
      }
      if (accepted != null) return accepted;
      if (error instanceof IOException) throw (IOException) error;
      if (error != null) throw new IOException(error.getMessage());
      throw new IOException("ProxyServerSocket closed.");
    }
  }

  void fireAccept(Socket s) {
    synchronized (master) {
      accepted = s;
      done = true;
      master.notifyAll();
    }
  }

  void fireThrowable(Throwable t) {
    synchronized (master) {
      error = t;
      done = true;
      master.notifyAll();
    }
  }

  void fireClosed() {
    synchronized (master) {
      closed = true;
      done = true;
      master.notifyAll();
    }
  }

  public void close() throws IOException {
    synchronized (master) {
      if (closed) return;
      closed = true;
    }
    mss.removeUser(this);
    synchronized (master) {
      done = true;
      master.notifyAll();
    }
  }

  public boolean isClosed() { return closed; }

  public int getLocalPort() { return mss.getLocalPort(); }

  public void setSoTimeout(int timeout) throws java.net.SocketException { mss.setSoTimeout(timeout); }

  public String toString() {
    return "ProxyServerSocket[port=" + mss.getLocalPort() + ",closed=" + closed + "]";
  }
}
