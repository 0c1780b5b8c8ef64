/*
 * Handles file creation requests: each FmSFileMakeReq body is passed to the main process inside
 * one transaction, and on success the follow-up message it prepares is sent before commit. Any
 * other body is logged as invalid and committed with no work; -2 commits without sending, and -1
 * or a send failure rolls back and destroys the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamCreate;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileMakeReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaCreate extends FaAOBase
{
	private FamCreate aoMain = null;

	/**
	 * 初期化
	 */
	public void faobInit()
	{
		aoMain = new FamCreate(this);
	}

	/**
	 * メッセージ受信
	 *
	 * @param msg メッセージ
	 */
	public void faobRecv(AOMessage msg)
	{
		Object message = null;
		FmBaseMsg sendMsg = null;
		int rtn = 0;

		//ロングメッセージ
		TraceLog.println(TraceLog.USER_5, "START FaCreate", this);

		begin(); // トランザクション開始

		message = msg.getBody();

		if(!(message instanceof FmSFileMakeReq))
		{
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
			commit(); // とりあえずコミット
			return;
		}

		// メッセージ内容毎にメインループを実行
		rtn = aoMain.execute((FmSFileMakeReq)message); // in: FaCreate

		switch(rtn)
		{
			case -2: // 続行
				commit();
				return;

			case -1: // エラー
				rollback();
				destroyAO(null);
				return;

			default: // 正常終了
				// 後続メッセージの送信
				if((sendMsg = aoMain.getSendMsg()) != null)
				{
					TraceLog.println(TraceLog.DEBUG_1, "Send Msg:"
						+ FrRes.getValue("message.LocalStrings", sendMsg.getCommand()), this);
					try
					{
						// Because commit has not run yet, a failing send also rolls back the work
						// done by execute.
						sendMessage(sendMsg);
					}
					catch(Exception e)
					{
						rollback();
						destroyAO(null);
						return;
					}
				}

				// Also runs when getSendMsg returns null, committing with nothing sent.
				commit();
		}

		//ロングメッセージ
		TraceLog.println(TraceLog.USER_5, "END FaCreate", this);
	}

	/**
	 * プロパティ変更
	 *
	 * @param p プロパティ変更された値を示すパラメータの内容
	 */
	public void faobPropertiesChanged(AOMProperty[] p)
	{
		writeULog("JFTXX003I", null);
		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}

	/**
	* 終了禁止処理
	*/
	public void faobStop()
	{
		TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
		destroyAO(null); // とにかく終了
	}

	/**
	 * 終了処理
	 */
	public void faobDestroy()
	{
		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
	}
}
