/*
 * Checks and builds text-format origin files. check validates this file in place. checkAndPullOut
 * copies the headers and data records into a new file while checking them. writeData builds this
 * file from a plain data file, writing the info header, the headers with the counted records, and
 * then the data. All three set dataCount and allCount. The bsf field holds the other file only
 * during one call and is finalized and nulled afterward.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

public class FfTXTOriginFile extends FfStreamOriginFile implements FfOriginFileOperator, FfOriginFileMaker {

	/**
	 * Block size used for this file while checking and for the input file in writeData.
	 */
	public static int BLOCK_SIZE = 256;

	public FfTXTOriginFile(String filename)throws IOException, JftFileException {
		super(filename,false);
		setTxtFormat(true);
	}

	public FfTXTOriginFile(String filename, int property)throws IOException, JftFileException {
		super(filename, property,false);
		setTxtFormat(true);
	}

	/**
	 * 検査しながらデータを指定ファイルへ書き出します。
	 */
	@Override
	public void checkAndPullOut(String fullname) throws JftFileException {
		File f = null;

		f = new File(fullname);
		// Any existing file is deleted first, because the open below uses CREATE without
		// truncation.
		if (f.exists() ) {
			f.delete();
		}
		try {
			bsf = new BlockStreamFile(fullname, "rw", BlockStreamFile.CREATE,false);
			bsf.setTxtFormat(true);
		} catch (IOException e) {
			throw new JftFileException(e, "Instance error." + fullname);
		}
		try {
			vic.jft.file.FfStreamHeaderWriter.writeHeaders(getHeaders(),bsf);
			// The header size is measured on the new file right after its headers are written.
			super.setHeaderSize(bsf);
			check(true);
			setDataSize(bsf.getEOFPointer());
		} catch (IOException e) {
			throw new JftFileException(e,"Pull out error." + fullname);
		} finally {
			bsf.finalize();
			bsf = null;
		}
	}

	@Override
	public void check() throws JftFileException {
		// The header size is set before the records are read. allCount then gets one more than the
		// header and data records counted in the private check.
		super.setHeaderSize();
		check(false);
		allCount ++;
		try {
			setDataSize(getEOFPointer());
		} catch (IOException e) {
			throw new JftFileException(e, "File size get error." + getFileName());
		}
	}

	/**
	 * Reads records up to the service header's record count, stopping early at end of data, and
	 * copies each one to bsf when pulling out. allCount is reset to the header record count and
	 * then grows by dataCount. A shortfall raises a property error, e.g. reccnt 10 with only 7
	 * records gives dataCount 7 and fails. In a plain check, the read pointer must then sit
	 * exactly at the file length, otherwise the trailing data is reported as over.
	 */
	private void check(boolean pullout) throws JftFileException {
		FfiServiceHeader brec = null;
		vic.jplan.file.Record rec = null;
		int reccnt;

		brec = getHeaders().getServiceHeader();
		reccnt = brec.getRecordCount();
		setBlockSize(BLOCK_SIZE);
		allCount = getHeaders().countRecords();
		for (dataCount=0; dataCount < reccnt ; ) {
			try {
				rec = readRecord();
			} catch (IOException e) {
				throw new JftFileException(e, "Record read error." + getFileName());
			}
			if (rec == null) {
				break;
			}
			if (pullout) {
				try {
					bsf.writeRecord(rec);
				} catch (IOException e) {
					throw new JftFileException(e,"Record write error." + bsf.getFileName());
				}
			}
			dataCount++;
		}
		if (pullout) {
			try {
				bsf.flush();
			} catch (IOException e) {
				throw new JftFileException(e,"File flush  error."+ bsf.getFileName());
			}
		}
		allCount += dataCount;
		if (dataCount != reccnt) {
			throw new JftFilePropertyException("Invalid record count."+reccnt+" 01dataCount"+dataCount);
		}
		if ( ! pullout) {
			System.out.println("cur="+getPointer("read")+",len="+length());
			if (getPointer("read") != length()) {
				throw new JftFilePropertyException("Invalid data.(over)");
			}
		}
	}

	@Override
	public void writeData(String fullname)throws JftFileException {
		FfiServiceHeader sh = null;
		int recsize = 0, reccnt = 0;
		Block blk = null;

		// The headers are checked before use. The record count written into the service header
		// comes from the input file, not from the existing header.
		checkHeaders();
		sh = getHeaders().getServiceHeader();
		try {
			bsf = new BlockStreamFile(fullname,"r",0,false);
			bsf.setTxtFormat(true);
		} catch (IOException e) {
			throw new JftFileException(e, "Input file instance error.");
		}
		bsf.setBlockSize(BLOCK_SIZE);
		try {
			reccnt = bsf.countRecords();
		} catch (IOException e) {
			bsf.finalize();
			bsf = null;
			throw new JftFileException(e,"Invalid data file.");
		}

		try {
			FfStreamHeaderWriter.writeInfoHeader(getInfoHeader(),this);
			sh.setRecordCount(reccnt);
			FfStreamHeaderWriter.writeHeaders(getHeaders(),this);
			while ((blk = bsf.readBlock()) != null) {
				writeBlock(blk);
			}
			flush();
		} catch (IOException e) {
			throw new JftFileException(e, fullname+" write error.");
		} finally {
			bsf.finalize();
			bsf = null;
		}
		dataCount = reccnt;
		// Adds one beyond the data and header records. E.g. 100 data records and 2 header records
		// give 103.
		allCount = reccnt+1+getHeaders().countRecords();
	}
}
