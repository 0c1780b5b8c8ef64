/*
 * Base for byte-for-byte translation tables between a custom encoding and its parent encoding;
 * subclasses supply both encoding names and fill the two 16-by-16 tables.
 */
package vic.jplan.util.converter;

import java.io.UnsupportedEncodingException;

public abstract class EncodingMap {

  /**
   * The row is a byte's high four bits and the column its low four; each cell holds the output
   * byte.
   */
  protected int[][] encode_map = null;
  protected int[][] decode_map = null;

  public abstract String getParentEncoding();
  
  public abstract String getCharacterEncoding();

  public void encode(byte[] in, int ioffset, byte[] out, int ooffset, int length) 
    throws UnsupportedEncodingException {
    convert(encode_map, in, ioffset, out, ooffset, length);
  }
  
  public void decode(byte[] in, int ioffset, byte[] out, int ooffset, int length) 
    throws UnsupportedEncodingException {
    convert(decode_map, in, ioffset, out, ooffset, length);
  }
  
  protected void convert(int[][] map, byte[] in, int ioffset, byte[] out, int ooffset, int length) 
    throws UnsupportedEncodingException {
    if (ioffset < 0 || ooffset < 0) throw new IllegalArgumentException("Invalid value. <offset>");
    // Offsets must be non-negative, and length may exceed neither array's length.
    if (length < 0 || in.length < length || out.length < length) throw new IllegalArgumentException("Invalid value. <length>");
    if (map != null) {
      int h, l;
      for (int i=0; i < length; i++) {
        // Example: byte 0xA3 gives h = 10 and l = 3, so the output byte is map[10][3].
        h = (in[ioffset+i] & 0xf0) >>> 4;
        l = in[ioffset+i] & 0x0f;
        out[ooffset+i] = (byte)(map[h][l]);
      }
    } else {
      // A table left null makes the encoding count as unsupported.
      throw new UnsupportedEncodingException(getCharacterEncoding());
    }
  }
}
