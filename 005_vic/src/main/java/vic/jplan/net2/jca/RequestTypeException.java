package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * A received control message has an unknown request type. errInfo is the type received.
 */
public class RequestTypeException extends DecodeException {
  private String errInfo = null;

  public RequestTypeException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
