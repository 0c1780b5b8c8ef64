/*
 * Turns one terminal status record into a table row of display strings and appends it to the
 * model. addTableRecord casts the passed object and brackets its reads with onCheck and offCheck.
 * It passes every value through FSystemUtil.convEmp and maps coded names to localized labels from
 * two resource bundles. The send/receive code and the business status code each become two
 * possible/impossible columns, and the two dates are reformatted before addRow is called.
 */
package vic.jft.monitor.env;

import java.util.Vector;

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 端末情報リストのモデルクラスです。<br>
 * 
 */
public class FTermListTableModel extends AbstractInfoTableModel {
  
  /**
   * 例外はありません。
   */
  public void addTableRecord(Object obj) {
    
    // The cast throws ClassCastException if the caller passes any other type, so callers must only
    // hand in terminal status records.
    FdiTermStatusInfo statusInfo = (FdiTermStatusInfo)obj;
    // Paired with offCheck after the row has been added, so every getter call below runs between
    // the two.
    statusInfo.onCheck();
    
    // The order of the addElement calls is the column order: short name, ID, company code,
    // protocol, offline kind, two send/receive columns, two business columns, connection kind,
    // start date and end date, twelve cells in all.
    Vector rowData = new Vector();
    
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    FrRes frInfoTerm = FrRes.get("db.info.FdiTermInfo");
    
    rowData.addElement(FSystemUtil.convEmp(statusInfo.getTermSNm()));
    rowData.addElement(FSystemUtil.convEmp(statusInfo.getTermId()));
    rowData.addElement(FSystemUtil.convEmp(statusInfo.getCompanyCd()));
    
    rowData.addElement(frInfoTerm.getValue(FSystemUtil.convEmp(statusInfo.getFlShPrtByName())));
    rowData.addElement(frInfoTerm.getValue(FSystemUtil.convEmp(statusInfo.getOffKbnByName())));

    String value = FSystemUtil.convEmp(statusInfo.getSndRcvKbnByName());
    // Example: CANT_RECEIVE fills the first column with the possible label and the second with the
    // impossible label. Any unrecognized or empty code adds two blanks instead, so the row always
    // keeps its twelve cells.
    if(value.equals("CANT_RECEIVE")){
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_IMPOSSIBLE"));
    }
    else if(value.equals("CANT_SEND")){
      rowData.addElement(frMonitor.getValue("LBL_IMPOSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
    }
    else if(value.equals("CAN_SEND_RECEIVE")){
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
    }
    else{
      rowData.addElement("");
      rowData.addElement("");
    }
    
    value = FSystemUtil.convEmp(statusInfo.getShGmStsByName());
    // Same scheme for the business status code. Each recognized value fills both columns, and any
    // other value, including the empty string from convEmp, yields two blanks.
    if(value.equals("CANT_SEND_GYOMU")){
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_IMPOSSIBLE"));
    }
    else if(value.equals("CANT_RECEIVE_GYOMU")){
      rowData.addElement(frMonitor.getValue("LBL_IMPOSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
    }
    else if(value.equals("CAN_GYOMU")){
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
      rowData.addElement(frMonitor.getValue("LBL_POSSIBLE"));
    }
    else{
      rowData.addElement("");
      rowData.addElement("");
    }
    
    rowData.addElement(frInfoTerm.getValue(FSystemUtil.convEmp(statusInfo.getCnctKbnByName())));
    
    value = FSystemUtil.convEmp(statusInfo.getAplStrYmd());
    // convEmp runs first, so changeFormatDate is given the converted string rather than the raw
    // getter result.
    rowData.addElement(FSystemUtil.changeFormatDate(value));
    value = FSystemUtil.convEmp(statusInfo.getAplEndYmd());
    rowData.addElement(FSystemUtil.changeFormatDate(value));
    
    addRow(rowData);
    statusInfo.offCheck();
    
  }   // addTableRecord

}   // FTermListTableModel
