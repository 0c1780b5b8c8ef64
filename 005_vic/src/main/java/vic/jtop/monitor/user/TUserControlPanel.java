/*
 * Lets a user view and maintain user accounts, with behaviour split by whether the logged-in user
 * is an administrator. Administrators get a user table plus register, update, delete, clear and
 * cancel buttons. For them, start requests the full list, selecting a row loads it into
 * TUserInfoPanel, and every successful change re-requests the list. Other users get only their own
 * record: start fetches it in REFER mode, the form then switches to UPDATE, and a successful
 * update closes the frame. The procMode string picks the command sent to the TUser servlet, the
 * confirmation and completion messages, and which buttons are enabled.
 */
package vic.jtop.monitor.user;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import vic.jtop.message.TUserListMsg;
import vic.jtop.message.TUserMsg;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * Controls user information within the Monitor Window.
 *
 */
public class TUserControlPanel
    extends TAbstractControlPanel {


    /**
     * Registration help is used for administrators and the change-only help for everyone else; the
     * choice is made in the constructor.
     */
    private final static String DOC_HELP_REG = "user/user.html";
    private final static String DOC_HELP_CHG = "user/userupd.html";

    /**
     * Logginned user information.
     */
    private TUserInfo tUserInfo;

    /**
     * Process string.
     * Mode of this program.
     */
    private String procMode;

    /**
     * Whether logginned user is system administrator.
     */
    private boolean isAdmin
		= TSystemUtil.getUserInfo().isAdmin();

    // Component
    private ScrollTablePanel tblUserList;
    /**
     * Created only for administrators in addPanelComponent, like tblUserList. Every use of either
     * is therefore guarded by isAdmin or lies on a path only administrators reach.
     */
    private TUserListTableModel mdlUserList;
    private TUserInfoPanel tUserInfoPanel;
    private ButtonPanel buttonPanel;

    /**
     * TUserListMsg object.
     */
    private TUserListMsg tUserListMsg;

    /**
     * TUserMsg object.
     */
    private TUserMsg tUserMsg;

    /**
     * Constructs TUserControlPanel object.
     */
    public TUserControlPanel() {
        super();
        helpDocument = (isAdmin)? DOC_HELP_REG : DOC_HELP_CHG;
    }

    /**
     * Starts this task.
     */
    public void start() {

        addPanelComponent();

        // Administrators start with the list request. Others fetch their own record in REFER mode,
        // with tUserInfo cleared until the reply arrives.
        if (isAdmin) {
            reqUserListMsg();
        } else {
            setProcMode("REFER");
            tUserInfo = null;
            reqUserMsg();
        }
    }

    /**
     * Adds Panel and Components into the this Frame Window.
     */
    private void addPanelComponent() {

        // Preferred pixel widths for the user ID and access columns.
        int[] COLUMN_WIDTH = { 140, 80 };

        tUserInfoPanel = new TUserInfoPanel(isAdmin);

        // The administrator gets the user list as well;
        // any other user can only refer to and change his own information.
        String[] buttonTexts;

        if (isAdmin) {
            // create user list data model
            mdlUserList = new TUserListTableModel();

            // create user list table panel
            String[] ARR_USERLIST = {
                FrRes.getValue("monitor", "LBL_USER_ID"),
                FrRes.getValue("monitor", "LBL_ACCESS")
            };
            mdlUserList.setHeader(ARR_USERLIST);
            tblUserList = new ScrollTablePanel(mdlUserList);
            tblUserList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            tblUserList.setColumnPreferredWidth(COLUMN_WIDTH);
            // Single selection keeps at most one selected row, which getSelectedRowData relies on.
            tblUserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tblUserList.setPreferredScrollableViewportSize(200, 100);
            tblUserList.addModelSelectionListener(new _TableModelSelectionAdapter());
            tblUserList.make();

            // layout
            GridBagPanel layoutGBPanel = new GridBagPanel(
                new int[] { 1, 1 },
                true,
                new Object[] {
                new ObjectBorderPanel(
                FrRes.getValue("monitor", "LBL_USERLIST"),
                tblUserList, BorderLayout.CENTER),
                new ObjectMarginBorderPanel(
                FrRes.getValue("monitor", "LBL_USERINFO"),
                tUserInfoPanel, BorderLayout.CENTER)
            }
            );

            centerPanel.add(layoutGBPanel, BorderLayout.CENTER);

            String[] BTP_MAINTE_CLR_CNL = {
                FrRes.getValue("monitor", "BTN_REG"),
                FrRes.getValue("monitor", "BTN_UPDATE"),
                FrRes.getValue("monitor", "BTN_DELETE"),
                FrRes.getValue("monitor", "BTN_CLR"),
                FrRes.getValue("monitor", "BTN_CANCEL")
            };
            buttonTexts = BTP_MAINTE_CLR_CNL;

        } else {
            centerPanel.add(new ObjectMarginBorderPanel(
                FrRes.getValue("monitor", "LBL_USERINFO"),
                tUserInfoPanel, 10, 10, 10, 10), BorderLayout.CENTER);

            String[] BTP_UPD_CLR_CNL = {
                FrRes.getValue("monitor", "BTN_UPDATE"),
                FrRes.getValue("monitor", "BTN_CLR"),
                FrRes.getValue("monitor", "BTN_CANCEL")
            };
            buttonTexts = BTP_UPD_CLR_CNL;
        }

        buttonPanel = new ButtonPanel(buttonTexts);
        // All buttons share one listener, which tells them apart by comparing the action command
        // against the same resource labels.
        buttonPanel.addAllButtonsActionListener(
            new _ButtonActionListenerAdapter());
        centerPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Requests completion had no error.
     */
    protected void successResReceived(ServletConnectionEvent e) {

        // The response type decides the handler: a list reply refreshes the table, and anything
        // else is treated as a single-user reply.
        if (e.getResponse() instanceof TUserListMsg) {
            tUserListMsg = (TUserListMsg)e.getResponse();
            setUserListMsg();
        } else {
            tUserMsg = (TUserMsg)e.getResponse();
            setUserMsg();
        }
    }

    /**
     * Requests completion had some errors.
     */
    protected void errorResReceived(ServletConnectionEvent e) {

        // A non-administrator whose own record could not be read has nothing to edit, so the frame
        // closes.
        if (procMode.equals("REFER")) {
            closeParentFrame();
        }
        // re-apply USER_LIST so that the info panel's mode matches procMode.
        if (procMode.equals("USER_LIST")) {
            setProcMode("USER_LIST");
        }
        // Re-enables the controls, then, for a non-administrator still in REFER, turns Update and
        // the form off again.
        setComponentEnabledOnError();

        tUserInfoPanel.requestFocusArea();
    }

    /**
     * Disables components while waiting for connection.
     */
    protected void viewConnect() {
        super.viewConnect();
        setComponentEnabled(false);
    }

    /**
     * Enables components to finish with error during connection.
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        setComponentEnabledOnError();
    }

    /**
     * Requests user list data.
     */
    private void reqUserListMsg() {

        // USER_LIST is sent as the command and, through setProcMode, puts the info panel in ADD
        // mode.
        setProcMode("USER_LIST");

        tUserListMsg = new TUserListMsg();

        tUserListMsg.setCommand(procMode);

        // Table and form are emptied before sending, so stale rows cannot be selected while
        // waiting.
        mdlUserList.removeInformation();
        tUserInfoPanel.clearInformation();

        // SEND
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TUser"),
            tUserListMsg);

        viewConnect();

        // Resets the fetched-row count while waiting; setUserListMsg sets it once the reply
        // arrives.
        clearGetCount();
    }

    /**
     * Shows user list data in the user list panel.
     */
    private void setUserListMsg() {

        mdlUserList.removeInformation();

        Vector infoData = tUserListMsg.getUserInfo();
        // A null list means no users came back. The server's error text is shown and the panel
        // stays usable for registering, with a count of zero.
        if (infoData == null) {
            showDialog(tUserListMsg.getError());
            statusPanel.setMessageText(
                FrRes.getValue("monitor", "STS_SELECT_INSERT"));
            setComponentEnabled(true);

            tUserInfoPanel.requestFocusArea();
            setGetCount(0);
            return;
        }

        // ADD follows the load, so setComponentEnabled enables Register and disables Update and
        // Delete until a row is selected.
        setProcMode("ADD");
        mdlUserList.addInformation(infoData);
        statusPanel.setMessageText(
            FrRes.getValue("monitor", "STS_SELECT_LIST_UPDDEL"));

        setComponentEnabled(true);
        // For example, a list of 3 users sets the count to 3.
        setGetCount(infoData.size());
        tUserInfoPanel.requestFocusArea();
    }

    /**
     * Requests user data.
     */
    private void reqUserMsg() {

        TUserInfo info = null;
        String dialogMsg = "";
        // REFER sends only the logged-in user's ID and skips validation and confirmation.
        if (procMode.equals("REFER")) {

            info = new TUserInfo();
            info.setUserId(TSystemUtil.getUserInfo().getUserId());

        } else {

            // get user information.
            try {
                info = (TUserInfo)tUserInfoPanel.getInformation();
            } catch (TOutOfRangeException e) {
                // A validation failure moves focus to the offending area and sends nothing; unlike
                // the system panel, no error dialog is shown.
                tUserInfoPanel.requestFocusArea(e.getAreaName());
                return;
            }

            // Set dialog message.
            if (procMode.equals("ADD")) {
                dialogMsg = FrRes.getValue("monitor", "COMMON_INSERT_CM");
            } else if (procMode.equals("UPDATE")) {
                dialogMsg = FrRes.getValue("monitor", "COMMON_UPDATE_CM");
            } else if (procMode.equals("DELETE")) {
                dialogMsg = FrRes.getValue("monitor", "COMMON_DELETE_CM");
            }

            // check confirm.
            if (showConfirmDialog(dialogMsg) != JOptionPane.YES_OPTION) {
                // Declining sends nothing; procMode stays at ADD, UPDATE or DELETE and the
                // controls are unchanged.
                return;
            }
        }

        // set message.
        tUserMsg = new TUserMsg();
        // procMode must already be set; it is sent as the command and also decides how setUserMsg
        // handles the reply.
        tUserMsg.setCommand(procMode);
        tUserMsg.setUserInfo(info);

        // SEND
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TUser"),
            tUserMsg);

        viewConnect();
    }

    /**
     * Shows information.
     */
    private void setUserMsg() {

        String dialogMsg = "";
        if (procMode.equals("REFER")) {
            // Keeps the reply for the Clear button, which restores this record for
            // non-administrators.
            tUserInfo = tUserMsg.getUserInfo();
            tUserInfoPanel.setInformation(tUserInfo);
            setComponentEnabled(true);
            tUserInfoPanel.requestFocusArea();
            // From here the non-administrator edits in UPDATE mode.
            setProcMode("UPDATE");
            return;
        }

        if (procMode.equals("ADD")) {
            dialogMsg = FrRes.getValue("monitor", "COMMON_INSERT_IM");
        } else if (procMode.equals("UPDATE")) {
            dialogMsg = FrRes.getValue("monitor", "COMMON_UPDATE_IM");
        } else if (procMode.equals("DELETE")) {
            dialogMsg = FrRes.getValue("monitor", "COMMON_DELETE_IM");
        }
        showDialog(dialogMsg);

        // Non-administrators are done after one change. Administrators reload the list, which
        // moves procMode through USER_LIST to ADD.
        if (!isAdmin) {
            closeParentFrame();
            return;
        }

        reqUserListMsg();
    }

    /**
     * Gets selected row data in the table.
     */
    private TUserInfo getSelectedRowData() {

        // Precondition: at least one row is selected, otherwise selectedRow[0] fails. The
        // selection listener calls this only when the selected count is non-zero.
        int[] selectedRow = tblUserList.getSelectedRows();

        return (TUserInfo)mdlUserList.getRecord(selectedRow[0]);
    }

    /**
     * Sets process mode.
     * While procMode is "USER_LIST", the info panel is set to "ADD".
     */
    private void setProcMode(String procMode) {
        this.procMode = procMode;
        // The info panel never sees USER_LIST and gets ADD instead. For example,
        // setProcMode("USER_LIST") leaves this.procMode as USER_LIST and the panel in ADD.
        tUserInfoPanel.setProcMode(
            procMode.equals("USER_LIST") ? "ADD" : procMode);
    }

    /**
     * Sets lists of components to be enable when error occurs.
     */
    private void setComponentEnabledOnError() {

        setComponentEnabled(true);

        if (isAdmin) {
            // The status hint depends on whether the table has rows: an empty table suggests
            // inserting, otherwise selecting a row to update or delete.
            if (mdlUserList.getRowCount() == 0) {
                statusPanel.setMessageText(
                    FrRes.getValue("monitor", "STS_SELECT_INSERT"));

            } else {
                statusPanel.setMessageText(
                    FrRes.getValue("monitor", "STS_SELECT_LIST_UPDDEL"));
            }
        } else {
            // A non-administrator whose own data was not read cannot update.
            if (procMode.equals("REFER")) {
                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_UPDATE"), false);
                tUserInfoPanel.setComponentEnabled(false);
            }
        }
    }

    /**
     * Sets lists of components to be enabled.
     */
    private void setComponentEnabled(boolean enabled) {

        if (enabled) {
            buttonPanel.setAllButtonsEnabled(enabled);

            if (isAdmin) {
                // Example: in UPDATE or DELETE mode Register is disabled and Update and Delete
                // stay on. In USER_LIST or ADD mode Update and Delete are disabled, since no row
                // is chosen.
                if (!procMode.equals("USER_LIST") &&
                    !procMode.equals("ADD")) {

                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_REG"), false);
                } else {
                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_UPDATE"), false);
                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_DELETE"), false);
                }
            }
        } else {
            buttonPanel.setAllButtonsEnabled(enabled);
        }

        if (isAdmin) {
            tblUserList.setEnabled(enabled);
        }
        tUserInfoPanel.setComponentEnabled(enabled);
    }

    /**
     * Whether servlet connection is doing.
     */
    private boolean isRunning() {
        // Used to ignore table selection events while a request is pending.
        return servletConn.isRunning();
    }

    /**
     * Handles for the local buttons.
     */
    private class _ButtonActionListenerAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            String actCmd = e.getActionCommand();

            if (actCmd.equals(
                 FrRes.getValue("monitor", "BTN_CLR"))) {

                // Administrators return to a blank ADD form with the selection removed;
                // non-administrators get back the record last read from the server.
                if (isAdmin) {
                    // clear information...
                    setProcMode("ADD");
                    tblUserList.clearSelection();
                    tUserInfoPanel.clearInformation();
                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_REG"), true);
                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_UPDATE"), false);
                    buttonPanel.setButtonEnabled(
                        FrRes.getValue("monitor", "BTN_DELETE"), false);
                } else {
                    // reset information of the logginned user.
                    tUserInfoPanel.setInformation(tUserInfo);
                }

                tUserInfoPanel.setComponentEnabled(true);
                tUserInfoPanel.requestFocusArea();

            } else if (actCmd.equals(
                FrRes.getValue("monitor", "BTN_CANCEL"))) {
                closeParentFrame();
            } else {
                // REG / UPD / DEL
                if (actCmd.equals(
                FrRes.getValue("monitor", "BTN_REG"))) {
                    setProcMode("ADD");
                } else if (actCmd.equals(
                    FrRes.getValue("monitor", "BTN_UPDATE"))) {
                    setProcMode("UPDATE");
                } else if (actCmd.equals(
                    FrRes.getValue("monitor", "BTN_DELETE"))) {
                    setProcMode("DELETE");
                }
                // reqUserMsg reads procMode, so the mode must be set first; a label matching none
                // of the three keeps the current mode.
                reqUserMsg();
            }
        }
    }

    /**
     * Listener for table model selection.
     */
    private class _TableModelSelectionAdapter implements ModelSelectionListener {

        public void modelSelected(ModelSelectionEvent e) {

            // when the request is now connecting...
            if (isRunning()) {
                // Selection changes during a request, such as when the table is emptied before a
                // reload, leave the form and buttons alone.
                return;
            }

            // No selection returns to ADD with an empty form.
            if (tblUserList.getSelectedRowCount() == 0) {
                // not selected...(clear screen)
                setProcMode("ADD");
                tUserInfoPanel.clearInformation();

                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_REG"), true);
                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_DELETE"), false);
            } else {
                // selected....
                setProcMode("UPDATE");
                TUserInfo info = getSelectedRowData();
                tUserInfoPanel.setInformation(info);

                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_REG"), false);
                buttonPanel.setButtonEnabled(
                    FrRes.getValue("monitor", "BTN_UPDATE"), true);
                // Delete stays disabled for the fixed administrator ID, compared exactly, trailing
                // spaces included, against the literal.
                buttonPanel.setButtonEnabled(
                    // administrator must not delete 'admin' user.
                    FrRes.getValue("monitor", "BTN_DELETE"),
                    !info.getUserId().equals("admin           "));
            }

            // The form is re-enabled whether or not a row is selected.
            tUserInfoPanel.setComponentEnabled(true);
        }
    }
}
