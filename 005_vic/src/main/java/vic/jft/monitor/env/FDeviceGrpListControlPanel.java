package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmDeviceGrpListMsg;
import vic.jft.message.FmDeviceGrpStatusChangeMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * Panel class to display the list of device groups.
 */
public class FDeviceGrpListControlPanel extends FAbstractControlPanel {

	/**Button panel*/
	private ButtonPanel buttonPanel;

	/**Switch station selection dialog title*/
	private String dialogTitle;
	/**Switch station selection dialog message*/
	private MultiLineLabel lblDialogMsg;
	/**Device group status change panel*/
	private JPanel eGrpStsPanel;
	/**Data switching radio panel*/
	private RadioPanel dataSelectRPanel;
	/**Alternate device group ID selection text panel*/
	private FSelectTextPanel altEGrpIdSelectPanel;

	/**Device group list table*/
	private ScrollTablePanel tblDeviceGrpList;
	/**Table model for Device group list table*/
	private FDeviceGrpListTableModel mdlDeviceGrpList;

	/**Device group list message*/
	private FmDeviceGrpListMsg fmDeviceGrpListMsg;
	/**Device group status change message*/
	private FmDeviceGrpStatusChangeMsg fmDeviceGrpStatusChangeMsg;
	/**Device group status*/
	private String eGrpSts;
	/**Device group ID of the replacement destination*/
	private String altEGrpId;
	/**Device group ID*/
	private String[] eGrpId;

	/**JavaHelp document*/
	private static final String DOC_HELP = "env/devgrplist.html";

	/**
	 * Constructs FDeviceGrpListControlPanel.
	 */
	FDeviceGrpListControlPanel() {

		// Only the help page is set here; the components are built later in start(), once the
		// inherited panels exist.
		helpDocument = DOC_HELP;

	}

	/**
	 * Called by application when starting.
	 * Each component for the device group list is registered, and the device group
	 * list message is requested to the server.
	 */
	public void start() {

		// super.start() must run first so that menuBarPanel, toolBarPanel and centerPanel exist
		// before addPanelComponent() adds to them.
		super.start();

		// The table model has to exist before the request, because reqDeviceGrpListMsg() clears it
		// and viewConnect() disables the components it built.
		addPanelComponent();

		reqDeviceGrpListMsg();

	}
	
	/**
	 * Adds components onto this panel.
	 * Device group list table is added.
	 */
	private void addPanelComponent() {
		
		// Preferred widths for the four columns in header order: group ID, name, status and the
		// replacement column.
		final int[] COLUMN_WIDTH= {140,100,80,240};	
		final String ICON_CHGDEVGRPSTS= "images/jft/use.gif";
		
		//Panel registration
		JPanel basePanel= new JPanel(new BorderLayout());

		FrRes frMonitor= FrRes.get("monitor.LocalStrings");
	
		//Menu configuration
		final String[] MNU_FDEVICEGRPLIST_SIJI= {frMonitor.getValue("NIM_EGCFYDS")};
		// The menu title NIM_MENUSJ is matched again in menuSelected and setComponentEnabled, and
		// the item text NIM_EGCFYDS is the action command tested in actionPerformed, so these keys
		// must stay the same.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"),MNU_FDEVICEGRPLIST_SIJI));

		try {
		    //Tool button configuration
			toolBarPanel.addSeparator();
			// The tool button uses the menu item's text, so it fires the same action command, and
			// setToolButtonEnabled finds it by that text.
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGDEVGRPSTS), frMonitor.getValue("NIM_EGCFYDS"), frMonitor.getValue("TEXT_CHGDEVGRPSTS"));
		}
		catch(MalformedURLException e) {
			// A bad icon URL only loses the tool button; the rest of the panel is still built.
			System.out.println("Class:FDevicePortControlPanel Method:addPanelComponent Exception:"+e);
			//Processing the exception for MalformedURLException is not required.
		}
		
		FrRes frDbDevicegrp= FrRes.get("db.FdJFTDeviceGrpTable");
						
		//Device group list table configuration
		final String[] THD_EGRP_ID= {frDbDevicegrp.getValue("EGRPID"),frDbDevicegrp.getValue("EGRPNM"),frMonitor.getValue("LBL_STS"),frMonitor.getValue("LBL_ACTFOR")};
		mdlDeviceGrpList= new FDeviceGrpListTableModel();
		mdlDeviceGrpList.setHeader(THD_EGRP_ID);
		tblDeviceGrpList= new ScrollTablePanel(mdlDeviceGrpList);
		tblDeviceGrpList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblDeviceGrpList.setColumnPreferredWidth(COLUMN_WIDTH);
		// Multiple selection lets one status change cover several groups; the ID of every selected
		// row is sent.
		tblDeviceGrpList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		tblDeviceGrpList.setPreferredScrollableViewportSize(200,100);
		tblDeviceGrpList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblDeviceGrpList.make();

		FStatusColorRenderer colorRenderer= new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(JLabel.CENTER);
		// Only column 2 holds the status text, so only that column gets the status color renderer.
		tblDeviceGrpList.setCellRenderer(colorRenderer,2);

		// The table stays disabled until a list response with data arrives.
		tblDeviceGrpList.setTableEnabled(false);
	
		basePanel.add(tblDeviceGrpList,BorderLayout.CENTER);

		//Button panel configuration
		final String[] BTP_COM_OK_RDSP= {frMonitor.getValue("BTN_OK"),frMonitor.getValue("BTN_RDSP")};
		buttonPanel= new ButtonPanel(BTP_COM_OK_RDSP);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

		basePanel.add(buttonPanel,BorderLayout.SOUTH);

		//Panel registration
		centerPanel.add(basePanel,BorderLayout.CENTER);
		
	}

	/**
	 * Performs an appropriate processing according to the component firing an event.
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
	
		super.actionPerformed(e);

		String actCmd= e.getActionCommand();

		//When [Device group status change] menu is selected.
		if (actCmd.equals(FrRes.getValue("monitor.LocalStrings","NIM_EGCFYDS"))) {
			// The same command comes from both the menu item and the tool button.
			performSijiMenu(actCmd);
		}
	}

	/**
	 * Performs an appropriate processing when a menu item is on selection.
	 * Disable necessary menu items.
	 * Processing is performed according to the status of Device group list table.
	 * 
	 * @param e MenuEvent
	 */
	public void menuSelected(MenuEvent e) {
	
		super.menuSelected(e);

		JMenu menu= (JMenu)e.getSource();
		String menuText= menu.getText();

		//When the indication menu is selected,
		if (menuText.equals(FrRes.getValue("monitor.LocalStrings","NIM_MENUSJ"))) {

			//Disable the indication menu once,
			menuBarPanel.setMenuItemsEnabled(menu,false);

			//Enable the menu from when the device group is selected
			if (tblDeviceGrpList.getSelectedRowCount() > 0) {
				// The items are first disabled without condition and then re-enabled only while at
				// least one row is selected, so the menu never opens the dialog with an empty
				// selection.
				menuBarPanel.setMenuItemsEnabled(menu,true);
			}
		}

	}

	/**
	 * Sets the response message received successfully from the server.
	 * Distinguish the message type, device group list message or device group
	 * status change message and perform a process accordingly.
	 * 
	 * @param e ServletConnectionEvent
	 */
	protected void successResReceived(ServletConnectionEvent e) {

		// Any response that is not a list message is cast as a status change reply; another
		// response type would need its own branch here.
		if (e.getResponse() instanceof FmDeviceGrpListMsg) {
			//Set device group list message
			fmDeviceGrpListMsg= (FmDeviceGrpListMsg)e.getResponse();
			setDeviceGrpListMsg();
		}
		else {
			//Set device group status change message
			fmDeviceGrpStatusChangeMsg= (FmDeviceGrpStatusChangeMsg)e.getResponse();
			// After the result dialog closes, the list is requested again so that the table shows
			// the new statuses.
			setDeviceGrpStatusChangeMsg();
			//Request the message for displaying the list of device groups which is updated
			reqDeviceGrpListMsg();
		}

	}

	/**
	 * Processes the response message in case of the message communication error.
	 * 
	 * @param e ServletConnectionEvent
	 */
	protected void errorResReceived(ServletConnectionEvent e) {

		// An error re-enables the components by the same row-count rule as a normal end of
		// communication, so the reread button is always usable.
		setComponentEnabledOnError();

	}

	/**
	 * Processes a starting view communications with the server.
	 */
	protected void viewConnect() {

		super.viewConnect();

		//Disable all components during communication with the server.
		setComponentEnabled(false);

	}

	/**
	 * Processes completion of the view communications with the server.
	 * Only if the device group data is present, the Device group list table, the menu and the tool button will be available.
	 */
	protected void viewDisconnect() {

		// The components are re-enabled by row count: with no rows only the buttons are enabled.
		super.viewDisconnect();

		//Enable only if the device group data is present.
		setComponentEnabledOnError();

	}

	/**
	 * Sends the device group list request message to the server.
	 */
	private void reqDeviceGrpListMsg() {

		//Clear all data of the Devoce group list table.
		mdlDeviceGrpList.removeInformation();
		//Send the device group list request message
		fmDeviceGrpListMsg= new FmDeviceGrpListMsg();
		// The server selects its handling by this command string.
		fmDeviceGrpListMsg.setCommand("DEVICE_GRP_LIST");

		// The request is sent before viewConnect() disables the components. clearGetCount() resets
		// the record count until setDeviceGrpListMsg() sets it again.
		servletConn.connectServlet(FSystemUtil.getServletURL() ,fmDeviceGrpListMsg);
		viewConnect();
		//Clear the number of items which is got remaining all records
		clearGetCount();

	}

	/**
	 * Sends the device group status change message to the server.
	 */
	private void reqDeviceGrpStatusChangeMsg() {

		// The message is rebuilt on every request from eGrpSts and altEGrpId, which
		// performSijiMenu sets just before this call.
		createDeviceGrpStatusChangeMsg();
		if (fmDeviceGrpStatusChangeMsg == null) return;
		servletConn.connectServlet(FSystemUtil.getServletURL() ,fmDeviceGrpStatusChangeMsg);
		viewConnect();

	}

	/**
	 * Creates Device group status change message.
	 * This method is exclusive for private use.
	 */
	private void createDeviceGrpStatusChangeMsg() {

		fmDeviceGrpStatusChangeMsg= new FmDeviceGrpStatusChangeMsg();

		//Message header data
		try {
			fmDeviceGrpStatusChangeMsg.setCommand("DEVICE_GRP_USE_REQ");
			fmDeviceGrpStatusChangeMsg.setEGrpSts(eGrpSts);
			// Only status "2" carries a replacement group ID; for "0" and "1" none is set.
			if ( eGrpSts.equals("2") ) {
				fmDeviceGrpStatusChangeMsg.setAltEGrpId(FSystemUtil.convNull(altEGrpId));
			}
		}
		catch(OutOfRangeException e) {
			// The error names the rejected field through getAreaName, and the message is dropped
			// so that nothing is sent.
			fmDeviceGrpStatusChangeMsg= null;
			showErrorDialog("ERR_EXCEPTION_DATA",e.getAreaName());
			return;
		}

		//The number of selected rows
		int rowCnt= tblDeviceGrpList.getSelectedRowCount();
		//Device group information to which the status change has been required
		int[] selectedRow= tblDeviceGrpList.getSelectedRows();
		// IDs are read from the table's selection at send time, in selection order.
		Vector eGrpIdData= new Vector();
		FdiDeviceGrpStatusInfo statusInfo;

		//Device group ID
		for (int i=0; i<rowCnt; i++) {
			statusInfo= (FdiDeviceGrpStatusInfo)mdlDeviceGrpList.getRecord(selectedRow[i]);
			eGrpIdData.addElement(new String(FSystemUtil.convEmp(statusInfo.getEGrpId())));
		}
		fmDeviceGrpStatusChangeMsg.setEGrpId(eGrpIdData);

	}

	/**
	 * Sets the device group list message.
	 */
	private void setDeviceGrpListMsg() {

		//Clear all data of the record.
		mdlDeviceGrpList.removeInformation();

		Vector fdiDeviceGrpStatusInfoData= fmDeviceGrpListMsg.getDeviceGrpStatusInfo();

		// A null vector means the server sent no list. Its error is shown, only the buttons are
		// enabled so that the user can reread, and the count becomes 0.
		if (fdiDeviceGrpStatusInfoData == null) {
			//In case of no data, display a generated error.
			showDialog(fmDeviceGrpListMsg.getError());
			//Enable a button.
			buttonPanel.setAllButtonsEnabled(true);
			setGetCount(0);
			return;
		}

		//Set the record of Device group list table.
		mdlDeviceGrpList.addInformation(fdiDeviceGrpStatusInfoData);
	
		// The multi-select hint appears only with more than one record; for example, 3 records
		// show it and 1 record does not.
		if ( fdiDeviceGrpStatusInfoData.size() > 1 ){
			//When there are multiple records, illuminate a selection method of the multiple selection.
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_MULTISELECT"));
		}
		
		//Enable all components with data.
		setComponentEnabled(true);
		//Record data count
		setGetCount(fdiDeviceGrpStatusInfoData.size());

	}

	/**
	 * Sets the device group status change message.
	 */
	private void setDeviceGrpStatusChangeMsg() {
	
		// Widths for the result, group ID and detail columns. Auto-resize is off, so the wide
		// detail column scrolls horizontally.
		final int[] COLUMN_WIDTH_RST= {40, 140, 1200};
		
		//Registration of the panel.
		FrRes frMonitor= FrRes.get("monitor.LocalStrings");
		FrRes frDbDevicegrp= FrRes.get("db.FdJFTDeviceGrpTable");

		//Monitor return table model
		FMonitorReturnTableModel mdlMonitorReturn= new FMonitorReturnTableModel();
		//Monitor return table configuration
		final String[] THD_SJRST_EGRP= {frMonitor.getValue("LBL_RST"),frDbDevicegrp.getValue("EGRPID"),frMonitor.getValue("LBL_RSTDTL")};
		mdlMonitorReturn.setHeader(THD_SJRST_EGRP);
		ScrollTablePanel tblMonitorReturn= new ScrollTablePanel(mdlMonitorReturn);
		tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
		tblMonitorReturn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
		tblMonitorReturn.setPreferredScrollableViewportSize(300,200);
		tblMonitorReturn.make();

		//Center blank
		DefaultTableCellRenderer centerRenderer= new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);
		// Column 0, the result, is centered.
		tblMonitorReturn.setCellRenderer(centerRenderer,0);
	
		//Monitor return information from the device group status change message
		Vector fMonitorReturnInfoData= fmDeviceGrpStatusChangeMsg.getMonitorReturnInfo();

		//Set the data to the table model
		mdlMonitorReturn.addInformation(fMonitorReturnInfoData);

		final String[] BTP_COM_OK= {frMonitor.getValue("BTN_OK")};
		//Display the control result in a dialog
		showObject(new JLabel(frMonitor.getValue("LBL_SJRSTLIST")),tblMonitorReturn,dialogTitle,-1,null,BTP_COM_OK,0);

	}

	/**
	 * Completes the device group status change process performed by [Device group status change] menu.
	 * Open a dialog and validate the input data.
	 * 
	 * @param menuText Menu text
	 */
	private void performSijiMenu(String menuText) {

		// This is the index of Cancel in BTP_COM_EXE_CNL. It is also the fallback when the dialog
		// returns a negative index.
		final int BTNIDX_CNL= 1;

		int btnIdx= BTNIDX_CNL;

		createDialogObject(menuText);

		FrRes frMonitor= FrRes.get("monitor.LocalStrings");
		FrRes frDbDevicegrp= FrRes.get("db.FdJFTDeviceGrpTable");
		FrRes frInfoDevgrpsts= FrRes.get("db.info.FdiDeviceGrpStatusInfo");
		final String[] BTP_COM_EXE_CNL= {frMonitor.getValue("BTN_OK"),frMonitor.getValue("BTN_CANCEL")};

		// The dialog reopens after each validation error, keeping the entries, until the user
		// confirms valid input or cancels.
		while (true) {

			btnIdx= showObject(lblDialogMsg,eGrpStsPanel,dialogTitle,1,null,BTP_COM_EXE_CNL,0);

			//When OK button is selected,
			if(btnIdx >= 0 && BTP_COM_EXE_CNL[btnIdx] != frMonitor.getValue("BTN_CANCEL")) {

				//Selected data
				String selectedSts= dataSelectRPanel.getSelectedRButtonText();
				// The radio text is mapped back to a status code. Any text other than the
				// CAN_NOT_USE and CAN_USE labels becomes "2".
				if (selectedSts.equals(frInfoDevgrpsts.getValue("CAN_NOT_USE"))) {
					selectedSts= "0";
				}
				else if (selectedSts.equals(frInfoDevgrpsts.getValue("CAN_USE"))) {
					selectedSts= "1";
				}
				else {
					selectedSts= "2";
				}

				String selectedId= FSystemUtil.convEmp(altEGrpIdSelectPanel.getText());

				// For "2" the replacement ID must be non-empty and must differ from every selected
				// group ID in eGrpId. For example, with G1 and G2 selected, entering G2 is
				// rejected.
				if ( selectedSts.equals("2") ) {

					//In case of the substitute, check the Device group ID of the replacement destination.
					if ( selectedId.equals("") ) {

						showErrorDialog("ERR_INPUT_DATA",frDbDevicegrp.getValue("ALTEGRPID"));
						continue;

					}

					// eGrpId was filled by getSelectedRowInfo() while createDialogObject() ran.
					int dataCnt= eGrpId.length;
					boolean checkFlg= true;

					for (int i=0; i<dataCnt; i++) {
						if ( selectedId.equals(eGrpId[i]) ) {
							checkFlg= false;
						}
					}

					if (!checkFlg) {
						showErrorDialog("ERR_INPUT_DATA",frDbDevicegrp.getValue("ALTEGRPID"));
						continue;
					}

				}

				//Set the required data in order to configure the device group status change message.
				eGrpSts= selectedSts;
				// The replacement ID is kept even for "0" or "1", but it is sent only with "2".
				altEGrpId= selectedId;

				break;

			}
			else {
				//When the cancel button, etc. is selected.

				//Cancel
				break;
			}	

		} //End while()

		// A negative index is mapped to Cancel so that the array lookup below stays in range.
		if ( btnIdx < 0 ) btnIdx= BTNIDX_CNL; 
		//When Cancel button etc. is selected.
		if (BTP_COM_EXE_CNL[btnIdx] == frMonitor.getValue("BTN_CANCEL")) {
			return;
		}

		//When OK button is selected
		reqDeviceGrpStatusChangeMsg();

	}

	/**
	 * Creates and sets a dialog object in order to execute the device group status change.
	 * 
	 * @param menuText Menu text
	 */
	private void createDialogObject(String menuText) {

		// The item appears as ID(short name), for example G01(Main).
		final String PARENTHESIS_BEF= "(";
		final String PARENTHESIS_AFT= ")";

		FrRes frMonitor= FrRes.get("monitor.LocalStrings");

		//Selected row information
		FdiDeviceGrpStatusInfo infoData= getSelectedRowInfo();

		String itemName;
		// null means zero or several rows are selected, so the text for all groups is used.
		if ( infoData== null ) {
			itemName= frMonitor.getValue("CON_SIJI_ALL_EGRP");
		}
		else {
			//Make the selected row from information
			itemName= FSystemUtil.convEmp(infoData.getEGrpId()) + PARENTHESIS_BEF + FSystemUtil.convEmp(infoData.getEGrpSNm()) + PARENTHESIS_AFT;
		}

		//Radio panel of the device group status
		createDataSelectRPanel(infoData);

		String dialogMsg= itemName + "\n" + frMonitor.getValue("CON_SIJI_EGRPSTSCHN");
		
		//Set  the status change panel
		dialogTitle= frMonitor.getValue("LBL_EGCFYDS");
		// The label and panels are rebuilt on every menu use, so no entry carries over from an
		// earlier dialog.
		lblDialogMsg= new MultiLineLabel(dialogMsg);

	}

	/**
	 * Creates Data switching radio panel.
	 * 
	 * @param infoData Status information
	 */
	private void createDataSelectRPanel(FdiDeviceGrpStatusInfo infoData) {
	
		String validData= "";

		FrRes frInfoDevgrpsts= FrRes.get("db.info.FdiDeviceGrpStatusInfo");

		// There is one radio button per EGRPSTS entry, labelled by looking up its message key.
		int dataCnt= FdiDeviceGrpStatusInfo.EGRPSTS.length;
		String radioText[]= new String[dataCnt];

		//Radio button configuration
		for (int i=0; i<dataCnt; i++) {
			radioText[i]= frInfoDevgrpsts.getValue(FdiDeviceGrpStatusInfo.EGRPSTS[i].getMessage());
		}

		//Radio panel configuration
		eGrpStsPanel= new JPanel(new BorderLayout());
		JPanel layoutPanel= new JPanel(new BorderLayout());
		dataSelectRPanel= new RadioPanel(radioText);
		dataSelectRPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
		altEGrpIdSelectPanel= new FSelectTextPanel(12,12,FSelectTextPanel.ENGLISH_NUMBER);
		altEGrpIdSelectPanel.setDialogTitle("DEVICEGRP_LIST");
		altEGrpIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("DEVICEGRP_LIST"));

		layoutPanel.add(new JLabel(" "),BorderLayout.WEST);
		layoutPanel.add(altEGrpIdSelectPanel,BorderLayout.CENTER);

		eGrpStsPanel.add(dataSelectRPanel,BorderLayout.NORTH);
		eGrpStsPanel.add(layoutPanel,BorderLayout.SOUTH);

		//In case of no selection, select the first data in the list on default.
		if (infoData == null) {
			// With several rows selected, the first status is preselected and the ID field stays
			// disabled until the substitute status is chosen.
			dataSelectRPanel.setRButtonValueOn(frInfoDevgrpsts.getValue(FdiDeviceGrpStatusInfo.EGRPSTS[0].getMessage()));
			altEGrpIdSelectPanel.setEnabled(false);
			return;
		}

		//On check
		infoData.onCheck();

		// Every return after onCheck() passes offCheck() first, the same pairing used in
		// FDeviceGrpListTableModel.
		String selectedData= FSystemUtil.convEmp(infoData.getEGrpStsByName());

		if ( selectedData.equals("") ){

			//If the device group status does not exist, do not select anything.
			altEGrpIdSelectPanel.setEnabled(false);
			//Off check
			infoData.offCheck();
			return;

		}
		
		// For a status other than ALT, the first different status is preselected and the current
		// status's button is disabled, so the dialog proposes a change. For example, a group in
		// the first status gets the second one preselected.
		if (!(selectedData.equals("ALT"))) {

			int i;
			//Get the data except one being selected
			for (i=0; i<dataCnt; i++) {
				if (!(FdiDeviceGrpStatusInfo.EGRPSTS[i].getMessage().equals(selectedData))) {
					validData= new String(FdiDeviceGrpStatusInfo.EGRPSTS[i].getMessage());
					break;
				}
			}
			// This is reached only when every entry equals the current status; the first entry is
			// used then.
			if (i >= dataCnt) {
				validData= new String(FdiDeviceGrpStatusInfo.EGRPSTS[0].getMessage());
			}

		}
		else {
			//In case of the substitute
			validData= selectedData;
		}

		// For ALT the current status stays selected and enabled, so the replacement ID can be
		// edited.
		dataSelectRPanel.setRButtonValueOn(frInfoDevgrpsts.getValue(validData));	
		if (validData.equals("ALT")) {
			//When [Substitute] is designated
			altEGrpIdSelectPanel.setEnabled(true);
		}
		else {
			if (!(selectedData.equals("ALT"))) {
				dataSelectRPanel.setRButtonEnabled(frInfoDevgrpsts.getValue(selectedData),false);
			}
			altEGrpIdSelectPanel.setEnabled(false);
		}
		
		String altGrpId= FSystemUtil.convEmp(infoData.getAltEGrpId());
		// An existing replacement ID is filled in beforehand.
		if (!(altGrpId.equals(""))) altEGrpIdSelectPanel.setText(altGrpId);
		//Off check
		infoData.offCheck();

	}

	/**
	 * Gets the row information selected in the device group list table.
	 * 
	 * @return Row information of the device group list table
	 */
	private FdiDeviceGrpStatusInfo getSelectedRowInfo() {

		//The number of selected rows of the device group list table
		int selectedRowCnt= tblDeviceGrpList.getSelectedRowCount();
		//Device group information to which the status change has been required
		int[] selectedRow= tblDeviceGrpList.getSelectedRows();

		// eGrpId is sized to the selection and has length 0 when nothing is selected.
		eGrpId= new String[selectedRowCnt];
	
		// A single selection returns its record; any other count stores all the selected IDs and
		// returns null.
		if ( selectedRowCnt == 1) {
			//Select the Device group ID if only one is selected.
			eGrpId[0]= FSystemUtil.convEmp(((FdiDeviceGrpStatusInfo)mdlDeviceGrpList.getRecord(selectedRow[0])).getEGrpId());
			return (FdiDeviceGrpStatusInfo)mdlDeviceGrpList.getRecord(selectedRow[0]);
		}

		for (int i=0; i<selectedRowCnt; i++) {
			//In case of the All select, select Device group ID of all the selected rows.
			eGrpId[i]= FSystemUtil.convEmp(((FdiDeviceGrpStatusInfo)mdlDeviceGrpList.getRecord(selectedRow[i])).getEGrpId());
		}

		return null;

	}

	/**
	 * Process on error occurrence.
	 * The device group whose processing cannot be performed any longer impossible is reflected on all areas.
	 * Therefore, "Acquire" button, the switch station group selection combo, etc., become enabled.
	 */
	private void setComponentEnabledOnError() {

		//Set all components to be enabled.
		setComponentEnabled(true);

		// With no rows only the buttons stay enabled for a reread. With several rows the
		// multi-select hint is shown again.
		if (mdlDeviceGrpList.getRowCount() == 0) {
			//If there is no data of the Device group list table, disable components except the button.
			setComponentEnabled(false);
			//Enable the button
			buttonPanel.setAllButtonsEnabled(true);
		}
		else if (mdlDeviceGrpList.getRowCount() > 1) {
			//When there are multiple records, illuminate a selection method of the multiple selection.
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_MULTISELECT"));
		}
	
	}

	/**
	 * Sets both the menu bar and the tool bar to the same enabled.
	 * 
	 * @param enabled Enabled flag
	 */
	private void setComponentEnabled(boolean enabled) {

		//Enable menu
		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(FrRes.getValue("monitor.LocalStrings","NIM_MENUSJ")),enabled);

		// Disabling always turns off the tool button; enabling turns it on only while a row is
		// selected, which matches the selection listener.
		if (!enabled) {
			setToolButtonEnabled(enabled);
		}
		else if (tblDeviceGrpList.getSelectedRowCount() > 0) {
			setToolButtonEnabled(enabled);
		}

		tblDeviceGrpList.setTableEnabled(enabled);
		//Enable the button
		buttonPanel.setAllButtonsEnabled(enabled);
	
	}

	/**
	 * Sets the tool button enabled.
	 * 
	 * @param enable Enabled flag
	 */
	private void setToolButtonEnabled(boolean enable) {

		toolBarPanel.setToolButtonEnabled(FrRes.getValue("monitor.LocalStrings","NIM_EGCFYDS"),enable);

	}

	/**
	 * Indicates a serving status currently being on serving.
	 * <ul>
	 * <li>Return: true, on serving
	 * <li>Return: false, in waiting
	 * </ul>
	 */
	private boolean isRunning() {

		return servletConn.isRunning();

	}

	/**
	 * This class handles an event when a button is selected.
	 * According to a type of the button, the corresponding process is performed.
	 */
	class _ButtonActionListenerAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Presses during a running request are ignored, so requests never overlap.
			if (isRunning()) return;

			//Panel registration
			FrRes frMonitor= FrRes.get("monitor.LocalStrings");

			//In case of the OK button
			if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
				closeParentFrame();
			}
			else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
				//Request the message for displaying the list of device groups which is updated
				reqDeviceGrpListMsg();
			}
		}
	}

	/**
	 * Handles the model selection event of the table.
	 * According to a type of the event, the corresponding process is performed.
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener {
		public void modelSelected(ModelSelectionEvent e) {
			// The tool button follows the selection: off with no rows, on with one or more.
			if (tblDeviceGrpList.getSelectedRowCount() == 0) {
				setToolButtonEnabled(false);
			}
			else {
				setToolButtonEnabled(true);
			}
		}
	}

	/**
	 * This class handles an event when a radio button is selected.
	 * The alternate device group ID input is enabled only for the substitute status.
	 */
	class _RButtonActionListenerAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The action command is the radio text, compared with the ALT label from the
			// resources.
			if (e.getActionCommand().equals(FrRes.getValue("db.info.FdiDeviceGrpStatusInfo","ALT"))) {
				altEGrpIdSelectPanel.setEnabled(true);
			}
			else {
				altEGrpIdSelectPanel.setEnabled(false);
			}
		}
	}

}
