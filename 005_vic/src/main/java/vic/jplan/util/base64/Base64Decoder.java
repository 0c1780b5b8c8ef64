package vic.jplan.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes Base64 text back to the string that Base64Encoder encoded (UTF-8 bytes).
 */
public class Base64Decoder {

  private String s;

  public Base64Decoder(String s) {
    this.s = s;
  }

  /**
   * @exception Base64FormatException when the text is not Base64.
   */
  public String processString() throws Base64FormatException {
    try {
      return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      throw new Base64FormatException(e.getMessage());
    }
  }
}
