/*
 * Builds and caches one operator chosen by a type key; each type is accepted by name or by digit:
 * SNF/0, SVH/1, SVF/2, BIN/3, TXT/4.
 */
package vic.jft.file;

import java.io.IOException;

/**
 * FfHaisinFileFactory.java<br>
 * 配信ファイルインスタンスを生成するクラス<br>
 */
public class FfHaisinFileFactory {
	
	private String fxvrKubun = null;
	private FfHaisinFileOperator hfo = null;

	public void setKey(String fxvrKubun) {
		this.fxvrKubun = fxvrKubun;
	}

	/**
	 * An unknown key returns null instead of throwing. The filename is used only on the first
	 * creation: after setKey("2"), getObject("a") creates an FfSVFHaisinFile on a, and
	 * getObject("b") returns that same object.
	 */
	public FfHaisinFileOperator getObject(String filename) throws JftFileException {
		if (fxvrKubun == null) return null;
		
		if (hfo != null) return hfo;

		if (fxvrKubun.equals("SNF") || fxvrKubun.equals("0")) {
			try {
				hfo = new FfSNFHaisinFile(filename);	
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("SVH") || fxvrKubun.equals("1")) {
			try {
				hfo = new FfSVHHaisinFile(filename);	
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("SVF") || fxvrKubun.equals("2")) {
			try {
				hfo = new FfSVFHaisinFile(filename);	
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("BIN") || fxvrKubun.equals("3")) {
			try {
				hfo = new FfBINHaisinFile(filename);	
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		} else if (fxvrKubun.equals("TXT") || fxvrKubun.equals("4")) {
			try {
				hfo = new FfTXTHaisinFile(filename);	
			} catch(IOException ie) {
				throw new JftFileException(ie, "file open exception");
			}
		}
		return hfo; 
	}

	/**
	 * Drops the cached operator without calling its finalize, unlike the other two factories.
	 */
	public void clear() {
		fxvrKubun = null;
		if (hfo != null) {
			hfo = null;
		}
	}
}
