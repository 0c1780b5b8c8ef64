/*
 * Holds the columns of one record as typed fields, each with a null flag kept through setNull and
 * isNull, so string getters return null and int getters return 0 for an absent column. Setters
 * validate only while checking is on (FdiDBInfo.onCheck) and throw OutOfRangeException naming the
 * column. With checking off, a null string marks the column null and other values are stored as
 * given. The string overloads of the numeric setters turn null or empty text into a null flag, and
 * otherwise parse it and pass it to the int setter, so both paths get the same range check.
 * inprsStsItems is built by addItems, which onCheck calls, and set to null by removeItems, which
 * offCheck calls; the ByName accessors need it built.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiCycNoMngInfo extends FdiDBInfo {
	private static final long serialVersionUID = 1825324117644486484L;

	public static final String DAY_INPRS = "0";
	public static final String INPRS = "1";
	public static final String END_INPRS = "2";

	public static final String STR_DAY_INPRS = "DAY_INPRS";
	public static final String STR_INPRS = "INPRS";
	public static final String STR_END_INPRS = "END_INPRS";

	/**
	 * Pairs each send-state code ("0", "1", "2") with its name; addItems wraps this array in
	 * inprsStsItems, and the ByName accessors use that wrapper to translate either way.
	 */
	public static final FdiInfoItem[] INPRSSTS = {
			new FdiInfoItem(DAY_INPRS, STR_DAY_INPRS),
			new FdiInfoItem(INPRS, STR_INPRS),
			new FdiInfoItem(END_INPRS, STR_END_INPRS),
	};

	private FdiInfoItems inprsStsItems;

	/*
	* 端末ＩＤ
	 */
	public String termId = null;

	/*
	* 配送ＩＤ
	 */
	public String unyoId = null;

	/*
	* 号機No.
	 */
	public int aftCycNo;

	/**
	 * The checked range for aftCycNo is -1 through 99 inclusive.
	 */
	public static final int AFTCYCNO_MIN = -1;
	public static final int AFTCYCNO_MAX = 99;
	public static final int AFTCYCNO_DEF = 1;

	/*
	* 端末ＩＤ
	 */
	public static final int LEN_TERMID = 12;

	/*
	* 配送ＩＤ
	 */
	public static final int LEN_UNYOID = 12;

	/*
	* 号機No.
	 */
	public static final int LEN_AFTCYCNO = 2;

	/*
	* 累計件数
	 */
	public int totalCnt;

	public static final int TOTALCNT_MAX = 999999;
	public static final int TOTALCNT_MIN = 0;
	public static final int TOTALCNT_DEF = 0;

	/*
	* 累計件数
	 */
	public static final int LEN_TOTALCNT = 6;

	/*
	* 送信状態
	 */
	public String inprsSts = null;

	/*
	* 登録年月日時分
	 */
	public String regYmd = null;

	/*
	* 配車No
	 */
	public int loadNo;

	/*
	* 送信完了年月日時
	 */
	public String svYmdh = null;


	/**
	 * Constructor for FdiCycNoMngInfo.
	 */
	public FdiCycNoMngInfo() {
		super();
		initialize();
	}

	/**
	 * 端末ＩＤを設定します
	 */
	public void setTermId(String id){

		// With checking on, null, empty and anything longer than 12 characters are refused. With
		// it off, only null is special and marks the column null; an empty or over-long id is
		// stored unchanged.
		if(isCheck()){
			//項目の必須チェック
			if( id == null ){
				throw new OutOfRangeException(this, "TERMID");
			}

			//範囲チェック
			if( id.length() > LEN_TERMID ||
				id.length() == 0)
			{
				throw new OutOfRangeException(this, "TERMID");
			}
		}
		else{
			if( id == null ){
				setNull("termId", true);
				return;
			}
		}

		setNull("termId", false);
		this.termId = id;
	}

	/**
	 * 端末ＩＤを返します
	 */
	public String getTermId(){

		if( isNull("termId") )
		return null;

		return termId;
	}

	/**
	 * 配送ＩＤを設定します
	 */
	public void setUnyoId(String id) throws OutOfRangeException{

		if(isCheck()){
			//項目の必須チェック
			if( id == null ){
				throw new OutOfRangeException(this, "UNYOID");
			}

			//範囲チェック
			if( id.length() > LEN_UNYOID ||
				id.length() == 0)
			{
				throw new OutOfRangeException(this, "UNYOID");
			}
		}
		else{
			if( id == null ){
				setNull("unyoId", true);
				return;
			}
		}

		setNull("unyoId", false);
		this.unyoId = id;
	}

	/**
	 * 配送ＩＤを返します
	 */
	public String getUnyoId(){

		if( isNull("unyoId") )
		return null;

		return unyoId;
	}

	/**
	 * 号機No.を設定します
	 */
	public void setAftCycNo(int number) throws OutOfRangeException{

		// Only the -1..99 range is checked. There is no null path, so this always clears the null
		// flag, and a stored 0 stays distinct from an absent value even though getAftCycNo returns
		// 0 for both.
		if(isCheck()){
			//範囲の範囲チェック
			if (number < AFTCYCNO_MIN || AFTCYCNO_MAX < number){
				throw new OutOfRangeException(this, "AFTCYCNO");
			}
		}

		setNull("aftCycNo", false);
		this.aftCycNo = number;
	}

	/**
	 * 号機No.を返します
	 */
	@JsonIgnore
	public int getAftCycNo(){

		if (isNull("aftCycNo")){
			return 0;
		}

		return aftCycNo;
	}

	/**
	 * 号機No.を設定します
	 */
	@JsonSetter("aftCycNo")
	public void setAftCycNo(String number) throws OutOfRangeException{

		// JSON reads aftCycNo as text through this setter, and null or "" marks the column null.
		// Integer.parseInt runs before any range check, so "x" fails with NumberFormatException,
		// while "100" reaches the int setter and is refused only under checking.
		if (number == null || number.length() == 0){
			setNull("aftCycNo", true);
		}
		else{
			setAftCycNo(Integer.parseInt(number));
		}
	}

	/**
	 * 号機No.をＳｔｒｉｎｇで返します
	 */
	@JsonGetter("aftCycNo")
	public String getAftCycNoByString(){
		// Paired with the @JsonSetter above, so aftCycNo appears in JSON as a string, or as null
		// when the column is null; Jackson ignores the int getter.
		if (isNull("aftCycNo")){
			return null;
		}

		return Integer.toString(aftCycNo);
	}

	/**
	 * 号機No.をＳｔｒｉｎｇで返します(プラス１する)
	 */
	@JsonIgnore
	public String getAftCycNoByStringPlus(){
		if (isNull("aftCycNo")){
			return null;
		}

		// Adds one and pads a single digit to two: -1 gives "00", 8 gives "09", 9 gives "10", and
		// 99 gives "100", with no cap.
		int num = getAftCycNo();
		num++;

		if (num < 10) {
			return "0" + Integer.toString(num);
		}

		return Integer.toString(num);
	}

	/**
	 * 累計件数を設定します
	 */
	public void setTotalCnt(int totalCnt) throws OutOfRangeException{

		// The range 0..999999 matches the six digits of LEN_TOTALCNT; 1000000 is refused only
		// while checking is on.
		if(isCheck()){
			//範囲の範囲チェック
			if (totalCnt < TOTALCNT_MIN || TOTALCNT_MAX < totalCnt){
				throw new OutOfRangeException(this, "TOTALCNT");
			}
		}

		setNull("totalCnt", false);
		this.totalCnt = totalCnt;
	}

	/**
	 * 累計件数を返します
	 */
	@JsonIgnore
	public int getTotalCnt(){

		if (isNull("totalCnt")){
			return 0;
		}

		return totalCnt;
	}

	/**
	 * 累計件数を設定します
	 */
	public void setTotalCnt(String totalCnt) throws OutOfRangeException{

		if (totalCnt == null || totalCnt.length() == 0){
			setNull("totalCnt", true);
		}
		else{
			setTotalCnt(Integer.parseInt(totalCnt));
		}
	}

	/**
	 * 累計件数をＳｔｒｉｎｇで返します
	 */
	@JsonGetter("totalCnt")
	public String getTotalCntByString(){
		if (isNull("totalCnt")){
			return null;
		}

		return Integer.toString(totalCnt);
	}

	/**
	 * 送信状態を設定します
	 */
	public void setInprsSts(String inprsSts){

		// The value is stored as given in either checking mode; it is not compared with INPRSSTS
		// here.
		if(inprsSts == null){
			setNull("inprsSts", true);
			return;
		}

		setNull("inprsSts", false);
		this.inprsSts = inprsSts;
	}

	/**
	 * 送信状態を返します
	 */
	public String getInprsSts(){

		if( isNull("inprsSts") )
		return null;

		return inprsSts;
	}

	/**
	 * 送信状態を名称から設定します
	 */
	public void setInprsStsByName(String inprsSts)
	{
		// Translates a name such as "INPRS" to its code through inprsStsItems, so that table must
		// be built by addItems (via onCheck) before this is called.
		setInprsSts(inprsStsItems.getStringCode(inprsSts));
	}

	/**
	 * 送信状態を名称から返します
	 */
	@JsonIgnore
	public String getInprsStsByName(){

		if( isNull("inprsSts") )
			return null;

		return inprsStsItems.getStringMessage(inprsSts);
	}

	/**
	 * 登録年月日時分を設定します
	 */
	public void setRegYmd(String regYmd){

		if(regYmd == null){
			setNull("regYmd", true);
			return;
		}

		setNull("regYmd", false);
		this.regYmd = regYmd;
	}

	/**
	 * 登録年月日時分を返します
	 */
	public String getRegYmd(){

		if( isNull("regYmd") )
			return null;

		return regYmd;
	}

	/**
	 * 配車Noを設定します
	 */
	public void setLoadNo(int loadNo){
		// No range check in either mode; any int clears the null flag.
		setNull("loadNo", false);

		this.loadNo = loadNo;
	}

	/**
	 * 配車Noを返します
	 */
	public int getLoadNo(){

		if (isNull("loadNo")){
			return 0;
		}

		return loadNo;
	}

	/**
	 * 配車Noを設定します
	 */
	public void setLoadNo(String loadNo){

		if (loadNo == null || loadNo.length() == 0){
			setNull("loadNo", true);
		}
		else{
			setLoadNo(Integer.parseInt(loadNo));
		}
	}

	/**
	 * 配車NoをＳｔｒｉｎｇで返します
	 */
	@JsonIgnore
	public String getLoadNoByString(){
		if (isNull("loadNo")){
			return null;
		}

		return Integer.toString(loadNo);
	}

	/**
	 * 送信完了年月日時を設定します
	 */
	public void setSvYmdh(String svYmdh){

		if(svYmdh == null){
			setNull("svYmdh", true);
			return;
		}

		setNull("svYmdh", false);
		this.svYmdh = svYmdh;
	}

	/**
	 * 送信完了年月日時を返します
	 */
	public String getSvYmdh(){

		if( isNull("svYmdh") )
			return null;

		return svYmdh;
	}

	/**
	 * 項目情報をセットします
	 */
	@Override
	public void addItems() {
		inprsStsItems = new FdiInfoItems(INPRSSTS);
	}

	/**
	 * 項目情報を廃棄します
	 */
	@Override
	public void removeItems() {
		inprsStsItems = null;

	}

	/**
	 * 文字列表現を返します
	 */
	@Override
	public String toString() {
		// Joins termId, unyoId and the plus-one padded aftCycNo with slashes, so "T1", "U1" and 4
		// give "T1/U1/05". A null column appears as the text "null" through string concatenation.
		return this.getTermId() + "/" + this.getUnyoId() + "/" + this.getAftCycNoByStringPlus();
	}

	/**
	 * 名前空間を返します
	 */
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTCycNoMngTable";
	}
}
