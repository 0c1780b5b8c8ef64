/*
 * Reads and writes rows of JFTSMMNG, identified by GMYMD, GMID and SMNO, mapping them to
 * FdiSmMngInfo or, for key-only queries, FdiSmMngKeyInfo. As in the job chain table class, each
 * method builds a column-keyed HashMap and passes it with a statement name to base-class helpers.
 * Insert and update leave out optional columns whose isNull check is true, so those keys are
 * absent from the map rather than mapped to null. Updates pass values under S-prefixed names and
 * the three-part key under W-prefixed names. List methods walk the ResultSet themselves and return
 * null when no row matches.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * サーバマネージャマルチ動作管理表 トランザクションオブジェクト。
 */
public class FdJFTSmMngTable extends FdJFTBasicTable {

    /**
     * constructor
     * @param dbConn DBConnection
     * @throws DBException
     */
    public FdJFTSmMngTable(final DBConnection dbConn) throws DBException {
        // Binds this object to table JFTSMMNG and names FdiSmMngInfo as its row class; getRec
        // results below are cast to that class.
        super(dbConn, "JFTSMMNG", "vic.jft.db.info.FdiSmMngInfo");
    }

    /**
     * 主キーによるレコード取得(更新無し)
     * @param obj FdiSmMngKeyInfo
     * @throws JFTTableException
     * @return FdiSmMngInfo
     */
    public FdiSmMngInfo selectByPk(final FdiSmMngKeyInfo obj) throws JFTTableException{
        // Unlike the job chain table, the key arrives as an FdiSmMngKeyInfo and has three parts
        // only.
        HashMap data = new HashMap();

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());

        return (FdiSmMngInfo)getRec("selectByPk", data);
    }

    /**
     * 主キーによるレコード取得(更新有り)
     * @param obj FdiSmMngKeyInfo
     * @throws JFTTableException
     * @return FdiSmMngInfo
     */
    public FdiSmMngInfo selectByPk4Update(final FdiSmMngKeyInfo obj) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());

        // Same three-part key as selectByPk; only the statement name differs.
        return (FdiSmMngInfo)getRec("selectByPk4Update", data);
    }

    /**
     * レコード取得
     *
     * @return FdiSmMngInfo
     * @throws JFTTableException
     */
    public FdiSmMngInfo select() throws JFTTableException {
    	HashMap data = new HashMap();
		return (FdiSmMngInfo)getRec("select", data);
    }

    /**
     * 次レコード取得
     *
     * @return FdiSmMngInfo
     * @throws JFTTableException
     */
    public FdiSmMngInfo selectNext() throws JFTTableException {
    	// Takes no arguments, so the row returned depends on state kept by the base class.
    	return (FdiSmMngInfo)getRecNext();
    }

    /**
     * 指定した前広域ＩＤに対する全レコード取得
     * @param gmId String
     * @throws JFTTableException
     * @return Vector
     */
    public Vector selectAllSortByGmId(final String gmId) throws JFTTableException {
        HashMap data = new HashMap();
        ResultSet rs = null;
        Vector v = null;
        FdiSmMngInfo sInfo = null;

        // Only GMID filters, so rows of every GMYMD and SMNO under that ID match, in whatever
        // order the statement sorts them.
        data.put("GMID", gmId);

        rs = getRecResultSet("selectAllSortByGmId", data);
        if (rs == null) {
            return null;
        }
        v = new Vector();
        try {
            while (rs.next()) {
                sInfo = new FdiSmMngInfo();

                // Every column except SMSIZE is read as a String and handed to the info object's
                // String setters.
                sInfo.setGmYmd(rs.getString("GMYMD"));
                sInfo.setGmId(rs.getString("GMID"));
                sInfo.setSmNo(rs.getString("SMNO"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSjKbn(rs.getString("SJKBN"));
                sInfo.setSmJYmdhm(rs.getString("SMJYMDHM"));
                sInfo.setSFlCnt(rs.getString("SFLCNT"));
                // The merged file name passes through the base class's getConvertString before it
                // is stored; no other column does.
                sInfo.setSMrgPhsFlNm(getConvertString(rs.getString("SMRGPHSFLNM")));
                sInfo.setPhsRecCnt(rs.getString("PHSRECCNT"));
                sInfo.setDRecCnt(rs.getString("DRECCNT"));
                sInfo.setPrtRecSum(rs.getString("PRTRECSUM"));
                // getLong returns 0 for an SQL NULL, so a missing size is read as 0, not as null.
                sInfo.setSmSize(rs.getLong("SMSIZE"));
                sInfo.setSvYmdh(rs.getString("SVYMDH"));
                sInfo.setSmSts(rs.getString("SMSTS"));
                v.add(sInfo);
            }
        } catch (SQLException e) {
            // The SQLException is wrapped with this table object and the partly filled Vector is
            // dropped.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {}
            }
        }

        // No rows gives null, never an empty Vector.
        if(v.size() == 0){
        	return null;
        }

        return v;
    }

    /**
     * データ追加
     * @param obj FdiSmMngInfo
     * @throws JFTTableException
     * @return 処理件数
     */
    public int insert(final FdiSmMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        int ret = -1;

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        // When smNo is null the map gets no SMNO entry at all, rather than an entry holding null.
        if (!obj.isNull("smNo")) {
            data.put("SMNO", obj.getSmNo());
        }
        // UPDCNT is always "1" on insert; any update count held in obj is ignored.
        data.put("UPDCNT", "1");
        // SJKBN, SMJYMDHM, SMRGPHSFLNM, SVYMDH and SMSTS are always put, even when null, since
        // they have no isNull check.
        data.put("SJKBN", obj.getSjKbn());
        data.put("SMJYMDHM", obj.getSmJYmdhm());
        if (!obj.isNull("sFlCnt")) {
            data.put("SFLCNT", obj.getSFlCnt());
        }
        data.put("SMRGPHSFLNM", obj.getSMrgPhsFlNm());
        if (!obj.isNull("phsRecCnt")) {
            data.put("PHSRECCNT", obj.getPhsRecCnt());
        }
        if (!obj.isNull("dRecCnt")) {
            data.put("DRECCNT", obj.getDRecCnt());
        }
        if (!obj.isNull("prtRecSum")) {
            data.put("PRTRECSUM", obj.getPrtRecSum());
        }
        if (!obj.isNull("smSize")) {
            data.put("SMSIZE", obj.getSmSize());
        }
        data.put("SVYMDH", obj.getSvYmdh());
        data.put("SMSTS", obj.getSmSts());

        ret = addRec("insert", data);

        return ret;
    }

    /**
     * ＲＯＷＩＤによるレコード更新
     * @param obj FdiSmMngInfo
     * @throws JFTTableException
     */
    public void updateByRowid(final FdiSmMngInfo obj) throws JFTTableException{
        HashMap data = new HashMap();

        // The GMYMD and GMID values go in twice, under S- and W-prefixed names.
        data.put("SGMYMD", obj.getGmYmd());
        data.put("SGMID", obj.getGmId());
        if (!obj.isNull("smNo")) {
            data.put("SSMNO", obj.getSmNo());
        }
        // UPDCNT is taken from obj as it is; this code does not increment it.
        if (!obj.isNull("updCnt")) {
            data.put("SUPDCNT", obj.getUpdCnt());
        }
        data.put("SSJKBN", obj.getSjKbn());
        data.put("SSMJYMDHM", obj.getSmJYmdhm());
        if (!obj.isNull("sFlCnt")) {
            data.put("SSFLCNT", obj.getSFlCnt());
        }
        data.put("SSMRGPHSFLNM", obj.getSMrgPhsFlNm());
        if (!obj.isNull("phsRecCnt")) {
            data.put("SPHSRECCNT", obj.getPhsRecCnt());
        }
        if (!obj.isNull("dRecCnt")) {
            data.put("SDRECCNT", obj.getDRecCnt());
        }
        if (!obj.isNull("prtRecSum")) {
            data.put("SPRTRECSUM", obj.getPrtRecSum());
        }
        if (!obj.isNull("smSize")) {
            data.put("SSMSIZE", obj.getSmSize());
        }
        data.put("SSVYMDH", obj.getSvYmdh());
        data.put("SSMSTS", obj.getSmSts());
        data.put("WGMYMD", obj.getGmYmd());
        data.put("WGMID", obj.getGmId());
        // When smNo is null, neither SSMNO nor WSMNO is in the map.
        if (!obj.isNull("smNo")) {
            data.put("WSMNO", obj.getSmNo());
        }


        // The count from setRec is discarded; this method returns nothing.
        setRec("updateByRowid", data);
    }

    /**
     * ＲＯＷＩＤによる削除
     *
     * @param obj FdiSmMngInfo
     * @throws JFTTableException
     */
    public void deleteByRowid(final FdiSmMngInfo obj) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        // With smNo null, only GMYMD and GMID are passed to the delete.
        if (!obj.isNull("smNo")) {
            data.put("SMNO", obj.getSmNo());
        }

        removeRec("deleteByRowid", data);
    }

    /**
     * 処理中マネージャの情報取得
     * @return Vector
     * @throws JFTTableException
     */
    public Vector selectAllSmMngKeyInfoBySime() throws JFTTableException{
        HashMap data = new HashMap();
        ResultSet rs = null;
        Vector v = null;
        FdiSmMngKeyInfo smInfo = null;

        // No filter values are passed; the statement alone picks the rows.
        rs = getRecResultSet("selectAllSmMngKeyInfoBySime", data);
        if (rs == null) {
            return null;
        }
        v = new Vector();
        try {
            while (rs.next()) {
                smInfo = new FdiSmMngKeyInfo();

                // Only the three key columns are read into each FdiSmMngKeyInfo; the other columns
                // are not copied.
                smInfo.setGmYmd(rs.getString("GMYMD"));
                smInfo.setGmId(rs.getString("GMID"));
                smInfo.setSmNo(rs.getString("SMNO"));

                v.add(smInfo);
            }
        } catch (SQLException e) {
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {}
            }
        }

        // No rows gives null, as in selectAllSortByGmId.
        if(v.size() == 0){
            return null;
        }

        return v;
    }

    /**
     * シメ対象データの更新
     * @param obj FdiSmMngKeyInfo
     * @param sjKbn String
     * @throws JFTTableException
     * @return 処理件数
     */
    public int updateInSimeByPk(final FdiSmMngKeyInfo obj, final String sjKbn) throws JFTTableException{
        HashMap data = new HashMap();
        int ret = -1;

        // SJKBN and SMSTS 2 (closing) are written; the W-prefixed values carry the three-part key.
        data.put("SSJKBN", sjKbn);
        data.put("WGMYMD", obj.getGmYmd());
        data.put("WGMID", obj.getGmId());
        data.put("WSMNO", obj.getSmNo());

        // The count from setRec is returned to the caller, unlike in updateByRowid.
        ret = setRec("updateInSimeByPk", data);

        return ret;
    }

    /**
     * 指定日時より前のレコード取得
     * @param svYmdh String
     * @throws JFTTableException
     * @return FdiSmMngInfo
     */
    public FdiSmMngInfo selectPastBySvYmdh(final String svYmdh) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("SVYMDH", svYmdh);

        // Returns one record through getRec, not a Vector.
        return (FdiSmMngInfo)getRec("selectPastBySvYmdh", data);
    }

    /**
     * 削除
     * @param obj FdiSmMngKeyInfo
     * @throws JFTTableException
     * @return int
     */
    public int deleteByPk(final FdiSmMngKeyInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        int ret = -1;

        data.put("GMYMD", obj.getGmYmd());
        data.put("GMID", obj.getGmId());
        data.put("SMNO", obj.getSmNo());

        // Unlike deleteByRowid, the count from removeRec is returned, and all three key parts are
        // passed with no null check.
        ret = removeRec("deleteByPk", data);

        return ret;
    }

    /**
     * 指定したキーが存在しないかをチェック
     * @param sMrgPhsFlNm String
     * @throws JFTTableException
     * @return boolean
     */
    public boolean isEmptyBySMrgPhsFlNm(final String sMrgPhsFlNm) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("SMRGPHSFLNM", sMrgPhsFlNm);
        int i = getCnt("isEmptyBySMrgPhsFlNm", data);

        boolean b = false;

        // True only when the count is exactly 0; unlike isEmptyByJobChnId, a negative count gives
        // false. Example: count 0 gives true, count 1 gives false.
        if(i == 0){
        	b = true;
        }else{
        	b = false;
        }

        return b;
    }
}
