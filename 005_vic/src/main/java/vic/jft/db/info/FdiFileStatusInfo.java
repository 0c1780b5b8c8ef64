/*
 * Models a file status row: last-update timestamp, update count, unyoId, termId, direction code
 * shFlKbn, protocol code flShPrt, a file name, jcaCd and ntlaDCd. Setters follow the isCheck()
 * pattern. With checking on they enforce length or code-table rules and throw OutOfRangeException;
 * with it off they flag null input through setNull. Getters return null or 0 while a flag is set.
 * Code-table fields are validated against FdiInfoItems that addItems builds and removeItems
 * clears, and the ByName methods convert between codes and names through the same tables.
 * isUseSky, isSFile and isHFile derive booleans from the stored codes.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiFileStatusInfo extends FdiDBInfo {
	private static final long	serialVersionUID	= -2647407024478376312L;
	
	/**
	 * Twelve asterisks, the same length as LEN_UNYOID and LEN_TERMID.
	 */
	public  static final String	ALL_AST = "************";

	/**
	 * The same direction codes as the SHFLKBN table below. isSFile and isHFile compare against
	 * RECEIVE and SEND.
	 */
	public  static final String	RECEIVE		= "S";
	public  static final String	SEND		= "H";
	public  static final String	REGISTER	= "T";
	public  static final String	STR_RECEIVE	= "RECEIVE";
	public  static final String	STR_SEND	= "SEND";
	public  static final String	STR_REGISTER= "REGISTER";
	public static final FdiInfoItem[] SHFLKBN = {
		new FdiInfoItem("S",	"RECEIVE"),
		new FdiInfoItem("H",	"SEND"),
		new FdiInfoItem("T",	"REGISTER")
	};
	private FdiInfoItems	shFlKbnItems;

	/**
	 * Each protocol code equals its name, so code and name lookups in FLSHPRT return the same
	 * string, e.g. "FTP" for both.
	 */
	public  static final String	ZGN	= "ZGN";
	public  static final String	JCA	= "JCA";
	public  static final String	NTH	= "NTH";
	public  static final String	FTP	= "FTP";
	public  static final String	WEB	= "WEB";
	public  static final String	HUL	= "HUL";
	public  static final String	AS2	= "AS2";
	public  static final String	STR_ZGN	= "ZGN";
	public  static final String	STR_JCA	= "JCA";
	public  static final String	STR_NTH	= "NTH";
	public  static final String	STR_FTP	= "FTP";
	public  static final String	STR_WEB	= "WEB";
	public  static final String	STR_HUL	= "HUL";
	public  static final String	STR_AS2	= "AS2";
	public  static final String	STR_JX_	= "JX_";
	public  static final String	JX_	= "JX_";

	public static final FdiInfoItem[] FLSHPRT = {
		new FdiInfoItem( ZGN, STR_ZGN),
		new FdiInfoItem( JCA, STR_JCA),
		new FdiInfoItem( NTH, STR_NTH),
		new FdiInfoItem( FTP, STR_FTP),
		new FdiInfoItem( WEB, STR_WEB),
		new FdiInfoItem( HUL, STR_HUL),
		new FdiInfoItem( AS2, STR_AS2),
		new FdiInfoItem( JX_, STR_JX_)
	};
	private FdiInfoItems	flShPrtItems;
	
	/**
	 * Two-character ntlaDCd codes. Four of them form NTLADCDRECV and "15" alone forms NTLADCDSEND,
	 * so setNtlaDCdRecv and setNtlaDCdSend accept disjoint sets.
	 */
	public  static final String	STRT_RECV	= "10";
	public  static final String	STRT_RERECV	= "11";
	public  static final String	STRT_CHKDATA= "12";
	public  static final String	STRT_TEST	= "01";
	public  static final String	STRT_SEND	= "15";
	public  static final String	STR_STRT_RECV		= "STRT_RECV";
	public  static final String	STR_STRT_RERECV		= "STRT_RERECV";
	public  static final String	STR_STRT_CHKDATA	= "STRT_CHKDATA";
	public  static final String	STR_STRT_TEST		= "STRT_TEST";
	public  static final String	STR_STRT_SEND		= "STRT_SEND";
	public static final FdiInfoItem[] NTLADCDRECV = {
			new FdiInfoItem(STRT_RECV,		STR_STRT_RECV),
			new FdiInfoItem(STRT_RERECV,	STR_STRT_RERECV),
			new FdiInfoItem(STRT_CHKDATA,	STR_STRT_CHKDATA),
			new FdiInfoItem(STRT_TEST,		STR_STRT_TEST)
		};
	private FdiInfoItems	ntlaDCdRecvItems;
	public static final FdiInfoItem[] NTLADCDSEND = {
			new FdiInfoItem(STRT_SEND,	STR_STRT_SEND)
		};
	private FdiInfoItems	ntlaDCdSendItems;
	
	/**
	 * LEN_LSTYMDHM and LEN_NTLADCD are exact lengths when checking is on. LEN_UNYOID, LEN_TERMID,
	 * LEN_ZTPRTFLNM and LEN_JCACD are maxima.
	 */
	public static final int LEN_LSTYMDHM	= 12;
	public static final int LEN_UPDCNT		= 8;
	public static final int LEN_UNYOID		= 12;
	public static final int LEN_TERMID		= 12;
	public static final int LEN_ZTPRTFLNM	= 24;
	public static final int LEN_ZTPRTFLNM_CYC = 16;
	public static final int LEN_JCACD		= 2;
	public static final int LEN_NTLADCD		= 2;

	public String	lstYmdhm	= null;
	public int		updCnt;
	public String	unyoId		= null;
	public String	termId		= null;
	public String	shFlKbn		= null;
	public String	flShPrt		= null;
	public String	ztPrtFlNm	= null;
	public String	jcaCd		= null;
	public String	ntlaDCd		= null;
	
	
	public FdiFileStatusInfo() {
		
		initialize();
	}
	
	/**
	 * Exact length: with checking on, an 11- or 13-character string throws, and so does null.
	 */
	public void setLstYmdhm(String str) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (str == null) {
				throw new OutOfRangeException(this, "LSTYMDHM");
			} else {
				if (str.length() != this.LEN_LSTYMDHM) {
					throw new OutOfRangeException(this, "LSTYMDHM");
				}
			}
		} else {
			if (str == null) {
				setNull("lstYmdhm", true);
				return;
			}
		}
		setNull("lstYmdhm", false);
		lstYmdhm = str;
	}
	
	public String getLstYmdhm() {
		
		if (isNull("lstYmdhm")) {
			return null;	
		} else {
			return lstYmdhm;	
		}
	}
	
	/**
	 * Same 0 to 99999999 range as loadNo. With checking off, any int, negatives included, is
	 * stored.
	 */
	public void setUpdCnt(int count) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if ((count < 0) || (count >= 100000000)) {
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}
		setNull("updCnt", false);
		updCnt = count;
	}
	
	public int getUpdCnt() {
		
		if (isNull("updCnt")) {
			return 0;	
		} else {
			return updCnt;	
		}
	}
	
	public void setUpdCnt(String count) throws OutOfRangeException {
		
		// With checking off, only null sets the null flag. "" goes on to Integer.parseInt and
		// fails with OutOfRangeException, unlike FdiFileKeyInfo.setLoadNo(String).
		if (isCheck() == true) {
			if (count == null) {
				throw new OutOfRangeException(this, "UPDCNT");
			} else {
				if (count.length() == 0) {
					throw new OutOfRangeException(this, "UPDCNT");
				}
			}
		} else {
			if (count == null) {
				setNull("updCnt", true);
				return;
			}
		}
		// The string is parsed before the null flag is cleared. If the parse or range check
		// throws, the flag and updCnt keep their old values.
		int value;
		// A non-numeric string such as "12x" becomes OutOfRangeException here. A numeric one still
		// goes through setUpdCnt(int), so "100000000" throws there when checking is on.
		try {
			value = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			throw new OutOfRangeException(this, "UPDCNT");
		}
		setUpdCnt(value);
	}

	/**
	 * Returns null for a flagged updCnt, where getUpdCnt would return 0.
	 */
	@JsonIgnore
	public String	getUpdCntByString() {

		if (isNull("updCnt")) {
			return null;	
		} else {
			return Integer.toString(updCnt);	
		}
	}
	
	public void setUnyoId(String uId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (uId == null) {
				throw new OutOfRangeException(this, "UNYOID");
			} else {
				if ((uId.length() > LEN_UNYOID) || (uId.length() == 0)) {
					throw new OutOfRangeException(this, "UNYOID");
				}
			}
		} else {
			if (uId == null) {
				setNull("unyoId", true);
				return;
			}
		}
		setNull("unyoId", false);
		unyoId = uId;
	}
	
	public String getUnyoId() {
		
		if (isNull("unyoId")) {
			return null;	
		} else {
			return unyoId;	
		}
	}
	
	public void setTermId(String tId) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (tId == null) {
				throw new OutOfRangeException(this, "TERMID");
			} else {
				if ((tId.length() > this.LEN_TERMID) || (tId.length() == 0)) {
					throw new OutOfRangeException(this, "TERMID");
				}
			}
		} else {
			if (tId == null) {
				setNull("termId", true);
				return;
			}
		}
		setNull("termId", false);
		termId = tId;
	}
	
	public String getTermId() {
		
		if (isNull("termId")) {
			return null;	
		} else {
			return termId;	
		}
	}
	
	/**
	 * Same rules as FdiFilePrtBaseInfo.setShFlKbn. With checking on it dereferences shFlKbnItems,
	 * so addItems must have run.
	 */
	public void setShFlKbn(String way) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (!shFlKbnItems.isStringCode(way)) {
				throw new OutOfRangeException(this, "SHFLKBN");
			}
		} else {
			if (way == null) {
				setNull("shFlKbn", true);
				return;
			}
		}
		setNull("shFlKbn", false);
		shFlKbn = way;	
	}

	public String	getShFlKbn() {
		
		if (isNull("shFlKbn")) {
			return null;	
		} else {
			return shFlKbn;	
		}
	}
	
	@JsonIgnore
	public void setShFlKbnByName(String name) throws OutOfRangeException {
		
		setShFlKbn(shFlKbnItems.getStringCode(name));
	}
	
	@JsonIgnore
	public String	getShFlKbnByName() {
		
		if (isNull("shFlKbn")) {
			return null;	
		} else {
			return shFlKbnItems.getStringMessage(shFlKbn);
		}
	}
	
	/**
	 * Validates against FLSHPRT. Its exception uses the one-argument OutOfRangeException
	 * constructor, without this, unlike the other setters here.
	 */
	public void setFlShPrt(String way) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (!flShPrtItems.isStringCode(way)) {
				throw new OutOfRangeException("FLSHPRT");
			}
		} else {
			if (way == null) {
				setNull("flShPrt", true);
				return;
			}
		}
		setNull("flShPrt", false);
		flShPrt = way;
	}

	public String	getFlShPrt() {
		
		if (isNull("flShPrt")) {
			return null;	
		} else {
			return flShPrt;	
		}
	}
	
	@JsonIgnore
	public void setFlShPrtByName(String name) throws OutOfRangeException {
		
		setFlShPrt(flShPrtItems.getStringCode(name));
	}
	
	@JsonIgnore
	public String getFlShPrtByName() {
		
		if (isNull("flShPrt")) {
			return null;	
		} else {
			return flShPrtItems.getStringMessage(flShPrt);
		}
	}
	
	/**
	 * True for FTP, WEB, HUL, JX_ and AS2. False for ZGN, JCA, NTH and for a flagged-null flShPrt,
	 * since equals on a constant returns false for null.
	 */
	@JsonIgnore
	public boolean isUseSky() {
		
		boolean	isUse = false;
		if ((FTP.equals(getFlShPrt())) || (WEB.equals(getFlShPrt()))
				|| (HUL.equals(getFlShPrt()))
				|| (JX_.equals(getFlShPrt()))
				|| (AS2.equals(getFlShPrt()))
		) {
			isUse = true;
		}

		return isUse;
	}
	
	/**
	 * null sets the flag even with checking on. Length is checked before upper-casing and may be
	 * up to 24; the value is then stored upper-cased, so "abc.txt" is kept as "ABC.TXT".
	 */
	public void setZtPrtFlNm(String name) throws OutOfRangeException {
		
		if (name == null) {
			setNull("ztPrtFlNm", true);
			return;
		} else {
			if (isCheck() == true) {
				if (name.length() > LEN_ZTPRTFLNM) {
					throw new OutOfRangeException(this, "ZTPRTFLNM");
				}
			}
		}		
		setNull("ztPrtFlNm", false);
		ztPrtFlNm = name.toUpperCase();
	}

	public String getZtPrtFlNm() {
		if (isNull("ztPrtFlNm")) {
			return null;	
		} else {
			return ztPrtFlNm;	
		}
	}

	/**
	 * Up to two characters with checking on, and "" is stored as a value. null always sets the
	 * flag.
	 */
	public void setJcaCd(String jcaCode) throws OutOfRangeException {
		
		if (jcaCode == null) {
			setNull("jcaCd", true);
			return;
		} else {
			if (isCheck() == true) {
				if (jcaCode.length() > LEN_JCACD) {
					throw new OutOfRangeException(this, "JCACD");
				}
			}
		}		
		setNull("jcaCd", false);
		jcaCd = jcaCode;
	}

	public String getJcaCd() {
		if (isNull("jcaCd")) {
			return null;	
		} else {
			return jcaCd;	
		}
	}
	
	/**
	 * True only for "S", the code SHFLKBN names RECEIVE. isHFile likewise matches only "H", named
	 * SEND.
	 */
	@JsonIgnore
	public boolean isSFile() {
		
		return RECEIVE.equals(getShFlKbn());
	}
	
	@JsonIgnore
	public boolean isHFile() {
		
		return SEND.equals(getShFlKbn());
	}
	
	/**
	 * Checks only for an exact length of 2, not the code tables. "99" is accepted here but
	 * rejected by setNtlaDCdRecv and setNtlaDCdSend.
	 */
	public void setNtlaDCd(String code) throws OutOfRangeException {
		
		if (code == null) {
			setNull("ntlaDCd", true);
			return;
		} else {
			if (isCheck() == true) {
				if (code.length() != LEN_NTLADCD) {
					throw new OutOfRangeException(this, "NTLADCD");
				}
			}
		}		
		setNull("ntlaDCd", false);
		ntlaDCd = code;
	}

	public String getNtlaDCd() {
		if (isNull("ntlaDCd")) {
			return null;	
		} else {
			return ntlaDCd;	
		}
	}
	
	/**
	 * Writes the same ntlaDCd field as setNtlaDCd and setNtlaDCdSend, so the last call of any of
	 * them wins.
	 */
	@JsonIgnore
	public void setNtlaDCdRecv(String code) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (!ntlaDCdRecvItems.isStringCode(code)) {
				throw new OutOfRangeException(this, "NTLADCD");
			}
		} else {
			if (code == null) {
				setNull("ntlaDCd", true);
				return;
			}
		}
		
		setNull("ntlaDCd", false);
		ntlaDCd = code;
	}
	
	@JsonIgnore
	public void setNtlaDCdRecvByName(String name) throws OutOfRangeException {
		setNtlaDCdRecv(ntlaDCdRecvItems.getStringCode(name));
	}
	
	/**
	 * Decodes through the receive table only. A send code such as "15" is not in it;
	 * getNtlaDCdSendByName decodes that one.
	 */
	@JsonIgnore
	public String getNtlaDCdRecvByName() {
		
		if (isNull("ntlaDCd")) {
			return null;	
		} else {
			return ntlaDCdRecvItems.getStringMessage(ntlaDCd);
		}
	}
	
	@JsonIgnore
	public void setNtlaDCdSend(String code) throws OutOfRangeException {
		
		if (isCheck() == true) {
			if (!ntlaDCdSendItems.isStringCode(code)) {
				throw new OutOfRangeException(this, "NTLADCD");
			}
		} else {
			if (code == null) {
				setNull("ntlaDCd", true);
				return;
			}
		}
		
		setNull("ntlaDCd", false);
		ntlaDCd = code;
	}
	
	@JsonIgnore
	public void setNtlaDCdSendByName(String name) throws OutOfRangeException {
		setNtlaDCdSend(ntlaDCdSendItems.getStringCode(name));
	}
	
	@JsonIgnore
	public String getNtlaDCdSendByName() {
		
		if (isNull("ntlaDCd")) {
			return null;	
		} else {
			return ntlaDCdSendItems.getStringMessage(ntlaDCd);
		}
	}
	
	/**
	 * The checked setters and every ByName method dereference these tables, so this must run
	 * before them.
	 */
	@Override
	public void addItems() {
		shFlKbnItems	= new FdiInfoItems(SHFLKBN);
		flShPrtItems	= new FdiInfoItems(FLSHPRT);
		ntlaDCdRecvItems= new FdiInfoItems(NTLADCDRECV);
		ntlaDCdSendItems= new FdiInfoItems(NTLADCDSEND);
		return;
	}
	
	/**
	 * Clears the tables, so later checked code-table setters and ByName calls throw
	 * NullPointerException.
	 */
	@Override
	public void removeItems() {
		shFlKbnItems	= null;
		flShPrtItems	= null;
		ntlaDCdRecvItems= null;
		ntlaDCdSendItems= null;
		return;
	}
	
	/**
	 * Reads the fields directly, not through the getters. It prints the last stored string even
	 * when that field's null flag is set, e.g. "U02/T01".
	 */
	@Override
	public String toString() {
		
		return	unyoId	+ "/" +
				termId;
	}
	
	/**
	 * The same namespace string as FdiFilePrtBaseInfo.
	 */
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return	"FdJFTFileTable";
	}
}
