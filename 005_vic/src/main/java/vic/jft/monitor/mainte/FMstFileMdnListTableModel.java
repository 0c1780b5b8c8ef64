/*
 * Turns each MDN record into a six-column row matching the control panel's header, and maps a row
 * back to its operation ID for the select button.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstFileMdnListTableModel extends AbstractInfoTableModel
{
	/**
	 * Adds one MDN record as a table row.
	 */
	@Override
	public void addTableRecord(Object rec){
		FrRes frFI = FrRes.get("db.info.FdiFileInfo");
		FMonitorFileMdnPlusInfo fileMdnInfo = (FMonitorFileMdnPlusInfo)rec;

		Vector v = new Vector();
		fileMdnInfo.onCheck();
		v.addElement(FSystemUtil.convEmp(fileMdnInfo.getUnyoId()));
		v.addElement(FSystemUtil.convEmp(fileMdnInfo.getGroupNm()));
		v.addElement(FSystemUtil.convEmp(fileMdnInfo.getSNm()));
		v.addElement(FSystemUtil.convEmp(fileMdnInfo.getGmId()));
		v.addElement(FSystemUtil.convEmp(fileMdnInfo.getTermId()));
		// The direction column shows the localized text looked up with the record's direction name
		// key.
		v.addElement(FSystemUtil.convEmp(frFI.getValue(fileMdnInfo.getShFlKbnByName())));
		fileMdnInfo.offCheck();
		addRow(v);
	}

	/**
	 * Returns the key (operation ID) of the given row.
	 */
	public String getKeyString(int row)
	{
		FMonitorFileMdnPlusInfo info = (FMonitorFileMdnPlusInfo)getRecord(row);
		return info.getUnyoId();
	}
}
