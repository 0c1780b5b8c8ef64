/*
 * Builds the vertical detail table of a business record's automatic merge settings and state, one
 * label/value row per item. Labels come from "db.FdJFTBusinessTable". Code values are mapped
 * through "db.info.FdiBusinessInfo", while the sequence number is shown as a string and the merge
 * date and time are reformatted through changeFormatDate. The history quantity row is added only
 * when the processing method name is "LIMITED", so a record yields 7 rows in that case and 6
 * otherwise.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <FONT COLOR="#FF8000">
 * モニタサーバーのInfoクラスよりJTableに表示するデータのモデルクラス
 * </FONT>
 *
 * @see        vic.jplan.swing.AbstractInfoTableModel
 */
public class FSimeSmInfoTableModel extends AbstractInfoTableModel {

  /**
   * Infoを認識してJTableに表示するためのVector形式に変換してAbstractInfoTableModelに追加します。<br>
   * @param  data <code>Object</code>
   */
  public void addTableRecord(Object data) {
    // The cast fails with ClassCastException for non-FdiBusinessInfo data, and all reads of the
    // record sit between onCheck() and offCheck().
    FdiBusinessInfo info = (FdiBusinessInfo) data;
    info.onCheck();
    Vector rowData = new Vector();
    FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");
    FrRes frInfoBusi = FrRes.get("db.info.FdiBusinessInfo");
    // 自動マージ時休日有無
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("SMJDGKBN"));
    rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSmJdgKbnByName())));
    addRow(rowData);
    // 処理方式
    rowData = new Vector();
    // The method name is kept unmapped because it is needed twice: once for display through
    // frInfoBusi and once to decide on the history row below.
    String smMth = FSystemUtil.convEmp(info.getSmMthByName());
    rowData.addElement(frDbBusi.getValue("SMMTH"));
    rowData.addElement(frInfoBusi.getValue(smMth));
    addRow(rowData);
    // 履歴件数 || 履歴日数
    if (smMth.equals("LIMITED")) {
      rowData = new Vector();
      rowData.addElement(frDbBusi.getValue("HSMQNT"));
      rowData.addElement(FSystemUtil.convEmp(info.getHSmQntByString()));
      addRow(rowData);
    }
    // マージ方法
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("SMRGMTH"));
    rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSMrgMthByName())));
    addRow(rowData);
    // マージ処理中SEQ番号
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("CSMNO"));
    rowData.addElement(FSystemUtil.convEmp(info.getCSmNoByString()));
    addRow(rowData);
    // マージステータス
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("SMSTS"));
    rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSmStsByName())));
    addRow(rowData);
    // マージ月日時
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("SMGMYMDHM"));
    rowData.addElement(FSystemUtil.changeFormatDate(FSystemUtil.convEmp(info.getSmGmYmdhm())));
    addRow(rowData);
    // Pairs with onCheck() at the start, so no early return may be added before it.
    info.offCheck();
  }

}
