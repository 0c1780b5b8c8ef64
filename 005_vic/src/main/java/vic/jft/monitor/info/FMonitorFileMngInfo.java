/*
 * Holds one entry of the file-transfer monitor: schedule status, file format and record length,
 * transfer method, block length, resend settings, data-count mode, progress state, and AS2 session
 * data. Code fields are stored as short strings. When isCheck() is on, they are checked against
 * FdiInfoItems tables; name fields are checked by Shift_JIS byte length and lengths by numeric
 * range, and failures raise OutOfRangeException with a resource message. The tables are created in
 * addItems and dropped in removeItems. The ByName methods translate between codes and names
 * through those tables, so they need addItems to have run. Predicates such as isZGN or
 * isRetransmitable derive flags from the stored codes.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorFileMngInfo extends FdiFileMngInfo {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7613272509330814674L;

	// FdJFTScheduleTableからの項目

	// PRSSTS（処理状況）

	public static final String WAIT_PROCESS = "1";
	public static final String ACTIVE = "2";
	public static final String RETRY_OVER = "3";

	public static final String STR_WAIT_PROCESS = "WAIT_PROCESS";
	public static final String STR_ACTIVE = "ACTIVE";
	public static final String STR_RETRY_OVER = "RETRY_OVER";

	/**
	 * Code-to-name table for processing status. addItems wraps it in prsStsItems, which setPrsSts
	 * uses to reject unknown codes and the ByName methods use to translate between "1".."3" and
	 * names such as ACTIVE.
	 */
	public static final FdiInfoItem[] PRSSTS = {
			new FdiInfoItem(WAIT_PROCESS, STR_WAIT_PROCESS),
			new FdiInfoItem(ACTIVE, STR_ACTIVE),
			new FdiInfoItem(RETRY_OVER, STR_RETRY_OVER)
	};
	private FdiInfoItems prsStsItems;

	// FdJFTFileTableからの項目

	// CYCMNGKBN（世代管理出力）

	public static final String CYCNO_NO_MANAGE = "0"; //業務名の世代管理無し
	public static final String CYCNO_YES_MANAGE = "1";//業務名の世代管理有り

	public static final String STR_CYCNO_NO_MANAGE = "CYCNO_NO_MANAGE";
	public static final String STR_CYCNO_YES_MANAGE = "CYCNO_YES_MANAGE";

	/**
	 * Shares the file-info table instead of building one from the local constants, so the codes
	 * setCycMngKbn accepts are those in FdiFileInfo.CYCMNGKBN; isCycManage compares against
	 * CYCNO_YES_MANAGE directly.
	 */
	public static final FdiInfoItem[] CYCMNGKBN = FdiFileInfo.CYCMNGKBN;
	private FdiInfoItems cycMngKbnItems;

	// FXVRKBN（ファイル：形式）

	// FIX_VARIABLE
	public static final String FIX = "0";
	// ALL_VARIABLE
	public static final String VAR_ACCESS = "1";
	// WORD_VARIABLE
	public static final String VAR_FORMAT = "2";
	// BINARY
	public static final String BIN = "3";
	// TEXT
	public static final String TXT = "4";
	// DBA
	public static final String DBA = "5";

	public static final String STR_FIX = "FIX";
	public static final String STR_VAR_ACCESS = "VAR_ACCESS";
	public static final String STR_VAR_FORMAT = "VAR_FORMAT";
	public static final String STR_BIN = "BIN";
	public static final String STR_TXT = "TXT";
	public static final String STR_DBA = "DBA";

	/**
	 * Accepted file-format codes likewise come from FdiFileInfo.FXVRKBN; the local FIX..DBA
	 * constants are not consulted by setFxVrKbn.
	 */
	public static final FdiInfoItem[] FXVRKBN = FdiFileInfo.FXVRKBN;
	private FdiInfoItems fxVrKbnItems;

	// RECLEN（ファイル：レコード長）

	// FdJFTTermTableからの項目

	// FLSHPRT(転送方法)

	// ZBH
	public static final String ZBH = "ZBH";
	// ZBP
	public static final String ZBP = "ZBP";
	// ZTH
	public static final String ZTH = "ZTH";
	// ZTP
	public static final String ZTP = "ZTP";
	// JCA
	public static final String JCA = "JCA";
	// NTH
	public static final String NTH = "NTH";
	// TWX
	public static final String TWX = "TWX";
	// FTP
	public static final String FTP = "FTP";
	// WEB
	public static final String WEB = "WEB";
	// HUL
	public static final String HUL = "HUL";

	public static final String STR_ZBH = "ZBH";
	public static final String STR_ZBP = "ZBP";
	public static final String STR_ZTH = "ZTH";
	public static final String STR_ZTP = "ZTP";
	public static final String STR_JCA = "JCA";
	public static final String STR_NTH = "NTH";
	public static final String STR_TWX = "TWX";
	public static final String STR_FTP = "FTP";
	public static final String STR_WEB = "WEB";
	public static final String STR_HUL = "HUL";

	/**
	 * Transfer-method codes accepted by setFlShPrt come from the terminal-info table, while isZGN
	 * and isJCA test flShPrt against the local constants.
	 */
	public static final FdiInfoItem[] FLSHPRT = FdiTermInfo.FLSHPRT;

	private FdiInfoItems flShPrtItems;

	// RSNDFLMKBN(再送可ファイル区分)

	// NOT_USE
	public static final String NOT_USE = "0";
	// USE
	public static final String USE = "1";

	public static final String STR_NOT_USE = "NOT_USE";
	public static final String STR_USE = "USE";

	public static final FdiInfoItem[] RSNDFLMKBN = FdiTermInfo.RSNDFLMKBN;

	private FdiInfoItems rsndFlmKbnItems;

	// BLOCKLEN(ブロック長)

	// RSNDUNTKBN（リトライ回数単位区分）
	// 1:ファイル単位 2:テキスト単位

	// RSND_FILE
	public static final String RSND_FILE = "1";
	// RSND_TXT
	public static final String RSND_TXT = "2";

	// RSND_FILE
	public static final String STR_RSND_FILE = "FILE";
	// RSND_TXT
	public static final String STR_RSND_TXT = "TXT";

	public static final FdiInfoItem[] RSNDUNTKBN = FdiTermInfo.RSNDUNTKBN;

	private FdiInfoItems rsndUntKbnItems;

	// 画面要件

	// DATACNT（データ件数（01、02、03、04、05））

	// DAY1 当日
	public static final String DAY1 = "01";
	// DAY2 前日
	public static final String DAY2 = "02";
	// SES1 セッション１
	public static final String SES1 = "03";
	// SES2 セッション２
	public static final String SES2 = "04";
	// SES3 セッション３
	public static final String SES3 = "05";

	// DAY1 当日
	public static final String STR_DAY1 = "DAY1";
	// DAY2 前日
	public static final String STR_DAY2 = "DAY2";
	// SES1 セッション１
	public static final String STR_SES1 = "SES1";
	// SES2 セッション２
	public static final String STR_SES2 = "SES2";
	// SES3 セッション３
	public static final String STR_SES3 = "SES3";

	/**
	 * Data-count codes come from FdiTermInfo.DATACNT; isDataCntByDay and isDataCntBySes split them
	 * into day-based and session-based groups.
	 */
	public static final FdiInfoItem[] DATACNT = FdiTermInfo.DATACNT;
	private FdiInfoItems dataCntItems;

	// INPRSSTS 進捗状況区分（稼働状態）
	// DAY_INPRS:当日稼働中 INPRS:稼働中
	// DAY_INPRS
	public static final String DAY_INPRS = "0";
	// INPRS
	public static final String INPRS = "1";
	// END_INPRS
	public static final String END_INPRS = "2";

	// DAY_INPRS
	public static final String STR_DAY_INPRS = "DAY_INPRS";
	// INPRS
	public static final String STR_INPRS = "INPRS";
	// END_INPRS
	public static final String STR_END_INPRS = "END_INPRS";

	/**
	 * Used only for name translation: setInprsSts does no code validation, so this table affects
	 * only the ByName methods.
	 */
	public static final FdiInfoItem[] INPRSSTS = FdiCycNoMngInfo.INPRSSTS;

	private FdiInfoItems inprsStsItems;

	// 一覧項目

	// 定数

	public static final int LEN_GMSNM = 16;
	/**
	 * LEN_TERMSNM and LEN_SNM, like LEN_GMSNM, are byte limits measured in Shift_JIS by the name
	 * setters; five digits for LEN_RECLEN covers the 0 to 99999 range setRecLen enforces.
	 */
	public static final int LEN_TERMSNM = 16;
	public static final int LEN_SNM = 16;
	public static final int LEN_RECLEN = 5;

	// code
	// FdJFTBusinessTable
	/**
	 * 業務名
	 */
	public String gmSNm = null;

	// codeNm
	// FdJFTTermTable
	/**
	 * 取引先名
	 */
	public String termSNm = null;

	// codeNm
	// FdJFTNameTable
	/**
	 * ユーザ名
	 */
	public String sNm = null;

	// FdJFTScheduleTable
	/**
	 * 処理状況
	 */
	private String prsSts = null;

	// FdJFTFileTable
	/**
	 * 世代管理出力区分
	 */
	private String cycMngKbn = null;

	// FdJFTFileTable
	/**
	 * ファイル形式
	 */
	private String fxVrKbn = null;

	// FdJFTFileTable
	/**
	 * レコード長
	 */
	private int recLen = 0;

	// FdJFTTermTable
	/**
	 * 転送方法
	 */
	public String flShPrt = null;

	/**
	 * ブロック長
	 */
	public int blockLen = 0;

	// FdJFTTermTable
	/**
	 * 再送フラグ区分
	 */
	public String rsndFlmKbn = null;

	// FdJFTTermTable
	/**
	 * 再送単位区分
	 */
	public String rsndUntKbn = null;

	// FdJFTTermTable
	/**
	 * データ件数(01、02、03、04、05)
	 */
	public String dataCnt = null;

	// count(*)

	/**
	 * 総件数
	 */
	public int totalCnt = 0;

	// FdiCycNoMngInfo
	/**
	 * 進捗状況区分（稼働状態）
	 */
	public String inprsSts = null;

	//FdJFTPortTable

	/**
	 * 業務一覧　JOB変更区分
	 */
	public static final String ROOTJOB="0";
	public static final String FAILJOB="-1";

	public static final String STR_ROOTJOB="ROOTJOB";
	public static final String STR_FAILJOB="FAILJOB";

	public static final FdiInfoItem[] RJOBCHNKBN=
		{
		  new FdiInfoItem(ROOTJOB,STR_ROOTJOB),
		  new FdiInfoItem(FAILJOB,STR_FAILJOB)
		};

	private FdiInfoItems rJobChnKbn;

	//FdJFTUpdateTable

	/**
	 * 業務一覧　データ優先順区分
	 */
	public static final String HIGH="0";
	public static final String MID="1";
	public static final String LOW="2";

	public static final String STR_HIGH="HIGH";
	public static final String STR_MID="MID";
	public static final String STR_LOW="LOW";

	public static final FdiInfoItem[] PRIORITY=
		{
		  new FdiInfoItem(HIGH,STR_HIGH),
		  new FdiInfoItem(MID,STR_MID),
		  new FdiInfoItem(LOW,STR_LOW)
		};

	private FdiInfoItems priority;

	// as2
	private boolean as2Flag = false;		// as2フラグ
	private String as2Mode = null;			// S：送信 H：受信 null：その他
	private FdiAs2SesMngInfo info = null;	// 取引先情報
	private Vector as2SendData = null;		// 送信用情報
	private Vector as2RecvData = null;		// 受信用情報
	private String as2MdnReq = null;		// MDN要求
	private String as2Mdn = null;			// MDN
	private String as2MdnFlag = null;		// MDNフラグ

	/**
	 *	業務図面一覧情報作成処理
	 */
	public FMonitorFileMngInfo() {
		// initialize belongs to the superclass; the code tables used by the validating and ByName
		// methods are created in addItems below.
		initialize();
	}

	// FdJFTBusinessTable

	/**
	 * 業務名を設定
	 */
	public void setGmSNm(final String str) throws OutOfRangeException {
		// Validation runs only when isCheck() is on and a value is given; null is stored
		// unchecked. Length is in Shift_JIS bytes, not characters: eight full-width characters
		// encode to 16 bytes and pass, nine give 18 and are rejected, while sixteen ASCII letters
		// pass.
		if (this.isCheck() && (str != null)) {
			try {
				if (str.getBytes("SJIS").length > LEN_GMSNM) {
					 // The empty Exception only jumps to the catch below, which also turns an
					 // encoding failure from getBytes into the same OutOfRangeException carrying
					 // the column's resource message.
					 throw new Exception("");
				}
			} catch (Exception e) {
				 throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "GMSNM"));
			}
		}
		gmSNm = str;
	}

	/**
	 * 業務名を取得
	 */
	public String getGmSNm() {
		return gmSNm;
	}

	// FdJFTTermTable

	/**
	 * 取引先名を設定
	 */
	public void setTermSNm(final String str) throws OutOfRangeException {
		// Same Shift_JIS byte rule as setGmSNm with limit LEN_TERMSNM, reported with the term
		// table's TERMSNM message.
		if (this.isCheck() && (str != null)) {
			try {
				if (str.getBytes("SJIS").length > LEN_TERMSNM) {
					 throw new Exception("");
				}
			} catch (Exception e) {
				 throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "TERMSNM"));
			}
		}
		termSNm = str;
	}

	/**
	 * 取引先名を取得
	 */
	public String getTermSNm() {
		return termSNm;
	}

	// FdJFTNameTable

	/**
	 * ユーザ名を設定
	 */
	public void setSNm(final String str) throws OutOfRangeException {
		// Same byte rule again with limit LEN_SNM and the name table's SNM message.
		if (this.isCheck() && (str != null)) {
			try {
				if (str.getBytes("SJIS").length > LEN_SNM) {
					 throw new Exception("");
				}
			} catch (Exception e) {
				 throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "SNM"));
			}
		}
		sNm = str;
	}

	/**
	 * ユーザ名を取得
	 */
	public String getSNm() {
		return sNm;
	}


	// FdJFTScheduleTable

	/**
	 * 処理状況を設定
	 */
	public void setPrsSts(final String str) throws OutOfRangeException {
		// Checked only when isCheck() is on and the table exists; before addItems or after
		// removeItems any string is stored as given.
		if (this.isCheck() && (prsStsItems != null)) {
			if (! prsStsItems.isStringCode(str)) {
				throw new OutOfRangeException(
			     			FrRes.getValue("db.FdJFTScheduleTable",
			     						   "PRSSTS"));
			}
		}
		prsSts = str;
	}

	/**
	 * 処理状況を取得
	 */
	public String getPrsSts() {
		return prsSts;
	}

	/**
	 * 処理状況をName値で設定
	 */
	@JsonIgnore
	public void setPrsStsByName(final String str) throws OutOfRangeException {
		// Translates a name such as ACTIVE to its code and then goes through setPrsSts, so the
		// value is validated like a direct code. prsStsItems must be built, otherwise the
		// dereference throws NullPointerException.
		setPrsSts(prsStsItems.getStringCode(str));
	}

	/**
	 * 処理状況をName値で取得
	 */
	public String getPrsStsByName() {
		// Maps the stored code back to its name through the same table; it carries no JsonIgnore,
		// so Jackson's default getter detection can include it.
		return prsStsItems.getStringMessage(prsSts);
	}

	// FdJFTFileTable

	/**
	 * 世代管理出力区分を設定
	 */
	public void setCycMngKbn(final String str) throws OutOfRangeException {
		if (this.isCheck() && (cycMngKbnItems != null)) {
			if (! cycMngKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(
			     			FrRes.getValue("db.FdJFTFileTable",
			     						   "CYCMNGKBN"));
			}
		}
		cycMngKbn = str;
	}

	/**
	 * 世代管理出力区分を取得
	 */
	public String getCycMngKbn() {
		return cycMngKbn;
	}

	/**
	 * 世代管理出力区分をName値で設定
	 */
	@JsonIgnore
	public void setCycMngKbnByName(final String str) throws OutOfRangeException {
		// Name-to-code conversion followed by the normal validation in setCycMngKbn; needs
		// cycMngKbnItems built.
		setCycMngKbn(cycMngKbnItems.getStringCode(str));
	}

	/**
	 * 世代管理出力区分をName値で取得
	 */
	public String getCycMngKbnByName() {
		return cycMngKbnItems.getStringMessage(cycMngKbn);
	}

	/**
	 * 世代管理出力区分を判定
	 */
	@JsonIgnore
	public boolean isCycManage() {
		// Only the exact code "1" counts as managed; null or "0" yield false, and putting the
		// constant first keeps a null field from throwing.
		return CYCNO_YES_MANAGE.equals(cycMngKbn);
	}

	/**
	 * ファイル形式を設定
	 */
	public void setFxVrKbn(final String str) throws OutOfRangeException {
		if (this.isCheck() && (fxVrKbnItems != null)) {
			if (! fxVrKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable",
			     											"FXVRKBN"));
			}
		}
		fxVrKbn = str;
	}

	/**
	 * ファイル形式を取得
	 */
	public String getFxVrKbn() {
		return fxVrKbn;
	}

	/**
	 * ファイル形式をName値で設定
	 */
	@JsonIgnore
	public void setFxVrKbnByName(final String str) throws OutOfRangeException {
		setFxVrKbn(fxVrKbnItems.getStringCode(str));
	}

	/**
	 * ファイル形式をName値で取得
	 */
	public String getFxVrKbnByName() {
		return fxVrKbnItems.getStringMessage(fxVrKbn);
	}

	/**
	 * レコード長を設定
	 */
	public void setRecLen(final int len) throws OutOfRangeException{
		// 0以上99999以下の値
		if(this.isCheck() && ((len < 0) || (len >= 100000))){
			// Range is 0 through 99999: 100000 is the first rejected value, negatives are rejected
			// too, and with isCheck() off any int is stored.
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable",
														"RECLEN"));
		}

		recLen =len;
	}

	/**
	 * レコード長を取得
	 */
	public int getRecLen(){
		return recLen;
	}

	/**
	 * レコード長を設定
	 */
	public void setRecLen(final String str) throws OutOfRangeException {
		// Rejects null and "" only while checking, then parses and delegates to setRecLen(int) for
		// the range, so "100000" fails there. A non-numeric string such as "12a" makes parseInt
		// throw NumberFormatException, which is not converted. With checking off, null or "" also
		// reach parseInt and throw that way.
		if (this.isCheck()) {
			if (str == null) {
				throw new OutOfRangeException(
			     	FrRes.getValue("db.FdJFTFileTable",
			     				"RECLEN"));
		 	} else if (str.length() == 0) {
				throw new OutOfRangeException(
			     	FrRes.getValue("db.FdJFTFileTable",
			     				"RECLEN"));
			}
		}
		setRecLen(Integer.parseInt(str));
	}

	/**
	 * レコード長を文字列で取得
	 */
	@JsonIgnore
	public String getRecLenByString() {
		// String form of the stored int, for example 0 gives "0"; marked JsonIgnore so JSON
		// carries the value only through getRecLen.
		return Integer.toString(recLen);
	}


	// FdJFTTermTable

	/**
	 * 転送方法を設定
	 */
	public void setFlShPrt(final String str) throws OutOfRangeException {
		// Same table check pattern as the other code setters, reported against the term table's
		// FLSHPRT message.
		if (this.isCheck() && (flShPrtItems != null)) {
			if (! flShPrtItems.isStringCode(str)) {
				throw new OutOfRangeException(
			     			FrRes.getValue("db.FdJFTTermTable",
			     						   "FLSHPRT"));
			}
		}
		flShPrt = str;
	}

	/**
	 * 転送方法を取得
	 */
	public String getFlShPrt() {
		return flShPrt;
	}

	/**
	 * Converts a name to its code and validates through setFlShPrt; needs flShPrtItems built.
	 */
	public void setFlShPrtByName(final String str) throws OutOfRangeException {
		setFlShPrt(flShPrtItems.getStringCode(str));
	}

	/**
	 * 転送方法をName値で取得
	 */
	@JsonIgnore
	public String getFlShPrtByName() {
		return flShPrtItems.getStringMessage(flShPrt);
	}

	/**
	 * ZGNであるか否かチェック
	 */
	@JsonIgnore
	public boolean isZGN() {
		// True for the four codes ZBH, ZBP, ZTH and ZTP; any other method, or null, gives false
		// because the constants are the receivers.
		return ZBH.equals(flShPrt) || ZBP.equals(flShPrt) || ZTH.equals(flShPrt) || ZTP.equals(flShPrt);
	}

	/**
	 * JCAであるか否かチェック
	 */
	@JsonIgnore
	public boolean isJCA() {
		return JCA.equals(flShPrt);
	}

	/**
	 * ブロック長を設定
	 */
	public void setBlockLen(final int len) throws OutOfRangeException{
		// 0以上99999以下の値
		if(this.isCheck() && ( (len < 0) || (len >= 100000) )){
			// Same 0 to 99999 range as record length, reported against the term table's BLOCKLEN
			// message.
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","BLOCKLEN"));
		}

		blockLen =len;
	}


	/**
	 * ブロック長を取得
	 */
	public int getBlockLen(){
		return blockLen;
	}

	/**
	 * ブロック長を設定
	 */
	public void setBlockLen(final String str) throws OutOfRangeException {
		// Mirrors setRecLen(String): null or empty is rejected while checking, then the value is
		// parsed and range-checked through setBlockLen(int), with the same uncaught
		// NumberFormatException for non-numeric input.
		if (this.isCheck()) {
			if (str == null) {
				throw new OutOfRangeException(
			     				FrRes.getValue("db.FdJFTTermTable",
			     							  "BLOCKLEN"));
			} else if (str.length() == 0) {
				throw new OutOfRangeException(
			     				FrRes.getValue("db.FdJFTTermTable",
			     								"BLOCKLEN"));
			}
		}
		setBlockLen(Integer.parseInt(str));
	}

	/**
	 * ブロック長を文字列で取得
	 */
	@JsonIgnore
	public String getBlockLenByString() {
		return Integer.toString(blockLen);
	}

	/**
	 * 再送可ファイル区分を設定
	 */
	public void setRsndFlmKbn(final String str) throws OutOfRangeException {
		if (this.isCheck() && (rsndFlmKbnItems != null)) {
			if (! rsndFlmKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(
			     						FrRes.getValue("db.FdJFTTermTable",
			     													"RSNDFLMKBN"));
			}
		}
		rsndFlmKbn = str;

	}

	/**
	 * 再送可ファイル区分を取得
	 */
	public String getRsndFlmKbn(){
		return rsndFlmKbn;
	}

	/**
	 * 再送可ファイル区分をName値で設定
	 */
	public void setRsndFlmKbnByName(final String str) throws OutOfRangeException {
		setRsndFlmKbn(rsndFlmKbnItems.getStringCode(str));
	}

	/**
	 * 再送可ファイル区分をName値で取得
	 */
	@JsonIgnore
	public String getRsndFlmKbnByName(){
		return rsndFlmKbnItems.getStringMessage(rsndFlmKbn);
	}

	/**
	 * リトライするかチェック
	 */
	@JsonIgnore
	public boolean isRetransmitable() {
		// Resendable only when the flag is "1" (USE); read through the getter, so null or "0" give
		// false.
		return USE.equals(getRsndFlmKbn());
	}

	/**
	 * 再送単位区分を設定
	 */
	public void setRsndUntKbn(final String str) throws OutOfRangeException {
		if (this.isCheck() && (rsndUntKbnItems != null)) {
			if (! rsndUntKbnItems.isStringCode(str)) {
				throw new OutOfRangeException(
			     							FrRes.getValue("db.FdJFTTermTable",
			     											"RSNDUNTKBN"));
			}
		}
		rsndUntKbn = str;
	}

	/**
	 * 再送単位区分を取得
	 */
	public String getRsndUntKbn(){
		return rsndUntKbn;
	}

	/**
	 * 再送単位区分をName値で設定
	 */
	public void setRsndUntKbnByName(final String str) throws OutOfRangeException {
		setRsndUntKbn(rsndUntKbnItems.getStringCode(str));
	}

	/**
	 * 再送単位区分をName値で取得
	 */
	@JsonIgnore
	public String getRsndUntKbnByName() {
		return rsndUntKbnItems.getStringMessage(rsndUntKbn);
	}

	/**
	 * ファイル単位で再送するか判定
	 */
	@JsonIgnore
	public boolean isRetransmit() {
		// Code "1" means resend per file and "2" per text; this and isResendByTxt are both false
		// when the code is null or anything else.
		return RSND_FILE.equals(getRsndUntKbn());
	}

	/**
	 * テキスト単位で再送するか判定
	 */
	@JsonIgnore
	public boolean isResendByTxt() {
		return RSND_TXT.equals(getRsndUntKbn());
	}

	/**
	 * データ件数を設定
	 */
	public void setDataCnt(final String str) throws OutOfRangeException {
		// Data-count code is checked against the DATACNT table when checking is on and the table
		// exists.
		if (this.isCheck() && (dataCntItems != null)) {
			if (! dataCntItems.isStringCode(str)) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable",
												"DATACNT"));
			}
		}
		dataCnt = str;
	}

	/**
	 * データ件数を取得
	 */
	public String getDataCnt() {
		return dataCnt;
	}

	/**
	 * データ件数をName値で設定
	 */
	public void setDataCntByName(final String str) throws OutOfRangeException {
		setDataCnt(dataCntItems.getStringCode(str));
	}

	/**
	 * データ件数をName値で取得
	 */
	@JsonIgnore
	public String getDataCntByName() {
		return dataCntItems.getStringMessage(dataCnt);
	}

	/**
	 * 当日で比較するか否かのチェック
	 */
	@JsonIgnore
	public boolean isDataCntByDay() {
		final String cnt = getDataCnt();
		// "01" and "02" select day-based counts, "03" to "05" session-based ones in
		// isDataCntBySes; null matches neither predicate.
		return DAY1.equals(cnt) || DAY2.equals(cnt);
	}

	/**
	 * セッションで比較するか否かのチェック
	 */
	@JsonIgnore
	public boolean isDataCntBySes() {
		final String cnt = getDataCnt();
		return SES1.equals(cnt) || SES2.equals(cnt) || SES3.equals(cnt);
	}

	/**
	 *  総件数を設定
	 */
	public void setTotalCnt(final int cnt){
		// No range check: the total count is taken as given.
		totalCnt = cnt;
	}

	/**
	 *  総件数を取得
	 */
	public int getTotalCnt(){
		return totalCnt;
	}

	/**
	 *  進捗状況を設定
	 */
	public void setInprsSts(final String str){

		// No code validation here. null is recorded through the superclass null flag instead of
		// being assigned, so an earlier inprsSts value stays in the field and getInprsSts hides
		// it.
		if(str == null){
			setNull("inprsSts",true);
		}else{
			setNull("inprsSts",false);
			inprsSts = str;
		}

	}
	/**
	 *  進捗状況を取得
	 */
	public String getInprsSts(){
		// Returns null whenever the null flag is set, regardless of what the field still holds.
		if(isNull("inprsSts")){
			return null;
		}else{
			return inprsSts;
		}
	}

	/**
	 *  進捗状況をName値で設定
	 */
	public void setInprsStsByName(final String str){

		// Whatever code the lookup returns goes to setInprsSts, so a lookup result of null marks
		// the value null instead of raising OutOfRangeException; needs inprsStsItems built.
		setInprsSts(inprsStsItems.getStringCode(str));

	}

	/**
	 *  進捗状況をName値で取得
	 */
	@JsonIgnore
	public String getInprsStsByName(){

		// Checks the null flag first so a stale field value is not translated; in that case the
		// table is not touched.
		if(isNull("inprsSts")){
			return null;
		}else{
			return inprsStsItems.getStringMessage(inprsSts);
		}
	}


	// ++ ++ ++ as2 ↓ ++ ++ ++
	public void setAs2Flag(boolean cast) {
		this.as2Flag = cast;
	}

	public boolean getAs2Flag() {
		return this.as2Flag;
	}

	public void setMode(String str) {
		// Only the exact uppercase S or H is kept; lowercase, blank or any other input, null
		// included, clears the mode to null.
		if("S".equals(str)) {
			this.as2Mode = "S";
		}else if("H".equals(str)) {
			this.as2Mode = "H";
		}else {
			this.as2Mode = null;
		}
	}

	/**
	 * Exposed to JSON under as2Mode, matching the field name, though the accessor is named
	 * getMode.
	 */
	@JsonGetter("as2Mode")
	public String getMode() {
		return this.as2Mode;
	}

	/**
	 * Jackson binds the JSON property info to this setter.
	 */
	@JsonSetter("info")
	public void setAs2SesMngInfo(FdiAs2SesMngInfo cast) {
		this.info = cast;
	}

	public FdiAs2SesMngInfo getAs2SesMngInfo() {
		return this.info;
	}


	/**
	 * Stores the caller's Vector reference itself, so later changes made through either reference
	 * are seen by both; the same holds for as2RecvData.
	 */
	public void setAs2SendData(Vector cast) {
		this.as2SendData = cast;
	}

	public Vector getAs2SendData() {
		return this.as2SendData;
	}

	public void setAs2RecvData(Vector cast) {
		this.as2RecvData = cast;
	}

	public Vector getAs2RecvData() {
		return this.as2RecvData;
	}

	public void setMdnReq(String cast) {
		this.as2MdnReq = cast;
	}

	/**
	 * The JSON names as2MdnReq and as2Mdn follow the field names instead of the accessor names
	 * getMdnReq and getMdn.
	 */
	@JsonGetter("as2MdnReq")
	public String getMdnReq() {
		return this.as2MdnReq;
	}

	public void setMdn(String cast) {
		this.as2Mdn = cast;
	}

	@JsonGetter("as2Mdn")
	public String getMdn() {
		return this.as2Mdn;
	}

	public void setAs2MdnFlag(String cast) {
		this.as2MdnFlag = cast;
	}

	public String getAs2MdnFlag() {
		return this.as2MdnFlag;
	}

	// + + + + + + + + + + + + + + + +
	// add delete related items
	// + + + + + + + + + + + + + + + +

	@Override
	public void addItems() {
		// Superclass items are built first, then one FdiInfoItems per code table. From here on the
		// validating setters check codes and the ByName methods can translate; rJobChnKbn and
		// priority are not created here.
		super.addItems();

	    prsStsItems = new FdiInfoItems(PRSSTS);
	    cycMngKbnItems = new FdiInfoItems(CYCMNGKBN);
	    fxVrKbnItems = new FdiInfoItems(FXVRKBN);
	    flShPrtItems = new FdiInfoItems(FLSHPRT);
	    rsndFlmKbnItems = new FdiInfoItems(RSNDFLMKBN);
		rsndUntKbnItems = new FdiInfoItems(RSNDUNTKBN);

		dataCntItems = new FdiInfoItems(DATACNT);
		inprsStsItems = new FdiInfoItems(INPRSSTS);

	}

	@Override
	public void removeItems() {
		// After this the code-checking setters skip validation. Until addItems runs again, ByName
		// methods that reach their table throw NullPointerException; getInprsStsByName still
		// returns null when the null flag is set.
		super.removeItems();
		prsStsItems = null;
		cycMngKbnItems = null;
		fxVrKbnItems = null;
		flShPrtItems = null;
		rsndFlmKbnItems = null;
	    rsndUntKbnItems = null;

	    dataCntItems = null;
	    inprsStsItems =null;

	}


}
