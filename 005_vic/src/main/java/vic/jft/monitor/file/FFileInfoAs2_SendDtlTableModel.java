/*
 * Fills a two-column label/value table for one AS2 session record with five rows. The first row
 * holds the URL, followed by the same four rows the RecvDtl model builds. Labels come from
 * monitor.LocalStrings, and the last four values come from the db.info.FdiAs2SesMngInfo bundle.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_SendDtlTableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2_SendDtlTableModel() {
		super();
	}

	/**
	 * The URL row adds getUrl() unchanged, while the other four values pass through convEmp and
	 * FrRes.getValue. info must be non-null, because onCheck is called on it at once.
	 */
	public void addTableRecord(Object info ) {
		FdiAs2SesMngInfo as2Mng = (FdiAs2SesMngInfo)info;
        as2Mng.onCheck();
		Vector rowData = null;
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_URL"));
		rowData.addElement(as2Mng.getUrl());
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_MDNSIGNREQ"));
		rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getSignByName())));
		addRow(rowData);
		
		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_CRYPT"));
		rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getCryptByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_AS2CMP"));
		rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getAS2CmpByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_AS2MDNRET"));
		rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp(as2Mng.getMdnReqByName())));
		addRow(rowData);
        as2Mng.offCheck();
	}
}
