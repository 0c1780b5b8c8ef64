/*
 * Abstract base for job records, holding creation and last-update timestamps, an update count, a
 * job id and a job name under the same null-flag and check-mode rules as the user record classes.
 * With check mode on, setters reject null and out-of-range values with OutOfRangeException; with
 * it off, a null argument sets the field's null flag and any other value is stored unchecked.
 * Getters return null for flagged strings and 0 for a flagged count.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class FdiJobBaseInfo extends FdiDBInfo
{
	private static final long serialVersionUID = 135980075925684075L;
	public FdiJobBaseInfo() {
	}
	/**
	 * Exactly 12 characters in check mode, for both timestamps.
	 */
	public static final int LEN_NEWYMDHM = 12;
	public String newYmdhm = null;
	public void setNewYmdhm(String str) throws OutOfRangeException {
		if (isCheck()) {			
			if (str == null) throw new OutOfRangeException(this, "NEWYMDHM");
			if (str.length() != LEN_NEWYMDHM) throw new OutOfRangeException(this, "NEWYMDHM");
		}
		else if (str == null) {
			setNull("newYmdhm", true); return;			
		}		
		setNull("newYmdhm", false); newYmdhm = str;
	}
	public String getNewYmdhm() {
		if (isNull("newYmdhm")) return null;
		return newYmdhm;
	}
	public static final int LEN_LSTYMDHM = 12;
	public String lstYmdhm = null;
	public void setLstYmdhm(String str) throws OutOfRangeException {
		if (isCheck()) {			
			if (str == null) throw new OutOfRangeException(this, "LSTYMDHM");
			if (str.length() != LEN_LSTYMDHM) throw new OutOfRangeException(this, "LSTYMDHM");
		}
		else if (str == null) {
			setNull("lstYmdhm", true); return;			
		}		
		setNull("lstYmdhm", false); lstYmdhm = str;
	}
	public String getLstYmdhm() {
		if (isNull("lstYmdhm")) return null;
		return lstYmdhm;
	}
	public static final int LEN_UPDCNT = 8;
	public int updCnt;
	/**
	 * Check mode accepts 0 to 99999999, matching the eight digits of LEN_UPDCNT.
	 */
	public void setUpdCnt(int count) throws OutOfRangeException {
		if (isCheck()) {			
			if (count < 0 || count >= 100000000) throw new OutOfRangeException(this, "UPDCNT");
		}
		setNull("updCnt", false); updCnt = count;
	}
    public int getUpdCnt() {
    	if (isNull("updCnt")) return 0;
    	return updCnt;
    }
	/**
	 * Empty text counts like null: rejected in check mode, null-flagged otherwise. Other text goes
	 * through parseInt and then the int setter's range check.
	 */
	public void setUpdCnt(String count) throws OutOfRangeException {
        if (isCheck()) {			
        	if (count == null ) throw new OutOfRangeException(this, "UPDCNT");
        	if (count.length() == 0 ) throw new OutOfRangeException(this, "UPDCNT");
        } else {
        	if (count == null ) {setNull("updCnt", true); return;}
        	if (count.length() == 0 ) {setNull("updCnt", true); return;}
        }
        setUpdCnt(Integer.parseInt(count));
	}
    @JsonIgnore
    public String getUpdCntByString() {
    	if (isNull("updCnt")) return null;
    	return Integer.toString(updCnt);
    }
	public static final int LEN_JOBID = 12;
	public String jobId = null;
	/**
	 * Check mode requires 1 to 12 characters.
	 */
	public void setJobId(String name) throws OutOfRangeException {
		if (isCheck()) {
			if (name == null) throw new OutOfRangeException(this, "JOBID");
			if (name.length() > LEN_JOBID || name.length() == 0 ) throw new OutOfRangeException(this, "JOBID");
		}
		else if (name == null) {
			setNull("jobId", true); return;			
		}		
		setNull("jobId", false); jobId = name;
	}
	public String getJobId() {
		if (isNull("jobId")) return null;
		return jobId;
	}
	public static final int LEN_JOBNM = 32;
	public String jobNm = null;
	/**
	 * A null name sets the null flag in either mode; the limit of 32 is measured in Shift_JIS
	 * bytes, so a full-width character counts as two.
	 */
	public void setJobNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("jobNm", true); return;			
		}		
		if (isCheck()) {
			try {
				if (name.getBytes("SJIS").length > LEN_JOBNM) throw new Exception("");
			} catch (Exception e) {
				throw new OutOfRangeException(this, "JOBNM");
			}
		}
		setNull("jobNm", false); jobNm = name;
	}
	public String getJobNm() {
		if (isNull("jobNm")) return null;
		return jobNm;
	}
}
