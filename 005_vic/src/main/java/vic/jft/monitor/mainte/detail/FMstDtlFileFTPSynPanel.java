/*
 * Builds and drives a Swing detail panel for the synchronization settings of a file FTP record. It
 * has a mode group (terminal info, local, remote) and a type group (generate-and-delete, rename),
 * plus directory, file name, old/new name and time-limit fields. start() must run first, because
 * it creates every component the other methods touch. After that, each radio-button change goes
 * through setStrDrcKbn, which enables mode buttons from the parent control panel's terminal/center
 * and send/receive state. It then hands off to setRadioControl and setEnabControl to decide which
 * type buttons and fields are editable. setInformation loads a FdiViewFileFtpInfo into the
 * controls, getInformation writes them back into one, and clearInformation restores the defaults.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;

public class FMstDtlFileFTPSynPanel extends FAbstractFileFTPDtlPanel
{
	private JRadioButton termInfoRBtn;		// 端末情報RBtn
	private JRadioButton localRBtn;			// 端末ローカルRBtn
	private JRadioButton remoteRBtn;		// 端末リモートRBtn
	/**
	 * One item per FdiFileFtpInfo.SYNMODE entry, pairing its message key with the localized label.
	 * Filled by start().
	 */
	private FdiInfoItem[] modeSelectItem = null;
	private JRadioButton creDelRBtn;		// 生成&削除RBtn
	private JRadioButton reNameRBtn;		// リネームRBtn
	/**
	 * Same pairing as modeSelectItem, built from FdiFileFtpInfo.SYNTYPE.
	 */
	private FdiInfoItem[] typeSelectItem = null;
	private JLabel dirLBL;					// ディレクトリ
	private LimitedTextField dirLTF;
	private JLabel flNmLBL;					// ファイル名
	private LimitedTextField flNmLTF;
	private JLabel flRmtLBL;				// 動作可能時間
	private SpinTextField flRmtSTF;
	private JLabel dateMiLBL;				// 分後
	private JLabel sFlNmLBL;				// 旧ファイル名
	private LimitedTextField sFlNmLTF;
	private JLabel rFlNmLBL;				// 新ファイル名
	private LimitedTextField rFlNmLTF;

	/**
	 * Passed as the second LimitedTextField constructor argument for the file-name, old-name and
	 * new-name fields.
	 */
	private final int FLNMLTF_SIZ = 20;
	/**
	 * Passed as the second LimitedTextField constructor argument for the directory field.
	 */
	private final int DIRLTF_SIZ  = 25;
	private FdiViewFileFtpInfo viewInfo;

	/**
	 * Queried on every enable-state refresh (isTermAct, isSend, isReceive, isCenterAct) and when
	 * choosing the mode title. It must be non-null before start() runs.
	 */
	private FAbstractDtlControlPanel parentCp;

	public FMstDtlFileFTPSynPanel(FAbstractDtlControlPanel cp)
	{
		parentCp = cp;
	}

	@Override
	public void start()
	{
		// One Vector is reused for both lists, so it is cleared after each toArray copy; otherwise
		// the type items would follow the mode items.
		Vector v = new Vector();

		for(int i = 0;i < FdiFileFtpInfo.SYNMODE.length; i++){
			v.add(new FdiInfoItem(FdiFileFtpInfo.SYNMODE[i].getMessage(), 
								  FrRes.getValue("db.info.FdiFileFtpInfo"
												   , FdiFileFtpInfo.SYNMODE[i].getMessage())));
		}

		modeSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		for(int i = 0;i < FdiFileFtpInfo.SYNTYPE.length; i++){
			v.add(new FdiInfoItem(FdiFileFtpInfo.SYNTYPE[i].getMessage(), 
								  FrRes.getValue("db.info.FdiFileFtpInfo"
												   , FdiFileFtpInfo.SYNTYPE[i].getMessage())));
		}

		typeSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();

		// Runs only after both item arrays exist, so the layout is built last.
		make();
	}

	private void make()
	{
		// Stacks three rows vertically: mode panel, a blank spacer label with negative internal
		// padding to tighten the gap, then the type panel.
		GridBagLayout layout;
		GridBagConstraints con; 

		layout = new GridBagLayout(); 
		con    = new GridBagConstraints(); 

		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill   = GridBagConstraints.HORIZONTAL;
	
		setLayout(layout); 

		// One GridBagConstraints object is reused for all rows. This works because setConstraints
		// stores a copy, so later edits to con do not affect components already added.
		JPanel modePanel = makeModePanel();
		con.gridy   = 0; 
		con.gridx   = 0;
		con.gridwidth = 1;
		con.weightx   = 1.0;
		con.ipady   = 10; 
		layout.setConstraints(modePanel, con); 
		add(modePanel); 

		JLabel dm = new JLabel(" ");
		con.gridy   = 1; 
		con.ipady   = -5; 
		layout.setConstraints(dm, con); 
		add(dm); 

		JPanel typePanel = makeTypePanel();
		con.gridy   = 2; 
		con.ipady   = 10;
		layout.setConstraints(typePanel, con); 
		add(typePanel); 

		setBorder(BorderFactory.createEmptyBorder(15,5,5,5));
	}

	private JPanel makeModePanel()
	{
		FrRes frFF = FrRes.get("db.FdJFTFileFtpTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");

		GridBagLayout layout;
		GridBagConstraints con; 

		layout = new GridBagLayout(); 
		con    = new GridBagConstraints(); 

		con.anchor = GridBagConstraints.NORTHWEST;

		JPanel layoutPanel = new JPanel(layout);

		termInfoRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo"
													   , "SYN_TERM_INFO"));

		localRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo"
												   , "SYN_LOCAL"));

		remoteRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo"
													   , "SYN_REMOTE"));

		// Each mode button re-runs setStrDrcKbn on select and on deselect, so enable states stay
		// in step with the current choice whether it changes by user click or by setSelected.
		termInfoRBtn.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e)
			{	setStrDrcKbn();	}
		}	);
		localRBtn.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e)
			{	setStrDrcKbn();	}
		}	);
		remoteRBtn.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e)
			{	setStrDrcKbn();	}
		}	);

		// The ButtonGroup makes the three modes mutually exclusive; one selection change fires
		// events on two buttons.
		ButtonGroup bg = new ButtonGroup();
		bg.add(termInfoRBtn);
		bg.add(localRBtn);
		bg.add(remoteRBtn);

		con.gridy   = 0; 
		con.gridx   = 0; 
		con.ipadx   = 70;
		con.gridwidth = 1;
		layout.setConstraints(termInfoRBtn, con); 
		layoutPanel.add(termInfoRBtn); 

		con.gridx   = 1; 
		layout.setConstraints(localRBtn, con); 
		layoutPanel.add(localRBtn); 

		con.gridx   = 2; 
		layout.setConstraints(remoteRBtn, con); 
		layoutPanel.add(remoteRBtn);

		JPanel rPanel = new JPanel(new BorderLayout());
		rPanel.add(layoutPanel,BorderLayout.WEST);

		String lblSynMode = "";
		// The title differs only for a terminal-side send; every other combination uses the
		// table's SYNMODE caption.
		if (parentCp.isTermAct() && parentCp.isSend())
		{
			lblSynMode = frM.getValue("LBL_SYNMODE_TH");
		}
		else
		{
			lblSynMode = frFF.getValue("SYNMODE");
		}
		
		JPanel modePanel = new JPanel(new BorderLayout());
		modePanel.add(new ObjectBorderPanel(lblSynMode,rPanel));

		return modePanel; 
	}

	private JPanel makeTypePanel()
	{
		GridBagLayout layout;
		GridBagConstraints con; 

		layout = new GridBagLayout(); 
		con    = new GridBagConstraints(); 

		con.anchor = GridBagConstraints.NORTHWEST;


		// Three rows: type radio buttons, a shrunken blank spacer, then the input fields.
		JPanel layoutPanel = new JPanel(layout);

		JPanel rbPanel = makeTypeRBPanel();
		con.gridy   = 0; 
		con.gridx   = 0; 
		con.ipady   = 5; 
		con.gridwidth = 1;
		layout.setConstraints(rbPanel, con); 
		layoutPanel.add(rbPanel); 

		JLabel dummy = new JLabel(" ");
		con.gridy   = 1; 
		con.ipady   = -5; 
		layout.setConstraints(dummy, con); 
		layoutPanel.add(dummy); 

		JPanel infoPanel = makeTypeInfoPanel();
		con.gridy   = 2; 
		con.ipady   = 5; 
		layout.setConstraints(infoPanel, con); 
		layoutPanel.add(infoPanel); 

		JPanel rPanel = new JPanel(new BorderLayout());
		rPanel.add(layoutPanel,BorderLayout.WEST);


		JPanel typePanel = new JPanel(new BorderLayout());
		typePanel.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTFileFtpTable"
														  , "SYNTYPE"), rPanel));

		return typePanel;
	}

	private JPanel makeTypeRBPanel()
	{
		GridBagLayout layout;
		GridBagConstraints con; 

		layout = new GridBagLayout(); 
		con    = new GridBagConstraints(); 

		con.anchor = GridBagConstraints.NORTHWEST;

		JPanel layoutPanel = new JPanel(layout);

		creDelRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo"
													 , "SYN_GENERATE_DELETE"));
		reNameRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo"
													 , "SYN_RENAME"));

		// As with the mode buttons, a type change re-runs setStrDrcKbn. This toggles the old/new
		// name fields between rename and generate-and-delete.
		creDelRBtn.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e)
			{	setStrDrcKbn();	}
		}	);
		reNameRBtn.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e)
			{	setStrDrcKbn();	}
		}	);

		ButtonGroup tbg = new ButtonGroup();
		tbg.add(creDelRBtn);
		tbg.add(reNameRBtn);

		con.gridy   = 0; 
		con.gridx   = 0; 
		con.ipadx   = 70;
		con.gridwidth = 1;
		layout.setConstraints(creDelRBtn, con); 
		layoutPanel.add(creDelRBtn); 

		con.gridx   = 1; 
		layout.setConstraints(reNameRBtn, con); 
		layoutPanel.add(reNameRBtn);

		return layoutPanel; 
	}

	private JPanel makeTypeInfoPanel()
	{
		GridBagLayout layout;
		GridBagConstraints con; 

		// Two label/field pairs per row, at columns 0–1 and 3–4, with a padded blank label in
		// column 2 as a separator. Row 0 holds directory and file name, row 1 holds old and new
		// name, and row 2 holds the time limit.
		layout = new GridBagLayout(); 
		con    = new GridBagConstraints(); 

		con.anchor = GridBagConstraints.NORTHWEST;
		con.ipadx   = 5;
		con.ipady   = 0;

		JPanel layoutPanel = new JPanel(layout);

		/* Controls */
			//ディレクトリ
			dirLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_SYNDIR"));
			dirLTF = new LimitedTextField(192
										  ,DIRLTF_SIZ,LimitedTextField.NOT_CHECK);

			con.gridy   = 0; 
			con.gridx   = 0; 
			con.weightx   = 0.0; 
			layout.setConstraints(dirLBL, con); 
			layoutPanel.add(dirLBL);
			con.gridx   = 1; 
			con.weightx   = 1.0; 
			layout.setConstraints(dirLTF, con); 
			layoutPanel.add(dirLTF); 

			JLabel dummy1 = new JLabel(" ");
			// ipadx/ipady carry over on the shared constraints object, so the separator's 20/20
			// padding has to be reset to 5/0 before the next label.
			con.ipadx   = 20;
			con.ipady   = 20;
			con.gridx = 2;
			layout.setConstraints(dummy1, con); 
			layoutPanel.add(dummy1);

			//ファイル名
			flNmLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_SYNFLNM"));
			flNmLTF = new LimitedTextField(32
										   ,FLNMLTF_SIZ,LimitedTextField.NOT_CHECK);

			con.gridx = 3;
			con.ipadx   = 5;
			con.ipady   = 0;
			con.weightx   = 0.0; 
			layout.setConstraints(flNmLBL, con);
			layoutPanel.add(flNmLBL); 
			con.gridx   = 4; 
			con.weightx   = 1.0; 
			layout.setConstraints(flNmLTF, con);
			layoutPanel.add(flNmLTF); 

			//旧ファイル名
			sFlNmLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_SYNSFLNM"));
			sFlNmLTF = new LimitedTextField(36
											,FLNMLTF_SIZ
											,LimitedTextField.NOT_CHECK);

			con.gridy   = 1; 
			con.gridx   = 0; 
			con.weightx   = 0.0; 
			layout.setConstraints(sFlNmLBL, con);
			layoutPanel.add(sFlNmLBL); 
			con.gridx   = 1; 
			con.weightx   = 1.0; 
			layout.setConstraints(sFlNmLTF, con);
			layoutPanel.add(sFlNmLTF); 

			JLabel dummy2 = new JLabel(" ");
			con.gridx   = 2; 
			// ipadx is still 5 from the file-name label here, so only ipady is raised for this
			// separator.
			con.ipady   = 20; 
			layout.setConstraints(dummy2, con); 
			layoutPanel.add(dummy2);

			//新ファイル名
			rFlNmLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_SYNRFLNM"));
			rFlNmLTF = new LimitedTextField(36
											,FLNMLTF_SIZ
											,LimitedTextField.NOT_CHECK);

			con.gridx   = 3; 
			con.ipady   = 0; 
			con.weightx   = 0.0; 
			layout.setConstraints(rFlNmLBL, con);
			layoutPanel.add(rFlNmLBL); 
			con.gridx   = 4; 
			con.weightx   = 1.0; 
			layout.setConstraints(rFlNmLTF, con);
			layoutPanel.add(rFlNmLTF); 

			//動作可能時間
			JPanel rmtPanel = new JPanel(new GridLayout(0,3));
			flRmtLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_SYNFLLMT"));
			String flRmtMin = FrRes.getValue("db.listItem.FileFtpInfoListItem","RMTMIN");
			String flRmtMax = FrRes.getValue("db.listItem.FileFtpInfoListItem","RMTMAX");
			// An empty resource value falls back to 0 or 1440. For example, an empty RMTMAX and an
			// empty RMTMIN give a 0..1440 spinner starting at 0. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			if(flRmtMin.length()<1) flRmtMin = "0";
			if(flRmtMax.length()<1) flRmtMax = "1440";
			flRmtSTF = new SpinTextField(Integer.parseInt(flRmtMin),
										 Integer.parseInt(flRmtMax),
										 Integer.parseInt(flRmtMin));
			flRmtSTF.setColumns(4);
			dateMiLBL = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_DATEMI"));

			rmtPanel.add(flRmtSTF);
			rmtPanel.add(dateMiLBL);

			con.gridy   = 2; 
			con.gridx   = 0;
			con.weightx   = 0.0; 
			layout.setConstraints(flRmtLBL, con); 
			layoutPanel.add(flRmtLBL);

			con.gridx   = 1; 
			con.weightx   = 1.0; 
			layout.setConstraints(rmtPanel, con); 
			layoutPanel.add(rmtPanel);

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BorderLayout());
		infoPanel.add(layoutPanel,BorderLayout.NORTH);

		infoPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));

		return infoPanel;
	}

	/**
	 * Enabling turns on both type buttons, but the fields are enabled only if one of them is
	 * selected. If neither is selected, the fields keep whatever state they had.
	 */
	private void setEnabControl(boolean enable)
	{
		if(enable){
			creDelRBtn.setEnabled(true);
			reNameRBtn.setEnabled(true);
			if(creDelRBtn.isSelected()){
				setEnabComponent(true);
			}else if(reNameRBtn.isSelected()){
				setEnabComponent(true);
			}
		}else{
			creDelRBtn.setEnabled(false);
			reNameRBtn.setEnabled(false);
			setEnabComponent(false);
		}
	}

	private void setEnabComponent(boolean enable)
	{
		//リネーム時のみ入力可＝以外は入力不可
		if(enable){
			sFlNmLBL.setEnabled(reNameRBtn.isSelected());
			sFlNmLTF.setEnabled(reNameRBtn.isSelected());
			sFlNmLTF.setEditable(reNameRBtn.isSelected());
			rFlNmLBL.setEnabled(reNameRBtn.isSelected());
			rFlNmLTF.setEnabled(reNameRBtn.isSelected());
			rFlNmLTF.setEditable(reNameRBtn.isSelected());
		}else{
			sFlNmLBL.setEnabled(enable);
			sFlNmLTF.setEnabled(enable);
			sFlNmLTF.setEditable(enable);
			rFlNmLBL.setEnabled(enable);
			rFlNmLTF.setEnabled(enable);
			rFlNmLTF.setEditable(enable);
		}

		/* 編集系共通対象 */
		dirLBL.setEnabled(enable);
		dirLTF.setEnabled(enable);
		dirLTF.setEditable(enable);
		flNmLBL.setEnabled(enable);
		flNmLTF.setEnabled(enable);
		flNmLTF.setEditable(enable);
		flRmtLBL.setEnabled(enable);
		flRmtSTF.setEnabled(enable);
		flRmtSTF.setEditable(enable);
		dateMiLBL.setEnabled(enable);
	}

	@Override
	public void setStrDrcKbn()
	{
		// On the terminal side, remote is never selectable. For a send, terminal info and local
		// are enabled only when their label text is non-empty. For a receive, both are disabled.
		// Other terminal states leave those two buttons unchanged.
		if(parentCp.isTermAct())
		{
			remoteRBtn.setEnabled(false);
			
			if(parentCp.isSend())
			{
				if (termInfoRBtn.getText().length() <1)
				{
					termInfoRBtn.setEnabled(false);
				}
				else
				{
					termInfoRBtn.setEnabled(true);
				}
				
				if (localRBtn.getText().length() <1)
				{
					localRBtn.setEnabled(false);
				}
				else
				{
					localRBtn.setEnabled(true);
				}
			}
			else if(parentCp.isReceive())
			{
				termInfoRBtn.setEnabled(false);
				localRBtn.setEnabled(false);
			}
		}
		else if(parentCp.isCenterAct())
		{
			// On the center side, each of the three mode buttons is enabled exactly when its label
			// text is non-empty.
			if (termInfoRBtn.getText().length() <1){
				termInfoRBtn.setEnabled(false);
			}else{
				termInfoRBtn.setEnabled(true);
			}
			if (localRBtn.getText().length() <1){
				localRBtn.setEnabled(false);
			}else{
				localRBtn.setEnabled(true);
			}
			if (remoteRBtn.getText().length() <1){
				remoteRBtn.setEnabled(false);
			}else{
				remoteRBtn.setEnabled(true);
			}
		}

		// Runs after the mode buttons are updated, so the type controls are derived from the final
		// mode state.
		setRadioControl();
	}

	private void setRadioControl()
	{
		// Local enables the type controls unless its label is empty. Remote enables them only with
		// a non-empty label and not on the terminal side. Terminal info, or no selection, disables
		// them.
		if(localRBtn.isSelected()){
			setEnabControl(true);
			if(localRBtn.getText().length() < 1){
				setEnabControl(false);
			}
		}else if(remoteRBtn.isSelected()){
			if(remoteRBtn.getText().length() >= 1 && !parentCp.isTermAct()){
				setEnabControl(true);
			}else{
				setEnabControl(false);
			}
		}else{
			setEnabControl(false);
		}
	}

	@Override
	public void setInformation(Object o)
	{
		FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo)o;

		// A null record leaves every control as it is.
		if(fileInfo == null){	return;	}

		String synMode = fileInfo.getSynMode();
		
		/* 端末or同期モード */
		if(getRVal("SYN_LOCAL").equals(synMode)){
			localRBtn.setSelected(true);
		}else if(getRVal("SYN_REMOTE").equals(synMode)){
			remoteRBtn.setSelected(true);
		}else{
			termInfoRBtn.setSelected(true);
			/* 編集系共通制御 */
			creDelRBtn.setSelected(true);		// DEFAULT
		}

		/* 生成＆削除or リネーム */
		if(getRVal("SYN_RENAME").equals(fileInfo.getSynType())){
			reNameRBtn.setSelected(true); 
		}else{
			creDelRBtn.setSelected(true);		// DEFAULT
		}

		sFlNmLTF.setText(fileInfo.getSynSFlNm());
		rFlNmLTF.setText(fileInfo.getSynRFlNm());

		dirLTF.setText(fileInfo.getSynDir());
		flNmLTF.setText(fileInfo. getSynFlNm());
		// The time-limit value goes straight to the spinner's setTextValue without a range check
		// here.
		flRmtSTF.setTextValue(fileInfo. getSynFlLmt());
	}

	@Override
	public Object getInformation(Object o) throws OutOfRangeException
	{
		// o must be a FdiViewFileFtpInfo (or null), or the cast throws ClassCastException. The
		// same object is updated in place and returned.
		FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo)o;

		/* 端末or同期モード */
		if(termInfoRBtn.isSelected()){
			if(termInfoRBtn.isEnabled()){
				fileInfo.setSynMode(getRVal("SYN_TERM_INFO"));
			}
		}else{

			// A selected but disabled mode button leaves the record's mode unchanged.
			if(localRBtn.isSelected() && localRBtn.isEnabled()){
				fileInfo.setSynMode(getRVal("SYN_LOCAL"));
			}else if(remoteRBtn.isSelected() && remoteRBtn.isEnabled()){
				fileInfo.setSynMode(getRVal("SYN_REMOTE"));
			}

			/* 生成＆削除or リネーム */
			if(reNameRBtn.isSelected()){
				if(reNameRBtn.isEnabled()){
					fileInfo.setSynType(getRVal("SYN_RENAME"));
				}
				// The old and new names are written whenever rename is selected, even if the
				// button is disabled. The rename type itself is written only while it is enabled.
				fileInfo.setSynSFlNm(sFlNmLTF.getText());
				fileInfo.setSynRFlNm(rFlNmLTF.getText());

			}else if(creDelRBtn.isSelected() && creDelRBtn.isEnabled()){
				fileInfo.setSynType(getRVal("SYN_GENERATE_DELETE"));
			}

			// Directory, file name and time limit are copied for both local and remote mode,
			// whatever their enabled state. flRmtSTF.getTextValue() can throw OutOfRangeException
			// from here.
			fileInfo.setSynDir(dirLTF.getText());
			fileInfo.setSynFlNm(flNmLTF.getText());
			fileInfo.setSynFlLmt(flRmtSTF.getTextValue());
		}

		return fileInfo;
	}

	@Override
	public void clearInformation()
	{
		// Selecting the defaults fires the listeners, so enable states are refreshed before the
		// fields are emptied.
		termInfoRBtn.setSelected(true);		// DEFAULT 
		creDelRBtn.setSelected(true);		// DEFAULT 

		sFlNmLTF.setText("");
		rFlNmLTF.setText("");

		dirLTF.setText("");
		flNmLTF.setText("");
		// The time limit resets to the text "0" rather than to the RMTMIN resource value used when
		// the spinner was built.
		flRmtSTF.setTextStringValue("0");
	}

}
