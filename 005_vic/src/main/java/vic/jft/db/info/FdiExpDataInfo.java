/*
 * Shared base for the data table records. It holds the key and data number columns with the same
 * check-mode and null-flag handling as the other records, and leaves the data column to
 * subclasses. Subclasses store the data as bytes or as text, and each exposes it through
 * setExpByteData and getExpByteData. Both record kinds report one namespace.
 */
package vic.jft.db.info;

import vic.jft.dbhandler.FdhDBInfo;

/**
 * 入出力データ共通クラスです<br>
 */
public abstract class FdiExpDataInfo extends FdiDBInfo implements FdhDBInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4569642860973500468L;

	// EXPKEYの最大桁数です
	public static final int LEN_EXPKEY = 64;

	// DATANOの最大桁数です
	public static final int LEN_DATANO = 8;

	// EXPKEYです
	public String expKey = null;

	// DATANOです
	public int dataNo;

	// コンストラクタです
	public FdiExpDataInfo() {
		// Subclass constructors call initialize() again after this one has run through super().
		initialize();
	}

	/**
	 * EXPKEYを設定します（入出力キー値）<br>
	 * @param key EXPKEY
	 * @throws OutOfRangeException
	 */
	public void setExpKey(String key) throws OutOfRangeException {
		if (isCheck()) {
			if (key == null) {
				throw new OutOfRangeException(this, "EXPKEY");
			} else if ((key.length() > LEN_EXPKEY) || (key.length() == 0)) {
				throw new OutOfRangeException(this, "EXPKEY");
			}
		} else {
			if (key == null) {
				this.setNull("expKey", true);
				return;
			}
		}
		this.setNull("expKey", false);
		this.expKey = key;
	}

	/**
	 * EXPKEYを取得します（入出力キー値）<br>
	 * @return EXPKEY
	 */
	public String getExpKey() {
		if (this.isNull("expKey")) {
			return null;
		}
		return this.expKey;
	}

	/**
	 * DATANOを設定します（データNo）<br>
	 * @param num DATANO
	 * @throws OutOfRangeException
	 */
	public void setDataNo(int num) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0 through 100000000, since the test is > 10^8 rather than >=; negatives
			// throw in check mode only.
			if ((num < 0) || (num > Math.pow(10, LEN_DATANO))) {
				throw new OutOfRangeException(this, "DATANO");
			}
		}
		this.setNull("dataNo", false);
		this.dataNo = num;
	}

	/**
	 * DATANOを取得します（データNo）<br>
	 * @return DATANO
	 */
	public int getDataNo() {
		// A null column reads as 0; getDataNoByString returns null for that case.
		if (this.isNull("dataNo")) {
			return 0;
		}
		return this.dataNo;
	}

	/**
	 * DATANOをString型で設定します（データNo）<br>
	 * @param num DATANO
	 * @throws OutOfRangeException
	 */
	public void setDataNo(String num) throws OutOfRangeException {
		if (isCheck()) {
			if (num == null) {
				throw new OutOfRangeException(this, "DATANO");
			} else if (num.length() == 0) {
				throw new OutOfRangeException(this, "DATANO");
			}
		} else {
			if (num == null) {
				this.setNull("dataNo", true);
				return;
			} else if (num.length() == 0) {
				this.setNull("dataNo", true);
				return;
			}
		}
		// Reached only with non-empty text; Integer.parseInt throws NumberFormatException for
		// non-numeric input before the range check.
		this.setDataNo(Integer.parseInt(num));
	}

	/**
	 * DATANOをString型で取得します<br>
	 * @return DATANO
	 */
	public String getDataNoByString() {
		if (this.isNull("dataNo")) {
			return null;
		}
		return Integer.toString(this.dataNo);
	}

	/**
	 * EXPBYTEDATAを設定します（入出力データ）<br>
	 * @param bytes EXPBYTEDATA
	 * @throws OutOfRangeException
	 */
	public abstract void setExpByteData(byte[] bytes) throws OutOfRangeException;

	/**
	 * EXPBYTEDATAを取得します<br>
	 * @return EXPBYTEDATA
	 */
	public abstract byte[] getExpByteData();

	/**
	 * FdJFTExpDataTableのアイテムを追加します<br>
	 */
	public void addItems() {
	}

	/**
	 * FdJFTExpDataTableのアイテムを削除します<br>
	 */
	public void removeItems() {
	}

	/**
	 * toStringです<br>
	 * @return 識別可能文字列
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("EXPKEY = ");
		// A null key prints as "null", and a null DATANO prints as 0 because getDataNo is used.
		str.append(this.getExpKey());
		str.append(" , DATANO = ");
		str.append(this.getDataNo());
		return str.toString();
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		return "FdJFTExpDataTable";
	}
}
