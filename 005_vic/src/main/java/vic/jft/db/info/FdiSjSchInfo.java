package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * スケジュールトランデータ管理テーブル(FdJFTSjSchTable)用のデータモデルクラス
 * @see FdiDBInfo
 */
public class FdiSjSchInfo extends FdiDBInfo {

	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -2736253266845836136L;

	// Member Fields
	/**
	 * This Field specify as column, NEWYMDHM in FdJFTSjSchTable.
	 */
	public String newYmdhm = null;

	/**
	 * This Field specify as column, LSTYMDHM in FdJFTSjSchTable.
	 */
	public String lstYmdhm = null;

	/**
	 * This Field specify as column, UPDCNT in FdJFTSjSchTable.
	 */
	public int updCnt;

	/**
	 * This Field specify as column, SEQNO in FdJFTSjSchTable.
	 */
	public int seqNo;

	/**
	 * This Field specify as column, INFOKBN in FdJFTSjSchTable.
	 */
	public String infoKbn = null;

	/**
	 * This Field specify as column, DAYKBN in FdJFTSjSchTable.
	 */
	public String dayKbn = null;

	/**
	 * This Field specify as column, WKBN in FdJFTSjSchTable.
	 */
	public String wKbn = null;

	/**
	 * This Field specify as column, DKBN in FdJFTSjSchTable.
	 */
	public String dKbn = null;

	/**
	 * This Field specify as column, TERMKBN in FdJFTSjSchTable.
	 */
	public String termKbn = null;

	/**
	 * This Field specify as column, TERMID in FdJFTSjSchTable.
	 */
	public String termId = null;

	/**
	 * This Field specify as column, GROUPID in FdJFTSjSchTable.
	 */
	public String groupId = null;

	/**
	 * This Field specify as column, UNYOID in FdJFTSjSchTable.
	 */
	public String unyoId = null;

	/**
	 * This Field specify as column, STRHM in FdJFTSjSchTable.
	 */
	public String strHm = null;

	/**
	 * This Field specify as column, SPCFRYMD in FdJFTSjSchTable.
	 */
	public String spcFrYmd = null;

	/**
	 * This Field specify as column, SPCTOYMD in FdJFTSjSchTable.
	 */
	public String spcToYmd = null;

	/**
	 * This Field specify as column, PLNHM in FdJFTSjSchTable.
	 */
	public String plnHm = null;

	/**
	 * This Field specify as column, APLYMD in FdJFTSjSchTable.
	 */
	public String aplYmd = null;

	/**
	 * This Field specify as column, EXEYMD in FdJFTSjSchTable.
	 */
	public String exeYmd = null;

	/**
	 * This Field specify as column, NXTEXEYMD in FdJFTSjSchTable.
	 */
	public String nxtExeYmd = null;


	// Constants.
	/**
	 * Length of column NEWYMDHM in FdJFTSjSchTable.
	 */
	public static final int LEN_NEWYMDHM = 12;

	/**
	 * Length of column LSTYMDHM in FdJFTSjSchTable.
	 */
	public static final int LEN_LSTYMDHM = 12;

	public static final String OFF = "0";

	public static final String ON = "1";

	/**
	 * Length of column UPDCNT in FdJFTSjSchTable.
	 */
	public static final int LEN_UPDCNT = 8;

	/**
	 * Length of column SEQNO in FdJFTSjSchTable.
	 */
	public static final int LEN_SEQNO = 8;

	/**
	 * Length of column INFOKBN in FdJFTSjSchTable.
	 */
	public static final int LEN_INFOKBN = 1;

	/**
	 * Length of column DAYKBN in FdJFTSjSchTable.
	 */
	public static final int LEN_DAYKBN = 1;

	/**
	 * Length of column WKBN in FdJFTSjSchTable.
	 */
	public static final int LEN_WKBN = 7;

	/**
	 * Length of column DKBN in FdJFTSjSchTable.
	 */
	public static final int LEN_DKBN = 31;

	/**
	 * Length of column TERMKBN in FdJFTSjSchTable.
	 */
	public static final int LEN_TERMKBN = 1;

	/**
	 * Length of column TERMID in FdJFTSjSchTable.
	 */
	public static final int LEN_TERMID = 12;

	/**
	 * Length of column GROUPID in FdJFTSjSchTable.
	 */
	public static final int LEN_GROUPID = 12;

	/**
	 * Length of column UNYOID in FdJFTSjSchTable.
	 */
	public static final int LEN_UNYOID = 12;

	/**
	 * Length of column STRHM in FdJFTSjSchTable.
	 */
	public static final int LEN_STRHM = 4;

	/**
	 * Length of column SPCFRYMD in FdJFTSjSchTable.
	 */
	public static final int LEN_SPCFRYMD = 8;

	/**
	 * Length of column SPCTOYMD in FdJFTSjSchTable.
	 */
	public static final int LEN_SPCTOYMD = 8;

	/**
	 * Length of column PLNHM in FdJFTSjSchTable.
	 */
	public static final int LEN_PLNHM = 4;

	/**
	 * Length of column APLYMD in FdJFTSjSchTable.
	 */
	public static final int LEN_APLYMD = 8;

	/**
	 * Length of column EXEYMD in FdJFTSjSchTable.
	 */
	public static final int LEN_EXEYMD = 8;

	/**
	 * Length of column NXTEXEYMD in FdJFTSjSchTable.
	 */
	public static final int LEN_NXTEXEYMD = 8;


	/**
	 * INFOKBN codes are single characters, matching LEN_INFOKBN of 1. The STR_ constants below are
	 * the labels paired with them in INFOKBN.
	 */
	public static final String SSCH_INFO = "1";

	public static final String HSCH_INFO = "2";

	public static final String SYOJI_INFO = "3";

	public static final String TERM_STOP_INFO = "4";

	public static final String TERM_STR_INFO = "5";

	public static final String STR_SSCH_INFO = "SSCH_INFO";

	public static final String STR_HSCH_INFO = "HSCH_INFO";

	public static final String STR_SYOJI_INFO = "SYOJI_INFO";

	public static final String STR_TERM_STOP_INFO = "TERM_STOP_INFO";

	public static final String STR_TERM_STR_INFO = "TERM_STR_INFO";

	/**
	 * Code items of column INFOKBN in FdJFTSjSchTable.
	 */
	public static final FdiInfoItem[] INFOKBN = new FdiInfoItem[] {
		new FdiInfoItem(SSCH_INFO, STR_SSCH_INFO),
		new FdiInfoItem(HSCH_INFO, STR_HSCH_INFO),
		new FdiInfoItem(SYOJI_INFO, STR_SYOJI_INFO),
		new FdiInfoItem(TERM_STOP_INFO, STR_TERM_STOP_INFO),
		new FdiInfoItem(TERM_STR_INFO, STR_TERM_STR_INFO)
	};

	/** Code items of column INFOKBN in FdJFTSjSchTable. */
	private FdiInfoItems infoKbnItems;

	/**
	 * DAYKBN codes. SPCFY_DAY is the only one that makes isRelationSpcYmd and isFutureSpcYmd
	 * compare dates.
	 */
	public static final String EVERY_DAY = "1";

	public static final String EVERY_WEEK = "2";

	public static final String EVERY_MONTH = "3";

	public static final String SPCFY_DAY = "4";

	public static final String STR_EVERY_DAY= "EVERY_DAY";

	public static final String STR_EVERY_WEEK = "EVERY_WEEK";

	public static final String STR_EVERY_MONTH = "EVERY_MONTH";

	public static final String STR_SPCFY_DAY = "SPCFY_DAY";

	/**
	 * Code items of column DAYKBN in FdJFTSjSchTable.
	 */
	public static final FdiInfoItem[] DAYKBN = new FdiInfoItem[] {
		new FdiInfoItem(EVERY_DAY, STR_EVERY_DAY),
		new FdiInfoItem(EVERY_WEEK, STR_EVERY_WEEK),
		new FdiInfoItem(EVERY_MONTH, STR_EVERY_MONTH),
		new FdiInfoItem(SPCFY_DAY, STR_SPCFY_DAY)
	};

	/** Code items of column DAYKBN in FdJFTSjSchTable. */
	private FdiInfoItems dayKbnItems;

	public static final String ALL_TERM = "1";

	public static final String TERM_SPCFY = "2";

	public static final String GRP_SPCFY = "3";

	public static final String STR_ALL_TERM = "ALL_TERM";

	public static final String STR_TERM_SPCFY = "TERM_SPCFY";

	public static final String STR_GRP_SPCFY = "GRP_SPCFY";

	/**
	 * Code items of column TERMKBN in FdJFTSjSchTable.
	 */
	public static final FdiInfoItem[] TERMKBN = new FdiInfoItem[] {
		new FdiInfoItem(ALL_TERM, STR_ALL_TERM),
		new FdiInfoItem(TERM_SPCFY, STR_TERM_SPCFY),
		new FdiInfoItem(GRP_SPCFY, STR_GRP_SPCFY)
	};

	/** Code items of column TERMKBN in FdJFTSjSchTable. */
	private FdiInfoItems termKbnItems;

	/**
	 * WKBN value with no day of the week selected.
	 */
	public static final String WKBN_NOT_SELECT = "0000000";

	/**
	 * DKBN value with no day of the month selected.
	 */
	public static final String DKBN_NOT_SELECT = "0000000000000000000000000000000";


	/**
	 * Default Constructer Customize initializing of component.
	 */
	public FdiSjSchInfo() {
		// The code-item lookups used by the KBN setters and the ByName methods are assigned only
		// in addItems. Until then those fields are null.
		initialize();
	}


	/** Setter,Getter of NEWYMDHM */

	public void setNewYmdhm(String value) throws OutOfRangeException{
		// With checking on, null is refused and the length must be exactly 12 or 0, so an empty
		// string is stored as a non-null value. With checking off, null marks the column null and
		// any other string is stored without a length check.
		if (isCheck()){
			if (value == null){
				throw new OutOfRangeException(this, "NEWYMDHM");
			}

			if ((value.length() != LEN_NEWYMDHM)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "NEWYMDHM");
			}
		}else{
			if (value == null){
				setNull("newYmdhm", true);
				return;
			}
		}

		setNull("newYmdhm", false);
		this.newYmdhm = value;
	}

	public String getNewYmdhm(){
		if (isNull("newYmdhm")){
			return null;
		}else{
			return this.newYmdhm;
		}
	}


	/** Setter,Getter of LSTYMDHM */

	public void setLstYmdhm(String value) throws OutOfRangeException{
		// Same null and length rule as NEWYMDHM.
		if (isCheck()){
			if (value == null){
				throw new OutOfRangeException(this, "LSTYMDHM");
			}

			if ((value.length() != LEN_LSTYMDHM)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "LSTYMDHM");
			}
		}else{
			if (value == null){
				setNull("lstYmdhm", true);
				return;
			}
		}

		setNull("lstYmdhm", false);
		this.lstYmdhm = value;
	}

	public String getLstYmdhm(){
		if (isNull("lstYmdhm")){
			return null;
		}else{
			return this.lstYmdhm;
		}
	}


	/** Setter,Getter of UPDCNT */

	public void setUpdCnt(int num){
		if (isCheck()){
			// 99999999 is the largest value that fits the 8 digits of LEN_UPDCNT. 100000000 would
			// need nine.
			if ((num < 0) || (num >= 100000000)){
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}

		setNull("updCnt", false);
		this.updCnt = num;
	}

	public int getUpdCnt(){
		if (isNull("updCnt")){
			// A null column reads as 0 here. Use getUpdCntByString to tell null from zero.
			return 0;
		}else{
			return this.updCnt;
		}
	}

	public void setUpdCnt(String count) throws OutOfRangeException{
		if (isCheck()){
			if (count == null){
				throw new OutOfRangeException(this, "UPDCNT");
			}

			if (count.length() == 0){
				throw new OutOfRangeException(this, "UPDCNT");
			}

		}else{
			if (count == null){
				setNull("updCnt", true);
				return;
			}

			if (count.length() == 0){
				setNull("updCnt", true);
				return;
			}
		}

		// Text such as "12a" or a value with spaces makes parseInt throw NumberFormatException,
		// not OutOfRangeException. With checking off, a parsed value outside 0 to 99999999 is
		// stored as is.
		int num = Integer.parseInt(count);
		setUpdCnt(num);
	}

	/**
	 * Kept out of JSON, so updCnt is written through getUpdCnt as a number, and a null column
	 * appears as 0.
	 */
	@JsonIgnore
	public String getUpdCntByString(){
		if (isNull("updCnt")){
			return null;
		}else{
			return Integer.toString(this.updCnt);
		}
	}


	/** Setter,Getter of SEQNO */

	public void setSeqNo(int num){

		if (isCheck()){
			if ((num < 0) || (num >= 100000000)){
				throw new OutOfRangeException(this, "SEQNO");
			}
		}

		setNull("seqNo", false);
		this.seqNo = num;
	}

	public int getSeqNo(){

		if (isNull("seqNo")){
			return 0;
		}else{
			return this.seqNo;
		}
	}

	public void setSeqNo(String number) throws OutOfRangeException{
		if (isCheck()){
			if (number == null){
				throw new OutOfRangeException(this, "SEQNO");
			}

			if (number.length() == 0){
				throw new OutOfRangeException(this, "SEQNO");
			}
		}else{
			if (number == null){
				setNull("seqNo", true);
				return;
			}

			if (number.length() == 0){
				setNull("seqNo", true);
				return;
			}
		}

		int num = Integer.parseInt(number);
		setSeqNo(num);
	}

	/**
	 * Binds the JSON property seqNo to this String form. seqNo is therefore written as text, and
	 * as null when the column is null.
	 */
	@JsonGetter("seqNo")
	public String getSeqNoByString(){

		if (isNull("seqNo")){
			return null;
		}else{
			return Integer.toString(this.seqNo);
		}
	}


	/** Setter,Getter of INFOKBN */

	public void setInfoKbn(String value) throws OutOfRangeException {
		if (isCheck()){
			// In check mode, null is handed to the code lookup instead of marking the column null.
			// Only codes held in infoKbnItems, which is built from INFOKBN, pass.
			if (! this.infoKbnItems.isStringCode(value)){
				throw new OutOfRangeException(this, "INFOKBN");
			}
		}else{
			if (value == null){
				setNull("infoKbn", true);
				return;
			}
		}

		setNull("infoKbn", false);
		this.infoKbn = value;
	}

	public String getInfoKbn(){
		if (isNull("infoKbn")){
			return null;
		}else{
			return this.infoKbn;
		}
	}

	@JsonIgnore
	public void setInfoKbnByName(String value) throws OutOfRangeException {
		// Maps a label from INFOKBN, such as STR_SSCH_INFO, to its code, then applies the same
		// checks as setInfoKbn.
		setInfoKbn(this.infoKbnItems.getStringCode(value));
	}

	@JsonIgnore
	public String getInfoKbnByName(){
		if (isNull("infoKbn")){
			return null;
		}else{
			return this.infoKbnItems.getStringMessage(this.infoKbn);
		}
	}


	/** Setter,Getter of DAYKBN */

	public void setDayKbn(String value) throws OutOfRangeException {
		// Unlike INFOKBN, null is accepted here even with checking on, and it marks the column
		// null.
		if (value == null){
			setNull("dayKbn", true);
			return;
		}

		if (isCheck()){
			if (! this.dayKbnItems.isStringCode(value)){
				throw new OutOfRangeException(this, "DAYKBN");
			}
		}

		setNull("dayKbn", false);
		this.dayKbn = value;
	}

	public String getDayKbn(){
		if (isNull("dayKbn")){
			return null;
		}else{
			return this.dayKbn;
		}
	}

	@JsonIgnore
	public void setDayKbnByName(String value) {
		setDayKbn(this.dayKbnItems.getStringCode(value));
	}

	@JsonIgnore
	public String getDayKbnByName() {
		if (isNull("dayKbn")){
			return null;
		}else{
			return this.dayKbnItems.getStringMessage(this.dayKbn);
		}
	}

	/** Setter,Getter of WKBN */

	@JsonSetter("wKbn")
	public void setWKbn(String value) throws OutOfRangeException {

		if (value == null){
			setNull("wKbn", true);
			return;
		}

		if (isCheck()){
			// Refuses any length other than 7 or 0, and also refuses WKBN_NOT_SELECT, so a
			// 7-character value must select at least one weekday. No other characters are
			// inspected. An empty string still passes.
			if (!((value.length() == LEN_WKBN)
				|| (value.length() == 0))
				|| (value.equals(WKBN_NOT_SELECT))){

				throw new OutOfRangeException(this, "WKBN");
			}
		}

		setNull("wKbn", false);
		this.wKbn = value;
	}

	public String getWKbn(){

		if (isNull("wKbn")){
			return null;
		}else{
			return this.wKbn;
		}
	}


	/** Setter,Getter of DKBN */

	@JsonSetter("dKbn")
	public void setDKbn(String value) throws OutOfRangeException {

		if (value == null){
			setNull("dKbn", true);
			return;
		}

		if (isCheck()){
			// Same rule as WKBN over 31 positions: the length must be 31 or 0, and DKBN_NOT_SELECT
			// is refused.
			if (!((value.length() == LEN_DKBN)
				|| (value.length() == 0))
				|| (value.equals(DKBN_NOT_SELECT))){

				throw new OutOfRangeException(this, "DKBN");
			}
		}

		setNull("dKbn", false);
		this.dKbn = value;
	}

	public String getDKbn(){
		if (isNull("dKbn")){
			return null;
		}else{
			return this.dKbn;
		}
	}


	/** Setter,Getter of TERMKBN */

	@JsonSetter("termKbn")
	public void setTermKbn(String value) throws OutOfRangeException {

		if (value == null){
			setNull("termKbn", true);
			return;
		}

		if (isCheck()){
			if (! this.termKbnItems.isStringCode(value)){
				throw new OutOfRangeException(this, "TERMKBN");
			}
		}

		setNull("termKbn", false);
		this.termKbn = value;
	}

	public String getTermKbn(){

		if (isNull("termKbn")){
			return null;
		}else{
			return this.termKbn;
		}
	}

	@JsonIgnore
	public void setTermKbnByName(String value) throws OutOfRangeException {
		setTermKbn(this.termKbnItems.getStringCode(value));
	}

	@JsonIgnore
	public String getTermKbnByName(){
		if (isNull("termKbn")){
			return null;
		}else{
			return this.termKbnItems.getStringMessage(this.termKbn);
		}
	}


	/** Setter,Getter of TERMID */

	public void setTermId(String value) throws OutOfRangeException{

		if (value == null){
			setNull("termId", true);
			return;
		}

		if (isCheck()){
			// Allows 0 to 12 characters. Length is counted in Java chars, not bytes.
			if ((value.length() > LEN_TERMID)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "TERMID");
			}
		}

		setNull("termId", false);
		this.termId = value;
	}

	public String getTermId(){
		if (isNull("termId")){
			return null;
		}else{
			return this.termId;
		}
	}


	/** Setter,Getter of GROUPID */

	public void setGroupId(String value) throws OutOfRangeException{

		if (value == null){
			setNull("groupId", true);
			return;
		}

		if (isCheck()){
			if ((value.length() > LEN_GROUPID)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "GROUPID");
			}
		}

		setNull("groupId", false);
		this.groupId = value;
	}

	public String getGroupId(){

		if (isNull("groupId")){
			return null;
		}else{
			return this.groupId;
		}
	}


	/** Setter,Getter of UNYOID */

	public void setUnyoId(String value){

		if (value == null){
			setNull("unyoId", true);
			return;
		}

		if (isCheck()){
			if ((value.length() > LEN_UNYOID)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "UNYOID");
			}
		}

		setNull("unyoId", false);
		this.unyoId = value;
	}

	public String getUnyoId(){

		if (isNull("unyoId")){
			return null;
		}else{
			return this.unyoId;
		}
	}


	/** Setter,Getter of STRHM */

	public void setStrHm(String value) throws OutOfRangeException{
		// Null is always accepted. With checking on, the value must be exactly 4 characters or
		// empty.
		if (value == null){
			setNull("strHm", true);
			return;
		}

		if (isCheck()){
			if ((value.length() != LEN_STRHM)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "STRHM");
			}
		}

		setNull("strHm", false);
		this.strHm = value;
	}

	public String getStrHm(){

		if (isNull("strHm")){
			return null;
		}else{
			return this.strHm;
		}
	}


	/** Setter,Getter of SPCFRYMD */

	public void setSpcFrYmd(String value) throws OutOfRangeException{
		if (value == null){
			setNull("spcFrYmd", true);
			return;
		}

		if (isCheck()){
			if ((value.length() != LEN_SPCFRYMD)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "SPCFRYMD");
			}
		}

		setNull("spcFrYmd", false);
		this.spcFrYmd = value;
	}

	public String getSpcFrYmd(){

		if (isNull("spcFrYmd")){
			return null;
		}else{
			return this.spcFrYmd;
		}
	}


	/** Setter,Getter of SPCTOYMD */

	public void setSpcToYmd(String value) throws OutOfRangeException{
		if (value == null){
			setNull("spcToYmd", true);
			return;
		}

		if (isCheck()){
			if ((value.length() != LEN_SPCTOYMD)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "SPCTOYMD");
			}
		}

		setNull("spcToYmd", false);
		this.spcToYmd = value;
	}

	public String getSpcToYmd(){

		if (isNull("spcToYmd")){
			return null;
		}else{
			return this.spcToYmd;
		}
	}


	/** Setter,Getter of PLNHM */

	public void setPlnHm(String value) throws OutOfRangeException{
		if (value == null){
			setNull("plnHm", true);
			return;
		}

		if (isCheck()){
			if ((value.length() != LEN_PLNHM)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "PLNHM");
			}
		}

		setNull("plnHm", false);
		this.plnHm = value;
	}

	public String getPlnHm(){

		if (isNull("plnHm")){
			return null;
		}else{
			return this.plnHm;
		}
	}


	/** Setter,Getter of APLYMD */

	public void setAplYmd(String value) throws OutOfRangeException{
		// Unlike EXEYMD, null is refused in check mode. An 8-character or empty value passes.
		if (isCheck()){
			if (value == null){
				throw new OutOfRangeException(this, "APLYMD");
			}

			if ((value.length() != LEN_APLYMD)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "APLYMD");
			}
		}else{
			if (value == null){
				setNull("aplYmd", true);
				return;
			}
		}

		setNull("aplYmd", false);
		this.aplYmd = value;
	}

	public String getAplYmd(){

		if (isNull("aplYmd")){
			return null;
		}else{
			return this.aplYmd;
		}
	}


	/** Setter,Getter of EXEYMD */

	public void setExeYmd(String value) throws OutOfRangeException{
		// Null is accepted even in check mode.
		if (value == null){
			setNull("exeYmd", true);
			return;
		}

		if (isCheck()){
			if ((value.length() != LEN_EXEYMD)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "EXEYMD");
			}
		}

		setNull("exeYmd", false);
		this.exeYmd = value;
	}

	public String getExeYmd(){

		if (isNull("exeYmd")){
			return null;
		}else{
			return this.exeYmd;
		}
	}


	/** Setter,Getter of NXTEXEYMD */

	public void setNxtExeYmd(String value) throws OutOfRangeException{
		if (isCheck()){
			if (value == null){
				throw new OutOfRangeException(this, "NXTEXEYMD");
			}

			if ((value.length() != LEN_NXTEXEYMD)
				&& (value.length() != 0)){

				throw new OutOfRangeException(this, "NXTEXEYMD");
			}
		}else{
			if (value == null){
				setNull("nxtExeYmd", true);
				return;
			}
		}

		setNull("nxtExeYmd", false);
		this.nxtExeYmd = value;
	}

	public String getNxtExeYmd(){

		if (isNull("nxtExeYmd")){
			return null;
		}else{
			return this.nxtExeYmd;
		}
	}

	/**
	 * <pre>
	 * 抽象メソッド実装:
	 * データ項目の設定を行います。
	 * <b><font color="#ff0000">
	 * このクラスを本実装クラスで実装する場合、必ず実装する項目です。
	 * </font></b>
	 * </pre>
	 */
	@Override
	public void addItems(){

		// Each call builds fresh lookups from the static code arrays. After removeItems these are
		// null, and the code-checking setters and ByName methods throw NullPointerException.
		this.infoKbnItems = new FdiInfoItems(INFOKBN);
		this.dayKbnItems = new FdiInfoItems(DAYKBN);
		this.termKbnItems = new FdiInfoItems(TERMKBN);
	}

	/**
	 * <pre>
	 * 抽象メソッド実装:
	 * データ項目の設定を削除します。
	 * <b><font color="#ff0000">
	 * このクラスを本実装クラスで実装する場合、必ず実装する項目です。
	 * </font></b>
	 * </pre>
	 */
	@Override
	public void removeItems(){

		this.infoKbnItems = null;
		this.dayKbnItems = null;
		this.termKbnItems = null;
	}

	/**
	 * For SPCFY_DAY, checks that SPCFRYMD is not after SPCTOYMD.
	 * @return false if the specified period is reversed
	 */
	public boolean isRelationSpcYmd(){
		// The dates are compared as strings, which matches date order only because both are fixed
		// 8-digit values. Equal dates return true. When DAYKBN is SPCFY_DAY, both dates must be
		// non-null, or compareTo throws NullPointerException. An empty SPCFRYMD sorts before any
		// date and passes.
		if(SPCFY_DAY.equals(this.getDayKbn())
				&& this.getSpcFrYmd().compareTo(this.getSpcToYmd()) > 0){
			return false;
		}
		return true;
	}

	/**
	 * For SPCFY_DAY, checks that APLYMD is not after SPCTOYMD.
	 * @return false if the specified period ends before APLYMD
	 */
	public boolean isFutureSpcYmd(){
		// Same string comparison. When DAYKBN is SPCFY_DAY, APLYMD and SPCTOYMD must be set. A
		// period ending on APLYMD itself still returns true.
		if(SPCFY_DAY.equals(this.getDayKbn())
				&& this.getAplYmd().compareTo(this.getSpcToYmd()) > 0){
			return false;
		}
		return true;
	}


	/**
	 * <pre>
	 * 抽象メソッド実装:
	 * ネームスペースを設定します。
	 * <b><font color="#ff0000">
	 * このクラスを本実装クラスで実装する場合、必ず実装する項目です。
	 * </font></b>
	 * </pre>
	 */
	@Override
	public String getNameSpace(){
		// The namespace is the table name FdJFTSjSchTable.
		return "FdJFTSjSchTable";
	}
}
