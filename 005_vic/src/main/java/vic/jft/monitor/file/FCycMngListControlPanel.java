/*
 * Shows cycle-number management records fetched from a servlet in a table, and lets the operator
 * send change requests for a selected row. start builds the menu, toolbar, table and buttons, then
 * sends a CYCMNG_LIST request. successResReceived routes each reply by type: list replies fill the
 * table, and request replies show their result and then reload the list. Menu and toolbar actions
 * go through performSijiMenu, which shows a dialog built by createDialogObject and, on OK with
 * valid input, sends a request built by createCycMngRequestMsg. Menu items, tool buttons, table
 * and buttons are re-enabled from the selected row's fields after each connection change or
 * selection.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCycMngListMsg;
import vic.jft.message.FmCycMngRequestMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorCycMngInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * Panel for one monitor request; it keeps the last list reply and the last change request as
 * fields, and the reply handlers read them.
 */
public class FCycMngListControlPanel extends FAbstractControlPanel
{
	/**
	 * Dialog input widgets stay null until their dialog first opens in createDialogObject, then
	 * are reused; createCycMngRequestMsg reads them only after performSijiMenu has shown that
	 * dialog.
	 */
	private SpinTextField spnAftCycNo 		= null;
	private SpinTextField totalCntSTF 		= null;
	private RadioPanel radioPanel 		= null;
	
	private ScrollTablePanel tblCycMngList;
	private FCycMngListTableModel mdlCycMngList;
	private ButtonPanel buttonPanel;
	
	/**
	 * Rebuilt by createDialogObject before every dialog, so they always describe the menu item
	 * last chosen.
	 */
	private String 		dialogTitle;
	private MultiLineLabel lblDialogMsg;
	private JPanel			pnlDialogObj;

	
	/**
	 * Each holds the message sent and is then replaced by the reply object in successResReceived;
	 * fmCycMngRequestMsg is set to null when input conversion fails, which tells
	 * reqCycMngRequestMsg not to send.
	 */
	private FmCycMngListMsg		fmCycMngListMsg;
	private FmCycMngRequestMsg	fmCycMngRequestMsg;

	private FMonitorRequestInfo fMonitorRequestInfo;
	/**
	 * Raw Vector of FMonitorCycMngInfo rows from the last list reply, or null when that reply
	 * carried none.
	 */
	private Vector fMonitorCycMngInfoData;
	
	private static final String DOC_HELP = "file/cycmnglist.html";

	/**
	 * The request info given here is attached unchanged to every list request.
	 */
	FCycMngListControlPanel(FMonitorRequestInfo fMonitorRequestInfo)
	{
		this.fMonitorRequestInfo = fMonitorRequestInfo;
		this.helpDocument		 = DOC_HELP;
	}

	/**
	 * addPanelComponent must run before reqCycMngListMsg, because the request first clears
	 * mdlCycMngList, which is only created in addPanelComponent.
	 */
	public void start()
	{
		super.start();
		addPanelComponent();
		reqCycMngListMsg();
	}

	private	void addPanelComponent()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");


		// One preferred width per header column below, in the same order, ten in all.
		int[] COLUMN_WIDTH = { 105, 10, 105, 10, 105, 110, 80, 110, 110, 110 };

		String TEXT_CHGAFTCYCNO = frMonitor.getValue("TEXT_CHGAFTCYCNO");
		String ICON_CHGAFTCYCNO = "images/jft/fileno.gif";
		String TEXT_CHGTOTALCNT = frMonitor.getValue("TEXT_CHGTOTALCNT");
		String ICON_CHGTOTALCNT = "images/jft/txtno.gif";
		String TEXT_DAYCHG		= frMonitor.getValue("TEXT_DAYCHG");
		String ICON_DAYCHGREQ	= "images/jft/chgdate.gif";

		JPanel basePanel = new JPanel( new BorderLayout() );

		FrRes frDbTerm			= FrRes.get("db.FdJFTTermTable");
		FrRes frDbCycnomng		= FrRes.get("db.FdJFTCycNoMngTable");	
		FrRes frDbFilemng		= FrRes.get("db.FdJFTFileMngTable");	
		FrRes frDbBusiness		= FrRes.get("db.FdJFTBusinessTable");	

		// These localized labels double as action commands: actionPerformed and createDialogObject
		// compare against the same texts, so a label change must keep them consistent.
		String[] MNU_CYCMNGLIST_SIJI = { frMonitor.getValue("NIM_AFTCYCNOCH"),
										 frMonitor.getValue("NIM_TOTALCNTCH"),
										 frMonitor.getValue("NIM_INPRSCANCEL")
									   };

		menuBarPanel.addMenu( menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"), MNU_CYCMNGLIST_SIJI) );
		try
		{
			toolBarPanel.addSeparator();
			// The second argument repeats the menu item text, and setToolButtonEnabled later finds
			// each button by that text.
			toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_CHGAFTCYCNO),	frMonitor.getValue("NIM_AFTCYCNOCH"),	TEXT_CHGAFTCYCNO );
			toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_CHGTOTALCNT),	frMonitor.getValue("NIM_TOTALCNTCH"), 	TEXT_CHGTOTALCNT );
			toolBarPanel.addToolButton( FSystemUtil.getImageIcon(ICON_DAYCHGREQ), 	frMonitor.getValue("NIM_INPRSCANCEL"), TEXT_DAYCHG );
		}
		catch ( MalformedURLException e )
		{
			// A missing icon is only logged; any buttons after the failing one in this try block
			// are not added.
			System.out.println( "Class:FCycMngListControlPanel Method:addPanelComponent Exception:" + e );
		}


		
		mdlCycMngList = new FCycMngListTableModel();
		// Column order here fixes the renderer indices below: 7 is the cycle number after change,
		// 8 the total count, 9 the in-progress status.
		String[] THD_CYCMNGLIST = {
									frDbTerm.getValue("TERMNM"),
									frDbCycnomng.getValue("TERMID"),
									frMonitor.getValue("LBL_UNYONM"),
									frDbCycnomng.getValue("UNYOID"),
									frDbBusiness.getValue("GMNM"),
									frDbFilemng.getValue("GMID"),
									frMonitor.getValue("LBL_MNGYMD"),
									frMonitor.getValue("LBL_AFTCYCNO_S"),
									frDbCycnomng.getValue("TOTALCNT"),
									frDbCycnomng.getValue("INPRSSTS")
								  };

		mdlCycMngList.setHeader( THD_CYCMNGLIST );
		tblCycMngList = new ScrollTablePanel( mdlCycMngList );
		tblCycMngList.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
		tblCycMngList.setColumnPreferredWidth( COLUMN_WIDTH );
		tblCycMngList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
		tblCycMngList.setPreferredScrollableViewportSize(200, 100);
		tblCycMngList.addModelSelectionListener( new _TableModelSelectionAdapter() );
		tblCycMngList.make();
		
		// The two numeric columns are right-aligned and the status column gets a status-coloured,
		// centred renderer.
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		tblCycMngList.setCellRenderer( rightRenderer, 7 );
		tblCycMngList.setCellRenderer( rightRenderer, 8 );
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		tblCycMngList.setCellRenderer( colorRenderer, 9 );
		// The table stays disabled until a list reply arrives and setCycMngListMsg enables the
		// components.
		tblCycMngList.setTableEnabled(false);
		basePanel.add( tblCycMngList, BorderLayout.CENTER );

		// OK closes the parent frame and the second button reloads the list;
		// _ButtonActionListenerAdapter tells them apart by these same texts.
		String[] BTP_COM_OK_RDSP = { frMonitor.getValue( "BTN_OK" ), frMonitor.getValue( "BTN_RDSP" ) };
		buttonPanel = new ButtonPanel( BTP_COM_OK_RDSP );
		buttonPanel.addAllButtonsActionListener( new _ButtonActionListenerAdapter() );
		basePanel.add( buttonPanel, BorderLayout.SOUTH );
		
		centerPanel.add( basePanel, BorderLayout.CENTER );
	}
	
	/**
	 * All three instruction commands, from menu or toolbar, end in performSijiMenu; other commands
	 * are left to the superclass.
	 */
	public void actionPerformed( ActionEvent e )
	{
		super.actionPerformed( e );
		
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String actCmd = e.getActionCommand();
		if ( actCmd.equals( frMonitor.getValue( "NIM_AFTCYCNOCH" ) ) )
		{
			performSijiMenu( actCmd );
		}
		else if ( actCmd.equals( frMonitor.getValue( "NIM_TOTALCNTCH" ) ) )
		{
			performSijiMenu( actCmd );
		}
		else if ( actCmd.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) )
		{
			performSijiMenu( actCmd );
		}
	}


	/**
	 * Opening the instruction menu first disables all its items, then, if a row is selected,
	 * setMenuBarEnabled re-enables each item from that row's checks; with no selection every item
	 * stays disabled.
	 */
	public void menuSelected( MenuEvent e )
	{
		super.menuSelected( e );
		
		JMenu menu = (JMenu)e.getSource();
		String menuText = menu.getText();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		if ( menuText.equals( frMonitor.getValue( "NIM_MENUSJ" ) ) )
		{
			menuBarPanel.setMenuItemsEnabled( menu, false );
			if ( tblCycMngList.getSelectedRowCount() > 0 )
			{
				setMenuBarEnabled(true);
			}
		}
	}

	
	/**
	 * Replies that are not list messages are treated as change-request replies; after showing the
	 * result the list is requested again so the table shows the new values.
	 */
	protected void successResReceived( ServletConnectionEvent e )
	{
		if (e.getResponse() instanceof FmCycMngListMsg) {
			 fmCycMngListMsg = (FmCycMngListMsg)e.getResponse();
			setCycMngListMsg();
		} else {
			 fmCycMngRequestMsg = (FmCycMngRequestMsg)e.getResponse();
			setCycMngRequestMsg();
			reqCycMngListMsg();
		}
	}
	

	protected void errorResReceived( ServletConnectionEvent e )
	{
		setComponentEnabledOnError();
	}
	

	/**
	 * Disables menu, tool buttons, table and buttons while a request is outstanding.
	 */
	protected void viewConnect()
	{
		super.viewConnect();
		setComponentEnabled( false );
	}
	
	protected void viewDisconnect()
	{
		super.viewDisconnect();
		setComponentEnabledOnError();
	}

	
	/**
	 * Rows are cleared before sending, so the table stays empty until the new reply fills it.
	 */
	private void reqCycMngListMsg()
	{
		mdlCycMngList.removeInformation();
		fmCycMngListMsg = new FmCycMngListMsg();
		fmCycMngListMsg.setCommand("CYCMNG_LIST");
		fmCycMngListMsg.setMonitorRequestInfo(fMonitorRequestInfo);
		servletConn.connectServlet( FSystemUtil.getServletURL(), fmCycMngListMsg );
		viewConnect();
		clearGetCount();
	}

	/**
	 * Nothing is sent when building the message failed, and the controls are left as they were.
	 */
	private void reqCycMngRequestMsg(String menuText)
	{
		createCycMngRequestMsg( menuText );
		if ( fmCycMngRequestMsg == null )
		{
			return;
		}
		
		servletConn.connectServlet( FSystemUtil.getServletURL(), fmCycMngRequestMsg );
		viewConnect();
	}

	/**
	 * First sets the command and the value from the dialog widget, then attaches the selected
	 * rows: key info for the two change commands, whole records for the in-progress cancel.
	 */
	private void createCycMngRequestMsg(String menuText)
	{
		fmCycMngRequestMsg	= new FmCycMngRequestMsg();
		FrRes frMonitor		= FrRes.get("monitor.LocalStrings");

		try
		{
			if ( menuText.equals( frMonitor.getValue( "NIM_AFTCYCNOCH" ) ) )
			{
				fmCycMngRequestMsg.setCommand( "CHGAFTCYCNO_REQ" );
				// getTextValue can raise OutOfRangeException; the catch below reports the area
				// name and nulls the message so nothing is sent.
				fmCycMngRequestMsg.setAftCycNo( spnAftCycNo.getTextValue() );
			}
			else if ( menuText.equals( frMonitor.getValue( "NIM_TOTALCNTCH" ) ) )
			{
				fmCycMngRequestMsg.setCommand( "CHGTOTALCNT_REQ" );
				fmCycMngRequestMsg.setTotalCnt( totalCntSTF.getTextValue() );
			}
			else if ( menuText.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) )
			{
			 	fmCycMngRequestMsg.setCommand( "CHGINPRSSTS_REQ" );
				String sikakari = null;
				// The selected radio text is compared with the localized label, but the message
				// carries the resource key itself; any selection other than the first option maps
				// to RESET_BY_FORCE.
				if ( radioPanel.getSelectedRButtonText().equals(FrRes.getValue("message.LocalStrings", "CANCEL_BY_FORCE")) ) 
				{
					sikakari = "CANCEL_BY_FORCE";
				}
				else
				{
					sikakari = "RESET_BY_FORCE";
				}
			 	fmCycMngRequestMsg.setCancelKbn( sikakari );
			 	System.out.println(this.getClass().getName() + " / getCancelKbn=" + fmCycMngRequestMsg.getCancelKbn());
			}
		}
		catch ( OutOfRangeException e )
		{
			showErrorDialog( "ERR_EXCEPTION_DATA", e.getAreaName() );
			fmCycMngRequestMsg = null;
			return;
		}

		// The table was set to single selection in addPanelComponent, so this loop normally
		// handles at most one row.
		int rowCnt   					= tblCycMngList.getSelectedRowCount();
		int[] selectedRow				= tblCycMngList.getSelectedRows();
		Vector fileKeyInfoData		    = new Vector();
		Vector cycMngInfoData           = new Vector();
		FdiFileKeyInfo fileKeyInfo		= null;
 
		try
		{
			for ( int i = 0; i < rowCnt; i++ )
			{
				FMonitorCycMngInfo cycMngInfo = (FMonitorCycMngInfo)mdlCycMngList.getRecord(selectedRow[ i ]);

				if ( menuText.equals( frMonitor.getValue( "NIM_AFTCYCNOCH" ) ) ||
					 menuText.equals( frMonitor.getValue( "NIM_TOTALCNTCH" ) ) )
				{
           			// The two id setters run between onCheck and offCheck; the catch below calls
           			// offCheck on this same object before reporting.
           			fileKeyInfo = new FdiFileKeyInfo();
					fileKeyInfo.onCheck();
					fileKeyInfo.setTermId( cycMngInfo.getTermId() );
					fileKeyInfo.setUnyoId( cycMngInfo.getUnyoId() );
           			fileKeyInfo.offCheck();
					fileKeyInfoData.addElement( fileKeyInfo );
				}
				else if ( menuText.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) )
				{
					cycMngInfoData.addElement( cycMngInfo );
				}
			}
		}
		catch ( OutOfRangeException e )
		{
			fileKeyInfo.offCheck();
			showErrorDialog( "ERR_EXCEPTION_DATA", e.getAreaName() );
			fmCycMngRequestMsg = null;
			return;
		}

		// The same menu text decides which collection is attached; the other stays empty and
		// unsent.
		if ( menuText.equals( frMonitor.getValue( "NIM_AFTCYCNOCH" ) ) ||
			 menuText.equals( frMonitor.getValue( "NIM_TOTALCNTCH" ) ) )
		{
			fmCycMngRequestMsg.setFileKeyInfo( fileKeyInfoData );
		}
		else if ( menuText.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) )
		{
			fmCycMngRequestMsg.setCycNoMngInfo( cycMngInfoData );
		}
	}

	/**
	 * A null row list means the reply is only an error: it is shown, just the buttons are
	 * re-enabled so the list can be reloaded, and the count is set to 0.
	 */
	private void setCycMngListMsg()
	{
		mdlCycMngList.removeInformation();
		fMonitorCycMngInfoData = fmCycMngListMsg.getMonitorCycMngInfo();
		
		if ( fMonitorCycMngInfoData == null )
		{
			showDialog( fmCycMngListMsg.getError() );
			buttonPanel.setAllButtonsEnabled( true );
			setGetCount( 0 );
			return;
		}

		mdlCycMngList.addInformation( fMonitorCycMngInfoData );
		String error; 
		// An error text is shown even when rows did arrive.
		if ((error = fmCycMngListMsg.getError()) != null) 
		{
			showDialog( error );
		}

		// With two or more rows the status line asks for a single selection; for example three
		// rows give that hint and a count of 3.
		if ( fMonitorCycMngInfoData.size() > 1 )
		{
		statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SINGLESELECT" ));
		}
		setComponentEnabled(true);
		setGetCount( fMonitorCycMngInfoData.size() );			

	}

	/**
	 * Only the first return entry is read. A true result with empty error text shows the accepted
	 * message; a true result with error text, or a false result, shows that text as an error.
	 */
	private void setCycMngRequestMsg()
	{
		System.out.println(this.getClass().getName() + "/ HERE");
		String error;
		Vector fMonitorReturnInfoData = fmCycMngRequestMsg.getMonitorReturnInfo();

		FMonitorReturnInfo returnInfo = (FMonitorReturnInfo)fMonitorReturnInfoData.elementAt( 0 );
			error = FSystemUtil.convEmp( returnInfo.getError() );
			if ( returnInfo.getResult() )
			{
				if ( error.length() == 0 )
				{
					showDialog( "RST_SIJI_ACCEPTED" );
				}
				else
				{

					showErrorDialog( error );
				}
			}
			else
			{
				showErrorDialog( error );
			}

	}


	/**
	 * btnIdx starts at the Cancel index 1. The two numeric dialogs repeat until Cancel, close, or
	 * an in-range value; the forced-cancel dialog is shown once with no input check.
	 */
	private void performSijiMenu(String menuText)
	{
		
		int BTNIDX_CNL = 1;
		int btnIdx = BTNIDX_CNL;
		createDialogObject( menuText);
		FrRes frMonitor   = FrRes.get("monitor.LocalStrings");
		String[] BTP_COM_EXE_CNL = { frMonitor.getValue("BTN_OK"),
									 frMonitor.getValue("BTN_CANCEL")
		};

		if ( menuText.equals( (frMonitor.getValue("NIM_AFTCYCNOCH")) ) )
		{
			while (true)
			{
			btnIdx = showObject( lblDialogMsg, pnlDialogObj, dialogTitle,  
							1, null, BTP_COM_EXE_CNL, 0 );
			if ( btnIdx < 0 )
			{
				break;
			}
			else if ( BTP_COM_EXE_CNL[ btnIdx ].equals( frMonitor.getValue( "BTN_CANCEL" ) ) )
			{
				// Keeps btnIdx on Cancel so the final check below returns.
				btnIdx = BTNIDX_CNL;
				break;
			}

			// On an out-of-range value the error is shown and the loop reopens the dialog with the
			// entered value still in the field.
			if ( spnAftCycNo.isValidRange() )
			{
				break;
			}
			showErrorDialog( "ERR_INPUT_DATA" , frMonitor.getValue( "LBL_AFTCYCNO_S" ));
			}
		}
		else if ( menuText.equals( (frMonitor.getValue("NIM_TOTALCNTCH")) ) ) 
		{
			while (true)
			{
 				btnIdx = showObject( lblDialogMsg, pnlDialogObj, dialogTitle,  
 								1, null, BTP_COM_EXE_CNL, 0 );
				if ( btnIdx < 0 )
				{
					break;
				}
				if ( BTP_COM_EXE_CNL[ btnIdx ].equals( frMonitor.getValue( "BTN_CANCEL" ) ) )
				{
					btnIdx = BTNIDX_CNL;
					break;
				}

				if ( totalCntSTF.isValidRange() )
				{
					break;
				}
				showErrorDialog( "ERR_INPUT_DATA"	, frMonitor.getValue( "TOTALCNT_DISP" ));
				}
		}
		else if ( menuText.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) )		
		{
			// No range loop here, since the radio choice is always one of two valid values.
			btnIdx = showObject( lblDialogMsg, pnlDialogObj, dialogTitle,  
							1, null, BTP_COM_EXE_CNL, 0 );
			if ( btnIdx >= 0 )
			{
				if ( BTP_COM_EXE_CNL[ btnIdx ].equals( frMonitor.getValue( "BTN_CANCEL" ) ) )
				{
					btnIdx = BTNIDX_CNL;
				}
			}
		}


		// A negative index means the dialog was closed without choosing a button
		if ( btnIdx < 0 || BTP_COM_EXE_CNL[ btnIdx ].equals( frMonitor.getValue( "BTN_CANCEL" ) ) )
		{
			return;

		}

		// Reached only when OK (index 0) was chosen and, for numeric dialogs, the value passed its
		// range check.
		reqCycMngRequestMsg(menuText);
	}

	private void createDialogObject(String menuText )
	{
		JPanel layoutPanel;
		int aftCycNo;
		int totalCnt;
		String PARENTHESIS_BEF = "(";
		String PARENTHESIS_AFT = ")";
		
		
		String itemName;
		
		String dialogMsg = null;
		// With exactly one row selected the dialog names it as TERMID(TERMSNM) UNYOID(SNM), for
		// example A1(X) B2(Y); otherwise a generic all-files label is used with defaults 1 and 0.
		FMonitorCycMngInfo info = getSelectedRowInfo();
		
		if ( info == null )
		{
			itemName  = FrRes.getValue( "monitor.LocalStrings", "CON_SIJI_ALL_FL" );
			aftCycNo  = 1;
			totalCnt  = 0;
		}
		else
		{
			itemName  = FSystemUtil.convEmp( info.getTermId() ) 
			+ PARENTHESIS_BEF 
			+ FSystemUtil.convEmp( info.getTermSNm() ) 
			+ PARENTHESIS_AFT 
			+ " " 
			+ FSystemUtil.convEmp( info.getUnyoId() ) 
			+ PARENTHESIS_BEF 
			+ FSystemUtil.convEmp( info.getSNm() ) 
			+ PARENTHESIS_AFT;
			aftCycNo  = info.getAftCycNo();
			totalCnt  = info.getTotalCnt();
		}
			
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if ( menuText.equals( frMonitor.getValue( "NIM_AFTCYCNOCH" ) ) )		
		{
		
			layoutPanel = new JPanel( new BorderLayout() );
			if ( spnAftCycNo == null )
			{
				// Created once with bounds 0 and 99 and reused; later openings only reset its
				// value.
				spnAftCycNo = new SpinTextField( 0, 99, -1 );
				spnAftCycNo.setColumns( 3 );
				spnAftCycNo.addCheckElement( "-" );
			}
			
			layoutPanel.add( spnAftCycNo, BorderLayout.WEST );
			
			pnlDialogObj = new JPanel( new BorderLayout() );
			pnlDialogObj.add( new JLabel( frMonitor.getValue( "LBL_AFTCYCNO_S" )+ "  " ), BorderLayout.WEST );
			pnlDialogObj.add( layoutPanel, BorderLayout.CENTER );
			pnlDialogObj.add( new JPanel(), BorderLayout.NORTH );
			

			// Both default and current value take the row's present cycle number, so the dialog
			// opens showing it.
			spnAftCycNo.setDefaultValue( aftCycNo );
			spnAftCycNo.setTextValue( aftCycNo );

			dialogTitle = frMonitor.getValue( "LBL_AFTCYCNOCH" );
			dialogMsg  = String.valueOf(itemName) + "\n" + frMonitor.getValue( "CON_SIJI_CYCNOCHN" );
		}
		else if ( menuText.equals( frMonitor.getValue( "NIM_TOTALCNTCH" ) ) ) 	
		{
			layoutPanel = new JPanel( new BorderLayout() );
			if ( totalCntSTF == null )
			{
				// Bounds 0 to 999999 match the six columns of width.
				totalCntSTF = new SpinTextField( 0, 999999, 0 );
				totalCntSTF.setColumns( 6 );
			}

			layoutPanel.add( totalCntSTF, BorderLayout.WEST );
			
			pnlDialogObj = new JPanel( new BorderLayout() );
			pnlDialogObj.add( new JLabel( frMonitor.getValue( "LBL_TOTALCNT_DISP" )+ "  " ), BorderLayout.WEST );
			pnlDialogObj.add( layoutPanel, BorderLayout.CENTER );
			pnlDialogObj.add( new JPanel(), BorderLayout.NORTH );
		
			totalCntSTF.setDefaultValue( totalCnt );
			totalCntSTF.setTextValue( totalCnt );

			dialogTitle = frMonitor.getValue( "LBL_TOTALCNTCH" );
			dialogMsg  = String.valueOf(itemName) + "\n" + frMonitor.getValue( "CON_SIJI_TOTALCNTCHN" );
		}
		else if ( menuText.equals( frMonitor.getValue( "NIM_INPRSCANCEL" ) ) ) 
		{
			layoutPanel = new JPanel( new BorderLayout() );
			// Created once; this method never resets its selection, so the previous choice
			// persists between openings.
			if ( radioPanel == null )
			{

				FrRes frMessage = FrRes.get("message.LocalStrings");
				String[] SELECT_STRINGS = 
						{ 
							frMessage.getValue( "CANCEL_BY_FORCE" ), 
							frMessage.getValue( "RESET_BY_FORCE" ) 
						};

				radioPanel = new RadioPanel( SELECT_STRINGS );
			}

			layoutPanel.add( radioPanel, BorderLayout.WEST );

			pnlDialogObj = new JPanel( new BorderLayout() );
			pnlDialogObj.add( layoutPanel, BorderLayout.CENTER );
			pnlDialogObj.add( new JPanel(), BorderLayout.NORTH );

			dialogTitle = frMonitor.getValue( "LBL_INPRSCANCL" );
			dialogMsg  = String.valueOf(itemName) + "\n" + frMonitor.getValue( "CON_SIJI_INPRSCANCEL" );
		}

		// The message is the item name, a line break, then the menu-specific confirmation text.
		lblDialogMsg = new MultiLineLabel( dialogMsg );
	}

	/**
	 * Returns null unless exactly one row is selected, which createDialogObject treats as the
	 * all-files case.
	 */
	private FMonitorCycMngInfo getSelectedRowInfo()
	{
		if ( tblCycMngList.getSelectedRowCount() == 1 )
		{
			return getFirstSelectedRowInfo();
		}

		return null;
	}

	/**
	 * Assumes at least one selected row; every caller of the checkMenuItem methods first checks
	 * the selection count.
	 */
	private FMonitorCycMngInfo getFirstSelectedRowInfo()
	{
		int[] selectedRow   = tblCycMngList.getSelectedRows();
		return (FMonitorCycMngInfo)mdlCycMngList.getRecord( selectedRow[ 0 ] );
	}


	/**
	 * Enables everything, then for an empty table disables it again but keeps the buttons on so
	 * the list can be reloaded; with two or more rows it shows the single-selection hint.
	 */
	private void setComponentEnabledOnError()
	{
		setComponentEnabled(true);
		if ( mdlCycMngList.getRowCount() == 0 )
		{
			setComponentEnabled(false);
			buttonPanel.setAllButtonsEnabled( true );
		}
		else if ( mdlCycMngList.getRowCount() > 1 )

		{
		statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SINGLESELECT" ));
		}
	}

	/**
	 * Tool buttons are enabled only when a row is selected, while disabling always applies; the
	 * menu follows setMenuBarEnabled's own rule.
	 */
	private void setComponentEnabled( boolean enabled )
	{
		setMenuBarEnabled(enabled);

		if ( !enabled )
		{
			setToolButtonEnabled(enabled);
		}
		else if ( tblCycMngList.getSelectedRowCount() > 0 )
		{
			setToolButtonEnabled(enabled);
		}

		tblCycMngList.setTableEnabled( enabled );

		buttonPanel.setAllButtonsEnabled(enabled);
	}


	/**
	 * When enabling, each button follows its row check instead of the given flag.
	 */
	private void setToolButtonEnabled( boolean enabled )
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		if ( enabled )
		{
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_AFTCYCNOCH" ) , checkMenuItemCYCNOCH() );
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_TOTALCNTCH" ) , checkMenuItemTOTALCNTCH() );
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_INPRSCANCEL" ) , checkMenuItemINPRSCH() );
		}
		else
		{
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_AFTCYCNOCH" ), enabled );
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_TOTALCNTCH" ), enabled );
			toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_INPRSCANCEL" ), enabled );
		}
	}

	/**
	 * With enabled true and a selection, each item follows its row check; otherwise the whole menu
	 * is set to the flag, and menuSelected later disables items when nothing is selected.
	 */
	private void setMenuBarEnabled( boolean enabled )
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		JMenu menu = menuBarPanel.searchMenu( frMonitor.getValue( "NIM_MENUSJ" ) );

		if (enabled && tblCycMngList.getSelectedRowCount() > 0)
		{
			menuBarPanel.setMenuItemEnabled( menu, frMonitor.getValue( "NIM_AFTCYCNOCH" ) ,  checkMenuItemCYCNOCH());
			menuBarPanel.setMenuItemEnabled( menu, frMonitor.getValue( "NIM_TOTALCNTCH" ) ,  checkMenuItemTOTALCNTCH());
			menuBarPanel.setMenuItemEnabled( menu, frMonitor.getValue( "NIM_INPRSCANCEL" ) ,  checkMenuItemINPRSCH());
		}
		else
		{
			menuBarPanel.setMenuEnabled( menuBarPanel.searchMenu( frMonitor.getValue( "NIM_MENUSJ" ) ), enabled );
		}
	}

	/**
	 * The cycle-number change is offered only for these five flShPrt codes.
	 */
	private boolean checkMenuItemCYCNOCH()
	{
		FMonitorCycMngInfo info = getFirstSelectedRowInfo();
		String flShPrt = info.getFlShPrt();
		if ( "ZBH".equals( flShPrt ) || "ZBP".equals( flShPrt ) || "ZTH".equals( flShPrt ) || "ZTP".equals( flShPrt ) || "HUL".equals( flShPrt ))
		{
			return true;
		}
		return false;
	}

	/**
	 * The total-count change is offered only for these two flShPrt codes.
	 */
	private boolean checkMenuItemTOTALCNTCH()
	{
		FMonitorCycMngInfo info = getFirstSelectedRowInfo();
		String flShPrt = info.getFlShPrt();
		if ( "JCA".equals( flShPrt ) || "TWX".equals( flShPrt ))
		{
			return true;
		}
		return false;
	}

	/**
	 * The in-progress cancel is offered only when the row's status is "1".
	 */
	private boolean checkMenuItemINPRSCH()
	{
		FMonitorCycMngInfo info = getFirstSelectedRowInfo();
		info.getFlShPrt();
		String inprsSts = info.getInprsSts();

		if (( "1".equals( inprsSts )))
		{
			return true;
		}
		return false;
	}

	private boolean isRunning()
	{
		return servletConn.isRunning();
	}

	/**
	 * Distinguishes the two bottom buttons by their localized labels.
	 */
	class _ButtonActionListenerAdapter implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			if ( e.getActionCommand().equals( frMonitor.getValue( "BTN_OK" ) ) )
			{
				closeParentFrame();
			}
			else if ( e.getActionCommand().equals( frMonitor.getValue( "BTN_RDSP" ) ) )
			{
				reqCycMngListMsg();
			}
		}
	}


	/**
	 * Ignores selection changes while a request is running, so the disabled state from viewConnect
	 * is kept; otherwise only tool buttons follow the selection, and menu items are updated when
	 * the menu opens.
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener
	{
		public void modelSelected( ModelSelectionEvent e )
		{
			if ( isRunning() )
			{
				return;
			}
			if ( tblCycMngList.getSelectedRowCount() == 0 )
			{
				setToolButtonEnabled(false);
			}
			else
			{
				setToolButtonEnabled(true);
			}
		}
	}
}
