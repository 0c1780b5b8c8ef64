package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * The text length in the TTC does not match the length received. cc is true for a control
 * message, false for a data text.
 */
public class TTCTextLengthException extends MessageExchangeException {
  private String errInfo = null;
  private boolean cc = true;

  public TTCTextLengthException(String s, String errInfo, boolean cc) {
    super(s);
    this.errInfo = errInfo;
    this.cc = cc;
  }

  public String getErrInfo() { return errInfo; }
  public boolean isCC() { return cc; }
}
