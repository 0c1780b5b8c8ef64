package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermZGNControlPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.CodeSwitchTextField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * Terminal information panel for the ZGN protocol.<BR>
 */

public class FMstTermPrtZGNPanel extends FAbstractTermPrtPanel {

	/**
	 * IP address
	 */
	private LimitedTextField ipAdrLTF;

	/**
	 * Telephone number
	 */
	private LimitedTextField telLTF;


	/**
	 * IP address 2
	 */
	private LimitedTextField ipAdr2LTF;

	/**
	 * Telephone number 2
	 */
	private LimitedTextField tel2LTF;

	/**
	 * Send password
	 */
	private CodeSwitchTextField sndPswdLTF;

	/**
	 * Receive password
	 */
	private CodeSwitchTextField rcvPswdLTF;

	/**
	 * Partner center code
	 */
	private CodeSwitchTextField cntpCntrCdLTF;

	/**
	 * Own center code
	 */
	private CodeSwitchTextField thisCntrCdLTF;

	/**
	 * File establishment type
	 */
	private JComboBox flEstKbnCB;

	/**
	 * Multiple file transfer
	 */
	private JComboBox mltFlKbnCB;

	/**
	 * Mode change
	 */
	private JComboBox modChgCB;

	/**
	 * Block size
	 */
	private LimitedTextField blockLenLTF;

	/**
	 * Resend frame type
	 */
	private JComboBox rsndFlmKbnCB;

	/**
	 * Resend unit type
	 */
	private JComboBox rsndUntKbnCB;

	/**
	 * Panel switching between IP address and telephone number
	 */
	private JPanel ipTelPanel;

	/**
	 * Mode change type
	 */
	private JComboBox mdChgKbnCB;

	/**
	 * Multi session
	 */
	private JComboBox multiSesCB;

	/**
	 * Title label
	 */
	private JLabel titleLabel;

	private ObjectBorderPanel secModeOBP;

	/**
	 * Detail button
	 */
	private JButton dtlBtn;

	/**
	 * Detail panel
	 */
	private FAbstractDtlControlPanel dtlPanel;


	/**
	 * Detail dialog
	 */
	private JDialog dialog = null;


	/**
	 * Terminal information
	 */
	private FdiTermInfo termInfo;
	/**
	 * Holds the security settings that pass between the detail dialog and getInformation. It is
	 * null after clearInformation.
	 */
	private FdiTermInfo termDtlInfo;


	/**
	 * The send/receive type the current detail panel was built for.
	 */
	private String oldSndRcvKbn = "";

	/******************************/
	private FdiInfoItem[] flEstKbnItemList;

	private FdiInfoItem[] mltFlKbnItemList;

	private FdiInfoItem[] modChgItemList;

	private FdiInfoItem[] rsndFlmKbnItemList;

	private FdiInfoItem[] rsndUntKbnItemList;

	private FdiInfoItem[] mdChgKbnItemList;

	private FdiInfoItem[] multiSesItemList;
	/******************************/

	/**
	 * Constructor
	 */
	public FMstTermPrtZGNPanel() {

		super();

		// termInfo stays null until setInformation or createInfo assigns it.
		termInfo = null;

	}

	/**
	 * Builds the panel.
	 */
	@Override
	public void make() {

		FrRes frTI = FrRes.get("db.info.FdiTermInfo");

		//IP address
		ipAdrLTF = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);
		ipAdrLTF.addCheckElement(".:/-_~");

		//Telephone number
		telLTF = new LimitedTextField(15, 15, LimitedTextField.NUMBER);
		telLTF.addCheckElement("#*:.!FNPT");

		//IP address (2)
		ipAdr2LTF = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);
		ipAdr2LTF.addCheckElement(".:/-_~");

		//Telephone number (2)
		tel2LTF = new LimitedTextField(15, 15, LimitedTextField.NUMBER);
		tel2LTF.addCheckElement("#*:.!FNPT");

		//Send password
		sndPswdLTF = new CodeSwitchTextField(12, 3);

		//Receive password
		rcvPswdLTF = new CodeSwitchTextField(12, 3);

		//Partner center code
		cntpCntrCdLTF = new CodeSwitchTextField(14, 3);

		//Own center code
		thisCntrCdLTF = new CodeSwitchTextField(14, 3);

		//File establishment type
		flEstKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.FLESTKBN);
		flEstKbnCB = new JComboBox(flEstKbnItemList);
		flEstKbnCB.addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						// JComboBox also fires DESELECTED for the previous item. Reacting only to
						// SELECTED avoids applying the old value.
						if (e.getStateChange()==ItemEvent.SELECTED)
						{
							setFlEstKbn(((FdiInfoItem) e.getItem()).getStringCode());
						}
					}
				}
		);

		//Multiple file transfer
		mltFlKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.MLTFLKBN);
		mltFlKbnCB = new JComboBox(mltFlKbnItemList);
		mltFlKbnCB.addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange()==ItemEvent.SELECTED)
						{
							setMltFlKbn(((FdiInfoItem) e.getItem()).getStringCode());
						}
					}
				}
		);


		//Mode change
		modChgItemList = FCB.makeItemList(frTI, FdiTermInfo.MODCHG);
		modChgCB = new JComboBox(modChgItemList);

		//Block size
		blockLenLTF = new LimitedTextField(5, 5, LimitedTextField.NUMBER);

		//Resend frame type
		rsndFlmKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.RSNDFLMKBN);
		rsndFlmKbnCB = new JComboBox(rsndFlmKbnItemList);

		//Resend unit type
		rsndUntKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.RSNDUNTKBN);
		rsndUntKbnCB = new JComboBox(rsndUntKbnItemList);

		//Mode change type
		mdChgKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.MDCHGKBN);
		mdChgKbnCB = new JComboBox(mdChgKbnItemList);

		//Multi session
		multiSesItemList = FCB.makeItemList(frTI, FdiTermInfo.MULTISES);
		multiSesCB = new JComboBox(multiSesItemList);

		//------------------------------------------------------

		FrRes tm = FrRes.get("db.FdJFTTermTable");

		JPanel panel1 = new JPanel(new GridLayout(0, 2, 10, 10));

		JPanel panel11 = new JPanel(new GridLayout(0, 2, 10, 10));
		panel11.add(new ObjectLabelPanel(tm.getValue("IPADR"), ipAdrLTF, false));
		panel11.add(new ObjectLabelPanel(tm.getValue("IPADR2"), ipAdr2LTF, false));

		JPanel panel12 = new JPanel(new GridLayout(0, 2, 10, 10));
		panel12.add(new ObjectLabelPanel(tm.getValue("TEL"), telLTF, false));
		panel12.add(new ObjectLabelPanel(tm.getValue("TEL2"), tel2LTF, false));


		// Set up the panel switching between IP address and telephone number
		ipTelPanel = new JPanel(new CardLayout());
		// These card names must match the names passed to CardLayout.show in setFlShPrt and
		// setSndRcvKbn.
		ipTelPanel.add("ipAdr", panel11);
		ipTelPanel.add("tel", panel12);
		panel1.add(ipTelPanel);

		// Empty placeholder panel
		panel1.add(new JPanel());

		//------------------------------------------------------

		JPanel panel2 = new JPanel(new GridLayout(0, 4, 10, 10));

		panel2.add(new ObjectLabelPanel(tm.getValue("CNTPCNTRCD"), cntpCntrCdLTF, false));
		panel2.add(new ObjectLabelPanel(tm.getValue("THISCNTRCD"), thisCntrCdLTF, false));

		panel2.add(new ObjectLabelPanel(tm.getValue("SNDPSWD"), sndPswdLTF, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("RCVPSWD"), rcvPswdLTF, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("BLOCKLEN"), blockLenLTF, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("RSNDFLMKBN"), rsndFlmKbnCB, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("RSNDUNTKBN"), rsndUntKbnCB, true));
		// This is a filler cell in the 4-column grid. The seven fields above plus this filler make
		// two full rows, so FLESTKBN starts a new row.
		panel2.add(new JPanel());

		//FLESTKBN
		panel2.add(new ObjectLabelPanel(tm.getValue("FLESTKBN"), flEstKbnCB, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("MLTFLKBN"), mltFlKbnCB, true));

		panel2.add(new ObjectLabelPanel(tm.getValue("MDCHGKBN"), mdChgKbnCB, true));
		panel2.add(new ObjectLabelPanel(tm.getValue("MODCHG"), modChgCB, true));

		panel2.add(new ObjectLabelPanel(tm.getValue("MULTISES"), multiSesCB, true));


		//------------------------------------------------------
		JPanel panel3 = new JPanel(new BorderLayout(0, 5));

		//Detail button
		JPanel dtlBtn = makeBtnPanel();
		panel3.add(dtlBtn, BorderLayout.PAGE_END);

		//------------------------------------------------------

		JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
		mainPanel.add(panel1, BorderLayout.NORTH);
		mainPanel.add(panel2, BorderLayout.CENTER);
		mainPanel.add(panel3, BorderLayout.SOUTH);

		//------------------------------------------------------

		JPanel corePanel = new JPanel(new BorderLayout(10, 10));

		//Title
		titleLabel = new JLabel(frTI.getValue("ZGN"));
		corePanel.add(titleLabel, BorderLayout.NORTH);

		corePanel.add(mainPanel, BorderLayout.CENTER);

		add(corePanel, BorderLayout.NORTH);


	}

	/**
	 * Creates the panel holding the detail button.
	 */
	private JPanel makeBtnPanel() {
		// Create the detail button
		dtlBtn = new JButton(FrRes.getValue("monitor.LocalStrings","BTN_DTL"));
		dtlBtn.setPreferredSize(new java.awt.Dimension(80,22));
		// The button starts disabled and is enabled only through dtlBtnOnOFF or a caller of it.
		// setFlShPrt disables it for ZBH and ZBP.
		dtlBtn.setEnabled(false);
		dtlBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Create the dialog
				dialog = new JDialog();
				String dbgMsg = "vic.jft.monitor.mainte.FMstTermPrtFTPPanel#dtlBtn/";

				if (null == termDtlInfo) {
					termDtlInfo = new FdiTermInfo();
				}

				// Terminal ID and company code
				termDtlInfo.setTermId(getTermId());
				termDtlInfo.setCompanyCd(getCompanyCd());

				// The detail panel is reused across clicks and rebuilt only when none exists or
				// the send/receive type differs from the one it was built for.
				if ((dtlPanel == null)||( ! sndRcvKbn.equals(oldSndRcvKbn)))
				{
					termDtlInfo.setSndRcvKbn(sndRcvKbn);

					dtlPanel = new FMstDtlTermZGNControlPanel(termDtlInfo);
					oldSndRcvKbn = sndRcvKbn;

					// A true result from startControl abandons the dialog: dialog is set to null,
					// so the check below clears dtlPanel and returns without showing anything. The
					// next click builds a new detail panel.
					if(dtlPanel.startControl())
					{
						dialog = null;
					}
				}

				if (dialog == null)
				{
					dtlPanel = null;
					return;
				}

				// Only values of enabled fields are copied into termDtlInfo. Disabled fields keep
				// whatever termDtlInfo already held.
				dtlPanel.setInformation(setDtlInformation(termDtlInfo));

				dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_TERMDETAIL"));
				dialog.setModal(true);
				dialog.getContentPane().add(dtlPanel);

				final Dimension dialogsize = new Dimension(670, 550);
				dialog.setSize(dialogsize);
				Dimension screensize = dialog.getToolkit().getScreenSize();
				// This centres the dialog on the screen. On a 1920x1080 screen the origin is
				// ((1920-670)/2, (1080-550)/2) = (625, 265).
				dialog.setBounds(
						(screensize.width  - dialogsize.width)/2,
						(screensize.height - dialogsize.height)/2,
						dialogsize.width, dialogsize.height);

				WindowAdapter wa = new WindowAdapter()
				{
					@Override
					public void windowClosed(WindowEvent e)
					{
						//Take over the information edited in the detail panel
						setInformation(dtlPanel.getFdiTermInfo());
						//Reapply the send/receive state
						setSndRcvKbn(sndRcvKbn, flShPrt);

						dialog = null;
					}
				};

				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.addWindowListener(wa);
				// The dialog is modal, so this call blocks until it is closed. windowClosed then
				// feeds the edited detail back through setInformation, which replaces termDtlInfo.
				dialog.setVisible(true);
			}
		});

		JPanel dBtnPanel = new JPanel(new java.awt.BorderLayout());
		dBtnPanel.add(dtlBtn, java.awt.BorderLayout.WEST);

		return dBtnPanel;

	}


	/**
	 * Does nothing for this panel.<br>
	 *
	 * @param newValue  String
	 * @param flShKbn   String
	 */
	@Override
	public void changePwd(String newValue, String flShKbn) {}


	/**
	 * Sets the terminal information into the fields.<BR>
	 * @param obj Object
	 */
	@Override
	public void setInformation(Object obj) {

		//----------------------------------------------
		//Terminal information
		//----------------------------------------------
		termInfo = (FdiTermInfo) obj;
		// onCheck and offCheck bracket all reads from termInfo in this method. offCheck runs only
		// if nothing in between throws.
		termInfo.onCheck();
		sndRcvKbn = FSystemUtil.convEmp(termInfo.getSndRcvKbn());
		flShPrt = FSystemUtil.convEmp(termInfo.getFlShPrt());

		//----------------------------------------------
		//Common part
		//----------------------------------------------

		//Send password
		if(!"2".equals(sndRcvKbn)){
			sndPswdLTF.setText(getNowString(FSystemUtil.convEmp(termInfo.getSndPswd())));
		}else{
			sndPswdLTF.setText("");
		}

		//Receive password
		if(!"1".equals(sndRcvKbn)){
			rcvPswdLTF.setText(getNowString(FSystemUtil.convEmp(termInfo.getRcvPswd())));
		}else{
			rcvPswdLTF.setText("");
		}

		//Partner center code
		cntpCntrCdLTF.setText(getNowString(FSystemUtil.convEmp(termInfo.getCntpCntrCd())));

		//Own center code
		thisCntrCdLTF.setText(getNowString(FSystemUtil.convEmp(termInfo.getThisCntrCd())));


		//File establishment type
		FCB.setSelectedCBItem(flEstKbnCB, termInfo.getFlEstKbn());

		//Block size
		blockLenLTF.setText(FSystemUtil.convEmp(termInfo.getBlockLenByString()));

		//Resend frame type
		FCB.setSelectedCBItem(rsndFlmKbnCB, termInfo.getRsndFlmKbn());

		//Resend unit type
		FCB.setSelectedCBItem(rsndUntKbnCB, termInfo.getRsndUntKbn());

		//Mode change type
		FCB.setSelectedCBItem(mdChgKbnCB, termInfo.getMdChgKbn());

		//Multi session
		FCB.setSelectedCBItem(multiSesCB, termInfo.getMultiSes());


		// Not receive-only
		if (!"2".equals(sndRcvKbn))
		{
			// Multiple file transfer is read only for ZBH and ZTH. Other protocols are forced to
			// "0". Mode change is loaded only when termInfo reports multi-file support, otherwise
			// it is reset to the default selection.
			if ("ZBH".equals(flShPrt) || "ZTH".equals(flShPrt)) {
				//Multiple file transfer
				FCB.setSelectedCBItem(mltFlKbnCB, termInfo.getMltFlKbn());

				if (termInfo.isMultiFileSupported())
				{
					//Mode change
					FCB.setSelectedCBItem(modChgCB, termInfo.getModChg());
				}
				else
				{
					FCB.setSelectedCBItem(modChgCB, "S");
				}
			}else{
				FCB.setSelectedCBItem(mltFlKbnCB, "0");

			}

			// Telephone based protocols
			if ("ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)) {

				telLTF.setText(FSystemUtil.convEmp(termInfo.getTel()));
				tel2LTF.setText(FSystemUtil.convEmp(termInfo.getTel2()));
				ipAdrLTF.setText("");
				ipAdr2LTF.setText("");
			}else{

				telLTF.setText("");
				tel2LTF.setText("");
				ipAdrLTF.setText(FSystemUtil.convEmp(termInfo.getIpAdr()));
				ipAdr2LTF.setText(FSystemUtil.convEmp(termInfo.getIpAdr2()));
			}

		// Receive-only
		}else{

			FCB.setSelectedCBItem(mltFlKbnCB, "0");

			telLTF.setText("");
			tel2LTF.setText("");
			ipAdrLTF.setText("");
			ipAdr2LTF.setText("");

		}

		//Apply the send/receive type
		setSndRcvKbn(sndRcvKbn, flShPrt);

		//Apply the protocol
		setFlShPrt(sndRcvKbn, flShPrt);

		setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
		setFlEstKbn(FCB.getSelectedCBValue(flEstKbnCB));



		//----------------------------------------------
		//Keep the detail information
		//----------------------------------------------
        termDtlInfo = new FdiTermInfo();
		termDtlInfo.setZgnSecProt(termInfo.getZgnSecProt());
		termDtlInfo.setKsZgnSsl(termInfo.getKsZgnSsl());
		termDtlInfo.setClKsPw(termInfo.getClKsPw());
		termDtlInfo.setZgnSslVldHst(termInfo.getZgnSslVldHst());
		termDtlInfo.setTsZgnSsl(termInfo.getTsZgnSsl());
		termDtlInfo.setSrvKsPw(termInfo.getSrvKsPw());
		termDtlInfo.setSndRcvKbn(sndRcvKbn);
		termDtlInfo.setFlShPrt(flShPrt);

		termInfo.offCheck();
	}

	/**
	 * Gets the terminal information from the fields.<BR>
	 * @param sndRcvKbn String
	 * @param flShPrt String
	 * @return Object
	 * @exception OutOfRangeException
	 */
	@Override
	public Object getInformation(
			String sndRcvKbn,
			String flShPrt)
		throws OutOfRangeException {

		// The fields are stored for later use by setFlEstKbn. termInfo must already exist, from
		// setInformation or createInfo. clearInformation leaves it null.
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;

		//----------------------------------------------
		//Common part
		//----------------------------------------------

		//Send password
		termInfo.setSndPswd(getHexString(sndPswdLTF.getText()));

		//Receive password
		termInfo.setRcvPswd(getHexString(rcvPswdLTF.getText()));

		//Block size
		termInfo.setBlockLen(blockLenLTF.getText());

		//Resend frame type
		termInfo.setRsndFlmKbn(FCB.getSelectedCBValue(rsndFlmKbnCB));

		//Center codes
		termInfo.setCntpCntrCd(getHexString(cntpCntrCdLTF.getText()));
		termInfo.setThisCntrCd(getHexString(thisCntrCdLTF.getText()));

		//File establishment type (FLESTKBN)
		termInfo.setFlEstKbn(FCB.getSelectedCBValue(flEstKbnCB));
		//---------------------------------------------------
		// Transparent type (TRNSPKBN) is always fixed to "1".
		//---------------------------------------------------
		termInfo.setTrnspKbn("1");

		//Resend unit type
		termInfo.setRsndUntKbn(FCB.getSelectedCBValue(rsndUntKbnCB));

		//Mode change type
		termInfo.setMdChgKbn(FCB.getSelectedCBValue(mdChgKbnCB));

		//Multi session
		termInfo.setMultiSes(FCB.getSelectedCBValue(multiSesCB));

		//----------------------------------------------
		//Protocol dependent part
		//----------------------------------------------

		//Multiple file transfer
		termInfo.setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));

		//Mode change
		termInfo.setModChg(FCB.getSelectedCBValue(modChgCB));


		//IP address
		termInfo.setIpAdr(ipAdrLTF.getText());
		//IP address (2)
		termInfo.setIpAdr2(ipAdr2LTF.getText());

		//Telephone number
		termInfo.setTel(telLTF.getText());
		//Telephone number (2)
		termInfo.setTel2(tel2LTF.getText());

		//----------------------------------------------
		//Security settings from the detail information
		//----------------------------------------------
		if (dtlBtn.isEnabled()) {
			termInfo.setZgnSecMode("1");
			if (null == termDtlInfo) {
				termDtlInfo = new FdiTermInfo();
			}

			if (termDtlInfo.getZgnSecProt() == null) {
				termInfo.setZgnSecProt("TLSv1.2");
			}else{
				termInfo.setZgnSecProt(termDtlInfo.getZgnSecProt());
			}

			if (termDtlInfo.getKsZgnSsl() == null) {
				termInfo.setKsZgnSsl("0");
			}else{
				termInfo.setKsZgnSsl(termDtlInfo.getKsZgnSsl());
			}

			termInfo.setClKsPw(termDtlInfo.getClKsPw());
			if (termDtlInfo.getZgnSslVldHst() == null) {
				termInfo.setZgnSslVldHst("0");
			}else{
				termInfo.setZgnSslVldHst(termDtlInfo.getZgnSslVldHst());
			}

			if (termDtlInfo.getTsZgnSsl() == null) {
				termInfo.setTsZgnSsl("C");
			}else{


				termInfo.setTsZgnSsl(termDtlInfo.getTsZgnSsl());
			}

			termInfo.setSrvKsPw(termDtlInfo.getSrvKsPw());

		}else{
			termInfo.setZgnSecMode("0");
		}

		return termInfo;
	}

	/**
	 * Clears the entered information.<BR>
	 */
	@Override
	public void clearInformation(
			String sndRcvKbn,
			String flShPrt)
		throws OutOfRangeException {

		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;

		//----------------------------------------------
		//Terminal information
		//----------------------------------------------
		termInfo = null;

		//Detail information
		if(null != termDtlInfo)
		{
			termDtlInfo = null;
		}

		//----------------------------------------------
		//Common part
		//----------------------------------------------

		//Block size
		blockLenLTF.setText("");

		//Resend frame type
		FCB.setSelectedCBItem(rsndFlmKbnCB, "1");

		//Resend unit type
		FCB.setSelectedCBItem(rsndUntKbnCB, "1");

		//Mode change type
		FCB.setSelectedCBItem(mdChgKbnCB, "0");

		//Multi session
		FCB.setSelectedCBItem(multiSesCB, "0");


		//----------------------------------------------
		//Protocol dependent part
		//----------------------------------------------


		// Clear addresses and passwords
		ipAdrLTF.setText("");
		telLTF.setText("");
		ipAdr2LTF.setText("");
		tel2LTF.setText("");
		sndPswdLTF.setText("");
		rcvPswdLTF.setText("");


		//Clear center codes
		cntpCntrCdLTF.setText("");
		thisCntrCdLTF.setText("");

		//File establishment type
		FCB.setSelectedCBItem(flEstKbnCB, "1");

		//Multiple file transfer
		FCB.setSelectedCBItem(mltFlKbnCB, "0");

		//Mode change
		FCB.setSelectedCBItem(modChgCB, "S");

		//Apply the send/receive type
		setSndRcvKbn(sndRcvKbn, flShPrt);

		//Apply the protocol
		setFlShPrt(sndRcvKbn, flShPrt);

		// This re-applies the dependent enabled states to the default selections set above.
		setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
		setFlEstKbn(FCB.getSelectedCBValue(flEstKbnCB));

	}

	/**
	 * Updates the fields for the given protocol.<BR>
	 * @param sndRcvKbn String
	 * @param flShPrt   String
	 */
	@Override
	public void setFlShPrt(
			String sndRcvKbn,
			String flShPrt) {

		super.setFlShPrt(sndRcvKbn, flShPrt);

		CardLayout cl = (CardLayout)ipTelPanel.getLayout();

		FrRes frTI = FrRes.get("db.info.FdiFileInfo");

		//Title text for the send/receive type
		String kSndRcvKbn = null;
		for (int i = 0; i < FdiTermInfo.SNDRCVKBN.length; i++) {
			String vSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getStringCode();
			if (vSndRcvKbn.equals(sndRcvKbn)) {
				kSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getMessage();
				break;
			}
		}

		if (kSndRcvKbn == null) {
			// An unknown send/receive code falls back to the title of the first SNDRCVKBN entry.
			kSndRcvKbn = FdiTermInfo.SNDRCVKBN[0].getMessage();
		}

		titleLabel.setText(frTI.getValue("ZGN") + "(" + FrRes.getValue("db.info.FdiTermInfo", kSndRcvKbn) + ")" );

		//----------------------------------------------
		//ZBH / ZBP
		//----------------------------------------------
		if ("ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)) {


			//Block size
			blockLenLTF.setEnabled(true);
			blockLenLTF.setEditable(true);

			//Resend frame type
			rsndFlmKbnCB.setEnabled(true);


			//Center codes
			cntpCntrCdLTF.setEnabled(true);
			cntpCntrCdLTF.setEditable(true);
			thisCntrCdLTF.setEnabled(true);
			thisCntrCdLTF.setEditable(true);

			//File establishment type
			flEstKbnCB.setEnabled(true);


			//Detail button
			dtlBtn.setEnabled(false);

			// The H variants add the extra mode change, resend unit and multiple-file entries and
			// enable those combos. The P variants remove the same entries and disable the combos.
			if ("ZBH".equals(flShPrt)) {

				//Mode change type
				addMdChgKbn("0");
				//Resend unit type
				addRsndUntKbn("2");

				//Multiple file transfer
				addMltFlKbn("1");

				mdChgKbnCB.setEnabled(true);
				rsndUntKbnCB.setEnabled(true);
				mltFlKbnCB.setEnabled(true);

			}
			else
			{
				//Mode change type
				removeMdChgKbn("0");
				//Resend unit type
				removeRsndUntKbn("2");
				//Multiple file transfer
				removeMltFlKbn("1");

				mdChgKbnCB.setEnabled(false);
				rsndUntKbnCB.setEnabled(false);
				mltFlKbnCB.setEnabled(false);

			}

			//Show the telephone number fields
			cl.show(ipTelPanel, "tel");

			// Receive-only ("2") locks the telephone fields and the multiple-file and mode-change
			// combos regardless of protocol.
			if ("2".equals(sndRcvKbn)) {
				mltFlKbnCB.setEnabled(false);
				modChgCB.setEnabled(false);
				telLTF.setEnabled(false);
				telLTF.setEditable(false);
				tel2LTF.setEnabled(false);
				tel2LTF.setEditable(false);
			}else{

				if ("ZBH".equals(flShPrt)){
					mltFlKbnCB.setEnabled(true);
					// This re-syncs modChgCB with the current multiple-file selection after
					// mltFlKbnCB is re-enabled.
					setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
				}else{
					mltFlKbnCB.setEnabled(false);
					modChgCB.setEnabled(false);
				}
				telLTF.setEnabled(true);
				telLTF.setEditable(true);
				tel2LTF.setEnabled(true);
				tel2LTF.setEditable(true);

			}

		//----------------------------------------------
		//ZTH / ZTP
		//----------------------------------------------
		}else if ("ZTH".equals(flShPrt) || "ZTP".equals(flShPrt)) {

			//Block size
			blockLenLTF.setEnabled(true);
			blockLenLTF.setEditable(true);

			//Resend frame type
			rsndFlmKbnCB.setEnabled(true);


			//Center codes
			cntpCntrCdLTF.setEnabled(true);
			cntpCntrCdLTF.setEditable(true);
			thisCntrCdLTF.setEnabled(true);
			thisCntrCdLTF.setEditable(true);

			//File establishment type
			flEstKbnCB.setEnabled(true);

			if ("ZTH".equals(flShPrt)) {

				//Mode change type
				addMdChgKbn("0");
				//Resend unit type
				addRsndUntKbn("2");

				//Multiple file transfer
				addMltFlKbn("1");

				mdChgKbnCB.setEnabled(true);
				rsndUntKbnCB.setEnabled(true);
				mltFlKbnCB.setEnabled(true);

			}else{
				//Mode change type
				removeMdChgKbn("0");
				//Resend unit type
				removeRsndUntKbn("2");
				//Multiple file transfer
				removeMltFlKbn("1");

				mdChgKbnCB.setEnabled(false);
				rsndUntKbnCB.setEnabled(false);
				mltFlKbnCB.setEnabled(false);

			}

			cl.show(ipTelPanel, "ipAdr");
			// This mirrors the telephone branch, applied to the IP address fields.
			if ("2".equals(sndRcvKbn)) {
				mltFlKbnCB.setEnabled(false);
				modChgCB.setEnabled(false);
				ipAdrLTF.setEnabled(false);
				ipAdrLTF.setEditable(false);
				ipAdr2LTF.setEnabled(false);
				ipAdr2LTF.setEditable(false);
			}else{

				if ("ZTH".equals(flShPrt)){
					mltFlKbnCB.setEnabled(true);
					setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
				}else{
					mltFlKbnCB.setEnabled(false);
					modChgCB.setEnabled(false);
				}
				ipAdrLTF.setEnabled(true);
				ipAdrLTF.setEditable(true);
				ipAdr2LTF.setEnabled(true);
				ipAdr2LTF.setEditable(true);

			}
		}

		setFlEstKbn(FCB.getSelectedCBValue(flEstKbnCB));

	}


    /**
     * Updates the fields for the given send/receive type.<BR>
     * @param sndRcvKbn String
     * @param flShPrt   String
     */
    @Override
    public void setSndRcvKbn(
            String sndRcvKbn,
            String flShPrt) {

        super.setSndRcvKbn(sndRcvKbn,flShPrt);

        CardLayout cl = (CardLayout)ipTelPanel.getLayout();

        // Code "1" enables only the send password, "2" only the receive password, and "3" both.
        // "2" also locks all address fields and the multiple-file and mode-change combos. Any
        // other code changes nothing here except the establishment-type dependents.
        if("1".equals(sndRcvKbn)) {
            sndPswdLTF.setEnabled(true);
            sndPswdLTF.setEditable(true);

            rcvPswdLTF.setEnabled(false);
            rcvPswdLTF.setEditable(false);

			if ("ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)) {
				mltFlKbnCB.setEnabled(true);
				setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
                cl.show(ipTelPanel,"tel");
			}else if("ZTH".equals(flShPrt) || "ZTP".equals(flShPrt)){
				mltFlKbnCB.setEnabled(true);
				setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
				cl.show(ipTelPanel,"ipAdr");
			}

        }else if("2".equals(sndRcvKbn)) {
            sndPswdLTF.setEnabled(false);
            sndPswdLTF.setEditable(false);

            rcvPswdLTF.setEnabled(true);
            rcvPswdLTF.setEditable(true);

			mltFlKbnCB.setEnabled(false);
			modChgCB.setEnabled(false);

			ipAdrLTF.setEnabled(false);
			ipAdrLTF.setEditable(false);

			ipAdr2LTF.setEnabled(false);
			ipAdr2LTF.setEditable(false);

			telLTF.setEnabled(false);
			telLTF.setEditable(false);

			tel2LTF.setEnabled(false);
			tel2LTF.setEditable(false);

        }else if("3".equals(sndRcvKbn)) {

            sndPswdLTF.setEnabled(true);
            sndPswdLTF.setEditable(true);

            rcvPswdLTF.setEnabled(true);
            rcvPswdLTF.setEditable(true);

			if ("ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)) {

				mltFlKbnCB.setEnabled(true);
				setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
				cl.show(ipTelPanel,"tel");

			}else if("ZTH".equals(flShPrt) || "ZTP".equals(flShPrt)){

				mltFlKbnCB.setEnabled(true);
				setMltFlKbn(FCB.getSelectedCBValue(mltFlKbnCB));
				cl.show(ipTelPanel,"ipAdr");
			}
        }

	   	setFlEstKbn(FCB.getSelectedCBValue(flEstKbnCB));

    }

	/**
	 * Removes a mode change type item.
	 * @param value String
	 */
	private void removeMdChgKbn(String value) {

		FCB.removeCBItem(mdChgKbnCB, value);

	}

	/**
	 * Adds a mode change type item.
	 * @param value String
	 */
	private void addMdChgKbn(String value) {
		// This acts only when FCB.withoutCBValue holds for the value. "1" is inserted at index 1.
		// Any other value first removes "1" and then appends that value followed by "1", so "1"
		// always ends up after it.
		if (FCB.withoutCBValue(mdChgKbnCB, value)) {
			if ("1".equals(value)) {
				FCB.insertCBItem(mdChgKbnCB,
						mdChgKbnItemList,
						value,
						1);
			}else{
				removeMdChgKbn("1");
				FCB.addCBItem(mdChgKbnCB, mdChgKbnItemList, "0");
				FCB.addCBItem(mdChgKbnCB, mdChgKbnItemList, "1");
			}
		}
	}

	/**
	 * Removes a resend unit type item.
	 * @param value String
	 */
	private void removeRsndUntKbn(String value) {

		FCB.removeCBItem(rsndUntKbnCB, value);

	}

	/**
	 * Adds a resend unit type item.
	 * @param value String
	 */
	private void addRsndUntKbn(String value) {
		// This uses the same pattern as addMdChgKbn. "2" is inserted at index 1, and any other
		// value removes "1" and appends "1" then "2".
		if (FCB.withoutCBValue(rsndUntKbnCB, value)) {
			if ("2".equals(value)) {
				FCB.insertCBItem(
						rsndUntKbnCB,
						rsndUntKbnItemList,
						value,
						1);
			}else{
				removeRsndUntKbn("1");
				FCB.addCBItem(rsndUntKbnCB,rsndUntKbnItemList,"1");
				FCB.addCBItem(rsndUntKbnCB,rsndUntKbnItemList,"2");
			}
		}
	}

	/**
	 * Removes a multi session item.
	 * @param value String
	 */
	private void removeMultiSes(String value) {

		FCB.removeCBItem(multiSesCB, value);

	}

	/**
	 * Adds a multi session item.
	 * @param value String
	 */
	private void addMultiSes(String value) {

		if (FCB.withoutCBValue(multiSesCB, value)) {
			FCB.addCBItem(multiSesCB, multiSesItemList,
					value);
		}
	}

    /**
     * Does nothing for this panel.
     * @param item String
     */
    @Override
    public void setShGmSts(String item) {
    }

	/**
	 * Establishment type "2" withdraws multi session "1" and resend unit "2" and locks both
	 * combos. Any other value restores both multi session entries. It puts back resend unit "2"
	 * only for ZTH or ZBH, read from the flShPrt field rather than a parameter.
	 */
	private void setFlEstKbn(String value) {
		if ("2".equals(value)) {

			//Multi session
			removeMultiSes("1");
			multiSesCB.setEnabled(false);
			//Resend unit type
			removeRsndUntKbn("2");
			rsndUntKbnCB.setEnabled(false);

		}else{

			//Multi session
			addMultiSes("0");
			addMultiSes("1");
			multiSesCB.setEnabled(true);
			if ("ZTH".equals(this.flShPrt) || "ZBH".equals(this.flShPrt)) {
				//Resend unit type
				addRsndUntKbn("2");
				rsndUntKbnCB.setEnabled(true);
			}
		}
	}

    /**
     * Switches the code display of the code fields.<BR>
     * @param isHex     true to show hexadecimal, false to show text
     * @param flShPrt   String
     */
    @Override
    public void changeCode(boolean isHex, String flShPrt) {

		switchCode(sndPswdLTF, isHex);
		switchCode(rcvPswdLTF, isHex);

		switchCode(cntpCntrCdLTF, isHex);
		switchCode(thisCntrCdLTF, isHex);

		// isHex is recorded after the fields switch. getHexString and getNowString rely on it to
		// match what the fields currently display.
		this.isHex = isHex;
	}

	@Override
	public void setMltFlKbn(String value) {

		// Mode change is editable only while multiple file transfer is "1". A null value throws
		// here.
		if (value.equals("1")) {
			modChgCB.setEnabled(true);
		}else{
			modChgCB.setEnabled(false);
		}
	}

	/**
	 * Removes a multiple file transfer item.
	 * @param value String
	 */
	private void removeMltFlKbn(String value) {

		FCB.removeCBItem(mltFlKbnCB, value);

	}

	/**
	 * Adds a multiple file transfer item.
	 * @param value String
	 */
	private void addMltFlKbn(String value){

			// Unlike the other add helpers, the else branch appends "1" before "0".
			if (FCB.withoutCBValue(mltFlKbnCB, value)) {
				if ("1".equals(value)) {
					FCB.insertCBItem(
							mltFlKbnCB,
							mltFlKbnItemList,
							value,
							1);
				}else{
					removeMltFlKbn("1");
					FCB.addCBItem(mltFlKbnCB,mltFlKbnItemList,"1");
					FCB.addCBItem(mltFlKbnCB,mltFlKbnItemList,"0");
				}
			}
	}

	/**
	 * Moves the focus to the field with the given label.
	 * @param area String
	 */
	@Override
	public void requestFocusArea(String area) {

		FrRes tm = FrRes.get("db.FdJFTTermTable");

		// Areas are matched against the same localized labels used in make, so both must read from
		// the same resource.
		if (area.equals(tm.getValue("IPADR")))
		{
			ipAdrLTF.requestFocus();
		}else if (area.equals(tm.getValue("IPADR2")))
		{
			ipAdr2LTF.requestFocus();
		}else if (area.equals(tm.getValue("TEL")))
		{
			telLTF.requestFocus();
		}else if (area.equals(tm.getValue("TEL2")))
		{
			tel2LTF.requestFocus();
		}else if (area.equals(tm.getValue("SNDPSWD")))
		{
			sndPswdLTF.requestFocus();
		}else if (area.equals(tm.getValue("RCVPSWD")))
		{
			rcvPswdLTF.requestFocus();
		}else if (area.equals(tm.getValue("CNTPCNTRCD")))
		{
			cntpCntrCdLTF.requestFocus();
		}else if (area.equals(tm.getValue("THISCNTRCD")))
		{
			thisCntrCdLTF.requestFocus();
		}else if (area.equals(tm.getValue("FLESTKBN")))
		{
			flEstKbnCB.requestFocus();
		}else if (area.equals(tm.getValue("MLTFLKBN")))
		{
			mltFlKbnCB.requestFocus();
		}else if (area.equals(tm.getValue("MODCHG")))
		{
			modChgCB.requestFocus();
		}else if (area.equals(tm.getValue("BLOCKLEN")))
		{
			blockLenLTF.requestFocus();
		}else if (area.equals(tm.getValue("RSNDFLMKBN")))
		{
			rsndFlmKbnCB.requestFocus();
		}else if (area.equals(tm.getValue("RSNDUNTKBN")))
		{
			rsndUntKbnCB.requestFocus();
		}else if (area.equals(tm.getValue("MDCHGKBN")))
		{
			mdChgKbnCB.requestFocus();
		}else if (area.equals(tm.getValue("MULTISES")))
		{
			multiSesCB.requestFocus();
		}
	}

	@Override
	public Object createInfo() {
		// This replaces any loaded terminal. Later getInformation calls write into this new
		// object.
		termInfo = new FdiTermInfo();
		return termInfo;
	}


	/**
	 * Converts the entered text to the stored hexadecimal form.
	 */
	private String getHexString(String now) {
		// In text mode the entry is converted to hex for storage. In hex mode it is only
		// upper-cased.
		if (!isHex) {
			now = FSimpleConverter.getHexString(now);
		}else{
			now = now.toUpperCase();
		}

		return now;
	}

	/**
	 * This is the inverse of getHexString. Stored hex is shown as ASCII in text mode and unchanged
	 * in hex mode.
	 */
	private String getNowString(String hex) {
		if (!isHex) {
			hex = FSimpleConverter.getAsciiString(hex);
		}

		return hex;
	}

	/**
	 * Copies the values of the enabled fields into the detail information.<BR>
	 * @param o Object
	 */
	private FdiTermInfo setDtlInformation(Object o) {

		// This writes into the object passed in, which is termDtlInfo for the detail button.
		// Fields skipped because they are disabled keep their earlier values.
		FdiTermInfo termInfo = (FdiTermInfo)o;
		termInfo.setFlShPrt(flShPrt);

		if(ipAdrLTF.isEnabled())
		{
			termInfo.setIpAdr(ipAdrLTF.getText());
		}
		if(telLTF.isEnabled())
		{
			termInfo.setTel(telLTF.getText());
		}
		if(ipAdr2LTF.isEnabled())
		{
			termInfo.setIpAdr2(ipAdr2LTF.getText());
		}
		if(tel2LTF.isEnabled())
		{
			termInfo.setTel2(tel2LTF.getText());
		}
		if(sndPswdLTF.isEnabled())
		{
			termInfo.setSndPswd(getHexString(sndPswdLTF.getText()));
		}
		if(rcvPswdLTF.isEnabled())
		{
			termInfo.setRcvPswd(getHexString(rcvPswdLTF.getText()));
		}
		if(cntpCntrCdLTF.isEnabled())
		{
			termInfo.setCntpCntrCd(getHexString(cntpCntrCdLTF.getText()));
		}
		if(thisCntrCdLTF.isEnabled())
		{
			termInfo.setThisCntrCd(getHexString(thisCntrCdLTF.getText()));
		}
		if(flEstKbnCB.isEnabled())
		{
			termInfo.setFlEstKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(flEstKbnCB)));
		}
		if(mltFlKbnCB.isEnabled())
		{
			termInfo.setMltFlKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(mltFlKbnCB)));
		}
		if(modChgCB.isEnabled())
		{
			termInfo.setModChg(FSystemUtil.convNull(FCB.getSelectedCBValue(modChgCB)));
		}
		if(blockLenLTF.isEnabled())
		{
			termInfo.setBlockLen(blockLenLTF.getText());
		}
		if(rsndFlmKbnCB.isEnabled())
		{
			termInfo.setRsndFlmKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(rsndFlmKbnCB)));
		}
		if(rsndUntKbnCB.isEnabled())
		{
			termInfo.setRsndUntKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(rsndUntKbnCB)));
		}
		if(mdChgKbnCB.isEnabled())
		{
			termInfo.setMdChgKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(mdChgKbnCB)));
		}
		if(multiSesCB.isEnabled())
		{
			termInfo.setMultiSes(FSystemUtil.convNull(FCB.getSelectedCBValue(multiSesCB)));
		}

        return termInfo;
	}

	/**
	 * Enables or disables the detail button.
	 * @param bFlg
	 */
	public void dtlBtnOnOFF(boolean bFlg)
	{
		dtlBtn.setEnabled(bFlg);
	}

}
