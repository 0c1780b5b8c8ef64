package vic.jft.db.info;

/**
 * PMRGREQTABLE登録依頼テーブル関連 情報クラス<br><br>
 *
 * このクラスはFDJFTPMrgReqTableに対応した情報クラスとなっています。
 * 一部または全てのカラムが無効(Null)状態にあった時、そのカラムの値を使わないようにします。
 * デフォルトの場合では、全てのカラムは有効(not NULL)状態です。
 * @see FdiFileKeyInfo
 */
public class FdiPMrgReqInfo extends FdiFileKeyInfo{
	//------------------------------------------------
	//  Declarations
	//------------------------------------------------
	/** Serial ID */
	private static final long serialVersionUID = -1966697521978028402L;

	/** 依頼区分 */
	public String reqKbn = null;

	/** 登録依頼状況 */
	public String mrgReqSts = null;

	/** 依頼連番 */
	public int reqSeq = 0;

	/** 管理番号 */
	public int mrgNo = 0;

	// 依頼区分アイテム


	/** 登録依頼 */
	public static final String SEND_REGIST = "1";

	/** 登録依頼待ち */
	public static final String START_WAIT = "2";

	/** 登録入力中止/削除 */
	public static final String H_D_CANCEL = "3";

	/** 「登録依頼」アイテム文字列 */
	public static final String STR_SEND_REGIST = "SEND_REGIST";

	/** 「登録依頼待ち」アイテム文字列 */
	public static final String STR_START_WAIT = "START_WAITREQUEST";

	/** 「登録中止/削除」アイテム文字列 */
	public static final String STR_H_D_CANCEL = "H_D_CANCEL";

	/** 依頼区分 */
	public static final FdiInfoItem[] REQKBN = {
		new FdiInfoItem(SEND_REGIST, STR_SEND_REGIST),
		new FdiInfoItem(START_WAIT, STR_START_WAIT),
		new FdiInfoItem(H_D_CANCEL, STR_H_D_CANCEL),
	};
	/**
	 * Assigned only in addItems and cleared in removeItems; setReqKbn calls into it while the
	 * check is on.
	 */
	private FdiInfoItems reqKbnItems;


	// 登録依頼状況アイテム
	/** 登録 */
	public static final String REGIST = "0";

	/** 依頼 */
	public static final String REQUEST = "1";

	/** 「登録」アイテム文字列 */
	public static final String STR_REGIST = "REGIST";

	/** 「依頼」アイテム文字列 */
	public static final String STR_REQUEST = "REQUEST";

	/** 登録依頼状況 */
	public static final FdiInfoItem[] MRGREQSTS = {
		new FdiInfoItem(REGIST, STR_REGIST),
		new FdiInfoItem(REQUEST, STR_REQUEST)
	};
	/**
	 * Same lifecycle as reqKbnItems; setMrgReqSts needs it while the check is on.
	 */
	private FdiInfoItems mrgReqStsItems;


	//------------------------------------------------
	//  Constructor
	//------------------------------------------------
	/**
	 * コンストラクタ<br><br>
	 *
	 * 全てのカラムの値をNullにします。
	 * カラムの値をFdiDBInfo内に持っているテーブルのカラム有効(Null)状態の一覧へ追加します。
	 */
	public FdiPMrgReqInfo()
	{
		//全データ初期化
		initialize();
	}



	//------------------------------------------------
	//  フィールド変数の設定/取得メソッド
	//------------------------------------------------
	/**
	 * setReqKbn メソッド<br><br>
	 *
	 * REQKBNの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   status REQKBNの値
	 * @throws  OutOfRangeException REQKBNの値が依頼区分に無い時
	 */
	public void setReqKbn(String status) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			//指定されているかチェック
			if(reqKbnItems.isStringCode(status) == false){
				//指定外の値の場合
				throw new OutOfRangeException(this, "REQKBN");
			}
		}
		else{
			//NULLの場合
			if(status == null){
				//NULLとしての登録
				setNull("reqKbn", true);
				// With the check off, any non-null string is stored, even one that is not "1", "2"
				// or "3".
				return;
			}
		}

		//NULL解除
		setNull("reqKbn", false);

		this.reqKbn = status;


	}

	/**
	 * getReqKbn メソッド<br><br>
	 *
	 * REQKBNの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return REQKBN値
	 */
	public String getReqKbn() {
		//Nullの場合
		if(isNull("reqKbn")){
			//nullを返す
			return(null);
		}

		return reqKbn;
	}




	/**
	 * setMrgReqSts メソッド<br><br>
	 *
	 * MRGREQSTSの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   status MRGREQSTSの値
	 * @throws  OutOfRangeException MRGREQSTSの値が登録依頼状況に無い時
	 */
	public void setMrgReqSts(String status) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			//指定されているかチェック
			if(mrgReqStsItems.isStringCode(status) == false){
				//指定外の値の場合
				throw new OutOfRangeException(this, "MRGREQSTS");
			}
		}
		else{
			//NULLの場合
			if(status == null){
				//NULLとしての登録
				setNull("mrgReqSts", true);
				// With the check off, any non-null string is stored, not only "0" or "1".
				return;
			}
		}

		//NULL解除
		setNull("mrgReqSts", false);

		this.mrgReqSts = status;


	}

	/**
	 * getMrgReqSts メソッド<br><br>
	 *
	 * MRGREQSTSの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return MRGREQSTS値
	 */
	public String getMrgReqSts() {
		//Nullの場合
		if(isNull("mrgReqSts")){
			//nullを返す
			return(null);
		}

		return mrgReqSts;
	}




	/**
	 * setReqSeq メソッド<br><br>
	 *
	 * REQSEQの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
	 * @param   num REQSEQ値
	 * @see     java.lang.Number
	 */
	public void setReqSeq(int num) {
		//NULL解除
		setNull("reqSeq", false);

		// No range check and no use of isCheck: any int, negatives included, is stored and clears
		// the null flag.
		this.reqSeq = num;


	}

	/**
	 * getReqSeq メソッド<br><br>
	 *
	 * REQSEQの値を取得します。<br>
	 * Nullの場合、0を返します。
	 * @return REQSEQ値
	 */
	public int getReqSeq() {
		//Nullの場合
		if(isNull("reqSeq")){
			//0を返す
			return(0);
		}

		return reqSeq;
	}








	/**
	 * setMrgNo メソッド<br><br>
	 *
	 * MRGNOの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   num MRGNO値
	 * @throws  OutOfRangeException MRGNOの値が0以上100000000未満の範囲に無い時
	 * @see     java.lang.Number
	 */
	public void setMrgNo(int num) {
		//利用可能な値の範囲内であるどうかをチェック
		if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
				// This compiles without a throws clause, so OutOfRangeException is unchecked and
				// callers are not forced to catch it. The range is 0 to 99999999.
				throw new OutOfRangeException(this, "MRGNO");
		}

		//NULL解除
		setNull("mrgNo", false);

		this.mrgNo = num;


	}

	/**
	 * getMrgNo メソッド<br><br>
	 *
	 * MRGNOの値を取得します。<br>
	 * Nullの場合、0を返します。
	 * @return MRGNO値
	 */
	public int getMrgNo() {
		//Nullの場合
		if(isNull("mrgNo")){
			//0を返す
			return(0);
		}

		// Returns 0 for a null column, the same as a stored 0.
		return mrgNo;
	}






	/**
	 * addItems メソッド<br><br>
	 *
	 * リストアイテムの初期化を行います。
	 */
	@Override
	public void addItems(){
		// Calls the parent first so FdiFileKeyInfo's own setup still runs alongside these two
		// lists.
		super.addItems();

		reqKbnItems = new FdiInfoItems(REQKBN);
		mrgReqStsItems = new FdiInfoItems(MRGREQSTS);
	}

	/**
	 * removeItems メソッド<br><br>
	 *
	 * リストアイテムの削除を行います。
	 */
	@Override
	public void removeItems(){
		// Lets FdiFileKeyInfo clear its own state before these lists are dropped.
		super.removeItems();

		// Once these are null, setReqKbn and setMrgReqSts throw NullPointerException under the
		// check until addItems runs again.
		reqKbnItems = null;
		mrgReqStsItems = null;
	}

	/**
	 *  getNameSpace メソッド<br><br>
	 *
	 *  “FdJFTPMrgReqTable”を返します。
	 *  @return “FdJFTPMrgReqTable”
	 */
	@Override
	public String getNameSpace(){
		return "FdJFTPMrgReqTable";
	}



}//end of class
