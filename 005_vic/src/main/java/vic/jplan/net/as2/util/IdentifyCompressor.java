/*
 * Pass-through Compressor that returns its argument unchanged; the protected constructor limits
 * creation to the package and subclasses.
 */
package vic.jplan.net.as2.util;

import java.io.OutputStream;

public class IdentifyCompressor implements Compressor{

  protected IdentifyCompressor() {
  }

  public byte[] compress(byte[] data) throws AS2CompressException {
    return data;
  }

  public OutputStream wrap(OutputStream os) throws AS2CompressException {
    return os;
  }

}
