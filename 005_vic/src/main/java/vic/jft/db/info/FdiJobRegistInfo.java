/*
 * Holds one job registration row with three coded columns, SHKBN, DESTTYP and STRKBN, whose
 * allowed codes and names are declared as static FdiInfoItem pairs. addItems wraps those arrays in
 * FdiInfoItems tables and removeItems drops them. The code setters consult these tables in check
 * mode, and the ByName accessors use them to translate between the paired names and codes. The
 * other string columns are checked only for length in check mode. @JsonIgnore keeps the name-based
 * accessors out of JSON, and explicit Jackson names pin the HSTRYMDHM property.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
* ジョブ登録情報のインフォメーションビーンクラス
*/
public class FdiJobRegistInfo extends FdiJobBaseInfo {
	private static final long serialVersionUID = -5040969637842472984L;

	/** SHKBNカラムの「受信」「送信」に対する値 */
	public static final String RECEIVE = "S";
	public static final String SEND = "H";
	/** SHKBNカラムの「受信」「送信」に対する文字列 */
	public static final String STR_RECEIVE = "RECEIVE";
	public static final String STR_SEND = "SEND";
	/** SHKBNカラムの項目定義 */
	public static final FdiInfoItem[] SHKBN = {
	 	new FdiInfoItem(RECEIVE, 		STR_RECEIVE),
	 	new FdiInfoItem(SEND, 			STR_SEND)
	};
	/** インフォメーションアイテムSHKBN */
	private FdiInfoItems shKbnItems;

	/** DESTTYPカラムの「個別」「グループ」に対する値 */
	public static final String DEST_KOBETU = "K";
	public static final String DEST_GROUP = "G";
	/** DESTTYPカラムの「個別」「グループ」に対する文字列 */
	public static final String STR_DEST_KOBATU = "DEST_KOBATU";
	public static final String STR_DEST_GROUP = "DEST_GROUP";
	/** DESTTYPカラムの項目定義 */
	public static final FdiInfoItem[] DESTTYP = {
	 	new FdiInfoItem(DEST_KOBETU, 		STR_DEST_KOBATU),
	 	new FdiInfoItem(DEST_GROUP, 		STR_DEST_GROUP)
	};
	/** インフォメーションアイテムDESTTYP */
	private FdiInfoItems destTypItems;

	/** STRKBNカラムの起動区分に対する値 */
	public static final String NOW = "1";
	public static final String TODAY = "2";
	public static final String TOMORROW = "3";
	public static final String WAIT = "4";
	/** STRKBNカラムの起動区分に対する文字列 */
	public static final String STR_NOW = "NOW";
	public static final String STR_TODAY = "TODAY";
	public static final String STR_TOMORROW = "TOMORROW";
	public static final String STR_WAIT = "WAIT";
	/** STRKBNカラムの項目定義 */
	public static final FdiInfoItem[] STRKBN = {
	 	new FdiInfoItem(NOW,		STR_NOW),
	 	new FdiInfoItem(TODAY,		STR_TODAY),
	 	new FdiInfoItem(TOMORROW,	STR_TOMORROW),
	 	new FdiInfoItem(WAIT,		STR_WAIT)
	};
	/** インフォメーションアイテムSTRKBN */
	private FdiInfoItems strKbnItems;

	/** TERMIDカラムの最大長 */
	public static final int LEN_TERMID =256;
	/** UNYOIDカラムの最大長 */
	public static final int LEN_UNYOID =12;
	/** HSTRYMDHMカラムのサイズ */
	public static final int LEN_HSTRYMDHM =12;
	/** PHSFLNMカラムの最大長 */
	public static final int LEN_PHSFLNM =256;
	/** USRINFOカラムの最大長 */
	public static final int LEN_USRINFO =256;
	/** GROUPIDカラムの最大長 */
	public static final int LEN_GROUPID =256;

	/** SHKBNメンバー変数 */
	public String shKbn = null;
	/** DESTTYPメンバー変数 */
	public String destTyp = null;
	/** TERMIDメンバー変数 */
	public String termId = null;
	/** UNYOIDメンバー変数 */
	public String unyoId = null;
	/** STRKBNメンバー変数 */
	public String strKbn = null;
	/** HSTRYMDHMメンバー変数 */
	public String hStrYmdhm = null;
	/** PHSFLNMメンバー変数 */
	public String phsFlNm = null;
	/** USRINFOメンバー変数 */
	public String usrInfo = null;
	/** GROUPIDメンバー変数 */
	public String groupId = null;

	/**
	 * コンストラクタ
	 */
	public FdiJobRegistInfo() {
		initialize();
	}

	@Override
	public void addItems() {
		// Each table is rebuilt from its static array. The code setters in check mode and every
		// ByName accessor dereference these fields, so they require addItems to have run and
		// removeItems not to have run since.
		shKbnItems = new FdiInfoItems(SHKBN);
		destTypItems = new FdiInfoItems(DESTTYP);
		strKbnItems = new FdiInfoItems(STRKBN);
	}

	@Override
	public void removeItems() {
		shKbnItems = null;
		destTypItems = null;
		strKbnItems = null;
	}

	/**
	 * テーブルの名前空間を取得する。
	 * @return String 名前空間
	 */
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobRegistTable";
	}


/**
* setterおよびgetterメソッド群
*/
	/**
	 * メンバー変数SHKBNに値をセットする。
	 *
	 * @param code セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数codeが項目定義にない値なら発生
	 */
	public void setShKbn(String code)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			// Check mode accepts only what shKbnItems recognises from the SHKBN pairs. Outside
			// check mode any non-null string is stored, even one outside SHKBN.
			if (shKbnItems.isStringCode(code) == false) {
				throw new OutOfRangeException(this,"SHKBN");
			}
		} else {
			if (code == null) {
				setNull("shKbn", true);
				return;
			}
		}
		setNull("shKbn", false);

		shKbn = code;
	}

	/**
	 * メンバー変数SHKBNを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getShKbn() {
		if (isNull("shKbn") == true) {
			return(null);
		}
		return(shKbn);
	}

	/**
	 * 項目定義の文字列からメンバー変数SHKBNに値をセットする。
	 *
	 * @param name セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数nameが項目定義にない情報であれば発生
	 */
	@JsonIgnore
	public void setShKbnByName(String name)
		throws OutOfRangeException
	{
		// The name is looked up in shKbnItems and the result is handed to setShKbn. What ends up
		// stored is the code returned by getStringCode, checked by the same rules as a direct
		// code.
		setShKbn(shKbnItems.getStringCode(name));
	}

	/**
	 * メンバー変数SHKBNに対する項目定義の文字列を取得する。
	 * @return String メンバー変数の内容
	 */
	@JsonIgnore
	public String getShKbnByName() {
		if (isNull("shKbn") == true) {
			return(null);
		}
		// Reverse lookup: the stored code is turned back into its paired name through shKbnItems.
		return(shKbnItems.getStringMessage(shKbn));
	}

	/**
	 * メンバー変数DESTTYPに値をセットする。<br>
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strがnullまたは定義外の値なら発生
	 */
	public void setDestTyp(String str)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (str == null) {
				throw new OutOfRangeException(this,"DESTTYP");
			}
			// Check mode tests for null first and then for membership in DESTTYP; outside it only
			// null is treated specially.
			if (destTypItems.isStringCode(str) == false) {
				throw new OutOfRangeException(this,"DESTTYP");
			}
		} else {
			if (str == null) {
				setNull("destTyp", true);
				return;
			}
		}
		setNull("destTyp",false);

		destTyp = str;
	}

	/**
	 * メンバー変数DESTTYPを取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	public String getDestTyp() {
		if (isNull("destTyp") == true) {
			return(null);
		}
		return(destTyp);
	}

	/**
	 * 項目定義の文字列からメンバー変数DESTTYPに値をセットする。<br>
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strが項目定義にない情報であれば発生
	 */
	@JsonIgnore
	public void setDestTypByName(String str)
		throws OutOfRangeException
	{
		setDestTyp(destTypItems.getStringCode(str));
	}

	/**
	 * メンバー変数DESTTYPに対する項目定義の文字列を取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	@JsonIgnore
	public String getDestTypByName() {
		if (isNull("destTyp") == true) {
			return(null);
		}
		return(destTypItems.getStringMessage(destTyp));
	}

	/**
	 * メンバー変数TERMIDに値をセットする。<br>
	 * @param id セットする文字列
	 * @exception OutOfRangeException チェックモードのときに、最大長を超える文字列を指定した場合に発生
	 */
	public void setTermId(String id) {
		// Null flags TERMID null in any mode. Check mode enforces only the 256-character maximum,
		// so "" is accepted and stored.
		if (id == null) {
			setNull("termId",true);
			return;
		}

		if (isCheck() == true) {
			if (id.length() > LEN_TERMID) {
				throw new OutOfRangeException(this,"TERMID");
			}
		}

		setNull("termId",false);

		termId = id;
	}

	/**
	 * メンバー変数TERMIDを取得する。<br>
	 * @return String メンバー変数の内容
	 */
	public String getTermId() {
		if (isNull("termId") == true) {
			return(null);
		}
		return(termId);
	}

	/**
	 * メンバー変数UNYOIDに値をセットする。
	 * @param id セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setUnyoId(String id) 
		throws OutOfRangeException 
	{
		if (isCheck() == true) {
			if (id == null) {
				throw new OutOfRangeException(this,"UNYOID");
			}
			// UNYOID needs 1 to 12 characters in check mode; outside it "" and over-long ids are
			// stored as given.
			if (id.length() > LEN_UNYOID || id.length() == 0) {
				throw new OutOfRangeException(this,"UNYOID");
			}
		} else {
			if (id == null) {
				setNull("unyoId",true);
				return;
			}

		}

		setNull("unyoId",false);

		unyoId = id;
	}

	/**
	 * メンバー変数UNYOIDを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getUnyoId() {
		if (isNull("unyoId") == true) {
			return(null);
		}

		return(unyoId);
	}

	/**
	 * メンバー変数STRKBNに値をセットする。
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strがnullまたは項目定義にない値なら発生
	 */
	public void setStrKbn(String str)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (str == null) {
				throw new OutOfRangeException(this,"STRKBN");
			}
			// As with DESTTYP, null is rejected first in check mode and then the code must be one
			// of the four STRKBN codes.
			if (strKbnItems.isStringCode(str) == false) {
				throw new OutOfRangeException(this,"STRKBN");
			}
		} else {
			if (str == null) {
				setNull("strKbn", true);
				return;
			}
		}

		setNull("strKbn", false);

		strKbn = str;
	}
	/**
	 * メンバー変数STRKBNを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getStrKbn() {
		if (isNull("strKbn") == true) {
			return(null);
		}
		return(strKbn);
	}

	/**
	 * メンバー変数STRKBNにセットされている顕在コードに対する文字列でメンバー変数に値を
	 * セットする。
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strが項目定義にない情報であれば発生
	 */
	@JsonIgnore
	public void setStrKbnByName(String str)
		throws OutOfRangeException
	{
		// setStrKbnByName("TOMORROW") looks the name up in strKbnItems, built from STRKBN where it
		// is paired with "3". It passes the lookup result to setStrKbn.
		setStrKbn(strKbnItems.getStringCode(str));
	}

	/**
	 * メンバー変数STRKBNにセットされている顕在コードに対する文字列を取得する。
	 * @return String メンバー変数の内容
	 */
	@JsonIgnore
	public String getStrKbnByName() {
		if (isNull("strKbn") == true) {
			return(null);
		}
		return(strKbnItems.getStringMessage(strKbn));
	}

	/**
	 * メンバー変数HSTRYMDHMに値をセットする。<br>
	 * @param str セットする文字列
	 * @exception OutOfRangeException	チェックモードのときに、指定サイズ外を指定した場合に発生
	 */
	@JsonSetter("hStrYmdhm")
	public void setHStrYmdhm(String str) 
		throws OutOfRangeException
	{
		// The explicit JSON name on this setter and its getter keeps the property as "hStrYmdhm"
		// rather than the name Jackson derives from the accessor. Null flags the column in any
		// mode. In check mode the value must be exactly 12 characters.
		if (str == null) {
			setNull("hStrYmdhm", true);
			return;
		}

		if (isCheck() == true) {
			if (str.length() != LEN_HSTRYMDHM) {
				throw new OutOfRangeException(this,"HSTRYMDHM");
			}
		}
		setNull("hStrYmdhm", false);

		hStrYmdhm = str;
	}

	/**
	 * メンバー変数HSTRYMDHMを取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	@JsonGetter("hStrYmdhm")
	public String getHStrYmdhm() {
		if (isNull("hStrYmdhm") == true) {
			return(null);
		}
		return(hStrYmdhm);
	}

	/**
	 * メンバー変数PHSFLNMに値をセットする。<br>
	 * @param name セットする文字列
	 * @exception OutOfRangeException チェックモードのときに、最大長を超える文字列を指定した場合に発生
	 */
	public void setPhsFlNm(String name) 
		throws OutOfRangeException
	{
		if (name == null) {
			setNull("phsFlNm",true);
			return;
		}

		if (isCheck() == true) {
			// PHSFLNM allows up to 256 characters in check mode; "" is accepted because there is
			// no minimum.
			if (name.length() > LEN_PHSFLNM) {
				throw new OutOfRangeException(this,"PHSFLNM");
			}
		}

		setNull("phsFlNm",false);

		phsFlNm = name;
	}

	/**
	 * メンバー変数PHSFLNMを取得する。<br>
	 * @return String メンバー変数の内容
	 */
	public String getPhsFlNm() {
		if (isNull("phsFlNm") == true) {
			return(null);
		}
		return(phsFlNm);
	}

	/**
	 * メンバー変数USRINFOに値をセットする。<br>
	 * @param str セットする文字列
	 * @exception OutOfRangeException チェックモードのときに、最大長を超える文字列を指定した場合に発生
	 */
	public void setUsrInfo(String str) 
		throws OutOfRangeException
	{
		if (str == null) {
			setNull("usrInfo",true);
			return;
		}

		if (isCheck() == true) {
			// USRINFO uses the same null-first, maximum-only rule with a 256-character limit.
			if (str.length() > LEN_USRINFO) {
				throw new OutOfRangeException(this,"USRINFO");
			}
		}

		setNull("usrInfo",false);

		usrInfo = str;
	}

	/**
	 * メンバー変数USRINFOを取得する。<br>
	 * @return String メンバー変数の内容
	 */
	public String getUsrInfo() {
		if (isNull("usrInfo") == true) {
			return(null);
		}
		return(usrInfo);
	}

	/**
	 * メンバー変数GROUPIDに値をセットする。<br>
	 * @param id セットする文字列
	 * @exception OutOfRangeException チェックモードのときに、最大長を超える文字列を指定した場合に発生
	 */
	public void setGroupId(String id) 
		throws OutOfRangeException
	{
		if (id == null) {
			setNull("groupId",true);
			return;
		}

		if (isCheck() == true) {
			// GROUPID uses the same null-first, maximum-only rule, capped at 256 characters.
			if (id.length() > LEN_GROUPID) {
				throw new OutOfRangeException(this,"GROUPID");
			}
		}

		setNull("groupId",false);

		groupId = id;
	}

	/**
	 * メンバー変数GROUPIDを取得する。<br>
	 * @return String メンバー変数の内容
	 */
	public String getGroupId() { 
		if (isNull("groupId") == true) {
			return(null);
		}
		return(groupId);
	}
}
