/*
 * Turns each device info record into one table row of id, short name and group, with the group id
 * and group short name joined in one cell.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstDeviceListTableModel extends AbstractInfoTableModel
{
	public void addTableRecord(Object rec)
	{
		FMonitorDeviceInfo info = (FMonitorDeviceInfo)rec;
		info.onCheck();
		Vector v = new Vector();
		v.addElement(FSystemUtil.convEmp(info.getEquipId()));
		v.addElement(FSystemUtil.convEmp(info.getEquipSNm()));
		// For example, group id "G1" with short name "Grp" gives the cell "G1(Grp)".
		v.addElement(FSystemUtil.convEmp(info.getEGrpId()) + "(" + FSystemUtil.convEmp(info.getEGrpSNm()) + ")");
		addRow(v);
		info.offCheck();
	}
}
