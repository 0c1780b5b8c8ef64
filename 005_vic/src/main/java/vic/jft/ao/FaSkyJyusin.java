/*
 * Reacts to completion notices from remote-receive monitoring and to communication or send/receive
 * status changes, handing each to FamSkyJyusin inside one transaction. faobInit checks the
 * license, reads the SesLogFlg property, and creates and initializes the main object, which can
 * read the flag back through isSesLogOut; faobDestroy finalizes it. There is no timer, so faobStop
 * destroys the agent at once.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSkyJyusin;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmSndRcvChgReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * Agent Owpn class.
 */
public class FaSkyJyusin extends FaAOBase {
	/**SesLogFlgプロパティの値(セッションログ出力有無)*/
	private boolean isSesLogOut;
    /**メインクラス*/	
	private FamSkyJyusin mainObj = null;
	
	/**
	 * コンストラクター
	 */
    public FaSkyJyusin() {
    }
	/**
	 * コントロールファイルから"SesLogFlg"のプロパティを取得し、
	 * 取得できなかった場合は"false"を、取得できた場合はその値をメンバ変数にセットする。
	 * また、遠隔受信制御クラス を コール。
	 */
    @Override
    public void faobInit()
	{
		TraceLog.println(TraceLog.DEBUG_1,"faobInit.", this);
		//起動許可が無いときは異常終了
		if (!chkStartUp()) {
			destroyAO(null);
			return;
		}
    
		Boolean sesLogFlg = getBooleanAOMProperty("AO","SesLogFlg");
		if( sesLogFlg == null ){
			// A missing SesLogFlg property means no session log output.
			isSesLogOut = false;
		} else {
			isSesLogOut = sesLogFlg.booleanValue();
		}
    
		//遠隔受信制御クラスを生成
		mainObj = new FamSkyJyusin(this);
		mainObj.initializeAO();
    }
	/**
	 * 遠隔受信監視プログラムからの完了Msg、
	 * または通信ステータス・送受信ステータス変更通知を受信して処理する。
	 * @param msg 受信メッセージ
	 */
    @Override
    public void faobRecv(AOMessage msg) {
	    TraceLog.println(TraceLog.DEBUG_1,"faobRecv.", this);
		int rtn = 0;
		begin();
        //受信メッセージのbodyを取得
		Object message = msg.getBody();
		// Any body other than FmMngKeyMsg, FmComStsChgReq or FmSndRcvChgReq is logged as a warning
		// and committed.
		if ((!(message instanceof FmMngKeyMsg))&&(!(message instanceof FmComStsChgReq))&&(!(message instanceof FmSndRcvChgReq))) {
			writeULog("JFTXX001W", null);
			commit();
			return;
		}
		// 通信ステータス変更通知
		if (message instanceof FmComStsChgReq) {
		    // Both status-change notices are written to the D log with their own message code and
		    // then handled by the same executePortChange call.
		    writeDLog("JFTCM102I", message);
            rtn = mainObj.executePortChange();
        // 送受信ｽﾃｰﾀｽ変更通知
		} else if (message instanceof FmSndRcvChgReq) {
		    writeDLog("JFTCM103I", message);
		    rtn = mainObj.executePortChange();
		} else {
		    //ファイル転送用コマンド
		    String command = ((FmMngKeyMsg)message).getCommand();
            /* 受信トレイへの伝送時 */
            if(command.equals("SKY_KANSI_RES")) {
                // SKY_KANSI_RES ends a transfer into the receive tray and SKY_RECEIVE_RES ends a
                // transfer to service-out; any other command leaves rtn at 0.
                rtn = mainObj.transferEnd(((FmMngKeyMsg)message).getFileKeyInfo());
                
            /* サービスアウトへの伝送時 */
            } else if(command.equals("SKY_RECEIVE_RES")) {
                rtn = mainObj.transferEnd_ServiceOut(((FmMngKeyMsg)message).getFileKeyInfo());
            }
		}
        /* 処理失敗時はRollbackしてAOを破棄する */
        switch(rtn) {
            case -1:
                rollback();
                destroyAO(null);
                break;
            default:
                break;
        }
		commit();
    }

	/**
	 * プロパティ変更処理
	 */
    @Override
    public void faobPropertiesChanged(AOMProperty[] properties) {
	    TraceLog.println(TraceLog.DEBUG_1,"faobPropertiesChanged.", this);
        // Changed properties are only logged; SesLogFlg is read once in faobInit and is not
        // updated here.
        writeULog("JFTXX003I", null);
    }
    
	/**
	 * 停止処理
	 */
    @Override
    public void faobStop() {
    	TraceLog.println(TraceLog.DEBUG_1,"faobStop.", this);
    	destroyAO(null);
    }
    
    /**
     * 開放処理
     */
    @Override
    public void faobDestroy() {
    	TraceLog.println(TraceLog.DEBUG_1,"faobDestroy.", this);
		// mainObj is still null when the license check in faobInit failed.
		if (mainObj != null) {
			mainObj.finalizeAO();
			mainObj = null;
		}
    }

    /**=====================================================================================
     * InnerMethod
     * ===================================================================================== */
	/**
	 * SesLogFlgプロパティの値を返す。
	 * @return isSesLogOut セッションログ出力有無
	 */
	public boolean isSesLogOut(){
		return isSesLogOut;
	}
	
    /**
     * ライセンスチェック処理.
     * @return 起動可否
     */
    private boolean chkStartUp() {
        /* 起動許可無し時のエラー出力について */
        FaKyoka fk = null;
        try{
            fk = FaKyoka.getFaKyoka();
        }catch (SecurityException e) {
            String errCode = e.getMessage();
            writeULog("JFTXX007E", errCode);
            TraceLog.println(TraceLog.FATAL,"JFTXX007E Can't get license info. ErrCode=" + errCode, this);
            return false;
        }
        // Any one of the isFtp, isWeb, isHulft or isAs2 permissions is enough to start; a
        // SecurityException from the lookup is logged with its message as the error code.
        if (!fk.isFtp() && !fk.isWeb() && !fk.isHulft() && !fk.isAs2()) {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL,"JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }
}
