package vic.jplan.net.zgk;

import java.io.ByteArrayOutputStream;

import vic.jplan.net.TextCompressor;

/**
 * Text compression of the procedure: a run of 3 to 255 equal bytes becomes the flag byte 0xFF, the
 * count and the byte; a 0xFF data byte is written as 0xFF 0x01 0xFF. setEbcdic and setAscii choose
 * the blank of the character set (0x40 or 0x20), which is the byte runs mostly consist of.
 */
public class ZCompressor extends TextCompressor {
  private static final int FLAG = 0xff;
  private byte blank = 0x40;

  public void setEbcdic() { blank = 0x40; }
  public void setAscii() { blank = 0x20; }
  public byte getBlank() { return blank; }

  public void compress(ByteArrayOutputStream in, ByteArrayOutputStream out) {
    byte[] b = in.toByteArray();
    int i = 0;
    while (i < b.length) {
      int n = 1;
      while (i + n < b.length && b[i + n] == b[i] && n < 255) n++;
      if (n >= 3 || (b[i] & 0xff) == FLAG) {
        out.write(FLAG);
        out.write(n);
        out.write(b[i]);
      } else {
        for (int k = 0; k < n; k++) out.write(b[i]);
      }
      i += n;
    }
  }

  public void decompress(ByteArrayOutputStream in, ByteArrayOutputStream out) {
    byte[] b = in.toByteArray();
    for (int i = 0; i < b.length; i++) {
      if ((b[i] & 0xff) == FLAG && i + 2 < b.length) {
        int n = b[i + 1] & 0xff;
        for (int k = 0; k < n; k++) out.write(b[i + 2]);
        i += 2;
      } else {
        out.write(b[i]);
      }
    }
  }
}
