/*
 * Builds a terminal list screen and sends terminal commands from it through a servlet. start()
 * adds menus, tool buttons, a split table and OK/redisplay buttons, then sends a TERM_LIST
 * request. Each reply comes back through successResReceived: a list reply fills the table, and a
 * status change reply shows a result table and then requests the list again. An instruction opens
 * a dialog built by createDialogObject, which stores the title, message label and input panel in
 * fields. performSijiMenu shows that dialog, and createTermStatusChangeMsg reads the choice and
 * the selected term IDs into the request. Controls are disabled while a request runs and
 * re-enabled by row count when it ends.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmTermListMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 *  端末リスト画面のコントロールパネル<BR>
 */
public class FTermListControlPanel extends FAbstractControlPanel {
	/**
	 * Holds one record per terminal; its row indices are the ones getSelectedRows returns, so
	 * records are fetched through mdlTermList.getRecord.
	 */
	private SplitTablePanel tblTermList;			// 端末リストテーブルパネル
	private FTermListTableModel mdlTermList;		// 端末リストテーブルモデル
	/**
	 * Set by createDialogObject for the instruction being run, and reused as the title of the
	 * result dialog that setTermStatusChangeMsg shows for that instruction's reply.
	 */
	private String dialogTitle;						// ダイアログタイトル
	private MultiLineLabel lblDialogMsg;			// ダイアログメッセージラベル
	/**
	 * Rebuilt for each valid-date instruction; createTermStatusChangeMsg later reads the dates the
	 * user entered in it.
	 */
	private FValidDatePanel validDatePanel;			// 適用期間パネル
	/**
	 * Rebuilt for each status, send/receive or transfer instruction; createTermStatusChangeMsg
	 * maps its selected label back to a code.
	 */
	private RadioPanel dataSelectRPanel;			// ラジオボタンパネル
	private ButtonPanel buttonPanel;				// ボタンパネル
	private FmTermListMsg fmTermListMsg;			// 端末リストメッセージ
	private FmTermStatusChangeMsg fmTermStatusChangeMsg;	// 端末状態変更メッセージ
	private FMonitorTermRequestInfo monitorTermRequestInfo;	// 端末モニタ情報
	/**
	 * Shared by several paths: the term list from the last list reply, the return rows of the last
	 * status change reply, or the selected records passed to the detail screen.
	 */
	private Vector infoData;						// テーブルレコードデータ

	/**
	 * Resource key looked up in monitor.LocalStrings for every date error dialog on this screen.
	 */
	private static final String MSG_DATE_ERR = "MSG_DATE_ERR";	// 日付エラーメッセージラベル

	private static final String DOC_HELP = "env/termlist.html";	// ヘルプファイル名

	/**
	 *  コンストラクタ<BR>
	 *
	 *@param  info  端末モニタ情報
	 */
	public FTermListControlPanel(FMonitorTermRequestInfo info) {
		// Kept for the whole panel and attached to every TERM_LIST request sent by reqTermListMsg.
		monitorTermRequestInfo = info;
		helpDocument = DOC_HELP;
	}

	/**
	 *  パネルコンポーネントを追加し、端末リストを要求します<BR>
	 */
	public void start() {
		// The table model must exist before the request, because reqTermListMsg clears mdlTermList
		// first.
		super.start();
		addPanelComponent();
		reqTermListMsg();
	}

	/**
	 *  パネルにコンポーネントを追加します<BR>
	 */
	private void addPanelComponent() {
		// Every label below is a localized value. The same values are compared later to route
		// action commands, so a key change must be made in every place that uses it.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// テーブルカラム幅
		final int[] COLUMN_WIDTH = {100, 140, 60, 160, 70, 35, 35, 35, 35, 80, 70, 70};

		// 各ツールボタンテキスト
		String TEXT_CHGTERMSTS = frMonitor.getValue("TEXT_CHGTERMSTS");
		String TEXT_CHGSNDRCVKBN = frMonitor.getValue("TEXT_CHGSNDRCVKBN");
		String TEXT_CHGVALIDDATE = frMonitor.getValue("TEXT_CHGVALIDDATE");

		// 各アイコンファイルパス
		String ICON_CHGTERMSTS = "images/jft/onoff.gif";
		String ICON_CHGSNDRCVKBN = "images/jft/sndrcv.gif";
		String ICON_CHGSHGMSTS = "images/jft/shgm.gif";
		String ICON_CHGVALIDDATE = "images/jft/chgdate.gif";
		String ICON_DETAIL = "images/jft/detail.gif";

		//---------------------------------------------------------------------
		// 指示メニューのアイテムを追加
		//---------------------------------------------------------------------
		JPanel basePanel = new JPanel(new BorderLayout());
		JPanel pnlCenter = new JPanel(new GridLayout(1, 2));

		// These four item texts also serve as action commands; actionPerformed and performSijiMenu
		// compare the incoming command with these same localized strings.
		String[] MNU_FTERMLIST_SIJI = {frMonitor.getValue("NIM_TERMST"),
							frMonitor.getValue("NIM_SNDRCVC"),
							frMonitor.getValue("NIM_GMKISEI"),
							frMonitor.getValue("NIM_TERMCHN")};
		// The menu title is matched by text in menuSelected and through searchMenu in
		// setComponentEnabled.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"), MNU_FTERMLIST_SIJI));

		//---------------------------------------------------------------------
		// 参照メニューのアイテムを追加
		//---------------------------------------------------------------------
		String[] MNU_COM_REFERE = {frMonitor.getValue("NIM_DTAILINF")};
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_REFERE"), MNU_COM_REFERE));

		//---------------------------------------------------------------------
		// ツールバーにボタンアイテムを追加
		//---------------------------------------------------------------------
		try {
			// Each tool button uses the same label key as its menu item, so actionPerformed
			// handles a click on either one the same way.
			toolBarPanel.addSeparator();
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGTERMSTS), frMonitor.getValue("NIM_TERMST"), TEXT_CHGTERMSTS);
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGSNDRCVKBN), frMonitor.getValue("NIM_SNDRCVC"), TEXT_CHGSNDRCVKBN);
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGSHGMSTS), frMonitor.getValue("NIM_GMKISEI"));
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGVALIDDATE), frMonitor.getValue("NIM_TERMCHN"), TEXT_CHGVALIDDATE);
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DETAIL), frMonitor.getValue("NIM_DTAILINF"));
		} catch (MalformedURLException e) {
			// All five buttons share one try block, so a bad icon URL skips the buttons that come
			// after it, and only the exception is printed.
			System.out.println("Class:FTermListControlPanel Method:addPanelComponent Exception:" + e);
		}

		//---------------------------------------------------------------------
		// 端末リストテーブルの初期化
		//---------------------------------------------------------------------
		FrRes frDbTerm = FrRes.get("db.FdJFTTermTable");
		// The twelve headers below match the twelve widths in COLUMN_WIDTH, one for each column.
		mdlTermList = new FTermListTableModel();
		final String[] THD_TERMLST = {frDbTerm.getValue("TERMNM"),
									  frDbTerm.getValue("TERMID"),
									  frDbTerm.getValue("COMPANYCD"),
									  frDbTerm.getValue("FLSHPRT"),
									  frMonitor.getValue("LBL_STS"),
									  frMonitor.getValue("LBL_SND"),
									  frMonitor.getValue("LBL_RCV"),
									  frMonitor.getValue("LBL_SYUSIN"),
									  frMonitor.getValue("LBL_HAISIN"),
									  frDbTerm.getValue("CNCTKBN"),
									  frMonitor.getValue("LBL_APLSTRD"),
									  frMonitor.getValue("LBL_APLENDD")};
		mdlTermList.setHeader(THD_TERMLST);

		tblTermList = new SplitTablePanel(mdlTermList, 4);
		tblTermList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
		tblTermList.setColumnPreferredWidth(COLUMN_WIDTH);
		// Several rows can be selected, so one status change request can carry the IDs of many
		// terminals.
		tblTermList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblTermList.setPreferredScrollableViewportSize(200, 100, 200, 100);
		tblTermList.setTableWeightX(1, 2);
		// Turns the tool buttons on or off as the selection changes; see
		// _TableModelSelectionAdapter.
		tblTermList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblTermList.make();

		// 統制カラムのレンダラーを設定
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		tblTermList.setCellRenderer(colorRenderer, 4);
		tblTermList.setCellRenderer(colorRenderer, 5);
		tblTermList.setCellRenderer(colorRenderer, 6);
		tblTermList.setCellRenderer(colorRenderer, 7);
		tblTermList.setCellRenderer(colorRenderer, 8);
		// Stays disabled until a list reply arrives; setTermListMsg or setComponentEnabledOnError
		// enables it again.
		tblTermList.setTableEnabled(false);
		basePanel.add(tblTermList, BorderLayout.CENTER);

		//---------------------------------------------------------------------
		// OK, 再表示ボタンを初期化
		//---------------------------------------------------------------------
		String[] BTP_COM_OK_RDSP = {frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_RDSP")};
		// Both buttons share one listener, which tells them apart by their localized label text.
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		centerPanel.add(basePanel, BorderLayout.CENTER);
	}

	/**
	 *  端末リストコントロールパネルにアクションイベントが通知されます<BR>
	 *  ツールバーボタンまたはメニューが選択された場合に呼び出されます<BR>
	 *
	 *@param  e  アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		// The superclass handles the command first. A command that matches none of the labels
		// below is ignored here.
		super.actionPerformed(e);
		String actCmd = e.getActionCommand();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// Any of the four instruction labels opens a confirmation dialog; the detail label opens a
		// separate window with no request sent.
		if (actCmd.equals(frMonitor.getValue("NIM_TERMST")) ||
			actCmd.equals(frMonitor.getValue("NIM_SNDRCVC")) ||
			actCmd.equals(frMonitor.getValue("NIM_GMKISEI")) ||
			actCmd.equals(frMonitor.getValue("NIM_TERMCHN"))) {
			performSijiMenu(actCmd);
		} else if (actCmd.equals(frMonitor.getValue("NIM_DTAILINF"))) {
			performDetailMenu();
		}
	}

	/**
	 *  端末リストコントロールパネルにメニューイベントが通知されます<BR>
	 *  メニューが選択された時に呼び出されます<BR>
	 *
	 *@param  e  メニューイベント
	 */
	public void menuSelected(MenuEvent e) {
		// Only the instruction and reference menus are gated here; other menus are left to the
		// superclass.
		super.menuSelected(e);
		JMenu menu = (JMenu)e.getSource();
		String menuText = menu.getText();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		if (menuText.equals(frMonitor.getValue("NIM_MENUSJ")) ||
			menuText.equals(frMonitor.getValue("NIM_REFERE"))) {
			// Items are disabled first and enabled again only when at least one row is selected,
			// so an empty selection leaves no command that needs term IDs.
			menuBarPanel.setMenuItemsEnabled(menu, false);
			if (tblTermList.getSelectedRowCount() > 0) {
				menuBarPanel.setMenuItemsEnabled(menu, true);
			}
		}
	}

	/**
	 *  端末リストコントロールパネルにサーブレット通信イベントが通知されます<BR>
	 *  サーブレットからの応答を受け取った時に呼び出されます<BR>
	 *
	 *@param  e  サーブレット通信イベント
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		// A list reply is told apart by its type; every other successful reply is treated as a
		// status change reply.
		if (e.getResponse() instanceof FmTermListMsg) {
			fmTermListMsg = (FmTermListMsg)e.getResponse();
			setTermListMsg();
		} else {
			// The reply replaces the field, and its return rows are shown before the list is
			// requested again.
			fmTermStatusChangeMsg = (FmTermStatusChangeMsg)e.getResponse();
			setTermStatusChangeMsg();

			// 端末リスト情報を更新
			reqTermListMsg();
		}
	}

	/**
	 *  端末リストコントロールパネルにサーブレット通信イベントが通知されます<BR>
	 *  サーブレット通信でエラーが起きた時に呼び出されます<BR>
	 *
	 *@param  e  サーブレット通信イベント
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		// Enablement after an error depends on how many rows the table still holds.
		setComponentEnabledOnError();
	}

	/**
	 *  サーブレットと通信開始時に呼び出されます<BR>
	 *  コンポーネントの無効化を行います<BR>
	 */
	protected void viewConnect() {
		super.viewConnect();
		// Called after every request is sent, so menus, tool buttons, the table and OK/redisplay
		// stay off until the reply or an error.
		setComponentEnabled(false);
	}

	/**
	 *  サーブレットと通信終了時に呼び出されます<BR>
	 *  コンポーネントの有効無効の設定を行います<BR>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		// Restores controls the same way as an error, based on the current row count.
		setComponentEnabledOnError();
	}

	/**
	 *  端末リスト要求を行います<BR>
	 */
	private void reqTermListMsg() {
		// A request still in progress is cut off and the view reset before a new one starts, so
		// two replies cannot both fill the table.
		if (servletConn.isRunning()) {
			servletConn.disconnectServlet();
			viewDisconnect();
		}
		// Cleared before sending, so a failed request leaves an empty table;
		// setComponentEnabledOnError then keeps only OK and redisplay usable.
		mdlTermList.removeInformation();

		fmTermListMsg = new FmTermListMsg();
		// The TERM_LIST command, together with the stored request info, selects which terminals
		// the servlet returns.
		fmTermListMsg.setCommand("TERM_LIST");
		fmTermListMsg.setMonitorTermRequestInfo(monitorTermRequestInfo);
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmTermListMsg);
		viewConnect();
		// The count is set again by setGetCount when the reply arrives, with 0 when the reply has
		// no list.
		clearGetCount();
	}

	/**
	 *  端末状態変更要求を行います<BR>
	 *
	 *@param  menuText  端末状態項目メニューテキスト
	 */
	private void reqTermStatusChangeMsg(String menuText) {
		// The table is not cleared here; it is refreshed by the list request that
		// successResReceived sends after the reply.
		createTermStatusChangeMsg(menuText);
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmTermStatusChangeMsg);
		viewConnect();
	}

	/**
	 *  選択された選択項目を端末状態変更メッセージに設定します<BR>
	 *
	 *@param  menuText  メニューテキスト
	 */
	private void createTermStatusChangeMsg(String menuText) {
		// A new message is built each time. The command and the single field set depend on which
		// instruction's menu text matches.
		fmTermStatusChangeMsg = new FmTermStatusChangeMsg();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frInfoTerm = FrRes.get("db.info.FdiTermInfo");

		try {
			if (menuText.equals(frMonitor.getValue("NIM_TERMST"))) {
				fmTermStatusChangeMsg.setCommand("TERM_START_REQ");
				String pause = null;
				// The radio labels are localized values of item keys, so the selected label is
				// compared with each localized key to find the key. Here, a label equal to the
				// NOT_RUN text gives NOT_RUN, and any other label gives RUN.
				if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoTerm.getValue("NOT_RUN"))) {
					pause = "NOT_RUN";
				} else {
					pause = "RUN";
				}
				// getStringCode turns the key name into the code defined for it in
				// FdiTermStatusInfo.OFFKBN; it can throw OutOfRangeException, which is handled
				// below.
				fmTermStatusChangeMsg.setOffKbn(FdiInfoItems.getStringCode(pause, FdiTermStatusInfo.OFFKBN));
			} else if (menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
				fmTermStatusChangeMsg.setCommand("TERM_SNDRCV_REQ");
				String snd_rcv = null;
				// Checked in order: CANT_RECEIVE, then CANT_SEND, with CAN_SEND_RECEIVE for any
				// other label.
				if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoTerm.getValue("CANT_RECEIVE"))) {
					snd_rcv = "CANT_RECEIVE";
				} else if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoTerm.getValue("CANT_SEND"))) {
					snd_rcv = "CANT_SEND";
				} else {
					snd_rcv = "CAN_SEND_RECEIVE";
				}
				fmTermStatusChangeMsg.setSndRcvKbn(FdiInfoItems.getStringCode(snd_rcv, FdiTermStatusInfo.SNDRCVKBN));
			} else if (menuText.equals(frMonitor.getValue("NIM_GMKISEI"))) {
				fmTermStatusChangeMsg.setCommand("TERM_SHGM_REQ");
				String shgm = null;
				// Checked in order: CANT_SEND_GYOMU, then CANT_RECEIVE_GYOMU, with CAN_GYOMU for
				// any other label.
				if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoTerm.getValue("CANT_SEND_GYOMU"))) {
					shgm = "CANT_SEND_GYOMU";
				} else if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoTerm.getValue("CANT_RECEIVE_GYOMU"))) {
					shgm = "CANT_RECEIVE_GYOMU";
				} else {
					shgm = "CAN_GYOMU";
				}
				fmTermStatusChangeMsg.setShGmSts(FdiInfoItems.getStringCode(shgm, FdiTermStatusInfo.SHGMSTS));
			} else if (menuText.equals(frMonitor.getValue("NIM_TERMCHN"))) {
				fmTermStatusChangeMsg.setCommand("TERM_VALID_DATE_REQ");
				// An empty From or To value leaves that date unset in the message; a malformed
				// value throws DateValueException.
				String selectDate = validDatePanel.getFromDateValue();
				if (!selectDate.equals("")) {
					fmTermStatusChangeMsg.setAplStrYmd(selectDate);
				}
				selectDate = validDatePanel.getToDateValue();
				if (!selectDate.equals("")) {
					fmTermStatusChangeMsg.setAplEndYmd(selectDate);
				}
			}
		} catch (DateValueException e) {
			// On either error the method returns before the term IDs are added, after showing a
			// dialog with the date message or the failing area name.
			showErrorDialog("ERR_EXCEPTION_DATA", frMonitor.getValue(MSG_DATE_ERR));
			return;
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
			return;
		}

		// Term IDs are collected in selection order; for example, selecting rows 0 and 2 sends the
		// IDs of those two records.
		int rowCnt = tblTermList.getSelectedRowCount();
		int selectedRow[] = tblTermList.getSelectedRows();
		Vector termIdData = new Vector();
		for (int i = 0; i < rowCnt; i++) {
			FdiTermStatusInfo termStatusInfo = (FdiTermStatusInfo)mdlTermList.getRecord(selectedRow[i]);
			termIdData.addElement(new String(FSystemUtil.convEmp(termStatusInfo.getTermId())));
		}
		fmTermStatusChangeMsg.setTermId(termIdData);
	}

	/**
	 *  端末リストメッセージをテーブルに設定します<BR>
	 */
	private void setTermListMsg() {
		// A missing list means the request failed as a whole. The error is shown, and only OK and
		// redisplay are enabled so the user can retry.
		infoData = fmTermListMsg.getTermStatusInfo();
		if (infoData == null) {
			showDialog(fmTermListMsg.getError());
			buttonPanel.setAllButtonsEnabled(true);
			setGetCount(0);
			return;
		}
		// Rows are added even when the reply also carries an error, so a partial list is shown
		// together with its error dialog.
		mdlTermList.addInformation(infoData);

		if (fmTermListMsg.getError() != null) {
			showDialog(fmTermListMsg.getError());
		}
		// With more than one row, the status bar asks the user to select terminals.
		if (infoData.size() > 1) {
			// ステータスバーにテーブルを選択するよう促す
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_MULTISELECT"));
		}

		// コンポーネントの設定を行う
		setComponentEnabled(true);
		// Tool buttons stay off here unless rows are already selected, because setComponentEnabled
		// enables them only with a selection.
		setGetCount(infoData.size());
	}

	/**
	 *  端末状態変更メッセージをテーブルに設定します<BR>
	 */
	private void setTermStatusChangeMsg() {
		// モニタ処理結果用テーブルカラム幅
		final int[] COLUMN_WIDTH_RST = {40, 140, 1200};

		// Builds a read-only result table with three columns: result, term ID and detail, at
		// widths 40, 140 and 1200.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbTerm = FrRes.get("db.FdJFTTermTable");
		FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
		final String[] THD_SJRST_TERM = {frMonitor.getValue("LBL_RST"),
										 frDbTerm.getValue("TERMID"),
										 frMonitor.getValue("LBL_RSTDTL")};
		mdlMonitorReturn.setHeader(THD_SJRST_TERM);
		ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(mdlMonitorReturn);
		tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
		tblMonitorReturn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);
		tblMonitorReturn.make();

		// 結果カラムを中央揃えに設定
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Only the result column, index 0, is centered.
		tblMonitorReturn.setCellRenderer(centerRenderer, 0);

		// Overwrites the shared infoData with the return rows of this reply.
		infoData = fmTermStatusChangeMsg.getMonitorReturnInfo();
		mdlMonitorReturn.addInformation(infoData);

		String[] BTP_COM_OK = {frMonitor.getValue("BTN_OK")};
		// Reuses dialogTitle from the instruction that produced this reply, and offers only an OK
		// button.
		showObject(new JLabel(frMonitor.getValue("LBL_SJRSTLIST")), tblMonitorReturn, dialogTitle, JOptionPane.PLAIN_MESSAGE, null, BTP_COM_OK, 0);
	}

	/**
	 *  指示メニュー選択時の処理<BR>
	 *  ダイアログを表示し、端末状態変更の要求を行います<BR>
	 *
	 *@param  menuText  メニューテキスト
	 */
	private void performSijiMenu(String menuText) {
		// Index 1 is the Cancel label in BTP_COM_EXE_CNL; it is also the default if no dialog is
		// shown.
		final int BTNIDX_CNL = 1;

		int btnIdx = BTNIDX_CNL;
		// Must run first: it builds the label and the input panel shown below and sets
		// dialogTitle.
		createDialogObject(menuText);
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String[] BTP_COM_EXE_CNL = {frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_CANCEL")};

		if (menuText.equals(frMonitor.getValue("NIM_TERMST")) ||
			menuText.equals(frMonitor.getValue("NIM_SNDRCVC")) ||
			menuText.equals(frMonitor.getValue("NIM_GMKISEI"))) {
			// The three radio instructions show their choice once, with no validation.
			btnIdx = showObject(lblDialogMsg, dataSelectRPanel, dialogTitle, JOptionPane.INFORMATION_MESSAGE, null, BTP_COM_EXE_CNL, 0);
		} else if (menuText.equals(frMonitor.getValue("NIM_TERMCHN"))) {
			// The date dialog repeats until the range is valid or the user cancels; an invalid or
			// unparsable date shows an error and reopens the dialog with the same panel.
			while (true) {
				btnIdx = showObject(lblDialogMsg, validDatePanel, dialogTitle, JOptionPane.INFORMATION_MESSAGE, null, BTP_COM_EXE_CNL, 0);
				// A negative index, returned when the dialog is closed without a button, exits the
				// loop like Cancel.
				if ((btnIdx >= 0) && !BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
					try {
						if (!validDatePanel.checkDateValue()) {
							showErrorDialog("ERR_INVALIDRANGE_DATA", frMonitor.getValue(MSG_DATE_ERR));
							continue;
						} else {
							break;
						}
					} catch (DateValueException e) {
						showErrorDialog("ERR_INPUT_DATA", frMonitor.getValue(MSG_DATE_ERR));
						continue;
					}
				} else {
					break;
				}
			}	// end of while(true)
		}
		// A closed dialog, with a negative index, is treated as Cancel, so no request is sent.
		if (btnIdx < 0) {
			btnIdx = BTNIDX_CNL;
		}
		if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
			return;
		}

		// 端末状態メッセージに選択された項目を設定し、サーブレットに要求を送信する
		reqTermStatusChangeMsg(menuText);
	}

	/**
	 *  ダイアログを表示するためのオブジェクトを作成します<BR>
	 *
	 *@param  menuText  メニューテキスト
	 */
	private void createDialogObject(String menuText) {
		// Builds the dialog's message line and input panel; a different branch is taken for each
		// instruction.
		String PARENTHESIS_BEF = "(";
		String PARENTHESIS_AFT = ")";
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String itemName;

		// 選択されているテーブルレコードデータを取得
		FdiTermStatusInfo infoData = getSelectedRowInfo();
		if (infoData == null) {
			// With several rows selected, a generic text from CON_SIJI_ALL_TERM replaces the
			// terminal name.
			itemName = frMonitor.getValue("CON_SIJI_ALL_TERM");
		} else {
			// For one selected record, the term ID is followed by the short name in parentheses;
			// ID T1 with short name A gives T1(A).
			itemName = FSystemUtil.convEmp(infoData.getTermId()) + PARENTHESIS_BEF + FSystemUtil.convEmp(infoData.getTermSNm()) + PARENTHESIS_AFT;
		}
		String dialogMsg;

		if (menuText.equals(frMonitor.getValue("NIM_TERMST"))) {
			createDataSelectRPanel(menuText, infoData);
			dialogMsg = itemName + "\n" + frMonitor.getValue("CON_SIJI");
			dialogTitle = frMonitor.getValue("LBL_TERMST");
		} else if (menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
			createDataSelectRPanel(menuText, infoData);
			dialogMsg = itemName + "\n" + frMonitor.getValue("CON_SIJI_SRKBNCHN");
			dialogTitle = frMonitor.getValue("LBL_SNDRCVC");
		} else if (menuText.equals(frMonitor.getValue("NIM_GMKISEI"))) {
			createDataSelectRPanel(menuText, infoData);
			dialogMsg = itemName + "\n" + frMonitor.getValue("CON_SIJI_SHGMSTSCHN");
			dialogTitle = frMonitor.getValue("LBL_GMKISEI");
		} else {
			// Every menu text other than the three radio instructions gets the date panel; only
			// NIM_TERMCHN reaches this branch from performSijiMenu.
			createValidDatePanel(infoData);
			dialogMsg = itemName + "\n" + frMonitor.getValue("CON_SIJI_APLYMDCHN");
			dialogTitle = frMonitor.getValue("LBL_TERMCHN");
		}
		lblDialogMsg = new MultiLineLabel(dialogMsg);
	}

	/**
	 *  適用期間のパネルを作成します
	 *
	 *@param  infoData  選択されているレコードデータ
	 */
	private void createValidDatePanel(FdiTermStatusInfo infoData) {
		// Without a single selected record, both dates start as DEFAULT_NULL.
		if (infoData == null) {
			validDatePanel = new FValidDatePanel(FValidDatePanel.DEFAULT_NULL, FValidDatePanel.DEFAULT_NULL);
		} else {
			String selectedAplStrYmd = FSystemUtil.convEmp(infoData.getAplStrYmd());
			String selectedAplEndYmd = FSystemUtil.convEmp(infoData.getAplEndYmd());
			// An empty stored date is replaced by DEFAULT_NULL, so the panel gets the same default
			// as when no record is selected.
			String defaultStrDate = selectedAplStrYmd.equals("") ? FValidDatePanel.DEFAULT_NULL : selectedAplStrYmd;
			String defaultEndDate = selectedAplEndYmd.equals("") ? FValidDatePanel.DEFAULT_NULL : selectedAplEndYmd;
			validDatePanel = new FValidDatePanel(defaultStrDate, defaultEndDate);
		}
	}

	/**
	 *  ラジオボタンのパネルを作成します<BR>
	 *  選択されているデータにチェックを付け、同時にON, OFF時は値を逆にします<BR>
	 *
	 *@param  menuText  メニューテキスト
	 *@param  infoData  選択されているレコードデータ
	 */
	private void createDataSelectRPanel(String menuText, FdiTermStatusInfo infoData) {
		String validData = "";
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frInfoTerm = FrRes.get("db.info.FdiTermInfo");
		FdiInfoItem[] fInfoItem;

		// メニューテキストごとに違う定数配列を定義
		if (menuText.equals(frMonitor.getValue("NIM_TERMST"))) {
			// Chooses which item array supplies the radio buttons: OFFKBN, SNDRCVKBN, or SHGMSTS
			// for every other text.
			fInfoItem = FdiTermStatusInfo.OFFKBN;
		} else if (menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
			fInfoItem = FdiTermStatusInfo.SNDRCVKBN;
		} else {
			fInfoItem = FdiTermStatusInfo.SHGMSTS;
		}

		int dataCnt = fInfoItem.length;
		String[] radioText = new String[dataCnt];
		for (int i = 0; i < dataCnt; i++) {
			// Each item's message key is looked up in db.info.FdiTermInfo to get the label;
			// createTermStatusChangeMsg later matches these labels back to keys.
			radioText[i] = frInfoTerm.getValue(fInfoItem[i].getMessage());
		}

		dataSelectRPanel = new RadioPanel(radioText);

		// 選択されているレコードデータが無ければ、ここでメソッドを抜ける
		if (infoData == null) {
			// With no single record there is no current value, so no button is disabled or preset.
			return;
		}

		// チェックフラグをオンに
		infoData.onCheck();
		String selectedData;
		if (menuText.equals(frMonitor.getValue("NIM_TERMST"))) {
			selectedData = FSystemUtil.convEmp(infoData.getOffKbnByName());
		} else if (menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
			selectedData = FSystemUtil.convEmp(infoData.getSndRcvKbnByName());
		} else {
			selectedData = FSystemUtil.convEmp(infoData.getShGmStsByName());
		}

		// An empty current value leaves the panel without a default.
		if (selectedData.equals("")) {
			infoData.offCheck();
			return;
		}

		// InfoItemsから現在の設定値とは逆の値を取得
		int i;
		// Picks the first item whose key differs from the current one. With two items A and B,
		// current A gives B and current B gives A, so the dialog defaults to switching the value.
		for (i = 0; i < dataCnt; i++) {
			if (!fInfoItem[i].getMessage().equals(selectedData)) {
				validData = new String(fInfoItem[i].getMessage());
				break;
			}
		}

		// Reached only when every item equals the current value, for example an array with one
		// item; that item is then used.
		if (i >= dataCnt) {
			validData = new String(fInfoItem[0].getMessage());
		}

		// ラジオボタンの初期化
		dataSelectRPanel.setRButtonEnabled(frInfoTerm.getValue(selectedData), false);
		dataSelectRPanel.setRButtonValueOn(frInfoTerm.getValue(validData));

		// チェックフラグをオフに
		infoData.offCheck();
	}

	/**
	 *  テーブルで選択されているレコードデータを取得します<BR>
	 *  選択されているレコードが1件でなければ、null を返します<BR>
	 *
	 *@return    選択されているレコードデータを返します
	 */
	private FdiTermStatusInfo getSelectedRowInfo() {
		// Exactly one row is required; zero or several selected rows return null.
		if (tblTermList.getSelectedRowCount() == 1) {
			int selectedRow[] = tblTermList.getSelectedRows();
			return (FdiTermStatusInfo)mdlTermList.getRecord(selectedRow[0]);
		} else {
			return null;
		}
	}

	/**
	 *  詳細情報メニュー選択時に呼び出されます<BR>
	 *  選択された端末の詳細情報をダイアログに表示します<BR>
	 */
	private void performDetailMenu() {
		// Refills the shared infoData with the selected records, which the detail panel receives;
		// the returned count is not used.
		getSelectedRowData();
		new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_TERMDTLINF"), new FTermInfoControlPanel(infoData), getParentFrame());
	}

	/**
	 *  選択された複数のレコードを取得します<BR>
	 *
	 * @return  選択されたレコードの数を返します
	 */
	private int getSelectedRowData() {
		int rowCnt = tblTermList.getSelectedRowCount();
		int selectedRow[] = tblTermList.getSelectedRows();
		infoData = new Vector();
		for (int i = 0; i < rowCnt; i++) {
			infoData.addElement((FdiTermStatusInfo)mdlTermList.getRecord(selectedRow[i]));
		}
		return rowCnt;
	}

	/**
	 *  エラーが起きた時にコンポーネントの有効無効の設定を行います<BR>
	 */
	private void setComponentEnabledOnError() {
		// Everything is enabled first. With an empty table, all controls except OK and redisplay
		// are turned off again.
		int rowCnt = mdlTermList.getRowCount();

		setComponentEnabled(true);
		if (rowCnt == 0) {
			setComponentEnabled(false);
			buttonPanel.setAllButtonsEnabled(true);
		} else if (rowCnt > 1) {
			// ステータスバーにテーブルを選択するよう促す
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_MULTISELECT"));
		}
	}

	/**
	 *  選択項目メニュー、参照メニュー、ツールバーボタン、テーブルの有効無効を設定します<BR>
	 *
	 *@param  enabled  オンオフの設定値
	 */
	private void setComponentEnabled(boolean enabled) {
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// Menus follow the flag directly; their items are gated later by selection in
		// menuSelected.
		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frMonitor.getValue("NIM_MENUSJ")), enabled);
		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frMonitor.getValue("NIM_REFERE")), enabled);

		// ツールバーボタンをせん択されたレコード数に応じて有効無効を設定
		if (!enabled) {
			// Disabling always turns the tool buttons off. Enabling turns them on only with a
			// selection, and with no selection their current state is left as it is.
			setToolButtonEnabled(enabled);
		} else {
			if (tblTermList.getSelectedRowCount() > 0) {
				setToolButtonEnabled(enabled);
			}
		}

		tblTermList.setTableEnabled(enabled);
		buttonPanel.setAllButtonsEnabled(enabled);
	}

	/**
	 *  ツールバーボタンの有効無効を設定します<BR>
	 *
	 * @param enabled オンオフの設定値
	 */
	private void setToolButtonEnabled(boolean enabled) {
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_TERMST"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_SNDRCVC"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_GMKISEI"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_TERMCHN"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DTAILINF"), enabled);
	}

	/**
	 * サーブレットと通信中かどうかをチェックします<BR>
	 *
	 *@return  実行中の場合は true を返します
	 */
	private boolean isRunning() {
		// Gives the inner selection listener access to the connection state.
		return servletConn.isRunning();
	}

/**
	 *============================================================================
	 *<BR>
	 *  このクラスは ActionListener のアダプタクラスです<BR>
	 *<BR>
	 *============================================================================<BR>
	 */
	class _ButtonActionListenerAdapter implements ActionListener {
		/**
		 *  ボタンが選択された時に呼び出されます<BR>
		 *  各ボタンの場合に応じた処理を行います<BR>
		 *
		 *@param  e  アクションイベント
		 */
		public void actionPerformed(ActionEvent e) {
			// Button labels are matched by their localized text, as the listener is shared.
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");

			if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
				// OK closes the hosting frame; redisplay sends a fresh list request.
				closeParentFrame();
			} else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
				reqTermListMsg();
			}
		}
	}

	/**
*============================================================================
*<BR>
*  このクラスは ModelSelectionListener のアダプタクラスです<BR>
*<BR>
*============================================================================<BR>
*/
	class _TableModelSelectionAdapter implements ModelSelectionListener {
		/**
		 *  テーブルが選択された時に呼び出されます<BR>
		 *  ツールバーボタンの有効無効を設定します<BR>
		 *
		 *@param  e  選択イベント
		 */
		public void modelSelected(ModelSelectionEvent e) {
			// サーブレットと通信中の場合は抜ける
			if (isRunning()) {
				// Selection changes during a request are ignored, so the tool buttons that
				// viewConnect disabled stay off until the reply.
				return;
			}

			// Tool buttons follow the selection: any selected row enables all five, and none
			// disables them.
			if (tblTermList.getSelectedRowCount() == 0) {
				setToolButtonEnabled(false);
			} else {
				setToolButtonEnabled(true);
			}
		}
	}
}
