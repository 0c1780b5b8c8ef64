/*
 * Turns each day-schedule record into one row of display values for the list table in
 * FDaySchControlPanel. Three columns show name(ID) pairs, followed by a process status looked up
 * in resources and a formatted start date. When purchase bit 4 is on, a count column is added.
 */
package vic.jft.monitor.schedule;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorDaySchInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 *<b>日スケ情報用テーブルモデル</b>
 *<p>
 *日スケ情報のテーブルモデルである。
 *<P>
 *表示のための内部データ取捨選択を行う。
 *<P>
 *
 *@see FDaySchControlPanel
 *
 *@jve:bean name="vic.jplan.JPModel"
 */
public class FDaySchListTableModel extends AbstractInfoTableModel{

	/**
	 *テーブルにレコードを追加する
	 *<P>
	 *日スケリスト表示を以下のようにする。
	 *<P>
	 *<UL>
	 *<LI>名称(ID)の形式で表示
	 *<LI>処理状態をリソースで値に変換
	 *<LI>日付情報は文字で表示
	 *<LI>件数が0または未設定の場合は空欄
	 *</UL>
	 *@param rec テーブルレコード
	 */
	@Override
	public void addTableRecord(Object rec){
		FMonitorDaySchInfo info = (FMonitorDaySchInfo)rec;
		info.onCheck();
		Vector v = new Vector();
		v.addElement(FSystemUtil.convEmp(info.getTermSNm())+"("+FSystemUtil.convEmp(info.getTermId())+")");
		v.addElement(FSystemUtil.convEmp(info.getUnyoSNm())+"("+FSystemUtil.convEmp(info.getUnyoId())+")");
		v.addElement(FSystemUtil.convEmp(info.getGmSNm()) + "(" + FSystemUtil.convEmp(info.getGmId())+")");
		v.addElement(FSystemUtil.convEmp(FrRes.getValue("db.info.FdiDaySchInfo",info.getPrsStsByName())));
		v.addElement(FSystemUtil.changeFormatDate(info.getStrYmdhm()));
		// This check must match the header that FDaySchControlPanel.make chooses. A count that is
		// unset or 0 is stored as null so the cell shows blank, while a count of 5 shows 5.
		if(FPurchaseBit.isPurchase(4)){
			if(info.getSmGmHCntByString()==null) v.addElement(null);
			else{
				int num = info.getSmGmHCnt();
				if(num == 0) v.addElement(null);
				else v.addElement(num);
			}
		}
		info.offCheck();
		addRow(v);
	}
}
