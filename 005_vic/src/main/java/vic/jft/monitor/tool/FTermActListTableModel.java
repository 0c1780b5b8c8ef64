/*
 * Turns each FdiTermActInfo record into one table row of 18 display strings, in the column order
 * of the header that FTermActListControlPanel.make sets. Each value passes through
 * FSystemUtil.convEmp before it is stored, and all getters are read between info.onCheck() and
 * info.offCheck().
 */
package vic.jft.monitor.tool;

import java.util.Vector;

import vic.jft.db.info.FdiTermActInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 端末稼動状況一覧のテーブルモデルです。
 */
public class FTermActListTableModel extends AbstractInfoTableModel {


//コンストラクタ
	
	/**
	 * 引数なしコンストラクタです。
	 */
	public FTermActListTableModel(){
	}


	/*
	 * (非 Javadoc)
	 * @see vic.jplan.swing.AbstractInfoTableModel#addTableRecord(java.lang.Object)
	 */
	public void addTableRecord(Object rec){
		
		// Records must be FdiTermActInfo; any other type fails this cast with a
		// ClassCastException.
		FdiTermActInfo info = (FdiTermActInfo)rec;
	
		info.onCheck();	
		Vector v = new Vector();
	
		// Numeric fields are read through their ByString getters, so every cell holds a string.
		v.addElement(FSystemUtil.convEmp(info.getUpdCntByString()));
		v.addElement(FSystemUtil.convEmp(info.getStrYmdhm()));
		v.addElement(FSystemUtil.convEmp(info.getTermId()));
		v.addElement(FSystemUtil.convEmp(info.getUnyoId()));
		v.addElement(FSystemUtil.convEmp(info.getRegYmd()));
		v.addElement(FSystemUtil.convEmp(info.getLoadNoByString()));
		v.addElement(FSystemUtil.convEmp(info.getFlKbn()));
		v.addElement(FSystemUtil.convEmp(info.getGmId()));
		v.addElement(FSystemUtil.convEmp(info.getShGmKbn()));
		v.addElement(FSystemUtil.convEmp(info.getHdSts()));
		v.addElement(FSystemUtil.convEmp(info.getFlPrtKbn()));
		v.addElement(FSystemUtil.convEmp(info.getPhsFlNm()));
		v.addElement(FSystemUtil.convEmp(info.getStrYmdhms()));
		v.addElement(FSystemUtil.convEmp(info.getEndYmdhms()));
		v.addElement(FSystemUtil.convEmp(info.getFlSts()));
		v.addElement(FSystemUtil.convEmp(info.getRsndKbn()));
		v.addElement(FSystemUtil.convEmp(info.getCycNoByString()));
		v.addElement(FSystemUtil.convEmp(info.getCycMngYmd()));
	
		info.offCheck();
			
		// The row is appended only after offCheck has run.
		addRow(v);
	}
}
