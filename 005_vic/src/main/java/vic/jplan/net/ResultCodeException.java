/*
 * Carries the peer's ResultCode with the message; only the ResultCode constructor sets it, so
 * getResultCode returns null after any other constructor.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * The peer answered with an error result code.
 */
public class ResultCodeException extends DException {
  private ResultCode resultCode = null;

  public ResultCodeException() { super(); }
  public ResultCodeException(String s) { super(s); }
  public ResultCodeException(Throwable e, String s) { super(e, s); }
  public ResultCodeException(ResultCode rc, String s) {
    super(s);
    resultCode = rc;
  }

  public ResultCode getResultCode() { return resultCode; }
}
