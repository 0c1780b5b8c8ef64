/*
 * Code "31", from IdCode.create; a normal, non-fatal end that EndMessage.check lets pass.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 31: send normal end.
 */
public class SendNormalEnd extends IdCode {
  static final String CODE = "31";
  public static final byte[] id = bytesOf(CODE);

  public SendNormalEnd() { super(id, "send normal end"); }

  public boolean isNormal() { return true; }
  public boolean isFatal() { return false; }
}
