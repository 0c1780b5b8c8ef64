/*
 * Copies data files into this read-write merge file at byte offsets the caller gives, optionally
 * preceded by a header that records the source's size. Each public merge opens the source through
 * createSyusinFileObject and keeps it in bsf for the shared private merge. That method seeks,
 * copies every block and appends a line break when a text source's last record lacks one. It then
 * flushes, releases the source and sets endPtr to the offset plus the source's EOF pointer.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiSyusinHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.util.TraceLog;

/**
 * @(#) システム間連携用データを含むファイルのファイルI/O制御クラス
 *      <br>本クラスはBlockStreamFileを親クラスとする。
 */

public abstract class FfStreamSMergeFile extends BlockStreamFile {

	private BlockStreamFile bsf = null;
	private long eof;

	/**
	 * Fallback line break: the platform separator, or a single LF if reading the property fails.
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
	 */
	public FfStreamSMergeFile(String filename, boolean varFormat) throws IOException {
		super(filename, "rw", CREATE, varFormat);
		// Marks the current read position as the start of data and moves there.
		startPtr = getPointer("read");
		seekBOF("all");
	}
	/**
	 * システム間連携用データファイルオブジェクトを作成する
	 * @param fullname システム間連携用データファイル名(フルパス)
	 * @return  システム間連携用データファイルオブジェクト
	 * @exception JftFileException ファイルアクセスエラー
	 */

	protected abstract BlockStreamFile createSyusinFileObject(String fullname) throws JftFileException;

	/**
	 * ファイルのマージを行う
	 * @param header システム間連携用ヘッダ
	 * @param fullname マージするファイル(フルパス)
	 * @param wpos マージするファイルの位置
	 * @exception JftFileException ファイルアクセスエラー
	 */
	public void merge(FfiSyusinHeader header, String fullname, long wpos) 
		throws JftFileException {
		long wkpos;
		Block blk = null;

		bsf = createSyusinFileObject(fullname);
		try {
			// The source's EOF pointer is stored as the file size in the header before the header
			// is written.
			wkpos = bsf.getEOFPointer();
		} catch (IOException e) {
			throw new JftFileException (e, "File seek error.");
		}

		header.setFileSize(wkpos);
		try {
			wkpos = seek("write", wpos);
		} catch (IOException e) {
			throw new JftFileException (e, "Merge file seek error.");
		}

		try {
			// The header is written and flushed at wpos, and the body follows at wpos plus the
			// header length.
			write(header.getBytes(), 0, header.getBytes().length);
			flush();
		} catch (IOException e) {
			throw new JftFileException (e, "Write header error.");
		}

		// Example: a 128-byte header at offset 1000 puts the body at 1128.
		wpos += header.getBytes().length;
		try {
			merge(wpos, bsf.getEOFPointer());
		} catch (Exception e) {
			throw new JftFileException (e, "Seek EOF Pointer error.");
		}
	}

	/**
	 * ファイルのマージを行う
	 * @param fullname マージするファイル(フルパス)
	 * @param wpos マージするファイルの位置
	 * @exception JftFileException ファイルアクセスエラー
	 */
	public void merge(String fullname, long wpos) 
		throws JftFileException {
		// No header here, so the body starts exactly at wpos.
		bsf = createSyusinFileObject(fullname);

		try {
			merge(wpos, bsf.getEOFPointer());
		} catch (Exception e) {
			throw new JftFileException (e, "File merge error");
		}
	}

	/**
	 * マージ用共通
	 * @param wpos マージするファイル位置
	 * @param epos マージファイルのEOF
	 * @exception JftFileException ファイルアクセスエラー
	 */
	private void merge(long wpos, long epos) 
		throws JftFileException {

		Block blk = null;

		try {
			seek("write", wpos);
		} catch (IOException e) {
			throw new JftFileException (e, "Merge file seek error.");
		}


		try {
			Block firstBlk = null;
			int reccnt = 0;
			while ((blk = bsf.readBlock()) != null) {
				// The first block supplies the line-break style in case the last record lacks one.
				if (reccnt == 0) firstBlk = blk;
				if (blk.isLast() && bsf.isTxtFormat()) {
					byte[] lblk = blk.getBytes();
					if (lblk != null && lblk.length > 0) {
						int lstLen = lblk.length;
						byte lb = lblk[lstLen - 1];
						// A text source whose last record ends in neither LF nor CR gets the
						// detected break appended before writing.
						if (! (lb == 0x0a || lb == 0x0d)) {
							TraceLog.println(TraceLog.WARNER, "Last record does not have line break.", this);
							byte[] lnbk = detectLineBreak(firstBlk);

							int addLen = lnbk.length;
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
			// On a copy failure, the source is released before the exception leaves.
			bsf.finalize();
			bsf = null;
			throw new JftFileException(e, "Write records error.");
		}

		try {
			flush();
		} catch (IOException e) {
			throw new JftFileException (e, "Flush error.");
		} finally {
			// The source is released whether or not the flush succeeds.
			bsf.finalize();
			bsf = null;
		}
		
		// Example: a body at 1128 and a source EOF pointer of 5000 set endPtr to 6128.
		endPtr = wpos + epos;
	}

	/**
	 * CR LF, LF or CR is taken from the end of the block; anything else, or an empty or missing
	 * block, falls back to DEFAULT_LS.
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

	/**
	 * ｵﾌﾞｼﾞｪｸﾄをﾃﾞｽﾄﾗｸﾄする
	 */
	@Override
	public void finalize() {
		// Releases a source left open by an interrupted merge before the parent's cleanup.
		if (bsf != null) {
			bsf.finalize();
			bsf = null;
		}
		super.finalize();
	}
}
