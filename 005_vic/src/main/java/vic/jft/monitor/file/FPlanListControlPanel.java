/*
 * Shows the scheduled send plans for one request in a single-selection table, and opens a file
 * detail window for the selected plan. start builds the menu, tool button, table and OK/Redisplay
 * buttons, then posts a PLAN_LIST message to the servlet. The response arrives in
 * successResReceived, which fills the table, or in errorResReceived. While a request runs every
 * control is disabled; afterwards the detail menu item and tool button depend on the selected row.
 * The last response message is kept so that its file management list can be read at the same row
 * index as the table.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;

import vic.jft.message.FmPlanListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorPlanInfo;
import vic.jft.monitor.info.FMonitorPlanRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 送信予定一覧コントロールパネルクラスです。
 */
public class FPlanListControlPanel extends FAbstractControlPanel {

	/** ボタンパネル */
	private ButtonPanel buttonPanel;
	/** ダイアログタイトル */
	private String dialogTitle;
	/** ダイアログメッセージラベル */
	private MultiLineLabel lblDialogMsg;
	/** スクロールテーブルパネル */
	private ScrollTablePanel tblPlanList;
	/** 送信予定一覧テーブルモデル */
	private FPlanListTableModel mdlPlanList;
	/** 送信予定一覧情報 */
	private FmPlanListMsg fmPlanListMsg;
	/** 送信予定一覧要求情報 */
	private FMonitorPlanRequestInfo fMonitorPlanRequestInfo;
	/** 送信予定一覧情報 */
	private Vector fMonitorPlanInfoData;
	/** ヘルプドキュメントパス */
	private static final String DOC_HELP = "file/planlist.html";
	/** ファイル管理情報 */
	private FMonitorFileMngInfo fileMngInfo;

	/**
	 * コンストラクタです。
	 *
	 * @param fMonitorPlanRequestInfo 送信予定一覧要求情報
	 */
	public FPlanListControlPanel(FMonitorPlanRequestInfo fMonitorPlanRequestInfo) {
		this.fMonitorPlanRequestInfo = fMonitorPlanRequestInfo;
		helpDocument = DOC_HELP;
	}

	/**
	 * コントロールパネルの開始処理を行います。
	 */
	@Override
	public void start() {
		// super.start runs first, then the component build, then the request. The request relies
		// on the table model that addPanelComponent creates.
		super.start();

		// パネルにコンポーネントを追加
		addPanelComponent();
		// ヘッダマージ送信予定一覧メッセージの送信
		reqPlanListMsg();
	}

	/**
	 * パネルにコンポーネントを追加します。
	 */
	private void addPanelComponent() {
		// There are eight widths, one for each header in THD_SYOJILIST below, in the same order.
		final int[] COLUMN_WIDTH = {110, 8, 110, 10, 110, 105, 80, 110};
		final String ICON_DETAIL = "images/jft/detail.gif";

		// 画面コンポーネント用ベースパネルを作成
		JPanel basePanel = new JPanel(new BorderLayout());

		FrRes frM = FrRes.get("monitor.LocalStrings");

		// メニューを追加
		final String[] MNU_COM_REFERE = {frM.getValue("NIM_DTAILINF")};
		// The menu item and the tool button both use the NIM_DTAILINF label, which actionPerformed
		// compares against the action command.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frM.getValue("NIM_MENUSJ"), MNU_COM_REFERE));

		// ツールボタンを追加
		try {
			toolBarPanel.addSeparator();
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DETAIL),
									   frM.getValue("NIM_DTAILINF"));
		} catch (MalformedURLException e) {
			System.out.println("Class:FPlanListControlPanel Method:addPanelComponent Exception:" + e);
		}

		// 送信予定一覧テーブルモデル作成
		FrRes frP = FrRes.get("db.FdJFTPlanTable");
		FrRes frT = FrRes.get("db.FdJFTTermTable");
		FrRes frB = FrRes.get("db.FdJFTBusinessTable");
		final String[] THD_SYOJILIST = {
			frT.getValue("TERMNM"),
			frP.getValue("TERMID"),
			frM.getValue("LBL_UNYONM"),
			frP.getValue("UNYOID"),
			frB.getValue("GMNM"),
			frP.getValue("GMID"),
			frP.getValue("FLSTS"),
			frP.getValue("PLNYMDHM")};

		mdlPlanList = new FPlanListTableModel();
		mdlPlanList.setHeader(THD_SYOJILIST);

		// 送信予定一覧情報テーブルパネルを作成
		tblPlanList = new ScrollTablePanel(mdlPlanList);
		tblPlanList.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
		tblPlanList.setColumnPreferredWidth(COLUMN_WIDTH);
		tblPlanList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblPlanList.setPreferredScrollableViewportSize(200, 100);
		tblPlanList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblPlanList.make();
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Column 6 is the file status column (FLSTS); it is drawn centred by the status color
		// renderer.
		tblPlanList.setCellRenderer(colorRenderer, 6);
		// The table starts disabled. It is enabled only once a request finishes, through
		// setComponentEnabled or setComponentEnabledOnError.
		tblPlanList.setTableEnabled(false);
		basePanel.add(tblPlanList, BorderLayout.CENTER);

		// ボタンパネルを作成
		final String[] BTP_COM_OK_RDSP = { frM.getValue("BTN_OK"),
										   frM.getValue("BTN_RDSP") };
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		centerPanel.add(basePanel, BorderLayout.CENTER);
	}

	/**
	 * アクションを実行します。
	 *
	 * @param e イベント情報
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		String actCmd = e.getActionCommand();

		// 詳細情報の照会のとき
		if (actCmd.equals(FrRes.getValue("monitor.LocalStrings", "NIM_DTAILINF"))) {
			// 照会時の処理
			performReferMenu(actCmd);
		}
	}

	/**
	 * メニューが選択されたときに呼び出されます。
	 *
	 * @param e イベント情報
	 */
	@Override
	public void menuSelected(MenuEvent e) {
		super.menuSelected(e);

		JMenu menu = (JMenu) e.getSource();
		String menuText = menu.getText();

		// 照会メニューが選択されたとき
		if (menuText.equals(FrRes.getValue("monitor.LocalStrings", "NIM_MENUSJ"))) {
			// All items are disabled first. setMenuBarEnabled(true) then re-enables only the
			// detail item, and only when checkMenuItemDTAILINF accepts the selected row.
			menuBarPanel.setMenuItemsEnabled(menu, false);

			// 選択行があるとき、メニューアイテムを有効に
			if (tblPlanList.getSelectedRowCount() > 0) {
				setMenuBarEnabled(true);
			}
		}
	}

	/**
	 * 成功レスポンス受信時に呼び出されます。
	 *
	 * @param e 受信情報
	 */
	@Override
	protected void successResReceived(ServletConnectionEvent e) {
		// ヘッダマージ送信予定一覧メッセージのとき
		if (e.getResponse() instanceof FmPlanListMsg) {
			// Replacing the stored message here matters, because getFirstSelectedRowInfo later
			// reads its file management list by table row index.
			fmPlanListMsg = (FmPlanListMsg) e.getResponse();
			setPlanListMsg();
		}
	}

	/**
	 * エラーレスポンス受信時に呼び出されます。
	 *
	 * @param e 受信情報
	 */
	@Override
	protected void errorResReceived(ServletConnectionEvent e) {
		setComponentEnabledOnError();
	}

	/**
	 * サーブレット接続開始時の表示を行います。
	 */
	@Override
	protected void viewConnect() {
		super.viewConnect();

		// Disables the menu, tool button, table and buttons for as long as the request runs.
		setComponentEnabled(false);
	}

	/**
	 * サーブレット接続終了時の表示を行います。
	 */
	@Override
	protected void viewDisconnect() {
		super.viewDisconnect();

		// Runs when the connection ends, so the controls come back even if no response handler
		// enabled them.
		setComponentEnabledOnError();
	}

	/**
	 * ヘッダマージ送信予定一覧メッセージを送信します。
	 */
	private void reqPlanListMsg() {
		// テーブル再表示のため、既存の内容を削除
		mdlPlanList.removeInformation();

		// ヘッダマージ送信予定一覧メッセージのインスタンスを作成
		fmPlanListMsg = new FmPlanListMsg();

		fmPlanListMsg.setCommand("PLAN_LIST");
		fmPlanListMsg.setMonitorPlanRequestInfo(fMonitorPlanRequestInfo);

		// メッセージをサーブレットに送信
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmPlanListMsg);
		// viewConnect runs after the send starts, so the controls are disabled while the request
		// is in flight. isRunning lets the selection listener ignore events during this time.
		viewConnect();

		// 取得件数を初期化
		clearGetCount();
	}

	/**
	 * 照会時の処理を実行します。
	 *
	 * @param menuText ボタンの名称
	 */
	private void performReferMenu(String menuText) {
		FMonitorPlanInfo info = getSelectedRowInfo();
		// fileMngInfo is assigned as a side effect of getSelectedRowInfo, so that call must come
		// before these setters. The plan's key fields are then copied into it, and it is handed to
		// the detail window.
		fileMngInfo.setTermId(info.getTermId());
		fileMngInfo.setUnyoId(info.getUnyoId());
		fileMngInfo.setRegYmd(info.getRegYmd());
		fileMngInfo.setLoadNo(info.getLoadNo());

		FrRes frM = FrRes.get("monitor.LocalStrings");

		if (menuText.equals(frM.getValue("NIM_DTAILINF"))) {
			// ファイル詳細情報画面を表示
			new FJftSubFrame(frM.getValue("LBL_SHHFL_DTAILINF"),
							 new FFileInfoControlPanel(fileMngInfo),
							 getParentFrame());
		}

	}

	/**
	 * ヘッダマージ送信予定一覧メッセージを表示します。
	 */
	private void setPlanListMsg() {
		// テーブルクリア
		mdlPlanList.removeInformation();
		fMonitorPlanInfoData = fmPlanListMsg.getMonitorPlanInfo();

		// 送信予定一覧情報がない場合
		if (fMonitorPlanInfoData == null) {
			// ダイアログを表示して終了
			showDialog(fmPlanListMsg.getError());
			// When there is no plan data, only the OK and Redisplay buttons are enabled. The user
			// can close the window or retry while the table and menu stay disabled.
			buttonPanel.setAllButtonsEnabled(true);
			setGetCount(0);
			return;
		}

		// ヘッダマージ送信予定一覧情報をテーブルに表示
		mdlPlanList.addInformation(fMonitorPlanInfoData);

		// ヘッダマージ送信予定一覧メッセージのエラーがあるとき
		String error;
		// An error that comes with data is still shown in a dialog, after the rows have been
		// added.
		if ((error = fmPlanListMsg.getError()) != null) {
			showDialog(error);	// エラーダイアログを表示
		}

		// ステータスバーに表示
		if (fMonitorPlanInfoData.size() > 1) {
			// With more than one row (for example three), the status bar says that only one row
			// can be selected. A single row shows no message.
			statusPanel.setMessageText
				(FrRes.getValue("monitor.LocalStrings", "STS_SINGLESELECT"));
		}

		// コンポーネントを再び有効化し、取得件数を表示
		setComponentEnabled(true);
		setGetCount(fMonitorPlanInfoData.size());
	}

	/**
	 * 選択中の情報を返します。
	 *
	 * @return 選択中の情報
	 */
	private FMonitorPlanInfo getSelectedRowInfo() {

		// 複数選択不可のため、１行選択されているかチェック
		if (tblPlanList.getSelectedRowCount() == 1) {
			// 選択されていれば、ヘッダマージ送信予定一覧情報を返す
			return getFirstSelectedRowInfo();
		}

		// １行選択されていなければ、nullを返す
		return null;
	}

	/**
	 * 選択されている最初の行の情報を返します。<br>
	 * 同じ行のファイル管理情報も保持します。
	 *
	 * @return 選択されている最初の行の情報
	 */
	private FMonitorPlanInfo getFirstSelectedRowInfo() {
		int[] selectedRow = tblPlanList.getSelectedRows();
		// Assumes the message's file management list is in the same order as the table rows, so
		// one index picks the matching entry. At least one row must be selected, or index 0 of the
		// empty array throws ArrayIndexOutOfBoundsException. Every call also overwrites
		// fileMngInfo, including calls from checkMenuItemDTAILINF.
		fileMngInfo = (FMonitorFileMngInfo) fmPlanListMsg.getMotoFileMoniInfo().get(selectedRow[0]);
		return (FMonitorPlanInfo) mdlPlanList.getRecord(selectedRow[0]);
	}

	/**
	 * エラー時のコンポーネントの状態を設定します。
	 */
	private void setComponentEnabledOnError() {

		// コンポーネントを有効に
		setComponentEnabled(true);

		// テーブルにレコードがないとき
		if (mdlPlanList.getRowCount() == 0) {
			// When the table is empty, everything is disabled again except the buttons, so OK and
			// Redisplay stay usable.
			setComponentEnabled(false);
			buttonPanel.setAllButtonsEnabled(true);
		} else if (mdlPlanList.getRowCount() > 1) {
			// 2行以上検索された場合、複数選択不可のメッセージを表示
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
													  "STS_SINGLESELECT"));
		}
	}

	/**
	 * コンポーネントの状態を設定します。
	 *
	 * @param enabled コンポーネントの状態(コンポーネント有効時:true)
	 */
	private void setComponentEnabled(boolean enabled) {

		setMenuBarEnabled(enabled);

		// Disabling always turns the tool button off. Enabling only touches it when a row is
		// selected, because the check it runs reads the first selected row.
		if (!enabled) {
			setToolButtonEnabled(enabled);
		} else if (tblPlanList.getSelectedRowCount() > 0) {
			setToolButtonEnabled(enabled);
		}

		tblPlanList.setTableEnabled(enabled);
		buttonPanel.setAllButtonsEnabled(enabled);
	}

	/**
	 * ツールボタンの状態を設定します。
	 *
	 * @param enabled ツールボタンの状態(有効:true)
	 */
	private void setToolButtonEnabled(boolean enabled) {

		final String m = FrRes.getValue("monitor.LocalStrings", "NIM_DTAILINF");

		if (enabled) {
			toolBarPanel.setToolButtonEnabled(m, checkMenuItemDTAILINF());
		} else {
			toolBarPanel.setToolButtonEnabled(m, enabled);
		}

	}

	/**
	 * メニューバーの状態を設定します。
	 *
	 * @param enabled メニューバーの状態(有効:true)
	 */
	private void setMenuBarEnabled(boolean enabled) {

		FrRes frM = FrRes.get("monitor.LocalStrings");

		JMenu menu = menuBarPanel.searchMenu(frM.getValue("NIM_MENUSJ"));

		// With a selection, only the detail item is set, according to the row check. Otherwise the
		// whole inquiry menu is enabled or disabled by the flag.
		if (enabled && tblPlanList.getSelectedRowCount() > 0) {
			menuBarPanel.setMenuItemEnabled(menu, frM.getValue("NIM_DTAILINF"), checkMenuItemDTAILINF());
		} else {
			menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frM.getValue("NIM_MENUSJ")), enabled);
		}

	}

	/**
	 * 照会時に詳細情報メニューを有効にするかチェックします。
	 *
	 * @return true:有効にする false:無効にする
	 */
	private boolean checkMenuItemDTAILINF() {
		FMonitorPlanInfo info = getFirstSelectedRowInfo();
		// For example, a plan with a registration date but load number 0 returns false, which
		// keeps the detail menu item and tool button disabled.
		if (info.getRegYmd() != null && info.getLoadNo() != 0) {
			return true;
		}
		return false;
	}

	private boolean isRunning() {
		return servletConn.isRunning();
	}

	/**
	 * ボタンパネルのアクションリスナー
	 */
	class _ButtonActionListenerAdapter implements ActionListener {
		/**
		 * ボタンを押したときに呼ばれます。
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// 「了解」ボタンが押された場合、親フレームを閉じる
			if (e.getActionCommand().equals(frM.getValue("BTN_OK"))) {
				closeParentFrame();
			// 「再表示」ボタンが押された場合、再度サーブレットへ再接続
			} else if (e.getActionCommand().equals(frM.getValue("BTN_RDSP"))) {
				// Redisplay sends a fresh request, which clears the table and the count first.
				reqPlanListMsg();
			}
		}
	}

	/**
	 * 送信予定一覧情報テーブルのモデル選択アダプタークラスです。
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener {

		/**
		 * テーブルの行を選択したときに呼び出されます。
		 *
		 * @param e イベント情報
		 */
		@Override
		public void modelSelected(ModelSelectionEvent e) {

			// サーブレットとの接続時にはテーブルが使用不可なため、共通処理を行わない
			if (isRunning()) {
				// While a request runs the table is disabled, so selection events are ignored.
				return;
			}

			// 選択状態に応じてツールボタンの状態を設定
			if (tblPlanList.getSelectedRowCount() == 0) {
				// Handles deselection. A selected row enables the tool button only if
				// checkMenuItemDTAILINF passes.
				setToolButtonEnabled(false);
			} else {
				setToolButtonEnabled(true);
			}
		}
	}
}
