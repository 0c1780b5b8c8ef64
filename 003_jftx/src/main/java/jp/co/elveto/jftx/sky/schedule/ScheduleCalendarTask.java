/*
 * Ant task that builds a named CalendarHelper from nested holiday elements and registers it with
 * ScheduleCalendar, optionally as the default. Language and timezone select the helper
 * constructor. Each holiday's type string maps to a helper kind (day 0, month_day 1, week_day 2),
 * its day text is parsed for that kind, and the matching setHoliday overload is called. Bad
 * entries are logged and skipped, so once a name is set a calendar is always registered.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class ScheduleCalendarTask extends Task {

	private boolean def = false;
	
	private String name;
	
	private String language;
	
	private String timezone;
	
	private Vector holiday = new Vector();
		
	public void setName(String name){
		this.name = name;
	}
	
	public void setLanguage(String language){
		this.language = language;
	}
	
	public void setTimeZone(String timezone){
		this.timezone = timezone;
	}
	
	public void setDefault(boolean def){
		this.def = def;
	}

	public void addHoliday(HolidayType holidayType){
		holiday.addElement(holidayType);
	}
	
	public void execute() throws BuildException {
	
		// Without a name nothing is built or registered; the task only warns and does not fail the
		// build.
		if(name == null){
			log("the name attribute must be set.",Project.MSG_WARN);
			return;
		}
		
		CalendarHelper helper = null;
		
		if(language == null && timezone == null){
			helper = new CalendarHelper();
		} else {
			if( language != null && timezone == null){
				helper = new CalendarHelper(new Locale(language));				
			} else if(language == null && timezone != null){
				// TimeZone.getTimeZone returns GMT for an unrecognised id, so a mistyped timezone
				// yields GMT instead of an error.
				helper = new CalendarHelper(TimeZone.getTimeZone(timezone));							
			} else {
				helper = new CalendarHelper(TimeZone.getTimeZone(timezone),new Locale(language));
			}
		}
		
		helper.setName(name);
				
		HolidayType[] holidays = new HolidayType[holiday.size()];
		
		holiday.copyInto(holidays);

		int intType = 0;
		for (int i = 0; i < holidays.length; i++) {
			
			// Reset for each element, so a missing or unknown type leaves -1 and the element is
			// skipped.
			intType = -1;
			
			String typeOfHoliday = holidays[i].getType();
			if(typeOfHoliday == null){
				log("calender [" + name + "] holiday's type do not set .", Project.MSG_WARN);				
			}else if(typeOfHoliday.equals("day")){
				intType = 0;
			}else if(typeOfHoliday.equals("month_day")){
				intType = 1;			
			}else if(typeOfHoliday.equals("week_day")){
				intType = 2;			
			}else{
				log("calender [" + name + "] holiday's type is invalid.", Project.MSG_WARN);
			}
			
			if(intType != -1) {
				int yyyy = 0;
				int mm = 0;
				int dd = 0;
				String dayOfHoliday = holidays[i].getDay();
				if(intType == 0){
					try {
						// The parser is strict, so 2023-02-30 is logged and skipped.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						format.setLenient(false);
						Date date = format.parse(dayOfHoliday);
						// Uses the JVM default zone, the same one the parser used, so the fields
						// read back match the text: 2024-05-03 gives 2024, 5, 3.
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						yyyy = cal.get(Calendar.YEAR);
						mm = cal.get(Calendar.MONTH) + 1;
						dd = cal.get(Calendar.DATE);
						helper.setHoliday(yyyy, mm, dd, holidays[i].getHoliday());
					} catch (Exception e) {
						log("calender [" + name + "] holiday's day is invalid.",
								Project.MSG_WARN);
					}
				}else if( intType == 2){
					try{
					    // A non-numeric day leaves dd at 0, which the range check reports as
					    // invalid; 1 to 7 are Calendar.DAY_OF_WEEK numbers (1 is Sunday), matching
					    // what isHoliday compares.
					    dd = Integer.parseInt(dayOfHoliday);
					}catch(Exception e){
						//do nothing
					}					
					if ( dd < 1 || dd > 7 ) {
						log("calender [" + name + "] holiday's day is invalid.",
								Project.MSG_WARN);
					}else{
						helper.setHoliday(dd, holidays[i].getHoliday());						
					}	
				} else {
					try {
						// This parser is lenient and uses year 1970, so 02-30 becomes 3-2 and
						// 02-29 becomes 3-1 instead of being rejected.
						Date date = new SimpleDateFormat("MM-dd")
								.parse(dayOfHoliday);
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						mm = cal.get(Calendar.MONTH) + 1;
						dd = cal.get(Calendar.DATE);

						// No roll, or up and down both set, gives a fixed date, which also clears
						// roll on an existing entry; otherwise up rolls forward and down alone
						// rolls backward.
						if (!holidays[i].getRoll()) {
							helper.setHoliday(mm, dd, holidays[i].getHoliday());
						} else if (holidays[i].getRoll()
								&& holidays[i].getUp() && holidays[i].getDown()) {
							helper.setHoliday(mm, dd, holidays[i].getHoliday());
						} else if (holidays[i].getUp()) {
							helper.setHoliday(mm, dd, holidays[i].getHoliday(),
									true);
						} else {
							helper.setHoliday(mm, dd, holidays[i].getHoliday(),
									false);
						}
					} catch (Exception e) {
						log("calender [" + name + "] holiday's day is invalid.",
								Project.MSG_WARN);
					}
				}
			}
		}	
		
		// An existing name is replaced by this helper; calendars already created keep the old one.
		ScheduleCalendar.addCalendarHelper(name, helper);
		
		if(def){
			ScheduleCalendar.setDefaultCalendarHelper(helper);
		}
		
		log("calender ["+name+"] is loaded.",Project.MSG_WARN);
	}

}
