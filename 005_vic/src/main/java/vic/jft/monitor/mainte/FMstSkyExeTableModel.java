/*
 * Table model that turns each FdiSkyExeInfo into one four-column row of ID, short name, script ID
 * and target ID. Each value passes through convEmp, and the record is switched to check mode while
 * it is read and switched back with offCheck afterwards.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 配信ファイル情報テーブルモデル。<br>
 * 配信ファイル情報の一覧表示をするテーブルのモデルクラス。
 *
 */
public class FMstSkyExeTableModel extends AbstractInfoTableModel{

    /**
     * テーブルモデルに配信ファイル情報の行を追加する。
     *
     * @param rec 配信ファイル情報
     */
    public void addTableRecord(Object rec) {

        FdiSkyExeInfo info = (FdiSkyExeInfo)rec;
        info.onCheck();

        // テーブルの行ベクター生成
        Vector row = new Vector();

        // テーブルのカラムの値をセットする
        row.addElement(FSystemUtil.convEmp(info.getExeId()));
        row.addElement(FSystemUtil.convEmp(info.getExeSNm()));
        row.addElement(FSystemUtil.convEmp(info.getScriptId()));
        row.addElement(FSystemUtil.convEmp(info.getTargetId()));

        // addRow is inherited from AbstractInfoTableModel.
        addRow(row);

        info.offCheck();
    }
}
