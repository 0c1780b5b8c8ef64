/*
 * Top-level panel of the file HUL definition dialog: it holds four tab panels (environment, HUL
 * base, HUL/HUL execution, task execution) and OK/Cancel buttons, and routes every load, read and
 * clear to all four. The constructor keeps the given view and saves its output and send/receive
 * codes; start builds the buttons and tabs, and makeTabPanel replaces a null view with a default
 * built from those codes before any tab is created. On OK, getInformation fills a fresh view from
 * the four tabs in order and restores the saved codes, and the dialog closes only when no resource
 * or range error occurred. The two protected enable hooks forward to the base and execution tabs.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiFileHulDefault;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

/**
 * <p>タイトル: MstDtlFileHULControlPanel クラス</p>
 * <p>機能: Maintenance_ファイルHUL定義ファイル登録ダイアログ用クラス</p>
 * <p>説明: Maintenance_ファイルHUL定義ファイル登録ダイアログコントロールパネル</p>
 */

public class FMstDtlFileHULControlPanel
    extends FAbstractDtlControlPanel {

    /** 「OK,キャンセル」 */
    private String[] BTN = {FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
        FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL")};
    /** 「環境情報タブ名,ＨＵＬ基本情報タブ名,ＨＵＬ／ＨＵＬ実行情報タブ名,タスク実行情報タブ名」 */
    private String[] TAB_KEY = {"LBL_TAB_ENV", "LBL_TAB_HULBASE", "LBL_TAB_HULEXT",
        "LBL_TAB_TASK"};
    /** 環境情報 */
    private FAbstractFileHULDtlPanel envPanel;
    /** ＨＵＬ基本情報 */
    private FAbstractFileHULDtlPanel hulBasePanel;
    /** ＨＵＬ／ＨＵＬ実行情報 */
    private FAbstractFileHULDtlPanel hulExtPanel;
    /** タスク実行情報 */
    private FAbstractFileHULDtlPanel taskPanel;
    /** ボタンパネル */
    private ButtonPanel button;
    /** 入力情報取得時のリソースエラー有無 */
    private boolean infoErr;

    /**
     * コンストラクタ
     * @param viewFileHulInfo ＨＵＬ情報ビュー格納用ＥＪＢ
     */
    public FMstDtlFileHULControlPanel(FdiViewFileHulInfo viewFileHulInfo) {
        super();

        // ヘルプを設定
        helpDocument = "file_reg.html";
        // When the argument is null, shFlKbn and strDrcKbn keep whatever values they already hold,
        // and makeTabPanel later builds a default view from them.
        fileInfo = viewFileHulInfo;
        if (fileInfo != null) {
            // 出力区分を退避
            shFlKbn = ((FdiViewFileHulInfo) fileInfo).getShFlKbn();
            // 送受信区分を退避
            strDrcKbn = ((FdiViewFileHulInfo) fileInfo).getStrDrcKbn();
        }

    }

    /**
     * 処理概要 : 開始処理
     * 処理内容 : 画面を生成して、各種入力変更処理を行う
     */
    @Override
    public void start() {

        JPanel btnPanel = makeBtnPanel(); // ﾎﾞﾀﾝﾊﾟﾈﾙ
        // The four tab panel fields are created only here, so start must run before
        // getInformation, setInformation, clearInformation or the enable hooks.
        JPanel tabPanel = makeTabPanel(); // ﾀﾌﾞﾊﾟﾈﾙ
        add(tabPanel, BorderLayout.CENTER);
        add(btnPanel, BorderLayout.SOUTH);

    }

    /**
     * 処理概要 : ボタンパネル生成処理
     * 処理内容 : ボタンパネルを作成する
     * @return ボタンパネル
     */
    private JPanel makeBtnPanel() {

        // The adapter identifies each button by comparing the event's action command with these
        // same BTN strings.
        button = new ButtonPanel(BTN);
        button.addButtonActionListener(new _ButtonActionAdapter());
        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(button, BorderLayout.CENTER);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));
        return layoutPanel;

    }

    /**
     * 処理概要 : タブパネル生成処理
     * 処理内容 : タブパネルを作成する
     * @return タブパネル
     */
    private JPanel makeTabPanel() {

        // A new definition arrives with a null view, so a default view is built from the saved
        // output and send/receive codes.
        if (fileInfo == null) {
            Object infoDef = new FdiFileHulDefault();
            //新規ＨＵＬデータを生成するために、デフォルトオブジェクトを取得
            fileInfo = ((FdiFileHulDefault) infoDef).setDefault(shFlKbn, strDrcKbn);
        }
        // 環境情報
        envPanel = new FMstDtlFileHULEnvPanel(this);
        // All four tabs are constructed only after fileInfo is guaranteed non-null by the block
        // above.
        envPanel.startControl();
        // ＨＵＬ基本情報
        hulBasePanel = new FMstDtlFileHULBasePanel(this);
        hulBasePanel.startControl();
        // ＨＵＬ／ＨＵＬ実行情報
        hulExtPanel = new FMstDtlFileHULExtPanel(this);
        hulExtPanel.startControl();
        // タスク実行日
        taskPanel = new FMstDtlFileHULTaskPanel(this);
        taskPanel.startControl();

        JPanel tab0 = new JPanel(new BorderLayout());
        JPanel tab1 = new JPanel(new BorderLayout());
        JPanel tab2 = new JPanel(new BorderLayout());
        JPanel tab3 = new JPanel(new BorderLayout());
        // 環境情報
        tab0.add(envPanel, BorderLayout.NORTH);
        // ＨＵＬ基本情報
        tab1.add(hulBasePanel, BorderLayout.NORTH);
        // ＨＵＬ／ＨＵＬ実行情報
        tab2.add(hulExtPanel, BorderLayout.NORTH);
        // タスク実行日
        tab3.add(taskPanel, BorderLayout.NORTH);
        tab = new JTabbedPane();
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[0]), tab0);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[1]), tab1);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[2]), tab2);
        tab.addTab(FrRes.getValue("monitor.LocalStrings", TAB_KEY[3]), tab3);

        // Tab enable flags come from the default bundle under the same keys used for the tab
        // titles, so index i of tabEnab matches tab i.
        String[] tabEnab = {
            FrRes.getValue("db.default.FileHulInfoDefault", TAB_KEY[0]),
            FrRes.getValue("db.default.FileHulInfoDefault", TAB_KEY[1]),
            FrRes.getValue("db.default.FileHulInfoDefault", TAB_KEY[2]),
            FrRes.getValue("db.default.FileHulInfoDefault", TAB_KEY[3])};
        // ﾃﾞﾌｫﾙﾄのﾀﾌﾞ
        int tabDef = 0;
        // 無効なﾀﾌﾞ(ﾌﾘｰﾁｪｯｸ表示区分)は選択不可にする
        for (int tabIdx = tab.getTabCount() - 1; tabIdx >= 0; --tabIdx) {

            // Only the exact string "false" disables a tab. The loop runs from last to first, so
            // tabDef ends as the lowest enabled index: flags false,true,false,true give tabDef 1.
            // envPanel is disabled only when all four flags are false, because otherwise tabDef is
            // already above 0 by the time index 0 is reached.
            if ("false".equals(tabEnab[tabIdx])) { // ﾀﾌﾞ無効
                tab.setEnabledAt(tabIdx, false);

                if ((tabIdx == 0) && (tabDef == 0)) { // 環境情報はﾃﾞｨｽｴｰﾌﾞﾙ設定
                    envPanel.setPanelEnabled(false);
                }

            }
            else { // ﾀﾌﾞ有効
                // A later iteration with a lower enabled index overwrites this value, which is
                // what makes the first enabled tab the selected one.
                tabDef = tabIdx; // ﾃﾞﾌｫﾙﾄのﾀﾌﾞを設定
            }

        }
        // ﾃﾞﾌｫﾙﾄのﾀﾌﾞを選択
        tab.setSelectedIndex(tabDef);

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        layoutPanel.add(tab, BorderLayout.CENTER);
        return layoutPanel;

    }

    /**
     * 処理概要 : 取得処理
     * 処理内容 : 入力情報を取得して次の処理へ
     */
    @Override
    public void getInformation() {

        // A fresh view is filled each time, so only what the four tabs write and the two restored
        // codes reach the result. Tabs write in the order env, base, execution, task, and a later
        // tab overwrites any field an earlier one set.
        fileInfo = new FdiViewFileHulInfo();
        // The flag is reset on every call so an earlier failure does not block a later successful
        // OK.
        infoErr = false;

        try {
            // 環境情報からＨＵＬ情報ビューを取得する。
            envPanel.getInformation(fileInfo);
            // ＨＵＬ基本情報からＨＵＬ情報ビューを取得する。
            hulBasePanel.getInformation(fileInfo);
            // ＨＵＬ／ＨＵＬ実行情報からＨＵＬ情報ビューを取得する。
            hulExtPanel.getInformation(fileInfo);
            // タスク実行日からＨＵＬ情報ビューを取得する。
            taskPanel.getInformation(fileInfo);
            // 送受信区分を復元
            fileInfo.setStrDrcKbn(strDrcKbn);
            // 出力区分を復元
            fileInfo.setShFlKbn(shFlKbn);

        }
        catch (InvalidResourceException e) {
            // The resource error is handled here and not rethrown; the flag set here keeps the OK
            // handler from closing the dialog after this message.
            infoErr = true;
            showErrDlg(getResourceErrMsg(e));
        }

    }

    /**
     * 処理概要 : 初期値設定処理
     * 処理内容 : 入力部分の初期値設定を行う
     * @param obj Object 設定対象情報
     */
    @Override
    public void setInformation(Object obj) {

        // The same view is handed to every tab in turn, and fileInfo keeps it for later reads.
        fileInfo = (FdiViewFileHulInfo) obj;
        // 環境情報にＨＵＬ情報ビューを設定する。
        envPanel.setInformation(fileInfo);
        // ＨＵＬ基本情報にＨＵＬ情報ビューを設定する。
        hulBasePanel.setInformation(fileInfo);
        // ＨＵＬ／ＨＵＬ実行情報にＨＵＬ情報ビューを設定する。
        hulExtPanel.setInformation(fileInfo);
        // タスク実行日にＨＵＬ情報ビューを設定する。
        taskPanel.setInformation(fileInfo);
        // HUL情報ビューからサイクル管理区分値を取得
        try {
            // Example: "2" sets cycMngVal to 2; a null or non-numeric value throws
            // NumberFormatException, and cycMngVal keeps its previous value.
            cycMngVal = Integer.parseInt(((FdiViewFileHulInfo) fileInfo).getCycMngKbn());
        }
        catch (NumberFormatException e) {}

    }

    /**
     * 処理概要 : クリア処理
     * 処理内容 : 画面情報をすべてクリアする
     */
    @Override
    public void clearInformation() {

        // All four tabs are cleared in the same order they were built.
        envPanel.clearInformation(); // 環境情報
        hulBasePanel.clearInformation(); // ＨＵＬ基本情報
        hulExtPanel.clearInformation(); // ＨＵＬ／ＨＵＬ実行情報
        taskPanel.clearInformation(); // タスク実行日

    }

    /**
     * 処理概要 : サイクル管理区分による入力制御処理
     * 処理内容 : サイクル管理区分による入出力可／入出力不可制御を行う
     */
    @Override
    protected void setCycMngFileHULBaseEnab() {

        // Cycle-management enable control concerns only the HUL base tab, so the request is
        // forwarded there.
        hulBasePanel.setCycMngEnabCtrl();

    }

    /**
     * 処理概要 : 転送モードによる入力可／不可制御処理
     * 処理内容 : 転送モードによる入出力可／入出力不可制御を行う
     */
    @Override
    protected void setTransModeFileHULExtEnab() {

        // Transfer-mode enable control concerns only the HUL/HUL execution tab.
        hulExtPanel.setTransModeEnabCtrl();

    }

    /**
     * 処理概要 : リソースキー名取得実装処理
     * 処理内容 : リソースキー名の取得を行う
     * @param key String リソースキー
     * @return リソースキー名
     */
    @Override
    protected String getResourceErrName(String key) {

        // Resource error names are looked up in the HUL table bundle using the failing key.
        return FrRes.getValue("db.FdJFTFileHulTable", key);

    }

    /**
     * 処理概要 : 「OK」「キャンセル」ボタン押下時処理
     * 処理内容 : 「OK」「キャンセル」ボタン押下時の処理を記述
     */
    class _ButtonActionAdapter
        implements ActionListener {
        // アクションハンドラ
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals(BTN[0])) { // 登録ボタン
                try {
                    // 入力情報取得
                    getInformation();
                    // A resource error has already been shown inside getInformation, so the dialog
                    // stays open for correction.
                    if (!infoErr) {
                        closeParentFrame();
                    }
                }
                catch (OutOfRangeException ex) {
                    // A range error shows ERR_INPUT_DATA with the offending area name and also
                    // leaves the dialog open.
                    showErrDlg("ERR_INPUT_DATA", ex.getAreaName());
                }

            }
            else if (command.equals(BTN[1])) { // キャンセルボタン
                // Cancel closes without reading any input, so the original fileInfo is left as it
                // was.
                closeParentFrame();
            }
        }
    }
}
