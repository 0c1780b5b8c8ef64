/*
 * Keeps merge-wait rows in JFTPMRGREQWAIT, keyed by TERMID and UNYOID, with an optional MINREQSEQ.
 * selectOrderByMinReqSeq reads without any key, and selectNext continues through the base table's
 * getRecNext. insert and deleteByPk return the base class's row counts.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiPMrgReqWaitInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTPMrgReqWaitTable extends FdJFTBasicTable
{
    public FdJFTPMrgReqWaitTable(DBConnection dbConn) throws DBException
    {
        super(dbConn, "JFTPMRGREQWAIT", "vic.jft.db.info.FdiPMrgReqWaitInfo");
    }

    public FdiPMrgReqWaitInfo selectByPk(FdiPMrgReqWaitInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        return (FdiPMrgReqWaitInfo)this.getRec("selectByPk", data);
    }

    /**
     * Passes an empty map, so the row chosen depends only on the selectOrderByMinReqSeq statement.
     */
    public FdiPMrgReqWaitInfo selectOrderByMinReqSeq() throws JFTTableException
    {
        HashMap data = new HashMap();
        return (FdiPMrgReqWaitInfo)this.getRec("selectOrderByMinReqSeq", data);
    }

    public FdiPMrgReqWaitInfo selectNext() throws JFTTableException
    {
        return (FdiPMrgReqWaitInfo)this.getRecNext();
    }

    public int insert(FdiPMrgReqWaitInfo obj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        // MINREQSEQ is put only when the info marks it non-null, so an unset value is left out of
        // the map rather than sent as a default.
        if (!obj.isNull("minReqSeq"))
        {
            data.put("MINREQSEQ", obj.getMinReqSeq());
        }
        return addRec("insert", data);
    }

    public int deleteByPk(FdiPMrgReqWaitInfo obj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        return removeRec("deleteByPk", data);
    }
}
