package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class InsufficientPropertiesException extends DException {

  public InsufficientPropertiesException() {
    super();
  }

  public InsufficientPropertiesException(String s) {
    super(s);
  }

  public InsufficientPropertiesException(Throwable e, String s) {
    super(e, s);
  }
}
