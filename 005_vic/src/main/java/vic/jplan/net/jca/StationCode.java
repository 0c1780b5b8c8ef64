package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;

/**
 * The station (centre or dealer) code of a side of the session.
 */
public class StationCode extends MessageItem {
  public StationCode() { super(); }
  public StationCode(String s) { super(s); }
  public StationCode(byte[] b) { super(b); }
  public StationCode(String s, boolean hex) throws CharConversionException { super(s, hex); }
}
