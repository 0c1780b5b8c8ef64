/*
 * Converts one FMonitorFileMngInfo record into a 15-cell table row on each call, and tells the
 * table which columns hold integers. Text values pass through FSystemUtil.convEmp, and the three
 * date and time values are reformatted. The file status is looked up in the FdiFileMngInfo
 * resource, and the three numeric values read as strings are parsed into Integer.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * ヘッダマージ要求情報テーブルモデルクラスです。
 */
public class FHMrgSakiInfoTableModel extends AbstractInfoTableModel {

	/**
	 * テーブルにレコードを追加します。
	 *
	 * @param data 追加情報
	 */
	@Override
	public void addTableRecord(Object data) {

		FMonitorFileMngInfo info = (FMonitorFileMngInfo) data;
		// onCheck here and offCheck after addRow bracket all the getter calls for this row.
		info.onCheck();

		Vector rowData = new Vector();

		// 送り先輸送会社略称
		rowData.addElement(FSystemUtil.convEmp(info.getTermSNm()));
		// 送り先輸送会社ＩＤ
		rowData.addElement(FSystemUtil.convEmp(info.getTermId()));
		// 送り元輸送会社略称
		rowData.addElement(FSystemUtil.convEmp(info.getSNm()));
		// 運行番号
		rowData.addElement(FSystemUtil.convEmp(info.getUnyoId()));
		// 登録年月日
		String strData = FSystemUtil.convEmp(info.getRegYmd());
		// The date text is first passed through convEmp and then reformatted for display. The
		// start and end timestamps below follow the same two steps.
		rowData.addElement(FSystemUtil.changeFormatDate(strData));
		// 荷送番号
		rowData.addElement(info.getLoadNo());
		// ファイルステータス
		rowData.addElement(FrRes.getValue("db.info.FdiFileMngInfo", FSystemUtil.convEmp(info.getFlStsByName())));
		// 開始年月日時分秒
		strData = FSystemUtil.convEmp(info.getStrYmdhms());
		rowData.addElement(FSystemUtil.changeFormatDate(strData));
		// 終了年月日時分秒
		strData = FSystemUtil.convEmp(info.getEndYmdhms());
		rowData.addElement(FSystemUtil.changeFormatDate(strData));
		// 連続伝数合計
		rowData.addElement(info.getCmLTxtSum());
		// 処理電文数合計
		rowData.addElement(info.getPrtRecSum());
		// サイクル番号
		strData = info.getCycNoByString();
		// A null string leaves the cell null. A non-null string that is not a decimal integer
		// makes Integer.valueOf throw NumberFormatException, so the row is not added and offCheck
		// is never reached.
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));
		// 開始電文番号
		strData = info.getStrTxtNoByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));
		// 終了電文番号
		strData = info.getEndTxtNoByString();
		rowData.addElement(strData == null ? null : Integer.valueOf(strData));
		// 物理ファイル名
		rowData.addElement(FSystemUtil.convEmp(info.getPhsFlNm()));

		addRow(rowData);

		info.offCheck();
	}

	/**
	 * このテーブルモデルの指定した列クラスのデータ型を取得します。
	 *
	 * @param colIndex 対象の列番号
	 * @return 列クラス
	 */
	@Override
	public Class getColumnClass(int colIndex) {

		// Columns 5 and 9 through 13 report Integer. Every other index, including 14 and above,
		// reports String.
		if ( colIndex != 5 && ( colIndex < 9 || colIndex > 13 )) {
			// The Integer indices are the cells holding the load number, the two sums and the
			// three parsed numbers, so the table can choose its numeric renderer for them. The
			// physical file name at index 14 is text.
			return String.class;
		} else {
			return Integer.class;
		}

	}
}
