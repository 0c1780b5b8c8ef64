/*
 * Holds one row of the device group table by adding a creation timestamp and a registered group
 * name to the inherited group status columns. As in the parent, each setter validates only while
 * isCheck() is true and records nullness with setNull. Each getter returns null whenever that flag
 * is set, so the flag, not the field, decides what callers see.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * デバイスグループテーブルに対応したDBInfoです<br>
 * 親クラスに追加して定義したクラスです<br>
 * 追加分に関してのみ記述を行います<br>
 */
public class FdiDeviceGrpInfo extends FdiDeviceGrpStatusInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4335735762243612413L;

	// NEWYMDHMの最大桁数です
	public static final int LEN_NEWYMDHM = 12;

	// EGRPNMの最大バイト数です
	public static final int LEN_EGRPNM = 32;

	// NEWYMDHMです
	public String newYmdhm = null;

	// EGRPNMです
	public String eGrpNm = null;

	// コンストラクタです
	public FdiDeviceGrpInfo() {
		// The implicit parent constructor has already called initialize() before this line runs,
		// so initialize() runs once from each constructor in the chain.
		initialize();
	}

	/**
	 * NEWYMDHMを設定します（年月日時分）<br>
	 * @param ymdhm NEWYMDHM
	 * @throws OutOfRangeException
	 */
	public void setNewYmdhm(String ymdhm) throws OutOfRangeException {
		// With checking on, null and any length other than 12 are rejected; only with checking off
		// does null become a null flag instead of an error.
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
	 * NEWYMDHMを取得します<br>
	 * @return NEWYMDHM
	 */
	public String getNewYmdhm() {
		if (this.isNull("newYmdhm")) {
			return null;
		}
		return this.newYmdhm;
	}

	/**
	 * EGRPNMを設定します（登録グループ名）<br>
	 * @param name EGRPNM
	 * @throws OutOfRangeException
	 */
	@JsonSetter("eGrpNm")
	public void setEGrpNm(String name) throws OutOfRangeException {
		// Unlike NEWYMDHM, null is accepted in both modes and simply marks the column null.
		if (name == null) {
			this.setNull("eGrpNm", true);
			return;
		}
		if (isCheck()) {
			try {
				// Length is counted in Shift_JIS bytes, so 32 allows 32 half-width or 16
				// full-width characters; the catch turns both this over-length signal and a
				// charset failure into OutOfRangeException.
				if (name.getBytes("SJIS").length > LEN_EGRPNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this, "EGRPNM");
			}
		}
		this.setNull("eGrpNm", false);
		this.eGrpNm = name;
	}

	/**
	 * EGRPNMを取得します<br>
	 * @return EGRPNM
	 */
	public String getEGrpNm() {
		if (this.isNull("eGrpNm")) {
			return null;
		}
		return this.eGrpNm;
	}

	/**
	 * FdJFTDeviceGrpTableのアイテムを追加します<br>
	 */
	public void addItems() {
		// 親クラスの追加アイテムを呼ぶ
		super.addItems();
	}

	/**
	 * FdJFTDeviceGrpTableのアイテムを削除します<br>
	 */
	public void removeItems() {
		// 親クラスの削除アイテムを呼ぶ
		super.removeItems();
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	@JsonIgnore
	public String getNameSpace() {
		// Returns the same table name as the parent, so both classes share one namespace; this
		// override keeps it out of Jackson output.
		return "FdJFTDeviceGrpTable";
	}
}
