package vic.jplan.net;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class ConnectingException extends SessionException {

  public ConnectingException() {
    super();
  }

  public ConnectingException(String s) {
    super(s);
  }

  public ConnectingException(Throwable e, String s) {
    super(e, s);
  }
}
