package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class MessageCheckException extends DException {

  public MessageCheckException() {
    super();
  }

  public MessageCheckException(String s) {
    super(s);
  }

  public MessageCheckException(Throwable e, String s) {
    super(e, s);
  }
}
