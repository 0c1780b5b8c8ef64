/*
 * Lists business schedule names fetched from the servlet with a NAME_LIST request of name kind
 * "4". Each button opens an FJftSubFrame holding an FBusiSchControlPanel: registration opens an
 * empty one, while copy registration and reference open one for the selected row. When such a
 * frame closes, its window adapter asks that frame's own panel whether it changed data and, if so,
 * reloads the list. The copy and reference buttons follow the row selection, and registration is
 * re-enabled after each list response.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmNameListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FBusiSchListControlPanel  extends FAbstractControlPanel {

    private static final String DOC_HELP_LIST = "sch/busi_list.html";

    private FBusiSchListTableModel model;

    private ScrollTablePanel table;
    private ButtonPanel button;

    /**
     * Holds the panel of the most recently opened sub frame; each _FrameWindowAdapter keeps the
     * panel of its own sub frame and reads that panel's update flag.
     */
    private FBusiSchControlPanel busiSch;

    public FBusiSchListControlPanel() {
        helpDocument = DOC_HELP_LIST;
    }

    /**
     * make must run before getBusiSchList because the request uses model, button and table.
     */
    public void start() {
        super.start();
        make();
        getBusiSchList();
    }

    protected void viewConnect() {
        super.viewConnect();
        button.setButtonEnabled(false);
    }

    /**
     * Only registration is re-enabled here; the other two buttons wait for a row to be selected.
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings", "BTN_REG"), true);
    }

    /**
     * The three WIDTH values line up with the three header columns built below.
     */
    private void make() {

        int WIDTH[]      = {90,140,100};
        FrRes frMonitor   = FrRes.get("monitor.LocalStrings");
        FrRes frDbBusisch = FrRes.get("db.FdJFTBusiSchTable");

        model = new FBusiSchListTableModel();

        String THD_GMSCHLIST[] = {frMonitor.getValue("LBL_GMSCHNM"),
                                  frDbBusisch.getValue("GMSCHID"),
                                  frMonitor.getValue("LBL_APLSTRD")};
        model.setHeader(THD_GMSCHLIST);

        table = new ScrollTablePanel(model);
        table.setColumnPreferredWidth(WIDTH);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(200, 100);
        table.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
        table.make();
        // The table stays disabled until a list response with data arrives.
        table.setTableEnabled(false);
        table.addModelSelectionListener(new _ModelSelectionAdapter());

        String BTP_MSTMAINTE_LIST[] = {frMonitor.getValue("BTN_REG"),
                                       frMonitor.getValue("BTN_CPYREG"),
                                       frMonitor.getValue("BTN_REFUDDEL")};
        button = new ButtonPanel(BTP_MSTMAINTE_LIST);
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.add(table, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        centerPanel.add(panel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Stops a request still running so its response cannot fill the model after the new one. It
     * then clears the model, sends the list request and resets the displayed count until the
     * response arrives.
     */
    private void getBusiSchList() {

        if (servletConn.isRunning()) {
            servletConn.disconnectServlet();
            viewDisconnect();
        }
        model.removeInformation();

        FmNameListMsg msg = new FmNameListMsg();
        msg.setCommand("NAME_LIST");
        msg.setNameKbn("4");
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
        clearGetCount();
    }

    /**
     * A null list means the server returned no records. Its error text is shown, the status
     * prompts for registration and the count becomes 0. Otherwise the rows are loaded and the
     * table is enabled for selection.
     */
    private void setBusiSchList(FmNameListMsg msg) {

        Vector info = msg.getNameInfo();

        model.removeInformation();

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        if (info == null) {
            showDialog(msg.getError());
            statusPanel.setMessageText(frMonitor.getValue("STS_SELECT_INSERT"));
            setGetCount(0);
        } else {
            model.addInformation(info);
            table.setTableEnabled(true);
            statusPanel.setMessageText(frMonitor.getValue("STS_SINGLESELECT"));
            setGetCount(info.size());
        }
    }

    protected void successResReceived(ServletConnectionEvent e) {
        setBusiSchList((FmNameListMsg)e.getResponse());
        // Registration is enabled on both success and error, so a new schedule can be added even
        // when the list failed.
        button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings", "BTN_REG"), true);
    }

    protected void errorResReceived(ServletConnectionEvent e) {
       button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings", "BTN_REG"), true);
    }

    class _ModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected(ModelSelectionEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            // With no row selected, the copy and reference buttons are disabled, which keeps
            // rows[0] below from being reached with an empty selection.
            if (table.getSelectedRowCount() == 0 ) {
                button.setButtonEnabled(frMonitor.getValue("BTN_CPYREG"), false);
                button.setButtonEnabled(frMonitor.getValue("BTN_REFUDDEL"), false);
            } else {
                button.setButtonEnabled(frMonitor.getValue("BTN_CPYREG"), true);
                button.setButtonEnabled(frMonitor.getValue("BTN_REFUDDEL"), true);
            }
        }
    }

    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            int rows[];

            String command = e.getActionCommand();

            if (command.equals(frMonitor.getValue("BTN_REFUDDEL")) ||
                command.equals(frMonitor.getValue("BTN_CPYREG"))
               ) {
                // Single selection means the first selected row is the only one.
                rows = table.getSelectedRows();

                // The second argument is true only for the copy registration button, which turns
                // on copy mode.
                busiSch = new FBusiSchControlPanel((FdiNameInfo)model.getRecord(rows[0]), command.equals(frMonitor.getValue("BTN_CPYREG")));

                FJftSubFrame frame = new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_GMSCHMNT"),
                                                      busiSch, getParentFrame());
                // Created after busiSch is assigned, so the adapter captures this frame's own
                // panel.
                frame.addWindowListener(new _FrameWindowAdapter());

            } else if (command.equals(frMonitor.getValue("BTN_REG"))) {
                busiSch = new FBusiSchControlPanel();

                FJftSubFrame frame = new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_GMSCHMNT"),
                                                      busiSch, getParentFrame());
                frame.addWindowListener(new _FrameWindowAdapter());
            }
        }
    }



    class _FrameWindowAdapter extends WindowAdapter {
        /**
         * Fixed when the adapter is created, so opening another frame later does not change which
         * panel this adapter checks.
         */
        private final FBusiSchControlPanel panel = busiSch;

        public void windowClosed(WindowEvent e) {
            // Reloads only when the closed frame changed server data; the table is disabled until
            // the new list arrives.
            if (panel.isUpdateFlag()) {
                table.setTableEnabled(false);
                getBusiSchList();
            }
        }
    }


}
