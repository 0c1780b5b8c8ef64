/*
 * Lets the user query past AOM logs for one domain and AOM. TPastLogReqInfoPanel collects the
 * request, a TLogListTablePanel below a vertical split shows the results, and a button row offers
 * LBL_REFERE, Next, Cancel and Save. LBL_REFERE validates the input, clears the table and sends a
 * new TPastLogReqMsg to TPastLogServlet. Next resends that stored message with the NEXT command,
 * and the reply is appended. Buttons are disabled while a request runs and re-enabled by the
 * response handlers and viewDisconnect, with Next and Save depending on whether any records are
 * listed. Save writes the records to a chosen file through StringSave.
 */
package vic.jtop.monitor.log;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.sys.AOMLog;
import vic.jplan.sys.AOMLogRequest;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.TLogResMsg;
import vic.jtop.message.TPastLogReqMsg;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.StringSave;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TPastLogControlPanel extends TAbstractControlPanel {

	/**
	 * Help page path, assigned to helpDocument in the constructor.
	 */
	private static final String DOC_HELP = "log/pastlog.html";
	
	private TPastLogReqInfoPanel infoPanel;
	private TLogListTablePanel tablePanel;
	private ButtonPanel button;

	private String domainName = null;
	private String aomName = null;
		
	/**
	 * Kept between requests so NEXT can resend the last reference request; null until the first
	 * PASTLOG_REQ.
	 */
	private TPastLogReqMsg reqMessage;

	/**
	 * Only stores the names. The components are built by start, which must run before any request
	 * or view update, since button and tablePanel stay null until then.
	 */
	public TPastLogControlPanel(String domain, String aom) {
		//set Help Path
		helpDocument = DOC_HELP;
		domainName = domain;
		aomName = aom;
	}

	public void start() {
		make();
	}

	protected void viewConnect() {
		super.viewConnect();
		button.setAllButtonsEnabled(false);
	}

	/**
	 * Next and Save are enabled only when the table has records; LBL_REFERE and Cancel are always
	 * re-enabled.
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		if (tablePanel.getRecordCount() > 0) {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_NEXT"), true);
		} else {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_NEXT"), false);
		}
		button.setButtonEnabled(FrRes.getValue("monitor", "LBL_REFERE"), true);
		button.setButtonEnabled(FrRes.getValue("monitor", "BTN_CANCEL"), true);
		if (tablePanel.getRecordCount()!=0){
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), true);
		} else {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), false);
		}
	}

	private void make() {
		String LBL_DOT = ".";
		
		infoPanel = new TPastLogReqInfoPanel();
		tablePanel = new TLogListTablePanel();

		String[] BTP_REF_NEXT_CANCEL_SAVE = {
			FrRes.getValue("monitor", "LBL_REFERE"),
			FrRes.getValue("monitor", "BTN_NEXT"),
			FrRes.getValue("monitor", "BTN_CANCEL"),
			FrRes.getValue("monitor", "BTN_SAVE")
		};

		
		button = new ButtonPanel(BTP_REF_NEXT_CANCEL_SAVE);

		JButton btn1 = (JButton)button.getButton(FrRes.getValue("monitor", "LBL_REFERE"));
		JButton btn2 = (JButton)button.getButton(FrRes.getValue("monitor", "BTN_NEXT"));
		JButton btn3 = (JButton)button.getButton(FrRes.getValue("monitor", "BTN_CANCEL"));
		JButton btn4 = (JButton)button.getButton(FrRes.getValue("monitor", "BTN_SAVE"));
			
		// The other three buttons take the Save button's preferred size so the row has equal
		// sizes.
		btn1.setPreferredSize(btn4.getPreferredSize());
		btn2.setPreferredSize(btn4.getPreferredSize());
		btn3.setPreferredSize(btn4.getPreferredSize());

		button.setAllButtonsEnabled(true);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JScrollPane topPane = new JScrollPane();
		topPane.setViewportView(infoPanel);

		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT); 
		splitPane.setBottomComponent(tablePanel);
		splitPane.setTopComponent(topPane);
		
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(splitPane, BorderLayout.CENTER);
		// The header reads the LBL_AOM text followed by domain.aom; for example, domain d1 and AOM
		// a1 give d1.a1 after the label.
		panel1.add(new JLabel(FrRes.getValue("monitor", "LBL_AOM") + (domainName + LBL_DOT) + aomName), BorderLayout.NORTH);
		centerPanel.add(panel1, BorderLayout.CENTER);
		
		centerPanel.add(button, BorderLayout.SOUTH);

		// Initial focus goes to the area named by the LBL_LOG_TODAY resource.
		infoPanel.requestFocusArea(FrRes.getValue("monitor", "LBL_LOG_TODAY"));

		// Next and Save start disabled, as there is no request to continue and nothing to save
		// yet.
		button.setButtonEnabled(FrRes.getValue("monitor", "BTN_NEXT"), false);
		button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), false);
	}

	/**
	 * command is PASTLOG_REQ or NEXT. Only PASTLOG_REQ builds a new message; NEXT just changes the
	 * command on the stored reqMessage. It therefore relies on an earlier PASTLOG_REQ, and the
	 * Next button stays disabled until records are listed.
	 */
	private void requestPastLog(String command) {		

		if (command.equals("PASTLOG_REQ")) {
			AOMLogRequest info = null;
			try {
				info = (AOMLogRequest) infoPanel.getInformation();
			} catch(TOutOfRangeException e) {
				showErrorDialog("COMMON_INPUT_EM", e.getAreaName());
				infoPanel.requestFocusArea(e.getAreaName());
				return;
			}
			// The table is cleared only for a new reference, so NEXT results are appended after
			// the earlier ones.
			tablePanel.clearTable();
			statusPanel.setMessageText("");
			
			reqMessage = new TPastLogReqMsg();
			reqMessage.setDomainName(domainName);
			reqMessage.setAOMName(aomName);
			reqMessage.setLogReqTime();
			reqMessage.setAOMLogRequest(info);
		}
		reqMessage.setCommand(command);

		// The request is sent first, then viewConnect disables the buttons, and clearGetCount
		// resets the counter that successResReceived sets.
		servletConn.connectServlet(TSystemUtil.getServletURL("/TPastLogServlet"), reqMessage);
		viewConnect();
		clearGetCount();
	}

	protected void successResReceived(ServletConnectionEvent e) {
		TLogResMsg msg = (TLogResMsg) e.getResponse();

		AOMLog[] aomLog = msg.getAOMLog();	

		// A null log array means no data: a dialog is shown and the table is left as it is.
		// Otherwise the array is appended to what is already listed.
		if (aomLog == null){
			showDialog(FrRes.getValue("monitor", "COMMON_NODATA_WM"));
		} else {
			tablePanel.setInformation(aomLog);
		}

		if (tablePanel.getRecordCount() > 0) {
			statusPanel.setMessageText(FrRes.getValue("monitor", "LOG_STATUS_IM"));
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_NEXT"), true);
		}
		
		button.setButtonEnabled(FrRes.getValue("monitor", "LBL_REFERE"), true);
		button.setButtonEnabled(FrRes.getValue("monitor", "BTN_CANCEL"), true);
		if (tablePanel.getRecordCount()!=0){
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), true);
		} else {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), false);
		}

		// Passes the total number of listed records, not only those from this response.
		setGetCount(tablePanel.getRecordCount());
	}

	/**
	 * Rows already shown stay. Buttons are restored as after a success, but the status text is
	 * left untouched.
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		if (tablePanel.getRecordCount()>0) {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_NEXT"), true);
		}
		
		button.setButtonEnabled(FrRes.getValue("monitor", "LBL_REFERE"), true);
		button.setButtonEnabled(FrRes.getValue("monitor", "BTN_CANCEL"), true);
		if (tablePanel.getRecordCount()!=0){
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), true);
		} else {
			button.setButtonEnabled(FrRes.getValue("monitor", "BTN_SAVE"), false);
		}
	}

	protected void logSaving() {
		int counter = tablePanel.getRecordCount();

		String[] loglist = new String[counter*2];

		for (int i = 0;i < counter; i++ ) {
			int j = i*2;
			Date date = new Date(tablePanel.getRecord(i).getTime());				
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM/dd HH:mm:ss");
			sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
			String strdate = sdf.format(date);
			
			loglist[j] = strdate
			+ " " + 
				tablePanel.getRecord(i).getLogCode() + " (" + 
				tablePanel.getRecord(i).getContainerNumber() + ") " + 
				tablePanel.getRecord(i).getAOName();

			loglist[j+1] = tablePanel.getRecord(i).getMessageText();
		}

		// The modal FileDialog is given a temporary Frame owner, which is disposed together with
		// the dialog.
		Frame owner = new Frame();
		FileDialog fid = new FileDialog(owner,"Select File",FileDialog.SAVE);
		fid.setVisible(true);
		String filename = fid.getFile();
		String dirname = fid.getDirectory();
		fid.dispose();
		owner.dispose();
		
		// getFile returns null when the dialog is cancelled, so nothing is written then. The path
		// is the directory and file name joined as the dialog returns them.
		if(filename != null) {
			StringSave ss = new StringSave();
			try {
				ss.save(loglist, dirname+filename);
			} catch(Exception e){
				showErrorDialog(FrRes.getValue("monitor", "LOG_SAVE_IM"));
			}
		}
	}
	
	private class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Action commands are compared with the same resource strings used as the button
			// labels in make.
			if (command.equals(FrRes.getValue("monitor", "LBL_REFERE"))) {
				requestPastLog("PASTLOG_REQ");
			} else if (command.equals(FrRes.getValue("monitor", "BTN_NEXT"))) {
				requestPastLog("NEXT");
			} else if (command.equals(FrRes.getValue("monitor", "BTN_CANCEL"))) {
				closeParentFrame();
			} else if (command.equals(FrRes.getValue("monitor", "BTN_SAVE"))) {
				logSaving();
			}
			
		}
	}
}
