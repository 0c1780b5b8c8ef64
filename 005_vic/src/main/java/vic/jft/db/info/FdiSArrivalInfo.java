/*
 * Holds one record of twelve fields, each kept as a public field with a setter that validates and
 * a getter that respects null. Every setter consults isCheck(). When it is true, a missing or
 * badly sized value throws OutOfRangeException. When it is false, the value is stored without
 * checks, and null is recorded through setNull rather than written into the field. Getters ask
 * isNull first, so a field marked null reads as null, or 0 for counts. The file-type code is
 * checked against flTypItems, which exists only after addItems() has run.
 */
package vic.jft.db.info;

import vic.jft.dbhandler.FdhDBInfo;

/**
 * 連携入力予約管理テーブル情報。
 * 
 * <pre>
 *     impKey    : 取込キー
 *     impYmdhm  : 取込依頼年月日時分
 *     flTyp     : ファイル種別 ('K', 'M')
 *     flId      : ファイルキー
 *     phsFullNm : 群ファイルフルネーム
 *     exeYmd    : 起動年月日
 *     exeNo     : 起動NO
 *     usrInfo   : ユーザ情報
 *     termId    : 取込端末ID
 *     smJYmdhm  : 処理送信年月日時分
 *     dRecCnt   : Dレコード件数
 *     sts       : ステータス
 * </pre>
 * 
 * @see FdhDBInfo
 */
public class FdiSArrivalInfo extends FdiDBInfo
implements FdhDBInfo {
	private static final long serialVersionUID = 6142068974524808619L;
	public static final String KOBETU_FILE = "K";
	public static final String MERGE_FILE = "M";
	public static final String STR_KOBETU_FILE = "KOBETU_FILE";
	public static final String STR_MERGE_FILE = "MERGE_FILE";
	/**
	 * Code and name pairs handed to FdiInfoItems in addItems. For example,
	 * setFlTypByName("MERGE_FILE") resolves to code "M" through this table.
	 */
	public static final FdiInfoItem[] FLTYP = {
		new FdiInfoItem(KOBETU_FILE, STR_KOBETU_FILE),
		new FdiInfoItem(MERGE_FILE, STR_MERGE_FILE),};
	/**
	 * "00" is two characters long, the same as LEN_STS, so setSts accepts it when checking is on.
	 */
	public static final String EXE_WAIT = "00"; // 実行待ち
	public static final String STR_EXE_WAIT = "EXE_WAIT";
	/**
	 * These are character limits. impKey, flId, phsFullNm, usrInfo and termId may be at most this
	 * long, while impYmdhm, exeYmd, smJYmdhm and sts must be exactly this long.
	 */
	public static final int LEN_IMPKEY 		= 64;	// 取込キー
	public static final int LEN_IMPYMDHM 	= 12;	// 取込依頼年月日時分
	public static final int LEN_FLID 		= 12;	// ファイルキー
	public static final int LEN_PHSFULLNM 	= 256;	// 群ファイルフルネーム
	public static final int LEN_EXEYMD 		= 8;	// 起動年月日
	public static final int LEN_EXENO 		= 8;	// 起動NO
	public static final int LEN_USRINFO 	= 256;	// ユーザ情報
	public static final int LEN_TERMID 		= 12;	// 取込端末ID
	public static final int LEN_SMJYMDHM 	= 12;	// 処理送信年月日時分
	public static final int LEN_DRECCNT 	= 8;	// Dレコード件数
	public static final int LEN_STS 		= 2;	// ステータス

	/**
	 * initialize() is inherited. flTypItems is only ever assigned in addItems, so flType checks
	 * depend on that having been called.
	 */
	public FdiSArrivalInfo() {
		initialize();
	}
	/**
	 * 取込キー
	 */
	public String impKey = null;
	/**
	 * Shared setter pattern: with checking on, null or a length outside 1..64 throws. With
	 * checking off, any non-null string is stored unvalidated, including "" or one longer than 64
	 * characters.
	 */
	public void setImpKey(String impKey) throws OutOfRangeException {
		if(isCheck()) {
			if(impKey == null) {
				throw new OutOfRangeException(this, "IMPKEY");
			}
			if(impKey.length() > LEN_IMPKEY
			|| impKey.length() == 0) {
				throw new OutOfRangeException(this, "IMPKEY");
			}
		} else {
			// With checking off, null only sets the null flag and the earlier field value is left
			// in place, hidden by the getter.
			if(impKey == null) {
				setNull("impKey", true);
				return;
			}
		}
		// The flag must be cleared before storing, or a field that was previously null would keep
		// reading as null.
		setNull("impKey", false);
		this.impKey = impKey;
	}
	/**
	 * Writing the public field directly does not clear the null flag, so this getter can return
	 * null even though impKey holds a string.
	 */
	public String getImpKey() {
		if(isNull("impKey")) {
			return null;
		}
		return impKey;
	}
	/**
	 * 取込依頼年月日時分
	 */
	public String impYmdhm = null;
	public void setImpYmdhm(String impYmdhm) throws OutOfRangeException {
		if(isCheck()) {
			if(impYmdhm == null) {
				throw new OutOfRangeException(this, "IMPYMDHM");
			}
			// The length must be exactly 12, so an 11-character value is rejected as well as a
			// 13-character one.
			if(impYmdhm.length() != LEN_IMPYMDHM) {
				throw new OutOfRangeException(this, "IMPYMDHM");
			}
		} else {
			if(impYmdhm == null) {
				setNull("impYmdhm", true);
				return;
			}
		}
		setNull("impYmdhm", false);
		this.impYmdhm = impYmdhm;
	}
	public String getImpYmdhm() {
		if(isNull("impYmdhm")) {
			return null;
		}
		return impYmdhm;
	}
	/**
	 * ファイル種別 ('K':KOBETU_FILE, 'M':MERGE_FILE)
	 */
	public String flTyp = null;
	public void setFlTyp(String flTyp) throws OutOfRangeException {
		if(isCheck()) {
			if(flTyp == null) {
				throw new OutOfRangeException(this, "FLTYP");
			}
			// With checking on, only codes registered in flTypItems ("K" or "M") pass. This
			// dereferences flTypItems, which is null after removeItems.
			if(!flTypItems.isStringCode(flTyp)) {
				throw new OutOfRangeException(this, "FLTYP");
			}
		} else {
			if(flTyp == null) {
				setNull("flTyp", true);
				return;
			}
		}
		setNull("flTyp", false);
		this.flTyp = flTyp;
	}
	public String getFlTyp() {
		if(isNull("flTyp")) {
			return null;
		}
		return flTyp;
	}
	/**
	 * ファイル種別を名称("KOBETU_FILE", "MERGE_FILE")で設定する。
	 */
	public void setFlTypByName(String name) throws OutOfRangeException {
		// The name is converted to a code first and then passed through setFlTyp, so the same null
		// and code checks apply to the result.
		setFlTyp(flTypItems.getStringCode(name));
	}
	/**
	 * ファイル種別を名称("KOBETU_FILE", "MERGE_FILE")で読み込む。
	 */
	public String getFlTypByName() {
		if(isNull("flTyp")) {
			return null;
		}
		// Reverse lookup, for example "K" gives "KOBETU_FILE". It uses the raw field because the
		// null flag has already been checked.
		return flTypItems.getStringMessage(flTyp);
	}
	/**
	 * ファイルキー
	 */
	public String flId = null;
	public void setFlId(String flId) throws OutOfRangeException {
		if(isCheck()) {
			if(flId == null) {
				throw new OutOfRangeException(this, "FLID");
			}
			if(flId.length() > LEN_FLID
			|| flId.length() == 0) {
				throw new OutOfRangeException(this, "FLID");
			}
		} else {
			if(flId == null) {
				setNull("flId", true);
				return;
			}
		}
		setNull("flId", false);
		this.flId = flId;
	}
	public String getFlId() {
		if(isNull("flId")) {
			return null;
		}
		return flId;
	}
	/**
	 * 群ファイルフルネーム
	 */
	public String phsFullNm= null;
	public void setPhsFullNm(String phsFullNm) throws OutOfRangeException {
		if(isCheck()) {
			if(phsFullNm == null) {
				throw new OutOfRangeException(this, "PHSFULLNM");
			}
			if(phsFullNm.length() > LEN_PHSFULLNM
			|| phsFullNm.length() == 0) {
				throw new OutOfRangeException(this, "PHSFULLNM");
			}
		} else {
			if(phsFullNm == null) {
				setNull("phsFullNm", true);
				return;
			}
		}
		setNull("phsFullNm", false);
		this.phsFullNm = phsFullNm;
	}
	public String getPhsFullNm() {
		if(isNull("phsFullNm")) {
			return null;
		}
		return phsFullNm;
	}
	/**
	 * 起動年月日
	 */
	public String exeYmd = null;
	public void setExeYmd(String exeYmd) throws OutOfRangeException {
		if(isCheck()) {
			if(exeYmd == null) {
				throw new OutOfRangeException(this, "EXEYMD");
			}
			if(exeYmd.length() != LEN_EXEYMD) {
				throw new OutOfRangeException(this, "EXEYMD");
			}
		} else {
			if(exeYmd == null) {
				setNull("exeYmd", true);
				return;
			}
		}
		setNull("exeYmd", false);
		this.exeYmd = exeYmd;
	}
	public String getExeYmd() {
		if(isNull("exeYmd")) {
			return null;
		}
		return exeYmd;
	}
	/**
	 * 起動NO
	 */
	public int exeNo;
	public void setExeNo(int exeNo) throws OutOfRangeException {
		if(isCheck()) {
			// The accepted range is 0 through 100000000 inclusive. An int has no null form, so
			// this overload always clears the null flag.
			if((exeNo < 0)
			|| (exeNo > 100000000)) {
				throw new OutOfRangeException(this, "EXENO");
			}
		}
		setNull("exeNo", false);
		this.exeNo = exeNo;
	}
	/**
	 * A null value and a stored 0 both return 0. Use getExeNoByString to tell them apart.
	 */
	public int getExeNo() {
		if(isNull("exeNo")) {
			return 0;
		}
		return exeNo;
	}
	/**
	 * String overload. With checking on, null or "" throws. With checking off, both mark the field
	 * null.
	 */
	public void setExeNo(String exeNo) throws OutOfRangeException {
		if(isCheck()) {
			if(exeNo == null) {
				throw new OutOfRangeException(this, "EXENO");
			}
			if(exeNo.length() == 0) {
				throw new OutOfRangeException(this, "EXENO");
			}
		} else {
			if(exeNo == null) {
				setNull("exeNo", true);
				return;
			}
			if(exeNo.length() == 0) {
				setNull("exeNo", true);
				return;
			}
		}
		// Integer.parseInt throws NumberFormatException for non-digits, and "0042" becomes 42
		// before the range check runs.
		setExeNo(Integer.parseInt(exeNo));
	}
	public String getExeNoByString() {
		if(isNull("exeNo")) {
			return null;
		}
		return Integer.toString(exeNo);
	}
	/**
	 * ユーザ情報
	 */
	public String usrInfo = null;
	public void setUsrInfo(String usrInfo) throws OutOfRangeException {
		// Unlike impKey, null is accepted as null in both modes, and "" passes even with checking
		// on because only the upper bound is tested.
		if(usrInfo == null) {
			setNull("usrInfo", true);
			return;
		}
		if(isCheck()) {
			if(usrInfo.length() > LEN_USRINFO) {
				throw new OutOfRangeException(this, "USRINFO");
			}
		}
		setNull("usrInfo", false);
		this.usrInfo = usrInfo;
	}
	public String getUsrInfo() {
		if(isNull("usrInfo")) {
			return null;
		}
		return usrInfo;
	}
	/**
	 * 取込端末ID
	 */
	public String termId = null;
	public void setTermId(String termId) throws OutOfRangeException {
		if(termId == null) {
			setNull("termId", true);
			return;
		}
		if(isCheck()) {
			if(termId.length() > LEN_TERMID) {
				throw new OutOfRangeException(this, "TERMID");
			}
		}
		setNull("termId", false);
		this.termId = termId;
	}
	public String getTermId() {
		if(isNull("termId")) {
			return null;
		}
		return termId;
	}
	/**
	 * 処理送信年月日時分
	 */
	public String smJYmdhm = null;
	public void setSmJYmdhm(String smJYmdhm) throws OutOfRangeException {
		if(smJYmdhm == null) {
			setNull("smJYmdhm", true);
			return;
		}
		if(isCheck()) {
			// The exact length of 12 is enforced only for non-null input, since null has already
			// returned above.
			if(smJYmdhm.length() != LEN_SMJYMDHM) {
				throw new OutOfRangeException(this, "SMJYMDHM");
			}
		}
		setNull("smJYmdhm", false);
		this.smJYmdhm = smJYmdhm;
	}
	public String getSmJYmdhm() {
		if(isNull("smJYmdhm")) {
			return null;
		}
		return smJYmdhm;
	}
	/**
	 * Dレコード件数
	 */
	public int dRecCnt;
	public void setDRecCnt(int dRecCnt) throws OutOfRangeException {
		if(isCheck()) {
			if((dRecCnt < 0)
			|| (dRecCnt > 100000000)) {
				throw new OutOfRangeException(this, "DRECCNT");
			}
		}
		setNull("dRecCnt", false);
		this.dRecCnt = dRecCnt;
	}
	public int getDRecCnt() {
		if(isNull("dRecCnt")) {
			return 0;
		}
		return dRecCnt;
	}
	public void setDRecCnt(String dRecCnt) throws OutOfRangeException {
		// Unlike setExeNo(String), null or "" marks the field null even while checking is on.
		if((dRecCnt == null) || (dRecCnt.length() == 0)) {
			setNull("dRecCnt", true);
			return;
		}
		setDRecCnt(Integer.parseInt(dRecCnt));
	}
	public String getDRecCntByString() {
		if(isNull("dRecCnt")) {
			return null;
		}
		return Integer.toString(dRecCnt);
	}
	/**
	 * ステータス
	 */
	public String sts = null;
	public void setSts(String sts) throws OutOfRangeException {
		if(isCheck()) {
			if(sts == null) {
				throw new OutOfRangeException(this, "STS");
			}
			if(sts.length() != LEN_STS) {
				throw new OutOfRangeException(this, "STS");
			}
		} else {
			if(sts == null) {
				setNull("sts", true);
				return;
			}
		}
		setNull("sts", false);
		this.sts = sts;
	}
	public String getSts() {
		if(isNull("sts")) {
			return null;
		}
		return sts;
	}
	/**
	 * ファイル種別の項目情報
	 */
	private FdiInfoItems flTypItems;
	/**
	 * フィールド情報アイテム情報オブジェクトを追加する。
	 */
	@Override
	public void addItems() {
		// Builds the lookup for file-type codes. Until this runs, flTypItems is null.
		flTypItems = new FdiInfoItems(FLTYP);
	}
	/**
	 * フィールド情報アイテム情報オブジェクトを除去する。
	 */
	@Override
	public void removeItems() {
		// After this call, setFlTyp with checking on and both ByName methods throw
		// NullPointerException.
		flTypItems = null;
	}
	/**
	 * 文字列表現を生成する。
	 * 
	 * @return 各項目を " , " で区切った文字列を返す。
	 */
	@Override
	public String toString() {
		// Built through the getters, so null strings print as "null", while null counts print as
		// 0.
		return new StringBuilder()
		.append("IMPKEY = ")		.append(getImpKey())
		.append(" , IMPYMDHM = ")	.append(getImpYmdhm())
		.append(" , FLTYP = ")	.append(getFlTyp())
		.append(" , FLID = ")	.append(getFlId())
		.append(" , PHSFULLNM = ")	.append(getPhsFullNm())
		.append(" , EXEYMD = ")	.append(getExeYmd())
		.append(" , EXENO = ")	.append(getExeNo())
		.append(" , USRINFO = ")	.append(getUsrInfo())
		.append(" , TERMID = ")	.append(getTermId())
		.append(" , SMJYMDHM = ")	.append(getSmJYmdhm())
		.append(" , DRECCNT = ")	.append(getDRecCnt())
		.append(" , STS = ")	.append(getSts()).toString();
	}
	@Override
	public String getNameSpace() {
		// Fixed namespace name identifying this record type.
		return "FdJFTSArrivalTable";
	}
}
