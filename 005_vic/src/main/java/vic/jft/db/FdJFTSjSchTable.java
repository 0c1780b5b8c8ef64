/*
 * Reads and writes rows of the JFTSJSCH table as FdiSjSchInfo records through inherited helpers,
 * each call naming a statement key and passing a HashMap of named parameters. Single-row reads use
 * getRec and continue with getRecNext, so the cursor state lives in the base class and a select
 * call must come before its matching next call on the same instance. Key-based update and delete
 * re-read the row with selectByPk4Update and compare update counters before writing, raising a
 * CounterCheckException-wrapped JFTTableException on mismatch. Multi-row queries walk a ResultSet
 * themselves, copy every column into fresh records, close the set, and return null rather than an
 * empty Vector.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiSjSchInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTSjSchTable extends FdJFTBasicTable {
    public FdJFTSjSchTable(DBConnection dbConn) throws DBException {
        // Binds the accessor to table JFTSJSCH and hands the base class the record class name as a
        // string, so that name must stay in step with the actual package of FdiSjSchInfo.
        super(dbConn, "JFTSJSCH", "vic.jft.db.info.FdiSjSchInfo");
    }
    /**
     * Looks up one row by SEQNO; the 4MM methods below treat a null result from this family of
     * reads as "row not found".
     */
    public FdiSjSchInfo selectByPk(int seqNo) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SEQNO", seqNo);
        return (FdiSjSchInfo)getRec("selectByPk", data);
    }
    /**
     * The read that updateByPk4MM and deleteByPk4MM use to fetch the current row, including its
     * counter, just before they decide whether to write.
     */
    public FdiSjSchInfo selectByPk4Update(int seqNo) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SEQNO", seqNo);
        return (FdiSjSchInfo)getRec("selectByPk4Update", data);
    }
    /**
     * Runs the "select" statement with no parameters; later rows are fetched one at a time with
     * selectNext.
     */
    public FdiSjSchInfo select() throws JFTTableException {
        HashMap data = new HashMap();
        return (FdiSjSchInfo)getRec("select", data);
    }
    /**
     * Continues whichever getRec query ran last on this instance, so it only makes sense after
     * select, selectByPk or a similar single-row read.
     */
    public FdiSjSchInfo selectNext() throws JFTTableException {
        return (FdiSjSchInfo)getRecNext();
    }
    /**
     * New rows get both timestamps from getSysDate and an update counter of "1"; SEQNO is not put
     * in the map, so the statement or database must supply it. Returns the int that addRec yields.
     */
    public int insert(FdiSjSchInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NEWYMDHM", getSysDate());
        data.put("LSTYMDHM", getSysDate());
        data.put("UPDCNT", "1");
        data.put("INFOKBN", obj.getInfoKbn());
        data.put("DAYKBN", obj.getDayKbn());
        data.put("WKBN", obj.getWKbn());
        data.put("DKBN", obj.getDKbn());
        data.put("TERMKBN", obj.getTermKbn());
        data.put("TERMID", obj.getTermId());
        data.put("GROUPID", obj.getGroupId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("STRHM", obj.getStrHm());
        data.put("SPCFRYMD", obj.getSpcFrYmd());
        data.put("SPCTOYMD", obj.getSpcToYmd());
        data.put("PLNHM", obj.getPlnHm());
        data.put("APLYMD", obj.getAplYmd());
        data.put("EXEYMD", obj.getExeYmd());
        data.put("NXTEXEYMD", obj.getNxtExeYmd());
        return addRec("insert", data);
    }
    public void updateByPk4MM(FdiSjSchInfo obj) throws JFTTableException {
        // Fetches the stored row so its counter can be compared with the caller's copy.
        FdiSjSchInfo orgObj = selectByPk4Update(obj.getSeqNo());
        // A missing row fails here, before the counter comparison could dereference null.
        if(orgObj == null)
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        updateByPk4MM(obj, orgObj);
    }
    /**
     * Overload for callers that already hold the current row, skipping the extra read; orgObj must
     * be non-null.
     */
    public void updateByPk4MM(FdiSjSchInfo obj, FdiSjSchInfo orgObj) throws JFTTableException {
        HashMap data = new HashMap();
        int updCnt = obj.getUpdCnt();
        // Equal counters mean no one has written the row since obj was read; otherwise the write
        // is refused.
        if(updCnt == orgObj.getUpdCnt()) {
            //Counter+1
            if(++updCnt == 100000000)
                updCnt = 1;

            // Only the last-update time is fresh; SNEWYMDHM is copied from obj, so the creation
            // time survives only if the caller's copy still carries it.
            data.put("SLSTYMDHM", getSysDate());
            data.put("SUPDCNT", updCnt);
            data.put("SNEWYMDHM", obj.getNewYmdhm());
            // SSEQNO and WSEQNO both get obj's SEQNO, so the row key is written back unchanged.
            data.put("SSEQNO", obj.getSeqNo());
            data.put("SINFOKBN", obj.getInfoKbn());
            data.put("SDAYKBN", obj.getDayKbn());
            data.put("SWKBN", obj.getWKbn());
            data.put("SDKBN", obj.getDKbn());
            data.put("STERMKBN", obj.getTermKbn());
            data.put("STERMID", obj.getTermId());
            data.put("SGROUPID", obj.getGroupId());
            data.put("SUNYOID", obj.getUnyoId());
            data.put("SSTRHM", obj.getStrHm());
            data.put("SSPCFRYMD", obj.getSpcFrYmd());
            data.put("SSPCTOYMD", obj.getSpcToYmd());
            data.put("SPLNHM", obj.getPlnHm());
            data.put("SAPLYMD", obj.getAplYmd());
            data.put("SEXEYMD", obj.getExeYmd());
            data.put("SNXTEXEYMD", obj.getNxtExeYmd());
            data.put("WSEQNO", obj.getSeqNo());
            // The row count from setRec is not checked, so an update that matches no row passes
            // silently.
            setRec("updateByPk4MM", data);
        } else {
            // Counter mismatch: the row changed after obj was read.
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
        }
    }
    public void deleteByPk4MM(FdiSjSchInfo obj) throws JFTTableException {
        FdiSjSchInfo orgObj = selectByPk4Update(obj.getSeqNo());
        if(orgObj == null)
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        deleteByPk4MM(obj, orgObj);
    }
    /**
     * The counter is compared in Java only; the delete statement receives nothing but SEQNO.
     */
    public void deleteByPk4MM(FdiSjSchInfo obj, FdiSjSchInfo orgObj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SEQNO", obj.getSeqNo());
        int updCnt = obj.getUpdCnt();
        if(updCnt == orgObj.getUpdCnt())
            removeRec("deleteByPk4MM", data);
        else
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
    }
    /**
     * Matches on five columns taken from info; getRec gets a different record class name here, and
     * the cast means whatever it builds must be an FdiSjSchInfo or a subclass.
     */
    public FdiSjSchInfo selectByInfoKbnPlus(FdiSjSchInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("INFOKBN", info.getInfoKbn());
        data.put("TERMKBN", info.getTermKbn());
        data.put("TERMID", info.getTermId());
        data.put("GROUPID", info.getGroupId());
        data.put("UNYOID", info.getUnyoId());
        return (FdiSjSchInfo)getRec("selectByInfoKbnPlus", data, "vic.jft.monitor.info.FMonitorSjSchInfo");
    }
    /**
     * Same getRecNext call as selectNext, continuing the cursor opened by selectByInfoKbnPlus.
     */
    public FdiSjSchInfo selectNextByInfoKbnPlus() throws JFTTableException {
        return (FdiSjSchInfo)getRecNext();
    }
    /**
     * ymdhm must have at least 12 characters: the first eight go to NXTEXEYMD and characters 8 to
     * 11 go to STRHM. A shorter string throws StringIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public Vector selectAllPastByNxtYmdPlus(String ymdhm) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NXTEXEYMD", ymdhm.substring(0, 8));
        data.put("STRHM", ymdhm.substring(8, 12));
        ResultSet rs = getRecResultSet("selectAllPastByNxtYmdPlus", data);
        // No result set yields null, the same as an empty result.
        if(rs == null)
            return null;
        FdiSjSchInfo sInfo;
        Vector vec = new Vector();
        try {
            // Every column is read as a String, including UPDCNT and SEQNO, so any conversion to
            // the int the getters return happens inside FdiSjSchInfo.
            while(rs.next()) {
                sInfo = new FdiSjSchInfo();
                sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setInfoKbn(rs.getString("INFOKBN"));
                sInfo.setDayKbn(rs.getString("DAYKBN"));
                sInfo.setWKbn(rs.getString("WKBN"));
                sInfo.setDKbn(rs.getString("DKBN"));
                sInfo.setTermKbn(rs.getString("TERMKBN"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setGroupId(rs.getString("GROUPID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setStrHm(rs.getString("STRHM"));
                sInfo.setSpcFrYmd(rs.getString("SPCFRYMD"));
                sInfo.setSpcToYmd(rs.getString("SPCTOYMD"));
                sInfo.setPlnHm(rs.getString("PLNHM"));
                sInfo.setAplYmd(rs.getString("APLYMD"));
                sInfo.setExeYmd(rs.getString("EXEYMD"));
                sInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));
                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            // Close failures are ignored so they cannot replace the returned Vector or the wrapped
            // exception.
            if(rs != null)
                try { rs.close(); } catch (SQLException e) { }
        }
        // Callers must test for null, not for an empty Vector.
        if(vec.size() == 0)
            return null;
        else
            return vec;
    }
    /**
     * Same split of ymdhm and the same row copying as selectAllPastByNxtYmdPlus; only the
     * statement key differs.
     */
    public Vector selectAllFutureByNxtExeYmdPlus(String ymdhm) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NXTEXEYMD", ymdhm.substring(0, 8));
        data.put("STRHM", ymdhm.substring(8, 12));
        ResultSet rs = getRecResultSet("selectAllFutureByNxtExeYmdPlus", data);
        if(rs == null)
            return null;
        FdiSjSchInfo sInfo;
        Vector vec = new Vector();
        try {
            while(rs.next()) {
                sInfo = new FdiSjSchInfo();
                sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setInfoKbn(rs.getString("INFOKBN"));
                sInfo.setDayKbn(rs.getString("DAYKBN"));
                sInfo.setWKbn(rs.getString("WKBN"));
                sInfo.setDKbn(rs.getString("DKBN"));
                sInfo.setTermKbn(rs.getString("TERMKBN"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setGroupId(rs.getString("GROUPID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setStrHm(rs.getString("STRHM"));
                sInfo.setSpcFrYmd(rs.getString("SPCFRYMD"));
                sInfo.setSpcToYmd(rs.getString("SPCTOYMD"));
                sInfo.setPlnHm(rs.getString("PLNHM"));
                sInfo.setAplYmd(rs.getString("APLYMD"));
                sInfo.setExeYmd(rs.getString("EXEYMD"));
                sInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));
                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if(rs != null)
                try { rs.close(); } catch (SQLException e) { }
        }
        if(vec.size() == 0)
            return null;
        else
            return vec;
    }
    /**
     * Passes nxtExeYmd unchanged, with no time part, as the single search key.
     */
    public Vector selectAllByNxtExeYmd(String nxtExeYmd) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NXTEXEYMD", nxtExeYmd);
        ResultSet rs = getRecResultSet("selectAllByNxtExeYmd", data);
        if(rs == null)
            return null;
        FdiSjSchInfo sInfo;
        Vector vec = new Vector();
        try {
            while(rs.next()) {
                sInfo = new FdiSjSchInfo();
                sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setInfoKbn(rs.getString("INFOKBN"));
                sInfo.setDayKbn(rs.getString("DAYKBN"));
                sInfo.setWKbn(rs.getString("WKBN"));
                sInfo.setDKbn(rs.getString("DKBN"));
                sInfo.setTermKbn(rs.getString("TERMKBN"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setGroupId(rs.getString("GROUPID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setStrHm(rs.getString("STRHM"));
                sInfo.setSpcFrYmd(rs.getString("SPCFRYMD"));
                sInfo.setSpcToYmd(rs.getString("SPCTOYMD"));
                sInfo.setPlnHm(rs.getString("PLNHM"));
                sInfo.setAplYmd(rs.getString("APLYMD"));
                sInfo.setExeYmd(rs.getString("EXEYMD"));
                sInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));
                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if(rs != null)
                try { rs.close(); } catch (SQLException e) { }
        }
        if(vec.size() == 0)
            return null;
        else
            return vec;
    }
    /**
     * Writes only the next and last execution dates plus the last-update time for one SEQNO. There
     * is no counter check and UPDCNT is not incremented, so a later updateByPk4MM with an earlier
     * read still passes. Returns the count from setRec.
     */
    public int updateNxtExeYmdPlusByPk(FdiSjSchInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SLSTYMDHM", getSysDate());
        data.put("SNXTEXEYMD", info.getNxtExeYmd());
        data.put("SEXEYMD", info.getExeYmd());
        data.put("WSEQNO", info.getSeqNo());
        return setRec("updateNxtExeYmdPlusByPk", data);
    }
    /**
     * Deletes by SEQNO alone with no counter check and no prior read.
     */
    public void deleteByRowid(FdiSjSchInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SEQNO", obj.getSeqNo());
        removeRec("deleteByRowid", data);
    }
    /**
     * Date and time arrive as separate strings, so nothing is sliced here; infoKbn narrows the
     * rows to one kind.
     */
    public Vector selectAllByInfoKbnAndNxtYmdPlus(String ymd, String hm, String infoKbn) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NXTEXEYMD", ymd);
        data.put("STRHM", hm);
        data.put("INFOKBN", infoKbn);
        ResultSet rs = getRecResultSet("selectAllByInfoKbnAndNxtYmdPlus", data);
        if(rs == null)
            return null;
        FdiSjSchInfo sInfo;
        Vector vec = new Vector();
        try {
            while(rs.next()) {
                sInfo = new FdiSjSchInfo();
                sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setInfoKbn(rs.getString("INFOKBN"));
                sInfo.setDayKbn(rs.getString("DAYKBN"));
                sInfo.setWKbn(rs.getString("WKBN"));
                sInfo.setDKbn(rs.getString("DKBN"));
                sInfo.setTermKbn(rs.getString("TERMKBN"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setGroupId(rs.getString("GROUPID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setStrHm(rs.getString("STRHM"));
                sInfo.setSpcFrYmd(rs.getString("SPCFRYMD"));
                sInfo.setSpcToYmd(rs.getString("SPCTOYMD"));
                sInfo.setPlnHm(rs.getString("PLNHM"));
                sInfo.setAplYmd(rs.getString("APLYMD"));
                sInfo.setExeYmd(rs.getString("EXEYMD"));
                sInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));
                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if(rs != null)
                try { rs.close(); } catch (SQLException e) { }
        }
        if(vec.size() == 0)
            return null;
        else
            return vec;
    }
    /**
     * Only the date and infoKbn are passed, with no time part, unlike the other "Past" query.
     */
    public Vector selectAllPastByInfoKbnAndNxtYmdPlus(String ymd, String infoKbn) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("NXTEXEYMD", ymd);
        data.put("INFOKBN", infoKbn);
        ResultSet rs = getRecResultSet("selectAllPastByInfoKbnAndNxtYmdPlus", data);
        if(rs == null)
            return null;
        FdiSjSchInfo sInfo;
        Vector vec = new Vector();
        try {
            while(rs.next()) {
                sInfo = new FdiSjSchInfo();
                sInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setSeqNo(rs.getString("SEQNO"));
                sInfo.setInfoKbn(rs.getString("INFOKBN"));
                sInfo.setDayKbn(rs.getString("DAYKBN"));
                sInfo.setWKbn(rs.getString("WKBN"));
                sInfo.setDKbn(rs.getString("DKBN"));
                sInfo.setTermKbn(rs.getString("TERMKBN"));
                sInfo.setTermId(rs.getString("TERMID"));
                sInfo.setGroupId(rs.getString("GROUPID"));
                sInfo.setUnyoId(rs.getString("UNYOID"));
                sInfo.setStrHm(rs.getString("STRHM"));
                sInfo.setSpcFrYmd(rs.getString("SPCFRYMD"));
                sInfo.setSpcToYmd(rs.getString("SPCTOYMD"));
                sInfo.setPlnHm(rs.getString("PLNHM"));
                sInfo.setAplYmd(rs.getString("APLYMD"));
                sInfo.setExeYmd(rs.getString("EXEYMD"));
                sInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));
                vec.add(sInfo);
            }
        } catch (SQLException se) {
            throw new JFTTableException(se, "SELECT FAILED.", this);
        } finally {
            if(rs != null)
                try { rs.close(); } catch (SQLException e) { }
        }
        if(vec.size() == 0)
            return null;
        else
            return vec;
    }
}
