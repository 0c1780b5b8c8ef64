/*
 * Shows the calendars in a single-selection table and opens maintenance windows for them. start
 * builds the table and buttons and requests the list from the servlet, and the success callback
 * fills the table and sets the row count. The register, copy-register and refer/update/delete
 * buttons each open an FCalControlPanel in its own sub frame; the last two pass the selected row
 * as the key. A window listener reloads the list when such a window closes after a change. Buttons
 * that need a selection are enabled only by the table selection listener, while the general
 * enabling covers the others.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.message.FmCalListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorCalKeyInfo;
import vic.jft.monitor.mainte.FMstNameControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * This class is to control KT calendar list
 */
public class FCalListControlPanel extends FAbstractControlPanel{
    /** list help document URL */
    private static final String DOC_HELP_LIST = "sch/cal_list.html";
    /** table of calendar list */
    private ScrollTablePanel tblCalList;
    /** model of calendar list */
    private FCalListTableModel mdlCalList;

    /** button panel for data maintenance */
    private ButtonPanel buttonPanel;
    /** calendar main control panel */
    private FCalControlPanel fCalControlPanel;

    /** calendar list maintenance  message */
    private FmCalListMsg fmCalListMsg;

    /**
     * constructor
     */
    public FCalListControlPanel(){
        helpDocument = DOC_HELP_LIST;
    }

    /**
     * start this class
     */
    public void start(){
        super.start();
        addPanelComponent();
        // The list is requested only after the components exist, because reqCalListMsg clears the
        // model created in addPanelComponent.
        reqCalListMsg();
    }

    /**
     * add panel component
     */
    private void addPanelComponent(){
        // column width
        int[] COLUMN_WIDTH = {100, 140, 100};
        JPanel basePanel = new JPanel(new BorderLayout());

        // list
        JPanel listPanel = new JPanel(new GridLayout(1, 2));

        // table panel
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // The calendar ID header comes from the calendar table resource and the other two from the
        // monitor strings. The three headers match the three values each row gets from
        // FCalListTableModel.
        FrRes frDbCal = FrRes.get("db.FdJFTCalTable");
        mdlCalList = new FCalListTableModel();
        String[] THD_CALLIST = {frMonitor.getValue("LBL_CALNM"),
                                frDbCal.getValue("CALID"),
                                frMonitor.getValue("LBL_YEAR")};
        mdlCalList.setHeader(THD_CALLIST);
        tblCalList = new ScrollTablePanel(mdlCalList);
        tblCalList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // The widths follow the header order: name 100, ID 140 and year 100.
        tblCalList.setColumnPreferredWidth(COLUMN_WIDTH);
        tblCalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCalList.setPreferredScrollableViewportSize(200, 100);
        tblCalList.addModelSelectionListener(
                new _TableModelSelectionAdapter());

        // make table panel
        tblCalList.make();
        // The table stays disabled until the first list response arrives.
        tblCalList.setTableEnabled(false);

        // renderer for year of list
        DefaultTableCellRenderer centerRenderer
                = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Column index 2 is the year column, which is centered.
        tblCalList.setCellRenderer(centerRenderer, 2);
        basePanel.add(tblCalList, BorderLayout.CENTER);

        // button panel
        String[] BTP_MSTMAINTE_LIST_REGID = {
                frMonitor.getValue("BTN_REG"),
                frMonitor.getValue("BTN_CPYREG"),
                frMonitor.getValue("BTN_REFUDDEL"),
                frMonitor.getValue("BTN_ID_REG")
        };
        buttonPanel = new ButtonPanel(BTP_MSTMAINTE_LIST_REGID);
        // The listener matches buttons by their label text, so these labels must match the values
        // it compares against.
        buttonPanel.addAllButtonsActionListener(
                new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        centerPanel.add(basePanel, BorderLayout.CENTER);
    }

    /**
     * success response received process
     * @param e event
     */
    protected void successResReceived(ServletConnectionEvent e){
        fmCalListMsg = (FmCalListMsg)e.getResponse();
        setCalListMsg();
    }

    /**
     * error response received process
     * @param e event
     */
    protected void errorResReceived(ServletConnectionEvent e){
        setComponentEnabledOnError();
    }

    /**
     * view connection
     */
    protected void viewConnect(){
        super.viewConnect();
        setComponentEnabled(false);
    }

    /**
     * view disconnection
     */
    protected void viewDisconnect(){
        super.viewDisconnect();
        setComponentEnabledOnError();
    }

    /**
     * request calendar list message
     */
    private void reqCalListMsg(){
        // Old rows are removed before the new request, so a reload never appends to the previous
        // list.
        mdlCalList.removeInformation();
        fmCalListMsg = new FmCalListMsg();
        fmCalListMsg.setCommand("CAL_INFO_LIST");
        servletConn.connectServlet(FSystemUtil.getServletURL(),
                fmCalListMsg);
        viewConnect();
        // The count is cleared while waiting; setCalListMsg sets it again from the response.
        clearGetCount();
    }

    /**
     * set calendar list message
     */
    private void setCalListMsg(){
        Vector fMonitorCalKeyInfoData =
                    fmCalListMsg.getMonitorCalKeyInfo();
        // A null list means the server reported an error. The message's error text is shown, the
        // components are re-enabled and the count shows 0. An empty vector instead adds no rows
        // and also gives a count of 0.
        if (fMonitorCalKeyInfoData == null){
            showDialog(fmCalListMsg.getError());
            setComponentEnabledOnError();
            setGetCount(0);
            return;
        }
        mdlCalList.addInformation(fMonitorCalKeyInfoData);
        statusPanel.setMessageText(
                FrRes.getValue("monitor.LocalStrings", "STS_SINGLESELECT"));
        // This enables only the register and ID registration buttons; copy and refer stay off
        // until a row is selected.
        setComponentEnabled(true);
        setGetCount(fMonitorCalKeyInfoData.size());
    }

    /**
     * display calendar main control panel
     * @param btnText button text
     */
    private void dspCalMainte(String btnText){
        FMonitorCalKeyInfo fMonitorCalKeyInfo = null;
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // Only refer and copy need a row. Their buttons are enabled only while a row is selected,
        // and single selection makes selectedRows[0] the chosen row.
        if (btnText.equals(frMonitor.getValue("BTN_REFUDDEL"))
                || btnText.equals(frMonitor.getValue("BTN_CPYREG"))){
            // view calendar information by key
            int[] selectedRows = tblCalList.getSelectedRows();
            fMonitorCalKeyInfo = (FMonitorCalKeyInfo)
                                    mdlCalList.getRecord(selectedRows[0]);
        }
        // For plain registration the key stays null, so the panel opens in ADD mode. The copy flag
        // is true only for the copy-register button.
        fCalControlPanel = new FCalControlPanel(fMonitorCalKeyInfo,
                btnText.equals(frMonitor.getValue("BTN_CPYREG")));
        Frame frame =
                new FJftSubFrame(frMonitor.getValue("LBL_CALMNT"),
                     fCalControlPanel, getParentFrame());
        // fCalControlPanel is overwritten by each new window, but the adapter copies the current
        // panel when it is created. Each window therefore checks the flag of its own panel when it
        // closes.
        frame.addWindowListener(new _FrameWindowAdapter());
    }

    /**
     * display calendar id master maintenance
     */
    private void dspCalIdMainte(){
        FMstNameControlPanel fMstNameControlPanel =
                                            new FMstNameControlPanel("3");
        // No close listener is attached to this window, so closing it does not reload the calendar
        // list.
        new FJftSubFrame(
                FrRes.getValue("monitor.LocalStrings", "LBL_CALIDREG"),
                fMstNameControlPanel, getParentFrame());
    }

    /**
     * set component enabled on error
     */
    private void setComponentEnabledOnError(){
        setComponentEnabled(true);
        // After an error the status line asks the user to select a row or register a new one.
        statusPanel.setMessageText(FrRes.getValue(
                "monitor.LocalStrings", "STS_SELECT_INSERT"));
    }

    /**
     * set component enabled
     * @param enabled enable flag
     */
    private void setComponentEnabled(boolean enabled){
        // The table follows the same enabled state as the buttons, so no selection can change
        // while a request is in flight.
        tblCalList.setTableEnabled(enabled);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        if (enabled){
            buttonPanel.setButtonEnabled(
                    frMonitor.getValue("BTN_REG"), enabled);
            buttonPanel.setButtonEnabled(
                    frMonitor.getValue("BTN_ID_REG"), enabled);
        } else {
            // Disabling turns off all four buttons, including the two that depend on the
            // selection.
            buttonPanel.setAllButtonsEnabled(enabled);
        }
    }

    /**
     * Adapter of model selection event
     */
    class _TableModelSelectionAdapter
                implements ModelSelectionListener{
        /**
         * constructor
         */
        _TableModelSelectionAdapter(){}

        /**
         * model selected
         * @param e event
         */
        public void modelSelected(ModelSelectionEvent e){
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // A selection count of zero turns off copy and refer, so dspCalMainte is never reached
            // for them without a selected row.
            if (tblCalList.getSelectedRowCount() == 0){
                buttonPanel.setButtonEnabled(
                        fr.getValue("BTN_CPYREG"), false);
                buttonPanel.setButtonEnabled(
                        fr.getValue("BTN_REFUDDEL"), false);
            } else {
                buttonPanel.setButtonEnabled(
                        fr.getValue("BTN_CPYREG"), true);
                buttonPanel.setButtonEnabled(
                        fr.getValue("BTN_REFUDDEL"), true);
            }
        }

    }

    /**
     * Adapter of button action event
     */
    class _ButtonActionListenerAdapter implements ActionListener{
        /**
         * constructor
         */
        _ButtonActionListenerAdapter(){}

        /**
         * button Action Performed
         * @param e event
         */
        public void actionPerformed(ActionEvent e){
            String actCmd = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // The three maintenance buttons share dspCalMainte, which uses the label text to
            // choose between the register, copy and refer modes.
            if (actCmd.equals(fr.getValue("BTN_REG")) ||
                   actCmd.equals(fr.getValue("BTN_REFUDDEL")) ||
                   actCmd.equals(fr.getValue("BTN_CPYREG"))){
                dspCalMainte(actCmd);
            } else if (actCmd.equals(fr.getValue("BTN_ID_REG"))){
                dspCalIdMainte();
            }
        }

    }

    /**
     * Adapter of window event
     */
    class _FrameWindowAdapter extends WindowAdapter{
        /** calendar main control panel shown in this window */
        private final FCalControlPanel calControlPanel = fCalControlPanel;

        /**
         * constructor
         */
        _FrameWindowAdapter(){}

        /**
         * window closed
         * @param e event
         */
        public void windowClosed(WindowEvent e){
            // The reload happens only when an update, delete, or registration succeeded in the
            // panel shown in this window.
            if (calControlPanel.isUpdateFlag()){
                // reload calendar list information
                reqCalListMsg();
            }
        }

    }

}
