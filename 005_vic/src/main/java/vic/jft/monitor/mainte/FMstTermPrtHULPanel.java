/*
 * Builds a Swing form for one terminal's settings. It has a fixed block (host name, host type,
 * code type, JIS year, comment), a detail block whose fields are listed in a resource bundle, and
 * a button that opens a modal detail dialog. make lays the form out, setInformation and
 * clearInformation fill it from an FdiViewTermHulInfo or from defaults, and getInformation copies
 * the widgets back into the object made by createInfo. A host-type change rebuilds the code-type
 * choices. Settings with no widget on the form come from the detail panel, the last loaded
 * snapshot or the defaults, in that order.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermHulDefault;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermHULControlPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * Concrete panel behind the FAbstractTermPrtPanel contract; sndRcvKbn and flShPrt used below are
 * inherited fields, set by getInformation and clearInformation.
 */
public class FMstTermPrtHULPanel extends FAbstractTermPrtPanel {

	/**
	 * Extra characters, on top of the field's base check, allowed in the two proxy-name text
	 * fields that makeDtlPanel builds.
	 */
	private final String ADDCHAR_MARK_ALL = ",._-?~!&@$%#=*+</>[](){}|\\:;";

	/**
	 * Smaller set of extra characters accepted by the host-name field.
	 */
	private final String ADDCHAR_MARK_FLNM = "._-~!@%#=+[]{}:";

	/**
	 * Column keys. Each is the lookup key for its label in the db.FdJFTTermHulTable bundle and
	 * also a value that a DetailN entry may name in makeDtlPanel.
	 */
	public static final String HOSTNAME = "HOSTNAME";
	public static final String HOSTTYPE = "HOSTTYPE";
	public static final String KCODETYPE = "KCODETYPE";
	public static final String RCVPORT = "RCVPORT";
	public static final String REQPORT = "REQPORT";
	public static final String JISYEAR = "JISYEAR";
	public static final String CONNECTTYPE = "CONNECTTYPE";
	public static final String COMMENTSTR = "COMMENTSTR";
	public static final String MYPROXYNAME = "MYPROXYNAME";
	public static final String MYPROXYPORT = "MYPROXYPORT";
	public static final String YOURPROXYNAME = "YOURPROXYNAME";
	public static final String YOURPROXYPORT = "YOURPROXYPORT";

	/**
	 * These detail columns are shown as combo boxes rather than text fields.
	 */
	public static final String HUL7MODE = "HUL7MODE";
	public static final String SENDPERMIT = "SENDPERMIT";
	public static final String HULJOBPERMIT = "HULJOBPERMIT";
	public static final String HULSNDRCPERMIT = "HULSNDRCPERMIT";
	public static final String HULRJOBPERMIT = "HULRJOBPERMIT";
	public static final String USRNOTIFY = "USRNOTIFY";

	/**
	 * Choice lists of code and label pairs, built from the FdiTermHulInfo tables with labels from
	 * the db.info.FdiTermHulInfo bundle; the constructor fills all of them before any widget
	 * exists.
	 */
	private FdiInfoItem[] hostTypeSelItem = null;
	private FdiInfoItem[] kCodeTypeSelItem = null;
	private FdiInfoItem[] jisYearSelItem = null;
	private FdiInfoItem[] connectTypeSelItem = null;
	private FdiInfoItem[] hul7ModeSelItem = null;
	private FdiInfoItem[] sendPermitSelItem = null;
	private FdiInfoItem[] hulJobPermitSelItem = null;
	private FdiInfoItem[] hulSndrcPermitSelItem = null;
	private FdiInfoItem[] hulrJobPermitSelItem = null;
	private FdiInfoItem[] usrNotifySelItem = null;
	/**
	 * Object returned by getInformation. Only createInfo creates it and clearInformation sets it
	 * to null, so createInfo must run before getInformation.
	 */
	private FdiViewTermHulInfo viewTermHulInfo;
	/**
	 * Snapshot of the last loaded values, or the defaults after clearInformation. The detail
	 * dialog is built from it, and setDtlInformation writes the form's values into it.
	 */
	private FdiViewTermHulInfo setInformationItem;
	/**
	 * The sndRcvKbn value the current dtlPanel was built for; a different value makes the detail
	 * button build a new panel.
	 */
	private String oldSndRcvKbn;
	/**
	 * clmList and cmpList are parallel lists: entry i of clmList is a column key and entry i of
	 * cmpList is its widget, and makeDtlPanel adds both at the same index.
	 */
	private List clmList;
	private List cmpList;

	private JLabel titleLabel;

	private LimitedTextField hostNameLTF;
	private JComboBox hostTypeCB;
	private JComboBox kCodeTypeCB;
	private JComboBox jisYearCB;
	private LimitedTextField commentStrLTF;
	private JButton dtlBtn;

	/**
	 * Detail panel shown in the dialog. It is null until the detail button first builds it, and it
	 * is reset to null when startControl returns true.
	 */
	private FAbstractDtlControlPanel dtlPanel;
	/**
	 * Dialog from the latest detail-button click, returned by getDialog; null when that click did
	 * not show one.
	 */
	private JDialog dialog = null;

	/**
	 * Only the choice arrays are built here. The widgets are created later by make, so each method
	 * that touches a widget needs make to have run first.
	 */
	public FMstTermPrtHULPanel() {
		super();
		viewTermHulInfo = null;

		setHostTypeSelItem();
		setKCodeTypeSelItem();
		setJisYearSelItem();
		setConnectTypeSelItem();
		setHul7ModeSelItem();
		setSendPermitSelItem();
		setHulJobPermitSelItem();
		setHulrJobPermitSelItem();
		setHulSndrcPermitSelItem();
		setUsrNotifySelItem();
	}


	/**
	 * Each selection builder walks its FdiTermHulInfo table in order and pairs the string code
	 * with its localized label, so the combo order follows the table order.
	 */
	private void setHostTypeSelItem() {
		Vector selItem = new Vector();
		for (int idx = 0; idx < FdiTermHulInfo.HOSTTYPE.length; idx++) {
			selItem.add(new FdiInfoItem(
							  FdiTermHulInfo.HOSTTYPE[idx].getStringCode(),
							  FrRes.getValue(
								  "db.info.FdiTermHulInfo",
								  FdiTermHulInfo.HOSTTYPE[idx].getMessage())));
		}

		hostTypeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}


	private void setKCodeTypeSelItem() {
		Vector selItem = new Vector();
		for (int idx = 0; idx < FdiTermHulInfo.KCODETYPE.length; idx++) {
			selItem.add(new FdiInfoItem(
							  FdiTermHulInfo.KCODETYPE[idx].getStringCode(),
							  FrRes.getValue(
								  "db.info.FdiTermHulInfo",
								  FdiTermHulInfo.KCODETYPE[idx].getMessage())));
		}

		kCodeTypeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}


	private void setJisYearSelItem() {
		Vector selItem = new Vector();
		for (int idx = 0; idx < FdiTermHulInfo.JISYEAR.length; idx++) {
			selItem.add(new FdiInfoItem(
							  FdiTermHulInfo.JISYEAR[idx].getStringCode(),
							  FrRes.getValue(
								  "db.info.FdiTermHulInfo",
								  FdiTermHulInfo.JISYEAR[idx].getMessage())));
		}

		jisYearSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}


	/**
	 * Example: with a version property of "8.1", the entry whose code equals the CONNECT_PPPCLIENT
	 * constant is skipped and every other entry is kept; with a value starting "7", all entries
	 * are kept. The property is read again on each pass of the loop.
	 */
	private void setConnectTypeSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.CONNECTTYPE.length; idx++) {

			// the PPP client connection is offered only for version 7
			if (FSystemUtil.getMonitorProp()
							.getValue("hulft.version", "").startsWith("7")
				|| !FdiTermHulInfo.CONNECTTYPE[idx].getStringCode()
							.equals(getRVal("CONNECT_PPPCLIENT"))) {
				selItem.add(new FdiInfoItem(
								  FdiTermHulInfo.CONNECTTYPE[idx].getStringCode(),
								  FrRes.getValue(
									  "db.info.FdiTermHulInfo",
									  FdiTermHulInfo.CONNECTTYPE[idx].getMessage())));
			}
		}
		connectTypeSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setHul7ModeSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.HUL7MODE.length; idx++) {
			selItem.add(
				new FdiInfoItem(FdiTermHulInfo.HUL7MODE[idx].getStringCode(),
								FrRes.getValue(
									"db.info.FdiTermHulInfo",
									FdiTermHulInfo.HUL7MODE[idx].getMessage())));
		}
		hul7ModeSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setSendPermitSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.SENDPERMIT.length; idx++) {
			selItem.add(new FdiInfoItem(
							FdiTermHulInfo.SENDPERMIT[idx].getStringCode(),
							FrRes.getValue(
								"db.info.FdiTermHulInfo",
								FdiTermHulInfo.SENDPERMIT[idx].getMessage())));
		}
		sendPermitSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setHulJobPermitSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.HULJOBPERMIT.length; idx++) {
			selItem.add(
				new FdiInfoItem(FdiTermHulInfo.HULJOBPERMIT[idx].getStringCode(),
								FrRes.getValue(
									"db.info.FdiTermHulInfo",
									FdiTermHulInfo.HULJOBPERMIT[idx].getMessage())));
		}
		hulJobPermitSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setHulrJobPermitSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.HULRJOBPERMIT.length; idx++) {
			selItem.add(
				new FdiInfoItem(FdiTermHulInfo.HULRJOBPERMIT[idx].getStringCode(),
								FrRes.getValue(
									"db.info.FdiTermHulInfo",
									FdiTermHulInfo.HULRJOBPERMIT[idx].getMessage())));
		}
		hulrJobPermitSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setHulSndrcPermitSelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.HULSNDRCPERMIT.length; idx++) {
			selItem.add(
				new FdiInfoItem(FdiTermHulInfo.HULSNDRCPERMIT[idx].getStringCode(),
								FrRes.getValue(
									"db.info.FdiTermHulInfo",
									FdiTermHulInfo.HULSNDRCPERMIT[idx].getMessage())));
		}
		hulSndrcPermitSelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	private void setUsrNotifySelItem() {
		Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
		for (int idx = 0; idx < FdiTermHulInfo.USRNOTIFY.length; idx++) {
			selItem.add(
				new FdiInfoItem(FdiTermHulInfo.USRNOTIFY[idx].getStringCode(),
								FrRes.getValue(
									"db.info.FdiTermHulInfo",
									FdiTermHulInfo.USRNOTIFY[idx].getMessage())));
		}
		usrNotifySelItem = selItem.toArray(new FdiInfoItem[0]);
	}


	/**
	 * Adds the field block under NORTH and the button row under SOUTH, then a 10-pixel empty
	 * border on all sides. Each call adds new components and replaces the widget fields, so call
	 * it once.
	 */
	public void make() {
		JPanel corePanel = makeCorePanel();
		JPanel btnPanel = makeBtnPanel();

		add(corePanel, BorderLayout.NORTH);
		add(btnPanel, BorderLayout.SOUTH);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}


	/**
	 * Stacks the title, the fixed fields and the detail block in one column, with ipady adding 30,
	 * 20 and 10 pixels of extra height. Listener wiring and the first code-type fill come last
	 * because they need hostTypeCB and kCodeTypeCB, which makePrtHulPanel creates.
	 */
	private JPanel makeCorePanel() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;

		JPanel layoutPanel = new JPanel(layout);

		titleLabel = new JLabel();
		con.gridy = 0;
		con.gridx = 0;
		con.weightx = 0.0;
		con.ipady = 30;
		layout.setConstraints(titleLabel, con);
		layoutPanel.add(titleLabel);

		JPanel hulPanel = makePrtHulPanel();
		con.gridy = 1;
		con.weightx = 1.0;
		con.weighty = 1.0;
		con.ipady = 20;
		layout.setConstraints(hulPanel, con);
		layoutPanel.add(hulPanel);

		// This local dtlPanel is the layout panel, not the dtlPanel field that holds the detail
		// control panel.
		JPanel dtlPanel = makeDtlPanel();
		con.gridy = 2;
		con.ipady = 10;
		layout.setConstraints(dtlPanel, con);
		layoutPanel.add(dtlPanel);

		addComponentListener();

		// Fills the code-type combo for the host type selected at start, because the listener
		// added just above only fires on later changes.
		setComponentEnabled();

		return layoutPanel;
	}


	/**
	 * Builds three rows: the host-name row, a row of three combos plus an empty filler cell in a
	 * four-column grid, and the comment row. Each selection array is rebuilt just before its combo
	 * is filled.
	 */
	private JPanel makePrtHulPanel() {
		FrRes.get("monitor.LocalStrings");
		FrRes frTERMHUL = FrRes.get("db.FdJFTTermHulTable");

		hostNameLTF = new LimitedTextField(68, 60, LimitedTextField.ENGLISH_NUMBER);
		hostNameLTF.addCheckElement(ADDCHAR_MARK_FLNM);

		setHostTypeSelItem();
		hostTypeCB = new JComboBox();
		for (int idx = 0; idx < hostTypeSelItem.length; idx++) {
			hostTypeCB.addItem( hostTypeSelItem[idx] );
		}

		setKCodeTypeSelItem();
		kCodeTypeCB = new JComboBox();
		for (int idx = 0; idx < kCodeTypeSelItem.length; idx++) {
			kCodeTypeCB.addItem( kCodeTypeSelItem[idx] );
		}

		setJisYearSelItem();
		jisYearCB = new JComboBox();
		for (int idx = 0; idx < jisYearSelItem.length; idx++) {
			jisYearCB.addItem( jisYearSelItem[idx] );
		}

		commentStrLTF = new LimitedTextField(60, 60, LimitedTextField.NOT_CHECK);

		// GridLayout(0, 4, ...) fixes four columns, so the blank JPanel added last keeps each of
		// the three combos at a quarter of the row width.
		JPanel comboPanel = new JPanel(new GridLayout(0, 4, 20, 0));
		comboPanel.add(new ObjectLabelPanel(
						   frTERMHUL.getValue(HOSTTYPE), hostTypeCB, false));
		comboPanel.add(new ObjectLabelPanel(
						   frTERMHUL.getValue(KCODETYPE), kCodeTypeCB, false));
		comboPanel.add(new ObjectLabelPanel(
						   frTERMHUL.getValue(JISYEAR), jisYearCB, false));
		comboPanel.add(new JPanel());

		JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 10, 0));
		layoutPanel.add(new ObjectLabelPanel(
						   frTERMHUL.getValue(HOSTNAME), hostNameLTF, true));
		layoutPanel.add(comboPanel);
		layoutPanel.add(new ObjectLabelPanel(
						   frTERMHUL.getValue(COMMENTSTR), commentStrLTF, true));

		return layoutPanel;
	}


	/**
	 * Rebuilds the code-type choices for a host-type code. Every known code is removed first, then
	 * the codes allowed for that host are added in a fixed order and the first is selected.
	 * Example: for the HOST_UNIX code with a version property starting "7", the list is S_JIS,
	 * EUC, UTF-8; any other version adds GB18030 as a fourth entry.
	 */
	private void setByHostName(String hostName) {
		// Removing every code listed in kCodeTypeSelItem empties the combo of whatever the
		// previous host type left there.
		for (int idx = 0; idx < kCodeTypeSelItem.length; idx++) {
			removeKCodeType( kCodeTypeSelItem[idx].getStringCode() );
		}
		try {
			if (hostName.equals(getRVal("HOST_HOST"))) {
				addKCodeType(getRVal("KCODE_JEF"));
				addKCodeType(getRVal("KCODE_IBM"));
				addKCodeType(getRVal("KCODE_KEIS"));
				addKCodeType(getRVal("KCODE_NEC"));

				if (!FSystemUtil.getMonitorProp().getValue("hulft.version", "")
								.startsWith("7")) {
					addKCodeType(getRVal("KCODE_UTF-8"));
				}
			} else if (hostName.equals(getRVal("HOST_UNIX"))) {
				addKCodeType(getRVal("KCODE_S_JIS"));
				addKCodeType(getRVal("KCODE_EUC"));
				addKCodeType(getRVal("KCODE_UTF-8"));
				if (!FSystemUtil.getMonitorProp().getValue("hulft.version", "")
								.startsWith("7")) {
					addKCodeType(getRVal("KCODE_GB18030"));
				}
			} else if (hostName.equals(getRVal("HOST_WIN_NT"))) {
				addKCodeType(getRVal("KCODE_S_JIS"));
				if (!FSystemUtil.getMonitorProp().getValue("hulft.version", "")
								.startsWith("7")) {
					addKCodeType(getRVal("KCODE_UTF-8"));
					addKCodeType(getRVal("KCODE_GB18030"));
				}
			} else if (hostName.equals(getRVal("HOST_WIN"))) {
				addKCodeType(getRVal("KCODE_S_JIS"));
			} else if (hostName.equals(getRVal("HOST_AS400"))) {
				addKCodeType(getRVal("KCODE_IBM"));

				if (!FSystemUtil.getMonitorProp().getValue("hulft.version", "")
								.startsWith("7")) {
					addKCodeType(getRVal("KCODE_UTF-8"));
					addKCodeType(getRVal("KCODE_IBM_CHINA"));
				}
			} else if (hostName.equals(getRVal("HOST_FUJITSU_K"))) {
				addKCodeType(getRVal("KCODE_JEF"));
			}
			// A rebuild always ends with the first allowed code selected, replacing any earlier
			// selection.
			kCodeTypeCB.setSelectedIndex(0);
		} catch (InvalidResourceException e) {
			String key = FrRes.getValue("db.FdJFTTermHulTable", e.getKey());
			MessageFormat fmt = new MessageFormat(FrRes.getValue(
					"monitor.LocalStrings", "LBL_LISTITEM"));
			Object[] embd = { key };
			new FMessageDialog(this).showErrorDialog(fmt.format(embd));
		}
	}


	private void selectedKCodeType(String value) {
		FCB.setSelectedCBItem(kCodeTypeCB, value);
	}


	private void removeKCodeType(String value) {
		FCB.removeCBItem(kCodeTypeCB, value);
	}


	/**
	 * Takes the item for value from kCodeTypeSelItem and adds it only when FCB.withoutCBValue
	 * returns true for the combo.
	 */
	private void addKCodeType(String value) {
		if (FCB.withoutCBValue(kCodeTypeCB, value) == true) {
			FCB.addCBItem(kCodeTypeCB, kCodeTypeSelItem, value);
		}
	}


	/**
	 * Reads column keys Detail0, Detail1 and so on from the monitor.mainte.TermHulInfoMonitor
	 * bundle and creates one labelled widget per key. Example: Detail0=RCVPORT,
	 * Detail1=CONNECTTYPE and an empty Detail2 give a five-character text field at index 0 and a
	 * connect-type combo at index 1.
	 */
	private JPanel makeDtlPanel() {
		JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 10, 0));
		cmpList = new ArrayList();
		clmList = new ArrayList();
		int itemIdx = 0;
		while (true) {
			String clm = FrRes.getValue("monitor.mainte.TermHulInfoMonitor",
										"Detail" + itemIdx);
			// An empty value ends the list, so the index of the first empty key is the number of
			// detail widgets.
			if (clm.length() < 1) {
				break;
			}
			int clmLen = 0;
			int mode = -1;
			String addChar = null;
			// Port columns get a limit of 5 and mode 2; proxy-name columns get a limit of 68, mode
			// 0 and the ADDCHAR_MARK_ALL extras; combo columns need no limits.
			if (RCVPORT.equals(clm)) {
				clmLen = 5;
				mode = 2;
			} else if (REQPORT.equals(clm)) {
				clmLen = 5;
				mode = 2;
			} else if (MYPROXYNAME.equals(clm)) {
				clmLen = 68;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
			} else if (MYPROXYPORT.equals(clm)) {
				clmLen = 5;
				mode = 2;
			} else if (YOURPROXYNAME.equals(clm)) {
				clmLen = 68;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
			} else if (YOURPROXYPORT.equals(clm)) {
				clmLen = 5;
				mode = 2;
			} else if (CONNECTTYPE.equals(clm)) {
			} else if (HUL7MODE.equals(clm)) {
			} else if (SENDPERMIT.equals(clm)) {
			} else if (HULJOBPERMIT.equals(clm)) {
			} else if (HULSNDRCPERMIT.equals(clm)) {
			} else if (HULRJOBPERMIT.equals(clm)) {
			} else if (USRNOTIFY.equals(clm)) {
			} else {
				// An unrecognised key also ends the scan, so any keys after it are ignored even if
				// they are valid.
				break;
			}

			JPanel clmPanel = new JPanel(new BorderLayout());
			JComponent cmp = null;
			if (CONNECTTYPE.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < connectTypeSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						connectTypeSelItem[dataIdx]
					);
				}
			} else if (HUL7MODE.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < hul7ModeSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						hul7ModeSelItem[dataIdx]
					);
				}
			} else if (SENDPERMIT.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < sendPermitSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						sendPermitSelItem[dataIdx]
					);
				}
			} else if (HULJOBPERMIT.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < hulJobPermitSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						hulJobPermitSelItem[dataIdx]
					);
				}
			} else if (HULSNDRCPERMIT.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < hulSndrcPermitSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						hulSndrcPermitSelItem[dataIdx]
					);
				}
			} else if (HULRJOBPERMIT.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < hulrJobPermitSelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						hulrJobPermitSelItem[dataIdx]
					);
				}
			} else if (USRNOTIFY.equals(clm)) {
				setConnectTypeSelItem();
				cmp = new JComboBox();
				for (int dataIdx = 0; dataIdx < usrNotifySelItem.length; dataIdx++) {
					((JComboBox)cmp).addItem(
						usrNotifySelItem[dataIdx]
					);
				}
			} else {
				// Both length arguments take the column's clmLen.
				cmp = new LimitedTextField(clmLen, clmLen, mode);
				if (addChar != null) {
					((LimitedTextField)cmp).addCheckElement(addChar);
				}
			}
			clmPanel.add(
				new ObjectLabelPanel(FrRes.getValue("db.FdJFTTermHulTable", clm),
									 cmp, false));
			layoutPanel.add(clmPanel);
			// Adding at itemIdx keeps the two lists in step; every later lookup relies on the
			// indexes matching.
			cmpList.add(itemIdx, cmp);
			clmList.add(itemIdx, clm);
			itemIdx++;
		}

		// With no detail columns, the empty grid is returned without the bordered LBL_DTL frame.
		if (clmList.size() < 1) {
			return layoutPanel;
		}
		JPanel dp = new JPanel(new BorderLayout());
		dp.add(new ObjectBorderPanel(
				   FrRes.getValue("monitor.LocalStrings", "LBL_DTL"),
				   layoutPanel), BorderLayout.CENTER);

		return dp;
	}


	/**
	 * Each SELECTED event on the host-type combo rebuilds the code-type list. The DESELECTED event
	 * from the same change is ignored, so the rebuild runs once per change.
	 */
	private void addComponentListener() {
		hostTypeCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String hostName = "";
					hostName = ((FdiInfoItem)e.getItem()).getStringCode();
					setByHostName(hostName);
				}
			}
		});
	}


	/**
	 * Applies the host-type rule to whatever host type is selected right after the combos are
	 * filled.
	 */
	private void setComponentEnabled() {
		String hostName = "";
		hostName = FCB.getSelectedCBValue(hostTypeCB);
		setByHostName(hostName);
	}


	/**
	 * Builds the right-aligned detail button. A click builds a new detail panel only when none
	 * exists or sndRcvKbn differs from oldSndRcvKbn, so while the value is unchanged, edits stay
	 * on the existing panel.
	 */
	private JPanel makeBtnPanel() {
		dtlBtn = new JButton(FrRes.getValue("monitor.LocalStrings", "BTN_DTL"));
		dtlBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog = new JDialog();
				String dbgMsg = "vic.jft.monitor.mainte.FMstTermPrtHULPanel#dtlBtn/";
				System.out.println(dbgMsg + "sndRcvKbn=" + sndRcvKbn);
				if ((dtlPanel == null)
					|| (!sndRcvKbn.equals(oldSndRcvKbn))) {
					dtlPanel = new FMstDtlTermHULControlPanel(setInformationItem);
					oldSndRcvKbn = sndRcvKbn;
					// When startControl returns true, the dialog is dropped and the else branch
					// below clears dtlPanel, so the next click builds a new panel.
					if (dtlPanel.startControl()) {
						dialog = null;
					}
				}

				if (dialog != null) {
					// Before the dialog is shown, the form's enabled fields and all detail widgets
					// are written into setInformationItem and passed to the panel, so the dialog
					// opens on the current values.
					dtlPanel.setInformation(setDtlInformation(setInformationItem) );
					dialog.setTitle(FrRes.getValue("monitor.LocalStrings",
												   "LBL_TERMDETAIL"));
					dialog.setModal(true);
					dialog.getContentPane().add(dtlPanel);

					// Centres a 650 by 550 dialog. On a 1920 by 1080 screen, x is (1920-650)/2 =
					// 635 and y is (1080-550)/2 = 265.
					Dimension dialogsize = new Dimension(650, 550);
					dialog.setSize(dialogsize);

					Dimension screensize = dialog.getToolkit().getScreenSize();
					dialog.setBounds(
						(screensize.width - dialogsize.width) / 2,
						(screensize.height - dialogsize.height) / 2,
						dialogsize.width, dialogsize.height);

					// Closing disposes the dialog, which fires windowClosed. The panel's info is
					// then loaded back into the form, and sndRcvKbn is reapplied with the current
					// flShPrt.
					WindowAdapter wa = new WindowAdapter()
									{
										public void windowClosed(WindowEvent e) {
											setInformation( dtlPanel.getFdiTermInfo() );
											setSndRcvKbn(sndRcvKbn, flShPrt);
										}
									};

					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.addWindowListener(wa);
					// The dialog is modal, so setVisible returns only after it closes.
					dialog.setVisible(true);
				} else {
					dtlPanel = null;
				}

			}
		});

		JPanel dBtnPanel = new JPanel( new BorderLayout() );
		dBtnPanel.add(dtlBtn, BorderLayout.EAST);

		JPanel btnPanel = dBtnPanel;

		return btnPanel;
	}



	/**
	 * Writes the form into the given object, which must be an FdiViewTermHulInfo, and returns that
	 * same object. Fixed fields are copied only while enabled, every detail widget is copied, and
	 * each value passes through convNull before it is stored.
	 */
	private FdiViewTermHulInfo setDtlInformation(Object o) {
		FdiViewTermHulInfo prtHulInfo = (FdiViewTermHulInfo)o;

		if (hostNameLTF.isEnabled()) {
			prtHulInfo.setHostName(
				FSystemUtil.convNull(hostNameLTF.getText()));
		}
		if (hostTypeCB.isEnabled()) {
			prtHulInfo.setHostType(
				FSystemUtil.convNull(FCB.getSelectedCBValue(hostTypeCB)));
		}
		if (kCodeTypeCB.isEnabled()) {
			prtHulInfo.setKCodeType(
				FSystemUtil.convNull(FCB.getSelectedCBValue(kCodeTypeCB)));
		}
		if (jisYearCB.isEnabled()) {
			prtHulInfo.setJisYear(
				FSystemUtil.convNull(FCB.getSelectedCBValue(jisYearCB)));
		}
		if (commentStrLTF.isEnabled()) {
			prtHulInfo.setCommentStr(
				FSystemUtil.convNull(commentStrLTF.getText()));
		}

		// Each widget is cast by its column key: combo keys to JComboBox and all other keys to
		// LimitedTextField, matching what makeDtlPanel created.
		for (int cmpIdx = 0; cmpIdx < cmpList.size(); cmpIdx++) {
			String clm = (String)clmList.get(cmpIdx);
			if (CONNECTTYPE.equals(clm)) {
				JComboBox cmp = (JComboBox)cmpList.get(cmpIdx);
				prtHulInfo.setConnectType(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (HUL7MODE.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setHul7Mode(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (SENDPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setSendPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (HULJOBPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setHulJobPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (HULSNDRCPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setHulSndrcPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (HULRJOBPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setHulrJobPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (USRNOTIFY.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(cmpIdx);
				prtHulInfo.setUsrNotify(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(cmpIdx);
				if ( RCVPORT.equals(clm) ) {
					prtHulInfo.setRcvPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( REQPORT.equals(clm) ) {
					prtHulInfo.setReqPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( MYPROXYNAME.equals(clm) ) {
					prtHulInfo.setMyProxyName(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( MYPROXYPORT.equals(clm) ) {
					prtHulInfo.setMyProxyPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( YOURPROXYNAME.equals(clm) ) {
					prtHulInfo.setYourProxyName(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( YOURPROXYPORT.equals(clm) ) {
					prtHulInfo.setYourProxyPort(
						FSystemUtil.convNull(cmp.getText()));
				}
			}
		}

		return prtHulInfo;
	}



	/**
	 * Empty bodies: this panel does nothing for these hooks.
	 */
	public void changePwd(String item, String flShKbn) {}


	/**
	 * Loads the form from an FdiViewTermHulInfo between onCheck and offCheck, showing null values
	 * through convEmp. Fixed combos are set only if they hold items, and the loaded values are
	 * then kept as setInformationItem.
	 */
	public void setInformation(Object obj) {
		FdiViewTermHulInfo viewInfo = (FdiViewTermHulInfo)obj;
		viewInfo.onCheck();

		hostNameLTF.setText(FSystemUtil.convEmp( viewInfo.getHostName() ));
		if (hostTypeCB.getItemCount() > 0) {
			FCB.setSelectedCBItem(
				hostTypeCB, FSystemUtil.convEmp( viewInfo.getHostType() ));
		}
		// The code type is set after the host type because a host-type change rebuilds the
		// code-type list and selects its first entry.
		if (kCodeTypeCB.getItemCount() > 0) {
			FCB.setSelectedCBItem(
				kCodeTypeCB, FSystemUtil.convEmp( viewInfo.getKCodeType() ));
		}
		if (jisYearCB.getItemCount() > 0) {
			FCB.setSelectedCBItem(
				jisYearCB, FSystemUtil.convEmp( viewInfo.getJisYear() ));
		}
		commentStrLTF.setText(FSystemUtil.convEmp( viewInfo.getCommentStr() ));

		boolean errFlg = false;
		for (int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (CONNECTTYPE.equals(clm)) {
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( viewInfo.getConnectType() ));
			} else if (HUL7MODE.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getHul7Mode() ));
			} else if (SENDPERMIT.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getSendPermit() ));
			} else if (HULJOBPERMIT.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getHulJobPermit() ));
			} else if (HULSNDRCPERMIT.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getHulSndrcPermit() ));
			} else if (HULRJOBPERMIT.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getHulrJobPermit() ));
			} else if (USRNOTIFY.equals(clm)) {
				FCB.setSelectedCBItem((JComboBox)cmpList.get(itemIdx),
									  FSystemUtil.convEmp( viewInfo.getUsrNotify() ));
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
				if ( RCVPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getRcvPortByString() ));
				} else if ( REQPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getReqPortByString() ));
				} else if ( MYPROXYNAME.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getMyProxyName() ));
				} else if ( MYPROXYPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getMyProxyPortByString() ));
				} else if ( YOURPROXYNAME.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getYourProxyName() ));
				} else if ( YOURPROXYPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( viewInfo.getYourProxyPortByString() ));
				}
			}
		}

		// Takes a copy, so later writes by setDtlInformation go into setInformationItem rather
		// than into the caller's object.
		setInformationItem(viewInfo);
		viewInfo.offCheck();
	}


	/**
	 * Copies every setting plus sndRcvKbn into a new FdiViewTermHulInfo. Ports go through their
	 * string getters and setters.
	 */
	private void setInformationItem(FdiViewTermHulInfo viewInfo) {
		setInformationItem = new FdiViewTermHulInfo();
		setInformationItem.setHostName( viewInfo.getHostName() );
		setInformationItem.setHostType( viewInfo.getHostType() );
		setInformationItem.setKCodeType( viewInfo.getKCodeType() );
		setInformationItem.setRcvPort( viewInfo.getRcvPortByString() );
		setInformationItem.setReqPort( viewInfo.getReqPortByString() );
		setInformationItem.setJisYear( viewInfo.getJisYear() );
		setInformationItem.setConnectType( viewInfo.getConnectType() );
		setInformationItem.setCommentStr( viewInfo.getCommentStr() );
		setInformationItem.setMyProxyName( viewInfo.getMyProxyName() );
		setInformationItem.setMyProxyPort(
			viewInfo.getMyProxyPortByString() );
		setInformationItem.setYourProxyName(
			viewInfo.getYourProxyName() );
		setInformationItem.setYourProxyPort(
			viewInfo.getYourProxyPortByString() );
		setInformationItem.setHul7Mode(viewInfo.getHul7Mode());
		setInformationItem.setSendPermit(viewInfo.getSendPermit());
		setInformationItem.setHulJobPermit(viewInfo.getHulJobPermit());
		setInformationItem.setHulSndrcPermit(viewInfo.getHulSndrcPermit());
		setInformationItem.setHulrJobPermit(viewInfo.getHulrJobPermit());
		setInformationItem.setUsrNotify(viewInfo.getUsrNotify());
		setInformationItem.setSndRcvKbn( viewInfo.getSndRcvKbn() );
	}


	/**
	 * Copies all visible widgets into viewTermHulInfo, then fills the columns without widgets in
	 * getDtlInformation. It needs createInfo to have run first, since viewTermHulInfo is otherwise
	 * null. It also stores sndRcvKbn and flShPrt, which getDtlInformation uses for defaults.
	 */
	public Object getInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {
		FrRes.get("db.FdJFTTermHulTable");
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;
		viewTermHulInfo.setHostName(
			FSystemUtil.convNull(hostNameLTF.getText()));
		viewTermHulInfo.setHostType(
			FSystemUtil.convNull(FCB.getSelectedCBValue(hostTypeCB)));
		viewTermHulInfo.setKCodeType(
			FSystemUtil.convNull(FCB.getSelectedCBValue(kCodeTypeCB)));
		viewTermHulInfo.setJisYear(
			FSystemUtil.convNull(FCB.getSelectedCBValue(jisYearCB)));
		viewTermHulInfo.setCommentStr(
			FSystemUtil.convNull(commentStrLTF.getText()));

		for (int itemIdx = 0; itemIdx < cmpList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (CONNECTTYPE.equals(clm)) {
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
				viewTermHulInfo.setConnectType(
					FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
			} else if (HUL7MODE.equals(clm)) {
				viewTermHulInfo.setHul7Mode(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else if (SENDPERMIT.equals(clm)) {
				viewTermHulInfo.setSendPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else if (HULJOBPERMIT.equals(clm)) {
				viewTermHulInfo.setHulJobPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else if (HULSNDRCPERMIT.equals(clm)) {
				viewTermHulInfo.setHulSndrcPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else if (HULRJOBPERMIT.equals(clm)) {
				viewTermHulInfo.setHulrJobPermit(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else if (USRNOTIFY.equals(clm)) {
				viewTermHulInfo.setUsrNotify(
					FSystemUtil.convNull(FCB.getSelectedCBValue((JComboBox)cmpList.get(itemIdx))));
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
				if ( RCVPORT.equals(clm) ) {
					viewTermHulInfo.setRcvPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( REQPORT.equals(clm) ) {
					viewTermHulInfo.setReqPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( MYPROXYNAME.equals(clm) ) {
					viewTermHulInfo.setMyProxyName(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( MYPROXYPORT.equals(clm) ) {
					viewTermHulInfo.setMyProxyPort(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( YOURPROXYNAME.equals(clm) ) {
					viewTermHulInfo.setYourProxyName(
						FSystemUtil.convNull(cmp.getText()));
				} else if ( YOURPROXYPORT.equals(clm) ) {
					viewTermHulInfo.setYourProxyPort(
						FSystemUtil.convNull(cmp.getText()));
				}
			}
		}

		// A resource-key failure while filling those columns is rethrown as OutOfRangeException
		// carrying that key's label from db.FdJFTTermHulTable.
		try {
			getDtlInformation();
		} catch (InvalidResourceException e) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermHulTable", e.getKey()));
		}

		return viewTermHulInfo;
	}


	/**
	 * For each setting without a widget in clmList, takes its value from the detail panel if one
	 * exists, else from setInformationItem, else from FdiTermHulDefault for the current sndRcvKbn,
	 * then runs relatedDtlCheck on the result. Example: if Detail lists only RCVPORT, REQPORT
	 * comes from that source while RCVPORT keeps the typed value.
	 */
	private void getDtlInformation() {
		FdiViewTermHulInfo termInfo;
		if (dtlPanel == null) {
			if (setInformationItem == null) {
				termInfo =
					(new FdiTermHulDefault()).setDefault(sndRcvKbn);
			} else {
				termInfo = setInformationItem;
			}
		} else {
			termInfo = (FdiViewTermHulInfo)dtlPanel.getFdiTermInfo();
		}
		if (!clmList.contains(RCVPORT)) {
			viewTermHulInfo.setRcvPort(termInfo.getRcvPortByString());
		}
		if (!clmList.contains(REQPORT)) {
			viewTermHulInfo.setReqPort(termInfo.getReqPortByString());
		}
		if (!clmList.contains(CONNECTTYPE)) {
			viewTermHulInfo.setConnectType(termInfo.getConnectType());
		}
		if (!clmList.contains(MYPROXYNAME)) {
			viewTermHulInfo.setMyProxyName(termInfo.getMyProxyName());
		}
		if (!clmList.contains(MYPROXYPORT)) {
			viewTermHulInfo.setMyProxyPort(
				termInfo.getMyProxyPortByString());
		}
		if (!clmList.contains(YOURPROXYNAME)) {
			viewTermHulInfo.setYourProxyName(
				termInfo.getYourProxyName());
		}
		if (!clmList.contains(YOURPROXYPORT)) {
			viewTermHulInfo.setYourProxyPort(
				termInfo.getYourProxyPortByString());
		}
		if (!clmList.contains(HUL7MODE)) {
			viewTermHulInfo.setHul7Mode(termInfo.getHul7Mode());
		}
		if (!clmList.contains(SENDPERMIT)) {
			viewTermHulInfo.setSendPermit(termInfo.getSendPermit());
		}
		if (!clmList.contains(HULJOBPERMIT)) {
			viewTermHulInfo.setHulJobPermit(termInfo.getHulJobPermit());
		}
		if (!clmList.contains(HULSNDRCPERMIT)) {
			viewTermHulInfo.setHulSndrcPermit(termInfo.getHulSndrcPermit());
		}
		if (!clmList.contains(HULRJOBPERMIT)) {
			viewTermHulInfo.setHulrJobPermit(termInfo.getHulrJobPermit());
		}
		if (!clmList.contains(USRNOTIFY)) {
			viewTermHulInfo.setUsrNotify(termInfo.getUsrNotify());
		}
		viewTermHulInfo.relatedDtlCheck();
	}


	/**
	 * Resets the form to the defaults for sndRcvKbn and drops viewTermHulInfo, so createInfo is
	 * needed again before getInformation. If the defaults cannot be built, an empty info is used
	 * instead and an LBL_DEF_ERR message names the failing key or area.
	 */
	public void clearInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;
		viewTermHulInfo = null;

		try {
			setInformationItem =
				new FdiTermHulDefault().setDefault(sndRcvKbn);
		} catch (InvalidResourceException e) {
			setInformationItem = new FdiViewTermHulInfo();
			FrRes frM = FrRes.get("monitor.LocalStrings");
			FrRes frT = FrRes.get("db.FdJFTTermHulTable");
			MessageFormat fmt = new MessageFormat(frM.getValue("LBL_DEF_ERR"));
			Object[] embed = { frT.getValue(e.getKey()) };
			new FMessageDialog(this).showErrorDialog(fmt.format(embed));
		} catch (OutOfRangeException ex) {
			setInformationItem = new FdiViewTermHulInfo();
			FrRes frM = FrRes.get("monitor.LocalStrings");
			FrRes frT = FrRes.get("db.FdJFTTermHulTable");
			MessageFormat fmt = new MessageFormat(frM.getValue("LBL_DEF_ERR"));
			Object[] embed = { frT.getValue(ex.getAreaName()) };
			new FMessageDialog(this).showErrorDialog(fmt.format(embed));
		}

		hostNameLTF.setText(
			FSystemUtil.convEmp( setInformationItem.getHostName() ));
		FCB.setSelectedCBItem(hostTypeCB,
							  FSystemUtil.convEmp( setInformationItem.getHostType() ));
		FCB.setSelectedCBItem(kCodeTypeCB,
							  FSystemUtil.convEmp( setInformationItem.getKCodeType() ));
		FCB.setSelectedCBItem(jisYearCB,
							  FSystemUtil.convEmp( setInformationItem.getJisYear() ));
		commentStrLTF.setText(
			FSystemUtil.convEmp( setInformationItem.getCommentStr() ));

		for (int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (CONNECTTYPE.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getConnectType() ));
			} else if (HUL7MODE.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getHul7Mode() ));
			} else if (SENDPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getSendPermit() ));
			} else if (HULJOBPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getHulJobPermit() ));
			} else if (HULSNDRCPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getHulSndrcPermit() ));
			} else if (HULRJOBPERMIT.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getHulrJobPermit() ));
			} else if (USRNOTIFY.equals(clm)) {
				JComboBox<JComponent> cmp = (JComboBox<JComponent>)cmpList.get(itemIdx);
				FCB.setSelectedCBItem(cmp,
									  FSystemUtil.convEmp( setInformationItem.getUsrNotify() ));
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
				if ( RCVPORT.equals(clm) ) {
					cmp.setText(FSystemUtil.convEmp( setInformationItem.getRcvPortByString() ));
				} else if ( REQPORT.equals(clm) ) {
					cmp.setText(FSystemUtil.convEmp( setInformationItem.getReqPortByString() ));
				} else if ( MYPROXYNAME.equals(clm) ) {
					cmp.setText(FSystemUtil.convEmp( setInformationItem.getMyProxyName() ));
				} else if ( MYPROXYPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( setInformationItem.getMyProxyPortByString() ));
				} else if ( YOURPROXYNAME.equals(clm) ) {
					cmp.setText(FSystemUtil.convEmp( setInformationItem.getYourProxyName() ));
				} else if ( YOURPROXYPORT.equals(clm) ) {
					cmp.setText(
						FSystemUtil.convEmp( setInformationItem.getYourProxyPortByString() ));
				}
			}
		}
		// Both updates that depend on sndRcvKbn run last, once the widgets hold the defaults;
		// setFlShPrt also refreshes the title.
		setSndRcvKbn(sndRcvKbn, flShPrt);
		setFlShPrt(sndRcvKbn, flShPrt);
	}


	/**
	 * After the inherited handling, sets the title to the LBL_HULPROC text followed by a
	 * parenthesised label for code 1, 2 or 3. For example, code "2" shows the CANT_SEND label in
	 * the parentheses.
	 */
	public void setFlShPrt(String sndRcvKbn, String flShPrt) {
		super.setFlShPrt(sndRcvKbn, flShPrt);

		String strSndRcvKbn = null;
		if ("1".equals(sndRcvKbn)) {
			strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CANT_RECEIVE");
		} else if ("2".equals(sndRcvKbn)) {
			strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CANT_SEND");
		} else if ("3".equals(sndRcvKbn)) {
			strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CAN_SEND_RECEIVE");
		}

		titleLabel.setText(
			FrRes.getValue("monitor.LocalStrings", "LBL_HULPROC")
			+ "(" + strSndRcvKbn + ")"
		);
	}


	public void changeCode(boolean isHex, String flShPrt) {}


	public void setMltFlKbn(String item) {}


	public void setShGmSts(String item) {}


	/**
	 * Moves focus to the widget whose label, looked up in db.FdJFTTermHulTable, equals area. The
	 * five fixed fields are checked first, then the detail columns in list order, stopping at the
	 * first match; nothing gets focus when no label matches.
	 */
	public void requestFocusArea(String area) {
		if (FrRes.getValue(
				"db.FdJFTTermHulTable", HOSTNAME).equals(area)) {
			hostNameLTF.requestFocus();
		} else if (FrRes.getValue(
					"db.FdJFTTermHulTable", HOSTTYPE).equals(area)) {
			hostTypeCB.requestFocus();
		} else if (FrRes.getValue(
					"db.FdJFTTermHulTable", KCODETYPE).equals(area)) {
			kCodeTypeCB.requestFocus();
		} else if (FrRes.getValue(
					"db.FdJFTTermHulTable", JISYEAR).equals(area)) {
			jisYearCB.requestFocus();
		} else if (FrRes.getValue(
					"db.FdJFTTermHulTable", COMMENTSTR).equals(area)) {
			commentStrLTF.requestFocus();
		} else {
			for (int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
				String clm = (String)clmList.get(itemIdx);
				if (FrRes.getValue("db.FdJFTTermHulTable", clm).equals(area)) {
					((JComponent)cmpList.get(itemIdx)).requestFocus();
					break;
				}
			}
		}
	}


	/**
	 * Creates the fresh object that getInformation fills. Call it after make and before
	 * getInformation, and again after each clearInformation.
	 */
	public Object createInfo() {
		viewTermHulInfo = new FdiViewTermHulInfo();
		return viewTermHulInfo;
	}


	/**
	 * Returns the dialog from the last detail click, or null when no click has happened or the
	 * last one did not show a dialog.
	 */
	public JDialog getDialog() {
		return dialog;
	}

	/**
	 * Resolves a named constant through FdiTermHulInfo.getConstantValue; setByHostName and
	 * setConnectTypeSelItem compare item codes against its result.
	 */
	public String getRVal(String resKey) {
		return FdiTermHulInfo.getConstantValue(resKey);
	}

}
