/*
 * Turns each FdiFileEtcInfo record into one table row of type, value and comment.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstFileEtcTableModel extends AbstractInfoTableModel
{
    public void addTableRecord( Object rec )
    {
		FdiFileEtcInfo info = (FdiFileEtcInfo)rec;
		// The three getters are read between onCheck and offCheck on the record.
		info.onCheck();
		Vector v = new Vector();
		v.addElement( FSystemUtil.convEmp( info.getType() ) );
		v.addElement( FSystemUtil.convEmp( info.getValue() ) );
		v.addElement( FSystemUtil.convEmp( info.getComment() ) );
		addRow( v );
		info.offCheck();
    }
}
