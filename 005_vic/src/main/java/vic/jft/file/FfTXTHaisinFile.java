/*
 * Opens a text delivery file for reading and parses its leading headers: first the info header,
 * then the header records, which must include a service (B) record. The read position just after
 * the headers becomes startPtr, and the read pointer is then rewound to the start of the file. Any
 * failure during this closes the file before the exception is rethrown.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.net.file.StreamTxtReader;

public class FfTXTHaisinFile extends StreamTxtReader implements FfHaisinFileOperator {
	public static int DEFAULT_BLOCK_COUNT = 10;
	
	private FfiInfoHeader info = null;
	private FfiHeaders headers = null;	
	private FfiServiceHeader sh = null;
	private int recsize = 0;
	
	public FfTXTHaisinFile(String filename) throws IOException, JftFileException {
		super(filename);
		try {
			info = FfStreamHeaderReader.readInfoHeader(this);
			headers = FfStreamHeaderReader.readHeaders(this);
			if (headers == null) {
				throw new JftFileException("No header records.");
			}
			sh = headers.getServiceHeader();
			if (sh == null) {
				throw new JftFileException("No B-Record.");
			}
			startPtr = getPointer("read");
			seekBOF("read");
		} catch (IOException ex) {
			close();
			throw ex;
		} catch (JftFileException ex) {
			close();
			throw ex;
		}
	}
	@Override
	public void setEndOfDataRecord(int reccnt) throws JftFileException {
		// A negative count means the user gave none, and endPtr is left unchanged. Any other count
		// sets endPtr to the full file length, so the count's value is not otherwise used.
		if (reccnt < 0) {//ユーザーが指定しない場合
			return;
		}
		endPtr = length();
	}
	
	@Override
	public FfiInfoHeader getInfoHeader() { return info;}
	
	@Override
	public FfiHeaders getHeaders() { return headers;}
}
