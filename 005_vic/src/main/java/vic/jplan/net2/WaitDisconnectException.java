package vic.jplan.net2;

import vic.jplan.net.DisconnectException;

/**
 * A disconnect of the line seen by a second-generation layer.
 */
public class WaitDisconnectException extends DisconnectException {
  public WaitDisconnectException() { super(); }
  public WaitDisconnectException(String s) { super(s); }
  public WaitDisconnectException(Throwable e, String s) { super(e, s); }
}
