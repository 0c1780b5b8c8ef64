/*
 * Turns each result record into one table row of 25 display strings, in the column order set up by
 * FResultListControlPanel.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiResultInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FResultListTableModel extends AbstractInfoTableModel {
  /**
   * Numeric fields are read through their ByString getters and every value passes through
   * FSystemUtil.convEmp, so the row holds only strings. onCheck is called before the getters and
   * offCheck after them, so every field read happens between the two calls.
   */
  public void addTableRecord(Object rec) {
    FdiResultInfo info = (FdiResultInfo)rec;
    info.onCheck();
    // Element order must match the header array in FResultListControlPanel.make; adding or moving
    // a field means changing both places.
    Vector v = new Vector();
    v.addElement(FSystemUtil.convEmp(info.getUpdCntByString()));
    v.addElement(FSystemUtil.convEmp(info.getFlKbn()));
    v.addElement(FSystemUtil.convEmp(info.getTermId()));
    v.addElement(FSystemUtil.convEmp(info.getUnyoId()));
    v.addElement(FSystemUtil.convEmp(info.getRegYmd()));
    v.addElement(FSystemUtil.convEmp(info.getRegHm()));
    v.addElement(FSystemUtil.convEmp(info.getLoadNoByString()));
    v.addElement(FSystemUtil.convEmp(info.getGmId()));
    v.addElement(FSystemUtil.convEmp(info.getShGmKbn()));
    v.addElement(FSystemUtil.convEmp(info.getFlSts()));
    v.addElement(FSystemUtil.convEmp(info.getHdSts()));
    v.addElement(FSystemUtil.convEmp(info.getSvYmdh()));
    v.addElement(FSystemUtil.convEmp(info.getStrYmdhm()));
    v.addElement(FSystemUtil.convEmp(info.getStrPrrtByString()));
    v.addElement(FSystemUtil.convEmp(info.getStrDrcKbn()));
    v.addElement(FSystemUtil.convEmp(info.getPhsFlNm()));
    v.addElement(FSystemUtil.convEmp(info.getFlPrtKbn()));
    v.addElement(FSystemUtil.convEmp(info.getStrYmdhms()));
    v.addElement(FSystemUtil.convEmp(info.getEndYmdhms()));
    v.addElement(FSystemUtil.convEmp(info.getGmYmd()));
    v.addElement(FSystemUtil.convEmp(info.getSmNoByString()));
    v.addElement(FSystemUtil.convEmp(info.getSTermId()));
    v.addElement(FSystemUtil.convEmp(info.getSUnyoId()));
    v.addElement(FSystemUtil.convEmp(info.getSRegYmd()));
    v.addElement(FSystemUtil.convEmp(info.getSLoadNoByString()));
    info.offCheck();
    // addRow runs last, so the row enters the model only after all 25 cells are built.
    addRow(v);
  }
}
