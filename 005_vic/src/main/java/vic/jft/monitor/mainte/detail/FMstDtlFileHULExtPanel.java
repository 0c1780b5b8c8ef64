/*
 * Builds and drives a Swing detail panel for one file entry. It has three groups: a common group
 * (code set, mail ID, crypt password), a sending group (interval, priority, block length, block
 * count, shift-transfer flag) and a receiving group (job wait, data verify). start loads four
 * resource bundles, builds the combo item arrays, lays out the components and then sets which
 * group can be edited. It must run before any other method, because every component field stays
 * null until then. setInformation copies an FdiViewFileHulInfo into the controls, getInformation
 * copies them back into such an object, and clearInformation resets them, each following
 * parentCp's send/receive mode.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;

/**
 * ファイル管理＞ファイル詳細（コードセット、メールID、暗号化パスワード、配信・集信設定）パネルクラスです。
 * <BR>
 */
public class FMstDtlFileHULExtPanel extends FAbstractFileHULDtlPanel {
    // コンポーネント定数
    
    /** 追加可能文字群 */
    private final String ADDCHAR_MARK_ALL                       = ",._-?~!&@$%#=*+</>[](){}|\\:;";
    
    /** コードセット */
    public static final String CODESET                          = "CODESET";
    /** メールID */
    public static final String MAILID                           = "MAILID";
    /** 暗号化パスワード */
    public static final String CRYPTPASSWD                      = "CRYPTPASSWD";
    /** 送信間隔(msec) */
    public static final String LBL_TRANSINTVAL                  = "LBL_TRANSINTVAL";
    /** 送信優先度 */
    public static final String LBL_TRANSPRTY                    = "LBL_TRANSPRTY";
    /** ブロック長 */
    public static final String LBL_BLOCKLEN                     = "LBL_BLOCKLEN";
    /** ブロック数 */
    public static final String LBL_BLOCKCNT                     = "LBL_BLOCKCNT";
    /** 転送情報の切替転送 */
    public static final String LBL_SHIFTTRANSACT_ENABLED        = "LBL_SHIFTTRANSACT_ENABLED";
    /** 送受信共通 */
    public static final String LBL_SHFILE_COMMON = "LBL_SHFILE_COMMON";
    /** 配信 */
    public static final String LBL_HFILE = "LBL_HFILE";
    /** 集信 */
    public static final String LBL_SFILE = "LBL_SFILE";
    
    // 時間単位
    /** ミリ秒 */
    public static final String LBL_TIME_MSEC = "LBL_TIME_MSEC";
    
    /** ジョブ実行監視 */
    public static final String LBL_JOBWAIT                      = "LBL_JOBWAIT";
    /** データ検証 */
    public static final String LBL_DATAVERIFY                   = "LBL_DATAVERIFY";
    
    /** コードセット */
    private FdiInfoItem[] codeSetSelItem                        = null;
    /** ジョブ実行監視 */
    private FdiInfoItem[] jobwaitSelItem                        = null;
    /** データ検証 */
    private FdiInfoItem[] dataVerifySelItem                     = null;
    
    
    /** コントロールパネル */
    private FAbstractDtlControlPanel parentCp;
    
    /** リソース */
    private FrRes frResFileHul;
    /** ファイル詳細情報リソース */
    private FrRes frResFileHulInfo;
    /** ファイル詳細情報デフォルトリソース */
    private FrRes frResFileHulDef;
    /** モニタリソース */
    private FrRes frResMoni;
    
    /** コードセットコンボボックス */
    private JComboBox codeSetCB;
    /** メールIDテキストパネル */
    private LimitedTextField mailIdLTF                    ;
    /** 暗号化パスワードテキストパネル */
    private LimitedTextField cryptPasswdLTF               ;
    
    /** 送信間隔スピンテキストパネル */
    private SpinTextField transIntvalSTF;
    /** 送信優先度スピンテキストパネル */
    private SpinTextField transPrtySTF;
    /** ブロック長スピンテキストパネル */
    private SpinTextField blockLenSTF;
    /** ブロック数スピンテキストパネル */
    private SpinTextField blockCntSTF;
    /** 切替転送チェックボックス */
    private JCheckBox     shiftTransactChk;
    
    /** ジョブ実行監視コンボボックス */
    private JComboBox jobwaitCB;
    /** データ検証コンボボックス */
    private JComboBox<FdiInfoItem> dataVerifyCB;
    
    /** 送受信共通パネル */
    private JPanel pnlSHFile;
    /** 配信パネル */
    private JPanel pnlHFile;
    /** 集信パネル */
    private JPanel pnlSFile;
    
    /**
     * ファイル管理＞ファイル詳細（コードセット、メールID、暗号化パスワード、配信・集信設定）パネルを作成します。
     * <BR>
     *
     * @param cp 親コントロールパネル
     */
    public FMstDtlFileHULExtPanel(FAbstractDtlControlPanel cp) {
        // The control panel is only stored here; every later send/receive decision calls parentCp
        // again, so the panel follows the parent's current mode rather than the mode at
        // construction.
        parentCp = cp;
    }
    
    /**
     * パネルの開始時に呼び出されます。
     * <BR>
     */
    @Override
    public void start() {
        // リソース取得
        frResFileHul              = FrRes.get("db.FdJFTFileHulTable");
        // frResFileHulInfo gives the display text of each combo choice, frResFileHulDef the
        // spinner bounds, and frResMoni the group titles and the send/receive labels;
        // frResFileHul, loaded just above, labels the common fields.
        frResFileHulInfo          = FrRes.get("db.info.FdiFileHulInfo");
        frResFileHulDef           = FrRes.get("db.default.FileHulInfoDefault");
        frResMoni                 = FrRes.get("monitor.LocalStrings");
        
        // The three item arrays are built from the FdiFileHulInfo tables before make;
        // makeItem1Panel and makeItem3Panel also rebuild them right before filling their combos.
        setCodeSetSelItem();
        setJobWaitSelItem();
        setDataVerifySelItem();
        // パネル作成
        make();
        // 画面制御
        setStrDrcKbn();
    }
    
    /**
     * コードセットのコンボボックスに設定するアイテムを作成します。
     * <BR>
     */
    private void setCodeSetSelItem() {
        // Each table entry becomes an FdiInfoItem that pairs its string code with the text looked
        // up by the entry's message key, kept in table order.
        Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
        for(int idx = 0; idx < FdiFileHulInfo.CODESET.length; idx++) {
            // Example: with the version property "7.2", entries whose code equals the
            // CODESET_AUTO, CODESET_IBM_KANA_EX or CODESET_SIMPL_CHINESE_EX value are skipped.
            // With "8.0", or with the property unset so the default "" is used, every entry is
            // kept. The property is read again for each entry.
            if(FSystemUtil.getMonitorProp().getValue("hulft.version", "").startsWith("7")
                    && (FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_AUTO"))
                            || FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_IBM_KANA_EX"))
                            || FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_SIMPL_CHINESE_EX"))
                    )) {
                // HULFTバージョンが7の場合、上記のコードセットは選択肢に含めない
            } else {
                // HULFTバージョンが7以外の場合、もしくは上記以外のコードセットの場合
                selItem.add(new FdiInfoItem(FdiFileHulInfo.CODESET[idx].getStringCode(), frResFileHulInfo.getValue(FdiFileHulInfo.CODESET[idx].getMessage())));
            }
        }
        // The array is replaced rather than appended to, so a second call yields the same fresh
        // list.
        codeSetSelItem = selItem.toArray(new FdiInfoItem[0]);
    }
    
    /**
     * ジョブ実行監視のコンボボックスに設定するアイテムを作成します。
     * <BR>
     */
    private void setJobWaitSelItem() {
        Vector selItem = new Vector();
        for(int idx = 0; idx < FdiFileHulInfo.JOBWAIT.length; idx++) {
            // Unlike the code-set list, every job-wait table entry is offered, with no version
            // filter.
            selItem.add(new FdiInfoItem(FdiFileHulInfo.JOBWAIT[idx].getStringCode(), frResFileHulInfo.getValue(FdiFileHulInfo.JOBWAIT[idx].getMessage())));
        }
        jobwaitSelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }

    /**
     * データ検証のコンボボックスに設定するアイテムを作成します。
     * <BR>
     */
    private void setDataVerifySelItem() {
        Vector selItem = new Vector();
        for(int idx = 0; idx < FdiFileHulInfo.DATAVERIFY.length; idx++) {
            // Same pattern for the data-verify table: all entries, in table order.
            selItem.add(new FdiInfoItem(FdiFileHulInfo.DATAVERIFY[idx].getStringCode(), frResFileHulInfo.getValue(FdiFileHulInfo.DATAVERIFY[idx].getMessage())));
        }
        dataVerifySelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    
    // コンポーネント制御メソッド
    
    /**
     * ファイル管理＞ファイル詳細（コードセット、メールID、暗号化パスワード、配信・集信設定）パネルを作成します。
     * <BR>
     */
    private void make() {
        // 各種作成
        GridBagLayout layout = new GridBagLayout();
        // Only one child is added, so these constraints just pin basePanel to the top-left and
        // stretch it across the width (fill HORIZONTAL, weightx 1.0); ipady adds 10 pixels to its
        // height.
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        setLayout(layout);
        
        //  基本パネルの配置
        JPanel basePanel = makeBasePanel();
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        con.weightx = 1.0;
        con.ipady = 10;
        layout.setConstraints(basePanel, con);
        // The empty border insets the content by 10 pixels at top and bottom and 15 at left and
        // right.
        setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        add(basePanel);
    }
    
    /**
     * 基本パネルを作成します。
     * <BR>
     *
     * @return JPanel 基本パネル
     */
    private JPanel makeBasePanel() {
        JPanel layoutPanel = new JPanel(new BorderLayout());
        
        // The three titled groups stack top to bottom in NORTH, CENTER and SOUTH. Each group's
        // component fields are assigned while its inner panel is built, which must happen before
        // setStrDrcKbn or setInformation touches them.
        pnlSHFile = new ObjectBorderPanel(frResMoni.getValue(LBL_SHFILE_COMMON),makeItem1Panel());
        layoutPanel.add(pnlSHFile, BorderLayout.NORTH);
        pnlHFile = new ObjectBorderPanel(frResMoni.getValue(LBL_HFILE),makeItem2Panel());
        layoutPanel.add(pnlHFile, BorderLayout.CENTER);
        pnlSFile = new ObjectBorderPanel(frResMoni.getValue(LBL_SFILE),makeItem3Panel());
        layoutPanel.add(pnlSFile, BorderLayout.SOUTH);
        
        return layoutPanel;
    }
    
    /**
     * 共通パネル
     *  
     * @return JPanel 共通パネル
     */
    private JPanel makeItem1Panel() {
        JPanel layoutPanel = new JPanel(new GridLayout(0,1,0,0));
        // コードセットコンボボックスなどの作成
        JPanel cboPanel = new JPanel(new GridLayout(0,4,20,0));
        // The code-set combo sits alone in a four-column grid, so it takes one quarter of the row
        // width. The item array is rebuilt here, so the choices reflect the version property at
        // build time.
        setCodeSetSelItem();
        codeSetCB = new JComboBox<>();
        for(int idx = 0; idx < codeSetSelItem.length; idx++) {
            // Items are added one by one, so an empty array leaves the combo empty; setInformation
            // checks getItemCount for that case.
            codeSetCB.addItem(codeSetSelItem[idx]);
        }
        cboPanel.add(new ObjectLabelPanel(frResFileHul.getValue(CODESET), codeSetCB, false));
        layoutPanel.add(cboPanel);
        // メールIDテキスト
        mailIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
        // Besides the ENGLISH_NUMBER class, the mail ID takes the marks listed in
        // ADDCHAR_MARK_ALL; the crypt password below gets the same set.
        mailIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
        layoutPanel.add(new ObjectLabelPanel(frResFileHul.getValue(MAILID), mailIdLTF, true));
        // 暗号化パスワードテキスト
        cryptPasswdLTF = new LimitedTextField(32, 32, LimitedTextField.ENGLISH_NUMBER);
        cryptPasswdLTF.addCheckElement(ADDCHAR_MARK_ALL);
        layoutPanel.add(new ObjectLabelPanel(frResFileHul.getValue(CRYPTPASSWD), cryptPasswdLTF, true));
        return layoutPanel;
    }
    
    /**
     * 送信パネル
     * 
     * @return JPanel 送信パネル
     */
    private JPanel makeItem2Panel() {
        JPanel layoutPanel = new JPanel(new GridLayout(0,1,0,0));
        //  送信間隔やブロック長などの作成
        JPanel spinPanel = new JPanel(new GridLayout(0,4,20,0));
        // 送信間隔スピンテキスト
        int min = 0;
        // Each spinner starts from hard-coded bounds, which the defaults resource then overrides.
        // min is assigned before max is parsed, so if TRANSINTVALMIN parses as 100 but
        // TRANSINTVALMAX is missing, the spinner gets 100..32760. Any exception, such as a missing
        // or non-numeric value, keeps what was set so far.
        int max = 32760;
        try {
            min = Integer.parseInt(frResFileHulDef.getValue("TRANSINTVALMIN"));
            max = Integer.parseInt(frResFileHulDef.getValue("TRANSINTVALMAX"));
        } catch (Exception e) {
            // 取得できない場合は既定値を使用する
        }
        // The third argument makes the minimum the spinner's starting value, for example 0 for the
        // send interval with the hard-coded bounds.
        transIntvalSTF = new SpinTextField(min, max, min);
        spinPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_TRANSINTVAL), transIntvalSTF, frResMoni.getValue(LBL_TIME_MSEC), false));
        // 送信優先度スピンテキスト
        min = 1;
        // min and max are shared by all four spinners, so they are reset before each try block;
        // without that, a failed read would inherit the previous spinner's bounds.
        max = 256;
        try {
            min = Integer.parseInt(frResFileHulDef.getValue("TRANSPRTYMIN"));
            max = Integer.parseInt(frResFileHulDef.getValue("TRANSPRTYMAX"));
        } catch (Exception e) {
            // 取得できない場合は既定値を使用する
        }
        transPrtySTF = new SpinTextField(min, max, min);
        spinPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_TRANSPRTY), transPrtySTF, false));
        // ブロック長スピンテキスト
        min = 6;
        // The hard-coded fallback is 6..65520 for block length and 1..99 for block count.
        max = 65520;
        try {
            min = Integer.parseInt(frResFileHulDef.getValue("BLOCKLENMIN"));
            max = Integer.parseInt(frResFileHulDef.getValue("BLOCKLENMAX"));
        } catch (Exception e) {
            // 取得できない場合は既定値を使用する
        }
        blockLenSTF = new SpinTextField(min, max, min);
        spinPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_BLOCKLEN), blockLenSTF, false));
        // ブロック数スピンテキスト
        min = 1;
        max = 99;
        try {
            min = Integer.parseInt(frResFileHulDef.getValue("BLOCKCNTMIN"));
            max = Integer.parseInt(frResFileHulDef.getValue("BLOCKCNTMAX"));
        } catch (Exception e) {
            // 取得できない場合は既定値を使用する
        }
        blockCntSTF = new SpinTextField(min, max, min);
        spinPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_BLOCKCNT), blockCntSTF, false));
        layoutPanel.add(spinPanel);
        // 切替転送チェックボックス
        shiftTransactChk = new JCheckBox(frResMoni.getValue(LBL_SHIFTTRANSACT_ENABLED));
        // The shift-transfer checkbox takes its own row under the four-column spinner grid.
        layoutPanel.add(shiftTransactChk);
        return layoutPanel;
    }
    
    /**
     * 受信パネル
     * 
     * @return JPanel 受信パネル
     */
    private JPanel makeItem3Panel() {
        // The four equal columns hold job wait, a blank spacer, data verify and another spacer, so
        // each combo takes a quarter of the width with an empty cell after it.
        JPanel layoutPanel = new JPanel(new GridLayout(0,4,0,0));
        //  コンボボックスの作成
        setJobWaitSelItem();
        jobwaitCB = new JComboBox<>();
        for(int idx = 0; idx < jobwaitSelItem.length; idx++) {
            jobwaitCB.addItem(jobwaitSelItem[idx]);
        }
        layoutPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_JOBWAIT), jobwaitCB, false));
        layoutPanel.add(new JPanel());
        setDataVerifySelItem();
        dataVerifyCB = new JComboBox<>();
        for(int idx = 0; idx < dataVerifySelItem.length; idx++) {
            dataVerifyCB.addItem(dataVerifySelItem[idx]);
        }
        layoutPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_DATAVERIFY), dataVerifyCB, false));
        layoutPanel.add(new JPanel());
        return layoutPanel;
    }
    
    /**
     * ファイル情報を設定します。
     * <BR>
     *
     * @param o オブジェクト(ファイル情報)
     */
    @Override
    public void setInformation(Object o) {
        // The cast means o must be an FdiViewFileHulInfo; any other type throws
        // ClassCastException.
        FdiViewFileHulInfo setFileInfo = (FdiViewFileHulInfo) o;
        // onCheck is called before the getters and offCheck after the last of them, so every read
        // below happens between the two calls.
        setFileInfo.onCheck();
        if (codeSetCB.getItemCount() > 0) {
            // Selection is skipped when the combo has no items. Otherwise FCB is handed the stored
            // code after convEmp, and the same guard pattern repeats for the other two combos.
            FCB.setSelectedCBItem(codeSetCB, FSystemUtil.convEmp(setFileInfo.getCodeSet()));
        }
        mailIdLTF.setText                   (FSystemUtil.convEmp(setFileInfo.getMailId()));
        cryptPasswdLTF.setText              (FSystemUtil.convEmp(setFileInfo.getCryptPasswd()));
        transIntvalSTF.setTextStringValue   (FSystemUtil.convEmp(setFileInfo.getTransIntvalByString()));
        transPrtySTF.setTextStringValue     (FSystemUtil.convEmp(setFileInfo.getTransPrtyByString()));
        blockLenSTF.setTextStringValue      (FSystemUtil.convEmp(setFileInfo.getBlockLenByString()));
        blockCntSTF.setTextStringValue      (FSystemUtil.convEmp(setFileInfo.getBlockCntByString()));
        // The box is ticked only when the stored value, after convEmp, equals the SHIFTTRANS_ON
        // value; any other value leaves it clear.
        shiftTransactChk.setSelected        (FSystemUtil.convEmp(setFileInfo.getShiftTransact()).equals(getRVal("SHIFTTRANS_ON")));
        if (jobwaitCB.getItemCount() > 0) {
            String jobVal = setFileInfo.getJobWait();
            // Only a null job-wait value in send mode selects the JOBWAIT_JOB choice. An empty
            // string, or any value in receive mode, is passed through convEmp and selected as
            // stored.
            if(parentCp.isSend() && (jobVal == null)) {
                // 配信時に未設定の場合はJOBWAIT_JOBを選択する
                FCB.setSelectedCBItem(jobwaitCB, getRVal("JOBWAIT_JOB"));
            } else {
                FCB.setSelectedCBItem(jobwaitCB, FSystemUtil.convEmp(setFileInfo.getJobWait()));
            }
        }
        if (dataVerifyCB.getItemCount() > 0) {
            FCB.setSelectedCBItem(dataVerifyCB, FSystemUtil.convEmp(setFileInfo.getDataVerify()));
        }
        
        setFileInfo.offCheck();
        // setTransModeEnabCtrl runs after loading, and setStrDrcKbn runs last, so the enabling for
        // the current send/receive mode is applied last.
        setTransModeEnabCtrl();
        setStrDrcKbn();
    }
    
    /**
     * ファイル情報を取得します。
     * <BR>
     *
     * @param o オブジェクト(ファイル情報)
     * @return Object オブジェクト(ファイル情報)
     * @throws OutOfRangeException 範囲外例外
     */
    @Override
    public Object getInformation(Object o) throws OutOfRangeException {
        FdiViewFileHulInfo getFileInfo = (FdiViewFileHulInfo) o;
        // Code set, mail ID and password are written in either mode, each through convNull.
        getFileInfo.setCodeSet                 (FSystemUtil.convNull(FCB.getSelectedCBValue(codeSetCB)));
        getFileInfo.setMailId                  (FSystemUtil.convNull(mailIdLTF.getText()));
        getFileInfo.setCryptPasswd             (FSystemUtil.convNull(cryptPasswdLTF.getText()));
        // In send mode only the transmission fields are written, and job wait and data verify keep
        // whatever the object already held; in receive mode it is the reverse. OutOfRangeException
        // is not caught here, so it reaches the caller with the setters already called still
        // applied.
        if (parentCp.isSend()) {
            getFileInfo.setTransIntval         (FSystemUtil.convNull(transIntvalSTF.getTextStringValue()));
            getFileInfo.setTransPrty           (FSystemUtil.convNull(transPrtySTF.getTextStringValue()));
            getFileInfo.setBlockLen            (FSystemUtil.convNull(blockLenSTF.getTextStringValue()));
            getFileInfo.setBlockCnt            (FSystemUtil.convNull(blockCntSTF.getTextStringValue()));
            // The checkbox maps to the SHIFTTRANS_ON or SHIFTTRANS_OFF value, so a shift-transfer
            // value is written on every send-mode call.
            if (shiftTransactChk.isSelected()) {
                getFileInfo.setShiftTransact   (getRVal("SHIFTTRANS_ON"));
            } else {
                getFileInfo.setShiftTransact   (getRVal("SHIFTTRANS_OFF"));
            }
        } else {
            getFileInfo.setJobWait             (FSystemUtil.convNull(FCB.getSelectedCBValue(jobwaitCB)));
            getFileInfo.setDataVerify          (FSystemUtil.convNull(FCB.getSelectedCBValue(dataVerifyCB)));
        }
        return getFileInfo;
    }
    
    /**
     * 入力情報をクリア（初期化）します。
     * <BR>
     */
    @Override
    public void clearInformation() {
        // The code-set combo returns to its first item in either mode. Only the current
        // direction's fields are reset below, and setStrDrcKbn reapplies the enabling last.
        codeSetCB.setSelectedIndex(0);
        mailIdLTF.setText                   ("");
        cryptPasswdLTF.setText              ("");
        if (parentCp.isSend()) {
            transIntvalSTF.setTextStringValue   ("");
            transPrtySTF.setTextStringValue     ("");
            blockLenSTF.setTextStringValue      ("");
            blockCntSTF.setTextStringValue      ("");
            shiftTransactChk.setSelected        (false);
        } else {
            jobwaitCB.setSelectedIndex(0);
            dataVerifyCB.setSelectedIndex(0);
        }
        setStrDrcKbn();
    }
    
    /**
     * 編集に伴い入力項目の操作可否制御を行います。
     * <BR>
     */
    @Override
    public void setStrDrcKbn() {
        // The send group follows isSend, but the two combos follow isReceive, so both groups are
        // disabled when neither returns true and both enabled when both do.
        boolean isSend = parentCp.isSend();
        // Each spinner gets both setEnabled and setEditable; the checkbox and the two combos get
        // only setEnabled.
        transIntvalSTF.setEnabled(isSend);
        transIntvalSTF.setEditable(isSend);
        transPrtySTF.setEnabled(isSend);
        transPrtySTF.setEditable(isSend);
        blockLenSTF.setEnabled(isSend);
        blockLenSTF.setEditable(isSend);
        blockCntSTF.setEnabled(isSend);
        blockCntSTF.setEditable(isSend);
        shiftTransactChk.setEnabled(isSend);
        jobwaitCB.setEnabled(parentCp.isReceive());
        dataVerifyCB.setEnabled(parentCp.isReceive());
    }
}
