package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds holiday rules of three types: 0 is one year/month/day, 1 is a month/day every year that
 * may roll, and 2 is a weekday. Lookups go through a per-year table cached in yearHolidays.
 */
public class CalendarHelper implements Serializable {

	/**
	 * Set by any change to holidays. The next table lookup then drops every cached year.
	 */
	private boolean reset = false;
	private String name = "default";
	private Vector holidays = new Vector();
	/**
	 * Maps the year as a string to a table whose keys are "m-d" or "weekday:n", each mapped to its
	 * HolidayBean.
	 */
	private Hashtable yearHolidays = new Hashtable();
	private Locale locale;
	private TimeZone zone;

	/**
	 *  create default
	 */
	public CalendarHelper() {
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();				
	}
	
	/**
	 * create with local
	 * @param aLocale locale 
	 */
	public CalendarHelper(Locale aLocale) {
		zone = TimeZone.getDefault();
		locale = aLocale;					
	}

	/**
	 * create with timezone
	 * @param aZone Timezone
	 */	
	public CalendarHelper(TimeZone aZone) {
		zone = aZone;
		locale = Locale.getDefault();					
	}

	/**
	 * create with timezone and local
	 * @param aZone Timezone
	 * @param aLocale local
	 */
	public CalendarHelper(TimeZone aZone, Locale aLocale) {
		zone = aZone;
		locale = aLocale;				
	}
	
	/**
	 * set CalendarHelpers name
	 * 
	 * @param name
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * gets CalendarHelper name
	 * 
	 * @return calendar name
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the date to be a holiday or not
	 * 
	 * @param yyyy
	 *            the year
	 * @param mm
	 *            the month
	 * @param dd
	 *            the day
	 * @param holiday
	 *            is(true) or is not(false) a holiday
	 * 
	 * @return true if the holiday was changed<br>
	 * 		   false if the holiday was not changed
	 */
	public synchronized boolean setHoliday(int yyyy, int mm, int dd,
			boolean holiday) {

		if (yyyy < 0) {
			return false;
		}

		if (mm < 1 || mm > 12) {
			return false;
		}

		if (dd < 1 || dd > 31) {
			return false;
		}

		// Rejects days past the month's end for that year. For example, in 2024 February gives 29,
		// so 2024-02-30 returns false.
		Calendar cal = Calendar.getInstance(zone, locale);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.YEAR, yyyy);
		cal.set(Calendar.MONTH, mm - 1);
		int max_dd = cal.getActualMaximum(Calendar.DATE);
		if (dd > max_dd) {
			return false;
		}

		int size = holidays.size();
		int pos = -1;
		HolidayBean holidayBean = null;
		// At most one type 0 entry exists per date, because one is added only when none is found.
		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);

			if (holidayBean.getType() == 0) {
				if (holidayBean.getYear() == yyyy
						&& holidayBean.getMonth() == mm
						&& holidayBean.getDay() == dd) {
					pos = i;
					break;
				}
			}
		}

		boolean isset = false;

		// Only removing an existing entry or adding a missing one counts as a change. Asking for
		// the state already held returns false.
		if (!holiday && pos != -1) {
			holidays.remove(pos);
			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		if (holiday && pos == -1) {
			holidayBean = new HolidayBean();
			holidayBean.setType(0);
			holidayBean.setYear(yyyy);
			holidayBean.setMonth(mm);
			holidayBean.setDay(dd);
			holidays.addElement(holidayBean);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		return isset;
	}
	
	/**
	 * set the date to be a week holiday or not
	 * 
	 * @param weekday
	 *            the week day
	 * @param holiday
	 *            is(true) or is not(false) a Week holiday
	 * 
	 * @return true if the holiday was changed<br>
	 * 		   false if the holiday was not changed
	 */
	public synchronized boolean setHoliday(int weekday,
			boolean holiday) {

		// Uses Calendar.DAY_OF_WEEK numbering, 1 = Sunday to 7 = Saturday, matching the lookup in
		// isHoliday.
		if (weekday < 1 || weekday > 7) {
			return false;
		}

		int size = holidays.size();
		int pos = -1;
		HolidayBean holidayBean = null;
		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);

			if (holidayBean.getType() == 2) {
				if (holidayBean.getWeekday() == weekday) {
					pos = i;
					break;
				}
			}
		}

		boolean isset = false;

		if (!holiday && pos != -1) {
			holidays.remove(pos);
			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		if (holiday && pos == -1) {
			holidayBean = new HolidayBean();
			holidayBean.setType(2);
			holidayBean.setWeekday(weekday);
			holidays.addElement(holidayBean);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		return isset;
	}
	

	/**
	 * set the date/month to be a holiday or not. note! the function is
	 * unsupported for release day up down. and if change havingroll, it remove
	 * the roll day.
	 * 
	 * @param mm
	 *            the month
	 * @param dd
	 *            the day
	 * @param holiday
	 *            is(true) or is not(false) a holiday
	 * 
	 * @return true if the holiday was changed<br>
	 * 		   false if the holiday was not changed
	 */
	public synchronized boolean setHoliday(int mm, int dd, boolean holiday) {

		if (mm < 1 || mm > 12) {
			return false;
		}

		// The day is only checked against 1 to 31, since no year is known here.
		if (dd < 1 || dd > 31) {
			return false;
		}

		int size = holidays.size();
		int pos = -1;
		HolidayBean holidayBean = null;
		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);

			if (holidayBean.getType() == 1) {
				if (holidayBean.getMonth() == mm && holidayBean.getDay() == dd) {
					pos = i;
					break;
				}
			}
		}

		boolean isset = false;

		if (!holiday && pos != -1) {
			holidays.remove(pos);
			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		if (holiday && pos == -1) {
			holidayBean = new HolidayBean();
			holidayBean.setType(1);
			holidayBean.setMonth(mm);
			holidayBean.setDay(dd);
			holidays.addElement(holidayBean);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		// Marking an existing month/day again clears its roll and always reports a change.
		if (holiday && pos != -1) {
			holidayBean = (HolidayBean) holidays.elementAt(pos);
			holidayBean.setRoll(false);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		return isset;
	}

	/**
	 * set the date/month to be a holiday or not
	 * 
	 * @param mm
	 *            the month
	 * @param dd
	 *            the day
	 * @param holiday
	 *            is(true) or is not(false) a holiday
	 * @param havingroll
	 *            set the roll day to be up(true) or down(false)
	 * 
	 * @return true if the holiday was changed<br>
	 * 		   false if the holiday was not changed
	 */
	public synchronized boolean setHoliday(int mm, int dd, boolean holiday,
			boolean havingroll) {

		if (mm < 1 || mm > 12) {
			return false;
		}

		if (dd < 1 || dd > 31) {
			return false;
		}

		int size = holidays.size();
		int pos = -1;
		HolidayBean holidayBean = null;
		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);

			if (holidayBean.getType() == 1) {
				if (holidayBean.getMonth() == mm && holidayBean.getDay() == dd) {
					pos = i;
					break;
				}
			}
		}

		boolean isset = false;

		if (!holiday && pos != -1) {
			holidays.remove(pos);
			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		if (holiday && pos == -1) {
			holidayBean = new HolidayBean();
			holidayBean.setType(1);
			holidayBean.setMonth(mm);
			holidayBean.setDay(dd);
			holidayBean.setRoll(true);
			holidayBean.setUp(havingroll);
			holidayBean.setDown(!havingroll);
			holidays.addElement(holidayBean);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		// An existing entry takes the new roll direction. up and down are always set as opposites
		// here.
		if (holiday && pos != -1) {
			holidayBean = (HolidayBean) holidays.elementAt(pos);
			holidayBean.setRoll(true);
			holidayBean.setUp(havingroll);
			holidayBean.setDown(!havingroll);

			if (!reset) {
				reset = true;
			}
			isset = true;
		}

		return isset;
	}

	/**
	 * determine whether a date is a holiday or not. note the Calendar, the time should
	 * be zero.
	 * 
	 * @param c
	 *            the Calendar
	 * 
	 * @return true if date is a holiday
	 * 
	 */
	public synchronized boolean isHoliday(Calendar c) {
		// A null calendar, or having no rules at all, returns false without building a table.
		if (c == null) {
			return false;
		}

		if (holidays.size() == 0) {
			return false;
		}

		int yyyy = c.get(Calendar.YEAR);
		// MONTH is zero-based, so adding 1 matches the keys. For example, 23 November is "11-23".
		int mm = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DATE);
		int weekday = c.get(Calendar.DAY_OF_WEEK);

		Hashtable table = getHolidayTable(yyyy);

		if (table.get(mm + "-" + dd) == null 
				&& table.get("weekday:"+weekday) == null) {
			return false;
		}
        
		return true;
	}

	/**
	 * gets a list of holiday
	 * 
	 * @param yyyy
	 *            the year
	 * 
	 * @return the list of holiday with mm-dd when a holiday is a month/day
	 *         or a year/month/day; return the weekday:? when a holiday is a
	 *         weekday; like array: ["11-23", "4-1", "weekday:5"]
	 * 
	 */
	public String[] getHolidayList(int yyyy) {
		if (yyyy < 0) {
			return new String[0];
		}

		Hashtable table = getHolidayTable(yyyy);

		String[] list = new String[table.size()];
		Enumeration names = table.keys();
		// Names come in Hashtable enumeration order, not sorted.
		for (int i = 0; names.hasMoreElements(); i++) {
			list[i] = (String) names.nextElement();
		}

		return list;

	}

	/**
	 * setup the yeaer holiday table
	 * 
	 * @param yyyy
	 *            the year
	 * @return a table of YearHoliday
	 */
	private synchronized Hashtable getHolidayTable(int yyyy) {
		
		// Any change since the last lookup discards all cached years, so tables are rebuilt from
		// the current rules.
		if (reset) {
			if (yearHolidays.size() != 0) {
				yearHolidays.clear();
			}
			reset = false;
		}

		Hashtable table = (Hashtable) yearHolidays.get(yyyy + "");
		if (table == null) {
			table = createYearHoliday(yyyy);
			yearHolidays.put(yyyy + "", table);
		}

		return table;
	}

	/**
	 * create the year holiday table
	 * 
	 * @param yyyy
	 *            the year
	 * @return a table of YearHoliday
	 */
	private Hashtable createYearHoliday(int yyyy) {

		// Fixed dates and weekdays go in first, so that rolled month/day holidays in the second
		// pass can step past them.
		Hashtable table = new Hashtable();
		HolidayBean holidayBean = null;

		int size = holidays.size();

		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);
			int type = holidayBean.getType();

			// yyyy-mm-dd , notice must set first.
			if (type == 0) {
				if (holidayBean.getYear() == yyyy) {
					table.put(
							holidayBean.getMonth() + "-" + holidayBean.getDay(),
							holidayBean);
				}
			}
			
			// weekday MTWTFSS
			if (type == 2){				
				table.put("weekday:"+holidayBean.getWeekday(),
						holidayBean);
			}
			
		}

		// mm-dd
		for (int i = 0; i < size; i++) {
			holidayBean = (HolidayBean) holidays.elementAt(i);
			int type = holidayBean.getType();

			if (type == 1) {
				if (holidayBean.getRoll()) {

					int stepday = 0;
					if (holidayBean.getUp()) {
						stepday = 1;
					} else {
						stepday = -1;
					}

					// A day past the month's end carries into the next month under the default
					// lenient calendar. For example, 2-30 in 2023 gives 3-2.
					Calendar cal = Calendar.getInstance(zone, locale);
					cal.set(Calendar.YEAR, yyyy);
					cal.set(Calendar.MONTH, holidayBean.getMonth() - 1);					
					cal.set(Calendar.DATE, holidayBean.getDay());

					// Steps forward when up and backward otherwise, until a date is neither a
					// holiday date nor a holiday weekday. For example, with weekday:1 set and 5-3
					// on a Sunday, rolling up gives 5-4 if that date is free.
					do {
						String daykey = (cal.get(Calendar.MONTH) + 1) + "-"
								+ cal.get(Calendar.DATE);
						String weekkey = "weekday:"+cal.get(Calendar.DAY_OF_WEEK);
						if (table.get(daykey) == null && table.get(weekkey) == null) {
							// can set
							table.put(daykey, holidayBean);
							break;
						}

						cal.add(Calendar.DATE, stepday);
						// Reaching the year boundary stops the search without adding the holiday
						// for this year.
						if (cal.get(Calendar.YEAR) != yyyy) {
							// no free day left in this year
							break;
						}
					} while (true);

				} else {
					// Put without checking, so it replaces any fixed date or rolled entry already
					// on that key. Rolled entries placed later step past it.
					table.put(holidayBean.getMonth() + "-" + holidayBean.getDay(),
							holidayBean);
				}
			}
		}

		return table;
	}

	/**
	 * gets a calendar locale
	 * 
	 * @return calendar locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * gets a calendar TimeZone
	 * 
	 * @return calendar TimeZone
	 */
	public TimeZone getTimeZone() {
		return zone;
	}
	

}
