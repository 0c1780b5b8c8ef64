/*
 * Shows the list of result records in a monitor-tool window and lets the user open, register or
 * reload them. start builds the table and button panel once, then getResultList sends a
 * RESULT_LIST request through the inherited servlet connection. The answer comes back through
 * successResReceived, which fills the table model, while errorResReceived only restores the
 * buttons. Selecting a row enables the detail button, which opens a sub-frame holding an
 * FResultControlPanel for that record. When such a sub-frame closes with its panel's update flag
 * set, the list is requested again so the table shows the change.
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

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.message.FmResultListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FResultListControlPanel extends FAbstractControlPanel {
  /**
   * Copied into the inherited helpDocument by the constructor, so the help action of this panel
   * opens this page.
   */
  private static final String DOC_HELP = "tool/result.html";
  private FResultListTableModel model;
  private ScrollTablePanel table;
  private ButtonPanel button;

  private FdiResultInfo resultInfo;
  /**
   * Stored unchanged and attached to every RESULT_LIST message, so each reload sends the same
   * request data.
   */
  private FMonitorToolComRequestInfo requestInfo;

  public FResultListControlPanel(FMonitorToolComRequestInfo requestInfo) {
    super();
    this.requestInfo = requestInfo;
    helpDocument = DOC_HELP;
  }

  /**
   * make must run before getResultList, because the request path uses model and button, which only
   * make creates.
   */
  public void start() {
    super.start();
    make();
    getResultList();
  }

  /**
   * Called right after each request is sent; the buttons are turned off so no second request or
   * sub-frame can start while one is pending.
   */
  protected void viewConnect() {
    super.viewConnect();
    button.setButtonEnabled(false);
  }

  /**
   * BTN_REFUDDEL is not turned back on here; it returns only through the selection listener once a
   * row is chosen.
   */
  protected void viewDisconnect() {
    super.viewDisconnect();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_REG"),true);
    button.setButtonEnabled(fr.getValue("BTN_RDSP"),true);
    button.setButtonEnabled(fr.getValue("BTN_OK"),true);
  }

  private void make() {
    FrRes rslt = FrRes.get("db.FdJFTResultTable");
    // Column titles in display order; FResultListTableModel.addTableRecord adds its 25 cells in
    // this same order, so both lists must change together.
    String[] THD_RESULT = new String[] {
      rslt.getValue("UPDCNT"),
      rslt.getValue("FLKBN"),
      rslt.getValue("TERMID"),
      rslt.getValue("UNYOID"),
      rslt.getValue("REGYMD"),
      rslt.getValue("REGHM"),
      rslt.getValue("LOADNO"),
      rslt.getValue("GMID"),
      rslt.getValue("SHGMKBN"),
      rslt.getValue("FLSTS"),
      rslt.getValue("HDSTS"),
      rslt.getValue("SVYMDH"),
      rslt.getValue("STRYMDHM"),
      rslt.getValue("STRPRRT"),
      rslt.getValue("STRDRCKBN"),
      rslt.getValue("PHSFLNM"),
      rslt.getValue("FLPRTKBN"),
      rslt.getValue("STRYMDHMS"),
      rslt.getValue("ENDYMDHMS"),
      rslt.getValue("GMYMD"),
      rslt.getValue("SMNO"),
      rslt.getValue("STERMID"),
      rslt.getValue("SUNYOID"),
      rslt.getValue("SREGYMD"),
      rslt.getValue("SLOADNO"),
    };

    model = new FResultListTableModel();
    model.setHeader(THD_RESULT);
    table = new ScrollTablePanel(model);

    int[] width = {
      8,
      FdiInfoItems.getValueLength(resultInfo.FLKBN),
      12,
      12,
      8,
      4,
      8,
      12,
      FdiInfoItems.getValueLength(resultInfo.SHGMKBN),
      FdiInfoItems.getValueLength(resultInfo.FLSTS),
      FdiInfoItems.getValueLength(resultInfo.HDSTS),
      10,
      12,
      2,
      FdiInfoItems.getValueLength(resultInfo.STRDRCKBN),
      256,
      FdiInfoItems.getValueLength(resultInfo.FLPRTKBN),
      14,
      14,
      8,
      2,
      12,
      12,
      8,
      8,
    };
    // Single selection limits getSelectedRows to one row, which the detail button reads at index
    // 0.
    table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(200, 100);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.make();
    // The table stays disabled until setResultList receives a non-null list, so rows cannot be
    // chosen during a reload.
    table.setTableEnabled(false);
    table.addModelSelectionListener(new _ModelSelectionAdapter());

    FrRes fr = FrRes.get("monitor.LocalStrings");
    String[] BTP_TOOL_LIST = new String[] {
      fr.getValue("BTN_REG"),
      fr.getValue("BTN_REFUDDEL"),
      fr.getValue("BTN_RDSP"),
      fr.getValue("BTN_OK"),
    };
    button = new ButtonPanel(BTP_TOOL_LIST);
    // The detail button starts off because no row is selected yet.
    button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
    button.addButtonActionListener(new _ButtonActionAdapter());

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(table, BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
    centerPanel.add(panel, BorderLayout.CENTER);
  }

  private void getResultList() {
    // A request that is still running is dropped first, so only one answer is pending and the
    // table is not filled twice.
    if (servletConn.isRunning()) {
      servletConn.disconnectServlet();
      viewDisconnect();
    }
    // Empties the table while the new answer is awaited.
    model.removeInformation();
    FmResultListMsg msg = new FmResultListMsg();
    msg.setCommand("RESULT_LIST");
    msg.setMonitorToolComRequestInfo(requestInfo);
    servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
    viewConnect();
    // The row count is reset here and set again by setResultList when the answer arrives.
    clearGetCount();
  }

  private void setResultList(FmResultListMsg msg) {
    Vector info = msg.getResultInfo();
    model.removeInformation();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    // A null list marks a failed query: the error text is shown in an error dialog, the table
    // stays disabled and the count becomes 0.
    if (info == null) {
      showErrorDialog(msg.getError());
      statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
      setGetCount(0);
    }
    else {
      model.addInformation(info);
      // Rows and an error text can arrive together; the rows are then kept and the text is shown
      // in a plain dialog instead of an error dialog.
      if (msg.getError() != null) {
        showDialog(msg.getError());
      }
      table.setTableEnabled(true);
      // The single-select hint appears only when the list has at least one row.
      if (info.size() != 0) {
        statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
      }
      setGetCount(info.size());
    }
  }

  protected void successResReceived(ServletConnectionEvent e) {
    // The cast matches the FmResultListMsg type that getResultList sends.
    setResultList((FmResultListMsg)e.getResponse());
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_REG"),true);
    button.setButtonEnabled(fr.getValue("BTN_RDSP"),true);
    button.setButtonEnabled(fr.getValue("BTN_OK"),true);
  }

  /**
   * On a connection error the table is not touched, so the rows cleared by getResultList stay
   * cleared and only the buttons come back.
   */
  protected void errorResReceived(ServletConnectionEvent e) {
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_REG"),true);
    button.setButtonEnabled(fr.getValue("BTN_RDSP"),true);
    button.setButtonEnabled(fr.getValue("BTN_OK"),true);
  }

  class _ModelSelectionAdapter implements ModelSelectionListener {
    /**
     * With SINGLE_SELECTION the selected count is 0 or 1, so the detail button is on exactly when
     * one row is selected.
     */
    public void modelSelected(ModelSelectionEvent e) {
      FrRes fr = FrRes.get("monitor.LocalStrings");
      if (table.getSelectedRowCount() == 0) {
        button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
      }
      else {
        button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
      }
    }
  }

  class _ButtonActionAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      FrRes fr = FrRes.get("monitor.LocalStrings");
      if (command.equals(fr.getValue("BTN_REFUDDEL"))) {
        // This branch runs only while a row is selected, so rows has one element; the record at
        // that index is passed to the detail panel as its file key.
        int[] rows = table.getSelectedRows();
        FdiFileKeyInfo info = (FdiFileKeyInfo)model.getRecord(rows[0]);
        FResultControlPanel result = new FResultControlPanel(info);
        FJftSubFrame frame = new FJftSubFrame(fr.getValue("LBL_JFTJSK"), result,
                                              getParentFrame());
        frame.addWindowListener(new _FrameWindowAdapter(result));
      }
      else if (command.equals(fr.getValue("BTN_REG"))) {
        // The no-argument panel opens the same detail view without a record.
        FResultControlPanel result = new FResultControlPanel();
        FJftSubFrame frame = new FJftSubFrame(fr.getValue("LBL_JFTJSK"), result,
                                              getParentFrame());
        frame.addWindowListener(new _FrameWindowAdapter(result));
      }
      else if (command.equals(fr.getValue("BTN_RDSP"))) {
        // The table is disabled before reloading so the cleared list cannot be selected until the
        // answer arrives.
        table.setTableEnabled(false);
        model.removeInformation();
        getResultList();
      }
      else if (command.equals(fr.getValue("BTN_OK"))) {
        closeParentFrame();
      }
    }
  }

  /**
   * Each listener keeps the panel of its own frame and checks that panel's flag.
   */
  class _FrameWindowAdapter extends WindowAdapter {
    private FResultControlPanel panel;

    _FrameWindowAdapter(FResultControlPanel panel) {
      this.panel = panel;
    }

    /**
     * Reloads only when the closed panel reports a change; closing without an update keeps the
     * current rows.
     */
    public void windowClosed(WindowEvent e) {
      if (panel.getUpdateFlag()) {
        table.setTableEnabled(false);
        getResultList();
      }
    }
  }
}
