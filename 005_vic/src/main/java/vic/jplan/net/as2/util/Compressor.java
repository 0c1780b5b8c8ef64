/*
 * Contract for compressing a whole byte array or wrapping an output stream; CompressorFactory
 * creates implementations through their no-argument constructor.
 */
package vic.jplan.net.as2.util;

import java.io.OutputStream;

public interface Compressor {

    public byte[] compress(byte[] data) throws AS2CompressException;

    public OutputStream wrap(OutputStream out) throws AS2CompressException;
}
