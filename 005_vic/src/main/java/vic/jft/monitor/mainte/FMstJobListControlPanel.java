/*
 * Shows the job master list in a single-selection three-column table with five action buttons, and
 * opens registration sub-frames from it. start() builds the table and buttons in make() and then
 * sends a JOB_LIST request through the inherited servlet connection. The response handlers fill
 * the table model and re-enable the buttons. The selection listener switches the copy and refer
 * buttons on and off, and closing a registration sub-frame reloads the list when its panel reports
 * an update. The model, table, button panel, the latest registration panel and the converted job
 * kind are fields shared by all of these steps.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmJobListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 
 * <p>Title: ジョブマスタ一覧コントロールパネル</p>
 * <p>Description: ジョブマスタ一覧コントロールパネル</p>
 */
public class FMstJobListControlPanel extends FAbstractControlPanel
{
  /**
   * ヘルプファイル
   */
  private static final String DOC_HELP_LIST = "mainte/job_list.html";
  /**
   * ジョブマスタ一覧表テーブルモデル
   */
  private FMstJobListTableModel model;
  /**
   * ジョブマスタ一覧表
   */
  private ScrollTablePanel table;
  /**
   * ボタンパネル
   */
  private ButtonPanel button;
  /**
   * ジョブマスタ登録コントロールパネル
   */
  private FMstJobControlPanel mstJob;
  /**
   * 監視ジョブ検索条件情報
   */
  private FMonitorJobRequestInfo monitorJobRequestInfo;
  private String flShPrt;
  /**
   * ジョブ区分
   */
  private String jobKbn;
  
  /**
   * コンストラクタ
   *
   * @param mji 監視ジョブ検索条件情報
   */
  FMstJobListControlPanel(FMonitorJobRequestInfo mji)
  {
    // The same request info is sent with every list request, including redisplays; make() derives
    // the converted job kind from it.
    monitorJobRequestInfo = mji;
    // ヘルプファイルの指定
    helpDocument = DOC_HELP_LIST;
  }

  /**
   * 開始処理
   */
  public void start()
  {
    // make() must run before getMstJobList(), because the request clears the model and
    // viewConnect() disables the button panel, and both are created in make().
    super.start();
    make();
    getMstJobList();
  }

  /**
   * サーブレット接続後の処理
   */
  protected void viewConnect()
  {
    super.viewConnect();
    // Every button is disabled while a request is pending, so nothing can be opened or refreshed
    // until a response or error handler turns buttons back on.
    button.setButtonEnabled(false);
  }

  /**
   * サーブレットから切断後処理
   */
  protected void viewDisconnect()
  {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    super.viewDisconnect();
    // Copy and refer stay disabled because they need a selected row, and the selection listener
    // enables them.
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
    button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
    button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
  }

  /**
   * 表示処理
   */
  private void make()
  {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    final int [] WIDTH = {100, 140, 240};
    //ジョブ区分の値を変換する
    jobKbn = FSystemUtil.convEmp(monitorJobRequestInfo.getJobKbn());
    // Each request code from "2" to "6" is shifted down by one, so "3" becomes "2", and "1"
    // becomes empty; any other value passes through unchanged.
    if ( "2".equals(jobKbn) )
      jobKbn = "1";
    else if ( "3".equals(jobKbn) )
      jobKbn = "2";
    else if ( "4".equals(jobKbn) )
      jobKbn = "3";
    else if ( "5".equals(jobKbn) )
      jobKbn = "4";
    else if ( "6".equals(jobKbn) )
      jobKbn = "5";
    else if ( "1".equals(jobKbn) )
      jobKbn = "";

    //ジョブマスタ一覧表テーブルモデル
    model = new FMstJobListTableModel();
    // The model and the plain register button both receive this converted value, not the raw
    // request kind.
    model.setJobKbn(jobKbn);
    table = new ScrollTablePanel(model);
    //ヘッダ設定
    String [] THD_JOBMNT =
        {frM.getValue("LBL_JOBID"),
        frM.getValue("LBL_JOBKBN"),
        frM.getValue("LBL_JOBNM")};
    model.setHeader(THD_JOBMNT);
    //幅設定
    table.setColumnPreferredWidth(WIDTH);
    //単一行のみ選択可
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    //表の表示領域
    table.setPreferredScrollableViewportSize(200, 100);
    //表の自動リサイズ制御
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    //表示
    table.make();
    //表の無効化
    table.setTableEnabled(false);
    //選択リスナー
    table.addModelSelectionListener(new _ModelSelectionAdapter());

    //ボタン
    String [] BTP_MSTMAINTE_LIST_ID =
        {frM.getValue("BTN_REG"), frM.getValue("BTN_CPYREG"), 
        frM.getValue("BTN_REFUDDEL"),
  frM.getValue("BTN_RDSP"), frM.getValue("BTN_CANCEL")};
    // The buttons start disabled and are first enabled by a response or error handler after the
    // initial request.
    button = new ButtonPanel(BTP_MSTMAINTE_LIST_ID);
    button.setButtonEnabled(false);
    button.addButtonActionListener(new _ButtonActionAdapter());

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add(table, BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
    // centerPanel is inherited; the table fills the centre and the buttons sit below it.
    centerPanel.add(panel, BorderLayout.CENTER);
  }

  /**
   * ジョブマスタ一覧取得
   */
  private void getMstJobList()
  {
    // An unfinished earlier request is cut off, and its buttons are reset through
    // viewDisconnect(), before a new one is sent.
    if ( servletConn.isRunning() == true )
    {
      servletConn.disconnectServlet();
      viewDisconnect();
    }

    // Rows are cleared before sending, so old rows do not stay visible while the reply is pending
    // or after an error reply.
    model.removeInformation();
    FmJobListMsg msg = new FmJobListMsg();
    msg.setCommand("JOB_LIST");
    msg.setMonitorJobRequestInfo(monitorJobRequestInfo);
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    // Called after connectServlet, so the buttons are disabled for exactly the time the request is
    // outstanding.
    this.viewConnect();
    this.clearGetCount();
  }
  
  /**
   * ジョブマスタ一覧設定
   *
   * @param msg FmJobListMsg ジョブマスタ一覧通信メッセージ
   */
  private void setMstJobList(FmJobListMsg msg)
  {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    Vector info = msg.getMonitorJobInfo();
    model.removeInformation();
    // A null job vector is treated as no result: the error dialog is shown, the table stays
    // disabled and the count is set to 0.
    if ( info == null ) {
      showDialog(msg.getError());
      statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
      setGetCount(0);
    } else {
      model.addInformation(info);
      // An error text is shown even when rows came back, and the rows are still loaded.
      if ( msg.getError() != null ) {
        showDialog(msg.getError());
      }
      table.setTableEnabled(true);
      statusPanel.setMessageText(frM.getValue("STS_SINGLESELECT"));
      // The count is the number of records received; for example, 12 jobs give a count of 12.
      setGetCount(info.size());
    }
  }

  /**
   * サーブレット通信正常時処理
   *
   * @param ev ServletConnectionEvent サーブレット通信正常時イベント
   */
  protected void successResReceived(ServletConnectionEvent ev)
  {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    FmJobListMsg msg = (FmJobListMsg)ev.getResponse();
    // The cast assumes the reply is the FmJobListMsg that getMstJobList() sent.
    setMstJobList(msg);
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
    button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
    button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
  }

  /**
   * サーブレット接続失敗時処理
   *
   * @param ev ServletConnectionEvent サーブレット接続失敗
   */
  protected void errorResReceived(ServletConnectionEvent ev)
  {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // On a failed request the model stays empty and the table stays disabled; only these buttons
    // return, so the user can redisplay or cancel.
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
    button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
    button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
  }

  /**                                                                                   
   * テーブル選択時処理                                                                 
   */                                                                                   
  class _ModelSelectionAdapter implements ModelSelectionListener                              
  {                                                                                     
    public void modelSelected(ModelSelectionEvent ev)
    {                                                                                   
      FrRes frM = FrRes.get("monitor.LocalStrings");
      // With single selection the count is 0 or 1, and copy and refer are usable only while a row
      // is selected.
      if ( table.getSelectedRowCount() == 0 )
      {                                                                               
        button.setButtonEnabled(frM.getValue("BTN_CPYREG"), false);
        button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), false);
      }                                                                               
      else                                                                            
      {
        button.setButtonEnabled(frM.getValue("BTN_CPYREG"), true);
        button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), true);
      }
    }                                                                                   
  }

  /**
   * ボタン押下時処理
   */
  class _ButtonActionAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      FrRes frM = FrRes.get("monitor.LocalStrings");
      int [] row;
      int i = 0;
      FMonitorJobInfo record = null;
      String act = ev.getActionCommand();

      if ( act.equals(frM.getValue("BTN_REFUDDEL")) ||
           act.equals(frM.getValue("BTN_CPYREG")) ) {
        // ジョブマスタの選択された行レコードを取得
        row = table.getSelectedRows();
        // i is always 0, so the first and only selected row is used; these buttons are enabled
        // only while a row is selected.
        record = (FMonitorJobInfo)model.getRecord(row[i]);
        // 登録・複写パネル
        mstJob = new FMstJobControlPanel(record, act.equals(frM.getValue("BTN_CPYREG")));
        // ジョブマスタ登録フレーム
        FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_JOBMNT"),
                                                   mstJob, 
                                                   getParentFrame());
        // ウィンドウ閉じる時の処理クラス
        frame.addWindowListener(new _FrameWindowAdapter());
        
      } else if ( act.equals(frM.getValue("BTN_REG")) ) {
      // ジョブマスタ登録
        // 登録パネル
        mstJob = new FMstJobControlPanel(jobKbn);
        // ジョブマスタ登録フレーム
        FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_JOBMNT"),
                                                   mstJob, 
                                                   getParentFrame());
        // ウィンドウ閉じる時の処理クラス
        frame.addWindowListener(new _FrameWindowAdapter());
      }
      else if ( act.equals(frM.getValue("BTN_RDSP")) )
      {
        // The table stays disabled until setMstJobList() receives a non-null list.
        table.setTableEnabled(false);
        getMstJobList();
      }
      else if ( act.equals(frM.getValue("BTN_CANCEL")) )
      {
        // Cancel closes the whole parent frame of this panel.
        closeParentFrame();
      }
    }
  }

  /**
   * ウィンドウ閉じる時の処理
   */
  class _FrameWindowAdapter extends WindowAdapter
  {
    /**
     * The panel is captured when the adapter is created, because mstJob is overwritten by every
     * later button press.
     */
    private final FMstJobControlPanel panel = mstJob;

    public void windowClosed(WindowEvent ev)
    {
      // panel is the one of the frame this adapter was added to. The list reloads only if that
      // panel reports an update.
      if (panel.isUpdateFlag() == true) {
        // 再表示
        table.setTableEnabled(false);
        getMstJobList();
      }
    }
  }
}
