/*
 * Lists terminal master records and starts maintenance of them. start builds a split table and a
 * button bar, then sends a TERM_LIST message to the servlet. successResReceived fills the table
 * from the reply, and both reply handlers re-enable the buttons. The flShPrt value from the
 * request info picks the column layout, and the table model is told the same value so its rows
 * match. Register, copy-register and update/delete each open an FMstTermControlPanel in a sub
 * frame. When such a frame closes with its update flag set, the list is reloaded.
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

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmTermListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FMstTermListControlPanel extends FAbstractControlPanel {
	private static final String DOC_HELP_LIST = "mainte/term_list.html";

	/**
	 * Read once in the constructor; it adds the terminal-group button and controls whether that
	 * button is ever enabled.
	 */
	private boolean isDOHO;
	private FMstTermListTableModel model;		
	private SplitTablePanel table;
	private ButtonPanel button;
	/**
	 * Holds the most recently opened terminal panel; each _FrameWindowAdapter copies it when it is
	 * created.
	 */
	private FMstTermControlPanel mstTerm;
	private FMonitorTermRequestInfo monitorTermRequestInfo;
	private String flShPrt = "";
	
	public FMstTermListControlPanel(FMonitorTermRequestInfo info) {
		super();
		
		monitorTermRequestInfo = info;
		
		helpDocument = DOC_HELP_LIST;
		
		isDOHO = FPurchaseBit.isPurchase(1);		
	}
	
	public void start() {
		super.start();
		
		// make must run first, because getMstTermList uses the model and viewConnect uses the
		// button bar.
		make();
		getMstTermList();
	}

	protected void viewConnect() {
		super.viewConnect();
		// Every button is off while a request is pending. viewDisconnect turns back on only the
		// register, redisplay, cancel and group buttons; copy and update/delete are left to the
		// selection listener.
		button.setButtonEnabled(false);
	}

	protected void viewDisconnect() {
		super.viewDisconnect();
		FrRes fr = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		if (isDOHO) button.setButtonEnabled(fr.getValue("BTN_TERMGRPINF"), true);
	}

	private void make() {
		// The three width arrays have 9, 8 and 7 entries, matching the header lengths chosen
		// below.
		int[] WIDTH = {100, 140, 60, 100, 150, 70, 70, 170, 170};
		int[] WIDTH_1CODE = {100, 140, 60, 100, 150, 70, 70, 170};
		int[] WIDTH_NOCODE = {100, 140, 60, 100, 150, 70, 70};
		
		flShPrt = FSystemUtil.convEmp(monitorTermRequestInfo.getFlShPrt());
		model = new FMstTermListTableModel();
		model.setFlShPrt(flShPrt);
		table = new SplitTablePanel(model, 3);
		FrRes frTERM = FrRes.get("db.FdJFTTermTable");
		
		// "ZGN" and "JCA" add two code columns (9 in all), "NTH" adds one (8), and any other value
		// keeps the 7 base columns. FMstTermListTableModel.addTableRecord branches on the same
		// strings.
		if(flShPrt.equals("ZGN")){
			String[] THD_TERMMNT_4ZGN = {frTERM.getValue("TERMNM"), frTERM.getValue("TERMID"),
					frTERM.getValue("COMPANYCD"), frTERM.getValue("SNDRCVKBN"), frTERM.getValue("FLSHPRT"),
					frTERM.getValue("APLSTRYMD"), frTERM.getValue("APLENDYMD"),
					frTERM.getValue("CNTPCNTRCD"),frTERM.getValue("THISCNTRCD")};
			model.setHeader(THD_TERMMNT_4ZGN);
			table.setColumnPreferredWidth(WIDTH);
			table.setTableWeightX(2,8);
			
		}else if(flShPrt.equals("JCA")){
			String[] THD_TERMMNT_4JCA = {frTERM.getValue("TERMNM"), frTERM.getValue("TERMID"),
					frTERM.getValue("COMPANYCD"), frTERM.getValue("SNDRCVKBN"), frTERM.getValue("FLSHPRT"),
					frTERM.getValue("APLSTRYMD"), frTERM.getValue("APLENDYMD"),
					frTERM.getValue("CNTPCD"),frTERM.getValue("CNTRCD")};
			model.setHeader(THD_TERMMNT_4JCA);
			table.setColumnPreferredWidth(WIDTH);
			table.setTableWeightX(2,8);
			
		}else if(flShPrt.equals("NTH")){
			String[] THD_TERMMNT_4NTLA = {frTERM.getValue("TERMNM"), frTERM.getValue("TERMID"),
					frTERM.getValue("COMPANYCD"), frTERM.getValue("SNDRCVKBN"), frTERM.getValue("FLSHPRT"),
					frTERM.getValue("APLSTRYMD"), frTERM.getValue("APLENDYMD"),
					frTERM.getValue("NTLACD")};
			model.setHeader(THD_TERMMNT_4NTLA);
			table.setColumnPreferredWidth(WIDTH_1CODE);
			table.setTableWeightX(6,19);
			
		}else{
			String[] THD_TERMMNT_NOCODE = {frTERM.getValue("TERMNM"), frTERM.getValue("TERMID"),
					frTERM.getValue("COMPANYCD"), frTERM.getValue("SNDRCVKBN"), frTERM.getValue("FLSHPRT"),
					frTERM.getValue("APLSTRYMD"), frTERM.getValue("APLENDYMD")};
			model.setHeader(THD_TERMMNT_NOCODE);
			table.setColumnPreferredWidth(WIDTH_NOCODE);
			table.setTableWeightX(3,7);
		}
		
		table.setAutoResizeMode(SplitTablePanel.AUTO_RESIZE_OFF, SplitTablePanel.AUTO_RESIZE_LAST_COLUMN);
		table.setSelectionMode(SplitTablePanel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 100, 200, 100);
		table.make();
		// The table stays disabled until a reply with data arrives; setMstTermList turns it on.
		table.setTableEnabled(false);
		table.addModelSelectionListener(new _ModelSelectionAdapter());
		
		FrRes fr = FrRes.get("monitor.LocalStrings");

		if (isDOHO) {
			String[] BTP_MSTMAINTE_LIST_TERMGRP =
				{fr.getValue("BTN_REG"), fr.getValue("BTN_CPYREG"), fr.getValue("BTN_REFUDDEL"),
				 fr.getValue("BTN_RDSP"), fr.getValue("BTN_CANCEL"), fr.getValue("BTN_TERMGRPINF")};
			button = new ButtonPanel(BTP_MSTMAINTE_LIST_TERMGRP);
		} else {
			String[] BTP_MSTMAINTE_LIST_TERM =
				{fr.getValue("BTN_REG"), fr.getValue("BTN_CPYREG"), fr.getValue("BTN_REFUDDEL"),
				 fr.getValue("BTN_RDSP"), fr.getValue("BTN_CANCEL")};
			button = new ButtonPanel(BTP_MSTMAINTE_LIST_TERM);
		}
		// Buttons start disabled and are enabled only by the reply handlers or viewDisconnect.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);
		
		centerPanel.add(panel, BorderLayout.CENTER);
	}
	
	private void getMstTermList() {
		// A request still running is cut off, and its buttons restored, before a new one is sent,
		// so only one list request is in flight.
		if (servletConn.isRunning()) {
			servletConn.disconnectServlet();
			viewDisconnect();
		}
		
		// Old rows are dropped before sending, so stale data is not shown while loading.
		model.removeInformation();
		FmTermListMsg msg = new FmTermListMsg();
		msg.setCommand("TERM_LIST");

		msg.setMonitorTermRequestInfo(monitorTermRequestInfo);
		
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
		clearGetCount();
	}
	
	private void setMstTermList(FmTermListMsg msg) {
		Vector info = msg.getTermStatusInfo();
		
		model.removeInformation();
		FrRes fr = FrRes.get("monitor.LocalStrings");

		// A null list means the request failed as a whole: the error is shown, the count is set to
		// 0 and the table stays disabled. A non-null list is shown even when an error is also
		// reported, and that error still gets a dialog.
		if (info == null) {
			showDialog(msg.getError());
			
			statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
			
			setGetCount(0);
		} else {
			model.addInformation(info);
			if (msg.getError() != null) showDialog(msg.getError());

			table.setTableEnabled(true);
			statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
			
			setGetCount(info.size());
		}		
	}
	
	protected void successResReceived(ServletConnectionEvent e) {
		setMstTermList((FmTermListMsg)e.getResponse());

		FrRes fr = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		if (isDOHO) button.setButtonEnabled(fr.getValue("BTN_TERMGRPINF"), true);
	}
	
	/**
	 * On a failed connection only the buttons are restored; the table stays cleared and disabled.
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		FrRes fr = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(fr.getValue("BTN_REG"), true);
		button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
		button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		if (isDOHO) button.setButtonEnabled(fr.getValue("BTN_TERMGRPINF"), true);
	}

	class _ModelSelectionAdapter implements ModelSelectionListener {
		public void modelSelected(ModelSelectionEvent e) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			// Copy and update/delete need a selected row; with single selection mode that is at
			// most one row.
			if (table.getSelectedRowCount() == 0) {
				button.setButtonEnabled(fr.getValue("BTN_CPYREG"), false);
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
			} else {
				button.setButtonEnabled(fr.getValue("BTN_CPYREG"), true);
				button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
			}
		}
	}
	
	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {   
			FrRes fr = FrRes.get("monitor.LocalStrings");
			String command = e.getActionCommand();
			
			if (command.equals(fr.getValue("BTN_REFUDDEL")) ||
				command.equals(fr.getValue("BTN_CPYREG"))) {
				// rows[0] is safe to read only because these two buttons are enabled just while a
				// row is selected.
				int[] rows = table.getSelectedRows();
				// The flag is true for copy-register and false for update/delete.
				mstTerm = new FMstTermControlPanel((FdiTermStatusInfo)model.getRecord(rows[0]), 
												   command.equals(fr.getValue("BTN_CPYREG")));
				FJftSubFrame frame =
					new FJftSubFrame(fr.getValue("LBL_TERMMNT"), mstTerm, getParentFrame());
				
				// This listener makes a save in the sub frame trigger a list reload when the frame
				// closes.
				frame.addWindowListener(new _FrameWindowAdapter());
			} else if (command.equals(fr.getValue("BTN_REG"))) {
				mstTerm = new FMstTermControlPanel(flShPrt);
				FJftSubFrame frame =
					new FJftSubFrame(fr.getValue("LBL_TERMMNT"), mstTerm, getParentFrame());
					
				frame.addWindowListener(new _FrameWindowAdapter());
			} else if (command.equals(fr.getValue("BTN_TERMGRPINF"))) {
				// The group maintenance frame gets no window listener, so closing it never reloads
				// this list.
				new FJftSubFrame(fr.getValue("LBL_TERMGRPMNT"), new FMstTermGrpControlPanel(),
				                 getParentFrame());         	
			} else if (command.equals(fr.getValue("BTN_RDSP"))) {
				// The table is disabled here and enabled again by setMstTermList once new data
				// arrives.
				table.setTableEnabled(false);
				getMstTermList();
			} else if (command.equals(fr.getValue("BTN_CANCEL"))) {
				closeParentFrame();
			}
		}
	}
	/**
	 * Both handlers read the panel of the terminal frame this adapter was created for.
	 */
	class _FrameWindowAdapter extends WindowAdapter {
		/**
		 * The copy matters because mstTerm is overwritten each time another terminal frame is
		 * opened.
		 */
		private final FMstTermControlPanel term = mstTerm;

		public void windowClosed(WindowEvent e) {
			// The list is fetched again only when the panel reports that it saved something.
			if (term.isUpdateFlag()) {
				table.setTableEnabled(false);
				getMstTermList();
			}
		}
		
		public void windowActivated(WindowEvent e) {
			JDialog dlg = term.getDialog();
			// When the frame is activated, the panel's open dialog is brought forward so it is not
			// left hidden behind the frame.
			if (dlg != null && dlg.isShowing()) {
				dlg.toFront();			
			}
		}
	}
}
