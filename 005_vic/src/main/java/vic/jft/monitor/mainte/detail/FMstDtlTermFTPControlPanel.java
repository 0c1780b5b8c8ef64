/*
 * Hosts the FTP detail screen: a tab pane with whole, synchronization and security sub-panels
 * above an OK/Cancel button row. start() builds both parts. makeTabPanel falls back to a default
 * record when none was given, starts each sub-panel with this control panel as its parent, and
 * decides which tabs are enabled. getInformation gathers a new FdiViewTermFtpInfo from the
 * sub-panels and sets infoFailed on resource errors, and the OK handler closes the parent frame
 * only when that flag stays false. setInformation and clearInformation pass straight through to
 * all three sub-panels.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiTermFtpDefault;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

/**
 * FTP設定＜詳細＞画面のメインコントロールパネル（タブコントロール）だよ。 ボタンと「全体」「同期」「セキュリティ」にわかれたタブから成り立ってるよ。 ＜設定系登録・更新画面の共通部品として同じような使い方をするよ＞
    1.インスタンスをnewして、
    2.受信用か送信用かを決めて、
    3.startControl()で表示して・・
    4.使いたい時にsetInformation()して・・・
    5.あとはユーザーの操作を勝手に処理するよ。
 *   入力された情報を取り出すためにgetInformation()っていうメソッドを用意しておくよ。
 */
public class FMstDtlTermFTPControlPanel extends FAbstractDtlControlPanel {

    private FAbstractTermFTPDtlPanel wholePanel; // 全体
    private FAbstractTermFTPDtlPanel synPanel; // 同期
    private FAbstractTermFTPDtlPanel secPanel; // セキュリティ

    private ButtonPanel button;
    /**
     * Set by getInformation and read by the OK handler right after. False means every sub-panel
     * was read without a resource error.
     */
    private boolean infoFailed;
    /**
     * Button labels are localized texts, and the listener matches action commands against these
     * same strings.
     */
    private final String[] BTN = { FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
            FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL") };
    /**
     * The order matches tab indexes 0 to 2. Each key is used, with LBL_ in front, for the tab
     * label and, as it stands, for the enable flag in the default resource.
     */
    private final String[] TAB_KEY = { "TAB_WHOLE", "TAB_SYN", "TAB_SEC" };

    /**
     * コンストラクタ
     * 
     * @param viewTermFtpInfo
     */
    public FMstDtlTermFTPControlPanel(FdiViewTermFtpInfo viewTermFtpInfo) {
        helpDocument = "term_reg.html"; // 詳細のヘルプファイル名を登録してね
        termInfo = viewTermFtpInfo;
        if (termInfo != null) {
            // With no record, sndRcvKbn is not set here, so the caller must set it before start(),
            // because makeTabPanel builds the default record from it.
            sndRcvKbn = ((FdiViewTermFtpInfo) termInfo).getSndRcvKbn();
        }
    }

    /**
     * GUIの初期化処理をするよ 一番最初の処理
     * 
     */
    @Override
    public void start() {
        JPanel btnPanel = makeBtnPanel();
        JPanel tabPanel = makeTabPanel();

        // 全部を登録しておくよ
        add(tabPanel, BorderLayout.CENTER);
        add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * ボタンのGUIを作るよ
     * 
     * @return 完成したpanelを返すよ
     */
    private JPanel makeBtnPanel() {
        button = new ButtonPanel(BTN);
        button.addButtonActionListener(new _ButtonActionAdapter());
        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(button, BorderLayout.CENTER);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));
        return layoutPanel;
    }

    /**
     * タブのGUIを作るよ
     * 
     * @return 完成したpanelを返すよ
     */
    private JPanel makeTabPanel() {

        // はじめから情報が与えられなかった場合はデフォルトの情報で初期化するよ
        if (termInfo == null) {
            // The default record is built for the current send/receive kind. Copying the password
            // into the confirmation field makes the two password values equal from the start.
            termInfo = new FdiTermFtpDefault().setDefault(sndRcvKbn);
            // 「パスワード」は確認フィールドにも設定しておくよ
            ((FdiViewTermFtpInfo) termInfo).setPasswordCfm(((FdiViewTermFtpInfo) termInfo).getPassword());
        }

        // それぞれのパネルを構築
        wholePanel = new FMstDtlTermFTPWholePanel(this);
        wholePanel.startControl();
        synPanel = new FMstDtlTermFTPSynPanel(this);
        synPanel.startControl();
        secPanel = new FMstDtlTermFTPSecPanel(this);
        secPanel.startControl();

        // 各パネルをタブ用のパネルに配置
        JPanel tab0 = new JPanel(new BorderLayout());
        JPanel tab1 = new JPanel(new BorderLayout());
        JPanel tab2 = new JPanel(new BorderLayout());

        tab0.add(wholePanel, BorderLayout.NORTH);
        tab1.add(synPanel, BorderLayout.NORTH);
        tab2.add(secPanel, BorderLayout.NORTH);

        /** ＜TabPane＞ */
        tab = new JTabbedPane();
        /* タブを登録 */
        tab.addTab(FrRes.getValue("monitor.LocalStrings", "LBL_" + TAB_KEY[0]), tab0);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", "LBL_" + TAB_KEY[1]), tab1);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", "LBL_" + TAB_KEY[2]), tab2);

        /* タブの無効化処理 */
        String[] tabEnab = {
                FrRes.getValue("db.default.TermFtpInfoDefault", TAB_KEY[0]),
                FrRes.getValue("db.default.TermFtpInfoDefault", TAB_KEY[1]),
                FrRes.getValue("db.default.TermFtpInfoDefault", TAB_KEY[2]) };
        // 送信できない場合は「セキュリティ」タブを無効化
        if (isCantSend()) {
            tabEnab[2] = "false";
        } else {
            tabEnab[2] = "true";
        }
        // 設定ファイルを読み込んで、各タブの有効無効を設定
        int tabDef = 0;
        // Walking from the last tab down leaves tabDef at the lowest enabled index. For example,
        // flags {"false","true","true"} disable tab 0 and select tab 1. If all three flags are
        // "false", tabDef stays 0 and a disabled tab is selected.
        for (int t = tab.getTabCount() - 1; t >= 0; t--) {
            if ("false".equals(tabEnab[t])) {
                tab.setEnabledAt(t, false);
            }
            // 有効なタブのうち一番前のものを初期選択にするよ
            else {
                tabDef = t;
            }
        }

        /* GUIの初期選択値を設定 */
        tab.setSelectedIndex(tabDef);

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        layoutPanel.add(tab, BorderLayout.CENTER);//タブを登録

        return layoutPanel;
    }

    /**
     * ユーザーが書き込みした情報を取りだして保存するよ
     * 
     */
    @Override
    public void getInformation() {
        // A fresh record replaces termInfo on every call, even when reading fails, so the object
        // given to setInformation is not the one filled here.
        termInfo = new FdiViewTermFtpInfo();
        infoFailed = false;
        try {
            wholePanel.getInformation(termInfo);
            synPanel.getInformation(termInfo);
            // The security panel is read only when sending is possible, matching the disabled
            // security tab. The send/receive kind is set after all panels, so it always comes from
            // this control panel.
            if (!isCantSend()) {
                secPanel.getInformation(termInfo);
            }
            ((FdiViewTermFtpInfo) termInfo).setSndRcvKbn(sndRcvKbn);
        } catch (InvalidResourceException e) {
            // Resource errors end here and do not propagate; the OK handler keeps the frame open.
            infoFailed = true;
            // infoFailed is already true when the dialog shows, so the OK handler sees the failure
            // as soon as this method returns.
            showErrDlg(getResourceErrMsg(e));
        }
    }

    /**
     * 与えられたInfo情報をGUIに反映させるよ かなり庶民的な「プロパティのセット」って感じ
     * 
     * @param info
     */
    @Override
    public void setInformation(Object info) {
        // Other types make the cast throw ClassCastException. All three sub-panels are filled,
        // including the security panel when its tab is disabled.
        termInfo = (FdiViewTermFtpInfo) info;
        wholePanel.setInformation(termInfo);
        synPanel.setInformation(termInfo);
        secPanel.setInformation(termInfo);
    }

    /**
     * GUIのクリア処理だよ 「全くの空っぽ」って情報を信じていれるのだ
     * 
     */
    @Override
    public void clearInformation() {
        // タブの切り替えは行わないよ
        wholePanel.clearInformation();
        synPanel.clearInformation();
        secPanel.clearInformation();
    }

    /**
     * 下請けに行ってリソースに登録されてる「エラーに出力すべきリソース名」をゲットしてくるよ
     * 
     * @return
     */
    @Override
    protected String getResourceErrName(String key) {
        // Error names come from the FTP table bundle, under the same key that failed.
        return FrRes.getValue("db.FdJFTTermFtpTable", key);
    }

    public FAbstractTermFTPDtlPanel getSecPanel() {
        return secPanel;
    }

    /**
     * ボタンの操作の時の処理機構だよ
     */
    class _ButtonActionAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // A command equal to neither button label does nothing.
            String command = e.getActionCommand();

            if (command.equals(BTN[0])) {
                try {
                    // ＯＫボタンの時の処理だよ
                    getInformation();
                    // Reached only when getInformation() returns normally. OutOfRangeException
                    // must be unchecked to be catchable here, and when it occurs the frame stays
                    // open after the error dialog, as it does after a resource error.
                    if (!infoFailed) {
                        closeParentFrame();
                    }

                } catch (OutOfRangeException ex) {
                    // The dialog names the field area that the exception reports, and the frame
                    // stays open.
                    showErrDlg("ERR_INPUT_DATA", ex.getAreaName());
                }

            }

            else if (command.equals(BTN[1])) {
                // キャンセルボタンの時の処理だよ
                closeParentFrame();
            }
        }
    }
}
