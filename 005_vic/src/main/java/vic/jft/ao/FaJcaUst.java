/*
 * Runs the communication AO for the JCA Ust line on top of a FamJcaUst main object. faobInit
 * checks the license, builds the main object and stops if no adapter is available. Otherwise it
 * registers queues, then initialises the database and the adapter and starts the communication
 * check in that order; any throwable during setup is logged and stops the AO. faobRecv handles
 * each message in one transaction, sending start requests to the center action and port-change
 * requests to executePortChange. faobStop and faobDestroy release the adapter and the queues.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamJcaUst;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/** =====================================================
 * JCAのUstのAO部分。
 * =====================================================
 */
public class FaJcaUst extends FaCommunication{
	private FamJcaUst jcaUstM = null;

	@Override
	public void faobInit() {
        // 測試AP有無AO版啟動AP的權限
        if (!chkStartUp()) {
            destroyAO(null);
            return;
        }
        try {
        	// 创建AOMain
    		jcaUstM = new FamJcaUst(this);
    		// 取的有效的Adapter
    		if (jcaUstM.getAdapter() == null) {
    			destroyAO(null);
    			return;
    		}
    		setupQueue(jcaUstM);
    		// DBの初期化
			jcaUstM.initialize();
			//JCAｱﾋﾙのｱﾀﾞﾌﾟﾀの初期化
    		jcaUstM.initAdapter();
    		//通信状態の確認の設定
           	jcaUstM.startCom();
            return;
        } catch (Throwable th) {
				// A deadlock wrapped in a table exception adds an info log ahead of the error log.
				if (th instanceof JFTTableException){
					Throwable tex = ((JFTTableException)th).getDetail();
					if (tex instanceof DeadlockException){
						writeULog("JFTXX004I", INIT + "," , (DeadlockException)tex);
					}
				}

                // For an Error the cast fails and is ignored, so destroyAO receives null and no
                // stack trace is printed.
                Exception ex = null;
                try {
                    ex= (Exception) th;
                } catch (ClassCastException ccex) {

                }
                writeULog("JFTCM400E", th.getMessage());
                destroyAO(ex);
                return;

        }

    }


    public void faobStart() {  }

    @Override
    public void faobRecv(AOMessage aoMsg) {
        begin();
    	Object obj = aoMsg.getBody();
    	if(obj instanceof FmStartReq) {
    		FmStartReq msg = (FmStartReq)obj;
    		// A -1 from the center action rolls back the whole transaction; any other value
    		// commits below.
    		if(jcaUstM.executeCenterAct(msg) == -1) {
    			rollback();
    			return;
    		}

    	} else if(obj instanceof FmComStsChgReq) {
    		// The cast is used only for logging; executePortChange takes no argument, so both
    		// change request types lead to the same call.
    		FmComStsChgReq req = (FmComStsChgReq)obj;
    		writeULog("JFTCM102I",req);   
    		jcaUstM.executePortChange();
    		
    	} else if(obj instanceof FmSndRcvChgReq) {
    		FmSndRcvChgReq req = (FmSndRcvChgReq)obj;
    		writeULog("JFTCM103I",req);
    		jcaUstM.executePortChange();
    		
    	} else {
    		//不正なメッセージ？
    		writeULog("JFTXX001W",obj);
    	}
    	commit();
    }

    @Override
    public void faobStop() {
    	// If stopAdapter returns false, the AO is not destroyed here.
    	if(jcaUstM.stopAdapter()){
    		destroyAO(null);
    	}
        return;
    }

    @Override
    public void faobDestroy() {
    	// Resets the adapter first, then releases the queues registered in faobInit.
    	jcaUstM.resetAdapter();
        cleanupQueue();
    }

    @Override
    public void faobPropertiesChanged(AOMProperty[] aoPpty) {
		writeULog("JFTXX003I",null);
    }

    /**
     * Checks the license for starting this AO.
     */
    private boolean chkStartUp()
    {
        FaKyoka fk;
        try
        {
            fk = FaKyoka.getFaKyoka();
        }
        catch (SecurityException e)
        {
            String errCode = e.getMessage();
            writeULog("JFTXX007E", errCode);
            TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
            return false;
        }
        if((fk.isJca() == false))
        {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!",this);
            return false;
        }
        // Passing the JCA license flag is not enough on its own; chkStartOldLines gives the final
        // answer.
        return chkStartOldLines(fk);
    }
}
