/*
 * Builds rows for a job-detail table from a Vector of FdiJobChnDtlInfo records, one row per job:
 * name, ID, localized status, start time, end time and localized job type. Timestamps are trimmed,
 * forced to 14 characters by getLenDate and formatted by FSystemUtil.changeFormatDate. A null
 * timestamp gives an empty cell. Each record is read between onCheck and offCheck. setFormatDate
 * separately turns a 14-character timestamp into labelled year-to-second text.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoJobDetailTableModel extends AbstractInfoTableModel {

    /**
     * <br>[機  能] テーブルに繋がる情報を追加する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public void addTableRecord(Object data) {
        FdiJobChnDtlInfo    info = null;

        // A null argument returns at once with no rows added.
        if (data == null) {
            return;
        }

        // Any non-null argument must be a Vector of FdiJobChnDtlInfo, or the casts throw.
        Vector      jobChnDtl = (Vector)data;
        Vector      rowData = null;
        if (jobChnDtl != null) {
            for (int i = 0; i < jobChnDtl.size(); i++) {
                info = (FdiJobChnDtlInfo)jobChnDtl.get(i);
                info.onCheck();

                rowData = new Vector();
                rowData.addElement(info.getJobNm());
                rowData.addElement(info.getJobId());
                // The status name is a key into the FdiJobChnDtlInfo resource bundle, and the cell
                // shows the looked-up text.
                rowData.addElement(FrRes.getValue("db.info.FdiJobChnDtlInfo", FSystemUtil.convEmp(info.getJobStsByName())));
                String tempStrDate = null;
                if (info.getSymdhmsm() != null) {
                    tempStrDate = info.getSymdhmsm().trim();
                }
                if (tempStrDate != null) {
                    // For example, a trimmed "123456789012" becomes "12345678901200" before
                    // formatting.
                    tempStrDate = getLenDate(tempStrDate);
                    rowData.addElement(FSystemUtil.changeFormatDate(tempStrDate));
                } else {
                    rowData.addElement("");
                }

                String tempEndDate = null;
                if (info.getEymdhms() != null) {
                    tempEndDate = info.getEymdhms().trim();
                }
                if (tempEndDate != null) {
                    tempEndDate = getLenDate(tempEndDate);
                    rowData.addElement(FSystemUtil.changeFormatDate(tempEndDate));
                } else {
                    rowData.addElement("");
                }

                // The job type is added after the two time columns, so it is the sixth column. It
                // is translated through the same bundle as the status.
                rowData.addElement(FrRes.getValue("db.info.FdiJobChnDtlInfo", FSystemUtil.convEmp(info.getJobTypeByName())));
                addRow(rowData);

                info.offCheck();
            }

        }
    }
    /**
     * <br>[機  能] 日付を14バイトの長さに変更を行う。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public String getLenDate(String date) {
        // Right-pads with '0' to 14 characters and cuts longer input to its first 14. A null
        // argument throws.
        while (date.length() < 14) {
            date = date.concat("0");
        }
        if (date.length() > 14) {
            date = date.substring(0, 14);
        }
        return date;
    }

    public String setFormatDate(String date) {
        FrRes frM       = FrRes.get("monitor.LocalStrings");
        String format   = null;
        String hour     = null;
        String year     = null;
        String month    = null;
        String day      = null;
        String minute   = null;
        String second   = null;

        // Needs at least 14 characters or substring throws. Each slice is followed by its
        // localized unit label from monitor.LocalStrings.
        year = date.substring(0, 4);
        month = date.substring(4, 6);
        day = date.substring(6, 8);
        hour = date.substring(8, 10);
        minute = date.substring(10, 12);
        second = date.substring(12, 14);
        format = year + frM.getValue("TXT_DATEYEAR") + month
                      + frM.getValue("TXT_DATEMONTH") + day
                      + frM.getValue("TXT_DATEDAY") + hour
                      + frM.getValue("TXT_DATEHOUR") + minute
                      + frM.getValue("TXT_DATEMINUTE") + second
                      + frM.getValue("TXT_DATESECOND");
        return format;
    }

}
