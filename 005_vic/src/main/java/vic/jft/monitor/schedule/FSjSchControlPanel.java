/*
 * Lists the schedule records that match a request condition and lets the user add, update or
 * delete one, with a servlet call for every read and write. start builds the buttons and
 * maintenance panel, then getList sends a SIJI_SCH_LIST message; successResReceived receives the
 * reply and fills the table through setList. Each maintenance button builds an FmSijiSchMainteMsg,
 * asks for confirmation and sends it through connect; that reply shows a result dialog and reloads
 * the list. The command field decides which buttons come back on when a request ends.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSijiSchListMsg;
import vic.jft.message.FmSijiSchMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorSjSchInfo;
import vic.jft.monitor.info.FMonitorSjSchRequestInfo;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FSjSchControlPanel extends FAbstractControlPanel implements ModelSelectionListener {
	private final static String DOC_HELP_LIST      = "sch/siji_list.html"; 
	private ButtonPanel button;
	
	private FMonitorSjSchRequestInfo requestInfo;
	private FSjSchMaintePanel maintePanel;
	private FdiSjSchInfo sjSchInfo = null;
	
	private ScrollTablePanel table;
	/**
	 * Holds SIJI_SCH_LIST after getList, otherwise the action command of the last button pressed;
	 * viewDisconnect and errorResReceived compare it with the localized update and delete labels.
	 */
	private String command = "SIJI_SCH_LIST";

	public FSjSchControlPanel(FMonitorSjSchRequestInfo requestInfo) {
		super();
		this.requestInfo = requestInfo;
		this.helpDocument = DOC_HELP_LIST;
	}
	/**
	 * make must run first, because getList uses maintePanel and table, which make creates.
	 */
	public void start(){
		super.start();
		make();
		getList();
	}

	/**
	 * Every button is disabled while a request is in flight, so a second request cannot be sent
	 * before the reply.
	 */
	protected void viewConnect() {
		super.viewConnect();
		button.setButtonEnabled(false) ;
	}
	
	/**
	 * After an update or delete the row is still selected, so update and delete come back; after
	 * anything else registration comes back. Clear and cancel return in both cases.
	 */
	protected void viewDisconnect(){
		super.viewDisconnect() ;
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if (command.equals(frMonitor.getValue("BTN_UPDATE")) || command.equals(frMonitor.getValue("BTN_DELETE"))){
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),true);
		}else{
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
		}
	}
	private void make(){
		FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 
		String[] BTP_MSTMAINTE_CLR_CNL = {frMonitor.getValue("BTN_REG"),frMonitor.getValue("BTN_UPDATE"),frMonitor.getValue("BTN_DELETE"),frMonitor.getValue("BTN_JFTCLR"),frMonitor.getValue("BTN_CANCEL")};
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		button.addButtonActionListener(new _ButtonActionListener());
		
		maintePanel = new FSjSchMaintePanel(requestInfo.getInfoKbn());
		maintePanel.clearInformation();

		table = maintePanel.getTable();
		// The table stays disabled until setList receives a list, so no row can be picked before
		// data arrives.
		table.setTableEnabled(false);
		table.addModelSelectionListener(this);
        
        centerPanel.add(maintePanel,BorderLayout.CENTER);
        centerPanel.add(button ,BorderLayout.SOUTH); 
	}
	
	/**
	 * Switches the form between insert mode (no selection) and edit mode. Selection changes during
	 * a request are ignored, so the states set by viewConnect stay.
	 */
	public void modelSelected(ModelSelectionEvent e) {
		if (isRunning())return;
		
		FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 
		if (table.getSelectedRowCount() == 0) {
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"), false);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"), false);
			maintePanel.clearInformation();
		} else {
			maintePanel.clearInformation();
			button.setAllButtonsEnabled(true);
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"), false);
            int rows[] = table.getSelectedRows() ;
            FMonitorSjSchInfo info = (FMonitorSjSchInfo)maintePanel.getTableModel().getRecord(rows[0]) ;
            sjSchInfo = info;
            // Only the first selected row is used; the form gets the result of
            // FCopyInfo.copySjSch, not the table record itself.
            maintePanel.setInformation(FCopyInfo.copySjSch(info));
		}
	}
	
	//選択された表のリストを取得します。
	private void getList(){
		// Resetting command means that after an add, update or delete the reload counts as a plain
		// list request when buttons are restored.
		command = "SIJI_SCH_LIST";
		maintePanel.getTableModel().removeInformation();
	
		FmSijiSchListMsg msg = new FmSijiSchListMsg();
		msg.setCommand("SIJI_SCH_LIST");
		msg.setMonitorSjSchRequestInfo(requestInfo);
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		
		viewConnect(); //リクエスト中は表示不可
		clearGetCount();	
	}
	
	//リストをセットする
	private void setList(FmSijiSchListMsg msg){
		Vector monitorSjSchInfo = msg.getMonitorSjSchInfo();
		if (monitorSjSchInfo == null){
			showDialog(msg.getError());
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SELECT_INSERT"));
			setGetCount(0);
		}else{
			maintePanel.getTableModel().addInformation(monitorSjSchInfo);
			if (msg.getError() != null){
				showDialog(msg.getError());
			}
			table.setTableEnabled(true);
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SELECT_LIST_UPDDEL"));
			setGetCount(monitorSjSchInfo.size());
		}	
	}
	
	//サーバーからのレスポンスが戻ってきた場合の処理をします。
	protected void successResReceived(ServletConnectionEvent e){
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if ( e.getResponse() instanceof FmSijiSchListMsg ) {
			FmSijiSchListMsg msg = (FmSijiSchListMsg)e.getResponse() ;
			setList(msg);
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
		}else if(e.getResponse() instanceof FmSijiSchMainteMsg ) {
			FmSijiSchMainteMsg msg = (FmSijiSchMainteMsg)e.getResponse() ;
			// This local command is the message's own ADD, UPDATE or DELETE, not the command
			// field.
			String command = msg.getCommand();
			// The table stays disabled until the reload started by getList is answered in setList.
			table.setTableEnabled(false);
			
			if (command.equals("ADD") ){
				showDialog("CON_SIJI_SCHEDULE", frMonitor.getValue("RST_INSERT")); 
			}else if (command.equals("UPDATE") ){
				showDialog("CON_SIJI_SCHEDULE", frMonitor.getValue("RST_UPDATE")); 
			}else if (command.equals("DELETE") ){
				showDialog("RST_DELETE"); 
			}
			maintePanel.clearInformation();
			getList();
		}
	}
	private void connect(FmSijiSchMainteMsg msg){
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
	}

	//サーバーからエラーのレスポンスが戻ってきた場合の処理をします。
	protected void errorResReceived(ServletConnectionEvent e){
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if (command.equals(frMonitor.getValue("BTN_UPDATE")) || command.equals(frMonitor.getValue("BTN_DELETE"))){
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"),true);
		}else{
			button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"),true);
			button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
		}
	}
	class _ButtonActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 
			command = e.getActionCommand();
				
			//クリアが選択された場合
			if (command.equals(frMonitor.getValue("BTN_JFTCLR"))){
				maintePanel.clearInformation();
				button.setButtonEnabled(frMonitor.getValue("BTN_REG"),true);
				button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"), false);
				button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"), false);
				table.clearSelection();
				maintePanel.requestFocusArea(FrRes.getValue("db.FdJFTSjSchTable", "EXEYMD")); //指定実施年月日
				return;
			}else if (command.equals(frMonitor.getValue("BTN_CANCEL"))) {
				closeParentFrame();
				return; 
			}
				
			FmSijiSchMainteMsg msg = new FmSijiSchMainteMsg();
				
			// Add and update read and validate the form; null means validation already showed an
			// error and moved focus, so nothing is sent. Delete skips validation.
			if (!command.equals(frMonitor.getValue("BTN_DELETE"))){
				FdiSjSchInfo Info = getSjSchInfo();
				if (Info == null) return;
				msg.setSjSchInfo(Info);
			}
			if (command.equals(frMonitor.getValue("BTN_REG"))){
				msg.setCommand("ADD");
				int choose = showConfirmDialog("CON_INSERT");
				if (choose != JOptionPane.YES_OPTION){
					return ;
				}
			}else if (command.equals( frMonitor.getValue("BTN_UPDATE"))){
				msg.setCommand("UPDATE");
				int choose = showConfirmDialog("CON_UPDATE");   					
				if (choose != JOptionPane.YES_OPTION){
					return ;
				}
			}else if (command.equals( frMonitor.getValue("BTN_DELETE"))){
				// Delete sends the record from the first selected table row, not the form
				// contents; modelSelected enables delete only while a row is selected.
				int rows[] = table.getSelectedRows() ;
				msg.setSjSchInfo((FdiSjSchInfo)maintePanel.getTableModel().getRecord(rows[0]));
				msg.setCommand("DELETE");
				int choose = showConfirmDialog("CON_DELETE");   					
				if (choose != JOptionPane.YES_OPTION){
					return ;
				}
			}
			connect(msg);
		} //actionPerformed_end///////
	} //_ButtonActionListener_end ////
		
	//通信中かどうかのチェック
	private boolean isRunning() {
		return servletConn.isRunning();
	}
	
	//関連チェックの実行
	private boolean isInfoRelation(FdiSjSchInfo info){
		if (!info.isRelationSpcYmd()) {
			showErrorDialog("ERR_INVALIDRANGE_DATA", FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY"));
			maintePanel.requestFocusArea(FrRes.getValue("db.FdJFTSjSchTable", "SPCFRYMD"));
			return false;
		}
		if (!info.isFutureSpcYmd()) {
			//"ERR_SIJI_SPCYMD"には引数を入れない。
			showErrorDialog("ERR_SIJI_SPCYMD");
			maintePanel.requestFocusArea(FrRes.getValue("db.FdJFTSjSchTable", "SPCFRYMD"));
			return false;
		}
		return true;
	}

	//画面の入力情報をチェックし、FdiSjSchInfoインスタンスオブジェクトを返します。
	private FdiSjSchInfo getSjSchInfo() {
		FdiSjSchInfo Info = null;
		try{
			Info = (FdiSjSchInfo)maintePanel.getInformation();
		}catch (OutOfRangeException e){
			showErrorDialog("ERR_INPUT_DATA",e.getAreaName());
			maintePanel.requestFocusArea(e.getAreaName());
			return null;
		}	
		if (!isInfoRelation(Info)) { 
			return null;
		}
		return Info;
	}
}
