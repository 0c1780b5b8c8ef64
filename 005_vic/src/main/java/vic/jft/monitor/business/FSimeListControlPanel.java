/*
 * Controls the SM list screen. start() builds a Reference menu, an SM information tool button and
 * a four-column table, then requests "SIME_LIST". A success response fills the table and the
 * count. Menu items and the tool button are enabled only while a row is selected. Choosing SM
 * information opens an FJftSubFrame for the selected record. Components are disabled while
 * connecting and after an error or disconnect.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.message.FmSimeListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * SM一覧画面のコントロールパネル
 *
 */
public class FSimeListControlPanel extends FAbstractControlPanel {

	//-------------------------------------------------------------------------
	// Member
	//-------------------------------------------------------------------------
	/** SM一覧表 */
	private ScrollTablePanel tblSimeList;

	/** 表モデル */
	private FSimeListTableModel mdlSimeList;

	/** SM一覧Info (メッセージ) */
	private FmSimeListMsg simeListMsg;

	//-------------------------------------------------------------------------
	// Constant
	//-------------------------------------------------------------------------
	/** ヘルプ */
	private static final String DOC_HELP = "busi/simelist.html";

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	/** コンストラクタ */
	public FSimeListControlPanel() {
		// The help page path is stored in the inherited helpDocument field.
		helpDocument = DOC_HELP;
	}

	//-------------------------------------------------------------------------
	// Method
	//-------------------------------------------------------------------------
	/** Frameを表示します。 */
	public void start() {
		// Components are built before the request so that reqSimeListMsg and viewConnect find the
		// table model and menu.
		super.start();
		addPanelComponent();
		reqSimeListMsg();
	}

	/**
	 * 画面部品を作成します。
	 */
	private void addPanelComponent() {
		// The four widths match the four headers and the four cells of FSimeListTableModel rows.
		final int[] COLUMN_WIDTH = { 100, 140, 130, 130 };
		final String ICON_DETAIL = "images/jft/detail.gif";

		JPanel basePanel = new JPanel(new BorderLayout());

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");

		// The menu item uses the same NIM_SMINFO label as the tool button; actionPerformed matches
		// on that label.
		final String[] NIM_SMLIST_REFERE = { frMonitor.getValue("NIM_SMINFO") };
		// 参照メニュー
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor
				.getValue("NIM_REFERE"), NIM_SMLIST_REFERE));

		// If the icon URL is malformed, the error is printed and the screen is built without the
		// tool button.
		try {
			// SM情報
			toolBarPanel.addSeparator();
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DETAIL),
					frMonitor.getValue("NIM_SMINFO"));
		} catch (MalformedURLException e) {
			System.out.println("Class:FSimeListControlPanel Method:"
					+ "addPanelComponent Exception:" + e);
		}

		mdlSimeList = new FSimeListTableModel();
		final String[] THD_SMLIST = { frDbBusi.getValue("GMNM"),
				frDbBusi.getValue("GMID"), frDbBusi.getValue("SMSTS"),
				frDbBusi.getValue("SMMTH") };
		mdlSimeList.setHeader(THD_SMLIST);

		tblSimeList = new ScrollTablePanel(mdlSimeList);
		tblSimeList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblSimeList.setColumnPreferredWidth(COLUMN_WIDTH);
		tblSimeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSimeList.setPreferredScrollableViewportSize(200, 100);
		tblSimeList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblSimeList.make();

		// 表 ステータス セルレンダラー
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Index 2 is the SM status column, which gets the colored renderer; index 3, the SM method
		// column, is only centered.
		tblSimeList.setCellRenderer(colorRenderer, 2);

		// 表 SM方式 セルレンダラー
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		tblSimeList.setCellRenderer(centerRenderer, 3);
		
		// The table stays disabled until a response enables it.
		tblSimeList.setTableEnabled(false);

		basePanel.add(tblSimeList, BorderLayout.CENTER);

		centerPanel.add(basePanel, BorderLayout.CENTER);
	}

	//-------------------------------------------------------------------------
	// ActionListener
	//-------------------------------------------------------------------------
	/**
	 * ツールバーから起動されたアクションを処理します。
	 *
	 * @param e
	 *            アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		// The superclass handles the shared commands first; this method then checks only for the
		// SM information label.
		super.actionPerformed(e);
		if (e.getActionCommand().equals(
				FrRes.getValue("monitor.LocalStrings", "NIM_SMINFO"))) {
			// SM情報
			performDetailMenu();
		}
	}

	//-------------------------------------------------------------------------
	// MenuListener
	//-------------------------------------------------------------------------
	/**
	 * メニューのリスナー
	 *
	 * @param e
	 *            メニューイベント
	 */
	public void menuSelected(MenuEvent e) {
		super.menuSelected(e);
		JMenu menu = (JMenu) e.getSource();
		if (menu.getText().equals(
				FrRes.getValue("monitor.LocalStrings", "NIM_REFERE"))) {
			// Items are disabled first and re-enabled only when a row is selected, so SM
			// information cannot be chosen without a selection.
			menuBarPanel.setMenuItemsEnabled(menu, false);
			if (tblSimeList.getSelectedRowCount() <= 0) {
				return;
			}
			menuBarPanel.setMenuItemsEnabled(menu, true);
		}
	}

	//-------------------------------------------------------------------------
	// ServletConnector
	//-------------------------------------------------------------------------
	/**
	 * サーブレットからの応答を処理します。<br>
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		// Responses of other types are ignored and leave the components as they were.
		if (e.getResponse() instanceof FmSimeListMsg) {
			simeListMsg = (FmSimeListMsg) e.getResponse();
			setSimeListMsg();
		}
	}

	/**
	 * サーバからエラーが返された場合のメソッド<br>
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		// Any server error disables the menu, the tool button and the table.
		setComponentEnabledOnError();
	}

	//-------------------------------------------------------------------------
	// コネクションの状態によるステータスの表示及びボタンの状態の設定
	//-------------------------------------------------------------------------
	/**
	 * サーブレットに接続した時の画面状態をセットします。<br>
	 */
	protected void viewConnect() {
		super.viewConnect();
		// While connected, every component is off so no new selection or detail window can start.
		setComponentEnabled(false);
	}

	/**
	 * サーブレットとの接続を切断した時の画面状態をセットします。<br>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		setComponentEnabledOnError();
	}

	//-------------------------------------------------------------------------
	// SM情報
	//-------------------------------------------------------------------------
	/**
	 * SM情報ウィンドウを開きます。
	 */
	private void performDetailMenu() {
		// The new window receives the selected record. This relies on the enabling rules ensuring
		// that a row is selected.
		new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_SMINFO"),
				new FSimeInfoControlPanel(getSelectedRowData()),
				getParentFrame());
	}

	//-------------------------------------------------------------------------
	// SM一覧(再表示)
	//-------------------------------------------------------------------------
	/**
	 * SM一覧をサーブレットに要求します。
	 */
	private void reqSimeListMsg() {
		// Old rows are removed before the request so that a reload never appends to them.
		mdlSimeList.removeInformation();
		
		// 取得したSM一覧のメッセージクラスの作成
		simeListMsg = new FmSimeListMsg();
		// コマンドの設定
		simeListMsg.setCommand("SIME_LIST");
		// サーブレット接続
		servletConn.connectServlet(FSystemUtil.getServletURL(), simeListMsg);
		viewConnect();
	}

	/**
	 * サーバから返された取得したSM一覧をセットします。<br>
	 */
	private void setSimeListMsg() {
		// 情報がない時はnullが返される
		Vector infoData = simeListMsg.getBusiStatusInfo();
		// A null list shows the server's error, sets the count to 0 and still re-enables the
		// components.
		if (infoData == null) {
			// エラーダイアログ表示
			this.showDialog(simeListMsg.getError());
			setGetCount(0);
			setComponentEnabled(true);
			return;
		} else {
			// 表モデルにAdd
			mdlSimeList.addInformation(infoData);
			// ステータス部に文字列表示
			statusPanel.setMessageText((FrRes.getValue("monitor.LocalStrings",
					"STS_SINGLESELECT")));
			// 取得数の設定
			setGetCount(infoData.size());
		}
		setComponentEnabled(true);
	}

	/** @return FdiBusiStatusInfo 選択されている行のSM一覧 */
	private FdiBusiStatusInfo getSelectedRowData() {
		int[] selectedRow = tblSimeList.getSelectedRows();
		// Only the first selected index is used. With no selection this index access throws, so
		// callers run only when a row is selected.
		return (FdiBusiStatusInfo) mdlSimeList.getRecord(selectedRow[0]);
	}

	/**
	 * Connectionが切断された後に呼ばれ、すべてのコンポーネントを無効にします。
	 */
	private void setComponentEnabledOnError() {
		setComponentEnabled(false);
	}

	/**
	 * メニュー、ツールボタン、表の活性・非活性を設定します。
	 *
	 * @param enabled
	 *            true→活性 false→非活性
	 */
	private void setComponentEnabled(boolean enabled) {
		// 参照メニュー
		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(FrRes.getValue(
				"monitor.LocalStrings", "NIM_REFERE")), enabled);
		// Enabling turns the tool button on only when a row is selected, while disabling always
		// turns it off. After a reload with no selection, the menu is on but the button stays off.
		if (enabled) {
			if (tblSimeList.getSelectedRowCount() > 0) {
				setToolButtonEnabled(enabled);
			}
		} else {
			setToolButtonEnabled(enabled);
		}
		tblSimeList.setTableEnabled(enabled);
	}

	/**
	 * ツールボタンの活性・非活性を設定します。<br>
	 * (SM情報)
	 *
	 * @param enabled
	 *            true→活性 false→非活性
	 */
	private void setToolButtonEnabled(boolean enabled) {
		// ツールボタンの活性・非活性
		toolBarPanel.setToolButtonEnabled(FrRes.getValue("monitor.LocalStrings",
				"NIM_SMINFO"), enabled);
	}

	/**
	 * コネクション中かどうかを判定するメソッドです。
	 *
	 * @return true→接続中 : false→未接続
	 */
	private boolean isRunning() {
		// Delegates to the servlet connector, which reports whether a request is still in
		// progress.
		return servletConn.isRunning();
	}

	//-------------------------------------------------------------------------
	// TableModelSelectionListener
	//-------------------------------------------------------------------------
	/**
	 * 行を選択した時のイベントを受け取るリスナーです。<br>
	 *
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener {
		/**
		 * 行が選択された時に実行されるメソッドです。<br>
		 */
		public void modelSelected(ModelSelectionEvent e) {
			// Selections made during a request are ignored so the button is not re-enabled before
			// the response arrives.
			if (isRunning()) {
				return;
			}
			if (tblSimeList.getSelectedRowCount() == 0) {
				// 行が選択されてなければ子表示ボタンを非活性
				setToolButtonEnabled(false);
			} else {
				setToolButtonEnabled(true);
			}
		} // modelSelected()
	} // _TableModelSelectionAdapter()
}
