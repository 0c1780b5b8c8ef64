/*
 * Lists the terminals passed to the constructor and shows details of the selected one as fetched
 * from the server. start builds the components, fills the list once, selects the first row and
 * sends a REFER request. Picking another row or pressing the redisplay button sends a new request.
 * successResReceived fills the detail table from the FmTermMainteMsg reply, and also the group
 * table when the purchase check passed. An error or disconnect leaves the list usable but the
 * detail tables disabled. Components stay disabled from viewConnect until one of these outcomes.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.common.FMonitorIdNameListTableModel;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 端末情報制御パネルです。<br>
 */
public class FTermInfoControlPanel extends FAbstractControlPanel {

/*
 *  インスタンス変数宣言
 */
/**
 * ボタンパネル。<br>
 *
 */
private ButtonPanel buttonPanel;

/**
 * 端末一覧情報テーブル。<br>
 */
private ScrollTablePanel tblTermInfoList;

/**
 * 端末情報表示テーブル。<br>
 *
 */
private ScrollTablePanel tblTermInfo;

/**
 * 端末グループ情報表示テーブル。<br>
 *
 */
private ScrollTablePanel tblTermGrpInfo;

/**
 * 端末一覧表示モデル。<br>
 * 開始時に一回だけデータを設定する
 */
private FTermInfoListTableModel mdlTermInfoList;

/**
 * 端末情報表示モデル。<br>
 *
 */
private FTermInfoTableModel mdlTermInfo;

/**
 * 端末グループ情報表示モデル。<br>
 *
 */
private FMonitorIdNameListTableModel mdlTermGrpInfo;

/**
 * 端末情報タブ。<br>
 *
 */
private JTabbedPane tabTermInfo;

/**
 * 端末情報メッセージ。<br>
 * 端末情報を受信するメッセージ
 */
private FmTermMainteMsg fmTermInfoMsg;

/**
 * 端末情報オブジェクト。<br>
 * パラメータから渡される端末ステータス情報のベクター
 */
private Vector fdiTermStatusInfoData;

/**
 * ヘルプの見出しファイル
 */
private static final String DOC_HELP = "env/terminfo.html";

/**
 * DOHO機能を購入している場合true<br>
 * 
 */
private boolean isDOHO;

/*
 *  コンストラクタ
 */
    /**
     * FTermInfoControlPanelのインスタンスを初期化します。<br>
     *
     * @param fdiTermStatusInfo 端末情報オブジェクトのベクターデータ
     */
    FTermInfoControlPanel(Vector fdiTermStatusInfo) {

        // The constructor only stores the vector and flags; no table or model exists until start
        // runs addPanelComponent.
        super();

        //ベクターを代入
        fdiTermStatusInfoData = fdiTermStatusInfo;
        
        //ヘルプ設定
       	helpDocument = DOC_HELP;
       	
       	//購入しているかどうかチェック
       	isDOHO = FPurchaseBit.isPurchase(1); 
    }
    /*--------------------FTermInfoControlPanel--------------------*/

/*
 *  インスタンスメソッド定義
 */
    /**
     * 初期処理を行います。<br>
     * 初期処理としてパネルのコンポーネント編集を行います。<br>
     */
    public void start() {

    	// addPanelComponent must run before setTermStatusChangeMsg, which uses the models and
    	// tables it creates; the vector must hold at least one terminal because row 0 is then
    	// selected.
    	super.start();

        //パネル編集
        addPanelComponent();
        
        //端末ステータス変更メッセージ設定
        setTermStatusChangeMsg();
    }

    /**
     * パネル編集します。<br>
     * このパネルに配置するコンポーネントを配置します。<br>
     */
    private void addPanelComponent() {

        //カラム幅
        final int[] COLUMN_WIDTH_LIST = new int[] {
            100, 	//端末名
            140};	//端末ID

        // These two widths are reused for the group table as well.
        final int[] COLUMN_WIDTH_INFO = new int[] {
            160, 	//項目名
            220};	//項目値
        
        //リソースマネージャ
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbTerm = FrRes.get("db.FdJFTTermTable");
       
        //panel作成
        GridBagPanel basePanel = new GridBagPanel();
        JPanel layoutPanel = new JPanel(new BorderLayout());
        JPanel termInfoListPanel = new JPanel(new BorderLayout());
        JPanel termInfoPanel = new JPanel(new BorderLayout());
        
        //border settings
        termInfoListPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            frMonitor.getValue("LBL_TERMLIST")));
        termInfoPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            frMonitor.getValue("LBL_TERMDTLINF")));
            

        //定数配列作成
        //端末一覧情報リスト
        mdlTermInfoList = new FTermInfoListTableModel();
        final String[] THD_TERMDTL = { 
            frDbTerm.getValue("TERMNM"),
            frDbTerm.getValue("TERMID") };
        // The header order must match the row built by FTermInfoListTableModel.addTableRecord:
        // name first, then ID.
        mdlTermInfoList.setHeader(THD_TERMDTL);
        
        //端末一覧情報リスト
        tblTermInfoList = new ScrollTablePanel(mdlTermInfoList);
        tblTermInfoList.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
        tblTermInfoList.setColumnPreferredWidth(COLUMN_WIDTH_LIST);
        // Single selection makes the first selected row read by getSelectedRowData the only one.
        tblTermInfoList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblTermInfoList.setPreferredScrollableViewportSize(200, 100);
        tblTermInfoList.addModelSelectionListener(new _TableModelSelectionAdapter());
        tblTermInfoList.make();
        
        termInfoListPanel.add(tblTermInfoList, BorderLayout.CENTER);
        
        //端末情報タブ
        mdlTermInfo = new FTermInfoTableModel();
        final String[] THD_DATAINF = {
            frMonitor.getValue("LBL_ITMNM"),   
            frMonitor.getValue("LBL_ITMDATA") };
        mdlTermInfo.setHeader(THD_DATAINF);
        
        tblTermInfo = new ScrollTablePanel(mdlTermInfo);
        tblTermInfo.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);
        tblTermInfo.setColumnPreferredWidth(COLUMN_WIDTH_INFO);
        tblTermInfo.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblTermInfo.setPreferredScrollableViewportSize(200, 100);
        tblTermInfo.make();
        
        //表示カラーを変える
        tblTermInfo.setCellRenderer(new FItemNameColorRenderer(),0);
        
        // The detail table starts disabled and is enabled only through setComponentEnabled(true)
        // after a reply.
        tblTermInfo.setTableEnabled(false);
        
        tabTermInfo = new JTabbedPane();
        tabTermInfo.addTab(frMonitor.getValue(
            "LBL_TERMDTLINF"), tblTermInfo);
            
            
        //DOHOの購入チェック
        FrRes frDbTermgrp = FrRes.get("db.FdJFTTermGrpTable");
        // Without the purchase, mdlTermGrpInfo and tblTermGrpInfo stay null and the detail table
        // goes into the titled panel without tabs, so every later use of them is guarded by
        // isDOHO.
        if (isDOHO) {
            //端末グループ情報タブ
            mdlTermGrpInfo = new FMonitorIdNameListTableModel();
            FrRes frName = FrRes.get("db.FdJFTNameTable");
            final String[] THD_GROUPNMID = {
                frName.getValue("GROUPNM"),
                frDbTermgrp.getValue("GROUPID")};
            mdlTermGrpInfo.setHeader(THD_GROUPNMID);
            
            tblTermGrpInfo = new ScrollTablePanel(mdlTermGrpInfo);
            tblTermGrpInfo.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);
            tblTermGrpInfo.setColumnPreferredWidth(COLUMN_WIDTH_INFO);
            tblTermGrpInfo.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
            tblTermGrpInfo.setPreferredScrollableViewportSize(200, 100);
            tblTermGrpInfo.make();
            
            tblTermGrpInfo.setTableEnabled(false);
            
            tabTermInfo.addTab(frMonitor.getValue(
                "LBL_TERMGRPINF"), tblTermGrpInfo);
       
            //端末情報タブ
            termInfoPanel.add(tabTermInfo, BorderLayout.CENTER);
            
        }else {
            
            termInfoPanel.add(tblTermInfo, BorderLayout.CENTER);
        }
        
        layoutPanel.add(termInfoPanel, BorderLayout.CENTER);
        
        //ボタンパネル作成
        final String[] BTP_COM_OK_RDSP = {
            frMonitor.getValue("BTN_OK"),           
            frMonitor.getValue("BTN_RDSP")};
        buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        layoutPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        basePanel.setComponents(new int[] { 1, 4 }, true, 
            new Object[] { termInfoListPanel, layoutPanel });
        
        centerPanel.add(basePanel, BorderLayout.CENTER);
    }
    /*-----addPanelComponent-----*/

    /**
     * サーバーからのレスポンスを受信した時に呼ばれます。<br>
     * 
     * @param e サーバーからのレスポンス
     * 
     */
    protected void successResReceived(ServletConnectionEvent e) {
    
        // The reply must be an FmTermMainteMsg; it replaces the request object held in the same
        // field, which setTermInfoMsg then reads.
        fmTermInfoMsg = (FmTermMainteMsg)e.getResponse();

    	setTermInfoMsg();
    }

    /**
     * サーバーからのレスポンスがエラーの時に呼ばれます。<br>
     * エラー時のコンポーネント設定を行います。<br>
     * 
     * @param e サーバーからのレスポンス
     * 
     */
    protected void errorResReceived(ServletConnectionEvent e) {
           
    	setComponentEnabledOnError();
    }

    /**
     * サーバーへの接続時にコンポーネントの状態を設定します。<br>
     *
     *サーバーから返答があるまでは全てのコンポーネントを使用不可にする
     */
    protected void viewConnect() {
        
        super.viewConnect();

        //一旦、すべてのメニューを使用不可にする
        setComponentEnabled(false);
    }
    /*-----viewConnect-----*/

    /**
     * サーバーの切断時にコンポーネントの状態を設定します。<br>
     * 
     * 一通り情報コントロールパネルを使用できるようにする
     */
     protected void viewDisconnect() {
        
        super.viewDisconnect();

        //切断されたので、エラー時と同じコンポーネント設定にする
        setComponentEnabledOnError();
       
    }
    /*-----viewDisconnect-----*/

    /**
     * 内容要求メッセージを送信します。<br>
     * 内容要求メッセージを設定し、サーバーへ送信します。<br>
     * 内容要求メッセージはテーブル一覧の選択されている端末のデータを取り出す
     * 
     */
    private void reqTermInfoMsg() {
        
        //FmTermMainteMsgオブジェクトを初期化        
        fmTermInfoMsg = new FmTermMainteMsg();
        // The message is filled from the selected terminal before any connection work. If a getter
        // throws, an error dialog appears and the method returns with the current connection and
        // tables untouched.
        fmTermInfoMsg.setCommand("REFER");
               
        //シート情報からデータを取得
        try {
        
            FdiTermStatusInfo info = getSelectedRowData();
            //IDを取得
            fmTermInfoMsg.setTermId(info.getTermId());
            fmTermInfoMsg.setFlShPrt(info.getFlShPrt());
            
        }catch(OutOfRangeException e) {
            
            showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
        	return;
        }    
        
        //一度接続し送信
        if(servletConn.isRunning()) {
            
            //サーバーに接続中なら一旦、切断
            servletConn.disconnectServlet();
            
            //コンポーネントを使用可能にする            
            viewDisconnect();
        }
        
        //シートをクリア
        mdlTermInfo.removeInformation();
        // Both detail tables are emptied before connecting, so the previous terminal's details are
        // not shown while the reply is pending.
        if (isDOHO) {
            mdlTermGrpInfo.removeInformation();
        }

        //接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmTermInfoMsg);
      
        //一旦、すべてのメニューを使用不可にする
        viewConnect();
    }
    /*-----reqTermInfoMsg-----*/

    /**
     * 端末情報変更メッセージ要求設定を行います。<br>
     * 渡された端末ステータス情報オブジェクトを
     * 一覧表シートにセットし、読込メッセージ送信を行います。<br>
     *
     */
    private void setTermStatusChangeMsg() {
      
        //一覧テーブル初期化
        mdlTermInfoList.addInformation(fdiTermStatusInfoData);
        //１番目を選択
        tblTermInfoList.setRowSelectionInterval(0, 0);
        //読込メッセージ送信        
        reqTermInfoMsg();
    }
    /*-----setTermStatusChangeMsg-----*/
        
    /**
     * 受信した端末情報メッセージの登録を行います。
     * 受信したメッセージより端末情報と端末グループ情報をテーブルに設定します。
     *
     */
    private void setTermInfoMsg() {
        
        //端末情報テーブルクリア  
        mdlTermInfo.removeInformation();
        // Clearing first keeps a redisplay from adding to the old rows; addRecord then adds the
        // single terminal record from the reply.
        if (isDOHO) {
            mdlTermGrpInfo.removeInformation();
        }
        //端末情報テーブルに値をセット  
        mdlTermInfo.addRecord(fmTermInfoMsg.getTermInfo());
        
        
        // The group table is filled only with the purchase and when the reply carries group data;
        // otherwise it stays empty after the clear above.
        if (isDOHO && fmTermInfoMsg.getGroupIdNameInfo() != null) {
            //端末グループ情報テーブルをセット  
            mdlTermGrpInfo.addInformation(fmTermInfoMsg.getGroupIdNameInfo());
        }
        
		//シートが複数行存在する場合は選択するように促す
		if(fdiTermStatusInfoData.size() > 1) {
	
            // With more than one terminal in the list the status bar asks the user to pick one;
            // with a single terminal no message is set.
            statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
               "STS_SELECT_FROM_LIST"));   
		}

        //コンポーネントを使用可能にする
        setComponentEnabled(true);
    }
    /*-----setTermInfoMsg-----*/

    /**
     * 選択列のシートデータを取得します。<br>
     * 選択されたシートデータの内容を取得し、
     * FdiTermStatusInfoへ格納します。<br>
     *
     * @return FdiTermStatusInfo　選択された行のデータ
     */
    private FdiTermStatusInfo getSelectedRowData() {
        
        // At least one row must be selected, or selectedRow[0] throws
        // ArrayIndexOutOfBoundsException; with single selection, index 0 is the one selected row.
        int[] selectedRow = tblTermInfoList.getSelectedRows();

        // 先頭の選択行のデータを取得
        FdiTermStatusInfo info = 
            (FdiTermStatusInfo)mdlTermInfoList.getRecord(selectedRow[0]);

        return info;
    }
    /*-----getSelectedRowData-----*/
    
    /**
     * エラーの時のコンポーネント設定を行います。<br>
     *
     * 切断時と同じく、コンポーネントが動かせるようにする
     */
     private void setComponentEnabledOnError() {

        //コンポーネントを使用可能にする
        setComponentEnabled(true);

		//シートが複数行存在する場合は選択するように促す
		if(fdiTermStatusInfoData.size() > 1) {
	
            statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
               "STS_SELECT_FROM_LIST"));   
		}

        //情報表示テーブルは使用不可にする				
        tblTermInfo.setTableEnabled(false);
        // The detail tables are switched off again after everything was enabled, so after an error
        // or disconnect only the list and buttons respond.
        if (isDOHO) {
            tblTermGrpInfo.setTableEnabled(false);        
        }
     }
     /*-----setComponentEnabledOnError-----*/

    /**
     * コンポーネントの状態を設定します。<br>
     * 
     * @param mode コンポーネントの状態(使用可能/使用不可能)
     * 
     */
    private void setComponentEnabled(boolean mode) {

        //ボタン
        buttonPanel.setAllButtonsEnabled(mode);

		// The list follows the same mode as the buttons, so the selection cannot be changed while
		// a request is pending.
		tblTermInfoList.setTableEnabled(mode);

        //datainfoテーブル
        tblTermInfo.setTableEnabled(mode);
        
        //DOHOの購入チェック
        if (isDOHO) {
            //termgrpinfoテーブル
            tblTermGrpInfo.setTableEnabled(mode);
        }
    }
    /*-----setComponentEnabled-----*/
        
/*
 * 内部クラスの定義
 */
    /**
     * ボタンパネルのアクションリスナアダプタクラスです。<br>
     * ボタンを押下に対する動作を記述します。<br>
     */
    class _ButtonActionListenerAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {
            
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");

            // Buttons are told apart by their localized label text, which must equal the resource
            // values used to build the ButtonPanel in addPanelComponent.
            if (e.getActionCommand().
                equals(frMonitor.getValue("BTN_OK"))) {
       
                closeParentFrame();
           }
           else if (e.getActionCommand().
                equals(frMonitor.getValue("BTN_RDSP"))) {
            
                //内容要求メッセージ送信
                reqTermInfoMsg();
           }
        }
    }
    /*--------------------_ButtonActionListenerAdapter--------------------*/
    
    /**
     * 端末一覧表の選択リスナアダプタクラスです。<br>
     * テーブル選択時の動作を記述します。<br>
     */
    class _TableModelSelectionAdapter implements ModelSelectionListener
    {
    	/**
    	 * With no row selected, the detail table is disabled and emptied and the redisplay button
    	 * is switched off. Any selection re-enables redisplay and sends a request for that
    	 * terminal at once.
    	 */
    	public void modelSelected(ModelSelectionEvent e) {

            FrRes frMonitor = FrRes.get("monitor.LocalStrings");

			//選択されていなかった場合
	    	if(tblTermInfoList.getSelectedRowCount() == 0) {			

                //情報表示テーブルを使用不可にする				
				tblTermInfo.setTableEnabled(false);
                
				//テーブルのクリア
				mdlTermInfo.removeInformation();

                if (isDOHO) {
                    mdlTermGrpInfo.removeInformation();
                }                
				//再表示ボタンを使用不可にする
				buttonPanel.setButtonEnabled(
					frMonitor.getValue("BTN_RDSP"), false); 

    	    }else{
                //再表示ボタンを使用可能にする
				buttonPanel.setButtonEnabled(
					frMonitor.getValue("BTN_RDSP"), true);

				//選択された端末の情報を要求
				reqTermInfoMsg();
            }
		}
    }
    /*--------------------_TableModelSelectionAdapter--------------------*/    
    
}
/*--------------------FTermInfoControlPanel--------------------*/
