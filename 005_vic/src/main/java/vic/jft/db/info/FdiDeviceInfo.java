/*
 * Holds one row of the device table by adding a creation timestamp and a connected equipment name
 * to the inherited device status columns. The setters follow the parent's pattern: validate only
 * while isCheck() is true, record nullness with setNull, and let getters return null whenever the
 * flag is set.
 */
package vic.jft.db.info;

/**
 * デバイステーブルに対応したDBInfoです<br>
 * 親クラスに追加して定義したクラスです<br>
 * 追加分に関してのみ記述を行います<br>
 */
public class FdiDeviceInfo extends FdiDeviceStatusInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -838417918611129155L;

	// NEWYMDHMの最大桁数です
	public static final int LEN_NEWYMDHM = 12;

	// EQUIPNMの最大バイト数です
	public static final int LEN_EQUIPNM = 32;

	// NEWYMDHMです
	public String newYmdhm = null;

	// EQUIPNMです
	public String equipNm = null;

	// コンストラクタです
	public FdiDeviceInfo() {
		// initialize() has already run once from the parent constructor through the implicit
		// super() call.
		initialize();
	}

	/**
	 * NEWYMDHMを設定します（年月日時分）<br>
	 * @param ymdhm NEWYMDHM
	 * @throws OutOfRangeException
	 */
	public void setNewYmdhm(String ymdhm) throws OutOfRangeException {
		// In check mode null or any length other than 12 throws; without checking, null marks the
		// column null.
		if (isCheck()) {
			if (ymdhm == null) {
				throw new OutOfRangeException(this, "NEWYMDHM");
			} else {
				if (ymdhm.length() != LEN_NEWYMDHM) {
					throw new OutOfRangeException(this, "NEWYMDHM");
				}
			}
		} else {
			if (ymdhm == null) {
				this.setNull("newYmdhm", true);
				return;
			}
		}
		this.setNull("newYmdhm", false);
		this.newYmdhm = ymdhm;
	}

	/**
	 * NEWYMDHMを取得します（年月日時分）<br>
	 * @return NEWYMDHM
	 */
	public String getNewYmdhm() {
		if (this.isNull("newYmdhm")) {
			return null;
		}
		return this.newYmdhm;
	}

	/**
	 * EQUIPNMを設定します（接続機器名）<br>
	 * @param name EQUIPNM
	 * @throws OutOfRangeException
	 */
	public void setEquipNm(String name) throws OutOfRangeException {
		if (isCheck()) {
			// Both branches treat null the same way, so the name can be cleared even in check
			// mode.
			if (name == null) {
				this.setNull("equipNm", true);
				return;
			}
			try {
				// Measured in Shift_JIS bytes: 32 bytes allows 16 full-width characters; a charset
				// failure is also reported as OutOfRangeException.
				if (name.getBytes("SJIS").length > LEN_EQUIPNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this, "EQUIPNM");
			}
		} else {
			if (name == null) {
				this.setNull("equipNm", true);
				return;
			}
		}
		this.setNull("equipNm", false);
		this.equipNm = name;
	}

	/**
	 * EQUIPNMを取得します（接続機器名）<br>
	 * @return EQUIPNM
	 */
	public String getEquipNm() {
		if (this.isNull("equipNm")) {
			return null;
		}
		return this.equipNm;
	}

	/**
	 * FdJFTDeviceTableのアイテムを追加します<br>
	 */
	public void addItems() {
		// 親クラスの追加アイテムを呼びます
		super.addItems();
	}

	/**
	 * FdJFTDeviceTableのアイテムを削除します<br>
	 */
	public void removeItems() {
		// 親クラスの削除アイテムを呼びます
		super.removeItems();
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		return "FdJFTDeviceTable";
	}
}
