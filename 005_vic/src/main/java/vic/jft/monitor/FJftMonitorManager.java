/*
 * Holds two ChainFrame parents, one for the main monitor window and one for the tool window. It
 * copies destination, servlet URL and license settings from TSystemUtil into FSystemUtil and
 * FPurchaseBit. initialize should run before either frame is made, because the tool frame's title
 * reads FSystemUtil.getDestinationName.
 */
package vic.jft.monitor;

import java.applet.Applet;

import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.ChainFrame;
import vic.jtop.monitor.util.TSystemUtil;

public class FJftMonitorManager {
	private ChainFrame jftMain;
	private ChainFrame jftTool;
	
	public FJftMonitorManager() {
		jftMain = new ChainFrame();
		jftTool = new ChainFrame();
	}
	
	public void initialize(Applet applet){
		
		setFSystemUtil(applet);
		
	}
	
	private void setFSystemUtil(Applet applet){
		FSystemUtil.setApplet(applet);
		try {
			FSystemUtil.setDestination(TSystemUtil.getDestination());
			FSystemUtil.setDestinationName(TSystemUtil.getDestinationName());
			FSystemUtil.setDomainName(TSystemUtil.getDomainName());
			FSystemUtil.setServletURL();
			FSystemUtil.setDumpServletURL();
			FPurchaseBit.setPurchase(TSystemUtil.getLicenseInfo().getLicenseInfo());
			FSystemUtil.setLicenseInfo(TSystemUtil.getLicenseInfo());

		} catch (java.net.MalformedURLException e) {
			System.out.println("Class:FJftMain Method:setFSystemUtil Exception:MalformedURLException");
			FMessageDialog dialog = new FMessageDialog(applet);
			dialog.showErrorDialog("ERR_SET_SERVLETURL");
		}

	}
	
	public void makeJftMainFrame(){
		new FJftMainFrame(jftMain);
	}
	
	public void makeJftToolFrame(){
		new FJftToolMainFrame(jftTool);
	}
	
	public void disposeAllJftMonitor(){
		jftMain.dispose();
		jftTool.dispose();
	}

}
