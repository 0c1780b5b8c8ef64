/*
 * Runs a daemon thread that, every HealthCheckInterval minutes, checks containers and kills those
 * that look hung. Each cycle may first ask all containers for their AppObject list and keep each
 * entry's text in infos. It then walks the LogCheckNo container numbers. Inactive containers are
 * skipped, as are containers with no ACTIVE entry in infos. For the rest, today's AOM log is
 * searched for its newest HH:MM time stamp. A missing log, a stamp older than the interval, or two
 * cycles in a row with no stamped line leads to killContainer; the failes field carries that
 * one-cycle grace between cycles, and infos is cleared at the end of every cycle.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.file.ReverseLineReader;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * check container heathy state.
 */
class AOMContainerHealthChecker extends Thread {

    // container numbers whose log had no readable line last time
    private Vector failes = null;
    // health check interval(min)
    private static long DEFAULT_HEALTHCHECK_INTERVAL = 60;
    // health check ao info
    private String[] infos = null;

    /**
     * constructor.<br>
     */
    AOMContainerHealthChecker() {
        super("AOMContainerHealthChecker");
        this.setPriority(Thread.MAX_PRIORITY);
        this.setDaemon(true);
        // Starting in the constructor means creating the object is all a caller does to launch the
        // checks; setDaemon must come before start, and as a daemon the thread does not keep the
        // JVM alive.
        this.start();
    }

    /**
     * check process health.
     *
     * @exception java.lang.Exception
     */
    private void checkProcessHealth() throws Exception {

        // check active 
        AOM.trace(AOM.INFO, null, "HealthChecker#process health checking...");

        // listAO is sent with a blank AOMAOInfo as its single parameter.
        Object[] para = new Object[1];
        para[0] = new AOMAOInfo();
        AOMRequest req = new AOMRequest("listAO", para);

        // cancel
        if (AOMContainer.StopFlag) {
            return;
        }

        // StopFlag is checked on both sides of the broadcast, so a shutdown noticed after the
        // replies arrive leaves infos as it was.
        Object res = AOMContainerControl.notifyAllContainers(req);

        // cancel
        if (AOMContainer.StopFlag) {
            return;
        }


        if (res != null) {
            // get information 
            AOMAOInfo[] info;
            // The reply is taken as an AOMAOInfo array; any other type makes the cast throw, which
            // run catches and traces as an aborted process check.
            info = (AOMAOInfo[]) res;
            int count = info.length;
            // infos gets one slot per reply; a null reply leaves its slot null, which
            // checkThreadHealth skips. Each text is prefixed with HC: so the per-container search
            // can look for HC: followed by the container number.
            infos = new String[count];
            for (int i = 0; i < count; i++) {
                if (info[i] == null) {
                    continue;
                }
                infos[i] = "HC:" + info[i].toString();
                AOM.trace(AOM.INFO, null, infos[i]);
            }
        }
    }

    /**
     * check thread health.
     *
     * @param lcno - comma separated container numbers
     * @param interval - check interval(min)
     * @exception java.lang.Exception
     */
    private void checkThreadHealth(String lcno, long interval) throws Exception {

        // check active 
        AOM.trace(AOM.INFO, null, "HealthChecker#thread health checking...");

        Date date = new Date();

        // current minutes
        SimpleDateFormat f1 = new SimpleDateFormat("HHmm");
        f1.setTimeZone(DateTimeObject.getDefaultTimeZone());
        String current = f1.format(date);
        // Starts above interval so that, if the time cannot be parsed, the midnight guard below
        // lets the check go on.
        long currTime = interval + 1;
        try {
            String h = current.substring(0, 2);
            String m = current.substring(2, 4);
            // Minutes since midnight, e.g. 14:05 gives 14*60+5 = 845.
            currTime = Long.parseLong(h) * 60 + Long.parseLong(m);
        } catch (Exception e) {
        }

        // less than one interval since midnight, it cancel.
        if (currTime < interval) {
            // Log stamps are compared as minutes of the day against today's file only, so within
            // the first interval after midnight (e.g. 00:30 with interval 60 gives 30 < 60) a gap
            // crossing midnight could not be measured, and the whole check is skipped.
            AOM.trace(AOM.INFO, null, "HealthChecker#cancel by day changing.");
            return;
        }

        // current date
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
        f2.setTimeZone(DateTimeObject.getDefaultTimeZone());
        // Selects today's log, named AOM.<yyyy-MM-dd>.log inside each container's directory under
        // RootDir.
        String dsuffix = f2.format(date);
        AOM.trace(AOM.INFO, null, "HealthChecker#" + dsuffix + " for " + lcno);

        // <2>.check container health
        StringTokenizer st = new StringTokenizer(lcno, ",");
        while (st.hasMoreTokens()) {

            // number
            String cno = st.nextToken();
            AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " checking...");

            // cancel
            if (AOMContainer.StopFlag) {
                return;
            }

            if (cno == null || cno.length() == 0) {
                continue;
            }

            // number
            int no = -1;
            // Tokens that are not plain integers, such as " 2" from "1, 2", are skipped without a
            // trace.
            try {
                no = Integer.parseInt(cno);
            } catch (Exception ex) {
                continue;
            }

            // <3>.is container active?
            if (!AOMContainerControl.isActive(no)) {
                //failed -> don't retry
                if (failes != null) {
                    // An inactive container drops its pending grace: for each recorded number
                    // found in lcno, cno is removed. An emptied list is reset to null, so the next
                    // first-time failure starts a new list.
                    for (int i = 0; i < failes.size(); i++) {
                        String fcno = (String) failes.elementAt(i);
                        if (lcno.indexOf(fcno) != -1) {
                            failes.removeElement(cno);
                        }
                    }
                    if (failes.size() == 0) {
                        failes = null;
                    }
                }
                // no response -> don't retry
                AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " ACTIVE NG.");
                // An inactive container is neither log-checked nor killed.
                continue;
            }
            AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " ACTIVE OK.");

            // <4-2>.check ao active
            if (infos != null) {
                // Only runs when the process check filled infos this cycle. An entry counts for
                // this container when it contains HC: followed by the number and also the word
                // ACTIVE anywhere.
                boolean isAOActive = false;
                for (int i = 0; i < infos.length; i++) {
                    String info = infos[i];
                    if (info == null) {
                        continue;
                    }
                    if (info.indexOf("HC:" + cno) == -1) {
                        continue;
                    }
                    if (info.indexOf("ACTIVE") != -1) {
                        isAOActive = true;
                        break;
                    }
                }

                // no ao active -> don't retry
                if (!isAOActive) {
                    AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " AO ACTIVE NG.");
                    continue;
                }
                AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " AO ACTIVE OK.");
            }

            // <4>.check log file
            File log = new File(new File(AOM.RootDir, cno), "AOM." + dsuffix + ".log");

            if (!log.exists()) {
                // cancel
                if (AOMContainer.StopFlag) {
                    return;
                }
                // no file -> kill retry
                AOM.trace(AOM.WARNING, null, "HealthChecker#No." + cno + " kill by no TraceLog !!!");
                // A missing log for today kills the container at once, with no grace cycle.
                AOMContainerControl.killContainer(no, true);
                continue;
            }
            AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " TraceLog OPEN.");

            ReverseLineReader rlr = null;
            long time = -1L;
            String msg = null;

            try {
                // open
                rlr = new ReverseLineReader(log);
                String line = null;

                // read current time line
                while ((line = rlr.readLine()) != null) {
                    // The length guard keeps substring in range, and a line counts only with a
                    // colon at index 2. For example, "14:03 ..." gives time 14*60+3 = 843 and
                    // stops the search with msg set to that line. Lines with non-numeric hours or
                    // minutes are passed over.
                    if (line.length() < 5 || line.charAt(2) != ':') {
                        continue;
                    }
                    String h = line.substring(0, 2);
                    String m = line.substring(3, 5);
                    try {
                        time = Long.parseLong(h) * 60 + Long.parseLong(m);
                        msg = line;
                        break;
                    } catch (Exception e) {
                    }
                }

            } catch (Exception ex) {
                // A read error leaves msg null, so it is handled like a log with no time-stamped
                // line.
                ex.printStackTrace();
            } finally {
                // closed
                AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " TraceLog CLOSE.");
                if (rlr != null) {
                    try {
                        rlr.close();
                    } catch (Exception ex1) {
                    }
                }
            }

            // can't read line -> skip retry
            if (msg == null) {
                // protect only one time when start
                if (failes == null) {
                    // failes lives across cycles: the first time any container has no readable
                    // line, the list is created and that container is spared once.
                    AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " skip kill until next time.");
                    failes = new Vector();
                    failes.addElement(cno);
                    continue;
                }
                // second time without line
                else if (failes.contains(cno)) {
                    // delete
                    failes.removeElement(cno);
                    if (failes.size() == 0) {
                        failes = null;
                    }
                    // cancel
                    if (AOMContainer.StopFlag) {
                        return;
                    }
                    // no line twice -> kill retry
                    AOM.trace(AOM.WARNING, null, "HealthChecker#No." + cno + " kill by no line twice !!!");
                    // Second cycle in a row without a readable line. For example, container 3
                    // spared in cycle 1 and still unreadable in cycle 2 is removed from failes and
                    // killed.
                    AOMContainerControl.killContainer(no, true);
                    continue;
                }
                else {
                    AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " skip kill until next time.");
                    // failes already exists but lacks cno, so this container gets its own
                    // one-cycle grace.
                    failes.addElement(cno);
                    continue;
                }
            } else {
                // delete
                if (failes != null && failes.contains(cno)) {
                    // A readable line clears any pending grace for this container.
                    failes.removeElement(cno);
                    if (failes.size() == 0) {
                        failes = null;
                    }
                }
                AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " interval=" + interval + ":diff=" + (currTime - time) + "(" + currTime + "-" + time + ")");
                // interval -> kill retry
                if (currTime - time > interval) {
                    // cancel
                    if (AOMContainer.StopFlag) {
                        return;
                    }
                    AOM.trace(AOM.WARNING, null, "HealthChecker#No." + cno + " kill by no line !!!");
                    // Kill when the newest stamp is more than interval minutes old. With interval
                    // 60, now 845 (14:05) and last stamp 780 (13:00), 65 > 60 kills; a stamp later
                    // than now gives a negative gap and no kill.
                    AOMContainerControl.killContainer(no, true);
                    continue;
                }
            }
            AOM.trace(AOM.INFO, null, "HealthChecker#No." + cno + " TraceLog OK.");
        }
    }

    /**
     * thread main.
     */
    // do not change this method name.
    @Override
    public void run() {

        AOM.trace(AOM.INFO, null, "HealthChecker#start.");

        try {
            // HealthCheckInterval is re-read every cycle, so a changed value applies from the next
            // sleep; a missing or unparsable value keeps 60 minutes.
            while (!AOMContainer.StopFlag) {

                // health check interval
                long interval = DEFAULT_HEALTHCHECK_INTERVAL;
                try {
                    String hc_interval = AOMContainer.aomp.getProperty("HealthCheckInterval");
                    if (hc_interval != null) {
                        interval = Long.parseLong(hc_interval);
                    }
                } catch (Exception e) {
                }

                // check = no
                if (interval < 1) {
                    // Zero or a negative interval ends the thread for good, not just this cycle.
                    AOM.trace(AOM.INFO, null, "HealthChecker#Never check specified.");
                    break;
                }

                // cancel
                if (AOMContainer.StopFlag) {
                    break;
                }

                // sleep
                AOM.trace(AOM.INFO, null, "HealthChecker#sleep " + interval + " min.");
                // The interval is in minutes, e.g. 60 sleeps 3,600,000 ms. An interrupt here
                // throws out of the loop into the outer catch and ends the thread.
                Thread.sleep(interval * 60 * 1000); // min -> milli sec
                // cancel
                if (AOMContainer.StopFlag) {
                    break;
                }

                // <1>.check ao health
                try {
                    int timeout = -1;
                    try {
                        String hc_timeout = AOMContainer.aomp.getProperty("HealthCheckTimer");
                        if (hc_timeout != null) {
                            timeout = Integer.parseInt(hc_timeout) * 1000;
                        }
                    } catch (Exception e) {
                    }
                    // The process check runs only when HealthCheckTimer parses to a positive
                    // number of seconds; otherwise infos stays null and the per-container
                    // AppObject check is skipped.
                    if (timeout > 0) {
                        checkProcessHealth();
                    }
                }
                catch (Exception ex) {
                    // A failed step is traced and the cycle goes on to the next step.
                    AOM.trace(AOM.WARNING, null, "HealthChecker#check process aborted.");
                    ex.printStackTrace();
                // continue
                }
                // cancel
                if (AOMContainer.StopFlag) {
                    break;
                }

                // <2>.check container health
                try {
                    // LogCheckNo is the comma separated list of container numbers whose logs are
                    // checked; when it is missing or empty, no container is checked or killed this
                    // cycle.
                    String lcno = AOMContainer.aomp.getProperty("LogCheckNo");
                    if (lcno != null && lcno.length() != 0) {
                        checkThreadHealth(lcno, interval);
                    }
                }
                catch (Exception ex) {
                    AOM.trace(AOM.WARNING, null, "HealthChecker#check thread aborted.");
                    ex.printStackTrace();
                // continue
                }

                // Cleared so the next cycle never judges containers by statuses from an earlier
                // one.
                infos = null;
            }
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, null, "HealthChecker#" + e.getClass().getName());
            e.printStackTrace();
        }
        if (AOMContainer.StopFlag) {
            AOM.trace(AOM.INFO, null, "HealthChecker#NormalAOM shutdown detected.");
        }
        AOM.trace(AOM.INFO, null, "HealthChecker#finished.");

    }

}

// end of source
