/*
 * Expands one business control record into name/value rows for a two-column table. Item names come
 * from the FdJFTBusinessTable resources, and coded values are translated through the
 * FdiBusinessInfo resources. Seven fixed rows come first, then a type row unless the category is
 * REGISTER, then two extra rows for RECEIVE, and finally five rows for the date, directory and job
 * chain IDs.
 */
package vic.jft.monitor.business;

import java.util.Vector;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 業務制御情報表示のテーブルのデータモデルを生成するクラス。
 */
public class FBusiInfoTableModel
	extends AbstractInfoTableModel {

	/**
	 * レコードを登録します。
	 * @param Object data 業務制御情報
	 */
	public void addTableRecord(Object data) {
		FdiBusinessInfo info = (FdiBusinessInfo)data;
		info.onCheck();

		// データ設定
		FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");
		FrRes frInfoBusi = FrRes.get("db.info.FdiBusinessInfo");
		Vector rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("GMID"));				// 業務ID
		rowData.addElement(FSystemUtil.convEmp(info.getGmId()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("GMNM"));				// 業務名
		rowData.addElement(FSystemUtil.convEmp(info.getGmNm()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("GMSNM"));				// 業務略称
		rowData.addElement(FSystemUtil.convEmp(info.getGmSNm()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("SHGMKBN"));			// 業務区分
		// The category name is kept in a variable because it also decides which rows are added
		// below.
		String shGmKbn = FSystemUtil.convEmp(info.getShGmKbnByName());
		rowData.addElement(frInfoBusi.getValue(shGmKbn));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("GMSTS"));				// 業務状態
		rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getGmStsByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("TRNSTS"));			// 夜間処理状態
		rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getTrnStsByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("DAYCHGSTS"));		// 日次更新処理状態
		rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getDayChgStsByName())));
		addRow(rowData);

		rowData = new Vector();
		// This gives 15 rows for RECEIVE (7 + type + 2 + 5), 13 for SEND or any other non-REGISTER
		// category, and 12 for REGISTER.
		if(!shGmKbn.equals("REGISTER")) {
			rowData.addElement(FrRes.getValue("monitor.LocalStrings", "LBL_TYP"));				// タイプ
			rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSTypByName())));
			addRow(rowData);
		}
		// Only RECEIVE adds these two rows, for the SMKBN value and its job chain ID.
		if(shGmKbn.equals("RECEIVE")) {								// 受信
			rowData = new Vector();
			rowData.addElement(frDbBusi.getValue("SMKBN"));						// SZ／無し区分
			rowData.addElement(frInfoBusi.getValue(FSystemUtil.convEmp(info.getSmKbnByName())));
			addRow(rowData);
			rowData = new Vector();

			rowData.addElement(frDbBusi.getValue("SMJOBCHNID"));			   // SZ連鎖ＪｏｂＩＤ
			rowData.addElement(FSystemUtil.convEmp(info.getSmChnId()));
			addRow(rowData);
		}
		else if(shGmKbn.equals("SEND")) {							// 送信
		}

		// データ設定
		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("MNGYMD"));			// 処理年月日
		// The processing date is reformatted for display by changeFormatDate rather than shown as
		// stored.
		rowData.addElement(FSystemUtil.changeFormatDate(FSystemUtil.convEmp(info.getMngYmd())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("ROOTDIR"));			// ルートディレクトリ
		rowData.addElement(FSystemUtil.convEmp(info.getRootDir()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("SJOBCHNID"));		// 送信ＪｏｂＩＤ
		rowData.addElement(FSystemUtil.convEmp(info.getSChnId()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("FJOBCHNID"));			// 強制実行ＪｏｂＩＤ
		rowData.addElement(FSystemUtil.convEmp(info.getFChnId()));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frDbBusi.getValue("OJOBCHNID"));		// 受信時展開ＪｏｂＩＤ
		rowData.addElement(FSystemUtil.convEmp(info.getOChnId()));
		addRow(rowData);
	
		info.offCheck();
	} //addTableRecord()
} //FBusiInfoTableModel
