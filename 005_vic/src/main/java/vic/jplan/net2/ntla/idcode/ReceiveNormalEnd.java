/*
 * Code "30", built by IdCode.create; it is normal and not fatal, so EndMessage.check leaves the
 * file's result as it is.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 30: receive normal end.
 */
public class ReceiveNormalEnd extends IdCode {
  static final String CODE = "30";
  public static final byte[] id = bytesOf(CODE);

  public ReceiveNormalEnd() { super(id, "receive normal end"); }

  public boolean isNormal() { return true; }
  public boolean isFatal() { return false; }
}
