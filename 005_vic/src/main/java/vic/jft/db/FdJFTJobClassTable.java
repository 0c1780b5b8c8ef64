package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiJobClassInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * This class is data access module of table named 'JFTJOB_CLASS'.
 */
public class FdJFTJobClassTable extends FdJFTBasicTable {
	/**
	 * Constructor.
	 * @param	dbConn	JDBC Driver Wrapper.
	 */
	public FdJFTJobClassTable(DBConnection dbConn) throws DBException {
		// The info class name given here must name the type that the casts in this class expect,
		// FdiJobClassInfo.
		super(dbConn, "JFTJOB_CLASS", "vic.jft.db.info.FdiJobClassInfo");
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobClassInfo' class.
	 * @param	jobId JOBID
	 * @return	Target record. One record is mapped to the object of FdiJobClassInfo.
	 */
	public FdiJobClassInfo selectByPk(String jobId) throws JFTTableException {
		HashMap data = new HashMap<>();
		data.put("JOBID", jobId);
		return (FdiJobClassInfo) getRec("selectByPk", data);
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobClassInfo' class.
	 * @param jobId JOBID
	 * @return	Target record. One record is mapped to the object of FdiJobClassInfo.
	 */
	public FdiJobClassInfo selectByPk4Update(String jobId) throws JFTTableException {
		HashMap data = new HashMap<>();
		data.put("JOBID", jobId);
		return (FdiJobClassInfo) getRec("selectByPk4Update", data);
	}
	/**
	 * This method selects the records of the table and returns the first one.
	 * Following records are got by selectNext().
	 * @return	One record is mapped to the object of FdiJobClassInfo.
	 */
	public FdiJobClassInfo select() throws JFTTableException {
		HashMap data = new HashMap<>();
		return (FdiJobClassInfo) getRec("select", data);
	}
	/**
	 * This method is invoked when want to call, one after another,
	 * the array of the records which are already got by a select sentence.
	 * @return	One record is mapped to the object of FdiJobClassInfo.
	 */
	public FdiJobClassInfo selectNext() throws JFTTableException {
		return (FdiJobClassInfo) getRecNext();
	}

	/**
	 * This method inserts a object into one record of relevant table.
	 * @param	obj	Object to be inserted.
	 */
	public int insert(FdiJobClassInfo obj) throws JFTTableException {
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
		data.put("CLASSNM", obj.getClassNm());
		data.put("PARAM", obj.getParam());
		return addRec("insert", data);
	}
	/**
	 * This method updates a object to one record of relevant table.
	 * @param	obj			A Object to be updated.
	 */
	public void updateByPk4MM(FdiJobClassInfo obj) throws JFTTableException {
		// ************************************************
		// It acquires the original(before update) object
		// from this table.
		// Statement 'for update' is issued.
		// ************************************************
		FdiJobClassInfo orgobj = selectByPk4Update(obj.getJobId());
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
	public void updateByPk4MM(FdiJobClassInfo obj, FdiJobClassInfo orgObj) throws JFTTableException {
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
			// The counter wraps from 99999999 to 1, for example 99999999 becomes 1.
			if(++updCnt==100000000) updCnt = 1;
			data.put("SUPDCNT", updCnt);
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("SLSTYMDHM", getSysDate());
		data.put("SJOBID", obj.getJobId());
		data.put("SJOBNM", obj.getJobNm());
		data.put("SCLASSNM", obj.getClassNm());
		data.put("SPARAM", obj.getParam());
		// WJOBID and SJOBID both come from obj, so this method cannot change JOBID itself.
		data.put("WJOBID", obj.getJobId());
		setRec("updateByPk4MM", data);
	}

	/**
	 * This method deletes a object to one record of relevant table.
	 * @param	obj	A Object to be deleted.
	 */
	public void deleteByPk4MM(FdiJobClassInfo obj) throws JFTTableException {
		// ************************************************
		// It acquires the original(before update) object
		// from this table.
		// Statement 'for update' is issued.
		// ************************************************
		FdiJobClassInfo orgObj = selectByPk4Update(obj.getJobId());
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
	public void deleteByPk4MM(FdiJobClassInfo obj, FdiJobClassInfo orgObj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// The counters of obj and orgObj must match, so a row changed since it was read is not deleted.
		if(obj.getUpdCnt()!=orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("JOBID", obj.getJobId());
		removeRec("deleteByPk4MM", data);
	}
}
