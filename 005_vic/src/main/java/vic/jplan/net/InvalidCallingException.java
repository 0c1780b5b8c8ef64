package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class InvalidCallingException extends DException {

  public InvalidCallingException() {
    super();
  }

  public InvalidCallingException(String s) {
    super(s);
  }

  public InvalidCallingException(Throwable e, String s) {
    super(e, s);
  }
}
