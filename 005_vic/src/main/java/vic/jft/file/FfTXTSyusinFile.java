/*
 * Text send file writer that creates its file, truncating any existing content, when it is
 * constructed.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.net.file.StreamTxtWriter;

public class FfTXTSyusinFile extends StreamTxtWriter implements FfSyusinFileOperator {
	
	public static int DEFAULT_BLOCK_SIZE = 4096;
		
	public FfTXTSyusinFile(String filename) throws IOException, JftFileException {
		super(filename,CREATE|TRUNCATE);
	}
}
