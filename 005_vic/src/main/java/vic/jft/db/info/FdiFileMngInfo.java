package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * One row of the file management table. Each column is a public field plus a null flag, set with
 * the inherited setNull and read with isNull. Setters validate only while isCheck() is true.
 * Getters report an unset numeric column as 0 and an unset string column as null. The ByString
 * getters return null for unset numerics, so they can tell unset apart from a stored 0. Code
 * columns hold the short code; the ByName methods translate to and from the names in the
 * FdiInfoItem tables.
 */
public class FdiFileMngInfo extends FdiFileKeyInfo {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -438590868807273739L;
	// FLKBN:
	public static final String OLD_FILE = "XX";
	public static final String KOBETSU_FILE = "HK";
	public static final String DOUHO_FILE = "HF";
	public static final String DOUHO_SESSION = "HD";
	public static final String PHYS_MERGE_FILE = "HM";
	public static final String LOGI_MERGE_SESSION = "HL";
	public static final String CENTER_FILE = "SJ";
	public static final String CENTER_SESSION = "SC";
	public static final String TERM_SESSION = "ST";
	//
	public static final String STR_OLD_FILE = "OLD_FILE";
	public static final String STR_KOBETSU_FILE = "KOBETSU_FILE";
	public static final String STR_DOUHO_FILE = "DOUHO_FILE";
	public static final String STR_DOUHO_SESSION = "DOUHO_SESSION";
	public static final String STR_PHYS_MERGE_FILE = "PHYS_MERGE_FILE";
	public static final String STR_LOGI_MERGE_SESSION = "LOGI_MERGE_SESSION";
	public static final String STR_CENTER_FILE = "CENTER_FILE";
	public static final String STR_CENTER_SESSION = "CENTER_SESSION";
	public static final String STR_TERM_SESSION = "TERM_SESSION";
	/**
	 * Pairs each stored code with the name used by the ByName methods. With checking on and
	 * lookups built, setFlKbn rejects any code not listed here.
	 */
	public static final FdiInfoItem[] FLKBN = { // Update flag
			new FdiInfoItem(OLD_FILE, STR_OLD_FILE),
			new FdiInfoItem(KOBETSU_FILE, STR_KOBETSU_FILE),
			new FdiInfoItem(DOUHO_FILE, STR_DOUHO_FILE),
			new FdiInfoItem(DOUHO_SESSION, STR_DOUHO_SESSION),
			new FdiInfoItem(PHYS_MERGE_FILE, STR_PHYS_MERGE_FILE),
			new FdiInfoItem(LOGI_MERGE_SESSION, STR_LOGI_MERGE_SESSION),
			new FdiInfoItem(CENTER_FILE, STR_CENTER_FILE),
			new FdiInfoItem(CENTER_SESSION, STR_CENTER_SESSION),
			new FdiInfoItem(TERM_SESSION, STR_TERM_SESSION) };
	/**
	 * FLKBN
	 */
	private FdiInfoItems flKbnItems;

	// SHGMKBN:
	public static final String RECEIVE = "S";
	public static final String SEND = "H";
	public static final String REGISTER = "T";
	//
	public static final String STR_RECEIVE = "RECEIVE";
	public static final String STR_SEND = "SEND";
	public static final String STR_REGISTER = "REGISTER";
	public static final FdiInfoItem[] SHGMKBN = {
			new FdiInfoItem(RECEIVE, STR_RECEIVE),
			new FdiInfoItem(SEND, STR_SEND),
			new FdiInfoItem(REGISTER, STR_REGISTER) };
	/**
	 * SHGMKBN
	 */
	private FdiInfoItems shGmKbnItems;

	// FLSTS:
	public static final String FINISH = "010";
	public static final String EXPANDING = "015";
	public static final String FINISH_EXPAND = "020";
	public static final String WAIT = "030";
	public static final String WAIT_SEND_START = "110";
	public static final String REQUEST_SEND_MERGE = "120";
	public static final String SEND_MERGE = "121";
	public static final String FINISH_SEND_MERGE = "122";
	public static final String WAIT_SEND_TIME = "130";
	public static final String SENDING = "140";
	public static final String SEND_SESSION = "141";
	public static final String FINISH_SEND = "150";
	public static final String WAIT_CENTER_SEND = "151";
	public static final String CENTER_SEND_OVER = "152";
	public static final String FAIL_TERM_SEND = "153";
	public static final String WAIT_RECEIVE_START = "210";
	public static final String REQUEST_UNIFY = "220";
	public static final String FINISH_UNIFY = "222";
	public static final String WAIT_RECEIVE_TIME = "230";
	public static final String RECEIVING = "240";
	public static final String FINISH_RECEIVE = "250";
	public static final String WAIT_CENTER_RECEIVE = "251";
	public static final String CENTER_RECEIVE_OVER = "252";
	public static final String FAIL_TERM_RECEIVE = "253";
	public static final String OUT_TERM_RECEIVE = "254";
	public static final String IN_TERM_RECEIVE = "255";
	//
	public static final String STR_FINISH = "FINISH";
	public static final String STR_EXPANDING = "EXPANDING";
	public static final String STR_FINISH_EXPAND = "FINISH_EXPAND";
	public static final String STR_WAIT = "WAIT";
	public static final String STR_WAIT_SEND_START = "WAIT_SEND_START";
	public static final String STR_REQUEST_SEND_MERGE = "REQUEST_SEND_MERGE";
	public static final String STR_SEND_MERGE = "SEND_MERGE";
	public static final String STR_FINISH_SEND_MERGE = "FINISH_SEND_MERGE";
	public static final String STR_WAIT_SEND_TIME = "WAIT_SEND_TIME";
	public static final String STR_SENDING = "SENDING";
	public static final String STR_SEND_SESSION = "SEND_SESSION";
	public static final String STR_FINISH_SEND = "FINISH_SEND";
	public static final String STR_WAIT_CENTER_SEND = "WAIT_CENTER_SEND";
	public static final String STR_CENTER_SEND_OVER = "CENTER_SEND_OVER";
	public static final String STR_FAIL_TERM_SEND = "FAIL_TERM_SEND";
	public static final String STR_WAIT_RECEIVE_START = "WAIT_RECEIVE_START";
	public static final String STR_REQUEST_UNIFY = "REQUEST_UNIFY";
	public static final String STR_FINISH_UNIFY = "FINISH_UNIFY";
	public static final String STR_WAIT_RECEIVE_TIME = "WAIT_RECEIVE_TIME";
	public static final String STR_RECEIVING = "RECEIVING";
	public static final String STR_FINISH_RECEIVE = "FINISH_RECEIVE";
	public static final String STR_WAIT_CENTER_RECEIVE = "WAIT_CENTER_RECEIVE";
	public static final String STR_CENTER_RECEIVE_OVER = "CENTER_RECEIVE_OVER";
	public static final String STR_FAIL_TERM_RECEIVE = "FAIL_TERM_RECEIVE";
	public static final String STR_OUT_TERM_RECEIVE = "OUT_TERM_RECEIVE";
	public static final String STR_IN_TERM_RECEIVE = "IN_TERM_RECEIVE";
	//
	public static final String STR_TENSOU = "TENSOU";
	public static final String STR_FINISH_TENSOU = "FINISH_TENSOU";
	public static final String STR_FAIL_TENSOU = "FAIL_TENSOU";
	/**
	 * Codes are kept as three-character strings. As the names show, those starting with 1 are
	 * send-side states and those starting with 2 are receive-side states. The TENSOU names above
	 * have no entry here, so getFlStsByName never yields them.
	 */
	public static final FdiInfoItem[] FLSTS = { // File Status
			new FdiInfoItem(FINISH, STR_FINISH),
			new FdiInfoItem(EXPANDING, STR_EXPANDING),
			new FdiInfoItem(FINISH_EXPAND, STR_FINISH_EXPAND),
			new FdiInfoItem(WAIT, STR_WAIT),
			new FdiInfoItem(WAIT_SEND_START, STR_WAIT_SEND_START),
			new FdiInfoItem(REQUEST_SEND_MERGE, STR_REQUEST_SEND_MERGE),
			new FdiInfoItem(SEND_MERGE, STR_SEND_MERGE),
			new FdiInfoItem(FINISH_SEND_MERGE, STR_FINISH_SEND_MERGE),
			new FdiInfoItem(WAIT_SEND_TIME, STR_WAIT_SEND_TIME),
			new FdiInfoItem(SENDING, STR_SENDING),
			new FdiInfoItem(SEND_SESSION, STR_SEND_SESSION),
			new FdiInfoItem(FINISH_SEND, STR_FINISH_SEND),
			new FdiInfoItem(WAIT_CENTER_SEND, STR_WAIT_CENTER_SEND),
			new FdiInfoItem(CENTER_SEND_OVER, STR_CENTER_SEND_OVER),
			new FdiInfoItem(FAIL_TERM_SEND, STR_FAIL_TERM_SEND),
			new FdiInfoItem(WAIT_RECEIVE_START, STR_WAIT_RECEIVE_START),
			new FdiInfoItem(REQUEST_UNIFY, STR_REQUEST_UNIFY),
			new FdiInfoItem(FINISH_UNIFY, STR_FINISH_UNIFY),
			new FdiInfoItem(WAIT_RECEIVE_TIME, STR_WAIT_RECEIVE_TIME),
			new FdiInfoItem(RECEIVING, STR_RECEIVING),
			new FdiInfoItem(FINISH_RECEIVE, STR_FINISH_RECEIVE),
			new FdiInfoItem(WAIT_CENTER_RECEIVE, STR_WAIT_CENTER_RECEIVE),
			new FdiInfoItem(CENTER_RECEIVE_OVER, STR_CENTER_RECEIVE_OVER),
			new FdiInfoItem(FAIL_TERM_RECEIVE, STR_FAIL_TERM_RECEIVE),
			new FdiInfoItem(OUT_TERM_RECEIVE, STR_OUT_TERM_RECEIVE),
			new FdiInfoItem(IN_TERM_RECEIVE, STR_IN_TERM_RECEIVE) };
	/**
	 * FLSTS
	 */
	private FdiInfoItems flStsItems;

	// JOBCHNSTS:
	public static final String IDLE = "1";
	public static final String PRS_WAIT = "2";
	public static final String YES_INPRS = "3";
	public static final String END = "4";
	public static final String FAIL = "5";
	public static final String ERROR = "6";
	public static final String CANCEL = "7";
	//
	public static final String STR_IDLE = "IDLE";
	public static final String STR_PRS_WAIT = "PRS_WAIT";
	public static final String STR_YES_INPRS = "YES_INPRS";
	public static final String STR_END = "END";
	public static final String STR_FAIL = "FAIL";
	public static final String STR_ERROR = "ERROR";
	public static final String STR_CANCEL = "CANCEL";
	public static final FdiInfoItem[] JOBCHNSTS = { // Chain Status
			new FdiInfoItem(IDLE, STR_IDLE),
			new FdiInfoItem(PRS_WAIT, STR_PRS_WAIT),
			new FdiInfoItem(YES_INPRS, STR_YES_INPRS),
			new FdiInfoItem(END, STR_END),
			new FdiInfoItem(FAIL, STR_FAIL),
			new FdiInfoItem(ERROR, STR_ERROR),
			new FdiInfoItem(CANCEL, STR_CANCEL),
	};
	/**
	 * JOBCHNSTS
	 */
	private FdiInfoItems jobChnStsItems;

	// HDSTS:
	public static final String RJOB_ROOT = "0";
	/**
	 * RJOB_ROOT and RJOB_FAIL are not in the HDSTS table below. With checking on, setHdSts
	 * therefore rejects 0 and -1 and accepts only 1, 2 and 3.
	 */
	public static final String RJOB_FAIL = "-1";
	public static final String NORMAL = "1";
	public static final String HOLD = "2";
	public static final String DELETE = "3";
	public static final String STR_NORMAL = "NORMAL";
	public static final String STR_HOLD = "HOLD";
	public static final String STR_DELETE = "DELETE";
	public static final FdiInfoItem[] HDSTS = { // HOLD/DELETE Status
			new FdiInfoItem(NORMAL, STR_NORMAL),
			new FdiInfoItem(HOLD, STR_HOLD),
			new FdiInfoItem(DELETE, STR_DELETE) };
	/**
	 * HDSTS
	 */
	private FdiInfoItems hdStsItems;

	// STRPRRT:
	public static final byte NORMAL_NORMAL = 11;
	public static final byte NORMAL_MIDDLE = 12;
	public static final byte NORMAL_EXPRESS = 13;
	public static final byte MIDDLE_NORMAL = 21;
	public static final byte MIDDLE_MIDDLE = 22;
	public static final byte MIDDLE_EXPRESS = 23;
	public static final byte EXPRESS_NORMAL = 31;
	public static final byte EXPRESS_MIDDLE = 32;
	public static final byte EXPRESS_EXPRESS = 33;

	// STRDRCKBN:
	public static final String TERMINAL = "T";
	public static final String CENTER = "C";
	//
	public static final String STR_TERMINAL = "TERMINAL";
	public static final String STR_CENTER = "CENTER";
	public static final FdiInfoItem[] STRDRCKBN = { // File Direction
			new FdiInfoItem(TERMINAL, STR_TERMINAL),
			new FdiInfoItem(CENTER, STR_CENTER) };
	/**
	 * STRDRCKBN
	 */
	private FdiInfoItems strDrcKbnItems;

	// SNDKBN:
	public static final String SND_NOW = "R"; // リアルタイム
	public static final String SND_SELECT = "S"; // 選択待ち
	public static final String SND_WAIT = "W"; // 即時待ち
	//
	public static final String STR_SND_NOW = "SND_NOW";
	public static final String STR_SND_SELECT = "SND_SELECT";
	public static final String STR_SND_WAIT = "SND_WAIT";
	public static final FdiInfoItem[] SNDKBN = { // Send type
			new FdiInfoItem(SND_NOW, STR_SND_NOW),
			new FdiInfoItem(SND_SELECT, STR_SND_SELECT),
			new FdiInfoItem(SND_WAIT, STR_SND_WAIT) };
	/**
	 * SNDKBN
	 */
	private FdiInfoItems sndKbnItems;

	// MAXRETRYCNT
	public static final byte UN_LIMITED = -1; // 無制限
	/**
	 * Both values are described as unlimited, but they are accepted differently. setMaxRetryCnt
	 * takes only -1, while setRetryLCnt takes -1 and -2.
	 */
	public static final byte UN_LIMITED2 = -2; // 無制限
	public static final String STR_UN_LIMITED = "UN_LIMITED";

	// FLPRTKBN:
	public static final String NOT_PROTECT = "0";
	public static final String PROTECT = "1";
	//
	public static final String STR_NOT_PROTECT = "NOT_PROTECT";
	public static final String STR_PROTECT = "PROTECT";
	public static final FdiInfoItem[] FLPRTKBN = { // File Protect Key
			new FdiInfoItem(NOT_PROTECT, STR_NOT_PROTECT),
			new FdiInfoItem(PROTECT, STR_PROTECT) };
	/**
	 * FLPRTKBN
	 */
	private FdiInfoItems flPrtKbnItems;

	// FLEXPKBN:
	public static final String NOT_EXPAND = "0";
	public static final String EXPAND = "1";
	//
	public static final String STR_NOT_EXPAND = "NOT_EXPAND";
	public static final String STR_EXPAND = "EXPAND";
	public static final FdiInfoItem[] FLEXPKBN = { // File Expand Key
			new FdiInfoItem(NOT_EXPAND, STR_NOT_EXPAND),
			new FdiInfoItem(EXPAND, STR_EXPAND) };
	/**
	 * FLEXPKBN
	 */
	private FdiInfoItems flExpKbnItems;

	// MRGUNTKBN:
	public static final String NOT_POSSIBLE = "0";
	public static final String POSSIBLE = "1";
	//
	public static final String STR_NOT_POSSIBLE = "NOT_POSSIBLE";
	public static final String STR_POSSIBLE = "POSSIBLE";
	public static final FdiInfoItem[] MRGUNTKBN = { // STR Merge Unit Key
			new FdiInfoItem(NOT_POSSIBLE, STR_NOT_POSSIBLE),
			new FdiInfoItem(POSSIBLE, STR_POSSIBLE) };
	/**
	 * MRGUNTKBN
	 */
	private FdiInfoItems mrgUntKbnItems;

	// HMRGKBN:
	public static final String NOT_SEND_POSSIBLE = "0";
	public static final String SEND_POSSIBLE = "1";
	//
	public static final String STR_NOT_SEND_POSSIBLE = "NOT_SEND_POSSIBLE";
	public static final String STR_SEND_POSSIBLE = "SEND_POSSIBLE";
	public static final FdiInfoItem[] HMRGKBN = { // Send Merge Key
			new FdiInfoItem(NOT_SEND_POSSIBLE, STR_NOT_SEND_POSSIBLE),
			new FdiInfoItem(SEND_POSSIBLE, STR_SEND_POSSIBLE) };
	// SSJKBN logic
	public static final String NOT_UNIFY = "0";
	public static final String UNIFY = "1";
	//
	public static final String STR_NOT_UNIFY = "NOT_UNIFY";
	public static final String STR_UNIFY = "UNIFY";
	public static final FdiInfoItem[] SSJKBN = { // Unify Key
			new FdiInfoItem(NOT_UNIFY, STR_NOT_UNIFY),
			new FdiInfoItem(UNIFY, STR_UNIFY) };

	// HMRGMTH:
	public static final String SEND_PHYSICAL = "1";
	public static final String SEND_LOGICAL = "2";
	//
	public static final String STR_SEND_PHYSICAL = "SEND_PHYSICAL";
	public static final String STR_SEND_LOGICAL = "SEND_LOGICAL";
	public static final FdiInfoItem[] HMRGMTH = { // Send Merge Method
			new FdiInfoItem(SEND_PHYSICAL, STR_SEND_PHYSICAL),
			new FdiInfoItem(SEND_LOGICAL, STR_SEND_LOGICAL) };
	/**
	 * HMRGMTH
	 */
	private FdiInfoItems hMrgMthItems;

	// ENDCD:
	public static final String NORMAL_QUIT = "0";
	public static final String FAIL_SEND_DATA = "R";
	public static final String FILE_NOT_EXIT = "N";
	public static final String FAIL_SKY_ETC = "S";
	public static final String ERR_FILE_FORMAT = "F";
	public static final String FAIL_FILE_TRANSLATE = "T";
	//
	public static final String STR_NORMAL_QUIT = "NORMAL_QUIT";
	public static final String STR_FAIL_SEND_DATA = "FAIL_SEND_DATA";
	public static final String STR_FILE_NOT_EXIT = "FILE_NOT_EXIT";
	public static final String STR_FAIL_SKY_ETC = "FAIL_SKY_ETC";
	public static final String STR_ERR_FILE_FORMAT = "ERR_FILE_FORMAT";
	public static final String STR_FAIL_FILE_TRANSLATE = "FAIL_FILE_TRANSLATE";
	public static final FdiInfoItem[] ENDCD = { // FT End Code
			new FdiInfoItem(NORMAL_QUIT, STR_NORMAL_QUIT),
			new FdiInfoItem(FAIL_SEND_DATA, STR_FAIL_SEND_DATA),
			new FdiInfoItem(FILE_NOT_EXIT, STR_FILE_NOT_EXIT),
			new FdiInfoItem(FAIL_SKY_ETC, STR_FAIL_SKY_ETC),
			new FdiInfoItem(ERR_FILE_FORMAT, STR_ERR_FILE_FORMAT),
			new FdiInfoItem(FAIL_FILE_TRANSLATE, STR_FAIL_FILE_TRANSLATE) };
	/**
	 * ENDCD
	 */
	private FdiInfoItems endCdItems;

	//
	// Lengths
	// Update count
	public static final int LEN_UPDCNT = 8;
	// Registry minute
	public static final int LEN_REGHM = 4;
	// Gyomu ID
	public static final int LEN_GMID = 12;
	// Deletion date/time
	public static final int LEN_DLTYMDHM = 12;
	// Save period
	public static final int LEN_SVYMDH = 10;
	// Warning date
	public static final int LEN_WRNYMD = 8;
	// Start command date/time
	public static final int LEN_STRYMDHM = 12;
	// STR priority
	public static final int LEN_STRPRRT = 2;
	// Maximum retry count
	public static final int LEN_MAXRETRYCNT = 2;
	// Physical file name
	public static final int LEN_PHSFLNM = 256;
	// STR merge file count
	public static final int LEN_MRGFLCNT = 4;
	// Physical record count
	public static final int LEN_PHSRECCNT = 8;
	// Data record count
	public static final int LEN_DRECCNT = 8;
	// Print record sum
	public static final int LEN_PRTRECSUM = 8;
	// File size
	public static final int LEN_FLSIZE = 10;
	// Header count
	public static final int LEN_HCNT = 2;
	// Retry limit count
	public static final int LEN_RETRYLCNT = 2;
	// CM logical text sum
	public static final int LEN_CMLTXTSUM = 8;
	// FT system started date/time
	public static final int LEN_STRYMDHMS = 14;
	// FT system ended date/time
	public static final int LEN_ENDYMDHMS = 14;
	// Creation date
	public static final int LEN_GMYMD = 8;
	// Session number
	public static final int LEN_SMNO = 2;
	// Sender term ID
	public static final int LEN_STERMID = 12;
	// Sender unyo (work) ID
	public static final int LEN_SUNYOID = 12;
	// Sender registry date
	public static final int LEN_SREGYMD = 8;
	// Sender load number
	public static final int LEN_SLOADNO = 8;
	// User term ID
	public static final int LEN_USRTERMID = 12;
	// User sphysical file name
	public static final int LEN_USRSPHSFLNM = 256;
	// User information
	public static final int LEN_USRINFO = 256;
	// Error information
	public static final int LEN_ERRINFO = 256;
	// Send file name
	public static final int LEN_SENDFLNM = 64;
	// Cycle number
	public static final int LEN_CYCNO = 2;
	// Cycle calculation date
	public static final int LEN_CYCMNGYMD = 8;
	// Start text number
	public static final int LEN_STRTXTNO = 7;
	// End text number
	public static final int LEN_ENDTXTNO = 7;
	// FromText number
	public static final int LEN_FROMTXTNO = 7;
	// ToText number
	public static final int LEN_TOTXTNO = 7;
	// T -> Mに送ったファイル期間のfrom最小値
	public static final int LEN_MINFROM = 7;
	public static final int LEN_FILENAME = 256;
	public static final int LEN_RSLT = 2; // 結果
	public static final int LEN_DETAIL = 3; // 結果の詳細
	//
	// Fields
	// Update count
	public int updCnt;
	// Update flag
	public String flKbn = null;
	// Registry minute
	public String regHm = null;
	// Gyomu ID
	public String gmId = null;
	// Gyomu type
	public String shGmKbn = null;
	// File status
	public String flSts = null;
	// Chain processing status
	public String jobChnSts = null;
	// HOLD/DELETE status
	public String hdSts = null;
	// Delete date/time
	public String dltYmdhm = null;
	// Save period
	public String svYmdh = null;
	// Warning date
	public String wrnYmd = null;
	// Start command date/time
	public String strYmdhm = null;
	// STR priority
	public byte strPrrt;
	// File direction key
	public String strDrcKbn = null;
	// Send key
	public String sndKbn = null;
	// Maximum retry count
	public byte maxRetryCnt;
	// File protect key
	public String flPrtKbn = null;
	// File expand key
	public String flExpKbn = null;
	// STR Merge Unit Key
	public String hMrgKbn = null;
	// Send merge method
	public String hMrgMth = null;
	// Physical file name
	public String phsFlNm = null;
	// STR merge file count
	public short mrgFlCnt;
	// Physical record count
	public int phsRecCnt;
	// Data record count
	public int dRecCnt;
	// Print record sum
	public int prtRecSum;
	// File size
	public long flSize;
	// Header count
	public byte hCnt;
	// Retry limit count
	public byte retryLCnt;
	// CM logical text sum
	public int cmLTxtSum;
	// FT system started date/time
	public String strYmdhms = null;
	// FT system ended date/time
	public String endYmdhms = null;
	// Creation date
	public String gmYmd = null;
	// Session number
	public byte smNo;
	// FT system end code
	public String endCd = null;
	// Sender term ID
	public String sTermId = null;
	// Sender unyo (work) ID
	public String sUnyoId = null;
	// Sender registry date
	public String sRegYmd = null;
	// Sender load number
	public int sLoadNo;
	// User term ID
	public String usrTermId = null;
	// User sphysical file name
	public String usrSPhsFlNm = null;
	// User information
	public String usrInfo = null;
	// Error information
	public String errInfo = null;
	// Send file name
	public String sendFlNm = null;
	// Cycle number
	public int cycNo;
	// Cycle calculation date
	public String cycMngYmd = null;
	// Start text number
	public int strTxtNo;
	// End text number
	public int endTxtNo;
	// FromText number
	public int fromTxtNo;
	// Totext number
	public int toTxtNo;
	// T -> Mに送ったファイル期間のfrom最小値
	public int MinFrom;
	public String fileName;
	//
	public String rslt = null; // 結果
	public String detail = null; // 結果の詳細
	/**
	 * Not tracked through setNull. Its getter and setter read and write the field directly, so an
	 * unset count reads as 0.
	 */
	public int dwnlCnt = 0; // ダウンロード回数
	/**
	 * Not tracked through setNull; reads as null until set.
	 */
	public String lstDwnlYmdHms; // ダウンロード時刻

	/**
	 * Constructor of FdiFileMngInfo.
	 */
	public FdiFileMngInfo() {
		// The superclass constructor runs first, so anything it sets up exists before initialize
		// is called.
		super();
		initialize();
	}

	/**
	 * Set value into "updCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param count
	 *            Update count
	 * @throws OutOfRangeException
	 */
	public void setUpdCnt(int count) throws OutOfRangeException {
		// With checking on, the count must fit in 8 digits (LEN_UPDCNT), so 0 to 99999999. With
		// checking off, any int is stored, including negatives.
		if (isCheck() == true) {
			if (count < 0)
				throw new OutOfRangeException(this, "UPDCNT");
			else if (count >= 100000000)
				throw new OutOfRangeException(this, "UPDCNT");
		}
		setNull("updCnt", false);
		this.updCnt = count;
	}

	/**
	 * Get representation for numerical value without sign in DB
	 * 
	 * @return value of "updCnt"
	 */
	public int getUpdCnt() {
		// Returns 0 when unset, the same as a stored 0. Use getUpdCntByString to tell the two
		// apart.
		if (isNull("updCnt") == true)
			return 0;
		return this.updCnt;
	}

	/**
	 * Set value into "updCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param count
	 */
	public void setUpdCnt(String count) throws OutOfRangeException {
		// With checking on, null or empty text is rejected instead of clearing the column. With
		// checking off, both clear it.
		if (isCheck() == true) {
			if (count == null)
				throw new OutOfRangeException(this, "UPDCNT");
			else if (count.length() == 0)
				throw new OutOfRangeException(this, "UPDCNT");
		} else {
			if (count == null) {
				setNull("updCnt", true);
				return;
			} else if (count.length() == 0) {
				setNull("updCnt", true);
				return;
			}
		}
		// Non-numeric text throws NumberFormatException from parseInt, not OutOfRangeException.
		// The int overload then applies the 8-digit range check.
		setUpdCnt(Integer.parseInt(count));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonIgnore
	public String getUpdCntByString() {
		// Unlike the other string getters, this one is kept out of JSON. updCnt is therefore
		// serialized through getUpdCnt, and an unset count is written as 0.
		if (isNull("updCnt") == true)
			return null;
		return Integer.toString(this.updCnt);
	}

	/**
	 * Set value into "flKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            Update flag
	 * @throws OutOfRangeException
	 */
	public void setFlKbn(String status) throws OutOfRangeException {
		// Unlike setHdSts and most other code setters, null is treated as unset only when checking
		// is off. With checking on, null goes to the code lookup like any other value. Validation
		// is skipped while flKbnItems is null.
		if (isCheck() == true) {
			if (flKbnItems != null)
				if (flKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "FLKBN");
		} else {
			if (status == null) {
				setNull("flKbn", true);
				return;
			}
		}
		setNull("flKbn", false);
		this.flKbn = status;
	}

	public String getFlKbn() {
		if (isNull("flKbn") == true)
			return null;
		return this.flKbn;
	}

	public void setFlKbnByName(String name) throws OutOfRangeException {
		// Needs addItems to have run; with flKbnItems null this throws NullPointerException. A
		// name with no entry in FLKBN is passed on as whatever getStringCode returns for it.
		setFlKbn(flKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlKbnByName() {
		if (isNull("flKbn") == true)
			return null;
		// Needs addItems to have run; translates the stored code back to its FLKBN name.
		return flKbnItems.getStringMessage(flKbn);
	}

	/**
	 * set value to regHm
	 * 
	 * @param str
	 * @throws OutOfRangeException
	 */
	public void setRegHm(String str) throws OutOfRangeException {
		// With checking on, the value must be exactly 4 characters (LEN_REGHM) and null is
		// rejected. With checking off, null clears the column and any other string is stored as
		// given.
		if (isCheck()) {
			if (str == null)
				throw new OutOfRangeException(this, "REGHM");
			else if (str.length() != LEN_REGHM)
				throw new OutOfRangeException(this, "REGHM");
		} else if (str == null) {
			setNull("regHm", true);
			return;
		}
		setNull("regHm", false);
		this.regHm = str;
	}

	/**
	 * get regHm
	 * 
	 * @return String
	 */
	public String getRegHm() {
		if (isNull("regHm") == true)
			return null;
		return this.regHm;
	}

	public void setGmId(String id) throws OutOfRangeException {
		// Null always clears the column, even with checking on. Otherwise the value may be up to
		// 12 characters (LEN_GMID), and empty is stored as a value.
		if (id == null) {
			setNull("gmId", true);
			return;
		}
		if (isCheck() == true && id.length() > LEN_GMID)
			throw new OutOfRangeException(this, "GMID");
		setNull("gmId", false);
		this.gmId = id;
	}

	/**
	 * Get value of "gmId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Gyomu ID
	 */
	public String getGmId() {
		if (isNull("gmId") == true)
			return null;
		return this.gmId;
	}

	/**
	 * Null always clears the column. A non-null code must be in SHGMKBN (S, H or T) while checking
	 * is on and lookups are built.
	 */
	public void setShGmKbn(String code) throws OutOfRangeException {
		if (code == null) {
			setNull("shGmKbn", true);
			return;
		}
		if (isCheck() == true)
			if (shGmKbnItems != null)
				if (shGmKbnItems.isStringCode(code) != true)
					throw new OutOfRangeException(this, "SHGMKBN");
		setNull("shGmKbn", false);
		this.shGmKbn = code;
	}

	/**
	 * get The method getting value of shGmKbn. DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return String
	 */
	public String getShGmKbn() {
		if (isNull("shGmKbn") == true)
			return null;
		return this.shGmKbn;
	}

	public void setShGmKbnByName(String name) throws OutOfRangeException {
		setShGmKbn(shGmKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getShGmKbnByName() {
		if (isNull("shGmKbn") == true)
			return null;
		return shGmKbnItems.getStringMessage(shGmKbn);
	}

	/**
	 * 
	 * @return this is SEND (true) or not (false)
	 */
	@JsonIgnore
	public boolean isHGyom() {
		// True only for SEND ("H"). An unset column gives false, because SEND.equals(null) is
		// false.
		return SEND.equals(getShGmKbn());
	}

	/**
	 * 
	 * @return this is RECEIVE (true) or not (false)
	 */
	@JsonIgnore
	public boolean isSGyom() {
		// True only for RECEIVE ("S"); an unset column gives false.
		return RECEIVE.equals(getShGmKbn());
	}

	/**
	 * As in setFlKbn, null clears the column only when checking is off. With checking on, null is
	 * handed to the FLSTS lookup.
	 */
	public void setFlSts(String status) throws OutOfRangeException {
		if (isCheck() == true) {
			if (flStsItems != null)
				if (flStsItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "FLSTS");
		} else {
			if (status == null) {
				setNull("flSts", true);
				return;
			}
		}
		setNull("flSts", false);
		this.flSts = status;
	}

	/**
	 * Get value of "flSts". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - File status
	 */
	public String getFlSts() {
		if (isNull("flSts") == true)
			return null;
		return this.flSts;
	}

	public void setFlStsByName(String name) throws OutOfRangeException {
		setFlSts(flStsItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlStsByName() {
		if (isNull("flSts") == true)
			return null;
		return flStsItems.getStringMessage(flSts);
	}

	/**
	 * As in setFlKbn, null clears the column only when checking is off. With checking on, null is
	 * handed to the JOBCHNSTS lookup.
	 */
	public void setJobChnSts(String status) throws OutOfRangeException {
		if (isCheck() == true) {
			if (jobChnStsItems != null)
				if (jobChnStsItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "JOBCHNSTS");
		} else {
			if (status == null) {
				setNull("jobChnSts", true);
				return;
			}
		}
		setNull("jobChnSts", false);
		this.jobChnSts = status;
	}

	/**
	 * Get value of "jobChnSts". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Chain processing status
	 */
	public String getJobChnSts() {
		if (isNull("jobChnSts") == true)
			return null;
		return this.jobChnSts;
	}

	public void setChnStsByName(String name) throws OutOfRangeException {
		setJobChnSts(jobChnStsItems.getStringCode(name));
	}

	@JsonIgnore
	public String getChnStsByName() {
		if (isNull("jobChnSts") == true)
			return null;
		return jobChnStsItems.getStringMessage(jobChnSts);
	}

	/**
	 * ファイル管理情報のファイル状態が送信マージ要求中かを判断するためのメソッドです。
	 * 
	 * @return true ファイル管理情報のファイル状態が送信マージ要求中 false それ以外
	 */
	@JsonIgnore
	public boolean isHMergeDemanding() {
		// True only for REQUEST_SEND_MERGE (120). 121 and 122 belong to the same merge but give
		// false.
		return REQUEST_SEND_MERGE.equals(this.getFlSts());
	}

	/**
	 * ファイル管理情報を取得し保留状態から送受信可能状態になっているかを判断するためのメソッドです。
	 * 
	 * @return true ファイル管理情報のファイル状態が送信中もしくは受信中 false それ以外
	 */
	@JsonIgnore
	public boolean isOnline() {
		// True for SENDING (140) or RECEIVING (240) only. SEND_SESSION (141) and the waiting
		// states give false.
		return SENDING.equals(this.getFlSts()) || RECEIVING.equals(this.getFlSts());
	}

	@JsonIgnore
	public boolean isWaittingFile() {
		return WAIT.equals(this.getFlSts());
	}

	/**
	 * ファイル状態が送信中,送信完了,センター送信待ち,センター送信超過,端末送信失敗の場合true、それ以外はfalse
	 * 
	 * @return true ファイル管理情報のファイル状態が送信中,送信完了,センター送信待ち,センター送信超過,端末送信失敗 false それ以外
	 */
	@JsonIgnore
	public boolean isNonActFileActivated() {
		// True for 140, 150, 151, 152 and 153: sending, finished sending, waiting for center send,
		// center send over and failed term send. An unset status gives false.
		return SENDING.equals(this.getFlSts()) || FINISH_SEND.equals(this.getFlSts())
				|| WAIT_CENTER_SEND.equals(this.getFlSts()) || CENTER_SEND_OVER.equals(this.getFlSts())
				|| FAIL_TERM_SEND.equals(this.getFlSts());
	}

	/**
	 * ファイル管理情報を取得し保留状態から送信状態、送信完了になっているかを判断するためのメソッドです。
	 * 
	 * @return true ファイル管理情報のファイル状態が送信中、送信完了 false それ以外
	 */
	@JsonIgnore
	public boolean isOnlineOrFinishedHaisin() {
		// True for SENDING (140) or FINISH_SEND (150) only.
		return SENDING.equals(this.getFlSts()) || FINISH_SEND.equals(this.getFlSts());
	}

	/**
	 * @return this is finished H file or not
	 */
	@JsonIgnore
	public boolean isFinishedHFile() {
		return FINISH_SEND.equals(this.getFlSts());
	}

	/**
	 * @return this is finished S file or not
	 */
	@JsonIgnore
	public boolean isFinishedSFile() {
		final String flSts = this.getFlSts();
		return FINISH_RECEIVE.equals(flSts);
	}

	/**
	 * @return this is finished file or not
	 */
	@JsonIgnore
	public boolean isFinishedFile() {
		// True for FINISH_SEND (150) or FINISH_RECEIVE (250). CENTER_SEND_OVER and similar end
		// states give false.
		return isFinishedHFile() || isFinishedSFile();
	}

	/**
	 * Null always clears the column, even with checking on. Only a non-null code is checked
	 * against HDSTS.
	 */
	public void setHdSts(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("hdSts", true);
			return;
		}
		if (isCheck() == true) {
			if (hdStsItems != null)
				if (hdStsItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "HDSTS");
		}
		setNull("hdSts", false);
		this.hdSts = status;
	}

	/**
	 * Get value of "hdSts". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - HOLD/DELETE status
	 */
	public String getHdSts() {
		if (isNull("hdSts") == true)
			return null;
		return this.hdSts;
	}

	public void setHdStsByName(String name) throws OutOfRangeException {
		setHdSts(hdStsItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHdStsByName() {
		if (isNull("hdSts") == true)
			return null;
		return hdStsItems.getStringMessage(hdSts);
	}

	/**
	 * Set value into "dltYmdhm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param date
	 * @throws OutOfRangeException
	 */
	public void setDltYmdhm(String date) throws OutOfRangeException {
		if (date == null) {
			setNull("dltYmdhm", true);
			return;
		}
		// With checking on, the length must be exactly 12 (LEN_DLTYMDHM) or 0. An empty string is
		// stored as a value, not as unset.
		if (isCheck() == true)
			if (date.length() != LEN_DLTYMDHM && date.length() != 0)
				throw new OutOfRangeException(this, "DLTYMDHM");
		setNull("dltYmdhm", false);
		this.dltYmdhm = date;
	}

	/**
	 * Get value of "dltYmdhm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Deletion date/time
	 */
	public String getDltYmdhm() {
		if (isNull("dltYmdhm") == true)
			return null;
		return this.dltYmdhm;
	}

	/**
	 * Set value into "svYmdh". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param date
	 * @throws OutOfRangeException
	 */
	public void setSvYmdh(String date) throws OutOfRangeException {
		// Unlike the other date setters, checking rejects null and empty text: the value must be
		// exactly 10 characters (LEN_SVYMDH). With checking off, null clears the column.
		if (isCheck() == true) {
			if (date == null)
				throw new OutOfRangeException(this, "SVYMDH");
			else if (date.length() != LEN_SVYMDH)
				throw new OutOfRangeException(this, "SVYMDH");
		} else if (date == null) {
			setNull("svYmdh", true);
			return;
		}
		setNull("svYmdh", false);
		this.svYmdh = date;
	}

	/**
	 * Get value of "svYmdh". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Save period
	 */
	public String getSvYmdh() {
		if (isNull("svYmdh") == true)
			return null;
		return this.svYmdh;
	}

	/**
	 * Set value into "wrnYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param date
	 * @throws OutOfRangeException
	 */
	public void setWrnYmd(String date) throws OutOfRangeException {
		if (date == null) {
			setNull("wrnYmd", true);
			return;
		}
		// With checking on, the length must be exactly 8 (LEN_WRNYMD) or 0. Empty text is stored
		// as a value.
		if (isCheck() == true)
			if (date.length() != LEN_WRNYMD && date.length() != 0)
				throw new OutOfRangeException(this, "WRNYMD");
		setNull("wrnYmd", false);
		this.wrnYmd = date;
	}

	/**
	 * Get value of "wrnYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Warning date
	 */
	public String getWrnYmd() {
		if (isNull("wrnYmd") == true)
			return null;
		return this.wrnYmd;
	}

	/**
	 * Set value into "strYmdhm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param date
	 * @throws OutOfRangeException
	 */
	public void setStrYmdhm(String date) throws OutOfRangeException {
		if (date == null) {
			setNull("strYmdhm", true);
			return;
		}
		// With checking on, the length must be exactly 12 (LEN_STRYMDHM) or 0. Empty text is
		// stored as a value.
		if (isCheck() == true)
			if (date.length() != LEN_STRYMDHM && date.length() != 0)
				throw new OutOfRangeException(this, "STRYMDHM");
		setNull("strYmdhm", false);
		this.strYmdhm = date;
	}

	/**
	 * Get value of "strYmdhm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Start command date/time
	 */
	public String getStrYmdhm() {
		if (isNull("strYmdhm") == true)
			return null;
		return this.strYmdhm;
	}

	/**
	 * Set value into "strPrrt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            STR priority
	 * @throws OutOfRangeException
	 */
	public void setStrPrrt(byte status) throws OutOfRangeException {
		if (isCheck() == true) {
			// Priority codes are two digits. Each digit comes from one word of the constant name:
			// 1 for NORMAL, 2 for MIDDLE, 3 for EXPRESS. For example, EXPRESS_NORMAL is 31 and
			// NORMAL_EXPRESS is 13. With checking on, only the nine combinations 11 to 33 with
			// both digits 1 to 3 pass; 10, 20 or 14 are rejected.
			switch (status) {
			case NORMAL_NORMAL:
				break;
			case NORMAL_MIDDLE:
				break;
			case NORMAL_EXPRESS:
				break;
			case MIDDLE_NORMAL:
				break;
			case MIDDLE_MIDDLE:
				break;
			case MIDDLE_EXPRESS:
				break;
			case EXPRESS_NORMAL:
				break;
			case EXPRESS_MIDDLE:
				break;
			case EXPRESS_EXPRESS:
				break;
			default:
				throw new OutOfRangeException(this, "STRPRRT");
			}
		}
		setNull("strPrrt", false);
		this.strPrrt = status;
	}

	/**
	 * Returns 0 when unset. 0 is not one of the nine priority codes, so a 0 here means the column
	 * is unset or was stored while checking was off.
	 */
	public byte getStrPrrt() {
		if (isNull("strPrrt") == true)
			return 0;
		return this.strPrrt;
	}

	/**
	 * Set value into "strPrrt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            STR priority
	 * @throws OutOfRangeException
	 */
	public void setStrPrrt(String status) throws OutOfRangeException {
		// Null and empty text always clear the column.
		if (status == null) {
			setNull("strPrrt", true);
			return;
		}
		if (status.length() == 0) {
			setNull("strPrrt", true);
			return;
		}
		setStrPrrt(parseByte(status, "STRPRRT"));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("strPrrt")
	public String getStrPrrtByString() {
		// The JsonGetter makes JSON carry strPrrt as a string, and as null when unset instead of
		// the 0 that getStrPrrt returns.
		if (isNull("strPrrt") == true)
			return null;
		return Byte.toString(this.strPrrt);
	}

	/**
	 * Null always clears the column. Non-null values must be T or C while checking is on.
	 */
	public void setStrDrcKbn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("strDrcKbn", true);
			return;
		}
		if (isCheck() == true)
			if (strDrcKbnItems != null)
				if (strDrcKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "STRDRCKBN");
		setNull("strDrcKbn", false);
		this.strDrcKbn = status;
	}

	public String getStrDrcKbn() {
		if (isNull("strDrcKbn") == true)
			return null;
		return this.strDrcKbn;
	}

	public void setStrDrcKbnByName(String name) throws OutOfRangeException {
		setStrDrcKbn(strDrcKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getStrDrcKbnByName() {
		if (isNull("strDrcKbn") == true)
			return null;
		return strDrcKbnItems.getStringMessage(strDrcKbn);
	}

	/**
	 * 
	 * @return this is Center-Activate file or not
	 */
	@JsonIgnore
	public boolean isCenterActFile() {
		// True only for CENTER ("C"). An unset direction makes both this and isTermActFile false.
		return CENTER.equals(this.getStrDrcKbn());
	}

	/**
	 * 
	 * @return this is Term-Activate file or not
	 */
	@JsonIgnore
	public boolean isTermActFile() {
		return TERMINAL.equals(this.getStrDrcKbn());
	}

	/**
	 * Null always clears the column. Non-null values must be R, S or W while checking is on.
	 */
	public void setSndKbn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("sndKbn", true);
			return;
		}
		if (isCheck() == true)
			if (sndKbnItems != null)
				if (sndKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "SNDKBN");
		setNull("sndKbn", false);
		this.sndKbn = status;
	}

	public String getSndKbn() {
		if (isNull("sndKbn") == true)
			return null;
		return this.sndKbn;
	}

	public void setSndKbnByName(String name) throws OutOfRangeException {
		setSndKbn(sndKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getSndKbnByName() {
		if (isNull("sndKbn") == true)
			return null;
		return sndKbnItems.getStringMessage(sndKbn);
	}

	public void setMaxRetryCnt(byte count) throws OutOfRangeException {
		// With checking on, accepts -1 (UN_LIMITED) or 1 to 99. 0 and -2 (UN_LIMITED2) are
		// rejected here, although setRetryLCnt accepts both.
		if (isCheck() == true)
			if (count < -1 || count == 0 || count >= 100)
				throw new OutOfRangeException(this, "MAXRETRYCNT");
		setNull("maxRetryCnt", false);
		this.maxRetryCnt = count;
	}

	/**
	 * Get value of "maxRetryCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Maximum retry count
	 */
	public byte getMaxRetryCnt() {
		if (isNull("maxRetryCnt") == true)
			return 0;
		return this.maxRetryCnt;
	}

	/**
	 * Set value into "maxRetryCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param count
	 * @throws OutOfRangeException
	 */
	public void setMaxRetryCnt(String count) throws OutOfRangeException {
		if (count == null) {
			setNull("maxRetryCnt", true);
			return;
		}
		if (count.length() == 0) {
			setNull("maxRetryCnt", true);
			return;
		}
		// Byte.parseByte throws NumberFormatException for text outside -128 to 127, such as "200",
		// before any range check runs. "100" parses and is then rejected by the check.
		setMaxRetryCnt(Byte.parseByte(count));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("maxRetryCnt")
	public String getMaxRetryCntByString() {
		if (isNull("maxRetryCnt") == true)
			return null;
		return Byte.toString(this.maxRetryCnt);
	}

	/**
	 * Set value into "flPrtKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            File protect key
	 * @throws OutOfRangeException
	 */
	public void setFlPrtKbn(String status) throws OutOfRangeException {
		// Null always clears the column. Non-null values must be 0 or 1 while checking is on.
		if (status == null) {
			setNull("flPrtKbn", true);
			return;
		}
		if (isCheck() == true)
			if (flPrtKbnItems != null)
				if (flPrtKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "FLPRTKBN");
		setNull("flPrtKbn", false);
		this.flPrtKbn = status;
	}

	/**
	 * Get value of "flPrtKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - File protect key
	 */
	public String getFlPrtKbn() {
		if (isNull("flPrtKbn") == true)
			return null;
		return this.flPrtKbn;
	}

	public void setFlPrtKbnByName(String name) throws OutOfRangeException {
		setFlPrtKbn(flPrtKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlPrtKbnByName() {
		if (isNull("flPrtKbn") == true)
			return null;
		return flPrtKbnItems.getStringMessage(flPrtKbn);
	}

	/**
	 * Set value into "flExpKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            File expand key
	 * @throws OutOfRangeException
	 */
	public void setFlExpKbn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("flExpKbn", true);
			return;
		}
		if (isCheck() == true)
			if (flExpKbnItems != null)
				if (flExpKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "FLEXPKBN");
		setNull("flExpKbn", false);
		this.flExpKbn = status;
	}

	/**
	 * Get value of "flExpKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - File expand key
	 */
	public String getFlExpKbn() {
		if (isNull("flExpKbn") == true)
			return null;
		return this.flExpKbn;
	}

	public void setFlExpKbnByName(String name) throws OutOfRangeException {
		setFlExpKbn(flExpKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlExpKbnByName() {
		if (isNull("flExpKbn") == true)
			return null;
		return flExpKbnItems.getStringMessage(flExpKbn);
	}

	/**
	 * get value、set true if getFlExpKbn is "1". No Column.
	 * 
	 * @return true flExpKbn is "1" false not "1"
	 */
	@JsonIgnore
	public boolean isExpanded() {
		// True only when the stored key is EXPAND ("1"). Unset or "0" gives false.
		return FdiFileMngInfo.EXPAND.equals(this.getFlExpKbn());
	}

	/**
	 * Set value into "hMrgKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param status
	 *            HMRGKBN
	 * @throws OutOfRangeException
	 */
	@JsonSetter("hMrgKbn")
	public void setHMrgKbn(String status) throws OutOfRangeException {
		// The JsonSetter keeps the JSON key as hMrgKbn; Jackson's own name for setHMrgKbn would be
		// hmrgKbn. Null always clears. Other codes are checked against mrgUntKbnItems, whose codes
		// are 0 and 1.
		if (status == null) {
			setNull("hMrgKbn", true);
			return;
		}
		if (isCheck() == true)
			if (mrgUntKbnItems != null)
				if (mrgUntKbnItems.isStringCode(status) != true)
					throw new OutOfRangeException(this, "HMRGKBN");
		setNull("hMrgKbn", false);
		this.hMrgKbn = status;
	}

	/**
	 * Get value of "hMrgKbn". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - STR Merge Unit Key
	 */
	public String getHMrgKbn() {
		if (isNull("hMrgKbn") == true)
			return null;
		return this.hMrgKbn;
	}

	public void setHMrgKbnByName(String name) throws OutOfRangeException {
		// Names are looked up in MRGUNTKBN, so this expects POSSIBLE or NOT_POSSIBLE. Needs
		// addItems to have run.
		setHMrgKbn(mrgUntKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHMrgKbnByName() {
		if (isNull("hMrgKbn") == true)
			return null;
		// Returns the MRGUNTKBN name for the stored code. Needs addItems to have run.
		return mrgUntKbnItems.getStringMessage(hMrgKbn);
	}

	/**
	 * Set value into "hMrgMth". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param way
	 *            Send merge method
	 * @throws OutOfRangeException
	 */
	@JsonSetter("hMrgMth")
	public void setHMrgMth(String way) throws OutOfRangeException {
		// Null always clears the column. Non-null values must be 1 (physical) or 2 (logical) while
		// checking is on.
		if (way == null) {
			setNull("hMrgMth", true);
			return;
		}
		if (isCheck() == true)
			if (hMrgMthItems != null)
				if (hMrgMthItems.isStringCode(way) != true)
					throw new OutOfRangeException(this, "HMRGMTH");
		setNull("hMrgMth", false);
		this.hMrgMth = way;
	}

	/**
	 * Get value of "hMrgMth". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Send merge method
	 */
	public String getHMrgMth() {
		if (isNull("hMrgMth") == true)
			return null;
		return this.hMrgMth;
	}

	public void setHMrgMthByName(String name) throws OutOfRangeException {
		setHMrgMth(hMrgMthItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHMrgMthByName() {
		if (isNull("hMrgMth") == true)
			return null;
		return hMrgMthItems.getStringMessage(hMrgMth);
	}

	/**
	 * Set value into "phsFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param name
	 *            Physical file name
	 * @throws OutOfRangeException
	 */
	public void setPhsFlNm(String name) throws OutOfRangeException {
		// Null always clears the column. With checking on, at most 256 characters (LEN_PHSFLNM)
		// are allowed, and empty text is accepted.
		if (name == null) {
			setNull("phsFlNm", true);
			return;
		}
		if (isCheck() == true)
			if (name.length() > LEN_PHSFLNM)
				throw new OutOfRangeException(this, "PHSFLNM");
		setNull("phsFlNm", false);
		this.phsFlNm = name;
	}

	/**
	 * Get value of "phsFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Physical file name
	 */
	public String getPhsFlNm() {
		if (isNull("phsFlNm") == true)
			return null;
		return this.phsFlNm;
	}

	/**
	 * Set value into "mrgFlCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setMrgFlCnt(short number) throws OutOfRangeException {
		// With checking on, the count must fit in 4 digits (LEN_MRGFLCNT), so 0 to 9999.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "MRGFLCNT");
			else if (number >= 10000)
				throw new OutOfRangeException(this, "MRGFLCNT");
		}
		setNull("mrgFlCnt", false);
		this.mrgFlCnt = number;
	}

	/**
	 * Get value of "mrgFlCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - STR merge file count
	 */
	public short getMrgFlCnt() {
		if (isNull("mrgFlCnt") == true)
			return 0;
		return this.mrgFlCnt;
	}

	/**
	 * Set value into "mrgFlCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setMrgFlCnt(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("mrgFlCnt", true);
			return;
		}
		if (number.length() == 0) {
			setNull("mrgFlCnt", true);
			return;
		}
		// Short.parseShort throws NumberFormatException outside -32768 to 32767, before the
		// 4-digit check runs.
		setMrgFlCnt(Short.parseShort(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("mrgFlCnt")
	public String getMrgFlCntByString() {
		if (isNull("mrgFlCnt") == true)
			return null;
		return Short.toString(this.mrgFlCnt);
	}

	/**
	 * Set value into "phsRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setPhsRecCnt(int number) throws OutOfRangeException {
		// With checking on, 0 to 99999999 (8 digits). This is the same bound that
		// maxValueOf("phsRecCnt") returns.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "PHSRECCNT");
			else if (number >= 100000000)
				throw new OutOfRangeException(this, "PHSRECCNT");
		}
		setNull("phsRecCnt", false);
		this.phsRecCnt = number;
	}

	/**
	 * Get value of "phsRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Physical record count
	 */
	public int getPhsRecCnt() {
		if (isNull("phsRecCnt") == true)
			return 0;
		return this.phsRecCnt;
	}

	/**
	 * Set value into "phsRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setPhsRecCnt(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("phsRecCnt", true);
			return;
		}
		if (number.length() == 0) {
			setNull("phsRecCnt", true);
			return;
		}
		setPhsRecCnt(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("phsRecCnt")
	public String getPhsRecCntByString() {
		if (isNull("phsRecCnt") == true)
			return null;
		return Integer.toString(this.phsRecCnt);
	}

	/**
	 * Set value into "dRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("dRecCnt")
	public void setDRecCnt(int number) throws OutOfRangeException {
		// With checking on, 0 to 99999999, matching maxValueOf("dRecCnt"). The JsonSetter makes
		// JSON bind this int overload under the key dRecCnt.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "DRECCNT");
			else if (number >= 100000000)
				throw new OutOfRangeException(this, "DRECCNT");
		}
		setNull("dRecCnt", false);
		this.dRecCnt = number;
	}

	/**
	 * Get value of "dRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Data record count
	 */
	public int getDRecCnt() {
		if (isNull("dRecCnt") == true)
			return 0;
		return this.dRecCnt;
	}

	/**
	 * Set value into "dRecCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setDRecCnt(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("dRecCnt", true);
			return;
		}
		if (number.length() == 0) {
			setNull("dRecCnt", true);
			return;
		}
		setDRecCnt(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("dRecCnt")
	public String getDRecCntByString() {
		if (isNull("dRecCnt") == true)
			return null;
		return Integer.toString(this.dRecCnt);
	}

	/**
	 * Set value into "prtRecSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setPrtRecSum(int number) throws OutOfRangeException {
		// With checking on, 0 to 99999999, matching maxValueOf("prtRecSum").
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "PRTRECSUM");
			else if (number >= 100000000)
				throw new OutOfRangeException(this, "PRTRECSUM");
		}
		setNull("prtRecSum", false);
		this.prtRecSum = number;
	}

	/**
	 * Get value of "prtRecSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Print record sum
	 */
	public int getPrtRecSum() {
		if (isNull("prtRecSum") == true)
			return 0;
		return this.prtRecSum;
	}

	/**
	 * Set value into "prtRecSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setPrtRecSum(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("prtRecSum", true);
			return;
		}
		if (number.length() == 0) {
			setNull("prtRecSum", true);
			return;
		}
		setPrtRecSum(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("prtRecSum")
	public String getPrtRecSumByString() {
		if (isNull("prtRecSum") == true)
			return null;
		return Integer.toString(this.prtRecSum);
	}

	/**
	 * Set value into "flSize". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setFlSize(long number) throws OutOfRangeException {
		// With checking on, 0 to 9999999999 (10 digits, LEN_FLSIZE). This does not fit in an int,
		// hence long. It matches maxValueOf("flSize").
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException("FLSIZE");
			else if (number >= 10000000000l)
				throw new OutOfRangeException("FLSIZE");
		}
		setNull("flSize", false);
		this.flSize = number;
	}

	/**
	 * Get value of "flSize". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - File size
	 */
	public long getFlSize() {
		if (isNull("flSize") == true)
			return 0;
		return this.flSize;
	}

	/**
	 * Set value into "flSize". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setFlSize(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("flSize", true);
			return;
		}
		if (number.length() == 0) {
			setNull("flSize", true);
			return;
		}
		// Long.parseLong accepts values longer than 10 digits; those are then rejected by the
		// range check only while checking is on.
		setFlSize(Long.parseLong(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("flSize")
	public String getFlSizeByString() {
		if (isNull("flSize") == true)
			return null;
		return Long.toString(this.flSize);
	}

	/**
	 * Set value into "hCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("hCnt")
	public void setHCnt(byte number) throws OutOfRangeException {
		// With checking on, 0 to 99 (2 digits). The JsonSetter makes JSON bind this byte overload
		// under the key hCnt.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "HCNT");
			else if (number >= 100)
				throw new OutOfRangeException(this, "HCNT");
		}
		setNull("hCnt", false);
		this.hCnt = number;
	}

	/**
	 * Get value of "hCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Header count
	 */
	public byte getHCnt() {
		if (isNull("hCnt") == true)
			return 0;
		return this.hCnt;
	}

	/**
	 * Set value into "hCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setHCnt(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("hCnt", true);
			return;
		}
		if (number.length() == 0) {
			setNull("hCnt", true);
			return;
		}
		setHCnt(Byte.parseByte(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("hCnt")
	public String getHCntByString() {
		if (isNull("hCnt") == true)
			return null;
		return Byte.toString(this.hCnt);
	}

	/**
	 * Set value into "retryLCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param count
	 * @throws OutOfRangeException
	 */
	public void setRetryLCnt(byte count) throws OutOfRangeException {
		// With checking on, accepts -2 to 99, so 0, -1 and -2 all pass. The else belongs to the
		// inner if, so both bounds apply only while checking.
		if (isCheck() == true)
			if (count < -2)
				throw new OutOfRangeException(this, "RETRYLCNT");
			else if (count >= 100)
				throw new OutOfRangeException(this, "RETRYLCNT");
		setNull("retryLCnt", false);
		this.retryLCnt = count;
	}

	/**
	 * Get value of "retryLCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Retry count
	 */
	public byte getRetryLCnt() {
		if (isNull("retryLCnt") == true)
			return 0;
		return this.retryLCnt;
	}

	/**
	 * Set value into "retryLCnt". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param count
	 * @throws OutOfRangeException
	 */
	public void setRetryLCnt(String count) throws OutOfRangeException {
		if (count == null) {
			setNull("retryLCnt", true);
			return;
		}
		if (count.length() == 0) {
			setNull("retryLCnt", true);
			return;
		}
		// Byte.parseByte rejects text outside -128 to 127 with NumberFormatException before the
		// range check; empty text clears the column instead of being parsed.
		setRetryLCnt(Byte.parseByte(count));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("retryLCnt")
	public String getRetryLCntByString() {
		if (isNull("retryLCnt") == true)
			return null;
		return Byte.toString(this.retryLCnt);
	}

	/**
	 * Set value into "cmLTxtSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setCmLTxtSum(int number) throws OutOfRangeException {
		// With checking on, 0 to 99999999 (8 digits, LEN_CMLTXTSUM).
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "CMLTXTSUM");
			else if (number >= 100000000)
				throw new OutOfRangeException(this, "CMLTXTSUM");
		}
		setNull("cmLTxtSum", false);
		this.cmLTxtSum = number;
	}

	/**
	 * Get value of "cmLTxtSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - CM logical text sum
	 */
	public int getCmLTxtSum() {
		if (isNull("cmLTxtSum") == true)
			return 0;
		return this.cmLTxtSum;
	}

	/**
	 * Set value into "cmLTxtSum". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setCmLTxtSum(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("cmLTxtSum", true);
			return;
		}
		if (number.length() == 0) {
			setNull("cmLTxtSum", true);
			return;
		}
		setCmLTxtSum(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("cmLTxtSum")
	public String getCmLTxtSumByString() {
		if (isNull("cmLTxtSum") == true)
			return null;
		return Integer.toString(this.cmLTxtSum);
	}

	/**
	 * Set value into "strYmdhms". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param str
	 * @throws OutOfRangeException
	 */
	public void setStrYmdhms(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("strYmdhms", true);
			return;
		}
		// With checking on, the length must be exactly 14 (LEN_STRYMDHMS) or 0. Empty text is
		// stored as a value.
		if (isCheck() == true)
			if (str.length() != LEN_STRYMDHMS && str.length() != 0)
				throw new OutOfRangeException(this, "STRYMDHMS");
		setNull("strYmdhms", false);
		this.strYmdhms = str;
	}

	/**
	 * Get value of "strYmdhms". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - FT system started date/time
	 */
	public String getStrYmdhms() {
		if (isNull("strYmdhms") == true)
			return null;
		return this.strYmdhms;
	}

	/**
	 * Set value into "endYmdhms". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param str
	 * @throws OutOfRangeException
	 */
	public void setEndYmdhms(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("endYmdhms", true);
			return;
		}
		// With checking on, the length must be exactly 14 (LEN_ENDYMDHMS) or 0. Empty text is
		// stored as a value.
		if (isCheck() == true)
			if (str.length() != LEN_ENDYMDHMS && str.length() != 0)
				throw new OutOfRangeException(this, "ENDYMDHMS");
		setNull("endYmdhms", false);
		this.endYmdhms = str;
	}

	/**
	 * Get value of "endYmdhms". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - FT system ended date/time
	 */
	public String getEndYmdhms() {
		if (isNull("endYmdhms") == true)
			return null;
		return this.endYmdhms;
	}

	/**
	 * Set value into "gmYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param date
	 * @throws OutOfRangeException
	 */
	public void setGmYmd(String date) throws OutOfRangeException {
		if (date == null) {
			setNull("gmYmd", true);
			return;
		}
		// With checking on, the length must be exactly 8 (LEN_GMYMD) or 0. Empty text is stored as
		// a value.
		if (isCheck() == true)
			if (date.length() != LEN_GMYMD && date.length() != 0)
				throw new OutOfRangeException(this, "GMYMD");
		setNull("gmYmd", false);
		this.gmYmd = date;
	}

	/**
	 * Get value of "gmYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Creation date
	 */
	public String getGmYmd() {
		if (isNull("gmYmd") == true)
			return null;
		return this.gmYmd;
	}

	/**
	 * Set value into "smNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param day
	 *            Session number
	 * @throws OutOfRangeException
	 */
	public void setSmNo(byte day) throws OutOfRangeException {
		// With checking on, 0 to 99 (LEN_SMNO, 2 digits).
		if (isCheck() == true) {
			if (day < 0)
				throw new OutOfRangeException(this, "SMNO");
			else if (day >= 100)
				throw new OutOfRangeException(this, "SMNO");
		}
		setNull("smNo", false);
		this.smNo = day;
	}

	/**
	 * Get value of "smNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Session number
	 */
	public byte getSmNo() {
		if (isNull("smNo") == true)
			return 0;
		return this.smNo;
	}

	/**
	 * Set value into "smNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setSmNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("smNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("smNo", true);
			return;
		}
		setSmNo(parseByte(number, "SMNO"));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("smNo")
	public String getSmNoByString() {
		// JSON carries smNo as a string, and as null when unset.
		if (isNull("smNo") == true)
			return null;
		return Byte.toString(this.smNo);
	}

	/**
	 * Set value into "endCd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param code
	 * @throws OutOfRangeException
	 */
	public void setEndCd(String code) throws OutOfRangeException {
		// Null always clears the column. Non-null values must be one of the six ENDCD codes while
		// checking is on.
		if (code == null) {
			setNull("endCd", true);
			return;
		}
		if (isCheck() == true)
			if (endCdItems != null)
				if (endCdItems.isStringCode(code) != true)
					throw new OutOfRangeException(this, "ENDCD");
		setNull("endCd", false);
		this.endCd = code;
	}

	/**
	 * Get value of "endCd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - FT system end code
	 */
	public String getEndCd() {
		if (isNull("endCd") == true)
			return null;
		return this.endCd;
	}

	public void setEndCdByName(String name) throws OutOfRangeException {
		setEndCd(endCdItems.getStringCode(name));
	}

	@JsonIgnore
	public String getEndCdByName() {
		if (isNull("endCd") == true)
			return null;
		return endCdItems.getStringMessage(endCd);
	}

	/**
	 * Set value into "endCd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param code
	 * @throws OutOfRangeException
	 */
	public void setEndCdBySesMng(final String code) throws OutOfRangeException {
		// SesMngのセッション終了コードから FDI のデータエンドコードへ変換
		if ("00".equals(code)) {
			// Converts the session end code to this table's end code: 00 gives 0 (NORMAL_QUIT), 05
			// gives N, 51 gives S, 52 gives F and 53 gives T.
			setEndCd(NORMAL_QUIT);
		} else if ("05".equals(code)) {
			setEndCd(FILE_NOT_EXIT);
		} else if ("51".equals(code)) {
			setEndCd(FAIL_SKY_ETC);
		} else if ("52".equals(code)) {
			setEndCd(ERR_FILE_FORMAT);
		} else if ("53".equals(code)) {
			setEndCd(FAIL_FILE_TRANSLATE);
		} else {
			// Every other code, including null, becomes R (FAIL_SEND_DATA), so this method never
			// passes null to setEndCd.
			setEndCd(FAIL_SEND_DATA);
		}
	}

	/**
	 * Set value into "sTermId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param id
	 *            Sender term ID
	 * @throws OutOfRangeException
	 */
	@JsonSetter("sTermId")
	public void setSTermId(String id) throws OutOfRangeException {
		// The JsonSetter keeps the key sTermId. Null always clears the column. With checking on,
		// at most 12 characters are allowed.
		if (id == null) {
			setNull("sTermId", true);
			return;
		}
		if (isCheck() == true && id.length() > LEN_STERMID)
			throw new OutOfRangeException(this, "STERMID");
		setNull("sTermId", false);
		this.sTermId = id;
	}

	/**
	 * Get value of "sTermId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Sender term ID
	 */
	public String getSTermId() {
		if (isNull("sTermId") == true)
			return null;
		return this.sTermId;
	}

	/**
	 * Set value into "sUnyoId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param id
	 *            Sender unyo (work) ID
	 * @throws OutOfRangeException
	 */
	@JsonSetter("sUnyoId")
	public void setSUnyoId(String id) throws OutOfRangeException {
		// The JsonSetter keeps the key sUnyoId. Null always clears the column. With checking on,
		// at most 12 characters are allowed.
		if (id == null) {
			setNull("sUnyoId", true);
			return;
		}
		if (isCheck() == true && id.length() > LEN_SUNYOID)
			throw new OutOfRangeException(this, "SUNYOID");
		setNull("sUnyoId", false);
		this.sUnyoId = id;
	}

	/**
	 * Get value of "sUnyoId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Sender unyo (work) ID
	 */
	public String getSUnyoId() {
		if (isNull("sUnyoId") == true)
			return null;
		return this.sUnyoId;
	}

	/**
	 * Set value into "sRegYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param str
	 * @throws OutOfRangeException
	 */
	@JsonSetter("sRegYmd")
	public void setSRegYmd(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("sRegYmd", true);
			return;
		}
		// With checking on, the length must be exactly 8 (LEN_SREGYMD) or 0. Empty text is stored
		// as a value.
		if (isCheck() == true)
			if (str.length() != LEN_SREGYMD && str.length() != 0)
				throw new OutOfRangeException(this, "SREGYMD");
		setNull("sRegYmd", false);
		this.sRegYmd = str;
	}

	/**
	 * Get value of "sRegYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Sender registry date
	 */
	public String getSRegYmd() {
		if (isNull("sRegYmd") == true)
			return null;
		return this.sRegYmd;
	}

	/**
	 * Set value into "sLoadNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("sLoadNo")
	public void setSLoadNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 99999999 (8 digits, LEN_SLOADNO).
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "SLOADNO");
			else if (number >= 100000000)
				throw new OutOfRangeException(this, "SLOADNO");
		}
		setNull("sLoadNo", false);
		this.sLoadNo = number;
	}

	/**
	 * Get value of "sLoadNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Sender load number
	 */
	public int getSLoadNo() {
		if (isNull("sLoadNo") == true)
			return 0;
		return this.sLoadNo;
	}

	/**
	 * Set value into "sLoadNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setSLoadNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("sLoadNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("sLoadNo", true);
			return;
		}
		setSLoadNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("sLoadNo")
	public String getSLoadNoByString() {
		if (isNull("sLoadNo") == true)
			return null;
		return Integer.toString(this.sLoadNo);
	}

	/**
	 * Set value into "usrTermId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param id
	 * @throws OutOfRangeException
	 */
	public void setUsrTermId(String id) throws OutOfRangeException {
		if (id == null) {
			setNull("usrTermId", true);
			return;
		}
		// With checking on, at most 12 characters (LEN_USRTERMID); null always clears the column.
		if (isCheck() == true && id.length() > LEN_USRTERMID)
			throw new OutOfRangeException(this, "USRTERMID");
		setNull("usrTermId", false);
		this.usrTermId = id;
	}

	/**
	 * Get value of "usrTermId". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - User term ID
	 */
	public String getUsrTermId() {
		if (isNull("usrTermId") == true)
			return null;
		return this.usrTermId;
	}

	/**
	 * Set value into "usrSPhsFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param name
	 * @throws OutOfRangeException
	 */
	public void setUsrSPhsFlNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("usrSPhsFlNm", true);
			return;
		}
		// With checking on, at most 256 characters (LEN_USRSPHSFLNM).
		if (isCheck() == true)
			if (name.length() > LEN_USRSPHSFLNM)
				throw new OutOfRangeException(this, "USRSPHSFLNM");
		setNull("usrSPhsFlNm", false);
		this.usrSPhsFlNm = name;
	}

	/**
	 * Get value of "usrSPhsFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - User sphysical file name
	 */
	public String getUsrSPhsFlNm() {
		if (isNull("usrSPhsFlNm") == true)
			return null;
		return this.usrSPhsFlNm;
	}

	/**
	 * Set value into "usrInfo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param name
	 * @throws OutOfRangeException
	 */
	public void setUsrInfo(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("usrInfo", true);
			return;
		}
		// With checking on, at most 256 characters (LEN_USRINFO).
		if (isCheck() == true) {
			if (name.length() > LEN_USRINFO) {
				throw new OutOfRangeException(this, "USRINFO");
			}
		}
		setNull("usrInfo", false);
		this.usrInfo = name;
	}

	/**
	 * Get value of "usrInfo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - User information
	 */
	public String getUsrInfo() {
		if (isNull("usrInfo") == true)
			return null;
		return this.usrInfo;
	}

	/**
	 * Set value into "errInfo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param name
	 * @throws OutOfRangeException
	 */
	public void setErrInfo(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("errInfo", true);
			return;
		}
		// With checking on, at most 256 characters (LEN_ERRINFO).
		if (isCheck() == true) {
			if (name.length() > LEN_ERRINFO) {
				throw new OutOfRangeException(this, "ERRINFO");
			}
		}
		setNull("errInfo", false);
		this.errInfo = name;
	}

	/**
	 * Get value of "errInfo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Error information
	 */
	public String getErrInfo() {
		if (isNull("errInfo") == true)
			return null;
		return this.errInfo;
	}

	/**
	 * Set value into "sendFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param name
	 * @throws OutOfRangeException
	 */
	public void setSendFlNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("sendFlNm", true);
			return;
		}
		// With checking on, at most 64 characters (LEN_SENDFLNM).
		if (isCheck() == true) {
			if (name.length() > LEN_SENDFLNM) {
				throw new OutOfRangeException(this, "SENDFLNM");
			}
		}
		setNull("sendFlNm", false);
		this.sendFlNm = name;
	}

	/**
	 * Get value of "sendFlNm". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Send file name
	 */
	public String getSendFlNm() {
		if (isNull("sendFlNm") == true)
			return null;
		return this.sendFlNm;
	}

	/**
	 * Set value into "cycNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setCycNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 99 (2 digits, LEN_CYCNO).
		if (isCheck() == true) {
			if (number < 0) {
				throw new OutOfRangeException(this, "CYCNO");
			} else if (number >= 100) {
				throw new OutOfRangeException(this, "CYCNO");
			}
		}
		setNull("cycNo", false);
		this.cycNo = number;
	}

	/**
	 * Get value of "cycNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Cycle number
	 */
	public int getCycNo() {
		if (isNull("cycNo") == true)
			return 0;
		return this.cycNo;
	}

	/**
	 * Set value into "cycNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("cycNo")
	public void setCycNo(String number) throws OutOfRangeException {
		// Of the two setCycNo overloads, JSON binds to this String one, matching the string
		// written by getCycNoByString.
		if (number == null) {
			setNull("cycNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("cycNo", true);
			return;
		}
		setCycNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("cycNo")
	public String getCycNoByString() {
		if (isNull("cycNo") == true)
			return null;
		return Integer.toString(this.cycNo);
	}

	/**
	 * Returns the cycle number as a string, padded with a leading "0" when it
	 * has only one digit.
	 * 
	 * @return Data
	 */
	@JsonIgnore
	public String getCycNoByStringPlus() {
		String tmpStr = this.getCycNoByString();
		// Pads one-digit values to two: 7 becomes "07", while 12 stays "12". An unset cycle number
		// stays null.
		if (tmpStr != null && tmpStr.length() == 1) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	/**
	 * Set value into "cycMngYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param str
	 *            サイクル計算日
	 * @throws OutOfRangeException
	 */
	@JsonSetter("cycMngYmd")
	public void setCycMngYmd(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("cycMngYmd", true);
			return;
		}
		// Allows up to 8 characters, not exactly 8, unlike the other date setters. Empty text is
		// stored as a value.
		if (isCheck() == true) {
			if (str.length() > LEN_CYCMNGYMD) {
				throw new OutOfRangeException(this, "CYCMNGYMD");
			}
		}
		setNull("cycMngYmd", false);
		this.cycMngYmd = str;
	}

	/**
	 * Get value of "cycMngYmd". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Cycle calculation date
	 */
	public String getCycMngYmd() {
		if (isNull("cycMngYmd") == true)
			return null;
		return this.cycMngYmd;
	}

	/**
	 * Set value into "strTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setStrTxtNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 9999999 (7 digits, LEN_STRTXTNO).
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "STRTXTNO");
			else if (number >= 10000000)
				throw new OutOfRangeException(this, "STRTXTNO");
		}
		setNull("strTxtNo", false);
		this.strTxtNo = number;
	}

	/**
	 * Get value of "strTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - Start text number
	 */
	public int getStrTxtNo() {
		if (isNull("strTxtNo") == true)
			return 0;
		return this.strTxtNo;
	}

	/**
	 * Set value into "strTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setStrTxtNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("strTxtNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("strTxtNo", true);
			return;
		}
		setStrTxtNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("strTxtNo")
	public String getStrTxtNoByString() {
		if (isNull("strTxtNo") == true)
			return null;
		return Integer.toString(this.strTxtNo);
	}

	/**
	 * Set value into "endTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("endTxtNo")
	public void setEndTxtNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 9999999 (7 digits). The JsonSetter makes JSON bind this int
		// overload.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "ENDTXTNO");
			else if (number >= 10000000)
				throw new OutOfRangeException(this, "ENDTXTNO");
		}
		setNull("endTxtNo", false);
		this.endTxtNo = number;
	}

	/**
	 * Get value of "endTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - End text number
	 */
	public int getEndTxtNo() {
		if (isNull("endTxtNo") == true)
			return 0;
		return this.endTxtNo;
	}

	/**
	 * Set value into "endTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setEndTxtNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("endTxtNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("endTxtNo", true);
			return;
		}
		setEndTxtNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("endTxtNo")
	public String getEndTxtNoByString() {
		if (isNull("endTxtNo") == true)
			return null;
		return Integer.toString(this.endTxtNo);
	}

	/**
	 * Set value into "fromTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("fromTxtNo")
	public void setFromTxtNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 9999999 (7 digits). The JsonSetter makes JSON bind this int
		// overload.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "FROMTXTNO");
			else if (number >= 10000000)
				throw new OutOfRangeException(this, "FROMTXTNO");
		}
		setNull("fromTxtNo", false);
		this.fromTxtNo = number;
	}

	/**
	 * Get value of "fromTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - FromText number
	 */
	public int getFromTxtNo() {
		if (isNull("fromTxtNo") == true)
			return 0;
		return this.fromTxtNo;
	}

	/**
	 * Set value into "fromTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setFromTxtNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("fromTxtNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("fromTxtNo", true);
			return;
		}
		setFromTxtNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("fromTxtNo")
	public String getFromTxtNoByString() {
		if (isNull("fromTxtNo") == true)
			return null;
		return Integer.toString(this.fromTxtNo);
	}

	/**
	 * Set value into "toTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("toTxtNo")
	public void setToTxtNo(int number) throws OutOfRangeException {
		// With checking on, 0 to 9999999 (7 digits). The JsonSetter makes JSON bind this int
		// overload.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "TOTXTNO");
			else if (number >= 10000000)
				throw new OutOfRangeException(this, "TOTXTNO");
		}
		setNull("toTxtNo", false);
		this.toTxtNo = number;
	}

	/**
	 * Get value of "toTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result - ToText number
	 */
	public int getToTxtNo() {
		if (isNull("toTxtNo") == true)
			return 0;
		return this.toTxtNo;
	}

	/**
	 * Set value into "toTxtNo". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setToTxtNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("toTxtNo", true);
			return;
		}
		if (number.length() == 0) {
			setNull("toTxtNo", true);
			return;
		}
		setToTxtNo(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("toTxtNo")
	public String getToTxtNoByString() {
		if (isNull("toTxtNo") == true)
			return null;
		return Integer.toString(this.toTxtNo);
	}

	/**
	 * Set value into "MinFrom". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	@JsonSetter("MinFrom")
	public void setMinFrom(int number) throws OutOfRangeException {
		// With checking on, 0 to 9999999 (7 digits). The null flag and the JSON key both use the
		// capitalized name MinFrom, so they must be kept identical to the field name.
		if (isCheck() == true) {
			if (number < 0)
				throw new OutOfRangeException(this, "MINFROM");
			else if (number >= 10000000)
				throw new OutOfRangeException(this, "MINFROM");
		}
		setNull("MinFrom", false);
		this.MinFrom = number;
	}

	/**
	 * Get value of "MinFrom". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return result
	 */
	public int getMinFrom() {
		if (isNull("MinFrom") == true)
			return 0;
		return this.MinFrom;
	}

	/**
	 * Set value into "MinFrom". DB version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @param number
	 * @throws OutOfRangeException
	 */
	public void setMinFrom(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("MinFrom", true);
			return;
		}
		if (number.length() == 0) {
			setNull("MinFrom", true);
			return;
		}
		setMinFrom(Integer.parseInt(number));
	}

	/**
	 * This is a method to get value of this class as a string for DB. DB
	 * version: FD_JFT_FILE_MNG_TBL
	 * 
	 * @return Data
	 */
	@JsonGetter("MinFrom")
	public String getMinFromByString() {
		if (isNull("MinFrom") == true)
			return null;
		return Integer.toString(this.MinFrom);
	}

	/**
	 * getter method "fileName".
	 * 
	 * @return file name
	 */
	public String getFileName() {
		if (isNull("fileName") == true)
			return null;
		return this.fileName;
	}

	/**
	 * setter method "fileName".
	 * 
	 * @param name
	 */
	public void setFileName(String name) {
		// OutOfRangeException is thrown here without a throws clause, so it is an unchecked
		// exception. With checking on, at most 256 characters (LEN_FILENAME) are allowed.
		if (name == null) {
			setNull("fileName", true);
			return;
		}
		if (isCheck() == true) {
			if (name.length() > LEN_FILENAME)
				throw new OutOfRangeException(this, "FILENAME");
		}
		setNull("fileName", false);
		this.fileName = name;
	}

	@Override
	public void addItems() {
		// Builds the code lookups that the code setters validate against and that the ByName
		// methods read. Until this runs, and after removeItems, those setters skip validation even
		// with checking on, and every ByName method throws NullPointerException.
		super.addItems();
		this.flKbnItems = new FdiInfoItems(FLKBN);
		this.shGmKbnItems = new FdiInfoItems(SHGMKBN);
		this.flStsItems = new FdiInfoItems(FLSTS);
		this.hdStsItems = new FdiInfoItems(HDSTS);
		this.strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
		this.sndKbnItems = new FdiInfoItems(SNDKBN);
		this.flPrtKbnItems = new FdiInfoItems(FLPRTKBN);
		this.flExpKbnItems = new FdiInfoItems(FLEXPKBN);
		this.mrgUntKbnItems = new FdiInfoItems(MRGUNTKBN);
		this.hMrgMthItems = new FdiInfoItems(HMRGMTH);
		this.endCdItems = new FdiInfoItems(ENDCD);
		this.jobChnStsItems = new FdiInfoItems(JOBCHNSTS);
	}

	@Override
	public void removeItems() {
		// After this, code setters store any value even while checking is on, and the ByName
		// methods can no longer be called.
		super.removeItems();
		this.flKbnItems = null;
		this.shGmKbnItems = null;
		this.flStsItems = null;
		this.hdStsItems = null;
		this.strDrcKbnItems = null;
		this.sndKbnItems = null;
		this.flPrtKbnItems = null;
		this.flExpKbnItems = null;
		this.mrgUntKbnItems = null;
		this.hMrgMthItems = null;
		this.endCdItems = null;
		this.jobChnStsItems = null;
	}

	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTFileMngTable";
	}

	public String getRslt() {
		if (isNull("rslt") == true)
			return null;
		return this.rslt;
	}

	public void setRslt(String result) {
		// Any non-null string is stored without a length check; null marks the column unset.
		if (result == null) {
			setNull("rslt", true);
			return;
		}
		setNull("rslt", false);
		this.rslt = result;
	}

	public String getDetail() {
		if (isNull("detail") == true)
			return null;
		return this.detail;
	}

	public void setDetail(String detail) {
		// Any non-null string is stored without a length check; null marks the column unset.
		if (detail == null) {
			setNull("detail", true);
			return;
		}
		setNull("detail", false);
		this.detail = detail;
	}

	static volatile HashMap<String, Long> mapMaxDigits = null;
	static final String mapDigtsData = "phsRecCnt,8, dRecCnt, 8, prtRecSum, 8, flSize," + LEN_FLSIZE;

	/**
	 * 桁数に対する最大値を取得する。取得できない場合は例外発生
	 * 
	 * @param sFieldName
	 * @return
	 */
	public long maxValueOf(String sFieldName) {
		// Builds the shared static table on the first call, from the name/digit pairs in
		// mapDigtsData. Each maximum is 10 to the power of the digit count, minus 1. For example,
		// flSize with 10 digits gives 9999999999 and phsRecCnt with 8 digits gives 99999999. The
		// table is shared by all instances and is never rebuilt.
		if (mapMaxDigits == null) {
			HashMap<String, Long> map = new HashMap<String, Long>();
			StringTokenizer st = new StringTokenizer(mapDigtsData, ",");
			while (st.hasMoreTokens()) {
				String fieldName = st.nextToken().trim();
				// Tokens are read two at a time, so mapDigtsData must hold name/digit pairs. An
				// odd token count makes the second nextToken throw NoSuchElementException.
				// Math.pow returns the exact power of ten for these integer arguments, so the cast
				// to long loses nothing.
				long maxValue = (long) Math.pow(10, Integer.parseInt(st.nextToken().trim())) - 1;
				map.put(fieldName, Long.valueOf(maxValue));
			}
			mapMaxDigits = map;
		}
		// A field name not in the table makes get return null, and longValue then throws
		// NullPointerException. Only phsRecCnt, dRecCnt, prtRecSum and flSize are known.
		return mapMaxDigits.get(sFieldName).longValue();
	}

	/**
	 * Reads the field directly, without the null flag used by the other getters.
	 */
	public int getDwnlCnt() {
		return dwnlCnt;
	}

	public String getLstDwnlYmdHms() {
		return lstDwnlYmdHms;
	}

	/**
	 * Stores any int without a range check or null flag.
	 */
	public void setDwnlCnt(int value) {
		dwnlCnt = value;
	}

	public void setLstDwnlYmdHms(String value) {
		lstDwnlYmdHms = value;
	}

}
