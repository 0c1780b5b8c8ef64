/*
 * Converts a text file into the normal external format. createNewFile opens the output with
 * variable handling on. writeDataBlock counts this file's records, stores that count and a fixed
 * record size in the service header, writes the headers, then copies every block. convertingEncode
 * re-encodes a record for writing and rejects any change in byte length.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;

public class FfTXTNormalExtFile extends FfStreamNormalExtFile implements FfExternalFileOperator {
	
	public FfTXTNormalExtFile(String filename, FfControlFile cf) throws IOException {
		super(filename, false, cf);
		setTxtFormat(true);
	}	
	
	@Override
	public void createNewFile(String name) throws JftFileException {
		try {
			convFile = new FfNormalBlockStreamFile(name, "rw", CREATE|TRUNCATE,this);
			convFile.setVarHandle(true);
		} catch (IOException e) {
			throw new JftFileException(e, "Instance error.");
		}
		newFileName = name;
	}
	
	@Override
	public void writeDataBlock(FfiHeaders headers, int recordSize)
			throws JftFileException { 
		int reccnt = 0;
		FfiServiceHeader sh = null;
		Block blk = null;
		
		// The caller's size is replaced by a fixed 256 bytes, and that value is also stored in the
		// service header.
		recordSize = 256;
		
		if (headers == null) {
			throw new JftFilePropertyException("Invalid header.");
		}
		sh = headers.getServiceHeader();
		try {
			setRecordSize(recordSize);
			seekBOF("read");
			// The count stays 0 when the file has no data or the control file's direction is "S",
			// so only the headers are written in those cases.
			if ( ! isNoData() && ! cf.getDirection().equals("S")) {
				reccnt = countRecords();
			} else {
				reccnt = 0;
			}
		} catch (IOException e) {
			throw new JftFileException(e, getFileName()+" I/O error.");
		}
		sh.setRecordCount(reccnt);
		sh.setRecordSize(recordSize);
		
		try {
			FfStreamHeaderWriter.writeHeaders(headers, convFile);
			allRecordCount += headers.countRecords();
			
			if (reccnt == 0) {
				convFile.flush();
				return;
			}
			// allRecordCount grows by each block's record count, on top of the header records
			// added above.
			while((blk = readBlock()) != null) {
				convFile.writeBlock(blk);				
				allRecordCount += blk.count();
			}
			convFile.flush();

		} catch (IOException e) {
			throw new JftFileException(e, newFileName+" write error.");
		}
	}
	
	/** 外部ファイル出力用の文字コード変換。
	 *  変換によりバイト長が変わる場合はエラーとする。
	 */
	@Override
	public void convertingEncode(vic.jplan.file.Record rec) throws IOException {
		// E.g. a record of 80 bytes that becomes 82 bytes after conversion is rejected.
		int beforeSize = rec.size();
		rec.setEncode(getEncodeForWrite());
		if (beforeSize != rec.size()) {
			throw new IOException("Converting encode can't guarantee equivalent byte length.");
		}
	}
}
