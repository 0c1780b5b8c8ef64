/*
 * Passes file-maintenance messages for S and H files on to skyController, as one DBInfoWeb row for
 * each folder the file is linked to. insert and delete first check the message with checkNewInfo.
 * They then build the rows with getDBList and pass them to execInsert or execDelete. update
 * compares the new and old info with cancelableUpdate to choose nothing, an update, a delete, or a
 * delete followed by an update. Every public entry point returns at once when isSkyUse is false.
 * Behaviour is tuned by settings read through get; commit and rollback do nothing.
 */
package vic.jft.ao.main.moni;

import java.util.ArrayList;
import java.util.Vector;

import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

public class FileSkyHookupWEB extends AbstractPluginWEB {

	@Override
	public void insert(Object newInfo) throws Exception {

		if (!isSkyUse) {
			return;
		}
		
		TraceLog.println( TraceLog.INFORMATION ,  "START insert infoFILE." , this );

		// 新規作成情報のチェック
		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}

		// Both casts hold here because checkNewInfo has already checked the message type and the
		// file info type.
		FdiViewFileWebInfo infoFILE = (FdiViewFileWebInfo) ((FmFileMainteMsg) newInfo).getFileInfo();

		// DBへのメンテナンス
		// （中継ファイルの転送可能パートナの数だけ挿入処理を行う）
		ArrayList dbList = getDBList(infoFILE);

		// getDBList returns null both when the folder query gives null and when every row was
		// skipped, so skyController is never called with an empty list.
		if ( dbList == null ) {

			TraceLog.println( TraceLog.INFORMATION ,  "FINISH insert infoFILE no list." , this );

			return;
		}

		// skyController のインサートメソッド呼び出し
		skyController.execInsert(dbList);

		TraceLog.println( TraceLog.INFORMATION , "FINISH insert infoFILE." , this );

	}

	@Override
	public void delete(Object newInfo) throws Exception {

		if (!isSkyUse) {
			return;
		}
		
		TraceLog.println( TraceLog.INFORMATION , "START delete infoFILE." , this );

        // 再同期を抑止する
        String deleteMI = (String) get( "delete.monitor.info" );

        // Only the exact value "false" stops the delete; a missing key or any other value lets it
        // go ahead.
        if ( deleteMI != null && "false".equals( deleteMI ) ) {

			return;
		}


		// 削除情報のチェック
		if (checkNewInfo(newInfo) != VALID_INFO) {
			return;
		}

		FdiViewFileWebInfo infoFILE = (FdiViewFileWebInfo) ((FmFileMainteMsg) newInfo).getFileInfo();

		// DBへのメンテナンス
		// （中継ファイルの転送可能パートナの数だけ削除処理を行う）
		ArrayList dbList = getDBList( infoFILE );

		if ( dbList == null ) {

			TraceLog.println( TraceLog.INFORMATION ,  "FINISH delete infoFILE no list." , this );

			return;
		}

		// skyController のデリートメソッド呼び出し
		skyController.execDelete( dbList );

		TraceLog.println( TraceLog.INFORMATION , "FINISH delete infoFILE." , this );
	}

	/**
	 *  中継ファイル属性情報の変更を行う。
	 *  変更前後の情報から削除・更新の要否を判定し、
	 *  判定結果に応じて削除処理および更新処理を行う。
	 */
	@Override
	public void update(Object newInfo, Object oldInfo) throws Exception {

		if (!isSkyUse) {
			return;
		}
		
		TraceLog.println( TraceLog.INFORMATION , "START update infoFILE." , this );

		// The checks are written out here instead of calling checkNewInfo, because the new info
		// may be a non-relay file while the old one is still a relay file.
		if (newInfo == null) {

			TraceLog.println( TraceLog.WARNER , "newInfo is null." , this );

			return;
		}

		FmFileMainteMsg msg = null;

		try {

			msg = (FmFileMainteMsg)newInfo;
		} catch (Exception ex) {

			TraceLog.println( TraceLog.WARNER , "newInfo is not FmFileMainteMsg." +
							"newInfo=" + newInfo.getClass().getName() , this );

			return;
		}

		FdiFileInfo wNewFILE = msg.getFileInfo();

		if (wNewFILE == null) {

			TraceLog.println( TraceLog.WARNER , "newFILE is null." , this );

			return;
		}

		if (oldInfo == null) {

			TraceLog.println( TraceLog.WARNER , "oldFILE is null." , this );

			return;
		}

		FdiFileInfo oldFILE = null;

		try {

			oldFILE = (FdiFileInfo)oldInfo;

		} catch (Exception ex) {

			TraceLog.println( TraceLog.WARNER , "oldFILE(" + wNewFILE.getUnyoId()	+ ") is not FileInfo." +
							" oldInfo=" + oldInfo.getClass().getName() , this );

			return;
		}

		// 中継ファイルでない場合、

		if ( ! (wNewFILE instanceof FdiViewFileWebInfo ) ) {
			// 中継ファイルから、それ以外のファイルに変更になる場合（中継自動抽出解除等による変更）
			if ( oldFILE instanceof FdiViewFileWebInfo  ) {


			} else {
				// 中継ファイルではない
				TraceLog.println( TraceLog.WARNER , "update " + wNewFILE.getUnyoId()	+
								   " is not sky-hookup." , this );

				// Neither side is a relay file, so there is nothing to maintain. When only the old
				// info is a relay file, the empty branch above lets processing go on so that its
				// rows can be removed.
				return;

			}

		}

		// Ｓ、Ｈ以外になる場合は、登録用ファイルとして処理しない。
		if ( ! (wNewFILE.isSFile()) &&
			 ! (wNewFILE.isHFile()) &&
			 ! (oldFILE.isSFile()) &&
			 ! (oldFILE.isHFile()) ) {

			// Reached only when the file is neither S nor H both before and after the change; if
			// either side is S or H, processing continues.
			TraceLog.println( TraceLog.WARNER , "infoFILE(" + wNewFILE.getUnyoId()	+
							") is REGISTFILE." , this );

			return;
		}

		// The result is 0 for no change, 1 for update, 2 for delete, and 3 for delete then update.
		int mode = this.cancelableUpdate(wNewFILE, oldFILE);

		if (mode == 0) {
			// 実施不要

			// チェックボタンの状態取得
			String updateForce = (String)get("update.force");

			// Only the value "true" for "update.force" turns a no-change result into a plain
			// update (mode 1); a missing key or any other value cancels.
			if (updateForce == null || !"true".equals(updateForce)) {

				TraceLog.println( TraceLog.INFORMATION , "cancel update infoFILE(" + wNewFILE.getUnyoId() + ")" , this );

				return;

			} else {

				TraceLog.println( TraceLog.WARNER , "update FILE(" + wNewFILE.getUnyoId() + ")"
								+ " is cancelable but force update."	, this );

				mode = 1;

			}

		}

		// The delete uses the old info, so the rows built from the old path are the ones removed.
		// In mode 3 this runs before the update, for example a path change from A to B deletes the
		// rows for A and then writes the rows for B.
		if (mode == 2 || mode == 3) {

			// デリート処理

			TraceLog.println( TraceLog.INFORMATION , "update FILE(" + wNewFILE.getUnyoId()	+ ") but delete(" + mode + ")." , this );

			ArrayList dbList = this.getDBList((FdiViewFileWebInfo)oldFILE);

			if (dbList != null) {
				skyController.execDelete(dbList);

			} else {
				// 該当するパートナが存在しない
				TraceLog.println( TraceLog.WARNER , "oldFILE(" + wNewFILE.getUnyoId()	+
								") relate no file." , this );

			}

		}

		if (mode == 1 || mode == 3) {

			// 更新処理

			TraceLog.println( TraceLog.INFORMATION , "update FILE(" + wNewFILE.getUnyoId()	+ ") (" + mode + ")." , this );

			FdiViewFileWebInfo newFILE = (FdiViewFileWebInfo)wNewFILE;

			ArrayList dbList = this.getDBList(newFILE);

			if (dbList != null) {

				// Modes 1 and 3 both go through execUpdate, not execInsert, even when
				// cancelableUpdate chose 1 because the old protocol was not WEB.
				skyController.execUpdate(dbList);

			} else {

				TraceLog.println( TraceLog.WARNER , "newFILE(" + wNewFILE.getUnyoId()
								+ ") relate no file." , this );

			}

		}

		TraceLog.println( TraceLog.INFORMATION , "FINISH update infoFILE." , this );
	}

	@Override
	public void commit()
			throws Exception {
	}

	@Override
	public void rollback()
			throws Exception {
	}

	/*** private メソッド *********************************************************************************/
	/**
	 * newInfoをチェックする
	 * ファイルメンテナンスメッセージNGの場合は、当プラグインを終了する。
	 *
	 * @return int NG：INVALID_INFO OK：VALID_INFO
	 */
	private int checkNewInfo(Object newInfo) {

		// The checks run in order, and each rejection logs its reason and returns INVALID_INFO.
		// Each later cast relies on the earlier checks having passed.
		if (newInfo == null) {

			TraceLog.println( TraceLog.WARNER , "newInfo is null." , this );

			return INVALID_INFO;
		}

		FmFileMainteMsg msg = null;

		try {

			msg = (FmFileMainteMsg)newInfo;
		} catch (Exception ex) {

			TraceLog.println( TraceLog.WARNER , "newInfo is not FmFileMainteMsg."
    									+ " newInfo=" + newInfo.getClass().getName() , this );

			return INVALID_INFO;
		}

		FdiFileInfo workFILE = msg.getFileInfo();

		if (workFILE == null) {

			TraceLog.println( TraceLog.WARNER , "infoFILE is null." , this );

			return INVALID_INFO;
		}

		FdiViewFileWebInfo infoFILE = null;

		try {

			// If the file info is not the web view type, the ClassCastException is caught as
			// Exception and the message is rejected.
			infoFILE = (FdiViewFileWebInfo)workFILE;

		} catch (Exception ex) {

			TraceLog.println( TraceLog.WARNER , "infoFILE(" + workFILE.getUnyoId() + ") is not sky-hookup." , this );

			return INVALID_INFO;
		}

		// Ｓ、Ｈ以外の場合は、登録用ファイルとして処理しない。
		if (!(infoFILE.isSFile()) &&
			!(infoFILE.isHFile())) {

			// Reached when the file is neither S nor H.
			TraceLog.println( TraceLog.WARNER , "infoFILE(" + infoFILE.getUnyoId()	+
							") is REGISTFILE." , this );

			return INVALID_INFO;
		}

		return VALID_INFO;
	}

	/*
	 *  FILE情報の変更/作成を判定する。
	 *  0：変更なし 1：更新 2：削除 3：削除および更新
	 */
	private int cancelableUpdate(FdiFileInfo newFILE
									, FdiFileInfo oldFILE) {

		// 返り値
		// デフォルトは変更なし
		int retmode = 0;

		// The id is taken from the old info and is used only in log messages.
		String unyoId = oldFILE.getUnyoId();

		String flshprt = newFILE.getFlShPrt();

		// The protocol is checked first. If the new protocol is not WEB the result is 2, so the
		// old rows are deleted. If only the old protocol is not WEB the result is 1. Calling
		// equals on the literal makes a null protocol count as not WEB.
		if (!"WEB".equals(flshprt)) {

			TraceLog.println( TraceLog.INFORMATION , "FILE(" + unyoId + ") update requested but"
							+ " delete because new protocol is not WEB", this );

			return 2;

		}

		flshprt = oldFILE.getFlShPrt();

		if (!"WEB".equals(flshprt)) {

			TraceLog.println( TraceLog.INFORMATION , "FILE(" + unyoId + ") update requested but"
							+ " insert because old protocol is not WEB" , this );

			return 1;

		}

		FdiViewFileWebInfo wNewFILE = (FdiViewFileWebInfo)newFILE;

		FdiViewFileWebInfo wOldFILE = (FdiViewFileWebInfo)oldFILE;

		// 中継自動抽出解除による変更（strDrcKbn）を判定
		boolean changeStrDrcKbn = wOldFILE.isTermAct() != wNewFILE.isTermAct() ;

		// Turning termact off gives 2, and turning it on gives 1. For example, old true and new
		// false makes changeStrDrcKbn true and !isTermAct() true, so the result is 2.
		if (changeStrDrcKbn && !wNewFILE.isTermAct()) {

			TraceLog.println( TraceLog.INFORMATION , "FILE(" + unyoId + ") StrDrcKbn is changed from termact to centeract." , this );

			return 2;

		} else if (changeStrDrcKbn) {

			TraceLog.println( TraceLog.INFORMATION , "FILE(" + unyoId + ") StrDrcKbn is changed from centeract to termact." , this );

			return 1;

		}

		// ファイルパスを判定
		if (!wNewFILE.getFilePath().equals(wOldFILE.getFilePath())) {

			// A changed path returns 3, so the rows for the old path are deleted and the rows for
			// the new path are written.
			TraceLog.println( TraceLog.INFORMATION , "FILE(" + unyoId + ") FilePath is changed before=["
							+ wOldFILE.getFilePath() + "] after=["
							+ wNewFILE.getFilePath() + "]" , this );

			return 3;

		}


		// Reached only when both protocols are WEB and the termact state and path are unchanged,
		// so the result is 0.
		return retmode;
	}

	/**
	 *
	 * 該当ＦＯＬＤＥＲを取得し、中継ファイル情報からＤＢ更新対象情報を作成する。
	 *
	 */
	protected ArrayList getDBList(FdiViewFileWebInfo infoFILE) throws Exception {

		// ＤＢコネクションを取得
		DBConnection conn = getDBConnection();
		// ＤＢ情報クラス
		FdJFTTermWebView view = null;

		// 該当フォルダを取得
		Vector v = null;
		// The view is closed in finally, and errors from close are swallowed, so they cannot hide
		// the query result or its exception.
		try {

			view = new FdJFTTermWebView(conn);
			v = view.selectByWebFileViewInfo(infoFILE);


		} catch (Exception e) {

			throw e;

		} finally {

			if (view != null) {

				try {

					view.close();

				} catch (Exception e) {

				}

			}
		}

		// A null result means no folders. An empty vector goes through the loop and is also turned
		// into null by the isEmpty check below.
		if ( v == null ) {

			return null;
		}

		// 返り値用ＤＢ更新情報リスト
		ArrayList list = new ArrayList();

		// 中継ファイルの数だけループ
		String scriptId = null;
		// Each folder row gives at most one DBInfoWeb. The partner is looked up through a fresh
		// view for each row, and that view is closed after each lookup.
		for (int i = 0; i < v.size(); i++) {

			DBFolderInfo info = (DBFolderInfo)v.get(i);

			// パートナ情報を取得
			FdiViewTermWebInfo infoTERM = null;

			try {

				view = new FdJFTTermWebView(conn);
				infoTERM = (FdiViewTermWebInfo)view.selectByPk(info.getTermId());

			} catch (Exception e) {

				throw e;

			} finally {

				if ( view != null ) {

					try {

						view.close();

					} catch (Exception e) {

					}

				}

			}

			//　受信かつフォース抑止が外れていた場合、スキップ
			if ( "S".equals( infoFILE.getShFlKbn() ) && "false".equals( (String)get( "receive.regist.force" ) ) ) {


				// For S files, setting "receive.regist.force" to exactly "false" skips every row,
				// after the partner lookup has already run, so the method returns null.
				continue;

			}

			// Each row mixes partner data (protocol, off flag, status, home directory) with file
			// data (ids, direction, S/H kind, path).
			DBInfoWeb dbInfo = new DBInfoWeb();

			// 1.
			dbInfo.setTermId(info.getTermId());
			// 2.
			dbInfo.setUnyoId(infoFILE.getUnyoId());
			// 3.
			dbInfo.setFlShPrt(infoTERM.getFlShPrt());
			// 4.
			dbInfo.setStrDrcKbn(infoFILE.getStrDrcKbn());
			// 5.
			dbInfo.setShFlKbn(infoFILE.getShFlKbn());
			// 6.
			dbInfo.setOffKbn(infoTERM.getOffKbn());
			// 7.
			dbInfo.setShGmSts(infoTERM.getShGmSts());
			// 8.
			if ( "S".equals( infoFILE.getShFlKbn() ) ) {

				// S files take the receive finish script and all other files take the send finish
				// script. scriptId is null when that key is not set.
				scriptId = (String) get( "receive.finish.script" );

			} else {

				scriptId = (String) get( "send.finish.script" );

			}
			dbInfo.setScriptId(scriptId); 

			// 9.
			dbInfo.setFilePath(infoFILE.getFilePath());

			// 10.
			dbInfo.setHomeDir(infoTERM.getHomeDir());

			list.add(dbInfo);

		}

		// An empty list is returned as null, so callers only need to test for null.
		if (list.isEmpty()) {

			return null;
		}

		return list;
	}
}
