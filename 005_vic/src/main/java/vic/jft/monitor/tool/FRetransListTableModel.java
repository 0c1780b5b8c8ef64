/*
 * Turns each FdiFileMngInfo record into a six-cell row from its TermId, UnyoId, RegYmd, LoadNo,
 * FlKbn name and GmId values, and appends it to the table.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <p>Title: FRetransListTableModelクラス </p>
 *
 * <p>Description: 再送画面用テーブルモデル </p>
 *
 *
 */


public class FRetransListTableModel extends AbstractInfoTableModel {


    /**
     * テーブルに行を追加します
     * @param rec Object 1行データ
     */
    public void addTableRecord( Object rec ){
        // Any other record type fails here with a ClassCastException.
        FdiFileMngInfo info = (FdiFileMngInfo)rec;
        info.onCheck(); // コード名称を設定
        Vector v = new Vector();
        v.addElement( info.getTermId() );
        v.addElement( info.getUnyoId() );
        v.addElement( info.getRegYmd() );
        v.addElement( info.getLoadNo() );
        v.addElement( info.getFlKbnByName() );
        v.addElement( info.getGmId() );
        info.offCheck(); // コード値を設定
        addRow( v );
    }
}
