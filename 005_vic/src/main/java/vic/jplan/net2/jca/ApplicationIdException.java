package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * A received control message has an application id other than the one the peer must send. errInfo is the id received.
 */
public class ApplicationIdException extends DecodeException {
  private String errInfo = null;

  public ApplicationIdException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
