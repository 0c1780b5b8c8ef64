/*
 * Shows the session management records that match a set of query conditions and opens detail
 * frames for them. The constructor keeps the conditions; start builds the table and button bar in
 * make, then calls getSesMngList, which sends a SESMNG_LIST request, and successResReceived passes
 * the reply to setSesMngList to fill the table model. The register and refer/update/delete buttons
 * each open an FSesMngControlPanel in a sub-frame, and a _FrameWindowAdapter on that frame reloads
 * the list when the child reports a change through getUpdateFlag. The reload button and that
 * adapter both disable the table and call getSesMngList again with the same conditions.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.message.FmSesMngListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorSesMngRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * セッション管理情報一覧表を表す画面に関するクラスです。
 * 画面から得られるイベントの処理や、通信の処理を実行します。
 * サーブレットとのＩ／Ｆメッセージに必要なコマンドは以下の通りです。
 * <div>
 * <pre>
 * 送信メッセージ・・・SESMNG_LIST
 * 受信メッセージ・・・なし
 * </pre>
 * </div>
 */
public class FSesMngListControlPanel extends FAbstractControlPanel {
	private static final String DOC_HELP	="tool/session.html";

	//----------------------
	//	フィールド変数
	//----------------------
	private FSesMngListTableModel	model;
	private SplitTablePanel		tPanel;
	private ButtonPanel			button;
	private FdiSesMngInfo 			sesMngInfo;
	/**
	 * Query conditions from the request screen, sent unchanged with every list request, reloads
	 * included.
	 */
	private FMonitorSesMngRequestInfo	requestInfo;

//-----------------------------------------------------------------------------
	/**
	 * コンストラクタです。
	 */
//-----------------------------------------------------------------------------

	FSesMngListControlPanel(FMonitorSesMngRequestInfo requestInfo) {
		super();
		this.requestInfo = requestInfo;
		//helpファイルの設定
		helpDocument = DOC_HELP;
	}


	//--------------------------------------------------------------------------
	/**
	 * 親クラスのstartを呼び出し画面を表示する。
	 * セッション管理情報リストを取得するメソッドを呼び出す。
	 */
	//--------------------------------------------------------------------------
	public void start() {
		//親クラスメソッドの呼び出し
		super.start();

		//表の表示
		make();

		//セッション管理情報リストの取得
		getSesMngList();
	}


	//--------------------------------------------------------------------------
	/**
	 * サーブレットと接続したときに呼ばれる。
	 * 取得の処理中は、ボタンが無効になる。
	 */
	//--------------------------------------------------------------------------
	protected void viewConnect(){
		super.viewConnect();
		// All buttons, including refer/update/delete, are disabled while the list is loading.
		button.setButtonEnabled(false);
	}


	//--------------------------------------------------------------------------
	/**
	 * サーブレットと切断したときに呼ばれる。
	 * 各ボタンが有効になる。
	 */
	//--------------------------------------------------------------------------
	protected void viewDisconnect(){
		super.viewDisconnect();
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// The refer/update/delete button is not in this set; only _ModelSelectionAdapter enables
		// it, while a row is selected.
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
	}


	//-----------------------------------------------------------------------------
	/**
	 * 画面を表示させるメソッドです。
	 * ロケールにより表示文字列を変更します。

	 */
	//-----------------------------------------------------------------------------
	private void make() {

		//	セッション管理情報一覧のタイトル
		FrRes frSES = FrRes.get("db.FdJFTSesMngTable");
		// Column titles in the same order in which FSesMngListTableModel.addTableRecord fills each
		// row, so the two must change together.
		String[] THD_SESMNG = {
			frSES.getValue("TERMID"),
			frSES.getValue("UNYOID"),
			frSES.getValue("REGYMD"),
			frSES.getValue("LOADNO"),
			frSES.getValue("COMAONM"),
			frSES.getValue("PRSSTS"),
			frSES.getValue("COMSTS"),
			frSES.getValue("FLSTS"),
			frSES.getValue("SHGMKBN"),
			frSES.getValue("PHSFLNM"),
			frSES.getValue("GMYMD"),
			frSES.getValue("SMNO")
		};

		//テーブルモデルの作成
		model = new FSesMngListTableModel();

		//テーブルのヘッダ設定
		model.setHeader(THD_SESMNG);

		//テーブルの作成
		tPanel = new SplitTablePanel(model, 5);

		//テーブルの設定
		tPanel.setAutoResizeMode(JTable.AUTO_RESIZE_OFF,	0);
		int[] width = { 12, 12, 8, 8,
						50,
						FdiInfoItems.getValueLength(FdiSesMngInfo.PRSSTS),
						FdiInfoItems.getValueLength(FdiSesMngInfo.COMSTS),
						FdiInfoItems.getValueLength(FdiSesMngInfo.FLSTS),
						FdiInfoItems.getValueLength(FdiSesMngInfo.SHGMKBN),
						256,
						8,
						2 };
		tPanel.setTableWeightX(3, 5);
		tPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tPanel.setPreferredScrollableViewportSize(200, 100, 200, 100);

		tPanel.make();
		// The table starts disabled, and setSesMngList enables it once a list arrives.
		tPanel.setTableEnabled(false);
		tPanel.addModelSelectionListener(new _ModelSelectionAdapter());

		//ボタン設定
		FrRes fr = FrRes.get("monitor.LocalStrings");
		String[] BTP_TOOL_LIST = {	fr.getValue("BTN_REG"),
									fr.getValue("BTN_REFUDDEL"),
									fr.getValue("BTN_RDSP"),
									fr.getValue("BTN_OK")		};
		button = new ButtonPanel(BTP_TOOL_LIST);
		// Every button starts disabled; start calls getSesMngList right after make, and the
		// response handlers enable register, reload and OK.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		//画面表示
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tPanel, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);
		centerPanel.add(panel, BorderLayout.CENTER);
	}


	/************************************************************
	 *
	 *	<<<<< 各種ボタンのアクションリスナ A d a p t e r  >>>>>
	 */
	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			FrRes fr = FrRes.get("monitor.LocalStrings");
			if( command.equals( fr.getValue("BTN_REFUDDEL") ) ) {
				// Selection is single, and this button is enabled only while a row is selected, so
				// targets[0] is the one selected row.
				int[]	targets = tPanel.getSelectedRows();
				FdiSesMngInfo	info = (FdiSesMngInfo)model.getRecord(targets[0]);
				// Opens the detail panel in REFER mode with this row as its key; the panel fetches
				// the full record itself.
				FSesMngControlPanel sesMng = new FSesMngControlPanel(info);
				FJftSubFrame frame = new FJftSubFrame(	fr.getValue("LBL_SESMNGINFO"),
														sesMng,
														getParentFrame() );
				// Each frame gets its own adapter holding its own panel, so a reload depends only
				// on that frame's result.
				frame.addWindowListener(new _FrameWindowAdapter(sesMng));
			}
			else if( command.equals( fr.getValue("BTN_REG") ) ) {
				// The no-argument constructor gives the detail panel ADD mode with an empty form.
				FSesMngControlPanel sesMng = new FSesMngControlPanel();
				FJftSubFrame frame = new FJftSubFrame(	fr.getValue("LBL_SESMNGINFO"),
														sesMng,
														getParentFrame() );
				frame.addWindowListener(new _FrameWindowAdapter(sesMng));
			}
			else if( command.equals( fr.getValue("BTN_RDSP") ) ) {

				// The table is disabled during the reload so no row can be picked from the old
				// data.
				tPanel.setTableEnabled(false);

				model.removeInformation();
				getSesMngList();
			}
			else if( command.equals( fr.getValue("BTN_OK") ) ) {
				closeParentFrame();
			}
		}
	}
	/*
	 *	<<<< _ButtonActionAdapter インナークラス定義終わり >>>>
	 ***************************************************************/


	/*******************************************************************/
	//	テーブルの選択アダプタ
	class _ModelSelectionAdapter implements ModelSelectionListener {
		public void modelSelected(ModelSelectionEvent e) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			// Keeps the refer/update/delete button in step with the selection; for example,
			// clearing the selection turns it off again.
			if( tPanel.getSelectedRowCount() == 0 ) {
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
			}
			else {
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
			}
		}
	}


	/**
	 *	参照条件に合うセッション制御管理情報一覧を取得します。
	 * 	実行中の接続があれば切断し、サーブレットに接続して
	 * 	一覧を要求します。
	 */
	private void getSesMngList() {

		//サーブレット接続が実行されていれば切断します
		if( servletConn.isRunning() ) {
			// A running request is stopped first so only the new request's response fills the
			// table; viewDisconnect re-enables the buttons, and the viewConnect below disables
			// them again.
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		//セッション制御一覧情報のクリア
		model.removeInformation();

		FmSesMngListMsg msg = new FmSesMngListMsg();

		// SESMNG_LIST together with the conditions is the whole request; the reply is handled in
		// successResReceived.
		msg.setCommand("SESMNG_LIST");
		msg.setMonitorSesMngRequestInfo(requestInfo);

		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);

		// Called after connectServlet so the buttons stay disabled until a response handler
		// enables them.
		viewConnect();

		// The inherited count is reset here, and setSesMngList sets it to the number of rows
		// received.
		clearGetCount();
	}


	/**
	 *	受信したセッション制御管理情報一覧を表に格納します。
	 *	@param	msg		FmSesMngListMsg　セッション制御管理一覧表メッセージ
	 */
	private void setSesMngList(FmSesMngListMsg msg) {

		//情報の取得
		Vector info = msg.getSesMngInfo();

		FrRes fr = FrRes.get("monitor.LocalStrings");

		//情報が空のときはエラーを表示
		if( info == null ) {
			// A null list counts as failure: the message's error is shown as an error dialog, the
			// count becomes 0, and the table stays disabled.
			showErrorDialog(msg.getError());
			statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		}
		//情報があるときはモデルに登録し、表示
		else {
			model.addInformation(info);
			// When rows arrive, any error text is shown only as a plain dialog, and the rows are
			// kept.
			if( msg.getError() != null ) {
				showDialog(msg.getError());
			}
			tPanel.setTableEnabled(true);
			// The selection prompt is set only when the list has at least one row.
			if( info.size() != 0 )
				statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
			// For example, 3 received records give a count of 3; an empty list gives 0 but still
			// enables the table.
			setGetCount(info.size());
		}
	}


	//======================================================================
	//	<<<< ＦＡｂｓｔｒａｃｔＣｏｎｔｒｏｌＰａｎｅｌのオーバライドしたメソッド群 >>>>
	//======================================================================

	//--------------------------------------------------------------------------
    /**
	 *	サーブレットから成功レスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　取得したセッション管理情報一覧表を表示し、
	 *	<br>ボタンコンポーネントを有効にします。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void successResReceived(ServletConnectionEvent e) {

		FmSesMngListMsg msg = (FmSesMngListMsg)e.getResponse();

		setSesMngList(msg);

		FrRes fr = FrRes.get("monitor.LocalStrings");
		// After the list is handled, register, reload and OK are enabled; refer/update/delete
		// still waits for a selection.
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
	}


	//--------------------------------------------------------------------------
    /**
	 *	サーブレットからエラーレスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　ボタンコンポーネントを有効にします。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void errorResReceived(ServletConnectionEvent e) {

		FrRes fr = FrRes.get("monitor.LocalStrings");
		// getSesMngList already emptied the model, so after an error the table stays empty and
		// disabled; reload is enabled so the user can try again.
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_OK"), true);
	}


 	/*****************************************************
	 *	   <<<<<<< フレームイベントのリスナ >>>>>>>
	 *
	 */
	class _FrameWindowAdapter extends WindowAdapter {
		private FSesMngControlPanel panel;

		_FrameWindowAdapter(FSesMngControlPanel panel) {
			this.panel = panel;
		}

		public void windowClosed(WindowEvent e) {

			// Reloads only when the panel of this frame reports a successful add, update or
			// delete.
			if( panel.getUpdateFlag() ) {

				// Uses the same reload steps as the reload button: disable the table, clear the
				// model, and request the list again.
				tPanel.setTableEnabled(false);
				model.removeInformation();
				getSesMngList();
			}
		}
	}
	/*
	 *
	 *	<<<<< _FrameWindowAdapterクラスの終わり >>>>>>
	 *
	 **************************************************************/
}
