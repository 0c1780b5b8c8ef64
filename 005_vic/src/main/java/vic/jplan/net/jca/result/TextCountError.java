package vic.jplan.net.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: text count error (code "30").
 */
public class TextCountError extends ResultCode {
  public TextCountError() { super("30", "text count error"); }
}
