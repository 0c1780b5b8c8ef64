/*
 * Carries a list query on FmJftMonitorMsg: filter strings and a sort flag are set on it, and
 * matching rows are held in fileMdnInfo. The filters start null and the sort flag false, so an
 * unset value stays null or false.
 */
package vic.jft.message;

import java.util.Vector;

public class FmFileMdnListMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 2452758760840123374L;

	public static final String FILE_MDN_LIST = "FILE_MDN_LIST";

	/**
	 * Raw Vector, so the element type is not checked; the setter keeps the caller's reference.
	 */
	private Vector fileMdnInfo;

	private String flShPrt = null;

	private String fileType = null;

	private String shFlKbn = null;

	private String termId = null;

	// ソート順（昇順かどうか）
	private boolean ascFlg = false;

	public void setFileMdnInfo(Vector fileMdnInfo) {
		this.fileMdnInfo = fileMdnInfo;
	}

	public Vector getFileMdnInfo() {
		return fileMdnInfo;
	}

	public void setFlShPrt(String flShPrt) {
		this.flShPrt = flShPrt;
	}

	public String getFlShPrt() {
		return flShPrt;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setShFlKbn(String shFlKbn) {
		this.shFlKbn = shFlKbn;
	}

	public String getShFlKbn() {
		return shFlKbn;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getTermId() {
		return termId;
	}

	public void setAscFlg(boolean ascFlg) {
		this.ascFlg = ascFlg;
	}

	/**
	 * The boolean getter uses the get prefix, so callers must ask for getAscFlg rather than
	 * isAscFlg.
	 */
	public boolean getAscFlg() {
		return ascFlg;
	}
}
