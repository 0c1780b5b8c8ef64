/*
 * Extends the file key with msgId, an insertion timestamp string, a long trdId and an int msgHash,
 * each tracked by the same per-field null flag. The String setters for trdId and msgHash treat
 * null or "" as null and otherwise parse. The ByString getters return null instead of 0 for a
 * flagged field. setFileKeyMsgId and getFileKeyMsgId copy only the four inherited key parts plus
 * msgId.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;






public class FdiFileKeyMsgId extends FdiFileKeyInfo {
	
	

	
	private static final long	serialVersionUID	= 8225803352758470492L;
	
	/**
	 * LEN_MSGID is a maximum; LEN_INSYMDHMSM is the one non-empty length that setInsYmdhmsm
	 * accepts.
	 */
	public static final int 	LEN_MSGID			= 998;
	public static final int		LEN_INSYMDHMSM		= 17;
	
	public String	msgId		= null;
	public String	insYmdhmsm	= null;
	public long trdId;
	public int msgHash;
	
	
	public FdiFileKeyMsgId() {
		
		initialize();
	}
	
	/**
	 * The key parts and msgId pass through the setters, so the same checks apply; insYmdhmsm,
	 * trdId and msgHash keep their current values.
	 */
	public void setFileKeyMsgId(FdiFileKeyMsgId info) throws OutOfRangeException {
		
		setTermId(info.getTermId());
		setUnyoId(info.getUnyoId());
		setRegYmd(info.getRegYmd());
		setLoadNo(info.getLoadNo());
		setMsgId(info.getMsgId());
	}
	
	@JsonIgnore
	public FdiFileKeyMsgId getFileKeyMsgId() {
		
		FdiFileKeyMsgId info = new FdiFileKeyMsgId();
		info.setTermId(getTermId());
		info.setUnyoId(getUnyoId());
		info.setRegYmd(getRegYmd());
		info.setLoadNo(getLoadNo());
		info.setMsgId(getMsgId());
		
		return info;
	}
	
	public String getMsgId() {
		
		if (isNull("msgId")) {
			return null;
		} else {
			return msgId;
		}
	}

	/**
	 * null sets the flag even with checking on, unlike the inherited key setters. With checking
	 * on, only a length over 998 throws, so "" is stored as a value.
	 */
	public void setMsgId(String mId) throws OutOfRangeException {
		if (mId == null) {
			setNull("msgId", true);
			return;
		}
		if (isCheck() == true) {
				if (mId.length() > LEN_MSGID) {
					throw new OutOfRangeException(this, "MSGID");
				}
		}
		setNull("msgId", false);
		msgId = mId;
	}
	
	
	/**
	 * Throws OutOfRangeException without a throws clause, so that exception is unchecked. With
	 * checking on, a 17-character string or "" passes; "" is stored rather than flagged, while a
	 * length such as 16 throws.
	 */
	public void setInsYmdhmsm(String iYmdhmsm) {
		
		if (iYmdhmsm == null) {
			setNull("insYmdhmsm", true);
			return;
		}
		if (isCheck() == true) {
			if (iYmdhmsm.length() != LEN_INSYMDHMSM) {
				if (iYmdhmsm.length() != 0) {
					throw new OutOfRangeException(this, "INSYMDHMSM");
				}
			}
		}
		setNull("insYmdhmsm", false);
		insYmdhmsm = iYmdhmsm;
	}
	
	public String getInsYmdhmsm() {
		
		if (isNull("insYmdhmsm")) {
			return null;	
		} else {
			return insYmdhmsm;	
		}
	}
	
	
	/**
	 * No range check: any long is stored and the null flag is cleared.
	 */
	public void setTrdId(long tId) {
		setNull("trdId", false);
		trdId = tId;
	}

	public long getTrdId() {

		if (isNull("trdId")) {
			return 0;	
		} else {
			return trdId;	
		}
	}
	
	/**
	 * Returns null for a flagged trdId, where getTrdId would return 0.
	 */
	@JsonIgnore
	public String	getTrdIdByString() {

		if (isNull("trdId")) {
			return null;	
		} else {
			return Long.toString(trdId);	
		}
	}
	
	/**
	 * null and "" both flag trdId null. "123" stores 123 through setTrdId(long). A non-numeric
	 * string leaves Long.parseLong's NumberFormatException to the caller.
	 */
	public void setTrdId(String tId) {

		if (tId == null) {
			setNull("trdId", true);
			return;
		}
		if (tId.length() == 0) {
			setNull("trdId", true);
			return;
		}
		setTrdId(Long.parseLong(tId));
	}
	
	
	public void setMsgHash(int mHash) {
		
		setNull("msgHash", false);
		msgHash = mHash;
	}

	public int getMsgHash() {

		if (isNull("msgHash")) {
			return 0;	
		} else {
			return msgHash;	
		}
	}
	
	@JsonIgnore
	public String	getMsgHashByString() {
		
		if (isNull("msgHash")) {
			return null;	
		} else {
			return Integer.toString(msgHash);	
		}
	}
		
	/**
	 * Same rules as setTrdId(String), parsed with Integer.parseInt, so "-5" stores -5.
	 */
	public void setMsgHash(String mHash) {
		
		if (mHash == null) {
			setNull("msgHash", true);
			return;
		}
		if (mHash.length() == 0) {
			setNull("msgHash", true);
			return;
		}
		setMsgHash(Integer.parseInt(mHash));
	}
	
	
	public void addItems() {
	}
	
	public void removeItems() {
	}
	
	/**
	 * Extends the parent's format with msgId, e.g. "T01/U02/null/0/null" when regYmd and msgId are
	 * flagged null.
	 */
	public String toString() {
		
		return	getTermId()  + "/" +
				getUnyoId()  + "/" +
				getRegYmd()  + "/" +
				getLoadNo()  + "/" + 
				getMsgId()  ;
	}
	
	/**
	 * Distinct from FdiFileKeyInfo's namespace.
	 */
	public String getNameSpace() {
		 
		return	"FdJFTAs2FileMngTable";
	}
}
