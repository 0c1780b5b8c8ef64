package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;

import org.apache.tools.ant.types.DataType;

/*
 * Schedule Time Type (scheduleTime)
 * mode: days, once, minutely, hourly, daily, weekly, monthly, yearly
 * day : depends on mode (see ScheduleObject)
 * time: "ss" for minutely, "mm:ss" for hourly, "HH:mm" otherwise
 * calendar: name of the calendar to use, optional
 */
public class ScheduleTimeType extends DataType implements Serializable {

	private String calendar;
	private String mode;
	private String day;
	private String time;

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	public String getCalendar() {
		return calendar;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getMode() {
		return mode;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getDay() {
		return day;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
}
