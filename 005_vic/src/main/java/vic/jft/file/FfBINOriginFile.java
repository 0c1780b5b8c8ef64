/*
 * Handles a binary origin file in two directions: it validates an existing file and pulls its
 * headers and data into a slave file, or it builds a new origin file from a raw data file. Both
 * check paths compare the service header's record count with the counted data records and fill
 * allCount and dataCount. bsf is a temporary stream opened per operation and set back to null when
 * the operation succeeds. writeData writes the info header, then the control headers carrying the
 * measured count, then the copied data.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/**
* バイナリ形式の“発信元ファイル”を扱うクラス。
*/
public class FfBINOriginFile extends FfStreamOriginFile
		implements FfOriginFileOperator, FfOriginFileMaker {

	
	/*====================================================================*/
	/*	コンストラクタ													*/
	/*====================================================================*/
	
	/***********************************************************************
	* コンストラクタ。
	*
	* @param	filename	ファイル名
	* @exception	IOException	I/O例外の場合(<file>.open/seek)
	* @exception	JftFileException	ファイルヘッダ・フォーマット例外の場合
	*/
	public FfBINOriginFile(String filename) throws IOException, JftFileException {
		super(filename, false);
		setBinFormat(true);	// バイナリ・フォーマット
	}
	
	/***********************************************************************
	* コンストラクタ。
	* @param	filename	ファイル名
	* @param	readFlag	フラグ
	*/
	public FfBINOriginFile(String filename, int readFlag) throws IOException, JftFileException {
		// readFlag is passed to the superclass unchanged.
		super(filename, readFlag, false);
		setBinFormat(true);	// バイナリ・フォーマット
	}
	
/*====================================================================*/
/*	発信元ファイルオペレータ実装													*/
/*====================================================================*/

	/***********************************************************************
	* 発信元ファイルのチェックおよびスレーブファイルとしてブロックコピー処理を行う。
	*/
	@Override
	public void checkAndPullOut(String fullname) throws JftFileException {
		Block blk = null;	// ブロック
		File f = null;	// 出力スレーブファイル
		FfiServiceHeader brec = null;	// サービスヘッダ
		int recsize = 0;	// データレコード・サイズ
		
		//+++ チェック処理を行う。
		check(true);
		brec = getHeaders().getServiceHeader();
		recsize = brec.getRecordSize();
		setBlockSize(calcBlockSize(recsize+2));	// I/Oブロックサイズの計算
		
		//+++ スレーブ出力インスタンス生成
		f = new File(fullname);
		// Any existing slave file is deleted first, so the new stream starts empty.
		if (f.exists()) f.delete();
		try {
			this.bsf = new BlockStreamFile(fullname, "rw", CREATE);
			this.bsf.setBinFormat(true);	// バイナリ・フォーマット
		}
		catch(IOException e) {
			throw new JftFileException(e, "Instance error." + fullname);
		}
		
		//+++ ヘッダ・データ部出力
		try {
			FfStreamHeaderWriter.writeHeaders(getHeaders(), this.bsf);	// ヘッダ部を書き込む。
			// The header size is taken from the slave after the headers are written and before any
			// data is appended.
			super.setHeaderSize(this.bsf);	
			while ((blk = readBlock()) != null)	// 次のブロック読み込み
				this.bsf.writeBlock(blk);	// ブロックの書き込み
			this.bsf.flush();	// バッファ書き出し
			// The data size stored is the slave's EOF position, which covers the headers and the
			// data together.
			setDataSize(this.bsf.getEOFPointer());	// データファイルのサイズ（ヘッダ・フォーマット情報を含むファイル全体）
		}
		catch(IOException e) {
			throw new JftFileException(e, "Pull out error." + fullname);
		}
		
		this.bsf.finalize();
		this.bsf = null;
	}
	
	/***********************************************************************
	* 発信元ファイルのチェック。
	* <br>・サービスヘッダ・レコードのレコード件数とデータ部のレコード件数が等しいこと。
	* <br>・サービスヘッダ・レコードのレコード長が０より大きいこと。
	*/
	@Override
	public void check() throws JftFileException {
		super.setHeaderSize();	// ヘッダ部のファイル・サイズをセット
		
		//+++
		//+++ チェック処理
		//+++
		check(false);
		// allCount from check(false) already holds header plus data records; one more is added
		// here, as writeData also adds one.
		allCount++;
		
		try {
			setDataSize(getEOFPointer());	// データ部のファイル・サイズ（ヘッダ＋データレコードすべて）
		}
		catch(IOException e) {
			throw new JftFileException(e, "File size get error." + getFileName());
		}
	};

	/***********************************************************************
	* レコード長およびレコード件数のチェック。
	* @param	expanse	true：サービスヘッダのレコード件数分で終了位置を制限する
	*/
	private void check(boolean expanse) throws JftFileException {
		FfiServiceHeader brec = null;	// サービスヘッダ
		brec = getHeaders().getServiceHeader();
		int reccnt = brec.getRecordCount();	// ヘッダ上のレコード件数
		int recsize = brec.getRecordSize();	// レコード長
		if (recsize <= 0)
			throw new JftFilePropertyException("Invalid record size." + recsize);
		setRecordSize(recsize);
		allCount = getHeaders().countRecords();
		dataCount = 0;
		try {
			// For example, read position 256, count 10 and size 80 give min(1056, length), so a
			// file shorter than that caps the end at its length.
			if (expanse)
				endPtr = Math.min(getPointer("read") + (long) reccnt * recsize, length());
			else
				endPtr = -1L;
			dataCount = countRecords();	// データ部のレコード件数
		}
		catch(IOException e) {
			throw new JftFileException(e, "Count records error." + getFileName());
		}
		allCount += dataCount;
		// A mismatch is reported after allCount has already been updated with the counted records.
		if (dataCount != reccnt)
			throw new JftFilePropertyException("Invalid record count." + reccnt);
	}

	
	/*====================================================================*/
	/*	発信元ファイルライタ実装											*/
	/*====================================================================*/
	
	/***********************************************************************
	* データ書き込み処理。
	* <br>・入力ファイルのレコード件数を算出する。
	* <br>・制御ヘッダレコードのデータレコード件数を算出した件数でセットし、
	*  ヘッダ部をファイルに書き込む。
	* <br>・デ−タ部をファイルに書き込む。
	*/
	@Override
	public void writeData(String fullname)
			throws JftFileException {
		
		FfiServiceHeader sh = null;	// サービスヘッダ
		int recsize = 0;	// データレコード・サイズ
		int reccnt = 0;	// データレコード件数
		Block blk = null;	// ブロック
		
		//+++ 指定されたヘッダ・レコードのエラー・チェック
		checkHeaders();
		sh = getHeaders().getServiceHeader();	// サービスヘッダ
		
		//+++ レコードサイズの取得／サイズチェック
		if ((recsize = sh.getRecordSize()) <= 0)
			throw new JftFilePropertyException("Invalid record size." + "size="+recsize);
		
		//+++ 入力ファイル・インスタンス生成
		try {
			// fullname here is the raw input data, opened read-only; the output is this file
			// itself.
			bsf = new BlockStreamFile(fullname, "r");
			bsf.setBinFormat(true);	// バイナリ・フォーマット
		}
		catch(IOException e) {
			throw new JftFileException(e, "Input file instance error.");
		}
		bsf.setRecordSize(recsize);	// レコードサイズ
		
		//+++ 入力ファイルのレコード件数の取得
		try {
			// The records are counted with the service header's size, and this count replaces the
			// header's own count before the headers are written.
			reccnt = bsf.countRecords();	// レコード件数
		}
		catch(IOException e) {
			throw new JftFileException(e, "Invalid data file.");
		}
		
		//+++ ファイル出力
		try {
			//+++ 情報ヘッダ・レコード
			FfStreamHeaderWriter.writeInfoHeader(getInfoHeader(), this);
			//+++ 制御ヘッダ・レコード
			sh.setRecordCount(reccnt);
			FfStreamHeaderWriter.writeHeaders(getHeaders(), this);
			//+++ データレコード
			while ((blk = bsf.readBlock()) != null)
				writeBlock(blk);
			flush();
		}
		catch(IOException e) {
			throw new JftFileException(e, fullname + " write error.");
		}
		
		//+++ フィールドセット
		dataCount = reccnt;
		// The total is data records plus one plus the control header records.
		allCount = reccnt + 1 + getHeaders().countRecords();
		
		//+++ ファイル・インスタンス開放
		bsf.finalize();
		bsf = null;
		
	}
	
}
