/*
 * Opens a binary outgoing file for record-by-record reading. It parses the info header and the
 * control headers first, then sizes its I/O from the service header's record size. The constructor
 * leaves the read position at the start of the data part and stores that position in startPtr, so
 * later block reads return only data records. The accessors return the headers parsed at open
 * time, and setEndOfDataRecord moves the end of reading to the file end.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.net.file.StreamBinReader;

/**
* バイナリ形式“発信用ファイルクラス”。
*/
public class FfBINHaisinFile extends StreamBinReader implements FfHaisinFileOperator {
	
	/**
	* 発信用ファイルの入力ブロックのレコード数のデフォルト値。
	*/
	public static int DEFAULT_BLOCK_COUNT				= 10;
	
	/**
	* 情報ヘッダ・レコード。
	*/
	private FfiInfoHeader info							= null;
	
	/**
	* 制御ヘッダ・レコード。
	*/
	private FfiHeaders headers							= null;
	
	/**
	* サービスヘッダ。
	*/
	private FfiServiceHeader sh							= null;
	
	/**
	* データレコード・サイズ（バイト）。
	*/
	private int recsize									= 0;
	
	
	/*====================================================================*/
	/*	コンストラクタ													*/
	/*====================================================================*/
	
	/***********************************************************************
	* コンストラクタ（オーバーロード）。
	* <BR>指定されたファイルをレコード単位で読み込みモードでオープンする。
	* <BR>ヘッダ部を読み込み、データ部の先頭位置にファイル・ポインタを移動する。
	*
	* @param	filename	ファイル名
	* @exception	IOException	I/O例外の場合(<file>.open/seek)
	* @exception	JftFileException	ヘッダ・レコード異常の場合
	*/
	public FfBINHaisinFile(String filename) throws IOException, JftFileException {
		// super(filename) opens the file before any header is read, so each failure below closes
		// it again before rethrowing and a half-built instance never keeps the file open.
		super(filename);
		try {
			this.info = FfStreamHeaderReader.readInfoHeader(this);	// 情報ヘッダ読み込み
			if ((this.headers = FfStreamHeaderReader.readHeaders(this)) == null)	// 制御ヘッダ読み込み
				throw new JftFileException("No header records.");
			if ((this.sh = this.headers.getServiceHeader()) == null)	// サービスヘッダー
				throw new JftFileException("No B-Record.");
			// A zero or negative size is rejected because it is multiplied into the block size
			// next; for example, 128-byte records with the default count of 10 give a 1280-byte
			// input block.
			if ((this.recsize = sh.getRecordSize()) <= 0)	// データレコード・サイズ（バイト）
				throw new JftFileException("Invalid record size.");
			super.setRecordSize(this.recsize);	// レコードサイズ
			super.setBlockSize(this.recsize * DEFAULT_BLOCK_COUNT);
				// 入力ファイル・ブロック・サイズ（バイト）
			super.startPtr = getPointer("read");		// 開始位置（初期化）
			super.seekBOF("read");					// 開始位置にセット
		}
		catch(IOException ex){
			close();
			throw ex;
		}
		catch (JftFileException ex) {
			close();
			throw ex;
		}
	}
	
	
	/*====================================================================*/
	/*	発信用ファイルオペレータ実装										*/
	/*====================================================================*/
	
	/***********************************************************************
	* データ終了位置設定。
	* @param	reccnt	レコード数（負の場合：何もしない）
	* @exception	JftFileException	ファイル・プロパティ設定例外の場合
	*/
	@Override
	public void setEndOfDataRecord(int reccnt) throws JftFileException {
		// A negative count leaves endPtr unchanged; any other value, zero included, sets the end
		// to the current file length, and the count itself is not used.
		if (reccnt < 0) {
			return;
		}
		//+++ ファイル末尾を終了とする。
		endPtr = length();
	}

	/***********************************************************************
	* 情報ヘッダ取得。
	* @return	情報ヘッダ・レコード（==null：存在しない）
	*/
	@Override
	public FfiInfoHeader getInfoHeader() {
		return info;
	}

	/***********************************************************************
	* ヘッダ取得。
	* @return	全制御ヘッダ・レコード（==null：存在しない）
	*/
	@Override
	public FfiHeaders getHeaders() {
		return headers;
	}
	
}
