package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * 物件テーブル情報クラス<br><br>
 *
 * このクラスはFDJFTNameTableに対応した情報クラスとなっています。
 * 一部または全てのカラムが無効(Null)状態にあった時、そのカラムの値を使わないようにします。
 * デフォルトの場合では、全てのカラムは有効(not NULL)状態です。
 * @see FdiDBInfo
 */
public class FdiNameInfo extends FdiDBInfo {
	//------------------------------------------------
	//  Declarations
	//------------------------------------------------
	/** Serial ID */
	private static final long serialVersionUID = 5112892279492720108L;

	/** ファイル */
	public static final String FILE = "1";

	/** グループ */
	public static final String GROUP = "2";

	/** 暦 */
	public static final String CALENDAR = "3";

	/** 業務 */
	public static final String BUSINESS = "4";

	/** 「ファイル」アイテム文字列 */
	public static final String STR_FILE = "FILE";

	/** 「グループ」アイテム文字列 */
	public static final String STR_GROUP = "GROUP";

	/** 「暦」アイテム文字列 */
	public static final String STR_CALENDAR = "CALENDAR";

	/** 「業務」アイテム文字列 */
	public static final String STR_BUSINESS = "BUSINESS";

	/** 名称区分 */
	public static final FdiInfoItem[] NAMEKBN = {
		new FdiInfoItem(FILE, STR_FILE),
		new FdiInfoItem(GROUP, STR_GROUP),
		new FdiInfoItem(CALENDAR, STR_CALENDAR),
		new FdiInfoItem(BUSINESS, STR_BUSINESS),
	};
	/**
	 * Only addItems assigns this and removeItems clears it; setNameKbn under the check and both
	 * ByName methods call into it, so they need addItems to have run.
	 */
	private FdiInfoItems nameKbnItems;


	/** NEWYMDHM LENGTH */
	public static final int LEN_NEWYMDHM = 12;

	/** LSTYMDHM LENGTH */
	public static final int LEN_LSTYMDHM = 12;

	/** UPDCNT LENGTH */
	public static final int LEN_UPDCNT = 8;

	/** ID LENGTH */
	public static final int LEN_ID = 12;

	/** GROUPNM LENGTH */
	public static final int LEN_GROUPNM = 32;

	/** SNM LENGTH */
	public static final int LEN_SNM = 16;

	/** GMID LENGTH */
	public static final int LEN_GMID = 12;

	/** APLYMD LENGTH */
	public static final int LEN_APLYMD = 8;





	//------------------------------------------------
	//  フィールド変数
	//------------------------------------------------
	/** 登録日時(YYYYMMDDHHMM) */
	public String newYmdhm = null;

	/** 最終更新日時(YYYYMMDDHHMM) */
	public String lstYmdhm = null;

	/** 更新回数 */
	public int updCnt;

	/** 名称区分 */
	public String nameKbn = null;

	/** ID */
	public String id = null;

	/** グループ内表示名称 */
	public String groupNm = null;

	/** 物件暦表示名称 */
	public String sNm = null;

	/** データ提供者ID */
	public String gmId = null;

	/** 適用年月日 */
	public String aplYmd = null;






	//------------------------------------------------
	//  Constructor
	//------------------------------------------------
	/**
	 * コンストラクタ<br><br>
	 *
	 * 全てのカラムの値をNullにします。
	 * カラムの値をFdiDBInfo内に持っているテーブルのカラム有効(Null)状態の一覧へ追加します。
	 */
	public FdiNameInfo ()
	{
		//全データ初期化
		initialize();
	}






	//------------------------------------------------
	//  フィールド変数の設定/取得メソッド
	//------------------------------------------------
	/**
	 * setNewYmdhm メソッド<br><br>
	 *
	 * NEWYMDHMの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str NEWYMDHM値
	 * @throws  OutOfRangeException NEWYMDHMの値が有効でない時
	 */
	public void setNewYmdhm(String str) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			// NULLチェック
			if(str == null){
				// Under the check, null throws, so NEWYMDHM cannot be set null until the check is
				// off.
				throw new OutOfRangeException(this, "NEWYMDHM");
			}
			// 桁数チェック
			else if(str.length() != LEN_NEWYMDHM){
				// The length must be exactly 12 characters; the content is not checked.
				throw new OutOfRangeException(this, "NEWYMDHM");
			}
		}
		//NULLの場合
		else if(str == null){
			//NULLとしての登録
			setNull("newYmdhm", true);
			// The old newYmdhm value is kept and hidden by the null flag.
			return;
		}

		//NULL解除
		setNull("newYmdhm", false);

		this.newYmdhm = str;


	}

	/**
	 * getNewYmdhm メソッド<br><br>
	 *
	 * NEWYMDHMの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return NEWYMDHM値
	 */
	public String getNewYmdhm() {
		//Nullの場合
		if(isNull("newYmdhm")){
			//nullを返す
			return(null);
		}

		return newYmdhm;
	}



	/**
	 * setLstYmdhm メソッド<br><br>
	 *
	 * LSTYMDHMの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str LSTYMDHM値
	 * @throws  OutOfRangeException LSTYMDHMの値が有効でない時
	 */
	public void setLstYmdhm(String str) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			// NULLチェック
			if(str == null){
				throw new OutOfRangeException(this, "LSTYMDHM");
			}
			// 桁数チェック
			else if(str.length() != LEN_LSTYMDHM){
				throw new OutOfRangeException(this, "LSTYMDHM");
			}
		}
		//NULLの場合
		else if(str == null){
			//NULLとしての登録
			setNull("lstYmdhm", true);
			return;
		}

		//NULL解除
		setNull("lstYmdhm", false);

		this.lstYmdhm = str;


	}

	/**
	 * getLstYmdhm メソッド<br><br>
	 *
	 * LSTYMDHMの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return LSTYMDHM値
	 */
	public String getLstYmdhm() {
		//Nullの場合
		if(isNull("lstYmdhm")){
			//nullを返す
			return(null);
		}

		return lstYmdhm;
	}



	/**
	 * setUpdCnt メソッド<br><br>
	 *
	 * UPDCNTの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入し、NULL状態を解除します。
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   num UPDCNT値
	 * @throws  OutOfRangeException UPDCNTの値が0以上100000000未満の範囲に無い時
	 * @see     java.lang.Number
	 */
	public void setUpdCnt(int num) throws OutOfRangeException {
		//利用可能な値の範囲内であるどうかをチェック
		if((isCheck() == true) && ((num < 0)||(num >= 100000000))){
				// Range 0 to 99999999, the 8 digits of LEN_UPDCNT; with the check off any int is
				// stored.
				throw new OutOfRangeException(this, "UPDCNT");
		}

		//NULL解除
		setNull("updCnt", false);

		this.updCnt = num;


	}

	/**
	 * getUpdCnt メソッド<br><br>
	 *
	 * UPDCNTの値を取得します。<br>
	 * Nullの場合、0を返します。
	 * @return UPDCNT値
	 */
	public int getUpdCnt() {
		//Nullの場合
		if(isNull("updCnt")){
			//0を返す
			return(0);
		}

		return updCnt;
	}

	/**
	 * setUpdCnt メソッド<br><br>
	 *
	 * UPDCNTの値を設定します。<br>
	 * ここで設定した値はインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str UPDCNT値
	 * @throws  OutOfRangeException UPDCNTの値にnullまたは空文字を指定した時、または範囲外の時
	 * @see     java.lang.Number
	 */
	public void setUpdCnt(String str) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			// NULLチェック
			if(str == null){
				// Under the check, null and "" throw; non-numeric text throws
				// NumberFormatException from Integer.parseInt.
				throw new OutOfRangeException(this, "UPDCNT");
			}
			// NULL以外の場合
			else{
				//長さが０の場合
				if(str.length() == 0){
					throw new OutOfRangeException(this, "UPDCNT");
				}
			}
		}
		else{
			// NULLチェック
			if(str == null){
				//NULLとしての登録
				setNull("updCnt", true);
				// With the check off, null and "" mark UPDCNT null and skip parsing.
				return;
			}
			// NULL以外の場合
			else{
				//長さが０の場合
				if(str.length() == 0){
					//NULLとしての登録
					setNull("updCnt", true);
					return;
				}
			}
		}

		//int型に変更して設定する
		setUpdCnt(Integer.parseInt(str));
	}

	/**
	 * getUpdCntByString メソッド<br><br>
	 *
	 * UPDCNTの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return UPDCNT値
	 */
	@JsonIgnore
	public String getUpdCntByString() {
		//Nullの場合
		if(isNull("updCnt")){
			//nullを返す
			return(null);
		}

		// @JsonIgnore keeps this text form out of JSON, leaving the int getter as the only UPDCNT
		// output.
		return Integer.toString(updCnt);
	}


	/**
	 * setNameKbn メソッド<br><br>
	 *
	 * NAMEKBNの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   status NAMEKBNの値
	 * @throws  OutOfRangeException NAMEKBNの値が名称区分に無い時
	 */
	public void setNameKbn(String status) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			//指定されているかチェック
			if(nameKbnItems.isStringCode(status)==false){
				//指定外の値の場合
				throw new OutOfRangeException(this, "NAMEKBN");
			}
		}
		else{
			//NULLの場合
			if(status == null){
				//NULLとしての登録
				setNull("nameKbn", true);
				// With the check off, any non-null string is stored, even one outside the NAMEKBN
				// codes.
				return;
			}
		}

		//NULL解除
		setNull("nameKbn", false);

		this.nameKbn = status;


	}

	/**
	 * getNameKbn メソッド<br><br>
	 *
	 * NAMEKBNの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return NAMEKBN値
	 */
	public String getNameKbn() {
		//Nullの場合
		if(isNull("nameKbn")){
			//nullを返す
			return(null);
		}

		return nameKbn;
	}


	/**
	 * setNameKbnByName メソッド<br><br>
	 *
	 * アイテム名称でNAMEKBNの値を設定します。<br>
	 * アイテム名称に対するコードを求めてセットします。
	 * @param   name NAMEKBNのアイテム名称
	 * @throws  OutOfRangeException NAMEKBNの値が名称区分に無い時
	 */
	@JsonIgnore
	public void setNameKbnByName(String name) throws OutOfRangeException {

		//コードの設定を行う
		setNameKbn(nameKbnItems.getStringCode(name));

	}

	/**
	 * getNameKbnByName メソッド<br><br>
	 *
	 * アイテム名称でNAMEKBNの値を取得します。<br>
	 * 設定されているコードに対するアイテム名称を取得します。
	 * @return NAMEKBN値
	 */
	@JsonIgnore
	public String getNameKbnByName() {

		//Nullの場合
		if(isNull("nameKbn")){
			//nullを返す
			return(null);
		}

		// Looks the stored code up in the NAMEKBN pairs, so "3" pairs with "CALENDAR".
		return nameKbnItems.getStringMessage(nameKbn);
	}




	/**
	 * setId メソッド<br><br>
	 *
	 * IDの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str ID値
	 * @throws  OutOfRangeException IDの値が有効でない時
	 */
	public void setId(String str) throws OutOfRangeException {
		//整合性チェック
		if(isCheck() == true){
			// NULLチェック
			if(str == null){
				throw new OutOfRangeException(this, "ID");
			}
			// 桁数チェック
			else if(str.length() > LEN_ID){
				// ID is variable length: under the check it must be 1 to 12 characters.
				throw new OutOfRangeException(this, "ID");
			}
			// 空文字チェック
			else if(str.length()==0){
				// "" fails only under the check; with the check off it is stored.
				throw new OutOfRangeException(this, "ID");
			}
		}
		//NULLの場合
		else if(str == null){
			//NULLとしての登録
			setNull("id", true);
			return;
		}

		//NULL解除
		setNull("id", false);

		this.id = str;


	}

	/**
	 * getId メソッド<br><br>
	 *
	 * IDの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return ID値
	 */
	public String getId() {
		//Nullの場合
		if(isNull("id")){
			//nullを返す
			return(null);
		}

		return id;
	}



	/**
	 * setGroupNm メソッド<br><br>
	 *
	 * GROUPNMの値を設定します。<br>
	 * @param   str GROUPNM値
	 * @throws  OutOfRangeException GROUPNMの値が有効でない時
	 * @see     java.lang.String
	 */
	public void setGroupNm(String str) throws OutOfRangeException {
		//nullの場合
		if(str == null){
			// Unlike setId, null marks the column null even while the check is on.
			setNull("groupNm", true);
			return;
		}
		else{
			//チェックが必要な場合
			if(isCheck() == true){
				// The limit counts Shift_JIS bytes: 16 full-width characters fill the 32 bytes of
				// LEN_GROUPNM, and a 17th throws.
				try{
					//バイト長チェック
					if(str.getBytes("SJIS").length > LEN_GROUPNM){
						throw new Exception("");
					}
				}
				catch(Exception e){
					// Both the too-long case and any encoding failure from getBytes become
					// OutOfRangeException.
					throw new OutOfRangeException(this, "GROUPNM");
				}
			}
		}

		setNull("groupNm", false);
		this.groupNm = str;
	}

	/**
	 * getGroupNm メソッド<br><br>
	 *
	 * GROUPNMの値を取得します。<br>
	 * @return GROUPNM値
	 */
	public String getGroupNm() {
		//Nullの場合
		if(isNull("groupNm")){
			//nullを返す
			return(null);
		}

		return groupNm;
	}



	/**
	 * setSNm メソッド<br><br>
	 *
	 * SNMの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str SNM値
	 * @throws  OutOfRangeException SNMの値が有効でない時
	 */
	@JsonSetter("sNm")
	public void setSNm(String str) throws OutOfRangeException {
		//nullの場合
		if(str == null){
			// @JsonSetter and @JsonGetter pin the JSON name to "sNm"; Jackson's default naming
			// would lowercase the leading capitals of setSNm and getSNm to "snm". Null marks the
			// column null whether or not the check is on.
			setNull("sNm", true);
			return;
		}

		//チェックが必要な場合
		if(isCheck() == true){
			try{
				//バイト長チェック
				if(str.getBytes("SJIS").length > LEN_SNM){
					// The limit is 16 Shift_JIS bytes, that is 8 full-width characters.
					throw new Exception("");
				}
			}
			catch(Exception e){
				throw new OutOfRangeException(this, "SNM");
			}
		}

		setNull("sNm", false);
		this.sNm = str;

	}

	/**
	 * getSNm メソッド<br><br>
	 *
	 * SNMの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return SNM値
	 */
	@JsonGetter("sNm")
	public String getSNm() {
		//Nullの場合
		if(isNull("sNm")){
			//nullを返す
			return(null);
		}

		return sNm;
	}




	/**
	 * setGmId メソッド<br><br>
	 *
	 * GMIDの値を設定します。<br>
	 * ここで設定した値をインスタンス変数に代入します。
	 * NULLを設定したい場合、nullを引数に指定します。<br>
	 * 整合性チェックを行う場合は事前にセットコントロールで設定する必要があります。
	 * @param   str GMID値
	 * @throws  OutOfRangeException GMIDの値が有効でない時
	 */
	public void setGmId(String str) throws OutOfRangeException {
		//nullの場合
		if(str == null){
			// Unlike FdiLoadInfo.setGmId, null is accepted here even with the check on.
			setNull("gmId", true);
			return;
		}
		else{
			//チェックが必要な場合
			if(isCheck() == true){
				// 桁数チェック
				if(str.length() > LEN_GMID){
					// Only the maximum length is checked, so "" is stored even under the check.
					throw new OutOfRangeException(this, "GMID");
				}
			}
		}

		setNull("gmId", false);
		this.gmId = str;


	}

	/**
	 * getGmId メソッド<br><br>
	 *
	 * GMIDの値を取得します。<br>
	 * Nullの場合、nullを返します。
	 * @return GMID値
	 */
	public String getGmId() {
		//Nullの場合
		if(isNull("gmId")){
			//nullを返す
			return(null);
		}

		return gmId;
	}


	/**
	 * setAplYmd メソッド<br><br>
	 *
	 * APLYMDの値を設定します。<br>
	 * @param   str APLYMD値
	 * @throws  OutOfRangeException APLYMDの値が有効でない時
	 * @see     java.lang.String
	 */
	public void setAplYmd(String str) throws OutOfRangeException {
		//nullの場合
		if(str == null){
			// Null marks APLYMD null regardless of the check.
			setNull("aplYmd", true);
			return;
		}
		else{
			//チェックが必要な場合
			if(isCheck() == true){
				//桁数チェック
				if(str.length() != LEN_APLYMD){
					// Under the check the value must be exactly LEN_APLYMD (8) characters.
					throw new OutOfRangeException(this, "APLYMD");
				}
			}
		}

		setNull("aplYmd", false);
		this.aplYmd = str;
	}

	/**
	 * getAplYmd メソッド<br><br>
	 *
	 * APLYMDの値を取得します。<br>
	 * @return APLYMD値
	 */
	public String getAplYmd() {
		//Nullの場合
		if(isNull("aplYmd")){
			//nullを返す
			return(null);
		}

		return aplYmd;
	}




	/**
	 * addItems メソッド<br><br>
	 * リストアイテムの初期化を行います。
	 */
	@Override
	public void addItems(){
		// Builds a fresh code list from NAMEKBN on each call.
		nameKbnItems = new FdiInfoItems(FdiNameInfo.NAMEKBN);
	}

	/**
	 * removeItems メソッド<br><br>
	 *
	 * リストアイテムの削除を行います。
	 */
	@Override
	public void removeItems(){
		// After this, setNameKbn under the check and both ByName methods dereference null and
		// throw NullPointerException until addItems runs again.
		nameKbnItems = null;

	}

	/**
	 *  getNameSpace メソッド<br><br>
	 *
	 *  “FdJFTNameTable”を返します。
	 *  @return “FdJFTNameTable”
	 */
	@Override
	@JsonIgnore
	public String getNameSpace(){
		// @JsonIgnore keeps the namespace out of JSON output.
		return "FdJFTNameTable";
	}

}//end of class
