/*
 * Code "15", which IdCode.create returns for those digits; its leading 1 makes isSendStart true,
 * and it is normal.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 15: normal send start.
 */
public class NormalSendStart extends IdCode {
  static final String CODE = "15";
  public static final byte[] id = bytesOf(CODE);

  public NormalSendStart() { super(id, "normal send start"); }

  public boolean isNormal() { return true; }
  public boolean isFatal() { return false; }
}
