/*
 * Builds the MDN table from a Vector of FMonitorFileMdnInfo records, one four-column row per
 * record: message receive result, file status, formatted start time and formatted end time.
 * addTableRecord maps the result and the status codes to resource keys through if/else chains and
 * resolves them with FrRes.getValue. The result uses the "db.info.FdiAs2SesMngInfo" bundle and the
 * status uses "db.info.FdiFileMngInfo". Timestamps go through getLenDate and then
 * FSystemUtil.changeFormatDate. Unlike the AS2 session models, this one makes no onCheck or
 * offCheck calls on its records.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoAs2_MDNTableModel extends AbstractInfoTableModel {

	/**
	 * Status codes compared against getFlSts(). Each code constant has a branch in addTableRecord,
	 * and that branch looks up the constant's name, not its code, as the resource key. A new
	 * status therefore needs both a constant here and its own branch there.
	 */
	static public final String FINISH   			        = "010";
	static public final String EXPANDING   	 		        = "015";
	static public final String FINISH_EXPAND 		        = "020";
	static public final String WAIT   	   			        = "030";
	static public final String WAIT_SEND_START   	        = "110";
    static public final String REQUEST_SEND_MERGE         = "120";
    static public final String SEND_MERGE                 = "121";
    static public final String FINISH_SEND_MERGE          = "122";
	static public final String WAIT_SEND_TIME            = "130";
	static public final String SENDING   	                = "140";
	static public final String SEND_SESSION   	            = "141";
	static public final String FINISH_SEND   	            = "150";
    static public final String WAIT_CENTER_SEND           = "151";
    static public final String CENTER_SEND_OVER           = "152";
    static public final String FAIL_TERM_SEND             = "153";
	static public final String WAIT_RECEIVE_START        = "210";
    static public final String REQUEST_UNIFY             = "220";
    static public final String FINISH_UNIFY              = "222";
	static public final String WAIT_RECEIVE_TIME         = "230";
	static public final String RECEIVING   	   		    = "240";
	static public final String FINISH_RECEIVE        	= "250";
    static public final String WAIT_CENTER_RECEIVE       = "251";
    static public final String CENTER_RECEIVE_OVER       = "252";
    static public final String FAIL_TERM_RECEIVE         = "253";
    static public final String OUT_TERM_RECEIVE          = "254";
    static public final String IN_TERM_RECEIVE           = "255";

	/**
	 * Text forms of the status names. The lookups in addTableRecord write their keys as literals
	 * with the same text.
	 */
	static public final String STR_FINISH   			 = "FINISH";
	static public final String STR_EXPANDING    	     = "EXPANDING";
	static public final String STR_FINISH_EXPAND         = "FINISH_EXPAND";
	static public final String STR_WAIT   	   			 = "WAIT";
	static public final String STR_WAIT_SEND_START   	 = "WAIT_SEND_START";
    static public final String STR_REQUEST_SEND_MERGE    = "REQUEST_SEND_MERGE";
    static public final String STR_SEND_MERGE            = "SEND_MERGE";
    static public final String STR_FINISH_SEND_MERGE     = "FINISH_SEND_MERGE";
	static public final String STR_WAIT_SEND_TIME        = "WAIT_SEND_TIME";
	static public final String STR_SENDING   	         = "SENDING";
	static public final String STR_SEND_SESSION          = "SEND_SESSION";
	static public final String STR_FINISH_SEND           = "FINISH_SEND";
    static public final String STR_WAIT_CENTER_SEND      = "WAIT_CENTER_SEND";
    static public final String STR_CENTER_SEND_OVER      = "CENTER_SEND_OVER";
    static public final String STR_FAIL_TERM_SEND        = "FAIL_TERM_SEND";
	static public final String STR_WAIT_RECEIVE_START    = "WAIT_RECEIVE_START";
    static public final String STR_REQUEST_UNIFY         = "REQUEST_UNIFY";
    static public final String STR_FINISH_UNIFY          = "FINISH_UNIFY";
	static public final String STR_WAIT_RECEIVE_TIME     = "WAIT_RECEIVE_TIME";
	static public final String STR_RECEIVING   	   		= "RECEIVING";
	static public final String STR_FINISH_RECEIVE        = "FINISH_RECEIVE";
    static public final String STR_WAIT_CENTER_RECEIVE   = "WAIT_CENTER_RECEIVE";
    static public final String STR_CENTER_RECEIVE_OVER   = "CENTER_RECEIVE_OVER";
    static public final String STR_FAIL_TERM_RECEIVE     = "FAIL_TERM_RECEIVE";
    static public final String STR_OUT_TERM_RECEIVE      = "OUT_TERM_RECEIVE";
    static public final String STR_IN_TERM_RECEIVE       = "IN_TERM_RECEIVE";
    static public final String STR_TENSOU                = "TENSOU";
    static public final String STR_FINISH_TENSOU         = "FINISH_TENSOU";
    static public final String STR_FAIL_TENSOU           = "FAIL_TENSOU";

	/**
	 * Constructor
	 */
	public FFileInfoAs2_MDNTableModel() {
		super();
	}

	/**
	 * info must be null or a Vector whose elements are all FMonitorFileMdnInfo. A null Vector adds
	 * nothing, and an empty one loops zero times. An element of another type fails with
	 * ClassCastException at the cast inside the loop.
	 */
	public void addTableRecord(Object info ) {
		FMonitorFileMdnInfo as2Mng = null;
		// The cast comes before the null check, which works because casting a null reference never
		// throws.
		Vector inputDataVector = (Vector)info;		
		Vector rowData = null;
        if (inputDataVector != null) {
            for (int i=0; i < inputDataVector.size(); i++) {
                // Elements are read by index with get(i), and the input Vector is not modified.
                as2Mng = (FMonitorFileMdnInfo)inputDataVector.get(i);
                // Each of the four sections below adds exactly one element, so every row has four
                // cells in a fixed column order.
                rowData = new Vector();
                // The literal is on the left, so a null receive result matches neither "P" nor "E"
                // and gives an empty cell. "P" looks up the key PROCESSED and "E" looks up ERROR,
                // both after convEmp.
                if("P".equals(as2Mng.getMsgRecvRslt())){
                    rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp("PROCESSED")));
                } else if("E".equals(as2Mng.getMsgRecvRslt())){
                    rowData.addElement(FrRes.getValue("db.info.FdiAs2SesMngInfo", FSystemUtil.convEmp("ERROR")));
                } else {
                    rowData.addElement("");
                }
                // The first matching constant wins. Each test is written as
                // constant.equals(status), so a null status cannot throw. For example, a status of
                // "150" matches FINISH_SEND and looks up the key FINISH_SEND in
                // db.info.FdiFileMngInfo.
                if(FINISH.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH")));
                } else if(EXPANDING.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("EXPANDING")));
                } else if(FINISH_EXPAND.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH_EXPAND")));
                } else if(WAIT.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT")));
                } else if(WAIT_SEND_START.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_SEND_START")));
                } else if(SEND_MERGE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("SEND_MERGE")));
                } else if(REQUEST_SEND_MERGE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("REQUEST_SEND_MERGE")));
                } else if(SEND_MERGE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("SEND_MERGE")));
                } else if(FINISH_SEND_MERGE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH_SEND_MERGE")));
                } else if(WAIT_SEND_TIME.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_SEND_TIME")));
                } else if(SENDING.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("SENDING")));
                } else if(SEND_SESSION.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("SEND_SESSION")));
                } else if(FINISH_SEND.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH_SEND")));
                } else if(WAIT_CENTER_SEND.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_CENTER_SEND")));
                } else if(CENTER_SEND_OVER.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("CENTER_SEND_OVER")));
                } else if(FAIL_TERM_SEND.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FAIL_TERM_SEND")));
                } else if(WAIT_RECEIVE_START.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_RECEIVE_START")));
                } else if(REQUEST_UNIFY.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("REQUEST_UNIFY")));
                } else if(FINISH_UNIFY.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH_UNIFY")));
                } else if(WAIT_RECEIVE_TIME.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_RECEIVE_TIME")));
                } else if(RECEIVING.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("RECEIVING")));
                } else if(FINISH_RECEIVE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FINISH_RECEIVE")));
                } else if(WAIT_CENTER_RECEIVE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("WAIT_CENTER_RECEIVE")));
                } else if(CENTER_RECEIVE_OVER.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("CENTER_RECEIVE_OVER")));
                } else if(FAIL_TERM_RECEIVE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("FAIL_TERM_RECEIVE")));
                } else if(OUT_TERM_RECEIVE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("OUT_TERM_RECEIVE")));
                } else if(IN_TERM_RECEIVE.equals(as2Mng.getFlSts())){
                    rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp("IN_TERM_RECEIVE")));
                } else {
                    rowData.addElement("");
                }                
                // Trimming happens before padding, so surrounding spaces never count toward the 14
                // characters. A null start time gives an empty cell instead of a formatted value.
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
                // The end time takes the same trim, pad-or-cut and format steps as the start time,
                // and null likewise gives an empty cell.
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
                // There is one addRow per input element, so the table gains exactly
                // inputDataVector.size() rows, in the Vector's order.
                addRow(rowData);
            }
        }
	}
	/**
	 * Sets the string to exactly 14 characters. Shorter input is padded with '0' one character at
	 * a time, and longer input is cut to its first 14. For example, "1234567890" becomes
	 * "12345678900000", and a 16-character value loses its last two characters. date must be
	 * non-null, and the caller checks this before each call.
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
