/*
 * Runs one MS-APL, created by MsAplFactory, on its own thread and waits for it to finish. It then
 * writes the outcome to the session management row in a single transaction, after locking the
 * table. The row is chosen by key fields copied from the file-key and message-id info. The finally
 * block closes the table, returns the connection to the pool and releases one ConcurrentControl
 * slot. So this runnable should be started only after ConcurrentControl.isExecute has returned
 * true.
 */
package vic.jft.servlet.as2;

import org.apache.log4j.Logger;

import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.servlet.common.DBConnectionManager;
import vic.jft.servlet.common.LoggerConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * 新規メッセージのMS-APL実行制御用クラスです。<br>
 * MS-APLはこのクラスを通して実行します。<br>
 * MS-APLの実行結果をFD_AS2_SES_MNGに<br>
 * 反映させます。<br>
 */
public class MonitorMsApl implements Runnable {
	private FdJFTAs2SesMngTable tableAS2SESMNG;
	private MsAplFactory factory = new MsAplFactory();
	
	// ログクラス
	private Logger localLog = LoggerManager.getTracer();
	private Logger jftLog = LoggerManager.getLogger();
	
	FdiFileKeyMsgId info;
	private String type;
	private String apl;
	private String args;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param info ファイルキー・メッセージID情報
	 * @param type MS-APLコマンド種別（コマンド, Javaクラス）
	 * @param apl MS-APLコマンド
	 * @param args MS-APLパラメータ
	 */
	public MonitorMsApl(FdiFileKeyMsgId info, String type, String apl, String args) {
		this.info = info;
		this.type = type;
		this.apl = apl;
		this.args = args;
	}
	
	/**
	 * MS-APLを制御します。<br>
	 */
	public void run() {
		DBConnection conn = null;
		
		try {
			// type chooses which AbstractMsApl subclass runs. Because this thread joins the MS-APL
			// thread, isNormalEnd is read only after the MS-APL's run has finished.
			AbstractMsApl msApl = factory.getMsApl(info, type, apl, args);
			Thread th = new Thread(msApl);
			if (localLog.isDebugEnabled()){
				localLog.debug("MS-APL EXECUTE START");
			}
			th.start();
			
			try {
				// An interrupt ends the wait and restores the interrupt flag, and no result is
				// recorded.
				th.join();
			}
			catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			
			if (localLog.isDebugEnabled()){
				localLog.debug("MS-APL EXECUTE END");
			}
			
			// トランザクション開始
			conn = DBConnectionManager.pop();
			
			FdiAs2SesMngInfo infoAs2SesMngInfo = new FdiAs2SesMngInfo();
			tableAS2SESMNG = new FdJFTAs2SesMngTable(conn);
			tableAS2SESMNG.lockTable();
			
			// These key fields identify the single row that updateMsAplResultByPk changes.
			infoAs2SesMngInfo.setTermId   (info.getTermId());
			infoAs2SesMngInfo.setUnyoId   (info.getUnyoId());
			infoAs2SesMngInfo.setRegYmd   (info.getRegYmd());
			infoAs2SesMngInfo.setLoadNo   (info.getLoadNo());
			infoAs2SesMngInfo.setMsgHash  (info.getMsgHash());
			infoAs2SesMngInfo.setInsYmdhmsm(info.getInsYmdhmsm());
			infoAs2SesMngInfo.setTrdId    (info.getTrdId());
			infoAs2SesMngInfo.setMsgId    (info.getMsgId());
			
			// A normal end records result 0. An abnormal end records result 1 and also sets AS2
			// status 254.
			if (msApl.isNormalEnd()){
				if (localLog.isDebugEnabled()){
					localLog.debug("MS-APL NORMAL END");
				}
				// 正常終了の場合
				infoAs2SesMngInfo.setMsAplResult("0");
			}
			else {
				if (localLog.isDebugEnabled()){
					localLog.debug("MS-APL ABNORMAL END");
				}
				// 異常終了の場合
				infoAs2SesMngInfo.setAs2Sts("254");
				infoAs2SesMngInfo.setMsAplResult("1");
			}
			
			tableAS2SESMNG.updateMsAplResultByPk(infoAs2SesMngInfo);
			
			// The commit happens only after the update succeeds. A JFTTableException or
			// DBException thrown earlier leads to a rollback instead.
			conn.commit();
		}
		catch(JFTTableException te) {
			// トランザクションロールバック
			jftLog.error(LoggerConfig.createLogObject("JFTAS001E", ""));
			localLog.error("DB Error.", te);
			
			// conn is still null if the failure happened before a connection was taken, so there
			// is nothing to roll back.
			if (conn != null){
				try {
					conn.rollback();
				}
				catch(DBException de) {
					jftLog.error(LoggerConfig.createLogObject("JFTXX003E", ""));
					localLog.error("DB Error.", de);
				}
			}
			return;
		}
		catch(DBException de) {
			jftLog.error(LoggerConfig.createLogObject("JFTAS001E", ""));
			localLog.error("DB Error.", de);
			
			if (conn != null){
				try {
					conn.rollback();
				}
				catch(DBException dex) {
					jftLog.error(LoggerConfig.createLogObject("JFTXX003E", ""));
					localLog.error("DB Error.", dex);
				}
			}
			return;
		}
		finally {
			// This runs on every exit, including the early return after an interrupted join, so
			// each run releases its concurrency slot exactly once.
			if (tableAS2SESMNG != null) {
				tableAS2SESMNG.close();
			}
			
			if (conn != null) {
				// conn is set to null after it is returned to the pool so that this method cannot
				// use it again.
				DBConnectionManager.push(conn);
				conn = null;
			}
			
			ConcurrentControl.decrement();
		}
	}
}
