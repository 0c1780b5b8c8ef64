/*
 * Shows the list of communication statuses in a table with a single redisplay button. start builds
 * the components with make and then sends a status list request through the servlet connection.
 * The reply arrives later through successResReceived, which fills the table from the response
 * message; errorResReceived and disconnects only re-enable the controls. make must run before any
 * request, because the request code and the callbacks use the model, table and button panel it
 * creates. procMode follows the current step: COMSTS_LIST while requesting, ADD once the rows are
 * loaded, and REFER after a row is selected.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.message.FmComStsListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorComStsMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * ＪＦＴ通信ステータスのメインパネルUIクラス。
 */
public class FComStsControlPanel extends FAbstractControlPanel {
	
	/** 通信ステータスリストヘルプファイル */
	private static final String DOC_HELP_LIST = "env/comsts_list.html";
	/** 通信ステータス情報 */
	private FdiComStsMngInfo comStsMngInfo;
	/** 処理モード */
	private String procMode;
	
	// 通信ステータスリストテーブルモデル
	private FComStsTableModel mdlComStsList;
	// 通信ステータスリストテーブルスクロールパネル
	private ScrollTablePanel tblComStsList;
	// ボタンパネル
	private ButtonPanel buttonPanel;
	// 通信ステータス情報要求メッセージ
	private FmComStsListMsg comStsListMsg;

	/**
	 * 通信ステータスコントローラーパネルのコンストラクタ。
	 * @see vic.jft.monitor.common.FAbstractControlPanel
	 */	
	public FComStsControlPanel() {		
		// helpDocument is inherited from FAbstractControlPanel and names the help page for this
		// screen.
		helpDocument = DOC_HELP_LIST;
	}

	/**
	 * 画面をスタートさせます。
	 */
	@Override
	public void start() {
		// The base start runs first and make runs second, so the inherited panels are in place
		// before this class adds its table and button to centerPanel.
		super.start();
		make();
		//初期表示で通信ステータス情報の取得を行う。
		reqComStsListMsg();
	}

	/**
	 * 接続開始時の表示を行います。
	 */	
	@Override
	protected void viewConnect() {
		super.viewConnect();
		// The button and the table stay disabled while a request is outstanding, so no second
		// redisplay can be sent before the reply arrives.
		setComponentEnabled(false);
	}
	
	/**
	 * 切断時の表示を行います。
	 */	
	@Override
	protected void viewDisconnect() {
		super.viewDisconnect();
		setComponentEnabledOnError();
	}

	/**
	 * 画面を作成します。
	 */
	private void make() {

		//ＪＦＴテーブルのカラム幅を取得
		int[] WIDTH = {120,10,120,10,150,150};
		// The six widths above pair by position with the six headers below.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbTerm = FrRes.get("db.FdJFTTermTable");
		FrRes frDbTermact = FrRes.get("db.FdJFTTermActTable");
		FrRes frDbSesmng = FrRes.get("db.FdJFTSesMngTable");
		
		///////////////////////////////////////////////
		//ヘッダ部
		///////////////////////////////////////////////
		
		//テーブルモデルのヘッダーを設定
		mdlComStsList = new FComStsTableModel();
		// The column order must match the cell order that FComStsTableModel.addTableRecord writes
		// for each row: terminal name, terminal id, operation name, operation id, start time, and
		// the last name field.
		String[] THD_COMSTSLIST = {frDbTerm.getValue("TERMNM"),
			                       frDbTerm.getValue("TERMID"), 
			                       frMonitor.getValue("LBL_UNYONM"),
			                       frDbTermact.getValue("UNYOID"),              
			                       frMonitor.getValue("LBL_STADAT"),			                       
			                       frDbSesmng.getValue("COMAONM")};
		mdlComStsList.setHeader(THD_COMSTSLIST);
		//通信ステータス情報をJTableに設定する
		tblComStsList = new ScrollTablePanel(mdlComStsList);
		tblComStsList.setColumnPreferredWidth( WIDTH );
		//複数行選択可
		tblComStsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		//サイズ調整は最終列で行う
		tblComStsList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblComStsList.setPreferredScrollableViewportSize(200, 100);
		tblComStsList.addModelSelectionListener(new _ModelSelectionAdapter());		
		// make is called only after the width, selection, resize, viewport and listener settings
		// have been applied.
		tblComStsList.make();
		
		///////////////////////////////////////////////
		//メインパネル部(ボタンパネルを含む)
		///////////////////////////////////////////////
		
		//ＪＦＴ通信ステータス情報リスト画面パネルの構築	
		JPanel panel = new JPanel(new BorderLayout(10,10));
		panel.add(tblComStsList,BorderLayout.CENTER);
		//コンポーネント表示はセンターに行う
		centerPanel.add(panel, BorderLayout.CENTER);

		//底面ボタン操作パネル部の作成
		String[] BTP_ENV_COMSTS= {frMonitor.getValue("BTN_RDSP"),};
		
		buttonPanel = new ButtonPanel(BTP_ENV_COMSTS);
		// The redisplay button starts disabled and is enabled once a response has been handled.
		buttonPanel.setButtonEnabled(false);
		buttonPanel.addButtonActionListener(new _ButtonActionAdapter());
		
		//コンポーネント表示は南部にする
		centerPanel.add(buttonPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * 監視サービスに通信ステータス情報要求メッセージを送信します。
	 */
	private void reqComStsListMsg() {
		//処理モードの設定
		setProcMode("COMSTS_LIST");
		// A new message is built for every request, and its command is the procMode set just
		// above, namely COMSTS_LIST.
		comStsListMsg = new FmComStsListMsg();
		comStsListMsg.setCommand(procMode);
		
		//テーブルをリセットする
		mdlComStsList.removeInformation();
		//サーブレットコネクションに要求を出す
		servletConn.connectServlet(FSystemUtil.getServletURL(), comStsListMsg);
		//サーブレットコネクションによるコネクションの開始を報告する
		viewConnect();
		//取得結果の件数初期化
		clearGetCount();		
	}
	
	/**
	 * 通信ステータス情報リストを設定します。
	 */	
	private void setComStsList() {
		//テーブルをリセットする
		mdlComStsList.removeInformation();
		Vector comStsMngInfoList = comStsListMsg.getComStsList();
		//読み込みデータが無い場合はエラー
		if(comStsMngInfoList == null) {
			// A null list is treated as a failed fetch. The method shows the message's error,
			// clears the status text, re-enables the controls, and reports a count of zero.
			showDialog(comStsListMsg.getError());
			statusPanel.setMessageText("");
			setComponentEnabled(true);
			setGetCount(0);
			return;
		}	
		//エラーが発生した場合は表示する
		String error;
		// A non-null list can still carry an error text. The dialog is shown, but the returned
		// rows are loaded anyway.
		if((error = comStsListMsg.getError()) != null)
			showDialog(error);				
		//モード設定
		setProcMode("ADD");
		//通信ステータスリストテーブルに取得データを設定
		mdlComStsList.addInformation(comStsMngInfoList);
		//コンポーネントを有効化する
		statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
				                                  "STS_MULTISELECT"));
		setComponentEnabled(true);
		//取得データ件数を設定
		setGetCount(comStsMngInfoList.size());
	}

	/**
	 * サービスから処理成功を受け取った場合の処理を行います。
	 * @param e ServletConnectionEventオブジェクト
	 */
	@Override
	protected void successResReceived(ServletConnectionEvent e) {
        //要求メッセージのレスポンスを設定
        if(e.getResponse() instanceof FmComStsListMsg) {		
			// The response replaces the request message in the field, and setComStsList reads both
			// the list and the error from it. Responses of any other type are ignored.
			comStsListMsg = (FmComStsListMsg) e.getResponse();
			setComStsList();
			buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings",
	                                                    "BTN_RDSP"), true);
			return;
		}
	}
	
	/**
	 * コンポーネントの有効・無効化を行います。
	 */	
	private void setComponentEnabled(boolean enabled) {
		// The button and the table both follow the enabled flag.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if(enabled) {
	        //ボタン有効化
	        buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_RDSP"),true);
		} else {
			//ボタン無効化
			buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_RDSP"),enabled);
		}
		tblComStsList.setEnabled(enabled);	
	}

	/**
	 * エラー時のコンポーネントの有効・無効化を行います。
	 */	
	private void setComponentEnabledOnError() {
		setComponentEnabled(true);
		// After an error the status hint is shown only if rows from an earlier fetch are still in
		// the table.
		if(mdlComStsList.getRowCount() == 0)
			statusPanel.setMessageText("");
		else
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
	                                                  "STS_MULTISELECT"));
	}

	/**
	 * サービスからエラーを受け取った場合の処理を行います。
	 * @param e ServletConnectionEventオブジェクト
	 */
	@Override
	protected void errorResReceived(ServletConnectionEvent e) {
		setComponentEnabledOnError();
	}

	/**
	 * 選択された通信ステータス情報を取得します。
	 * @return 選択された通信ステータス情報
	 */
	private FMonitorComStsMngInfo getSelectedRowData(){
		//選択された行をテーブルより取得
		int[] selectedRow = tblComStsList.getSelectedRows();
		// Only the first selected row is used. The selection must not be empty, which the
		// selection listener checks before calling this method.
		return ((FMonitorComStsMngInfo)mdlComStsList.getRecord(selectedRow[0]));
	}

	/**
	 * 処理モードを設定します。
	 */
	private void setProcMode(String procMode) {
		this.procMode = procMode;		
	}

	/**
	 * 通信ステータステーブルのセレクタアクションを行います。
	 */	
	class _ModelSelectionAdapter implements ModelSelectionListener {		
		@Override
		public void modelSelected(ModelSelectionEvent e) {
			// Selection events with nothing selected, such as those after clearSelection, leave
			// the mode unchanged.
			if(tblComStsList.getSelectedRowCount() == 0) return;
			setProcMode("REFER");
			//通信ステータス情報を取得する(未使用)
			getSelectedRowData();
		}
	}
	
	/**
	 * 通信ステータステーブルのボタンアクションを行います。
	 */
	class _ButtonActionAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String actCmd = e.getActionCommand();
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			
			// The action command is compared with the same localized label the button was created
			// from.
			if(actCmd.equals(frMonitor.getValue("BTN_RDSP"))){
				setProcMode("COMSTS_LIST");
				// The selection is cleared before reloading, because reqComStsListMsg removes
				// every row from the model.
				tblComStsList.clearSelection();				
				buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_RDSP"),
				                             true);
				reqComStsListMsg();
			}
		}
	}
}
