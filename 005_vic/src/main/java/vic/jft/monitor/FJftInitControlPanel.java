/*
 * Initial control panel whose start step writes a localized initialization message from
 * monitor.LocalStrings into the inherited status panel.
 */
package vic.jft.monitor;

import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.resource.FrRes;

public class FJftInitControlPanel extends FAbstractControlPanel{
	
	public FJftInitControlPanel(){
		super();
	}

	public void start(){
		this.make();
		
	}

	private void make(){
		
		this.statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_INIT_CONTROL"));
	}

}
