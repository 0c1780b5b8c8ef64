package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The date and time a session was opened, as the caller sends it.
 */
public class SessionDateTime extends MessageItem {
  public SessionDateTime() { super(); }
  public SessionDateTime(String s) { super(s); }
  public SessionDateTime(byte[] b) { super(b); }
  public SessionDateTime(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
