/*
 * Builds one table row from a single FdiBusiStatusInfo record, with four cells: business short
 * name, business ID, translated SM status and SM method label. onCheck and offCheck bracket the
 * reading of the record.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/****************************************************************
 * <PRE>
 * Title         : SM List Information Table Model.
 * Description   : SM一覧情報のテーブルモデルクラス
 * 
 * </PRE>
 ****************************************************************/
public class FSimeListTableModel extends AbstractInfoTableModel {

	/**
	 * 表の行に情報を追加します。 情報クラスが持つ値からVectorを生成し行として追加します。<br>
	 *
	 * @param data
	 *            追加する情報
	 */
	public void addTableRecord(Object data) {
		// Unlike the chain models, the argument here is one record, not a Vector.
		FdiBusiStatusInfo info = (FdiBusiStatusInfo) data;
		info.onCheck();
		Vector rowData = new Vector();
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes.get("db.FdJFTBusinessTable");
		FrRes frInfoBusi = FrRes.get("db.info.FdiBusinessInfo");

		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm())); // 業務略式名
		rowData.addElement(FSystemUtil.convEmp(info.getGmId())); // 業務ID
		// The status name is passed through convEmp and then translated with the FdiBusinessInfo
		// bundle.
		rowData.addElement(frInfoBusi.getValue(FSystemUtil
				.convEmp(info.getSmStsByName()))); // SMステータス
		String smMth = FSystemUtil.convEmp(info.getSmMthByName());
		// "LIMITED" maps to the LBL_FIXEDCNT label and "SCHEDULE" to its bundle value. Any other
		// value, including an empty one, gives an empty cell, so every row keeps four cells.
		if (smMth.equals("LIMITED")) { // SM方式区分
			rowData.addElement(frMonitor.getValue("LBL_FIXEDCNT"));
		} else if (smMth.equals("SCHEDULE")) {
			rowData.addElement(frInfoBusi.getValue("SCHEDULE"));
		} else {
			rowData.addElement("");
		}
		addRow(rowData);
		info.offCheck();
	}
}
