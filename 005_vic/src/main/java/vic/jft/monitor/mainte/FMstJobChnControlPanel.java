/*
 * Drives a job chain maintenance screen: a single-select list of chains, a tree and edit form
 * beside it, and a button row below. Every server exchange goes through the inherited servletConn.
 * A list request fills the table, selecting a row sends a REFER request whose reply fills the
 * tree, and the register, update and delete buttons send ADD, UPDATE or DELETE messages. Replies
 * arrive in successResReceived or errorResReceived, which set the next button state from the
 * reply's message class and from the command field stored before each request. Each successful
 * ADD, UPDATE or DELETE fetches the list again.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FMstJobChnControlPanel extends FAbstractControlPanel {
	/**  ジョブチェーンリスト保持 */
	private FMstJobChnListTableModel mdlJobChn;
	/**  ジョブチェーンリスト出力パネル */
	private ScrollTablePanel tblJobChn;
	/**  ジョブチェーンパネル */
	private FMstJobChnMaintePanel mstJobChnMainte;
	/**  ジョブツリーパネル */
	private FMstJobChainTree jTree;
	/**  ボタンパネル */
	private ButtonPanel buttonPanel;
	/**  ジョブ情報 */
	private Vector jobChninfo;
	/**  ヘルプ */
	private final static String DOC_HELP = "mainte/jobchn_list.html";
	/**  コマンド格納プロパティ */
	private String command;
	/**  ジョブチェーン情報格納プロパティ */
	private FdiJobChnInfo chnInfo;
	/**  ジョブチェーンリスト保持プロパティ */
	private Vector jobChnList;
	/**  ジョブ実行パラメータリスト保持プロパティ */
	private Vector jobPrmList;
	/**  選択ジョブチェーン情報 */
	private Vector selJobChnInfo;
	/**  登録されているジョブチェーンIDリスト */
	private Vector allJobChnIdInfo;
	/**  モニター処理間で共通に使用されるプロパティ */
	private FMonitorJobRequestInfo monitorJobRequestInfo;

	/**
	 * Only stores the shared request info and the help page; the components are built later by
	 * make, which start calls.
	 */
	FMstJobChnControlPanel(FMonitorJobRequestInfo info) {
		monitorJobRequestInfo = info;
		helpDocument = DOC_HELP;
	}

	/**
	 * make must run before getJobChnList, because the list request clears mdlJobChn and
	 * viewConnect uses buttonPanel, and make creates both.
	 */
	public void start() {
		super.start();
		make();
		getJobChnList();
	}

	/**
	 * While a request is in flight all buttons are disabled; the reply handlers or viewDisconnect
	 * turn the right ones back on.
	 */
	protected void viewConnect() {
		super.viewConnect();
		buttonPanel.setButtonEnabled(false);
	}

	/**
	 * Chooses which buttons to restore from the last request command: after UPDATE or DELETE the
	 * update, delete, BTN_JFTCLR and cancel labels; in every other case register, redisplay and
	 * cancel.
	 */
	protected void viewDisconnect() {
		FrRes frM = FrRes.get("monitor.LocalStrings");

		super.viewDisconnect();

		if ("UPDATE".equals(command) || "DELETE".equals(command)) {
			buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
		else {
			buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 *  コンポーネントの生成/初期化処理
	 */
	private void make() {
		// Preferred widths for the ID column (100) and the name column (140), matched by position
		// to THD_JOBCHN.
		int [] WIDTH = { 100, 140};

		mdlJobChn = new FMstJobChnListTableModel();
		FrRes frCHN = FrRes.get("db.FdJFTJobChnTable");
		String [] THD_JOBCHN = { frCHN.getValue("JOBCHNID"),
								 frCHN.getValue("JOBCHNNM") };

		mdlJobChn.setHeader(THD_JOBCHN);
		tblJobChn = new ScrollTablePanel(mdlJobChn);
		tblJobChn.setColumnPreferredWidth(WIDTH);
		tblJobChn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblJobChn.setPreferredScrollableViewportSize(200,100);
		tblJobChn.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblJobChn.make();
		// The table stays disabled until setMstJobChnList has loaded a list, so no row can be
		// picked before data arrives.
		tblJobChn.setTableEnabled(false);
		tblJobChn.addModelSelectionListener(new _TableModelSelectionAdapter());

		// The tree receives this panel and the form receives the tree; setJobChnTree then stores
		// that same tree in jTree again.
		jTree = new FMstJobChainTree(this);
		mstJobChnMainte = new FMstJobChnMaintePanel(jTree);
		setJobChnTree(jTree);

		FrRes frM = FrRes.get("monitor.LocalStrings");
		// The action adapter matches clicks against these same resource strings, so each label is
		// also the key that picks the handler.
		String [] BTP_MSTMAINTE_CLR_CNL = { frM.getValue("BTN_CPY"),
											frM.getValue("BTN_REG"),
											frM.getValue("BTN_UPDATE"),
											frM.getValue("BTN_DELETE"),
											frM.getValue("BTN_RDSP"),
											frM.getValue("BTN_CANCEL") };
		buttonPanel = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// All buttons start disabled; a reply or disconnect enables the ones that fit the screen
		// state.
		buttonPanel.setButtonEnabled(false);
		buttonPanel.addButtonActionListener(new _ButtonActionAdapter());

		// Two rows: the tree above the edit form.
		JPanel panelIn = new JPanel(new GridLayout(2,0,0,0));
		panelIn.add(jTree);
		panelIn.add(mstJobChnMainte);

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(tblJobChn, BorderLayout.WEST);
		panel1.add(panelIn, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panel1, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		centerPanel.add(panel, BorderLayout.CENTER);
	}

	public void setJobChnTree(FMstJobChainTree jTree) {
		this.jTree = jTree;
	}

	public FMstJobChainTree getJobChnTree() {
		return jTree;
	}

	public void setJobChnMainteComp(Vector vec) {
		mstJobChnMainte.setJobChnMainteComp(vec);
	}

	public void setButtonsEnabled(FMstJobTreeNode node) {
		mstJobChnMainte.setButtonsEnabled(node);
	}

	/**
	 * A running request is cut off first, and viewDisconnect restores buttons for it, before the
	 * table is emptied and a JOBCHN_LIST request is sent. The rows appear only when
	 * setMstJobChnList handles the reply. The command field is not changed here.
	 */
	private void getJobChnList() {
		if (servletConn.isRunning()) {
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		// モデルの内容をいったんクリアする
		mdlJobChn.removeInformation();

		FmJobListMsg msg = new FmJobListMsg();
		msg.setCommand("JOBCHN_LIST");
		msg.setMonitorJobRequestInfo(monitorJobRequestInfo);
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();

		// メッセージパネルのカウントを0にする
		clearGetCount();
	}

	/**
	 * ジョブチェーン情報取得
	 * @param info  選択されたジョブチェーン情報
	 */
	private void getJobChnInfo(FdiJobChnInfo info) {
		// As in getJobChnList, a running request is dropped before the new one is sent.
		if (servletConn.isRunning()) {
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		FmJobChnMainteMsg msg = new FmJobChnMainteMsg();
		// リクエストする前にコマンドを指定する
		command = "REFER";
		// command is stored before sending so that errorResReceived can recognise a failed REFER
		// and reset the screen.
		msg.setCommand(command);

		// ジョブチェーンIDを設定
		try {
			// If the selected record's ID is out of range, an error dialog names the field and no
			// request is sent, although command already reads REFER.
			msg.setJobChnId(info.getJobChnId());
		}
		catch (OutOfRangeException e) {
			System.out.println("Class:FMstJobChnControlPanel Method:getJobChnInfo Exception:"	+ e);
			showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
			return;
		}

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void insJobChnInfo() {

		// 入力データを取得する
		FmJobChnMainteMsg msg = new FmJobChnMainteMsg();
		try {
			// getInformation builds the whole message from the form and replaces the empty one
			// made above. An OutOfRangeException names the bad field: the dialog appears only for
			// the ID or name field, but focus moves to the named field in every case.
			msg = (FmJobChnMainteMsg) mstJobChnMainte.getInformation();
		}
		catch (OutOfRangeException e) {
			String areaName = e.getAreaName();
			// 入力データが不正です
			if (areaName.equals(FrRes.getValue("db.FdJFTJobChnTable","JOBCHNID")) ||
				areaName.equals(FrRes.getValue("db.FdJFTJobChnTable","JOBCHNNM"))) {
					showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			}
			mstJobChnMainte.requestFocusArea(e.getAreaName());
			return;
		}

		// サーブレットのコマンドを登録
		command = "ADD";
		// command is set before the confirmation dialog; if the user declines, nothing is sent and
		// the field still reads ADD.
		msg.setCommand(command);

		// 確認メッセージを表示
		if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) return;

		// サーブレットに送信
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		// Buttons stay disabled until the ADD reply or an error arrives.
		viewConnect();
	}

	private void cpyJobChnInfo() {
		FrRes frJC = FrRes.get("db.FdJFTJobChnTable");

		FrRes frM = FrRes.get("monitor.LocalStrings");
		tblJobChn.clearSelection();
		mstJobChnMainte.clearKeyInformation();
		buttonPanel.setButtonEnabled(frM.getValue("BTN_CPY"), false);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);

		mstJobChnMainte.requestFocusArea(frJC.getValue("JOBCHNID"));
	}

	private void updJobChnInfo() {

		// 入力データを取得する
		FmJobChnMainteMsg msg = new FmJobChnMainteMsg();
		try {
			// Same validation flow as insJobChnInfo; only the command and the confirmation text
			// differ.
			msg = (FmJobChnMainteMsg) mstJobChnMainte.getInformation();
		}
		catch (OutOfRangeException e) {
			String areaName = e.getAreaName();
			// 入力データが不正です
			if (areaName.equals(FrRes.getValue("db.FdJFTJobChnTable","JOBCHNID")) ||
				areaName.equals(FrRes.getValue("db.FdJFTJobChnTable","JOBCHNNM"))) {
					showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			}
			mstJobChnMainte.requestFocusArea(e.getAreaName());
			return;
		}

		// サーブレットのコマンドを登録
		command = "UPDATE";
		msg.setCommand(command);

		// 確認メッセージを表示
		if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) return;

		// サーブレットに送信
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void delJobChnInfo() {
		// 選択されているジョブチェーン情報からジョブチェーンIDを取り出す
		FdiJobChnInfo info = new FdiJobChnInfo();
		// The ID comes from the first record of jobChnList, the list filled by the last REFER
		// reply, and the whole list is sent with it.
		info = (FdiJobChnInfo) jobChnList.elementAt(0);
		String jobChnId = info.getJobChnId();

		FmJobChnMainteMsg msg = new FmJobChnMainteMsg();
		msg.setJobChnId(jobChnId);
		msg.setJobChnList(jobChnList);

		// サーブレットのコマンドを登録
		command = "DELETE";
		// command is set before the confirmation, so declining leaves it at DELETE without
		// sending.
		msg.setCommand(command);

		// 確認メッセージを表示
		if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) return;

		// サーブレットに送信
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * A null list means no records came back: the error text is shown, the count is set to 0 and
	 * the table stays disabled. Otherwise the rows are added, any error text is still shown, and
	 * the table is enabled. jobChninfo keeps the received vector, null included.
	 */
	private void setMstJobChnList(FmJobListMsg msg) {
		FrRes frM = FrRes.get("monitor.LocalStrings");

		Vector info = msg.getMonitorJobInfo();
		jobChninfo = info;

		// モデルの内容をいったんクリアする
		mdlJobChn.removeInformation();

		if (info == null) {
			// エラー処理
			showDialog(msg.getError());
			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		}
		else {
			mdlJobChn.addInformation(info);
			if (msg.getError() != null) {
				// メッセージ処理
				showDialog(msg.getError());
			}
			// テーブルを選択可能にする
			tblJobChn.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SINGLESELECT"));
			setGetCount(info.size());
		}
	}

	/**
	 *  再表示
	 */
	private void rDspMstJobChnMainte() {
		// Returns the screen to the empty new-entry state and reloads the list; errorResReceived
		// also calls this after a failed REFER.
		FrRes frJC = FrRes.get("db.FdJFTJobChnTable");

		FrRes frM = FrRes.get("monitor.LocalStrings");

		// テーブルの選択をクリア
		tblJobChn.clearSelection();
		// ジョブ情報画面をクリア
		mstJobChnMainte.clearInformation();
		jTree.clearJobChnTree();
		mstJobChnMainte.clearPrmInformation();
		mstJobChnMainte.requestFocusArea(frJC.getValue("JOBCHNID"));
		// 登録ボタンを活性、コピー・更新・削除ボタンを非活性にする
		buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_CPY"), false);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
		buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
		getJobChnList();
	}

	/**
	 * 処理結果表示メッセージを表示する
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		FrRes frJC = FrRes.get("db.FdJFTJobChnTable");

		// The reply is sorted first by message class, then by the command it carries; this local
		// command hides the field, so the field keeps the command of the last request sent.
		FmJftMonitorMsg msg = (FmJftMonitorMsg) e.getResponse();
		// 応答からコマンドを取り出す
		String command = msg.getCommand();

		// メッセージを判定
		if (msg instanceof FmJobListMsg) {
			// ボタン押下前の状態にする
			buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
			// A list reply restores register, redisplay and cancel before loading the rows.
			setMstJobChnList((FmJobListMsg)e.getResponse());
		}
		else if (msg instanceof FmJobChnMainteMsg) {

			if (command.equals("REFER")) {
				jobChnList = ((FmJobChnMainteMsg)msg).getJobChnList();
				jobPrmList = ((FmJobChnMainteMsg)msg).getJobPrmList();

				// The tree is built from the chain and parameter lists of the REFER reply; update
				// and delete turn on only while a table row is still selected.
				jTree.setTree(jobChnList, jobPrmList);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), tblJobChn.getSelectedRowCount() != 0);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), tblJobChn.getSelectedRowCount() != 0);
			}
			// サーバー側で登録に成功した場合
			else if (command.equals("ADD")) {
				// テーブルを選択不可にする
				tblJobChn.setTableEnabled(false);
            	// 登録が完了しました。
            	showDialog("RST_INSERT");
				mstJobChnMainte.clearInformation();
				// getJobChnList only sends the request, so the tree is cleared while the new list
				// is still pending.
				getJobChnList();
				jTree.clearJobChnTree();
			}
			// サーバー側で変更に成功した場合
			else if (command.equals("UPDATE")) {
				// テーブルを選択不可にする
				tblJobChn.setTableEnabled(false);
            	// 変更が完了しました。
            	showDialog("RST_UPDATE");
            	// The cached REFER lists are dropped because they describe the chain as it was
            	// before the change.
            	jobChnList = null;
            	jobPrmList = null;
				mstJobChnMainte.clearInformation();
				getJobChnList();
				jTree.clearJobChnTree();
			}
			// サーバー側で削除に成功した場合
			else if (command.equals("DELETE")) {
				// テーブルを選択不可にする
				tblJobChn.setTableEnabled(false);
            	// 削除が完了しました。
            	showDialog("RST_DELETE");
            	// After a delete the selected record is dropped along with the lists.
            	chnInfo = null;
            	jobChnList = null;
            	jobPrmList = null;
				mstJobChnMainte.clearInformation();
				getJobChnList();
				jTree.clearJobChnTree();
			}

			// Focus returns to the ID field after every chain maintenance reply, REFER included.
			mstJobChnMainte.requestFocusArea(frJC.getValue("JOBCHNID"));

		}
	}

	/**
	 * エラー応答受信時にボタンの状態を戻す
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");

		// Uses the command field from the last request. A failed REFER resets the screen and
		// reloads the list, a failed UPDATE or DELETE restores the edit buttons, and anything else
		// restores register, redisplay and cancel. A list request leaves command unchanged, so a
		// failed list fetch takes the branch of the request sent before it.
		if ("REFER".equals(command)) {
			rDspMstJobChnMainte();
        }
		else if ("UPDATE".equals(command) || "DELETE".equals(command)) {
			buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
		else {
			buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
			buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	private boolean isRunning() {
		return servletConn.isRunning();
	}

	class _TableModelSelectionAdapter implements ModelSelectionListener {
		/**
		 * With no row selected, the cached chain data, tree and form are cleared and the screen
		 * returns to new-entry mode; with a row selected, its record is shown and a REFER request
		 * is sent.
		 */
		public void modelSelected(ModelSelectionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			FrRes frJC = FrRes.get("db.FdJFTJobChnTable");

			if (tblJobChn.getSelectedRowCount() == 0) {
				jobChnList = null;
				jobPrmList = null;
				chnInfo = null;
				jTree.clearJobChnTree();
				mstJobChnMainte.clearInformation();
				buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_CPY"), false);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
				mstJobChnMainte.requestFocusArea(frJC.getValue("JOBCHNID"));
			}
			else {
				// Selection is single, so only the first selected row is used. The form is filled
				// from the local record at once, while the tree and the update and delete buttons
				// wait for the REFER reply.
				int [] rows = tblJobChn.getSelectedRows();
				// 送られてきたリストから、１つ取り出す
				chnInfo = (FdiJobChnInfo) mdlJobChn.getRecord(rows[0]);
				mstJobChnMainte.setInformation(chnInfo);
				getJobChnInfo(chnInfo);
				// Register is off while a stored chain is shown; copy is the way to start a new
				// chain from it.
				buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), false);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_CPY"), true);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_RDSP"), true);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
				buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
			}
		}
	}

	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// The clicked button's label is compared with the same resource strings used to create
			// the buttons; a label that matches none does nothing. This local command is only the
			// label, not the request command field.
			String command = e.getActionCommand();

			if (command.equals(frM.getValue("BTN_CPY"))) {
				cpyJobChnInfo();
			} else if (command.equals(frM.getValue("BTN_REG"))) {
				insJobChnInfo();
			} else if (command.equals(frM.getValue("BTN_UPDATE"))) {
				updJobChnInfo();
			} else if (command.equals(frM.getValue("BTN_DELETE"))) {
				delJobChnInfo();
			} else if (command.equals(frM.getValue("BTN_RDSP"))) {
				rDspMstJobChnMainte();
			} else if (command.equals(frM.getValue("BTN_CANCEL"))) {
				closeParentFrame();
			}
		}
	}
}
