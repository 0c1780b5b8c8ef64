/*
 * Drives one calendar maintenance window. The window either starts empty for registration or loads
 * one calendar by ID and year, then sends add, update or delete requests to the servlet and
 * applies the response. The constructor fixes the mode from whether key information was given, and
 * start builds the maintenance and button panels and, in refer mode, sends the load request. Each
 * button press sets the command field, reqCalMainteMsg validates, confirms and sends, and the
 * servlet callbacks read that same command to decide what to show, which buttons to enable and
 * whether to close. The loaded calendar is kept so delete and the clear button can reuse it, and
 * updateFlag lets the list window know that a change succeeded.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiCalKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCalMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorCalKeyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * This class is to control KT calendar
 */
public class FCalControlPanel extends FAbstractControlPanel{
    /** registration help document URL */
    private static final String DOC_HELP_REG = "sch/cal_reg.html";
    /** change help document URL */
    private static final String DOC_HELP_CHG = "sch/cal_chg.html";
    /** receive event selection KBN */
    private String eventKbn;
    /** command */
    private String command;
    /** update flag */
    private boolean updateFlag = false;
    /** copy registration flag */
    private boolean isCpyReg = false;

    /** maintenance panel */
    private FCalMaintePanel fCalMaintePanel;
    /** button panel for data maintenance */
    private ButtonPanel buttonPanel;

    /** calendar maintenance  message */
    private FmCalMainteMsg fmCalMainteMsg;
    /** calendar maintenance key information */
    private FMonitorCalKeyInfo fMonitorCalKeyInfo;
    /** calendar information */
    private FdiCalInfo fdiCalInfo;

    /**
     * Constructor
     * @param fMonitorCalKeyInfo calendar master key information
     * @param isCpyReg copy registration flag
     */
    FCalControlPanel(FMonitorCalKeyInfo fMonitorCalKeyInfo, boolean isCpyReg){
        // A null key means a new calendar. Any key, including one used as a copy source, starts in
        // refer mode so that the source record is loaded first.
        eventKbn = (fMonitorCalKeyInfo == null) ? "ADD" : "REFER";
        // Copy registration also gets the registration help, since its end result is an insert.
        if (eventKbn.equals("ADD") || isCpyReg){
            helpDocument = DOC_HELP_REG;
        } else {
            helpDocument = DOC_HELP_CHG;
        }
        // command starts equal to the mode so that the request sent from start in refer mode goes
        // out as REFER; button presses overwrite it later.
        command = eventKbn;
        this.isCpyReg = isCpyReg;
        this.fMonitorCalKeyInfo = fMonitorCalKeyInfo;
    }

    /**
     * start this class
     */
    public void start(){
        super.start();
        addPanelComponent();
        if (eventKbn.equals("ADD")){
            fCalMaintePanel.clearInformation();
            setComponentEnabled(true);
        } else if (eventKbn.equals("REFER")){
            reqCalMainteMsg();
        }
    }

    /**
     * add  panel component
     */
    private void addPanelComponent(){
        JPanel basePanel = new JPanel(new BorderLayout());
        // maintenance panel
        fCalMaintePanel = new FCalMaintePanel(isCpyReg ? "ADD" : eventKbn);
        basePanel.add(fCalMaintePanel, BorderLayout.CENTER);

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // button panel
        String[] BTP_MSTMAINTE_CLR_CNL = {
                frMonitor.getValue("BTN_REG"),
                frMonitor.getValue("BTN_UPDATE"),
                frMonitor.getValue("BTN_DELETE"),
                frMonitor.getValue("BTN_JFTCLR"),
                frMonitor.getValue("BTN_CANCEL")
        };
        buttonPanel = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // The listener identifies buttons by comparing their label text with the same resource
        // values, so the labels built here and those compared in the listener must come from the
        // same keys.
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        centerPanel.add(basePanel, BorderLayout.CENTER);
    }

    /**
     * success response received process
     * @param e event
     */
    protected void successResReceived(ServletConnectionEvent e){
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // For update or delete the window closes right after the result dialog. updateFlag is set
        // before closing so the list window sees it when the window closes.
        if (command.equals("UPDATE") || command.equals("DELETE")){
            String dialogMsg =
                         command.equals("UPDATE") ? "RST_UPDATE" : "RST_DELETE";
            showDialog(dialogMsg);
            updateFlag = true;
            closeParentFrame();
        }
        // The response is still stored and passed to setCalMainteMsg after update or delete; for
        // those commands that call only re-enables the components.
        fmCalMainteMsg = (FmCalMainteMsg)e.getResponse();
        setCalMainteMsg();
    }

    /**
     * error response received process
     * @param e event
     */
    protected void errorResReceived(ServletConnectionEvent e){
        // A failed initial load leaves nothing to show, so the window closes. Failures of other
        // commands keep it open so the user can retry.
        if (command.equals("REFER")){
            closeParentFrame();
        }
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
     * update flag getting
     * @return update flag
     */
    boolean isUpdateFlag(){
        return updateFlag;
    }

    /**
     * request calendar maintenance message
     */
    private void reqCalMainteMsg(){
        // This local shadows the field. ADD and UPDATE send freshly read input, while DELETE sends
        // the field, which holds the record last loaded by REFER.
        FdiCalInfo fdiCalInfo = null;
        String dialogMsg = "";
        if (command.equals("ADD") || command.equals("UPDATE")){
            fdiCalInfo = checkInputData();
            // checkInputData has already shown the error and moved focus, so nothing is sent and
            // the buttons keep their current state.
            if (fdiCalInfo == null){
                return;
            }
        }
        // REFER is sent without asking. Every other command must be confirmed with Yes, and any
        // other answer aborts without a request.
        if (!command.equals("REFER")){
            if (command.equals("ADD")){
                dialogMsg = "CON_INSERT";
            } else if (command.equals("UPDATE")){
                dialogMsg = "CON_UPDATE";
            } else if (command.equals("DELETE")){
                dialogMsg = "CON_DELETE";
            }
            int option = showConfirmDialog(dialogMsg);
            if (option != JOptionPane.YES_OPTION){
                return;
            }
        }

        fmCalMainteMsg = new FmCalMainteMsg();
        fmCalMainteMsg.setCommand(command);
        if (command.equals("REFER")){
            FdiCalKeyInfo fdiCalKeyInfo = new FdiCalKeyInfo();
            // The load key is only the calendar ID and the year taken from the list row.
            fdiCalKeyInfo.setCalId(fMonitorCalKeyInfo.getCalId());
            fdiCalKeyInfo.setYyyy(fMonitorCalKeyInfo.getYyyy());
            fmCalMainteMsg.setCalKeyInfo(fdiCalKeyInfo);
        } else if (command.equals("ADD") || command.equals("UPDATE")){
            fmCalMainteMsg.setCalInfo(fdiCalInfo);
        } else if (command.equals("DELETE")){
            fmCalMainteMsg.setCalInfo(this.fdiCalInfo);
        }
        // After sending, viewConnect disables all buttons and the fields until a success or error
        // callback re-enables them.
        servletConn.connectServlet(FSystemUtil.getServletURL(),
                fmCalMainteMsg);
        viewConnect();
    }

    /**
     * check input data
     * @return input data(FdiCalInfo object)
     */
    private FdiCalInfo checkInputData(){
        try {
            // The panel throws OutOfRangeException for an invalid field. Its area name drives both
            // the error dialog and where focus moves.
            FdiCalInfo fdiCalInfo =
                        (FdiCalInfo)fCalMaintePanel.getInformation();
            return fdiCalInfo;
        } catch (OutOfRangeException e) {
            String areaName = e.getAreaName();
            showErrorDialog("ERR_INPUT_DATA", areaName);
            fCalMaintePanel.requestFocusArea(areaName);
        }
        return null;
    }

    /**
     * set calendar maintenance message
     */
    private void setCalMainteMsg(){
        if (command.equals("REFER")){
            // The loaded record is kept in the field so that DELETE can send it and the clear
            // button can restore it.
            fdiCalInfo = fmCalMainteMsg.getCalInfo();
            fCalMaintePanel.setInformation(fdiCalInfo);
            fCalMaintePanel.setCalSNm(
                    FSystemUtil.convEmp(fMonitorCalKeyInfo.getCalSNm()));
        } else if (command.equals("ADD")){
            // After a successful insert the window stays open. updateFlag makes the list reload
            // when the window is later closed.
            showDialog("RST_INSERT");
            updateFlag = true;
        }
        setComponentEnabled(true);
    }

    /**
     * set component enabled
     * @param enabled enable flag
     */
    private void setComponentEnabled(boolean enabled){
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        if (enabled){
            buttonPanel.setAllButtonsEnabled(enabled);
            // Registration and copy registration allow only register, clear and cancel. For
            // example, copy mode leaves update and delete off after the source record loads.
            if (eventKbn.equals("ADD") || isCpyReg){
                buttonPanel.setButtonEnabled(
                        frMonitor.getValue("BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(
                        frMonitor.getValue("BTN_DELETE"), false);
            } else if (eventKbn.equals("REFER") || !isCpyReg){
                buttonPanel.setButtonEnabled(frMonitor.getValue("BTN_REG"), false);
            }
        } else {
            // Disabling turns off every button, cancel included, while a request is in flight.
            buttonPanel.setAllButtonsEnabled(enabled);
        }
        fCalMaintePanel.setComponentEnabled(enabled);
    }

    /**
     * set component enabled on error
     */
    private void setComponentEnabledOnError(){
        setComponentEnabled(true);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // If the last command was REFER, the load failed, so update, delete and the fields stay
        // disabled. In a plain refer window this leaves only clear and cancel usable.
        if (command.equals("REFER")){
            buttonPanel.setButtonEnabled(
                    frMonitor.getValue("BTN_UPDATE"), false);
            buttonPanel.setButtonEnabled(
                    frMonitor.getValue("BTN_DELETE"), false);
            fCalMaintePanel.setComponentEnabled(false);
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
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (actCmd.equals(frMonitor.getValue("BTN_JFTCLR"))){
                // Clear empties the fields in plain registration. In refer or copy mode it
                // restores the last loaded record instead, discarding any edits.
                if (eventKbn.equals("ADD") && !isCpyReg){
                    fCalMaintePanel.clearInformation();
                } else if (eventKbn.equals("REFER") || isCpyReg){
                    fCalMaintePanel.setInformation(fdiCalInfo);
                }
                return;
            }
            if (actCmd.equals(frMonitor.getValue("BTN_CANCEL"))){
                closeParentFrame();
                return;
            }

            // command keeps the pressed button's value after the request, so the success and error
            // callbacks act on the most recent action.
            if (actCmd.equals(frMonitor.getValue("BTN_REG"))){
                command = "ADD";
            } else if (actCmd.equals(frMonitor.getValue("BTN_UPDATE"))){
                command = "UPDATE";
            } else if (actCmd.equals(frMonitor.getValue("BTN_DELETE"))){
                command = "DELETE";
            }
            reqCalMainteMsg();
        }

    }

}
