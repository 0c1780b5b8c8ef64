/*
 * Abstract base for import data rows keyed by impKey and dataNo. Subclasses add the payload as
 * text or bytes and implement setImpByteData and getImpByteData, so callers move data without
 * knowing which form a row uses. Validation runs only while isCheck() is on; otherwise null input
 * just flags the field null.
 */
package vic.jft.db.info;

import vic.jft.dbhandler.FdhDBInfo;

public abstract class FdiImpDataInfo extends FdiDBInfo implements FdhDBInfo {
	private static final long serialVersionUID = 50540286737355805L;

	public static final int LEN_IMPKEY = 64;

	public static final int LEN_DATANO  = 8;

	public String impKey = null;

	public int dataNo;

	public FdiImpDataInfo() {
		initialize();
	}

	public void setImpKey(String value) throws OutOfRangeException {
		if (isCheck()) {
			if (value == null) {
				throw new OutOfRangeException(this, "IMPKEY");
			}
			if (value.length() > LEN_IMPKEY || value.length() == 0) {
				throw new OutOfRangeException(this, "IMPKEY");
			}
		} else {
			if (value == null) {
				setNull("impKey", true);
				return;
			}
		}

		setNull("impKey", false);
		impKey = value;
	}

	public String getImpKey() {
		if (isNull("impKey"))
			return null;
		return impKey;
	}

	/**
	 * With checking on, only 0 through 100000000 pass; -1 or 100000001 throws. With checking off,
	 * any int is stored.
	 */
	public void setDataNo(int num) throws OutOfRangeException {
		if (isCheck() && (num < 0 || num > 100000000)) {
			throw new OutOfRangeException(this, "DATANO");
		}
		setNull("dataNo", false);
		dataNo = num;
	}

	public int getDataNo() {
		if (isNull("dataNo"))
			return 0;

		return dataNo;
	}


	/**
	 * With checking on, null and "" throw instead of flagging null; other input is parsed and then
	 * range-checked by setDataNo(int), and non-numeric text throws NumberFormatException.
	 */
	public void setDataNo(String value) throws OutOfRangeException {
		if (isCheck()) {
			if (value == null) {
				throw new OutOfRangeException(this, "DATANO");
			}
			if (value.length() == 0) {
				throw new OutOfRangeException(this, "DATANO");
			}
		} else {
			if (value == null) {
				setNull("dataNo", true);
				return;
			}
			if (value.length() == 0) {
				setNull("dataNo", true);
				return ;
			}
		}
		setDataNo(Integer.parseInt(value));
	}

	public String getDataNoByString() {
		if (isNull("dataNo")) {
			return null;
		}
		return Integer.toString(dataNo);
	}

	public abstract void setImpByteData(byte[] data) throws OutOfRangeException;

	public abstract byte[] getImpByteData();

	public void addItems() {
	}

	public void removeItems() {
	}
        
	/**
	 * Uses the getters, so an unset key prints as null and an unset number as 0.
	 */
	public String toString() {
		return "IMPKEY = "+getImpKey()+" , DATANO = "+getDataNo();
	}

	public String getNameSpace() {
		return "FdJFTImpDataTable";
	}
}
