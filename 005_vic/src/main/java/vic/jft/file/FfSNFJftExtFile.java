/*
 * Converts a fixed-length input into a new output file. createNewFile opens the output as a
 * BlockStreamFile with CREATE and TRUNCATE. writeDataBlock then writes the given headers followed
 * by the data up to the record count named in the service header. Both methods work on state
 * inherited from FfStreamJftExtFile (convFile, newFileName, startPtr, endPtr, allRecordCount), so
 * createNewFile must run before writeDataBlock. The data end is derived from the header count and
 * checked against the input length both before and after copying.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * 外部変換ファイルJftStreamBlockFile実装クラス。<br>
 * <br>
 * 実装：　固定長による管理<br>
 ******************************************************************************/
public class FfSNFJftExtFile extends FfStreamJftExtFile
		implements FfExternalFileOperator {


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * <br>
	 * @param  filename ： ファイル名<br>
	 * @param  cf       ： コントロールファイル<br>
	 * @throws IOException 基本stream型異常発生<br>
	 * @throws JftFileException 入力ファイル異常<br>
	 **************************************************************************/
	public FfSNFJftExtFile(String filename, FfControlFile cf)
			throws IOException, JftFileException {
		// false is passed to the base constructor, where the variable-length counterpart passes
		// true.
		super(filename, false, cf);
	}


	/***************************************************************************
	 * {@link FfExternalFileOperator #createNewFile(String)}<br>
	 **************************************************************************/
	public void createNewFile(String filename) 
			throws JftFileException {
		
		try {
			convFile= 
				//固定長のStreamBlockFile
				new BlockStreamFile(filename, "rw", CREATE | TRUNCATE);
		} catch (IOException e) {
			throw new JftFileException(e,"Instance error.");
		}
		// newFileName is set only after the open succeeds, and writeDataBlock uses it in its error
		// messages.
		newFileName = filename;
	}

	
	/***************************************************************************
	 * {@link FfExternalFileOperator #writeDataBlock(FfiHeaders, int)}<br>
	 **************************************************************************/
	public void writeDataBlock(FfiHeaders headers, int recordSize) 
			throws JftFileException {

		int reccnt = 0;		// サービスヘッダのレコード件数
		int filereccnt = 0;	// ファイル実サイズから見たレコード件数
		FfiServiceHeader sh = null;
		Block blk =  null;

		if (headers == null) {
			throw new JftFilePropertyException("Invalid header."); 
		}
		sh = headers.getServiceHeader();
		reccnt = sh.getRecordCount();

		// 読み込むデータの終端を設定
		setRecordSize(recordSize);	// lengthのレコード件数を求めるため
		setBlockSize(calcBlockSize(recordSize));
		try {
			startPtr = getPointer("read");
			// The data end is start plus count times size, computed in long. For example, startPtr
			// 300 with 5 records of 80 bytes gives 700, and an input shorter than 700 bytes fails
			// with endPtr reset to -1.
			endPtr = startPtr + (long) reccnt * recordSize;	
			if (endPtr > this.length()) {
				endPtr = -1;
				throw new JftFileException("Data size disaccord with record count&size.");
			}
			// seekBOF is called only after endPtr is fixed and before any block is read.
			seekBOF("read");
			
		} catch (IOException e) {
			throw new JftFileException(e,getFileName()+" I/O error.");
		}
		
		// サービスヘッダ書き換え
		sh.setRecordSize(recordSize);

		// ヘッダ書き込み
		try{
			FfStreamHeaderWriter.writeHeaders(headers, convFile);
			// allRecordCount grows first by the header record count, then by each copied block's
			// record count.
			allRecordCount += headers.countRecords();
			
			// データなしの場合、ここで終了
			if ( reccnt == 0) {
				// With a zero header count nothing beyond the headers is copied, but the output is
				// still flushed.
				convFile.flush();
				return; 
			}

			// 出力時
			for (int i = 0; i < reccnt; i++ ) {
				// Each pass copies a whole block rather than one record, so reccnt only caps the
				// number of passes. The loop stops early when readBlock returns null.
				if ((blk = readBlock()) == null) break;
				convFile.writeBlock(blk);
				allRecordCount += blk.count();
			}
			convFile.flush();

		} catch (IOException e) {
			throw new JftFileException(e, newFileName + " write error.");
		}

		//this.lengthとポインタから求めたレコード数整合性チェック
		if (!hasMoreBlocks() && this.length() > getPointer("read")) {
			// Raised when no blocks remain yet the read position is still short of the input
			// length, meaning bytes lie past the records the header counted.
			throw new JftFileException("Data size disaccord with record count.");
		}
	}
}
