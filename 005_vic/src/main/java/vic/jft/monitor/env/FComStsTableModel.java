/*
 * Turns each FMonitorComStsMngInfo record into a six-cell row in the column order of the status
 * panel's headers. Each field goes through FSystemUtil.convEmp, and the start timestamp is
 * reformatted for display.
 */
package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorComStsMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ＪＦＴ通信ステータス情報リストに関するテーブルモデルを提供します。
 */
public class FComStsTableModel extends AbstractInfoTableModel {

	/**
	 * テーブルモデルにステータス情報を追加します。
	 */		
	@Override
	public void addTableRecord(Object rec) {
		//ステータス格納用
		Vector rowData;
		FMonitorComStsMngInfo info = (FMonitorComStsMngInfo)rec;

		info.onCheck();
			
		rowData = new Vector();
		rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));		
		rowData.addElement(FSystemUtil.convEmp(info.getTermId()));		
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));		
		rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));		
		String date = FSystemUtil.convEmp(info.getStrYmdhmsm());
		// A non-empty date must have at least 17 characters, or substring throws
		// StringIndexOutOfBoundsException. For example, "12345678901234567" becomes "1234/56/78
		// 90:12:34.567".
		if(date.length() == 0) 
			rowData.addElement(date);
		else {
			//yyyyMMddHHmmssSSS形式を表示用に整形
			String dateFormat = 
				date.substring(0,4)   + "/" + 
				date.substring(4,6)   + "/" + 
				date.substring(6,8)   + " " + 
				date.substring(8,10)  + ":" + 
				date.substring(10,12) + ":" + 	
				date.substring(12,14) + "." + 
				date.substring(14,17);				
			rowData.addElement(dateFormat);
		}
		rowData.addElement(FSystemUtil.convEmp(info.getComAoNm()));		
		this.addRow(rowData);
			
		info.offCheck();		
	}
}
