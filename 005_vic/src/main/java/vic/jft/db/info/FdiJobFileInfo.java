/*
 * Holds one file-operation job row (namespace FdJFTJobFileTable). It stores an operation, a write
 * mode, the source file, destination directory and file, from/to code strings, a file type and two
 * delete flags. In check mode, code-valued fields are validated against FdiInfoItems tables that
 * addItems builds from OPERATE, FLMODE, FLTYPE, TARGETDELKBN and RCSVDELKBN. Each code field has
 * ByName methods that go through those tables. Path fields are limited in Shift_JIS bytes, the
 * code strings in characters, and every getter returns null for a field flagged null through
 * setNull.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiJobFileInfo extends FdiJobBaseInfo{
	private static final long serialVersionUID = 5986551242483603325L;

	public  static final String COPY = "1";
	public  static final String MAKE   = "2";
	public  static final String DELETE   = "3";
	public  static final String MOVE   = "4";

	public  static final String STR_COPY  = "COPY";
	public  static final String STR_MAKE  = "MAKE";
	public  static final String STR_DELETE  = "DELETE";
	public  static final String STR_MOVE  = "MOVE";

	/**
	 * Pairs each operation code with its name; operateFileItems is built only from this array.
	 */
	public  static final FdiInfoItem  OPERATE[] =
		{
				new FdiInfoItem(COPY, STR_COPY),
				new FdiInfoItem(MAKE, STR_MAKE),
				new FdiInfoItem(DELETE,STR_DELETE),
				new FdiInfoItem(MOVE,STR_MOVE),
		};
	private FdiInfoItems operateFileItems ;

	public static final String OVER = "1";
	public static final String ADD = "2";
	public static final String NORMAL = "3";
	public static final String STR_OVER = "OVER";
	public static final String STR_ADD = "ADD";
	public static final String STR_NORMAL = "NORMAL";
	/**
	 * Listed as OVER, NORMAL, ADD while their codes are 1, 3, 2, so the array order does not
	 * follow code order.
	 */
	public static final FdiInfoItem  FLMODE[] =
		{
			new FdiInfoItem(OVER,STR_OVER),
			new FdiInfoItem(NORMAL,STR_NORMAL),
			new FdiInfoItem(ADD,STR_ADD)
		};
	private FdiInfoItems modeItems;

	public static final String TXT = "1";
	public static final String XML = "2";
	public static final String BIN = "3";

	public static final String STR_TXT = "TXT";
	public static final String STR_XML = "XML";
	public static final String STR_BIN = "BIN";
	public static final FdiInfoItem  FLTYPE[] =
		{
			new FdiInfoItem(TXT,STR_TXT),
			new FdiInfoItem(XML,STR_XML),
			new FdiInfoItem(BIN,STR_BIN)
		};
	private FdiInfoItems fileTypeItems;

	public static final String NOT_TARGETDEL = "0";
	public static final String TARGETDEL = "1";
	public static final String STR_NOT_TARGETDEL = "NOT_TARGETDEL";
	public static final String STR_TARGETDEL = "TARGETDEL";
	/**
	 * Unlike the other tables, the codes here start at "0".
	 */
	public static final FdiInfoItem  TARGETDELKBN[] =
		{
			new FdiInfoItem(NOT_TARGETDEL,STR_NOT_TARGETDEL),
			new FdiInfoItem(TARGETDEL,STR_TARGETDEL),
		};

	private FdiInfoItems targetDelKbnItems;

	public static final String NOT_RCSVDEL = "0";
	public static final String RCSVDEL = "1";
	public static final String STR_NOT_RCSVDEL = "NOT_RCSVDEL";
	public static final String STR_RCSVDEL = "RCSVDEL";
	public static final FdiInfoItem  RCSVDELKBN[] =
		{
			new FdiInfoItem(NOT_RCSVDEL,STR_NOT_RCSVDEL),
			new FdiInfoItem(RCSVDEL,STR_RCSVDEL),
		};
	private FdiInfoItems rcsvDelKbnItems;

	public static final int LEN_ORGFILE = 256;
	public static final int LEN_DESDIR = 256;
	public static final int LEN_DESFILE = 256;
	public static final int LEN_FROMCODE = 12;
	public static final int LEN_TOCODE = 12;
	public static final int LEN_TARGETDELKBN = 1;
	public static final int LEN_RCSVDELKBN = 1;

	/**
	 * Writing these public fields directly bypasses both validation and the null flags.
	 */
	public String operate = null;
	public String flMode = null;
	public String orgFile = null;
	public String desDir = null;
	public String desFile = null;
	public String fromCode = null;
	public String toCode = null;
	public String flType  = null;
	public String targetDelKbn = null;
	public String rcsvDelKbn = null;

	public FdiJobFileInfo(){
		super();
		initialize();
	}

	/**
	 * With checks off, null marks the field null. In check mode the value must be a code listed in
	 * OPERATE, such as "1" paired with COPY.
	 */
	public void setOperate(final String pOpe)throws OutOfRangeException{
		if(isCheck()){
			if(!operateFileItems.isStringCode(pOpe)){
				throw new OutOfRangeException(this,"OPERATE");
			}
		}else{
			if(pOpe==null){
				setNull("operate",true);
				return;
			}
		}
		setNull("operate",false);
		operate = pOpe;
	}
	public String getOperate(){
		if(isNull("operate")){
			return null;
		}
		return operate;
	}
	@JsonIgnore
	public void setOperateByName(final String pName)throws OutOfRangeException{
		// Passes operateFileItems.getStringCode(pName) through setOperate, so the result is
		// validated like a direct code.
		setOperate(operateFileItems.getStringCode(pName));
	}
	@JsonIgnore
	public String getOperateByName(){
		if(isNull("operate")){
			return null;
		}
		return operateFileItems.getStringMessage(operate);
	}
	
	public void setFlMode(final String pMode)throws OutOfRangeException{
		if(pMode==null){
			setNull("flMode",true);
			return;
		}
		if(isCheck()){
			// The null case has already returned here, so only non-null values are matched against
			// FLMODE.
			if(!modeItems.isStringCode(pMode)){
				throw new OutOfRangeException(this,"FLMODE");
			}
		}
		setNull("flMode",false);
		flMode = pMode;
	}
	public String getFlMode(){
		if(isNull("flMode")){
			return null;
		}
		return flMode;
	}

	@JsonIgnore
	public void setFlModeByName(final String pName)throws OutOfRangeException{
		setFlMode(modeItems.getStringCode(pName));
	}
	@JsonIgnore
	public String getFlModeByName(){
		if(isNull("flMode")){
			return null;
		}
		return modeItems.getStringMessage(flMode);
	}

	public void setOrgFile(final String pName)throws OutOfRangeException{
		if(pName==null){
			setNull("orgFile",true);
			return;
		}
		if(isCheck()){
			// length is checked in Shift_JIS bytes; an encoding failure is also treated as out of range
			try {
				// For example, 200 single-byte characters make 200 bytes and pass, while 130
				// characters at two bytes each make 260 bytes and fail.
				if(pName.getBytes("SJIS").length > LEN_ORGFILE) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this,"ORGFILE");
			}
		}
		setNull("orgFile",false);
		orgFile = pName;
	}
	public String getOrgFile(){
		if(isNull("orgFile")){
			return null;
		}
		return orgFile;
	}
	public void setDesDir(final String pDir)throws OutOfRangeException{
		if(pDir==null){
			setNull("desDir",true);
			return;
		}
		if(isCheck()){
			// Same Shift_JIS byte limit as setOrgFile, reported under DESDIR.
			try {
				if(pDir.getBytes("SJIS").length > LEN_DESDIR) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this,"DESDIR");
			}
		}
		setNull("desDir",false);
		desDir = pDir;
	}
	public String getDesDir(){
		if(isNull("desDir")){
			return null;
		}
		return desDir;
	}
	public void setDesFile(final String pName)throws OutOfRangeException{
		if(pName==null){
			setNull("desFile",true);
			return;
		}
		if(isCheck()){
			try {
				if(pName.getBytes("SJIS").length > LEN_DESFILE) {
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this,"DESFILE");
			}
		}
		setNull("desFile",false);
		desFile = pName;
	}
	public String getDesFile(){
		if(isNull("desFile")){
			return null;
		}
		return desFile;
	}
	public void setFromCode(final String pCd)throws OutOfRangeException{
		if(pCd==null){
			setNull("fromCode",true);
			return;
		}
		if(isCheck()){
			// Measured in characters, not encoded bytes, unlike the path fields. An empty string
			// is accepted and stored.
			if(pCd.length() > LEN_FROMCODE) {
				throw new OutOfRangeException(this,"FROMCODE");
			}
		}
		setNull("fromCode",false);
		fromCode = pCd;
	}
	public String getFromCode(){
		if(isNull("fromCode")){
			return null;
		}
		return fromCode;
	}
	public void setToCode(final String pCd)throws OutOfRangeException{
		if(pCd==null){
			setNull("toCode",true);
			return;
		}
		if(isCheck()){
			if(pCd.length() > LEN_TOCODE){
				throw new OutOfRangeException(this,"TOCODE");
			}
		}
		setNull("toCode",false);
		toCode = pCd;
	}
	public String getToCode(){
		if(isNull("toCode")){
			return null;
		}
		return toCode;
	}
	public void setFlType(final String pType)throws OutOfRangeException{
		if(pType==null){
			setNull("flType",true);
			return;
		}
		if(isCheck()){
			if(!fileTypeItems.isStringCode(pType)){
				throw new OutOfRangeException(this,"FLTYPE");
			}
		}
		setNull("flType",false);
		flType = pType;
	}
	public String getFlType(){
		if(isNull("flType")){
			return null;
		}
		return flType;
	}
	@JsonIgnore
	public void setFlTypeByName(final String pName)throws OutOfRangeException{
		setFlType(fileTypeItems.getStringCode(pName));
	}

	@JsonIgnore
	public String getFlTypeByName(){
		if(isNull("flType")){
			return null;
		}
		return fileTypeItems.getStringMessage(flType);
	}

	@JsonSetter("targetDelKbn")
	public void setTargetDelKbn(final String targetDelKbn)throws OutOfRangeException{
		if(targetDelKbn==null){
			setNull("targetDelKbn",true);
			return;
		}
		if(isCheck()){
			if(!targetDelKbnItems.isStringCode(targetDelKbn)){
				throw new OutOfRangeException(this,"TARGETDELKBN");
			}
		}
		setNull("targetDelKbn",false);
		this.targetDelKbn=targetDelKbn;
	}

	public String getTargetDelKbn(){
		if(isNull("targetDelKbn")){
			return null;
		}
		return targetDelKbn;
	}

	@JsonIgnore
	public boolean isTargetDelKbn(){
		// Compares the raw field with "1" and ignores the null flag, so a null field or "0" gives
		// false.
		return TARGETDEL.equals(targetDelKbn);
	}

	@JsonIgnore
	public void setTargetDelKbnByName(final String pName)throws OutOfRangeException{
		setTargetDelKbn(targetDelKbnItems.getStringCode(pName));
	}

	@JsonIgnore
	public String getTargetDelKbnByName(){
		if(isNull("targetDelKbn")){
			return null;
		}
		return targetDelKbnItems.getStringMessage(targetDelKbn);
	}

	@JsonSetter("rcsvDelKbn")
	public void setRcsvDelKbn(final String rcsvDelKbn)throws OutOfRangeException{
		if(rcsvDelKbn==null){
			setNull("rcsvDelKbn",true);
			return;
		}
		if(isCheck()){
			if(!rcsvDelKbnItems.isStringCode(rcsvDelKbn)){
				throw new OutOfRangeException(this,"RCSVDELKBN");
			}
		}
		setNull("rcsvDelKbn",false);
		this.rcsvDelKbn=rcsvDelKbn;
	}

	public String getRcsvDelKbn(){
		if(isNull("rcsvDelKbn")){
			return null;
		}
		return rcsvDelKbn;
	}

	@JsonIgnore
	public boolean isRcsvDelKbn(){
		// Same rule as isTargetDelKbn: true only when the stored field equals "1".
		return RCSVDEL.equals(rcsvDelKbn);
	}

	@JsonIgnore
	public void setRcsvDelKbnByName(final String pName)throws OutOfRangeException{
		setRcsvDelKbn(rcsvDelKbnItems.getStringCode(pName));
	}

	@JsonIgnore
	public String getRcsvDelKbnByName(){
		if(isNull("rcsvDelKbn")){
			return null;
		}
		return rcsvDelKbnItems.getStringMessage(rcsvDelKbn);
	}
	
	@Override
	public void addItems() {
		// All five tables must exist before any check-mode code setter or ByName method runs.
		// Those methods use them without a null test, unlike FdiJobChnMngInfo.
		operateFileItems = new FdiInfoItems(OPERATE);
		modeItems = new FdiInfoItems(FLMODE);
		fileTypeItems = new FdiInfoItems(FLTYPE);
		targetDelKbnItems = new FdiInfoItems(TARGETDELKBN);
		rcsvDelKbnItems = new FdiInfoItems(RCSVDELKBN);
	}

	@Override
	public void removeItems() {
		// After this, check-mode validation of the code fields and the ByName methods need
		// addItems to run again before use.
		operateFileItems  = null;
		modeItems = null;
		fileTypeItems = null;
		targetDelKbnItems = null;
		rcsvDelKbnItems = null;
	}
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobFileTable";
	}

}
