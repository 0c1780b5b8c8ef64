package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * A received control message has a result code that is not two digits. errInfo is the field received.
 */
public class JResultCodeException extends DecodeException {
  private String errInfo = null;

  public JResultCodeException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
