/*
 * Renders the domain table. Column 0 is black, left-aligned, on the header's background. Column 1
 * is centred on white, and its status key is swapped for localized "monitor" text coloured black,
 * red or blue.
 */
package vic.jtop.monitor.domain;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jtop.resource.FrRes;

public class TDomainTableCellRenderer extends DefaultTableCellRenderer
{
	/* constructor */
	public TDomainTableCellRenderer()
	{
	}

	/* override DefaultTableCellRenderer */
	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		// check
		if(column == 0)
		{
			setForeground(java.awt.Color.black);
			setBackground(table.getTableHeader().getBackground());
			setHorizontalAlignment(LEFT);
		}
		else if(column == 1)
		{
			// get string
			String status = (String)value;
			// A null value throws here. A string matching none of the three keys keeps the
			// foreground left by the previous cell, because one renderer instance paints every
			// cell.
			if(status.equals("STR_STATUS_ACTIVE"))
			{
				setForeground(java.awt.Color.black);
				value = FrRes.getValue("monitor", "STR_STATUS_ACTIVE");
			}
			else if(status.equals("STR_STATUS_ERROR"))
			{
				setForeground(java.awt.Color.red);
				value = FrRes.getValue("monitor", "STR_STATUS_ERROR");
			}
			else if(status.equals("STR_STATUS_PASSIVE"))
			{
				setForeground(java.awt.Color.blue);
				value = FrRes.getValue("monitor", "STR_STATUS_PASSIVE");
			}
			setBackground(java.awt.Color.white);
			setHorizontalAlignment(CENTER);
		}

		// set default
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return this;
	}
}
