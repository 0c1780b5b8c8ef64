/*
 * Abstract agent base that checks schedules after each accepted message and also on a repeating
 * timer. faobInit takes the main object from the subclass and reads the timer interval (default
 * 60). It creates a Timer only when that interval is positive, registers one output gate entry per
 * device group id, and then arms the timer. faobRecv passes one of three message types to mainObj,
 * then runs a schedule check for that message's termId and sends mainObj's message. timerExpired
 * runs the same check for every listed termId. Time left on the timer is saved before a message is
 * handled and set again afterwards, so messages do not restart the cycle.
 */
package vic.jft.ao;

import java.util.Vector;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmScheUpdReq;
import vic.jft.message.FmSendEndRes;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

/**
 * メッセージ受信したら/定期的にスケジュールチェックを行うFAのベースクラス
 */
public abstract class FaHTScheduleBase
        extends FaAOBase implements TimerEventListener {

    /**
     * Set in faobInit by the subclass's getAOMain. The message path and the timer path both use
     * it, and read the result of each step from its int return code.
     */
    protected FamHTScheduleBase mainObj = null;

    // AO用タイマー制御.
    protected Timer timer;

    /**
     * Interval read from the AO property. A value of 0 or less is timer-off mode: no Timer is
     * created and every timer helper does nothing. It is also the upper bound in setTimer(int).
     */
    protected int timerValue;

    // デフォルトタイマー値.
    protected final int DEFAULT_TIMER_VALUE = 60;

    /**
     * True while timerExpired is running the check, and read by faobStop. It is reset only when
     * the run does not return -1.
     */
    protected boolean timerProcessing = false;

    public FaHTScheduleBase() {
        super();
    }

    public void faobInit() {
        mainObj = getAOMain();

        timerValue = FamCommonProperty.getTimerProperty(this, DEFAULT_TIMER_VALUE);
        if (timerValue > 0) {
            timer = new Timer(this);
        } else {
            TraceLog.println(TraceLog.INFORMATION,
                    Sys.getAOName().toString() + " started as timer off mode.", this);
        }

        Vector vec = null;
        try {
            // A table error or a null list destroys the AO before the gate is built or the timer
            // is armed.
            vec = mainObj.readAllDeviceGrpTable();
        } catch (JFTTableException je) {
            writeULog("JFTHS033E", null, je);
            destroyAO(je);
            return;
        }

        if (vec == null) {
            writeULog("JFTHS036E", null);
            destroyAO(null);
            return;
        }

        // The gate is created only if the inherited output field is still null. It is emptied
        // before the group entries are added.
        if (output == null) {
            try {
                createOutputGate();
                output = getOutputGate();
            } catch (Exception e) {
                writeULog("JFTHS038E", null, e);
                Sys.println("createOutputGate error");
                Sys.println(e);
                destroyAO(e);
                return;
            }

            output.removeAll();
        }

        // 全てのデバイスグループ情報に自分を宛先とするゲートを出力する.
        int count = vec.size();
        for (int i = 0; i < count; i++) {
            String eGrpId = (String) vec.elementAt(i);
            try {
                // Adds one entry per group id, passing the id as both of the first two arguments.
                // If any add fails, the AO is destroyed and no timer is set.
                output.add(eGrpId, eGrpId, 1);
            } catch (AOGateException ge) {
                writeULog("JFTHS037E", eGrpId, ge);
                Sys.println(ge.getMessage());
                destroyAO(ge);
                return;
            }
        }

        // タイマー設定.
        setTimer();
    }

    /**
     * Message RECEIVE.
     * 受信メッセージを処理した後、スケジュールチェックを行う.
     */
    public void faobRecv(AOMessage aomessage) {
        // mainObj results: -1 is an error, -2 a warning, -3 rollback only, and any other value is
        // a normal end.
        int rtn = -1;
        Object message = null;

        FmScheAddReq fmscheaddreq = null;
        FmScheUpdReq fmscheupdreq = null;
        FmSendEndRes fmsendendres = null;

        // TERMIDを退避する.
        String termId = null;

        Sys.println("===== START " + getClassName() + " =====");
        TraceLog.println(TraceLog.USER_10,
                "START " + getClassName(), this);

        // The transaction starts before the type check so that the invalid-message path can commit
        // it.
        begin();

        message = aomessage.getBody();

        if (!(message instanceof FmSendEndRes)
                && !(message instanceof FmScheAddReq)
                && !(message instanceof FmScheUpdReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1,
                    "Invalid receive message.", this);
            commit();
            return;
        }

        // timerを一時停止します
        int val = (timer != null) ? timer.getRemainingTime() : 0;
        cancelTimer();

        // 受信メッセージに対応するＭＡＩＮクラスのメソッドを呼ぶ.
        if (message instanceof FmSendEndRes) {
            Sys.println("Recv-message is FmSendEndRes.");
            fmsendendres = (FmSendEndRes) message;
            // termId is kept so that the schedule check after the commit runs for the same
            // terminal.
            termId = fmsendendres.getTermId();

            rtn = mainObj.executeTusinKanryo(fmsendendres);
        } else if (message instanceof FmScheAddReq) {
            Sys.println("Recv-message is FmScheAddReq.");
            fmscheaddreq = (FmScheAddReq) message;
            termId = fmscheaddreq.getFileKeyInfo().getTermId();

            rtn = mainObj.executeScheduleTorokuIrai(fmscheaddreq);
        } else {
            Sys.println("Recv-message is FmScheUpdReq.");
            fmscheupdreq = (FmScheUpdReq) message;
            termId = fmscheupdreq.getFileKeyInfo().getTermId();

            rtn = mainObj.executeScheduleKosinIrai(fmscheupdreq);
        }

        // Only the -2 path sets the timer again here. The -1 and -3 paths return without calling
        // setTimer.
        switch (rtn) {
            case -1: // Error.
                rollback();
                destroyAO(mainObj.getException());
                return;
            case -2: // Warning.
                commit();
                setTimer(val);
                return;
            case -3: // Rollback only.
                rollback();
                return;
            default: // Normal End.
                commit();
        }

        //スケジュールチェック.
        begin();
        // This flag is true on the message path and false on the timer path before
        // checkScheduleTable is called.
        mainObj.isAOMRecv = true;
        rtn = mainObj.checkScheduleTable(termId);
        // A warning commits and sets the timer again without sending a message.
        switch (rtn) {
            case -1: // Error.
                rollback();
                destroyAO(mainObj.getException());
                return;
            case -2: // Warning.
                commit();
                setTimer(val);
                return;
            default: // Normal End.
        }

        //情報開始要求を投げる.
        try {
            // Sends mainObj's prepared message to its group id. Any exception rolls back and
            // destroys the AO.
            sendMessage(mainObj.getEGrpId(), mainObj.getSendMsg(), 0);
        } catch (Exception e) {
            rollback();
            destroyAO(e);
            return;
        }

        commit();

        setTimer(val);
        TraceLog.println(TraceLog.USER_10,
                "END " + getClassName(), this);
        Sys.println("===== END " + getClassName() + " =====");
    }

    /**
     * プロパティ再設定のメソッド（未実装) .
     */
    public void faobPropertiesChanged(AOMProperty[] prop) {
        // JFTXX003I.
        writeULog("JFTXX003I", null);
    }

    /**
     * faob停止のメソッド 受信中の場合 1.タイマー制御中ではない 　->default処理.
     * 2.タイマー制御中の場合 　->timerProcessingにtrueが立っているため 　->timerExpired()内でfaob停止を行う.
     */
    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobStop.", this);

        // Outside a timer run the AO is destroyed at once. During a run, receiving only stops, and
        // timerExpired later destroys the AO if Sys.isOnStopping() is true.
        if (!timerProcessing) {
            destroyAO(null);
        } else {
            stopReceiving();
        }
    }

    /**
     * faob停止のメソッド.
     *   リソースの解放を行う.
     */
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobDestroy.", this);

        // Cancels and drops the timer so no further timerExpired work is scheduled. The null check
        // covers timer-off mode.
        if (timer != null) {
            cancelTimer();
            timer = null;
        }
    }

    /**
     * timer終了のメソッド. スケジュールチェックを行う
     */
    public void timerExpired(TimerEvent te) {
        int rtn = 0;
        Sys.println("*** START TimerExpired EVENT ***");

        TraceLog.println(TraceLog.USER_10,
                "START " + getClassName() + " TimerExpired", this);

        timerProcessing = true;

        rtn = timerExpiredLocal();
        // Every -1 path inside timerExpiredLocal has already called destroyAO. The flag stays true
        // and the timer is not set again.
        if (rtn == -1) { // ERROR.
            return;
        }

        timerProcessing = false;

        if (Sys.isOnStopping()) {
            destroyAO(null);
            Sys.println("END timerExpired & go to down");
            return;
        }

        // A normal or warning run sets the timer to the full interval.
        setTimer();

        TraceLog.println(TraceLog.USER_10,
                "END " + getClassName() + " TimerExpired", this);
        Sys.println("*** END   TimerExpired EVENT ***");
    }

    /**
     * タイマー作動時に実行されるスケジュールチェック処理.
     */
    private int timerExpiredLocal() {
        int rtn = 0;

        //対象TERMIDの一覧を取得する
        rtn = mainObj.listTermId();
        // A -2 from listTermId skips all per-terminal work. The caller still resets the flag and
        // sets the timer again.
        switch (rtn) {
            case -1: // ERROR
                destroyAO(mainObj.getException());
                return rtn;
            case -2: // WARNING
                return rtn;
            default: // Normal End.
        }

        int count = mainObj.getTermIdListCount();
        // Each termId gets its own transaction. A warning commits and moves on to the next id,
        // while an error ends the whole loop.
        for (int i = 0; i < count; i++) {
            begin();

            String termId = mainObj.getTermId(i);

            // スケジュールチェック.
            mainObj.isAOMRecv = false;
            rtn = mainObj.checkScheduleTable(termId);
            switch (rtn) {
                case -1: // Error.
                    rollback();
                    destroyAO(mainObj.getException());
                    return rtn;
                case -2: // Warning.
                    commit();
                    continue;
                default: // Normal End.
            }

            //情報開始要求を投げる.
            try {
                sendMessage(mainObj.getEGrpId(), mainObj.getSendMsg(), 0);
            } catch (Exception e) {
                rollback();
                destroyAO(e);
                return -1;
            }

            commit();
        }

        return 0;
    }

    /**
     * timer設定のメソッド.
     */
    private void setTimer() {
        if ((timerValue > 0) && timer != null) {
            TraceLog.println(TraceLog.DEBUG_2,
                    "setTimer(" + timerValue + ").", this);
            timer.setTimer(timerValue);
            Sys.println("TIMER SET");
        }
    }

    private void setTimer(int value) {
        // タイマーOFFモードでは何もしない.
        if (timer == null) {
            return;
        }
        // Keeps the value between 1 and timerValue. Example: 0 becomes 1, and 90 with an interval
        // of 60 becomes 60.
        if (value < 1) {
            value = 1;
        }
        if (value > timerValue) {
            value = timerValue;
        }
        TraceLog.println(TraceLog.DEBUG_2,
                "setTimer(" + value + ").", this);
        timer.setTimer(value);
        Sys.println("TIMER SET");
    }

    /**
     * timer解除のメソッド.
     */
    private void cancelTimer() {
        TraceLog.println(TraceLog.DEBUG_2,
                "cancelTimer().", this);

        // Same guard as setTimer(), so cancelling in timer-off mode only writes the trace line.
        if ((timerValue > 0) && timer != null) {
            timer.cancelTimer();
            Sys.println("TIMER CANCELD");
        }
    }

    protected abstract FamHTScheduleBase getAOMain();

    protected abstract String getClassName();

}
