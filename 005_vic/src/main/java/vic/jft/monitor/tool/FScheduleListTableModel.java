/*
 * Turns each schedule record into one table row of 19 display values, in the column order that
 * FScheduleListControlPanel sets as the header. Each getter result is passed through
 * FSystemUtil.convEmp, and all of them are read between onCheck and offCheck on the record.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * スケジュールリストテーブルモデルクラス
 * @see vic.jft.monitor.tool.FScheduleListControlPanel
 */
public class FScheduleListTableModel extends AbstractInfoTableModel
{
    /**
     * テーブルにレコードを追加します
     * @param rec レコード
     */
    public void addTableRecord(Object rec) {
        // Every record must be an FdiScheduleInfo; any other type makes this cast throw
        // ClassCastException.
        FdiScheduleInfo info = (FdiScheduleInfo) rec;

        // チェックフラグを設定
        info.onCheck();

        // Adding, dropping or reordering an element here needs the same change in the header and
        // width arrays of FScheduleListControlPanel.make.
        Vector v = new Vector();
        v.addElement(FSystemUtil.convEmp(info.getUpdCntByString()));
        v.addElement(FSystemUtil.convEmp(info.getStrYmdhm()));
        v.addElement(FSystemUtil.convEmp(info.getRsndYmdhm()));
        v.addElement(FSystemUtil.convEmp(info.getStrPrrtByString()));
        v.addElement(FSystemUtil.convEmp(info.getStrDrcKbn()));
        v.addElement(FSystemUtil.convEmp(info.getTermId()));
        v.addElement(FSystemUtil.convEmp(info.getUnyoId()));
        v.addElement(FSystemUtil.convEmp(info.getRegYmd()));
        v.addElement(FSystemUtil.convEmp(info.getLoadNoByString()));
        v.addElement(FSystemUtil.convEmp(info.getFlKbn()));
        v.addElement(FSystemUtil.convEmp(info.getGmId()));
        v.addElement(FSystemUtil.convEmp(info.getShGmKbn()));
        v.addElement(FSystemUtil.convEmp(info.getHdSts()));
        v.addElement(FSystemUtil.convEmp(info.getPhsFlNm()));
        v.addElement(FSystemUtil.convEmp(info.getRetryLCntByString()));
        v.addElement(FSystemUtil.convEmp(info.getReSchKbn()));
        v.addElement(FSystemUtil.convEmp(info.getRsndKbn()));
        v.addElement(FSystemUtil.convEmp(info.getPrsSts()));
        v.addElement(FSystemUtil.convEmp(info.getComEndRsndKbn()));

        // チェックフラグを解除
        info.offCheck();

        // The row is added only after offCheck, so the record's check flag is already cleared by
        // the time the row is stored.
        addRow(v);
    }
}
