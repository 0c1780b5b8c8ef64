/*
 * Holds a term id, a group id and a host name for the FdJFTFTHulView namespace, each with a null
 * flag that its getter reads first. Setters flag null on null input and, only while isCheck() is
 * on, reject values longer than the LEN_* limits with OutOfRangeException.
 */
package vic.jft.db.info;

public class FdiHulGrpInfo extends FdiDBInfo {

	public static final int LEN_TERMID = 12;

	public static final int LEN_GRPID = 50;

	public static final int LEN_HOSTNAME = 68;

	private static final long serialVersionUID = -8772391292932983304L;

	public String termId;

	public String grpId;

	public String hostName;

	public FdiHulGrpInfo() {
		initialize();
	}

	/**
	 * With checking on, a 13-character id throws before the flag or the field changes; with
	 * checking off it is stored as given.
	 */
	public void setTermId(String id_) throws OutOfRangeException {
		if (id_ == null) {
			setNull("termId", true);
			return;
		}
		if (isCheck() && id_.length() > LEN_TERMID)
			throw new OutOfRangeException(this, "TERMID");

		setNull("termId", false);
		this.termId = id_;
	}

	public String getTermId() {
		if (isNull("termId"))
			return null;

		return termId;
	}

	public void setGrpId(String id_) throws OutOfRangeException {
		if (id_ == null) {
			setNull("grpId", true);
			return;
		}
		if (isCheck() && id_.length() > LEN_GRPID)
			throw new OutOfRangeException(this, "GRPID");

		setNull("grpId", false);
		this.grpId = id_;
	}

	public String getGrpId() {
		if (isNull("grpId"))
			return null;

		return grpId;
	}

	public void setHostName(String name_) throws OutOfRangeException {
		if (name_ == null) {
			setNull("hostName", true);
			return;
		}
		if (isCheck() && name_.length() > LEN_HOSTNAME)
			throw new OutOfRangeException(this, "HOSTNAME");

		setNull("hostName", false);
		this.hostName = name_;
	}

	public String getHostName() {
		if (isNull("hostName"))
			return null;

		return hostName;
	}

	/**
	 * Empty because no property here has a code table.
	 */
	public void addItems() {
	}

	public void removeItems() {
	}

	public String getNameSpace() {
		return "FdJFTFTHulView";
	}
}
