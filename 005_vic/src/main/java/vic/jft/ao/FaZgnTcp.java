/*
 * Runs a TCP communication AO whose work is delegated to FamZgnTcp. faobInit checks the license,
 * choosing the TLS check when the SSLEnabled property is true. It then builds the helper,
 * registers its queue, initializes it and starts communication, destroying the AO on any failure.
 * faobStop destroys the AO only when the adapter reports it can stop, and faobDestroy resets the
 * adapter before cleaning up the queue.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamZgnTcp;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * TCP周りの通信ユーザシステムAO.<br>
 *
 */

public class FaZgnTcp extends FaCommunication {

	private FamZgnTcp  zgnTcpM           = null;
	
    @Override
    public void faobInit() {


		//現状 ココで警備起動可かどうかのライセンスチェックを行う。
		Boolean prop = getBooleanAOMProperty("AO", "SSLEnabled");
		// A missing property counts as false, so the plain TCP license check runs.
		if(prop != null && prop.booleanValue()){
			if(chkStartUpTls() == false){
				destroyAO((Exception)null);	
				return;	
			}
		} else {
			if(chkStartUp() == false){
				destroyAO((Exception)null);	
				return;	
			}
		}
	

        try {

			//コンストラクタ
			zgnTcpM = new FamZgnTcp(this);
			
			// Without an adapter there is nothing to communicate through, so the AO is destroyed
			// before any queue setup.
			if(zgnTcpM.getAdapter() == null){
				destroyAO((Exception)null);	
			    return;	
			}
			
			setupQueue(zgnTcpM);
			zgnTcpM.initialize();
			zgnTcpM.initAdapter();
			zgnTcpM.startCom();
			
        } catch (Throwable th) {
        	//JFTTableExceptionにラップされたデッドロックを記録する
        	if(th instanceof JFTTableException){
        		Throwable tex = ((JFTTableException)th).getDetail();
        		if(tex instanceof DeadlockException){
					writeULog("JFTXX004I",INIT+",",(DeadlockException)tex);
        		}
        	}
			// A Throwable that is not an Exception, such as an Error, leaves ex null, so destroyAO
			// receives null.
			Exception ex = null;
			try{
				ex = (Exception)th;
			}
			catch(ClassCastException e){}
        	writeULog("JFTCM200E", th.getMessage());
            destroyAO(ex);
        }
    }

	/**
	 * Returns true only when the license loads, grants TCP and also passes chkStartOldLines; each
	 * failure is logged and traced as fatal.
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
		
		if(!fk.isZTcp()){
			writeULog("JFTXX008E","");
			TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!" , this);
			return false;
		}
		
		return chkStartOldLines(fk);
		
	}

	/**
	 * Same steps as chkStartUp, but requires the TLS grant instead.
	 */
	private boolean chkStartUpTls(){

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
		
		
		if(!fk.isZTls()){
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

		// Each message is handled in one transaction, committed at the end unless a start request
		// fails.
		begin(); //トランザクション開始

		
		Object obj = aoMsg.getBody();
		
		if(obj instanceof FmStartReq){
           // A -1 result rolls back and returns without commit, leaving the AO running.
           if((zgnTcpM.executeCenterAct((FmStartReq)obj)) == -1){
               rollback();
               //destroyAOは呼ばない
               return;
           }
       }
       else if(obj instanceof FmComStsChgReq){
           //通信状態変更要求
           writeULog("JFTCM102I",(FmComStsChgReq)obj);
           zgnTcpM.executePortChange();
       }
       else if(obj instanceof FmSndRcvChgReq){
           //送受信設定変更
           writeULog("JFTCM103I",(FmSndRcvChgReq)obj);
           // Both change requests are logged with their own code and handled by the same port
           // change.
           zgnTcpM.executePortChange();
       }
       else{

		   //それ以外のメッセージは不要なメッセージなので警告ログのみ出力する。

		   writeULog("JFTXX001W",obj);
       }
        
		commit(); //トランザクション停止

    }
    
    @Override
    public void faobStop() {

        //Stop命令受信
        if(zgnTcpM.stopAdapter()){
        	//終了可能の場合の時だけ
			destroyAO((Exception)null);
		}
    }
        
    @Override
    public void faobDestroy() {

		zgnTcpM.resetAdapter();
		
		cleanupQueue();	
    }
    
    /**
     * プロパティチェンジイベント.<br>
     */
    @Override
    public void faobPropertiesChanged(AOMProperty[] aoPpty) {
		// Property changes are only logged; nothing is reloaded.
		writeULog("JFTXX003I",null);
    }   
}
