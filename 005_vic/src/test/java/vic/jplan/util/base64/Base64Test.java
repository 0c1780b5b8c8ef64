package vic.jplan.util.base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Passwords and counters are kept Base64-encoded and read back through the decoder.
 */
public class Base64Test {

  @Test
  public void roundTripAndBadText() throws Exception {
    String enc = new Base64Encoder("admin:pässwörd").processString();
    assertEquals("admin:pässwörd", new Base64Decoder(enc).processString());
    assertEquals("dXNlcjpwdw==", new Base64Encoder("user:pw").processString());
    try {
      new Base64Decoder("not*base64").processString();
      fail();
    } catch (Base64FormatException e) {
      // expected
    }
  }
}
