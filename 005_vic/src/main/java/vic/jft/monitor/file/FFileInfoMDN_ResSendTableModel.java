/*
 * Turns one AS2 session record into six label/value rows in a fixed order: processing result,
 * sync, auto, signing, encryption and HTTP status. Each label comes from the monitor.LocalStrings
 * bundle. The first five values are names looked up again in the db.info.FdiAs2SesMngInfo bundle.
 * The record is bracketed by onCheck and offCheck.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * FileInfoTableのMDN応答送信情報を設定するテーブルモデル。<br>
 */
public class FFileInfoMDN_ResSendTableModel extends AbstractInfoTableModel {
	/**
	 * <b>[概 要]</b> FileInfoTableの情報を追加する。<br>
	 * <i>[詳 細]</i> FileInfoTableのデータ行を追加する。<br>
	 * <br>
	 *
	 * @param data 表示データ。
	 */
	public void addTableRecord(Object data) {
		// The cast throws ClassCastException for any other record type. In that case onCheck and
		// offCheck are never reached.
		FdiAs2SesMngInfo info = (FdiAs2SesMngInfo)data;
		info.onCheck();

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frInfoAS2SesMng = FrRes.get("db.info.FdiAs2SesMngInfo");

		Vector rowData;

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_DATAEXERSLT"));
		rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getDataExeRsltByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_SYNC"));
		rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getSyncByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_AUTO"));
		rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp(info.getAutoByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_SIGN"));
		// A sync value of exactly "0" shows the MDN-specific signing name. Any other value shows
		// the message signing name, so "1" picks getSignByName.
		rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp("0".equals(info.getSync()) ? info.getMdnSignByName() : info.getSignByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_CRYPT"));
		// The encryption row follows the same "0" rule as the signing row.
		rowData.addElement(frInfoAS2SesMng.getValue(FSystemUtil.convEmp("0".equals(info.getSync()) ? info.getMdnCryptByName() : info.getCryptByName())));
		addRow(rowData);

		rowData = new Vector();
		rowData.addElement(frMonitor.getValue("LBL_HTTPSTSCD"));
		// The HTTP status code is shown as returned, with no bundle lookup.
		rowData.addElement(FSystemUtil.convEmp(info.getHttpStsCd()));
		addRow(rowData);

		// There is no finally block, so this is skipped if an earlier lookup throws.
		info.offCheck();
	}
}
