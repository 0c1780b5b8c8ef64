/*
 * Fills a two-column table model with label and value rows for one file management record.
 * addTableRecord reads each value from the given FMonitorFileMngInfo between onCheck and offCheck.
 * It takes the labels from the db.FdJFTFileMngTable resource and turns code values into names
 * through the db.info.FdiFileMngInfo resource. Five rows are always added, and the rest depend on
 * the file kind name and on isCycManage.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ファイル情報表（ファイル管理情報）テーブルモデルクラスです。
 */
public class FFileInfoFileTableModel extends AbstractInfoTableModel {

    /**
     * テーブルにデータを追加します。<br>
     * @param data テーブルに追加するデータ
     */
    public void addTableRecord(Object data) {

        // The first resource gives a row label for each column key, and the second turns a code
        // name into display text.
        FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");
        FrRes frInfoFilemng = FrRes.get("db.info.FdiFileMngInfo");

        // The argument must be an FMonitorFileMngInfo; otherwise the cast throws
        // ClassCastException before any row is added.
        FMonitorFileMngInfo info = (FMonitorFileMngInfo) data;
        info.onCheck();

        // Every conditional block below depends on this name; for example, "KOBETSU_FILE" gets the
        // 5 fixed rows plus merge, merge method, send, keep kind and keep count, so 10 rows, or 12
        // when isCycManage is true.
        String flKbn = FSystemUtil.convEmp(info.getFlKbnByName());

        Vector rowData = new Vector();
        // Each row is a two-element Vector holding the label, then the value; code values go
        // through the second resource, and dates go through changeFormatDate.
        rowData.addElement(frDbFilemng.getValue("SHGMKBN"));        // 種別
        rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getShGmKbnByName())));   // 種別コード表====種別名称
        addRow(rowData);

        rowData = new Vector();
        rowData.addElement(frDbFilemng.getValue("FLKBN"));        // ファイル区分
        rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getFlKbnByName())));   // ファイル区分コード表====ファイル区分名称
        addRow(rowData);

        String date = FSystemUtil.convEmp(info.getRegYmd());
        rowData = new Vector();
        rowData.addElement(frDbFilemng.getValue("REGYMD"));       // 登録日
        rowData.addElement(FSystemUtil.changeFormatDate(date));
        addRow(rowData);

        date = FSystemUtil.convEmp(info.getRegHm());
        rowData = new Vector();
        rowData.addElement(frDbFilemng.getValue("REGHM"));        // 登録時刻（時分）
        rowData.addElement(FSystemUtil.changeFormatDate(date));
        addRow(rowData);

        rowData = new Vector();
        rowData.addElement(frDbFilemng.getValue("LOADNO"));       // 利用局No.＋管理番号
        rowData.addElement(FSystemUtil.convEmp(info.getLoadNoByString()));
        addRow(rowData);

        // The extension row is skipped for the eight kinds listed.
        if (!flKbn.equals("KOBETSU_FILE")
              && !flKbn.equals("DOUHO_FILE")
              && !flKbn.equals("DOUHO_SESSION")
              && !flKbn.equals("PHYS_MERGE_FILE")
              && !flKbn.equals("LOGI_MERGE_SESSION")
              && !flKbn.equals("CENTER_FILE")
              && !flKbn.equals("CENTER_SESSION")
              && !flKbn.equals("TERM_SESSION")) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("FLEXPKBN"));     // ファイル拡張区分
            rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getFlExpKbnByName())));   // ファイル拡張区分コード表====ファイル拡張区分名称
            addRow(rowData);
        }

        // "TERM_SESSION" drops the merge, merge method, send and keep rows, leaving the 5 fixed
        // rows plus business date and count, so 7 in all, or 9 with cycle management.
        if (!flKbn.equals("TERM_SESSION")) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("HMRGKBN"));          // マージ
            rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getHMrgKbnByName())));   // マージ====区分名称
            addRow(rowData);
        }

        // Unlike the extension test, this one excludes "OLD_FILE" but keeps "KOBETSU_FILE" and
        // "DOUHO_SESSION".
        if (!flKbn.equals("OLD_FILE")
            && !flKbn.equals("DOUHO_FILE")
            && !flKbn.equals("PHYS_MERGE_FILE")
            && !flKbn.equals("LOGI_MERGE_SESSION")
            && !flKbn.equals("CENTER_FILE")
            && !flKbn.equals("CENTER_SESSION")
            && !flKbn.equals("TERM_SESSION")) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("HMRGMTH"));          // マージ方法
            rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getHMrgMthByName())));   // マージ方法コード表====マージ方法名称
            addRow(rowData);
        }

        if (!flKbn.equals("TERM_SESSION")) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("SNDKBN"));           // 送信
            rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getSndKbnByName())));    // 送信区分コード表====送信名称
            addRow(rowData);
        }

        // The keep kind and keep generation count rows are added together or not at all.
        if (!flKbn.equals("CENTER_SESSION")
            && !flKbn.equals("TERM_SESSION")) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("FLPRTKBN"));         // ファイル保持区分
            rowData.addElement(frInfoFilemng.getValue(FSystemUtil.convEmp(info.getFlPrtKbnByName())));    // ファイル保持区分コード表====ファイル保持区分名称
            addRow(rowData);

            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("HCNT"));             // 保持世代数
            rowData.addElement(FSystemUtil.convEmp(info.getHCntByString()));
            addRow(rowData);
        }

        // The two cycle rows depend on the record itself, not on the file kind.
        if (info.isCycManage()) {
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("CYCMNGYMD"));        // サイクル管理年月日
            rowData.addElement(FSystemUtil.changeFormatDate(FSystemUtil.convEmp(info.getCycMngYmd())));
            addRow(rowData);

            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("CYCNO"));
            rowData.addElement(FSystemUtil.convEmp(info.getCycNoByString()));
            addRow(rowData);
        }

        // The business date and creation count rows are skipped only for these four kinds.
        if (!flKbn.equals("KOBETSU_FILE")
              && !flKbn.equals("DOUHO_SESSION")
              && !flKbn.equals("PHYS_MERGE_FILE")
              && !flKbn.equals("LOGI_MERGE_SESSION")) {
            date = FSystemUtil.convEmp(info.getGmYmd());
            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("GMYMD"));         // 業務年月日
            rowData.addElement(FSystemUtil.changeFormatDate(date));
            addRow(rowData);

            rowData = new Vector();
            rowData.addElement(frDbFilemng.getValue("SMNO"));             // 作成回数
            rowData.addElement(FSystemUtil.convEmp(info.getSmNoByString()));
            addRow(rowData);
        }
        // Closes the onCheck bracket opened before the reads.
        info.offCheck();
    }
}
