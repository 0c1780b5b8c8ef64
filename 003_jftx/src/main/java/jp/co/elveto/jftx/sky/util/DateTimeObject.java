package jp.co.elveto.jftx.sky.util;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This is the utility for manage DateTime String. <br>
 * <br>
 * To manage the mutable String Object which includes Date/Time, use this
 * Object. <br>
 * The default format is 'yyyy-MM-dd HH:mm:ss SSS'.
 */
public class DateTimeObject implements Serializable {
	/******************** Attribute ********************/
	private SimpleDateFormat sdf;
	/**
	 * The held instant lives in the calendar of sdf, which SimpleDateFormat.format sets to the
	 * date it formats. Every mutator changes that calendar and then reformats, so dateString
	 * always matches it.
	 */
	private String dateString;
	private String dateFormat;
	/**
	 * This field is static, so each constructor's assignment replaces the zone for every instance.
	 */
	private static TimeZone tz;
	/**
	 * The zone in which date strings are read and written. It starts as the JVM's zone; a client
	 * sets the server's zone with setDefaultTimeZone.
	 */
	private static TimeZone defaultTimeZone = TimeZone.getDefault();

	private static final long serialVersionUID = -514457208316248142L;
	/**
	 * This pattern keeps milliseconds in the string, so compareTo stays exact to the millisecond.
	 */
	final static String defaultFormat = "yyyy-MM-dd HH:mm:ss SSS";

	/******************** Public Method ********************/
	/**
	 * Create this instance by the default format that is 'yyyy-MM-dd HH:mm:ss
	 * SSS'.
	 */
	public DateTimeObject() {
		tz = TimeZone.getTimeZone("JST");
		dateFormat = defaultFormat;
		format(dateFormat, tz);
	}

	/**
	 * Create this instance. This format will be applied.
	 * 
	 * @param pattern
	 *            Date String format(ex. yyyy-MM-dd HH:mm:ss SSS)
	 */
	public DateTimeObject(String pattern) {
		tz = TimeZone.getTimeZone("JST");
		dateFormat = pattern;
		format(dateFormat, tz);
	}

	/**
	 * Create this instance by the default format that is 'yyyy-MM-dd HH:mm:ss
	 * SSS'.
	 * 
	 * @param tz
	 *            TimeZone
	 */
	public DateTimeObject(TimeZone tz) {
		DateTimeObject.tz = tz;
		dateFormat = defaultFormat;
		format(dateFormat, tz);
	}

	/**
	 * Create this instance. This format will be applied.
	 * 
	 * @param pattern
	 *            Date String format(ex. yyyy-MM-dd HH:mm:ss SSS)
	 * @param tz
	 *            TimeZone
	 */
	public DateTimeObject(String pattern, TimeZone tz) {
		DateTimeObject.tz = tz;
		dateFormat = pattern;
		format(dateFormat, tz);
	}

	/**
	 * Create this instance.This format will be applied.And DateTime value is
	 * defined by argument of this method.
	 * 
	 * @param pattern
	 *            Date String format(ex. yyyy-MM-dd HH:mm:ss SSS)
	 * @param year
	 *            y
	 * @param month
	 *            MM
	 * @param day
	 *            dd
	 * @param hour
	 *            HH
	 * @param min
	 *            mm
	 * @param sec
	 *            ss
	 */
	public DateTimeObject(String pattern, int year, int month, int day,
			int hour, int min, int sec) {
		tz = TimeZone.getTimeZone("JST");
		dateFormat = pattern;
		sdf = newFormat(dateFormat);
		Calendar c = Calendar.getInstance(defaultTimeZone);
		// The month is 1-based here, so 12 becomes Calendar index 11. Fields not set, such as
		// milliseconds, keep the values of the current time.
		c.set(year, month - 1, day, hour, min, sec);

		// Formatting also loads the instant into the calendar of sdf, which later add and set
		// calls use.
		dateString = sdf.format(c.getTime());
	}

	/**
	 * Get the DateTime String at current setting.
	 * 
	 * @return DateTime String
	 */
	public String getDateString() {
		return dateString;
	}

	/**
	 * Set the format into this instance.
	 * 
	 * @param pattern
	 *            Date String format(ex. yyyy-MM-dd HH:mm:ss SSS)
	 */
	public void setFormat(String pattern) {
		dateFormat = pattern;
		// The calendar is read before sdf is replaced, so the held instant carries over to the new
		// pattern.
		Calendar cl = sdf.getCalendar();
		sdf = newFormat(pattern);
		// Formatting with the new sdf copies the instant into its calendar.
		dateString = sdf.format(cl.getTime());
	}

	/**
	 * Get the format of this instance.
	 * 
	 * @return Date String format(ex. yyyy-MM-dd HH:mm:ss SSS)
	 */
	public String getFormat() {
		return dateFormat;
	}

	/**
	 * Set the millis time into this instance.
	 * 
	 * @param millis
	 *            millis
	 */
	public void setMillis(long millis) {
		Calendar cl = sdf.getCalendar();
		cl.setTime(new Date(millis));
		dateString = sdf.format(cl.getTime());
	}

	/**
	 * Get the millis time of this instance.
	 * 
	 * @return millis
	 */
	public long getMillis() {
		// This reads the calendar rather than dateString, so precision dropped by the pattern does
		// not affect the result.
		return sdf.getCalendar().getTime().getTime();
	}

	/**
	 * Set this instance to the current DateTime and return its String.<br>
	 * 
	 * @return Date String
	 */
	public String getCurrentDateTime() {
		// This replaces the held instant with now, and earlier add or set changes are lost.
		format(dateFormat, tz);
		return dateString;
	}

	/**
	 * Compare with other DateTime String.
	 * 
	 * @param s
	 *            date String which is compared
	 * @return The length difference as millisecond
	 * @exception ParseException
	 * 
	 */
	public long compareTo(String s) throws ParseException {
		try {
			// Both strings are parsed with this instance's pattern and the result is this minus
			// other. For example, "...00:00:01 000" against "...00:00:00 500" gives 500. A string
			// in another pattern throws ParseException.
			return compare(dateFormat, dateString, s);
		} catch (ParseException e) {
			throw e;
		}
	}

	/**
	 * Compare with other DateTime String which has the same format.
	 * 
	 * @param dto
	 *            date Object which is compared
	 * @return The length difference as millisecond
	 */
	public long compareTo(DateTimeObject dto) throws ParseException {
		try {
			// The other object's pattern is not used; its string must parse with this one's.
			return compare(dateFormat, dateString, dto.getDateString());
		} catch (ParseException e) {
			throw e;
		}
	}

	/**
	 * Add the integer value to Month of this object.<br>
	 * 
	 * @param difference
	 *            the amount of extra to the field, that is negative for
	 *            decrement or positive for increment.
	 */
	public void addMonth(int difference) {
		add(Calendar.MONTH, difference);
	}

	/**
	 * Add the integer value to Date of this object.<br>
	 * 
	 * @param difference
	 *            the amount of extra to the field, that is negative for
	 *            decrement or positive for increment.
	 */
	public void addDay(int difference) {
		add(Calendar.DATE, difference);
	}

	/**
	 * Add the integer value to Hour of this object.<br>
	 * 
	 * @param difference
	 *            the amount of extra to the field, that is negative for
	 *            decrement or positive for increment.
	 */
	public void addHour(int difference) {
		add(Calendar.HOUR, difference);
	}

	/**
	 * Add the integer value to Minute of this object.<br>
	 * 
	 * @param difference
	 *            the amount of extra to the field, that is negative for
	 *            decrement or positive for increment.
	 */
	public void addMinute(int difference) {
		add(Calendar.MINUTE, difference);
	}

	/**
	 * Add the integer value to Second of this object.<br>
	 * 
	 * @param difference
	 *            the amount of extra to the field, that is negative for
	 *            decrement or positive for increment.
	 */
	public void addSecond(int difference) {
		add(Calendar.SECOND, difference);
	}

	/**
	 * Reset Hour, Minute, Second and Millisecond.<br>
	 */
	public void resetTime() {
		// HOUR_OF_DAY is used, so afternoon times go to 00:00, not 12:00.
		sdf.getCalendar().set(Calendar.HOUR_OF_DAY, 0);
		sdf.getCalendar().set(Calendar.MINUTE, 0);
		sdf.getCalendar().set(Calendar.SECOND, 0);
		sdf.getCalendar().set(Calendar.MILLISECOND, 0);
		dateString = sdf.format(sdf.getCalendar().getTime());
	}

	/******************** Public Static Method ********************/

	/**
	 * Get the DateTime String on the real time. TimeZone is 'JST' and
	 * DateFormat of the output is 'yyyy-MM-dd HH:mm:ss SSS'.
	 * 
	 * @return The DateTime String.
	 */
	public static String getCurrentString() {
		return getCurrentString(defaultFormat);
	}

	/**
	 * Get the DateTime String on the real time. TimeZone is 'JST'.
	 * 
	 * @return The DateTime String.
	 */
	public static String getCurrentString(String pattern) {
		SimpleDateFormat f = newFormat(pattern);
		return f.format(Calendar.getInstance(TimeZone.getTimeZone("JST"))
				.getTime());
	}

	/**
	 * Compare two DateTime Strings. pattern and formatted strings must
	 * match.
	 * 
	 * @param pattern
	 * @param s1
	 * @param s2
	 * @return The difference time as millisecond.
	 * @throws ParseException
	 */
	public static long compare(String pattern, String s1, String s2)
			throws ParseException {
		// Fields missing from the pattern count as zero, so a pattern without SSS compares whole
		// seconds only.
		SimpleDateFormat f = newFormat(pattern);
		try {
			return f.parse(s1).getTime() - f.parse(s2).getTime();
		} catch (ParseException e) {
			throw e;
		}
	}

	/**
	 * Check the characters with arguments for confirmation of the real date.
	 * <br>
	 * It does not include the check of time. If there is not the real date at
	 * arguments, return "false".or correct value, return "true".
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return Not exists: false / correct: true
	 */
	public static boolean checkDate(String year, String month, String day) {
		// Null arguments throw NullPointerException here; empty ones give false.
		if (year.length() == 0 || month.length() == 0 || day.length() == 0 ) {
			return false;
		}

		int y, m, d;
		try {
			// Text such as "1a" or " 1" fails to parse and gives false. A leading '-' parses, so
			// negative values reach the calendar check.
			y = Integer.valueOf(year).intValue();
			m = Integer.valueOf(month).intValue();
			d = Integer.valueOf(day).intValue();
		} catch (NumberFormatException e) {
			return false;
		}

		return checkDate(y, m, d);
	}

	/**
	 * Check the values with arguments for confirmation of the real date. <br>
	 * It does not include the check of time. If there is not the real date at
	 * arguments, return "false".or correct value, return "true".
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return Not exists: false / correct: true
	 */
	public static boolean checkDate(int year, int month, int day) {
		// This converts to Calendar's 0-based month before building and comparing.
		month--;
		// The calendar is lenient, so out-of-range fields roll over instead of failing. For
		// example, month 2 day 30 becomes a day in March.
		Calendar cl = new GregorianCalendar(year, month, day);

		int wy = cl.get(Calendar.YEAR);
		int wm = cl.get(Calendar.MONTH);
		int wd = cl.get(Calendar.DAY_OF_MONTH);

		// Any rollover changes at least one field, so a mismatch means the date does not exist.
		if (year == wy && month == wm && day == wd) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check the string with arguments for confirmation of the real date. <br>
	 * It include the check of time(hour, minute). If there is not the real date
	 * at arguments, return "false".or correct value, return "true".
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @return Not exists: false / correct: true
	 */
	public static boolean checkDate(String year, String month, String day,
			String hour, String minute) {
		if (year.length() == 0 || month.length() == 0 || day.length() == 0 ||
			hour.length() == 0 || minute.length() == 0) {
			return false;
		}
		int y, m, d, hh, mm;
		try {
			y = Integer.valueOf(year).intValue();
			m = Integer.valueOf(month).intValue();
			d = Integer.valueOf(day).intValue();
			hh = Integer.valueOf(hour).intValue();
			mm = Integer.valueOf(minute).intValue();
		} catch (NumberFormatException e) {
			return false;
		}

		return checkDate(y, m, d, hh, mm);
	}

	/**
	 * Check the value with arguments for confirmation of the real date. <br>
	 * It includes the check of time. If there is not the real date at
	 * arguments, return "false".or correct value, return "true".
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @return Not exists: false / correct: true
	 */
	public static boolean checkDate(int year, int month, int day, int hour,
			int minute) {
		month--;
		// Hour 24 or minute 60 rolls into the next day or hour, so it fails the comparison below.
		Calendar cl = new GregorianCalendar(year, month, day, hour, minute);

		int wy = cl.get(Calendar.YEAR);
		int wm = cl.get(Calendar.MONTH);
		int wd = cl.get(Calendar.DAY_OF_MONTH);
		int whh = cl.get(Calendar.HOUR_OF_DAY);
		int wmm = cl.get(Calendar.MINUTE);

		if (year == wy && month == wm && day == wd && hour == whh
				&& minute == wmm) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the zone in which date strings are read and written.
	 * 
	 * @return TimeZone
	 */
	public static TimeZone getDefaultTimeZone() {
		return defaultTimeZone;
	}

	/**
	 * Set the zone in which date strings are read and written, for every instance made
	 * afterwards and for the static methods.
	 * 
	 * @param id
	 *            TimeZone ID (ex. Asia/Tokyo). An unknown ID gives GMT, as in TimeZone.
	 */
	public static void setDefaultTimeZone(String id) {
		defaultTimeZone = TimeZone.getTimeZone(id);
	}

	/******************** Private/PackageLocal Method ********************/

	/**
	 * A format that reads and writes in the default time zone.
	 */
	private static SimpleDateFormat newFormat(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(defaultTimeZone);
		return f;
	}

	/**
	 * format the current DateTime into this Object.
	 */
	private void format(String pattern, TimeZone tz) {
		sdf = newFormat(pattern);
		// This loads the current instant into the calendar of sdf.
		dateString = sdf.format(Calendar.getInstance(tz).getTime());
	}

	/**
	 * add difference value to Calendar.
	 * 
	 * @param field
	 * @param difference
	 */
	private void add(int field, int difference) {
		// Calendar.add carries into larger fields and clamps the day. For example, adding one
		// month to January 31 gives the last day of February.
		sdf.getCalendar().add(field, difference);
		dateString = sdf.format(sdf.getCalendar().getTime());
	}

	/**
	 * set date and time values to Calendar.
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param seccond
	 */
	public void set(final int year, final int month, final int day,
			final int hour, final int minute, final int seccond) {
		// The month is 1-based, as in the constructor. Milliseconds are left unchanged.
		sdf.getCalendar().set(year, month - 1, day, hour, minute, seccond);
		dateString = sdf.format(sdf.getCalendar().getTime());
	}
	/**
	 * set year value.
	 * 
	 * @param amount
	 */
	public void setYear(final int amount) {
		set(Calendar.YEAR, amount);
	}
	/**
	 * set month value.
	 * 
	 * @param amount
	 */
	public void setMonth(final int amount) {
		set(Calendar.MONTH, amount - 1);
	}
	/**
	 * set day value.
	 * 
	 * @param amount
	 */
	public void setDay(final int amount) {
		set(Calendar.DAY_OF_MONTH, amount);
	}
	/**
	 * set hour value.
	 * 
	 * @param amount
	 */
	public void setHour(final int amount) {
		set(Calendar.HOUR_OF_DAY, amount);
	}
	/**
	 * set minute value.
	 * 
	 * @param amount
	 */
	public void setMinute(final int amount) {
		set(Calendar.MINUTE, amount);
	}
	/**
	 * set second value.
	 * 
	 * @param amount
	 */
	public void setSecond(final int amount) {
		set(Calendar.SECOND, amount);
	}

	/**
	 * set value to Calendar.
	 * 
	 * @param field
	 * @param amount
	 */
	private void set(final int field, final int amount) {
		// The calendar is lenient, so out-of-range amounts roll over. For example, setDay(32) in a
		// 31-day month lands on the 1st of the next month.
		sdf.getCalendar().set(field, amount);
		dateString = sdf.format(sdf.getCalendar().getTime());
	}

}
