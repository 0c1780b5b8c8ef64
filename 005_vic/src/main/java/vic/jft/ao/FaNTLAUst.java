/*
 * Drives a communication line through a FamNTLAUst helper. faobInit checks the license and whether
 * the lines can start, then builds the helper, sets up its queue, and initializes and starts the
 * adapter. Any failure during this sequence destroys the object. faobRecv passes line-start
 * requests and port or send/receive state changes to the helper inside a transaction. faobStop
 * destroys the object only if stopAdapter returns true. faobDestroy resets the adapter and cleans
 * up the queue.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamNTLAUst;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaNTLAUst extends FaCommunication {
	private FamNTLAUst ntlaUstM = null;

	/**
	 * コンストラクタ
	 */
	public FaNTLAUst() {
	}
	
	/**
	 * 初期化処理
	 */
	public void faobInit() {

		// ライセンスチェック
		if (!chkStartUp()) {
			// ライセンスチェックNGの場合は、終了する
			destroyAO(null);
			return;
		}

		// Every Throwable from these steps is caught below, Errors included, so the object is
		// destroyed instead of propagating the failure.
		try {
			//自動化オブジェクトの作成
			ntlaUstM = new FamNTLAUst(this);

			if (ntlaUstM.getAdapter() == null){
				destroyAO(null);
				return;
			}
		
			// Queueの作成
			setupQueue(ntlaUstM);
			
			//AP内部による通信制御の初期化
			ntlaUstM.initialize();

			// adapterの実行
			ntlaUstM.initAdapter();
			ntlaUstM.startCom();

		} catch (Throwable th) {
			// デッドロック発生
			if (th instanceof JFTTableException){
				// JFTXX004I is logged only for a DeadlockException that arrives wrapped as the
				// detail of a JFTTableException. A bare DeadlockException gets only the general
				// JFTCM500E log.
				Throwable tex = ((JFTTableException)th).getDetail();
				if (tex instanceof DeadlockException){
					writeULog("JFTXX004I",INIT+",",(DeadlockException)tex);
				}
			}

			// A Throwable that is not an Exception fails this cast. Its stack trace is printed and
			// destroyAO receives null.
			Exception ex = null;
			try{
				ex = (Exception)th;
			}catch(ClassCastException ccex){
				th.printStackTrace();
			}

			writeULog("JFTCM500E", th.toString());

			destroyAO(ex);
			return;
		}
	}

	/**
	 * 運用開始処理
	 */
	public void faobStart() {
		// STOP->STARTの間は無処理
	}

	/**
	 * メッセージ受信処理
	 */
	public void faobRecv(AOMessage aoMsg) {
		begin();
		Object obj = aoMsg.getBody();

		if (obj instanceof FmStartReq) {
			// 回線開始要求受信処理
			if (ntlaUstM.executeCenterAct((FmStartReq)obj) == -1) {
				// A -1 from executeCenterAct rolls back and returns without committing. Every
				// other branch, including unexpected messages, reaches the commit at the end.
				rollback();
				return;
			}
		}
		else if (obj instanceof FmComStsChgReq) {
			//通信ステータス変更要求受信処理
			writeULog("JFTCM102I", obj);

			ntlaUstM.executePortChange();
		}
		else if (obj instanceof FmSndRcvChgReq) {
			//送受信状態変更要求受信処理
			writeULog("JFTCM103I", obj);

			ntlaUstM.executePortChange();
		}
		else {
			writeULog("JFTXX001W", obj);
		}

		commit();
	}
	
	/**
	 * 運用停止処理
	 */
	public void faobStop() {
		// 回線停止を行う
		if (ntlaUstM.stopAdapter()) {
			//UPを終了する
			destroyAO(null);
		}
	}

	/**
	 * 終了処理
	 */
	public void faobDestroy() {
		// Adapterの終了処理
		ntlaUstM.resetAdapter();

		// Queueの終了
		cleanupQueue();
	}

	/**
	 * プロパティ変更処理
	 */
	public void faobPropertiesChanged(AOMProperty[] aoPpty) {

		writeULog("JFTXX003I", null);
	}

	/**
	 * 起動対象回線が使用可能であることを確認する
	 * @return　boolean true:正常 false:異常
	 */
	private boolean chkStartUp() {
		//権限チェック
		FaKyoka fk = null;
		try {
			fk = FaKyoka.getFaKyoka();
		}
		catch (SecurityException e){
			String errCode = e.getMessage();
			writeULog("JFTXX007E", errCode);

			TraceLog.println( TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this );
			return false;
		}
		// fk is reached only if getFaKyoka did not throw. Startup then requires both the isNtla
		// flag and a successful chkStartOldLines check.
		if ( fk.isNtla() == false ) {
			writeULog("JFTXX008E", "");

			TraceLog.println( TraceLog.FATAL, "JFTXX008E No license!!!", this );
			return false;
		}
		
		// 指定回線が起動可能な事の確認
		if (!chkStartOldLines(fk)) {
			return false;
		}

		return true;
	}
}
