/*
 * Builds an NTLA session as an NTLALayer on top of a UstLayer2 and registers both with the
 * FileTransferAdapter base as head, message-control and bottom layer. The head layer sends down
 * through the UST layer, receives that layer's messages as a listener, and reports file transfers
 * to this adapter. The remaining methods forward names, line ids and station settings to the layer
 * that owns them.
 */
package vic.jplan.net2;

import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.SessionException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.StationCode;
import vic.jplan.net2.ust.UstLayer2;

/**
 * NTLA over a BSC line: NTLALayer (the centre side) on UstLayer2. The messages are EBCDIC: the
 * caller sets MessageItem.unifyEncodeType("Cp037").
 */
public class NTLAUstAdapter extends FileTransferAdapter {
  /** Block counts have six digits. */
  public static final int LIMIT_TEXT_COUNT = 999999;

  protected NTLALayer nl = null;
  private UstLayer2 ustLayer = null;

  public NTLAUstAdapter() throws SessionException {
    this(null);
  }

  public NTLAUstAdapter(String name) throws SessionException {
    nl = new NTLALayer(name);
    ustLayer = new UstLayer2(name);
    nl.setNext(ustLayer);
    ustLayer.addMessageExchangeListener(nl);
    nl.addFileTransferListener(this);

    // Texts are limited to 256 characters. Unlike the JCA and ZGK adapters, no encoding,
    // retransmission or compression is set here.
    nl.setMaxTextSize(256);

    setHeadLayer(nl);
    setMessageControlLayer(ustLayer);
    setBottomLayer(ustLayer);
  }

  public int getLimitTextCount() { return LIMIT_TEXT_COUNT; }

  /**
   * Both layers get the same name, and getName reads it back from the NTLA layer only.
   */
  public void setName(String name) {
    nl.setName(name);
    ustLayer.setName(name);
  }

  public String getName() { return nl.getName(); }

  public void setTid(String tid) { ustLayer.setTId(tid); }
  public void setPid(String pid) { ustLayer.setPId(pid); }
  public void setCallIn(boolean b) { ustLayer.setCallIn(b); }

  public void setStationCode(StationCode sc) { nl.setStationCode(sc); }
  public StationCode getStationCode() { return (StationCode) nl.getStationCode(); }
  public void setServerMultiFileEnabled(boolean b) { nl.setServerMultiFileEnabled(b); }
  public void setAppendSendHeader(boolean b) { nl.setAppendSendHeader(b); }

  public void finalize() {
    super.finalize();
    nl.finalize();
    ustLayer.finalize();
  }

  public String toString() {
    return "NL=" + nl.toString() + "UL=" + ustLayer.toString();
  }
}
