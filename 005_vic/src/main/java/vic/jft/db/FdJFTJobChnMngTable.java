/*
 * Keeps the header row of each job chain run, identified by sequence number and chain id and
 * linked to a file key made of terminal id, operation id, registration date and load number, by
 * passing named queries and parameter maps to the base table methods. Single-row reads return one
 * info object. List reads copy chosen columns from a result set into new FdiJobChnMngInfo objects,
 * close it and return null when there are no rows. Status changes are made either by sequence
 * number and chain id or by file key plus chain id. Deletes remove every run under a file key, and
 * a count check tells whether any run exists for a chain id.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobChnMngTable extends FdJFTBasicTable {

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
	public FdJFTJobChnMngTable(DBConnection dbConn) throws DBException {
		// The table name and the info class name reach the base class as plain strings.
		super(dbConn, "JFTJOBCHNMNG", "vic.jft.db.info.FdiJobChnMngInfo");
	}	// FdJFTJobChnMngTable(DBConnection)

	/*============================*/
	/* Operate Method             */
	/*============================*/
	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行.
	 * @param seqno int key
	 * @param chnId String key
	 * @return FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public FdiJobChnMngInfo selectByPk(int seqno, String chnId) throws JFTTableException {
        // SET
		HashMap data = new HashMap();
		// ＜パラメーター＞
		data.put("SEQNO", String.valueOf(seqno));
		// The int sequence number becomes its decimal string, e.g. 42 becomes "42", matching the
		// string keys used by the other methods.
		data.put("JOBCHNID", chnId);
        // select
        return (FdiJobChnMngInfo)getRec("selectByPk", data);
    }	// selectByPk(int, String)

	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT FOR UPDATE文の実行.
	 * @param seqno int key
	 * @param chnId String key
	 * @return FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public FdiJobChnMngInfo selectByPk4Update(int seqno, String chnId) throws JFTTableException {
        // SET
		HashMap data = new HashMap();
		// ＜パラメーター＞
		data.put("SEQNO", String.valueOf(seqno));
		// The map is the same as in selectByPk; the FOR UPDATE difference named in the doc comment
		// lies in the named query, not in these parameters.
		data.put("JOBCHNID", chnId);
        // select
        return (FdiJobChnMngInfo)getRec("selectByPk4Update", data);
    }	// selectByPk4Update(int, String)

	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行.
	 * @return FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public FdiJobChnMngInfo select() throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // select
        return (FdiJobChnMngInfo)getRec("select", data);
    }	// select()

	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行(next)
	 * @return FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public FdiJobChnMngInfo selectNext() throws JFTTableException {
        // next record
        return (FdiJobChnMngInfo)getRecNext();
    }	// selectNext()

	/*-----------------------------------------------------------------------*/
	/**
	 * UPDATE文の実行(ROWID)
	 * @param info FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public void updateByRowid(FdiJobChnMngInfo info) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
		//＜パラメーター＞
		// where data
        data.put("SEQNO", info.getSeqNoByString());
		// SEQNO and JOBCHNID pick the row, with the sequence number taken as a string through
		// getSeqNoByString.
		data.put("JOBCHNID", info.getJobChnId());
		// setdata
        data.put("SJOBCHNSTS", info.getJobChnSts());
		// Chain status, end time and start info are the only new values placed in the map.
		data.put("SENDYMDHMS", info.getEndYmdhms());
        data.put("SSTRINFO", info.getStrInfo());
        // update
        this.setRec("updateByRowid", data);
    }	// updateByRowid(FdiJobChnMngInfo)

	/*-----------------------------------------------------------------------*/
	/**
	 * INSERT文の実行
	 * @param obj FdiJobChnMngInfo
	 * @return int 追加したデータ件数
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public int insert(FdiJobChnMngInfo obj) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // ＜プライマリーキー＞
        data.put("TERMID", obj.getTermId());
        // No SEQNO is put into the map here, so the row's sequence number is not taken from the
        // info object on insert.
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        // LOADNO is added only when present, so an unset load number leaves the key out; every
        // other column is put even when null.
        if(obj.isNull("loadNo") == false) data.put("LOADNO", obj.getLoadNo());
        data.put("GMID", obj.getGmId());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("JOBCHNNM", obj.getJobChnNm());
        data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());
        data.put("JOBCHNSTS", obj.getJobChnSts());
        data.put("STRYMDHMS", obj.getStrYmdhms());
        data.put("ENDYMDHMS", obj.getEndYmdhms());
        data.put("STRINFO", obj.getStrInfo());

        // Insert
        return addRec("insert", data);
    }	// insert(FdiJobChnMngInfo)

	/*-----------------------------------------------------------------------*/
	/**
	 * UPDATE文の実行(JobChnIdｘLoadNo)
	 * @param info FdiFileKeyInfo
	 * @param jobChnId String
     * @param jobChnSts String
     * @return int 更新したデータ数
	 * @exception JFTTableException
	 */
	/*-----------------------------------------------------------------------*/
	public int updateChnStsByChnIdPlus(FdiFileKeyInfo info, String jobChnId, String jobChnSts) throws JFTTableException {
		// SET
		HashMap data = new HashMap();
		// パラメーター
		// set
		data.put("SJOBCHNSTS", jobChnSts);
		// where(key)
		data.put("WTERMID", info.getTermId());
		// The W-prefixed keys select by the four file key parts and the chain id, SJOBCHNSTS is
		// the one new value, and the count returned by setRec is passed back to the caller.
		data.put("WUNYOID", info.getUnyoId());
		data.put("WREGYMD", info.getRegYmd());
        data.put("WLOADNO", info.getLoadNo());
		data.put("WJOBCHNID", jobChnId);
        // update
		return this.setRec("updateChnStsByChnIdPlus", data);
	}	// updateChnStsByChnIdPlus(FdiFileKeyInfo, String, String)

	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行(IRAISSInfoKey)
	 * @param obj FdiFileKeyInfo
	 * @return vector FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public Vector selectByFilePk(FdiFileKeyInfo obj) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // ＜パラメーター＞
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        // The search is narrowed by the file key alone, so several chain runs of one file can come
        // back.
        data.put("LOADNO", obj.getLoadNo());

        // select
        ResultSet rs = this.getRecResultSet("selectByFilePk", data);
        FdiJobChnMngInfo sInfo;
        // A null result set is returned as null before the Vector is built.
        if (rs == null) {
            return null;
        }
        Vector vec = new Vector();
        try {
            // get data
            while(rs.next()){
                sInfo = new FdiJobChnMngInfo();
                // data set
                sInfo.setJobChnId(rs.getString("JOBCHNID"));
                sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
                sInfo.setStrInfo(rs.getString("STRINFO"));
                sInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
                sInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));
                sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                // add record
                vec.add(sInfo);
            }            
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);     
        } finally {
            // close rs
            if (rs != null) {
                // Closing happens in finally and any close error is ignored, so a read error still
                // surfaces as the JFTTableException thrown above.
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException se2) {
                    // ignore
                }
            }
        }
        // No rows yields null rather than an empty Vector.
        if (vec.size() == 0) {
            return null;
        }
        return vec;
    }	// selectByFilePk(FdiFileKeyInfo)

  /*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行(JobChnSts)
	 * @return vector FdiJobChnMngInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public Vector selectByStsDoing() throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // The status is fixed to the string 3, and the query run is named selectBySts.
        data.put("JOBCHNSTS", "3");

        // select
        ResultSet rs = this.getRecResultSet("selectBySts", data);
        FdiJobChnMngInfo sInfo;
        if (rs == null) {
            return null;
        }
        Vector vec = new Vector();
        try {
            // get data
            while(rs.next()){
                // Every column that insert writes, plus SEQNO, is copied back, so each object
                // carries the full row of its run.
                sInfo = new FdiJobChnMngInfo();
                // data set
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setRegYmd(rs.getString("REGYMD"));
                sInfo.setLoadNo(rs.getString("LOADNO"));
                sInfo.setJobChnId(rs.getString("JOBCHNID"));
                sInfo.setGmId(rs.getString("GMID"));
                sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
                sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
                sInfo.setJobChnSts(rs.getString("JOBCHNSTS"));
                sInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
                sInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));
                sInfo.setStrInfo(rs.getString("STRINFO"));
                
                // add record
                vec.add(sInfo);
            }            
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);     
        } finally {
            // close rs
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException se2) {
                    // ignore
                }
            }
        }
        // As in the other list reads, an empty result is returned as null.
        if (vec.size() == 0) {
            return null;
        }
        return vec;
    }	// selectByStsDoing()

  	/*-----------------------------------------------------------------------*/
	/**
	 * DELETE文の実行(IRAISSInfoKey)
	 * @param key FdiFileKeyInfo 
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public void deleteByKeyInfo(FdiFileKeyInfo key) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // parameter set
        data.put("LOADNO", key.getLoadNo());
        // Only the four file key parts are given, so every chain run recorded under this file key
        // is removed, whatever its chain id or sequence number.
        data.put("TERMID", key.getTermId());
        data.put("UNYOID", key.getUnyoId());
        data.put("REGYMD", key.getRegYmd());

        // delete
        this.removeRec("deleteByKeyInfo", data);
    }	// deleteByKeyInfo(FdiFileKeyInfo)

	  	/*-----------------------------------------------------------------------*/
	/**
	 * SELECT文の実行(件数確認)
	 * @param jobChnId String 
	 * @return boolean true:is empty
				　　　　false:not empty
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
	public boolean isEmptyByJobChnId(String jobChnId) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        data.put("JOBCHNID", jobChnId);

        // select cnt
        if (getCnt("isEmptyByJobChnId", data) > 0) {
            // A count above zero returns false, so true means no run exists for this chain id;
            // this is the reverse of the detail table's isEmptyByFailByPk.
            return false; // is not empty.
        }
        return true;
    }	// isEmptyByJobChnId(String)

		/*-----------------------------------------------------------------------*/
        /**
         * SELECT文の実行.
         * @param info FdiJobChnMngInfo
         * @return FdiJobChnMngInfo
         * @exception JFTTableException
         */
        /*-----------------------------------------------------------------------*/
    	public FdiJobChnMngInfo selectByFileKeyPlus(FdiJobChnMngInfo info) throws JFTTableException {
            // SET
            HashMap data = new HashMap();
            // parameter set
            data.put("LOADNO", info.getLoadNo());
            // Besides the file key, the two start time columns narrow the match, and getRec
            // returns a single info object.
            data.put("TERMID", info.getTermId());
            data.put("UNYOID", info.getUnyoId());
            data.put("REGYMD", info.getRegYmd());
            data.put("SSTRYMDHMSM", info.getSStrYmdhmsm());
            data.put("STRYMDHMS", info.getStrYmdhms());
            // select
            return (FdiJobChnMngInfo)getRec("selectByFileKeyPlus", data);
        }	// selectByFileKeyPlus(FdiJobChnMngInfo)

  		
		/*-----------------------------------------------------------------------*/
        /**
         * SELECT文の実行.
         * @param info FdiJobChnMngInfo
         * @return FdiJobChnMngInfo
         * @exception JFTTableException
         */
        /*-----------------------------------------------------------------------*/
    	public FdiJobChnMngInfo selectFailedJobChn(FdiJobChnMngInfo info) throws JFTTableException {
            // SET
            HashMap data = new HashMap();
            // parameter set
            data.put("TERMID", info.getTermId());
            // Only the file key is given; which run qualifies is decided by the selectFailedJobChn
            // query, and a single info object comes back.
            data.put("UNYOID", info.getUnyoId());
            data.put("REGYMD", info.getRegYmd());
            data.put("LOADNO", info.getLoadNo());
            // select
            return (FdiJobChnMngInfo)getRec("selectFailedJobChn", data);
        }	// selectFailedJobChn(FdiJobChnMngInfo)
    	
  
}
