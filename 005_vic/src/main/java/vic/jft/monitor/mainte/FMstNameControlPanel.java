/*
 * Runs the maintenance screen for name-master records of one name category. start() builds a
 * table, a FMstNameMaintePanel edit form and a button row, then asks the servlet for the list
 * through servletConn. Picking a row copies the record into the form and swaps the register button
 * for update and delete; each button sends an add, update or delete message. The shared command
 * field holds the kind of the last request, which the asynchronous success and error callbacks
 * read to decide what to show and which buttons to re-enable. After a maintenance request
 * succeeds, the list is fetched again. start() must run first, because make() creates the model,
 * table and buttons that every other method uses.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmNameListMsg;
import vic.jft.message.FmNameMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * This class is the control panel for the name master maintenance.
 *
 */
public class FMstNameControlPanel extends FAbstractControlPanel {

	// ヘルプ文章
	private static final String DOC_HELP_FILE = "mainte/unyo_list.html";
	private static final String DOC_HELP_CALENDAR = "sch/calid_list.html";

	// コマンド
	private String command;

	// 名称区分
	public static final String FILE = "1";
	/**
	 * Category codes passed in as nameKbn. The code is sent with every list request, and FILE is
	 * the only one that adds the GMID column and input field.
	 */
	public static final String GROUP = "2";
	public static final String CALENDAR = "3";
	public static final String BUSINESS = "4";

	// 名称区分
	private String nameKbn;

	// モデル
	private FMstNameListTableModel model;

	// テーブルパネル
	private ScrollTablePanel table;

	// 名称マスタ・メインテナンス
	private FMstNameMaintePanel mstNameMainte;

	// ボタンパネル
	private ButtonPanel button;

	// 名称情報
	private FdiNameInfo nameInfo;

	/**
	 * This method is the constructor.
	 */
	public FMstNameControlPanel(String nameKbn) {
		this.nameKbn = nameKbn;
		// Only FILE and CALENDAR pick a help page here, so GROUP and BUSINESS keep the
		// helpDocument inherited from the superclass. A null nameKbn throws NullPointerException
		// here.
		if (nameKbn.equals(FILE)) {
			helpDocument = DOC_HELP_FILE;
		} else if (nameKbn.equals(CALENDAR)) {
			helpDocument = DOC_HELP_CALENDAR;
		}
	}

	/**
	 * This method starts this frame.
	 */
	public void start() {
		// make() has to come before getNameList(), because getNameList() clears the model and
		// viewConnect() disables the button panel, and make() creates both.
		super.start();
		// 画面を作って
		make();
		// 名称一覧を取得する
		getNameList();
	}

	/**
	 * This method changes the view to connect.
	 */
	protected void viewConnect() {
		super.viewConnect();
		// All buttons stay off while a request is in flight. viewDisconnect or errorResReceived
		// turns back on the ones that fit the current state.
		button.setButtonEnabled(false);
	}

	/**
	 * This method changes the view to disconnect.
	 */
	protected void viewDisconnect() {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		super.viewDisconnect();
		// UPDATE and DELETE can only be sent while a row is selected, so the update, delete, clear
		// and cancel buttons come back. After NAME_LIST or ADD, register, clear and cancel come
		// back instead.
		if (command.equals("UPDATE") || command.equals("DELETE")) {
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 * This method makes the control panel.
	 */
	private void make() {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// テーブル作成
		int[] WIDTH;
		String[] THD_UNYOREG;
		// FILE shows four columns with widths 100+140+200+140. The other categories drop GMID and
		// give its space to the group-name column, which is why its width is 200+140 = 340.
		if (nameKbn.equals(FILE)) {
			WIDTH = new int[] {
				100, 140, 200, 140
			};
			THD_UNYOREG = new String[] {
				frN.getValue("SNM"),
				frN.getValue("ID"),
				frN.getValue("GROUPNM"),
				frN.getValue("GMID"),
			};
		} else {
			WIDTH = new int[] {
				100, 140, 340,
			};
			THD_UNYOREG = new String[] {
				frN.getValue("SNM"),
				frN.getValue("ID"),
				frN.getValue("GROUPNM"),
			};
		}
		model = new FMstNameListTableModel();
		model.setHeader(THD_UNYOREG);
		table = new ScrollTablePanel(model);
		table.setColumnPreferredWidth(WIDTH);
		// Single selection fits modelSelected, which reads only rows[0]. The table stays disabled
		// until setNameList receives a list.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 100);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.make();
		table.setTableEnabled(false);
		table.addModelSelectionListener(new _ModelSelectionAdapter());
		// マスタメインテナンスパネル作成
		mstNameMainte = new FMstNameMaintePanel(nameKbn);
		// ボタンパネル作成
		String[] BTP_MSTMAINTE_CLR_CNL = {
			frM.getValue("BTN_REG"),
			frM.getValue("BTN_UPDATE"),
			frM.getValue("BTN_DELETE"),
			frM.getValue("BTN_JFTCLR"),
			frM.getValue("BTN_CANCEL"),
		};
		// Buttons are identified only by their localized labels, and actionPerformed matches on
		// those same resource values, so the five labels must be distinct. They start disabled and
		// are first enabled when the list response arrives.
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());
		// コントロールパネル作成
		JPanel panel1 = new JPanel(new BorderLayout(10, 10));
		panel1.add(table, BorderLayout.CENTER);
		panel1.add(mstNameMainte, BorderLayout.SOUTH);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panel1, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);
		centerPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 * This method gets name information list.
	 */
	private void getNameList() {
		// モデルをクリア
		model.removeInformation();
		// 名称一覧取得
		FmNameListMsg msg = new FmNameListMsg();
		// command is set before connecting so the response callbacks know a list was requested.
		// The fetched count is reset until setNameList stores the real one.
		command = "NAME_LIST";
		msg.setCommand(command);
		msg.setNameKbn(nameKbn);
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
		clearGetCount();
	}

	/**
	 * This method sets name information list.
	 * @param {@link FmNameListMsg} message
	 */
	private void setNameList(FmNameListMsg msg) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		Vector info = msg.getNameInfo();
		// A null list counts as no data: the server error is shown, the status asks for a new
		// entry, the count becomes 0 and the table stays disabled.
		if (info == null) {
			showDialog(msg.getError());
			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		} else {
			model.addInformation(info);
			table.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL"));
			setGetCount(info.size());
		}
	}

	/**
	 * This method executes the insert name information.
	 */
	private void insNameInfo() {
		FdiNameInfo info;

		// 情報取得
		try {
			// getInformation returns the form's own record filled from the fields. When a field is
			// rejected, the exception's area name drives both the error message and the focus
			// move.
			info = (FdiNameInfo)mstNameMainte.getInformation();
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstNameMainte.requestFocusArea(e.getAreaName());
			return;
		}
		// 名称マスタのメインテナンスコマンド
		FmNameMainteMsg msg = new FmNameMainteMsg();
		// コマンドタイプを設定
		command = "ADD";
		msg.setCommand(command);
		msg.setNameInfo(info);
		// 確認ダイアログ表示
		if (showConfirmDialog("CON_INSERT") != JOptionPane.OK_OPTION) {
			return;
		}
		// 登録
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * This method executes the update name information.
	 */
	private void updNameInfo() {
		FdiNameInfo info;

		// 情報取得
		try {
			info = (FdiNameInfo)mstNameMainte.getInformation();
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstNameMainte.requestFocusArea(e.getAreaName());
			return;
		}
		// 名称マスタのメインテナンスコマンド
		FmNameMainteMsg msg = new FmNameMainteMsg();
		// コマンドタイプを設定
		command = "UPDATE";
		msg.setCommand(command);
		msg.setNameInfo(info);
		// 確認ダイアログ表示
		if (showConfirmDialog("CON_UPDATE") != JOptionPane.OK_OPTION) {
			return;
		}
		// 更新
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * This method executes the delete name information.
	 */
	private void delNameInfo() {
		// 名称マスタのメインテナンスコマンド
		FmNameMainteMsg msg = new FmNameMainteMsg();
		// コマンドタイプを設定
		command = "DELETE";
		msg.setCommand(command);
		// Delete sends nameInfo, the record taken from the table when the row was selected, not
		// the form contents, so edits made in the form have no effect on a delete.
		msg.setNameInfo(nameInfo);
		// 確認ダイアログ表示
		if (showConfirmDialog("CON_DELETE") != JOptionPane.OK_OPTION) {
			return;
		}
		// 削除
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * This method clears the maintenance panel and the table selection.
	 */
	private void clrMstNameMainte() {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// With no row selected, only the form is reset. With a selection, the table selection is
		// also cleared and the buttons go back to register-only.
		if (table.getSelectedRowCount() == 0) {
			mstNameMainte.clearInformation();
			mstNameMainte.requestFocusArea(frN.getValue("ID"));
		} else {
			table.clearSelection();
			mstNameMainte.clearInformation();
			mstNameMainte.requestFocusArea(frN.getValue("ID"));
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
		}
	}

    /**
     * This method receives the success servlet message.
     * @param e #ServletConnectionEvent
     * @see #ServletConnectionEvent
     */
	protected void successResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		// The response type, not command, picks the branch. A list response fills the table and
		// enables register, clear and cancel; update and delete stay off because the reloaded
		// table has no selection.
		FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
		if (msg instanceof FmNameListMsg) {
			// 名称一覧
			setNameList((FmNameListMsg)e.getResponse());
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (msg instanceof FmNameMainteMsg) {
			// 名称情報登録・更新・削除
			table.setTableEnabled(false);
			// After ADD the form keeps what was typed. After UPDATE or DELETE it is reset to a
			// blank new record. In every case getNameList() then reloads the table and disables
			// the buttons again until the new list arrives.
			if (command.equals("ADD")) {
				showDialog("RST_INSERT");
			} else if (command.equals("UPDATE")) {
				showDialog("RST_UPDATE");
				mstNameMainte.clearInformation();
			} else if (command.equals("DELETE")) {
				showDialog("RST_DELETE");
				mstNameMainte.clearInformation();
			}
			mstNameMainte.requestFocusArea(frN.getValue("ID"));
			getNameList();
		}
	}

    /**
     * This method receives the error servlet message.
     * @param e #ServletConnectionEvent
     * @see #ServletConnectionEvent
     */
	protected void errorResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// The buttons re-enabled on error follow the same rule as viewDisconnect, keyed on the
		// last request kind.
		if (command.equals("UPDATE") || command.equals("DELETE")) {
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 * This method returns the running status.
	 * @return status of the run
	 */
	private boolean isRunning() {
		return servletConn.isRunning();
	}

	/**
	 * #inner class The class to receive the model selection event
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener {
		/**
		 * This method receives the model selection event.
		 * @param e #ModelSelectionEvent
		 * @see #ModelSelectionEvent
		 */
		public void modelSelected(ModelSelectionEvent e) {
			FrRes frN = FrRes.get("db.FdJFTNameTable");
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// Selection changes are ignored while a request is running, so the form, nameInfo and
			// the buttons do not change under an outstanding add, update or delete.
			if (isRunning()) {
				return;
			}
			if (table.getSelectedRowCount() == 0) {
				nameInfo = null;
				mstNameMainte.clearInformation();
				mstNameMainte.requestFocusArea(frN.getValue("ID"));
				button.setButtonEnabled(frM.getValue("BTN_REG"), true);
				button.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
				button.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
			} else {
				int[] rows = table.getSelectedRows();
				nameInfo = (FdiNameInfo)model.getRecord(rows[0]);
				// The form receives the result of FCopyInfo.copyName(nameInfo), not nameInfo
				// itself, while nameInfo stays the record held by the model and is what delete
				// sends.
				mstNameMainte.setInformation(FCopyInfo.copyName(nameInfo));
				button.setButtonEnabled(frM.getValue("BTN_REG"), false);
				button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
				button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			}
		}
	}

	/**
	 * #inner class The class to receive the button action event
	 */
	class _ButtonActionAdapter implements ActionListener {
		/**
		 * This method receives the button action event.
		 * @param e #ActionEvent
		 * @see #ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// This local command holds the clicked button's label, not a request kind, and hides
			// the outer command field inside this method.
			String command = e.getActionCommand();
			if (command.equals(frM.getValue("BTN_REG"))) {
				// 名称情報登録
				insNameInfo();
			} else if (command.equals(frM.getValue("BTN_UPDATE"))) {
				// 名称情報更新
				updNameInfo();
			} else if (command.equals(frM.getValue("BTN_DELETE"))) {
				// 名称情報削除
				delNameInfo();
			} else if (command.equals(frM.getValue("BTN_JFTCLR"))) {
				// クリアボタン
				clrMstNameMainte();
			} else if (command.equals(frM.getValue("BTN_CANCEL"))) {
				// キャンセルボタン
				closeParentFrame();
			}
		}
	}
}
