/*
 * Swing panel for maintaining one terminal record, split into tabs: general fields on tab 0, a
 * protocol-specific panel on tab 1, extra settings on tab 2 and, when FPurchaseBit.isPurchase(1)
 * holds, a read-only group list on tab 3. FMstTermMainteFactory supplies the protocol panel for
 * the selected transfer code. setInstance swaps it in at tab index 1 when that code changes, using
 * beforeFlShKbn to remember which code it last built for. setInformation copies an FmTermMainteMsg
 * into the widgets, getInformation builds a new one from them, and clearInformation restores
 * add-mode defaults. Item listeners on three combos route changes through setFlShPrt, setSndRcvKbn
 * and setShGmSts, which prune combo items, enable or disable fields and notify the protocol panel.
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FMonitorIdNameListTableModel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.CodeSwitchable;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Overrides setInformation, getInformation and clearInformation from FAbstractInfoPanel; the rest
 * of the class keeps the widgets and the protocol panel consistent with each other.
 */
public class FMstTermMaintePanel extends FAbstractInfoPanel {
    /**
     * Same value as the fallback the constructor assigns to srcFlShPrt when its argument is empty
     * or not one of the recognised codes.
     */
    public static final String DEFAULT_FLSHPRT = "ZTH";

    // 機器情報の表示領域
    private String eventKbn;
    /**
     * Read-only creation, last-update and update-count labels; getInformation reads their text
     * back through FSystemUtil.changeDate and convNull, so the labels also hold these values
     * between load and save.
     */
    private JLabel newYmdhmLbl;
    private JLabel lstYmdhmLbl;
    private JLabel updCntLbl;
    /**
     * Term id input limited to letters and digits plus '_' and '-' (added in make); it is disabled
     * in REFER mode, and its text is copied to the protocol panel at the end of setInstance.
     */
    private LimitedTextField termIdLTF;
    private LimitedTextField termNmLTF;
    private LimitedTextField termSNmLTF;
    private LimitedTextField companyCdLTF;
    private LimitedTextField modelCdLTF;
    private JComboBox priorityCB;
    /**
     * Display-only labels holding resource text for the off and connect states rather than codes;
     * clearInformation sets them to the RUN and LINE texts.
     */
    private JLabel offKbnLbl;
    private JLabel cnctKbnLbl;
    private JComboBox sndRcvKbnCB;
    private JComboBox shGmStsCB;
    /**
     * Transfer-protocol combo filled in make according to purchase bits; its selected code decides
     * which protocol panel setInstance builds and which items setFlShPrt leaves in sndRcvKbnCB and
     * flRtrKbnCB.
     */
    private JComboBox flShPrtCB;
    private JComboBox trnspKbnCB;
    private JComboBox flRtrKbnCB;
    private LimitedTextField telSubLTF;
    /**
     * Created only when FPurchaseBit.isPurchase(8) holds, the same test behind isGMAT, and null
     * otherwise; setInformation, getInformation and clearInformation guard their access with that
     * test.
     */
    private LimitedTextField calIdLTF;

    /**
     * Date spinners that start empty; getInformation turns a DateValueException from either one
     * into an OutOfRangeException.
     */
    private SpinDatePanel aplStrYmdSDP;
    private SpinDatePanel aplEndYmdSDP;

    private JLabel lCmYmdhmLbl;

    private FSelectTextPanel eGrpIdSTP;
    /**
     * Retry count and resend interval; make bounds them at 99 and 9999, and setSndRcvKbn enables
     * or disables them together with priority and group id.
     */
    private SpinTextField maxRetryCntSTF;
    private SpinTextField rsIntvalSTF;

    // タブ分け用 タブペイン
    private JTabbedPane pane;

    /**
     * Table model and view for the group list on tab 3; both exist only when isDOHO, and every use
     * checks that flag first.
     */
    private FMonitorIdNameListTableModel mdlTermGrpInfo;
    private ScrollTablePanel tblTermGrpInfo;
    private FMstTermEtcPanel mstTermEtcPanel;
    private FdiViewTermFtpInfo viewTermFtpInfo;
    /**
     * Reset by clearInformation; setInformation works on a local of the same name taken from the
     * message, not on this field.
     */
    private FdiTermInfo termInfo;
    /**
     * Purchase flags fixed in the constructor: isDOHO adds the group tab, isNTLA offers NTH in the
     * transfer combo, isTMA shows model code and isGMAT shows the calendar id.
     */
    private boolean isNTLA;
    private boolean isDOHO;
    private boolean isTMA;
    private boolean isGMAT;
    /**
     * Hex/ASCII mode last set by changeCode; setInstance applies it to a newly built protocol
     * panel whose own mode differs, so the mode survives panel swaps.
     */
    private boolean isHex = true;
    /**
     * Transfer code the panel is currently working with; updated by setFlShPrt, setInformation,
     * clearInformation and changeCode, and read by setSndRcvKbn to choose which fields to enable.
     */
    private String flShPrt = "ZTH";
    /**
     * Display text of the last item chosen in flShPrtCB, set only by its item listener; it stays
     * null until a selection event fires, so setInstance skips the detail-button check until then.
     */
    private String prtName;

    /**
     * Current protocol panel shown on tab 1; setInstance can replace it, so every access goes
     * through this field.
     */
    private FAbstractTermPrtPanel prtPanel;

    /**
     * Code that setInstance last built or applied the protocol panel for; it is null until the
     * first call, so that call takes the rebuild path.
     */
    private String beforeFlShKbn;

    /**
     * Creates protocol panels keyed by transfer code, once in make and again on each panel swap.
     */
    private FMstTermMainteFactory factory;

    /**
     * Shared by every instance and fixed once at class load by the static block below; it gates
     * the WEB fields in setSndRcvKbn and is copied into each saved record.
     */
    private static boolean isSkyCoop = true;

    static {
        // The property key is built from the domain name, falling back to "jft" when none is set,
        // so that case reads vic.jft.sky.server.
        String domainNm = FSystemUtil.getDomainName();
        if (domainNm == null) {
            domainNm = "jft";
        }
        String value = null;
        try {
            // A missing property yields the default "true", and any exception during the lookup is
            // treated the same way.
            value = FSystemUtil.getMonitorProp().getValue(
                    "vic." + domainNm + ".sky.server", "true");
        } catch (Exception exe) {
            value = "true";
        }
        // Only a case-insensitive "false" turns cooperation off: "False" becomes "FALSE" and
        // clears the flag, while an empty value or something like "no" leaves it true.
        if (value != null && value.length() != 0) {
            //大文字に
            value = value.toUpperCase();
            if ("FALSE".equals(value)) {
                isSkyCoop = false;
            }
        }
        // Logs the resolved flag once per class load.
        System.out.println("set skyServiceCooperation : [" + isSkyCoop + "]");
    }

    /**
     * Normalises the requested transfer code before make builds the first protocol panel from it.
     */
    FMstTermMaintePanel(String eventkbn, String flShPrt) {
        eventKbn = eventkbn;
        termInfo = null;
        // The flags are read once here; the layout and tab set built in make depend on their
        // values at construction time.
        isDOHO = FPurchaseBit.isPurchase(1);
        isNTLA = FPurchaseBit.isPurchase(256);
        isTMA = FPurchaseBit.isPurchase(64);
        isGMAT = FPurchaseBit.isPurchase(8);

        // Codes map to themselves except "ZGN", which becomes "ZTH"; any other value, such as
        // "ZBH", "TWX", null or an empty string, also falls back to "ZTH".
        if (flShPrt != null && flShPrt.length() != 0) {
            if ("ZGN".equals(flShPrt)) {
                srcFlShPrt = "ZTH";
            } else if ("JCA".equals(flShPrt)) {
                srcFlShPrt = "JCA";
            } else if ("NTH".equals(flShPrt)) {
                srcFlShPrt = "NTH";
            } else if ("FTP".equals(flShPrt)) {
                srcFlShPrt = "FTP";
            } else if ("WEB".equals(flShPrt)) {
                srcFlShPrt = "WEB";
            } else if ("HUL".equals(flShPrt)) {
                srcFlShPrt = "HUL";
            } else if ("AS2".equals(flShPrt)) {
                srcFlShPrt = "AS2";
            } else {
                srcFlShPrt = "ZTH";
            }

        } else {
            srcFlShPrt = "ZTH";
        }

        // flShPrt starts equal to srcFlShPrt, and srcFlShPrt keeps the normalised value so
        // clearInformation can restore it later.
        this.flShPrt = srcFlShPrt;
        make(eventkbn);
    }

    /**
     * Builds every widget, the general grid, the tabs and the listeners; with eventkbn "ADD" it
     * finishes by loading defaults, and with "REFER" it locks term id and shGmSts.
     */
    private void make(String eventkbn) {
        FrRes frTI = FrRes.get("db.info.FdiTermInfo");

        factory = new FMstTermMainteFactory();

        System.out.println(srcFlShPrt);
        // The first protocol panel comes from the constructor's normalised code, before the
        // transfer combo has any selection.
        prtPanel = factory.getInstance(srcFlShPrt);

        // The extra-settings panel receives the same mode string.
        mstTermEtcPanel = new FMstTermEtcPanel(eventkbn);

        newYmdhmLbl = new JLabel(" ");
        lstYmdhmLbl = new JLabel(" ");
        updCntLbl = new JLabel(" ");
        termIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        termIdLTF.addCheckElement("_-");
        termNmLTF = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);
        termSNmLTF = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
        companyCdLTF = new LimitedTextField(3, 3,
                LimitedTextField.ENGLISH_NUMBER);
        modelCdLTF = new LimitedTextField(12, 12,
                LimitedTextField.ENGLISH_NUMBER);
        priorityItemList = FCB.makeItemList(frTI, FdiTermInfo.PRIORITY);
        priorityCB = new JComboBox(priorityItemList);
        offKbnLbl = new JLabel(" ");
        cnctKbnLbl = new JLabel(" ");
        sndRcvKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.SNDRCVKBN);
        sndRcvKbnCB = new JComboBox(sndRcvKbnItemList);
        shGmStsItemList = FCB.makeItemList(frTI, FdiTermInfo.SHGMSTS);
        shGmStsCB = new JComboBox(shGmStsItemList);

        // Full list of transfer items from resources; the combo receives only the codes whose
        // purchase bits are set, in the order of these checks, which is the order the user sees.
        flShPrtItemList = FCB.makeItemList(frTI, FdiTermInfo.FLSHPRT);
        flShPrtCB = new JComboBox();

        if (FPurchaseBit.isPurchase(32)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "ZBH");
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "ZBP");
        }
        if (FPurchaseBit.isPurchase(16384)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "ZTH");
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "ZTP");
        }
        // This bit adds two items that reuse the codes ZTH and ZTP but carry the ZSH and ZSP
        // display texts; because the codes repeat, setInformation selects them by message and the
        // item listener tells them apart through prtName.
        if (FPurchaseBit.isPurchase(262144)) {
            flShPrtCB.addItem(new FdiInfoItem("ZTH", frTI.getValue("ZSH")));
            flShPrtCB.addItem(new FdiInfoItem("ZTP", frTI.getValue("ZSP")));
        }
        if (FPurchaseBit.isPurchase(16)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "JCA");
        }
        if (isNTLA) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "NTH");
        }
        if (FPurchaseBit.isPurchase(512)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "TWX");
        }
        if (FPurchaseBit.isPurchase(2048)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "FTP");
        }
        if (FPurchaseBit.isPurchase(1024)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "WEB");
        }
        if (FPurchaseBit.isPurchase(32768)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "HUL");
        }
        if (FPurchaseBit.isPurchase(131072)) {
            FCB.addCBItem(flShPrtCB, flShPrtItemList, "AS2");
        }

        flRtrKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.FLRTRKBN);
        flRtrKbnCB = new JComboBox(flRtrKbnItemList);

        telSubLTF = new LimitedTextField(15, 15, LimitedTextField.NUMBER);
        telSubLTF.addCheckElement("-#*,");

        if (FPurchaseBit.isPurchase(8)) {
            calIdLTF = new LimitedTextField(12, 12,
                    LimitedTextField.ENGLISH_NUMBER);
        }

        try {
            aplStrYmdSDP = new SpinDatePanel(3, SpinDatePanel.DEFAULT_NULL);
            aplEndYmdSDP = new SpinDatePanel(3, SpinDatePanel.DEFAULT_NULL);
        } catch (DateValueException ex) {
            System.out
                    .println("Class:FMstTermMaintePanel Method:make Exception:"
                            + ex);
        }

        // 照会時以外は設定不要
        if (eventkbn.equals("REFER")) {
            lCmYmdhmLbl = new JLabel(" ");
        }

        // Group id field with a selection dialog; the control panel and the dialog title use the
        // same resource key.
        eGrpIdSTP = new FSelectTextPanel(12, 12,
                FSelectTextPanel.ENGLISH_NUMBER);
        eGrpIdSTP.setControlPanel(new FSelectDialogControlPanel("DEVICEGRP_LIST"));
        eGrpIdSTP.setDialogTitle("DEVICEGRP_LIST");
        // Upper bounds come from digit counts: 10^2 - 1 = 99 for the two-column retry field and
        // 10^4 - 1 = 9999 for the four-column interval field.
        int max = (int) Math.pow(10, 2) - 1;
        maxRetryCntSTF = new SpinTextField(1, max, -1);
        maxRetryCntSTF.setColumns(2);
        maxRetryCntSTF.addCheckElement("-");

        max = (int) Math.pow(10, 4) - 1;
        rsIntvalSTF = new SpinTextField(0, max, 0);
        rsIntvalSTF.setColumns(4);

        // Preferred widths of the group table's name and id columns.
        int[] COLUMN_WIDTH = { 160, 220 };
        //タブ作成
        if (isDOHO) {
            // The group table is built only with isDOHO, made read-only through
            // setTableEnabled(false), and filled only by setGroupIdNameInfo.
            mdlTermGrpInfo = new FMonitorIdNameListTableModel();
            String[] THD_GROUPNMID = {
                    FrRes.getValue("db.FdJFTNameTable", "GROUPNM"),
                    FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID") };
            mdlTermGrpInfo.setHeader(THD_GROUPNMID);
            tblTermGrpInfo = new ScrollTablePanel(mdlTermGrpInfo);
            tblTermGrpInfo.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            tblTermGrpInfo.setColumnPreferredWidth(COLUMN_WIDTH);
            tblTermGrpInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tblTermGrpInfo.setPreferredScrollableViewportSize(200, 100);
            tblTermGrpInfo.make();
            tblTermGrpInfo.setTableEnabled(false);
        }

        // ItemListener ****
        sndRcvKbnCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // JComboBox also fires a DESELECTED event for the old item; filtering on SELECTED
                // handles each change once, with the new item's code.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setSndRcvKbn(((FdiInfoItem) e.getItem()).getStringCode());
                }
            }
        });
        flShPrtCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Records the code through setFlShPrt, then keeps the chosen item's display text
                // in prtName for the detail-button check.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setFlShPrt(((FdiInfoItem) e.getItem()).getStringCode());
                    prtName = ((FdiInfoItem) e.getItem()).getMessage();

                    // ZSH/ZSP 選択時のみ拡張オプションボタンを有効にする
                    if (prtPanel instanceof FMstTermPrtZGNPanel) {
                        // The detail button is turned on only when the text matches the ZSH or ZSP
                        // resource value, which is how items sharing the ZTH/ZTP codes are told
                        // apart; other protocol panel types skip this.
                        Boolean dtlBtnFlg = false;
                        FrRes fr = FrRes.get("db.info.FdiTermInfo");

                        if (prtName.equals(fr.getValue("ZSH"))
                                || prtName.equals(fr.getValue("ZSP"))) {
                            dtlBtnFlg = true;
                        }
                        ((FMstTermPrtZGNPanel) prtPanel)
                                .dtlBtnOnOFF(dtlBtnFlg);
                    }

                }
            }
        });
        shGmStsCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Forwards the new shGmSts code to the current protocol panel.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setShGmSts(((FdiInfoItem) e.getItem()).getStringCode());
                }
            }
        });

        FrRes fr = FrRes.get("db.FdJFTTermTable");

        // Four-column grid that grows by rows; empty JPanels fill cells for hidden or unused
        // fields so each label keeps its column. For example, without isTMA the model-code cell is
        // blank and calendar id stays third in its row.
        JPanel panel1_1 = new JPanel(new GridLayout(0, 4, 10, 0));
        panel1_1.add(new JPanel());
        panel1_1.add(new ObjectBorderPanel(fr.getValue("NEWYMDHM"), newYmdhmLbl));
        panel1_1.add(new ObjectBorderPanel(fr.getValue("LSTYMDHM"), lstYmdhmLbl));
        panel1_1.add(new ObjectBorderPanel(fr.getValue("UPDCNT"), updCntLbl));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("TERMID"), termIdLTF,
                true));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("TERMNM"), termNmLTF,
                false));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("TERMSNM"), termSNmLTF,
                false));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("TELSUB"), telSubLTF,
                false));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("COMPANYCD"),
                companyCdLTF, true));
        if (isTMA) {
            panel1_1.add(new ObjectLabelPanel(fr.getValue("MODELCD"),
                    modelCdLTF, true));
        } else {
            panel1_1.add(new JPanel());
        }

        if (isGMAT) {
            panel1_1.add(new ObjectLabelPanel(fr.getValue("CALID"), calIdLTF,
                    true));
        } else {
            panel1_1.add(new JPanel());
        }

        panel1_1.add(new JPanel());
        panel1_1.add(new ObjectLabelPanel(fr.getValue("PRIORITY"), priorityCB,
                true));
        panel1_1.add(new ObjectBorderPanel(fr.getValue("OFFKBN"), offKbnLbl));
        panel1_1.add(new ObjectBorderPanel(fr.getValue("CNCTKBN"), cnctKbnLbl));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("FLRTRKBN"), flRtrKbnCB,
                true));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("SNDRCVKBN"), sndRcvKbnCB,
                true));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("SHGMSTS"), shGmStsCB,
                false));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("FLSHPRT"), flShPrtCB,
                false));
        panel1_1.add(new JPanel());

        FrRes frM = FrRes.get("monitor.LocalStrings");
        panel1_1.add(new ObjectLabelPanel(fr.getValue("EGRPID"), eGrpIdSTP,
                false));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("MAXRETRYCNT"),
                maxRetryCntSTF, frM.getValue("LBL_CNT"), true));
        panel1_1.add(new ObjectLabelPanel(fr.getValue("RSINTVAL"), rsIntvalSTF,
                frM.getValue("LBL_DATEMI"), true));

        // The two date spinners sit in one row with a blank third cell.
        JPanel panel1_2_1 = new JPanel(new GridLayout(1, 3, 10, 10));
        panel1_2_1.add(new ObjectLabelPanel(fr.getValue("APLSTRYMD"),
                aplStrYmdSDP, true));
        panel1_2_1.add(new ObjectLabelPanel(fr.getValue("APLENDYMD"),
                aplEndYmdSDP, true));
        panel1_2_1.add(new JPanel());

        JPanel panel1_2 = new JPanel(new BorderLayout());
        panel1_2.add(panel1_2_1, BorderLayout.NORTH);

        JPanel tab1 = new JPanel(new BorderLayout(10, 4));
        tab1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tab1.add(panel1_1, BorderLayout.NORTH);
        tab1.add(panel1_2, BorderLayout.CENTER);

        JPanel tab2 = new JPanel(new BorderLayout());
        tab2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tab2.add(prtPanel, BorderLayout.NORTH);

        JPanel tab3 = new JPanel(new BorderLayout(10, 10));
        tab3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tab3.add(mstTermEtcPanel, BorderLayout.NORTH);

        // tab4 stays null without isDOHO and is added only under the same check.
        JPanel tab4 = null;
        if (isDOHO) {
            JPanel panel10 = new JPanel(new BorderLayout());
            panel10.add(tblTermGrpInfo, BorderLayout.CENTER);
            tab4 = new JPanel(new BorderLayout());
            tab4.setBorder(BorderFactory.createEmptyBorder(10, 120, 10, 120));
            tab4.add(panel10, BorderLayout.CENTER);
        }

        // Tab indices follow insertion order: 0 general, 1 protocol, 2 extra settings, 3 groups;
        // setInstance, setInformation, clearInformation and requestFocusArea all rely on these
        // numbers.
        pane = new JTabbedPane();
        pane.addTab(frM.getValue("LBL_JFTTERM"), tab1);
        pane.addTab(frM.getValue("LBL_PRTCLINFO"), tab2);
        pane.addTab(frM.getValue("LBL_TERMETC"), tab3);
        if (isDOHO) {
            pane.addTab(frM.getValue("LBL_TERMGRPINF"), tab4);
        }
        pane.setSelectedIndex(0);

        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);

        //初期状態の設定
        if (eventkbn.equals("ADD")) {
            // Add mode starts from defaults; this runs before the tab listener is registered, so
            // clearing here does not trigger setInstance.
            clearInformation();
        } else if (eventkbn.equals("REFER")) {
            // In refer mode term id and shGmSts are locked, and the other fields stay editable.
            termIdLTF.setEnabled(false);
            shGmStsCB.setEnabled(false);
        }

        // Opening the protocol tab rebuilds or updates its panel from the three current combo
        // values.
        pane.addChangeListener(new ChangeListener() {
            //通信設定タブが表示される時,表示するプロトコルに合った画面を表示するようにする
            @Override
            public void stateChanged(ChangeEvent e) {
                if (pane.getSelectedIndex() == 1) { // 選択タブのタブ番号のチェック
                    setInstance(FCB.getSelectedCBValue(sndRcvKbnCB), FCB
                            .getSelectedCBValue(flShPrtCB), FCB
                            .getSelectedCBValue(shGmStsCB));
                    // setInstance may have removed and reinserted tab 1, moving the selection, so
                    // index 1 is selected again; on the event this fires, beforeFlShKbn already
                    // matches the combo, so setInstance only updates the existing panel.
                    pane.setSelectedIndex(1); // 新しく作成されたタブを選択
                    // 通信設定タブが有効になる
                }
            }
        });
    }

    /**
     * Full resource item lists; the add helpers re-insert items from these after setFlShPrt has
     * removed them.
     */
    private FdiInfoItem[] priorityItemList;
    private FdiInfoItem[] sndRcvKbnItemList;
    private FdiInfoItem[] shGmStsItemList;
    private FdiInfoItem[] flShPrtItemList;
    private FdiInfoItem[] flRtrKbnItemList;

    /**
     * Normalised transfer code from the constructor; it is the default that clearInformation
     * selects and the key for the first protocol panel.
     */
    private String srcFlShPrt;

    /**
     * Makes tab 1 hold a protocol panel that matches the transfer combo. A new code builds a fresh
     * panel, except for a switch inside the ZBH/ZBP or ZTH/ZTP pairs, which reuses the panel and
     * only reapplies the code. For example, ZTH to ZTP keeps the panel and ZTH to FTP replaces it.
     * An unchanged code only pushes sndRcvKbn and shGmSts.
     */
    private void setInstance(String sndRcvKbn, String flShPrt, String shGmSts) {
        // The change is detected from the combo itself, while the factory and the panel receive
        // the flShPrt argument; both callers pass a value read from the combo, so the two agree.
        String selectedFlShPrt = FCB.getSelectedCBValue(flShPrtCB);

        // 送信方式が変更された場合のみ作成
        if (!selectedFlShPrt.equals(beforeFlShKbn)) {
            String afterFlShKbn = selectedFlShPrt;

            // 同じ回線種別の H/P 間の切り替えではパネルを作り直さない
            if (!(("ZBH".equals(afterFlShKbn) && "ZBP".equals(beforeFlShKbn))
                    || ("ZBP".equals(afterFlShKbn) && "ZBH".equals(beforeFlShKbn))
                    || ("ZTH".equals(afterFlShKbn) && "ZTP"
                            .equals(beforeFlShKbn)) || ("ZTP"
                    .equals(afterFlShKbn) && "ZTH".equals(beforeFlShKbn)))) {

                // パネル作成
                prtPanel = factory.getInstance(flShPrt);
                if (viewTermFtpInfo == null) {
                    viewTermFtpInfo = new FdiViewTermFtpInfo();
                }
                // A new panel starts cleared for the given codes, then receives the current
                // hex/ASCII mode and shGmSts so it matches the rest of the screen.
                prtPanel.clearInformation(sndRcvKbn, flShPrt);
                if (prtPanel.isHex() != isHex) {
                    prtPanel.changeCode(isHex, flShPrt);
                }
                prtPanel.setShGmSts(shGmSts);

                // Recorded before the tab swap, so a tab-change event fired by the swap finds the
                // code already up to date.
                beforeFlShKbn = flShPrt;

                // JPanel作成
                JPanel newPanel = new JPanel(new BorderLayout());
                newPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
                        10));
                newPanel.add(prtPanel);

                // タブの変更
                pane.removeTabAt(1);
                // Tab 1 is replaced in place with the same title, so the tab order and the indices
                // used elsewhere do not change.
                FrRes fr = FrRes.get("monitor.LocalStrings");
                pane.insertTab(fr.getValue("LBL_PRTCLINFO"), null, newPanel,
                        null, 1);

                pane.repaint();

                // 拡張オプションボタンの制御
                if (prtName != null && prtPanel instanceof FMstTermPrtZGNPanel) {
                    // Same ZSH/ZSP detail-button rule as the item listener, applied to the new
                    // panel using the text remembered in prtName.
                    Boolean dtlBtnFlg = false;
                    FrRes fr_IT = FrRes.get("db.info.FdiTermInfo");

                    if (prtName.equals(fr_IT.getValue("ZSH"))
                            || prtName.equals(fr_IT.getValue("ZSP"))) {
                        dtlBtnFlg = true;
                    }
                    ((FMstTermPrtZGNPanel) prtPanel).dtlBtnOnOFF(dtlBtnFlg);
                }
            } else { //回線種別を交換した場合に同じパネルに選択でき回線種別ごとのルールを適用する

                // A pair switch keeps the panel and its data; the early return also skips the term
                // id and company code refresh below.
                prtPanel.setFlShPrt(sndRcvKbn, flShPrt);
                prtPanel.setShGmSts(shGmSts);
                beforeFlShKbn = flShPrt;
                return;
            }

        } else {
            // Same code as last time: only the send/receive and shGmSts values are pushed, and
            // only when a panel exists.
            if (prtPanel != null) {
                prtPanel.setFlShPrt(sndRcvKbn, flShPrt);
                prtPanel.setShGmSts(shGmSts);
            }
        }

        // The rebuild path and the unchanged path both finish by copying term id and company code
        // into the protocol panel.
        prtPanel.setTermId(termIdLTF.getText());
        prtPanel.setCompanyCd(companyCdLTF.getText());
    }

    /**
     * 端末情報等を画面に設定する
     */
    @Override
    public void setInformation(Object obj) {
        // A null message, or a message without term info, leaves the screen unchanged.
        if (obj == null) {
            return;
        }
        FmTermMainteMsg msg = (FmTermMainteMsg) obj;

        // This local termInfo shadows the field, which is not updated here.
        FdiTermInfo termInfo = msg.getTermInfo();

        if (termInfo == null) {
            return;
        }
        // onCheck here and offCheck at the end bracket all reads of the record.
        termInfo.onCheck();

        // Timestamps are shown formatted, and getInformation parses these label texts back into
        // the record.
        newYmdhmLbl
                .setText(FSystemUtil.changeFormatDate(termInfo.getNewYmdhm()));
        lstYmdhmLbl
                .setText(FSystemUtil.changeFormatDate(termInfo.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(termInfo.getUpdCntByString()));
        termIdLTF.setText(FSystemUtil.convEmp(termInfo.getTermId()));
        termNmLTF.setText(FSystemUtil.convEmp(termInfo.getTermNm()));
        termSNmLTF.setText(FSystemUtil.convEmp(termInfo.getTermSNm()));
        companyCdLTF.setText(FSystemUtil.convEmp(termInfo.getCompanyCd()));
        if (isTMA) {
            modelCdLTF.setText(FSystemUtil.convEmp(termInfo.getModelCd()));
        }

        FrRes fr = FrRes.get("db.info.FdiTermInfo");
        // offKbn and cnctKbn are shown as resource text looked up by the record's name for each
        // value, which getInformation later maps back to codes.
        offKbnLbl.setText(fr.getValue(FSystemUtil.convEmp(termInfo
                .getOffKbnByName())));
        cnctKbnLbl.setText(fr.getValue(FSystemUtil.convEmp(termInfo
                .getCnctKbnByName())));

        FCB.setSelectedCBItem(shGmStsCB, termInfo.getShGmSts());

        // ZTH/ZTP でセキュアモードの場合は ZSH/ZSP の項目を選択する
        if (!("ZTH".equals(termInfo.getFlShPrt())
                || "ZTP".equals(termInfo.getFlShPrt()))) {
            // Only ZTH and ZTP need special handling: with secure mode "1" the matching ZSH or ZSP
            // item is chosen by display text, because those items share the plain codes; every
            // other code is selected directly.
            FCB.setSelectedCBItem(flShPrtCB, termInfo.getFlShPrt());
        } else {
            if ("1".equals(termInfo.getZgnSecMode())) {
                if ("ZTH".equals(termInfo.getFlShPrt())) {
                    FCB.setSelectedCBItemByMsg(flShPrtCB, fr.getValue("ZSH"));
                }
                if ("ZTP".equals(termInfo.getFlShPrt())) {
                    FCB.setSelectedCBItemByMsg(flShPrtCB, fr.getValue("ZSP"));
                }
            } else {
                FCB.setSelectedCBItem(flShPrtCB, termInfo.getFlShPrt());
            }

        }

        // flShPrt is read back from the combo, so later checks use the code actually displayed.
        flShPrt = FCB.getSelectedCBValue(flShPrtCB);
        FCB.setSelectedCBItem(flRtrKbnCB, termInfo.getFlRtrKbn());

        if (FPurchaseBit.isPurchase(8)) {
            calIdLTF.setText(FSystemUtil.convEmp(termInfo.getCalId()));
        }

        // A null date clears the spinner instead of setting it.
        if (termInfo.getAplStrYmd() != null) {
            try {
                aplStrYmdSDP.setDateValue(FSystemUtil.convEmp(termInfo
                        .getAplStrYmd()));
            } catch (DateValueException ex) {
                System.out
                        .println("Class:FMstTermMaintePanel Method:setInformation Exception:"
                                + ex);
            }
        } else {
            aplStrYmdSDP.clearDateValue();
        }
        if (termInfo.getAplEndYmd() != null) {
            try {
                aplEndYmdSDP.setDateValue(FSystemUtil.convEmp(termInfo
                        .getAplEndYmd()));
            } catch (DateValueException ex) {
                System.out
                        .println("Class:FMstTermMaintePanel Method:setInformation Exception:"
                                + ex);
            }
        } else {
            aplEndYmdSDP.clearDateValue();
        }

        // sndRcvKbn is also read back from the combo as displayed, and then decides how the
        // retry-related fields are filled.
        FCB.setSelectedCBItem(sndRcvKbnCB, termInfo.getSndRcvKbn());
        String sndRcvKbn = FCB.getSelectedCBValue(sndRcvKbnCB);
        // For send mode "2" on these codes, the stored priority, group id, retry count and
        // interval are replaced by the fixed values 1, empty, 0 and 0; otherwise the stored values
        // are shown.
        if ("2".equals(sndRcvKbn)
                && ("ZTH".equals(flShPrt) || "ZTP".equals(flShPrt)
                        || "ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)
                        || "JCA".equals(flShPrt) || "TWX".equals(flShPrt)
                        || "NTH".equals(flShPrt))) {
            FCB.setSelectedCBItem(priorityCB, (byte) 1);
            eGrpIdSTP.setText("");
            maxRetryCntSTF.setTextStringValue("0");
            rsIntvalSTF.setTextStringValue("0");
        } else {
            FCB.setSelectedCBItem(priorityCB, termInfo.getPriority());
            eGrpIdSTP.setText(FSystemUtil.convEmp(termInfo.getEGrpId()));
            maxRetryCntSTF.setTextStringValue(FSystemUtil.convEmp(termInfo
                    .getMaxRetryCntByString()));
            rsIntvalSTF.setTextStringValue(FSystemUtil.convEmp(termInfo
                    .getRsIntvalByString()));
        }
        telSubLTF.setText(FSystemUtil.convEmp(termInfo.getTelSub()));

        // The protocol panel is rebuilt only when the loaded code differs from the one it was
        // built for, and this happens before prtPanel.setInformation so the data reaches a panel
        // of the right type.
        if (!flShPrt.equals(beforeFlShKbn)) {
            setInstance(sndRcvKbn, flShPrt, FCB.getSelectedCBValue(shGmStsCB));
        }

        // 通信設定１タブを有効にする
        pane.setSelectedIndex(0);

        // For FTP the message has to carry an FdiViewTermFtpInfo, or this cast fails; the
        // confirmation password starts equal to the stored one.
        if ("FTP".equals(flShPrt)) {
            FdiViewTermFtpInfo viewInfo = (FdiViewTermFtpInfo) termInfo;
            // 確認用パスワードを初期化
            viewInfo.setPasswordCfm(viewInfo.getPassword());
            termInfo = viewInfo;
        }

        prtPanel.setInformation(termInfo);
        // Extra settings go to tab 2 from the message's own list.
        mstTermEtcPanel.setEtcInformation(msg.getTermEtcList());

        // 回線種別を設定
        setFlShPrt(FCB.getSelectedCBValue(flShPrtCB));

        // Runs after setFlShPrt has reapplied the combo rules for the loaded code, closing the
        // onCheck bracket opened above.
        termInfo.offCheck();
    }

    // 端末グループ一覧を設定する
    public void setGroupIdNameInfo(Vector groupIdNameInfo) {
        // Works only with isDOHO; the table is emptied first, so a null vector leaves it empty
        // rather than keeping old rows.
        if (isDOHO) {
            mdlTermGrpInfo.removeInformation();
            if (groupIdNameInfo != null) {
                mdlTermGrpInfo.addInformation(groupIdNameInfo);
            }
        }
    }

    /**
     * 入力された端末情報を取得する
     *
     *
     * @return 端末情報
     * @exception OutOfRangeException
     *                入力値が範囲外の場合にスローする。
     */
    @Override
    public Object getInformation() throws OutOfRangeException {
        // The combos are read first so the protocol panel can be rebuilt if the transfer code
        // changed since the last setInstance.
        FmTermMainteMsg msg = new FmTermMainteMsg();
        String flShPrt = FCB.getSelectedCBValue(flShPrtCB);
        // 前と回線種別が変わっていないかチェック
        String sndRcvKbn = FCB.getSelectedCBValue(sndRcvKbnCB);
        String shGmSts = FCB.getSelectedCBValue(shGmStsCB);
        if (!flShPrt.equals(beforeFlShKbn)) {
            setInstance(sndRcvKbn, flShPrt, shGmSts);
        }
        // The protocol panel creates the record, so its concrete type follows the transfer code;
        // all common fields are then set on it.
        FdiTermInfo setInfo = (FdiTermInfo) prtPanel.createInfo();

        Vector etcList = null;

        // addItems here and removeItems before returning bracket the setters and the check.
        setInfo.addItems();

        setInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
        setInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
        setInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
        setInfo.setTermId(termIdLTF.getText());
        setInfo.setTermNm(termNmLTF.getText());
        setInfo.setTermSNm(termSNmLTF.getText());
        setInfo.setCompanyCd(companyCdLTF.getText());
        setInfo.setModelCd(modelCdLTF.getText());
        FrRes fr = FrRes.get("db.info.FdiTermInfo");

        // Labels are mapped back to codes: the RUN text gives offKbn "1" and anything else "0";
        // the LINE text gives cnctKbn "1" and anything else "2".
        String offKbn = offKbnLbl.getText();
        if (offKbn.equals(fr.getValue("RUN"))) {
            setInfo.setOffKbn("1");
        } else {
            setInfo.setOffKbn("0");
        }

        String cnctKbn = cnctKbnLbl.getText();
        if (cnctKbn.equals(fr.getValue("LINE"))) {
            setInfo.setCnctKbn("1");
        } else {
            setInfo.setCnctKbn("2");
        }

        setInfo.setSndRcvKbn(sndRcvKbn);
        setInfo.setShGmSts(shGmSts);
        setInfo.setFlShPrt(flShPrt);

        setInfo.setFlRtrKbn(FCB.getSelectedCBValue(flRtrKbnCB));

        // Calendar id is saved only under the same purchase bit that creates calIdLTF.
        if (FPurchaseBit.isPurchase(8)) {
            setInfo.setCalId(calIdLTF.getText());
        }

        // A bad date becomes an OutOfRangeException whose message is the field's resource label,
        // the same text requestFocusArea compares, so that text can be used to focus the spinner
        // that failed.
        try {
            setInfo.setAplStrYmd(aplStrYmdSDP.getDateValue());
        } catch (DateValueException ex) {
            FrRes frTERM = FrRes.get("db.FdJFTTermTable");
            throw new OutOfRangeException(frTERM.getValue("APLSTRYMD"));
        }

        try {
            setInfo.setAplEndYmd(aplEndYmdSDP.getDateValue());
        } catch (DateValueException ex) {
            FrRes frTERM = FrRes.get("db.FdJFTTermTable");
            throw new OutOfRangeException(frTERM.getValue("APLENDYMD")); // 適用終了日
        }

        // Values are taken as shown, including the fixed ones setInformation puts in for
        // restricted send modes.
        setInfo.setPriority(FCB.getSelectedCBByte(priorityCB));
        setInfo.setEGrpId(eGrpIdSTP.getText());
        setInfo.setMaxRetryCnt(maxRetryCntSTF.getTextStringValue());
        setInfo.setRsIntval(rsIntvalSTF.getTextStringValue());

        setInfo.setEGrpId(eGrpIdSTP.getText());
        setInfo.setTelSub(telSubLTF.getText());

        // プロトコル別設定
        prtPanel.getInformation(sndRcvKbn, flShPrt);

        // Sky 連携有無を設定
        setInfo.setIsSkyCoop(isSkyCoop);

        // データチェック
        setInfo = setInfo.getCheckFinishedInfo();

        // 端末その他情報チェック
        etcList = mstTermEtcPanel.getEtcInformation(setInfo.getTermId());

        // Before this, isSkyCoop is stored ahead of getCheckFinishedInfo so the check can see it,
        // the check's result replaces setInfo, and the extra settings are validated against that
        // result's term id.
        setInfo.removeItems();
        msg.setTermInfo(setInfo);
        msg.setTermEtcList(etcList);
        return msg;
    }

    /**
     * Restores add-mode defaults: fresh info objects, tab 0, the current time in both timestamps,
     * update count 1, default codes and today as start date. It ends by reapplying the
     * transfer-code rules so the combos and the protocol panel match the defaults.
     */
    @Override
    public void clearInformation() {
        viewTermFtpInfo = new FdiViewTermFtpInfo();
        termInfo = new FdiTermInfo();

        //通信設定1タブを有効にする
        pane.setSelectedIndex(0);

        // One DateTimeObject serves both formats; it is later switched to yyyyMMdd, so the start
        // date comes from the same moment as the timestamps.
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");

        // prtPanel のクリア
        prtPanel.clearInformation("3", FCB.getSelectedCBValue(flShPrtCB));

        // etcPanel のクリア
        mstTermEtcPanel.clearInformation();

        // 新規操作時の初期値がない項目をクリア
        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        // A new record starts with update count 1.
        updCntLbl.setText("1");
        termIdLTF.setText("");
        termNmLTF.setText("");
        termSNmLTF.setText("");
        companyCdLTF.setText("");
        if (isTMA) {
            modelCdLTF.setText("");
        }

        // Defaults: priority 1, the RUN and LINE states, send/receive and shGmSts "3", the
        // constructor's transfer code and retry kind "0".
        FCB.setSelectedCBItem(priorityCB, (byte) 1);

        FrRes fr = FrRes.get("db.info.FdiTermInfo");
        offKbnLbl.setText(fr.getValue("RUN"));
        cnctKbnLbl.setText(fr.getValue("LINE"));

        FCB.setSelectedCBItem(sndRcvKbnCB, "3");
        FCB.setSelectedCBItem(shGmStsCB, "3");
        FCB.setSelectedCBItem(flShPrtCB, srcFlShPrt);
        // flShPrt is set explicitly so it matches the default whether or not a selection event
        // fires.
        flShPrt = srcFlShPrt;

        FCB.setSelectedCBItem(flRtrKbnCB, "0");

        telSubLTF.setText("");

        if (FPurchaseBit.isPurchase(8)) {
            calIdLTF.setText("");
        }

        try {
            // The start date defaults to today in the spinner's yyyyMMdd form, and the end date is
            // left empty.
            dto.setFormat("yyyyMMdd");
            aplStrYmdSDP.setDateValue(dto.getDateString());
        } catch (DateValueException ex) {
            System.out
                    .println("Class:FMstTermMaintePanel Method:clearInformation Exception:"
                            + ex);
        }
        aplEndYmdSDP.clearDateValue();
        eGrpIdSTP.setText("");
        maxRetryCntSTF.clearTextValue();

        rsIntvalSTF.clearTextValue();

        // 各プロトコルパネルへの設定
        setFlShPrt(FCB.getSelectedCBValue(flShPrtCB));

        // The protocol panel's multi-file kind is reset to "0" only here.
        setMltFlKbn("0");
        setShGmSts(FCB.getSelectedCBValue(shGmStsCB));

        // The group table is emptied only when it exists.
        if (isDOHO) {
            mdlTermGrpInfo.removeInformation();
        }
    }

    /**
     * Informs the protocol panel, then enables or disables priority, group id, retry count and
     * interval for this code and the current flShPrt. Codes "1" and "3" enable all four, except on
     * WEB, where isSkyCoop decides. Code "2" disables them for ZBH, ZBP, ZTH, ZTP, JCA, NTH, TWX
     * and AS2, enables them for FTP and HUL, and follows isSkyCoop for WEB. Any other combination
     * leaves the current state.
     */
    private void setSndRcvKbn(String sndRcvKbn) {
        // 送受信区分を通知
        prtPanel.setSndRcvKbn(sndRcvKbn,
                FCB.getSelectedCBValue(flShPrtCB));

        if ("1".equals(sndRcvKbn) || "3".equals(sndRcvKbn)) { // 制約無し
            // For example, WEB with isSkyCoop false leaves all four fields disabled even though
            // this mode is unrestricted.
            if ("WEB".equals(flShPrt)) {
                priorityCB.setEnabled(isSkyCoop);
                maxRetryCntSTF.setEnabled(isSkyCoop);
                maxRetryCntSTF.setEditable(isSkyCoop);
                rsIntvalSTF.setEnabled(isSkyCoop);
                rsIntvalSTF.setEditable(isSkyCoop);
                eGrpIdSTP.setEnabled(isSkyCoop);
                eGrpIdSTP.setEditable(isSkyCoop);
            } else {
                priorityCB.setEnabled(true);
                maxRetryCntSTF.setEnabled(true);
                maxRetryCntSTF.setEditable(true);
                rsIntvalSTF.setEnabled(true);
                rsIntvalSTF.setEditable(true);
                eGrpIdSTP.setEnabled(true);
                eGrpIdSTP.setEditable(true);
            }
        } else if ("2".equals(sndRcvKbn)) { // 送信制約
            if ("ZBH".equals(flShPrt) || "ZBP".equals(flShPrt)
                    || "ZTH".equals(flShPrt) || "ZTP".equals(flShPrt)
                    || "JCA".equals(flShPrt) || "NTH".equals(flShPrt)
                    || "TWX".equals(flShPrt) || "AS2".equals(flShPrt)) {

                priorityCB.setEnabled(false);

                eGrpIdSTP.setEnabled(false);
                eGrpIdSTP.setEditable(false);
                maxRetryCntSTF.setEnabled(false);
                maxRetryCntSTF.setEditable(false);

                rsIntvalSTF.setEnabled(false);
                rsIntvalSTF.setEditable(false);
            } else if ("FTP".equals(flShPrt) || "HUL".equals(flShPrt)) {
                priorityCB.setEnabled(true);
                maxRetryCntSTF.setEnabled(true);
                maxRetryCntSTF.setEditable(true);
                rsIntvalSTF.setEnabled(true);
                rsIntvalSTF.setEditable(true);
                eGrpIdSTP.setEnabled(true);
                eGrpIdSTP.setEditable(true);
            } else if ("WEB".equals(flShPrt)) {
                priorityCB.setEnabled(isSkyCoop);
                maxRetryCntSTF.setEnabled(isSkyCoop);
                maxRetryCntSTF.setEditable(isSkyCoop);
                rsIntvalSTF.setEnabled(isSkyCoop);
                rsIntvalSTF.setEditable(isSkyCoop);
                eGrpIdSTP.setEnabled(isSkyCoop);
                eGrpIdSTP.setEditable(isSkyCoop);
            }
        }

    }

    // 送信方式に変更が生じたことを通知
    private void setFlShPrt(String flShPrt) {
        // Applies the combo rules that depend on the transfer code, then notifies the panel again.
        // WEB allows only send/receive "2", and leaving WEB restores the items as 1, 3, 2 and
        // selects "3". HUL allows only retry kind "1", and leaving HUL restores 0 and 1 and
        // selects "0".
        this.flShPrt = flShPrt;
        if ("WEB".equals(flShPrt)) {
            // "2" is selected before "3" and "1" are removed, so the selection never sits on a
            // removed item.
            FCB.setSelectedCBItem(sndRcvKbnCB, "2");
            removeSndRcvKbn("3");
            removeSndRcvKbn("1");
        } else if (isRemoveSndRcvKbn("3")) {
            // 制御が変わってたら、対応できるものにする
            removeSndRcvKbn("3");
            // A missing "3" shows an earlier WEB restriction; all three items are removed and
            // re-added, so the order 1, 3, 2 comes back instead of the restored items landing
            // after "2".
            removeSndRcvKbn("1");
            removeSndRcvKbn("2");
            addSndRcvKbn("1");
            addSndRcvKbn("3");
            addSndRcvKbn("2");
            FCB.setSelectedCBItem(sndRcvKbnCB, "3");
        }
        if ("HUL".equals(flShPrt)) {
            // Same pattern for retry kind: "1" is selected before "0" is removed.
            FCB.setSelectedCBItem(flRtrKbnCB, "1");
            removeFlRtrKbn("0");
        } else if (isRemoveFlRtrKbn("0")) {
            // 制御が変わってたら、対応できるものにする
            removeFlRtrKbn("1");
            // "1" is removed first so the re-added items keep the order 0, 1.
            addFlRtrKbn("0");
            addFlRtrKbn("1");
            FCB.setSelectedCBItem(flRtrKbnCB, "0");
        }
        // Runs last, so the panel and the field enablement see the send/receive value left after
        // the pruning above, for example "2" after switching to WEB.
        prtPanel.setFlShPrt(FCB.getSelectedCBValue(sndRcvKbnCB), flShPrt);
        setSndRcvKbn(FCB.getSelectedCBValue(sndRcvKbnCB));
        setShGmSts(FCB.getSelectedCBValue(shGmStsCB));
    }

    /**
     * True when the combo lacks the value; setFlShPrt uses this to detect an earlier removal.
     */
    private boolean isRemoveSndRcvKbn(String value) {
        return FCB.withoutCBValue(sndRcvKbnCB, value);
    }

    private void removeSndRcvKbn(String value) {
        FCB.removeCBItem(sndRcvKbnCB, value);
    }

    /**
     * Adds from the full item list only when the value is absent, so repeated calls do not
     * duplicate an item.
     */
    private void addSndRcvKbn(String value) {
        if (FCB.withoutCBValue(sndRcvKbnCB, value)) {
            FCB.addCBItem(sndRcvKbnCB, sndRcvKbnItemList, value);
        }
    }

    /**
     * Same absence test as isRemoveSndRcvKbn, applied to the retry-kind combo.
     */
    private boolean isRemoveFlRtrKbn(String value) {
        return FCB.withoutCBValue(flRtrKbnCB, value);
    }

    private void removeFlRtrKbn(String value) {
        FCB.removeCBItem(flRtrKbnCB, value);
    }

    private void addFlRtrKbn(String value) {
        if (FCB.withoutCBValue(flRtrKbnCB, value)) {
            FCB.addCBItem(flRtrKbnCB, flRtrKbnItemList, value);
        }
    }

    // MltFlKbn をプロトコルパネルに通知
    private void setMltFlKbn(String value) {
        prtPanel.setMltFlKbn(value);
    }

    // ShGmSts をプロトコルパネルに通知
    public void setShGmSts(String value) {
        // Public entry that forwards shGmSts to whichever protocol panel is current.
        prtPanel.setShGmSts(value);
    }

    /**
     * Moves focus to the widget whose resource label equals area, selecting its tab first. General
     * labels go to tab 0, the TYPE, VALUE and COME labels of the extra-settings table go to tab 2,
     * and any other text is passed to the protocol panel on tab 1.
     */
    void requestFocusArea(String area) {
        FrRes fr = FrRes.get("db.FdJFTTermTable");
        if (area.equals(fr.getValue("NEWYMDHM"))) {
            pane.setSelectedIndex(0);
            newYmdhmLbl.requestFocus();
        } else if (area.equals(fr.getValue("LSTYMDHM"))) {
            pane.setSelectedIndex(0);
            lstYmdhmLbl.requestFocus();
        } else if (area.equals(fr.getValue("UPDCNT"))) {
            pane.setSelectedIndex(0);
            updCntLbl.requestFocus();
        } else if (area.equals(fr.getValue("TERMID"))) {
            pane.setSelectedIndex(0);
            termIdLTF.requestFocus();
        } else if (area.equals(fr.getValue("TERMNM"))) {
            pane.setSelectedIndex(0);
            termNmLTF.requestFocus();
        } else if (area.equals(fr.getValue("TERMSNM"))) {
            pane.setSelectedIndex(0);
            termSNmLTF.requestFocus();
        } else if (area.equals(fr.getValue("COMPANYCD"))) {
            pane.setSelectedIndex(0);
            companyCdLTF.requestFocus();
        } else if (area.equals(fr.getValue("MODELCD"))) {
            pane.setSelectedIndex(0);
            modelCdLTF.requestFocus();
        } else if (area.equals(fr.getValue("PRIORITY"))) {
            pane.setSelectedIndex(0);
            priorityCB.requestFocus();
        } else if (area.equals(fr.getValue("OFFKBN"))) {
            pane.setSelectedIndex(0);
            offKbnLbl.requestFocus();
        } else if (area.equals(fr.getValue("CNCTKBN"))) {
            pane.setSelectedIndex(0);
            cnctKbnLbl.requestFocus();
        } else if (area.equals(fr.getValue("SNDRCVKBN"))) {
            pane.setSelectedIndex(0);
            sndRcvKbnCB.requestFocus();
        } else if (area.equals(fr.getValue("SHGMSTS"))) {
            pane.setSelectedIndex(0);
            shGmStsCB.requestFocus();
        } else if (area.equals(fr.getValue("FLSHPRT"))) {
            pane.setSelectedIndex(0);
            flShPrtCB.requestFocus();
        } else if (area.equals(fr.getValue("FLRTRKBN"))) {
            pane.setSelectedIndex(0);
            flRtrKbnCB.requestFocus();
        } else if (area.equals(fr.getValue("TELSUB"))) {
            pane.setSelectedIndex(0);
            telSubLTF.requestFocus();
        } else if (area.equals(fr.getValue("CALID"))) {
            pane.setSelectedIndex(0);
            calIdLTF.requestFocus();
        } else if (area.equals(fr.getValue("APLSTRYMD"))) {
            pane.setSelectedIndex(0);
            aplStrYmdSDP.requestFocus();
        } else if (area.equals(fr.getValue("APLENDYMD"))) {
            pane.setSelectedIndex(0);
            aplEndYmdSDP.requestFocus();
        } else if (area.equals(fr.getValue("EGRPID"))) {
            pane.setSelectedIndex(0);
            eGrpIdSTP.requestFocus();
        } else if (area.equals(fr.getValue("MAXRETRYCNT"))) {
            pane.setSelectedIndex(0);
            maxRetryCntSTF.requestFocus();
        } else if (area.equals(fr.getValue("RSINTVAL"))) {
            pane.setSelectedIndex(0);
            rsIntvalSTF.requestFocus();
        } else {
            // ETCPANELに渡す FOCUS AREA
            FrRes frTERMETC = FrRes.get("db.FdJFTTermEtcTable");
            if (area.equals(frTERMETC.getValue("TYPE"))
                    || area.equals(frTERMETC.getValue("VALUE"))
                    || area.equals(frTERMETC.getValue("COME"))) {
                pane.setSelectedIndex(2);
                mstTermEtcPanel.requestFocus(area);
            } else {
                // 各プロトコルへ伝える
                pane.setSelectedIndex(1);
                // The protocol panel decides for itself whether the label is one of its fields.
                prtPanel.requestFocusArea(area);
            }
        }
    }

    // コード切り替え
    void changeCode(boolean isHex) {
        // Stored so panels that setInstance builds later are switched to the same mode.
        this.isHex = isHex;

        // The transfer code is refreshed from the combo because the panel's conversion is told
        // which code applies.
        flShPrt = FCB.getSelectedCBValue(flShPrtCB);

        prtPanel.changeCode(isHex, flShPrt);
    }

    private String getHexString(String now) {
        if (!isHex) {
            now = FSimpleConverter.getHexString(now);
        } else {
            now = now.toUpperCase();
        }
        return now;
    }

    private String getNowString(String hex) {
        if (!isHex) {
            hex = FSimpleConverter.getAsciiString(hex);
        }
        return hex;
    }

    // コード切り替え
    private void switchCode(CodeSwitchable codeSwitchObject, boolean isHex) {
        String str = codeSwitchObject.getText();
        if (str == null) {
            return;
        }

        if (isHex) {
            str = FSimpleConverter.getHexString(str);
        } else {
            str = FSimpleConverter.getAsciiString(str);
        }
        codeSwitchObject.transratedText();
        codeSwitchObject.setText(str);
    }

    /**
     * プロトコルパネルのダイアログを取得する
     */
    public JDialog getDialog() {
        // Returns null when no protocol panel exists; otherwise the current panel supplies its
        // dialog, so the result can differ after a panel swap.
        if (prtPanel == null) {
            return null;
        }
        return prtPanel.getDialog();
    }

}
