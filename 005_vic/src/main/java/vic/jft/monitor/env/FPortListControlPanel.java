/*
 * Shows a Swing panel that lists ports fetched from a servlet and lets the operator send one of
 * three instructions for the selected rows: change use status, change send/receive mode, or
 * interrupt communication. start() builds the menu, tool bar, an 18-column split table and
 * OK/redisplay buttons, then sends a PORT_LIST request. Each request goes out through servletConn,
 * and viewConnect() then disables the controls. Replies arrive in successResReceived and are
 * dispatched on message type. A change or interrupt reply is shown in a result dialog and then
 * triggers a fresh list request.
 */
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
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.message.FmComInterruptMultiMsg;
import vic.jft.message.FmPortListMsg;
import vic.jft.message.FmPortStatusChangeMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorPortInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * Uses the fields below as shared state between the dialog step and the request step. The panel
 * must be started through start() before any event handler runs, because the handlers dereference
 * tblPortList, mdlPortList and buttonPanel, which only addPanelComponent creates.
 */
public class FPortListControlPanel extends FAbstractControlPanel {

    private ButtonPanel buttonPanel;
    /**
     * Set by createDialogObject for the chosen instruction and reused as the title of the later
     * result dialog, so it holds the title of the most recent instruction.
     */
    private String dialogTitle;
    /**
     * Confirmation text rebuilt by createDialogObject on every instruction; performSijiMenu shows
     * it in the confirmation dialog.
     */
    private MultiLineLabel lblDialogMsg;
    /**
     * Rebuilt for each use-status or send/receive instruction. After the operator presses OK,
     * createPortStatusChangeMsg reads its selected button label to decide the value sent.
     */
    private RadioPanel dataSelectRPanel;
    private SplitTablePanel tblPortList;
    private FPortListTableModel mdlPortList ;
    /**
     * Holds the outgoing PORT_LIST request until successResReceived replaces it with the response,
     * whose port vector then fills the table.
     */
    private FmPortListMsg fmPortListMsg;
    private FmPortStatusChangeMsg fmPortStatusChangeMsg;
    private FmComInterruptMultiMsg fmComInterruptMultiMsg;

    private static final String DOC_HELP = "env/portlist.html";

    /**
     * Only sets the help page inherited from the base panel; all components are created later in
     * start().
     */
    FPortListControlPanel() {
        helpDocument = DOC_HELP;
    }

    /**
     * The order matters here: the base panel must be started before addPanelComponent adds to its
     * menu, tool bar and center panels, and the table model must exist before reqPortListMsg
     * clears it.
     */
    public void start() {
        super.start();
        addPanelComponent();
        reqPortListMsg();
    }

    private void addPanelComponent() {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // Preferred widths for the 18 table columns, given in the same order as the THD_PORTLST
        // headers below; both arrays must stay the same length.
        int[] COLUMN_WIDTH = {140, 100, 580, 70, 95, 35, 35, 140, 160, 160, 140,
                              100, 100, 140, 140, 140, 70, 150};

        final String ICON_CHGPORTUSESTS = "images/jft/use.gif";
        final String ICON_CHGPORTSNDRCV = "images/jft/sndrcv.gif";
        final String ICON_COMINTERRUPT = "images/jft/intrpt.gif";

        JPanel basePanel = new JPanel(new BorderLayout());

        // These three labels are the command strings compared in actionPerformed, menuSelected and
        // performSijiMenu, so the menu items, the tool buttons and the dispatch logic all stay
        // keyed on the same resource values.
        String MNU_FPORTLISTLIST_SIJI[] = {frMonitor.getValue("NIM_PORTPRMT"),
                frMonitor.getValue("NIM_SNDRCVC"),
                frMonitor.getValue("NIM_INTRPT")};
        menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"),
                MNU_FPORTLISTLIST_SIJI));

        try {
            toolBarPanel.addSeparator();
            // The second argument reuses the menu item label, which lets setToolButtonEnabled find
            // each button by the same text as the menu item.
            toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGPORTUSESTS),
                                       frMonitor.getValue("NIM_PORTPRMT"),
                                       frMonitor.getValue("TEXT_CHGPORTUSESTS"));
            toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_CHGPORTSNDRCV),
                                       frMonitor.getValue("NIM_SNDRCVC"),
                                       frMonitor.getValue("TEXT_CHGPORTSNDRCV"));
            toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_COMINTERRUPT),
                                       frMonitor.getValue("NIM_INTRPT"),
                                       frMonitor.getValue("TEXT_COMINTERRUPT"));
        } catch (MalformedURLException ex) {
            // A missing icon only logs the error; the table and buttons below are still built, so
            // the panel stays usable without tool buttons.
            System.out.println("Class:FPortListControlPanel Method:addPanelComponent Exception:" + ex);
        }
        FrRes frDbPort = FrRes.get("db.FdJFTPortTable");

        mdlPortList = new FPortListTableModel();
        // Column order is fixed by this array, and the renderer indices below (3 to 6, 8 to 12,
        // 16, 17) refer to positions in it. For example, index 3 is the LBL_STS status column and
        // index 17 is PRTTXTSUM.
        String THD_PORTLST[] = {frDbPort.getValue("PRTID"),
                 frDbPort.getValue("PRTNM"),
                 frDbPort.getValue("COMAONM"),
                 frMonitor.getValue("LBL_STS"),
                 frMonitor.getValue("LBL_USESTS"),
                 frMonitor.getValue("LBL_SND"),
                 frMonitor.getValue("LBL_RCV"),
                 frMonitor.getValue("LBL_EQUIPIDNM"),
                 frDbPort.getValue("SESCONTMR"),
                 frDbPort.getValue("SESRELTMR"),
                 frDbPort.getValue("NONCOMTMR"),
                 frDbPort.getValue("EXPFNCKBN"),
                 frDbPort.getValue("CNTRCVCNT"),
                 frDbPort.getValue("GMID"),
                 frDbPort.getValue("TERMID"),
                 frDbPort.getValue("UNYOID"),
                 frMonitor.getValue("LBL_SHKBN"),
                 frDbPort.getValue("PRTTXTSUM")};

        mdlPortList.setHeader(THD_PORTLST);

        tblPortList = new SplitTablePanel(mdlPortList, 3);
        tblPortList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
        tblPortList.setColumnPreferredWidth(COLUMN_WIDTH);
        tblPortList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblPortList.setPreferredScrollableViewportSize(200, 100, 200, 100);
        tblPortList.setTableWeightX(2, 17);
        // Selection changes go to _TableModelSelectionAdapter, which keeps the tool buttons in
        // step with the selection.
        tblPortList.addModelSelectionListener(new _TableModelSelectionAdapter());
        tblPortList.make();

        // 運用状態ステータス色付け制御
        FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
        colorRenderer.setHorizontalAlignment(JLabel.CENTER);
        // A single FStatusColorRenderer instance is shared by the status, use-status, send and
        // receive columns (indices 3 to 6), so they are all colored by the same rules.
        tblPortList.setCellRenderer(colorRenderer, 3);
        tblPortList.setCellRenderer(colorRenderer, 4);
        tblPortList.setCellRenderer(colorRenderer, 5);
        tblPortList.setCellRenderer(colorRenderer, 6);

        // 列ごとのテキスト揃え制御
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(JLabel.RIGHT);
        // The session, release and no-communication timer columns (8 to 10), the CNTRCVCNT column
        // (12) and PRTTXTSUM (17) are right-aligned. EXPFNCKBN (11) and LBL_SHKBN (16) are
        // centered.
        tblPortList.setCellRenderer(rightRenderer, 8);
        tblPortList.setCellRenderer(rightRenderer, 9);
        tblPortList.setCellRenderer(rightRenderer, 10);
        tblPortList.setCellRenderer(centerRenderer, 11);
        tblPortList.setCellRenderer(rightRenderer, 12);
        tblPortList.setCellRenderer(centerRenderer, 16);
        tblPortList.setCellRenderer(rightRenderer, 17);

        // The table stays disabled until setPortListMsg loads data and calls
        // setComponentEnabled(true).
        tblPortList.setTableEnabled(false);

        basePanel.add(tblPortList, BorderLayout.CENTER);

        String BTP_COM_OK_RDSP[] = {frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_RDSP")};
        buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        centerPanel.add(basePanel, BorderLayout.CENTER);
    }

    /**
     * Both menu items and tool buttons reach this method. Only the three instruction labels lead
     * to performSijiMenu; any other command is handled by the base class alone.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String actCmd = e.getActionCommand();

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        if (actCmd.equals(frMonitor.getValue("NIM_PORTPRMT")) ||
            actCmd.equals(frMonitor.getValue("NIM_SNDRCVC")) ||
            actCmd.equals(frMonitor.getValue("NIM_INTRPT"))) {
            performSijiMenu(actCmd);
        }
    }

    /**
     * Each time the instruction menu opens, all of its items are disabled first. They are then
     * re-enabled only if at least one row is selected, so an empty selection leaves every item
     * greyed out.
     */
    public void menuSelected(MenuEvent e) {
        super.menuSelected(e);
        JMenu menu = (JMenu)e.getSource();
        String menuText = menu.getText();

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        if (menuText.equals(frMonitor.getValue("NIM_MENUSJ"))) {
            menuBarPanel.setMenuItemsEnabled(menu, false);
            if (tblPortList.getSelectedRowCount() > 0) {
                menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue(
                        "NIM_PORTPRMT"), true);
                menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue(
                        "NIM_SNDRCVC"), true);
                // The interrupt item needs every selected row to be online; the other two items
                // only need a non-empty selection.
                menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue(
                        "NIM_INTRPT"), checkMenuItemINTRPT());
            }
        }
    }

    /**
     * Walks the selected rows in the order getSelectedRows returns them and stops at the first
     * offline record. For example, if rows 2 and 5 are selected and row 5 is offline, the result
     * is false. With no rows selected the loop never runs and the result is true, so callers guard
     * on the selection count.
     */
    private boolean checkMenuItemINTRPT() {
        fmPortListMsg.getMonitorPortInfo();
        int dataCnt = tblPortList.getSelectedRowCount();
        int[] selectedRow = tblPortList.getSelectedRows();
        for (int i = 0; i < dataCnt; i++) {
            if(!((FMonitorPortInfo)mdlPortList.getRecord(selectedRow[i])).isOnline()){
                return false;
            }
        }
        return true;
    }

    // 正常応答受信時
    protected void successResReceived(ServletConnectionEvent e) {
        // The response type decides the path. A list reply only refills the table. A status-change
        // or interrupt reply first shows its result table in a modal dialog and then reloads the
        // list, so the table shows the state after the instruction.
        if(e.getResponse() instanceof FmPortListMsg) {
            fmPortListMsg = (FmPortListMsg) e.getResponse();
            setPortListMsg();
        } else if(e.getResponse() instanceof FmPortStatusChangeMsg) {
            fmPortStatusChangeMsg = (FmPortStatusChangeMsg) e.getResponse();
            setPortStatusChangeMsg();
            reqPortListMsg();
        } else if(e.getResponse() instanceof FmComInterruptMultiMsg) {
            fmComInterruptMultiMsg = (FmComInterruptMultiMsg) e.getResponse();
            setComInterruptMultiMsg();
            reqPortListMsg();
        }
    }

    /**
     * Any failed request, including a failed list reload, ends here and re-enables controls to
     * match whatever rows the table still holds.
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        setComponentEnabledOnError();
    }

    protected void viewConnect() {
        super.viewConnect();
        //コンポーネントを無効にする
        setComponentEnabled(false);
    }

    protected void viewDisconnect() {
        super.viewDisconnect();
        setComponentEnabledOnError();
    }

    /**
     * The table is emptied before the request goes out, so stale rows are not shown during the
     * wait, and an error then leaves an empty table. clearGetCount resets the displayed row count
     * until setGetCount sets it again.
     */
    private void reqPortListMsg() {
        mdlPortList.removeInformation();
        fmPortListMsg = new FmPortListMsg();
        fmPortListMsg.setCommand("PORT_LIST");

        servletConn.connectServlet(FSystemUtil.getServletURL(), fmPortListMsg);
        viewConnect();
        clearGetCount();
    }

    // ポート状態変更メッセージの送信
    private void reqPortStatusChangeMsg(String menuText) {
        // Builds the message from the dialog choice and the current selection; it must run after
        // performSijiMenu has shown dataSelectRPanel and the operator has pressed OK.
        createPortStatusChangeMsg(menuText);
        servletConn.connectServlet(FSystemUtil.getServletURL(),
                                   fmPortStatusChangeMsg);
        viewConnect();
    }

    // 通信割り込み監視指示(複数)
    private void reqComInterruptMultiMsg() {
        createComInterruptMultiMsg();
        servletConn.connectServlet(FSystemUtil.getServletURL(),
                                   fmComInterruptMultiMsg);
        viewConnect();
    }

    /**
     * The first instruction sends PORT_USE_REQ with a port status code, and the other sends
     * PORT_SNDRCV_REQ with a send/receive code. The radio label is matched back to its key through
     * the FdiPortInfo resources, and the key is converted to a code with
     * FdiInfoItems.getStringCode.
     */
    private void createPortStatusChangeMsg(String menuText) {
        fmPortStatusChangeMsg = new FmPortStatusChangeMsg();
        FrRes frInfoPort = FrRes.get("db.info.FdiPortInfo");

        if (menuText.equals(FrRes.getValue("monitor.LocalStrings",
                "NIM_PORTPRMT"))) {
            fmPortStatusChangeMsg.setCommand("PORT_USE_REQ");
            String prtsts = null;
            if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoPort.
                    getValue("CLOSE"))) {
                prtsts = "CLOSE";
            } else if (dataSelectRPanel.getSelectedRButtonText().equals(
                    frInfoPort.
                    getValue("OPEN"))) {
                prtsts = "OPEN";
            } else {
                // A selected label that matches neither CLOSE nor OPEN is sent as the ERROR status
                // key.
                prtsts = "ERROR";
            }
            fmPortStatusChangeMsg.setPrtSts(FdiInfoItems.getStringCode(prtsts,
                    FdiPortInfo.PRTSTS));
        } else {
            fmPortStatusChangeMsg.setCommand("PORT_SNDRCV_REQ");
            String hacchakko = null;
            if (dataSelectRPanel.getSelectedRButtonText().equals(frInfoPort.
                    getValue("RECEIVE"))) {
                hacchakko = "RECEIVE";
            } else if (dataSelectRPanel.getSelectedRButtonText().equals(
                    frInfoPort.
                    getValue("SEND"))) {
                hacchakko = "SEND";
            } else {
                // A label that is neither RECEIVE nor SEND falls back to SEND_RECEIVE.
                hacchakko = "SEND_RECEIVE";
            }
            fmPortStatusChangeMsg.setSndRcvKbn(FdiInfoItems.getStringCode(hacchakko,
                    FdiPortInfo.SNDRCVKBN));
        }

        //選択した行からポート名を取得する。
        int rowCnt = tblPortList.getSelectedRowCount();
        int[] selectedRow = tblPortList.getSelectedRows();
        // Collects one COMAONM value per selected row, in selection order, each passed through
        // FSystemUtil.convEmp; this vector names the targets of the change.
        Vector comAoNmData = new Vector();
        for (int i = 0; i < rowCnt; i++) {
            FMonitorPortInfo statusInfo = (FMonitorPortInfo) mdlPortList.getRecord(selectedRow[i]);
            comAoNmData.addElement(new String(FSystemUtil.convEmp(statusInfo.
                    getComAoNm())));
        }

        fmPortStatusChangeMsg.setComAoNm(comAoNmData);
    }

    /**
     * Sends the full FMonitorPortInfo records of the selected rows, unlike the status-change
     * message, which sends only their COMAONM values.
     */
    private void createComInterruptMultiMsg() {
        fmComInterruptMultiMsg = new FmComInterruptMultiMsg();
        FrRes.get("db.info.FdiPortInfo");

        fmComInterruptMultiMsg.setCommand("COM_INTERRUPT_REQ");

        // 選択した行から回線を取得する。
        int rowCnt = tblPortList.getSelectedRowCount();
        int[] selectedRow = tblPortList.getSelectedRows();
        Vector setData = new Vector();
        for (int i = 0; i < rowCnt; i++) {
            FMonitorPortInfo statusInfo = (FMonitorPortInfo) mdlPortList.getRecord(selectedRow[i]);
            setData.addElement(statusInfo);
        }

        fmComInterruptMultiMsg.setMonitorPortInfo(setData);
    }

    /**
     * A null port vector marks a failed list reply. In that case the server's error text is shown,
     * only the OK and redisplay buttons are enabled so the operator can close or retry, and the
     * count is set to 0 while the table stays disabled.
     */
    private void setPortListMsg() {
        mdlPortList.removeInformation();

        Vector fMonitorPortInfoData = fmPortListMsg.getMonitorPortInfo();
        if (fMonitorPortInfoData == null) {
            showDialog(fmPortListMsg.getError());
            buttonPanel.setAllButtonsEnabled(true);
            setGetCount(0);
            return;
        }
        mdlPortList.addInformation(fMonitorPortInfoData);

        // With more than one row the status line shows the STS_MULTISELECT hint; a single row gets
        // no hint.
        if (fMonitorPortInfoData.size() > 1) {
            statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
                    "STS_MULTISELECT"));
        }
        // On success the table and buttons are enabled. The tool buttons stay as they are unless
        // rows are already selected.
        setComponentEnabled(true);

        setGetCount(fMonitorPortInfoData.size());
    }

    /**
     * Builds a fresh 3-column result table (result, COMAONM, detail) for each reply and shows it
     * with a single OK button. The title is the one createDialogObject stored for the instruction
     * that produced this reply.
     */
    private void setPortStatusChangeMsg() {
        final int[] COLUMN_WIDTH_RST = {40, 140, 1200};

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbPort = FrRes.get("db.FdJFTPortTable");
        final String[] THD_SJRST_PRT = {frMonitor.getValue("LBL_RST"),
                                        frDbPort.getValue("COMAONM"),
                                        frMonitor.getValue("LBL_RSTDTL")
                                       };

        FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
        mdlMonitorReturn.setHeader(THD_SJRST_PRT);
        ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(
                mdlMonitorReturn);
        tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
        tblMonitorReturn.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);
        tblMonitorReturn.make();
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        tblMonitorReturn.setCellRenderer(centerRenderer, 0);

        Vector fMonitorReturnInfoData = fmPortStatusChangeMsg.
                                        getMonitorReturnInfo();
        mdlMonitorReturn.addInformation(fMonitorReturnInfoData);

        final String[] BTP_COM_OK = {frMonitor.getValue("BTN_OK")};

        showObject(new JLabel(frMonitor.getValue(
                "LBL_SJRSTLIST")), tblMonitorReturn, dialogTitle,
                   -1, null, BTP_COM_OK, 0);
    }

    /**
     * Same result dialog as setPortStatusChangeMsg, filled from the interrupt reply's return
     * records.
     */
    private void setComInterruptMultiMsg() {
        final int[] COLUMN_WIDTH_RST = {40, 140, 1200};

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbPort = FrRes.get("db.FdJFTPortTable");
        final String[] THD_SJRST_PRT = {frMonitor.getValue("LBL_RST"),
                                        frDbPort.getValue("COMAONM"),
                                        frMonitor.getValue("LBL_RSTDTL")
                                       };

        FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
        mdlMonitorReturn.setHeader(THD_SJRST_PRT);
        ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(
                mdlMonitorReturn);
        tblMonitorReturn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);
        tblMonitorReturn.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);
        tblMonitorReturn.make();
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        tblMonitorReturn.setCellRenderer(centerRenderer, 0);

        Vector fMonitorReturnInfoData = fmComInterruptMultiMsg.
                                        getMonitorReturnInfo();
        mdlMonitorReturn.addInformation(fMonitorReturnInfoData);

        final String[] BTP_COM_OK = {frMonitor.getValue("BTN_OK")};

        showObject(new JLabel(frMonitor.getValue(
                "LBL_SJRSTLIST")), tblMonitorReturn, dialogTitle,
                   -1, null, BTP_COM_OK, 0);
    }

    /**
     * The default index 1 points at BTN_CANCEL in BTP_COM_EXE_CNL. A menu text that matches no
     * instruction, or a negative index from showObject, ends as cancel and sends nothing. For
     * example, pressing OK returns 0, which maps to BTN_OK and sends the request.
     */
    private void performSijiMenu(String menuText) {
        final int BTNIDX_CNL = 1;
        int btnIdx = BTNIDX_CNL;

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        final String[] BTP_COM_EXE_CNL = {frMonitor.getValue("BTN_OK"),
                                          frMonitor.getValue("BTN_CANCEL")
                                         };

        // This must run before the dialog, because it fills lblDialogMsg, dialogTitle and, for the
        // first two instructions, dataSelectRPanel.
        createDialogObject(menuText);

        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT")) ||
            menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
            // Use-status and send/receive dialogs show the radio choices under the message. The
            // interrupt dialog has no choices and shows only the message.
            btnIdx = showObject(lblDialogMsg, dataSelectRPanel, dialogTitle,
                                1, null, BTP_COM_EXE_CNL,
                                0);
        } else if (menuText.equals(frMonitor.getValue("NIM_INTRPT"))) {
            btnIdx = showObject(null, lblDialogMsg, dialogTitle,
                                1, null, BTP_COM_EXE_CNL,
                                0);
        }
        if (btnIdx < 0) {
            btnIdx = BTNIDX_CNL;
        }
        if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
            return;
        }

        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT")) ||
            menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
            reqPortStatusChangeMsg(menuText);
        } else if (menuText.equals(frMonitor.getValue("NIM_INTRPT"))) {
            reqComInterruptMultiMsg();
        }
    }

    /**
     * With exactly one row selected, the target is named as port id followed by the short name in
     * parentheses. With several rows selected, getSelectedRowInfo returns null and the generic
     * CON_SIJI_ALL_PRT text is used instead.
     */
    private void createDialogObject(String menuText) {
        String itemName = "";
        String dialogMsg = "";
        final String PARENTHESIS_BEF = "(";
        final String PARENTHESIS_AFT = ")";

        FMonitorPortInfo infoData = getSelectedRowInfo();

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        if (infoData == null) {
            itemName = frMonitor.getValue("CON_SIJI_ALL_PRT");
        } else {
            itemName = FSystemUtil.convEmp(infoData.getPrtId()) +
                       PARENTHESIS_BEF +
                       FSystemUtil.convEmp(infoData.getPrtSNm()) +
                       PARENTHESIS_AFT;
        }
        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT")) ||
            menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
            createDataSelectRPanel(menuText, infoData);
        }

        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT"))) {
            dialogMsg = itemName + '\n' +
                        frMonitor.getValue("CON_SIJI_PRTUSESTSCHN");
            dialogTitle = frMonitor.getValue("LBL_PORTPRMT");
        } else if (menuText.equals(frMonitor.getValue("NIM_SNDRCVC"))) {
            dialogMsg = itemName + '\n' +
                        frMonitor.getValue("CON_SIJI_PRTSNDRCVKBNCHN");
            dialogTitle = frMonitor.getValue("LBL_SNDRCVC");
        } else if (menuText.equals(frMonitor.getValue("NIM_INTRPT"))) {
            dialogMsg = itemName + '\n' +
                        frMonitor.getValue("CON_SIJI_COMINTERRPT");
            dialogTitle = frMonitor.getValue("LBL_INTRPT");
        }
        lblDialogMsg = new MultiLineLabel(dialogMsg);
    }

    /**
     * Builds the radio choices for the instruction. When exactly one row is selected, the button
     * matching that port's current value is disabled and the first other choice is pre-selected.
     */
    private void createDataSelectRPanel(String menuText,
                                        FMonitorPortInfo infoData) {
        String[] radioText;
        int dataCnt;
        String selectedData;
        String validData = "";
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frInfoPort = FrRes.get("db.info.FdiPortInfo");
        FdiInfoItem[] fdiInfoItem;
        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT"))) {
            fdiInfoItem = FdiPortInfo.PRTSTS;
            dataCnt = fdiInfoItem.length;
            // The count drops by one as soon as an entry whose message is not ERROR is found. The
            // radio array is then sized from that count.
            for (int i = 0; i < dataCnt; i++) {
                final String prtSts = FdiPortInfo.PRTSTS[i].getMessage();
                if (!prtSts.equals("ERROR")) {
                    dataCnt -= 1;
                    break;
                }
            }
            radioText = new String[dataCnt];
            // Entries whose message is ERROR are skipped, so their slot in radioText is left
            // unset.
            for (int i = 0; i < dataCnt; i++) {
                 final String prtSts = FdiPortInfo.PRTSTS[i].getMessage();
                if (!prtSts.equals("ERROR")) {
                    radioText[i] = frInfoPort.getValue(prtSts);
                }
            }
        } else {
            fdiInfoItem = FdiPortInfo.SNDRCVKBN;
            dataCnt = fdiInfoItem.length;
            radioText = new String[dataCnt];
            for (int i = 0; i < dataCnt; i++) {
                radioText[i] = frInfoPort.getValue(fdiInfoItem[i].getMessage());
            }
        }
        dataSelectRPanel = new RadioPanel(radioText);
        // With several rows selected there is no single current value, so no button is disabled or
        // pre-selected.
        if (infoData == null) {
            return;
        }
        // onCheck is paired with offCheck on both exit paths below, around the reads of the
        // record's name values.
        infoData.onCheck();
        if (menuText.equals(frMonitor.getValue("NIM_PORTPRMT"))) {
            selectedData = frInfoPort.getValue(FSystemUtil.convEmp(infoData.
                    getPrtStsByName()));
        } else {
            selectedData = frInfoPort.getValue(FSystemUtil.convEmp(infoData.
                    getSndRcvKbnByName()));
        }
        // An empty current value, or one equal to the ERROR label, leaves the panel without a
        // disabled or pre-selected button.
        if (selectedData.equals("") ||
            selectedData.equals(frInfoPort.getValue("ERROR"))) {
            infoData.offCheck();
            return;
        } else {
            int i;
            // Picks the first choice whose label differs from the current one. For example, with
            // labels A, B, C and current A, i=0 matches and is skipped, so B is chosen; with
            // current B, A is chosen at i=0. Index 0 is the fallback only when every label equals
            // the current value.
            for (i = 0; i < dataCnt; i++) {
                if (!frInfoPort.getValue(fdiInfoItem[i].getMessage()).equals(
                        selectedData)) {
                    validData = new String(fdiInfoItem[i].getMessage());
                    break;
                }
            }
            if (i >= dataCnt) {
                validData = new String(fdiInfoItem[0].getMessage());
            }
        }
        dataSelectRPanel.setRButtonEnabled(selectedData, false);
        dataSelectRPanel.setRButtonValueOn(frInfoPort.getValue(validData));
        infoData.offCheck();
    }

    /**
     * Returns a record only for a selection of exactly one row. Both zero and several rows give
     * null, which callers treat as a multi-port instruction.
     */
    private FMonitorPortInfo getSelectedRowInfo() {
        if (tblPortList.getSelectedRowCount() == 1) {
            int[] selectedRow = tblPortList.getSelectedRows();
            return (FMonitorPortInfo) mdlPortList.getRecord(selectedRow[0]);
        }
        return null;
    }

    //エラー時の画面制御処理
    private void setComponentEnabledOnError() {
        setComponentEnabled(true);
        if (mdlPortList.getRowCount() == 0) {
            setComponentEnabled(false);
            buttonPanel.setAllButtonsEnabled(true);
        } else if (mdlPortList.getRowCount() > 1) {
            statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings",
                    "STS_MULTISELECT"));
        }
    }

    //処理実行中のコンポーネント制御
    private void setComponentEnabled(boolean enabled) {
        menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(FrRes.getValue(
                "monitor.LocalStrings", "NIM_MENUSJ")), enabled);
        if(!enabled) {
            setToolButtonEnabled(enabled);
        } else if (tblPortList.getSelectedRowCount() > 0) {
            setToolButtonEnabled(enabled);
        }
        tblPortList.setTableEnabled(enabled);
        buttonPanel.setAllButtonsEnabled(enabled);
    }

    /**
     * The interrupt button, when enabled, follows checkMenuItemINTRPT, so it stays off unless
     * every selected row is online.
     */
    private void setToolButtonEnabled(boolean enabled) {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue(
                "NIM_PORTPRMT"), enabled);
        toolBarPanel.setToolButtonEnabled(frMonitor.getValue(
                "NIM_SNDRCVC"), enabled);
        if (enabled) {
            toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_INTRPT"),
                                              checkMenuItemINTRPT());
        } else if (!enabled) {
            toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_INTRPT"),
                                              enabled);
        }
    }

    /**
     * True while a servlet request is in progress; the selection listener uses it so that tool
     * buttons stay disabled during a request.
     */
    private boolean isRunning() {
        return servletConn.isRunning();
    }

//イベント処理
    class _ButtonActionListenerAdapter implements java.awt.event.ActionListener {
        /**
         * OK closes the enclosing frame; redisplay reloads the list through the same path that
         * start() uses.
         */
        public void actionPerformed(ActionEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if(e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
                closeParentFrame();
            }else if(e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
                reqPortListMsg();
            }
        }
    }

    class _TableModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected(ModelSelectionEvent e) {
            // Selection changes during a request are ignored; otherwise clicking a row could
            // re-enable tool buttons that viewConnect disabled.
            if (isRunning()) {
                return;
            }
            if (tblPortList.getSelectedRowCount() == 0) {
                setToolButtonEnabled(false);
            } else {
                setToolButtonEnabled(true);
            }
        }
    }

}
