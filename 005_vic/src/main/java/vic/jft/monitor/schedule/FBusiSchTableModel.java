/*
 * Builds table rows for business schedule records: the time kind label and formatted start time,
 * plus three integer columns only for time kind "3". getColumnClass reports those three columns as
 * Integer so the table treats them as numbers.
 */
package vic.jft.monitor.schedule;

import java.util.Vector;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FBusiSchTableModel extends AbstractInfoTableModel {

    public void addTableRecord(Object rec) {
        FdiBusiSchInfo info = (FdiBusiSchInfo)rec;
        info.onCheck();
        Vector v = new Vector();
        FrRes fr = FrRes.get("db.info.FdiBusiSchInfo");
        // The displayed label is the "db.info.FdiBusiSchInfo" resource value looked up with the
        // record's own value as the key.
        v.addElement(fr.getValue(FSystemUtil.convEmp(info.getTmKbnByName())));
        v.addElement(FSystemUtil.convEmp(FSystemUtil.changeFormatDate(info.getStrHm())));
        String tmKbn =  info.getTmKbn();
        // Only time kind "3" fills columns 2 to 4; rows of other kinds hold just two values.
        if ( tmKbn.equals("3") ) {
            // Each count column shows an empty cell when the value is absent or 0, so a stored 0
            // looks the same as no value. For example, 5 shows as 5, and 0 shows blank.
            if (info.getSmGmHCntByString() == null) {
                v.addElement(null);
            } else {
                int num = info.getSmGmHCnt();
                if (num == 0) {
                    v.addElement(null);
                } else {
                    v.addElement(num);
                }
            }
            if (info.getKSmTrnIntByString() == null) {
                v.addElement(null);
            } else {
                int num = info.getKSmTrnInt();
                if (num == 0) {
                    v.addElement(null);
                } else {
                    v.addElement(num);
                }
            }
            if (info.getKSmTrnCntByString() == null) {
                v.addElement(null);
            } else {
                int num = info.getKSmTrnCnt();
                if (num == 0) {
                    v.addElement(null);
                } else {
                    v.addElement(num);
                }
            }
        }
        addRow(v);
        info.offCheck();
    }

    /**
     * Columns 2 to 4 hold boxed int values or null, so they report Integer; the first two hold
     * strings.
     */
    public Class getColumnClass(int columnIndex) {
        if ( columnIndex == 2
          || columnIndex == 3
          || columnIndex == 4 ) {
            return Integer.class;
        }
        return String.class;
    }
}
