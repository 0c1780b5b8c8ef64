/*
 * Byte-array form of the import data row: stores the given array reference, flags null input as
 * null, and serves the shared setImpByteData and getImpByteData pair of FdiImpDataInfo by
 * delegating to the impData accessors.
 */
package vic.jft.db.info;

public class FdiImpByteDataInfo extends FdiImpDataInfo {

	private static final long serialVersionUID = -2061982604970461417L;

	public byte[] impData = null;

	public FdiImpByteDataInfo() {
		initialize();
	}

	public void setImpData(byte[] bdata) {
		if (bdata == null) {
			setNull("impData", true);
			return;
		}
		setNull("impData", false);
		impData = bdata;
	}

	public byte[] getImpData() {
		if (isNull("impData"))
			return null;
		return impData;
	}

	public void setImpByteData(byte[] value) throws OutOfRangeException {
		setImpData(value);
	}

	public byte[] getImpByteData() {
		return getImpData();
	}

	public String getNameSpace() {
		return "FdJFTImpDataTable";
	}
}
