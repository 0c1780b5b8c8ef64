package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * A data text came with another sequence number than the next one. errInfo is
 * "expected,TTC".
 */
public class DataSeqNoException extends MessageExchangeException {
  private String errInfo = null;

  public DataSeqNoException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
