/*
 * Holds a file's access key; each constructor passes its argument straight to the matching
 * MessageItem constructor.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The access key of a file.
 */
public class AccessKey extends MessageItem {
  public AccessKey() { super(); }
  public AccessKey(String s) { super(s); }
  public AccessKey(byte[] b) { super(b); }
  public AccessKey(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
