package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * Base of the messages that name one file by its file key and file name.
 */
public abstract class FmFileKeyBase extends FmBaseMsg {

	private static final long serialVersionUID = 1L;

	private FdiFileKeyInfo fileKeyInfo;

	private String fileName;

	public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}

	public FdiFileKeyInfo getFileKeyInfo() {
		return fileKeyInfo;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
