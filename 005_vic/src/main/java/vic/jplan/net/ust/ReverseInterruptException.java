package vic.jplan.net.ust;

import vic.jplan.net.SessionException;

/**
 * The line partner sent a reverse interrupt (RVI) while this side was sending.
 */
public class ReverseInterruptException extends SessionException {
  public ReverseInterruptException() { super(); }
  public ReverseInterruptException(String s) { super(s); }
  public ReverseInterruptException(Throwable e, String s) { super(e, s); }
}
