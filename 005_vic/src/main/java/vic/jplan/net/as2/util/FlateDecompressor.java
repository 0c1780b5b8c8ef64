/*
 * Inflates zlib data back to its original bytes, either from a whole array in memory or by
 * wrapping an input stream. The in-memory path checks the heap before starting and again before
 * each chunk, so a small input that expands hugely fails as Decompressor.MemoryLack instead of
 * exhausting memory.
 */
package vic.jplan.net.as2.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * ZLIB展開をする展開器です.
 * 
 * 
 */
public class FlateDecompressor implements Decompressor {

  /**
   * コンストラクタ.
   */
  protected FlateDecompressor( ) {
  }

  /**
   * 指定されたデータをZLIB展開します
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

    // The read buffer is 8192 bytes, or the input length if that is shorter; e.g. 100 input bytes
    // give a 100-byte buffer.
    int size = (data.length > 8192) ? 8192 : data.length;
    byte[] buf = new byte[size]; 

    byte[] b = null;
    ByteArrayInputStream bais = null;

    InflaterInputStream flater = null;
    try {

      bais = new ByteArrayInputStream(data);

      flater = new InflaterInputStream(bais);

      int len = -1;
      int pos = 0;

      while((len = flater.read(buf)) != -1) {

        // total is the output size after this chunk, kept as a long so that a size beyond
        // Integer.MAX_VALUE is refused instead of overflowing an array length.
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

          // The output grows by copying into a new array of exactly pos + len bytes, e.g. 8192 +
          // 3000 = 11192; pos stays 0 for the first chunk.
          byte[] wb = new byte[pos + len];

          System.arraycopy(b, 0, wb, 0, pos);

          b = wb;

          wb = null;
        }

        System.arraycopy(buf, 0, b, pos, len);
      }

    } catch(AS2DecompressException ex) {

      // The exception is rethrown as is, so the memory-limit code is not rewrapped as
      // Decompressor.FlateFailed.
      throw ex;

    } catch(Exception ex) {

      throw new AS2DecompressException("Decompressor.FlateFailed", ex);

    } finally {

      if ( flater != null ) {
        try{ flater.close(); }catch( Exception e ) {}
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
    
    InflaterInputStream flater = new InflaterInputStream(is);

    return flater;
  }
}
