/*
 * Swing panel that loads AS2 MDN records from a servlet into a table and lets the user register,
 * update or delete them, or, when opened for a data file, pick one and hand back its key. start
 * builds the components and then sends the list request. The reply arrives asynchronously in
 * successResReceived, which fills the table model and then preselects the record named in the
 * constructor. Each request stores its kind in the shared command field, which the reply handlers
 * and setButtonState read to choose the result message and button states. Every add, update or
 * delete reply reloads the list. isFromData, fixed at construction, decides the button layout, the
 * list filter and how the parent window is found and closed.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileMdnListMsg;
import vic.jft.message.FmFileMdnMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * Control panel for maintaining AS2 file MDN definitions.
 */

public class FMstFileMdnControlPanel extends FAbstractControlPanel
{
	private static final String DOC_HELP_REG                      = "mainte/file_mdn_reg.html";
	private static final String DOC_HELP_CHG                      = "mainte/file_mdn_chg.html";

	/**
	 * Either "ADD" or "REFER"; passed to the maintenance form and checked by setInitMdnMainte to
	 * decide whether to look up the constructor's record.
	 */
	private String eventKbn;
	/**
	 * Kind of the last request built: "FILE_MDN_LIST", "ADD", "UPDATE" or "DELETE". It is null
	 * until getFileMdnList runs in start, so setButtonState must not run before then.
	 */
	private String command;
	private FMstFileMdnListTableModel model;
	private ScrollTablePanel     table;
	private FMstFileMdnMaintePanel  mstMdnMainte;
	private ButtonPanel      upButton;
	private ButtonPanel      downButton;
	/**
	 * Set after any add, update or delete reply and never cleared here; callers read it through
	 * isUpdateFlag to learn whether the stored list changed.
	 */
	private boolean updateFlag = false;
	private boolean isHex = true;
	private boolean isCpyReg = false;
	/**
	 * Record of the selected row, and the record that delFileMdnInfo sends. setInitMdnMainte's
	 * search also leaves it on the last row it scanned.
	 */
	private FMonitorFileMdnPlusInfo monFileMdnInfo;
	private String oldFileType;
	private String oldShFlKbn;
	private String oldTermId;
	private String oldUnYoId;
	/**
	 * Operation ID of the row chosen with the select button, or null after cancel.
	 */
	private String keyString;
	/**
	 * True until the first list reply has been handled; clrMstMdnMainte sets it again so the next
	 * reload repeats the initial record lookup.
	 */
	private boolean referFlag = true;
	private boolean isFromData = true;

	/**
	 * Opens the panel for a new registration; with no operation ID, setInitMdnMainte always falls
	 * through to the empty new-entry form.
	 */
	public FMstFileMdnControlPanel(String fileType,String shFlKbn,String termId)
	{
		super();
		eventKbn = "ADD";
		helpDocument = DOC_HELP_REG;

		oldFileType = fileType;
		oldShFlKbn  = shFlKbn;
		oldTermId   = termId;
		oldUnYoId   = null;

		// True only when the file type equals the DATA constant; in that mode the MDN list is
		// filtered and a separate select/cancel panel is shown.
		isFromData = getRVal("DATA").equals(oldFileType);
	}

	/**
	 * With isCpyReg true the given record is loaded as a template for a new registration; with
	 * false it is opened for reference, update or delete.
	 */
	public FMstFileMdnControlPanel(String fileType,String shFlKbn,String termId,String unYoId,boolean isCpyReg)
	{
		super();
		if(isCpyReg){
			eventKbn = "ADD";
			helpDocument = DOC_HELP_REG;
		}else{
			eventKbn = "REFER";
			helpDocument = DOC_HELP_CHG;
		}
		oldFileType = fileType;
		oldShFlKbn  = shFlKbn;
		oldTermId   = termId;
		oldUnYoId   = unYoId;

		this.isCpyReg = isCpyReg;

		isFromData = getRVal("DATA").equals(oldFileType);
	}
	
	@Override
	public void start()
	{
		// make must run first, because getFileMdnList uses the model and viewConnect uses the
		// button panels it creates.
		super.start();
		make();
		getFileMdnList();
	}

	/**
	 * Disables the buttons while a servlet request is running.
	 */
	@Override
	protected void viewConnect()
	{
		super.viewConnect();

		upButton.setButtonEnabled(false);

		// downButton exists only in data mode, so it is touched only then.
		if(isFromData)  downButton.setButtonEnabled(false);
	}

	@Override
	protected void viewDisconnect()
	{
		super.viewDisconnect();
		// Button states are rebuilt from the last command rather than from the current table
		// selection.
		setButtonState();
	}

	/**
	 * Enables the buttons according to whether a table row is selected.
	 */
	private void selectTable( boolean isSelected )
	{
		FrRes frM = FrRes.get("monitor.LocalStrings");
		if( isSelected ){
			// A selected row enables update and delete and disables register; clear stays enabled
			// in both branches. Cancel sits on the lower panel in data mode and on the upper panel
			// otherwise.
			upButton.setButtonEnabled(frM.getValue("BTN_REG")     , false);
			upButton.setButtonEnabled(frM.getValue("BTN_UPDATE")  , true);
			upButton.setButtonEnabled(frM.getValue("BTN_DELETE")  , true);
			upButton.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);

			if( isFromData ){
				downButton.setButtonEnabled(frM.getValue("BTN_SEL")     , true);
				downButton.setButtonEnabled(frM.getValue("BTN_CANCEL")   , true);
			}else{
				upButton.setButtonEnabled(frM.getValue("BTN_CANCEL")  , true);
			}
		} else {
			upButton.setButtonEnabled(frM.getValue("BTN_REG")     , true);
			upButton.setButtonEnabled(frM.getValue("BTN_UPDATE")  , false);
			upButton.setButtonEnabled(frM.getValue("BTN_DELETE")  , false);
			upButton.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);

			if( isFromData ){
				downButton.setButtonEnabled(frM.getValue("BTN_SEL")     , false);
				downButton.setButtonEnabled(frM.getValue("BTN_CANCEL")   , true);
			}else{
				upButton.setButtonEnabled(frM.getValue("BTN_CANCEL")  , true);
			}
	 }
	}

	private void setButtonState()
	{
		// After an update or delete, the buttons stay in the row-selected layout. After a list or
		// add, they return to the new-entry layout.
		if( command.equals("UPDATE") || command.equals("DELETE") ){
			selectTable( true );
		}else{
			selectTable( false );
 		}
	}

	private void make()
	{
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");

		// column width
		int[] WIDTH = {100, 140, 80, 90, 100, 100};

		// create table
		model = new FMstFileMdnListTableModel();

		String THD_MDNREG[]= {
			frN.getValue("ID"),
			frN.getValue("GROUPNM"),
			frN.getValue("SNM"),
			frN.getValue("GMID"),
			frF.getValue("TERMID"),
			frF.getValue("SHFLKBN")
		};

		model.setHeader( THD_MDNREG );
		table = new ScrollTablePanel( model );
		table.setColumnPreferredWidth( WIDTH );
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 60);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.make();
		// Kept disabled until a list reply actually carries records.
		table.setTableEnabled(false);
		table.addModelSelectionListener(new _ModelSelectionAdapter());

		mstMdnMainte = new FMstFileMdnMaintePanel(eventKbn,isCpyReg,oldFileType,oldShFlKbn,oldTermId);

		// button panel
		// lines of button
		String BTP_MSTMAINTE_CLR_CNL_ALL[] ={	frM.getValue("BTN_REG"),
									frM.getValue("BTN_UPDATE"),
									frM.getValue("BTN_DELETE"),
									frM.getValue("BTN_JFTCLR"),
									frM.getValue("BTN_CANCEL")};

		String BTP_MSTMAINTE_CLR_CNL_PART[] ={	frM.getValue("BTN_REG"),
									frM.getValue("BTN_UPDATE"),
									frM.getValue("BTN_DELETE"),
									frM.getValue("BTN_JFTCLR")};
		// when opened from a data file, cancel is on the lower button panel
		if( !isFromData ) upButton = new ButtonPanel( BTP_MSTMAINTE_CLR_CNL_ALL );
		else upButton = new ButtonPanel( BTP_MSTMAINTE_CLR_CNL_PART );

		// Every button starts disabled because the list request is sent right away and the reply
		// resets the states.
		upButton.setButtonEnabled(false);
		upButton.addButtonActionListener(new _UpButtonActionAdapter());

		if( isFromData ){
			String BTP_MSTMAINTE_SEL_CNL[] ={	frM.getValue("BTN_SEL"),
										frM.getValue("BTN_CANCEL")};
			downButton = new ButtonPanel( BTP_MSTMAINTE_SEL_CNL );
			downButton.setButtonEnabled(false);
			downButton.addButtonActionListener(new _DownButtonActionAdapter());
		}

		// The maintenance form and its buttons sit in an etched box under the table; the
		// select/cancel row is added at the very bottom only in data mode.
		JPanel panel1 = new JPanel(new BorderLayout(10, 10));;
		panel1.add(mstMdnMainte, BorderLayout.CENTER);
		panel1.add(upButton, BorderLayout.SOUTH);
		panel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		JPanel panel2 = new JPanel(new BorderLayout(10, 10));;
		panel2.add(table, BorderLayout.CENTER);
		panel2.add(panel1, BorderLayout.SOUTH);

		JPanel panel = new JPanel(new BorderLayout());;
		panel.add(panel2, BorderLayout.CENTER);
		if( isFromData )panel.add(downButton, BorderLayout.SOUTH);

		centerPanel.add(panel, BorderLayout.CENTER   );
	}

	/**
	 * Requests the MDN list from the servlet.
	 */
	private void getFileMdnList()
	{
		// Rows are cleared before sending, so a reply without a list leaves the table empty rather
		// than stale.
		model.removeInformation();

		FmFileMdnListMsg msg = new FmFileMdnListMsg();
		msg.setFlShPrt("AS2");
		msg.setFileType(getRVal("MDN"));

		// Outside data mode no direction or terminal is set, so every AS2 MDN record is requested.
		// For a data file with direction "S" the list asks for "H" MDNs of the same terminal, and
		// the reverse for "H"; any other value leaves the direction unset.
		if( isFromData ){
			// the MDN goes in the opposite direction to the data file
			if("S".equals(oldShFlKbn))      msg.setShFlKbn("H"); 
			if("H".equals(oldShFlKbn))      msg.setShFlKbn("S"); 
			msg.setTermId(oldTermId);
		}
		command = "FILE_MDN_LIST";
		msg.setCommand( command );
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		// Buttons are disabled while the request is outstanding, and the fetched-count display is
		// reset.
		viewConnect();
		clearGetCount();
	}

	private void setFileMdnList(FmFileMdnListMsg msg)
	{
		FrRes frM = FrRes.get("monitor.LocalStrings");
		Vector info = msg.getFileMdnInfo();

		// A null list means an error or no records: the message is shown, the count is 0, the
		// table stays disabled and the status prompts for a new entry.
		if ( info == null ) {
			showDialog( msg.getError() );
			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		} else {
			model.addInformation(info);
			table.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL"));
			setGetCount(info.size());
		}
	}

	private void insFileMdnInfo()
	{	
		FMonitorFileMdnPlusInfo info;
		try{
			// The form contents are checked through getCheckFinishedInfo between addItems and
			// removeItems. A failing field raises OutOfRangeException, whose area name is used
			// both in the error message and to move focus to that field.
			info = (FMonitorFileMdnPlusInfo)mstMdnMainte.getInformation();
			info.addItems();
			info = (FMonitorFileMdnPlusInfo)info.getCheckFinishedInfo();
			info.removeItems();
		}catch(OutOfRangeException e){
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstMdnMainte.requestFocusArea(e.getAreaName());
			return;
		}

		FmFileMdnMainteMsg msg = new FmFileMdnMainteMsg();
		command = "ADD";
		msg.setCommand( command );
		msg.setFileMdnInfo(info);
		// The request is sent only when the dialog returns YES_OPTION; any other answer skips sending.
		if(showConfirmDialog("CON_INSERT")!=JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void updFileMdnInfo()
	{
		FMonitorFileMdnPlusInfo info;
		try{
			// Uses the same validation sequence as registration; only the command and the
			// confirmation key differ.
			info = (FMonitorFileMdnPlusInfo)mstMdnMainte.getInformation();
			info.addItems();
			info = (FMonitorFileMdnPlusInfo)info.getCheckFinishedInfo();
			info.removeItems();
		}catch(OutOfRangeException e){
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstMdnMainte.requestFocusArea(e.getAreaName());
			return;
		}

		FmFileMdnMainteMsg msg = new FmFileMdnMainteMsg();
		command = "UPDATE";
		msg.setCommand( command );
		msg.setFileMdnInfo(info);
		if(showConfirmDialog("CON_UPDATE")!=JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void delFileMdnInfo()
	{
		FmFileMdnMainteMsg msg = new FmFileMdnMainteMsg();
		command = "DELETE";
		msg.setCommand( command );
		// Sends the record picked in the table, not the form contents, so no input check is done.
		msg.setFileMdnInfo(monFileMdnInfo);
		if(showConfirmDialog("CON_DELETE")!=JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void clrMstMdnMainte()  
	{
		// Drops any selection and re-arms the initial lookup before reloading. In REFER or copy
		// mode, the constructor's record is therefore selected again once the reload completes.
		if (table.getSelectedRowCount() != 0) table.clearSelection();
		referFlag = true;
		getFileMdnList();
	}

	/**
	 * On the first list load, selects the record given to the constructor,
	 * otherwise prepares the panel for a new entry.
	 */
	private void setInitMdnMainte()
	{
		if( referFlag ) 
		{
		   referFlag = false;

		   // The lookup runs only in REFER or copy mode, and only when both the operation ID and
		   // the terminal ID are known.
		   if( eventKbn.equals("REFER") || isCpyReg ){
				if( oldUnYoId == null ||  oldTermId == null){
					setAddInitMdnMainte();
					return;
				}

				int row = -1;
				Vector modInfo = model.getInformation();
				// Linear scan for the first row whose operation ID and terminal ID both match the
				// constructor's values.
				for (int i = 0; i < modInfo.size(); i++) {
					monFileMdnInfo = (FMonitorFileMdnPlusInfo)modInfo.get(i);
					String tmpUnyoID = monFileMdnInfo.getUnyoId();
					String tmpTermID = monFileMdnInfo.getTermId();
					if(oldUnYoId.equals(tmpUnyoID) && oldTermId.equals(tmpTermID)){
						row = i;
						break;
					}
				}

				if( row > -1 ){
					mstMdnMainte.setInformation(FCopyInfo.copyFileMdn(monFileMdnInfo));
					mstMdnMainte.changeControlState();
					// In copy mode the table stays unselected with register enabled, so the loaded
					// values are saved as a new record. In REFER mode the matching row is selected
					// so that update and delete apply to it.
					if( isCpyReg )
						selectTable(false);
					else{
						selectTable(true);
						table.setRowSelectionInterval(row,row);				
					}
					return;
				}
				
			}
			

		}
		// Reached on later reloads, in ADD mode, when a key is missing or when no row matched.
		setAddInitMdnMainte();
	}

	private void setAddInitMdnMainte()
	{
		FrRes frN = FrRes.get("db.FdJFTNameTable");

		// Empties the form, focuses the ID field and switches the form to ADD.
		mstMdnMainte.clearInformation();
		mstMdnMainte.requestFocusArea(frN.getValue("ID"));
		mstMdnMainte.changeControlState("ADD", false);
		selectTable( false );

	}


	/**
	 * Handles a successful servlet response.
	 * @param e servlet connection event.
	 */
	@Override
	protected void successResReceived( ServletConnectionEvent e )
	{
		FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
		if(msg instanceof FmFileMdnListMsg ){
			// The table is filled before setInitMdnMainte runs, because that method searches the
			// model's rows.
			setFileMdnList( (FmFileMdnListMsg)e.getResponse());
			setInitMdnMainte();
		}else if(msg instanceof FmFileMdnMainteMsg ){

			// The table stays disabled until the reload started by clrMstMdnMainte brings rows
			// back.
			table.setTableEnabled(false);

			if( command.equals("ADD")){
				if(msg.getError()!=null){
					// Any server error text is appended to the result message. In every case the
					// list is reloaded and updateFlag is set.
					String codes[] = {"RST_INSERT",FSystemUtil.convEmp(msg.getError())};
					showDialog(codes, null);
				}else showDialog("RST_INSERT");
				updateFlag = true;
				clrMstMdnMainte();
			}else if( command.equals("UPDATE")){
				if(msg.getError()!=null){
					String codes[] = {"RST_UPDATE",FSystemUtil.convEmp(msg.getError())};
					showDialog(codes, null);
				}else showDialog("RST_UPDATE");
				updateFlag = true;
				clrMstMdnMainte();
			}else if( command.equals("DELETE")){
				if(msg.getError()!=null){
					String codes[] = {"RST_DELETE",FSystemUtil.convEmp(msg.getError())};
					showDialog(codes, null);
				}else showDialog("RST_DELETE");
				updateFlag = true;
				clrMstMdnMainte();
			}
		}
	}

	/**
	 * Handles an error servlet response.
	 * @param e servlet connection event.
	 */
	@Override
	protected void errorResReceived( ServletConnectionEvent e )
	{
		// An error reply only restores the buttons; the table and form are left as they were.
		setButtonState();
	}

	/**
	 * Sets the KeyString.
	 */
	public void setKeyString(String key){
		keyString = key;
	}

	/**
	 * Returns the KeyString.
	 * @return KeyString.
	 */
	public String getKeyString(){
		return keyString;
	}

	private boolean isRunning()
	{
		return servletConn.isRunning();
	}

	/**
	 * Returns the constant value for the given resource key.
	 * @param resKey resource key
	 */
	public String getRVal(String resKey)
	{
		return FdiFileAs2Info.getConstantValue(resKey);
	}

	class _ModelSelectionAdapter implements ModelSelectionListener
	{
		public _ModelSelectionAdapter()
		{
		}

		@Override
		public void modelSelected(ModelSelectionEvent e)
		{
			// Selection changes are ignored while a request is outstanding.
			if (isRunning()) return;
			// Clearing the selection returns the form to new-entry mode.
			if (table.getSelectedRowCount() == 0 ) {
				monFileMdnInfo = null;
				setAddInitMdnMainte();
			} else {
				int[] rows = table.getSelectedRows();
				// The table allows single selection only, so the first index is the only one.
				monFileMdnInfo = (FMonitorFileMdnPlusInfo)model.getRecord(rows[0]);

				mstMdnMainte.setInformation(FCopyInfo.copyFileMdn(monFileMdnInfo));
				mstMdnMainte.changeControlState("REFER", false);

				selectTable( true );
			}
		}
	}

	class _UpButtonActionAdapter implements ActionListener
	{
		public _UpButtonActionAdapter()
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			FrRes frM = FrRes.get("monitor.LocalStrings");
			// This local variable hides the command field; it holds the clicked button's label and
			// is compared with the localized labels.
			String command =  e.getActionCommand();
			if (command.equals(frM.getValue("BTN_REG")))            insFileMdnInfo();
			else if (command.equals(frM.getValue("BTN_UPDATE")))    updFileMdnInfo();
			else if (command.equals(frM.getValue("BTN_DELETE")))    delFileMdnInfo();
			else if (command.equals(frM.getValue("BTN_JFTCLR")))    clrMstMdnMainte();
			else if (command.equals(frM.getValue("BTN_CANCEL")))    closeParentFrame();
	    }
	}


	class _DownButtonActionAdapter implements ActionListener
	{
		public _DownButtonActionAdapter()
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			FrRes frM = FrRes.get("monitor.LocalStrings");
			String command =  e.getActionCommand();
			if (command.equals(frM.getValue("BTN_SEL")))           {
				// Select is enabled only while a row is selected, so index 0 exists. The key
				// stored is that row's operation ID.
				int[] selectedRow = table.getSelectedRows();
				setKeyString(model.getKeyString(selectedRow[0]));
				closeParentFrame();
			}
			else if (command.equals(frM.getValue("BTN_CANCEL")))    {
				// A null key tells the caller that nothing was chosen.
				setKeyString(null);
				closeParentFrame();
			}
	    }
	}

	boolean isUpdateFlag()
	{
		return updateFlag;
	}

	@Override
	public Container getParentFrame()
	{
		// In data mode the panel lives inside a dialog, so the container chain is climbed to the
		// nearest enclosing JDialog.
		if( isFromData ){
			Container parent = this.getParent();
			while(!(parent instanceof JDialog))parent = parent.getParent();
			return parent;
		}else{
			return super.getParentFrame();
		}
	}

	@Override
	public void closeParentFrame()
	{
		if( isFromData ){
			Container parent = this.getParentFrame();
			// In data mode closing disposes that dialog; otherwise the base class handles closing.
			if (parent instanceof JDialog) ((JDialog)parent).dispose();
		}else{
			super.closeParentFrame();
		}
	}
}
