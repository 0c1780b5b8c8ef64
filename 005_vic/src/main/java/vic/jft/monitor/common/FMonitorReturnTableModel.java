/*
 * Table model that adds one three-column row per FMonitorReturnInfo: a success or failure mark
 * from the resources, the info's key, and a message. The message is the resource text looked up
 * with the info's error code. On success with no such text, the accepted message is shown instead.
 */
package vic.jft.monitor.common;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/***************************************************************************/
/** TableModel:データチェック後返答リスト.<br>
*/
/***************************************************************************/

public class FMonitorReturnTableModel extends AbstractInfoTableModel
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
		// Any object that is not an FMonitorReturnInfo throws ClassCastException.
		FMonitorReturnInfo info = (FMonitorReturnInfo)data;

		Vector rowData = new Vector();
		FrRes fr = FrRes.get("monitor.LocalStrings");


		boolean result = info.getResult();
		// The error code is itself used as a resource key, and the looked-up text is passed
		// through convEmp before the length check below.
		String error = FSystemUtil.convEmp(fr.getValue(info.getError()));

		if (result)
		{
			rowData.addElement(fr.getValue("MARK_RST_OK"));
		}
		else
		{
			rowData.addElement(fr.getValue("MARK_RST_NG"));
		}

		rowData.addElement(info.getKey());

		// 成功時でもエラー文字列があればそれを表示する
		if (result)
		{
			// For example, result true with empty error text shows the RST_SIJI_ACCEPTED text, and
			// result true with text shows that text. Result false always shows the error text,
			// even when it is empty.
			if (error.length() == 0)
			{
				rowData.addElement(FrRes.getValue("monitor.LocalStrings","RST_SIJI_ACCEPTED"));
			}
			else
			{
				rowData.addElement(error);
			}
		}
		else
		{
			rowData.addElement(error);
		}

		this.addRow(rowData);
	}
}
