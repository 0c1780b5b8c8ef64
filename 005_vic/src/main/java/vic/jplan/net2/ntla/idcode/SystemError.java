/*
 * Code "90", from IdCode.create; it is fatal, so EndMessage.check makes it the file's result and
 * throws.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 90: system error.
 */
public class SystemError extends IdCode {
  static final String CODE = "90";
  public static final byte[] id = bytesOf(CODE);

  public SystemError() { super(id, "system error"); }

  public boolean isNormal() { return false; }
  public boolean isFatal() { return true; }
}
