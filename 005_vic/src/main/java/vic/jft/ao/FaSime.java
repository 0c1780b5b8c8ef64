/*
 * Accepts SM send requests into a queue and sends due entries on a timer, routing each outgoing
 * FmSMrgSendReq along a chain of follow-on agents. faobInit checks the license, creates FamSime,
 * registers the SMTimer property and fires the timer at once. faobRecv stores new requests and
 * rearms the timer at 0 so they are processed immediately; it also relays resend and merge-send
 * messages. timerExpired lists due entries, handles each in its own transaction, then rearms with
 * the current SMTimer value. The recipient chain travels inside the message's followingAOs queue,
 * which sendSMrgSendMessage2 builds on the first send and pops by one entry on each later call.
 */
package vic.jft.ao;

import java.util.Vector;

import vic.jft.ao.main.FamSime;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgResendReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.FmSmReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

/**
 * Agent Owpn (SM送信制御Agent).
 */

public class FaSime extends FaAOBase implements TimerEventListener{
    /**
     * Main-processing object; null until faobInit passes the license check.
     */
    private FamSime aoMain = null;
    
    // Start before timer processing
    /** Timer */ 
    private Timer timer;
    /** property */ 
    private AOMProperty smTimerProperty = null;
    /** Timer処理中フラグ */ 
    private boolean timerProcessing = false;
    
    public static final int CD_RETRY = 1;
    
    /**
     * Name of the property whose integer value is the interval between timer runs.
     */
    private final String TIMER_PROPERTY = "SMTimer";
    private final int DEFAULT_TIMER_VALUE = 60;
    
    // End
    
    // Start Config process
    public static final String SEND_STR_AO = FrRes.getValue("ao.Hookup", "SEND_STR_AO");
    public static final String SMRG_AO = FrRes.getValue("ao.Hookup", "SMRG_AO");
    public static final String APL_AO = FrRes.getValue("ao.Hookup", "BUSI_APL_AO");
    public static final String DB_IMPORT_AO = FrRes.getValue("ao.Hookup", "DB_IMPORT_AO");
    private String JOB_CHN_AO = FrRes.getValue("ao.Control", "JOB_CHN_AO");
    private String AOM_HOOKUP = FrRes.getValue("installer.LocalStrings", "AOM_HOOKUP");
    // End
    
    public FaSime(){}
    
    /**
     * FaSime 初期化処理関数.
     */
    @Override
    public void faobInit() {
        // 起動許可が無いときは異常終了. => Destory AO.
        if(!chkStartUp()) {
            destroyAO(null);
            return;
        }
        
        // Create FamSime object 主処理用Object.
        aoMain = new FamSime(this);
        
        // Start before timer processing
        //smtimer property の値を取得する
        smTimerProperty = getAOMProperty("AO", TIMER_PROPERTY);
        // A missing property, or one without a number, is replaced by a new SMTimer property
        // holding the default of 60; a valid one is kept as is.
        if( smTimerProperty == null) {
            smTimerProperty = new AOMProperty(TIMER_PROPERTY, AOMProperty.Number);
            smTimerProperty.setProperty(DEFAULT_TIMER_VALUE);
        } else {
            Integer timeValue = getNumberAOMProperty(smTimerProperty);
            if( timeValue == null) {
                smTimerProperty = new AOMProperty(TIMER_PROPERTY, AOMProperty.Number);
                smTimerProperty.setProperty(DEFAULT_TIMER_VALUE);
            }
        }
        addProperty(smTimerProperty);
        
        timer = new Timer(this);
        // 即時タイマーをかける
        timer.setTimer(0);
        // End
    }
    
    @Override
    public void faobRecv(AOMessage msg) {
        
        Object message = null;
        int rtn = -1;
        TraceLog.println(TraceLog.USER_7,"START FaSime " +  Sys.getAOName(),this);
        
        begin(); //Run transaction..

        message = msg.getBody();
        
        // Only FmSmReq, FmSMrgResendReq and FmSMrgSendReq are handled; anything else is logged as
        // a warning and committed.
        if((!(message instanceof FmSmReq)) && (!(message instanceof FmSMrgResendReq))
                && (!(message instanceof FmSMrgSendReq))) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1,"Invalid receive message.", this);
            commit();
            return;
        }

        // ********* SM REQUEST from.
        if( message instanceof FmSmReq) {
            FmSmReq smReq = (FmSmReq)message;
            rtn = aoMain.executeAcceptSmReq(smReq);
            // -3 and 1 roll back but keep the agent running, -2 commits, and -1 rolls back and
            // destroys. Any other code means the request was stored, so it is committed, logged,
            // and the timer is set to 0 to send it without waiting.
            switch (rtn) {
            case -3:
                //DB error.
                rollback();
                // Continue AO.
                return;
            case -2:
                //Internal logic.
                commit();
                return;
            case -1:
                rollback();
                destroyAO(null);
                return;
            case 1:
                rollback(); 	//Transaction Rollback DB内容変更なし。
                return;
            default:
                commit();
                //Insert success.
                writeULog("JFTSI003I", smReq.getSmMngKeyInfo());
                //Run this AO if.
                timer.setTimer(0);
                break;
            }
        }else if( message instanceof FmSMrgResendReq){
            // ********* SM再開 REQUEST from.
            rtn = aoMain.executeSMrgResend((FmSMrgResendReq)message);
            switch (rtn) {
            case -2:
                commit();
                return;
            case -1:
                rollback(); 	//Rollback.
                //AOを破棄する
                destroyAO(null);
                return;
            default:
                break;
            }

            //主処理後、SMRGへMessageを広域送信する.
            rtn = sendSMrgSendMessage2(aoMain.getSendMsg(),
                    aoMain.isSendZero());

            // The send result is checked before commit, so a failed hand-off rolls back the resend
            // processing.
            switch (rtn) {
            case -1:
                rollback(); 	//Rollback.
                destroyAO(null);
                return;
            default:
                //Commit.
                commit();
                break;
            }
        }else if( message instanceof FmSMrgSendReq){
            // ********* SM REQUEST(再開通知待ち状態で滞留されていたデータ再送) from.
            FmSMrgSendReq smsg = (FmSMrgSendReq)message;
            //再送不要
            if(smsg.isComplete() == true){
                //主処理後、SMRGへMessageを広域送信する.
                rtn = sendSMrgSendMessage2((FmBaseMsg)message, false);
                // For a complete message, the call above passed it to the next agent in its
                // followingAOs queue; with isSendZero false, no SMRG_AO entry is added if the
                // queue had to be built.
                switch (rtn) {
                    case -1:
                        rollback(); 	//Rollback.
                        destroyAO(null);
                        return;
                    default:
                        break;
                }
            }else{
                //再開通知待ち送信データ再送結果ERROR
                TraceLog.println(TraceLog.WARNER,
                        "FaSime Forwarding failed. " 
                        + FrRes.getValue("message.LocalStrings",smsg.getCommand())
                        + ", kbn=" + smsg.getSMrgTrnKbn(), this);
            }
            commit();
        }
        
        TraceLog.println(TraceLog.USER_7,"END FaSime " +  Sys.getAOName(),this);
        return;
    }
    
    /**
     * SM送信Scheduleを実行するMethod.
     * 定期的に指定時間に達しているＳＭがないかチェックし、
     * 存在すれば、ＳＭ送信処理を行う.
     * @param te TimerEvent
     */
    @Override
    public void timerExpired(TimerEvent te) {
        timerProcessing = true;
        int rtn = 0;
        TraceLog.println(TraceLog.USER_7,"TIMER EXPIRED " +  Sys.getAOName(),this);
        
        begin(); //Run transaction..
        
        // Listing due entries runs in its own transaction, which is committed before any entry is
        // sent.
        rtn = aoMain.listInSime();
        switch (rtn) {
        case -1:
            rollback();
            //AOを破棄する
            destroyAO(null);
            return;
        default:
            //Commit.
            commit();
        }
        Vector list = aoMain.getSimeList();
        // A null list means no entry is due; the tick ends here, and the agent is destroyed if the
        // system is stopping.
        if (list == null) {
            TraceLog.println(TraceLog.DEBUG_1,"listInSime no data" , this);
            // End before timer process.
            timerProcessing = false;
            // End AO if AO is on stopping.
            if(Sys.isOnStopping()) {
                destroyAO(null);
                Sys.println("END timerExpired & go to down");
            }
            return;
        }
        
        // Each entry gets its own transaction, so a failed entry (-3) is rolled back without
        // undoing the others; -2 commits and skips sending, and only 0 goes on to send.
        for(int i = 0 ; i < list.size() ;i++) {
            begin();    //Run transaction..
            rtn = aoMain.executeSime(i);
            switch (rtn) {
            case -3:
                rollback();
                continue;
                
            case -2:
                //Commit.
                commit();
                continue;
                
            case -1:
                rollback(); 	//Rollback.
                //AOを破棄する
                destroyAO(null);
                return;

            case 0:
                break;

            default:
                continue;
            }
            
            //主処理後、SMRGへMessageを広域送信する.
            rtn = sendSMrgSendMessage2(aoMain.getSendMsg(),
                    aoMain.isSendZero());
            
            switch (rtn) {
            case -1:
                rollback(); 	//Rollback.
                destroyAO(null);
                return;
            default:
                //Commit.
                commit();
                break;
            }
            // Logged only after the send and commit for this entry succeed.
            writeULog("JFTSI004I",(FdiSmMngKeyInfo)list.elementAt(i));
        }
        
        // End before timer process.
        timerProcessing = false;
        
        // End AO if AO is on stopping.
        if(Sys.isOnStopping()) {
            destroyAO(null);
            Sys.println("END timerExpired & go to down");
            return;
        }
        
        // 次回のタイマーの設定.
        timer.setTimer(smTimerProperty.getIntValue());
    }
    
    /**
     * プロパティ変更処理メソッド.
     * @param properties 変更後のプロパティ.
     */
    @Override
    public void faobPropertiesChanged(AOMProperty[] properties) {
        writeULog("JFTXX003I", null);
        TraceLog.println(TraceLog.DEBUG_1,"faobPropertiesChanged.", this);
        
        //Property情報が無いケースは設定不正 => 無視
        if(properties == null || properties.length == 0) {
            // A null or empty array leaves the current interval unchanged.
            return;
        }
        for(int PropLen = 0; PropLen < properties.length; PropLen++) {
            //SMTimer値が取得できた場合はメンバ変数値に設定
            String tempPropName = properties[PropLen].getPropertyName();
            if (tempPropName.equals(TIMER_PROPERTY)) {
                // Storing the property object is enough: timerExpired reads its value each time it
                // rearms the timer, so the new interval applies from the next run.
                smTimerProperty = properties[PropLen];
            }
        }
        
    }

    /**
     * Owner response suspend request method.
     */
    @Override
    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1,"faobStop.", this);
        // During a timer run, destroy is left to timerExpired, which checks Sys.isOnStopping at
        // its end.
        if(!timerProcessing){
            //System destroy end.
            destroyAO(null);
        }
    }
    
    /**
     * Owner response destroy request method.
     */
    @Override
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1,"faobDestroy.", this);
        if(timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }
    
    /**
     * 広域送信(SMRG)
     * @param sendMsg 広域送信メッセージ
     * @param isSendZero 広域モード=0もしくは送信モード選択で何も選択されていない場合true
     * @return 処理結果(0:正常,-1:エラー)
     */
    private int sendSMrgSendMessage2(FmBaseMsg sendMsg, boolean isSendZero) {
        // Precondition: sendMsg is an FmSMrgSendReq; the cast is made here, before the try block.
        FmSMrgSendReq sMrgSendReq = (FmSMrgSendReq)sendMsg;
        Queueing sendAOs = new Queueing();
        TraceLog.println(TraceLog.DEBUG_1,"Send AOs Setup. msg:"+sendMsg+" isZero:"+isSendZero, this);
        // A non-empty followingAOs queue means an earlier hop built the route: pop removes one
        // entry, and the entry then at peek becomes the target.
        try {
            // 送信先AO情報取得
            if (sMrgSendReq.getFollowingAOs() != null && !sMrgSendReq.getFollowingAOs().isEmpty() ) {
                // 設定済みの場合は送信済みの先頭を取り除き次の送信先へ
                sendAOs = sMrgSendReq.getFollowingAOs();
                sendAOs.pop();
            } else {
                // 未設定の場合
                // 広域設定(Default)=0の場合SMRG_AO送信
                if (isSendZero) {
                    // When the route is built here, isSendZero adds SMRG_AO, division 3 or 4 adds
                    // DB_IMPORT_AO, and 2 or 4 adds JOB_CHN_AO, so division 4 pushes both of the
                    // latter. The queue is stored in the message so later hops continue it.
                    FaFollowingAO faos = new FaFollowingAO();
                    faos.setSendName(SMRG_AO);
                    sendAOs.push(faos);
                    
                    TraceLog.println(TraceLog.DEBUG_1,"Send AOs Setup.(SMRG_AO)",this);
                }
                
                // 広域送信要否判定
                String sMrgTrnKbn = sMrgSendReq.getSMrgTrnKbn();
                // A null division value throws inside the try and is reported as -1.
                if (sMrgTrnKbn.equals("3") || sMrgTrnKbn.equals("4") ) {
                    // 拠点データベースＡＯへ転送
                    FaFollowingAO faos = new FaFollowingAO();
                    faos.setSendName(DB_IMPORT_AO);
                    sendAOs.push(faos);
                    TraceLog.println(TraceLog.DEBUG_1,"Send AOs Setup.(DB_IMPRT_AO)",this);
                }
                if (sMrgTrnKbn.equals("2") || sMrgTrnKbn.equals("4") ) {
                    // 業務ＡＯへ転送
                    FaFollowingAO faos = new FaFollowingAO();
                    faos.setSendName(JOB_CHN_AO);
                    sendAOs.push(faos);
                    TraceLog.println(TraceLog.DEBUG_1,"Send AOs Setup.(APL_AO)",this);
                }
                sMrgSendReq.setFollowingAOs(sendAOs);
            }
            
            FaFollowingAO faos = (FaFollowingAO)sendAOs.peek();
            
            // With nothing left to send, 0 is returned and no message goes out.
            if (faos == null) {
                return 0;
            } else {
                String sendAo = faos.getSendName();
                TraceLog.println(TraceLog.DEBUG_1,"Send AOs Send. ao=" + sendAo, this);
                sendMessage(sendAo, sendMsg);
                return 0;
            }

        }catch (Exception ex) {
            // Any exception from queue handling or sendMessage is traced and reported as -1, which
            // callers answer with rollback and destroyAO.
            TraceLog.println(TraceLog.FATAL,"Send AOs Setup error." , this, ex);
            return -1;
        }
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
        // Startup needs the isSime permission; a SecurityException from the license lookup is
        // logged with its message as the error code.
        if (!fk.isSime()) {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL,"JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }
    
    private String getAOName() {
        return "JFT." + AOM_HOOKUP + "." + JOB_CHN_AO;
    }

}
