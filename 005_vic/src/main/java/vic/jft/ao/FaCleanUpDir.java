/*
 * Runs a periodic directory clean-up action object. At init it reads KeepDays, TimerEnabled and
 * TimerTime from the AO property section, publishes them as changeable properties and runs one
 * clean-up at once. Each run (startProcess) cancels any pending timer and calls the main process's
 * execute and cleanUpFile with keepDays inside one transaction. It then commits or rolls back by
 * the return code and, on plain success, rearms the timer for the next TimerTime clock time, so
 * timerExpired chains the runs. The processing flag and Sys.isOnStopping let a stop request wait
 * until a running clean-up ends.
 */
package vic.jft.ao;

import java.text.ParseException;
import java.util.StringTokenizer;

import vic.jft.ao.main.FamCleanUpDir;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * <code>FaCleanUpDir</code>
 */
public class FaCleanUpDir extends FaAOBase implements TimerEventListener
{
    /**
     * Days value handed to execute and cleanUpFile when KeepDays is missing or is not a Number.
     */
    private static final int DEFAULT_KEEP_DAYS = 120;
    /**
     * Daily run time in HH:mm form, used when TimerTime is missing or is not a String; it is also
     * the value oldTimerTime holds until a property change.
     */
    private static final String DEFAULT_TIMER_TIME = "00:00";

    /** FaClenUpDir main process. */
    private FamCleanUpDir aoMain = null;

    /** Time Schedule informations. */
    private Timer timer = null;
    /**
     * When false, setCleanUpDirTimer cancels any pending timer and arms none, so after the run at
     * init no further run starts until it is set true again.
     */
    private boolean timerEnabled = true;
    private String timerTime = DEFAULT_TIMER_TIME;
    /**
     * Read at the start of each run, so a KeepDays change takes effect at the next run, not at one
     * already running.
     */
    private int keepDays = DEFAULT_KEEP_DAYS;

    /* flag for proccessing clean up. */
    private boolean processing = false;

    /* old timer time */
    private String oldTimerTime = DEFAULT_TIMER_TIME;

    /**
     * Initialization of this Action Object.
     * 
     */
    public void faobInit()
    {
        AOMProperty prop1 = null;
        AOMProperty prop2 = null;
        AOMProperty prop3 = null;

        setTableMask(DB_BUSINESS | DB_RESULT | DB_SMMNG);
        createTable();

        // The main process must exist before startProcess below, which calls its execute and
        // cleanUpFile.
        aoMain = new FamCleanUpDir(this);

        // Fields are filled from the property file first so the AOMProperty objects below publish
        // the values actually in effect, defaults included.
        getTimerProperties(); // get from property file.

        prop1 = new AOMProperty("KeepDays", AOMProperty.Number);
        prop2 = new AOMProperty("TimerEnabled", AOMProperty.Boolean);
        prop3 = new AOMProperty("TimerTime", AOMProperty.String);

        prop1.setProperty(keepDays);
        prop2.setProperty(timerEnabled);
        prop3.setProperty(timerTime);

        addProperty(prop1);
        addProperty(prop2);
        addProperty(prop3);

        // A clean-up runs immediately during init; later runs are started only by the timer armed
        // at the end of a successful run.
        startProcess();
    }

    /**
     * This method is called when AOB receives a message.
     * 
     * @param msg Message
     */
    public void faobRecv(AOMessage msg)
    {
        // The body is only logged by class name, which is null when the body is null; the message
        // is not otherwise processed.
        Object obj = msg.getBody();
        String msgName = null;
        if(obj != null)
            msgName = obj.getClass().getName();
        TraceLog.println(TraceLog.WARNER, "faobRecv. " + msgName, this);

        // Do commit.
        begin();
        // Nothing runs between begin and commit, so this transaction carries no work of its own.
        commit();

    }

    /**
     * To start CleanUp directory process.
     */
    private void startProcess()
    {
        int rtn = -1;
        // Set before any work so that faobStop, seeing it true, skips destroyAO and leaves
        // destruction to the Sys.isOnStopping checks below; every exit path of the switch resets
        // it.
        processing = true;
        
        writeULog("JFTCD001I", null);

        Sys.println("=== START FaCleanUpDirAO ===");
        TraceLog.println(TraceLog.DEBUG_1, "START FaCleanUpDir.", this);

        // One transaction spans both execute and cleanUpFile, and only the return code of execute
        // decides commit or rollback.
        begin(); // begin transaction

        // Change timer setting.
        if(timer != null)
            timer.cancelTimer();

        // execute CleanUpDir Main Command.
        rtn = aoMain.execute(keepDays);

	// delete file
        aoMain.cleanUpFile(keepDays);

        TraceLog.println(TraceLog.DEBUG_1, "execute rtn = " + rtn, this);

        // cleanUpFile has already run whatever execute returned, including -1. A -2 commits but
        // arms no timer, a -1 rolls back and destroys, and any other value commits and rearms
        // unless the system is stopping.
        switch(rtn)
        {
        // This path returns without calling setCleanUpDirTimer, so no next run is scheduled and
        // the END lines are not printed.
        case -2: // success & continuous mode.
            commit();
            writeULog("JFTCD002I", null);
            processing = false;
            if(Sys.isOnStopping())
                destroyAO(null);
            return;
        // The AO is destroyed here whether or not the system is stopping.
        case -1: // serious error
            rollback();
            processing = false;
            destroyAO(null);
            return;
        case 0: // success
        // Return codes other than -2 and -1 are handled like 0.
        default:
            commit();
            writeULog("JFTCD002I", null);
            processing = false;

            // check whether this AO had stopped or not.
            if(Sys.isOnStopping())
            {
                // Returning before setCleanUpDirTimer keeps a stopping AO from being rescheduled.
                destroyAO(null);
                Sys.println("END FaCleanUp & go to down");
                TraceLog.println(TraceLog.DEBUG_1, "END FaCleanUp & go to down", this);
                return;
            }

            // Set timer event.
            setCleanUpDirTimer();
        }

        Sys.println("=== END FaCleanUpDirAO ===");
        TraceLog.println(TraceLog.DEBUG_1, "END FaClenUpDir.", this);
    }

    /**
     * This method is called when properties are changed.
     * 
     * @param p array of properties.
     */
    public void faobPropertiesChanged(AOMProperty[] p)
    {
        int i = 0;
        int cnt = 0;
        String proName = null;

        writeULog("JFTXX003I", null);

        // Names other than the three handled ones are ignored, and no clean-up run is started from
        // here.
        cnt = p.length;
        for(i = 0; i < cnt; ++i)
        {
            proName = p[i].getPropertyName();
            Sys.println("Property Name = " + proName);
            if(proName.equals("KeepDays"))
            {
                keepDays = p[i].getIntValue();
            }
            else if(proName.equals("TimerEnabled"))
            {
                timerEnabled = p[i].getBooleanValue();
            }
            else if(proName.equals("TimerTime"))
            {
                // The previous TimerTime is kept so calculateTimerValue can restore it if the new
                // string fails to parse.
                oldTimerTime = timerTime;
                timerTime = p[i].getStringValue();
            }
        }

        // Rescheduled once after all properties are applied. With TimerEnabled false,
        // setCleanUpDirTimer only cancels any pending timer.
        setCleanUpDirTimer();

        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
    }

    /**
     * This method is called when AOB is stopped.
     * 
     */
    public void faobStop()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        // Returning without destroyAO lets startProcess finish its transaction; it then destroys
        // the AO itself when Sys.isOnStopping reports true.
        if(processing) {
            TraceLog.println(TraceLog.DEBUG_1, "Destory after finish processing....", this);
            return;
        }
        destroyAO(null);
    }

    /**
     * This method is called when AOB is destoryed.
     * 
     */
    public void faobDestroy()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
        // With the field nulled, a later setCleanUpDirTimer would build a new Timer.
        if(timer != null)
        {
            timer.cancelTimer();
            timer = null;
        }
    }

    /**
     * Timer event.
     * 
     * @param te time event
     */
    public void timerExpired(TimerEvent te)
    {
        TraceLog.println(TraceLog.DEBUG_1, "timerExpired.", this);

        // startProcess cancels this timer first and arms it again only on a plain success, so each
        // expiry leaves at most one pending timer.
        startProcess();
    }

    /**
     * Get Timer Properties.
     * 
     */
    private void getTimerProperties()
    {
        AOMProperty p = null;

        // Each of the three settings keeps its default when missing or of the wrong type; only the
        // trace level of the message differs.
        int iValue = DEFAULT_KEEP_DAYS;
        p = getAOMProperty("AO", "KeepDays");
        if(p == null)
            TraceLog.println(TraceLog.DEBUG_1, "(KeepDays) is not exist.", this);
        else if(p.getType() != (AOMProperty.Number))
            TraceLog.println(TraceLog.DEBUG_1, "(KeepDays) type error.", this);
        else
        {
            iValue = p.getIntValue();
            TraceLog.println(TraceLog.INFORMATION, "(KeepDays) = " + iValue, this);
        }
        keepDays = iValue;

        boolean bValue = true;
        p = getAOMProperty("AO", "TimerEnabled");
        if(p == null)
            TraceLog.println(TraceLog.WARNER, "(TimerEnabled) is not exist.", this);
        else if(p.getType() != (AOMProperty.Boolean))
            TraceLog.println(TraceLog.DEBUG_1, "(TimerEnabled) type error.", this);
        else
        {
            bValue = p.getBooleanValue();
            TraceLog.println(TraceLog.INFORMATION, "(TimerEnabled) = " + bValue, this);
        }
        timerEnabled = bValue;

        String sValue = DEFAULT_TIMER_TIME;
        p = getAOMProperty("AO", "TimerTime");
        if(p == null)
        {
            TraceLog.println(TraceLog.WARNER, "(TimerTime) is not exist.", this);
            // Returning here leaves timerTime unchanged, which at init is DEFAULT_TIMER_TIME, the
            // same result as the fallback path.
            return;
        }
        else if(p.getType() != (AOMProperty.String))
            TraceLog.println(TraceLog.DEBUG_1, "(TimerTime) type error.", this);
        else
        {
            sValue = p.getStringValue();
            TraceLog.println(TraceLog.INFORMATION, "(TimerTime) = " + sValue, this);
        }
        timerTime = sValue;
    }

    /**
     * set Timer.
     * 
     */
    private void setCleanUpDirTimer()
    {
        int timerVal = 0;
        // When disabled, a pending timer is cancelled and no timer is created or rearmed.
        if(!timerEnabled)
        {
            if(timer != null)
                timer.cancelTimer();
            return;
        }

        // Created lazily on first use, and again after faobDestroy has cleared it.
        if(timer == null)
            timer = new Timer(this);

        timerVal = calculateTimerValue();
        // Cancelling before setTimer keeps a single pending expiry when an armed timer is
        // rescheduled, as from faobPropertiesChanged.
        timer.cancelTimer();
        timer.setTimer(timerVal);
    }

    /**
     * Calculate timer value.
     * 
     * @return calculated time
     */
    private int calculateTimerValue()
    {
        // Returns the seconds from now until the next timerTime clock time; a time equal to now
        // gives a full day.
        int time = 0;
        int[] wk_time = { 0, 0 };
        int[] wk_now = { 0, 0 };
        long differ = 0;
        DateTimeObject dt = null;
        DateTimeObject wk_dt = null;

        // Initialize local variable
        dt = new DateTimeObject("HH:mm"); // current
        wk_dt = new DateTimeObject("HH:mm"); // calculate time

        // Check parameter format
        TraceLog.println(TraceLog.DEBUG_2, "set = " + dt.getDateString(), this);
        try
        {
            // This first compareTo only validates timerTime; its result is replaced after the
            // current time is reloaded below.
            differ = dt.compareTo(timerTime);
        }
        catch (ParseException e)
        {
            writeULog("JFTCD001W", "timer setup error:" + e.getMessage());
            TraceLog.println(TraceLog.DEBUG_1, "parse error: " + timerTime + " "
                    + e.getMessage(), this);
            // roll back old value
            timerTime = oldTimerTime;
            // The published TimerTime property is set back as well, so it shows the value actually
            // used; with no earlier change oldTimerTime is 00:00, so a bad configured time falls
            // back to midnight.
            getProperty("TimerTime").setProperty(timerTime);       
        }

        TraceLog.println(TraceLog.DEBUG_2, "timerTime = " + timerTime, this);
        // Target hour and minute, e.g. "01:00" gives {1, 0}.
        wk_time = separateTimeString(timerTime);
        // get current date time
        dt.getCurrentDateTime();
        wk_now = separateTimeString(dt.getDateString());
        try
        {
            differ = dt.compareTo(timerTime);
        }
        catch (ParseException e)
        {
            writeULog("JFTCD001W", "timer setup error:" + e.getMessage());
            TraceLog.println(TraceLog.DEBUG_1, "parse error: " + timerTime + " "
                    + e.getMessage(), this);
            // use current time
            differ = 0;
        }

        // calculate time
        if(differ == 0)
        {
            // Equal times, or a parse failure in the second compareTo, give 24:00, that is 24 *
            // 3600 = 86400 seconds.
            wk_time[0] = 24;
            wk_time[1] = 0;
        }
        else if(differ < 0)
        {
            // This branch computes target minus now, e.g. now 09:15 and target 22:00 give 22:00 -
            // 09:15 = 12:45.
            dt.setHour(wk_time[0]);
            dt.setMinute(wk_time[1]);
            dt.addHour(wk_now[0] * -1);
            dt.addMinute(wk_now[1] * -1);
            wk_time = separateTimeString(dt.getDateString());
        }
        else
        {
            // This branch computes 24:00 minus (now minus target), the wait until the target on
            // the next day, e.g. now 22:30 and target 01:00 give 22:30 - 01:00 = 21:30, then 24:00
            // - 21:30 = 02:30.
            dt.addHour(wk_time[0] * -1);
            dt.addMinute(wk_time[1] * -1);
            // get difference of 24:00
            wk_dt.setHour(24);
            wk_dt.setMinute(0);
            wk_time = separateTimeString(dt.getDateString());
            wk_dt.addHour(wk_time[0] * -1);
            wk_dt.addMinute(wk_time[1] * -1);
            // calculate properties time
            wk_time = separateTimeString(wk_dt.getDateString());
            // dt is set to the result and read back so wk_time holds it as hour and minute.
            dt.setHour(wk_time[0]);
            dt.setMinute(wk_time[1]);
            wk_time = separateTimeString(dt.getDateString());
        }

        // set timer value by second.
        time = wk_time[0] * 60 * 60 + wk_time[1] * 60;

        TraceLog.println(TraceLog.INFORMATION, "set Timer = " + time + "  : " + wk_time[0]
                + "hours " + wk_time[1] + "minutes", this);

        // The value is in seconds, e.g. 02:30 gives 2 * 3600 + 30 * 60 = 9000.
        return time;
    }

    /**
     * Separate hour and minute of time string. The format of time string
     * character is described as "HH:MM".
     * 
     * @return separate hour and minutes (time[0] is hour, time[1] is minute)
     * @param strTime time string
     */
    private int[] separateTimeString(String strTime)
    {
        // Splits on ':' and parses at most two fields; missing fields stay 0, so "7" gives {7, 0},
        // and a non-numeric field throws NumberFormatException from Integer.parseInt.
        StringTokenizer st = new StringTokenizer(strTime, ":");
        int wk[] = { 0, 0 };
        for(int i = 0; i < wk.length && st.hasMoreTokens(); i++)
        {
            wk[i] = Integer.parseInt(st.nextToken());
        }
        return wk;
    }

}
