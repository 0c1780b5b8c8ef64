package vic.jft.message;

/**
 * Base of the messages that name one file by its file name only.
 */
public abstract class FmFileBase extends FmBaseMsg {

	private static final long serialVersionUID = 1L;

	private String fileName;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
