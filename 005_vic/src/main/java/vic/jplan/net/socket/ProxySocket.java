/*
 * Wraps a socket handed out by the shared listening port so that callers get an ordinary
 * java.net.Socket. Streams, addresses and the options overridden here come from the wrapped
 * socket. close reports back to _MultiServerSocket through disconnected(), which is how the shared
 * port learns that one of its users is gone.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * A socket accepted on a shared listening port. It passes everything to the accepted socket and
 * tells the shared port when it is closed, so the port can be released once nobody uses it.
 */
public class ProxySocket extends java.net.Socket {
  /**
   * The shared port that is told about the close; set once by the constructor.
   */
  private _MultiServerSocket mss = null;
  /**
   * Carries the data: every method overridden below forwards to it. The implicit Socket() super
   * call leaves the base socket unconnected, so any Socket method not overridden here acts on that
   * base, not on this one.
   */
  private java.net.Socket soc = null;

  /**
   * Package-private, so only the socket package can wrap an accepted socket.
   */
  ProxySocket(_MultiServerSocket mss, java.net.Socket soc) {
    this.mss = mss;
    this.soc = soc;
  }

  public InputStream getInputStream() throws IOException { return soc.getInputStream(); }
  public OutputStream getOutputStream() throws IOException { return soc.getOutputStream(); }

  /**
   * disconnected runs in finally, so the shared port is told even when closing the wrapped socket
   * throws; each call of close reports again.
   */
  public synchronized void close() throws IOException {
    try {
      soc.close();
    } finally {
      mss.disconnected(this);
    }
  }

  /**
   * Answers from the wrapped socket, so it turns true after close even though the base socket
   * itself was never opened or closed.
   */
  public boolean isClosed() { return soc.isClosed(); }
  public boolean isConnected() { return soc.isConnected(); }
  public InetAddress getInetAddress() { return soc.getInetAddress(); }
  public InetAddress getLocalAddress() { return soc.getLocalAddress(); }
  public int getPort() { return soc.getPort(); }
  public int getLocalPort() { return soc.getLocalPort(); }
  public SocketAddress getRemoteSocketAddress() { return soc.getRemoteSocketAddress(); }
  public SocketAddress getLocalSocketAddress() { return soc.getLocalSocketAddress(); }
  /**
   * Options set here take effect on the wrapped socket, where the data actually flows.
   */
  public void setSoTimeout(int timeout) throws SocketException { soc.setSoTimeout(timeout); }
  public int getSoTimeout() throws SocketException { return soc.getSoTimeout(); }
  public void setTcpNoDelay(boolean on) throws SocketException { soc.setTcpNoDelay(on); }
  public boolean getTcpNoDelay() throws SocketException { return soc.getTcpNoDelay(); }
  public void setKeepAlive(boolean on) throws SocketException { soc.setKeepAlive(on); }
  public boolean getKeepAlive() throws SocketException { return soc.getKeepAlive(); }
  public void setSoLinger(boolean on, int linger) throws SocketException { soc.setSoLinger(on, linger); }
  public int getSoLinger() throws SocketException { return soc.getSoLinger(); }
  public void setReceiveBufferSize(int size) throws SocketException { soc.setReceiveBufferSize(size); }
  public void setSendBufferSize(int size) throws SocketException { soc.setSendBufferSize(size); }
  public void shutdownInput() throws IOException { soc.shutdownInput(); }
  public void shutdownOutput() throws IOException { soc.shutdownOutput(); }

  public String toString() { return "ProxySocket[" + soc + "]"; }
}
