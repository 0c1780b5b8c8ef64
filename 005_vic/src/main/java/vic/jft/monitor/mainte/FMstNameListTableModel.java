package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * This class is the model of the table for the name master list.
 *
 */
public class FMstNameListTableModel extends AbstractInfoTableModel {

	/**
	 * This method adds the information into the model.
	 * @param rec record information
	 */
    public void addTableRecord(Object rec) {
		FdiNameInfo info = (FdiNameInfo)rec;
		// Reads are bracketed by onCheck and offCheck, as in FMstNameMaintePanel. Cells follow the
		// header order: short name, ID, group name, GMID.
		info.onCheck();
		Vector v = new Vector();
		v.addElement(FSystemUtil.convEmp(info.getSNm()));
		v.addElement(FSystemUtil.convEmp(info.getId()));
		v.addElement(FSystemUtil.convEmp(info.getGroupNm()));
		v.addElement(FSystemUtil.convEmp(info.getGmId()));
		addRow(v);
		info.offCheck();
    }
}
