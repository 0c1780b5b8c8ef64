/*
 * Wraps a device group status record in a Swing tree node and builds the label text the tree shows
 * for it.
 */
package vic.jft.monitor.env;

import javax.swing.tree.DefaultMutableTreeNode;

import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * Tree node holding device group status information.
 */
public class FDeviceGrpTreeNode extends DefaultMutableTreeNode {

	private FdiDeviceGrpStatusInfo info;

	public FDeviceGrpTreeNode(FdiDeviceGrpStatusInfo info) {
		// Passing info to super also makes it the node's user object.
		super(info);
		this.info= info;
	}

	public FdiDeviceGrpStatusInfo getDeviceGrpStatusInfo() {
		return info;
	}

	public String toString() {

		//Registration of the panel
		FrRes frMonitor= FrRes.get("monitor.LocalStrings");

		if (info == null) return frMonitor.getValue("LBL_NULL");
		
		String text= info.getEGrpId() + "(" + FSystemUtil.convEmp(info.getEGrpSNm()) + ")";
		// Status "2" is the substitute code, so a label such as G1(North) gains the replacement
		// label followed by "( G2 )".
		if (info.getEGrpSts().equals("2")) {
			text+= frMonitor.getValue("LBL_ACTFOR") + "( " + info.getAltEGrpId() + " )";
		}
		
		return text;	
	}

}
