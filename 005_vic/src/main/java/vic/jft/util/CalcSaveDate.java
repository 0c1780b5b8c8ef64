/*
 * Computes the date that lies a given number of working days after or before a start date in
 * yyyyMMddHH form, using per-year calendars read through FdJFTCalTable. Each year row holds one
 * string per month with one character per day, where '1' marks a working day. getAfterDay and
 * getBeforeDay walk these strings day by day, counting working days and totalling the days passed
 * in svday, then shift a DateTimeObject by that total. getMonthData reads the calInfo field that
 * the walk last loaded, and destroy closes the table once the caller is done.
 */
package vic.jft.util;

import vic.jft.db.FdJFTCalTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCalInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * プロセス区分： 共通 システムID ： 機能ID ：
 * パッケージ：vic.jft.util
 * クラス名称：CalcSaveDate <br>
 * クラス用途：計算日の算出を行う <br>
 *
 */
public class CalcSaveDate {

	/** FdJFTCalTableオブジェクト */
	private FdJFTCalTable calTable = null;
	/** FdiCalInfoオブジェクト */
	private FdiCalInfo calInfo = null;
	/** 稼動日を表す文字 */
	private final char WORKDAY = '1';

	/**
	 * コンストラクタ
	 *
	 * @param con
	 *            DBconnection
	 * @exception DBException
	 *                DBExceptionを報告した場合
	 */
	public CalcSaveDate(DBConnection con) throws DBException {
		// Without a connection, calTable stays null: later calls with a non-null calId throw
		// CalcSaveException, and calls with a null calId fall back to plain calendar days.
		if (con != null) {
			calTable = new FdJFTCalTable(con);
		}
	}

	/**
	 * 稼働日の算出(n営業日後の日付)
	 *
	 * @param calId
	 *            カレンダID
	 * @param startDate
	 *            計算開始日
	 * @param count
	 *            計算日数
	 * @return String スケジュール予定日
	 * @exception CalcSaveException
	 *                入力データエラー、DBエラーが発生した場合に送出
	 * @exception JFTTableException
	 *                ファイルエラーが発生した場合に送出
	 */
	public String getAfterDay(String calId, String startDate, int count)
			throws CalcSaveException, JFTTableException {
		int svday = 0;
		String monthData = null;
		DateTimeObject dt = null;
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		int hh = 0;
		boolean flag = false;

		// 入力チェック
		// startDateの長さが合っているかどうか
		if ((startDate != null) && (startDate.length() != 10)) {
			// Only null or a 10-character string passes; an empty string fails here too, since its
			// length is 0, not 10.
			throw new CalcSaveException("Input data error. : startDate="
					+ startDate + " count=" + count);
		}
		// A negative count is treated as zero, which returns the start date unchanged.
		if (count < 0) {
			count = 0;
		}

		// --------------
		// 稼動日の算出
		// --------------
		//
		if ((startDate != null) && (startDate.length() != 0)) {
			yyyy = Integer.parseInt(startDate.substring(0, 4));
			mm = Integer.parseInt(startDate.substring(4, 6));
			dd = Integer.parseInt(startDate.substring(6, 8));
			hh = Integer.parseInt(startDate.substring(8, 10));
			dt = new DateTimeObject("yyyyMMddHH", yyyy, mm, dd, hh, 0, 0);
		} else {
			dt = new DateTimeObject("yyyyMMddHH");
			startDate = dt.getCurrentDateTime(); // 現在日付
			//
			yyyy = Integer.parseInt(startDate.substring(0, 4));
			mm = Integer.parseInt(startDate.substring(4, 6));
			dd = Integer.parseInt(startDate.substring(6, 8));
			hh = Integer.parseInt(startDate.substring(8, 10));
		}
		// Formatting the object back and comparing it with the input rejects a start date whose
		// fields do not come back as the same string.
		if (!startDate.equals(dt.getDateString())) {
			throw new CalcSaveException("Input data error.: startDate="
					+ startDate + " count=" + count);
		}
		if ((calId != null) && (calTable == null)) {
			throw new CalcSaveException("DBConnection is null. calId=" + calId);
		}
		// With no calendar id or a zero count, no calendar is read and count is added as plain
		// days; given the check above, calTable can be null here only when calId is null.
		if ((calId == null) || (calId.length() == 0) || (count == 0)
				|| (calTable == null)) {
			dt.addDay(count);
		} else {
			// Each pass loads one year's calendar row, starting with the start date's year and
			// moving forward a year per pass until count working days have been found.
			while (count != 0) {
				calInfo = this.calTable
						.selectByPk(calId, Integer.toString(yyyy));
				// 初回の年でカレンダ情報が無い場合
				if ((calInfo == null) && (flag == false)) {
					// The start year has no calendar, so the whole count is added as plain days.
					dt.addDay(count + svday);
					return dt.getDateString();
				} else if ((calInfo == null) && (flag == true)) {
					// A later year has no calendar; svday already points at 1 January of that
					// year, so that day counts as the first of the remaining plain days, hence the
					// minus one.
					dt.addDay(count + svday - 1);
					return dt.getDateString();
				}
				flag = true;
				while (mm <= 12) {
					monthData = this.getMonthData(mm);

					// The start day is checked before stepping, so it counts when it is a working
					// day. Example: a month string beginning 011, start on day 1 and count 2 give
					// svday 1 after day 1, count 1 at day 2 (svday 2), and count 0 at day 3, so
					// the result is day 3.
					while (dd <= monthData.length()) {
						if (monthData.charAt(dd - 1) == this.WORKDAY) {
							--count;
						}
						if (count == 0) {
							break;
						}
						// svday grows only when the walk moves past a day, so on exit it is the
						// offset from the start date to the day where count reached zero.
						++svday;
						++dd;
					}

					if (count == 0) {
						break;
					}

					dd = 1;
					++mm;

				}

				// The next year is walked from 1 January.
				mm = 1;
				++yyyy;
			}
			dt.addDay(svday);
		}
		return dt.getDateString();
	}

	/**
	 * 稼働日の算出(n営業日後の日付)
	 * 現在日時を基準とした稼働日を算出する。
	 *
	 * @param calId
	 *            カレンダID
	 * @param count
	 *            計算日数
	 * @return String スケジュール予定日
	 * @exception CalcSaveException
	 *                入力データエラー、DBエラーが発生した場合に送出
	 * @exception JFTTableException
	 *                ファイルエラーが発生した場合に送出
	 */
	public String getAfterDay(String calId, int count) throws CalcSaveException,
			JFTTableException {
		return getAfterDay(calId, null, count);
	}

	/**
	 * 稼働日の算出(n営業日前の日付)
	 *
	 * @param calId
	 *            カレンダID
	 * @param startDate
	 *            計算開始日
	 * @param count
	 *            計算日数
	 * @return String スケジュール作成日
	 * @exception CalcSaveException
	 *                入力データエラー、DBエラーが発生した場合に送出
	 * @exception JFTTableException
	 *                ファイルエラーが発生した場合に送出
	 */
	public String getBeforeDay(String calId, String startDate, int count)
			throws CalcSaveException, JFTTableException {
		int svday = 0;
		String monthData = null;
		DateTimeObject dt = null;
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		int hh = 0;
		boolean flag = false;

		// 入力チェック
		// startDateの長さが合っているかどうか
		if ((startDate != null) && (startDate.length() != 10)) {
			throw new CalcSaveException("Input data error. startDate="
					+ startDate + " count=" + count);
		}
		if (count < 0) {
			count = 0;
		}

		// -----------------
		// 稼働日の算出
		// ----------------
		if ((startDate != null) && (startDate.length() != 0)) {
			yyyy = Integer.parseInt(startDate.substring(0, 4));
			mm = Integer.parseInt(startDate.substring(4, 6));
			dd = Integer.parseInt(startDate.substring(6, 8));
			hh = Integer.parseInt(startDate.substring(8, 10));
			dt = new DateTimeObject("yyyyMMddHH", yyyy, mm, dd, hh, 0, 0);
		} else {
			dt = new DateTimeObject("yyyyMMddHH");
			startDate = dt.getCurrentDateTime(); // 現在日付
			yyyy = Integer.parseInt(startDate.substring(0, 4));
			mm = Integer.parseInt(startDate.substring(4, 6));
			dd = Integer.parseInt(startDate.substring(6, 8));
			hh = Integer.parseInt(startDate.substring(8, 10));
		}
		if (!startDate.equals(dt.getDateString())) {
			throw new CalcSaveException("Input data error. startDate="
					+ startDate + " count=" + count);
		}
		if ((calId != null) && (calTable == null)) {
			throw new CalcSaveException("DBConnection is null. calId=" + calId);
		}
		if ((calId == null) || (calId.length() == 0) || (count == 0)
				|| (calTable == null)) {
			dt.addDay(-count);
		} else {
			// This mirrors getAfterDay but walks backward: months run from mm down to 1 and days
			// from dd down to 1, then the walk moves to December of the previous year.
			while (count != 0) {
				calInfo = this.calTable
						.selectByPk(calId, Integer.toString(yyyy));
				if ((calInfo == null) && (flag == false)) {
					dt.addDay(-(count + svday));
					return dt.getDateString();
				} else if ((calInfo == null) && (flag == true)) {
					// As in the forward case, svday already points at 31 December of the year with
					// no calendar, so that day counts as the first of the remaining plain days.
					dt.addDay(-(count + svday - 1));
					return dt.getDateString();
				}
				flag = true;

				while (mm != 0) {
					monthData = this.getMonthData(mm);

					// dd is 0 after a month has been walked to its first day, so the next month,
					// December after a year change included, starts from its last day, taken from
					// the length of its string.
					if (dd < 1) {
						dd = monthData.length();
					}

					while (dd != 0) {
						if (monthData.charAt(dd - 1) == this.WORKDAY) {
							--count;
						}
						if (count == 0) {
							break;
						}
						++svday;
						--dd;
					}
					if (count == 0) {
						break;
					}
					--mm;

				}

				mm = 12;
				--yyyy;

			}
			dt.addDay(-svday);
		}
		return dt.getDateString();
	}

	/**
	 * 稼働日の算出(n営業日前の日付)
	 * 現在日時を基準とした稼働日を算出する。
	 *
	 * @param calId
	 *            カレンダID
	 * @param count
	 *            計算日数
	 * @return String スケジュール作成日
	 * @exception CalcSaveException
	 *                入力データエラー、DBエラーが発生した場合に送出
	 * @exception JFTTableException
	 *                ファイルエラーが発生した場合に送出
	 */
	public String getBeforeDay(String calId, int count)
			throws CalcSaveException, JFTTableException {
		return getBeforeDay(calId, null, count);
	}

	/**
	 * 稼働日を取得する
	 *
	 * @param month
	 *            月
	 * @return String 稼働日を表す文字列
	 */
	private String getMonthData(int month) {
		// Returns the string for months 1 to 12 from calInfo, which must already hold the row
		// loaded by the caller's loop; any other month yields null.
		String monthData = null;
		switch (month) {
		case 1:
			monthData = calInfo.getHld1Kbn();
			break;
		case 2:
			monthData = calInfo.getHld2Kbn();
			break;
		case 3:
			monthData = calInfo.getHld3Kbn();
			break;
		case 4:
			monthData = calInfo.getHld4Kbn();
			break;
		case 5:
			monthData = calInfo.getHld5Kbn();
			break;
		case 6:
			monthData = calInfo.getHld6Kbn();
			break;
		case 7:
			monthData = calInfo.getHld7Kbn();
			break;
		case 8:
			monthData = calInfo.getHld8Kbn();
			break;
		case 9:
			monthData = calInfo.getHld9Kbn();
			break;
		case 10:
			monthData = calInfo.getHld10Kbn();
			break;
		case 11:
			monthData = calInfo.getHld11Kbn();
			break;
		case 12:
			monthData = calInfo.getHld12Kbn();
			break;
		default:
			break;
		}

		return monthData;
	}

	/**
	 * JFTCalTableのクローズ処理
	 */
	public void destroy() {
		// Exceptions from close are printed, not rethrown.
		if (calTable != null) {
			try {
				calTable.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
