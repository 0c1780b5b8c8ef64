/*
 * Edits the JCA code and the CNOCRYMTH choice of a file record, as one tab of a file property
 * form. make builds the widgets once. setInformation loads a record into them, createInfo followed
 * by getInformation copies the widget values into a fresh FdiFileInfo, and clearInformation resets
 * them to defaults. Each load or reset ends in setShFlKbn, which enables or disables the controls
 * for the kind code held in the inherited shFlKbn field.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstFilePrtJCAPanel extends FAbstractFilePrtPanel
{
	private LimitedTextField jcaCdLTF;
	private JComboBox cycCryMthCB;
	private FdiFileInfo fileInfo = null;

	private FdiInfoItem[] cycCryMthItemList;

	public void make()
	{
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		FrRes frFI = FrRes.get("db.info.FdiFileInfo");

		jcaCdLTF = new LimitedTextField(2, 2, LimitedTextField.ENGLISH_NUMBER);
		cycCryMthItemList = FCB.makeItemList( frFI, FdiFileInfo.CNOCRYMTH);
		cycCryMthCB = new JComboBox(cycCryMthItemList);
		// withoutCBValue returning false means a "0" item is present, so it is dropped here and
		// "0" can never be chosen.
		if (!FCB.withoutCBValue(cycCryMthCB, "0")){
			FCB.removeCBItem(cycCryMthCB, "0");
		}

		JPanel panel = new JPanel(new GridLayout(2, 2, 10, 5));
		// The grid is 2x2. The blank panel fills the cell to the right of the code field, so the
		// combo lands on the second row.
		panel.add(new ObjectLabelPanel(frF.getValue("JCACD"), jcaCdLTF, true));
		panel.add(new JPanel());
		panel.add(new ObjectLabelPanel(frF.getValue("CNOCRYMTH"), cycCryMthCB, true));
		JPanel corePanel = new JPanel(new BorderLayout(10, 10));
		corePanel.add(new JLabel(frFI.getValue("JCA")), "North");
		corePanel.add(panel, "Center");

		this.add(corePanel, "North");
	}
	public void setInformation(Object obj)
	{
		FdiFileInfo fileInfo = (FdiFileInfo)obj;
		fileInfo.onCheck();
		shFlKbn = FSystemUtil.convEmp(fileInfo.getShFlKbn());
		strDrcKbn = FSystemUtil.convEmp(fileInfo.getStrDrcKbn());
		// Under kind T the fields are not loaded from the record: the code is blanked and "1" is
		// selected, matching the locked state set below.
		if ( shFlKbn.equals( "T"))
		{
			jcaCdLTF.setText("");
			FCB.setSelectedCBItem(cycCryMthCB, "1");
		}
		else
		{
			jcaCdLTF.setText(FSystemUtil.convEmp(fileInfo.getJcaCd()));
			FCB.setSelectedCBItem(cycCryMthCB, fileInfo.getCNoCryMth());
		}
		// This runs after the fields are filled, so enablement follows the kind just read from the
		// record.
		setShFlKbn( shFlKbn, strDrcKbn);
		fileInfo.offCheck();
	}
	public Object getInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		// This writes into the object made by the last createInfo call. clearInformation nulls it,
		// so createInfo must run between a clear and the next get.
		fileInfo.setJcaCd(jcaCdLTF.getText());
		fileInfo.setCNoCryMth(FCB.getSelectedCBValue(cycCryMthCB));
		return fileInfo;
	}
	public void clearInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		fileInfo = null;
		jcaCdLTF.setText("");
		FCB.setSelectedCBItem(cycCryMthCB, "1");
		setShFlKbn( shFlKbn, strDrcKbn);
	}

	public void setShFlKbn(String shFlKbn, String strDrcKbn) {
		super.setShFlKbn( shFlKbn, strDrcKbn);
		// Kinds other than S, H and T leave the enabled state as it was.
		if ( shFlKbn.equals( "S") || shFlKbn.equals( "H"))
		{
			jcaCdLTF.setEnabled(true);
			jcaCdLTF.setEditable(true);
			cycCryMthCB.setEnabled(true);
		}
		else if ( shFlKbn.equals( "T"))
		{
			jcaCdLTF.setEnabled(false);
			jcaCdLTF.setEditable(false);
			cycCryMthCB.setEnabled(false);
		}
	}

	public void requestFocusArea(String area) {
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		// The area is compared with the same localized labels shown in make, so callers pass the
		// displayed label text.
		if (area.equals(frF.getValue("JCACD"))) {
			jcaCdLTF.requestFocus();
		}else if (area.equals(frF.getValue("CNOCRYMTH"))) {
			cycCryMthCB.requestFocus();
		}
	}
	public Object createInfo() {
		fileInfo = new FdiFileInfo();
		return fileInfo;
	}
}
