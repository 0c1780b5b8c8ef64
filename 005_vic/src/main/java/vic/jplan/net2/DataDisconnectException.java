package vic.jplan.net2;

import vic.jplan.net.DisconnectException;

/**
 * A disconnect of the line seen by a second-generation layer.
 */
public class DataDisconnectException extends DisconnectException {
  public DataDisconnectException() { super(); }
  public DataDisconnectException(String s) { super(s); }
  public DataDisconnectException(Throwable e, String s) { super(e, s); }
}
