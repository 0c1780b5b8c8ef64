/*
 * Holds one detail row of a job chain (sequence number, chain and job identifiers, job type,
 * number, name, start and end timestamps, status, start event and a raw parameter blob) with
 * validated setters built on the null-flag and check-mode support of FdiDBInfo. Each setter first
 * decides between rejecting, flagging null or storing, and each getter consults the same named
 * null flag before returning the field. Three code tables (status, type, start event) come into
 * being in addItems and are dropped in removeItems. Code checks and name/code translation depend
 * on those tables.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiJobChnDtlInfo extends FdiDBInfo {
	private static final long serialVersionUID = -163215940418540918L;
	
	/**
	 * Status codes stored in jobSts; JOBSTS pairs each code with its display name, e.g. "2" with
	 * "DONE".
	 */
	public static final String DOING = "1";
	public static final String DONE = "2";
	public static final String FAIL = "3";
	public static final String  STR_DOING = "DOING";
	public static final String STR_DONE = "DONE";
	public static final String STR_FAIL = "FAIL";
	public static final FdiInfoItem[] JOBSTS = new FdiInfoItem[] {
		new FdiInfoItem(DOING, STR_DOING),
		new FdiInfoItem(DONE, STR_DONE),
		new FdiInfoItem(FAIL, STR_FAIL) 
	};
	/**
	 * Built by addItems and cleared by removeItems; while null, setJobSts stores any non-null code
	 * without checking it.
	 */
	private FdiInfoItems jobStsItems;
	public static final String SUCCESSJOB = "0";
	public static final String FAILJOB = "1";
	public static final String STR_SUCCESSJOB = "SUCCESSJOB";
	public static final String STR_FAILJOB = "FAILJOB";
	public static final FdiInfoItem[] JOBTYPE = new FdiInfoItem[] {
		new FdiInfoItem(SUCCESSJOB, STR_SUCCESSJOB),
		new FdiInfoItem(FAILJOB, STR_FAILJOB)
	};
	private FdiInfoItems jobTypeItems;
	public static final String SIME_END = "0";
	public static final String COM_END = "1";
	public static final String STR_SIME_END = "SIMEEND";
	public static final String STR_COM_END = "COMEND";
	public static final FdiInfoItem[] JOBSTREVT = new FdiInfoItem[] {
		new FdiInfoItem(SIME_END, STR_SIME_END),
		new FdiInfoItem(COM_END, STR_COM_END)
	};
	private FdiInfoItems jobStrEvtItems;
	/**
	 * Maximum lengths used by the setters; only some of them are enforced below.
	 */
	public static final int LEN_SEQNO = 10;
	public static final int LEN_JOBCHNID = 12;
	public static final int LEN_SSTRYMDHMSM = 17;
	public static final int LEN_JOBID = 12;
	public static final int LEN_JOBNO = 3;
	public static final int LEN_JOBNM = 32;
	public static final int LEN_REGHM = 4;
	public static final int LEN_STRYMDHMS = 17;
	public static final int LEN_ENDYMDHMS = 17;
	/**
	 * Effectively unbounded; setJobParam applies no length check.
	 */
	public static final long LEN_JOBPARAM = Long.MAX_VALUE;

	
	/**
	 * Public fields can be assigned directly, which skips both validation and the null flags the
	 * getters consult.
	 */
	public int seqNo = 0;
	public String jobChnId = null;
	public String sStrYmdhmsm = null;
	public String jobId = null;
	public String jobType = null;
	public int jobNo = 0;
	public String jobNm = null;
	public String sYmdhmsm = null;
	public String eYmdhmsm = null;
	public String jobSts = null;
	public String jobStrEvt = null;
	public byte[] jobParam = null;
	
	public FdiJobChnDtlInfo() {
		initialize();
	}
	
	/**
	 * With checking on, only negative values are rejected; zero is accepted.
	 */
	public void setSeqNo(int seqno) throws OutOfRangeException {
		if (isCheck()) {
			if (seqno < 0) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		}
		setNull("seqNo", false);
		seqNo = seqno;
	}
	/**
	 * A flagged-null value reads as 0 here, so use getSeqNoByString to tell null apart from zero.
	 */
	public int getSeqNo() {
		if (isNull("seqNo")) {
			return 0;
		} else {
			return seqNo;
		}
	}
	
	/**
	 * Blank input throws in check mode but clears the value otherwise. Non-numeric text makes
	 * Integer.parseInt throw NumberFormatException. "-5" parses and then fails the range check in
	 * the int overload.
	 */
	public void setSeqNo(String scanNo) throws OutOfRangeException {
		if (isCheck()) {
			if (scanNo == null) {
				throw new OutOfRangeException(this, "SEQNO");
			}
			if (scanNo.length() == 0) {
				throw new OutOfRangeException(this, "SEQNO");
			}
		} else {
			if (scanNo == null) {
				setNull("seqNo", true);
				return;
			} 
			if (scanNo.length() == 0) {
				setNull("seqNo", true);
				return;
			}
		}
		setSeqNo(Integer.parseInt(scanNo));
	}
	@JsonIgnore
	public String getSeqNoByString() {
		if (isNull("seqNo")) {
			return null;
		} else {
			return Integer.toString(seqNo);
		}
	}
	/**
	 * In check mode the id must be 1 to 12 characters. Outside it, only null is caught and
	 * flagged; an empty or overlong id is stored as given.
	 */
	public void setJobChnId(String jobChnNo) throws OutOfRangeException {
		if (isCheck()) {
			if (jobChnNo == null) {
				throw new OutOfRangeException(this, "JOBCHNID");
			}
			if (jobChnNo.length() > LEN_JOBCHNID) {
				throw new OutOfRangeException(this, "JOBCHNID");
			}
			if (jobChnNo.length() == 0) {
				throw new OutOfRangeException(this, "JOBCHNID");
			}
		} else {
			if (jobChnNo == null) {
				setNull("jobChnId", true);
				return;
			}
		}
		setNull("jobChnId", false);
		this.jobChnId = jobChnNo;
	}
	public String getJobChnId() {
		if (isNull("jobChnId")) {
			return null;
		} else {
			return jobChnId;
		}
	}
	/**
	 * The annotation fixes the JSON property to the field's spelling, which default derivation
	 * from this method name would not produce.
	 */
	@JsonSetter("sStrYmdhmsm")
	public void setSStrYmdhmsm(String scanYmdhmsm) {
		// Null is flagged before the check-mode test, so null never throws here. Otherwise the
		// value must be exactly 17 characters or empty.
		if (scanYmdhmsm == null) {
			setNull("sStrYmdhmsm", true);
			return;
		}
		if (isCheck()) {
			if (scanYmdhmsm.length() != LEN_SSTRYMDHMSM) {
				if (scanYmdhmsm.length() != 0) {
					throw new OutOfRangeException(this, "SSTRYMDHMSM");
				}
			}
		}
		setNull("sStrYmdhmsm", false);
		this.sStrYmdhmsm = scanYmdhmsm;
	}
	@JsonGetter("sStrYmdhmsm")
	public String getSStrYmdhmsm() {
		if (isNull("sStrYmdhmsm")) {
			return null;
		} else {
			return sStrYmdhmsm;
		}
	}	
	
	public void setJobId(String JobId) throws OutOfRangeException {
		if (isCheck()) {
			if (JobId == null) {
				throw new OutOfRangeException(this, "JOBID");
			}
			if (JobId.length() > LEN_JOBID) {
				throw new OutOfRangeException(this, "JOBID");
			}
			if (JobId.length() == 0) {
				throw new OutOfRangeException(this, "JOBID");
			}
		} else {
			if (JobId == null) {
				setNull("jobId", true);
				return;
			}
		}
		setNull("jobId", false);
		this.jobId = JobId;
	}
	public String getJobId() {
		if (isNull("jobId")) {
			return null;
		} else {
			return jobId;
		}
	}
	
	/**
	 * Null always clears the value. In check mode the code is validated only while jobTypeItems
	 * exists.
	 */
	public void setJobType(String jobtype) throws OutOfRangeException {
		if (jobtype == null) {
			setNull("jobType", true);
			return;
		}
		if (isCheck()) {
			if (jobTypeItems != null) {
				if (!jobTypeItems.isStringCode(jobtype)) {
					throw new OutOfRangeException(this, "JOBTYPE");
				}
			}
		}
		setNull("jobType", false);
		this.jobType = jobtype;
	}
	public String getJobType() {
		if (isNull("jobType")) {
			return null;
		} else {
			return jobType;
		}
	}
	@JsonIgnore
	public void setJobTypeByName(String jobtypestr) throws OutOfRangeException {
		setJobType(jobTypeItems.getStringCode(jobtypestr));
	}
	@JsonIgnore
	public String getJobTypeByName() {
		if (isNull("jobType")) {
			return null;
		}	
		return jobTypeItems.getStringMessage(jobType);
	}
	
	/**
	 * Range 0 to 999 matches the three-digit LEN_JOBNO; 1000 is rejected.
	 */
	public void setJobNo(int jobno) throws OutOfRangeException {
		if (isCheck()) {
			if (jobno < 0 || jobno >= 1000) {
				throw new OutOfRangeException(this, "JOBNO");
			}
		}
		setNull("jobNo", false);
		this.jobNo = jobno;
	}
	public int getJobNo() {
		if (isNull("jobNo")) {
			return 0;
		} else {
			return jobNo;
		}
	}
	
	/**
	 * Follows the same blank and parse rules as setSeqNo(String) before delegating to the int
	 * overload.
	 */
	public void setJobNo(String jobNo) throws OutOfRangeException {
		if (isCheck()) {
			if (jobNo == null) {
				throw new OutOfRangeException(this, "JOBNO");
			}
			if (jobNo.length() == 0) {
				throw new OutOfRangeException(this, "JOBNO");
			}
		} else {
			if (jobNo == null) {
				setNull("jobNo", true);
				return;
			} 
			if (jobNo.length() == 0) {
				setNull("jobNo", true);
				return;
			}
		}
		setJobNo(Integer.parseInt(jobNo));
	}
	@JsonIgnore
	public String getJobNoByString() {
		if (isNull("jobNo")) {
			return null;
		} else {
			return Integer.toString(jobNo);
		}
	}
	
	/**
	 * The limit is on Shift_JIS bytes, not characters. Sixteen full-width characters take 32 bytes
	 * and pass, but seventeen do not.
	 */
	public void setJobNm(String jobnm) throws OutOfRangeException {
		// 文字数チェック
		if (isCheck()) {
			if (jobnm == null) {
				throw new OutOfRangeException(this, "JOBNM");
			}
			try {
				byte[] bb =jobnm.getBytes("SJIS");
				long hh = bb.length;
				// The empty string encodes to zero bytes and is rejected here.
				if ((hh > LEN_JOBNM) || (hh < 1)) {
					throw new Exception("");
				}
			} catch (Exception ex) {
				throw new OutOfRangeException(this, "JOBNM");
			}
		} else { 
			// Outside check mode, any non-null name is stored without a length check.
			if (jobnm == null) {
				setNull("jobNm", true);
				return;
			} 
		}
		setNull("jobNm", false);
		this.jobNm = jobnm;
	}
	public String getJobNm() {
		if (isNull("jobNm")) {
			return null;
		} else {
			return this.jobNm;
		}
	}
	
	@JsonSetter("sYmdhmsm")
	public void setSymdhmsm(String scanYmdhmsm) throws OutOfRangeException {
		if (scanYmdhmsm == null) {
			setNull("sYmdhmsm", true);
			return;
		}
		if (isCheck()) {
			if (scanYmdhmsm.length() != LEN_STRYMDHMS) {
				if (scanYmdhmsm.length() != 0) {
					throw new OutOfRangeException(this, "SYMDHMSM");
				}
			}
		}
		setNull("sYmdhmsm", false);
		this.sYmdhmsm = scanYmdhmsm;
	}
	@JsonGetter("sYmdhmsm")
	public String getSymdhmsm() {
		if (isNull("sYmdhmsm")) {
			return null;
		} else {
			return this.sYmdhmsm;
		}
	}	
	
	
	@JsonSetter("eYmdhmsm")
	public void setEymdhms(String scanYmdhmsm) throws OutOfRangeException {
		if (scanYmdhmsm == null) {
			setNull("eYmdhmsm", true);
			return;
		}
		if (isCheck()) {
			if (scanYmdhmsm.length() != LEN_STRYMDHMS) {
				if (scanYmdhmsm.length() != 0) {
					throw new OutOfRangeException(this, "EYMDHMSM");
				}
			}
		}
		setNull("eYmdhmsm", false);
		this.eYmdhmsm = scanYmdhmsm;
	}
	@JsonGetter("eYmdhmsm")
	public String getEymdhms() {
		if (isNull("eYmdhmsm")) {
			return null;
		} else {
			return this.eYmdhmsm;
		}
	}	
		
	/**
	 * Follows the same pattern as setJobType, checked against jobStsItems.
	 */
	public void setJobSts(String jobsts) throws OutOfRangeException {
		if (jobsts == null) {
			setNull("jobSts", true);
			return;
		}
		if (isCheck()) {
			if (jobStsItems != null) {
				if (!jobStsItems.isStringCode(jobsts)) {
					throw new OutOfRangeException(this, "JOBSTS");
				}
			}
		}
		setNull("jobSts", false);
		this.jobSts = jobsts;
	}
	public String getJobSts() {
		if (isNull("jobSts")) {
			return null;
		} else {
			return jobSts;
		}
	}
	@JsonIgnore
	public void setJobStsByName(String jobstsstr) throws OutOfRangeException {
		setJobSts(jobStsItems.getStringCode(jobstsstr));
	}
	@JsonIgnore
	public String getJobStsByName() {
		if (isNull("jobSts")) {
			return null;
		}	
		return jobStsItems.getStringMessage(jobSts);
	}
	
	public void setJobStrEvt(String jobstrevt) {
		if (jobstrevt == null) {
			setNull("jobStrEvt", true);
			return;
		}
		if (isCheck()) {
			if (jobStrEvtItems != null) {
				if (!jobStrEvtItems.isStringCode(jobstrevt)) {
					throw new OutOfRangeException(this, "JOBSTREVT");
				}
			}
		}
		
		setNull("jobStrEvt", false);
		this.jobStrEvt = jobstrevt;
	}
	public String getJobStrEvt() {
		if (isNull("jobStrEvt")) {
			return null;
		} else {
			return jobStrEvt;
		}
	}
		
	public void setJobStrEvtByName(String jobstrevt) throws OutOfRangeException {
		setJobStrEvt(jobStrEvtItems.getStringCode(jobstrevt));
	}
	@JsonIgnore
	public String getJobStrEvtByName() {
		if (isNull("jobStrEvt")) {
			return null;
		}	
		return jobStrEvtItems.getStringMessage(jobStrEvt);
	}
	
	/**
	 * Keeps the caller's array reference, so later changes to that array show through getJobParam.
	 */
	public void setJobParam(byte[] jobParam) {
		if (jobParam == null) {
			setNull("jobParam", true);
			return;
		}
		setNull("jobParam", false);
		this.jobParam = jobParam;
	}
	public byte[] getJobParam() {
		if (isNull("jobParam")) {
			return null;
		} else {
			return jobParam;
		}
	}
	
	/**
	 * Rebuilds all three code tables from the static arrays. Code checks and the *ByName methods
	 * rely on them.
	 */
	@Override
	public void addItems() {
		//jobSts
		jobStsItems = new FdiInfoItems(JOBSTS);
		//jobType
		jobTypeItems = new FdiInfoItems(JOBTYPE);
		jobStrEvtItems = new FdiInfoItems(JOBSTREVT);
	}
	@Override
	public void removeItems() {
		jobStsItems = null;
		jobTypeItems = null;
		jobStrEvtItems = null;
	}

	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobChnDtlTable";
	}

}
