/*
 * Holds name-related fields (a last-change timestamp, a minute count, a group name, a sender ID
 * and a mailing-list ID) on top of the inherited file view info. Each setter validates only while
 * isCheck() is on, and records nullness through the inherited setNull/isNull flags. Getters
 * consult those flags first, so a field marked null reads as null or 0 whatever value it still
 * holds. getCheckFinishedInfo builds a validated copy by pushing every field through the setters
 * of a fresh instance with checking switched on.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**** ファイルいろいろ詳細情報　****/
public class FMonitorFileMdnPlusInfo extends FdiViewFileAs2Info {
	private static final long serialVersionUID = -7277428467110029320L;
	/**
	 * The timestamp must be exactly 12 characters, not at most 12.
	 */
	public static final int LEN_LSTYMDHM_NAME = 12;
	/**
	 * Group and sender limits count Shift_JIS bytes, so a full-width character costs 2: 16
	 * full-width characters make 32 bytes and pass the group check, while 17 fail.
	 */
	public static final int LEN_GROUPNM = 32;
	public static final int LEN_SNM = 16;
	public static final int LEN_GMID = 12;


	/**** 名前管理上の最終変更日時                      ****/
	public String nameLstYmdhm = null;

	/**** 名前変更日時 - 作成日時（分単位）             ****/
	public int nameUpdCnt;

	/**** 相互接続グループ名                            ****/
	public String groupNm = null;

	/**** 送信者ＩＤ（名前系）                          ****/
	public String sNm = null;

	/**** メーリングリストＩＤ                          ****/
	public String gmId = null;



	public FMonitorFileMdnPlusInfo(){
		super();
		initialize();
	}


	/**** 名前管理上の最終変更日時をセットします。   ****/

	public void setNameLstYmdhm(String nameLstYmdhm) throws OutOfRangeException {
		// With checking on, null or any length other than 12 is rejected. With checking off, null
		// only sets the null flag, and any non-null string is stored unchecked.
		if (isCheck() == true) {
			// チェック範囲内
			if(nameLstYmdhm==null){
				throw new OutOfRangeException(FrRes.getValue(
						"db.FdJFTNameTable",
						"LSTYMDHM"));
			}
			if(nameLstYmdhm.length()!=LEN_LSTYMDHM_NAME){
				throw new OutOfRangeException(FrRes.getValue(
						"db.FdJFTNameTable",
						"LSTYMDHM"));
			}

		} else {
			// チェック範囲外
			if (nameLstYmdhm == null) {
				setNull("nameLstYmdhm", true);
				return;
			}
		}

		setNull("nameLstYmdhm", false);
		this.nameLstYmdhm = nameLstYmdhm;
	}

	/**** 名前管理上の最終変更日時を取得します。   ****/

	public String getNameLstYmdhm() {
		// The null flag hides the stored string, which may still hold an earlier value.
		if(isNull("nameLstYmdhm")){
			return null;
		}

		return nameLstYmdhm;
	}

	/**** 名前変更日時 - 作成日時（分単位）をセットします。   ****/

	public void setNameUpdCnt(int nameUpdCnt) throws OutOfRangeException {

		if (isCheck() == true) {
			// チェック範囲内

			// 範囲
			if (nameUpdCnt < 0 || 100000000 <= nameUpdCnt) {
				throw new OutOfRangeException(FrRes.getValue(
						"db.FdJFTNameTable",
						"UPDCNT"));
			}
		}

		setNull("nameUpdCnt", false);
		this.nameUpdCnt = nameUpdCnt;
	}


	/**** 名前変更日時 - 作成日時（分単位）を取得します。   ****/

	public int getNameUpdCnt() {
		// A null-marked count reads as 0, the same as a stored zero; getNameUpdCntByString returns
		// null instead.
		if (isNull("nameUpdCnt")) {
			return 0;
		}

		return nameUpdCnt;
	}


	/**** 名前変更日時 - 作成日時（分単位）をセットします。   ****/

	public void setNameUpdCnt(String nameUpdCnt) throws OutOfRangeException {
		// With checking on, null and "" are rejected here, and the range check happens afterwards
		// in the int setter.
		if (isCheck() == true) {
			// チェック範囲内
			if (nameUpdCnt == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","UPDCNT"));
			}

			if(nameUpdCnt.length() == 0){
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","UPDCNT"));
			}

		} else {
			// チェック範囲外
			if (nameUpdCnt == null) {
				setNull("nameUpdCnt", true);
				return;
			}
		}

		setNull("nameUpdCnt", false);
		// For example, "1440" parses to 1440, passes the range check and is stored. Non-numeric
		// text raises NumberFormatException from parseInt rather than OutOfRangeException.
		setNameUpdCnt(Integer.parseInt(nameUpdCnt));
	}

	@JsonIgnore
	public String getNameUpdCntByString(){
		if (isNull("nameUpdCnt")) {
			return null;
		}

		return Integer.toString(nameUpdCnt);
	}

	/**** 相互接続グループ名をセットします。   ****/

	public void setGroupNm(String groupNm) throws OutOfRangeException {
		// Unlike the timestamp, null is accepted even with checking on.
		if(groupNm==null){
			setNull("groupNm", true);
			return;
		}

		if(isCheck()==true){
			try {
				if(groupNm.getBytes("SJIS").length>LEN_GROUPNM){
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","GROUPNM"));
			}
		}

		setNull("groupNm", false);
		this.groupNm = groupNm;
	}

	/**** 相互接続グループ名を取得します。   ****/

	public String getGroupNm() {

		if (isNull("groupNm")) {
			return null;
		}

		return this.groupNm;
	}


	/**** 送信者ＩＤ（名前系）をセットします。   ****/
	@JsonSetter("sNm")
	public void setSNm(String sNm) throws OutOfRangeException {

		// The JSON annotations pin the property name to "sNm" for both reading and writing.
		if(sNm==null){
			setNull("sNm", true);
			return;
		}

		if(isCheck()==true){
			try {
				if(sNm.getBytes("SJIS").length>LEN_SNM){
					throw new Exception("");
				}
			} catch (Exception e) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","SNM"));
			}

		}

		setNull("sNm", false);
		this.sNm = sNm;

	}

	/**** 送信者ＩＤ（名前系）を取得します。   ****/

	@JsonGetter("sNm")
	public String getSNm() {
		if (isNull("sNm")) {
			return null;
		}

		return this.sNm;
	}


	/**** メーリングリストＩＤをセットします。   ****/

	public void setGmId(String gmId) throws OutOfRangeException {

		if(gmId==null){
			setNull("gmId", true);
			return;
		}

		if(isCheck()==true){
			// This limit counts characters, not Shift_JIS bytes.
			if(gmId.length()>LEN_GMID){
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","GMID"));
			}
		}

		setNull("gmId", false);
		this.gmId = gmId;
	}

	/**** メーリングリストＩＤを取得します。   ****/

	public String getGmId() {
		if (isNull("gmId")) {
			return null;
		}

		return this.gmId;
	}




	/**
	 * Returns a new instance filled through validating setters; it throws on the first invalid
	 * field.
	 */
	@Override
	@JsonIgnore
	public FdiFileInfo getCheckFinishedInfo() throws OutOfRangeException {
		FMonitorFileMdnPlusInfo resultObj = new FMonitorFileMdnPlusInfo();

		// Checking must be on before copying, or the setters would store values unvalidated.
		resultObj.onCheck();

		try {
			this.relatedCommonCheck(resultObj, this);
			this.relatedIndividualCheck(resultObj, this);
			this.relatedIndividualCheck2(resultObj, this);
		} catch (OutOfRangeException e) {
			// Checking is switched off again before rethrowing, and the partly filled copy is
			// dropped.
			resultObj.offCheck();
			throw e;
		}

		resultObj.offCheck();
		return resultObj;

	}

	/***
	 * （項目ごとの相関チェック2）<br>
	 * 項目同士の相関チェックをします。<br>
	 * 各項目を resultObj にセットし、メーリングリストＩＤが未設定であればエラーとします。<br>
	 *
	 * @param resultObj
	 * @param thisObj
	 * @throws OutOfRangeException データが有効でない場合（範囲外、型不正など）
	 */
	protected void relatedIndividualCheck2(FMonitorFileMdnPlusInfo resultObj,
			FMonitorFileMdnPlusInfo thisObj) throws OutOfRangeException {

		// namelstYmdhmF
		resultObj.setNameLstYmdhm(thisObj.getNameLstYmdhm());

		// nameUpdCntF
		resultObj.setNameUpdCnt(thisObj.getNameUpdCntByString());


		// groupNmF
		resultObj.setGroupNm(thisObj.getGroupNm());

		// sNmF
		resultObj.setSNm(thisObj.getSNm());


		// gmIdF
		resultObj.setGmId(thisObj.getGmId());

		// setGmId accepts null and "", so the mailing-list ID is made mandatory only here; for
		// example, "" passes the setter but fails this check.
		if((thisObj.getGmId()==null)||(thisObj.getGmId().length()==0)){
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","GMID"));
		}

	}

	@Override
	public void addItems() {
		super.addItems();
	}

	@Override
	public void removeItems() {
		super.removeItems();
	}

}
