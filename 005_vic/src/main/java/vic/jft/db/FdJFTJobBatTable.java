/*
 * Reads and writes job batch definition rows, one per job id, by handing a named query and a map
 * of column values to the base table methods. Reads are either keyed by job id, with or without
 * the locking select, or a scan that starts with select and continues with selectNext. Inserts
 * stamp creation and last-update times and start the update counter at 1. Updates and deletes
 * first read the stored row, compare its counter with the caller's, and throw when they differ, so
 * the caller must pass the row it last read together with its counter.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiJobBatInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTJobBatTable extends FdJFTBasicTable {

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
    public FdJFTJobBatTable(DBConnection dbConn) throws DBException {
        // The table name and the info class name reach the base class as plain strings, so the
        // compiler does not check them; renaming or moving FdiJobBatInfo means editing this string
        // by hand.
        super(dbConn, "JFTJOB_BAT", "vic.jft.db.info.FdiJobBatInfo");
    }

    /*============================*/
    /* Operate Method             */
    /*============================*/
    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行.
     * @param jobId String (KEY:JOBID) 
     * @return FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobBatInfo selectByPk(String jobId) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // Only JOBID goes into the map, so the row is found by job id alone; the update and delete
        // paths below treat a null result as no row.
        data.put("JOBID", jobId);
        // select
        return (FdiJobBatInfo)getRec("selectByPk", data);
    } // selectByPk(String)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT FOR UPDATE文の実行.
     * @param jobId String (KEY:JOBID) 
     * @return FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobBatInfo selectByPk4Update(String jobId) throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // The map is the same as in selectByPk and only the query name differs; updateByPk4MM and
        // deleteByPk4MM call this to get the current stored row before comparing counters.
        data.put("JOBID", jobId);
        // select
        return (FdiJobBatInfo)getRec("selectByPk4Update", data);
    } // selectByPk4Update(String)

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行.
     * @return FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobBatInfo select() throws JFTTableException {
        // set parameter
        HashMap data = new HashMap();
        // select
        return (FdiJobBatInfo)getRec("select", data);
    } // select()

    /*-----------------------------------------------------------------------*/
    /**
     * SELECT文の実行(次レコード).
     * @return FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public FdiJobBatInfo selectNext() throws JFTTableException {
        // next record
        return (FdiJobBatInfo)getRecNext();
    } // selectNext()

    /*-----------------------------------------------------------------------*/
    /**
     * INSERT文の実行.
     * @param obj FdiJobBatInfo
     * @return int 追加したデータ件数
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public int insert(FdiJobBatInfo obj) throws JFTTableException {
        // SET
        HashMap data = new HashMap();
        // Creation and last-update stamps both come from getSysDate, taken in two separate calls.
        data.put("NEWYMDHM", getSysDate());
        data.put("LSTYMDHM", getSysDate());
        // The counter starts at the string 1; each update raises it by one and wraps it back to 1
        // after 99999999.
        data.put("UPDCNT", "1");
        // ＜その他カラム＞
        data.put("JOBID", obj.getJobId());
        data.put("JOBNM", obj.getJobNm());
        data.put("RUNDIR", obj.getRunDir());
        data.put("BATDIR", obj.getBatDir());
        data.put("BATNM", obj.getBatNm());
        data.put("PARAM", obj.getParam());
        data.put("LOGKBN", obj.getLogKbn());
        data.put("LOGDIR", obj.getLogDir());
        data.put("OUTFLNMPFX", obj.getOutFlNmPfx());
        data.put("ERRFLNMPFX", obj.getErrFlNmPfx());
        data.put("WAITKBN", obj.getWaitKbn());
        // Timeout value and count are added only when the info object reports them non-null, so an
        // unset timeout leaves the TIMEOUTVAL and TIMEOUTCNT keys out of the map rather than
        // mapping them to null; the update path always puts both.
        if (obj.isNull("timeoutVal") == false) data.put("TIMEOUTVAL", obj.getTimeOutVal());
        if (obj.isNull("timeoutCnt") == false) data.put("TIMEOUTCNT", obj.getTimeOutCnt());
        data.put("TIMEOUTKBN", obj.getTimeOutKbn());
        data.put("PRSKBN", obj.getPrsKbn());
        // Insert
        return addRec("insert", data);
    } // insert(FdiJobBatInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * UPDATE文の実行(キーによる更新).
     * @param obj FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void updateByPk4MM(FdiJobBatInfo obj) throws JFTTableException {
        // The stored row is read by the caller's job id through the locking select, so the counter
        // compared in the two-argument overload is the one the database holds now.
        FdiJobBatInfo orgobj = this.selectByPk4Update(obj.getJobId());
        // A missing row ends the call here with an exception instead of handing null to the
        // overload.
        if (orgobj == null) 
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);

        this.updateByPk4MM(obj, orgobj);
    } // updateByPk4MM(FdiJobBatInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * UPDATE文の実行(キーによる更新).
     * @param obj FdiJobBatInfo
     * @param orgObj FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void updateByPk4MM(FdiJobBatInfo obj, FdiJobBatInfo orgObj) throws JFTTableException {
        FdiJobBatInfo orgrec = null;
        int updcnt;

        HashMap data1 = new HashMap();
        // The creation stamp is taken from the caller's object, not regenerated, so it keeps
        // whatever value the caller holds.
        data1.put("SNEWYMDHM", obj.getNewYmdhm());

        // exclusive control
        orgrec = orgObj;
        // counter check err.
        updcnt = obj.getUpdCnt();
        // Optimistic check: the counter the caller read must equal the stored one. Example: the
        // caller read 7, another session has since saved and made it 8, so this throws with a
        // CounterCheckException as cause and nothing is written.
        if (updcnt != orgrec.getUpdCnt()) 
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
        
        // update counter
        updcnt = updcnt + 1;
        // The counter stays within eight digits: 99999999 plus one gives 100000000, which becomes
        // 1; any smaller value, such as 7, simply becomes 8.
        if (updcnt == 100000000) updcnt = 1;  // MAX99999999->1
        data1.put("SUPDCNT", new Integer(updcnt));
        // Only the last-update stamp is refreshed from the system date.
        data1.put("SLSTYMDHM", this.getSysDate());
                
        // update ok.
        data1.put("SJOBID", obj.getJobId());
        data1.put("SJOBNM", obj.getJobNm());
        data1.put("SRUNDIR", obj.getRunDir());
        data1.put("SBATDIR", obj.getBatDir());
        data1.put("SBATNM", obj.getBatNm());
        data1.put("SPARAM", obj.getParam());
        data1.put("SLOGKBN", obj.getLogKbn());
        data1.put("SLOGDIR", obj.getLogDir());
        data1.put("SOUTFLNMPFX", obj.getOutFlNmPfx());
        data1.put("SERRFLNMPFX", obj.getErrFlNmPfx());
        data1.put("SWAITKBN", obj.getWaitKbn());
        data1.put("STIMEOUTVAL", obj.getTimeOutVal());
        data1.put("STIMEOUTCNT", obj.getTimeOutCnt());
        data1.put("STIMEOUTKBN", obj.getTimeOutKbn());
        data1.put("SPRSKBN", obj.getPrsKbn());
        // Keys with an S prefix carry the new column values and WJOBID carries the job id that
        // picks the row; the same job id feeds both SJOBID and WJOBID.
        data1.put("WJOBID", obj.getJobId());
            
        // update
        this.setRec("updateByPk4MM", data1);

    } // updateByPk4MM(FdiJobBatInfo, FdiJobBatInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * DELETE文の実行(キーによる削除).
     * @param obj FdiJobBatInfo （削除時点で最新のもの）
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void deleteByPk4MM(FdiJobBatInfo obj) throws JFTTableException {
        // As in the update path, the current row is read with the locking select before its
        // counter is compared.
        FdiJobBatInfo orgObj = this.selectByPk4Update(obj.getJobId());
        if (orgObj == null) 
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);

        this.deleteByPk4MM(obj, orgObj);
    } // deleteByPk4MM(FdiJobBatInfo)

    /*-----------------------------------------------------------------------*/
    /**
     * DELETE文の実行(キーによる削除).
     * @param obj FdiJobBatInfo (KEY:JOBID) 
     * @param orgObj FdiJobBatInfo
     * @exception JFTTableException
     */
    /*-----------------------------------------------------------------------*/
    public void deleteByPk4MM(FdiJobBatInfo obj, FdiJobBatInfo orgObj) throws JFTTableException {
        // set parameter
        HashMap data1 = new HashMap();
        // Only the job id selects the row. The counters of obj and orgObj must match, so a row
        // changed since it was read is not deleted.
        if (obj.getUpdCnt() != orgObj.getUpdCnt())
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
        data1.put("JOBID", obj.getJobId());
        // delete
        this.removeRec("deleteByPk4MM", data1);
    } // deleteByPk4MM(FdiJobBatInfo, FdiJobBatInfo)
    
}
