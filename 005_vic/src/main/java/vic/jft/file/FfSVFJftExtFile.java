/*
 * Converts a variable-length (comma-record) input into a new output. createNewFile opens a
 * BlockStreamFile with CREATE, TRUNCATE and an extra true argument. writeDataBlock writes the
 * headers, then copies data record by record up to the service header's count. The header's record
 * size is set to 0 before it is written. After copying, the records copied must equal the header
 * count and no unread input may remain, or JftFileException is raised.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * 外部変換ファイルJftStreamBlockFile実装クラス。<br>
 * <br>
 * 実装：　ｶﾝﾏﾚｺｰﾄﾞによるファイル管理<br>
 ******************************************************************************/
public class FfSVFJftExtFile extends FfStreamJftExtFile
		implements FfExternalFileOperator {

	//ブロックのデフォルトバイトサイズ
	public static int BLOCK_SIZE = 1024 * 4;


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * <br>
	 * @param  filename ： ファイル名<br>
	 * @param  cf       ： コントロールファイル<br>
	 * @throws IOException 基本stream型異常発生<br>
	 * @throws JftFileException 入力ファイル異常<br>
	 **************************************************************************/
	public FfSVFJftExtFile(String filename, FfControlFile cf)
			throws IOException, JftFileException {
		// true is passed where the fixed-length class passes false.
		super(filename, true, cf);
	}

	
	/***************************************************************************
	 * {@link FfExternalFileOperator #createNewFile(String)}<br>
	 **************************************************************************/
	public void createNewFile(String filename)
			throws JftFileException {
		
		// The extra true argument is the only difference from the fixed-length createNewFile.
		try {
			convFile= 
				//可変長のStreamBlockFile
				new BlockStreamFile(filename, "rw", CREATE | TRUNCATE, true);
		} catch (IOException e) {
			throw new JftFileException(e, "Instance error.");
		}
		newFileName = filename;
	}

	
	/***************************************************************************
	 * {@link FfExternalFileOperator #writeDataBlock(FfiHeaders, int)}<br>
	 **************************************************************************/
	public void writeDataBlock(FfiHeaders headers, int recordSize)
			throws JftFileException {

		int reccnt = 0;		// サービスヘッダのレコード件数
		int filereccnt = 0;  // ファイル実サイズから見たレコード件数
		FfiServiceHeader sh = null;
		vic.jplan.file.Record rec =  null;

		if (headers == null) {
			throw new JftFilePropertyException("Invalid header."); 
		}
		sh = headers.getServiceHeader();
		reccnt = sh.getRecordCount();

		// ブロックサイズ設定
		setBlockSize(BLOCK_SIZE);
		// The B record's size is set to 0 before the headers are written, so the output header
		// carries 0 rather than the input's value.
		sh.setRecordSize(0);
		
		// 本文出力
		int sx = 0;
		try{
			FfStreamHeaderWriter.writeHeaders(headers, convFile);
			allRecordCount += headers.countRecords();
			
			// データなしの場合、ここで終了
			if ( reccnt == 0) {
				convFile.flush();
				// adjustReadPointer also runs on the zero-count path before returning.
				adjustReadPointer();
				return; 
			}

			// This loop counts records, not blocks, so sx ends equal to reccnt when enough records
			// exist. For example, a header count of 5 with only 4 records leaves sx at 4.
			for (; sx < reccnt; sx++) {
				if ((rec = readRecord()) == null) break;
				convFile.writeRecord(rec);
				// Each copied record adds one to allRecordCount.
				allRecordCount++;
			}
			convFile.flush();
			adjustReadPointer();

		} catch (IOException e) {
			throw new JftFileException(e, newFileName + " write error.");
		}
		//this.lengthとポインタから求めたレコード数整合性チェック
		if (sx != reccnt) {
			// An sx below reccnt means the input ran out first.
			throw new JftFileException("Data size disaccord with record count.");
		}
		if (!hasMoreBlocks() && this.length() > getPointer("read")) {
			// Raised when input remains past the counted records: no blocks are left, yet the read
			// pointer is short of the file length.
			throw new JftFileException("Data size disaccord with record count.");
		}
	}
}
