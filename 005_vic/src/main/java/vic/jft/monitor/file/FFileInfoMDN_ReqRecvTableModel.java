/*
 * Adds two label/value rows for one AS2 session record: the MDN request and the MDN signature
 * request. Each value's name form is passed through convEmp and then used as a key into the
 * FdiAs2SesMngInfo resource bundle, so the cell shows localized text rather than the raw name.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <br>[機  能] MDN受信の要求、応答情報を保持するテーブルモデル
 *
 * <br>[解  説]
 *
 * <br>[備  考]
 *
 */

public class FFileInfoMDN_ReqRecvTableModel extends AbstractInfoTableModel {
    /**
     * <br>[機  能] テーブルに繋がる情報を追加する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public void addTableRecord(Object data) {
        FdiAs2SesMngInfo    info = (FdiAs2SesMngInfo)data;
        // A null argument, or one that is not an FdiAs2SesMngInfo, fails here before any row is
        // added.
        info.onCheck();
        FrRes frMonitor         = FrRes.get("monitor.LocalStrings");
        FrRes frInfoAS2SesMng   = FrRes.get("db.info.FdiAs2SesMngInfo");

        Vector rowData          = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_MDNREQ"));       //LBL_MDNREQ
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnReqByName())));
        addRow(rowData);
        rowData                 = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_MDNSIGNREQ"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnSignReqByName())));
        addRow(rowData);
        info.offCheck();
    }
}
