/*
 * Hosts a request form and two buttons inside the frame's center panel, and opens the result list
 * in a separate sub-frame. start runs the superclass start before make, since make writes into
 * statusPanel and centerPanel. The list button reads the form into a request object and hands it
 * to a new FResultListControlPanel, and the clear button empties the form. A failed read is shown
 * in an error dialog, and focus goes back to the field it names.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FResultReqControlPanel extends FAbstractControlPanel {
    
    private static final String DOC_HELP = "tool/result.html";
    private ButtonPanel button;
    private FToolComReqPanel toolComReqPanel;
    private FMonitorToolComRequestInfo requestInfo;

    public FResultReqControlPanel() {
	// Set in the constructor so the help path is in place before start runs.
	helpDocument = DOC_HELP;
    }

    public void start() {
	super.start();
	make();
    }

    private void make() {
	toolComReqPanel = new FToolComReqPanel();
	FrRes fr = FrRes.get("monitor.LocalStrings");
	statusPanel.setMessageText(new StringBuffer().append(
		fr.getValue("LBL_RESULTLST")).append(fr.getValue("EDIT_INFO"))
		.toString());
	String[] BTP_COM_LISTDSP_CLR = { fr.getValue("BTN_LISTDSP"),
		fr.getValue("BTN_JFTCLR") };
	button = new ButtonPanel(BTP_COM_LISTDSP_CLR);
	button.setButtonEnabled(true);
	button.addButtonActionListener(new _ButtonActionListener());
	JPanel panel = new JPanel(new BorderLayout());
	panel.add(toolComReqPanel, BorderLayout.CENTER);
	panel.add(button, BorderLayout.SOUTH);
	centerPanel.add(panel, BorderLayout.CENTER);
    }

    private void clearInfo() {
	toolComReqPanel.clearInformation();
    }

    protected void successResReceived(ServletConnectionEvent e) {
	
    }

    protected void errorResReceived(ServletConnectionEvent e) {
	
    }

    /**
     * Tells the buttons apart by comparing the action command with the same resource strings
     * passed in as their captions; any other command is ignored.
     */
    class _ButtonActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();
	    FrRes fr = FrRes.get("monitor.LocalStrings");
	    if (command.equals(fr.getValue("BTN_LISTDSP"))) {
		checkInfo();
	    } else {
		if (command.equals(fr.getValue("BTN_JFTCLR"))) {
		    clearInfo();
		}
	    }
	}
    }

    private void checkInfo() {
	try {
	    // The request is stored in requestInfo before the sub-frame opens; when getInformation
	    // throws, no frame is created and requestInfo keeps its previous value.
	    requestInfo = (FMonitorToolComRequestInfo) toolComReqPanel
		    .getInformation();
	    new FJftSubFrame(FrRes.getValue("monitor.LocalStrings",
		    "LBL_RESULTLST"), new FResultListControlPanel(requestInfo),
		    getParentFrame());
	} catch (OutOfRangeException e) {
		// The area name is the resource label of the bad field. A STRYMDHM failure uses the range
		// message key and any other uses the input-data key, and the same name then guides focus.
		String message = e.getAreaName();
		if (message
		    .equals(FrRes.getValue("db.FdJFTResultTable", "STRYMDHM")))
		{
		    showErrorDialog("ERR_INVALIDRANGE_DATA", message);
		} else {
		    showErrorDialog("ERR_INPUT_DATA", message);
		}
		toolComReqPanel.requestFocusArea(message);
	    }
	}
}
