/*
 * Result code "99", with message "other error" unless the caller gives another.
 */
package vic.jplan.net.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: other error (code "99").
 */
public class OtherError extends ResultCode {
  public OtherError() { super("99", "other error"); }

  public OtherError(String message) { super("99", message); }
}
