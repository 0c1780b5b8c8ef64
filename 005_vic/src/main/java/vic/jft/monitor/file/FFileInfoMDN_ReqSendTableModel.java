/*
 * Adds three label/value rows for one AS2 session record: the MDN request, the URL and the MDN
 * signature request, in that order. The two request values are translated through the
 * FdiAs2SesMngInfo resource bundle, while the URL is shown as convEmp returns it.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoMDN_ReqSendTableModel extends AbstractInfoTableModel {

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
        // A null argument throws here, before any row is added.
        info.onCheck();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frInfoAS2SesMng   = FrRes.get("db.info.FdiAs2SesMngInfo");

        Vector rowData                              //MDN受信の要求
            = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_MDNREQ"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnReqByName())));
        addRow(rowData);
        rowData                                     //URL
            = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_URL"));
        // The URL gets no bundle lookup, unlike the request rows above and below it.
        rowData.addElement(FSystemUtil.convEmp(info.getUrl()));
        addRow(rowData);
        rowData                                     //MDN署名の要求
            = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_MDNSIGNREQ"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnSignReqByName())));
        addRow(rowData);
        info.offCheck();
    }
}
