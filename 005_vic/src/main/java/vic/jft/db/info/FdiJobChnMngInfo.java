/*
 * Holds one job-chain management row (namespace FdJFTJobChnMngTable). Each field has a setter
 * that, when isCheck() is on, rejects bad values with OutOfRangeException, and otherwise records
 * null input through setNull. Each getter consults isNull first, so a field flagged null reads as
 * null or 0 whatever its public field still holds. The status and start-info fields take
 * one-character codes, which are checked against FdiInfoItems tables that addItems builds from
 * CHNSTS and STRINFO. The String overloads of the numeric setters parse their text and then
 * delegate to the int overloads, so each range check lives in one place.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiJobChnMngInfo extends FdiDBInfo{
	private static final long serialVersionUID = -2847927809885769141L;

	public  static final String IDLE    = "1";
	public  static final String WAIT    = "2";
	public  static final String DOING   = "3";
	public  static final String DONE    = "4";
	public  static final String FAIL    = "5";
	public  static final String ERROR   = "6";
	public  static final String CANCEL  = "7";
    public  static final String STS_IDLE    = "IDLE";
    public  static final String STS_WAIT    = "WAIT";
    public  static final String STS_DOING   = "DOING";
    public  static final String STS_DONE    = "DONE";
    public  static final String STS_FAIL    = "FAIL";
    public  static final String STS_ERROR   = "ERROR";
    public  static final String STS_CANCEL  = "CANCEL";
	/**
	 * Pairs each job-chain status code with its name, for example code "4" with "DONE".
	 * chnStsItems is built only from this array, so a new status needs both its constants and an
	 * entry here.
	 */
	public  static final FdiInfoItem  CHNSTS[] =
		{
				new FdiInfoItem(IDLE   , STS_IDLE )
			,	new FdiInfoItem(WAIT   , STS_WAIT )
			,	new FdiInfoItem(DOING  , STS_DOING)
			,	new FdiInfoItem(DONE   , STS_DONE )
			,	new FdiInfoItem(FAIL   , STS_FAIL )
			,	new FdiInfoItem(ERROR  , STS_ERROR)
			,	new FdiInfoItem(CANCEL , STS_CANCEL),
		};
	/**
	 * Null until addItems runs. While it is null, setJobChnSts skips its code check, but the
	 * ByName methods need the table built.
	 */
	private FdiInfoItems chnStsItems;

	public static final String RETRANS = "1";
	public static final String SUCCESS = "2";
	public static final String COMFAIL = "3";
	public static final String STS_RETRANS = "RETRANS";
	public static final String STS_SUCCESS = "SUCCESS";
	public static final String STS_COMFAIL = "COMFAIL";
	public static final FdiInfoItem  STRINFO[] = 
	{
		new FdiInfoItem(RETRANS   , STS_RETRANS )
	,	new FdiInfoItem(SUCCESS   , STS_SUCCESS )
	,	new FdiInfoItem(COMFAIL   , STS_COMFAIL ),
	};
	private FdiInfoItems strInfoItems;
		
	

	/**
	 * Limits applied by the string setters below. For REGYMD the length must match exactly. The
	 * timestamp fields must match exactly or be empty. The ID lengths are maxima.
	 */
	public static final int LEN_SEQNO = 10;
	public static final int LEN_TERMID = 12;
	public static final int LEN_UNYOID = 12;
	public static final int LEN_REGYMD = 8;
	public static final int LEN_LOADNO = 8;
	public static final int LEN_GMID = 12;
	public static final int LEN_JOBCHNID = 12;
	public static final int LEN_JOBCHNNM = 32;
	public static final int LEN_SSTRYMDHMSM = 17;
	public static final int LEN_STRYMDHMS = 14;
	public static final int LEN_ENDYMDHMS = 14;
	public static final int LEN_SRSLT = 1;
	public static final int LEN_HRSLT = 1;

	/**
	 * Writing these public fields directly bypasses validation and the null flags kept through
	 * setNull, but the getters still honour those flags.
	 */
	public int seqNo = 0;
	public String termId = null;
	public String unyoId = null;
	public String regYmd = null;
	public int loadNo = 0;
	public String gmId = null;
	public String jobChnId = null;
	public String jobChnNm = null;
	public String sStrYmdhmsm = null;
	public String jobChnSts  = null;
	public String strYmdhms = null;
	public String endYmdhms = null;
	public String strInfo = null;
	

	public FdiJobChnMngInfo(){
		super();
		initialize();
	}
	@Override
	public void addItems() {
		// Builds both code tables fresh on each call; they must exist before any ByName method is
		// used.
		chnStsItems = new FdiInfoItems(CHNSTS);
		strInfoItems = new FdiInfoItems(STRINFO);
	}
	@Override
	public void removeItems() {
		// After this, setJobChnSts and setStrInfo accept any non-null code even in check mode,
		// because their checks are guarded by a null test.
		chnStsItems = null;
		strInfoItems = null;
	}
	@Override
	public String getNameSpace() {
		return "FdJFTJobChnMngTable";
	}
	@Override
	public String toString(){
		// Reads the public fields, not the getters, so a field flagged null still prints its last
		// stored value. With nothing set it yields "0/null/null/null/0".
		return  seqNo         + "/"
				+ termId      + "/"
				+ unyoId      + "/"
				+ regYmd      + "/"
				+ loadNo ;
	}

	/**
	 * Check mode rejects only negatives. With checking off any int is stored, and the null flag is
	 * cleared either way.
	 */
	public void setSeqNo(final int i)throws OutOfRangeException{
		if(isCheck()){
			if(i<0){
				throw new OutOfRangeException(this,"SEQNO");
			}
		}
		setNull("seqNo",false);
		seqNo = i;
	}
	public int getSeqNo(){
		// A null-flagged seqNo reads as 0, the same as a stored 0; getSeqNoByString returns null
		// instead, which tells the two apart.
		if(isNull("seqNo")){
			return 0;
		}
		return seqNo;
	}
	/**
	 * In check mode, null and empty input throw; otherwise they mark the field null. Other text
	 * goes through Integer.parseInt, so "0012" becomes 12 and then faces the int setter's range
	 * check. Non-numeric text raises NumberFormatException, not OutOfRangeException.
	 */
	public void setSeqNo(final String s)throws OutOfRangeException{
		if(isCheck()){
			if(s==null){
				throw new OutOfRangeException(this,"SEQNO");
			}
			if(s.length() == 0){
				throw new OutOfRangeException(this,"SEQNO");
			}
		}else{
			if(s==null){
				setNull("seqNo",true);
				return;
			}
			if(s.length() == 0){
				setNull("seqNo",true);
				return;
			}
		}
		setSeqNo(Integer.parseInt(s));

	}
	public String getSeqNoByString(){
		if(isNull("seqNo")){
			return null;
		}
		return Integer.toString(seqNo);
	}

	/**
	 * Check mode needs 1 to 12 characters. Without checks only null is special, and an empty or
	 * over-long string is stored as is.
	 */
	public void setTermId(final String pId){
		if(isCheck()){
			if(pId==null){
				throw new OutOfRangeException(this,"TERMID");
			}
			if(pId.length() > LEN_TERMID) {
				throw new OutOfRangeException(this,"TERMID");
			}
			if(pId.length() == 0) {
				throw new OutOfRangeException(this,"TERMID");
			}
		}else{
			if(pId==null){
				setNull("termId",true);
				return;
			}
		}
		setNull("termId",false);
		termId = pId;
	}
	public String getTermId(){
		if(isNull("termId")){
			return null;
		}
		return termId;
	}
	public void setUnyoId(final String pUnyoId)throws OutOfRangeException{
		if(isCheck()){
			if(pUnyoId==null){
				throw new OutOfRangeException(this,"UNYOID");
			}
			if(pUnyoId.length() > LEN_UNYOID){
				throw new OutOfRangeException(this,"UNYOID");
			}
			if(pUnyoId.length() == 0){
				throw new OutOfRangeException(this,"UNYOID");
			}
		}else{
			if(pUnyoId==null){
				setNull("unyoId",true);
				return;
			}

		}
		setNull("unyoId",false);
		unyoId = pUnyoId;
	}
	public String getUnyoId(){
		if(isNull("unyoId")){
			return null;
		}
		return unyoId;
	}
	/**
	 * Check mode needs exactly 8 characters, not a maximum, and the content is not examined, so
	 * any 8 characters pass.
	 */
	public void setRegYmd(final String pRegYmd)throws OutOfRangeException{
		if(isCheck()){
			if(pRegYmd==null){
				throw new OutOfRangeException(this,"REGYMD");
			}
			if(pRegYmd.length() != LEN_REGYMD){
				throw new OutOfRangeException(this,"REGYMD");
			}
		}else{
			if(pRegYmd==null){
				setNull("regYmd",true);
				return;
			}
		}
		setNull("regYmd",false);
		regYmd = pRegYmd;
	}
	public String getRegYmd(){
		if(isNull("regYmd")){
			return null;
		}
		return regYmd;
	}

	public void setLoadNo(final int i)throws OutOfRangeException{
		if(isCheck()){
			// Accepts 0 through 99999999, the largest value with 8 digits.
			if((i < 0) || (i >= 100000000)){
				throw new OutOfRangeException(this,"LOADNO");
			}
		}
		setNull("loadNo",false);
		loadNo = i;
	}
	public int getLoadNo(){
		if(isNull("loadNo")){
			return 0;
		}
		return loadNo;
	}
	public void setLoadNo(final String s)throws OutOfRangeException{
		if(isCheck()){
			if(s==null){
				throw new OutOfRangeException(this,"LOADNO");
			}
			if(s.length() == 0){
				throw new OutOfRangeException(this,"LOADNO");
			}
		}else{
			if(s==null){
				setNull("loadNo",true);
				return;
			}
			if(s.length() == 0){
				setNull("loadNo",true);
				return;
			}
		}
		setLoadNo(Integer.parseInt(s));
	}
	public String getLoadNoByString(){
		if(isNull("loadNo")){
			return null;
		}
		return Integer.toString(loadNo);
	}
	/**
	 * Null marks the field null even in check mode, so gmId is optional. An empty string is
	 * stored, and only lengths over 12 are rejected.
	 */
	public void setGmId(final String pGmId)throws OutOfRangeException{
		if(pGmId==null){
			setNull("gmId",true);
			return;
		}
		if(isCheck()){
			if((pGmId.length() > LEN_GMID) && (pGmId.length() != 0)){
				throw new OutOfRangeException(this,"GMID");
			}
		}
		setNull("gmId",false);
		gmId = pGmId;
	}
	public String getGmId(){
		if(isNull("gmId")){
			return null;
		}
		return gmId;
	}
	public void setJobChnId(final String pId)throws OutOfRangeException{
		if(isCheck()){
			if(pId==null){
				throw new OutOfRangeException(this,"JOBCHNID");
			}
			if(pId.length() > LEN_JOBCHNID) {
				throw new OutOfRangeException(this,"JOBCHNID");
			}
			if(pId.length() == 0) {
				throw new OutOfRangeException(this,"JOBCHNID");
			}
		}else{
			if(pId==null){
				setNull("jobChnId",true);
				return;
			}
		}
		setNull("jobChnId",false);
		jobChnId = pId;
	}
	public String getJobChnId(){
		if(isNull("jobChnId")){
			return null;
		}
		return jobChnId;
	}
	public void setJobChnNm(final String pJNm)throws OutOfRangeException{
		if(pJNm==null){
			setNull("jobChnNm",true);
			return;
		}
		if(isCheck()){
			// length is checked in Shift_JIS bytes; an encoding failure is also treated as out of range
			try {
				// For example, 16 characters that Shift_JIS encodes in two bytes each make exactly
				// 32 bytes and pass; a 17th such character fails.
				if(pJNm.getBytes("SJIS").length > LEN_JOBCHNNM) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this,"JOBCHNNM");
			}
		}
		setNull("jobChnNm",false);
		jobChnNm = pJNm;
	}
	public String getJobChnNm(){
		if(isNull("jobChnNm")){
			return null;
		}
		return jobChnNm;
	}
	public void setSStrYmdhmsm(final String pYmdhmsm){
		if(pYmdhmsm==null){
			setNull("sStrYmdhmsm",true);
			return;
		}
		// Exactly 17 characters or an empty string passes. An empty string is stored and flagged
		// not null, so the getter returns "" rather than null.
		if(isCheck()){
			if(pYmdhmsm.length() != LEN_SSTRYMDHMSM){
				if((pYmdhmsm.length() != 0)) {
					throw new OutOfRangeException(this,"SSTRYMDHMSM");
				}
			}
		}
		setNull("sStrYmdhmsm",false);
		sStrYmdhmsm = pYmdhmsm;
	}
	public String getSStrYmdhmsm(){
		if(isNull("sStrYmdhmsm")){
			return null;
		}
		return sStrYmdhmsm;
	}

	public void setJobChnSts(final String pJCSts)throws OutOfRangeException{

		if(pJCSts==null){
			setNull("jobChnSts",true);
			return;
		}
		if(isCheck()){
			// Expects the code, such as "4", not the name; setJobChnStsByName is the entry point
			// for names.
			if(chnStsItems!=null&&!chnStsItems.isStringCode(pJCSts)){
				throw new OutOfRangeException(this,"JOBCHNSTS");
			}
		}
		setNull("jobChnSts",false);
		jobChnSts  = pJCSts;
	}
	public String getJobChnSts(){
		if(isNull("jobChnSts")){
			return null;
		}
		return jobChnSts;
	}
	public void setJobChnStsByName(final String pName)throws OutOfRangeException{
		// Passes chnStsItems.getStringCode(pName) back through setJobChnSts, so the result gets
		// the same null handling and code check as a direct code.
		setJobChnSts(chnStsItems.getStringCode(pName));
	}
	/**
	 * Jackson skips this getter, so the derived name is not written out beside the code.
	 */
	@JsonIgnore
	public String getJobChnStsByName(){
		if(isNull("jobChnSts")){
			return null;
		}
		return chnStsItems.getStringMessage(jobChnSts);
	}

	public void setStrInfo(final String pStrInfo)throws OutOfRangeException{

		if(pStrInfo==null){
			setNull("strInfo",true);
			return;
		}
		if(isCheck()){
			// Accepts only codes listed in STRINFO, for example "2" paired with SUCCESS.
			if(strInfoItems!=null&&!strInfoItems.isStringCode(pStrInfo)){
				throw new OutOfRangeException(this,"STRINFO");
			}
		}
		setNull("strInfo",false);
		strInfo  = pStrInfo;
	}
	public String getStrInfo(){
		if(isNull("strInfo")){
			return null;
		}
		return strInfo;
	}
	public void setStrInfoByName(final String pName)throws OutOfRangeException{
		setStrInfo(strInfoItems.getStringCode(pName));
	}
	@JsonIgnore
	public String getStrInfoByName(){
		if(isNull("strInfo")){
			return null;
		}
		return strInfoItems.getStringMessage(strInfo);
	}


	public void setStrYmdhms(final String pYmdhms){
		if(pYmdhms==null){
			setNull("strYmdhms",true);
			return;
		}
		if(isCheck()){
			// Exactly 14 characters or empty passes. This is the same rule as setSStrYmdhmsm, with
			// its own length.
			if(pYmdhms.length() != LEN_STRYMDHMS){
				if((pYmdhms.length() != 0)) {
					throw new OutOfRangeException(this,"STRYMDHMS");
				}
			}
		}
		setNull("strYmdhms",false);
		strYmdhms = pYmdhms;
	}
	public String getStrYmdhms(){
		if(isNull("strYmdhms")){
			return null;
		}
		return strYmdhms;
	}
	public void setEndYmdhms(final String pYmdhms){
		if(pYmdhms==null){
			setNull("endYmdhms",true);
			return;
		}
		if(isCheck()){
			// Uses the same exact-or-empty rule as the start time, with its own error key.
			if(pYmdhms.length() != LEN_ENDYMDHMS){
				if((pYmdhms.length() != 0)) {
					throw new OutOfRangeException(this,"ENDYMDHMS");
				}
			}
		}
		setNull("endYmdhms",false);
		endYmdhms = pYmdhms;
	}
	public String getEndYmdhms(){
		if(isNull("endYmdhms")){
			return null;
		}
		return endYmdhms;
	}

}
