package vic.jft.tool;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Each row is an FtLogUnit. Each cell is a substring of the row's record at fixed offsets taken
 * from the unit given to initialize.
 */
public class FtLogTableModel extends AbstractTableModel {

	private FtLogUnit logUnit;
	private int[] pos;
	private Vector info = new Vector();
	
	/**
	 * constructor
	 */
	public FtLogTableModel(FtLogUnit logUnit) {
		initialize(logUnit);
	}
	
	public FtLogUnit getLogUnit() {
		return logUnit;
	}
	
	public void initialize(FtLogUnit reslogUnit) {
		this.logUnit = reslogUnit;
		int[] dataLengths = logUnit.getDataLengths();
		// pos has one more entry than there are columns: pos[i] is where column i starts and
		// pos[i+1] where it ends. For the operation layout that is 0, 9, 26, 43, 143.
		int size = getColumnCount() + 1;
		pos = new int[size];

		pos[0] = 0;
		for(int i = 1; i < size; i++) {
			pos[i] = pos[i-1] + dataLengths[i-1];
		}
		
		// A new layout drops all rows.
		info.removeAllElements();
	}
	
	public int getColumnCount() {
		return logUnit.getColumnNames().length;
	}
	
	public int getRowCount() {
		return info.size();
	}
	
	public String getColumnName(int col) {
		String[] columnNames = logUnit.getColumnNames();
		return columnNames[col];
	}
	
	public Object getValueAt(int row, int col) {
		FtLogUnit logUnit = (FtLogUnit)info.elementAt(row);
		String record = logUnit.getRecord();
		String recInfo = null;
		
		// getColumnCount() - 1は同行の最後の列
		// 最後の列以外の場合
		if(col != getColumnCount() - 1) {
			// A record shorter than pos[col+1] throws StringIndexOutOfBoundsException.
			recInfo = record.substring(pos[col], pos[col+1]);
		} else {
			recInfo = record.substring(pos[col], record.length());
		}
		
		return recInfo;
	}

	public Class getColumnClass(int col) {
		return new String().getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
	 * col is ignored and obj replaces the whole row. A row index at or past the end appends
	 * instead of placing at that index, and listeners are told a row was inserted at the end.
	 */
	public void setValueAt(Object obj, int row, int col) {
		if(info.size() > row)
			info.setElementAt(obj, row);
		else {
			info.addElement(obj);
			fireTableRowsInserted(info.size() - 1, info.size() - 1);
			return;
		}

		for(int i = 0; i < getColumnCount(); i++) {
			fireTableCellUpdated(row, i);
		}
	}
}
