/*
 * Turns each job chain record into a table row of its ID and name, each passed through convEmp,
 * calling onCheck before reading the record and offCheck afterwards.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstJobChnListTableModel extends AbstractInfoTableModel {
	public void addTableRecord(Object data) {
		FdiJobChnInfo info = (FdiJobChnInfo)data;
		Vector v = new Vector();

		info.onCheck();

		v.addElement(
				FSystemUtil.convEmp(info.getJobChnId()));
		v.addElement(
				FSystemUtil.convEmp(info.getJobChnNm()));
		addRow(v);

		info.offCheck();
	}
}
