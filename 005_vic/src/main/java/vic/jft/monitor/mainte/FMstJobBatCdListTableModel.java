/*
 * Turns one FdiJobBatCdInfo record into a five-column display row whose order matches the control
 * panel's header: return code, batch status, message code, parameter and comment. Each value
 * passes through FSystemUtil.convEmp before it is added, and the record's onCheck and offCheck
 * calls bracket the reads.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * リターンコードテーブルモデル
 */
public class FMstJobBatCdListTableModel extends AbstractInfoTableModel
{

    /**
     * テーブルに1レコードを追加します。
     */
    public void addTableRecord(Object rec)
    {
        FdiJobBatCdInfo info = (FdiJobBatCdInfo)rec;
        info.onCheck();

        FrRes frBC = FrRes.get("db.info.FdiJobBatCdInfo");

        java.util.Vector v = new java.util.Vector();
        // A null or empty end code gives a single cell such as 5; otherwise the cell reads like 10
        // - 12.
        if (info.getRtnToByString() != null && info.getRtnToByString().length() != 0) {
            v.addElement(FSystemUtil.convEmp(info.getRtnFromByString() + " - " + info.getRtnToByString()));
        } else {
            v.addElement(FSystemUtil.convEmp(info.getRtnFromByString()));
        }

        v.addElement(FSystemUtil.convEmp(frBC.getValue(info.getBatStsByName())));

        // When isNoOutMsgCd is true, the message-code cell is left blank whatever getMsgCd holds.
        if (info.isNoOutMsgCd()) {
            v.addElement("");
        } else {
            v.addElement(FSystemUtil.convEmp(info.getMsgCd()));
        }
        v.addElement(FSystemUtil.convEmp(info.getParam()));
        v.addElement(FSystemUtil.convEmp(info.getCome()));

        addRow(v);
        info.offCheck();
    }
}
