package vic.jplan.util.base64;

/**
 * Text given to Base64Decoder is not Base64.
 */
public class Base64FormatException extends Exception {

  public Base64FormatException(String s) {
    super(s);
  }
}
