/*
 * Fills a table with one row per AS2 file record, holding its file name, media type and size
 * string.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 概要) AS2ファイル情報を表示するテーブルクラス。<BR>
 */
public class FFileInfoAs2DataTableModel extends AbstractInfoTableModel {

	/**
	 * 概要) ファイル情報データテーブルにAS2ファイル情報を追加する。<BR>
	 * ただし、情報を表形式で表示する
	 * <BR>
	 * 主な引数以外の内容<BR>
	 * 	なし
	 * <BR>
	 * @param data 追加するファイル情報
	 * <BR>
	 */
	public void addTableRecord(Object data) {
		FdiAs2FileMngInfo info = null;
		Vector as2Data = (Vector)data;
		Vector rowData = null;
		// A null vector adds no rows; each element must be an FdiAs2FileMngInfo, or the cast
		// fails.
		if(as2Data != null) {
			for (int i = 0; i < as2Data.size(); i++) {
				info = (FdiAs2FileMngInfo)as2Data.get(i);
				// onCheck and offCheck bracket the getter calls for each record.
				info.onCheck();
				rowData = new Vector();
				rowData.addElement(info.getFileName());
				rowData.addElement(info.getMediaType());
				rowData.addElement(info.getFlSizeByString());

				//テーブルに直接生成型のvectorを入れるaddRowメソッドを呼ぶ
				addRow(rowData);
				info.offCheck();
			}
		}
	}
}
