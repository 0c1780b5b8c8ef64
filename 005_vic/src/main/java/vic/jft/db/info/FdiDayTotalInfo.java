/*
 * Holds cStrYmdhmsm, gmId, strDc and endDc, each with a null flag, on top of the columns inherited
 * from FdiFileKeyInfo. None of its setters consult isCheck, so no value is validated in either
 * mode, and the string setters store any non-null text as given. The numeric string overloads turn
 * null or empty text into a null flag and otherwise parse with Integer.parseInt, which throws
 * NumberFormatException on non-digits. addItems and removeItems do nothing, because no column here
 * goes through a code-name table.
 */
package vic.jft.db.info;

public class FdiDayTotalInfo extends FdiFileKeyInfo {

	private static final long serialVersionUID = -1404030267284874472L;

	/**
	 * 列車開始年月日時分秒
	 */
	public String cStrYmdhmsm = null;

	/**
	 * 列車No
	 */
	public String gmId = null;

	/**
	 * 被製作物開始ノードＮｏ
	 */
	public int strDc;

	/**
	 * 被製作物終了ノードＮｏ
	 */
	public int endDc;

	//被製作物開始ノードＮｏの項目長
	public static final int LEN_STRDC = 7;
	//被製作物終了ノードＮｏの項目長
	public static final int LEN_ENDDC = 7;

	/**
	 * Constructor for FdiDayTotalInfo.
	 */
	public FdiDayTotalInfo() {
		super();
		initialize();
	}

	/**
	 * 列車開始年月日時分秒をセットします。
	 */
	public void setCStrYmdhmsm(String ymdhmsm){
		if(ymdhmsm == null){
			setNull("cStrYmdhmsm", true);
			return;
		}

		setNull("cStrYmdhmsm", false);
		this.cStrYmdhmsm = ymdhmsm;
	}

	/**
	 * 列車開始年月日時分秒を返します。
	 */
	public String getCStrYmdhmsm(){
		if(isNull("cStrYmdhmsm")){
			return null;
		}

		return cStrYmdhmsm;
	}

	/**
	 * 列車No.をセットします。
	 */
	public void setGmId(String gmId){
		if(gmId == null){
			setNull("gmId", true);
			return;
		}

		setNull("gmId", false);
		this.gmId = gmId;
	}

	/**
	 * 列車No.を返します。
	 */
	public String getGmId(){
		if(isNull("gmId")){
			return null;
		}

		return gmId;
	}

	/**
	 * 被製作物開始ノードＮｏをセットします。
	 */
	public void setStrDc(int strDc){
		// Any int is accepted and clears the null flag; the seven-digit LEN_STRDC width is not
		// applied here.
		setNull("strDc", false);
		this.strDc =  strDc;
	}

	/**
	 * 被製作物開始ノードＮｏを返します。
	 */
	public int getStrDc(){
		// Returns 0 both for a stored 0 and for a null column; getStrDcByString tells the two
		// apart by returning null for the latter.
		if(isNull("strDc")){
			return 0;
		}

		return strDc;
	}

	/**
	 * 被製作物開始ノードＮｏをセットします。
	 * @throws OutOfRangeException
	 */
	public void setStrDc(String strDc) throws OutOfRangeException{
		if(strDc == null || strDc.length() == 0){
			setNull("strDc", true);
			return;
		}

		setStrDc(Integer.parseInt(strDc));
	}

	/**
	 * 被製作物開始ノードＮｏを返します。
	 */
	public String getStrDcByString(){
		if(isNull("strDc")){
			return null;
		}

		return Integer.toString(strDc);
	}

	/**
	 * 被製作物終了ノードＮｏをセットします。
	 */
	public void setEndDc(int endDc){
		// As with strDc, any int is stored and the seven-digit LEN_ENDDC width is not applied.
		setNull("endDc", false);
		this.endDc =  endDc;
	}

	/**
	 * 被製作物終了ノードＮｏを返します。
	 */
	public int getEndDc(){
		if(isNull("endDc")){
			return 0;
		}

		return endDc;
	}

	/**
	 * 被製作物終了ノードＮｏをセットします。
	 */
	public void setEndDc(String endDc){
		// The same null-or-empty rule as setStrDc(String) applies; other text is parsed and stored
		// through the int setter.
		if(endDc == null || endDc.length() == 0){
			setNull("endDc", true);
			return;
		}

		setEndDc(Integer.parseInt(endDc));
	}

	/**
	 * 被製作物終了ノードＮｏを返します。
	 */
	public String getEndDcByString(){
		if(isNull("endDc")){
			return null;
		}

		return Integer.toString(endDc);
	}

	/**
	 * 項目情報をセットします。
	 */
	@Override
	public void addItems() {

	}

	/**
	 * 項目情報を破棄します。
	 */
	@Override
	public void removeItems() {

	}

	@Override
	public String getNameSpace() {
		return "FdJFTDayTotalTable";
	}

}
