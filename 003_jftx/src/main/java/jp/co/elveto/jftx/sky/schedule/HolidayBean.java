package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;

/**
 * One holiday rule of CalendarHelper. type 0 is a year/month/day, 1 a month/day of every year
 * (rolled up or down to a free day when roll is set), 2 a weekday (Calendar.DAY_OF_WEEK).
 */
public class HolidayBean implements Serializable {

	private int type;
	private int year;
	private int month;
	private int day;
	private int weekday;
	private boolean roll = false;
	private boolean up = false;
	private boolean down = false;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getWeekday() {
		return weekday;
	}
	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}
	public boolean getRoll() {
		return roll;
	}
	public void setRoll(boolean roll) {
		this.roll = roll;
	}
	public boolean getUp() {
		return up;
	}
	public void setUp(boolean up) {
		this.up = up;
	}
	public boolean getDown() {
		return down;
	}
	public void setDown(boolean down) {
		this.down = down;
	}
}
