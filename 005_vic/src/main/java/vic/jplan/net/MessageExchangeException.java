package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class MessageExchangeException extends DException {

  public MessageExchangeException() {
    super();
  }

  public MessageExchangeException(String s) {
    super(s);
  }

  public MessageExchangeException(Throwable e, String s) {
    super(e, s);
  }
}
