/*
 * Validates and normalizes the option map for a sequential AOM log export, writing the derived
 * values back into the same map. execute resolves the date window into sdate and edate, then
 * widens stime and etime to HHmmss. It then checks the location directory, opens the output
 * stream, loads the header, body and footer templates, and finally runs any extra checkers named
 * in the map. Every step reports bad input by throwing ParamCheckException, and later steps read
 * keys that earlier steps filled in.
 */
package vic.jplan.sys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import vic.jplan.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.StringObject;
import vic.jplan.util.infoaxs.Initializer;
import vic.jplan.util.infoaxs.ParamCheckException;
import vic.jplan.util.infoaxs.ParamChecker;

public class AOMLogSequentialAccessInitializer implements Initializer, AOMLogSequentialAccessKeys {
	/**
	 * Body text used when no body.templete file is given: labels come from the sys resource
	 * bundle, with ${#...} placeholders for date-time, AO name, container number, log code and
	 * message between them; LINE_SEPARATOR is inherited from the implemented keys interface.
	 */
	private final String TEMPLETE_BODY_DEFAULT_STRING = "============================================="
	+ LINE_SEPARATOR
	+ FrRes.getValue("sys", "OUT_LOG_DATE")
	+ "${#datetime}"
	+ LINE_SEPARATOR
	+ FrRes.getValue("sys", "OUT_LOG_AO_NAME")
	+ "${#ao.name}"
	+ LINE_SEPARATOR
	+ FrRes.getValue("sys", "OUT_CONT_NO")
	+ "${#container.no}"
	+ LINE_SEPARATOR
	+ FrRes.getValue("sys", "OUT_LOG_CODE")
	+ "${#log.code}"
	+ LINE_SEPARATOR
	+ FrRes.getValue("sys", "OUT_LOG_MSG")
	+ LINE_SEPARATOR
	+ "${#log.message}"
	+ LINE_SEPARATOR
	+ "============================================="
	+ LINE_SEPARATOR;

	public AOMLogSequentialAccessInitializer() {
	}

	public void execute(Map params) throws  Throwable {
		// Dates go first because checkTimeOptions compares the sdate and edate that this step
		// writes.
		checkDateTimeOptions(params);
		checkLocation(params);

		checkOutputFile(params);
		checkTemplete(params);

		ParamChecker pc = null;
		// Extra checkers are read from param.check.class1, param.check.class2 and so on; the loop
		// stops at the first missing index, so a gap hides later entries. Each class needs an
		// accessible no-argument constructor, and it runs after all built-in steps, so it sees the
		// normalized keys.
		for (int i = 1; params.get("param.check.class" + i) != null; i++) {
			pc = (ParamChecker)Class.forName((String)params.get("param.check.class" + i)).getDeclaredConstructor().newInstance();
			pc.check(params);
		}
	}

	public void close(Map param) {
		return ;
	}

	/**
	 * An explicit date overrides sdate, edate, before and after; otherwise those four are
	 * combined. Time options are checked in both cases.
	 */
	protected void checkDateTimeOptions(Map params) throws ParamCheckException {
		if (params.get("date") != null) {
			checkDateOptions(params);
		}
		else {
			checkDateSEOptions(params);
		}
		checkTimeOptions(params);
	}

	/**
	 * Collapses a single day into sdate = edate = date after validating it.
	 */
	private void checkDateOptions(Map params)
		throws ParamCheckException {
		String date = (String)params.get("date");
		checkDate("date", date);
		params.put("sdate", date);
		params.put("edate", date);
	}

	/**
	 * Format checks run first for every option given; then the first present option, in the order
	 * sdate, edate, before, decides how the missing end is derived. after on its own is rejected,
	 * and no options at all mean today only.
	 */
	private void checkDateSEOptions(Map params)
		throws ParamCheckException {

		String sdate = (String)params.get("sdate");
		String edate = (String)params.get("edate");
		String before = (String)params.get("before");
		String after = (String)params.get("after");

		if (sdate != null) checkDate("sdate", sdate);
		if (edate != null) checkDate("edate", edate);

		if (before != null && !StringObject.isNumber(before))
			throw new ParamCheckException("before Plese set date parameter. " + LINE_SEPARATOR + "before=" + before);

		if (after != null && !StringObject.isNumber(after))
			throw new ParamCheckException("after Plese set date parameter." + LINE_SEPARATOR + "after=" + after);

		if (sdate != null) checkSdate(params);
		else if (edate != null) checkEdate(params);
		else if (before != null) checkBefore(params);
		else if (after != null)
			throw new ParamCheckException("sdate not define.");
		else checkNone(params);
	}

	/**
	 * Accepts only an 8-digit yyyyMMdd string that DateTimeObject.checkDate reports as a real
	 * calendar date; null is shown as an empty value in the message.
	 */
	private void checkDate(String name, String date) throws ParamCheckException {
		String year = null;
		String month = null;
		String day = null;

		if (date == null || date.length() != 8) {
			if (date == null) date = "";
			throw new ParamCheckException(name + "  date format is yyyyMMdd." + LINE_SEPARATOR
				+ name + "=" + date);
		}

		if (!StringObject.isNumber(date))
			throw new ParamCheckException(name + " date format is yyyyMMdd." + LINE_SEPARATOR
				+ name + "=" + date);

		year = date.substring(0, 4);
		month = date.substring(4, 6);
		day = date.substring(6, 8);
		if (!DateTimeObject.checkDate(year, month, day))
			throw new ParamCheckException(name + " date format err." + LINE_SEPARATOR
				+ name + "=" + date);
	}

	/**
	 * When edate is also present, that branch wins and after and before are not looked at.
	 * Comparing yyyyMMdd values as long works because fixed-width digit strings sort like dates.
	 */
	private void checkSdate(Map params) throws ParamCheckException {
		String sdate = (String)params.get("sdate");
		String edate = (String)params.get("edate");
		String before = (String)params.get("before");
		String after = (String)params.get("after");

		if (edate != null) {
			long sdl = Long.parseLong(sdate);
			long edl = Long.parseLong(edate);
			if (sdl > edl) throw new ParamCheckException("sdate, edate before day "
				 + LINE_SEPARATOR + "sdate=" + sdate
				 + LINE_SEPARATOR + "edate=" + edate);
		}
		else if (after != null) {
			// The time part is padded only so the 14-digit parser can be used; the first 8
			// characters of the shifted yyyyMMddHHmmss string become the new edate.
			DateTimeObject dto = createDateTimeObject(sdate + "000000");
			dto.addDay(Integer.parseInt(after));
			params.put("edate", dto.getDateString().substring(0, 8));
		}
		else if (before != null) {
			throw new ParamCheckException("sdate , before Can not specify ");
		}
		else { // edate, after, before None
			// Without an end option, edate becomes the current date and sdate must not lie after
			// it.
			DateTimeObject dto = new DateTimeObject("yyyyMMdd");
			edate = dto.getDateString();
			long sdl = Long.parseLong(sdate);
			long edl = Long.parseLong(edate);
			if (sdl > edl) throw new ParamCheckException("sdate Please input the date before yesterday."
					+ LINE_SEPARATOR
					+ "sdate=" + sdate);
			params.put("edate", edate);
		}
	}

	/**
	 * Reached only when sdate is absent. edate needs before, and sdate becomes edate moved back
	 * that many days.
	 */
	private void checkEdate(Map params) throws ParamCheckException {
		String edate = (String)params.get("edate");
		String before = (String)params.get("before");
		String after = (String)params.get("after");

		// before
		if (before != null) {
			DateTimeObject dto = createDateTimeObject(edate + "235959");
			dto.addDay(Integer.parseInt(before) * -1);
			params.put("sdate", dto.getDateString().substring(0, 8));
		}
		else if (after != null)
			throw new ParamCheckException("edate or after Can not specify ");
		else
			throw new ParamCheckException("sdate  or before plese define."); 
	}

	/**
	 * Both ends come from the current date: edate is today and sdate is today minus before days,
	 * so before=7 spans eight calendar days including today.
	 */
	private void checkBefore(Map params) throws ParamCheckException {
		String before = (String)params.get("before");
		String after = (String)params.get("after");
		if (after != null) {
			throw new ParamCheckException("before or afterCan not specify ");
		}

		DateTimeObject dto = new DateTimeObject("yyyyMMdd");
		params.put("edate", dto.getDateString());

		dto.addDay(Integer.parseInt(before) * -1);
		params.put("sdate", dto.getDateString());
	}

	private void checkNone(Map params) throws ParamCheckException { // edate, after, before None
		// sdate == edate == today
		DateTimeObject dto = new DateTimeObject("yyyyMMdd");
		params.put("sdate", dto.getDateString());
		params.put("edate", dto.getDateString());
	}

	/**
	 * HHmm inputs are widened to HHmmss so the window covers whole minutes. stime gets seconds 00
	 * and etime gets 59, and missing values become 000000 and 235959. Every non-throwing date path
	 * has set sdate and edate by this point.
	 */
	private void checkTimeOptions(Map params) throws ParamCheckException {
		String sdate = (String)params.get("sdate");
		String edate = (String)params.get("edate");
		String stime = (String)params.get("stime");
		String etime = (String)params.get("etime");

		if (stime != null) {
			checkTime("stime", stime);
			stime = stime + "00";
		}
		else {
			stime = "000000";
		}
		params.put("stime", stime);

		if (etime != null) {
			checkTime("etime", etime);
			etime = etime + "59";
		}
		else {
			etime = "235959";
		}
		params.put("etime", etime);

		// Only a same-day window must run forward. For example, stime 1800 and etime 0930 become
		// 180000 and 093059, and 180000 > 93059 throws; across different days a later stime is
		// allowed.
		if (sdate.equals(edate) && Integer.parseInt(stime) > Integer.parseInt(etime)) {
			throw new ParamCheckException("When searching within the same datestime and etime Please input former time." + 
					LINE_SEPARATOR + "stime=" + stime.substring(0, 4)+ 
					LINE_SEPARATOR + "etime=" + etime.substring(0, 4));
		}

	}

	/**
	 * Requires four digits HHmm; a fixed date is passed to checkDate so that only the hour and
	 * minute are tested.
	 */
	private void checkTime(String name, String time) throws ParamCheckException {
		String hour = null;
		String minute = null;

		if (time == null || time.length() != 4) {
			if (time == null) time = "";
			throw new ParamCheckException(name + " Parameter time format is HHmm." + LINE_SEPARATOR
				+ name + "=" + time);
		}

		if (!StringObject.isNumber(time))
			throw new ParamCheckException(name + " Parameter time format is HHmm." + LINE_SEPARATOR
				+ name + "=" + time);

		hour = time.substring(0, 2);
		minute = time.substring(2, 4);
		if (!DateTimeObject.checkDate("2000", "01", "01", hour, minute))
			throw new ParamCheckException(name + " format err." + LINE_SEPARATOR
				+ name + "=" + time);
	}

	/**
	 * Splits a 14-digit yyyyMMddHHmmss string into fields; callers append a time to an 8-digit
	 * date to reach that length.
	 */
	private DateTimeObject createDateTimeObject(String datetime) {
		int year = Integer.parseInt(datetime.substring(0, 4));
		int month = Integer.parseInt(datetime.substring(4, 6));
		int date = Integer.parseInt(datetime.substring(6, 8));
		int hour = Integer.parseInt(datetime.substring(8, 10));
		int minute = Integer.parseInt(datetime.substring(10, 12));
		int second = Integer.parseInt(datetime.substring(12, 14));
		return new DateTimeObject("yyyyMMddHHmmss", year, month, date, hour, minute, second);
	}

	/**
	 * Defaults to the working directory. The path must exist and not be a regular file, and the
	 * resolved path is written back so later readers always find a location.
	 */
	protected void checkLocation(Map params) throws ParamCheckException {
		String location = (String)params.get("location");

		if (location == null) {
			location = System.getProperty("user.dir");
		}

		File f = new File(location);
		if (f.exists() && !f.isFile()) {
			params.put("location", location);
		}
		else {
			throw new ParamCheckException("The specified directory is not found." + LINE_SEPARATOR + "location=" + location);
		}
	}

	/**
	 * No file name means standard output. Otherwise the file is opened here, which creates or
	 * truncates it before any log is read, and the stream is handed on through output.file.stream.
	 */
	protected void checkOutputFile(Map params) throws Throwable {
		String ofName = (String)params.get("output.file");

		OutputStream output = null;
		if (ofName == null) {
			output = System.out;
		}
		else {
			output = new BufferedOutputStream(new FileOutputStream(new File(ofName)));
		}
		params.put("output.file.stream", output);
	}

	/**
	 * The header, no-data header, footer and no-data footer templates are stored only when their
	 * file is named, so their object keys may be absent. body.templete.object is always set,
	 * falling back to the default body text.
	 */
	protected void checkTemplete(Map params) throws Throwable {
		String hdrFName = (String)params.get("header.templete");
		String hdrnFName = (String)params.get("header.nodata.templete");
		String bdyFName = (String)params.get("body.templete");
		String ftrFName = (String)params.get("footer.templete");
		String ftrnFName = (String)params.get("footer.nodata.templete");

		SimpleTemplete tmp = null;

		if (hdrFName != null) {
			tmp = new SimpleTemplete(new File(hdrFName));
			params.put("header.templete.object", tmp);
		}

		if (hdrnFName != null) {
			tmp = new SimpleTemplete(new File(hdrnFName));
			params.put("header.nodata.templete.object", tmp);
		}

		if (bdyFName != null) {
			tmp = new SimpleTemplete(new File(bdyFName));
		}
		else {
			tmp = new SimpleTemplete(TEMPLETE_BODY_DEFAULT_STRING);
		}
		params.put("body.templete.object", tmp);


		if (ftrFName != null) {
			tmp = new SimpleTemplete(new File(ftrFName));
			params.put("footer.templete.object", tmp);
		}

		if (ftrnFName != null) {
			tmp = new SimpleTemplete(new File(ftrnFName));
			params.put("footer.nodata.templete.object", tmp);
		}
	}
}
