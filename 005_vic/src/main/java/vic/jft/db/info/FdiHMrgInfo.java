/*
 * Holds one row of the FdJFTHMrgTable namespace: the inherited file key plus a second key held in
 * the mrg* fields, along with counts, text and block positions and timestamps. Each property pairs
 * a public field with a null flag kept through the inherited setNull and isNull. Setters set or
 * clear the flag, and getters check it first, so a flagged field reads as null for strings and 0
 * for numbers whatever the field holds. Numeric properties also accept strings, where null or ""
 * means null, and expose @JsonGetter string forms so JSON carries null rather than 0.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class FdiHMrgInfo extends FdiFileKeyInfo {

	private static final long serialVersionUID = -774506086470087067L;

	public static final String NORMAL = "1";
	public static final String DELETE = "3";

	public static final String STR_NORMAL = "NORMAL";
	public static final String STR_DELETE = "DELETE";

	/**
	 * Code and name pairs for dltKbn; addItems wraps this table into dltKbnItems, which the
	 * by-name accessors use to translate between the STR_* names and the NORMAL and DELETE codes.
	 */
	public static final FdiInfoItem[] DLTKBN = {
		new FdiInfoItem(NORMAL, STR_NORMAL),
		new FdiInfoItem(DELETE, STR_DELETE)
	};

	/**
	 * Set only by addItems and cleared by removeItems, so setDltKbnByName and getDltKbnByName need
	 * addItems to have run first; otherwise they call through a null reference.
	 */
	private FdiInfoItems dltKbnItems;
	
	/**
	 * Like every public field here, its value counts only while the "updCnt" null flag is clear;
	 * writing the field directly does not touch the flag, so go through the setters.
	 */
	public int updCnt;

	public String flKbn = null;

	public String mrgTermId = null;

	public String mrgUnyoId = null;

	public String mrgRegYmd = null;

	public int mrgLoadNo;

	public String mrgPhsFlNm = null;

	public int mrgPhsRecCnt;

	public int mrgDRecCnt;

	public int mrgPrtRecCnt;

	public String mrgSndTermId = null;

	public String svYmd = null;

	public String dltKbn = null;

	public String gmId = null;

	public long mrgNo;

	public String strYmdhms = null;

	public String endYmdhms = null;

	public int strTxtNo;

	public int strBlkNo;

	public int strBlkAdj;

	public int endTxtNo;

	public int endBlkNo;

	public String usrInfo = null;

	public FdiHMrgInfo() {
		initialize();
	}

	/**
	 * Any int, 0 included, is a real value and clears the flag; only the String overload can flag
	 * the count null.
	 */
	public void setUpdCnt(int count_) {
		setNull("updCnt", false);
		this.updCnt = count_;
	}

	/**
	 * Returns 0 when flagged null, so a stored 0 and a null count look the same here;
	 * getUpdCntByString tells them apart.
	 */
	public int getUpdCnt() {
		if (isNull("updCnt"))
			return 0;

		return updCnt;
	}

	/**
	 * Null and "" both flag null and leave the old field value in place; anything else goes
	 * through Integer.parseInt, so "42" stores 42, while "4x" or " 42" throws
	 * NumberFormatException before the flag changes.
	 */
	public void setUpdCnt(String length) {
		if (length==null) {
			setNull("updCnt", true);
			return ;
		}
		if (length.length()==0) {
			setNull("updCnt", true);
			return ;
		}

		setUpdCnt(Integer.parseInt(length));
	}

	/**
	 * Jackson serializes updCnt through this getter, so a null count becomes JSON null and 42
	 * becomes the string "42".
	 */
	@JsonGetter("updCnt")
	public String getUpdCntByString() {
		if (isNull("updCnt")) {
			return null;
		}

		return Integer.toString(updCnt);
	}

	public void setFlKbn(String value) {
		if (value==null) {
			setNull("flKbn",true);
			return ;
		}
		setNull("flKbn",false);
		this.flKbn=value;
	}

	public String getFlKbn(){
		if (isNull("flKbn"))
			return null;
		return flKbn;
	}

	/**
	 * Builds a new key object from the mrg* getters, so null-flagged strings pass on as null and
	 * an unset mrgLoadNo as 0; this object's own inherited key is not used.
	 */
	public FdiFileKeyInfo getMrgFileKeyInfo() {
		FdiFileKeyInfo kinfo = new FdiFileKeyInfo();

		kinfo.setTermId(getMrgTermId());
		kinfo.setUnyoId(getMrgUnyoId());
		kinfo.setRegYmd(getMrgRegYmd());
		kinfo.setLoadNo(getMrgLoadNo());

		return kinfo;
	}

	public void setMrgTermId(String value) {
		if (value==null) {
			setNull("mrgTermId",true);
			return ;
		}
		setNull("mrgTermId",false);
		this.mrgTermId=value;
	}

	public String getMrgTermId(){
		if (isNull("mrgTermId"))
			return null;
		return mrgTermId;
	}

	public void setMrgUnyoId(String value) {
		if (value==null) {
			setNull("mrgUnyoId",true);
			return ;
		}
		setNull("mrgUnyoId",false);
		this.mrgUnyoId=value;
	}

	public String getMrgUnyoId(){
		if (isNull("mrgUnyoId"))
			return null;
		return mrgUnyoId;
	}

	public void setMrgRegYmd(String value) {
		if (value==null) {
			setNull("mrgRegYmd",true);
			return ;
		}
		setNull("mrgRegYmd",false);
		this.mrgRegYmd=value;
	}

	public String getMrgRegYmd(){
		if (isNull("mrgRegYmd"))
			return null;
		return mrgRegYmd;
	}

	public void setMrgLoadNo(int count) {
		setNull("mrgLoadNo", false);
		this.mrgLoadNo = count;
	}

	public int getMrgLoadNo() {
		if (isNull("mrgLoadNo"))
			return 0;

		return mrgLoadNo;
	}

	/**
	 * Follows the same null, empty and parse rules as setUpdCnt(String): after "", getMrgLoadNo
	 * gives 0 and getMrgLoadNoByString gives null.
	 */
	public void setMrgLoadNo(String length) {
		if (length==null) {
			setNull("mrgLoadNo", true);
			return ;
		}
		if (length.length()==0) {
			setNull("mrgLoadNo", true);
			return ;
		}

		setMrgLoadNo(Integer.parseInt(length));
	}

	@JsonGetter("mrgLoadNo")
	public String getMrgLoadNoByString() {
		if (isNull("mrgLoadNo")) {
			return null;
		}

		return Integer.toString(mrgLoadNo);
	}

	public void setMrgPhsFlNm(String value) {
		if (value==null) {
			setNull("mrgPhsFlNm",true);
			return ;
		}
		setNull("mrgPhsFlNm",false);
		this.mrgPhsFlNm=value;
	}

	public String getMrgPhsFlNm(){
		if (isNull("mrgPhsFlNm"))
			return null;
		return mrgPhsFlNm;
	}

	public void setMrgPhsRecCnt(int count) {
		setNull("mrgPhsRecCnt", false);
		this.mrgPhsRecCnt = count;
	}

	public int getMrgPhsRecCnt() {
		if (isNull("mrgPhsRecCnt"))
			return 0;

		return mrgPhsRecCnt;
	}

	public void setMrgPhsRecCnt(String length) {
		if (length==null) {
			setNull("mrgPhsRecCnt", true);
			return ;
		}
		if (length.length()==0) {
			setNull("mrgPhsRecCnt", true);
			return ;
		}

		setMrgPhsRecCnt(Integer.parseInt(length));
	}
	
	@JsonGetter("mrgPhsRecCnt")
	public String getMrgPhsRecCntByString() {
		if (isNull("mrgPhsRecCnt")) {
			return null;
		}

		return Integer.toString(mrgPhsRecCnt);
	}

	public void setMrgDRecCnt(int count) {
		setNull("mrgDRecCnt", false);
		this.mrgDRecCnt = count;
	}

	public int getMrgDRecCnt() {
		if (isNull("mrgDRecCnt"))
			return 0;

		return mrgDRecCnt;
	}

	public void setMrgDRecCnt(String length) {
		if (length==null) {
			setNull("mrgDRecCnt", true);
			return ;
		}
		if (length.length()==0) {
			setNull("mrgDRecCnt", true);
			return ;
		}

		setMrgDRecCnt(Integer.parseInt(length));
	}
	
	@JsonGetter("mrgDRecCnt")
	public String getMrgDRecCntByString() {
		if (isNull("mrgDRecCnt")) {
			return null;
		}

		return Integer.toString(mrgDRecCnt);
	}

	public void setMrgPrtRecCnt(int count) {
		setNull("mrgPrtRecCnt", false);
		this.mrgPrtRecCnt = count;
	}

	public int getMrgPrtRecCnt() {
		if (isNull("mrgPrtRecCnt"))
			return 0;

		return mrgPrtRecCnt;
	}

	public void setMrgPrtRecCnt(String length) {
		if (length==null) {
			setNull("mrgPrtRecCnt", true);
			return ;
		}
		if (length.length()==0) {
			setNull("mrgPrtRecCnt", true);
			return ;
		}

		setMrgPrtRecCnt(Integer.parseInt(length));
	}
	
	@JsonGetter("mrgPrtRecCnt")
	public String getMrgPrtRecCntByString() {
		if (isNull("mrgPrtRecCnt")) {
			return null;
		}

		return Integer.toString(mrgPrtRecCnt);
	}

	public void setMrgSndTermId(String value) {
		if (value==null) {
			setNull("mrgSndTermId",true);
			return ;
		}
		setNull("mrgSndTermId",false);
		this.mrgSndTermId=value;
	}

	public String getMrgSndTermId(){
		if (isNull("mrgSndTermId"))
			return null;
		return mrgSndTermId;
	}

	public void setSvYmd(String value) {
		if (value==null) {
			setNull("svYmd",true);
			return ;
		}
		setNull("svYmd",false);
		this.svYmd=value;
	}

	public String getSvYmd(){
		if (isNull("svYmd"))
			return null;
		return svYmd;
	}

	/**
	 * Stores any string, not only the NORMAL and DELETE codes.
	 */
	public void setDltKbn(String value) {
		if (value==null) {
			setNull("dltKbn",true);
			return ;
		}
		setNull("dltKbn",false);
		this.dltKbn=value;
	}

	public String getDltKbn(){
		if (isNull("dltKbn"))
			return null;
		return dltKbn;
	}

	/**
	 * Translates a name such as STR_DELETE into its code through dltKbnItems and hands the result
	 * to setDltKbn, where a null result flags dltKbn null.
	 */
	public void setDltKbnByName(String name) {
		setDltKbn(dltKbnItems.getStringCode(name));
	}

        /**
         * Kept out of JSON output; a null-flagged dltKbn returns null before dltKbnItems is
         * touched, so only the non-null case needs addItems.
         */
        @JsonIgnore
	public String getDltKbnByName(){
		if (isNull("dltKbn"))
			return null;
		return dltKbnItems.getStringMessage(dltKbn);
	}

	public void setGmId(String value) {
		if (value== null) {
			setNull("gmId",true);
			return ;
		}
		setNull("gmId",false);
		this.gmId=value;
	}

	public String getGmId(){
		if (isNull("gmId"))
			return null;
		return gmId;
	}

	/**
	 * mrgNo is the only long property; its String overload uses Long.parseLong, so "3000000000",
	 * which is beyond the int range, parses.
	 */
	public void setMrgNo(long lng) {
		setNull("mrgNo", false);
		this.mrgNo = lng;
	}

	public long getMrgNo() {
		if (isNull("mrgNo"))
			return 0;

		return mrgNo;
	}

	public void setMrgNo(String length) {
		if (length==null) {
			setNull("mrgNo", true);
			return ;
		}
		if (length.length()==0) {
			setNull("mrgNo", true);
			return ;
		}

		setMrgNo(Long.parseLong(length));
	}

	@JsonGetter("mrgNo")
	public String getMrgNoByString() {
		if (isNull("mrgNo")) {
			return null;
		}

		return Long.toString(mrgNo);
	}

	public void setStrYmdhms(String value) {
		if (value==null) {
			setNull("strYmdhms",true);
			return ;
		}
		setNull("strYmdhms",false);
		this.strYmdhms=value;
	}

	public String getStrYmdhms(){
		if (isNull("strYmdhms"))
			return null;
		return strYmdhms;
	}

	public void setEndYmdhms(String value) {
		if (value==null) {
			setNull("endYmdhms",true);
			return ;
		}
		setNull("endYmdhms",false);
		this.endYmdhms=value;
	}

	public String getEndYmdhms(){
		if (isNull("endYmdhms"))
			return null;
		return endYmdhms;
	}

	public void setStrTxtNo(int number) {
		setNull("strTxtNo", false);
		this.strTxtNo = number;
	}

	public int getStrTxtNo() {
		if (isNull("strTxtNo"))
			return 0;

		return strTxtNo;
	}

	public void setStrTxtNo(String number) {
		if (number==null) {
			setNull("strTxtNo", true);
			return ;
		}
		if (number.length()==0) {
			setNull("strTxtNo", true);
			return ;
		}

		setStrTxtNo(Integer.parseInt(number));
	}

	@JsonGetter("strTxtNo")
	public String getStrTxtNoByString() {
		if (isNull("strTxtNo")) {
			return null;
		}

		return Integer.toString(strTxtNo);
	}

	public void setStrBlkNo(int number) {
		setNull("strBlkNo", false);
		this.strBlkNo = number;
	}

	public int getStrBlkNo() {
		if (isNull("strBlkNo"))
			return 0;

		return strBlkNo;
	}

	public void setStrBlkNo(String number) {
		if (number==null) {
			setNull("strBlkNo", true);
			return ;
		}
		if (number.length()==0) {
			setNull("strBlkNo", true);
			return ;
		}

		setStrBlkNo(Integer.parseInt(number));
	}

	@JsonGetter("strBlkNo")
	public String getStrBlkNoByString() {
		if (isNull("strBlkNo")) {
			return null;
		}

		return Integer.toString(strBlkNo);
	}

	public void setStrBlkAdj(int count) {
		setNull("strBlkAdj", false);
		this.strBlkAdj = count;
	}

	public int getStrBlkAdj() {
		if (isNull("strBlkAdj"))
			return 0;

		return strBlkAdj;
	}

	/**
	 * Same rule as the other numeric String setters, with the null and empty checks merged into
	 * one condition.
	 */
	public void setStrBlkAdj(String count) {
		if (count==null||count.length()==0) {
			setNull("strBlkAdj", true);
			return ;
		}

		setStrBlkAdj(Integer.parseInt(count));
	}

	@JsonGetter("strBlkAdj")
	public String getStrBlkAdjByString() {
		if (isNull("strBlkAdj")) {
			return null;
		}

		return Integer.toString(strBlkAdj);
	}

	public void setEndTxtNo(int number) {
		setNull("endTxtNo", false);
		this.endTxtNo = number;
	}

	public int getEndTxtNo() {
		if (isNull("endTxtNo"))
			return 0;

		return endTxtNo;
	}

	public void setEndTxtNo(String number) {
		if (number==null) {
			setNull("endTxtNo", true);
			return ;
		}
		if (number.length()==0) {
			setNull("endTxtNo", true);
			return ;
		}

		setEndTxtNo(Integer.parseInt(number));
	}

	@JsonGetter("endTxtNo")
	public String getEndTxtNoByString() {
		if (isNull("endTxtNo")) {
			return null;
		}

		return Integer.toString(endTxtNo);
	}

	public void setEndBlkNo(int number) {
		setNull("endBlkNo", false);
		this.endBlkNo = number;
	}

	public int getEndBlkNo() {
		if (isNull("endBlkNo"))
			return 0;

		return endBlkNo;
	}

	public void setEndBlkNo(String number) {
		if (number==null) {
			setNull("endBlkNo", true);
			return ;
		}
		if (number.length()==0) {
			setNull("endBlkNo", true);
			return ;
		}

		setEndBlkNo(Integer.parseInt(number));
	}

	@JsonGetter("endBlkNo")
	public String getEndBlkNoByString() {
		if (isNull("endBlkNo")) {
			return null;
		}

		return Integer.toString(endBlkNo);
	}

	public void setUsrInfo(String value) {
		if (value==null) {
			setNull("usrInfo",true);
			return ;
		}
		setNull("usrInfo",false);
		this.usrInfo=value;
	}

	public String getUsrInfo(){
		if (isNull("usrInfo"))
			return null;
		return usrInfo;
	}

	/**
	 * Creates the lookup used by the dltKbn by-name methods; call it before them, and again after
	 * removeItems.
	 */
	public void addItems() {

		dltKbnItems = new FdiInfoItems(DLTKBN);
	}

	/**
	 * Drops the lookup; the by-name methods then fail for a non-null dltKbn until addItems runs
	 * again.
	 */
	public void removeItems() {

		dltKbnItems = null;
	}

	/**
	 * Joins the inherited key and the mrg* key with "/". The mrg* parts come from the fields, not
	 * the getters, so after setMrgLoadNo(7) then setMrgLoadNo(""), getMrgLoadNo gives 0 while this
	 * string still ends with "/7".
	 */
	public String toString() {

		// 9 * 9 + 6 = 87 is only the starting capacity; the buffer grows when the parts are
		// longer.
		StringBuffer sb= new StringBuffer(9 * 9 + 6);

		sb.append(getTermId());
		sb.append("/");
		sb.append(getUnyoId());
		sb.append("/");
		sb.append(getRegYmd());
		sb.append("/");
		sb.append(getLoadNo());
		sb.append("/");
		sb.append(mrgTermId);
		sb.append("/");
		sb.append(mrgUnyoId);
		sb.append("/");
		sb.append(mrgRegYmd);
		sb.append("/");
		sb.append(mrgLoadNo);

		return new String(sb);
	}

	public String getNameSpace() {
		return "FdJFTHMrgTable";
	}
}
