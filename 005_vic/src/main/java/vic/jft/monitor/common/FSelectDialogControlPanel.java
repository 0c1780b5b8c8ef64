/*
 * Drives a single-selection dialog that lists ID/name pairs for one category, chosen by the
 * command string given to the constructor. Each category's list and timestamp are cached in static
 * fields, so a later dialog for the same category can reuse them. start builds the table and
 * buttons, then either shows the cached list or sends an FmIdNameListMsg carrying the command to
 * the servlet; the reply handlers store the result back into the cache and refill the table. OK
 * passes the selected row's ID up through setKeyString, Cancel passes null, and the reload button
 * requests the list again.
 */
package vic.jft.monitor.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmIdNameListMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * Title:        F Monitor
 * Description:  ID名称選択ダイアログの制御を行うクラスです。
 */
public class FSelectDialogControlPanel extends FAbstractDialogControlPanel {

  /**
   * Command strings that both pick this panel's cache slot and are sent to the server as the
   * request command.
   */
  public static final String BUSI_LIST      = "BUSI_LIST";
  public static final String UNYOF_LIST     = "UNYOF_LIST";
  public static final String TERM_LIST      = "TERM_LIST";
  public static final String DEVICEGRP_LIST = "DEVICEGRP_LIST";
  public static final String DEVICE_LIST    = "DEVICE_LIST";
  public static final String CAL_LIST       = "CAL_LIST";
  public static final String TERMGRP_LIST   = "TERMGRP_LIST";
  public static final String BUSISCH_LIST   = "BUSISCH_LIST";
  public static final String XUSER_LIST     = "XUSER_LIST";
  public static final String SKYEXE_LIST    = "SKYEXE_LIST";
  public static final String EXEID_LIST     = "EXEID_LIST";
  public static final String PLCEXEID_LIST  = "PLCEXEID_LIST";
  public static final String JOBCHN_LIST    = "JOBCHN_LIST";
  public static final String JOB_LIST       = "JOB_LIST";
  /**
   * Fixed for the life of the instance; every cache lookup and store branches on it.
   */
  private String command;

  private ButtonPanel buttonPanel;
  private ScrollTablePanel tblMonitorIdName;
  private FSelectDialogTableModel mdlMonitorIdName;

  private FmIdNameListMsg fmIdNameListMsg;

  /**
   * Static caches shared by every instance, one per command. An empty Vector counts as "not
   * loaded", so a category whose server result was empty is requested again on the next start.
   */
  private static Vector gmIdNameInfo = null;          //業務ＩＤ情報
  private static Vector unyoIdNameInfo = null;        //運用ＩＤ情報
  private static Vector termIdNameInfo = null;        //ＴＲＭ定義ＩＤ情報
  private static Vector eGrpIdNameInfo = null;        //装置グループ定義ＩＤ情報
  private static Vector equipIdNameInfo = null;       //装置定義ＩＤ情報
  private static Vector calIdNameInfo = null;
  private static Vector termGrpIdNameInfo = null;     //ＴＲＭグループ定義ＩＤ情報
  private static Vector gmSchIdNameInfo = null;       //業務スケジュールＩＤ情報
  private static Vector jftxUserIdInfo = null;        //Jftxユーザ情報
  private static Vector skyExeInfo = null;

  private static Vector jobChnInfo = null;            //ジョブチェインＩＤ情報

  /**
   * Timestamp received with each cached list, stored and restored together with it.
   */
  private static String gmTimeStamp = null;
  private static String unyoTimeStamp = null;
  private static String termTimeStamp = null;
  private static String eGrpTimeStamp = null;
  private static String equipTimeStamp = null;
  private static String calTimeStamp = null;
  private static String termGrpTimeStamp = null;
  private static String gmSchTimeStamp = null;
  private static String jftxUserTimeStamp = null;
  private static String skyExeTimeStamp = null;

  private static String jobChnTimeStamp = null;

  /**
   * The list currently shown, assigned by reference to or from the cache slot for this command.
   */
  private Vector infoData;
  /**
   * Static like the caches, so it is shared by all instances; each path assigns it just before
   * reading it.
   */
  private static String timeStamp;

  /**
   * Preferred widths for the ID and name columns, in that order.
   */
  private static final int COLUMN_WIDTH[] = {140, 100};

  private static final String DOC_HELP = "common/idnmdialog.html";

  /**
   * FSelectDialogControlPanelのコンストラクタを生成します。
   * @param command フレーム生成の元となるCommandを表します。
   */
  public FSelectDialogControlPanel(String command) {
    this.command = command;

    // Ensures this command's cache slot is non-null so that checkIdNameInfoData can call size() on
    // it. A command with no branch here leaves every slot untouched.
    if (command.equals(BUSI_LIST)) {
      if (gmIdNameInfo == null) {
        gmIdNameInfo = new Vector();
      }
    } else if (command.equals(UNYOF_LIST)) {
      if (unyoIdNameInfo == null) {
        unyoIdNameInfo = new Vector();
      }
    } else if (command.equals(TERM_LIST)) {
      if (termIdNameInfo == null) {
        termIdNameInfo = new Vector();
      }
    } else if (command.equals(DEVICEGRP_LIST)) {
      if (eGrpIdNameInfo == null) {
        eGrpIdNameInfo = new Vector();
      }
    } else if (command.equals(DEVICE_LIST)) {
      if (equipIdNameInfo == null) {
        equipIdNameInfo = new Vector();
      }
    } else if (command.equals(CAL_LIST)) {
      if (calIdNameInfo == null) {
        calIdNameInfo = new Vector();
      }
    } else if (command.equals(TERMGRP_LIST)) {
      if (termGrpIdNameInfo == null) {
        termGrpIdNameInfo = new Vector();
      }
    } else if (command.equals(BUSISCH_LIST)) {
      if (gmSchIdNameInfo == null) {
        gmSchIdNameInfo = new Vector();
      }
    } else if (command.equals(XUSER_LIST)) {
      if (jftxUserIdInfo == null) {
        jftxUserIdInfo = new Vector();
      }
    } else if (command.equals(SKYEXE_LIST)) {
      if (skyExeInfo == null) {
        skyExeInfo = new Vector();
      }
    } else if (command.equals(JOBCHN_LIST)) {
      if (jobChnInfo == null) {
        jobChnInfo = new Vector();
      }
    }

    // Inherited field naming the help page for this dialog.
    this.helpDocument = DOC_HELP;
  }

  /**
   * 画面初期化処理です。
   */
  public void start() {
    super.start();

    // Must run before the cache check or the request, because both use mdlMonitorIdName and
    // buttonPanel, which it creates.
    addPanelComponent();

    // A non-empty cache avoids the server round trip; checkIdNameInfoData also loads infoData and
    // timeStamp from that cache.
    if (checkIdNameInfoData()) {
      //データがある場合
      setTableMonitorIdName();
      setTimeStamp(timeStamp);

      //ボタンを選択不可にする
      FrRes frM = FrRes.get("monitor.LocalStrings");
      // No row is selected yet, so OK starts out disabled; the selection listener enables it
      // later.
      buttonPanel.setButtonEnabled(frM.getValue("BTN_OK"), false);
    } else {
      //データがない場合
      reqIdNameListMsg();
    }

  }

  /**
   * The response is cast to FmIdNameListMsg, stored in the cache and shown. The components that
   * viewConnect disabled are then re-enabled.
   */
  protected void successResReceived(ServletConnectionEvent e) {
    fmIdNameListMsg = (FmIdNameListMsg) e.getResponse();
    setIdNameListMsg();
    setComponentEnabled(true);

    //ボタンを選択不可にする
    buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
        "BTN_OK"), false);
  }

  /**
   * On failure this command's cache is reset to an empty list and an empty timestamp, so the next
   * start requests again. The table, already emptied by reqIdNameListMsg, stays empty.
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    infoData = new Vector();
    timeStamp = "";
    setMonitorIdNameInfo();
    setComponentEnabled(true);

    //ボタンを選択不可にする
    buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
        "BTN_OK"), false);
  }

  protected void viewConnect() {
    super.viewConnect();
    // Locks the buttons and table while a request is outstanding, so the user cannot reload or
    // confirm mid-request.
    setComponentEnabled(false);
  }

  protected void viewDisconnect() {
    super.viewDisconnect();
    setComponentEnabled(true);
    // Re-enabling all buttons would also enable OK with no selection, so OK is switched off again.
    buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
        "BTN_OK"), false);
  }

  /**
   * ダイアログのコントロールパネルに各種パーツを設置します。
   */
  private void addPanelComponent() {
    JPanel basePanel = new JPanel( new BorderLayout() );

    //ＩＤ情報表示テーブル
    mdlMonitorIdName = new FSelectDialogTableModel();
    // Two header labels, matching the two cells that FSelectDialogTableModel.addTableRecord builds
    // per row.
    String[] THD_IDNAME = new String[]{
        FrRes.getValue("monitor.LocalStrings", "LBL_ID"),
        FrRes.getValue("monitor.LocalStrings", "LBL_GROUPNM")
    };
    mdlMonitorIdName.setHeader(THD_IDNAME);

    tblMonitorIdName = new ScrollTablePanel(mdlMonitorIdName);
    tblMonitorIdName.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    tblMonitorIdName.setColumnPreferredWidth(COLUMN_WIDTH);
    tblMonitorIdName.setSortEnabled(true);
    // Single selection, because the OK handler reads only the first selected row.
    tblMonitorIdName.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblMonitorIdName.setPreferredScrollableViewportSize(100, 100);
    // The listener toggles OK according to whether any row is selected.
    tblMonitorIdName.addModelSelectionListener(new
        _TableModelSelectionAdapter());
    // Called after all settings above, so they are in place when the panel is built.
    tblMonitorIdName.make();
    basePanel.add(tblMonitorIdName, BorderLayout.CENTER);

    // The action listener below identifies buttons by comparing the action command with these same
    // localized strings.
    String[] BTP_COM_OK_CNL_RDSP = new String[] {
      FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
      FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL"),
      FrRes.getValue("monitor.LocalStrings", "BTN_RDSP")};
    buttonPanel = new ButtonPanel(BTP_COM_OK_CNL_RDSP);
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
    basePanel.add(buttonPanel, BorderLayout.SOUTH);

    centerPanel.add(basePanel, BorderLayout.CENTER);
  }

  /**
   * 表示する情報がキャッシュ内に存在するか調べます。
   */
  private boolean checkIdNameInfoData() {
    // Returns true only for a known command whose cache is non-empty; in that case it also sets
    // infoData and timeStamp for the caller. Any other command returns false and so always leads
    // to a request.
    boolean dataFlg = true;

    if (command.equals(BUSI_LIST)) {
      if (gmIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = gmIdNameInfo;
        timeStamp = gmTimeStamp;
      }
    } else if (command.equals(UNYOF_LIST)) {
      if (unyoIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = unyoIdNameInfo;
        timeStamp = unyoTimeStamp;
      }
    } else if (command.equals(TERM_LIST)) {
      if (termIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = termIdNameInfo;
        timeStamp = termTimeStamp;
      }
    } else if (command.equals(DEVICEGRP_LIST)) {
      if (eGrpIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = eGrpIdNameInfo;
        timeStamp = eGrpTimeStamp;
      }
    } else if (command.equals(DEVICE_LIST)) {
      if (equipIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = equipIdNameInfo;
        timeStamp = equipTimeStamp;
      }
    } else if (command.equals(CAL_LIST)) {
      if (calIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = calIdNameInfo;
        timeStamp = calTimeStamp;
      }
    } else if (command.equals(TERMGRP_LIST)) {
      if (termGrpIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = termGrpIdNameInfo;
        timeStamp = termGrpTimeStamp;
      }
    } else if (command.equals(BUSISCH_LIST)) {
      if (gmSchIdNameInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = gmSchIdNameInfo;
        timeStamp = gmSchTimeStamp;
      }
    } else if (command.equals(XUSER_LIST)) {
      if (jftxUserIdInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = jftxUserIdInfo;
        timeStamp = jftxUserTimeStamp;
      }
    } else if (command.equals(SKYEXE_LIST)) {
      if (skyExeInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = skyExeInfo;
        timeStamp = skyExeTimeStamp;
      }
    } else if (command.equals(JOBCHN_LIST)) {
      if (jobChnInfo.size() == 0) {
        dataFlg = false;
      } else {
        infoData = jobChnInfo;
        timeStamp = jobChnTimeStamp;
      }
    } else {
      dataFlg = false;
    }
    return dataFlg;
  }

  /**
   * ＩＤ名称リストメッセージを送信します。
   */
  private void reqIdNameListMsg() {
    // Empties the table before requesting, so a reload never shows stale rows while waiting.
    mdlMonitorIdName.removeInformation();

    fmIdNameListMsg = new FmIdNameListMsg();
    fmIdNameListMsg.setCommand(this.command);

    System.out.println(FSystemUtil.getServletURL());

    // The reply is handled in successResReceived or errorResReceived, not here.
    servletConn.connectServlet(FSystemUtil.getServletURL(), fmIdNameListMsg);
    viewConnect();
  }

  /**
   * サーバからのID名称情報リスト取得メッセージを受け取るメソッドです。
   */
  private void setIdNameListMsg() {
    // A null list becomes an empty Vector, so the cache never holds null and later size() calls
    // stay valid.
    infoData = fmIdNameListMsg.getMonitorIdNameInfo() == null ? new
        Vector() : fmIdNameListMsg.getMonitorIdNameInfo();
    timeStamp = fmIdNameListMsg.getTimeStamp();
    // The result is cached before it is shown; an empty result is cached too and still counts as
    // "no data" for checkIdNameInfoData.
    setMonitorIdNameInfo();

    if (infoData.size() == 0) {
      // An empty list means nothing can be chosen, so the server's error text is shown instead.
      showDialog(fmIdNameListMsg.getError());
    }

    setTableMonitorIdName();
  }

  /**
   * Vectorにデータを設定します。
   */
  private void setMonitorIdNameInfo() {
    // Mirror of checkIdNameInfoData: writes infoData and timeStamp into the slot for this command.
    // A command with no branch here stores nothing.
    if (command.equals(BUSI_LIST)) {
      gmIdNameInfo = infoData;
      gmTimeStamp = timeStamp;
    } else if (command.equals(UNYOF_LIST)) {
      unyoIdNameInfo = infoData;
      unyoTimeStamp = timeStamp;
    } else if (command.equals(TERM_LIST)) {
      termIdNameInfo = infoData;
      termTimeStamp = timeStamp;
    } else if (command.equals(DEVICEGRP_LIST)) {
      eGrpIdNameInfo = infoData;
      eGrpTimeStamp = timeStamp;
    } else if (command.equals(DEVICE_LIST)) {
      equipIdNameInfo = infoData;
      equipTimeStamp = timeStamp;
    } else if (command.equals(CAL_LIST)) {
      calIdNameInfo = infoData;
      calTimeStamp = timeStamp;
    } else if (command.equals(TERMGRP_LIST)) {
      termGrpIdNameInfo = infoData;
      termGrpTimeStamp = timeStamp;
    } else if (command.equals(BUSISCH_LIST)) {
      gmSchIdNameInfo = infoData;
      gmSchTimeStamp = timeStamp;
    } else if (command.equals(XUSER_LIST)) {
      jftxUserIdInfo = infoData;
      jftxUserTimeStamp = timeStamp;
    } else if (command.equals(SKYEXE_LIST)) {
      skyExeInfo = infoData;
      skyExeTimeStamp = timeStamp;
    } else if (command.equals(JOBCHN_LIST)) {
      jobChnInfo = infoData;
      jobChnTimeStamp = timeStamp;
    }
  }

  /**
   * ＩＤ名称情報のテーブル生成を行います。
   */
  private void setTableMonitorIdName() {
    System.out.println("[mdlMonitorIdName]" + mdlMonitorIdName);
    System.out.println("[infoData]" + infoData);
    mdlMonitorIdName.addInformation(infoData);
    System.out.println(infoData);

    // The "select from list" prompt is shown only when there is at least one row.
    if (infoData.size() > 0) {
      statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
                                              "STS_SELECT_FROM_LIST"));
    }
  }

  /**
   * Client画面のコンポーネント制御をします。
   * @param enabled 使用可 / 使用不可を特定します。
   */
  private void setComponentEnabled(boolean enabled) {
    // Toggles every button together, including OK, so callers that re-enable must switch OK off
    // again when needed.
    buttonPanel.setAllButtonsEnabled(enabled);
    tblMonitorIdName.setEnabled(enabled);
  }

  /**
   * ButtonPanelの押下ボタンの判断を行うメソッドです。
   */
  class _ButtonActionListenerAdapter
      implements ActionListener {

    /**
     * Buttons are told apart by their localized labels, as built in addPanelComponent.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings",
          "BTN_OK"))) {
        //OK
        int selectedRow[] = tblMonitorIdName.getSelectedRows();
        // OK is only enabled while a row is selected, so selectedRow has at least one entry; its
        // first index is turned into the ID via the table model.
        setKeyString(mdlMonitorIdName.getKeyString(selectedRow[0]));
        closeParentFrame();
      } else if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings",
          "BTN_CANCEL"))) {
        //キャンセル
        setKeyString(null);
        // A null key tells the caller the dialog was cancelled.
        closeParentFrame();
      } else if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "BTN_RDSP"))) {
        //再取得
        reqIdNameListMsg();
      }
    }
  }

  /**
   * TableModelSelectionAdapterメソッドです。
   */
  class _TableModelSelectionAdapter
      implements ModelSelectionListener {

    /**
     * Keeps OK enabled exactly while at least one row is selected; for example, clearing the
     * selection gives a count of 0 and disables OK.
     */
    public void modelSelected(ModelSelectionEvent e) {
      if (tblMonitorIdName.getSelectedRowCount() == 0) {
        buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
            "BTN_OK"), false);
      } else {
        buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
            "BTN_OK"), true);
      }
    }
  }
}
