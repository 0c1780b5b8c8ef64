/*
 * A table model that turns each FdiFileKeyInfo into a four-cell row of strings.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * キー情報のテーブルモデルを扱うテーブルモデルクラスです。
 * 
 */
public class FToolKeyListTableModel
	extends	AbstractInfoTableModel
{

	public void addTableRecord(Object o)
	{
		Vector v = new Vector();
		FdiFileKeyInfo info = (FdiFileKeyInfo)o;
	
		v.addElement(info.getTermId());
		v.addElement(info.getUnyoId());
		v.addElement(info.getRegYmd());
		// The load number is a number, so it is turned into its decimal string to match the other
		// cells.
		v.addElement(Integer.toString(info.getLoadNo()));
		addRow(v);
	}
}
