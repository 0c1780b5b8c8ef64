/*
 * Holds the four-part key of a managed file (termId, unyoId, regYmd, loadNo) plus a free index.
 * Each setter validates its part when isCheck() is true, and otherwise records a per-field null
 * flag through setNull. The getters consult isNull first, so a field marked null reads back as
 * null, or as 0 for loadNo. setFileKeyInfo and getFileKeyInfo copy the four key parts between
 * instances through these setters and getters; index is never copied. Jackson fills loadNo through
 * the String setter and skips the @JsonIgnore accessors.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiFileKeyInfo extends FdiDBInfo {
	
	private static final long	serialVersionUID	= -3271464243727803689L;
	
	/**
	 * Length limits used by the setters when checking is on. LEN_REGYMD is an exact length, and
	 * LEN_LOADNO's eight digits match the 0 to 99999999 range that setLoadNo(int) accepts.
	 */
	public static final int		LEN_TERMID		= 12;
	public static final int		LEN_UNYOID		= 12;
	public static final int		LEN_REGYMD		= 8;
	public static final int		LEN_LOADNO		= 8;
	
	
	public String	termId		= null;
	public String	unyoId		= null;
	public String	regYmd		= null;
	public int		loadNo;
	
	/**
	 * Plain field with no null flag, left out of both copy methods and toString.
	 */
	public  int		index = 0;
	
	public FdiFileKeyInfo() {
		
		initialize();
	}
	
	/**
	 * Copies through the setters. With checking on, a null part in the source throws partway
	 * through, and the parts already copied stay overwritten.
	 */
	public void setFileKeyInfo(FdiFileKeyInfo info) throws	OutOfRangeException {
		
		setTermId(info.getTermId());
		setUnyoId(info.getUnyoId());
		setRegYmd(info.getRegYmd());
		setLoadNo(info.getLoadNo());
	}
	
	/**
	 * A flagged-null loadNo here reaches the copy as 0 through getLoadNo, so the copy's loadNo is
	 * stored as 0 and not flagged null.
	 */
	@JsonIgnore
	public FdiFileKeyInfo	getFileKeyInfo() {
		
		FdiFileKeyInfo info = new FdiFileKeyInfo();
		info.setTermId(getTermId());
		info.setUnyoId(getUnyoId());
		info.setRegYmd(getRegYmd());
		info.setLoadNo(getLoadNo());
		
		return info;
	}
	
	/**
	 * With checking on, null, "" or more than 12 characters throws. With it off, null only sets
	 * the flag, and any other string is stored unchecked, even "" or an over-long one.
	 */
	public void setTermId(String tId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (tId == null) {
				throw new OutOfRangeException(this, "TERMID");
			} else {
				if ((tId.length() > LEN_TERMID) || (tId.length() == 0)) {
					throw new OutOfRangeException(this, "TERMID");
				}
			}
		} else {
			if (tId == null) {
				setNull("termId", true);
				return;
			}
		}
		setNull("termId", false);
		termId = tId;
	}
	
	public String getTermId() {
		
		if (isNull("termId")) {
			return null;	
		} else {
			return termId;	
		}
	}
	
	public void setUnyoId(String uId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (uId == null) {
				throw new OutOfRangeException(this, "UNYOID");
			} else {
				if ((uId.length() > LEN_UNYOID) || (uId.length() == 0)) {
					throw new OutOfRangeException(this, "UNYOID");
				}
			}
		} else {
			if (uId == null) {
				setNull("unyoId", true);
				return;
			}
		}
		setNull("unyoId", false);
		unyoId = uId;
	}
	
	public String getUnyoId() {
		
		if (isNull("unyoId")) {
			return null;	
		} else {
			return unyoId;	
		}
	}
	
	public void setRegYmd(String rYmd) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (rYmd == null) {
				throw new OutOfRangeException(this, "REGYMD");
			} else {
				// Exact length here: "2024011" (7 characters) throws when checking is on.
				if (rYmd.length() != LEN_REGYMD) {
					throw new OutOfRangeException(this, "REGYMD");
				}
			}
		} else {
			if (rYmd == null) {
				setNull("regYmd", true);
				return;
			}
		}
		setNull("regYmd", false);
		regYmd = rYmd;
	}
	
	public String getRegYmd() {
		
		if (isNull("regYmd")) {
			return null;	
		} else {
			return regYmd;	
		}
	}
	
	/**
	 * Never sets the null flag, so with checking off any int, negatives included, is stored. With
	 * it on, 0 through 99999999 pass and 100000000 throws.
	 */
	public void setLoadNo(int lNo) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if ((lNo < 0) || (lNo >= 100000000)) {
				throw new OutOfRangeException(this, "LOADNO");
			}
		}
		setNull("loadNo", false);
		loadNo = lNo;
	}
	
	public int getLoadNo() {
		
		if (isNull("loadNo")) {
			return 0;	
		} else {
			return loadNo;	
		}
	}
	
	/**
	 * Maps "" to null only when checking is off; with it on, "" throws. Other strings go through
	 * Integer.parseInt and then setLoadNo(int) for the range check. "42" stores 42, while "4x"
	 * leaves Integer.parseInt's NumberFormatException to the caller.
	 */
	@JsonSetter("loadNo")
	public void setLoadNo(String lNo) throws OutOfRangeException{
		if (isCheck() == true) {
			if (lNo == null) {
				throw new OutOfRangeException(this, "LOADNO");
			} else {
				if (lNo.length() == 0) {
					throw new OutOfRangeException(this, "LOADNO");
				}
			}
		} else {
			if (lNo == null) {
				setNull("loadNo", true);
				return;
			} else {
				if (lNo.length() == 0) {
					setNull("loadNo", true);
					return;
				}
			}
		}
		setLoadNo(Integer.parseInt(lNo));
	}
	
	/**
	 * Unlike getLoadNo, this tells a flagged-null loadNo (returns null) apart from a stored 0
	 * (returns "0").
	 */
	@JsonIgnore
	public String	getLoadNoByString() {

		if (isNull("loadNo")) {
			return null;	
		} else {
			return Integer.toString(loadNo);	
		}
	}

	
	
	/**
	 * No code tables belong to this class, so both hooks are empty.
	 */
	public void addItems() {
	}
	
	public void removeItems() {
	}
	
	/**
	 * Uses the getters, so flagged fields print as "null" and a flagged loadNo prints as 0, e.g.
	 * "T01/U02/null/0".
	 */
	public String toString() {
		
		return	getTermId()  + "/" +
				getUnyoId()  + "/" +
				getRegYmd()  + "/" +
				getLoadNo() ;
	}
	
	@Override
	public String getNameSpace() {
		
		// FdiFileKeyMsgId overrides this with its own namespace.
		return	"FdJFTFileMngTable";
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
