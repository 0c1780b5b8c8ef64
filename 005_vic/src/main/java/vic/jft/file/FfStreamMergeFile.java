/*
 * Merges records from a delivery file into this read-write merge file, which holds an optional
 * info header and a service header followed by record data. On a non-empty file the constructor
 * reads the existing headers, and startPtr then marks where data begins. On an empty file, the
 * first merge at record 0 copies the headers from the source object, which must also be an
 * FfHaisinFileOperator. Each merge seeks to a record position through seekWritePosition and copies
 * every block. If a text source's last record lacks a line break, one is appended. When headers
 * already existed, the service header's record count is rewritten in place.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.util.TraceLog;

/**
 * @(#) JFT-Record混在形式(B-Record含む)のファイル読み書きの基本クラスを定義した抽象クラス
 *      <br>本クラスはBlockStreamFileを親クラスとする。
 */

public abstract class FfStreamMergeFile extends BlockStreamFile {

	private FfiInfoHeader info = null;
	private FfiHeaders headers = null;

	private BlockStreamFile bsf = null;
	private int headersSize = 0;
	private String termId = null;

	/**
	 * Line break used when none can be taken from the data: the platform separator, or a single LF
	 * if reading the property fails.
	 */
	private static byte[] DEFAULT_LS = null;
	static {
		try {
			DEFAULT_LS = System.getProperty("line.separator").getBytes();
		} catch (Exception ex) {
			DEFAULT_LS = new byte[1];
			DEFAULT_LS[0] = 0x0a;
		}
	}


	/**
	 * ﾌｧｲﾙをﾃｷｽﾄ形式でｵｰﾌﾟﾝする
	 * @param filename ﾌｧｲﾙ名
	 * @param varFormat 入出力形式
	 * @exception IOException ﾌｧｲﾙｵｰﾌﾟﾝ時のIOｴﾗｰ
	 * @exception JftFileException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	public FfStreamMergeFile(String filename, boolean varFormat) throws IOException, JftFileException {
		super(filename, "rw", CREATE, varFormat);

		if (length() != 0) {	// 既存ファイル
			if ((info = FfStreamHeaderReader.readInfoHeader(this)) != null) {
				// Records the info header's length, so rewriteServiceHeader can find the service
				// header right after it.
				headersSize = FfiInfoHeader.MAX_LEN;
			}
			if ((headers = FfStreamHeaderReader.readHeaders(this)) == null) {
				throw new JftFileException("No header records.");
			}
			if (headers.getServiceHeader() == null) {
				throw new JftFileException("No B-Record.");
			}
		}

		// startPtr now sits just past the header records, so seekBOF treats that point as the
		// start of data.
		startPtr = getPointer("read");
		seekBOF("all");

	}

	/**
	 * 配信ﾌｧｲﾙｵﾌﾞｼﾞｪｸﾄを作成する
	 * @param haisinFileName 配信ﾌｧｲﾙ名(フルパス)
	 * @return  ﾌﾞﾛｯｸｽﾄﾘｰﾑﾌｧｲﾙｵﾌﾞｼﾞｪｸﾄ
	 * @exception JftFileException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */

	protected abstract BlockStreamFile createHaisinFileObject(String haisinFileName) throws JftFileException;

	/**
	 * Merge Fileの書き込み位置を設定する
	 * @return 設定したﾚｺｰﾄﾞ位置
	 */
	protected abstract int seekWritePosition(int recno) throws IOException;

	/**
	 * ﾌｧｲﾙのﾏｰｼﾞを行う
	 * @param haisinFileName ﾏｰｼﾞするﾌｧｲﾙ(フルパス)
	 * @return  改行コードのバイト数
	 * @exception JftFileException ﾌｧｲﾙｱｸｾｽｴﾗｰ
	 */
	public int merge(String haisinFileName, int recno) throws JftFileException {
		int wkrecno = 0;
		int reccnt = 0;
		Block blk = null;
		boolean writeHeaders = false;
		FfiServiceHeader bRecord = null;
		int addLen = 0;

		bsf = createHaisinFileObject(haisinFileName);

		// Both values zero means an empty file being written from the start, so the headers come
		// from the source.
		if (recno == 0 && startPtr == 0) {
			try {
				info = ((FfHaisinFileOperator)bsf).getInfoHeader();
				headers = ((FfHaisinFileOperator)bsf).getHeaders();
				if (info != null) {
					write(info.getBytes(), 0, FfiInfoHeader.MAX_LEN);
					headersSize = FfiInfoHeader.MAX_LEN;
				}

				bRecord = headers.getServiceHeader();
				// Uses the value given to setupTermId, so that call has to come first; broadcast
				// counts are zeroed because only the service header is written.
				bRecord.setAtesakiName(this.termId);
				bRecord.setDohoCount(0);
				bRecord.setGroupDohoCount(0);

				write(headers.getServiceHeader().getBytes(), 0, FfiServiceHeader.MAX_LEN);

				// Data begins after the headers just written; with writeHeaders true, the source's
				// record count is kept and no rewrite follows.
				startPtr = getPointer("write");
				seekBOF("all");
				writeHeaders = true;
			} catch (Exception e) {
				throw new JftFileException(e, "Write Header-Records error.");
			}
		}
		// The record size comes from the service header, either read at construction or copied
		// just above.
		setRecordSize(headers.getServiceHeader().getRecordSize());
		

		try {
			// The subclass must land exactly on recno; any other position aborts with both numbers
			// in the message.
			if ((wkrecno = seekWritePosition(recno)) != recno)
				throw new JftFileException("Merge file records less than recno.---" + wkrecno + " != " + recno);
		} catch (IOException e) {
			throw new JftFileException (e, "Merge file seek error.");
		}

		try {
			Block firstBlk = null;
			reccnt = 0;
			while ((blk = bsf.readBlock()) != null) {
				// The first block supplies the line-break style in case the last block needs one
				// appended.
				if (reccnt == 0) firstBlk = blk;
				if (blk.isLast() && bsf.isTxtFormat()) {
					byte[] lblk = blk.getBytes();
					if (lblk != null && lblk.length > 0) {
						int lstLen = lblk.length;
						byte lb = lblk[lstLen - 1];
						// Example: a last record ending in "abc", with a first block ending in CR
						// LF, gets two bytes appended, and addLen becomes 2.
						if (! (lb == 0x0a || lb == 0x0d)) {
							TraceLog.println(TraceLog.WARNER, "Last record does not have line break.", this);
							byte[] lnbk = detectLineBreak(firstBlk);

							addLen = lnbk.length;
							byte[] lblklf = new byte[lstLen + addLen];
							System.arraycopy(lblk, 0, lblklf, 0, lstLen);
							System.arraycopy(lnbk, 0, lblklf, lstLen, addLen);
							blk.set(lblklf);
						}
					}
				}
				writeBlock(blk);
				reccnt += blk.count();
			}
		} catch (Exception e) {
			throw new JftFileException(e, "Write records error.");
		}

		// For an existing file, the stored count becomes the merge position plus the records just
		// copied.
		if (! writeHeaders) rewriteServiceHeader(recno, reccnt);

		try {
			flush();
		} catch (Exception e) {
			throw new JftFileException(e, "Flush error.");
		}

		bsf.finalize();
		bsf = null;
		
		// Zero unless a line break was appended.
		return addLen;
	}

	/**
	 * Takes the break from the end of the block: CR LF gives two bytes, and a lone LF or CR gives
	 * one. Anything else, or an empty or missing block, falls back to DEFAULT_LS.
	 */
	private byte[] detectLineBreak(Block blk) {
		if (blk == null) return DEFAULT_LS;
		byte[] fb = blk.getBytes();
		if (fb == null || fb.length == 0) return DEFAULT_LS;

		byte[] lb = null;
		if (fb.length == 1) {
			if (fb[0] == 0x0a || fb[0] == 0x0d) {
				lb = new byte[1];
				lb[0] = fb[0];
			} else lb = DEFAULT_LS;
		} else {
			int lp = fb.length - 1;
			if (fb[lp] == 0x0a) {
				if (fb[lp - 1] == 0x0d) {
					lb = new byte[2];
					lb[0] = fb[lp - 1];
					lb[1] = fb[lp];
				} else {
					lb = new byte[1];
					lb[0] = fb[lp];
				}
			} else if (fb[lp] == 0x0d) {
				lb = new byte[1];
				lb[0] = fb[lp];
			} else lb = DEFAULT_LS;
		}
		return lb;
	}

	private void rewriteServiceHeader(int pos, int reccnt) throws JftFileException {
		long saveStartPtr = startPtr;
		FfiServiceHeader sh = null;

		// Temporarily moves the data start to the service header's offset, so seekBOF positions
		// the write there. Example: pos 100 with 50 copied records stores 150.
		startPtr = headersSize;

		try {
			seekBOF("write");
		} catch (Exception e) {
			throw new JftFileException (e, "Merge file seek error.");
		}

		sh = headers.getServiceHeader();
		sh.setRecordCount(pos + reccnt);

		try {
			write(sh.getBytes(), 0, FfiServiceHeader.MAX_LEN);

			// Restores the data start and write position after the header is rewritten.
			startPtr = saveStartPtr;
			seekBOF("write");
		} catch (Exception e) {
			throw new JftFileException (e, "Merge file write ServiceHeader error.");
		}
	}

	/**
	 * Merge System Terminal ID を設定する
	 * @param termId 宛先端末名略称
	 */
	public void setupTermId(String termId) {
		this.termId = termId;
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
