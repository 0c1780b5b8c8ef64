/*
 * Holds one schedule record's columns as typed fields with per-column null flags, in the same
 * pattern as FdiCycNoMngInfo. Setters validate only while checking is on and throw
 * OutOfRangeException naming the column, and getters return null or 0 for a null column. Under
 * checking, the three ymdhm setters accept exactly twelve characters or an empty string, the id
 * setters accept up to twelve, and the counters are bounded by their digit widths. schKbn and
 * prsSts are checked and translated through tables that addItems builds from SCHKBN and PRSSTS and
 * removeItems discards. With checking on, those setters need onCheck and not setDoCheck alone,
 * since only onCheck calls addItems.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiDaySchInfo extends FdiDBInfo {

	private static final long serialVersionUID = -4306959563617262092L;

	/**
	 * 処理年月日時分
	 */
	public String newYmdhm = null;

	/**
	 * 更新年月日時分
	 */
	public String lstYmdhm = null;

	/**
	 * 更新回数
	 */
	public int updCnt;

	/**
	 * 連番
	 */
	public int seqNo;

	/**
	 * 処理対象年月日時分
	 */
	public String strYmdhm	= null;

	/**
	 * スケジュール区分
	 */
	public String schKbn	= null;

	/**
	 * 列車Ｎｏ
	 */
	public String gmId		= null;

	/**
	* 端末ID
	*/
	public String termId	= null;

	/**
	 * 係ＩＤ
	 */
	public String unyoId	= null;

	/**
	 * 処理状態
	 */
	public String prsSts	= null;

	/**
	 * スケジュ－ル作成済９９９分
	 */
	public int smGmHCnt;

	/**
	 * 項目長
	 */
	/**
	 * 処理年月日時分
	 */
	public static final int LEN_NEWYMDHM = 12;

	/**
	 * 更新年月日時分
	 */
	public static final int LEN_LSTYMDHM = 12;

	/**
	 * 更新回数
	 */
	public static final int LEN_UPDCNT = 8;

	/**
	 * 連番
	 */
	public static final int LEN_SEQNO = 8;

	/**
	 * 処理対象年月日時分
	 */
	public static final int LEN_STRYMDHM = 12;

	/**
	 * スケジュール区分
	 */
	public static final int LEN_SCHKBN = 1;

	/**
	 * 列車Ｎｏ
	 */
	public static final int LEN_GMID = 12;

	/**
	* 端末ID
	*/
	public static final int LEN_TERMID = 12;

	/**
	 * 係ＩＤ
	 */
	public static final int LEN_UNYOID = 12;

	/**
	 * 処理状態
	 */
	public static final int LEB_PRSSTS = 1;

	/**
	 * スケジュ－ル作成済９９９分
	 */
	public static final int LEN_SMGMHCNT = 3;

	/**
	 * スケジュ－ル区分
	 */

	/**
	 * 乗務員輸送
	 */
	public static final String SSCH_INFO = "1";

	/**
	 * 日勤者輸送
	 */
	public static final String HSCH_INFO = "2";

	/**
	 * 端末停止
	 */
	public static final String TERM_STOP = "3";

	/**
	 * 端末開始
	 */
	public static final String TERM_STRT = "4";

	/**
	 * 列車開始
	 */
	public static final String GM_STRT = "5";

	/**
	 * 列車終了
	 */
	public static final String GM_END = "6";

	/**
	 * スケジュ－ル作成済時分
	 */
	public static final String SM_TM_INFO = "7";

	/**
	 * サイクル変更関連
	 */
	public static final String CYC_DAY_CHG_INFO= "8";

	/**
	 * スケジュ－ル区分名称
	 */

	/**
	 * 乗務員輸送
	 */
	public static final String STR_SSCH_INFO = "SSCH_INFO";

	/**
	 * 日勤者輸送
	 */
	public static final String STR_HSCH_INFO = "HSCH_INFO";

	/**
	 * 端末停止
	 */
	public static final String STR_TERM_STOP = "TERM_STOP";

	/**
	 * 端末開始
	 */
	public static final String STR_TERM_STRT = "TERM_STRT";

	/**
	 * 列車開始
	 */
	public static final String STR_GM_STRT = "GM_STRT";

	/**
	 * 列車終了
	 */
	public static final String STR_GM_END = "GM_END";

	/**
	 * スケジュ－ル作成済時分
	 */
	public static final String STR_SM_TM_INFO = "SM_TM_INFO";

	/**
	 * サイクル変更関連
	 */
	public static final String STR_CYC_DAY_CHG_INFO= "CYC_DAY_CHG_INFO";

	/**
	 * スケジュ－ル区分
	 */
	public static final FdiInfoItem[] SCHKBN = {

			// 乗務員輸送
			new FdiInfoItem(SSCH_INFO, STR_SSCH_INFO),
			// 日勤者輸送
			new FdiInfoItem(HSCH_INFO, STR_HSCH_INFO),
			// 端末停止
			new FdiInfoItem(TERM_STOP, STR_TERM_STOP),
			// 端末開始
			new FdiInfoItem(TERM_STRT, STR_TERM_STRT),
			// 列車開始
			new FdiInfoItem(GM_STRT, STR_GM_STRT),
			// 列車終了
			new FdiInfoItem(GM_END, STR_GM_END),
			// スケジュール作成済時分
			new FdiInfoItem(SM_TM_INFO, STR_SM_TM_INFO),
			// サイクル変更関連
			new FdiInfoItem(CYC_DAY_CHG_INFO, STR_CYC_DAY_CHG_INFO)

	};

	/**
	 * Lookup over SCHKBN's eight codes, "1" through "8". It is set by addItems and cleared by
	 * removeItems, and it is consulted by setSchKbn under checking and by both schKbn ByName
	 * methods.
	 */
	private FdiInfoItems schKbnItems;

	/**
	 * 処理状態
	 */

	/**
	 * 未処理
	 */
	public static final String WAIT_PRS = "1";

	/**
	 * ＥＮＤ処理
	 */
	public static final String END_PRS = "3";

	/**
	 * 処理状態名称
	 */

	/**
	 * 未処理
	 */
	public static final String STR_WAIT_PRS = "WAIT_PRS";

	/**
	 * ＥＮＤ処理
	 */
	public static final String STR_END_PRS = "END_PRS";

	/**
	 * 処理状態
	 */
	public static final FdiInfoItem[] PRSSTS = {

			// 未処理
			new FdiInfoItem(WAIT_PRS, STR_WAIT_PRS),
			// ＥＮＤ処理
			new FdiInfoItem(END_PRS, STR_END_PRS)

	};

	/**
	 * Lookup over PRSSTS, which lists only codes "1" and "3", so under checking setPrsSts refuses
	 * "2" along with any other code.
	 */
	private FdiInfoItems prsStsItems;

	/**
	 * Checking starts off, because doCheck defaults to false in FdiDBInfo.
	 */
	public FdiDaySchInfo() {
		super();
		initialize();
	}

	/**
	 * 処理年月日時分を設定します。
	 */
	public void setNewYmdhm(String str) throws OutOfRangeException {

		// With checking on, null is refused and the length must be exactly 12 or 0. An
		// 11-character string therefore throws, while "" passes and is stored as a non-null value.
		// With checking off, only null is special and any other string is stored unchanged.
		if(isCheck()){
			// 必須チェック
			if (str == null) {
				throw new OutOfRangeException(this, "NEWYMDHM");
			}

			// 範囲チェック
			if (str.length() != LEN_NEWYMDHM)
			{
				if(str.length() != 0)
				{
					throw new OutOfRangeException(this, "NEWYMDHM");
				}
			}
		}
		else{
			if(str == null){
				setNull("newYmdhm", true);
				return;
			}
		}

		setNull("newYmdhm", false);
		this.newYmdhm = str;
	}

	/**
	 * 処理年月日時分を返します。
	 */
	public String getNewYmdhm() {
		if (isNull("newYmdhm")) {
			return null;
		}

		return newYmdhm;
	}

	/**
	 * 更新年月日時分を設定します。
	 */
	public void setLstYmdhm(String str) {

		// Same rule as setNewYmdhm: under checking the value must be non-null, with a length of 12
		// or 0.
		if(isCheck()){
			// 必須チェック
			if (str == null) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			}

			// 範囲チェック
			if (str.length() != LEN_LSTYMDHM)
			{
				if(str.length() != 0)
				{
					throw new OutOfRangeException(this, "LSTYMDHM");
				}
			}
		}
		else{
			if(str == null){
				setNull("lstYmdhm", true);
				return;
			}
		}

		setNull("lstYmdhm", false);
		this.lstYmdhm = str;
	}

	/**
	 * 更新年月日時分を返します。
	 */
	public String getLstYmdhm() {
		if (isNull("lstYmdhm")) {
			return null;
		}

		return lstYmdhm;
	}

	/**
	 * 更新回数を設定します。
	 */
	public void setUpdCnt(int num) {

		// The range 0..99999999 fits the eight digits of LEN_UPDCNT; 100000000 is the first
		// refused value.
		if(isCheck()){
			//範囲の範囲チェック
			if ((num < 0) || (num >= 100000000)) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}

		setNull("updCnt", false);
		this.updCnt = num;
	}

	/**
	 * 更新回数を返します。
	 */
	public int getUpdCnt() {

		if (isNull("updCnt")) {
			return 0;
		}

		return updCnt;
	}

	/**
	 * 更新回数を設定します。
	 */
	public void setUpdCnt(String count) throws OutOfRangeException {
		// Under checking, null or empty text is refused instead of marking the column null; with
		// checking off, both mark it null. Other text goes through Integer.parseInt, which throws
		// NumberFormatException on non-digits, and then the int setter applies its range.
		if(isCheck()){
			if (count == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			}

			if (count.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		else{
			if(count == null){
				setNull("updCnt", true);
				return;
			}

			if(count.length() == 0){
				setNull("updCnt", true);
				return;
			}
		}

		setUpdCnt(Integer.parseInt(count));
	}

	/**
	 * 更新回数をＳｔｒｉｎｇで返します。
	 */
	@JsonIgnore
	public String getUpdCntByString() {
		if (isNull("updCnt")) {
			return null;
		}

		return Integer.toString(updCnt);
	}

	/**
	 * 連番を設定します。
	 */
	public void setSeqNo(int num) {

		// Same 0..99999999 bound as updCnt, matching LEN_SEQNO.
		if(isCheck()){
			//範囲の範囲チェック
			if ((num < 0) || (num >= 100000000)) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		}

		setNull("seqNo", false);
		this.seqNo = num;
	}

	/**
	 * 連番を返します。
	 */
	public int getSeqNo() {

		if (isNull("seqNo")) {
			return 0;
		}

		return seqNo;
	}

	/**
	 * 連番を設定します。
	 */
	public void setSeqNo(String number) throws OutOfRangeException {

		// Same split as setUpdCnt(String): null or empty text throws under checking and marks the
		// column null otherwise.
		if(isCheck()){
			if (number == null) {
				throw new OutOfRangeException(this, "SEQNO");
			}

			if (number.length() == 0) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		}else{
			if (number == null) {
				setNull("seqNo", true);
				return;
			}

			if (number.length() == 0) {
				setNull("seqNo", true);
				return;
			}
		}

		setSeqNo(Integer.parseInt(number));
	}

	/**
	 * 連番をＳｔｒｉｎｇで返します。
	 */
	@JsonGetter("seqNo")
	public String getSeqNoByString() {
		// Gives JSON the seqNo property as text, or null when the column is null.
		if (isNull("seqNo")) {
			return null;
		}

		return Integer.toString(seqNo);
	}

	/**
	 * 処理対象年月日時分を設定します。
	 */
	public void setStrYmdhm(String str) throws OutOfRangeException {
		// Same rule as setNewYmdhm: under checking the value must be non-null, with a length of 12
		// or 0.
		if(isCheck()){
			// 必須チェック
			if (str == null) {
				throw new OutOfRangeException(this, "STRYMDHM");
			}

			// 範囲チェック
			if (str.length() != LEN_STRYMDHM)
			{
				if(str.length() != 0)
				{
					throw new OutOfRangeException(this, "STRYMDHM");
				}
			}
		}
		else{
			if(str == null){
				setNull("strYmdhm", true);
				return;
			}
		}

		setNull("strYmdhm", false);
		this.strYmdhm = str;
	}

	/**
	 * 処理対象年月日時分を返します。
	 */
	public String getStrYmdhm() {

		if (isNull("strYmdhm")) {
			return null;
		}

		return strYmdhm;
	}

	/**
	 * スケジュール区分を設定します。
	 */
	public void setSchKbn(String str) throws OutOfRangeException {

		// Under checking, the code must be one that schKbnItems recognizes, and schKbnItems must
		// already exist. With checking off, null marks the column null and any other string is
		// stored without a lookup.
		if(isCheck()){
			// 必須チェック
			if (!schKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "SCHKBN");
			}
		}
		else{
			if(str == null){
				setNull("schKbn", true);
				return;
			}
		}

		setNull("schKbn", false);
		this.schKbn = str;
	}

	/**
	 * スケジュール区分を返します。
	 */
	public String getSchKbn() {

		if (isNull("schKbn")) {
			return null;
		}

		return schKbn;
	}

	/**
	 * スケジュール区分を名称で設定します。
	 */
	@JsonIgnore
	public void setSchKbnByName(String str) throws OutOfRangeException {
		// The name-to-code lookup uses schKbnItems in either checking mode, so the table must be
		// built first; the resulting code then goes through setSchKbn's usual checks.
		setSchKbn(schKbnItems.getStringCode(str));
	}

	/**
	 * スケジュール区分を名称で返します。
	 */
	@JsonIgnore
	public String getSchKbnByName() {

		if (isNull("schKbn")) {
			return null;
		}

		// Looks the stored code up in schKbnItems to get the name paired with it in SCHKBN.
		return schKbnItems.getStringMessage(schKbn);
	}

	/**
	 * 列車Ｎｏを設定します。
	 */
	public void setGmId(String str) throws OutOfRangeException {

		// Null is handled before the check, so it marks the column null in both modes. Under
		// checking, only strings longer than LEN_GMID (12) are refused, and an empty string is
		// stored as non-null.
		if(str == null){
			setNull("gmId", true);
			return;
		}

		if(isCheck()){
			// 範囲チェック
			if (!(str.length() <= LEN_GMID || str.length() == 0)) {
				throw new OutOfRangeException(this, "GMID");
			}
		}

		setNull("gmId", false);
		this.gmId = str;
	}

	/**
	 * 列車Ｎｏを返します。
	 */
	public String getGmId() {

		if (isNull("gmId")) {
			return null;
		}

		return gmId;
	}

    /**
     * 係ＩＤを設定します。
     */
    public void setUnyoId (String str){

		// Same rule as setGmId with the 12-character LEN_UNYOID limit; unlike
		// FdiCycNoMngInfo.setUnyoId, both null and empty are accepted under checking.
		if(str == null){
			setNull("unyoId", true);
			return;
		}

		if(isCheck()){
			// 範囲チェック
			if (!(str.length() <= LEN_UNYOID || str.length() == 0)) {
				throw new OutOfRangeException(this, "UNYOID");
			}
		}

		setNull("unyoId", false);
		this.unyoId = str;

    }

	/**
	 * 係ＩＤを返します。
	 */
	public String getUnyoId() {

		if (isNull("unyoId")) {
			return null;
		}

		return unyoId;
	}

	/**
	 * 端末IDを設定します。
	 */
	public void setTermId(String str) throws OutOfRangeException {

		// Same rule as setGmId, using LEN_TERMID; null marks the column null even while checking
		// is on.
		if(str == null){
			setNull("termId", true);
			return;
		}

		if(isCheck()){
			// 範囲チェック
			if (!(str.length() <= LEN_TERMID || str.length() == 0)) {
				throw new OutOfRangeException(this, "TERMID");
			}
		}

		setNull("termId", false);
		this.termId = str;
	}

	/**
	 * 端末IDを返します。
	 */
	public String getTermId() {

		if (isNull("termId")) {
			return null;
		}

		return termId;
	}

	/**
	 * 処理状態を設定します。
	 */
	public void setPrsSts(String str) throws OutOfRangeException {

		// Under checking, only codes that prsStsItems recognizes pass, which from PRSSTS means "1"
		// or "3". With checking off, null marks the column null and other strings are stored as
		// given.
		if(isCheck()){
			// 必須チェック
			if (!prsStsItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "PRSSTS");
			}
		}
		else{
			if(str == null){
				setNull("prsSts", true);
				return;
			}
		}

		setNull("prsSts", false);
		this.prsSts = str;
	}

	/**
	 * 処理状態を返します。
	 */
	public String getPrsSts() {
		if (isNull("prsSts")) {
			return null;
		}

		return prsSts;
	}

    /**
     * 処理状態を名称で設定します。
     */
    @JsonIgnore
    public void setPrsStsByName(String str) throws OutOfRangeException {
        // Needs prsStsItems built by addItems, just as setSchKbnByName needs schKbnItems.
        setPrsSts(prsStsItems.getStringCode(str));
    }

	/**
	 * 処理状態を名称で返します。
	 */
	@JsonIgnore
	public String getPrsStsByName() {

		if (isNull("prsSts")) {
			return null;
		}

		return prsStsItems.getStringMessage(prsSts);
	}

	/**
	 * スケジュ－ル作成済９９９分を設定します。
	 */
	public void setSmGmHCnt(int num) throws OutOfRangeException {

		// The range 0..999 matches the three digits of LEN_SMGMHCNT; 1000 is refused under
		// checking.
		if(isCheck()){
			//範囲の範囲チェック
			if ((num < 0) || (num >= 1000)) {
				throw new OutOfRangeException(this, "SMGMHCNT");
			}
		}

		setNull("smGmHCnt", false);
		this.smGmHCnt = num;
	}

	/**
	 * スケジュ－ル作成済９９９分を返します。
	 */
	public int getSmGmHCnt() {
		if (isNull("smGmHCnt")) {
			return 0;
		}

		return smGmHCnt;
	}

	/**
	 * スケジュ－ル作成済９９９分を設定します。
	 */
	public void setSmGmHCnt(String num) throws OutOfRangeException {
		// Unlike the updCnt and seqNo string setters, null and empty text mark the column null in
		// both checking modes.
		if(num == null){
			setNull("smGmHCnt", true);
			return;
		}

		if(num.length() == 0){
			setNull("smGmHCnt", true);
			return;
		}

		setSmGmHCnt(Integer.parseInt(num));
	}

	/**
	 * スケジュ－ル作成済９９９分をＳｔｒｉｎｇで返します。
	 */
	@JsonIgnore
	public String getSmGmHCntByString() {
		if (isNull("smGmHCnt")) {
			return null;
		}

		return Integer.toString(smGmHCnt);
	}

	/**
	 * 項目情報をセットします。
	 */
	@Override
	public void addItems() {
		// Called by onCheck; each call replaces both tables with new instances built from the
		// static arrays.
		schKbnItems = new FdiInfoItems(SCHKBN);
		prsStsItems = new FdiInfoItems(PRSSTS);
	}

	/**
	 * 項目情報を破棄します。
	 */
	@Override
	public void removeItems() {
		// Called by offCheck; afterwards the ByName methods have no table to translate with until
		// addItems runs again.
		schKbnItems = null;
		prsStsItems = null;
	}

	/**
	 * 名前空間を返します
	 */
	@Override
	public String getNameSpace() {
		return "FdJFTDaySchTable";
	}

}
