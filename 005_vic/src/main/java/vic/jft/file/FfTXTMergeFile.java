/*
 * Text-format merge file. Each delivery file to merge is opened as an FfTXTHaisinFile, which reads
 * its headers on open, and new data goes at the end of this file.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

public class FfTXTMergeFile extends FfStreamMergeFile implements FfMergeFileOperator{
	
	public FfTXTMergeFile(String name) throws IOException, JftFileException {
		super(name,false);
		setTxtFormat(true);
	}

	@Override
	protected BlockStreamFile createHaisinFileObject(String haisinFileName) throws JftFileException {
		FfTXTHaisinFile hf = null;
		try {
			hf = new FfTXTHaisinFile(haisinFileName);
			return hf;
		} catch (IOException e) {
			throw new JftFileException(e, "Haisin file instance error.");
		}
	}

	@Override
	protected int seekWritePosition(int reccnt) throws IOException {
		int i = countRecords();
		seekEOF("write");
		return i;
	}
}
