/*
 * Serves one data-dump file as pages of text lines. The constructor picks how to open the file
 * from the management info: "H" files come from the file factory keyed by the format value, and
 * "S" files are opened directly with sizes set for each format. After that, read returns a page of
 * records decoded with the requested encoding, and it switches to readDirty when the file was
 * opened in dirty-count mode. clear releases the file and the factory, so the container must not
 * be read after it.
 */
package vic.jft.servlet;

import java.util.ArrayList;
import java.util.Locale;

import vic.jft.file.FfHaisinFileFactory;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.Record;
import vic.jplan.util.Code;

/**
 *
 * データダンプのHost接続をサービスするResource。
 */
public class FDataDumpContainer {
	private BlockStreamFile bsf = null;
	/**
	 * Factory used only for "H" files; it is cleared before each use and again in clear.
	 */
	private FfHaisinFileFactory hff = new FfHaisinFileFactory();
	private FMonitorFileMngInfo mngInfo = null;
	private FJftDataDumpServlet parent = null;
	private String domain = null;

	public FDataDumpContainer(FMonitorFileMngInfo mngInfo, FJftDataDumpServlet parent)
		throws Exception {
		this(mngInfo, parent, null);
	}

	public FDataDumpContainer(FMonitorFileMngInfo mngInfo, FJftDataDumpServlet parent, String domain)
		throws Exception {
		this.mngInfo = mngInfo;
		this.parent = parent;
		this.domain = domain;
		initializeFile();
	}

	private void initializeFile() throws Exception {
		// Any value other than "H" or "S" fails the constructor, so the servlet never stores the
		// container.
		if (mngInfo.getShGmKbn().equals("H")) {
			initializeHFile();
		} else if (mngInfo.getShGmKbn().equals("S")) {
			initializeSFile();
		} else {
			throw new Exception("file shGmKbn error.");
		}
	}

	private void initializeHFile() throws Exception {
		String fullpath = getFullPath();
		hff.clear();
		hff.setKey(mngInfo.getFxVrKbn()); //形式区分の設定
		// The format value set as the key decides which file object the factory builds from the
		// path.
		bsf = (BlockStreamFile) hff.getObject(fullpath);
		// オリジナルファイルとして再設定。
		if (FuRecordType.isRecLenRequired(mngInfo.getFxVrKbn())) {
			// Formats that need a record length get it from the management info; all others get a
			// fixed block size instead.
			bsf.setRecordSize(mngInfo.getRecLen());
		} else {
			bsf.setBlockSize(40000);
		}
	}

	private void initializeSFile() throws Exception {
		String fullpath = getFullPath();
		if (mngInfo.getFxVrKbn().equals("0")) //固定長
			{
			// オリジナルファイルとして設定
			bsf = new BlockStreamFile(fullpath, "r", 0);

			String flShPrt = mngInfo.getFlShPrt();
			// Only these two file types turn on dirty-count mode, and that mode later sends read
			// to readDirty.
			boolean dirty = "JCA".equals(flShPrt) || "TWX".equals(flShPrt);
			bsf.setDirtyCountMode(dirty);

			// 固定長ファイル
			bsf.setRecordSize(mngInfo.getRecLen());

			// With dirty mode the block length can differ from the record length, which is the
			// case readDirty handles; otherwise each block holds exactly one record.
			if (dirty) {
				// ファイル種別=JCA または TWX の場合
				bsf.setBlockSize(mngInfo.getBlockLen());
			} else {
				// ブロックサイズはレコードサイズと同じ
				bsf.setBlockSize(mngInfo.getRecLen());
			}

		} else if (mngInfo.getFxVrKbn().equals("1")) //可変長
			{
			// オリジナルファイルとして設定
			bsf = new BlockStreamFile(fullpath, "r", 0);
			// 可変長ファイル
			bsf.setVarHandle(true);
			// レコードサイズを設定（直接サイズを指定しないのでレコード長）
			bsf.setRecordSize(mngInfo.getRecLen());
			// ブロックサイズはレコード長＋レングスINDICATOR
			bsf.setBlockSize(mngInfo.getRecLen() + 2);

		} else if (mngInfo.getFxVrKbn().equals("2")) //可変ブロック
			{
			// オリジナルファイルとして設定(ＶＢ方式で動作)
			bsf = new BlockStreamFile(fullpath, "r", 0, true);

		} else if (mngInfo.getFxVrKbn().equals("3")) //バイナリ
			{
			// オリジナルファイルとして設定
			bsf = new BlockStreamFile(fullpath, "r", 0);
			//バイナリフォーマット
			bsf.setBinFormat(true);
			// レコードサイズを設定
			bsf.setRecordSize(mngInfo.getRecLen());
			// ブロックサイズはレコードサイズと同じ
			bsf.setBlockSize(mngInfo.getRecLen());

		} else if (mngInfo.getFxVrKbn().equals("4")) {
			// オリジナルファイルとして設定
			bsf = new BlockStreamFile(fullpath, "r", 0);
			// テキストフォーマット
			bsf.setTxtFormat(true);

		}
	}

	/**
	 * The physical file name from the management info is used as the full path with no domain
	 * prefix, even when a domain was given.
	 */
	private String getFullPath() {
		return mngInfo.getPhsFlNm();
	}

	/**
	 * データダンプとしてのファイルの読み込み
	 * @param recno 読み込みレコード番号
	 * @param reccnts 読み込みレコード数
	 * @param encode エンコード
	 * @return String 読み込んだデータの配列
	 */
	public String[] read(int recno, int reccnts, String encode) throws Exception {

		if (bsf.isDirtyCountMode()) {
			return readDirty(recno, reccnts, encode);

		} else {

			// Sized for the request, then trimmed to the records actually read, so a page past end
			// of file comes back shorter or empty.
			String[] news = new String[reccnts];
			Record r = null;
			byte[] b = null;
			int i = 0;
			FrRes.get("monitor.LocalStrings");
			// Record numbers from the client start at 1, so the seek is zero-based (recno 1 seeks
			// record 0).
			bsf.seekRecord("read", recno - 1);
			for (i = 0; i < reccnts && (r = bsf.readRecord()) != null; i++) {
				// Only format "1" records carry a length prefix, and it is stripped so it does not
				// show in the dump.
				if (mngInfo.getFxVrKbn().equals("1")) {
					r.removeLL();
				}
				b = r.getBytes();

				if ("SJIS".equals(encode)) {
					news[i] = new String(b, "SJIS");
					// When two or more bytes decode to an empty string, the last byte is dropped
					// and a "." added, so the row is never blank.
					if (news[i].length() == 0 && b.length > 1) {
						// 最後のCR or LFを取り去っても、もう一度同じことが行われた場合空に
						// なってしまうので、最後のCR or LFの後に.をつける
						news[i] = new String(b, 0, b.length - 1, "SJIS");
						news[i] = news[i] + ".";
					}
				} else if ("EUC".equals(encode)) {
					news[i] = new String(b, "EUCJIS");
					if (news[i].length() == 0 && b.length > 1) {
						// 最後のCR or LFを取り去っても、もう一度同じことが行われた場合空に
						// なってしまうので、最後のCR or LFの後に.をつける
						news[i] = new String(b, 0, b.length - 1, "EUCJIS");
						news[i] = news[i] + ".";
					}
				} else if ("EBCDIC".equals(encode)) {
					// The EBCDIC code page follows the server's default locale: Cp935 for zh_CN,
					// Cp937 for other Chinese locales, and Cp930 otherwise.
					Locale l = Locale.getDefault();
					if (l != null && "zh".equals(l.getLanguage())) {
						if ("CN".equals(l.getCountry())) {
							news[i] = new String(b, "Cp935"); //簡体字
						} else {
							news[i] = new String(b, "Cp937"); //繁体字
						}
					} else {
						news[i] = new String(b, "Cp930");
					}
				} else if ("HEX".equals(encode)) {
					news[i] = r.getHexString();
				} else if ("ASCII".equals(encode)) {
					// ISO-8859-1 maps each byte to one character, so no byte is lost or merged.
					news[i] = new String(b, "ISO-8859-1");
				} else {
					// Any other encoding name is passed through to Code for conversion.
					news[i] = (new Code(b, encode)).getString();
				}
			}

			String[] rstrs = new String[i];
			for (int j = 0; j < i; j++) {
				rstrs[j] = news[j];
			}
			return rstrs;

		}
	}

	/**
	 * データダンプとしてのファイルの読み込み<br>
	 * レコードサイズ(論理レコード)とブロックサイズ(物理レコード)が不一致の場合に使用する<br>
	 *
	 * @param recno 読み込み開始レコード番号<br>(※recno=1のデータの位置から読み飛ばし)
	 * @param reccnts 読み込みレコード数
	 * @param encode エンコード
	 * @return String 読み込んだデータの配列
	 */
	public String[] readDirty(int recno, int reccnts, String encode) throws Exception {

		int blkSize = bsf.getBlockSize();
		int recSize = bsf.getRecordSize();
		// Logical records per physical block; for example, a block of 800 and a record of 80 give
		// 10.
		int blkCnt = blkSize / recSize;

		// With 10 records per block and recno 25: strBlk = 24/10 = 2 and skipRec = 24 - 20 = 4.
		// Seeking block 2 skips 20 records, and skipping 4 more makes the next record the 25th.
		int strBlk = (recno - 1) / blkCnt;
		int skipRec = (recno - 1) - (strBlk * blkCnt);

		bsf.seekBlock("read", strBlk);
		FrRes.get("monitor.LocalStrings");

		for (int i = 0; i < skipRec; i++) {
			// 指定の先頭レコード位置まで読み飛ばし
			bsf.readRecordDirty();
		}

		ArrayList list = new ArrayList(reccnts);
		for (int i = 0; i < reccnts; i++) {
			Record r = bsf.readRecordDirty();
			// A null record means end of file, so the result holds only the records found.
			if (r == null) {
				break;
			}
			byte[] b = r.getBytes();
			String rec = null;
			if ("SJIS".equals(encode)) {
				rec = new String(b, "SJIS");
				if (rec.length() == 0 && b.length > 1) {
					rec = new String(b, 0, b.length - 1, "SJIS");
					rec = rec + ".";
				}
			} else if ("EUC".equals(encode)) {
				rec = new String(b, "EUCJIS");
				if (rec.length() == 0 && b.length > 1) {
					rec = new String(b, 0, b.length - 1, "EUCJIS");
					rec = rec + ".";
				}
			} else if ("EBCDIC".equals(encode)) {
				Locale l = Locale.getDefault();
				if (l != null && "zh".equals(l.getLanguage())) {
					if ("CN".equals(l.getCountry())) {
						rec = new String(b, "Cp935"); //簡体字
					} else {
						rec = new String(b, "Cp937"); //繁体字
					}
				} else {
					rec = new String(b, "Cp930");
				}
			} else if ("HEX".equals(encode)) {
				rec = r.getHexString();
			} else if ("ASCII".equals(encode)) {
				rec = new String(b, "ISO-8859-1");
			} else {
				rec = (new Code(b, encode)).getString();
			}
			list.add(rec);
		}

		String[] rstrs = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			rstrs[i] = list.get(i).toString();
		}

		return rstrs;
	}

	/**
	 * データダンプとしてのファイルの解放
	 */
	public void clear() {
		// After this the container cannot be read again; the servlet removes it from its tables
		// when it clears it.
		bsf.finalize();
		bsf = null;
		mngInfo = null;
		hff.clear();
		hff = null;
	}

	public BlockStreamFile getFile() {
		return bsf;
	}

}
