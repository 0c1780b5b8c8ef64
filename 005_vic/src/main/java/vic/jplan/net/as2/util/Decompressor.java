/*
 * Contract for decompressing a whole byte array or wrapping an input stream; DecompressorFactory
 * creates implementations through their no-argument constructor.
 */
package vic.jplan.net.as2.util;

import java.io.InputStream;

public interface Decompressor {
	
	public byte[] melt(byte[] data) throws AS2DecompressException;

	public InputStream wrap(InputStream in) throws AS2DecompressException;
}
