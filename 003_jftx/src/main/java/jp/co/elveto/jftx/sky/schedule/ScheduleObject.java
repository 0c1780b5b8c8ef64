/*
 * Holds one schedule entry, a name and pgmId plus timing taken from a ScheduleTimeType, and turns
 * it into java.util.Timer runs that hand the entry to a ScheduleRunner. init must come first: it
 * checks name and pgmId, then parses mode, day and time into the day, hour, minute and second
 * fields and drops the ScheduleTimeType. doSchedule then cancels any earlier task and, by mode,
 * either starts a timer repeating every minute or hour, or arranges one run for the current day
 * when the day matches and the time is still ahead. run, when called, executes the runner, records
 * start, end and result, and cancels its own task and timer after a one-shot run.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;

import jp.co.elveto.jftx.sky.main.AppBase;

public class ScheduleObject implements Serializable {

  /**
   * Runner name looked up in ScheduleRunnerMng on every run; a null or unregistered name gives the
   * default runner.
   */
  private String runner;

  /**
   * Calendar name passed to ScheduleCalendar.getCalendar; validateAll replaces it with the
   * scheduleTime's calendar when that one is set.
   */
  private String calendar;

  /**
   * When false, a day the calendar reports as a holiday gets no run scheduled.
   */
  private boolean runHoliday = false;

  private String name;

  private String pgmId;

  private boolean asynchronousFlag = false;

  private Hashtable context = null;

  /**
   * Raw timing settings, read only by the validate methods and set to null once they finish, so
   * after init the parsed fields below are the only timing record.
   */
  private ScheduleTimeType stime = null;

  private String url = null;

  private boolean rmi = false;

  private boolean validFlag = false;

  /**
   * One of the eight modes accepted by validateMode; null when no scheduleTime was given, which
   * makes doSchedule do nothing.
   */
  private String mode = null;

  /**
   * Date parsed from the day setting in days and once modes.
   */
  private Date dayDate = null;

  /**
   * Date text for days and once, or L for the last day of the month or year in monthly and yearly.
   */
  private String dayString = null;

  /**
   * Meaning depends on mode: interval in days for days, 0 for once, day of week 1..7 for weekly,
   * day of month 1..31 for monthly, day of year 1..365 for yearly; -1 when unused.
   */
  private int dayInt = -1;

  /**
   * Month 1..12 for yearly; while dayDay stays -1 it means the last day of that month.
   */
  private int dayMonth = -1;

  private int dayDay = -1;

  /**
   * Week of month 1..5 here and day of week 1..7 below, both set only by the monthly w-d form.
   */
  private int dayWeek = -1;

  private int dayWeekDay = -1;

  /**
   * Filled by validateTime: second for minutely, minute and second for hourly, hour and minute for
   * every other mode; -1 when unused.
   */
  private int second = -1;

  private int minute = -1;

  private int hour = -1;

  /**
   * Current timer task, created by the schedule methods and cleared by cancel.
   */
  private ScheduleTaskTask task = null;

  private Timer timer = null;

  /**
   * True only for minutely and hourly, whose timer repeats; when false, run cancels after the
   * call.
   */
  private boolean isRepeat = false;

  /**
   * Delay in ms of the last minutely or hourly scheduling; the other modes use a local variable
   * and leave this unchanged.
   */
  private long delay = 0;

  /**
   * Epoch ms recorded by run around the runner call; -1 until the first run.
   */
  private long endtime = -1;

  private long starttime = -1;

  /**
   * Outcome of the latest run; after run returns it is never null.
   */
  private ScheduleRunnerResult result = null;
  
  /**
   * Set once a task is scheduled; cleared by doSchedule and cancel.
   */
  private boolean isOnSchedule = false;

  public void setResult(ScheduleRunnerResult r) {
    result = r;
  }

  public ScheduleRunnerResult getResult() {
    return result;
  }

  public void setStartTime(long t) {
    starttime = t;
  }

  public long getStartTime() {
    return starttime;
  }

  public void setEndTime(long t) {
    endtime = t;
  }

  public long getEndTime() {
    return endtime;
  }

  public boolean isOnSchedule() {
    return isOnSchedule;
  }
  
  public void setRunner(String runnername) {
    runner = runnername;
  }

  /**
   * Resolved on each call, so a runner registered after init is still picked up.
   */
  private ScheduleRunner getRunner() {
    return ScheduleRunnerMng.getRunner(runner);
  }

  public void setCalendar(String calendarname) {
    calendar = calendarname;
  }

  ScheduleCalendar getCalendar() {
    return ScheduleCalendar.getCalendar(calendar);
  }

  public String getCalendarName() {
    return ScheduleCalendar.getCalendar(calendar).getName();
  }
  
  public void setName(String n) {
    name = n;
  }

  public String getName() {
    return name;
  }

  public String getPgmId() {
    return pgmId;
  }

  public void setPgmId(String pid) {
    pgmId = pid;
  }

  public void setAsynchronousFlag(boolean b) {
    asynchronousFlag = b;
  }

  public boolean getAsynchronousFlag() {
    return asynchronousFlag;
  }

  public void setRunHoliday(boolean b) {
    runHoliday = b;
  }

  public void setContext(Hashtable cx) {
    context = cx;
  }

  public Hashtable getContext() {
    return context;
  }

  public void setScheduleTime(ScheduleTimeType st) {
    stime = st;
  }

  public void setUrl(String u) {
    url = u;
  }

  public String getUrl() {
    return url;
  }

  public void setRmi(boolean b) {
    rmi = b;
  }

  public boolean getRmi() {
    return rmi;
  }

  /**
   * Maps codes 0 to 6 to an info log line; any other code logs nothing.
   */
  private void error(int no) {
    if (no == 0) {
      AppBase.info("invalid schedule. [not found name attribute]");
    } else if (no == 1) {
      AppBase.info("invalid schedule [" + name + "].[not found pgmId attribute]");
    } else if (no == 2) {
      AppBase.info("invalid schedule [" + name + "].[not found ant script]");
    } else if (no == 3) {
      AppBase.info("invalid schedule [" + name + "].[invalid scheduleTime's mode attribute]");
    } else if (no == 4) {
      AppBase.info("invalid schedule [" + name + "].[invalid scheduleTime's month attribute]");
    } else if (no == 5) {
      AppBase.info("invalid schedule [" + name + "].[invalid scheduleTime's time attribute]");
    } else if (no == 6) {
      AppBase.info("invalid schedule [" + name + "].[invalid scheduleTime's day attribute]");
    }
  }

  public boolean isValidate() {
    return validFlag;
  }

  /**
   * validFlag only ever turns true here; a failed check does not reset a previous true.
   */
  private boolean validate() {
    if (validateAll()) {
      validFlag = true;
    }
    return validFlag;
  }

  private boolean validateAll() {
    if (name == null) {
      error(0);
      return false;
    }
    if (pgmId == null) {
      error(1);
      return false;
    }
    // Without a scheduleTime the entry counts as valid, but mode stays null, so doSchedule never
    // schedules it.
    if (stime == null) {
      return true;
    }
    {
      boolean ok = false;
      // Replaced before parsing so every getDateFormat below parses in the scheduleTime's
      // calendar.
      if (stime.getCalendar() != null) {
        calendar = stime.getCalendar();
      }
      // Order matters: validateDay and validateTime branch on the mode field that validateMode
      // sets.
      ok = validateMode();
      if (ok) {
        ok = validateDay();
      }
      if (ok) {
        ok = validateTime();
      }
      // Cleared on success and failure alike.
      stime = null;
      return ok;
    }
  }

  private boolean validateMode() {
    mode = stime.getMode();
    if (mode == null) {
      error(3);
      return false;
    }
    // A match falls through the empty statement; anything else, including other letter case, is
    // rejected.
    if (mode.equals("days") || mode.equals("once") || mode.equals("minutely") || mode.equals("hourly")
        || mode.equals("daily") || mode.equals("weekly") || mode.equals("monthly") || mode.equals("yearly"))
      ; else {
      error(3);
      return false;
    }

    return true;
  }

  private boolean validateDay() {
    String day = stime.getDay();
    if (mode.equals("days")) {
      try {
        // format: "yyyy-MM-dd <interval in days>"
        String[] params = day.split("\\s+");
        // A missing interval token throws ArrayIndexOutOfBoundsException, which the catch turns
        // into a day error.
        dayDate = getDateFormat("yyyy-MM-dd").parse(params[0]);
        dayInt = Integer.parseInt(params[1]);
        // Zero is refused because scheduleDays takes the day difference modulo this interval.
        if (dayInt == 0) {
          error(6);
          return false;
        }
        dayString = params[0];
      } catch (Exception ex) {
        error(6);
        return false;
      }
    } else if (mode.equals("once")) {
      try {
        dayDate = getDateFormat("yyyy-MM-dd").parse(day);
        dayString = day;
        dayInt = 0;
      } catch (Exception ex) {
        error(6);
        return false;
      }
    } else if (mode.equals("weekly")) {
      try {
        // A failed parse leaves dayInt at -1, which the range check rejects; 1..7 follows
        // Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday.
        dayInt = Integer.parseInt(day);
      } catch (Exception ex) {
      }
      if (dayInt < 1 || dayInt > 7) {
        error(6);
        return false;
      }
    } else if (mode.equals("monthly")) {
      if (day != null && day.equals("L")) {
        dayString = "L"; // L : last day of month
        return true;
      } else if (day != null && day.indexOf("-") > 0) {
        // Example: 2-3 gives dayWeek 2 and dayWeekDay 3 (Tuesday); with 2- the split yields one
        // element, params[1] throws inside the try, dayWeekDay stays -1 and the check rejects it.
        String[] params = day.split("-");
        try {
          dayWeek = Integer.parseInt(params[0]); // week of month, 1..5
        } catch (Exception ex) {
        }
        if (dayWeek < 1 || dayWeek > 5) {
          error(6);
          return false;
        } else {
          try {
            dayWeekDay = Integer.parseInt(params[1]); // day of week, 1..7
          } catch (Exception ex) {
          }
          if (dayWeekDay < 1 || dayWeekDay > 7) {
            error(6);
            return false;
          }
        }
        return true;
      } else {
        try {
          // A null or non-numeric day fails to parse and keeps -1, which the range check rejects.
          dayInt = Integer.parseInt(day);
        } catch (Exception ex) {
        }
        if (dayInt < 1 || dayInt > 31) {
          error(6);
          return false;
        }
      }
    } else if (mode.equals("yearly")) {
      if (day != null && day.equals("L")) {
        dayString = "L"; // L : last day of year
        return true;
      } else if (day != null && day.indexOf("L") > 0) {
        // "<month>L" : last day of the given month
        int pos = day.indexOf("L");
        // Example: 2L gives dayMonth 2, the last day of February; dayDay stays -1 to mark this
        // form for scheduleYearly.
        String mon = day.substring(0, pos);
        try {
          dayMonth = Integer.parseInt(mon);
        } catch (Exception ex) {
        }
        if (dayMonth < 1 || dayMonth > 12) {
          error(6);
          return false;
        }
        return true;
      } else {
        Date d = null;
        try {
          // Example: 03-15 gives dayMonth 3 and dayDay 15; text without the MM-dd shape fails and
          // drops to the day-of-year parse.
          d = getDateFormat("MM-dd").parse(day);
          Calendar cal = getCalendar();
          cal.setTime(d);
          dayMonth = cal.get(Calendar.MONTH) + 1;
          dayDay = cal.get(Calendar.DAY_OF_MONTH);
          cal = null;
          return true;
        } catch (Exception ex) {
        }
        // otherwise the day of year
        try {
          dayInt = Integer.parseInt(day);
        } catch (Exception ex) {
        }
        // 366 is out of range, so the last day of a leap year is reachable only through L.
        if (dayInt < 1 || dayInt > 365) {
          error(6);
          return false;
        }
      }
    }
    return true;
  }

  private boolean validateTime() {
    // Each pattern is parsed in the schedule's calendar and its fields read back; example: hourly
    // 15:30 gives minute 15 and second 30, daily 09:05 gives hour 9 and minute 5.
    if (mode.equals("minutely")) {
      Date d = null;
      try {
        d = getDateFormat("ss").parse(stime.getTime());
      } catch (Exception ex) {
      }
      // A parse failure leaves d null and logs a time error.
      if (d == null) {
        error(5);
        return false;
      } else {
        Calendar cal = getCalendar();
        cal.setTime(d);
        second = cal.get(Calendar.SECOND);
      }
    } else if (mode.equals("hourly")) {
      Date d = null;
      try {
        d = getDateFormat("mm:ss").parse(stime.getTime());
      } catch (Exception ex) {
      }
      if (d == null) {
        error(5);
        return false;
      } else {
        Calendar cal = getCalendar();
        cal.setTime(d);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
      }
    } else {
      Date d = null;
      try {
        d = getDateFormat("HH:mm").parse(stime.getTime());
      } catch (Exception ex) {
      }
      if (d == null) {
        error(5);
        return false;
      } else {
        Calendar cal = getCalendar();
        cal.setTime(d);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
      }

    }
    return true;
  }

  /**
   * Must run before doSchedule, which ignores the entry while validFlag is false or mode is null.
   */
  public boolean init() {
    boolean r = true;
    if (validate() == false) {
      r = false;
    }
    return r;
  }

  void doSchedule() {
      if (mode == null || validFlag == false) {
        return;
      }

      // Cancelling first ends the earlier task and its Timer, so a repeated call does not leave
      // the old task pending.
      if (task != null) {
        cancel();
      }
      
      // Reset here because only minutely and hourly set them again; the other modes leave isRepeat
      // false.
      isRepeat = false;
      isOnSchedule = false;

      // mode holds exactly one accepted value, so only one branch below runs.
      if (mode.equals("once")) {
        scheduleOnce();
      }
      if (mode.equals("daily")) {
        scheduleDaily();
      }
      if (mode.equals("weekly")) {
        scheduleWeekly();
      }
      if (mode.equals("yearly")) {
        scheduleYearly();
      }
      if (mode.equals("days")) {
        scheduleDays();
      }
      if (mode.equals("minutely")) {
        scheduleMinutely();
      }
      if (mode.equals("hourly")) {
        scheduleHourly();
      }
      if (mode.equals("monthly")) {
        scheduleMonthly();
      }
  }

  private void scheduleHourly() {
    ScheduleCalendar cal = getCalendar();
    // Holiday is checked once, when scheduling; later repetitions of the timer are not rechecked
    // here.
    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }
    int cmin = cal.get(Calendar.MINUTE);
    // A minute already past, or the same minute with a passed second, moves the run to the next
    // hour: at 10:40 with minute 15 the first run is at 11:15.
    if (cmin > minute || (cmin == minute && cal.get(Calendar.SECOND) > second)) {
      cal.add(Calendar.HOUR_OF_DAY, 1);
    }
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    cal.set(Calendar.MILLISECOND, 0);
    // When minute and second equal the target, the hour is not moved and the passed milliseconds
    // make delay negative; clamping to 0 makes the first run immediate.
    delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay < 0) {
      delay = 0;
    }
    isRepeat = true;
    task = new ScheduleTaskTask(this);
    // The period argument repeats the task about every hour; isRepeat keeps run from cancelling
    // it.
    getTimer().schedule(task, delay, 1000L * 60 * 60);
	isOnSchedule = true;
    AppBase.info("schedule [" + name + "] is on schedule.[delay=" + toStringTime(delay) + ",period=1hour]");
  }

  /**
   * Splits a millisecond count into h:m:s.ms without zero padding; example: 125500 gives
   * 0:2:5.500.
   */
  private String toStringTime(long delay) {
    int ms = (int) (delay % 1000);
    int ss = (int) ((delay / 1000) % 60);
    int mm = (int) ((delay / 1000 / 60) % 3600);
    int hh = (int) (delay / 1000 / 60 / 60);

    return hh + ":" + mm + ":" + ss + "." + ms;
  }

  private void scheduleMinutely() {
    ScheduleCalendar cal = getCalendar();
    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }
    // Example: at second 50 with target 20 the run moves to second 20 of the next minute, about 30
    // s away; an equal second stays in this minute and the delay clamps to 0.
    int csec = cal.get(Calendar.SECOND);
    if (csec > second) {
      cal.add(Calendar.MINUTE, 1);
    }
    cal.set(Calendar.SECOND, second);
    cal.set(Calendar.MILLISECOND, 0);
    delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay < 0) {
      delay = 0;
    }
    isRepeat = true;
    task = new ScheduleTaskTask(this);
    getTimer().schedule(task, delay, 1000L * 60);
    isOnSchedule = true;
    AppBase.info("schedule [" + name + "] is on schedule.[delay=" + toStringTime(delay) + ",period=1min]");
  }

  private void scheduleDays() {
    ScheduleCalendar cal = getCalendar();
    cal.setTime(dayDate);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    // Start date at midnight in the schedule's calendar, compared below with today's midnight.
    long startDatetime = cal.getTimeInMillis();

    cal = getCalendar();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long currDatetime = cal.getTimeInMillis();
    // Before the start date nothing is scheduled.
    if (currDatetime < startDatetime) {
      return;
    }
    // Whole days since the start; example: interval 3 runs on days 0, 3 and 6 and skips day 7
    // because 7 % 3 is 1.
    int diffDay = (int) ((currDatetime - startDatetime) / (1000L * 60 * 60 * 24));
    int modv = diffDay % dayInt;
    if (modv != 0) {
      return;
    }

    // Checked only after the interval matches, so the holiday log line appears only on due days.
    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }

    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    // This local delay shadows the field, which keeps its previous value.
    long delay = cal.getTimeInMillis() - System.currentTimeMillis();
    // A time already past schedules nothing; each single-run mode below behaves the same way.
    if (delay >= 0) {
      task = new ScheduleTaskTask(this);
      getTimer().schedule(task, delay);
      isOnSchedule = true;
      AppBase.info("schedule [" + name + "] is on schedule [" + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime())
          + "].");
    }
    cal = null;
  }

  /**
   * A fresh formatter per call carries the schedule's calendar, so parsing and formatting use its
   * time zone and rules.
   */
  private SimpleDateFormat getDateFormat(String pattern) {
    SimpleDateFormat df = new SimpleDateFormat(pattern);
    df.setCalendar(getCalendar());

    return df;
  }

  private void scheduleOnce() {
    String nowDate = getDateFormat("yyyy-MM-dd").format(new Date());
    // Runs only when the stored date text equals today formatted in the schedule's calendar; on
    // any other day nothing happens.
    if (dayString.equals(nowDate)) {
      ScheduleCalendar cal = getCalendar();
      if (!runHoliday && cal.isHoliday()) {
        AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
            + cal.getName() + "].");
        return;
      }
      cal.set(Calendar.HOUR_OF_DAY, hour);
      cal.set(Calendar.MINUTE, minute);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      long delay = cal.getTimeInMillis() - System.currentTimeMillis();
      if (delay >= 0) {
        task = new ScheduleTaskTask(this);
        getTimer().schedule(task, delay);
        isOnSchedule = true;
        AppBase.info("schedule [" + name + "] is on schedule ["
            + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime()) + "].");
      }
      cal = null;
    }
  }

  private void scheduleDaily() {
    // Only today's run is arranged; isRepeat stays false, so after it runs the task and timer are
    // cancelled and another doSchedule call is needed for the next day.
    ScheduleCalendar cal = getCalendar();
    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay >= 0) {
      task = new ScheduleTaskTask(this);
      getTimer().schedule(task, delay);
      isOnSchedule = true;
      AppBase.info("schedule [" + name + "] is on schedule [" + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime())
          + "].");
    }
    cal = null;
  }

  private void scheduleWeekly() {
    ScheduleCalendar cal = getCalendar();
    int wday = cal.get(Calendar.DAY_OF_WEEK);
    // Compared with Calendar.DAY_OF_WEEK, where 1 is Sunday.
    if (wday != dayInt) {
      return;
    }

    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }

    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay >= 0) {
      task = new ScheduleTaskTask(this);
      getTimer().schedule(task, delay);
      isOnSchedule = true;
      AppBase.info("schedule [" + name + "] is on schedule [" + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime())
          + "].");
    }
    cal = null;
  }

  private void scheduleMonthly() {
    ScheduleCalendar cal = getCalendar();

    if (dayString != null && dayString.equals("L")) {
      // Example: in a 30-day month only the 30th matches.
      int lday = cal.getActualMaximum(Calendar.DATE);
      int cday = cal.get(Calendar.DAY_OF_MONTH);
      if (lday != cday) {
        return;
      }
    } else if (dayWeek != -1 && dayWeekDay != -1) {
      // WEEK_OF_MONTH depends on the calendar's first-day-of-week and minimal-days settings.
      int cwk = cal.get(Calendar.WEEK_OF_MONTH);
      int cwkd = cal.get(Calendar.DAY_OF_WEEK);
      if (cwk != dayWeek || cwkd != dayWeekDay) {
        return;
      }
    } else {
      int cday = cal.get(Calendar.DAY_OF_MONTH);
      // A dayInt of 31 never matches in shorter months, so those months get no run.
      if (cday != dayInt) {
        return;
      }
    }

    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }

    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay >= 0) {
      task = new ScheduleTaskTask(this);
      getTimer().schedule(task, delay);
      isOnSchedule = true;
      AppBase.info("schedule [" + name + "] is on schedule [" + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime())
          + "].");
    }
    cal = null;
  }

  private void scheduleYearly() {
    ScheduleCalendar cal = getCalendar();

    if (dayString != null && dayString.equals("L")) {
      // 365 or 366, depending on the year.
      int lday = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
      int cday = cal.get(Calendar.DAY_OF_YEAR);
      if (lday != cday) {
        return;
      }
    } else if (dayMonth != -1 && dayDay == -1) {
      int cmonth = cal.get(Calendar.MONTH) + 1;
      int cday = cal.get(Calendar.DAY_OF_MONTH);
      int lday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
      if (cmonth != dayMonth || cday != lday) {
        return;
      }
    } else if (dayMonth != -1 && dayDay != -1) {
      int cmonth = cal.get(Calendar.MONTH) + 1;
      int cday = cal.get(Calendar.DAY_OF_MONTH);
      if (cmonth != dayMonth || cday != dayDay) {
        return;
      }
    } else {
      // Day-of-year form, 1..365.
      int cday = cal.get(Calendar.DAY_OF_YEAR);
      if (cday != dayInt) {
        return;
      }
    }

    if (!runHoliday && cal.isHoliday()) {
      AppBase.info("schedule [" + name + "] do not schedule, because today is holiday on calendar ["
          + cal.getName() + "].");
      return;
    }

    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long delay = cal.getTimeInMillis() - System.currentTimeMillis();
    if (delay >= 0) {
      task = new ScheduleTaskTask(this);
      getTimer().schedule(task, delay);
      isOnSchedule = true;
      AppBase.info("schedule [" + name + "] is on schedule [" + getDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(cal.getTime())
          + "].");
    }
    cal = null;
  }

  /**
   * One Timer per schedule, made when first needed and ended by cancel.
   */
  private Timer getTimer() {
    if (timer == null) {
      timer = new java.util.Timer();
    }
    return timer;
  }

  public void run() {
    // Start and end times bracket only the runner call, failures included.
    starttime = System.currentTimeMillis();

    Throwable ex = null;
    ScheduleRunnerResult resp = null;
    // Throwable is caught so any failure in the runner becomes a result instead of propagating to
    // the caller.
    try {
      resp = getRunner().run(this);
    } catch (Throwable e) {
      ex = e;
    }

    endtime = System.currentTimeMillis();
    
    if (ex == null) {
      result = resp;
      // errcd 0 counts as success; any other code is logged with its message.
      if (resp != null) {
        int errcd = resp.getErrCd();
        if (errcd == 0) {
          AppBase.info("schedule running report [" + name + "]: success.");
        } else {
          AppBase.info("schedule running report [" + name + "]: failed.[errcd=" + errcd + ",errmsg="
              + resp.getErrMsg() + "]");
        }
      } else {
        AppBase.info("schedule running report [" + name + "]: failed.[errcd=?,errmsg=?]");
        // A null response is replaced by errcd -1, so result is not left null.
        result = new ScheduleRunnerResult(-1, "no result.");
      }
    } else {
      AppBase.warn("schedule rinning report [" + name + "]: error.", ex);
      result = new ScheduleRunnerResult(-1, "Exception.[" + ex + "]");
    }
    // one-shot schedules are cancelled after running; repeating ones stay
    if (isRepeat == false) {
      this.cancel();
    }
  }

  /**
   * Stops the Timer, which discards its scheduled tasks, then the task itself; returns
   * TimerTask.cancel's answer, or false when no task was held.
   */
  public boolean cancel() {
    isOnSchedule = false;
    if (timer != null) {
      timer.cancel();
      // Nulled because a cancelled Timer cannot take new tasks; getTimer then makes a fresh one.
      timer = null;
    }
    if (task != null) {
      boolean x = task.cancel();
      task = null;
      return x;
    }

    return false;
  }
}
