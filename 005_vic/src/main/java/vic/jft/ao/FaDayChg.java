/*
 * Drives the day-change cycle for business entries through FamCycNoDayChg, using two timers that
 * both call back into timerExpired. The daily timer is armed for the configured HH:mm time, and
 * when it fires it first marks all entries through setAllDayChg. The message timer is armed by a
 * day-change request, or at start-up when the daily timer is off, and skips that step. Each expiry
 * lists pending entries, sends a retry-cancel request over the RMI requester queue for files
 * waiting to be resent, and runs the day change per entry in its own transaction. It then polls
 * again 60 seconds later until the list is empty. The timerProcessing flag defers a STOP request
 * until the run ends.
 */
package vic.jft.ao;

import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamCycNoDayChg;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmDayChgReq;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmProcCleanup;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.SendException;
import vic.jplan.queue.ServerNotExistsException;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

/**
 * 日付切替処理ＡＯクラス<br>
 */
public class FaDayChg extends FaAOBase
        implements TimerEventListener
{

    /** DayChgAO アービュークラス<br>*/
    private FamCycNoDayChg famCycNoDayChg = null;

    /**
     * These are the fallbacks passed to FamCommonProperty when the TimerTime and TimerEnabled
     * properties are absent. The time is also what oldTimerTime holds until the first property
     * change.
     */
    private static final String DEFAULT_TIMER_TIME = "00:00";
    private static final boolean DEFAULT_TIMER_ENABLED = false;

    /** リクエスタキューオブジェクト */
    private RequesterQueue queue = null;

    /** メッセージタイマーオブジェクト */
    private Timer messageTimer = null;

    /** 日付切替タイマーオブジェクト */
    private Timer dailyTimer = null;

    /** 日付切替タイマー設定時間 */
    private String timerTime = null;

    /** 日付切替タイマー設定時間 ( 変更前 ) */
    private String oldTimerTime = DEFAULT_TIMER_TIME;

    /** 日付切替タイマー有効可否フラグ */
    private boolean timerEnabled = DEFAULT_TIMER_ENABLED;

    /** 日付切替タイマー処理中フラグ */
    private boolean timerProcessing = false;

    /** メッセージ受信有無フラグ */
    private boolean messageReceived = false;

    /** 起動扱いフラグ */
    private boolean startProcess = true;

    /**
     * フック処理用 AO 初期化メソッド<br>
     * プロパティ取得＊リクエスタキューオブジェクト作成＊タイマー起動<br>
     */
    @Override
    public void faobInit()
    {
        AOMProperty timerEnabledProp = null;
        AOMProperty timerTimeProp = null;

        // The receive path and the timer path both use this helper, so it is created before
        // anything below can schedule a timer.
        famCycNoDayChg = new FamCycNoDayChg( this );

        String urlprop = null;
        //サーバ.ＳＲＭＩキューＵＲＬ取得
        if (( urlprop = getStringAOMProperty( "AO", "SendRMIQueueUrl" )) == null)
        {
            writeULog( "JFTXX990E", FrRes.getValue( "ao.System", "PROPERTY_ERR" ),
                       (Exception) null);
            destroyAO( null );
        }
        // URL にサーバ name を設定
        RmiURL ru = new RmiURL("rmi://" + urlprop );

        // キューオブジェクトを作成する
        queue = new RequesterQueue( ru );
        //リクエスターキュー　オープン
        try {
            // An open failure is only logged. sendSHFileRequestMsg reopens the queue when a send
            // reports that it is not open.
            queue.open();
        } catch (RemoteDException e) {
            writeULog( "JFTCY004W", e );
        }

        // Both values are registered below as the TimerEnabled and TimerTime AOM properties, so
        // later edits arrive through faobPropertiesChanged.
        timerEnabled = FamCommonProperty.getTimerEnabledProperty(this, DEFAULT_TIMER_ENABLED);
        timerTime = FamCommonProperty.getTimerTimeProperty(this, DEFAULT_TIMER_TIME);
        Boolean sp = null;
        // StartProcess stays true when the property is absent. It decides whether a run starts at
        // once at start-up.
        if ((sp = getBooleanAOMProperty( "AO", "StartProcess" )) != null)
        {
            startProcess = sp.booleanValue();
        }

        //タイマ有効フラグＡＯＭプロパティ作成
        timerEnabledProp = new AOMProperty( "TimerEnabled", AOMProperty.Boolean );
        //日付切替時間ＡＯＭプロパティ作成
        timerTimeProp = new AOMProperty( "TimerTime", AOMProperty.String );

        //タイマ有効フラグ設定
        timerEnabledProp.setProperty( timerEnabled );
        //日付切替時間設定
        timerTimeProp.setProperty( timerTime );

        //タイマ有効フラグプロパティ追加
        addProperty( timerEnabledProp );
        //日付切替時間プロパティ追加
        addProperty( timerTimeProp );
        // 起動扱いの場合の処理
        if (startProcess)
        {
            // 日付切替タイマー有効の場合の処理
            if (timerEnabled)
            {
                // タイマーオブジェクトの作成及び設定
                dailyTimer = new Timer( this );
                // A delay of zero makes the daily timer expire at once, so timerExpired runs the
                // full path, including setAllDayChg, right after start-up.
                dailyTimer.setTimer( 0 );
            }
            // 日付切替タイマー無効の場合の処理
            else
            {
                // タイマーオブジェクトの作成及び設定
                messageTimer = new Timer( this );
                // With the daily timer disabled, the message timer fires at once instead. The
                // start-up run then only processes entries already listed for day change, without
                // setAllDayChg.
                messageTimer.setTimer( 0 );
            }
        }
        else
        {
            // Without start-up processing, the daily timer waits for the next configured time. If
            // the timer is also disabled, no timer exists until a day-change request arrives.
            if (timerEnabled){
                // タイマーオブジェクトの作成及び設定
                dailyTimer = new Timer( this );
                dailyTimer.setTimer( calculateTimerValue() );
            }
        }
    }

    /**
     * フック処理用 AO メッセージ受信時実行メソッド<br>
     * メッセージ種別に応じたアービターの処理を呼び出し（メッセージ種別が不正の場合、警告ログを出力）<br>
     * リターン値が正常な場合、日付切替処理を行う<br>
     * @param msg 受信メッセージ
     */
    @Override
    public synchronized void faobRecv(AOMessage msg)
    {
        Object message = null;
        int rtn = -1;

        TraceLog.println( TraceLog.USER_11, "START FaDayChg "+Sys.getAOName() , this );
        //トランザクション開始(commit/rollbackまで )
        begin();

        //受信メッセージボディ取得
        message = msg.getBody();

        //メッセージ種別が日付切替要求の場合
        if ( message instanceof FmDayChgReq )
        {
            // Every branch below ends the transaction opened by begin() with a commit or a
            // rollback before returning.
            FmDayChgReq dayChgReq = (FmDayChgReq) message;
            //業務ＩＤ取得
            //未設定の場合（日付切替開始要求）
            if ( dayChgReq.getGmId() == null )
            {
                //コミット
                commit();

                writeULog( "JFTCY005I", this);
                if (dailyTimer == null){
                    dailyTimer = new Timer( this );
                }
                dailyTimer.setTimer( 0 );
                return;
            }

            //アービター呼び出し( 日付切替要求 )
            rtn = famCycNoDayChg.executeAcceptDayChgReq( dayChgReq );
            // A result of -1 is fatal (rollback, then self-destroy). A result of -2 commits
            // without scheduling a run. Any other value commits, logs the business ID and starts a
            // run through the message timer.
            switch ( rtn )
            {
                case -2:
                    //コミット
                    commit();
                    return;
                case -1:
                    //ロールバック
                    rollback();
                    //self destroy
                    destroyAO( null );
                    return;
                //エラー以外の場合
                default:
                    //コミット
                    commit();
                    this.writeULog( "JFTCY001I", dayChgReq.getGmId() );
                    break;
            }

            // タイマーオブジェクトの設定
            if ( messageTimer == null )
            {
                messageTimer = new Timer( this );
            }
            // Firing the message timer makes timerExpired skip setAllDayChg and process only the
            // entries that are already marked.
            messageTimer.setTimer( 0 );
        }
        else{
            writeULog( "JFTXX001W", null );
            TraceLog.println(TraceLog.USER_11, "Invalid receive message.", this);
            commit();
        }
    }

    /**
     * フック処理用 AO プロパティ変更時実行メソッド<br>
     * プロパティの変更された項目を抽出<br>
     * 日付切替タイマー制御フラグを変更<br>
     * @param props 変更後 AOM プロパティ
     */
    @Override
    public void faobPropertiesChanged( AOMProperty[] props )
    {
        int i = 0;
        int cnt = 0;
        String proName = null;
        //プロパティ変更ログを出力する
        writeULog( "JFTXX003I", null );

        // Only TimerEnabled and TimerTime are acted on; other names are just printed. The previous
        // time is kept in oldTimerTime so calculateTimerValue can restore it if the new text
        // cannot be parsed. The daily timer is then rescheduled once, after all changes are read.
        cnt = props.length;
        //プロパティ名毎にループ処理
        for ( i = 0; i < cnt; i++ )
        {
            //プロパティ名取得
            proName = props[ i ].getPropertyName();
            Sys.println("Property Name = " + proName);
            //プロパティ名が日送りタイマー有効化フラグの場合
            if ( proName.equals( "TimerEnabled" ) )
            {
                //プロパティ変更値を取得
                timerEnabled = props[ i ].getBooleanValue();
            }
            //プロパティ名が日送りタイマー設定時刻の場合
            else if ( proName.equals( "TimerTime") )
            {
                //旧プロパティ変更値を退避
                oldTimerTime = timerTime;
                //プロパティ変更値を取得
                timerTime    = props[ i ].getStringValue();
            }
        }

        // タイマーオブジェクトの設定処理
        setDayChgTimer();

        TraceLog.println( TraceLog.USER_11, "faobPropertiesChanged.", this );
    }

    /**
     * フック処理用 AO ＳＴＯＰ要求時実行メソッド<br>
     * タイマー処理中でなければＦＡＯ終了（自己消滅）<br>
     */
    @Override
    public void faobStop()
    {
        // While timerExpired is running, the STOP is not acted on here. timerExpired checks
        // Sys.isOnStopping when it finishes and destroys the AO itself.
        TraceLog.println( TraceLog.DEBUG_1, "faobStop.", this );
        //実行中でない場合
        if ( !timerProcessing )
        {
            //self destroy
            destroyAO( null );
        }
    }

    /**
     * フック処理用 AO ﾌｧｼﾘﾃｨ破棄メソッド<br>
     * タイマーを解除します。<br>
     */
    @Override
    public void faobDestroy()
    {
        TraceLog.println( TraceLog.DEBUG_1, "faobDestroy.", this );
        // Both timers are cancelled and their references dropped. A queue close failure is only
        // traced and does not stop the teardown.
        if ( messageTimer != null )
        {
            messageTimer.cancelTimer();
            messageTimer = null;
        }
        if ( dailyTimer != null )
        {
            dailyTimer.cancelTimer();
            dailyTimer = null;
        }
        if ( queue != null )
        {
            try {
                queue.close();
            } catch (CloseQueueException ce) {
                TraceLog.println(TraceLog.USER_11, "Queue Close Error. " + ce, this);
            }
        }
    }

    /**
     * タイマー起動時の処理（timerExpired)をオーバーライドする
     * @param te TimerEvent
     */
    @Override
    public synchronized void timerExpired( TimerEvent te )
    {
        //日付切替タイマー処理中フラグ設定
        timerProcessing = true;

        int rtn = 0;
        Vector fList = null;

        TraceLog.println( TraceLog.USER_11, "TIMER EXPIRED "+Sys.getAOName() , this );
        //トランザクション開始(commit/rollbackまで )
        begin();

        // The event source shows which timer fired. Only the daily timer triggers setAllDayChg
        // with the configured time; the message timer goes straight to listing pending entries.
        Timer expiredTimer = (Timer) te.getSource();

        // 日付切替時間の設定
        famCycNoDayChg.setDayChgTime();

        // 日付切替タイマにより起動された場合
        if ( expiredTimer == dailyTimer )
        {
            TraceLog.println( TraceLog.USER_11, "timerEnabled", this );
            //全日付切替の設定処理の呼び出し
            rtn = famCycNoDayChg.setAllDayChg( timerTime );
            // Only -1 aborts, with a rollback and self-destroy. Any other result is committed
            // below, together with the setDayChgTime work done in the same transaction.
            switch ( rtn )
            {
                case -1:
                    //ロールバック
                    rollback();
                    //self destroy
                    destroyAO( null );
                    return;
                //エラー以外の場合
                default:
                    break;
            }
        }
        //コミット
        commit();

        // The listing runs after the commit, outside a transaction, so a -1 result destroys the AO
        // without a rollback.
        rtn = famCycNoDayChg.listInDayChg();

        switch ( rtn )
        {
            case -1:
                //self destroy
                destroyAO( null );
                return;
            //エラー以外の場合
            default:
                Vector list = famCycNoDayChg.getDayChgList();
                // A null list means nothing is pending. The run ends and polling stops, because
                // the message timer is not re-armed. When the daily timer is enabled, it is
                // rescheduled for the next configured time.
                if ( list == null )
                {
                    TraceLog.println( TraceLog.USER_11, "listInDayChg no data", this );
                    //日付切替処理中フラグ解除
                    timerProcessing = false;
                    //当クラス終了要求時(STOP)の場合
                    if ( Sys.isOnStopping() )
                    {
                        //self destroy
                        destroyAO( null );
                        return;
                    }
                    //日付切替タイマー設定をセットする
                    if ( timerEnabled )
                    {
                        setDayChgTimer();
                    }
                    return;
                }
                // Each entry gets its own transaction, so a deadlock on one entry rolls back only
                // that entry's work before the loop moves on.
                int i = 0;
                //取得した日付切替対象の処理実施回数分までループ処理実施
                while ( i < list.size() )
                {
                    //トランザクション開始(commit/rollbackまで )
                    begin();
                    // 再送待ちファイルの取得
                    rtn = famCycNoDayChg.listInRetryWait(i);

                    // The default branch is listed before case -1, but Java still takes it only
                    // for values other than -1. In that branch, retry-waiting files are cancelled
                    // through the requester queue before executeDayChg runs for the same index.
                    switch ( rtn )
                    {
                    //エラー以外の場合
                    default:
                        fList = famCycNoDayChg.getRetryWaitList();
                        //再送待ち対象がある場合
                        if (fList != null)
                        {
                            // 再送待ちキャンセル要求を送信
                            sendSHFileRequestMsg(fList);
                        }
                        TraceLog.println( TraceLog.USER_11, "executeDayChg()", this );
                        //アービター呼び出し( 日付切替時処理 )
                        rtn = famCycNoDayChg.executeDayChg( i );
                        break;
                    case -1:
                        //ロールバック
                        rollback();
                        //self destroy
                        destroyAO( null );
                        return;
                    }
                    //戻り値判定
                    switch( rtn )
                    {
                        //正常の場合
                    case 0:
                        // On success, a process cleanup message, when the helper provides one,
                        // goes to the mailbox named by the AOMAIL_PROCMNG resource before the
                        // commit. A send failure is only traced and does not undo the entry.
                        FmProcCleanup procCleanup = famCycNoDayChg.getProcCleanup();
                        if (procCleanup != null) {
                          try {
                            sendMessage( FrRes.getValue( "ao.System", "AOMAIL_PROCMNG"), procCleanup );
                          } catch ( Exception e) {
                            TraceLog.println(TraceLog.USER_11, "Proc cleanup msg send Error. " + e, this);
                          }
                        }
                        //コミット処理
                        commit();
                        TraceLog.println( TraceLog.USER_11, "executeDayChg() OK AND NEXT", this );
                        this.writeULog( "JFTCY002I", (String) list.elementAt( i ) );
                        break;
                    case -2:
                        //コミット処理
                        commit();
                        TraceLog.println( TraceLog.USER_11, "executeDayChg() COMMIT AND NEXT", this );
                        break;
                    // A result of -3 is treated as a deadlock. The entry is rolled back and the
                    // loop continues with the next one, and later polls list the pending entries
                    // again.
                    case -3:
                        //ロールバック
                        rollback();
                        TraceLog.println( TraceLog.USER_11, "executeDayChg() DEADLOCK AND NEXT", this );
                        break;
                    case -1:
                        //ロールバック
                        rollback();
                        TraceLog.println( TraceLog.USER_11, "executeDayChg() ERROR AND STOP", this );
                        //self destroy
                        destroyAO( null );
                        return;
                    default:
                        break;
                    }
                    i++;
                }
                //タイマー処理中フラグ解除
                timerProcessing = false;

                //当クラス終了要求時(STOP)の場合
                if ( Sys.isOnStopping() )
                {
                    //self destroy
                    destroyAO( null );
                    Sys.println("END timerExpired & go to down");
                    return;
                }

                // タイマーオブジェクト( 分刻み ) が未設定の場合
                if ( messageTimer == null )
                {
                    messageTimer = new Timer( this );
                }
                // After a non-empty run, the message timer polls again in 60 seconds, the same
                // unit that calculateTimerValue returns. The daily timer is re-armed only when a
                // later poll finds the list empty.
                messageTimer.setTimer( 60 );
        }
    }

    /**
     * 再送待ちキャンセル要求をリクエスタキューへ送信する<br>
     * @param fList 再送待ちファイル情報リスト
     */
    private void sendSHFileRequestMsg(Vector fList)
    {
        // This wraps the retry-cancel command and the file key list in a monitor queue message.
        // fList must be non-empty, because every failure log below takes the business ID from its
        // first element.
        FmSHFileRequestMsg msg = new FmSHFileRequestMsg();
        msg.setCommand( "SHFILE_RETRY_CANCEL_REQ" );
        msg.setFileKeyInfo( fList );
        FmJftMonitorQueMsg queMsg     = new FmJftMonitorQueMsg();
        queMsg.setMonitorMsg( msg );

        //キューに送信
        while (true)
        {
            // The loop ends only on a successful send or a logged failure.
            // ServerNotExistsException, and SendException other than InvocationException, close
            // the queue and retry once through the reopen below.
            try {
                queue.sendMessage( queMsg );
                TraceLog.println(TraceLog.USER_11, "Server msg send.", this);
                break;
            } catch (NotOpenException noe) {
                TraceLog.println(TraceLog.USER_11, "Cought NotOpenException.", this);
                // The queue is reopened and the send tried once more; any failure here is logged
                // and ends the loop.
                try {
                    queue.open();
                    TraceLog.println(TraceLog.USER_11, "Queue Open", this);
                    try {
                        queue.sendMessage( queMsg );
                        TraceLog.println(TraceLog.USER_11, "Server msg send.", this);
                        break;
                    } catch (Exception e) {
                        TraceLog.println(TraceLog.USER_11, "Server msg send (after open) Error." + e, this);
                        writeULog( "JFTCY005W", ((FdiFileMngInfo)fList.get(0)).getGmId(), e );
                        break;
                    }
                } catch (Exception e) {
                    TraceLog.println(TraceLog.USER_11, "Server que open Error. " + e, this);
                    writeULog( "JFTCY005W", ((FdiFileMngInfo)fList.get(0)).getGmId(), e );
                    break;
                }
            } catch (ServerNotExistsException snee) {
                TraceLog.println(TraceLog.USER_11, "Cought ServerNotExistsException.", this);
                try {
                    queue.close();
                } catch (CloseQueueException ce) {
                    TraceLog.println(TraceLog.USER_11, "Queue Close Error. " + ce, this);
                }
                TraceLog.println(TraceLog.USER_11, "Retry RMIQueue open. " + snee, this);
            } catch (SendException se) {
                TraceLog.println(TraceLog.USER_11, "Cought SendException.", this);
                try {
                    queue.close();
                } catch (CloseQueueException ce) {
                    TraceLog.println(TraceLog.USER_11, "Queue Close Error. " + ce, this);
                }
                if(se instanceof InvocationException){
                    TraceLog.println(TraceLog.USER_11, "Server msg send Error. " + se, this);
                    writeULog( "JFTCY005W", ((FdiFileMngInfo)fList.get(0)).getGmId(), se );
                    break;
                }else{
                    TraceLog.println(TraceLog.USER_11, "Retry RMIQueue open. " + se, this);
                }
            } catch (RemoteDException re){
                // A RemoteDException closes the queue and ends the loop after a warning log, with
                // no retry.
                TraceLog.println(TraceLog.USER_11, "Cought RemoteDException.", this);
                try {
                    queue.close();
                } catch (CloseQueueException ce) {
                    TraceLog.println(TraceLog.USER_11, "Queue Close Error. " + ce, this);
                }
                TraceLog.println(TraceLog.USER_11, "Server msg send Error. " + re, this);
                writeULog( "JFTCY005W", ((FdiFileMngInfo)fList.get(0)).getGmId(), re );
                break;
            }
        }
    }

    /**
     * 日付切替タイマーの設定をする。<br>
     */
    private void setDayChgTimer(){
        // Disabling only cancels the pending daily timer and keeps the object for a later enable.
        // When enabled, any pending expiry is cancelled before the new delay is set, so a changed
        // time takes the place of the old schedule.
        int timerVal = 0;
        //日付切替タイマが無効の場合
        if ( !timerEnabled )
        {
            //日付切替タイマーが作成済みの場合
            if ( dailyTimer != null )
            {
                dailyTimer.cancelTimer();
            }
            return;
        }
        //日付切替タイマーオブジェクトが未作成の場合
        if ( dailyTimer == null )
        {
            dailyTimer = new Timer( this );
        }
        timerVal = calculateTimerValue();
        //日付切替タイマーオブジェクトのタイマーを設定
        dailyTimer.cancelTimer();
        dailyTimer.setTimer( timerVal );
    }

    /**
     * 日付切替タイマー設定時間の値の算出とログの出力をする。<br>
     * @return 設定時間の値
     */
    private int calculateTimerValue(){
        // Returns the delay in seconds from the current minute to the next occurrence of
        // timerTime, computed on the HH:mm fields of DateTimeObject.
        int time = 0;
        int[] wk_time = { 0,0 }; // HH:MM
        int[] wk_now  = { 0,0 }; // HH:MM
        long differ = 0; // 時刻の差

        DateTimeObject dt = null;
        DateTimeObject wk_dt = null;
        dt   = new DateTimeObject( "HH:mm" );
        wk_dt   = new DateTimeObject( "HH:mm" );

        TraceLog.println( TraceLog.USER_11, "set = " + dt.getDateString(), this );

        // The first comparison only validates timerTime. On a ParseException the value from
        // oldTimerTime is restored, including the TimerTime AOM property, so a bad edit keeps the
        // previous schedule.
        try {
            differ = dt.compareTo( timerTime );
        } catch (ParseException e) {
            this.writeULog("JFTCY006W","timer setup error:" + e.getMessage());
            TraceLog.println(TraceLog.USER_11,"parse error: " + timerTime + " " + e.getMessage() , this);
            timerTime = oldTimerTime;
            //日付切替タイマー設定時刻ＡＯＭプロパティを変更前の値へ戻す
            getProperty( "TimerTime" ).setProperty( timerTime );
        }

        TraceLog.println( TraceLog.USER_11, "timerTime = " + timerTime, this );

        wk_time = separateTimeString( timerTime );
        // The current time is read again, so wk_now and the comparison below use the same moment.
        dt.getCurrentDateTime();
        wk_now = separateTimeString( dt.getDateString() );

        try {
            differ = dt.compareTo( timerTime );
        } catch (ParseException e) {
            this.writeULog("JFTCY006W","timer setup error:" + e.getMessage());
            TraceLog.println(TraceLog.USER_11,"parse error: " + timerTime + " " + e.getMessage() , this);
            differ = 0; // 24時間後に起動
        }
        // 時刻が同じ場合
        if (differ == 0)
        {
            // An equal minute yields 24:00, so a run at the configured time schedules the next one
            // a full day later, 86400 seconds, instead of firing again at once.
            wk_time[0] = 24;
            wk_time[1] = 0;
        }
        // 設定時刻＝過去の場合
        else if (differ < 0)
        {
            // The differ < 0 case is computed as timer minus now. With timerTime 23:30 and now
            // 22:00, dt becomes 23:30 and then 01:30, giving 5400 seconds.
            dt.setHour(wk_time[0]);
            dt.setMinute(wk_time[1]);
            dt.addHour( wk_now[0] * -1 );
            dt.addMinute( wk_now[1] * -1 );
            wk_time = separateTimeString( dt.getDateString() );
        }
        // 設定時刻＝未来の場合
        else {
            // Otherwise dt becomes now minus timer, and wk_dt is 24:00 minus that span. With now
            // 10:00 and timer 00:30, dt is 09:30 and wk_dt is 14:30, which is copied back into dt
            // and returns 52200 seconds.
            dt.addHour( wk_time[0] * -1 );
            dt.addMinute( wk_time[1] * -1 );
            wk_dt.setHour( 24 );
            wk_dt.setMinute( 0 );
            wk_time = separateTimeString( dt.getDateString() );
            wk_dt.addHour( wk_time[0] * -1 );
            wk_dt.addMinute( wk_time[1] * -1 );
            wk_time = separateTimeString( wk_dt.getDateString() );
            dt.setHour(wk_time[0]);
            dt.setMinute(wk_time[1]);
            wk_time = separateTimeString( dt.getDateString() );
        }

        time = wk_time[0] * 60 * 60 + wk_time[1] * 60;
        TraceLog.println( TraceLog.INFORMATION, "set Timer = " + time
                + "  : "+ wk_time[0] + "hours " + wk_time[1] + "minutes"
                ,this );
        return ( time );
    }

    /**
     * 時刻を分割する。<br>
     * @param strTime
     * 時刻（ＨＨ：ＭＭ形式）
     * @return 設定時間の値を [0]:時 [1]:分
     */
    private int[] separateTimeString( String strTime ) {
        // Splits on ':' into at most two integers. A missing part stays 0 and extra parts are
        // ignored, so "7" gives {7,0} and "07:05:30" gives {7,5}. A non-numeric part throws
        // NumberFormatException from Integer.parseInt.
        StringTokenizer st = new StringTokenizer(strTime,":");
        int[] wk = { 0,0 }; // HH:MM

        for( int i = 0; i < wk.length; i++ )
        {
            if ( st.hasMoreTokens() )
            {
                wk[i] = Integer.parseInt( st.nextToken() );
            }
        }
        return( wk );
    }
}
