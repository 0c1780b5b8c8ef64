/*
 * Takes merge request lists and, on a timer, retries requests that had to wait. faobRecv reads the
 * request into the main object and starts the merged file. If merging is possible it registers the
 * request as managed, removes its waiting row and sends the start message; if not, it records the
 * request as waiting. timerExpired walks the waiting list with one transaction per entry,
 * promoting each entry that can now merge and sending a start request. The SleepTimer property
 * sets the interval, and zero or less means timer off mode.
 */
package vic.jft.ao;

import java.util.ArrayList;

import vic.jft.ao.main.FamHaisinPMergeRequest;
import vic.jft.db.info.FdiPMrgReqWaitInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReqList;
import vic.jft.message.FmHPMergeStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.TraceLog;

public class FaHaisinPMergeRequest extends FaAOBase implements TimerEventListener {
    
    /**
     * Shared by faobRecv and the timer path; clear() is called on it before each received request
     * and each waiting entry.
     */
    private FamHaisinPMergeRequest mainObj = null;
    
    /**
     * Set to null by faobPropertiesChanged when the interval drops to zero or less; setTimer and
     * cancelTimer do nothing while it is null.
     */
    private Timer timer = null;
    // timer interval; zero or less means timer off mode
    private int timerValue;
    // "SleepTimer" AO property
    private AOMProperty sleep = null;
    /**
     * Used when a changed SleepTimer is not a number; faobInit writes the literal 30 for the same
     * case.
     */
    private final int DEFAULT_TIMER_VALUE = 30;
    /**
     * Set true while timerExpiredLocal runs, and back to false only when it returns something
     * other than -1.
     */
    private boolean timerProcessing = false;

    /**
     * AO initialization: license check, main object and timer setup.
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
        mainObj = new FamHaisinPMergeRequest(this);
        
        // fall back to the default interval when the property is missing or not a number
        if ((sleep = getAOMProperty("AO", "SleepTimer")) == null)
        {
            sleep = new AOMProperty("SleepTimer", AOMProperty.Number);
            sleep.setProperty(30);
        }
        else if (getNumberAOMProperty(sleep) == null)
        {
            sleep = new AOMProperty("SleepTimer", AOMProperty.Number);
            sleep.setProperty(30);
        }
        // For example, a SleepTimer of 30 gives timerValue 30 and builds a timer, while 0 or -5
        // leaves the AO in timer off mode.
        timerValue = sleep.getIntValue();
        if(timerValue > 0)
        {
            timer = new Timer(this);
        }
        else
        {
            TraceLog.println(TraceLog.INFORMATION, Sys.getAOName().toString() + " started as timer off mode.", this);
        }
        // Registers whichever SleepTimer object is in use, either the configured one or the
        // default of 30 built above.
        addProperty(sleep);
        
        timer = new Timer(this);
        // setTimer arms the timer only when timerValue is positive, so in timer off mode no expiry
        // is scheduled.
        setTimer();
    }
    /**
     * Handles a received merge request.
     */
    @Override
    public void faobRecv(AOMessage msg)
    {
        int rtn = 0;
        Object message = null;
        FmBaseMsg sendMsg = null;

        TraceLog.println(TraceLog.INFORMATION, "START FaHaisinPMergeRequest.", this);

        begin();
        
        // Cleared first so this request starts with no state left by the previous request or timer
        // run.
        mainObj.clear();
        message = msg.getBody();
        // A wrong body type is only logged and committed; the timer is not cancelled on this path.
        if(message instanceof FmFileMergeReqList == false)
        {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.WARNER, "Invalid receive message.", this);
            commit();
            return;
        }
        // The timer stays cancelled while this request is handled and is re-armed by setTimer only
        // after the commit below. The failure paths destroy the AO instead.
        cancelTimer();
        // A nonzero merge sequence right after clear() is handled as an error: roll back and stop
        // with the main object's exception.
        if(mainObj.getMergeReqSeq() != 0)
        {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
        if(mainObj.readMessage((FmFileMergeReqList)message) != 0)
        {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
        writeDLog("JFTPQ001I", mainObj.getMergeKey().getTermId() + "/" + mainObj.getMergeKey().getUnyoId());
        // readMessage must succeed before this, since the merge key logged above and used below
        // comes from the read message.
        if(mainObj.startMergedFile() != 0)
        {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
try {
        if(mainObj.isAbleToMerge() == true)
        {
            // A first-time request is registered as managed, its waiting row is deleted and the
            // start message is sent. A request already managed only has its status updated.
            if(mainObj.isRegistedPMrgReqMng() == false)
            {
                if(mainObj.registePMrgReqMng() != 0)
                {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
                if(mainObj.deletePMrgReqWait() != 0)
                {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
                sendMessage(mainObj.getMergeKey(), 0);
            }
            else
            {
                if(mainObj.updatePMrgReqMngSts() != 0)
                {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
            }
        }
        // merge not possible yet: register the request as waiting
        else
        {
            // A request that is already managed gets no waiting row; in both cases the waiting log
            // entry is written.
            if(mainObj.isRegistedPMrgReqMng() == false)
            {
                if(mainObj.registPMrgReqWait() != 0)
                {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
            }
            writeDLog("JFTPQ016I", mainObj.getMergeKey().getTermId() + "/" + mainObj.getMergeKey().getUnyoId());
        }
}
catch(Exception eee)
{
            // Any exception from the merge checks, table updates or send undoes all table changes
            // of this request and stops the AO.
            rollback();
            destroyAO(eee);
        return;
}
        // The timer is re-armed only after the request's changes are committed.
        commit();
        setTimer();
        writeDLog("JFTPQ002I", mainObj.getMergeKey().getTermId() + "/" + mainObj.getMergeKey().getUnyoId());
        TraceLog.println(TraceLog.INFORMATION, "END FaHaisinPMergeRequest. TERMID/UNYOID:" + mainObj.getMergeKey().getTermId() + "/" + mainObj.getMergeKey().getUnyoId(), this);
    }
    
    /**
     * Called when the AO properties are changed.
     */
    @Override
    public void faobPropertiesChanged(AOMProperty[] p)
    {
        writeULog("JFTXX003I", null);
        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);

        if(p==null || p.length==0)
        {
            return;
        }
        // If several SleepTimer entries arrive, the last one wins. If none arrives, sleep keeps
        // its previous object.
        for(int i=0; i<p.length; i++)
        {
            if(p[i].getPropertyName().equals("SleepTimer"))
            {
                sleep = p[i];
            }
        }
        // A non-numeric value is overwritten in place with 30, so the property itself reads 30
        // afterwards.
        if(getNumberAOMProperty(sleep) == null)
        {
            sleep.setProperty(DEFAULT_TIMER_VALUE);
        }
        timerValue = sleep.getIntValue();
        // Off to on builds a new timer, and on to off cancels and drops it. When the mode does not
        // change, the existing timer is kept and re-armed below with the new interval.
        if(timerValue > 0 && timer == null)
        {
            timer = new Timer(this);
        }
        else if(timerValue <= 0 && timer != null)
        {
            timer.cancelTimer();
            timer = null;
            TraceLog.println(TraceLog.INFORMATION, Sys.getAOName().toString() + " changed to timer off mode.", this);
        }
        setTimer();      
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
        if(fk.isHMrg() == false)
        {
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }


    /**
     * Timer callback: processes the waiting merge requests.
     */
    @Override
    public void timerExpired(TimerEvent te)
    {
        int rtn = 0;
        TraceLog.println(TraceLog.USER_10, "START FaHaisinPMergeRequest TimerExpired", this);

        // A -1 return always comes after destroyAO has been called, so on that path the flag stays
        // true and the timer is not re-armed.
        timerProcessing = true;
        if(timerExpiredLocal() == -1)
        {
            return;
        }
        timerProcessing = false;

        // When the system is shutting down, the AO is destroyed instead of arming the next expiry.
        if(Sys.isOnStopping() == true)
        {
            destroyAO(null);
            Sys.println("END timerExpired & go to down");
            return;
        }
        setTimer();
        TraceLog.println(TraceLog.USER_10, "END FaHaisinPMergeRequest TimerExpired", this);
    }
    private int timerExpiredLocal()
    {
        int rtn = 0;
        TraceLog.println(TraceLog.DEBUG_1, "START FaHaisinPMergeRequest timerExpiredLocal", this);

        // The list is read before any transaction is opened; a failure here stops the AO with
        // nothing to roll back.
        rtn = mainObj.selectMergeWaitInfo();
        if(rtn != 0)
        {
            destroyAO(mainObj.getException());
            return rtn;
        }
        ArrayList<FdiPMrgReqWaitInfo> waitList = mainObj.getMergeWaitList();
        // Each entry gets its own transaction, so entries committed earlier stay committed if a
        // later one fails.
        for(FdiPMrgReqWaitInfo waitInfo:waitList)
        {
            // one transaction per waiting request
            begin();
            mainObj.clear();
            try {
                // Entries that still cannot merge make no table changes and remain waiting until a
                // later expiry.
                if(mainObj.isAbleToMerge(waitInfo.getTermId(), waitInfo.getUnyoId()) == true)
                {
                    // The waiting row is removed before the management row is added, the reverse
                    // of faobRecv's order; both sit in one transaction.
                    rtn = mainObj.deletePMrgReqWait(waitInfo.getTermId(), waitInfo.getUnyoId());
                    if(rtn != 0)
                    {
                        rollback();
                        destroyAO(mainObj.getException());
                        return rtn;
                    }
                    rtn = mainObj.registePMrgReqMng(waitInfo.getTermId(), waitInfo.getUnyoId());
                    if(rtn != 0)
                    {
                        rollback();
                        destroyAO(mainObj.getException());
                        return rtn;
                    }
                    FmHPMergeStartReq msg = new FmHPMergeStartReq();
                    msg.setTermId(waitInfo.getTermId());
                    msg.setUnyoId(waitInfo.getUnyoId());
                    sendMessage(msg, 0);
                    TraceLog.println(TraceLog.DEBUG_1, "SEND Message TERMID/UNYOID:" + msg.getTermId() + "/" + msg.getUnyoId(), this);
                }
            } catch (Exception ee) {
                rollback();
                destroyAO(ee);
                return -1;
            }
            commit();
        }
        TraceLog.println(TraceLog.DEBUG_1, "END FaHaisinPMergeRequest timerExpiredLocal", this);

        return 0;
    }

    /**
     * Starts the timer when timer mode is on.
     */
    private void setTimer()
    {
        // Both checks are needed: timerValue can be positive while timer is null, and faobInit
        // builds a timer even in timer off mode.
        if(timerValue > 0 && timer != null)
        {
            timer.setTimer(timerValue);
            Sys.println("TIMER SET");
        }
    }
    /**
     * Cancels the timer when timer mode is on.
     */
    private void cancelTimer()
    {
        if(timerValue > 0 && timer != null)
        {
            timer.cancelTimer();
            Sys.println("TIMER CANCELD");
        }
    }
}
