package vic.jft.db.info;

/**
 * 入出力データテーブルに対応したDBInfoです<br>
 */
public class FdiExpByteDataInfo extends FdiExpDataInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8009917270302779216L;

	// EXPDATAです
	public byte expData[] = null;

	// コンストラクタです
	public FdiExpByteDataInfo() {
		initialize();
	}

	/**
	 * EXPDATAを設定します（入出力データ）<br>
	 * @param bytes EXPDATA
	 */
	public void setExpData(byte[] bytes) {
		// No length or range check applies to byte data, in either mode.
		if (bytes == null) {
			this.setNull("expData", true);
			return;
		}
		this.setNull("expData", false);
		// The array is kept by reference, so later changes by the caller show through getExpData.
		this.expData = bytes;
	}

	/**
	 * EXPDATAを取得します（入出力データ）<br>
	 * @return EXPDATA
	 */
	public byte[] getExpData() {
		if (this.isNull("expData")) {
			return null;
		}
		return this.expData;
	}

	/**
	 * EXPBYTEDATAを設定します（入出力データ）<br>
	 * @param bytes EXPBYTEDATA
	 * @throws OutOfRangeException
	 */
	public void setExpByteData(byte[] bytes) throws OutOfRangeException {
		setExpData(bytes);
	}

	/**
	 * EXPBYTEDATAを取得します <br>
	 * @return EXPBYTEDATA
	 */
	public byte[] getExpByteData() {
		// Returns the stored array itself, or null when unset.
		return getExpData();
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		return "FdJFTExpDataTable";
	}
}
