package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiJobPrmInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Handles JFT JOB PRM table
 * 
 * FdJFTJobPrmTable is a subclass of FdJFTBasicTable.
 * 
 * This table class is used to add, update, select and delete rows from
 * JFT JOB PRM table.
 *
 * 
 * @see vic.jft.db.info.FdiJobPrmInfo
 * 
 */
	public class FdJFTJobPrmTable extends FdJFTBasicTable{
		
	    /**
	     * Constructor
	     * 
	     * @exception DBException Exception is thrown by parent classes.
	     */
		public FdJFTJobPrmTable(DBConnection dbConn) throws DBException {
			// The table and info class are named by strings, so moving or renaming FdiJobPrmInfo
			// needs a matching change here by hand.
			super(dbConn, "JFTJOBPRM", "vic.jft.db.info.FdiJobPrmInfo");
		}
		
		/**
		 * SELECT rows by JOBCHNID
		 * 
		 * @param jobChnId JobChainID
		 * 
		 * @return Matched rows, or null if none
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		public Vector selectByJobChnId(String jobChnId) throws JFTTableException{
			
			HashMap<String, Object> data = new HashMap<String, Object>();
			ResultSet rs;
			
			data.put("JOBCHNID", jobChnId);
			
			rs=getRecResultSet("selectByJobChnId", data);
			
			// A null result set and an empty one both end as null, so callers must test for null
			// rather than for an empty Vector.
			if(rs==null) return null;
			
			Vector<FdiJobPrmInfo> vec = new Vector<FdiJobPrmInfo>();
			try { 
				while(rs.next()) {
					FdiJobPrmInfo sInfo = new FdiJobPrmInfo();
					sInfo.setJobChnId(rs.getString("JOBCHNID"));
					sInfo.setJobNo(rs.getString("JOBNO"));
					sInfo.setPrmKey(rs.getString("PRMKEY"));
					sInfo.setPrmVal(rs.getString("PRMVAL"));
					sInfo.setCome(rs.getString("COME"));
					vec.add(sInfo);
				}
				
			}catch(SQLException se) {
				throw new JFTTableException(se, "SELECT FAILED.", this);
			}finally {
				// Closing runs even when reading fails, and a failure on close is swallowed so it
				// cannot replace the SQLException already being rethrown.
				if(rs != null) try { rs.close(); } catch(SQLException ignored) { /*ignored*/} 
			}
			if(vec.size() == 0)
				return null;
			else
				return vec;
		}
		
		/**
		 * SELECT a row by JOBCHNID and JOBNO
		 * 
		 * @param chnId 
		 * @param no
		 * 
		 * @return Matched row
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		public FdiJobPrmInfo selectByJobChnIdPlus(String chnId, short no) throws JFTTableException{
		
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("JOBCHNID", chnId);
			// The short is autoboxed to a Short before it goes into the map.
			data.put("JOBNO", no);
			return (FdiJobPrmInfo) getRec("selectByJobChnIdPlus", data);
		}
		
		/**
		 * SELECT a row by JOBCHNID, JOBNO and PRMKEY
		 * 
		 * @param chnId 
		 * @param no
		 * @param key
		 * 
		 * @return Matched row
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		public FdiJobPrmInfo selectByPk(String chnId, short no, String key) throws JFTTableException{
		
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("JOBCHNID", chnId);
			data.put("JOBNO", no);
			data.put("PRMKEY", key);
			return (FdiJobPrmInfo) getRec("selectByPk", data);
		}
											// SELECT BY PRIMARY KEY FOR UPDATE //
		/**
		 * SELECT rows by JOBCHNID FOR UPDATE
		 * 
		 * @param jobChnId 
		 * 		
		 * @return Matched rows, or null if none
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		
		public Vector selectByJobChnId4Update(String jobChnId) throws JFTTableException{
			
			HashMap<String, Object> data = new HashMap<String, Object>();
			ResultSet rs;
			
			data.put("JOBCHNID", jobChnId);
			
			// This is the same mapping as selectByJobChnId, but it reads through the FOR UPDATE
			// statement. Null again covers both no result set and no rows.
			rs=getRecResultSet("selectByJobChnId4Update", data);
			
			if(rs==null) return null;
			
			Vector<FdiJobPrmInfo> vec = new Vector<FdiJobPrmInfo>();
			try { 
				while(rs.next()) {
					FdiJobPrmInfo sInfo = new FdiJobPrmInfo();
					sInfo.setJobChnId(rs.getString("JOBCHNID"));
					sInfo.setJobNo(rs.getString("JOBNO"));
					sInfo.setPrmKey(rs.getString("PRMKEY"));
					sInfo.setPrmVal(rs.getString("PRMVAL"));
					sInfo.setCome(rs.getString("COME"));
					vec.add(sInfo);
				}
				
			}catch(SQLException se) {
				throw new JFTTableException(se, "SELECT FAILED.", this);
			}finally {
				if(rs != null) try { rs.close(); } catch(SQLException ignored) { /*ignored*/} 
			}
			if(vec.size() == 0)
				return null;
			else
				return vec;
		}
		
		/**
		 * SELECT a row by JOBCHNID and JOBNO FOR UPDATE
		 * 
		 * @param chnId 
		 * @param no
		 * 
		 * @return Matched row
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		public FdiJobPrmInfo selectByJobChnIdPlus4Update(String chnId, short no) throws JFTTableException{
		
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("JOBCHNID", chnId);
			data.put("JOBNO", no);
			return (FdiJobPrmInfo) getRec("selectByJobChnIdPlus4Update", data);
		}
		
		/**
		 * SELECT a row by JOBCHNID, JOBNO and PRMKEY FOR UPDATE
		 * 
		 * @param chnId 
		 * @param no
		 * @param key
		 * 
		 * @return Matched row
		 * 
		 * @exception JFTTableException Exception is thrown in the subroutines.
		 */
		public FdiJobPrmInfo selectByPk4Update(String chnId, short no, String key) throws JFTTableException{
		
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("JOBCHNID", chnId);
			data.put("JOBNO", no);
			data.put("PRMKEY", key);
			return (FdiJobPrmInfo) getRec("selectByPk4Update", data);
		}
				
		// simple select
		public FdiJobPrmInfo select()	throws JFTTableException{
			// The empty map passes no condition to the "select" statement.
			HashMap data = new HashMap();
			return (FdiJobPrmInfo) getRec("select", data);
		}					
		public FdiJobPrmInfo selectNext() throws JFTTableException{
			return (FdiJobPrmInfo) getRecNext();
		}				
		// INSERT
		public int insert(FdiJobPrmInfo obj) throws JFTTableException {
			
			HashMap<String, Object> data = new HashMap<String, Object>();
			
			data.put("JOBCHNID", obj.getJobChnId());
			// JOBNO is left out of the map when the info marks it null, rather than passed as a
			// null value. The other columns are always put, even when null.
			if(!obj.isNull("jobNo")) data.put("JOBNO", obj.getJobNo());
			data.put("PRMKEY", obj.getPrmKey());
			data.put("PRMVAL", obj.getPrmVal());
			data.put("COME", obj.getCome());
		
			return addRec("insert", data);
		}
				
		// UPDATE 4 Maintenance Mode
		public void updateByPk4MM(FdiJobPrmInfo obj) throws JFTTableException{
			
			// The row must already exist under the full key. A missing row raises the exception
			// below and nothing is written.
			FdiJobPrmInfo orgObj = selectByPk4Update(obj.getJobChnId(), obj.getJobNo(), obj.getPrmKey());
			if (orgObj == null) {
				throw new JFTTableException("NO OBJECT IS RETURNED.", this);
			}
			HashMap<String, Object> data = new HashMap<String, Object>();
			// SET
			data.put("SJOBCHNID", obj.getJobChnId());
			data.put("SJOBNO", obj.getJobNo());
			data.put("SPRMKEY", obj.getPrmKey());
			data.put("SPRMVAL", obj.getPrmVal());
			data.put("SCOME", obj.getCome());
			// WHERE
			data.put("WJOBCHNID", obj.getJobChnId());
			data.put("WJOBNO", obj.getJobNo());
			data.put("WPRMKEY", obj.getPrmKey());
			
			setRec("updateByPk4MM", data);
		}
		
		// DELETE BY JOBCHNID
		public int deleteByJobChnId(String chnId) throws JFTTableException{
			
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("JOBCHNID", chnId);
			// Removes every parameter row of the chain and returns the int that removeRec reports.
			return removeRec("deleteByJobChnId", data);
		}
}
