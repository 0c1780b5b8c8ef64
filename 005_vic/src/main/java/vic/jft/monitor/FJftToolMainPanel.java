/*
 * Lays out the tool window as a split pane: a scrollable FJftToolMenuPanel on the left and a
 * CardLayout of control panels on the right. Menu button clicks arrive as action commands, which
 * startSelectionMenu matches against localized labels to choose a card. The panel recorded in
 * beforeControlPanel is stopped before the next one is started and recorded in its place. The
 * first card is the init panel, which is also the fallback for any unmatched command.
 */
package vic.jft.monitor;

import javax.swing.JPanel;

import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.tool.FFileMngReqControlPanel;
import vic.jft.monitor.tool.FLoadListControlPanel;
import vic.jft.monitor.tool.FResultReqControlPanel;
import vic.jft.monitor.tool.FRetransReqControlPanel;
import vic.jft.monitor.tool.FScheduleReqControlPanel;
import vic.jft.monitor.tool.FSesMngReqControlPanel;
import vic.jft.monitor.tool.FSystemControlPanel;
import vic.jft.monitor.tool.FTermActReqControlPanel;
import vic.jft.resource.FrRes;

public class FJftToolMainPanel extends javax.swing.JPanel{
	
    private java.awt.CardLayout cLayout;
	private javax.swing.JSplitPane mainSplitPane;
	private javax.swing.JPanel slidePanel;

	private FJftInitControlPanel initPanel;

	private FJftToolMenuPanel menuPanel;
	private FSystemControlPanel sysInfo;
	private FLoadListControlPanel loadList;
	private FTermActReqControlPanel termAct;
	private FScheduleReqControlPanel scheList;
	private FFileMngReqControlPanel fileMng;
	private FResultReqControlPanel result;
	private FSesMngReqControlPanel sesMng;
	private FRetransReqControlPanel retransReq;

	/**
	 * The panel most recently started; the next menu selection stops it first. initControlPanel
	 * sets it during construction.
	 */
	private FAbstractControlPanel beforeControlPanel;
	
	public FJftToolMainPanel(){
		setLayout(new java.awt.BorderLayout());
		mainSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
		// The menu column starts 150 pixels wide.
		mainSplitPane.setDividerLocation(150);
		makeJftToolMenuPanel();
		makeControlPanel();
		add(mainSplitPane, java.awt.BorderLayout.CENTER);

		// Runs last, after the CardLayout and all its cards exist, so the init panel can be
		// started and shown.
		initControlPanel();
				
	}

	private void makeJftToolMenuPanel() {
		menuPanel = new FJftToolMenuPanel();
		menuPanel.addButtonActionListener(
			new _ButtonActionListenerAdapter());

		JPanel panel = new JPanel(new java.awt.BorderLayout());
		panel.add(menuPanel, java.awt.BorderLayout.WEST);
		panel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		
		mainSplitPane.setLeftComponent(new javax.swing.JScrollPane(panel));
	}
		
		private void makeControlPanel(){
		slidePanel = new JPanel();
		cLayout = new java.awt.CardLayout();
		slidePanel.setLayout(cLayout);
		
		
		initPanel = new FJftInitControlPanel();
		slidePanel.add(initPanel,"INIT");
		sysInfo = new FSystemControlPanel();
		loadList = new FLoadListControlPanel();
		termAct = new FTermActReqControlPanel();
		scheList = new FScheduleReqControlPanel();
		fileMng = new FFileMngReqControlPanel();
		result = new FResultReqControlPanel();
		sesMng = new FSesMngReqControlPanel();
		retransReq = new FRetransReqControlPanel();
		
		slidePanel.add(sysInfo,"SYSINFO");
		slidePanel.add(loadList,"LOADLIST");
		slidePanel.add(termAct,"TERMACT");
		slidePanel.add(scheList,"SCHELIST");
		slidePanel.add(fileMng,"FILEMNG");
		slidePanel.add(result,"RESULT");
		slidePanel.add(sesMng,"SESMNG");
		slidePanel.add(retransReq,"RETRANSREQ");
		// A blank card, shown between stopping one panel and starting the next.
		slidePanel.add(new JPanel(),"CHANGE");
				
		mainSplitPane.setRightComponent(new javax.swing.JScrollPane(slidePanel));
	}
	
	
	
	class _ButtonActionListenerAdapter implements java.awt.event.ActionListener{				
		public void actionPerformed(java.awt.event.ActionEvent e) {
			startSelectionMenu(e.getActionCommand());
		}										
	}

	private void initControlPanel(){
		initPanel.startControl();
		cLayout.show(slidePanel,"INIT");
		beforeControlPanel = initPanel;
	}

	private void stopBeforeControlPanel() {
		if (beforeControlPanel != null) {
			beforeControlPanel.stopControl();
		}
	}
	
	/**
	 * Stops the previous panel, then compares the command with each localized label. A match
	 * requires the command to equal the label text exactly. Any command that matches no label
	 * restarts the init panel.
	 */
	private void startSelectionMenu(String text){
	
	stopBeforeControlPanel();	
	// Shows the blank card so the stopped panel is no longer displayed while the next one is
	// chosen.
	cLayout.show(slidePanel, "CHANGE");
	
	// The labels are looked up again on each call rather than cached.
	FrRes fr = FrRes.get("monitor.LocalStrings");
	
	
	if(text.equals(fr.getValue("LBL_JFTSYS"))){
		sysInfo.startControl();
		cLayout.show(slidePanel,"SYSINFO");
		beforeControlPanel = sysInfo;
	}else if(text.equals(fr.getValue("LBL_JFTLOAD"))){
		loadList.startControl();
		cLayout.show(slidePanel,"LOADLIST");
		beforeControlPanel = loadList;
	}else if(text.equals(fr.getValue("LBL_TERMSTRIF"))){
		termAct.startControl();
		cLayout.show(slidePanel,"TERMACT");
		beforeControlPanel = termAct;
	}else if(text.equals(fr.getValue("LBL_SCHDLINF"))){
		scheList.startControl();
		cLayout.show(slidePanel,"SCHELIST");
		beforeControlPanel = scheList;
	}else if(text.equals(fr.getValue("LBL_JFTFLMNG"))){
		fileMng.startControl();
		cLayout.show(slidePanel,"FILEMNG");
		beforeControlPanel = fileMng;
	}else if(text.equals(fr.getValue( "LBL_JFTJSK"))){
		result.startControl();
		cLayout.show(slidePanel,"RESULT");
		beforeControlPanel = result;
	}else if(text.equals(fr.getValue("LBL_SESMNGINFO"))){
		sesMng.startControl();
		cLayout.show(slidePanel,"SESMNG");
		beforeControlPanel = sesMng;
	}else if(text.equals(fr.getValue("BTN_RSND"))){
		retransReq.startControl();
		cLayout.show(slidePanel,"RETRANSREQ");
		beforeControlPanel = retransReq;
	}else{
		// Fallback: restarts the init panel, shows its card and records it as the current panel.
		initControlPanel();
	}
	
	
	
	}

}
