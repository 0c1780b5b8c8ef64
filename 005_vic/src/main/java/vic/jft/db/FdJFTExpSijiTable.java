/*
 * Runs named statements against the JFTEXPSIJI table through the FdhAbstractDBTable base. Each
 * method puts column-keyed values into a HashMap and passes them, with a statement name, to
 * getRec, addRec, setRec, removeRec or getRecResultSet. In update maps, keys prefixed with S carry
 * the values to set and keys prefixed with W carry the row condition. select or selectFirst return
 * one record, and selectNext reads the following one from the base class's cursor. The methods
 * whose names end in 4Update go to the statements of the same name.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiExpSijiInfo;
import vic.jft.dbhandler.FdhAbstractDBTable;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTEXPSIJIテーブルのDBハンドラです。
 */
public class FdJFTExpSijiTable extends FdhAbstractDBTable  {

	/**
	 * Binds this handler to the JFTEXPSIJI table and names FdiExpSijiInfo as the record class; the
	 * getRec-based methods here cast their results to that type.
	 */
	public FdJFTExpSijiTable(DBConnection dbConn)
        throws DBException {
        super(
            dbConn,
            "JFTEXPSIJI",
            "vic.jft.db.info.FdiExpSijiInfo");
    }

    public FdiExpSijiInfo selectByPk(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return (FdiExpSijiInfo)getRec(
                        "selectByPk", data);
    }

    @Override
    public int insert(FdhDBInfo info)
        throws JFTTableException {

        // The argument is cast to FdiExpSijiInfo, so any other FdhDBInfo subtype fails with a
        // ClassCastException before any statement runs.
        HashMap data = new HashMap();
        FdiExpSijiInfo sijiInfo;

        sijiInfo = (FdiExpSijiInfo)info;

        data.put("EXPKEY", sijiInfo.getExpKey());
        data.put("SRVCID", sijiInfo.getSrvcId());
        data.put("EXPYMDHM", sijiInfo.getExpYmdhm());
        data.put("DESTTYP", sijiInfo.getDestTyp());
        data.put("DESTLIST", sijiInfo.getDestList());
        data.put("UNYOID", sijiInfo.getUnyoId());
        data.put("HSTRKBN", sijiInfo.getHStrKbn());
        data.put("HSTRYMDHM", sijiInfo.getHStrYmdhm());
        data.put("USRINFO", sijiInfo.getUsrInfo());
        // DRECCNT goes into the map only when the info marks dRecCnt as set; otherwise the key is
        // absent and the statement receives no value for it.
        if (!sijiInfo.isNull("dRecCnt")) {
            data.put("DRECCNT", sijiInfo.getDRecCnt());
        }
        data.put("STS", sijiInfo.getSts());

        return addRec("insert", data);
    }

    /**
     * 条件なしでSELECT
     * @return FdiExpSijiInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpSijiInfo select()
        throws JFTTableException {

        HashMap data = new HashMap();
        return (FdiExpSijiInfo)getRec("select", data);
    }

    /**
     * 次のレコードを取得
     * @return FdiExpSijiInfo
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiExpSijiInfo selectNext()
        throws JFTTableException {
        HashMap data = new HashMap();
        return (FdiExpSijiInfo)getRecNext();
    }

    /**
     * Looks up one record by status value alone; the statement named selectBySts decides which row
     * is returned when several share the status.
     */
    public FdiExpSijiInfo selectBySts(String sts)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("STS", sts);
        return (FdiExpSijiInfo)getRec(
                        "selectBySts", data);
    }

    public FdiExpSijiInfo selectByPk4Update(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return (FdiExpSijiInfo)getRec(
                            "selectByPk4Update", data);
    }

    public FdiExpSijiInfo selectBySts4Update(String sts)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("STS", sts);
        return (FdiExpSijiInfo)getRec(
                            "selectBySts4Update", data);
    }

    /**
     * Combines the EXPKEY and STS conditions in one locking read, so the row is returned only when
     * it still has the expected status.
     */
    public FdiExpSijiInfo selectByPkAndSts4Update(String expKey,
                                        String sts)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        data.put("STS", sts);
        return (FdiExpSijiInfo)getRec(
                            "selectByPkAndSts4Update", data);
    }

    public FdiExpSijiInfo selectFirst()
        throws JFTTableException {

        HashMap data = new HashMap();
        return (FdiExpSijiInfo)getRec(
                        "selectFirst", data);
    }

    public FdiExpSijiInfo selectFirst4Update()
        throws JFTTableException {

        HashMap data = new HashMap();
        return (FdiExpSijiInfo)getRec(
                            "selectFirst4Update", data);
    }

    /**
     * Writes every column from the given info; SEXPKEY and WEXPKEY come from the same getter, so
     * the row is matched and rewritten under its existing EXPKEY.
     */
    public void updateByRowid(FdiExpSijiInfo oldUserInfo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("SEXPKEY", oldUserInfo.getExpKey());
        data.put("SSRVCID", oldUserInfo.getSrvcId());
        data.put("SEXPYMDHM", oldUserInfo.getExpYmdhm());
        data.put("SDESTTYP", oldUserInfo.getDestTyp());
        data.put("SDESTLIST", oldUserInfo.getDestList());
        data.put("SUNYOID", oldUserInfo.getUnyoId());
        data.put("SHSTRKBN", oldUserInfo.getHStrKbn());
        data.put("SHSTRYMDHM", oldUserInfo.getHStrYmdhm());
        data.put("SUSRINFO", oldUserInfo.getUsrInfo());
        // As in insert, SDRECCNT is sent only when dRecCnt is set on the info.
        if (!oldUserInfo.isNull("dRecCnt")) {
            data.put("SDRECCNT", oldUserInfo.getDRecCnt());
        }
        data.put("SSTS", oldUserInfo.getSts());

        data.put("WEXPKEY", oldUserInfo.getExpKey());

        setRec("updateByRowid", data);
    }

    /**
     * Changes only the status of the row found by EXPKEY and returns the count that setRec
     * reports.
     */
    public int updateStsByPk(FdiExpSijiInfo oldUserInfo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("WEXPKEY", oldUserInfo.getExpKey());
        data.put("SSTS", oldUserInfo.getSts());
        return setRec("updateStsByPk", data);
    }

    public int deleteByPk(String expKey)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", expKey);
        return removeRec("deleteByPk", data);
    }

    public int deleteBySts(String sts)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("STS", sts);
        return removeRec("deleteBySts", data);
    }

    /**
     * Despite the name, the row is matched by EXPKEY alone, and the count from removeRec is
     * discarded.
     */
    public void deleteByRowid(FdiExpSijiInfo oldUserInfo)
        throws JFTTableException {

        HashMap data = new HashMap();
        data.put("EXPKEY", oldUserInfo.getExpKey());

        removeRec("deleteByRowid", data);
    }

    public FdiExpSijiInfo selectSortByExpYmdhmPlus()
    throws JFTTableException {

	    HashMap data = new HashMap();
	    // Binds the current date from getSysDate() under EXPYMDHM for the selectSortByExpYmdhmPlus
	    // statement.
	    data.put("EXPYMDHM", getSysDate());
	    return (FdiExpSijiInfo)getRec(
	                    "selectSortByExpYmdhmPlus", data);
	}

    /**
     * 配信予定時間順に複数セレクト
     * @param　max : 最大件数
     * @return　EXPKEY Vector
     * @throws JFTTableException JFTTABLE例外
     */
    public Vector selectSortPluralExpKeyByExpYmdhmPlus(int max)
    throws JFTTableException {

        // Collects EXPKEY values from the sorted result set, stopping after max rows. For example,
        // max = 3 with five matching rows yields three keys. A max of zero or less reads no rows.
        ResultSet rs = null;
        HashMap data = new HashMap();
        data.put("EXPYMDHM", getSysDate());

        rs = getRecResultSet("selectSortPluralExpKeyByExpYmdhmPlus", data);
        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            int cnt = 0;
            // rs.next() is called only while cnt < max, so rows beyond the limit are never
            // fetched.
            for ( ; cnt < max; cnt++ ) {
                if (rs.next() == false) {
                    break;
                }
                v.add(rs.getString("EXPKEY"));
            }
        } catch (java.sql.SQLException e) {
            // SQL errors while reading rows are rethrown as JFTTableException; the finally block
            // still closes the result set, and errors from close are ignored.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if(rs != null) try {rs.close();} catch(java.sql.SQLException e) {}
        }

        // Both a null result set and an empty list return null, so callers cannot tell them apart
        // and must test for null.
        if (v.size() == 0) {
            return null;
        } else {
            return v;
        }
    }
}
