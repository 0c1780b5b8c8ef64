/*
 * Handles a file-make request through a FamMotoSakusei helper, which faobInit must create before
 * any message arrives. Each call opens a transaction, runs the helper's header step, then its make
 * step, sends any message the helper has prepared, and commits. Messages of any other type are
 * logged and committed without further work.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamMotoSakusei;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMakeReq;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

public class FaMotoSakusei extends FaFollowingAoBase {
	private FamMotoSakusei aoMain;

	// コンストラクタ
	public FaMotoSakusei() {
	}

	// 初期化処理
	public void faobInit() {
		// 自動化オブジェクトの作成
		aoMain = new FamMotoSakusei(this);
	}

	// メッセージ受信処理
	public void followingRecv(FmBaseMsg msg) {
		// Every return path below ends this transaction with either commit or rollback.
		begin();

		TraceLog.println( TraceLog.USER_7, "START FaMotoSakusei " + Sys.getAOName(), this );

		// このメッセージが処理対象かどうか識別
		FmFileMakeReq imsg = null;
		if ( (msg instanceof FmFileMakeReq) == true ) {
			imsg = (FmFileMakeReq)msg;
		} else {
			// 予期せぬメッセージのため処理を終了する(コンテンツ部)
			writeULog( "JFTXX001W", null );
			commit();
			return;
		}

		// 自動化オブジェクトの実行
		int rcd = aoMain.executeNoHeader( imsg );
		// A -2 result commits and stops early, first sending FmSFileEndRes(false) unless the
		// request is marked send-terminal. A -1 result rolls back and destroys the object. Any
		// other value goes on to the make step.
		switch (rcd){
		case -2:
			if (imsg.isSendTerminal() == false) {
				// 送信終了を通知
				sendFmSFileEndRes(false);
			}
			commit();
			return;
		case -1:
			rollback();
			destroyAO(null);
			return;
		default:
			break;
		}

		aoMain.executeMake( imsg );

		// 送信電文が存在する場合、送信する
		FmBaseMsg omsg = aoMain.getSendMsg();
		if ( omsg != null ) {
			try {
				super.sendMessage(omsg);
			} catch (Exception e) {
				rollback();
				destroyAO(e);
				return;
			}
		}

		commit();

		TraceLog.println( TraceLog.USER_7, "END FaMotoSakusei " + Sys.getAOName(), this );
		return;
	}
}
