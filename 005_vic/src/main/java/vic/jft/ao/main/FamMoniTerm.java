/*
 * Handles monitor requests on terminals. It provides a filtered, capped listing of terminal status
 * and per-terminal changes to the send-watch flag, the S send/receive kind, the automatic send
 * status and the validity dates, plus one bulk change of the flag for all terminals. Each
 * per-terminal method walks the ids on the message with one transaction per id. It locks the row,
 * refuses a missing row (and in most methods a value equal to the stored one), otherwise updates
 * by rowid and commits. Each method collects one FMonitorReturnInfo per id, and a table exception
 * rolls back and goes to destroyAO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmTermListMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;
import vic.jplan.apbase.AOBase;

/**
 * 端末基本 端末状態メイン
 * 
 */
public class FamMoniTerm extends FamMoniMainBase {
	/** 端末情報テーブルDaoオブジェクト */
	private FdJFTTermTable tableTERM;
	
	/** キーセパレータ */
	private static final String KEY_SEPARATOR = ",";

	/**
	 * コンストラクタ
	 * @param faMoniSysAo モニタServerAO
	 */
	public FamMoniTerm(FaMoniSysAo faMoniSysAo) {
		// tableTERM stays null until aoMainInit runs, and every request method uses it.
		super(faMoniSysAo);
		aoMainInit();
	}

	/**
	 * FamMoniTermクラス　初期化メソッド
	 */
	private void aoMainInit() {
		/** 使用テーブルを選択する。 */
		setTableMask(FaAOBase.DB_TERM);
		/** 使用テーブルの一括生成を行う。 */
		createTable();
		/** 端末情報テーブルDaoオブジェクトの取得 */
		tableTERM = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
	}

	/**
	 * 端末状態の一覧を取得する。
	 * 
	 * @return なし
	 */
	public void listTerm() {
		/** 応答メッセージを受け取る。*/
		FmTermListMsg msg = (FmTermListMsg) getMoniMsg();

		FMonitorTermRequestInfo reqInfo = msg
				.getMonitorTermRequestInfo();
		String fromTermId = reqInfo.getFromTermId();
		String toTermId = reqInfo.getToTermId();
		String companyCd = reqInfo.getCompanyCd();
		String groupId = reqInfo.getGroupId();
		String flShPrt = reqInfo.getFlShPrt();
		int limit = reqInfo.getLimit();
		String termStsCng = reqInfo.getTermStsCng();
		// Every filter value goes into one key, so the not-found log and the failure log both show
		// the whole request.
		String key = "(FROM)" + KEY_TERMID + fromTermId + 
					"(TO)" + KEY_TERMID + toTermId + KEY_COMPANYCD + companyCd +
					KEY_GRPID + groupId + KEY_SHPRT + flShPrt + DATAMAXCNT + limit + KEY_STCHG + termStsCng; 

		FdiTermStatusInfo info;
		Vector infoData = new Vector();

		try {
			/** 端末状態一覧取得 */
			if (((info = tableTERM.selectFdiTermStatusInfoByTermIdPlus(
							fromTermId, toTermId, companyCd, groupId, flShPrt, termStsCng)) == null)) {
				// No first row means no terminal matched the filters: the reply gets RST_JFTUX003I
				// and no list.
				writeMDLog("JFTUX003I",
						key,
						tableTERM);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}

			// i counts the rows already added. With limit 2 and three matches, rows one and two
			// are added; on the third, i is 2, so RST_DATA_OVER is set and the loop stops. With
			// exactly two matches, the next select returns null and no error is set. With limit 0,
			// the first row already sets the error and the list stays empty.
			int i = 0;

			do {
				if (i >= limit) {
					msg.setError("RST_DATA_OVER");
					break;
				}
				infoData.addElement(info);
				info = tableTERM.selectFdiTermStatusInfoNext();
				i++;
			} while (info != null);

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					key,
					e);
			destroyAO(e);
		}

		msg.setTermStatusInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 送信監視フラグを変更する。
	 * 
	 * @return なし
	 */
	public void chgTermSts() {
		/** 応答メッセージを受け取る。*/
		FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg) getMoniMsg();

		FMonitorReturnInfo info;
		FdiTermStatusInfo infoTerm;

		Vector infoData = new Vector();
		Vector termIdData = msg.getTermId();
		// An empty id list gives an empty reply without touching the table.
		int dataCnt = termIdData.size();
		String sijiOffKbn = msg.getOffKbn();
		// Declared outside the loop so the catch can name the id that failed.
		String termId = "";

		try {
			for (int i = 0; i < dataCnt; i++) {
				termId = ((String) termIdData.elementAt(i));
				info = new FMonitorReturnInfo();
				info.setKey(termId);

				// One transaction per id, so ids before a failing one stay committed.
				begin();

				// A missing terminal ends its transaction with rollback(RB_DB) and is reported in its
				// own entry. The loop then goes on with the next id.
				if ((infoTerm =
					tableTERM.selectFdiTermStatusInfoByPk4Update(
						termId)) == null) {
					writeMULog("JFTUX003W",
							KEY_TERMID + termId,
							tableTERM);
					rollback(AOBase.RB_DB);
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					infoData.addElement(info);
					continue;
				} else if (FSystemUtil.convEmp(infoTerm.getOffKbn()).equals(sijiOffKbn)) {
					// Requesting the value already stored is refused with ERR_JFTUG201W. The log
					// shows the current value as its db.info.FdiTermInfo resource label, read
					// between onCheck and offCheck.
					infoTerm.onCheck();
					FrRes frT = FrRes.get("db.info.FdiTermInfo");
					String offKbnByName = FSystemUtil.convEmp(frT.getValue(infoTerm.getOffKbnByName()));
					infoTerm.offCheck();
					writeMULog("JFTUG201W",
									termId + "," + offKbnByName,
									(Exception) null);
					rollback(AOBase.RB_DB);
					info.setResult(false);
					info.setError("ERR_JFTUG201W");
					infoData.addElement(info);
					continue;
				} else {
					// Only the flag changes on the row locked by the select above. The row is then
					// written back by rowid and committed.
					infoTerm.setOffKbn(sijiOffKbn);
					tableTERM.updateFdiTermStatusInfoByRowid(
						infoTerm);
					commit();
					writeMULog("JFTUX004I",
							KEY_TERMID + termId,
							(Exception) null);
					infoData.addElement(info);
				}
			}

		} catch (JFTTableException e) {
			// An exception ends the whole loop: the current id is rolled back and later ids get no
			// entry.
			writeMULog("JFTUX001E",
					KEY_TERMID + termId,
					e);
			rollback(AOBase.RB_DB);
			destroyAO(e);
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 送信監視フラグを全変更する。
	 * 
	 * @return なし
	 */
	public void chgTermStsAll() {
		/** 応答メッセージを受け取る。*/
		FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg) getMoniMsg();
		String sijiOffKbn = msg.getOffKbn();

		try {
			// The bulk change runs as one transaction. An update count of 0 means no row changed;
			// that case is rolled back and reported as RST_JFTUX003I.
			begin();
			if(tableTERM.updateTermStsAll(sijiOffKbn) == 0 ){
				TraceLog.println(
						TraceLog.WARNER,
						"Update not found. Table:JFTTERM" + sijiOffKbn,
						this);
				writeMULog("JFTUX003I",
						KEY_TERMID + "All",
						tableTERM);
				rollback(AOBase.RB_DB);
				msg.setResult(false);
				msg.setError("RST_JFTUX003I");
				
			} else {
				commit();
				writeMULog("JFTUX004I",
						KEY_TERMID + "All",
						(Exception) null);
			}
		} catch (JFTTableException e) {
			TraceLog.println(
					TraceLog.FATAL,
					"Update failed. Table:JFTTERM",
					this,
					e);
			writeMULog("JFTUX001E",
					KEY_TERMID + "All",
					e);
			rollback(AOBase.RB_DB);
			destroyAO(e);
		}

		// Unlike the per-id methods, this reply carries only a result and an error, with no
		// per-terminal list.
		setMoniMsg(msg);
	}

	/**
	 * 端末Ｓ送受区分を変更する。
	 * 
	 * @return なし
	 */
	public void chgSndRcvKbn() {
		/** 応答メッセージを受け取る。*/
		FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg) getMoniMsg();

		FMonitorReturnInfo info;
		FdiTermInfo infoTerm;

		Vector infoData = new Vector();
		Vector termIdData = msg.getTermId();
		int dataCnt = termIdData.size();
		String sijiSndRcvKbn = msg.getSndRcvKbn();
		String termId = "";

		try {
			for (int i = 0; i < dataCnt; i++) {
				termId = (String) termIdData.elementAt(i);
				info = new FMonitorReturnInfo();
				info.setKey(termId);

				begin();
				// This method reads the row as an FdiTermInfo, which isEnableSndRcvKbn is called
				// on below, and rolls back with the plain rollback().
				if ((infoTerm = tableTERM.selectByPk4Update(termId)) == null) {
					writeMULog("JFTUX003W",
							KEY_TERMID + termId,
							tableTERM);
					rollback();
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					infoData.addElement(info);
					continue;
				} else if (sijiSndRcvKbn.equals(infoTerm.getSndRcvKbn())) {
					// Requesting the kind already stored is refused with ERR_JFTUG202W.
					infoTerm.onCheck();
					FrRes frT = FrRes.get("db.info.FdiTermInfo");
					writeMULog("JFTUG202W",
							termId + "," + frT.getValue(infoTerm.getSndRcvKbnByName()),
							(Exception) null);
					infoTerm.offCheck();
					rollback();
					info.setResult(false);
					info.setError("ERR_JFTUG202W");

					infoData.addElement(info);
					continue;
				} else {
					// The new kind is set before the check, so isEnableSndRcvKbn judges the row as
					// it would be after the change. If the check fails, the rollback discards it
					// and the id gets ERR_JFTUG204W.
					infoTerm.setSndRcvKbn(sijiSndRcvKbn);

					if (!infoTerm.isEnableSndRcvKbn()) {
						infoTerm.onCheck();
						FrRes frT = FrRes.get("db.info.FdiTermInfo");
						writeMULog("JFTUG204W",
										termId + ","
										+ frT.getValue(infoTerm.getSndRcvKbnByName()),
										(Exception) null);
						infoTerm.offCheck();
						rollback();
						info.setResult(false);
						info.setError("ERR_JFTUG204W");
						infoData.addElement(info);
						continue;
					} else {
						tableTERM.updateFdiTermStatusInfoByRowid(infoTerm);
						commit();
					}
					writeMULog("JFTUX004I",
							KEY_TERMID + termId,
							(Exception) null);
					infoData.addElement(info);
				}
			}

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					KEY_TERMID + termId,
					e);
			rollback();
			destroyAO(e);
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 自動送信判定ステータスを変更する。
	 * 
	 * @return なし
	 */
	public void chgShGmSts() {
		/** 応答メッセージを受け取る。*/
		FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg) getMoniMsg();

		FMonitorReturnInfo info;
		FdiTermStatusInfo infoTerm;

		Vector infoData = new Vector();
		Vector termIdData = msg.getTermId();
		int dataCnt = termIdData.size();
		String sijiShGmSts = msg.getShGmSts();
		String termId = "";

		try {
			for (int i = 0; i < dataCnt; i++) {
				termId = (String) termIdData.elementAt(i);
				info = new FMonitorReturnInfo();
				info.setKey(termId);

				begin();
				if ((infoTerm =
					tableTERM.selectFdiTermStatusInfoByPk4Update(
						termId)) == null) {
					writeMULog("JFTUX003W",
							KEY_TERMID + termId,
							tableTERM);
					rollback();
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					infoData.addElement(info);
					continue;
				} else if (FSystemUtil.convEmp(infoTerm.getShGmSts()).equals(sijiShGmSts)) {
					// Requesting the status already stored is refused with ERR_JFTUG203W, and its
					// resource label is logged.
					infoTerm.onCheck();
					FrRes frT = FrRes.get("db.info.FdiTermInfo");
					String shGmStsByName = FSystemUtil.convEmp(frT.getValue(infoTerm.getShGmStsByName()));
					infoTerm.offCheck();
					writeMULog("JFTUG203W",
									termId + "," + shGmStsByName,
									(Exception) null);
					rollback();
					info.setResult(false);
					info.setError("ERR_JFTUG203W");
					infoData.addElement(info);
					continue;
				} else {
					// Only the status changes on the locked row before the rowid update and
					// commit.
					infoTerm.setShGmSts(sijiShGmSts);
					tableTERM.updateFdiTermStatusInfoByRowid(
						infoTerm);
					commit();
					writeMULog("JFTUX004I",
							KEY_TERMID + termId,
							(Exception) null);
					infoData.addElement(info);
				}
			}

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					KEY_TERMID + termId,
					e);
			rollback();
			destroyAO(e);
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 有効期間開始日、終了日を変更する。
	 * 
	 * @return なし
	 */
	public void chgValidDate() {
		/** 応答メッセージを受け取る。*/
		FmTermStatusChangeMsg msg = (FmTermStatusChangeMsg) getMoniMsg();

		FMonitorReturnInfo info;
		FdiTermStatusInfo infoTerm;

		Vector infoData = new Vector();
		Vector termIdData = msg.getTermId();
		int dataCnt = termIdData.size();
		String sijiAplStrYmd = msg.getAplStrYmd();
		String sijiAplEndYmd = msg.getAplEndYmd();
		String termId = "";

		try {
			for (int i = 0; i < dataCnt; i++) {
				termId = (String) termIdData.elementAt(i);
				info = new FMonitorReturnInfo();

				info.setKey(termId);

				begin();
				if ((infoTerm =
					tableTERM.selectFdiTermStatusInfoByPk4Update(
						termId))
					== null) {
					writeMULog("JFTUX003W",
							KEY_TERMID
							+ termId,
							tableTERM);
					rollback();
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					infoData.addElement(info);
					continue;
				} else {
					infoTerm.setAplStrYmd(sijiAplStrYmd);
					infoTerm.setAplEndYmd(sijiAplEndYmd);
					tableTERM.updateFdiTermStatusInfoByRowid(
						infoTerm);
					commit();
					writeMULog("JFTUX004I",
							KEY_TERMID + termId,
							(Exception) null);
					infoData.addElement(info);
				}
			}
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					KEY_TERMID + termId,
					e);
			// The rollback covers only the id being processed when the exception occurred.
			rollback();
			destroyAO(e);
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

}
