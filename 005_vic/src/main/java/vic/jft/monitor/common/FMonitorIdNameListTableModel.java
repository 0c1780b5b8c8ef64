/*
 * Table model that turns each FMonitorIdNameInfo into a two-column row and appends it with the
 * inherited addRow. The row holds the short name then the id, each passed through
 * FSystemUtil.convEmp.
 */
package vic.jft.monitor.common;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/***************************************************************************/
/** TableModel:状態BOARDID名前リスト.<br>
*/
/***************************************************************************/

public class FMonitorIdNameListTableModel extends AbstractInfoTableModel
{

/* メソッド（public） **********************************************************/

	/*******************************************************************/
	/* データの追加                                                    */
	/*******************************************************************/
	/**
	* データの追加。<br>
	* @param data データ
	*/
	public void addTableRecord(Object data)
	{
		// Any object that is not an FMonitorIdNameInfo throws ClassCastException.
		FMonitorIdNameInfo info = (FMonitorIdNameInfo)data;

		Vector rowData = new Vector();

		// Name goes in column 0 and id in column 1, so the table's column headers must follow that
		// order.
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getId()));

		this.addRow(rowData);
	}
}
