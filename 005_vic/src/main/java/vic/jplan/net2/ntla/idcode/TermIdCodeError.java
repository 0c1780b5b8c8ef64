/*
 * Code "91"; Message.check sets it as the file's result when the peer's terminal id differs from
 * the layer's, then throws.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 91: terminal id error.
 */
public class TermIdCodeError extends IdCode {
  static final String CODE = "91";
  public static final byte[] id = bytesOf(CODE);

  public TermIdCodeError() { super(id, "terminal id error"); }

  public boolean isNormal() { return false; }
  public boolean isFatal() { return true; }
}
