package vic.jplan.util;

/**
 * String checks and padding. An instance checks one string against the characters its check mode
 * allows plus the check elements added to it; the static methods pad, replace and test strings.
 */
public class StringObject {

  /** Check mode 0: half-width English letters and digits. */
  public static final int ENGLISH_NUMBER = 0;

  private String string;
  private int checkMode = ENGLISH_NUMBER;
  private StringBuffer checkElements = new StringBuffer();

  public StringObject(String s) {
    string = s;
  }

  public void setString(String s) {
    string = s;
  }

  public String getString() {
    return string;
  }

  public void setCheckMode(int mode) {
    checkMode = mode;
  }

  /**
   * Adds characters that are accepted besides those of the check mode, e.g. "_-".
   */
  public void addCheckElement(String elements) {
    checkElements.append(elements);
  }

  /**
   * True if every character is allowed by the check mode or is one of the check elements. An
   * empty string is valid, null is not.
   */
  public boolean isValid() {
    if (string == null) return false;
    String elements = checkElements.toString();
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      if (checkMode == ENGLISH_NUMBER && isEnglishNumber(c)) continue;
      if (elements.indexOf(c) >= 0) continue;
      return false;
    }
    return true;
  }

  /**
   * True if every character of s is one of valid, e.g. isValid("2024", "0123456789").
   */
  public static boolean isValid(String s, String valid) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) {
      if (valid.indexOf(s.charAt(i)) < 0) return false;
    }
    return true;
  }

  /**
   * True if s is not empty and holds only the digits 0 to 9.
   */
  public static boolean isNumber(String s) {
    if (s == null || s.length() == 0) return false;
    return isValid(s, "0123456789");
  }

  /**
   * True if s holds only half-width English letters and digits.
   */
  public static boolean isEnglishNumber(String s) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!isEnglishNumber(s.charAt(i))) return false;
    }
    return true;
  }

  private static boolean isEnglishNumber(char c) {
    return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
  }

  /**
   * s with every occurrence of element taken out, e.g. ("-", "a-b-c") gives "abc".
   */
  public static String removeCheckElement(String element, String s) {
    return replace(s, element, "");
  }

  /**
   * s with every occurrence of from replaced by to, as plain text (no pattern). A null s is
   * returned as it is.
   */
  public static String replace(String s, String from, String to) {
    if (s == null || from == null || from.length() == 0) return s;
    return s.replace(from, to);
  }

  /**
   * s padded on the right with spaces to len characters, or null if s is longer than len.
   */
  public static String concatString(String s, int len) {
    return concatString(s, len, " ");
  }

  /**
   * s padded on the right with pad to len characters, e.g. ("0", 5, "0") gives "00000".
   * Returns null if s is longer than len.
   */
  public static String concatString(String s, int len, String pad) {
    if (s.length() > len) return null;
    StringBuffer sb = new StringBuffer(len);
    sb.append(s);
    while (sb.length() < len) sb.append(pad);
    sb.setLength(len);
    return sb.toString();
  }

  /**
   * The number padded on the left with spaces to len characters, e.g. (42, 5) gives "   42".
   * Returns null if the number is longer than len.
   */
  public static String concatForward(long value, int len) {
    String s = String.valueOf(value);
    if (s.length() > len) return null;
    StringBuffer sb = new StringBuffer(len);
    for (int i = s.length(); i < len; i++) sb.append(' ');
    return sb.append(s).toString();
  }
}
