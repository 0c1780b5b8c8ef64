package vic.jplan.net;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class TimeoutException extends SessionException {

  public TimeoutException() {
    super();
  }

  public TimeoutException(String s) {
    super(s);
  }

  public TimeoutException(Throwable e, String s) {
    super(e, s);
  }
}
