/*
 * Describes the status side of a port record: its direction, open state and usage state as coded
 * single-character strings, plus a timestamp, update count, application name, IDs and short name.
 * Every field is backed by a null marker read through isNull and written through setNull, so
 * getters return null (or 0 for ints) for absent values whatever the public field holds. isCheck()
 * decides whether setters validate and throw OutOfRangeException or merely record null. The three
 * code fields translate to and from names through FdiInfoItems tables created by addItems(). The
 * is* helpers derive yes/no answers from the stored codes.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiPortStatusInfo extends FdiDBInfo {
	private static final long serialVersionUID = -8156201799715275800L;

		public static final String ROUTER = "ROUTER";

	/** 送受信区分 */
	public static final String RECEIVE = "T";
	public static final String SEND = "C";
	public static final String SEND_RECEIVE = "A";
	public static final String STR_RECEIVE = "RECEIVE";
	public static final String STR_SEND = "SEND";
	public static final String STR_SEND_RECEIVE = "SEND_RECEIVE";

	/**
	 * Created in addItems() and dropped in removeItems(). The checked setter and both ByName
	 * methods need it to be present.
	 */
	private FdiInfoItems sndRcvKbnItems;

	public static final FdiInfoItem SNDRCVKBN[] = {
		new FdiInfoItem( RECEIVE, STR_RECEIVE ),
			new FdiInfoItem( SEND, STR_SEND ),
			new FdiInfoItem( SEND_RECEIVE, STR_SEND_RECEIVE ) };
	/**
	 * When validated, holds one of RECEIVE "T", SEND "C" or SEND_RECEIVE "A". The code letters are
	 * what is stored; the STR_ names serve only the ByName methods.
	 */
	public String sndRcvKbn = null;

		/** ポート状態 */
	public static final String CLOSE = "0";
	public static final String OPEN = "1";
	public static final String ERROR = "2";
	public static final String STR_CLOSE = "CLOSE";
	public static final String STR_OPEN = "OPEN";
	public static final String STR_ERROR = "ERROR";

	private FdiInfoItems prtStsItems;

	public static final FdiInfoItem PRTSTS[] = {
		new FdiInfoItem( CLOSE, STR_CLOSE ),
			new FdiInfoItem( OPEN, STR_OPEN ),
			new FdiInfoItem( ERROR, STR_ERROR ) };
	public String prtSts = null;
		/** ポート利用状態 */
	public static final String FREE = "0";
	public static final String NOT_ACTIVE = "1";
	public static final String ACTIVE = "2";
	public static final String STR_FREE = "FREE";
	public static final String STR_NOT_ACTIVE = "NOT_ACTIVE";
	public static final String STR_ACTIVE = "ACTIVE";

	private FdiInfoItems prtUseStsItems;

	public static final FdiInfoItem PRTUSESTS[] = {
		new FdiInfoItem( FREE, STR_FREE ),
			new FdiInfoItem( NOT_ACTIVE, STR_NOT_ACTIVE ),
			new FdiInfoItem( ACTIVE, STR_ACTIVE ) };
	public String prtUseSts = null;

	public FdiPortStatusInfo() {
		super();
		// Runs initialize() once for a direct instance; subclasses that call it again, such as
		// FdiPortInfo, run it twice.
		initialize();
	}

	/** 最終更新日時 */
	public static final int LEN_LSTYMDHM = 12;
	public String lstYmdhm = null;

/**
 * 最終更新日時を設定します。
 * @param lstYmdhm (最終更新日時) 最終更新日時
 * @exception vic.jft.db.info.OutOfRangeException LSTYMDHM が長さチェックエラーの場合 
 */
	public void setLstYmdhm(String lstYmdhm) throws OutOfRangeException {
		// Check mode demands exactly 12 characters, so null or an 8-character string throws.
		// Without checking, only null is special, becoming the null marker.
		if (isCheck()) {
			if (lstYmdhm == null) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			} else {
				if (lstYmdhm.length() == LEN_LSTYMDHM) {
				} else {
					throw new OutOfRangeException(this, "LSTYMDHM");
				}
			}
		} else {
			if (lstYmdhm == null) {
				setNull("lstYmdhm", true);
				return;
			}
		}
		setNull("lstYmdhm", false);
		this.lstYmdhm = lstYmdhm;
	}
	/**
	 * 最終更新日時を返します。
	 * @return (最終更新日時) 最終更新日時
	 */
	public String getLstYmdhm() {
		if (isNull("lstYmdhm")) {
			return null;
		}
		return this.lstYmdhm;
	}
	/** 更新回数 */
	public static final int LEN_UPDCNT = 8;
	public int updCnt;

/**
 * 更新回数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param updCnt (更新回数) 更新回数
 * @exception vic.jft.db.info.OutOfRangeException UPDCNT が単独最小/最大長を越えている場合
 */
	public void setUpdCnt(int updCnt) throws OutOfRangeException {
		if (isCheck()) {
			// Accepts 0 through 99999999, because the upper test is against 100000000; that is the
			// 8 digits of LEN_UPDCNT.
			if (updCnt < 0 || updCnt >= 99999999 + 1) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		setNull("updCnt", false);
		this.updCnt = updCnt;
	}
	/**
	 * 更新回数を返します。
	 * @return (更新回数) 更新回数
	 */
	public int getUpdCnt() {
		// An absent count reads as 0; getUpdCntByString returns null in that case.
		if (isNull("updCnt")) {
			return 0;
		}
		return this.updCnt;
	}
/**
 * 更新回数を設定します。<br>
 * 最小長とは、値が0未満であるか、有効桁数が9桁以上でないかをチェックします。
 * @param updCnt (更新回数) 更新回数
 * @exception vic.jft.db.info.OutOfRangeException UPDCNT が空、或いは単独最小/最大長を越えている場合
 */
	public void setUpdCnt(String updCnt) throws OutOfRangeException {
		// Check mode rejects null and empty text, while unchecked mode maps both to the null
		// marker. The parsed value then meets the range check in setUpdCnt(int). Non-numeric text
		// surfaces as NumberFormatException.
		if (isCheck()) {
			if (updCnt == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			} else {
				try {
					if (updCnt.length() == 0) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "UPDCNT");
				}
			}
		} else {
			if (updCnt == null) {
				setNull("updCnt", true);
				return;
			}
				if (updCnt.length() == 0) {
					setNull("updCnt", true);
					return;
				}
		}
		setUpdCnt(Integer.parseInt(updCnt));
	}
	/**
	 * 更新回数を返します。
	 * @return 更新回数
	 */
	public String getUpdCntByString() {
		if (isNull("updCnt")) {
			return null;
		}
		return Integer.toString(updCnt);
	}
	/** 通信アプリ名 */
	public static final int LEN_COMAONM = 50;
	public String comAoNm = null;

/**
 * 通信アプリ名を設定します。<br>
 * 範囲とは、換算後SJISコードの長さが50を越えていないか、0以下でないかをチェックします。
 * @param comAoNm (通信アプリ名) 通信アプリ名
 * @exception vic.jft.db.info.OutOfRangeException COMAONM が範囲外の場合
 */
	public void setComAoNm(String comAoNm) throws OutOfRangeException {
		if (isCheck()) {
			if (comAoNm == null) {
				throw new OutOfRangeException(this, "COMAONM");
			} else {
				try {
					// Counts Shift_JIS bytes and requires 1 to 50, the same bound as LEN_COMAONM.
					// For example, 25 full-width characters (50 bytes) pass, 26 fail, and empty
					// text fails the lower bound.
					long len = comAoNm.getBytes("SJIS").length;
					if (len > 50 || len < 1) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "COMAONM");
				}
			}
		} else {
			if (comAoNm == null) {
				setNull("comAoNm", true);
				return;
			}
		}
		setNull("comAoNm", false);
		this.comAoNm = comAoNm;
	}
	/**
	 * 通信アプリ名を返します。
	 * @return (通信アプリ名) 通信アプリ名
	 */
	public String getComAoNm() {
		if (isNull("comAoNm")) {
			return null;
		}
		return this.comAoNm;
	}
	/** ポートID */
	public static final int LEN_PRTID = 12;
	public String prtId = null;

/**
 * ポートIDを設定します。
 * @param prtId (ポートID) ポートID
 * @exception vic.jft.db.info.OutOfRangeException PRTID が範囲外の場合
 */
	public void setPrtId(String prtId) throws OutOfRangeException {
		// Check mode requires 1 to 12 characters, counted as chars rather than bytes. Unchecked
		// mode stores any non-null value, including empty text.
		if (isCheck()) {
			if (prtId == null) {
				throw new OutOfRangeException(this, "PRTID");
			} else {
				if (prtId.length() > LEN_PRTID || prtId.length() == 0) {
					throw new OutOfRangeException(this, "PRTID");
				}
			}
		} else {
			if (prtId == null) {
				setNull("prtId", true);
				return;
			}
		}
		setNull("prtId", false);
		this.prtId = prtId;
	}
	/**
	 * ポートIDを返します。
	 * @return (ポートID) ポートID
	 */
	public String getPrtId() {
		if (isNull("prtId")) {
			return null;
		}
		return this.prtId;
	}
	/** ポート短縮名 */
	public static final int LEN_PRTSNM = 16;
	public String prtSNm = null;

/**
 * ポート短縮名を設定します。<br>
 * 最大長とは、換算後SJISコードの長さが16を越えていないかをチェックします。
 * @param prtSNm (ポート短縮名) ポート短縮名
 * @exception vic.jft.db.info.OutOfRangeException PRTSNM が最大長を越えている場合
 */
	public void setPrtSNm(String prtSNm) throws OutOfRangeException {
		// Null is always treated as absent; only non-null names are measured, in Shift_JIS bytes
		// against 16.
		if (prtSNm == null) {
			setNull("prtSNm", true);
			return;
		} else {
			if (isCheck()) {
				try {
					if (prtSNm.getBytes("SJIS").length > LEN_PRTSNM) {
						throw new Exception("");
					}
				} catch (Exception ex) {
					throw new OutOfRangeException(this, "PRTSNM");
				}
			}
		}
		setNull("prtSNm", false);
		this.prtSNm = prtSNm;
	}
	/**
	 * ポート短縮名を返します。
	 * @return (ポート短縮名) ポート短縮名
	 */
	public String getPrtSNm() {
		if (isNull("prtSNm")) {
			return null;
		}
		return this.prtSNm;
	}
	/** 装置ID */
	public static final int LEN_EQUIPID = 12;
	public String equipId = null;

/**
 * 装置IDを設定します。
 * @param equipId (装置ID) 装置ID
 * @exception vic.jft.db.info.OutOfRangeException EQUIPID が範囲外の場合
 */
	public void setEquipId(String equipId) throws OutOfRangeException {
		if (isCheck()) {
			if (equipId == null) {
				throw new OutOfRangeException(this, "EQUIPID");
			} else {
				// Same 1-to-12-character rule as setPrtId.
				if (equipId.length() > LEN_EQUIPID || equipId.length() == 0) {
					throw new OutOfRangeException(this, "EQUIPID");
				}
			}
		} else {
			if (equipId == null) {
				setNull("equipId", true);
				return;
			}
		}
		setNull("equipId", false);
		this.equipId = equipId;
	}
	/**
	 * 装置IDを返します。
	 * @return (装置ID) 装置ID
	 */
	public String getEquipId() {
		if (isNull("equipId")) {
			return null;
		}
		return this.equipId;
	}
/**
 * 送受信区分を設定します。
 * @param sndRcvKbn (送受信区分) 送受信区分
 * @exception vic.jft.db.info.OutOfRangeException SNDRCVKBN 値域チェックエラーの場合
 */
	public void setSndRcvKbn(String sndRcvKbn) throws OutOfRangeException {
		// In check mode, membership in SNDRCVKBN decides validity, and an unknown code throws
		// instead of being cleared. Without checking, only null becomes absent.
		if (isCheck()) {
			if (sndRcvKbnItems.isStringCode(sndRcvKbn) == false) {
				throw new OutOfRangeException(this, "SNDRCVKBN");
			}
		} else {
			if (sndRcvKbn == null) {
				setNull("sndRcvKbn", true);
				return;
			}
		}
		setNull("sndRcvKbn", false);
		this.sndRcvKbn = sndRcvKbn;
	}
	/**
	 * 送受信区分を返します。
	 * @return (送受信区分) 送受信区分
	 */
	public String getSndRcvKbn() {
		if (isNull("sndRcvKbn")) {
			return null;
		}
		return this.sndRcvKbn;
	}
/**
 * 送受信区分を設定します。<br>
 * SNDRCVKBNの名称を指定してください。
 * @param sndRcvKbn (送受信区分) 送受信区分
 * @exception vic.jft.db.info.OutOfRangeException SNDRCVKBN 値域チェックエラーの場合
 */
	@JsonIgnore
	public void setSndRcvKbnByName(String sndRcvKbn) throws OutOfRangeException {
		// Converts a name such as STR_SEND into its code before the normal validation runs.
		setSndRcvKbn(sndRcvKbnItems.getStringCode(sndRcvKbn));
	}
	/**
	 * 送受信区分を返します。
	 * @return (送受信区分) 送受信区分
	 */
	@JsonIgnore
	public String getSndRcvKbnByName() {
		if (isNull("sndRcvKbn")) {
			return null;
		}
		return sndRcvKbnItems.getStringMessage(sndRcvKbn);
	}
	/**
	 * 受信機能があるかを返します。
	 * @return (受信機能あり) TRUE、(受信機能なし) FALSE
	 */
	public boolean isArrivalSupported() {
		// A port that both sends and receives counts as receiving; an absent value yields false.
		if (RECEIVE.equals(getSndRcvKbn()) || SEND_RECEIVE.equals(getSndRcvKbn())) {
			return true;
		}
		return false;
	}
	/**
	 * 送信機能があるかを返します。
	 * @return (送信機能あり) TRUE、(送信機能なし) FALSE
	 */
	public boolean isDispatchSupported() {
		// Mirrors isArrivalSupported: SEND or SEND_RECEIVE counts, and RECEIVE or an absent value
		// gives false.
		if (SEND.equals(getSndRcvKbn()) || SEND_RECEIVE.equals(getSndRcvKbn())) {
			return true;
		}
		return false;
	}
	/**
	 * ポート状態を設定します。
	 * @param prtSts (ポート状態) ポート状態
	 * @exception vic.jft.db.info.OutOfRangeException PRTSTS 値域チェックエラーの場合
	 */
	public void setPrtSts(String prtSts) throws OutOfRangeException {
		if (isCheck()) {
			if (prtStsItems.isStringCode(prtSts) == false) {
				throw new OutOfRangeException(this, "PRTSTS");
			}
		} else {
			if (prtSts == null) {
				setNull("prtSts", true);
				return;
			}
		}
		setNull("prtSts", false);
		this.prtSts = prtSts;
	}
	/**
	 * ポート状態を返します。
	 * @return (ポート状態) ポート状態
	 */
	public String getPrtSts() {
		if (isNull("prtSts")) {
			return null;
		}
		return this.prtSts;
	}
	/**
	 * ポート状態を設定します。<br>
	 * PRTSTSの名称を指定してください。
	 * @param prtSts (ポート状態) ポート状態
	 * @exception vic.jft.db.info.OutOfRangeException PRTSTS 値域チェックエラーの場合
	 */
	@JsonIgnore
	public void setPrtStsByName(String prtSts) throws OutOfRangeException {
		setPrtSts(prtStsItems.getStringCode(prtSts));
	}
	/**
	 * ポート状態を返します。
	 * @return (ポート状態) ポート状態
	 */
	@JsonIgnore
	public String getPrtStsByName() {
		if (isNull("prtSts")) {
			return null;
		}
		return prtStsItems.getStringMessage(prtSts);
	}
	/**
	 * ポートがオープンなっているかを返します。
	 * @return (オープン) TRUE、(クローズもしくはエラー) FALSE
	 */
	public boolean isAlived() {
		// Only OPEN counts as alive; CLOSE, ERROR and an absent value all give false.
		if (OPEN.equals(getPrtSts())) {
			return true;
		}
		return false;
	}
	/**
	 * ポート利用状態を設定します。
	 * @param prtUseSts (ポート利用状態) ポート利用状態
	 * @exception vic.jft.db.info.OutOfRangeException PRTUSESTS 値域チェックエラーの場合
	 */
	public void setPrtUseSts(String prtUseSts) throws OutOfRangeException {
		if (isCheck()) {
			if (prtUseStsItems.isStringCode(prtUseSts) == false) {
				throw new OutOfRangeException(this, "PRTUSESTS");
			}
		} else {
			if (prtUseSts == null) {
				setNull("prtUseSts", true);
				return;
			}
		}
		setNull("prtUseSts", false);
		this.prtUseSts = prtUseSts;
	}
	/**
	 * ポート利用状態を返します。
	 * @return (ポート利用状態) ポート利用状態
	 */
	public String getPrtUseSts() {
		if (isNull("prtUseSts")) {
			return null;
		}
		return this.prtUseSts;
	}
	/*
	 * ポート利用状態を設定します。<br>
	 * PRTUSESTSの名称を指定してください。
	 * @param prtUseSts (ポート利用状態) ポート利用状態
	 * @exception vic.jft.db.info.OutOfRangeException PRTUSESTS 値域チェックエラーの場合
	 */
	@JsonIgnore
	public void setPrtUseStsByName(String prtUseSts) throws OutOfRangeException {
		setPrtUseSts(prtUseStsItems.getStringCode(prtUseSts));
	}
	/**
	 * ポート利用状態を返します。
	 * @return (ポート利用状態) ポート利用状態
	 */
	@JsonIgnore
	public String getPrtUseStsByName() {
		if (isNull("prtUseSts")) {
			return null;
		}
		return prtUseStsItems.getStringMessage(prtUseSts);
	}
	/**
	 * 通信アプリが稼働しているかを返します。
	 * @return (稼働中) TRUE、(未稼働) FALSE
	 */
	public boolean isCommAORunning() {
		// Both NOT_ACTIVE and ACTIVE count as running, so this is true unless the usage state is
		// FREE or absent. isOnline narrows it to ACTIVE alone.
		if (NOT_ACTIVE.equals(getPrtUseSts()) || ACTIVE.equals(getPrtUseSts())) {
			return true;
		}
		return false;
	}
	/**
	 * 通信アプリの状態がオンラインであるかを返します。
	 * @return (オンライン)TRUE、(オンラインでない)FALSE
	 */
	public boolean isOnline() {
		if (ACTIVE.equals(getPrtUseSts())) {
			return true;
		}
		return false;
	}
	/**
	 * 区分値と名称の対応表を作成します。
	 */
	@Override
	public void addItems() {
		// Subclasses such as FdiPortInfo call this before adding their own tables, so these three
		// also exist on them.
		sndRcvKbnItems = new FdiInfoItems(SNDRCVKBN);
		prtStsItems = new FdiInfoItems(PRTSTS);
		prtUseStsItems = new FdiInfoItems(PRTUSESTS);
	}
	/**
	 * 区分値と名称の対応表を削除します。
	 */
	@Override
	public void removeItems() {
		sndRcvKbnItems = null;
		prtStsItems = null;
		prtUseStsItems = null;
	}

	/**
	 * テーブルのネームスペースを返します。
	 * @return String テーブルのネームスペース名
	 */
	@Override
	public String getNameSpace() {
		// Returns a fixed namespace name that ties this record type to its table.
		return "FdJFTPortTable";
	}
}
