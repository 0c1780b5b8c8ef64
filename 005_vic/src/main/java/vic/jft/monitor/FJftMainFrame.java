/*
 * Top-level monitor window whose title joins a localized label with the destination name, with one
 * main panel filling its center.
 */
package vic.jft.monitor;

import java.awt.BorderLayout;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

public class FJftMainFrame extends vic.jplan.swing.ChainFrame {

public FJftMainFrame(
   vic.jplan.swing.ChainFrame parent) {
   super(
      FrRes.getValue("monitor.LocalStrings","LBL_SH_SYSUNYO") + " - " + FSystemUtil.getDestinationName(),
      parent);
   make();
}

   private void make() {
   	getContentPane().setLayout(new BorderLayout());
   	getContentPane().add(new FJftMainPanel(),BorderLayout.CENTER);
   	setSize(700,635);
   	// Placement is computed against the applet before setVisible, so the frame appears already
   	// positioned.
   	vic.jplan.swing.FreeLocation fl = new vic.jplan.swing.FreeLocation(FSystemUtil.getApplet(),this);
   	fl.setLocation(100);
   	setVisible(true);
}


}
