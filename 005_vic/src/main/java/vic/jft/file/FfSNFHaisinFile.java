/*
 * Reads a fixed-length delivery file. The constructor reads the info header and the header
 * records, takes the record size from the service header (B record), and sizes blocks as that size
 * times DEFAULT_BLOCK_COUNT. setEndOfDataRecord then limits the data to a given number of records
 * after startPtr. The getters return the header objects read at construction. Any failure during
 * construction closes the file before the exception propagates.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.net.file.StreamFixedReader;

/*******************************************************************************
 * 配信ファイルStreamFixedReader実装クラス。<br>
 * <br>
 * 実装：　固定長によるファイル管理<br>
 ******************************************************************************/
public class FfSNFHaisinFile extends StreamFixedReader
		implements FfHaisinFileOperator {

	//1回の入出力の際のデフォルトブロックレコード件数
	//Setを使ってインスタンス生成後変更可
	public static int DEFAULT_BLOCK_COUNT = 10;
	//情報ヘッダ
	private FfiInfoHeader info = null;
	//ヘッダ情報
	private FfiHeaders headers = null;
	//サービスヘッダ(ヘッダ情報の中のもの)
	private FfiServiceHeader sh = null;
	//レコードサイズ
	private int recsize = 0;


	/**
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします
	 *  
	 * @param  filename 操作対象ファイルの名前<br>
	 * @throws FileNotFoundException 指定されたパスに該当するファイル無し<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 */
	public FfSNFHaisinFile(String filename)
			throws IOException, JftFileException {
		super(filename);
		try{
			//以下の場合、FileNotFoundException、Exception発生
			info = FfStreamHeaderReader.readInfoHeader(this);
			// A missing header set, a missing B record and a non-positive record size each raise
			// JftFileException.
			if((headers = FfStreamHeaderReader.readHeaders(this)) == null){
				// ヘッダなし
				throw new JftFileException("No header records.");
			}
			// サービスヘッダを読み込み
			if((sh = headers.getServiceHeader()) == null){
				// Bレコード無し
				throw new JftFileException("No B-Record.");
			}
			if((recsize = sh.getRecordSize()) <= 0)
				throw new JftFileException("Invalid record size.");
			// ブロックサイズ設定  データのスタートポイント設定
			setRecordSize(recsize);
			// For example, a 200-byte record with the default count of 10 gives 2000-byte blocks.
			// DEFAULT_BLOCK_COUNT is static and is read here, so changing it only affects
			// instances built afterwards.
			setBlockSize(recsize * DEFAULT_BLOCK_COUNT);
			// The read position at this point is kept as startPtr, and setEndOfDataRecord measures
			// from it.
			startPtr = getPointer("read");
			seekBOF("read");
		}
		catch(IOException ex){
			// The file is closed on either exception type, so a half-built reader is not left
			// holding it open.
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
		
		//引き数が負数の場合処理しない
		if(reccnt < 0) return;
		// 入れ替え後のendPtrをセット
		endPtr = startPtr + ((long) reccnt * recsize);
		// endPtrがファイルサイズより大きくなっている場合
		// すなわちendPtrまでlseekできなかった場合
		if(length() < endPtr){
			// Reached when startPtr plus reccnt times recsize, computed in long, lies beyond the
			// file length. For example, 512 + 3 * 100 = 812 against a shorter file. A negative
			// reccnt returns earlier and leaves endPtr unchanged.
			throw new JftFileException("Invalid record count.");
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
