/*
 * Builds and caches one merge operator for a type key. Only SNF, SVF and TXT are recognised; any
 * other key, including SVH, BIN or a digit, returns null.
 */
package vic.jft.file;

import java.io.IOException;

/**
 * FfMergeFileFactory.java<br>
 * マージファイルインスタンスを生成するクラス<br>
 */
public class FfMergeFileFactory {

	private String fxvrKubun = null;
	private FfMergeFileOperator mfo = null;

	public void setKey(String fxvrKubun) {
		this.fxvrKubun = fxvrKubun;
	}

	/**
	 * The filename is used only on the first creation, and later calls return the cached object
	 * until clear runs.
	 */
	public FfMergeFileOperator getObject(String filename) throws JftFileException {
		if (fxvrKubun == null) return null;

		if (mfo != null) return mfo;

		if (fxvrKubun.equals("SNF")) {
			try {
				mfo = new FfSNFMergeFile(filename);
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("SVF")) {
			try {
				mfo = new FfSVFMergeFile(filename);
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("TXT")) {
			try {
				mfo = new FfTXTMergeFile(filename);
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		}
		return mfo;
	}

	/**
	 * Calls finalize on the cached operator before dropping it.
	 */
	public void clear() {
		fxvrKubun = null;
		if (mfo != null) {
			mfo.finalize();
			mfo = null;
		}
	}
}
