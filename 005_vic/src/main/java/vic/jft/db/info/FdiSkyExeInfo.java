package vic.jft.db.info;

/**
 * スカイオプションアプリテーブル(FdJFTXSkyExeTable)用のデータモデルクラス
 * @see FdiDBInfo
 */
public class FdiSkyExeInfo extends FdiDBInfo {

	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 5987311420443359557L;

	/**
	 * This Field specify as column, NEWYMDHM in FdJFTXSkyExeTable.
	 */
	public String newYmdhm = null;

	/**
	 * This Field specify as column, LSTYMDHM in FdJFTXSkyExeTable.
	 */
	public String lstYmdhm = null;

	/**
	 * This Field specify as column, UPDCNT in FdJFTXSkyExeTable.
	 */
	public int updCnt;

	/**
	 * This Field specify as column, EXEID in FdJFTXSkyExeTable.
	 */
	public String exeId = null;

	/**
	 * This Field specify as column, EXENM in FdJFTXSkyExeTable.
	 */
	public String exeNm = null;

	/**
	 * This Field specify as column, EXESNM in FdJFTXSkyExeTable.
	 */
	public String exeSNm = null;

	/**
	 * This Field specify as column, SCRIPTID in FdJFTXSkyExeTable.
	 */
	public String scriptId = null;

	/**
	 * This Field specify as column, TARGETID in FdJFTXSkyExeTable.
	 */
	public String targetId = null;

	/**
	 * Length of column NEWYMDHM in FdJFTXSkyExeTable.
	 */
	public static final int LEN_NEWYMDHM = 12;

	/**
	 * Length of column LSTYMDHM in FdJFTXSkyExeTable.
	 */
	public static final int LEN_LSTYMDHM = 12;

	/**
	 * Length of column UPDCNT in FdJFTXSkyExeTable.
	 */
	public static final int LEN_UPDCNT = 8;

	/**
	 * Length of column EXEID in FdJFTXSkyExeTable.
	 */
	public static final int LEN_EXEID = 12;

	/**
	 * Byte length of column EXENM in FdJFTXSkyExeTable.
	 */
	public static final int LEN_EXENM = 32;

	/**
	 * Byte length of column EXESNM in FdJFTXSkyExeTable.
	 */
	public static final int LEN_EXESNM = 16;

	/**
	 * Byte length of column SCRIPTID in FdJFTXSkyExeTable.
	 */
	public static final int LEN_SCRIPTID = 64;

	/**
	 * Byte length of column TARGETID in FdJFTXSkyExeTable.
	 */
	public static final int LEN_TARGETID = 64;


	/**
	 * Customize initializing of component.
	 */
	public FdiSkyExeInfo() {
		initialize();
	}


	/** Setter,Getter of NEWYMDHM */

	public void setNewYmdhm(String str) throws OutOfRangeException{
		if (isCheck()){
			if(str == null){
				throw new OutOfRangeException(this, "NEWYMDHM");
			}

			// An empty string is refused here. With checking on, the value must be exactly 12
			// characters.
			if (str.length() != LEN_NEWYMDHM){
				throw new OutOfRangeException(this, "NEWYMDHM");
			}
		}else{
			if(str == null){
				setNull("newYmdhm", true);
				return;
			}
		}

		setNull("newYmdhm", false);
		this.newYmdhm = str;
	}

	public String getNewYmdhm(){
		if(isNull("newYmdhm")){
			return null;
		}else{
			return this.newYmdhm;
		}
	}


	/** Setter,Getter of LSTYMDHM */

	public void setLstYmdhm(String str) throws OutOfRangeException{
		if (isCheck()){
			if(str == null){
				throw new OutOfRangeException(this, "LSTYMDHM");
			}

			if (str.length() != LEN_LSTYMDHM){
				throw new OutOfRangeException(this, "LSTYMDHM");
			}
		}else{
			if (str == null){
				setNull("lstYmdhm", true);
				return;
			}
		}

		setNull("lstYmdhm", false);
		this.lstYmdhm = str;
	}

	public String getLstYmdhm(){
		if(isNull("lstYmdhm")){
			return null;
		}else{
			return this.lstYmdhm;
		}
	}


	/** Setter,Getter of UPDCNT */

	public void setUpdCnt(int count) throws OutOfRangeException{
		if (isCheck()){
			// The range is 0 to 99999999, the 8 digits of LEN_UPDCNT.
			if ((count < 0) || (count >= 100000000)){
				throw new OutOfRangeException(this, "UPDCNT");
			}
		}

		setNull("updCnt", false);
		this.updCnt = count;
	}

	public int getUpdCnt(){
		if(isNull("updCnt")){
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
			// With checking off, only null marks the column null. An empty string reaches parseInt
			// and throws NumberFormatException.
			if (count == null){
				setNull("updCnt", true);
				return;
			}
		}

		setNull("updCnt", false);
		int num = Integer.parseInt(count);
		setUpdCnt(num);
	}

	public String getUpdCntByString(){
		if(isNull("updCnt")){
			return null;
		}else{
			return Integer.toString(this.updCnt);
		}
	}


	/** Setter,Getter of EXEID */

	public void setExeId(String id) throws OutOfRangeException{
		if (isCheck()){
			if(id == null){
				throw new OutOfRangeException(this, "EXEID");
			}

			// Requires 1 to 12 characters. Empty is refused in check mode.
			if (! ((id.length() <= LEN_EXEID)
				&& (id.length() != 0))){

				throw new OutOfRangeException(this, "EXEID");
			}
		}else{
			if (id == null){
				setNull ("exeId", true);
				return;
			}
		}

		setNull("exeId", false);
		this.exeId = id;
	}

	public String getExeId(){
		if (isNull("exeId")){
			return null;
		}else{
			return this.exeId;
		}
	}


	/** Setter,Getter of EXENM */

	public void setExeNm(String str) throws OutOfRangeException{

		if (str == null){
			setNull("exeNm", true);
			return;
		}

		if (isCheck()){
			try{
				// The limit is in Shift_JIS bytes: ASCII takes one byte and full-width characters
				// take two, so at most 16 full-width characters fit in 32 bytes. Any exception,
				// including an unsupported charset, becomes OutOfRangeException. The plain
				// Exception only routes the length failure to the same catch.
				if (! (str.getBytes("SJIS").length <= LEN_EXENM)){
					throw new Exception("");
				}
			}catch (Exception e){
				throw new OutOfRangeException(this, "EXENM");
			}
		}

		setNull("exeNm", false);
		this.exeNm = str;
	}

	public String getExeNm(){

		if (isNull("exeNm")){
			return null;
		}else{
			return this.exeNm;
		}
	}


	/** Setter,Getter of EXESNM */

	public void setExeSNm(String str) throws OutOfRangeException{
		if (str == null){
			setNull("exeSNm", true);
			return;
		}

		if (isCheck()){
			try{
				// Same Shift_JIS rule with a 16-byte limit, which fits 8 full-width characters.
				if (!(str.getBytes("SJIS").length <= LEN_EXESNM)){
					throw new Exception("");
				}
			}catch (Exception e){
				throw new OutOfRangeException(this, "EXESNM");
			}
		}

		setNull("exeSNm", false);
		this.exeSNm = str;
	}

	public String getExeSNm(){

		if (isNull("exeSNm")){
			return null;
		}else{
			return this.exeSNm;
		}
	}


	/** Setter,Getter of SCRIPTID */

	public void setScriptId(String id) throws OutOfRangeException{
		if (isCheck()){
			if(id == null){
				throw new OutOfRangeException(this, "SCRIPTID");
			}

			// getBytes() uses the platform default charset, so the byte count depends on the JVM.
			// A kanji counts three bytes under UTF-8 but two under Shift_JIS.
			if (!(id.getBytes().length <= LEN_SCRIPTID)){
				throw new OutOfRangeException(this, "SCRIPTID");
			}
		}else{
			if(id == null){
				setNull("scriptId", true);
				return;
			}
		}

		setNull("scriptId", false);
		this.scriptId = id;
	}

	public String getScriptId(){
		if (isNull("scriptId")){
			return null;
		}else{
			return this.scriptId;
		}
	}


	/** Setter,Getter of TARGETID */

	public void setTargetId(String id) throws OutOfRangeException{

		// Null is accepted here even with checking on, unlike SCRIPTID.
		if (id == null){
			setNull("targetId", true);
			return;
		}

		if (isCheck()){
			if (!(id.getBytes().length <= LEN_TARGETID)){

				throw new OutOfRangeException(this, "TARGETID");
			}
		}
		setNull("targetId", false);
		this.targetId = id;
	}

	public String getTargetId(){
		if (isNull("targetId")){
			return null;
		}else{
			return this.targetId;
		}
	}

	/**
	 * Abstract Method Implements
	 * データ項目の設定を行います。
	 * このクラスを本実装クラスで実装する場合、必ず実装する項目です。
	 */
	@Override
	public void addItems(){}

	/**
	 * Abstract Method Implements
	 * データ項目の設定を削除します。
	 * このクラスを本実装クラスで実装する場合、必ず実装する項目です。
	 */
	@Override
	public void removeItems(){}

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
		return "FdJFTXSkyExeTable";
	}

}
