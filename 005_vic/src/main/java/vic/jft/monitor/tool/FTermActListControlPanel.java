/*
 * Shows the terminal activity list in a single-selection table, with buttons to register, edit,
 * refresh or close. start() builds the table and buttons in make() and then sends a TERMACT_LIST
 * request through the inherited servletConn. The reply arrives in successResReceived or
 * errorResReceived, which fill the model and turn the buttons back on. The labels read from
 * monitor.LocalStrings are used both to enable single buttons and, in the action adapter, to tell
 * which button was pressed. Edit and register open an FTermActControlPanel in a sub-window, and
 * closing that window reloads the list when the panel reports an update.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmTermActListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 端末稼動状況一覧画面のコントロールパネルです。
 */
public class FTermActListControlPanel extends FAbstractControlPanel {

	/** ヘルプドキュメント */
	private static final String DOC_HELP = "tool/termact.html";

	
	/** 
	 * 端末稼動状況一覧モデル 
	 */
	private FTermActListTableModel model;

	/**
	 * 端末稼動状況一覧表を表すテーブルパネル
	 */
	private ScrollTablePanel table;

	/**
	 * ボタンパネル
	 */
	private ButtonPanel button;


	/**
	 * 端末稼動状況情報です。
	 */
	private FdiTermActInfo termActInfo;


	/**
	 * モニタツール通信リクエスト情報
	 */
	private FMonitorToolComRequestInfo requestInfo;

//コンストラクタ

	/**
	 * コンストラクタです。
	 */
	FTermActListControlPanel(FMonitorToolComRequestInfo requestInfo) {

		//リクエスト情報を設定します。
		this.requestInfo = requestInfo;
		//ヘルプドキュメントを設定します。
		helpDocument = DOC_HELP;
	}


	/*
	 * (非 Javadoc)
	 * @see vic.jft.monitor.common.FAbstractControlPanel#start()
	 */
	public void start() {
		
		// make() must run before getTermActList(), because the request path uses model and button,
		// which only make() creates.
		super.start();
		//レイアウトを構成します。
		make();
		//端末稼動状況一覧を取得します。
		getTermActList();
	}


	/*
	 * (非 Javadoc)
	 * @see vic.jft.monitor.common.FAbstractControlPanel#viewConnect()
	 */
	protected void viewConnect() {
		
		super.viewConnect();
		// Buttons stay off while a request is pending; the response handlers turn them back on.
		button.setButtonEnabled(false);
	}
	

	/*
	 * (非 Javadoc)
	 * @see vic.jft.monitor.common.FAbstractControlPanel#viewDisconnect()
	 */
	protected void viewDisconnect() {
		
		super.viewDisconnect();

		FrRes fr = FrRes.get("monitor.LocalStrings");
		
		// Only register, refresh and OK are restored here; the edit button follows the table
		// selection through _ModelSelectionAdapter.
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
		
		return;
	}


	/**
	 * 画面上のコンポーネント配置を実行します。
	 */
	private void make(){

		FrRes termAct = FrRes.get("db.FdJFTTermActTable");

		//ヘッダー配列の設定
		String[] THD_TERMACT = {
			termAct.getValue("UPDCNT"),
			termAct.getValue("STRYMDHM"),
			termAct.getValue("TERMID"),
			termAct.getValue("UNYOID"),
			termAct.getValue("REGYMD"),
			termAct.getValue("LOADNO"),
			termAct.getValue("FLKBN"),
			termAct.getValue("GMID"),
			termAct.getValue("SHGMKBN"),
			termAct.getValue("HDSTS"),
			termAct.getValue("FLPRTKBN"),
			termAct.getValue("PHSFLNM"),
			termAct.getValue("STRYMDHMS"),
			termAct.getValue("ENDYMDHMS"),
			termAct.getValue("FLSTS"),
			termAct.getValue("RSNDKBN"),
			termAct.getValue("CYCNO"),
			termAct.getValue("CYCMNGYMD")
			};

		//端末稼動状況表モデルおよびテーブルの作成
		model = new FTermActListTableModel();
		// The header order must match the 18 cells that FTermActListTableModel.addTableRecord
		// appends for each row.
		model.setHeader(THD_TERMACT);
		table = new ScrollTablePanel(model);

		//列幅調整
		int[] width = {
			8, 
			12,
			12,
			12,
			8,
			8,
			FdiInfoItems.getValueLength(FdiTermActInfo.FLKBN),
			12,
			FdiInfoItems.getValueLength(FdiTermActInfo.SHGMKBN),
			FdiInfoItems.getValueLength(FdiTermActInfo.HDSTS),
			FdiInfoItems.getValueLength(FdiTermActInfo.FLPRTKBN),
			256,
			14,
			14,
			FdiInfoItems.getValueLength(FdiTermActInfo.FLSTS),
			FdiInfoItems.getValueLength(FdiTermActInfo.RSNDKBN),
			2,
			8
			};

		//テーブルを作成します。
		table.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);		
		table.setPreferredScrollableViewportSize(200, 100);
		table.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);
		table.make();

		//テーブルを選択不可にします。
		table.setTableEnabled(false);
		// The listener enables the edit button only while a row is selected, which is what lets
		// the button adapter read rows[0].
		table.addModelSelectionListener(new _ModelSelectionAdapter());


		FrRes fr = FrRes.get("monitor.LocalStrings");

		//ボタンの表示名を配列に設定します。
		String BTP_TOOL_LIST[] = {
				fr.getValue("BTN_REG"),
				fr.getValue("BTN_REFUDDEL"),
				fr.getValue("BTN_RDSP"),
				fr.getValue("BTN_OK")
				};

		// Buttons are addressed later by these same label strings, so each label must be distinct.
		button = new ButtonPanel(BTP_TOOL_LIST);
		// All buttons start disabled until the first response enables them.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		//コンポーネントを配置します。
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		// centerPanel comes from FAbstractControlPanel.
		centerPanel.add(panel, BorderLayout.CENTER);

	}


	/**
	 * 端末稼動状況一覧を取得します。
	 */
	private void getTermActList() {
		
		//サーブレット接続中の場合
		if (servletConn.isRunning()) {
	
			//切断します。
			servletConn.disconnectServlet();
			// A running request is dropped before a new one is sent; viewDisconnect restores
			// buttons that viewConnect below disables again.
			viewDisconnect();
		}

		//テーブルデータを全削除します。
		model.removeInformation();

		FmTermActListMsg msg = new FmTermActListMsg();
		msg.setCommand("TERMACT_LIST");
		// The requestInfo given to the constructor is reused for every reload.
		msg.setMonitorToolComRequestInfo(requestInfo);

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();

		// The count is reset here and set again by setTermActList when the reply arrives, for
		// example 0 on failure or 5 for five rows.
		clearGetCount();

		return;
	}


	/**
	 * 端末稼動状況一覧を表示します。
	 * @param msg FmTermActListMsg
	 */
	private void setTermActList(FmTermActListMsg msg){
	
		Vector info = msg.getTermActInfo();

		//テーブルデータを全削除します。
		model.removeInformation();

		FrRes fr = FrRes.get("monitor.LocalStrings");

		// A null list means the request failed: the error goes to an error dialog, the count
		// becomes 0 and the table stays disabled.
		if (info == null) {
			showErrorDialog(msg.getError());
			statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		} else {
			model.addInformation(info);

			//エラーメッセージがある場合
			if (msg.getError() != null) {
				// A list can arrive together with a message; the message is then shown as a plain
				// dialog and the rows are still displayed.
				showDialog(msg.getError());
			}
			//テーブル有効化
			table.setTableEnabled(true);
			// The single-selection notice appears only when the list has at least one row.
			if (info.size() != 0) {
				//ステータスに複数選択禁止メッセージを表示
				statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
			}
			setGetCount(info.size());
		}
	}


	/*
	 * (非 Javadoc)
	 * @see vic.jft.monitor.common.FAbstractControlPanel#successResReceived(vic.jplan.servlet.event.ServletConnectionEvent)
	 */
	protected void successResReceived(ServletConnectionEvent e){

		// The reply is cast to FmTermActListMsg, the type that getTermActList sends.
		setTermActList((FmTermActListMsg)e.getResponse());

		FrRes fr = FrRes.get("monitor.LocalStrings");

		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
	}


	/*
	 * (非 Javadoc)
	 * @see vic.jft.monitor.common.FAbstractControlPanel#errorResReceived(vic.jplan.servlet.event.ServletConnectionEvent)
	 */
	protected void errorResReceived(ServletConnectionEvent e){
				
		FrRes fr = FrRes.get("monitor.LocalStrings");
		
		// On error the model stays empty as getTermActList left it, but the buttons come back so
		// the user can retry with refresh.
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
	}
	

	/**
	 * Dispatches button presses by comparing the action command with the localized labels.
	 */
	class _ButtonActionAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			FrRes fr = FrRes.get("monitor.LocalStrings");
			
			//更新する場合
			if (command.equals(fr.getValue("BTN_REFUDDEL"))) {
				
				int[] rows = table.getSelectedRows();
				// Single selection mode and the selection listener mean one row is selected here;
				// its record is passed to the edit panel as an FdiFileKeyInfo.
				FdiFileKeyInfo info = (FdiFileKeyInfo)model.getRecord(rows[0]);

				FTermActControlPanel termAct = new FTermActControlPanel(info);
				FJftSubFrame frame =
					new FJftSubFrame(
							fr.getValue("LBL_TERMSTRIF"),
							termAct,
							getParentFrame()
							 );
				// The adapter keeps this panel, so it checks the panel of its own window.
				frame.addWindowListener(new _FrameWindowAdapter(termAct));

			//登録する場合
			} else if (command.equals(fr.getValue("BTN_REG"))) {
				
				// The no-argument panel opens an empty form for a new entry.
				FTermActControlPanel termAct = new FTermActControlPanel();
				FJftSubFrame frame =
					new FJftSubFrame(
							fr.getValue("LBL_TERMSTRIF"),
							termAct,
							getParentFrame()
							 );
				frame.addWindowListener(new _FrameWindowAdapter(termAct));

			//最新にする場合
			} else if (command.equals(fr.getValue("BTN_RDSP"))) {
				
				//テーブルを無効化します。
				table.setTableEnabled(false);
				//モデルのデータを削除します。
				model.removeInformation();
				// The table is disabled first so no old row can be selected until the new list
				// arrives.
				getTermActList();
			
			//OKの場合
			} else if (command.equals(fr.getValue("BTN_OK"))) {
				
				//親となる画面を閉じます。
				closeParentFrame();
			}
		}
	}


	/**
	 * Keeps the edit button in step with the selection: off at zero selected rows, on otherwise.
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener {

		public void modelSelected(ModelSelectionEvent e) {

			FrRes fr = FrRes.get("monitor.LocalStrings");

			if (table.getSelectedRowCount() == 0) {
				//更新ボタンを無効にします。
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
			} else {
				//更新ボタンを有効にします。
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
			}
		}
	}


	/**
	 * Holds the sub-window's panel so the close handler can ask that panel whether it changed
	 * data.
	 */
	class _FrameWindowAdapter extends WindowAdapter {
		private FTermActControlPanel panel;

		_FrameWindowAdapter(FTermActControlPanel panel) {
			this.panel = panel;
		}

		/*
		 * (非 Javadoc)
		 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
		 */
		public void windowClosed(WindowEvent e) {
			//更新された場合はテーブルを無効化して再取得します。
			if (panel.getUpdateFlag()) {
				// A close without update leaves the list as it is; otherwise the table is disabled
				// and the list reloaded.
				table.setTableEnabled(false);
				//稼動状況一覧を取得します。
				getTermActList();
			}
		}
	}
}
