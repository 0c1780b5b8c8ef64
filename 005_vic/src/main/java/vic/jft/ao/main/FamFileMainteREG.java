/*
 * Supplies the REG variant of the FamFileMainte hooks, where only the select does real work. It
 * reads one row from the inherited tableFILE by UnyoId and TermId and puts it on the message; on a
 * miss it logs JFTUX003W and sets result false with ERR_JFTUX003W. The insert, update and delete
 * hooks only trace, and every check returns true, so no REG-specific rule blocks an operation.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jplan.util.TraceLog;

public class FamFileMainteREG extends FamFileMainte
{
    public FamFileMainteREG(FaMoniAoBase ao, FmJftMonitorMsg msg)
    {
        super(ao, msg);
    }

    @Override
    public void selectIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
        String key =
            KEY_UNYOID + msg.getUnyoId() +
            KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // A JFTTableException from this lookup propagates to the caller.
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
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual ", this);
    }

    @Override
    public void updateIndividual()
    {
        // nothing to process
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual ", this);
    }

    @Override
    public void deleteIndividual()
    {
        // nothing to process
        TraceLog.println(TraceLog.DEBUG_1, "deletetIndividual", this);
    }

    /**
     * Both the parameter and the message are ignored, and any input passes, including null.
     */
    @Override
    public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: REG", this);
        // nop
        return true;
    }

    /**
     * Returns true whatever newInfo and orgInfo hold.
     */
    @Override
    public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo)
        throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: REG", this);
        // nop
        return true;
    }

    @Override
    public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: REG", this);
        // nop
        return true;
    }
}
