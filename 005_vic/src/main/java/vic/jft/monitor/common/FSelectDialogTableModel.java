/*
 * Table model for the selection dialog: each FMonitorIdNameInfo becomes a two-cell row (ID, short
 * name), and the selected row's ID is returned as the key.
 */
package vic.jft.monitor.common;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * Title:        F Monitor<p>
 * Description:  ID名称選択ダイアログのテーブルモデルです。
 */

public class FSelectDialogTableModel extends AbstractInfoTableModel {

  /**
   * テーブルにFMonitorIdNameInfoオブジェクトを追加します。
   * @param data FMonitorIdNameInfoオブジェクトです。
   */
  public void addTableRecord( Object data ) {
    FMonitorIdNameInfo info = (FMonitorIdNameInfo)data;

    // Cell order, ID then short name, matches the two header labels set by
    // FSelectDialogControlPanel.
    Vector rowData = new Vector();
    rowData.addElement(FSystemUtil.convEmp(info.getId()) );
    rowData.addElement(FSystemUtil.convEmp(info.getSNm()) );
    addRow(rowData);
  }

  /**
   * テーブルが返すキーを取得します。
   * @param selectdIndex 選択されたインデックスを指定します。
   * @return キー値
   */
  public String getKeyString( int selectdIndex ){
    // Returns the record's raw ID rather than the displayed cell text; FSelectDialogControlPanel
    // passes it to setKeyString when OK is pressed.
    return ((FMonitorIdNameInfo)getRecord(selectdIndex)).getId();
  }

}
