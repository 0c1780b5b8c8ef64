/*
 * A typed MessageItem for the application id. The constructors only forward to MessageItem, so
 * building and encoding come from there.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The application id exchanged when a session opens.
 */
public class ApplicationId extends MessageItem {
  public ApplicationId() { super(); }
  public ApplicationId(String s) { super(s); }
  public ApplicationId(byte[] b) { super(b); }
  public ApplicationId(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
