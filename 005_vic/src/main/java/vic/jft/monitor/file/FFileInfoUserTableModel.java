/*
 * Adds four label/value rows for one file record: sending terminal, sender physical file name,
 * user info and error info. The first two labels come from monitor.LocalStrings and the last two
 * from db.FdJFTFileMngTable. Values are shown as returned after convEmp, and the record is
 * bracketed by onCheck and offCheck.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FileInfoUserPanelのTableModelクラス。<br>
 *
 * <i>[詳 細]</i>
 * FileInfoUserPanelの表示情報を設定するテーブルモデル。<br>
 */
public class FFileInfoUserTableModel extends AbstractInfoTableModel {

	/**
	 * <b>[概 要]</b> FileInfoUserPanelに表示データを追加する。<br>
	 * <i>[詳 細]</i> FileInfoUserPanelに表示データを追加する。<br>
	 * <br>
	 *
	 * @param data FMonitorFileMngInfo
	 *
	 * @see FMonitorFileMngInfo
	 */
	public void addTableRecord(Object data) {
		FMonitorFileMngInfo info = (FMonitorFileMngInfo)data;
		info.onCheck();

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

		String flKbn = FSystemUtil.convEmp(info.getFlKbnByName());

		Vector rowData;

		// 追加データ-------------------------------------
		rowData = new Vector();
		// Row order here fixes the display order in the panel.
		rowData.addElement(frMonitor.getValue("LBL_SNDTERMID"));
		rowData.addElement(FSystemUtil.convEmp(info.getUsrTermId()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_SPHSNM"));
		rowData.addElement(FSystemUtil.convEmp(info.getUsrSPhsFlNm()));
		addRow(rowData);

		rowData = new Vector();
		// This label and the next come from the table bundle, not the monitor bundle.
		rowData.addElement(frDbFilemng.getValue("USRINFO"));
		rowData.addElement(FSystemUtil.convEmp(info.getUsrInfo()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbFilemng.getValue("ERRINFO"));
		rowData.addElement(FSystemUtil.convEmp(info.getErrInfo()));
		addRow(rowData);

		info.offCheck();
	}
}
