/*
 * Converts one FMonitorPlanInfo record into an eight-cell row, in the same order as the plan list
 * headers, between onCheck and offCheck. Text values pass through FSystemUtil.convEmp. The file
 * status name is looked up in the FdiPlanInfo resource, and the planned date and time is
 * reformatted for display.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPlanInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 送信予定一覧テーブルモデルクラスです。<br>
 * テーブルに送信予定一覧を表示するモデルです。
 */
public class FPlanListTableModel extends AbstractInfoTableModel {

	/**
	 * テーブルに送信予定一覧情報を追加します。
	 *
	 * @param data 追加する送信予定一覧情報
	 */
	@Override
	public void addTableRecord(Object data) {

		FMonitorPlanInfo info = (FMonitorPlanInfo) data;
		info.onCheck();

		Vector rowData = new Vector();

		// 送信先輸送会社略称
		rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));
		// 送信先輸送会社ID
		rowData.addElement(FSystemUtil.convEmp(info.getTermId()));
		// 運送会社略称
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));
		// 運行番号
		rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));
		// 業務名略称
		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm()));
		// 業務番号
		rowData.addElement(FSystemUtil.convEmp(info.getGmId()));
		// ファイルステータス名称
		rowData.addElement(FSystemUtil.convEmp
					(FrRes.getValue("db.info.FdiPlanInfo", info.getFlStsByName())));
		// 予定年月日時分
		String date = FSystemUtil.convEmp(info.getPlnYmdHm());
		rowData.addElement(FSystemUtil.changeFormatDate(date));

		addRow(rowData);

		info.offCheck();
	}
}
