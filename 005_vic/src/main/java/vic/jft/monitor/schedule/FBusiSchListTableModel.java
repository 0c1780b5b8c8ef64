/*
 * Turns each FdiNameInfo into one list row of name, ID and formatted apply date, in the same
 * column order as the headers set by FBusiSchListControlPanel.
 */
package vic.jft.monitor.schedule;

import java.util.Vector;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FBusiSchListTableModel extends AbstractInfoTableModel {

    public void addTableRecord(Object rec) {
        FdiNameInfo info = (FdiNameInfo)rec;
        info.onCheck();
        Vector v = new Vector();
        v.addElement(FSystemUtil.convEmp(info.getSNm()));
        v.addElement(FSystemUtil.convEmp(info.getId()));
        v.addElement(FSystemUtil.convEmp(FSystemUtil.changeFormatDate(info.getAplYmd())));
        addRow(v);
        info.offCheck();
    }

}
