/*
 * Wraps FamMailSend in an AO. faobInit creates it and prepares its internal AO, faobRecv runs it
 * once per FmMngKeyMsg inside a transaction, and faobDestroy finalises and releases it. The return
 * code of execute decides whether the transaction is committed or rolled back.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamMailSend;
import vic.jft.message.FmMngKeyMsg;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaMailSend extends FaAOBase {

	//モジュール内変数初期化
	private FamMailSend mainObj = null;

	/*** faobInit ***/
	@Override
	public void faobInit() { 

		//メインオブジェクト生成
		mainObj = new FamMailSend(this);

		//内部AO準備
		mainObj.initializeAO();
	}

	/*** faobRecv ***/
	@Override
	public void faobRecv(AOMessage msg) { 
		int rtn = 0;							//処理結果取得用
		FmMngKeyMsg req = null;			//制御レコードメッセージ用
		Object message = null;					//受信メッセージ用

		// The mask test skips building and writing the trace line when USER_2 tracing is off.
		if((TraceLog.getMask() & TraceLog.USER_2) != 0)
			TraceLog.println(TraceLog.USER_2, "START FaMailSend", this);

		//トランザクション開始
		begin();

		/*** 受信メッセージ取得 ***/
		message = msg.getBody();

		/*** 型判定 ***/
		if(!(message instanceof FmMngKeyMsg)){
			writeULog("JFTXX001W", null);
			// A body of the wrong type is logged and committed without calling the mail sender.
			commit();
			return;
		}
		req = (FmMngKeyMsg)message;

		/*** メール送信実行 ***/
		rtn = mainObj.execute(req);

		/*** 戻り値判定 ***/
		switch(rtn){
		default:
			//コミット
			commit();

			if((TraceLog.getMask() & TraceLog.USER_2) != 0)
				TraceLog.println(TraceLog.USER_2, "END FaMailSend", this);
			break;

		case -1:
			//ロールバック
			rollback();

			/*** 異常度高：AOの削除 ***/
			destroyAO(null);
			break;

		case -2:
			//コミット
			commit();
			break;
			}
	}//faobRecv

	/*** faobPropertiesChanged ***/
	@Override
	public void faobPropertiesChanged(AOMProperty[] p) { 

		/*** 共通部分 ***/
		writeULog("JFTXX003I", null);
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}
	
	/*** faobStop ***/
	@Override
	public void faobStop() { 
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
		destroyAO(null);
	}

	/*** faobDestroy ***/
	@Override
	public void faobDestroy() { 
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);

		// The main object is finalised before the reference is dropped.
		mainObj.finalizeAO();
		mainObj = null;
	}
}//FaMailSend
