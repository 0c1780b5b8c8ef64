package vic.jplan.net2.ntla;

import vic.jplan.net.MessageItem;

/**
 * The terminal id of the session (8 characters). A side whose code is noCheck does not check
 * the code of its peer.
 */
public class StationCode extends MessageItem {
  public static final String noCheck = "********";

  public StationCode(String s) { super(s); }
  public StationCode(byte[] b) { super(b); }

  public boolean isNoCheck() { return noCheck.equals(getStringTrim()); }
}
