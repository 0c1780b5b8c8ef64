package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;

/**
 * Result: data count 1 of the END received differs from the count of this side. It goes to the
 * peer as other error (code "99"); errorResult is the count received, the text counter the one
 * of this side.
 */
public class DataCount1Error extends ResultCode {
  private String errorResult = null;
  private TextCounter textCounter = null;

  public DataCount1Error(String errorResult, TextCounter textCounter) {
    super("99", "data count 1 error");
    this.errorResult = errorResult;
    this.textCounter = textCounter;
  }

  public String getErrorResult() { return errorResult; }
  public TextCounter getTextCounter() { return textCounter; }
}
