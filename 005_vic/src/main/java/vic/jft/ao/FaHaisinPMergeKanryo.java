/*
 * Runs an AO that takes append-end responses and hands each one to a FamHaisinPMergeKanryo main
 * object inside one transaction. faobInit checks the license, builds the main object and sets the
 * table mask before createTable. If the license check fails, aoMain stays null and the AO is
 * destroyed. faobRecv maps the main object's return code to commit, rollback, or rollback plus
 * shutdown. It sends any result message the main object produced before the final commit, and a
 * failed send rolls back and stops the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHaisinPMergeKanryo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHAppendEndRes;
import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaHaisinPMergeKanryo extends FaAOBase {
    
    /**
     * Built only after the license check passes; faobRecv dereferences it without a null check.
     */
    private FamHaisinPMergeKanryo aoMain = null;
    
    /**
     * AO initialization: license check, main object and table setup.
     */
    @Override
    public void faobInit()
    {
        // stop the AO when the license does not allow it to start
        if(chkStartUp() == false)
        {
            destroyAO(null);
            return;
        }
        aoMain = new FamHaisinPMergeKanryo(this);
        aoMain.setAutoUpdate(true);
        // The mask is set before createTable, so table creation sees the terminal activity, merge
        // and schedule tables.
        setTableMask(DB_TERMACT | DB_HMRG | DB_SCHEDULE);

        createTable();
    }

    /**
     * Handles a received message.
     */
    @Override
    public void faobRecv(AOMessage msg)
    {
        Object message = null;
        FmBaseMsg sendMsg = null;
        FmiHmrgBfInfo bfInfo = null;
        FmiHmrgAfInfo afInfo = null;
        String sender = null;
        int rtn = 0;
        TraceLog.println(TraceLog.USER_9, "START FaHaisinPMergeKanryo", this);

        // Every path below ends the transaction opened here with commit or rollback before
        // returning.
        begin();
        
        message = msg.getBody();
        // Any other body type is logged and committed with no table work, and the AO keeps
        // running.
        if(message instanceof FmHAppendEndRes == false)
        {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
            commit();
            return;
        }
        rtn = aoMain.execute((FmHAppendEndRes)message);
        // Return codes: 0 goes on to sending, -1 rolls back and stops the AO, -2 commits and
        // returns without sending, -3 rolls back but keeps the AO alive. Any other value falls
        // through like 0.
        switch (rtn)
        {
        case 0:
            break;
        case -1:
            // roll back and stop the AO
            rollback();
            destroyAO(null);
            return;
        case -2:
            commit();
            return;
        case -3:
            rollback();
            return;
        }

        // forward the result message when the main object produced one
        if((sendMsg = aoMain.getSendMsg()) != null)
        {
            TraceLog.println(TraceLog.DEBUG_1, "Send Msg:" + FrRes.getValue("message.LocalStrings",sendMsg.getCommand()), this);
            try {
                // A non-null AO name sends to that AO; otherwise the one-argument sendMessage is
                // used.
                String sendAONm = aoMain.getSendAONm();
                if (sendAONm != null) {
                    sendMessage(sendAONm, sendMsg);
                }
                else {
                    sendMessage(sendMsg);
                }
            } catch (Exception e) {
                rollback();
                destroyAO(null);
                return;
            }
        }
        commit();
        TraceLog.println(TraceLog.USER_9, "END FaHaisinPMergeKanryo", this);
    }
    
    /**
     * Called when the AO properties are changed.
     */
    @Override
    public void faobPropertiesChanged(AOMProperty[] p)
    {
        writeULog("JFTXX003I", null);
        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
    }

    /**
     * Called when the AO is stopped.
     */
    @Override
    public void faobStop()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        destroyAO(null);
    }
    
    /**
     * Called when the AO is destroyed.
     */
    @Override
    public void faobDestroy()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
    }
    /**
     * Checks the license for starting this AO.
     */
    private boolean chkStartUp()
    {
        FaKyoka fk;
        try
        {
            fk = FaKyoka.getFaKyoka();
        }
        catch (SecurityException e)
        {
            String errCode = e.getMessage();
            writeULog("JFTXX007E", errCode);
            TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
            return false;
        }
        // The license must carry the merge flag; a missing flag is logged as fatal and faobInit
        // destroys the AO.
        if(fk.isHMrg() == false)
        {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }
}
