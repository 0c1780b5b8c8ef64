/*
 * Holds the three key columns of the send/receive management table: a business date string, a
 * business-name code string, and a number from 0 to 99. When isCheck() is true, each setter
 * validates its value and throws OutOfRangeException on failure. When it is false, a null value is
 * recorded through setNull instead of being stored. Getters consult isNull first. The String
 * overload for the number parses the text and delegates to the int setter, so the 0–99 range check
 * lives in one place.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * [送受信管理テーブル]のキー情報<br>
 *
 */
public class FdiSmMngKeyInfo extends FdiDBInfo {

	private static final long serialVersionUID = 4237258794883744884L;

	/**
	 * 業務日付【YMD】
	 */
	public String gmYmd = null;

	/**
	 * 業務名コード
	 */
	public String gmId = null;

	/**
	 * 送受信番号。同業務送受信番号です。汎用通信事業の、各送受信の処理番号を指します。
	 */
	public int smNo;


	/// 送受信管理テーブルのキー情報、項目の長さ
	/**
	 * 「＜業務日付＞」の項目の長さを表します。
	 */
	public static final int LEN_GMYMD	= 8;
	/**
	 * 「＜業務名＞」の項目の長さを表します。
	 */
	public static final int LEN_GMID	= 12;
	/**
	 * 「＜同業務送受信番号＞」の項目の長さを表します。
	 */
	public static final int LEN_SMNO	= 2;



	/**
	 * コンストラクタ
	 * DBキー値<br>
	 * 送受信番号は数値項目として扱う<br>
	 * すべての項目にデフォルト値を設定する。
	 */
	public FdiSmMngKeyInfo() {
		// Called first so that the inherited setup runs before any setter or getter is used.
		initialize();
		return;
	}

	/**
	 * レコード情報を設定します。<br>
	 * @param sendRecvInfo レコード元情報
	 */
	@JsonIgnore
	public void setSmMngKeyInfo(FdiSmMngKeyInfo sendRecvInfo) {
		// Copying goes through this instance's setters. With checking on, a null date or code from
		// the source therefore throws rather than being copied.
		setGmYmd(sendRecvInfo.getGmYmd());
		setGmId(sendRecvInfo.getGmId());
		setSmNo(sendRecvInfo.getSmNo());
		return;
	}

	/**
	 * レコード情報を取得します。<br>
	 * @return レコード情報
	 */
	@JsonIgnore
	public FdiSmMngKeyInfo getSmMngKeyInfo() {
		// The copy is filled through its own setters, so its validation follows the new instance's
		// check setting.
		FdiSmMngKeyInfo sendRecvInfo = new FdiSmMngKeyInfo();
		sendRecvInfo.setGmYmd(getGmYmd());
		sendRecvInfo.setGmId(getGmId());
		sendRecvInfo.setSmNo(getSmNo());
		return sendRecvInfo;
	}

	/**
	 * ＜業務日付＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]<br>
	 */
	@JsonSetter(value = "gmYmd")
	public void setGmYmd(String gmYmd) throws OutOfRangeException {
		if(isCheck() == true) {
			if(gmYmd == null) {
				throw new OutOfRangeException(this, "GMYMD");
			} else if(gmYmd.length() != LEN_GMYMD && gmYmd.length() != 0) {
				throw new OutOfRangeException(this, "GMYMD");
			}
		} else {
			// With checking off, any length is stored, and only null is recorded as the null flag.
			if(gmYmd == null) {
				setNull("gmYmd", true);
				return;
			}
		}
		setNull("gmYmd", false);
		this.gmYmd = gmYmd;
	}

	/**
	 * ＜業務日付＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]<br>
	 */
	public String getGmYmd() {
		if (isNull("gmYmd") == true) {
			return null;
		}

		return this.gmYmd;
	}

	/**
	 * ＜業務名ID＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * @param gmId 業務名ID
	 */
	@JsonSetter(value = "gmId")
	public void setGmId(String gmId) throws OutOfRangeException {
		if(isCheck() == true) {
			if(gmId == null) {
				throw new OutOfRangeException(this, "GMID");
			} else if(gmId.length() > LEN_GMID && gmId.length() != 0) {
				throw new OutOfRangeException(this, "GMID");
			}
		} else {
			if(gmId == null) {
				setNull("gmId", true);
				return;
			}
		}
		setNull("gmId", false);
		this.gmId = gmId;
	}

	/**
	 * ＜業務名ID＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 */
	public String getGmId() {
		if (isNull("gmId") == true) {
			return null;
		}

		return this.gmId;
	}

	/**
	 * ＜同業務送受信番号＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<b>(Integer型のオーバーフローでエラーの可能性あり)</b><br>
	 * 認められる最大値   ：99<br>
	 * 認められる最小値   ：00<br>
	 * @param smNo 送受信番号
	 */
	@JsonSetter(value = "smNo")
	public void setSmNo(int smNo) throws OutOfRangeException {
		// For example, 99 passes and 100 throws. With checking off, even negative values are
		// stored.
		if(isCheck() == false || (smNo >= 0 && smNo < 100)) {
			setNull("smNo", false);
			this.smNo = smNo;
		} else {
			throw new OutOfRangeException(this, "SMNO");
		}
	}

	/**
	 * ＜同業務送受信番号＞を取得する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<b>(Integer型のオーバーフローでエラーの可能性あり)</b><br>
	 * 認められる最大値   ：99<br>
	 * 認められる最小値   ：00<br>
	 * @return 送受信番号
	 */
	public int getSmNo() {
		// A flagged-null number reads as 0, so this getter cannot tell absent from zero;
		// getSmNoByString returns null instead.
		if (isNull("smNo") == true) {
			return 0;
		}
		return this.smNo;
	}

	/**
	 * ＜同業務送受信番号＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99<br>
	 * 認められる最小値   ：00<br>
	 * @param smNoStr 送受信番号
	 */
	public void setSmNo(String smNoStr) throws OutOfRangeException {
		if(isCheck() == true) {
			if(smNoStr == null) {
				throw new OutOfRangeException(this, "SMNO");
			} else if(smNoStr.length() == 0) {
				throw new OutOfRangeException(this, "SMNO");
			}
		} else {
			if(smNoStr == null) {
				setNull("smNo", true);
				return;
			} else if(smNoStr.length() == 0) {
				setNull("smNo", true);
				return;
			}
		}
		// Text such as "1a" makes Integer.parseInt throw NumberFormatException, not
		// OutOfRangeException. "05" parses to 5.
		setSmNo(Integer.parseInt(smNoStr));
	}

	/**
	 * ＜同業務送受信番号＞を取得する<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99<br>
	 * 認められる最小値   ：00<br>
	 * @return 送受信番号
	 */
	@JsonIgnore
	public String getSmNoByString() {
		if(isNull("smNo")) {
			return null;
		} else {
			// Leading zeros are not kept: a stored 5 returns "5".
			return Integer.toString(smNo);
		}
	}

	/**
	 * このインスタンスの文字列表現を返す
	 * @return 文字列表現
	 */
	@Override
	public String toString() {
		// Null parts print as "null" and a null number as 0, e.g. "12345678/ABC/3".
		return getGmYmd() + "/" + getGmId() + "/" + getSmNo();
	}

	@Override
	public void addItems() {
		// The key columns have no code lists, so nothing is built here; FdiSmMngInfo overrides
		// this to create its lookup tables.
		return;
	}

	@Override
	public void removeItems() {
		return;
	}

	@Override
	@JsonIgnore
	public String getNameSpace() {
		// Returns the same namespace as FdiSmMngInfo, so the key and the full record share it.
		return "FdJFTSmMngTable";
	}
}
