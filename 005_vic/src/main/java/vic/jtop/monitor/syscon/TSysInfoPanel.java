/*
 * Builds the start/stop choice form and turns the selected radio button into a TSystemInfo for
 * TSysControlPanel. The radio options come from two resource labels, start first and stop second.
 * getInformation passes the selected index straight to TSystemInfo.setStatus, so the button order
 * defines the status value. A red warning label sits below the choice.
 */
package vic.jtop.monitor.syscon;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;

import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TSystemInfo;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.resource.FrRes;

/**
 * Sets system information when starting or stopping system.
 *
 */
public class TSysInfoPanel
    extends TAbstractInfoPanel {

    /**
     * Holds the two options; index 0 is the start label and index 1 the stop label, matching the
     * array order in make.
     */
    private RadioPanel radioPanel;

    /**
     * Constructs TSysInfoPanel object.
     */
    TSysInfoPanel() {
        make();
    }

    /**
     * Initializes all GUI components.
     */
    private void make() {

        String[] ARR_START_STOP = {
            FrRes.getValue("monitor", "LBL_SYSTEM_START"),
            FrRes.getValue("monitor", "LBL_SYSTEM_STOP")
        };

        radioPanel = new RadioPanel(ARR_START_STOP);

        JLabel warningLbl = new JLabel(
            FrRes.getValue("monitor", "LBL_ATTENTION") +
            FrRes.getValue("monitor", "LBL_WARNING"), JLabel.CENTER);
        warningLbl.setForeground(Color.red);

        // Ten pixels of vertical gap separate the radio group from the warning label.
        setLayout(new BorderLayout(0, 10));

        add(new ObjectMarginBorderPanel(
                FrRes.getValue("monitor", "LBL_SYSCON"),
                radioPanel,
                0, 10, 0, 0), BorderLayout.CENTER);
        add(warningLbl, BorderLayout.SOUTH);
    }

    /**
     * Not used by this panel.
     */
    public void setInformation(Object obj) {
    }

    /**
     * Gets contents of TSystemInfo object from components.
     */
    public Object getInformation() throws TOutOfRangeException {

        TSystemInfo systemInfo = new TSystemInfo();

        try {
            // setStatus checks the index; a failure is rethrown as a new exception carrying the
            // same area name, so the caller can focus that area.
            systemInfo.setStatus(radioPanel.getSelectedRButtonIndex());
        } catch (TOutOfRangeException e) {
            throw new TOutOfRangeException(e.getAreaName());
        }

        return systemInfo;
    }

    /**
     * Clears contents of components.
     */
    public void clearInformation() {
        // Resets the choice to index 0, the start option.
        radioPanel.setRButtonValueOn(0);
    }

    /**
     * Selects area to focus.
     */
    void requestFocusArea(String area) {

        // Only the area name COL_SYSTEM moves focus; any other name is ignored.
        if (area.equals("COL_SYSTEM")) {
            radioPanel.requestFocus();
        }
    }
}
