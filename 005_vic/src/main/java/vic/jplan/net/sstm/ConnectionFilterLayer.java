package vic.jplan.net.sstm;

import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.SessionEvent;
import vic.jplan.util.DException;

/**
 * Layer between a message control layer and the socket layer in extension mode. Messages and
 * events pass through unchanged; on open the connection is made to the extra destination
 * (address:port, or port on the machine address) instead of the port of the stack, e.g. to a
 * ServerSocketExchanger relaying to the peer.
 */
public class ConnectionFilterLayer extends MessageExchangeLayer implements MessageExchangeListener {
  private String extraAddress = null;
  private int extraPort = -1;

  public ConnectionFilterLayer() { this(null); }
  public ConnectionFilterLayer(String name) { super(name); }

  public void setExtraAddress(String address) { extraAddress = address; }
  public String getExtraAddress() { return extraAddress; }
  public void setExtraPort(int port) { extraPort = port; }
  public int getExtraPort() { return extraPort; }

  private MessageExchangeLayer next() { return (MessageExchangeLayer) getNext(); }

  public void loadProperties(String filename) { }

  public void open() throws DException {
    MessageExchangeLayer n = next();
    if (extraPort > 0) {
      if (extraAddress != null) n.setMachineAddress(extraAddress);
      n.setPort(extraPort);
    } else {
      n.setPort(getPort());
    }
    n.open();
  }

  public void close() throws DException { next().close(); }
  public void interrupt() throws DException { next().interrupt(); }
  public void resume() throws DException { next().resume(); }
  public void reset() throws DException { next().reset(); }
  public void forceDisconnect() throws DException { next().forceDisconnect(); }

  public void send(byte[] data) throws DException { next().send(data); }
  public void send(byte[] data, int length) throws DException { next().send(data, length); }
  public byte[] receive() throws DException { return next().receive(); }

  public boolean isConnected() { return getNext() != null && getNext().isConnected(); }

  public void messageArrived(MessageExchangeEvent mee) { fireMessageArrived(mee); }
  public void sessionOpening(SessionEvent se) { fireSessionOpening(se); }
  public void sessionOpened(SessionEvent se) { fireSessionOpened(se); }
  public void sessionClosed(SessionEvent se) { fireSessionClosed(se); }
  public void sessionError(SessionEvent se) { fireSessionError(se); }

  public String toString() {
    return super.toString() + "\nConnectionFilterLayer[extra=" + extraAddress + ":" + extraPort + "]";
  }
}
