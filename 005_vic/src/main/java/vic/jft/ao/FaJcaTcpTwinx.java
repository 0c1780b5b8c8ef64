/*
 * Runs a communication AO on top of a FamJcaTcpTwinx main object. faobInit checks the license,
 * builds the main object and stops if it has no adapter. Otherwise it registers queues,
 * initialises the database and the adapter and starts the communication check, in that order.
 * faobRecv handles each message in one transaction: a start request goes to the center action and
 * rolls back on -1. Status-change and send/receive-change requests are logged and trigger a port
 * change, and anything else is logged as a warning.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamJcaTcpTwinx;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.message.FmStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaJcaTcpTwinx extends FaCommunication {
	private FamJcaTcpTwinx twinxM = null;

	@Override
	public void faobInit() {
        // 测试AP有无AO版启动AP的权限
        if (!chkStartUp()) {
            destroyAO(null);
            return;
        }
		try {
			// 创建AOMain
			twinxM = new FamJcaTcpTwinx(this);
			// 取的有效的Adapter
			if (twinxM.getAdapter() == null) {
				destroyAO(null);
				return;
			}
			//qListMaskの登録
			setupQueue(twinxM);
			// DBの初期化
			twinxM.initialize();
			// TCPｱﾀﾞﾌﾟﾀの初期化
			twinxM.initAdapter();
			// 通信状態の確認を開始させる
			twinxM.startCom();
		} catch (Throwable th) {
			// A deadlock wrapped in a table exception writes an extra info log before the general
			// error log below.
			if (th instanceof JFTTableException){
				Throwable tex = ((JFTTableException)th).getDetail();
				if (tex instanceof DeadlockException){
					writeULog("JFTXX004I", INIT + "," , (DeadlockException)tex);
				}
			}

			// Only an Exception is passed on: for an Error the cast fails, the stack trace is
			// printed and destroyAO receives null.
			Exception ex = null;
			try {
				ex= (Exception) th;
			} catch (ClassCastException ccex) {
				th.printStackTrace();
			}
			writeULog("JFTCM401E", th.getMessage());
			destroyAO(ex);
		}
	}


	public void faobStart() {
	}

	@Override
	public void faobRecv(AOMessage aoMsg) {
		begin();
		Object obj = aoMsg.getBody();
		if (obj instanceof FmStartReq) {
			FmStartReq msg = (FmStartReq) obj;
			// Only a -1 result rolls back; any other result reaches the commit below.
			if (twinxM.executeCenterAct(msg) == -1) {				
				rollback();
				return;
			}

		} else if (obj instanceof FmComStsChgReq) {
			writeULog("JFTCM102I",obj);
			twinxM.executePortChange();

		} else if (obj instanceof FmSndRcvChgReq) {
			writeULog("JFTCM103I",obj);
			twinxM.executePortChange();

		} else {
			//不正なメッセージ？
			writeULog("JFTXX001W",obj);			
		}
		commit();
	}

	@Override
	public void faobStop() {
		// The AO is destroyed only when stopAdapter reports true.
		if(twinxM.stopAdapter()){
			destroyAO(null);
		}
	}

	@Override
	public void faobDestroy() {
		// The adapter is reset before the queues registered in faobInit are cleaned up.
		twinxM.resetAdapter();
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
        if((fk.isTwinx() == false))
        {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!",this);
            return false;
        }
        // After the flag check passes, chkStartOldLines decides the result.
        return chkStartOldLines(fk);
    }
}
