/*
 * Backs a table with one row per MailTransController, kept in the order they were added, and takes
 * its column names from setHeader. Cell values are not stored; getValueAt computes each one from
 * the controller's transport conf and mail message every time it is asked.
 */
package vic.jplan.mail.monitor;

import java.util.Vector;

import javax.mail.internet.InternetAddress;
import javax.swing.table.AbstractTableModel;

import vic.jplan.mail.MailTransController;
import vic.jplan.mail.conf.MailTransConf;

/**
 * Table of the transports: name, subject, From, account id and priority, one row per
 * MailTransController.
 */
public class MailConfTableModel extends AbstractTableModel {

	/**
	 * There are no columns until setHeader is called, and setHeader fires a structure change so
	 * the view rebuilds its columns.
	 */
	private String[] header = new String[0];
	private Vector records = new Vector();

	public void setHeader(String[] header) {
		this.header = header;
		fireTableStructureChanged();
	}

	public String getColumnName(int column) {
		return header[column];
	}

	public int getColumnCount() {
		return header.length;
	}

	public int getRowCount() {
		return records.size();
	}

	public void addRecord(MailTransController controller) {
		records.add(controller);
		// Tells the view that only the new last row changed, e.g. the third add fires rows 2 to 2.
		fireTableRowsInserted(records.size() - 1, records.size() - 1);
	}

	/**
	 * @throws ArrayIndexOutOfBoundsException for a row that is not there (-1: nothing selected)
	 */
	public MailTransController getRecord(int row) {
		return (MailTransController)records.elementAt(row);
	}

	public void clear() {
		records.clear();
		fireTableDataChanged();
	}

	public Object getValueAt(int row, int column) {
		MailTransController controller = getRecord(row);
		MailTransConf transcf = controller.getTransConf();
		try {
			// Columns keep fixed indexes whatever the headers say. Any column past 4, or any
			// exception such as a failure to read From, yields "".
			switch (column) {
			case 0: return transcf.getTransName();
			case 1: return transcf.getSubject();
			case 2: return InternetAddress.toString(controller.getMailMessage().getFrom());
			case 3: return transcf.getAccountId();
			case 4: return String.valueOf(transcf.getPriority());
			}
		} catch (Exception e) {
		}
		return "";
	}
}
