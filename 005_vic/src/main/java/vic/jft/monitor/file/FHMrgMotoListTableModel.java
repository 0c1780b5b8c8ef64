package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * HMRGファイル管理の切出し／結合ファイル表形式データモデルです。<BR>
 */
public class FHMrgMotoListTableModel
    extends AbstractInfoTableModel {

  /**
   * テーブルレコードの追加をします。 <BR>
   * FdiHMrgInfoのデータをテーブルに追加します。<BR>
   * <BR>
   * @param data テーブルに追加するデータ
   */
  public void addTableRecord(Object data) {

    // ファイルデータ情報
    FdiHMrgInfo info = (FdiHMrgInfo) data;
    // Elements are added in THD_HMRG_MOTO header order. Their types must match getColumnClass,
    // since the panel right-aligns the Integer columns 3, 6, 7 and 8.
    info.onCheck();

    // データ格納ベクター
    Vector rowData = new Vector();
    String strData;
    // 端末id
    rowData.addElement(FSystemUtil.convEmp(info.getMrgTermId()));
    // 業務id
    rowData.addElement(FSystemUtil.convEmp(info.getMrgUnyoId()));
    // 登録年月日
    strData = FSystemUtil.convEmp(info.getMrgRegYmd());
    rowData.addElement(FSystemUtil.changeFormatDate(strData));
    // HMRGファイル負荷分散番号
    rowData.addElement(info.getMrgLoadNo());
    // 実行開始年月日時分秒
    strData =  FSystemUtil.convEmp(info.getStrYmdhms());
    rowData.addElement(FSystemUtil.changeFormatDate(strData));
    // 実行終了年月日時分秒
    strData =  FSystemUtil.convEmp(info.getEndYmdhms());
    rowData.addElement(FSystemUtil.changeFormatDate(strData));
    // 転送レコード件数
    rowData.addElement(info.getMrgDRecCnt());
    // 転送元ファイル管理番号
    strData = info.getStrTxtNoByString();
    // A null number stays an empty cell. Otherwise the text becomes an Integer, for example "12"
    // becomes 12, and non-numeric text throws NumberFormatException.
    rowData.addElement((strData==null)?null:Integer.valueOf(strData));

    // 転送元終了ファイル管理番号
    strData = info.getEndTxtNoByString();
    rowData.addElement((strData==null)?null:Integer.valueOf(strData));

    // 転送先ファイル名
    rowData.addElement(FSystemUtil.convEmp(info.getMrgPhsFlNm()));

    // 行を表に追加
    addRow(rowData);
    info.offCheck();
  }

  /**
   * 表の各フィールドのクラスを返します。<BR>
   * 次のように処理します。 <BR>
   * 0: "java.lang.String" <BR>
   * 1: "java.lang.String" <BR>
   * 2: "java.lang.String" <BR>
   * 3: "java.lang.Integer" <BR>
   * 4: "java.lang.String" <BR>
   * 5: "java.lang.String" <BR>
   * 6: "java.lang.Integer" <BR>
   * 7: "java.lang.Integer" <BR>
   * 8: "java.lang.Integer" <BR>
   * 9: "java.lang.String" <BR>
   * <BR>
   * @param colIndex   フィールドのコラム
   * @return フィールドのクラス
   */
  public Class getColumnClass(int colIndex) {

    // Columns 3, 6, 7 and 8 are Integer so they sort and render as numbers. All other columns are
    // String.
    Class returnClass = String.class;
    switch (colIndex) {
      case 3: // HMRGファイル負荷分散番号
      case 6: // 転送レコード件数
      case 7: // 転送元ファイル管理番号
      case 8: // 転送元終了ファイル管理番号
        returnClass = Integer.class;
        break;
      default:
    }
    return returnClass;
  }

}
