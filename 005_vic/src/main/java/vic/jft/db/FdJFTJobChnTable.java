package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * This class is data access module of table named 'JFTJOBCHN'.
 */
public class FdJFTJobChnTable extends FdJFTBasicTable {
	/**
	 * Constructor.
	 * @param	dbConn	JDBC Driver Wrapper.
	 */
	public FdJFTJobChnTable(DBConnection dbConn) throws DBException {
		// The info class name given here must name the type that the casts in this class expect,
		// FdiJobChnInfo.
		super(dbConn, "JFTJOBCHN", "vic.jft.db.info.FdiJobChnInfo");
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	chnId	--> JOBCHNID
	 * @param no --> JOBNO
	 * @return	Target record. One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo selectByPk(String chnId, short no) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", chnId);
		// no is autoboxed to a Short, so JOBNO goes in as a number rather than as text.
		data.put("JOBNO", no);
		return (FdiJobChnInfo) getRec("selectByPk", data);
	}
	/**
	 * This method does not access the table.
	 * @param	chnId	--> JOBCHNID (not used)
	 * @return	A new, empty FdiJobChnInfo object.
	 */
	public FdiJobChnInfo selectByPk(String chnId) throws JFTTableException {
		// Never queries the table and ignores chnId. The returned object is never null, so a
		// caller cannot use it to tell whether a row exists.
		return new FdiJobChnInfo();
		
	}
	/**
	 * This method does not access the table.
	 * @param	chnId	--> JOBCHNID (not used)
	 * @return	A new, empty FdiJobChnInfo object.
	 */
	public FdiJobChnInfo selectByPk4Update(String chnId) throws JFTTableException {
		// Never queries the table, so no row is read or locked, whatever chnId is.
		return new FdiJobChnInfo();
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	chnId	--> JOBCHNID
	 * @param no --> JOBNO
	 * @return	Target record. One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo selectByPk4Update(String chnId, short no) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", chnId);
		data.put("JOBNO", no);
		// Takes the same keys as selectByPk(String, short); only the statement name differs.
		return (FdiJobChnInfo) getRec("selectByPk4Update", data);
	}
	/**
	 * This method returns an array of the records.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	jobChnId	--> JOBCHNID
	 * @return	Vector consisting of the FdiJobChnInfo objects, or null if none.
	 */
	public Vector<FdiJobChnInfo> selectByJobChnId(String jobChnId) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", jobChnId);
		ResultSet rs = getRecResultSet("selectByJobChnId", data);

		// A null result set is reported as null, the same as an empty result, so callers cannot
		// tell the two cases apart.
		if(rs==null) return null;

		Vector<FdiJobChnInfo> vec = new Vector<FdiJobChnInfo>();

		try {
			while(rs.next()){
				// *************************************
				// It fills in the attribute of which
				// FdiJobChnInfo has it.
				// *************************************
				FdiJobChnInfo sInfo = new FdiJobChnInfo();
				sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
				sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
				// Every column is read as a String, including UPDCNT and JOBNO; converting them is
				// left to the setters.
				sInfo.setUpdCnt(rs.getString("UPDCNT"));
				sInfo.setJobChnId(rs.getString("JOBCHNID"));
				sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
				sInfo.setFEndKbn(rs.getString("FENDKBN"));
				sInfo.setJobId(rs.getString("JOBID"));
				sInfo.setJobNm(rs.getString("JOBNM"));
				sInfo.setJobNo(rs.getString("JOBNO"));
				sInfo.setFJobNo(rs.getString("FJOBNO"));
				sInfo.setJobKbn(rs.getString("JOBKBN"));
				sInfo.setRootJob(rs.getString("ROOTJOB"));
				sInfo.setSJobNo(rs.getString("SJOBNO"));
				vec.add(sInfo);
			}
		} catch(SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			// Close errors are swallowed so they never replace the returned vector or the
			// exception thrown above. The result set is closed on every path.
			if(rs!=null){ try { rs.close(); } catch(SQLException e) { } }
		}

		// An empty result gives null, not an empty Vector, so callers must null-check before
		// iterating.
		if(vec.size()==0) return null;
		return vec;
	}
	
	/**
	 * This method returns an array of the records.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	jobChnId	--> JOBCHNID
	 * @return	Vector consisting of the FdiJobChnInfo objects, or null if none.
	 */
	public Vector<FdiJobChnInfo> selectByJobChnId4Update(String jobChnId) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", jobChnId);
		ResultSet rs = getRecResultSet("selectByJobChnId4Update", data);

		if(rs==null) return null;

		Vector<FdiJobChnInfo> vec = new Vector<FdiJobChnInfo>();

		try {
			while(rs.next()){
				// *************************************
				// It fills in the attribute of which
				// FdiJobChnInfo has it.
				// *************************************
				FdiJobChnInfo sInfo = new FdiJobChnInfo();
				sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
				sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
				sInfo.setUpdCnt(rs.getString("UPDCNT"));
				sInfo.setJobChnId(rs.getString("JOBCHNID"));
				sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
				sInfo.setFEndKbn(rs.getString("FENDKBN"));
				sInfo.setJobId(rs.getString("JOBID"));
				sInfo.setJobNm(rs.getString("JOBNM"));
				sInfo.setJobNo(rs.getString("JOBNO"));
				sInfo.setFJobNo(rs.getString("FJOBNO"));
				sInfo.setJobKbn(rs.getString("JOBKBN"));
				sInfo.setRootJob(rs.getString("ROOTJOB"));
				sInfo.setSJobNo(rs.getString("SJOBNO"));
				vec.add(sInfo);
			}
		} catch(SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			if(rs!=null){ try { rs.close(); } catch(SQLException e) { } }
		}

		if(vec.size()==0) return null;
		return vec;
	}
	/**
	 * This method returns an array of the records.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	jobId	--> JOBID
	 * @return	Vector consisting of the FdiJobChnInfo objects, or null if none.
	 */
	public Vector<FdiJobChnInfo> selectByJobId(String jobId) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBID", jobId);
		ResultSet rs = getRecResultSet("selectByJobId", data);

		if(rs==null) return null;

		Vector<FdiJobChnInfo> vec = new Vector<FdiJobChnInfo>();

		try {
			while(rs.next()){
				// *************************************
				// It fills in the attribute of which
				// FdiJobChnInfo has it.
				// *************************************
				FdiJobChnInfo sInfo = new FdiJobChnInfo();
				sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
				sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
				sInfo.setUpdCnt(rs.getString("UPDCNT"));
				sInfo.setJobChnId(rs.getString("JOBCHNID"));
				sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
				sInfo.setFEndKbn(rs.getString("FENDKBN"));
				sInfo.setJobId(rs.getString("JOBID"));
				sInfo.setJobNm(rs.getString("JOBNM"));
				sInfo.setJobNo(rs.getString("JOBNO"));
				sInfo.setFJobNo(rs.getString("FJOBNO"));
				sInfo.setJobKbn(rs.getString("JOBKBN"));
				sInfo.setRootJob(rs.getString("ROOTJOB"));
				sInfo.setSJobNo(rs.getString("SJOBNO"));
				vec.add(sInfo);
			}
		} catch(SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			if(rs!=null){ try { rs.close(); } catch(SQLException e) { } }
		}

		if(vec.size()==0) return null;
		return vec;
	}

	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @return	Target record. One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo selectDistinctJobChnId() throws JFTTableException {
		// No parameters are passed. The "_1" suffix keeps this statement apart from the one used
		// by the overload that takes an ID.
		HashMap data = new HashMap<>();
		return (FdiJobChnInfo) getRec("selectDistinctJobChnId_1", data);
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobChnInfo' class.
	 * @param	jobChnId	--> JOBCHNID
	 * @return	Target record. One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo selectDistinctJobChnId(String jobChnId) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", jobChnId);
		return (FdiJobChnInfo) getRec("selectDistinctJobChnId_2", data);
	}
	
	/**
	 * This method selects the records of the table and returns the first one.
	 * Following records are got by selectNext().
	 * @return	One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo select() throws JFTTableException {
		HashMap data = new HashMap<>();
		// selectNext() reads the rows that follow this one from the same query.
		return (FdiJobChnInfo) getRec("select", data);
	}
	/**
	 * This method is invoked when want to call, one after another,
	 * the array of the records which are already got by a select sentence.
	 * @return	One record is mapped to the object of FdiJobChnInfo.
	 */
	public FdiJobChnInfo selectNext() throws JFTTableException {
		// Only meaningful after select() or another getRec call on this instance.
		return (FdiJobChnInfo) getRecNext();
	}
	/**
	 * This method inserts a object into one record of relevant table.
	 * @param	obj	Object to be inserted.
	 */
	public int insert(FdiJobChnInfo obj) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("NEWYMDHM", getSysDate());
		data.put("LSTYMDHM", getSysDate());
		// A new row always starts with counter "1", passed as a String.
		data.put("UPDCNT", "1");
		data.put("JOBCHNID", obj.getJobChnId());
		data.put("JOBCHNNM", obj.getJobChnNm());
		data.put("ROOTJOB", obj.getRootJob());
		data.put("JOBID", obj.getJobId());
		data.put("JOBNM", obj.getJobNm());
		// JOBNO, SJOBNO and FJOBNO are left out of the map when unset, so the insert receives no
		// value for them at all.
		if(!obj.isNull("jobNo")) data.put("JOBNO", obj.getJobNo());
		data.put("JOBKBN", obj.getJobKbn());
		if(!obj.isNull("sJobNo")) data.put("SJOBNO", obj.getSJobNo());
		if(!obj.isNull("fJobNo")) data.put("FJOBNO", obj.getFJobNo());
		data.put("FENDKBN", obj.getFEndKbn());
		return addRec("insert", data);
	}
	/**
	 * This method inserts a object into one record of relevant table.
	 * @param	obj	Object to be inserted.
	 * @param	cnt	A value of update count.
	 */
	public int insert(FdiJobChnInfo obj, int cnt) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		// cnt is the counter the caller expects. A mismatch means the row was written since it was
		// read, and nothing is inserted.
		int updCnt = obj.getUpdCnt();
		// ************************************************
		// It judges whether update counters match with
		// each other.
		// ************************************************
		if(updCnt==cnt){
			// The counter wraps from 99999999 to 1, so it stays within eight digits and 0 is not
			// reused. For example, 5 becomes 6 and 99999999 becomes 1.
			if(++updCnt==100000000) updCnt = 1;
			data.put("UPDCNT", updCnt);
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("LSTYMDHM", getSysDate());
		// Keeps the creation time carried by obj; only LSTYMDHM is restamped, unlike insert(obj),
		// which stamps both.
		data.put("NEWYMDHM", obj.getNewYmdhm());
		data.put("JOBCHNID", obj.getJobChnId());
		data.put("JOBCHNNM", obj.getJobChnNm());
		data.put("ROOTJOB", obj.getRootJob());
		data.put("JOBID", obj.getJobId());
		data.put("JOBNM", obj.getJobNm());
		if(!obj.isNull("jobNo")) data.put("JOBNO", obj.getJobNo());
		data.put("JOBKBN", obj.getJobKbn());
		if(!obj.isNull("sJobNo")) data.put("SJOBNO", obj.getSJobNo());
		if(!obj.isNull("fJobNo")) data.put("FJOBNO", obj.getFJobNo());
		data.put("FENDKBN", obj.getFEndKbn());
		return addRec("insert", data);
	}
	/**
	 * This method updates a object to one record of relevant table.
	 * @param	obj	A Object to be updated.
	 * @param	orgObj	A Object which is an original(before update) object.
	 */
	public void updateByPk4MM(FdiJobChnInfo obj, FdiJobChnInfo orgObj) throws JFTTableException {
		// S-prefixed keys hold column values; the W-prefixed keys repeat JOBCHNID and JOBNO from
		// orgObj, the pair that selectByPk takes.
		HashMap<String, Object> data = new HashMap<>();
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
			if(++updCnt==100000000) updCnt = 1;
			data.put("SUPDCNT", updCnt);
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		data.put("SLSTYMDHM", getSysDate());
		data.put("SJOBCHNID", obj.getJobChnId());
		data.put("SJOBCHNNM", obj.getJobChnNm());
		data.put("SROOTJOB", obj.getRootJob());
		data.put("SJOBID", obj.getJobId());
		data.put("SJOBNM", obj.getJobNm());
		// Unlike insert, JOBNO, SJOBNO and FJOBNO are put even when unset.
		data.put("SJOBNO", obj.getJobNo());
		data.put("SJOBKBN", obj.getJobKbn());
		data.put("SSJOBNO", obj.getSJobNo());
		data.put("SFJOBNO", obj.getFJobNo());
		data.put("SFENDKBN", obj.getFEndKbn());
		data.put("WJOBCHNID", orgObj.getJobChnId());
		data.put("WJOBNO", orgObj.getJobNo());
		setRec("updateByPk4MM", data);
	}
	/**
	 * This method deletes the records of relevant table.
	 * @param	chnId	JOBCHNID of records to be deleted.
	 */
	public int deleteByJobChnId(String chnId) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("JOBCHNID", chnId);
		// Removes every row with this JOBCHNID, across all job numbers, with no counter check.
		return removeRec("deleteByJobChnId", data);
	}
	/**
	 * This method deletes the records of relevant table.
	 * @param	obj	A object to be deleted.
	 * @param	cnt	A value of update count.
	 */
	public void deleteByJobChnId(FdiJobChnInfo obj, int cnt) throws JFTTableException {
		HashMap<String, Object> data = new HashMap<>();
		// ************************************************
		// It parses the object, and creates data to be
		// passed to table class.
		// ************************************************
		data.put("JOBCHNID", obj.getJobChnId());
		// Only obj's single counter is checked, yet the delete below removes every row of the
		// chain.
		int updCnt = obj.getUpdCnt();
		// ************************************************
		// It judges whether update counters match with
		// each other.
		// ************************************************
		if(updCnt==cnt){
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
		}
		// Reached only when the counters match.
		removeRec("deleteByJobChnId", data);
	}
}
