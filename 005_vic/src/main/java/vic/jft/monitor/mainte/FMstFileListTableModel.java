/*
 * Turns each file link record into one table row for the maintenance list: five shared cells, then
 * one extra cell chosen by the protocol set through setFlShPrt. The cell order matches the headers
 * FMstFileListControlPanel builds in make, so both must change together.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileAs2Info;
import vic.jft.monitor.info.FMonitorFileHulInfo;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorFileWebInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstFileListTableModel extends AbstractInfoTableModel {

	private String flShPrt;

	@Override
	public void addTableRecord(Object rec) {

		// リソースキー

		FrRes frFI = FrRes.get("db.info.FdiFileInfo");
		FrRes frFIAS2 = FrRes.get("db.info.FdiFileAs2Info");

		FMonitorFileInfo info = (FMonitorFileInfo) rec;
		// The getters below are read between onCheck and offCheck; both return paths call
		// offCheck.
		info.onCheck();
		Vector v = new Vector();
		v.addElement(FSystemUtil.convEmp(info.getSNm()));
		v.addElement(FSystemUtil.convEmp(info.getUnyoId()));
		// A term id T01 with short name ABC gives the cell T01(ABC).
		v.addElement(FSystemUtil.convEmp(info.getTermId()) + "("
				+ FSystemUtil.convEmp(info.getTermSNm()) + ")");
		v.addElement(FSystemUtil.convEmp(frFI.getValue(info.getShFlKbnByName())));

		v.addElement(FSystemUtil.convEmp(frFI
				.getValue(info.getFlShPrtByName())));

		// With no protocol set, the check is released and the method returns without adding a row.
		if(flShPrt == null) {
			info.offCheck();
			return;
		}

		// 連携プロトコル別の列を追加
		if (flShPrt.equals("ZGN")) {
			v.addElement(FSystemUtil
					.convEmp(info.getZtPrtFlNm()));
		} else if (flShPrt.equals("JCA")) {
			v.addElement(FSystemUtil.convEmp(info.getJcaCd()));
		} else if (flShPrt.equals("NTH")) {
			String shFlKbn = FSystemUtil.convEmp(info.getShFlKbn());
			// Kind S shows the receive code name; any other kind shows the send code name.
			if (shFlKbn.equals("S")) {
				v.addElement(FSystemUtil.convEmp(frFI
						.getValue(info
						.getNtlaDCdRecvByName())));
			} else {
				v.addElement(FSystemUtil.convEmp(frFI.getValue(
						info.getNtlaDCdSendByName())));
			}
		} else if (flShPrt.equals("FTP") || flShPrt.equals("WEB")) {
			// This cast requires FTP and WEB records to be FMonitorFileWebInfo, as the HUL branch
			// requires FMonitorFileHulInfo.
			FMonitorFileWebInfo webInfo = (FMonitorFileWebInfo)info;
			v.addElement(FSystemUtil.convEmp(webInfo.getFilePath()));
		} else if (flShPrt.equals("HUL")) {
			FMonitorFileHulInfo webInfo = (FMonitorFileHulInfo)info;
			v.addElement(FSystemUtil.convEmp(webInfo.getFileId()));
		} else if(flShPrt.equals("AS2")) {
			// AS2の場合、MDNかデータかを表示
			FMonitorFileAs2Info fileInfo = (FMonitorFileAs2Info)info;
			// The file type name is read between addItems and removeItems.
			fileInfo.addItems();
			v.addElement(FSystemUtil.convEmp(frFIAS2.getValue(fileInfo.getFileTypeByName())));
			fileInfo.removeItems();
		}

		addRow(v);

		info.offCheck();
	}

	public void setFlShPrt(String prt) {
		flShPrt = prt;
	}
}
