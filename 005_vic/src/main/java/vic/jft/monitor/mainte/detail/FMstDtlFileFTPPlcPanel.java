/*
 * Builds a Swing detail panel for what happens to a file after an FTP transfer: a mode combo box,
 * plus a choice between doing nothing, renaming, or moving the file to a directory. start() must
 * run first, because it builds the item arrays from FdiFileFtpInfo constants and then creates
 * every component that the other methods use. setInformation loads a FdiViewFileFtpInfo into the
 * controls, and getInformation writes them back, but only when the parent control panel reports
 * both isTermAct and isSend. Selecting any radio button calls setStrDrcKbn, which uses the same
 * parent check to enable or disable the control groups.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
* FGUI for plc panel detail.
*/
public class FMstDtlFileFTPPlcPanel extends FAbstractFileFTPDtlPanel {

	/**
	 * Registered in one ButtonGroup, so only one of the three is selected at a time.
	 */
	private JRadioButton notDoRBtn;
	private JRadioButton reNameRBtn;
	private JRadioButton mvDirRBtn;

	private JLabel plcFlNmPtnLbl;
	private JLabel plcNameLbl;
	private JLabel plcMvDirLbl;
	private JLabel plcModeLbl;
	private JLabel plcMtdLbl;

	private JComboBox plcFlNmPtn;
	private JComboBox plcName;
	/**
	 * Filled by start(); each combo box shows these same item objects in array order, and
	 * setInformation searches the arrays by code.
	 */
	private FdiInfoItem[] plcFlNmPtnSelectItem;
	private FdiInfoItem[] plcNameSelectItem;
	private JComboBox plcMode;
	private FdiInfoItem[] plcModeSelectItem;

	private LimitedTextField plcFlNmId;

	private LimitedTextField plcMvDir;
	/**
	 * Queried with isTermAct and isSend to decide both editability and whether getInformation
	 * copies any values.
	 */
	private FAbstractDtlControlPanel parentCp;
	

	/**
	 * Only stores the parent; no component exists until start() has run.
	 */
	public FMstDtlFileFTPPlcPanel(FAbstractDtlControlPanel cp) {
		super();
		parentCp = cp;
	}	

	/**
	 * Each loop pairs a constant's string code with its localized message; the shared Vector is
	 * cleared between loops so the arrays do not mix. make() comes last because makePlcModePanel
	 * and makeReNamePanel read these arrays and would fail on a null array.
	 */
	public void start() {
		Vector v = new Vector();
		int i;

		for (i = 0; i < FdiFileFtpInfo.PLCFLNMPTN.length; i ++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.PLCFLNMPTN[i].getStringCode(),
				FrRes.getValue("db.info.FdiFileFtpInfo" , FdiFileFtpInfo.PLCFLNMPTN[i].getMessage())));
		}
		plcFlNmPtnSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		for (i = 0; i < FdiFileFtpInfo.PLCNAME.length; i ++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.PLCNAME[i].getStringCode(),
				FrRes.getValue("db.info.FdiFileFtpInfo" , FdiFileFtpInfo.PLCNAME[i].getMessage())));
		}
		plcNameSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		for (i = 0; i < FdiFileFtpInfo.PLCMODE.length; i ++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.PLCMODE[i].getStringCode(),
				FrRes.getValue("db.info.FdiFileFtpInfo" , FdiFileFtpInfo.PLCMODE[i].getMessage())));
		}
		plcModeSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		make();
	}
	

	/**
	 * The constraints object is reused, so the second row keeps gridx 0, gridwidth 1 and weightx
	 * 1, and only gridy changes; horizontal fill stretches both rows to the panel width.
	 */
	private void make() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		setLayout(layout);

		JPanel modPane = makePlcModePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1;
		layout.setConstraints(modPane , con);
		add(modPane);

		JPanel mtdPane = makePlcMtdPanel();
		con.gridy = 1;
		layout.setConstraints(mtdPane , con);
		add(mtdPane);

		setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
	}
	

	private JPanel makePlcModePanel() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		// Label, combo and two empty panels fill four equal columns, so the combo takes a quarter
		// of the width.
		JPanel panel1 = new JPanel(new GridLayout(0,4,5,5));

		plcModeLbl 	= new JLabel(FrRes.getValue("db.FdJFTFileFtpTable","PLCMODE"));
		plcMode 	= new JComboBox();
		for (int i = 0 ; i < plcModeSelectItem.length ; i ++) {
			plcMode.addItem(plcModeSelectItem[i]);
		}
		panel1.add(plcModeLbl);
		panel1.add(plcMode);

		panel1.add(new JPanel());
		panel1.add(new JPanel());
		
		mainPanel.add(new JPanel(), BorderLayout.WEST); 
		mainPanel.add(panel1, BorderLayout.CENTER);
		mainPanel.add(new JPanel(), BorderLayout.SOUTH); 
		
		return mainPanel;

	}

	private JPanel makePlcMtdPanel() {

		notDoRBtn 	= new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_PLCNOTDO"));
		reNameRBtn 	= new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_PLCRENAME"));
		mvDirRBtn 	= new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_PLCMOVE"));
		// Only the SELECTED state is handled, so a switch calls setStrDrcKbn once, for the newly
		// selected button, and not again for the one being deselected.
		notDoRBtn.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) setStrDrcKbn();
			}
		} );
		reNameRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) setStrDrcKbn();
			}
		} );
		mvDirRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) setStrDrcKbn();
			}
		} );

		ButtonGroup bg = new ButtonGroup();
		bg.add(notDoRBtn);
		bg.add(reNameRBtn);
		bg.add(mvDirRBtn);
		
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(notDoRBtn,BorderLayout.WEST);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(reNameRBtn,BorderLayout.NORTH);
		panel2.add(makeReNamePanel(),BorderLayout.CENTER);
		panel2.add(new JPanel(),BorderLayout.WEST); 
		panel2.add(new JPanel(),BorderLayout.EAST); 
	
		JPanel panel3 = new JPanel(new BorderLayout());
		panel3.add(mvDirRBtn,BorderLayout.NORTH);
		panel3.add(makeMovePanel(),BorderLayout.CENTER);
	
		// The three option rows stack vertically with a 10-pixel vertical gap.
		JPanel mainPanel = new JPanel(new BorderLayout(5,10));
		mainPanel.add(panel1, BorderLayout.NORTH);
		mainPanel.add(panel2, BorderLayout.CENTER);
		mainPanel.add(panel3, BorderLayout.SOUTH);
		
		JPanel base = new JPanel(new BorderLayout());
		base.add(
			new ObjectBorderPanel(FrRes.getValue("db.FdJFTFileFtpTable","PLCMTD") , mainPanel)
		);
		return base;
	}
	private JPanel makeReNamePanel() {
		
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,20,10));
		plcFlNmPtnLbl	= new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_PLCFLNMPTN"));
		// Built from the array itself, so setSelectedItem in setInformation receives an object
		// that is already in the combo's model.
		plcFlNmPtn		= new JComboBox(plcFlNmPtnSelectItem);
		plcFlNmId		= new LimitedTextField(16,10,LimitedTextField.ENGLISH_NUMBER);
		plcFlNmId.addCheckElement("-_.");

		panel1.add(plcFlNmPtnLbl);
		panel1.add(plcFlNmPtn);
		panel1.add(plcFlNmId);

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,20,10));
		plcNameLbl		= new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_PLCNAME"));
		plcName			= new JComboBox(plcNameSelectItem);

		panel2.add(plcNameLbl);
		panel2.add(plcName);
		
		// With rows fixed at 2, GridLayout ignores the column count; two components give (2 + 2 -
		// 1) / 2 = 1 column, so the pattern row sits above the name row.
		JPanel panel3 = new JPanel(new GridLayout(2,2));
		panel3.add(panel1);
		panel3.add(panel2);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		mainPanel.add(new JPanel(),BorderLayout.CENTER); 
		// panel3 keeps its preferred width in WEST, while the empty CENTER panel takes the extra
		// width.
		mainPanel.add(panel3,BorderLayout.WEST);
		mainPanel.add(new JPanel(),BorderLayout.SOUTH); 
		
		return mainPanel;
		
	}
	private JPanel makeMovePanel() {
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		plcMvDirLbl		= new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_PLCMVDIR"));
		plcMvDir	= new LimitedTextField(192,20,LimitedTextField.NOT_CHECK);

		panel1.add(plcMvDirLbl);
		panel1.add(plcMvDir);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(new JPanel(),BorderLayout.NORTH); 
		mainPanel.add(new JPanel(),BorderLayout.WEST); 
		mainPanel.add(panel1, BorderLayout.CENTER);
		mainPanel.add(new JPanel(),BorderLayout.SOUTH); 
		
		return mainPanel;
		
	}


	/**
	 * A null argument returns with no change. onCheck runs before any getter. When no code
	 * matches, a combo keeps its previous selection.
	 */
	public void setInformation(Object obj) throws OutOfRangeException {
		FdiViewFileFtpInfo viewInfo = (FdiViewFileFtpInfo)obj;
		if (viewInfo == null) return;

		viewInfo.onCheck();

		String mtd = viewInfo.getPlcMtd();
		// The constant is compared first, so a null method falls through to the not-do branch.
		// Selecting a button fires its listener and therefore setStrDrcKbn.
		if (getRVal("PLC_RENAME").equals(mtd)){
			reNameRBtn.setSelected(true);
		}else if (getRVal("PLC_MOVE").equals(mtd)){
			mvDirRBtn.setSelected(true);
		}else{
			notDoRBtn.setSelected(true);
		}

		String ptn = viewInfo.getPlcFlNmPtn();
		int i = 0;
		for (i = 0; i < plcFlNmPtnSelectItem.length; i ++) {
			// A null pattern never equals a code, so the loop ends without changing the selection.
			if (plcFlNmPtnSelectItem[i].getStringCode().equals(ptn)) {
				plcFlNmPtn.setSelectedItem(plcFlNmPtnSelectItem[i]);
				break;
			}
		}	

        plcFlNmId.setText(viewInfo.getPlcFlNmId());

		String nam = viewInfo.getPlcName();
		for (i = 0; i < plcNameSelectItem.length; i ++) {
			if (plcNameSelectItem[i].getStringCode().equals(nam)) {
				plcName.setSelectedItem(plcNameSelectItem[i]);
				break;
			}
		}	

        plcMvDir.setText(viewInfo.getPlcMvDir());

		String mod = viewInfo.getPlcMode();
		for (i = 0; i < plcModeSelectItem.length; i ++) {
			if (plcModeSelectItem[i].getStringCode().equals(mod)) {
				plcMode.setSelectedItem(plcModeSelectItem[i]);
				break;
			}
		}	

        return;
	}
	

	/**
	* Get Information from this panel.
	*/
	public Object getInformation(Object obj) throws OutOfRangeException {
		// A null argument returns null; otherwise the same object is updated and returned.
		FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo)obj;
		if (fileInfo == null) return null;

		fileInfo.onCheck();

		// Outside the term-act and send case, the object is returned after onCheck with none of
		// this panel's values copied.
		if(!(parentCp.isTermAct()) ||!(parentCp.isSend())){
			return fileInfo;
		}
		
		// The mode is written whichever method is selected; a selection exists as long as PLCMODE
		// is non-empty.
		FdiInfoItem plcModeItem = (FdiInfoItem)plcMode.getSelectedItem();
		fileInfo.setPlcMode(plcModeItem.getStringCode());
				
		// The method code is written only for an enabled button, so a button disabled for an empty
		// label leaves the stored method unchanged. Fields that belong to the unselected methods
		// are left as they were.
		if(notDoRBtn.isSelected()){
			if(notDoRBtn.isEnabled()){
				fileInfo.setPlcMtd(getRVal("PLC_NOT_DO"));
			}
		}else if(reNameRBtn.isSelected()){
			if(reNameRBtn.isEnabled()){
				fileInfo.setPlcMtd(getRVal("PLC_RENAME"));
			}
			FdiInfoItem plcFlNmPtnItem = (FdiInfoItem)plcFlNmPtn.getSelectedItem();
			fileInfo.setPlcFlNmPtn(plcFlNmPtnItem.getStringCode());
			FdiInfoItem plcNameItem = (FdiInfoItem)plcName.getSelectedItem();
			fileInfo.setPlcName(plcNameItem.getStringCode());
			fileInfo.setPlcFlNmId(plcFlNmId.getText());
		}else if(mvDirRBtn.isSelected()){
			if(mvDirRBtn.isEnabled()){
				fileInfo.setPlcMtd(getRVal("PLC_MOVE"));
			}
			fileInfo.setPlcMvDir(plcMvDir.getText());
		}

		return fileInfo;
	}	
	
	
	/**
	 * Group states by selection: rename enables groups 1 and 3, move enables 2 and 3, and not-do
	 * enables only 3. Outside the term-act and send case, every button and group is disabled.
	 */
	public void setStrDrcKbn(){

		if(!(parentCp.isTermAct()) ||!(parentCp.isSend())){
			notDoRBtn.setEnabled(false);
			reNameRBtn.setEnabled(false);
			mvDirRBtn.setEnabled(false);
			setEnabControl(1,false);
			setEnabControl(2,false);
			setEnabControl(3,false);
			return;
		}
		
		notDoRBtn.setEnabled(true);
		reNameRBtn.setEnabled(true);
		mvDirRBtn.setEnabled(true);
		if(reNameRBtn.isSelected()){
			setEnabControl(1,true);
			setEnabControl(2,false);
			setEnabControl(3,true);
		}else if(mvDirRBtn.isSelected()){
			setEnabControl(1,false);
			setEnabControl(2,true);
			setEnabControl(3,true);
		}else{
			setEnabControl(1,false);
			setEnabControl(2,false);
			setEnabControl(3,true);
		}
		// a method whose label text is empty is not offered
		if(notDoRBtn.getText().length() < 1){
			notDoRBtn.setEnabled(false);
		}
		// An empty rename label also turns off group 3. For example, with move selected and an
		// empty rename label, group 2 stays on and the mode controls go off.
		if(reNameRBtn.getText().length() < 1){
			reNameRBtn.setEnabled(false);
			setEnabControl(1,false);
			setEnabControl(3,false);
		}
		if(mvDirRBtn.getText().length() < 1){
			mvDirRBtn.setEnabled(false);
			setEnabControl(2,false);
			setEnabControl(3,false);
		}
	}

	// 1: rename controls, 2: move directory controls, 3: mode controls
	private void setEnabControl(int enabNum , boolean enable){
		// Text fields are set both editable and enabled. Any number other than 1 to 3 changes
		// nothing.
		if(enabNum == 1){
			plcFlNmPtnLbl.setEnabled(enable);
			plcNameLbl.setEnabled(enable);
			plcFlNmPtn.setEnabled(enable);
			plcName.setEnabled(enable);
			plcFlNmId.setEditable(enable);
			plcFlNmId.setEnabled(enable);
		}else if(enabNum == 2){
			plcMvDir.setEditable(enable);
			plcMvDir.setEnabled(enable);
			plcMvDirLbl.setEnabled(enable);
		}else if(enabNum == 3){
			plcMode.setEnabled(enable);
			plcModeLbl.setEnabled(enable);
		}

	}
	/**
	 * Index 0 requires each item array to be non-empty. Selecting the not-do button fires its
	 * listener when it was not already selected.
	 */
	public void clearInformation(){
		notDoRBtn.setSelected(true);
		plcFlNmPtn.setSelectedIndex(0);
		plcName.setSelectedIndex(0);
		plcMode.setSelectedIndex(0);
		plcFlNmId.setText("");
		plcMvDir.setText("");
	}
}
