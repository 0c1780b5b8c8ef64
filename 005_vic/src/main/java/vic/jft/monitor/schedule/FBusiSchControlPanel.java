/*
 * Maintains one business schedule record by sending FmBusiSchMainteMsg requests to the servlet, in
 * three modes fixed at construction: new registration, reference/update/delete of an existing
 * record, and copy registration. Copy registration loads an existing record like reference mode
 * but only offers registration. Each action stores its request kind in `command` before
 * connecting. The response callbacks branch on `command` to fill the form, re-enable buttons, or
 * show a result and close the frame. `updateFlag` records a successful server change so the list
 * panel that opened this frame can reload after it closes.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmBusiSchMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FBusiSchControlPanel extends FAbstractControlPanel {

    /**
     * Help page for the "ADD" mode; copy registration uses it too.
     */
    private static final String DOC_HELP_REG = "sch/busi_reg.html";
    /**
     * Help page for the "REFER" mode, which is used for change and delete.
     */
    private static final String DOC_HELP_CHG = "sch/busi_chg.html";

    /**
     * Either "ADD" or "REFER", set once by the constructor. Copy registration is "ADD" with
     * isCpyReg true, so checks that must tell it apart from new registration also test isCpyReg.
     */
    private String eventKbn;
    /**
     * Kind of the request last sent. The response handlers read it to decide what a response
     * means, so each action sets it before connectServlet.
     */
    private String command;

    private FBusiSchMaintePanel busiSchMainte;
    private ButtonPanel button;

    /**
     * Record key being viewed. It is replaced by the server's version when the REFER response
     * arrives, and the delete request uses it instead of the form contents.
     */
    private FdiNameInfo nameInfo;
    /**
     * Schedule lists from the last REFER response, kept untouched. The form only ever receives
     * copies made by getSavedBusiSchInfo, so a clear can restore them.
     */
    private Vector[] busiSchInfo;

    /**
     * Becomes true after any successful ADD, UPDATE or DELETE and never resets.
     */
    private boolean updateFlag = false;
    private boolean isCpyReg = false;

    /**
     * New registration: empty form, no server read.
     */
    FBusiSchControlPanel() {
        eventKbn = "ADD";
        helpDocument = DOC_HELP_REG;
    }

    FBusiSchControlPanel(FdiNameInfo info) {
        this(info, false);
    }

    /**
     * With isCpyReg true, the mode is "ADD", but start still reads the record named by info so its
     * data pre-fills the form for saving as a new record.
     */
    FBusiSchControlPanel(FdiNameInfo info, boolean isCpyReg) {
        if (isCpyReg) {
            eventKbn = "ADD";
            helpDocument = DOC_HELP_REG;
        } else {
            eventKbn = "REFER";
            helpDocument = DOC_HELP_CHG;
        }
        this.isCpyReg = isCpyReg;
        nameInfo = info;
    }

    /**
     * make must run first because every later step uses button and busiSchMainte. New registration
     * enables its buttons at once. Reference and copy modes leave all buttons disabled until the
     * REFER response arrives in successResReceived.
     */
    public void start() {
        super.start();
        make();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        if (eventKbn.equals("ADD") && !isCpyReg) {
            button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);
        } else if (eventKbn.equals("REFER") || isCpyReg) {
            getBusiSchInfo();
        }
    }

    protected void viewConnect() {
        super.viewConnect();
        // Disables every button while a request runs so a second request cannot be started.
        button.setButtonEnabled(false);
    }

    /**
     * Re-enables the button set for eventKbn. Copy registration has eventKbn "ADD", so it gets the
     * registration set here.
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        if (eventKbn.equals("ADD")) {
            button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);
        } else if (eventKbn.equals("REFER")) {
            button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);
        }
    }

    private void make() {

        // The maintenance panel gets "ADD" in copy registration as well.
        busiSchMainte = new FBusiSchMaintePanel(eventKbn);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        String BTP_MSTMAINTE_CLR_CNL[] = {frMonitor.getValue("BTN_REG"),
                                          frMonitor.getValue("BTN_UPDATE"),
                                          frMonitor.getValue("BTN_DELETE"),
                                          frMonitor.getValue("BTN_JFTCLR"),
                                          frMonitor.getValue("BTN_CANCEL")};
        // All five buttons always exist; each mode enables only its own subset. Their labels
        // double as the action commands matched in _ButtonActionAdapter.
        button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(busiSchMainte, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Sends a REFER request for nameInfo. If the key is rejected, it shows an error and returns
     * without connecting, so no callback fires and the buttons stay disabled.
     */
    private void getBusiSchInfo() {
        FmBusiSchMainteMsg msg = new FmBusiSchMainteMsg();

        command = "REFER";
        msg.setCommand(command);
        try {
            msg.setNameInfo(nameInfo);
        } catch (OutOfRangeException e) {
            System.out.println("Class:FBusiSchControlPanel Method:getBusiSchInfo Exception:" + e);
            showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * Reads the form first. An OutOfRangeException names the bad area, which is reported and
     * focused. The message is built before asking for confirmation, and a cancel discards it
     * without any request.
     */
    private void insBusiSchInfo() {
        FdiNameInfo info;
        Vector[] schInfo;

        try {
            info = (FdiNameInfo)busiSchMainte.getInformation();
            schInfo = busiSchMainte.getSchInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            busiSchMainte.requestFocusArea(e.getAreaName());
            return;
        }

        FmBusiSchMainteMsg msg = new FmBusiSchMainteMsg();
        command = "ADD";
        msg.setCommand(command);
        msg.setNameInfo(info);
        msg.setBusiSchInfo(schInfo);

        int returnCode = showConfirmDialog("CON_INSERT");
        if (returnCode != JOptionPane.OK_OPTION) {
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * Works like insBusiSchInfo with an "UPDATE" request. On success the frame closes instead of
     * staying open.
     */
    private void updBusiSchInfo() {
        FdiNameInfo info;
        Vector[] schInfo;

        try {
            info = (FdiNameInfo)busiSchMainte.getInformation();
            schInfo = busiSchMainte.getSchInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            busiSchMainte.requestFocusArea(e.getAreaName());
            return;
        }

        FmBusiSchMainteMsg msg = new FmBusiSchMainteMsg();
        command = "UPDATE";
        msg.setCommand(command);
        msg.setNameInfo(info);
        msg.setBusiSchInfo(schInfo);

        int returnCode = showConfirmDialog("CON_UPDATE");
        if (returnCode != JOptionPane.OK_OPTION) {
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * Deletes by the key from the last REFER response, so edits in the form do not change which
     * record is deleted.
     */
    private void delBusiSchInfo() {
        FmBusiSchMainteMsg msg = new FmBusiSchMainteMsg();
        command = "DELETE";
        msg.setCommand(command);
        msg.setNameInfo(nameInfo);

        int returnCode = showConfirmDialog("CON_DELETE");
        if (returnCode != JOptionPane.OK_OPTION) {
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * In new registration, empties the form and focuses the schedule ID field. In reference or
     * copy mode, restores the last loaded record from fresh copies, so busiSchInfo stays reusable
     * for further clears.
     */
    private void clrBusiSchMainte() {
        if (eventKbn.equals("ADD") && !isCpyReg) {
            busiSchMainte.clearInformation();
            busiSchMainte.requestFocusArea(FrRes.getValue("db.FdJFTBusiSchTable","GMSCHID"));
        } else if (eventKbn.equals("REFER") || isCpyReg) {
            busiSchMainte.setInformation(FCopyInfo.copyName(nameInfo));
            busiSchMainte.setSchInformation(getSavedBusiSchInfo());
            busiSchMainte.clearInputField();
        }
    }

    /**
     * Deep-copies busiSchInfo slot by slot, keeping its length, and turns a null slot into an
     * empty Vector. For example, [null, {a, b}] becomes [{}, {copy of a, copy of b}]. It needs a
     * completed REFER response, since busiSchInfo is null before one.
     */
    private Vector[] getSavedBusiSchInfo() {
        int cnt = busiSchInfo.length;
        Vector vec[] = new Vector[cnt];
        for (int i = 0; i < cnt; i++) {
            vec[i] = new Vector();
            if (busiSchInfo[i] != null) {
                int busiCnt = busiSchInfo[i].size();
                if (busiCnt > 0) {
                    for (int k = 0; k < busiCnt; k++) {
                        FdiBusiSchInfo info = (FdiBusiSchInfo)busiSchInfo[i].elementAt(k);
                        vec[i].addElement(FCopyInfo.copyBusiSch(info));
                    }
                }
            }
        }
        return vec;
    }

    protected void successResReceived(ServletConnectionEvent e) {
        FmBusiSchMainteMsg msg = (FmBusiSchMainteMsg)e.getResponse();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        if (command.equals("REFER")) {
            // Keeps the server's data as the saved state and hands the form only copies.
            nameInfo = msg.getNameInfo();
            busiSchInfo = msg.getBusiSchInfo();
            busiSchMainte.setInformation(FCopyInfo.copyName(nameInfo));
            busiSchMainte.setSchInformation(getSavedBusiSchInfo());
            // Copy mode offers only registration, so the loaded data can only be saved as a new
            // record.
            if (isCpyReg) {
                button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
            } else {
                button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"), true);
                button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"), true);
            }
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);

        } else if (command.equals("ADD")) {
            showDialog("CON_SIJI_SCHEDULE", frMonitor.getValue("RST_INSERT"));
            // The frame stays open after a registration so another can be entered. updateFlag
            // makes the list reload when the frame finally closes.
            updateFlag = true;
            button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);

        } else if (command.equals("UPDATE")) {
            showDialog("CON_SIJI_SCHEDULE", frMonitor.getValue("RST_UPDATE"));
            updateFlag = true;
            // Update and delete finish the frame's work, so it closes. The list panel then sees
            // updateFlag set.
            closeParentFrame();

        } else if (command.equals("DELETE")) {
            showDialog("RST_DELETE");
            updateFlag = true;
            closeParentFrame();
        }
    }

    protected void errorResReceived(ServletConnectionEvent e) {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // A failed read leaves nothing to show or edit, so the frame closes.
        if (command.equals("REFER")) {
            closeParentFrame();
        } else if (command.equals("ADD")) {
            button.setButtonEnabled(frMonitor.getValue("BTN_REG"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);
        } else if (command.equals("UPDATE") || command.equals("DELETE")) {
            button.setButtonEnabled(frMonitor.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_CANCEL"), true);
        }
    }

    /**
     * Matches the clicked button's label against the localized labels used in make to pick the
     * action.
     */
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // This local shadows the outer command field. The field is only set by the actions
            // themselves.
            String command = e.getActionCommand();
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (command.equals(frMonitor.getValue("BTN_REG"))) {
                insBusiSchInfo();
            } else if (command.equals(frMonitor.getValue("BTN_UPDATE"))) {
                updBusiSchInfo();
            } else if (command.equals(frMonitor.getValue("BTN_DELETE"))) {
                delBusiSchInfo();
            } else if (command.equals(frMonitor.getValue("BTN_JFTCLR"))) {
                clrBusiSchMainte();
            } else if (command.equals(frMonitor.getValue("BTN_CANCEL"))) {
                closeParentFrame();
            }
        }
    }

    /**
     * Read by the list panel when this panel's frame closes.
     */
    boolean isUpdateFlag() {
        return updateFlag;
    }

}
