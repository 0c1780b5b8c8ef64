/*
 * Turns each FMonitorLoadInfo into a table row holding its GM id and short name, which match the
 * two header columns.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorLoadInfo;
import vic.jplan.swing.AbstractInfoTableModel;

public class FLoadListTableModel extends AbstractInfoTableModel{

	public void addTableRecord(Object rec) {
		FMonitorLoadInfo info = (FMonitorLoadInfo)rec;
		Vector v = new Vector();
		v.addElement(info.getGmId());
		v.addElement(info.getGmSNm());
		addRow(v);		
	}
	
}
