/*
 * Collects the search condition for the schedule list and opens the list window. The list-display
 * button reads the condition in checkInfo and opens an FJftSubFrame holding an FSjSchControlPanel
 * built from it, while clear empties the condition panel. This panel sends no servlet request
 * itself, so its response handlers do nothing.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorSjSchRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FSjSchReqControlPanel extends FAbstractControlPanel {
	private final static String DOC_HELP_LIST = "sch/siji_list.html"; 
	private ButtonPanel button;
	private FSjSchReqPanel sjiSchReqPanel;
	
	public FSjSchReqControlPanel() {
		super();
		helpDocument = DOC_HELP_LIST;
	}
	public void start(){
		super.start();
		make();
	}
	private void make(){
		FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 
        statusPanel.setMessageText(frMonitor.getValue("STS_INPUT_SSJISCH_CONDISION"));
        sjiSchReqPanel = new FSjSchReqPanel();
		
        String[] BTP_COM_LISTDSP_CLR = {frMonitor.getValue("BTN_LISTDSP"),frMonitor.getValue("BTN_JFTCLR")};
		button = new ButtonPanel(BTP_COM_LISTDSP_CLR);
		// Both buttons start enabled and stay so, since no request from this panel ever disables
		// them.
		button.setButtonEnabled(true);
		button.addButtonActionListener(new _ButtonActionListener());

        centerPanel.add(sjiSchReqPanel,BorderLayout.CENTER);
        centerPanel.add(button ,BorderLayout.SOUTH);    
	}
	
	private void clearInfo(){
		sjiSchReqPanel.clearInformation();
	}
	
	protected void successResReceived(ServletConnectionEvent e) {
	}

	protected void errorResReceived(ServletConnectionEvent e) {
	}
	class _ButtonActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 

			if (command.equals(frMonitor.getValue("BTN_LISTDSP"))) {
				checkInfo(); //クリックしたボタンのチェックと処理
				return;
			}else if (command.equals(frMonitor.getValue("BTN_JFTCLR"))) {
			  clearInfo();
			}
			
		}
	}

	//チェック
	private void checkInfo(){
		FrRes frMonitor = FrRes.get("monitor.LocalStrings"); 
		try {
			FMonitorSjSchRequestInfo requestInfo = (FMonitorSjSchRequestInfo)sjiSchReqPanel.getInformation();
			requestInfo.onCheck();
			String title = frMonitor.getValue("LBL_SJSCHDL")+"("+frMonitor.getValue(requestInfo.getInfoKbnByName())+")";
			requestInfo.offCheck();
			new FJftSubFrame(title,new FSjSchControlPanel(requestInfo),getParentFrame());
		}catch(OutOfRangeException e) {
			e.printStackTrace();
			String message = e.getAreaName(); 
			showErrorDialog("ERR_INPUT_DATA",message);
			sjiSchReqPanel.requestFocusArea(message);
			return;
		}
	}
}
