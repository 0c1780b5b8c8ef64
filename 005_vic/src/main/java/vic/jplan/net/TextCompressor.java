package vic.jplan.net;

import java.io.ByteArrayOutputStream;

/**
 * Compresses and expands texts of a protocol. The base copies the data unchanged; protocols with
 * their own compression subclass it.
 */
public class TextCompressor {

  public void compress(ByteArrayOutputStream in, ByteArrayOutputStream out) {
    byte[] b = in.toByteArray();
    out.write(b, 0, b.length);
  }

  public void decompress(ByteArrayOutputStream in, ByteArrayOutputStream out) {
    byte[] b = in.toByteArray();
    out.write(b, 0, b.length);
  }
}
