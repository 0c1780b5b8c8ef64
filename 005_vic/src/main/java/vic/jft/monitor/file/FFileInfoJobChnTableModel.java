/*
 * Builds display rows for a job-chain table from a Vector of FdiJobChnMngInfo records, one row per
 * record: name, ID, localized status, start time and end time. Each timestamp is trimmed, forced
 * to 14 characters by getLenDate and then formatted by FSystemUtil.changeFormatDate. A null
 * timestamp becomes an empty cell instead. Each record is read between its onCheck and offCheck
 * calls. setFormatDate separately turns a 14-character timestamp into year-to-second text with
 * localized unit labels.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoJobChnTableModel extends AbstractInfoTableModel {

    /**
     * <br>[機  能] テーブルに繋がる情報を追加する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public void addTableRecord(Object data) {
        FdiJobChnMngInfo    info = null;
        // The argument must be a Vector, or the cast throws. A null Vector adds no rows.
        Vector              jobChnMng = (Vector)data;
        Vector              rowData = null;
        if (jobChnMng != null) {
            for (int i = 0; i < jobChnMng.size(); i++) {
                info = (FdiJobChnMngInfo)jobChnMng.get(i);
                // Reads of this record happen between onCheck here and offCheck after addRow.
                info.onCheck();

                rowData = new Vector();
                rowData.addElement(info.getJobChnNm());
                rowData.addElement(info.getJobChnId());
                // The status name, after convEmp, is used as a key into the FdiJobChnMngInfo
                // resource bundle, and the cell shows the looked-up text.
                rowData.addElement(FrRes.getValue("db.info.FdiJobChnMngInfo", FSystemUtil.convEmp(info.getStrInfoByName())));
                String tempStrDate = null;
                if (info.getStrYmdhms() != null) {
                    tempStrDate = info.getStrYmdhms().trim();
                }
                if (tempStrDate != null) {
                    // A short value is right-padded with zeros, so "12345678" becomes
                    // "12345678000000" and the formatter gets a fixed length.
                    tempStrDate = getLenDate(tempStrDate);
                    rowData.addElement(FSystemUtil.changeFormatDate(tempStrDate));
                } else {
                    rowData.addElement("");
                }

                String tempEndDate = null;
                if (info.getEndYmdhms() != null) {
                    tempEndDate = info.getEndYmdhms().trim();
                }
                if (tempEndDate != null) {
                    tempEndDate = getLenDate(tempEndDate);
                    rowData.addElement(FSystemUtil.changeFormatDate(tempEndDate));
                } else {
                    rowData.addElement("");
                }
                addRow(rowData);

                info.offCheck();
            }
        }
    }
    /**
     * <br>[機  能] 日付を14バイトの長さに変更を行う
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public String getLenDate(String date) {
        // Appends '0' until the length is 14 and cuts anything longer, so 16 characters keep only
        // the first 14. A null argument throws.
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

        // The fixed slices need at least 14 characters or substring throws. Positions 0-3 are the
        // year, then two characters each for month, day, hour, minute and second.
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
