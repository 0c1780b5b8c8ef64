package vic.jplan.net2;

import vic.jplan.net.DisconnectException;

/**
 * A disconnect of the line seen by a second-generation layer.
 */
public class CtrlDisconnectException extends DisconnectException {
  public CtrlDisconnectException() { super(); }
  public CtrlDisconnectException(String s) { super(s); }
  public CtrlDisconnectException(Throwable e, String s) { super(e, s); }

  private String msgSeg = null;

  /**
   * msgSeg is the last message segment exchanged before the disconnect.
   */
  public CtrlDisconnectException(String s, String msgSeg) {
    super(s);
    this.msgSeg = msgSeg;
  }

  public String getMsgSeg() { return msgSeg; }

  /**
   * True when the last segment was a control message ("00" to "05"), false for a file control
   * message ("10" to "14") or none.
   */
  public boolean isCC() { return msgSeg != null && msgSeg.startsWith("0"); }
}
