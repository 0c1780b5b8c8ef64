/*
 * Holds one port's configuration row on top of the status fields inherited from FdiPortStatusInfo,
 * adding an update timestamp, names and IDs, three timer values, counters and two coded flags.
 * Each field pairs a public value with a null marker kept through setNull and isNull. Setters
 * either store the value and clear the marker, or set the marker and return. Getters report null,
 * or 0 for int getters, while the marker is set. When isCheck() is true, setters validate and
 * throw OutOfRangeException on bad input; otherwise most accept anything non-null. The coded flags
 * resolve names through FdiInfoItems tables that exist only after addItems() and are cleared by
 * removeItems().
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiPortInfo extends FdiPortStatusInfo {
	private static final long serialVersionUID = 2684039174961736921L;

	public FdiPortInfo() {
		super();
		// The FdiPortStatusInfo constructor invoked through super() also calls initialize(), so it
		// runs twice for each new FdiPortInfo.
		initialize();
	}

	/** 最終更新日時 */
	public static final int LEN_NEWYMDHM = 12;
	/**
	 * Read it through getNewYmdhm, which honours the null marker: after setNewYmdhm(null) without
	 * checking, this public field still holds whatever was stored before.
	 */
	public String newYmdhm = null;

/**
 * 最終更新日時を設定します。
 * @param newYmdhm (最終更新日時) 最終更新日時
 * @exception vic.jft.db.info.OutOfRangeException NEWYMDHM が長さチェックエラーの場合 
 */
	public void setNewYmdhm(String newYmdhm) throws OutOfRangeException {
		// In check mode the value is mandatory and must be exactly 12 characters, so null or an
		// 11-character string throws. Without checking, null only sets the null marker and a value
		// of any length is stored as is.
		if (isCheck()) {
			if (newYmdhm == null) {
				throw new OutOfRangeException(this, "NEWYMDHM");
			} else {
				// The empty branch lets the exact-length case fall through to storing the value.
				if (newYmdhm.length() == LEN_NEWYMDHM) {
				} else {
					throw new OutOfRangeException(this, "NEWYMDHM");
				}
			}
		} else {
			if (newYmdhm == null) {
				setNull("newYmdhm", true);
				return;
			}
		}
		setNull("newYmdhm", false);
		this.newYmdhm = newYmdhm;
	}
	/**
	 * 最終更新日時を返します。
	 * @return (最終更新日時) 最終更新日時
	 */
	public String getNewYmdhm() {
		if (isNull("newYmdhm")) {
			return null;
		}
		return this.newYmdhm;
	}
	/** ポート通信名 */
	public static final int LEN_PRTNM = 32;
	public String prtNm = null;

/**
 * ポート通信名を設定します。<br>
 * 最大長とは、換算後SJISコードの長さが32を越えていないかをチェックします。
 * @param prtNm (ポート通信名) ポート通信名
 * @exception vic.jft.db.info.OutOfRangeException PRTNM が最大長を越えている場合
 */
	public void setPrtNm(String prtNm) throws OutOfRangeException {
		// Null always marks the field absent, whether or not checking is on, so this value is
		// optional.
		if (prtNm == null) {
			setNull("prtNm", true);
			return;
		} else {
			if (isCheck()) {
				try {
					// The limit counts Shift_JIS bytes, not characters. A full-width character
					// takes two bytes, so 16 full-width characters (32 bytes) pass and 17 (34
					// bytes) fail. An unavailable charset also lands in the catch and is reported
					// as OutOfRangeException.
					if (prtNm.getBytes("SJIS").length > LEN_PRTNM) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "PRTNM");
				}
			}
		}
		setNull("prtNm", false);
		this.prtNm = prtNm;
	}
	/**
	 * ポート通信名を返します。
	 * @return (ポート通信名) ポート通信名
	 */
	public String getPrtNm() {
		if (isNull("prtNm")) {
			return null;
		}
		return this.prtNm;
	}
	/** セッション接続タイマー時間 */
	public static final int LEN_SESCONTMR = 8;
	public int sesConTmr;

/**
 * セッション接続タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param sesConTmr (セッション接続タイマー時間) セッション接続タイマー時間
 * @exception vic.jft.db.info.OutOfRangeException SESCONTMR が単独最小/最大長を越えている場合
 */
	public void setSesConTmr(int sesConTmr) throws OutOfRangeException {
		if (isCheck()) {
			// 99999999 + 1 is 100000000, so accepted values are 0 through 99999999, the eight
			// digits of LEN_SESCONTMR; 100000000 or -1 throws.
			if (sesConTmr < 0 || sesConTmr >= 99999999 + 1) {
				throw new OutOfRangeException(this, "SESCONTMR");
			}
		}
		// Clearing the marker here is what lets the String overload reach a non-null state, since
		// it ends by delegating to this method.
		setNull("sesConTmr", false);
		this.sesConTmr = sesConTmr;
	}
	/**
	 * セッション接続タイマー時間を返します。
	 * @return (セッション接続タイマー時間) セッション接続タイマー時間
	 */
	public int getSesConTmr() {
		// A missing value reads as 0, which cannot be told apart from a stored 0;
		// getSesConTmrByString returns null instead.
		if (isNull("sesConTmr")) {
			return 0;
		}
		return this.sesConTmr;
	}
/**
 * セッション接続タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param sesConTmr (セッション接続タイマー時間) セッション接続タイマー時間
 * @exception vic.jft.db.info.OutOfRangeException SESCONTMR が空、或いは単独最小/最大長を越えている場合
 */
	public void setSesConTmr(String sesConTmr) throws OutOfRangeException {
		// In check mode null or empty text throws; without checking, both just set the null
		// marker. Text that is not a decimal integer, such as "1a", makes Integer.parseInt throw
		// NumberFormatException rather than OutOfRangeException.
		if (isCheck()) {
			if (sesConTmr == null) {
				throw new OutOfRangeException(this, "SESCONTMR");
			} else {
				try {
					if (sesConTmr.length() == 0) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "SESCONTMR");
				}
			}
		} else {
			if (sesConTmr == null) {
				setNull("sesConTmr", true);
				return;
			}
				if (sesConTmr.length() == 0) {
					setNull("sesConTmr", true);
					return;
				}
		}
		// Delegates to the int setter so the 0 to 99999999 range check also applies to the parsed
		// value.
		setSesConTmr(Integer.parseInt(sesConTmr));
	}
	/**
	 * セッション接続タイマー時間を返します。
	 * @return (セッション接続タイマー時間) セッション接続タイマー時間
	 */
	public String getSesConTmrByString() {
		if (isNull("sesConTmr")) {
			return null;
		}
		return Integer.toString(sesConTmr);
	}
	/** セッション解放タイマー時間 */
	public static final int LEN_SESRELTMR = 8;
	public int sesRelTmr;

/**
 * セッション解放タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param sesRelTmr (セッション解放タイマー時間) セッション解放タイマー時間
 * @exception vic.jft.db.info.OutOfRangeException SESRELTMR が単独最小/最大長を越えている場合
 */
	public void setSesRelTmr(int sesRelTmr) throws OutOfRangeException {
		if (isCheck()) {
			if (sesRelTmr < 0 || sesRelTmr >= 99999999 + 1) {
				throw new OutOfRangeException(this, "SESRELTMR");
			}
		}
		setNull("sesRelTmr", false);
		this.sesRelTmr = sesRelTmr;
	}
	/**
	 * セッション解放タイマー時間を返します。
	 * @return (セッション解放タイマー時間) セッション解放タイマー時間
	 */
	public int getSesRelTmr() {
		if (isNull("sesRelTmr")) {
			return 0;
		}
		return this.sesRelTmr;
	}
/**
 * セッション解放タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param sesRelTmr (セッション解放タイマー時間) セッション解放タイマー時間
 * @exception vic.jft.db.info.OutOfRangeException SESRELTMR が空、或いは単独最小/最大長を越えている場合
 */
	public void setSesRelTmr(String sesRelTmr) throws OutOfRangeException {
		// Follows the same null, empty and parse rules as setSesConTmr(String), then range-checks
		// through setSesRelTmr(int).
		if (isCheck()) {
			if (sesRelTmr == null) {
				throw new OutOfRangeException(this, "SESRELTMR");
			} else {
				try {
					if (sesRelTmr.length() == 0) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "SESRELTMR");
				}
			}
		} else {
			if (sesRelTmr == null) {
				setNull("sesRelTmr", true);
				return;
			}
				if (sesRelTmr.length() == 0) {
					setNull("sesRelTmr", true);
					return;
				}
		}
		setSesRelTmr(Integer.parseInt(sesRelTmr));
	}
	/**
	 * セッション解放タイマー時間を返します。
	 * @return (セッション解放タイマー時間) セッション解放タイマー時間
	 */
	public String getSesRelTmrByString() {
		if (isNull("sesRelTmr")) {
			return null;
		}
		return Integer.toString(sesRelTmr);
	}
	/** 無通信確認タイマー時間 */
	public static final int LEN_NONCOMTMR = 8;
	public int nonComTmr;

/**
 * 無通信確認タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param nonComTmr (無通信確認タイマー時間) 
 * @exception vic.jft.db.info.OutOfRangeException NONCOMTMR が単独最小/最大長を越えている場合
 */
	public void setNonComTmr(int nonComTmr) throws OutOfRangeException {
		if (isCheck()) {
			if (nonComTmr < 0 || nonComTmr >= 99999999 + 1) {
				throw new OutOfRangeException(this, "NONCOMTMR");
			}
		}
		setNull("nonComTmr", false);
		this.nonComTmr = nonComTmr;
	}
	/**
	 * 無通信確認タイマー時間を返します。
	 * @return 無通信確認タイマー時間
	 */
	public int getNonComTmr() {
		if (isNull("nonComTmr")) {
			return 0;
		}
		return this.nonComTmr;
	}
/**
 * 無通信確認タイマー時間を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param nonComTmr (無通信確認タイマー時間) 無通信確認タイマー時間
 * @exception vic.jft.db.info.OutOfRangeException NONCOMTMR が空、或いは単独最小/最大長を越えている場合
 */
	public void setNonComTmr(String nonComTmr) throws OutOfRangeException {
		if (isCheck()) {
			if (nonComTmr == null) {
				throw new OutOfRangeException(this, "NONCOMTMR");
			} else {
				try {
					if (nonComTmr.length() == 0) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "NONCOMTMR");
				}
			}
		} else {
			if (nonComTmr == null) {
				setNull("nonComTmr", true);
				return;
			}
				if (nonComTmr.length() == 0) {
					setNull("nonComTmr", true);
					return;
				}
		}
		setNonComTmr(Integer.parseInt(nonComTmr));
	}
	/**
	 * 無通信確認タイマー時間を返します。
	 * @return (無通信確認タイマー時間) 無通信確認タイマー時間
	 */
	public String getNonComTmrByString() {
		if (isNull("nonComTmr")) {
			return null;
		}
		return Integer.toString(nonComTmr);
	}

	/** 拡張機能区分 */
	public static final String OFF_EXPFNC = "0";
	public static final String ON_EXPFNC = "1";
	public static final String STR_OFF_EXPFNC = "OFF_EXPFNC";
	public static final String STR_ON_EXPFNC = "ON_EXPFNC";

	/**
	 * Built by addItems(). addItems() must have run before setExpFncKbn is called in check mode or
	 * either ByName method is used, since they all look codes up here.
	 */
	private FdiInfoItems expFncKbnItems;

	public static final FdiInfoItem EXPFNCKBN[] =
		{
			new FdiInfoItem(OFF_EXPFNC, STR_OFF_EXPFNC),
			new FdiInfoItem(ON_EXPFNC, STR_ON_EXPFNC)};
	public String expFncKbn = null;

/**
 * 拡張機能区分を設定します。<br>
 * 値域外の値の場合は未設定とします。
 * @param expFncKbn (拡張機能区分) 拡張機能区分
 */
	public void setExpFncKbn(String expFncKbn) throws OutOfRangeException {
		// Unlike the other checked setters, an unknown code here does not throw: in check mode it
		// sets the null marker and returns, so getExpFncKbn then yields null. Without checking,
		// only null becomes the marker and any other text is stored.
		if (isCheck()) {
			if (expFncKbnItems.isStringCode(expFncKbn) == false) {
				setNull("expFncKbn", true);
				return;
			}
		} else {
			if (expFncKbn == null) {
				setNull("expFncKbn", true);
				return;
			}
		}
		setNull("expFncKbn", false);
		this.expFncKbn = expFncKbn;
	}
	/**
	 * 拡張機能区分を返します。
	 * @return (拡張機能区分) 拡張機能区分
	 */
	public String getExpFncKbn() {
		if (isNull("expFncKbn")) {
			return null;
		}
		return this.expFncKbn;
	}
/**
 * 拡張機能区分を設定します。<br>
 * EXPFNCKBNの名称を指定してください。
 * @param expFncKbn (拡張機能区分) 拡張機能区分
 */
	@JsonIgnore
	public void setExpFncKbnByName(String expFncKbn) throws OutOfRangeException {
		// getStringCode maps a name such as STR_ON_EXPFNC to its code "1" through EXPFNCKBN, and
		// that result then passes through setExpFncKbn's usual rules.
		setExpFncKbn(expFncKbnItems.getStringCode(expFncKbn));
	}
	/**
	 * 拡張機能区分を返します。
	 * @return (拡張機能区分) 拡張機能区分
	 */
	@JsonIgnore
	public String getExpFncKbnByName() {
		if (isNull("expFncKbn")) {
			return null;
		}
		// Maps the stored code back to its name through the same table, for example "0" to
		// STR_OFF_EXPFNC.
		return expFncKbnItems.getStringMessage(expFncKbn);
	}
	/**
	 * 拡張機能区分（全銀）が1であるかを返します。
	 * @return (1である) TRUE、(1でない) FALSE
	 */
	public boolean isZgkExtension() {
		// Reads through the getter, so a value marked null compares as null and yields false.
		if (ON_EXPFNC.equals(getExpFncKbn())) {
			return true;
		}
		return false;
	}
	/** 一度に受信可能な件数 */
	public static final int LEN_CNTRCVCNT = 8;

	// 全銀利用時は00-15 とする
	private static final int MIN_CNTRCVCNT = 0;
	/**
	 * The setter does not enforce this pair, since it accepts up to 99999999; only
	 * isCntRcvCntLimit compares against it, and only while the extension flag is on.
	 */
	private static final int MAX_CNTRCVCNT = 15;

	public int cntRcvCnt;

/**
 * 一度に受信可能な件数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param cntRcvCnt (一度に受信可能な件数) 一度に受信可能な件数
 * @exception vic.jft.db.info.OutOfRangeException CNTRCVCNT が単独最小/最大長を越えている場合
 */
	public void setCntRcvCnt(int cntRcvCnt) throws OutOfRangeException {
		if (isCheck()) {
			if (cntRcvCnt < 0 || cntRcvCnt >= 99999999 + 1) {
				throw new OutOfRangeException(this, "CNTRCVCNT");
			}
		}
		setNull("cntRcvCnt", false);
		this.cntRcvCnt = cntRcvCnt;
	}
	/**
	 * 一度に受信可能な件数を返します。
	 * @return (一度に受信可能な件数) 一度に受信可能な件数
	 */
	public int getCntRcvCnt() {
		if (isNull("cntRcvCnt")) {
			return 0;
		}
		return this.cntRcvCnt;
	}
/**
 * 一度に受信可能な件数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param cntRcvCnt (一度に受信可能な件数) 一度に受信可能な件数
 * @exception vic.jft.db.info.OutOfRangeException CNTRCVCNT が単独最小/最大長を越えている場合
 */
	public void setCntRcvCnt(String cntRcvCnt) throws OutOfRangeException {
		// Null or empty text always sets the null marker, even in check mode, unlike
		// setSesConTmr(String), which throws there. Non-numeric text still raises
		// NumberFormatException from Integer.parseInt.
		if (cntRcvCnt == null) {
			setNull("cntRcvCnt", true);
			return;
		}
		if (cntRcvCnt.length() == 0) {
			setNull("cntRcvCnt", true);
			return;
		}
		setCntRcvCnt(Integer.parseInt(cntRcvCnt));
	}
	/**
	 * 一度に受信可能な件数を返します。
	 * @return (一度に受信可能な件数) 一度に受信可能な件数
	 */
	@JsonIgnore
	public String getCntRcvCntByString() {
		if (isNull("cntRcvCnt")) {
			return null;
		}
		return Integer.toString(cntRcvCnt);
	}
	/** グループメールID */
	public static final int LEN_GMID = 12;
	public String gmId = null;

/**
 * グループメールIDを設定します。<br>
 * 最大長とは、入力文字列の長さが12を越えているかをチェックします。
 * @param gmId (グループメールID) グループメールID
 * @exception vic.jft.db.info.OutOfRangeException GMID が最大長を越えている場合
 */
	public void setGmId(String gmId) throws OutOfRangeException {
		// Length counts Java chars, not Shift_JIS bytes as setPrtNm does, so 12 full-width
		// characters pass.
		if (gmId == null) {
			setNull("gmId", true);
			return;
		} else {
			if (isCheck()) {
				if (gmId.length() > LEN_GMID) {
					throw new OutOfRangeException(this, "GMID");
				}
			}
		}
		setNull("gmId", false);
		this.gmId = gmId;
	}
	/**
	 * グループメールIDを返します。
	 * @return (グループメールID) グループメールID
	 */
	public String getGmId() {
		if (isNull("gmId")) {
			return null;
		}
		return this.gmId;
	}
	/** 端末ID */
	public static final int LEN_TERMID = 12;
	public String termId = null;

/**
 * 端末IDを設定します。<br>
 * 最大長とは、入力文字列の長さが12を越えているかをチェックします。
 * @param termId (端末ID) 端末ID
 * @exception vic.jft.db.info.OutOfRangeException TERMID が最大長を越えている場合
 */
	public void setTermId(String termId) throws OutOfRangeException {
		if (termId == null) {
			setNull("termId", true);
			return;
		} else {
			if (isCheck()) {
				// Same char-count limit of 12 as setGmId, and null is likewise always treated as
				// absent.
				if (termId.length() > LEN_TERMID) {
					throw new OutOfRangeException(this, "TERMID");
				}
			}
		}
		setNull("termId", false);
		this.termId = termId;
	}
	/**
	 * 端末IDを返します。
	 * @return 端末ID
	 */
	public String getTermId() {
		if (isNull("termId")) {
			return null;
		}
		return this.termId;
	}
	/** 発信者ID */
	public static final int LEN_UNYOID = 12;
	public String unyoId = null;

/**
 * 発信者IDを設定します。<br>
 * 最大長とは、入力文字列の長さが12を越えているかをチェックします。
 * @param unyoId (発信者ID) 発信者ID
 * @exception vic.jft.db.info.OutOfRangeException UNYOID が最大長を越えている場合
 */
	public void setUnyoId(String unyoId) throws OutOfRangeException {
		if (unyoId == null) {
			setNull("unyoId", true);
			return;
		} else {
			if (isCheck()) {
				if (unyoId.length() > LEN_UNYOID) {
					throw new OutOfRangeException(this, "UNYOID");
				}
			}
		}
		setNull("unyoId", false);
		this.unyoId = unyoId;
	}
	/**
	 * 発信者IDを返します。
	 * @return (発信者ID) 発信者ID
	 */
	public String getUnyoId() {
		if (isNull("unyoId")) {
			return null;
		}
		return this.unyoId;
	}

	/** 送受信フラグ区分 */
	public static final String RECEIVE_FILE = "S";
	public static final String SEND_FILE = "H";
	public static final String STR_RECEIVE_FILE = "RECEIVE_FILE";
	public static final String STR_SEND_FILE = "SEND_FILE";

	/**
	 * Populated only by addItems(), like expFncKbnItems, and needed by the checked setter and both
	 * ByName methods.
	 */
	private FdiInfoItems shFlKbnItems;

	public static final FdiInfoItem SHFLKBN[] =
		{
			new FdiInfoItem(RECEIVE_FILE, STR_RECEIVE_FILE),
			new FdiInfoItem(SEND_FILE, STR_SEND_FILE)};
	public String shFlKbn = null;

/**
 * 送受信フラグ区分を設定します。
 * @param shFlKbn (送受信フラグ区分) 送受信フラグ区分
 * @exception vic.jft.db.info.OutOfRangeException SHFLKBN 値域チェックエラーの場合
 */
	public void setShFlKbn(String shFlKbn) throws OutOfRangeException {
		// Null is accepted as absent in either mode. In check mode any other value must be one of
		// the SHFLKBN codes or OutOfRangeException is thrown, unlike setExpFncKbn, which quietly
		// clears the value.
		if (shFlKbn == null) {
			setNull("shFlKbn", true);
			return;
		}
		if (isCheck()) {
			if (shFlKbnItems.isStringCode(shFlKbn) == false) {
				throw new OutOfRangeException(this, "SHFLKBN");
			}
		}
		setNull("shFlKbn", false);
		this.shFlKbn = shFlKbn;
	}
	/**
	 * 送受信フラグ区分を返します。
	 * @return (送受信フラグ区分) 送受信フラグ区分
	 */
	public String getShFlKbn() {
		if (isNull("shFlKbn")) {
			return null;
		}
		return this.shFlKbn;
	}
/**
 * 送受信フラグ区分を設定します。<br>
 * SHFLKBNの名称を指定してください。
 * @param shFlKbn (送受信フラグ区分) 送受信フラグ区分
 * @exception vic.jft.db.info.OutOfRangeException SHFLKBN 値域チェックエラーの場合
 */
	@JsonIgnore
	public void setShFlKbnByName(String shFlKbn) throws OutOfRangeException {
		// The name is turned into its code before validation, so an unknown name is judged by
		// whatever code getStringCode returns for it.
		setShFlKbn(shFlKbnItems.getStringCode(shFlKbn));
	}
	/**
	 * 送受信フラグ区分を返します。
	 * @return (送受信フラグ区分) 送受信フラグ区分
	 */
	@JsonIgnore
	public String getShFlKbnByName() {
		if (isNull("shFlKbn")) {
			return null;
		}
		return shFlKbnItems.getStringMessage(shFlKbn);
	}
	/** 印字済テキスト総数 */
	public static final int LEN_PRTTXTSUM = 8;
	public int prtTxtSum;

/**
 * 印字済テキスト総数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param prtTxtSum (印字済テキスト総数) 印字済テキスト総数
 * @exception vic.jft.db.info.OutOfRangeException PRTTXTSUM が単独最小/最大長を越えている場合
 */
	public void setPrtTxtSum(int prtTxtSum) throws OutOfRangeException {
		if (isCheck()) {
			if (prtTxtSum < 0 || prtTxtSum >= 99999999 + 1) {
				throw new OutOfRangeException(this, "PRTTXTSUM");
			}
		}
		setNull("prtTxtSum", false);
		this.prtTxtSum = prtTxtSum;
	}
	/**
	 * 印字済テキスト総数を返します。
	 * @return (印字済テキスト総数) 印字済テキスト総数
	 */
	public int getPrtTxtSum() {
		if (isNull("prtTxtSum")) {
			return 0;
		}
		return this.prtTxtSum;
	}
/**
 * 印字済テキスト総数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param prtTxtSum (印字済テキスト総数) 印字済テキスト総数
 * @exception vic.jft.db.info.OutOfRangeException PRTTXTSUM が単独最小/最大長を越えている場合
 */
	public void setPrtTxtSum(String prtTxtSum) throws OutOfRangeException {
		// Uses the same lenient null and empty handling as setCntRcvCnt(String): checking does not
		// make this value mandatory.
		if (prtTxtSum == null) {
			setNull("prtTxtSum", true);
			return;
		}
		if (prtTxtSum.length() == 0) {
			setNull("prtTxtSum", true);
			return;
		}
		setPrtTxtSum(Integer.parseInt(prtTxtSum));
	}
	/**
	 * 印字済テキスト総数を返します。
	 * @return (印字済テキスト総数) 印字済テキスト総数
	 */
	@JsonIgnore
	public String getPrtTxtSumByString() {
		if (isNull("prtTxtSum")) {
			return null;
		}
		return Integer.toString(prtTxtSum);
	}
	/**
	 * 区分値と名称の対応表を作成します。
	 */
	@Override
	public void addItems() {
		// The superclass tables are built first, so the inherited ByName methods also work on this
		// subclass.
		super.addItems();
		expFncKbnItems = new FdiInfoItems(EXPFNCKBN);
		shFlKbnItems = new FdiInfoItems(SHFLKBN);
	}
	/**
	 * 区分値と名称の対応表を削除します。
	 */
	@Override
	public void removeItems() {
		// Clears the inherited tables too, so addItems() must run again before any code-table
		// lookup.
		super.removeItems();
		expFncKbnItems = null;
		shFlKbnItems = null;
	}

	public boolean isCntRcvCntLimit() {
		// Returns false only when the extension flag is "1" and the count is outside 0 to 15. For
		// example, flag "1" with count 20 gives false and flag "0" with count 20 gives true. A
		// missing count reads as 0 and passes.
		if (isZgkExtension() && (getCntRcvCnt() < MIN_CNTRCVCNT || getCntRcvCnt() > MAX_CNTRCVCNT)) {
			return false;
		}
		return true;
	}
}
