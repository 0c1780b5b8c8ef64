package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class SessionException extends DException {

  public SessionException() {
    super();
  }

  public SessionException(String s) {
    super(s);
  }

  public SessionException(Throwable e, String s) {
    super(e, s);
  }
}
