/*
 * Pass-through Decompressor that returns its argument unchanged; the protected constructor limits
 * creation to the package and subclasses.
 */
package vic.jplan.net.as2.util;

import java.io.InputStream;

public class IdentifyDecompressor implements Decompressor {

  protected IdentifyDecompressor() {
  }

  public byte[] melt(byte[] data) throws AS2DecompressException {
    return data;
  }

  public InputStream wrap(InputStream is) throws AS2DecompressException {
    return is;
  }

}
