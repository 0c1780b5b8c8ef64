/*
 * Text-format send-merge file. Each send file is opened read-only as a text-format block stream,
 * and a failure to open it is wrapped in a JftFileException.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

public class FfTXTSMergeFile extends FfStreamSMergeFile implements FfSMergeFileOperator {
	
	public FfTXTSMergeFile(String name) throws IOException {
		super(name,false);
		setTxtFormat(true);
	}

	@Override
	protected BlockStreamFile createSyusinFileObject(String syusinFileName) throws JftFileException {
		BlockStreamFile sf = null;
		try {
			sf = new BlockStreamFile(syusinFileName,"r",0,false);
			sf.setTxtFormat(true);
			return sf;
		} catch (IOException e) {
			throw new JftFileException(e, "Syusin file instance error.");
		}
	}
}
