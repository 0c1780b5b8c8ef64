package vic.jplan.util;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;

import vic.jplan.util.converter.CDConverter;

/**
 * A byte string that is set from text (in its encoding) or from hex text, and read back as bytes,
 * text or hex. Hex is written with upper-case digits, two per byte.
 */
public class Code {

  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /** The bytes, or null when nothing is set. */
  protected byte[] b = null;

  /** The encoding for text; null means the platform's default. */
  private String encode = null;

  public Code() {
  }

  public Code(String uniString) {
    set(uniString);
  }

  public Code(byte[] b) {
    this.b = b;
  }

  public Code(byte[] b, String encode) {
    this.b = b;
    this.encode = encode;
  }

  /**
   * With hex true the string is read as hex text, e.g. "0A1B" gives the bytes 0x0A 0x1B.
   */
  public Code(String string, boolean hex) throws CharConversionException {
    set(string, hex);
  }

  public void setEncode(String encode) {
    this.encode = encode;
  }

  public String getEncode() {
    return encode;
  }

  /**
   * Sets the bytes of the text in this Code's encoding, through CDConverter (so an encoding the
   * JVM lacks may come from an EncMap table). An unknown encoding falls back to the platform's
   * default.
   */
  public void set(String uniString) {
    if (uniString == null) {
      b = null;
      return;
    }
    try {
      b = (encode == null) ? uniString.getBytes() : new CDConverter(uniString).getBytes(encode);
    } catch (UnsupportedEncodingException e) {
      b = uniString.getBytes();
    }
  }

  /**
   * With hex true the string is read as hex text. Text of odd length or with a character that is
   * no hex digit throws CharConversionException and leaves the bytes unchanged.
   */
  public void set(String string, boolean hex) throws CharConversionException {
    if (!hex) {
      set(string);
      return;
    }
    b = parseBytes(string);
  }

  public byte[] getBytes() {
    return b;
  }

  public int size() {
    return (b == null) ? 0 : b.length;
  }

  /**
   * The bytes as text in this Code's encoding (through CDConverter, as set), or null when nothing
   * is set.
   */
  public String getString() {
    if (b == null) return null;
    try {
      return (encode == null) ? new String(b) : new CDConverter(b, encode).getString();
    } catch (UnsupportedEncodingException e) {
      return new String(b);
    }
  }

  /**
   * The bytes as hex text, or null when nothing is set.
   */
  public String getHexString() {
    if (b == null) return null;
    return parseHexString(b);
  }

  public boolean equals(Object o) {
    if (!(o instanceof Code)) return false;
    return compare(b, ((Code) o).b) == 0;
  }

  public int hashCode() {
    return java.util.Arrays.hashCode(b);
  }

  public String toString() {
    return getHexString();
  }

  /**
   * Compares byte by byte as unsigned values, then by length; null counts as empty.
   * Returns a negative number, zero or a positive number.
   */
  protected static int compare(byte[] b1, byte[] b2) {
    if (b1 == null) b1 = new byte[0];
    if (b2 == null) b2 = new byte[0];
    int n = Math.min(b1.length, b2.length);
    for (int i = 0; i < n; i++) {
      int d = (b1[i] & 0xff) - (b2[i] & 0xff);
      if (d != 0) return d;
    }
    return b1.length - b2.length;
  }

  /**
   * True if text can be converted to and from the encoding, by the JVM or by an EncMap table of
   * CDConverter.
   */
  public static boolean isSupportedEncode(String encode) {
    try {
      new CDConverter("").getBytes(encode);
      return true;
    } catch (UnsupportedEncodingException e) {
      return false;
    }
  }

  /**
   * The bytes as hex text, e.g. {0x0A, 0x1B} gives "0A1B".
   */
  public static String parseHexString(byte[] b) {
    return parseHexString(b, 0, b.length);
  }

  /**
   * len bytes from off as hex text.
   */
  public static String parseHexString(byte[] b, int off, int len) {
    StringBuffer sb = new StringBuffer(len * 2);
    for (int i = off; i < off + len; i++) {
      sb.append(HEX[(b[i] >> 4) & 0x0f]);
      sb.append(HEX[b[i] & 0x0f]);
    }
    return sb.toString();
  }

  /**
   * Hex text as bytes, e.g. "0d0A" gives {0x0D, 0x0A}. Upper and lower case are both read.
   */
  public static byte[] parseBytes(String hex) throws CharConversionException {
    if (hex.length() % 2 != 0) {
      throw new CharConversionException("odd length of hex string: " + hex);
    }
    byte[] wb = new byte[hex.length() / 2];
    for (int i = 0; i < wb.length; i++) {
      int hi = Character.digit(hex.charAt(i * 2), 16);
      int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
      if (hi < 0 || lo < 0) {
        throw new CharConversionException("not a hex string: " + hex);
      }
      wb[i] = (byte) ((hi << 4) | lo);
    }
    return wb;
  }
}
