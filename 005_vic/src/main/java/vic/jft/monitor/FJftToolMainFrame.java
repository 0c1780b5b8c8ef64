/*
 * Opens the tool window, chained to the given parent and titled with the destination name. It
 * holds an FJftToolMainPanel at 700 by 600, is placed by FreeLocation and is shown at once.
 */
package vic.jft.monitor;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.FreeLocation;

public class FJftToolMainFrame extends ChainFrame {
	public FJftToolMainFrame(ChainFrame parent) {
		super(FrRes.getValue("monitor.LocalStrings", "LBL_TOOL") + " - " + FSystemUtil.getDestinationName(),parent);
		make();
	}
	
	private void make(){
		getContentPane().setLayout(new java.awt.BorderLayout());
		getContentPane().add(new FJftToolMainPanel(), java.awt.BorderLayout.CENTER);
		setSize(700,600);
	
		FreeLocation fl = new FreeLocation(FSystemUtil.getApplet(),this);
			fl.setLocation(100);
		setVisible(true);
	}
}
