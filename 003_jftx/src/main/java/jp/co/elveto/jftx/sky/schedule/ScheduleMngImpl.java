/*
 * Loads schedule definitions from an Ant build file, keeps them keyed by name, and drives them
 * once per day per calendar through one shared java.util.Timer. init runs the file's default
 * target with the schedule types and tasks registered, collects each ScheduleObject referenced
 * under an id starting with "schedule.list.", restores its last start, end and result from
 * status.xml, and hands the manager to a new ScheduleThread. doSchedule_init and
 * doSchedule_everyday run the schedules and queue one timer task per calendar for the next
 * midnight. The everyday path also reloads the whole set when the build file's modification time
 * has changed. Status is written to status.xml in the sky.schedule.dir directory before each run
 * and on destroy, or logged when it cannot be written.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.util.SkyAntBuildListener;

import org.apache.tools.ant.Main;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * ScheduleManager implimentation.<br>
 */
public class ScheduleMngImpl implements ScheduleMng {
    /**
     * Modification time of the build file as of the last successful load; doSchedule_everyday and
     * reloadSchedule compare it with the file's current time to decide whether to reload.
     */
    private long lastModified = 0L;
    /**
     * Build file that was last loaded successfully; stays null until init succeeds, and
     * reloadSchedule reads its modification time.
     */
    private File file = null;

    /**
     * Zero-length array used only as a monitor, so concurrent reloadSchedule calls run destroy and
     * init one at a time.
     */
    private byte[] LOCK = new byte[0];

    /**
     * ant build file.
     */
    private File buildFile = null;

    /**
     * Hashtable for task management.
     */
    private Hashtable tasks = new Hashtable();

    /**
     * Timer shared by all scheduled tasks.
     */
    private Timer timer = null;

    /**
     * Hashtable for schedule.
     */
    private Hashtable sche = new Hashtable();

    /**
     * Constructor
     */
    public ScheduleMngImpl() {
        // A missing sky.schedule.file property leaves buildFile null, and init then returns
        // without loading anything.
        String filePath = AppBase.getProperty("sky.schedule.file");
        if (filePath != null) {
            this.buildFile = new File(filePath);
        }
    }

    /**
     * Constructor
     * @param buildFile  ant build file. 
     */
    public ScheduleMngImpl(File buildFile) {
        this.buildFile = buildFile;
    }

    /* (non Javadoc)
     * @see jp.co.elveto.jftx.sky.schedule.ScheduleMng#init()
     */
    public void init() throws Exception {
        AppBase.debug("CALLED init()");
        // Both early returns are silent: with no build file or an unreadable one, no schedules,
        // thread or timer are set up and file stays null.
        if (buildFile == null) {
            return;
        } else if (buildFile.canRead() == false) {
            return;
        }

        // read ant build file and parse.
        //
        try {
            doLoad(buildFile);
            // lastModified and file are recorded only after doLoad succeeds, so after a failed
            // reload the old time remains and the next check sees the change again and retries.
            this.lastModified = buildFile.lastModified();
            this.file = buildFile;
            AppBase.info("Load schedule [" + buildFile.getAbsolutePath() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (Exception ex) {
            // A load failure is logged here rather than thrown, so reloadSchedule does not see it.
            AppBase.warn("Unable to load schedule [" + buildFile.getAbsolutePath() + "]", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * load ant build file and set schedule.
     * @param buildFile  ant build file. 
     * @throws Exception
     */
    private void doLoad(File buildFile) throws Exception {
        // Each load uses a fresh Ant project; the listener receives its build events.
        Project project = new Project();
        project.addBuildListener(new SkyAntBuildListener());
        Throwable error = null;

        try {
            // The build-started and build-finished events bracket the whole run; finished is fired
            // in finally with the captured error, or null on success.
            project.fireBuildStarted();
            project.init();
            project.setUserProperty("ant.version", Main.getAntVersion());

            // First use the ProjectHelper to create the project object
            // from the given build file.
            project.setUserProperty("ant.file", buildFile.getAbsolutePath());
            // Parsing happens here; the schedule types and tasks are registered after it but
            // before executeTarget runs the default target.
            ProjectHelper.configureProject(project, buildFile);

            addType(project);
            addTask(project);

            project.executeTarget(project.getDefaultTarget());

        } catch (Exception ex) {
            // Errors as well as exceptions are captured so the finished event still receives them;
            // either kind is then wrapped into one IOException.
            error = ex;
        } catch (Error ex) {
            error = ex;
        } finally {
            project.fireBuildFinished(error);
        }

        // The original failure is kept as the cause; nothing has been added to sche at this point,
        // so a failed load leaves the schedule table as it was.
        if (error != null) {
            IOException ex = new IOException("fail to load ant build file.");
            ex.initCause(error);
            throw ex;
        }

        // check references.
        //
        Hashtable refs = project.getReferences();
        // Only ids starting with "schedule.list." whose value is a ScheduleObject are taken;
        // "schedule.list.daily" gives indexOf 0 and qualifies, while "my.schedule.list.daily"
        // gives 3 and is skipped.
        Enumeration en = refs.keys();
        for (; en.hasMoreElements();) {
            String key = (String) en.nextElement();
            int pos = key.indexOf("schedule.list.");
            if (pos == 0) { // found.
                Object value = refs.get(key);
                if (value != null && value instanceof ScheduleObject) {
                    ScheduleObject so = (ScheduleObject) value;
                    // The table key is the object's own name, not the reference id, so two objects
                    // with the same name leave only one of them in sche.
                    String name = so.getName();
                    try {
                        // A schedule is kept only when init returns true; a false result or any
                        // Throwable drops just that schedule and loading continues.
                        boolean rc = so.init();
                        if (rc) {
                            sche.put(name, so);
                            AppBase.debug("load schedule [" + name + "]."); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    } catch (Throwable th) {
                        AppBase.warn("schedule [" + name + "] init error.", th); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }

        // Runs after sche is filled, since status is restored only for schedules already in the
        // table.
        loadScheduleStatus();

        // The new ScheduleThread receives this manager; no reference to it is kept here.
        new ScheduleThread(this);
    }

    /**
     * ScheduleTask launches according to the specified calendar.
     * This method is the entry of ScheduleTask.
     * 
     */
    void doSchedule_init() { // ScheduleThread.
        // save old schedule status.
        //
        saveScheduleStatus();

        // list all schedule.
        //
        Enumeration en = sche.keys();
        // Every loaded schedule is run, whatever its calendar.
        for (; en.hasMoreElements();) {
            String key = (String) en.nextElement();
            ScheduleObject so = (ScheduleObject) sche.get(key);
            so.doSchedule();
        }

        // set next schedule.
        //
        String[] cns = ScheduleCalendar.listCalendarHelper();
        // One timer task is queued per calendar name listed by ScheduleCalendar.
        for (int i = 0; i < cns.length; i++) {
            Calendar cal = ScheduleCalendar.getCalendar(cns[i]);
            // Moves to the start of the following day: at 22:30 the time becomes tomorrow
            // 00:00:00.000, giving a delay of 1.5 hours, 5,400,000 ms.
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long delay = cal.getTimeInMillis() - System.currentTimeMillis();
            // A negative delay queues nothing, so that calendar gets no further daily run.
            if (delay >= 0) {
                ScheduleTaskTask task = new ScheduleTaskTask(this, cns[i]);
                // tasks holds at most one pending task per calendar name; a later put replaces the
                // entry.
                tasks.put(cns[i], task);

                // A one-shot schedule; the following day's run is queued again by
                // doSchedule_everyday for this calendar.
                getTimer().schedule(task, delay);
            }
            cal = null;
        }
    }

    /**
     * ScheduleTask launches according to the specified calendar.
     * This method is the method Timer call back.
     * @param cn calendar name.
     */
    void doSchedule_everyday(String cn) {
        // save current schedule status.
        //
        saveScheduleStatus();

        // remove old task...
        //
        ScheduleTaskTask task = (ScheduleTaskTask) tasks.get(cn);
        // Cancels the task stored for this calendar, the one just fired; its entry is replaced
        // below when the next day is queued.
        task.cancel();

        // do schedule...
        //
        Enumeration en = this.sche.keys();
        for (; en.hasMoreElements();) {
            String key = (String) en.nextElement();
            ScheduleObject so = (ScheduleObject) sche.get(key);
            // Only schedules bound to this calendar run; the others wait for their own calendar's
            // task.
            if (so.getCalendarName().equals(cn)) {
                so.doSchedule();
            }
        }

        // reload schedule
        //
        long curr = this.file.lastModified();
        // A changed time triggers reloadSchedule, which checks the time again under LOCK before
        // destroying and reinitialising.
        if (curr != this.lastModified) {
            reloadSchedule();
        }

        // set next schedule.
        //
        Calendar cal = ScheduleCalendar.getCalendar(cn);
        // Same next-midnight computation as in doSchedule_init.
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long delay = cal.getTimeInMillis() - System.currentTimeMillis();
        if (delay >= 0) {
            task = new ScheduleTaskTask(this, cn);
            tasks.put(cn, task);

            // After a reload, destroy has cancelled and cleared the timer, so getTimer builds a
            // new one here.
            getTimer().schedule(task, delay);
        }
        cal = null;
    }

    /**
     * Creates the shared Timer on first use; it synchronizes on this, the monitor destroy holds
     * while cancelling and clearing it, so the check-and-create and the cancel-and-clear do not
     * interleave.
     */
    private synchronized Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    private void addType(Project p) {
        // Makes these element names usable in the schedule build file, bound to the schedule's own
        // data-type classes.
        p.addDataTypeDefinition("context", AntContextType.class); //$NON-NLS-1$
        p.addDataTypeDefinition("param", AntPropertyType.class); //$NON-NLS-1$
        p.addDataTypeDefinition("scheduleTime", ScheduleTimeType.class); //$NON-NLS-1$
        p.addDataTypeDefinition("holiday", HolidayType.class); //$NON-NLS-1$

    }

    private void addTask(Project p) {
        // Binds these task names in the build file to the schedule, calendar and runner task
        // classes.
        p.addTaskDefinition("schedule", ScheduleTask.class); //$NON-NLS-1$
        p.addTaskDefinition("calendar", ScheduleCalendarTask.class); //$NON-NLS-1$
        p.addTaskDefinition("runner", ScheduleRunnerTask.class); //$NON-NLS-1$
    }

    /*
     * (non Javadoc)
     * @see jp.co.elveto.jftx.sky.schedule.ScheduleMng#destroy(boolean)
     */
    public void destroy(boolean force) throws Exception {
        // destroy all schedule object.
        //
        Enumeration en = sche.keys();
        // Each schedule object is cancelled before the status is saved and before the table is
        // cleared, so the saved status.xml still lists every schedule.
        for (; en.hasMoreElements();) {
            String key = (String) en.nextElement();
            ScheduleObject so = (ScheduleObject) sche.get(key);
            so.cancel();
        }

        // save schedule status.
        //
        saveScheduleStatus();

        // destroy task manager
        //
        Enumeration tasks1 = this.tasks.keys();
        // Pending per-calendar timer tasks are cancelled and forgotten, then the Timer itself is
        // cancelled and nulled, so the next getTimer call builds a new one.
        for (; tasks1.hasMoreElements();) {
            String key = (String) tasks1.nextElement();
            ScheduleTaskTask task = (ScheduleTaskTask) tasks.get(key);
            task.cancel();
        }
        tasks.clear();
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        // sche is cleared last because saveScheduleStatus above reads it through listSchedule.
        sche.clear();
    }

    /* (non Javadoc)
     * @see jp.co.elveto.jftx.sky.schedule.ScheduleMng#listSchedule()
     */
    public ScheduleStatusBean[] listSchedule() {
        // The array is sized from sche before enumeration and filled in the table's enumeration
        // order, which is not sorted.
        ScheduleStatusBean[] sts = new ScheduleStatusBean[this.sche.size()];

        int i = 0;
        String key;
        ScheduleObject so;
        ScheduleStatusBean sb;

        for (Enumeration en = sche.keys(); en.hasMoreElements();) {
            key = (String) en.nextElement();
            so = (ScheduleObject) sche.get(key);
            sb = new ScheduleStatusBean();

            sb.setName(so.getName());
            sb.setValidFlag(so.isValidate());
            sb.setStartTime(so.getStartTime());
            sb.setEndTime(so.getEndTime());
            sb.setResult(so.getResult());
            sb.setIsOnSchedule(so.isOnSchedule());
            sb.setPgmId(so.getPgmId());

            // Locale and time zone come from the helper of the schedule's calendar.
            sb.setLocale(so.getCalendar().getHelper().getLocale());
            sb.setTimezone(so.getCalendar().getHelper().getTimeZone());

            sts[i] = sb;
            i++;
        }

        return sts;
    }

    /**
     * If there is the schedule status on dir, reset all of schedule status. 
     */
    private void loadScheduleStatus() {
        // Same file name that saveScheduleStatus writes.
        String statusFileName = "status.xml";

        // check dir.
        //
        String dirS = AppBase.getProperty("sky.schedule.dir");
        // Without sky.schedule.dir, status is neither restored here nor saved to a file.
        if (dirS == null) {
            return;
        }

        File dir = new File(dirS);
        if (dir.isDirectory() == false) {
            // mkdir creates only the last path component; if a parent is missing, the check below
            // fails and nothing is restored.
            dir.mkdir();
        }
        if (dir.isDirectory() == false) {
            return;
        }

        // parse status file.
        //
        File statusFile = new File(dir, statusFileName);
        Project p = null;
        // Empty then-branch: loading continues only when the file exists and is readable,
        // otherwise it returns.
        if (statusFile.exists() && statusFile.canRead()) ;
        else {
            return;
        }
        try {
            p = unmarshal(statusFile);
        } catch (Exception e) {
            // Any parse or execution failure is swallowed and treated as no saved status.
            p = null;
        }

        if (p == null) {
            return;
        }

        // change schedule status from ScheduleStatusBean.
        //

        Enumeration en = this.sche.keys();
        for (; en.hasMoreElements();) {
            String key = (String) en.nextElement();
            ScheduleObject so = (ScheduleObject) sche.get(key);
            // Saved entries are looked up with the schedule name as the reference id; a schedule
            // with no entry keeps its freshly initialised values.
            ScheduleStatusType sst = (ScheduleStatusType) p.getReference(key);
            if (sst == null) {
                continue;
            }
            ScheduleStatusBean sb = sst.getStatus(p);

            // Only start time, end time and result are restored; validity and on-schedule state
            // come from the build file load.
            so.setStartTime(sb.getStartTime());
            so.setEndTime(sb.getEndTime());
            so.setResult(sb.getResult());
        }

        AppBase.info("All schedule status are reset from status.xml.");
        p = null;
    }

    /**
     * unmarshal build file.
     * @param buildFile status file.
     * @return configured project.
     * @throws IOException
     */
    private Project unmarshal(File buildFile) throws IOException {
        // Parses status.xml with Ant as doLoad parses the schedule file, but with no build
        // listener and only the "schedule" element bound, to ScheduleStatusType.
        Project project = new Project();
        Throwable error = null;

        try {
            project.fireBuildStarted();
            project.init();
            project.setUserProperty("ant.version", Main.getAntVersion());

            // First use the ProjectHelper to create the project object
            // from the given build file.
            project.setUserProperty("ant.file", buildFile.getAbsolutePath());
            ProjectHelper.configureProject(project, buildFile);
            project.addDataTypeDefinition("schedule", ScheduleStatusType.class); //$NON-NLS-1$
            project.executeTarget(project.getDefaultTarget());
        } catch (Exception ex) {
            error = ex;
        } catch (Error ex) {
            error = ex;
        } finally {
            project.fireBuildFinished(error);
        }

        if (error != null) {
            IOException ex = new IOException("fail to load ant build file.");
            ex.initCause(error);
            throw ex;
        }

        // The caller reads each saved status from this project's references.
        return project;
    }

    /**
     * Save the schedule status to status.xml.
     * schedule status will return on the restart of the AP server.
     */
    private void saveScheduleStatus() {
        // The snapshot is taken first, from the current contents of sche.
        ScheduleStatusBean[] list = listSchedule();

        boolean toLog = true;
        PrintWriter pw = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;

        // save schedule status.
        // search status file.
        //
        try {
            // The directory is not created here; only loadScheduleStatus creates it.
            String dirS = AppBase.getProperty("sky.schedule.dir");
            if (dirS != null) {
                File dir = new File(dirS);
                if (dir.isDirectory()) {
                    // Opening the stream replaces any existing status.xml.
                    fos = new FileOutputStream(new File(dir, "status.xml"));
                    osw = new OutputStreamWriter(fos, "UTF-8");
                    pw = new PrintWriter(osw);
                }
            }

            if (pw != null) {
                // The file is an Ant project whose default target "all" holds one marshalled
                // element per schedule, the form unmarshal executes on the next load.
                pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                pw.println("<project default=\"all\">");
                pw.println("\t<target name=\"all\">");
                for (int i = 0; i < list.length; i++) {
                    ScheduleStatusType.marshal(list[i], 2, pw);
                }
                pw.println("\t</target>");
                pw.println("</project>");

                // toLog is cleared only after the whole document is written; a missing property, a
                // path that is not a directory or an IOException while opening leaves it true.
                toLog = false;
            }
        } catch (IOException e) {
        } finally {
            // Closed outermost first; close failures are ignored.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception e) {
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        //
        // if failed to save to status.xml.
        //
        if (toLog) {
            // Fallback: the same statuses, marshalled with 0 instead of 2 as the second argument,
            // are collected into one string and written to the info log.
            PrintWriter spw;
            StringWriter sbw = new StringWriter();
            spw = new PrintWriter(sbw);
            for (int i = 0; i < list.length; i++) {
                try {
                    ScheduleStatusType.marshal(list[i], 0, spw);
                } catch (IOException e) {
                }
            }
            spw.close();
            String msg = sbw.toString();
            AppBase.info("schedule status list:");
            AppBase.info(msg);
        }
    }

    /*
     * (non Javadoc)
     * @see jp.co.elveto.jftx.sky.schedule.ScheduleMng#reloadSchedule()
     */
    public void reloadSchedule() {
        // Double-checked: the unlocked comparison avoids the lock when nothing changed, and the
        // second check under LOCK stops a waiting caller from reloading again after the first has
        // updated lastModified.
        long curr = this.file.lastModified();
        if (curr != this.lastModified) {
            synchronized (LOCK) {
                curr = this.file.lastModified();
                if (curr != this.lastModified) {
                    try {
                        // latest close, and restart.
                        //
                        destroy(false);
                        // destroy saves status and stops every schedule and timer task before init
                        // reads the build file again; a failed init leaves sche empty and
                        // lastModified unchanged, so the next check retries.
                        init();
                    } catch (Exception ex) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(file.getAbsolutePath()).append("reload failed");
                        String msg = sb.toString();
                        AppBase.error(msg, ex);
                    }
                }
            }
        }
    }

}
