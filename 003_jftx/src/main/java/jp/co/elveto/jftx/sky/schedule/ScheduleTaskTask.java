/*
 * TimerTask with two modes, chosen by the constructor: run one ScheduleObject, or ask a
 * ScheduleMngImpl to redo the day's scheduling for a calendar.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.TimerTask;

public class ScheduleTaskTask extends TimerTask
{
	private ScheduleObject so = null;
	private ScheduleMngImpl sm = null;
	private String calendarName = null;

	ScheduleTaskTask(ScheduleObject so)
	{
		this.so = so;
	}

	ScheduleTaskTask(ScheduleMngImpl sm, String calendarName)
	{
		this.sm = sm;
		this.calendarName = calendarName;
	}


	public void run()
	{

		// The fields are read into locals so that a concurrent cancel, which nulls them, cannot
		// null them between the check and the call.
		ScheduleObject so = this.so;
		ScheduleMngImpl sm = this.sm;
		if(so != null) {
			so.run();
		}
		if(sm != null) {
			sm.doSchedule_everyday(this.calendarName);
		}
	}

	public boolean cancel()
	{
		this.so = null;
		this.sm = null;
		return super.cancel();
	}

}
