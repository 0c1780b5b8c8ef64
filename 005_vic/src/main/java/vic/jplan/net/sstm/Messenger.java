package vic.jplan.net.sstm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * Thread serving one accepted connection of a ServerSocketThreadsManager. It reads what arrives
 * and tells the manager (dataArrived), which takes it with getBytes()/size(); send writes to the
 * connection. When the connection ends the manager is told (socketClosed), with the error if any
 * in getException(). Subclasses (loaded by name) may change how a unit of data is read.
 */
public abstract class Messenger extends J2Thread {
  private ServerSocketThreadsManager parent = null;
  private Socket socket = null;
  private InputStream in = null;
  private OutputStream out = null;
  private Exception exception = null;
  private boolean stopping = false;
  protected byte[] buffer = new byte[8192];
  protected int size = 0;

  public Messenger(ThreadGroup group, String name) {
    super(group, null, name);
  }

  public void setParent(ServerSocketThreadsManager parent) { this.parent = parent; }
  public ServerSocketThreadsManager getParent() { return parent; }

  public void setSocket(Socket socket) { this.socket = socket; }
  public Socket getSocket() { return socket; }

  /** The error that ended the connection, or null. */
  public Exception getException() { return exception; }

  public boolean isStopping() { return stopping; }

  /** The data of the last arrival (valid up to size()). */
  public byte[] getBytes() { return buffer; }
  public int size() { return size; }

  /**
   * Reads the next unit of data into buffer and returns its length, -1 at the end. The base takes
   * whatever has arrived.
   */
  protected int readData(InputStream in) throws IOException {
    return in.read(buffer, 0, buffer.length);
  }

  public void run() {
    try {
      in = socket.getInputStream();
      out = socket.getOutputStream();
      parent.threadStarted(this);
      while (!isStopped()) {
        int n = readData(in);
        if (n < 0) break;
        size = n;
        if (n > 0) parent.dataArrived(this);
      }
    } catch (Exception e) {
      if (!stopping) {
        exception = e;
        TraceLog.println(TraceLog.DEBUG_1, getName() + ":connection ended.", this, e);
      }
    }
    if (!stopping) {
      stopping = true;
      closeStream();
      parent.socketClosed(this);
    }
  }

  public synchronized void send(byte[] data, int offset, int len) throws IOException {
    if (out == null) out = socket.getOutputStream();
    out.write(data, offset, len);
    out.flush();
  }

  public synchronized void stopOrderly() {
    stopping = true;
    super.stopOrderly();
  }

  /**
   * Closes the connection; a thread blocked in reading then ends.
   */
  public void closeStream() {
    try {
      if (socket != null) socket.close();
    } catch (IOException e) {
      // closing anyway
    }
  }

  public String toString() {
    return "Messenger[" + getName() + "," + (socket == null ? "-" : String.valueOf(socket.getRemoteSocketAddress())) + "]";
  }
}
