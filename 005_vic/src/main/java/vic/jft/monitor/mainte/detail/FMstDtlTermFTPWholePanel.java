/*
 * Builds and drives a Swing form for editing one FTP terminal record. The send section holds two
 * addresses, a login ID, a password and its confirmation, a remote base directory, an OS type, a
 * connection mode and a security mode; the receive section holds a single base directory. The
 * constructor only stores the parent control panel, so start() must run next: it builds the OS
 * choice list that make() and setInformation() read, creates every component and applies the
 * enable rules once. setInformation then copies a FdiViewTermFtpInfo into the widgets,
 * getInformation writes them back into a passed record, and clearInformation resets them. The
 * parent control panel decides whether sending or receiving is blocked, receives error messages
 * and has its tab 2 toggled by the security mode buttons.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.util.StringObject;

/**
 * 送信端末情報を表示するパネルです。<br>
 */
public class FMstDtlTermFTPWholePanel extends FAbstractTermFTPDtlPanel {

    /**
     * Kept as a field, unlike the security mode's border panel, so makeEnabControl can disable the
     * whole connection mode group when sending is blocked.
     */
    private ObjectBorderPanel conModeOBP;//接続モード

    /**
     * Both stay null until makeConModePanel runs; that method puts a blank button in place of a
     * missing one, so neither is null after start().
     */
    private JRadioButton activeRBtn;
    private JRadioButton passiveRBtn;

    /**
     * Held in one ButtonGroup; the item listeners added in makeSecModePanel toggle tab 2 of the
     * parent control panel when the selection changes.
     */
    private JRadioButton notSSLRBtn;
    private JRadioButton implicitRBtn;
    private JRadioButton explicitRBtn;

    private JLabel osTypeLBL;
    private JComboBox osTypeCB;
    /**
     * Null until start() fills it from FdiTermFtpInfo.OSTYPE; the same item instances go into
     * osTypeCB, so matching and selecting in setInformation work on identical objects.
     */
    private FdiInfoItem[] osSelectItem = null;

    private JLabel ipAdrLBL;
    private LimitedTextField ipAdrLTF;

    private JLabel ipAdr2LBL;
    private LimitedTextField ipAdr2LTF;

    private JLabel userIdLBL;
    private LimitedTextField userIdLTF;

    private JLabel passwdLBL;
    private LimitedPasswordField passwdLPF;

    private JLabel passwdCfmLBL;
    private LimitedPasswordField passwdCfmLPF;

    private JLabel rHomeDirLBL;
    private LimitedTextField rHomeDirLTF;

    private JLabel homeDirLBL;
    private LimitedTextField homeDirLTF;

    /**
     * Read for isCantSend and isCantReceive at build, load, save and listener time, and also used
     * to report errors and toggle tab 2.
     */
    private FAbstractDtlControlPanel parentCp;//親コントロールパネル

    /**
     * インスタンスを作成します。<br>
     * @param cp 親コントロールパネル
     */
    public FMstDtlTermFTPWholePanel(FAbstractDtlControlPanel cp) {
        // Builds no components; start() has to be called before any other method here, or the
        // component fields are still null.
        parentCp = cp;
    }

    /**
     * OS種別の選択肢を作成し、コンポーネントを生成します
     */
    @Override
    public void start() {
        // Each OSTYPE entry becomes an item pairing its string code with a label looked up in the
        // db.info.FdiTermFtpInfo resources under the entry's message key. OSTYPE order is kept, so
        // index 0 in the combo box is the first OSTYPE entry.
        Vector v = new Vector();
        for (int i = 0; i < FdiTermFtpInfo.OSTYPE.length; i++) {
            v.add(new FdiInfoItem(FdiTermFtpInfo.OSTYPE[i].getStringCode(), FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.OSTYPE[i].getMessage())));
        }
        osSelectItem = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

        // Must come after osSelectItem is set, because makeUserInfoPanel loops over it to fill the
        // combo box.
        make();
    }

    /**
     * コンポーネントを生成します。
     */
    private void make() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;

        //メイン配置
        setLayout(layout);

        //Sendのレイアウト
        JPanel sendPanel = makeSendPanel();
        // One GridBagConstraints is reused for all three rows, so each value set for one cell
        // carries into the next unless reset.
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        con.weightx = 1;
        con.ipady = 0;

        //コンフォーム
        layout.setConstraints(sendPanel, con);
        this.add(sendPanel);

        //ダミーコンポーネント
        JLabel dm = new JLabel(" ");
        con.gridy = 1;
        // The spacer row gets a negative internal padding of 15, which pulls the receive section
        // closer to the send section than a full label height would. ipady is set back to 0 for
        // the receive row so that row is not shrunk too.
        con.ipady = -15;
        layout.setConstraints(dm, con);
        this.add(dm);

        //Recvのレイアウト
        JPanel recvPanel = makeRecvPanel();
        con.gridy = 2;
        con.ipady = 0;
        layout.setConstraints(recvPanel, con);
        this.add(recvPanel);

        // makeEnabControl runs after this, once every component field exists. It reads parentCp
        // only at that moment, so later changes to the send or receive state are not applied to
        // the widgets.
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

        //EnableとかDisable系はあとで処理
        makeEnabControl();
    }

    /**
     * 送信端末情報情報パネルを生成します。<br>
     */
    private JPanel makeSendPanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;

        //レイアウト用パネル
        JPanel layoutPanel = new JPanel(layout);

        // The user info grid, the connection mode panel and the security mode panel stack in rows
        // 0 to 2 of one column; weightx 1 lets that column take the spare width.
        JPanel adrPanel = makeUserInfoPanel();
        con.gridy = 0;
        con.gridx = 0;
        con.weightx = 1.0;
        layout.setConstraints(adrPanel, con);
        layoutPanel.add(adrPanel);

        JPanel conModePanel = makeConModePanel();
        con.gridy = 1;
        layout.setConstraints(conModePanel, con);
        layoutPanel.add(conModePanel);

        //セキュリティモード選択
        JPanel secModePanel = makeSecModePanel();
        con.gridy = 2;
        layout.setConstraints(secModePanel, con);
        layoutPanel.add(secModePanel);

        //ビューのボーダーとかで隙間開ける
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        JPanel sendPanel = new JPanel(new BorderLayout());
        // The stacked rows are framed by a border panel titled with LBL_SEND from
        // monitor.LocalStrings.
        sendPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_SEND"), layoutPanel));

        return sendPanel;
    }

    /**
     * [接続情報入力]パネルを生成します。<br>
     * [アドレス1][アドレス2][ログインID][パスワード][パスワード確認]<br>
     * [受信先ベースディレクトリ][OS種別]
     * @return 作成したJPanel
     */
    private JPanel makeUserInfoPanel() {
        //リソースの取得
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Field labels come from the db.FdJFTTermFtpTable resources, except the password
        // confirmation label, which comes from monitor.LocalStrings.
        FrRes frTERMFTP = FrRes.get("db.FdJFTTermFtpTable");

        //レイアウト系
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;

        //レイアウトパネル
        JPanel layoutPanel = new JPanel(layout);

        //IPアドレス
        ipAdrLBL = new JLabel(frTERMFTP.getValue("IPADR"));
        ipAdrLTF = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);
        ipAdrLTF.addCheckElement(".:/-_~");

        //コンフォーム
        con.gridy = 0;
        // The grid has five columns: label, field, spacer label, label, field. Labels get ipadx 10
        // and weightx 0, and fields get more ipadx and weightx 1, so spare width goes to the
        // fields.
        con.gridx = 0;
        con.weightx = 0;
        con.ipady = 0;
        con.ipadx = 10;
        layout.setConstraints(ipAdrLBL, con);
        layoutPanel.add(ipAdrLBL);
        con.gridx = 1;
        con.ipadx = 100;
        con.weightx = 1;
        layout.setConstraints(ipAdrLTF, con);
        layoutPanel.add(ipAdrLTF);

        //ダミー
        JLabel dummy1 = new JLabel(" ");
        con.gridx = 2;
        con.ipadx = 10;
        // Each spacer label carries ipady 15, which gives its row a minimum height; the next label
        // sets ipady back to 0 so the padding does not leak into other cells.
        con.ipady = 15;
        layout.setConstraints(dummy1, con);
        layoutPanel.add(dummy1);

        //IPアドレス２
        ipAdr2LBL = new JLabel(frTERMFTP.getValue("IPADR2"));
        ipAdr2LTF = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);
        ipAdr2LTF.addCheckElement(".:/-_~");

        //コンフォーム

        con.gridx = 3;
        con.ipady = 0;
        con.ipadx = 10;
        con.weightx = 0;
        layout.setConstraints(ipAdr2LBL, con);
        layoutPanel.add(ipAdr2LBL);
        con.gridx = 4;
        con.ipadx = 100;
        con.weightx = 1;
        layout.setConstraints(ipAdr2LTF, con);
        layoutPanel.add(ipAdr2LTF);

        //ログインID
        userIdLBL = new JLabel(frTERMFTP.getValue("USERID"));
        userIdLTF = new LimitedTextField(16, 16, LimitedTextField.ENGLISH_NUMBER);
        userIdLTF.addCheckElement(",._-?~!&@$%#=*+</>[](){}|\\:;");

        //コンフォーム設定
        con.gridy = 1;
        con.gridx = 0;
        con.weightx = 0;
        con.ipady = 0;
        con.ipadx = 10;
        layout.setConstraints(userIdLBL, con);
        layoutPanel.add(userIdLBL);
        con.gridx = 1;
        con.weightx = 1;
        con.ipadx = 100;
        layout.setConstraints(userIdLTF, con);
        layoutPanel.add(userIdLTF);

        //ダミー
        JLabel dummy2 = new JLabel(" ");
        con.gridx = 2;
        con.ipadx = 10;
        con.ipady = 15;
        layout.setConstraints(dummy2, con);
        layoutPanel.add(dummy2);

        //パスワード
        passwdLBL = new JLabel(frTERMFTP.getValue("PASSWD"));
        // Each password field gets its own StringObject with ENGLISH_NUMBER mode and the same
        // symbol set; the confirmation field repeats this setup rather than sharing the instance.
        StringObject strObjPwd = new StringObject("");
        strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwd.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        passwdLPF = new LimitedPasswordField(16, strObjPwd, 16);

        //コンフォーム設定
        con.gridy = 2;
        con.gridx = 0;
        con.ipady = 0;
        con.ipadx = 10;
        con.weightx = 0;
        layout.setConstraints(passwdLBL, con);
        layoutPanel.add(passwdLBL);
        con.gridx = 1;
        con.weightx = 1;
        con.ipadx = 100;
        layout.setConstraints(passwdLPF, con);
        layoutPanel.add(passwdLPF);

        //ダミー
        JLabel dummy3 = new JLabel(" ");
        con.gridx = 2;
        con.ipadx = 10;
        con.ipady = 15;
        layout.setConstraints(dummy3, con);
        layoutPanel.add(dummy3);

        //パスワード確認
        passwdCfmLBL = new JLabel(fr.getValue("LBL_PWDCFM"));
        StringObject strObjPwdCfm = new StringObject("");
        strObjPwdCfm.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwdCfm.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        passwdCfmLPF = new LimitedPasswordField(16, strObjPwdCfm, 16);

        //コンフォーム設定
        con.gridx = 3;
        con.ipady = 0;
        con.ipadx = 10;
        con.weightx = 0;
        layout.setConstraints(passwdCfmLBL, con);
        layoutPanel.add(passwdCfmLBL);
        con.gridx = 4;
        con.ipadx = 100;
        con.weightx = 1;
        layout.setConstraints(passwdCfmLPF, con);
        layoutPanel.add(passwdCfmLPF);

	    //受信先ベースディレクトリ
        rHomeDirLBL = new JLabel(frTERMFTP.getValue("RHOMEDIR"));
        // NOT_CHECK mode is passed here, unlike the address and login fields, which use
        // ENGLISH_NUMBER plus extra symbols.
        rHomeDirLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);

        //コンフォーム設定
        con.gridy = 3;
        con.gridx = 0;
        con.weightx = 0;
        con.ipadx = 10;
        layout.setConstraints(rHomeDirLBL, con);
        layoutPanel.add(rHomeDirLBL);
        con.gridx = 1;
        con.weightx = 1;
        // The directory field gets ipadx 185, wider than the 100 given to the short fields in
        // column 1.
        con.ipadx = 185;
        layout.setConstraints(rHomeDirLTF, con);
        layoutPanel.add(rHomeDirLTF);

        JLabel dummy4 = new JLabel(" ");
        con.gridx = 2;
        con.ipadx = 10;
        con.ipady = 15;
        layout.setConstraints(dummy4, con);
        layoutPanel.add(dummy4);

        //OS種別
        osTypeLBL = new JLabel(frTERMFTP.getValue("OSTYPE"));
        osTypeCB = new JComboBox();
        // Fills the combo in OSTYPE order from osSelectItem, which start() must already have
        // built.
        for (int i = 0; i < osSelectItem.length; i++) {
            osTypeCB.addItem(osSelectItem[i]);
        }

        //コンフォーム設定
        con.gridx = 3;
        con.weightx = 0;
        con.ipady = 0;
        con.ipadx = 10;
        layout.setConstraints(osTypeLBL, con);
        layoutPanel.add(osTypeLBL);
        con.gridx = 4;
        con.ipadx = 40;
        con.weightx = 1;
        layout.setConstraints(osTypeCB, con);
        layoutPanel.add(osTypeCB);

        return layoutPanel;
    }

    /**
     * 接続モード [接続モード]パネルを生成します。<br>
     * [アクティブ][パッシブ]
     * @return 作成した JPanel
     */
    private JPanel makeConModePanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        // ipadx 50 on each radio button spaces them apart inside the group.
        con.ipadx = 50;

        //レイアウト用パネル
        JPanel layoutPanel = new JPanel(layout);

        //for文で参照する
        for (int i = 0; i < FdiTermFtpInfo.CONMODE.length; i++) {
            // Each CONMODE entry's string code is compared with the values getRVal gives for
            // ACTIVE and PASSIVE, and a match supplies the localized button label. Entries that
            // match neither are ignored, and a later match for the same key replaces the earlier
            // button.
            if (getRVal("ACTIVE").equals(FdiTermFtpInfo.CONMODE[i].getStringCode())) {
                activeRBtn = new JRadioButton(FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.CONMODE[i].getMessage()));
            } else if (getRVal("PASSIVE").equals(FdiTermFtpInfo.CONMODE[i].getStringCode())) {
                passiveRBtn = new JRadioButton(FrRes.getValue("db.info.FdiTermFtpInfo", FdiTermFtpInfo.CONMODE[i].getMessage()));
            }
        }

        //一つでも取得で来なかったものがあったらエラー吐いてあげる
        boolean msgFlg = false;
        // If a mode had no matching CONMODE entry, a blank button takes its place so later code
        // never meets null, and one error message is sent to the parent control panel for the
        // whole group.
        if (activeRBtn == null) {
            msgFlg = true;
            activeRBtn = new JRadioButton("");
        }
        if (passiveRBtn == null) {
            msgFlg = true;
            passiveRBtn = new JRadioButton("");
        }
        if (msgFlg) {
            parentCp.setErrMsg(FrRes.getValue("db.FdJFTTermFtpTable", "CONMODE"));
        }

        //ボタングループ化
        ButtonGroup bg = new ButtonGroup();
        bg.add(activeRBtn);
        bg.add(passiveRBtn);

        //コンフォーム
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        layout.setConstraints(activeRBtn, con);
        layoutPanel.add(activeRBtn);
        con.gridx = 1;
        layout.setConstraints(passiveRBtn, con);
        layoutPanel.add(passiveRBtn);

        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        JPanel modePanel = new JPanel(new BorderLayout());
        conModeOBP = new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermFtpTable", "CONMODE"), layoutPanel);
        // WEST placement keeps the bordered group at its preferred width instead of stretching it
        // across the row.
        modePanel.add(conModeOBP, BorderLayout.WEST);

        return modePanel;
    }

    /**
     * セキュリティモードの[セキュリティモード]パネルを生成します。<br>
     * [SSLなし][明示的SSL][暗黙的SSL]<br>
     * @return 作成した JPanel
     */
    private JPanel makeSecModePanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.ipadx = 50;

        //レイアウトパネル
        JPanel layoutPanel = new JPanel(layout);

        // Uses the same matching scheme as the connection mode panel, over SECMODE with the
        // NOT_SSL, EXPLICIT and IMPLICIT values; each button also gets a listener when it is
        // created.
        FrRes fr = FrRes.get("db.info.FdiTermFtpInfo");
        for (int i = 0; i < FdiTermFtpInfo.SECMODE.length; i++) {
            if (getRVal("NOT_SSL").equals(FdiTermFtpInfo.SECMODE[i].getStringCode())) {
                notSSLRBtn = new JRadioButton(fr.getValue(FdiTermFtpInfo.SECMODE[i].getMessage()));
                notSSLRBtn.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
	                    // Selecting no SSL disables tab 2 whether or not sending is blocked.
	                    if(ItemEvent.SELECTED == e.getStateChange()){
		                    parentCp.setTabEnable(2, false);
	                    }
                    }
                });
            } else if (getRVal("EXPLICIT").equals(FdiTermFtpInfo.SECMODE[i].getStringCode())) {
                explicitRBtn = new JRadioButton(fr.getValue(FdiTermFtpInfo.SECMODE[i].getMessage()));
                explicitRBtn.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
	                    // Selecting an SSL mode enables tab 2 again only when sending is allowed.
	                    // Item listeners fire only on a real selection change, so selecting a
	                    // button that is already selected does nothing here.
	                    if(ItemEvent.SELECTED == e.getStateChange() && !parentCp.isCantSend()){
		                    parentCp.setTabEnable(2, true);
	                    }
                    }
                });
            } else if (getRVal("IMPLICIT").equals(FdiTermFtpInfo.SECMODE[i].getStringCode())) {
                implicitRBtn = new JRadioButton(fr.getValue(FdiTermFtpInfo.SECMODE[i].getMessage()));
                implicitRBtn.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
	                    if(ItemEvent.SELECTED == e.getStateChange() && !parentCp.isCantSend()){
		                    parentCp.setTabEnable(2, true);
	                    }
                    }
                });
            }
        }

        //一つでも取得で来なかったものがあったらエラー吐いてあげる
        boolean msgFlg = false;
        // Blank buttons get no listener, so selecting one leaves tab 2 unchanged; one error
        // message covers the whole group.
        if (notSSLRBtn == null) {
            msgFlg = true;
            notSSLRBtn = new JRadioButton("");
        }
        if (explicitRBtn == null) {
            msgFlg = true;
            explicitRBtn = new JRadioButton("");
        }
        if (implicitRBtn == null) {
            msgFlg = true;
            implicitRBtn = new JRadioButton("");
        }
        if (msgFlg) {
            parentCp.setErrMsg(FrRes.getValue("db.FdJFTTermFtpTable", "SECMODE"));
        }

        //ボタングループ化
        ButtonGroup bg = new ButtonGroup();
        // The buttons are laid out from left to right as no SSL, explicit, implicit.
        bg.add(notSSLRBtn);
        bg.add(explicitRBtn);
        bg.add(implicitRBtn);

        //コンフォーム
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        layout.setConstraints(notSSLRBtn, con);
        layoutPanel.add(notSSLRBtn);
        con.gridx = 1;
        layout.setConstraints(explicitRBtn, con);
        layoutPanel.add(explicitRBtn);
        con.gridx = 2;
        layout.setConstraints(implicitRBtn, con);
        layoutPanel.add(implicitRBtn);

        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        JPanel modePanel = new JPanel(new BorderLayout());
        modePanel.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTTermFtpTable", "SECMODE"), layoutPanel), BorderLayout.WEST);

        return modePanel;
    }

    /**
     * 受信先情報入力パネルを生成します。<br>
     * [受信先ベースディレクトリ]<br>
     * @return 作成した JPanel
     */
    private JPanel makeRecvPanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;

        //レイアウトパネル
        JPanel layoutPanel = new JPanel(layout);

        //受信先ベースディレクトリ
        homeDirLBL = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_WHLHOMEDIR"));
        homeDirLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);

        con.gridy = 0;
        con.gridx = 0;
        con.weightx = 0;
        con.ipadx = 10;
        con.ipady = 0;
        layout.setConstraints(homeDirLBL, con);
        layoutPanel.add(homeDirLBL);
        con.gridx = 1;
        con.weightx = 1;
        // The receive row has a single field, which gets the widest padding of any field in the
        // form, 250.
        con.ipadx = 250;
        layout.setConstraints(homeDirLTF, con);
        layoutPanel.add(homeDirLTF);

        layoutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel recvPanel = new JPanel(new BorderLayout());
        recvPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_RECV"), layoutPanel));

        return recvPanel;
    }

    /**
     * 送信不可とか受信不可の場合に該当する項目を操作できない様にします。
     */
    private void makeEnabControl() {
        // The three branches are exclusive and checked in order. When both sending and receiving
        // are blocked, only the send-side controls are disabled and the receive directory stays
        // editable.
        if (parentCp.isCantSend()) {
            //IPアドレス
            ipAdrLBL.setEnabled(false);
            // Each send-side text field is both disabled and made non-editable.
            ipAdrLTF.setEnabled(false);
            //変更不可
            ipAdrLTF.setEditable(false);

            //IPアドレス２
            ipAdr2LBL.setEnabled(false);
            ipAdr2LTF.setEnabled(false);
            //変更不可
            ipAdr2LTF.setEditable(false);

            //ログインID
            userIdLBL.setEnabled(false);
            userIdLTF.setEnabled(false);
            //変更不可
            userIdLTF.setEditable(false);

            //パスワード
            passwdLBL.setEnabled(false);
            passwdLPF.setEnabled(false);
            //変更不可
            passwdLPF.setEditable(false);

            //パスワード確認
            passwdCfmLBL.setEnabled(false);
            passwdCfmLPF.setEnabled(false);
            //変更不可
            passwdCfmLPF.setEditable(false);

            //受信先ベースディレクトリ
            rHomeDirLBL.setEnabled(false);
            rHomeDirLTF.setEnabled(false);
            //変更不可
            rHomeDirLTF.setEditable(false);

            //接続モード
            conModeOBP.setEnabled(false);
            activeRBtn.setEnabled(false);
            passiveRBtn.setEnabled(false);

            //OS種別
            osTypeLBL.setEnabled(false);
            osTypeCB.setEnabled(false);
            osTypeCB.setEditable(false);

            // When sending is blocked, the security buttons are disabled regardless of the
            // purchase bits.
            notSSLRBtn.setEnabled(false);
            implicitRBtn.setEnabled(false);
            explicitRBtn.setEnabled(false);

        } else if (parentCp.isCantReceive()) {

            //受信先ベースディレクトリ
            homeDirLBL.setEnabled(false);
            homeDirLTF.setEnabled(false);
            //変更不可
            homeDirLTF.setEditable(false);

            // The security mode buttons are enabled only when purchase bits 2048 and 65536 are
            // both reported set. If either is missing, all three are disabled, and setInformation
            // then always shows no SSL.
            if (FPurchaseBit.isPurchase(2048) && FPurchaseBit.isPurchase(65536)) {
                notSSLRBtn.setEnabled(true);
                implicitRBtn.setEnabled(true);
                explicitRBtn.setEnabled(true);
            } else {
                notSSLRBtn.setEnabled(false);
                implicitRBtn.setEnabled(false);
                explicitRBtn.setEnabled(false);
            }

        } else {
            //送受信両方可能の場合
            if (FPurchaseBit.isPurchase(2048) && FPurchaseBit.isPurchase(65536)) {
                // Uses the same purchase check as the receive-blocked case; nothing else is
                // disabled when both directions are allowed.
                notSSLRBtn.setEnabled(true);
                implicitRBtn.setEnabled(true);
                explicitRBtn.setEnabled(true);
            } else {
                notSSLRBtn.setEnabled(false);
                implicitRBtn.setEnabled(false);
                explicitRBtn.setEnabled(false);
            }
        }
    }

    /**
     *送信端末情報をパネルに設定します。<br>
     * @param o 使用されるべき DB対象のインスタンス
     *　必要なら FdiViewTermFtpInfoにキャストする
     */
    @Override
    public void setInformation(Object o) {
        // Requires a FdiViewTermFtpInfo; any other type fails with ClassCastException at this
        // cast. onCheck is called before reading, and offCheck after the last widget is set.
        FdiViewTermFtpInfo setTermInfo = (FdiViewTermFtpInfo) o;
        setTermInfo.onCheck();

        //OS種別
        String osType = setTermInfo.getOsType();
        // The OS type is matched by string code against the items built in start(). With no match,
        // for example an unknown code, the loop ends without a change and the combo keeps its
        // previous selection.
        for (int i = 0; i < osSelectItem.length; i++) {
            if (osSelectItem[i].getStringCode().equals(osType)) {
                osTypeCB.setSelectedItem(osSelectItem[i]);
                break;
            }
        }

        // The text fields are filled even when sending or receiving is blocked, so disabled fields
        // still show the stored values.
        ipAdrLTF.setText(setTermInfo.getIpAdr());
        ipAdr2LTF.setText(setTermInfo.getIpAdr2());
        userIdLTF.setText(setTermInfo.getUserId());
        passwdLPF.setText(setTermInfo.getPassword());
        passwdCfmLPF.setText(setTermInfo.getPasswordCfm());
        rHomeDirLTF.setText(setTermInfo.getRhomeDir());
        homeDirLTF.setText(setTermInfo.getHomeDir());
        // Any connection mode other than the ACTIVE value selects passive; the record value is the
        // argument to equals, so a null mode simply selects passive.
        if (getRVal("ACTIVE").equals(setTermInfo.getConMode())) {
            activeRBtn.setSelected(true);
        } else {
            passiveRBtn.setSelected(true);
        }

        // With both purchase bits set, the stored security mode picks its button, and anything
        // else falls back to no SSL; without them, no SSL is always shown. Selecting a button
        // fires the listeners above, so loading a record can toggle tab 2.
        if (FPurchaseBit.isPurchase(2048) && FPurchaseBit.isPurchase(65536)) {
            if (getRVal("IMPLICIT").equals(setTermInfo.getSecMode())) {
                implicitRBtn.setSelected(true);
            } else if (getRVal("EXPLICIT").equals(setTermInfo.getSecMode())) {
                explicitRBtn.setSelected(true);
            } else {
                notSSLRBtn.setSelected(true);
            }
        }else{
            notSSLRBtn.setSelected(true);
        }

        setTermInfo.offCheck();
    }

    /**
     *情報を取得します。<br>
     *フィールドの制限について：
     *     送信不可能の場合、送信情報は変更しません。
     *     また、接続モードはボタングループ内で選択されていて
     *     かつボタンが選択可であれば値を更新します。
     * @param o 使用されるべき DBの対象
     * @return 使用されるべき DB対象のインスタンス
     */
    @Override
    public Object getInformation(Object o) {
        // Writes into the same object that was passed in and returns it; any field this method
        // does not set is not touched here.
        FdiViewTermFtpInfo getTermInfo = (FdiViewTermFtpInfo) o;

        //送信可能の場合だけ送信用のデータを変更する
        if (!parentCp.isCantSend()) {

            //接続モードの値を参照
            if (activeRBtn.isSelected()) {
                // A connection mode is written only when the selected button is also enabled. If
                // neither button is selected, the record's mode is not changed.
                if (activeRBtn.isEnabled()) {
                    getTermInfo.setConMode(getRVal("ACTIVE"));
                }
            } else if (passiveRBtn.isSelected()) {
                if (passiveRBtn.isEnabled()) {
                    getTermInfo.setConMode(getRVal("PASSIVE"));
                }
            }

            // The security mode always gets a value here: anything that is not implicit or
            // explicit, including no selection, is saved as NOT_SSL. This still applies when the
            // purchase check has disabled the buttons.
            if (implicitRBtn.isSelected()) {
                getTermInfo.setSecMode(getRVal("IMPLICIT"));
            } else if (explicitRBtn.isSelected()) {
                getTermInfo.setSecMode(getRVal("EXPLICIT"));
            } else {
                getTermInfo.setSecMode(getRVal("NOT_SSL"));
            }

            //OS種別
            FdiInfoItem osTypeItem = (FdiInfoItem) osTypeCB.getSelectedItem();
            // Stores the selected item's string code, the same code that setInformation matches
            // on.
            getTermInfo.setOsType(osTypeItem.getStringCode());

            getTermInfo.setIpAdr(ipAdrLTF.getText());
            getTermInfo.setIpAdr2(ipAdr2LTF.getText());
            getTermInfo.setUserId(userIdLTF.getText());

            //パスワード
            getTermInfo.setPassword(FSystemUtil.convEmp(new String(passwdLPF.getPassword())));
            // Both password fields are read as char arrays, turned into Strings and passed through
            // FSystemUtil.convEmp before they are stored.
            getTermInfo.setPasswordCfm(FSystemUtil.convEmp(new String(passwdCfmLPF.getPassword())));

            getTermInfo.setRhomeDir(rHomeDirLTF.getText());
        }

        // The receive directory is checked separately from the send block, so a record with
        // sending blocked still gets its home directory saved when receiving is allowed.
        if (!parentCp.isCantReceive()) {
            getTermInfo.setHomeDir(homeDirLTF.getText());
        }
        return getTermInfo;
    }

    /**
     * パネルの状態をクリアします。<br>
     */
    @Override
    public void clearInformation() {
        // Resets to active mode and no SSL; if no SSL was not already selected, its listener fires
        // and disables tab 2.
        activeRBtn.setSelected(true);
        notSSLRBtn.setSelected(true);
        // Index 0 is the first OSTYPE entry, following the order built in start().
        osTypeCB.setSelectedIndex(0);
        ipAdrLTF.setText("");
        ipAdr2LTF.setText("");
        userIdLTF.setText("");
        passwdLPF.setText("");
        passwdCfmLPF.setText("");
        rHomeDirLTF.setText("");
        homeDirLTF.setText("");
    }
}
