/*
 * Builds the Swing panel that edits the security settings of a FdiTermInfo record: a protocol
 * combo, a client group (store combo, list button, password and confirmation), a host-validation
 * radio pair, and a server group laid out the same way. After construction, start() must run once:
 * it fills the three item arrays from FdiTermInfo tables, lays out the controls and resets them.
 * setInformation copies a record into the controls, and getInformation writes them back, throwing
 * OutOfRangeException when an enabled password pair differs. Both list buttons share the
 * storeSelected, certListPanel and certListDialog fields to open a modal certificate-list dialog
 * for the selected store.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCertListMsg;
import vic.jft.resource.FrRes;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.util.Queueing;
import vic.jplan.util.StringObject;

/**
 * Relies on the inherited sndRcvKbn and shFlKbn fields and overrides stopControl, so the parent
 * class is expected to drive this panel's lifecycle.
 */
public class FMstDtlTermZGNSecPanel extends FAbstractTermDtlPanel {
    private static final long serialVersionUID = -3153020200709131438L;

    /**
     * Owning control panel; its termInfo supplies the company code and term id used as store ids
     * when a list button is pressed with store code P or T.
     */
    private FAbstractDtlControlPanel parentCp = null;

    private JLabel cryptLab;
    private JLabel kscSMIMELab;
    private JLabel kscPwSMIMELab;
    private JLabel kscPwSMIMECfmLab;
    private JLabel kssSMIMELab;
    private JLabel kssPwSMIMELab;
    private JLabel kssPwSMIMECfmLab;

    private JButton kscListBtn;
    private JButton kssListBtn;
    private ObjectBorderPanel hstModeOBP;
    private JRadioButton notVldHstBtn;
    private JRadioButton vldHstBtn;

    private JComboBox cryptCB;
    /**
     * Each item array holds the same FdiInfoItem objects that are added to its combo, so
     * setInformation can match a stored code against the array and select that exact object.
     */
    private FdiInfoItem cryptCBItemList[];
    private JComboBox kscSMIMECB;
    private FdiInfoItem kscSMIMECBItemList[];
    private JComboBox kssSMIMECB;
    private FdiInfoItem kssSMIMECBItemList[];

    private LimitedPasswordField kscPwSMIMELPF;
    private LimitedPasswordField kscPwSMIMECfmLPF;
    private LimitedPasswordField kssPwSMIMELPF;
    private LimitedPasswordField kssPwSMIMECfmLPF;

    private JDialog certDialog;
    private FMstDtlCertControlPanel certPanel;
    private JDialog certListDialog;
    private FMstDtlCertListControlPanel certListPanel;

    /**
     * Keys for localized labels, looked up in the "db.FdJFTTermTable" or "db.info.FdiTermInfo"
     * resource bundles.
     */
    private final String ZGNSECPROT = "ZGNSECPROT";
    private final String CLCER = "CLCER";
    private final String KSZGNSSL = "KSZGNSSL";
    private final String CLKSPW = "CLKSPW";
    private final String CLKSPWCFM = "CLKSPWCFM";
    private final String ZGNSSLVLDHST = "ZGNSSLVLDHST";
    private final String SRVCER = "SRVCER";
    private final String TSZGNSSL = "TSZGNSSL";
    private final String SRVKSPW = "SRVKSPW";
    private final String SRVKSPWCFM = "SRVKSPWCFM";
    private final String KSCSMIME_INFO = "KSCSMIME_INFO";
    private final String KSSSMIME_INFO = "KSSSMIME_INFO";
    private final String KSCPWSMIMECFM = "KSCPWSMIMECFM";
    private final String BTN_SYOUMEYISYO = "BTN_SYOUMEYISYO";
    private final String BTN_REFER = "BTN_REFER";

    private final String KSCSMIME = "KSCSMIME";
    private final String KSCPWSMIME = "KSCPWSMIME";
    private final String KSSSMIME = "KSSSMIME";
    private final String KSSPWSMIME = "KSSPWSMIME";
    private final String KSSPWSMIMECFM = "KSSPWSMIMECFM";

    /**
     * Disconnected in stopControl only when it is non-null.
     */
    private ServletConnection servletConn;
    private Queueing eventQue = new Queueing();
    /**
     * Five tab flags passed to setTabEbaled on the certificate-list panel: index 0 for store J, 1
     * for C, 2 for P, 3 for T, and index 4, which each handler sets to false. Both buttons write
     * to this one array, so flags left by one click persist until the next handler overwrites
     * them.
     */
    private boolean[] storeSelected = new boolean[] { false, true, true, true, false };
    /**
     * Hold the StoreInfo built by the most recent click on the client or server list button.
     */
    private StoreInfo clInfo = null;
    private StoreInfo svInfo = null;

    /**
     * Only copies the parent's mode fields; no components exist until start() is called.
     */
    public FMstDtlTermZGNSecPanel(FAbstractDtlControlPanel cp) {
        parentCp = cp;
        sndRcvKbn = cp.sndRcvKbn;
        shFlKbn = cp.shFlKbn;
    }

    /**
     * Reads labels from the "db.FdJFTTermTable" bundle. Each item pairs a code from a FdiTermInfo
     * table with text looked up from that entry's message key, and the panel is then built from
     * these arrays.
     */
    public void start() {
        FrRes frTerm = FrRes.get("db.FdJFTTermTable");
        cryptLab = new JLabel(frTerm.getValue(ZGNSECPROT));
        kscSMIMELab = new JLabel(frTerm.getValue(KSZGNSSL));
        kscPwSMIMELab = new JLabel(frTerm.getValue(CLKSPW));
        kscPwSMIMECfmLab = new JLabel(frTerm.getValue(CLKSPWCFM));
        kssSMIMELab = new JLabel(frTerm.getValue(TSZGNSSL));
        kssPwSMIMELab = new JLabel(frTerm.getValue(SRVKSPW));
        kssPwSMIMECfmLab = new JLabel(frTerm.getValue(SRVKSPWCFM));

        Vector v = new Vector();
        for (int i = 0; i < FdiTermInfo.SECPROT.length; i++) {
            v.add(new FdiInfoItem(FdiTermInfo.SECPROT[i].getStringCode(), FrRes.getValue("db.info.FdiTermInfo",
                    FdiTermInfo.SECPROT[i].getMessage())));
        }
        cryptCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);

        v = new Vector();
        for (int i = 0; i < FdiTermInfo.KSCSMIME.length; i++) {
            v.add(new FdiInfoItem(FdiTermInfo.KSCSMIME[i].getStringCode(), FrRes.getValue("db.info.FdiTermInfo",
                    FdiTermInfo.KSCSMIME[i].getMessage())));
        }
        kscSMIMECBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);

        // Reusing the Vector is fine here because toArray has already copied its elements into
        // kscSMIMECBItemList.
        v.clear();
        for (int i = 0; i < FdiTermInfo.KSSSMIME.length; i++) {
            v.add(new FdiInfoItem(FdiTermInfo.KSSSMIME[i].getStringCode(), FrRes.getValue("db.info.FdiTermInfo",
                    FdiTermInfo.KSSSMIME[i].getMessage())));
        }
        kssSMIMECBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        // Has to run after the arrays are filled, because the combos in createPanel01,
        // createPanel02 and createPanel03 are populated from them.
        make();
    }

    /**
     * Ends with clearInformation, so every combo starts at index 0 and the client password fields
     * and list button start disabled.
     */
    private void make() {

        JPanel wholePanel = createPanel01();

        setLayout(new BorderLayout());
        add(wholePanel, BorderLayout.CENTER);

        this.clearInformation();
    }

    /**
     * Row 0 holds the protocol label and combo. Rows 3, 4 and 5 hold the client group, the
     * host-validation group and the server group. GridBagLayout gives no space to the empty rows 1
     * and 2.
     */
    private JPanel createPanel01() {
        JPanel panel01 = new JPanel();
        panel01.setLayout(new GridBagLayout());
        panel01.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints con = new GridBagConstraints();

        con.fill = GridBagConstraints.NONE;
        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(5, 10, 5, 0);
        // With weights 1.0 and 7.0, extra width is split 1:7 between the label column and the
        // combo column.
        con.weightx = 1.0;
        con.ipadx = 0;
        con.gridx = 0;
        con.gridy = 0;

        panel01.add(cryptLab, con);

        cryptCB = new JComboBox();
        for (int i = 0; i < cryptCBItemList.length; i++) {
            cryptCB.addItem(cryptCBItemList[i]);
        }
        con.insets = new Insets(5, 0, 5, 0);
        con.ipadx = 3;
        con.gridx = 1;
        con.weightx = 7.0;
        panel01.add(cryptCB, con);

        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridx = 0;
        con.gridy = 3;
        // Each sub-panel in rows 3 to 5 spans the rest of its row with horizontal fill.
        con.gridwidth = GridBagConstraints.REMAINDER;
        panel01.add(createPanel02(), con);

        con.gridy = 4;
        panel01.add(makeHstModePanel(), con);

        con.gridy = 5;
        panel01.add(createPanel03(), con);

        // Registered only after createPanel02 has created kscSMIMECB. The list button's starting
        // state is then taken from the combo's first item, which JComboBox selects on the first
        // addItem. That item is KSCSMIME[0], so isSign returns false and the button starts
        // disabled.
        addItemListener();
        kscListBtn.setEnabled(isSign());
        return panel01;
    }

    /**
     * Lays out the client group in three rows: label, combo and list button; password;
     * confirmation. The group sits inside an ObjectBorderPanel titled from the CLCER key.
     */
    private ObjectBorderPanel createPanel02() {
        JPanel panel02 = new JPanel();
        panel02.setLayout(new GridBagLayout());
        panel02.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.NONE;
        con.insets = new Insets(5, 0, 0, 0);
        con.gridwidth = 1;
        con.weightx = 1.0;
        con.gridy = 1;

        panel02.add(kscSMIMELab, con);

        kscSMIMECB = new JComboBox();
        for (int i = 0; i < kscSMIMECBItemList.length; i++) {
            kscSMIMECB.addItem(kscSMIMECBItemList[i]);
        }
        con.weightx = 4.0;
        con.gridx = 1;
        panel02.add(kscSMIMECB, con);

        // Must come before the add below, because kscListBtn is only created inside createBtnDis.
        createBtnDis();
        con.anchor = GridBagConstraints.EAST;
        con.insets = new Insets(0, 0, 0, 0);
        con.weightx = 2.0;
        con.gridx = 2;
        con.ipadx = 20;
        panel02.add(kscListBtn, con);

        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(5, 0, 0, 0);
        con.weightx = 1.0;
        con.ipadx = 80;
        con.gridy = 2;
        con.gridx = 0;
        con.ipadx = 0;
        panel02.add(kscPwSMIMELab, con);

        // Both client password fields share this one StringObject, which is set to the
        // ENGLISH_NUMBER check mode.
        StringObject strObjPwd = new StringObject("");
        strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
        kscPwSMIMELPF = new LimitedPasswordField(32, strObjPwd, 32);
        con.weightx = 2.0;
        con.gridx = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel02.add(kscPwSMIMELPF, con);

        con.fill = GridBagConstraints.NONE;
        con.weightx = 1.0;
        con.gridy = 3;
        con.ipadx = 20;
        con.gridx = 0;
        panel02.add(kscPwSMIMECfmLab, con);

        kscPwSMIMECfmLPF = new LimitedPasswordField(32, strObjPwd, 32);
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridx = 1;
        con.weightx = 1.0;
        panel02.add(kscPwSMIMECfmLPF, con);

        return new ObjectBorderPanel(FrRes.getValue("db.info.FdiTermInfo", CLCER), panel02);
    }

    /**
     * Creates the client list button. Its handler turns the selected client store code into a
     * FmCertListMsg and opens the certificate-list dialog on the matching tab.
     */
    private void createBtnDis() {
        kscListBtn = new JButton(FrRes.getValue("db.FdJFTTermTable", BTN_SYOUMEYISYO));
        kscListBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int tabIndex = 0;
                FmCertListMsg msg = null;
                // A new dialog is created on every click, before the selected code is checked.
                certListDialog = new JDialog();
                msg = new FmCertListMsg();

                // Clears flags 0 to 3. The checks below set at most one of flags 1 to 3 back to
                // true.
                for(int i = 0;i<4;i++){
                    storeSelected[i] =false;
                }
                // Codes are compared ignoring case. C fills the common store with a null store id,
                // P the group store with the company code, and T the term store with the term id.
                // All three use mode "C", kind "K" and the client password. For example, code "p"
                // gives flags {false,false,true,false,false} and tabIndex 2.
                FdiInfoItem kscSmimeItem = (FdiInfoItem) kscSMIMECB.getSelectedItem();
                if("C".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
                    storeSelected[1] = true;
                    tabIndex = 1;
                    clInfo = new StoreInfo();
                    clInfo.setStoreMode("C");
                    clInfo.setStoreKbn("K");
                    clInfo.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
                    clInfo.setUseKbn("C");
                    clInfo.setStoreId(null);
                    msg.setCommonStoreInfo(clInfo);
                }
                else {
                    storeSelected[1] = false;
                }

                if("P".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
                    storeSelected[2] = true;
                    tabIndex = 2;
                    clInfo = new StoreInfo();
                    clInfo.setStoreMode("C");
                    clInfo.setStoreKbn("K");
                    clInfo.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
                    clInfo.setUseKbn("G");
                    clInfo.setStoreId(parentCp.termInfo.getCompanyCd());
                    msg.setGroupStoreInfo(clInfo);
                }
                else {
                    storeSelected[2] = false;
                }

                if("T".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
                    storeSelected[3] = true;
                    tabIndex = 3;
                    clInfo = new StoreInfo();
                    clInfo.setStoreMode("C");
                    clInfo.setStoreKbn("K");
                    clInfo.setPassword(String.valueOf(kscPwSMIMELPF.getPassword()));
                    clInfo.setUseKbn("T");
                    clInfo.setStoreId(parentCp.termInfo.getTermId());
                    msg.setTermStoreInfo(clInfo);
                }
                else {
                    storeSelected[3] = false;
                }

                // Any code other than C, P or T shows ERR_INPUT_DATA naming the KSZGNSSL label,
                // moves focus back to the combo and returns without building a list panel.
                if(!"C".equalsIgnoreCase(kscSmimeItem.getStringCode())
                        && !"P".equalsIgnoreCase(kscSmimeItem.getStringCode())
                        && !"T".equalsIgnoreCase(kscSmimeItem.getStringCode())) {
                        showErrDlg("ERR_INPUT_DATA",FrRes.getValue("db.info.FdiTermInfo", KSZGNSSL));
                        kscSMIMECB.requestFocusInWindow();
                        return;
                }

                // Flag 4 is cleared on every click that gets this far.
                storeSelected[4] = false;

                // When startControl returns true, certListDialog is set to null. The tab flags are
                // still applied, but the branch below then drops the panel and returns without
                // showing anything.
                certListPanel = new FMstDtlCertListControlPanel(msg,false,true,kscSmimeItem.getStringCode());
                if(certListPanel.startControl()){
                    certListDialog = null;
                }
                certListPanel.setTabEbaled(storeSelected);
                certListPanel.setTabSelectEbaled(tabIndex);

                if (certListDialog == null) {
                    certListPanel = null;
                    return;
                } else {
                    certListDialog.setTitle(FrRes.getValue("monitor.LocalStrings",
                            "LBL_CERTLIST"));
                    certListDialog.setModal(true);
                    certListDialog.getContentPane().add(certListPanel);
                    // Centres a 620x540 dialog on the screen. On a 1920x1080 screen that gives
                    // x=(1920-620)/2=650 and y=(1080-540)/2=270.
                    Dimension certListDialogsize = new Dimension(620, 540);
                    certListDialog.setSize(certListDialogsize);
                    Dimension screensize = certListDialog.getToolkit()
                            .getScreenSize();
                    certListDialog
                            .setBounds((screensize.width - certListDialogsize.width) / 2,
                                       (screensize.height - certListDialogsize.height) / 2,
                                       certListDialogsize.width, certListDialogsize.height);
                    // DISPOSE_ON_CLOSE makes windowClosed fire once the dialog is disposed. The
                    // listener then stops the list panel and clears certListDialog, so getDialog
                    // no longer returns it.
                    WindowAdapter wa = new WindowAdapter() {
                        public void windowClosed(WindowEvent e) {
                            certListPanel.stopControl();
                            certListDialog = null;
                        }
                    };

                    certListDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    certListDialog.addWindowListener(wa);
                    // The dialog is modal, so this call blocks until the user closes it.
                    certListDialog.setVisible(true);
                }
            }
        });
    }

    /**
     * Compares the two fields first by length, then character by character, and returns true only
     * on an exact match. Two empty fields count as matching.
     */
    private boolean checkPassword(LimitedPasswordField lpf, LimitedPasswordField cfm) {
        char[] password = lpf.getPassword();
        char[] passwordCfm = cfm.getPassword();

        if (password.length != passwordCfm.length) {
            return false;
        }

        for (int i = 0; i < password.length; i++) {
            if (password[i] != passwordCfm[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Lays out the server group like createPanel02, with the group titled from the SRVCER key.
     * Here the combo gets weight 10 and the button weight 0, so almost all extra width goes to the
     * combo.
     */
    private ObjectBorderPanel createPanel03() {
        JPanel panel03 = new JPanel();
        panel03.setLayout(new GridBagLayout());
        panel03.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(5, 0, 0, 0);
        con.fill = GridBagConstraints.NONE;
        con.gridwidth = 1;
        con.weightx = 1.0;
        con.gridy = 1;
        con.ipadx = 10;

        panel03.add(kssSMIMELab, con);

        kssSMIMECB = new JComboBox();
        for (int i = 0; i < kssSMIMECBItemList.length; i++) {
            kssSMIMECB.addItem(kssSMIMECBItemList[i]);
        }
        con.weightx = 10.0;
        con.gridx = 1;
        con.ipadx = 0;
        panel03.add(kssSMIMECB, con);

        createBtnRefer();
        con.anchor = GridBagConstraints.EAST;
        con.insets = new Insets(0, 0, 0, 0);
        con.weightx = 0.0;
        con.gridx = 2;
        con.ipadx = 20;
        panel03.add(kssListBtn, con);

        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(5, 0, 0, 0);
        con.weightx = 1.0;
        con.gridy = 2;
        con.gridx = 0;
        con.ipadx = 0;
        panel03.add(kssPwSMIMELab, con);

        // A separate StringObject from the client group's is shared by both server password
        // fields.
        StringObject strObjPwd = new StringObject("");
        strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
        kssPwSMIMELPF = new LimitedPasswordField(32, strObjPwd, 32);
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 2.0;
        con.gridx = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        panel03.add(kssPwSMIMELPF, con);

        con.fill = GridBagConstraints.NONE;
        con.weightx = 1.0;
        con.gridy = 3;
        con.ipadx = 20;
        con.gridx = 0;
        panel03.add(kssPwSMIMECfmLab, con);

        kssPwSMIMECfmLPF = new LimitedPasswordField(32, strObjPwd, 32);
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridx = 1;
        con.weightx = 1.0;
        panel03.add(kssPwSMIMECfmLPF, con);

        return new ObjectBorderPanel(FrRes.getValue("db.info.FdiTermInfo", SRVCER), panel03);
    }

    /**
     * Creates the server list button. Unlike the client handler, it also accepts code J (the JDK
     * store on tab 0), uses store kind "T" and sends a null password. It sets flag 0 from the J
     * check instead of clearing it in a loop.
     */
    private void createBtnRefer() {
        kssListBtn = new JButton(FrRes.getValue("db.FdJFTTermTable", BTN_SYOUMEYISYO));
        kssListBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int tabIndex = 0;
                FmCertListMsg msg = null;
                certListDialog = new JDialog();
                msg = new FmCertListMsg();

                FdiInfoItem kssSMIMEItem = (FdiInfoItem) kssSMIMECB.getSelectedItem();
                // Code "J" matched ignoring case gives flags {true,false,false,false,false} and
                // tabIndex 0. C, P and T map to tabs 1 to 3, with the same store ids as the client
                // handler.
                if("J".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
                    storeSelected[0] = true;
                    tabIndex = 0;
                    svInfo = new StoreInfo();
                    svInfo.setStoreMode("C");
                    svInfo.setStoreKbn("T");
                    svInfo.setPassword(null);
                    svInfo.setUseKbn("J");
                    svInfo.setStoreId(null);
                    msg.setJdkStoreInfo(svInfo);
                }
                else {
                    storeSelected[0] = false;
                }

                if("C".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
                    storeSelected[1] = true;
                    tabIndex = 1;
                    svInfo = new StoreInfo();
                    svInfo.setStoreMode("C");
                    svInfo.setStoreKbn("T");
                    svInfo.setPassword(null);
                    svInfo.setUseKbn("C");
                    svInfo.setStoreId(null);
                    msg.setCommonStoreInfo(svInfo);
                }
                else {
                    storeSelected[1] = false;
                }
                if("P".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
                    storeSelected[2] = true;
                    tabIndex = 2;
                    svInfo = new StoreInfo();
                    svInfo.setStoreMode("C");
                    svInfo.setStoreKbn("T");
                    svInfo.setPassword(null);
                    svInfo.setUseKbn("G");
                    svInfo.setStoreId(parentCp.termInfo.getCompanyCd());
                    msg.setGroupStoreInfo(svInfo);
                }
                else {
                    storeSelected[2] = false;
                }
                if("T".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
                    storeSelected[3] = true;
                    tabIndex = 3;
                    svInfo = new StoreInfo();
                    svInfo.setStoreMode("C");
                    svInfo.setStoreKbn("T");
                    svInfo.setPassword(null);
                    svInfo.setUseKbn("T");
                    svInfo.setStoreId(parentCp.termInfo.getTermId());
                    msg.setTermStoreInfo(svInfo);
                }
                else {
                    storeSelected[3] = false;
                }

                // An unknown code reports the SRVCER label from "db.FdJFTTermTable", while the
                // client handler reports the KSZGNSSL label from "db.info.FdiTermInfo".
                if(!"C".equalsIgnoreCase(kssSMIMEItem.getStringCode())
                        && !"P".equalsIgnoreCase(kssSMIMEItem.getStringCode())
                        && !"T".equalsIgnoreCase(kssSMIMEItem.getStringCode())
                        && !"J".equalsIgnoreCase(kssSMIMEItem.getStringCode())) {
                        showErrDlg("ERR_INPUT_DATA", FrRes.getValue("db.FdJFTTermTable", SRVCER));
                        kssSMIMECB.requestFocusInWindow();
                        return;
                }

                storeSelected[4] = false;

                // From here on the steps match the client handler: a true result from startControl
                // drops the dialog, and otherwise a modal 620x540 dialog opens centred on the
                // screen.
                certListPanel = new FMstDtlCertListControlPanel(msg,false,true,kssSMIMEItem.getStringCode());
                if((certListPanel == null) || (certListPanel.startControl())){
                    certListDialog = null;
                }
                certListPanel.setTabEbaled(storeSelected);
                certListPanel.setTabSelectEbaled(tabIndex);

                if (certListDialog == null) {
                    certListPanel = null;
                    return;
                } else {
                    certListDialog.setTitle(FrRes.getValue(
                            "monitor.LocalStrings", "LBL_CERTLIST"));
                    certListDialog.setModal(true);
                    certListDialog.getContentPane().add(certListPanel);
                    Dimension size = new Dimension(620, 540);
                    certListDialog.setSize(size);
                    Dimension screensize = certListDialog.getToolkit()
                            .getScreenSize();
                    certListDialog.setBounds(
                            (screensize.width - size.width) / 2,
                            (screensize.height - size.height) / 2, size.width,
                            size.height);
                    WindowAdapter wa = new WindowAdapter() {
                        public void windowClosed(WindowEvent e) {
                            certListPanel.stopControl();
                            certListDialog = null;
                        }
                    };

                    certListDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    certListDialog.addWindowListener(wa);
                    certListDialog.setVisible(true);
                }
            }
        });
    }

    /**
     * Builds one radio button for the HSTMODE entry with code "0" and one for code "1"; entries
     * with other codes are ignored. The layout below assumes both codes are present in the table.
     */
    private JPanel makeHstModePanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        // ipadx of 50 adds 50 pixels of extra width to each radio button.
        con.ipadx = 50;

        // ラジオボタンの配置を決定するパネル
        JPanel layoutPanel = new JPanel(layout);
        FrRes fr = FrRes.get("db.FdJFTTermTable");
        for (int i = 0; i < FdiTermInfo.HSTMODE.length; i++) {
            if ("0".equals(FdiTermInfo.HSTMODE[i].getStringCode())) {
                notVldHstBtn = new JRadioButton(fr.getValue(FdiTermInfo.HSTMODE[i].getMessage()));
            } else if ("1".equals(FdiTermInfo.HSTMODE[i].getStringCode())) {
                vldHstBtn = new JRadioButton(fr.getValue(FdiTermInfo.HSTMODE[i].getMessage()));
            }
        }
        // The ButtonGroup makes the two choices mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(notVldHstBtn);
        bg.add(vldHstBtn);
        con.gridy = 0;

        con.gridx = 0;
        con.gridwidth = 1;
        layout.setConstraints(notVldHstBtn, con);
        layoutPanel.add(notVldHstBtn);

        con.gridx = 1;
        layout.setConstraints(vldHstBtn, con);
        layoutPanel.add(vldHstBtn);

        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        // Placing the group at WEST of a BorderLayout keeps it at its preferred width on the left,
        // even though panel01 stretches this panel horizontally.
        JPanel modePanel = new JPanel(new BorderLayout());
        hstModeOBP = new ObjectBorderPanel(
                FrRes.getValue("db.FdJFTTermTable", ZGNSSLVLDHST),
                layoutPanel);

        modePanel.add(hstModeOBP, BorderLayout.WEST);

        return modePanel;
    }

    /**
     * Calls onCheck before reading the record and offCheck after. A combo whose stored code
     * matches no item keeps its current selection.
     */
    public void setInformation(Object o) {
        FdiTermInfo termInfo = (FdiTermInfo) o;

        termInfo.onCheck();
        String zgnSecProt = termInfo.getZgnSecProt(); // ZGNSECPROT
        for (int i = 0; i < cryptCBItemList.length; i++) {
            if (cryptCBItemList[i].getStringCode().equals(zgnSecProt)) {
                cryptCB.setSelectedItem(cryptCBItemList[i]);
                break;
            }
        }
        String ksZgnSsl = termInfo.getKsZgnSsl(); // KSZGNSSL
        for (int i = 0; i < kscSMIMECBItemList.length; i++) {
            if (kscSMIMECBItemList[i].getStringCode().equals(ksZgnSsl)) {
                kscSMIMECB.setSelectedItem(kscSMIMECBItemList[i]);
                break;
            }
        }
        String zgnSslVldHst = termInfo.getZgnSslVldHst(); // ZGNSSLVLDHST
        // A null or "0" value selects the not-valid button and "1" selects the valid one. Any
        // other value leaves the radio pair unchanged.
        if ("0".equals(zgnSslVldHst) || null == zgnSslVldHst) {
            notVldHstBtn.setSelected(true);
        } else if ("1".equals(zgnSslVldHst)) {
            vldHstBtn.setSelected(true);
        }
        String tsZgnSsl = termInfo.getTsZgnSsl(); // TSZGNSSL
        for (int i = 0; i < kssSMIMECBItemList.length; i++) {
            if (kssSMIMECBItemList[i].getStringCode().equals(tsZgnSsl)) {
                kssSMIMECB.setSelectedItem(kssSMIMECBItemList[i]);
                break;
            }
        }
        // Each password is copied into both its field and its confirmation, so getInformation
        // accepts it unless the user edits only one of the two.
        kscPwSMIMELPF.setText(termInfo.getClKsPw()); // CLKSPW
        kscPwSMIMECfmLPF.setText(termInfo.getClKsPw());
        kssPwSMIMELPF.setText(termInfo.getSrvKsPw()); // SRVKSPW
        kssPwSMIMECfmLPF.setText(termInfo.getSrvKsPw()); // SRVKSPWCFM
        termInfo.offCheck();
    }

    /**
     * Writes the fields to the record in order. If a password check fails, the values written
     * before it (such as the protocol and client store codes) stay in the record when
     * OutOfRangeException is thrown. Focus moves to the failing password field first.
     */
    public Object getInformation(Object o) {
        FdiTermInfo termInfo = (FdiTermInfo) o;
        FdiInfoItem cryptItem = (FdiInfoItem) cryptCB.getSelectedItem();
        termInfo.setZgnSecProt(cryptItem.getStringCode());
        FdiInfoItem kscSMIMEItem = (FdiInfoItem) kscSMIMECB.getSelectedItem();
        termInfo.setKsZgnSsl(kscSMIMEItem.getStringCode());
        // The client fields are enabled only while isSign is true. When they are disabled, the
        // stored client password is set to an empty string.
        if (kscPwSMIMELPF.isEnabled() && kscPwSMIMECfmLPF.isEnabled()) {
            if (!checkPassword(kscPwSMIMELPF, kscPwSMIMECfmLPF)) {
                kscPwSMIMELPF.requestFocusInWindow();
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable",
                        CLKSPW));
            }
            termInfo.setClKsPw(new String(kscPwSMIMELPF.getPassword()));
        } else {
            termInfo.setClKsPw("");
        }
        // The host-validation value is written only while both radio buttons are enabled;
        // otherwise the record keeps its existing value.
        if (notVldHstBtn.isEnabled() && vldHstBtn.isEnabled()) {
            if (vldHstBtn.isSelected()) {
                termInfo.setZgnSslVldHst("1");
            } else {
                termInfo.setZgnSslVldHst("0");
            }
        }
        FdiInfoItem tscSIMEItem = (FdiInfoItem) kssSMIMECB.getSelectedItem();
        termInfo.setTsZgnSsl(tscSIMEItem.getStringCode());
        // Unlike the client branch, there is no else here, so a disabled server pair leaves the
        // record's server password unchanged.
        if (kssPwSMIMELPF.isEnabled() && kssPwSMIMECfmLPF.isEnabled()) {
            if (!checkPassword(kssPwSMIMELPF, kssPwSMIMECfmLPF)) {
                kssPwSMIMELPF.requestFocusInWindow();
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable",
                        SRVKSPW));
            }
            termInfo.setSrvKsPw(new String(kssPwSMIMELPF.getPassword()));
        }
        return termInfo;
    }

    /**
     * Only the client combo gets a listener; nothing in this panel toggles the server password
     * fields.
     */
    private void addItemListener() {
        SignCryptListener l = new SignCryptListener();
        kscSMIMECB.addItemListener(l);
    }

    /**
     * Returns false only when the selected client code equals the code of KSCSMIME[0]. For
     * example, after clearInformation selects index 0, this returns false.
     */
    public boolean isSign() {
        FdiInfoItem kscItem = (FdiInfoItem) kscSMIMECB.getSelectedItem();
        String code = kscItem.getStringCode();

        if (FdiTermInfo.KSCSMIME[0].getStringCode().equals(code)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Enables or disables the client password, confirmation and list button together, following
     * isSign.
     */
    protected void setSignCrypt() {
        boolean isSign = this.isSign();

        kscPwSMIMELPF.setEnabled(isSign);
        kscPwSMIMECfmLPF.setEnabled(isSign);
        kscListBtn.setEnabled(isSign);
    }

    /**
     * Resets the combos to index 0, the host mode to not-valid and every password field to empty.
     * Only the client password fields and list button are disabled; the server fields keep their
     * enabled state.
     */
    public void clearInformation() {
        cryptCB.setSelectedIndex(0);
        kscSMIMECB.setSelectedIndex(0);
        kscPwSMIMELPF.setText("");
        kscPwSMIMELPF.setEnabled(false);
        kscPwSMIMECfmLPF.setText("");
        kscPwSMIMECfmLPF.setEnabled(false);
        kscListBtn.setEnabled(false);
        notVldHstBtn.setSelected(true);
        kssSMIMECB.setSelectedIndex(0);
        kssPwSMIMELPF.setText("");
        kssPwSMIMECfmLPF.setText("");
    }

    /**
     * Returns the first non-null dialog in this order: certDialog, the dialog reported by the
     * current certificate-list panel, then certListDialog.
     */
    public JDialog getDialog() {
        if (certDialog != null) {
            return certDialog;
        }
        if (certListPanel != null) {
            JDialog dlg = certListPanel.getDialog();
            if (dlg != null) {
                return dlg;
            }
        }
        return certListDialog;
    }

    /**
     * Disconnects the servlet connection, when there is one, before handing off to the parent's
     * stopControl.
     */
    public void stopControl() {
        if (servletConn != null) {
            servletConn.disconnectServlet();
        }
        super.stopControl();
    }

    /**
     * A JComboBox change fires both a deselect and a select event, so setSignCrypt runs twice per
     * change. Both runs set the same enabled state.
     */
    class SignCryptListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            setSignCrypt();
        }
    }
}
