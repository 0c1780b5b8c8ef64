/*
 * Mirrors additions, deletions and changes of Web-type line (term) records into the sky operation
 * side through skyController, and does nothing while isSkyUse is false. insert and delete validate
 * the FmTermMainteMsg with checkNewInfo, build rows with getDBList and hand them to execInsert or
 * execDelete. update asks cancelableUpdate for a mode from 0 to 3, then deletes rows built from
 * the old term and/or sends rows built from the new term with execUpdate, deleting first.
 * getDBList turns each folder record linked to the term into a DBInfoWeb, rewriting its file path
 * and choosing a finish script from values read with get.
 */
package vic.jft.ao.main.moni;

import java.util.ArrayList;
import java.util.Vector;

import vic.jft.db.FdJFTFileWebView;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * 回線(Web)系業務情報をスカイ稼動へ登録する処理のインタフェースクラス
 */
public class TermSkyHookupWEB extends AbstractPluginWEB {
	
	/**
	 * 回線業務情報の追加をスカイ稼動へ反映させます。
	 * ここでは、トランザクションを無視して、即データ登録とします。
	 *
	 * @param newInfo 新しい情報
	 * @exception Exception
	 */
	@Override
	public void insert(Object newInfo) throws Exception {
		// The isSkyUse test comes before the START log, so when it is false insert, delete and
		// update return without logging anything.
		if (!isSkyUse) {
			return;
		}
		TraceLog.println(TraceLog.INFORMATION, "START insert infoTERM.", this);

		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}
		
		//スカイ稼動へ登録する回線(Web)業務情報を取得します。
		FdiViewTermWebInfo infoTERM = (FdiViewTermWebInfo) ((FmTermMainteMsg) newInfo).getTermInfo(); 

		//トランザクション統合システムの業務情報へ影響がない場合、処理を抜けます。
		ArrayList dbList = getDBList(infoTERM);
		// getDBList returns null both when the term has no HomeDir and when no folder record
		// yields a row, so one check covers all of these cases.
		if (dbList == null) {
			TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoTERM no list.", this);
			return;
		}
		
		//スカイ稼動のDBへ登録処理を実行する。
		skyController.execInsert(dbList);
		
		
		TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoTERM.", this);
	}

	/**
	 * 回線業務情報の削除をスカイ稼動へ反映させます。
	 * ここでは、トランザクションを無視して、即データ削除とします。
	 *
	 * @param newInfo 削除情報
	 * @exception Exception
	 */
	@Override
	public void delete(Object newInfo) throws Exception {
		if (!isSkyUse) {
			return;
		}
		TraceLog.println(TraceLog.INFORMATION, "START delete infoTERM.", this);
		
		String deleteMI = (String) get("delete.monitor.info");
		if (deleteMI != null) {
			// Only the exact string "false" blocks deletion; an absent key or any other value lets
			// it proceed, and this return skips the FINISH log.
			if ("false".equals(deleteMI)) {
				//プロパティは監視情報の削除を許可しません
				return;
			}
		}

		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}
		
		//スカイ稼動へ登録する回線(Web)業務情報を取得します。(Termの業務情報取得)
		FdiViewTermWebInfo infoTERM = (FdiViewTermWebInfo) ((FmTermMainteMsg) newInfo).getTermInfo(); 

		//トランザクション統合システムの業務情報へ影響がない場合、処理を抜けます。
		ArrayList list = getDBList(infoTERM);
		if (list == null) {
			TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoTERM no list.", this);
			return;
		}

		//スカイ稼動へ削除処理を実行します。
		skyController.execDelete(list);
		TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoTERM.", this);		
	}

	/**
	 * 伝送業務情報の変更をスカイ稼働へ反映させます。
	 * ここでは、登録・削除に分解して処理を実行します。
	 *
	 * @param newInfo 変更後の情報
	 * @param oldInfo 変更前の情報
	 * @exception Exception
	 */
	@Override
	public void update(Object newInfo, Object oldInfo) throws Exception {
		if (!isSkyUse) {
			return;
		}
		TraceLog.println(TraceLog.INFORMATION, "START update infoTERM.", this);
		
		// These checks do not require the new term to be the Web view type. A new term whose
		// FlShPrt is not "WEB" reaches cancelableUpdate and yields mode 2.
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return;
		}
		FmTermMainteMsg	msg = null;
		try {
			msg = (FmTermMainteMsg) newInfo;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo=" + newInfo.getClass().getName(), this);
			return;
		}
		FdiTermInfo wNewTERM = msg.getTermInfo();
		if (wNewTERM == null) {
			TraceLog.println(TraceLog.WARNER, "newTERM is null.", this);
			return;
		}
		if (oldInfo == null) {
			TraceLog.println(TraceLog.WARNER, "oldTERM is null.", this);
			return;
		}
		FdiTermInfo oldTERM = null;
		try {
			oldTERM = (FdiTermInfo) oldInfo;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER, "oldTERM(" + wNewTERM.getTermId() + ") is not TermInfo. oldInfo=" + oldInfo.getClass().getName(), this);
			return;
		}
		
		//修正判定 0=更新不要、1=登録、2=削除(delete)、3=削除→登録
		int mode = cancelableUpdate(wNewTERM, oldTERM);
		if (mode == 0) {
			//無視しても、force=trueの場合は無条件に更新！
			String updateForce = (String) get("update.force");
			// Only the exact string "true" forces the update; mode 0 then becomes 1 and the new
			// term's rows are re-sent with execUpdate.
			if ((updateForce == null) || (!("true".equals(updateForce)))) {
				TraceLog.println(TraceLog.INFORMATION, "cancel update infoTERM("+ wNewTERM.getTermId() +")", this);
				return;
			} else {
				TraceLog.println(TraceLog.WARNER, "update TERM("+ wNewTERM.getTermId() +") is cancelable but force update.", this);
				mode = 1;
			}
		}
	
		//2=削除系が存在する場合には、削除処理を実行する。
		if ((mode == 2 || mode == 3) && oldTERM instanceof FdiViewTermWebInfo) {
			TraceLog.println(TraceLog.INFORMATION, "update TERM("+ wNewTERM.getTermId() +") but delete("+ mode +").", this);
			ArrayList deleteList = getDBList((FdiViewTermWebInfo) oldTERM);
			if (deleteList != null) {
				skyController.execDelete(deleteList);
			} else {
				TraceLog.println(TraceLog.WARNER, "newTERM("+ wNewTERM.getTermId() +") relate no file.", this);
			}
		}

		//1=登録系が存在する場合は、更新処理を実行します。
		if (mode == 1 || mode == 3) {
			TraceLog.println(TraceLog.INFORMATION, "update TERM("+ wNewTERM.getTermId() +") ("+ mode +").", this);
			// For mode 1 coming from an old non-WEB term, cancelableUpdate only checked the
			// FlShPrt string. This cast therefore relies on a term whose FlShPrt is "WEB" being a
			// FdiViewTermWebInfo.
			FdiViewTermWebInfo newTERM = (FdiViewTermWebInfo) wNewTERM;
			ArrayList updateList = getDBList(newTERM);
			if (updateList != null) {
				skyController.execUpdate(updateList);
			} else {
				TraceLog.println(TraceLog.WARNER, "newTERM("+ wNewTERM.getTermId() +") relate no file.", this);
			}
		}
		
		TraceLog.println(TraceLog.INFORMATION, "FINISH update infoTERM.", this);
	}

	@Override
	public void commit() throws Exception {
		//ここでは何もしない
	}

	@Override
	public void rollback() throws Exception {
		//ここでは何もしない
	}

	/**
	 * newInfoがwebの回線であることをチェックします。
	 * @param newInfo 比較する回線情報
	 * @return int VALID_INFOまたはINVALID_INFOを返します。
	 */
	private int checkNewInfo(Object newInfo) {
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return INVALID_INFO;
		}
		FmTermMainteMsg	msg = null;
		try {
			msg = (FmTermMainteMsg) newInfo;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo=" + newInfo.getClass().getName(), this);
			return INVALID_INFO;
		}
		FdiTermInfo workTERM = msg.getTermInfo();
		if (workTERM == null) {
			TraceLog.println(TraceLog.WARNER, "infoTERM is null.", this);
			return INVALID_INFO;
		}
		FdiViewTermWebInfo infoTERM = null;
		try {
			// A ClassCastException here is caught, so a term that is not the Web view type gives
			// INVALID_INFO with a warning.
			infoTERM = (FdiViewTermWebInfo) workTERM;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.WARNER, "infoTERM("+ workTERM.getTermId() +") is not sky-hookup.", this);
			return INVALID_INFO;
		}
		return VALID_INFO;
	}
	
	/**
	 * 無視による修正が可能であるかをチェックする。
	 * 返却値が0の場合は、無視による修正が可能なため、スカイ稼動を更新しなくても構わないことを意味する。
	 * 返却値が0以外の場合は、無視による修正が不可能なため、スカイ稼動を更新しなければならないことを意味する。
	 * 但し返却値が2の場合は、スカイ稼動から削除するのみで新規定義はしない。
	 * @param newTERM 新しい業務情報
	 * @param oldTERM 古い業務情報
	 * @return int 修正可否 0=更新不要、1=登録、2=削除(delete)、3=削除→登録
	 */
	private int cancelableUpdate(FdiTermInfo newTERM, FdiTermInfo oldTERM) {
		// termId appears only in log messages; the first difference found in the checks below
		// decides the result.
		String termId = oldTERM.getTermId();
		
		//変更後・変更前のプロトコルがWEBであるかを確認します。
		String flshprt = newTERM.getFlShPrt();
		// The protocol is decided by the FlShPrt string rather than by a guarded cast. A new term
		// whose FlShPrt is not "WEB" (null included) gives 2, and an old one that is not "WEB"
		// gives 1.
		if (!"WEB".equals(flshprt)) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") update requested but delete because new protocol is not WEB", this);
			return 2;
		}
		flshprt = oldTERM.getFlShPrt();
		if (!"WEB".equals(flshprt)) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") update requested but insert because old protocol is not WEB", this);
			return 1;
		}
		// These casts are not inside a try block. A term with FlShPrt "WEB" that is not a
		// FdiViewTermWebInfo would throw ClassCastException out of update.
		FdiViewTermWebInfo wNewTERM = (FdiViewTermWebInfo) newTERM;
		FdiViewTermWebInfo wOldTERM = (FdiViewTermWebInfo) oldTERM;
		
		//情報が同じ場合、無視することができます。
		boolean changeSndRcvKbn = (wNewTERM.isArrival() != wOldTERM.isArrival());
		if (changeSndRcvKbn && (!wNewTERM.isArrival())) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") SndRcvKbn is changed from termact to centeract"
				+ " before=[" + wOldTERM.getSndRcvKbn() + "] after=[" + wNewTERM.getSndRcvKbn() + "]", this);
			return 2;
		} else if (changeSndRcvKbn) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") SndRcvKbn is changed from centeract to termact"
				+ " before=[" + wOldTERM.getSndRcvKbn() + "] after=[" + wNewTERM.getSndRcvKbn() + "]", this);
			return 1;
		}
		// Any change of isTermSpecifiedSearch gives 3, whichever direction it changed.
		if (wNewTERM.isTermSpecifiedSearch() != wOldTERM.isTermSpecifiedSearch()) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") FlRtrKbn is changed"
				+ " before=[" + wOldTERM.getFlRtrKbn() + "] after=[" + wNewTERM.getFlRtrKbn() + "]", this);
			return 3;
		}
		
		// A null new HomeDir returns 0 before the canHGyom check; otherwise a different HomeDir
		// gives 3.
		if (wNewTERM.getHomeDir() == null) {
			return 0;
		} else if (!wNewTERM.getHomeDir().equals(wOldTERM.getHomeDir())) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") HomeDir is changed"
				+ " before=[" + wOldTERM.getHomeDir() + "] after=[" + wNewTERM.getHomeDir() + "]", this);
			return 3;
		}

		// A change in canHGyom gives 3 when the new term can and 2 when it cannot.
		if (wNewTERM.canHGyom() != wOldTERM.canHGyom() || wNewTERM.canHGyom() != wOldTERM.canHGyom()) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") ShGmSts is changed"
				+ " before=[" + wOldTERM.getShGmSts() + "] after=[" + wNewTERM.getShGmSts() + "]", this);
			if (wNewTERM.canHGyom()) {
				return 3;
			} else {
				return 2;
			}
		}
	
		return 0;
	}

	/**
	 * 回線情報を元に、DB登録用データを取得します。
	 * 登録対象のレコードがない場合はnullを返します。
	 * @param infoTERM 回線業務情報
	 * @return DB登録用データのリスト
	 * @throws Exception
	 */
	protected ArrayList getDBList(FdiViewTermWebInfo infoTERM) throws Exception {
		// A term without a home directory has no folder to watch.
		if (infoTERM.getHomeDir() == null) {
			TraceLog.println(TraceLog.WARNER, "TERM("+infoTERM.getTermId()+") does not have homeDir.", this);
			return null;
		}
		// Only the view is closed in the finally block. A failing close is swallowed, so it cannot
		// replace an exception from the query.
		DBConnection conn = getDBConnection();//コネクション取得

		FdJFTFileWebView viewFILEWEB = null;		//ファイル業務(WEB)Addition用DBDCクラス
		Vector v = null;
		//ファイル業務取得
		try {
			viewFILEWEB = new FdJFTFileWebView(conn);
			//紐付いているファイル業務を取得します。
			v = viewFILEWEB.selectByWebTermViewInfo(infoTERM);
		} catch (Exception e) {
			throw e;
		} finally {
			//クラス解放				
			if (viewFILEWEB != null) {try {viewFILEWEB.close();} catch (Exception e) {}}
		}
		// A null result from selectByWebTermViewInfo is passed on as null, the same as an empty
		// row list.
		if (v == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < v.size(); i++) {
			// Each element is cast to DBFolderInfo. Its path is rewritten on that same object
			// before the row filter below, so records that are skipped are changed as well.
			DBFolderInfo info = (DBFolderInfo) v.get(i);
			//"/."以降の区切り文字を'\'に置き換えます。
			String filePath = FSystemUtil.convEmp(info.getFilePath());			
			int lastidx;
			// Each pass takes the last "/." and turns every '/' from there to the end into '\', so
			// the next "/." found is always earlier and the loop ends. For example, "a/.b/.c/d"
			// becomes "a/.b\.c\d" and then "a\.b\.c\d". Everything from the first "/." onward ends
			// up using backslashes.
			while (true) {
				lastidx = filePath.lastIndexOf("/.");
				if (lastidx == -1) {
					break;
				}
				String lastStr = filePath.substring(lastidx);
				String chgStr = lastStr.replace('/', '\\');
				String frontStr = filePath.substring(0, lastidx);
				filePath = frontStr + chgStr;
			}
			info.setFilePath(filePath);

			//ShFlKbnがSで、receive.regist.force=falseの場合は登録しない。
			if ("S".equals(info.getShFlKbn()) && "false".equals((String) get("receive.regist.force"))) {
			} else {
				// A record with ShFlKbn "S" is skipped only when receive.regist.force is exactly
				// "false"; any other value keeps it.
				DBInfoWeb dbInfo = new DBInfoWeb();
				dbInfo.setTermId(infoTERM.getTermId());
				dbInfo.setUnyoId(info.getUnyoId());
				// FlShPrt and StrDrcKbn are set to the fixed values "WEB" and "T" rather than read
				// from the record.
				dbInfo.setFlShPrt("WEB");
				dbInfo.setShFlKbn(info.getShFlKbn());
				dbInfo.setStrDrcKbn("T");
				dbInfo.setOffKbn(infoTERM.getOffKbn());
				dbInfo.setShGmSts(infoTERM.getShGmSts());
				String scriptId = null;
				// ShFlKbn "S" takes its script id from receive.finish.script, and every other
				// value takes it from send.finish.script.
				if ("S".equals(info.getShFlKbn())) {
					scriptId = (String) get("receive.finish.script");
				} else {
					scriptId = (String) get("send.finish.script");
				}
				dbInfo.setScriptId(scriptId);
				// HomeDir is converted the opposite way from filePath: its backslashes become '/'.
				dbInfo.setHomeDir(infoTERM.getHomeDir().replace('\\', '/'));
				dbInfo.setFilePath(filePath);
				list.add(dbInfo);
			}
		}
		// An empty list, including one where every record was skipped, is returned as null, which
		// is the value the callers test for.
		if (list.isEmpty()) {
			return null;
		} else {
			return list;
		}
	}
}
