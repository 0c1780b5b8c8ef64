/*
 * Adds two rows for one file record: save date/time and warning date, with labels from
 * monitor.LocalStrings. Both values pass through changeFormatDate, and the record is bracketed by
 * onCheck and offCheck.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FileInfoTableの保存情報を設定するテーブルモデル。<br>
 */
public class FFileInfoSaveTableModel extends AbstractInfoTableModel {
	/**
	 * <b>[概 要]</b> FileInfoTableの情報を追加する。<br>
	 * <i>[詳 細]</i> FileInfoTableのデータ行を追加する。<br>
	 * <br>
	 *
	 * @param data 表示データ。
	 */
	public void addTableRecord(Object data) {
		String MINUTE_MIN = "00";
		FMonitorFileMngInfo info = (FMonitorFileMngInfo)data;
		info.onCheck();

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		Vector rowData;

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_SVYMD"));
		String date;
		date = FSystemUtil.convEmp(info.getSvYmdh());
		// The save value gets the "00" minute digits appended before formatting. The warning date
		// below gets no suffix.
		rowData.addElement(FSystemUtil.changeFormatDate(date + MINUTE_MIN));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_WRNYMD"));
		String wrnYmd = FSystemUtil.convEmp(info.getWrnYmd());
		date = wrnYmd;
		// The wrnYmd variable is copied into date and then formatted.
		rowData.addElement(FSystemUtil.changeFormatDate(date));
		addRow(rowData);

		info.offCheck();
	}
}
