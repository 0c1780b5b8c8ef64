/*
 * Builds a JCA session as a two-layer stack, a JcaLayer2 on top of a UstLayer2, and hands both to
 * the JcaBsc base as head, message-control and bottom layer. The constructor wires the layers both
 * ways: the head sends down through setNext, the UST layer passes received messages up to the head
 * as its listener, and the head reports file transfers back to this adapter. The other methods
 * forward settings and queries to the layer that owns them, line settings to the UST layer and
 * session settings to the JCA layer.
 */
package vic.jplan.net2;

import vic.jplan.net.JcaBsc;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.ust.UstLayer2;

/**
 * JCA over a BSC line: JcaLayer2 on UstLayer2. Loaded by name (FamJcaUst) with the
 * one-argument constructor.
 */
public class JcaUstAdapter2 extends JcaBsc {
  protected JcaLayer2 jl = null;
  private UstLayer2 ustLayer = null;

  public JcaUstAdapter2() throws SessionException {
    this(null);
  }

  public JcaUstAdapter2(String name) throws SessionException {
    jl = new JcaLayer2(name);
    ustLayer = new UstLayer2(name);
    jl.setNext(ustLayer);
    ustLayer.addMessageExchangeListener(jl);
    jl.addFileTransferListener(this);

    // These are the JCA layer's defaults: 256-character texts, EBCDIC, retransmission on and
    // compression off. loadProperties or the setters below can change them after construction.
    jl.setMaxTextSize(256);
    jl.setEncodeType("EBCDIC");
    jl.setRetransmissible(true);
    jl.setCompressible(false);

    setHeadLayer(jl);
    setMessageControlLayer(ustLayer);
    setBottomLayer(ustLayer);
  }

  /**
   * The layer is picked by the name "UstLayer" or "JcaLayer"; any other name is ignored without
   * error.
   */
  public void loadProperties(String layer, String filename) {
    if ("UstLayer".equals(layer)) ustLayer.loadProperties(filename);
    else if ("JcaLayer".equals(layer)) jl.loadProperties(filename);
  }

  public void setName(String name) {
    jl.setName(name);
    ustLayer.setName(name);
  }

  public String getName() { return jl.getName(); }

  public void setTid(String tid) { ustLayer.setTId(tid); }
  public void setPid(String pid) { ustLayer.setPId(pid); }
  public void setCallIn(boolean b) { ustLayer.setCallIn(b); }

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
   * The data text size is the JCA layer's maximum text size, while setComTextSize sets the
   * separate communication text size.
   */
  public void setDataTextSize(int size) { jl.setMaxTextSize(size); }
  public void setErrorStatus() { jl.setErrorStatus(); }

  public String getLastMsgSeg() { return jl.getLastMsgSeg(); }

  public void finalize() {
    super.finalize();
    jl.finalize();
    ustLayer.finalize();
  }

  public String toString() {
    return "JL=" + jl.toString() + "UL=" + ustLayer.toString();
  }
}
