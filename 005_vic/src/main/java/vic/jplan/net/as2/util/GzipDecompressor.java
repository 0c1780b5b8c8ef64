/*
 * Expands GZIP data back to its original bytes, either from a whole array in memory or by wrapping
 * an input stream. The in-memory path checks heap headroom before it starts and again before each
 * chunk, and fails with Decompressor.MemoryLack when the output would not fit.
 */
package vic.jplan.net.as2.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * GZIP展開をする展開器です.
 * 
 * 
 */
public class GzipDecompressor implements Decompressor {

  /**
   * コンストラクタ.
   */
  protected GzipDecompressor( ) {
  }

  /**
   * 指定されたデータをGZIP展開します
   * 
   * @param data 展開するデータ.
   * @return 展開されたデータ.
   */
  public byte[] melt( byte[] data ) throws AS2DecompressException {
    
    if (data == null || data.length == 0) {
      return data;
    }
    
    Runtime rt = Runtime.getRuntime();
    long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());

    if (free < data.length) {
      String[] embed = {Long.toString(free), Integer.toString(data.length)};
      throw new AS2DecompressException("Decompressor.MemoryLack", embed);
    }

    // Reads use an 8192-byte buffer, or one the size of the input when it is shorter.
    int size = (data.length > 8192) ? 8192 : data.length;
    byte[] buf = new byte[size]; 

    byte[] b = null;
    ByteArrayInputStream bais = null;

    GZIPInputStream gzip = null;
    try {

      bais = new ByteArrayInputStream(data);

      gzip = new GZIPInputStream(bais);

      int len = -1;
      int pos = 0;

      while((len = gzip.read(buf)) != -1) {

        // total is computed as a long so that sizes above Integer.MAX_VALUE are refused rather
        // than overflowing.
        long total = (b == null) ? (long)len : (long)b.length + len;
        long avail = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        if (total > Integer.MAX_VALUE || avail < total) {
          String[] embed = {Long.toString(avail), Long.toString(total)};
          throw new AS2DecompressException("Decompressor.MemoryLack", embed);
        }

        if (b == null) {

          b = new byte[len];

        } else {

          pos = b.length;

          // Each chunk reallocates the output to exactly pos + len and copies the old bytes over;
          // e.g. after 8192 bytes, a 500-byte chunk gives an 8692-byte array filled from pos 8192.
          byte[] wb = new byte[pos + len];

          System.arraycopy(b, 0, wb, 0, pos);

          b = wb;

          wb = null;
        }

        System.arraycopy(buf, 0, b, pos, len);
      }

    } catch(AS2DecompressException ex) {

      // The memory-limit exception passes through unchanged instead of becoming
      // Decompressor.GzipFailed.
      throw ex;

    } catch(Exception ex) {

      throw new AS2DecompressException("Decompressor.GzipFailed", ex);

    } finally {

      if ( gzip != null ) {
        try{ gzip.close(); }catch( Exception e ) {}
      }

      if ( bais != null ) {
        try{ bais.close(); }catch( Exception e ) {}
      }

      buf = null;
    }

    return b;
  }

  /**
   * Streamを直接加工する圧縮を実装します.
   * 
   * @param is 元のストリーム.
   * @return 加工されたストリーム.
   */
  public InputStream wrap( InputStream is ) throws AS2DecompressException {
    
    if (is == null) {
      return is;
    }

    GZIPInputStream gzip = null;

    try {

      // The GZIPInputStream constructor reads and checks the GZIP header from is at once, so input
      // that is not GZIP fails here as Decompressor.GzipIOError.
      gzip = new GZIPInputStream(is);

      return gzip;

    } catch ( Exception ex ) {

      throw new AS2DecompressException("Decompressor.GzipIOError", ex);
    }
  }
}
