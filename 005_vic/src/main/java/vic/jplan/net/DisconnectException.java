package vic.jplan.net;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class DisconnectException extends SessionException {

  public DisconnectException() {
    super();
  }

  public DisconnectException(String s) {
    super(s);
  }

  public DisconnectException(Throwable e, String s) {
    super(e, s);
  }
}
