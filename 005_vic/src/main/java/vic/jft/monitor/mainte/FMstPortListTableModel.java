/*
 * Turns each FMonitorPortStatusInfo record into a five-cell table row, in the same order as the
 * headers set by the list panel.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPortStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ポート一覧テーブルモデル.
 */

public class FMstPortListTableModel extends AbstractInfoTableModel {
	
	/**
	 *  行（レコード）追加
	 *  @param  rec  レコード(IN)
	 */
	public void addTableRecord(Object rec){
		
		FMonitorPortStatusInfo info= (FMonitorPortStatusInfo)rec;

		// onCheck and offCheck bracket the reads of the record's fields.
		info.onCheck();              // 照合対象項目 初期化
		
		Vector v = new Vector();
		
		String conv = "";    						// 返還値
		
		v.addElement(FSystemUtil.convEmp(info.getPrtId()));         // ﾎﾟｰﾄID
		v.addElement(FSystemUtil.convEmp(info.getPrtSNm()));        // ﾎﾟｰﾄ正式名
		v.addElement(FSystemUtil.convEmp(info.getComAoNm()));       // 通信要求名
		// The send/receive name is looked up as a key in the db.info.FdiPortInfo resources.
		v.addElement(FrRes.getValue("db.info.FdiPortInfo" , FSystemUtil.convEmp(info.getSndRcvKbnByName())));      // 送受信区分
		conv = FSystemUtil.convEmp(info.getEquipId());  // 設備ID

		// Equipment ID and short name share one cell, e.g. ID E01 and name Press give E01(Press).
		v.addElement(conv + "(" + FSystemUtil.convEmp(info.getEquipSNm()) + ")");

		addRow(v);

		info.offCheck();            // 照合対象項目：OFF
	}

}
