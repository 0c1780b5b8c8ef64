/*
 * Turns a Vector of job chain records into table rows, one row per record, with nine columns in
 * header order: date, ID, SM number, chain ID, chain name, a start time, translated status, start
 * time and end time. Each time string is trimmed, brought to 14 characters by getLenDate and then
 * formatted. onCheck and offCheck bracket the reading of each record.
 */
package vic.jft.monitor.business;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/****************************************************************
 * <PRE>
 * Title         : SM JobChain List Information Table Model.
 * Description   : SMに対するJOBチェーン一覧表の情報テーブルモデルクラス
 * 
 * </PRE>
 ****************************************************************/
public class FSimeJobChnTableModel extends AbstractInfoTableModel {

	/**
	 * 表の行に情報を追加します。 情報クラスが持つ値からVectorを生成し行として追加します。<br>
	 * 
	 * @param data
	 *            追加する情報
	 */
	public void addTableRecord(Object data) {
		FdiSmJobChnMngInfo info = null;
		// The argument must be a Vector of FdiSmJobChnMngInfo; any other type fails on this cast,
		// and null adds no rows.
		Vector jobChnMng = (Vector) data;
		Vector rowData = null;
		if (jobChnMng != null) {
			for (Enumeration jobChnMngEnu = jobChnMng.elements(); jobChnMngEnu
					.hasMoreElements();) {
				info = (FdiSmJobChnMngInfo) jobChnMngEnu.nextElement();
				// offCheck runs only after addRow, so an exception while building a row skips it
				// for that record.
				info.onCheck();
				rowData = new Vector();
				rowData.addElement(FSystemUtil.changeFormatDate(info
						.getGmYmd().trim()));
				rowData.addElement(info.getGmId());
				rowData.addElement(info.getSmNoByString());
				rowData.addElement(info.getJobChnId());
				rowData.addElement(info.getJobChnNm());
				String strDate = null;
				if (info.getSStrYmdhmsm() != null) {
					strDate = info.getSStrYmdhmsm().trim();
				}
				// A missing time becomes an empty cell, so every row keeps nine cells and stays
				// aligned with the header.
				if (strDate != null) {
					strDate = getLenDate(strDate);
					rowData.addElement(FSystemUtil.changeFormatDate(strDate));
				} else {
					rowData.addElement("");
				}
				// The status name goes through convEmp and is then looked up in the
				// FdiSmJobChnMngInfo resource bundle, so the cell shows the localized label.
				rowData.addElement(FrRes.getValue(
						"db.info.FdiSmJobChnMngInfo", FSystemUtil.convEmp(info
								.getJobChnStsByName())));

				String tempStrDate = null;
				if (info.getStrYmdhms() != null) {
					tempStrDate = info.getStrYmdhms().trim();
				}
				if (tempStrDate != null) {
					tempStrDate = getLenDate(tempStrDate);
					rowData.addElement(FSystemUtil.changeFormatDate(tempStrDate));
				} else {
					rowData.addElement("");
				}

				String tempEndDate = null;
				if (info.getEndYmdhms() != null) {
					tempEndDate = info.getEndYmdhms().trim();
				}
				if (tempEndDate != null) {
					tempEndDate = getLenDate(tempEndDate);
					rowData.addElement(FSystemUtil.changeFormatDate(tempEndDate));
				} else {
					rowData.addElement("");
				}

				addRow(rowData);
				info.offCheck();
			}
		}
	}

	/**
	 * YYYYMMDDhhmmss形式の文字列の桁数を合わせるメソッドです。<br>
	 * 受け取った文字列の桁数が14に満たない場合、桁数を増やして14桁で返します。<br>
	 * 受け取った文字列の桁数が14桁を超えていた場合、14桁だけを返します。<br>
	 * 
	 * @param date
	 *            桁数を修正するYYYYMMDDhhmmss形式の文字列
	 * @return 14桁に合わせた文字列
	 */
	public String getLenDate(String date) {
		// The string is padded on the right with "0", for example "123456" becomes
		// "12345600000000". A string longer than 14 keeps only its first 14 characters. A null
		// argument throws, so callers check for null first.
		while (date.length() < 14) {
			date = date.concat("0");
		}
		if (date.length() > 14) {
			date = date.substring(0, 14);
			return date;
		}
		return date;
	}
}
