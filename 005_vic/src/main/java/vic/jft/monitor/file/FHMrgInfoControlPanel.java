/*
 * Shows one HMRG file key as two tables, filled from a single servlet round trip: a destination
 * table with one row and a table of source rows. start builds the menu, the tool button, the
 * tables and the buttons, then sends an "HMRG_INFO" request carrying the key. successResReceived
 * stores the reply in hMrgListMsg, and setHmrgListMsg loads both tables and selects the row whose
 * key matches the given one. Controls are disabled while connected and re-enabled on reply, error
 * or disconnect, depending on what was loaded. Selecting a row in one table clears the other, and
 * the detail menu or tool button opens a sub-window for the selected row.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.message.FmHmrgListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * HMRGファイル情報一覧画面のコントロールパネルです。<BR>
 */
public class FHMrgInfoControlPanel extends FAbstractControlPanel {

  //=== 定数定義 ===
  // テーブル種別マスクのサイズは2の乗数であること
  private static final int TBLMASK_SAKIINFO = 0x0001; // 切り出し先
  /**
   * Each mask is a single bit, so masks can be OR-ed into one argument for isTableSelected, as
   * menuSelected and setValidToolButtonEnabled do with both tables at once.
   */
  private static final int TBLMASK_MOTOLIST = 0x0002; // 切り出し元リスト

  private static final String DOC_HELP = "file/hmrginfo.html"; // ヘルプドキュメント名

  //=== ロジック ===
  private ScrollTablePanel tblSakiInfo;  // 切り出し先テーブル
  private ScrollTablePanel tblMotoList;  // 切り出し元リストテーブル
  private FHMrgSakiInfoTableModel mdlSakiInfo;  // 切り出し先モデル
  private FHMrgMotoListTableModel mdlMotoList;  // 切り出し元リストモデル

  private ButtonPanel buttonPanel;      // ボタンパネル

  /**
   * This one object is both the outgoing request and, after a successful reply, the stored
   * response. The redisplay button resends it, which is why reqHmrgListMsg clears its result
   * fields first.
   */
  private FmHmrgListMsg hMrgListMsg;   // HMRGファイルリスト要求／応答メッセージ
  /**
   * The key is copied into the request, and its toString text is compared with row keys to choose
   * which row to select after loading.
   */
  private FdiFileKeyInfo fileKeyInfo;       // 選択条件ファイルキー情報

  /**
   * Only stores state. The key must be given here, before start runs, because start copies it into
   * the request.
   */
  FHMrgInfoControlPanel(FdiFileKeyInfo fileKeyInfo) {
    // 親クラスデータメンバ設定
    this.fileKeyInfo = fileKeyInfo;
    helpDocument = DOC_HELP;
  }

  /**
   * レイアウト構成を行ないます。
   */
  public void start() {
    super.start();

    // パネルコンポーネント作成
    addPanelComponent();

    // HMRGファイルリスト要求／選択メッセージ作成
    hMrgListMsg = new FmHmrgListMsg();
    // The message must exist before reqHmrgListMsg runs, because that method clears its result
    // fields and sends it.
    hMrgListMsg.setCommand("HMRG_INFO");
    hMrgListMsg.setFileKeyInfo(fileKeyInfo);

    // HMRGファイルリスト要求
    reqHmrgListMsg();
  }

  /**
   * ActionListenerインターフェースのメソッド実装です。<BR>
   * (メニュー選択時に呼ばれます)
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);

    // 詳細情報メニュー
    if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "NIM_DTAILINF"))) {
      // The menu item and the tool button are both created with this same label, so either one
      // reaches performReferMenu through this branch.
      performReferMenu();
    }
  }

  /**
   * メニュー選択時に呼ばれます。<BR>
   * メニューの使用可能状態を選択状況に応じて変更します。<BR>
   * @param e MenuEvent
   */
  public void menuSelected(MenuEvent e) {
    super.menuSelected(e);

    JMenu menu = (JMenu) e.getSource();
    String menuText = menu.getText();

    // 参照メニュー
    if (menuText.equals(FrRes.getValue("monitor.LocalStrings", "NIM_REFERE"))) {
      // Enables the detail item only while a row is selected in either table. getSelectedRowInfo
      // depends on this, because it reads the first selected index without checking for one.
      menuBarPanel.setMenuItemsEnabled(menu, isTableSelected(
          TBLMASK_SAKIINFO | TBLMASK_MOTOLIST));
    }
  }

  /**
   * 正常終了レスポンス受信時に呼ばれます。 <BR>
   * <BR>
   * @param e ServletConnectionEvent
   */

  protected void successResReceived(ServletConnectionEvent e) {
    // 要求／応答メッセージ(応答受信)
    hMrgListMsg = (FmHmrgListMsg) e.getResponse();
    // 表示
    setHmrgListMsg();
  }

  /**
   * 異常終了レスポンス受信時に呼ばれます。 <BR>
   * <BR>
   * @param e ServletConnectionEvent
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    // コンポーネントの使用可能状態設定
    setComponentEnabledOnError();
  }

  /**
   * サーブレットとつないだ直後に呼ばれます。<BR>
   * このビューの持つツールバー・メニュー・ボタンなどを
   * 使用不可の状態にします。<BR>
   */
  protected void viewConnect() {
    // Disables the menu, tool button, tables and buttons while the request is in flight. The table
    // listeners also ignore events while the connection reports running.
    super.viewConnect();
    // コンポーネント使用可能状態設定
    setComponentEnabled(false);
  }

  /**
   * サーブレットとの通信を終了した直後に呼ばれます。<BR>
   * このビューの持つツールバー・メニュー・ボタンなどを
   * 選択状況に応じた状態に戻します。<BR>
   */
  protected void viewDisconnect() {
    // Reuses the error-path logic. Whatever the outcome, the buttons come back, but the tables,
    // menu and tool button return only if source rows were loaded.
    super.viewDisconnect();
    // コンポーネント使用可能状態設定(エラー時)
    setComponentEnabledOnError();
  }


  /** パネルコンポーネントの作成を行ないます。<BR> */
  private void addPanelComponent() {

    // 言語リソース取得
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    FrRes frDbTerm = FrRes.get("db.FdJFTTermTable");
    FrRes frDbHmrg = FrRes.get("db.FdJFTHMrgTable");
    FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

    // 項目毎の幅(ソース内で固定)
    int[] COL_WIDTH_SAKIINFO = {
      100, 10, 100, 10, 100, 100, 120, 120, 120, 140,
      125, 80, 110, 110, 300
    };
    // Each width matches the header at the same index: 15 destination columns and 10 source
    // columns. A change to either header array needs the matching width array changed too.
    int[] COL_WIDTH_MOTOLIST = {
      115, 115, 100, 100, 120, 120, 125, 110, 110, 300
    };

    // メニューバー
    String MNU_REFERE_DTAILINF = frMonitor.getValue("LBL_DTAILINF");
    String ICON_FILEINFO = "images/jft/detail.gif";

    // リファレンスメニューの追加
    String[] MNU_COM_REFERE = {
      frMonitor.getValue("NIM_DTAILINF")
    };
    // The Reference menu has a single item. menuSelected matches the menu title, and
    // actionPerformed matches the item label.
    menuBarPanel.addMenu(
        menuBarPanel.createMenu(frMonitor.getValue("NIM_REFERE"),
                                MNU_COM_REFERE
                                ));

    // ツールボタンの追加
    try {
      // If building the icon throws, addToolButton is skipped, so the panel has no detail tool
      // button. The exception is only printed and layout continues.
      toolBarPanel.addSeparator();
      toolBarPanel.addToolButton(
          FSystemUtil.getImageIcon(ICON_FILEINFO),
          frMonitor.getValue("NIM_DTAILINF")
          );
    }
    catch (MalformedURLException e) {
      // 画像読み込みエラーは出力のみ
      System.out.println(
          "Class:FHMrgInfoControlPanel Method:addPanelComponent Exception:" + e);
    }

    // 切出し先情報
    mdlSakiInfo = new FHMrgSakiInfoTableModel();
    // Header order fixes the column indexes used below: index 6 is the file status column that
    // gets the color renderer, and 5 and 9 to 13 are right-aligned.
    String[] THD_HMRG_SAKI = {
      frDbTerm.getValue("TERMNM"), frDbHmrg.getValue("TERMID"),
      frMonitor.getValue("LBL_UNYONM"), frDbHmrg.getValue("UNYOID"),
      frDbHmrg.getValue("REGYMD"), frDbHmrg.getValue("LOADNO"),
      frDbFilemng.getValue("FLSTS"), frDbHmrg.getValue("STRYMDHMS"),
      frDbHmrg.getValue("ENDYMDHMS"), frMonitor.getValue("LBL_CMLPRTTXT"),
      frMonitor.getValue("LBL_PRTRECCNT"), frDbFilemng.getValue("CYCNO"),
      frDbHmrg.getValue("STRTXTNO"), frDbHmrg.getValue("ENDTXTNO"), frDbFilemng.getValue("PHSFLNM")
    };
    mdlSakiInfo.setHeader(THD_HMRG_SAKI);
    tblSakiInfo = new ScrollTablePanel(mdlSakiInfo);
    tblSakiInfo.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF); // 自動リサイズなし
    tblSakiInfo.setColumnPreferredWidth(COL_WIDTH_SAKIINFO);
    tblSakiInfo.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION); // 単一選択
    // setHmrgListMsg adds only one destination record, so a short viewport (height 15) with no
    // vertical scroll bar is enough to show that row.
    tblSakiInfo.setPreferredScrollableViewportSize(200, 15);
    tblSakiInfo.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                           VERTICAL_SCROLLBAR_NEVER);
    // Each listener gets its own table's mask, so the shared adapter classes know which table
    // fired and which other table to clear.
    tblSakiInfo.addModelSelectionListener(new _TableModelSelectionAdapter(TBLMASK_SAKIINFO));
    tblSakiInfo.addKeyListener(new _TableKeyListenerAdapter(TBLMASK_SAKIINFO));
    tblSakiInfo.make();

    // 切出し元リスト
    mdlMotoList = new FHMrgMotoListTableModel();
    // These ten headers follow the order of the row vector built in
    // FHMrgMotoListTableModel.addTableRecord, from terminal id to physical file name.
    String[] THD_HMRG_MOTO = {
      frDbHmrg.getValue("TERMID"), frDbHmrg.getValue("UNYOID"),
      frDbHmrg.getValue("REGYMD"), frDbHmrg.getValue("LOADNO"),
      frDbHmrg.getValue("STRYMDHMS"), frDbHmrg.getValue("ENDYMDHMS"),
      frDbFilemng.getValue("DRECCNT"), frDbHmrg.getValue("STRTXTNO"), frDbHmrg.getValue("ENDTXTNO"),
      frDbFilemng.getValue("PHSFLNM")
    };
    mdlMotoList.setHeader(THD_HMRG_MOTO);
    tblMotoList = new ScrollTablePanel(mdlMotoList);
    tblMotoList.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF); // 自動リサイズなし
    tblMotoList.setColumnPreferredWidth(COL_WIDTH_MOTOLIST);
    tblMotoList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION); // 単一選択
    tblMotoList.setPreferredScrollableViewportSize(200, 100);
    tblMotoList.addModelSelectionListener(new _TableModelSelectionAdapter(TBLMASK_MOTOLIST));
    tblMotoList.addKeyListener(new _TableKeyListenerAdapter(TBLMASK_MOTOLIST));
    tblMotoList.make();

    // 切り出し先のファイル状態の表示を色分け
    FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
    colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    // Index 6 is the file status column of the destination table. Its cells are drawn by the
    // status color renderer, centered.
    tblSakiInfo.setCellRenderer(colorRenderer, 6);

    // 表示を右揃えに
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    // One right-aligned renderer instance is shared by every right-aligned column in both tables.
    rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    // 切り出し先情報
    tblSakiInfo.setCellRenderer(rightRenderer, 5);
    tblSakiInfo.setCellRenderer(rightRenderer, 9);
    tblSakiInfo.setCellRenderer(rightRenderer, 10);
    tblSakiInfo.setCellRenderer(rightRenderer, 11);
    tblSakiInfo.setCellRenderer(rightRenderer, 12);
    tblSakiInfo.setCellRenderer(rightRenderer, 13);
    // 転送元リスト
    tblMotoList.setCellRenderer(rightRenderer, 3);
    tblMotoList.setCellRenderer(rightRenderer, 6);
    tblMotoList.setCellRenderer(rightRenderer, 7);
    tblMotoList.setCellRenderer(rightRenderer, 8);

    // テーブル初期化
    tblSakiInfo.setTableEnabled(false);
    // Both tables start disabled. setComponentEnabled enables them once a reply has been
    // processed.
    tblMotoList.setTableEnabled(false);

    // ボタンパネル
    String[] BTP_COM_OK_RDSP = {
      frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_RDSP")
    };
    buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
    // A single listener serves both buttons and tells them apart by comparing the action command
    // with their localized labels.
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

    // 基準パネル生成
    JPanel basePanel = new JPanel(new BorderLayout(0, 5));

    // HMRGファイル転送(切出し／結合)情報
    basePanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MRGSAKI_FILE"),
                                              tblSakiInfo, 5, 5, 5, 5,
                                              BorderLayout.CENTER),
                  BorderLayout.NORTH);

    // HMRGファイル結合対象ファイル
    basePanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MRGMOTO_FILE"),
                                              tblMotoList, 5, 5, 5, 5,
                                              BorderLayout.CENTER),
                  BorderLayout.CENTER);

    // ボタンパネル組込み
    basePanel.add(buttonPanel, BorderLayout.SOUTH);

    // キーパネル組込み
    centerPanel.add(basePanel, BorderLayout.CENTER);
  }

  /**
   * HMRGファイル詳細表示画面を表示します。<BR>
   */
  private void performReferMenu() {

    // Wraps the selected row's file information in a file detail panel and shows it in a new
    // sub-frame owned by this panel's parent frame.
    new FJftSubFrame(
        FrRes.getValue("monitor.LocalStrings", "LBL_SHHFL_DTAILINF"),
        new FFileInfoControlPanel(getSelectedRowInfo()),
        getParentFrame());
  }

  /**
   * 選択されたHMRGファイルキー情報を取得します。<BR>
   * <BR>
   * @return 選択されたHMRGファイルキー情報
   */
  private FMonitorFileMngInfo getSelectedRowInfo() {

    FMonitorFileMngInfo info = new FMonitorFileMngInfo();
    // The destination table takes priority. The source table's selection is used only when no
    // destination row is selected.
    int[] selectedRow = tblSakiInfo.getSelectedRows();
    // 切り出し元が選択された時
    if (selectedRow.length == 0) {
      // Assumes a source row is selected. The detail menu and tool button are enabled only when
      // isTableSelected finds a selection.
      selectedRow = tblMotoList.getSelectedRows();
      Vector infoData = hMrgListMsg.getMotoInfo();
      if (infoData != null) {
        // The monitor info is looked up at the same index as the table row, so getMotoFileMoniInfo
        // must be in the same order as getMotoInfo. If no source list came back, the empty object
        // created above is filled instead.
        info = (FMonitorFileMngInfo) hMrgListMsg.getMotoFileMoniInfo().get(selectedRow[0]);
      }
      // The file key always comes from the table model's record (that row's merge file key) and
      // replaces any key the fetched info held.
      info.setFileKeyInfo(((FdiHMrgInfo) mdlMotoList.getRecord(selectedRow[0])).
                          getMrgFileKeyInfo());
    }
    // 切り出し先が選択された時
    else {
      if (hMrgListMsg != null) {
        // For a destination selection, the reply's destination info is reused, and its key is
        // reset from the record at the selected index. That index is 0, since only one record is
        // added.
        info = hMrgListMsg.getSakiInfo();
      }
      info.setFileKeyInfo( ( (FMonitorFileMngInfo) mdlSakiInfo.getRecord(
          selectedRow[0])).getFileKeyInfo());
    }

    return info;
  }

  /**
   * HMRGファイルリスト要求をします。<BR>
   */
  private void reqHmrgListMsg() {
    // The tables are emptied before sending, so no stale rows remain if the request fails.
    mdlSakiInfo.removeInformation();
    mdlMotoList.removeInformation();

    // 切出し先／切出し元情報をクリア
    hMrgListMsg.setSakiInfo(null);
    hMrgListMsg.setMotoInfo(null);
    // サーブレットに接続
    servletConn.connectServlet(FSystemUtil.getServletURL(), hMrgListMsg);
    // コンポーネントの使用可能状態の設定
    viewConnect();

    // The count display is reset here. setHmrgListMsg sets it again from the reply.
    clearGetCount();
  }

  /**
   * HMRGファイルリストメッセージの応答を受け取ります。<BR>
   * <BR>
   */
  private void setHmrgListMsg() {

    // Cleared again because the reply replaces everything the tables showed.
    mdlSakiInfo.removeInformation();
    mdlMotoList.removeInformation();

    // 切出し先情報
    FMonitorFileMngInfo info = hMrgListMsg.getSakiInfo();
    // No destination info means the whole lookup failed. The count becomes 0, the reply's error
    // text is shown, and only the buttons are re-enabled; the tables, menu and tool button stay
    // disabled from viewConnect.
    if (info == null) {
      // エラー終了
      setGetCount(0);
      showDialog(hMrgListMsg.
                 getError());
      // ボタンを使用可能に
      buttonPanel.setAllButtonsEnabled(true);
      return;
    }
    else {
      mdlSakiInfo.addRecord(hMrgListMsg.getSakiInfo());
    }

    // 切り出し元情報
    Vector infoData = hMrgListMsg.getMotoInfo();
    // With destination info but no source list, the destination row is still shown and selected if
    // its key matches. Then the error is shown and all controls are enabled.
    if (infoData == null) {
      // エラー終了
      setGetCount(0);
      // キーの値で行を選択する
      setKeyDataSelected();
      showDialog(hMrgListMsg.getError());
      // コンポーネントを使用可能に
      setComponentEnabled(true);
      return;
    }
    else {
      // The count shows source rows only. For example, one destination and three sources display a
      // count of 3.
      mdlMotoList.addInformation(infoData);
    }

    // キーの値で行を選択する
    setKeyDataSelected();
    // 取得件数の表示
    setGetCount(infoData.size());
    // The key row is selected before setComponentEnabled(true), so that its call to
    // setValidToolButtonEnabled sees the selection and enables the detail button.
    statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
                                              "STS_SINGLESELECT"));
    // コンポーネントを使用可能に
    setComponentEnabled(true);
  }

  /**
   * キー項目の値からカーソルの位置を設定します。<BR>
   */
  private void setKeyDataSelected() {

    FdiFileKeyInfo info = null;

    // キー情報
    String selKey = fileKeyInfo.toString();

    // 切出し先／結合先の比較
    int rowCnt = mdlSakiInfo.getRowCount();
    // Only row 0 of the destination model is checked, since it holds the single destination
    // record. A match there selects it and skips the source scan.
    if (rowCnt > 0) {
      info = ( (FMonitorFileMngInfo) mdlSakiInfo.getRecord(0)).
          getFileKeyInfo();
      // Keys are compared by their toString text, so two distinct key objects match when their
      // text forms are equal.
      if (info.toString().equals(selKey)) {
        tblSakiInfo.setRowSelectionInterval(0, 0);
        return;
      }
    }

    // 切出し元／結合元の比較
    rowCnt = mdlMotoList.getRowCount();
    if (rowCnt > 0) {
      // The first source row whose merge file key matches is selected. If none matches, nothing is
      // selected and the detail button is left disabled.
      for (int rowIdx = 0; rowIdx < rowCnt; rowIdx++) {
        info = ( (FdiHMrgInfo) mdlMotoList.getRecord(rowIdx)).
            getMrgFileKeyInfo();
        if (info.toString().equals(selKey)) {
          tblMotoList.setRowSelectionInterval(rowIdx, rowIdx);
          return;
        }
      }
    }
  }

  /**
   * テーブルの選択状態に応じてツールボタンの活性/非活性を設定します。<BR>
   */
  private void setValidToolButtonEnabled() {

    // 詳細情報
    toolBarPanel.setToolButtonEnabled(FrRes.getValue("monitor.LocalStrings",
        "NIM_DTAILINF"),
                                    isTableSelected(TBLMASK_SAKIINFO |
        TBLMASK_MOTOLIST));
  }

  /**
   * 切り出し先／切り出し元結合テーブルの選択状態を判定します。<BR>
   * <BR>
   * @param  targetMask 選択状態にあるか否か判定するテーブルの種別を指定します。
   * @return true:いずれかが選択済み、false:選択されていない
   */
  private boolean isTableSelected(int targetMask) {

    // Example: mask 0x0003 with a destination row selected returns true here. With only a source
    // row selected, it falls through and returns the source table's result. Mask 0x0001 with no
    // destination selection returns false.
    if ( (targetMask & TBLMASK_SAKIINFO) > 0) {
      if (tblSakiInfo.getSelectedRowCount() > 0) {
        return true;
      }
    }

    if ( (targetMask & TBLMASK_MOTOLIST) > 0) {
      return (tblMotoList.getSelectedRowCount() > 0);
    }

    return false;
  }

  /**
   * エラー時のコンポーネントの使用制御をします。<BR>
   */
  private void setComponentEnabledOnError() {

    // 切出し元が無い時は、ボタンのみを制御
    if (mdlMotoList.getRowCount() == 0) {
      // Without source rows, only the buttons are enabled, so the user can close or redisplay
      // while the tables stay disabled.
      buttonPanel.setAllButtonsEnabled(true);
    }
    // 切出し元が有る時
    else {
      // コンポーネントの使用可能状態を設定
      setComponentEnabled(true);
      // ステータス表示設定
      statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
                                                "STS_SINGLESELECT"));
    }
  }

  /**
   * コンポーネントの使用可能状態を設定します。<BR>
   */
  private void setComponentEnabled(boolean enabled) {

    // 参照メニューのイネーブル制御
    menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(FrRes.getValue(
        "monitor.LocalStrings", "NIM_REFERE")),
                                enabled);

    // ツールボタンのイネーブル制御
    if (enabled) {
      // When enabling, the detail button follows the current table selection instead of being
      // forced on.
      setValidToolButtonEnabled(); // テーブルの選択状態を元にイネーブル制御
    }
    else{
      setToolButtonEnabled(enabled); // イネーブル制御
    }

    // テーブルの使用可能状態を設定
    tblSakiInfo.setTableEnabled(enabled);
    tblMotoList.setTableEnabled(enabled);

    // ボタンパネルの使用可能状態を設定
    buttonPanel.setAllButtonsEnabled(enabled);
  }

  /**
   * ツールボタンの使用可能状態を設定します。<BR>
   * 通信中の処理用です。 <BR>
   */
  private void setToolButtonEnabled(boolean enabled) {

    // 詳細データボタン
    toolBarPanel.setToolButtonEnabled(FrRes.getValue("monitor.LocalStrings",
        "NIM_DTAILINF"),
                                    enabled);
  }

  /**
   * サーブレットとつないでいるかを判定します。<BR>
   * <BR>
   * @return true:つないでいる false:つないでいない
   */
  private boolean isRunning() {

    // サーブレットとつないでいる→true つないでいない→false
    return servletConn.isRunning();
  }

  /**
   * ボタンが押されたときの動作です。<BR>
   */
  class _ButtonActionListenerAdapter
      implements ActionListener {

    /**
     * Buttons are told apart by their localized labels, looked up with the same resource keys used
     * to create them.
     */
    public void actionPerformed(ActionEvent e) {

      // 言語リソース取得
      FrRes frMonitor = FrRes.get("monitor.LocalStrings");

      // OK closes the parent frame. Redisplay resends the request for the same key.
      if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
        // ＯＫボタン押下
        closeParentFrame();
      }
      else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
        // 再取得ボタン押下
        reqHmrgListMsg();
      }
    }
  }

  /**
   * One instance per table. The mask says which table's selection changed, so the other table can
   * be cleared.
   */
  class _TableModelSelectionAdapter
      implements ModelSelectionListener {

    int tableMask = 0;
    _TableModelSelectionAdapter(int mask) {
      tableMask = mask;
    }

    public void modelSelected(ModelSelectionEvent e) {

      // サーバに接続中は何もせず終了
      if (isRunning()) {
        // Ignored while the request is running, when the tables are disabled.
        return;
      }

      // 選択された場合、もう一方の選択を解除
      if (isTableSelected(tableMask)) {
        // Clearing the other table matters because getSelectedRowInfo prefers the destination
        // table. Without it, a leftover destination selection would hide the source row just
        // picked.
        if (tableMask == TBLMASK_SAKIINFO) {
          tblMotoList.clearSelection();
        }
        else if (tableMask == TBLMASK_MOTOLIST) {
          tblSakiInfo.clearSelection();
        }
      }
      // ツールボタンの設定
      setValidToolButtonEnabled();
    }
  }

  class _TableKeyListenerAdapter
      extends KeyAdapter {

    int tableMask = 0;
    _TableKeyListenerAdapter(int mask) {
      tableMask = mask;
    }

    public void keyPressed(KeyEvent e) {

      // サーバに接続中は何もせず終了
      if (isRunning()) {
        return;
      }

      // Only Enter and Tab repeat the clearing and tool-button update done by the selection
      // listener.
      if ( (e.getKeyCode() == KeyEvent.VK_ENTER) ||
          (e.getKeyCode() == KeyEvent.VK_TAB)) {
        // 選択された場合、もう一方の選択を解除
        if (isTableSelected(tableMask)) {
          if (tableMask == TBLMASK_SAKIINFO) {
            tblMotoList.clearSelection();
          }
          else if (tableMask == TBLMASK_MOTOLIST) {
            tblSakiInfo.clearSelection();
          }
        }

        // ツールボタンの設定
        setValidToolButtonEnabled();
      }
    }
  }
}
