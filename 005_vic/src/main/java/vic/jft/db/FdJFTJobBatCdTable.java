/*
 * Accesses JFTJOB_BATCD rows, each keyed by JOBID, MSGCD and RTNFROM and carrying COME, RTNTO,
 * BATSTS and PARAM. The by-job list queries read a raw result set into a Vector of FdiJobBatCdInfo
 * and return null instead of an empty Vector. Single-row reads, inserts, updates and deletes go
 * through the named queries of FdJFTBasicTable with a HashMap of upper-case column names.
 * updateByPk4MM reads the row with selectByPk4Update before updating it, so its update runs
 * against a row that was just locked for update.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobBatCdTable extends FdJFTBasicTable{

	public FdJFTJobBatCdTable(DBConnection dbC) throws DBException{
		super(dbC, "JFTJOB_BATCD", "vic.jft.db.info.FdiJobBatCdInfo");
	}

	/**
	 * JFTJOB_BATCDテーブルから該当データを取得
	 * 複数件ある 
	 * @param jobId ジョブID
	 * @return vector
	 * @throws JFTTableException
	 */
	public Vector selectByJobId(String jobId) throws JFTTableException{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("JOBID", jobId);
		ResultSet rs;
		rs = getRecResultSet("selectByJobId", data);
		// A missing result set gives null, the same as a query with no rows.
		if(rs == null) return null;

		Vector<FdiJobBatCdInfo> vec = new Vector<FdiJobBatCdInfo>();
		try{
			while (rs.next()){
				FdiJobBatCdInfo sInfo = new FdiJobBatCdInfo();
				// All seven columns are copied, so each element is a complete record.
				sInfo.setJobId(rs.getString("JOBID"));
				sInfo.setMsgCd(rs.getString("MSGCD"));
				sInfo.setCome(rs.getString("COME"));
				sInfo.setRtnFrom(rs.getString("RTNFROM"));
				sInfo.setRtnTo(rs.getString("RTNTO"));
				sInfo.setBatSts(rs.getString("BATSTS"));
				sInfo.setParam(rs.getString("PARAM"));
				vec.add(sInfo);
			}
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException ie){}
			}
		}
		// Returning null for no rows means callers test for null and never see an empty Vector.
		if(vec.size() == 0){
			return null;
		}
		return vec;
	}

	/**
	 * JFTJOB_BATCDから該当データを取得
	 * @param jobId ｼﾞｮﾌﾞID
	 * @param cd 文書コード
	 * @param rtn 戻り値
	 * @return jobs
	 * @throws JFTTableException
	 */
	public FdiJobBatCdInfo selectByPk(String jobId, String cd, int rtn) throws JFTTableException{
		HashMap<String, Object> data= new HashMap<String, Object>();
		data.put("JOBID", jobId);
		data.put("MSGCD", cd);
		// RTNFROM, the third key part, is passed as an int.
		data.put("RTNFROM", rtn);
		return (FdiJobBatCdInfo)getRec("selectByPk", data);
	}

	/**
	 * JFTJOB_BATCDから該当データを取得
	 * FOR UPDATE 排他込みでSELECT
	 * @param jobId ジョブID
	 * @return 該当データがない場合はnull
	 * @throws JFTTableException
	 */
	public Vector selectByJobId4Update(String jobId) throws JFTTableException{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("JOBID", jobId);
		ResultSet rs = getRecResultSet("selectByJobId4Update", data);
		// Same row mapping as selectByJobId, but through the FOR UPDATE query, so the matching
		// rows are locked along with being read.
		if(rs == null) return null;

		Vector<FdiJobBatCdInfo> vec = new Vector<FdiJobBatCdInfo>();
		try{
			while (rs.next()){
				FdiJobBatCdInfo sInfo = new FdiJobBatCdInfo();
				sInfo.setJobId(rs.getString("JOBID"));
				sInfo.setMsgCd(rs.getString("MSGCD"));
				sInfo.setCome(rs.getString("COME"));
				sInfo.setRtnFrom(rs.getString("RTNFROM"));
				sInfo.setRtnTo(rs.getString("RTNTO"));
				sInfo.setBatSts(rs.getString("BATSTS"));
				sInfo.setParam(rs.getString("PARAM"));
				vec.add(sInfo);
			}
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException ie){}
			}
		}
		if(vec.size() == 0){
			return null;
		}
		return vec;
	}

	/**
	 * JFTJOB_BATCDから該当データを取得
	 * FOR UPDATE 排他込みでSELECT
	 * @param jobId ジョブID
	 * @param cd 文書コード
	 * @param rtn 戻り値
	 * @return 該当データ、ない場合はnull
	 * @throws JFTTableException
	 */
	public FdiJobBatCdInfo selectByPk4Update(String jobId, String cd, int rtn) throws JFTTableException{
		HashMap<String, Object> data= new HashMap<String, Object>();
		data.put("JOBID", jobId);
		data.put("MSGCD", cd);
		data.put("RTNFROM", rtn);
		return (FdiJobBatCdInfo)getRec("selectByPk4Update", data);
	}

	/**
	 * JFTJOB_BATCDテーブルからデータを得る
	 * 最初の1件を取得
	 * @return
	 */
	public FdiJobBatCdInfo select() throws JFTTableException{
		FdiJobBatCdInfo jInfo;
		HashMap<String, Object> data = new HashMap<String, Object>();
		jInfo = (FdiJobBatCdInfo)getRec("select", data);
		return jInfo;
	}

	/**
	 * JFTJOB_BATCDテーブルからデータを得る
	 * 次の1件を取得
	 * @return
	 */
	public FdiJobBatCdInfo selectNext() throws JFTTableException{
		// Follows on from select, which has to run first to give getRecNext a starting row.
		return (FdiJobBatCdInfo)getRecNext();
	}

	/**
	 * JFTJOB_BATCDにデータをINSERT
	 * @param obj vic.jft.db.info.FdiJobBatCdInfo
	 * @return 
	 * @throws JFTTableException
	 */
	public int insert(FdiJobBatCdInfo obj) throws JFTTableException{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("JOBID", obj.getJobId());
		data.put("MSGCD", obj.getMsgCd());
		data.put("COME", obj.getCome());
		// RTNFROM and RTNTO are left out of the map when null instead of being sent as null
		// values.
		if(!obj.isNull("rtnFrom"))
			data.put("RTNFROM", obj.getRtnFrom());
		if(!obj.isNull("rtnTo"))
			data.put("RTNTO", obj.getRtnTo());
		data.put("BATSTS", obj.getBatSts());
		data.put("PARAM", obj.getParam());
		
		return addRec("insert", data);
	}

	/**
	 * Updates one row by key in two steps, a locking read and then the update. A missing row
	 * raises JFTTableException instead of updating nothing. The row that was read is used only for
	 * this existence check.
	 */
	public void updateByPk4MM(FdiJobBatCdInfo info) throws JFTTableException{
		// UPDATEの前にFOR UPDATEで一度SELECTする
		FdiJobBatCdInfo orgObj = selectByPk4Update(info.getJobId(),info.getMsgCd(),info.getRtnFrom());

		// NULLが返されたら例外
		if(orgObj==null){
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}else{
			HashMap<String, Object> data = new HashMap<String, Object>();

			// S keys hold new values and W keys locate the row. Since SJOBID, SMSGCD and SRTNFROM
			// equal the W keys, only COME, RTNTO, BATSTS and PARAM can change, and RTNTO is left
			// out when null.
			data.put("SJOBID",info.getJobId());
			data.put("SMSGCD",info.getMsgCd());
			data.put("SCOME",info.getCome());
			data.put("SRTNFROM",info.getRtnFrom());
			if(!info.isNull("rtnTo"))
				data.put("SRTNTO",info.getRtnTo());
			data.put("SBATSTS",info.getBatSts());
			data.put("SPARAM",info.getParam());

			data.put("WJOBID", info.getJobId());
			data.put("WMSGCD", info.getMsgCd());
			data.put("WRTNFROM", info.getRtnFrom());

			setRec("updateByPk4MM", data);
		}
	}

	/**
	 * オブジェクトを削除
	 *
	 * @param jobId ジョブID
	 * @throws JFTTableException
	 */
	public int deleteByPk(String jobId) throws JFTTableException{
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Only JOBID is passed, with no MSGCD or RTNFROM, so how many rows go depends on the named
		// query. The return value is removeRec's result.
		data.put("JOBID", jobId);
		return removeRec("deleteByPk", data);
	}

}
