/*
 * Builds one file operator for the control file given to setKey and caches it. The class is chosen
 * by record type and by whether the control file is in JFT format. getObject keeps returning the
 * cached operator until clear runs; clear also calls finalize on it.
 */
package vic.jft.file;

import java.io.IOException;

/**
 * FfExternalFileFactory.java<br>
 * 外部連携ファイルインスタンスを生成するクラス<br>
 */
public class FfExternalFileFactory {
	
	private FfControlFile cf = null;
	private FfExternalFileOperator efo = null;

	public void setKey(final FfControlFile cf) {
		this.cf = cf;
	}

	/**
	 * Returns null until setKey gives a control file. Record types SNF, SVH, SVF, BIN and TXT are
	 * accepted, and any other type throws.
	 */
	public FfExternalFileOperator getObject() throws JftFileException {
		if (cf == null)	return null;
		
		// The cache is not tied to cf, so a later setKey has no effect until clear is called.
		if (efo != null) return efo;

		try	{
			if (cf.isJftFormat()) {
				if (cf.getRecordType().equals("SNF")) {
					efo = new FfSNFJftExtFile(cf.getAbsoluteDataPath(), cf);
				} else if (cf.getRecordType().equals("SVH")) {
					efo = new FfSVHJftExtFile(cf.getAbsoluteDataPath(), cf);
				} else if (cf.getRecordType().equals("SVF")) {
					efo = new FfSVFJftExtFile(cf.getAbsoluteDataPath(), cf);
				} else if (cf.getRecordType().equals("BIN")) {
					efo = new FfBINJftExtFile(cf.getAbsoluteDataPath(), cf);
				} else if (cf.getRecordType().equals("TXT")) {
					efo = new FfTXTJftExtFile(cf.getAbsoluteDataPath(), cf);
				} else {
					throw new JftFileException("Invalid file type.");
				}
			} else {
				// In the non-JFT branch, a null data path builds the operator on the control
				// file's own path and marks it with setNoData.
				if (cf.getRecordType().equals("SNF")) {
					if(cf.getAbsoluteDataPath() == null) {
						// dataFileの名称が決まっていないケース
						FfSNFNormalExtFile wf = new FfSNFNormalExtFile(cf.getAbsolutePath(), cf);
						wf.setNoData();
						efo = wf;
					} else {
						efo = new FfSNFNormalExtFile(cf.getAbsoluteDataPath(), cf);
					}
				} else if (cf.getRecordType().equals("SVH")) {
					if(cf.getAbsoluteDataPath() == null) {
						// dataFileの名称が決まっていないケース
						FfSVHNormalExtFile wf = new FfSVHNormalExtFile(cf.getAbsolutePath(), cf);
						wf.setNoData();
						efo = wf;			
					} else {
						efo = new FfSVHNormalExtFile(cf.getAbsoluteDataPath(), cf);
					}
				} else if (cf.getRecordType().equals("SVF")) {
					if(cf.getAbsoluteDataPath() == null){
						// dataFileの名称が決まっていないケース
						FfSVFNormalExtFile wf = new FfSVFNormalExtFile(cf.getAbsolutePath(), cf);
						wf.setNoData();
						efo = wf;			
					} else {
						efo = new FfSVFNormalExtFile(cf.getAbsoluteDataPath(), cf);
					}
				} else if (cf.getRecordType().equals("BIN")) {
					if(cf.getAbsoluteDataPath() == null){
						// dataFileの名称が決まっていないケース
						FfBINNormalExtFile wf = new FfBINNormalExtFile(cf.getAbsolutePath(), cf);
						wf.setNoData();
						efo = wf;
					} else {
						efo = new FfBINNormalExtFile(cf.getAbsoluteDataPath(), cf);
					}
				} else if (cf.getRecordType().equals("TXT")) {
					if(cf.getAbsoluteDataPath() == null){
						// dataFileの名称が決まっていないケース
						FfTXTNormalExtFile wf = new FfTXTNormalExtFile(cf.getAbsolutePath(), cf);
						wf.setNoData();
						efo = wf;
					} else {
						efo = new FfTXTNormalExtFile(cf.getAbsoluteDataPath(), cf);
					}
				} else {
					throw new JftFileException("Invalid file type.");
				}
			}
		} catch (IOException ie) {
			throw new JftFileException(ie, "Instance error.");
		}

		return efo;
	}
	
	public void clear() {
		cf = null;
		
		if (efo != null) {
			efo.finalize();
			efo = null;
		}
	}
}
