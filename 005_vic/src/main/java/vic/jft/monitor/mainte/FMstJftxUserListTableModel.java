/*
 * Turns each FMonitorJftxUserInfo into a three-column row of user name, user ID, and terminal ID
 * followed by its short name in parentheses, for example T01(Front). Any other record type fails
 * at the cast.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorJftxUserInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ウェブ権限 一覧テーブルモデルクラスです。
 */
public class FMstJftxUserListTableModel extends AbstractInfoTableModel {

    /**
     * テーブルモデルにレコードを追加します。
     * @param record 追加するレコードのデータ
     */
    public void addTableRecord(Object record) {

        FMonitorJftxUserInfo info = (FMonitorJftxUserInfo)record;
        info.onCheck();

        Vector v = new Vector();

        v.addElement(FSystemUtil.convEmp(info.getUserNm()));
        v.addElement(FSystemUtil.convEmp(info.getUserId()));
        v.addElement(FSystemUtil.convEmp(info.getTermId()) + "(" + FSystemUtil.convEmp(info.getTermSNm()) + ")" );

        addRow(v);

        info.offCheck();
    }
}
