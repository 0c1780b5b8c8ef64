/*
 * Session password as a MessageItem; each constructor passes its string, bytes or hex-flagged
 * string to MessageItem.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The password of the session.
 */
public class Password extends MessageItem {
  public Password() { super(); }
  public Password(String s) { super(s); }
  public Password(byte[] b) { super(b); }
  public Password(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
