package vic.jplan.net;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class FatalSessionException extends SessionException {

  public FatalSessionException() {
    super();
  }

  public FatalSessionException(String s) {
    super(s);
  }

  public FatalSessionException(Throwable e, String s) {
    super(e, s);
  }
}
