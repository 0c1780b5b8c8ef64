package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The file name (data item code) of a transfer.
 */
public class FileName extends MessageItem {
  public FileName() { super(); }
  public FileName(String s) { super(s); }
  public FileName(byte[] b) { super(b); }
  public FileName(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
