/*
 * Holds the status of one schedule as plain values: name, program id, valid flag, start and end
 * times as epoch milliseconds, the run result, and the locale and time zone used to display it.
 * ScheduleStatusType.getStatus builds one from Ant attributes, and ScheduleStatusType.marshal
 * writes one back out as a schedule element. The class has no logic of its own.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleStatusBean implements Serializable {

	private String  name;
	private String pgmId;		//[script_id]:[target_name]
	private boolean validFlag = false;
	/**
	 * A value of -1 means no time; marshal leaves out startTime and endTime unless the value is
	 * zero or more.
	 */
	private long starttime = -1; //起動時間
	private long endtime = -1; // 完了時間
	private ScheduleRunnerResult result = null; // 実行結果
	private boolean isOnSchedule = false;
	private Locale locale;
	/**
	 * When null, marshal formats times in the JVM default zone and writes that zone's id.
	 */
	private TimeZone timezone;

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return this.locale;
	}

	public void setTimezone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public TimeZone getTimezone() {
		return this.timezone;
	}

	public void setResult(ScheduleRunnerResult result)
	{
		this.result = result;
	}
	public ScheduleRunnerResult getResult()
	{
		return this.result;
	}

	public void setStartTime(long starttime)
	{
		this.starttime = starttime;
	}
	public long getStartTime()
	{
		return this.starttime;
	}

	public void setEndTime(long endtime)
	{
		this.endtime = endtime;
	}
	public long getEndTime()
	{
		return this.endtime;
	}

	public void setIsOnSchedule(boolean b)
	{
		this.isOnSchedule = b;
	}
	public boolean isOnSchedule()
	{
		return this.isOnSchedule;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}


	public String getPgmId() {
		return pgmId;
	}

	public void setPgmId(String pgmId) {
		this.pgmId = pgmId;
	}

	public void setValidFlag(boolean validFlag) {
		this.validFlag = validFlag;
	}

	public boolean getValidFlag() {
		return validFlag;
	}

}
