/*
 * Builds one row per file record for a file list table, 19 columns in all. The row holds terminal,
 * operation and group names and IDs, a status text, timestamps, counts, size, direction, retry
 * limit and three numbers. getColumnClass must stay in step with the order in which addTableRecord
 * appends values. Adding or moving a column shifts every index that follows it.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FFileListTable表示情報を設定するテーブルモデル。<br>
 *
 * <i>[詳 細]</i>
 * FFileListTableの表示情報を設定するテーブルモデル。<br>
 */
public class FFileListTableModel extends AbstractInfoTableModel {
	/** 同期/非同期処理中状態("ACTIVE")*/
	private static final String STARTED = "ACTIVE";
	/** 同期/非同期待ち状態("INPRS")*/
	private static final String INPRSSED = "INPRS";

	/**
	 * <b>[概 要]</b> 表示データをテーブルモデルに追加する。<br>
	 * <i>[詳 細]</i> 表示データをテーブルモデルに追加する。<br>
	 * <br>
	 *
	 * @param data 表示データ。
	 *
	 * @see FMonitorFileMngInfo
	 */
	public void addTableRecord(Object data) {
		// Status and change-state names are translated through this bundle, and the in-process
		// suffix through the cycle bundle.
		FrRes frInfoFilemng = FrRes.get("db.info.FdiFileMngInfo");
		FrRes frInfoCycmng = FrRes.get("db.info.FdiCycNoMngInfo");

		FMonitorFileMngInfo info = (FMonitorFileMngInfo)data;
		info.onCheck();

		Vector rowData;
		String date, flSts;

		rowData = new Vector();
		// Columns 0 to 5 hold terminal, operation and group names and IDs.
		rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getTermId()));
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));
		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm()));
		rowData.addElement(FSystemUtil.convEmp(info.getGmId()));

		flSts = FSystemUtil.convEmp(info.getFlStsByName());

		String flStsByDisp;
		String inprsSts;
		// The two center-wait statuses are the only ones that reach the in-process check inside
		// the wait branch below.
		boolean isWaitCenter = "WAIT_CENTER_SEND".equals(flSts) ||
									"WAIT_CENTER_RECEIVE".equals(flSts);
		// For the two time-wait and two center-wait statuses, a processing state of "2" appends
		// the ACTIVE label in parentheses. Otherwise a center-wait status appends the INPRS label
		// when inprsSts is "1". For example, WAIT_SEND_TIME with prsSts "1" shows the plain status
		// label.
		if (("WAIT_SEND_TIME".equals(flSts)) ||
			("WAIT_RECEIVE_TIME".equals(flSts)) || (isWaitCenter)) {
			String prsSts = FSystemUtil.convEmp(info.getPrsSts());
			if ("2".equals(prsSts)) {
				rowData.addElement(frInfoFilemng.getValue(flSts) +
							"(" + FrRes.getValue("db.info.FdiScheduleInfo", STARTED) + ")");
			} else {
				if (isWaitCenter) {
					inprsSts = info.getInprsSts();

					if ("1".equals(inprsSts)) {
						rowData.addElement(frInfoFilemng.getValue(flSts) +
								"(" + frInfoCycmng.getValue(INPRSSED) + ")");

					} else {
						rowData.addElement(frInfoFilemng.getValue(flSts));
					}
				} else {
					rowData.addElement(frInfoFilemng.getValue(flSts));
				}
			}
		} else if (("FAIL_TERM_SEND".equals(flSts)) ||
					("FAIL_TERM_RECEIVE".equals(flSts)) ||
					("CENTER_SEND_OVER".equals(flSts)) ||
					("CENTER_RECEIVE_OVER".equals(flSts))) {
			// For the failed-terminal and center-over statuses only the in-process flag is
			// checked. A value of "1" adds the INPRS suffix.
			inprsSts = info.getInprsSts();

			if ("1".equals(inprsSts)) {
				rowData.addElement(frInfoFilemng.getValue(flSts) +
							"(" + frInfoCycmng.getValue(INPRSSED) + ")");
			} else {
				rowData.addElement(frInfoFilemng.getValue(flSts));
			}
		} else {
			// All other statuses show only their translated label in column 6.
			rowData.addElement(frInfoFilemng.getValue(flSts));
		}

		String chnSts = FSystemUtil.convEmp(info.getChnStsByName());
		// Column 7 is the change state.
		rowData.addElement(frInfoFilemng.getValue(chnSts));

		// Columns 8 to 10 are formatted timestamps.
		date = FSystemUtil.convEmp( info.getStrYmdhm());
		rowData.addElement(FSystemUtil.changeFormatDate(date)); // 利用開始日時
		date = FSystemUtil.convEmp( info.getStrYmdhms());
		rowData.addElement(FSystemUtil.changeFormatDate(date)); // 開始日時
		date = FSystemUtil.convEmp( info.getEndYmdhms());
		rowData.addElement(FSystemUtil.changeFormatDate(date)); // 終了日時

		// Columns 11 to 13 are added as returned, and getColumnClass declares them Integer,
		// Integer and Long.
		rowData.addElement( info.getCmLTxtSum()); // 伝送論理件数
		rowData.addElement( info.getPrtRecSum()); // 印刷レコード数
		rowData.addElement( info.getFlSize()); // ファイルサイズ

		String strDrcKbn = FSystemUtil.convEmp(info.getStrDrcKbnByName());
		// Column 14 is the direction name translated through the db.info.FdiFileInfo bundle.
		rowData.addElement(FrRes.getValue("db.info.FdiFileInfo", strDrcKbn));

		// && binds tighter than ||, so this reads as CENTER, or TERMINAL with SEND and a non-null
		// retry string. For CENTER the null test is not applied.
		if ((strDrcKbn.equals("CENTER")) ||
			((strDrcKbn.equals("TERMINAL")) && ("SEND".equals(info.getShGmKbnByName()))) &&
			(info.getRetryLCntByString() != null)) {
			 // Limits of -1 or -2 display "UN_LIMITED". A limit of 3 displays "3".
			 if ((info.getRetryLCnt() == -1) || (info.getRetryLCnt() == -2)) {
				 rowData.addElement("UN_LIMITED");
			 } else {
				 rowData.addElement(FSystemUtil.convEmp(info.getRetryLCntByString()));
			 }
		} else {
			// A null still fills column 15, which keeps every later column at its index.
			rowData.addElement(null);
		}

		String strData;

		// Columns 16 to 18 stay null when the string is null. Otherwise Integer.valueOf parses
		// them and throws NumberFormatException on non-numeric text.
		strData = info.getCycNoByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));
		strData = info.getStrTxtNoByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));
		strData = info.getEndTxtNoByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));

		addRow(rowData);
		info.offCheck();
	}

	/**
	 * <b>[概 要]</b> データクラスを設定する。<br>
	 * <i>[詳 細]</i> 指定列の表示データクラスを設定する。<br>
	 * <br>
	 *
	 * @param columnIndex 列番号。
	 *
	 * @return クラス。
	 */
	public Class getColumnClass(int columnIndex) {
		// Indices 11, 12 and 16 to 18 are the Integer columns and 13 is the file size. Every other
		// column, including the retry column that may hold "UN_LIMITED", is String.
		if ((columnIndex == 11) || (columnIndex == 12) || (columnIndex == 16) ||
			(columnIndex == 17) || (columnIndex == 18)) { // 数字項目
			return Integer.class;
		} else if (columnIndex == 13) {
			return Long.class;
		}
		return String.class;
	}
}
