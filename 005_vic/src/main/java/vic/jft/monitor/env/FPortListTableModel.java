/*
 * Turns one FMonitorPortInfo into an 18-column table row of display strings and numbers, and
 * reports which columns are numeric. addTableRecord reads the info between onCheck and offCheck.
 * Status codes become labels from the db.info.FdiPortInfo bundle, and send/receive and file codes
 * become labels from monitor.LocalStrings. The row is then appended with addRow. getColumnClass
 * relies on that same column order, marking the timers, the receive counter and the message total
 * as Integer.
 */
package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPortInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ポート一覧表のMVCモデルです。<br>
 * ポート一覧表で表示するポート情報のMVCモデルです。<br>
 */
public class FPortListTableModel extends AbstractInfoTableModel {

/*
 *  コンストラクタ
 */
    /**
     * FPortListTableModelのインスタンスを初期化します。
     *
     */
    public FPortListTableModel() {

        super();
    }
    /*--------------------FPortListTableModel--------------------*/

/*
 *  インスタンスメソッド定義
 */

    /**
     * パラメータで与えられたポート情報を表データの1レコードとして追加します。<br>
     * パラメータで与えられたオブジェクトを、
     * {@link FMonitorPortInfo}にキャストします。<br>
     * 取得した情報を、abstractTableModelへ格納し易い形に変換します。<br>
     * ステータスコード関係は情報コードを表示名に変換します。<br>
     * 頻度カウンタはnullの場合表示しません。<br>
     * 取得した全情報をabstractTableModel構造体のベクタへ設定します。<br>
     *
     * @param data {@link FMonitorPortInfo}のインスタンスオブジェクト
     */
    public void addTableRecord(Object data) {

        final String PARENTHESIS_BEF = "(";
        final String PARENTHESIS_AFT = ")";

        //ポート一覧情報を取得
        FMonitorPortInfo info = (FMonitorPortInfo)data;
        info.onCheck();

        //テーブル表示用データを構成
        Vector rowData = new Vector();

        //リソースマネージャ
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frInfoPort = FrRes.get("db.info.FdiPortInfo");

        //ポートID
        rowData.addElement(FSystemUtil.convEmp(info.getPrtId()));
        //ポート名
        rowData.addElement(FSystemUtil.convEmp(info.getPrtSNm()));
        //COMアプリケーションオブジェクト名
        rowData.addElement(FSystemUtil.convEmp(info.getComAoNm()));
        //ポートステータス
        String status = FSystemUtil.convEmp(info.getPrtStsByName());
        // The status name itself is the resource key, here and for the use status and extension
        // type below, so the shown text is whatever that bundle maps the name to.
        rowData.addElement(frInfoPort.getValue(status));
        //ポート利用ステータス
        String useStatus = FSystemUtil.convEmp(info.getPrtUseStsByName());
        rowData.addElement(frInfoPort.getValue(useStatus));
        //送信可否
        //受信可否
        String sndRcvKbn = FSystemUtil.convEmp(info.getSndRcvKbnByName());
        // One code fills two columns, send first and receive second. "RECEIVE" gives
        // impossible/possible, "SEND" gives possible/impossible and "SEND_RECEIVE" gives
        // possible/possible. Any other value gives two empty strings, so later columns keep their
        // indexes.
        if(sndRcvKbn.equals("RECEIVE")) {
            rowData.addElement(frMonitor.getValue(
                    "LBL_IMPOSSIBLE"));
            rowData.addElement(frMonitor.getValue(
                    "LBL_POSSIBLE"));
        }else if(sndRcvKbn.equals("SEND")) {
            rowData.addElement(frMonitor.getValue(
                    "LBL_POSSIBLE"));
            rowData.addElement(frMonitor.getValue(
                    "LBL_IMPOSSIBLE"));
        }else if(sndRcvKbn.equals("SEND_RECEIVE")) {
            rowData.addElement(frMonitor.getValue(
                    "LBL_POSSIBLE"));
            rowData.addElement(frMonitor.getValue(
                    "LBL_POSSIBLE"));
        }else {
            rowData.addElement("");
            rowData.addElement("");
        }
        //所属装置ID(装置名)
        rowData.addElement(FSystemUtil.convEmp(info.getEquipId()) + PARENTHESIS_BEF +
                          FSystemUtil.convEmp(info.getEquipSNm()) + PARENTHESIS_AFT);
        //セッション確立タイマ
        rowData.addElement(info.getSesConTmr());
        //セッション解放タイマ
        rowData.addElement(info.getSesRelTmr());
        //交信不可タイマ
        rowData.addElement(info.getNonComTmr());
        //拡張機能区分
        String shoriType = FSystemUtil.convEmp(info.getExpFncKbnByName());
        rowData.addElement(frInfoPort.getValue(shoriType));
        //受信可能最大カウンタ
        if(info.getCntRcvCntByString() == null)
            rowData.addElement(null);
        else
            rowData.addElement(info.getCntRcvCnt());
        //グループID
        rowData.addElement(FSystemUtil.convEmp(info.getGmId()));
        //端末ID
        rowData.addElement(FSystemUtil.convEmp(info.getTermId()));
        //運用パターンID
        rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));
        //ファイル受信送信区分
        String fileShrSndKubun = FSystemUtil.convEmp(info.getShFlKbnByName());
        // Only the exact codes "RECEIVE_FILE" and "SEND_FILE" get a label; any other value leaves
        // column 16 empty.
        if(fileShrSndKubun.equals("RECEIVE_FILE"))  //ファイル受信
            rowData.addElement(frMonitor.getValue("LBL_SYUSIN"));
        else if(fileShrSndKubun.equals("SEND_FILE"))    //ファイル送信
            rowData.addElement(frMonitor.getValue("LBL_HAISIN"));
        else    //それ以外
            rowData.addElement("");
        //ポート電文合計(0の場合は表示しない)
        if(info.getPrtTxtSum() == 0)
            rowData.addElement(null);
        else
            rowData.addElement(info.getPrtTxtSum());

        //表データ追加
        addRow(rowData);

        // Every getter call on info sits between onCheck above and this offCheck.
        info.offCheck();
    }
    /*-----addTableRecord-----*/

    /**
     * カラム数分のカラムクラスを返します。<br>
     * 数値を表示するカラムは、当クラスによる右寄せする。<br>
     *
     * @param columnIndex カラム数
     * @return 当該カラムのカラムクラス
     */
    public Class getColumnClass(int columnIndex) {

        //当クラスにより、右寄せが必要なカラムと判断される数値のみ例外設定
        if( columnIndex == 8 || //セッション確立タイマ
            columnIndex == 9 || //セッション解放タイマ
            columnIndex == 10 ||    //交信不可タイマ
            columnIndex == 12 ||    //受信可能最大カウンタ
            columnIndex == 17 ) {   //ポート電文合計
                // Indexes follow the order of addElement calls in addTableRecord, counted from 0:
                // 8 to 10 are the three timers, 12 is the receive counter and 17 is the message
                // total. A JTable's default renderer right-aligns Number column classes, and
                // adding or moving a column means shifting these numbers.
                return Integer.class;
        }
        // Every other column, including the combined ID(name) column 7, is reported as String.
        return String.class;
    }
    /*-----getColumnClass-----*/
}
/*--------------------FPortListTableModel--------------------*/
