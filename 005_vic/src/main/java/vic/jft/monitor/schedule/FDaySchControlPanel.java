/*
 * Shows the day-schedule list for one requested month and lets the user register, update or delete
 * entries through a maintenance panel. start() builds the table, buttons and maintenance panel,
 * then sends a list request to the servlet. Replies arrive in successResReceived: a list reply
 * fills the table, and a maintenance reply shows a result dialog and asks for the list again. The
 * command field holds the last request sent and decides which buttons come back after a disconnect
 * or an error. Selecting a row copies that record into the maintenance panel and switches the
 * buttons from register mode to update/delete mode.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmDaySchListMsg;
import vic.jft.message.FmDaySchMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 *<b>日スケ情報(日スケリスト)管理のためのコントロールパネル</b>
 *<P>
 *日スケ情報リストの表示と
 *日スケ情報の登録・更新・削除をサポートする。
 *<P>
 *パネルの構成は次のようになっている。
 *<P>
 *<table width="500" border="1">
 *  <tr> 
 *    <td width="117" valign="top">タイトル部</td>
 *    <td width="151">FAbstractControlPanel</td>
 *    <td width="214">FTitlePanel（参照）</td>
 *  </tr>
 *  <tr> 
 *    <td width="117"  valign="top">メッセージ部</td>
 *    <td width="151" ></td>
 *    <td width="214" >FStatusPanel（参照）</td>
 *  </tr>
 *  <tr> 
 *    <td width="117"  rowspan="2" valign="top">パネル部（centerPanel）</td>
 *    <td width="151" >SplitTablePanel（下記参照）</td>
 *    <td width="214" >リスト表示テーブル</td>
 *  </tr>
 *  <tr> 
 *    <td width="151" >FDaySchMaintePanel（下記参照）</td>
 *    <td width="214" >日スケ情報メンテナンスパネル</td>
 *  </tr>
 *  <tr> 
 *    <td width="117"  valign="top">メニューボタン部</td>
 *    <td width="151" >ButtonPanel（下記参照）</td>
 *    <td width="214" >コンポーネント部分の選定ボタンパネル</td>
 *  </tr>
 *</table>
 *
 *@comp FAbstractControlPanel 継承
 *@comp SplitTablePanel パネル部の構成するパネル(SwingBuilder)
 *@see vic.jft.monitor.info.FMonitorDaySchRequestInfo
 *@see FDaySchListTableModel
 *@see FSystemUtil
 *@jve:bean name="vic.jplan.JPModel"
 */
public class FDaySchControlPanel extends FAbstractControlPanel{

	/** ドキュメント定数 */
	private static final String DOC_HELP_LIST  = "sch/day_list.html";

	/** テーブルモデル */
	private FDaySchListTableModel model;
	/** 日スケ情報用テーブルパネル */
	private SplitTablePanel tPanel;
	/** ボタンパネル */
	private ButtonPanel button;
	/** 日スケ情報メンテナンスパネル */
	private FDaySchMaintePanel daySchMainte;
	/** 選択中の日スケ情報 */
	private vic.jft.db.info.FdiDaySchInfo daySchInfo;
	/** 管理対象月情報 */
	private FMonitorDaySchRequestInfo requestInfo;

	/** コマンドパラメータ */
	private String command = "DAY_SCH_LIST";
	/**日スケ情報リスト要求メッセージ */
	private vic.jft.message.FmDaySchListMsg daySchListMsg;
	/** 日スケ情報管理メッセージ*/
	private vic.jft.message.FmDaySchMainteMsg daySchMainteMsg;


	/**
	 *日スケ情報選定コンポーネントコンストラクタ.
	 *<P>
	 *管理対象月を指定して日スケリストを対象とする。
	 *@param requestInfo 管理対象月リクエスト情報
	 */
	public FDaySchControlPanel(FMonitorDaySchRequestInfo requestInfo) {
		super();
		// The same request info is used for every list request and is given to the maintenance
		// panel. The constructor does not build any components; they exist only after start() has
		// run make().
		this.requestInfo = requestInfo;
		helpDocument = DOC_HELP_LIST;
	}

	/**
	 *初期化を行ってサーブレットに接続・通信を行う.
	 */
	@Override
	public void start() {
		super.start();
		// make() must run first, because getDaySchList uses model and viewConnect uses button, and
		// both are created only in make().
		make();
		getDaySchList();
	}

	/**
	 *サーブレット接続中はボタンを使用不可とする.
	 */
	@Override
	protected void viewConnect(){
		super.viewConnect();
		// All buttons stay off while a request is in flight. viewDisconnect and the response
		// handlers turn back on only the ones that suit the current command.
		button.setButtonEnabled(false);
	}
	/**
	 *サーブレット切断後のボタン設定
	 */
	@Override
	protected void viewDisconnect(){
		super.viewDisconnect();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// After UPDATE or DELETE a record is still the subject, so Update and Delete come back.
		// After a list request or ADD, Register comes back instead. Clear and Cancel are
		// re-enabled in both cases.
		if(command.equals("UPDATE") || command.equals("DELETE")){
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}
		else{
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}
	}
	/**
	 *表示領域の組み立て(初期化部分).
	 *<UL>
	 *<LI>メッセージテーブルの組み立て
	 *<LI>パラメータ表示領域の作成
	 *<LI>サブセットコンポーネントの組み立て
	 *</UL>
	 */
	private void make(){
		// These preferred widths are applied to the table columns through setColumnPreferredWidth
		// below.
		int[] WIDTH = {100,140,100,120,120};

		model = new FDaySchListTableModel();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");
		// 購入ビット4が有効な場合は列を一つ追加する
		if(FPurchaseBit.isPurchase(4)){
			// The column order here must match the order of values that
			// FDaySchListTableModel.addTableRecord adds. That method checks purchase bit 4 in the
			// same way to append the count column.
			String[] THD_DAYSCH_SIME = {
				frMonitor.getValue("LBL_TERMNMID"),
				frMonitor.getValue("LBL_UNYONMID"),
				frMonitor.getValue("LBL_GMNMID"),
				frDbDaysch.getValue("PRSSTS"),
				frMonitor.getValue("LBL_STRTTIME"),
				frDbDaysch.getValue("SMGMHCNT")
			};
			model.setHeader(THD_DAYSCH_SIME);
		}
		else{
			String[] THD_DAYSCH = {
				frMonitor.getValue("LBL_TERMNMID"),
				frMonitor.getValue("LBL_UNYONMID"),
				frMonitor.getValue("LBL_GMNMID"),
				frDbDaysch.getValue("PRSSTS"),
				frMonitor.getValue("LBL_STRTTIME")
			};
			model.setHeader(THD_DAYSCH);

		}
		tPanel = new SplitTablePanel(model,3);
		tPanel.setAutoResizeMode(SplitTablePanel.AUTO_RESIZE_OFF,SplitTablePanel.AUTO_RESIZE_OFF);
		daySchMainte = new FDaySchMaintePanel(requestInfo);
		tPanel.setColumnPreferredWidth(WIDTH);
		tPanel.setTableWeightX(3,2);
		tPanel.setSelectionMode(SplitTablePanel.SINGLE_SELECTION);
		tPanel.setPreferredScrollableViewportSize(340,100,240,100);
		// The setters above configure the panel before make() builds it.
		tPanel.make();
		// The table stays disabled until setDaySchList receives a non-null list and enables it.
		tPanel.setTableEnabled(false);
		tPanel.addModelSelectionListener(new _ModelSelectionAdapter());
		String[] BTP_MSTMAINTE_CLR_CNL = {
			frMonitor.getValue("BTN_REG"),
			frMonitor.getValue("BTN_UPDATE"),frMonitor.getValue("BTN_DELETE"),
			frMonitor.getValue("BTN_JFTCLR"),
			frMonitor.getValue("BTN_CANCEL")
		};
		// The button labels come from resources, and _ButtonActionAdapter compares the action
		// command against the same resource strings. The labels therefore also act as the dispatch
		// keys. All buttons start disabled until the first reply arrives.
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());
		// The list table takes the center and the maintenance panel sits below it, with a vertical
		// gap of 10 pixels.
		JPanel subPanel = new JPanel(new BorderLayout(0,10));
		subPanel.add(tPanel,BorderLayout.CENTER);
		subPanel.add(daySchMainte,BorderLayout.SOUTH);
		centerPanel.add(subPanel,BorderLayout.CENTER);
		centerPanel.add(button,BorderLayout.SOUTH);
	}

	/**
	 *日スケ情報リスト要求メッセージをサーブレットに送る.
	 */
	private void getDaySchList(){
		// Old rows are removed first, so a reload replaces the list instead of appending to it.
		// Setting command back to DAY_SCH_LIST puts the disconnect and error handlers on the
		// register-mode path.
		model.removeInformation();
		command = "DAY_SCH_LIST";
		FmDaySchListMsg msg = new FmDaySchListMsg();
		msg.setCommand("DAY_SCH_LIST");
		msg.setMonitorDaySchRequestInfo(requestInfo);
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
		clearGetCount();
	}

	/**
	 *日スケ情報リスト結果メッセージを受け取る.
	 *<P>
	 *一般メッセージ・エラーメッセージに対する適切な処理を行う。
	 */
	private void setDaySchList(FmDaySchListMsg msg){
		Vector info = msg.getMonitorDaySchInfo();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// A null vector means no list came back. The error is shown, the status asks for a new
		// entry, the count becomes 0, and the table stays disabled. Otherwise the rows are added
		// and any error sent with them is still shown. For example, a reply with 12 records and no
		// error enables the table and sets the count to 12.
		if(info==null){
			showDialog(msg.getError());
			statusPanel.setMessageText(frMonitor.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		}
		else{
			model.addInformation(info);
			if(msg.getError()!=null) showDialog(msg.getError());
			tPanel.setTableEnabled(true);
			statusPanel.setMessageText(frMonitor.getValue("STS_SELECT_LIST_UPDDEL"));
			setGetCount(info.size());
		}
	}

	//////////////////////////リスナーの振り分け
	/**
	 *結果受信時リスナーメソッド.
	 *<P>
	 *受信したメッセージの種類に応じて適切な処理を行う。
	 *@param e サーブレット接続イベント
	 */
	@Override
	public void successResReceived(ServletConnectionEvent e){

		// The reply is dispatched by its runtime message type. Any other FmJftMonitorMsg subtype
		// is ignored here.
		FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		/** 日スケ情報リスト受信時  */
		if(msg instanceof FmDaySchListMsg){
			setDaySchList((FmDaySchListMsg)e.getResponse());
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}
		/** 日スケ情報管理受信時 */
		else if(msg instanceof FmDaySchMainteMsg){
			// After a maintenance reply, the result dialog is chosen from the command that was
			// sent. The panel is cleared and the list is requested again, and that request resets
			// command to DAY_SCH_LIST.
			tPanel.setTableEnabled(false);
			if(command.equals("ADD")) showDialog("RST_INSERT");
			else if(command.equals("UPDATE")) showDialog("RST_UPDATE");
			else if(command.equals("DELETE")) showDialog("RST_DELETE");
			daySchMainte.clearInformation();
			getDaySchList();
		}
	}
	/**
	 *エラーメッセージを受け取った場合の処理.
	 *<P>
	 *直前のコマンドに従ってボタンを再度有効化する。
	 *@param e サーブレット接続イベント
	 */
	@Override
	protected void errorResReceived(ServletConnectionEvent e){

		// On an error reply, the same buttons are restored as in viewDisconnect, chosen from the
		// command that failed.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if(command.equals("UPDATE") || command.equals("DELETE")){
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}
		else{
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}
	}

	/**
	 * 日スケ情報の更新を行う.
	 *<P>
	 *処理状態が"3"の場合は更新を許可しない。<BR>
	 *入力項目チェックのうえメッセージ送信を行う。
	 */
	private void updDaySchInfo(){
		// daySchInfo is the record taken from the selected row in the selection listener. A
		// process status of "3" blocks the update before any input is read.
		if(daySchInfo.getPrsSts().equals("3")){
			showErrorDialog("ERR_END_PRS");
			return;
		}
		vic.jft.db.info.FdiDaySchInfo info = null;
		try{
			// getInformation checks the panel input. An OutOfRangeException names the bad field,
			// focus moves to that field, and nothing is sent.
			info = (vic.jft.db.info.FdiDaySchInfo)daySchMainte.getInformation();
		}catch(OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA",e.getAreaName());
			daySchMainte.requestFocusArea(e.getAreaName());
			return;
		}
		daySchMainteMsg = new FmDaySchMainteMsg();
		command = "UPDATE";
		daySchMainteMsg.setCommand(command);
		daySchMainteMsg.setDaySchInfo(info);
		// Any answer other than YES_OPTION stops here without contacting the servlet.
		if(showConfirmDialog("CON_UPDATE")!= JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(),daySchMainteMsg);
		viewConnect();
	}
	/**
	 *日スケ情報の登録を行う
	 *<P>
	 *入力項目チェックのうえ、入力情報をサーブレットに送る
	 *
	 */
	private void insDaySchInfo(){
		vic.jft.db.info.FdiDaySchInfo info = null;
		try{
			info = (vic.jft.db.info.FdiDaySchInfo)daySchMainte.getInformation();
		}catch(OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA",e.getAreaName());
			daySchMainte.requestFocusArea(e.getAreaName());
			return;
		}
		daySchMainteMsg = new FmDaySchMainteMsg();
		// Registering has no process-status check and sends whatever the maintenance panel holds.
		command = "ADD";
		daySchMainteMsg.setCommand(command);
		daySchMainteMsg.setDaySchInfo(info);
		if(showConfirmDialog("CON_INSERT")!= JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(),daySchMainteMsg);
		viewConnect();
	}

	/**
	 *日スケ情報の削除を行う.
	 *<P>
	 *処理状態が"3"の場合は削除を許可しない
	 */
	private void delDaySchInfo(){
		if(daySchInfo.getPrsSts().equals("3")){
			showErrorDialog("ERR_END_PRS");
			return;
		}
		daySchMainteMsg = new FmDaySchMainteMsg();
		command = "DELETE";
		daySchMainteMsg.setCommand(command);
		// Delete sends the selected record itself, not the maintenance panel contents, so edits
		// typed into the panel have no effect on a delete.
		daySchMainteMsg.setDaySchInfo(daySchInfo);
		if(showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(),daySchMainteMsg);
		viewConnect();
	}

	/**
	 *日スケ情報メンテナンスパネルをクリアする
	 *<P>
	 *テーブルが選択されている場合は選択を解除し、
	 *「登録」ボタンを有効化、「更新」「削除」ボタンを無効化する。
	 */
	private void clrDaySchInfo(){

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// With no row selected there is no selection to clear, so only the panel is emptied. With
		// a row selected, the selection is cleared and the buttons go back to register mode.
		if(tPanel.getSelectedRowCount()==0){
			daySchMainte.clearInformation();
		}
		else{
			tPanel.clearSelection();
			daySchMainte.clearInformation();
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),false);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),false);
		}
	}

	/**
	 * アクション振り分けクラス.
	 */
	class _ButtonActionAdapter implements ActionListener{
		/**
		 *押されたボタンにより振り分ける.
		 *@param e アクションイベント
		 */
		@Override
		public void actionPerformed(ActionEvent e){
			// This local command shadows the field. It holds the pressed button's label, which is
			// matched against the localized resource strings.
			String command = e.getActionCommand();
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			if(command.equals(frMonitor.getValue("BTN_UPDATE"))) updDaySchInfo();
			else if(command.equals(frMonitor.getValue("BTN_REG"))) insDaySchInfo();
			else if(command.equals(frMonitor.getValue("BTN_DELETE"))) delDaySchInfo();
			else if(command.equals(frMonitor.getValue("BTN_JFTCLR"))) clrDaySchInfo();
			else if(command.equals(frMonitor.getValue("BTN_CANCEL"))) closeParentFrame();
		}
	}

	/**
	 *テーブル選択変化リスナー.
	 *<P>
	 *テーブルの選択状態にあわせてメンテナンスパネルを設定し、
	 *ボタンの状態を変更する。
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener{
		@Override
		public void modelSelected(ModelSelectionEvent e){
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			// Selection changes are ignored while a request is running. This keeps the buttons
			// that viewConnect disabled turned off and leaves daySchInfo unchanged.
			if(isRunning()) return;
			if(tPanel.getSelectedRowCount()==0){
				daySchInfo = null;
				daySchMainte.clearInformation();
				button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
				button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),false);
				button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),false);
			}
			else{
				// The table is in single-selection mode, so rows[0] is the one selected row.
				// model.getRecord maps it back to its record.
				int[] rows = tPanel.getSelectedRows();
				daySchInfo = (vic.jft.db.info.FdiDaySchInfo)model.getRecord(rows[0]);
				// The panel receives the result of FCopyInfo.copyDaySch(daySchInfo), not the
				// table's own record object.
				daySchMainte.setInformation(FCopyInfo.copyDaySch(daySchInfo));
				button.setButtonEnabled(frMonitor.getValue("BTN_REG"),false);
				button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),true);
				button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),true);
			}
		}
	}
	/**
	 *送受信状態.
	 *@return 送受信中の場合true
	 */
	private boolean isRunning(){
		// This reports whether servletConn still has a request in progress. The selection listener
		// uses it to ignore events during a request.
		return servletConn.isRunning();
	}
}
