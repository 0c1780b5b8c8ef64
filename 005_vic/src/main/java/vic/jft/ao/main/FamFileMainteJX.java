/*
 * Maintains the JX-specific file settings keyed by UnyoId and TermId, on top of the common
 * maintenance in FamFileMainte. Reads go through viewFileJX (the list cursor, the single lookup
 * and the type-duplicate probe), while writes and pre-write lookups go through tableFileJX; both
 * are built at construction on the same DB connection. Every operation takes its input from the
 * inherited fmJftMonitorMsg, cast to the list or maintenance message type, and writes its outcome
 * (found records, result flag, error code) back into it. Inserts and updates pass the message
 * record through makeInfo first, and checkInsert and checkUpdate return false on a doc/fmt type
 * duplicate for spec "07".
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTFileJxTable;
import vic.jft.db.FdJFTFileJxView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jplan.util.TraceLog;

public class FamFileMainteJX extends FamFileMainte
{
    /**
     * Used for inserts, updates, deletes and the selectByPk4Update reads that precede update,
     * delete and checkUpdate.
     */
    private FdJFTFileJxTable    tableFileJX;
    /**
     * Used for the list cursor in selectList, the single-record lookup in selectIndividual and the
     * duplicate probe in isTypeDupl.
     */
    private FdJFTFileJxView     viewFileJX;

    public FamFileMainteJX(FaMoniAoBase ao, FmJftMonitorMsg msg)
    {
        super(ao, msg);
        createTableIdv();
    }

    /**
     * On any exception it logs FATAL, writes JFTUX001E and calls destroyAO. If the view fails
     * after the table was built, tableFileJX stays set while viewFileJX stays null; if the table
     * fails first, both stay null.
     */
    private void createTableIdv()
    {
        try
        {
            tableFileJX  = new FdJFTFileJxTable(getDBConnection());
            viewFileJX   = new FdJFTFileJxView(getDBConnection());
        }
        catch (Exception es)
        {
            TraceLog.println(TraceLog.FATAL, 
                          "Table create error. Detail:" + es.getMessage(), this);
            writeMULog("JFTUX001E", "", es);
            destroyAO(es);
        }
    }

    @Override
    public void selectList()
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectList", this);
        FmFileListMsg msg = (FmFileListMsg) fmJftMonitorMsg;
        FMonitorRequestInfo reqInfo = msg.getMonitorRequestInfo();
        String unyoId = reqInfo.getUnyoId();
        String termId = reqInfo.getTermId();
        String flShPrt = reqInfo.getFlShPrt();     
        int    limit = reqInfo.getLimit();
        // The key is only used in log output; the query itself is built from the three request
        // fields.
        String key =
            KEY_UNYOID + unyoId +
            KEY_TERMID + termId +
            KEY_SHPRT + flShPrt +
            DATAMAXCNT + limit;
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FMonitorFileInfo fileInfo = null;
        Vector fileList = new Vector();

        // retried after a table error has been reported
        while (true)
        {
            try
            {
                FdiFileStatusInfo fileStatusInfo = new FdiFileStatusInfo();
                fileStatusInfo.setUnyoId  (unyoId);
                fileStatusInfo.setTermId  (termId);
                fileStatusInfo.setFlShPrt (flShPrt);

                // Opens a cursor on the view; each later row comes from selectMonitorFileInfoNext,
                // and the loop below ends when that returns null.
                fileInfo = viewFileJX.selectMonitorFileInfoByUnyoIdPlus(fileStatusInfo);

                // No first row: logs JFTUX003I against tableFILE, sets RST_JFTUX003I and puts no
                // list on the message.
                if (fileInfo == null)
                {
                    writeMDLog("JFTUX003I", key, tableFILE);
                    msg.setError("RST_JFTUX003I");
                    return;
                }
                int i = 0;
                try
                {
                    while (fileInfo != null)
                    {
                        // The limit is checked before a row is added. Example with limit 3: 3 rows
                        // give a null fourth fetch and no error; 5 rows keep 3 and set
                        // RST_DATA_OVER; limit 0 with any row gives an empty list plus
                        // RST_DATA_OVER.
                        if (i >= limit)
                        {
                            msg.setError("RST_DATA_OVER");
                            break;
                        }
                        fileList.addElement(fileInfo);
                        fileInfo = viewFileJX.selectMonitorFileInfoNext();
                        i++;
                    }
                    // The list is set even after the overflow break, so the caller receives the
                    // truncated rows together with the error.
                    msg.setMonitorFileInfo(fileList);
                }
                catch (OutOfRangeException ex)
                {
                    // An out-of-range row aborts the listing: ERR_JFTUX004E is set and the rows
                    // gathered so far are not put on the message.
                    writeMULog("JFTUX004E", key, viewFileJX);
                    msg.setError("ERR_JFTUX004E");
                }
                return;
            }
            catch (JFTTableException e)
            {
                // After destroyAO, if it returns normally, the loop runs the query again from the
                // first row.
                writeMULog("JFTUX001E", key, e);
                destroyAO(e);
            }
        }
    }

    /**
     * Looks up one row of the JX view by UnyoId and TermId. A miss logs JFTUX003W and marks the
     * message failed with ERR_JFTUX003W; otherwise the view record is placed on the message.
     */
    @Override
    public void selectIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        String key =
            KEY_UNYOID + msg.getUnyoId() +
            KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiViewFileJxInfo info = (FdiViewFileJxInfo)
            viewFileJX.selectByPk(msg.getUnyoId(), msg.getTermId());
        if (info == null)
        {
            writeMULog("JFTUX003W", key, viewFileJX);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }
        msg.setFileInfo(info);
    }

    /**
     * Inserts the makeInfo copy of the message record, which must be an FdiViewFileJxInfo. An
     * insert count of 0 logs JFTUX011W and sets result false with ERR_JFTUX011W; a
     * JFTTableException propagates to the caller.
     */
    @Override
    public void insertIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileJxInfo newInfo = (FdiViewFileJxInfo) msg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileJxInfo jxInfo = makeInfo(newInfo);   // to not allow to enter irregular values

        if (tableFileJX.insert(jxInfo) == 0)
        {
            writeMULog("JFTUX011W", key, tableFileJX);
            msg.setResult(false);
            msg.setError("ERR_JFTUX011W");
        }
    }

    /**
     * Copies the table columns from a view record into a new FdiFileJxInfo. ShFlKbn decides the
     * type columns but is not itself copied.
     */
    private FdiFileJxInfo makeInfo(FdiViewFileJxInfo info)
    {
        FdiFileJxInfo jxInfo = new FdiFileJxInfo();
        jxInfo.setUnyoId    (info.getUnyoId());
        jxInfo.setTermId    (info.getTermId());
        jxInfo.setExeId     (info.getExeId());
        jxInfo.setComp      (info.getComp());
        jxInfo.setJxSpec    (info.getJxSpec());

        // ignore fmt_type and doc_type for spec "04" unless ShFlKbn is "H"
        if ("04".equals(info.getJxSpec()) && !"H".equals(info.getShFlKbn()))
        {
            // Example: spec "04" with ShFlKbn "S" stores null doc and fmt types, while spec "04"
            // with "H", spec "07" or a null spec keeps both.
            jxInfo.setFmtType   (null);
            jxInfo.setDocType   (null);
        }
        else
        {
            jxInfo.setFmtType   (info.getFmtType());
            jxInfo.setDocType   (info.getDocType());
        }
        jxInfo.setDoComp    (info.getDoComp());
        jxInfo.setZipPasswd (info.getZipPasswd());
        jxInfo.setRepGet    (info.getRepGet());
        jxInfo.setChkSchema (info.getChkSchema());
        jxInfo.setSchemaver (info.getSchemaver());

        return jxInfo;
    }

    /**
     * Reads the current row with selectByPk4Update. If it is absent, the request becomes
     * insertIndividual, which redoes the makeInfo step and may set ERR_JFTUX011W; otherwise the
     * makeInfo copy is written with updateByPk4MM.
     */
    @Override
    public void updateIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileJxInfo newInfo = (FdiViewFileJxInfo) msg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileJxInfo orgInfo =
                tableFileJX.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        if (orgInfo == null)
        {
            TraceLog.println(TraceLog.DEBUG_1, "With no applicable record", this);
            insertIndividual();
            return;
        }
        FdiFileJxInfo jxInfo = makeInfo(newInfo);   // to not allow to enter irregular values

        tableFileJX.updateByPk4MM(jxInfo);
    }

    /**
     * Deletes the row as read from the table (orgInfo), not the message record, so only the
     * message's UnyoId and TermId matter. A missing row logs JFTUX003W and sets result false with
     * ERR_JFTUX003W.
     */
    @Override
    public void deleteIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiFileInfo newInfo = msg.getFileInfo();
        String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileJxInfo orgInfo =
                tableFileJX.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());

        if (orgInfo == null)
        {
            writeMULog("JFTUX003W", key, tableFileJX);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }
        tableFileJX.deleteByPk4MM(orgInfo);
    }

    /**
     * Ignores its parameter and judges the message record through isTypeDupl. A false result means
     * the duplicate error has already been set on the message.
     */
    @Override
    public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: JX", this);
        if (isTypeDupl()) return false;
        return true;
    }

    /**
     * Applies only to spec "07": it asks the view whether a row already has the message's types.
     * If one does, it logs JFTUM932W with a key of UnyoId, TermId, doc type then fmt type, sets
     * result false and ERR_JFTUM932W, and returns true. Any other spec, including null, returns
     * false without a query.
     */
    private boolean isTypeDupl() throws JFTTableException
    {
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiFileJxInfo newInfo = makeInfo((FdiViewFileJxInfo)msg.getFileInfo());

        if ("07".equals(newInfo.getJxSpec()) &&
                    !viewFileJX.isEmptyByTypes((FdiViewFileJxInfo)msg.getFileInfo()))
        {
            String key = KEY_UNYOID + ((FdiViewFileJxInfo)msg.getFileInfo()).getUnyoId() +
                         KEY_TERMID + ((FdiViewFileJxInfo)msg.getFileInfo()).getTermId() +
                         KEY_TYPE + newInfo.getDocType() +
                         KEY_TYPE + newInfo.getFmtType();

            writeMULog("JFTUM932W", key, tableFileJX);
            msg.setResult(false);
            msg.setError("ERR_JFTUM932W");
            return true;
        }
        return false;
    }

    /**
     * Re-reads the stored row instead of using orgInfo; with no row it passes, in line with the
     * fallback to insert in updateIndividual. The probe runs only when a stored type is non-null
     * and differs from the message: stored doc "A" against new "B" probes, stored null against new
     * "B" does not, and stored "A" against new null does.
     */
    @Override
    public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo)
        throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: JX", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileJxInfo newJxInfo = (FdiViewFileJxInfo)msg.getFileInfo();
        FdiFileJxInfo orgJxInfo = tableFileJX.selectByPk4Update
                                    (newJxInfo.getUnyoId(), newJxInfo.getTermId());

        if (orgJxInfo == null)
        {
            TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: With no applicable record.", this);
            return true;
        }
        // if a value of types at DB is differ from one at msg.
        if ((orgJxInfo.getDocType() != null && !orgJxInfo.getDocType().equals(newJxInfo.getDocType())) ||
            (orgJxInfo.getFmtType() != null && !orgJxInfo.getFmtType().equals(newJxInfo.getFmtType())))
        {
            if (isTypeDupl()) return false;
        }
        return true;
    }

    /**
     * No JX-specific rule blocks a delete; any input passes.
     */
    @Override
    public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: JX", this);
        return true;
    }
}
