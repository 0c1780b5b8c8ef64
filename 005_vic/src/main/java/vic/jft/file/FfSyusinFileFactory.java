/*
 * Picks and opens the operator for a send file from a format key. setKey stores the key, getObject
 * maps it to one of five operator classes and keeps the first operator it opens, and clear resets
 * the key, restores create mode and releases the cached operator. Call setKey, and setMode if
 * needed, before the first getObject, since both are read only when the operator is built.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.AccessFile;

/**
 *  送信ＪＦＴファイルのファクトリですよ。
 */
public class FfSyusinFileFactory {
	
	private String fxvrKubun = null; 
	private FfSyusinFileOperator sfo = null;

	public void setKey(String v) {
		fxvrKubun = v;
	}
	
	/**
	 * Returns null while no key is set. Once an operator exists, it is returned as is, even for a
	 * different fname, until clear runs. Each format accepts a name or a digit, e.g. "TXT" or "4".
	 * An unrecognized key leaves sfo null, so null is returned. An IOException on open is wrapped
	 * in a JftFileException.
	 */
	public FfSyusinFileOperator getObject(String fname) throws JftFileException {
		if (fxvrKubun == null) {
			return null;
		} else if (sfo != null) {
			return sfo;
		}
		if (fxvrKubun.equals("SNF") || fxvrKubun.equals("0")) { // FV0
			try {
				sfo = new FfSNFSyusinFile(fname,mode);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		} else if (fxvrKubun.equals("SVH") || fxvrKubun.equals("1")) { // FV1
			try {
				sfo = new FfSVHSyusinFile(fname,mode);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		} else if (fxvrKubun.equals("SVF") || fxvrKubun.equals("2")) { // FV2
			try {
				sfo = new FfSVFSyusinFile(fname,mode);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		} else if (fxvrKubun.equals("BIN") || fxvrKubun.equals("3")) { // F3
			// The BIN and TXT operators take no access mode, so setMode affects only the three
			// formats above.
			try {
				sfo = new FfBINSyusinFile(fname);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		} else if (fxvrKubun.equals("TXT") || fxvrKubun.equals("4")) { // F4
			try {
				sfo = new FfTXTSyusinFile(fname);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		return sfo;
	}
	
	/**
	 * Read only by the SNF, SVH and SVF constructors, and set back to create by clear.
	 */
	private int mode = AccessFile.CREATE;//default : create mode.

	public void setMode(int m) {
		mode = m;
	}
	public int getMode() {
		return mode;
	}
		
	public void clear() {
		fxvrKubun = null;
		mode = AccessFile.CREATE;
		// finalize runs on the cached operator before it is dropped, so the next getObject builds
		// a fresh one.
		if (sfo != null) {
			sfo.finalize();
			sfo = null ;
		}
		
	}
}
