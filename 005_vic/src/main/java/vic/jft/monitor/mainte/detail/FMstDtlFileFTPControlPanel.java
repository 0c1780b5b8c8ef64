/*
 * Builds and runs a tabbed Swing editor for one file FTP definition, with its fields split across
 * seven tab panels that each receive this controller. start must run first, because makeTabPanel
 * creates the panels, fills in a default record when none was given and disables tabs by resource
 * flags and direction rules. setInformation passes one record to every panel, clearInformation
 * empties every panel, and getInformation builds a new record from the panels in tab order. The OK
 * button closes the frame only when that read succeeds. The Cancel button copies the carried-over
 * kinds onto the current record and closes.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiFileFtpDefault;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

/**
 * ファイルＦＴＰ情報詳細情報入力パネル。
 */

public class FMstDtlFileFTPControlPanel extends FAbstractDtlControlPanel {
    /**
     * The seven panels are null until start runs, and every data method here calls all seven
     * without a null check.
     */
    private FAbstractFileFTPDtlPanel synPanel;   // ファイルＦＴＰ同期情報詳細情報入力パネル
    private FAbstractFileFTPDtlPanel prePanel;   // ファイルＦＴＰ前処理詳細情報入力パネル
    private FAbstractFileFTPDtlPanel plcPanel;   // ファイルＦＴＰ配置詳細情報入力パネル
    private FAbstractFileFTPDtlPanel filePanel;  // ファイルＦＴＰﾌｧｲﾙ再送制御詳細情報入力パネル
    private FAbstractFileFTPDtlPanel pstPanel;   // ファイルＦＴＰ後処理詳細情報入力パネル
    private FAbstractFileFTPDtlPanel cmpPanel;   // ファイルＦＴＰ圧縮／解凍詳細情報入力パネル
    private FAbstractFileFTPDtlPanel taskPanel;  // ファイルＦＴＰユーザタスク情報入力パネル
    private ButtonPanel button; // ボタンパネル
    /**
     * Set to false at the start of each read and to true only after every panel and setParentData
     * succeed; the OK handler checks it before closing.
     */
    private boolean infoValid;  // パネル情報取得成功フラグ

    // ボタン表示文字
    private String BTN[] = {FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
                            FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL")
                           };

    // タブキー
    private String TAB_KEY[] = {"LBL_TAB_SYN", "LBL_TAB_PRE", "LBL_TAB_PLC",
                                "LBL_TAB_FILE", "LBL_TAB_PST", "LBL_TAB_CMP",
                                "LBL_TAB_TASK"
                               };

    // リソースキー
    // 同期パネル
    private final String SYNDIR = "SYNDIR";
    private final String SYNFLNM = "SYNFLNM";
    private final String SYNSFLNM = "SYNSFLNM";
    private final String SYNRFLNM = "SYNRFLNM";
    // 前処理パネル
    private final String PREFLNMPTN = "PREFLNMPTN";
    private final String PREFLNMEXT = "PREFLNMEXT";
    private final String PREMVDIR = "PREMVDIR";
    // 配置パネル
    private final String PLCNAME = "PLCNAME";
    private final String PLCFLNMPTN = "PLCFLNMPTN";
    private final String PLCFLNMID = "PLCFLNMID";
    private final String PLCMVDIR = "PLCMVDIR";
    private final String PLCMODE = "PLCMODE";
    // 再送パネル
    private final String RELMODE = "RELMODE";
    private final String RELFLNMPFX = "RELFLNMPFX";
    private final String RELFLNMPTN = "RELFLNMPTN";
    private final String RELFLNMEXT = "RELFLNMEXT";
    // 後処理パネル
    private final String PSTFLNMPTN = "PSTFLNMPTN";
    private final String PSTFLNMID = "PSTFLNMMID";
    private final String PSTFLNMAPD = "PSTNMAPD";
    private final String PSTMVDIR = "PSTMVDIR";
    private final String RELFLTEMP = "RELFLTEMP";
    private final String RELFLENC = "RELFLENC";
    private final String RELFLBRK = "RELFLBRK";
    // 圧縮／解凍パネル
    private final String CMPMVDIR = "CMPMVDIR";
    private final String CMPFLNMPTN = "CMPFLNMPTN";
    private final String CMPFLNMID = "CMPFLNMMID";
    private final String CMPFLNMAPD = "CMPFLNMAPD";

    /**
     * コンストラクタ。
     * 
     * @param viewFileFtpInfo 変更／削除時のFdiViewFileFtpInfo
     */
    public FMstDtlFileFTPControlPanel(FdiViewFileFtpInfo viewFileFtpInfo) {
        // helpDocument, fileInfo, shFlKbn, strDrcKbn and hMrgKbn are inherited fields shared with
        // the base class.
        helpDocument = "file_reg.html";
        fileInfo = viewFileFtpInfo;
        // The constructor reads three fields from the argument when it is not null.
        if (fileInfo != null) {
            // When the argument is null these three keep the values the base class gave them, and
            // makeTabPanel later builds its defaults from shFlKbn and strDrcKbn.
            shFlKbn = ((FdiViewFileFtpInfo) fileInfo).getShFlKbn();
            strDrcKbn = ((FdiViewFileFtpInfo) fileInfo).getStrDrcKbn();
            hMrgKbn = ((FdiViewFileFtpInfo) fileInfo).getHMrgKbn();
        }
    }

    /**
     * コントローラの開始。
     */
    public void start() {

        // Both panels must be built before being added; the tab panel fills the centre and the
        // buttons sit along the bottom edge.
        JPanel btnPanel = makeBtnPanel();
        JPanel tabPanel = makeTabPanel();

        add(tabPanel, BorderLayout.CENTER);
        add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * ボタンパネルを作成。
     * 
     * @return パネル
     */
    private JPanel makeBtnPanel() {

        // ボタンパネル作成
        button = new ButtonPanel(BTN);
        // The listener tells the buttons apart by comparing the action command with the BTN
        // labels, so BTN[0] and BTN[1] must stay distinct.
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(button, BorderLayout.CENTER);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));

        return layoutPanel;
    }

    /**
     * 情報入力パネルを作成。
     * 
     * @return 情報入力パネル
     */
    private JPanel makeTabPanel() {

        // fileInfo が null の場合は新規追加の情報入力とみなし、
        // デフォルト値で fileInfo を初期化する。
        if (fileInfo == null) {
            // A null record here means a new entry, so the panels start from defaults for the
            // current share and direction kinds.
            fileInfo = new FdiFileFtpDefault().setDefault(shFlKbn, strDrcKbn);
        }

        // 同期パネル
        synPanel = new FMstDtlFileFTPSynPanel(this);
        // Each panel receives this controller and has startControl called at once, before it is
        // placed in a tab.
        synPanel.startControl();
        // 前処理パネル
        prePanel = new FMstDtlFileFTPPrePanel(this);
        prePanel.startControl();
        // 配置パネル
        plcPanel = new FMstDtlFileFTPPlcPanel(this);
        plcPanel.startControl();
        // ファイル再送パネル
        filePanel = new FMstDtlFileFTPFilePanel(this);
        filePanel.startControl();
        // 後処理パネル
        pstPanel = new FMstDtlFileFTPPstPanel(this);
        pstPanel.startControl();
        // 圧縮／解凍パネル
        cmpPanel = new FMstDtlFileFTPCmpPanel(this);
        cmpPanel.startControl();
        // ユーザタスクパネル
        taskPanel = new FMstDtlFileFTPTaskPanel(this);
        taskPanel.startControl();

        // タブに各パネルを追加
        JPanel tab0 = new JPanel(new BorderLayout());
        JPanel tab1 = new JPanel(new BorderLayout());
        JPanel tab2 = new JPanel(new BorderLayout());
        JPanel tab3 = new JPanel(new BorderLayout());
        JPanel tab4 = new JPanel(new BorderLayout());
        JPanel tab5 = new JPanel(new BorderLayout());
        JPanel tab6 = new JPanel(new BorderLayout());

        tab0.add(synPanel, BorderLayout.NORTH);
        tab1.add(prePanel, BorderLayout.NORTH);
        tab2.add(plcPanel, BorderLayout.NORTH);
        tab3.add(filePanel, BorderLayout.NORTH);
        tab4.add(pstPanel, BorderLayout.NORTH);
        tab5.add(cmpPanel, BorderLayout.NORTH);
        tab6.add(taskPanel, BorderLayout.NORTH);

        tab = new JTabbedPane();
        // Tabs are added in TAB_KEY order, so index t means the same tab in tab, tabEnab and
        // TAB_KEY, which the enable loop depends on.
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[0]), tab0);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[1]), tab1);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[2]), tab2);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[3]), tab3);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[4]), tab4);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[5]), tab5);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[6]), tab6);

        // タブの有効化
        String tabEnab[] = {FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[0]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[1]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[2]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[3]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[4]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[5]),
                            FrRes.getValue("db.default.FileFtpInfoDefault", TAB_KEY[6])
        };

        // The loop runs from the last tab to the first, so tabDef ends at the lowest enabled
        // index; with tabs 0 and 1 disabled it takes 6, 5, 4, 3, 2 and selects 2. If no tab is
        // enabled it stays 0, and the disabled first tab is selected.
        int tabDef = 0;
        for (int t = tab.getTabCount()-1 ; t >= 0 ; t--) {
            // A tab is disabled only when its default resource is exactly "false" or isTabEnab
            // rejects it; any other value, including null, counts as enabled because equals is
            // called on the literal.
            if (!"false".equals(tabEnab[t]) && isTabEnab(TAB_KEY[t])) {
                tabDef = t;
            } else {
                tab.setEnabledAt(t, false);
            }
        }

        // 選択タブの設定
        tab.setSelectedIndex(tabDef);

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        layoutPanel.add(tab, BorderLayout.CENTER);

        return layoutPanel;
    }

    /**
     * タブの有効化。<br>
     * (ﾃﾞﾌｫﾙﾄ値に無い場合の有効化ﾌﾗｸﾞ)
     * 
     * @param tabKey タブ識別ﾌﾗｸﾞ
     * 
     * @return 有効化ﾌﾗｸﾞ
     */
    private boolean isTabEnab(String tabKey) {

        // Only the first three tabs have direction rules; for any other key the method returns
        // true. The sync tab is closed to terminal-side receiving, and the pre-processing tab is
        // closed to centre-side receiving.
        if (TAB_KEY[0].equals(tabKey)) { // 同期
            if (isTermAct() && isReceive()) {
                return false;
            }
        } else if (TAB_KEY[1].equals(tabKey)) { // 前処理
            if (isCenterAct() && isReceive()) {
                return false;
            }
        } else if (TAB_KEY[2].equals(tabKey)) { // 配置
            // Placement is the reverse case: it stays enabled only when the terminal side is
            // sending.
            if (!isTermAct() || !isSend()) {
                return false;
            }
        }
        return true;
    }

    /**
     * パネルより情報を取得。
     */
    public void getInformation() {

        // A fresh record is used, so nothing from the record last passed to setInformation
        // survives unless a panel or setParentData writes it again.
        fileInfo = new FdiViewFileFtpInfo();
        infoValid = false;

        // Panels are read in tab order. An InvalidResourceException stops the read, skips
        // setParentData and leaves fileInfo partly filled with infoValid false. An
        // OutOfRangeException is not caught here and passes to the caller.
        try {
            // 同期パネルからの取得
            synPanel.getInformation(fileInfo);
            // 前処理パネルからの取得
            prePanel.getInformation(fileInfo);
            // 配置パネルからの取得
            plcPanel.getInformation(fileInfo);
            // ファイル再送パネルの取得
            filePanel.getInformation(fileInfo);
            // 後処理パネルからの取得
            pstPanel.getInformation(fileInfo);
            // 圧縮／解凍パネルからの取得
            cmpPanel.getInformation(fileInfo);
            // ユーザタスクパネルの取得
            taskPanel.getInformation(fileInfo);

            // Runs after every panel, so the carried-over kinds replace anything a panel wrote to
            // the same fields.
            setParentData();
            infoValid = true;
        } catch (InvalidResourceException e) {
            showErrDlg(getResourceErrMsg(e));
        }
    }

    /**
     * 親から引き継いだデータを設定。
     */
    public void setParentData() {

        // These two kinds are always copied; the merge kind is copied only for the sending
        // direction and otherwise stays as the panels left it.
        fileInfo.setStrDrcKbn(strDrcKbn);
        fileInfo.setShFlKbn(shFlKbn);

        if (isSend()) {
            fileInfo.setHMrgKbn(hMrgKbn);     // 結合タイプ
        }
    }

    /**
     * 情報の設定。
     * 
     * @param o 設定情報
     */
    public void setInformation(Object o) {
        // Any argument that is not an FdiViewFileFtpInfo throws ClassCastException here, before
        // any panel is touched.
        fileInfo = (FdiViewFileFtpInfo) o;

        try {
            // A null or non-numeric monitor mode makes parseInt throw, and the empty handler then
            // leaves monModeFlg at its previous value.
            monModeFlg = Integer.parseInt(((FdiViewFileFtpInfo) fileInfo).getMonMode());
        } catch (java.lang.NumberFormatException nfe) {
        }

        synPanel.setInformation(fileInfo);
        prePanel.setInformation(fileInfo);
        plcPanel.setInformation(fileInfo);
        filePanel.setInformation(fileInfo);
        pstPanel.setInformation(fileInfo);
        cmpPanel.setInformation(fileInfo);
        taskPanel.setInformation(fileInfo);

        // 変更項目可変設定
        setMonModeEnab();
    }

    /**
     * パネル情報を消去。
     */
    public void clearInformation() {
        synPanel.clearInformation();
        prePanel.clearInformation();
        plcPanel.clearInformation();
        filePanel.clearInformation();
        pstPanel.clearInformation();
        cmpPanel.clearInformation();
        taskPanel.clearInformation();
    }
    
    /**
     * 変更項目の可変
     */
    protected void setMonModeEnab() {

        // Called only after all seven panels have been filled by setInformation.
        pstPanel.setPstEnabCtrl();
        prePanel.setStrDrcKbn();
    }

    /**
     * リソースエラーﾒｯｾｰｼﾞ名称取得
     */
    protected String getResourceErrName(String key) {

        // Looks up the display name for a resource error key in the file FTP table resource
        // bundle.
        return (FrRes.getValue("db.FdJFTFileFtpTable", key));
    }

    /**
     * ボタンアクションリスナ。
     */
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // OK reads the panels; a range error shows the name of the failing input area and
            // leaves the frame open.
            if (command.equals(BTN[0])) {
                try {
                    getInformation();
                    // An InvalidResourceException is handled inside getInformation with a dialog,
                    // and the frame stays open after it, as it does for OutOfRangeException.
                    if (infoValid) {
                        closeParentFrame();
                    }
                } catch (OutOfRangeException ex) {
                    showErrDlg("ERR_INPUT_DATA", ex.getAreaName());
                }
            } else if (command.equals(BTN[1])) {
                // Cancel does not read the panels; it only stamps the carried-over kinds onto the
                // current record, which may be the original, the defaults or the partial record
                // from a failed OK.
                setParentData();
                closeParentFrame();
            }
        }
    }
}
