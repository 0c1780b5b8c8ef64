package vic.jplan.net;

import java.io.CharConversionException;

import vic.jplan.util.Code;

/**
 * One field of a protocol message (file name, access key, station code ...). Text is held in the
 * encoding chosen for all items with unifyEncodeType, e.g. "Cp930" for an EBCDIC line.
 */
public class MessageItem extends Code {
  private static String unifiedEncodeType = null;

  public static void unifyEncodeType(String encode) {
    unifiedEncodeType = encode;
  }

  public static String getUnifiedEncodeType() {
    return (unifiedEncodeType == null) ? System.getProperty("file.encoding") : unifiedEncodeType;
  }

  public MessageItem() {
    super();
    setEncode(unifiedEncodeType);
  }

  public MessageItem(String s) {
    super();
    setEncode(unifiedEncodeType);
    set(s);
  }

  public MessageItem(byte[] b) {
    super(b, unifiedEncodeType);
  }

  /**
   * With hex true the string is hex text (as written by toString).
   */
  public MessageItem(String s, boolean hex) throws CharConversionException {
    super();
    setEncode(unifiedEncodeType);
    set(s, hex);
  }

  public void setBytes(byte[] b) { this.b = b; }

  /**
   * The text, or an empty string when nothing is set.
   */
  public String getValue() {
    String s = getString();
    return (s == null) ? "" : s;
  }

  /**
   * The text without leading and trailing blanks, or an empty string when nothing is set.
   */
  public String getStringTrim() {
    return getValue().trim();
  }
}
