package vic.jplan.net2.jca;

import vic.jplan.net.MessageExchangeException;

/**
 * The file has more texts than a JCA data count can hold.
 */
public class DataCountMaxOverException extends MessageExchangeException {
  private String errInfo = null;

  public DataCountMaxOverException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
