/*
 * Provides the dialog panel for registering a new terminal record, viewing and then updating or
 * deleting an existing one, or registering a copy of an existing one. The constructor chosen sets
 * the mode in eventKbn, and start builds the form and buttons; in view or copy mode it first asks
 * the servlet for the stored record. Each button action builds an FmTermMainteMsg, records its
 * verb in the command field, sends it and disables the buttons. The asynchronous response handlers
 * branch on that same field, so it must be set before every send.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FMstTermControlPanel extends FAbstractControlPanel {

	private static final String DOC_HELP_REG = "mainte/term_reg.html";
	private static final String DOC_HELP_CHG = "mainte/term_chg.html";

	/**
	 * Mode fixed by the constructor, "ADD" or "REFER"; it decides which buttons come back in
	 * viewDisconnect and how clearing behaves.
	 */
	private String eventKbn;

	/**
	 * Verb of the request last sent; successResReceived and errorResReceived branch on it.
	 */
	private String command;

	private FMstTermMaintePanel mstTermMainte;

	private ButtonPanel button;

	private FdiTermStatusInfo termStatusInfo;

	/**
	 * Record returned by the last REFER response; delete sends this record, not the form contents.
	 */
	private FdiTermInfo termInfo;

	private Vector groupIdNameInfo;

	/**
	 * Set to true after every ADD, UPDATE or DELETE response, including ADD and UPDATE responses
	 * that carry an error code.
	 */
	private boolean updateFlag = false;

	/**
	 * Starts true to match the hex menu item that make preselects.
	 */
	private boolean isHex = true;

	private boolean isCpyReg = false;

	private String flShPrt;

	/**
	 * Last successful response; in view and copy mode, clearing restores the form from it.
	 */
	private FmTermMainteMsg backUpMsg;



	/**
	 * New-registration constructor: termStatusInfo stays null, which is harmless because start
	 * only calls getTermInfo in REFER or copy mode.
	 */
	FMstTermControlPanel(String flShPrt) {

		this.flShPrt = flShPrt;
		System.out.println(this.getClass().getName() + " / flShPrt=" + flShPrt);
		eventKbn = "ADD";
		helpDocument = DOC_HELP_REG;

	}

	FMstTermControlPanel(FdiTermStatusInfo termStatusInfo) {
		this(termStatusInfo,false);
	}
	/**
	 * In copy mode eventKbn is "ADD" but the record is still fetched first; the flShPrt field
	 * stays null on this path and is passed as-is to FMstTermMaintePanel.
	 */
	FMstTermControlPanel(FdiTermStatusInfo termStatusInfo,boolean isCpyReg) {

		if (isCpyReg) {
			eventKbn     = "ADD";

			helpDocument = DOC_HELP_REG;

		} else {
			eventKbn     = "REFER";

			helpDocument = DOC_HELP_CHG;
		}
		this.isCpyReg = isCpyReg;
		this.termStatusInfo = termStatusInfo;

	}

	/**
	 * make must run before getTermInfo, because viewConnect and the response handlers use button
	 * and mstTermMainte; in REFER and copy mode the buttons stay disabled until the response
	 * arrives.
	 */
	public void start(){
		super.start();

		make();
		FrRes frM = FrRes.get("monitor.LocalStrings");
		if (eventKbn.equals("ADD") && !isCpyReg) {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			getTermInfo();
		}
	}

	/**
	 * Disables every button while a request is pending, so no second request can start before the
	 * response.
	 */
	protected void viewConnect() {
		super.viewConnect();
		button.setButtonEnabled(false);
	}

	/**
	 * Copy mode has eventKbn "ADD", so it takes the first branch and gets the register buttons
	 * back.
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		FrRes frM = FrRes.get("monitor.LocalStrings");
		if (eventKbn.equals("ADD")) {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER")) {
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	private void make(){
		FrRes fr = FrRes.get("monitor.LocalStrings");
		final String[] MNU_INPUT_MODE   = {fr.getValue("NIM_HALF"), fr.getValue("NIM_HEX")};
		JMenu          menu = menuBarPanel.createCheckBoxMenu(fr.getValue("NIM_INPUT"), MNU_INPUT_MODE);
		menuBarPanel.addMenu(menu);
		// Hex is preselected so the menu agrees with the initial isHex value.
		menuBarPanel.searchMenuItem(menu, fr.getValue("NIM_HEX")).setSelected(true);

		mstTermMainte = new FMstTermMaintePanel(eventKbn, flShPrt);

		final String[] BTP_MSTMAINTE_CLR_CNL = {fr.getValue("BTN_REG"), fr.getValue("BTN_UPDATE"), fr.getValue("BTN_DELETE"), fr.getValue("BTN_JFTCLR"), fr.getValue("BTN_CANCEL")};
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// All buttons start disabled; start or a response handler enables the ones the mode
		// allows.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(mstTermMainte,  BorderLayout.CENTER);
		panel.add(button,    BorderLayout.SOUTH);
		centerPanel.add(panel,    BorderLayout.CENTER);
	}

	/**
	 * Builds a REFER request from termStatusInfo; on an OutOfRangeException it shows the field
	 * name and returns without sending, leaving the buttons disabled.
	 */
	private void getTermInfo() {

		FmTermMainteMsg msg = new FmTermMainteMsg();

		command = "REFER";
		msg.setCommand(command);

		try {
			msg.setTermId(termStatusInfo.getTermId());
			msg.setFlShPrt(termStatusInfo.getFlShPrt());
		} catch (OutOfRangeException oore) {
			System.out.println(
				"Class:FMstTermControlPanel Method:getTermInfo Exception:" + oore);
			showErrorDialog("ERR_EXCEPTION_DATA", oore.getAreaName());
			return;
		}

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		viewConnect();
	}

	/**
	 * Reads the form, focusing the offending field on a range error, then runs the cross-field
	 * checks and asks for confirmation before sending; if the user declines, command is already
	 * "ADD" but nothing is sent.
	 */
	private void insTermInfo() {

		FmTermMainteMsg msg = null;
		try {
			msg = (FmTermMainteMsg) mstTermMainte.getInformation();
		} catch (OutOfRangeException oore) {
			showErrorDialog("ERR_INPUT_DATA", oore.getAreaName());
			mstTermMainte.requestFocusArea(oore.getAreaName());
			return;
		}
		if(!isInfoRelation(msg.getTermInfo()))return;
		command = "ADD";
		msg.setCommand(command);

		if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION)
			return;

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		viewConnect();
	}

	/**
	 * Same sequence as insTermInfo, but with the UPDATE verb and confirmation text.
	 */
	private void updTermInfo() {

		FmTermMainteMsg msg ;
		try {
			msg = (FmTermMainteMsg) mstTermMainte.getInformation();
		} catch (OutOfRangeException oore) {
			showErrorDialog("ERR_INPUT_DATA", oore.getAreaName());
			mstTermMainte.requestFocusArea(oore.getAreaName());
			return;
		}
		FdiTermInfo termInfo = msg.getTermInfo();
		if(!isInfoRelation(termInfo))return;
		command = "UPDATE";
		msg.setCommand(command);

		if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION)
			return;

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		viewConnect();
	}

	private void delTermInfo() {

		FmTermMainteMsg msg = new FmTermMainteMsg();

		command = "DELETE";
		msg.setCommand(command);

		msg.setTermInfo(termInfo);

		if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION)
			return;

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		viewConnect();
	}

	/**
	 * In new mode, clears the form and focuses the terminal id field; in view or copy mode,
	 * refills the form and group list from the last response instead.
	 */
	private void clrMstTermMainte(){
		if (eventKbn.equals("ADD") && !isCpyReg) {
			mstTermMainte.clearInformation();
			mstTermMainte.requestFocusArea(FrRes.getValue("db.FdJFTTermTable", "TERMID"));
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			mstTermMainte.setInformation(backUpMsg);
			mstTermMainte.setGroupIdNameInfo(groupIdNameInfo);
		}
	}

	/**
	 * Runs three checks in order: block length limit, WEB terminals needing send/receive kind "2",
	 * and HUL terminals needing distinct ports. The first failure calls offCheck, shows an error,
	 * focuses the field and returns false; for example, a HUL record with receive port 5000 and
	 * request port 5000 fails, naming both fields.
	 */
	private boolean isInfoRelation(FdiTermInfo termInfo) {

		if(!termInfo.isBlockLenLimit()){
			termInfo.offCheck();
			FrRes          frT   = FrRes.get("db.FdJFTTermTable");
			showErrorDialog("ERR_INVALIDRANGE_DATA", frT.getValue("BLOCKLEN"));
			mstTermMainte.requestFocusArea(frT.getValue("BLOCKLEN"));
			return false;
		}

		if("WEB".equals(termInfo.getFlShPrt())){
			if(!"2".equals(termInfo.getSndRcvKbn())){
				termInfo.offCheck();
				showErrorDialog("ERR_ONLY_SNDRCVKBN_WEB");
				mstTermMainte.requestFocusArea(FrRes.getValue("db.FdJFTTermTable", "SNDRCVKBN"));
				return false;
			}
		}

		if("HUL".equals(termInfo.getFlShPrt())){
			// The cast relies on a HUL record being an FdiViewTermHulInfo; any other type throws
			// ClassCastException.
			if(((FdiViewTermHulInfo)termInfo).getRcvPort() == ((FdiViewTermHulInfo)termInfo).getReqPort()){
				termInfo.offCheck();
				FrRes          frT   = FrRes.get("db.FdJFTTermHulTable");
				String[] messages = new String[]{ frT.getValue("RCVPORT"), frT.getValue("REQPORT")};
				showErrorDialog("ERR_NOT_SAME_VALUE", messages);
				mstTermMainte.requestFocusArea(frT.getValue("REQPORT"));
				return false;
			}
		}
		return true;
	}

	public JDialog getDialog() {
		return mstTermMainte.getDialog();
	}

	/**
	 * Each successful response replaces backUpMsg, whatever its command.
	 */
	protected void successResReceived(ServletConnectionEvent e) {

		FmTermMainteMsg       msg = (FmTermMainteMsg) e.getResponse();
      
		backUpMsg = msg;
		FrRes   fr  = FrRes.get("monitor.LocalStrings");

		if (command.equals("REFER")) {
			termInfo = msg.getTermInfo();
			mstTermMainte.setInformation(msg);
			groupIdNameInfo = msg.getGroupIdNameInfo();
			mstTermMainte.setGroupIdNameInfo(groupIdNameInfo);

			// A copy only allows registering it, while a viewed record allows update and delete.
			if (isCpyReg) {
				button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			} else {
				button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
				button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			}
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);

		} else if (command.equals("ADD")) {
			if (msg.getError() != null) {
				// The result code is paired with the server error code; when the response has a
				// detail, it is stored as an embed argument under that error code.
				String[] codes = {"RST_INSERT",
								  FSystemUtil.convEmp(msg.getError())};
				Hashtable messages = null;
				if (msg.getDetail() != null) {
					messages = new Hashtable();
					Object[] embed = {msg.getDetail()};
					messages.put(FSystemUtil.convEmp(msg.getError()), embed);
				}
				showDialog(codes, messages);
			} else {
				showDialog("RST_INSERT");
			}
			// After ADD the window stays open with the register buttons on, so another record can
			// be entered; UPDATE and DELETE close it.
			updateFlag = true;


			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);

		} else if (command.equals("UPDATE")) {
			if (msg.getError() != null) {
				String[] codes = {"RST_UPDATE",
								  FSystemUtil.convEmp(msg.getError())};
				Hashtable messages = null;
				if (msg.getDetail() != null) {
					messages = new Hashtable();
					Object[] embed = {msg.getDetail()};
					messages.put(FSystemUtil.convEmp(msg.getError()), embed);
				}
				showDialog(codes, messages);
			} else {
				showDialog("RST_UPDATE");
			}
			updateFlag = true;
			closeParentFrame();

		} else if (command.equals("DELETE")) {
			showDialog("RST_DELETE");
			updateFlag = true;
			closeParentFrame();

		}
	}

	/**
	 * A failed REFER closes the window, since there is no record to show; other failures re-enable
	 * the buttons for that command so the user can retry.
	 */
	protected void errorResReceived(ServletConnectionEvent e) {

		FrRes fr  = FrRes.get("monitor.LocalStrings");

		if (command.equals("REFER")) {
			closeParentFrame();

		} else if (command.equals("ADD")) {
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);

		} else if (command.equals("UPDATE")
			|| command.equals("DELETE")) {
			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
		// That error code moves focus to the AS2 destination field.
		if(msg.getError().equals("ERR_JFTUM921W")&& mstTermMainte != null){
			mstTermMainte.requestFocusArea(FrRes.getValue("db.FdJFTTermAs2Table", "AS2TO"));
		}

	}

	/**
	 * Maps localized button labels to actions; its local command holds the label text and hides
	 * the outer field.
	 */
	class _ButtonActionAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			FrRes fr = FrRes.get("monitor.LocalStrings");

			String command = e.getActionCommand();
			if (command.equals(fr.getValue("BTN_REG")))
				insTermInfo();

			else if (command.equals(fr.getValue("BTN_UPDATE")))
				updTermInfo();

			else if (command.equals(fr.getValue("BTN_DELETE")))
				delTermInfo();

			else if (command.equals(fr.getValue("BTN_JFTCLR")))
				clrMstTermMainte();

			else if (command.equals(fr.getValue("BTN_CANCEL")))
				closeParentFrame();
		}
	}

	/**
	 * Lets the caller know whether any add, update or delete response was received.
	 */
	boolean isUpdateFlag() {
		return updateFlag;
	}

	/**
	 * Handles the input-mode check items and only calls changeCode when the mode really changes,
	 * so choosing the current mode again does nothing.
	 */
	public void actionPerformed(ActionEvent e) {

		super.actionPerformed(e);
		FrRes   fr  = FrRes.get("monitor.LocalStrings");
		String addCmd = e.getActionCommand();

		if (addCmd.equals(fr.getValue("NIM_HALF")) && isHex) {
			isHex = false;
			mstTermMainte.changeCode(isHex);
		} else if (addCmd.equals(fr.getValue("NIM_HEX")) && !isHex) {
			isHex = true;
			mstTermMainte.changeCode(isHex);
		}
	}
}
