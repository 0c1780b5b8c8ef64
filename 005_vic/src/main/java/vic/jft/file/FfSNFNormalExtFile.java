/*
 * Converts a fixed-length input into a new output file. createNewFile opens an
 * FfNormalBlockStreamFile with CREATE and TRUNCATE. writeDataBlock rewrites the service header's
 * count and size, writes the headers, then copies every remaining block. Unlike the Jft variant,
 * the record count comes from countRecords on the input rather than from the header, and it is
 * zero for direction S. convertingEncode re-encodes a record for writing and rejects any change in
 * byte length, which a fixed-length record cannot absorb.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;

/**
 * 外部変換ファイルBlockStreamFile派生クラス。<br>
 * <br>
 */
public class FfSNFNormalExtFile extends FfStreamNormalExtFile
		implements FfExternalFileOperator {

	/**
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * <br>
	 * @param  filename ファイル名<br>
	 * @param  cf       コントロールファイル<br>
	 * @throws IOException i/oエラー<br>
	 */
	public FfSNFNormalExtFile(String filename, FfControlFile cf)
			throws IOException{
		super(filename, false, cf);
	}

	
	/**
	 * {@link FfExternalFileOperator #createNewFile(String)}<br>
	 */
	public void createNewFile(String filename) 
			throws JftFileException {
		
		try {
			// The output is an FfNormalBlockStreamFile and also receives this object, unlike the
			// plain BlockStreamFile the Jft variant creates.
			convFile= 
				//固定長のStreamBlockFile
				new FfNormalBlockStreamFile(filename, "rw"
						, CREATE | TRUNCATE, this);
		} catch (IOException e) {
			throw new JftFileException(e,"Instance error.");
		}
		newFileName = filename;
	}

	
	/**
	 * {@link FfExternalFileOperator #writeDataBlock(FfiHeaders, int)}<br>
	 */
	public void writeDataBlock(FfiHeaders headers, int recordSize) 
			throws JftFileException {

		int reccnt = 0;		// サービスヘッダのレコード件数
		FfiServiceHeader sh = null;
		Block blk =  null;

		if (headers == null) {
			throw new JftFilePropertyException("Invalid header."); 
		}
		sh = headers.getServiceHeader();

		// データなし、または方向が"S"の場合はレコード件数0
		try {
			// 読み込むデータの終端を設定
			setRecordSize(recordSize);	// lengthのレコード件数を求めるため
			setBlockSize(calcBlockSize(recordSize));
			// The record and block sizes are set and the pointer is moved with seekBOF before
			// isNoData and countRecords are consulted.
			seekBOF("read");
			// The count is forced to zero when the input has no data or the control file direction
			// is S; otherwise it comes from countRecords.
			if (isNoData() || cf.getDirection().equals("S")) {
				reccnt = 0; 
			} else {
				reccnt = countRecords();
			}
		} catch (IOException e) {
			throw new JftFileException(e,getFileName()+" I/O error.");
		}
		
		// サービスヘッダ書き換え
		sh.setRecordCount(reccnt);
		// Both values are written into the header before it is output, so the output's B record
		// describes the data that follows.
		sh.setRecordSize(recordSize);

		// ヘッダ書き込み
		try{
			FfStreamHeaderWriter.writeHeaders(headers, convFile);
			allRecordCount += headers.countRecords();
			
			// データなしの場合、ここで終了
			if ( reccnt == 0) {
				// In the zero case, including direction S, no data is copied even if the input
				// holds bytes.
				convFile.flush();
				return; 
			}

			// 本文出力
			while ((blk = readBlock()) != null) {
				convFile.writeBlock(blk);
				allRecordCount += blk.count();
			}
			convFile.flush();

		} catch (IOException e) {
			throw new JftFileException(e, newFileName + " write error.");
		}
	}


	/***************************************************************************
	 * {@link FfHaisinFileOperator #convertingEncode(vic.jplan.file.Record)}<br>
	 **************************************************************************/
	public void convertingEncode(vic.jplan.file.Record rec) throws IOException {
		// The size is taken before re-encoding so the lengths can be compared. A record whose text
		// needs more or fewer bytes in the write encoding fails with IOException.
		int beforeSize = rec.size();

		rec.setEncode(getEncodeForWrite());

		// 変換でバイト長が変わった場合
		if (beforeSize != rec.size()) {
			throw new IOException("Converting encode can't guarantee equivalent byte length.");
		}
	}
}
