/*
 * Shows real-time logs for one domain and AOM by polling a log servlet. start builds the toolbar,
 * the table and a one-shot Swing timer. initLog or the start button then sends START. Each
 * successful START or log response re-arms the timer, and its firing sends REALLOG_REQ, so the
 * next poll is scheduled only after a response arrives. Responses add AOMLog rows to the table,
 * trim it toward 100 rows and may open a warning window for a SOUND-flagged entry. The stop
 * button, an error response or stopControl stops the timer and ends the cycle.
 */
package vic.jtop.monitor.log;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.ToolToggleButton;
import vic.jplan.sys.AOMLog;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.TLogResMsg;
import vic.jtop.message.TRealLogReqMsg;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.common.TInfoFrame;
import vic.jtop.monitor.domain.TDomainControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * 環境設定(リアルタイムログ)コントロールパネル【クライアント】
 */
public class TRealLogControlPanel
  extends TAbstractControlPanel
{
  /** ヘルプURL */
  private static final String DOC_HELP
    = "log/reallog.html";

  /** ログ取得間隔デフォルト値 */
  private static final int DEF_TIMER = 10;

  /** ログ要求時間SpinTextField */
  private SpinTextField logreqSTF;
  /** スクロール選択ToggleButton */
  private JToggleButton scrollButton;
  /** スクロール選択アイコン */
  private ImageIcon scrollIcon = null;
  /** リアルタイムログ一覧パネル */
  private TLogListTablePanel tablePanel;
  /** 警告メッセージフレーム */
  private TInfoFrame infoFrame = null;

  /** ドメイン名 */
  private String domainName = null;
  /** AOM名 */
  private String aomName = null;

  /** サーブレット番号 */
  private int servNum;
  /** AOMログ要求メッセージ */
  private TRealLogReqMsg reqMessage;

  /** リアルタイムログサーブレットへのリクエスト間隔 */
  private Timer timer;

  /**
   * Servlet address built in the constructor; it stays null if the URL cannot be formed.
   */
  private URL url;

  /**
   * コンストラクタ。
   * @param domain ドメイン名
   * @param aom AOM名
   * @param servNum サーブレット番号
   */
  public TRealLogControlPanel(String domain, String aom, int servNum) {
    super();

    helpDocument = DOC_HELP;
    domainName = domain;
    aomName = aom;
    this.servNum = servNum;

    URL rlog;
    try {
      rlog = TSystemUtil.getServletURL("/TLogServlet");
      // The servlet number is appended as text to the end of the base servlet URL, so servNum 2
      // adds "2" after the base URL text.
      url = new URL(rlog+Integer.toString(servNum));
    } catch (MalformedURLException e) {
      System.out.println("Class:TRealLogControlPanel Method:TRealLogControlPanel Exception:"+ e);
    }
  }

  /**
   * 初期化を行う。
   */
  public void start() {
    make();
  }

  /** 監視終了状態にする。*/
  /*      監視終了状態にすることで、画面を閉じた際の資源解放と、サーブレットへの リクエスト停止を行う */
  public void stopControl() {
    // Stops any pending poll so no REALLOG_REQ fires after the window closes, then reports the
    // closed servlet number to the domain panel; no END command is sent here, and the timer must
    // already exist, so start has to have run.
    super.stopControl();
    //タイマー停止
    if (timer.isRunning()) {
      timer.stop();
    }
    //リアルタイムログ画面のクローズを通知
    TDomainControlPanel.setRealLogClose(servNum);
  }

  /**
   * パネル初期化直後の動作を行うメソッド。
   * パネル開始後すぐにログ収集を開始する。
   */
  public void initLog(){
    // Same entry point as the start button; start must have run first because the START response
    // re-arms the timer created in make.
    requestLog("START");
  }

  /**
   * GUIを表示するためのメソッド。
   */
  private void make(){
    //ツールバー表示メソッド
    makeToolBar();

    FrRes fr = FrRes.get("monitor");

    //ドメイン名表示
    JLabel domainLbl = new JLabel(fr.getValue("LBL_DOMAIN") + domainName);

    //リアルタイムログ一覧テーブル表示
    tablePanel = new TLogListTablePanel();

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(domainLbl, BorderLayout.NORTH);
    panel.add(tablePanel, BorderLayout.CENTER);
    centerPanel.add(panel, BorderLayout.CENTER);

    //タイマー設定 設定された秒数を1000で乗算【ミリ秒に変換】
    int defaultTimer = TSystemUtil.getMonitorProp()
      .getIntValue("log.real.timer", DEF_TIMER);
    // Timer(delay, listener) sets both the initial and the repeat delay, so the default of 10
    // seconds gives 10000 ms.
    timer = new Timer(defaultTimer * 1000, new _TimerActionAdapter());
    // With repeats off, the timer fires once per start(), and successResReceived re-arms it after
    // each response.
    timer.setRepeats(false);
  }

  /** タイマーアクション時呼び出しメソッド。 */
  private class _TimerActionAdapter implements ActionListener {
    /** アクション時に呼び出されるメソッド。 */
    public void actionPerformed(ActionEvent e) {
      //サーブレットにリクエストを送信する。
      requestLog("REALLOG_REQ");
    }
  }

  /**
   * ツールバーの表示を行うメソッド。【ツールバーオブジェクトは抽象クラス
   * 【TAbstractControlPanel】で作られる】
   */
  private void makeToolBar() {
    //画像ファイル同定後、生成。

    final String FILE_START = "images/jtop/startlog.gif";//開始ボタン
    final String FILE_STOP = "images/jtop/stoplog.gif";//終了ボタン
    final String SCROLL = "images/jtop/hold.gif";//スクロールロック

    // Index 0 holds the start icon and index 1 the stop icon; a slot stays null if loading throws.
    ImageIcon[] icon = new ImageIcon[2];
    for (int i = 0; i < icon.length; i++) {
      icon[i] = null;
      try {
        if (i == 0){
          icon[i] = TSystemUtil.getImageIcon(FILE_START);
        } else {
          icon[i] = TSystemUtil.getImageIcon(FILE_STOP);
        }
      } catch (MalformedURLException e) {
        System.out.println("Class:TRealLogControlPanel Method:makeToolBar Exception:" + e);
      }
    }

    //ツールバーに配置
    JToolBar toolBar = toolBarPanel.getToolBar();
    toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    FrRes fr = FrRes.get("monitor");
    toolBarPanel.addSeparator();
    // The button adapter and setToolButtonEnabled find these buttons by the same resource label
    // text, so these label keys must match across the class.
    toolBarPanel.addToolButton(icon[0], fr.getValue("LBL_REAL_START"));
    toolBarPanel.addToolButton(icon[1], fr.getValue("LBL_REAL_STOP"));
    toolBarPanel.addActionListener(new _ButtonActionAdapter());

    //ログ要求間隔スピンテキストフィールド表示
    int defaultTimer = TSystemUtil.getMonitorProp()
      .getIntValue("log.real.timer", DEF_TIMER);

    // The field starts at the configured interval; every spin, and through the listeners below
    // every Enter and focus change, goes through changeDelay so the next scheduled poll uses the
    // field value.
    logreqSTF = new SpinTextField(defaultTimer, 60, 1){
      public void adjustmentValueChanged(AdjustmentEvent e){
        super.adjustmentValueChanged(e);
        changeDelay();
      }
    };

    logreqSTF.addActionListener(new _TextActionAdapter());
    logreqSTF.addFocusListener(new _FocusAdapter());

    //ラベル付きパネルに加える。
    JPanel panel2 = new JPanel(new FlowLayout());
    JLabel reqLbl = new JLabel(fr.getValue("LBL_REQ_INTERVAL"));
    panel2.add(reqLbl);
    panel2.add(logreqSTF);
    panel2.add(new JLabel(fr.getValue("LBL_SECOND")));
    panel2.setMaximumSize(panel2.getPreferredSize());
    toolBarPanel.addComponent(panel2);

    //スクロール選択ボタン表示
    try {
      scrollIcon = TSystemUtil.getImageIcon(SCROLL);
    } catch (MalformedURLException e) {
      System.out.println("Class:TRealLogControlPanel Method:makeToolBar Exception:" + e);
    }

    // While this toggle is selected, responses no longer scroll the table to the bottom or trim
    // old rows.
    scrollButton = new ToolToggleButton(
      scrollIcon, fr.getValue("LBL_SCROLL_STOP"), fr.getValue("LBL_SCROLL"));

    toolBarPanel.addComponent(scrollButton);
  }

  /** ログ間隔設定値更新時呼び出しインナークラス */
  private class _TextActionAdapter implements ActionListener {
    /** アクション時に呼び出されるメソッド。 */
    public void actionPerformed(ActionEvent e) {
      changeDelay();
    }
  }

  /** ログ間隔設定値フォーカス時呼び出しインナークラス */
  private class _FocusAdapter implements FocusListener {
    /** フォーカス取得時に呼び出されるメソッド。 */
    public void focusGained(FocusEvent e) {
      changeDelay();
    }
    /** フォーカス消失時に呼び出されるメソッド。 */
    public void focusLost(FocusEvent e) {
      changeDelay();
    }
  }

  /** サーブレットにログ収集要求を送信するメソッド。 */
  /*@param request TRealLogReqMsgのコマンドとして設定する論理名 【START, END, REALLOG_REQ】のいずれか*/
  private void requestLog(String request) {

    // Only START builds a fresh message with the current request time. END and REALLOG_REQ reuse
    // the message from the last START and only change its command, so a START must come first.
    if (request.equals("START")) {  //ログ開始ボタン押下
      reqMessage = new TRealLogReqMsg();    //サーブレットにリクエストするオブジェクト。
      reqMessage.setDomainName(domainName); //ドメイン名。
      reqMessage.setAOMName(aomName);       //ＡＯＭ名。
      reqMessage.setLogReqTime();           //システムから現在時刻を取得。
    }
    //リクエストのコマンドを設定。
    reqMessage.setCommand(request);

    //リクエスト中のボタン連打防止のため接続中表示にする
    viewConnect();

    //リアルタイムログを収集するサーブレットにリクエストを送信。
    servletConn.connectServlet(url, reqMessage);
  }

  /**
   * サーバから成功メッセージを受け取るメソッド。
   * 必要であればサブクラスでオーバーライドする。
   * @param e サーバからのServletConnectionEvent。
   */
  protected void successResReceived(ServletConnectionEvent e) {
    //サーバからのAOMログレスポンスメッセージを取得。
    TLogResMsg msg = (TLogResMsg)e.getResponse();
    // The response echoes the request command. START and log responses re-enable stop and re-arm
    // the one-shot timer, even when no logs came back; END only re-enables start and leaves the
    // timer stopped.
    String command = msg.getCommand();

    FrRes fr = FrRes.get("monitor");

    //サーバからの処理結果が開始[START]の場合。
    if (command.equals("START")) {
      // 停止ボタンを押せるようにする。
      toolBarPanel.setToolButtonEnabled(fr.getValue("LBL_REAL_STOP"), true);
      //タイマー起動
      timer.start();
      //終了の場合
    } else if (command.equals("END")) {
      // 開始ボタンを押せるようにする。
      toolBarPanel.setToolButtonEnabled(fr.getValue("LBL_REAL_START"), true);
      //ログ要求の応答の場合
    } else {
      //AOMログ配列を取り出す。
      AOMLog[] aomLog = msg.getAOMLog();
      //AOMログが返ってきた場合。

      if (aomLog != null) {

        // Rows are added first, then the excess over 100 is measured: 95 rows plus 20 new gives
        // 115 and delCnt 15, so with scrolling on the 15 oldest rows are removed.
        tablePanel.setInformation(aomLog);
        //一覧に表示するログが１００を超えないように判断。
        int delCnt = tablePanel.getRecordCount() - 100;

        //スクロールストップがＯＦＦの場合。
        if (!scrollButton.isSelected()) {
          //テーブルを最下段まで表示する。
          tablePanel.setViewBottom(aomLog.length);
          //一覧に表示するレコードを１００に保つために、余剰な過去ログを削除。
          if (delCnt > 0){
            tablePanel.removeRecord(delCnt);
          }
        } else {
          // While scrolling is held nothing is trimmed. Once rows exceed 200 (delCnt above 100),
          // the user is warned and doClick releases the hold, so the next response trims back to
          // 100.
          if (delCnt > 100){
            showErrorDialog(fr.getValue("LOG_OVER_WM"));
            scrollButton.doClick();
          }
        }

        statusPanel.setMessageText(fr.getValue("LOG_STATUS_IM"));

        //警告メッセージチェックを行う。
        checkWarningMessage(aomLog);
      }
      // 停止ボタンを押せるようにする。
      toolBarPanel.setToolButtonEnabled(fr.getValue("LBL_REAL_STOP"), true);
      //タイマー起動
      timer.start();
    }
  }

  /**
   * サーバから異常メッセージを受け取るメソッド。
   * 必要であればサブクラスでオーバーライドする。
   * @param e サーバからのServletConnectionEvent。
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    
    //エラーが発生したので、再度ログ取得処理リクエストを発生しないように
    //タイマーを停止する。
    if (timer.isRunning()) {
      timer.stop();
    }

    // Only the start button stays usable, so polling resumes only through a new START request.
    FrRes fr = FrRes.get("monitor");
    // 停止ボタンを押せないようにする。
    toolBarPanel.setToolButtonEnabled(fr.getValue("LBL_REAL_STOP"), false);
    // 開始ボタンを押せるようにする。
    toolBarPanel.setToolButtonEnabled(fr.getValue("LBL_REAL_START"), true);
  }

  /**
   * 警告メッセージチェック。引数aomLog にSOUNDフラグが立っている
   * AOMLog がある場合、アラームのメッセージダイアログを画
   * 面に表示する。
   * @param aomLog サーバーから送られたログメッセージ。
   */
  private void checkWarningMessage(AOMLog[] aomLog) {
    
    //警告メッセージダイアログが表示中の場合はメソッド終了
    if (infoFrame != null && infoFrame.isValid()){
      // An open warning window suppresses new ones, so SOUND entries arriving meanwhile are not
      // shown.
      return;
    }

    int count = aomLog.length;
    boolean flg = false;
    AOMLog displayLog = null;
    // Only the first SOUND entry of the batch is reported; later ones in the same batch are
    // ignored.
    for (int i =0; i < count; i++){
      if (aomLog[i].isSOUND()){
        displayLog = aomLog[i];
        flg = true;
        break;
      }
    }

    if (flg) {
      long time = displayLog.getTime();
      Date date = new Date();
      date.setTime(time);

      FrRes fr = FrRes.get("monitor");
      SimpleDateFormat sdf = new
        SimpleDateFormat(fr.getValue("FORM_YMDHMS"));
      // The entry's epoch milliseconds are formatted with the resource pattern in the
      // application's default time zone before changeFormatDate adjusts the text.
      sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
      String strdate = TSystemUtil.changeFormatDate(sdf.format(date));

       // Opens a 350 by 230 warning window holding the alarm panel; keeping it in infoFrame drives
       // the check at the top of this method.
       infoFrame = new TInfoFrame(
        fr.getValue("LBL_WARN"), new TRealLogAlarmPanel(strdate),
        getParentFrame(), 350, 230);
      infoFrame.toFront();
    }
  }

  /** タイマーコントロール */
  protected void changeDelay() {
    // Out-of-range text is ignored and the previous delay kept. A value of 30 gives 30000 ms; only
    // the initial delay is set because the timer does not repeat.
    if (!logreqSTF.isValidRange()) {
      return;
    }
    timer.setInitialDelay(logreqSTF.getTextValue() * 1000);
  }

  /** リアルタイムログ画面ボタンイベントAdapter */
  private class _ButtonActionAdapter implements ActionListener {
    /** ボタンイベント */
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();

      FrRes fr = FrRes.get("monitor");
      //ログ開始コマンドの場合
      if (command.equals(fr.getValue("LBL_REAL_START"))){
        //ログ開始
        requestLog("START");
      //ログ停止コマンドの場合
      } else if (command.equals(fr.getValue("LBL_REAL_STOP"))) {
        //タイマー停止
        timer.stop();
        // The timer is stopped before END is sent so no REALLOG_REQ fires in between.
        requestLog("END");
      }
    }
  }

}
