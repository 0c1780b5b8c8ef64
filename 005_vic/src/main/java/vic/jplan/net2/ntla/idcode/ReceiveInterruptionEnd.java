/*
 * Code "32", built by IdCode.create; it is fatal, so an end message carrying it makes
 * EndMessage.check set it as the file's result and throw.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 32: receive interruption end.
 */
public class ReceiveInterruptionEnd extends IdCode {
  static final String CODE = "32";
  public static final byte[] id = bytesOf(CODE);

  public ReceiveInterruptionEnd() { super(id, "receive interruption end"); }

  public boolean isNormal() { return false; }
  public boolean isFatal() { return true; }
}
