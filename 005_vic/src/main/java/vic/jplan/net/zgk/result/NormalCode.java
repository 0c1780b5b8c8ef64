/*
 * Result byte 0x00, which ZResultCode.valueOf maps back to this class.
 */
package vic.jplan.net.zgk.result;

/**
 * Result: normal end.
 */
public class NormalCode extends ZResultCode {
  public NormalCode() { super(0x00, "normal end"); }

  public boolean isNormal() { return true; }
}
