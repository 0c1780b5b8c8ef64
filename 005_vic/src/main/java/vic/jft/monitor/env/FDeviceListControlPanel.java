package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.message.FmDeviceListMsg;
import vic.jft.message.FmDeviceStatusChangeMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * This class is a Device list's View class.
 * 装置単位の情報を一覧表示するクラスです。
 */
public class FDeviceListControlPanel extends FAbstractControlPanel {

	private ButtonPanel buttonPanel;			// Button Panels
												// ボタンPanel

	private String dialogTitle;				// Dialog title
												// 操示ダイアログタイトル
	private MultiLineLabel lblDialogMsg;		// Label of dialog
												// ダイアログ用文字列

	private RadioPanel dataSelectRPanel;	// Radio button of select data
												// データ選択用ラジオボタングループ

	private ScrollTablePanel tblDeviceList;	// Device list Table
												// 装置リストテーブル

	private FDeviceListTableModel mdlDeviceList; // Device list Table model
													// 装置リストテーブルモデル

	private FmDeviceListMsg fmDeviceListMsg;

	private FmDeviceStatusChangeMsg fmDeviceStatusChangeMsg;

	/**
	 * Help document's name.
	 * ヘルプドキュメント名。
	 */
	private static final String DOC_HELP = "env/devlist.html";

	/**
	 * Constructs a Device list's View class.
	 * 装置単位の情報を一覧表示するクラスです。
	 */
	FDeviceListControlPanel() {
		helpDocument = DOC_HELP;
	}

	/**
	 * Start the control of Device list's View class.
	 * ( Device list window display after menu. )
	 * <br>装置単位の情報を一覧表示するViewクラスの操作を開始します。
	 * ( メニューから Device list のウィンドウを表示します。 )
	 */
	public void start() {
		// The order matters: addPanelComponent creates the table model, table and buttons that
		// reqDeviceListMsg and viewConnect use, so it must run before the first request.
		super.start();
		addPanelComponent();
		reqDeviceListMsg();
	}

	/**
	 * Create the components on Panel.
	 * パネルにコンポーネントを配置します。
	 */
	private void addPanelComponent() {

		// リソースバンドル
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbDevice = FrRes.get("db.FdJFTDeviceTable");

		// テーブルカラムカラム幅指定値 <カラム番号> ,<Width>
		int COLUMN_WIDTH[] = {140, 100, 80, 240};

		// 指定項目
		String TEXT_CHGDEVSTS = frMonitor.getValue("TEXT_CHGDEVSTS");

		// アイコンファイル
		String ICON_CHGDEVSTS = "images/jft/use.gif";

		JPanel basePanel = new JPanel(new BorderLayout());

		// 指示メニュ－
		String[] MNU_FDEVICELIST_SIJI = {frMonitor.getValue("NIM_EPERMIT")};
		// The menu text NIM_MENUSJ is also the key that menuSelected and setComponentEnabled use
		// to find this menu, so the same resource key must be used in all three places.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"), MNU_FDEVICELIST_SIJI));

		try {
			toolBarPanel.addSeparator();
			// The tool button shares the menu item's text NIM_EPERMIT as its command, so
			// actionPerformed handles both the same way and setToolButtonEnabled finds the button
			// by that text.
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGDEVSTS), frMonitor.getValue("NIM_EPERMIT"), TEXT_CHGDEVSTS);
		} catch (MalformedURLException e) {
			// If the icon URL is malformed, no tool button is added, but the rest of the panel is
			// still built.
			System.out.println("Class:FDeviceListControlPanel Method:addPanelComponent Exception:"+e);
		}

		//装置一覧テーブルモデル
		mdlDeviceList = new FDeviceListTableModel();
		//ヘッダー設定
		String[] THD_EQUIPLST = {frDbDevice.getValue("EQUIPID"),
								  frDbDevice.getValue("EQUIPNM"),
								  frMonitor.getValue("LBL_STS"),
								  frMonitor.getValue("LBL_EGRP")
							     };
		mdlDeviceList.setHeader(THD_EQUIPLST);

		//装置一覧テーブル
		tblDeviceList = new ScrollTablePanel(mdlDeviceList);
		tblDeviceList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// There are four widths, one per header column in THD_EQUIPLST, in the same order.
		tblDeviceList.setColumnPreferredWidth(COLUMN_WIDTH);
		tblDeviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblDeviceList.setPreferredScrollableViewportSize(200, 100);
		tblDeviceList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblDeviceList.make();

		// ステータス項目は色を変えて表示する
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Column 2 is the status column, the third header, LBL_STS.
		tblDeviceList.setCellRenderer(colorRenderer, 2);
		// The table stays disabled until a device list response enables it.
		tblDeviceList.setTableEnabled(false);

		basePanel.add(tblDeviceList, BorderLayout.CENTER);

		String[] BTP_COM_OK_RDSP = {frMonitor.getValue("BTN_OK"),
								    frMonitor.getValue("BTN_RDSP")
							       };
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		// The listener matches buttons by their label text, so these labels must stay equal to the
		// BTN_OK and BTN_RDSP values.
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		centerPanel.add(basePanel, BorderLayout.CENTER);

	}
	/**
	 Processing of when button is pushed, menu or toolbar is selected.
	 ボタン押下、メニュー選択、ツールバー選択したときの処理。

	 @param e ActionEvent event.
	 */
	public void actionPerformed(ActionEvent e) {

		super.actionPerformed(e);

		String actCmd = e.getActionCommand();

		if(actCmd.equals(FrRes.getValue("monitor.LocalStrings", "NIM_EPERMIT"))){
			performSijiMenu(actCmd);
		}

	}

	/**
	 Processing of when menu is selected.
	 メニュー選択時の処理。

	 @param e MenuEvent event.
	 */
	public void menuSelected(MenuEvent e) {

		super.menuSelected(e);

		JMenu menu = (JMenu)e.getSource();
		String menuText = menu.getText();

		if(menuText.equals(FrRes.getValue("monitor.LocalStrings", "NIM_MENUSJ"))){
			menuBarPanel.setMenuItemsEnabled(menu, false);
			// The instruction items are enabled only while at least one device row is selected.
			// Otherwise they stay disabled.
			if (tblDeviceList.getSelectedRowCount() > 0) {
				menuBarPanel.setMenuItemsEnabled(menu, true);
			}

		}

	}

	/**
	 * Processing of Normal response received.
	 * 成功応答受信時の処理。
	 * 装置一覧、装置ステータス変更要求どちらかの結果
	 */
	protected void successResReceived(ServletConnectionEvent e) {

		// Only two response types arrive here. Anything that is not a device list is cast to
		// FmDeviceStatusChangeMsg.
		if (e.getResponse() instanceof FmDeviceListMsg) {

			fmDeviceListMsg = (FmDeviceListMsg)e.getResponse();
			setDeviceListMsg();

		} else {

			fmDeviceStatusChangeMsg = (FmDeviceStatusChangeMsg)e.getResponse();
			setDeviceStatusChangeMsg();
			// After a status change, the list is fetched again so the status column shows the new
			// values.
			reqDeviceListMsg();

		}

	}

	/**
	 * Processing of error response received.
	 * 異常応答受信時の処理。
	 */
	protected void errorResReceived(ServletConnectionEvent e) {

		setComponentEnabledOnError();

	}

	/**
	 * Processing of servlet connection.
	 * サーブレット接続時の処理。
	 */
	protected void viewConnect() {

		super.viewConnect();
		setComponentEnabled(false);

	}

	/**
	 * Processing of servlet connecting finish.
	 * サーブレット切断時の処理。
	 */
	protected void viewDisconnect() {

		super.viewDisconnect();
		setComponentEnabledOnError();

	}

	/**
	 * Sent device list message.
	 * 装置一覧応答要求を送信します。
	 */
	private void reqDeviceListMsg(){

		// Rows are cleared before sending, so no stale row can be selected while the request is
		// running.
		mdlDeviceList.removeInformation();

		fmDeviceListMsg = new FmDeviceListMsg();
		fmDeviceListMsg.setCommand("DEVICE_LIST");
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmDeviceListMsg);
		// This disables the menu, tool button, table and buttons until the response or disconnect
		// re-enables them.
		viewConnect();
		clearGetCount();

	}

	/**
	 * Sent device status change message.
	 * 装置ステータス変更要求を送信します。
	 */
	private void reqDeviceStatusChangeMsg(){

		createDeviceStatusChangeMsg();
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmDeviceStatusChangeMsg);
		viewConnect();

	}

	/**
	 * Create device status change message.
	 * 装置状態変更要求メッセージを作成します。
	 */
	private void createDeviceStatusChangeMsg(){

		fmDeviceStatusChangeMsg = new FmDeviceStatusChangeMsg();
		fmDeviceStatusChangeMsg.setCommand("DEVICE_USE_REQ");

		//選択された操作種別をサーバ内部コードに変換してメッセージに設定します。
		fmDeviceStatusChangeMsg.setEquipSts(FdiInfoItems.getStringCode(dataSelectRPanel.getSelectedRButtonText(),
												FdiDeviceStatusInfo.EQUIPSTS));
		int rowCnt   = tblDeviceList.getSelectedRowCount();
		int[] selectedRow = tblDeviceList.getSelectedRows();

		//選択された装置IDを設定
		Vector equipIdData = new Vector();

		// Every selected row adds its device ID, in the order getSelectedRows returns them. The
		// request therefore covers the whole selection, not just the row named in the dialog.
		for (int i = 0; i < rowCnt; i++) {
			FMonitorDeviceInfo statusInfo = (FMonitorDeviceInfo)mdlDeviceList.getRecord(selectedRow[i]);
			equipIdData.addElement(new String(FSystemUtil.convEmp(statusInfo.getEquipId())));
		}

		fmDeviceStatusChangeMsg.setEquipId(equipIdData);

	}

	/**
	 * Set information to device list Table.
	 * 装置一覧応答メッセージから、装置一覧ビーンを取り出し、
	 * 装置リストテーブルに設定します。
	 */
	private void setDeviceListMsg(){

	  // Clearing first means a response without a list leaves the table empty.
	  mdlDeviceList.removeInformation();

	  // 装置一覧メッセージを受信
	  Vector fMonitorDeviceInfoData = fmDeviceListMsg.getMonitorDeviceInfo();

	  // Nullチェック
	  if(fMonitorDeviceInfoData == null) {
		  // When there is no list, only the buttons are enabled, so the user can still refresh or
		  // close. The count is reported as 0.
		  showDialog(fmDeviceListMsg.getError());
		  buttonPanel.setAllButtonsEnabled(true);
		  setGetCount(0);
		  return;
	  }

	  mdlDeviceList.addInformation(fMonitorDeviceInfoData);

	  // The multi-select hint is shown only when more than one device is listed.
	  if (fMonitorDeviceInfoData.size() > 1) {
		statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_MULTISELECT"));
	  }

	  setComponentEnabled(true);
	  setGetCount(fMonitorDeviceInfoData.size());

	}

	/**
	 * Show dialog of device status change result.
	 * 実行結果ダイアログを表示します。
	 */
	private void setDeviceStatusChangeMsg(){

		// リソースバンドル
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbDevice = FrRes.get("db.FdJFTDeviceTable");

		// テーブルカラムカラム幅指定値 <カラム番号> ,<Width>
		int COLUMN_WIDTH_RST[] = {40, 140, 1200};

		//操作結果一覧テーブルモデル
		FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
		//ヘッダー設定
		String[] THD_SJRST_EQUIP = {frMonitor.getValue("LBL_RST"),
									 frDbDevice.getValue("EQUIPID"),
									 frMonitor.getValue("LBL_RSTDTL")
									};
		mdlMonitorReturn.setHeader(THD_SJRST_EQUIP);

		//操作結果一覧テーブル
		ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(mdlMonitorReturn);
		tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
		tblMonitorReturn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);
		tblMonitorReturn.make();

		// 結果項目は中央揃えで表示する
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		tblMonitorReturn.setCellRenderer(centerRenderer, 0);

		// 操作結果メッセージを受信
		Vector fMonitorReturnInfoData = fmDeviceStatusChangeMsg.getMonitorReturnInfo();
		mdlMonitorReturn.addInformation(fMonitorReturnInfoData);

		String[] BTP_COM_OK = {frMonitor.getValue("BTN_OK")};
		// This reuses the dialogTitle that createDialogObject set when the instruction was issued.
		showObject(new JLabel(frMonitor.getValue("LBL_SJRSTLIST")),
						tblMonitorReturn, dialogTitle, JOptionPane.CLOSED_OPTION,
						null, BTP_COM_OK, 0);

	}

	/**
	 Processing of instruction menu selection.
	 指示メニューを選択された時の処理。

	 @param menuText A selected menu.
	 */
	private void performSijiMenu(String menuText) {

		final int BTNIDX_CNL = 1;				// 実行キャンセルボタンインディックス番号
		int btnIdx = BTNIDX_CNL;			// 実行キャンセルボタンインディックス番号

		createDialogObject(menuText);

		 // リソースバンドル
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		String[] BTP_COM_EXE_CNL = {frMonitor.getValue("BTN_OK"),
									frMonitor.getValue("BTN_CANCEL")
									};
		btnIdx = showObject(lblDialogMsg, dataSelectRPanel, dialogTitle,
							JOptionPane.NO_OPTION, null, BTP_COM_EXE_CNL, 0);

		 // A negative index means the dialog was closed without a button, and this is treated as
		 // Cancel.
		 if (btnIdx < 0) {
			btnIdx = BTNIDX_CNL;
		 }

		// The choice is decided by label text, so BTN_OK and BTN_CANCEL must resolve to different
		// strings.
		if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
			// Cancelled: send no request.
			return;
		}

		reqDeviceStatusChangeMsg();

	}

	/**
	 Create the dialog object.
	 ダイアログオブジェクトを生成します。
	 データ選択ラジオボタンも作成します。

	 @param menuText A selected menu.
	 */
	private void createDialogObject(String menuText) {

		// (
		final String PARENTHESIS_BEF = "(";

		// )
		final String PARENTHESIS_AFT = ")";

		// リソースバンドル
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// 装置
		String itemName;

		// Set the dialog object and dialog string.
		// ダイアログオブジェクトおよびダイアログ用文字列を設定します。

		// 選択された内容を取得
		FMonitorDeviceInfo infoData = getSelectedRowInfo();

		// getSelectedRowInfo returns null unless exactly one row is selected, so multi-row
		// selections get the generic CON_SIJI_ALL_EQP text. With one row, ID "A1" and short name
		// "Line" give "A1(Line)".
		if (infoData == null) {
			// 全装置
			itemName = frMonitor.getValue("CON_SIJI_ALL_EQP");
		} else {
			// 装置
			itemName = FSystemUtil.convEmp(infoData.getEquipId()) +
						PARENTHESIS_BEF +
						FSystemUtil.convEmp(infoData.getEquipSNm()) +
						PARENTHESIS_AFT;
		}

		// ラジオボタンパネル作成
		createDataSelectRPanel(infoData);

		// ダイアログオブジェクトメッセージ設定
		String dialogMsg = itemName + "\n" +
							frMonitor.getValue("CON_SIJI_EQUIPSTSCHN");

		// ダイアログオブジェクトタイトル設定
		dialogTitle = frMonitor.getValue("LBL_EPERMIT");

		// MultiLineLabel作成
		lblDialogMsg = new MultiLineLabel(dialogMsg);

	}

	/**
	 * Create select radio button.
	 * ラジオボタンを作成します。
	 */
	private void createDataSelectRPanel(FMonitorDeviceInfo infoData) {

		// 選択データ以外の内容
		String validData = "";

		// Make data of original to select
		// 選択の原本となるデータを作成します。
		// ラジオボタンに表示したい値数を取得します。

		// 出力用配列カウンター
		int dataCnt = FdiDeviceStatusInfo.EQUIPSTS.length;

		// "ERROR"除くループカウンター
		for (int i=0; i<dataCnt; i++) {
			// 件数を1つ減らす。
			String equipSts =
				FdiDeviceStatusInfo.EQUIPSTS[i].getMessage();
			if (!equipSts.equals("ERROR")) {
				dataCnt--;
				break;
			}
		}

		// 出力用配列準備
		String[] radioText = new String[dataCnt];

		for (int i=0; i<dataCnt; i++) {
			String equipSts =
				FdiDeviceStatusInfo.EQUIPSTS[i].getMessage();
			if (!equipSts.equals("ERROR")) {
				radioText[i] = equipSts;
			}
		}

		// ラジオボタンを作成します。
		dataSelectRPanel = new RadioPanel(radioText);

		// Without a single selected device, no button is disabled or preselected.
		if (infoData == null) {
			return;
		}

		//ﾁｪｯｸをｵﾝにします。
		infoData.onCheck();

		// 選択データ "" "ERROR" チェック
		String selectedData = FSystemUtil.convEmp(infoData.getEquipStsByName());

		//デフォルトだけ選択されている場合は、
		if (selectedData.equals("") || selectedData.equals("ERROR")) {
			//ﾁｪｯｸをｵﾌにします。
			infoData.offCheck();
			// Every return after onCheck is preceded by offCheck, so the two calls stay paired.
			return;
		}

		int i;

		//選択されたデータ以外のデータを選択データにする。
		for (i=0; i<dataCnt; i++) {
			// The first status that differs from the device's current one becomes the preselected
			// choice.
			if (!FdiDeviceStatusInfo.EQUIPSTS[i].getMessage().equals(selectedData)) {
				validData = new String(FdiDeviceStatusInfo.EQUIPSTS[i].getMessage());
				break;
			}
		}

		// 該当データがない場合はデフォルト選択肢を設定
		if (!(i < dataCnt)) {
			// If no entry differs, entry 0 is used as the default choice.
			validData = new String(FdiDeviceStatusInfo.EQUIPSTS[0].getMessage());
		}

		// 選択されたデータだけ不可にする。
		dataSelectRPanel.setRButtonEnabled(selectedData, false);
		// 選択以外のデータをONにする。
		dataSelectRPanel.setRButtonValueOn(validData);
		// This is the matching offCheck for the onCheck above.
		infoData.offCheck();

	}

	/**
	 Get selected row's informations.
	 テーブルの選択された行の情報から装置状態変更ビーンを取得します。

	 @return FMonitorDeviceInfo
	 */
	private FMonitorDeviceInfo getSelectedRowInfo() {
		int[] selectedRow = null;
        //1行のみの選択のとき 詳細可能
        if(tblDeviceList.getSelectedRowCount() == 1) {

			// Exactly one row is selected, so index 0 is the only selected row.
			selectedRow = tblDeviceList.getSelectedRows();
        	return (FMonitorDeviceInfo)mdlDeviceList.getRecord(selectedRow[0]);

        } else {
			return null;
        }

	}

	/**
	 * Processing to change components enabled status on error.
	 * 異常時のコンポーネント変更処理。
	 */
	private void setComponentEnabledOnError() {

		setComponentEnabled(true);
		// With an empty table, everything is disabled except the buttons, so Refresh still works.
		if (mdlDeviceList.getRowCount() == 0) {
			setComponentEnabled(false);
			buttonPanel.setAllButtonsEnabled(true);
		} else if (mdlDeviceList.getRowCount() > 1) {
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_MULTISELECT"));
		}

	}

	/**
	 * Change components enabled status.
	 * コンポーネント変更処理。
	 */
	private void setComponentEnabled(boolean enabled) {

		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(FrRes.getValue("monitor.LocalStrings", "NIM_MENUSJ")), enabled);

		if(enabled == false){
			// Disabling always turns the tool button off. Enabling turns it on only when rows are
			// selected, so it is never active with nothing to act on.
			setToolButtonEnabled(enabled);
		} else {
			if (tblDeviceList.getSelectedRowCount() > 0) {
				setToolButtonEnabled(enabled);
			}
		}
		tblDeviceList.setTableEnabled(enabled);
		buttonPanel.setAllButtonsEnabled(enabled);

	}

	/**
	 * Change toolbar's components enabled status.
	 * ツールバーのコンポーネント変更処理。
	 */
	private void setToolButtonEnabled(boolean enabled) {

		toolBarPanel.setToolButtonEnabled(FrRes.getValue("monitor.LocalStrings", "NIM_EPERMIT"), enabled);

	}

	/**
	 * Check now to access.
	 * 稼動状態の取得。
	 * @return boolean If true, now to access.
	 */
	private boolean isRunning() {

		return servletConn.isRunning();

	}

    /**
     * Define button action listener.
     */
	class _ButtonActionListenerAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			FrRes frMonitor = FrRes.get("monitor.LocalStrings");

			if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
				// Close the parent frame.
				closeParentFrame();
			} else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
				// Send device list message.
				reqDeviceListMsg();
			}

		}

	}

    /**
     * Define table selection own listener.
     */
	class _TableModelSelectionAdapter implements ModelSelectionListener {

		/**
		 * Processing of when table rows selected.
		 * 行選択時の処理。
		 */
		public void modelSelected(ModelSelectionEvent e) {

			// While a request is running, viewConnect has disabled the tool button. Re-enabling it
			// here would allow a second request to be sent.
			if (isRunning()) {
				// Do nothing while client sending to server.
				return;
			}

			if (tblDeviceList.getSelectedRowCount() == 0) {
				setToolButtonEnabled(false);
			} else {
				setToolButtonEnabled(true);
			}

		}

	}

}
