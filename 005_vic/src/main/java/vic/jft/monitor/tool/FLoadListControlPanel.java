/*
 * Lists the load records fetched from the servlet and opens maintenance frames from that list.
 * start() builds the table and buttons and then requests the list, and the reply fills the table
 * model. Register opens an empty FLoadControlPanel, and the refer button opens one for the
 * selected row's id. Each opened frame gets a window adapter that reloads the list on close if
 * that frame's panel reported a change.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTable;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmLoadListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorLoadInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FLoadListControlPanel extends FAbstractControlPanel {
  private static final String DOC_HELP       = "tool/load.html"; // Help document
	
  private FLoadListTableModel model;          		// List table model
  private ScrollTablePanel    table;		  		    // Scroll table panel
  private ButtonPanel         button;	   				  // Button panel
  private FLoadControlPanel   loadPanel;		      // Load control panel
	
  public FLoadListControlPanel() {
    helpDocument = DOC_HELP;
  }
	
  /**
   * Creates and shows this panel
   */
  public void start() {
		
    super.start();
    make();
    getLoadList();
	}
		
	/**
   * View the servlet in running.
   */
  protected void viewConnect() {
    super.viewConnect();
    button.setButtonEnabled(false);
  }

  /**
   * View the end of servlet connection.
   */
  protected void viewDisconnect() {
    super.viewDisconnect();
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // Only REG is enabled again here; the refer button follows the table selection through
    // _ModelSelectionAdapter.
    button.setButtonEnabled( frM.getValue("BTN_REG"), true);
	}
		
  /**
   * Creates this panel
   */
  private void make() {
    FrRes frL = FrRes.get("db.FdJFTLoadTable");
    FrRes frB = FrRes.get("db.FdJFTBusinessTable");
    String[] THD_LOADLST = {frL.getValue("GMID"),
                            frB.getValue("GMNM")};  // Table header
    model = new FLoadListTableModel();
    model.setHeader(THD_LOADLST);
    table = new ScrollTablePanel(model);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(200, 100);
    table.addModelSelectionListener(new _ModelSelectionAdapter());
    table.make();
    // The table stays disabled until a list arrives in setLoadList.
    table.setTableEnabled(false);
    
    FrRes frM = FrRes.get("monitor.LocalStrings");
    String[] BTP_MSTMAINTE_LIST = {frM.getValue("BTN_REG"),
                                   frM.getValue("BTN_CPYREG"),
                                   frM.getValue("BTN_REFUDDEL")};   // Button's labels
    button = new ButtonPanel(BTP_MSTMAINTE_LIST);
    // All buttons start disabled, and REG is enabled once the list request ends.
    button.setButtonEnabled(false);
    button.addButtonActionListener(new _ButtonActionListener());

    // Add components
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(table, BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
    centerPanel.add(panel, BorderLayout.CENTER);
  }
	
  /**
   * Requests the load list from the servlet
   */
  private void getLoadList() {
    // A request still in flight is disconnected and the buttons are reset before the new list
    // request goes out.
    if (servletConn.isRunning()) {
      servletConn.disconnectServlet();
      viewDisconnect();
    }
    // Old rows are removed at once, so the table shows no previous list while the new one loads.
    model.removeInformation();
    FmLoadListMsg msg = new FmLoadListMsg();
    msg.setCommand("LOAD_LIST");
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
    clearGetCount();
	}
    
	/**
   * Sets load list
   */
  private void setLoadList(FmLoadListMsg msg) {
    Vector info = msg.getMonitorLoadInfo();
    model.removeInformation();
    // A null list is handled as an empty result: the reply's error text is shown, the status asks
    // the user to register, and the count is set to 0.
    if (info == null) {
      showDialog(msg.getError());
      statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SELECT_INSERT"));
      setGetCount(0);
    } else {
      model.addInformation(info);
      table.setTableEnabled(true);
      statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SINGLESELECT"));
      // The count shown is the number of rows received, for example 3 for a reply holding three
      // records.
      setGetCount(info.size());
    }
  }

  /**
   * Successful response received
   */
  protected void successResReceived(ServletConnectionEvent e) {
        
    setLoadList((FmLoadListMsg)e.getResponse());
    FrRes frM = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
  }
		
  /**
   * Error response received
   */
  protected void errorResReceived(ServletConnectionEvent e) {
		
    FrRes frM = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
	}
		
  /* Inner class */
  class _ButtonActionListener implements ActionListener {
		
    public void actionPerformed(ActionEvent  e) {
			
      FrRes frM = FrRes.get("monitor.LocalStrings");
      String command = e.getActionCommand();
      if (command.equals(frM.getValue("BTN_REFUDDEL"))) {
	// This button is enabled only while a row is selected, and the table allows a single
	// selection, so rows holds one index.
	int[] rows = table.getSelectedRows();
	FMonitorLoadInfo monitorInfo = ( FMonitorLoadInfo ) model.getRecord(rows[0]);
	FdiLoadInfo info = new FdiLoadInfo();
	try{
	  info.setGmId(monitorInfo.getGmId());
	}catch(OutOfRangeException ex){}
      
	// loadPanel is overwritten for each frame opened, so each close handler keeps its own panel.
	loadPanel = new FLoadControlPanel(info);
	FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_JFTLOAD"),
					      loadPanel,
					      getParentFrame());
	frame.addWindowListener(new _FrameWindowAdapter());
      }else if(command.equals(frM.getValue("BTN_REG"))) {
	// The no-argument constructor selects ADD mode with a blank form.
	loadPanel = new FLoadControlPanel();
	FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_JFTLOAD"),
					      loadPanel,
					      getParentFrame());
	frame.addWindowListener(new _FrameWindowAdapter());
      }
    }
  }

  /* Inner class */
  class _ModelSelectionAdapter implements ModelSelectionListener {
    public void modelSelected(ModelSelectionEvent e) {
      FrRes frM = FrRes.get("monitor.LocalStrings");
      if (table.getSelectedRowCount() == 0) {
	button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), false);
      } else {
	button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), true);
      }
    }
  }
	
  class _FrameWindowAdapter extends WindowAdapter{
    private FLoadControlPanel panel = loadPanel;  // Panel of the frame this adapter is added to
    public void windowClosed(WindowEvent e) {
      // The list reloads only if the closed frame's panel added, updated or deleted a record, and
      // the table is disabled while it reloads.
      if (panel.isUpdate()) {
	table.setTableEnabled(false);
	getLoadList();
      }
    }
  }

}
