/*
 * Renders cells with a pale yellow background for rows marked as keys and the table's own
 * background otherwise; selected rows keep the default selection colour. add and remove mark and
 * unmark rows by id, looking each row up in the model, and ignore ids that are not found.
 */
package vic.jft.dbhandler.installer;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FdhiMappingTableCellRenderer extends DefaultTableCellRenderer
{
	private Vector 	keys		= new Vector();
	private Color 	keyBackground	= new Color(0xff,0xff,0xa0);
	private FdhiSchemaListTableModel model = null;

	public FdhiMappingTableCellRenderer(FdhiSchemaListTableModel model) {
		super();
		this.model				= model;
	}

	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
	) {
		Component comp	= super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		if (!isSelected)
			comp.setBackground(isKey(row) ? keyBackground : table.getBackground());

		return (comp);
	}

	private boolean isKey(int row) {
		for (int i=0; i<keys.size(); i++) {
			if (row == ((Integer)keys.elementAt(i)).intValue())
				return (true);
		}

		return (false);
	}

	public void add(String id) {
		int row		= model.getRowById(id);
		FdhiSetup.log("Renderer.add id = "+id+" , row="+row);
		if (row == -1)
			return;

		// Rows are stored by index; adding a row twice stores it twice, and remove takes out only
		// one occurrence.
		keys.addElement(new Integer(row));
	}

	public void remove(String id) {
		int row		= model.getRowById(id);
		FdhiSetup.log("Renderer.remove id = "+id+" , row="+row);
		if (row == -1)
			return;
			
		keys.removeElement(new Integer(row));
	}
}
