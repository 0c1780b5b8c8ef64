package vic.jplan.util;

/**
 * Data of the wrong size was given.
 */
public class InvalidSizeException extends DException {

  public InvalidSizeException() {
    super();
  }

  public InvalidSizeException(String s) {
    super(s);
  }

  public InvalidSizeException(Throwable e, String s) {
    super(e, s);
  }
}
