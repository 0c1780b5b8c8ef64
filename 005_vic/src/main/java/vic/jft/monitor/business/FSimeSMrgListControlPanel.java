/*
 * Shows the merge-send list for one merge key (date, id and sequence number) in a window with OK
 * and re-display buttons. The constructor only stores the key. start() builds the components and
 * then sends an "SMRG_LIST" request, and that order is required because the request path clears
 * the table model and disables the table and buttons. A successful FmSMrgListMsg response replaces
 * the request in sMrgListMsg and fills the table. The table and buttons stay disabled while a
 * request is in flight and are enabled again on a response, an error or disconnection.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmSMrgListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SplitTablePanel;

/**
 * <FONT COLOR="#FF8000">
 * モニタ一覧制御パネルクラス（マージ管理）
 * </FONT>
 *
 * @see      vic.jft.monitor.common.FAbstractControlPanel
 */
public class FSimeSMrgListControlPanel extends FAbstractControlPanel {

  // PANELコンポーネント
  /** マージ管理一覧テーブル */
  private SplitTablePanel     tblSimeSMrgList;
  /** マージ管理一覧テーブルモデル */
  private FSimeSMrgListTableModel mdlSimeSMrgList;
  /** 選択肢ボタン */
  private ButtonPanel         buttonPanel;

  /** マージリスト結果メッセージ */
  private FmSMrgListMsg       sMrgListMsg;
  /** マージキー管理情報 */
  private FdiSmMngKeyInfo     smMngKeyInfo;

  /** ヘルプDoc名 */
  private static final String DOC_HELP = "busi/simesmrg.html";

  /**
   * マージキー管理情報を指定して本クラスを生成します。<br>
   * @param smMngKeyInfo <code>FdiSmMngKeyInfo</code> マージキー管理情報
   */
  public FSimeSMrgListControlPanel(FdiSmMngKeyInfo smMngKeyInfo) {
    // The key is kept for the panel's whole life: it feeds the key labels and every request,
    // including re-display.
    this.smMngKeyInfo = smMngKeyInfo;
    helpDocument = DOC_HELP;
  }

  /**
   * オーバで画面の初期化を行います。<br>
   */
  public void start() {
    // addPanelComponent() must run before reqSMrgListMsg(), which calls
    // mdlSimeSMrgList.removeInformation() and, through viewConnect(), touches tblSimeSMrgList and
    // buttonPanel. Swapping the two calls would cause a NullPointerException.
    super.start();
    addPanelComponent();
    reqSMrgListMsg();
  }

  //**********************************************
  // Operation用メソッド
  //**********************************************
  /**
   * 画面のコンポーネントを設定します。<br>
   */
  private void addPanelComponent() {
    // Nine widths, one per header in THD_SMRGLIST and per cell added by FSimeSMrgListTableModel.
    // Adding a column means changing all three together.
    int[] COLUMN_WIDTH = new int[] { 100, 110, 80, 80, 140,
                                     120, 120, 120, 80};
    JPanel basePanel = new JPanel(new BorderLayout(0, 5));
    // One row of five cells: three hold the key fields and the two empty panels added later fill
    // the rest, so each key field takes a fifth of the width.
    JPanel keyGridPanel = new JPanel(new GridLayout(1, 5, 5, 0));
    JLabel lblGmYmd = new JLabel(FSystemUtil.
                                   changeFormatDate(FSystemUtil.convEmp(smMngKeyInfo.getGmYmd())));
    JLabel lblGmId = new JLabel(FSystemUtil.convEmp(smMngKeyInfo.getGmId()));
    JLabel lblSmNo = new JLabel(FSystemUtil.convEmp(smMngKeyInfo.getSmNoByString()),
                                              JLabel.RIGHT);
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    FrRes frDbHmrg = FrRes.get("db.FdJFTHMrgTable");
    FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

    mdlSimeSMrgList = new FSimeSMrgListTableModel();
    String[] THD_SMRGLIST = new String[] { frMonitor.getValue("LBL_TERMIDNM"),
                                           frMonitor.getValue("LBL_UNYOIDNM"),
                                           frDbHmrg.getValue("REGYMD"),
                                           frDbHmrg.getValue("LOADNO"),
                                           frDbFilemng.getValue("PHSFLNM"),
                                           frDbFilemng.getValue("PHSRECCNT"),
                                           frDbFilemng.getValue("DRECCNT"),
                                           frMonitor.getValue("LBL_PRTRECCNT"),
                                           frDbHmrg.getValue("DLTKBN")};
    mdlSimeSMrgList.setHeader(THD_SMRGLIST);
    // The model must already have its headers here, because it is passed to the panel before
    // make().
    tblSimeSMrgList = new SplitTablePanel(mdlSimeSMrgList, 2);

    tblSimeSMrgList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
    tblSimeSMrgList.setColumnPreferredWidth(COLUMN_WIDTH);
    tblSimeSMrgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSimeSMrgList.setPreferredScrollableViewportSize(200, 200, 200, 380);
    tblSimeSMrgList.setTableWeightX(2, 7);
    tblSimeSMrgList.make();
    // 削除区分
    FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
    colorRenderer.setHorizontalAlignment(JLabel.CENTER);
    // Index 8 is the ninth column, the delete flag (DLTKBN), which is drawn centered with the
    // status color renderer.
    tblSimeSMrgList.setCellRenderer(colorRenderer, 8);
    // JTableのレンダラーを設定(右寄せ)
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    // Indexes 3, 5, 6 and 7 are the load number and the three record counts. They are
    // right-aligned, while column 4, the file name, keeps the default alignment.
    tblSimeSMrgList.setCellRenderer(rightRenderer, 3);
    tblSimeSMrgList.setCellRenderer(rightRenderer, 5);
    tblSimeSMrgList.setCellRenderer(rightRenderer, 6);
    tblSimeSMrgList.setCellRenderer(rightRenderer, 7);
    // The table starts disabled and stays so until a response or error enables it through
    // setComponentEnabled(true).
    tblSimeSMrgList.setTableEnabled(false);
    // The listener compares action commands with these same BTN_OK and BTN_RDSP resource values,
    // so the keys here and in _ButtonActionListenerAdapter must stay in step.
    String[] BTP_COM_OK_RDSP = new String[] { frMonitor.getValue("BTN_OK"),
                                              frMonitor.getValue("BTN_RDSP")};
    buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
    keyGridPanel.add(new ObjectBorderPanel(frDbFilemng.getValue("GMYMD"), lblGmYmd));
    keyGridPanel.add(new ObjectBorderPanel(frDbFilemng.getValue("GMID"), lblGmId));
    keyGridPanel.add(new ObjectBorderPanel(frDbFilemng.getValue("SMNO"), lblSmNo));
    keyGridPanel.add(new JPanel());
    keyGridPanel.add(new JPanel());
    basePanel.add(keyGridPanel, BorderLayout.NORTH);
    basePanel.add(tblSimeSMrgList, BorderLayout.CENTER);
    basePanel.add(buttonPanel, BorderLayout.SOUTH);
    centerPanel.add(basePanel, BorderLayout.CENTER);
  }

  //------------------------------------
  //＜イベント処理用メソッド＞
  //------------------------------------
  /**
   * 状態が正常の時に呼ばれます。<br>
   * @param  e <code>ServletConnectionEvent</code>
   */
  protected void successResReceived(ServletConnectionEvent e) {
    // Any other response type is ignored, which leaves the table and buttons as they are.
    if (e.getResponse() instanceof FmSMrgListMsg) {
      // The field now holds the server's reply in place of the request object built in
      // reqSMrgListMsg().
      sMrgListMsg = (FmSMrgListMsg) e.getResponse();
      setSMrgListMsg();
    }
  }

  /**
   * 状態が異常の時に呼ばれます。<br>
   * @param  e <code>ServletConnectionEvent</code>
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    // Enabling the buttons after a failure lets the user press re-display to try again.
    setComponentEnabledOnError();
  }

  /**
   * 通信中画面状態の時、本メソッドを呼び自身の画面を通信中モードに遷移させます。<br>
   * オーバーライドして設定。
   */
  protected void viewConnect() {
    super.viewConnect();
    // Blocks both the table and the buttons, so the list cannot be re-requested while a request is
    // still pending.
    setComponentEnabled(false);
  }
  /**
   * 非通信中画面状態の時、本メソッドを呼び自身の画面を非通信中モードに遷移させます。<br>
   * オーバーライドして設定。
   */
  protected void viewDisconnect() {
    super.viewDisconnect();
    setComponentEnabledOnError();
  }

  //------------------------------------
  //＜Get server data method＞
  //------------------------------------
  /**
   * サーバーへマージ送り一覧取得要求送信を行います。<br>
   */
  private void reqSMrgListMsg() {
    // Old rows are removed first so that re-display replaces the list instead of appending to it.
    mdlSimeSMrgList.removeInformation();
    // サーバ通信を行う
    sMrgListMsg = new FmSMrgListMsg();
    sMrgListMsg.setCommand("SMRG_LIST");
    sMrgListMsg.setSmMngKeyInfo(smMngKeyInfo);
    servletConn.connectServlet(FSystemUtil.getServletURL(), sMrgListMsg);
    // Called after the request is handed to servletConn, which disables the table and buttons
    // until a reply or error handler enables them again.
    viewConnect();
  }

  //**********************************************
  // 結果メッセージ受信後の処理用メソッド
  //**********************************************
  /**
   * マージリスト結果メッセージをフィールドに受け取り、画面に表示します。<br>
   */
  private void setSMrgListMsg() {
    Vector infoData = sMrgListMsg.getMonitorSMrgInfo();
    // A null vector covers both a failed fetch and a successful fetch with no rows. Either way the
    // message's error text is shown, the count is set to 0 and the controls are enabled again.
    if (infoData == null) {
      // 取込できない、もしくは正常終了だが、内容が無かった場合
      showDialog(sMrgListMsg.getError());
      setGetCount(0);
      setComponentEnabled(true);
      return;
    }
    // Each element becomes one table row through FSimeSMrgListTableModel.addTableRecord, so 12
    // elements give 12 rows and a count of 12.
    mdlSimeSMrgList.addInformation(infoData);
    setGetCount(infoData.size());
    setComponentEnabled(true);
  }
  /**
   * エラー後のコンポーネント状態設定を行います。<br>
   */
  private void setComponentEnabledOnError() {
    // Error recovery only re-enables the controls: rows already shown are left untouched.
    setComponentEnabled(true);
  }

  //**********************************************
  // Common用メソッド
  //**********************************************
  /**
   * パネル上のコンポーネントに対して、利用可能設定を行います。<br>
   * @param bool <code>boolean</code> 利用可能フラグ
   */
  private void setComponentEnabled(boolean bool) {
    // The table and all buttons are always switched together.
    tblSimeSMrgList.setTableEnabled(bool);
    buttonPanel.setAllButtonsEnabled(bool);
  }

  //**********************************************
  // EventListener
  //**********************************************
  /**
   * 選択肢ボタンイベントアダプタクラス
   */
  class _ButtonActionListenerAdapter implements ActionListener {
    /**
     * The resource is looked up again on each click. An action command that matches neither label
     * does nothing.
     */
    public void actionPerformed(ActionEvent e) {
      FrRes frMonitor = FrRes.get("monitor.LocalStrings");
      // フレームを終了する
      if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
        // OK only closes the window and sends nothing to the server.
        closeParentFrame();
      }
      // リスト情報の再表示
      else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
        // Re-display repeats the whole request cycle: clear, send and disable.
        reqSMrgListMsg();
      }
    }
  }

}
