package jp.co.elveto.jftx.sky.util;

/**
 * Exception for expression syntax errors.
 */
public class ExprSyntaxException extends Exception {
  /**
   * Only message text is carried; no constructor takes a cause.
   */
  public ExprSyntaxException(String m) {
    super(m);
  }
}
