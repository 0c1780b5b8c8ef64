/*
 * Edit form for one name record. It shows read-only labels for creation time, last-update time and
 * update count, and editable ID, group-name and short-name fields; the GMID picker is added only
 * for the FILE category. setInformation loads a record and locks ID and GMID. clearInformation
 * starts a fresh record stamped with the current time and count 1. getInformation writes every
 * field back into the held record and returns it. Each access to the record's fields is wrapped in
 * onCheck and offCheck.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * This class is the panel for the name master maintenance.
 *
 */
public class FMstNameMaintePanel extends FAbstractInfoPanel {

	// 名称区分
	private String nameKbn;

	// 名称情報
	private FdiNameInfo nameInfo;

	// 登録日時
	private JLabel newYmdhmLbl;

	// 最終更新日時
	private JLabel lstYmdhmLbl;

	// 更新回数
	private JLabel updCntLbl;

	// ID
	private LimitedTextField idLTF;

	// グループ名称
	private LimitedTextField groupNmLTF;

	// 略称名
	private LimitedTextField sNmLTF;

	// GMID
	private FSelectTextPanel gmIdSTP;

	/**
	 * This method is the constructor.
	 */
	FMstNameMaintePanel(String nameKbn) {
		this.nameKbn = nameKbn;
		make();
	}

	/**
	 * This method makes the information panel.
	 */
	private void make() {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		newYmdhmLbl = new JLabel(" ");
		lstYmdhmLbl = new JLabel(" ");
		updCntLbl = new JLabel(" ");
		// Maximum lengths are 12 for ID, 32 for group name, 16 for short name and 12 for GMID; ID
		// and GMID use the ENGLISH_NUMBER input type.
		idLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
		groupNmLTF = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);
		sNmLTF = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
		gmIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		gmIdSTP .setControlPanel(new FSelectDialogControlPanel("BUSI_LIST"));
		gmIdSTP.setDialogTitle("BUSI_LIST");
		// The 2x4 grid holds a blank cell and the three info labels in the first row. The second
		// row holds ID, group name, short name, and then either GMID or a blank filler, so the
		// grid always has eight cells.
		JPanel panel = new JPanel(new GridLayout(2,4,10,10));
		panel.add(new JPanel());
		panel.add(new ObjectBorderPanel(frN.getValue("NEWYMDHM"),newYmdhmLbl));
		panel.add(new ObjectBorderPanel(frN.getValue("LSTYMDHM"),lstYmdhmLbl));
		panel.add(new ObjectBorderPanel(frN.getValue("UPDCNT"),updCntLbl));
		panel.add(new ObjectLabelPanel(frN.getValue("ID"), idLTF, true));
		panel.add(new ObjectLabelPanel(frN.getValue("GROUPNM"),groupNmLTF,false));
		panel.add(new ObjectLabelPanel(frN.getValue("SNM"),sNmLTF,false));
		if (!nameKbn.equals(FMstNameControlPanel.FILE)) {
			panel.add(new JPanel());
		} else {
			panel.add(new ObjectLabelPanel(frN.getValue("GMID"),gmIdSTP,false));
		}
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
		// Called last, after every component exists, so nameInfo is never null when getInformation
		// runs.
		clearInformation();
	}

	/**
	 * This method sets the information.
	 * @param obj information
	 */
	public void setInformation(Object obj) {
		// A null record is ignored and the form keeps what it showed before.
		if (obj == null) {
			return;
		}
		nameInfo = (FdiNameInfo)obj;
		nameInfo.onCheck();
		newYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getNewYmdhm()));
		lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getLstYmdhm()));
		updCntLbl.setText(FSystemUtil.convEmp(nameInfo.getUpdCntByString()));
		idLTF.setText(FSystemUtil.convEmp(nameInfo.getId()));
		// ID and GMID are locked for a loaded record, so an update cannot change them.
		// clearInformation unlocks them.
		idLTF.setEnabled(false);
		idLTF.setEditable(false);
		groupNmLTF.setText(FSystemUtil.convEmp(nameInfo.getGroupNm()));
		sNmLTF.setText(FSystemUtil.convEmp(nameInfo.getSNm()));
		gmIdSTP.setText(FSystemUtil.convEmp(nameInfo.getGmId()));
		gmIdSTP.setEnabled(false);
		gmIdSTP.setEditable(false);
		nameInfo.offCheck();
	}

	/**
	 * This method gets the information.
	 * @return information
	 */
	public Object getInformation() throws OutOfRangeException {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		nameInfo.onCheck();
		try {
			nameInfo.setNameKbn(nameKbn);
			// Dates and count are read back from the labels, so a new record carries the time
			// shown when the form was last cleared and a count of "1".
			nameInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
			nameInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
			nameInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			nameInfo.setId(FSystemUtil.convNull(idLTF.getText()));
			nameInfo.setGroupNm(FSystemUtil.convNull(groupNmLTF.getText()));
			nameInfo.setSNm(FSystemUtil.convNull(sNmLTF.getText()));
			if (nameKbn.equals(FMstNameControlPanel.FILE)) {
				// GMID is required only for FILE. An empty value throws with GMID's label as the
				// area name, which the control panel passes to requestFocusArea. For other
				// categories gmId is never set here.
				if (gmIdSTP.getText().length() == 0) {
					throw new OutOfRangeException(frN.getValue("GMID"));
				}
				nameInfo.setGmId(FSystemUtil.convNull(gmIdSTP.getText()));
			}
		} catch (OutOfRangeException e) {
			nameInfo.offCheck();
			throw e;
		}
		nameInfo.offCheck();
		return nameInfo;
	}

	/**
	 * This method clears the information.
	 */
	public void clearInformation() {
		// A new FdiNameInfo on every clear means the next getInformation fills a fresh record
		// instead of the one last loaded.
		nameInfo = new FdiNameInfo();
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		newYmdhmLbl.setText(dto.getDateString());
		lstYmdhmLbl.setText(dto.getDateString());
		updCntLbl.setText("1");
		idLTF.setText("");
		idLTF.setEnabled(true);
		idLTF.setEditable(true);
		groupNmLTF.setText("");
		sNmLTF.setText("");
		gmIdSTP.setText("");
		gmIdSTP.setEnabled(true);
		gmIdSTP.setEditable(true);
	}

	/**
	 * This method moves the focus to the specified area.
	 * @param area a area where focuses to move
	 */
    void requestFocusArea(String area) {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		// area is matched against the same localized labels used as exception area names. An area
		// that matches no label moves no focus.
		if (area.equals(frN.getValue("NEWYMDHM"))) {
			newYmdhmLbl.requestFocus();
		} else if (area.equals(frN.getValue("LSTYMDHM"))) {
			lstYmdhmLbl.requestFocus();
		} else if (area.equals(frN.getValue("UPDCNT"))) {
			updCntLbl.requestFocus();
		} else if (area.equals(frN.getValue("ID"))) {
			idLTF.requestFocus();
		} else if (area.equals(frN.getValue("GROUPNM"))) {
			groupNmLTF.requestFocus();
		} else if (area.equals(frN.getValue("SNM"))) {
			sNmLTF.requestFocus();
		} else if (area.equals(frN.getValue("GMID"))) {
			gmIdSTP.requestFocus();
		}
	}
}
