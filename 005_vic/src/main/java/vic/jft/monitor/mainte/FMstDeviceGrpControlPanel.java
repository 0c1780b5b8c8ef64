package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmDeviceGrpListMsg;
import vic.jft.message.FmDeviceGrpMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * The class is control panel class for device group management maintenance.
 */
public class FMstDeviceGrpControlPanel extends FAbstractControlPanel {

  // Maintenance support manual
  private static final String DOC_HELP_LIST = "mainte/devgrp_list.html";

  // Command
  private String command;

  // Table model
  private FMstDeviceGrpListTableModel model;

  // Table panel
  private ScrollTablePanel table;

  // Device group maintenance panel
  private FMstDeviceGrpMaintePanel mstDeviceGrpMainte;

  // Button panel object
  private ButtonPanel button;

  // Device group information object
  private FdiDeviceGrpInfo deviceGrpInfo;

  //--------------------------------------------------------------------------------
  /**
   * Constructor.
   */
  //--------------------------------------------------------------------------------
  FMstDeviceGrpControlPanel() {
    // The help page is assigned here so it is set before start() builds the view.
    helpDocument = DOC_HELP_LIST;
  }

  //--------------------------------------------------------------------------------
  /**
   * Sets up the data of a device group in table format.
   */
  //--------------------------------------------------------------------------------
  @Override
  public void start() {
    super.start();
    // make() must run before the list request, because getDeviceGrpList() clears the model that
    // make() creates.
    make();
    getDeviceGrpList();
  }

  //--------------------------------------------------------------------------------
  /**
   * Changes a view when connecting to a server.
   */
  //--------------------------------------------------------------------------------
  @Override
  protected void viewConnect() {
    super.viewConnect();
    button.setButtonEnabled(false);
  }

  //--------------------------------------------------------------------------------
  /**
   * Changes a view when connecting to a server is finished.
   */
  //--------------------------------------------------------------------------------
  @Override
  protected void viewDisconnect() {
    super.viewDisconnect();
    FrRes frM = FrRes.get("monitor.LocalStrings");

    // command is set before every request, so here it names the request that has just ended.
    // UPDATE and DELETE restore the record buttons. Any other command restores register mode.
    if (command.equals("UPDATE")
        || command.equals("DELETE")) {
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);

    } else {
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Creates each object of a panel to construct the device group management maintenance panel.
   */
  //--------------------------------------------------------------------------------
  private void make() {

    // Initialize the width of each column.
    int[] WIDTH = {
        140, // Device group ID
        100, // Device group name
    };

    // Create the table model.
    model = new FMstDeviceGrpListTableModel();

    // Initialize the title of each column.
    FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");
    // These titles must stay in the same order as WIDTH and as the columns added in
    // FMstDeviceGrpListTableModel.addTableRecord.
    String[] THD_DEVICEGRPMNT = {
        frG.getValue("EGRPID"), // Device group ID
        frG.getValue("EGRPNM"), // Device group name
    };

    model.setHeader(THD_DEVICEGRPMNT);

    // Create the table panel.
    table = new ScrollTablePanel(model);
    table.setColumnPreferredWidth(WIDTH);
    // Only one row can be selected, but modelSelected still reads rows[0] from an array.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(200, 100); // Size
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    table.make();
    // The table stays disabled until a list response with data arrives in setDeviceGrpList.
    table.setTableEnabled(false);
    table.addModelSelectionListener(new _ModelSelectionAdapter());

    // Create the MST device group management maintenance panel.
    mstDeviceGrpMainte = new FMstDeviceGrpMaintePanel();

    // Create the button panel.
    FrRes frM = FrRes.get("monitor.LocalStrings");
    String[] BTP_MSTMAINTE_CLR_CNL = {
        frM.getValue("BTN_REG"),    // Register
        frM.getValue("BTN_UPDATE"), // Update
        frM.getValue("BTN_DELETE"), // Delete
        frM.getValue("BTN_JFTCLR"), // JFT Clear
        frM.getValue("BTN_CANCEL")  // Cancel
    };

    button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
    // All buttons start disabled. The list response enables Register, JFT Clear and Cancel. Update
    // and Delete wait for a REFER response.
    button.setButtonEnabled(false);
    button.addButtonActionListener(new _ButtonActionAdapter());

    // Set up the table and device group management maintenance panel.
    JPanel panel1 = new JPanel(new GridLayout(1, 2, 10, 10));
    panel1.add(table);
    panel1.add(mstDeviceGrpMainte);

    // Set up each panel.
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(panel1, BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);

    // Set up the device group management maintenance panel.
    centerPanel.add(panel, BorderLayout.CENTER);
  }

  //--------------------------------------------------------------------------------
  /**
   * Connects to the servlet and gets data of a device group list.
   */
  //--------------------------------------------------------------------------------
  private void getDeviceGrpList() {
    // Old rows are removed before the request, so a failed reload leaves the table empty rather
    // than stale.
    model.removeInformation();
    FmDeviceGrpListMsg msg = new FmDeviceGrpListMsg();
    // command is set before connecting, because the response handlers and viewDisconnect branch on
    // it.
    command = "DEVICE_GRP_LIST";
    msg.setCommand(command);
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    // viewConnect disables every button until a response or a disconnect restores them.
    viewConnect();
    clearGetCount();
  }

  //--------------------------------------------------------------------------------
  /**
   * Sets the data of a device group in the table.<br>
   * @param msg the FmDeviceGrpListMsg object
   */
  //--------------------------------------------------------------------------------
  private void setDeviceGrpList(FmDeviceGrpListMsg msg) {
    Vector info = msg.getDeviceGrpStatusInfo();

    FrRes frM = FrRes.get("monitor.LocalStrings");

    // A null list means the request failed. The error is shown, the count drops to 0 and the table
    // stays disabled.
    if (info == null) {
      showDialog(msg.getError()); // Output the error information.
      statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT")); // INSERT
      setGetCount(0);
    } else {
      model.addInformation(info); // Set the data.
      table.setTableEnabled(true);
      statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL")); // UPDATE DELETE
      // The displayed count equals the number of rows added.
      setGetCount(info.size());
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Connects to the servlet and acquires the device group information.
   * @param info the FdiDeviceGrpStatusInfo object.
   */
  //--------------------------------------------------------------------------------
  private void getDeviceGrpInfo(FdiDeviceGrpStatusInfo info) {
    // A request still in progress is cut off, so that only one response is handled. viewDisconnect
    // then restores buttons for the interrupted command.
    if (servletConn.isRunning()) {
      servletConn.disconnectServlet();
      viewDisconnect();
    }

    // The fields are cleared before the request, so the previous record is not shown while
    // waiting.
    mstDeviceGrpMainte.clearInformation();
    FmDeviceGrpMainteMsg msg = new FmDeviceGrpMainteMsg();
    command = "REFER";
    msg.setCommand(command);

    // If the ID is out of range, no request is sent, even though command has already become REFER.
    try {
      msg.setEGrpId(info.getEGrpId());
    } catch (OutOfRangeException e) {
      System.out.println("Class:FMstDeviceGrpControlPanel Method:getDeviceGrpInfo Exception:" + e);
      showErrorDialog("ERR_EXCEPTION_DATA",  e.getAreaName()); // Internal abnormalities
      return;
    }
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }

  //--------------------------------------------------------------------------------
  /**
   * Connects to the servlet and inserts the device group information.
   */
  //--------------------------------------------------------------------------------
  private void insDeviceGrpInfo() {
    FdiDeviceGrpInfo info;

    // It checks an input value and returns the FdiDeviceGrpInfo object.
    try {
      // The panel validates its fields and throws on the first invalid one. The area name then
      // picks the field to focus.
      info = (FdiDeviceGrpInfo)mstDeviceGrpMainte.getInformation();
    } catch (OutOfRangeException e) {

      // Input value error
      showErrorDialog("ERR_INPUT_DATA",  e.getAreaName());
      mstDeviceGrpMainte.requestFocusArea(e.getAreaName());
      return;
    }

    FmDeviceGrpMainteMsg msg = new FmDeviceGrpMainteMsg();
    command = "ADD";
    msg.setCommand(command);
    msg.setDeviceGrpInfo(info);

    // It outputs the confirmation information.
    if(showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) {
      return;
    }

    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }

  //--------------------------------------------------------------------------------
  /**
   * Connects to the servlet and updates the device group information.
   */
  //--------------------------------------------------------------------------------
  private void updDeviceGrpInfo() {
    FdiDeviceGrpInfo info;

    // It checks an input value and returns the FdiDeviceGrpInfo object.
    try {
      info = (FdiDeviceGrpInfo)mstDeviceGrpMainte.getInformation();
    } catch (OutOfRangeException e) {

      // Input value error
      showErrorDialog("ERR_INPUT_DATA",  e.getAreaName());
      mstDeviceGrpMainte.requestFocusArea(e.getAreaName());
      return;
    }

    FmDeviceGrpMainteMsg msg = new FmDeviceGrpMainteMsg();
    command = "UPDATE";
    msg.setCommand(command);
    msg.setDeviceGrpInfo(info);

    // It outputs the confirmation information.
    if(showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) {
      return;
    }

    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }

  //--------------------------------------------------------------------------------
  /**
   * Connects to the servlet and deletes the device group information.
   */
  //--------------------------------------------------------------------------------
  private void delDeviceGrpInfo() {
    FmDeviceGrpMainteMsg msg = new FmDeviceGrpMainteMsg();
    command = "DELETE";
    msg.setCommand(command);
    // This sends the record kept from the last REFER response, not the values in the edit fields.
    // Delete is enabled by the code shown only after a REFER response or while an update or delete
    // is pending.
    msg.setDeviceGrpInfo(deviceGrpInfo);

    // It outputs the confirmation information.
    if(showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) {
      return;
    }

    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
  }

  //--------------------------------------------------------------------------------
  /**
   * Clears an input/output area of MST device group management maintenance information.
   */
  //--------------------------------------------------------------------------------
  private void clrMstDeviceGrpMainte() {

    FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");

    // A null deviceGrpInfo means no record was referred, so only the fields need clearing.
    // Otherwise the selection is dropped and the buttons return to register mode.
    if (deviceGrpInfo == null) {
      mstDeviceGrpMainte.clearInformation();
      mstDeviceGrpMainte.requestFocusArea(frG.getValue("EGRPID"));
    } else {
      FrRes frM = FrRes.get("monitor.LocalStrings");

      table.clearSelection();
      mstDeviceGrpMainte.clearInformation();
      mstDeviceGrpMainte.requestFocusArea(frG.getValue("EGRPID"));
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);    // Register
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"), false); // Update
      button.setButtonEnabled(frM.getValue("BTN_DELETE"), false); // Delete
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Sets the device group information.
   */
  //--------------------------------------------------------------------------------
  @Override
  protected void successResReceived(ServletConnectionEvent e) {
    FmJftMonitorMsg msg  = (FmJftMonitorMsg)e.getResponse();
    FrRes           frM  = FrRes.get("monitor.LocalStrings");

    if (msg instanceof FmDeviceGrpListMsg) {
      // After a list response, Update and Delete stay disabled until a row is referred.
      setDeviceGrpList((FmDeviceGrpListMsg)e.getResponse());

      button.setButtonEnabled(frM.getValue("BTN_REG"), true);    // Register
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true); // JFT Clear
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true); // Cancel
    } else if (msg instanceof FmDeviceGrpMainteMsg) {
      // REFER returns early. It only fills the panel and does not reload the list.
      if (command.equals("REFER")) {
        // deviceGrpInfo keeps the object from the response. The panel receives the value returned
        // by FCopyInfo.copyDeviceGrp instead, and delete sends deviceGrpInfo.
        deviceGrpInfo = ((FmDeviceGrpMainteMsg)msg).getDeviceGrpInfo();
        mstDeviceGrpMainte.setInformation(FCopyInfo.copyDeviceGrp(deviceGrpInfo));
        button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true); // Update
        button.setButtonEnabled(frM.getValue("BTN_DELETE"), true); // Delete
        button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true); // JFT Clear
        button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true); // Cancel
        statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL")); // UPDATE DELETE
        return;
      }

      // The table is disabled until the reloaded list re-enables it. After ADD the entered values
      // remain in the panel. After UPDATE or DELETE the held record is dropped, so JFT Clear takes
      // its null branch.
      if (command.equals("ADD")) {
        table.setTableEnabled(false);
        showDialog("RST_INSERT");
      } else if (command.equals("UPDATE")){
        table.setTableEnabled(false);
        showDialog("RST_UPDATE");
        deviceGrpInfo = null;
        mstDeviceGrpMainte.clearInformation();
      } else if (command.equals("DELETE")) {
        table.setTableEnabled(false);
        showDialog("RST_DELETE");
        deviceGrpInfo = null;
        mstDeviceGrpMainte.clearInformation();
      }

      FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");
      mstDeviceGrpMainte.requestFocusArea(frG.getValue("EGRPID"));
      // The list is reloaded so the table reflects the change. This also sets command back to
      // DEVICE_GRP_LIST.
      getDeviceGrpList();
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Re-enables the buttons when an error response is received.
   */
  //--------------------------------------------------------------------------------
  @Override
  protected void errorResReceived (ServletConnectionEvent e) {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // This applies the same button restore as viewDisconnect, keyed on the command of the failed
    // request.
    if (command.equals("UPDATE")
        || command.equals("DELETE")) {
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
    } else {
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * It checks if the server connection is running.
   * @return if it is running then return {@code true},
   * if it is not running then return {@code false}.
   */
  //--------------------------------------------------------------------------------
  private boolean isRunning() {
    return servletConn.isRunning();
  }

  //================================================================================
  /**
   * Listens for valid row selection in the table.
   */
  //================================================================================
  class _ModelSelectionAdapter implements ModelSelectionListener {

    //--------------------------------------------------------------------------------
    /**
     * Acquires the selected data.<br>
     * @param e the ModelSelectionEvent object
     */
    //--------------------------------------------------------------------------------
    @Override
    public void modelSelected(ModelSelectionEvent e) {
      // No selected rows switches the panel to register mode, with an empty, editable ID field.
      if (table.getSelectedRowCount() == 0) {
        deviceGrpInfo = null;
        mstDeviceGrpMainte.clearInformation();

        FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");
        FrRes frM = FrRes.get("monitor.LocalStrings");

        mstDeviceGrpMainte.requestFocusArea(frG.getValue("EGRPID"));
        button.setButtonEnabled(frM.getValue("BTN_REG"), true);    // Register
        button.setButtonEnabled(frM.getValue("BTN_UPDATE"), false); // Update
        button.setButtonEnabled(frM.getValue("BTN_DELETE"), false); // Delete
      } else {

        // Refer to the first selected row.
        int[] rows = table.getSelectedRows();
        // The row index maps directly to the record that addInformation stored in the model.
        FdiDeviceGrpStatusInfo info = (FdiDeviceGrpStatusInfo)model.getRecord(rows[0]);
        getDeviceGrpInfo(info);
      }
    }
  }

  //================================================================================
  /**
   * Executes processing corresponding to a pushed button.
   */
  //================================================================================
  class _ButtonActionAdapter implements ActionListener {

    //--------------------------------------------------------------------------------
    /**
     * Executes processing corresponding to a pushed button.
     * @param e the ActionEvent object
     */
    //--------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
      // This local command hides the field. Action commands are compared with the localized button
      // labels that were passed to ButtonPanel.
      String command = e.getActionCommand();
      FrRes frM = FrRes.get("monitor.LocalStrings");

      if (command.equals(frM.getValue("BTN_REG"))) { // Register
        insDeviceGrpInfo();
      } else if (command.equals(frM.getValue("BTN_UPDATE"))) { //Update
        updDeviceGrpInfo();
      } else if (command.equals(frM.getValue("BTN_DELETE"))) { //Delete
        delDeviceGrpInfo();
      } else if (command.equals(frM.getValue("BTN_JFTCLR"))) { // JFT Clear
        clrMstDeviceGrpMainte();
      } else if (command.equals(frM.getValue("BTN_CANCEL"))) { // Cancel
        closeParentFrame();
      }
    }
  }
}
