/*
 * Builds a JCA stack and exposes it as a Jca. The constructor links JcaLayer2 to SocketLayer2 in
 * both directions: calls go down through setNext and arrivals come up through the listener. The
 * extra-address constructor splices a ConnectionFilterLayer into both chains. Each setting goes to
 * the layer that owns it, but the data text size goes to both layers.
 */
package vic.jplan.net2;

import java.io.IOException;

import vic.jplan.net.Jca;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.sstm.ConnectionFilterLayer;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.socket.SocketLayer2;

/**
 * JCA over TCP/IP for TWINX: JcaLayer2 on SocketLayer2. Every message of the procedure has the
 * same length (the text size, 256 unless set before the first connection), so the socket layer
 * cuts the stream into blocks of that length. With an extra address a ConnectionFilterLayer sits
 * between the two layers, as in ZgkTcpAdapter2.
 */
public class JcaTcpTwinxAdapter extends Jca {
  /**
   * Default text size, and therefore also the default block length; setDataTextSize replaces both.
   */
  private static final int TEXT_SIZE = 256;

  protected JcaLayer2 jl = null;
  private SocketLayer2 socketLayer = null;
  private ConnectionFilterLayer connectionFilterLayer = null;

  public JcaTcpTwinxAdapter() throws SessionException {
    this(null);
  }

  public JcaTcpTwinxAdapter(String name) throws SessionException {
    jl = new JcaLayer2(name);
    socketLayer = new SocketLayer2(name);
    // Both links are needed: setNext carries sends downward, and the listener registration carries
    // received messages and session events upward.
    jl.setNext(socketLayer);
    socketLayer.addMessageExchangeListener(jl);
    jl.addFileTransferListener(this);

    socketLayer.setCloseWaitTime(30);
    socketLayer.setBufferSize(2048);
    socketLayer.setHighWater(-1);
    // A negative offset: fixed-length blocks of the text size.
    socketLayer.setAssemblyEnabled(true, -1, TEXT_SIZE);

    jl.setMaxTextSize(TEXT_SIZE);
    jl.setEncodeType("EBCDIC");
    jl.setRetransmissible(true);
    jl.setCompressible(false);
    jl.setPort(2050);

    // The socket layer fills both the message control and the bottom role; the filter constructor
    // leaves these roles unchanged.
    setHeadLayer(jl);
    setMessageControlLayer(socketLayer);
    setBottomLayer(socketLayer);
  }

  /**
   * With the listen address ("address:port" or "port") of the connection filter.
   */
  public JcaTcpTwinxAdapter(String name, String extraAddress) throws SessionException {
    // Builds the plain stack first, then rewires it so that jl calls the filter and the filter
    // calls the socket layer. The socket layer's listener moves from jl to the filter, so jl hears
    // events only once.
    this(name);
    connectionFilterLayer = new ConnectionFilterLayer(name);
    jl.setNext(connectionFilterLayer);
    connectionFilterLayer.setNext(socketLayer);
    socketLayer.removeMessageExchangeListener(jl);
    socketLayer.addMessageExchangeListener(connectionFilterLayer);
    connectionFilterLayer.addMessageExchangeListener(jl);
    // Same port as jl; ConnectionFilterLayer.open falls back to it when the extra port is not
    // positive.
    connectionFilterLayer.setPort(2050);
    // "host:7000" sets the address host and port 7000, while "7000" sets only the port, so open
    // keeps the machine address. A non-numeric port throws NumberFormatException here.
    int pos = extraAddress.indexOf(":");
    if (pos < 0) {
      connectionFilterLayer.setExtraPort(Integer.parseInt(extraAddress));
    } else {
      connectionFilterLayer.setExtraAddress(extraAddress.substring(0, pos));
      connectionFilterLayer.setExtraPort(Integer.parseInt(extraAddress.substring(pos + 1)));
    }
  }

  /**
   * Any other layer name is ignored, and there is no key for the filter layer.
   */
  public void loadProperties(String layer, String filename) {
    if ("SocketLayer".equals(layer)) socketLayer.loadProperties(filename);
    else if ("JcaLayer".equals(layer)) jl.loadProperties(filename);
  }

  public void setName(String name) {
    jl.setName(name);
    if (connectionFilterLayer != null) connectionFilterLayer.setName(name);
    socketLayer.setName(name);
  }

  public String getName() { return jl.getName(); }

  /**
   * The machine address is cleared only when jl.setServer() returns true and no filter is present.
   * With a filter it stays as set.
   */
  public void setServer() {
    if (jl.setServer())
      if (connectionFilterLayer == null) jl.setMachineAddress(null);
  }

  public void setBindAddress(String address) throws IOException {
    socketLayer.setBindAddress(address);
  }

  public void setStationCode(StationCode sc) { jl.setStationCode(sc); }
  public StationCode getStationCode() { return (StationCode) jl.getStationCode(); }
  public void setRemoteStationCode(StationCode sc) { jl.setRemoteStationCode(sc); }
  public StationCode getRemoteStationCode() { return (StationCode) jl.getRemoteStationCode(); }
  public void setPassword(Password passwd) { jl.setPassword(passwd); }
  public Password getPassword() { return (Password) jl.getPassword(); }
  public TransferMode getCurrentMode() { return jl.getCurrentMode(); }
  public void setEdReqEnabled(boolean b) { jl.setEdReqEnabled(b); }
  public void setDataCount2Check(boolean b) { jl.setDataCount2Check(b); }
  public void setComTextSize(int size) { jl.setComTextSize(size); }
  /**
   * Changes jl's text size and the socket layer's block length together. For example, 512 makes
   * the socket layer deliver 512-byte blocks, each one a text of that size.
   */
  public void setDataTextSize(int size) {
    jl.setMaxTextSize(size);
    socketLayer.setAssemblyEnabled(true, -1, size);
  }
  public void setErrorStatus() { jl.setErrorStatus(); }

  public String getLastMsgSeg() { return jl.getLastMsgSeg(); }

  /**
   * Runs the adapter's finalize first, then jl's and finally the socket layer's.
   */
  public void finalize() {
    super.finalize();
    jl.finalize();
    socketLayer.finalize();
  }

  public String toString() {
    return "JL=" + jl.toString() + "SL=" + socketLayer.toString();
  }
}
