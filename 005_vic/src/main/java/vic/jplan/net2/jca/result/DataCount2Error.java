package vic.jplan.net2.jca.result;

import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;

/**
 * Result: data count 2 of the END received differs from the count of this side. It goes to the
 * peer as other error (code "99"); errorResult is the count received, the text counter the one
 * of this side.
 */
public class DataCount2Error extends ResultCode {
  private String errorResult = null;
  private TextCounter textCounter = null;

  public DataCount2Error(String errorResult, TextCounter textCounter) {
    super("99", "data count 2 error");
    this.errorResult = errorResult;
    this.textCounter = textCounter;
  }

  public String getErrorResult() { return errorResult; }
  public TextCounter getTextCounter() { return textCounter; }
}
