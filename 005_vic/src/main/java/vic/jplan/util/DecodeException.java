package vic.jplan.util;

/**
 * A received message could not be decoded into its format.
 */
public class DecodeException extends DException {

  public DecodeException() {
    super();
  }

  public DecodeException(String s) {
    super(s);
  }

  public DecodeException(Throwable e, String s) {
    super(e, s);
  }
}
