package vic.jft.ao;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamSkyKansi;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

/**
 * Sky システムを監視してスックリプトの
 * main 機能を提供する FaSkyKansi Proxy
 * クラス
 */
public class FaSkyKansi extends FaAOBase implements TimerEventListener {
  private FamSkyKansi famSkykansi;
  private Timer timer;
  private final String TIMER_VALUE = "WatchTimer";
  /**
   * タイマー起動間隔
   * (秒)
   */
  private static final int DEFAULT_TIMER_VALUE = 120;
  private int timerValue = DEFAULT_TIMER_VALUE;
  /**
   * Set only while a timer callback runs, so faobStop can tell that destruction must be left to
   * timerExpired.
   */
  private boolean timerProcessing = false;
  /**
   * Skyログのエラーリカバリ数
   */
  private int maxExecCount = 100;

  /**
   * FaSkyKansi Proxy  初期化処理
   */
  public void faobInit() {
    // 1.ライセンスチェック
    if(!chkStartUp()){
      // Returning here means the timer and FamSkyKansi are never created for an AO that failed the
      // license check.
      destroyAO(null);
      return;
    }
    AOMProperty prop = null;
    // タイマー起動間隔
    timerValue = FamCommonProperty.getTimerProperty(this, DEFAULT_TIMER_VALUE);
    prop = new AOMProperty(TIMER_VALUE, AOMProperty.Number);
    prop.setProperty(timerValue);
    addProperty(prop);
    // 2.AO初期化
    // MaxExecCount under AO replaces the default of 100 only when it is present; null keeps 100.
    Integer count = getNumberAOMProperty(
        "AO", "MaxExecCount");
    if (count != null) {
      maxExecCount = count.intValue();
    }
    famSkykansi = new FamSkyKansi(this);
    // 3.タイマ設定
    timer = new Timer(this);
    timer.setTimer(timerValue);
  }

  /**
   * メッセージ受信
   * @param msg 受信AOメッセージ
   */
  public void faobRecv(AOMessage msg) {
    TraceLog.println(TraceLog.USER_7,
        "NO MESSAGE RECEPTION" + Sys.getAOName(), this);
  }

  /**
   * プロパティ変更
   * @param props 変更されたプロパティセット
   */
  public void faobPropertiesChanged(AOMProperty[] props) {
    // プロパティチェンジ処理
    String propName = null;
    // プロパティが変更されました。(構成属性ウィンドウでの設定)
    writeULog("JFTXX003I", null);
    int count = props.length;
    for (int i = 0; i < count; i++) {
      propName = props[i].getPropertyName();
      // The new interval is used only when timerExpired rearms the timer, so the timer already
      // pending keeps the old interval.
      if (TIMER_VALUE.equals(propName)) {
        // タイマー起動の呼び出し間隔が変更されました。
        timerValue = props[i].getIntValue();
      }
    }
    // faobPropertiesChanged.
    TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
  }

  /**
   * 停止
   */
  public void faobStop() {
    // 停止処理
    TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
    // While a callback is running, the AO is not destroyed here; timerExpired checks
    // Sys.isOnStopping after execute returns and destroys it then.
    if (!timerProcessing) {
      destroyAO(null);
    }
  }

  /**
   * 破棄
   */
  public void faobDestroy() {
    // 破棄処理
    // faobDestroy.
    TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
    // The timer is null when faobInit returned at the license check.
    if (timer != null) {
      timer.cancelTimer();
      timer = null;
    }
  }

  /**
   * タイマー呼び出し
   * @param timeOut タイムアウトイベント
   */
  public void timerExpired(TimerEvent timeOut) {
    // タイマーイベント処理
    timerProcessing = true;
    // A result of -1 ends the AO without rearming the timer.
    if (famSkykansi.execute() == -1) {
      destroyAO(null);
      return;
    }
    timerProcessing = false;
    // 停止中の場合はAOを破棄して終了する
    if (Sys.isOnStopping() ) {
      destroyAO(null);
      Sys.println("END timerExpired & go to down");
      return;
    }
    // 次のタイマーをリスタートします。
    timer.setTimer(timerValue);
    
  }

  /**
   * getMaxExecCount
   * <pre>
   * リカバリ処理を行う際、ログ出力の最大数を取得する。
   * </pre>
   * @return 設定されたログの最大出力数を返す。
   */
  public int getMaxExecCount() {
    return maxExecCount;
  }

  /**
   * 起動チェック
   * @return true(正常) or false(異常)
   */
  private boolean chkStartUp() {
    FaKyoka fk;
    try {
      fk = FaKyoka.getFaKyoka();
    } catch (SecurityException e) {
      String errCode = e.getMessage();
      // (JI) Enter code:JFTXX007E
      writeULog("JFTXX007E", errCode);
      // TRACEログ出力 JFTXX007E
      TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
      return false;
    }
    // Any one of the four license flags is enough for this AO.
    if (!fk.isFtp() && !fk.isWeb() && !fk.isHulft() && !fk.isAs2()) {
      // (JI) Enter code:JFTXX008E
      writeULog("JFTXX008E", "");
      // TRACEログ出力 JFTXX008E
      TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
      return false;
    }
    return true;
  }
}
