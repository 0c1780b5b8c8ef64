package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: request type error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class RequestTypeError extends ResultCode {
  private String errorResult = null;

  public RequestTypeError(String errorResult) {
    super("99", "request type error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
