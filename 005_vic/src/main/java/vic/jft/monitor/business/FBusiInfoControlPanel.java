/*
 * Shows a list of business status entries and, for the selected entry, its control details fetched
 * from a servlet. The constructor stores the caller's list and the help page. start() builds the
 * components, fills the list, selects its first row and sends a REFER request for that row's
 * business ID. successResReceived fills the detail table. Errors and disconnects re-enable the
 * controls but leave the detail table disabled. Selecting a row or pressing redisplay sends a new
 * request, first disconnecting one still running, and all controls stay disabled while a request
 * is open. OK closes the parent frame.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 業務制御情報を表示する業務情報画面のメインパネルを生成するクラス。
 */
public class FBusiInfoControlPanel
	extends FAbstractControlPanel {

	private ButtonPanel buttonPanel;
	private ScrollTablePanel tblBusiInfoList;							// 業務情報リスト
	private ScrollTablePanel tblBusiInfo;									// 業務情報
	private FBusiInfoListTableModel mdlBusiInfoList;					// 業務情報リストテーブルモデル
	private FBusiInfoTableModel mdlBusiInfo;								// 業務制御情報テーブルモデル
	private FmBusiMainteMsg fmBusiInfoMsg;								// 業務制御情報要求電文
	/**
	 * The entries come from the caller and fill the list. When there is more than one entry, the
	 * status bar also asks the user to choose from the list.
	 */
	private Vector fdiBusiStatusInfoData;									// 業務状況情報

	private static final String DOC_HELP = "busi/busiinfo.html";     // 業務情報画面ヘルプ


	/**
	 * オブジェクトの生成をします。
	 * @param fdiBusiStatusInfo 業務状態表示リスト
	 */
	FBusiInfoControlPanel(Vector fdiBusiStatusInfo) {
		super();
		fdiBusiStatusInfoData = fdiBusiStatusInfo;
		// helpDocument is inherited; setting it here points this screen's help at the business
		// information page.
		helpDocument = DOC_HELP;
	} //FBusiInfoControlPanel()

	/**
	 * パネルを開始します。
	 */
	public void start() {
		super.start();
		// The order matters: the tables and models must exist before setBusiStatusChangeMsg fills
		// the list and selects a row.
		addPanelComponent();
		setBusiStatusChangeMsg();
	} //start()

	/**
	 * パネルにコンポーネントを追加します。
	 */
	private void addPanelComponent() {
		// Pixel widths, one per header column: three for the list table and two for the detail
		// table.
		final int[] COLUMN_WIDTH_LIST = {100, 140, 80};
		final int[] COLUMN_WIDTH_INFO = {130, 218};

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		GridBagPanel basePanel = new GridBagPanel();
		JPanel layoutPanel = new JPanel(new BorderLayout());		// 基本レイアウトパネル
		JPanel busiInfoListPanel = new JPanel(new BorderLayout());        // 業務情報
		JPanel busiInfoPanel = new JPanel(new BorderLayout());   	// 業務制御情報
		busiInfoListPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				frMonitor.getValue("BUSI_LIST")				// 業務情報リスト
			));
		busiInfoPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				frMonitor.getValue("LBL_GMDTINF")				// 業務制御情報
			));

		// 業務情報リスト
		FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");
		mdlBusiInfoList = new FBusiInfoListTableModel();
		String[] THD_GMDTREF = {frDbBusi.getValue("GMNM"),			// 業務名
										frDbBusi.getValue("GMID"),				// 業務ID
										frMonitor.getValue("LBL_SYUHAI")};	// 種別
		mdlBusiInfoList.setHeader(THD_GMDTREF);
		tblBusiInfoList = new ScrollTablePanel(mdlBusiInfoList);
		tblBusiInfoList.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);							// AutoResizeMode
		tblBusiInfoList.setColumnPreferredWidth(COLUMN_WIDTH_LIST);													// カラム幅
		tblBusiInfoList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);										// リスト選択Mode
		tblBusiInfoList.setPreferredScrollableViewportSize(200, 100);
		// Every selection change goes through this adapter, which either clears the details or
		// sends a new request.
		tblBusiInfoList.addModelSelectionListener(new _TableModelSelectionAdapter());	// リスト選択を可能に
		tblBusiInfoList.make();
		busiInfoListPanel.add(tblBusiInfoList, BorderLayout.CENTER);

		// 業務制御情報
		mdlBusiInfo = new FBusiInfoTableModel();
		String[] THD_DATAINF = {frMonitor.getValue("LBL_ITMNM"),
										frMonitor.getValue("LBL_ITMDATA")};
		mdlBusiInfo.setHeader(THD_DATAINF);
		tblBusiInfo = new ScrollTablePanel(mdlBusiInfo);
		tblBusiInfo.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);						// AutoResizeMode
		tblBusiInfo.setColumnPreferredWidth(COLUMN_WIDTH_INFO);									// カラム幅
		tblBusiInfo.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);								// リスト選択Mode
		tblBusiInfo.setPreferredScrollableViewportSize(200, 100);
		tblBusiInfo.make();
		// The custom renderer applies only to column 0, which holds the item names.
		tblBusiInfo.setCellRenderer(new FItemNameColorRenderer(), 0);
		// The detail table starts disabled and is enabled only when a response arrives.
		tblBusiInfo.setTableEnabled(false);
		busiInfoPanel.add(tblBusiInfo, BorderLayout.CENTER);
		layoutPanel.add(busiInfoPanel, BorderLayout.CENTER);

		// ボタン
		final String[] BTP_COM_OK_RDSP = {frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_RDSP")};
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		layoutPanel.add(buttonPanel, BorderLayout.SOUTH);

		// ベースパネル
		basePanel.setComponents(new int[] {2, 3}, true, new Object[] {busiInfoListPanel, layoutPanel});
		centerPanel.add(basePanel, BorderLayout.CENTER);
	} //addPanelComponent()

	/**
	 * ボタンリスナーclass。
	 */
	class _ButtonActionListenerAdapter
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			// Buttons are identified by comparing the action command with the resource labels, so
			// the button texts and these lookups must use the same keys.
			if(e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {	// OKボタン
				closeParentFrame();
			} else if(e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {// 再表示ボタン
				reqBusiInfoMsg();
			}
		} //actionPerformed
	} //_ButtonActionListenerAdapter

	/**
	 * 業務マスタのサーブレットからの応答を受け取ります。
	 * @param e 業務マスターメンテ電文
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		// The response is cast to FmBusiMainteMsg, so the servlet must answer this panel's
		// requests with that message type.
		fmBusiInfoMsg = (FmBusiMainteMsg)e.getResponse();
		setBusiInfoMsg();
	} //successResReceived()

	/**
	 * サーブレットからのエラーを受け取ります。
	 * @param e サーブレットからのレスポンス
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		setComponentEnabledOnError();
	} //errorResReceived()

	/**
	 * サーブレットとの接続開始します。
	 */
	protected void viewConnect() {
		super.viewConnect();
		// All controls are disabled while a request is open. setBusiInfoMsg enables them again on
		// success, and setComponentEnabledOnError does so on error or disconnect.
		setComponentEnabled(false);
	} //viewConnect()

	/**
	 * サーブレットとの切断を行います。
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		setComponentEnabledOnError();
	} //viewDisconnect()

	/**
	 * 業務制御情報要求電文を生成・送信します。
	 */
	private void reqBusiInfoMsg() {

		// 業務制御情報要求電文生成
		fmBusiInfoMsg = new FmBusiMainteMsg();
		// A REFER request for the business ID of the selected list row; getSelectedRowData needs
		// at least one selected row.
		fmBusiInfoMsg.setCommand("REFER");														// コマンド(REFER)
		fmBusiInfoMsg.setGmId(getSelectedRowData());											// 業務ID

		// サーブレットと接続
		if(servletConn.isRunning()) {
			// A request still running is disconnected, and the controls reset, before the new one
			// is sent.
			servletConn.disconnectServlet();
			viewDisconnect();
		}
		// The old details are cleared so they are not shown while the new request is pending.
		mdlBusiInfo.removeInformation();
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmBusiInfoMsg);
		viewConnect();
	} //reqBusiInfoMsg()

	/**
	 * 業務状態表示リストイベントを処理します。
	 */
	private void setBusiStatusChangeMsg() {

		// 業務状態表示リストに設定
		mdlBusiInfoList.addInformation(fdiBusiStatusInfoData);

		// 先頭データを選択状態に
		tblBusiInfoList.setRowSelectionInterval(0, 0);
		// Sends the request for the row selected above, so the detail table fills without the user
		// clicking.
		reqBusiInfoMsg();
	} //setBusiStatusChangeMsg()


	/**
	 * 業務制御情報を表示します。
	 */
	private void setBusiInfoMsg() {

		// 業務情報に設定
		mdlBusiInfo.removeInformation();
		// The old rows are removed first, so the table holds only the business info from this
		// response.
		mdlBusiInfo.addRecord(fmBusiInfoMsg.getBusinessInfo());

		// コンポーネント設定
		if(fdiBusiStatusInfoData.size() > 1)
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_SELECT_FROM_LIST"));  //リストから選択して下さい。
		// Enabling runs after the rows are added, so the table becomes usable only once it holds
		// the current data.
		setComponentEnabled(true);
	} //setBusiInfoMsg()

	/**
	 * テーブル選択リスナーclass。
	 */
	class _TableModelSelectionAdapter
		implements ModelSelectionListener {

		public void modelSelected(ModelSelectionEvent e) {
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			// With no selection there is no business ID to request, so the details are cleared and
			// disabled and the redisplay button is turned off.
			if (tblBusiInfoList.getSelectedRowCount() == 0) {
				tblBusiInfo.setTableEnabled(false);
				mdlBusiInfo.removeInformation();
				buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_RDSP"), false);
			} else {
				buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_RDSP"), true);
				reqBusiInfoMsg();
			}
		}
	} //_TableModelSelectionAdapter

	/**
	 * 選択された行のデータを取得します。
	 * @return String 選択された行のデータ
	 */
	private String getSelectedRowData() {
		int[] selectedRow = tblBusiInfoList.getSelectedRows();
		// Uses the first selected index; with single selection that is the only one. The cast
		// works because the list model is filled from the FdiBusiStatusInfo vector.
		return ((FdiBusiStatusInfo)mdlBusiInfoList.getRecord(selectedRow[0])).getGmId();
	} //getSelectedRowData

	/**
	 * サーブレットからのエラーに応じたコンポーネントの設定を行います。
	 */
	private void setComponentEnabledOnError() {
		// Everything is enabled first, then the detail table alone is disabled again, because it
		// holds no valid response.
		setComponentEnabled(true);
		if(fdiBusiStatusInfoData.size() > 1)
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_SELECT_FROM_LIST"));  //リストから選択して下さい。
		tblBusiInfo.setTableEnabled(false);
	} //setComponentEnabledOnError()

	/**
	 * コンポーネントの設定を行います。
	 */
	private void setComponentEnabled(boolean enabled) {
		// One switch for the buttons and both tables, used for the disabled-while-requesting state
		// and for re-enabling.
		buttonPanel.setAllButtonsEnabled(enabled);
		tblBusiInfoList.setTableEnabled(enabled);
		tblBusiInfo.setTableEnabled(enabled);
	} //setComponentEnabled()
} //FBusiInfoControlPanel
