/*
 * Holds one send-job message row: a destination, a send method and a synchronisation code. SENDTP
 * and SYNCKBN are coded columns; addItems wraps their code and name pairs in FdiInfoItems and
 * removeItems releases them. Their setters check membership in those tables in check mode, and the
 * ByName accessors translate names to codes and back. Null is recorded through the inherited
 * per-field flags and read back as null.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
* 送信ジョブメッセージ情報のインフォメーションビーンクラス
*/
public class FdiJobSndMsgInfo extends FdiJobBaseInfo {
	private static final long serialVersionUID = 1559589617989096660L;
	/** SENDTPカラムの送信方式に対する値 */
	public static final String SEND_AOMAIL = "1";
	public static final String SEND_DBQUEUE = "2";
	/** SENDTPカラムの送信方式に対する文字列 */
	public static final String STR_SEND_AOMAIL = "SEND_AOMAIL";
	public static final String STR_SEND_DBQUEUE = "SEND_DBQUEUE";
	/** SENDTPカラムの項目定義 */
	public static final FdiInfoItem[] SENDTP = {
		new FdiInfoItem(SEND_AOMAIL,	STR_SEND_AOMAIL),
		new FdiInfoItem(SEND_DBQUEUE,	STR_SEND_DBQUEUE)
	};
	/**
	 * Null until addItems runs and again after removeItems; setSendTp in check mode and both
	 * SENDTP ByName accessors dereference it.
	 */
	private FdiInfoItems sendTpItems;

	/** SYNCKBNカラムの同期区分に対する値 */
	public static final String YES_WAIT = "0";
	public static final String NO_WAIT = "1";
	/** SYNCKBNカラムの同期区分に対する文字列 */
	public static final String STR_YES_WAIT = "YES_WAIT";
	public static final String STR_NO_WAIT = "NO_WAIT";
	/** SYNCKBNカラムの項目定義 */
	public static final FdiInfoItem[] SYNCKBN = {
		new FdiInfoItem(YES_WAIT, 	STR_YES_WAIT),
		new FdiInfoItem(NO_WAIT,	STR_NO_WAIT)
	};
	/**
	 * Same lifecycle as sendTpItems; setSyncKbn in check mode and the SYNCKBN ByName accessors
	 * depend on it.
	 */
	private FdiInfoItems syncKbnItems;

	/** SENDTOカラムの最大長 */
	public static final int LEN_SENDTO =50;

	public String sendTo = null;
	public String sendTp = null;
	public String syncKbn = null;

	/**
	 * コンストラクタ
	 */
	public FdiJobSndMsgInfo() {
		initialize();
	}

	@Override
	public void addItems() {
		sendTpItems = new FdiInfoItems(SENDTP);
		syncKbnItems = new FdiInfoItems(SYNCKBN);
	}

	@Override
	public void removeItems() {
		sendTpItems = null;
		syncKbnItems = null;
	}

	/**
	 * テーブルの名前空間を取得する。
	 * @return String 名前空間
	 */
	@Override
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobSndMsgTable";
	}

/**
* setterおよびgetterメソッド群
*/
	/**
	 * メンバー変数SENDTOに値をセットする。
	 *
	 * @param name セットする情報
	 * @exception OutOfRangeException
	 */
	public void setSendTo(String name)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (name == null) {
				throw new OutOfRangeException(this, "SENDTO");
			}

			// SENDTO must be 1 to 50 characters in check mode; outside check mode only null is
			// handled specially.
			if (name.length() > LEN_SENDTO || name.length() == 0) {
				throw new OutOfRangeException(this, "SENDTO");
			}
		} else {
			if (name == null) {
				setNull("sendTo", true);
				return;
			}
		}

		setNull("sendTo", false);

		sendTo = name;
	}

	/**
	 * メンバー変数SENDTOを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getSendTo() {
		if (isNull("sendTo") == true) {
			return(null);
		}

		return(sendTo);
	}

	/**
	 * メンバー変数SENDTPに値をセットする。<br>
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strがnullまたは定義外の値なら発生
	 */
	public void setSendTp(String str)
		throws OutOfRangeException
	{
		// Check mode rejects null before the table lookup. Outside check mode any non-null string
		// is stored, even one not in SENDTP.
		if (isCheck() == true) {
			if (str == null) {
				throw new OutOfRangeException(this,"SENDTP");
			}
			if (sendTpItems.isStringCode(str) == false) {
				throw new OutOfRangeException(this,"SENDTP");
			}
		} else {
			if (str == null) {
				setNull("sendTp", true);
				return;
			}
		}
		setNull("sendTp",false);

		sendTp = str;
	}

	/**
	 * メンバー変数SENDTPを取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	public String getSendTp() {
		if (isNull("sendTp") == true) {
			return(null);
		}
		return(sendTp);
	}

	/**
	 * 項目定義の文字列からメンバー変数SENDTPに値をセットする。<br>
	 *
	 * @param str セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数strが項目定義にない情報であれば発生
	 */
	@JsonIgnore
	public void setSendTpByName(String str)
		throws OutOfRangeException
	{
		setSendTp(sendTpItems.getStringCode(str));
	}

	/**
	 * メンバー変数SENDTPに対する項目定義の文字列を取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	@JsonIgnore
	public String getSendTpByName() {
		if (isNull("sendTp") == true) {
			return(null);
		}
		return(sendTpItems.getStringMessage(sendTp));
	}

	/**
	 * メンバー変数SYNCKBNに値をセットする。<br>
	 * @param   kbn	セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数kbnが定義外の値なら発生
	 */
	public void setSyncKbn(String kbn) 
		throws OutOfRangeException
	{
		// Unlike setSendTp, null is taken as a null flag before the mode test, so SYNCKBN may be
		// null even in check mode.
		if (kbn == null) {
			setNull("syncKbn",true);
			return;
		}

		if (isCheck() == true) {
			if (syncKbnItems.isStringCode(kbn) == false) {
				throw new OutOfRangeException(this,"SYNCKBN");
			}
		}

		setNull("syncKbn",false);

		syncKbn = kbn;
	}

	/**
	 * メンバー変数SYNCKBNを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getSyncKbn() {
		if (isNull("syncKbn") == true) {
			return(null);
		}
		return(syncKbn);
	}

	/**
	 * メンバー変数SYNCKBNに値をセットする。
	 * @param name セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数nameが項目定義にない情報であれば発生
	 */
	@JsonIgnore
	public void setSyncKbnByName(String name) 
		throws OutOfRangeException
	{
		// For example, "NO_WAIT" is paired with "1" in SYNCKBN. The lookup result goes through
		// setSyncKbn, which flags null results instead of validating them.
		setSyncKbn(syncKbnItems.getStringCode(name));
	}

	/**
	 * メンバー変数SYNCKBNを取得する。
	 * @return String メンバー変数の内容
	 */
	@JsonIgnore
	public String getSyncKbnByName() {
		if (isNull("syncKbn") == true) {
			return(null);
		}
		return(syncKbnItems.getStringMessage(syncKbn));
	}
}
