/*
 * Agent that receives FmFileMergeReq, runs it through mainObj.execute, and sends the resulting
 * message. When an error occurs and aoMain.isNeedSleeping() is true, it does not destroy itself.
 * Instead it stops receiving and arms a timer with the SleepTimer value, and timerExpired resumes
 * receiving. SleepTimer comes from the AO property, falls back to 10 when the property is missing
 * or not a number, and can be replaced through faobPropertiesChanged. Startup requires the same
 * license check as the other merge agents.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHaisinPMergeKaisi;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

/**
 * パラレルマージ開始要求送信FAクラス.
 * <BR>
 * ファイルマージ要求メッセージを受信した時に処理を行い、
 *  結果のメッセージを送信する
 */
public class FaHaisinPMergeKaisi
        extends FaAOBase implements TimerEventListener {

    private FamHaisinPMergeKaisi aoMain = null;
    /**
     * Holds the SleepTimer property object. At 1096 its current value is read each time a sleep
     * starts.
     */
    private AOMProperty sleep = null;

    /**
     * Created at the end of faobInit. It stays null if the license check fails, which is why
     * faobDestroy checks for null.
     */
    private Timer timer = null;

    /**
     * FaHaisinPMergeKaisi コンストラクタ.
     */
    public FaHaisinPMergeKaisi() {
        super();
    }

    /**
     * Faob初期化.
     *  <BR>
     * mainObject の生成を行う.
     */
    public void faobInit() {

        if (!chkStartUp()) {
            destroyAO(null);
            return;
        }
        aoMain = new FamHaisinPMergeKaisi(this);
        aoMain.setAutoUpdate(true);

        // Falls back to a new property with the value 10 when no SleepTimer is defined, or when
        // the defined one has no numeric value.
        if ((sleep = getAOMProperty("AO", "SleepTimer")) == null) {
            sleep = new AOMProperty("SleepTimer", AOMProperty.Number);
            sleep.setProperty(10);
        } else {
            if (this.getNumberAOMProperty(sleep) == null) {
                sleep = new AOMProperty("SleepTimer", AOMProperty.Number);
                sleep.setProperty(10);
            }
        }
        // Registers whichever property object was chosen, so it is the one later reads see.
        this.addProperty(sleep);

        timer = new Timer(this);
    }

    /**
     * メッセージ受信処理.
     * <BR>
     * ファイルマージ要求メッセージを受信後、処理を呼び出す
     *
     * @param msg メッセージ
     */
    public void faobRecv(AOMessage msg) {
        Object message = null;
        FmBaseMsg sendMsg = null;
        int rtn = 0;

        TraceLog.println(TraceLog.USER_7,
                "START FaHaisinPMergeKaisi " + Sys.getAOName(), this);

        begin();
        message = msg.getBody();
        if (!(message instanceof FmFileMergeReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1,
                    "Invalid receive message.", this);
            commit();
            return;
        }

        rtn = aoMain.execute((FmFileMergeReq) message);
        switch (rtn) {
            case -1: // Error.
                rollback();
                // On this path the AO survives: receiving stops until the timer expires, and then
                // timerExpired restarts it.
                if (aoMain.isNeedSleeping()) {
                    this.stopReceiving();
                    timer.setTimer(sleep.getIntValue());
                } else {
                    destroyAO(aoMain.getException());
                }
                return;
            case -2: // Warning.
                commit();
                return;
            // -3 only rolls back. Receiving stays active and no message is sent.
            case -3: // Retry.
                rollback();
                return;
            default: // Normal End.
        }

        sendMsg = aoMain.getSendMsg();
        // With no reply to send, the transaction is just committed.
        if (sendMsg != null) {
            TraceLog.println(TraceLog.DEBUG_1,
                    "Send Msg：" + FrRes.getValue("message.LocalStrings",
                    sendMsg.getCommand()), this);
            try {
                sendMessage(sendMsg);
            } catch (Exception e) {
                rollback();
                destroyAO(null);
                return;
            }
        }
        commit();

        TraceLog.println(TraceLog.USER_7,
                "END FaHaisinPMergeKaisi " + Sys.getAOName(), this);
    }

    /**
     * タイムアウトした際の処理.
     *
     * @param te TimerEvent
     */
    public void timerExpired(TimerEvent te) {
        // Ends the pause started in faobRecv's error path.
        restartReceiving();
    }

    /**
     * プロパティ再設定のメソッド.
     *  <BR>
     * SleepTimer プロパティを更新する
     */
    public void faobPropertiesChanged(AOMProperty[] prop) {
        // JFTXX003I.
        writeULog("JFTXX003I", null);
        TraceLog.println(TraceLog.DEBUG_1,
                "faobPropertiesChanged.", this);

        if (prop == null || prop.length == 0) {
            return;
        }

        for (int i = 0; i < prop.length; i++) {
            // The last SleepTimer entry in the array wins. It replaces the object read at the next
            // sleep, not a timer that is already running.
            if (prop[i].getPropertyName().equals("SleepTimer")) {
                sleep = prop[i];
            }
        }
    }

    /**
     * faob停止のメソッド
     */
    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobStop.", this);
        destroyAO(null);
    }

    /**
     * faob停止のメソッド.
     *   リソースの解放を行う.
     */
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobDestroy.", this);
        // Cancels any pending sleep so timerExpired cannot restart receiving after destroy.
        if (timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }

    /**
     * StartUp時のライセンスチェック.
     *
     * @return true:ライセンスあり
     */
    private boolean chkStartUp() {
        // ライセンスチェック.
        FaKyoka fk;
        try {
            fk = FaKyoka.getFaKyoka();
        } catch (SecurityException e) {
            String errCode = e.getMessage();
            // JFTXX007E Can't get license info. ErrCode=xxx.
            writeULog("JFTXX007E", errCode);
            TraceLog.println(TraceLog.FATAL,
                    "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
            return false;
        }
        // The license information was readable, but the merge flag is off, so startup is refused.
        if (!fk.isHMrg()) {
            // JFTXX008E No license!!!
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL,
                    "JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }

}
