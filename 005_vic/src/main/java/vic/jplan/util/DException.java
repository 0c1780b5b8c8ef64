package vic.jplan.util;

/**
 * Root of the framework's checked exceptions. A cause can be kept as the detail, either through
 * the (Throwable, String) constructor or with setDetail.
 */
public class DException extends ErrorPreserver {

  public DException() {
    super();
  }

  public DException(String s) {
    super(s);
  }

  public DException(Throwable e, String s) {
    super(e, s);
  }
}
