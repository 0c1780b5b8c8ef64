package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: application id error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class ApplicationIdError extends ResultCode {
  private String errorResult = null;

  public ApplicationIdError(String errorResult) {
    super("99", "application id error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
