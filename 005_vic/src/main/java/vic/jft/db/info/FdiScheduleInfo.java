/*
 * Holds one schedule-table record: counters, 12-character date strings, a priority byte, a retry
 * count and several coded status fields. Setters check values whenever the base class's isCheck()
 * is on, and they record per-field null state through setNull under the Java field name. Getters
 * consult isNull, returning null or 0 for flagged fields. Coded fields are checked against
 * FdiInfoItems tables that addItems builds from the static code/message arrays and removeItems
 * drops. The ByName methods use the same tables to translate between a code and its message name,
 * so they need addItems to have run first.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The data fields are public, but the getters read the null flag before the field. A direct
 * assignment that bypasses the setter therefore stays invisible to the getters until the matching
 * setNull flag is cleared.
 */
public class FdiScheduleInfo extends FdiFileKeyInfo
{
	/**
	 * Fixes the version id that Java serialization compares when reading a stored instance, so
	 * compatible edits to the class do not change it.
	 */
	private static final long serialVersionUID = -1072188442338021780L;

	//クラスでの定義値(ここから)
	
	/** STRPRRTの定数値(TERM１第1チェーン50決定業務) */
	public static final byte NORMAL_NORMAL = 0x0B; /*11*/
	/** STRPRRTの定数値(TERM１第1チェーン８０決定業務) */
	public static final byte NORMAL_MIDDLE = 0x0C; /*12*/
	/** STRPRRTの定数値(TERM１第1チェーン10決定業務) */
	public static final byte NORMAL_EXPRESS = 0x0D; /*13*/
	/** STRPRRTの定数値(TERM１第2チェーン50決定業務) */
	public static final byte MIDDLE_NORMAL = 0x15; /*21*/
	/** STRPRRTの定数値(TERM１第2チェーン80決定業務) */
	public static final byte MIDDLE_MIDDLE = 0x16; /*22*/
	/** STRPRRTの定数値(TERM１第2チェーン10決定業務) */
	public static final byte MIDDLE_EXPRESS = 0x17; /*23*/
	/** STRPRRTの定数値(TERM１第3チェーン50決定業務) */
	public static final byte EXPRESS_NORMAL = 0x1F; /*31*/
	/** STRPRRTの定数値(TERM１第3チェーン80決定業務) */
	public static final byte EXPRESS_MIDDLE = 0x20; /*32*/
	/** STRPRRTの定数値(TERM１第3チェーン10決定業務) */
	public static final byte EXPRESS_EXPRESS = 0x21; /*33*/
	
	/** STRDRCKBNのCODE値 */
	public static final String TERMINAL = "T";
	/** STRDRCKBNのCODE値 */
	public static final String CENTER = "C";
	/** STRDRCKBNのMESSAGE値 */
	public static final String STR_TERMINAL= "TERMINAL";
	/** STRDRCKBNのMESSAGE値 */
	public static final String STR_CENTER= "CENTER";
	/**
	 * Code/message pairs for STRDRCKBN. addItems wraps this array in strDrcKbnItems; setStrDrcKbn
	 * checks codes against it, and the ByName pair translates between "T"/"C" and their message
	 * names.
	 */
	public static final FdiInfoItem[] STRDRCKBN = {
		new FdiInfoItem(TERMINAL, STR_TERMINAL), //端末
		new FdiInfoItem(CENTER, STR_CENTER), //センタ
	};
	/** STRDRCKBNの配列 */
	private FdiInfoItems strDrcKbnItems;
	
	/** FLKBNのCODE値(個別ファイル) */
	public static final String KOBETSU_FILE = "HK";
	/** FLKBNのCODE値(重複セッション) */
	public static final String DOUHO_SESSION = "HD";
	/** FLKBNのCODE値(物理合流ファイル) */
	public static final String PHYS_MERGE_FILE = "HM";
	/** FLKBNのCODE値(物理合流セッション) */
	public static final String PHYS_MERGE_SESSION = "HL";
	/** FLKBNのCODE値(センタセッション) */
	public static final String CENTER_SESSION = "SC";
	/** FLKBNのMESSAGE値(個別ファイル) */
	public static final String STR_KOBETSU_FILE = "KOBETSU_FILE";
	/** FLKBNのMESSAGE値(重複セッション) */
	public static final String STR_DOUHO_SESSION = "DOUHO_SESSION";
	/** FLKBNのMESSAGE値(物理合流ファイル) */
	public static final String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
	/** FLKBNのMESSAGE値(物理合流セッション) */
	public static final String STR_PHYS_MERGE_SESSION = "PHYS_MERGE_SESSION";
	/** FLKBNのMESSAGE値(センタセッション) */
	public static final String STR_CENTER_SESSION = "CENTER_SESSION";
	/**
	 * Table of the five FLKBN codes. setFlKbn checks against it in check mode, and
	 * setFlKbnByName/getFlKbnByName translate with it, for example "HM" to "PHYS_MERGE_FILE".
	 */
	public static final FdiInfoItem[] FLKBN = {
		new FdiInfoItem(KOBETSU_FILE, STR_KOBETSU_FILE),
		new FdiInfoItem(DOUHO_SESSION, STR_DOUHO_SESSION),
		new FdiInfoItem(PHYS_MERGE_FILE, STR_PHYS_MERGE_FILE),
		new FdiInfoItem(PHYS_MERGE_SESSION, STR_PHYS_MERGE_SESSION),
		new FdiInfoItem(CENTER_SESSION, STR_CENTER_SESSION)
	};
	/** FLKBNの配列 */
	private FdiInfoItems flKbnItems;
	
	/** SHGMKBNのCODE値 */
	public static final String RECEIVE = "S";
	/** SHGMKBNのCODE値 */
	public static final String SEND = "H";
	/** SHGMKBNのMESSAGE値 */
	public static final String STR_RECEIVE = "RECEIVE";
	/** SHGMKBNのMESSAGE値 */
	public static final String STR_SEND = "SEND";
	/**
	 * Table of the two SHGMKBN codes: "S" pairs with RECEIVE and "H" with SEND. isSGyom and
	 * isHGyom test the stored code directly against these constants.
	 */
	public static final FdiInfoItem[] SHGMKBN = {
		new FdiInfoItem(RECEIVE, STR_RECEIVE),
		new FdiInfoItem(SEND, STR_SEND)
	};
	/** SHGMKBNの配列 */
	private FdiInfoItems shGmKbnItems;
	
	/** HDSTSのCODE値 */
	public static final String NORMAL = "1";
	/** HDSTSのCODE値 */
	public static final String HOLD = "2";
	/** HDSTSのCODE値 */
	public static final String DELETE = "3";
	/** HDSTSのMESSAGE値 */
	public static final String STR_NORMAL = "NORMAL";
	/** HDSTSのMESSAGE値 */
	public static final String STR_HOLD = "HOLD";
	/** HDSTSのMESSAGE値 */
	public static final String STR_DELETE = "DELETE";
	/**
	 * Table of the three HDSTS codes "1" to "3". Any new status constant must be added here too,
	 * or setHdSts will reject it in check mode.
	 */
	public static final FdiInfoItem[] HDSTS = {
		new FdiInfoItem(NORMAL, STR_NORMAL),
		new FdiInfoItem(HOLD, STR_HOLD),
		new FdiInfoItem(DELETE, STR_DELETE)
	};
	/** HDSTSの配列 */
	private FdiInfoItems hdStsItems;
	
	/** RESCHKBNのCODE値(理由なし) */
	public static final String NOTHING = "00";
	/** RESCHKBNのCODE値(EGRP使用不可(FLG使用中)) */
	public static final String EGRP_UNABLE = "11";
	/** RESCHKBNのCODE値(EGRP代替回線切り替え) */
	public static final String EGRP_ALT = "12";
	/** RESCHKBNのCODE値(装置使用不能(FLG閉塞)) */
	public static final String EQUIP_UNABLE = "13";
	/** RESCHKBNのCODE値(当局だけ送信可能(FLG割接)) */
	public static final String PORT_UNABLE = "14";
	/** RESCHKBNのCODE値(端末停止中エラー) */
	public static final String TERM_STOPPED = "21";
	/** RESCHKBNのCODE値(端末未ディスパッチ状態)(FLG引落) */
	public static final String TERM_UNDISPACHABLE = "22";
	/** RESCHKBNのCODE値(端末回線接続なし) */
	public static final String TERM_NO_LINE = "23";
	/** RESCHKBNのCODE値(端末がオンラインでない) */
	public static final String TERM_ONLINE = "24";
	/** RESCHKBNのCODE値(端末サービス外状態) */
	public static final String TERM_SERVICE_OUT = "25";
	/** RESCHKBNのCODE値(端末保守中状態) */
	public static final String TERM_WORK_OUT = "26";
	/** RESCHKBNのCODE値(端末UPSHコントロール中) */
	public static final String TERM_SH_CONTROL = "27";
	/** RESCHKBNのCODE値(登録過多状態) */
	public static final String TERM_REGIST_OVER = "28";
	/** RESCHKBNのCODE値(ファイルサイクルNO異常発生) */
	public static final String FILE_CYCLENO_ERROR = "31";
	/** RESCHKBNのCODE値(業務サービス外発生) */
	public static final String BUSINESS_SERVICE_OUT = "41";
	/** RESCHKBNのCODE値(業務再送キューファイル存在) */
	public static final String BUSINESS_EXISTS_RETRY_FILE = "42";
	/** RESCHKBNのCODE値(ファイル種別異常) */
	public static final String BUSINESS_KBN_DIFFER = "43";
	/** RESCHKBNのCODE値(通信送受信不可) */
	public static final String COMM_UNABLE = "50";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_NOTHING = "NOTHING";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_EGRP_UNABLE = "EGRP_UNABLE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_EGRP_ALT = "EGRP_ALT";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_PORT_UNABLE = "PORT_UNABLE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_EQUIP_UNABLE = "EQUIP_UNABLE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_STOPPED = "TERM_STOPPED";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_UNDISPACHABLE = "TERM_UNDISPACHABLE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_NO_LINE = "TERM_NO_LINE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_ONLINE = "TERM_ONLINE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_SERVICE_OUT = "TERM_SERVICE_OUT";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_WORK_OUT = "TERM_WORK_OUT";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_SH_CONTROL = "TERM_SH_CONTROL";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_TERM_REGIST_OVER = "TERM_REGIST_OVER";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_FILE_CYCLENO_ERROR = "FILE_CYCLENO_ERROR";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_BUSINESS_SERVICE_OUT = "BUSINESS_SERVICE_OUT";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_BUSINESS_EXISTS_RETRY_FILE = "BUSINESS_EXISTS_RETRY_FILE";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_BUSINESS_KBN_DIFFER = "BUSINESS_KBN_DIFFER";
	/** RESCHKBNのMESSAGE値 */
	public static final String STR_COMM_UNABLE = "COMM_UNABLE";
	/**
	 * Lists all 18 RESCHKBN code constants with their messages. Its order does not follow the
	 * numeric codes (PORT_UNABLE comes before EQUIP_UNABLE, COMM_UNABLE before
	 * BUSINESS_KBN_DIFFER), so entries are matched by value, not by position.
	 */
	public static final FdiInfoItem[] RESCHKBN = {
		new FdiInfoItem(NOTHING, STR_NOTHING),
		new FdiInfoItem(EGRP_UNABLE, STR_EGRP_UNABLE),                                         
		new FdiInfoItem(EGRP_ALT, STR_EGRP_ALT),                                         
		new FdiInfoItem(PORT_UNABLE, STR_PORT_UNABLE),
		new FdiInfoItem(EQUIP_UNABLE, STR_EQUIP_UNABLE),   
		new FdiInfoItem(TERM_STOPPED, STR_TERM_STOPPED),                     
		new FdiInfoItem(TERM_UNDISPACHABLE, STR_TERM_UNDISPACHABLE),
		new FdiInfoItem(TERM_NO_LINE, STR_TERM_NO_LINE),
		new FdiInfoItem(TERM_ONLINE, STR_TERM_ONLINE),
		new FdiInfoItem(TERM_SERVICE_OUT, STR_TERM_SERVICE_OUT),
		new FdiInfoItem(TERM_WORK_OUT, STR_TERM_WORK_OUT),
		new FdiInfoItem(TERM_SH_CONTROL, STR_TERM_SH_CONTROL),
		new FdiInfoItem(TERM_REGIST_OVER, STR_TERM_REGIST_OVER),
		new FdiInfoItem(FILE_CYCLENO_ERROR, STR_FILE_CYCLENO_ERROR),
		new FdiInfoItem(BUSINESS_SERVICE_OUT, STR_BUSINESS_SERVICE_OUT),
		new FdiInfoItem(BUSINESS_EXISTS_RETRY_FILE, STR_BUSINESS_EXISTS_RETRY_FILE),
		new FdiInfoItem(COMM_UNABLE, STR_COMM_UNABLE),
		new FdiInfoItem(BUSINESS_KBN_DIFFER, STR_BUSINESS_KBN_DIFFER)
	};
	/** RESCHKBNの配列 */
	private FdiInfoItems reSchKbnItems;
	
	/** RSNDKBNのCODE値 */
	public static final String NOT_RESEND = "0";
	/** RSNDKBNのCODE値 */
	public static final String RESEND = "R";
	/** RSNDKBNのMESSAGE値 */
	public static final String STR_NOT_RESEND = "NOT_RESEND";
	/** RSNDKBNのMESSAGE値 */
	public static final String STR_RESEND = "RESEND";
	/**
	 * Table of the two RSNDKBN codes. NOT_RESEND is the digit "0" and RESEND is the letter "R", so
	 * the codes are not a numeric series.
	 */
	public static final FdiInfoItem[] RSNDKBN = {
		new FdiInfoItem(NOT_RESEND, STR_NOT_RESEND),
		new FdiInfoItem(RESEND, STR_RESEND)
	};
	/** RSNDKBNの配列 */
	private FdiInfoItems rsndKbnItems;
	
	/** PRSSTSのCODE値(処理待ち) */
	public static final String WAIT_PROCESS = "1";
	/** PRSSTSのCODE値(実行中) */
	public static final String ACTIVE = "2";
	/** PRSSTSのCODE値(リトライオーバー) */
	public static final String RETRY_OVER = "3";
	/** PRSSTSのCODE値(セッション表待ち) */
	public static final String SESSION = "4";
	/** PRSSTSのCODE値(完了) */
	public static final String COMPLETE = "5";
	/** PRSSTSのMESSAGE値(処理待ち) */
	public static final String STR_WAIT_PROCESS = "WAIT_PROCESS";
	/** PRSSTSのMESSAGE値(実行中) */
	public static final String STR_ACTIVE = "ACTIVE";
	/** PRSSTSのMESSAGE値(リトライオーバー) */
	public static final String STR_RETRY_OVER = "RETRY_OVER";
	/** PRSSTSのMESSAGE値(セッション表待ち) */
	public static final String STR_SESSION = "SESSION";
	/** PRSSTSのMESSAGE値(完了) */
	public static final String STR_COMPLETE = "COMPLETE";
	/**
	 * Written with literals rather than the PRSSTS constants, but each pair has the same code and
	 * message as WAIT_PROCESS through COMPLETE. A change to one of those constants must be
	 * repeated here by hand.
	 */
	public static final FdiInfoItem[] PRSSTS = {
		new FdiInfoItem("1", "WAIT_PROCESS"),
		new FdiInfoItem("2", "ACTIVE"),
		new FdiInfoItem("3", "RETRY_OVER"),
		new FdiInfoItem("4", "SESSION"),
		new FdiInfoItem("5", "COMPLETE")
	};
	/** PRSSTSの配列 */
	private FdiInfoItems prsStsItems;
	
	/** STRPRKサービス中のRETYRCNT値 */
	public static final byte UN_LIMITED = -1;	/** STRPRK サービス外のRETYRCNT値 */
	/**
	 * -2 is the lowest RETRYLCNT that setRetryLCnt keeps in check mode; the accepted range is -2
	 * to 99, which includes UN_LIMITED (-1).
	 */
	public static final byte UN_LIMITED2 = -2;
	/** COMENDRSNDKBN初期登録[0] */
	public static final String INIT_TOROKU = "0";
	/** COMENDRSNDKBN再送信後処理済み[1] */
	public static final String COMEND_RESEND = "1";
	/** COMENDRSNDKBN再受信後処理済み[2] */
	public static final String COMEND_RERECV = "2";
	/** COMENDRSNDKBNのMESSAGE値(初期登録) */
	public static final String STR_INIT_TOROKU = "INIT_TOROKU";
	/** COMENDRSNDKBNのMESSAGE値(再送信後処理済み) */
	public static final String STR_COMEND_RESEND = "COMEND_RESEND";
	/** COMENDRSNDKBNのMESSAGE値(再受信後処理済み) */
	public static final String STR_COMEND_RERECV = "COMEND_RERECV";
	/**
	 * Table of the three COMENDRSNDKBN codes "0", "1" and "2", used by setComEndRsndKbn and its
	 * ByName pair.
	 */
	public static final FdiInfoItem[] COMENDRSNDKBN = {
		new FdiInfoItem(INIT_TOROKU, STR_INIT_TOROKU),
		new FdiInfoItem(COMEND_RESEND, STR_COMEND_RESEND),
		new FdiInfoItem(COMEND_RERECV, STR_COMEND_RERECV)
	};
	/** COMENDRSNDKBNの配列 */
	private FdiInfoItems comEndRsndKbnItems;
	
	/** UPDCNTの桁数 */
    public static final int LEN_UPDCNT = 8;
    /** STRYMDHMの桁数 */
    public static final int LEN_STRYMDHM = 12;
    /** RSNDYMDHMの桁数 */
    public static final int LEN_RSNDYMDHM = 12;
    /** STRPRRTの桁数 */
    public static final int LEN_STRPRRT = 2;
    /** GMIDの桁数 */
    public static final int LEN_GMID = 12;
    /** PHSFLNMの桁数 */
    public static final int LEN_PHSFLNM = 256;
    /** RETRYLCNTの桁数 */
    public static final int LEN_RETRYLCNT = 2;
    
    //クラスでの定義値(ここまで)
    //フィールド定義(ここから)
    
    /** UPDCNT */
    public int updCnt;
    /** STRYMDHM */
    public String strYmdhm = null;
    /** RSNDYMDHM */
    public String rsndYmdhm = null;
    /** STRPRRT (NORMAL_NORMAL～EXPRESS_EXPRESSのいずれか) */
    public byte strPrrt;
    /** STRDRCKBN */
    public String strDrcKbn = null;
    /** FLKBN */
    public String flKbn = null;
    /** GMID */
    public String gmId = null;
    /** SHGMKBN */
    public String shGmKbn = null;
    /** HDSTS */
    public String hdSts = null;
    /** PHSFLNM */
    public String phsFlNm = null;
    /** RETRYLCNT */
    public byte retryLCnt;
    /** RESCHKBN RESCH */
    public String reSchKbn = null;
    /** RSNDKBN */
    public String rsndKbn = null;
    /** PRSSTS */
    public String prsSts = null;
    /** COMENDRSNDKBN */
    public String comEndRsndKbn = null;
    
    //フィールド定義(ここまで)
    
    /**
     * デフォルトコンストラクタ
     */
    public FdiScheduleInfo() {
    	super();
    	// Runs the base class's initialize() once per new instance, after super() has finished.
    	this.initialize();
    }

	/**
	 * UPDCNT(数量)の Setter メソッド
	 * @param count (int)
	 * @exception OutOfRangeException 数量範囲異常
	 */
	public void setUpdCnt(int count) throws OutOfRangeException {
		// The allowed range 0 to 99,999,999 is exactly the eight digits of LEN_UPDCNT. For
		// example, 100000000 throws in check mode, while outside check mode any int, even a
		// negative one, is stored.
		if(isCheck() && (count < 0 || count >= 100000000)) {
    		throw new OutOfRangeException(this, "UPDCNT");
    	}
		// The null flag is cleared before the value is stored, so once this returns, getUpdCnt
		// reports the new count instead of 0.
		this.setNull("updCnt", false);
		this.updCnt = count;
	}
	/**
	 * UPDCNT(数量)の Getter メソッド
	 * @return UPDCNT (int)
	 */
    public int getUpdCnt() {
    	// A flagged field reads as 0, which cannot be told apart from a stored 0;
    	// getUpdCntByString returns null in that case instead.
    	if(this.isNull("updCnt")) {
    		return 0;
    	} else {
    		return this.updCnt;
    	}
    }
    /**
     * UPDCNT(数量)の Setter メソッド
     * @param count (String)
     * @exception OutOfRangeException 数字項目以外の入力エラーの場合、または数量範囲異常
     */
    public void setUpdCnt(String count) throws OutOfRangeException {
    	// In check mode a missing or empty string is an error, not a null. The same input is
    	// accepted as null outside check mode.
    	if(isCheck()) {
    		if(count == null) {
    			throw new OutOfRangeException(this, "UPDCNT");
    		} else if(count.length() == 0) {
    			throw new OutOfRangeException(this, "UPDCNT");
    		}
    	} else {
    		// Outside check mode both null and "" flag the field null and leave the old updCnt
    		// value in place, where the getter hides it.
    		if(count == null) {
    			this.setNull("updCnt", true);
    			return;
    		} else if(count.length() == 0) {
    			this.setNull("updCnt", true);
    			return;
    		}
    	}
    	// Integer.parseInt throws NumberFormatException for text such as "12a". Parsed values then
    	// go through the int overload, so "123" stores 123, and in check mode "100000000" still
    	// hits the range check there.
    	setUpdCnt(Integer.parseInt(count));
    }
    
    public String getUpdCntByString() {
    	// Gives the decimal text of the count, or null when the field is flagged, so the two
    	// states can be told apart.
    	return this.isNull("updCnt")?null:Integer.toString(updCnt);
    }

	/**
	 * STRYMDHM(長さ12)の Setter メソッド
	 * @param str (String)
     * @exception OutOfRangeException 長さ異常
	 */
	public void setStrYmdhm(String str) throws OutOfRangeException {
		// In check mode the value must be non-null and exactly LEN_STRYMDHM (12) characters; an
		// 11- or 13-character string throws.
		if(this.isCheck()) {
			if(str == null) {
				throw new OutOfRangeException(this, "STRYMDHM");
			} else if(str.length() != LEN_STRYMDHM) {
    			throw new OutOfRangeException(this, "STRYMDHM");
    		}
    	} else {
    		// Outside check mode only null is handled specially; a string of any length is stored
    		// unchecked.
    		if(str == null) {
    			this.setNull("strYmdhm", true);
    			return;
    		}
    	}
		this.setNull("strYmdhm", false);
    	this.strYmdhm = str;
    }
	/**
	 * STRYMDHM(長さ12)の Getter メソッド
	 * @return STRYMDHM (String)
	 */
	public String getStrYmdhm() {
		return this.isNull("strYmdhm")?null:this.strYmdhm;
	}    

	/**
	 * RSNDYMDHM(長さ12)の Setter メソッド
     * 入力チェック:
     * ・長さ範囲チェック
	 * @param str (String)
	 * @exception OutOfRangeException 桁数範囲異常
	 */
	public void setRsndYmdhm(String str) throws OutOfRangeException { 
		// Unlike setStrYmdhm, null here always flags the field null, even in check mode, and never
		// throws.
		if(str == null) {
			this.setNull("rsndYmdhm", true);
			return;
		}
		// The length must equal 12 exactly, not just stay at or below it, so a shorter string is
		// rejected in check mode.
		if(this.isCheck() && str.length() != LEN_RSNDYMDHM) {
    		throw new OutOfRangeException(this, "RSNDYMDHM");
    	}
		this.setNull("rsndYmdhm", false);
    	this.rsndYmdhm = str;
    }

	/**
	 * RSNDYMDHM(長さ12)の Getter メソッド
	 * @return RSNDYMDHM (String)
	 */
	public String getRsndYmdhm() {
		return this.isNull("rsndYmdhm")?null:this.rsndYmdhm;
	}    

	/**
	 * STRPRRT(数量範囲)の Setter メソッド
     * 入力チェック:
     * ・数量範囲チェック
	 * @param status (byte)
	 * @exception OutOfRangeException 数量範囲異常
	 */
	public void setStrPrrt(byte status) throws OutOfRangeException {
		if(this.isCheck()) {
			// Only the nine values 11–13, 21–23 and 31–33 pass, with the tens digit in 1..3 and
			// the units digit in 1..3. For example, 0x16 (22) passes, while 14 or 0 throws.
			if(status != NORMAL_NORMAL &&
				status != NORMAL_MIDDLE &&
				status != NORMAL_EXPRESS &&
				status != MIDDLE_NORMAL &&
				status != MIDDLE_MIDDLE &&
				status != MIDDLE_EXPRESS &&
				status != EXPRESS_NORMAL &&
				status != EXPRESS_MIDDLE &&
				status != EXPRESS_EXPRESS) {
				throw new OutOfRangeException(this, "STRPRRT");
			}
		}
		this.setNull("strPrrt", false);
    	this.strPrrt = status;
    	}

	/**
	 * STRPRRT(数量範囲)の Getter メソッド
	 * @return STRPRRT (byte)
	 */
	public byte getStrPrrt() {
		// 0 is returned for an unset priority, and 0 is none of the nine valid values, so callers
		// can detect the unset state from the result.
		return this.isNull("strPrrt")?0: this.strPrrt;
	}

    /**
     * STRPRRT(数量範囲)の Setter メソッド
     * 入力チェック:
     * ・数量範囲チェック
     * @param value (String)
     * @exception OutOfRangeException 数字項目以外の入力エラーの場合
     */
    public void setStrPrrt(String value) throws OutOfRangeException {
    	// Same null/empty handling as setUpdCnt(String): errors in check mode, null flag
    	// otherwise.
    	if(isCheck()) {
    		if(value == null) {
    			throw new OutOfRangeException(this, "STRPRRT");
    		} else if(value.length() == 0) {
    			throw new OutOfRangeException(this, "STRPRRT");
    		}
    	} else {
    		if(value == null) {
    			this.setNull("strPrrt", true);
    			return;
    		} else if(value.length() == 0) {
    			this.setNull("strPrrt", true);
    			return;
    		}
    	}
    	// The string is parsed as decimal and then cast to byte, so "22" becomes 22 (0x16,
    	// MIDDLE_MIDDLE). In check mode values outside -128..127 are rejected before the cast.
    	setStrPrrt(parseByte(value, "STRPRRT"));
    }
    
    public String getStrPrrtByString() {
    	// Byte.toString gives decimal text, so EXPRESS_EXPRESS (0x21) becomes "33".
    	return this.isNull("strPrrt")?null:Byte.toString(strPrrt);
    }

	/**
	 * STRDRCKBN(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param str (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setStrDrcKbn(String str) {
		// null always flags the field null before any code check, so null never reaches
		// strDrcKbnItems.
		if(str == null) {
			this.setNull("strDrcKbn", true);
			return;
		}
		// The membership check only runs while the table exists. After removeItems, any string is
		// accepted even in check mode. The setter throws OutOfRangeException without declaring it,
		// so that exception must be unchecked.
		if(isCheck() && strDrcKbnItems != null) {
			if(!strDrcKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "STRDRCKBN");
			}
		}
		this.setNull("strDrcKbn", false);
        this.strDrcKbn = str;
    }
	/**
	 * STRDRCKBN(コード)の Getter メソッド
	 * @return STRDRCKBN (String)
	 */
	public String getStrDrcKbn() {
		return this.isNull("strDrcKbn")?null:this.strDrcKbn;
	}
    /**
     * STRDRCKBN(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
     */
    public void setStrDrcKbnByName(String name) throws OutOfRangeException {
    	// Looks up the code for a message name, such as "TERMINAL" giving "T", and passes it to
    	// setStrDrcKbn for the usual checks. It needs strDrcKbnItems from addItems.
    	setStrDrcKbn(strDrcKbnItems.getStringCode(name));
    }
    @JsonIgnore
    public String getStrDrcKbnByName() {
    	return this.isNull("strDrcKbn")?null:strDrcKbnItems.getStringMessage(strDrcKbn);
    }
    
    public boolean isTermAct() {
    	// Reads through the getter, so a flagged field gives false. Calling equals on the constant
    	// avoids a NullPointerException when no code is set.
    	return TERMINAL.equals(this.getStrDrcKbn());
    }
    public boolean isCenterAct() {
    	return CENTER.equals(this.getStrDrcKbn());
    }
    
    public void setFlKbn(String status) throws OutOfRangeException {
		// Unlike setStrDrcKbn, null is not handled before the check. In check mode it goes to
		// flKbnItems.isStringCode, and if that table is absent, null is stored as a set value with
		// the flag cleared.
		if(this.isCheck()) {
			if(flKbnItems != null) {
				if(!flKbnItems.isStringCode(status)){
					throw new OutOfRangeException(this, "FLKBN");
				}
			}
		} else {
			// Outside check mode only null is special; any non-null string is stored without a
			// table lookup.
			if(status == null) {
    			this.setNull("flKbn", true);
    			return;
			}
		}
		this.setNull("flKbn", false);
    	this.flKbn = status;
    }

	/**
	 * FLKBN(コード)の Getter メソッド
	 * @return FLKBN (String)
	 */
	public String getFlKbn() {
		return this.isNull("flKbn")?null:this.flKbn;
	}    
    
	public void setFlKbnByName(String name) throws OutOfRangeException {
		// Maps the message name to its FLKBN code, such as "CENTER_SESSION" giving "SC", and then
		// applies setFlKbn's checks. It needs flKbnItems from addItems.
		this.setFlKbn(flKbnItems.getStringCode(name));
    }

	@JsonIgnore
	public String getFlKbnByName() {
		// Kept out of JSON for the same reason as getStrDrcKbnByName; it returns null when the
		// field is flagged.
		return this.isNull("flKbn")?null:flKbnItems.getStringMessage(flKbn);
    }

	/**
	 * GMID(長さ12)の Setter メソッド
     * 入力チェック:
     * ・長さ範囲チェック
	 * @param id (String)
	 * @exception OutOfRangeException 桁数範囲異常
	 */
	public void setGmId(String id) throws OutOfRangeException { 
		if(id == null) {
			this.setNull("gmId", true);
			return;
		}
		// The limit is a maximum, not an exact length: a 5-character id passes, while 13
		// characters throws in check mode.
		if(isCheck() && id.length() > LEN_GMID) {
    			throw new OutOfRangeException(this, "GMID");
    		}
		this.setNull("gmId", false);
    	this.gmId = id;
    }

	/**
	 * GMID(長さ12)の Getter メソッド
	 * @return GMID (String)
	 */
	public String getGmId() {
    	return this.isNull("gmId")?null:this.gmId;
    }    

	/**
	 * SHGMKBN(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param code (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setShGmKbn(String code) throws OutOfRangeException {
		// Null is handled first, as in setStrDrcKbn, so it never reaches shGmKbnItems; only "S"
		// and "H" pass the check.
		if(code == null) {
			this.setNull("shGmKbn", true);
			return;
		}
		if(this.isCheck() && shGmKbnItems != null) {
			if(!shGmKbnItems.isStringCode(code)){
				throw new OutOfRangeException(this, "SHGMKBN");
			}
		}
		this.setNull("shGmKbn", false);
    	this.shGmKbn = code;
    }

	/**
	 * SHGMKBN(コード)の Getter メソッド
	 * @return SHGMKBN (String)
	 */
	public String getShGmKbn() {
    	return this.isNull("shGmKbn")?null:this.shGmKbn;
    }    
	
	/**
	 * SHGMKBN(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setShGmKbnByName(String name) throws OutOfRangeException {
		// Turns "RECEIVE" or "SEND" into "S" or "H" through shGmKbnItems, then applies
		// setShGmKbn's checks.
		this.setShGmKbn(shGmKbnItems.getStringCode(name));
    }
    @JsonIgnore
	public String getShGmKbnByName() {
    	return this.isNull("shGmKbn")?null:shGmKbnItems.getStringMessage(shGmKbn);
    }
    
    public boolean isSGyom() {
    	// True only when the stored code is "S"; a flagged or absent code gives false.
    	return RECEIVE.equals(this.getShGmKbn());
    }
    
    /**
     * 送信業務か判定します。
     * @return boolean 送信業務の場合：true 送信業務でない場合：false
     */
    public boolean isHGyom() {
    	// Works through getShGmKbn, so a flagged field gives false and is never reported as a
    	// send.
    	return SEND.equals(this.getShGmKbn());
    }

	/**
	 * HDSTS(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param status (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setHdSts(String status) throws OutOfRangeException {
		// Same pattern as setFlKbn: in check mode the value, even null, is checked only when
		// hdStsItems exists; outside check mode null flags the field.
		if(this.isCheck()) {
			if(hdStsItems != null) {
				if(!hdStsItems.isStringCode(status)){
					throw new OutOfRangeException(this, "HDSTS");
				}
			}
		} else {
			if(status == null) {
    			this.setNull("hdSts", true);
    			return;
			}
		}
		this.setNull("hdSts", false);
    	this.hdSts = status;
    }
	/**
	 * HDSTS(コード)の Getter メソッド
	 * @return HDSTS (String)
	 */
	public String getHdSts() {
		return this.isNull("hdSts")?null:this.hdSts;
	}    
	
	/**
	 * HDSTS(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setHdStsByName(String name) throws OutOfRangeException {
		// Translates "NORMAL", "HOLD" or "DELETE" to "1", "2" or "3", then applies setHdSts.
		this.setHdSts(hdStsItems.getStringCode(name));
	}
    @JsonIgnore
	public String getHdStsByName() {
		return this.isNull("hdSts")?null:hdStsItems.getStringMessage(hdSts);
    }    

	/**
	 * PHSFLNM(長さ256)の Setter メソッド
     * 入力チェック:
     * ・長さ範囲チェック
	 * @param name (String)
	 * @exception OutOfRangeException 桁数範囲異常
	 */
	public void setPhsFlNm(String name) throws OutOfRangeException {
		if(name == null) {
			this.setNull("phsFlNm", true);
			return;
		}
		// Up to LEN_PHSFLNM (256) characters are allowed; a 257-character name throws in check
		// mode.
		if(isCheck() && name.length() > LEN_PHSFLNM) {
    			throw new OutOfRangeException(this, "PHSFLNM");
    		}
		this.setNull("phsFlNm", false);
    	this.phsFlNm = name;
    }

	/**
	 * PHSFLNM(長さ256)の Getter メソッド
	 * @return PHSFLNM (String)
	 */
	public String getPhsFlNm() {
    	return this.isNull("phsFlNm")?null:this.phsFlNm;
    }    

	/**
	 * RETRYLCNT(数量)の Setter メソッド
	 * 範囲外(-3以下または100以上)の場合はNULLとします。
	 * @param count (byte)
	 */
	public void setRetryLCnt(byte count) throws OutOfRangeException {
		// An out-of-range value does not throw but flags the field null, so for example 100 or -3
		// reads back as 0. Outside check mode every byte value, -128 to 127, is stored.
		if(this.isCheck() && (count < UN_LIMITED2 || count >= 100)) {
			this.setNull("retryLCnt", true);
			return;
    		}
		this.setNull("retryLCnt", false);
    	this.retryLCnt = count;
    }

	/**
	 * RETRYLCNT(数量)の Getter メソッド
	 * @return RETRYLCNT (byte)
	 */
	public byte getRetryLCnt() {
		// 0 is both the stored "zero retries" and the result for a flagged field;
		// getRetryLCntByString separates the two with null.
		return this.isNull("retryLCnt")?0:this.retryLCnt;
	}

    /**
     * RETRYLCNT(数量)の Setter メソッド
     * @param value (String)
     * @exception NumberFormatException 数字項目以外の入力エラーの場合
     */
    public void setRetryLCnt(String value) throws OutOfRangeException {
    	// null flags the field in every mode. An empty string reaches Integer.parseInt and throws
    	// NumberFormatException.
    	if(value == null) {
    		this.setNull("retryLCnt", true);
    		return;
    	}
    	// The int is cast to byte before the range check, so values wrap. For example, "200"
    	// becomes -56, which is below -2 and flags the field in check mode, while "-1" stores
    	// UN_LIMITED.
    	setRetryLCnt((byte)Integer.parseInt(value));
    }
    
    public String getRetryLCntByString() {
    	// The byte is widened to int before printing, so -2 gives "-2".
    	return this.isNull("retryLCnt")?null:Integer.toString(retryLCnt);
    }

    /**
	 * RESCHKBN(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param status (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setReSchKbn(String status) throws OutOfRangeException {
		// Same check pattern as setFlKbn, against the 18 codes in RESCHKBN, such as "00" or "50".
		if(this.isCheck()) {
			if(reSchKbnItems != null) {
				if(!reSchKbnItems.isStringCode(status)){
					throw new OutOfRangeException(this, "RESCHKBN");
				}
			}
		} else {
			if(status == null) {
    			this.setNull("reSchKbn", true);
    			return;
			}
		}
		this.setNull("reSchKbn", false);
    	this.reSchKbn = status;
    }
	/**
	 * RESCHKBN(コード)の Getter メソッド
	 * @return RESCHKBN (String)
	 */
	public String getReSchKbn() {
		return this.isNull("reSchKbn")?null:this.reSchKbn;
	}
	
	/**
	 * RESCHKBN(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setReSchKbnByName(String name) throws OutOfRangeException {
		// Maps a message such as "COMM_UNABLE" to "50" through reSchKbnItems, then applies
		// setReSchKbn.
		this.setReSchKbn(reSchKbnItems.getStringCode(name));
	}
    @JsonIgnore
	public String getReSchKbnByName() {
		return this.isNull("reSchKbn")?null:reSchKbnItems.getStringMessage(reSchKbn);
    }    

    /**
	 * RSNDKBN(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param status (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setRsndKbn(String status) throws OutOfRangeException {
		// Same check pattern as setFlKbn; only "0" and "R" pass when rsndKbnItems exists.
		if(this.isCheck()) {
			if(rsndKbnItems != null) {
				if(!rsndKbnItems.isStringCode(status)){
					throw new OutOfRangeException(this, "RSNDKBN");
				}
			}
		} else {
			if(status == null) {
    			this.setNull("rsndKbn", true);
    			return;
			}
		}
		this.setNull("rsndKbn", false);
    	this.rsndKbn = status;
    }
	/**
	 * RSNDKBN(コード)の Getter メソッド
	 * @return RSNDKBN (String)
	 */
	public String getRsndKbn() {
		return this.isNull("rsndKbn")?null:this.rsndKbn;
	}   
	
	/**
	 * RSNDKBN(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setRsndKbnByName(String name) throws OutOfRangeException {
		// Translates "NOT_RESEND" or "RESEND" into "0" or "R" through rsndKbnItems, then applies
		// setRsndKbn.
		this.setRsndKbn(rsndKbnItems.getStringCode(name));
	}
    @JsonIgnore
	public String getRsndKbnByName() {
		return this.isNull("rsndKbn")?null:rsndKbnItems.getStringMessage(rsndKbn);
    }    

    /**
	 * PRSSTS(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
	 * @param status (String)
	 * @exception OutOfRangeException コード範囲異常
	 */
	public void setPrsSts(String status) throws OutOfRangeException {
		// Same check pattern as setFlKbn; the codes "1" to "5" are the ones listed in PRSSTS.
		if(this.isCheck()) {
			if(prsStsItems != null) {
				if(!prsStsItems.isStringCode(status)){
					throw new OutOfRangeException(this, "PRSSTS");
				}
			}
		} else {
			if(status == null) {
    			this.setNull("prsSts", true);
    			return;
			}
		}
		this.setNull("prsSts", false);
    	this.prsSts = status;
    }
	/**
	 * Returns the stored processing-state code, or null when the field is flagged.
	 */
	public String getPrsSts() {
		return this.isNull("prsSts")?null:this.prsSts;
	}   
	
	/**
	 * PRSSTS(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setPrsStsByName(String name) throws OutOfRangeException {
		// Maps a name such as "RETRY_OVER" to "3" through prsStsItems, then applies setPrsSts.
		this.setPrsSts(prsStsItems.getStringCode(name));
	}
    @JsonIgnore
	public String getPrsStsByName() {
		return this.isNull("prsSts")?null:prsStsItems.getStringMessage(prsSts);
    }    

    /**
     * COMENDRSNDKBN(コード)の Setter メソッド
     * 入力チェック:
     * ・コード範囲チェック
     * @param code (String)
     * @exception OutOfRangeException コード範囲異常
     */
    public void setComEndRsndKbn(String code) throws OutOfRangeException {
		// Null is handled first, so the table check below only ever sees a non-null code.
		if(code == null) {
			this.setNull("comEndRsndKbn", true);
			return;
		}
		if(this.isCheck() && comEndRsndKbnItems != null) {
			if(!comEndRsndKbnItems.isStringCode(code)){
				// Unlike the other setters, this exception is built from the field name alone,
				// without passing this record.
				throw new OutOfRangeException("COMENDRSNDKBN");
			}
		}
		this.setNull("comEndRsndKbn", false);
		this.comEndRsndKbn = code;
    }
	public String getComEndRsndKbn() {
    	return this.isNull("comEndRsndKbn")?null:this.comEndRsndKbn;
    }    
	
	/**
	 * COMENDRSNDKBN(コード)の Setter メソッド
     * @param name (String)
     * @exception OutOfRangeException コード範囲異常
	 */
	public void setComEndRsndKbnByName(String name) throws OutOfRangeException {
		// Maps "INIT_TOROKU", "COMEND_RESEND" or "COMEND_RERECV" to "0", "1" or "2", then applies
		// setComEndRsndKbn.
		this.setComEndRsndKbn(comEndRsndKbnItems.getStringCode(name));
    }
    @JsonIgnore
	public String getComEndRsndKbnByName() {
    	return this.isNull("comEndRsndKbn")?null:comEndRsndKbnItems.getStringMessage(comEndRsndKbn);
    }   
    
    /**
     * Builds a fresh lookup table for each of the eight coded fields. While these exist, the code
     * setters check membership in check mode, and the ByName methods can translate.
     */
    @Override
	public void addItems() {
    	//フィールドごとのコード配列を準備します
    	strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
    	flKbnItems = new FdiInfoItems(FLKBN);
    	shGmKbnItems = new FdiInfoItems(SHGMKBN);
    	hdStsItems = new FdiInfoItems(HDSTS);
    	reSchKbnItems = new FdiInfoItems(RESCHKBN);
    	rsndKbnItems = new FdiInfoItems(RSNDKBN);
    	prsStsItems = new FdiInfoItems(PRSSTS);
    	comEndRsndKbnItems = new FdiInfoItems(COMENDRSNDKBN);
    }
    
    /**
     * Drops all eight tables. Code setters then skip their membership check, and any ByName call
     * dereferences a null table until addItems runs again.
     */
    @Override
    public void removeItems() {
    	strDrcKbnItems = null;
    	flKbnItems = null;
    	shGmKbnItems = null;
    	hdStsItems = null;
    	reSchKbnItems = null;
    	rsndKbnItems = null;
    	prsStsItems = null;
    	comEndRsndKbnItems = null;
    }

	@Override
	public String getNameSpace() {
		// Returns a fixed namespace name for this record type, the same for every instance.
		return "FdJFTScheduleTable";
	}
}
