/*
 * Turns one FdiSesMngInfo into a twelve-column table row whose order matches the column titles set
 * by FSesMngListControlPanel.
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.swing.AbstractInfoTableModel;

//##########################################################################################
/**
 * セッション管理情報一覧表のテーブルモデルを表すクラスです。
 */
//##########################################################################################
public class FSesMngListTableModel extends AbstractInfoTableModel {


	/** テーブルへの行追加
	 *	セッション管理情報一覧表に一行追加するメソッドです。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	rec	FdiSesMngInfo　セッション管理情報
	 */
	public void addTableRecord(Object rec) {
		FdiSesMngInfo	info = (FdiSesMngInfo)rec;
		// onCheck and offCheck enclose all the getter calls, and addRow runs only after offCheck.
		info.onCheck();
		Vector			v = new Vector();

		v.addElement(info.getTermId());
		v.addElement(info.getUnyoId());
		v.addElement(info.getRegYmd());
		v.addElement(info.getLoadNo());
		v.addElement(info.getComAoNm());
		v.addElement(info.getPrsSts());
		v.addElement(info.getComSts());
		v.addElement(info.getFlSts());
		v.addElement(info.getShGmKbn());
		v.addElement(info.getPhsFlNm());
		v.addElement(info.getGmYmd());
		// The last value is cast to int and boxed, so that column holds an Integer.
		v.addElement(Integer.valueOf((int)info.getSmNo()));

		info.offCheck();
		addRow(v);
	}
}
