/*
 * Turns each business status record into one three-column list row: short name, business ID, and
 * business category. The category text is used as a key into the FdiBusinessInfo resources.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 業務情報リストのテーブルのデータモデルを生成するクラス。
 *
 */
public class FBusiInfoListTableModel
	extends AbstractInfoTableModel {

	/**
	 * レコードを登録します。
	 * @param Object data 業務情報
	 */
	public void addTableRecord(Object data) {
		FdiBusiStatusInfo info = (FdiBusiStatusInfo)data;
		info.onCheck();

		Vector rowData = new Vector();
		FrRes frInfoBusi = FrRes.get("db.info.FdiBusinessInfo");
		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm()));	// 業務略称
		rowData.addElement(FSystemUtil.convEmp(info.getGmId()));		// 業務ID
		// The category name is looked up as a resource key, so the list shows the localized text
		// rather than the raw name.
		rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getShGmKbnByName())));	// 業務区分
		this.addRow(rowData);
		info.offCheck();
	} //addTableRecord()
} //FBusiInfoListTableModel
