/*
 * Adds seven label/value rows describing the MDN response for one AS2 session record: data
 * processing result, sync or async, auto, MDN signature, MDN encryption, HTTP status code and
 * servlet ID. The first five values are name forms, passed through convEmp and looked up in the
 * FdiAs2SesMngInfo resource bundle to get localized text. The status code and servlet ID are shown
 * directly after convEmp. The record is read between onCheck and offCheck, and rows appear in the
 * order they are added.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <br>[機  能] MDN受信の応答情報を保持するテーブルモデル
 *
 * <br>[解  説]
 *
 * <br>[備  考]
 *
 */

public class FFileInfoMDN_ResRecvTableModel extends AbstractInfoTableModel {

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
        FrRes frMonitor         = FrRes.get("monitor.LocalStrings");        //定数がない
        FrRes frInfoAS2SesMng   = FrRes.get("db.info.FdiAs2SesMngInfo");
        Vector rowData          = new Vector();
        rowData.addElement(frMonitor.getValue("LBL_DATAEXERSLT"));          //処理実行結果
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getDataExeRsltByName())));
        addRow(rowData);
        rowData                 = new Vector();                             //同期／非同期
        rowData.addElement(frMonitor.getValue("LBL_SYNC"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getSyncByName())));
        addRow(rowData);
        rowData                 = new Vector();
        // The auto flag's name form is translated through the bundle like the other flags.
        rowData.addElement(frMonitor.getValue("LBL_AUTO"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getAutoByName())));
        addRow(rowData);
        rowData                 = new Vector();                             //MDN署名
        rowData.addElement(frMonitor.getValue("LBL_SIGN"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnSignByName())));
        addRow(rowData);
        rowData                 = new Vector();                            //MDN暗号化
        rowData.addElement(frMonitor.getValue("LBL_CRYPT"));
        rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getMdnCryptByName())));
        addRow(rowData);
        rowData                 = new Vector();                            //HTTPステータスコード
        rowData.addElement(frMonitor.getValue("LBL_HTTPSTSCD"));
        // The HTTP status code is shown as convEmp returns it, with no bundle lookup.
        rowData.addElement(FSystemUtil.convEmp(info.getHttpStsCd()));
        addRow(rowData);
        rowData                 = new Vector();                            //サーブレット
        rowData.addElement(frMonitor.getValue("LBL_SERVLET"));
        // The servlet ID is also shown untranslated. offCheck below closes the reads of this
        // record.
        rowData.addElement(FSystemUtil.convEmp(info.getServId()));
        addRow(rowData);
        info.offCheck();
    }
}
