/*
 * Extends the merge-table key with five data fields: an update count, a file name, three record
 * counts and a delete flag. Each field uses the same scheme as the key: a setter validates when
 * isCheck() is true and records null through setNull otherwise, and a getter returns null or 0
 * while the null flag is set. Jackson annotations fix the JSON property names and keep the
 * string-form getters out of serialization. The delete flag is checked against dltKbnItems, which
 * addItems builds after first calling the superclass's addItems.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * 連携マージテーブル情報。
 * 
 * <pre>
 *     updCnt     : 更新回数
 *     sPhsFlNm   : 群ファイル名
 *     sPhsRecCnt : 群Dレコード件数
 *     sDRecCnt   : Dレコード件数
 *     sPrtRecCnt : 利用者帳票抽出件数
 *     dltKbn     : 削除区分 (1:正常, 3:削除対象)
 * </pre>
 */
public class FdiSMrgInfo extends FdiSMrgKeyInfo {
	private static final long serialVersionUID = -5893083831799880338L;
	/**
	 * The valid delete codes. "1" maps to "NORMAL" and "3" maps to "DELETE" through dltKbnItems.
	 */
	public static final String NORMAL = "1";
	public static final String DELETE = "3";
	public static final String STR_NORMAL = "NORMAL";
	public static final String STR_DELETE = "DELETE";
	public static final FdiInfoItem[] DLTKBN = {
		new FdiInfoItem(NORMAL, STR_NORMAL),
		new FdiInfoItem(DELETE, STR_DELETE),};
    /**
     * LEN_SPHSFLNM is a maximum length. The count limits of 8 digits match the setters' upper
     * bound of 99999999.
     */
    public static final int LEN_UPDCNT 		= 8;	// 更新回数
    public static final int LEN_SPHSFLNM 	= 256; // 群ファイル名
    public static final int LEN_SPHSRECCNT 	= 8; // 群Dレコード件数
    public static final int LEN_SDRECCNT 	= 8; // Dレコード件数
    public static final int LEN_SPRTRECCNT 	= 8; // 利用者帳票抽出件数

	/**
	 * The implicit super() call has already run FdiSMrgKeyInfo's constructor, which calls
	 * initialize(), so initialize() runs again here.
	 */
	public FdiSMrgInfo() {
		initialize();
	}
	/**
	 * 更新回数
	 */
	public int updCnt; // 更新回数
	public void setUpdCnt(int updCnt) throws OutOfRangeException {
		if(isCheck()) {
			// Accepts 0..99999999. For example, 99999999 is stored, while 100000000 and -1 throw
			// when checking is on.
			if((updCnt < 0)
			|| (updCnt >= 100000000)) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		setNull("updCnt", false);
		this.updCnt = updCnt;
	}
	public int getUpdCnt() {
		if(isNull("updCnt")) {
			return 0;
		}
		return updCnt;
	}
	/**
	 * With checking off, null and "" both become null. Otherwise the value is parsed with
	 * Integer.parseInt, which throws NumberFormatException on non-digits, and then passed to the
	 * int setter for the range check.
	 */
	public void setUpdCnt(String updCnt) throws OutOfRangeException {
		if(isCheck()) {
			if(updCnt == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
			if(updCnt.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		} else {
			if(updCnt == null) {
				setNull("updCnt", true);
				return;
			}
			if(updCnt.length() == 0) {
				setNull("updCnt", true);
				return;
			}
		}
		setUpdCnt(Integer.parseInt(updCnt));
	}
	@JsonIgnore
	public String getUpdCntByString() {
		if(isNull("updCnt")) {
			return null;
		}
		return Integer.toString(updCnt);
	}
	/**
	 * 群ファイル名
	 */
	public String sPhsFlNm = null; // 群ファイル名
	/**
	 * An explicit name is needed because Jackson's default naming for setSPhsFlNm/getSPhsFlNm
	 * would lower-case the leading capitals and not match "sPhsFlNm".
	 */
	@JsonSetter("sPhsFlNm")
	public void setSPhsFlNm(String sPhsFlNm) throws OutOfRangeException {
		if(isCheck()) {
			if(sPhsFlNm == null) {
				throw new OutOfRangeException(this, "SPHSFLNM");
			}
			// Only the upper bound is checked, so "" is accepted even with checking on, unlike the
			// key's ID fields.
			if(sPhsFlNm.length() > LEN_SPHSFLNM) {
				throw new OutOfRangeException(this, "SPHSFLNM");
			}
		} else {
			if(sPhsFlNm == null) {
				setNull("sPhsFlNm", true);
				return;
			}
		}
		setNull("sPhsFlNm", false);
		this.sPhsFlNm = sPhsFlNm;
	}
	@JsonGetter("sPhsFlNm")
	public String getSPhsFlNm() {
		if(isNull("sPhsFlNm")) {
			return null;
		}
		return sPhsFlNm;
	}
	/**
	 * 群Dレコード件数
	 */
	public int sPhsRecCnt; // 群Dレコード件数
	@JsonSetter("sPhsRecCnt")
	public void setSPhsRecCnt(int sPhsRecCnt) throws OutOfRangeException {
		if(isCheck()) {
			// Same range as updCnt: 0 through 99999999.
			if((sPhsRecCnt < 0)
			|| (sPhsRecCnt >= 100000000)) {
				throw new OutOfRangeException(this, "SPHSRECCNT");
			}
		}
		setNull("sPhsRecCnt", false);
		this.sPhsRecCnt = sPhsRecCnt;
	}
	@JsonGetter("sPhsRecCnt")
	public int getSPhsRecCnt() {
		if(isNull("sPhsRecCnt")) {
			return 0;
		}
		return sPhsRecCnt;
	}
	@JsonSetter("sPhsRecCnt")
	public void setSPhsRecCnt(String sPhsRecCnt) throws OutOfRangeException {
		if(isCheck()) {
			if(sPhsRecCnt == null) {
				throw new OutOfRangeException(this, "SPHSRECCNT");
			}
			if(sPhsRecCnt.length() == 0) {
				throw new OutOfRangeException(this, "SPHSRECCNT");
			}
		} else {
			if(sPhsRecCnt == null) {
				setNull("sPhsRecCnt", true);
				return;
			}
			if(sPhsRecCnt.length() == 0) {
				setNull("sPhsRecCnt", true);
				return;
			}
		}
		setSPhsRecCnt(Integer.parseInt(sPhsRecCnt));
	}
	/**
	 * Hidden from JSON so that each count is serialized only once, through its int getter.
	 */
	@JsonIgnore
	public String getSPhsRecCntByString() {
		if(isNull("sPhsRecCnt")) {
			return null;
		}
		return Integer.toString(sPhsRecCnt);
	}
    /**
     * Dレコード件数
     */
    public int sDRecCnt;
    @JsonSetter("sDRecCnt")
    public void setSDRecCnt(int sDRecCnt) throws OutOfRangeException {
        if(isCheck()) {
            if ( ( sDRecCnt < 0 ) || ( sDRecCnt >= 100000000 ) ) {
                throw new OutOfRangeException(this, "SDRECCNT");
            }
        }
        setNull("sDRecCnt", false);
        this.sDRecCnt = sDRecCnt;
    }
    @JsonGetter("sDRecCnt")
    public int getSDRecCnt() {
        if(isNull("sDRecCnt")) {
            return 0;
        }
        return sDRecCnt;
    }
    /**
     * Follows the same null, "" and parse handling as setUpdCnt(String).
     */
    @JsonSetter("sDRecCnt")
    public void setSDRecCnt(String sDRecCnt) throws OutOfRangeException {
        if(isCheck()) {
            if ( sDRecCnt == null) {
                throw new OutOfRangeException(this, "SDRECCNT");
            }
            if ( sDRecCnt.length() == 0) {
                throw new OutOfRangeException(this, "SDRECCNT");
            }
        } else {
            if ( sDRecCnt == null) {
                setNull("sDRecCnt", true);
                return;
            }
            if ( sDRecCnt.length() == 0) {
                setNull("sDRecCnt", true);
                return;
            }
        }
        setSDRecCnt(Integer.parseInt(sDRecCnt));
    }
    @JsonIgnore
    public String getSDRecCntByString() {
        if(isNull("sDRecCnt")) {
            return null;
        }
        return Integer.toString(sDRecCnt);
    }
	/**
	 * 利用者帳票抽出件数
	 */
	public int sPrtRecCnt; // 利用者帳票抽出件数
	@JsonSetter("sPrtRecCnt")
	public void setSPrtRecCnt(int sPrtRecCnt) throws OutOfRangeException {
		if(isCheck()) {
			if((sPrtRecCnt < 0)
			|| (sPrtRecCnt >= 100000000)) {
				throw new OutOfRangeException(this, "SPRTRECCNT");
			}
		}
		setNull("sPrtRecCnt", false);
		this.sPrtRecCnt = sPrtRecCnt;
	}
	@JsonGetter("sPrtRecCnt")
	public int getSPrtRecCnt() {
		if(isNull("sPrtRecCnt")) {
			return 0;
		}
		return sPrtRecCnt;
	}
	@JsonSetter("sPrtRecCnt")
	public void setSPrtRecCnt(String sPrtRecCnt) throws OutOfRangeException {
		if(isCheck()) {
			if(sPrtRecCnt == null) {
				throw new OutOfRangeException(this, "SPRTRECCNT");
			}
			if(sPrtRecCnt.length() == 0) {
				throw new OutOfRangeException(this, "SPRTRECCNT");
			}
		} else {
			if(sPrtRecCnt == null) {
				setNull("sPrtRecCnt", true);
				return;
			}
			if(sPrtRecCnt.length() == 0) {
				setNull("sPrtRecCnt", true);
				return;
			}
		}
		setSPrtRecCnt(Integer.parseInt(sPrtRecCnt));
	}
	@JsonIgnore
	public String getSPrtRecCntByString() {
		if(isNull("sPrtRecCnt")) {
			return null;
		}
		return Integer.toString(sPrtRecCnt);
	}

	/**
	 * 削除区分 (1:正常, 3:削除対象)
	 */
	public String dltKbn = null; // 削除区分 1:正常 3:削除対象
	public void setDltKbn(String dltKbn) throws OutOfRangeException {
		if(isCheck()) {
			// With checking on, only codes known to dltKbnItems pass. With checking off, any
			// non-null string is stored.
			if(!dltKbnItems.isStringCode(dltKbn)) {
				throw new OutOfRangeException(this, "DLTKBN");
			}
		} else {
			if(dltKbn == null) {
				setNull("dltKbn", true);
				return;
			}
		}
		setNull("dltKbn", false);
		this.dltKbn = dltKbn;
	}
	public String getDltKbn() {
		if(isNull("dltKbn")) {
			return null;
		}
		return dltKbn;
	}
	/**
	 * 削除区分を名称("NORMAL", "DELETE")で設定する。
	 */
	@JsonIgnore
	public void setDltKbnByName(String name) throws OutOfRangeException {
		// The name is converted to a code and then validated by setDltKbn.
		setDltKbn(dltKbnItems.getStringCode(name));
	}
	/**
	 * 削除区分を名称("NORMAL", "DELETE")で読み込む。
	 */
	@JsonIgnore
	public String getDltKbnByName() {
		if(isNull("dltKbn")) {
			return null;
		}
		// For example, a stored "3" returns "DELETE".
		return dltKbnItems.getStringMessage(dltKbn);
	}
	/**
	 * 削除区分の項目情報
	 */
	private FdiInfoItems dltKbnItems;
	/**
	 * フィールド情報アイテム情報オブジェクトを追加する。
	 */
	@Override
	public void addItems() {
		// Calls super first so the parent's item lookups exist before dltKbnItems is added.
		super.addItems();
		dltKbnItems = new FdiInfoItems(DLTKBN);
	}
	/**
	 * フィールド情報アイテム情報オブジェクトを除去する。
	 */
	@Override
	public void removeItems() {
		super.removeItems();
		// After this call, setDltKbn with checking on and both ByName methods throw
		// NullPointerException.
		dltKbnItems = null;
	}
	@Override
	@JsonIgnore
	public String getNameSpace() {
		// Returns the same namespace as FdiSMrgKeyInfo, so the full record and its key share one
		// name.
		return "FdJFTSMrgTable";
	}
}
