/*
 * Holds the rows of the phase file selection table: each added key string becomes a row, and the
 * key of a chosen row is returned wrapped in percent signs.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstPhsFileSelectDialogTableModel 
	extends		AbstractInfoTableModel {
	
	/** 表の1行の内容を追加します */
	public void addTableRecord(Object obj) {
		
		Vector newData = new Vector();
		String data = (String)obj;
		FrRes frREGJ = FrRes.get("db.FdJFTJobRegistTable");
		newData.addElement(data);
		// The display-name cell is added only when the resource has a non-empty value, so a row
		// has either two or three cells.
		if (frREGJ.getValue(data) != null && !frREGJ.getValue(data).equals("")) {
			newData.addElement(frREGJ.getValue(data));
		} 
		
		FrRes frM = FrRes.get("monitor.LocalStrings");
		newData.addElement(frM.getValue("TAB_PARAM"));
		
		addRow(newData);
	}
	
	/** 選択された行からキー文字列を取得する */
	public String getKeyString(int row) {
		
		// A record "PHSFLNM" yields "%PHSFLNM%".
		return "%" + (String)getRecord(row) + "%";
	}
}
