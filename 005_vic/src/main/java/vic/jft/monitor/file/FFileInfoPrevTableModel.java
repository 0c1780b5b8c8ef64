/*
 * Adds terminal, operation ID, registration date and load number rows for one file record. It adds
 * them only when the record's file-kind name is not one of four excluded kinds. For an excluded
 * kind the call leaves the table unchanged. Row labels come from the db.FdJFTFileMngTable bundle,
 * and the record is bracketed by onCheck and offCheck.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FileInfoPrevFilePanelのTableModelクラス。<br>
 *
 * <i>[詳 細]</i>
 * 表示データが旧ファイル・マージ・端末セッション以外の場合、FileInfoPrevFilePanelの<br>
 * 「端末」,「運用」,「振分け日」,「センターオペID」情報を設定する。<br>
 */
public class FFileInfoPrevTableModel extends AbstractInfoTableModel {
	/**
	 * <b>[概 要]</b> FileInfoPrevFilePanelの「端末」,「運用」,「振分け日」,「センターオペID」情報を追加する。<br>
	 * <i>[詳 細]</i> FileInfoPrevFilePanelの「端末」,「運用」,「振分け日」,「センターオペID」情報を追加する。<br>
	 * <br>
	 *
	 * @param data 表示データ。
	 *
	 * @see FMonitorFileMngInfo
	 */
	public void addTableRecord(Object data) {
		FMonitorFileMngInfo info = (FMonitorFileMngInfo)data;
		info.onCheck();

		Vector rowData;

		FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

		String flKbn = FSystemUtil.convEmp(info.getFlKbnByName());

		// All four names must differ for rows to be added. For example, "TERM_SESSION" adds
		// nothing, while any other name adds four rows.
		if (!flKbn.equals("OLD_FILE") &&
			!flKbn.equals("PHYS_MERGE_FILE") &&
			!flKbn.equals("LOGI_MERGE_SESSION") &&
			!flKbn.equals("TERM_SESSION")) {
			rowData = new Vector();
			rowData.addElement(frDbFilemng.getValue("TERMID"));
			rowData.addElement(FSystemUtil.convEmp(info.getSTermId()));
			addRow(rowData);

			rowData = new Vector();
			rowData.addElement(frDbFilemng.getValue("UNYOID"));
			rowData.addElement(FSystemUtil.convEmp(info.getSUnyoId()));
			addRow(rowData);

			String date;
			date = FSystemUtil.convEmp(info.getSRegYmd());
			rowData = new Vector();
			rowData.addElement(frDbFilemng.getValue("REGYMD"));
			// Only the date row is passed through changeFormatDate. The other values are shown as
			// returned.
			rowData.addElement(FSystemUtil.changeFormatDate(date));
			addRow(rowData);

			rowData = new Vector();
			rowData.addElement(frDbFilemng.getValue("LOADNO"));
			// The load number is read through its string getter.
			rowData.addElement(FSystemUtil.convEmp(info.getSLoadNoByString()));
			addRow(rowData);
		}
		// Runs on both branches, whether rows were added or not.
		info.offCheck();
	}
}
