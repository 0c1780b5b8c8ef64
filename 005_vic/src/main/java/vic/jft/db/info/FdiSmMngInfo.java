package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * [送受信管理テーブル]のレコード情報
 *
 */
public class FdiSmMngInfo extends FdiSmMngKeyInfo {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 7239754481508082020L;

	/**
	 * 更新カウンタ。
	 */
	public int updCnt;

	/**
	 * 送受信区分。①スケジュール送信、②ホスト自動送信、③オペレータ送信、
	 * ④固定金額送信、⑤自国靭務送信<br>
	 * '1'＜スケジュール送信＞<br>
	 * '2'＜ホスト自動送信＞<br>
	 * '3'＜オペレータ送信＞<br>
	 * '4'＜固定金額送信＞<br>
	 * '5'＜自国靭務送信＞<br>
	 */
	public String sjKbn = null;

	/**
	 * 送受信実行時間。
	 */
	public String smJYmdhm = null;

	/**
	 * 送受信ファイル数。
	 */
	public int sFlCnt;

	/**
	 * マージファイル名。
	 */
	public String sMrgPhsFlNm = null;

	/**
	 * 依頼先リレーションファイルレコード数。
	 */
	public int phsRecCnt;

	/**
	 * 差し込みファイルレコード数。
	 */
	public int dRecCnt;

	/**
	 * 電文出力レコード数。
	 */
	public int prtRecSum;

	/**
	 * 送信ファイルサイズ。0B〜9999999999B
	 */
	public long smSize;

	/**
	 * 前回送信日時。
	 */
	public String svYmdh = null;

	/**
	 * 送受信状況。依頼実施−未実施、汎用通信実行中、受信データ送信中、送受信完了
	 * （送受信終了、エラー発生、過去分実行中のチェックに関連）<br>
	 * '0'＜未実施＞<br>
	 * '1'＜依頼実施に実行中＞<br>
	 * '2'＜送信中＞<br>
	 * '3'＜送受信完了＞<br>
	 */
	public String smSts = null;

	/// 送受信管理テーブルの関連情報
	/**
	 * 「＜更新カウンタ＞」の項目の長さを表します。
	 */
	public static final int LEN_UPDCNT = 8;
	/**
	 * 「＜送受信区分＞」の項目の長さを表します。
	 */
	public static final int LEN_SJKBN = 1;
	/**
	 * 「＜送受信実行時間＞」の項目の長さを表します。
	 */
	public static final int LEN_SMJYMDHM = 12;
	/**
	 * 「＜送受信ファイル数＞」の項目の長さを表します。
	 */
	public static final int LEN_SFLCNT = 8;
	/**
	 * 「＜マージファイル名＞」の項目の長さを表します。
	 */
	public static final int LEN_SMRGPHSFLNM = 256;
	/**
	 * 「＜依頼先リレーションファイルレコード数＞」の項目の長さを表します。
	 */
	public static final int LEN_PHSRECCNT = 8;
	/**
	 * 「＜差し込みファイルレコード数＞」の項目の長さを表します。
	 */
	public static final int LEN_DRECCNT = 8;
	/**
	 * 「＜電文出力レコード数＞」の項目の長さを表します。
	 */
	public static final int LEN_PRTRECSUM = 8;
	/**
	 * 「＜送信ファイルサイズ＞」の項目の長さを表します。
	 */
	public static final int LEN_SMSIZE = 10;
	/**
	 * 「＜前回送信日時＞」の項目の長さを表します。
	 */
	public static final int LEN_SVYMDH = 10;
	/**
	 * 「＜送受信状況＞」の項目の長さを表します。
	 */
	public static final int LEN_SMSTS = 1;

	/** 送受信テーブルの変数名 SJKBN */
	public static final String SCH_SJ = "1";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String HOST_SJ = "2";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String OPRTR_SJ = "3";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String FIX_AMOUNT = "4";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String APL_SJ = "5";

	/** 送受信テーブルの変数名 SJKBN */
	public static final String STR_SCH_SJ     = "SCH_SJ";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String STR_HOST_SJ    = "HOST_SJ";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String STR_OPRTR_SJ   = "OPRTR_SJ";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String STR_FIX_AMOUNT = "FIX_AMOUNT";
	/** 送受信テーブルの変数名 SJKBN */
	public static final String STR_APL_SJ     = "APL_SJ";

	/** 送受信テーブルの送信情報 SJKBN */
	public static final FdiInfoItem[] SJKBN = {
			new FdiInfoItem(SCH_SJ,     STR_SCH_SJ),
			new FdiInfoItem(HOST_SJ,    STR_HOST_SJ),
			new FdiInfoItem(OPRTR_SJ,   STR_OPRTR_SJ),
			new FdiInfoItem(FIX_AMOUNT, STR_FIX_AMOUNT),
			new FdiInfoItem(APL_SJ,     STR_APL_SJ)
	};

	/** SJKBNの項目情報アクセス用のキー */
	private FdiInfoItems sjKbnItems;

	/** 送受信テーブルの変数名 SMSTS */
	public static final String NOT_PRS     = "0";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String DOING_GM    = "1";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String DOING_SM    = "2";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String CMPLT_SM    = "3";

	/** 送受信テーブルの変数名 SMSTS */
	public static final String STR_NOT_PRS     = "NOT_PRS";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String STR_DOING_GM    = "DOING_GM";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String STR_DOING_SM    = "DOING_SM";
	/** 送受信テーブルの変数名 SMSTS */
	public static final String STR_CMPLT_SM    = "CMPLT_SM";

	/** 送受信テーブルの送信情報 SMSTS */
	public static final FdiInfoItem[] SMSTS = {
			new FdiInfoItem(NOT_PRS,     STR_NOT_PRS),
			new FdiInfoItem(DOING_GM,    STR_DOING_GM),
			new FdiInfoItem(DOING_SM,    STR_DOING_SM),
			new FdiInfoItem(CMPLT_SM,    STR_CMPLT_SM)
	};

	/** SMSTSの項目情報アクセス用のキー */
	private FdiInfoItems smStsItems;

	/**
	 * "＜更新カウンタ＞"設定する。<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<b>(Integer型のオーバーフローでエラーの可能性あり)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 * @param updCnt 更新カウンタ
	 */
	public void setUpdCnt(int updCnt) {
		// The bound 100000000 keeps the counter within LEN_UPDCNT (8) digits, so 99999999 passes
		// and 100000000 throws. With checking off, any int is stored, including negatives.
		if (isCheck() == false || (updCnt >= 0 && updCnt < 100000000)) {
			// Clearing the null mark makes getUpdCnt and getUpdCntByString return the stored value
			// instead of 0 and null.
			setNull("updCnt", false);
			this.updCnt = updCnt;
		} else {
			throw new OutOfRangeException(this, "UPDCNT");
		}
	}

	/**
	 * ＜更新カウンタ＞を取得する<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 * @return 更新カウンタ
	 */
	public int getUpdCnt() {
		// A null counter reads as 0, so this return cannot tell null from zero. Use
		// getUpdCntByString to tell them apart.
		if (isNull("updCnt") == true) {
			return 0;
		}

		return this.updCnt;
	}

	/**
	 * 更新カウンタを設定します。<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 * @param updCntStr 更新カウンタ
	 * @throws OutOfRangeException 更新カウンタが8桁を超えている場合に発生する。
	 */
	public void setUpdCnt(String updCntStr) throws OutOfRangeException {
		// With checking on, null or empty input is rejected rather than marked null, so the
		// counter is mandatory in that mode.
		if(isCheck() == true) {
			if(updCntStr == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			} else if(updCntStr.length() == 0) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		} else {
			if(updCntStr == null) {
				setNull("updCnt", true);
				return;
			} else if(updCntStr.length() == 0) {
				setNull("updCnt", true);
				return;
			}
		}
		// Integer.parseInt throws NumberFormatException for non-digits or for values beyond int
		// range, such as "3000000000", before the range check runs.
		setUpdCnt(Integer.parseInt(updCntStr));
	}

	/**
	 * {@link #getUpdCnt getUpdCnt}のメソッドを基にして、数値を文字列として返します。<br>
	 * @return 更新カウンタ
	 */
	public String getUpdCntByString() {
		// An unset counter gives null, not "0". Digits are not zero-padded, so 5 gives "5", not
		// "00000005".
		if(isNull("updCnt")) {
			return null;
		} else {
			return Integer.toString(updCnt);
		}
	}

	/**
	 * ＜送受信区分＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角数[0-9]<br>
	 */
	@JsonSetter(value = "sjKbn")
	public void setSjKbn(String sjKbn) throws OutOfRangeException {
		// Null marks the field null in both modes, even with checking on.
		if(sjKbn == null) {
			setNull("sjKbn", true);
			return;
		}
		// With checking on, the value must be one of the SJKBN codes "1" to "5". The lookup needs
		// sjKbnItems from addItems, and after removeItems it throws NullPointerException. With
		// checking off, the lookup is skipped.
		if (isCheck() == false || sjKbnItems.isStringCode(sjKbn)) {
			setNull("sjKbn", false);
			this.sjKbn = sjKbn;
		} else {
			throw new OutOfRangeException(this, "SJKBN");
		}
	}

	/**
	 * ＜送受信区分＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角数[0-9]<br>
	 */
	@JsonGetter(value = "sjKbn")
	public String getSjKbn() {
		if (isNull("sjKbn") == true) {
			return null;
		}

		return this.sjKbn;
	}

	/**
	 * ＜送受信区分＞を名称から設定する<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる値       ：{@link #SJKBN SJKBN}<br>
	 */
	@JsonIgnore
	public void setSjKbnByName(String name) throws OutOfRangeException {
		// The name becomes its code, for example "HOST_SJ" becomes "2", and then passes through
		// setSjKbn, so the same checks apply.
		setSjKbn(sjKbnItems.getStringCode(name));
	}

	/** ＜送受信区分＞の名称を返す<br>
	 * 長さ(桁数)チェック：{@link #sjKbnItems sjKbnItems}<br>
	 */
	@JsonIgnore
	public String getSjKbnByName() {
		if (isNull("sjKbn") == true) {
			return null;
		}

		// Maps the stored code back to its name. This needs sjKbnItems from addItems.
		return sjKbnItems.getStringMessage(sjKbn);
	}

	/**
	 * ＜送受信実行時間＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]
	 */
	@JsonSetter(value = "smJYmdhm")
	public void setSmJYmdhm(String smJYmdhm) throws OutOfRangeException {
		// Null marks the field null in both modes, unlike setSvYmdh, which throws on null when
		// checking is on.
		if(smJYmdhm == null) {
			setNull("smJYmdhm", true);
			return;
		}
		// Only exactly LEN_SMJYMDHM (12) characters or an empty string pass. The empty string is
		// stored as a value, not marked null. Characters are not checked for digits.
		if (isCheck() == false || smJYmdhm.length() == LEN_SMJYMDHM || smJYmdhm.length() == 0) {
			setNull("smJYmdhm", false);
			this.smJYmdhm = smJYmdhm;
		} else {
			throw new OutOfRangeException(this, "SMJYMDHM");
		}
	}

	/**
	 * ＜送受信実行時間＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]
	 */
	public String getSmJYmdhm() {
		if (isNull("smJYmdhm") == true) {
			return null;
		}

		return this.smJYmdhm;
	}

	/**
	 * ＜送受信ファイル数＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonSetter(value = "sFlCnt")
	public void setSFlCnt(int sFlCnt) throws OutOfRangeException {
		// Same 8-digit range as the update counter, 0 to 99999999, enforced only with checking on.
		if (isCheck() == false || (sFlCnt >= 0 && sFlCnt < 100000000)) {
			setNull("sFlCnt", false);
			this.sFlCnt = sFlCnt;
		} else {
			throw new OutOfRangeException(this, "SFLCNT");
		}
	}

	/**
	 * ＜送受信ファイル数＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	public int getSFlCnt() {
		// Null reads as 0. Use getSFlCntByString to tell null from zero.
		if (isNull("sFlCnt") == true) {
			return 0;
		}
		return this.sFlCnt;
	}

	/**
	 * ＜送受信ファイル数＞を設定する<br>
	 * {@link #setSFlCnt setSFlCnt(int sFlCnt)}<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonIgnore
	public void setSFlCnt(String sFlCntStr) throws OutOfRangeException {
		// Unlike setUpdCnt(String), null and empty input mark the field null even with checking
		// on, so the count is never mandatory here.
		if(sFlCntStr == null) {
			setNull("sFlCnt", true);
			return;
		} else if(sFlCntStr.length() == 0) {
			setNull("sFlCnt", true);
			return;
		}
		// Integer.parseInt may throw NumberFormatException before the range check runs.
		setSFlCnt(Integer.parseInt(sFlCntStr));
	}

	/**
	 * {@link #getSFlCnt getSFlCnt}のメソッドを基にして、数値を文字列として返します。<br>
	 * @return ＜送受信ファイル数＞
	 */
	@JsonIgnore
	public String getSFlCntByString() {
		if(isNull("sFlCnt")) {
			return null;
		} else {
			return Integer.toString(sFlCnt);
		}
	}

	/**
	 * ＜マージファイル名＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角英数 [a-zA-Z0-9] + 記号[ !＃$%&()~=-|^¥@\;:"`[{]},.+*／ <br>
	 */
	@JsonSetter(value = "sMrgPhsFlNm")
	public void setSMrgPhsFlNm(String sMrgPhsFlNm) throws OutOfRangeException {
		if(sMrgPhsFlNm == null) {
			setNull("sMrgPhsFlNm", true);
			return;
		}
		// Names up to LEN_SMRGPHSFLNM (256) characters pass, and 257 characters throw. The
		// characters themselves are not checked.
		if (isCheck() == false || sMrgPhsFlNm.length() <= LEN_SMRGPHSFLNM || sMrgPhsFlNm.length() == 0) {
			setNull("sMrgPhsFlNm", false);
			this.sMrgPhsFlNm = sMrgPhsFlNm;
		} else {
			throw new OutOfRangeException(this, "SMRGPHSFLNM");
		}
	}

	/**
	 * ＜マージファイル名＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角英数 [a-zA-Z0-9] + 記号[ !＃$%&()~=-|^¥@\;:"`[{]},.+*／ <br>
	 */
	public String getSMrgPhsFlNm() {
		if (isNull("sMrgPhsFlNm") == true) {
			return null;
		}

		return this.sMrgPhsFlNm;
	}

	/**
	 * ＜依頼先リレーションファイルレコード数＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonSetter(value = "phsRecCnt")
	public void setPhsRecCnt(int phsRecCnt) throws OutOfRangeException {
		// With checking on, only 0 to 99999999 is accepted.
		if (isCheck() == false || (phsRecCnt >= 0 && phsRecCnt < 100000000)) {
			setNull("phsRecCnt", false);
			this.phsRecCnt = phsRecCnt;
		} else {
			throw new OutOfRangeException(this, "PHSRECCNT");
		}
	}

	/**
	 * ＜依頼先リレーションファイルレコード数＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	public int getPhsRecCnt() {
		if (isNull("phsRecCnt") == true) {
			return 0;
		}
		return this.phsRecCnt;
	}

	/**
	 * ＜依頼先リレーションファイルレコード数＞を設定する<br>
	 * setPhsRecCnt(int phsRecCnt)<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonIgnore
	public void setPhsRecCnt(String phsRecCntStr) throws OutOfRangeException {
		// Null and empty input mark the field null in both modes, as in setSFlCnt(String).
		if(phsRecCntStr == null) {
			setNull("phsRecCnt", true);
			return;
		} else if(phsRecCntStr.length() == 0) {
			setNull("phsRecCnt", true);
			return;
		}
		setPhsRecCnt(Integer.parseInt(phsRecCntStr));
	}

	/**
	 * {@link #getPhsRecCnt getPhsRecCnt}のメソッドを基にして、数値を文字列として返します。<br>
	 * @return ＜依頼先リレーションファイルレコード数＞
	 */
	@JsonIgnore
	public String getPhsRecCntByString() {
		if(isNull("phsRecCnt")) {
			return null;
		} else {
			return Integer.toString(phsRecCnt);
		}
	}

	/**
	 * ＜差し込みファイルレコード数＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonSetter(value = "dRecCnt")
	public void setDRecCnt(int dRecCnt) throws OutOfRangeException {
		// With checking on, only 0 to 99999999 is accepted.
		if (isCheck() == false || (dRecCnt >= 0 && dRecCnt < 100000000)) {
			setNull("dRecCnt", false);
			this.dRecCnt = dRecCnt;
		} else {
			throw new OutOfRangeException(this, "DRECCNT");
		}
	}

	/**
	 * ＜差し込みファイルレコード数＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	public int getDRecCnt() {
		if (isNull("dRecCnt") == true) {
			return 0;
		}
		return this.dRecCnt;
	}

	/**
	 * ＜差し込みファイルレコード数＞を設定する<br>
	 * {@link #setDRecCnt setDRecCnt(int dRecCnt)}<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonIgnore
	public void setDRecCnt(String dRecCntStr) throws OutOfRangeException {
		// Null and empty input mark the field null in both modes. Otherwise, parseInt may throw
		// NumberFormatException.
		if(dRecCntStr == null) {
			setNull("dRecCnt", true);
			return;
		} else if(dRecCntStr.length() == 0) {
			setNull("dRecCnt", true);
			return;
		}
		setDRecCnt(Integer.parseInt(dRecCntStr));
	}

	/**
	 * {@link #getDRecCnt getDRecCnt}のメソッドを基にして、数値を文字列として返します。<br>
	 * @return ＜差し込みファイルレコード数＞
	 */
	@JsonIgnore
	public String getDRecCntByString() {
		if(isNull("dRecCnt")) {
			return null;
		} else {
			return Integer.toString(dRecCnt);
		}
	}

	/**
	 * ＜電文出力レコード数＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonSetter(value = "prtRecSum")
	public void setPrtRecSum(int prtRecSum) throws OutOfRangeException {
		// With checking on, only 0 to 99999999 is accepted.
		if (isCheck() == false || (prtRecSum >= 0 && prtRecSum < 100000000)) {
			setNull("prtRecSum", false);
			this.prtRecSum = prtRecSum;
		} else {
			throw new OutOfRangeException(this, "PRTRECSUM");
		}
	}

	/**
	 * ＜電文出力レコード数＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	public int getPrtRecSum() {
		if (isNull("prtRecSum") == true) {
			return 0;
		}
		return this.prtRecSum;
	}

	/**
	 * ＜電文出力レコード数＞を設定する<br>
	 * {@link #setPrtRecSum setPrtRecSum(int prtRecSum)}<br>
	 * 項目の必須チェック：true＜可能＞／false＜不可＞<br>
	 * 長さ(桁数)チェック：ON<b>(精度の保持のため)</b><br>
	 * 認められる最大値   ：99999999<br>
	 * 認められる最小値   ：00000000<br>
	 */
	@JsonIgnore
	public void setPrtRecSum(String prtRecSumStr) throws OutOfRangeException {
		// Null and empty input mark the field null in both modes. Otherwise, parseInt may throw
		// NumberFormatException.
		if(prtRecSumStr == null) {
			setNull("prtRecSum", true);
			return;
		} else if(prtRecSumStr.length() == 0) {
			setNull("prtRecSum", true);
			return;
		}
		setPrtRecSum(Integer.parseInt(prtRecSumStr));
	}

	/**
	 * {@link #getPrtRecSum getPrtRecSum}のメソッドを基にして、数値を文字列として返します。<br>
	 * @return ＜電文出力レコード数＞
	 */
	@JsonIgnore
	public String getPrtRecSumByString() {
		if(isNull("prtRecSum")) {
			return null;
		} else {
			return Integer.toString(prtRecSum);
		}
	}

	/**
	 * ＜送信ファイルサイズ＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：9999999999<br>
	 * 認められる最小値   ：0000000000<br>
	 */
	@JsonSetter(value = "smSize")
	public void setSmSize(long smSize) throws OutOfRangeException {
		// The limit 10000000000 exceeds the int maximum of 2147483647, so this field is a long.
		// 9999999999 (LEN_SMSIZE, 10 digits) passes, and 10000000000 throws.
		if (isCheck() == false || (smSize >= 0 && smSize < 10000000000L)) {
			setNull("smSize", false);
			this.smSize = smSize;
		} else {
			throw new OutOfRangeException(this, "SMSIZE");
		}
	}

	/**
	 * ＜送信ファイルサイズ＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：OFF<br>
	 * 認められる最大値   ：9999999999<br>
	 * 認められる最小値   ：0000000000<br>
	 */
	public long getSmSize() {
		// Null reads as 0, and this field has no string getter, so an unset size and a size of 0
		// look the same to callers.
		if (isNull("smSize") == true) {
			return 0;
		}
		return this.smSize;
	}

	/**
	 * ＜前回送信日時＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]
	 */
	@JsonSetter(value = "svYmdh")
	public void setSvYmdh(String svYmdh) throws OutOfRangeException {
		// With checking on, null throws and only LEN_SVYMDH (10) characters or an empty string
		// pass. The empty string is stored as a value. Digits are not checked.
		if(isCheck() == true) {
			if(svYmdh == null) {
				throw new OutOfRangeException(this, "SVYMDH");
			} else if(svYmdh.length() != LEN_SVYMDH && svYmdh.length() != 0) {
				throw new OutOfRangeException(this, "SVYMDH");
			}
		} else {
			if(svYmdh == null) {
				setNull("svYmdh", true);
				return;
			}
		}
		setNull("svYmdh", false);
		this.svYmdh = svYmdh;
	}

	/**
	 * ＜前回送信日時＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角[0-9]
	 */
	public String getSvYmdh() {
		if (isNull("svYmdh") == true) {
			return null;
		}

		return this.svYmdh;
	}

	/**
	 * ＜送受信状況＞を設定する<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角英数[0-9]
	 */
	@JsonSetter(value = "smSts")
	public void setSmSts(String smSts) throws OutOfRangeException {
		// Only the length is checked here: one character or empty. Unlike setSjKbn, the value is
		// not matched against the SMSTS codes, so any single character is stored.
		if(isCheck() == true) {
			if(smSts == null) {
				throw new OutOfRangeException(this, "SMSTS");
			} else if(smSts.length() != LEN_SMSTS && smSts.length() != 0) {
				throw new OutOfRangeException(this, "SMSTS");
			}
		} else {
			if(smSts == null) {
				setNull("smSts", true);
				return;
			}
		}
		setNull("smSts", false);
		this.smSts = smSts;
	}

	/**
	 * ＜送受信状況＞を返す<br>
	 * 項目の必須チェック：true＜可能＞<br>
	 * 長さ(桁数)チェック：ON<br>
	 * 認められる文字種別 ：半角英数[0-9]
	 */
	public String getSmSts() {
		if (isNull("smSts") == true) {
			return null;
		}

		return this.smSts;
	}

	/**
	 * ＜送受信状況＞を名称から設定する<br>
	 * 長さ       ：1
	 * 認められる値：{@link #SMSTS SMSTS}
	 */
	@JsonIgnore
	public void setSmStsByName(String name) throws OutOfRangeException {
		// The name becomes its code, for example "CMPLT_SM" becomes "3". This needs smStsItems
		// from addItems.
		setSmSts(smStsItems.getStringCode(name));
	}

	/**
	 * ＜送受信状況＞の名称を返す<br>
	 * 長さ       ：1
	 * 認められる値：{@link #SMSTS SMSTS}
	 */
	@JsonIgnore
	public String getSmStsByName() {
		if (isNull("smSts") == true) {
			return null;
		}

		// This needs smStsItems from addItems, and throws NullPointerException after removeItems.
		return smStsItems.getStringMessage(smSts);
	}

	@Override
	public void addItems() {
		// These lookups back setSjKbn and the ByName methods, so they must exist before any of
		// those are called.
		sjKbnItems   = new FdiInfoItems(FdiSmMngInfo.SJKBN);
		smStsItems   = new FdiInfoItems(FdiSmMngInfo.SMSTS);
	}

	@Override
	public void removeItems() {
		// After this runs, the ByName methods, and setSjKbn with checking on, throw
		// NullPointerException until addItems runs again.
		sjKbnItems   = null;
		smStsItems   = null;
	}

	@Override
	public String getNameSpace() {
		// This is the same namespace that FdiSmMngKeyInfo returns, so the key and the full record
		// share it.
		return "FdJFTSmMngTable";
	}
}
