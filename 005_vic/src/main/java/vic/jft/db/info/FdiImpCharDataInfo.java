/*
 * Text form of the import data row, up to LEN_IMPDATA characters, bridging to the shared
 * byte-array accessors through the platform default charset in both directions.
 */
package vic.jft.db.info;

public class FdiImpCharDataInfo extends FdiImpDataInfo {

	private static final long serialVersionUID = -5312534728183158590L;

	public static final int LEN_IMPDATA = 4000;

	public String impData = null;

	public FdiImpCharDataInfo() {
		initialize();
	}

	/**
	 * With isCheck() on, null, "" and strings over 4000 characters all throw; with it off, null
	 * flags the field null and any other string, empty or long, is stored.
	 */
	public void setImpData(String value) throws OutOfRangeException {
		if (isCheck()) {
			if (value == null) {
				throw new OutOfRangeException(this, "IMPDATA");
			}
			if (value.length() > LEN_IMPDATA || value.length() == 0) {
				throw new OutOfRangeException(this, "IMPDATA");
			}
		} else {
			if (value == null) {
				setNull("impData", true);
				return;
			}
		}

		setNull("impData", false);
		impData = value;
	}

	public String getImpData() {
		if (isNull("impData"))
			return null;
		return impData;
	}

	public void setImpByteData(byte[] value) throws OutOfRangeException {
		setImpData(new String(value));
	}

	public byte[] getImpByteData() {
		return getImpData() == null ? null : getImpData().getBytes();
	}

	public String getNameSpace() {
		return "FdJFTImpDataTable";
	}
}
