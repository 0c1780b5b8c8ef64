/*
 * Shows file-transfer jobs fetched from a servlet in a split table and sends the operator's
 * commands for the selected rows. start() builds the menus, toolbar, table and buttons, then sends
 * a "SHFILE_LIST" request. successResReceived routes each reply by its type: it fills the table,
 * fills the AS2 resend panel, or shows a result table and then asks for the list again. Menu and
 * toolbar states come from loading the selected rows into fMonitorFileMngInfoData and running one
 * status predicate per command. createDialogObject replaces the shared input-panel fields that
 * createSHFileRequestMsg later reads, so the dialog must be built before the request. A one-shot
 * Swing Timer, armed from the minute field, asks for the list again after that many minutes.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSHFileRetransListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 集配信ファイル一覧コントロールパネルクラス。
 */
public class FFileListControlPanel
        extends    FAbstractControlPanel
{

    /**
     * ボタンパネル
     */
    private ButtonPanel buttonPanel;

    /**
     * ダイアログタイトル
     */
    private String dialogTitle;

    /**
     * ダイアログメッセージ
     */
    private MultiLineLabel lblDialogMsg;

    /**
     * 集配信実行開始日時選択パネル
     */
    private   FDateSelectPanel dateSelectPanel;

    /**
     * データ選択ラジオボタンパネル
     */
    private   RadioPanel dataSelectRPanel;

    /**
     * 再送区分選択パネル
     */
    private   FResendSelectPanel resendSelectPanel;

    /**
     * 経路変更選択パネル
     */
    private   FRJobChnSelectPanel rJobChnSelectPanel;

    /**
     * メッセージID情報の選択パネル
     */
    private   FAs2ResendSelectPanel as2ResendSelectPanel;


    /**
     * 集配信実行オブジェクト
     */
    private   JPanel sijiPanel;

    /**
     * ジョブ一覧表
     */
    private SplitTablePanel tblFileList;

    /**
     * ジョブ一覧画面一覧表モデル
     */
    private  FFileListTableModel mdlFileList;

    /**
     * 周期NOテキストフィールド
     */
    private SpinTextField cycNoSTF;

    /**
     * 開始文字NOテキストフィールド
     */
    private SpinTextField fromTxtNoSTF;

    /**
     * 終了文字NOテキストフィールド
     */
    private SpinTextField toTxtNoSTF;

    /**
     * 集配信ジョブ情報メッセージ
     */
    private FmSHFileListMsg fmSHFileListMsg;

    /**
     * 集配信ファイル処理メッセージ
     */
    private FmSHFileRequestMsg fmSHFileRequestMsg;

    /**
     * 集配信ファイル再送メッセージ
     */
    private FmSHFileRetransListMsg fmSHFileRetransListMsg;

    /**
     * 集配信ジョブ情報リクエスト
     */
    private FMonitorFileRequestInfo fMonitorFileRequestInfo;

    /**
     * ジョブ情報
     */
    private Vector fMonitorFileMngInfoData;

    /**
     * ﾍﾙﾌﾟdocumentURL
     */
    private  static final String DOC_HELP = "file/filelist.html";

    /**
     * 遅延時間(分）
     */
    private int delay = 0;
    /**
     * Minute count for the periodic refresh, shown with the limits MIN_DELAY and MAX_DELAY;
     * changeDelay parses its text into delay, and that value arms or stops the timer.
     */
    private SpinTextField delayTextField;
    /**
     * 遅延開始タイマー
     */
    private Timer timer;
    /**
     * 取得件数ラベル
     */
    private JLabel allCountLable;
    /**
     * 初期迄延値(分)
     */
    private final int DEF_TIMER = 0;

    /**
     * 初期迄延値(分)
     */
    private final String DEF_TIMER_STR = "0";

    /**
     * 最小迄延値(分)
     */
    private final int MIN_DELAY = 0;

    /**
     * 最大迄延値(分)
     */
    private final int MAX_DELAY = 1440;



    /**
     * サーバ時間
     */
    private String timeStamp;
    /**
     * First eight characters of the server time stamp seen on the previous checkDateTime call.
     * They are compared with the current ones to detect that the server date has moved on; null
     * disables that comparison.
     */
    private String after;

    /**
     * コンストラクタ
      * @param fMonitorFileRequestInfo 集配信ジョブ一覧リクエスト情報
      */
    FFileListControlPanel(FMonitorFileRequestInfo fMonitorFileRequestInfo)
    {
        super();

        // The same request object is sent with every list request, and checkDateTime rewrites its
        // start-date range in place, so these adjustments carry over to later refreshes.
        this.fMonitorFileRequestInfo = fMonitorFileRequestInfo;
        // helpDocument is inherited; it gets the relative help page path for this screen.
        helpDocument = DOC_HELP ;
    }

    /**
     * 初期化
     */
    public void start()
    {
        // The inherited start runs first; addPanelComponent then adds menus and toolbar buttons
        // through the inherited menuBarPanel and toolBarPanel.
        super.start();
        addPanelComponent();
        // Must come after addPanelComponent, because reqSHFileListMsg reads timer, mdlFileList and
        // delayTextField (through viewConnect), and all of them are created there.
        reqSHFileListMsg();
    }

    /**
     * パネルのコンポーネントを作成します。<BR>
     */
    private void addPanelComponent()
    {
        // Resource bundles for labels: common monitor strings plus the header names of the
        // file-management, business and terminal tables.
        FrRes       frMonitor        = FrRes.get("monitor.LocalStrings");      // 監視共通部分
        FrRes       frDbFilemng      = FrRes.get("db.FdJFTFileMngTable");      // ファイル管理テーブル
        FrRes       frDbBusiness     = FrRes.get("db.FdJFTBusinessTable");     // 業務情報テーブル
        FrRes       frDbTerm         = FrRes.get("db.FdJFTTermTable");         // 端末情報テーブル
        //+-------+
        //| 定 数 |
        //+-------+
        // テーブルカラム幅
        final int[] COLUMN_WIDTH                 = {100, 10, 100, 10, 100, 140, 130, 105,
                                                    120,120, 140, 125, 100, 80, 100, 80, 100, 100};
        // ツールボタン名称,ツールボタンhint
        final String TEXT_REQCENTERACTS          = frMonitor.getValue("TEXT_REQCENTERACTS");
        // These TEXT_* strings become the tool-button hint text at the matching addToolButton
        // calls below.
        final String TEXT_WAITACT                = frMonitor.getValue("TEXT_WAITACT");
        final String TEXT_CHGRESENDKBN           = frMonitor.getValue("TEXT_CHGRESENDKBN");
        final String TEXT_STARTHENDFILE          = frMonitor.getValue("TEXT_STARTHENDFILE");
        final String TEXT_PAUSESHFILE            = frMonitor.getValue("TEXT_PAUSESHFILE");
        final String TEXT_DELETESHFILE           = frMonitor.getValue("TEXT_DELETESHFILE");
        final String TEXT_CHGACTDATE             = frMonitor.getValue("TEXT_CHGACTDATE");
        final String TEXT_STARTRETRYFILE         = frMonitor.getValue("TEXT_STARTRETRYFILE");
        final String TEXT_CANCELRETRYFILE        = frMonitor.getValue("TEXT_CANCELRETRYFILE");
        final String TEXT_RETRANS                = frMonitor.getValue("TEXT_RETRANS");
        final String TEXT_REOPEN                 = frMonitor.getValue("TEXT_REOPEN");
        final String TEXT_HMRGINFO               = frMonitor.getValue("TEXT_HMRGINFO");
        // アイコンイメージ
        final String ICON_REQCENTERACTS          = "images/jft/cntssiji.gif";
        final String ICON_WAITACT                = "images/jft/waitact.gif";
        final String ICON_CHGRESENDKBN           = "images/jft/resend.gif";
        final String ICON_STARTHENDFILE          = "images/jft/hendact.gif";
        final String ICON_PAUSESHFILE            = "images/jft/filehold.gif";
        final String ICON_DELETESHFILE           = "images/jft/filedel.gif";
        final String ICON_CHGACTDATE             = "images/jft/chgdate.gif";
        final String ICON_STARTRETRYFILE         = "images/jft/retryact.gif";
        final String ICON_CANCELRETRYFILE        = "images/jft/retrycan.gif";
        final String ICON_RETRANS                = "images/jft/retrans.gif";
        final String ICON_REOPEN                 = "images/jft/reopen.gif";
        final String ICON_DETAIL                 = "images/jft/detail.gif";

        //定周期
        final String TEXT_INTERVAL   = frMonitor.getValue("TEXT_INTERVAL");
       //定周期(INIファイルから)
        final String SH_REAL_TIMER   = "sh.real.timer";
        // Refresh interval in minutes from the monitor property sh.real.timer, defaulting to
        // DEF_TIMER (0). A value of 0 means no automatic refresh, because startTimer and
        // changeDelay start the timer only when delay is above zero.
        delay = FSystemUtil.getMonitorProp().getIntValue(SH_REAL_TIMER, DEF_TIMER);
        //+---------------------------+
        //| 集配信監視画面構築 Panel  |
        //+---------------------------+
        JPanel basePanel = new JPanel(new BorderLayout());
        //+-----------------------------------+
        //| ファイル監視画面のメニュー作成    |
        //+-----------------------------------+
        // 集配信指示メニュー
        String[] MNU_FFILELIST_SIJI =
                        {frMonitor.getValue("NIM_CSTRSRSJ"),
                         frMonitor.getValue("NIM_WAITSTR"),
                         frMonitor.getValue("NIM_RSNDKBNCHN"),
                         frMonitor.getValue("NIM_HCMPRSTR"),
                         frMonitor.getValue("NIM_BFPR_STCN"),
                         frMonitor.getValue("NIM_DELRSTR"),
                         frMonitor.getValue("NIM_CSTRTCHN"),
                         frMonitor.getValue("NIM_STPRTRS"),
                         frMonitor.getValue("NIM_WRTRYCNL"),
                         frMonitor.getValue("NIM_RETRANS"),
                         frMonitor.getValue("NIM_REOPEN"),
                         frMonitor.getValue("NIM_RERECV"),
                         frMonitor.getValue("NIM_HCMPCH"),
                         frMonitor.getValue("NIM_JCANCEL")};
        // Item labels are also the keys used later: actionPerformed, menuSelected and
        // setValidMenuItemEnabled compare against the same NIM_* resource strings, so a label
        // changed here must be changed there too.
        menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"),
                                                     MNU_FFILELIST_SIJI));
        // 参照メニューアイテム
        String[] MNU_FFILELIST_REFERE =
                        {frMonitor.getValue("NIM_HMRG"),
                         frMonitor.getValue("NIM_DTAILINF")};
        // The reference menu holds two items; setValidReferMenuItemEnabled enables them only when
        // exactly one row is selected.
        menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_REFERE"),
                                                     MNU_FFILELIST_REFERE));
        //+---------------------------------------+
        //| ファイル監視画面のツールバーボタン作成|
        //+---------------------------------------+
        try {
            // セパレータ
            toolBarPanel.addSeparator();
            // Each button is given the same NIM_* string as its menu item, so actionPerformed
            // sends both to the same branch, and setToolButtonEnabled finds buttons by that
            // string. RERECV, HCMPCH and JCANCEL have no button.
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_REQCENTERACTS),
                                        frMonitor.getValue("NIM_CSTRSRSJ"), TEXT_REQCENTERACTS);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_WAITACT),
                                        frMonitor.getValue("NIM_WAITSTR"), TEXT_WAITACT);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_CHGRESENDKBN),
                                        frMonitor.getValue("NIM_RSNDKBNCHN"), TEXT_CHGRESENDKBN);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_STARTHENDFILE),
                                        frMonitor.getValue("NIM_HCMPRSTR"), TEXT_STARTHENDFILE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_PAUSESHFILE),
                                        frMonitor.getValue("NIM_BFPR_STCN"), TEXT_PAUSESHFILE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_DELETESHFILE),
                                        frMonitor.getValue("NIM_DELRSTR"), TEXT_DELETESHFILE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_CHGACTDATE),
                                        frMonitor.getValue("NIM_CSTRTCHN"), TEXT_CHGACTDATE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_STARTRETRYFILE),
                                        frMonitor.getValue("NIM_STPRTRS"), TEXT_STARTRETRYFILE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_CANCELRETRYFILE),
                                        frMonitor.getValue("NIM_WRTRYCNL"), TEXT_CANCELRETRYFILE);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_RETRANS),
                                        frMonitor.getValue("NIM_RETRANS"), TEXT_RETRANS);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_REOPEN),
                                        frMonitor.getValue("NIM_REOPEN"), TEXT_REOPEN);
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_DETAIL),
                                        frMonitor.getValue("NIM_HMRG"), TEXT_HMRGINFO);
            // The detail button reuses the detail icon and is added without hint text, unlike the
            // others.
            toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_DETAIL),
                                        frMonitor.getValue("NIM_DTAILINF"));
        } catch (MalformedURLException e) {
            // A MalformedURLException from any icon leaves the try block, so the buttons after it
            // are not added; the error is only printed to standard output.
            System.out.println("Class:FFileListControlPanel " +
                               "Method:addPanelComponent " +
                               "Exception:" + e);
        }
        //+---------------+
        //| 集配信ジョブ|
        //+---------------+
        // テーブルモデル作成
        mdlFileList = new FFileListTableModel();
        // Nineteen headers, indices 0 to 18. The renderer calls below depend on this order: 6 is
        // file status, 7 is route-change status, 11 to 13 are completed text number, record count
        // and size, 15 is retry count, and 16 to 18 are cycle number and start/end text numbers.
        String[] THD_SHFLLST = { frDbTerm.getValue("TERMNM"),                       //端末名称
                                 frDbTerm.getValue("TERMID"),                       //端末ID
                                 frMonitor.getValue("LBL_UNYONM"),                  //運用名称
                                 frDbFilemng.getValue("UNYOID"),                    //運用ID
                                 frDbBusiness.getValue("GMNM"),                     //業務名称
                                 frDbBusiness.getValue("GMID"),                     //業務ID
                                 frDbFilemng.getValue("FLSTS"),                     //ファイルステータス
                                 frDbFilemng.getValue("JOBCHNSTS"),                 //経路変更ステータス
                                 frMonitor.getValue("LBL_STRTTIME"),                //実行時間
                                 frDbFilemng.getValue("STRYMDHMS"),                 //送信開始日時
                                 frDbFilemng.getValue("ENDYMDHMS"),                 //完了(失敗)日時
                                 frMonitor.getValue("LBL_CMLPRTTXT"),               //送信(受信)完了文字番号
                                 frMonitor.getValue("LBL_PRTRECCNT"),               //送信(受信)完了レコード件数
                                 frMonitor.getValue("LBL_SIZE"),                    //サイズ
                                 frMonitor.getValue("LBL_STRDRC"),                  //送信受信区分
                                 frMonitor.getValue("LBL_RTRYLCNT"),                //再送回数
                                 frDbFilemng.getValue("CYCNO"),                     //周期NO
                                 frDbFilemng.getValue("STRTXTNO"),                  //開始文字NO
                                 frDbFilemng.getValue("ENDTXTNO")};                 //終了文字NO
        // The model takes its column set from this header array; rows come later from
        // setSHFileListMsg through addInformation.
        mdlFileList.setHeader(THD_SHFLLST);

        // テーブル選択エントリ
        tblFileList = new SplitTablePanel(mdlFileList, 6);
        tblFileList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
        tblFileList.setColumnPreferredWidth(COLUMN_WIDTH);
        // Several rows may be selected. Each command builds one key entry per selected row in
        // createSHFileRequestMsg, and the enabling predicates check every selected row.
        tblFileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblFileList.setPreferredScrollableViewportSize(200, 100, 200, 100);
        tblFileList.setTableWeightX(3,11);
        // Selection changes recompute toolbar enabling through _TableModelSelectionAdapter, which
        // does nothing while a servlet request is running.
        tblFileList.addModelSelectionListener(new _TableModelSelectionAdapter());
        // make() is called after all configuration above; the renderer calls that follow act on
        // the table it has built.
        tblFileList.make();

        // ファイルステータス、経路変更ステータスに色をつける。
        FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
        colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // One status color renderer is shared by the file status and route-change status columns
        // and centers their text.
        tblFileList.setCellRenderer(colorRenderer, 6);
        tblFileList.setCellRenderer(colorRenderer, 7);

        // 再送回数とレコード件数とサイズを右寄せ
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // Numeric columns are right-aligned; column 14, the send/receive direction, keeps the
        // default renderer.
        tblFileList.setCellRenderer(rightRenderer,11);
        tblFileList.setCellRenderer(rightRenderer,12);
        tblFileList.setCellRenderer(rightRenderer,13);
        tblFileList.setCellRenderer(rightRenderer, 15);
        tblFileList.setCellRenderer(rightRenderer, 16);
        tblFileList.setCellRenderer(rightRenderer, 17);
        tblFileList.setCellRenderer(rightRenderer, 18);

        // テーブルをテーブル分割パネルへセット
        tblFileList.setTableEnabled(false);
        // The table has just been disabled and stays so until a list response passes through
        // setComponentEnabled(true) or setComponentEnabledOnError.
        basePanel.add(tblFileList , "Center");
        //+----------------------+
        //|  OK/再表示ボタン     |
        //+----------------------+
        String[] BTP_COM_OK_RDSP = {frMonitor.getValue("BTN_OK"),
                                    frMonitor.getValue("BTN_RDSP")};
        // OK and Redisplay buttons; _ButtonActionListenerAdapter tells them apart by action
        // command text.
        buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
        // アクションリスナ追加
        buttonPanel.addAllButtonsActionListener(new FFileListControlPanel._ButtonActionListenerAdapter());
        JPanel btPanel = new JPanel(new FlowLayout());
        btPanel.add(buttonPanel);
        // *定周期
        JLabel delayLabel = new JLabel(TEXT_INTERVAL);
        btPanel.add(delayLabel);

        // An anonymous SpinTextField starting at delay within MIN_DELAY..MAX_DELAY. Its
        // adjustmentValueChanged override sends value changes made through the spin control to
        // changeDelay, so the timer is re-armed or stopped at once.
        delayTextField = new SpinTextField(delay, MIN_DELAY, MAX_DELAY) {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                super.adjustmentValueChanged(e);
                changeDelay();
            }
        };

        // Removes the listener at index 0 of the field's key listeners and puts the one below in
        // its place. The call assumes at least one listener is registered, since an empty array
        // would throw ArrayIndexOutOfBoundsException.
        delayTextField.removeKeyListener(delayTextField.getKeyListeners()[0]);

        // Arrow keys step the value with wrap-around, and any key release re-reads the text.
        delayTextField.addKeyListener(new KeyListener(){
         // Up and Down wrap around the range. For example, "1440" plus Up becomes 1441, which is
         // above MAX_DELAY, so it is set to 0; "0" plus Down becomes -1, so it is set to 1440.
         public void keyPressed(KeyEvent e){
             String d = delayTextField.getText();
             if(d == null || d.length() == 0){
                 d = DEF_TIMER_STR;
             }
             // Empty text counts as "0"; text that is not an integer makes parseInt throw
             // NumberFormatException from this listener.
             int i = Integer.parseInt(d);
             if(e.getKeyCode() == KeyEvent.VK_UP){
                 i++;
                 if(i > MAX_DELAY) i = MIN_DELAY;
                 delayTextField.setText(String.valueOf(i));
             } else if (e.getKeyCode() == KeyEvent.VK_DOWN){
                 i--;
                 if(i < MIN_DELAY) i = MAX_DELAY;
                 delayTextField.setText(String.valueOf(i));
             }

         }
         // Runs after every key, including the arrow keys that keyPressed just applied, so those
         // changes also reach changeDelay here.
         public void keyReleased(KeyEvent e){
             String d = delayTextField.getText();
             if(d != null && d.length() > 0){
                 int i = Integer.parseInt(d);
                 // changeDelay runs only when the value really changed. Typing "5" while delay is
                 // 0 sets delay to 5 and arms the timer for 300000 ms.
                 if(i != delay){
                     changeDelay();
                 }
             }else {
                 // A cleared field is rewritten to "0", and changeDelay then stops a running
                 // timer.
                 delayTextField.setText(DEF_TIMER_STR);
                 changeDelay();
             }
         }
         public void keyTyped(KeyEvent e){
        }

      });
        // *遅延時間用
        btPanel.add(delayTextField);
        JLabel minLabel = new JLabel(frMonitor.getValue("TEXT_MINUTES"));
        btPanel.add(minLabel);
        basePanel.add(btPanel , "South");

        // centerPanel is inherited; the table with its button row fills its center.
        centerPanel.add(basePanel , "Center");
        // 定周期再表示タイマー
        timer = new Timer(delay * 60 * 1000, new ActionListener(){
              // checkDateTime runs before the request, so the refresh sends a date range already
              // moved to the server's current day where needed.
              public void actionPerformed(ActionEvent event){
                  checkDateTime();
                  reqSHFileListMsg();
              }
           });
        // One-shot timer. successResReceived re-arms it after each list response that carries
        // data, so the next refresh counts from the last answer, not from a fixed schedule.
        timer.setRepeats(false);
    }

    /**
     * Copies the field text into delay, stops the timer for 0, and re-arms it for a positive
     * value. A value typed above the limit is clamped: "2000" becomes 1440 in both the field and
     * delay.
     */
    private void changeDelay(){
        String d = delayTextField.getText();
        if(d != null && d.length() > 0){
            delay = Integer.parseInt(d);
            if(delay > MAX_DELAY){
                delayTextField.setText(String.valueOf(MAX_DELAY));
                delay = MAX_DELAY;
            }
        }else {
            // Empty text resets both delay and the field to the default of 0 minutes.
            delay = DEF_TIMER;
            delayTextField.setText(DEF_TIMER_STR);
        }

        // A delay of 0 switches the periodic refresh off; a timer that is not running is left
        // alone.
        if(delay == 0 && timer.isRunning()){
            timer.stop();
        }

        // Any positive delay restarts the countdown from now through startTimer.
        if(delay > 0) {
            startTimer();
        }
    }

    /**
     * Stops and restarts so that a new delay counts from this moment. Only the initial delay is
     * set, because the timer does not repeat: delay 10 gives 600000 ms.
     */
    private void startTimer(){
        if(timer.isRunning()){
            timer.stop();
        }
        if(delay > 0) {
            timer.setInitialDelay(delay * 60 * 1000);
            timer.start();
        }
    }

    /**
     * Moves the requested start-date range along with the server clock, using the time stamp from
     * the last list response and the date saved in after. timeStamp and both range strings need at
     * least 14 characters, and the range strings must be non-null once timeStamp is set, or
     * substring throws.
     */
    private void checkDateTime(){
        if(fMonitorFileRequestInfo != null){
            String fromStartDate = fMonitorFileRequestInfo.getFromStartDate();
            String toStartDate  = fMonitorFileRequestInfo.getToStartDate();
            String currDate = null;
            // Without a server time stamp (no list response yet), nothing is adjusted and after is
            // cleared.
            if(timeStamp != null){
                // The first eight characters are the date part; "000000" and "235959" are appended
                // to them below as times of day.
                currDate = timeStamp.substring(0, 8);
                String fromDate   = fromStartDate.substring(0, 8);
                String toDate     = toStartDate.substring(0, 8);
                    if(currDate.equals(toDate) && currDate.equals(toDate)){
                        String currTime =   timeStamp.substring(8, 14);
                        String toTime   = toStartDate.substring(8, 14);
                        // If the server is on the to-date and its time is past the to-time, the
                        // upper bound is widened to the end of that day, so later jobs of the same
                        // day stay in the list.
                        if(currTime.compareTo(toTime) > 0){
                            fMonitorFileRequestInfo.setToStartDate(currDate + "235959");
                        }
                    }

                    // Day rollover: if the date seen last time differs from today and was the
                    // range's from-date or to-date, the range becomes all of today. For example,
                    // last date D equal to the from-date and today E gives E000000 to E235959.
                    if(after != null && !after.equals(currDate) && (
                                       after.equals(toDate) || after.equals(fromDate))){
                        fMonitorFileRequestInfo.setFromStartDate(currDate + "000000");
                        fMonitorFileRequestInfo.setToStartDate(currDate + "235959");
                    }
                }
                // Saved for the next call; it becomes null when timeStamp is null.
                after = currDate;
           }
    }

    //+---------+
    //| 集配信系|
    //+---------+

    /**
      * ActionListener の イベント処理
      * @param e イベント
      */
    public void actionPerformed(ActionEvent e)
    {
        // Inherited handling runs first; after it, only the command and reference labels are
        // dispatched here, and any other command is ignored.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        super.actionPerformed(e);
        String actCmd = e.getActionCommand();

        // +-------------+
        // |   集配信    |
        // +-------------+

        if (actCmd.equals(frMonitor.getValue("NIM_CSTRSRSJ"))         ||
            actCmd.equals(frMonitor.getValue("NIM_WAITSTR"))          ||
            actCmd.equals(frMonitor.getValue("NIM_RSNDKBNCHN"))       ||
            actCmd.equals(frMonitor.getValue("NIM_HCMPRSTR"))         ||
            actCmd.equals(frMonitor.getValue("NIM_BFPR_STCN"))        ||
            actCmd.equals(frMonitor.getValue("NIM_DELRSTR"))          ||
            actCmd.equals(frMonitor.getValue("NIM_CSTRTCHN"))         ||
            actCmd.equals(frMonitor.getValue("NIM_STPRTRS"))          ||
            actCmd.equals(frMonitor.getValue("NIM_WRTRYCNL"))         ||
            actCmd.equals(frMonitor.getValue("NIM_RETRANS"))          ||
            actCmd.equals(frMonitor.getValue("NIM_REOPEN"))           ||
            actCmd.equals(frMonitor.getValue("NIM_RERECV"))           ||
            actCmd.equals(frMonitor.getValue("NIM_HCMPCH"))           ||
            actCmd.equals(frMonitor.getValue("NIM_JCANCEL")))
        {
            // All fourteen command labels go to one handler, which picks the dialog and request by
            // label.
            performSijiMenu(actCmd);
        }

        // +-------------+
        // |   参照処理  |
        // +-------------+
        else if (actCmd.equals(frMonitor.getValue("NIM_HMRG"))            ||
                 actCmd.equals(frMonitor.getValue("NIM_DTAILINF")))
        {
            // The two reference labels open sub-frames for the selected row.
            performReferMenu(actCmd);
        }
    }
    /**
      * MenuListener の イベント処理
      * @param e イベント
      */
    public void  menuSelected(MenuEvent e)
    {
        // When a menu opens, its items are recomputed from the current selection, so the states
        // follow the rows selected at that moment.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        super.menuSelected(e);
        // The event source is cast to JMenu; the menu is identified by its displayed text.
        JMenu menu = (JMenu)e.getSource();
        String menuText = menu.getText();

        // 有効なメニューだけを選択可にする。
        if(menuText.equals(frMonitor.getValue("NIM_MENUSJ"))){
            setValidMenuItemEnabled(menu);
        }
        else if(menuText.equals(frMonitor.getValue("NIM_REFERE"))){
            setValidReferMenuItemEnabled(menu);
        }
    }

    /**
      * ServletConnectionListener の イベント処理
      * @param e イベント
      */
    protected void successResReceived(ServletConnectionEvent e)
    {
        // Dispatch is by reply type. The list reply refreshes the table; a resend list reply fills
        // the AS2 panel; any other reply is treated as a command result.
        if ((e.getResponse() instanceof FmSHFileListMsg)){
            fmSHFileListMsg = (FmSHFileListMsg)e.getResponse();
            setSHFileListMsg();
            // The server time stamp is stored after the table refresh; checkDateTime uses it on
            // the next timer tick or button press.
            timeStamp = ((FmJftMonitorMsg)e.getResponse()).getTimeStamp();
            // The timer is re-armed only for a positive delay and a reply that carries a data
            // list, so an error reply without data stops the periodic refresh.
            if(delay > 0 && fmSHFileListMsg.getMonitorFileMngInfo() != null) startTimer();
        }else if((e.getResponse() instanceof FmSHFileRetransListMsg)) {
            fmSHFileRetransListMsg = (FmSHFileRetransListMsg)e.getResponse();
            setSHFileRetransListMsg();
            // This path disconnects the servlet connection itself if it is still running.
            if (servletConn.isRunning()) {
                servletConn.disconnectServlet();
            }

        }else{
            // Any other reply is cast to FmSHFileRequestMsg, and an unexpected type would throw
            // ClassCastException. The result dialog is shown first, then the list is asked for
            // again so the table shows the command's effect.
            fmSHFileRequestMsg = (FmSHFileRequestMsg)e.getResponse();
            setSHFileRequestMsg();
            reqSHFileListMsg();
        }

    }

    /**
      * エラーレスポンスイベント処理
      * @param e イベント
      */
    protected void errorResReceived(ServletConnectionEvent e)
    {
        // Stops the timer so no refresh fires after a failure; the operator must press Redisplay
        // or change the minute field.
        if (timer.isRunning()) timer.stop();

        setComponentEnabledOnError();
    }


    /**
     * 接続中状態へ表示を設定
      */
    protected void viewConnect(){
        // All controls are disabled while a request is running; a list reply or the error path
        // turns them back on.
        super.viewConnect();
        // コンポーネントを使用不可にする。
        setComponentEnabled(false);
    }

    /**
     * 切断状態へ表示を設定
      */
    protected void viewDisconnect(){
        // On disconnect the timer stops and controls are restored by the same rules as on an
        // error.
        super.viewDisconnect();
        if (timer.isRunning()) timer.stop();

        //送受信エラーー時の画面ﾜｰｸの設定
        setComponentEnabledOnError();
    }

    /**
     * 画面終了時処理
     */
    public void stopControl()
    {
        // Stops the timer when the screen closes, so no request is sent for a closed panel.
        super.stopControl();
        if (timer.isRunning()) timer.stop();
    }

    /**
     * 集配信ジョブ情報送信
     */
    private void reqSHFileListMsg()
    {
        // Stops any pending refresh so two list requests cannot overlap. The table is cleared
        // before the request, so a failed request leaves it empty, and setComponentEnabledOnError
        // then disables almost everything.
        if (timer.isRunning()) timer.stop();
        // テーブルモデルクリア
        mdlFileList.removeInformation();

        // リクエスト作成
        fmSHFileListMsg = new FmSHFileListMsg();
        // "SHFILE_LIST" carries the shared request info, including any range checkDateTime has
        // adjusted.
        fmSHFileListMsg.setCommand("SHFILE_LIST");
        fmSHFileListMsg.setMonitorFileRequestInfo(fMonitorFileRequestInfo);

        // サーブレット接続 ; 接続中へ
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmSHFileListMsg);
        // Disabling controls here is what keeps _TableModelSelectionAdapter and the menus inactive
        // until the reply arrives.
        viewConnect();
        clearGetCount();

    }

    /**
     * 集配信ファイルリクエスト送信
     * @param menuText メニュー選択文字列
     */
    private void reqSHFileRequestMsg(String menuText)
    {
        // リクエストメッセージの作成
        createSHFileRequestMsg(menuText);
        // createSHFileRequestMsg sets the message to null after showing an input error, and that
        // stops the send here.
        if (fmSHFileRequestMsg == null) return;

        // サーブレット接続 ; 接続中へ
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmSHFileRequestMsg);
        viewConnect();
    }

    /**
     * 再送情報リクエスト送信
     */
    private void reqSHFileRetransListMsg()
    {
        // Clears the AS2 panel, then sends "MDNRESEND_INFO" for the first selected row. It is
        // called from createDialogObject after as2ResendSelectPanel has been created; the reply
        // fills that panel asynchronously through setSHFileRetransListMsg.
        as2ResendSelectPanel.clearInformation();
        // リクエスト作成
        fmSHFileRetransListMsg = new FmSHFileRetransListMsg();
        fmSHFileRetransListMsg.setCommand("MDNRESEND_INFO");
        // Needs at least one selected row; with none, getFirstSelectedRowInfo would throw on the
        // empty index array.
        FMonitorFileMngInfo mngInfo = getFirstSelectedRowInfo();
        fmSHFileRetransListMsg.setFileKeyInfo(mngInfo.getFileKeyInfo());
        // サーブレット接続 ; 接続中へ
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmSHFileRetransListMsg);
        viewConnect();
    }

    /**
      * リクエストメッセージの作成
      * @param menuText メニュー選択文字列
      */
    private void createSHFileRequestMsg(String menuText)
    {
        // Builds a fresh request: the command string comes from the menu label, options are read
        // from the input panels that createDialogObject built for the same label, and one key
        // entry per selected row follows. A date or range error shows a dialog and leaves the
        // message null.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        // リクエストメッセージ作成
        fmSHFileRequestMsg = new FmSHFileRequestMsg();

        try{
        // +---------------+
        // | 集配信指示    |
        // +---------------+
            /**
             * メニュー「集配信指示」、ボタン「集配信起動要求」
             */
            if (menuText.equals(frMonitor.getValue("NIM_CSTRSRSJ"))) {
                // Start request. An empty date selection leaves StrYmdhm unset. The resend panel
                // is present because createDialogObject built it through
                // createDateResendSelectPanel.
                fmSHFileRequestMsg.setCommand("SHFILE_CENTER_ACT_S_REQ");
                String selectDate = dateSelectPanel.getSelectDate();
                // getSelectDate can throw DateValueException; the handler at the end reports it
                // against the SELECT_DATE label.
                if(!selectDate.equals("")){
                    fmSHFileRequestMsg.setStrYmdhm(selectDate);
                }
                // *再送区分

                fmSHFileRequestMsg.setRsndKbn(resendSelectPanel.getRsndKbn());
                fmSHFileRequestMsg.setMonitorFileMngInfo(resendSelectPanel
                        .getResendMonitorFileMngInfo());

            /**
             * メニュー「集配信指示」、ボタン「集配信起動待ち解除」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_WAITSTR"))) {
                fmSHFileRequestMsg.setCommand("SHFILE_WAIT_ACT_REQ");

            /**
             * メニュー「集配信指示」、ボタン「再送区分変更」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_RSNDKBNCHN"))) {
                fmSHFileRequestMsg.setCommand("SHFILE_RESENDKBN_REQ");
                fmSHFileRequestMsg.setRsndKbn(resendSelectPanel.getRsndKbn());
                fmSHFileRequestMsg.setMonitorFileMngInfo(resendSelectPanel
                        .getResendMonitorFileMngInfo());

            /**
             * メニュー「集配信指示」、ボタン「集配信完了再開要求」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_HCMPRSTR"))) {
                fmSHFileRequestMsg.setCommand("SHFILE_H_REACT_REQ");
                String selectDate = dateSelectPanel.getSelectDate();
                if(!selectDate.equals("")){
                    fmSHFileRequestMsg.setStrYmdhm(selectDate);
                }
                // The AS2 branch needs exactly one selected row carrying the AS2 flag. Resend
                // class and message ID then come from the AS2 panel, and the resend panel's info
                // object is marked as AS2 before it is attached.
                FMonitorFileMngInfo mngInfo = getSelectedRowInfo();
                if(mngInfo != null && mngInfo.getAs2Flag()){
                    fmSHFileRequestMsg.setRsndKbn(as2ResendSelectPanel.getRsndKbn());
                    fmSHFileRequestMsg.setMessageId(as2ResendSelectPanel.getMessageIdText());

                    // resendSelectPanel exists on this path because createAs2DateResendSelectPanel
                    // creates it even though it does not add it to the layout.
                    FMonitorFileMngInfo reqInfo = resendSelectPanel.getResendMonitorFileMngInfo();
                    reqInfo.setAs2Flag(true);
                    fmSHFileRequestMsg.setMonitorFileMngInfo(reqInfo);
                }else{
                    fmSHFileRequestMsg.setRsndKbn(resendSelectPanel.getRsndKbn());
                    fmSHFileRequestMsg.setMonitorFileMngInfo(resendSelectPanel
                            .getResendMonitorFileMngInfo());

                }
            /**
             * メニュー「集配信指示」、ボタン「集配信一時停止」
             */
            }else if (menuText.equals(frMonitor.getValue("NIM_BFPR_STCN"))) {
                // Pause request: the chosen radio label is mapped back to a key by comparing it
                // with resource strings. Anything that is neither NORMAL nor HOLD counts as
                // DELETE, and FdiInfoItems then turns the key into its HDSTS code.
                fmSHFileRequestMsg.setCommand("SHFILE_PAUSE_REQ");
                String hdtext = null;
                FrRes frInfoFilemng  = FrRes.get("db.info.FdiFileMngInfo");  // ファイル管理
                if(dataSelectRPanel.getSelectedRButtonText().equals(frInfoFilemng.getValue("NORMAL"))){
                    hdtext = "NORMAL";
                }else if(dataSelectRPanel.getSelectedRButtonText().equals(frInfoFilemng.getValue("HOLD"))){
                    hdtext = "HOLD";
                }else{
                    hdtext = "DELETE";
                }
                fmSHFileRequestMsg.setHdSts(FdiInfoItems.getStringCode(hdtext,FMonitorFileMngInfo.HDSTS));

                // The resend panel exists only when createHDSelectPanel added one; otherwise
                // createDialogObject left it null.
                if(resendSelectPanel != null) {
                    fmSHFileRequestMsg.setRsndKbn(resendSelectPanel.getRsndKbn());
                    fmSHFileRequestMsg.setMonitorFileMngInfo(resendSelectPanel
                            .getResendMonitorFileMngInfo());
                }
                // The cycle number is sent only when the cycle-number branch of
                // createHDSelectPanel built cycNoSTF. If the resend panel supplied no info object,
                // an empty one is created to carry the value.
                if(cycNoSTF != null) {
                    if (fmSHFileRequestMsg.islMonitorFileMngInfoNull())
                            fmSHFileRequestMsg
                                .setMonitorFileMngInfo(new FMonitorFileMngInfo());

                    fmSHFileRequestMsg.getMonitorFileMngInfo()
                                    .setCycNo(cycNoSTF.getTextValue());
                }

            /**
             * メニュー「集配信指示」、ボタン「集配信削除要求」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_DELRSTR"))) {
                // Delete request: choosing the final-delete label sends the forced command with no
                // hold status; otherwise the chosen label becomes a hold-status code as in the
                // pause branch.
                String text =  dataSelectRPanel.getSelectedRButtonText();
                String setkey = null;
                if(text.equals( frMonitor.getValue("LBL_FINAL_DELETE"))){
                    fmSHFileRequestMsg.setCommand("SHFILE_DELETE_BY_FORCE_REQ");
                }else{
                    fmSHFileRequestMsg.setCommand("SHFILE_DELETE_REQ");
                    FrRes frInfoFilemng  = FrRes.get("db.info.FdiFileMngInfo");  // ファイル管理
                    String textkey = null;
                    if(text.equals(frInfoFilemng.getValue("NORMAL"))){
                           textkey = "NORMAL";
                    }else if(text.equals(frInfoFilemng.getValue("HOLD"))){
                           textkey = "HOLD";
                    }else{
                           textkey = "DELETE";
                    }
                    fmSHFileRequestMsg.setHdSts(FdiInfoItems.getStringCode(textkey,FMonitorFileMngInfo.HDSTS));

                    if(resendSelectPanel != null) {
                        fmSHFileRequestMsg.setRsndKbn(resendSelectPanel.getRsndKbn());
                        fmSHFileRequestMsg.setMonitorFileMngInfo(resendSelectPanel
                                .getResendMonitorFileMngInfo());
                    }
                }

            /**
             *  メニュー「集配信指示」、ボタン「集配信起動日時変更」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_CSTRTCHN"))) {
                // Only the command and an optional start date; no resend options.
                fmSHFileRequestMsg.setCommand("SHFILE_CHANGE_DATE_REQ");
                String selectDate = dateSelectPanel.getSelectDate();
                if(!selectDate.equals("")){
                    fmSHFileRequestMsg.setStrYmdhm(selectDate);
                }

            /**
             *  メニュー「集配信指示」、ボタン「集配信再送開始」
             */
            } else if (menuText.equals(frMonitor.getValue("NIM_STPRTRS"))) {
                // Only an AS2 row gets resend class, message ID and a new info object holding just
                // the AS2 flag; other rows send the command and optional date.
                fmSHFileRequestMsg.setCommand("SHFILE_RETRY_ACT_REQ");
                String selectDate = dateSelectPanel.getSelectDate();
                if(!selectDate.equals("")){
                    fmSHFileRequestMsg.setStrYmdhm(selectDate);
                }
                FMonitorFileMngInfo mngInfo = getSelectedRowInfo();
                if(mngInfo != null && mngInfo.getAs2Flag()){
                    fmSHFileRequestMsg.setRsndKbn(as2ResendSelectPanel.getRsndKbn());
                    fmSHFileRequestMsg.setMessageId(as2ResendSelectPanel.getMessageIdText());
                    FMonitorFileMngInfo reqInfo = new FMonitorFileMngInfo();
                    reqInfo.setAs2Flag(true);
                    fmSHFileRequestMsg.setMonitorFileMngInfo(reqInfo);
                }
             /**
              * *メニュー「集配信指示」、ボタン「集配信再送取消し」
              */
            } else if (menuText.equals(frMonitor.getValue("NIM_WRTRYCNL"))) {
                fmSHFileRequestMsg.setCommand("SHFILE_RETRY_CANCEL_REQ");

              /**
               * *メニュー「集配信指示」、ボタン「再送」
               */
            } else if (menuText.equals(frMonitor.getValue("NIM_RETRANS"))) {
                // Retransmission takes route-change class, priority and type from the route panel
                // built by createRJobChnSelectPanel.
                fmSHFileRequestMsg.setCommand("SHFILE_RETRANS_REQ");
                FrRes frDbBusiness  = FrRes.get("db.info.FdiBusinessInfo");
                String setItem = null;
                fmSHFileRequestMsg.setRJobChnKbn(rJobChnSelectPanel.getRJobChnKbn());
                fmSHFileRequestMsg.setPriority(rJobChnSelectPanel.getPriority());
                fmSHFileRequestMsg.setSTyp(rJobChnSelectPanel.getSTyp());
              /**
               * *メニュー「集配信指示」、ボタン「再受信要求」
               */
             } else if (menuText.equals(frMonitor.getValue("NIM_RERECV"))) {
                // These commands need no options; createDialogObject builds no input panel for
                // them.
                fmSHFileRequestMsg.setCommand("SHFILE_RERECV_REQ");

               /**
                * *メニュー「集配信指示」、ボタン「集配信完了キャンセル要求」
                */
            } else if (menuText.equals(frMonitor.getValue("NIM_HCMPCH"))) {
                 fmSHFileRequestMsg.setCommand("SHFILE_H_CHANGE_REQ");

               /**
                * *メニュー「集配信指示」、ボタン「経路連結ジョブキャンセル要求」
                */
            } else if (menuText.equals(frMonitor.getValue("NIM_JCANCEL"))) {
                 fmSHFileRequestMsg.setCommand("SHFILE_JOBCHN_CANCEL_REQ");
              /**
                * *メニュー「集配信指示」、ボタン「集配信再開要求」
                */
            } else if (menuText.equals(frMonitor.getValue("NIM_REOPEN"))) {
                  fmSHFileRequestMsg.setCommand("SHFILE_REOPEN_REQ");
            }

        }catch (DateValueException e) {
            // Each error path clears the message so that reqSHFileRequestMsg sends nothing.
            showErrorDialog("ERR_EXCEPTION_DATA", frMonitor.getValue("SELECT_DATE"));
            fmSHFileRequestMsg = null;
            return;
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_EXCEPTION_DATA",e.getAreaName());
            fmSHFileRequestMsg = null;
            return;
        }
        // リクエストメッセージにFileKeyInfoをセット
        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        Vector fdiFileKeyInfoData = new Vector();
        try {
            // Rows are read from the model by the indices the table reports as selected, in the
            // same order.
            for (int i=0; i<rowCnt; i++) {
                FMonitorFileMngInfo fileMngInfo = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
                fdiFileKeyInfoData.addElement(new FdiFileKeyInfo());
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).onCheck();
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).setTermId(fileMngInfo.getTermId());
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).setUnyoId(fileMngInfo.getUnyoId());
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).setLoadNo(fileMngInfo.getLoadNo());
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).setRegYmd(fileMngInfo.getRegYmd());
                ((FdiFileKeyInfo)fdiFileKeyInfoData.elementAt(i)).offCheck();
            }
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_EXCEPTION_DATA",e.getAreaName());
            fmSHFileRequestMsg = null;
            return;
        }


        // The key list is attached last, after all options and checks succeeded.
        fmSHFileRequestMsg.setFileKeyInfo(fdiFileKeyInfoData);

    }

    /**
     * 集配信ジョブ情報取得処理
     */
    private void setSHFileListMsg()
    {
        // テーブル一覧表クリア
        mdlFileList.removeInformation();

        // The received list also replaces fMonitorFileMngInfoData, which setSelectedRowInfo
        // overwrites on the next menu or toolbar check.
        fMonitorFileMngInfoData = fmSHFileListMsg.getMonitorFileMngInfo();
        // No data: the server error text is shown, the count is set to 0, and only the buttons are
        // re-enabled. Table, menus and minute field stay disabled from viewConnect, leaving only
        // OK and Redisplay.
        if (fMonitorFileMngInfoData == null){
            showDialog(fmSHFileListMsg.getError());
            buttonPanel.setAllButtonsEnabled(true);
            setGetCount(0);
            return ;
        }

        // Rows are added before the count is set, so the count matches what the table shows.
        mdlFileList.addInformation(fMonitorFileMngInfoData);
        String error;
        // A non-null error alongside data makes the count show both the received size and the
        // server's total count.
        if((error = fmSHFileListMsg.getError()) != null){
           setGetCount(fMonitorFileMngInfoData.size(), fmSHFileListMsg.getTotalCount());
        }

        // With more than one row, the status bar shows the STS_CASEBYSELECT text.
        if(fMonitorFileMngInfoData.size() > 1) statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_CASEBYSELECT"));

        // 復旧処理
        setComponentEnabled(true);
        // Without an error, the count is simply the number of rows received.
        if(error == null) setGetCount(fMonitorFileMngInfoData.size());
    }

    /**
     * 集配信ジョブリクエストリスト送信結果表示
     */
    private void setSHFileRequestMsg()
    {
        // Shows the command results in a modal dialog with one OK button: a three-column table of
        // result, file key and detail. dialogTitle is the one createDialogObject set for the
        // command.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通

  // 表示コンポーネント作成 ***********************************************************

        // +---------------...
        // | 送信結果一覧表 |
        // +---------------...

        // 定数設定
        final int[] COLUMN_WIDTH_RST         =   {40,140,1200};
        // A new model and table are built for each reply, so results never carry over between
        // commands.
        FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
        String[] THD_SJRST_UNYO = { frMonitor.getValue("LBL_RST"),
                                    frMonitor.getValue("LBL_FILEMNGKEY"),
                                    frMonitor.getValue("LBL_RSTDTL")};
        mdlMonitorReturn.setHeader(THD_SJRST_UNYO);
        // コンポーネント設定
        ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(mdlMonitorReturn);
        tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
        tblMonitorReturn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMonitorReturn.setPreferredScrollableViewportSize(300,200);
        tblMonitorReturn.make();

        // 結果列を中央寄せ
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        tblMonitorReturn.setCellRenderer(centerRenderer,0);
        // データ登録
        Vector fMonitorReturnInfoData = fmSHFileRequestMsg.getMonitorReturnInfo();
        // Rows come straight from the reply's return-info vector.
        mdlMonitorReturn.addInformation(fMonitorReturnInfoData);


        final String[] BTP_COM_OK     = {frMonitor.getValue("BTN_OK")};
        // showObject is inherited; only option 0 is offered, and the dialog's result is not used.
        showObject(new JLabel(frMonitor.getValue("LBL_SJRSTLIST")),
                   tblMonitorReturn,
                   dialogTitle,
                   JOptionPane.DEFAULT_OPTION,
                   null,
                   BTP_COM_OK,
                   0);
    }

    /**
     * リクエストファイル再送取得処理
     */
    private void setSHFileRetransListMsg()
    {
        // The reply's AS2 session detail vector replaces the AS2 panel contents.
        Vector as2SesDtl =  fmSHFileRetransListMsg.getAs2SesMngDtl();
        as2ResendSelectPanel.setInformation(as2SesDtl);
    }



    /**
      * 集配信指示メニューの選択時の処理
      * @param menuText メニュー選択文字列
      */
    private void performSijiMenu(String menuText) {
        // Order: optional AS2 selection check, dialog construction, a confirmation loop that
        // validates input for this command, then the request. Cancel or close returns without
        // sending anything.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        // Index 1 of BTP_COM_EXE_CNL is Cancel; it is the default when no branch sets btnIdx or
        // the dialog is closed.
        final int BTNIDX_CNL = 1;
        int btnIdx = BTNIDX_CNL;

        // 複数選択が可能かどうかを調べる。
        if(!(menuText.equals(frMonitor.getValue("NIM_HCMPRSTR")) ||
             menuText.equals(frMonitor.getValue("NIM_STPRTRS")))){

        }
        else if(!checkSelectedCount()){

            // Only HCMPRSTR and STPRTRS reach checkSelectedCount, which refuses more than one AS2
            // row or AS2 rows mixed with others; all other commands skip the check.
            return;
        }


        // ダイアログに表示するコンポーネントを作成
        createDialogObject(menuText);

        // 選択ダイアログ  ダイアログボタンタイトル
        final String[] BTP_COM_EXE_CNL = {frMonitor.getValue("BTN_OK"),
                                          frMonitor.getValue("BTN_CANCEL")};

        /**
         * メニュー「集配信指示」、ボタン「集配信起動要求」
         * メニュー「集配信指示」、ボタン「集配信完了再開要求」
         * メニュー「集配信指示」、ボタン「集配信起動日時変更」
         * メニュー「集配信指示」、ボタン「集配信再送開始」
         */
        if (menuText.equals(frMonitor.getValue("NIM_CSTRSRSJ"))         ||
            menuText.equals(frMonitor.getValue("NIM_HCMPRSTR"))         ||
            menuText.equals(frMonitor.getValue("NIM_CSTRTCHN"))         ||
            menuText.equals(frMonitor.getValue("NIM_STPRTRS"))) {

            // selectDate is assigned only to run getSelectDate's validation.
            String selectDate;
            // The same sijiPanel is shown again after each input error, so the operator's entries
            // remain while they correct them.
            while(true) {
                btnIdx = showObject(lblDialogMsg,
                                    sijiPanel,
                                    dialogTitle,
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    null,
                                    BTP_COM_EXE_CNL,
                                    0);

                // A negative index means the dialog was closed without a button; this branch and
                // Cancel re-enable the components.
                if (btnIdx < 0) {
                    setComponentEnabled(true);
                    break;
                } else if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
                    setComponentEnabled(true);
                    break;
                }

                // 入力値チェック
                try{
                    // Validation order: date first, then the resend panel only when it reports
                    // resend, then the AS2 message ID. The first exception reports its area and
                    // shows the dialog again.
                    selectDate = dateSelectPanel.getSelectDate();
                    if(resendSelectPanel != null && resendSelectPanel.isResend()) resendSelectPanel.checkInput();
                    // The message ID check runs only when an AS2 panel is part of the current
                    // dialog and reports that a message ID is in use.
                    if(as2ResendSelectPanel != null && SwingUtilities.isDescendingFrom(as2ResendSelectPanel, sijiPanel)
                            && as2ResendSelectPanel.isMessageId()) as2ResendSelectPanel.checkInput();
                    // Valid input leaves the loop with btnIdx still pointing at OK.
                    break;
                }catch (DateValueException e2 ) {
                    showErrorDialog("ERR_INPUT_DATA", frMonitor.getValue("SELECT_DATE"));
                } catch (OutOfRangeException oe) {
                    showErrorDialog("ERR_EXCEPTION_DATA", oe.getAreaName());
                }
            }

       /**
        * 「再送区分変更」
        */
        } else if (menuText.equals(frMonitor.getValue("NIM_RSNDKBNCHN"))) {
            // Resend-class change: the loop repeats only for resend-panel range errors; there is
            // no date to check.
            while (true) {
                btnIdx = showObject(lblDialogMsg,
                                    sijiPanel,
                                    dialogTitle,
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    null,
                                    BTP_COM_EXE_CNL,
                                    0);
                if (btnIdx < 0) {
                    break;
                } else if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
                    break;
                }
                try {
                    if(resendSelectPanel != null && resendSelectPanel.isResend()) resendSelectPanel.checkInput();
                    break;
                } catch (OutOfRangeException oe) {
                    showErrorDialog("ERR_EXCEPTION_DATA", oe.getAreaName());
                }

            }

       /**
        * 「集配信一時停止要求」、「集配信削除要求」
        */
        } else if (menuText.equals(frMonitor.getValue("NIM_BFPR_STCN")) ||
                   menuText.equals(frMonitor.getValue("NIM_DELRSTR"))) {



            // Pause and delete share one loop. The resend panel may be null here when
            // createHDSelectPanel did not add it, hence the null check.
            while (true) {
                btnIdx = showObject(lblDialogMsg,
                                    sijiPanel,
                                    dialogTitle,
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    null,
                                    BTP_COM_EXE_CNL,
                                    0);
                if (btnIdx < 0 ) {
                    break;
                } else if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
                    break;
                }
               try {

                   if(resendSelectPanel != null && resendSelectPanel.isResend()) resendSelectPanel.checkInput();
                   break;
               } catch (OutOfRangeException oe) {
                   showErrorDialog("ERR_EXCEPTION_DATA", oe.getAreaName());
               }

            }

        /**
         * メニュー「集配信指示」、ボタン「集配信起動待ち解除」
         * メニュー「集配信指示」、ボタン「集配信再送取消し」
         * メニュー「集配信指示」、ボタン「再受信要求」
         * メニュー「集配信指示」、ボタン「集配信再開要求」
         * メニュー「集配信指示」、ボタン「集配信完了キャンセル要求」
         * メニュー「集配信指示」、ボタン「経路連結ジョブキャンセル要求」
         */
        }else if  (menuText.equals(frMonitor.getValue("NIM_WAITSTR"))   ||
                menuText.equals(frMonitor.getValue("NIM_WRTRYCNL"))     ||
                menuText.equals(frMonitor.getValue("NIM_RERECV"))       ||
                menuText.equals(frMonitor.getValue("NIM_REOPEN"))       ||
                menuText.equals(frMonitor.getValue("NIM_HCMPCH"))       ||
                menuText.equals(frMonitor.getValue("NIM_JCANCEL"))) {

            // Plain confirmation: the message is the dialog body under a blank label, with no
            // input panel and no validation loop.
            btnIdx = showObject(new JLabel(" "),
                                lblDialogMsg,
                                dialogTitle,
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                null,
                                BTP_COM_EXE_CNL,
                                0);

        /**
         *  「再送」
         */
        }else if  (menuText.equals(frMonitor.getValue("NIM_RETRANS"))) {
            // Retransmission is confirmed once, without re-validating the route panel.
            btnIdx = showObject(lblDialogMsg,
                                sijiPanel,
                                dialogTitle,
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                null,
                                BTP_COM_EXE_CNL,
                                0);


        }

        // Closing the dialog gives -1, which is mapped to index 1 (Cancel). For example, -1
        // becomes 1, the label is "Cancel", and the method returns.
        if (btnIdx < 0) btnIdx = BTNIDX_CNL;

        // A label that matched no branch keeps btnIdx at 1 and also returns here.
        if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) return;

        // 処理実行
        reqSHFileRequestMsg(menuText);

    }

    /**
      * ダイアログに表示するコンポーネントを作成
      * @param menuText メニュー選択文字列
      */
    private void createDialogObject(String menuText) {
        // Sets dialogTitle, lblDialogMsg and, for commands with options, sijiPanel and the panel
        // fields it contains. With one selected row the first line reads "termId(termSNm)
        // unyoId(sNm)"; otherwise it is the CON_SIJI_ALL_FL text.
        final String PARENTHESIS_BEF = "(";
        final String PARENTHESIS_AFT = ")";
        String dialogMsg;
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        String itemName;
        // ファイル管理情報の取得、選択されていない場合や複数選択の場合はnull
        FMonitorFileMngInfo infoData = getSelectedRowInfo();

        // ファイル管理情報が取得できなければ、一覧表ファイルが選択されている
        if (infoData == null)  itemName = frMonitor.getValue("CON_SIJI_ALL_FL");
        // ファイル管理情報が取得できれば、ﾌｧｲﾙが選択されている
        else itemName =  FSystemUtil.convEmp(infoData.getTermId()) + PARENTHESIS_BEF +
                         FSystemUtil.convEmp(infoData.getTermSNm()) + PARENTHESIS_AFT +" "+
                         FSystemUtil.convEmp(infoData.getUnyoId()) + PARENTHESIS_BEF+
                         FSystemUtil.convEmp(infoData.getSNm()) +  PARENTHESIS_AFT ;

        // 入力パネルの初期化
        sijiPanel=null;
        // These resets make the null checks in createSHFileRequestMsg and performSijiMenu see only
        // panels built for this command. as2ResendSelectPanel and rJobChnSelectPanel are not
        // reset, which is why the AS2 check tests whether that panel is inside the current
        // sijiPanel.
        dateSelectPanel = null;
        dataSelectRPanel = null;
        resendSelectPanel = null;
        cycNoSTF = null;
        fromTxtNoSTF = null;
        toTxtNoSTF = null;
        /**
         * メニュー「集配信指示」、ボタン「集配信起動要求」
         */
        if (menuText.equals(frMonitor.getValue("NIM_CSTRSRSJ"))) {
            // Start request: date panel on top and resend panel below, both kept in fields for
            // validation and message building.
            sijiPanel = createDateResendSelectPanel(infoData);
            // *メッセージ
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_SYUSIN");
            dialogTitle  = frMonitor.getValue("LBL_CSTRSRSJ");

        /**
         * メニュー「集配信指示」、ボタン「集配信起動待ち解除」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_WAITSTR"))) {
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_WAITSTR");
            dialogTitle  = frMonitor.getValue("LBL_WAITSTR");

        /**
         * メニュー「集配信指示」、ボタン「再送区分変更」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_RSNDKBNCHN"))) {
            sijiPanel = createResendSelectPanel(infoData);
            // *メッセージ
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_RSNDCHN");
            dialogTitle  = frMonitor.getValue("LBL_RSNDKBNCHN");

        /**
         * メニュー「集配信指示」、ボタン「集配信完了再開要求」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_HCMPRSTR"))) {

            // A single AS2 row gets the AS2 layout, and the resend list is requested at once.
            // reqSHFileRetransListMsg disables the components, and its reply fills the AS2 panel.
            if(infoData != null && infoData.getAs2Flag()){
                sijiPanel = createAs2DateResendSelectPanel(infoData);
                reqSHFileRetransListMsg();
            }
            else  sijiPanel = createDateResendSelectPanel(infoData);

            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_HCMPRSTR");
            dialogTitle  = frMonitor.getValue("LBL_HCMPRSTR");

        /**
         * メニュー「集配信指示」、ボタン「集配信一時停止」
         */
        }else if  (menuText.equals(frMonitor.getValue("NIM_BFPR_STCN"))) {
            // Pause and delete both use createHDSelectPanel, which picks the radio options and
            // possibly a cycle-number or resend section from the menu label.
            sijiPanel = createHDSelectPanel(menuText,infoData);
            // *メッセージ
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_SELECT");
            dialogTitle  = frMonitor.getValue("LBL_BFPR_STCN");

        /**
         * メニュー「集配信指示」、ボタン「集配信削除要求」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_DELRSTR"))) {
            sijiPanel = createHDSelectPanel(menuText,infoData);
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_SELECT");
            dialogTitle  = frMonitor.getValue("LBL_DELRSTR");

        /**
         * メニュー「集配信指示」、ボタン「集配信起動日時変更」
         */
        }else if  (menuText.equals(frMonitor.getValue("NIM_CSTRTCHN"))) {
            // Date change gets only the date panel, preloaded from a single row's start date when
            // it has one.
            sijiPanel = createDateSelectPanel(infoData);
            // *メッセージ
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_CSTRTCHN");
            dialogTitle  = frMonitor.getValue("LBL_CSTRTCHN");


        /**
         * メニュー「集配信指示」、ボタン「集配信再送開始」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_STPRTRS"))) {

            // Retry start uses the AS2 layout for a single AS2 row and otherwise just the date
            // panel; non-AS2 rows send no resend options.
            if(infoData != null && infoData.getAs2Flag()){
                sijiPanel = createAs2DateResendSelectPanel(infoData);
                reqSHFileRetransListMsg();
            } else sijiPanel = createDateSelectPanel(infoData);
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_STPRTRS");
            dialogTitle  = frMonitor.getValue("LBL_STPRTRS");

        /**
         *  *メニュー「集配信指示」、ボタン「集配信再送取消し」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_WRTRYCNL"))) {
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_WRTRYCNL");
            dialogTitle  = frMonitor.getValue("LBL_WRTRYCNL");

        /**
         * *メニュー「集配信指示」、ボタン「再送」
         */
        }else if (menuText.equals(frMonitor.getValue("NIM_RETRANS"))) {
            // Retransmission gets the route-change panel, built from the first selected row when
            // several are selected.
            sijiPanel = createRJobChnSelectPanel(infoData);
            // *メッセージ
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_RETRANS");
            dialogTitle  = frMonitor.getValue("LBL_RETRANS");

        /**
         * *メニュー「集配信指示」、ボタン「再受信要求」
         */
       }else if (menuText.equals(frMonitor.getValue("NIM_RERECV"))) {
            dialogMsg = itemName+
                        "\n"+
                        frMonitor.getValue("CON_SIJI_RERECV");
            dialogTitle  = frMonitor.getValue("LBL_RERECV");

          /**
           * *メニュー「集配信指示」、ボタン「集配信完了キャンセル要求」
           */
       }else if (menuText.equals(frMonitor.getValue("NIM_HCMPCH"))) {
           dialogMsg = itemName+
                       "\n"+
                       frMonitor.getValue("CON_SIJI_HCMPCH");
           dialogTitle  = frMonitor.getValue("LBL_HCMPCH");


          /**
           * *メニュー「集配信指示」、ボタン「再開要求」
           */
       }else if (menuText.equals(frMonitor.getValue("NIM_REOPEN"))) {
           dialogMsg = itemName+
                       "\n"+
                       frMonitor.getValue("CON_SIJI_REOPEN");
           dialogTitle  = frMonitor.getValue("LBL_REOPEN");

          /**
           * *メニュー「集配信指示」、ボタン「経路連結ジョブキャンセル」
           */
       }else {
           // Any label not matched above gets the JCANCEL message and title.
           dialogMsg = itemName+
                       "\n"+
                       frMonitor.getValue("CON_SIJI_JCANCEL");
           dialogTitle  = frMonitor.getValue("LBL_JCANCEL");
       }
       // The label is rebuilt for every dialog; performSijiMenu shows it as the message object.
       lblDialogMsg = new MultiLineLabel(dialogMsg);
    }
    /**
      * 集配信実行開始日時選択パネル作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createDateSelectPanel(FMonitorFileMngInfo infoData) {

        // With no single row, or a row whose strYmdhm is null, the panel is built with
        // "SYSTEM_YYYYMMDDHHMI"; otherwise it gets the row's start date.
        if(infoData == null) {
           dateSelectPanel = new FDateSelectPanel("SYSTEM_YYYYMMDDHHMI");
        }else if(infoData.isNull("strYmdhm")) {
           dateSelectPanel = new FDateSelectPanel("SYSTEM_YYYYMMDDHHMI");
        }else{
           String selectedData = infoData.getStrYmdhm();
           dateSelectPanel = new FDateSelectPanel(selectedData);
           // Clicking the SELECT_DATE radio makes the row's own date the preselected choice.
           dateSelectPanel.doClickRButton(FrRes.getValue("monitor.LocalStrings","SELECT_DATE"));
        }
        return dateSelectPanel;
    }

    /**
      * 集配信再送区分選択パネル作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createResendSelectPanel(FMonitorFileMngInfo infoData) {
        // Receives the single row's info, or null when several rows are selected.
        resendSelectPanel = new FResendSelectPanel(infoData);
        return resendSelectPanel;
    }

    /**
      * 集配信経路変更選択パネル作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createRJobChnSelectPanel(FMonitorFileMngInfo infoData) {
        // With several rows, the first selected row stands for all. RETRANS is enabled only when
        // every selected row has the same route status, so that row's status is shared.
        FMonitorFileMngInfo infoDataChnSts;
        if(infoData == null) {
            infoDataChnSts = getFirstSelectedRowInfo();
        }else{
            infoDataChnSts = infoData;
        }
        rJobChnSelectPanel = new FRJobChnSelectPanel(infoDataChnSts);
        return rJobChnSelectPanel;
    }

    /**
      * データ選択ラジオボタンパネル作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createDataSelectRPanel(String menuText, FMonitorFileMngInfo infoData) {
        // Builds the hold-status radios for pause or delete from one row's hold status (the first
        // selected row when several are selected). It preselects an option, disables the option
        // named by setData, and adds radio listeners only for status code "3".
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");      // 監視共通
        FrRes frInfoFilemng  = FrRes.get("db.info.FdiFileMngInfo");  // ファイル管理
        FMonitorFileMngInfo infoDataHdSts;
        if(infoData == null) {
            infoDataHdSts = getFirstSelectedRowInfo();
        }else{
            infoDataHdSts = infoData;
        }

        // The row's getters are read between onCheck and offCheck, as elsewhere in this class.
        infoDataHdSts.onCheck();
        // 選択されたファイルのステータス
        String selectedData = FSystemUtil.convEmp(infoDataHdSts.getHdSts());
        // Defaults to the name of the row's current hold status; the delete branch may override it
        // with "NORMAL".
        String setData = FSystemUtil.convEmp(infoDataHdSts.getHdStsByName());
        String[] radioText;
          String validData;

        // "集配信一時停止要求"メニュー場合
        if(menuText.equals(frMonitor.getValue("NIM_BFPR_STCN"))){
            // Pause offers HOLD and NORMAL: code "1" preselects HOLD, any other code preselects
            // NORMAL.
            radioText = new String[]{
                        frInfoFilemng.getValue("HOLD"),
                        frInfoFilemng.getValue("NORMAL")
            };
            // ﾗｼﾞｵﾎﾞﾀﾝの設定
            if(selectedData.equals("1")){
                // Labels are looked up in the db.info.FdiFileMngInfo bundle, the same bundle the
                // radio texts come from, so setRButtonValueOn finds the button.
                validData = FrRes.getValue("db.info.FdiFileMngInfo","HOLD");
            }else{
                validData = FrRes.getValue("db.info.FdiFileMngInfo","NORMAL");
            }
        }
        // "集配信削除要求"メニュー場合
        else{
            // Delete offers DELETE and NORMAL, with the first entry possibly replaced below.
            radioText = new String[]{
              frInfoFilemng.getValue("DELETE"),
              frInfoFilemng.getValue("NORMAL")
            };

            // ﾗｼﾞｵﾎﾞﾀﾝの設定
            if(selectedData.equals("1") || selectedData.equals("2")){
                // Codes "1" or "2" preselect DELETE and disable NORMAL. For example, code "2"
                // gives radios [DELETE, NORMAL] with DELETE on and NORMAL greyed out.
                setData = "NORMAL" ;
                validData = FrRes.getValue("db.info.FdiFileMngInfo","DELETE");

            }
            // それ以外は最終削除を選択肢にする
            else {
                  // For other codes the first radio becomes the final-delete label, which
                  // createSHFileRequestMsg turns into the forced-delete command, and NORMAL is
                  // preselected.
                  radioText[0] = frMonitor.getValue("LBL_FINAL_DELETE");
                  validData = FrRes.getValue("db.info.FdiFileMngInfo","NORMAL");
            }
        }
        // The radio panel is stored in dataSelectRPanel, where createSHFileRequestMsg reads the
        // chosen label.
        dataSelectRPanel = new RadioPanel(radioText);
        // Code "3" keeps both radios active and lets _RButtonActionListenerAdapter enable or
        // disable the resend panel as the choice changes; other codes instead disable the option
        // named by setData.
        if(selectedData.equals("3")) {
           dataSelectRPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
        }
        else dataSelectRPanel.setRButtonEnabled(FrRes.getValue("db.info.FdiFileMngInfo", setData),false);
        // Preselection happens after the listeners are attached.
        dataSelectRPanel.setRButtonValueOn(validData);
        infoDataHdSts.offCheck();
        return dataSelectRPanel;

    }
    /**
      * 日時選択パネルと再送区分選択パネルとの２個のパネルを作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createDateResendSelectPanel(FMonitorFileMngInfo infoData) {
        // Date panel on top and the bordered resend panel in the center; both helper calls also
        // set the dateSelectPanel and resendSelectPanel fields.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createDateSelectPanel(infoData),BorderLayout.NORTH);
        panel.add(new ObjectBorderPanel(FrRes.getValue( "db.FdJFTScheduleTable", "RSNDKBN"),
                                        createResendSelectPanel(infoData)) ,BorderLayout.CENTER);
         return panel;
    }

    /**
      * 日時選択パネルとAS2再送区分選択パネルとの２個のパネルを作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createAs2DateResendSelectPanel(FMonitorFileMngInfo infoData) {

        // AS2 layout: a GridBag row of empty labels with the date panel, above a bordered AS2
        // resend panel. resendSelectPanel is created first but not placed, so
        // createSHFileRequestMsg and performSijiMenu can still read it.
        JPanel panel1;
        GridBagLayout gbag;
        GridBagConstraints gbc;

        JPanel kpanel;

        JPanel dpanel;
        JLabel label ,label1 ,label2 ,label3,label4,label5;

        //再送区分パネル
        createResendSelectPanel(infoData);

        panel1 = new JPanel(new BorderLayout());

        //日時選択パネル
        dpanel =  createDateSelectPanel(infoData);
        
        //グリッドバックレイアウト
        gbag = new GridBagLayout();
        // One GridBagConstraints object is reused: fill BOTH and weightx 0.6 set once apply to
        // every component, while gridwidth is changed before each row boundary.
        gbc = new GridBagConstraints();
        
        //メインパネル
        kpanel = new JPanel(gbag);
      
	    //ダミーラベル
	    label = new JLabel("");
        // The five empty labels make up the first row; the fifth uses REMAINDER to end it.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.6;
        gbag.setConstraints(label, gbc);
	    kpanel.add(label);
	    
        label1 = new JLabel("");
        gbag.setConstraints(label1, gbc);
	    kpanel.add(label1);

        label4 = new JLabel("");
        gbag.setConstraints(label4, gbc);
	    kpanel.add(label4);

        label5 = new JLabel("");
        gbag.setConstraints(label5, gbc);
	    kpanel.add(label5);

        // REMAINDER closes the filler row so the date panel starts a new one.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
	    label2 = new JLabel("");
        gbag.setConstraints(label2, gbc);
	    kpanel.add(label2);

        //日時パネル
        gbc.gridwidth = 2;
        // The date panel spans two columns, and a REMAINDER filler after it closes its row.
        gbag.setConstraints(dpanel, gbc);
	    kpanel.add(dpanel);
	    
	    //ダミーラベル
        gbc.gridwidth = GridBagConstraints.REMAINDER;
	    label3 = new JLabel("");
        gbag.setConstraints(label3, gbc);
	    kpanel.add(label3);

	    // The grid sits at the top; the AS2 resend panel fills the center under the same RSNDKBN
	    // border title as the other layouts.
	    panel1.add(kpanel, BorderLayout.NORTH);
        // Creates a new as2ResendSelectPanel, which reqSHFileRetransListMsg clears and fills right
        // after this method returns.
        panel1.add(new ObjectBorderPanel(FrRes.getValue( "db.FdJFTScheduleTable", "RSNDKBN"),
                                         createAs2ResendSelectPanel()) ,BorderLayout.CENTER);

        return panel1;
    }
    
    
    /**
     * Replaces the field each time, so the panel filled by the resend list reply is the one shown
     * in the current dialog.
     */
    private JPanel createAs2ResendSelectPanel() {
        as2ResendSelectPanel = new FAs2ResendSelectPanel();
        return as2ResendSelectPanel;
    }

    /**
      * データ選択ラジオボタンパネルに、必要に応じて周期NOまたは再送区分選択パネルを付けて作成
      * @param infoData 選択単独ファイルの情報
      */
    private JPanel createHDSelectPanel(String menuText, FMonitorFileMngInfo infoData) {

        // データ選択ラジオボタンパネル作成
        JPanel panel = createDataSelectRPanel(menuText,infoData);
        // The row checked here is the one createDataSelectRPanel used: the single row, or else the
        // first selected row.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FMonitorFileMngInfo  infoDataHdSts;
        if(infoData == null) {
            infoDataHdSts = getFirstSelectedRowInfo();
        }else{
            infoDataHdSts = infoData;
        }

        // 集配信一時停止の場合
        if(menuText.equals(frMonitor.getValue("NIM_BFPR_STCN"))) {
            // For pause, extra sections appear only for hold code "2"; any other code keeps the
            // bare radio panel.
            if ("2".equals(infoDataHdSts.getHdSts())) {
                // 単一選択かつ FLSTS=150 かつ周期管理対象の場合は周期NOを設定する
                if (infoData != null && isFinishSendStatus() && isCycManage()) {
                    // Cycle-number section: a single row with status "150" that isCycManage
                    // accepts gets a spin field preset from the row's cycle number, placed under
                    // the radios.
                    JPanel p1 = new JPanel(new BorderLayout());
                    p1.add(panel, BorderLayout.NORTH);

                    JPanel p2 = new JPanel();
                    p2.setLayout(new FlowLayout(FlowLayout.LEFT));
                    p2.add(new JLabel(FrRes.getValue(
                                    "db.FdJFTFileMngTable","CYCNO")));

                    // CYCNOオブジェクトを生成
                    FMonitorFileMngInfo info = null;
                    String flShPrt = infoDataHdSts.getFlShPrt();
                    info = infoDataHdSts;
                    // HULの場合は35を指定
                    if (flShPrt.equals("HUL")) {
                        // Rows whose getFlShPrt is "HUL" get a spin field built with 35; all
                        // others with 99.
                        cycNoSTF = new SpinTextField(1, 35, 0);
                    } else {
                        cycNoSTF = new SpinTextField(1, 99, 0);
                    }

                    if (infoData != null) {
                        cycNoSTF.setTextValue(infoData.getCycNo());
                    }

                    // p2 uses FlowLayout, so the BorderLayout constraint is ignored and the field
                    // follows its label.
                    p2.add(cycNoSTF, BorderLayout.CENTER);

                    p1.add(new ObjectBorderPanel(
                            frMonitor.getValue("LBL_CYCMNG"), p2));
                    return p1;
                } else if(isNotWaitFinishSendStatus()){

                    // Otherwise, if no selected row has file status "030" or "150", a resend panel
                    // is added; in that case createSHFileRequestMsg sends resend options with the
                    // pause.
                    JPanel p1 = new JPanel(new BorderLayout());
                    p1.add(panel,BorderLayout.NORTH);
                    // 再送区分選択パネルとの作成
                    p1.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTScheduleTable", "RSNDKBN"),
                            createResendSelectPanel(infoData)), BorderLayout.CENTER);
                    return p1;

                }
            }


        // 集配信削除要求の場合
        } else {
           // For delete, a resend panel is added only when the row's hold code is "3" and
           // isNotWaitFinishStatus accepts every selected row.
           if("3".equals(infoDataHdSts.getHdSts()) && isNotWaitFinishStatus()) {
               JPanel p1 = new JPanel(new BorderLayout());
               p1.add(panel,BorderLayout.NORTH);
                // 再送区分選択パネルとの作成
               p1.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTScheduleTable", "RSNDKBN"),
                                                createResendSelectPanel(infoData)), BorderLayout.CENTER);
               return p1;
           }
        }
        // Fallback: just the radios, with no resend panel, so createSHFileRequestMsg skips resend
        // options.
        return panel;
    }

    //+---------+
    //| 参照系|
    //+---------+
    /**
      * 参照系メニューの選択時の処理
      * @param menuText メニュー選択文字列
      */
    private void performReferMenu(String menuText){
        // ファイル管理情報の取得、選択されていない場合や複数選択の場合はnull
        FMonitorFileMngInfo info = getSelectedRowInfo();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");      // 監視共通

        // info is not null here: both reference items and their tool buttons are enabled only when
        // exactly one row is selected, and getSelectedRowInfo returns a row exactly then.
        if (menuText.equals(frMonitor.getValue("NIM_HMRG"))) {
            new FJftSubFrame(  frMonitor.getValue("LBL_HMRG"),
                               new FHMrgInfoControlPanel(info.getFileKeyInfo()),
                               getParentFrame());
        } else if (menuText.equals(frMonitor.getValue("NIM_DTAILINF"))) {
            new FJftSubFrame(  frMonitor.getValue("LBL_SHHFL_DTAILINF"),
                               new FFileInfoControlPanel(info),
                               getParentFrame());
        }
    }
    /**
      * ファイル管理情報を返す。
      * @return FMonitorFileMngInfo 選択された1ジョブのファイル管理情報。
      */
    private FMonitorFileMngInfo getSelectedRowInfo()
    {
        // Returns null for zero or several selected rows; callers use null to mean "all selected
        // rows".
        if(tblFileList.getSelectedRowCount() == 1){
            return getFirstSelectedRowInfo();
        }
        return null;
    }
    /**
      * 集配信ファイル一覧テーブルの選択されたファイルを返す。
      * @return FMonitorFileMngInfo 選択されたファイル情報
      */
    private FMonitorFileMngInfo getFirstSelectedRowInfo()
    {
        // Needs at least one selected row; an empty selection makes selectedRow[0] throw.
        int[] selectedRow = tblFileList.getSelectedRows();
        return (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[0]);
    }
    //+------+
    //| View |
    //+------+
    // +-------------+
    // |   集配信    |
    // +-------------+
    /**
      * 集配信有効メニューアイテムを選択可にする
      * @param menu メニューオブジェクト
      */
    private void setValidMenuItemEnabled(JMenu menu){
        // メニューをすべて選択不可にする。
        menuBarPanel.setMenuItemsEnabled(menu, false);

        // 文字列割り当て
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // 選択された行数を調べる
        if(setSelectedRowInfo() == 0) return; // 選択行数0の場合は選択可なメニューアイテムなし
        // 有効メニューアイテムのみを選択可
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_CSTRSRSJ"),   checkMenuItemCSTRSRSJ());
        // Each checkMenuItem* method reads fMonitorFileMngInfoData, which setSelectedRowInfo has
        // just filled with the selected rows; calling them before that would check stale data.
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_WAITSTR"),    checkMenuItemWAITSTR());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_RSNDKBNCHN"), checkMenuItemRSNDKBNCHN());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_HCMPRSTR"),   checkMenuItemHCMPRSTR());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_BFPR_STCN"),  checkMenuItemBFPR_STCN());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_DELRSTR"),    checkMenuItemDELRSTR());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_CSTRTCHN"),   checkMenuItemCSTRTCHN());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_STPRTRS"),    checkMenuItemSTPRTRS());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_WRTRYCNL"),   checkMenuItemWRTRYCNL());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_RETRANS"),    checkMenuItemRETRANS());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_REOPEN"),     checkMenuItemREOPEN());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_RERECV"),     checkMenuItemRERECV());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_HCMPCH"),     checkMenuItemHCMPCH());
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_JCANCEL"),    checkMenuItemJCANCEL());
        // fMonitorFileMngInfoDataをoffCheck
        setSelectedRowInfoOffCheck();
    }
    /**
      * 参照系有効メニューアイテムを選択可にする
      * @param menu メニューオブジェクト
      */
    private void setValidReferMenuItemEnabled(JMenu menu){
        // メニューをすべて選択不可にする。
        menuBarPanel.setMenuItemsEnabled(menu, false);
        // 文字列割り当て
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // 選択された行数を調べる
        if(setSelectedRowInfo() != 1) return;
        // 有効メニューアイテムのみを選択可
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_HMRG"),       checkMenuItemHMRGINFO());
        // Detail info needs only the single selection already ensured by the check above.
        menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_DTAILINF"),   true); // 一つ選択可なら無条件に選択可能
        // fMonitorFileMngInfoDataをoffCheck
        setSelectedRowInfoOffCheck();
    }

    /**
      * 集配信有効ツールバーボタンを選択可にする
      */
    private void setValidToolButtonEnabled(){
         // ツールボタンをすべて選択不可にする。
         setToolButtonEnabled(false);
         // 文字列割り当て
         FrRes frMonitor = FrRes.get("monitor.LocalStrings");
         // Same predicates as the command menu, minus the three commands that have no tool button.
         int selRowCnt = setSelectedRowInfo();
         // 選択された行数を調べる
         if(selRowCnt == 0) return; // 選択行数0の場合は選択可なメニューアイテムなし
         // 有効メニューアイテムのみを選択可
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_CSTRSRSJ"),   checkMenuItemCSTRSRSJ());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_WAITSTR"),    checkMenuItemWAITSTR());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RSNDKBNCHN"), checkMenuItemRSNDKBNCHN());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_HCMPRSTR"),   checkMenuItemHCMPRSTR());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_BFPR_STCN"),  checkMenuItemBFPR_STCN());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DELRSTR"),    checkMenuItemDELRSTR());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_CSTRTCHN"),   checkMenuItemCSTRTCHN());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_STPRTRS"),    checkMenuItemSTPRTRS());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_WRTRYCNL"),   checkMenuItemWRTRYCNL());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RETRANS"),    checkMenuItemRETRANS());
         toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_REOPEN"),     checkMenuItemREOPEN());
         // 選択された行数が1つの場合の処理
         if(selRowCnt == 1){
             // Reference buttons follow the reference menu rule: only with exactly one selected
             // row.
             toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_HMRG"),      checkMenuItemHMRGINFO());
             toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DTAILINF"), true); // 一つ選択可なら無条件に選択可能
         }
         // fMonitorFileMngInfoDataをoffCheck
         setSelectedRowInfoOffCheck();

    }
    /**
      * 選択されたジョブ情報を取得
      * @return rowCnt 選択された行数を戻す
      */
    private int setSelectedRowInfo(){
        // Loads the selected rows into fMonitorFileMngInfoData, calling onCheck on each, and
        // returns their count. With zero rows the vector keeps its previous contents, and callers
        // return without using it.
        int rowCnt = tblFileList.getSelectedRowCount();
        if(rowCnt == 0) return rowCnt;

        int[] selectedRow = tblFileList.getSelectedRows();
        // A new vector replaces the list reply's vector, so the list reply's full data is no
        // longer held here.
        fMonitorFileMngInfoData = new Vector();
        for (int i=0; i<rowCnt; i++){
            fMonitorFileMngInfoData.addElement((FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]));
            ((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).onCheck();
        }
        return rowCnt;
    }
     /**
       * 選択されたジョブ情報のチェックフラグをOFFにする。
       */
    private void setSelectedRowInfoOffCheck(){
        // Undoes the onCheck calls from setSelectedRowInfo; each caller runs it after its
        // predicates.
        int rowCnt = fMonitorFileMngInfoData.size();
        for (int i=0; i<rowCnt; i++){
            ((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).offCheck();
        }
    }
    /**
      * 「集配信起動要求」メニュー選択可否状態設定
      * @return true…選択可にする。false…選択不可にする。
      */
    private boolean checkMenuItemCSTRSRSJ(){
        // Start request: every row must be a CENTER_SESSION in FINISH_RECEIVE, with route status
        // IDLE, PRS_WAIT, END, FAIL, ERROR or CANCEL and hold status NORMAL. The first failing row
        // disables the item.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            String flKbn  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String chnSts = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getChnStsByName());
            String hdSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            // Status names come from the *ByName getters through convEmp, so the comparisons work
            // on names rather than raw codes.
            if(!flKbn.equals("CENTER_SESSION")){
                return false;
            }

            if(!flSts.equals("FINISH_RECEIVE")){
                return false;
            }
            if(!(chnSts.equals("IDLE")        ||
                 chnSts.equals("PRS_WAIT")    ||
                 chnSts.equals("END")         ||
                 chnSts.equals("FAIL")        ||
                 chnSts.equals("ERROR")       ||
                   chnSts.equals("CANCEL"))){
                return false;
            }
            if(!hdSts.equals("NORMAL")){
                return false;
            }
        }
        return true;
    }
   /**
     * 「集配信起動待ち解除」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemWAITSTR(){
        // Wait release: every row must be one of the four file kinds, in WAIT, with hold status
        // NORMAL.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flKbn  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());

            if(!(flKbn.equals("KOBETSU_FILE")        ||
                flKbn.equals("DOUHO_SESSION")       ||
                flKbn.equals("PHYS_MERGE_FILE")     ||
                flKbn.equals("LOGI_MERGE_SESSION"))){
                return false;
            }
            if(!flSts.equals("WAIT")){
                return false;
            }
            if(!hdSts.equals("NORMAL")){
                return false;
            }
        }
        return true;
    }
    /**
      * 「再送区分変更」メニュー選択可否状態設定
      * @return true…選択可にする。false…選択不可にする。
      */
    private boolean checkMenuItemRSNDKBNCHN(){
        // Resend-class change: each row must match one of four patterns (center-session receive,
        // terminal-session receive, center-direction send, terminal-direction send), all with hold
        // status NORMAL. A row is refused when its status is in isFlStsComErr and its processing
        // status is INPRS.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flKbn  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            String inprsSts  = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getInprsStsByName());
            if(flKbn.equals("CENTER_SESSION")     &&
               (flSts.equals("WAIT_RECEIVE_TIME") ||
                flSts.equals("WAIT_CENTER_RECEIVE")||
                flSts.equals("CENTER_RECEIVE_OVER")) &&
               hdSts.equals("NORMAL")){
            	// For example, CENTER_SESSION in WAIT_CENTER_RECEIVE with INPRS is refused, while
            	// WAIT_RECEIVE_TIME with INPRS is allowed because that status is not in the
            	// isFlStsComErr list.
            	if(isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
            		return false;
            }
            else if(flKbn.equals("TERM_SESSION")     &&
                    (flSts.equals("FAIL_TERM_RECEIVE") || flSts.equals("FINISH_RECEIVE"))  &&
                                                          hdSts.equals("NORMAL")) {
            	// 端末セッションは処理中チェックを行わない
            }
            else if((flKbn.equals("KOBETSU_FILE")      ||
                    flKbn.equals("DOUHO_SESSION")     ||
                    flKbn.equals("PHYS_MERGE_FILE")   ||
                    flKbn.equals("LOGI_MERGE_SESSION")) &&
                    (flSts.equals("WAIT_SEND_TIME")   ||
                     flSts.equals("WAIT_CENTER_SEND") ||
                     flSts.equals("CENTER_SEND_OVER")) &&
                    hdSts.equals("NORMAL")            &&
                    strDrcKbn.equals("CENTER")) {
                        // Same refusal for center-direction sends; WAIT_SEND_TIME rows pass even
                        // while INPRS.
                        if(isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                        	return false;
            }
            else if((flKbn.equals("KOBETSU_FILE")      ||
                    flKbn.equals("DOUHO_SESSION")     ||
                    flKbn.equals("PHYS_MERGE_FILE")   ||
                    flKbn.equals("LOGI_MERGE_SESSION")) &&
                    (flSts.equals("WAIT_SEND_START")  ||
                     flSts.equals("WAIT_SEND_TIME")   ||
                     flSts.equals("WAIT_CENTER_SEND") ||
                     flSts.equals("CENTER_SEND_OVER") ||
                     flSts.equals("FAIL_TERM_SEND"))  &&
                    hdSts.equals("NORMAL")            &&
                    strDrcKbn.equals("TERMINAL")){
                        if(isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                        	return false;
                           }
            else {
                // A row matching none of the patterns disables the item for the whole selection.
                return false;
            }
        }
        return true;
    }

    /**
     * Six file status names that are combined with INPRS to refuse resend-class change and delete.
     */
    private boolean isFlStsComErr(String flSts){
    	return "WAIT_CENTER_SEND".equals(flSts)
    			|| "CENTER_SEND_OVER".equals(flSts)
    			|| "FAIL_TERM_SEND".equals(flSts)
    			|| "WAIT_CENTER_RECEIVE".equals(flSts)
    			|| "CENTER_RECEIVE_OVER".equals(flSts)
    			|| "FAIL_TERM_RECEIVE".equals(flSts);
    }
   /**
     * 「集配信完了再開要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemHCMPRSTR(){
        // Completion restart: a row passes if either half holds. Both halves need one of the four
        // file kinds, FINISH_SEND, NORMAL and route status IDLE, END, FAIL, ERROR or CANCEL; they
        // differ only in direction, CENTER or TERMINAL. Unlike the start request, PRS_WAIT is not
        // accepted.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            String chnSts= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getChnStsByName());
             // センター送信
            if(( !(flKbn.equals("KOBETSU_FILE")      ||
                   flKbn.equals("DOUHO_SESSION")     ||
                   flKbn.equals("PHYS_MERGE_FILE")   ||
                   flKbn.equals("LOGI_MERGE_SESSION")) ||
                   !(flSts.equals("FINISH_SEND"))    ||
                   !hdSts.equals("NORMAL")           ||
                   !strDrcKbn.equals("CENTER")       ||
                   !("IDLE".equals(chnSts) 		||
                     "END".equals(chnSts)	 		||
                     "FAIL".equals(chnSts)			||
                     "ERROR".equals(chnSts)			||
                     "CANCEL".equals(chnSts)))
                  &&
                 // 端末送信
                ( !(flKbn.equals("KOBETSU_FILE")      ||
                   flKbn.equals("DOUHO_SESSION")     ||
                   flKbn.equals("PHYS_MERGE_FILE")   ||
                   flKbn.equals("LOGI_MERGE_SESSION")) ||
                   !(flSts.equals("FINISH_SEND"))    ||
                   !hdSts.equals("NORMAL")           ||
                   !strDrcKbn.equals("TERMINAL")     ||
                   !("IDLE".equals(chnSts)        ||
                     "END".equals(chnSts)         ||
                     "FAIL".equals(chnSts)        ||
                     "ERROR".equals(chnSts)       ||
                     "CANCEL".equals(chnSts)))) {
                // The condition is true only when both halves fail, so any other direction value
                // disables the item.
                return false;
            }
        }
        return true;
    }

   /**
     * 「集配信一時停止要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemBFPR_STCN(){
        // 正常状態であるとき
        boolean normalFlg = false;
        // 保留状態のとき
        boolean holdFlg = false;

        // Pause: each row must match at least one pattern (checkFlg), and NORMAL-pattern rows
        // cannot be mixed with HOLD rows. For example, a NORMAL WAIT row followed by a HOLD row
        // returns false at the HOLD row because normalFlg is already set.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            // check が OKとなったときはtrue
            boolean checkFlg = false;
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            if(flKbn.equals("CENTER_SESSION")     &&
               (flSts.equals("WAIT_RECEIVE_TIME") ||
                flSts.equals("WAIT_CENTER_RECEIVE")||
                flSts.equals("CENTER_RECEIVE_OVER")) &&
               hdSts.equals("NORMAL")){
                checkFlg = true;
                // Each NORMAL pattern checks holdFlg first, so a HOLD row seen earlier refuses the
                // mix in either order.
                if(holdFlg) return false;
                normalFlg = true;
            }
            if(flKbn.equals("TERM_SESSION")     &&
                flSts.equals("FAIL_TERM_RECEIVE")  &&
                hdSts.equals("NORMAL")){
                checkFlg = true;
                if(holdFlg) return false;
                normalFlg = true;
            }
            if((flKbn.equals("KOBETSU_FILE")      ||
                   flKbn.equals("DOUHO_SESSION")     ||
                   flKbn.equals("PHYS_MERGE_FILE")   ||
                   flKbn.equals("LOGI_MERGE_SESSION")) &&
                 (flSts.equals("WAIT")             ||
                  flSts.equals("WAIT_SEND_TIME")   ||
                  flSts.equals("WAIT_CENTER_SEND") ||
                  flSts.equals("CENTER_SEND_OVER")) &&
                  hdSts.equals("NORMAL")            &&
                  strDrcKbn.equals("CENTER")){
                checkFlg = true;
                    if(holdFlg) return false;
                    normalFlg = true;
            }
             if((flKbn.equals("KOBETSU_FILE")      ||
                    flKbn.equals("DOUHO_SESSION")     ||
                    flKbn.equals("PHYS_MERGE_FILE")   ||
                    flKbn.equals("LOGI_MERGE_SESSION")) &&
                 (flSts.equals("WAIT")              ||
                   flSts.equals("WAIT_SEND_START")  ||
                   flSts.equals("WAIT_SEND_TIME")   ||
                   flSts.equals("SEND_SESSION")     ||
                   flSts.equals("WAIT_CENTER_SEND") ||
                   flSts.equals("CENTER_SEND_OVER") ||
                   flSts.equals("FAIL_TERM_SEND"))  &&
                   hdSts.equals("NORMAL")            &&
                   strDrcKbn.equals("TERMINAL")){
                checkFlg = true;
                    if(holdFlg) return false;
                    normalFlg = true;
            }
            // HOLD rows of any of the six file kinds qualify whatever their file status, which
            // lets pause be applied to held files.
            if((flKbn.equals("KOBETSU_FILE")      ||
                flKbn.equals("DOUHO_SESSION")     ||
                flKbn.equals("PHYS_MERGE_FILE")   ||
                flKbn.equals("LOGI_MERGE_SESSION") ||
                flKbn.equals("CENTER_SESSION")  ||
                flKbn.equals("TERM_SESSION"))      &&
                hdSts.equals("HOLD")){
                checkFlg = true;
                if(normalFlg) return false;
                holdFlg = true;
            }
            // A row that matched nothing ends the scan with false.
            if(!checkFlg)   return false;
        }
        return true;
    }
   /**
     * 「集配信削除要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemDELRSTR(){
        // 正常状態であるとき
        boolean normalFlg = false;
        // 削除のとき
        boolean deleteFlg = false;

        // Delete: patterns accept NORMAL or HOLD rows in the listed statuses and route states, and
        // DELETE rows of the six kinds form a separate group. The two groups cannot be mixed, and
        // NORMAL rows with a status in isFlStsComErr while INPRS are refused.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            // check が OKとなったときはtrue
            boolean checkFlg = false;
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String chnSts   = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getChnStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            String inprsSts= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getInprsStsByName());
            if(flKbn.equals("CENTER_SESSION")       &&
                   (flSts.equals("WAIT_RECEIVE_TIME")   ||
                    flSts.equals("WAIT_CENTER_RECEIVE") ||
                    flSts.equals("CENTER_RECEIVE_OVER") ||
                    flSts.equals("FINISH_RECEIVE"))     &&
                    (chnSts.equals("IDLE")        ||
                     chnSts.equals("PRS_WAIT")    ||
                     chnSts.equals("END")         ||
                     chnSts.equals("FAIL")        ||
                     chnSts.equals("ERROR")       ||
                     chnSts.equals("CANCEL"))     &&
                   (hdSts.equals("NORMAL")        ||
                    hdSts.equals("HOLD"))){
                checkFlg = true;
                 if(deleteFlg) return false;
                 normalFlg = true;
                 // HOLD rows skip this INPRS refusal; only NORMAL ones are checked.
                 if(hdSts.equals("NORMAL") && isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                   	return false;
            }
            if(flKbn.equals("TERM_SESSION")       &&
               (flSts.equals("FAIL_TERM_RECEIVE") ||
                flSts.equals("OUT_TERM_RECEIVE")  ||
                flSts.equals("IN_TERM_RECEIVE")   ||
                flSts.equals("FINISH_RECEIVE"))   &&
               (chnSts.equals("IDLE")             ||
                chnSts.equals("PRS_WAIT")         ||
                chnSts.equals("END")              ||
                chnSts.equals("FAIL")             ||
                chnSts.equals("ERROR")            ||
                chnSts.equals("CANCEL"))          &&
               (hdSts.equals("NORMAL")            ||
                hdSts.equals("HOLD"))){
                checkFlg = true;
                 if(deleteFlg) return false;
                 normalFlg = true;
                 if(hdSts.equals("NORMAL") && isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                   	return false;
            }
            if((flKbn.equals("KOBETSU_FILE")        ||
                 flKbn.equals("DOUHO_SESSION")      ||
                 flKbn.equals("PHYS_MERGE_FILE")    ||
                 flKbn.equals("LOGI_MERGE_SESSION")) &&
                (flSts.equals("WAIT")               ||
                 flSts.equals("WAIT_SEND_TIME")     ||
                 flSts.equals("FINISH_SEND")        ||
                 flSts.equals("WAIT_CENTER_SEND")   ||
                 flSts.equals("CENTER_SEND_OVER"))  &&
                 (chnSts.equals("IDLE")             ||
                  chnSts.equals("PRS_WAIT")         ||
                  chnSts.equals("END")              ||
                  chnSts.equals("FAIL")             ||
                  chnSts.equals("ERROR")            ||
                  chnSts.equals("CANCEL"))          &&
                (hdSts.equals("NORMAL")             ||
                 hdSts.equals("HOLD"))              &&
                 strDrcKbn.equals("CENTER")){
                checkFlg = true;
                 if(deleteFlg) return false;
                 normalFlg = true;
                 if(hdSts.equals("NORMAL") && isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                   	return false;
            }
            if((flKbn.equals("KOBETSU_FILE")        ||
                flKbn.equals("DOUHO_SESSION")       ||
                flKbn.equals("PHYS_MERGE_FILE")     ||
                flKbn.equals("LOGI_MERGE_SESSION")) &&
                (flSts.equals("WAIT")               ||
                 flSts.equals("WAIT_SEND_START")    ||
                 flSts.equals("WAIT_SEND_TIME")     ||
                 flSts.equals("SEND_SESSION")       ||
                 flSts.equals("FINISH_SEND")        ||
                 flSts.equals("WAIT_CENTER_SEND")   ||
                 flSts.equals("CENTER_SEND_OVER")   ||
                 flSts.equals("FAIL_TERM_SEND"))    &&
                 (chnSts.equals("IDLE")             ||
                  chnSts.equals("PRS_WAIT")         ||
                  chnSts.equals("END")              ||
                  chnSts.equals("FAIL")             ||
                  chnSts.equals("ERROR")            ||
                  chnSts.equals("CANCEL"))          &&
                 (hdSts.equals("NORMAL") ||
                  hdSts.equals("HOLD"))             &&
                  strDrcKbn.equals("TERMINAL")){
                checkFlg = true;
                 if(deleteFlg) return false;
                 normalFlg = true;
                 if(hdSts.equals("NORMAL") && isFlStsComErr(flSts) && "INPRS".equals(inprsSts))
                   	return false;
            }
            // DELETE rows set deleteFlg and are refused if a NORMAL or HOLD row came earlier; the
            // NORMAL patterns check deleteFlg the other way round.
            if((flKbn.equals("KOBETSU_FILE")         ||
                 flKbn.equals("DOUHO_SESSION")       ||
                 flKbn.equals("PHYS_MERGE_FILE")     ||
                 flKbn.equals("LOGI_MERGE_SESSION")  ||
                 flKbn.equals("CENTER_SESSION")      ||
                 flKbn.equals("TERM_SESSION"))        &&
                 hdSts.equals("DELETE")){
                checkFlg = true;
                if(normalFlg) return false;
                deleteFlg = true;
            }
            // Each row must have matched some pattern.
            if(!checkFlg)   return false;
        }
        return true;
    }
   /**
     * 「集配信起動日時変更」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemCSTRTCHN(){
        // Date change is allowed when every row fits one of three patterns: CENTER_SESSION in
        // WAIT_RECEIVE_TIME; one of the four kinds in WAIT_SEND_TIME with direction CENTER; or one
        // of the four kinds in WAIT_SEND_START or WAIT_SEND_TIME with direction TERMINAL. All need
        // NORMAL. The condition joins the three negated patterns with &&.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            if(!(flKbn.equals("CENTER_SESSION")     &&
                 flSts.equals("WAIT_RECEIVE_TIME")  &&
                 hdSts.equals("NORMAL"))            &&
               (( !flKbn.equals("KOBETSU_FILE")      &&
                  !flKbn.equals("DOUHO_SESSION")     &&
                  !flKbn.equals("PHYS_MERGE_FILE")   &&
                  !flKbn.equals("LOGI_MERGE_SESSION")) ||
                  !flSts.equals("WAIT_SEND_TIME")   ||
                  !hdSts.equals("NORMAL")           ||
                  !strDrcKbn.equals("CENTER"))       &&
               (( !flKbn.equals("KOBETSU_FILE")      &&
                  !flKbn.equals("DOUHO_SESSION")     &&
                  !flKbn.equals("PHYS_MERGE_FILE")   &&
                  !flKbn.equals("LOGI_MERGE_SESSION")) ||
                  !(flSts.equals("WAIT_SEND_START")  ||
                    flSts.equals("WAIT_SEND_TIME"))   ||
                  !hdSts.equals("NORMAL")             ||
                  !strDrcKbn.equals("TERMINAL"))){
                return false;
            }
        }
        return true;
    }
   /*
     * 「集配信再送開始」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemSTPRTRS(){
        // Retry start: CENTER_SESSION in CENTER_RECEIVE_OVER, or one of the four kinds in
        // CENTER_SEND_OVER, with NORMAL in both cases. Direction is not checked, and && binds
        // tighter than ||, so the kind test groups before the status tests.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            if( !(flKbn.equals("CENTER_SESSION")     &&
                  flSts.equals("CENTER_RECEIVE_OVER") &&
                  hdSts.equals("NORMAL"))           &&
                 ( !flKbn.equals("KOBETSU_FILE")      &&
                   !flKbn.equals("DOUHO_SESSION")     &&
                   !flKbn.equals("PHYS_MERGE_FILE")   &&
                   !flKbn.equals("LOGI_MERGE_SESSION") ||
                   !flSts.equals("CENTER_SEND_OVER")  ||
                   !hdSts.equals("NORMAL"))) {
                return false;
            }
        }
        return true;
    }
   /*
     * 「集配信再送取消し」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemWRTRYCNL(){
        // Retry cancel has the same shape as retry start, using WAIT_CENTER_RECEIVE and
        // WAIT_CENTER_SEND.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());
            String strDrcKbn= FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getStrDrcKbnByName());
            if( !(flKbn.equals("CENTER_SESSION")     &&
                  flSts.equals("WAIT_CENTER_RECEIVE") &&
                  hdSts.equals("NORMAL"))            &&
                 ( !flKbn.equals("KOBETSU_FILE")      &&
                   !flKbn.equals("DOUHO_SESSION")     &&
                   !flKbn.equals("PHYS_MERGE_FILE")   &&
                   !flKbn.equals("LOGI_MERGE_SESSION") ||
                   !flSts.equals("WAIT_CENTER_SEND")  ||
                   !hdSts.equals("NORMAL"))){
                return false;
            }
        }
        return true;
    }
   /*
     * 「再送」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemRETRANS(){
        // 比較用
        String beforeSts = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(0)).getChnStsByName());

        // Retransmission needs a non-empty selection, since beforeSts comes from element 0.
        // Callers guarantee this by returning early on zero rows.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String chnSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getChnStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());

            if( !(flSts.equals("FINISH_RECEIVE")     ||
                  flSts.equals("FINISH_SEND")        ||
                  flSts.equals("CENTER_SEND_OVER")   ||
                  flSts.equals("CENTER_RECEIVE_OVER")||
                  flSts.equals("FAIL_TERM_SEND")     ||
                  flSts.equals("FAIL_TERM_RECEIVE")) ||
                 !(chnSts.equals("END")   ||
                   chnSts.equals("FAIL")  ||
                   chnSts.equals("ERROR") ||
                   chnSts.equals("CANCEL")) ||
                  !hdSts.equals("NORMAL")){
                return false;
            }
            //同じ経路ステータスか？？
            if(!chnSts.equals(beforeSts)){
                // All rows must share the first row's route status: END, END gives true, while
                // END, FAIL is refused at the second row.
                return false;
            }
            // 次の比較用
            beforeSts = chnSts;
        }
        return true;
    }
   /*
     * 「再受信要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemRERECV(){
        // Re-receive: every row must be a TERM_SESSION in OUT_TERM_RECEIVE with NORMAL.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());

            if( !flKbn.equals("TERM_SESSION")     ||
                 !flSts.equals("OUT_TERM_RECEIVE") ||
                 !hdSts.equals("NORMAL")   ) return false;

        }
        return true;
    }
   /*
     * 「集配信完了キャンセル要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemHCMPCH(){
        // Completion cancel: every row must be held (HOLD) while in CENTER_SEND_OVER or
        // FAIL_TERM_SEND.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());

            if( !(flSts.equals("CENTER_SEND_OVER") &&
                  hdSts.equals("HOLD")) &&
                !(flSts.equals("FAIL_TERM_SEND") &&
                  hdSts.equals("HOLD"))){
                return false;
            }
        }
        return true;
    }
   /*
     * 「経路連結ジョブキャンセル要求」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemJCANCEL(){
        // Route-link job cancel: finished or failed file statuses with route status YES_INPRS or
        // PRS_WAIT; hold status is not checked.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
            String chnSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getChnStsByName());
            if( !(flSts.equals("CENTER_SEND_OVER")     ||
                   flSts.equals("FINISH_SEND")        ||
                   flSts.equals("FINISH_RECEIVE")     ||
                 flSts.equals("FAIL_TERM_SEND")     ||
                 flSts.equals("CENTER_RECEIVE_OVER")||
                 flSts.equals("FAIL_TERM_RECEIVE")) ||
                !(chnSts.equals("YES_INPRS")    ||
                  chnSts.equals("PRS_WAIT")     )){
                return false;
            }
        }
        return true;
    }
   /*
     * 「マージ単位参照」メニュー選択可否状態設定
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemHMRGINFO(){
        // Reference items are enabled only with exactly one selected row, so this passes when that
        // row is PHYS_MERGE_FILE or LOGI_MERGE_SESSION.
        int dataCnt = fMonitorFileMngInfoData.size();
        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(0)).getFlKbnByName());
            if(!(flKbn.equals("PHYS_MERGE_FILE")   ||
                 flKbn.equals("LOGI_MERGE_SESSION"))){
                return false;
            }
        }
        return true;
    }
   /*
     * 「再開要求」メニュー選択可否状態設定
     
     * @return true…選択可にする。false…選択不可にする。
     */
    private boolean checkMenuItemREOPEN(){
        // Reopen: every row must be held or deleted, must be a PHYS_MERGE_FILE, and must be in one
        // of the send-side statuses listed.
        int dataCnt = fMonitorFileMngInfoData.size();

        for(int i=0; i<dataCnt; i++){
            String flKbn    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlKbnByName());
            String flSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getFlStsByName());
          
			String hdSts    = FSystemUtil.convEmp(((FMonitorFileMngInfo)fMonitorFileMngInfoData.elementAt(i)).getHdStsByName());

            // HOLD and DELETE are accepted here, while NORMAL rows are refused.
            if( !(hdSts.equals("HOLD")	||
                   hdSts.equals("DELETE")))
				return false; 

			if (!flKbn.equals("PHYS_MERGE_FILE"))	return false;
           
            if( !(flSts.equals("WAIT")             ||
                  flSts.equals("WAIT_SEND_START")  ||
                  flSts.equals("WAIT_SEND_TIME")   ||
                  flSts.equals("SEND_SESSION")     ||
                  flSts.equals("FINISH_SEND")      ||
                  flSts.equals("WAIT_CENTER_SEND") ||
                  flSts.equals("CENTER_SEND_OVER") ||
                  flSts.equals("FAIL_TERM_SEND"))){ return false; }
        }
        return true;
    }
    /**
     * 送信・受信エラー時の復旧処理。
     */
    private void setComponentEnabledOnError()
    {
        // Re-enables everything, then narrows it down. An empty table (for example, one cleared by
        // reqSHFileListMsg before a failed request) leaves only the OK and Redisplay buttons
        // active.
        setComponentEnabled(true);

        // jobInfoDataが一件もないときはほぼすべて選択不可にする。
        if(mdlFileList.getRowCount() == 0){
            // setComponentEnabled(false) also disables the menus, toolbar, table and minute field;
            // the buttons are then switched back on.
            setComponentEnabled(false);
            buttonPanel.setAllButtonsEnabled(true);
            delayTextField.setEnabled(false);
        }else if (mdlFileList.getRowCount() > 1)
            statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_CASEBYSELECT"));

    }

    /**
     * コンポーネントの使用可否を設定
     */
    private void setComponentEnabled(boolean enabled)
    {
        // Turns menus, table, buttons and minute field on or off together. Tool buttons are
        // cleared when disabling; when enabling, they are recomputed only if rows are selected, so
        // with none they stay as they were.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frMonitor.getValue("NIM_MENUSJ")), enabled);
        menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frMonitor.getValue("NIM_REFERE")), enabled);
        // setValidToolButtonEnabled reads the selection, so it runs only when at least one row is
        // selected.
        if(!enabled) setToolButtonEnabled(enabled);
        else if(tblFileList.getSelectedRowCount() > 0) setValidToolButtonEnabled();

        // The table is enabled in the same call, so selection events become possible only once
        // controls are active.
        tblFileList.setTableEnabled(enabled);
        buttonPanel.setAllButtonsEnabled(enabled);
        delayTextField.setEnabled(enabled);


    }
    /**
     * ツールボタンの使用可否を設定
     */
    private void setToolButtonEnabled(boolean enabled)
    {
        // Sets all thirteen tool buttons, found by the same NIM_* strings used when they were
        // added.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_CSTRSRSJ"),   enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_WAITSTR"),    enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RSNDKBNCHN"), enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_HCMPRSTR"),   enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_BFPR_STCN"),  enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DELRSTR"),    enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_CSTRTCHN"),   enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_STPRTRS"),    enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_WRTRYCNL"),   enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RETRANS"),    enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_REOPEN"),     enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_HMRG"),      enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DTAILINF"), enabled);
    }

    /**
     * サーブレット接続中かどうかを返す。
     * @return servletConn.isRunning() サーブレットコネクションの接続状態を戻す。
     */
    private boolean isRunning()
    {
        // True while a servlet request is running; the selection listener uses it to ignore clicks
        // during a request.
        return servletConn.isRunning();
    }

    //   +---------------+
    //   |  Interface    |
    //   +---------------+
    /**
     *  ｢OK｣,｢再表示｣GUIボタンのアクションリスナ
     */
    class _ButtonActionListenerAdapter implements ActionListener
    {
        /**
         * OK closes the frame; Redisplay asks for the list again. Both first stop the timer and
         * run checkDateTime.
         */
        public void actionPerformed(ActionEvent e)
        {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");    // 監視共通

            // Stopping here keeps the timer from firing while the button's own work runs.
            if (timer.isRunning()) timer.stop();

            // Adjusts the date range before Redisplay sends it, just as the timer does.
            checkDateTime();
            // ｢OK｣ボタン
            if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
                closeParentFrame();
            }
            // ｢再表示｣ボタン
            else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
                reqSHFileListMsg();
            }
        }
    }

    /**
     * テーブル選択エントリ
     */
    class _TableModelSelectionAdapter implements ModelSelectionListener
    {
        /**
         * Recomputes tool buttons on selection change: none selected disables all, otherwise the
         * per-command predicates decide.
         */
        public void modelSelected(ModelSelectionEvent e)
        {
        	// During a request the toolbar stays as viewConnect left it.
        	if (isRunning()) return;
             if(tblFileList.getSelectedRowCount() == 0) setToolButtonEnabled(false);
             else setValidToolButtonEnabled();
        }
    }

    /**
     * True when every selected row is cycle-managed and its getFlShPrt is one of ZBH, ZBP, ZTH,
     * ZTP or HUL; the first row that fails returns false.
     */
    private boolean isCycManage(){
        FMonitorFileMngInfo info = null;

        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        for (int i=0; i<rowCnt; i++) {
            info = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
            if (!info.isCycManage()) return false;
            if (!"ZBH".equals(info.getFlShPrt()) && !"ZBP".equals(info.getFlShPrt()) &&
               !"ZTH".equals(info.getFlShPrt()) && !"ZTP".equals(info.getFlShPrt()) &&
               !"HUL".equals(info.getFlShPrt())) return false;
        }
        return true;
    }

    /**
     * False as soon as any selected row has file status "030" or "150"; createHDSelectPanel uses
     * this to decide whether the pause dialog gets a resend panel.
     */
    private boolean isNotWaitFinishSendStatus(){
        FMonitorFileMngInfo info = null;

        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        for (int i=0; i<rowCnt; i++) {
            info = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
            if ("030".equals(info.getFlSts()) ||
                "150".equals(info.getFlSts())) return false;
        }
        return true;
    }


    /**
     * True only when every selected row has file status "150"; part of the cycle-number condition
     * in createHDSelectPanel.
     */
    private boolean isFinishSendStatus(){
        FMonitorFileMngInfo info = null;

        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        for (int i=0; i<rowCnt; i++) {
            info = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
            if (!"150".equals(info.getFlSts()))
                return false;
        }
        return true;
    }


    /**
     * False if any selected row has one of the six listed status codes; it gates the resend panel
     * in the delete dialog.
     */
    private boolean isNotWaitFinishStatus(){
        FMonitorFileMngInfo info = null;

        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        for (int i=0; i<rowCnt; i++) {
            info = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
            if ("030".equals(info.getFlSts()) || "254".equals(info.getFlSts())   ||
                "255".equals(info.getFlSts()) || "250".equals(info.getFlSts())   ||
                "141".equals(info.getFlSts()) || "150".equals(info.getFlSts())) return false;
        }
        return true;
    }

    /**
     * Counts AS2 and non-AS2 rows among the selection. One AS2 row alone, or any number of non-AS2
     * rows, passes. Two AS2 rows, or one AS2 row with any other row, shows ERR_CHECKAS2COUNT and
     * returns false.
     */
    private boolean checkSelectedCount(){
        FMonitorFileMngInfo info = null;
        int isAs2Count = 0;
        int notAs2Count = 0;
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        int rowCnt = tblFileList.getSelectedRowCount();
        int[] selectedRow = tblFileList.getSelectedRows();
        for (int i=0; i<rowCnt; i++) {
            info = (FMonitorFileMngInfo)mdlFileList.getRecord(selectedRow[i]);
            if (info.getAs2Flag())
                isAs2Count++;
            else
            	notAs2Count++;

       }
        // Zero selected rows give zero counts and pass.
        if (isAs2Count > 1 || (isAs2Count > 0 && notAs2Count > 0) )
        {
            showErrorDialogDirect(frMonitor.getValue("ERR_CHECKAS2COUNT"));
            return false;
        }
        return true;
    }

    /**
     * resendSelectPanel is null when the current dialog has none, so the radio listener may call
     * this freely.
     */
    private void setResendSelectPanelEnabled(boolean enabled)
    {
        if (resendSelectPanel != null)
            resendSelectPanel.setEnabled(enabled);
    }

    /**
     * データ選択ラジオボタンのアクションリスナ
     */
    class _RButtonActionListenerAdapter implements ActionListener
    {
        /**
         * Choosing the final-delete radio disables the resend panel and choosing NORMAL enables it
         * again; other labels leave it as it is.
         */
        public void actionPerformed(ActionEvent e)
        {
            // 再送区分選択パネル使用不可
            if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings","LBL_FINAL_DELETE"))) {
               setResendSelectPanelEnabled(false);
           }
           //再送区分選択パネル使用可
           else if (e.getActionCommand().equals(FrRes.getValue("db.info.FdiFileMngInfo","NORMAL"))) {
               setResendSelectPanelEnabled(true);
           }
        }
    }
}
