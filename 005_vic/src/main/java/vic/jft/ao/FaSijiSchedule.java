/*
 * Polls on a repeating timer and moves due specified-send schedule entries into the specified-send
 * management store through FamSijiSchedule. faobInit checks the license, sets the interval from
 * the T1Timer property, seeds the schedule with the current time and arms the first timer; each
 * timerExpired then transfers entries and rearms itself. The today field carries the last
 * processed day between ticks so that a day change can be detected. timerProcessing is shared with
 * faobStop, so a stop request that arrives during a tick leaves shutdown to the end of that tick.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSijiSchedule;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * 指定送信Scheduleが存在するかどうかを定期的に調べ
 * 、存在したならば指定送信Scheduleを指定送信管理DBに移し
 * 、指定送信Scheduleを随時更新していくControl部Agent Owpn.
 */
public class FaSijiSchedule extends FaAOBase implements TimerEventListener {
    /** 指定Scheduleを監視、更新などを行う主処理ｸﾗｽ */ 
    private FamSijiSchedule famSijiSch;
    /** 更新の基点となるDate */ 
    private String today = null;
    /** T1Timer値の初期値 */ 
    private static final int DEFAULT_TIMER_VALUE = 60;
    /** T1Timer値 */ 
    private int timerValue = DEFAULT_TIMER_VALUE;
    /** Timer */ 
    private Timer timer;
    /** Timer処理中フラグ */ 
    private boolean timerProcessing = false;
    
    /**
     * ｺﾝｽﾄﾗｸﾀ.
     */
    public FaSijiSchedule() {
    }

    /**
     * FaSijiScheduleの初期化を行う.
     */
    @Override
    public void faobInit(){
        //起動許可が無いときは異常終了
        if(!chkStartUp()) {
            destroyAO(null);
            return;
        }
        
        Integer T1Timer = getNumberAOMProperty("AO", "T1Timer");
        if(T1Timer != null) {
            // Without a readable T1Timer number the interval stays at 60; the value in use is
            // registered back as the T1Timer property.
            timerValue = T1Timer;
        }
        AOMProperty prop = new AOMProperty("T1Timer", AOMProperty.Number);
        prop.setProperty(timerValue);
        addProperty(prop);

        famSijiSch = new FamSijiSchedule(this);
        
        final String FORMAT = "yyyyMMddHHmm";
        DateTimeObject date = new DateTimeObject(FORMAT);
        // The pattern yyyyMMddHHmm makes the first 8 characters the yyyyMMdd day.
        today = date.getDateString().substring(0, 8);
        
        //指定スケジュール情報を初期化。
        famSijiSch.initSchedule(date.getDateString());
        
        timer = new Timer(this);
        timer.setTimer(timerValue);
    }
    
    /**
     * Message受信処理関数.
     * @param msg 受信したAOMessage.
     */
    @Override
    public void faobRecv(AOMessage msg){
        TraceLog.println(TraceLog.DEBUG_1,"faobRecv.",this);
        return;
    }
    
    /**
     * Propertiesが変更された場合のProcess.
     * @param properties Properties配列.
     */
    @Override
    public void faobPropertiesChanged(AOMProperty properties[]){
        writeULog("JFTXX003I",null);
        for(int i = 0; i < properties.length; i ++) {
            if(properties[i].getPropertyName().equals("T1Timer")) {
                // Only the stored value changes; the running timer keeps its old interval, and the
                // new one is used at the next setTimer.
                timerValue = properties[i].getIntValue();
            }
        }
        TraceLog.println(TraceLog.DEBUG_1,"faobPropertiesChanged.",this);
    }
    
    /**
     * faobStopExecを実行する可能性のある状態の時に実行される関数.
     */
    @Override
    public void faobStop(){
        TraceLog.println(TraceLog.DEBUG_1,"faobStop.",this);
        // While a tick runs, destroy is deferred; timerExpired checks Sys.isOnStopping when it
        // ends.
        if(!timerProcessing) {
            destroyAO(null);
        }
    }
    
    /**
     * 開放処理.
     */
    @Override
    public void faobDestroy(){
        TraceLog.println(TraceLog.DEBUG_1,"faobDestroy.",this);
        if(timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }
    
    /**
     * T1Timerが過ぎた際の処理.
     * T1Timerの時間が経過するたびに指定スケジュール情報を監視、更新し
     * 指定送信管理DBへデータを移す処理を行う.
     * @param one TimerEvent.
     */
    @Override
    public void timerExpired(TimerEvent one) {
        timerProcessing = true;
        final String FORMAT = "yyyyMMddHHmm";
        DateTimeObject date = new DateTimeObject(FORMAT);

        // On the first tick of a new day, entries up to the previous day are moved with that day's
        // 2359 as their start time (a today of yyyyMMdd gives yyyyMMdd2359). The new day's daily
        // entries are then loaded and today is advanced.
        if(!today.equals(date.getDateString().substring(0, 8))) {
            //昨日までのデータを前日最終時刻(日付指示時刻)の指定開始時刻として移動.
            famSijiSch.transferSiji(today + "2359");
            //本日分の定時指定取り込み.
            famSijiSch.dailyTransfer(date.getDateString());
            //業務作成済みﾌﾗｸﾞがONで更新日時が超えているものは作成済みﾌﾗｸﾞをOFFにする
            famSijiSch.extendPlan(date.getDateString());
            //本日Dateを更新
            today = date.getDateString().substring(0, 8);
        }
        else {
            //前回処理時刻から今回処理時刻までの指定開始時刻を指定送信管理DBへ移す.
            famSijiSch.transferSiji(date.getDateString());
            //業務作成済みﾌﾗｸﾞがONで更新日時が超えているものは作成済みﾌﾗｸﾞをOFFにする.
            famSijiSch.extendPlan(date.getDateString());
        }
        
        // The flag is cleared before the stop check, so a faobStop arriving after this point can
        // destroy the agent directly.
        timerProcessing=false;
        // AOM終了処理
        if(Sys.isOnStopping()){
            destroyAO(null);
            Sys.println("END timerExpired & go to down");
            return;
        }
        
        // 次回のタイマーの起動
        timer.setTimer(timerValue);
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
        // Startup needs the isGmAt permission; a license lookup that throws SecurityException is
        // logged with its message as the error code.
        if (!fk.isGmAt()) {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL,"JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }
}
