package vic.jplan.net2.jca;

import vic.jplan.net.MessageExchangeException;

/**
 * A control message does not have the length of the communication text size. errInfo is its length.
 */
public class DataLengthException extends MessageExchangeException {
  private String errInfo = null;

  public DataLengthException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
