package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jplan.file.BlockStreamFile;

/**
 * ﾌﾞﾛｯｸｽﾄﾘｰﾑｵﾌﾞｼﾞｪｸﾄの基本クラスを定義した抽象クラス
 *      <br>本クラスはBlockStreamFileを親クラスとする。
 */

public abstract class FfStreamOriginFile extends BlockStreamFile {

	public static int BLOCK_COUNT = 10;							// ブロックアンパック最大数
	public static int MAX_BLOCK_SIZE = 65536;                   // ブロック最大サイズ

	private FfiInfoHeader hrec = null;							// InfoHeaderクラスオブジェクト参照
	private FfiHeaders headers = null;							// Headersクラスオブジェクト参照

	protected int allCount = 0;									// 全行数
	protected int dataCount = 0;								// データ行数

	private long headerSize = 0;
	protected long dataSize = 0;
	
	protected BlockStreamFile bsf = null;

	/**
	 * ﾌｧｲﾙをﾃｷｽﾄ形式でｵｰﾌﾟﾝする
	 * @param filename ﾌｧｲﾙ名
	 * @param varFormat 入出力形式
	 * @exception IOException ｵｰﾌﾟﾝ時のIOｴﾗｰ
	 * @exception JftFileException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */

	public FfStreamOriginFile(String filename, boolean varFormat) throws IOException, JftFileException {
		// The read-only form loads the info header at open. The read-write form below does not, so
		// its callers supply one through setInfoHeader.
		super(filename, "r", 0, varFormat);

		hrec = FfStreamHeaderReader.readInfoHeader(this);
	}

	/**
	 * ﾌﾞﾛｯｸｽﾄﾘｰﾑをｵｰﾌﾟﾝする
	 * @param filename 入力ﾌｧｲﾙ名
	 * @param createType 作成フラグ
	 * @param varFormat 入出力形式
	 */

	public FfStreamOriginFile(String filename, int createType, boolean varFormat) throws IOException, JftFileException {

		super(filename, "rw", createType, varFormat);
	}

	/**
	 * InfoHeaderをｾｯﾄする
	 * @param header  InfoHeaderﾚｺｰﾄﾞｵﾌﾞｼﾞｪｸﾄ
	 */
	public void setInfoHeader(FfiInfoHeader header) {
		hrec = header;
	}
	
	/**
	 * InfoHeaderを返却する
	 * @return InfoHeaderｵﾌﾞｼﾞｪｸﾄ
	 */
	public FfiInfoHeader getInfoHeader() {
		return hrec;
	}

	/**
	 * ﾍｯﾀﾞｰﾚｺｰﾄﾞを読み込む
	 * @return FfiHeadersｸﾗｽｵﾌﾞｼﾞｪｸﾄ
	 * @exception JftFileException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	public FfiHeaders nextHeaders() throws JftFileException {
		// The end pointer is set to the full file length before reading the next header set.
		endPtr = length();
		headers = FfStreamHeaderReader.readHeaders(this);

		try {
			// The data region starts where header reading stopped, so later reads begin after the
			// headers.
			startPtr = getPointer("read");
			seekBOF("read");
		} catch (IOException e) {
			throw new JftFileException(e, "seekBOF exception");
		}

		return headers;
	}
	/**
	 * ﾍｯﾀﾞｰﾚｺｰﾄﾞをｾｯﾄする
	 * @param headers FfiHeadersｵﾌﾞｼﾞｪｸﾄ
	 */
	public void setHeaders(FfiHeaders headers) {
		this.headers = headers;
	}

	/**
	 * ﾍｯﾀﾞｰﾚｺｰﾄﾞｵﾌﾞｼﾞｪｸﾄを返却する
	 * @return FfiHeadersｵﾌﾞｼﾞｪｸﾄ
	 */
	public FfiHeaders getHeaders() {
		return headers;
	}

	/**
	 * 全行数を返却する
	 * @return 全行数
	 */
	public int getRecCount() {
		return allCount;
	}

	/**
	 * データ部行数を返却する
	 * @return データ部行数
	 */
	public int getDataCount() {
		return dataCount;
	}

	/**
	 * ヘッダーサイズを設定する
	 * @param bsf JFT-Record形式のファイルオブジェクト
	 * @exception IOException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	protected void setHeaderSize(BlockStreamFile bsf) throws IOException {
		// The header size is taken as the end pointer of the given file, meaning its whole content
		// counts as headers.
		headerSize = bsf.getEOFPointer();
	}

	/**
	 * ヘッダーサイズを設定する
	 */
	protected void setHeaderSize() {
		headerSize = getBOFPointer();
	}

	/**
	 * データ部サイズを設定する
	 * @param fileSize ファイルサイズ
	 */
	protected void setDataSize(long fileSize) {
		// setHeaderSize must run first, or the whole file counts as data. Example: a 10240-byte
		// file with 512 bytes of headers gives 9728.
		dataSize = fileSize - headerSize;
	}

	/**
	 * データ部サイズを返却する
	 * @return データ部サイズ
	 */
	public long getDataSize() {
		return dataSize;
	}

	/**
	 * ﾌｧｲﾙ内に更にﾃﾞｰﾀ部があるかをﾁｪｯｸ
	 * @return true:ﾃﾞｰﾀ部有   false:ﾃﾞｰﾀ部なし
	 */
	public boolean hasMoreData() {
		// Compares against the raw file length, not the end pointer.
		if (length() > getPointer("read")) {
			return true;
		}
		return false;
	}

	/**
	 * ヘッダーレコードオブジェクトの有無をチェックする
	 */
	protected void checkHeaders() throws JftFileException {
		// Checked in this order so that each getter below works on a non-null object.
		if (getInfoHeader() == null) {
			throw new JftFilePropertyException("InfoHeader is null.");
		}
		if (getHeaders() == null) {
			throw new JftFilePropertyException("Headers is null.");
		}
		if (getHeaders().getServiceHeader() == null) {
			throw new JftFilePropertyException("ServiceHeader is null.");
		}
	}

	/**
	 * ﾌﾞﾛｯｸｻｲｽﾞを計算する。(最大BLOCK_COUNTレコード分で、MAX_BLOCK_SIZEを超えない大きさを計算する)
	 * @param recordSize レコードのサイズ
	 * @return ブロックサイズ
	 */
	protected int calcBlockSize(int recordSize) {

		int blksize = recordSize;
		int recno = 0;

		// A record larger than the maximum gets a block of exactly one record. Example: 100-byte
		// records give 1000 (10 records); 30000-byte records give 60000, because a third record
		// would reach 90000.
		if (recordSize > MAX_BLOCK_SIZE)
			return recordSize;

		recno = 1;

		do {
			blksize += recordSize;
			if (blksize > MAX_BLOCK_SIZE)
				return (blksize - recordSize);
			recno++;
		} while (recno < BLOCK_COUNT);

		return blksize;
	}

	/**
	 * ｵﾌﾞｼﾞｪｸﾄをﾃﾞｽﾄﾗｸﾄする
	 */
	@Override
	public void finalize() {
		if (bsf != null) {
			bsf.finalize();
			bsf = null;
		}
		super.finalize();
	}

}
