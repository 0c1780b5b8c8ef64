/*
 * Handles one terminal-maintenance request for a terminal type that reads from the inherited
 * tableTERM and has no table of its own. selectIndividual reads the row with trimming off, pads
 * the two codes to 8 characters and cuts the two passwords to 6. It then places the row in the
 * request, adding the group list when isDOHO is set. The insert, update and delete steps only
 * trace. The check methods pad the codes of the records they receive in place and reject a code
 * pair already in use by setting result false and ERR_JFTUM302W on the request.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

/**
 * 端末情報メンテナンス処理クラス。
 *
 */
public class FamTermMainteJCA extends FamTermMainte {

	/**
	 * コンストラクタ。
	 * @param	monitorAo	モニタAO
	 * @param	msg	ホストからのメッセージ
	 */
	public FamTermMainteJCA(FaMoniAoBase monitorAo, FmJftMonitorMsg msg) {
		super(monitorAo,  msg);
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

		String key = KEY_TERMID + msg.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// Trimming is turned off so the stored values keep their trailing blanks, and turned back
		// on right after so later tableTERM reads trim again.
		super.tableTERM.getDBContainer().setTrimEnabled(false);

		//端末情報のSELECT
		FdiTermInfo	info = tableTERM.selectByPk(msg.getTermId());

		super.tableTERM.getDBContainer().setTrimEnabled(true);

		// A missing row logs a warning, sets ERR_JFTUX003W on the request and returns normally.
		if (info == null) {
			writeMULog("JFTUX003W", key, tableTERM);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return;
		}

		//コードは8桁まで空白埋め、パスワードは6桁に切り詰め
		String v = null;

		// Padding example: "AB12" has length 4, so i runs from 4 to 7 and four blanks are added,
		// giving "AB12    ". A null code, or one already 8 or more long, is left alone.
		v = info.getCntpCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			info.setCntpCd(v);
		}

		v = info.getCntrCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			info.setCntrCd(v);
		}

		// Passwords longer than 6 are cut, so "abcdefgh" becomes "abcdef"; shorter ones are not
		// padded.
		v = info.getSndPswd();
		if (v != null && v.length() > 6) {
			info.setSndPswd(v.substring(0, 6));
		}

		v = info.getRcvPswd();
		if (v != null && v.length() > 6) {
			info.setRcvPswd(v.substring(0, 6));
		}

		//リクエストのoutRecordに編集
		msg.setTermInfo(info);

		if (isDOHO) {
			//グループIDの情報を取得
			//JFTTERMGRPへのSELECT開始
			msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
		}
	}

	/**
	 * 追加処理。
	 * 追加処理は未対応
	 */
	public void insertIndividual() {

		// Nothing is written for this type, here or in update and delete, and the request result
		// is left untouched.
		TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
	}

	/**
	 * 変更処理。
	 * 変更処理は未対応
	 */
	public void updateIndividual() {

		TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
	}

	/**
	 * 削除処理。
	 * 削除処理は未対応
	 */
	public void deleteIndividual() {

		TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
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

		TraceLog.println(TraceLog.DEBUG_1, "checkInsert: JCA", this);

		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

		//コードを8桁まで空白埋め
		String v = null;

		// The codes are padded on the caller's newInfo itself, so the padded values stay in that
		// object whatever the check decides.
		v = newInfo.getCntpCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			newInfo.setCntpCd(v);
		}

		v = newInfo.getCntrCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			newInfo.setCntrCd(v);
		}

		//契約者番号・契約者コード重複チェック
		if (! tableTERM.isEmptyByCntpCd(newInfo.getCntpCd(), newInfo.getCntrCd())) {
			// isEmptyByCntpCd receives the padded pair, and a clash logs JFTUM302W keyed only by
			// the term id.
			writeMULog("JFTUM302W", newInfo.getTermId(), tableTERM);
			msg.setResult(false);
			msg.setError("ERR_JFTUM302W");
			return false;
		}
		return true;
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

		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: JCA", this);

		FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

		//コードを8桁まで空白埋め
		String v = null;

		v = newInfo.getCntpCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			newInfo.setCntpCd(v);
		}

		v = newInfo.getCntrCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			newInfo.setCntrCd(v);
		}

		// orgInfo is padded too, so both sides compare in the same 8-character form; stored "AB12"
		// and request "AB12    " then count as unchanged.
		v = orgInfo.getCntpCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			orgInfo.setCntpCd(v);
		}

		v = orgInfo.getCntrCd();
		if (v != null && v.length() < 8) {
			for (int i = v.length(); i < 8; i++) {
				v+= " ";
			}
			orgInfo.setCntrCd(v);
		}

		//契約者番号・契約者コード重複チェック(変更なしならＯＫ)
		if (newInfo.getCntpCd().equals(orgInfo.getCntpCd()) && newInfo.getCntrCd().equals(orgInfo.getCntrCd())
	  			|| tableTERM.isEmptyByCntpCd(newInfo.getCntpCd(), newInfo.getCntrCd()))
		{
			// Because && binds before ||, this passes when both codes are unchanged, and otherwise
			// only when isEmptyByCntpCd reports the new pair unused; unchanged codes skip the
			// table lookup.
			return true;
		}

		writeMULog("JFTUM302W", newInfo.getTermId(), tableTERM);
		msg.setResult(false);
		msg.setError("ERR_JFTUM302W");
		return false;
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

		TraceLog.println(TraceLog.DEBUG_1, "checkDelete: JCA", this);

		// Always passes for this type.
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
		if ((termGrpInfo = tableTERMGRP.selectByTermId(termId)) == null) {
			//取得できなかった場合
			writeMDLog("JFTUX003I", key, tableTERMGRP);
			// Returns null rather than an empty Vector when no group row matches the terminal.
			return null;
		}

		while(true) {
			//グループIDの抽出
			String groupId = termGrpInfo.getGroupId();

			//JFTNAMEへグループIDでSELECT
			FMonitorIdNameInfo	info = new FMonitorIdNameInfo();
			info.setId(groupId);
			FdiNameInfo	 nameInfo;
			// A group id with no JFTNAME entry under key "2" is still listed, with only its id.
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
