/*
 * Turns each FdiBusiStatusInfo record into a three-cell row, in the same order as the list panel's
 * header.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
  * JFT業務マスタ情報テーブルモデルクラスです。
  */
public class FMstBusiListTableModel extends AbstractInfoTableModel {
    // ===========================================================
    // Overwrite
    // ===========================================================
    public void addTableRecord(Object rec) {
        FdiBusiStatusInfo info = (FdiBusiStatusInfo)rec;
        // onCheck and offCheck bracket the getter reads. The third cell is the resource text whose
        // key is the convEmp result of getShGmKbnByName.
        info.onCheck();
        Vector v = new Vector();
        v.addElement(FSystemUtil.convEmp(info.getGmSNm()));
        v.addElement(FSystemUtil.convEmp(info.getGmId()));
        v.addElement(FrRes.getValue("db.info.FdiBusinessInfo",
            FSystemUtil.convEmp(info.getShGmKbnByName())));
        addRow(v);
        info.offCheck();
    }
}
