/*
 * Reads and writes plan rows in JFTPLAN through FdiPlanInfo. It also builds FMonitorPlanInfo views
 * for monitoring by passing that class name to getRec. Writes copy info fields into column-keyed
 * maps and leave LOADNO out when it is null. selectTopByLatestMngYmd runs two statements in order:
 * the first finds a MNGYMD, which then keys the second.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiPlanInfo;
import vic.jft.monitor.info.FMonitorPlanInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTPlanTable extends FdJFTBasicTable
{
    public FdJFTPlanTable(DBConnection dbConn) throws DBException
    {
        super(dbConn, "JFTPLAN", "vic.jft.db.info.FdiPlanInfo");
    }

    public int insert(FdiPlanInfo info) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("MNGYMD", info.getMngYmd());
        data.put("UNYOID", info.getUnyoId());
        data.put("TERMID", info.getTermId());
        data.put("PLNYMDHM", info.getPlnYmdHm());
        data.put("GMID", info.getGmId());
        data.put("FLSTS", info.getFlSts());
        data.put("REGYMD", info.getRegYmd());
        // LOADNO is optional: it is sent only when the info marks it non-null.
        if (!info.isNull("loadNo"))
        {
            data.put("LOADNO", info.getLoadNo());
        }
        return addRec("insert", data);
    }

    /**
     * Keys on MNGYMD, UNYOID, TERMID and FLSTS; no other field of info is sent.
     */
    public FdiPlanInfo selectTopByMngYmdPlusForUpdate(FdiPlanInfo info ) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("MNGYMD", info.getMngYmd());
        data.put("UNYOID", info.getUnyoId());
        data.put("TERMID", info.getTermId());
        data.put("FLSTS", info.getFlSts());
        return (FdiPlanInfo)this.getRec("selectTopByMngYmdPlusForUpdate", data);
    }

    public void updateByRowid(FdiPlanInfo info) throws JFTTableException
    {
        HashMap data = new HashMap();
        // S* keys are the new values, W* keys select the row
        data.put("SMNGYMD", info.getMngYmd());
        data.put("SUNYOID", info.getUnyoId());
        data.put("STERMID", info.getTermId());
        data.put("SPLNYMDHM", info.getPlnYmdHm());
        data.put("SGMID", info.getGmId());
        data.put("SFLSTS", info.getFlSts());
        data.put("SREGYMD", info.getRegYmd());
        if (!info.isNull("loadNo"))
        {
            data.put("SLOADNO", info.getLoadNo());
        }
        // Each key column takes the same getter as its new value, so info must already hold the
        // row's current MNGYMD, UNYOID, TERMID and PLNYMDHM, and those four are in effect left
        // unchanged.
        data.put("WMNGYMD", info.getMngYmd());
        data.put("WUNYOID", info.getUnyoId());
        data.put("WTERMID", info.getTermId());
        data.put("WPLNYMDHM", info.getPlnYmdHm());
        // The row count from setRec is discarded, so an update that matches nothing raises nothing
        // here.
        this.setRec("updateByRowid", data);
    }

    /**
     * Passes the date string as MNGYMD; which rows count as past is decided by the
     * deleteByPastMngYmd statement, and the number removed is returned.
     */
    public int deleteByPastMngYmd(String yyyymmdd ) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("MNGYMD", yyyymmdd);

        return this.removeRec("deleteByPastMngYmd", data);
    }

    public FMonitorPlanInfo selectTopByLatestMngYmd(String unyoid ) throws JFTTableException
    {
        HashMap data = new HashMap();

        // First step: an empty-key read whose only used result is its MNGYMD.
        FdiPlanInfo planInfo = (FdiPlanInfo)this.getRec("selectTopByLatestMngYmd_subSelect", data);

        // The subselect's MNGYMD and the caller's UNYOID key the main query; keys such as p.UNYOID
        // carry table-prefixed names.
        data.put("SUB_MNGYMD", planInfo.getMngYmd());
        data.put("p.UNYOID", unyoid);
        // The extra class-name argument makes getRec return an FMonitorPlanInfo rather than the
        // FdiPlanInfo given to the constructor.
        return (FMonitorPlanInfo)this.getRec("selectTopByLatestMngYmd_Main", data, "vic.jft.monitor.info.FMonitorPlanInfo");
    }

    public FMonitorPlanInfo selectMonitorInfoNext() throws JFTTableException
    {
        HashMap data = new HashMap();
        return (FMonitorPlanInfo)this.getRecNext();
    }

    /**
     * Keys on the plan's MNGYMD, UNYOID and TERMID plus a group id under the g. prefix, and
     * returns the monitor view.
     */
    public FMonitorPlanInfo selectTopPlus(FdiPlanInfo info, String groupId) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("p.MNGYMD", info.getMngYmd());
        data.put("p.UNYOID", info.getUnyoId());
        data.put("p.TERMID", info.getTermId());
        data.put("g.GROUPID", groupId);
        return (FMonitorPlanInfo)this.getRec("selectTopPlus", data, "vic.jft.monitor.info.FMonitorPlanInfo");
    }
}
