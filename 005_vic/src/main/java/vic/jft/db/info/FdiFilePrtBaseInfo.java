/*
 * Holds unyoId, termId and shFlKbn, the last limited to the codes S, H and T from SHFLKBN. It
 * follows the same null-flag and isCheck() pattern as FdiFileKeyInfo and reuses that class's
 * length limits. The code table lives in shFlKbnItems, which addItems builds and removeItems
 * drops. That table backs both code validation and the ByName conversions between codes and names.
 */
package vic.jft.db.info;

public class FdiFilePrtBaseInfo extends FdiDBInfo {
	
	private static final long	serialVersionUID	= 2854003962229574140L;
	
	public String	unyoId; 
	public String	termId; 
	public String	shFlKbn;
	
	private FdiInfoItems	shFlKbnItems;
	
	/**
	 * Code and name pairs: "S" is RECEIVE, "H" is SEND, "T" is REGISTER.
	 */
	public static final FdiInfoItem[] SHFLKBN = {
		new FdiInfoItem("S",	"RECEIVE"),
		new FdiInfoItem("H",	"SEND"),
		new FdiInfoItem("T",	"REGISTER")
	};
	
	public FdiFilePrtBaseInfo() {
		
		initialize();
	}
	
	public void setUnyoId(String uId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (uId == null) {
				throw new OutOfRangeException(this, "UNYOID");
			} else {
				if ((uId.length() > FdiFileKeyInfo.LEN_UNYOID) || (uId.length() == 0)) {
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
	
	public void setTermId(String tId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (tId == null) {
				throw new OutOfRangeException(this, "TERMID");
			} else {
				if ((tId.length() > FdiFileKeyInfo.LEN_TERMID) || (tId.length() == 0)) {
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
	
	/**
	 * With checking on, any value shFlKbnItems.isStringCode rejects throws; with it off, null sets
	 * the flag and other strings are stored unvalidated. Checked calls dereference shFlKbnItems,
	 * so addItems must have run.
	 */
	public void setShFlKbn(String way) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (!shFlKbnItems.isStringCode(way)) {
				throw new OutOfRangeException(this, "SHFLKBN");
			}
		} else {
			if (way == null) {
				setNull("shFlKbn", true);
				return;
			}
		}
		setNull("shFlKbn", false);
		shFlKbn = way;	
	}
	
	public String getShFlKbn() {
		if (isNull("shFlKbn")) {
			return null;	
		} else {
			return shFlKbn;	
		}
	}

	/**
	 * Maps a name such as "SEND" to its code "H" through the table, then validates it again in
	 * setShFlKbn.
	 */
	public void setShFlKbnByName(String name) throws OutOfRangeException {
		
		setShFlKbn(shFlKbnItems.getStringCode(name));
	}
	
	/**
	 * Reverse lookup: a stored "T" returns "REGISTER".
	 */
	public String getShFlKbnByName() {
		if (isNull("shFlKbn")) {
			return null;	
		} else {
			return shFlKbnItems.getStringMessage(shFlKbn);
		}
	}
	
	
	public void addItems() {
		shFlKbnItems = new FdiInfoItems(SHFLKBN);
	}
	
	/**
	 * After this, setShFlKbn with checking on and both ByName methods hit a null table and throw
	 * NullPointerException.
	 */
	public void removeItems() {
		shFlKbnItems	= null;
	}
	
	@Override
	public String getNameSpace() {
		return	"FdJFTFileTable";
	}
}
