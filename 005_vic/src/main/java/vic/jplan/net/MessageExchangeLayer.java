/*
 * Layers a message queue and listener registry on top of a session layer. Subclasses implement
 * send and receive, pushing incoming chunks with putReceiveData and draining them in arrival order
 * with getReceiveData. A running byte count, exposed by size(), rises on each put and falls on
 * each get or clear. Message listeners are registered both here and with the session layer, so one
 * listener hears both message and session events. Reassembly settings are passed straight through
 * to the ByteAssembly helper.
 */
package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import vic.jplan.util.ByteAssembly;
import vic.jplan.util.DException;

public abstract class MessageExchangeLayer extends SessionLayer {
  private int messageWaitTime = -1;
  /**
   * Queue of ByteArrayOutputStream chunks with the oldest at index 0; every access goes through a
   * synchronized block on this Vector.
   */
  private Vector recvDataTable = new Vector();
  private MessageExchangeSupport support = null;
  private long size = 0;
  
  protected ByteAssembly assembly = new ByteAssembly();
  protected boolean keepAlive = false;
  
  public MessageExchangeLayer() { this(null); }
  public MessageExchangeLayer(String name) {
    super(name);
    support = new MessageExchangeSupport();
  }
  
  public abstract void send(byte[] data) throws DException;
  public abstract void send(byte[] data,int length) throws DException;
  public abstract byte[] receive() throws DException;
  
  //---- assembly ----
  public boolean setAssemblyEnabled(boolean b,int bytes,int wtime) { return assembly.setEnabled(b,bytes,wtime); }
  public boolean setAssemblyEnabled(boolean b,int bytes,int wtime,boolean nologging) { return assembly.setEnabled(b,bytes,wtime,nologging); }
  public void clearAssembly() { assembly.clear(); }
  
  //---- receive message data ----
  protected void putReceiveData(byte[] data,int length) {
    // Null data is ignored. The length must fit inside data, or write throws
    // IndexOutOfBoundsException. ByteArrayOutputStream copies the bytes, so the caller may reuse
    // its array afterwards.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (data == null) return;
    baos.write(data,0,length);
    synchronized(recvDataTable) {
      recvDataTable.addElement(baos);
    }
    size += length;
  }
  /**
   * Removes and returns the oldest chunk, or returns null when the queue is empty. For example,
   * after puts of 3 and 5 bytes size is 8, and the first get returns the 3-byte chunk and leaves
   * size at 5.
   */
  protected byte[] getReceiveData() {
    ByteArrayOutputStream baos = null;
    byte[] b = null;
    synchronized(recvDataTable) {
      if (!recvDataTable.isEmpty()) {
        baos = (ByteArrayOutputStream)recvDataTable.elementAt(0);
        recvDataTable.removeElementAt(0);
        b = baos.toByteArray();
        size -= b.length;
      }
    }
    return b;
  }
  public long size() { return size; }
  /**
   * Drops every queued chunk and resets the byte count to zero.
   */
  protected void clearReceiveData() {
    synchronized(recvDataTable) {
      recvDataTable.removeAllElements();
    }
    size = 0;
  }
  
  //---- time out ----
  public void setMessageWaitTime(int sec) { this.messageWaitTime = sec; }
  public int getMessageWaitTime() { return messageWaitTime; }
  
  //---- listener ----
  public void addMessageExchangeListener(MessageExchangeListener mel) {
    // Registers the listener in both registries, so it receives message events from support and
    // session events from the session layer.
    support.addMessageExchangeListener(mel);
    super.addSessionListener(mel);
  }
  public void removeMessageExchangeListener(MessageExchangeListener mel) {
    support.removeMessageExchangeListener(mel);
    super.removeSessionListener(mel);
  }
  protected void fireMessageArrived(MessageExchangeEvent mee) {
    support.fireMessageArrived(mee);
  }
  
  protected void finalize() throws Throwable {
    support.finalize();
    assembly.finalize();
    recvDataTable.removeAllElements();
    super.finalize();
  }
  
  public String toString() {
    String buf = super.toString()+"\n";
    buf += "MessageExchangeLayer[";
    buf += "msgCount=";
    buf += recvDataTable.size();
    buf += ",size=";
    buf += size();
    buf += ",msgtim=";
    buf += getMessageWaitTime();
    buf += "]";
    return buf;
  }

  public boolean getKeepAlive() { return keepAlive; }

  public void setKeepAlive(boolean b) {
    this.keepAlive = b;
  }
}
