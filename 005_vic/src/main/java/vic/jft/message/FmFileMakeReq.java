/*
 * Carries a request to make a file, built on FmFileKeyBase's file key and file name. Every
 * constructor leads into the thirteen-argument one. That constructor stamps the command string and
 * the complete flag, then fills each field through its setter, so the getters return exactly what
 * the caller passed. The accessors do no checks, so null strings and zero or negative counts pass
 * through unchanged.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiUserInfo;

public class FmFileMakeReq extends FmFileKeyBase {

	private static final long serialVersionUID = 572227348152503408L;

	private String sTyp;

	private boolean expanse;
	private boolean header;
	private String destTermId;
	private String destUnyoId;
	private String destFxvrKbn;
	private int destRecLen;
	private String regUnyoId;
	private int phsRecCnt;

	private FmiUserInfo userInfo;
	private boolean isSendTerminal = false;

	/**
	 * Value the full constructor passes to setCommand, so every instance carries it as its
	 * command.
	 */
	public static final String FIlE_MAKE_REQ = "FIlE_MAKE_REQ";

	public FmFileMakeReq() {
		// Default form for filling fields afterwards: null strings and objects, false flags, zero
		// counts, and isSendTerminal false.
		this(null, null, null, false, false, null, null, null, 0, 0, null, null, false);
	}

	public FmFileMakeReq(FdiFileKeyInfo fileKeyInfo, String fileName, String sTyp, boolean expanse, boolean header, String destTermId,
			String destUnyoId, String destFxvrKbn, int destRecLen, int phsRecCnt, String regUnyoId, FmiUserInfo userInfo) {
		// Same as the full constructor with isTerminal fixed to false. The parameter order puts
		// phsRecCnt before regUnyoId, unlike the field declarations, so positional callers must
		// follow the constructor's order.
		this(fileKeyInfo, fileName, sTyp, expanse, header, destTermId, destUnyoId, destFxvrKbn, destRecLen, phsRecCnt, regUnyoId, userInfo, false);
	}

	public FmFileMakeReq(FdiFileKeyInfo fileKeyInfo, String fileName, String sTyp, boolean expanse, boolean header, String destTermId,
			String destUnyoId, String destFxvrKbn, int destRecLen, int phsRecCnt, String regUnyoId, FmiUserInfo userInfo, boolean isTerminal) {
		// Command and complete flag are set before any field, so even an instance built with all
		// nulls carries this command and the complete flag.
		setCommand(FIlE_MAKE_REQ);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
		setFileName(fileName);
		setSTyp(sTyp);

		// The expanse argument goes through setExpanded; the accessor pair is named Expanded while
		// the field keeps the name expanse.
		setExpanded(expanse);
		setHeader(header);
		setDestTermId(destTermId);
		setDestUnyoId(destUnyoId);
		setDestFxvrKbn(destFxvrKbn);
		setDestRecLen(destRecLen);
		setPhsRecCnt(phsRecCnt);
		setRegUnyoId(regUnyoId);
		setUserInfo(userInfo);

		// The isTerminal argument is stored as isSendTerminal and read back through
		// isSendTerminal().
		setSendTerminal(isTerminal);
	}

	public void setSTyp(String sTyp) {
		this.sTyp = sTyp;
	}

	public String getSTyp() {
		return sTyp;
	}

	public void setExpanded(boolean expanse) {
		this.expanse = expanse;
	}

	public boolean isExpanded() {
		return expanse;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public boolean isHeader() {
		return header;
	}

	public void setDestTermId(String destTermId) {
		this.destTermId = destTermId;
	}

	public String getDestTermId() {
		return destTermId;
	}

	public void setDestUnyoId(String destUnyoId) {
		this.destUnyoId = destUnyoId;
	}

	public String getDestUnyoId() {
		return destUnyoId;
	}

	public void setDestFxvrKbn(String destFxvrKbn) {
		this.destFxvrKbn = destFxvrKbn;
	}

	public String getDestFxvrKbn() {
		return destFxvrKbn;
	}

	public void setDestRecLen(int destRecLen) {
		this.destRecLen = destRecLen;
	}

	public int getDestRecLen() {
		return destRecLen;
	}

	public void setPhsRecCnt(int phsRecCnt) {
		this.phsRecCnt = phsRecCnt;
	}

	public int getPhsRecCnt() {
		return phsRecCnt;
	}

	public void setRegUnyoId(String regUnyoId) {
		this.regUnyoId = regUnyoId;
	}

	public String getRegUnyoId() {
		return regUnyoId;
	}

	public void setUserInfo(FmiUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public FmiUserInfo getUserInfo() {
		return userInfo;
	}

	public void setSendTerminal(boolean isSendTerminal) {
		this.isSendTerminal = isSendTerminal;
	}

	public boolean isSendTerminal() {
		return isSendTerminal;
	}
}
