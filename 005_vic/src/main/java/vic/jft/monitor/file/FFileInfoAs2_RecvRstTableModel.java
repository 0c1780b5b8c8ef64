/*
 * Shows three label/value rows for one AS2 session record: the HTTP status code, the message
 * application result and the getServId value, with labels from monitor.LocalStrings.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_RecvRstTableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2_RecvRstTableModel() {
		super();
	}

	/**
	 * Only the middle row's value is translated through convEmp and FrRes. The HTTP status code
	 * and the getServId value are shown as returned. info must be non-null, because onCheck is
	 * called on it directly.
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
		
		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_MSGAPL"));
		rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getMsAplResultByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_SERVLET"));
		rowData.addElement(as2Mng.getServId());
		addRow(rowData);
        as2Mng.offCheck();
	}
}
