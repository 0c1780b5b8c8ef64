/*
 * Compresses byte arrays into the GZIP format, either all at once in memory after checking heap
 * headroom, or by wrapping an output stream for streaming use.
 */
package vic.jplan.net.as2.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP圧縮する圧縮器です.
 * 
 * 
 */
public class GzipCompressor implements Compressor {

  /**
   * コンストラクタ
   * 
   */
  protected GzipCompressor() {
  }

  /**
   * 指定されたデータをGZIP圧縮します
   * 
   * @param data 圧縮するデータ.
   * @return 圧縮されたデータ.
   */
  public byte[] compress( byte[] data ) throws AS2CompressException {
    
    if (data == null || data.length == 0) {
      return data;
    }
    
    Runtime rt = Runtime.getRuntime();
    // Headroom is the max heap minus the heap in use; an input larger than that fails as
    // Compressor.MemoryLack instead of risking an OutOfMemoryError.
    long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());

    if (free < data.length) {
      String[] embed = {Long.toString(free), Integer.toString(data.length)};
      throw new AS2CompressException("Compressor.MemoryLack", embed);
    }

    byte[] b = null;
    ByteArrayOutputStream baos = null;

    GZIPOutputStream gzip = null;
    try {
      baos = new ByteArrayOutputStream(data.length); 

      gzip = new GZIPOutputStream(baos);

      gzip.write( data, 0, data.length );

      // finish() writes the remaining compressed data and the GZIP trailer (CRC and length) before
      // the buffer is read.
      gzip.finish();

      b = baos.toByteArray(); 

    } catch( Exception ex ) {

      throw new AS2CompressException("Compressor.GzipFailed", ex);

    } finally {

      if ( baos != null ) {
        try{ baos.close(); }catch( Exception e ) {}
      }

      if ( gzip != null ) {
        try{ gzip.close(); }catch( Exception e ) {}
      }
    }

    return b;
  }

  /**
   * Streamを直接加工する圧縮を実装します.
   * 
   * @param os 元のストリーム.
   * @return 加工されたストリーム.
   */
  public OutputStream wrap( OutputStream os ) throws AS2CompressException {
    
    if (os == null) {
      return os;
    }
    
    GZIPOutputStream gzip = null;

    try {

      // The GZIPOutputStream constructor writes the GZIP header to os at once, so an I/O failure
      // shows up here as Compressor.GzipIOError.
      gzip = new GZIPOutputStream(os);

      return gzip;

    } catch ( Exception ex ) {
      throw new AS2CompressException("Compressor.GzipIOError", ex);
    }
  }
}
