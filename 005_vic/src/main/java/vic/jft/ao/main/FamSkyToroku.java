/*
 * Handles one registration request at a time and keeps this process's port state in the database.
 * The constructor and finalizeAO each run in their own transaction: the constructor runs
 * portChanged and sets the port to "1", and finalizeAO sets it back to "0". execute runs a single
 * transaction through these steps: lock and read the day's schedule, start a center or terminal
 * act, insert the Sky row and call the web server, then complete the terminal act and optionally
 * queue a mail message. A table exception rolls back and destroys the AO. Any other DException
 * marks the file and session aborted, commits, and keeps the AO running.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTCOMStartCenterActError;
import vic.jft.ao.main.com.JFTCOMStartTermActError;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmStartReq;
import vic.jft.resource.FrRes;
import vic.jplan.sys.Sys;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class FamSkyToroku extends FamSkyFileTrans {

	/**
	 * Destination name read from the "ao.ComTask" resource; execute passes it as the first
	 * argument of sendMessage for the mail message.
	 */
	private static final String AOMAIL_MAILSEND = FrRes.getValue("ao.ComTask", "AOMAIL_MAILSEND");
	
	private boolean isMailSend = false;

	private FamSupportProcStatusChg supportProc;

	public FamSkyToroku(FaAOBase ao) throws JFTTableException, JFTAOMainException {
		super(ao);
		
		Boolean mailSend = ((FaAOBase)getAO()).getBooleanAOMProperty("AO", "MailSend");
		// A missing property counts as false, so mail is sent only when the property is explicitly
		// true.
		isMailSend = (mailSend != null && mailSend.booleanValue());
		
		((FaAOBase) getAO()).begin();
		try {
			// portChanged runs before updatePORT("1") inside the transaction opened above; if
			// either fails, both are rolled back and the AO is destroyed.
			super.portChanged();
			super.updatePORT("1");
		} catch (Exception e) {
			// 異常が発生
			String msg = "[INIT ERROR] ";
			Sys.println(msg);
			TraceLog.println(TraceLog.FATAL, msg + e.getMessage(), this);
			((FaAOBase) getAO()).writeULog("JFTXS001E", e);
			((FaAOBase) getAO()).rollback();
			((FaAOBase) getAO()).destroyAO(e);
			return;
		}
		((FaAOBase) getAO()).writeDLog("JFTXS001I", supportTM.toString());
		((FaAOBase) getAO()).commit();
		
		supportProc = new FamSupportProcStatusChg(ao);
	}
	
	public void executePortChange() {
		Sys.println("*-*-* executePortChange");
		TraceLog.println(TraceLog.DEBUG_1, "*-*-* executePortChange", this);

		((FaAOBase) getAO()).begin();
		try {
			super.portChanged();
		} catch (Exception e) {
			// 異常が発生
			String msg = "[CHANGEPORT ERROR] ";
			Sys.println(msg);
			TraceLog.println(TraceLog.FATAL, msg + e.getMessage(), this);
			((FaAOBase) getAO()).writeULog("JFTXS001E", e);
			// A table error rolls back; any other failure still commits what portChanged already
			// wrote before the AO is destroyed.
			if (e instanceof JFTTableException) {
				((FaAOBase) getAO()).rollback();
			} else {
				((FaAOBase) getAO()).commit();
			}
			((FaAOBase) getAO()).destroyAO(e);
			return;
		}
		((FaAOBase) getAO()).writeDLog("JFTXS001I", supportTM.toString());
		((FaAOBase) getAO()).commit();
	}

	/**
	 * Sky登録制御起動メッセージを処理します. <p>
	 *  
	 * @param reqMsg 自律制御起動メッセージ
	 */
	public void execute(FmStartReq reqMsg) {
		Sys.println("*-*-* execute");
		TraceLog.println(TraceLog.DEBUG_1, "*-*-* execute", this);

		//処理開始
		super.clearInfo();
		super.setSessStartTime();
		writeDLog("JFTXS002I", null);
		((FaAOBase) getAO()).begin();

		//本日実行Skyファイル情報を追加済みか
		boolean isSkyIns = false;
		try {
			//本日実行スケジュール情報更新
			super.lockScheduleInfo(reqMsg.getFileKeyInfo());
			//本日実行スケジュール情報取得
			super.selectSESMNG(reqMsg.getFileKeyInfo(), reqMsg.getSStrYmdhmsm());

			//センター代行起動
			if (infoSESMNG.isCenterAct()) {
				super.startCenterAct();
			} else {
				super.startTermAct();
			}
			if (infoSESMNG.isHGyom()) {
				super.removeHaisinHeader();
			}

			//本日実行Skyファイル情報追加
			super.insertSKYMNG();
			isSkyIns = true;
			//Ｓｋｙ登録
			super.callSkyWebServer();
			if (infoSESMNG.isTermAct()) {
				//端末代行完了
				super.completeTermAct();
				
				// Mail goes out only for terminal acts with MailSend on; a send failure is
				// rethrown as a plain DException so it takes the abort path below rather than the
				// table-error path.
				if (this.isMailSend) {
					FmMngKeyMsg mailMsg = new FmMngKeyMsg(reqMsg.getFileKeyInfo());
					try {
						((FaAOBase) getAO()).sendMessage(AOMAIL_MAILSEND, mailMsg);
					} catch (Exception e) {
						TraceLog.println(TraceLog.WARNER, "MailSend failed.", this, e);
						throw new DException(e.getMessage());
					}
				}
			}

			// Reached only when every step above succeeded.
			supportProc.sendMsgFromSkyToroku(infoFILEMNG);

			writeDLog("JFTXS004I", null);
		} catch (DException dEx) {
			//JFT例外
			if (dEx instanceof JFTTableException) {
				String msg = "[EXECUTE ERROR] ";
				Sys.println(msg);
				TraceLog.println(TraceLog.FATAL, msg + dEx.getMessage(), this);
				((FaAOBase) getAO()).writeULog("JFTXS002E", getStrDrcKbnShGmKbn() + "," + String.valueOf(reqMsg.getFileKeyInfo()), dEx);
				((FaAOBase) getAO()).rollback();
				((FaAOBase) getAO()).destroyAO(dEx);
				return;
			} else {
				String msg = "[EXECUTE ERROR] ";
				Sys.println(msg);
				TraceLog.println(TraceLog.WARNER, msg + dEx.getMessage(), this);

				//異常処理（本日実行スケジュール情報がある場合のみ）
				if (infoSESMNG != null) {
					//ＡＯメインログ書き込み
					writeAOMainLog(dEx);
					try {
						//本日実行Skyファイル情報削除
						if (isSkyIns) {
							super.deleteSKYMNG();
						}

						//本日実行ファイル情報更新
						super.fileAborted(dEx);
						//本日実行スケジュール情報更新
						super.sessionAborted();

						// 登録完了結果応答
						super.sendComEndRes();
					} catch (DException dExAbort) {
						msg = "[ABORT ERROR] ";
						Sys.println(msg);
						TraceLog.println(TraceLog.FATAL, msg + dExAbort.getMessage(), this);
						writeAOMainLog(dExAbort);
						// If the abort itself fails, a table error rolls back and any other error
						// commits, then the AO is destroyed.
						if (dExAbort instanceof JFTTableException) {
							((FaAOBase) getAO()).rollback();
						} else {
							((FaAOBase) getAO()).commit();
						}
						((FaAOBase) getAO()).destroyAO(dExAbort);
						return;
					} finally {
						// Runs whether or not the abort succeeded, clearing the message state held
						// by the original exception.
						if (dEx instanceof JFTCOMAOMainMessage) {
							((JFTCOMAOMainMessage) dEx).clear();
						}
					}
				} else {
					if (reqMsg.getFileKeyInfo() == null) {
						//処理対象なし
						((FaAOBase) getAO()).writeULog("JFTXS001W", getStrDrcKbnShGmKbn());
					} else {
						//処理対象あり(本日実行スケジュールなし)
						((FaAOBase) getAO()).writeULog("JFTXS002W", getStrDrcKbnShGmKbn() + "," + reqMsg.getFileKeyInfo().toString());
					}
					//この場合はdestroyAOしない。
				}
			}
		}
		((FaAOBase) getAO()).commit();
	}

	/**
	 * Clears the port flag in a separate transaction; on failure it destroys the AO and skips
	 * super.finalizeAO.
	 */
	@Override
	public void finalizeAO() {
		((FaAOBase) getAO()).begin();
		try {
			//自律動作終了時
			super.updatePORT("0");
		} catch (DException e) {
			////異常処理
			String msg = "[FINALYZE ERROR] ";
			Sys.println(msg);
			TraceLog.println(TraceLog.FATAL, msg + e.getMessage(), this);
			((FaAOBase) getAO()).writeULog("JFTXS001E", e);
			((FaAOBase) getAO()).rollback();
			((FaAOBase) getAO()).destroyAO(e);
			return;
		}
		((FaAOBase) getAO()).commit();
		super.finalizeAO();
	}

	/** 
	 * ＡＯメインログを書き込みます.<br>
	 * 
	 * @param exception JFT例外
	 */
	private void writeAOMainLog(Exception exception) {
		JFTCOMAOMainMessage comAOMMessage;
		try {
			// The cast fails for exceptions that are not JFTCOMAOMainMessage; the fallback then
			// wraps them by act type, which needs infoSESMNG to be non-null.
			comAOMMessage = (JFTCOMAOMainMessage) exception;
		} catch (Throwable th) {
			//JFTCOMAOMainMessageを継承してない例外を受けた場合は代行種別ごとに例外ｵﾌﾞｼﾞｪｸﾄを作成する
			if (infoSESMNG.isCenterAct()) {
				comAOMMessage = new JFTCOMStartCenterActError(exception);
			} else {
				comAOMMessage = new JFTCOMStartTermActError(exception);
			}
		}
		StringBuffer sb = new StringBuffer(256);

		//ＩＤ部設定
		JFTCOMAOMainMessage message = comAOMMessage;
		// The ID part comes from the support and session info, then the exception appends its
		// message part; the log code also comes from the message object.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		//メッセージ部設定
		comAOMMessage.appendMessage(sb);
		((FaAOBase) getAO()).writeULog(comAOMMessage.getLogCode(), new String(sb), (Exception) null);
		comAOMMessage.printStackTrace();
	}

}
