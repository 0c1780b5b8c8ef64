/*
 * Drives the port maintenance screen, which registers, copies, updates and deletes a port entry
 * through servlet requests. The constructor fixes the mode: "ADD" for a new entry, "REFER" for an
 * existing one, or "ADD" with isCpyReg set to register a copy of an existing entry. start builds
 * the form and buttons. In refer and copy modes it first requests the current entry, and the reply
 * fills the form and enables the buttons that mode needs. Each request records its kind in command
 * so the reply handlers can tell which request answered, and updateFlag records whether any change
 * succeeded.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmPortMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorPortStatusInfo;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FMstPortControlPanel
	extends		FAbstractControlPanel {
	
	/** 登録時・変更時のヘルプ文書 */
	private static final String DOC_HELP_REG = "mainte/port_reg.html";
	private static final String DOC_HELP_CHG = "mainte/port_chg.html";
	
	/**
	 * The screen mode, "ADD" or "REFER"; only a constructor sets it.
	 */
	private String eventKbn;
	/**
	 * The kind of the last request sent: "REFER", "ADD", "UPDATE" or "DELETE"; successResReceived
	 * and errorResReceived branch on it.
	 */
	private String command;
	
	private FMstPortMaintePanel mstPortMainte;
	private ButtonPanel button;
	private FMonitorPortStatusInfo monitorPortStatusInfo;
	/**
	 * The entry returned by the REFER request; it is never set in plain add mode, yet the update
	 * and delete status checks read it.
	 */
	private FdiPortInfo portInfo;
	/**
	 * Set to true after any successful add, update or delete, and never reset.
	 */
	private boolean updateFlag = false;
	
    private boolean isCpyReg = false;

	/**
	 * For a new entry there is no status info, so start never calls getPortInfo on this path.
	 */
	FMstPortControlPanel() {
		
		this.eventKbn = "ADD";
		helpDocument = DOC_HELP_REG;
	}
	
	FMstPortControlPanel(FMonitorPortStatusInfo info) {
		this(info, false);
	}
	
	/**
	 * Copy registration keeps the ADD mode and the registration help, but still loads the source
	 * entry so the form starts from its values.
	 */
	FMstPortControlPanel(FMonitorPortStatusInfo info, boolean isCpyReg) {
		if(isCpyReg) {
			this.eventKbn = "ADD";
			helpDocument = DOC_HELP_REG;
		} else {
			this.eventKbn = "REFER";
			helpDocument = DOC_HELP_CHG;
		}
		this.isCpyReg = isCpyReg;
		monitorPortStatusInfo = info;
	}
	
	public void start() {
		
		super.start();
		make();
		// make leaves every button disabled, so plain add mode enables registration, clear and
		// cancel here; the other modes wait for the REFER reply.
		if (eventKbn.equals("ADD") && !isCpyReg) {
			
			FrRes frM = FrRes.get("monitor.LocalStrings");
			button.setButtonEnabled(frM.getValue("BTN_REG"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			
			getPortInfo();
		}
	}
	
	protected void viewConnect() {
		
		super.viewConnect();
		// Disables every button while a request is pending, so no second request can start before
		// the reply.
		button.setButtonEnabled(false);
	}
	
	protected void viewDisconnect() {
		
		super.viewDisconnect();
		
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// In copy mode eventKbn is "ADD", so the registration buttons come back, not the update
		// and delete buttons.
		if (eventKbn.equals("ADD")) {
			
			button.setButtonEnabled(frM.getValue("BTN_REG"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
			
		} else if (eventKbn.equals("REFER")) {
			
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
		}
	}
	
	private void make() {
		
		this.mstPortMainte = new FMstPortMaintePanel(eventKbn);
		FrRes frM = FrRes.get("monitor.LocalStrings");
		
		String[] BTP_MSTMAINTE_CLR_CNL = {
			frM.getValue("BTN_REG"),
			frM.getValue("BTN_UPDATE"),
			frM.getValue("BTN_DELETE"),
			frM.getValue("BTN_JFTCLR"),
			frM.getValue("BTN_CANCEL")
		};
		this.button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// Everything starts disabled; start, viewDisconnect and the reply handlers enable buttons
		// according to the mode.
		button.setButtonEnabled(false); 
		button.addButtonActionListener(new _ButtonActionAdapter());
		
		// 組み立て
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(mstPortMainte,BorderLayout.CENTER);
		panel.add(button,BorderLayout.SOUTH);
		centerPanel.add(panel,BorderLayout.CENTER);		
	}
	
	
	private void getPortInfo() {
		
		FmPortMainteMsg msg = new FmPortMainteMsg(); 
		command = "REFER";
		msg.setCommand(command);
		try {
			// If the port name is out of range, an error names the field and no request is sent,
			// so the buttons stay disabled.
			msg.setComAoNm(monitorPortStatusInfo.getComAoNm());
		} catch(OutOfRangeException e) {
			System.out.println("Class:FMstPortControlPanel Method:getPortInfo Exception:"+e);
			showErrorDialog("ERR_EXCEPTION_DATA",e.getAreaName());
			return;
		}
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
	}
	
	private void insPortInfo() {
		
		FdiPortInfo info;
		
		try {
			// Reads the form; an OutOfRangeException names the bad field, and focus moves there.
			info = (FdiPortInfo)mstPortMainte.getInformation();
		} catch (OutOfRangeException e) {
			
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstPortMainte.requestFocusArea(e.getAreaName());
			return;
		}
		
		// The range check runs before the confirmation, so invalid input never reaches the confirm
		// dialog.
		if (!isInfoRelation(info)) return;
		
		FmPortMainteMsg msg = new FmPortMainteMsg();
		command = "ADD";
		msg.setCommand(command);
		msg.setPortInfo(info);
		
		// 登録確認メッセージ
		if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) return;
		
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
	}
	
	private void updPortInfo() {
		
		// ポート使用状態ステータスが「0：空き」の場合にのみ更新可能
		if (!(portInfo.getPrtUseSts().equals("0"))) {
			
			showErrorDialog("ERR_NOT_FREE");
			return;
		}
		
		FdiPortInfo info;
		
		try {
			// The form is read only after the free-status check on the fetched entry has passed.
			info = (FdiPortInfo)mstPortMainte.getInformation();
		} catch (OutOfRangeException e) {
			
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstPortMainte.requestFocusArea(e.getAreaName());
			return;
		}
		
		if (!isInfoRelation(info)) return;
		
		FmPortMainteMsg msg = new FmPortMainteMsg();
		command = "UPDATE";
		msg.setCommand(command);
		msg.setPortInfo(info);
		
		// 更新確認メッセージ
		if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) return;
		
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
	}
	
	private void delPortInfo() {
		
		// ポート使用状態ステータスが「0：空き」の場合にのみ削除可能
		if (!(portInfo.getPrtUseSts().equals("0"))) {
			
			showErrorDialog("ERR_NOT_FREE");
			return;
		}
		
		FmPortMainteMsg msg = new FmPortMainteMsg();
		command = "DELETE";		
		msg.setCommand(command);
		// Delete sends the entry as fetched, not the form contents, so edits in the form do not
		// affect what is deleted.
		msg.setPortInfo(portInfo);
		
		// 削除確認メッセージ
		if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) return;
		
		servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
		viewConnect();
	}
	
	
	private void clrMstPortMainte() {
		if (eventKbn.equals("ADD") && !isCpyReg) {  
			
			// New-entry mode clears the form and puts focus on the port name field, found by its
			// label from the port table resources.
			mstPortMainte.clearInformation();  
			FrRes frP = FrRes.get("db.FdJFTPortTable");
			mstPortMainte.requestFocusArea(frP.getValue("COMAONM")); 
			
		} else if (eventKbn.equals("REFER") || isCpyReg) { 
			
			// Refer and copy modes restore the form from the entry fetched by REFER, which drops
			// any unsaved edits.
			mstPortMainte.setInformation(FCopyInfo.copyPort(portInfo)); 
		}
	}
    
	
	private boolean isInfoRelation(FdiPortInfo info) {
		
		// CNTRCVCNT の範囲チェック
		if (!info.isCntRcvCntLimit()) {
			
			info.offCheck();
			FrRes fr = FrRes.get("db.FdJFTPortTable");
			// The error and the focus both use the CNTRCVCNT label from the port table resources;
			// returning false stops the caller before the confirmation.
			showErrorDialog("ERR_INVALIDRANGE_DATA",fr.getValue("CNTRCVCNT"));
			mstPortMainte.requestFocusArea(fr.getValue("CNTRCVCNT"));
			return false;
		}
		
		return true;
	}
	
	protected void successResReceived(ServletConnectionEvent e) {
		
		FmPortMainteMsg msg = (FmPortMainteMsg)e.getResponse();
		FrRes frM = FrRes.get("monitor.LocalStrings");
		
		if (command.equals("REFER")) {
			// Keeps the fetched entry for the later status checks, delete and clear, and fills the
			// form from FCopyInfo.copyPort of it.
			portInfo = msg.getPortInfo();
			mstPortMainte.setInformation(FCopyInfo.copyPort(portInfo));
			if (isCpyReg) {
				button.setButtonEnabled(frM.getValue("BTN_REG"),true);
			} else {
				button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
				button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
			}
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
			
		} else if (command.equals("ADD")) {
			
			showDialog("RST_INSERT");
			// After a registration the screen stays open with the registration buttons enabled,
			// ready for another entry.
			updateFlag = true;
			button.setButtonEnabled(frM.getValue("BTN_REG"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
			
		} else if (command.equals("UPDATE")) {
			
			showDialog("RST_UPDATE");
			updateFlag = true;
			// A successful update or delete closes the screen, because the shown entry is no
			// longer current.
			closeParentFrame();
			
		} else if (command.equals("DELETE")) {
			
			showDialog("RST_DELETE");
			updateFlag = true;
			closeParentFrame();
		}
	}
	
	
	protected void errorResReceived(ServletConnectionEvent e) {
		
		FrRes frM = FrRes.get("monitor.LocalStrings");
		if (command.equals("REFER")) {
			
			// A failed REFER closes the screen, since there is no entry to show or edit.
			closeParentFrame();
			
		} else if (command.equals("ADD")) {
			
			button.setButtonEnabled(frM.getValue("BTN_REG"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
			
		} else if (command.equals("UPDATE") || command.equals("DELETE")) {
			
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
		}
	}
	
	
	
	class _ButtonActionAdapter
		implements	ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			// This local holds the button label and hides the command field, which still names the
			// last request sent.
			String command = e.getActionCommand();
			FrRes frM = FrRes.get("monitor.LocalStrings");
			
			// [登録]をクリックした時の処理 
			if (command.equals(frM.getValue("BTN_REG"))) {
				
				insPortInfo();
				
			} else if (command.equals(frM.getValue("BTN_UPDATE"))) {
				
				updPortInfo();
				
			} else if (command.equals(frM.getValue("BTN_DELETE"))) {
				
				delPortInfo();
				
			} else if (command.equals(frM.getValue("BTN_JFTCLR"))) {
				
				clrMstPortMainte();
				
			} else if (command.equals(frM.getValue("BTN_CANCEL"))) {
				
				closeParentFrame();
			}
		}
	}
	
	// 更新の有無
	boolean isUpdateFlag() {
		// True once any add, update or delete has succeeded in this panel.
		return updateFlag;
	}
}
