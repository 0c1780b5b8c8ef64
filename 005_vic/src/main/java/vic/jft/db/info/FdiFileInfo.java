/*
 * Holds one file-transfer definition as a bean of short coded strings and numbers, each paired
 * with a null flag set through the inherited setNull and read through isNull, so getters report an
 * absent value as null, -1 or 0 rather than the field's leftover content. Each coded setting has a
 * static table of code and name pairs, which addItems turns into a per-instance FdiInfoItems
 * lookup. Setters validate against these lookups or fixed ranges only when isCheck is on, and
 * ByName variants translate between display names and codes. Predicates such as isFixed and
 * isLMergeMode read the codes. getCheckFinishedInfo builds a fresh, checked copy:
 * relatedCommonCheck first copies or clears the shared fields by transfer kind and direction, then
 * relatedIndividualCheck handles the fields specific to one protocol.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.text.MessageFormat;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;

/**
 * ShFlKbn, FlShPrt, ZtPrtFlNm, JcaCd and the NTLA codes used below are not declared in this class
 * and are reached through the parent type, as are setNull, isNull, isCheck, onCheck and offCheck.
 */
public class FdiFileInfo extends FdiFileStatusInfo {


	private static final long serialVersionUID = 7980785744503657713L;


	/**
	 * Priority codes are bytes, not strings, so the priority field cannot hold a null reference;
	 * -1 serves as its null marker in both setPriority and getPriority.
	 */
	public static final byte NORMAL = 1;

	public static final byte MIDDLE = 2;

	public static final byte EXPRESS = 3;

	public static final String STR_NORMAL = "NORMAL";

	public static final String STR_MIDDLE = "MIDDLE";

	public static final String STR_EXPRESS = "EXPRESS";

	/**
	 * Code and name pairs behind priorityItems; each static FdiInfoItem array in this class feeds
	 * exactly one FdiInfoItems lookup built in addItems, and the ByName methods map between the
	 * two columns.
	 */
	public static final FdiInfoItem[] PRIORITY = {
												new FdiInfoItem(NORMAL ,STR_NORMAL),
												new FdiInfoItem(MIDDLE ,STR_MIDDLE),
												new FdiInfoItem(EXPRESS,STR_EXPRESS) };

	/**
	 * Per-instance lookup built from PRIORITY by addItems and set to null by removeItems;
	 * setPriority (when checking) and both priority ByName methods dereference it.
	 */
	private FdiInfoItems priorityItems;

	public static final String NOT_PROTECT = "0";

	public static final String PROTECT = "1";

	public static final String STR_NOT_PROTECT = "NOT_PROTECT";

	public static final String STR_PROTECT = "PROTECT";

	public static final FdiInfoItem[] FLPRTKBN = {
												new FdiInfoItem(NOT_PROTECT,STR_NOT_PROTECT),
												new FdiInfoItem(PROTECT    ,STR_PROTECT) };

	private FdiInfoItems flPrtKbnItems;

	public static final String TERMINAL = "T";

	public static final String CENTER ="C";

	public static final String STR_TERMINAL = "TERMINAL";

	public static final String STR_CENTER = "CENTER";

	/**
	 * Direction codes are the single letters "T" and "C", but relatedCommonCheck compares the
	 * names STR_TERMINAL and STR_CENTER, while isTermAct, isCenterAct and isLMergeMode compare the
	 * codes.
	 */
	public static final FdiInfoItem[] STRDRCKBN = {
												new FdiInfoItem(TERMINAL ,STR_TERMINAL),
												new FdiInfoItem(CENTER  ,STR_CENTER) };

	private FdiInfoItems strDrcKbnItems;

	public static final String FIX ="0";

	public static final String VAR_ACCESS="1";

	public static final String VAR_FORMAT="2";

	public static final String BIN="3";

	public static final String TXT="4";

	public static final String DBA="5";

	public static final String STR_FIX = "FIX";

	public static final String STR_VAR_ACCESS = "VAR_ACCESS";

	public static final String STR_VAR_FORMAT = "VAR_FORMAT";

	public static final String STR_BIN = "BIN";

	public static final String STR_TXT = "TXT";

	public static final String STR_DBA = "DBA";

	/**
	 * Six record-format codes "0" to "5"; relatedCommonCheck compares the names STR_BIN and
	 * STR_VAR_ACCESS when deciding whether a merge method is copied.
	 */
	public static final FdiInfoItem[] FXVRKBN = {
												new FdiInfoItem(FIX,STR_FIX),
												new FdiInfoItem(VAR_ACCESS,STR_VAR_ACCESS),
												new FdiInfoItem(VAR_FORMAT,STR_VAR_FORMAT),
												new FdiInfoItem(BIN,STR_BIN),
												new FdiInfoItem(TXT,STR_TXT),
												new FdiInfoItem(DBA,STR_DBA) };

	private FdiInfoItems fxVrKbnItems;

	public static final String RECEIVE_BLOCKING = "1";

	public static final String RECEIVE_RECORD ="2";

	public static final String STR_RECEIVE_BLOCKING = "RECEIVE_BLOCKING";

	public static final String STR_RECEIVE_RECORD = "RECEIVE_RECORD";

	/**
	 * Only the record code "2" is listed, so with checking on setSBlkKbn accepts "2" alone;
	 * isSFileBlocked still compares against RECEIVE_BLOCKING.
	 */
	public static final FdiInfoItem[] SBLKKBN = {
                                                new FdiInfoItem(RECEIVE_RECORD,STR_RECEIVE_RECORD) };

	private FdiInfoItems sBlkKbnItems;

	public static final String NOT_USE = "0";

	public static final String USE = "1";

	public static final String STR_NOT_USE = "NOT_USE";

	public static final String STR_USE = "USE";

	public static final FdiInfoItem[] FLACCKBN = {
												new FdiInfoItem(NOT_USE,STR_NOT_USE),
												new FdiInfoItem(USE    ,STR_USE) };

	private FdiInfoItems flAccKbnItems;

	public static final String NOT_COMPRESS="0";

	public static final String COMPRESS="1";

	public static final String STR_NOT_COMPRESS = "NOT_COMPRESS";

	public static final String STR_COMPRESS = "COMPRESS";

	public static final FdiInfoItem[] CMPKBN = {
												new FdiInfoItem(NOT_COMPRESS,STR_NOT_COMPRESS),
												new FdiInfoItem(COMPRESS ,STR_COMPRESS) };

	private FdiInfoItems cmpKbnItems;

	public static final String SEND_PHYSICAL = "1";

	public static final String SEND_LOGICAL  = "2";

	public static final String STR_SEND_PHYSICAL = "SEND_PHYSICAL";

	public static final String STR_SEND_LOGICAL = "SEND_LOGICAL";

	public static final FdiInfoItem[] HMRGMTH = {
												new FdiInfoItem(SEND_PHYSICAL,STR_SEND_PHYSICAL),
												new FdiInfoItem(SEND_LOGICAL ,STR_SEND_LOGICAL) };

	private FdiInfoItems hMrgMthItems;

	public static final String NOT_SEND_POSSIBLE = "0";

	public static final String SEND_POSSIBLE = "1";

	public static final String STR_NOT_SEND_POSSIBLE = "NOT_SEND_POSSIBLE";

	public static final String STR_SEND_POSSIBLE = "SEND_POSSIBLE";

	/**
	 * SEND_POSSIBLE here is what relatedCommonCheck and isLMergeMode test before any merge method,
	 * mode or pre/post-merge setting is considered.
	 */
	public static final FdiInfoItem[] HMRGKBN = {
												new FdiInfoItem(NOT_SEND_POSSIBLE	,STR_NOT_SEND_POSSIBLE),
												new FdiInfoItem(SEND_POSSIBLE      	,STR_SEND_POSSIBLE) };

	private FdiInfoItems hMrgKbnItems;

	public static final String ONE = "1";

	public static final String TWO = "2";

	public static final String STR_ONE = "ONE";

	public static final String STR_TWO = "TWO";

	public static final FdiInfoItem[] HMRGMD = {
												new FdiInfoItem(ONE,STR_ONE),
												new FdiInfoItem(TWO,STR_TWO) };

	private FdiInfoItems hMrgMdItems;

	public static final String SEND_PREMRG = "1";

	public static final String SEND_POSTMRG = "2";

	public static final String STR_SEND_PREMRG = "SEND_PREMRG";

	public static final String STR_SEND_POSTMRG = "SEND_POSTMRG";

	public static final FdiInfoItem[] HPMRGMTH = {
												new FdiInfoItem(SEND_PREMRG,STR_SEND_PREMRG),
												new FdiInfoItem(SEND_POSTMRG,STR_SEND_POSTMRG) };

	private FdiInfoItems hPMrgMthItems;

	public static final String NOT_UNIFY = "0";

	public static final String UNIFY    = "1";

	public static final String STR_NOT_UNIFY = "NOT_UNIFY";

	public static final String STR_UNIFY = "UNIFY";

	public static final FdiInfoItem[] SSJKBN = {
												new FdiInfoItem(NOT_UNIFY,STR_NOT_UNIFY),
												new FdiInfoItem(UNIFY	,STR_UNIFY) };

	private FdiInfoItems sSjKbnItems;

	/**
	 * These codes start at "1" rather than "0"; isZeroSFileSupported is true for NOT_ERROR, code
	 * "1".
	 */
	public static final String NOT_ERROR = "1";

	public static final String ERROR = "2";

	public static final String STR_NOT_ERROR = "NOT_ERROR";

	public static final String STR_ERROR = "ERROR";

	public static final FdiInfoItem[] ZEROSKBN = {
												new FdiInfoItem(NOT_ERROR,STR_NOT_ERROR),
												new FdiInfoItem( ERROR	,STR_ERROR) };

	private FdiInfoItems zeroSKbnItems;

	/**
	 * Also starts at "1"; isNonFileSupported is true for NOT_FILE_ERROR, code "1".
	 */
	public static final String NOT_FILE_ERROR="1";
	public static final String FILE_ERROR= "2";

	public static final String STR_NOT_FILE_ERROR= "NOT_FILE_ERROR";
	public static final String STR_FILE_ERROR= "FILE_ERROR";

	public static final FdiInfoItem[] FLNOKBN = {
												new FdiInfoItem(NOT_FILE_ERROR,STR_NOT_FILE_ERROR),
												new FdiInfoItem(FILE_ERROR,STR_FILE_ERROR) };

	private FdiInfoItems flNoKbnItems;

	public static final String NOT_NOTIFY = "0";

	public static final String NOTIFY= "1";

	public static final String STR_NOT_NOTIFY = "NOT_NOTIFY";

	public static final String STR_NOTIFY = "NOTIFY";

	public static final FdiInfoItem[] CLNWRNKBN = {
												new FdiInfoItem(NOT_NOTIFY,STR_NOT_NOTIFY),
												new FdiInfoItem(NOTIFY,STR_NOTIFY) };

	private FdiInfoItems clnWrnKbnItems;

	/**
	 * YES_REGISTER is code "1" and NO_REGISTER code "2"; isZeroHRegiSupported tests for "1".
	 */
	public static final String YES_REGISTER="1";

	public static final String NO_REGISTER ="2";

	public static final String STR_YES_REGISTER ="YES_REGISTER";

	public static final String STR_NO_REGISTER  ="NO_REGISTER";

	public static final FdiInfoItem[] ZEROHKBN = {
												new FdiInfoItem(YES_REGISTER,STR_YES_REGISTER),
												new FdiInfoItem(NO_REGISTER ,STR_NO_REGISTER) };

	private FdiInfoItems zeroHKbnItems;

	/**
	 * NO_WAIT is "1" and YES_WAIT is "2", the reverse of the "0"/"1" pattern used by most flags
	 * here; isWaitSupported tests for "2".
	 */
	public static final String NO_WAIT	="1";

	public static final String YES_WAIT ="2";

	public static final String STR_NO_WAIT ="NO_WAIT";

	public static final String STR_YES_WAIT ="YES_WAIT";

	public static final FdiInfoItem[] WSTRSJKBN  = {
                                                    new FdiInfoItem(NO_WAIT,STR_NO_WAIT),
                                                    new FdiInfoItem(YES_WAIT,STR_YES_WAIT) };

	private FdiInfoItems wStrSjKbnItems;

	public static final String CYCNO_NO_MANAGE="0";

	public static final String CYCNO_YES_MANAGE="1";

	public static final String STR_CYCNO_NO_MANAGE = "CYCNO_NO_MANAGE";

	public static final String STR_CYCNO_YES_MANAGE = "CYCNO_YES_MANAGE";

	public static final FdiInfoItem[] CYCMNGKBN = {
												new FdiInfoItem(CYCNO_NO_MANAGE,STR_CYCNO_NO_MANAGE),
												new FdiInfoItem(CYCNO_YES_MANAGE,STR_CYCNO_YES_MANAGE) };

	private FdiInfoItems cycMngKbnItems;

	public static final String NO_SEQ_CHECK  = "0";

	public static final String YES_SEQ_CHECK = "1";

	public static final String STR_NO_SEQ_CHECK = "NO_SEQ_CHECK";

	public static final String STR_YES_SEQ_CHECK = "YES_SEQ_CHECK";

	public static final FdiInfoItem[] SEQCHKKBN = {
												new FdiInfoItem(NO_SEQ_CHECK,STR_NO_SEQ_CHECK),
												new FdiInfoItem(YES_SEQ_CHECK,STR_YES_SEQ_CHECK) };

	private FdiInfoItems seqChkKbnItems;

	/**
	 * Inclusive cycle number bounds used by setCycNoMin and setCycNoMax, which compare against
	 * MAX+1: outside the HUL protocol 0 through 99 pass.
	 */
	public static final int CYCNOMIN_MIN = 0;

	public static final int CYCNOMIN_MAX = 99;

	public static final int CYCNOMIN_DEF = 1;

	public static final int CYCNOMAX_MIN = 0;

	public static final int CYCNOMAX_MAX = 99;

	public static final int CYCNOMAX_DEF = 99;

	/**
	 * For the HUL protocol the upper bound drops to 35, so 35 passes and 36 throws.
	 */
	public static final int CYCNOMIN_HUL_MAX = 35;

	public static final int CYCNOMAX_HUL_MAX = 35;

	public static final int CYCNOMAX_HUL_DEF = 35;

	public static final String NOT_CRY ="0";

	public static final String RESET   ="1";

	public static final String DELETE  ="2";

	public static final String SYR     ="3";

	public static final String STR_NOT_CRY = "NOT_CRY";

	public static final String STR_RESET   = "RESET";

	public static final String STR_DELETE  = "DELETE";

	public static final String STR_SYR     = "SYR";

	/**
	 * Four carry-over methods; relatedCheck4ZGN and relatedCheck4NTLA write the raw code "0"
	 * (NOT_CRY) directly instead of going through a name.
	 */
	public static final FdiInfoItem[] CNOCRYMTH = {
												new FdiInfoItem(NOT_CRY     ,STR_NOT_CRY),
												new FdiInfoItem(RESET       ,STR_RESET),
												new FdiInfoItem(DELETE      ,STR_DELETE),
												new FdiInfoItem(SYR         ,STR_SYR) };

	private FdiInfoItems cNoCryMthItems;

	public static final String NO_COUNT  ="0";

	public static final String YES_COUNT  ="1";

	public static final String STR_NO_COUNT = "NO_COUNT";

	public static final String STR_YES_COUNT = "YES_COUNT";

	public static final FdiInfoItem[] FNOCNOKBN = {
												new FdiInfoItem(NO_COUNT,STR_NO_COUNT),
												new FdiInfoItem(YES_COUNT,STR_YES_COUNT)};

	private FdiInfoItems fNoCNoKbnItems;


	/**
	 * Exact length enforced by setNewYmdhm when checking; LEN_FLACCKEY and LEN_PRTINFO below are
	 * likewise enforced by their setters, LEN_PRTINFO as an upper bound.
	 */
	public static final int LEN_NEWYMDHM = 12;

	/**
	 * Three digits match the 1 to 999 range that setBfrSvDCnt and setAftSvDCnt accept when
	 * checking.
	 */
	public static final int LEN_DFRSVDCNT = 3;

	public static final int LEN_AFTSVDCNT = 3;

	/**
	 * Five digits match the 0 to 99999 range of setRecLen and setTextLen.
	 */
	public static final int LEN_RECLEN = 5;

	public static final int LEN_TEXTLEN = 5;

	public static final int LEN_FLACCKEY = 12;

	public static final int LEN_PRTINFO = 34;

	/**
	 * Two digits match the 1 to 99 range of setWrnDCnt.
	 */
	public static final int LEN_WRNDCNT = 2;

	/**
	 * Bounds tested by isRecLenLimit, narrower than the 0 to 99999 setRecLen accepts, so a length
	 * such as 40000 can be stored with checking on yet still fail isRecLenLimit.
	 */
	public static final int MIN_LECLEN = 1;

	public static final int MAX_LECLEN = 32762;

	/**
	 * Two digits match the 0 to 99 range of the cycle number setters outside HUL.
	 */
	public static final int LEN_CYCNOMIN = 2;

	public static final int LEN_CYCNOMAX = 2;


	/**
	 * Flagging a field null leaves its last value in place; getters hide it, but isCycManage,
	 * isSeqCheck, isCycNoCount and isLimitCycNo read the raw fields directly.
	 */
	public String newYmdhm = null;

	/**
	 * Byte code from PRIORITY, or left over from an earlier set while the null flag is on; read
	 * through getPriority, which returns -1 in that case.
	 */
	public byte priority;

	public String flPrtKbn = null;

	public short bfrSvDCnt;

	public short aftSvDCnt;

	public String strDrcKbn = null;

	public String fxVrKbn = null;

	public int recLen;

	public int textLen;

	public String sBlkKbn = null;

	public String flAccKbn = null;

	public String flAccKey = null;

	public String prtInfo = null;

	public String cmpKbn = null;

	public String hMrgMth = null;

	public String hMrgKbn = null;

	public String hMrgMd = null;

	public String hPMrgMth = null;

	public String sSjKbn = null;

	public String zeroSKbn = null;

	public String flNoKbn = null;

	public String clnWrnKbn = null;

	public byte wrnDCnt;

	public String zeroHKbn = null;

	public String wStrSjKbn = null;

	public String cycMngKbn = null;

	public String seqChkKbn = null;

	/**
	 * Inclusive cycle window read raw by isLimitCycNo; getCycNoMin and getCycNoMax return 0 while
	 * flagged null, but these fields keep whatever was stored before.
	 */
	public int cycNoMin;

	public int cycNoMax;

	public String cNoCryMth = null;

	public String fNoCNoKbn = null;

	/**
	 * Plain flag outside the null-flag machinery, true by default; relatedCommonCheck copies it
	 * from the source into the checked copy.
	 */
	protected boolean isSkyCoop = true;

	/**
	 * The FdiInfoItems fields stay null until addItems runs, and the ByName methods and checked
	 * code setters dereference them.
	 */
	public FdiFileInfo() {
		super();
		initialize();
	}

	/**
	 * With checking on, null or any length other than 12 throws: a 12-character value passes, an
	 * 11-character one fails. With checking off, null only flags the field, and any non-null value
	 * is stored unvalidated.
	 */
	public void setNewYmdhm(String newYmdhm)  throws OutOfRangeException {
		if(isCheck()){
			if(newYmdhm == null){
				throw new OutOfRangeException(this,"NEWYMDHM");
			}else if(newYmdhm.length() != LEN_NEWYMDHM){
				throw new OutOfRangeException(this,"NEWYMDHM");
			}
		}else{
			if(newYmdhm == null){
				setNull("newYmdhm",true);
				return;
			}
		}
		// Reached only with a non-null value, so clearing the flag keeps getNewYmdhm returning the
		// stored string.
		setNull("newYmdhm",false);
		this.newYmdhm = newYmdhm;
	}

	public String getNewYmdhm(){
		if(isNull("newYmdhm")){
			return null;
		}
		return this.newYmdhm;
	}

	/**
	 * The -1 test comes before isCheck, so -1 always flags the field null, even with checking on;
	 * any other value must satisfy priorityItems.isByteCode when checking.
	 */
	public void setPriority(byte priority)  throws OutOfRangeException {
		if(priority == -1){
			setNull("priority",true);
			return;
		}
		if(isCheck()){
			if(!priorityItems.isByteCode(priority)){
				throw new OutOfRangeException(this,"PRIORITY");
			}
		}
		setNull("priority",false);
		this.priority = priority;
	}

	public byte getPriority(){
		if(isNull("priority")){
			return -1;
		}
		return this.priority;
	}

	/**
	 * Maps the display name to its byte code through priorityItems and delegates to setPriority,
	 * so validation and the -1 null marker apply; if the lookup yields -1 the field is flagged
	 * null rather than rejected.
	 */
	@JsonIgnore
	public void setPriorityByName(String name) throws OutOfRangeException{
		this.setPriority(priorityItems.getByteCode(name));
	}

	/**
	 * Returns the display name for the stored code, e.g. STR_EXPRESS for 3, or null while flagged.
	 */
	@JsonIgnore
	public String getPriorityByName(){
		if(isNull("priority")){
			return null;
		}
		return this.priorityItems.getByteMessage(this.priority);
	}

	/**
	 * Pattern shared by the string-coded setters that follow: null flags the field and returns
	 * before any check, even with checking on; otherwise, when checking, the code must be known to
	 * the matching FdiInfoItems or OutOfRangeException names the column, here FLPRTKBN.
	 */
	public void setFlPrtKbn(String flPrtKbn)  throws OutOfRangeException {
		if(flPrtKbn == null){
			setNull("flPrtKbn",true);
			return;
		}
		if(isCheck()){
			if(!flPrtKbnItems.isStringCode(flPrtKbn)){
				throw new OutOfRangeException(this,"FLPRTKBN");
			}
		}
		setNull("flPrtKbn",false);
		this.flPrtKbn = flPrtKbn;
	}

	/**
	 * Returns null while flagged rather than the field, because setting null does not overwrite
	 * the old string.
	 */
	public String getFlPrtKbn(){
		if(isNull("flPrtKbn")){
			return null;
		}
		return this.flPrtKbn;
	}

	/**
	 * Translates a display name such as STR_PROTECT to its code "1" before delegating, so
	 * validation and null handling follow setFlPrtKbn exactly.
	 */
	@JsonIgnore
	public void setFlPrtKbnByName(String name) throws OutOfRangeException{
		this.setFlPrtKbn(flPrtKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlPrtKbnByName(){
		if(isNull("flPrtKbn")){
			return null;
		}
		return this.flPrtKbnItems.getStringMessage(this.flPrtKbn);
	}

	/**
	 * When checking, 1 through 999 pass and both 0 and 1000 throw; with checking off, any short,
	 * including 0 or negatives, is stored and the flag cleared.
	 */
	public void setBfrSvDCnt(short bfrSvDCnt)  throws OutOfRangeException {
		if(isCheck()){
			if(bfrSvDCnt <= 0 || bfrSvDCnt >= 1000){
				throw new OutOfRangeException(this,"BFRSVDCNT");
			}
		}
		setNull("bfrSvDCnt",false);
		this.bfrSvDCnt = bfrSvDCnt;
	}

	/**
	 * Returns 0 while flagged, which cannot be told apart from a stored 0 set without checking;
	 * getBfrSvDCntByString returns null instead.
	 */
	public short getBfrSvDCnt(){
		if(isNull("bfrSvDCnt")){
			return 0;
		}
		return this.bfrSvDCnt;
	}

	/**
	 * Like setAftSvDCnt(String) but unlike setRecLen(String), null or empty flags the field and
	 * then throws, so a blank value fails whether or not checking is on. Text that is not a number
	 * or exceeds the short range throws NumberFormatException from Short.parseShort, not
	 * OutOfRangeException.
	 */
	public void setBfrSvDCnt(String bfrSvDCnt)  throws OutOfRangeException {
		if(bfrSvDCnt == null){
			setNull("bfrSvDCnt",true);
			throw new OutOfRangeException(this,"BFRSVDCNT");
		}
		if(bfrSvDCnt.length() == 0){
			setNull("bfrSvDCnt",true);
			throw new OutOfRangeException(this,"BFRSVDCNT");
		}
		this.setBfrSvDCnt(Short.parseShort(bfrSvDCnt));
	}

	@JsonIgnore
	public String getBfrSvDCntByString(){
		if(isNull("bfrSvDCnt")){
			return null;
		}
		// Plain decimal without padding, e.g. 7 gives "7"; relatedCommonCheck feeds this string
		// back into the String setter of the copy.
		return Short.toString(this.bfrSvDCnt);
	}

	/**
	 * Same 1 to 999 rule as setBfrSvDCnt, reported under AFTSVDCNT.
	 */
	public void setAftSvDCnt(short aftSvDCnt)  throws OutOfRangeException {
		if(isCheck()){
			if(aftSvDCnt <= 0 || aftSvDCnt >= 1000){
				throw new OutOfRangeException(this,"AFTSVDCNT");
			}
		}
		setNull("aftSvDCnt",false);
		this.aftSvDCnt = aftSvDCnt;
	}

	public short getAftSvDCnt(){
		if(isNull("aftSvDCnt")){
			return 0;
		}
		return this.aftSvDCnt;
	}

	/**
	 * Same blank and parse behaviour as setBfrSvDCnt(String): blank flags then throws, and parse
	 * failures surface as NumberFormatException.
	 */
	public void setAftSvDCnt(String aftSvDCnt)  throws OutOfRangeException {
		if(aftSvDCnt == null){
			setNull("aftSvDCnt",true);
			throw new OutOfRangeException(this,"AFTSVDCNT");
		}
		if(aftSvDCnt.length() == 0){
			setNull("aftSvDCnt",true);
			throw new OutOfRangeException(this,"AFTSVDCNT");
		}
		this.setAftSvDCnt(Short.parseShort(aftSvDCnt));
	}

	@JsonIgnore
	public String getAftSvDCntByString(){
		if(isNull("aftSvDCnt")){
			return null;
		}
		return Short.toString(this.aftSvDCnt);
	}

	public void setStrDrcKbn(String strDrcKbn)  throws OutOfRangeException {
		if(strDrcKbn == null){
			setNull("strDrcKbn",true);
			return;
		}
		if(isCheck()){
			if(!strDrcKbnItems.isStringCode(strDrcKbn)){
				throw new OutOfRangeException(this,"STRDRCKBN");
			}
		}
		setNull("strDrcKbn",false);
		this.strDrcKbn = strDrcKbn;
	}

	public String getStrDrcKbn(){
		if(isNull("strDrcKbn")){
			return null;
		}
		return this.strDrcKbn;
	}

	@JsonIgnore
	public void setStrDrcKbnByName(String name) throws OutOfRangeException{
		this.setStrDrcKbn(strDrcKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getStrDrcKbnByName(){
		if(isNull("strDrcKbn")){
			return null;
		}
		return this.strDrcKbnItems.getStringMessage(this.strDrcKbn);
	}

	/**
	 * Compares through the getter, so while the direction is flagged null both isTermAct and
	 * isCenterAct return false.
	 */
	@JsonIgnore
	public boolean isTermAct(){
		return FdiFileInfo.TERMINAL.equals(this.getStrDrcKbn());
	}

	@JsonIgnore
	public boolean isCenterAct(){
		return FdiFileInfo.CENTER.equals(this.getStrDrcKbn());
	}

	/**
	 * Format code setter; relatedCommonCheck calls its ByName form with the source's name, so an
	 * unknown name fails here when the copy is checking.
	 */
	public void setFxVrKbn(String fxVrKbn)  throws OutOfRangeException {
		if(fxVrKbn == null){
			setNull("fxVrKbn",true);
			return;
		}
		if(isCheck()){
			if(!fxVrKbnItems.isStringCode(fxVrKbn)){
				throw new OutOfRangeException(this,"FXVRKBN");
			}
		}
		setNull("fxVrKbn",false);
		this.fxVrKbn = fxVrKbn;
	}

	public String getFxVrKbn(){
		if(isNull("fxVrKbn")){
			return null;
		}
		return this.fxVrKbn;
	}

	@JsonIgnore
	public void setFxVrKbnByName(String name) throws OutOfRangeException{
		this.setFxVrKbn(fxVrKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFxVrKbnByName(){
		if(isNull("fxVrKbn")){
			return null;
		}
		return this.fxVrKbnItems.getStringMessage(this.fxVrKbn);
	}

	/**
	 * Each format predicate compares the raw code, e.g. "3" for isBin; at most one is true, and
	 * none while the field is flagged null.
	 */
	@JsonIgnore
	public boolean isFixed(){
		return FdiFileInfo.FIX.equals(this.getFxVrKbn());
	}

	@JsonIgnore
	public boolean isVarAccess(){
		return FdiFileInfo.VAR_ACCESS.equals(this.getFxVrKbn());
	}

	@JsonIgnore
	public boolean isVarFormat(){
		return FdiFileInfo.VAR_FORMAT.equals(this.getFxVrKbn());
	}

	@JsonIgnore
	public boolean isBin(){
		return FdiFileInfo.BIN.equals(this.getFxVrKbn());
	}

	@JsonIgnore
	public boolean isTxt(){
		return FdiFileInfo.TXT.equals(this.getFxVrKbn());
	}

	@JsonIgnore
	public boolean isDBA(){
		return FdiFileInfo.DBA.equals(this.getFxVrKbn());
	}

	/**
	 * When checking, 0 through 99999 pass; unlike the save-day counts, 0 is allowed.
	 */
	public void setRecLen(int recLen)  throws OutOfRangeException {
		if(isCheck()){
			if(recLen < 0 || recLen >= 100000){
				throw new OutOfRangeException(this,"RECLEN");
			}
		}
		setNull("recLen",false);
		this.recLen = recLen;
	}

	public int getRecLen(){
		if(isNull("recLen")){
			return 0;
		}
		return this.recLen;
	}

	/**
	 * Null or empty only flags the field and returns, so a blank length is not an error here;
	 * relatedCommonCheck throws separately when the format requires a length. Text that is not a
	 * number throws NumberFormatException from Integer.parseInt.
	 */
	public void setRecLen(String recLen)  throws OutOfRangeException {
		if(recLen == null){
			setNull("recLen",true);
			return;
		}
		if(recLen.length() == 0){
			setNull("recLen",true);
			return;
		}
		this.setRecLen(Integer.parseInt(recLen));
	}

	@JsonIgnore
	public String getRecLenByString(){
		if(isNull("recLen")){
			return null;
		}
		return Integer.toString(this.recLen);
	}

	/**
	 * Same 0 to 99999 rule as setRecLen, reported under TEXTLEN.
	 */
	public void setTextLen(int textLen)  throws OutOfRangeException {
		if(isCheck()){
			if(textLen < 0 || textLen >= 100000){
				throw new OutOfRangeException(this,"TEXTLEN");
			}
		}
		setNull("textLen",false);
		this.textLen = textLen;
	}

	public int getTextLen(){
		if(isNull("textLen")){
			return 0;
		}
		return this.textLen;
	}

	/**
	 * Blank flags the field and returns, with no exception, just as setRecLen(String) does.
	 */
	public void setTextLen(String textLen)  throws OutOfRangeException {
		if(textLen == null){
			setNull("textLen",true);
			return;
		}
		if(textLen.length() == 0){
			setNull("textLen",true);
			return;
		}
		this.setTextLen(Integer.parseInt(textLen));
	}

	@JsonIgnore
	public String getTextLenByString(){
		if(isNull("textLen")){
			return null;
		}
		return Integer.toString(this.textLen);
	}

	/**
	 * The explicit JSON name keeps the property as sBlkKbn; Jackson's default naming lowercases
	 * the leading capitals of SBlkKbn and would give sblkKbn. The other single-letter-prefix
	 * properties below are annotated for the same reason.
	 */
	@JsonSetter("sBlkKbn")
	public void setSBlkKbn(String sBlkKbn)  throws OutOfRangeException {
		if(sBlkKbn == null){
			setNull("sBlkKbn",true);
			return;
		}
		if(isCheck()){
			if(!sBlkKbnItems.isStringCode(sBlkKbn)){
				throw new OutOfRangeException(this,"SBLKKBN");
			}
		}
		setNull("sBlkKbn",false);
		this.sBlkKbn = sBlkKbn;
	}

	@JsonGetter("sBlkKbn")
	public String getSBlkKbn(){
		if(isNull("sBlkKbn")){
			return null;
		}
		return this.sBlkKbn;
	}

	@JsonIgnore
	public void setSBlkKbnByName(String name) throws OutOfRangeException{
		this.setSBlkKbn(sBlkKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getSBlkKbnByName(){
		if(isNull("sBlkKbn")){
			return null;
		}
		return this.sBlkKbnItems.getStringMessage(this.sBlkKbn);
	}

	/**
	 * True only for code "1", RECEIVE_BLOCKING; false while flagged null.
	 */
	@JsonIgnore
	public boolean isSFileBlocked(){
		return FdiFileInfo.RECEIVE_BLOCKING.equals(this.getSBlkKbn());
	}

	public void setFlAccKbn(String flAccKbn)  throws OutOfRangeException {
		if(flAccKbn == null){
			setNull("flAccKbn",true);
			return;
		}
		if(isCheck()){
			if(!flAccKbnItems.isStringCode(flAccKbn)){
				throw new OutOfRangeException(this,"FLACCKBN");
			}
		}
		setNull("flAccKbn",false);
		this.flAccKbn = flAccKbn;
	}

	public String getFlAccKbn(){
		if(isNull("flAccKbn")){
			return null;
		}
		return this.flAccKbn;
	}

	@JsonIgnore
	public void setFlAccKbnByName(String name) throws OutOfRangeException{
		this.setFlAccKbn(flAccKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlAccKbnByName(){
		if(isNull("flAccKbn")){
			return null;
		}
		return this.flAccKbnItems.getStringMessage(this.flAccKbn);
	}

	/**
	 * True only for code "1", USE; relatedCheck4ZGN makes an access key mandatory in that case.
	 */
	@JsonIgnore
	public boolean isAccessKeyUsed(){
		return FdiFileInfo.USE.equals(this.getFlAccKbn());
	}

	/**
	 * When checking, the key must be exactly 12 characters. The value is stored upper-cased, so
	 * "abcdef123456" reads back as "ABCDEF123456"; without checking any length is stored, still
	 * upper-cased.
	 */
	public void setFlAccKey(String flAccKey)  throws OutOfRangeException {
		if(flAccKey == null){
			setNull("flAccKey",true);
			return;
		}
		if(isCheck()){
			if(flAccKey.length() != LEN_FLACCKEY){
				throw new OutOfRangeException(this,"FLACCKEY");
			}
		}
		setNull("flAccKey",false);
		this.flAccKey = flAccKey.toUpperCase();
	}

	public String getFlAccKey(){
		if(isNull("flAccKey")){
			return null;
		}
		return this.flAccKey;
	}

	/**
	 * When checking, the length must be even and at most 34: "" and a 34-character value pass,
	 * "ABC" fails as odd, a 36-character value fails as too long. The value is stored upper-cased.
	 */
	public void setPrtInfo(String prtInfo)  throws OutOfRangeException {
		if(prtInfo == null){
			setNull("prtInfo",true);
			return;
		}
		if(isCheck()){
			if(prtInfo.length() > LEN_PRTINFO || prtInfo.length()%2 != 0){
				throw new OutOfRangeException(this,"PRTINFO");
			}
		}
		setNull("prtInfo",false);
		this.prtInfo = prtInfo.toUpperCase();
	}

	public String getPrtInfo(){
		if(isNull("prtInfo")){
			return null;
		}
		return this.prtInfo;
	}

	public void setCmpKbn(String cmpKbn)  throws OutOfRangeException {
		if(cmpKbn == null){
			setNull("cmpKbn",true);
			return;
		}
		if(isCheck()){
			if(!cmpKbnItems.isStringCode(cmpKbn)){
				throw new OutOfRangeException(this,"CMPKBN");
			}
		}
		setNull("cmpKbn",false);
		this.cmpKbn = cmpKbn;
	}

	public String getCmpKbn(){
		if(isNull("cmpKbn")){
			return null;
		}
		return this.cmpKbn;
	}

	@JsonIgnore
	public void setCmpKbnByName(String name) throws OutOfRangeException{
		this.setCmpKbn(cmpKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getCmpKbnByName(){
		if(isNull("cmpKbn")){
			return null;
		}
		return this.cmpKbnItems.getStringMessage(this.cmpKbn);
	}

	/**
	 * True only for code "1", COMPRESS.
	 */
	@JsonIgnore
	public boolean isCompressible(){
		return FdiFileInfo.COMPRESS.equals(this.getCmpKbn());
	}

	@JsonSetter("hMrgMth")
	public void setHMrgMth(String hMrgMth)  throws OutOfRangeException {
		if(hMrgMth == null){
			setNull("hMrgMth",true);
			return;
		}
		if(isCheck()){
			if(!hMrgMthItems.isStringCode(hMrgMth)){
				throw new OutOfRangeException(this,"HMRGMTH");
			}
		}
		setNull("hMrgMth",false);
		this.hMrgMth = hMrgMth;
	}

	@JsonGetter("hMrgMth")
	public String getHMrgMth(){
		if(isNull("hMrgMth")){
			return null;
		}
		return this.hMrgMth;
	}

	@JsonIgnore
	public void setHMrgMthByName(String name) throws OutOfRangeException{
		this.setHMrgMth(hMrgMthItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHMrgMthByName(){
		if(isNull("hMrgMth")){
			return null;
		}
		return this.hMrgMthItems.getStringMessage(this.hMrgMth);
	}

	/**
	 * True only for code "1", SEND_PHYSICAL; a flagged-null method gives false.
	 */
	@JsonIgnore
	public boolean isHPhysicalMerge(){
		return FdiFileInfo.SEND_PHYSICAL.equals(this.getHMrgMth());
	}

	@JsonSetter("hMrgKbn")
	public void setHMrgKbn(String hMrgKbn)  throws OutOfRangeException {
		if(hMrgKbn == null){
			setNull("hMrgKbn",true);
			return;
		}
		if(isCheck()){
			if(!hMrgKbnItems.isStringCode(hMrgKbn)){
				throw new OutOfRangeException(this,"HMRGKBN");
			}
		}
		setNull("hMrgKbn",false);
		this.hMrgKbn = hMrgKbn;
	}

	@JsonGetter("hMrgKbn")
	public String getHMrgKbn(){
		if(isNull("hMrgKbn")){
			return null;
		}
		return this.hMrgKbn;
	}

	@JsonIgnore
	public void setHMrgKbnByName(String name) throws OutOfRangeException{
		this.setHMrgKbn(hMrgKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHMrgKbnByName(){
		if(isNull("hMrgKbn")){
			return null;
		}
		return this.hMrgKbnItems.getStringMessage(this.hMrgKbn);
	}

	@JsonIgnore
	public boolean isHMergiable(){
		// True only for code "1", SEND_POSSIBLE.
		return FdiFileInfo.SEND_POSSIBLE.equals(this.getHMrgKbn());
	}

	@JsonSetter("hMrgMd")
	public void setHMrgMd(String hMrgMd)  throws OutOfRangeException {
		if(hMrgMd == null){
			setNull("hMrgMd",true);
			return;
		}
		if(isCheck()){
			if(!hMrgMdItems.isStringCode(hMrgMd)){
				throw new OutOfRangeException(this,"HMRGMD");
			}
		}
		setNull("hMrgMd",false);
		this.hMrgMd = hMrgMd;
	}

	@JsonGetter("hMrgMd")
	public String getHMrgMd(){
		if(isNull("hMrgMd")){
			return null;
		}
		return this.hMrgMd;
	}

	@JsonIgnore
	public void setHMrgMdByName(String name) throws OutOfRangeException{
		this.setHMrgMd(hMrgMdItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHMrgMdByName(){
		if(isNull("hMrgMd")){
			return null;
		}
		return this.hMrgMdItems.getStringMessage(this.hMrgMd);
	}

	/**
	 * True only when all four hold: direction code "T", ShFlKbn code "H", merge flag SEND_POSSIBLE
	 * and method SEND_LOGICAL. Any field flagged null makes it false, because the getters return
	 * null.
	 */
	@JsonIgnore
	public boolean isLMergeMode(){
		return (FdiFileInfo.TERMINAL.equals(this.getStrDrcKbn())
				&& "H".equals(this.getShFlKbn())
				&& FdiFileInfo.SEND_POSSIBLE.equals(this.getHMrgKbn())
				&& FdiFileInfo.SEND_LOGICAL.equals(this.getHMrgMth()));
	}

	/**
	 * True when the merge mode is code "1" (ONE); a flagged-null mode gives false.
	 */
	@JsonIgnore
	public boolean isMergeForNonHaisin(){
		return(FdiFileInfo.ONE.equals(this.getHMrgMd()));
	}

	@JsonGetter("hPMrgMth")
	public void setHPMrgMth(String hPMrgMth)  throws OutOfRangeException {
		if(hPMrgMth == null){
			setNull("hPMrgMth",true);
			return;
		}
		if(isCheck()){
			if(!hPMrgMthItems.isStringCode(hPMrgMth)){
				throw new OutOfRangeException(this,"HPMRGMTH");
			}
		}
		setNull("hPMrgMth",false);
		this.hPMrgMth = hPMrgMth;
	}

	@JsonGetter("hPMrgMth")
	public String getHPMrgMth(){
		if(isNull("hPMrgMth")){
			return null;
		}
		return this.hPMrgMth;
	}

	@JsonIgnore
	public void setHPMrgMthByName(String name) throws OutOfRangeException{
		this.setHPMrgMth(hPMrgMthItems.getStringCode(name));
	}

	@JsonIgnore
	public String getHPMrgMthByName(){
		if(isNull("hPMrgMth")){
			return null;
		}
		return this.hPMrgMthItems.getStringMessage(this.hPMrgMth);
	}

	/**
	 * True only for code "1", SEND_PREMRG.
	 */
	@JsonIgnore
	public boolean isPyhPreMerge(){
		return FdiFileInfo.SEND_PREMRG.equals(this.getHPMrgMth());
	}

	@JsonSetter("sSjKbn")
	public void setSSjKbn(String sSjKbn)  throws OutOfRangeException {
		if(sSjKbn == null){
			setNull("sSjKbn",true);
			return;
		}
		if(isCheck()){
			if(!sSjKbnItems.isStringCode(sSjKbn)){
				throw new OutOfRangeException(this,"SSJKBN");
			}
		}
		setNull("sSjKbn",false);
		this.sSjKbn = sSjKbn;
	}

	@JsonGetter("sSjKbn")
	public String getSSjKbn(){
		if(isNull("sSjKbn")){
			return null;
		}
		return this.sSjKbn;
	}

	@JsonIgnore
	public void setSSjKbnByName(String name) throws OutOfRangeException{
		this.setSSjKbn(sSjKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getSSjKbnByName(){
		if(isNull("sSjKbn")){
			return null;
		}
		return this.sSjKbnItems.getStringMessage(this.sSjKbn);
	}

	/**
	 * True only for code "1", UNIFY.
	 */
	@JsonIgnore
	public boolean isSijiIntegrated(){
		return FdiFileInfo.UNIFY.equals(this.getSSjKbn());
	}

	public void setZeroSKbn(String zeroSKbn)  throws OutOfRangeException {
		if(zeroSKbn == null){
			setNull("zeroSKbn",true);
			return;
		}
		if(isCheck()){
			if(!zeroSKbnItems.isStringCode(zeroSKbn)){
				throw new OutOfRangeException(this,"ZEROSKBN");
			}
		}
		setNull("zeroSKbn",false);
		this.zeroSKbn = zeroSKbn;
	}

	public String getZeroSKbn(){
		if(isNull("zeroSKbn")){
			return null;
		}
		return this.zeroSKbn;
	}

	@JsonIgnore
	public void setZeroSKbnByName(String name) throws OutOfRangeException{
		this.setZeroSKbn(zeroSKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getZeroSKbnByName(){
		if(isNull("zeroSKbn")){
			return null;
		}
		return this.zeroSKbnItems.getStringMessage(this.zeroSKbn);
	}

	/**
	 * NOT_ERROR is code "1", so a stored "2" (ERROR) or a flagged field gives false.
	 */
	@JsonIgnore
	public boolean isZeroSFileSupported(){
		return FdiFileInfo.NOT_ERROR.equals(this.getZeroSKbn());
	}

	public void setFlNoKbn(String flNoKbn)  throws OutOfRangeException {
		if(flNoKbn == null){
			setNull("flNoKbn",true);
			return;
		}
		if(isCheck()){
			if(!flNoKbnItems.isStringCode(flNoKbn)){
				throw new OutOfRangeException(this,"FLNOKBN");
			}
		}
		setNull("flNoKbn",false);
		this.flNoKbn = flNoKbn;
	}

	public String getFlNoKbn(){
		if(isNull("flNoKbn")){
			return null;
		}
		return this.flNoKbn;
	}

	@JsonIgnore
	public void setFlNoKbnByName(String name) throws OutOfRangeException{
		this.setFlNoKbn(flNoKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFlNoKbnByName(){
		if(isNull("flNoKbn")){
			return null;
		}
		return this.flNoKbnItems.getStringMessage(this.flNoKbn);
	}

	/**
	 * True for code "1", NOT_FILE_ERROR.
	 */
	@JsonIgnore
	public boolean isNonFileSupported(){
		return FdiFileInfo.NOT_FILE_ERROR.equals(this.getFlNoKbn());
	}

	public void setClnWrnKbn(String clnWrnKbn)  throws OutOfRangeException {
		if(clnWrnKbn == null){
			setNull("clnWrnKbn",true);
			return;
		}

		if(isCheck()){
			if(!clnWrnKbnItems.isStringCode(clnWrnKbn)){
				throw new OutOfRangeException(this,"CLNWRNKBN");
			}
		}
		setNull("clnWrnKbn",false);
		this.clnWrnKbn = clnWrnKbn;
	}

	public String getClnWrnKbn(){
		if(isNull("clnWrnKbn")){
			return null;
		}
		return this.clnWrnKbn;
	}

	@JsonIgnore
	public void setClnWrnKbnByName(String name) throws OutOfRangeException{
		this.setClnWrnKbn(clnWrnKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getClnWrnKbnByName(){
		if(isNull("clnWrnKbn")){
			return null;
		}
		return this.clnWrnKbnItems.getStringMessage(this.clnWrnKbn);
	}

	/**
	 * True for code "1", NOTIFY; relatedCommonCheck then requires a warning day count.
	 */
	@JsonIgnore
	public boolean isCleanUpInformed(){
		return FdiFileInfo.NOTIFY.equals(this.getClnWrnKbn());
	}

	/**
	 * When checking, 1 through 99 pass. Because the type is byte, the String overload's
	 * Byte.parseByte throws NumberFormatException for text such as "200" before this range check
	 * is reached.
	 */
	public void setWrnDCnt(byte wrnDCnt)  throws OutOfRangeException {
		if(isCheck()){
			if(wrnDCnt <= 0 || wrnDCnt >= 100){
				throw new OutOfRangeException(this,"WRNDCNT");
			}
		}
		setNull("wrnDCnt",false);
		this.wrnDCnt = wrnDCnt;
	}

	public byte getWrnDCnt(){
		if(isNull("wrnDCnt")){
			return 0;
		}
		return this.wrnDCnt;
	}

	/**
	 * Blank flags the field and returns without error; relatedCommonCheck throws on its own when
	 * the cleanup warning is NOTIFY and the count is missing.
	 */
	public void setWrnDCnt(String wrnDCnt)  throws OutOfRangeException {
		if(wrnDCnt == null){
			setNull("wrnDCnt",true);
			return;
		}
		if(wrnDCnt.length() == 0){
			setNull("wrnDCnt",true);
			return;
		}
		this.setWrnDCnt(Byte.parseByte(wrnDCnt));
	}

	@JsonIgnore
	public String getWrnDCntByString(){
		if(isNull("wrnDCnt")){
			return null;
		}
		return Byte.toString(this.wrnDCnt);
	}

	public void setZeroHKbn(String zeroHKbn)  throws OutOfRangeException {
		if(zeroHKbn == null){
			setNull("zeroHKbn",true);
			return;
		}
		if(isCheck()){
			if(!zeroHKbnItems.isStringCode(zeroHKbn)){
				throw new OutOfRangeException(this,"ZEROHKBN");
			}
		}
		setNull("zeroHKbn",false);
		this.zeroHKbn = zeroHKbn;
	}

	public String getZeroHKbn(){
		if(isNull("zeroHKbn")){
			return null;
		}
		return this.zeroHKbn;
	}

	@JsonIgnore
	public void setZeroHKbnByName(String name) throws OutOfRangeException{
		this.setZeroHKbn(zeroHKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getZeroHKbnByName(){
		if(isNull("zeroHKbn")){
			return null;
		}
		return this.zeroHKbnItems.getStringMessage(this.zeroHKbn);
	}

	@JsonIgnore
	public boolean isZeroHRegiSupported(){
		// True for code "1", YES_REGISTER.
		return FdiFileInfo.YES_REGISTER.equals(this.getZeroHKbn());
	}

	@JsonSetter("wStrSjKbn")
	public void setWStrSjKbn(String wStrSjKbn)  throws OutOfRangeException {
		if(wStrSjKbn == null){
			setNull("wStrSjKbn",true);
			return;
		}
		if(isCheck()){
			if(!wStrSjKbnItems.isStringCode(wStrSjKbn)){
				throw new OutOfRangeException(this,"WSTRSJKBN");
			}
		}
		setNull("wStrSjKbn",false);
		this.wStrSjKbn = wStrSjKbn;
	}

	@JsonGetter("wStrSjKbn")
	public String getWStrSjKbn(){
		if(isNull("wStrSjKbn")){
			return null;
		}
		return this.wStrSjKbn;
	}

	@JsonIgnore
	public void setWStrSjKbnByName(String name) throws OutOfRangeException{
		this.setWStrSjKbn(wStrSjKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getWStrSjKbnByName(){
		if(isNull("wStrSjKbn")){
			return null;
		}
		return this.wStrSjKbnItems.getStringMessage(this.wStrSjKbn);
	}

	@JsonIgnore
	public boolean isWaitSupported(){
		// True for code "2", YES_WAIT.
		return FdiFileInfo.YES_WAIT.equals(this.getWStrSjKbn());
	}

	/**
	 * Cycle-management flag; relatedCheck4ZGN stores STR_CYCNO_NO_MANAGE when the source has no
	 * name.
	 */
	public void setCycMngKbn(String code) throws OutOfRangeException {
		if(code == null){
			setNull("cycMngKbn",true);
			return;
		}
		if(isCheck()){
			if(!cycMngKbnItems.isStringCode(code)){
				throw new OutOfRangeException(this,"CYCMNGKBN");
			}
		}
		setNull("cycMngKbn",false);
		this.cycMngKbn = code;
	}

	public String getCycMngKbn(){
		if(isNull("cycMngKbn")){
			return null;
		}
		return this.cycMngKbn;
	}

	@JsonIgnore
	public void setCycMngKbnByName(String name) throws OutOfRangeException{
		this.setCycMngKbn(cycMngKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getCycMngKbnByName(){
		if(isNull("cycMngKbn")){
			return null;
		}
		return this.cycMngKbnItems.getStringMessage(this.cycMngKbn);
	}

	/**
	 * Reads the field rather than getCycMngKbn, so it ignores the null flag: a "1" stored earlier
	 * still counts after the field is flagged null.
	 */
	@JsonIgnore
	public boolean isCycManage(){
		return FdiFileInfo.CYCNO_YES_MANAGE.equals(this.cycMngKbn);
	}

	public void setSeqChkKbn(String code) throws OutOfRangeException {
		if(code == null){
			setNull("seqChkKbn",true);
			return;
		}
		if(isCheck()){
			if(!seqChkKbnItems.isStringCode(code)){
				throw new OutOfRangeException(this,"SEQCHKKBN");
			}
		}
		setNull("seqChkKbn",false);
		this.seqChkKbn = code;
	}

	public String getSeqChkKbn(){
		if(isNull("seqChkKbn")){
			return null;
		}
		return this.seqChkKbn;
	}

	@JsonIgnore
	public void setSeqChkKbnByName(String name) throws OutOfRangeException{
		this.setSeqChkKbn(seqChkKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getSeqChkKbnByName(){
		if(isNull("seqChkKbn")){
			return null;
		}
		return this.seqChkKbnItems.getStringMessage(this.seqChkKbn);
	}

	/**
	 * Reads the raw field like isCycManage, so the null flag is not consulted.
	 */
	@JsonIgnore
	public boolean isSeqCheck(){
		return FdiFileInfo.YES_SEQ_CHECK.equals(this.seqChkKbn);
	}

	/**
	 * The allowed range depends on the current FlShPrt code: for "HUL" 0 to 35 pass (36 fails,
	 * since the bound is CYCNOMIN_HUL_MAX+1), otherwise 0 to 99. FlShPrt must therefore be set
	 * first; in getCheckFinishedInfo, relatedCommonCheck copies it before relatedCheck4ZGN sets
	 * cycle numbers.
	 */
	public void setCycNoMin(int cycNoMin)  throws OutOfRangeException {
		if(isCheck()){
			if("HUL".equals(this.getFlShPrt())){
				if(cycNoMin < CYCNOMIN_MIN || cycNoMin >= CYCNOMIN_HUL_MAX+1){
					throw new OutOfRangeException(this,"CYCNOMIN");
				}
			}else{
				if(cycNoMin < CYCNOMIN_MIN || cycNoMin >= CYCNOMIN_MAX+1){
					throw new OutOfRangeException(this,"CYCNOMIN");
				}
			}
		}
		setNull("cycNoMin",false);
		this.cycNoMin = cycNoMin;
	}

	public int getCycNoMin(){
		if(isNull("cycNoMin")){
			return 0;
		}
		return this.cycNoMin;
	}

	/**
	 * Blank flags the field and returns; relatedCheck4ZGN relies on this to clear the minimum by
	 * passing null.
	 */
	public void setCycNoMin(String cycNoMin)  throws OutOfRangeException {
		if(cycNoMin == null){
			setNull("cycNoMin",true);
			return;
		}
		if(cycNoMin.length() == 0){
			setNull("cycNoMin",true);
			return;
		}
		this.setCycNoMin(Integer.parseInt(cycNoMin));
	}


	@JsonIgnore
	public String getCycNoMinByString(){
		if(isNull("cycNoMin")){
			return null;
		}
		return Integer.toString(this.cycNoMin);
	}

	/**
	 * Left-pads a one-character result to two: 5 gives "05", 12 stays "12", and a flagged value
	 * stays null. Only the length is tested, so a 100 stored without checking comes back as "100".
	 */
	@JsonIgnore
	public String getCycNoMinByStringPlus(){
		String minStr = this.getCycNoMinByString();
		if(minStr != null){
			if(minStr.length() == 1){
				return "0" + minStr;
			}
		}
		return minStr;
	}


	/**
	 * Same FlShPrt-dependent range as setCycNoMin: 0 to 35 for "HUL", otherwise 0 to 99.
	 */
	public void setCycNoMax(int cycNoMax)  throws OutOfRangeException {
		if(isCheck()){
			if("HUL".equals(this.getFlShPrt())){
				if(cycNoMax < CYCNOMAX_MIN || cycNoMax >= CYCNOMAX_HUL_MAX+1){
					throw new OutOfRangeException(this,"CYCNOMAX");
				}
			}else{
				if(cycNoMax < CYCNOMAX_MIN || cycNoMax >= CYCNOMAX_MAX+1){
					throw new OutOfRangeException(this,"CYCNOMAX");
				}
			}
		}
		setNull("cycNoMax",false);
		this.cycNoMax = cycNoMax;
	}

	public int getCycNoMax(){
		if(isNull("cycNoMax")){
			return 0;
		}
		return this.cycNoMax;
	}

	public void setCycNoMax(String cycNoMax)  throws OutOfRangeException {
		if(cycNoMax == null){
			setNull("cycNoMax",true);
			return;
		}
		if(cycNoMax.length() == 0){
			setNull("cycNoMax",true);
			return;
		}
		this.setCycNoMax(Integer.parseInt(cycNoMax));
	}

	@JsonIgnore
	public String getCycNoMaxByString(){
		if(isNull("cycNoMax")){
			return null;
		}
		return Integer.toString(this.cycNoMax);
	}

	/**
	 * Same padding as getCycNoMinByStringPlus: 9 gives "09".
	 */
	@JsonIgnore
	public String getCycNoMaxByStringPlus(){
		String maxStr = this.getCycNoMaxByString();
		if(maxStr != null){
			if(maxStr.length() == 1){
				return "0" + maxStr;
			}
		}
		return maxStr;
	}


	@JsonSetter("cNoCryMth")
	public void setCNoCryMth(String code) throws OutOfRangeException {
		if(code == null){
			setNull("cNoCryMth",true);
			return;
		}
		if(isCheck()){
			if(!cNoCryMthItems.isStringCode(code)){
				throw new OutOfRangeException(this,"CNOCRYMTH");
			}
		}
		setNull("cNoCryMth",false);
		this.cNoCryMth = code;
	}

	@JsonGetter("cNoCryMth")
	public String getCNoCryMth(){
		if(isNull("cNoCryMth")){
			return null;
		}
		return this.cNoCryMth;
	}

	@JsonIgnore
	public void setCNoCryMthByName(String name) throws OutOfRangeException{
		this.setCNoCryMth(cNoCryMthItems.getStringCode(name));
	}

	@JsonIgnore
	public String getCNoCryMthByName(){
		if(isNull("cNoCryMth")){
			return null;
		}
		return this.cNoCryMthItems.getStringMessage(this.cNoCryMth);
	}

	@JsonSetter("fNoCNoKbn")
	public void setFNoCNoKbn(String code) throws OutOfRangeException {
		if(code == null){
			setNull("fNoCNoKbn",true);
			return;
		}
		if(isCheck()){
			if(!fNoCNoKbnItems.isStringCode(code)){
				throw new OutOfRangeException(this,"FNOCNOKBN");
			}
		}
		setNull("fNoCNoKbn",false);
		this.fNoCNoKbn = code;
	}

	@JsonGetter("fNoCNoKbn")
	public String getFNoCNoKbn(){
		if(isNull("fNoCNoKbn")){
			return null;
		}
		return this.fNoCNoKbn;
	}

	@JsonIgnore
	public void setFNoCNoKbnByName(String name) throws OutOfRangeException{
		this.setFNoCNoKbn(fNoCNoKbnItems.getStringCode(name));
	}

	@JsonIgnore
	public String getFNoCNoKbnByName(){
		if(isNull("fNoCNoKbn")){
			return null;
		}
		return this.fNoCNoKbnItems.getStringMessage(this.fNoCNoKbn);
	}

	/**
	 * Reads the raw field, so the null flag is not consulted; true only for "1", YES_COUNT.
	 */
	@JsonIgnore
	public boolean isCycNoCount(){
		return FdiFileInfo.YES_COUNT.equals(this.fNoCNoKbn);
	}

	/**
	 * Runs the parent's setup first, then builds one lookup per static table. The ByName methods
	 * and the checked code setters need these, so addItems must run before either is called.
	 */
	@Override
	public void addItems(){
		super.addItems();
		priorityItems = new FdiInfoItems(PRIORITY);
		flPrtKbnItems = new FdiInfoItems(FLPRTKBN);
		strDrcKbnItems = new FdiInfoItems(STRDRCKBN);
		fxVrKbnItems = new FdiInfoItems(FXVRKBN);
		sBlkKbnItems = new FdiInfoItems(SBLKKBN);
		flAccKbnItems = new FdiInfoItems(FLACCKBN);
		cmpKbnItems = new FdiInfoItems(CMPKBN);
		hMrgMthItems = new FdiInfoItems(HMRGMTH);
		hMrgKbnItems = new FdiInfoItems(HMRGKBN);
		hMrgMdItems = new FdiInfoItems(HMRGMD);
		hPMrgMthItems = new FdiInfoItems(HPMRGMTH);
		sSjKbnItems = new FdiInfoItems(SSJKBN);
		zeroSKbnItems = new FdiInfoItems(ZEROSKBN);
		flNoKbnItems = new FdiInfoItems(FLNOKBN);
		clnWrnKbnItems =  new FdiInfoItems(CLNWRNKBN);
		zeroHKbnItems = new FdiInfoItems(ZEROHKBN);
		wStrSjKbnItems = new FdiInfoItems(WSTRSJKBN);
		cycMngKbnItems = new FdiInfoItems(CYCMNGKBN);
		seqChkKbnItems = new FdiInfoItems(SEQCHKKBN);
		cNoCryMthItems = new FdiInfoItems(CNOCRYMTH);
		fNoCNoKbnItems = new FdiInfoItems(FNOCNOKBN);
	}

	/**
	 * Drops the lookups after the parent's; until addItems runs again, ByName calls and checked
	 * code setters dereference null, while plain getters and unchecked setters still work.
	 */
	@Override
	public void removeItems(){
		super.removeItems();
		priorityItems = null;
		flPrtKbnItems = null;
		strDrcKbnItems = null;
		fxVrKbnItems  = null;
		sBlkKbnItems = null;
		flAccKbnItems = null;
		cmpKbnItems = null;
		hMrgMthItems = null;
		hMrgKbnItems = null;
		hMrgMdItems = null;
		hPMrgMthItems = null;
		sSjKbnItems = null;
		zeroSKbnItems = null;
		flNoKbnItems = null;
		clnWrnKbnItems = null;
		zeroHKbnItems = null;
		wStrSjKbnItems = null;
		cycMngKbnItems = null;
		seqChkKbnItems = null;
		cNoCryMthItems = null;
		fNoCNoKbnItems = null;
	}

	/**
	 * False only when all three hold: ShFlKbn code is "S" or "H", FuRecordType says the format
	 * needs a length, and the length lies outside 1 to 32762. For example, "S" with a required
	 * length of 0 gives false, 40000 gives false and 80 gives true; a flagged-null length reads as
	 * 0 and so fails.
	 */
	@JsonIgnore
	public boolean isRecLenLimit(){
		boolean hasLimit = true;
		if("S".equals(this.getShFlKbn()) || "H".equals(this.getShFlKbn())){
			if(FuRecordType.isRecLenRequired(this.getFxVrKbn())){
				if(this.getRecLen() < MIN_LECLEN || this.getRecLen() > MAX_LECLEN){
					hasLimit = false;
				}
			}
		}
		return hasLimit;
	}


	/**
	 * Inclusive window on the raw fields, true only under cycle management: with min 1 and max 99,
	 * cycNo 1, 50 and 99 give true, while 0 or 100 give false, as does any value when cycMngKbn is
	 * not "1".
	 */
	@JsonIgnore
	public boolean isLimitCycNo(int cycNo){
		boolean isLimit = false;
		if(this.isCycManage() && (this.cycNoMin <= cycNo) && (cycNo <= this.cycNoMax)){
			isLimit = true;
		}
		return isLimit;
	}

	/**
	 * Pushes every value through the new copy's setters, so the copy is validated field by field.
	 * onCheck runs before copying, and offCheck runs on both the normal exit and when an
	 * OutOfRangeException is rethrown; on failure the partly filled copy is dropped.
	 */
	@JsonIgnore
	public FdiFileInfo getCheckFinishedInfo() throws OutOfRangeException{
		FdiFileInfo checkedInfo = new FdiFileInfo();
		checkedInfo.onCheck();
		try{
			// Common fields must come first: relatedIndividualCheck reads the copy's FlShPrt and
			// ShFlKbn names, which only relatedCommonCheck fills in.
			this.relatedCommonCheck(checkedInfo,this);
			this.relatedIndividualCheck(checkedInfo,this);
		}catch(OutOfRangeException e){
			checkedInfo.offCheck();
			throw e;
		}
		checkedInfo.offCheck();
		return checkedInfo;
	}

	/**
	 * Copies from before into after, choosing for each field whether to copy it or set it null by
	 * transfer kind (RECEIVE, SEND or REGISTER), direction and protocol, so settings that don't
	 * apply are dropped. A failing setter aborts the copy partway.
	 */
	public void relatedCommonCheck(FdiFileInfo after,FdiFileInfo before) throws OutOfRangeException{
		after.setIsSkyCoop(before.getIsSkyCoop());
		after.setNewYmdhm(before.getNewYmdhm());
		after.setLstYmdhm(before.getLstYmdhm());
		after.setUpdCnt(before.getUpdCnt());
		after.setUnyoId(FSystemUtil.convNull(before.getUnyoId()));
		after.setTermId(FSystemUtil.convNull(before.getTermId()));
		// The String overloads throw when handed null or an empty string, so a source lacking
		// either save-day count fails here whatever the transfer kind.
		after.setBfrSvDCnt(FSystemUtil.convNull(before.getBfrSvDCntByString()));
		after.setAftSvDCnt(FSystemUtil.convNull(before.getAftSvDCntByString()));
		String defaultStr = null;
		// The name is compared with equals below, so the source must have a ShFlKbn name; a name
		// other than RECEIVE, SEND or REGISTER copies only the fields above.
		String shFlKbnNm = before.getShFlKbnByName();
		after.setShFlKbnByName(FSystemUtil.convNull(shFlKbnNm));
		if(shFlKbnNm.equals("RECEIVE") || shFlKbnNm.equals("SEND")){
			// FlShPrt is copied before anything that depends on it: the ZGN merge rule and the
			// wait rule below, and the HUL range in the cycle number setters.
			after.setFlShPrtByName(FSystemUtil.convNull(before.getFlShPrtByName()));
			String strDrcKbn = before.getStrDrcKbnByName();
			after.setStrDrcKbnByName(FSystemUtil.convNull(strDrcKbn));
			String fxVrKbn = before.getFxVrKbnByName();
			after.setFxVrKbnByName(FSystemUtil.convNull(fxVrKbn));
			// Tests the format of this, which getCheckFinishedInfo passes as before, so it is the
			// source's record format. When a length is required, a missing one throws RECLEN;
			// otherwise the copy's length is flagged null.
			if(FuRecordType.isRecLenRequired(this.getFxVrKbn())){
				if (before.getRecLenByString() == null){
					throw new OutOfRangeException(this,"RECLEN");
				}
				after.setRecLen(FSystemUtil.convNull(before.getRecLenByString()));
			}else{
				after.setRecLen(defaultStr);
			}
			String clnWrnKbnNm = before.getClnWrnKbnByName();
			after.setClnWrnKbnByName(FSystemUtil.convNull(clnWrnKbnNm));
			// equals requires a cleanup-warning name here; with NOTIFY the warning day count is
			// mandatory, and with any other name it is flagged null.
			if(clnWrnKbnNm.equals(FdiFileInfo.STR_NOTIFY)){
				if(before.getWrnDCntByString() == null){
					throw new OutOfRangeException(this,"CLNWRNKBN");
				}
				after.setWrnDCnt(FSystemUtil.convNull(before.getWrnDCntByString()));
			}else{
				after.setWrnDCnt(defaultStr);
			}
			// Receive entries copy the zero-size and blocking settings, then split by direction.
			if(shFlKbnNm.equals("RECEIVE")){
				after.setZeroSKbnByName(FSystemUtil.convNull(before.getZeroSKbnByName()));
				after.setSBlkKbnByName(FSystemUtil.convNull(before.getSBlkKbnByName()));
				// Center receives keep priority, unify and missing-file settings and drop
				// protection; terminal receives do the reverse. The name is compared, so strDrcKbn
				// must not be null on this path.
				if(strDrcKbn.equals(FdiFileInfo.STR_CENTER)){
					after.setPriorityByName(FSystemUtil.convNull(before.getPriorityByName()));
					after.setSSjKbnByName(FSystemUtil.convNull(before.getSSjKbnByName()));
					after.setFlNoKbnByName(FSystemUtil.convNull(before.getFlNoKbnByName()));
					after.setFlPrtKbnByName(defaultStr);
				}else{
					after.setPriorityByName(defaultStr);
					after.setSSjKbn(defaultStr);
					after.setFlNoKbn(defaultStr);
					after.setFlPrtKbnByName(FSystemUtil.convNull(before.getFlPrtKbnByName()));
				}
				// Send-side merge, zero-file registration and wait settings don't apply to
				// receives and are flagged null.
				after.setHMrgKbn(defaultStr);
				after.setHMrgMth(defaultStr);
				after.setHMrgMd(defaultStr);
				after.setHPMrgMth(defaultStr);
				after.setZeroHKbn(defaultStr);
				after.setWStrSjKbn(defaultStr);
			}else{
				// Send entries drop the receive-only blocking, unify, zero-size and missing-file
				// settings.
				after.setSBlkKbn(defaultStr);
				after.setSSjKbn(defaultStr);
				after.setZeroSKbn(defaultStr);
				after.setFlNoKbn(defaultStr);
				String hMrgKbnNm = before.getHMrgKbnByName();
				after.setHMrgKbnByName(FSystemUtil.convNull(hMrgKbnNm));
				// With merging possible, the merge method is dropped for BIN, copied for
				// VAR_ACCESS only under ZGN, and copied for any other format. Mode and pre/post
				// method then follow; when merging is not possible, all three are flagged null.
				if(FdiFileInfo.STR_SEND_POSSIBLE.equals(hMrgKbnNm)){
					if(FdiFileInfo.STR_BIN.equals(fxVrKbn)){
						after.setHMrgMth(defaultStr);
					}else if(FdiFileInfo.STR_VAR_ACCESS.equals(fxVrKbn)){
						if("ZGN".equals(after.getFlShPrtByName())){
							after.setHMrgMthByName(FSystemUtil.convNull(before.getHMrgMthByName()));
						}else{
							after.setHMrgMth(defaultStr);
						}
					}else{
						after.setHMrgMthByName(FSystemUtil.convNull(before.getHMrgMthByName()));
					}
					after.setHMrgMdByName(FSystemUtil.convNull(before.getHMrgMdByName()));

					// Reads after, not before, so when the method was just cleared for BIN its
					// name is null and the pre/post-merge method is copied from before; only a
					// copied SEND_LOGICAL clears it.
					if(FdiFileInfo.STR_SEND_LOGICAL.equals(after.getHMrgMthByName())){
						after.setHPMrgMth(defaultStr);
					}else{
						after.setHPMrgMthByName(FSystemUtil.convNull(before.getHPMrgMthByName()));
					}
				}else{
					after.setHMrgMth(defaultStr);
					after.setHMrgMd(defaultStr);
					after.setHPMrgMth(defaultStr);
				}
				after.setZeroHKbnByName(FSystemUtil.convNull(before.getZeroHKbnByName()));
				// Center sends keep the wait setting; terminal sends keep it only for the FTP,
				// WEB, JX_ and HUL protocols and clear it otherwise.
				if(strDrcKbn.equals(FdiFileInfo.STR_CENTER)){
					after.setWStrSjKbnByName(FSystemUtil.convNull(before.getWStrSjKbnByName()));
				}else{
					if("FTP".equals(after.getFlShPrtByName())
						|| "WEB".equals(after.getFlShPrtByName())
						|| "JX_".equals(after.getFlShPrtByName())
						|| "HUL".equals(after.getFlShPrtByName()) ){
						after.setWStrSjKbnByName(FSystemUtil.convNull(before.getWStrSjKbnByName()));
					}else{
						after.setWStrSjKbnByName(defaultStr);
					}
				}
				// Same priority and protection split as receives, but tested for each direction
				// name; any other name leaves both at the copy's initial state.
				if(strDrcKbn.equals(FdiFileInfo.STR_CENTER)){
					after.setPriorityByName(FSystemUtil.convNull(before.getPriorityByName()));
					after.setFlPrtKbn(defaultStr);
				}else if(strDrcKbn.equals(FdiFileInfo.STR_TERMINAL)){
					after.setPriorityByName(defaultStr);
					after.setFlPrtKbnByName(FSystemUtil.convNull(before.getFlPrtKbnByName()));
				}
			}
		}else if(shFlKbnNm.equals("REGISTER")){
			after.setStrDrcKbn(defaultStr);
			after.setFxVrKbn(defaultStr);
			after.setRecLen(defaultStr);
			after.setClnWrnKbn(defaultStr);
			after.setWrnDCnt(defaultStr);
			after.setSBlkKbn(defaultStr);
			after.setPriorityByName(defaultStr);
			after.setSSjKbn(defaultStr);
			after.setZeroSKbn(defaultStr);
			after.setFlNoKbn(defaultStr);
			after.setHMrgKbn(defaultStr);
			after.setHMrgMth(defaultStr);
			after.setHMrgMd(defaultStr);
			after.setHPMrgMth(defaultStr);
			after.setZeroHKbn(defaultStr);
			after.setWStrSjKbn(defaultStr);
			after.setFlPrtKbn(defaultStr);
		}
	}

	/**
	 * Dispatches on the copy's FlShPrt name: ZGN, JCA and NTH each have their own rules, any other
	 * name adds nothing, and a null or empty name returns at once.
	 */
	private void relatedIndividualCheck(FdiFileInfo checkedInfo,FdiFileInfo oldInfo) throws OutOfRangeException{
		String flShPrtNm = checkedInfo.getFlShPrtByName();
		if(flShPrtNm == null || flShPrtNm.length() == 0){
			return;
		}
		if(flShPrtNm.equals("ZGN")){
			this.relatedCheck4ZGN(checkedInfo,oldInfo);
		}else if(flShPrtNm.equals("JCA")){
			this.relatedCheck4JCA(checkedInfo,oldInfo);
		}else if(flShPrtNm.equals("NTH")){
			this.relatedCheck4NTLA(checkedInfo,oldInfo);
		}
	}

	/**
	 * For REGISTER every ZGN field is flagged null; otherwise the protocol file name is mandatory,
	 * an access key is required when FlAccKbn is USE, and cycle numbers are copied only under
	 * cycle management.
	 */
	private void relatedCheck4ZGN(FdiFileInfo after,FdiFileInfo before) throws OutOfRangeException{
		String defaultStr = null;
		String shFlKbnNm = after.getShFlKbnByName();
		if(shFlKbnNm.equals("REGISTER")){
			after.setZtPrtFlNm(defaultStr);
			after.setFlAccKbn(defaultStr);
			after.setPrtInfo(defaultStr);
			after.setFlAccKey(defaultStr);
			after.setCmpKbn(defaultStr);
			after.setCycMngKbn(defaultStr);
			after.setCycNoMin(defaultStr);
			after.setCycNoMax(defaultStr);
			after.setSeqChkKbn(defaultStr);
			after.setCNoCryMth(defaultStr);
			after.setFNoCNoKbn(defaultStr);
		}else{
			String ztPrtFlNm = before.getZtPrtFlNm();
			if(ztPrtFlNm == null || ztPrtFlNm.length() == 0){
				throw new OutOfRangeException(this,"ZTPRTFLNM");
			}
			after.setZtPrtFlNm(FSystemUtil.convNull(ztPrtFlNm));
			String accKbnNm = before.getFlAccKbnByName();
			after.setFlAccKbnByName(FSystemUtil.convNull(accKbnNm));
			after.setPrtInfo(FSystemUtil.convNull(before.getPrtInfo()));

			if(accKbnNm.equals(FdiFileInfo.STR_USE)){
				String accKey = before.getFlAccKey();
				if(accKey == null || accKey.length() == 0){
					throw new OutOfRangeException(this,"FLACCKEY");
				}
				after.setFlAccKey(FSystemUtil.convNull(accKey));
			}else{
				after.setFlAccKey(defaultStr);
			}
			after.setCmpKbnByName(FSystemUtil.convNull(before.getCmpKbnByName()));

			// A missing cycle-management name counts as not managed: if convEmp yields an empty
			// string it is replaced by STR_CYCNO_NO_MANAGE before being stored.
			String cycMngNm = FSystemUtil.convEmp(before.getCycMngKbnByName());
			cycMngNm = (cycMngNm.length() == 0)?FdiFileInfo.STR_CYCNO_NO_MANAGE:cycMngNm;
			after.setCycMngKbnByName(cycMngNm);
			if(cycMngNm.equals(FdiFileInfo.STR_CYCNO_YES_MANAGE)){
				after.setCycNoMin(FSystemUtil.convNull(before.getCycNoMinByString()));
				after.setCycNoMax(FSystemUtil.convNull(before.getCycNoMaxByString()));
				after.setSeqChkKbnByName(FSystemUtil.convNull(before.getSeqChkKbnByName()));
				if(before.getCNoCryMthByName() == null){
					throw new OutOfRangeException(this,"CNOCRYMTH");
				}
				after.setCNoCryMthByName(FSystemUtil.convNull(before.getCNoCryMthByName()));
				after.setFNoCNoKbnByName(FSystemUtil.convNull(before.getFNoCNoKbnByName()));
				// Under cycle management the source's protocol file name must be exactly 16
				// characters; otherwise the copy's must be exactly 24. These length failures raise
				// ValidationCheckException with resource-based messages instead of
				// OutOfRangeException.
				if(before.getZtPrtFlNm().length() != 16){
					throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable","ZTPRTFLNM"),FrRes.getValue("monitor.LocalStrings","ERR_INV_ZTPRTFNMLEN"));
				}
			}else{
				if(after.getZtPrtFlNm().length() != 24){
					MessageFormat form = new MessageFormat(FrRes.getValue("monitor.LocalStrings","ERR_INPUT_DATA"));
					Object[] str = {FrRes.getValue("db.FdJFTFileTable","ZTPRTFLNM")};
					throw new ValidationCheckException(FrRes.getValue("db.FdJFTFileTable","ZTPRTFLNM"),form.format(str));
				}
				after.setCycNoMin(defaultStr);
				after.setCycNoMax(defaultStr);
				after.setSeqChkKbn(defaultStr);
				// Unmanaged ZGN entries get the raw code "0", NOT_CRY, rather than a null
				// carry-over method.
				after.setCNoCryMth("0");
				after.setFNoCNoKbn(defaultStr);
			}
		}
	}

	/**
	 * For REGISTER the JCA code and carry-over method are flagged null; otherwise both are
	 * mandatory and copied, with a blank JCA code throwing JCACD.
	 */
	private void relatedCheck4JCA(FdiFileInfo after,FdiFileInfo before) throws OutOfRangeException{
		String defaultStr = null;
		String shFKbnNm = after.getShFlKbnByName();
		if(shFKbnNm.equals("REGISTER")){
			after.setJcaCd(defaultStr);
			after.setCNoCryMth(defaultStr);
		}else{
			if(before.getJcaCd() == null || before.getJcaCd().length() == 0){
				throw new OutOfRangeException(this,"JCACD");
			}
			after.setJcaCd(FSystemUtil.convNull(before.getJcaCd()));
			if(before.getCNoCryMthByName() == null){
				throw new OutOfRangeException(this,"CNOCRYMTH");
			}
			after.setCNoCryMthByName(FSystemUtil.convNull(before.getCNoCryMthByName()));
		}
	}

	/**
	 * Reached for the protocol name NTH. REGISTER clears the NTLA code and carry-over method; any
	 * other kind gets carry-over "0", and then receives require the receive NTLA name while every
	 * other kind requires the send one.
	 */
	private void relatedCheck4NTLA(FdiFileInfo after,FdiFileInfo before) throws OutOfRangeException{
		String defaultStr = null;
		String shFlKbnNm = after.getShFlKbnByName();
		if(shFlKbnNm.equals("REGISTER")){
			after.setNtlaDCd(defaultStr);
			after.setCNoCryMth(defaultStr);
		}else{
			after.setCNoCryMth("0");
			if(shFlKbnNm.equals("RECEIVE")){
				if(before.getNtlaDCdRecvByName() == null){
					throw new OutOfRangeException(this,"NTLADCDRECV");
				}
				after.setNtlaDCdRecvByName(FSystemUtil.convNull(before.getNtlaDCdRecvByName()));
			}else{
				if(before.getNtlaDCdSendByName() == null){
					throw new OutOfRangeException(this,"NTLADCDSEND");
				}
				after.setNtlaDCdSendByName(FSystemUtil.convNull(before.getNtlaDCdSendByName()));
			}
		}
	}

	public void setIsSkyCoop(boolean isSkyCoop){
		this.isSkyCoop = isSkyCoop;
	}

	/**
	 * Jackson sees getIsSkyCoop and setIsSkyCoop as a property named isSkyCoop.
	 */
	public boolean getIsSkyCoop(){
		return this.isSkyCoop;
	}

	/**
	 * Constant table key; the same FdJFTFileTable name prefixes the resource lookups in
	 * relatedCheck4ZGN.
	 */
	@Override
	@JsonIgnore
	public String getNameSpace(){
		return "FdJFTFileTable";
	}
}
