/*
 * Reads a comma-record (variable-length) delivery file. The constructor reads the info header and
 * the headers, requires a service header, and uses a fixed DEFAULT_BLOCK_SIZE of 4096 bytes rather
 * than a record-based size. setEndOfDataRecord cannot compute the end arithmetically, so it walks
 * forward reccnt records, takes that position as endPtr and returns with seekBOF. Construction
 * failures close the file before rethrowing.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.net.file.StreamVarFormatReader;

/*******************************************************************************
 * 配信ファイルStreamVarFormatReader実装クラス。<br>
 * <br>
 * 実装：　ｶﾝﾏﾚｺｰﾄﾞによるファイル管理<br>
 ******************************************************************************/
public class FfSVFHaisinFile extends StreamVarFormatReader
		implements FfHaisinFileOperator {

	//インフォメーションヘッダ
	private FfiInfoHeader info = null;
	//ヘッダ情報
	private FfiHeaders headers = null;
	//サービスヘッダ(ヘッダ情報の中のもの)
	private FfiServiceHeader sh = null;
	//レコードサイズ
	private int recsize = 0;
	//ブロックのデフォルトサイズ
	public static int DEFAULT_BLOCK_SIZE = 1024 * 4;

	
	/**
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします
	 *  
	 * @param  filename 操作対象ファイルの名前<br>
	 * @throws FileNotFoundException 指定されたパスに該当するファイル無し<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 */
	public FfSVFHaisinFile(String filename)
			throws IOException, JftFileException {
		super(filename);
		try{
			//以下の場合、FileNotFoundException、Exception発生
			info = FfStreamHeaderReader.readInfoHeader(this);
			if((headers = FfStreamHeaderReader.readHeaders(this)) == null){
				// ヘッダなし
				throw new JftFileException("No header records.");
			}
			// サービスヘッダを読み込み
			if((sh = headers.getServiceHeader()) == null){
				// Bレコード無し
				throw new JftFileException("No B-Record.");
			}
			//デフォルトのブロックサイズセット
			setBlockSize(DEFAULT_BLOCK_SIZE);
			// startPtr keeps the read position reached after the headers.
			startPtr = getPointer("read");
			seekBOF("read");
		}
		catch(IOException ex){
			close();
			throw ex;
		}
		catch(JftFileException ex){
			close();
			throw ex;
		}
	}


	/**
	 * {@link FfHaisinFileOperator #setEndOfDataRecord(int)}<br>
	 */
	public void setEndOfDataRecord(int reccnt)
			throws JftFileException {
		
		int cnt = 0;
		//引き数が負数の場合処理しない
		if(reccnt < 0) return;
		// reccnt位置に移動 ※startPtr+1レコード目が先頭
		try {
			// seekRecord reports how many records it passed, and any value other than reccnt
			// raises JftFileException below.
			cnt = seekRecord("read", reccnt);
		} catch (Exception e) {
			// Any exception, not only IOException, is wrapped.
			throw new JftFileException(e,"seekRecord error.");
		}
		// テレコ、移動エラー判定 チェック
		if(cnt != reccnt){
			throw new JftFileException("Invalid record count.");
		}
		// adjustReadPointer runs before the position is read into endPtr. The pointer then goes
		// back with seekBOF so reading starts over.
		try {
			// 読み込みポインタ位置調整
			adjustReadPointer();
			// 入れ替え後のendPtrをセット
			endPtr = getPointer("read");
			// データ先頭へ
			seekBOF("read");
		} catch (Exception e) {
			throw new JftFileException(e,"adjust error.");
		}
	}


	/**
	 * {@link FfHaisinFileOperator #getInfoHeader()}<br>
	 */
	public FfiInfoHeader getInfoHeader(){
		return info;
	}
	

	/**
	 * {@link FfHaisinFileOperator #getHeaders()}<br>
	 */
	public FfiHeaders getHeaders(){
		return headers;
	}
}
