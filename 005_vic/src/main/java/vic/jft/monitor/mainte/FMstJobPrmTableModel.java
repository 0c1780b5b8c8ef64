/*
 * Table model that turns each FdiJobPrmInfo into one row of key, value and comment cells, in the
 * same column order as the panel's headers.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * テーブルモデルのクラスです。<br />
 *
 */
public class FMstJobPrmTableModel extends AbstractInfoTableModel {
    /**
     * デフォルトコンストラクタです。<br />
     *
     */
    public FMstJobPrmTableModel() {
    }

    /**
     * 情報をテーブルに追加します。<br />
     *
     * @param     rec        :
     */
    @Override
    public void addTableRecord(final Object rec) {

        // Checking on the record is switched on before its getters are read and switched off again
        // once the row has been added.
        final FdiJobPrmInfo info = (FdiJobPrmInfo) rec;
        // １レコードずつの読み込み毎にチェックをかけます。
        info.onCheck();
        final Vector v = new Vector();
        v.addElement(FSystemUtil.convEmp(info.getPrmKey()));
        v.addElement(FSystemUtil.convEmp(info.getPrmVal()));
        v.addElement(FSystemUtil.convEmp(info.getCome()));
        addRow(v);
        info.offCheck();
    }
}
