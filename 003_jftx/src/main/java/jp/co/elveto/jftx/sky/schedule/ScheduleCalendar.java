/*
 * GregorianCalendar that answers holiday questions by delegating to a CalendarHelper, backed by a
 * static, synchronized registry of named helpers. Each instance binds to one helper at
 * construction and takes its time zone and locale. getCalendar falls back to the default helper
 * for a null or unknown name. Replacing the default affects only calendars created afterwards.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class ScheduleCalendar extends GregorianCalendar {
	
	private static CalendarHelper defaultHelper = new CalendarHelper();
	private static Hashtable calendars = new Hashtable();
	
	public static synchronized void addCalendarHelper(String name,CalendarHelper helper){
		if(name == null || helper == null){
			return;
		}
		
		calendars.put(name,helper);
	}

	public static synchronized String[] listCalendarHelper(){
		// The default helper goes into a copy, so its name is listed without being stored in the
		// registry; a registered helper sharing that name still yields one entry.
		Hashtable temp = (Hashtable)calendars.clone();
		temp.put(defaultHelper.getName(), defaultHelper);
		
		String[] names = new String[temp.size()];
		temp.keySet().toArray(names);
		
		temp.clear();
		temp = null;

		return names;
	}
	
	public static synchronized void setDefaultCalendarHelper(CalendarHelper helper){
		if (helper == null)	{
			return;
		}
		defaultHelper = helper;		
	}
	
	public static synchronized CalendarHelper getDefaultCalendarHelper(){
		return defaultHelper;
	}
	
	public static synchronized Calendar getDefaultCalendar(){
		return new ScheduleCalendar();
	}
	
	public static synchronized ScheduleCalendar getCalendar(String name){
		if(name == null){
			return new ScheduleCalendar();
		}
		
		CalendarHelper tmpHelper = (CalendarHelper)calendars.get(name);
		if(tmpHelper != null){
			return new ScheduleCalendar(tmpHelper);
		} else {
			return new ScheduleCalendar();
		}
	}
	
	private CalendarHelper helper;
	
	public ScheduleCalendar() {
		super(defaultHelper.getTimeZone(), defaultHelper.getLocale());
		helper = defaultHelper;
	}
	
	public ScheduleCalendar(CalendarHelper helper) {
		super(helper.getTimeZone(), helper.getLocale());
		this.helper = helper;
	}
		
	/**
	 * Passes this calendar itself, so the helper reads its year, month, date and weekday fields;
	 * time-of-day fields play no part.
	 */
	public boolean isHoliday() {
		return helper.isHoliday(this);
	}
	
	public String getName() {
		return helper.getName();
	}
	
	public String[] getHolidayList(int yyyy) {
		return helper.getHolidayList(yyyy);
	}
	
	public CalendarHelper getHelper() {
		return helper;
	}

}
