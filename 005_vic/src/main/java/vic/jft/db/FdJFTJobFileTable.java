package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiJobFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * This class is data access module of table named 'JFTJOB_FILE'.
 */
public class FdJFTJobFileTable extends FdJFTBasicTable {
	/**
	 * Constructor.
	 * @param	dbConn	JDBC Driver Wrapper.
	 */
	public FdJFTJobFileTable(DBConnection dbConn) throws DBException {
		// The info class name given here must name the type that the casts in this class expect,
		// FdiJobFileInfo.
		super(dbConn, "JFTJOB_FILE", "vic.jft.db.info.FdiJobFileInfo");
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobFileInfo' class.
	 * @param	jobId JOBID
	 * @return	Target record. One record is mapped to the object of FdiJobFileInfo.
	 */
	public FdiJobFileInfo selectByPk(String jobId) throws JFTTableException {
		HashMap data = new HashMap<>();
		data.put("JOBID", jobId);
		return (FdiJobFileInfo) getRec("selectByPk", data);
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobFileInfo' class.
	 * @param jobId JOBID
	 * @return	Target record. One record is mapped to the object of FdiJobFileInfo.
	 */
	public FdiJobFileInfo selectByPk4Update(String jobId) throws JFTTableException {
		HashMap data = new HashMap<>();
		data.put("JOBID", jobId);
		return (FdiJobFileInfo) getRec("selectByPk4Update", data);
	}
	/**
	 * This method selects the records of the table and returns the first one.
	 * Following records are got by selectNext().
	 * @return	One record is mapped to the object of FdiJobFileInfo.
	 */
	public FdiJobFileInfo select() throws JFTTableException {
		HashMap data = new HashMap<>();
		return (FdiJobFileInfo) getRec("select", data);
	}
	/**
	 * This method is invoked when want to call, one after another,
	 * the array of the records which are already got by a select sentence.
	 * @return	One record is mapped to the object of FdiJobFileInfo.
	 */
	public FdiJobFileInfo selectNext() throws JFTTableException {
		return (FdiJobFileInfo) getRecNext();
	}

	/**
	 * This method inserts a object into one record of relevant table.
	 * @param	obj	Object to be inserted.
	 */
	public int insert(FdiJobFileInfo obj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// ************************************************
		// It parses the object, and creates data to be
		// passed to table class.
		// ************************************************
		data.put("NEWYMDHM", getSysDate());
		data.put("LSTYMDHM", getSysDate());
		// A new row always starts with counter "1", passed as a String.
		data.put("UPDCNT", "1");
		data.put("JOBID", obj.getJobId());
		data.put("JOBNM", obj.getJobNm());
		data.put("OPERATE", obj.getOperate());
		data.put("FLMODE", obj.getFlMode());
		data.put("ORGFILE", obj.getOrgFile());
		data.put("DESDIR", obj.getDesDir());
		data.put("DESFILE", obj.getDesFile());
		data.put("FROMCODE", obj.getFromCode());
		data.put("TOCODE", obj.getToCode());
		data.put("FLTYPE", obj.getFlType());
		data.put("TARGETDELKBN", obj.getTargetDelKbn());
		data.put("RCSVDELKBN", obj.getRcsvDelKbn());
		return addRec("insert", data);
	}
	/**
	 * This method updates a object to one record of relevant table.
	 * @param	obj			A Object to be updated.
	 */
	public void updateByPk4MM(FdiJobFileInfo obj) throws JFTTableException {
		// ************************************************
		// It acquires the original(before update) object
		// from this table.
		// Statement 'for update' is issued.
		// ************************************************
		FdiJobFileInfo orgobj = selectByPk4Update(obj.getJobId());
		// A missing row raises an exception here rather than failing inside the two-argument
		// overload. The stored row supplies the counter that obj is checked against.
		if(orgobj==null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		updateByPk4MM(obj, orgobj);
	}
	/**
	 * This method updates a object to one record of relevant table.
	 * @param	obj			A Object to be updated.
	 * @param	orgObj		A Object which is an original(before update) object.
	 */
	public void updateByPk4MM(FdiJobFileInfo obj, FdiJobFileInfo orgObj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// ************************************************
		// It parses the object, and creates data to be
		// passed to table class.
		// ************************************************
		data.put("SNEWYMDHM", obj.getNewYmdhm());
		int updCnt = obj.getUpdCnt();
		// ************************************************
		// It judges whether update counters match with
		// each other.
		// ************************************************
		if(updCnt==orgObj.getUpdCnt()){
			// The counter wraps from 99999999 to 1, for example 42 becomes 43 and 99999999 becomes
			// 1.
			if(++updCnt==100000000) updCnt = 1;
			data.put("SUPDCNT", updCnt);
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("SLSTYMDHM", getSysDate());
		data.put("SJOBID", obj.getJobId());
		data.put("SJOBNM", obj.getJobNm());
		data.put("SOPERATE", obj.getOperate());
		data.put("SFLMODE", obj.getFlMode());
		data.put("SORGFILE", obj.getOrgFile());
		data.put("SDESDIR", obj.getDesDir());
		data.put("SDESFILE", obj.getDesFile());
		data.put("SFROMCODE", obj.getFromCode());
		data.put("STOCODE", obj.getToCode());
		data.put("SFLTYPE", obj.getFlType());
		data.put("STARGETDELKBN", obj.getTargetDelKbn());
		data.put("SRCSVDELKBN", obj.getRcsvDelKbn());
		// WJOBID and SJOBID both come from obj, so this method cannot change JOBID itself.
		data.put("WJOBID", obj.getJobId());
		setRec("updateByPk4MM", data);
	}

	/**
	 * This method deletes a object to one record of relevant table.
	 * @param	obj	A Object to be deleted.
	 */
	public void deleteByPk4MM(FdiJobFileInfo obj) throws JFTTableException {
		// ************************************************
		// It acquires the original(before update) object
		// from this table.
		// Statement 'for update' is issued.
		// ************************************************
		FdiJobFileInfo orgObj = selectByPk4Update(obj.getJobId());
		// Only proves that the row exists; the counter is compared in the two-argument overload.
		if(orgObj==null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		deleteByPk4MM(obj, orgObj);
	}
	/**
	 * This method deletes a object from one record of relevant table.
	 * @param	obj		A Object to be deleted.
	 * @param	orgObj	A Object which is an original(before update) object.
	 */
	public void deleteByPk4MM(FdiJobFileInfo obj, FdiJobFileInfo orgObj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// The counters of obj and orgObj must match, so a row changed since it was read is not deleted.
		if(obj.getUpdCnt()!=orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("JOBID", obj.getJobId());
		removeRec("deleteByPk4MM", data);
	}
}
