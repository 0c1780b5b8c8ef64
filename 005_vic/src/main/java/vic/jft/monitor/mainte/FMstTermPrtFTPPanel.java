/*
 * Builds and drives a Swing panel that edits one FTP terminal record. It has a send group
 * (address, user id, password and its confirmation), a receive group (home directory), a detail
 * grid whose columns come from numbered resource keys, and a button that opens a modal detail
 * dialog. Data comes in through setInformation or clearInformation, which fill the fields and keep
 * a working copy in setInformationItem. It goes out through getInformation, which writes the
 * fields into the object made by createInfo and fills detail values not shown on the panel from
 * that copy or from defaults. The parallel lists clmList and cmpList tie each detail column name
 * to its component, and every load, save and enable pass walks them by index. make must run before
 * the other methods because it creates every component, and createInfo must run before
 * getInformation.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import vic.jft.db.info.FdiTermFtpDefault;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FAbstractTermFTPDtlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermFTPControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlTermFTPSecPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.util.StringObject;

/**
 * FTP用端末パネル
 */
public class FMstTermPrtFTPPanel extends FAbstractTermPrtPanel {

    /**
     * Heading text, set by setFlShPrt from the send/receive code; it is created in makeCorePanel,
     * so it is null until make runs.
     */
    private JLabel titleLabel;

    // 送信・受信コンポーネント
    private LimitedTextField ipAdrLTF;
    private LimitedTextField userIdLTF;
    private LimitedPasswordField passwdLPF;
    private LimitedPasswordField passwdCfmLPF;
    private LimitedTextField homeDirLTF;

    // 詳細ボタン
    private JButton dtlBtn;

    // dialog
    private JDialog dialog = null; //dialog
    /**
     * Detail control panel shown inside the dialog. It is null until the detail button first
     * builds one, is rebuilt when the send/receive code changes, and is reset to null when
     * startControl returns true. Whether it is null also decides where getDtlInformation and
     * setInformationItem take their values from.
     */
    private FAbstractDtlControlPanel dtlPanel;
    /**
     * Target object of getInformation. createInfo creates it and clearInformation sets it back to
     * null, so createInfo has to run again after a clear before getInformation is called.
     */
    private FdiViewTermFtpInfo viewTermFtpInfo; // 生成する端末情報オブジェクト
    /**
     * Working copy of the full terminal record. setInformation and clearInformation replace it,
     * the detail button hands it to the detail panel, setDtlEnable reads its security and sync
     * modes, and getDtlInformation takes from it every value the panel does not show.
     */
    private FdiViewTermFtpInfo setInformationItem; //  画面設定のデフォルトで使うinfo
    /**
     * Send/receive code that was in force when dtlPanel was last built. If it differs from the
     * current code, the detail button builds a new detail panel instead of reusing the old one.
     */
    private String oldSndRcvKbn; // 受信・送信区分(詳細画面表示時に使う)

    // List
    private List clmList; // 詳細列名保持用リスト
    /**
     * Parallel to clmList: entry i is the component for column name i. It is a JComboBox for
     * OSTYPE, SECPROT, KSC and PROT and a LimitedTextField for every other name. makeDtlPanel
     * fills both lists together, so they always have the same length and order.
     */
    private List cmpList; // 詳細コンポーネント保持用リスト

    // resources
    private final String IPADR = "IPADR";
    /**
     * These keys, together with IPADR above, are looked up in the db.FdJFTTermFtpTable resource to
     * label the main fields. requestFocusArea compares their localized text with the area it is
     * given.
     */
    private final String USERID = "USERID";
    private final String PASSWD = "PASSWD";
    private final String HOMEDIR = "HOMEDIR";

    /**
     * constant
     */
    private final String IPADR2 = "IPADR2";
    /**
     * Detail column names, together with IPADR2 above. makeDtlPanel compares each DetailN resource
     * value with these names, and the same names serve as label keys in db.FdJFTTermFtpTable. A
     * name outside this set ends the detail list.
     */
    private final String RHOMEDIR = "RHOMEDIR";
    private final String SYNDIR = "SYNDIR";
    private final String SYNFLNM = "SYNFLNM";
    private final String SYNSFLNM = "SYNSFLNM";
    private final String SYNRFLNM = "SYNRFLNM";
    private final String OSTYPE = "OSTYPE";
    private final String SECPROT = "SECPROT";
    private final String KSC = "KSC";
    private final String PROT = "PROT";

    /**
     * Choice lists for the four combo columns, each built from the matching FdiTermFtpInfo array.
     * Index j in each array is index j in its combo box, and the load code relies on this when it
     * calls setSelectedIndex(j).
     */
    private FdiInfoItem[] osSelectItem = null;
    private FdiInfoItem[] secProtSelectItem = null;
    private FdiInfoItem[] kscSelectItem = null;
    private FdiInfoItem[] protSelectItem = null;

    /**
     * Constructor
     */
    public FMstTermPrtFTPPanel() {

        super();
        viewTermFtpInfo = null;
        // The choice arrays are built here, so they exist before make. No Swing component exists
        // yet, so make must be called before any method that touches a field or the column lists.
        setOsSelectItem();
        setSecProtSelectItem();
        setKscSelectItem();
        setProtSelectItem();
    }

    /**
     *
     * OS種別の選択項目を作成
     */
    private void setOsSelectItem() {

        // Builds one FdiInfoItem per FdiTermFtpInfo.OSTYPE entry, pairing the stored string code
        // with its message from the info resource, in array order.
        Vector items = new Vector();

        FrRes fr = FrRes.get("db.info.FdiTermFtpInfo");
        for (int i = 0; i < FdiTermFtpInfo.OSTYPE.length; i++) {

            String code = FdiTermFtpInfo.OSTYPE[i].getStringCode();
            String msg = fr.getValue(FdiTermFtpInfo.OSTYPE[i].getMessage());
            items.add(new FdiInfoItem(code, msg));
        }

        // Each call replaces the array, so a combo filled right after the call has items that line
        // up index for index with this array.
        osSelectItem = (FdiInfoItem[])items.toArray(new FdiInfoItem[0]);
    }

    /**
     *
     * セキュリティプロトコルの選択項目を作成
     */
    private void setSecProtSelectItem() {

        // Same build as setOsSelectItem, taken over FdiTermFtpInfo.SECPROT; the array order is the
        // combo order.
        Vector items = new Vector();

        FrRes fr = FrRes.get("db.info.FdiTermFtpInfo");
        for (int i = 0; i < FdiTermFtpInfo.SECPROT.length; i++) {

            String code = FdiTermFtpInfo.SECPROT[i].getStringCode();
            String msg = fr.getValue(FdiTermFtpInfo.SECPROT[i].getMessage());
            items.add(new FdiInfoItem(code, msg));
        }

        secProtSelectItem = (FdiInfoItem[])items.toArray(new FdiInfoItem[0]);
    }

    /**
     *
     * KSCの選択項目を作成
     */
    private void setKscSelectItem() {

        // Same build as setOsSelectItem, taken over FdiTermFtpInfo.KSC; the array order is the
        // combo order.
        Vector items = new Vector();

        FrRes fr = FrRes.get("db.info.FdiTermFtpInfo");
        for (int i = 0; i < FdiTermFtpInfo.KSC.length; i++) {

            String code = FdiTermFtpInfo.KSC[i].getStringCode();
            String msg = fr.getValue(FdiTermFtpInfo.KSC[i].getMessage());
            items.add(new FdiInfoItem(code, msg));
        }

        kscSelectItem = (FdiInfoItem[])items.toArray(new FdiInfoItem[0]);
    }

    /**
     *
     * PROTの選択項目を作成
     */
    private void setProtSelectItem() {

        // Same build as setOsSelectItem, taken over FdiTermFtpInfo.PROT; the array order is the
        // combo order.
        Vector items = new Vector();

        FrRes fr = FrRes.get("db.info.FdiTermFtpInfo");
        for (int i = 0; i < FdiTermFtpInfo.PROT.length; i++) {

            String code = FdiTermFtpInfo.PROT[i].getStringCode();
            String msg = fr.getValue(FdiTermFtpInfo.PROT[i].getMessage());
            items.add(new FdiInfoItem(code, msg));
        }

        protSelectItem = (FdiInfoItem[])items.toArray(new FdiInfoItem[0]);
    }

    /**
     *
     * create panel
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#make()
     */
    @Override
    public void make() {

        // core panel
        JPanel corePanel = makeCorePanel();

        // button panel
        JPanel btnPanel = makeBtnPanel();

        // add
        add(corePanel, BorderLayout.NORTH);
        // The core panel goes at the NORTH position and the detail button row at SOUTH. Every
        // field and both column lists are created during this call, so calling make again would
        // build new components and new lists.
        add(btnPanel, BorderLayout.SOUTH);

        // Border
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     *
     * createCorePanel
     *
     * @return
     */
    private JPanel makeCorePanel() {

        // layout
        GridBagLayout layout = new GridBagLayout();
        // One GridBagConstraints object is reused for all three rows, so values set for an earlier
        // row carry over. gridx stays 0, and the detail row inherits weightx 1.0 and weighty 1.0
        // from the send/receive row.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // make panel => layoutPanel
        JPanel layoutPanel = new JPanel(layout);

        // titleLabel
        titleLabel = new JLabel();
        // Row 0 holds the title, with 30 pixels of extra internal height from ipady.
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.weightx = 0.0;
        constraints.ipady = 30;
        layout.setConstraints(titleLabel, constraints);
        layoutPanel.add(titleLabel);

        // sendPanel, recvPanel
        JPanel sendPanel = makeSendPanel();
        JPanel recvPanel = makeRecvPanel();

        // combine
        JPanel comPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        // The send and receive groups share row 1 as two equal GridLayout columns with a 10-pixel
        // horizontal gap.
        comPanel.add(sendPanel);
        comPanel.add(recvPanel);
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.ipady = 20;
        layout.setConstraints(comPanel, constraints);
        layoutPanel.add(comPanel);

        // dtlPanel (below comPanel)
        JPanel dtlPanel = makeDtlPanel();
        // Row 2 holds the detail grid. It is a bare panel without a caption when no DetailN key
        // names a known column.
        constraints.gridy = 2;
        constraints.ipady = 10;
        layout.setConstraints(dtlPanel, constraints);
        layoutPanel.add(dtlPanel);

        // return
        return layoutPanel;
    }

    /**
     *
     * make sendPanel
     *
     * @return
     */
    private JPanel makeSendPanel() {

        // FrRes
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Field labels come from the table resource by column key. The group caption and the
        // confirmation label come from the monitor strings resource.
        FrRes frTERMFTP = FrRes.get("db.FdJFTTermFtpTable");

        // IPADR, USERID
        ipAdrLTF = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);
        // The address field accepts the ENGLISH_NUMBER class plus the characters passed to
        // addCheckElement; the user id field gets its own, longer extra set.
        ipAdrLTF.addCheckElement(".:/-_~");
        userIdLTF = new LimitedTextField(16, 16, LimitedTextField.ENGLISH_NUMBER);
        userIdLTF.addCheckElement(",._-?~!&@$%#=*+</>[](){}|\\:;");

        // make panel => ipAdrPanel
        JPanel ipAdrPanel = new JPanel(new GridLayout(0, 2, 10, 5));
        ipAdrPanel.add(new ObjectLabelPanel(frTERMFTP.getValue(IPADR), ipAdrLTF, false));
        ipAdrPanel.add(new ObjectLabelPanel(frTERMFTP.getValue(USERID), userIdLTF, false));

        // PASSWD, LBL_PWDCFM
        StringObject strObjPwd = new StringObject("");
        // The password field and its confirmation each get their own StringObject with the same
        // check mode and extra characters. Compared with the user id set, this set also admits
        // backquote, caret and apostrophe but leaves out the comma.
        strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwd.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        passwdLPF = new LimitedPasswordField(16, strObjPwd, 16);
        StringObject strObjPwdCfm = new StringObject("");
        strObjPwdCfm.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwdCfm.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        passwdCfmLPF = new LimitedPasswordField(16, strObjPwdCfm, 16);

        // idPswdPanel => make panel
        JPanel idPswdPanel = new JPanel(new GridLayout(0, 2, 10, 5));
        idPswdPanel.add(new ObjectLabelPanel(frTERMFTP.getValue(PASSWD), passwdLPF, false));
        // The confirmation label comes from LBL_PWDCFM in the monitor strings, because the table
        // resource has no column for it.
        idPswdPanel.add(new ObjectLabelPanel(fr.getValue("LBL_PWDCFM"), passwdCfmLPF, false));

        // combine
        JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 10, 10));
        layoutPanel.add(ipAdrPanel);
        layoutPanel.add(idPswdPanel);

        JPanel sendPanel = new JPanel(new BorderLayout());
        // The two rows are wrapped in an ObjectBorderPanel captioned with LBL_SEND.
        sendPanel.add(new ObjectBorderPanel(fr.getValue("LBL_SEND"), layoutPanel));

        // return
        return sendPanel;
    }

    /**
     *
     * make homeDirLTF
     *
     * @return
     */
    private JPanel makeRecvPanel() {

        // homeDirLTF
        homeDirLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);
        // The home directory is the only field on the receive side. It is created with 128 for
        // both size arguments and the NOT_CHECK mode, so any character is accepted.
        JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 10, 5));
        layoutPanel.add(new ObjectLabelPanel(FrRes.getValue("db.FdJFTTermFtpTable", HOMEDIR), homeDirLTF, false));

        // recvPanel
        JPanel recvPanel = new JPanel(new BorderLayout());
        recvPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_RECV"), layoutPanel));

        return recvPanel;
    }

    /**
     * private JPanel makeDtlPanel()
     *
     * 詳細コンポーネントリストの生成
     */
    private JPanel makeDtlPanel() {

        // make panel;
        JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 10, 5));

        // set cmpList & clmList
        cmpList = new ArrayList(); // clear componentList
        // Both lists are recreated here, so components held from an earlier make call are dropped
        // together with their lists.
        clmList = new ArrayList(); // clear columnList

        // i is both the DetailN key suffix and the list index, so clmList.get(i) and
        // cmpList.get(i) always refer to the same column.
        int i = 0;
        String clm = "";
        JComponent cmp = null;
        int clmLen = 0;
        while (true) {

            // Keys are read in the order Detail0, Detail1 and so on from
            // monitor.mainte.TermFtpInfoMonitor until a value is empty or unknown. For example,
            // Detail0=IPADR2, Detail1=OSTYPE and an empty Detail2 give a 64-size text field and an
            // OS combo, and the loop then stops.
            clm = FrRes.getValue("monitor.mainte.TermFtpInfoMonitor", "Detail" + i);

            if (clm.length() < 1) {
                break;
            }

            clmLen = 0;
            cmp = null;

            // Text columns only get a size in this chain; the field itself is created after the
            // chain. The sizes are IPADR2 64, RHOMEDIR 128, SYNDIR 192, SYNFLNM 32, and SYNSFLNM
            // and SYNRFLNM 36.
            if (IPADR2.equals(clm)) {
                clmLen = 64;

            } else if (RHOMEDIR.equals(clm)) {
                clmLen = 128;

            } else if (SYNDIR.equals(clm)) {
                clmLen = 192;

            } else if (SYNFLNM.equals(clm)) {
                clmLen = 32;

            } else if (SYNSFLNM.equals(clm)) {
                clmLen = 36;

            } else if (SYNRFLNM.equals(clm)) {
                clmLen = 36;

            } else if (OSTYPE.equals(clm)) {
                // Each combo column rebuilds its choice array right before filling the combo. This
                // keeps the array indices that setSelectedIndex uses later equal to this combo's
                // item positions.
                cmp = new JComboBox();
                setOsSelectItem();
                for (int j = 0; j < osSelectItem.length; j++) {
                    ((JComboBox)cmp).addItem(osSelectItem[j]);
                }

            } else if (SECPROT.equals(clm)) {
                cmp = new JComboBox();
                setSecProtSelectItem();
                for (int j = 0; j < secProtSelectItem.length; j++) {
                    ((JComboBox)cmp).addItem(secProtSelectItem[j]);
                }

            } else if (KSC.equals(clm)) {
                cmp = new JComboBox();
                setKscSelectItem();
                for (int j = 0; j < kscSelectItem.length; j++) {
                    ((JComboBox)cmp).addItem(kscSelectItem[j]);
                }

            } else if (PROT.equals(clm)) {
                cmp = new JComboBox();
                setProtSelectItem();
                for (int j = 0; j < protSelectItem.length; j++) {
                    ((JComboBox)cmp).addItem(protSelectItem[j]);
                }

            } else {
                // An unknown name ends the whole list, not just this entry, so columns listed
                // after it are never shown or read.
                break; // no clm match
            }

            // text field components
            if (cmp == null && clmLen > 0) {
                // The three file name columns accept ENGLISH_NUMBER plus dot, hyphen and
                // underscore. The address and directory columns are created with no character
                // check.
                if (SYNFLNM.equals(clm) || SYNSFLNM.equals(clm) || SYNRFLNM.equals(clm)) {
                    cmp = new LimitedTextField(clmLen, clmLen, LimitedTextField.ENGLISH_NUMBER);
                    ((LimitedTextField)cmp).addCheckElement(".-_");
                } else {
                    cmp = new LimitedTextField(clmLen, clmLen, LimitedTextField.NOT_CHECK);
                }
            }

            // label
            JPanel clmPanel = new JPanel(new BorderLayout());
            // Each column gets its own BorderLayout cell in the four-column grid, labelled from
            // the table resource with the column name as the key.
            clmPanel.add(new ObjectLabelPanel(FrRes.getValue("db.FdJFTTermFtpTable", clm), cmp, false));
            layoutPanel.add(clmPanel);

            // set cmpList, clmList (get these lists)
            cmpList.add(i, cmp);
            // Both lists are added to at the same index i, which keeps the two lists parallel.
            clmList.add(i, clm);

            i++;
        }

        // With no detail columns the empty grid is returned without the LBL_DTL caption border, so
        // no empty captioned box appears.
        if (clmList.size() < 1) {
            return layoutPanel;
        }

        // make safety panel => wrapPanel
        JPanel wrapPanel = new JPanel(new BorderLayout());
        wrapPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_DTL"), layoutPanel),
                      BorderLayout.CENTER);

        return wrapPanel;
    }

    /**
     *
     * make buttonPanel
     *
     * @return
     */
    private JPanel makeBtnPanel() {

        // dtlButton
        dtlBtn = new JButton(FrRes.getValue("monitor.LocalStrings", "BTN_DTL"));

        // add listener
        dtlBtn.addActionListener(new ActionListener() {
            /**
             * @see ActionListener#actionPerformed(ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // ダイアログの作成
                dialog = new JDialog();

                // Each click prints the current and the previous send/receive code to standard
                // output, with this prefix.
                String dbgMsg = "vic.jft.monitor.mainte.FMstTermPrtFTPPanel#dtlBtn/";
                System.out.println(dbgMsg + "sndRcvKbn="
                                   + sndRcvKbn);
                System.out.println(dbgMsg + "OLD_sndRcvKbn="
                                   + oldSndRcvKbn);

                // dialogの初期設定
                setInformationItem.setTermId(getTermId());
                // setInformationItem must already exist at this point; setInformation or
                // clearInformation creates it. The terminal and company ids from the inherited
                // getters are stamped on it before it reaches the detail panel.
                setInformationItem.setCompanyCd(getCompanyCd());

                // The detail panel is kept between clicks and rebuilt only when none exists or the
                // code differs from the one it was built for. For example, a panel built under
                // code 1 is rebuilt after a switch to code 2, while a second click under code 1
                // reuses it.
                if (dtlPanel == null || !sndRcvKbn.equals(oldSndRcvKbn)) {

                    // 送受信区分
                    setInformationItem.setSndRcvKbn(sndRcvKbn);
                    // The new panel is seeded with setInformationItem after its send/receive code
                    // has been set to the current one.
                    dtlPanel = new FMstDtlTermFTPControlPanel(setInformationItem);

                    // dtlPanelの新規作成フラグ
                    oldSndRcvKbn = sndRcvKbn;

                    // dtlPanel.startControl()がtrueの場合、dialogは使わない
                    if (dtlPanel.startControl()) {
                        // When startControl reports true the dialog is dropped. The null check
                        // below then discards dtlPanel and returns without showing anything.
                        dialog = null;
                    }
                }

                // dialogの表示
                if (dialog == null) {
                    // Clearing dtlPanel forces a rebuild on the next click. It also makes
                    // getDtlInformation and getDialog treat the detail panel as absent.
                    dtlPanel = null;
                    return;
                }

                // The detail panel receives setInformationItem after it has been overwritten with
                // the current on-screen values, so edits made in the main fields show up in the
                // dialog.
                dtlPanel.setInformation(setDtlInformation(setInformationItem));
                dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_TERMDETAIL"));
                // The dialog is modal, so setVisible at the end of this handler blocks until the
                // dialog closes.
                dialog.setModal(true);
                dialog.getContentPane().add(dtlPanel);

                // ダイアログのサイズ設定
                Dimension dialogsize = new Dimension(670, 550);
                dialog.setSize(dialogsize);

                // ダイアログの位置設定
                Dimension screensize = dialog.getToolkit().getScreenSize();
                // Centers the 670x550 dialog on the screen. On a 1920x1080 screen, x =
                // (1920-670)/2 = 625 and y = (1080-550)/2 = 265.
                dialog.setBounds((screensize.width - dialogsize.width) / 2, (screensize.height - dialogsize.height)
                                 / 2, dialogsize.width, dialogsize.height);

                // On close, the detail panel's record is loaded back through setInformation, which
                // also rebuilds setInformationItem. Enable states are then reapplied for the
                // current code, and the dialog reference is cleared so getDialog no longer returns
                // it.
                WindowAdapter wa = new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        setInformation(dtlPanel.getFdiTermInfo());
                        setSndRcvKbn(sndRcvKbn, flShPrt);
                        dialog = null;
                    }
                };

                // リスナーの登録
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                // DISPOSE_ON_CLOSE is what makes windowClosed fire when the user closes the
                // window; with hide-only closing the listener above would not run.
                dialog.addWindowListener(wa);

                // タブを表示
                if (!dtlPanel.isEnableSelectedTabIndex()) {
                    // When isEnableSelectedTabIndex returns false, the first tab is selected
                    // before the dialog is shown.
                    dtlPanel.setSelectedTabIndex(0);
                }

                // ダイアログの表示
                dialog.setVisible(true);
            }
        });

        // dBtnPanel
        JPanel dBtnPanel = new JPanel(new BorderLayout());
        // The detail button sits at the right-hand edge of the button row.
        dBtnPanel.add(dtlBtn, BorderLayout.EAST);

        return dBtnPanel;
    }

    /**
     *
     * 詳細コンポーネントの取得
     *
     * @param o 装置情報オブジェクト
     *
     * @return 装置情報
     */
    private FdiViewTermFtpInfo setDtlInformation(Object o) {

        // The argument is cast and changed in place, and the same object is returned. The only
        // caller passes setInformationItem, so this also updates the working copy.
        FdiViewTermFtpInfo prtFtpInfo = (FdiViewTermFtpInfo)o;

        // 各コンポーネント
        if (ipAdrLTF.isEnabled()) {
            // Each main field is copied only when it is enabled. Fields disabled by setSndRcvKbn,
            // such as the send fields under code 2 or the home directory under code 1, keep the
            // values already in the record.
            prtFtpInfo.setIpAdr(ipAdrLTF.getText());
        }
        if (userIdLTF.isEnabled()) {
            prtFtpInfo.setUserId(userIdLTF.getText());
        }
        if (passwdLPF.isEnabled()) {
            // Passwords are read as char arrays, turned into strings and passed through
            // FSystemUtil.convEmp before they are stored.
            prtFtpInfo.setPassword(FSystemUtil.convEmp(new String(passwdLPF.getPassword())));
        }
        if (passwdCfmLPF.isEnabled()) {
            prtFtpInfo.setPasswordCfm(FSystemUtil.convEmp(new String(passwdCfmLPF.getPassword())));
        }
        if (homeDirLTF.isEnabled()) {
            prtFtpInfo.setHomeDir(homeDirLTF.getText());
        }

        // all 
        for (int i = 0; i < cmpList.size(); i++) {

            // Detail columns are copied whatever their enabled state. Combos store the string code
            // of the selected FdiInfoItem, and text fields store their raw text.
            String clm = (String)clmList.get(i);

            if (OSTYPE.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem osTypeItem = (FdiInfoItem)cmp.getSelectedItem();
                prtFtpInfo.setOsType(osTypeItem.getStringCode());

            } else if (SECPROT.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem secProteItem = (FdiInfoItem)cmp.getSelectedItem();
                prtFtpInfo.setSecProt(secProteItem.getStringCode());

            } else if (KSC.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem kscItem = (FdiInfoItem)cmp.getSelectedItem();
                prtFtpInfo.setKsC(kscItem.getStringCode());

            } else if (PROT.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem protItem = (FdiInfoItem)cmp.getSelectedItem();
                prtFtpInfo.setProt(protItem.getStringCode());

                // LimitedTextField
            } else {
                // Every column that is not one of the four combo names was created as a
                // LimitedTextField in makeDtlPanel, so this cast matches the list contents.
                LimitedTextField cmp = (LimitedTextField)cmpList.get(i);

                if (IPADR2.equals(clm)) {
                    prtFtpInfo.setIpAdr2(cmp.getText());

                } else if (RHOMEDIR.equals(clm)) {
                    prtFtpInfo.setRhomeDir(cmp.getText());

                } else if (SYNDIR.equals(clm)) {
                    prtFtpInfo.setSynDir(cmp.getText());

                } else if (SYNFLNM.equals(clm)) {
                    prtFtpInfo.setSynFlNm(cmp.getText());

                } else if (SYNSFLNM.equals(clm)) {
                    prtFtpInfo.setSynSFlNm(cmp.getText());

                } else if (SYNRFLNM.equals(clm)) {
                    prtFtpInfo.setSynRFlNm(cmp.getText());
                }
            }
        }
        return prtFtpInfo;
    }

    /**
     *
     * パスワードの変更処理（処理なし）
     *
     * @param item String
     * @param flShKbn String ファイルシェアインタフェース型
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#changePwd(String, String)
     */
    @Override
    public void changePwd(String item, String flShKbn) {
        // Nothing
    }

    /**
     *
     * setInformation
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setInformation(Object)
     */
    @Override
    public void setInformation(Object obj) {

        // 端末情報のチェック
        FdiViewTermFtpInfo viewInfo = (FdiViewTermFtpInfo)obj;
        // onCheck here and offCheck at the end bracket the whole load. The per-column catch below
        // handles any InvalidResourceException raised between them.
        viewInfo.onCheck();

        // 画面表示
        ipAdrLTF.setText(FSystemUtil.convEmp(viewInfo.getIpAdr()));
        // Main fields are filled whether or not they are enabled, and each value passes through
        // FSystemUtil.convEmp first.
        userIdLTF.setText(FSystemUtil.convEmp(viewInfo.getUserId()));
        passwdLPF.setText(FSystemUtil.convEmp(viewInfo.getPassword()));
        passwdCfmLPF.setText(FSystemUtil.convEmp(viewInfo.getPasswordCfm()));
        homeDirLTF.setText(FSystemUtil.convEmp(viewInfo.getHomeDir()));

        // all
        String prot = null;
        String ksc = null;
        String secProt = null;
        String selectCd = null;
        String osType = null;
        JComboBox cmp = null;
        // errFlg limits the error dialog to the first failing column in each call. Later failures
        // in the same call are skipped without a message.
        boolean errFlg = false;

        for (int i = 0; i < clmList.size(); i++) {

            String clm = (String)clmList.get(i);

            try {
                if (OSTYPE.equals(clm)) {

                    cmp = (JComboBox)cmpList.get(i);
                    osType = viewInfo.getOsType();

                    for (int j = 0; j < osSelectItem.length; j++) {
                        // A code with no matching choice leaves the combo's current selection
                        // unchanged. For example, an OS code that is absent from osSelectItem
                        // keeps whatever item was selected before.
                        if (osSelectItem[j].getStringCode().equals(osType)) {
                            cmp.setSelectedIndex(j);
                            break;
                        }
                    }

                } else if (SECPROT.equals(clm)) {

                    cmp = (JComboBox)cmpList.get(i);
                    secProt = viewInfo.getSecProt();

                    for (int j = 0; j < secProtSelectItem.length; j++) {
                        selectCd = secProtSelectItem[j].getStringCode();
                        if (selectCd.equals(secProt)) {
                            cmp.setSelectedIndex(j);
                            break;
                        }
                    }

                } else if (KSC.equals(clm)) {

                    cmp = (JComboBox)cmpList.get(i);
                    ksc = viewInfo.getKsC();

                    for (int j = 0; j < kscSelectItem.length; j++) {
                        selectCd = kscSelectItem[j].getStringCode();
                        if (selectCd.equals(ksc)) {
                            cmp.setSelectedIndex(j);
                            break;
                        }
                    }

                } else if (PROT.equals(clm)) {

                    cmp = (JComboBox)cmpList.get(i);
                    prot = viewInfo.getProt();

                    for (int j = 0; j < protSelectItem.length; j++) {
                        selectCd = protSelectItem[j].getStringCode();
                        if (selectCd.equals(prot)) {
                            cmp.setSelectedIndex(j);
                            break;
                        }
                    }

                } else {

                    // Non-combo columns are text fields; only the six text column names are
                    // handled, and the convEmp result becomes the field text.
                    LimitedTextField cmpText = (LimitedTextField)cmpList.get(i);

                    if (IPADR2.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getIpAdr2()));

                    } else if (RHOMEDIR.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getRhomeDir()));

                    } else if (SYNDIR.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getSynDir()));

                    } else if (SYNFLNM.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getSynFlNm()));

                    } else if (SYNSFLNM.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getSynSFlNm()));

                    } else if (SYNRFLNM.equals(clm)) {
                        cmpText.setText(FSystemUtil.convEmp(viewInfo.getSynRFlNm()));
                    }
                }

            } catch (InvalidResourceException e) {
                // エラーダイアログは一度だけ表示
                if (!errFlg) {
                    // The exception key is turned into a readable item name from the info resource
                    // and placed into the LBL_LISTITEM pattern as argument 0.
                    String key = FrRes.getValue("db.info.FdiTermFtpInfo", e.getKey());
                    MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "LBL_LISTITEM"));
                    Object[] embd = {
                        key
                    };
                    new FMessageDialog(this).showErrorDialog(fmt.format(embd));
                    errFlg = true;
                }
            }
        }

        // keep info for (dialog GUI)        
        setInformationItem(viewInfo);

        // 端末情報のチェック解除
        viewInfo.offCheck();

    }

    /**
     *
     * 端末情報の保持
     *
     * @param viewInfo 送受信端末情報
     */
    private void setInformationItem(FdiViewTermFtpInfo viewInfo) {

        // 送受信端末情報
        setInformationItem = new FdiViewTermFtpInfo();

        // A new FdiViewTermFtpInfo is built and filled one setter at a time, so later setters on
        // setInformationItem change this object and not the caller's viewInfo. The terminal and
        // company ids are not copied here; the detail button sets them.
        setInformationItem.setIpAdr(viewInfo.getIpAdr());
        setInformationItem.setIpAdr2(viewInfo.getIpAdr2());
        setInformationItem.setUserId(viewInfo.getUserId());
        setInformationItem.setPassword(viewInfo.getPassword());
        setInformationItem.setPasswordCfm(viewInfo.getPasswordCfm());
        setInformationItem.setHomeDir(viewInfo.getHomeDir());
        setInformationItem.setRhomeDir(viewInfo.getRhomeDir());

        setInformationItem.setConMode(viewInfo.getConMode());
        setInformationItem.setOsType(viewInfo.getOsType());

        setInformationItem.setSynMode(viewInfo.getSynMode());
        setInformationItem.setSynType(viewInfo.getSynType());
        setInformationItem.setSynDir(viewInfo.getSynDir());
        setInformationItem.setSynFlNm(viewInfo.getSynFlNm());
        setInformationItem.setSynSFlNm(viewInfo.getSynSFlNm());
        setInformationItem.setSynRFlNm(viewInfo.getSynRFlNm());
        setInformationItem.setSynFlLmt(viewInfo.getSynFlLmt());

        setInformationItem.setSndRcvKbn(viewInfo.getSndRcvKbn());

        // Security mode and protocol, Pbsz, the four TsC values and the KsC pair are carried even
        // though only some of them have panel columns. getDtlInformation reads all of them back
        // from this copy.
        setInformationItem.setSecMode(viewInfo.getSecMode());
        setInformationItem.setSecProt(viewInfo.getSecProt());
        setInformationItem.setPbsz(viewInfo.getPbsz());
        setInformationItem.setProt(viewInfo.getProt());
        setInformationItem.setJdkTsC(viewInfo.getJdkTsC());
        setInformationItem.setComTsC(viewInfo.getComTsC());
        setInformationItem.setParTsC(viewInfo.getParTsC());
        setInformationItem.setTidTsC(viewInfo.getTidTsC());
        setInformationItem.setKsC(viewInfo.getKsC());
        setInformationItem.setKsCPw(viewInfo.getKsCPw());

        // 詳細画面未作成の場合は確認用にKSCパスワードを使う
        if (dtlPanel == null) {
            // Once a detail panel exists, the record's own KsC confirmation is kept instead of the
            // KsC password being copied into it.
            setInformationItem.setKsCPwCfm(viewInfo.getKsCPw());
        } else {
            setInformationItem.setKsCPwCfm(viewInfo.getKsCPwCfm());
        }
    }

    /**
     *
     * getInformation
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#getInformation(String,
     *      String)
     */
    @Override
    public Object getInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {

        // save sndRcvKbn & flShPrt
        this.sndRcvKbn = sndRcvKbn;
        // The codes are stored in the inherited fields first, because getDtlInformation reads
        // sndRcvKbn from the field.
        this.flShPrt = flShPrt;

        // FdiViewTermFtpInfo
        viewTermFtpInfo.setIpAdr(ipAdrLTF.getText());
        // viewTermFtpInfo must come from createInfo. Unlike setDtlInformation, main fields are
        // read whatever their enabled state, and passwords are taken through String.valueOf
        // without convEmp.
        viewTermFtpInfo.setUserId(userIdLTF.getText());
        viewTermFtpInfo.setPassword(String.valueOf(passwdLPF.getPassword()));
        viewTermFtpInfo.setPasswordCfm(String.valueOf(passwdCfmLPF.getPassword()));
        viewTermFtpInfo.setHomeDir(homeDirLTF.getText());

        // all 
        for (int i = 0; i < cmpList.size(); i++) {

            // Same column walk as setDtlInformation, but the values go into viewTermFtpInfo
            // instead of the working copy.
            String clm = (String)clmList.get(i);

            if (OSTYPE.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem osTypeItem = (FdiInfoItem)cmp.getSelectedItem();
                viewTermFtpInfo.setOsType(osTypeItem.getStringCode());

            } else if (SECPROT.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem secProtItem = (FdiInfoItem)cmp.getSelectedItem();
                viewTermFtpInfo.setSecProt(secProtItem.getStringCode());

            } else if (PROT.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem protItem = (FdiInfoItem)cmp.getSelectedItem();
                viewTermFtpInfo.setProt(protItem.getStringCode());

            } else if (KSC.equals(clm)) {

                JComboBox cmp = (JComboBox)cmpList.get(i);
                FdiInfoItem kscItem = (FdiInfoItem)cmp.getSelectedItem();
                viewTermFtpInfo.setKsC(kscItem.getStringCode());

                // LimitedTextField
            } else {

                LimitedTextField cmp = (LimitedTextField)cmpList.get(i);

                if (IPADR2.equals(clm)) {
                    viewTermFtpInfo.setIpAdr2(cmp.getText());

                } else if (RHOMEDIR.equals(clm)) {
                    viewTermFtpInfo.setRhomeDir(cmp.getText());

                } else if (SYNDIR.equals(clm)) {
                    viewTermFtpInfo.setSynDir(cmp.getText());

                } else if (SYNFLNM.equals(clm)) {
                    viewTermFtpInfo.setSynFlNm(cmp.getText());

                } else if (SYNSFLNM.equals(clm)) {
                    viewTermFtpInfo.setSynSFlNm(cmp.getText());

                } else if (SYNRFLNM.equals(clm)) {
                    viewTermFtpInfo.setSynRFlNm(cmp.getText());
                }
            }
        }

        // detail component 
        try {

            // 詳細取得
            getDtlInformation();

        } catch (InvalidResourceException e) {

            // An InvalidResourceException from the detail step is rethrown as an
            // OutOfRangeException. Its message is the table label found under the exception key.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermFtpTable", e.getKey()));
        }

        // return
        return viewTermFtpInfo;
    }

    /**
     *
     * getDetailComponent
     */
    private void getDtlInformation() {

        // 詳細設定オブジェクトの取得
        FdiViewTermFtpInfo termInfo;
        // Chooses where missing values come from. Without a detail panel it uses defaults from
        // FdiTermFtpDefault if nothing has been loaded yet, otherwise setInformationItem, and
        // stamps either with the current code. With a detail panel it uses setInformationItem as
        // last rebuilt by setInformation.
        if (dtlPanel == null) {

            // 詳細設定ダイアログ未表示時の場合
            if (setInformationItem == null) {
                // 送受信端末情報の設定（デフォルト値）
                FdiTermFtpDefault termDef = new FdiTermFtpDefault();
                // This runs only while setInformationItem is still null. The defaults object is
                // used for this one call and is not stored.
                termInfo = termDef.setDefault(sndRcvKbn);
                termInfo.setPasswordCfm(termInfo.getPassword());
            } else {
                // 詳細設定がダイアログを創らなくても動くようにする。
                termInfo = setInformationItem;
            }

            // 送受信区分を設定する。
            termInfo.setSndRcvKbn(sndRcvKbn);

        } else {
            // 詳細設定ダイアログ表示時の場合
            termInfo = setInformationItem;
        }

        // 詳細コンポーネントの取得、取得できない場合はterminfoから
        if (!clmList.contains(IPADR2)) {
            // Detail columns shown on the panel were already read in getInformation, so each is
            // taken from termInfo only when its name is missing from clmList. For example, with
            // IPADR2 listed, the typed second address stays and termInfo's value is ignored.
            viewTermFtpInfo.setIpAdr2(termInfo.getIpAdr2());
        }
        if (!clmList.contains(RHOMEDIR)) {
            viewTermFtpInfo.setRhomeDir(termInfo.getRhomeDir());
        }
        if (!clmList.contains(OSTYPE)) {
            viewTermFtpInfo.setOsType(termInfo.getOsType());
        }

        // ConMode, SecMode, SynMode, SynType, SynFlLmt, Pbsz, the four TsC values and the KsC
        // password pair have no panel column, so they are always taken from termInfo.
        viewTermFtpInfo.setConMode(termInfo.getConMode());
        viewTermFtpInfo.setSecMode(termInfo.getSecMode());

        viewTermFtpInfo.setSynMode(termInfo.getSynMode());
        viewTermFtpInfo.setSynType(termInfo.getSynType());
        if (!clmList.contains(SYNDIR)) {
            viewTermFtpInfo.setSynDir(termInfo.getSynDir());
        }
        if (!clmList.contains(SYNFLNM)) {
            viewTermFtpInfo.setSynFlNm(termInfo.getSynFlNm());
        }
        if (!clmList.contains(SYNSFLNM)) {
            viewTermFtpInfo.setSynSFlNm(termInfo.getSynSFlNm());
        }
        if (!clmList.contains(SYNRFLNM)) {
            viewTermFtpInfo.setSynRFlNm(termInfo.getSynRFlNm());
        }
        viewTermFtpInfo.setSynFlLmt(termInfo.getSynFlLmt());

        if (!clmList.contains(SECPROT)) {
            viewTermFtpInfo.setSecProt(termInfo.getSecProt());
        }
        viewTermFtpInfo.setPbsz(termInfo.getPbsz());
        if (!clmList.contains(PROT)) {
            viewTermFtpInfo.setProt(termInfo.getProt());
        }
        viewTermFtpInfo.setJdkTsC(termInfo.getJdkTsC());
        viewTermFtpInfo.setComTsC(termInfo.getComTsC());
        viewTermFtpInfo.setParTsC(termInfo.getParTsC());
        viewTermFtpInfo.setTidTsC(termInfo.getTidTsC());
        if (!clmList.contains(KSC)) {
            viewTermFtpInfo.setKsC(termInfo.getKsC());
        }
        viewTermFtpInfo.setKsCPw(termInfo.getKsCPw());
        // The related-field check runs last, after every value is in place. Any
        // InvalidResourceException raised in this method reaches getInformation, which converts
        // it.
        viewTermFtpInfo.setKsCPwCfm(termInfo.getKsCPwCfm());
        
        // 詳細設定の関連チェック
        viewTermFtpInfo.relatedDtlCheck();
    }

    /**
     *
     * clearInformation
     *
     * @throws OutOfRangeException
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#clearInformation(String,
     *      String)
     */
    @Override
    public void clearInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {

        // save sndRcvKbn & flShPrt
        this.sndRcvKbn = sndRcvKbn;
        // The codes are stored first, because setSndRcvKbn and setDtlEnable, called at the end,
        // read the field value.
        this.flShPrt = flShPrt;

        // viewTermFtpInfo
        viewTermFtpInfo = null;

        // default component
        try {
            // setInformationItem is replaced by the defaults for this code, and the password
            // confirmation is copied from the password so the pair matches.
            FdiTermFtpDefault termEriDef = new FdiTermFtpDefault();
            setInformationItem = termEriDef.setDefault(sndRcvKbn);

            setInformationItem.setPasswordCfm(setInformationItem.getPassword());

        } catch (InvalidResourceException e) {
            // A resource failure falls back to an empty record and shows no message.
            setInformationItem = new FdiViewTermFtpInfo();

        } catch (NumberFormatException ex) {
            // A NumberFormatException also falls back to an empty record, but shows LBL_DEF_ERR
            // with the exception message as argument 0.
            setInformationItem = new FdiViewTermFtpInfo();
            FrRes frM = FrRes.get("monitor.LocalStrings");
            MessageFormat fmt = new MessageFormat(frM.getValue("LBL_DEF_ERR"));
            Object[] embed = {
                ex.getMessage()
            };
            new FMessageDialog(this).showErrorDialog(fmt.format(embed));
        }

        // clear components
        ipAdrLTF.setText(setInformationItem.getIpAdr());
        // Unlike setInformation, these values go into the fields directly, without
        // FSystemUtil.convEmp.
        userIdLTF.setText(setInformationItem.getUserId());
        passwdLPF.setText(setInformationItem.getPassword());
        passwdCfmLPF.setText(setInformationItem.getPasswordCfm());
        homeDirLTF.setText(setInformationItem.getHomeDir());

        // all
        String prot = null;
        String ksc = null;
        String secProt = null;
        String selectCd = null;
        String osType = null;
        JComboBox cmp = null;

        // Same column walk as setInformation, but reading the defaults. The OSTYPE branch uses
        // break while the others use continue l1, and both behave the same because nothing follows
        // the branch chain inside the outer loop.
        l1: for (int i = 0; i < clmList.size(); i++) {

            String clm = (String)clmList.get(i);

            if (OSTYPE.equals(clm)) {

                cmp = (JComboBox)cmpList.get(i);
                osType = setInformationItem.getOsType();

                for (int j = 0; j < osSelectItem.length; j++) {
                    if (osSelectItem[j].getStringCode().equals(osType)) {
                        cmp.setSelectedIndex(j);
                        break;
                    }
                }

            } else if (SECPROT.equals(clm)) {

                cmp = (JComboBox)cmpList.get(i);
                secProt = setInformationItem.getSecProt();

                for (int j = 0; j < secProtSelectItem.length; j++) {
                    selectCd = secProtSelectItem[j].getStringCode();
                    if (selectCd.equals(secProt)) {
                        cmp.setSelectedIndex(j);
                        continue l1;
                    }
                }

            } else if (PROT.equals(clm)) {

                cmp = (JComboBox)cmpList.get(i);
                prot = setInformationItem.getProt();

                for (int j = 0; j < protSelectItem.length; j++) {
                    selectCd = protSelectItem[j].getStringCode();
                    if (selectCd.equals(prot)) {
                        cmp.setSelectedIndex(j);
                        continue l1;
                    }
                }

            } else if (KSC.equals(clm)) {

                cmp = (JComboBox)cmpList.get(i);
                ksc = setInformationItem.getKsC();

                for (int j = 0; j < kscSelectItem.length; j++) {
                    selectCd = kscSelectItem[j].getStringCode();
                    if (selectCd.equals(ksc)) {
                        cmp.setSelectedIndex(j);
                        continue l1;
                    }
                }

                // all other LimitedTextField
            } else {

                LimitedTextField cmpText = (LimitedTextField)cmpList.get(i);
                if (IPADR2.equals(clm)) {
                    cmpText.setText(setInformationItem.getIpAdr2());

                } else if (RHOMEDIR.equals(clm)) {
                    cmpText.setText(setInformationItem.getRhomeDir());

                } else if (SYNDIR.equals(clm)) {
                    cmpText.setText(setInformationItem.getSynDir());

                } else if (SYNFLNM.equals(clm)) {
                    cmpText.setText(setInformationItem.getSynFlNm());

                } else if (SYNSFLNM.equals(clm)) {
                    cmpText.setText(setInformationItem.getSynSFlNm());

                } else if (SYNRFLNM.equals(clm)) {
                    cmpText.setText(setInformationItem.getSynRFlNm());
                }
            }
        }

        // setSndRcvKbn reapplies enable states against the fresh defaults, and setFlShPrt then
        // rewrites the title for the same codes.
        setSndRcvKbn(sndRcvKbn, flShPrt);

        // Title label
        setFlShPrt(sndRcvKbn, flShPrt);
    }

    /**
     *
     * setFlShPrt
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setFlShPrt(String,
     *      String)
     */
    @Override
    public void setFlShPrt(String sndRcvKbn, String flShPrt) {

        super.setFlShPrt(sndRcvKbn, flShPrt);

        String strSndRcvKbn = null;
        // Codes map to title suffixes: 1 gives CANT_RECEIVE, 2 gives CANT_SEND and 3 gives
        // CAN_SEND_RECEIVE. For example, code 2 shows the LBL_FTPPROC text followed by the
        // CANT_SEND text in parentheses.
        if ("1".equals(sndRcvKbn)) {
            // 送信のみ
            strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CANT_RECEIVE");

        } else if ("2".equals(sndRcvKbn)) {
            // 受信のみ
            strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CANT_SEND");

        } else if ("3".equals(sndRcvKbn)) {
            // 送受信可能
            strSndRcvKbn = FrRes.getValue("db.info.FdiTermInfo", "CAN_SEND_RECEIVE");
        }

        // Title label
        titleLabel.setText(FrRes.getValue("monitor.LocalStrings", "LBL_FTPPROC") + "(" + strSndRcvKbn
                           + ")");
    }

    /**
     *
     * setSndRcvKbn
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setSndRcvKbn(String,
     *      String)
     */
    @Override
    public void setSndRcvKbn(String sndRcvKbn, String flShPrt) {

        super.setSndRcvKbn(sndRcvKbn, flShPrt);

        // 受信のみの場合
        if (sndRcvKbn.equals("2")) {
            // Code 2 disables and locks every send field and leaves only the home directory
            // editable.
            ipAdrLTF.setEnabled(false);
            ipAdrLTF.setEditable(false);
            userIdLTF.setEnabled(false);
            userIdLTF.setEditable(false);
            passwdLPF.setEnabled(false);
            passwdLPF.setEditable(false);
            passwdCfmLPF.setEnabled(false);
            passwdCfmLPF.setEditable(false);
            homeDirLTF.setEnabled(true);
            homeDirLTF.setEditable(true);

        } else {
            // Any code other than 2 enables the send fields. The home directory stays editable
            // only for code 3, so code 1 locks it.
            ipAdrLTF.setEnabled(true);
            ipAdrLTF.setEditable(true);
            userIdLTF.setEnabled(true);
            userIdLTF.setEditable(true);
            passwdLPF.setEnabled(true);
            passwdLPF.setEditable(true);
            passwdCfmLPF.setEnabled(true);
            passwdCfmLPF.setEditable(true);
            if (sndRcvKbn.equals("3")) {
                homeDirLTF.setEnabled(true);
                homeDirLTF.setEditable(true);
            } else {
                homeDirLTF.setEnabled(false);
                homeDirLTF.setEditable(false);
            }
        }

        try {
            // Detail enable states are applied next. An InvalidResourceException from that step is
            // ignored, and the detail components keep the state the loop had reached.
            setDtlEnable();
        } catch (InvalidResourceException e) {
            // nothing
        }
    }

    /**
     *
     * 詳細パネル表示制御
     */
    private void setDtlEnable() {

        // SSLモード (default = true)
        boolean isSecMode = true;
        // SECPROT, PROT and KSC depend on SecMode differing from the NOT_SSL constant. SecMode is
        // read from setInformationItem, so that record must exist before this runs.
        if (getRVal("NOT_SSL").equals(setInformationItem.getSecMode())) {
            isSecMode = false;
        }

        // 送受信モード (default = true)
        boolean isSend = true;
        // This reads the inherited sndRcvKbn field, not the argument given to setSndRcvKbn; every
        // caller sets the field before this runs.
        if (sndRcvKbn.equals("2")) {
            isSend = false;
        }

        // 詳細コンポーネントの取得
        for (int i = 0; i < cmpList.size(); i++) {
            String clm = (String)clmList.get(i);

            LimitedTextField cmp;
            JComboBox cmp2;

            // Each component is first disabled and locked by getListText or getListCombo, then
            // re-enabled only if its rule holds. A component therefore never keeps an enable state
            // from an earlier call.
            if (RHOMEDIR.equals(clm)) {
                cmp = getListText(i);
                if (isSend) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            } else if (OSTYPE.equals(clm)) {
                cmp2 = getListCombo(i);
                if (isSend) {
                    cmp2.setEnabled(true);
                }
            } else if (SECPROT.equals(clm)) {
                cmp2 = getListCombo(i);
                // SECPROT, PROT and KSC need both a sending code and SSL mode. For example, code 3
                // with SecMode NOT_SSL leaves all three disabled.
                if (isSend && isSecMode) {
                    cmp2.setEnabled(true);
                }
            } else if (PROT.equals(clm)) {
                cmp2 = getListCombo(i);
                if (isSend && isSecMode) {
                    cmp2.setEnabled(true);
                }
            } else if (KSC.equals(clm)) {
                cmp2 = getListCombo(i);
                if (isSend && isSecMode) {
                    cmp2.setEnabled(true);
                }
            } else if (IPADR2.equals(clm)) {
                cmp = getListText(i);
                // IPADR2 applies the same sending test as isSend, written directly against the
                // code.
                if (!sndRcvKbn.equals("2")) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            } else if (SYNDIR.equals(clm)) {
                cmp = getListText(i);
                // The sync directory and sync file name become editable when SynMode is REMOTE or
                // LOCAL, whatever the send/receive code.
                if (getRVal("REMOTE").equals(setInformationItem.getSynMode())
                        || getRVal("LOCAL").equals(setInformationItem.getSynMode())) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            } else if (SYNFLNM.equals(clm)) {
                cmp = getListText(i);
                if (getRVal("REMOTE").equals(setInformationItem.getSynMode())
                        || getRVal("LOCAL").equals(setInformationItem.getSynMode())) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            } else if (SYNSFLNM.equals(clm)) {
                cmp = getListText(i);
                // The sync send and receive file names also need SynType to equal the RENAME
                // constant. For example, SynMode REMOTE with any other type leaves both locked.
                if ((getRVal("REMOTE").equals(setInformationItem.getSynMode()) || getRVal("LOCAL").equals(setInformationItem.getSynMode()))
                        && FdiTermFtpInfo.getConstantValue("RENAME").equals(setInformationItem.getSynType())) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            } else if (SYNRFLNM.equals(clm)) {
                cmp = getListText(i);
                if ((getRVal("REMOTE").equals(setInformationItem.getSynMode()) || getRVal("LOCAL").equals(setInformationItem.getSynMode()))
                        && FdiTermFtpInfo.getConstantValue("RENAME").equals(setInformationItem.getSynType())) {
                    cmp.setEnabled(true);
                    cmp.setEditable(true);
                }
            }
        }
    }

    /**
     *
     * 詳細コンポーネント取得(combobox)
     *
     * @param index 添え字
     *
     * @return cmp
     */
    private JComboBox getListCombo(int index) {

        // Returns the combo at the given index after disabling it and switching off editing, as
        // the reset step of setDtlEnable. The index must belong to a combo column, or the cast
        // fails.
        JComboBox cmp = (JComboBox)cmpList.get(index);
        cmp.setEnabled(false);
        cmp.setEditable(false);
        return cmp;
    }

    /**
     * 詳細コンポーネント取得(textfield)
     * 
     * @param index 添え字
     * @return cmp
     */
    private LimitedTextField getListText(int index) {
        // Returns the text field at the given index after disabling and locking it, as the reset
        // step of setDtlEnable. The index must belong to a text column.
        LimitedTextField cmp = (LimitedTextField)cmpList.get(index);
        cmp.setEnabled(false);
        cmp.setEditable(false);
        return cmp;
    }

    /**
     *
     * changeCode
     *
     * @param isHex
     * @param flShPrt
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#changeCode(boolean,
     *      String)
     */
    @Override
    public void changeCode(boolean isHex, String flShPrt) {
        // Nothing
    }

    /**
     *
     * setMltFlKbn
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setMltFlKbn(String)
     */
    @Override
    public void setMltFlKbn(String item) {
        // Nothing
    }

    /**
     *
     * setShGmSts
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#setShGmSts(String)
     */
    @Override
    public void setShGmSts(String item) {
        // Nothing
    }

    /**
     *
     * requestFocusArea
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#requestFocusArea(String)
     */
    @Override
    public void requestFocusArea(String area) {

        // 指定項目にフォーカスを設定
        if (area.equals(FrRes.getValue("db.FdJFTTermFtpTable", IPADR))) {
            // area is compared with the localized label text, not the key, so the caller passes
            // the label as shown. The detail columns and the password confirmation have no focus
            // target here.
            ipAdrLTF.requestFocus();

        } else if (area.equals(FrRes.getValue("db.FdJFTTermFtpTable", USERID))) {
            userIdLTF.requestFocus();

        } else if (area.equals(FrRes.getValue("db.FdJFTTermFtpTable", PASSWD))) {
            passwdLPF.requestFocus();

        } else if (area.equals(FrRes.getValue("db.FdJFTTermFtpTable", HOMEDIR))) {
            homeDirLTF.requestFocus();
        }
    }

    /**
     *
     * createInfo
     *
     * @see vic.jft.monitor.mainte.FAbstractTermPrtPanel#createInfo()
     */
    @Override
    public Object createInfo() {

        // Each call replaces viewTermFtpInfo with a new empty record, which getInformation then
        // fills and returns.
        viewTermFtpInfo = new FdiViewTermFtpInfo();
        return viewTermFtpInfo;
    }

    /**
     *
     * dialog取得
     *
     * @return dialog
     */
    @Override
    public JDialog getDialog() {

        // Returns the innermost open dialog. That is the security panel's own dialog when the
        // detail panel has a security panel with one open; otherwise it is this panel's dialog,
        // which is null when none is showing.
        if (dtlPanel == null) {
            return dialog;
        }

        // The detail button only ever builds FMstDtlTermFTPControlPanel, so this cast matches
        // whatever dtlPanel holds.
        FAbstractTermFTPDtlPanel secPanel = ((FMstDtlTermFTPControlPanel)dtlPanel).getSecPanel();

        if (secPanel == null) {
            return dialog;
        }

        JDialog dlg = ((FMstDtlTermFTPSecPanel)secPanel).getDialog();

        if (dlg != null) {
            return dlg;
        }

        return dialog;
    }

    /**
     *
     * Resourceファイルから情報を取得
     *
     * @param resKey key
     * @return resource
     */
    public String getRVal(String resKey) {

        // Resolves a constant name such as NOT_SSL, REMOTE or LOCAL through
        // FdiTermFtpInfo.getConstantValue. setDtlEnable compares the result with codes stored in
        // setInformationItem.
        return FdiTermFtpInfo.getConstantValue(resKey);
    }
}
