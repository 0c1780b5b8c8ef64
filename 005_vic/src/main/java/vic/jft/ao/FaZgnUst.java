/*
 * Runs the bulk-trade communication AO through FamZgnUst. At init it checks the license, then
 * builds the helper, sets up the queue, initializes it and starts communication, and any failure
 * destroys the AO. Each received message is processed in its own transaction. Stop destroys the AO
 * only when the adapter allows it, and destroy resets the adapter before cleaning up the queue.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamZgnUst;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * 一括売買周りの通信ユーザシステムAO.<br>
 *
 */

public class FaZgnUst extends FaCommunication {

	private FamZgnUst  zgnUstM           = null;
	
    @Override
    public void faobInit() {


		//現状 ココで警備起動可かどうかのライセンスチェックを行う。
		if(chkStartUp() == false){
			destroyAO((Exception)null);	
			return;	
		}
		
        
        try {

			//コンストラクタ
			zgnUstM = new FamZgnUst(this);	
			
			if(zgnUstM.getAdapter() == null){
				destroyAO((Exception)null);	
			    return;	
			}
			
			setupQueue(zgnUstM);
			zgnUstM.initialize();
			zgnUstM.initAdapter();
			zgnUstM.startCom();
			
        } catch (Throwable th) {
        	//JFTTableExceptionにラップされたデッドロックを記録する
        	if(th instanceof JFTTableException){
        		Throwable tex = ((JFTTableException)th).getDetail();
        		if(tex instanceof DeadlockException){
					writeULog("JFTXX004I",INIT+",",(DeadlockException)tex);
        		}
        	}
			// ex stays null when the caught Throwable is not an Exception.
			Exception ex = null;
			try{
				ex = (Exception)th;
			}
			catch(ClassCastException e){}
        	writeULog("JFTCM201E", th.getMessage());
            destroyAO(ex);
        }
    }

	/**
	 * Requires the license to load, grant isZBsc and pass chkStartOldLines; each failure is logged
	 * and traced as fatal.
	 */
	private boolean chkStartUp(){

		//ライセンスチェック
		FaKyoka fk = null;
		
		try{
			fk = FaKyoka.getFaKyoka();
		}
		catch(SecurityException se){
			String errCode = se.getMessage();
			writeULog("JFTXX007E",errCode);
			TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode , this);
	             
			return false;
		}
		
		if(!fk.isZBsc()){
			writeULog("JFTXX008E","");
			TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!" , this);
			return false;
		}
		
		return chkStartOldLines(fk);
		
	}
    
    public void faobStart() {

    }

    @Override
    public void faobRecv(AOMessage aoMsg) {

		begin(); //トランザクション開始

		Object obj = aoMsg.getBody();
		
		if(obj instanceof FmStartReq){
           // A -1 result rolls back and returns without commit; the AO is not destroyed.
           if((zgnUstM.executeCenterAct((FmStartReq)obj)) == -1){
               rollback();
               //destroyAOは呼ばない
               return;
           }
       }
       else if(obj instanceof FmComStsChgReq){
           //通信状態変更要求
           writeULog("JFTCM102I",(FmComStsChgReq)obj);
           zgnUstM.executePortChange();
       }
       else if(obj instanceof FmSndRcvChgReq){
           //送受信設定変更
           writeULog("JFTCM103I",(FmSndRcvChgReq)obj);
           zgnUstM.executePortChange();
       }
       else{

		   //それ以外のメッセージは不要なメッセージなので警告ログのみ出力する。

		   writeULog("JFTXX001W",obj);
       }
        
		commit(); //トランザクション停止

    }
    
    /**
     * When stopAdapter returns false the AO stays alive.
     */
    @Override
    public void faobStop() {

        //Stop命令受信
        if(zgnUstM.stopAdapter()){
        	//終了可能の場合の時だけ
			destroyAO((Exception)null);
		}
    }
    
    @Override
    public void faobDestroy() {

		// The adapter is reset before the queue is cleaned up.
		zgnUstM.resetAdapter();

		cleanupQueue();
    }
    
    /**
     * プロパティチェンジイベント.<br>
     */
    @Override
    public void faobPropertiesChanged(AOMProperty[] aoPpty) {
		writeULog("JFTXX003I",null);
    }   
}
