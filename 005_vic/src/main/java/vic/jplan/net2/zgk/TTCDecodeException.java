package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * The text transmission control part (TTC) of a message cannot be read. errInfo tells the
 * byte that is wrong.
 */
public class TTCDecodeException extends MessageExchangeException {
  private String errInfo = null;

  public TTCDecodeException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
