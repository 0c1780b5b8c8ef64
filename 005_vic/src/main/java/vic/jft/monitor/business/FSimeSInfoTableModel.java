/*
 * Builds the vertical detail table of a business record's merge-send settings, one two-cell row
 * per setting with a label and a value. Each label comes from the "db.FdJFTBusinessTable"
 * resource. Each value is either a code name mapped through the "db.info.FdiBusinessInfo" resource
 * or the record's own string form. The rows added depend on the record: a header record gives 5
 * rows, and a headerless record gives 6, or 7 when its format code needs a record length.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <FONT COLOR="#FF8000">
 * モニタサーバーのInfoクラスよりJTableに表示するデータのモデルクラス
 * </FONT>
 *
 * @see        vic.jplan.swing.AbstractInfoTableModel
 */
public class FSimeSInfoTableModel extends AbstractInfoTableModel {

  /**
   * Infoを認識してJTableに表示するためのVector形式に変換してAbstractInfoTableModelに追加します。<br>
   * @param  data <code>Object</code>
   */
  public void addTableRecord(Object data) {
    // The cast throws ClassCastException for anything but an FdiBusinessInfo, so callers must pass
    // only business records. All reads from the record sit between onCheck() and offCheck().
    FdiBusinessInfo info = (FdiBusinessInfo) data;
    info.onCheck();
    Vector rowData = new Vector();
    // Both resources are fetched once per record and reused for every row below: one supplies the
    // left-hand labels and the other turns code names into display text.
    FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");
    FrRes frInfoBusi = FrRes.get("db.info.FdiBusinessInfo");
    // マージ変換区分
    String sMrgTrnKbn = FSystemUtil.convEmp(info.getSMrgTrnKbnByName());
    rowData.addElement(frDbBusi.getValue("SMRGTRNKBN"));
    rowData.addElement(frInfoBusi.getValue(sMrgTrnKbn));
    addRow(rowData);
    // ヘッダ有無
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("HKBN"));
    rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getHKbnByName())));
    addRow(rowData);
    // A header record skips both the format row and the record-length row. For example, a record
    // with a header yields exactly five rows.
    if (!info.isHeader()) {
      // フォーマット形式
      rowData = new Vector();
      rowData.addElement(frDbBusi.getValue("FXVRKBN"));
      rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getFxVrKbnByName())));
      addRow(rowData);
      // レコード長
      if (FuRecordType.isBusiRecLenRequired(info.getFxVrKbn())) {
        // Reached only when FuRecordType.isBusiRecLenRequired accepts the raw format code, not its
        // name. The length is shown as its string form, not looked up in a resource.
        rowData = new Vector();
        rowData.addElement(frDbBusi.getValue("RECLEN"));
        rowData.addElement(FSystemUtil.convEmp(info.getRecLenByString()));
        addRow(rowData);
      }
    }
    // 事前マージDIR送信
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("SMRGSNDKBN"));
    rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSMrgSndKbnByName())));
    addRow(rowData);
    // This row and the next show counts as plain strings from the record, without mapping them
    // through frInfoBusi.
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("BFRSVDCNT"));
    rowData.addElement(FSystemUtil.convEmp(info.getBfrSvDCntByString()));
    addRow(rowData);
    rowData = new Vector();
    rowData.addElement(frDbBusi.getValue("AFTSVDCNT"));
    rowData.addElement(FSystemUtil.convEmp(info.getAftSvDCntByString()));
    addRow(rowData);
    // Pairs with onCheck() above, so no early return may be added between them.
    info.offCheck();
  }

}
