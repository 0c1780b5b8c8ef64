/*
 * Builds the monitor's main area: a horizontal split pane with the button menu on the left and a
 * card-layout stack of control panels on the right. A menu button's action command reaches
 * startSelectionMenu through the inner listener adapter. That method stops the panel held in
 * beforeControlPanel, briefly shows a blank card, and compares the command with localized labels.
 * It then starts the matching panel, shows its card and records it. Panels tied to purchase bits 4
 * and 8 are created and added only when FPurchaseBit reports those bits, and construction ends
 * with the initial panel started and shown.
 */
package vic.jft.monitor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import vic.jft.monitor.business.FBusiListControlPanel;
import vic.jft.monitor.business.FSimeListControlPanel;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.env.FComStsControlPanel;
import vic.jft.monitor.env.FDevicePortControlPanel;
import vic.jft.monitor.env.FTermReqControlPanel;
import vic.jft.monitor.file.FCycMngReqControlPanel;
import vic.jft.monitor.file.FFileReqControlPanel;
import vic.jft.monitor.file.FHMrgReqControlPanel;
import vic.jft.monitor.file.FPlanReqControlPanel;
import vic.jft.monitor.file.FSSijiControlPanel;
import vic.jft.monitor.mainte.FMstBusiListControlPanel;
import vic.jft.monitor.mainte.FMstDeviceListControlPanel;
import vic.jft.monitor.mainte.FMstFileReqControlPanel;
import vic.jft.monitor.mainte.FMstJftxUserReqControlPanel;
import vic.jft.monitor.mainte.FMstJobReqControlPanel;
import vic.jft.monitor.mainte.FMstPortListControlPanel;
import vic.jft.monitor.mainte.FMstSkyExeControlPanel;
import vic.jft.monitor.mainte.FMstTermReqControlPanel;
import vic.jft.monitor.schedule.FBusiSchListControlPanel;
import vic.jft.monitor.schedule.FCalListControlPanel;
import vic.jft.monitor.schedule.FDaySchReqControlPanel;
import vic.jft.monitor.schedule.FSjSchReqControlPanel;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;

public class FJftMainPanel extends JPanel{


	/**
	 * Holds the menu on the left and the scrolled card stack on the right; both builders below
	 * expect it to exist already.
	 */
	private JSplitPane mainSplitPane;
	private FJftMenuPanel menuPanel;
	/**
	 * Card container for every control panel, switched only through cLayout using the string keys
	 * given in makeControlPanel.
	 */
	private JPanel slidePanel;
	private CardLayout cLayout;
   private FJftInitControlPanel initPanel;
   /**
    * One field per card; simeList stays null unless purchase bit 4 is set, and daySchReq,
    * busiSchList, sjSchReq and calList stay null unless bit 8 is set.
    */
   private FBusiListControlPanel busiList;
   private FSimeListControlPanel simeList;
   private FFileReqControlPanel fileReq;
   private FPlanReqControlPanel planReq;
   private FHMrgReqControlPanel hMrgReq;
   private FSSijiControlPanel sSiji;
   private FCycMngReqControlPanel cycMngReq;
   private FTermReqControlPanel termList;
   private FDevicePortControlPanel devicePort;
   private FComStsControlPanel comSts;
   private FDaySchReqControlPanel daySchReq;
   private FBusiSchListControlPanel busiSchList;
   private FSjSchReqControlPanel sjSchReq;
   private FCalListControlPanel calList;
   private FMstBusiListControlPanel mbusiList;
   private FMstJobReqControlPanel mjobReq;
   private FMstFileReqControlPanel mfileReq;
   private FMstTermReqControlPanel mtermList;
   private FMstPortListControlPanel mportList;
   private FMstDeviceListControlPanel mdeviceList;
   private FMstJftxUserReqControlPanel jftxUserReq;
   private FMstSkyExeControlPanel skyExe;
   /**
    * Panel most recently started by initControlPanel or startSelectionMenu; it is the one stopped
    * when the next selection arrives.
    */
   private FAbstractControlPanel beforeControlPanel;

public FJftMainPanel(){
	super(); 
   this.setLayout(new BorderLayout());
	// The split pane must exist before the two builders, which install the left and right
	// components into it, and the initial panel is shown last because it needs initPanel and
	// cLayout from makeControlPanel.
	this.mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	this.mainSplitPane.setDividerLocation(150);
   this.makeJftMenuPanel();
	this.makeControlPanel();
	this.add(mainSplitPane,BorderLayout.CENTER);
   this.initControlPanel(); 
}

private void makeJftMenuPanel(){
   
   // The adapter turns each menu button's action command into a call to startSelectionMenu.
   this.menuPanel = new FJftMenuPanel();
   this.menuPanel.addButtonActionListener(new FJftMainPanel._ButtonActionListenerAdapter());
   
   JPanel panel = new JPanel(new BorderLayout());
   panel.add(menuPanel,BorderLayout.WEST);
   panel.setBorder(BorderFactory.createEtchedBorder());
   this.mainSplitPane.setLeftComponent(new JScrollPane(panel));
   
}
	
private void makeControlPanel(){
   this.slidePanel = new JPanel();
	this.cLayout = new CardLayout();
   this.slidePanel.setLayout(cLayout);
   
   // The INIT card is added first, so CardLayout also displays it by default until a show call
   // picks another card.
   this.initPanel = new FJftInitControlPanel();
   this.slidePanel.add(initPanel,"INIT");

   this.busiList = new FBusiListControlPanel();
   // Gated panels are constructed only when their purchase bit is set; the adds below repeat the
   // same check, so a null field is never added to the container.
   if(FPurchaseBit.isPurchase(4)) this.simeList = new FSimeListControlPanel();
   this.fileReq = new FFileReqControlPanel();
   this.planReq = new FPlanReqControlPanel();
   this.hMrgReq = new FHMrgReqControlPanel();
   this.sSiji = new FSSijiControlPanel();
   this.cycMngReq = new FCycMngReqControlPanel();
   this.termList = new FTermReqControlPanel();
   this.devicePort = new FDevicePortControlPanel();
   this.comSts = new FComStsControlPanel();
   if(FPurchaseBit.isPurchase(8)) this.daySchReq = new FDaySchReqControlPanel();
   if(FPurchaseBit.isPurchase(8)) this.busiSchList = new FBusiSchListControlPanel();
   if(FPurchaseBit.isPurchase(8)) this.sjSchReq = new FSjSchReqControlPanel();
   if(FPurchaseBit.isPurchase(8)) this.calList = new FCalListControlPanel();
   this.mbusiList = new FMstBusiListControlPanel();
   this.mjobReq = new FMstJobReqControlPanel();
   this.mfileReq = new FMstFileReqControlPanel();
   this.mtermList = new FMstTermReqControlPanel();
   this.mportList = new FMstPortListControlPanel();
   this.mdeviceList = new FMstDeviceListControlPanel();
   this.jftxUserReq = new FMstJftxUserReqControlPanel();
   this.skyExe = new FMstSkyExeControlPanel();
   
   // Card keys must match the strings passed to cLayout.show in startSelectionMenu character for
   // character; for example mfileReq is registered as MFILERREQ and mdeviceList as MDEVICEPORT,
   // and those exact keys are used there.
   this.slidePanel.add(busiList,"BUSILIST");
   if(FPurchaseBit.isPurchase(4)) slidePanel.add(simeList,"SIMELIST");
   this.slidePanel.add(fileReq,"FILEREQ");
   this.slidePanel.add(planReq,"PLANREQ");
   this.slidePanel.add(hMrgReq,"HMRGREQ");
   this.slidePanel.add(sSiji,"SSIJI");
   this.slidePanel.add(cycMngReq,"CYCMNGREQ");
   this.slidePanel.add(termList,"TERMLIST");
   this.slidePanel.add(devicePort,"DEVICEPORT");
   this.slidePanel.add(comSts,"COMSTS");
   if(FPurchaseBit.isPurchase(8)){
      slidePanel.add(daySchReq,"DAYSCHREQ");
      slidePanel.add(busiSchList,"BUSISCHLIST");
      slidePanel.add(sjSchReq,"SJSCHREQ");
      slidePanel.add(calList,"CALLIST");
   }
   this.slidePanel.add(mbusiList,"MBUSILIST");
   this.slidePanel.add(mjobReq,"MJOBREQ");
   this.slidePanel.add(mfileReq,"MFILERREQ");
   this.slidePanel.add(mtermList,"MTERMLIST");
   this.slidePanel.add(mportList,"MPORTLIST");
   this.slidePanel.add(mdeviceList,"MDEVICEPORT");
   this.slidePanel.add(jftxUserReq,"MJFTXUSERREQ");
   this.slidePanel.add(skyExe,"MSKYEXE");
   // Empty placeholder card keyed CHANGE, shown while switching so the old panel is hidden before
   // the new one is started.
   this.slidePanel.add(new JPanel(),"CHANGE");
   this.mainSplitPane.setRightComponent(new JScrollPane(slidePanel));
   
}

/**
 * Starts the initial panel, makes it visible and records it so a later selection stops it; called
 * from the constructor and again whenever a selection maps to the initial view.
 */
private void initControlPanel(){
	initPanel.startControl();
   this.cLayout.show(slidePanel,"INIT");
   this.beforeControlPanel = initPanel;
}


private void stopBeforeControlPanel(){
	// beforeControlPanel is set by the constructor's initControlPanel call, so this check only
	// matters if the method runs before that.
	if(this.beforeControlPanel != null){
      this.beforeControlPanel.stopControl();
   }	  
}


class _ButtonActionListenerAdapter implements ActionListener {

   public void actionPerformed(ActionEvent event){
      startSelectionMenu(event.getActionCommand());
   }

}
/**
 * Dispatches a menu command; actionMenu must not be null, since equals is called on it. Labels are
 * re-read from monitor.LocalStrings on each call and tested top to bottom, and the first equal
 * label decides the panel.
 */
private void startSelectionMenu(String actionMenu){
   
   // Stopping comes first, so the outgoing panel is halted even when the command maps back to the
   // initial view.
   this.stopBeforeControlPanel();
   
   this.cLayout.show(slidePanel,"CHANGE");
      	
   // Some entries are two labels joined with no separator: LBL_JFTGM follows LBL_GMUNYO here and
   // LBL_MSTMNT in the later branch, so the prefix alone decides whether busiList or mbusiList
   // starts.
   if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_GMUNYO") 
                       + FrRes.getValue("monitor.LocalStrings","LBL_JFTGM"))){
      // Each branch repeats three steps: start the panel, show its card, and record it in
      // beforeControlPanel. A new menu entry needs a field, a card added in makeControlPanel under
      // the same key, and a branch here.
      this.busiList.startControl();
      this.cLayout.show(slidePanel,"BUSILIST");
      this.beforeControlPanel = busiList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SMINF"))){
   	this.simeList.startControl();
   	this.cLayout.show(slidePanel,"SIMELIST");
   	this.beforeControlPanel = simeList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SHFL"))){
      this.fileReq.startControl();
      this.cLayout.show(slidePanel,"FILEREQ");
      this.beforeControlPanel = fileReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SYOJI"))){
      this.planReq.startControl();
      this.cLayout.show(slidePanel,"PLANREQ");
      this.beforeControlPanel = planReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_HMRG"))){
      this.hMrgReq.startControl();
      this.cLayout.show(slidePanel,"HMRGREQ");
      this.beforeControlPanel = hMrgReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SSIJI"))){
      this.sSiji.startControl();
      this.cLayout.show(slidePanel,"SSIJI");
      this.beforeControlPanel = sSiji;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_MNGTHEDAY"))){
      this.cycMngReq.startControl();
      this.cLayout.show(slidePanel,"CYCMNGREQ");
      this.beforeControlPanel = cycMngReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SYOJI"))){
      this.initControlPanel();
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_WRN_INF"))){
   	this.initControlPanel();
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_MT"))){
   	this.initControlPanel();
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SYSENVUNYO") 
                       + FrRes.getValue("monitor.LocalStrings","LBL_JFTTERM"))){
   	this.termList.startControl();
   	this.cLayout.show(slidePanel,"TERMLIST");
   	this.beforeControlPanel = termList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_EPRTCNT"))){
   	this.devicePort.startControl();
   	this.cLayout.show(slidePanel,"DEVICEPORT");
   	this.beforeControlPanel = devicePort;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_COMSTS"))){
   	this.comSts.startControl();
   	this.cLayout.show(slidePanel,"COMSTS");
   	this.beforeControlPanel = comSts;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_DAY_SCHD"))){
   	// This branch and the three schedule branches after it rely on panels that exist only when
   	// purchase bit 8 is set, as created in makeControlPanel.
   	this.daySchReq.startControl();
   	this.cLayout.show(slidePanel,"DAYSCHREQ");
   	this.beforeControlPanel = daySchReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_GMSCH"))){
   	this.busiSchList.startControl();
   	this.cLayout.show(slidePanel,"BUSISCHLIST");
   	this.beforeControlPanel = busiSchList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SJSCHDL"))){
   	this.sjSchReq.startControl();
   	this.cLayout.show(slidePanel,"SJSCHREQ");
   	this.beforeControlPanel = sjSchReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_CALEN"))){
   	this.calList.startControl();
   	this.cLayout.show(slidePanel,"CALLIST");
   	this.beforeControlPanel = calList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_MSTMNT") 
                       + FrRes.getValue("monitor.LocalStrings","LBL_JFTGM"))){
   	this.mbusiList.startControl();
   	this.cLayout.show(slidePanel,"MBUSILIST");
   	this.beforeControlPanel = mbusiList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_JOBINFO"))){
   	this.mjobReq.startControl();
   	this.cLayout.show(slidePanel,"MJOBREQ");
   	this.beforeControlPanel = mjobReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_JFTFILE"))){
   	this.mfileReq.startControl();
   	this.cLayout.show(slidePanel,"MFILERREQ");
   	this.beforeControlPanel = mfileReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_MSTMNT") 
                       + FrRes.getValue("monitor.LocalStrings","LBL_JFTTERM"))){
   	this.mtermList.startControl();
   	this.cLayout.show(slidePanel,"MTERMLIST");
   	this.beforeControlPanel = mtermList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_JFTPORT"))){
   	this.mportList.startControl();
   	this.cLayout.show(slidePanel,"MPORTLIST");
   	this.beforeControlPanel = mportList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_JFTEQUIP"))){
   	this.mdeviceList.startControl();
   	this.cLayout.show(slidePanel,"MDEVICEPORT");
   	this.beforeControlPanel = mdeviceList;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_JFTXUSER"))){
   	this.jftxUserReq.startControl();
   	this.cLayout.show(slidePanel,"MJFTXUSERREQ");
   	this.beforeControlPanel = jftxUserReq;
   }else if(actionMenu.equals(FrRes.getValue("monitor.LocalStrings","LBL_SKYEXE"))){
   	this.skyExe.startControl();
   	this.cLayout.show(slidePanel,"MSKYEXE");
   	this.beforeControlPanel = skyExe;
   }else{
   	// Any command not matched above, including an unknown label, falls back to the initial panel.
   	this.initControlPanel();
   }
	

   	
}



}
