/*
 * Holds the status columns of a device row: last-update timestamp, update count, equipment ID,
 * short name, kind code, group ID and connection status code. Each setter branches on isCheck():
 * in check mode it validates length, range or membership in a code table and throws
 * OutOfRangeException; otherwise it mostly stores the value or marks the column null through
 * setNull. Getters consult the null flag first. The kind and status tables are built only by
 * addItems and dropped by removeItems, so the checked code setters and the ByName accessors need
 * addItems to have run. The string and int UPDCNT setters share one range check.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * デバイスステータスDB層です<br>
 */
public class FdiDeviceStatusInfo extends FdiDBInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8080733616418632719L;

	// ROUTERのタイプです
	public static final String ROUTER = "ROUTER";

	// UPDCNTの最大桁数です
	public static final int LEN_UPDCNT = 8;

	// USTを示す文字コードです
	public static final String UST = "1";

	// ROOTERを示す文字コードです
	public static final String ROOTER = "2";

	// USTを示す文字列定数です
	public static final String STR_UST = "UST";

	// ROOTERを示す文字列定数です
	public static final String STR_ROOTER = "ROOTER";

	// EQUIPKNDに登録されている文字列とコードです
	public static final FdiInfoItem EQUIPKND[] = {
		new FdiInfoItem(UST, STR_UST),
		new FdiInfoItem(ROOTER, STR_ROOTER)
	};

	// 機器種別コレクションクラスです
	private FdiInfoItems equipKndItems;

	// CLOSEの文字コードです
	public static final String CLOSE = "0";

	// OPENの文字コードです
	public static final String OPEN = "1";

	// ERRORの文字コードです
	public static final String ERROR = "2";

	// CLOSEの文字列です
	public static final String STR_CLOSE = "CLOSE";

	// OPENの文字列です
	public static final String STR_OPEN = "OPEN";

	// ERRORの文字列です
	public static final String STR_ERROR = "ERROR";

	// 接続ステータスの各コードです
	public static final FdiInfoItem EQUIPSTS[] = {
		new FdiInfoItem(CLOSE, STR_CLOSE),
		new FdiInfoItem(OPEN, STR_OPEN),
		new FdiInfoItem(ERROR, STR_ERROR)
	};

	// 接続ステータスのクラスです
	private FdiInfoItems equipStsItems;

	// LSTYMDHMの最大桁数です
	public static final int LEN_LSTYMDHM = 12;

	// EQUIPIDの最大桁数です
	public static final int LEN_EQUIPID = 12;

	// EQUIPSNMの最大バイト数です
	public static final int LEN_EQUIPSNM = 16;

	// EGRPIDの最大桁数です
	public static final int LEN_EGRPID = 12;

	// LSTYMDHMです
	public String lstYmdhm = null;

	// UPDCNTです
	public int updCnt;

	// EQUIPIDです
	public String equipId = null;

	// EQUIPSNMです
	public String equipSNm = null;

	// EQUIPKNDです
	public String equipKnd = null;

	// EGRPIDです
	public String eGrpId = null;

	// EQUIPSTSです
	public String equipSts = null;

	// コンストラクタです
	public FdiDeviceStatusInfo() {
		// Subclass constructors reach this through super() and then call initialize() again.
		initialize();
	}

	/**
	 * LSTYMDHMを設定します（前回更新年月日時分）<br>
	 * @param ymdhm LSTYMDHM
	 * @throws OutOfRangeException
	 */
	public void setLstYmdhm(String ymdhm) throws OutOfRangeException {
		// In check mode the timestamp must be exactly 12 characters; null throws rather than
		// clearing the column.
		if (isCheck()) {
			if (ymdhm == null) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			} else {
				if (ymdhm.length() != LEN_LSTYMDHM) {
					throw new OutOfRangeException(this, "LSTYMDHM");
				}
			}
		} else {
			if (ymdhm == null) {
				this.setNull("lstYmdhm", true);
				return;
			}
		}
		this.setNull("lstYmdhm", false);
		this.lstYmdhm = ymdhm;
	}

	/**
	 * LSTYMDHMを取得します<br>
	 * @return LSTYMDHM
	 */
	public String getLstYmdhm() {
		if (this.isNull("lstYmdhm")) {
			return null;
		}
		return this.lstYmdhm;
	}

	/**
	 * UPDCNTを設定します（更新回数）<br>
	 * @param count UPDCNT
	 * @throws OutOfRangeException
	 */
	public void setUpdCnt(int count) throws OutOfRangeException {
		if (isCheck()) {
			// The bound is compared as a double: 10^8 is 100000000, so valid counts run from 0 to
			// 99999999, eight digits.
			if ((count < 0) || (count >= Math.pow(10, LEN_UPDCNT))) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		this.setNull("updCnt", false);
		this.updCnt = count;
	}

	/**
	 * UPDCNTを取得します<br>
	 * @return UPDCNT
	 */
	public int getUpdCnt() {
		// A null column reads as 0, the same as a stored 0; getUpdCntByString returns null to tell
		// the two apart.
		if (this.isNull("updCnt")) {
			return 0;
		}
		return this.updCnt;
	}

	/**
	 * UPDCNTをString型で設定します（更新回数）<br>
	 * @param count UPDCNT
	 * @throws OutOfRangeException
	 */
	public void setUpdCnt(String count) throws OutOfRangeException {
		// Null and "" throw in check mode and mark the column null otherwise, so parsing only sees
		// non-empty text.
		if (isCheck()) {
			if (count == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			} else if (count.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		} else {
			if (count == null) {
				this.setNull("updCnt", true);
				return;
			} else if (count.length() == 0) {
				this.setNull("updCnt", true);
				return;
			}
		}
		// Non-numeric text makes Integer.parseInt throw NumberFormatException before any range
		// check; numeric text is then range-checked by the int setter.
		this.setUpdCnt(Integer.parseInt(count));
	}

	/**
	 * UPDCNTをString型で取得します<br>
	 * @return UPDCNT
	 */
	@JsonIgnore
	public String getUpdCntByString() {
		if (this.isNull("updCnt")) {
			return null;
		}
		return Integer.toString(this.updCnt);
	}

	/**
	 * EQUIPIDを設定します（接続機器ID）<br>
	 * @param id EQUIPID
	 * @throws OutOfRangeException
	 */
	public void setEquipId(String id) throws OutOfRangeException {
		if (isCheck()) {
			if (id == null) {
				throw new OutOfRangeException(this, "EQUIPID");
			} else if ((id.length() > LEN_EQUIPID) || (id.length() == 0)) {
				throw new OutOfRangeException(this, "EQUIPID");
			}
		} else {
			if (id == null) {
				this.setNull("equipId", true);
				return;
			}
		}
		this.setNull("equipId", false);
		this.equipId = id;
	}

	/**
	 * EQUIPIDを取得します（接続機器ID）<br>
	 * @return EQUIPID
	 */
	public String getEquipId() {
		if (this.isNull("equipId")) {
			return null;
		}
		return this.equipId;
	}

	/**
	 * EQUIPSNMを設定します（接続機器略称）<br>
	 * @param name EQUIPSNM
	 * @throws OutOfRangeException
	 */
	public void setEquipSNm(String name) throws OutOfRangeException {
		// Null clears the short name in either mode.
		if (name == null) {
			this.setNull("equipSNm", true);
			return;
		}
		if (isCheck()) {
			try {
				// 16 Shift_JIS bytes allows 8 full-width characters; charset errors are reported
				// as OutOfRangeException too.
				if (name.getBytes("SJIS").length > LEN_EQUIPSNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this, "EQUIPSNM");
			}
		}
		this.setNull("equipSNm", false);
		this.equipSNm = name;
	}

	/**
	 * EQUIPSNMを取得します（接続機器略称）<br>
	 * @return EQUIPSNM
	 */
	public String getEquipSNm() {
		if (this.isNull("equipSNm")) {
			return null;
		}
		return this.equipSNm;
	}

	/**
	 * EQUIPKNDを設定します（接続種別）<br>
	 * @param kind EQUIPKND
	 * @throws OutOfRangeException
	 */
	public void setEquipKnd(String kind) throws OutOfRangeException {
		if (isCheck()) {
			// Null is accepted even in check mode; a non-null kind must be "1" or "2" from
			// EQUIPKND.
			if (kind == null) {
				this.setNull("equipKnd", true);
				return;
			}
			if (!equipKndItems.isStringCode(kind)) {
				throw new OutOfRangeException(this, "EQUIPKND");
			}
		} else {
			if (kind == null) {
				this.setNull("equipKnd", true);
				return;
			}
		}
		this.setNull("equipKnd", false);
		this.equipKnd = kind;
	}

	/**
	 * EQUIPKNDを取得します（接続種別）<br>
	 * @return EQUIPKND
	 */
	public String getEquipKnd() {
		if (this.isNull("equipKnd")) {
			return null;
		}
		return this.equipKnd;
	}

	/**
	 * EQUIPKNDを視覚的に設定します<br>
	 * @param name 視覚的な接続種別
	 * @throws OutOfRangeException
	 */
	@JsonIgnore
	public void setEquipKndByName(String name) throws OutOfRangeException {
		// Converts the display name to its code through equipKndItems, then applies setEquipKnd's
		// null and code rules.
		this.setEquipKnd(equipKndItems.getStringCode(name));
	}

	/**
	 * EQUIPKNDを視覚的に取得します<br>
	 * @return 視覚的な接続種別
	 */
	@JsonIgnore
	public String getEquipKndByName() {
		if (this.isNull("equipKnd")) {
			return null;
		}
		// Looks up the display string for the stored code, for example "1" to "UST".
		return this.equipKndItems.getStringMessage(this.equipKnd);
	}

	/**
	 * EGRPIDを設定します（登録グループID）<br>
	 * @param id EGRPID
	 * @throws OutOfRangeException
	 */
	@JsonSetter("eGrpId")
	public void setEGrpId(String id) throws OutOfRangeException {
		if (isCheck()) {
			if (id == null) {
				throw new OutOfRangeException(this, "EGRPID");
			} else if ((id.length() > LEN_EGRPID) || (id.length() == 0)) {
				throw new OutOfRangeException(this, "EGRPID");
			}
		} else {
			if (id == null) {
				this.setNull("eGrpId", true);
				return;
			}
		}
		this.setNull("eGrpId", false);
		this.eGrpId = id;
	}

	/**
	 * EGRPIDを取得します（登録グループID）<br>
	 * @return EGRPID
	 */
	@JsonGetter("eGrpId")
	public String getEGrpId() {
		// Together with the setter's annotation, this fixes the JSON property name to eGrpId in
		// both directions.
		if (this.isNull("eGrpId")) {
			return null;
		}
		return this.eGrpId;
	}

	/**
	 * EQUIPSTSを設定します（接続ステータス）<br>
	 * @param status EQUIPSTS
	 * @throws OutOfRangeException
	 */
	public void setEquipSts(String status) throws OutOfRangeException {
		// Null clears the status in either mode before any table lookup.
		if (status == null) {
			this.setNull("equipSts", true);
			return;
		}
		if (isCheck()) {
			// Only "0", "1" or "2" from EQUIPSTS pass in check mode; equipStsItems must have been
			// built by addItems.
			if (!equipStsItems.isStringCode(status)) {
				throw new OutOfRangeException(this, "EQUIPSTS");
			}
		}
		this.setNull("equipSts", false);
		this.equipSts = status;
	}

	/**
	 * EQUIPSTSを取得します<br>
	 * @return EQUIPSTS
	 */
	public String getEquipSts() {
		if (this.isNull("equipSts")) {
			return null;
		}
		return this.equipSts;
	}

	/**
	 * EQUIPSTSを視覚的に設定します<br>
	 * @param name 視覚的な接続ステータス
	 * @throws OutOfRangeException
	 */
	@JsonIgnore
	public void setEquipStsByName(String name) throws OutOfRangeException {
		// The display name is mapped to its code first, so setEquipSts's null and code rules apply
		// to the result.
		this.setEquipSts(equipStsItems.getStringCode(name));
	}

	/**
	 * EQUIPSTSを視覚的に取得します<br>
	 * @return 視覚的な接続ステータス
	 */
	@JsonIgnore
	public String getEquipStsByName() {
		if (this.isNull("equipSts")) {
			return null;
		}
		return this.equipStsItems.getStringMessage(this.equipSts);
	}

	/**
	 * EQUIPSTSがOPENかどうか判定します<br>
	 * @return 判定結果（true:OPEN）
	 */
	public boolean isAlived() {
		// Only code "1" counts as open; "0", "2" and a null column all give false.
		return OPEN.equals(this.getEquipSts());
	}

	/**
	 * FdJFTDeviceTableのアイテムを追加します<br>
	 */
	public void addItems() {
		// 機器種別コレクションクラスのアイテムを設定します
		equipKndItems = new FdiInfoItems(EQUIPKND);
		// 機器ステータスコレクションクラスのアイテムを設定します
		equipStsItems = new FdiInfoItems(EQUIPSTS);
	}

	/**
	 * FdJFTDeviceTableのアイテムを削除します<br>
	 */
	public void removeItems() {
		// 機器種別コレクションクラスのアイテムを破棄します
		equipKndItems = null;
		// 機器ステータスコレクションクラスのアイテムを破棄します
		equipStsItems = null;
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		// FdiDeviceInfo returns the same namespace, so both classes address one table name.
		return "FdJFTDeviceTable";
	}
}
