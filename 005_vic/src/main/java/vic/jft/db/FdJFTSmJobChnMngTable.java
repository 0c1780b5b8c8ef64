/*
 * Reads and writes rows of the JFTSMJOBCHNMNG table, converting between FdiSmJobChnMngInfo objects
 * and HashMaps keyed by column name. Each method fills such a map, some keys carrying an S prefix,
 * and hands it with a statement name to a base-class helper: getRec for one row, getRecResultSet
 * for a list, addRec, setRec or removeRec for writes, and getCnt for a count. The list methods
 * walk the JDBC ResultSet themselves, copy every column into a new info object and close the set
 * in a finally block. List methods return null, never an empty Vector, when nothing matches.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * <p>タイトル: サーバマネージャックトランザクションオブジェクト</p>
 */

public class FdJFTSmJobChnMngTable extends FdJFTBasicTable {
    /**
     * constructor
     * @param dbConn DBConnection
     * @throws DBException
     */
    public FdJFTSmJobChnMngTable(final DBConnection dbConn) throws DBException {
        // Binds this object to table JFTSMJOBCHNMNG and names FdiSmJobChnMngInfo as its row class;
        // the getRec results below are cast to that class.
        super(dbConn, "JFTSMJOBCHNMNG", "vic.jft.db.info.FdiSmJobChnMngInfo");
    }

    /**
     * 主キーによるレコード取得(更新無し)
     * @param obj FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return FdiSmJobChnMngInfo
     */
    public FdiSmJobChnMngInfo selectByPk(final FdiSmJobChnMngInfo obj) throws JFTTableException{
        // The lookup key has five parts, job chain name included, and all five are put even when
        // null, since no isNull check is made here.
        HashMap data = new HashMap();

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("JOBCHNNM", obj.getJobChnNm());

        return (FdiSmJobChnMngInfo)getRec("selectByPk", data);
    }

    /**
     * 主キーによるレコード取得(更新有り)
     * @param obj FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return FdiSmJobChnMngInfo
     */
    public FdiSmJobChnMngInfo selectByPk4Update(final FdiSmJobChnMngInfo obj) throws JFTTableException{
        // Same five-part key as selectByPk; only the statement name differs, so any difference in
        // row locking comes from that statement, not from this code.
        HashMap data = new HashMap();

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("JOBCHNNM", obj.getJobChnNm());

        return (FdiSmJobChnMngInfo)getRec("selectByPk4Update", data);
    }

    /**
     * レコード取得
     *
     * @return FdiSmJobChnMngInfo
     * @throws JFTTableException
     */
    public FdiSmJobChnMngInfo select() throws JFTTableException {
        // An empty map means the select statement gets no filter values from this class.
        HashMap data = new HashMap();

        return (FdiSmJobChnMngInfo)getRec("select", data);
    }

    /**
     * 次レコード取得
     *
     * @return FdiSmJobChnMngInfo
     * @throws JFTTableException
     */
    public FdiSmJobChnMngInfo selectNext() throws JFTTableException {

        // Takes no arguments, so the row returned depends on state held by the base class rather
        // than on anything passed here.
        return (FdiSmJobChnMngInfo)getRecNext();
    }

    /**
     * データ追加
     *
     * @param obj FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return 処理件数
     *
     */
    public int insert(final FdiSmJobChnMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // The -1 is always overwritten by addRec's result before it can be returned.
        int ret = -1;

        // SEQNO is not put in the map, though selectBySmMngKeyPk reads it and updateByPk passes
        // it, so this method never supplies it.
        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("JOBCHNNM", obj.getJobChnNm());
        data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());
        data.put("JOBCHNSTS", obj.getJobChnSts());
        data.put("STRYMDHMS", obj.getStrYmdhms());
        data.put("ENDYMDHMS", obj.getEndYmdhms());

        ret = addRec("insert", data);

        return ret;
    }

    /**
     * 主キーによるレコード取得
     * @param obj FdiSmMngKeyInfo
     * @throws JFTTableException
     * @return Vector
     */
    public Vector selectBySmMngKeyPk(final FdiSmMngKeyInfo obj) throws JFTTableException{
        HashMap data = new HashMap();
        ResultSet rs = null;
        Vector vec = null;
        FdiSmJobChnMngInfo sInfo = null;

        // Only the three-part manager key is passed, so every job chain row under that manager
        // matches, whatever its JOBCHNID or JOBCHNNM.
        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());

        rs = getRecResultSet("selectBySmMngKeyPk", data);
        // A null ResultSet from the base class is passed on as null, the same result a query with
        // no rows gives.
        if (rs == null) {
            return null;
        }
        vec = new Vector();
        try {
            while (rs.next()) {
                sInfo = new FdiSmJobChnMngInfo();

                // SEQNO is copied into the info object so a caller can later pass it on to
                // updateByPk.
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setGmYmd(rs.getString("GMYMD"));
                sInfo.setGmId(rs.getString("GMID"));
                sInfo.setSmNo(rs.getString("SMNO"));
                sInfo.setJobChnId(rs.getString("JOBCHNID"));
                sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
                sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
                sInfo.setJobChnSts(rs.getString("JOBCHNSTS"));
                sInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
                sInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));

                vec.add(sInfo);
            }
        } catch (SQLException se) {
            // The SQLException is wrapped together with this table object; any rows already
            // collected are dropped.
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    // A failure while closing is ignored so it cannot replace the result or an
                    // exception already on its way out.
                    rs.close();
                } catch (SQLException e) {}
            }
        }

        // Callers must test for null rather than for an empty Vector: two matching rows give a
        // Vector of size 2, zero rows give null.
        if(vec.size() == 0){
        	return null;
        }
        return vec;
    }

    /**
     * 実行中ジョブチェーンのリスト取得
     * @return Vector(ジョブチェーンのリスト)
     * @throws JFTTableException
     */
    public Vector selectByStsDoing() throws JFTTableException{
        HashMap data = new HashMap();
        ResultSet rs = null;
        Vector vec = null;
        FdiSmJobChnMngInfo sInfo = null;

        // 状態 "3" = 実行中
        data.put("JOBCHNSTS", "3");

        // The statement is named selectBySts, not after this method; the status it filters on
        // comes only from the map.
        rs = getRecResultSet("selectBySts", data);
        if (rs == null) {
            return null;
        }
        vec = new Vector();
        try {
            while (rs.next()) {
                sInfo = new FdiSmJobChnMngInfo();

                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setGmYmd(rs.getString("GMYMD"));
                sInfo.setGmId(rs.getString("GMID"));
                sInfo.setSmNo(rs.getString("SMNO"));
                sInfo.setJobChnId(rs.getString("JOBCHNID"));
                sInfo.setJobChnNm(rs.getString("JOBCHNNM"));
                sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
                sInfo.setJobChnSts(rs.getString("JOBCHNSTS"));
                sInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
                sInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));

                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {}
            }
        }

        // As in selectBySmMngKeyPk, having no rows in status 3 yields null, not an empty Vector.
        if(vec.size() == 0){
        	return null;
        }
        return vec;
    }

    /**
     * サーバマネージャックトランザクション 更新
     *
     * @param obj FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return 処理件数
     *
     */

    public int updateByPk(final FdiSmJobChnMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        int ret = -1;

        // JOBCHNSTS and ENDYMDHMS are passed under S-prefixed names, SEQNO and JOBCHNID plain; the
        // start times and manager key are not passed at all.
        data.put("SEQNO", obj.getSeqNo());
        data.put("JOBCHNID", obj.getJobChnId());
        data.put("SJOBCHNSTS", obj.getJobChnSts());
        data.put("SENDYMDHMS", obj.getEndYmdhms());

        // The count from setRec is returned unchanged.
        ret = setRec("updateByPk", data);

        return ret;
    }

    /**
     * 主キーによる一部レコード削除
     * @param key FdiSmMngKeyInfo
     * @throws JFTTableException
     */
    public void deleteByKeyInfo(final FdiSmMngKeyInfo key) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("SMNO", key.getSmNo());
        // GMID is read through the gmId field directly, while the other two key parts come through
        // getters.
        data.put("GMID", key.gmId);
        data.put("GMYMD", key.getGmYmd());

        // The count from removeRec is discarded, so the caller gets no sign of how many rows were
        // removed.
        removeRec("deleteByKeyInfo", data);
    }

    /**
     * 指定したキーが存在しないかをチェック
     * @param jobChnId String
     * @throws JFTTableException
     * @return boolean
     */
    public boolean isEmptyByJobChnId(final String jobChnId) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("JOBCHNID", jobChnId);
        // Any count above zero means the job chain ID is in use; a count of 0, or a negative one,
        // gives true. Example: 3 rows with that ID return false.
        if (getCnt("isEmptyByJobChnId", data) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * RMANとゼロデータチェック実行中のジョブチェーン状態確認（RMAN、DISK２TAPE多重化）
     * @param getRmanRzeroInfo FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return FdiSmJobChnMngInfo
     */
    public FdiSmJobChnMngInfo selectBySimeKeyPlus(final FdiSmJobChnMngInfo getRmanRzeroInfo)  throws JFTTableException {
        HashMap data = new HashMap();

        data.put("GMYMD", getRmanRzeroInfo.getGmYmd());
        data.put("GMID", getRmanRzeroInfo.getGmId());
        // SMNO comes from getSmNoByString here, unlike the key methods above, which use getSmNo.
        data.put("SMNO", getRmanRzeroInfo.getSmNoByString());
        // The two start timestamps narrow the three-part manager key further; getRec's single
        // result is returned.
        data.put("SSTRYMDHMSM", getRmanRzeroInfo.getSStrYmdhmsm());
        data.put("STRYMDHMS", getRmanRzeroInfo.getStrYmdhms());
        return (FdiSmJobChnMngInfo)getRec("selectBySimeKeyPlus", data);
    }

    /**
     * 失敗したジョブチェーンの取得
     * @param getRmanRzeroInfo FdiSmJobChnMngInfo
     * @throws JFTTableException
     * @return FdiSmJobChnMngInfo
     */
    public FdiSmJobChnMngInfo selectFailedJobChn(final FdiSmJobChnMngInfo getRmanRzeroInfo)  throws JFTTableException {
        HashMap data = new HashMap();

        data.put("GMYMD", getRmanRzeroInfo.getGmYmd());
        data.put("GMID", getRmanRzeroInfo.getGmId());
        data.put("SMNO", getRmanRzeroInfo.getSmNoByString());
        // Only the manager key is passed, so which chains count as failed is decided by the
        // selectFailedJobChn statement.
        return (FdiSmJobChnMngInfo)getRec("selectFailedJobChn", data);
    }

}
