/*
 * Edits the execution ID and file path of a web file view record. make builds the fields.
 * setInformation loads an FdiViewFileWebInfo, createInfo followed by getInformation copies the
 * fields into a fresh one, and clearInformation blanks them. setShFlKbn and setStrDrcKbn decide
 * which fields are editable from the kind and direction codes and the inherited isSkyCoop flag.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstFilePrtWEBPanel extends FAbstractFilePrtPanel
{
	private FSelectTextPanel excKeySTP;
	private LimitedTextField filePathLTF;
	private FdiViewFileWebInfo viewFileWebInfo = null;
	
	public void make()
	{
		FrRes frFW = FrRes.get("db.FdJFTFileWebTable");
		FrRes frFI = FrRes.get("db.info.FdiFileInfo");

		excKeySTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		excKeySTP.addCheckElement( "_-");
		// The execution ID can also be picked through a dialog configured with the SKYEXE_LIST
		// key.
		excKeySTP.setControlPanel( new FSelectDialogControlPanel("SKYEXE_LIST"));
		excKeySTP.setDialogTitle("SKYEXE_LIST");
		filePathLTF = new LimitedTextField(64, 64, LimitedTextField.NOT_CHECK);

		JPanel panel1_1 = new JPanel(new GridLayout(0, 2, 10, 5));
		panel1_1.add(new ObjectLabelPanel(frFW.getValue("EXEID"), excKeySTP, false));

		JPanel panel1_2 = new JPanel(new GridLayout(0, 1 , 10, 5));
		panel1_2.add(new ObjectLabelPanel(frFW.getValue("FILEPATH"), filePathLTF, false));

		// The grid has two columns: the ID row with a blank filler, then the file path in the left
		// cell of the next row.
		JPanel panel1 = new JPanel(new GridLayout(0, 2, 5, 5));
		panel1.add(panel1_1);
		panel1.add(new JPanel());
		panel1.add(panel1_2);

		JPanel corePanel = new JPanel(new BorderLayout(10, 10));
		corePanel.add(new JLabel(frFI.getValue("WEB")), "North");
		corePanel.add(panel1, "Center");
		this.add(corePanel, "North");
	}
	public void setInformation(Object obj)
	{
		FdiViewFileWebInfo viewInfo = (FdiViewFileWebInfo)obj;
		viewInfo.onCheck();
		excKeySTP.setText(FSystemUtil.convEmp(viewInfo.getExeId()));
		filePathLTF.setText(FSystemUtil.convEmp(viewInfo.getFilePath()));
		viewInfo.offCheck();
		// Unlike the other panels, this does not read kind codes from the record. It reapplies the
		// codes already stored in the panel.
		setShFlKbn( shFlKbn, strDrcKbn);
	}
	public Object getInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		// viewFileWebInfo comes from createInfo. After clearInformation it is null until
		// createInfo runs again.
		viewFileWebInfo.setExeId(excKeySTP.getText());
		viewFileWebInfo.setFilePath(filePathLTF.getText());
		return viewFileWebInfo;
	}
	public void clearInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		viewFileWebInfo = null;
		excKeySTP.setText("");
		filePathLTF.setText("");
		setShFlKbn( shFlKbn, strDrcKbn);
	}

	public void requestFocusArea(String area) {
		FrRes frFW = FrRes.get("db.FdJFTFileWebTable");
		if (area.equals(frFW.getValue("EXEID"))) {
			excKeySTP.requestFocus();
		}else if (area.equals(frFW.getValue("FILEPATH"))) {
			filePathLTF.requestFocus();
		}
	}
	public void setShFlKbn(String shFlKbn, String strDrcKbn)
	{
		super.setShFlKbn( shFlKbn, strDrcKbn);
		// Kind T locks both fields. Every other kind defers to setStrDrcKbn, which also makes the
		// file path editable again.
		if ("T".equals(shFlKbn)) {
			excKeySTP.setEnabled(false);
			excKeySTP.setEditable(false);
			filePathLTF.setEnabled(false);
			filePathLTF.setEditable(false);
		}else{
			setStrDrcKbn( shFlKbn, strDrcKbn);
		}
	}
	public void setStrDrcKbn(String shFlKbn, String strDrcKbn) {
		super.setStrDrcKbn(shFlKbn, strDrcKbn);
		if ( "T".equals(strDrcKbn) )
		{
			// This tests this.shFlKbn, not the parameter, so the stored kind must already be
			// current. The callers here assign it before arriving.
			if ( "S".equals( this.shFlKbn))//S:受信（送信先）
			{
				excKeySTP.setEnabled(false);
				excKeySTP.setEditable(false);
			}
			else
			{
				// For example, with direction T and kind H the ID is editable only when isSkyCoop
				// is true; with kind S it is always locked.
				if ( isSkyCoop)
				{
					excKeySTP.setEnabled(true);
					excKeySTP.setEditable(true);
				}
				else
				{
					excKeySTP.setEnabled(false);
					excKeySTP.setEditable(false);
				}
			}
		} else {
			excKeySTP.setEnabled(true);
			excKeySTP.setEditable(true);
		}
		// The file path is editable in every case that reaches here, so only kind T, handled in
		// setShFlKbn, locks it.
		filePathLTF.setEnabled(true);
		filePathLTF.setEditable(true);
	}
	public Object createInfo() {
		viewFileWebInfo = new FdiViewFileWebInfo();
		return viewFileWebInfo;
	}
}
