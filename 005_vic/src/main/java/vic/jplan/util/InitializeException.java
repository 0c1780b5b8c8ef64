package vic.jplan.util;

/**
 * A format or object could not be initialized.
 */
public class InitializeException extends DException {

  public InitializeException() {
    super();
  }

  public InitializeException(String s) {
    super(s);
  }

  public InitializeException(Throwable e, String s) {
    super(e, s);
  }
}
