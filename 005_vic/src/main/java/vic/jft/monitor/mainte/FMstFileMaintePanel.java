/*
 * Builds and drives a tabbed Swing form for adding, viewing and editing one FdiFileInfo record,
 * passed in and out inside an FmFileMainteMsg. The constructor creates every widget. Combo lists
 * come from resource item lists, trimmed by FPurchaseBit checks. Item listeners then cascade: a
 * change to shFlKbn, strDrcKbn or flShPrt re-enables fields, reshapes the fxVrKbn, hMrgKbn and
 * hMrgMth lists, and notifies prtPanel, the protocol sub-panel. FMstFileMainteFactory builds
 * prtPanel for the chosen flShPrt, and setInstance rebuilds it when tab 2 is shown or before a
 * load or save, keyed by beforeFlShKbn and beforeFlKbnCB. Many helpers call one another, for
 * example setStrDrcKbn, then changeLogicalMerge, then setFxVrKbn, then setHMrgKbn, so the order of
 * selections matters.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Only setInformation, getInformation and clearInformation are public, plus two prtPanel
 * pass-throughs. The constructor is package-private, so instances are created from this package.
 */
public class FMstFileMaintePanel extends FAbstractInfoPanel {

	/**
	 * Used when the constructor gets a null or empty protocol. setShFlKbn also forces it whenever
	 * shFlKbn is "T".
	 */
	public static final String DEFAULT_FLSHPRT = "ZGN";
	/**
	 * Selected for hMrgKbn by clearInformation, and by setInformation for "S" and "T" records. It
	 * is not final, so code in this package can change it.
	 */
	String defaultHMrgKbn = "1";

	/**
	 * The constructor, setInstance, setShFlKbn and make compare this with "ADD" and "REFER". ADD
	 * clears the form and sets prtPanel.registFlg. REFER locks the key fields.
	 */
	private String eventKbn;

	private JLabel newYmdhmLbl;
	private JLabel lstYmdhmLbl;
	private JLabel updCntLbl;
	private LimitedTextField unyoIdLTF;
	private JLabel groupNmLbl;
	private JLabel sNmLbl;
	private FSelectTextPanel termIdSTP;
	private JComboBox shFlKbnCB;
	private JComboBox priorityCB;
	private JComboBox strDrcKbnCB;
	private JComboBox fxVrKbnCB;
	private LimitedTextField recLenLTF;
	private SpinTextField bfrSvDCntSTF;
	private SpinTextField aftSvDCntSTF;
	private JComboBox clnWrnKbnCB;
	private SpinTextField wrnDCntSTF;
	private JComboBox zeroSKbnCB;
	private JComboBox sSjKbnCB;
	private JComboBox flNoKbnCB;
	private JComboBox flPrtKbnCB;
	private JComboBox hMrgKbnCB;
	private JComboBox hMrgMthCB;
	private JComboBox hMrgMdCB;
	private JComboBox hPMrgMthCB;
	private JComboBox zeroHKbnCB;
	private JComboBox wStrSjKbnCB;
	private JComboBox flShPrtCB;
	private JTabbedPane pane;
	/**
	 * Replaced whenever setInstance rebuilds, so code must not hold on to an old reference.
	 * getDialog, setRegistFlg and changeCode always act on the current one.
	 */
	private FAbstractFilePrtPanel prtPanel;
	private FMstFileEtcPanel mstFileEtcPanel;
	private FdiViewFileFtpInfo viewFileFtpInfo;
	private FdiViewFileAs2Info viewFileAs2Info;
	private FdiFileInfo fileInfo;
	/**
	 * Comes from purchase bit 256 and decides whether "NTH" is offered in flShPrtCB.
	 */
	private boolean isNTLA;
	/**
	 * Current code display mode. setInstance pushes it into each rebuilt prtPanel whose own mode
	 * differs, so a rebuild keeps the user's choice.
	 */
	private boolean isHex = true;
	private boolean isJCA = false;

	/**
	 * Set only inside setInformation, from the loaded strDrcKbn, and read later in that same call.
	 */
	private String strDrcKbn;
	/**
	 * flShPrt code the last rebuild was made for. It starts null even though make builds a first
	 * prtPanel, so the first setInstance call always rebuilds.
	 */
	private String beforeFlShKbn;
	/**
	 * shFlKbn at the last rebuild. It is only compared when the protocol is "AS2", where a change
	 * of shFlKbn also forces a rebuild.
	 */
	private String beforeFlKbnCB = null;

	private FMstFileMainteFactory factory;

	private String srcFlShPrt;

	/**
	 * Full item lists kept apart from the combos. The remove helpers drop entries, and the add
	 * helpers take the same items back from these arrays.
	 */
	private FdiInfoItem[] srcFlShPrtItemList;
	private FdiInfoItem[] shFlKbnItemList;
	private FdiInfoItem[] priorityItemList;
	private FdiInfoItem[] strDrcKbnItemList;
	private FdiInfoItem[] fxVrKbnItemList;
	private FdiInfoItem[] clnWrnKbnItemList;
	private FdiInfoItem[] zeroSKbnItemList;
	private FdiInfoItem[] sSjKbnItemList;
	private FdiInfoItem[] flNoKbnItemList;
	private FdiInfoItem[] flPrtKbnItemList;
	private FdiInfoItem[] hMrgKbnItemList;
	private FdiInfoItem[] hMrgMthItemList;
	private FdiInfoItem[] hMrgMdItemList;
	private FdiInfoItem[] hPMrgMthItemList;
	private FdiInfoItem[] zeroHKbnItemList;
	private FdiInfoItem[] wStrSjKbnItemList;

	/**
	 * Read by setFxVrKbn for fxVrKbn "4", and copied into every FdiFileInfo that getInformation
	 * builds.
	 */
	private static boolean isSkyCoop = true;
	// Sky server cooperation stays on unless the monitor property says "false"
	static {
		// With no domain name, the property key is built with "jft".
		String domainNm = FSystemUtil.getDomainName();
		if (domainNm == null) {
			domainNm = "jft";
		}
		String value = null;
		// Any exception while reading the monitor property counts as "true".
		try {
			value = FSystemUtil.getMonitorProp().getValue(
					"vic." + domainNm + ".sky.server", "true");
		} catch (Exception e) {
			value = "true";
		}
		// Null or empty leaves the default of true. Only a case-insensitive "false" turns it off:
		// "False" becomes "FALSE" and gives false, while "no" still gives true.
		if (value == null || value.length() == 0) {
		} else {
			value = value.toUpperCase();
			if ("FALSE".equals(value))
				isSkyCoop = false;
		}
		System.out.println("set skyServiceCooperation : [" + isSkyCoop + "]");
	}

	FMstFileMaintePanel(String eventkbn, String flShPrt) {
		this.eventKbn = eventkbn;
		// Purchase bits are read once here, so the form does not react to later changes in them.
		this.isNTLA = FPurchaseBit.isPurchase(256);
		this.isJCA = (FPurchaseBit.isPurchase(16) || FPurchaseBit
				.isPurchase(512));
		// Null or empty gives "ZGN". Any other value is passed on to the factory and to
		// clearInformation as it stands.
		if (flShPrt == null || flShPrt.length() == 0) {
			this.srcFlShPrt = DEFAULT_FLSHPRT;
		} else {
			this.srcFlShPrt = flShPrt;
		}
		System.out.println(this.getClass().getName() + " / srcFlShPrt="
				+ this.srcFlShPrt);
		// Builds all widgets. For ADD this ends in clearInformation, which fires the listeners, so
		// every field must exist first.
		this.make(eventkbn);
	}

	/**
	 * Creates the widgets in a fixed order. Listeners refer to flShPrtCB and prtPanel, which are
	 * assigned further down. This works because each combo that gets a listener is filled before
	 * the listener is added, so no event fires until clearInformation or the user changes a
	 * selection.
	 */
	private void make(String eventkbn) {
		FrRes frIF = FrRes.get("db.info.FdiFileInfo");
		FrRes frM = FrRes.get("monitor.LocalStrings");

		this.newYmdhmLbl = new JLabel(" ");
		this.lstYmdhmLbl = new JLabel(" ");
		this.updCntLbl = new JLabel(" ");
		this.unyoIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
		// The name labels exist only on REFER panels. setNmSNm writes to them, so it may only be
		// called on such a panel.
		if (eventkbn.equals("REFER")) {
			this.groupNmLbl = new JLabel(" ");
			this.sNmLbl = new JLabel(" ");
		}
		this.termIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		this.termIdSTP
				.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
		this.termIdSTP.setDialogTitle("TERM_LIST");
		this.termIdSTP.addCheckElement("*_-");
		this.shFlKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.SHFLKBN);
		this.shFlKbnCB = new JComboBox(this.shFlKbnItemList);
		this.shFlKbnCB.setSelectedIndex(0);
		// Runs on both DESELECTED and SELECTED events. The part after the if therefore clears
		// prtPanel and rebuilds hMrgMdCB twice for one user change, and the second run sees the
		// new selection.
		this.shFlKbnCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setShFlKbn(((FdiInfoItem) e.getItem()).getStringCode());
					setCycCtrls();
				}
				FdiInfoItem item = (FdiInfoItem) flShPrtCB.getSelectedItem();
				// Only FTP and HUL protocol panels are cleared when the file kind changes. Other
				// protocols keep what they hold.
				if ("FTP".equals(item.getStringCode())
						|| "HUL".equals(item.getStringCode())) {
					prtPanel.clearInformation(
							FCB.getSelectedCBValue(shFlKbnCB),
							FCB.getSelectedCBValue(strDrcKbnCB));
				}
				// Rebuilds hMrgMdCB because its "2" entry depends on protocol, shFlKbn and
				// strDrcKbn together.
				setSelHMrgMd(item.getStringCode(),
						FCB.getSelectedCBValue(shFlKbnCB),
						FCB.getSelectedCBValue(strDrcKbnCB));
			}
		});
		this.priorityItemList = FCB.makeItemList(frIF, FdiFileInfo.PRIORITY);
		this.priorityCB = new JComboBox(this.priorityItemList);
		this.strDrcKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.STRDRCKBN);
		this.strDrcKbnCB = new JComboBox(this.strDrcKbnItemList);
		// Like the shFlKbn listener, but it also relabels the FTP/HUL panel before clearing it.
		this.strDrcKbnCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setStrDrcKbn(((FdiInfoItem) e.getItem()).getStringCode());
				}
				FdiInfoItem item = (FdiInfoItem) flShPrtCB.getSelectedItem();
				if ("FTP".equals(item.getStringCode())
						|| "HUL".equals(item.getStringCode())) {
					String strDrckbn = FCB.getSelectedCBValue(strDrcKbnCB);
					prtPanel.setFtpFileLbl(strDrckbn);
					prtPanel.clearInformation(
							FCB.getSelectedCBValue(shFlKbnCB),
							FCB.getSelectedCBValue(strDrcKbnCB));
				}
				setSelHMrgMd(item.getStringCode(),
						FCB.getSelectedCBValue(shFlKbnCB),
						FCB.getSelectedCBValue(strDrcKbnCB));
			}
		});
		this.fxVrKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.FXVRKBN);
		this.fxVrKbnCB = new JComboBox(this.fxVrKbnItemList);
		this.fxVrKbnCB.setSelectedIndex(0);
		this.fxVrKbnCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setFxVrKbn(((FdiInfoItem) e.getItem()).getStringCode());
				}
			}
		});
		this.recLenLTF = new LimitedTextField(5, 5, LimitedTextField.NUMBER);
		// 10^3 - 1 = 999, the largest value that fits the three columns set below. The wrnDCnt
		// limit further down works the same way: 10^2 - 1 = 99 for two columns.
		int max = (int) Math.pow(10.0, 3.0) - 1;
		this.bfrSvDCntSTF = new SpinTextField(7, max, 1);
		this.bfrSvDCntSTF.setColumns(3);
		max = (int) Math.pow(10.0, 3.0) - 1;
		this.aftSvDCntSTF = new SpinTextField(3, max, 1);
		this.aftSvDCntSTF.setColumns(3);
		this.clnWrnKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.CLNWRNKBN);
		this.clnWrnKbnCB = new JComboBox(this.clnWrnKbnItemList);
		this.clnWrnKbnCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setClnWrnKbn(((FdiInfoItem) e.getItem()).getStringCode());
				}
			}
		});
		max = (int) Math.pow(10.0, 2.0) - 1;
		this.wrnDCntSTF = new SpinTextField(1, max, 1);

		this.wrnDCntSTF.setColumns(2);
		this.zeroSKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.ZEROSKBN);
		this.zeroSKbnCB = new JComboBox(this.zeroSKbnItemList);
		this.sSjKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.SSJKBN);
		this.sSjKbnCB = new JComboBox(this.sSjKbnItemList);
		this.flNoKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.FLNOKBN);
		this.flNoKbnCB = new JComboBox(this.flNoKbnItemList);
		this.flPrtKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.FLPRTKBN);
		this.flPrtKbnCB = new JComboBox(this.flPrtKbnItemList);
		this.hMrgKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.HMRGKBN);
		this.hMrgKbnCB = new JComboBox(this.hMrgKbnItemList);
		this.hMrgKbnCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setHMrgKbn(((FdiInfoItem) e.getItem()).getStringCode());
				}
			}
		});
		// The full list is kept, but the combo only ever holds codes "1" and "2". "1" is put
		// first, and only with purchase bit 2, so the start is ["1","2"] or ["2"]. addMergeMth
		// relies on "1" staying ahead of "2".
		this.hMrgMthItemList = FCB.makeItemList(frIF, FdiFileInfo.HMRGMTH);
		this.hMrgMthCB = new JComboBox();
		if (FPurchaseBit.isPurchase(2)) {
			FCB.addCBItem(this.hMrgMthCB, this.hMrgMthItemList, "1");
		}
		FCB.addCBItem(this.hMrgMthCB, this.hMrgMthItemList, "2");
		this.hMrgMthCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setHMrgMth(((FdiInfoItem) e.getItem()).getStringCode());
				}
			}
		});
		this.hMrgMdItemList = FCB.makeItemList(frIF, FdiFileInfo.HMRGMD);
		this.hMrgMdCB = new JComboBox(this.hMrgMdItemList);
		this.hPMrgMthItemList = FCB.makeItemList(frIF, FdiFileInfo.HPMRGMTH);
		// The hPMrgMth and wStrSjKbn combos are likewise limited to codes "1" and "2" of their
		// lists.
		this.hPMrgMthCB = new JComboBox();
		FCB.addCBItem(this.hPMrgMthCB, this.hPMrgMthItemList, "1");
		FCB.addCBItem(this.hPMrgMthCB, this.hPMrgMthItemList, "2");
		this.zeroHKbnItemList = FCB.makeItemList(frIF, FdiFileInfo.ZEROHKBN);
		this.zeroHKbnCB = new JComboBox(this.zeroHKbnItemList);
		this.wStrSjKbnItemList = FCB
				.makeItemList(frIF, FdiFileInfo.WSTRSJKBN);
		this.wStrSjKbnCB = new JComboBox();
		FCB.addCBItem(this.wStrSjKbnCB, this.wStrSjKbnItemList, "1");
		FCB.addCBItem(this.wStrSjKbnCB, this.wStrSjKbnItemList, "2");

		// "ZGN" is always offered. Each other protocol is added only when its purchase bit is set,
		// so a loaded record may name a protocol this combo does not hold.
		this.srcFlShPrtItemList = FCB.makeItemList(frIF, FdiFileInfo.FLSHPRT);
		this.flShPrtCB = new JComboBox();
		FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "ZGN");
		if (FPurchaseBit.isPurchase(16) || FPurchaseBit.isPurchase(512)) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "JCA");
		}
		if (this.isNTLA) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "NTH");
		}
		if (FPurchaseBit.isPurchase(2048)) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "FTP");
		}
		if (FPurchaseBit.isPurchase(1024)) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "WEB");
		}
		if (FPurchaseBit.isPurchase(32768)) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "HUL");
		}
		if (FPurchaseBit.isPurchase(131072)) {
			FCB.addCBItem(this.flShPrtCB, this.srcFlShPrtItemList, "AS2");
		}
		// Unlike the other two listeners, this one clears prtPanel for every protocol, not only
		// FTP and HUL.
		this.flShPrtCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setFlShPrtEvent(((FdiInfoItem) e.getItem()).getStringCode());
				}
				FdiInfoItem item = (FdiInfoItem) flShPrtCB.getSelectedItem();
				prtPanel.clearInformation(FCB.getSelectedCBValue(shFlKbnCB),
						FCB.getSelectedCBValue(strDrcKbnCB));
				setSelHMrgMd(item.getStringCode(),
						FCB.getSelectedCBValue(shFlKbnCB),
						FCB.getSelectedCBValue(strDrcKbnCB));
			}
		});
		this.factory = new FMstFileMainteFactory();
		String termId = this.termIdSTP.getText();

		// The first protocol panel is built for srcFlShPrt. It gets the six combos flNoKbn,
		// zeroSKbn, hMrgKbn, hMrgMth, strDrcKbn and shFlKbn, and the term id text as it stands
		// now.
		this.prtPanel = this.factory.getInstance(this.srcFlShPrt, termId,
				this.flNoKbnCB, this.zeroSKbnCB, this.hMrgKbnCB,
				this.hMrgMthCB, this.strDrcKbnCB, this.shFlKbnCB);
		this.mstFileEtcPanel = new FMstFileEtcPanel(eventkbn);
		// 5 x 4 = 20 cells, filled row by row. The blank JPanels hold cells open. The REFER branch
		// puts two name labels where the other modes put two blanks, so the count stays 20.
		JPanel panel1 = new JPanel(new GridLayout(5, 4, 10, 10));
		panel1.add(new JPanel());
		FrRes fr = FrRes.get("db.FdJFTFileTable");
		panel1.add(new ObjectBorderPanel(fr.getValue("NEWYMDHM"),
				this.newYmdhmLbl));
		panel1.add(new ObjectBorderPanel(fr.getValue("LSTYMDHM"),
				this.lstYmdhmLbl));
		panel1.add(new ObjectBorderPanel(fr.getValue("UPDCNT"), this.updCntLbl));
		panel1.add(new ObjectLabelPanel(fr.getValue("UNYOID"), this.unyoIdLTF,
				true));
		if (eventkbn.equals("REFER")) {
			panel1.add(new ObjectBorderPanel(frM.getValue("LBL_UNYONM"),
					this.groupNmLbl));
			panel1.add(new ObjectBorderPanel(frM.getValue("LBL_UNYOSNM"),
					this.sNmLbl));
		} else {
			panel1.add(new JPanel());
			panel1.add(new JPanel());
		}
		panel1.add(new JPanel());
		panel1.add(new ObjectLabelPanel(fr.getValue("TERMID"), this.termIdSTP,
				false));
		panel1.add(new ObjectLabelPanel(fr.getValue("SHFLKBN"), this.shFlKbnCB,
				true));
		panel1.add(new ObjectLabelPanel(fr.getValue("PRIORITY"),
				this.priorityCB, true));
		panel1.add(new ObjectLabelPanel(fr.getValue("STRDRCKBN"),
				this.strDrcKbnCB, true));
		panel1.add(new ObjectLabelPanel(fr.getValue("FLSHPRT"), this.flShPrtCB,
				true));
		panel1.add(new ObjectLabelPanel(fr.getValue("FXVRKBN"), this.fxVrKbnCB,
				true));
		panel1.add(new ObjectLabelPanel(fr.getValue("RECLEN"), this.recLenLTF,
				true));
		panel1.add(new ObjectLabelPanel(fr.getValue("FLPRTKBN"), this.flPrtKbnCB,
				true));
		panel1.add(new ObjectLabelPanel(fr.getValue("BFRSVDCNT"),
				this.bfrSvDCntSTF, frM.getValue("LBL_DATEDA"), true));
		panel1.add(new ObjectLabelPanel(fr.getValue("AFTSVDCNT"),
				this.aftSvDCntSTF, frM.getValue("LBL_DATEDA"), true));
		panel1.add(new ObjectLabelPanel(fr.getValue("CLNWRNKBN"),
				this.clnWrnKbnCB, true));
		panel1.add(new ObjectLabelPanel(fr.getValue("WRNDCNT"), this.wrnDCntSTF,
				frM.getValue("LBL_DATEDA"), true));
		// 3 x 2 grid holding three fields and two blanks.
		JPanel panel3 = new JPanel(new GridLayout(3, 2, 10, 10));
		panel3.add(new ObjectLabelPanel(fr.getValue("ZEROSKBN"),
				this.zeroSKbnCB, true));
		panel3.add(new ObjectLabelPanel(fr.getValue("SSJKBN"), this.sSjKbnCB,
				true));
		panel3.add(new ObjectLabelPanel(fr.getValue("FLNOKBN"), this.flNoKbnCB,
				true));
		panel3.add(new JPanel());
		panel3.add(new JPanel());
		JPanel panel4 = new JPanel(new GridLayout(3, 2, 10, 10));
		panel4.add(new ObjectLabelPanel(fr.getValue("HMRGKBN"), this.hMrgKbnCB,
				true));
		panel4.add(new ObjectLabelPanel(fr.getValue("HMRGMTH"), this.hMrgMthCB,
				true));
		panel4.add(new ObjectLabelPanel(fr.getValue("HMRGMD"), this.hMrgMdCB,
				true));
		panel4.add(new ObjectLabelPanel(fr.getValue("HPMRGMTH"),
				this.hPMrgMthCB, true));
		panel4.add(new ObjectLabelPanel(fr.getValue("ZEROHKBN"),
				this.zeroHKbnCB, true));
		panel4.add(new ObjectLabelPanel(fr.getValue("WSTRSJKBN"),
				this.wStrSjKbnCB, true));
		JPanel panel2 = new JPanel(new GridLayout(1, 2, 10, 10));
		panel2.add(new ObjectBorderPanel(frM.getValue("LBL_SINF"), panel3));
		panel2.add(new ObjectBorderPanel(frM.getValue("LBL_HINF"), panel4));
		JPanel tab1 = new JPanel(new BorderLayout());
		tab1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		tab1.add(panel1, BorderLayout.NORTH);
		JPanel tab2 = new JPanel(new BorderLayout());
		tab2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		tab2.add(panel2, BorderLayout.NORTH);
		JPanel tab3 = new JPanel(new BorderLayout(10, 10));
		tab3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		tab3.add(prtPanel, BorderLayout.NORTH);
		JPanel tab4 = new JPanel(new BorderLayout(10, 10));
		tab4.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		tab4.add(mstFileEtcPanel, BorderLayout.NORTH);
		// Tab order: 0 file, 1 send/receive info, 2 protocol, 3 extra data. setInstance's
		// removeTabAt(2) and requestFocusArea depend on these indexes.
		this.pane = new JTabbedPane();
		this.pane.addTab(frM.getValue("LBL_JFTFILE"), tab1);
		this.pane.addTab(frM.getValue("LBL_SHINFO"), tab2);
		this.pane.addTab(frM.getValue("LBL_PRTCLINFO"), tab3);
		this.pane.addTab(frM.getValue("LBL_FILEETC"), tab4);
		this.pane.setSelectedIndex(0);
		this.setLayout(new BorderLayout());
		this.add(this.pane, BorderLayout.CENTER);
		// ADD fills defaults through clearInformation. REFER locks unyoId, termId and shFlKbn,
		// which are left as keys.
		if (eventkbn.equals("ADD")) {
			this.clearInformation();
		} else if (eventkbn.equals("REFER")) {
			this.unyoIdLTF.setEnabled(false);
			this.unyoIdLTF.setEditable(false);
			this.termIdSTP.setEnabled(false);
			this.termIdSTP.setEditable(false);
			this.shFlKbnCB.setEnabled(false);
		}
		// Opening tab 2 brings the protocol panel up to date. When setInstance rebuilds, it
		// removes and reinserts tab 2, which moves the selection. Reselecting index 2 puts it back
		// and fires this listener again. That second pass finds beforeFlShKbn matching and only
		// refreshes.
		pane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (pane.getSelectedIndex() == 2) {
					setInstance(FCB.getSelectedCBValue(shFlKbnCB),
							FCB.getSelectedCBValue(flShPrtCB));
					pane.setSelectedIndex(2);
				}

			}

		});
	}

	/**
	 * Rebuilds hMrgMdCB from the full list. Code "2" is left out only when the protocol is FTP or
	 * HUL, strDrcKbn is "T" and shFlKbn is "H", all four together. Example: FTP, "H", "T" drops
	 * "2", while FTP, "H", "C" keeps it. removeAllItems also drops the current choice, so the
	 * combo ends on its first added item.
	 */
	private void setSelHMrgMd(String flShPrt, String shFlKbn, String strDrcKbn) {
		hMrgMdCB.removeAllItems();
		for (int i = 0; i < hMrgMdItemList.length; i++) {
			if (!(hMrgMdItemList[i].getStringCode().equals("2") && ("FTP"
					.equals(flShPrt) || "HUL".equals(flShPrt)))
					|| !("T".equals(strDrcKbn))
					|| !("H".equals(shFlKbn)))
				hMrgMdCB.addItem(hMrgMdItemList[i]);
		}
	}

	/**
	 * Refreshes prtPanel when the protocol is unchanged and, for AS2, shFlKbn is also unchanged.
	 * Otherwise it asks the factory for a new panel. The new panel starts cleared, so protocol
	 * data typed into the old one is not carried over. setInformation loads the new panel
	 * afterwards.
	 */
	private void setInstance(String shFlKbn, String flShPrt) {
		if (FCB.getSelectedCBValue(flShPrtCB).equals(this.beforeFlShKbn)
				&& (!FCB.getSelectedCBValue(flShPrtCB).equals(
						"AS2") || FCB.getSelectedCBValue(
						shFlKbnCB).equals(this.beforeFlKbnCB))) {
			if (prtPanel != null) {
				// In ADD mode every panel, refreshed or new, is marked for registration.
				if ("ADD".equals(this.eventKbn)) {
					prtPanel.registFlg = true;
				}
				// Only the FTP panel is given hMrgKbn on refresh.
				if ("FTP".equals(FCB
						.getSelectedCBValue(flShPrtCB)))
					prtPanel.setHMrgKbn(FCB.getSelectedCBValue(hMrgKbnCB));
				prtPanel.setTermId(this.termIdSTP.getText());
				prtPanel.setShFlKbn(shFlKbn, FCB
						.getSelectedCBValue(strDrcKbnCB));
			}
		} else {
			String termId = this.termIdSTP.getText();
			this.prtPanel = this.factory.getInstance(flShPrt, termId,
					this.flNoKbnCB, this.zeroSKbnCB, this.hMrgKbnCB,
					this.hMrgMthCB, this.strDrcKbnCB, this.shFlKbnCB);
			if ("ADD".equals(this.eventKbn)) {
				prtPanel.registFlg = true;
			}
			if (viewFileFtpInfo == null)
				viewFileFtpInfo = new FdiViewFileFtpInfo();
			if (viewFileAs2Info == null)
				viewFileAs2Info = new FdiViewFileAs2Info();

			// The new panel is cleared and then given the current direction. Its hex mode is
			// aligned first, so later input uses this form's mode.
			this.prtPanel.clearInformation(shFlKbn, FCB
					.getSelectedCBValue(strDrcKbnCB));
			if (prtPanel.isHex() != this.isHex) {
				prtPanel.changeCode(this.isHex);
			}
			this.prtPanel.setStrDrcKbn(shFlKbn, FCB
					.getSelectedCBValue(strDrcKbnCB));
			// Records the keys of this build for the next comparison here, in setInformation and
			// in getInformation.
			this.beforeFlShKbn = flShPrt;
			this.beforeFlKbnCB = FCB.getSelectedCBValue(shFlKbnCB);
			JPanel newPanel = new JPanel(new BorderLayout());
			newPanel
					.setBorder(BorderFactory.createEmptyBorder(10,
							10, 10, 10));
			newPanel.add(prtPanel);
			// Swaps the new panel into tab 2 inside a fresh bordered wrapper, keeping the tab's
			// place and title.
			this.pane.removeTabAt(2);
			this.pane.insertTab(FrRes.getValue("monitor.LocalStrings",
					"LBL_PRTCLINFO"), null, newPanel, "", 2);
			this.pane.repaint();
		}
	}

	/**
	 * Does nothing for a null message or a message without file info. Any other object type fails
	 * on the cast. Selections run in dependency order, because each FCB selection may fire
	 * listeners that reshape later combos.
	 */
	public void setInformation(Object obj) {
		if (obj == null) {
			return;
		}
		FmFileMainteMsg msg = (FmFileMainteMsg) obj;
		FdiFileInfo fileInfo = msg.getFileInfo();
		if (fileInfo == null) {
			return;
		}
		fileInfo.onCheck();
		this.newYmdhmLbl.setText(FSystemUtil.changeFormatDate(fileInfo
				.getNewYmdhm()));
		this.lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(fileInfo
				.getLstYmdhm()));
		this.updCntLbl.setText(FSystemUtil.convEmp(fileInfo
				.getUpdCntByString()));
		this.unyoIdLTF.setText(FSystemUtil.convEmp(fileInfo.getUnyoId()));
		this.termIdSTP.setText(FSystemUtil.convEmp(fileInfo.getTermId()));

		this.bfrSvDCntSTF.setTextStringValue(FSystemUtil.convEmp(fileInfo
				.getBfrSvDCntByString()));
		this.aftSvDCntSTF.setTextStringValue(FSystemUtil.convEmp(fileInfo
				.getAftSvDCntByString()));
		// Protocol is selected before shFlKbn, so the shFlKbn listener reshapes lists for the
		// loaded protocol.
		FCB.setSelectedCBItem(this.flShPrtCB, fileInfo.getFlShPrt());
		FCB.setSelectedCBItem(this.shFlKbnCB, fileInfo.getShFlKbn());

		String shFlKbn = FCB.getSelectedCBValue(this.shFlKbnCB);
		// Shared fields are filled only for "S" and "H". Other codes leave them as
		// clearInformation or the last load set them.
		if ("S".equals(shFlKbn)
				|| "H".equals(shFlKbn)) {
			FCB.setSelectedCBItem(this.strDrcKbnCB, fileInfo.getStrDrcKbn());
			this.strDrcKbn = FCB.getSelectedCBValue(this.strDrcKbnCB);
			FCB.setSelectedCBItem(this.fxVrKbnCB, fileInfo.getFxVrKbn());
			// Record length is shown only when FuRecordType says the loaded fxVrKbn needs one, and
			// is blanked otherwise.
			if (FuRecordType.isRecLenRequired(fileInfo.getFxVrKbn())) {
				this.recLenLTF.setText(FSystemUtil.convEmp(fileInfo
						.getRecLenByString()));
			} else {
				this.recLenLTF.setText("");
			}
			FCB.setSelectedCBItem(this.clnWrnKbnCB, fileInfo.getClnWrnKbn());
			String clnWrnKbn = FCB.getSelectedCBValue(this.clnWrnKbnCB);
			// Warning days are loaded only when clnWrnKbn ends up "1". Otherwise the field is
			// cleared, matching setClnWrnKbn, which disables it.
			if ("1".equals(clnWrnKbn)) {
				this.wrnDCntSTF.setTextStringValue(FSystemUtil
						.convEmp(fileInfo.getWrnDCntByString()));
			} else {
				this.wrnDCntSTF.clearTextValue();
			}

			if ("S".equals(shFlKbn)) {
				// When ntlaDCd is "01", zeroSKbn and flNoKbn are fixed to "1" whatever the record
				// holds. Otherwise zeroSKbn comes from the record and the rest depends on
				// direction.
				if ("01".equals(fileInfo.getNtlaDCd())) {
					FCB.setSelectedCBItem(this.priorityCB, fileInfo
							.getPriority());
					FCB.setSelectedCBItem(this.zeroSKbnCB, "1");
					FCB.setSelectedCBItem(this.sSjKbnCB, fileInfo.getSSjKbn());
					FCB.setSelectedCBItem(this.flNoKbnCB, "1");
				} else {
					FCB.setSelectedCBItem(this.zeroSKbnCB, fileInfo
							.getZeroSKbn());
					if ("C".equals(this.strDrcKbn)) {
						FCB.setSelectedCBItem(this.priorityCB, fileInfo
								.getPriority());
						FCB.setSelectedCBItem(this.sSjKbnCB, fileInfo
								.getSSjKbn());
						// For HUL with direction "C", flNoKbn is fixed to "2". setStrDrcKbn also
						// disables that combo for HUL.
						if ("HUL".equals(fileInfo
								.getFlShPrt())) {
							FCB.setSelectedCBItem(this.flNoKbnCB, "2");
						} else {
							FCB
									.setSelectedCBItem(this.flNoKbnCB, fileInfo
											.getFlNoKbn());
						}
					} else {
						FCB.setSelectedCBItem(this.priorityCB, (byte) 1);
						FCB.setSelectedCBItem(this.sSjKbnCB, "0");
						FCB.setSelectedCBItem(this.flNoKbnCB, "1");
					}
				}
				// For "S" the H-side fields are never loaded. They get the same defaults as
				// clearInformation, and getInformation still saves them.
				FCB.setSelectedCBItem(this.hMrgKbnCB, this.defaultHMrgKbn);
				if (FPurchaseBit.isPurchase(2)) {
					FCB.setSelectedCBItem(this.hMrgMthCB, "1");
				} else {
					FCB.setSelectedCBItem(this.hMrgMthCB, "2");
				}
				FCB.setSelectedCBItem(this.hMrgMdCB, "2");
				FCB.setSelectedCBItem(this.hPMrgMthCB, "1");
				FCB.setSelectedCBItem(this.zeroHKbnCB, "2");
				FCB.setSelectedCBItem(this.wStrSjKbnCB, "1");
			} else if (shFlKbn.equals("H")) {
				FCB.setSelectedCBItem(this.sSjKbnCB, "0");
				FCB.setSelectedCBItem(this.zeroSKbnCB, "2");
				FCB.setSelectedCBItem(this.flNoKbnCB, "1");
				FCB.setSelectedCBItem(this.hMrgKbnCB, fileInfo.getHMrgKbn());
				// The merge fields are read back only when the selected hMrgKbn is "1". That is
				// the combo's actual selection, so if the record's code is not in the list, the
				// current entry decides.
				String hMrgKbn = FCB.getSelectedCBValue(this.hMrgKbnCB);
				if (hMrgKbn.equals("1")) {
					FCB.setSelectedCBItem(this.hMrgMthCB, fileInfo
							.getHMrgMth());
					FCB.setSelectedCBItem(this.hMrgMdCB, fileInfo.getHMrgMd());
					FCB.setSelectedCBItem(this.hPMrgMthCB, fileInfo
							.getHPMrgMth());
				} else {
					if (FPurchaseBit.isPurchase(2)) {
						FCB.setSelectedCBItem(this.hMrgMthCB, "1");
					} else {
						FCB.setSelectedCBItem(this.hMrgMthCB, "2");
					}
					FCB.setSelectedCBItem(this.hMrgMdCB, "2");
					FCB.setSelectedCBItem(this.hPMrgMthCB, "1");
				}
				FCB.setSelectedCBItem(this.zeroHKbnCB, fileInfo.getZeroHKbn());
				FCB
						.setSelectedCBItem(this.wStrSjKbnCB, fileInfo
								.getWStrSjKbn());
			}
			// Runs after the S and H branches and overrides the priority set there. "C" keeps the
			// stored priority and forces flPrtKbn "0". "T" forces priority 1 and loads flPrtKbn.
			if ("C".equals(this.strDrcKbn)) {
				FCB.setSelectedCBItem(this.priorityCB, fileInfo.getPriority());
				FCB.setSelectedCBItem(this.flPrtKbnCB, "0");
			} else if ("T".equals(this.strDrcKbn)) {
				FCB.setSelectedCBItem(this.priorityCB, (byte) 1);
				FCB.setSelectedCBItem(this.flPrtKbnCB, fileInfo.getFlPrtKbn());
			}
		} else if ("T".equals(shFlKbn)) {
			FCB.setSelectedCBItem(this.strDrcKbnCB, "T");
			FCB.setSelectedCBItem(this.fxVrKbnCB, "0");
			this.recLenLTF.setText("");
			FCB.setSelectedCBItem(this.clnWrnKbnCB, "0");
			this.wrnDCntSTF.clearTextValue();
			FCB.setSelectedCBItem(this.priorityCB, (byte) 1);
			FCB.setSelectedCBItem(this.sSjKbnCB, "0");
			FCB.setSelectedCBItem(this.zeroSKbnCB, "2");
			FCB.setSelectedCBItem(this.flNoKbnCB, "1");
			FCB.setSelectedCBItem(this.hMrgKbnCB, this.defaultHMrgKbn);
			FCB.setSelectedCBItem(this.hMrgMthCB, "1");
			FCB.setSelectedCBItem(this.hMrgMdCB, "2");
			FCB.setSelectedCBItem(this.hPMrgMthCB, "1");
			FCB.setSelectedCBItem(this.zeroHKbnCB, "2");
			FCB.setSelectedCBItem(this.wStrSjKbnCB, "1");
			FCB.setSelectedCBItem(this.flPrtKbnCB, "0");
		}
		String flShPrt = FCB.getSelectedCBValue(this.flShPrtCB);
		// Rebuilds the protocol panel only if the loaded protocol differs from the last build. The
		// rebuild must come first because the next steps pass the record to prtPanel.
		if (!flShPrt.equals(this.beforeFlShKbn)) {
			this.setInstance(FCB.getSelectedCBValue(this.shFlKbnCB), flShPrt);
		}
		// Moves to tab 0 before loading, so the tab listener does not fire for tab 2.
		this.pane.setSelectedIndex(0);
		this.prtPanel.setInformation(fileInfo);
		this.prtPanel.setTermId(this.termIdSTP.getText());

		this.mstFileEtcPanel.setEtcInformation(msg.getFileEtcList());

		// Reapplies all enable and list rules after the values are in place. This can remove and
		// reinsert fxVrKbn items and change that selection.
		this.setShFlKbn(FCB.getSelectedCBValue(this.shFlKbnCB));
		// For S/H records opened with command "REFER", fxVrKbn is selected again from the record,
		// because the line above may have moved it.
		if (("S".equals(shFlKbn) || "H"
				.equals(shFlKbn))
				&& msg.getCommand().equals("REFER")) {
			FCB.setSelectedCBItem(this.fxVrKbnCB, fileInfo.getFxVrKbn());
		}
		fileInfo.offCheck();
	}

	/**
	 * May rebuild prtPanel just like setInformation. If the protocol was changed without opening
	 * tab 2, the saved protocol fields come from a freshly cleared panel. Protocol data comes from
	 * prtPanel.createInfo, and this form then overwrites the common fields.
	 */
	public Object getInformation() throws OutOfRangeException {
		FmFileMainteMsg msg = new FmFileMainteMsg();
		String flShPrt = FCB.getSelectedCBValue(this.flShPrtCB);
		if (!flShPrt.equals(this.beforeFlShKbn)) {
			this.setInstance(FCB.getSelectedCBValue(this.shFlKbnCB), flShPrt);
		}
		FdiFileInfo setInfo = (FdiFileInfo) this.prtPanel.createInfo();
		Vector etcList = null;
		setInfo.addItems();

		// Dates and update count are parsed back from the display labels that setInformation or
		// clearInformation filled.
		setInfo.setNewYmdhm(FSystemUtil.changeDate(this.newYmdhmLbl.getText()));
		setInfo.setLstYmdhm(FSystemUtil.changeDate(this.lstYmdhmLbl.getText()));
		setInfo.setUpdCnt(FSystemUtil.convNull(this.updCntLbl.getText()));
		setInfo.setUnyoId(this.unyoIdLTF.getText());
		setInfo.setTermId(this.termIdSTP.getText());
		setInfo.setBfrSvDCnt(this.bfrSvDCntSTF.getTextStringValue());
		setInfo.setAftSvDCnt(this.aftSvDCntSTF.getTextStringValue());

		// Every combo value is copied whether or not it is enabled. Disabled fields therefore
		// carry the defaults set during load or clear.
		setInfo.setFlShPrt(FCB.getSelectedCBValue(this.flShPrtCB));
		setInfo.setShFlKbn(FCB.getSelectedCBValue(this.shFlKbnCB));
		setInfo.setStrDrcKbn(FCB.getSelectedCBValue(this.strDrcKbnCB));
		setInfo.setFxVrKbn(FCB.getSelectedCBValue(this.fxVrKbnCB));
		setInfo.setRecLen(this.recLenLTF.getText());
		setInfo.setClnWrnKbn(FCB.getSelectedCBValue(this.clnWrnKbnCB));

		setInfo.setWrnDCnt(this.wrnDCntSTF.getTextStringValue());

		setInfo.setZeroSKbn(FCB.getSelectedCBValue(this.zeroSKbnCB));
		setInfo.setPriority(FCB.getSelectedCBByte(this.priorityCB));
		setInfo.setSSjKbn(FCB.getSelectedCBValue(this.sSjKbnCB));
		setInfo.setFlNoKbn(FCB.getSelectedCBValue(this.flNoKbnCB));
		setInfo.setHMrgKbn(FCB.getSelectedCBValue(this.hMrgKbnCB));
		setInfo.setHMrgMth(FCB.getSelectedCBValue(this.hMrgMthCB));
		setInfo.setHMrgMd(FCB.getSelectedCBValue(this.hMrgMdCB));
		setInfo.setHPMrgMth(FCB.getSelectedCBValue(this.hPMrgMthCB));
		setInfo.setFlPrtKbn(FCB.getSelectedCBValue(this.flPrtKbnCB));
		setInfo.setZeroHKbn(FCB.getSelectedCBValue(this.zeroHKbnCB));
		setInfo.setWStrSjKbn(FCB.getSelectedCBValue(this.wStrSjKbnCB));

		this.prtPanel.getInformation(FCB.getSelectedCBValue(this.shFlKbnCB),
				FCB.getSelectedCBValue(this.strDrcKbnCB));
		setInfo.setIsSkyCoop(isSkyCoop);

		// The checked info returned here replaces setInfo, and its unyoId and termId key the extra
		// data. OutOfRangeException from any step leaves the method without a message.
		setInfo = setInfo.getCheckFinishedInfo();

		etcList = this.mstFileEtcPanel.getEtcInformation(setInfo.getUnyoId(),
				setInfo.getTermId());
		setInfo.removeItems();
		msg.setFileInfo(setInfo);
		msg.setFileEtcList(etcList);

		return msg;
	}

	/**
	 * Resets every field to the values for a new entry. prtPanel is cleared for shFlKbn "S" and
	 * direction "T" to match the shFlKbn and strDrcKbn defaults set below. shFlKbn is selected
	 * before strDrcKbn and flShPrt, so each listener sees the earlier defaults.
	 */
	public void clearInformation() {
		this.fileInfo = new FdiFileInfo();
		this.pane.setSelectedIndex(0);
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		this.prtPanel.clearInformation("S", "T");
		this.mstFileEtcPanel.clearInformation();

		// Both date labels get dto's text in the "yyyy/MM/dd HH:mm" pattern, the form
		// FSystemUtil.changeDate parses back in getInformation.
		this.newYmdhmLbl.setText(dto.getDateString());
		this.lstYmdhmLbl.setText(dto.getDateString());
		this.updCntLbl.setText("1");
		this.unyoIdLTF.setText("");
		this.termIdSTP.setText("");
		FCB.setSelectedCBItem(this.shFlKbnCB, "S");
		FCB.setSelectedCBItem(this.priorityCB, (byte) 1);
		FCB.setSelectedCBItem(this.strDrcKbnCB, "T");
		FCB.setSelectedCBItem(this.fxVrKbnCB, "0");
		this.recLenLTF.setText("");
		// Defaults of 7 and 3 days fit within the spinners' 999 limit.
		this.bfrSvDCntSTF.setTextValue(7);
		this.aftSvDCntSTF.setTextValue(3);

		FCB.setSelectedCBItem(this.clnWrnKbnCB, "0");
		this.wrnDCntSTF.clearTextValue();

		FCB.setSelectedCBItem(this.flShPrtCB, srcFlShPrt);
		FCB.setSelectedCBItem(this.zeroSKbnCB, "2");
		FCB.setSelectedCBItem(this.sSjKbnCB, "0");
		FCB.setSelectedCBItem(this.flNoKbnCB, "1");
		FCB.setSelectedCBItem(this.flPrtKbnCB, "0");
		FCB.setSelectedCBItem(this.hMrgKbnCB, this.defaultHMrgKbn);
		if (FPurchaseBit.isPurchase(2)) {
			FCB.setSelectedCBItem(this.hMrgMthCB, "1");
		} else {
			FCB.setSelectedCBItem(this.hMrgMthCB, "2");
		}

		FCB.setSelectedCBItem(this.hMrgMdCB, "2");
		FCB.setSelectedCBItem(this.hPMrgMthCB, "1");
		FCB.setSelectedCBItem(this.zeroHKbnCB, "2");
		FCB.setSelectedCBItem(this.wStrSjKbnCB, "1");

		// Applies the enable rules for "S" once all defaults are in.
		this.setShFlKbn(FCB.getSelectedCBValue(this.shFlKbnCB));
	}

	/**
	 * Only valid on a REFER panel, because only that mode creates these labels.
	 */
	void setNmSNm(FMonitorFileInfo info) {
		this.groupNmLbl.setText(info.getGroupNm());
		this.sNmLbl.setText(info.getSNm());
	}

	/**
	 * Tells prtPanel first, then sets field states for the file kind. "T" locks the form to fixed
	 * values. "S" and "H" rerun the protocol, direction and warning rules, because re-enabling
	 * alone would leave dependent fields in the wrong state.
	 */
	private void setShFlKbn(String shFlKbn) {
		this.prtPanel.setShFlKbn(shFlKbn,
				FCB.getSelectedCBValue(this.strDrcKbnCB));
		if (shFlKbn.equals("T")) {
			if (this.eventKbn.equals("ADD")) {
				// Twelve asterisks fill the 12-character term id. The field is replaced and locked
				// only while adding.
				this.termIdSTP.setText("************");
				this.termIdSTP.setEnabled(false);
				this.termIdSTP.setEditable(false);
			}
			// Selecting the default protocol fires the flShPrt listener. That runs setFlShPrtEvent
			// and clears prtPanel before the fields below are disabled.
			FCB.setSelectedCBItem(this.flShPrtCB, DEFAULT_FLSHPRT);
			this.flShPrtCB.setEnabled(false);
			this.strDrcKbnCB.setEnabled(false);

			this.fxVrKbnCB.setEnabled(false);
			this.recLenLTF.setEnabled(false);
			this.recLenLTF.setEditable(false);

			this.clnWrnKbnCB.setEnabled(false);
			this.wrnDCntSTF.setEnabled(false);

			this.wrnDCntSTF.setEditable(false);

			this.zeroSKbnCB.setEnabled(false);

			this.priorityCB.setEnabled(false);
			this.sSjKbnCB.setEnabled(false);
			this.flNoKbnCB.setEnabled(false);
			this.flPrtKbnCB.setEnabled(false);
			this.hMrgKbnCB.setEnabled(false);
			this.hMrgMthCB.setEnabled(false);
			this.hMrgMdCB.setEnabled(false);
			this.hPMrgMthCB.setEnabled(false);
			this.zeroHKbnCB.setEnabled(false);
			this.wStrSjKbnCB.setEnabled(false);
		} else {
			if (this.eventKbn.equals("ADD")) {
				this.termIdSTP.setEnabled(true);
				this.termIdSTP.setEditable(true);
			}
			this.flShPrtCB.setEnabled(true);
			this.strDrcKbnCB.setEnabled(true);
			this.fxVrKbnCB.setEnabled(true);

			this.clnWrnKbnCB.setEnabled(true);
			this.flPrtKbnCB.setEnabled(true);
			this.setFlShPrtEvent(FCB.getSelectedCBValue(this.flShPrtCB));
			this.setStrDrcKbn(FCB.getSelectedCBValue(this.strDrcKbnCB));
			this.setClnWrnKbn(FCB.getSelectedCBValue(this.clnWrnKbnCB));
			if ("S".equals(shFlKbn)) {
				this.zeroSKbnCB.setEnabled(true);

				this.zeroHKbnCB.setEnabled(false);
				this.wStrSjKbnCB.setEnabled(false);

				this.hMrgKbnCB.setEnabled(false);
				this.hMrgMthCB.setEnabled(false);
				this.hPMrgMthCB.setEnabled(false);
				this.hMrgMdCB.setEnabled(false);
				// AS2 with "S" locks direction to the first entry, matching the "T" that
				// setFlShPrtEvent selects.
				if ("AS2".equals(FCB
						.getSelectedCBValue(flShPrtCB))) {
					this.strDrcKbnCB.setEnabled(false);
					this.strDrcKbnCB.setSelectedIndex(0);
				}
			} else if ("H".equals(shFlKbn)) {
				this.zeroSKbnCB.setEnabled(false);

				this.zeroHKbnCB.setEnabled(true);
				this.changeDrcAndProto();
				// Merge can be switched on when purchase bit 2 is set or direction is "T".
				// setHMrgKbn then runs and may override this, disabling the combo when only "0" is
				// left.
				this.hMrgKbnCB
						.setEnabled(FPurchaseBit
								.isPurchase(2)
								|| "T"
										.equals(FCB
												.getSelectedCBValue(this.strDrcKbnCB)));
				this.setHMrgKbn(FCB.getSelectedCBValue(this.hMrgKbnCB));
				if ("AS2".equals(FCB
						.getSelectedCBValue(flShPrtCB))
						&& "S".equals(FCB
								.getSelectedCBValue(shFlKbnCB))) {
					this.strDrcKbnCB.setEnabled(false);
					this.strDrcKbnCB.setSelectedIndex(0);
				} else {
					if ("AS2".equals(FCB
							.getSelectedCBValue(flShPrtCB))
							&& "H".equals(FCB
									.getSelectedCBValue(shFlKbnCB))) {

					}
				}
			}
		}
	}

	/**
	 * Enables fields for the direction. "C" fixes flPrtKbn to "0" and opens priority. For "S" it
	 * also opens sSjKbn, and flNoKbn unless the protocol is HUL. "T" opens flPrtKbn and closes
	 * priority, sSjKbn and flNoKbn, and for "H" opens hMrgKbn. The merge lists and wStrSjKbn are
	 * then recomputed, because they depend on direction.
	 */
	private void setStrDrcKbn(String strDrcKbn) {
		String shFlKbn = FCB.getSelectedCBValue(this.shFlKbnCB);
		if ("C".equals(strDrcKbn)) {
			FCB.setSelectedCBItem(this.flPrtKbnCB, "0");
			this.flPrtKbnCB.setEnabled(false);
			if ("S".equals(shFlKbn)) {
				this.priorityCB.setEnabled(true);
				this.sSjKbnCB.setEnabled(true);
				if ("HUL".equals(FCB
						.getSelectedCBValue(flShPrtCB))) {
					this.flNoKbnCB.setEnabled(false);
				} else {
					this.flNoKbnCB.setEnabled(true);
				}
			} else if ("H".equals(shFlKbn)) {
				this.priorityCB.setEnabled(true);
				this.sSjKbnCB.setEnabled(false);
				this.flNoKbnCB.setEnabled(false);

			}
		} else if ("T".equals(strDrcKbn)) {
			this.flPrtKbnCB.setEnabled(true);
			if ("S".equals(shFlKbn)) {
				this.priorityCB.setEnabled(false);
				this.sSjKbnCB.setEnabled(false);
				this.flNoKbnCB.setEnabled(false);
			} else if ("H".equals(shFlKbn)) {
				this.priorityCB.setEnabled(false);
				this.sSjKbnCB.setEnabled(false);
				this.flNoKbnCB.setEnabled(false);
				this.hMrgKbnCB.setEnabled(true);
			}

		}
		this.prtPanel.setStrDrcKbn(shFlKbn, strDrcKbn);

		this.setCycCtrls();
		this.changeLogicalMerge();
		this.changeDrcAndProto();
	}

	/**
	 * For "S" only the record-length rule from setFxVrKbn applies. For "H", direction "C" removes
	 * merge method "2" and "T" makes sure kbn "1" and method "2" are offered. If the method list
	 * ends up empty, it is refilled and merging is removed. Example without purchase bit 2: ["2"]
	 * with "C" loses "2", becomes ["1"], and hMrgKbn loses "1".
	 */
	synchronized private void changeLogicalMerge() {
		System.out
				.println(this.getClass().getName() + " / changeLogicalMerge");
		if ("S"
				.equals(FCB.getSelectedCBValue(shFlKbnCB))) {
			this.setFxVrKbn(FCB.getSelectedCBValue(this.fxVrKbnCB));
			return;
		}
		if ("C".equals(FCB
				.getSelectedCBValue(this.strDrcKbnCB))) {
			this.removeMergeMth("2");
		} else {

			this.addMergeKbn("1");
			this.addMergeMth("2");

		}
		if (this.hMrgMthCB.getItemCount() == 0) {

			if ("C".equals(FCB
					.getSelectedCBValue(strDrcKbnCB))) {
				this.addMergeMth("1");
			} else {
				this.addMergeMth("1");
				this.addMergeMth("2");
			}
			this.removeMergeKbn("1");
		}
		this.setFxVrKbn(FCB.getSelectedCBValue(this.fxVrKbnCB));
		this.setHMrgKbn(FCB.getSelectedCBValue(this.hMrgKbnCB));
		this.setHMrgMth(FCB.getSelectedCBValue(this.hMrgMthCB));
		this.changeDrcAndProto();
	}

	/**
	 * Codes "0", "1", "3" and "5" open recLen, and any other code closes it. For "S" nothing else
	 * changes. For "H" the code decides which merge kinds and methods remain offered.
	 */
	private void setFxVrKbn(String item) {
		System.out.println(this.getClass().getName() + " / setFxVrKbn item="
				+ item);
		if (!"0".equals(item)
				&& !"1".equals(item)
				&& !"3".equals(item)
				&& !"5".equals(item)) {
			this.recLenLTF.setEnabled(false);
			this.recLenLTF.setEditable(false);
			if ("S"
					.equals(FCB.getSelectedCBValue(this.shFlKbnCB))) {
				return;
			} else if ("4".equals(item)) {
				if (FPurchaseBit.isPurchase(2)) {
					this.addMergeMth("1");
				} else {
					this.removeMergeMth("1");
				}
				if (isSkyCoop) {
					this
							.removeMergeMth("2");
				} else {
					this.addMergeMth("2");
				}
				this.addMergeKbn("1");
			} else {
				if (FPurchaseBit.isPurchase(2)) {
					this.addMergeMth("1");
				} else {
					this.removeMergeMth("1");
				}
				if ("T".equals(FCB
						.getSelectedCBValue(this.strDrcKbnCB))) {
					this.addMergeMth("2");
				} else {
					this.removeMergeMth("2");
				}

				this.addMergeKbn("1");
			}
		} else {
			this.recLenLTF.setEnabled(true);
			this.recLenLTF.setEditable(true);
			if ("S"
					.equals(FCB.getSelectedCBValue(this.shFlKbnCB))) {

				return;

			} else if ("1".equals(item)
					&& "ZGN".equals(FCB
							.getSelectedCBValue(this.flShPrtCB))) {
				this.addMergeKbn("1");
				if ("T".equals(FCB
						.getSelectedCBValue(this.strDrcKbnCB))) {
					this.addMergeMth("2");
				} else {
					this.removeMergeMth("2");
				}
				this.removeMergeMth("1");
			} else if ("3".equals(item)
					|| ("1".equals(item) && !"ZGN"
							.equals(FCB.getSelectedCBValue(this.flShPrtCB)))) {
				this.removeMergeKbn("1");
			} else if ("5".equals(item)) {
				this.removeMergeKbn("1");
				this.removeMergeMth("2");
				this.removeMergeMth("1");

			} else {
				if (FPurchaseBit.isPurchase(2)) {
					this.addMergeMth("1");
				} else {
					this.removeMergeMth("1");
				}
				if ("T".equals(FCB
						.getSelectedCBValue(this.strDrcKbnCB))) {
					this.addMergeMth("2");
				} else {
					this.removeMergeMth("2");
				}
				this.addMergeKbn("1");
			}
		}
		// An empty method list is refilled, with "1" for "C" and "1","2" otherwise, and merging is
		// switched off so the refilled methods are not used.
		if (this.hMrgMthCB.getItemCount() == 0) {
			if ("C".equals(FCB
					.getSelectedCBValue(strDrcKbnCB))) {
				this.addMergeMth("1");
			} else {
				this.addMergeMth("1");
				this.addMergeMth("2");
			}
			this.removeMergeKbn("1");
		}
		this.setHMrgKbn(FCB.getSelectedCBValue(this.hMrgKbnCB));
	}

	/**
	 * Removing a code the combo lacks is left to FCB.
	 */
	private void removeMergeKbn(String value) {
		FCB.removeCBItem(this.hMrgKbnCB, value);
	}

	/**
	 * Adds only when the code is absent, so repeated calls never duplicate. "1" is inserted at
	 * position 1, after the first entry, and any other code goes to the front.
	 */
	private void addMergeKbn(String value) {
		if (FCB.withoutCBValue(this.hMrgKbnCB, value)) {
			if ("1".equals(value)) {
				FCB.insertCBItem(this.hMrgKbnCB, this.hMrgKbnItemList, value, 1);
			} else {
				FCB.insertCBItem(this.hMrgKbnCB, this.hMrgKbnItemList, value, 0);
			}
		}

	}

	private void removeMergeMth(String value) {
		FCB.removeCBItem(this.hMrgMthCB, value);
	}

	/**
	 * Adds only when absent. "2" is inserted at position 1. "1" is appended after taking "2" out,
	 * and "2" is put back if it was there. Example: ["2"] becomes [], then ["1"], then ["1","2"].
	 */
	private void addMergeMth(String value) {
		if (FCB.withoutCBValue(this.hMrgMthCB, value)) {
			if ("2".equals(value)) {
				FCB.insertCBItem(this.hMrgMthCB, this.hMrgMthItemList, value, 1);
			} else {
				// rebuild so that "1" comes before "2"
				boolean hadMth2 = !FCB.withoutCBValue(this.hMrgMthCB, "2");
				this.removeMergeMth("2");
				FCB.addCBItem(this.hMrgMthCB, this.hMrgMthItemList, "1");
				if (hadMth2) {
					FCB.addCBItem(this.hMrgMthCB, this.hMrgMthItemList, "2");
				}
			}
		}
	}

	/**
	 * prtPanel gets every hMrgKbn value, but the local enable rules apply only for "H". "0" closes
	 * the three merge detail combos. "1" opens method and mode, and setHMrgMth decides hPMrgMth.
	 * Other codes leave them as they are.
	 */
	private void setHMrgKbn(String item) {
		this.prtPanel.setHMrgKbn(item);
		if (!"H".equals(FCB
				.getSelectedCBValue(this.shFlKbnCB))) {
			return;
		}
		if ("0".equals(item)) {
			this.hMrgMthCB.setEnabled(false);
			this.hMrgMdCB.setEnabled(false);
			this.hPMrgMthCB.setEnabled(false);
		} else if ("1".equals(item)) {
			this.hMrgMthCB.setEnabled(true);
			this.hMrgMdCB.setEnabled(true);
			this.setHMrgMth(FCB.getSelectedCBValue(this.hMrgMthCB));
		}
		// The kind combo is locked only when "0" is its only entry, for example after the merge
		// rules removed "1".
		if (this.hMrgKbnCB.getItemCount() == 1  && "0".equals(item)) {
			this.hMrgKbnCB.setEnabled(false);
		} else {
			this.hMrgKbnCB.setEnabled(true);
		}

	}

	/**
	 * hPMrgMth is open only for "H" with kbn "1" and method "1". Under kbn "1", a method code
	 * other than "1" or "2" leaves it unchanged.
	 */
	private void setHMrgMth(String item) {
		System.out.println(this.getClass().getName() + " / setHMrgMth: "
				+ item);
		String hMrgKbn = FCB.getSelectedCBValue(this.hMrgKbnCB);
		if ("S".equals(FCB
				.getSelectedCBValue(shFlKbnCB))) {
			this.hPMrgMthCB.setEnabled(false);
		} else if (hMrgKbn.equals("1")) {
			if ("2".equals(item)) {
				this.hPMrgMthCB.setEnabled(false);
			} else if ("1".equals(item)) {
				this.hPMrgMthCB.setEnabled(true);
			}
		} else {
			this.hPMrgMthCB.setEnabled(false);
		}
	}

	/**
	 * Codes other than "0" and "1" leave the warning-days field as it is.
	 */
	private void setClnWrnKbn(String item) {
		if ("0".equals(item)) {
			this.wrnDCntSTF.setEnabled(false);
			this.wrnDCntSTF.setEditable(false);
		} else if ("1".equals(item)) {
			this.wrnDCntSTF.setEnabled(true);
			this.wrnDCntSTF.setEditable(true);
		}
	}

	/**
	 * Passes the current kind and direction to prtPanel, which decides the cycle controls.
	 */
	private void setCycCtrls()

	{
		String strDrcKbn = FCB.getSelectedCBValue(this.strDrcKbnCB);
		String shFlKbn = FCB.getSelectedCBValue(this.shFlKbnCB);

		this.prtPanel.setCycCtrls(shFlKbn, strDrcKbn);
	}

	/**
	 * Reshapes the fxVrKbn and direction lists for the protocol. flNoKbn opens only for direction
	 * "C", kind "S" and a protocol other than HUL. The method ends by recomputing hPMrgMth and
	 * wStrSjKbn, since both depend on the new lists.
	 */
	private void setFlShPrtEvent(String flShPrt) {

		if ("C".equals(FCB
				.getSelectedCBValue(this.strDrcKbnCB))
				&& "S".equals(FCB
						.getSelectedCBValue(this.shFlKbnCB))) {
			if ("HUL".equals(FCB
					.getSelectedCBValue(this.flShPrtCB))) {
				this.flNoKbnCB.setEnabled(false);
			} else {
				this.flNoKbnCB.setEnabled(true);
			}
		} else {
			this.flNoKbnCB.setEnabled(false);
		}
		// ZGN offers fxVrKbn "1" and "2", plus "5" only for "H", drops "3" and "4", and restores
		// direction "C".
		if ("ZGN".equals(flShPrt)) {
			this.addFxVrKbn("1");
			this.addFxVrKbn("2");
			if ("H".equals(FCB
					.getSelectedCBValue(this.shFlKbnCB))) {
				this.addFxVrKbn("5");
			} else {
				this.removeFxVrKbn("5");
			}

			this.removeFxVrKbn("3");
			this.removeFxVrKbn("4");
			this.addStrDrcCenter();
			this.strDrcKbnCB.setEnabled(true);
		} else if ("JCA".equals(flShPrt)
				|| "NTH".equals(flShPrt)) {
			this.removeFxVrKbn("1");
			this.removeFxVrKbn("2");
			this.removeFxVrKbn("3");
			this.removeFxVrKbn("4");
			this.addStrDrcCenter();
			this.strDrcKbnCB.setEnabled(true);
			if ("JCA".equals(flShPrt)
					&& "H".equals(FCB
							.getSelectedCBValue(this.shFlKbnCB))) {
				this.addFxVrKbn("5");
			} else {
				this.removeFxVrKbn("5");
			}
		} else if ("FTP".equals(flShPrt)
				|| "WEB".equals(flShPrt)
				|| "HUL".equals(flShPrt)) {
			if ("HUL".equals(FCB
					.getSelectedCBValue(this.flShPrtCB))) {
				this.removeFxVrKbn("2");
			} else {
				this.addFxVrKbn("2");
			}

			this.addFxVrKbn("3");
			this.addFxVrKbn("4");
			this.removeFxVrKbn("1");
			this.removeFxVrKbn("5");
			// WEB removes direction "C" and locks the combo on what remains. Switching away later
			// appends "C" at the end again.
			if ("WEB".equals(FCB
					.getSelectedCBValue(this.flShPrtCB))) {
				this.removeStrDrcCenter();
				this.strDrcKbnCB.setEnabled(false);
			} else {
				this.addStrDrcCenter();
				this.strDrcKbnCB.setEnabled(true);
			}
		} else if ("AS2".equals(flShPrt)) {
			// AS2 restores the previous index, not the previous code. Example: index 2 in
			// ["0","1","2","3","4"] becomes "4" in ["0","3","4"]. If the list got shorter than the
			// index, the selection is left as Swing moved it.
			int fxVrKbnCBSelectIndex = this.fxVrKbnCB.getSelectedIndex();
			this.removeFxVrKbn("5");
			this.removeFxVrKbn("2");
			this.removeFxVrKbn("1");

			this.addFxVrKbn("0");
			this.addFxVrKbn("3");
			this.addFxVrKbn("4");

			this.addStrDrcCenter();
			if (fxVrKbnCBSelectIndex < this.fxVrKbnCB.getItemCount()) {
				this.fxVrKbnCB.setSelectedIndex(fxVrKbnCBSelectIndex);
			}
			// AS2 fixes direction: "T" for "S" and "C" for "H", both locked.
			if ("S".equals(FCB
					.getSelectedCBValue(shFlKbnCB))) {
				FCB.setSelectedCBItem(this.strDrcKbnCB, "T");
				this.strDrcKbnCB.setEnabled(false);
			} else if ("H".equals(FCB
					.getSelectedCBValue(shFlKbnCB))) {
				FCB.setSelectedCBItem(this.strDrcKbnCB, "C");
				this.strDrcKbnCB.setEnabled(false);
			}
		}
		this.setHMrgMth(FCB.getSelectedCBValue(this.hMrgMthCB));
		this.changeDrcAndProto();
	}

	/**
	 * wStrSjKbn is closed for "S". For "H" it opens with direction "C", or with "T" when the
	 * protocol is FTP, WEB or HUL. hPMrgMth is then recomputed.
	 */
	synchronized private void changeDrcAndProto() {
		if ("S".equals(FCB
				.getSelectedCBValue(this.shFlKbnCB))) {
			this.wStrSjKbnCB.setEnabled(false);
			return;
		}
		if ("C".equals(FCB
				.getSelectedCBValue(this.strDrcKbnCB))) {
			this.wStrSjKbnCB.setEnabled(true);
		} else {
			if ("FTP".equals(FCB
					.getSelectedCBValue(this.flShPrtCB))
					|| "WEB".equals(FCB
							.getSelectedCBValue(this.flShPrtCB))
					|| "HUL".equals(FCB
							.getSelectedCBValue(this.flShPrtCB))) {
				this.wStrSjKbnCB.setEnabled(true);
			} else {
				this.wStrSjKbnCB.setEnabled(false);
			}
		}
		this.setHMrgMth(FCB.getSelectedCBValue(this.hMrgMthCB));
	}

	private void removeStrDrcCenter() {
		FCB.removeCBItem(this.strDrcKbnCB, "C");
	}

	/**
	 * Appends "C" only when absent, so it returns at the end of the list, not in its original
	 * place.
	 */
	private void addStrDrcCenter() {
		if (FCB.withoutCBValue(this.strDrcKbnCB, "C")) {
			FCB.addCBItem(this.strDrcKbnCB, this.strDrcKbnItemList, "C");
		}
	}

	private void removeFxVrKbn(String value) {
		FCB.removeCBItem(this.fxVrKbnCB, value);
	}

	/**
	 * "1" goes back at position 1. Other codes are appended, so list order depends on the order of
	 * the add calls, as in the ascending "0", "3", "4" for AS2.
	 */
	private void addFxVrKbn(String value) {
		if (FCB.withoutCBValue(this.fxVrKbnCB, value)) {
			if ("1".equals(value)) {
				FCB.insertCBItem(this.fxVrKbnCB, this.fxVrKbnItemList, value, 1);
			} else {
				FCB.addCBItem(this.fxVrKbnCB, this.fxVrKbnItemList, value);
			}
		}
	}

	/**
	 * area is a resource display name, not a key. Each name picks a tab and a widget. Names not on
	 * tabs 0 and 1 are tried against the extra-data columns for tab 3, and anything else goes to
	 * prtPanel on tab 2.
	 */
	void requestFocusArea(String area) {
		FrRes fr = FrRes.get("db.FdJFTFileTable");
		if (area.equals(fr.getValue("REGDT")))
		{
			this.pane.setSelectedIndex(0);
			this.newYmdhmLbl.requestFocus();
		} else if (area.equals(fr.getValue("UPDDT")))
		{
			this.pane.setSelectedIndex(0);
			this.lstYmdhmLbl.requestFocus();
		} else if (area.equals(fr.getValue("UPDCNT")))
		{
			this.pane.setSelectedIndex(0);
			this.updCntLbl.requestFocus();
		} else if (area.equals(fr.getValue("UNYOID")))
		{
			this.pane.setSelectedIndex(0);
			this.unyoIdLTF.requestFocus();
		} else if (area.equals(fr.getValue("TERMID")))
		{
			this.pane.setSelectedIndex(0);
			this.termIdSTP.requestFocus();
		} else if (area.equals(fr.getValue("SHFLKBN")))
		{
			this.pane.setSelectedIndex(0);
			this.shFlKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("PRIORITY")))
		{
			this.pane.setSelectedIndex(0);
			this.priorityCB.requestFocus();
		} else if (area.equals(fr.getValue("STRDRCKBN")))
		{
			this.pane.setSelectedIndex(0);
			this.strDrcKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("FVLENKBN")))
		{
			this.pane.setSelectedIndex(0);
			this.fxVrKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("RECLEN")))
		{
			this.pane.setSelectedIndex(0);
			this.recLenLTF.requestFocus();
		} else if (area.equals(fr.getValue("BFRSVDCNT")))
		{
			this.pane.setSelectedIndex(0);
			this.bfrSvDCntSTF.requestFocus();
		} else if (area.equals(fr.getValue("AFTSVDCNT")))
		{
			this.pane.setSelectedIndex(0);
			this.aftSvDCntSTF.requestFocus();
		} else if (area.equals(fr.getValue("CLNWRNKBN")))
		{
			this.pane.setSelectedIndex(0);
			this.clnWrnKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("WRNDCNT")))
		{
			this.pane.setSelectedIndex(0);
			this.wrnDCntSTF.requestFocus();
		} else if (area.equals(fr.getValue("ZEROSKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.zeroSKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("SSJKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.sSjKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("FLNOKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.flNoKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("FLPRTKBN")))
		{
			this.pane.setSelectedIndex(0);
			this.flPrtKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("HMRGKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.hMrgKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("HMRGMTH")))
		{
			this.pane.setSelectedIndex(1);
			this.hMrgMthCB.requestFocus();
		} else if (area.equals(fr.getValue("HPMRGMTH")))
		{
			this.pane.setSelectedIndex(1);
			this.hPMrgMthCB.requestFocus();
		} else if (area.equals(fr.getValue("HMRGMD")))
		{
			this.pane.setSelectedIndex(1);
			this.hMrgMdCB.requestFocus();
		} else if (area.equals(fr.getValue("ZEROHKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.zeroHKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("WSTRSJKBN")))
		{
			this.pane.setSelectedIndex(1);
			this.wStrSjKbnCB.requestFocus();
		} else if (area.equals(fr.getValue("FLSHPRT")))
		{
			this.pane.setSelectedIndex(0);
			this.flShPrtCB.requestFocus();
		} else {
			FrRes frFE = FrRes.get("db.FdJFTFileEtcTable");
			if (area.equals(frFE.getValue("TYPE"))
					|| area.equals(frFE.getValue("VALUE"))
					|| area.equals(frFE.getValue("COME"))) {
				this.pane.setSelectedIndex(3);
				this.mstFileEtcPanel.requestFocus(area);
			} else {
				// Selecting tab 2 fires the tab listener, which may rebuild prtPanel. The next
				// line therefore reaches the current panel.
				this.pane.setSelectedIndex(2);
				this.prtPanel.requestFocusArea(area);
			}
		}
	}

	/**
	 * Stores the mode so panels built later by setInstance are switched to it as well.
	 */
	void changeCode(boolean isHex) {
		this.isHex = isHex;
		this.prtPanel.changeCode(isHex);
	}

	/**
	 * Returns the current protocol panel's dialog. After a rebuild this is a different panel's
	 * dialog.
	 */
	public JDialog getDialog() {
		return prtPanel.getDialog();
	}
	/**
	 * Sets the flag only on the current protocol panel. A later rebuild gets registFlg again only
	 * in ADD mode.
	 */
	public void setRegistFlg(boolean registFlg) {
		prtPanel.registFlg = registFlg;
	}
}
