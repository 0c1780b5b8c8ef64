/*
 * Table model that turns each FdiTermEtcInfo record into a three-column row of type, value and
 * comment for FMstTermEtcPanel's table.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

//=======================================================================
//
//  詳細情報リスト表テーブルモデルクラス。
//
//=======================================================================
public class FMstTermEtcTableModel extends AbstractInfoTableModel
{

//=======================================================================
//
//  情報設定処理。
//
//=======================================================================
  public void addTableRecord(Object rec)
  {
    FdiTermEtcInfo info = (FdiTermEtcInfo)rec;
    // The record's fields are read between onCheck and offCheck. Each value goes through convEmp,
    // in the same column order as the panel's header.
    info.onCheck(); 
    Vector v = new Vector();
    v.addElement(FSystemUtil.convEmp(info.getType()));
    v.addElement(FSystemUtil.convEmp(info.getValue()));
    v.addElement(FSystemUtil.convEmp(info.getComment()));
    addRow(v);
    info.offCheck();
  }

}
