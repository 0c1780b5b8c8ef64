/*
 * Fills a two-column label/value table for one AS2 session record with four rows. Each label comes
 * from an LBL_ key in monitor.LocalStrings. Each value is a ...ByName() result passed through
 * convEmp and resolved in the db.info.FdiAs2SesMngInfo bundle.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_RecvDtlTableModel extends AbstractInfoTableModel {

	/**
	 * Constructor
	 */
	public FFileInfoAs2_RecvDtlTableModel(){
		super();
	}

	/**
	 * info must be a non-null FdiAs2SesMngInfo, because onCheck is called on it with no check. All
	 * getter reads happen between onCheck and offCheck. Each row is a new Vector holding the label
	 * first and the value second.
	 */
	public void addTableRecord(Object info ) {
		FdiAs2SesMngInfo as2Mng = (FdiAs2SesMngInfo)info;
        as2Mng.onCheck();
		Vector rowData = null;
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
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
