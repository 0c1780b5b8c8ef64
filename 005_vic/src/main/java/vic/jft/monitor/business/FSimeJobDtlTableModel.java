package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/****************************************************************
 * <PRE>
 * Title         : Job Detail Information Table Model.
 * Description   : JOB情報テーブルのテーブルモデルクラス
 * 
 * </PRE>
 ****************************************************************/
public class FSimeJobDtlTableModel extends AbstractInfoTableModel {

	/**
	 * 表の行に情報を追加します。 情報クラスが持つ値からVectorを生成し行として追加します。<br>
	 * 
	 * @param data 追加する情報
	 */
	public void addTableRecord(Object data) {
		FdiJobChnDtlInfo info = null;
		// data is a Vector of FdiJobChnDtlInfo, and each element becomes one row. A null Vector
		// adds no rows.
		Vector jobChnDtl = (Vector) data;
		Vector rowData = null;
		if (jobChnDtl != null) {
			for (int i=0; i<jobChnDtl.size(); i++) {
				info = (FdiJobChnDtlInfo) jobChnDtl.get(i);
				info.onCheck();
				rowData = new Vector();
				// Six cells are added in the order of THD_JOBINF. The status cell is index 2 and
				// the job type cell is index 5, and both get color renderers.
				rowData.addElement(info.getJobId());
				rowData.addElement(info.getJobNm());
				rowData.addElement(FrRes.getValue(
						"db.info.FdiJobChnDtlInfo", FSystemUtil.convEmp(info
								.getJobStsByName())));
				String tempStrDate = null;
				if (info.getSymdhmsm() != null) {
					tempStrDate = info.getSymdhmsm().trim();
				}
				// A null time gives an empty cell instead of a formatted one.
				if (tempStrDate != null) {
					tempStrDate = getLenDate(tempStrDate);
					rowData.addElement(FSystemUtil.changeFormatDate(tempStrDate));
				} else {
					rowData.addElement("");
				}

				String tempEndDate = null;
				if (info.getEymdhms() != null) {
					tempEndDate = info.getEymdhms().trim();
				}
				if (tempEndDate != null) {
					tempEndDate = getLenDate(tempEndDate);
					rowData.addElement(FSystemUtil.changeFormatDate(tempEndDate));
				} else {
					rowData.addElement("");
				}
				rowData.addElement(FrRes.getValue(
						"db.info.FdiJobChnDtlInfo", FSystemUtil.convEmp(info
								.getJobTypeByName())));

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
	 * @param date 桁数を修正するYYYYMMDDhhmmss形式の文字列
	 * @return 14桁に合わせた文字列
	 */
	public String getLenDate(String date) {
		// Pads with "0" or truncates to exactly 14 characters. For example, 8 characters get six
		// zeros appended, and 17 characters lose the last 3. date must not be null.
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
