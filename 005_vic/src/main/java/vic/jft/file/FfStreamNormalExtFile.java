/*
 * Reads a plain input file that has no header records and builds headers for each data block from
 * the FfControlFile alone. Each readHeaders call creates a fresh service header and advances
 * currentBlock, which hasMoreBlocks compares with the control file's block count. For group sends
 * the call also adds broadcast headers. The converted output lives in convFile, which this class
 * leaves null. writeInfoHeader writes to it and counts one record, while deleteNewFile and
 * finalize release it. The read encoding is kept in the parent stream and the write encoding in a
 * field, and record conversion is left to convertingEncode.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.Record;

/**
 * @(#) FfStreamNormalExtFile.java
 *	   
 *           変換対象が通常ファイルである場合に、必要なヘッダーレコードクラスを作成して、
 *           親クラスに値を渡すクラス
 */

public abstract class FfStreamNormalExtFile extends BlockStreamFile {

	/**
	 * Public, static and mutable, so changing either value alters calcBlockSize across all
	 * instances.
	 */
	public static int BLOCK_COUNT = 10;							// ブロックアンパック最大数
	public static int MAX_BLOCK_SIZE = 65536;                   // ブロック最大サイズ

	protected FfControlFile cf = null;			// コントロールファイル・クラスオブジェクト参照

	protected String newFileName = null;		// 変換後ファイル名
	protected FfNormalBlockStreamFile convFile = null;	// 変換後BSFオブジェクト変数
	/**
	 * Set through setNoData; nothing in this class resets it.
	 */
	private boolean nodata = false;

	/**
	 * Zero-based index of the next block, advanced by each readHeaders call.
	 */
	protected int currentBlock = 0;				// 現在のブロック番号

	protected int allRecordCount = 0;			// 全レコード数

	/**
	 * Only stored here; it is read back through getEncodeForWrite.
	 */
	private String encodeForWrite = null;

	/**
	 * ﾌﾞﾛｯｸｽﾄﾘｰﾑｵﾌﾟｼｮﾝﾌﾟﾛﾊﾟﾃｨをｾｯﾄする。
	 * @param filename 入力ファイル名
	 * @param varFormat 入出力形式
	 * @param cf コントロールファイル参照
	 * @exception IOException ｵｰﾌﾟﾝ時のIOエラー
	 */
	public FfStreamNormalExtFile(String filename, boolean varFormat, FfControlFile cf) throws IOException {
		// Opens read-only with create type 0; no header records are read here, since readHeaders
		// builds them.
		super(filename, "r", 0, varFormat);

		this.cf = cf;
	}

	/**************************************************************************************************
	 * データが無い状態にする
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・noDataフラグにtrueをセットする
	 **************************************************************************************************/
	protected void setNoData() {
		nodata = true;
	}

	/**************************************************************************************************
	 * データが無い状態ですか?
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・noDataの状態を返却する
	 * @return true:無い false:有る
	 **************************************************************************************************/
	protected boolean isNoData() {
		return nodata;
	}
	
	/**************************************************************************************************
	 * データブロック数をコントロールファイルから設定する
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・コントロールファイルからデータブロック数を取得し、返却する
	 * @return データブロック数
	 **************************************************************************************************/
	public int countDataBlocks() {
		// The count comes straight from the control file's countDataBlocks, not from its
		// record-count array.
		return cf.countDataBlocks();
	}

	/**************************************************************************************************
	 * getFileIdForNoExpand Getter
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・データブロックが1つの場合、コントロールファイルからプライマリーIDを取得する
	 * @return  プライマリーID
	 **************************************************************************************************/
	public String getFileIdForNoExpand() {
		if (countDataBlocks() != 1) return null;
		// Null unless there is exactly one block; the ID comes from the control file, not from
		// anything in the input.
		return cf.getFileId();
	}

	/**************************************************************************************************
	 * getTermIdForNoExpand Getter
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・データブロックが1つの場合、コントロールファイルから先頭の受信端末を取得する
	 * @return  受信端末
	 **************************************************************************************************/
	public String getTermIdForNoExpand() {
		if (countDataBlocks() != 1) return null;
		// Takes the first destination ID, so the control file's destination array must be
		// non-empty when there is one block.
		return cf.getDestinationIds()[0];
	}

	/**
	 * InfoHeaderを作成する。
	 * @param regFileId プライマリーID(J-Record送信ファイルＩＤ)
	 * @param hassinName 発信端末名
	 * @exception JftFileException InfoHeader書き込みエラー
	 */
	public void writeInfoHeader(String regFileId, String hassinName) throws JftFileException {

		FfiInfoHeader info = new FfiInfoHeader();

		info.setHassinName(hassinName);								// 発信端末名設定
		info.setAtesakiName("JFT");									// 宛先端末名略称"JFT"固定
		info.setUnyoFileId(regFileId);								// プライマリId設定

		try {
			// Relies on convFile having been set, since this class leaves it null; on an
			// IOException the record count is not incremented.
			FfStreamHeaderWriter.writeInfoHeader(info, convFile);
		} catch (IOException e) {
			throw new JftFileException(e, "write InfoHeader error.");
		}

		// The info header counts as one record in countRecordsOfNewFile.
		allRecordCount ++;
	}

	/**
	 * ﾌｧｲﾙ内に更にﾃﾞｰﾀﾌﾞﾛｯｸが存在するかをﾁｪｯｸする。
	 * @return true:ﾌﾞﾛｯｸ有   false:ﾌﾞﾛｯｸ無
	 */
	public boolean hasMoreBlocks() {

		// Example: with two blocks, this gives true while currentBlock is 0 or 1.
		if (countDataBlocks() <= currentBlock) return false;

		return true;
	}

	/**
	 * ﾍｯﾀﾞｰﾚｺｰﾄﾞｸﾗｽを作成しを読み込む
	 * @return FfiHeadersｸﾗｽｵﾌﾞｼﾞｪｸﾄ
	 */
	public FfiHeaders readHeaders() throws JftFileException	{

		// Each call builds a new header set and reads nothing from the input stream. For type K,
		// the nth call addresses the nth destination ID, so the destination array needs an entry
		// per block; other types get an empty destination.
		FfiServiceHeader sh = new FfiServiceHeader();
		FfiHeaders headers = new FfiHeaders();

		// 宛先端末名略称設定
		if (cf.getDestinationType().equals("K"))		// 送信データが個別か？
			sh.setAtesakiName(cf.getDestinationIds()[currentBlock]);
		else
			sh.setAtesakiName("");

		sh.setUnyoFileId(cf.getFileId());								// プライマリーID設定
		sh.setSosinKubun(cf.getAction());								// 送信区分設定

		// A start time is set only when the control file reports an S action; otherwise the header
		// keeps its default.
		if(cf.isSAction()) sh.setKidoBi(cf.getTime());					// 送信指定時刻設定

		// The integer priority is stored as its decimal text, so 5 becomes "5".
		sh.setPriority(Integer.toString(cf.getPriority()));				// プライオリティ設定

		// Group sends add both broadcast header lists and set each count from the list size after
		// adding.
		if (cf.getDestinationType().equals("G")) {	// 送信データがグループ宛か？

			headers.addDohoHeader(cf.getDestinationIds());											// 同報ヘッダー追加
				sh.setDohoCount(headers.getDohoHeaders().size());                   			// 同報数設定
			headers.addGroupDohoHeader(cf.getDestinationGIds());								// グループ同報ヘッダー追加
			sh.setGroupDohoCount(headers.getGroupDohoHeaders().size());         			// グループ同報数設定
		}

		headers.addServiceHeader(sh);                                         			// サービスヘッダー追加

		// Incremented after the headers are built, so under type K the next call uses the next
		// destination.
		currentBlock++;

		return headers;
	}

	/**
	 * 変換後のファイル名を返却する
	 * @return 変換後のファイル名
	 */
	public String getNewFileName() {
		return newFileName;
	}

	/**
	 * 変換後のファイルを削除する
	 */
	public void deleteNewFile() {
		// An open converted file is closed and deleted through its object; otherwise a file known
		// only by name is deleted and the name is cleared.
		if (convFile != null) {
			convFile.finalize();
			convFile.delete();
			convFile = null;
		} else if (newFileName != null) {
			File f = new File(newFileName);
			f.delete();
			newFileName = null;
		}
	}

	/**
	 * 変換後のファイルのレコード数を返却する
	 * @return 変換後のファイルのレコード数
	 */
	public int countRecordsOfNewFile() {
		return allRecordCount;
	}

	/**
	 * ﾌﾞﾛｯｸｻｲｽﾞを計算する。(最大BLOCK_COUNTレコード分で、MAX_BLOCK_SIZEを超えない大きさを計算する)
	 * @param recordSize レコードのサイズ
	 * @return ブロックサイズ
	 */
	protected int calcBlockSize(int recordSize) {
		// Adds whole records, up to BLOCK_COUNT, without passing MAX_BLOCK_SIZE. Example:
		// 30000-byte records give 60000, since a third would reach 90000. 0-byte records run the
		// full loop and give 0.
		int blksize = recordSize;
		int recno = 0;

		if (recordSize > MAX_BLOCK_SIZE)
			return recordSize;

		recno = 1;

		do {
			blksize += recordSize;
			// Overshooting undoes the last addition, so the result stays a multiple of recordSize.
			if (blksize > MAX_BLOCK_SIZE)
				return (blksize - recordSize);
			recno++;
		} while (recno < BLOCK_COUNT);

		return blksize;
	}

	/**************************************************************************************************
	 * 日本語コード変換：書き込みエンコード設定
	 **************************************************************************************************
	 * 以下の処理を行う
	 * @param encode エンコード名
	 **************************************************************************************************/
	public void setEncodeForWrite(String encode) {
		encodeForWrite = encode;
	}

	/**************************************************************************************************
	 * 日本語コード変換：書き込みエンコード取得
	 **************************************************************************************************
	 * 以下の処理を行う
	 * @return エンコード名
	 **************************************************************************************************/
	public String getEncodeForWrite() {
		return this.encodeForWrite;
	}

	/**************************************************************************************************
	 * 日本語コード変換：読み込みエンコード設定
	 **************************************************************************************************
	 * 以下の処理を行う
	 * @param encode エンコード名
	 **************************************************************************************************/
	public void setEncodeForRead(String encode) {
		// A null encoding falls back to the JVM's file.encoding property before it is handed to
		// the parent stream.
		if (encode == null) encode = System.getProperty("file.encoding");
		setEncode(encode);
	}

	/**************************************************************************************************
	 * 日本語コード変換：読み込みエンコード取得
	 **************************************************************************************************
	 * 以下の処理を行う
	 * @return エンコード名
	 **************************************************************************************************/
	public String getEncodeForRead() {
		// Returns what the parent stream holds, including any fallback applied by
		// setEncodeForRead.
		return getEncode();
	}

	/**************************************************************************************************
	 * レコード変換
	 **************************************************************************************************
	 * この処理は継承クラスで実装される
	 * 以下の処理を行う
	 * @param rec 変換対象レコード
	 * @throws IOException
	 **************************************************************************************************/
	public abstract void convertingEncode(Record rec) throws IOException;
	
	/**
	 * ｵﾌﾞｼﾞｪｸﾄをﾃﾞｽﾄﾗｸﾄする
	 */
	@Override
	public void finalize() {
		// Releases the converted file before the parent's own cleanup.
		if (convFile != null) {
			convFile.finalize();
			convFile = null;
		}
		super.finalize();
	}

}
