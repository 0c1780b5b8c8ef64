/*
 * Shows the files that match a retransmission request, lets the user pick rows and resend them,
 * and opens a detail view for one row. start builds the screen and calls getList, which sends a
 * FORWARD_LIST message to the servlet. successResReceived passes the reply to setList, which fills
 * the table and re-enables the controls. Opening the resend menu runs setValidMenuItemEnabled,
 * which copies the selected records into monitorFileMngInfo and lets checkMenuItem collect their
 * keys into fileKeyInfo. Choosing the resend item then sends those keys as FORWARD_REQ, shows the
 * reply in a result table and fetches the list again.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.MenuEvent;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.message.FmForwardListMsg;
import vic.jft.message.FmForwardRequestMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.file.FFileInfoControlPanel;
import vic.jft.monitor.file.FFileListTableModel;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorRetransRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * <p>Title: FRetransListControlPanelクラス </p>
 *
 * <p>Description: 再送リスト画面 </p>
 *
 *
 */


public class FRetransListControlPanel extends FAbstractControlPanel {

    /**
     * Assigned to the inherited helpDocument in the constructor, so the base panel can show this
     * page as help.
     */
    private static final String DOC_HELP = "tool/retrans.html";
    private FFileListTableModel model;
    private SplitTablePanel table;
    private ButtonPanel button;

    /**
     * Number of leading columns SplitTablePanel keeps as its fixed part; with the header built in
     * make these are the six from TERMNM through GMID.
     */
    private static final int TBL_FIXEDCOL_CNT = 6;
    /**
     * Factor applied to a few name lengths in make's width array, for example the HDSTS name
     * length doubled.
     */
    private static final int MULTIPLY_COLSIZE = 2;

    //画面Info
    private FMonitorRetransRequestInfo requestInfo;
    /**
     * Holds the vector from the last list reply; setValidMenuItemEnabled later empties it and
     * fills it with only the selected records.
     */
    private Vector monitorFileMngInfo;
    /**
     * Rebuilt on each checkMenuItem call and sent by setFileKeyInfo, so it reflects the selection
     * at the time the resend menu was last opened.
     */
    private Vector fileKeyInfo;
    /**
     * Set only when checkMenuItem accepts a record; until then the confirm dialog receives null.
     */
    private String comfirmString = null;
    private final String RETRANS_ACCEPTED = "RETRANS_ACCEPTED";

    private boolean isUpdate = false;
    /**
     * Detail record shown by performReferMenu; it is taken from as2msg when a list reply exists.
     */
    FMonitorFileMngInfo as2Info;
    FmForwardListMsg as2msg;

    // Constructor
    public FRetransListControlPanel(FMonitorRetransRequestInfo requestInfo){
        // Sent as the search condition by getList; its getFlKbn result also decides in
        // checkMenuItem whether resending is allowed.
        this.requestInfo = requestInfo;
        helpDocument = DOC_HELP;
    }

    /**
     * Start
     */
  public void start() {
      super.start();
      // make must run first, because getList and viewConnect use the model and button it creates.
      make();
      getList();
    }

    /**
     * サーブレット接続通知
     */
     protected void viewConnect() {
         super.viewConnect();
         // While a request is pending, the buttons, both menus and the table are disabled; setList
         // turns them back on.
         button.setButtonEnabled(false);
         setComponentEnabled(false);
      }

     /**
      * サーブレット切断通知
      */
      protected void viewDisconnect() {
          super.viewDisconnect();
          // Only the buttons come back here; the menus and table keep their disabled state until
          // setList runs.
          button.setButtonEnabled(true);
      }


     /**
      * 画面生成
      */
     private void make() {
         JPanel panel = new JPanel(new BorderLayout());
         JPanel basePanel = new JPanel(new BorderLayout());

         JPanel layoutPanel = new JPanel(new GridLayout(1, 2));

         //メニューバー
         FrRes fr = FrRes.get("monitor.LocalStrings");
         // The resend and detail labels are matched by text again in menuSelected and
         // actionPerformed, so all of them must read the same resource keys.
         String[] MNU_COM_RSND = {
             fr.getValue("NIM_RSND")};
         menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue("NIM_MENUSJ"),
                                                      MNU_COM_RSND));

         String[] MNU_COM_REFERE = {
             fr.getValue("NIM_DTAILINF")};
         menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue(
             "NIM_REFERE"), MNU_COM_REFERE));

         basePanel.add(layoutPanel, BorderLayout.NORTH);

         FrRes frTERM = FrRes.get("db.FdJFTTermTable");
         FrRes frFILE = FrRes.get("db.FdJFTFileMngTable");
         FrRes frBUSI = FrRes.get("db.FdJFTBusinessTable");

         // 画面テーブル
         String[] THD_SHFLLST = {
             frTERM.getValue("TERMNM"), //拠点名
             frFILE.getValue("TERMID"),
             fr.getValue("LBL_UNYONM"), //配信者
             frFILE.getValue("UNYOID"),
             frBUSI.getValue("GMNM"), //業務名
             frFILE.getValue("GMID"),
             frFILE.getValue("FLSTS"),
             frFILE.getValue("JOBCHNSTS"),
             fr.getValue("LBL_STRTTIME"), //開始日時
             frFILE.getValue("STRYMDHMS"),
             frFILE.getValue("ENDYMDHMS"),
             frFILE.getValue("CMLTXTSUM"),
             frFILE.getValue("PRTRECSUM"),
             frFILE.getValue("FLSIZE"),
             frFILE.getValue("STRDRCKBN"),
             frFILE.getValue("RETRYLCNT"),
             frFILE.getValue("CYCNO"), // CYCNO
             frFILE.getValue("STRTXTNO"), // STRTXTNO
             frFILE.getValue("ENDTXTNO") // ENDTXTNO
         };

         model = new FFileListTableModel();
         model.setHeader(THD_SHFLLST);
         // The model receives the 19 header names; the table shows the first TBL_FIXEDCOL_CNT of
         // them in its fixed part.
         table = new SplitTablePanel(model, TBL_FIXEDCOL_CNT);
         int[] columnSize = {
             28,
             28,
             28, FdiInfoItems.getNameLength(FMonitorFileMngInfo.FLKBN),
             12, 8, FdiInfoItems.getNameLength(FMonitorFileMngInfo.SHGMKBN),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.FLSTS),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.JOBCHNSTS),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.HDSTS) *
             MULTIPLY_COLSIZE,
             12,
             10, 8, 12,
             16, FdiInfoItems.getNameLength(FMonitorFileMngInfo.STRDRCKBN),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.SNDKBN), 16,
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.FLPRTKBN),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.FLEXPKBN) *
             MULTIPLY_COLSIZE,
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.HMRGKBN),
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.HMRGMTH), 256, 16,
             16, 16, 16, 20, 2, 16, 16, 14, 14, 8, 2,
             FdiInfoItems.getNameLength(FMonitorFileMngInfo.ENDCD),
             12, 12, 8, 8, 12, 256, 256
         };
         // Multiple intervals let several rows be sent in one resend request.
         table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         table.setPreferredScrollableViewportSize(50, 360, 50, 360);
         table.setTableWeightX(1, 3); // 可変列と固定列とのwightX比
         table.make();

         // The table stays disabled until setList has loaded data.
         table.setTableEnabled(false);

         // Any model selection turns the buttons back on.
         table.addModelSelectionListener(new _ModelSelectionAdapter());

         basePanel.add(table, BorderLayout.CENTER);

         //ボタンパネル
         String[] BTP_COM_OK_RDSP = {
             fr.getValue("BTN_OK"), fr.getValue("BTN_RDSP")};
         // Holds OK and redisplay; _ButtonActionListener tells them apart by label text.
         button = new ButtonPanel(BTP_COM_OK_RDSP);
         button.addButtonActionListener(new _ButtonActionListener());

         panel.add(basePanel, BorderLayout.CENTER);
         panel.add(button, BorderLayout.SOUTH);

         centerPanel.add(panel, BorderLayout.CENTER);
     }

      /**
       * テーブルモデル選択
       */
      class _ModelSelectionAdapter implements ModelSelectionListener {
          public void modelSelected(ModelSelectionEvent e) {
              button.setButtonEnabled(true); // ボタンを活性化
          }
      }

      /**
       * ボタンクリック
       */
      class _ButtonActionListener implements ActionListener {
          public void actionPerformed(ActionEvent e) {
              // コマンド
              String command = e.getActionCommand();
              FrRes fr = FrRes.get("monitor.LocalStrings");

              // The action command is the button label, so it is compared with the same resource
              // values.
              if (e.getActionCommand().equals(fr.getValue("BTN_OK"))) { // 終了
                  closeParentFrame();
              } else if (e.getActionCommand().equals(fr.getValue("BTN_RDSP"))) { // 再表示
                  // Redisplay disables the table, empties the previous records if a reply was
                  // received, and requests the list again.
                  table.setTableEnabled(false);
                  if (monitorFileMngInfo != null) {
                      monitorFileMngInfo.removeAllElements();
                  }
                  getList();
              }
          }
      }

      /**
       * メニューの選択通知
       */
      public void menuSelected(MenuEvent e){
          super.menuSelected(e);
          JMenu menu = (JMenu) e.getSource();
          String menuText = menu.getText();
          FrRes fr = FrRes.get("monitor.LocalStrings");
          // Opening the resend menu recomputes which of its items are enabled from the current
          // selection.
          if (menuText.equals(fr.getValue("NIM_MENUSJ"))) {
              setValidMenuItemEnabled();
          } else if (menuText.equals(fr.getValue("NIM_REFERE"))) {
              // Detail items are disabled first and enabled again only when exactly one row is
              // selected.
              menuBarPanel.setMenuItemsEnabled(menu, false);
              if (table.getSelectedRowCount() == 1) { /* 単一行選択 */
                  menuBarPanel.setMenuItemsEnabled(menu, true);
              }
          }

      }

    /**
     * コンポーネントの選択通知
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e){
        super.actionPerformed(e);
        String actCmd = e.getActionCommand();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Sends the keys that checkMenuItem collected when this menu was opened.
        if( actCmd.equals(fr.getValue("NIM_RSND")) ){
            setFileKeyInfo();
        } else if( actCmd.equals(fr.getValue("NIM_DTAILINF"))){
            performReferMenu();
        }
    }

    /**
     * 【参照】/【詳細情報】メニューの処理
     */
    private void performReferMenu() {
        // Returns a record only for a single selected row, which is the only case in which
        // menuSelected enables this menu item.
        FMonitorFileMngInfo info = getSelectedRowInfo();

        // If a list reply already set as2Info, only the selected record's file key is copied into
        // it; otherwise the model record itself becomes as2Info.
        if(as2Info != null)
         as2Info.setFileKeyInfo(info.getFileKeyInfo());
         else
        as2Info = info;

        FFileInfoControlPanel fFileInfoControlPanel = new
        FFileInfoControlPanel(as2Info);
        // Opens a sub frame titled with the LBL_JFTRESEND label, owned by this panel's parent
        // frame.
        new FJftSubFrame(FrRes.getValue("monitor.LocalStrings",
            "LBL_JFTRESEND"),fFileInfoControlPanel,getParentFrame());
    }

    /*
     * 選択行のレコード情報を取得
     * @return 選択行のファイル情報
     */
    private FMonitorFileMngInfo getSelectedRowInfo() {
          //単一選択の場合のみ実行される
          if (table.getSelectedRowCount() == 1) {
            return getFirstSelectedRowInfo();
        }
        return null;
    }

    /**
     * 選択された最初の行のレコード情報を取得
     * @return 選択行のファイル情報
     */
    private FMonitorFileMngInfo getFirstSelectedRowInfo() {
        int[] selectedRow = table.getSelectedRows();
        // The selected view row number is used directly as an index into the reply's
        // getFileMoniAs2Info vector, and that element replaces as2Info.
        if(as2msg != null )
            as2Info = (FMonitorFileMngInfo) as2msg.getFileMoniAs2Info().get(selectedRow[0]);
          return (FMonitorFileMngInfo) model.getRecord(selectedRow[0]);
    }



    /*
     * 再送要求の送信
     */

    private void setFileKeyInfo() {
         // The request carries only the command and the collected file keys.
         FmForwardRequestMsg msg = new FmForwardRequestMsg();
         msg.setCommand("FORWARD_REQ");
         msg.setFileKeyInfo(fileKeyInfo);
         // If the user does not confirm, nothing is sent and the controls stay unchanged.
         int choose = showConfirmDialog("CON_RESND",comfirmString);
         if(choose != JOptionPane.OK_OPTION )
             return;


        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        // Disables the controls until the reply arrives in successResReceived or errorResReceived.
        viewConnect();
    }

    private void setValidMenuItemEnabled() {
    /* 全メニューを非活性に設定 */
       FrRes fr = FrRes.get("monitor.LocalStrings");
       // All resend items start disabled; only the resend item can be turned back on below.
       menuBarPanel.setMenuItemsEnabled(menuBarPanel.searchMenu(fr.getValue("NIM_MENUSJ")), false);
       int rowCnt = table.getSelectedRowCount();
       // With no selection, everything stays disabled and monitorFileMngInfo is left unchanged.
       if (rowCnt == 0){
           return;
       }
       // 選択行のデータをフィールドに設定（再利用のため）
       int[] selectedRow = table.getSelectedRows();
       // The list vector is emptied and refilled with the selected records; for example, if rows 0
       // and 3 are selected, it afterward holds just those two.
       monitorFileMngInfo.removeAllElements();

       for (int i = 0; i < rowCnt; i++) {
           monitorFileMngInfo.addElement((FMonitorFileMngInfo)
                                   model.getRecord(selectedRow[i]));
       }

       // The resend item is enabled only when every selected record passes checkMenuItem.
       menuBarPanel.setMenuItemEnabled(menuBarPanel.searchMenu(fr.getValue(
           "NIM_MENUSJ")), fr.getValue("NIM_RSND"), checkMenuItem());
   }

   /**
    * メニュー使用可否設定
    *
    * @param enabled boolean
    */
   private void setComponentEnabled(boolean enabled) {
       FrRes fr = FrRes.get("monitor.LocalStrings");
       menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(fr.getValue("NIM_MENUSJ")),
                                   enabled);
       menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(fr.getValue("NIM_REFERE")),
                                   enabled);

       // The same flag drives both menus and the table, so viewConnect and setList switch all
       // three together.
       table.setTableEnabled(enabled);
     }

   /*
    * メニュー項目(再送[再送])の有効化条件チェック
    *
    * 選択された全データが以下を満たす場合に有効とする
    * 　自ディレクション出力
    *　ﾌｧｲﾙ状態      "010" または "020"
    */
   private boolean checkMenuItem() {
       // Returns true only if every record passes; it stops at the first failure. For example,
       // with flKbn "XX" and statuses "010" then "030", the first key is added and the second
       // record returns false. fileKeyInfo can then hold keys even though resend stays disabled.
       boolean result = false;
       String flKbn = requestInfo.getFlKbn();
       fileKeyInfo = new Vector();
       int dataCnt = monitorFileMngInfo.size();

       for (int i = 0; i < dataCnt; i++) {

           FdiFileMngInfo info = (FdiFileMngInfo)
                                 monitorFileMngInfo.elementAt(i);
           // Any flKbn other than "XX" rejects at the first record, so resend is never enabled for
           // such a request.
           if (flKbn.equals("XX")) { // 自ディレクション出力
               if("010".equals(info.getFlSts()) || "020".equals(info.getFlSts())){
                   comfirmString = FrRes.getValue("monitor.LocalStrings","RETRANS_ACCEPTED");
                   fileKeyInfo.addElement(info.getFileKeyInfo());
                   result = true;
               }
               else result = false;
           } else {
               result = false;
           }
           // 条件を満たさないデータが存在した場合は抜ける
           if (result == false) {
               return false;
           }
       }
       return result;
   }

   /**
    * リスト取得
    */
   private void getList() {
      // A request still in progress is disconnected, and its buttons are re-enabled, before the
      // new list request is sent.
      if( servletConn.isRunning() ){
         servletConn.disconnectServlet();
         viewDisconnect();
       }
      // リストを初期化する
     model.removeInformation();

     // The stored requestInfo is sent unchanged each time, so redisplay repeats the same search.
     FmForwardListMsg msg = new FmForwardListMsg();
      msg.setCommand("FORWARD_LIST");
      msg.setMonitorRetransRequestInfo(requestInfo);
      servletConn.connectServlet(FSystemUtil.getServletURL(),msg);

      viewConnect();
      // The displayed count is cleared here and set again by setList once the reply arrives.
      clearGetCount();
   }

   /**
    * リスト表示
    * @param msg 受信したメッセージ
    */
   private void setList(FmForwardListMsg msg){
      // Kept so that getFirstSelectedRowInfo can take detail records from this reply.
      as2msg = msg;
      monitorFileMngInfo= msg.getMonitorFileMngInfo();
      model.removeInformation(); //リストを初期化する

      FrRes fr = FrRes.get( "monitor.LocalStrings" );
      // A null vector means no matching rows; the reply's error text is shown and the count is set
      // to zero.
      if( monitorFileMngInfo == null ){ //該当データなし
          showDialog( msg.getError() );
          statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
          setGetCount(0);
      }else{
          model.addInformation(monitorFileMngInfo);
          // Rows are shown even when the reply carries an error; the dialog is shown in addition.
          if( msg.getError() != null ) {
              showDialog(msg.getError()); // データ件数警告メッセージ表示
          }
          // With two or more rows, the status line shows the multi-select hint; otherwise it is
          // cleared.
          if(monitorFileMngInfo.size()>=2)
              statusPanel.setMessageText(fr.getValue("STS_MULTISELECT"));
          else
          statusPanel.setMessageText("");
          table.setTableEnabled(true);
          setGetCount(monitorFileMngInfo.size());
      }

      // Re-enables the menus and table even when no data came back, reversing viewConnect.
      setComponentEnabled(true);
      //　ボタンを活性化
      button.setButtonEnabled(true);
    }

    /**
     * サーブレット応答正常終了時の処理
     */
     protected void successResReceived(ServletConnectionEvent e ) {
         // The reply type decides which request it answers: a list reply refreshes the table, and
         // a resend reply shows results and refetches.
         if(e.getResponse() instanceof FmForwardListMsg){
             FmForwardListMsg msg = (FmForwardListMsg)e.getResponse();
             setList(msg);
         }else if(e.getResponse() instanceof FmForwardRequestMsg){

             FmForwardRequestMsg msg = (FmForwardRequestMsg) e.getResponse();
          setForwardRequestMsg(msg);
          // After the result dialog, old records and rows are dropped and the list is requested
          // again, so the shown statuses reflect the resend.
          if(monitorFileMngInfo != null)
          monitorFileMngInfo.removeAllElements();
          model.removeInformation();
          getList();
      }
    }

    /**
     * 再送リクエスト戻り値設定
     */
    private void setForwardRequestMsg(FmForwardRequestMsg msg){
        FrRes fr = FrRes.get("monitor.LocalStrings");
            final String[] THD_RSND = {
        fr.getValue("LBL_RST"),
        fr.getValue("LBL_KEY_INFO"),
        fr.getValue("LBL_RSTDTL")
    };
    FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
    mdlMonitorReturn.setHeader(THD_RSND);
    ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(mdlMonitorReturn);
    tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //テーブルの幅をきかない
    int w = 40;
    int[] columnSize = {
        4,
        w / 2,
        128};
    tblMonitorReturn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);
    tblMonitorReturn.make();

        // Each element of the reply's return info becomes one row under the result, key and detail
        // headers.
        Vector infoData = msg.getMonitorReturnInfo();
        mdlMonitorReturn.addInformation(infoData);

        final String[] BTP_COM_OK = {
        fr.getValue("BTN_OK")};
        // Passes the label and result table to showObject, with the BTN_RSND label, plain message
        // type and a single OK option at index 0.
        showObject(new JLabel(fr.getValue("LBL_SJRSTLIST")),
               tblMonitorReturn,
               fr.getValue("BTN_RSND"),
               JOptionPane.PLAIN_MESSAGE,
               null, BTP_COM_OK, 0);
    }

    /**
     * On a failed reply, only the buttons are re-enabled; the menus and table stay disabled from
     * viewConnect until a redisplay succeeds.
     */
    protected void errorResReceived( ServletConnectionEvent e ){
        button.setButtonEnabled(true);
     }
}
