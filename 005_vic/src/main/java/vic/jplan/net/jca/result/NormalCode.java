/*
 * Result code "00"; overrides isNormal to report true for a normal end.
 */
package vic.jplan.net.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: normal end (code "00").
 */
public class NormalCode extends ResultCode {
  public NormalCode() { super("00", "normal end"); }

  public boolean isNormal() { return true; }
}
