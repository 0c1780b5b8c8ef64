/*
 * Carries the reply to a file-make request on the same FmFileKeyBase key and file name. It holds a
 * subset of the request's fields: sTyp, expanse, regUnyoId, destFxvrKbn, phsRecCnt, user info and
 * the send-terminal flag. All constructors lead into the nine-argument one, which sets the command
 * and the complete flag first and then stores each argument unchecked.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.info.FmiUserInfo;

public class FmFileMakeRes extends FmFileKeyBase {

	private static final long serialVersionUID = 2571771783700217431L;

	private String sTyp;

	private boolean expanse;
	private String regUnyoId;
	private String destFxvrKbn;
	private int phsRecCnt;

	private FmiUserInfo userInfo;
	private boolean isSendTerminal = false;

	public static final String FIlE_MAKE_RES = "FIlE_MAKE_RES";

	public FmFileMakeRes() {
		// Nulls, false and zero for every field, with isTerminal false.
		this(null, null, null, false, null, null, 0, null, false);
	}

	/**
	 * Parameter order here is regUnyoId, destFxvrKbn, phsRecCnt, which differs from
	 * FmFileMakeReq's constructor, so arguments cannot be carried across in the same positions.
	 */
	public FmFileMakeRes(FdiFileKeyInfo fileKeyInfo, String fileName, String sTyp, boolean expanse, String regUnyoId, String destFxvrKbn,
			int phsRecCnt, FmiUserInfo userInfo) {
		// Delegates with isTerminal fixed to false.
		this(fileKeyInfo, fileName, sTyp, expanse, regUnyoId, destFxvrKbn, phsRecCnt, userInfo, false);
	}

	public FmFileMakeRes(FdiFileKeyInfo fileKeyInfo, String fileName, String sTyp, boolean expanse, String regUnyoId, String destFxvrKbn,
			int phsRecCnt, FmiUserInfo userInfo, boolean isTerminal) {
		setCommand(FIlE_MAKE_RES);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
		setFileName(fileName);
		setSTyp(sTyp);

		setExpanded(expanse);
		setRegUnyoId(regUnyoId);
		setDestFxvrKbn(destFxvrKbn);
		setPhsRecCnt(phsRecCnt);

		setUserInfo(userInfo);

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

	public void setRegUnyoId(String regUnyoId) {
		this.regUnyoId = regUnyoId;
	}

	public String getRegUnyoId() {
		return regUnyoId;
	}

	public void setDestFxvrKbn(String destFxvrKbn) {
		this.destFxvrKbn = destFxvrKbn;
	}

	public String getDestFxvrKbn() {
		return destFxvrKbn;
	}

	public void setPhsRecCnt(int phsRecCnt) {
		this.phsRecCnt = phsRecCnt;
	}

	public int getPhsRecCnt() {
		return phsRecCnt;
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
