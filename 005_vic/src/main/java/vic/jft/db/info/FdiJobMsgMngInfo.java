/*
 * Holds one row of the job message management table in public fields. Each field is reached
 * through setters and getters that share the inherited per-field null flags, keyed by field name.
 * Setters validate only when isCheck() is true: string columns against their LEN_ limits and
 * numbers against fixed ranges. Outside check mode a null argument just flags the field null. Each
 * setter clears the flag before storing, and each getter tests it first, returning null for
 * strings and 0 for ints. The ByString numeric setters parse text through Integer.parseInt and
 * then delegate to the int setter, so both paths end in the same checks.
 */
package vic.jft.db.info;

/**
* 送受信ジョブメッセージ管理情報のインフォメーションビーンクラス
*/
public class FdiJobMsgMngInfo extends FdiDBInfo {
	private static final long serialVersionUID = 3226160327735514260L;

	/** SEQNOカラムの最大長 */
	public static final int LEN_SEQNO =12;
	/** JOBCHNIDカラムの最大長 */
	public static final int LEN_JOBCHNID =12;
	/** JOBNOカラムの最大長 */
	public static final int LEN_JOBNO =3;
	/** MSGPATHカラムの最大長 */
	public static final int LEN_MSGPATH =256;
	/** GMIDカラムの最大長 */
	public static final int LEN_GMID =12;
	/** TERMIDカラムの最大長 */
	public static final int LEN_TERMID =12;
	/** UNYOIDカラムの最大長 */
	public static final int LEN_UNYOID =12;
	/** REGYMDカラムのサイズ */
	public static final int LEN_REGYMD =8;
	/** LOADNOカラムの最大長 */
	public static final int LEN_LOADNO =8;
	/** SSTRYMDHMSMカラムのサイズ */
	public static final int LEN_SSTRYMDHMSM =17;

	/** SEQNOメンバー変数 */
	public int seqNo = 0;
	/** JOBCHNIDメンバー変数 */
	public String jobChnId = null;
	/** JOBNOメンバー変数 */
	public int jobNo = 0;
	/** MSGPATHメンバー変数 */
	public String msgPath = null;
	/** GMIDメンバー変数 */
	public String gmId = null;
	/** TERMIDメンバー変数 */
	public String termId = null;
	/** UNYOIDメンバー変数 */
	public String unyoId = null;
	/** REGYMDメンバー変数 */
	public String regYmd = null;
	/** LOADNOメンバー変数 */
	public int loadNo = 0;
	/** SSTRYMDHMSMメンバー変数 */
	public String sStrYmdhmsm = null;

	/**
	 * コンストラクタ
	 */
	public FdiJobMsgMngInfo() {
		initialize();
	}

	/**
	 * No column of this table has a coded value set, so there is no item table to build here or to
	 * release in removeItems.
	 */
	@Override
	public void addItems() {

	}

	@Override
	public void removeItems() {

	}

	/**
	 * テーブルの名前空間を取得する。
	 * @return String 名前空間
	 */
	@Override
	public String getNameSpace() {
		// Constant namespace identifying this bean's table; each bean class in this package
		// returns its own distinct value.
		return "FdJFTJobMsgMngTable";
	}
/**
* setterおよびgetterメソッド群
*/

	/**
	 * メンバー変数SEQNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberが範囲外なら発生
	 */
	public void setSeqNo(int number)
		throws OutOfRangeException
	{
		// Check mode rejects only negatives and sets no upper bound, so any non-negative int is
		// stored. Outside check mode every value, negatives included, is stored.
		if (isCheck() == true) {
			if (number < 0) {
				throw new OutOfRangeException(this,"SEQNO");
			}
		}
		// Clearing the flag is what makes getSeqNo return the stored number again after the field
		// was once flagged null; without it the getter would keep answering 0.
		setNull("seqNo",false);

		seqNo = number;
	}

	/**
	 * メンバー変数SEQNOを取得する。
	 * 
	 * @return int		メンバー変数の内容
	 */
	public int getSeqNo() {
		// A flagged-null SEQNO reads as 0 here, the same as a stored 0. Only getSeqNoByString,
		// which returns null, tells the two apart.
		if (isNull("seqNo") == true) {
			return(0);
		}

		return(seqNo);
	}

	/**
	 * メンバー変数SEQNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberがnullまたは空文字なら発生
	 */
	public void setSeqNoByString(String number)
		throws OutOfRangeException
	{
		// In check mode null or "" is an error. Outside check mode either one flags SEQNO null and
		// returns without touching the stored int.
		if (isCheck() == true) {
			if (number == null) {
				throw new OutOfRangeException(this,"SEQNO");
			}

			if (number.length() == 0) {
				throw new OutOfRangeException(this,"SEQNO");
			}
		} else {
			if (number == null) {
				setNull("seqNo", true);
				return;
			}

			if (number.length() == 0) {
				setNull("seqNo", true);
				return;
			}

		}
		// Non-empty text is parsed and routed through setSeqNo, so the sign check and flag
		// clearing apply. Text such as "12a" raises NumberFormatException in either mode, not
		// OutOfRangeException.
		setSeqNo(Integer.parseInt(number));
	}

	/**
	 * メンバー変数SEQNOを文字列で取得する。
	 * 
	 * @return String メンバー変数の内容
	 */
	public String getSeqNoByString() {
		if (isNull("seqNo") == true) {
				return(null);
			}

		return(Integer.toString(seqNo));
	}

	/**
	 * メンバー変数JOBCHNIDに値をセットする。
	 * @param name セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setJobChnId(String name)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (name == null) {
				throw new OutOfRangeException(this,"JOBCHNID");
			}
			// Check mode accepts 1 to 12 characters, so "" or a 13-character id is rejected.
			// Outside check mode only null is special, and "" or an over-long id is stored as
			// given.
			if (name.length() > LEN_JOBCHNID || name.length() == 0) {
				throw new OutOfRangeException(this,"JOBCHNID");
			}
		} else {
			if (name == null) {
				setNull("jobChnId",true);
				return;
			}
		}

		setNull("jobChnId",false);

		jobChnId = name;
	}

	/**
	 * メンバー変数JOBCHNIDを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getJobChnId() {
		if (isNull("jobChnId") == true) {
			return(null);
		}

		return(jobChnId);
	}

	/**
	 * メンバー変数JOBNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberが範囲外なら発生
	 */
	public void setJobNo(int number)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			// The range 0 to 999 matches the three digits of LEN_JOBNO; 1000 is the first value
			// rejected in check mode.
			if (number < 0 || number >= 1000) {
				throw new OutOfRangeException(this,"JOBNO");
			}
		}
		setNull("jobNo",false);

		jobNo = number;
	}

	/**
	 * メンバー変数JOBNOを取得する。
	 * 
	 * @return int		メンバー変数の内容
	 */
	public int getJobNo() {
		if (isNull("jobNo") == true) {
			return(0);
		}

		return(jobNo);
	}

	/**
	 * メンバー変数JOBNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberがnullまたは空文字なら発生
	 */
	public void setJobNo(String number)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (number == null) {
				throw new OutOfRangeException(this,"JOBNO");
			}

			if (number.length() == 0) {
				throw new OutOfRangeException(this,"JOBNO");
			}
		} else {
			if (number == null) {
				setNull("jobNo", true);
				return;
			}

			if (number.length() == 0) {
				setNull("jobNo", true);
				return;
			}

		}
		// Same parse-then-delegate path as setSeqNoByString: "1000" parses without error and then
		// fails the 0 to 999 check in check mode.
		setJobNo(Integer.parseInt(number));
	}

	/**
	 * メンバー変数JOBNOを文字列で取得する。
	 * 
	 * @return String メンバー変数の内容
	 */
	public String getJobNoByString() {
		if (isNull("jobNo") == true) {
				return(null);
			}

		return(Integer.toString(jobNo));
	}

	/**
	 * メンバー変数MSGPATHに値をセットする。
	 * @param path セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setMsgPath(String path)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (path == null) {
				throw new OutOfRangeException(this,"MSGPATH");
			}
			// MSGPATH allows 1 to 256 characters in check mode. String.length() counts UTF-16 code
			// units, not encoded bytes.
			if (path.length() > LEN_MSGPATH || path.length() == 0) {
				throw new OutOfRangeException(this,"MSGPATH");
			}
		} else {
			if (path == null) {
				setNull("msgPath",true);
				return;
			}
		}

		setNull("msgPath",false);

		msgPath = path;
	}

	/**
	 * メンバー変数MSGPATHを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getMsgPath() {
		if (isNull("msgPath") == true) {
			return(null);
		}

		return(msgPath);
	}

	/**
	 * メンバー変数GMIDに値をセットする。
	 * @param id セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setGmId(String id) {
		// GMID follows the same rules as JOBCHNID: 1 to 12 characters in check mode, and only null
		// handled specially otherwise.
		if (isCheck() == true) {
			if (id == null) {
				throw new OutOfRangeException(this,"GMID");
			}
			if (id.length() > LEN_GMID || id.length() == 0) {
				throw new OutOfRangeException(this,"GMID");
			}
		} else {
			if (id == null) {
				setNull("gmId",true);
				return;
			}
		}

		setNull("gmId",false);

		gmId = id;
	}

	/**
	 * メンバー変数GMIDを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getGmId() {
		if (isNull("gmId") == true) {
			return(null);
		}

		return(gmId);
	}

	/**
	 * メンバー変数TERMIDに値をセットする。
	 * @param id セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setTermId(String id) {
		// TERMID here is capped at 12 characters, with the same null and empty-string rules as
		// GMID.
		if (isCheck() == true) {
			if (id == null) {
				throw new OutOfRangeException(this,"TERMID");
			}
			if (id.length() > LEN_TERMID || id.length() == 0) {
				throw new OutOfRangeException(this,"TERMID");
			}
		} else {
			if (id == null) {
				setNull("termId",true);
				return;
			}
		}

		setNull("termId",false);

		termId = id;
	}

	/**
	 * メンバー変数TERMIDを取得する。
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
	 * メンバー変数REGYMDに値をセットする。
	 * @param str セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setRegYmd(String str)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (str == null) {
				throw new OutOfRangeException(this,"REGYMD");
			}
			// REGYMD must be exactly 8 characters in check mode, so both "" and a 7-character
			// string fail. Only the length is tested, never the content.
			if (str.length() != LEN_REGYMD) {
				throw new OutOfRangeException(this,"REGYMD");
			}
		} else {
			if (str == null) {
				setNull("regYmd",true);
				return;
			}
		}
		setNull("regYmd",false);

		regYmd = str;
	}

	/**
	 * メンバー変数REGYMDを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getRegYmd() {
		if (isNull("regYmd") == true) {
			return(null);
		}

		return(regYmd);
	}

	/**
	 * メンバー変数LOADNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberが範囲外なら発生
	 */
	public void setLoadNo(int number)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			// 10000*10000 is 100,000,000, which fits in an int, so valid values run from 0 to
			// 99,999,999, the eight digits of LEN_LOADNO.
			if (number < 0 || number >= 10000*10000) {
				throw new OutOfRangeException(this,"LOADNO");
			}
		}
		setNull("loadNo",false);

		loadNo = number;
	}

	/**
	 * メンバー変数LOADNOを取得する。
	 * 
	 * @return int		メンバー変数の内容
	 */
	public int getLoadNo() {
		if (isNull("loadNo") == true) {
			return(0);
		}

		return(loadNo);
	}

	/**
	 * メンバー変数LOADNOに値をセットする。
	 * 
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberがnullまたは空文字なら発生
	 */
	public void setLoadNo(String number)
		throws OutOfRangeException
	{
		if (isCheck() == true) {
			if (number == null) {
				throw new OutOfRangeException(this,"LOADNO");
			}

			if (number.length() == 0) {
				throw new OutOfRangeException(this,"LOADNO");
			}
		} else {
			if (number == null) {
				setNull("loadNo", true);
				return;
			}

			if (number.length() == 0) {
				setNull("loadNo", true);
				return;
			}

		}
		// Same parse-then-delegate path: "123456789" parses as an int but exceeds the bound in
		// check mode.
		setLoadNo(Integer.parseInt(number));
	}

	/**
	 * メンバー変数LOADNOを文字列で取得する。
	 * 
	 * @return String メンバー変数の内容
	 */
	public String getLoadNoByString() {
		if (isNull("loadNo") == true) {
				return(null);
			}

		return(Integer.toString(loadNo));
	}

	/**
	 * メンバー変数SSTRYMDHMSMに値をセットする。<br>
	 * @param str セットする文字列
	 * @exception OutOfRangeException	チェックモードのときに、空文字以外で指定サイズ外を指定した場合に発生
	 */
	public void setSStrYmdhmsm(String str)
	{
		// Null is handled before the mode test, so null flags SSTRYMDHMSM null even in check mode
		// instead of throwing.
		if (str == null) {
			setNull("sStrYmdhmsm",true);
			return;
		}

		if (isCheck() == true) {
			// Check mode allows exactly 17 characters or the empty string. "" is stored as a
			// non-null value, while a 16-character string throws.
			if (str.length() != LEN_SSTRYMDHMSM && str.length() != 0) {
				throw new OutOfRangeException(this,"SSTRYMDHMSM");
			}
		}

		setNull("sStrYmdhmsm",false);

		sStrYmdhmsm = str;
	}

	/**
	 * メンバー変数SSTRYMDHMSMを取得する。<br>
	 *
	 * @return String	メンバー変数の内容
	 */
	public String getSStrYmdhmsm() {
		if (isNull("sStrYmdhmsm") == true) {
			return(null);
		}
		return(sStrYmdhmsm);
	}
}
