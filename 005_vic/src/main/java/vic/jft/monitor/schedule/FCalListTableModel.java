package vic.jft.monitor.schedule;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorCalKeyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * This class is a table model for KT calendar list
 */
public class FCalListTableModel extends AbstractInfoTableModel{
    /**
     * constructor
     */
    public FCalListTableModel(){}

    /**
     * add calendar master list information
     * @param data the data
     */
    public void addTableRecord(Object data){
        // Each record must be an FMonitorCalKeyInfo, or the cast throws ClassCastException.
        FMonitorCalKeyInfo info = (FMonitorCalKeyInfo)data;
        info.onCheck();
        Vector rowData = new Vector();
        // Columns are name, ID and year, matching the header order set by the list panel.
        rowData.addElement(FSystemUtil.convEmp(info.getCalSNm()));
        rowData.addElement(FSystemUtil.convEmp(info.getCalId()));
        rowData.addElement(FSystemUtil.convEmp(info.getYyyy()));
        addRow(rowData);
        info.offCheck();
    }
}
