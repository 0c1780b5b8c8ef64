/*
 * Turns each FdiTermStatusInfo into a two-column row of terminal name and terminal ID and appends
 * it with addRow. The column order must match the header that FTermInfoControlPanel sets, and that
 * panel reads records back by selected row.
 */
package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 端末情報シートのMVCモデルです。<br>
 */
public class FTermInfoListTableModel extends AbstractInfoTableModel {

/*
 *  コンストラクタ
 */
    /**
     * FTermInfoListTableModelのインスタンスを初期化します。
     *
     */
    public FTermInfoListTableModel() {

        super();
    }
    /*--------------------FTermInfoListTableModel--------------------*/

/*
 *  インスタンスメソッド定義
 */
    
    /**
     * パラメータで与えられた端末情報を表データの1レコードとして追加します。<br>
     *
     * @param data {@link FdiTermStatusInfo}のインスタンスオブジェクト
     */
    public void addTableRecord(Object data) {

        //端末ステータス情報取得
        FdiTermStatusInfo info = (FdiTermStatusInfo)data;
        // All reads of info are bracketed by onCheck and offCheck, as in the port table model.
        info.onCheck();

        //テーブル表示用データを構成
        Vector rowData = new Vector();

        //端末名
        rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));
        //端末ID
        rowData.addElement(FSystemUtil.convEmp(info.getTermId()));

        //表データ追加
        addRow(rowData);

        info.offCheck();
    }
    /*-----addTableRecord-----*/
}
/*--------------------FTermInfoListTableModel--------------------*/
