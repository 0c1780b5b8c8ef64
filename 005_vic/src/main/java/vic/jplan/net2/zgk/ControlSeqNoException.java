package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * A control message came with a sequence number other than 0. cc is true for a control
 * message, false for a data text.
 */
public class ControlSeqNoException extends MessageExchangeException {
  private String errInfo = null;
  private boolean cc = true;

  public ControlSeqNoException(String s, String errInfo, boolean cc) {
    super(s);
    this.errInfo = errInfo;
    this.cc = cc;
  }

  public String getErrInfo() { return errInfo; }
  public boolean isCC() { return cc; }
}
