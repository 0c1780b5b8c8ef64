/*
 * Builds a message-list screen with a condition panel above a table and a row of four buttons
 * below. The list display button reads the conditions from TMsgReqInfoPanel, clears the table and
 * sends a MSG_LIST request to the /TMessage servlet. All input stays disabled until the reply
 * arrives. A successful reply fills the rows and their colours from the returned message infos,
 * then re-enables the controls. The BTN_REG and BTN_REFUDDEL buttons open a detail window, and
 * closing that window can reload the list with the stored conditions. start must run before
 * anything else, because it creates every component the other methods use.
 */
package vic.jtop.monitor.msg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TMessageReqInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.common.TControlFrame;
import vic.jtop.monitor.util.TMsgColor;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TMsgListControlPanel extends TAbstractControlPanel {


    /**
     * The constructor assigns this path to the inherited helpDocument field.
     */
    private static final String DOC_HELP = "msg/msglist.html";

    private TMsgReqInfoPanel tMsgReqInfoPanel;

    private TMsgControlPanel     tMsgControlPanel;
    private SplitTablePanel      tblMsgList;
    private TMsgListTableModel   mdlMsgList;
    private ButtonPanel          buttonPanel;

    /**
     * Holds the outgoing request until successResReceived replaces it with the response that
     * setMessageListMsg reads.
     */
    private TMessageListMsg   tMessageListMsg;

    /**
     * Holds the last conditions that were read without error. It is null until the first
     * successful read, and a reload with getInfoFlg false reuses it.
     */
    private TMessageReqInfo   tMessageReqInfo = null;

    public TMsgListControlPanel() {
        helpDocument = DOC_HELP;
    }

    /**
     * BTN_REFUDDEL starts disabled because no row is selected yet; the selection listener enables
     * it later.
     */
    public void start() {
        addPanelComponent();

        statusPanel.setMessageText(FrRes.getValue("monitor", "STS_INPUT_COND"));
        buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_REFUDDEL"), false);

        tMsgReqInfoPanel.requestFocusArea(FrRes.getValue("monitor", "COL_MSGCD"));
    }

    private void addPanelComponent() {
        // Preferred widths in header order: code, output kind, alarm kind, text.
        final int COLUMN_WIDTH[] = {100, 150, 80, 500};

        JScrollPane           topPane;

        topPane = new JScrollPane();
        tMsgReqInfoPanel = new TMsgReqInfoPanel();

        mdlMsgList = new TMsgListTableModel();
        final String ARR_MSGLIST[] = {
            FrRes.getValue("monitor", "COL_MSGCD"),   FrRes.getValue("monitor", "LBL_OUTKBN"),
            FrRes.getValue("monitor", "LBL_ALMKBN"),  FrRes.getValue("monitor", "COL_TEXT")};
        mdlMsgList.setHeader(ARR_MSGLIST);
        tblMsgList = new SplitTablePanel(mdlMsgList, 3);
        tblMsgList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
        tblMsgList.setColumnPreferredWidth(COLUMN_WIDTH);
        tblMsgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMsgList.setPreferredScrollableViewportSize(300, 100, 400, 100);
        tblMsgList.setTableWeightX(2, 3);

        tblMsgList.addModelSelectionListener(new _TableModelSelectionAdapter());

        // make is called after all the settings and the listener are in place. The table then
        // stays disabled until a list has loaded.
        tblMsgList.make();
        tblMsgList.setTableEnabled(false);

        DefaultTableCellRenderer  centerRenderer;
        centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // The button action listener compares action commands with these same resource strings, so
        // a label change here must match there.
        final String BTP_UPD_CLR_CNL[] = {FrRes.getValue("monitor", "BTN_LISTDSP"), FrRes.getValue("monitor", "BTN_REG"), FrRes.getValue("monitor", "BTN_REFUDDEL"), FrRes.getValue("monitor", "BTN_CANCEL")};
        buttonPanel = new ButtonPanel(BTP_UPD_CLR_CNL);

        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

        topPane.setViewportView(tMsgReqInfoPanel);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBottomComponent(tblMsgList);
        splitPane.setTopComponent(topPane);
        splitPane.setDividerLocation(150);
        centerPanel.add(splitPane, BorderLayout.CENTER);

        centerPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Casts the response carried by the event to a message-list message and hands it to
     * setMessageListMsg, which needs the field set first.
     */
    protected void successResReceived(ServletConnectionEvent e) {
        tMessageListMsg = (TMessageListMsg)e.getResponse();
        setMessageListMsg();
    }

    /**
     * Re-enables input so the user can edit the conditions and retry.
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        setComponentEnabledOnError();
    }

    protected void viewConnect() {
        super.viewConnect();
        // Disables the fields, the table and every button while a request is pending.
        setComponentEnabled(false);
    }

    protected void viewDisconnect() {
        super.viewDisconnect();
        setComponentEnabledOnError();
    }

    /**
     * getInfoFlg true always rereads the panel; false rereads only when no conditions are stored
     * yet. If the panel rejects a value, the offending field gets focus and nothing is sent, so
     * the table keeps its rows.
     */
    private void reqMessageListMsg (boolean getInfoFlg) {
        int rowCnt;

        if (getInfoFlg || tMessageReqInfo == null) {
            try {
                tMessageReqInfo = (TMessageReqInfo)tMsgReqInfoPanel.getInformation();
            } catch (TOutOfRangeException e) {
                tMsgReqInfoPanel.requestFocusArea(e.getAreaName());
                return;
            }
        }

        // Row colours are removed by index using the current row count, so this must run before
        // removeInformation empties the model.
        rowCnt = mdlMsgList.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            tblMsgList.removeColor(i);
        }

        mdlMsgList.removeInformation();

        tMessageListMsg = new TMessageListMsg();
        tMessageListMsg.setCommand("MSG_LIST");
        tMessageListMsg.setMessageReqInfo(tMessageReqInfo);
        servletConn.connectServlet(TSystemUtil.getServletURL("/TMessage"), tMessageListMsg);

        // Input is disabled right after sending, and clearGetCount resets the inherited count
        // before the reply is counted.
        viewConnect();

        clearGetCount();
    }

    /**
     * A null info vector means failure: the error key is shown, input is re-enabled and the count
     * is set to 0. Otherwise row i is coloured from element i of the same vector, so with three
     * infos rows 0 to 2 are coloured and the count becomes 3. An error key that comes with data is
     * shown as well, but the rows are kept.
     */
    private void setMessageListMsg() {
        int  dataCnt;

        Vector tMessageInfoData = tMessageListMsg.getMessageInfo();
        if (tMessageInfoData == null) {
            showDialog(FrRes.getValue("monitor", tMessageListMsg.getError()));
            setComponentEnabledOnError();
            setGetCount(0);
            return;
        }

        mdlMsgList.addInformation(tMessageInfoData);

        dataCnt = tMessageInfoData.size();
        for (int i = 0; i < dataCnt; i++) {
            TMessageInfo tMessageInfo = (TMessageInfo)tMessageInfoData.elementAt(i);
            tblMsgList.setBackColor(i, TMsgColor.getColor(tMessageInfo.getBgClr()));
            tblMsgList.setForeColor(i, TMsgColor.getColor(tMessageInfo.getFrClr()));
        }

        String error;
        if ((error = tMessageListMsg.getError()) != null) {
            showDialog(FrRes.getValue("monitor", error));
        }

        statusPanel.setMessageText(FrRes.getValue("monitor", "STS_SELECT_LIST_UPDDEL"));
        setComponentEnabled(true);

        setGetCount(dataCnt);
    }

    /**
     * BTN_REG passes a null info to the detail panel. BTN_REFUDDEL passes the record of the first
     * selected row, which relies on that button being enabled only while a row is selected.
     */
    private void dspMsgMainte(String btnText) {
        TMessageInfo tMessageInfo = null;
        int[] selectedRows;

        if (btnText.equals(FrRes.getValue("monitor", "BTN_REFUDDEL"))) {
            selectedRows = tblMsgList.getSelectedRows();
            tMessageInfo = (TMessageInfo)mdlMsgList.getRecord(selectedRows[0]);
        }

        // Opening another window replaces the field; each close handler keeps the panel of its own
        // window.
        tMsgControlPanel = new TMsgControlPanel(tMessageInfo);

        TControlFrame ctrlFrame = new TControlFrame(FrRes.getValue("monitor", "LBL_MSGDTL"), tMsgControlPanel, getParentFrame(), 550, 550);

        ctrlFrame.addWindowListener(new _FrameWindowAdapter());
    }

    /**
     * setComponentEnabled(true) leaves BTN_REFUDDEL as the selection listener last set it.
     */
    private void setComponentEnabledOnError() {
        setComponentEnabled(true);
        statusPanel.setMessageText(FrRes.getValue("monitor", "STS_SELECT_INSERT"));
    }

    private void setComponentEnabled(boolean enabled) {
        tMsgReqInfoPanel.setComponentEnabled(enabled);
        tblMsgList.setTableEnabled(enabled);
        // Enabling touches only three buttons, while disabling turns off all four, including
        // BTN_REFUDDEL.
        if (enabled) {
            buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_LISTDSP"), enabled);
            buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_REG"), enabled);
            buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_CANCEL"), enabled);
        }
        else {
            buttonPanel.setAllButtonsEnabled(enabled);
        }
    }

    /**
     * Keeps BTN_REFUDDEL enabled exactly while the table has a selected row.
     */
    private class _TableModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected (ModelSelectionEvent e) {
            if (tblMsgList.getSelectedRowCount() == 0) {
                buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_REFUDDEL"), false);
            }
            else {
                buttonPanel.setButtonEnabled(FrRes.getValue("monitor", "BTN_REFUDDEL"), true);
            }
        }
    }

    private class _ButtonActionListenerAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // An action command that matches no button label is ignored.
            String actCmd = e.getActionCommand();
            if (actCmd.equals(FrRes.getValue("monitor", "BTN_LISTDSP"))) {
                reqMessageListMsg(true);
            }
            else if (actCmd.equals(FrRes.getValue("monitor", "BTN_REG")) || actCmd.equals(FrRes.getValue("monitor", "BTN_REFUDDEL"))) {
                dspMsgMainte(actCmd);
            }
            else if (actCmd.equals(FrRes.getValue("monitor", "BTN_CANCEL"))) {
                closeParentFrame();
            }
        }
    }

    /**
     * Reloads with the stored conditions only if the detail panel of the closed window reports an
     * update.
     */
    private class _FrameWindowAdapter extends WindowAdapter {
        /**
         * The field initializer runs when dspMsgMainte creates the adapter, right after it assigns
         * the new panel.
         */
        private final TMsgControlPanel panel = tMsgControlPanel;

        public void windowClosed (WindowEvent e) {
            if (panel.isUpdateFlag()) {
                reqMessageListMsg(false);
            }
        }
    }
}
