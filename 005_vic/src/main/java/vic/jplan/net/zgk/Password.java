package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The password a caller sends to open a session.
 */
public class Password extends MessageItem {
  public Password() { super(); }
  public Password(String s) { super(s); }
  public Password(byte[] b) { super(b); }
  public Password(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
