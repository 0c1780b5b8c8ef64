/*
 * Converts a binary computation-format extension file into a new output file: the control headers
 * are written first, then the data blocks are copied. Unlike the map variant, the record count is
 * measured from the input and written into the service header instead of being taken from it. No
 * input data, or direction "S", yields a headers-only output. Per-record encode conversion is not
 * available for the binary form and always throws.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;

/**
* バイナリ形式“演算処理用拡張ファイルクラス”。
*/
public class FfBINNormalExtFile extends FfStreamNormalExtFile implements FfExternalFileOperator {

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
	*/
	public FfBINNormalExtFile(String filename, FfControlFile cf) throws IOException {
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
	* @param	filename	マップフォーマット用ファイル名（パスを含めた名前）
	* @exception	JftFileException	ファイル・オープン例外の場合
	*/
	@Override
	public void createNewFile(String filename) throws JftFileException {
		try {
			// The output is an FfNormalBlockStreamFile linked to this instance; CREATE|TRUNCATE
			// empties any existing file at the path.
			this.convFile = new FfNormalBlockStreamFile(filename, "rw", CREATE|TRUNCATE, this);	// 新規ファイルを作成
		}
		catch(IOException e) {
			throw new JftFileException(e, "Instance error.");
		}
		this.newFileName = filename;	// 新ファイル名
	}
	
	/***********************************************************************
	* データブロックの書き込み。
	*/
	@Override
	public void writeDataBlock(FfiHeaders headers, int recordSize) throws JftFileException {

		int reccnt = 0;	// レコード件数
		FfiServiceHeader sh = null;
		
		Block blk = null;	// ブロック
		
		if (headers == null)
			//+++ 指定されたヘッダ・レコードが不正のときエラーを通知。
			throw new JftFilePropertyException("Invalid header.");
		sh = headers.getServiceHeader();	// サービスヘッダ
		try {
			super.setRecordSize(recordSize);	// ファイルレコードサイズ
			super.setBlockSize(calcBlockSize(recordSize));	// ブロックサイズ
			// The reader is rewound to the data start before the records are counted.
			super.seekBOF("read");	// 先頭位置にセット
			// Direction "S" forces a zero count even when data exist, so only the headers reach
			// the output.
			if (super.isNoData() || cf.getDirection().equals("S"))
				//+++ 入力ファイルがデータ無しのとき、または方向が"S"のとき。
				reccnt = 0;
			else
				//+++ 通常のときレコード件数を取得する。
				reccnt = countRecords();	// レコード件数
		}
		catch(IOException e) {
			throw new JftFileException(e, getFileName() + " I/O error.");
		}
		// Count and length are set on the service header before writeHeaders, so the written
		// header describes the data that follows.
		sh.setRecordCount(reccnt);	// レコード件数セット
		sh.setRecordSize(recordSize);	// レコード長セット
		
		try {
			FfStreamHeaderWriter.writeHeaders(headers, this.convFile);	// ヘッダ部を書き込む。
			super.allRecordCount += headers.countRecords();	// レコード件数を加算
			// A zero count ends after writing and flushing the headers, and the block copy is
			// skipped.
			if (reccnt == 0) {
				this.convFile.flush();	// バッファ書き出し
				return;
			}
			//+++ データブロックをコピーする。
			while ((blk = super.readBlock()) != null) {	// 次のブロック読み込み
				this.convFile.writeBlock(blk);	// ブロックの書き込み
				super.allRecordCount += blk.count();	// レコード件数を加算
			}
			this.convFile.flush();	// バッファ書き出し
		}
		catch(IOException e) {
			throw new JftFileException(e, this.newFileName + " write error.");
		}
	}
	
	/***********************************************************************
	* レコードの変換処理。
	* <BR>バイナリ形式では未対応のため、常に例外を通知する。
	*/
	@Override
	public void convertingEncode(vic.jplan.file.Record rec) throws IOException {
		throw new IOException("Converting Encode not supported.");
	}
	
}
