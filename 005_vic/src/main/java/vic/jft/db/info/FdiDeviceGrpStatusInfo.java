/*
 * Holds the status columns of a device group row: last-update timestamp, update count, group ID,
 * short name, status code and alternate group ID. Every setter consults isCheck(). With checking
 * on, it enforces lengths, ranges or allowed codes and throws OutOfRangeException; with checking
 * off, it mostly accepts the value and records nullness through setNull. Getters read that null
 * flag before the field, so a value stored earlier still reads as null once flagged. The status
 * code table eGrpStsItems exists only between addItems and removeItems, and the status setter and
 * name lookups depend on it.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * デバイスグループステータス情報DB層です<br>
 */
public class FdiDeviceGrpStatusInfo extends FdiDBInfo {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3310933577583348936L;

	// CAN_NOT_USEの文字コードです
	public static final String CAN_NOT_USE = "0";

	// CAN_USEの文字コードです
	public static final String CAN_USE = "1";

	// ALTの文字コードです
	public static final String ALT = "2";

	// CAN_NOT_USEの文字列です
	public static final String STR_CAN_NOT_USE = "CAN_NOT_USE";

	// CAN_USEの文字列です
	public static final String STR_CAN_USE = "CAN_USE";

	// ALTの文字列です
	public static final String STR_ALT = "ALT";

	// EGRPSの各コードです
	public static final FdiInfoItem EGRPSTS[] = {
		new FdiInfoItem(CAN_NOT_USE, STR_CAN_NOT_USE),
		new FdiInfoItem(CAN_USE, STR_CAN_USE),
		new FdiInfoItem(ALT, STR_ALT)
	};

	// EGRPSのクラスです
	private FdiInfoItems eGrpStsItems;

	// LSTYMDHMの最大桁数です
	public static final int LEN_LSTYMDHM = 12;

	// UPDCNTの最大桁数です
	public static final int LEN_UPDCNT = 8;

	// EGRPIDの最大桁数です
	public static final int LEN_EGRPID = 12;

	// EGRPSNMの最大バイト数です
	public static final int LEN_EGRPSNM = 16;

	// ALTEGRPIDの最大桁数です
	public static final int LEN_ALTEGRPID = 12;

	// LSTYMDHMです
	public String lstYmdhm = null;

	// UPDCNTです
	public int updCnt;

	// EGRPIDです
	public String eGrpId = null;

	// EGRPSNMです
	public String eGrpSNm = null;

	// EGRPSTSです
	public String eGrpSts = null;

	// ALTEGRPIDです
	public String altEGrpId = null;

	// コンストラクタです
	public FdiDeviceGrpStatusInfo() {
		// Subclass constructors reach this call first through the implicit super(), then call
		// initialize() again themselves.
		initialize();
	}

	/**
	 * LSTYMDHMを設定します（前回更新年月日時分）<br>
	 * @param ymdhm LSTYMDHM
	 * @throws OutOfRangeException
	 */
	public void setLstYmdhm(String ymdhm) throws OutOfRangeException {
		// In check mode a timestamp must be exactly 12 characters, for example "202401011230";
		// null throws rather than being stored as null.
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
			// 100000000 is 10^8, so the accepted range is 0 through 99999999, the most an 8-digit
			// UPDCNT column holds.
			if ((count < 0) || (count >= 100000000)) {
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
		// A null column reads as 0 here, which cannot be told apart from a real count of 0;
		// getUpdCntByString returns null instead.
		if (this.isNull("updCnt")) {
			return 0;
		}
		return this.updCnt;
	}

	/**
	 * UPDCNTをString型で設定します<br>（更新回数）<br>
	 * @param count UPDCNT
	 * @throws OutOfRangeException
	 */
	public void setUpdCnt(String count) throws OutOfRangeException {
		// In check mode null and "" both throw, while without checking both mark the column null;
		// only non-empty text reaches parsing.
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
		// Integer.parseInt throws NumberFormatException, not OutOfRangeException, for text such as
		// "12a"; a parsed value then goes through the int setter's range check.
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
	 * EGRPIDを取得します<br>
	 * @return EGRPID
	 */
	public String getEGrpId() {
		if (this.isNull("eGrpId")) {
			return null;
		}
		return this.eGrpId;
	}

	/**
	 * EGRPSNMを設定します（登録グループ略称）<br>
	 * @param name EGRPSNM
	 * @throws OutOfRangeException
	 */
	@JsonSetter("eGrpSNm")
	public void setEGrpSNm(String name) throws OutOfRangeException {
		// Null is accepted in both modes, so a short name can always be cleared.
		if (name == null) {
			this.setNull("eGrpSNm", true);
			return;
		}
		if (isCheck()) {
			try {
				// 16 Shift_JIS bytes means at most 16 half-width or 8 full-width characters.
				if (name.getBytes("SJIS").length > LEN_EGRPSNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this, "EGRPSNM");
			}
		}
		this.setNull("eGrpSNm", false);
		this.eGrpSNm = name;
	}

	/**
	 * EGRPSNMを取得します<br>
	 * @return EGRPSNM
	 */
	public String getEGrpSNm() {
		if (this.isNull("eGrpSNm")) {
			return null;
		}
		return this.eGrpSNm;
	}

	/**
	 * EGRPSTSを設定します（登録グループステータス）<br>
	 * @param status EGRPSTS
	 * @throws OutOfRangeException
	 */
	@JsonSetter("eGrpSts")
	public void setEGrpSts(String status) throws OutOfRangeException {
		if (isCheck()) {
			// The code must be one of "0", "1" or "2" from EGRPSTS; eGrpStsItems is dereferenced
			// here, so addItems must have run before a checked call.
			if (!eGrpStsItems.isStringCode(status)) {
				throw new OutOfRangeException(this, "EGRPSTS");
			}
		} else {
			if (status == null) {
				this.setNull("eGrpSts", true);
				return;
			}
		}
		this.setNull("eGrpSts", false);
		this.eGrpSts = status;
	}

	/**
	 * EGRPSTSを取得します<br>
	 * @return EGRPSTS
	 */
	public String getEGrpSts() {
		if (this.isNull("eGrpSts")) {
			return null;
		}
		return this.eGrpSts;
	}

	/**
	 * EGRPSTSを視覚的に設定します<br>
	 * @param name 視覚的な登録グループステータス
	 * @throws OutOfRangeException
	 */
	@JsonIgnore
	public void setEGrpStsByName(String name) throws OutOfRangeException {
		// The display name is turned into its code through the item table and then passes through
		// setEGrpSts, so the same validation and null handling apply.
		this.setEGrpSts(eGrpStsItems.getStringCode(name));
	}

	/**
	 * EGRPSTSを視覚的に取得します<br>
	 * @return 視覚的な登録グループステータス
	 */
	@JsonIgnore
	public String getEGrpStsByName() {
		if (this.isNull("eGrpSts")) {
			return null;
		}
		// Maps the stored code back to its display string through the same table, for example "2"
		// to "ALT".
		return this.eGrpStsItems.getStringMessage(this.eGrpSts);
	}

	/**
	 * EGRPSTSがALIVEかどうか判定します<br>
	 * @return 判定結果（true:ALIVE, false:DEAD）
	 */
	@JsonIgnore
	public boolean isAlived() {
		// Only code "1" counts as usable; a null status gives false because equals(null) is false.
		return CAN_USE.equals(this.getEGrpSts());
	}

	/**
	 * EGRPSTSが変更済みかどうか判定します<br>
	 * @return 判定結果
	 */
	@JsonIgnore
	public boolean isAltered() {
		return ALT.equals(this.getEGrpSts());
	}

	/**
	 * EGRPSTSが停止可能かどうか判定します<br>
	 * @return 判定結果
	 */
	@JsonIgnore
	public boolean canStop() {
		// True for "1" or "2", false for "0" and for a null column.
		return (CAN_USE.equals(this.getEGrpSts()) || ALT.equals(this.getEGrpSts()));
	}

	/**
	 * ALTEGRPIDを設定します（変更後登録グループID）<br>
	 * @param id ALTEGRPID
	 * @throws OutOfRangeException
	 */
	@JsonSetter("altEGrpId")
	public void setAltEGrpId(String id) throws OutOfRangeException {
		// Null is accepted in both modes; in check mode only an upper bound of 12 is enforced, so
		// "" is allowed, unlike EGRPID.
		if (id == null) {
			this.setNull("altEGrpId", true);
			return;
		}
		if (isCheck()) {
			if (id.length() > LEN_ALTEGRPID) {
				throw new OutOfRangeException(this, "ALTEGRPID");
			}
		}
		this.setNull("altEGrpId", false);
		this.altEGrpId = id;
	}

	/**
	 * ALTEGRPIDを取得します<br>
	 * @return ALTEGRPID
	 */
	public String getAltEGrpId() {
		if (this.isNull("altEGrpId")) {
			return null;
		}
		return this.altEGrpId;
	}

	/**
	 * FdJFTDeviceGrpTableのアイテムを追加します<br>
	 */
	public void addItems() {
		// EGRPSの追加定義です
		eGrpStsItems = new FdiInfoItems(EGRPSTS);
	}

	/**
	 * FdJFTDeviceGrpTableのアイテムを削除します<br>
	 */
	public void removeItems() {
		// EGRPSのクラスを破棄します
		eGrpStsItems = null;
	}

	/**
	 * 名前空間を取得します<br>
	 * @return 名前空間
	 */
	public String getNameSpace() {
		// FdiDeviceGrpInfo shares this namespace, so both classes address the same table name.
		return "FdJFTDeviceGrpTable";
	}
}
