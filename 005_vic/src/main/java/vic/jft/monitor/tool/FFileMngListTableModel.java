/*
 * Turns one file management record into a table row for FFileMngListControlPanel. addTableRecord
 * overrides a hook of AbstractInfoTableModel. It reads 56 fields of FdiFileMngInfo in a fixed
 * order, passes each through FSystemUtil.convEmp, and appends the resulting Vector with the
 * inherited addRow. The element order must match the header array built in
 * FFileMngListControlPanel.make, which lists the same 56 columns from UPDCNT to DETAIL. Otherwise
 * cells would appear under the wrong headings.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * <pre>
 *  ファイル管理情報リストモデルクラス
 * </pre>
 */
public class FFileMngListTableModel extends AbstractInfoTableModel {
    /**
     * ファイル管理情報を設定する。
     * <pre>
     *    Vector ファイル管理情報Vector 
     *     0 更新回数
     *     1 ファイル区分
     *     2 端末ID
     *     3 業務ID
     *     4 登録年月日
     *     5 登録時分
     *     6 ローディング番号
     *     7 ジョブ管理ID
     *     8 集信／交信区分
     *     9 ファイル状態区分
     *     10 保留状態区分
     *     11 データ削除予定年月日時分
     *     12 受送管理データ援助予定年月日時分
     *     13 警告事前通知年月日
     *     14 送信開始年月日時分
     *     15 送信優先度
     *     16 磁気装置区分
     *     17 送信区分
     *     18 最大送信再試行回数
     *     19 プリントファイル出力区分
     *     20 ファイル外部出力区分
     *     21 ホストマージ有無区分
     *     22 ホストのマージ方法
     *     23 物理ファイル名称
     *     24 マージ実行ファイル個数
     *     25 物理ファイルレコード件数
     *     26 内部処理用レコード件数合計
     *     27 プリントファイル総印字行数
     *     28 ファイルサイズ
     *     29 ホスト実行回数
     *     30 再送回数
     *     31 ＤＬＴファイル大累積テキスト件数
     *     32 物理ファイル送信開始年月日時分秒
     *     33 物理ファイル送信終了年月日時分秒
     *     34 集信処理業務日付
     *     35 集信ファイルシーケンス番号
     *     36 物理ファイル終了コード
     *     37 送信開始端末ID
     *     38 送信開始業務ID
     *     39 送信開始登録年月日
     *     40 送信開始ローディング番号
     *     41 上位システムファイル名
     *     42 上位システムファイル物理ファイル名
     *     43 上位システムファイル上位移管ログ
     *     44 上位システムファイル応答詳細情報
     *     45 ＣＹＣＬＥＮＯ
     *     46 ＣＹＣＬＥ管理日付
     *     47 ファイル送信開始テキスト番号
     *     48 ファイル送信終了テキスト番号
     *     49 送信テキスト開始番号
     *     50 送信テキストエンド番号
     *     51 終了分送信遅延時間
     *     52 ジョブ変換状態
     *     53 JFTファイル名
     *     54 結果
     *     55 詳細
     * </pre>
     * @param rec ファイル管理レコード情報 
     */
    @Override
    public void addTableRecord(Object rec) {
        // Records must be FdiFileMngInfo; any other type fails here with a ClassCastException
        // before a row is added.
        FdiFileMngInfo info = (FdiFileMngInfo) rec;
        // All field reads below run between onCheck and offCheck, and offCheck is called before
        // the row is handed to addRow.
        info.onCheck();

        // The element index equals the column index of the table header. For example, element 23
        // (getPhsFlNm) appears under the PHSFLNM heading, the 24th entry of the header array.
        Vector v = new Vector();
        // Several fields, such as this update count, are read through their ByString getters,
        // while code and date fields use plain getters; every value still passes through convEmp.
        v.addElement(FSystemUtil.convEmp(info.getUpdCntByString()));  //00
        v.addElement(FSystemUtil.convEmp(info.getFlKbn()));           //01
        v.addElement(FSystemUtil.convEmp(info.getTermId()));          //02
        v.addElement(FSystemUtil.convEmp(info.getUnyoId()));          //03
        v.addElement(FSystemUtil.convEmp(info.getRegYmd()));          //04
        v.addElement(FSystemUtil.convEmp(info.getRegHm()));           //05
        v.addElement(FSystemUtil.convEmp(info.getLoadNoByString()));  //06
        v.addElement(FSystemUtil.convEmp(info.getGmId()));            //07
        v.addElement(FSystemUtil.convEmp(info.getShGmKbn()));         //08
        v.addElement(FSystemUtil.convEmp(info.getFlSts()));           //09

        v.addElement(FSystemUtil.convEmp(info.getHdSts()));           //10
        v.addElement(FSystemUtil.convEmp(info.getDltYmdhm()));        //11
        v.addElement(FSystemUtil.convEmp(info.getSvYmdh()));          //12
        v.addElement(FSystemUtil.convEmp(info.getWrnYmd()));          //13
        v.addElement(FSystemUtil.convEmp(info.getStrYmdhm()));        //14
        v.addElement(FSystemUtil.convEmp(info.getStrPrrtByString())); //15
        v.addElement(FSystemUtil.convEmp(info.getStrDrcKbn()));       //16
        v.addElement(FSystemUtil.convEmp(info.getSndKbn()));          //17
        v.addElement(FSystemUtil.convEmp(info.getMaxRetryCntByString()));//18
        v.addElement(FSystemUtil.convEmp(info.getFlPrtKbn()));        //19

        v.addElement(FSystemUtil.convEmp(info.getFlExpKbn()));        //20
        v.addElement(FSystemUtil.convEmp(info.getHMrgKbn()));         //21
        v.addElement(FSystemUtil.convEmp(info.getHMrgMth()));         //22
        // Physical file name; its position must stay in step with the header array and the index
        // list in the Javadoc above.
        v.addElement(FSystemUtil.convEmp(info.getPhsFlNm()));         //23
        v.addElement(FSystemUtil.convEmp(info.getMrgFlCntByString()));//24
        v.addElement(FSystemUtil.convEmp(info.getPhsRecCntByString()));//25
        v.addElement(FSystemUtil.convEmp(info.getDRecCntByString())); //26
        v.addElement(FSystemUtil.convEmp(info.getPrtRecSumByString()));//27
        v.addElement(FSystemUtil.convEmp(info.getFlSizeByString()));  //28
        v.addElement(FSystemUtil.convEmp(info.getHCntByString()));    //29

        v.addElement(FSystemUtil.convEmp(info.getRetryLCntByString()));//30
        v.addElement(FSystemUtil.convEmp(info.getCmLTxtSumByString()));//31
        // Elements 32 and 33 follow the STRYMDHMS and ENDYMDHMS headers, in that order.
        v.addElement(FSystemUtil.convEmp(info.getStrYmdhms()));       //32
        v.addElement(FSystemUtil.convEmp(info.getEndYmdhms()));       //33
        v.addElement(FSystemUtil.convEmp(info.getGmYmd()));           //34
        v.addElement(FSystemUtil.convEmp(info.getSmNoByString()));    //35
        v.addElement(FSystemUtil.convEmp(info.getEndCd()));           //36
        v.addElement(FSystemUtil.convEmp(info.getSTermId()));         //37
        v.addElement(FSystemUtil.convEmp(info.getSUnyoId()));         //38
        v.addElement(FSystemUtil.convEmp(info.getSRegYmd()));         //39

        v.addElement(FSystemUtil.convEmp(info.getSLoadNoByString())); //40
        v.addElement(FSystemUtil.convEmp(info.getUsrTermId()));       //41
        v.addElement(FSystemUtil.convEmp(info.getUsrSPhsFlNm()));     //42
        v.addElement(FSystemUtil.convEmp(info.getUsrInfo()));         //43
        v.addElement(FSystemUtil.convEmp(info.getErrInfo()));         //44
        v.addElement(FSystemUtil.convEmp(info.getCycNoByString()));   //45
        v.addElement(FSystemUtil.convEmp(info.getCycMngYmd()));       //46
        v.addElement(FSystemUtil.convEmp(info.getStrTxtNoByString()));//47
        v.addElement(FSystemUtil.convEmp(info.getEndTxtNoByString()));//48

        v.addElement(FSystemUtil.convEmp(info.getFromTxtNoByString()));//49
        v.addElement(FSystemUtil.convEmp(info.getToTxtNoByString())); //50
        v.addElement(FSystemUtil.convEmp(info.getMinFromByString())); //51
        v.addElement(FSystemUtil.convEmp(info.getJobChnSts()));       //52
        // The last three elements (53 file name, 54 result, 55 detail) close the row. A new column
        // added after them needs a matching header label at the end of the array in make.
        v.addElement(FSystemUtil.convEmp(info.getFileName()));        //53
        v.addElement(FSystemUtil.convEmp(info.getRslt()));            //54
        v.addElement(FSystemUtil.convEmp(info.getDetail()));          //55

        info.offCheck();
        // addRow is inherited from AbstractInfoTableModel and receives the finished 56-element
        // Vector.
        addRow(v);
    }
}
