package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class InvalidEventException extends DException {

  public InvalidEventException() {
    super();
  }

  public InvalidEventException(String s) {
    super(s);
  }

  public InvalidEventException(Throwable e, String s) {
    super(e, s);
  }
}
