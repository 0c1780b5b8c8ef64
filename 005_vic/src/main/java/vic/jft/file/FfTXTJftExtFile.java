/*
 * Copies one data block from this text file into a converted output file. createNewFile opens the
 * output, truncating any existing file. writeDataBlock writes the given headers, then as many
 * records from this file as the service header announces. allRecordCount sums header and data
 * records across calls. createNewFile must run before writeDataBlock, because it sets convFile.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;

public class FfTXTJftExtFile extends FfStreamJftExtFile implements FfExternalFileOperator {
	
	public static int BLOCK_SIZE = 4096;
	
	public FfTXTJftExtFile(String filename, FfControlFile cf) throws IOException, JftFileException {
		super(filename, false, cf);
		setTxtFormat(true);
	}

	@Override
	public void createNewFile(String name) throws JftFileException {
		try {
			convFile = new BlockStreamFile(name, "rw", CREATE|TRUNCATE);
			convFile.setTxtFormat(true);			
		} catch (IOException e) {
			throw new JftFileException(e, "Instance error.");
		}
		newFileName = name;
	}
	
	@Override
	public void writeDataBlock(FfiHeaders headers, int recordSize)
			throws JftFileException { 
		int reccnt = 0, filereccnt = 0;
		FfiServiceHeader sh = null;
		vic.jplan.file.Record rec = null;
		if (headers == null) {
			throw new JftFilePropertyException("Invalid header.");
		}
		sh = headers.getServiceHeader();
		reccnt = sh.getRecordCount();
		setBlockSize(BLOCK_SIZE);
		// The size is set to 0 before the headers are written, so the written service header
		// carries a record size of 0 for text.
		sh.setRecordSize(0);
		int sx = 0;
		try {
			FfStreamHeaderWriter.writeHeaders(headers,convFile);
			allRecordCount += headers.countRecords();
			
			// With no records, only the headers are written, but the read pointer is still
			// adjusted.
			if (reccnt == 0) {
				convFile.flush();
				adjustReadPointer();
				return;
			}
			// The loop stops at reccnt records or at end of input, whichever comes first. E.g.
			// reccnt 5 with only 3 records left ends with sx 3 and hits the mismatch error below.
			for(sx = 0; (sx < reccnt) && (rec=readRecord()) != null; sx++) {
				System.out.println("FfSVFJftExtFile:writeDataObject:c");
				convFile.writeRecord(rec);
				allRecordCount++;
			}
			convFile.flush();
			adjustReadPointer();
		} catch (IOException e) {
			throw new JftFileException(e, newFileName+" write error.");
		}
		if (sx != reccnt) {
			throw new JftFileException("Data size disaccord with record count. sx="+sx+" reccnt="+reccnt);
		}
		// When no blocks remain, any bytes past the read pointer mean the file holds more data
		// than the count announced.
		if ( ! hasMoreBlocks() && length() > getPointer("read")) {
				throw new JftFileException("Data size disaccord with record count. len="+length()+" poing="+getPointer("read"));
		}
	}
}
