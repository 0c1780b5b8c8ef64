package vic.jplan.net2.ntla.idcode;

/**
 * ID code 20: send data (header of a data text).
 */
public class SendData extends IdCode {
  static final String CODE = "20";
  public static final byte[] id = bytesOf(CODE);
  /** Message id and kind of a data text with its header (Center, 'D'). */
  public static final byte[] fnMsgId = bytesOf("CD");

  public SendData() { super(id, "send data (header of a data text)"); }

  public boolean isNormal() { return true; }
  public boolean isFatal() { return false; }
}
