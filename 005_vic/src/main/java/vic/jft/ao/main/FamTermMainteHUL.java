/*
 * Handles one terminal-maintenance request for terminals whose individual data sits in the
 * JFTTERMHUL table. That data is read through a view object and written through a table object,
 * both opened by the constructor. selectIndividual copies the view row into the request. The
 * insert, update and delete methods convert the request's view record with makeInfo and write it.
 * The check methods reject a host name that isEmptyByHostName reports as taken. All of them take
 * the request from the inherited fmJftMonitorMsg and report a business failure by setting result
 * false and an ERR_ code on it rather than by throwing.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTTermHulTable;
import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

/**
 * 端末情報メンテナンス処理クラス。
 *
 */
public class FamTermMainteHUL extends FamTermMainte {

	/* テーブル、Idvレコード */
	private FdJFTTermHulTable	tableTERMHUL;	//JFTTERMHUL テーブル
	/**
	 * Both objects are built once in createTableIdv, and either may be left null if its
	 * construction throws.
	 */
	private FdJFTTermHulView	viewTERMHUL;	//JFTTERMHUL Idvレコード


	/**
	 * コンストラクタ。
	 * @param	monitorAo	モニタAO
	 * @param	msg	ホストからのメッセージ
	 */
	public FamTermMainteHUL(FaMoniAoBase monitorAo, FmJftMonitorMsg msg) {
		super(monitorAo,  msg);

		// Opens both table objects at once, so the later methods can rely on them unless
		// construction failed here.
		createTableIdv();
	}

	/**
	 * JFTTERMHULのテーブルオブジェクトを生成。
	 * JFTTERMHULのIdvレコードオブジェクトを生成。
	 * 生成に失敗した場合は本処理終了。
	 */
	public void createTableIdv() {
		try {
			this.tableTERMHUL		= new FdJFTTermHulTable(getDBConnection());
			this.viewTERMHUL		= new FdJFTTermHulView(getDBConnection());
		}
		catch (Exception e) {
			// On failure the error is logged and destroyAO gets the exception, but the constructor
			// still returns normally with the fields possibly null.
			writeMULog("JFTUX001E", "", e);
			destroyAO(e);
			return;
		}
	}

	/**
	 * 個別情報を取得。
	 * 端末IDに対応する個別情報を取得し、リクエストのoutRecordに設定。
	 * 個別情報が取得できなかった場合は、メッセージ設定し正常終了。
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public void selectIndividual() throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);

		FmTermMainteMsg	msg = (FmTermMainteMsg)fmJftMonitorMsg;

		// The key is the KEY_TERMID prefix plus the terminal id, and it is used only for trace and
		// log messages.
		String key = KEY_TERMID + msg.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		//端末情報のSELECT
		FdiViewTermHulInfo	info = (FdiViewTermHulInfo)viewTERMHUL.selectByPk(msg.getTermId());
		// A missing row does not throw: it logs a warning, marks the request failed with
		// ERR_JFTUX003W and returns without setting term info.
		if (info == null) {
			writeMULog("JFTUX003W", key, viewTERMHUL);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return;
		}

		//リクエストのoutRecordを編集
		msg.setTermInfo(info);

		// The group list is filled only when isDOHO is set, and it is null when the terminal
		// belongs to no group.
		if (isDOHO) {
			//グループIDの情報を取得
			//JFTTERMGRPへのSELECT開始
			msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
		}
	}

	/**
	 * 追加処理。
	 * JFTTERMHULへのINSERTを行う。
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public void insertIndividual() throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);

		FmTermMainteMsg	msg = (FmTermMainteMsg)fmJftMonitorMsg;

		// The request's term info must be the view type here, since any other FdiTermInfo subtype
		// fails the cast.
		FdiViewTermHulInfo	newInfo = (FdiViewTermHulInfo)msg.getTermInfo();

		String key = KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		//ViewクラスからTableクラスのデータに変換
		FdiTermHulInfo	hulInfo = makeInfo(newInfo);

		int ret = tableTERMHUL.insert(hulInfo);
		// A return of 0 is treated as nothing inserted and becomes the ERR_JFTUX011W failure on
		// the request.
		if (ret == 0) {
			writeMULog("JFTUX011W", key, tableTERMHUL);
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
			return;
		}
	}

	/**
	 * 変更処理。
	 * JFTTERMHULへ対してUPDATE処理を行う。
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public void updateIndividual() throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);

		FmTermMainteMsg	msg = (FmTermMainteMsg)fmJftMonitorMsg;

		FdiViewTermHulInfo	newInfo = (FdiViewTermHulInfo)msg.getTermInfo();

		String key = KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		//変更前のレコードを取得
		FdiTermHulInfo	orgInfo = tableTERMHUL.selectByPk4Update(newInfo.getTermId());

		//リクエストに変更処理用の内容を設定
		if (orgInfo == null) {
			//個別情報が存在しない => 新規追加扱い
			TraceLog.println(TraceLog.DEBUG_1, "Not found record. ", this);
			// Falls back to insertIndividual, so updating a terminal with no JFTTERMHUL row
			// creates one, and a failure then ends with ERR_JFTUX011W.
			insertIndividual();
			return;
		}

		//ViewクラスからTableクラスのデータに変換
		FdiTermHulInfo	hulInfo = makeInfo(newInfo);

		// The result of updateByPk4MM is not checked, so this call never sets a failure on the
		// request.
		tableTERMHUL.updateByPk4MM(hulInfo);
	}

	/**
	 * 削除処理。
	 * JFTTERMHULからDELETE処理する。
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public void deleteIndividual() throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);

		FmTermMainteMsg	msg = (FmTermMainteMsg)fmJftMonitorMsg;

		// No cast is needed because only getTermId is used, so any FdiTermInfo subtype works here.
		FdiTermInfo	newInfo = msg.getTermInfo();

		String key = KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		FdiTermHulInfo	orgInfo = tableTERMHUL.selectByPk4Update(newInfo.getTermId());

		//リクエストに削除処理用の内容を設定
		if (orgInfo == null) {
			writeMULog("JFTUX003W", key, tableTERMHUL);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return;
		}

		// The row read back from the table, not the request data, is what gets passed to the
		// delete.
		tableTERMHUL.deleteByPk4MM(orgInfo);
	}

	/**
	 * 個別テーブルのレコードオブジェクトを生成。
	 * 個別テーブルのレコードオブジェクトを生成する。
	 * @param	aoInfo	個別レコード
	 * @return	HUL用個別テーブルのINFOクラスオブジェクト
	 */
	private FdiTermHulInfo makeInfo(FdiViewTermHulInfo aoInfo) {

		// Copies field by field, and the four port fields go through the ByString getters, so the
		// table record receives their string form; a column not copied here is dropped on insert
		// and update.
		FdiTermHulInfo	hulInfo = new FdiTermHulInfo();

		hulInfo.setTermId(aoInfo.getTermId());
		hulInfo.setHostName(aoInfo.getHostName());
		hulInfo.setHostType(aoInfo.getHostType());
		hulInfo.setKCodeType(aoInfo.getKCodeType());
		hulInfo.setRcvPort(aoInfo.getRcvPortByString());
		hulInfo.setReqPort(aoInfo.getReqPortByString());
		hulInfo.setJisYear(aoInfo.getJisYear());
		hulInfo.setConnectType(aoInfo.getConnectType());
		hulInfo.setCommentStr(aoInfo.getCommentStr());
		hulInfo.setMyProxyName(aoInfo.getMyProxyName());
		hulInfo.setMyProxyPort(aoInfo.getMyProxyPortByString());
		hulInfo.setYourProxyName(aoInfo.getYourProxyName());
		hulInfo.setYourProxyPort(aoInfo.getYourProxyPortByString());
		hulInfo.setHul7Mode(aoInfo.getHul7Mode());
		hulInfo.setSendPermit(aoInfo.getSendPermit());
		hulInfo.setHulJobPermit(aoInfo.getHulJobPermit());
		hulInfo.setHulSndrcPermit(aoInfo.getHulSndrcPermit());
		hulInfo.setHulrJobPermit(aoInfo.getHulrJobPermit());
		hulInfo.setUsrNotify(aoInfo.getUsrNotify());


		return hulInfo;
	}

	/**
	 * ホスト名重複チェック。
	 * @return	true:重複チェックOK false:何らかのチェックエラー
	 * @exception	JFTTableException	DBに関するE例外
	 */
	private boolean isHostNameDupl() throws JFTTableException {

		// True means the check passed: isEmptyByHostName found the new host name free. On a clash
		// it logs JFTUM911W with term id and host name and sets ERR_JFTUM911W on the request.
		FmTermMainteMsg	msg = (FmTermMainteMsg)fmJftMonitorMsg;

		//ViewクラスからTableクラスのデータに変換
		FdiTermHulInfo	newInfo = makeInfo((FdiViewTermHulInfo)msg.getTermInfo());

		//ホスト名重複チェック(同一端末IDで重複ならＯＫ)
		if (! tableTERMHUL.isEmptyByHostName(newInfo)) {
			String key = KEY_TERMID + ((FdiViewTermHulInfo)msg.getTermInfo()).getTermId() + KEY_HULHOSTNAME + newInfo.getHostName();
			writeMULog("JFTUM911W", key, tableTERMHUL);
			msg.setResult(false);
			msg.setError("ERR_JFTUM911W");
			return false;
		}
		return true;
	}

	/**
	 * 追加のチェック処理。
	 * 追加のチェック処理を行う。
	 * 端末情報の内容は設定されている
	 * 処理が成功した場合は、trueを返す。
	 * 処理が失敗した場合は、NGを設定しfalseを返す。
	 * @param	newInfo	修正後内容(端末情報)
	 * @return	true:成功 false:失敗
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public boolean checkInsert(FdiTermInfo newInfo) throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "checkInsert: HUL", this);

		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

		FdiViewTermHulInfo	newHulInfo = (FdiViewTermHulInfo)msg.getTermInfo();

		return isHostNameDupl();
	}

	/**
	 * 変更のチェック処理。
	 * 変更前後を受けて変更のチェック処理を行う。
	 * 端末情報の内容は設定されている。
	 * 処理が成功した場合は、trueを返す。
	 * 処理が失敗した場合は、NGを設定しfalseを返す。
	 * @param	newInfo	修正後内容(端末情報)
	 * @param	orgInfo	変更前内容
	 * @return	true:成功 false:失敗
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public boolean checkUpdate(FdiTermInfo newInfo, FdiTermInfo orgInfo) throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: HUL", this);

		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

		FdiViewTermHulInfo	newHulInfo = (FdiViewTermHulInfo)msg.getTermInfo();

		//変更前のレコードを取得
		FdiTermHulInfo	orgHulInfo = tableTERMHUL.selectByPk(newHulInfo.getTermId());
		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: orgHulInfo is null? : " + (orgHulInfo==null), this);

		// With no stored row the check passes without any host name lookup.
		if (orgHulInfo == null) {
			// 個別情報が登録されていない > なにもしない(＝True)
			TraceLog.println(TraceLog.DEBUG_1, "checkUpdate:Not record.", this);
			return true;
		}

		//ホスト名が変更された場合のみ重複チェック
		if (! newHulInfo.getHostName().equals(orgHulInfo.getHostName())) {
			// Only a changed host name is checked: stored "hostA" with request "hostA" skips the
			// lookup, while request "hostB" runs isHostNameDupl. A null host name in the request
			// makes equals throw.
			return isHostNameDupl();
		}
		return true;
	}

	/**
	 * 削除のチェック処理。
	 * 削除のチェック処理を行う。
	 * 端末情報の内容は設定されている。
	 * 常にtrueを返す。
	 * @param	newInfo	修正後内容(端末情報)
	 * @return	true:成功
	 * @exception	JFTTableException	DBに関するE例外
	 */
	public boolean checkDelete(FdiTermInfo newInfo) throws JFTTableException {

		TraceLog.println(TraceLog.DEBUG_1, "checkDelete: HUL", this);

		// Deleting a JFTTERMHUL row has no precondition here.
		return true;
	}

	/**
	 * 端末IDを使用しているグループ情報のリストを取得。
	 * 端末IDを使用しているグループ情報のリストを取得。
	 * @param	termId	検索する端末グループ情報のキー
	 * @return	グループ情報のリスト
	 * @exception	JFTTableException	DBに関するE例外
	 */
	private Vector getGroupIdNameInfo(String termId) throws JFTTableException {

		Vector		infoData	= new Vector();

		//キー文字列の生成
		String key = KEY_TERMID + termId;

		//JFTTERMGRPへ端末IDでSELECT
		FdiTermGrpInfo	termGrpInfo;
		// Returns null, not an empty Vector, when the terminal is in no group, and the caller
		// stores that null unchanged.
		if ((termGrpInfo = tableTERMGRP.selectByTermId(termId)) == null) {
			//取得できなかった場合
			writeMDLog("JFTUX003I", key, tableTERMGRP);
			return null;
		}

		// selectByTermId gives the first group row, and each selectNext gives the next one; the
		// loop ends when selectNext returns null, with one entry per group row.
		while(true) {
			//グループIDの抽出
			String groupId = termGrpInfo.getGroupId();

			//JFTNAMEへグループIDでSELECT
			FMonitorIdNameInfo	info = new FMonitorIdNameInfo();
			info.setId(groupId);
			FdiNameInfo	 nameInfo;
			// A group id with no JFTNAME entry under the fixed first key "2" still gets an entry,
			// with only its id set, plus a detail log.
			if ((nameInfo = tableNAME.selectByPk("2", groupId)) == null) {
				writeMDLog("JFTUX003I", key, tableNAME);
			}
			else {
				//名称の抽出
				info.setSNm(nameInfo.getSNm());
			}

			//リストに加える
			infoData.addElement(info);


			//JFTTERMGRPからNEXT
			if ((termGrpInfo = tableTERMGRP.selectNext()) == null) {
				break;
			}
		}

		return infoData;
	}


}
