/*
 * List model that shows each FMonitorIdNameInfo as its ID followed by its short name in
 * parentheses, and returns the ID of a chosen index as its key.
 */
package vic.jft.monitor.common;

import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractKeyListModel;

/**
 * Title:        F Monitor<p>
 * Description:  ID名称選択ダイアログのリストモデルです。
 */
public class FSelectDialogListModel extends AbstractKeyListModel {

  /**
   * リストにFMonitorIdNameInfoオブジェクトを追加します。
   * @param data FMonitorIdNameInfoオブジェクトです。
   */
  public void addListData(Object data) {
    final String PARENTHESIS_BEF = "(";
    final String PARENTHESIS_AFT = ")";

    FMonitorIdNameInfo info = (FMonitorIdNameInfo)data;
    // Example: ID "A01" and short name "Main" give the entry "A01(Main)"; each part first goes
    // through FSystemUtil.convEmp.
    addElement(FSystemUtil.convEmp(info.getId()) + PARENTHESIS_BEF +
        FSystemUtil.convEmp(info.getSNm()) + PARENTHESIS_AFT);
  }

  /**
   * リストが返すキーを取得します。
   * @param selectdIndex 選択されたインデックスを指定します。
   * @return キー値
   */
  public String getKeyString(int selectdIndex) {
    // Returns the record's raw ID, not the convEmp-converted text shown in the list.
    return ((FMonitorIdNameInfo)getRecord(selectdIndex)).getId();
  }
}
