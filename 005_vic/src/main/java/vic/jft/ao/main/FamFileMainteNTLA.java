/*
 * Supplies the NTLA variant of the FamFileMainte hooks: a single-record select by UnyoId and
 * TermId from the inherited tableFILE, insert, update and delete hooks that only trace, and insert
 * and update checks that reject a record when tableFILE.isEmptyByNtlaDCdPlus returns false. A
 * rejection logs JFTUM208W with the record's toString, sets result false and ERR_JFTUM208W on the
 * message, and returns false.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jplan.util.TraceLog;

public class FamFileMainteNTLA extends FamFileMainte
{
    public FamFileMainteNTLA(FaMoniAoBase ao, FmJftMonitorMsg msg)
    {
        super(ao, msg);
    }

    /**
     * Reads the message through getMoniMsg. A missing row logs JFTUX003W and marks the message
     * failed with ERR_JFTUX003W; otherwise the row is placed on the message.
     */
    @Override
    public void selectIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) getMoniMsg();
        String key = KEY_UNYOID + msg.getUnyoId() + KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileInfo info = tableFILE.selectByPk(msg.getUnyoId(), msg.getTermId());

        if (info == null)
        {
            writeMULog("JFTUX003W", key, tableFILE);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }
        msg.setFileInfo(info);
    }

    @Override
    public void insertIndividual()
    {
        // nothing to process
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
    }

    @Override
    public void updateIndividual()
    {
        // nothing to process
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
    }

    @Override
    public void deleteIndividual()
    {
        // nothing to process
        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
    }

    @Override
    public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: NTLA", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        if (!tableFILE.isEmptyByNtlaDCdPlus(newInfo))
        {
            writeMULog("JFTUM208W", newInfo.toString(), tableFILE);
            msg.setResult(false);
            msg.setError("ERR_JFTUM208W");
            return false;
        }
        return true;
    }

    /**
     * The table is only queried when NtlaDCd changes. Old "X" and new "X" passes without a query;
     * old "X" and new "Y" is rejected if a matching row exists. newInfo must carry a non-null
     * NtlaDCd, since equals is called on it.
     */
    @Override
    public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo)
        throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: NTLA", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        if (!newInfo.getNtlaDCd().equals(orgInfo.getNtlaDCd()) &&
            !tableFILE.isEmptyByNtlaDCdPlus(newInfo))
        {
            writeMULog("JFTUM208W", newInfo.toString(), tableFILE);
            msg.setResult(false);
            msg.setError("ERR_JFTUM208W");
            return false;
        }
        return true;
    }

    /**
     * Deletion is never blocked here.
     */
    @Override
    public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: NTLA", this);
        return true;
    }
}
