/*
 * Swing panel for editing one MDN transfer setting, laid out as a four-column grid of labelled
 * fields. Each edit starts from clearInformation, which builds the output record viewFileMdnInfo
 * from AS2 defaults for the MDN file type and resets every field. setInformation then optionally
 * copies a loaded record into setFileMdnInfo and fills the fields from it. getInformation writes
 * the fields back into viewFileMdnInfo, along with timestamps and update counters taken from the
 * loaded copy or from the current time. The send/receive combo decides strDrcKbn and whether
 * subject and EXE ID can be edited, and the clean-warning combo decides whether the warning-day
 * field can be edited. changeControlState locks or unlocks the key fields based on the event kind
 * and the copy-registration flag.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileAs2Default;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * FMstFileMdnMaintePanel
 *
 * Monitor [Mdn外部送受信設定]メンテナンス設定パネル
 *
 */
public class FMstFileMdnMaintePanel extends FAbstractInfoPanel {
	/**
	 * Values passed to the constructor. The old file type only decides isFromData, while the old
	 * send/receive kind and terminal ID prefill a new record in clearInformation.
	 */
	private   String                    oldFileType;
	private   String                    oldShFlKbn;
	private   String                    oldTermId;
	/**
	 * Fixed MDN constant, read in a field initializer before the constructor body runs. It is
	 * passed to the default-record lookup and stamped into every record that getInformation
	 * returns.
	 */
	private   String                    fileType      = getRVal("MDN");
	/**
	 * Set only by setShFlKbn: "C" for kind "H" and "T" for any other kind. It stays null until
	 * that method first runs, and getInformation copies it as is.
	 */
	private   String                    strDrcKbn;

	private   LimitedTextField          unyoIdLTF;
	private   LimitedTextField          groupNmLTF;
	private   LimitedTextField          sNmLTF;
	private   FSelectTextPanel          gmIdSTP;
	private   LimitedTextField          termIdLTF;
	private   JComboBox<FdiInfoItem>    shFlKbnCB;
	private   SpinTextField             bfrSvDCntSTF;
	private   SpinTextField             aftSvDCntSTF;
	private   JComboBox<FdiInfoItem>    clnWrnKbnCB;
	private   SpinTextField             wrnDCntSTF;
	private   LimitedTextField          subjectLTF;
	private   FSelectTextPanel          exeIdSTP;

	/**
	 * Complete code lists loaded from resources. The send/receive list is filtered before it
	 * reaches its combo, while the clean-warning list is used whole.
	 */
	private   FdiInfoItem[]             shFlKbnItemList;
	private   FdiInfoItem[]             clnWrnKbnItemList;

	private static final int            PERCENTAGE1  = 1;    //SpinTextFieldに設定する％の倍率
	private static final int            PERCENTAGE2  = 2;    //SpinTextFieldに設定する％の倍率

	/**
	 * Output record, rebuilt by clearInformation and filled in place by getInformation. The same
	 * object is returned on each call until the next clear.
	 */
	private   FMonitorFileMdnPlusInfo   viewFileMdnInfo;
	/**
	 * Field-by-field copy of the record given to setInformation, or null for a new record.
	 * getInformation uses this null test to decide between fresh timestamps and carried-over ones.
	 */
	private   FMonitorFileMdnPlusInfo   setFileMdnInfo;
	private   FdiViewFileAs2Info        setFileAS2Info;

	/**
	 * Set once when the class loads and shared by all panels.
	 */
	private   static boolean            isSkyCoop = true;

	private   String                    eventKbn;
	private   boolean                   isCpyReg  = false;
	/**
	 * True when the old file type equals the DATA constant. In that case clearInformation prefills
	 * the terminal ID and send/receive kind, and an ADD locks both.
	 */
	private   boolean                   isFromData = true;

	static{
		// The property key depends on the domain name and uses "jft" when no domain is found. A
		// missing property, an empty value or a read error all leave the flag true. Only a
		// case-insensitive "false" clears it, so "False" gives false while "no" gives true.
		String domainNm = FSystemUtil.getDomainName();
		if (domainNm == null) {
			domainNm = "jft";
		}
		String value = null;
		try {
			value = FSystemUtil.getMonitorProp().getValue(
				"vic." + domainNm + ".sky.server", "true");
		} catch (Exception e) {
			value = "true";
		}
		if(value == null || value.length() == 0){
		}else{
			value = value.toUpperCase();
			if("FALSE".equals(value)){
				isSkyCoop = false;
			}
		}
		System.out.println("set skyServiceCooperation : ["
			+ isSkyCoop + "]");
	}

	/**
	 * The fields must be assigned before make(), because make calls clearInformation and
	 * changeControlState, which read eventKbn, isCpyReg, isFromData and the old values.
	 */
	FMstFileMdnMaintePanel(String eventKbn, boolean isCpyReg, String fileType, String shFlKbn, String termId) {
		// インフォメーションの複写登録フラグ
		this.eventKbn = eventKbn;
		this.isCpyReg = isCpyReg;
		this.oldFileType = fileType;
		this.oldShFlKbn = shFlKbn;
		this.oldTermId = termId;
		this.isFromData = getRVal("DATA").equals(oldFileType);

		make();
	}

	private void make() {

		FrRes       frN     = FrRes.get("db.FdJFTNameTable");
		FrRes       frF     = FrRes.get("db.FdJFTFileTable");
		FrRes       frFAs2  = FrRes.get("db.FdJFTFileAs2Table");
		FrRes       frIF    = FrRes.get("db.info.FdiFileInfo");
		FrRes       frM     = FrRes.get("monitor.LocalStrings");


		//ユーザーID
		unyoIdLTF    = new LimitedTextField(
		    12,
		    12,
			LimitedTextField.ENGLISH_NUMBER);

		groupNmLTF   = new LimitedTextField(
		    32,
		    16,
			LimitedTextField.NOT_CHECK);

		sNmLTF       = new LimitedTextField(
		    16,
		    16,
			LimitedTextField.NOT_CHECK);

		gmIdSTP      = new FSelectTextPanel(
			12,
			9,
			FSelectTextPanel.ENGLISH_NUMBER);
		gmIdSTP.setControlPanel(
		    new FSelectDialogControlPanel(
				"BUSI_LIST"));
		gmIdSTP.setDialogTitle(
		    "BUSI_LIST");

		termIdLTF    = new LimitedTextField(
		    12,
			12,
			LimitedTextField.ENGLISH_NUMBER);
		termIdLTF.addCheckElement(
			"*_-");

		// Only the filtered list goes into the combo, so code "T" is never offered for selection.
		shFlKbnItemList = FCB
			.makeItemList(frIF, FdiFileInfo.SHFLKBN);
		shFlKbnCB          = new JComboBox<>();

		// The combo is filled before its listener is added, so the first item's automatic
		// selection does not call setShFlKbn.
		setShFlKbnCB();

		shFlKbnCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Deselect events are ignored, so each change runs setShFlKbn once, for the newly
				// chosen code.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setShFlKbn(
					    ((FdiInfoItem)e.getItem())
						.getStringCode());
				}
			}
		});


		// 10^3 - 1 gives a ceiling of 999, which fits the three columns set just below.
		int max = (int)Math.pow(10, 3)-1;
		bfrSvDCntSTF = new SpinTextField(
		    7,
			max,
			PERCENTAGE1);
		bfrSvDCntSTF
			.setColumns(
			    3);

		max = (int)Math.pow(10, 3)-1;
		aftSvDCntSTF = new SpinTextField(
		    3,
			max,
			PERCENTAGE1);
		aftSvDCntSTF
			.setColumns(
			    3);

		clnWrnKbnItemList = FCB
			.makeItemList(frIF, FdiFileInfo.CLNWRNKBN);
		// The listener is added after the combo is built, so the initial selection does not fire
		// it. On a user change it passes "" as the day count, so switching to "1" leaves the
		// warning-day field blank.
		clnWrnKbnCB          = new JComboBox<>(clnWrnKbnItemList);
		clnWrnKbnCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setClnWrnKbn(
					    ((FdiInfoItem)e.getItem())
						.getStringCode(), "");
				}
			}
		});

		// 10^2 - 1 gives a ceiling of 99, which fits the two-column field.
		max = (int)Math.pow(10, 2)-1;
		wrnDCntSTF   = new SpinTextField(
		    1,
			max,
		    PERCENTAGE1);
		wrnDCntSTF
			.setColumns(
			    2);

		subjectLTF   = new LimitedTextField(
				256,
				32, LimitedTextField.NOT_CHECK);

		exeIdSTP     = new FSelectTextPanel(
			12,
			12,
			FSelectTextPanel.ENGLISH_NUMBER);
		exeIdSTP.addCheckElement(
			"_-");
		exeIdSTP.setDialogTitle(
		    "EXEID_LIST");
		exeIdSTP.setControlPanel(
		    new FSelectDialogControlPanel(
				"SKYEXE_LIST"));

		// The grid has four fields on row 0, two on row 1 and four on row 2. Row 3 holds subject
		// and EXE ID, each spanning two columns.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		JPanel layoutPanel = new JPanel(layout);
		ObjectLabelPanel olPanel;
		Insets insets = new Insets(5, 10, 0, 0);

		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1;
		con.insets = insets;

		//ユーザーID
		olPanel = new ObjectLabelPanel(frF.getValue("UNYOID"), unyoIdLTF, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//顧客名称
		olPanel = new ObjectLabelPanel(frN.getValue("GROUPNM"), groupNmLTF, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//略式名称
		olPanel = new ObjectLabelPanel(frN.getValue("SNM"),  sNmLTF, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//業務ID
		olPanel = new ObjectLabelPanel(frN.getValue("GMID"), gmIdSTP, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);

		///**************************************************************///
		con.gridy = 1; //// one line ////
		con.gridx = 0;
		///**************************************************************///

		//相手システム識別子
		olPanel = new ObjectLabelPanel(frF.getValue("TERMID"), termIdLTF, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//送受信区分
		olPanel = new ObjectLabelPanel(frF.getValue("SHFLKBN"), shFlKbnCB, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		///**************************************************************///
		con.gridy = 2; //// two line ////
		con.gridx = 0;
		///**************************************************************///

		//送信時削除日数
		olPanel = new ObjectLabelPanel(frF.getValue("BFRSVDCNT"), bfrSvDCntSTF,
		    frM.getValue("LBL_DATEDA"), true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//受信時保持日数
		olPanel = new ObjectLabelPanel(frF.getValue("AFTSVDCNT"), aftSvDCntSTF,
		    frM.getValue("LBL_DATEDA"), true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//削除警告区分
		olPanel = new ObjectLabelPanel(frF.getValue("CLNWRNKBN"), clnWrnKbnCB, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx ++;

		//削除警告日数
		olPanel = new ObjectLabelPanel(frF.getValue("WRNDCNT"),   wrnDCntSTF,
			frM.getValue("LBL_DATEDA"), true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		///**************************************************************///
		con.gridy = 3; //// three line ////
		con.gridx = 0;
		///**************************************************************///
		con.gridwidth = 2;
		con.weightx = 2;

		//用件名
		olPanel = new ObjectLabelPanel(frFAs2.getValue("SUBJECT"), subjectLTF, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);
		con.gridx += 2;

		//EXEID
		olPanel = new ObjectLabelPanel(frFAs2.getValue("EXEID"), exeIdSTP, true);
		layout.setConstraints(olPanel, con);
		layoutPanel.add(olPanel);

		setLayout(new BorderLayout());
		add(layoutPanel, BorderLayout.NORTH);

		// Defaults are loaded first so that changeControlState sees the prefilled combo before it
		// locks fields for a from-data ADD.
		clearInformation();
		changeControlState();
	}

	private void setShFlKbnCB() {

		// Clearing first makes the method safe to rerun without duplicating entries.
		shFlKbnCB.removeAllItems();

		for (int k = 0; k < shFlKbnItemList.length; k ++) {
			String ptn = shFlKbnItemList[k].getStringCode();
			if ("T".equals(ptn)) {
				continue;
			}
			shFlKbnCB.addItem(shFlKbnItemList[k]);
		}

	}

	/**
	 * Any code other than "H", null included, takes the else branch. For example, "S" gives
	 * strDrcKbn "T", blanks the subject and disables it. The EXE ID is disabled but keeps its
	 * text.
	 */
	private void setShFlKbn(String shFlKbn) {


		if ("H".equals(shFlKbn)) {
			strDrcKbn = "C";

			subjectLTF.setEnabled(true);
			subjectLTF.setEditable(true);
			exeIdSTP.setEnabled(true);
			exeIdSTP.setEditable(true);

		} else {
			strDrcKbn = "T";

			subjectLTF.setText("");
			subjectLTF.setEnabled(false);
			subjectLTF.setEditable(false);
			exeIdSTP.setEnabled(false);
			exeIdSTP.setEditable(false);

		}

	}

	/**
	 * Only "0" and "1" are handled. Any other value, null included, leaves the warning-day field
	 * exactly as it was.
	 */
	private void setClnWrnKbn(String item, String wrnDcnt) {

		if ("0".equals(item)) {

			wrnDCntSTF.setEnabled(false);
			wrnDCntSTF.setEditable(false);
			wrnDCntSTF.clearTextValue();

		} else if ("1".equals(item)) {

			wrnDCntSTF.setEnabled(true);
			wrnDCntSTF.setEditable(true);
			wrnDCntSTF.setTextStringValue(wrnDcnt);

		}

	}


	/*
	 * コントロールの許可または禁止を設定します。
	 * */
	public void changeControlState() {
		// Uses the event kind and copy flag given to the constructor.
		changeControlState(eventKbn, isCpyReg);
	}

	/**
	 * eventKbn must not be null, since equals is called on it. Any event other than ADD or REFER
	 * without the copy flag changes nothing. Group name, short name, the day counts, subject and
	 * EXE ID are never touched here.
	 */
	public void changeControlState(String eventKbn, boolean isCpyReg) {

		// add event
		if (eventKbn.equals("ADD") && !isCpyReg) {
			//ユーザID
			unyoIdLTF.setEditable(true);
			unyoIdLTF.setEnabled(true);

			// From-data records get their terminal ID and send/receive kind from clearInformation,
			// so both are locked.
			if (isFromData) {

				//相手システム識別子
				termIdLTF.setEnabled(false);
				termIdLTF.setEditable(false);

				//送受信区分
				shFlKbnCB.setEnabled(false);

			} else {

				//相手システム識別子
				termIdLTF.setEnabled(true);
				termIdLTF.setEditable(true);

				//送受信区分
				shFlKbnCB.setEnabled(true);

			}

			//業務ID
			gmIdSTP.setEnabled(true);
			gmIdSTP.setEditable(true);

			// refer event
		} else if (eventKbn.equals("REFER") || isCpyReg) {

			//複写登録
			if (isCpyReg) {
				//ユーザID
				unyoIdLTF.setEditable(true);
				unyoIdLTF.setEnabled(true);

				//相手システム識別子
				termIdLTF.setEnabled(true);
				termIdLTF.setEditable(true);

				//送受信区分
				shFlKbnCB.setEnabled(true);

				//業務ID
				gmIdSTP.setEnabled(true);
				gmIdSTP.setEditable(true);

			} else { //参照

				//ユーザID
				unyoIdLTF.setEditable(false);
				unyoIdLTF.setEnabled(false);

				//相手システム識別子
				termIdLTF.setEnabled(false);
				termIdLTF.setEditable(false);

				//送受信区分
				shFlKbnCB.setEnabled(false);

				//業務ID
				if (setFileMdnInfo != null) {
					String tmpLstYmdhm = setFileMdnInfo
						.getNameLstYmdhm();
					if (tmpLstYmdhm == null
					    || tmpLstYmdhm.length() == 0) {
						gmIdSTP.setEnabled(true);
						gmIdSTP.setEditable(true);
					} else {
						String oldGmId = setFileMdnInfo.getGmId();
						if (oldGmId != null && oldGmId.length() > 0) {
							gmIdSTP.setEnabled(false);
							gmIdSTP.setEditable(false);
						} else {
							gmIdSTP.setEnabled(true);
							gmIdSTP.setEditable(true);
						}
					}
				}

			}

		}

	}

	@Override
	public void setInformation(Object obj) {
		// A null argument keeps whatever the fields currently show. A non-null argument of another
		// type fails the cast.
		if (obj == null) {
			return;
		}

		setInformationItem((FMonitorFileMdnPlusInfo)obj);

		// The onCheck and offCheck calls on the copy bracket every field read below.
		setFileMdnInfo.onCheck();

		//ユーザー識別子
		unyoIdLTF.setText(
		    FSystemUtil.convEmp(setFileMdnInfo.getUnyoId()));

		//顧客名称
		groupNmLTF.setText(
		    FSystemUtil.convEmp(setFileMdnInfo.getGroupNm()));

		//略式名称
		sNmLTF.setText(
		    FSystemUtil.convEmp(setFileMdnInfo.getSNm()));

		//業務識別子
		gmIdSTP.setText(
	        FSystemUtil.convEmp(setFileMdnInfo.getGmId()));

		//相手システム識別子
		termIdLTF.setText(
		    FSystemUtil.convEmp(setFileMdnInfo.getTermId()));

		//送受信区分
		FCB.setSelectedCBItem(shFlKbnCB, setFileMdnInfo.getShFlKbn());
		// Called directly as well as through the combo selection, so that strDrcKbn and
		// subject/EXE ID enablement follow the record even if no selection event fires.
		setShFlKbn(setFileMdnInfo.getShFlKbn());

		//送信時削除日数
		bfrSvDCntSTF.setTextStringValue(
			FSystemUtil.convEmp(setFileMdnInfo.getBfrSvDCntByString()));

		//受信時保持日数
		aftSvDCntSTF.setTextStringValue(
			FSystemUtil.convEmp(setFileMdnInfo.getAftSvDCntByString()));

		// Read before the combo is set, because the combo's listener passes "" as the day count.
		String clnWrnKbn = setFileMdnInfo.getClnWrnKbn();
		String wrnDcnt = FSystemUtil.convEmp(setFileMdnInfo.getWrnDCntByString());

		//削除警告区分
		FCB.setSelectedCBItem(clnWrnKbnCB, clnWrnKbn);
		// Runs after the combo selection, so the stored day count replaces the blank the listener
		// may have written.
		setClnWrnKbn(clnWrnKbn, wrnDcnt);


		// 用件名
		subjectLTF.setText(
			FSystemUtil.convEmp(setFileMdnInfo.getSubject()));

		// EXE識別子
		exeIdSTP.setText(
			FSystemUtil.convEmp(setFileMdnInfo.getExeId()));

		setFileMdnInfo.offCheck();

	}

	/**
	 * Builds a new object, so the caller's record is no longer referenced after this. Only the
	 * listed fields are carried over, including the timestamps and update counters that
	 * getInformation reuses.
	 */
	private void setInformationItem(FMonitorFileMdnPlusInfo viewInfo) {

		setFileMdnInfo = new FMonitorFileMdnPlusInfo();

		setFileMdnInfo.setLstYmdhm(viewInfo.getLstYmdhm());
		setFileMdnInfo.setUpdCnt(viewInfo.getUpdCnt());
		setFileMdnInfo.setNameLstYmdhm(viewInfo.getNameLstYmdhm());
		setFileMdnInfo.setNameUpdCnt(viewInfo.getNameUpdCnt());
		setFileMdnInfo.setStrDrcKbn(viewInfo.getStrDrcKbn());

		setFileMdnInfo.setUnyoId(viewInfo.getUnyoId());
		setFileMdnInfo.setGroupNm(viewInfo.getGroupNm());
		setFileMdnInfo.setSNm(viewInfo.getSNm());
		setFileMdnInfo.setGmId(viewInfo.getGmId());
		setFileMdnInfo.setTermId(viewInfo.getTermId());
		setFileMdnInfo.setShFlKbn(viewInfo.getShFlKbn());
		setFileMdnInfo.setBfrSvDCnt(viewInfo.getBfrSvDCntByString());
		setFileMdnInfo.setAftSvDCnt(viewInfo.getAftSvDCntByString());
		setFileMdnInfo.setClnWrnKbn(viewInfo.getClnWrnKbn());
		setFileMdnInfo.setWrnDCnt(viewInfo.getWrnDCntByString());
		setFileMdnInfo.setSubject(viewInfo.getSubject());
		setFileMdnInfo.setExeId(viewInfo.getExeId());

	}

	@Override
	public Object getInformation() throws OutOfRangeException {
		DateTimeObject dto = new DateTimeObject(
		    "yyyy/MM/dd HH:mm");

		// The creation time is always the current time, formatted as yyyy/MM/dd HH:mm and then
		// passed through changeDate.
		viewFileMdnInfo.setNewYmdhm(FSystemUtil.changeDate(dto.getDateString()));

		// A new record gets the current time for both timestamps and "1" for both counters. A
		// loaded record keeps its own values. Its name part is reset to now and "1" only when its
		// name timestamp is empty.
		if (setFileMdnInfo == null) {
			viewFileMdnInfo.setLstYmdhm(
				FSystemUtil.changeDate(dto.getDateString()));
			viewFileMdnInfo.setUpdCnt("1");
			viewFileMdnInfo.setNameLstYmdhm(
				FSystemUtil.changeDate(dto.getDateString()));
			viewFileMdnInfo.setNameUpdCnt("1");

		} else {
			viewFileMdnInfo.setLstYmdhm(
				setFileMdnInfo.getLstYmdhm());
			viewFileMdnInfo.setUpdCnt(
				setFileMdnInfo.getUpdCnt());
			if (setFileMdnInfo.getNameLstYmdhm() == null
				|| setFileMdnInfo.getNameLstYmdhm().length() == 0) {
				viewFileMdnInfo
				.setNameLstYmdhm(
						FSystemUtil.changeDate(dto.getDateString()));
				viewFileMdnInfo.setNameUpdCnt("1");
			} else {
				viewFileMdnInfo
				.setNameLstYmdhm(setFileMdnInfo
						.getNameLstYmdhm());
				viewFileMdnInfo
				.setNameUpdCnt(setFileMdnInfo
						.getNameUpdCnt());
			}

		}

		viewFileMdnInfo.setFileType(fileType);
		//ユーザID
		viewFileMdnInfo.setUnyoId(
		    FSystemUtil.convNull(unyoIdLTF.getText()));

		//顧客名称
		viewFileMdnInfo.setGroupNm(
		    FSystemUtil.convNull(groupNmLTF.getText()));

		//略式名称
		viewFileMdnInfo.setSNm(
		    FSystemUtil.convNull(sNmLTF.getText()));

		//業務ID
		viewFileMdnInfo.setGmId(
		    FSystemUtil.convNull(gmIdSTP.getText()));

		//相手システム識別子
		viewFileMdnInfo.setTermId(
		    FSystemUtil.convNull(termIdLTF.getText()));

		//送受信区分
		viewFileMdnInfo.setShFlKbn(FCB.getSelectedCBValue(shFlKbnCB));

		// Comes from the last setShFlKbn call, not directly from the combo.
		viewFileMdnInfo.setStrDrcKbn(strDrcKbn);

		//送信時削除日数
		viewFileMdnInfo.setBfrSvDCnt(bfrSvDCntSTF.getTextStringValue());

		//受信時保持日数
		viewFileMdnInfo.setAftSvDCnt(aftSvDCntSTF.getTextStringValue());

		//削除警告区分
		viewFileMdnInfo.setClnWrnKbn(FCB.getSelectedCBValue(clnWrnKbnCB));

		//削除警告日数
		viewFileMdnInfo.setWrnDCnt(wrnDCntSTF.getTextStringValue());

		//用件名
		viewFileMdnInfo.setSubject(
		    FSystemUtil.convNull(subjectLTF.getText()));

		//EXEID
		viewFileMdnInfo.setExeId(
			FSystemUtil.convNull(exeIdSTP.getText()));


		// Runs last so that it checks the fully assembled record.
		viewFileMdnInfo.relatedDtlCheck();

		return viewFileMdnInfo;

	}

	@Override
	public void clearInformation() {

		// Everything is nulled first so that nothing from the previous record survives if the
		// default lookup fails.
		viewFileMdnInfo = null;
		setFileMdnInfo = null;
		setFileAS2Info = null;

		try {
			// Defaults come from the AS2 default builder for the MDN file type. On a resource
			// error an empty AS2 record is used instead, so viewFileMdnInfo is still created.
			setFileAS2Info = new FdiFileAs2Default().setDefault(null, null, fileType);
			viewFileMdnInfo = FCopyInfo.copyFlMdnFromViewAs2(setFileAS2Info);

		} catch (InvalidResourceException e) {
			setFileAS2Info = new FdiViewFileAs2Info();
			viewFileMdnInfo = FCopyInfo.copyFlMdnFromViewAs2(setFileAS2Info);
			e.printStackTrace();
		}

		// A new record gets a blank terminal ID and kind "S". A from-data record takes the old
		// terminal ID and the opposite kind: old "S" gives "H" and old "H" gives "S". Any other
		// old kind leaves the combo unchanged.
		if (!isFromData) {

			// 相手端識別子
			termIdLTF.setText("");

			// 送受信区分
			FCB.setSelectedCBItem(shFlKbnCB, "S");
			setShFlKbn("S");

		} else {

			// 相手端識別子
			termIdLTF.setText(oldTermId);

			if ("S".equals(oldShFlKbn)) {

				// 送受信区分
				FCB.setSelectedCBItem(shFlKbnCB, "H");
				setShFlKbn("H");

			}

			if ("H".equals(oldShFlKbn)) {

				// 送受信区分
				FCB.setSelectedCBItem(shFlKbnCB, "S");
				setShFlKbn("S");

			}

		}

		// ユーザ識別子
		unyoIdLTF.setText("");

		// 顧客名称
		groupNmLTF.setText("");

		// 略式名称
		sNmLTF.setText("");

		// 業務識別子
		gmIdSTP.setText("");

		// 送信時削除日数
		bfrSvDCntSTF.setTextValue(7);

		// 受信時保持日数
		aftSvDCntSTF.setTextValue(3);

		// 削除警告区分
		FCB.setSelectedCBItem(clnWrnKbnCB,
			"0");
		// Called directly so the warning-day field is disabled and cleared even if the combo was
		// already on "0".
		setClnWrnKbn("0", "");

		// 用件名
		subjectLTF.setText("");

		// EXE識別子
		exeIdSTP.setText(
			FSystemUtil.convEmp(viewFileMdnInfo.getExeId()));

	}

	//request focus
	void requestFocusArea(String area) {

		// area is compared against the same resource labels that make uses for the field labels,
		// so naming a field by its label moves focus to it. An unmatched label does nothing, and a
		// null area fails on equals.
		FrRes      frN     = FrRes.get("db.FdJFTNameTable");
		FrRes      frF     = FrRes.get("db.FdJFTFileTable");
		FrRes      frFAs2  = FrRes.get("db.FdJFTFileAs2Table");

		if (area.equals(frF.getValue("UNYOID"))) {

			unyoIdLTF.requestFocus();

		} else if (area.equals(frN.getValue("GROUPNM"))) {

			groupNmLTF.requestFocus();

		} else if (area.equals(frN.getValue("SNM"))) {

			sNmLTF.requestFocus();

		} else if (area.equals(frN.getValue("GMID"))) {

			gmIdSTP.requestFocus();

		} else if (area.equals(frF.getValue("TERMID"))) {

			termIdLTF.requestFocus();

		} else if (area.equals(frF.getValue("SHFLKBN"))) {

			shFlKbnCB.requestFocus();

		} else if (area.equals(frF.getValue("BFRSVDCNT"))) {
			bfrSvDCntSTF.requestFocus();

		} else if (area.equals(frF.getValue("AFTSVDCNT"))) {
			aftSvDCntSTF.requestFocus();

		} else if (area.equals(frF.getValue("CLNWRNKBN"))) {

			clnWrnKbnCB.requestFocus();

		} else if (area.equals(frF.getValue("WRNDCNT"))) {
			wrnDCntSTF.requestFocus();

		} else if (area.equals(frFAs2.getValue("SUBJECT"))) {

			subjectLTF.requestFocus();

		} else if (area.equals(frFAs2.getValue("EXEID"))) {
			exeIdSTP.requestFocus();

		}

	}

	 //リソースのキーよりエントリー(Value)を取得します。
	public String getRVal(String resKey) {
		// Looks up a named constant from FdiFileAs2Info. This panel uses it for the MDN and DATA
		// file types.
		return FdiFileAs2Info
			.getConstantValue(resKey);
	}


}
