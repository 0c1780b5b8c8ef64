package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class InvalidMessageException extends DException {

  public InvalidMessageException() {
    super();
  }

  public InvalidMessageException(String s) {
    super(s);
  }

  public InvalidMessageException(Throwable e, String s) {
    super(e, s);
  }
}
