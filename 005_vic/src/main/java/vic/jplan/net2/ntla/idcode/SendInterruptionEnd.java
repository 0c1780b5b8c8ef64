/*
 * Code "33", from IdCode.create; it is fatal, so an end message with it fails the file in
 * EndMessage.check.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 33: send interruption end.
 */
public class SendInterruptionEnd extends IdCode {
  static final String CODE = "33";
  public static final byte[] id = bytesOf(CODE);

  public SendInterruptionEnd() { super(id, "send interruption end"); }

  public boolean isNormal() { return false; }
  public boolean isFatal() { return true; }
}
