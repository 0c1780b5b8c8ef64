package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: requester code error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class StationCodeError extends ResultCode {
  private String errorResult = null;

  public StationCodeError(String errorResult) {
    super("99", "requester code error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
