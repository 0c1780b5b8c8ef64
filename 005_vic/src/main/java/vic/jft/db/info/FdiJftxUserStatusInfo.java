/*
 * Holds the status fields of a user record (last-update timestamp, update count, user id, user
 * name, terminal id and permission), each backed by a null flag kept in the superclass. Setters
 * check ranges and lengths only while check mode is on; with it off, a null argument just sets
 * that field's null flag. Getters return null for flagged strings and 0 for flagged numbers.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiJftxUserStatusInfo extends FdiDBInfo
{
	private static final long serialVersionUID = -636868030715145109L;
	public FdiJftxUserStatusInfo () {
		initialize();
	}
	/**
	 * Exactly 12 characters in check mode.
	 */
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
	 * Check mode accepts 0 to 99999999, the eight digits given by LEN_UPDCNT.
	 */
	public void setUpdCnt(int cnt) throws OutOfRangeException {
		if (isCheck()) {			
			if (cnt < 0 || cnt >= 100000000) throw new OutOfRangeException(this, "UPDCNT");
		}
		setNull("updCnt", false); updCnt = cnt;
	}

	/**
	 * Null or empty text is rejected in check mode and marks the count null otherwise; non-numeric
	 * text raises NumberFormatException from parseInt.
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
	public int getUpdCnt() {
		if (isNull("updCnt")) return 0;
		return updCnt;
	}
    @JsonIgnore
	public String getUpdCntByString() {
		if (isNull("updCnt")) return null;
		return Integer.toString(updCnt);
	}
	public static final int LEN_USERID = 16;
	public String userId = null;
	/**
	 * Check mode requires 1 to 16 characters. OutOfRangeException is thrown here without a throws
	 * clause, so it is unchecked.
	 */
	public void setUserId(String id) {
		if (isCheck()) {			
			if (id == null) throw new OutOfRangeException(this, "USERID");
			if (id.length() > LEN_USERID || id.length() == 0 ) throw new OutOfRangeException(this, "USERID");
		}
		else if (id == null) {
			setNull("userId", true); return;
		}
		setNull("userId", false); userId = id;
	}
	public String getUserId() {
		if (isNull("userId")) return null;
		return userId;
	}

	public static final int LEN_USERNM = 32;
	public String userNm = null;
	/**
	 * Null always sets the null flag, in either mode. The limit of 32 counts Shift_JIS bytes, not
	 * characters: 16 full-width characters take 32 bytes and pass, 17 take 34 and fail, and an
	 * encoding error also becomes OutOfRangeException.
	 */
	public void setUserNm(String name) {
		if (name == null) {
			setNull("userNm", true); return;			
		}
		if (isCheck()) {
			try {
				if (name.getBytes("SJIS").length > LEN_USERNM) throw new Exception("");
			} catch (Exception e) {
				throw new OutOfRangeException(this, "USERNM");
			}
		}
		setNull("userNm", false); userNm = name;
	}
	public String getUserNm() {
		if (isNull("userNm")) return null;
		return userNm;
	}
	public static final int LEN_TERMID = 12;
	public String termId = null;
	public void setTermId(String tid) throws OutOfRangeException {
		if (isCheck()) {
			if (tid == null) throw new OutOfRangeException(this, "TERMID");
			if (tid.length() > LEN_TERMID || tid.length() == 0 ) throw new OutOfRangeException(this, "TERMID");
		}
		else if (tid == null) {
			setNull("termId", true); return;
		}
		setNull("termId", false); termId = tid;
	}
	public String getTermId() {
		if (isNull("termId")) return null;
		return termId;
	}
	/**
	 * Twelve asterisks, the same length as LEN_TERMID.
	 */
	public final static String ALL_AST = "************";

	public int perm;
	public int getPerm() {
		if (isNull("perm")) return 0;
		return perm;
	}
	/**
	 * Check mode accepts 0 to 32767; an out-of-range value sets the null flag before throwing, so
	 * perm reads as 0 afterwards.
	 */
	@JsonIgnore
	public void setPerm(int value) throws OutOfRangeException
	{
		if (isCheck()) {
			if (value < 0 || value > 32767) {
				setNull("perm", true);
				throw new OutOfRangeException(this, "PERM");
			}
		}
		setNull("perm", false); perm = value;
	}

	/**
	 * Bound to the JSON property perm. Null or empty text marks perm null; non-numeric text is
	 * stored as 0 instead of being rejected.
	 */
	@JsonSetter("perm")
	public void setPerm(String value) throws OutOfRangeException
	{
		if (value == null || value.isEmpty() == true)
			setNull("perm", true);
		else{
			int iValue = 0;
			try{
				iValue = Integer.parseInt(value);
			}catch(NumberFormatException e_){
				iValue = 0;
			}
			setPerm(iValue);
		}
	}

	public void addItems() {
	}

	public void removeItems() {
	}

    @JsonIgnore
	public String getNameSpace() {
		return "FdJFTXUserTable";
	}

	public static void main(String[] param) {
	}
}
