/*
 * Builds a maintenance screen that lists file link records for one protocol, fetches them from the
 * servlet and opens edit windows for the chosen row. start builds the table and buttons in make,
 * then getMstFileList sends an MST_FILE_INFO request. The reply arrives in successResReceived,
 * which fills FMstFileListTableModel through setMstFileList. While a request runs all buttons are
 * disabled; four come back on disconnect or on a reply, and the copy and reference buttons follow
 * row selection. Sub frames opened from the buttons carry window adapters that reload the list
 * when their panel reports an update.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.message.FmFileListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorFileAs2Info;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * このクラスは、ファイル連携情報の一覧を表示するコントロールパネルを提供します。
 */
public class FMstFileListControlPanel
			 extends
				 FAbstractControlPanel {

	private static final String DOC_HELP_LIST = "mainte/file_list.html";

	// メンバー変数

	private FMstFileListTableModel model;
	private ScrollTablePanel table;
	private ButtonPanel button;
	/**
	 * Last opened edit panels; each window adapter copies the current value when it is
	 * constructed, so these fields must be assigned before the adapter is created.
	 */
	private FMstFileControlPanel mstFile;
	private FMstFileMdnControlPanel mstFileMdn;

	// ウインドウパラメータ
	private FMonitorRequestInfo monitorRequestInfo;

	/**
	 * Protocol filter taken from the request; it picks the extra column in make and is handed to
	 * the model and to new-record panels.
	 */
	private String flShPrt;

	/**
	 * コンストラクタ
	 */
	FMstFileListControlPanel(FMonitorRequestInfo monitorRequestInfo) {
		super();

		this.monitorRequestInfo = monitorRequestInfo;
		helpDocument = DOC_HELP_LIST;
	}

	// オーバライドメソッド

	@Override
	public void start() {
		super.start();

		// make must run before getMstFileList, because the request path clears model and
		// viewConnect uses button.
		make();
		getMstFileList();
	}

	//
	// 接続中の画面設定
	//
	@Override
	protected void viewConnect() {
		super.viewConnect();
		// Disables every button, copy and reference included, so no second action can start while
		// the request is running.
		button.setButtonEnabled(false);
	}

	//
	// 切断時の画面設定
	//
	@Override
	protected void viewDisconnect() {
		FrRes frM = FrRes.get("monitor.LocalStrings");

		super.viewDisconnect();
		// Only these four are re-enabled; copy and reference stay off until _ModelSelectionAdapter
		// sees a selected row.
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_ID_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
	}

	private void make() {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		FrRes frFF = FrRes.get("db.FdJFTFileFtpTable");
		FrRes frFH = FrRes.get("db.FdJFTFileHulTable");

		String[] THD_FILEMNT_4ZGN = null;
		String[] THD_FILEMNT_4JCA = null;
		String[] THD_FILEMNT_4WEB = null;
		String[] THD_FILEMNT_4HUL = null;
		String[] THD_FILEMNT_4NTLA = null;
		String[] THD_FILEMNT_4AS2 = null;
		String[] THD_FILEMNT_4ALL = null;
		// Six widths for six columns, summing to 860; WIDTH_NOCODE drops the last one for the
		// five-column fallback header.
		int[] WIDTH = { 100, 140, 240, 120, 120, 140 };
		int[] WIDTH_NOCODE = { 100, 140, 240, 120, 120 };
		flShPrt = FSystemUtil.convEmp(monitorRequestInfo.getFlShPrt());
		System.out
				.println(getClass().getName() + "/ flShPrt=" + flShPrt);
		// ＭＯＤＥＬ：ＭＳＴメンテファイルリスト
		model = new FMstFileListTableModel();
		// The model gets the same protocol so that the cells it builds line up with the header
		// chosen below.
		model.setFlShPrt(flShPrt);
		// ＴＡＢＬＥ
		table = new ScrollTablePanel(model);
		// Each known protocol adds one sixth header after the five shared ones, matching the sixth
		// cell FMstFileListTableModel appends; FTP and WEB, for example, share the file path
		// label. Any other value gets only five columns and the five widths.
		if (flShPrt.equals("AS2")) {
			THD_FILEMNT_4AS2 = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frM.getValue("LBL_DATAMDN") };
			model.setHeader(THD_FILEMNT_4AS2);
			table.setColumnPreferredWidth(WIDTH);
		} else if (flShPrt.equals("ZGN")) {
			THD_FILEMNT_4ZGN = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frF.getValue("ZTPRTFLNM") };
			model.setHeader(THD_FILEMNT_4ZGN);
			table.setColumnPreferredWidth(WIDTH);
		} else if (flShPrt.equals("JCA")) {
			THD_FILEMNT_4JCA = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frF.getValue("JCACD") };
			model.setHeader(THD_FILEMNT_4JCA);
			table.setColumnPreferredWidth(WIDTH);
		} else if (flShPrt.equals("NTH")) {
			THD_FILEMNT_4NTLA = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frF.getValue("NTLADCD") };
			model.setHeader(THD_FILEMNT_4NTLA);
			table.setColumnPreferredWidth(WIDTH);
		} else if (flShPrt.equals("FTP") || flShPrt.equals("WEB")) {
			THD_FILEMNT_4WEB = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frFF.getValue("FILEPATH") };
			model.setHeader(THD_FILEMNT_4WEB);
			table.setColumnPreferredWidth(WIDTH);
		} else if (flShPrt.equals("HUL")) {
			THD_FILEMNT_4HUL = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT"),
					frFH.getValue("FILEID") };
			model.setHeader(THD_FILEMNT_4HUL);
			table.setColumnPreferredWidth(WIDTH);
		} else {
			THD_FILEMNT_4ALL = new String[] {
					frM.getValue("LBL_UNYONM"),
					frF.getValue("UNYOID"),
					frM.getValue("LBL_TERMIDNM"),
					frF.getValue("SHFLKBN"),
					frF.getValue("FLSHPRT") };
			model.setHeader(THD_FILEMNT_4ALL);
			table.setColumnPreferredWidth(WIDTH_NOCODE);

		}
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 100);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// make is called after the column and view settings; the table then stays disabled until a
		// list arrives in setMstFileList.
		table.make();
		table.setTableEnabled(false);
		table.addModelSelectionListener(new _ModelSelectionAdapter());

		String[] BTP_MSTMAINTE_LIST_ID = { frM.getValue("BTN_ID_REG"),
				frM.getValue("BTN_REG"), frM.getValue("BTN_CPYREG"),
				frM.getValue("BTN_REFUDDEL"), frM.getValue("BTN_RDSP"),
				frM.getValue("BTN_CANCEL") };

		button = new ButtonPanel(BTP_MSTMAINTE_LIST_ID);
		// All six buttons start disabled; getMstFileList then puts the screen in connect state,
		// and the reply re-enables them.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		centerPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 * ファイル連携情報一覧の取得要求を送信する
	 */
	private void getMstFileList() {

		// A request still running is dropped first, so only one reply fills the table.
		if (servletConn.isRunning()) {
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		// Rows from an earlier list are removed before sending, so they are not shown while the
		// new reply is awaited.
		model.removeInformation();

		FmFileListMsg msg = new FmFileListMsg();
		msg.setCommand("MST_FILE_INFO");
		msg.setMonitorRequestInfo(monitorRequestInfo);

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
		clearGetCount();
	}

	/**
	 * 受信したファイル連携情報一覧を表示する
	 * 
	 * @param msg
	 */
	private void setMstFileList(FmFileListMsg msg) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		Vector info = msg.getMonitorFileInfo();
		model.removeInformation();
		// A null vector means no list came back: the error is shown, the status asks for a new
		// entry and the count is 0. A non-null vector can still carry an error, shown after the
		// rows are added; 12 records give a count of 12.
		if (info == null) {
			showDialog(msg.getError());
			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		} else {
			model.addInformation(info);
			if (msg.getError() != null) {
				showDialog(msg.getError());
			}
			table.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SINGLESELECT"));
			setGetCount(info.size());
		}
	}

	// イベント

	@Override
	protected void successResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// The reply is cast to FmFileListMsg, the message type sent in getMstFileList.
		setMstFileList ((FmFileListMsg)e.getResponse());
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_ID_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
	}

	@Override
	protected void errorResReceived(ServletConnectionEvent e) {
		// On an error reply the table keeps its current rows and only the four buttons are
		// re-enabled.
		FrRes frM = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_ID_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
	}

	// *** １行選択イベント
	class _ModelSelectionAdapter
				implements
					ModelSelectionListener {
		@Override
		public void modelSelected(ModelSelectionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// Copy and reference act on the selected row, so their state tracks whether a row is
			// selected.
			if (table.getSelectedRowCount() == 0) { //選択件数=0
				button
						.setButtonEnabled(frM.getValue("BTN_CPYREG"),
								false);
				button
						.setButtonEnabled(frM.getValue("BTN_REFUDDEL"),
								false);
			} else { //選択件数!=0
				button
						.setButtonEnabled(frM.getValue("BTN_CPYREG"),
								true);
				button
						.setButtonEnabled(frM.getValue("BTN_REFUDDEL"),
								true);
			}
		}
	}

	// *** ボタン選択イベント
	class _ButtonActionAdapter
				implements
					ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			String command = e.getActionCommand();

			if (command.equals(frM.getValue("BTN_REFUDDEL"))
					|| command.equals(frM.getValue("BTN_CPYREG"))) {
				// *** 参照/更新　コピー/新規ボタン選択
				int[] rows = table.getSelectedRows();
				// Only the first selected row is used; the table is in single selection mode.
				FMonitorFileInfo tmpMonFileInfo = (FMonitorFileInfo) model.getRecord(rows[0]);
				FMonitorFileAs2Info tmpMonFileAs2Info = null;
				String tmpFileType = null;
				// Only AS2 records carry a file type; other records leave it null and take the
				// regular panel below.
				if (tmpMonFileInfo instanceof FMonitorFileAs2Info) {
					// AS2の場合
					tmpMonFileAs2Info = (FMonitorFileAs2Info)tmpMonFileInfo;
					tmpFileType = tmpMonFileAs2Info.getFileType();
				}
				// An MDN record opens the MDN panel keyed by its ShFlKbn, TermId and UnyoId; the
				// last argument is true for copy and false for reference.
				if (getRVal("MDN").equals(tmpFileType)) {
					mstFileMdn = new FMstFileMdnControlPanel(
							getRVal("MDN"),
							tmpMonFileInfo.getShFlKbn(), 
							tmpMonFileInfo.getTermId(), 
							tmpMonFileInfo.getUnyoId(), 
							command.equals(frM.getValue("BTN_CPYREG")));
					FJftSubFrame frame = new FJftSubFrame(frM
							.getValue("LBL_FILEMDNINFO"), mstFileMdn, getParentFrame());
					// The adapter is built after mstFileMdn is assigned, so it captures this
					// frame's panel.
					frame.addWindowListener(new _FrameWindowAdapterMdn());
				} else if (getRVal("DATA").equals(tmpFileType)
						|| tmpFileType == null) {
					mstFile = new FMstFileControlPanel(tmpMonFileInfo,
							(command.equals(frM.getValue("BTN_CPYREG"))));
					FJftSubFrame frame = new FJftSubFrame(frM
							.getValue("LBL_FILEMNT"), mstFile, getParentFrame());
					frame.addWindowListener(new _FrameWindowAdapter());
				}
			} else if (command.equals(frM.getValue("BTN_REG"))) {
				//
				// *** ファイル連携情報の新規登録ボタン選択
				//
				if (table.getSelectedRowCount() <= 0) { // 選択件数が０件
					mstFile = new FMstFileControlPanel(flShPrt);
					FJftSubFrame frame = new FJftSubFrame(frM
							.getValue("LBL_FILEMNT"), mstFile, getParentFrame());
					frame.addWindowListener(new _FrameWindowAdapter());
				} else { // 選択件数が１件以上
					int[] rows = table.getSelectedRows();
					FMonitorFileInfo tmpMonFileInfo = (FMonitorFileInfo) model
							.getRecord(rows[0]);
					FMonitorFileAs2Info tmpMonFileAs2Info = null;
					String tmpFileType = null;
					if (tmpMonFileInfo instanceof FMonitorFileAs2Info) {
						// AS2の場合
						tmpMonFileAs2Info = (FMonitorFileAs2Info)tmpMonFileInfo;
						tmpFileType = tmpMonFileAs2Info.getFileType();
					}
					// With a selected MDN record the new MDN panel gets only ShFlKbn and TermId;
					// any other selected record opens the same blank panel as with no selection.
					if (getRVal("MDN").equals(tmpFileType)) {
						mstFileMdn = new FMstFileMdnControlPanel(
								getRVal("MDN"),
								tmpMonFileInfo.getShFlKbn(), 
								tmpMonFileInfo.getTermId());
						FJftSubFrame frame = new FJftSubFrame(frM
								.getValue("LBL_FILEMDNINFO"), mstFileMdn, getParentFrame());
						frame.addWindowListener(new _FrameWindowAdapterMdn());
					} else if (getRVal("DATA").equals(tmpFileType)
							|| tmpFileType == null) {
						mstFile = new FMstFileControlPanel(flShPrt);
						FJftSubFrame frame = new FJftSubFrame(frM
								.getValue("LBL_FILEMNT"), mstFile, getParentFrame());
						frame.addWindowListener(new _FrameWindowAdapter());
					}
				}
			} else if (command.equals(frM.getValue("BTN_ID_REG"))) {
				//
				// *** ファイル連携情報の　ユーザＩＤ登録ボタン選択
				//
				new FJftSubFrame(frM
						.getValue("LBL_UNYOIDREG"), new FMstNameControlPanel(
						"1"), getParentFrame());
			} else if (command.equals(frM.getValue("BTN_RDSP"))) {
				// The table is disabled before reloading so no row can be chosen until the new
				// list arrives.
				table.setTableEnabled(false);
				getMstFileList();
			} else if (command.equals(frM.getValue("BTN_CANCEL"))) {
				// *** 閉じるボタン選択
				closeParentFrame();
			}
		}
	}

	// *** ウィンドウイベント
	class _FrameWindowAdapter
				extends
					WindowAdapter {

		// The sub panel of the frame this adapter was added to.
		private final FMstFileControlPanel framePanel = mstFile;

		/**
		 * The list reloads only when the closed panel reports an update, so closing without
		 * changes keeps the current rows.
		 */
		@Override
		public void windowClosed(WindowEvent e) {

			if (framePanel.isUpdateFlag()) {
				table.setTableEnabled(false);
				getMstFileList();
			}
		}

		/**
		 * Keeps the sub panel's dialog above its frame whenever the frame is activated.
		 */
		@Override
		public void windowActivated(WindowEvent e) {

			JDialog dlg = framePanel.getDialog();
			if (dlg != null && dlg.isShowing()) {
				dlg.toFront();
			}
		}

	}

	// *** ウィンドウイベント（MDN）
	class _FrameWindowAdapterMdn
				extends
					WindowAdapter {

		// The MDN sub panel of the frame this adapter was added to.
		private final FMstFileMdnControlPanel framePanel = mstFileMdn;

		@Override
		public void windowClosed(WindowEvent e) {

			// Same reload rule as _FrameWindowAdapter, for MDN panels; MDN frames have no
			// activation handler.
			if (framePanel.isUpdateFlag()) {
				table.setTableEnabled(false);
				getMstFileList();
			}
		}
	}

	// AS2ファイル情報の定数値取得
	public String getRVal(String resKey) {
		// Resolves the AS2 constants that the button handler uses to tell MDN records from DATA
		// records.
		return FdiFileAs2Info.getConstantValue(resKey);
	}

}
