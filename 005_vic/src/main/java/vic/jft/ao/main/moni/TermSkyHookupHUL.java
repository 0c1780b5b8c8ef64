/*
 * Mirrors additions, deletions and changes of HUL-type line (term) records into the sky operation
 * side through skyController. insert, delete and update each first validate the incoming
 * FmTermMainteMsg. They then call getDBList, which reads the file jobs linked to the term id and
 * builds one DBInfoHul for each job whose StrDrcKbn is "T"; a null list means there is nothing to
 * send. For update, cancelableUpdate compares the old and new term and returns a mode from 0 to 3.
 * The mode decides whether rows built from the old term are deleted, rows built from the new term
 * are sent with execUpdate, both (deleting first), or nothing. commit and rollback are empty, so
 * nothing is held back for a later commit.
 */
package vic.jft.ao.main.moni;

import java.util.ArrayList;

import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * 回線(HUL)系業務情報をスカイ稼動へ登録する処理のインタフェースクラス
 */
public class TermSkyHookupHUL extends AbstractPluginHUL {
	
	/**
	 * 回線業務情報の追加をスカイ稼動へ反映させます。
	 * ここでは、トランザクションを無視して、即データ登録とします。
	 *
	 * @param newInfo 新しい情報
	 * @exception Exception
	 */
	@Override
	public void insert(Object newInfo) throws Exception {
		TraceLog.println(TraceLog.INFORMATION, "START insert infoTERM.", this);

		// Any result other than VALID_INFO ends the call after checkNewInfo has logged its
		// warning: a null message, a wrong message type, missing term info, or term info that is
		// not the HUL view type. The cast on the next line depends on this check having passed.
		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}
		
		//スカイ稼動へ登録する回線(HUL)業務情報を取得します。
		FdiViewTermHulInfo infoTERM = (FdiViewTermHulInfo) ((FmTermMainteMsg) newInfo).getTermInfo(); 

		//トランザクション統合システムの業務情報へ影響がない場合、処理を抜けます。
		ArrayList dbList = getDBList(infoTERM);
		// getDBList returns null instead of an empty list when no linked file job has StrDrcKbn
		// "T", so this one check covers both no rows and no matching rows.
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
		TraceLog.println(TraceLog.INFORMATION, "START delete infoTERM.", this);
		
		String deleteMI = (String) get("delete.monitor.info");
		if (deleteMI != null) {
			// Only the exact string "false" blocks deletion; an absent key or any other value lets
			// it proceed. This early return also skips the FINISH log line.
			if ("false".equals(deleteMI)) {
				//プロパティは監視情報の削除を許可しません
				return;
			}
		}

		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}
		
		//スカイ稼動へ登録する回線(HUL)業務情報を取得します。
		FdiViewTermHulInfo infoTERM = (FdiViewTermHulInfo) ((FmTermMainteMsg) newInfo).getTermInfo(); 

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
		TraceLog.println(TraceLog.INFORMATION, "START update infoTERM.", this);
		
		// Unlike checkNewInfo, these checks do not require the new term to be the HUL view type. A
		// non-HUL new term goes on to cancelableUpdate, which returns mode 2 for it.
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return;
		}
		FmTermMainteMsg	msg = null;
		// A ClassCastException from this cast is caught by the catch below, so a wrong message
		// type only logs a warning and returns.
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
			// Only the exact string "true" forces the update. Mode 0 then becomes 1, so the new
			// term's rows are re-sent with execUpdate even though no compared field changed.
			if ((updateForce == null) || (!("true".equals(updateForce)))) {
				TraceLog.println(TraceLog.INFORMATION, "cancel update infoTERM("+ wNewTERM.getTermId() +")", this);
				return;
			} else {
				TraceLog.println(TraceLog.WARNER, "update TERM("+ wNewTERM.getTermId() +") is cancelable but force update.", this);
				mode = 1;
			}
		}
	
		//2=削除系が存在する場合には、削除処理を実行する。
		if ((mode == 2 || mode == 3) && oldTERM instanceof FdiViewTermHulInfo) {
			TraceLog.println(TraceLog.INFORMATION, "update TERM("+ wNewTERM.getTermId() +") but delete("+ mode +").", this);
			ArrayList deleteList = getDBList((FdiViewTermHulInfo) oldTERM);
			if (deleteList != null) {
				skyController.execDelete(deleteList);
			} else {
				TraceLog.println(TraceLog.WARNER, "newTERM("+ wNewTERM.getTermId() +") relate no file.", this);
			}
		}

		//1=登録系が存在する場合は、更新処理を実行します。
		if (mode == 1 || mode == 3) {
			TraceLog.println(TraceLog.INFORMATION, "update TERM("+ wNewTERM.getTermId() +") ("+ mode +").", this);
			// This cast holds here because cancelableUpdate returns 1, 3 or 0 only after casting
			// the new term to FdiViewTermHulInfo without error. That also covers a forced mode 0.
			FdiViewTermHulInfo newTERM = (FdiViewTermHulInfo) wNewTERM;
			ArrayList updateList = getDBList(newTERM);
			if (updateList != null) {
				// Modes 1 and 3 both send the new rows with execUpdate, not execInsert, including
				// the case where the old term was not HUL.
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
	 * newInfoがHULの回線であることをチェックします。
	 * @param newInfo 比較する回線情報
	 * @return int VALID_INFOまたはINVALID_INFOを返します。
	 */
	private int checkNewInfo(Object newInfo) {
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return INVALID_INFO;
		}
		FmTermMainteMsg	msg = null;
		// Each cast in this method sits in a try block, so a ClassCastException becomes
		// INVALID_INFO with a warning instead of reaching the caller.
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
		FdiViewTermHulInfo infoTERM = null;
		try {
			infoTERM = (FdiViewTermHulInfo) workTERM;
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
		// termId appears only in log messages. The checks below run in a fixed order, and the
		// first difference found decides the result.
		String termId = oldTERM.getTermId();
		
		//変更後・変更前のプロトコルがHULFTであるか確認します。
		FdiViewTermHulInfo wNewTERM = null;
		FdiViewTermHulInfo wOldTERM = null;
		// If the new term is not the HUL view type, the result is 2 (delete only). If the new term
		// is HUL but the old one is not, the result is 1 (write only). The new-term test comes
		// first, so when neither is HUL the result is 2.
		try {
			wNewTERM = (FdiViewTermHulInfo) newTERM;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") update requested but delete because new protocol is not HULFT", this);
			return 2;
		}
		try {
			wOldTERM = (FdiViewTermHulInfo) oldTERM;
		} catch (Exception ex) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") update requested but insert because old protocol is not HULFT", this);
			return 1;
		}
		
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
		// A change of isTermSpecifiedSearch gives 3 when the new term is term-specified and 2 when
		// it is not.
		if (wNewTERM.isTermSpecifiedSearch() != wOldTERM.isTermSpecifiedSearch()) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") FlRtrKbn is changed"
				+ " before=[" + wOldTERM.getFlRtrKbn() + "] after=[" + wNewTERM.getFlRtrKbn() + "]", this);
			if (wNewTERM.isTermSpecifiedSearch()) {
				return 3;
			} else {
				return 2;
			}
		}
		
		//回線グループIDが変更された場合は、SKY_URLが変更されるかをチェックします。
		String nEGrpId = wNewTERM.getEGrpId();
		String oEGrpId = wOldTERM.getEGrpId();
		// The URL check runs only when both group ids are non-null and differ. Each id is looked
		// up as SKY.URL.<id>, falling back to SKY.URL when that key is missing or empty. For
		// example, with SKY.URL.G1 empty and SKY.URL.G2 unset, a change from G2 to G1 resolves
		// both to SKY.URL, so this check falls through.
		if (nEGrpId != null && oEGrpId != null && !nEGrpId.equals(oEGrpId)) {
			String nSkyUrl = (String) get("SKY.URL." + nEGrpId);
			if (nSkyUrl == null || nSkyUrl.length() == 0) {
				nSkyUrl = (String) get("SKY.URL");
			}
			String oSkyUrl = (String) get("SKY.URL." + oEGrpId);
			if (oSkyUrl == null || oSkyUrl.length() == 0) {
				oSkyUrl = (String) get("SKY.URL");
			}
			if (!nSkyUrl.equals(oSkyUrl)) {
				TraceLog.println(TraceLog.INFORMATION, "TERM(" + termId + ") EGrpId is changed"
					+ " before=[" + wOldTERM.getEGrpId() + "] after=[" + wNewTERM.getEGrpId() + "]", this);
				return 3;
			}
		}

		// A null new HostName returns 0 at once. The canHGyom comparison below is therefore
		// reached only when a host name is present and unchanged.
		if (wNewTERM.getHostName() == null) {
			return 0;
		} else if (!wNewTERM.getHostName().equals(wOldTERM.getHostName())) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") HostName is changed"
				+ " before=[" + wOldTERM.getHostName() + "] after=[" + wNewTERM.getHostName() + "]", this);
			return 3;
		}

		// Any difference in canHGyom gives 3, whichever way it changed.
		if (wNewTERM.canHGyom() != wOldTERM.canHGyom() || wNewTERM.canHGyom() != wOldTERM.canHGyom()) {
			TraceLog.println(TraceLog.INFORMATION, "TERM("+ termId +") ShGmSts is changed"
				+ " before=[" + wOldTERM.getShGmSts() + "] after=[" + wNewTERM.getShGmSts() + "]", this);
			return 3;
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
	protected ArrayList getDBList(FdiViewTermHulInfo infoTERM) throws Exception {
		// Only the two view objects are closed in the finally block. Errors from close are
		// swallowed, so they cannot replace an exception thrown by the queries.
		DBConnection conn = getDBConnection();//コネクション取得

		FdJFTFileHulView viewFILEHUL = null;		//ファイル業務(HUL)Addition用DBDCクラス
		FdJFTXSkyExeTable tableSKYEXE = null;		//スカイ用実行スクリプトのDBDCクラス
		FdiViewFileHulInfo infoFILE = null;			//ファイル業務(HUL)Addition用情報クラス
		ArrayList list = new ArrayList();
		
		try {
			//ファイル業務取得
			viewFILEHUL = new FdJFTFileHulView(conn);
			//紐付いているファイル業務を取得します。
			infoFILE = (FdiViewFileHulInfo) viewFILEHUL.selectByTermId(infoTERM.getTermId());
			FdiSkyExeInfo infoSKYEXE = null;

			tableSKYEXE = new FdJFTXSkyExeTable(conn);
			//上記ファイル業務で指定した実行スクリプトを取得します。
			//実行スクリプトがない場合は、スクリプト情報なしで登録します。
			while (infoFILE != null) {
				infoSKYEXE = tableSKYEXE.selectForSkyRegister(infoFILE.getExeId());
				
				//TERM側指定で絞込をします。
				if ("T".equals(infoFILE.getStrDrcKbn())) {
					// Jobs whose StrDrcKbn is not "T" add no row, although their script has
					// already been looked up by the line above.
					DBInfoHul dbInfo = new DBInfoHul();
					dbInfo.setTermId(infoTERM.getTermId());
					dbInfo.setUnyoId(infoFILE.getUnyoId());
					dbInfo.setFlShPrt(infoTERM.getFlShPrt());
					dbInfo.setEGrpId(infoTERM.getEGrpId());
					dbInfo.setShFlKbn(infoFILE.getShFlKbn());
					dbInfo.setStrDrcKbn(infoFILE.getStrDrcKbn());
					dbInfo.setOffKbn(infoTERM.getOffKbn());
					dbInfo.setShGmSts(infoTERM.getShGmSts());
					if (infoSKYEXE != null) {
						dbInfo.setScriptId(infoSKYEXE.getScriptId());
						dbInfo.setTargetId(infoSKYEXE.getTargetId());
					}
					dbInfo.setHostName(infoTERM.getHostName());
					dbInfo.setCycMngKbn(infoFILE.getCycMngKbn());
					dbInfo.setFileId(infoFILE.getFileId());
					list.add(dbInfo);
				}

				// Advancing with selectNext at the end of each pass is what ends the loop; without
				// it the same file job would be handled forever.
				infoFILE = (FdiViewFileHulInfo) viewFILEHUL.selectNext();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			//クラス解放				
			if (viewFILEHUL != null) {try {viewFILEHUL.close();} catch (Exception e) {}}
			if (tableSKYEXE != null) {try {tableSKYEXE.close();} catch (Exception e) {}}
		}
		// An empty list is turned into null, which is the value the callers test for.
		if (list.isEmpty()) {
			return null;
		} else {
			return list;
		}
	}
}
