package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class InvalidLayerException extends SessionException {

  public InvalidLayerException() {
    super();
  }

  public InvalidLayerException(String s) {
    super(s);
  }

  public InvalidLayerException(Throwable e, String s) {
    super(e, s);
  }
}
