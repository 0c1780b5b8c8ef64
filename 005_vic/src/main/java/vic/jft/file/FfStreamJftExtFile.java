/*
 * Reads an input file whose header records already exist, hands out one header set per data block
 * with record counts and destinations taken from the FfControlFile, and tracks the converted
 * output file. The constructor reads the first header set at once and caches it. The first
 * readHeaders call returns that cached set, and later calls read further sets from the stream, so
 * getFileIdForNoExpand and getTermIdForNoExpand give a value only before that first call.
 * hasMoreBlocks and readHeaders share currentBlock, which indexes the control file's record-count
 * array. writeInfoHeader, deleteNewFile and finalize act on convFile, which this class leaves
 * null.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;

/**
 *           ｼｽﾃﾑ        ： JFT
 *
 *           ﾓｼﾞｭｰﾙ       ： FfStreamJftExtFile
 */
public abstract class FfStreamJftExtFile extends BlockStreamFile {

	/**
	 * Public, static and not final, so changing either value alters calcBlockSize for every
	 * instance.
	 */
	public static int BLOCK_COUNT = 10;							    							// ブロックアンパック最大数
	public static int MAX_BLOCK_SIZE = 65536;                   					// ブロック最大サイズ

	protected FfControlFile cf = null;															// コントロールファイル・クラスオブジェクト参照

	protected String newFileName = null;														// 変換後ファイル名

	protected BlockStreamFile convFile = null;											// 変換後BSFオブジェクト変数
	/**
	 * Zero-based index of the next data block; only a successful readHeaders advances it, and
	 * hasMoreBlocks compares it with countDataBlocks.
	 */
	protected int currentBlock = 0;																	// 現在のブロック番号

	/**
	 * Header set read by the constructor, held until the first readHeaders call consumes it and
	 * sets it back to null.
	 */
	private FfiHeaders firstHeaders = null;
	private FfiHeaders headers = null;																// ヘッダーレコード・クラスオブジェクト参照

	/**
	 * writeInfoHeader adds one for the info header, and countRecordsOfNewFile reports the total.
	 */
	protected int allRecordCount = 0;																// 全レコード数

	/**
	 * ﾃｷｽﾄBlock形式でｵｰﾌﾟﾝする
	 * @param filename 入力ファイル名
	 * @param varFormat  RDW有無
	 * @param cf コントロールファイル参照
	 * @exception IOException ｵｰﾌﾟﾝ時のIOエラー
	 * @exception JftFileException JFT形式ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	public FfStreamJftExtFile(String filename, boolean varFormat, FfControlFile cf) throws IOException, JftFileException {
		// Opens read-only with create type 0; the stream must be open before the header read
		// below.
		super(filename, "r", 0, varFormat);

		this.cf = cf;

		// Reads the leading header records right away, so the single-block getters can answer
		// before any block is processed.
		firstHeaders = FfStreamHeaderReader.readHeaders(this);
	}
	
	/**************************************************************************************************
	 * データブロック数をコントロールファイルから設定する
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・コントロールファイルからデータブロック数を取得し、返却する
	 * @return データブロック数
	 **************************************************************************************************/
	public int countDataBlocks() {
		// The block count is the length of the control file's record-count array, one entry per
		// block.
		return cf.getRecordCounts().length;
	}

	/**************************************************************************************************
	 * getFileIdForNoExpand Getter
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・データブロックが1つの場合、最初のサービスヘッダーからプライマリーIDを取得する
	 * @return  プライマリーID
	 **************************************************************************************************/
	public String getFileIdForNoExpand() {
		// Null unless there is exactly one block, and also null once readHeaders has consumed the
		// cached first headers.
		if (countDataBlocks() != 1) return null;
		if (firstHeaders == null) return null;
		return firstHeaders.getServiceHeader().getUnyoFileId();
	}

	/**************************************************************************************************
	 * getTermIdForNoExpand Getter
	 **************************************************************************************************
	 * 以下の処理を行う
	 * ・データブロックが1つの場合、最初のサービスヘッダーから受信端末を取得する
	 * @return  受信端末
	 **************************************************************************************************/
	public String getTermIdForNoExpand() {
		if (countDataBlocks() != 1) return null;
		if (firstHeaders == null) return null;
		return firstHeaders.getServiceHeader().getAtesakiName();
	}

	/**
	 * InfoHeaderを作成する
	 * @param regFileId プライマリーID(J-Record送信ファイルＩＤ)
	 * @param hassinName 発信端末名
	 * @exception JftFileException JFT形式ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	public void writeInfoHeader(String regFileId, String hassinName) throws JftFileException {

		FfiInfoHeader info = new FfiInfoHeader();

		info.setHassinName(hassinName);
		info.setAtesakiName("JFT");
		info.setUnyoFileId(regFileId);

		try {
			// Writes to convFile, not to this input stream; an IOException is rewrapped as
			// JftFileException, and the record count is then not incremented.
			FfStreamHeaderWriter.writeInfoHeader(info, convFile);
		} catch (IOException e) {
			throw new JftFileException(e, "Write InfoHeader error.");
		}

		allRecordCount ++;
	}

	/**
	 * ﾌｧｲﾙ内に更にﾃﾞｰﾀﾌﾞﾛｯｸが存在するかをﾁｪｯｸする。
	 * @return true:ﾌﾞﾛｯｸ有   false:ﾌﾞﾛｯｸ無
	 */
	public boolean hasMoreBlocks() {

		// Example: with three blocks, this gives true while currentBlock is 0, 1 or 2 and false
		// from 3 on.
		if(countDataBlocks() <= currentBlock){
			return false;
		}

		return true;
	}

	/**
	 * ヘッダーレコードを読み込む
	 * @return FfiHeadersｸﾗｽｵﾌﾞｼﾞｪｸﾄ
	 */
	public FfiHeaders readHeaders() throws JftFileException {

		// First call: hand out the headers the constructor already read instead of reading again.
		if (firstHeaders != null) {
			headers = firstHeaders;
			firstHeaders = null;
		} else {
			// Later calls extend the end pointer to the full file length before reading the next
			// header set; a null result returns null without advancing currentBlock.
			endPtr = length();
			if((headers = FfStreamHeaderReader.readHeaders(this)) == null) return null;
		}

		FfiServiceHeader sh = headers.getServiceHeader();							// サービスヘッダー取得

		
		// currentBlock must be below countDataBlocks here or the array index fails, so callers
		// check hasMoreBlocks first; the control file's count replaces whatever the header held.
		sh.setRecordCount(cf.getRecordCounts()[currentBlock]);									// 送信レコード数設定
		sh.setDeleteKubunNormal();                                          		// 削除区分 (通常)

		// Only group destinations get broadcast and group-broadcast headers, and each count is
		// taken from the list size after adding.
		if (cf.getDestinationType().equals("G")) {                              // 送信データがグループ宛か？
			headers.addDohoHeader(cf.getDestinationIds());											// 同報ヘッダー追加
			sh.setDohoCount(headers.getDohoHeaders().size());                   			// 同報数設定
			headers.addGroupDohoHeader(cf.getDestinationGIds());								// グループ同報ヘッダー追加
			sh.setGroupDohoCount(headers.getGroupDohoHeaders().size());         			// グループ同報数設定
		}

		headers.addServiceHeader(sh);                                         			// サービスヘッダー追加

		// Advanced only after a header set has been built, which keeps it in step with the
		// record-count index.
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
		// An open converted file is closed and then deleted through its object; otherwise a file
		// known only by name is deleted. newFileName is cleared only in the second branch.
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

		// Adds whole records while the sum stays within MAX_BLOCK_SIZE, up to BLOCK_COUNT records.
		// Example: 100-byte records give 1000 (ten records). 10000-byte records give 60000, since
		// a seventh would reach 70000. A 70000-byte record exceeds the cap and is returned alone.
		int blksize = recordSize;
		int recno = 0;

		if (recordSize > MAX_BLOCK_SIZE)
			return recordSize;

		recno = 1;

		do {
			blksize += recordSize;
			// Overshooting undoes the last addition, so the result is always a multiple of
			// recordSize.
			if (blksize > MAX_BLOCK_SIZE)
				return (blksize - recordSize);
			recno++;
		} while (recno < BLOCK_COUNT);

		return blksize;
	}

	/**************************************************************************************************
	 * 日本語コード変換：書き込みエンコード設定：
	 **************************************************************************************************
	 * 特になにもしない
	 * @param encode エンコード名
	 **************************************************************************************************/
	public void setEncodeForWrite(String encode) {}

	/**************************************************************************************************
	 * 日本語コード変換：読み込みエンコード設定：
	 **************************************************************************************************
	 * 特になにもしない
	 * @param encode エンコード名
	 **************************************************************************************************/
	public void setEncodeForRead(String encode) {}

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
