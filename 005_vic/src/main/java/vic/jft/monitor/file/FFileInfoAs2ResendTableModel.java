/*
 * Turns one AS2 session record into a three-column row: message id, formatted start time and
 * formatted end time. addTableRecord reads the record between onCheck and offCheck, and getLenDate
 * sets each trimmed timestamp to 14 characters before FSystemUtil.changeFormatDate formats it.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2ResendTableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2ResendTableModel() {
		super();
	}

	/**
	 * Takes a single FdiAs2SesMngInfo. A null argument adds no row, and an object of any other
	 * type fails the cast with ClassCastException.
	 */
	public void addTableRecord(Object info ) {
		FdiAs2SesMngInfo as2Mng = null;
		as2Mng = (FdiAs2SesMngInfo)info;
		Vector rowData = null;
		if (as2Mng != null) {
            as2Mng.onCheck();
			rowData = new Vector();
			rowData.addElement(as2Mng.getMsgId());
			String tempStrDate = null;
			if (as2Mng.getStrYmdhms() != null) {
				tempStrDate = as2Mng.getStrYmdhms().trim();
			}					
			if (tempStrDate != null) {
				tempStrDate = getLenDate(tempStrDate);						
				rowData.addElement(FSystemUtil.changeFormatDate(tempStrDate));
			} else {
				rowData.addElement("");
			}
			String tempEndDate = null;
			if (as2Mng.getEndYmdhms() != null) {
				tempEndDate = as2Mng.getEndYmdhms().trim();
			}					
			if (tempEndDate != null) {
				tempEndDate = getLenDate(tempEndDate);
				rowData.addElement(FSystemUtil.changeFormatDate(tempEndDate));
			} else {
				rowData.addElement("");
			}
			addRow(rowData);
			as2Mng.offCheck();
		}
	}
	/**
	 * Pads with trailing '0' characters up to 14 and cuts anything longer, so "12345678" becomes
	 * "12345678000000". date must be non-null, which is why both callers check for null first.
	 */
	public String getLenDate(String date) {
		while (date.length() < 14) {
			date = date.concat("0");
		}
		if (date.length() > 14) {
			date = date.substring(0,14);
		}
		return date;
	}
}
