/*
 * Covers the scheduler. A live run checks that a minutely schedule triggers an Ant target through
 * a SkyScheduleRunner wired to AntExecCtrlImpl. Other tests check schedule time strings against
 * their mode, holiday rolling in CalendarHelper, and a calendar task given a date past its month's
 * end.
 */
package jp.co.elveto.jftx.sky.schedule;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.sky.ant.AntEngineImpl;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrlImpl;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class ScheduleMngImplTest {

	@Test(timeout = 30000)
	public void minutelyScheduleRunsItsScriptAtItsSecond() throws Exception {
		File root = SkyTestConf.load();
		SkyTestConf.script(root, "job", "<target name=\"main\"/><target name=\"tick\">"
				+ "<echo file=\"" + root + "/ran.txt\" message=\"${msg}\"/></target>");
		AntEngineImpl engine = new AntEngineImpl();
		engine.init();
		AntExecCtrlImpl ctrl = new AntExecCtrlImpl();
		ctrl.setAntEngine(engine);
		SkyScheduleRunner runner = new SkyScheduleRunner();
		Hashtable<String, Object> prop = new Hashtable<String, Object>();
		// The runner finds the execution controller under the key sky.ant.exec in its setup table.
		prop.put("sky.ant.exec", ctrl);
		runner.setup(prop);
		ScheduleRunnerMng.setDefaultRunner(runner);

		// Aims two seconds ahead, wrapping at the minute: at second 59 this gives 1, which is
		// written below as 01.
		int second = (Calendar.getInstance().get(Calendar.SECOND) + 2) % 60;
		File sched = new File(root, "schedule.xml");
		SkyTestConf.write(sched, "<project default=\"s\"><target name=\"s\">"
				+ "<calendar name=\"c1\" default=\"true\"/>"
				+ "<schedule name=\"t\" pgmId=\"job:tick\" runHoliday=\"true\">"
				+ "<scheduleTime mode=\"minutely\" time=\"" + (second < 10 ? "0" : "") + second + "\"/>"
				+ "<context><param key=\"msg\" value=\"tick\"/></context></schedule>"
				+ "</target></project>");
		ScheduleMngImpl mng = new ScheduleMngImpl(sched);
		mng.init();
		try {
			File ran = new File(root, "ran.txt");
			// Polls for up to about 10 seconds, which leaves room for the chosen second to come
			// round.
			for (int i = 0; i < 100 && !ran.exists(); i++) {
				Thread.sleep(100);
			}
			assertTrue(ran.exists());
		} finally {
			// destroy(true) runs even when the assertion fails, so the scheduler does not outlive
			// the test.
			mng.destroy(true);
		}
	}

	@Test
	public void scheduleTimeIsCheckedAgainstItsMode() {
		// Weekly accepts day 7 with 23:59 but not day 8; hourly rejects text that is not a time;
		// an unknown mode is rejected.
		assertTrue(object("weekly", "7", "23:59").init());
		assertFalse(object("weekly", "8", "10:00").init());
		assertFalse(object("hourly", null, "half past").init());
		assertFalse(object("fortnightly", null, "10:00").init());
	}

	@Test
	public void daysScheduleNeedsANonZeroInterval() {
		assertTrue(object("days", "2024-01-01 3", "10:00").init());
		// A days schedule takes a start date and an interval, and an interval of 0 is refused.
		assertFalse(object("days", "2024-01-01 0", "10:00").init());
	}

	private ScheduleObject object(String mode, String day, String time) {
		ScheduleTimeType t = new ScheduleTimeType();
		t.setMode(mode);
		t.setDay(day);
		t.setTime(time);
		ScheduleObject so = new ScheduleObject();
		so.setName("x");
		so.setPgmId("x");
		so.setScheduleTime(t);
		return so;
	}

	@Test
	public void rolledHolidayMovesPastWeekdayHoliday() {
		CalendarHelper h = new CalendarHelper();
		h.setHoliday(1, true);                 // Sundays
		h.setHoliday(5, 3, true, true);        // 3 May, rolled up
		// 3 May 2026 is a Sunday, so the holiday moves to Monday 4 May
		assertTrue(h.isHoliday(new GregorianCalendar(2026, Calendar.MAY, 4)));
		assertFalse(h.isHoliday(new GregorianCalendar(2026, Calendar.MAY, 5)));
		h.setHoliday(2026, 5, 4, true);        // 4 May fixed too: the roll goes on to 5 May
		assertTrue(h.isHoliday(new GregorianCalendar(2026, Calendar.MAY, 5)));
	}

	@Test
	public void dayHolidayPastItsMonthsEndIsSkipped() {
		ScheduleCalendarTask t = new ScheduleCalendarTask();
		t.setProject(new Project());
		t.setName("feb30");
		HolidayType h = new HolidayType();
		h.setType("day");
		h.setDay("2023-02-30");
		h.setHoliday(true);
		t.addHoliday(h);
		t.execute();
		CalendarHelper c = ScheduleCalendar.getCalendar("feb30").getHelper();
		// 2023-02-30 is dropped rather than carried over to 2 March, so that date stays a working
		// day.
		assertFalse(c.isHoliday(new GregorianCalendar(2023, Calendar.MARCH, 2)));
	}
}
