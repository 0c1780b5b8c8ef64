/*
 * Builds the AS2 session list from a Vector of FdiAs2SesMngInfo records, one four-column row each:
 * message id, AS2 status text, formatted start time and formatted end time. Each record is read
 * between its own onCheck and offCheck calls. Timestamps are trimmed, set to 14 characters by
 * getLenDate and then formatted by FSystemUtil.changeFormatDate.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_TableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2_TableModel() {
		super();
	}

	/**
	 * A null Vector adds no rows. A null element throws NullPointerException at onCheck, and an
	 * element of another type fails the cast.
	 */
	public void addTableRecord(Object info ) {
		FdiAs2SesMngInfo as2Mng = null;
		Vector inputDataVector = (Vector)info;		
		Vector rowData = null;
        if (inputDataVector != null) {
            for (int i=0; i < inputDataVector.size(); i++) {
                as2Mng = (FdiAs2SesMngInfo)inputDataVector.get(i);
                as2Mng.onCheck();
                rowData = new Vector();
                rowData.addElement(as2Mng.getMsgId());
                // The status column resolves getAs2StsByName() through convEmp and the
                // db.info.FdiAs2SesMngInfo bundle.
                rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getAs2StsByName())));                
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
	}
	/**
	 * Uses the same 14-character rule as the other models: "123" becomes "12300000000000", and
	 * longer strings are cut to their first 14 characters.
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
