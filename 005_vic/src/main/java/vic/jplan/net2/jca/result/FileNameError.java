package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;

/**
 * Result: file name (data item) error. It goes to the peer as other error (code "99"); errorResult is the value received.
 */
public class FileNameError extends ResultCode {
  private String errorResult = null;

  public FileNameError(String errorResult) {
    super("99", "file name (data item) error");
    this.errorResult = errorResult;
  }

  public String getErrorResult() { return errorResult; }
}
