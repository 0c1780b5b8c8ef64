package vic.jplan.net.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: no file (code "10").
 */
public class NoFile extends ResultCode {
  public NoFile() { super("10", "no file"); }
}
