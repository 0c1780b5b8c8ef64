/*
 * Turns each cycle-management info record into one table row of ten values. There are six name and
 * ID strings, a formatted date, two integer counts and a localized import status. getColumnClass
 * marks the two count columns as Integer.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorCycMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FCycMngListTableModel
	extends		AbstractInfoTableModel
{
	@Override
	public void addTableRecord(Object data)
	{
		FMonitorCycMngInfo info = (FMonitorCycMngInfo)data;
		// Row building is wrapped between onCheck and offCheck on the record.
		info.onCheck();

		Vector rowData = new Vector();

		rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));		// 端末名称
		rowData.addElement(FSystemUtil.convEmp(info.getTermId()));		// 端末ID
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));		// 運用ID
		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getGmId()));

		String date = FSystemUtil.convEmp(info.getMngYmd());
		rowData.addElement(FSystemUtil.changeFormatDate(date));

		String strData = info.getAftCycNoByString();
		// A null string stays a null cell instead of being parsed; non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));	// 最新枝番
		strData = info.getTotalCntByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));	// 送信件数

		rowData.addElement(
			FrRes.getValue("db.info.FdiCycNoMngInfo", info.getInprsStsByName()));	// インポート状況

		addRow(rowData);
		info.offCheck();
	}

	//	列タイプ
	@Override
	public Class getColumnClass(int columnIndex)
	{
		// Columns 7 and 8 hold the latest branch number and the send count, added as Integer
		// above.
		if(columnIndex == 7)	 return Integer.class;
		if(columnIndex == 8)	 return Integer.class;

		return String.class;
	}


}
