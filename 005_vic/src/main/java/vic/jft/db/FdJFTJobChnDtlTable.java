/*
 * Stores per-job detail rows of a job chain run, each identified by sequence number, chain id, job
 * number and job start event, by passing named queries and parameter maps to the base table
 * methods. Rows are added one at a time with insert. Their end time and job status are later
 * changed by one of two update queries, and a boolean from the caller picks which. List lookups
 * run a query, copy each result row into a new FdiJobChnDtlInfo, close the result set and return
 * null instead of an empty Vector. Deletes remove either one job row or every job row of a chain
 * run for a given start event.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobChnDtlTable extends FdJFTBasicTable {

    /*============================*/
    /* Constructor                */
    /*============================*/
    /*-----------------------------------------------------------------------*/
    /**
     * コンストラクタ.
     * @param dbConn DBConnection
     * @exception DBException 
     */
    /*-----------------------------------------------------------------------*/
    public FdJFTJobChnDtlTable(DBConnection dbConn) throws DBException {
        // The info class name is a plain string, so the compiler does not check it against
        // FdiJobChnDtlInfo's actual package and name.
        super(dbConn, "JFTJOBCHNMNG", "vic.jft.db.info.FdiJobChnDtlInfo");
    }

	/*============================*/
    /* Operate Method             */
    /*============================*/
    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行.
     * @param seqNo String 
     * @param chnId String 
     * @param jobNo String
     * @param jobStrEvt String
     * @return FdiJobChnDtlInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobChnDtlInfo selectByPk(String seqNo, String chnId, 
                                    String jobNo, String jobStrEvt) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // All four key parts go in as strings; selectByPk4Update below builds the identical map
        // and differs only in the query name.
        data.put("SEQNO", seqNo);
        data.put("JOBCHNID", chnId);
        data.put("JOBNO", jobNo);
        data.put("JOBSTREVT", jobStrEvt);
        // select
        return (FdiJobChnDtlInfo)getRec("selectByPk", data);
    } // selectByPk(String, String, String, String)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(PK＋ジョブステータス).
     * @param info FdiJobChnDtlInfo
     * @return FdiJobChnDtlInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobChnDtlInfo selectByPkSts(FdiJobChnDtlInfo info) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // This lookup leaves out JOBNO and adds JOBSTS, so it asks for a row of the chain run and
        // start event that is in the given status rather than a specific job.
        data.put("SEQNO", info.getSeqNo());
        data.put("JOBCHNID", info.getJobChnId());
        data.put("JOBSTREVT", info.getJobStrEvt());
        data.put("JOBSTS", info.getJobSts());
        // select
        return (FdiJobChnDtlInfo)getRec("selectByPkSts", data);
    } // selectByPkSts(FdiJobChnDtlInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT FOR UPDATE文の実行.
     * @param seqNo String 
     * @param chnId String 
     * @param jobNo String 
     * @param jobStrEvt String 
     * @return FdiJobChnDtlInfo
     * @exception JFTTableException 
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobChnDtlInfo selectByPk4Update(String seqNo, String chnId, 
                                    String jobNo, String jobStrEvt) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        data.put("SEQNO", seqNo);
        data.put("JOBCHNID", chnId);
        data.put("JOBNO", jobNo);
        data.put("JOBSTREVT", jobStrEvt);
        // select
        return (FdiJobChnDtlInfo)getRec("selectByPk4Update", data);
    } // selectByPk4Update(String, String, String, String)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(異常終了したジョブの件数確認).
     * @param seqNo String
     * @param chnId String
     * @return boolean true:異常終了したジョブあり
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public boolean isEmptyByFailByPk(String seqNo, String chnId) throws JFTTableException {

        HashMap data = new HashMap();
        data.put("SEQNO", seqNo);
        data.put("JOBCHNID", chnId);
        data.put("JOBSTS", "3");	//「3」以外のステータスを除外するため
        // select
        if (getCnt("isEmptyByFailByPk", data) > 0) {
            return true; // is not empty.
        }
        return false;
    } // isEmptyByFailByPk(String, String)

	
    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行.
     * @return FdiJobChnDtlInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobChnDtlInfo select() throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // select
        return (FdiJobChnDtlInfo)getRec("select", data);
    } // select()

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(次レコード).
     * @return FdiJobChnDtlInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobChnDtlInfo selectNext() throws JFTTableException {
        // next record
        return (FdiJobChnDtlInfo)getRecNext();
    } // selectNext()

    /*-----------------------------------------------------------------------*/
    /**
     * INSERT文の実行.
     * @param obj FdiJobChnDtlInfo
     * @return int 追加したデータ件数
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public int insert(FdiJobChnDtlInfo obj) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // ＜プライマリーキー＞
        if (obj.isNull("seqNo") == false) data.put("SEQNO", obj.getSeqNo());
        // The SEQNO line above adds the key only when the object holds a sequence number; every
        // remaining column is put whether null or not.
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());
        data.put("JOBID", obj.getJobId());
        data.put("JOBTYPE", obj.getJobType());
        data.put("JOBNO", obj.getJobNo());
        data.put("JOBNM", obj.getJobNm());
        data.put("SYMDHMSM", obj.getSymdhmsm());
        // The end time is read with getEymdhms but stored under EYMDHMSM; the same getter feeds
        // SEYMDHMSM in updateStsPlusByPk.
        data.put("EYMDHMSM", obj.getEymdhms());
        data.put("JOBSTS", obj.getJobSts());
        data.put("JOBPARAM", obj.getJobParam());
		data.put("JOBSTREVT", obj.getJobStrEvt());
        // Insert
        return addRec("insert", data);
    } // insert(FdiJobChnDtlInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * UPDATE文の実行（複数キー、ステータス＋、ジョブステータスのみ更新）.
     * @param obj FdiJobChnDtlInfo
     * @param isFirstFail boolean 初回異常終了確認判定
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void updateStsPlusByPk(FdiJobChnDtlInfo obj, boolean isFirstFail) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SEQNO", obj.getSeqNo());
        data.put("JOBCHNID", obj.getJobChnId());
        // JOBNO is passed as a string through getJobNoByString, as in deleteByPk.
        data.put("JOBNO", obj.getJobNoByString());
        data.put("JOBSTREVT", obj.getJobStrEvt());
        // Only the end time and job status are new values (S prefix); the four key parts pick the
        // row.
        data.put("SEYMDHMSM", obj.getEymdhms());
        data.put("SJOBSTS", obj.getJobSts());

        // Both update queries receive the same map and only the name differs. Example: isFirstFail
        // true runs updateStsPlusByPk_NG, and false runs updateStsPlusByPk_OK.
        String qn = "updateStsPlusByPk_OK";
        if (isFirstFail) {
            qn = "updateStsPlusByPk_NG";
        }
        // update
        this.setRec(qn, data);
    } // updateStsPlusByPk(FdiJobChnDtlInfo, boolean)

    /*-----------------------------------------------------------------------*/
    /**
     * DELETE文の実行.
     * @param obj FdiJobChnDtlInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void deleteByPk(FdiJobChnDtlInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // The row is matched on all four key parts, so one job entry of the chain run is deleted,
        // not the whole run.
        data.put("SEQNO", obj.getSeqNoByString());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("JOBNO", obj.getJobNoByString());
        data.put("JOBSTREVT", obj.getJobStrEvt());
        // delete
        this.removeRec("deleteByPk", data);
    } // deleteByPk(FdiJobChnDtlInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(ジョブチェイン管理情報のPK＋ジョブ開始判定区分でSelectする).
     * @param obj FdiJobChnMngInfo 
     * @param jobStrEvt String
     * @return Vector(FdiJobChnDtlInfo)
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public Vector selectByChnMngPk(FdiJobChnMngInfo obj, String jobStrEvt) throws JFTTableException {
        // set parameter
        HashMap<String, Object> data = new HashMap<String, Object>();
		// Results are filtered by the chain run's sequence number and chain id plus the requested
		// start event.
		data.put("SEQNO", obj.getSeqNoByString());
        data.put("JOBCHNID", obj.getJobChnId());
		data.put("JOBSTREVT", jobStrEvt);

        // select
        ResultSet rs = this.getRecResultSet("selectByChnMngPk", data);
        FdiJobChnDtlInfo sInfo;
        Vector<FdiJobChnDtlInfo> vec = new Vector<FdiJobChnDtlInfo>();
        // A null result set from the base method is returned as null before any reading.
        if (rs == null) {
            return null;
        }
        try { 
            // Each row becomes a new info object with ten columns copied; JOBNO is not among them,
            // so no job number is set on these objects.
            while (rs.next()) {
                sInfo = new FdiJobChnDtlInfo();

                sInfo.setJobId(rs.getString("JOBID"));
                sInfo.setJobNm(rs.getString("JOBNM"));
                sInfo.setJobSts(rs.getString("JOBSTS"));
                sInfo.setSymdhmsm(rs.getString("SYMDHMSM"));
                sInfo.setEymdhms(rs.getString("EYMDHMSM"));
                sInfo.setJobType(rs.getString("JOBTYPE"));
				sInfo.setSeqNo(rs.getString("SEQNO"));
				sInfo.setJobChnId(rs.getString("JOBCHNID"));
				sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
				sInfo.setJobStrEvt(rs.getString("JOBSTREVT"));

                vec.add(sInfo);
            }
        } catch (SQLException se) {
            // catch SQLException(rs)
            throw new JFTTableException(se, "SELECT FAILED.", this);     
        } finally {
            // close rs
            if (rs != null) {
                // The result set is closed in finally whether reading succeeded or threw; a
                // failure to close is swallowed so it cannot replace the SELECT error or the
                // result.
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException se2) {
                    // ignore
                }
            }
        }
        // 
        if (vec.size() == 0) {
            // No rows gives null, not an empty Vector, so callers must check for null in both the
            // empty case and the null-cursor case.
            return null;
        }
        return vec;
        
    } // selectByChnMngPk(FdiJobChnMngInfo, String)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(ジョブチェイン管理情報のPK＋開始日時でSelectする).
     * @param obj FdiSmJobChnMngInfo 
     * @return Vector(FdiJobChnDtlInfo)
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public Vector selectBySmKeyPk(FdiSmJobChnMngInfo obj) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
		// This variant keys on the chain run's sequence number, chain id and start time instead of
		// a start event.
		data.put("SEQNO", obj.getSeqNoByString());
        data.put("JOBCHNID", obj.getJobChnId());
		data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());

        // select
        ResultSet rs = this.getRecResultSet("selectByChnMngPk", data);
        FdiJobChnDtlInfo sInfo;
        Vector vec = new Vector();
        if (rs == null) {
            return null;
        }
        try { 
            while (rs.next()) {
                sInfo = new FdiJobChnDtlInfo();

                // Only six columns are copied here; sequence number, chain id, start time and
                // start event are left unset on each object.
                sInfo.setJobId(rs.getString("JOBID"));
                sInfo.setJobNm(rs.getString("JOBNM"));
                sInfo.setJobSts(rs.getString("JOBSTS"));
                sInfo.setSymdhmsm(rs.getString("SYMDHMSM"));
                sInfo.setEymdhms(rs.getString("EYMDHMSM"));
                sInfo.setJobType(rs.getString("JOBTYPE"));

                vec.add(sInfo);
            }
        } catch (SQLException se) {
            // catch SQLException(rs)
            throw new JFTTableException(se, "SELECT FAILED.", this);     
        } finally {
            // close rs
            if (rs != null) {
                // Same close-and-ignore handling as in selectByChnMngPk.
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException se2) {
                    // ignore
                }
            }
        }
        // 
        if (vec.size() == 0) {
            // Empty results also come back as null.
            return null;
        }
        return vec;
        
    } // selectBySmKeyPk(FdiSmJobChnMngInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * DELETE文の実行(ジョブチェイン管理情報のPK＋ジョブ開始判定区分でDeleteする).
     * @param seqNo String 
     * @param jobChnId String 
     * @param jobStrEvt String 
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void deleteByChnMngPkPlus(String seqNo, String jobChnId, String jobStrEvt) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();

        // Without JOBNO in the map, one call removes every job row of the chain run for this start
        // event.
        data.put("SEQNO", seqNo);
        data.put("JOBCHNID", jobChnId);
		data.put("JOBSTREVT", jobStrEvt);

        // delete
        this.removeRec("deleteByChnMngPkPlus", data);

    } // deleteByChnMngPkPlus(String, String, String)

}
