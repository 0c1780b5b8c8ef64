/*
 * Holds the four key fields of the merge table on top of FdiSmMngKeyInfo: terminal ID, operation
 * ID, registration date and load number. Setters validate length or range when isCheck() is true
 * and otherwise record null through setNull, and getters return null or 0 while a field is flagged
 * null. setFileKeyInfo fills all four keys from an FdiFileKeyInfo in a fixed order. FdiSMrgInfo
 * extends this class with its data fields.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * 連携マージテーブルキー情報。
 * 
 * <pre>
 *     sTermId : 端末ID
 *     sUnyoId : 運用ID
 *     sRegYmd : 登録年月日
 *     sLoadNo : 積込NO
 * </pre>
 * 
 * @see FdiSmMngKeyInfo
 */
public class FdiSMrgKeyInfo extends FdiSmMngKeyInfo {
	private static final long serialVersionUID = -4958966825003086750L;
	/**
	 * Sキー端末ID桁数
	 */
	public static final int LEN_STERMID = 12;
	/**
	 * Sキー運用ID桁数
	 */
	public static final int LEN_SUNYOID = 12;
	/**
	 * Sキー登録年月日桁数
	 */
	public static final int LEN_SREGYMD = 8;

	/**
	 * Runs after the FdiSmMngKeyInfo constructor, then calls initialize().
	 */
	public FdiSMrgKeyInfo() {
		initialize();
	}
	/**
	 * Sキー端末ID
	 */
	public String sTermId = null; // 端末ID
	@JsonSetter("sTermId")
	public void setSTermId(String sTermId) throws OutOfRangeException {
		if(isCheck()) {
			if(sTermId == null) {
				throw new OutOfRangeException(this, "STERMID");
			}
			// Requires 1 to 12 characters when checking is on. With checking off, any non-null
			// string is stored.
			if(sTermId.length() > LEN_STERMID
			|| sTermId.length() == 0) {
				throw new OutOfRangeException(this, "STERMID");
			}
		} else {
			if(sTermId == null) {
				setNull("sTermId", true);
				return;
			}
		}
		setNull("sTermId", false);
		this.sTermId = sTermId;
	}
	@JsonGetter("sTermId")
	public String getSTermId() {
		if(isNull("sTermId")) {
			return null;
		}
		return sTermId;
	}
	/**
	 * Sキー運用ID
	 */
	public String sUnyoId = null; // 運用ID
	@JsonSetter("sUnyoId")
	public void setSUnyoId(String sUnyoId) throws OutOfRangeException {
		if(isCheck()) {
			if(sUnyoId == null) {
				throw new OutOfRangeException(this, "SUNYOID");
			}
			if(sUnyoId.length() > LEN_SUNYOID
			|| sUnyoId.length() == 0) {
				throw new OutOfRangeException(this, "SUNYOID");
			}
		} else {
			if(sUnyoId == null) {
				setNull("sUnyoId", true);
				return;
			}
		}
		setNull("sUnyoId", false);
		this.sUnyoId = sUnyoId;
	}
	@JsonGetter("sUnyoId")
	public String getSUnyoId() {
		if(isNull("sUnyoId")) {
			return null;
		}
		return sUnyoId;
	}
	/**
	 * Sキー登録年月日
	 */
	public String sRegYmd = null; // 登録年月日
	@JsonSetter("sRegYmd")
	public void setSRegYmd(String sRegYmd) throws OutOfRangeException {
		if(isCheck()) {
			if(sRegYmd == null) {
				throw new OutOfRangeException(this, "SREGYMD");
			}
			// Must be exactly 8 characters. A 7- or 9-character value throws when checking is on.
			if(sRegYmd.length() != LEN_SREGYMD) {
				throw new OutOfRangeException(this, "SREGYMD");
			}
		} else {
			if(sRegYmd == null) {
				setNull("sRegYmd", true);
				return;
			}
		}
		setNull("sRegYmd", false);
		this.sRegYmd = sRegYmd;
	}
	@JsonGetter("sRegYmd")
	public String getSRegYmd() {
		if(isNull("sRegYmd")) {
			return null;
		}
		return sRegYmd;
	}
	/**
	 * Sキー積込NO
	 */
	public int sLoadNo; // 積込NO
	@JsonSetter("sLoadNo")
	public void setSLoadNo(int sLoadNo) throws OutOfRangeException {
		if(isCheck()) {
			// Accepts 0..99999999. 100000000 is rejected.
			if((sLoadNo < 0)
			|| (sLoadNo >= 100000000)) {
				throw new OutOfRangeException(this, "SLOADNO");
			}
		}
		setNull("sLoadNo", false);
		this.sLoadNo = sLoadNo;
	}
	@JsonGetter("sLoadNo")
	public int getSLoadNo() {
		if(isNull("sLoadNo")) {
			return 0;
		}
		return sLoadNo;
	}
	@JsonSetter("sLoadNo")
	public void setSLoadNo(String strLoadNo) throws OutOfRangeException {
		if(isCheck()) {
			if(strLoadNo == null) {
				throw new OutOfRangeException(this, "SLOADNO");
			}
			if(strLoadNo.length() == 0) {
				throw new OutOfRangeException(this, "SLOADNO");
			}
		} else {
			if(strLoadNo == null) {
				setNull("sLoadNo", true);
				return;
			}
			if(strLoadNo.length() == 0) {
				setNull("sLoadNo", true);
				return;
			}
		}
		// Parsed with Integer.parseInt and then range-checked by the int overload. A non-numeric
		// string throws NumberFormatException.
		setSLoadNo(Integer.parseInt(strLoadNo));
	}
	@JsonIgnore
	public String getSLoadNoByString() {
		if(isNull("sLoadNo")) {
			return null;
		}
		return Integer.toString(sLoadNo);
	}
	/**
	 * ファイルキー情報を設定する。
	 * ファイルキー情報を使用して各キーを設定する。
	 * @param fileKey ファイルキー
	 * @see FdiFileKeyInfo 
	 */
	@JsonIgnore
	public void setFileKeyInfo(FdiFileKeyInfo fileKey) {
		// The keys are set one at a time. If a later setter throws, the keys set before it keep
		// their new values. A null fileKey throws before anything is set.
		setSTermId(fileKey.getTermId());
		setSUnyoId(fileKey.getUnyoId());
		setSRegYmd(fileKey.getRegYmd());
		setSLoadNo(fileKey.getLoadNo());
	}
	/**
	 * フィールド情報アイテム情報オブジェクトを追加する。
	 */
	@Override
	public void addItems() {
		super.addItems();
	}
	/**
	 * フィールド情報アイテム情報オブジェクトを除去する。
	 */
	@Override
	public void removeItems() {
		super.removeItems();
	}
	/**
	 * 文字列表現を生成する。
	 * 
	 * @return 親クラスの文字列表現に各キーを "/" 区切りで連結した文字列を返す。
	 */
	@Override
	public String toString() {
		// Appends the four keys to the parent's text using "/" as separator. A null sLoadNo prints
		// as 0, not null.
		return new StringBuilder()
				.append(super.toString())
				.append("/").append(getSTermId())
				.append("/").append(getSUnyoId())
				.append("/").append(getSRegYmd())
				.append("/").append(getSLoadNo()).toString();
	}
	@Override
	@JsonIgnore
	public String getNameSpace() {
		// This namespace is shared with FdiSMrgInfo.
		return "FdJFTSMrgTable";
	}
}
