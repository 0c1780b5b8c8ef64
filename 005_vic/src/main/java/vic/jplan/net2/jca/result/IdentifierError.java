package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: identifier (password) error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class IdentifierError extends ResultCode {
  private String errorResult = null;

  public IdentifierError(String errorResult) {
    super("99", "identifier (password) error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
