package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * A message is longer than the layer allows. errInfo is its length.
 */
public class DataLengthException extends MessageExchangeException {
  private String errInfo = null;

  public DataLengthException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
