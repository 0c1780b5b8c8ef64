/*
 * Turns FdiTermStatusInfo records into row vectors for the terminal list table. flShPrt, set by
 * the list panel, decides which trailing code columns each row gets.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstTermListTableModel extends AbstractInfoTableModel {
	/**
	 * Must be set through setFlShPrt before any record is added, because addTableRecord calls
	 * equals on it.
	 */
	private String flShPrt;
	public void addTableRecord(Object rec) {
		FdiTermStatusInfo info = (FdiTermStatusInfo)rec;
		
		info.onCheck();
		FrRes frTERM = FrRes.get("db.info.FdiTermInfo");
		
		Vector v = new Vector();
		v.addElement(FSystemUtil.convEmp(info.getTermSNm()));
		v.addElement(FSystemUtil.convEmp(info.getTermId()));
		v.addElement(FSystemUtil.convEmp(info.getCompanyCd()));
		// The send/receive kind name is used as a resource key to get its display label.
		v.addElement(FSystemUtil.convEmp(frTERM.getValue(info.getSndRcvKbnByName())));
		
		// A record whose flShPrt is "ZTH" or "ZTP" and whose getZgnSecMode is "1" shows the ZSH or
		// ZSP label. For example, "ZTP" with mode "1" gives the ZSP label. Every other record
		// shows the label keyed by getFlShPrtByName.
		if ("ZTH".equals(info.getFlShPrt()) || "ZTP".equals(info.getFlShPrt())) {
		    if ("1".equals(info.getZgnSecMode())) {
				if ("ZTH".equals(info.getFlShPrt())) {
				    v.addElement(FSystemUtil.convEmp(frTERM.getValue("ZSH")));
				}
				if ("ZTP".equals(info.getFlShPrt())) {
				    v.addElement(FSystemUtil.convEmp(frTERM.getValue("ZSP")));
				}
		    } else {
		        v.addElement(FSystemUtil.convEmp(frTERM.getValue(info.getFlShPrtByName())));
		    }
		} else {
	        v.addElement(FSystemUtil.convEmp(frTERM.getValue(info.getFlShPrtByName())));
		}
	
		v.addElement(FSystemUtil.changeFormatDate(info.getAplStrYmd()));
		v.addElement(FSystemUtil.changeFormatDate(info.getAplEndYmd()));
		// "JCA" and "ZGN" add two code cells and "NTH" adds one code cell plus an empty string.
		// Any other value adds nothing, leaving 7 cells.
		if(flShPrt.equals("JCA")){
			v.addElement(FSystemUtil.convEmp(info.getCntpCd()));
			v.addElement(FSystemUtil.convEmp(info.getCntrCd()));
		}else if(flShPrt.equals("NTH")){
			v.addElement(FSystemUtil.convEmp(info.getNtlaCd()));
			v.addElement("");
		}else if(flShPrt.equals("ZGN")){
			v.addElement(FSystemUtil.convEmp(info.getCntpCntrCd()));
			v.addElement(FSystemUtil.convEmp(info.getThisCntrCd()));
		}
		
		addRow(v);
		
		// offCheck is called only after the row is added, closing the onCheck made at entry.
		info.offCheck();
	}
	public void setFlShPrt(String prt) {
		flShPrt=prt;
	}
}
