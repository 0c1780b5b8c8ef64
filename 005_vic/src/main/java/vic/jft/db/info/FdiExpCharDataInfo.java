/*
 * Stores the data column as text of up to 4000 characters and offers a byte view of it. The byte
 * view encodes and decodes with the platform default charset.
 */
package vic.jft.db.info;

/**
 * 入出力データテーブルに対応したDBInfoです<br>
 */
public class FdiExpCharDataInfo extends FdiExpDataInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5038963872419416200L;

	// EXPDATAの最大桁数です
	public static final int LEN_EXPDATA = 4000;

	// EXPDATAです
	public String expData = null;

	// コンストラクタです
	public FdiExpCharDataInfo() {
		initialize();
	}

	/**
	 * EXPDATAを設定します（入出力データ）<br>
	 * @param data EXPDATA
	 * @throws OutOfRangeException
	 */
	public void setExpData(String data) throws OutOfRangeException {
		if (isCheck()) {
			if (data == null) {
				throw new OutOfRangeException(this, "EXPDATA");
			} else if ((data.length() > LEN_EXPDATA) || (data.length() == 0)) {
				throw new OutOfRangeException(this, "EXPDATA");
			}
		} else {
			if (data == null) {
				this.setNull("expData", true);
				return;
			}
		}
		this.setNull("expData", false);
		this.expData = data;
	}

	/**
	 * EXPDATAを取得します（入出力データ）<br>
	 * @return EXPDATA
	 */
	public String getExpData() {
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
		// Decodes with the platform default charset, so the resulting text length depends on that
		// charset before the length check runs.
		setExpData(new String(bytes));
	}

	/**
	 * EXPBYTEDATAを取得します<br>
	 * @return EXPBYTEDATA
	 */
	public byte[] getExpByteData() {
		// Encodes with the same default charset as setExpByteData, so text that charset can
		// represent survives a round trip.
		return getExpData().getBytes();
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		return "FdJFTExpDataTable";
	}
}
