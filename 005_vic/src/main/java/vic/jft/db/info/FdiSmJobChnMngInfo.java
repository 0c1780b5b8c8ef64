/*
 * Holds one job-chain management record as public fields, with setters that validate and getters
 * that are aware of nulls. The Javadoc marks seqNo, gmYmd, gmId and smNo as the primary key. When
 * isCheck() is true, each setter enforces a length, range or code-table rule and throws
 * OutOfRangeException. Nullness is tracked per field through setNull/isNull keyed by the field
 * name. String overloads of the numeric setters parse and then delegate to the int versions. The
 * status is checked against a table built in addItems, and Jackson annotations decide which
 * accessors become JSON properties.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * ジョブチェーン管理テーブル
 */
public class FdiSmJobChnMngInfo extends FdiDBInfo {
	
	private static final long serialVersionUID = -1164316397448413277L;
	
	///////////////////////////////////////////////////////////////////////
	// Constants Definitions
	///////////////////////////////////////////////////////////////////////
	
	// processing status
	public final static String IDLE = "1";
	public final static String WAIT = "2";
	public final static String DOING = "3";
	public final static String DONE = "4";
	public final static String FAIL = "5";
	public final static String ERROR = "6";
	public final static String CANCEL = "7";
	
	public final static String STS_IDLE = "IDLE";
	public final static String STS_WAIT = "WAIT";
	public final static String STS_DOING = "DOING";
	public final static String STS_DONE = "DONE";
	public final static String STS_FAIL = "FAIL";
	public final static String STS_ERROR = "ERROR";
	public final static String STS_CANCEL = "CANCEL";

	/** 処理ステータス項目定義 */
	public final static FdiInfoItem[] CHNSTS = {
		new FdiInfoItem(IDLE, STS_IDLE),
		new FdiInfoItem(WAIT, STS_WAIT),
		new FdiInfoItem(DOING, STS_DOING),
		new FdiInfoItem(DONE, STS_DONE),
		new FdiInfoItem(FAIL, STS_FAIL),
		new FdiInfoItem(ERROR, STS_ERROR),
		new FdiInfoItem(CANCEL, STS_CANCEL),
	};
	/**
	 * Created in addItems and cleared in removeItems; setJobChnSts in check mode and both ByName
	 * methods dereference it.
	 */
	private FdiInfoItems chnStsItems;
	
	// field lengths
	public final static int LEN_SEQNO = 10;
	public final static int LEN_GMYMD = 8;
	public final static int LEN_GMID = 12;
	public final static int LEN_SMNO = 2;
	public final static int LEN_JOBCHNID = 12;
	public final static int LEN_JOBCHNNM = 32;
	public final static int LEN_SSTRYMDHMSM = 17;
	public final static int LEN_STRYMDHMS	= 14;
	public final static int	LEN_ENDYMDHMS = 14;

	///////////////////////////////////////////////////////////////////////
	// Public Members
	///////////////////////////////////////////////////////////////////////
	
	/** シーケンス番号:primary */
	public int	seqNo;
	/** 業務日:primary */
	public String gmYmd = null;
	/** アカウントID:primary */
	public String gmId = null;
	/** サービス提供番号:primary */
	public int	smNo;
	/** ジョブチェーンID */
	public String jobChnId = null;
	/** ジョブチェーン名称 */
	public String jobChnNm = null;
	/** 開始日時(ミリ秒) */
	public String sStrYmdhmsm = null;
	/** 状態 */
	public String jobChnSts = null;
	/** 開始日時 */
	public String strYmdhms = null;
	/** 終了日時 */
	public String endYmdhms = null;

	///////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////
	
	public FdiSmJobChnMngInfo() {
		initialize();
	}
	
	///////////////////////////////////////////////////////////////////////
	// Setter Getter method
	///////////////////////////////////////////////////////////////////////

	@Override
	public String toString() {
		// Joins the key fields with "/" as seqNo/gmId/gmYmd/smNo, reading raw fields rather than
		// getters. Null flags are therefore ignored: a null-flagged seqNo prints its stored int
		// and an unset String prints "null".
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.seqNo);
		buffer.append("/");
		buffer.append(this.gmId);
		buffer.append("/");
		buffer.append(this.gmYmd);
		buffer.append("/");
		buffer.append(this.smNo);
		
		return buffer.toString();
	}
	
	/**
	 * シーケンス番号を設定します。
	 * @param value シーケンス番号
	 * @throws OutOfRangeException
	 */
	public void setSeqNo(int value)
			throws OutOfRangeException {
		
		// Under check only negatives throw, so any value from 0 up to Integer.MAX_VALUE is stored.
		if(isCheck() && value < 0) {
			throw new OutOfRangeException(this, "SEQNO");
		}
		setNull("seqNo", false);
		this.seqNo = value;
	}

	/**
	 * シーケンス番号を取得します。
	 * @return シーケンス番号
	 */
	public int getSeqNo() {
		if (isNull("seqNo")) {
			return 0;	
		}
		return this.seqNo;
	}

	/**
	 * シーケンス番号を設定します。
	 * @param value シーケンス番号
	 * @throws OutOfRangeException
	 */
	public void setSeqNo(String value)
			throws OutOfRangeException {

		// Check mode rejects null and empty outright, while without check both become the null
		// flag. Other strings go through Integer.parseInt, which throws NumberFormatException for
		// text like "1x" or values beyond int range; the result then gets the int overload's sign
		// check.
		if(isCheck()) {
			if(value == null) {
				throw new OutOfRangeException(this, "SEQNO");
			} else if(value.length() == 0) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		} else {
			if(value == null) {
				setNull("seqNo", true);
				return;
			} else if(value.length() == 0) {
				setNull("seqNo", true);
				return;
			}
		}
		setSeqNo(Integer.parseInt(value));
	}

	/**
	 * シーケンス番号を取得します。
	 * @return シーケンス番号
	 */
	@JsonIgnore
	public String getSeqNoByString() {
		// Marked @JsonIgnore so Jackson handles seqNo only through getSeqNo; this variant returns
		// null rather than 0 for a null-flagged value.
		if (isNull("seqNo")) {
			return null;	
		}
		return Integer.toString(this.seqNo);
	}

	/**
	 * 業務日を設定します。
	 * @param value 業務日
	 * @throws OutOfRangeException
	 */
	public void setGmYmd(String value)
			throws OutOfRangeException {
		
		// Under check null throws, while an empty string or exactly LEN_GMYMD (8) characters is
		// stored; a 7-character value throws.
		if (isCheck()) {
			if (value == null)
				throw new OutOfRangeException(this, "GMYMD");
			else if (value.length() != LEN_GMYMD && value.length() != 0)
				throw new OutOfRangeException(this, "GMYMD");
		}
		else {
			if (value == null) {
				setNull("gmYmd", true);
				return;
			}
		}
		setNull("gmYmd", false);
		this.gmYmd = value;
	}

	/**
	 * 業務日を取得します。
	 * @return 業務日
	 */
	public String getGmYmd() {
		if (isNull("gmYmd")) {
			return null;	
		}
		return this.gmYmd;
	}

	/**
	 * アカウントを設定します。
	 * @param value アカウント
	 * @throws OutOfRangeException
	 */
	public void setGmId(String value)
			throws OutOfRangeException {
		
		// Check mode rejects null and any value over LEN_GMID (12) characters; an empty string
		// passes and is stored.
		if (isCheck()) {
			if (value == null)
				throw new OutOfRangeException(this, "GMID");
			else if (value.length() > LEN_GMID && value.length() != 0)
				throw new OutOfRangeException(this, "GMID");
		}
		else {
			if (value == null) {
				setNull("gmId", true);
				return;
			}
		}
		setNull("gmId", false);
		this.gmId = value;
	}

	/**
	 * アカウントを取得します。
	 * @return アカウント
	 */
	public String getGmId() {
		if (isNull("gmId")) {
			return null;	
		}
		return this.gmId;
	}

	/**
	 * サービス提供番号を設定します。
	 * @param value サービス提供番号
	 * @throws OutOfRangeException
	 */
	public void setSmNo(int value)
			throws OutOfRangeException {
		
		// Accepted range under check is 0 to 99, matching the two digits of LEN_SMNO; 100 throws.
		if (isCheck() && (value < 0 || value >= 100)) {
			throw new OutOfRangeException(this, "SMNO");
		}
		setNull("smNo", false);
		this.smNo = value;
	}

	/**
	 * サービス提供番号を取得します。
	 * @return サービス提供番号
	 */
	public int getSmNo() {
		if (isNull("smNo")) {
			return 0;	
		}
		return this.smNo;
	}

	/**
	 * サービス提供番号を設定します。
	 * @param value サービス提供番号
	 * @throws OutOfRangeException
	 */
	public void setSmNo(String value)
			throws OutOfRangeException {

		// Check mode rejects null and empty. Without check only null becomes the null flag, and an
		// empty string reaches Integer.parseInt and throws NumberFormatException, whereas
		// setSeqNo(String) nulls it.
		if (isCheck()) {
			if (value == null)
				throw new OutOfRangeException(this, "SMNO");
			else if (value.length() == 0)
				throw new OutOfRangeException(this, "SMNO");
		}
		else {
			if (value == null) {
				setNull("smNo", true);
				return;
			}
		}
		setSmNo(Integer.parseInt(value));
	}
	
	/**
	 * サービス提供番号を取得します。
	 * @return サービス提供番号
	 */
	@JsonIgnore
	public String getSmNoByString() {
		if (isNull("smNo")) {
			return null;	
		}
		return Integer.toString(this.smNo);
	}
	
	/**
	 * ジョブチェーンIDを設定します。
	 * @param value ジョブチェーンID 
	 * @throws OutOfRangeException
	 */
	public void setJobChnId(String value)
			throws OutOfRangeException {
		
		// Under check the ID must have 1 to LEN_JOBCHNID (12) characters; without check any
		// non-null string is stored.
		if (isCheck()) {
			if (value == null)
				throw new OutOfRangeException(this, "JOBCHNID");
			else if (value.length() > LEN_JOBCHNID || value.length() == 0)
				throw new OutOfRangeException(this, "JOBCHNID");
		}
		else {
			if (value == null) {
				setNull("jobChnId", true);
				return;
			}
		}
		setNull("jobChnId", false);
		this.jobChnId = value;
	}

	/**
	 * ジョブチェーンIDを取得します。
	 * @return ジョブチェーンID
	 */
	public String getJobChnId() {
		if (isNull("jobChnId")) {
			return null;	
		}
		return this.jobChnId;
	}

	/**
	 * ジョブチェーン名称 を設定します。
	 * @param value ジョブチェーン名称 
	 * @throws OutOfRangeException
	 */
	public void setJobChnNm(String value)
			throws OutOfRangeException {
		
		// Null marks the field null in either mode, before any length test.
		if (value == null) {
			setNull("jobChnNm", true);
			return;
		}

		if (isCheck()) {
			try {
				// The limit is counted in Shift_JIS bytes, not chars: 32 ASCII letters pass, but
				// 17 full-width characters at 2 bytes each (34 bytes) fail. The thrown Exception
				// and any encoding failure from getBytes both land in the catch and become
				// OutOfRangeException.
				if (value.getBytes("SJIS").length > LEN_JOBCHNNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this, "JOBCHNNM");
			} 
		}
		setNull("jobChnNm", false);
		this.jobChnNm = value;
	}

	/**
	 * ジョブチェーン名称を取得します。
	 * @return ジョブチェーン名称
	 */
	public String getJobChnNm() {
		if (isNull("jobChnNm")) {
			return null;	
		}
		return this.jobChnNm;
	}

	/**
	 * 開始日時(ミリ秒)を設定します。
	 * @param value 開始日時(ミリ秒) 
	 * @throws OutOfRangeException
	 */
	@JsonSetter("sStrYmdhmsm")
	public void setSStrYmdhmsm(String value) {
		
		// The @JsonSetter/@JsonGetter names fix the JSON property as "sStrYmdhmsm", independent of
		// how Jackson would derive a name from the SStr accessors. Under check only an empty
		// string or exactly LEN_SSTRYMDHMSM (17) characters passes.
		if (value == null) {
			setNull("sStrYmdhmsm", true);
			return;
		}
		else if (isCheck() && value.length() != LEN_SSTRYMDHMSM && value.length() != 0) {
			throw new OutOfRangeException(this, "SSTRYMDHMSM");
			
		}
		setNull("sStrYmdhmsm", false);
		this.sStrYmdhmsm = value;;
	}

	/**
	 * 開始日時(ミリ秒)を取得します。
	 * @return 開始日時(ミリ秒)
	 */
	@JsonGetter("sStrYmdhmsm")
	public String getSStrYmdhmsm() {
		if (isNull("sStrYmdhmsm")) {
			return null;	
		}
		return this.sStrYmdhmsm;
	}
	
	/**
	 * 状態を設定します。
	 * @param value 状態 
	 * @throws OutOfRangeException
	 */
	public void setJobChnSts(String status)
			throws OutOfRangeException {

		// Null is allowed in either mode; under check any other value must be one of the CHNSTS
		// codes, so "8" throws.
		if ( status == null ) {
			setNull("jobChnSts", true);
			return;
		}
		else if (isCheck() && !(chnStsItems.isStringCode(status))) {
			throw new OutOfRangeException(this, "JOBCHNSTS");
		}
		setNull("jobChnSts", false);
		this.jobChnSts = status;
	}

	/**
	 * 状態を取得します。
	 * @return 状態
	 */
	public String getJobChnSts() {
		if (isNull("jobChnSts")) {
			return null;	
		}
		return this.jobChnSts;
	}
	
	/**
	 * 状態を設定します。
	 * @param value 状態(名称指定) 
	 * @throws OutOfRangeException
	 */
	@JsonIgnore
	public void setJobChnStsByName(String name)
			throws OutOfRangeException {
		// Takes the code that chnStsItems.getStringCode returns for a name such as "DOING" and
		// passes it through setJobChnSts, so code validation still applies.
		setJobChnSts(chnStsItems.getStringCode(name));
	}
	
	/**
	 * 状態を取得します。
	 * @return 状態
	 */
	@JsonIgnore
	public String getJobChnStsByName() {
		if (isNull("jobChnSts")) {
			return null;	
		}
		return chnStsItems.getStringMessage(this.jobChnSts);
	}

	/**
	 * 開始日時を設定します。
	 * @param value 開始日時 
	 * @throws OutOfRangeException
	 */
	public void setStrYmdhms(String value) {
		
		// Null marks the field null; under check only an empty string or exactly LEN_STRYMDHMS
		// (14) characters is stored, so a 12-character value throws.
		if (value == null) {
			setNull("strYmdhms", true);
			return;
		}
		else if (isCheck() && value.length() != LEN_STRYMDHMS && value.length() != 0) {
			throw new OutOfRangeException(this, "STRYMDHMS");
		}
		setNull("strYmdhms", false);
		this.strYmdhms = value;
	}

	/**
	 * 開始日時を取得します。
	 * @return 開始日時
	 */
	public String getStrYmdhms() {
		if (isNull("strYmdhms")) {
			return null;	
		}
		return this.strYmdhms;
	}

	/**
	 * 終了日時を設定します。
	 * @param value 終了日時 
	 * @throws OutOfRangeException
	 */
	public void setEndYmdhms(String value) {
		
		// Follows the same rule as setStrYmdhms, with LEN_ENDYMDHMS (14) as the required length.
		if (value == null) {
			setNull("endYmdhms", true);
			return;
		}
		else if (isCheck() && value.length() != LEN_ENDYMDHMS && value.length() != 0) {
			throw new OutOfRangeException(this, "ENDYMDHMS");
		}
		setNull("endYmdhms", false);
		this.endYmdhms = value;
	}
	
	/**
	 * 終了日時を取得します。
	 * @return 終了日時 
	 */
	public String getEndYmdhms() {
		if (isNull("endYmdhms")) {
			return null;	
		}
		return this.endYmdhms;
	}
	
	///////////////////////////////////////////////////////////////////////
	// common method
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * コードテーブルを設定します
	 */
	@Override
	public void addItems() {
		// Builds a new table from CHNSTS on each call, replacing any earlier instance.
		chnStsItems = new FdiInfoItems(CHNSTS);
	}

	/**
	 * コードテーブルを削除します
	 */
	@Override
	public void removeItems() {
		chnStsItems = null;
	}

	/**
	 * DBスキーマ名を返します。
	 */
	@JsonIgnore
	@Override
	public String getNameSpace() {
		// @JsonIgnore keeps this fixed schema name out of each serialized record.
		return "FdJFTJobChnMngTable";
	}

}
