package vic.jplan.net2.ntla;

import vic.jplan.net.MessageItem;

/**
 * The file name of a transfer: its ID code.
 */
public class FileName extends MessageItem {
  public FileName(String s) { super(s); }
  public FileName(byte[] b) { super(b); }
}
