/*
 * Converts a binary map-format extension file into a new output file. createNewFile opens the
 * target and must run first, because writeDataBlock writes through convFile. writeDataBlock writes
 * the given control headers and then copies the input's data blocks. The service header's record
 * count bounds the read when the data spans more than one block, and the copied count is checked
 * against it afterwards. allRecordCount accumulates both header and data records.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/**
* バイナリ形式“地図フォーマット用拡張ファイルクラス”。
*/
public class FfBINJftExtFile extends FfStreamJftExtFile implements FfExternalFileOperator {

/*====================================================================*/
/*	コンストラクタ													*/
/*====================================================================*/
	
	/***********************************************************************
	* コンストラクタ。
	* <BR>情報ヘッダを読み込み、入力ファイルの属性をセットする。
	*
	* @param	filename	ファイル名
	* @param	cf			作業定義ファイル
	* @exception	IOException		I/O例外の場合(<file>.open/read...)
	* @exception	JftFileException	入力ファイル非対応／情報ヘッダ・フォーマット異常の場合
	*/
	public FfBINJftExtFile(String filename, FfControlFile cf) throws IOException, JftFileException {
		super(filename, false, cf);
		setBinFormat(true);	// バイナリ・フォーマット
	}
	
	
	/*====================================================================*/
	/*																	*/
	/*	地図フォーマット用拡張ファイルオペレータ実装					*/
	/*																	*/
	/*====================================================================*/
	
	/***********************************************************************
	* 変換後ファイル・インスタンス生成。
	* @param	fullname	マップフォーマット用ファイル名（パスを含めた名前）
	* @exception	JftFileException	ファイル・オープン例外の場合
	*/
	@Override
	public void createNewFile(String fullname) throws JftFileException {
		try {
			// CREATE|TRUNCATE empties any existing file at this path before the headers and data
			// are written.
			this.convFile = new BlockStreamFile(fullname, "rw", CREATE|TRUNCATE);	// 新規ファイルを作成
		}
		catch(IOException e) {
			throw new JftFileException(e, "Instance error.");
		}
		this.newFileName = fullname;	// 新ファイル名
System.out.println(">>>>>>fileName" + fullname);
	}
	
	/***********************************************************************
	* データブロックの書き込み。
	*/
	@Override
	public void writeDataBlock(FfiHeaders headers, int recordSize) throws JftFileException {
		
		int reccnt = 0;	// レコード件数
		int filereccnt = 0;	// ファイルのレコード件数
		FfiServiceHeader sh = null;
		
		Block blk = null;	// ブロック
		
		if (headers == null)
			//+++ 指定されたヘッダ・レコードが不正のときエラーを通知。
			throw new JftFilePropertyException("Invalid header.");
		sh = headers.getServiceHeader();	// サービスヘッダ
		reccnt = sh.getRecordCount();	// レコード数
		super.setRecordSize(recordSize);	// ファイルレコードサイズ
		super.setBlockSize(calcBlockSize(recordSize+2));
			// ブロックサイズ（＝レコードサイズ＋ＣＲＬＦ）
		
		//+++ 入力ファイルの終了ポインタをセット。
		try {
			// With one block or fewer, endPtr is not set here and reading runs to wherever the
			// superclass ends it; for example, reccnt 100, recordSize 64 and data start 512 give
			// endPtr 6912, and a 6000-byte file resets it to -1 and fails.
			if (countDataBlocks() > 1) {
				//+++ データ部が1ブロックを超えているときのみ終了ポインタを設定する。
				super.startPtr = getPointer("read");
				// The count is cast to long before multiplying, so a large count times a large
				// size does not overflow int.
				super.endPtr = startPtr + (long) reccnt * recordSize;
				if (endPtr > length()) {
					//+++ データ部が一致しないときエラーを通知。
					super.endPtr = -1L;
					throw new JftFileException("Data size disaccord with record count&size.");
				}
				super.seekBOF("read");
			}
		}
		catch(IOException e) {
			throw new JftFileException(e, getFileName() + " I/O error.");
		}
		// The record length passed in overwrites the service header's value before the headers are
		// written, so the output header matches the size used for the copy.
		sh.setRecordSize(recordSize);	// レコード長セット
		
int sx=0;
		try {
			FfStreamHeaderWriter.writeHeaders(headers, this.convFile);	// ヘッダ部を書き込む。
			super.allRecordCount += headers.countRecords();	// レコード件数を加算
			// With a zero count only the headers are written and flushed, and the count checks at
			// the end are skipped.
			if (reccnt == 0) {
				this.convFile.flush();	// バッファ書き出し
				return;
			}
			//+++ データブロックをコピーする。
			while ((blk = super.readBlock()) != null) {	// 次のブロック読み込み
				this.convFile.writeBlock(blk);	// ブロックの書き込み
				super.allRecordCount += blk.count();	// レコード件数を加算
sx += blk.count();
			}
			this.convFile.flush();	// バッファ書き出し
		}
		catch(IOException e) {
			throw new JftFileException(e, this.newFileName + " write error.");
		}
// sx holds the records actually copied and must equal the header count; after the last block, any
// bytes left past the read pointer also fail the same check.
if (sx != reccnt)
throw new JftFileException("Data size disaccord with record count.");
if (!super.hasMoreBlocks() && super.length() > super.getPointer("read"))
throw new JftFileException("Data size disaccord with record count.");
	}
	
}
