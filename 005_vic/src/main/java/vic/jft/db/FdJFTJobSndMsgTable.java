/*
 * Reads and writes FdiJobSndMsgInfo rows of the JFTJOB_SNDMSG table through named statements of
 * FdJFTBasicTable, keyed by JOBID. Insert stamps creation and last-update times and sets the
 * counter to 1. Maintenance-mode update or delete rereads the row for update and rejects the call
 * when the caller's counter differs from the stored one.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobSndMsgTable extends FdJFTBasicTable{

	public FdJFTJobSndMsgTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTJOB_SNDMSG", "vic.jft.db.info.FdiJobSndMsgInfo");
	}
								// SELECT BY PRIMARY KEY //
	public FdiJobSndMsgInfo selectByPk(String jobId) throws JFTTableException{
	
		HashMap data = new HashMap();
		data.put("JOBID", jobId);
		return (FdiJobSndMsgInfo)getRec("selectByPk", data);
	}
									// SELECT BY PRIMARY KEY FOR UPDATE //
	public FdiJobSndMsgInfo selectByPk4Update(String jobId) throws JFTTableException{
		
		HashMap data = new HashMap();
		data.put("JOBID", jobId);
		return (FdiJobSndMsgInfo)getRec("selectByPk4Update", data);
	}
	public FdiJobSndMsgInfo select()	throws JFTTableException{
		HashMap data = new HashMap();
		return (FdiJobSndMsgInfo) getRec("select", data);
	}
	//select statement
	public FdiJobSndMsgInfo selectNext() throws JFTTableException{
		
		// Takes no key, so which row comes back depends on state held by the base class.
		return (FdiJobSndMsgInfo)getRecNext();
	}
											// INSERT //
	public int insert(FdiJobSndMsgInfo obj) throws JFTTableException {
		
		HashMap data = new HashMap();
		// Timestamps and UPDCNT are set here rather than read from obj; only the job and message
		// columns come from the caller.
		data.put("NEWYMDHM", getSysDate());
		data.put("LSTYMDHM", getSysDate());
		data.put("UPDCNT","1");
		data.put("JOBID",  obj.getJobId());
		data.put("JOBNM",  obj.getJobNm());
		data.put("SENDTO",  obj.getSendTo());
		data.put("SENDTP",  obj.getSendTp());
		data.put("SYNCKBN",  obj.getSyncKbn());
			
		return addRec("insert", data);
	}
											// UPDATE 4 Maintenance Mode //
	public void updateByPk4MM(FdiJobSndMsgInfo obj) throws JFTTableException{
	
		FdiJobSndMsgInfo orgobj = selectByPk4Update(obj.getJobId());
		
		if(orgobj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		
		updateByPk4MM(obj, orgobj);

	}
	
	/**
	 * Callers already holding the for-update row can use this form directly; orgObj must be
	 * non-null, as its counter is read unchecked.
	 */
	public void updateByPk4MM(FdiJobSndMsgInfo obj, FdiJobSndMsgInfo orgObj) throws JFTTableException{
	
		HashMap data = new HashMap();
		data.put("SNEWYMDHM", obj.getNewYmdhm());
	
		int updCnt = obj.getUpdCnt();
	
		if(updCnt != orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), 
						"UPDATED BY ANOTHER OPERATOR.", this);
		}
	
		// A matching counter of 7 is written as 8; 99999999 would step to 100000000 and is reset
		// to 1.
		if(++updCnt == 100000000) updCnt = 1;
		data.put("SUPDCNT", updCnt);
	
		data.put("SLSTYMDHM", getSysDate());
			
		data.put("SJOBID",  obj.getJobId());
		data.put("SJOBNM",  obj.getJobNm());
		data.put("SSENDTO",  obj.getSendTo());
		data.put("SSENDTP",  obj.getSendTp());
		data.put("SSYNCKBN",  obj.getSyncKbn());
				
		// JOBID is both set and matched from obj, so this update cannot move a row to a new key.
		data.put("WJOBID", obj.getJobId());
		
		setRec("updateByPk4MM", data);
	}
										// DELETE //
	public void deleteByPk4MM(FdiJobSndMsgInfo obj) throws JFTTableException{
	
		FdiJobSndMsgInfo orgObj = selectByPk4Update(obj.getJobId());
		
		if(orgObj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
	
		deleteByPk4MM(obj, orgObj);    
	}
	
	/**
	 * Only the counter is checked before removal, and the count returned by removeRec is
	 * discarded.
	 */
	public void deleteByPk4MM(FdiJobSndMsgInfo obj, FdiJobSndMsgInfo orgObj) throws JFTTableException{
		
		if(obj.getUpdCnt() != orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), 
						"UPDATED BY ANOTHER OPERATOR.", this);
		}
		HashMap data = new HashMap();
		data.put("JOBID",  obj.getJobId());
		
		removeRec("deleteByPk4MM", data);
	}
}
