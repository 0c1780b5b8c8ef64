/*
 * Shows the port list fetched from a servlet and opens a maintenance sub-window for new, copy or
 * edit registration of a port. start builds the table and buttons, then getMstPortList sends a
 * PORT_CONTROL_LIST request. The reply comes back through successResReceived, which fills the
 * table via setMstPortList and re-enables the register button. Selecting a row enables copy and
 * edit, which hand the selected record to FMstPortControlPanel. Buttons are told apart by their
 * localized labels, so the same resource keys must be used when building and when matching them.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmPortStatusListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorPortStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 *  マスタメンテナンス コントロールパネル
 */

public class FMstPortListControlPanel extends FAbstractControlPanel {

	/**
	 * Help page path, assigned to the inherited helpDocument in the constructor.
	 */
	private static final String DOC_HELP_LIST = "mainte/port_list.html";

	private FMstPortListTableModel   model;		// 一覧データモデル
	private SplitTablePanel       table;			// 一覧表
	private ButtonPanel           button;			// ボタンパネル

	/**
	 * Panel of the most recently opened sub-window; each window listener keeps its own reference,
	 * so opening another window does not change how earlier ones are handled on close.
	 */
	private FMstPortControlPanel	  mstPort;			// パネル

	/**
	 *  コンストラクタ
	 */
	public FMstPortListControlPanel() {
		super();
		helpDocument = DOC_HELP_LIST;	// ヘルプドキュメント設定
	}

	/**
	 *  初期表示設定.
	 */
	public void start() {
		super.start();
		// make must run first, because getMstPortList and viewConnect use the model and button
		// panel created there.
		make();
		getMstPortList();
	}

	/**
	 *  サーブレット接続状態
	 */
	protected void viewConnect() {
		// Every button is disabled while a request is in flight.
		super.viewConnect();
		// ボタン：無効化
		button.setButtonEnabled(false);
	}

	/**
	 *  サーブレット非接続状態
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		// ボタン：有効化
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// Only register is re-enabled; copy and edit stay as the selection listener last set them.
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
	}

	/**
	 * コンポーネント作成.
	 */
	private void make(){

		// Widths follow the order of the five headers built below.
		int WIDTH[] = {140,100, 310, 120, 240};  //   各ヘッダ長

		model = new FMstPortListTableModel();             // テーブルモデル生成
		FrRes frM = FrRes.get("monitor.LocalStrings");
		FrRes frP = FrRes.get("db.FdJFTPortTable");
		String[] THD_PORTMNT = {frP.getValue("PRTID"),    // ﾎﾟｰﾄID
								frP.getValue("PRTNM"),    // ﾎﾟｰﾄ正式名
								frP.getValue("COMAONM"),  // 通信要求名
								frP.getValue("SNDRCVKBN"),// 送受信区分
								frM.getValue("LBL_EQUIPIDNM")};// 設備ID(略称)
		model.setHeader(THD_PORTMNT);

		table = new SplitTablePanel(model, 3);  	  // テーブル生成
		table.setColumnPreferredWidth(WIDTH);         // カラム幅設定
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // リストの選択モード
		table.setPreferredScrollableViewportSize(200,100,200,100);   // 表示行数
		table.setTableWeightX(3,7); 				  // カラム幅設定
		table.make();                                 // テーブル生成
		// The table stays unselectable until rows arrive; setMstPortList enables it only when data
		// is returned.
		table.setTableEnabled(false);                 // テーブル非選択
		table.addModelSelectionListener(new _ModelSelectionAdapter());// テーブル選択

		String BTP_MSTMAINTE_LIST[] = {frM.getValue("BTN_REG"),   // ﾎﾟｰﾄ新規登録
                                       frM.getValue("BTN_CPYREG"),// ﾎﾟｰﾄ複写登録
                                       frM.getValue("BTN_REFUDDEL")};// ﾎﾟｰﾄ編集登録
		button = new ButtonPanel(BTP_MSTMAINTE_LIST);     // ボタンｵﾌﾞｼﾞｪｸﾄ生成
		// All buttons start disabled until a response or an error re-enables register.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		// テーブル、ボタンを配置
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table,  BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		// 中央部パネルを配置
		centerPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 *  マスタ・メンテナンス
	 */
	private void getMstPortList() {

		// 接続中の場合、強制切断
		if(servletConn.isRunning()){
			// A request still running is disconnected and the panel returned to its disconnected
			// state before the table is cleared and a new request sent.
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		// テーブル表示データ 初期化
		model.removeInformation();

		// 要求メッセージ 作成
		FmPortStatusListMsg msg = new FmPortStatusListMsg();

		// 要求区分 設定
		msg.setCommand("PORT_CONTROL_LIST");

		// サーブレットへの通信を開始
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		// 制御パネル：接続状態へ
		viewConnect();

		// The count is reset here and set again by setMstPortList once the reply is handled.
		clearGetCount();            // 取得件数
	}

	/**
	 * 取得情報を表示する.
	 * @param msg   電文情報(IN)
	 */
	private void setMstPortList(FmPortStatusListMsg msg){
		// A null vector means the reply carries no port data, and its error text is shown instead.
		Vector info = msg.getMonitorPortStatusInfo();

		// テーブル表示データ 初期化
		model.removeInformation();

		FrRes frM = FrRes.get("monitor.LocalStrings");
		// PORTDT 情報格納 無し
		if(info==null){

			// 送信電文：サーブレット共通
			String detail = msg.getDetail();

			// With detail text the error dialog also shows the details; otherwise only the error
			// is shown.
			if(detail!=null){
				// ダイアログ表示 ： ｴﾗｰ詳細用
				showDialog(msg.getError(), detail);
			}
			else{
				// ダイアログ表示
				showDialog(msg.getError());
			}

			// In this case the table stays disabled, so only new registration is possible.
			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));               // ｽﾃｰﾀｽ：新規登録
			setGetCount(0);            // 取得件数：０件
		}
		// PORTDT 情報有り
		else{

			// テーブル表示データ 追加
			model.addInformation(info);

			// テーブル選択
			table.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SINGLESELECT"));                  // ｽﾃｰﾀｽ：１件選択
			// The count equals the number of records, e.g. a reply with 12 ports shows 12.
			setGetCount(info.size());  // 取得件数：?件
		}
	}

	/**
	 *  電文受信成功
	 */
	protected void successResReceived(ServletConnectionEvent e) {

		// 返信メッセージ
		FmPortStatusListMsg msg = (FmPortStatusListMsg)e.getResponse();

		// 取得情報を表示する.
		setMstPortList(msg);
		// ボタン：有効化
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// Copy and edit are left to the selection listener, since nothing is selected after a
		// reload.
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
	}

	/**
	 * 電文受信エラー.
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		// ボタン：有効化
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// After an error the table keeps whatever state it had and only register is enabled.
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
	}

	//------------------------------------------------------------------------
	// 内部クラス
	//------------------------------------------------------------------------

	/**
	 * テーブル選択イベント.
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener {
		public void modelSelected(ModelSelectionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// The table uses single selection, so the count is 0 or 1 here.
			if(table.getSelectedRowCount() == 0){            // 選択行の有無
				// 選択行：なし
				button.setButtonEnabled(frM.getValue("BTN_CPYREG"),  false);
    			button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"),false);
			}
			else{
				// 選択行：あり
				button.setButtonEnabled(frM.getValue("BTN_CPYREG"),  true);
    			button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"),true);
			}
		}
	}

	/**
	 * ボタンイベント.
	 */
	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The command is the button label, so it is matched against the same resource strings
			// used to build the buttons.
			String cmd = e.getActionCommand();
			FrRes frM  = FrRes.get("monitor.LocalStrings");
			// 編集登録・複写登録
			if(cmd.equals(frM.getValue("BTN_REFUDDEL"))||cmd.equals(frM.getValue("BTN_CPYREG"))){
				// 選択行番号
				int[] row = table.getSelectedRows();

				// Copy and edit are enabled only while a row is selected, so row[0] is the single
				// selected record; the flag is true for copy and false for edit.
				mstPort = new FMstPortControlPanel(
						(FMonitorPortStatusInfo)model.getRecord(row[0]),
						cmd.equals(frM.getValue("BTN_CPYREG")));

				FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_PORTMNT"),
                                                     mstPort,
                                                     getParentFrame());
				// The listener keeps this panel so that closing the window can trigger a reload.
				frame.addWindowListener(new _FrameWindowAdapter(mstPort));
			}
			// 新規登録
			else if(cmd.equals(frM.getValue("BTN_REG"))){
				// New registration opens the panel with no record.
				mstPort = new FMstPortControlPanel();

				FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_PORTMNT"),
                                                     mstPort,
                                                     getParentFrame());
				frame.addWindowListener(new _FrameWindowAdapter(mstPort));
			}
		}
	}

	/**
	 * フレームイベント.
	 */
	class _FrameWindowAdapter extends WindowAdapter {
		private final FMstPortControlPanel panel;	// このフレームのパネル

		_FrameWindowAdapter(FMstPortControlPanel panel) {
			this.panel = panel;
		}
		/**
		 * windowClosed fires once the frame is disposed; the list is reloaded only if the panel
		 * reports an update.
		 */
		public void windowClosed(WindowEvent e) {
			// パネルの更新フラグ：Trueの場合、再検索
			if(panel.isUpdateFlag()){
				// テーブル非選択
				table.setTableEnabled(false);
				// 検索
				getMstPortList();
			}
		}
	}
}
