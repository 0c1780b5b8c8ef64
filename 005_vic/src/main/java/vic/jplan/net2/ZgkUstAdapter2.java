/*
 * Builds a ZGK session as a ZgkLayer2 on top of a UstLayer2 and registers both with the ZgkAdapter
 * base as head, message-control and bottom layer. The head sends down through setNext, receives
 * the UST layer's messages as its listener, and reports file transfers to this adapter. The
 * remaining methods forward settings to the layer that owns them. Line ids, call direction and
 * deblocking size go to the UST layer; session codes, password, application id, procedure type and
 * mode go to the ZGK layer.
 */
package vic.jplan.net2;

import vic.jplan.net.SessionException;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkBsc;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * ZGK over a BSC line: ZgkLayer2 on UstLayer2. Loaded by name (FamZgnUst) with the one-argument
 * constructor.
 */
public class ZgkUstAdapter2 extends ZgkAdapter implements ZgkBsc {
  protected ZgkLayer2 zl = null;
  private UstLayer2 ustLayer = null;

  public ZgkUstAdapter2() throws SessionException {
    this(null);
  }

  public ZgkUstAdapter2(String name) throws SessionException {
    zl = new ZgkLayer2(name);
    ustLayer = new UstLayer2(name);
    zl.setNext(ustLayer);
    ustLayer.addMessageExchangeListener(zl);
    zl.addFileTransferListener(this);

    // The ZGK defaults differ from the JCA adapter's: texts are 2048 characters and compression is
    // on, while EBCDIC and retransmission stay the same. The procedure type starts at 0.
    zl.setMaxTextSize(2048);
    zl.setEncodeType("EBCDIC");
    zl.setRetransmissible(true);
    zl.setCompressible(true);
    zl.setProcedureType(0);

    setHeadLayer(zl);
    setMessageControlLayer(ustLayer);
    setBottomLayer(ustLayer);
  }

  /**
   * Only "UstLayer" and "ZgkLayer" are recognised; any other name is ignored.
   */
  public void loadProperties(String layer, String filename) {
    if ("UstLayer".equals(layer)) ustLayer.loadProperties(filename);
    else if ("ZgkLayer".equals(layer)) zl.loadProperties(filename);
  }

  public void setName(String name) {
    zl.setName(name);
    ustLayer.setName(name);
  }

  public String getName() { return zl.getName(); }

  public void setTid(String tid) { ustLayer.setTId(tid); }
  public void setPid(String pid) { ustLayer.setPId(pid); }
  public void setCallIn(boolean b) { ustLayer.setCallIn(b); }
  /**
   * Deblocking is a line-level setting, so it goes to the UST layer rather than the ZGK layer.
   */
  public void setDeblockingSize(int size) { ustLayer.setDeblockingSize(size); }

  public void setStationCode(StationCode sc) { zl.setStationCode(sc); }
  public StationCode getStationCode() { return (StationCode) zl.getStationCode(); }
  public void setRemoteStationCode(StationCode sc) { zl.setRemoteStationCode(sc); }
  public StationCode getRemoteStationCode() { return (StationCode) zl.getRemoteStationCode(); }
  public void setPassword(Password passwd) { zl.setPassword(passwd); }
  public Password getPassword() { return (Password) zl.getPassword(); }
  public SessionDateTime getSessionDateTime() { return (SessionDateTime) zl.getSessionDateTime(); }
  public void setApplicationId(ApplicationId aid) { zl.setApplicationId(aid); }
  public ApplicationId getApplicationId() { return (ApplicationId) zl.getApplicationId(); }
  public void setProcedureType(int type) { zl.setProcedureType(type); }
  public int getProcedureType() { return zl.getProcedureType(); }
  /**
   * The configured type comes from getProcedureType, while the type in use is a separate value
   * that the ZGK layer reports here.
   */
  public int getCurrentProcedureType() { return zl.getCurrentProcedureType(); }
  public TransferMode getCurrentMode() { return zl.getCurrentMode(); }
  public void setModeChangeSupport(boolean enable) { zl.setModeChangeSupport(enable); }
  public boolean isModeChangeSupport() { return zl.isModeChangeSupport(); }

  public String getLastMsgSeg() { return zl.getLastMsgSeg(); }

  /**
   * Releases the base adapter first, then the ZGK layer, then the UST layer.
   */
  public void finalize() {
    super.finalize();
    zl.finalize();
    ustLayer.finalize();
  }

  public String toString() {
    return "ZL=" + zl.toString() + "UL=" + ustLayer.toString();
  }
}
