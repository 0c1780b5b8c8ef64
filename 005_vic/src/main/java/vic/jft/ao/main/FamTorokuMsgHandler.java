/*
 * Wraps one incoming file message and answers the same questions about it, whether it is a file
 * registration request or a send-start request. setMessage sorts the message into regmsg or
 * sfilemsg and, for registrations, caches the service header; every getter then branches on which
 * of these is set. Values a send-start request lacks are taken from its original file management
 * record where one exists, or replaced by fixed defaults. Other message types are stored but leave
 * both typed fields null, so most getters return null, zero or false for them. clear drops the
 * message so the handler can be reused.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.info.FmiAs2SijiInfo;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiUserInfo;

public class FamTorokuMsgHandler {
	private FmBaseMsg         msg = null;
	private FmFileRegiReq    regmsg = null;
	private FmSFileStartReq sfilemsg = null;
	private FfiServiceHeader sheader = null;

    public FamTorokuMsgHandler() {
    }

	/**
	 * A null argument is ignored and keeps the previous message. Otherwise all typed fields are
	 * reset first, so values from an earlier message of the other kind cannot carry over into this
	 * one.
	 */
	public void setMessage(FmBaseMsg msg) {
		if(msg == null) return;
		this.msg = msg;
		this.regmsg = null;
		this.sfilemsg = null;
		this.sheader = null;
		if(msg instanceof FmFileRegiReq) {
			regmsg = (FmFileRegiReq)msg;
			// Only registration requests get a service header; getKidoBi, getPriority,
			// getSosinKubun and getUnyoFileId read it from this cache.
			sheader = regmsg.getFileHeaderInfo().getServiceHeader();
		} else if(msg instanceof FmSFileStartReq) {
			sfilemsg = (FmSFileStartReq)msg;
		}
	}

	public FmBaseMsg getMessage() {
		return msg;
	}

	/**
	 * Throws JFTAOMainException when no message has been stored yet or clear has run since.
	 */
	public void check() throws JFTAOMainException {
		if(msg == null) {
			throw new JFTAOMainException("No message.");
		}
	}

	/**
	 * A registration returns the header's getAtesaki list as is, while a send-start request yields
	 * a new one-element Vector holding its single term id.
	 */
	public Vector getTermIds() {
		if(regmsg != null) {
			return regmsg.getFileHeaderInfo().getAtesaki();
		} else if(sfilemsg != null) {
			Vector v = new Vector();
			v.addElement(sfilemsg.getTermId());
			return v;
		}
		return null;
	}

	public Vector getTermGrpIds() {
		if(regmsg != null) {
			return regmsg.getFileHeaderInfo().getGroup();
		} else {
			return null;
		}
	}

	public boolean isDoho() {
		if(regmsg != null) {
			return regmsg.getFileHeaderInfo().isDoho();
		} else {
			return false;
		}
	}

	public String getFileName() {
		if(msg == null) return null;
		if(regmsg != null) {
			return regmsg.getFileName();
		} else if(sfilemsg != null) {
			// Without an original file record, the fixed name SyusinSiji is returned in place of a
			// physical file name.
			if(sfilemsg.getMotoFileMngInfo() != null) {
				return sfilemsg.getMotoFileMngInfo().getPhsFlNm();
			} else {
				return "SyusinSiji";
			}
		} else {
			return null;
		}
	}

	public String getUnyoFileId() {
		if(msg == null) return null;
		if(regmsg != null) {
			return sheader.getUnyoFileId();
		} else if(sfilemsg != null) {
			return sfilemsg.getUnyoId();
		} else {
			return null;
		}
	}

	public FdiFileKeyInfo getFileKeyInfo() {
		if(msg == null) return null;
		if(regmsg != null) {
			return regmsg.getFileKeyInfo();
		} else if(sfilemsg != null) {
			// The original file record serves as the key when present; otherwise a key is built
			// from the term id and unyo id alone.
			if(sfilemsg.getMotoFileMngInfo() != null) {
				return sfilemsg.getMotoFileMngInfo();
			} else {
				FdiFileKeyInfo key = new FdiFileKeyInfo();
				key.setTermId(sfilemsg.getTermId());
				key.setUnyoId(getUnyoFileId());
				return key;
			}
		} else {
			return null;
		}
	}

	public FfiServiceHeader getServiceHeader() {
		return sheader;
	}

	/**
	 * Only registrations carry this count, read from getAftSvDCnt; 0 is returned otherwise.
	 */
	public int getAfrSvDCnt() {
		if(msg == null) return 0;
		if(regmsg != null) {
			return regmsg.getAftSvDCnt();
		} else {
			return 0;
		}
	}

	public String getKidoBi() {
		String wk = null;
		if(msg == null) return null;
		// This branch is taken only for registrations. A registration whose header is null falls
		// through to the sfilemsg test and returns null.
		if(sheader != null) {
			if((wk = sheader.getKidoBi()) == null) return null;
			// an all-blank start date counts as unset
			if(wk.equals("            ")) return null;
			return wk;
		} else if(sfilemsg != null) {
			return sfilemsg.getStrYmdhm();
		} else {
			return null;
		}
	}

	public String getSosinKubun() {
		if(msg == null) return null;
		if(regmsg != null) {
			if(sheader == null) return null;
			return sheader.getSosinKubun();
		} else if(sfilemsg != null) {
			// A send-start request with no start time gets R, and one with a start time gets S.
			if(sfilemsg.getStrYmdhm() == null) return "R";
			return "S";
		} else {
			return null;
		}
	}

	public String getPriority() {
		if(msg == null) return null;
		if(sheader == null) return null;
		return sheader.getPriority();
	}

	public FfiHeaders getFileHeaderInfo() {
		if(msg == null) return null;
		if(regmsg == null) return null;
		return regmsg.getFileHeaderInfo();
	}

	public FmiDataInfo getFileDataInfo() {
		if(msg == null) return null;
		if(regmsg != null) {
			return regmsg.getFileDataInfo();
		} else if(sfilemsg != null) {
			FmiDataInfo di = null;
			// Counts from the original file record are used only for a resend (R) with that record
			// present. Any other case gets all-zero counts and a size of 0L.
			if("R".equals(sfilemsg.getRsndKbn())) {
				if(sfilemsg.getMotoFileMngInfo() != null) {
					di = new FmiDataInfo(
						sfilemsg.getMotoFileMngInfo().getPhsRecCnt(),
						sfilemsg.getMotoFileMngInfo().getDRecCnt(),
						sfilemsg.getMotoFileMngInfo().getPrtRecSum(),
						sfilemsg.getMotoFileMngInfo().getFlSize());
				} else {
					di = new FmiDataInfo(0,0,0,0L);
				}
			} else {
				di = new FmiDataInfo(0,0,0,0L);
			}
			return di;
		} else {
			return null;
		}
	}

	/**
	 * For a send-start request, the user info is rebuilt from the original record's user term id,
	 * file name and info, or is null without that record.
	 */
	public FmiUserInfo getUserInfo() {
		if(msg == null) return null;
		if(regmsg != null) {
			return regmsg.getUserInfo();
		} else if(sfilemsg != null) {
			if(sfilemsg.getMotoFileMngInfo() != null) {
				return new FmiUserInfo(
					sfilemsg.getMotoFileMngInfo().getUsrTermId(),
					sfilemsg.getMotoFileMngInfo().getUsrSPhsFlNm(),
					sfilemsg.getMotoFileMngInfo().getUsrInfo());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean isExpanded() {
		if(msg == null || regmsg == null) return false;
		return regmsg.isExpanded();
	}

	public String getRsndKbn() {
		if(sfilemsg == null) return null;
		return sfilemsg.getRsndKbn();
	}

	public boolean isResend() {
		if(sfilemsg == null) return false;
		return "R".equals(getRsndKbn()) ? true : false;
	}

	public int getCycNo() {
		// Returns -1 when the message is not a send-start request.
		if(sfilemsg == null) return -1;
		return sfilemsg.getCycNo();
	}

	public String getCycMngYmd() {
		if(sfilemsg == null) return null;
		return sfilemsg.getCycMngYmd();
	}

	public FdiFileMngInfo getMotoFileMngIfo() {
		if(sfilemsg == null) return null;
		return sfilemsg.getMotoFileMngInfo();
	}

	public String getCmLTxtSum() {
		if(sfilemsg == null) return null;
		return sfilemsg.getCmLTxtSum();
	}

	public String getFromTxtNo() {
		if(sfilemsg == null) return null;
		return sfilemsg.getFromTxtNo();
	}

	public String getToTxtNo() {
		if(sfilemsg == null) return null;
		return sfilemsg.getToTxtNo();
	}

	public String getMinFrom() {
		if(sfilemsg == null) return null;
		return sfilemsg.getMinFrom();
	}

	public String getMotoPhsFlNm() {
		if(sfilemsg == null) return null;
		if(sfilemsg.getMotoFileMngInfo() != null) {
			return sfilemsg.getMotoFileMngInfo().getPhsFlNm();
		} else {
			return null;
		}
	}

	/**
	 * True only for a resend whose from-text number parses to a positive int: "0005" gives 5 and
	 * true, while "0" gives false. A null or non-numeric number makes parseInt throw, which is
	 * caught and gives false.
	 */
	public boolean isResendByTxt() {
		boolean r = false;
		if(sfilemsg == null) return r;
		try {
			r = isResend() && (Integer.parseInt(getFromTxtNo()) > 0);
		} catch (Exception e) {
			r = false;
		}
		return r;
	}

	public FmiAs2SijiInfo getAs2SijiInfo() {
		if (msg == null) return null;
		if (regmsg != null) {
		    // The extension info is cast to FmiAs2SijiInfo, so a different runtime type throws
		    // ClassCastException.
		    return (FmiAs2SijiInfo)regmsg.getExtMsgInfo();
		} else {
		    return null;
		}
	}

	public String getSendFileName() {
		if(msg == null) return null;
		if(regmsg != null) {
			return regmsg.getSendFileName();
		} else if(sfilemsg != null) {
			return sfilemsg.getFileName();
		} else {
			return null;
		}
	}

	/**
	 * Drops the message and every cached view. Afterwards check throws, and every getter returns
	 * its empty value (null, 0, false or -1).
	 */
	public void clear() {
		msg = null;
		regmsg = null;
		sfilemsg = null;
		sheader = null;
	}

}
