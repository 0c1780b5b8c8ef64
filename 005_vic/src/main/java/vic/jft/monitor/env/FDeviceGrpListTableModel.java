package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FDeviceGrpListTableModel is for the table model on the list of the device group monitor.
 */
public class FDeviceGrpListTableModel extends AbstractInfoTableModel {

	/**
	 * Adds the device group status information to the table model.
	 */
	public void addTableRecord(Object data) {

		// Cells follow the header order: ID, short name, localized status and replacement ID. The
		// reads are bracketed by onCheck() and offCheck().
		FdiDeviceGrpStatusInfo info= (FdiDeviceGrpStatusInfo)data;
		//On check
		info.onCheck();

		Vector rowData= new Vector();

		//Gets each device group status information
		rowData.addElement(FSystemUtil.convEmp(info.getEGrpId()));
		rowData.addElement(FSystemUtil.convEmp(info.getEGrpSNm()));
		// The status name is used as a resource key, so the cell shows its localized label.
		rowData.addElement(FrRes.getValue("db.info.FdiDeviceGrpStatusInfo",FSystemUtil.convEmp(info.getEGrpStsByName())));
		rowData.addElement(FSystemUtil.convEmp(info.getAltEGrpId()));

		addRow(rowData);

		//Off check
		info.offCheck();

	}

}
