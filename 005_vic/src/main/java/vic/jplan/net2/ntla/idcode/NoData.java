/*
 * Marks code "40", which IdCode.create maps to this class; the code is neither normal nor fatal.
 */
package vic.jplan.net2.ntla.idcode;

/**
 * ID code 40: no data.
 */
public class NoData extends IdCode {
  static final String CODE = "40";
  public static final byte[] id = bytesOf(CODE);

  public NoData() { super(id, "no data"); }

  public boolean isNormal() { return false; }
  public boolean isFatal() { return false; }
}
