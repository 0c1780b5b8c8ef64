/*
 * Result code "20", always with the fixed message "password error".
 */
package vic.jplan.net.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: password error (code "20").
 */
public class PasswordError extends ResultCode {
  public PasswordError() { super("20", "password error"); }
}
