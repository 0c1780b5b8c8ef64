/*
 * Handles a fixed-length original data file with header records, both as reader
 * (FfOriginFileOperator) and as writer (FfOriginFileMaker). check() validates the file and records
 * its data size. checkAndPullOut validates up to the service header's count and copies the headers
 * plus those records to a new file. writeData builds this file from a data file by writing the
 * info header, the headers with the counted records, and the data. These methods share allCount,
 * dataCount, endPtr and bsf with the FfStreamOriginFile base, and both check paths fail when the
 * counted records differ from the header's count.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * オリジナルデータファイルFfStreamOriginFile実装クラス。<br>
 * <br>
 * 実装：　固定長によるファイル管理<br>
 ******************************************************************************/
public class FfSNFOriginFile extends FfStreamOriginFile
		implements FfOriginFileOperator, FfOriginFileMaker {

	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報(ヘッダが存在すれば、)をセットします<br>
	 * 
	 * @param  filename ： ファイル名<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSNFOriginFile(String filename)
			throws IOException, JftFileException {
		// false is passed through to FfStreamOriginFile in both constructors.
		super(filename, false);
	}

	
	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報(ヘッダが存在すれば、)をセットします<br>
	 * 
	 * @param  filename ： ファイル名<br>
	 * @param  mode     ： 指定可モード
	 *  CREATE、APPEND、TRUNCATE、RDONLY、WRONLY、RDWR<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSNFOriginFile(String filename, int mode)
			throws IOException, JftFileException {
		// mode carries open flags such as CREATE | TRUNCATE, which FfOriginFileFactory passes when
		// it needs an output file.
		super(filename, mode, false);
	}
	

	/***************************************************************************
	 * {@link FfOriginFileOperator #checkAndPullOut(String)}<br>
	 **************************************************************************/
	public void checkAndPullOut(String filename) 
			throws JftFileException {
		
		Block blk =  null;
		File f = null;
		FfiServiceHeader brec = null;

		//内容チェック
		check(true);

		//サービスヘッダ(B-record)取得
		brec = this.getHeaders().getServiceHeader();

		//本文のレコードサイズからブロックサイズ算出
		int recsize = brec.getRecordSize();
		// The block size derives from the B record's record size, which check(true) has already
		// rejected if it is not positive.
		setBlockSize(calcBlockSize(recsize));
		
		f = new File(filename);
		// Any existing file at that path is deleted before it is opened in CREATE mode.
		if (f.exists()) f.delete();
		try {
			bsf = new BlockStreamFile(filename, "rw", BlockStreamFile.CREATE);
		} catch (IOException e) {
			throw new JftFileException(e,"Instance error." + filename);
		}
		// 対象要素のみ抜き出すため各レコードをその個数分writeする
		try {
			FfStreamHeaderWriter.writeHeaders(this.getHeaders(), bsf);
			// The header size is measured on the output after its headers are written, and the
			// data size is later taken from the output's EOF pointer.
			super.setHeaderSize(bsf);
			// endPtr was set by check(true) from the header count, capped at the file length.
			while ((blk = readBlock()) != null) {
				bsf.writeBlock(blk);
			}
			bsf.flush();
			setDataSize(bsf.getEOFPointer());
		} catch (IOException e) {
			throw new JftFileException(e,"Pull out error." + filename);
		} finally {
			// The output is finalized and bsf cleared whether or not copying failed.
			bsf.finalize();
			bsf = null;
		}
	}

	
	/***************************************************************************
	 * {@link FfOriginFileOperator #check()}<br>
	 **************************************************************************/
	public void check()
			throws JftFileException {
		
		//ヘッダ情報ポインタセット
		super.setHeaderSize();
		//内容チェック
		this.check(false);
		// After check(false), allCount holds the header records plus the data records; one more is
		// added here, matching the +1 that writeData uses.
		allCount++;
		
		try {
			//ファイルサイズセット
			setDataSize(this.getEOFPointer());
		} catch (IOException e) {
			throw new JftFileException(e,"File size get error." + this.getFileName());
		}
	}
	

	/***************************************************************************
	 * ファイルをチェックします。<br>
	 * ・B-Recからレコード数群算出<br>
	 * ・妥当性のチェック
	 * 
	 * @param  alloflg trueの場合、B-Recのレコード件数からデータ末尾をセットする<br>
	 * @throws JftFileException サイズ・件数、エラー発生<br>
	 **************************************************************************/
	private void check(boolean alloflg)
			throws JftFileException {
		
		FfiServiceHeader brec = null;
		//サービスヘッダ(B-record)取得
		brec = getHeaders().getServiceHeader();
		//レコード数取得
		int reccnt = brec.getRecordCount();
		int recsize = brec.getRecordSize();
		//レコードサイズ確認
		if(recsize <= 0){
			throw new JftFilePropertyException("Invalid record size." + recsize);
		}
		// The record size is set before countRecords runs, so counting uses the header's size.
		setRecordSize(recsize);

		//ファイル上の全レコード数をカウント
		// allCountはこの時点ではヘッダレコードのみカウント
		allCount = getHeaders().countRecords();
		//データ件数カウント
		dataCount = 0;
		// With alloflg the data end is capped at the file length. For example, start 400 with 10
		// records of 50 bytes gives 900, or the length if that is smaller, and a smaller end then
		// fails the count check. Without alloflg, endPtr is set to -1.
		try {
			//データ末尾をセット
			if(alloflg){
				// ファイルサイズを超えない範囲で末尾をセット
				endPtr = Math.min(getPointer("read")+ ((long) reccnt * recsize) , length());
			}
			else
				endPtr = -1;
			// レコード数計算
			dataCount = countRecords(); 
		} catch (IOException e) {
			throw new JftFileException(e,"Count records error." + getFileName());
		}

		// 総レコード数＝ヘッダサイズ＋データ部
		allCount += dataCount;
		
		//レコード数確認
		if(dataCount != reccnt){
			// For example, a header count of 10 with 9 records found raises here, and allCount
			// already includes the 9 when it throws.
			throw new JftFilePropertyException("Invalid record count." + reccnt);
		}
	}


	/***************************************************************************
	 * {@link FfOriginFileMaker #writeData(String)}<br>
	 **************************************************************************/
	public void writeData(String fullname)
			throws JftFileException {
		
		FfiServiceHeader sh = null;
		int recsize = 0;
		int reccnt = 0;
		Block blk =  null;

		//ヘッダがセットされていなければ例外
		checkHeaders();
		// ヘッダーからレコードサイズ・レコード数取得
		sh = this.getHeaders().getServiceHeader();
		// The size is checked before the source is opened, so a bad header opens no file.
		if((recsize = sh.getRecordSize()) <= 0){
			throw new JftFilePropertyException("Invalid record size."
										 + "size=" + recsize);
		}
			try {
				// The source data is opened read-only.
				bsf = new BlockStreamFile(fullname, "r");
			} catch (IOException e) {
				throw new JftFileException(e,"Input file instance error.");
			}
			bsf.setRecordSize(recsize);
			bsf.setBlockSize(calcBlockSize(recsize));
			try {
				// Records are counted in the source using its record and block size. On failure
				// the source is closed before rethrowing.
				reccnt = bsf.countRecords();
			} catch (IOException e) {
				bsf.finalize();
				bsf = null;
				throw new JftFileException(e,"Invalid data file.");
			}
			// 各レコードをwrite
			try {
				// The order matters: the info header first, then the headers with the counted
				// records in the B record, then the data blocks.
				FfStreamHeaderWriter.writeInfoHeader(this.getInfoHeader(), this);
				//B-recのレコード数をセット
				sh.setRecordCount(reccnt);
				FfStreamHeaderWriter.writeHeaders(this.getHeaders(), this);
				while ((blk = bsf.readBlock()) != null){
					writeBlock(blk);
				}
				flush();
			} catch (IOException e) {
				throw new JftFileException(e,fullname + " write error.");
			} finally {
				bsf.finalize();
				bsf = null;
			}
			//総レコード数、レコード数セット
			dataCount = reccnt;
			// allCount is the data records + 1 + the header records; for example, 20 data records
			// and 3 header records give 24.
			allCount = reccnt + 1 + this.getHeaders().countRecords();
	}
}
