/*
 * Offers an operator a choice to start or stop the system and sends that choice to the server
 * after confirmation. start builds the form and an OK/Cancel button row. OK reads a TSystemInfo
 * from TSysInfoPanel, wraps it in a TSystemMsg with command STARTUP or STOP, asks for confirmation
 * and posts it to the TSyscon servlet. While a request is outstanding the buttons stay disabled;
 * the success, error and disconnect callbacks each turn them back on, and the success callback
 * reports the result using the command echoed in the response.
 */
package vic.jtop.monitor.syscon;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jtop.message.TSystemMsg;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TSystemInfo;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * Handles for system start / stop within the Monitor Window.
 *
 */
public class TSysControlPanel
    extends TAbstractControlPanel {

    /**
     * Help page path, assigned to the inherited helpDocument in the constructor.
     */
    private final static String DOC_HELP = "syscon/syscon.html";

    /**
     * Panel for setting system start / stop information.
     */
    private TSysInfoPanel    infoPanel;
    /**
     * Created in make, so viewConnect, viewDisconnect and the response callbacks rely on start
     * having run first.
     */
    private ButtonPanel button;

    /**
     * Constructs TSysControlPanel object.
     */
    public TSysControlPanel() {
       super();
       helpDocument = DOC_HELP;
    }

    /**
     * Starts this task.
     */
    public void start() {
        make();
    }

    /**
     * Disables components while waiting for connection.
     */
    protected void viewConnect() {
        super.viewConnect();
        // Blocks a second OK or Cancel while a request is pending; the response handlers or
        // viewDisconnect re-enable them.
        button.setAllButtonsEnabled(false);
    }

    /**
     * Enables components to finish with error during connection.
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        button.setAllButtonsEnabled(true);
    }

    /**
     * Initializes all GUI components.
     */
    private void make() {

       infoPanel = new TSysInfoPanel();

       String[] BTP_OK_CANCEL = {
           FrRes.getValue("monitor", "BTN_OK"),
           FrRes.getValue("monitor", "BTN_CANCEL")
       };
       button = new ButtonPanel(BTP_OK_CANCEL);

       // Buttons are looked up by their localized label, so these must be the same resource values
       // used to build the panel. The fixed action commands set here let the listener compare
       // against constants rather than translated text.
       JButton btn1 = (JButton) button.getButton(FrRes.getValue("monitor", "BTN_OK"));
       btn1.setActionCommand("BTN_OK");
       JButton btn2 = (JButton) button.getButton(FrRes.getValue("monitor", "BTN_CANCEL"));
       btn2.setActionCommand("BTN_CANCEL");
       // Gives OK the Cancel button's preferred size so both render at the same width.
       btn1.setPreferredSize(btn2.getPreferredSize());
       button.setAllButtonsEnabled(true);
       button.addButtonActionListener(new _ButtonActionAdapter());

       centerPanel.add(infoPanel, BorderLayout.CENTER);
       centerPanel.add(button, BorderLayout.SOUTH);

       infoPanel.requestFocusArea(FrRes.getValue("monitor", "LBL_SYSCON"));
    }

    /**
     * Starts or stops the system.
     */
    private void changeStatus() {
        TSystemInfo info;
        try {
            info = (TSystemInfo)infoPanel.getInformation();
        } catch (TOutOfRangeException e) {
            // The exception names the input area that failed; that name is shown in the error
            // dialog and then used to move focus back there, and nothing is sent.
            showErrorDialog("COMMON_INPUT_EM", e.getAreaName());
            infoPanel.requestFocusArea(e.getAreaName());
            return;
        }

        // Set message to request.
        TSystemMsg msg = new TSystemMsg();
        String command;
        String dialogMsg;
        // Start versus stop comes from the radio choice held in TSystemInfo; the command string is
        // echoed back and checked again in successResReceived.
        if (info.isSystemStart()) {
            command = "STARTUP";
            dialogMsg = FrRes.getValue("monitor", "SYS_START_CM");
        } else {
            command = "STOP";
            dialogMsg = FrRes.getValue("monitor", "SYS_STOP_CM");
        }
        msg.setCommand(command);
        msg.setSystemInfo(info);

        // check confirm.
        if (showConfirmDialog(dialogMsg) != JOptionPane.YES_OPTION) {
            // Declining the confirmation sends nothing and leaves the buttons enabled.
            return;
        }

        // request to server.
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TSyscon"),
            msg);

        // Disables the buttons after the request is handed off; one of the response callbacks or
        // viewDisconnect re-enables them.
        viewConnect();
    }

    /**
     * Requests completion had no error.
     */
    protected void successResReceived(ServletConnectionEvent e) {

        TSystemMsg msg = (TSystemMsg)e.getResponse();

        String dialogMsg;
        // Any command other than STARTUP, including STOP, gets the stop completion message.
        if (msg.getCommand().equals("STARTUP")) {
            dialogMsg = FrRes.getValue("monitor", "SYS_START_IM");
        } else {
            dialogMsg = FrRes.getValue("monitor", "SYS_STOP_IM");
        }

        showDialog(dialogMsg);

        button.setAllButtonsEnabled(true);
    }

    /**
     * Requests completion had some errors.
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // No dialog is shown here; only the buttons are restored so the user can retry or cancel.
        button.setAllButtonsEnabled(true);
    }


    /**
     * Action listener of the button panel.
     */
    private class _ButtonActionAdapter
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            // Compares against the fixed action commands set in make, so it does not depend on the
            // label language.
            if (command.equals("BTN_OK")) {
                changeStatus();
            } else if (command.equals("BTN_CANCEL")) {
                closeParentFrame();
            }
        }
    }
}
