/*
 * Compresses byte arrays into the zlib format, either all at once in memory or by wrapping an
 * output stream. The in-memory path first compares the input size with the heap still obtainable
 * and fails as Compressor.MemoryLack when it does not fit.
 */
package vic.jplan.net.as2.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * ZLIB圧縮する圧縮器です
 * 
 * 
 */
public class DeflateCompressor implements Compressor {

  /**
   * コンストラクタ
   * 
   */
  protected DeflateCompressor( ) {
  }

  /**
   * 指定されたデータをZLIB圧縮します
   * 
   * @param data 圧縮するデータ.
   * @return 圧縮されたデータ.
   */
  public byte[] compress( byte[] data ) throws AS2CompressException {
    
    if (data == null || data.length == 0) {
      return data;
    }
    
    Runtime rt = Runtime.getRuntime();
    // Headroom is the max heap minus the heap in use; e.g. max 512 MB, total 256 MB and 56 MB free
    // give 512 - 200 = 312 MB.
    long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());

    if (free < data.length) {
      String[] embed = {Long.toString(free), Integer.toString(data.length)};
      throw new AS2CompressException("Compressor.MemoryLack", embed);
    }

    byte[] b = null;
    ByteArrayOutputStream baos = null;


    DeflaterOutputStream dos = null;
    try {
      baos = new ByteArrayOutputStream(data.length); 

      dos = new DeflaterOutputStream(baos);

      dos.write(data, 0, data.length);

      // finish() writes the last deflated block and the zlib trailer, which toByteArray would
      // otherwise miss.
      dos.finish();

      b = baos.toByteArray(); 
      
    } catch(Exception ex) {
      throw new AS2CompressException("Compressor.DeflateFailed", ex);
      
    } finally {

      if ( baos != null ) {
        try{ baos.close(); }catch( Exception e ) {}
      }

      if ( dos != null ) {
        try{ dos.close(); }catch( Exception e ) {}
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
    
    return new DeflaterOutputStream(os);
  }
}
