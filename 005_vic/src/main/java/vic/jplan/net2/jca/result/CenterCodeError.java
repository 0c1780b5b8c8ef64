package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: centre code error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class CenterCodeError extends ResultCode {
  private String errorResult = null;

  public CenterCodeError(String errorResult) {
    super("99", "centre code error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
