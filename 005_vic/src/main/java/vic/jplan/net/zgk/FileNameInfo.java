/*
 * A typed MessageItem for extra file name information. The constructors only forward to
 * MessageItem, which does all building and encoding.
 */
package vic.jplan.net.zgk;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * Additional file name information of a transfer.
 */
public class FileNameInfo extends MessageItem {
  public FileNameInfo() { super(); }
  public FileNameInfo(String s) { super(s); }
  public FileNameInfo(byte[] b) { super(b); }
  public FileNameInfo(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
