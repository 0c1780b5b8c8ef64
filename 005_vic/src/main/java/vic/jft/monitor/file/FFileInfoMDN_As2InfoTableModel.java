/*
 * Fills a two-column label/value table from a single FdiAs2SesMngInfo record, adding five rows in
 * a fixed order: terminal ID, operation ID, registration date, processing serial number and
 * MessageID. Labels come from the monitor.LocalStrings bundle and each value passes through
 * convEmp. The record is read between onCheck and offCheck.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoMDN_As2InfoTableModel extends AbstractInfoTableModel {

    /**
     * <br>[機  能] テーブルに繋がる情報を追加する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public void addTableRecord(Object data) {
        // Unlike the job-chain models, data is one record, not a Vector. A null argument throws at
        // onCheck before any row is added.
        FdiAs2SesMngInfo    info = (FdiAs2SesMngInfo)data;
        info.onCheck();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        Vector rowData = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_TERMID"));
        rowData.addElement(FSystemUtil.convEmp(info.getSTermId()));
        addRow(rowData);
        rowData = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_UNYOID"));
        rowData.addElement(FSystemUtil.convEmp(info.getSUnyoId()));
        addRow(rowData);
        rowData = new Vector();
        // The registration date goes through convEmp and then changeFormatDate. The other values
        // are shown as convEmp returns them.
        String date = FSystemUtil.convEmp(info.getSRegYmd());
        rowData.addElement(frMonitor.getValue("LBL_REGYMD"));
        rowData.addElement(FSystemUtil.changeFormatDate(date));
        addRow(rowData);
        rowData = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_LOADNO"));       //処理通番
        rowData.addElement(FSystemUtil.convEmp(info.getSLoadNoByString()));
        addRow(rowData);
        rowData = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_MSGID"));        //MessageID
        rowData.addElement(FSystemUtil.convEmp(info.getSMsgId()));
        addRow(rowData);
        info.offCheck();
    }
}
