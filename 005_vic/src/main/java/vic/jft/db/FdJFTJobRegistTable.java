/*
 * Maps the JFTJOB_REGIST table onto FdiJobRegistInfo rows by handing named statements and
 * column-keyed maps to the FdJFTBasicTable base, with JOBID as the lookup key. Insert stamps both
 * timestamps and starts the update counter at 1. Maintenance-mode update and delete first reread
 * the row for update, then compare update counters, so a change saved by another operator since
 * the caller read the row is rejected.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiJobRegistInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobRegistTable extends FdJFTBasicTable{

	public FdJFTJobRegistTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTJOB_REGIST", "vic.jft.db.info.FdiJobRegistInfo");
	}
								// SELECT BY PRIMARY KEY //
	public FdiJobRegistInfo selectByPk(String jobId) throws JFTTableException{
	
		HashMap data = new HashMap();
		data.put("JOBID", jobId);
		return (FdiJobRegistInfo)getRec("selectByPk", data);
	}
									// SELECT BY PRIMARY KEY FOR UPDATE //
	public FdiJobRegistInfo selectByPk4Update(String jobId) throws JFTTableException{
		
		HashMap data = new HashMap();
		data.put("JOBID", jobId);
		return (FdiJobRegistInfo)getRec("selectByPk4Update", data);
	}
	public FdiJobRegistInfo select()	throws JFTTableException{
		HashMap data = new HashMap();
		return (FdiJobRegistInfo) getRec("select", data);
	}
	//select statement
	public FdiJobRegistInfo selectNext() throws JFTTableException{
		
		return (FdiJobRegistInfo)getRecNext();
	}
											// INSERT //
	public int insert(FdiJobRegistInfo obj) throws JFTTableException {
		
		HashMap data = new HashMap();
		// Both timestamps come from getSysDate here and UPDCNT starts at 1; later updates and
		// deletes compare against this counter.
		data.put("NEWYMDHM", getSysDate());
		data.put("LSTYMDHM", getSysDate());
		data.put("UPDCNT","1");
		data.put("JOBID",  obj.getJobId());
		data.put("JOBNM",  obj.getJobNm());
		data.put("SHKBN",  obj.getShKbn());
		data.put("DESTTYP",  obj.getDestTyp());
		data.put("TERMID",  obj.getTermId());
		data.put("UNYOID",  obj.getUnyoId());
		data.put("STRKBN",  obj.getStrKbn());
		data.put("HSTRYMDHM",  obj.getHStrYmdhm());
		data.put("PHSFLNM",  obj.getPhsFlNm());
		data.put("USRINFO",  obj.getUsrInfo());
		data.put("GROUPID",  obj.getGroupId());
			
		return addRec("insert", data);
	}
											// UPDATE 4 Maintenance Mode //
	public void updateByPk4MM(FdiJobRegistInfo obj) throws JFTTableException{
	
		// Rereads the stored row with the for-update statement so its counter is the one compared
		// below; an unknown JOBID fails here instead of updating nothing.
		FdiJobRegistInfo orgobj = selectByPk4Update(obj.getJobId());
		
		if(orgobj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		
		updateByPk4MM(obj, orgobj);

	}
	
	/**
	 * orgObj must not be null, since its counter is read without a check; obj must carry the
	 * counter value read earlier, not an incremented one.
	 */
	public void updateByPk4MM(FdiJobRegistInfo obj, FdiJobRegistInfo orgObj) throws JFTTableException{
	
		HashMap data = new HashMap();
		// The creation time is written back from obj, so it stays unchanged only if obj still
		// holds the value read from the table.
		data.put("SNEWYMDHM", obj.getNewYmdhm());
	
		int updCnt = obj.getUpdCnt();
	
		if(updCnt != orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), 
						"UPDATED BY ANOTHER OPERATOR.", this);
		}
	
		// The counter stays below 100000000: a stored 41 becomes 42, while 99999999 steps to
		// 100000000 and is reset to 1.
		if(++updCnt == 100000000) updCnt = 1;
		data.put("SUPDCNT", updCnt);
	
		data.put("SLSTYMDHM", getSysDate());
			
		data.put("SJOBID",  obj.getJobId());
		data.put("SJOBNM",  obj.getJobNm());
		data.put("SSHKBN",  obj.getShKbn());
		data.put("SDESTTYP",  obj.getDestTyp());
		data.put("STERMID",  obj.getTermId());
		data.put("SUNYOID",  obj.getUnyoId());
		data.put("SSTRKBN",  obj.getStrKbn());
		data.put("SHSTRYMDHM",  obj.getHStrYmdhm());
		data.put("SPHSFLNM",  obj.getPhsFlNm());
		data.put("SUSRINFO",  obj.getUsrInfo());
		data.put("SGROUPID",  obj.getGroupId());
		
		data.put("WJOBID", obj.getJobId());
		
		setRec("updateByPk4MM", data);

	}
										// DELETE //
	public void deleteByPk4MM(FdiJobRegistInfo obj) throws JFTTableException{
	
		FdiJobRegistInfo orgObj = selectByPk4Update(obj.getJobId());
		
		if(orgObj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
	
		deleteByPk4MM(obj, orgObj);    
	}
	
	public void deleteByPk4MM(FdiJobRegistInfo obj, FdiJobRegistInfo orgObj) throws JFTTableException{
		
		// Same counter check as the update, but no new counter is written because the row is
		// removed.
		if(obj.getUpdCnt() != orgObj.getUpdCnt()) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), 
						"UPDATED BY ANOTHER OPERATOR.", this);
		}
		HashMap data = new HashMap();
		data.put("JOBID",  obj.getJobId());
		
		removeRec("deleteByPk4MM", data);
	}

}
