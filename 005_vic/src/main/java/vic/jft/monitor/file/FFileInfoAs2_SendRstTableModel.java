/*
 * Shows one label/value row, the HTTP status code, for a single AS2 session record.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_SendRstTableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2_SendRstTableModel() {
		super();
	}

	/**
	 * The status code is added exactly as getHttpStsCd() returns it, with no resource lookup. info
	 * must be non-null.
	 */
	public void addTableRecord(Object info ) {
		FdiAs2SesMngInfo as2Mng = (FdiAs2SesMngInfo)info;
        as2Mng.onCheck();
		Vector rowData = null;
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_HTTPSTSCD"));
		rowData.addElement(as2Mng.getHttpStsCd());
		addRow(rowData);
        as2Mng.offCheck();
	}
}
