package vic.jplan.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a string (its UTF-8 bytes) to Base64 text, with java.util.Base64 and padding.
 */
public class Base64Encoder {

  private String s;

  public Base64Encoder(String s) {
    this.s = s;
  }

  public String processString() {
    return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }
}
