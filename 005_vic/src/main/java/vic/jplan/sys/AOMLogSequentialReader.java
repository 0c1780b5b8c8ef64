/*
 * Turns a validated date and time window into a queue of per-day AOMLogSequentialRequest windows,
 * then streams log records from them one at a time. initialize checks sdate and edate as yyyyMMdd
 * and stime and etime as HHmmss, splits the comma lists into filter arrays and builds the request
 * list in one of two modes. readNext drains the current batch and asks the subclass for more,
 * moving to the next request through changeNext when a request runs dry. Subclasses supply the
 * actual fetching through getNextLogList and changeNext.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.infoaxs.InfoReader;
import vic.jplan.util.infoaxs.ParamCheckException;

public abstract class AOMLogSequentialReader implements InfoReader, AOMLogSequentialAccessKeys {
	/**
	 * Count passed unchanged to every request built below.
	 */
	private static final int REQUEST_COUNT = 100;
	/**
	 * Kept from initialize so subclasses can read it through getParam.
	 */
	private Map params = null;
	/**
	 * Set only by initialize, so initialize must run before readNext.
	 */
	private Iterator requests = null;
	/**
	 * Current batch of entries; null before the first read.
	 */
	private Iterator aomLogList = null;

	public AOMLogSequentialReader() {
	}

	public void initialize(Map params) throws  Throwable {
		this.params = params;

		// Checking parameter
		String sdate = (String)params.get("sdate");
		checkDate("sdate", sdate);
		String edate = (String)params.get("edate");
		checkDate("edate", edate);
		String stime = (String)params.get("stime");
		checkTime("stime", stime);
		String etime = (String)params.get("etime");
		checkTime("etime", etime);

		ArrayList al = new ArrayList();

		// add parameter
		if (sdate.equals(edate) == false && (params.get("term.mode.each") == null || !params.get("term.mode.each").equals("true"))) {
			addTermModeFull(al, params);
		}
		else {
			addTermModeEach(al, params);
		}

		requests = al.iterator();
	}

	private void checkDate(String name, String date) throws ParamCheckException {
		String year = null;
		String month = null;
		String day = null;
		if (date == null || date.length() != 8) {
			if (date == null) date = "";
			throw new ParamCheckException(name + " Parameter date format is yyyyMMdd." + LINE_SEPARATOR
				+ name + "=" + date);
		}

		if (!StringObject.isNumber(date))
			throw new ParamCheckException(name + "  Parameter date format is yyyyMMdd." + LINE_SEPARATOR
				+ name + "=" + date);

		year = date.substring(0, 4);
		month = date.substring(4, 6);
		day = date.substring(6, 8);
		if (!DateTimeObject.checkDate(year, month, day))
			throw new ParamCheckException(name + " Format err." + LINE_SEPARATOR
				+ name + "=" + date);
	}

	private void checkTime(String name, String time) throws ParamCheckException {
		String hour = null;
		String minute = null;
		int second = 0;

		// Expects the widened six-digit form that the initializer produces. Seconds are
		// range-checked here because checkDate only receives the hour and minute.
		if (time == null || time.length() != 6) {
			if (time == null) time = "";
			throw new ParamCheckException(name + "Parameter timer format is HHmmss." + LINE_SEPARATOR
				+ name + "=" + time);
		}

		if (!StringObject.isNumber(time))
			throw new ParamCheckException(name + " Parameter timer format is HHmmss." + LINE_SEPARATOR
				+ name + "=" + time);

		hour = time.substring(0, 2);
		minute = time.substring(2, 4);
		second = Integer.parseInt(time.substring(4, 6));

		if (!DateTimeObject.checkDate("2000", "01", "01", hour, minute)
			|| second < 0 || 59 < second) {
			throw new ParamCheckException(name + " Format err." + LINE_SEPARATOR
				+ name + "=" + time);
		}
	}

	/**
	 * Builds one window per day from sdate to edate. When stime > etime, the window crosses
	 * midnight and becomes two requests: for example, stime 220000 and etime 060059 on day D give
	 * D 22:00:00 to 23:59:59 and D+1 00:00:00 to 06:00:59. As a result, the last request ends on
	 * the day after edate.
	 */
	private void addTermModeEach(ArrayList aList, Map params) {
		AOMLogSequentialRequest aomLSR = null;
		ArrayList al = null;

		String sdate = (String)params.get("sdate");
		String edate = (String)params.get("edate");
		String stime = (String)params.get("stime");
		String etime = (String)params.get("etime");

		String[] domainName = createStringArray((String)params.get("domain.name"));
		String[] aomName = createStringArray((String)params.get("aom.name"));
		String[] aoName = createStringArray((String)params.get("ao.name"));
		String[] logCode = createStringArray((String)params.get("log.code"));
		String[] logMessage = createStringArray((String)params.get("log.message"));

		DateTimeObject dto = createDateTimeObject(sdate);
		// Switched to yyyyMMdd so that its strings can be compared with edate.
		dto.setFormat("yyyyMMdd");
		String stdate = dto.getDateString();
		String endate = dto.getDateString();

		if (Integer.parseInt(stime) > Integer.parseInt(etime)) {
			// add stime - 235959 of this day
			aomLSR = new AOMLogSequentialRequest(logCode, 
				createDateTimeObject(stdate),
				calcMillis(sdate, stime),
				calcMillis(sdate, "235959"),
				logMessage, 
				REQUEST_COUNT, 
				domainName,
				aomName,
				aoName);
			aList.add(aomLSR);

			dto.addDay(1);

			// add 000000 - etime of the next day
			endate = dto.getDateString();
			aomLSR = new AOMLogSequentialRequest(logCode, 
				createDateTimeObject(endate),
				calcMillis(endate, "000000"),
				calcMillis(endate, etime),
				logMessage, 
				REQUEST_COUNT, 
				domainName,
				aomName,
				aoName);
			aList.add(aomLSR);

			// day -1
			dto.addDay(-1);
		}
		else {
			// add hour stime - etime
			aomLSR = new AOMLogSequentialRequest(logCode, 
				createDateTimeObject(sdate),
				calcMillis(sdate, stime),
				calcMillis(sdate, etime),
				logMessage, 
				REQUEST_COUNT, 
				domainName,
				aomName,
				aoName);
			aList.add(aomLSR);

		}

		// Ends when the current day equals edate, so sdate must not be later than edate. When the
		// two are equal, only the window built above is added.
		while (stdate.equals(edate) == false) {

			// add new day
			dto.addDay(1);
			stdate = dto.getDateString();
			endate = dto.getDateString();

			if (Integer.parseInt(stime) > Integer.parseInt(etime)) {
				// add stime - 235959 of this day
				aomLSR = new AOMLogSequentialRequest(logCode, 
					createDateTimeObject(stdate),
					calcMillis(stdate, stime),
					calcMillis(stdate, "235959"),
					logMessage, 
					REQUEST_COUNT, 
					domainName,
					aomName,
					aoName);
				aList.add(aomLSR);

				dto.addDay(1);

				// add 000000 - etime of the next day
				endate = dto.getDateString();
				aomLSR = new AOMLogSequentialRequest(logCode, 
					createDateTimeObject(endate),
					calcMillis(endate, "000000"),
					calcMillis(endate, etime),
					logMessage, 
					REQUEST_COUNT, 
					domainName,
					aomName,
					aoName);
				aList.add(aomLSR);

				// day -1
				dto.addDay(-1);
				continue;
			}

			endate = dto.getDateString();

			// add hour stime - etime
			aomLSR = new AOMLogSequentialRequest(logCode, 
				createDateTimeObject(stdate),
				calcMillis(stdate, stime),
				calcMillis(endate, etime),
				logMessage, 
				REQUEST_COUNT, 
				domainName,
				aomName,
				aoName);
			aList.add(aomLSR);
		}

	}

	/**
	 * Produces one continuous span: sdate from stime to 235959, each middle day whole, and edate
	 * from 000000 to etime. The loop exits only on reaching edate, so sdate must be earlier than
	 * edate; initialize calls this only when the two differ.
	 */
	private void addTermModeFull(ArrayList aList, Map params) {
		AOMLogSequentialRequest aomLSR = null;
		ArrayList al = null;

		String sdate = (String)params.get("sdate");
		String edate = (String)params.get("edate");
		String stime = (String)params.get("stime");
		String etime = (String)params.get("etime");

		String[] domainName = createStringArray((String)params.get("domain.name"));
		String[] aomName = createStringArray((String)params.get("aom.name"));
		String[] aoName = createStringArray((String)params.get("ao.name"));
		String[] logCode = createStringArray((String)params.get("log.code"));
		String[] logMessage = createStringArray((String)params.get("log.message"));

		DateTimeObject dto = createDateTimeObject(sdate);
		dto.setFormat("yyyyMMdd");
		String date = sdate;

		while (true) {
			if (date.equals(sdate)) {
					aomLSR = new AOMLogSequentialRequest(logCode, 
						createDateTimeObject(date),
						calcMillis(date, stime),
						calcMillis(date, "235959"),
						logMessage, 
						REQUEST_COUNT, 
						domainName,
						aomName,
						aoName);
					aList.add(aomLSR);
			}
			else if (date.equals(edate)) {
					aomLSR = new AOMLogSequentialRequest(logCode, 
						createDateTimeObject(date),
						calcMillis(date, "000000"),
						calcMillis(date, etime),
						logMessage, 
						REQUEST_COUNT, 
						domainName,
						aomName,
						aoName);
					aList.add(aomLSR);

				break;
			}
			else {
					aomLSR = new AOMLogSequentialRequest(logCode, 
						createDateTimeObject(date),
						calcMillis(date, "000000"),
						calcMillis(date, "235959"),
						logMessage, 
						REQUEST_COUNT, 
						domainName,
						aomName,
						aoName);
					aList.add(aomLSR);
			}
			dto.addDay(1);
			date = dto.getDateString();
		}
	}

	/**
	 * Midnight of the given yyyyMMdd day, formatted yyyy-MM-dd; callers that compare strings
	 * switch the format to yyyyMMdd.
	 */
	private DateTimeObject createDateTimeObject(String date) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		return new DateTimeObject("yyyy-MM-dd", year, month, day, 0, 0, 0);
	}

	/**
	 * Combines a yyyyMMdd date and an HHmmss time into the milliseconds value from
	 * DateTimeObject.getMillis, used as the window bounds.
	 */
	private long calcMillis(String date, String time) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		int hour = Integer.parseInt(time.substring(0, 2));
		int minute = Integer.parseInt(time.substring(2, 4));
		int second = Integer.parseInt(time.substring(4, 6));
		DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmss", 
			year, month, day, 
			hour, minute, second);
		return dto.getMillis();
	}

	/**
	 * Splits a comma list, and null stays null. StringTokenizer skips empty tokens, so "a,,b"
	 * gives two entries and an empty string gives an empty array.
	 */
	private String[] createStringArray(String list) {

		if (list == null) return null;

		StringTokenizer st = new StringTokenizer(list, ",");
		ArrayList al = new ArrayList();
		while (st.hasMoreTokens()) {
			al.add(st.nextToken());
		}

		return (String[])al.toArray(new String[] {});
	}

	/**
	 * The current request is asked again before switching, so one request may deliver several
	 * batches. The first call reaches getNextLogList before any changeNext, so subclasses must
	 * cope with having no current request. Returns null only once the remaining requests yield
	 * nothing.
	 */
	public Object readNext() throws  Throwable {
		if (aomLogList == null || !aomLogList.hasNext()) {
			aomLogList = getNextLogList();
			while ((aomLogList == null || !aomLogList.hasNext()) && requests.hasNext()) {
				AOMLogSequentialRequest aomLSR = (AOMLogSequentialRequest)requests.next();
				changeNext(aomLSR);

				aomLogList = getNextLogList();
			}

			if (aomLogList == null || !aomLogList.hasNext()) {
				return null; 
			}
		}
		
		return aomLogList.next();
	}

	protected Map getParam() {
		return params;
	}

	public abstract void close(Map param);

	/**
	 * Returns the log entries of the current request.
	 */
	protected abstract Iterator getNextLogList() throws IOException;

	/**
	 * Switches to the given request.
	 */
	protected abstract void changeNext(AOMLogSequentialRequest aomLSR) throws IOException;

}
