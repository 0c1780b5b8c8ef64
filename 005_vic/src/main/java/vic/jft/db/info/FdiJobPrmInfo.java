/*
 * Holds one job parameter row (chain id, job number, key, value and comment) behind setters that
 * validate only when isCheck() is true. Null is recorded through the inherited per-field flags.
 * The job number is a short, and its string setter parses with Short.parseShort before delegating
 * to the short setter. PRMVAL and COME treat null as a null flag even in check mode, and COME is
 * limited by Shift_JIS byte count rather than character count.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
* ジョブ引き継ぎ情報のインフォメーションビーンクラス
*/
public class FdiJobPrmInfo extends FdiDBInfo {
	private static final long serialVersionUID = -5977554838786214476L;

	/** JOBCHNIDカラムの最大長 */
	public static final int LEN_JOBCHNID =12;
	/** JOBNOカラムの最大長 */
	public static final int LEN_JOBNO =3;
	/** PRMKEYカラムの最大長 */
	public static final int LEN_PRMKEY =20;
	/** PRMVALカラムの最大長 */
	public static final int LEN_PRMVAL =128;
	/** COMEカラムの最大長 */
	public static final int LEN_COME =128;

	/** JOBCHNIDメンバー変数 */
	public String jobChnId = null;
	/** JOBNOメンバー変数 */
	public short jobNo;
	/** PRMKEYメンバー変数 */
	public String prmKey = null;
	/** PRMVALメンバー変数 */
	public String prmVal = null;
	/** COMEメンバー変数 */
	public String come = null;

	/**
	 * コンストラクタ
	 */
	public FdiJobPrmInfo() {
		initialize();
	}

	/**
	 * メンバー変数JOBCHNIDに値をセットする。
	 * @param name セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setJobChnId(String name) throws OutOfRangeException {
		if(isCheck()) {
			if(name==null)
				throw new OutOfRangeException(this,"JOBCHNID");
			if(name.length()>LEN_JOBCHNID || name.length()==0)
				throw new OutOfRangeException(this,"JOBCHNID");
		} else {
			if(name==null) {
				setNull("jobChnId",true);
				return;
			}
		}
		setNull("jobChnId", false);
		this.jobChnId = name;
	}

	/**
	 * メンバー変数JOBCHNIDを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getJobChnId() {
		if(isNull("jobChnId"))
			return(null);
		return(this.jobChnId);
	}
	
	/**
	 * メンバー変数JOBNOに値をセットする。
	 * @param number セットする情報
	 * @exception OutOfRangeException チェックモードのときに、引数numberが範囲外なら発生
	 */
	public void setJobNo(short number) throws OutOfRangeException {
		if(isCheck()) {
			// Check mode keeps the job number within 0 to 999, the three digits of LEN_JOBNO.
			if(number<0 || number>=1000) 
				throw new OutOfRangeException(this,"JOBNO");
		}
		setNull("jobNo", false);
		this.jobNo = number;
	}

	/**
	 * メンバー変数JOBNOを取得する。
	 * @return short メンバー変数の内容
	 */
	public short getJobNo() {
		if(isNull("jobNo")) return((short)0);
		return(this.jobNo);
	}
	
	/**
	 * メンバー変数JOBNOに値をセットする。
	 * @param number セットする情報
	 * @exception OutOfRangeException	チェックモードのときに、引数numberがnullまたは空文字なら発生
	 */
	public void setJobNo(String number) throws OutOfRangeException {
		if(isCheck()) {
			if(number==null)
				throw new OutOfRangeException(this,"JOBNO");

			if(number.length()==0)
				throw new OutOfRangeException(this,"JOBNO");
		} else {
			if(number==null) {
				setNull("jobNo",true);
				return;
			}

			if(number.length()==0) {
				setNull("jobNo",true);
				return;
			}

		}
		// Short.parseShort accepts only -32768 to 32767, so "40000" throws NumberFormatException
		// before any range check. "1500" parses and then fails the 0 to 999 test in check mode.
		setJobNo(Short.parseShort(number));
	}

	/**
	 * メンバー変数JOBNOを文字列で取得する。
	 * @return String メンバー変数の内容
	 */
	@JsonIgnore
	public String getJobNoByString() {
		// @JsonIgnore keeps this derived string form out of Jackson output, so the job number is
		// serialized only once.
		if(isNull("jobNo")) return(null);
		return(Short.toString(this.jobNo));
	}

	/**
	 * メンバー変数PRMKEYに値をセットする。
	 * @param key セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setPrmKey(String key) throws OutOfRangeException {
		if(isCheck()) {
			if(key == null) throw new OutOfRangeException(this, "PRMKEY");
			// Check mode rejects only null and keys over 20 characters; unlike JOBCHNID, an empty
			// key is accepted.
			if(key.length() > LEN_PRMKEY) throw new OutOfRangeException(this, "PRMKEY");
		} else {
			if(key == null) {
				setNull("prmKey", true);
				return;
			}
		}
		setNull("prmKey", false);
		this.prmKey = key;
	}

	/**
	 * メンバー変数PRMKEYを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getPrmKey() {
		if(isNull("prmKey")) return(null);
		return(this.prmKey);
	}

	/**
	 * メンバー変数PRMVALに値をセットする。
	 * @param val セットする文字列
	 * @exception OutOfRangeException
	 */
	public void setPrmVal(String val) throws OutOfRangeException {
		// Null is flagged before the mode test, so PRMVAL may be null even in check mode.
		// Otherwise check mode caps it at 128 characters.
		if(val == null) {
			setNull("prmVal", true);
			return;
		}

		if(isCheck()) {
			if(val.length() > LEN_PRMVAL) throw new OutOfRangeException(this, "PRMVAL");
		}
		setNull("prmVal", false);
		this.prmVal = val;
	}
	
	/**
	 * メンバー変数PRMVALを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getPrmVal() {
		if(isNull("prmVal")) return(null);
		return(this.prmVal);
	}

	/**
	 * メンバー変数COMEに値をセットする。
	 * @param com セットする文字列
	 * @exception OutOfRangeException チェックモードのときに、SJISでのバイト数が最大長を超える場合に発生
	 */
	public void setCome(String com) throws OutOfRangeException {
		if(com == null) {
			setNull("come", true);
			return;
		}
		if(isCheck()==true) {
			try {
				// The limit counts Shift_JIS bytes, where a full-width character takes two. 64
				// full-width characters make 128 bytes and pass; 65 make 130 and fail. The
				// exception thrown here is caught below together with any encoding failure and
				// rethrown as OutOfRangeException.
				if(com.getBytes("SJIS").length > LEN_COME) {
					throw new Exception("");
				}
			} catch(Exception e) {
				throw new OutOfRangeException(this, "COME");
			}
		}
		setNull("come", false);
		this.come = com;
	}
	
	/**
	 * メンバー変数COMEを取得する。
	 * @return String メンバー変数の内容
	 */
	public String getCome() {
		if(isNull("come")) return(null);
		return(this.come);
	}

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
	@JsonIgnore
	public String getNameSpace() {
		return "FdJFTJobPrmTable";
	}
}
