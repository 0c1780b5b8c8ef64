/*
 * Edits one terminal group record. Three labels show the creation time, last update time and
 * update count, three text fields hold the group id, name and short name, and a dual list moves
 * terminals between an all-terminals model and a selected-terminals model. setInformation copies
 * an FdiNameInfo into the widgets, getInformation writes the widgets back into that same object,
 * and clearInformation swaps in a fresh object for a new entry. Each read or write of the info
 * object is wrapped in onCheck and offCheck calls. The two terminal lists are filled separately
 * through their own setters.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.file.FSSijiListModel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DualListPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class FMstTermGrpMaintePanel extends FAbstractInfoPanel {
	private JLabel newYmdhmLbl;
	private JLabel lstYmdhmLbl;
	private JLabel updCntLbl;
	private LimitedTextField groupIdLTF;
	private LimitedTextField groupNmLTF;
	private LimitedTextField groupSNmLTF;
	private FSSijiListModel mdlSelTerm;
	private FSSijiListModel mdlAllTerm;
	private DualListPanel termDLP;
	/**
	 * The record being edited; setInformation and clearInformation replace it, and getInformation
	 * fills and returns this same object.
	 */
	private FdiNameInfo nameInfo;
	
	FMstTermGrpMaintePanel() {
		make();
	}
	
	private void make() {
		newYmdhmLbl = new JLabel(" ");
		lstYmdhmLbl = new JLabel(" ");
		updCntLbl = new JLabel(" ");
		// Only the group id uses the ENGLISH_NUMBER mode; the name and short name use NOT_CHECK.
		groupIdLTF = new LimitedTextField(12,12, LimitedTextField.ENGLISH_NUMBER);
		groupNmLTF = new LimitedTextField(32,32, LimitedTextField.NOT_CHECK);
		groupSNmLTF = new LimitedTextField(16,16, LimitedTextField.NOT_CHECK);
		
		mdlSelTerm = new FSSijiListModel();
		mdlAllTerm = new FSSijiListModel();
		// The all-terminals model is passed first and the selected model second; the rest of the
		// class relies on that pairing.
		termDLP = new DualListPanel(mdlAllTerm, mdlSelTerm);
		termDLP.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		FrRes frM = FrRes.get("monitor.LocalStrings");
		termDLP.setListHeader(frM.getValue("LBL_TERMSPCFY"), frM.getValue("LBL_TERMLST"));
		
		termDLP.setInputEnabled(true);
		termDLP.setPreferredSize(new Dimension(300, 100));
		termDLP.make();
		
		JPanel basePanel = new JPanel(new BorderLayout());
		
		// A 4x2 grid filled row by row: creation and update times, then update count and a blank
		// filler, so the group id and name start a fresh row and the short name sits alone on the
		// last row.
		JPanel textPanel = new JPanel(new GridLayout(4,2,10,10));

		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");

		textPanel.add(new ObjectBorderPanel(frN.getValue("NEWYMDHM"), newYmdhmLbl));
		textPanel.add(new ObjectBorderPanel(frN.getValue("LSTYMDHM"), lstYmdhmLbl));
		textPanel.add(new ObjectBorderPanel(frN.getValue("UPDCNT"), updCntLbl));
		textPanel.add(new JPanel());

		textPanel.add(new ObjectLabelPanel(frTG.getValue("GROUPID"), groupIdLTF, true));
		textPanel.add(new ObjectLabelPanel(frN.getValue("GROUPNM"), groupNmLTF, false));
		textPanel.add(new ObjectLabelPanel(frN.getValue("SNM"), groupSNmLTF, false));
		basePanel.add(textPanel, BorderLayout.NORTH);
		
		basePanel.add(termDLP, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(basePanel, BorderLayout.CENTER);

		// The form starts in new-entry state, with an editable id and a fresh info object.
		clearInformation();
	}
	
	public void setInformation(Object obj) {
		// A null argument is ignored, and the widgets keep whatever they showed before.
		if (obj == null) return;

		nameInfo = (FdiNameInfo)obj;
		
		nameInfo.onCheck();
		
		newYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getNewYmdhm()));
		lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getLstYmdhm()));
		updCntLbl.setText(FSystemUtil.convEmp(nameInfo.getUpdCntByString()));
		groupIdLTF.setText(FSystemUtil.convEmp(nameInfo.getId()));
		// The id is locked once an existing record is loaded; only clearInformation unlocks it
		// again.
		groupIdLTF.setEnabled(false);groupIdLTF.setEditable(false);
		groupNmLTF.setText(FSystemUtil.convEmp(nameInfo.getGroupNm()));
		groupSNmLTF.setText(FSystemUtil.convEmp(nameInfo.getSNm()));
		
		nameInfo.offCheck();
	}
	
	public void setSelTermIdNameInfo(Vector termIdNameInfo) {
		// The selected list is emptied even when the argument is null; checkList runs only after
		// new entries are added.
		mdlSelTerm.removeInformation();
		
		if (termIdNameInfo != null) {
			mdlSelTerm.addInformation(termIdNameInfo);
			termDLP.checkList();
		}		
	}
	
	public void setAllTermIdNameInfo(Vector termIdNameInfo) {
		mdlAllTerm.removeInformation();
		
		if (termIdNameInfo != null) {
			mdlAllTerm.addInformation(termIdNameInfo);
		}		
	}
		
	/**
	 * nameInfo is never null here, because make ends with clearInformation. A setter that rejects
	 * a value throws OutOfRangeException. offCheck is then called before the rethrow so the check
	 * state is not left on. An area reported under the name-table ID label is renamed to the
	 * term-group GROUPID label, the one shown on the id field, so requestFocusArea can match it.
	 */
	public Object getInformation() throws OutOfRangeException {
		nameInfo.onCheck();
		
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");
		
		try {
			nameInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
			nameInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
			nameInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			// Every record saved from this form gets the fixed name kind "2".
			nameInfo.setNameKbn("2");
			nameInfo.setId(FSystemUtil.convNull(groupIdLTF.getText()));
			nameInfo.setGroupNm(FSystemUtil.convNull(groupNmLTF.getText()));
			nameInfo.setSNm(FSystemUtil.convNull(groupSNmLTF.getText()));
		} catch(OutOfRangeException e) {
			nameInfo.offCheck();
			
			String areaName = e.getAreaName();
			if (areaName.equals(frN.getValue("ID")))
				e.setAreaName(frTG.getValue("GROUPID"));
			else if (areaName.equals(frN.getValue("SNM")))
				e.setAreaName(frN.getValue("SNM"));
			
			throw e;
		}
		
		nameInfo.offCheck();
		
		return nameInfo;
	}	
	
	/**
	 * Returns null rather than an empty Vector when no terminal is selected, so callers must check
	 * for null.
	 */
	public Vector getSelTermIdNameInfo() {
		int selDataCnt = mdlSelTerm.size();
		if (selDataCnt == 0) return null;

		Vector selData = new Vector();		
		for (int i = 0; i < selDataCnt; i++) {
			selData.addElement(mdlSelTerm.getRecord(i));
		}
		
		return selData;
	}
	
	public void clearInformation() {
		// A new object means a later getInformation builds a new record instead of overwriting the
		// last loaded one.
		nameInfo = new FdiNameInfo();
		
		// Both date labels get the same string from one DateTimeObject in the yyyy/MM/dd HH:mm
		// pattern, and the update count starts at "1".
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		newYmdhmLbl.setText(dto.getDateString());
		lstYmdhmLbl.setText(dto.getDateString());
		updCntLbl.setText("1");
		groupIdLTF.setText("");
		groupIdLTF.setEnabled(true);groupIdLTF.setEditable(true);
		groupNmLTF.setText("");
		groupSNmLTF.setText("");
	}
	
	/**
	 * Both lists are emptied, and only the all-terminals list is refilled from the argument, so
	 * every terminal is offered and none is selected.
	 */
	public void clearSelTermIdNameInfo(Vector termIdNameInfo) {
		mdlSelTerm.removeInformation();
		clearAllTermIdNameInfo();
		if (termIdNameInfo != null) {
			mdlAllTerm.addInformation(termIdNameInfo);
		}	
	}
	
	public void clearAllTermIdNameInfo() {
		mdlAllTerm.removeInformation();
	}
	
	/**
	 * The area is a display label such as the one carried by OutOfRangeException. It is matched
	 * against the same resource labels used on the form. A label that matches nothing leaves the
	 * focus unchanged.
	 */
	void requestFocusArea(String area) {
		FrRes frN = FrRes.get("db.FdJFTNameTable");
		FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");

		if (area.equals(frN.getValue("NEWYMDHM")))
			newYmdhmLbl.requestFocus();
		else if (area.equals(frN.getValue("LSTYMDHM")))
			lstYmdhmLbl.requestFocus();
		else if (area.equals(frN.getValue("UPDCNT")))
			updCntLbl.requestFocus();
		else if (area.equals(frTG.getValue("GROUPID")))
			groupIdLTF.requestFocus();
		else if (area.equals(frN.getValue("GROUPNM")))
			groupNmLTF.requestFocus();
		else if (area.equals(frN.getValue("SNM")))
			groupSNmLTF.requestFocus();		
	}
}
