/*
 * Turns one merge-send list entry into a nine-cell table row, in the same column order as the
 * headers and widths set in FSimeSMrgListControlPanel. Terminal and operation cells join an id
 * with its short name, so an id "A01" and a name "abc" show as "A01(abc)". The date is reformatted
 * through changeFormatDate, counts and the load number use their string forms, and the delete flag
 * is mapped through the "db.info.FdiSMrgInfo" resource.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorSMrgInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <FONT COLOR="#FF8000">
 * モニタサーバーのInfoクラスよりJTableに表示するデータのモデルクラス（マージ管理）
 * </FONT>
 *
 * @see        vic.jplan.swing.AbstractInfoTableModel
 */
public class FSimeSMrgListTableModel extends AbstractInfoTableModel {

  /**
   * Infoを認識してJTableに表示するためのVector形式に変換してAbstractInfoTableModelに追加します。<br>
   * @param  data <code>Object</code>
   */
  public void addTableRecord(Object data) {
    // Only FMonitorSMrgInfo elements are accepted. Any other type throws ClassCastException while
    // the list is being filled.
    FMonitorSMrgInfo info = (FMonitorSMrgInfo) data;
    info.onCheck();
    Vector rowData = new Vector();
    // 端末名称
    rowData.addElement(FSystemUtil.convEmp(info.getSTermId()) +
                       "("+ FSystemUtil.convEmp(info.getTermSNm()) +")");
    // 運用名称
    rowData.addElement(FSystemUtil.convEmp(info.getSUnyoId()) +
                       "("+ FSystemUtil.convEmp(info.getUnyoSNm()) +")");
    // 登録日付
    rowData.addElement(FSystemUtil.changeFormatDate(FSystemUtil.convEmp(info.getSRegYmd())));
    // 処理連番
    rowData.addElement(FSystemUtil.convEmp(info.getSLoadNoByString()));
    // マージ前ファイル名
    rowData.addElement(FSystemUtil.convEmp(info.getSPhsFlNm()));
    // マージ前ファイル合計件数
    rowData.addElement(FSystemUtil.convEmp(info.getSPhsRecCntByString()));
    // マージ後ファイル合計件数
    rowData.addElement(FSystemUtil.convEmp(info.getSDRecCntByString()));
    // 送信済み件数
    rowData.addElement(FSystemUtil.convEmp(info.getSPrtRecCntByString()));
    // マージ後削除済区分
    rowData.addElement(FrRes.getValue("db.info.FdiSMrgInfo",
                                      FSystemUtil.convEmp(info.getDltKbnByName())));
    // Exactly one row is added per entry, so the row count equals the size of the vector passed to
    // addInformation.
    addRow(rowData);
    // Ends the onCheck() bracket opened above, so all reads must stay between the two calls.
    info.offCheck();
  }

}
