package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 *
 * This class has Device list information each rows.
 * This class is a Table Model's class to Show device list information
 * to Table.
 */
public class FDeviceListTableModel extends AbstractInfoTableModel {

	/**
	 * Builds one row of four cells in the header order used by FDeviceListControlPanel: ID, short
	 * name, status, group.
	 */
	public void addTableRecord(Object data) {

		// (
		final String PARENTHESIS_BEF = "(";

		// )
		final String PARENTHESIS_AFT = ")";


		FMonitorDeviceInfo info = (FMonitorDeviceInfo)data;

		//ﾁｪｯｸをｵﾝにします。
		info.onCheck();

		Vector rowData = new Vector();
		rowData.addElement(FSystemUtil.convEmp(info.getEquipId()));
		rowData.addElement(FSystemUtil.convEmp(info.getEquipSNm()));
		//装置情報リソースから状態名を取得します。
		rowData.addElement(FrRes.getValue("db.info.FdiDeviceInfo", FSystemUtil.convEmp(info.getEquipStsByName())));
		// For example, group "G1" with short name "East" is shown as "G1(East)".
		rowData.addElement(FSystemUtil.convEmp(info.getEGrpId()) + PARENTHESIS_BEF +
						   FSystemUtil.convEmp(info.getEGrpSNm()) + PARENTHESIS_AFT);

		//行を追加して
		addRow(rowData);
		//ﾁｪｯｸをｵﾌにします。
		info.offCheck();

	}

}
