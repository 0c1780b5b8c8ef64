/*
 * Builds a Swing panel that shows one file's AS2 monitoring data in a six-tab pane: key/value
 * tables, job chain lists, a record dump view, and an AS2 tab with message, detail, result and MDN
 * tables. The owner fills the panel through several setters. The file status must be set before
 * the AS2 session data, because the MDN send button rule reads it. Table selections copy the
 * element at the selected row from vectors kept in fields, so those vectors must stay
 * index-aligned with the table rows. Dump and MDN-detail buttons send messages through
 * ServletConnection; replies are queued, handled on the event dispatch thread, and either drawn in
 * the dump text area or opened in a sub-frame. The as2Mode value "S" or "H", fixed at
 * construction, selects the receive or send models and the MDN button layout.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmMdnListMsg;
import vic.jft.message.FmSHDumpInfoMsg;
import vic.jft.monitor.common.FAs2AbstractInfoPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Takes servletConn, eventQue and the error dialogs from FAs2AbstractInfoPanel, and registers
 * itself as the ServletConnection listener for every request it sends.
 */
public class FFileInfoAs2Panel extends FAs2AbstractInfoPanel {

  // タブペイン

  private JTabbedPane tabFileMng;

  /**
   * Kept as a field because createAddInfo empties and refills this panel for each file and may put
   * it back into tabFileMng.
   */
  private JPanel pnlAddInfo;

  private JPanel pnlPrev;

  private JPanel pnlUser;

  // テーブル
  private ScrollTablePanel tblCom;

  private ScrollTablePanel tblComRst;

  private ScrollTablePanel tblFile;

  private ScrollTablePanel tblSave;

  private ScrollTablePanel tblPrev;

  private ScrollTablePanel tblUser;

  /**
   * setInformation fills the common, result, file and hold models together from one
   * FMonitorFileMngInfo; createAddInfo fills the prev and user models, and clearInformation
   * empties all of them.
   */
  private FFileInfoComTableModel mdlCom;

  private FFileInfoComRstTableModel mdlComRst;

  private FFileInfoFileTableModel mdlFile;

  private FFileInfoSaveTableModel mdlSave;

  private FFileInfoPrevTableModel mdlPrev;

  private FFileInfoUserTableModel mdlUser;

  /**
   * Job chain rows; the selected row index picks the element of jobChnDtl that mdlJobDel shows.
   */
  private FFileInfoJobChnTableModel mdlJobChn;

  private FFileInfoJobDetailTableModel mdlJobDel;

  private ScrollTablePanel tblJobChnList;

  private ScrollTablePanel tblJobDtlList;

  /**
   * Holds one detail entry per job chain row, in the same order, so _ModelSelectionAdapter can
   * read it with the selected row index.
   */
  private Vector jobChnDtl = null;

  private ScrollTablePanel tblAS2List;

  /**
   * Rows of the as2Data vector; selecting one writes that entry's file name into dataMonitorInfo,
   * which is the file that later dump requests name.
   */
  private FFileInfoAs2DataTableModel mdlAs2Data;

  /**
   * Holds the AS2 session message rows; a selected row's index is used to read both as2Dtl and
   * as2Mdn, so both vectors must follow this row order.
   */
  private FFileInfoAs2_TableModel mdlAS2Msg;

  public ScrollTablePanel tblMsgList;

  /**
   * Shows one MDN vector at a time: the last one after setAS2MdnInformation, or the one matching
   * the selected message row.
   */
  private FFileInfoAs2_MDNTableModel mdlAS2Mdn;

  private ScrollTablePanel tblMdnList;

  /**
   * getAS2TabInfo creates only the receive pair or the send pair, matching as2Mode; the other pair
   * stays null, and each use of these models sits behind the same "S" or "H" test.
   */
  private FFileInfoAs2_RecvDtlTableModel mdlRecvDtl;

  private FFileInfoAs2_SendDtlTableModel mdlSendDtl;

  private FFileInfoAs2_RecvRstTableModel mdlRecvRstMdn;

  private FFileInfoAs2_SendRstTableModel mdlSendRstMdn;

  /**
   * 送受結果詳細情報のVectorデータ保持用
   */
  private Vector as2Dtl = null;

  /**
   * MDN送受情報のVectorデータ保持用
   */
  private Vector as2Mdn = null;

  /**
   * MDN詳細情報一覧のVectorデータ保持用
   */
  private Vector as2MdnDtl = null;

  /**
   * AS2管理データ表示用タブペイン
   */
  private JTabbedPane tabAS2Mng = null;

  /**
   * レコード番号スピンテキストフィールド コンポーネント。
   */
  private SpinTextField spnRecNo;

  /**
   * レコード数スピンテキストフィールド コンポーネント。
   */
  private SpinTextField spnRecCnts;

  /**
   * レコード表示ボタン コンポーネント。
   */
  private ButtonPanel recDispButton;

  /**
   * レコード表示位置移動ボタン コンポーネント。
   */
  private ButtonPanel recMoveButton;

  /**
   * 文字コード選択コンボボックス コンポーネント。
   */
  private JComboBox codeCB;

  /**
   * ダンプテキストエリア コンポーネント。
   */
  private _DumpTextArea dumpArea;

  /**
   * MDN情報詳細ボタン コンポーネント。
   */
  private ButtonPanel mdnDtlButton;

  /**
   * ファイル情報タブペインのタブの数
   */
  private static final int TABPANEL_CNT = 6;

  /**
   * レイアウト用に指定する幅
   */
  private static final int TABLE_WIDTH = 500;

  /**
   * カラム幅
   */
  private static final int[] COLUMN_WIDTH = { 230, 376 };

  /**
   * ユーザ固有情報テーブル用のカラム幅
   */
  private static final int[] COLUMN_WIDTH_USER = { 230, 2850 };

  /**
   * AS2モード
   */
  private String as2Mode = null;

  /**
   * MDN要求タイプ
   */
  private String mdnReq = null;

  /**
   * ファイルステータス
   */
  private String fileSts = null;

  /**
   * 監視用ファイル管理情報データ保持用
   */
  private FMonitorFileMngInfo dataMonitorInfo = null;

  /**
   * FFileInfoAs2Panelで取得した情報保持用
   */
  private FMonitorFileMngInfo as2DataInfo = null;

  /**
   * FFileInfoAs2Panelで取得した情報保持用
   */
  private FdiAs2SesMngInfo as2SesInfo = null;

  /**
   * MDN送信制御パネル
   */
  FFileInfoAs2MDNSendControlPanel mdnSendPanel;

  /**
   * 取引データ一覧のVectorデータ保持用
   */
  Vector as2Data = null;

  /**
   * このクラスの SH ダンプ情報 メッセージを保持します。
   */
  private FmSHDumpInfoMsg fmSHDumpInfoMsg;

  /**
   * このクラスのダンプ情報 String[]を保持します。
   */
  String[] dumpData = null;

  /**
   * このクラスのレコード番号 数値を表します。
   */
  private int recNo = 0;

  /**
   * このクラスのレコード数 数値を表します。
   */
  private int recCnts = 0;

  /**
   * このクラスのMDN情報 メッセージを保持します。
   */
  FmMdnListMsg fmMdnListMsg;

  /**
   * コンストラクタ。
   *
   * @param actionListener
   *          ActionListener インタフェース メソッドを提供するリスナ
   * @param fdiFileKeyInfo
   *          ファイル情報
   * @param mode
   *          モード
   * @param req
   *          MDN要求タイプ
   * @param info
   *          監視用ファイル管理情報
   */
  FFileInfoAs2Panel(ActionListener actionListener, FdiFileKeyInfo fdiFileKeyInfo, String mode, String req,
      FMonitorFileMngInfo info) {
    // The mode fields are assigned before createComponent runs, because getAS2TabInfo picks the
    // receive or send tables from as2Mode; clearInformation then empties every model that was just
    // built.
    super();

    // 引数の設定
    as2Mode = mode;
    mdnReq = req;
    // The constructor argument is kept until setInformation replaces it; the data-table selection
    // renames its physical file, and dump requests send whichever object this field holds at that
    // moment.
    dataMonitorInfo = info;

    // コンポーネント生成
    createComponent(actionListener);

    // 初期化
    clearInformation();
  }

  /**
   * コンポーネントを生成します。
   *
   * @param actionListener
   *          ActionListener インタフェース メソッドを提供するリスナ
   */
  public void createComponent(ActionListener actionListener) {
    // TO_TOPアイコン
    final String ICON_TOTOP = "images/jft/toTop.gif";
    // TO_LASTアイコン
    final String ICON_TOLAST = "images/jft/toLast.gif";
    // TO_BACKアイコン
    final String ICON_TOBACK = "images/jft/toBack.gif";
    // TO_NEXTアイコン
    final String ICON_TONEXT = "images/jft/toNext.gif";

    // レイアウトクラスにボーダーレイアウトを設定する。
    setLayout(new BorderLayout());
    // 国際化リソースの取得
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");

    // 汎用情報パネルを作成
    JPanel pnlComInfo = new JPanel();
    // Each tab body stacks its bordered tables top to bottom inside a 10-pixel empty margin.
    pnlComInfo.setLayout(new BoxLayout(pnlComInfo, BoxLayout.Y_AXIS));
    pnlComInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // ファイル情報パネルを作成
    JPanel pnlFileInfo = new JPanel();
    pnlFileInfo.setLayout(new BoxLayout(pnlFileInfo, BoxLayout.Y_AXIS));
    pnlFileInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // その他情報パネルを作成
    pnlAddInfo = new JPanel();
    pnlAddInfo.setLayout(new BoxLayout(pnlAddInfo, BoxLayout.Y_AXIS));
    pnlAddInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // ジョブチェイン情報
    JPanel pnlJobChnInfo = new JPanel();
    pnlJobChnInfo.setLayout(new BoxLayout(pnlJobChnInfo, BoxLayout.Y_AXIS));
    pnlJobChnInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // The dump tab uses BorderLayout so that the text area fills the centre between the controls
    // above it and the note below it.
    JPanel pnlDumpInfo = new JPanel(new BorderLayout());
    pnlDumpInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // AS2データ情報
    JPanel pnlAS2DataInfo = new JPanel();
    pnlAS2DataInfo.setLayout(new BoxLayout(pnlAS2DataInfo, BoxLayout.Y_AXIS));
    pnlAS2DataInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // AS2 MDN情報
    JPanel pnlAS2MdnInfo = new JPanel();
    pnlAS2MdnInfo.setLayout(new BoxLayout(pnlAS2MdnInfo, BoxLayout.Y_AXIS));
    pnlAS2MdnInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // スクロールパネルに汎用情報パネルを設定
    JScrollPane scrlComInfo = new JScrollPane(pnlComInfo);
    // スクロールパネルにファイル情報パネルを設定
    JScrollPane scrlFileInfo = new JScrollPane(pnlFileInfo);
    // スクロールパネルに詳細情報パネルを設定
    JScrollPane scrlAddInfo = new JScrollPane(pnlAddInfo);
    // スクロールパネルにジョブチェイン情報パネル設定
    JScrollPane scrlJobChnInfo = new JScrollPane(pnlJobChnInfo);

    // タブペインの生成
    tabFileMng = new JTabbedPane();
    // Tab order matters because other methods count from the end: the dump tab is getTabCount()-2
    // and the AS2 tab is last. With all six tabs present, the dump tab is index 4.
    tabFileMng.addTab(frMonitor.getValue("LBL_COMINFO"), scrlComInfo);
    tabFileMng.addTab(frMonitor.getValue("LBL_FILEINFO"), scrlFileInfo);
    tabFileMng.addTab(frMonitor.getValue("LBL_ADDINFO"), scrlAddInfo);
    tabFileMng.addTab(frMonitor.getValue("LBL_JOBCHN"), scrlJobChnInfo);
    tabFileMng.addTab(frMonitor.getValue("LBL_DATADUMP"), pnlDumpInfo);
    tabFileMng.addTab(frMonitor.getValue("LBL_AS2DATA"), pnlAS2DataInfo);

    // 汎用情報部の生成
    mdlCom = new FFileInfoComTableModel();
    // This two-column item-name and item-value header is shared by every key/value table in the
    // class.
    String[] THD_DATAINF = { frMonitor.getValue("LBL_ITMNM"), frMonitor.getValue("LBL_ITMDATA") };
    mdlCom.setHeader(THD_DATAINF);
    tblCom = new ScrollTablePanel(mdlCom);
    // Preferred widths of 230 and 376 pixels are applied, and only the value column stretches when
    // the view is resized.
    tblCom.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblCom.setColumnPreferredWidth(COLUMN_WIDTH);
    tblCom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // setCellRenderer is called after make() here and on every other table in this class.
    tblCom.make();
    // Column 0 holds the item names and gets FItemNameColorRenderer; the value column keeps the
    // default rendering.
    tblCom.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlComInfo.add(new ObjectMarginBorderPanel(null, tblCom));

    // 送受結果情報部の生成
    mdlComRst = new FFileInfoComRstTableModel();
    mdlComRst.setHeader(THD_DATAINF);
    tblComRst = new ScrollTablePanel(mdlComRst);
    tblComRst.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblComRst.setColumnPreferredWidth(COLUMN_WIDTH);
    tblComRst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblComRst.make();
    tblComRst.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlComInfo
        .add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_COMRSTINFO"), tblComRst));

    // ファイル情報部の生成
    mdlFile = new FFileInfoFileTableModel();
    mdlFile.setHeader(THD_DATAINF);
    tblFile = new ScrollTablePanel(mdlFile);
    tblFile.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblFile.setColumnPreferredWidth(COLUMN_WIDTH);
    tblFile.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblFile.make();
    tblFile.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlFileInfo.add(new ObjectMarginBorderPanel(null, tblFile));

    // 保留情報部の生成
    mdlSave = new FFileInfoSaveTableModel();
    mdlSave.setHeader(THD_DATAINF);
    tblSave = new ScrollTablePanel(mdlSave);
    tblSave.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblSave.setColumnPreferredWidth(COLUMN_WIDTH);
    tblSave.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSave.make();
    tblSave.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlFileInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_SAVEINFO"), tblSave));

    // 前後処理情報部の生成
    mdlPrev = new FFileInfoPrevTableModel();
    mdlPrev.setHeader(THD_DATAINF);
    tblPrev = new ScrollTablePanel(mdlPrev);
    tblPrev.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblPrev.setColumnPreferredWidth(COLUMN_WIDTH);
    tblPrev.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblPrev.make();
    tblPrev.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_PREVINFO"), tblPrev));

    // ユーザ情報部の生成
    mdlUser = new FFileInfoUserTableModel();
    mdlUser.setHeader(THD_DATAINF);
    tblUser = new ScrollTablePanel(mdlUser);
    // Auto-resize is off and the value column is 2850 pixels wide, so long user-specific values
    // scroll horizontally instead of being squeezed into the view.
    tblUser.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblUser.setColumnPreferredWidth(COLUMN_WIDTH_USER);
    tblUser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblUser.make();
    tblUser.setCellRenderer(new FItemNameColorRenderer(), 0);
    pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_USERINFO"), tblUser));

    // 簡易監視情報部の生成
    int[] WIDTH = { 120, 120, 120, 200, 200 }; // 各カラムの幅を設定
    mdlJobChn = new FFileInfoJobChnTableModel();
    // ジョブチェイン管理情報表示部ヘッダー情報を取得
    String[] THD_JOBCHNINF = { frMonitor.getValue("TXT_JOBCHNNAME"),
        frMonitor.getValue("TXT_JOBCHNID"), frMonitor.getValue("TXT_STRINFO"),
        frMonitor.getValue("TXT_STRYMDHMS"), frMonitor.getValue("TXT_ENDYMDHMS") };
    mdlJobChn.setHeader(THD_JOBCHNINF);
    tblJobChnList = new ScrollTablePanel(mdlJobChn);
    tblJobChnList.setColumnPreferredWidth(WIDTH);
    tblJobChnList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblJobChnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblJobChnList.make();
    // ジョブチェイン管理情報表示部ステータスカラムに色情報を設定
    FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
    colorRenderer.setHorizontalAlignment(FStatusColorRenderer.CENTER);
    // Column 2 is the status column, which the renderer colours and centres.
    tblJobChnList.setCellRenderer(colorRenderer, 2);
    pnlJobChnInfo
        .add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_JOBCHN"), tblJobChnList, "Center"));

    // Selecting a job chain row reloads mdlJobDel from jobChnDtl at the same index.
    tblJobChnList.addModelSelectionListener(new _ModelSelectionAdapter());

    // ジョブ詳細情報部の生成
    int[] WIDTHJOB = { 100, 100, 100, 150, 150, 100 }; // 各カラムの幅を設定
    mdlJobDel = new FFileInfoJobDetailTableModel();
    // ジョブ管理情報表示部ヘッダー情報を取得
    String[] THD_JOBINF = { frMonitor.getValue("LBL_JOBNM"), frMonitor.getValue("LBL_JOBID"),
        frMonitor.getValue("TXT_JOBSTS"), frMonitor.getValue("TXT_SYMDHMSM"),
        frMonitor.getValue("TXT_EYMDHMSM"), frMonitor.getValue("TXT_JOBTYPE") };
    mdlJobDel.setHeader(THD_JOBINF);
    tblJobDtlList = new ScrollTablePanel(mdlJobDel);
    tblJobDtlList.setColumnPreferredWidth(WIDTHJOB);
    tblJobDtlList
        .setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblJobDtlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblJobDtlList.make();
    // ジョブ管理情報表示部ステータスカラムに色情報を設定
    colorRenderer.setHorizontalAlignment(FStatusColorRenderer.CENTER);
    tblJobDtlList.setCellRenderer(colorRenderer, 2);
    // The job detail table colours two columns: column 2 (job status) and column 5 (job type).
    tblJobDtlList.setCellRenderer(colorRenderer, 5);
    pnlJobChnInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_JOBTDETAIL"),
        tblJobDtlList, "Center"));

    // レコード番号スピンテキストフィールド生成と初期値の設定
    spnRecNo = new SpinTextField(1, 99999, 0);
    // Five character columns, enough for record numbers up to 99999.
    spnRecNo.setColumns(5);

    // レコード数スピンテキストフィールド生成と初期値の設定
    spnRecCnts = new SpinTextField(1, 99, 1);
    // Two character columns, enough for counts up to 99.
    spnRecCnts.setColumns(2);

    // レコード表示ボタン生成
    // ボタン文字列設定
    String[] dispBtnText = { frMonitor.getValue("BTN_DSP") };
    recDispButton = new ButtonPanel(dispBtnText, 10, 0, false);
    // The action command is the localized BTN_DSP text; getRecNo compares incoming commands
    // against the same resource values, so the two must stay in step.
    recDispButton.getButton(0).setActionCommand(frMonitor.getValue("BTN_DSP"));
    // The internal dump listener is attached here; the constructor's listener is added to the same
    // buttons further down.
    recDispButton.addButtonActionListener(new _DumpButtonActionAdapter());

    // アイコン生成
    ImageIcon iconToTop = null;
    ImageIcon iconToBack = null;
    ImageIcon iconToNext = null;
    ImageIcon iconToLast = null;
    // If any icon URL is malformed, the catch leaves that icon and the ones after it null, and the
    // move buttons are built with those nulls.
    try {
      iconToTop = FSystemUtil.getImageIcon(ICON_TOTOP);
      iconToBack = FSystemUtil.getImageIcon(ICON_TOBACK);
      iconToNext = FSystemUtil.getImageIcon(ICON_TONEXT);
      iconToLast = FSystemUtil.getImageIcon(ICON_TOLAST);
    } catch (MalformedURLException e) {
      System.out.println("Class:FFileInfoPanel Method:createComponent Exception:" + e);
    }

    // ファイル位置移動ボタン生成
    ImageIcon[] moveBtnIcon = { iconToTop, iconToBack, iconToNext, iconToLast };
    // Empty labels make the move buttons show icons only; each button's localized command doubles
    // as its tooltip.
    String[] moveBtnText = { "", "", "", "" };
    String[] moveBtnACmd = { frMonitor.getValue("BTN_TOTOP"), frMonitor.getValue("BTN_TOBACK"),
        frMonitor.getValue("BTN_TONEXT"), frMonitor.getValue("BTN_TOLAST") };
    // アイコン 水平スプリット
    recMoveButton = new ButtonPanel(moveBtnText, moveBtnIcon, 10, JSplitPane.HORIZONTAL_SPLIT,
        false);
    // The move buttons are made square, using the height of the display button for both sides.
    int btnSize = recDispButton.getButton(0).getPreferredSize().height;
    for (int i = 0; i < moveBtnACmd.length; i++) {
      // サイズ設定
      recMoveButton.getButton(i).setPreferredSize(new Dimension(btnSize, btnSize));
      recMoveButton.getButton(i).setActionCommand(moveBtnACmd[i]);
      recMoveButton.getButton(i).setToolTipText(moveBtnACmd[i]);
    }

    // 文字コード選択コンボボックス　設定
    String[] rBtnText = { "SJIS", "EUC", "UTF-8", "UTF-16", "Big5", "GBK", "EBCDIC", "HITACHI_EBCDIK",
        "FUJITSU_EBCDIC", "NEC_EBCDIC", "ASCII", "HEX" };
    codeCB = new JComboBox<String>(rBtnText);

    // ダンプテキストエリアの生成
    dumpArea = new _DumpTextArea(100);
    dumpArea.setEditable(false);
    JScrollPane dumpAreaPane = new JScrollPane(dumpArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    // 表示ボタン、位置移動ボタンに引数リスナを設定
    recDispButton.addAllButtonsActionListener(actionListener);
    recMoveButton.addAllButtonsActionListener(actionListener);

    // ファイル情報用の国際化リソース
    FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

    // 表示関連集約パネルの生成
    JPanel pnlDsp = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlDsp.add(new JLabel(frMonitor.getValue("LBL_RECNO")));
    pnlDsp.add(spnRecNo);
    pnlDsp.add(new JLabel(frMonitor.getValue("LBL_RECCNTS")));
    pnlDsp.add(spnRecCnts);
    pnlDsp.add(recDispButton);
    pnlDsp.add(recMoveButton);
    // The two empty panels act as spacers in the FlowLayout before the encoding selector.
    pnlDsp.add(new JPanel());
    pnlDsp.add(new JPanel());
    pnlDsp.add(new JLabel(frMonitor.getValue("LBL_ENCODE")));
    pnlDsp.add(codeCB);

    // ファイル情報部
    JPanel pnlHead = new JPanel();
    pnlHead.setLayout(new BoxLayout(pnlHead, BoxLayout.Y_AXIS));
    // The three widths cover file name, media type and size.
    int[] WIDTHDATA = { 200, 50, 50 }; // 各カラムの幅を設定
    mdlAs2Data = new FFileInfoAs2DataTableModel();
    // ファイル管理情報表示部ヘッダー情報を取得
    String[] THD_DATAINFO = { frDbFilemng.getValue("PHSFLNM"),
        frMonitor.getValue("LBL_MEDIATYPE"), frMonitor.getValue("LBL_FILESIZE") };
    mdlAs2Data.setHeader(THD_DATAINFO);
    tblAS2List = new ScrollTablePanel(mdlAs2Data);
    tblAS2List.setColumnPreferredWidth(WIDTHDATA);
    tblAS2List.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblAS2List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblAS2List.make();
    // A 150×50 viewport keeps the data file list short so that the dump area gets most of the
    // height.
    tblAS2List.setPreferredScrollableViewportSize(150, 50);
    // Selecting a data file enables the dump controls and points dataMonitorInfo at that file.
    tblAS2List.addModelSelectionListener(new _ModelDataSelectAdapter());
    pnlHead.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_FILEINFO"), tblAS2List,
        "Center"));
    pnlHead.add(pnlDsp);

    // ダンプ情報パネルの上部に集約パネルを、中央に表示範囲用
    // スクロールパネルを生成して指定
    pnlDumpInfo.add(pnlHead, BorderLayout.NORTH);
    // The dump text area is wrapped in its own scroll pane and placed in the centre.
    pnlDumpInfo.add(new JScrollPane(dumpArea), BorderLayout.CENTER);
    // 表示範囲の注意事項表示を追加
    pnlDumpInfo.add(new JLabel(frMonitor.getValue("LBL_DATADUMP_MESSAGE")), BorderLayout.SOUTH);

    // pnlAS2DataInfo uses a Y-axis BoxLayout, which ignores the BorderLayout constraint, so the
    // message list and the AS2 tab pane stack top to bottom in call order.
    pnlAS2DataInfo.add(getAS2Data(), BorderLayout.CENTER);
    pnlAS2DataInfo.add(getAS2TabInfo(), BorderLayout.CENTER);

    // 汎用情報部をロードはじまりに指定
    tabFileMng.setSelectedIndex(0);

    // タブペインを追加
    add(tabFileMng, BorderLayout.CENTER);
  }

  /**
   * AS2データ情報部を生成します。
   *
   * @return JPanel AS2データ情報パネルが返ります。
   */
  public JPanel getAS2Data() {

    // AS2データ情報
    JPanel pnlMsgInfo = new JPanel();
    pnlMsgInfo.setLayout(new BoxLayout(pnlMsgInfo, BoxLayout.Y_AXIS));
    pnlMsgInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // frMonitor here is the instance field. It is initialized with the other field initializers
    // before the constructor body runs, so it is already set when createComponent calls this
    // method.
    int[] WIDTHDATA = { 232, 150, 120, 120 }; // 各カラムの幅を設定
    String[] THD_DATAINF = { frMonitor.getValue("LBL_MSGID"), frMonitor.getValue("LBL_AS2STS"),
        frMonitor.getValue("LBL_AS2STIME"), frMonitor.getValue("LBL_AS2ETIME") };

    mdlAS2Msg = new FFileInfoAs2_TableModel();
    mdlAS2Msg.setHeader(THD_DATAINF);
    tblMsgList = new ScrollTablePanel(mdlAS2Msg);
    // Auto-resize is off, so the four message columns keep their 232/150/120/120 widths and scroll
    // horizontally when the view is narrower.
    tblMsgList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblMsgList.setColumnPreferredWidth(WIDTHDATA);

    tblMsgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblMsgList.make();
    // The viewport is kept small (150×100) so that the detail tab pane below stays visible.
    tblMsgList.setPreferredScrollableViewportSize(150, 100);
    // Selecting a message row reloads the detail, result and MDN tables from as2Dtl and as2Mdn at
    // that index.
    tblMsgList.addModelSelectionListener(new _ModelSelectAdapter());
    pnlMsgInfo.add(tblMsgList);

    return pnlMsgInfo;
  }

  /**
   * AS2管理データ情報部のタブペインを生成します。
   *
   * @return JTabbedPane タブペインが返ります。
   */
  public JTabbedPane getAS2TabInfo() {

    // AS2詳細情報パネルを作成
    JPanel pnlAS2DtlInfo = new JPanel();
    pnlAS2DtlInfo.setLayout(new BoxLayout(pnlAS2DtlInfo, BoxLayout.Y_AXIS));
    pnlAS2DtlInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // AS2 MDN詳細情報パネルを作成
    JPanel pnlMdnInfo = new JPanel();
    pnlMdnInfo.setLayout(new BoxLayout(pnlMdnInfo, BoxLayout.Y_AXIS));
    pnlMdnInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // スクロールパネルにAS2詳細情報パネルを設定
    JScrollPane scrlAS2DtlInfo = new JScrollPane(pnlAS2DtlInfo);
    // スクロールパネルにAS2 MDN詳細情報パネルを設定
    JScrollPane scrlMdnInfo = new JScrollPane(pnlMdnInfo);

    // タブペインの生成
    tabAS2Mng = new JTabbedPane();
    // Detail is tab 0 and MDN is tab 1; the enable logic elsewhere finds the MDN tab as
    // getTabCount()-1.
    tabAS2Mng.addTab(frMonitor.getValue("LBL_AS2DTL"), scrlAS2DtlInfo);
    tabAS2Mng.addTab(frMonitor.getValue("LBL_MDN"), scrlMdnInfo);

    // 通信内容
    String[] THD_DATAINF = { frMonitor.getValue("LBL_ITMNM"), frMonitor.getValue("LBL_ITMDATA") };
    ScrollTablePanel tblDtl = null;
    // "S" selects the receive detail model and "H" the send detail model; these are the two modes
    // the class handles.
    if ("S".equals(as2Mode)) {
      mdlRecvDtl = new FFileInfoAs2_RecvDtlTableModel();
      mdlRecvDtl.setHeader(THD_DATAINF);
      tblDtl = new ScrollTablePanel(mdlRecvDtl);
    }
    if ("H".equals(as2Mode)) {
      mdlSendDtl = new FFileInfoAs2_SendDtlTableModel();
      mdlSendDtl.setHeader(THD_DATAINF);
      tblDtl = new ScrollTablePanel(mdlSendDtl);
    }
    tblDtl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblDtl.setColumnPreferredWidth(COLUMN_WIDTH);
    tblDtl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblDtl.make();
    tblDtl.setCellRenderer(new FItemNameColorRenderer(), 0);
    // Send mode makes the detail table taller (70) and the result table shorter (20); receive mode
    // uses 50 for both.
    if ("H".equals(as2Mode)) {
      tblDtl.setPreferredScrollableViewportSize(150, 70);
    } else {
      tblDtl.setPreferredScrollableViewportSize(150, 50);
    }
    pnlAS2DtlInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_COMMCONTENT"), tblDtl));

    // 送受結果情報部の生成
    ScrollTablePanel tblRst = null;
    if ("S".equals(as2Mode)) {
      mdlRecvRstMdn = new FFileInfoAs2_RecvRstTableModel();
      mdlRecvRstMdn.setHeader(THD_DATAINF);
      tblRst = new ScrollTablePanel(mdlRecvRstMdn);
    }
    if ("H".equals(as2Mode)) {
      mdlSendRstMdn = new FFileInfoAs2_SendRstTableModel();
      mdlSendRstMdn.setHeader(THD_DATAINF);
      tblRst = new ScrollTablePanel(mdlSendRstMdn);
    }

    tblRst.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tblRst.setColumnPreferredWidth(COLUMN_WIDTH);
    tblRst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblRst.make();
    tblRst.setCellRenderer(new FItemNameColorRenderer(), 0);
    if ("H".equals(as2Mode)) {
      tblRst.setPreferredScrollableViewportSize(150, 20);
    } else {
      tblRst.setPreferredScrollableViewportSize(150, 50);
    }
    pnlAS2DtlInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_COMMRESULT"), tblRst));

    // The MDN list sits above the buttons in the MDN tab.
    pnlMdnInfo.add(getAS2MDN(), BorderLayout.NORTH);

    // In "H" mode the panel has one button, index 0 = MDN detail. Otherwise index 0 = MDN send and
    // index 1 = MDN detail. Every later getButton call relies on this mapping.
    if ("H".equals(as2Mode)) {
      // MDN詳細情報ボタン生成
      // ボタン文字列設定
      String[] dispBtnText = { frMonitor.getValue("BTN_MDNDTL") };
      mdnDtlButton = new ButtonPanel(dispBtnText, 10, 0, false);
      mdnDtlButton.getButton(0).setActionCommand(frMonitor.getValue("BTN_MDNDTL"));
      // Stays disabled until an MDN row is selected; _ModelMdnSelectionAdapter enables it.
      mdnDtlButton.getButton(0).setEnabled(false);
      mdnDtlButton.addButtonActionListener(new _ButtonActionAdapter());
      pnlMdnInfo.add(mdnDtlButton, BorderLayout.CENTER);
    } else {
      // MDN送信ボタン、MDN詳細情報ボタン 生成
      String[] dispBtnText = { frMonitor.getValue("BTN_MDNSEND"), frMonitor.getValue("BTN_MDNDTL") };
      // Both receive-mode buttons start disabled. The send button is enabled by the file status
      // rule and the detail button by MDN row selection.
      mdnDtlButton = new ButtonPanel(dispBtnText);
      mdnDtlButton.getButton(0).setEnabled(false);
      mdnDtlButton.getButton(1).setEnabled(false);
      mdnDtlButton.addButtonActionListener(new _ButtonActionAdapter());
      pnlMdnInfo.add(mdnDtlButton, BorderLayout.CENTER);
    }

    // The pane opens on the detail tab.
    tabAS2Mng.setSelectedIndex(0);

    return tabAS2Mng;
  }

  /**
   * AS2 MDN情報を生成します。
   *
   * @return JPanel AS2 MDN情報パネルが返ります。
   */
  public JPanel getAS2MDN() {

    // AS2 MDN情報パネル
    JPanel pnlMsgInfo = new JPanel();
    pnlMsgInfo.setLayout(new BoxLayout(pnlMsgInfo, BoxLayout.Y_AXIS));
    pnlMsgInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // The four widths cover execution result, file status, start time and end time.
    int[] WIDTHDATA = { 204, 150, 120, 120 }; // 各カラムの幅を設定
    String[] THD_DATAINF = { frMonitor.getValue("LBL_DATAEXERSLT"), frMonitor.getValue("LBL_FILESTS"),
        frMonitor.getValue("LBL_AS2STIME"), frMonitor.getValue("LBL_AS2ETIME") };

    mdlAS2Mdn = new FFileInfoAs2_MDNTableModel();
    mdlAS2Mdn.setHeader(THD_DATAINF);
    tblMdnList = new ScrollTablePanel(mdlAS2Mdn);
    tblMdnList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblMdnList.setColumnPreferredWidth(WIDTHDATA);
    tblMdnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The 150×10 viewport keeps the MDN list to a few rows above the buttons.
    tblMdnList.setPreferredScrollableViewportSize(150, 10);
    tblMdnList.make();

    // Selecting an MDN row enables the MDN detail button for the current mode.
    tblMdnList.addModelSelectionListener(new _ModelMdnSelectionAdapter());
    pnlMsgInfo.add(tblMdnList, BorderLayout.NORTH);

    return pnlMsgInfo;
  }

  /**
   * ジョブチェイン管理情報とジョブ詳細情報を各テーブルモデルに表示します。
   *
   * @param jobChnMng
   *          ジョブチェイン管理情報
   * @param jobChnDtl
   *          ジョブ詳細情報
   */
  public void setJobInformation(Vector jobChnMng, Vector jobChnDtl) {

    // The whole detail vector is kept for later row selections, but at first only element 0 is
    // shown, which matches the first job chain row.
    this.jobChnDtl = jobChnDtl;
    if (jobChnMng != null) {
      mdlJobChn.addRecord(jobChnMng);
    }
    if (jobChnDtl != null) {
      // A non-null jobChnDtl must have at least one element, because get(0) is read here.
      mdlJobDel.addRecord(jobChnDtl.get(0));
    }
  }

  /**
   * AS2セッション管理情報と送受結果詳細情報を各テーブルモデルに表示します。
   *
   * @param as2SesMng
   *          AS2セッション管理情報
   * @param as2Dtl
   *          送受結果詳細情報
   */
  public void setAS2Information(Vector as2SesMng, Vector as2Dtl) {

    // Kept so that _ModelSelectAdapter can show the detail for whichever message row is picked
    // later.
    this.as2Dtl = as2Dtl;

    if (as2SesMng != null) {
      mdlAS2Msg.addRecord(as2SesMng);
      // Selects the last row; with 3 sessions that is row 2, and the detail tables below are
      // filled from the last as2Dtl element, so selection and detail agree.
      tblMsgList.setRowSelectionInterval(as2SesMng.size() - 1, as2SesMng.size() - 1);
      // In receive mode the MDN send button is enabled when the MDN request type is "2" and the
      // status is "250", or whenever the status is "253". fileSts comes from
      // setFileStsInformation; while it is still null, no branch matches.
      if ("S".equals(as2Mode)
          && (("2".equals(mdnReq) && "250".equals(fileSts)) || "253".equals(fileSts))) {
        mdnDtlButton.getButton(0).setEnabled(true);
      }
    }

    if (as2Dtl != null) {
      // The last element is also kept as as2SesInfo, which the MDN detail request sends with the
      // chosen MDN entry.
      as2SesInfo = (FdiAs2SesMngInfo) as2Dtl.get(as2Dtl.size() - 1);
      if ("S".equals(as2Mode)) {
        mdlRecvDtl.addRecord(as2Dtl.get(as2Dtl.size() - 1));
        mdlRecvRstMdn.addRecord(as2Dtl.get(as2Dtl.size() - 1));
      }
      if ("H".equals(as2Mode)) {
        mdlSendDtl.addRecord(as2Dtl.get(as2Dtl.size() - 1));
        mdlSendRstMdn.addRecord(as2Dtl.get(as2Dtl.size() - 1));
      }
      FdiAs2SesMngInfo info = (FdiAs2SesMngInfo) as2Dtl.get(as2Dtl.size() - 1);

      // mdnReq：MDN要求無し時はMDNタブを使用不可にする
      if ("0".equals(info.getMdnReq())) {
        // The last tab is the MDN tab; it is disabled when the displayed session's MDN request
        // type is "0" and enabled for any other value.
        tabAS2Mng.setEnabledAt(tabAS2Mng.getTabCount() - 1, false);
      } else {
        tabAS2Mng.setEnabledAt(tabAS2Mng.getTabCount() - 1, true);
      }

    }
  }

  /**
   * MDN送受情報をテーブルモデルに表示します。
   *
   * @param as2Mdn
   *          MDN送受情報
   */
  public void setAS2MdnInformation(Vector as2Mdn) {

    // Kept whole so that _ModelSelectAdapter can read the MDN vector for any message row.
    this.as2Mdn = as2Mdn;

    if (as2Mdn != null && as2Mdn.size() > 0) {
      // Each element of as2Mdn is itself a Vector of MDN entries. The last one is shown and kept
      // as as2MdnDtl, from which the MDN detail button reads the selected entry.
      as2MdnDtl = (Vector) as2Mdn.elementAt(as2Mdn.size() - 1);
      mdlAS2Mdn.addRecord(as2Mdn.elementAt(as2Mdn.size() - 1));
    }
  }

  /**
   * 取引データ一覧をテーブルモデルに表示します。
   *
   * @param as2Data
   *          取引データ一覧
   */
  public void setAs2DataInformation(Vector as2Data) {

    // Kept so that the data-table selection can map a row index back to its FdiAs2FileMngInfo
    // entry.
    this.as2Data = as2Data;
    mdlAs2Data.addRecord(as2Data);
  }

  /**
   * mdnDtlButtonのボタン活性制御のためのファイルステータス情報をセットする
   *
   * @param as2Sts
   *          ファイルステータス
   */
  public void setFileStsInformation(String as2Sts) {

    // Only stored here; setAS2Information and _ModelSelectAdapter read it for the MDN send button
    // rule, so it must be set before them.
    fileSts = as2Sts;

  }

  /**
   * 画面表示する情報を受け取り、各テーブルモデルに表示します。
   *
   * @param data
   *          FMonitorFileMngInfoクラスインスタンス
   */
  @Override
  public void setInformation(Object data) {

    // The argument must be an FMonitorFileMngInfo; any other type fails at this cast.
    FMonitorFileMngInfo info = (FMonitorFileMngInfo) data;

    // 監視用ファイル管理情報のデータを保持
    as2DataInfo = info;

    // 各属性テーブルにデータを設定
    mdlCom.addRecord(info);
    // The same info object feeds each key/value model, and each model picks its own fields from
    // it.
    mdlComRst.addRecord(info);
    mdlFile.addRecord(info);
    mdlSave.addRecord(info);
    // Rebuilds the additional-info tab for this file's kind before setTableSize measures the
    // tables.
    createAddInfo(info);

    // テーブルサイズを設定
    setTableSize();

    // ダンプ表示スピン制御用情報を更新
    info.onCheck();
    // Dump record count decides the record number range: with 0 records the range is 0..0 and the
    // field shows 0; with 120 records it is 1..120 and the field shows 1.
    int dRecCnt = info.getDRecCnt();
    int minValue = dRecCnt == 0 ? 0 : 1;
    spnRecNo.setRangeValue(minValue, dRecCnt);
    spnRecNo.setTextValue(minValue);

    // The record count limit depends on the record length.
    setMinMaxRecCnts(info);

    // ダンプデータ削除
    clearDumpData();

    // onCheck and offCheck bracket the reads of the dump counts and record length.
    info.offCheck();

    // Later dump requests send this object, until a data-table selection changes its physical file
    // name.
    dataMonitorInfo = info;
  }

  /**
   * 指定レコード長に対して最大/最小表示行数を制限します。
   *
   * @param info
   *          ダンプ表示対象のファイル管理情報
   */
  private void setMinMaxRecCnts(FMonitorFileMngInfo info) {

    int reclen = info.getRecLen(); // レコード長を取得する。

    // Longer records allow fewer records per view. A 300-byte record falls in the 512 tier and
    // allows 1 to 50. Up to 8192 bytes, the record count times the tier limit stays at or under
    // 25,600 characters (for example 1024×25). Beyond 8192 bytes, only one record at a time is
    // allowed.
    if (reclen <= 256) {
      spnRecCnts.setRangeValue(1, 99);
    } else if (reclen <= 512) {
      spnRecCnts.setRangeValue(1, 50);
    } else if (reclen <= 1024) {
      spnRecCnts.setRangeValue(1, 25);
    } else if (reclen <= 2048) {
      spnRecCnts.setRangeValue(1, 10);
    } else if (reclen <= 4096) {
      spnRecCnts.setRangeValue(1, 5);
    } else if (reclen <= 8192) {
      spnRecCnts.setRangeValue(1, 3);
    } else {
      spnRecCnts.setRangeValue(1, 1);
    }

    // 表示レコード数は1に設定する。
    spnRecCnts.setTextValue(1);
  }

  /**
   * 画面の表示情報データを返します。このパネルでは常に null を返します。
   *
   * @return Object null
   * @exception vic.jft.db.info.OutOfRangeException
   *              入力値不正時
   */
  @Override
  public Object getInformation() throws OutOfRangeException {
    // The panel is display-only, so it never returns input data and never throws
    // OutOfRangeException.
    return null;
  }

  /**
   * 画面のすべてのデータをクリアします。
   */
  @Override
  public void clearInformation() {

    // 汎用情報部をクリア
    mdlCom.removeInformation();

    // 送受結果情報部
    mdlComRst.removeInformation();

    // ファイル情報部
    mdlFile.removeInformation();

    // 保留情報部
    mdlSave.removeInformation();

    // 前後処理情報部をクリア
    mdlPrev.removeInformation();

    // ユーザ情報部をクリア
    mdlUser.removeInformation();

    // ジョブチェインパネルクリア
    mdlJobChn.removeInformation();
    // ジョブ関連パネルクリア
    mdlJobDel.removeInformation();

    // AS2データ情報部
    mdlAs2Data.removeInformation();

    // AS2 MSG
    mdlAS2Msg.removeInformation();

    // AS2 MDN
    mdlAS2Mdn.removeInformation();

    // AS2情報
    if ("S".equals(as2Mode)) {
      // Only the model pair created for the current mode is cleared; the other pair was never
      // built.
      mdlRecvDtl.removeInformation();
      mdlRecvRstMdn.removeInformation();
    }
    if ("H".equals(as2Mode)) {
      mdlSendDtl.removeInformation();
      mdlSendRstMdn.removeInformation();
    }

    // テーブルサイズを設定
    setTableSize();

    // ダンプ表示スピン制御用情報初期化
    spnRecNo.setRangeValue(99999, 0);
    // The record number and count spinners return to idle values 0 and 1 until setInformation
    // supplies real bounds.
    spnRecNo.setTextValue(0);
    spnRecCnts.setRangeValue(99, 1);
    spnRecCnts.setTextValue(1);

    // ダンプデータ削除
    clearDumpData();

    // 汎用情報部をロードはじまりに指定
    tabFileMng.setSelectedIndex(0);
  }

  /**
   * ダンプ情報タブパネルのEnabled制御を行います。このメソッドが受け取った値を ダンプ情報タブに設定します。
   * あわせてMDNボタンを使用不可にします。
   *
   * @param enabled true の場合、タブが使用可 false の場合、タブが使用不可
   */
  void setDumpDataPanelEnabled(boolean enabled) {
    // getTabCount()-2 is the dump tab when all six tabs are present.
    tabFileMng.setEnabledAt(tabFileMng.getTabCount() - 2, enabled);
    // Also resets the AS2 tab pane to the detail tab.
    tabAS2Mng.setSelectedIndex(0);
    // Receive mode has two MDN buttons and send mode has one, so each branch disables the indexes
    // that exist in that mode.
    if ("S".equals(as2Mode)) {
      mdnDtlButton.getButton(0).setEnabled(false);
      mdnDtlButton.getButton(1).setEnabled(false);
    }
    if ("H".equals(as2Mode)) {
      mdnDtlButton.getButton(0).setEnabled(false);
    }
  }

  /**
   * ダンプテキストエリアコンポーネントへダンプ情報を設定します。
   *
   * @param data ダンプ対象配列
   * @param recno ダンプレコード番号
   */
  void setDumpData(String[] data, int recno) {
    // Passes the lines to the inner text area, which clears it and redraws from recno.
    dumpArea.setDumpData(data, recno);
  }

  /**
   * 国際化リソースバンドル
   */
  FrRes frMonitor = FrRes.get("monitor.LocalStrings");

  /**
   * ダンプテキストエリアに表示するレコード番号の取得します。
   * コマンドにより、レコード番号を算出します。
   *
   * @param command ダンプコマンド
   * @return int レコード表示位置を示す数値が返ります。
   * @exception OutOfRangeException
   *              レコード番号不正時
   */
  int getRecNo(String command) throws OutOfRangeException {

    // レコード位置
    int recNo = -1;

    // 表示ボタンの場合は、スピンテキスト設定値を取得
    if (command.equals(frMonitor.getValue("BTN_DSP"))) {

      // The display button takes the typed value as is, but rejects an empty or out-of-range
      // entry, using the record number label as the exception message.
      if (spnRecNo.getText().length() == 0 || !spnRecNo.isValidRange()) {
        throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
      }
      recNo = spnRecNo.getTextValue();

      // 前を表示ボタンの場合は、スピンテキスト設定値から表示行数引算
    } else if (command.equals(frMonitor.getValue("BTN_TOBACK"))) {

      // Stepping back subtracts the count and clamps at 1: at 5 with a count of 10, 5-10 = -5,
      // which becomes 1. The spinner is updated before the range check.
      if (spnRecNo.getText().length() == 0) { throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO")); }
      recNo = spnRecNo.getTextValue();
      recNo -= spnRecCnts.getTextValue();
      if (recNo < 1) {
        recNo = 1;
      }
      spnRecNo.setTextValue(recNo);
      if (!spnRecNo.isValidRange()) {
        throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
      }

      // 次を表示ボタンの場合は、スピンテキスト設定値に表示行数加算
    } else if (command.equals(frMonitor.getValue("BTN_TONEXT"))) {

      // Stepping forward adds the count: at 95 with a count of 10 and a maximum of 100, 105 is out
      // of range, so the spinner goes back to 95 and the exception is thrown.
      if (spnRecNo.getText().length() == 0) { throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO")); }
      recNo = spnRecNo.getTextValue();
      recNo += spnRecCnts.getTextValue();
      spnRecNo.setTextValue(recNo);
      if (!spnRecNo.isValidRange()) {
        spnRecNo.setTextValue(recNo - spnRecCnts.getTextValue());
        throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
      }

      // 先頭を表示ボタンの場合は、スピンテキスト設定値を最小値に設定
    } else if (command.equals(frMonitor.getValue("BTN_TOTOP"))) {

      // getRangeValue returns a size whose width is the lower bound and whose height is the upper
      // bound, matching the setRangeValue(min, max) calls in setInformation.
      recNo = spnRecNo.getRangeValue().width;
      spnRecNo.setTextValue(recNo);

      // 末尾を表示ボタンの場合は、最終レコードが表示される位置に設定
    } else if (command.equals(frMonitor.getValue("BTN_TOLAST"))) {

      // Places the last record at the end of the view: with a maximum of 100 and a count of 10,
      // 100-10+1 = 91, which shows records 91 to 100. Results below 1 are clamped to 1.
      recNo = spnRecNo.getRangeValue().height - spnRecCnts.getTextValue() + 1;
      if (recNo < 1) {
        // 表示上のレコード位置が１未満になる場合は１に設定
        recNo = 1;
      }
      spnRecNo.setTextValue(recNo);
      if (!spnRecNo.isValidRange()) {
        throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
      }
    }
    // Returns -1 when the command matches none of the five button texts.
    return recNo; // 位置情報になる番号を返す。
  }

  /**
   * ダンプテキストエリアに表示するレコード数を取得します。
   *
   * @param command ダンプコマンド
   * @return int レコード数を表す数値が返ります。
   * @exception OutOfRangeException
   *              レコード数不正時
   */
  int getRecCnts(String command) throws OutOfRangeException {
    // レコード数
    int recCnts = 1;

    // コマンドに関係なく同じ処理
    if (spnRecCnts.getText().length() == 0 || !spnRecCnts.isValidRange()) { throw new OutOfRangeException(frMonitor
        .getValue("LBL_RECCNTS")); }
    // Every command reads the count the same way, and an empty or out-of-range count throws with
    // the record count label.
    recCnts = spnRecCnts.getTextValue();
    return recCnts;
  }

  /**
   * ダンプテキストエリアに表示レコード番号を取得します。
   *
   * @return int 指示されたレコード番号。
   */
  public int getIndicatedRecNo() {
    // Also used as the first record number printed by the dump area.
    return spnRecNo.getTextValue();
  }

  /**
   * ダンプテキストエリアに表示するレコード数を取得します。
   *
   * @return int 指示されたレコード数。
   */
  public int getIndicatedRecCnts() {
    return spnRecCnts.getTextValue();
  }

  /**
   * ダンプテキストエリアに表示する文字コードを取得します。
   *
   * @return String 指示された文字コード。
   */
  public String getEncode() {
    // Returns the encoding selected in the combo box; the dump request sends it and the text area
    // chooses its header and offset scale from it.
    return (String) codeCB.getSelectedItem();
  }

  /**
   * ダンプ情報を消去します。
   */
  public void clearDumpData() {
    // Clears both the text and the previous dump lines shown.
    dumpArea.clear();
  }

  /**
   * 画面引数の項目にフォーカスを移動します。
   *
   * @param area 項目に合わせた識別子
   */
  void requestFocusArea(String area) {

    // The labels match the messages that getRecNo and getRecCnts put into OutOfRangeException.
    // Either way the dump tab (getTabCount()-2) is opened first, so the spinner is visible when it
    // gets focus.
    if (area.equals(frMonitor.getValue("LBL_RECNO"))) {
      tabFileMng.setSelectedIndex(tabFileMng.getTabCount() - 2);
      spnRecNo.requestFocus();
    } else if (area.equals(frMonitor.getValue("LBL_RECCNTS"))) {
      tabFileMng.setSelectedIndex(tabFileMng.getTabCount() - 2);
      spnRecCnts.requestFocus();
    }
  }

  /**
   * コンポーネントの編集可能/不可を設定します。
   *
   * @param enabled ( true: 編集可、false: 編集不可 )
   */
  void setComponentEnabled(boolean enabled) {
    // Enables or disables all the dump controls together. The data-table selection turns them on
    // and errorResReceived turns them off.
    spnRecNo.setEnabled(enabled);
    spnRecNo.setEditable(enabled);
    spnRecCnts.setEnabled(enabled);
    spnRecCnts.setEditable(enabled);
    recDispButton.setAllButtonsEnabled(enabled);
    recMoveButton.setAllButtonsEnabled(enabled);
    codeCB.setEnabled(enabled);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////
  // Private メソッド:
  // ///////////////////////////////////////////////////////////////////////////////////////

  /**
   * ファイル情報から動的に表示内容を変化させます。
   * パネルに表示するタブ構成の変更とテーブルデータの編集を行います。
   *
   * @param info ファイル管理情報
   */
  private void createAddInfo(FMonitorFileMngInfo info) {

    // The file kind is passed through FSystemUtil.convEmp before the comparisons below.
    String flKbn = FSystemUtil.convEmp(info.getFlKbn());

    // 詳細情報部動的設定
    if (tabFileMng.getTabCount() != TABPANEL_CNT) {
      // When the pane does not hold TABPANEL_CNT tabs, the additional-info panel is inserted at
      // index 1.
      tabFileMng.insertTab(frMonitor.getValue("LBL_ADDINFO"), null, pnlAddInfo, "", 1);
    }
    // The panel is rebuilt on every call, so tables from the previous file's layout do not remain.
    pnlAddInfo.removeAll();

    // ユーザ情報部
    if (flKbn.equals("HK") || flKbn.equals("HF") ||
        flKbn.equals("HD") || flKbn.equals("SJ") ||
        flKbn.equals("SC")) {
      // 前後処理
      mdlPrev.addRecord(info);

      // ユーザ固有情報
      mdlUser.addRecord(info);

      // 詳細情報パネルの前後処理用パネルを動的に追加
      pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_PREVINFO"), tblPrev));

    } else {

      // ユーザ固有情報
      mdlUser.addRecord(info);

    }

    // The user table is always added last, whichever branch ran.
    pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_USERINFO"), tblUser));
  }

  /**
   * テーブルのサイズを変更します。
   */
  private void setTableSize() {
    // Each key/value viewport is sized to the full height of its table's content at a width of
    // 500, so all rows show without inner scrolling.
    tblCom.setPreferredScrollableViewportSize(TABLE_WIDTH, tblCom.getTableSize().height);
    tblComRst.setPreferredScrollableViewportSize(TABLE_WIDTH, tblComRst.getTableSize().height);
    tblFile.setPreferredScrollableViewportSize(TABLE_WIDTH, tblFile.getTableSize().height);
    tblSave.setPreferredScrollableViewportSize(TABLE_WIDTH, tblSave.getTableSize().height);
    tblPrev.setPreferredScrollableViewportSize(TABLE_WIDTH, tblPrev.getTableSize().height);
    tblUser.setPreferredScrollableViewportSize(TABLE_WIDTH, tblUser.getTableSize().height);
    // The job tables use a fixed 150×90 viewport regardless of their row count.
    tblJobChnList.setPreferredScrollableViewportSize(150, 90);
    tblJobDtlList.setPreferredScrollableViewportSize(150, 90);
  }

  /**
   * ダンプ情報用テキストエリアの定義用のインナークラス
   */
  class _DumpTextArea extends JTextArea {

    // ダンプデータの一行最大文字数
    static final int ROWSIZE_MAX = 32767;

    // 文字コード種別
    // ShiftJis
    static final int CODE_SJIS = 0;
    // EUC
    static final int CODE_EUC = 1;

    // 制御文字定義
    // コントロールキャラクタ(タブなどの制御コードは可視化を目的として 全て指定の文字に置き換えて表示します)
    static final char CHR_CTRL = '.';

    // ヘッダ部定義
    static final String STR_HEADER = " NO OFFSET  1        10        20        30        "
        + "40        50        60        70        "
        + "80        90       100";
    /**
     * The hex header numbers 50 positions across the same 100 columns, because two hex characters
     * stand for one position.
     */
    static final String STR_HEADER_HEX = " NO OFFSET  1                  10                  20                  30                  40                  50";
    /**
     * The ruler under either header marks every fifth and tenth column across 100 columns,
     * starting at column 12 after the number and offset fields.
     */
    static final String STR_LINE = "            |---+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|";

    /**
     * Stored by setCodeKnd, but the drawing code chooses HEX or text layout from getEncode(), not
     * from this value.
     */
    int codeKnd; // 文字コードの種別の指定(CODE_SJIS, CODE_EUC)

    int lineSize; // 一行の文字数

    String lineSepa = null; // 行セパレータ

    /**
     * Six-digit offset, so offset 200 prints as 000200.
     */
    DecimalFormat decFmt = null; // ダンプの行の先頭にレコード位置を示す書式指定子

    /**
     * Three-digit record number, so record 7 prints as 007.
     */
    DecimalFormat noFmt = null; // ダンプの行の先頭に順序を示す書式指定子

    /**
     * Constructor
     * ShiftJis 指定
     *
     * @param lineSize 行あたり文字数
     */
    _DumpTextArea(int lineSize) {
      // Defaults the code kind to CODE_SJIS.
      this(lineSize, CODE_SJIS);
    }

    /**
     * Constructor
     *
     * @param lineSize 行あたり文字数
     * @param codeKnd 文字コード種別
     */
    _DumpTextArea(int lineSize, int codeKnd) {

      // 基本データ設定
      this.lineSize = lineSize; // 一行の文字数

      // 文字コードの設定
      setCodeKnd(codeKnd);

      // 行セパレータ取得
      lineSepa = System.getProperty("line.separator");

      // ダンプの行の先頭にレコード位置を示す書式指定子
      decFmt = new DecimalFormat("000000");
      // ダンプの行の先頭に順序を示す書式指定子
      noFmt = new DecimalFormat("000");
    }

    /**
     * 新しい文字コードの種別を設定します。
     *
     * @param codeKnd 文字コード種別
     */
    void setCodeKnd(int codeKnd) {
      this.codeKnd = codeKnd;
    }

    /**
     * ダンプ情報を消去します。
     */
    void clear() {
      // Called at the start of every redraw and whenever the panel drops dump data.
      setText("");
    }

    /**
     * ダンプ情報を設定します。
     *
     * @param data ダンプの配列データ
     * @param recno レコード番号
     */
    void setDumpData(String[] data, int recno) {
      clear(); // ダンプ情報を消去
      // Null or empty input leaves the area blank, without even a header.
      if (data == null || data.length == 0) { return; }

      // getEncode() is the outer panel's combo value, so the header follows the current selection
      // rather than the encoding used when the data was requested.
      if ("HEX".equals(getEncode())) {
        append(STR_HEADER_HEX + lineSepa); // ヘッダ部の設定
        append(STR_LINE + lineSepa); // ライン部の設定
      } else {
        append(STR_HEADER + lineSepa); // ヘッダ部の設定
        append(STR_LINE + lineSepa); // ライン部の設定
      }

      // The record number goes up by one per array element: three records starting at 41 print as
      // 041, 042 and 043.
      for (int i = 0; i < data.length; i++) {
        setDumpData(data[i], recno++);
      }
      // SelectionをReset
      setSelectionStart(0);
      // Setting the selection start and end to 0 moves the caret back to the top after the
      // appends.
      setSelectionEnd(0);
    }

    /**
     * ダンプ情報を設定します。
     *
     * @param data データ
     * @param recno レコード位置
     */
    void setDumpData(String data, int recno) {
      // Empty records are skipped entirely, so they print no line and no trailing separator.
      if (data == null || data.length() == 0) { return; }

      // Tab, LF and CR are replaced with '.', so a record with embedded line breaks still prints
      // as a single dump line group.
      String strData = new String(data); // クローン
      // 制御文字を置き換え
      strData = strData.replace('\t', CHR_CTRL); // タブを置き換え
      strData = strData.replace('\n', CHR_CTRL); // 改行も
      strData = strData.replace('\r', CHR_CTRL); // 復改も

      // 最大文字数カウントループ
      char[] chrData = strData.toCharArray(); // 文字配列取得
      int chrMax = chrData.length; // 最大ループカウント

      int chrIdx = 0; // 文字配列ループ用インデックス
      int strCnt = 0; // 文字数カウント用(半角１，全角２)
      int lineCnt = 0; // 行数カウント

      // The buffer has one spare slot, because a line can end one column past lineSize when a wide
      // character overflows it.
      int bufSize = lineSize + 1; // 行サイズ

      Character cc;
      StringBuffer lineData = new StringBuffer(bufSize); // バッファ確保

      // Splits the record into display lines of lineSize columns, counting each character's width
      // as it goes.
      while (chrIdx < chrMax) {
        while (strCnt < lineSize && chrIdx < chrMax) {
          // 半角は1文字、全角は2文字として数える。
          cc = new Character(chrData[chrIdx]);
          String ccStr = cc.toString(); // 中身を文字列化
          lineData.append(new Character(chrData[chrIdx]).toString());
          // Characters up to 126 count one column.
          if (chrData[chrIdx] <= 126) {
            // 半角(文字数1)
            chrIdx++;
            strCnt++;
          } else if (chrData[chrIdx] >= 65377 && chrData[chrIdx] <= 65439) {
            // 半角カナ(文字数1)
            chrIdx++;
            // Characters from 65377 to 65439 also count one column.
            strCnt++;
          } else {
            // 全角(文字数2)
            chrIdx++;
            // Everything else counts two columns. A wide character starting at column 99 pushes
            // the count to 101, and the inner loop ends that line.
            strCnt += 2;
          }
        }
        // 一行設定
        lineCnt++;
        if ("HEX".equals(getEncode())) {
          if (lineCnt == 1) {
            // Only the first line of a record carries its number; continuation lines print four
            // spaces instead, the same width as the number and its following space.
            append(noFmt.format(recno) + " "
                + decFmt.format((lineCnt - 1) * lineSize / 2));
          } else {
            append("    " + decFmt.format((lineCnt - 1) * lineSize / 2));
          }
        } else {
          if (lineCnt == 1) {
            append(noFmt.format(recno) + " " + decFmt.format((lineCnt - 1) * lineSize));
          } else {
            append("    " + decFmt.format((lineCnt - 1) * lineSize));
          }
        }

        // Two spaces separate the offset from the data, which lines up the data with the ruler.
        append("  " + new String(lineData) + lineSepa);

        // バッファを初期化する
        lineData = new StringBuffer(bufSize);
        // An exactly full line starts the next one at column 0. An overflowed line starts the next
        // one with a space and a count of 1.
        if (strCnt == lineSize) {
          strCnt = 0;
        } else {
          // 全角文字が行末をはみ出した場合、次の行の先頭に空白を追加
          lineData.append(" ");
          strCnt = 1;
        }
      }
      // ここでセパレータ終端を自動付与
      append(lineSepa);
    }
  }

  /**
   * テーブル選択イベントを担当するクラスです。
   */
  class _ModelSelectionAdapter implements ModelSelectionListener {
    /**
     * ジョブチェインテーブルの選択イベント時に選択行のジョブ詳細情報をテーブルに設定する
     */
    @Override
    public void modelSelected(ModelSelectionEvent e) {
      // Uses the first selected row; with single selection that is the only one.
      int[] rows = tblJobChnList.getSelectedRows();
      mdlJobDel.removeInformation();
      // jobChnDtl must have an entry for every job chain row, at the same index.
      mdlJobDel.addRecord(jobChnDtl.elementAt(rows[0]));
    }
  }

  /**
   * テーブル選択イベントを担当するクラスです。
   */
  class _ModelDataSelectAdapter implements ModelSelectionListener {
    /**
     * AS2データ一覧テーブルの選択イベント時に情報を更新します。
     *
     */
    @Override
    public void modelSelected(ModelSelectionEvent e) {

      // Choosing a data file turns the dump controls back on, even after errorResReceived disabled
      // them.
      setComponentEnabled(true);
      FdiAs2FileMngInfo info = new FdiAs2FileMngInfo();

      int[] rows = tblAS2List.getSelectedRows();
      if (as2Data != null) {
        info = (FdiAs2FileMngInfo) as2Data.elementAt(rows[0]);
        // Changes the physical file name on the shared dataMonitorInfo, so the next dump request
        // reads this file.
        dataMonitorInfo.setPhsFlNm(info.getFileName());
      }
    }
  }

  /**
   * ダンプボタンが押された時の処理を行います。
   */
  class _DumpButtonActionAdapter implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // The constructor's ActionListener also receives this button's events. The request uses the
      // recNo and recCnts last stored through setNoCount.
      dumpData = null;
      // dumpData was emptied above, so setSHDumpInfoMsg draws nothing until the new reply redraws
      // it through successResReceived.
      DumpActionAdapter();
      setSHDumpInfoMsg();
      dumpArea.setFocusable(true);
    }
  }

  /**
   * テーブル選択イベントを担当するクラスです。
   */
  class _ModelSelectAdapter implements ModelSelectionListener {
    /**
     * AS2メッセージIDテーブルの選択イベント時に選択行の詳細情報/MDN情報をテーブルに設定する
     */
    @Override
    public void modelSelected(ModelSelectionEvent e) {

      // The selected row index is applied to as2Dtl and as2Mdn below, so both must be ordered like
      // the message table.
      int[] rows = tblMsgList.getSelectedRows();

      // MDN詳細情報のボタン活性制御
      if ("S".equals(as2Mode)
          && (("2".equals(mdnReq) && "250".equals(fileSts)) || "253".equals(fileSts))) {
        // Same MDN send rule as in setAS2Information, re-applied on each selection.
        mdnDtlButton.getButton(0).setEnabled(true);
      }

      // メッセージIDを選択時に詳細情報タブを選択
      tabAS2Mng.setSelectedIndex(0);

      if (as2Dtl != null) {
        // Keeps the selected session so that the MDN detail request sends the session matching the
        // displayed row.
        as2SesInfo = (FdiAs2SesMngInfo) as2Dtl.elementAt(rows[0]);

        // AS2詳細情報
        if ("S".equals(as2Mode)) {
          // In receive mode, button 1 (MDN detail) is disabled until an MDN row is picked again.
          mdnDtlButton.getButton(1).setEnabled(false);
          mdlRecvDtl.removeInformation();
          mdlRecvRstMdn.removeInformation();
          mdlRecvDtl.addRecord(as2Dtl.elementAt(rows[0]));
          mdlRecvRstMdn.addRecord(as2Dtl.elementAt(rows[0]));
        }
        if ("H".equals(as2Mode)) {
          // In send mode, button 0 is the MDN detail button, disabled for the same reason.
          mdnDtlButton.getButton(0).setEnabled(false);
          mdlSendDtl.removeInformation();
          mdlSendRstMdn.removeInformation();
          mdlSendDtl.addRecord(as2Dtl.elementAt(rows[0]));
          mdlSendRstMdn.addRecord(as2Dtl.elementAt(rows[0]));
        }

        FdiAs2SesMngInfo info = (FdiAs2SesMngInfo) as2Dtl.get(rows[0]);
        // mdnReq：MDN要求無し時はMDNタブを使用不可にする
        if ("0".equals(info.getMdnReq())) {
          tabAS2Mng.setEnabledAt(tabAS2Mng.getTabCount() - 1, false);
        } else {
          tabAS2Mng.setEnabledAt(tabAS2Mng.getTabCount() - 1, true);
        }

        // AS2 MDN情報
        mdlAS2Mdn.removeInformation();
        // When as2Dtl is set, as2Mdn must also be set and have an element at this row; a null
        // element leaves the MDN table empty.
        as2MdnDtl = (Vector) as2Mdn.elementAt(rows[0]);
        if (as2MdnDtl != null) {
          mdlAS2Mdn.addRecord(as2MdnDtl);
        }
      }
    }
  }

  /**
   * テーブル選択イベントを担当するクラスです。
   */
  class _ModelMdnSelectionAdapter implements ModelSelectionListener {
    /**
     * AS2MDN一覧テーブルの選択イベント時にMDN詳細ボタンを活性化します
     *
     */
    @Override
    public void modelSelected(ModelSelectionEvent e) {

      // 受信時
      if ("S".equals(as2Mode)) {
        // MDN詳細ボタンのボタン活性制御
        mdnDtlButton.getButton(1).setEnabled(true);
      }
      // 送信時
      if ("H".equals(as2Mode)) {
        // MDN詳細ボタンのボタン活性制御
        mdnDtlButton.getButton(0).setEnabled(true);
      }

    }
  }

  /**
   * ダンプ表示対象のレコード番号と表示数を保持します。
   *
   * @param recNo レコード番号を指定します。
   * @param recCnts レコードの表示数を指定します。
   */
  public void setNoCount(int recNo, int recCnts) {
    // Sets the values that DumpActionAdapter sends with the next dump request.
    this.recNo = recNo;
    this.recCnts = recCnts;
  }

  /**
   * ダンプボタンが押された時の処理を行います。
   */
  public void DumpActionAdapter() {
    // A pair of -1 values clears the dump area without contacting the servlet.
    if (recNo == -1 && recCnts == -1) {
      clearDumpData();
      return;
    }
    // Any other pair is sent as a dump request; reqSHDumpInfoMsg marks a negative record number as
    // "close".
    reqSHDumpInfoMsg(recNo, recCnts);
  }

  /**
   * MDNボタンのアクションイベントを担当するクラスです。
   */
  class _ButtonActionAdapter implements ActionListener {
    /**
     * MDN詳細/MDN送信ボタン押下時に呼ばれます。
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {

      // The MDN detail path reads the selected MDN row from as2MdnDtl, so a row must be selected
      // before the button is pressed.
      int[] rows = tblMdnList.getSelectedRows();
      FrRes frMonitor = FrRes.get("monitor.LocalStrings");

      // The command is compared with the localized button text, which getAS2TabInfo set as the
      // command or label.
      if (e.getActionCommand().equals(frMonitor.getValue("BTN_MDNDTL"))) {
        fmMdnListMsg = new FmMdnListMsg();
        fmMdnListMsg.setCommand("AS2_MDN_LIST");
        // The request carries the chosen MDN entry together with the session last stored in
        // as2SesInfo.
        fmMdnListMsg.setFileMdnInfo((FMonitorFileMdnInfo) as2MdnDtl.elementAt(rows[0]));
        fmMdnListMsg.setAs2SesMngInfo(as2SesInfo);
        // The reply comes back through servletResReceived and opens the MDN detail sub-frame.
        reqMdnInfoMsg();

      } else if (e.getActionCommand().equals(frMonitor.getValue("BTN_MDNSEND"))) {
        // The MDN send panel is built from the info passed to setInformation and started
        // immediately.
        mdnSendPanel = new FFileInfoAs2MDNSendControlPanel(as2DataInfo);
        mdnSendPanel.startControl();
      }
    }

    /**
     * getParent here is the outer panel's method, because this listener is not a component. The
     * search expects a JFrame ancestor.
     */
    public Container getParentFrame() {
      Container parent = getParent();
      while (!(parent instanceof JFrame)) {
        parent = parent.getParent();
      }
      return parent;
    }
  }

  /**
   * ダンプ情報を要求するためにサーブレットに接続します。
   *
   * @param recNo レコード番号を指定します。
   * @param recCnts レコードの表示数を指定します。
   */
  private void reqSHDumpInfoMsg(int recNo, int recCnts) {

    fmSHDumpInfoMsg = new FmSHDumpInfoMsg();
    // A negative record number sends "close", and the reply to that makes successResReceived
    // disconnect; otherwise the command is "disp".
    if (recNo < 0) {
      fmSHDumpInfoMsg.setCommand("close");
    } else {
      fmSHDumpInfoMsg.setCommand("disp");
    }
    fmSHDumpInfoMsg.setRecNo(recNo);
    fmSHDumpInfoMsg.setRecCnts(recCnts);
    // The current combo selection goes with the request, so the server returns data in that
    // encoding.
    fmSHDumpInfoMsg.setEncode(getEncode());

    // SYSDATE
    String dtostr = new DateTimeObject().getCurrentDateTime();
    // Stamps the request with the current date and time from DateTimeObject.
    fmSHDumpInfoMsg.setDate(dtostr);

    // Sends the file info that setInformation stored and the data-table selection may have
    // renamed.
    fmSHDumpInfoMsg.setMonitorFileMngInfo(dataMonitorInfo);

    // ドメイン情報
    fmSHDumpInfoMsg.setDomain(FSystemUtil.getDomainName());

    // ダンプ情報を消去
    clearDumpData();

    // サーブレット接続
    servletConn = new ServletConnection();
    // A new connection is made for each request and this panel listens to it; servletConn always
    // refers to the latest connection.
    servletConn.addServletConnectionListener(this);
    // Dump requests go to the dump servlet URL, while MDN detail requests use the general servlet
    // URL.
    servletConn.connectServlet(FSystemUtil.getDumpServletURL(), fmSHDumpInfoMsg);
  }

  /**
   * MDN詳細情報を要求するためにサーブレットに接続します。
   */
  private void reqMdnInfoMsg() {
    // サーブレット接続
    servletConn = new ServletConnection();
    // Uses the general servlet URL with the fmMdnListMsg prepared by the button handler.
    servletConn.addServletConnectionListener(this);
    servletConn.connectServlet(FSystemUtil.getServletURL(), fmMdnListMsg);
  }

  // ////////////////////////////////////////////////////////////////////////
  // クライアント処理用サーブレットイベント
  // ////////////////////////////////////////////////////////////////////////

  /**
   * 保持しているダンプ情報をダンプテキストエリアに表示します。
   */
  private void setSHDumpInfoMsg() {
    // Numbers the first record from the current spinner value; a null dumpData clears the area and
    // draws nothing.
    setDumpData(dumpData, this.getIndicatedRecNo());
  }

  /**
   * サーブレットからの返答受信メッセージ受信成功したとき呼び出されます
   *
   * @param e ServletConnectionEvent サーブレット接続イベント
   */
  protected void successResReceived(ServletConnectionEvent e) {
    // ダンプ情報
    if (e.getResponse() instanceof FmSHDumpInfoMsg) {

      // ダンプ情報を設定
      fmSHDumpInfoMsg = (FmSHDumpInfoMsg) e.getResponse();
      // A "close" reply only disconnects and leaves the display as it was.
      if (fmSHDumpInfoMsg.getCommand().equals("close")) {
        // サーブレット切断
        servletConn.disconnectServlet();
      } else {
        // A "disp" reply stores the lines and draws them at once.
        dumpData = fmSHDumpInfoMsg.getDumpData();
        setSHDumpInfoMsg();
      }
    } else if (e.getResponse() instanceof FmMdnListMsg) {
      // MDN詳細情報
      fmMdnListMsg = (FmMdnListMsg) e.getResponse();
      // Builds the MDN detail panel from every part of the reply, plus this panel's mode and MDN
      // request type.
      FFileMdnInfoControlPanel mdnControl = new FFileMdnInfoControlPanel(fmMdnListMsg.getMndInfo(),
          fmMdnListMsg.getMndDtlInfo(), fmMdnListMsg.getMonitorFileMngInfo(), fmMdnListMsg.getJobChnMngMdnInfo(), fmMdnListMsg.getJobChnDtlMdnInfo(), as2Mode, mdnReq);
      // The sub-frame is owned by the JFrame that contains this panel.
      new FJftSubFrame(frMonitor.getValue("LBL_SHHFL_DTAILINF"), mdnControl, getParentFrame());
    }
  }

  /**
   * 親コンテナを取得します。
   *
   * @return Container 親コンテナが返ります。
   */
  public Container getParentFrame() {
    // Walks up the parents until it reaches a JFrame; the panel must be inside one.
    Container parent = getParent();
    while (!(parent instanceof JFrame)) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * サーブレットからの返答受信メッセージ受信が失敗したとき呼び出されます
   *
   * @param event ServletConnectionEvent サーブレット接続イベント
   */
  protected void errorResReceived(ServletConnectionEvent event) {
    // サーブレット接続障害時に処理をします。
    System.out.println("*error Response=" + event.getResponse());

    // ダンプ情報を消去
    clearDumpData();

    // コンポーネントを編集不可にする。
    setComponentEnabled(false);
  }

  /**
   * サーブレットからの返答受信メッセージをEDT上で処理し、画面に反映します。
   *
   * @param event ServletConnectionEvent サーブレット接続イベント
   */
  @Override
  public void servletResReceived(ServletConnectionEvent event) {

    // 渡されたイベントをキューに追加
    eventQue.push(event);

    // メッセージをチェックして処理するRunnableを定義
    Runnable monitorSetter = new Runnable() {
      @Override
      public void run() {
        // Each push has one matching invokeLater, so each runnable takes exactly one event off the
        // queue and handles it on the event dispatch thread.
        ServletConnectionEvent e = (ServletConnectionEvent) eventQue.pop();

        // サーブレットアクセス失敗(回線切断、サーブレットダウン、Exceptionがサーバ側であったなど原因不明のときなど)
        // 具体的にエラーが文字列で取れないのでエクセプション別にとってエラーメッセージに投げる。
        if (!e.isOk()) {
          // The transport exception is mapped to a dialog key by type.
          Exception exception = e.getException();
          System.out.println("Class:FAbstractControlPanel Method:servletResReceived Exception:"
              + exception);
          // サーブレット初期起動失敗
          if (exception instanceof FileNotFoundException) {
            // FileNotFoundException and EOFException are subclasses of IOException, so they must
            // be tested first, or they would fall into the general connect error.
            showErrorDialog("ERR_NOTFOUND_SERVLET");
            // 予期しないストリームの終りになります。
          } else if (exception instanceof EOFException) {
            showErrorDialog("ERR_EOF_SERVLET");
            // サーブレット接続障害
          } else if (exception instanceof ConnectException
              || exception instanceof IOException) {
            // ConnectException is itself an IOException; any other IOException gets the same
            // connect error message.
            showErrorDialog("ERR_CONNECT_SERVLET");
            // サーブレットからの返答受信メッセージ受信失敗
          } else {
            showErrorDialog("ERR_CONNECT_ELSE");
          }
          // After the dialog, the dump is cleared and the dump controls are disabled.
          errorResReceived(e);
          return;
        }

        // このクラスが送った以外のメッセージはないはず
        FmJftMonitorMsg msg = (FmJftMonitorMsg) e.getResponse();

        // メッセージが成功していない場合(サーバ側DBアクセスエラーなど)
        if (!msg.getResult()) {
          // A server-side failure shows its error key, adding the detail text when there is one,
          // and then takes the same cleanup path.
          if (msg.getDetail() == null) {
            showErrorDialog(msg.getError());
          } else {
            showErrorDialog(msg.getError(), msg.getDetail());
          }
          // Failures return before successResReceived, so dumpData and the MDN sub-frame are only
          // updated by successful replies.
          errorResReceived(e);
          return;
        }

        // サーブレットからの返答受信メッセージ受信成功時の処理
        successResReceived(e);
      }
    };

    // EDTで起動
    SwingUtilities.invokeLater(monitorSetter);

  }

}
